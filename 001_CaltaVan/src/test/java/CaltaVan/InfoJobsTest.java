/*
 * Checks pages that report state: battery status, help and about, the error page's alert and
 * redirect, and the status monitor's sense alert. Each test starts its own RAID server in a
 * temporary home and uses one Console browser. The monitor test depends on the order in which
 * successive status polls see a drive change.
 */
package CaltaVan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Battery status, help and about, the error page and the sense alert monitor. */
class InfoJobsTest {
	Console browser = new Console();

	@Test
	void batteryStatusShowsOnTheAdapterAndTheDrivePolicy(@TempDir Path home) throws Exception {
		// With the adapter's battery set absent, the absence shows on the adapter page and, once
		// autoConfigure has created a logical drive, on logical drive 0's page too.
		Console.startRaidServer(home, "adapter.0.battery=absent");
		browser.logIn();
		assertTrue(Console.text(browser.page("axbtmh=AdapterProperty")).contains("Battery Absent"));
		browser.autoConfigure();
		String ld = browser.follow(browser.page("axbtmh=FireOperations&deviceType=3&deviceId=0&deviceOper=99"
				+ "&successPage=LogicalProperty.jsp&errorPage=LogicalProperty.jsp"));
		assertTrue(ld.contains("Battery Absent"), ld);
	}

	@Test
	void helpAboutAndErrorPages(@TempDir Path home) throws Exception {
		Console.startRaidServer(home);
		browser.page("axbtmh=index");
		assertTrue(Console.text(browser.page("axbtmh=help")).contains("Help for RAID webConsole"));
		String about = Console.text(browser.page("axbtmh=about"));
		assertTrue(about.contains("RAID webConsole") && about.contains("version 2.8-00"), about);
		// The error page turns msg into a JavaScript alert and forward into the next location;
		// with neither given it falls back to Unknown Error and the index page.
		String error = browser.page("axbtmh=error&msg=Flush+Cache+Failed&forward=AdapterProperty.jsp");
		assertTrue(error.contains("alert('Flush Cache Failed'); location ='mnrptc?axbtmh=AdapterProperty&"), error);
		assertTrue(browser.page("axbtmh=error").contains("alert('Unknown Error'); location ='mnrptc?axbtmh=index&"));
	}

	@Test
	void aFailedDrivesSenseDataRaisesTheMonitorsAlert(@TempDir Path home) throws Exception {
		Console.startRaidServer(home);
		browser.logIn();
		assertTrue(browser.page("axbtmh=Main").contains("var statusWindow = window.open('mnrptc?axbtmh=statusWindow&"));
		String window = browser.page("axbtmh=statusWindow");
		assertTrue(window.contains("axbtmh=statusMonitor&") && window.contains("name=\"statusFrame2\""), window);
		String monitor = Console.text(browser.page("axbtmh=statusMonitor"));
		assertTrue(monitor.contains("RAID webConsole -Monitor No Sense Alert"), monitor);
		browser.autoConfigure();
		browser.page("axbtmh=PhysicalConfig");
		// Operation 0 on drive 1, sent with the DriveJobsTest prefix, is the change whose sense
		// data the monitor later reports for channel 0 target 1.
		browser.follow(browser.page(DriveJobsTest.OP + "&successPage=PhysicalProperty.jsp&deviceId=1&deviceOper=0"));
		// no alert pending: the poll frame leaves the monitor as it is
		assertFalse(browser.page("axbtmh=statusMainFrame").contains("SenseAlert"));
		// the polls read the configuration write, the drive's new state, then its sense data
		for (int i = 0; i < 3; i++)
			browser.page("axbtmh=status");
		// Following the poll frame now yields the alert together with links back to the monitor
		// and to the poll frame itself.
		String alert = browser.follow(browser.page("axbtmh=statusMainFrame"));
		assertTrue(alert.contains("displayAlert('Ch 0 Tgt 1 : Unrecovered Read Error')")
				&& alert.contains("axbtmh=statusMonitor&") && alert.contains("axbtmh=statusMainFrame&"), alert);
		// the alert shows once: the next reload of the poll frame leaves the monitor as it is
		assertFalse(browser.page("axbtmh=statusMainFrame").contains("SenseAlert"));
	}
}
