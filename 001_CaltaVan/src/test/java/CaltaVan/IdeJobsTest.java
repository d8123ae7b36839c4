/*
 * Exercises the web console's IDE RAID pages with a Console browser against a RAID server started
 * in a fresh temporary home before each test. Each test logs in through logIn. It then runs
 * operations through fire, which posts a FireOperations query and returns either the followed
 * success page as plain text or the word Refused when the server redirected to the error page.
 * drive and array wrap fire for one physical drive and for array 0. All calls in a test share one
 * browser session and one server, so each step depends on the state the earlier steps left.
 */
package CaltaVan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.JavaRAID;

/**
 * The IDE RAID system's jobs: its tree and properties, drive and array operations with their
 * progress, the backplane, the activity log, the options and the BIOS flash. The stand-in holds
 * one IDE system (four drives, drives 0 and 1 in a RAID 1) and, unless a test says otherwise, no
 * SCSI adapter.
 */
class IdeJobsTest {
	/**
	 * Prefix of every fire request. Its errorPage value is percent-encoded twice and decodes to
	 * error.jsp?msg=Refused, so a refused operation redirects to a URL holding msg=Refused, the
	 * marker fire checks for.
	 */
	static final String FO = "axbtmh=FireOperations&errorPage=error.jsp%253Fmsg%253DRefused";
	/**
	 * JUnit builds a new instance for each test, so each test starts with its own session; a test
	 * may replace the browser to log in afresh.
	 */
	Console browser = new Console();
	Path home;

	/** The stand-in with the IDE system after the given number of SCSI adapters. */
	void startRaidServer(int scsiAdapters) throws Exception {
		// Drive entries read channel:position:size:model, where the first number picks the primary
		// or secondary channel and the second picks master or slave, as the tree assertions show.
		// Background operations end after operation.seconds, which is why the rebuild test waits
		// 2100 ms.
		Console.startRaidServer(home, "adapter.count=" + scsiAdapters, "ide.count=1", "operation.seconds=2",
				"ide.0.drives=0:0:40960:ST340016A,0:1:40960:ST340016A,1:0:40960:ST340016A,1:1:40960:IC35L040AVVN",
				"ide.0.arrays=raid1:0+1");
	}

	@BeforeEach
	void startRaidServer(@TempDir Path home) throws Exception {
		this.home = home;
		// Without a SCSI adapter, logIn's server 0 session leads to the IDE system; the adapter
		// test restarts the server with startRaidServer(1).
		startRaidServer(0);
	}

	/** Logs in onto the IDE system, full access or view only; returns the general menu. */
	String logIn(boolean full) {
		// The index page and OpenServer must come first so that the deviceType=5 post belongs to
		// an opened server session.
		browser.page("axbtmh=index");
		browser.page("axbtmh=OpenServer&serverIndex=0");
		// param1 carries the access mode: true is full access, false is view only.
		String progress = browser.follow(browser.page("axbtmh=FireOperations&deviceType=5&param1=" + full + "&param2=raid&Submit=Submit"));
		// The followed progress page must lead to Main, otherwise the login failed; the assertion
		// then prints that page.
		assertTrue(progress.contains("axbtmh=Main"), progress);
		browser.page("axbtmh=Main");
		// Every test loads this general menu before it reads any IDE page.
		return browser.page("axbtmh=menuleftframe&menuType=0&menuId=99");
	}

	/** A FireOperations request; the page it leads to, or "Refused" when it went to the error page. */
	String fire(String query) {
		String next = browser.page(FO + "&" + query);
		// The error redirect is checked before anything is followed. For example, drive(0, 5)
		// returns exactly "Refused", while a success returns the followed page reduced by
		// Console.text, so callers match plain text such as "State failed".
		return next.contains("msg=Refused") ? "Refused" : Console.text(browser.follow(next));
	}

	String drive(int id, int oper) {
		// Operation oper on physical drive id; the tests use oper 99 to read its properties
		// without a change.
		return fire("deviceType=2&successPage=IDEPhysicalProperty.jsp&deviceId=" + id + "&deviceOper=" + oper);
	}

	String array(int oper, String params) {
		// params is appended verbatim, so it must start with & or be empty.
		return fire("deviceType=3&successPage=IDELogicalDriveProperty.jsp&deviceId=0&deviceOper=" + oper + params);
	}

	@Test
	void selectAdapterLeadsToTheTreeAndPropertiesOfTheIdeSystem() throws Exception {
		// With one SCSI adapter ahead of it, the IDE system is listed as system 1 and is chosen
		// with deviceId=1.
		startRaidServer(1);
		browser.openServer("raid");
		browser.waitForScan();
		browser.page("axbtmh=Title");
		assertTrue(browser.page("axbtmh=SelectAdapter").contains("IDE RAID System 1"));
		browser.follow(browser.page("axbtmh=FireOperations&deviceType=6&deviceId=1&successPage=AdapterProgress.jsp"));
		browser.page("axbtmh=Main");
		String menu = browser.page("axbtmh=menuleftframe&menuType=0&menuId=99");
		assertTrue(menu.contains("axbtmh=IDEDeviceProgress") && menu.contains("axbtmh=IDEOptions"), menu);
		String tree = Console.text(browser.page("axbtmh=PhysicalConfig"));
		// Drive 0 is an array member and online, drive 2 is outside the array and ready, and drive
		// 3 has the other model.
		assertTrue(tree.contains("IDE Raid System 1 Controller 0 Primary Channel 0:Primary Master State:online Type:Disk Model:ST340016A")
				&& tree.contains("Secondary Channel 0:Secondary Master State:ready") && tree.contains("Model:IC35L040AVVN"), tree);
		String arrays = Console.text(browser.page("axbtmh=LogicalConfig"));
		assertTrue(arrays.contains("Array 0 RAID 1 online 40960 MB 0:Primary Master"), arrays);
		String controller = fire("deviceType=1&deviceId=0&deviceOper=99&successPage=IDEControllerProperty.jsp");
		assertTrue(controller.contains("Product Stand-in IDE RAID BIOS Version 1.00 Channels 2 Drives 4 Arrays 1"), controller);
		assertTrue(drive(3, 99).contains("Secondary Slave Model IC35L040AVVN"));
		assertTrue(array(99, "").contains("Drives Controller 0 Primary Master ST340016A online"));
	}

	@Test
	void driveFailOnlineRebuildWithProgressAndHotSpare() throws Exception {
		logIn(true);
		// Operation 3 fails a member, which leaves the RAID 1 array critical; operation 4 brings
		// the member back online.
		assertTrue(drive(1, 3).contains("State failed"));
		assertTrue(array(99, "").contains("Status critical"));
		assertTrue(drive(1, 4).contains("State online"));
		// The drive is failed again so that operation 1 can start a rebuild, which
		// IDEDeviceProgress lists while it runs.
		drive(1, 3);
		assertTrue(drive(1, 1).contains("State rebuild"));
		String progress = Console.text(browser.page("axbtmh=IDEDeviceProgress"));
		assertTrue(progress.contains("Array 0, Controller 0 Primary Slave Rebuild"), progress);
		// This is just over the 2 s operation time, so the rebuild has ended and the drive reads
		// online again.
		Thread.sleep(2100);
		assertTrue(drive(1, 99).contains("State online"));
		assertTrue(browser.page("axbtmh=IDEDeviceProgress").contains("No ongoing operation"));
		// Only drive 2, which is outside the array, can become a hot spare; it then shows in the
		// spare pool.
		assertTrue(drive(2, 5).contains("State hotspare"));
		assertTrue(Console.text(browser.page("axbtmh=LogicalConfig")).contains("Spare Drive Pool 0:Secondary Master State:hotspare"));
		// a member is no hot spare: its menu leaves it out, and a posted one is refused
		assertFalse(browser.page("axbtmh=menu&menuType=2&menuId=0").contains("Make Hotspare"));
		assertTrue(drive(0, 5).equals("Refused"));
		assertTrue(drive(0, 1).equals("Refused"));
	}

	@Test
	void arrayInitializeFastAndFullAndCheckConsistencyWithAborts() throws Exception {
		logIn(true);
		// Operation 69 opens the initialize parameter form, whose successPage carries its own
		// query in encoded form; the form posts deviceOper 5 and offers a Full choice.
		String init = browser.follow(browser.page(FO + "&deviceType=3&deviceId=0&deviceOper=69"
				+ "&successPage=IDEGetInitializeParam.jsp%253FdeviceType%253D3%2526deviceId%253D0%2526deviceOper%253D5"));
		assertTrue(init.contains("name=\"deviceOper\" value=\"5\"") && init.contains(" Full"), init);
		// param1=2 starts a full initialize, which is still running when read back. Operation 6
		// aborts it, and a second abort, with nothing running, is refused.
		assertTrue(array(5, "&numFields=2&param1=2").contains("Operation Initialize Progress"));
		assertTrue(Console.text(browser.page("axbtmh=IDEDeviceProgress")).contains("Array 0 Initialize"));
		assertTrue(array(6, "").contains("Operation None"));
		assertTrue(array(6, "").equals("Refused"));
		// param1=1 is the fast initialize: within 500 ms no operation is left, and the log calls
		// it fast.
		array(5, "&numFields=2&param1=1");
		Thread.sleep(500);
		assertTrue(array(99, "").contains("Operation None"));
		assertTrue(browser.page("axbtmh=IDEGetLogData").contains("Initialize (fast) started on Array 0"));
		// Operation 0 with these fields starts a consistency check and operation 2 aborts it; a
		// second abort is refused, as with the initialize.
		assertTrue(array(0, "&numFields=2&param1=partition&param2=stop").contains("Operation Check Consistency"));
		assertTrue(array(2, "").contains("Operation None"));
		assertTrue(array(2, "").equals("Refused"));
	}

	@Test
	void backPlaneDataAlarmOffAndClearLog() {
		logIn(true);
		assertTrue(browser.page("axbtmh=IDEBackPlane").contains("axbtmh=IDEBackPlaneLog"));
		String data = Console.text(browser.page("axbtmh=IDEBackPlaneData"));
		// The alarm can be turned off once. Afterwards the data page no longer offers SetAlarmOff,
		// a repeated post is refused, and the backplane log records the change.
		assertTrue(data.contains("Alarm option Available Fan Speed 3200 RPM Temperature 95"), data);
		String alarmOff = "deviceType=8&Submit=SetAlarmOff&successPage=IDEBackPlaneData.jsp";
		assertTrue(fire(alarmOff).contains("Alarm option Not Available"));
		assertFalse(browser.page("axbtmh=IDEBackPlaneData").contains("SetAlarmOff"));
		assertTrue(fire(alarmOff).equals("Refused"));
		assertTrue(browser.page("axbtmh=IDEBackPlaneLog").contains("Alarm turned off"));
		assertTrue(fire("deviceType=8&Submit=ClearLog&successPage=IDEBackPlaneLog.jsp").contains("No BackPlane Log found"));
	}

	@Test
	void activityLogViewAndDeleteButNotInViewOnlyMode() {
		// In a view-only session the activity log is shown without its delete control, and a
		// posted delete is refused.
		logIn(false);
		String log = browser.page("axbtmh=IDEGetLogData");
		assertTrue(log.contains("IDE RAID system started") && !log.contains("DeleteActivityLog\""), log);
		assertTrue(fire("deviceType=8&Submit=DeleteActivityLog&successPage=IDEGetLogData.jsp").equals("Refused"));
		// A new Console gives a new session, so the full-access login does not reuse the view-only
		// one.
		browser = new Console();
		logIn(true);
		assertTrue(fire("deviceType=8&Submit=DeleteActivityLog&successPage=IDEGetLogData.jsp").contains("No Log Data found"));
	}

	@Test
	void optionsAreSavedWithinTheirRanges() {
		logIn(true);
		String options = browser.page("axbtmh=IDEOptions");
		assertTrue(options.contains("value=\"1024\" selected") && options.contains("value=\"5\" selected"), options);
		// param3 and param6 are left out of the nine fields. param9 is appended by each call, so
		// the same request carries either the accepted 30 or the refused 0.
		String save = "deviceType=16&numFields=9&param1=1&param2=0&param4=1&param5=0&param7=2048&param8=1&Submit=Save"
				+ "&successPage=IDEOptions.jsp&param9=";
		fire(save + "30");
		options = browser.page("axbtmh=IDEOptions");
		assertTrue(options.contains("value=\"2048\" selected") && options.contains("value=\"30\" selected")
				&& options.contains("name=\"param4\" value=\"1\" checked"), options);
		assertTrue(fire(save + "0").equals("Refused"));
	}

	@Test
	void flashBiosFromAnUploadedFileButNotFromAnEmptyUpload() throws Exception {
		logIn(true);
		// Captures the query of the Flash BIOS link on the controller property page.
		Matcher link = Pattern.compile("href=\"mnrptc\\?([^\"]*)\"[^>]*><font color=blue>Flash BIOS")
				.matcher(browser.follow(browser.page(FO + "&deviceType=1&deviceId=0&deviceOper=99&successPage=IDEControllerProperty.jsp")));
		assertTrue(link.find());
		// Any abcdqwr parameter, with its number positive or negative, is removed from the
		// captured query before the form is requested.
		String form = browser.follow(browser.page(link.group(1).replaceAll("&abcdqwr=-?\\d+", "")));
		assertTrue(form.contains("NAME=\"attachedfile\"") && form.contains("name=\"deviceOper\" value=\"0\""), form);
		// the form's fields as server.Worker hands on a multipart post, the file saved in SVR_HOME
		Matcher success = Pattern.compile("name=\"successPage\" value=(\\S+) ").matcher(form);
		Matcher error = Pattern.compile("name=\"errorPage\" value=\"([^\"]*)\"").matcher(form);
		assertTrue(success.find() && error.find());
		String post = "axbtmh=FireOperations&successPage=" + JavaRAID.encode(success.group(1)) + "&errorPage="
				+ JavaRAID.encode(error.group(1)) + "&deviceType=1&deviceId=0&deviceOper=0&Submit=Submit&attachedfile=";
		byte[] image = new byte[9000];
		// The 17 characters of the version text plus the terminating NUL make the 18 bytes copied
		// at offset 5000 of the 9000-byte image; the log later reports the image as 3 blocks.
		System.arraycopy("BIOS Version 2.05\0".getBytes(), 0, image, 5000, 18);
		Files.write(home.resolve("upload1.tmp"), image);
		// The post names the saved temp file. The reply leads to InitOp, the temp file is removed,
		// and the controller then reports version 2.05 taken from the image.
		assertTrue(browser.page(post + "bios.bin&fileName=bios.bin&tempFileName=upload1.tmp").contains("axbtmh=InitOp"));
		assertFalse(Files.exists(home.resolve("upload1.tmp")));
		assertTrue(fire("deviceType=1&deviceId=0&deviceOper=99&successPage=IDEControllerProperty.jsp").contains("BIOS Version 2.05"));
		assertTrue(browser.page("axbtmh=IDEGetLogData").contains("BIOS flashed from 3 blocks (9000 bytes), version 2.05"));
		// no file chosen, or an empty one: the flash failed
		Files.write(home.resolve("upload2.tmp"), new byte[0]);
		// An empty upload fails and its temp file is still removed; a post with no file at all
		// fails with its own message.
		assertTrue(browser.page(post + "empty.bin&fileName=empty.bin&tempFileName=upload2.tmp").contains("failed"));
		assertFalse(Files.exists(home.resolve("upload2.tmp")));
		assertTrue(Console.text(browser.follow(browser.page(post))).contains("Flash BIOS operation failed"));
	}
}
