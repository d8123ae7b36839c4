/*
 * Drives the console's page engine through Console, against a RAID server restarted for each test
 * in a fresh temporary SVR_HOME. The tests check the pages returned for rescanning, selecting an
 * adapter, status polling, logout, adapter operations and the configuration trees. Each test logs
 * in with its own Console session, and each operation is a FireOperations page whose script
 * redirect is followed to see where it leads.
 */
package CaltaVan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rescan, adapter selection, status and logout, adapter operations, and the tree views. */
class AdapterJobsTest {
	/**
	 * Shared prefix of the operations on adapter 0. The errorPage is URL-encoded twice (%253F
	 * decodes to %3F and then to ?), so a failure lands on error.jsp, which forwards to
	 * AdapterProperty.jsp with msg=Failed; successPage is left open for each test to append.
	 */
	static final String OP = "axbtmh=FireOperations&deviceType=1&deviceId=0"
			+ "&errorPage=error.jsp%253Fforward%253DAdapterProperty.jsp%2526msg%253DFailed&successPage=";

	@BeforeEach
	void startRaidServer(@TempDir Path home) throws Exception {
		// A new server for each test, because the operations below change adapter and drive state
		// that other tests read.
		Console.startRaidServer(home);
	}

	@Test
	void rescanScansAgainAndReturnsToMain() throws Exception {
		Console browser = new Console();
		browser.logIn();
		// deviceType 7 starts the rescan. Its progress page must hand over to the Scan frame, and
		// waitForScan polls until the scan ends on Main, whose frameset holds the left menu frame.
		String progress = browser.follow(browser.page("axbtmh=FireOperations&deviceType=7&deviceId=0"
				+ "&successPage=AdapterProgress.jsp&errorPage=index.jsp"));
		assertTrue(progress.contains("axbtmh=Scan"), progress);
		assertTrue(browser.waitForScan().contains("axbtmh=menuleftframe"));
	}

	@Test
	void selectAdapterOpensTheSecondAdapter() throws Exception {
		Console browser = new Console();
		browser.logIn();
		assertTrue(browser.page("axbtmh=SelectAdapter").contains("iSCSI RAID Controller 1"));
		// deviceType 6 with deviceId 1 selects the second listed adapter. The scan and Title that
		// follow load it, so AdapterProperty then reports adapter number 1.
		browser.follow(browser.page("axbtmh=FireOperations&deviceType=6&deviceId=1"
				+ "&successPage=AdapterProgress.jsp&errorPage=index.jsp"));
		browser.waitForScan();
		browser.page("axbtmh=Title");
		assertTrue(Console.text(browser.page("axbtmh=AdapterProperty")).contains("Adapter No : 1"));
	}

	@Test
	void statusPollsAndLogoutEndsTheSession() throws Exception {
		Console browser = new Console();
		browser.logIn();
		String status = browser.page("axbtmh=status");
		// While the session is valid, the status page keeps polling with setInterval and carries
		// no link back to index.
		assertTrue(status.contains("setInterval") && !status.contains("axbtmh=index"), status);
		// Opening index ends the session, so the next page asked for with the old key sends the
		// browser back to index with error=yes.
		browser.page("axbtmh=index");
		assertTrue(browser.page("axbtmh=AdapterProperty").contains("axbtmh=index&error=yes"));
	}

	@Test
	void adapterOperationsChangeTheAdapter() throws Exception {
		Console browser = new Console();
		browser.logIn();
		// deviceOper 4 with param1=50 changes a percentage setting that AdapterProperty then shows
		// as 50 %. After deviceOper 14, the page must offer Enable Alarm. The same operation 4
		// with 150 must fail and land on the errorPage.
		browser.follow(browser.page(OP + "AdapterProperty.jsp&deviceOper=4&param1=50"));
		browser.follow(browser.page(OP + "AdapterProperty.jsp&deviceOper=14"));
		String adapter = Console.text(browser.page("axbtmh=AdapterProperty"));
		assertTrue(adapter.contains("50 &#037;") && adapter.contains("Enable Alarm"), adapter);
		assertTrue(browser.page(OP + "AdapterProperty.jsp&deviceOper=4&param1=150").contains("msg=Failed"));
		// Operations 5 and 15 return to InitOp. The drives are then configured again with
		// autoConfigure, so that after deviceOper 2 AdapterProperty must report that no logical
		// drives are found.
		assertTrue(browser.follow(browser.page(OP + "InitOp.jsp&deviceOper=5")).contains("Operations"));
		browser.follow(browser.page(OP + "InitOp.jsp&deviceOper=15"));
		browser.autoConfigure();
		browser.follow(browser.page(OP + "AdapterProperty.jsp&deviceOper=2"));
		assertTrue(Console.text(browser.page("axbtmh=AdapterProperty")).contains("No Logical Drives Found"));
	}

	@Test
	void treeViewsLeadToTheDeviceMenus() throws Exception {
		Console browser = new Console();
		browser.logIn();
		browser.autoConfigure();
		String config = browser.page("axbtmh=config");
		// After autoConfigure, the config page links both the physical and the logical tree.
		assertTrue(config.contains("axbtmh=PhysicalConfig") && config.contains("axbtmh=InitOp"), config);
		assertTrue(browser.page("axbtmh=PhysicalConfig").contains("axbtmh=menu&"));
		assertTrue(Console.text(browser.page("axbtmh=LogicalConfig")).contains("LogicalDrive1 Optimal"));
		// menuType selects the kind of popup menu: type 1 must offer Flush Cache and type 2 must
		// offer Fail Drive.
		assertTrue(browser.page("axbtmh=menu&menuType=1&menuId=0").contains("Flush Cache"));
		assertTrue(browser.page("axbtmh=menu&menuType=2&menuId=0").contains("Fail Drive"));
		// Per Console.autoConfigure, LD 0 is the RAID 5 array and LD 1 the RAID 1 array; the menu
		// of logical drive 1 offers Delete, but the menu of logical drive 0 does not.
		String ldMenu = browser.page("axbtmh=menu&menuType=3&menuId=1");
		assertTrue(ldMenu.contains("Delete") && ldMenu.contains("Properties"), ldMenu);
		assertFalse(browser.page("axbtmh=menu&menuType=3&menuId=0").contains("Delete"));
	}
}
