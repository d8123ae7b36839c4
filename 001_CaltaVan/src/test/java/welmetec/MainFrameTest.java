/*
 * Opens the console window through Launcher.main in a temporary home with auto start off, then
 * runs four ordered tests on the same MainFrame. Start must bring the listener up and disable the
 * start controls. The settings frame must refuse a non-numeric port and then save PORT and
 * STARTSERVERAUTO. About must show a modal dialog with the expected title, and Shutdown must
 * dispose the frame and free the port. Windows are found by polling Window.getWindows. The last
 * test relies on the second having saved port 4000 while the server still listens on the first
 * port.
 */
package welmetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import CommonClasses.DisplayStrings;

/**
 * The Swing console window as the launcher opens it: Start runs the server and logs into the
 * window, Change... edits svr.properties, About shows the modal dialog, Shutdown stops the server
 * (its System.exit is refused on the event thread).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainFrameTest {
	/**
	 * Set once by openWindow and read by every test.
	 */
	static Path home;
	static int port;
	static MainFrame frame;

	static int freePort() throws Exception {
		try (ServerSocket ss = new ServerSocket(0)) {
			return ss.getLocalPort();
		}
	}

	/** Waits for a showing window of the type (the launcher's frame, a dialog the test disposes). */
	static <T extends Window> T showing(Class<T> type) throws Exception {
		// Polls up to 100 times at 100 ms, so a window has about ten seconds to show before the
		// AssertionError.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shows");
	}

	@BeforeAll
	static void openWindow(@TempDir Path dir) throws Exception {
		home = dir;
		port = freePort();
		Files.writeString(home.resolve("svr.properties"),
				"PORT=" + port + "\nSTARTSERVERAUTO=false\nRAID_SERVER_PORT=" + freePort() + "\n");
		Files.copy(Path.of("target/home/svr.jar"), home.resolve("svr.jar"));
		System.setProperty("SVR_HOME", home.toString());
		Launcher.main(new String[0]);
		frame = showing(MainFrame.class);
	}

	@Test
	@Order(1)
	void startRunsTheServerAndLogsIntoTheWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.jButtonStart.doClick());
		String page = null;
		// Retries the root page up to 50 times, 100 ms apart, while the listener comes up; page
		// stays null if it never answers.
		for (int i = 0; i < 50 && page == null; i++) {
			try {
				page = new String(new URL("http://localhost:" + port + "/").openStream().readAllBytes());
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		assertTrue(page.contains("No Raid Servers available"), page);
		assertTrue(frame.jTextPane1.getText().contains("Listening on port: " + port), frame.jTextPane1.getText());
		assertFalse(frame.jButtonStart.isEnabled());
		assertFalse(frame.menuFileStart.isEnabled());
	}

	@Test
	@Order(2)
	void changeSavesPortAndAutoStartAndRefusesANonNumericPort() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.jMenuChangeSetting.doClick());
		SettingsFrame settings = showing(SettingsFrame.class);
		settings.portField.setText("abc");
		// invokeLater is used because the refusal opens a modal dialog that would hold an
		// invokeAndWait call until closed; showing finds the dialog instead.
		SwingUtilities.invokeLater(() -> settings.save_actionPerformed());
		JDialog refused = showing(JDialog.class);
		// The message is read from the dialog's JOptionPane, its first content component.
		String message = (String) ((JOptionPane) refused.getContentPane().getComponent(0)).getMessage();
		SwingUtilities.invokeAndWait(() -> refused.dispose());
		assertTrue(message.contains("number"), message);
		// The refused save must leave the file with the original port.
		assertTrue(Files.readString(home.resolve("svr.properties")).contains("PORT=" + port));

		settings.portField.setText("4000");
		settings.startAutoBox.setSelected(true);
		SwingUtilities.invokeAndWait(() -> settings.save_actionPerformed());
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(home.resolve("svr.properties").toFile())) {
			saved.load(in);
		}
		assertEquals("4000", saved.getProperty("PORT"));
		assertEquals("true", saved.getProperty("STARTSERVERAUTO"));
		assertTrue(saved.containsKey("RAID_SERVER_PORT"));
		// A successful save closes the settings frame.
		assertFalse(settings.isDisplayable());
	}

	@Test
	@Order(3)
	void aboutShowsTheModalDialog() throws Exception {
		SwingUtilities.invokeLater(() -> frame.jButton3.doClick());
		MainFrame_AboutBox about = showing(MainFrame_AboutBox.class);
		assertTrue(about.isModal());
		assertEquals(DisplayStrings.DISPLAY_ABOUT, about.getTitle());
		SwingUtilities.invokeAndWait(() -> about.dispose());
	}

	/** Change... has saved PORT=4000 meanwhile; Shutdown stops the port the console listens on. */
	@Test
	@Order(4)
	@SuppressWarnings("removal")
	void shutdownAfterChangeStopsTheRunningPort() throws Exception {
		// Allows every permission except System.exit from the event thread, so Shutdown's exit
		// throws there instead of ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				if (SwingUtilities.isEventDispatchThread())
					throw new SecurityException("exit");
			}
		});
		SwingUtilities.invokeLater(() -> frame.jButton2.doClick());
		// Waits up to ten seconds for the frame to be disposed.
		for (int i = 0; i < 100 && frame.isDisplayable(); i++)
			Thread.sleep(100);
		assertFalse(frame.isDisplayable());
		// Binding the original port succeeds only once the server has stopped listening on it; a
		// port still bound makes the constructor throw.
		new ServerSocket(port).close();
	}
}
