/*
 * Covers the iSCSI options of an adapter configured as kind iscsi: the options pages, Update of
 * initiator names and secrets, Apply of the LUN masking boxes, and the link a view-only session
 * gets. Posts use the ISCSI prefix, whose success and error pages decode to error.jsp with msg
 * Success or Failed, so each outcome is read off the redirect URL.
 */
package CaltaVan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** iSCSI options of an iSCSI adapter: initiator entries and LUN masking. */
class IscsiJobsTest {
	/**
	 * Operation 28 on adapter 0; each call appends the Submit value, Update for initiator entries
	 * and Apply for the masking boxes, followed by its fields.
	 */
	static final String ISCSI = "axbtmh=FireOperations&deviceType=1&deviceId=0&deviceOper=28"
			+ "&successPage=error.jsp%253Fmsg%253DSuccess&errorPage=error.jsp%253Fmsg%253DFailed&Submit=";

	@Test
	void initiatorEntriesAndLunMasking(@TempDir Path home) throws Exception {
		Console.startRaidServer(home, "adapter.0.kind=iscsi");
		Console browser = new Console();
		browser.logIn();
		// Operation 92 opens the iSCSI main page, which links to the parameters page.
		String main = browser.follow(browser.page("axbtmh=FireOperations&deviceType=1&deviceId=0&deviceOper=92"
				+ "&successPage=iscsimain.jsp&errorPage=AdapterProperty.jsp"));
		assertTrue(main.contains("axbtmh=iscsiparams"), main);
		assertTrue(Console.text(browser.page("axbtmh=iscsiparams")).contains("Master initiator name not defined."));

		// param1 and param2 set the master initiator name and its secret, which the parameters
		// page then shows in param1.
		assertTrue(browser.page(ISCSI + "Update&numFields=9&param1=iqn.host0&param2=secret012345&param5=iqn.host2&param6=secret012345&param9=0")
				.contains("msg=Success"));
		String params = browser.page("axbtmh=iscsiparams");
		assertTrue(params.contains("name=param1 value=\"iqn.host0\"") && !params.contains("Master initiator name not defined."), params);
		// initiator #2's boxes are numbered 81..120 although #1 is not defined; the master stays
		assertTrue(browser.page(ISCSI + "Apply&numFields=160&param3=3&param82=82").contains("msg=Success"));
		// Checked boxes come back under their own field number, param3 with value 3 and param82
		// with value 82.
		String masks = browser.page("axbtmh=iscsiinitiators");
		assertTrue(masks.contains("name=param3 value=3 checked") && masks.contains("name=param82 value=82 checked"), masks);
		assertFalse(Console.text(browser.page("axbtmh=iscsiparams")).contains("Master initiator name not defined."));
		// a LUN that is not a number is refused
		assertTrue(browser.page(ISCSI + "Apply&numFields=160&param3=x").contains("msg=Failed"));
	}

	@Test
	void viewOnlyIscsiOptionsFailWithTheirOwnText(@TempDir Path home) throws Exception {
		Console.startRaidServer(home, "adapter.0.kind=iscsi");
		Console browser = new Console();
		browser.page("axbtmh=index");
		browser.page("axbtmh=OpenServer&serverIndex=0");
		// param1=false with an empty param2 logs in view only.
		browser.follow(browser.page("axbtmh=FireOperations&deviceType=5&param1=false&param2=&Submit=Submit"));
		browser.waitForScan();
		browser.page("axbtmh=Title");
		// the adapter's operations and its menu
		for (String page : new String[] { "AdapterProperty", "menu&menuType=1&menuId=0" }) {
			// Both pages carry the operation 92 link with the encoded message iSCSI Options
			// Failed.
			String ops = browser.page("axbtmh=" + page);
			assertTrue(ops.contains("msg%253DiSCSI%2BOptions%2BFailed&deviceType=1&deviceId=0&deviceOper=92"), ops);
		}
	}
}
