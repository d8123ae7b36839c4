/*
 * Starts the web server with the build's key store copied into a temporary home, waits for the SSL
 * listener to report a port, and checks the index page both ways. Over HTTPS only the key store's
 * own certificate is trusted. Over plain HTTP the page must link to that SSL port. Both tests read
 * the static home and port that setup fills once.
 */
package server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SSL listener with the key store the build lays out: over it the index page says that the
 * connection is secure; over the plain port it offers the secured link.
 */
class SecuredListenerTest {
	static Path home;
	static int port;

	@BeforeAll
	static void startServer(@TempDir Path dir) throws Exception {
		home = dir;
		port = WebServerTest.freePort();
		// The RAID server port is a freed port on which no server is started.
		Files.writeString(home.resolve("svr.properties"), "PORT=" + port + "\nRAID_SERVER_PORT=" + WebServerTest.freePort() + "\n");
		Files.copy(Path.of("target/home/svr.jar"), home.resolve("svr.jar"));
		Files.copy(Path.of("target/home/javaraidkeys"), home.resolve("javaraidkeys"));
		System.setProperty("SVR_HOME", home.toString());
		new Thread(() -> WebServer.startServer(System.out)).start();
		// getSSLPort stays 0 until the SSL listener is up; the loop allows 50 tries of 100 ms and
		// does not fail on its own.
		for (int i = 0; i < 50 && WebServer.getSSLPort() == 0; i++)
			Thread.sleep(100);
	}

	@Test
	void indexOverSslSaysTheConnectionIsSecure() throws Exception {
		// The key store's own certificate is the one trusted
		KeyStore keys = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(home.resolve("javaraidkeys").toFile())) {
			keys.load(in, "<keystore-password>".toCharArray());
		}
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(keys);
		// No client key managers and the default random source; only the trust managers built from
		// the key store above are set.
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, trust.getTrustManagers(), null);
		HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost:" + WebServer.getSSLPort() + "/").openConnection();
		c.setSSLSocketFactory(ssl.getSocketFactory());
		String page = new String(c.getInputStream().readAllBytes());
		assertTrue(page.contains("You are now connected in Secure Mode"), page);
	}

	@Test
	void indexOverThePlainPortOffersTheSecuredLink() throws Exception {
		String page = new String(new URL("http://localhost:" + port + "/").openStream().readAllBytes());
		// The link is matched as colon, port, slash and closing quote, so only a link to the SSL
		// port counts.
		assertTrue(page.contains("Your current connection to Server is not Secure")
				&& page.contains(":" + WebServer.getSSLPort() + "/\""), page);
	}
}
