/*
 * Drives the adapter's patrol read pages through a logged-in Console session against a RAID server
 * started in a temporary home. The operations page must link to the parameter and status pages. An
 * Apply with numeric values must succeed and show up in the parameter form, and a non-numeric
 * delay must fail. Start and then Stop must move the status from in progress to aborted. The steps
 * depend on their order, since each status check reads the state left by the operation before it.
 */
package CaltaVan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Patrol read from the adapter's operations: settings, start, stop and status. */
class PatrolReadJobsTest {
	/**
	 * Shared prefix of every patrol operation request; it ends with Submit=, so each use appends
	 * the button name (Apply, Start, Stop) and, for Apply, the three param values.
	 */
	static final String PATROL = "axbtmh=FireOperations&deviceType=1&deviceId=0&deviceOper=27"
			+ "&successPage=error.jsp%253Fmsg%253DSuccess&errorPage=error.jsp%253Fmsg%253DFailed&Submit=";

	@Test
	void patrolReadSettingsStartStopAndStatus(@TempDir Path home) throws Exception {
		Console.startRaidServer(home);
		Console browser = new Console();
		browser.logIn();
		String main = browser.follow(browser.page("axbtmh=FireOperations&deviceType=1&deviceId=0&deviceOper=91"
				+ "&successPage=patrolreadmain.jsp&errorPage=AdapterProperty.jsp"));
		assertTrue(main.contains("axbtmh=patrolreadparams") && main.contains("axbtmh=patrolreadstatus"), main);

		assertTrue(browser.page(PATROL + "Apply&param1=0&param2=0&param3=100").contains("msg=Success"));
		// Runs of whitespace collapse to one space, so the option and input markup can be matched
		// however the page is laid out.
		String params = browser.page("axbtmh=patrolreadparams").replaceAll("\\s+", " ");
		assertTrue(params.contains("<option value=0 selected >") && params.contains("size=3 value=100"), params);
		// a delay that is not a number is refused
		assertTrue(browser.page(PATROL + "Apply&param1=0&param2=0&param3=abc").contains("msg=Failed"));

		browser.page(PATROL + "Start");
		assertTrue(Console.text(browser.page("axbtmh=patrolreadstatus")).contains("Patrol read in progress"));
		browser.page(PATROL + "Stop");
		assertTrue(Console.text(browser.page("axbtmh=patrolreadstatus")).contains("Patrol read aborted"));
	}
}
