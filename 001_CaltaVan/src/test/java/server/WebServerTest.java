/*
 * Starts the web server in a temporary home on a free port, with a RAID server port also taken
 * from a freed socket. The tests then run in a fixed order: the root page must say no RAID servers
 * are available, and after that ConsoleStopServer.connect must make the server thread end within
 * ten seconds. The order annotation matters, because the second test stops the server the first
 * one reads from.
 */
package server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ConsoleStopServer;

/**
 * Runs the web server on a free port with a RAID server port nobody listens on, asks for the
 * server root, then stops it the way the stop program does.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WebServerTest {
	static int port;
	static Thread serverThread;

	/**
	 * Binds port 0 so the system picks a port, returns its number and closes the socket; the other
	 * server tests call it as well.
	 */
	static int freePort() throws IOException {
		try (ServerSocket ss = new ServerSocket(0)) {
			return ss.getLocalPort();
		}
	}

	@BeforeAll
	static void startServer(@TempDir Path home) throws Exception {
		port = freePort();
		Files.writeString(home.resolve("svr.properties"), "PORT=" + port + "\nRAID_SERVER_PORT=" + freePort() + "\n");
		Files.copy(Path.of("target/home/svr.jar"), home.resolve("svr.jar"));
		System.setProperty("SVR_HOME", home.toString());
		// The thread is kept so the stop test can join it and check that startServer has returned.
		serverThread = new Thread(() -> WebServer.startServer(System.out));
		serverThread.start();
		for (int i = 0; i < 50; i++) {
			try (Socket s = new Socket("localhost", port)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
	}

	@Test
	@Order(1)
	void rootLeadsToTheIndexPage() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/").openConnection();
		String page = new String(c.getInputStream().readAllBytes());
		assertTrue(page.contains("No Raid Servers available"), page);
	}

	@Test
	@Order(2)
	void stopSignatureStopsTheListener() throws Exception {
		ConsoleStopServer.connect();
		// Waits at most 10 seconds; a thread still running then fails the assertion below.
		serverThread.join(10000);
		assertFalse(serverThread.isAlive());
	}
}
