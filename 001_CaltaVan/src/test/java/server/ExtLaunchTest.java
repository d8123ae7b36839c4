/*
 * Starts a RAID server from the stubs properties and the web server in a temporary home, then
 * talks to the web server's port in raw bytes. A 0x110-byte authentication request yields a
 * 36-byte little-endian reply whose fields are checked and whose key opens OEMPassThru, after
 * which Scan is polled until it points to Main. A second test points RAID_SERVER_PORT at a bare
 * socket it answers itself, checks that the launch closes that connection, and restores the port.
 * An unknown key must lead back to index with the timeout notice.
 */
package server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import CommonClasses.CommonStrings;
import standin.RaidServer;

/**
 * External launch against the stand-in RAID server: the launcher's raw OEM authentication request
 * gets the access keys, OEMPassThru with the full-access key scans and shows the main frames, an
 * unknown key goes back to index.
 */
class ExtLaunchTest {
	/**
	 * The web server's port, used by every test; the RAID server's port only goes into
	 * svr.properties.
	 */
	static int port;

	@BeforeAll
	static void startServers(@TempDir Path home) throws Exception {
		Properties seed = new Properties();
		try (FileInputStream in = new FileInputStream("../stubs/raidserver.properties")) {
			seed.load(in);
		}
		// start(0) lets the RAID server bind any free port and returns the port number.
		int raidPort = new RaidServer(seed).start(0);
		port = WebServerTest.freePort();
		Files.writeString(home.resolve("svr.properties"), "PORT=" + port + "\nRAID_SERVER_PORT=" + raidPort + "\n");
		// The server finds its home through SVR_HOME, so the properties and the jar must be in
		// place before the thread starts.
		Files.copy(Path.of("target/home/svr.jar"), home.resolve("svr.jar"));
		System.setProperty("SVR_HOME", home.toString());
		new Thread(() -> WebServer.startServer(System.out)).start();
		// Up to 50 tries of 100 ms for the listener to accept a connection; if it never does,
		// setup returns anyway and the tests fail when they connect.
		for (int i = 0; i < 50; i++) {
			try (Socket s = new Socket("localhost", port)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
	}

	static String page(String query) throws IOException {
		return new String(new URL("http://localhost:" + port + "/mnrptc?" + query).openStream().readAllBytes());
	}

	@Test
	void fullAccessKeyScansAndShowsTheMainFrames() throws Exception {
		// The signature and OEM code padded to 0x100, then the RAID server address up to 0x110
		byte[] request = Arrays.copyOf((CommonStrings.OEM_AUTHENTICATE_SIG + "1").getBytes(), 0x110);
		System.arraycopy("127.0.0.1".getBytes(), 0, request, 0x100, 9);
		byte[] reply = new byte[36];
		try (Socket s = new Socket("localhost", port)) {
			s.getOutputStream().write(request);
			new DataInputStream(s.getInputStream()).readFully(reply);
		}
		ByteBuffer answer = ByteBuffer.wrap(reply).order(ByteOrder.LITTLE_ENDIAN);
		// Offset 0 must read 0 and offset 12 must hold the web server's port; offset 4 holds the
		// key used next.
		assertEquals(0, answer.getInt(0));
		assertEquals(port, answer.getInt(12));

		String frames = page("axbtmh=OEMPassThru&Key=" + answer.getInt(4) + "&rwtehns=");
		assertTrue(frames.contains("axbtmh=adapterScan"), frames);
		// The session parameter, whose number may be negative, is taken from the frames page and
		// sent with each later request.
		Matcher session = Pattern.compile("abcdqwr=-?\\d+").matcher(frames);
		session.find();
		String scan = "";
		// Polls Scan up to 100 times, 200 ms apart (about 20 seconds), until the reply names Main.
		for (int i = 0; i < 100 && !scan.contains("axbtmh=Main"); i++, Thread.sleep(200))
			scan = page("axbtmh=Scan&rwtehns=&" + session.group());
		assertTrue(scan.contains("axbtmh=Main"), scan);
		String main = page("axbtmh=Main&" + session.group());
		assertTrue(main.contains("axbtmh=Title") && main.contains("axbtmh=menuleftframe") && main.contains("axbtmh=status"), main);
	}

	@Test
	void launchClosesItsRaidServerConnection() throws Exception {
		// The original port is kept so the finally block can restore it in the static props that
		// the other tests share.
		String raidPort = WebServer.props.getProperty("RAID_SERVER_PORT");
		try (ServerSocket raidServer = new ServerSocket(0)) {
			WebServer.props.setProperty("RAID_SERVER_PORT", String.valueOf(raidServer.getLocalPort()));
			byte[] request = Arrays.copyOf((CommonStrings.OEM_AUTHENTICATE_SIG + "1").getBytes(), 0x110);
			System.arraycopy("127.0.0.1".getBytes(), 0, request, 0x100, 9);
			try (Socket s = new Socket("localhost", port)) {
				s.getOutputStream().write(request);
				raidServer.setSoTimeout(5000);
				Socket raid = raidServer.accept();
				raid.setSoTimeout(5000);
				// the key request: eight ints, then its eight data bytes; the reply gives both keys
				DataInputStream in = new DataInputStream(raid.getInputStream());
				in.readFully(new byte[8 * 4 + 8]);
				// ByteBuffer writes big-endian by default, unlike the little-endian reply read in
				// the other test; the 20 bytes are three ints and eight more.
				new DataOutputStream(raid.getOutputStream()).write(ByteBuffer.allocate(20).putInt(0).putInt(8).putInt(8).array());
				new DataInputStream(s.getInputStream()).readFully(new byte[36]);
				// A read of -1 after the 36-byte answer means the web server has closed its end of
				// the RAID connection.
				assertEquals(-1, in.read());
				raid.close();
			}
		} finally {
			WebServer.props.setProperty("RAID_SERVER_PORT", raidPort);
		}
	}

	@Test
	void unknownKeyGoesBackToIndexWithTheTimeOutNotice() throws Exception {
		String redirect = page("axbtmh=OEMPassThru&Key=12345&rwtehns=");
		assertTrue(redirect.contains("axbtmh=index&error=yes"), redirect);
		assertTrue(page("axbtmh=index&error=yes").contains("You are either timed out"));
	}
}
