/*
 * Exercises physical drive operations on an auto-configured adapter, with the RAID server seeded
 * with operation.seconds set to 10. Each test starts from a fresh server and a logged-in session.
 * drive(id, oper) runs one operation on one drive and returns the page that its redirect leads to.
 */
package CaltaVan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drive fail, online and rebuild with its progress, hot spares and the defect list. */
class DriveJobsTest {
	/**
	 * A failed drive operation lands on error.jsp, which forwards to PhysicalProperty.jsp with
	 * msg=Failed; both levels of this errorPage are URL-encoded twice.
	 */
	static final String OP = "axbtmh=FireOperations&deviceType=2"
			+ "&errorPage=error.jsp%253Fforward%253DPhysicalProperty.jsp%2526msg%253DFailed";

	/**
	 * JUnit creates a new instance for each test by default, so each test gets its own session.
	 */
	Console browser = new Console();

	@BeforeEach
	void logInAndConfigure(@TempDir Path home) throws Exception {
		Console.startRaidServer(home, "operation.seconds=10");
		browser.logIn();
		browser.autoConfigure();
		browser.page("axbtmh=PhysicalConfig");
	}

	/**
	 * On success, following the redirect leads to PhysicalProperty, the page the caller checks.
	 */
	String drive(int id, int oper) {
		return browser.follow(browser.page(OP + "&successPage=PhysicalProperty.jsp&deviceId=" + id + "&deviceOper=" + oper));
	}

	@Test
	void failOnlineAndRebuildWithProgress() throws Exception {
		// After operation 0, drive 0's page offers Make Online, and after operation 1 it offers
		// Fail Drive again. A second operation 1 on the now online drive must fail. The drive is
		// then failed again, and operation 3 starts a rebuild that can be aborted.
		assertTrue(drive(0, 0).contains(">Make Online<"));
		assertTrue(drive(0, 1).contains(">Fail Drive<"));
		assertTrue(browser.page(OP + "&deviceId=0&deviceOper=1&successPage=PhysicalProperty.jsp").contains("msg=Failed"));
		drive(0, 0);
		assertTrue(drive(0, 3).contains(">Abort Rebuild<"));
		// The pause lets the rebuild start, and the status poll refreshes the session before
		// ShowProgress is read.
		Thread.sleep(300);
		browser.page("axbtmh=status");
		String progress = Console.text(browser.page("axbtmh=ShowProgress"));
		assertTrue(progress.contains("Physical Drive Channel 0 Target 0 Rebuild"), progress);
	}

	@Test
	void diagnosticOnAnOnlineDriveKeepsItInItsArray() {
		// Operation 14 runs on drive 0, which belongs to an array, and the drive must still show
		// as Online afterwards.
		drive(0, 14);
		String view = Console.text(browser.page("axbtmh=PhysicalConfig"));
		assertTrue(view.contains("0:0 State:Online"), view);
	}

	@Test
	void globalAndDedicatedHotSpares() {
		// Drive ids count 16 per channel here: id 16 is drive 1:0 and id 17 is drive 1:1, as the
		// view checked below shows.
		browser.follow(browser.page("axbtmh=FireOperations&deviceType=3&deviceId=1&deviceOper=13&successPage=InitOp.jsp"));
		String select = browser.follow(browser.page(OP + "&deviceId=16&deviceOper=66"
				+ "&successPage=hotsparetypeselect.jsp%253FdeviceType%253D2%2526deviceId%253D16%2526deviceOper%253D2"));
		assertTrue(select.contains("Array0"));
		String spare = "axbtmh=FireOperations&deviceType=2&deviceOper=2&numFields=2&successPage=InitOp.jsp"
				+ "&errorPage=error.jsp%253Fmsg%253DMake%252BHotspare%252BFailed";
		// param1=1 makes drive 16 a global spare, and param1=0 with param2=0 makes drive 17 a
		// dedicated spare of array 0. A non-numeric param1 must fail, and the message arrives
		// decoded with plus signs between its words.
		browser.follow(browser.page(spare + "&deviceId=16&param1=1"));
		browser.follow(browser.page(spare + "&deviceId=17&param1=0&param2=0"));
		String view = Console.text(browser.page("axbtmh=PhysicalConfig"));
		assertTrue(view.contains("1:0 State:Hotspare-GLOBAL") && view.contains("1:1 State:Hotspare-DED: 0"), view);
		assertTrue(browser.page(spare + "&deviceId=17&param1=x").contains("msg=Make+Hotspare+Failed"));
	}

	@Test
	void defectListShowsTheGrownDefects() {
		// Operation 21 opens the grown defect list of drive 0:1. The pattern accepts exactly the
		// three seeded block numbers after the two Block headings, with no digits after them.
		String glist = Console.text(browser.follow(browser.page(OP + "&deviceId=1&deviceOper=21&successPage=GList.jsp")));
		// the seeded blocks of 0:1, and nothing past the list's length
		assertTrue(glist.replace("&nbsp;", "").matches(".*Block Block 20480 1048577 7340100 [^0-9]*"), glist);
		// Drive 0:0 has no seeded defects, so the same operation reports that no list was found.
		assertTrue(browser.follow(browser.page(OP + "&deviceId=0&deviceOper=21&successPage=GList.jsp"))
				.contains("Grown Defect List not found"));
	}

	@Test
	void aDriveFailedInAnotherBrowserShowsAfterThePolls() throws Exception {
		// A second session fails drive 0:1. The first session's view still shows the drive Online
		// until two status polls bring in the change.
		Console other = new Console();
		other.logIn();
		other.page("axbtmh=PhysicalConfig");
		other.follow(other.page(OP + "&successPage=PhysicalProperty.jsp&deviceId=1&deviceOper=0"));
		assertTrue(Console.text(browser.page("axbtmh=PhysicalConfig")).contains("0:1 State:Online"));
		for (int i = 0; i < 2; i++)
			browser.page("axbtmh=status");
		String view = Console.text(browser.page("axbtmh=PhysicalConfig"));
		assertTrue(view.contains("0:1 State:Fail"), view);
	}
}
