/*
 * Tests the event log of the RAID server and the activity log of an IDE system. The first test
 * points LOGFILE_DIRECTORY in svr.properties at a new directory after startup. It then views and
 * filters the log, saves and clears it through FireOperations posts with the LOG prefix, and
 * finally removes the directory to see saving refused. The second test logs onto an IDE system and
 * checks the failure message on its delete link.
 */
package CaltaVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The RAID server's event log: view with its filters, save and clear. */
class LogJobsTest {
	/**
	 * Error redirects carry msg=LogSavingFailed.; each call appends Save or Clear and its fields.
	 */
	static final String LOG = "axbtmh=FireOperations&deviceType=8&errorPage=error.jsp%253Fmsg%253DLogSavingFailed.&Submit=";

	@Test
	void eventLogFiltersSavesAndClears(@TempDir Path home) throws Exception {
		Console.startRaidServer(home);
		Path logs = Files.createDirectory(home.resolve("logs"));
		// The setting is appended after the server has started, yet the save below writes into
		// this directory.
		Files.writeString(home.resolve("svr.properties"), "LOGFILE_DIRECTORY=" + logs + "\n", StandardOpenOption.APPEND);
		Console browser = new Console();
		browser.logIn();
		assertTrue(Console.text(browser.page("axbtmh=LogData")).contains("Client connected with Full Access"));
		// With error=e and Refresh only error entries are shown, and the client connect entry is
		// not one of them.
		String errorsOnly = Console.text(browser.page("axbtmh=LogData&error=e&Submit=Refresh"));
		assertTrue(errorsOnly.contains("Log Data Time Event") && !errorsOnly.contains("Client connected"), errorsOnly);

		browser.follow(browser.page(LOG + "Save&param1=false"));
		// A single save writes exactly one file, which holds the current log.
		assertEquals(1, logs.toFile().list().length);
		assertTrue(Files.readString(logs.resolve(logs.toFile().list()[0])).contains("Client connected with Full Access"));
		browser.follow(browser.page(LOG + "Clear&param1=false"));
		assertFalse(Console.text(browser.page("axbtmh=LogData")).contains("Client connected"));

		// a log directory that is gone is refused with the page's message
		Files.delete(logs.resolve(logs.toFile().list()[0]));
		// The saved file is deleted first because Files.delete refuses a directory that is not
		// empty.
		Files.delete(logs);
		assertTrue(browser.page(LOG + "Save&param1=false").contains("msg=LogSavingFailed."));
	}

	@Test
	void ideActivityLogNamesTheDeleteFailureInWords(@TempDir Path home) throws Exception {
		// No SCSI adapter and one IDE system with a single drive and no array.
		Console.startRaidServer(home, "adapter.count=0", "ide.count=1", "ide.0.drives=0:0:40960:ST340016A");
		Console browser = new Console();
		browser.page("axbtmh=index");
		browser.page("axbtmh=OpenServer&serverIndex=0");
		browser.follow(browser.page("axbtmh=FireOperations&deviceType=5&param1=true&param2=raid&Submit=Submit"));
		browser.page("axbtmh=Main");
		browser.page("axbtmh=menuleftframe&menuType=0&menuId=99");
		String log = browser.page("axbtmh=IDEGetLogData");
		// Here the delete link's failure message is encoded once and spelled out in words.
		assertTrue(log.contains("msg%3DDelete%2BActivity%2BLog%2BOperation%2BFailed.\""), log);
	}
}
