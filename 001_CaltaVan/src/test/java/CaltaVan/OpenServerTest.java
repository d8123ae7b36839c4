/*
 * Covers the first steps of a session on the server's default configuration: the password check,
 * the adapter scan that leads to the main frames, and the adapter, channel and drive property
 * pages. One server runs for the whole class, and each test opens its own Console session through
 * openServer and waitForScan.
 */
package CaltaVan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Log in to the stand-in RAID server, scan its adapter and view the adapter and a drive. */
class OpenServerTest {
	@BeforeAll
	static void startRaidServer(@TempDir Path home) throws Exception {
		Console.startRaidServer(home);
	}

	@Test
	void logInAndScanLeadsToTheMainFrames() throws Exception {
		Console browser = new Console();
		assertTrue(browser.openServer("raid").contains("adapterScan"));
		String main = browser.waitForScan();
		assertTrue(main.contains("axbtmh=Title") && main.contains("axbtmh=menuleftframe") && main.contains("axbtmh=status"), main);
	}

	@Test
	void wrongPasswordIsRefused() {
		assertTrue(new Console().openServer("wrong").contains("Incorrect Password entered."));
	}

	@Test
	void adapterAndChannelPropertiesShowTheSeededAdapter() throws Exception {
		Console browser = new Console();
		browser.openServer("raid");
		browser.waitForScan();
		// Title is loaded before the property pages in each test that reads them after a scan.
		browser.page("axbtmh=Title");
		String adapter = browser.page("axbtmh=AdapterProperty");
		assertTrue(adapter.contains("1.00") && adapter.contains("No Logical Drives Found"), adapter);
		String channels = Console.text(browser.page("axbtmh=ChannelProperty"));
		assertTrue(channels.contains("0 CHANNEL ACTIVATED WIDE TERMINATION 4 1 CHANNEL ACTIVATED WIDE TERMINATION 2"), channels);
	}

	@Test
	void driveMenuPropertiesShowTheDrive() throws Exception {
		Console browser = new Console();
		browser.openServer("raid");
		browser.waitForScan();
		browser.page("axbtmh=Title");
		String drive = browser.follow(browser.page("axbtmh=FireOperations&deviceType=2&deviceId=1&deviceOper=99"
				+ "&successPage=PhysicalProperty.jsp&errorPage=PhysicalProperty.jsp"));
		// Drive 1 of the default configuration is a SEAGATE ST39236LW and shows 8192 in its
		// properties.
		assertTrue(drive.contains("SEAGATE") && drive.contains("ST39236LW") && drive.contains("8192"), drive);
	}
}
