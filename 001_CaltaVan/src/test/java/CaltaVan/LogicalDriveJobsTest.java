/*
 * Runs logical drive operations on a server whose background operations take 10 seconds. Before
 * each test the browser logs in and auto-configures, polls status once, and reloads LogicalConfig;
 * the assertions show logical drive 0 as RAID 5 and logical drive 1 as RAID 1. ld posts one
 * operation and returns the followed property page as text. afterReconstruction waits until a
 * reconstruction has ended. Refused posts redirect with msg=Failed, which several tests check on
 * the unfollowed redirect.
 */
package CaltaVan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Logical drive properties, policy, initialize, check consistency, their aborts, delete and reconstruction. */
class LogicalDriveJobsTest {
	static final String OP = "axbtmh=FireOperations&errorPage=error.jsp%253Fmsg%253DFailed";

	Console browser = new Console();

	@BeforeEach
	void logInAndConfigure(@TempDir Path home) throws Exception {
		// At 10 s, initializations and checks are still running while the tests inspect and abort
		// them.
		Console.startRaidServer(home, "operation.seconds=10");
		browser.logIn();
		browser.autoConfigure();
		// the status frame's poll reads the configuration write, then the view is built anew
		browser.page("axbtmh=status");
		browser.page("axbtmh=LogicalConfig");
	}

	String ld(int id, String query) {
		// query follows successPage and must name the operation, such as deviceOper=99 or a
		// Submit=Go form.
		return Console.text(browser.follow(browser.page(OP + "&deviceType=3&deviceId=" + id
				+ "&successPage=LogicalProperty.jsp&" + query)));
	}

	/** The properties of LD id once the status poll has seen the reconstruction end (10 s). */
	String afterReconstruction(int id) throws InterruptedException {
		// At most 60 rounds of 250 ms, 15 s in all, which covers the 10 s reconstruction. Each
		// round polls status before LogicalConfig is checked again for the reconstructing icon.
		for (int i = 0; i < 60 && browser.page("axbtmh=LogicalConfig").contains("reconstructing.gif"); i++) {
			Thread.sleep(250);
			browser.page("axbtmh=status");
		}
		// The page is read even if the loop ran out, so a failed assertion prints the state it
		// ended in.
		return ld(id, "deviceOper=99");
	}

	@Test
	void migrationFromRaid1ToRaid0() throws Exception {
		// The reply still shows RAID 1 because the reconstruction has only just begun.
		assertTrue(ld(1, "Submit=Go&numFields=5&param1=3&param3=0").contains("RAID Level : RAID 1"));
		assertTrue(browser.page("axbtmh=LogicalConfig").contains("reconstructing.gif"));
		String props = afterReconstruction(1);
		assertTrue(props.contains("RAID Level : RAID 0 State : Optimal") && props.contains("Size : 34816 MB"), props);
	}

	@Test
	void removingAMemberThenAddingItBackToRaid5() throws Exception {
		// Removing the member given by param2=3 reconstructs to RAID 0 of 24576 MB. Adding it back
		// with param1=7 restores RAID 5 at the same size, with the member online again at channel
		// 0 target 3.
		ld(0, "Submit=Go&numFields=5&param1=6&param2=3");
		String props = afterReconstruction(0);
		assertTrue(props.contains("RAID Level : RAID 0") && props.contains("Size : 24576 MB"), props);
		// Add is the only choice left, so its radio is the checked one
		assertTrue(browser.follow(browser.page(OP + "&deviceType=3&deviceId=0&deviceOper=99&successPage=LogicalProperty.jsp"))
				.contains("name=\"param1\" value=\"7\" checked>"));
		ld(0, "Submit=Go&numFields=5&param1=7&param4=3&param5=3");
		props = afterReconstruction(0);
		assertTrue(props.contains("RAID Level : RAID 5") && props.contains("Size : 24576 MB")
				&& props.contains("Channel 0 Target 3 Online"), props);
	}

	@Test
	void propertiesAndPolicyChange() {
		String props = ld(0, "deviceOper=99");
		assertTrue(props.contains("RAID Level : RAID 5 State : Optimal"), props);
		// After the change, the reread page shows 4, the posted param2, as the old write policy.
		ld(0, "deviceOper=2&Submit=Change&param1=1&param2=4&param3=8");
		assertTrue(browser.follow(browser.page(OP + "&deviceType=3&deviceId=0&deviceOper=99&successPage=LogicalProperty.jsp"))
				.contains("name=wrtOldPolicy value=4"));
	}

	@Test
	void initializeCheckConsistencyTheirAbortsAndDelete() throws Exception {
		// Operation 0 starts an initialize and operation 8 aborts it, and a second 8 is refused.
		// Operations 1 and 9 do the same for a consistency check, which ShowProgress lists after a
		// status poll.
		assertTrue(ld(0, "deviceOper=0").contains("Abort Initialize"));
		assertFalse(ld(0, "deviceOper=8").contains("Abort Initialize"));
		assertTrue(browser.page(OP + "&deviceType=3&deviceId=0&deviceOper=8").contains("msg=Failed"));
		assertTrue(ld(0, "deviceOper=1").contains("Abort Check Consistency"));
		Thread.sleep(300);
		browser.page("axbtmh=status");
		assertTrue(Console.text(browser.page("axbtmh=ShowProgress")).contains("LD ID:0 Check Consistency"));
		assertFalse(ld(0, "deviceOper=9").contains("Abort"));
		// Operation 13 is refused on LD 0 but removes LD 1, as a second, separate session confirms
		// from its own view.
		assertTrue(browser.page(OP + "&deviceType=3&deviceId=0&deviceOper=13").contains("msg=Failed"));
		browser.follow(browser.page(OP + "&deviceType=3&deviceId=1&deviceOper=13&successPage=InitOp.jsp"));
		Console other = new Console();
		other.logIn();
		String view = Console.text(other.page("axbtmh=LogicalConfig"));
		assertTrue(view.contains("LogicalDrive0") && !view.contains("LogicalDrive1"), view);
	}

	@Test
	void multiDriveInitializeAndCheckConsistencyWithAborts() {
		// Adapter-level operations on logical drives 0 and 1. From the abort pages: 20
		// initializes, 25 aborts that initialize, 21 checks consistency, and 24 aborts the check.
		String multi = OP + "&deviceType=1&deviceId=0&successPage=InitOp.jsp&numFields=2&param1=0&param2=1&deviceOper=";
		// Operation 84 opens the selection page, which lists LogicalDrive 1.
		assertTrue(browser.follow(browser.page(OP + "&deviceType=1&deviceId=0&deviceOper=84"
				+ "&successPage=initializeld.jsp")).contains("LogicalDrive 1"));
		browser.follow(browser.page(multi + "20"));
		String abort = Console.text(browser.page("axbtmh=AbortInitializeMultipleld"));
		assertTrue(abort.contains("Select Drives to Abort Initialize : LogicalDrive 0 LogicalDrive 1"), abort);
		browser.follow(browser.page(multi + "25"));
		assertFalse(browser.page("axbtmh=AbortInitializeMultipleld").contains("LogicalDrive 0"));
		browser.follow(browser.page(multi + "21"));
		assertTrue(browser.page("axbtmh=AbortCheckConsistencyMultipleld").contains("LogicalDrive 1"));
		browser.follow(browser.page(multi + "24"));
		assertFalse(browser.page("axbtmh=AbortCheckConsistencyMultipleld").contains("LogicalDrive 1"));
	}
}
