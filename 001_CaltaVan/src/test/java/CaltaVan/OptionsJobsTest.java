/*
 * Tests the advanced settings, the older Options page and firmware flashing. Before each test a
 * server starts in a fresh temporary home and the browser logs in. svrProperties rereads
 * svr.properties so tests can see what a settings post wrote. upload writes data to a temp file in
 * home and names it in the query, as a multipart post arrives, and the uploaded firmware files are
 * then listed, flashed with progress polled through UploadProgress, and deleted.
 */
package CaltaVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Advanced settings, the older Options page and firmware update from an uploaded file. */
class OptionsJobsTest {
	/**
	 * Settings post with param3 fixed to localhost; each test appends the log directory, the home
	 * directories and the port as param1, param2, param4 and param5.
	 */
	static final String SETTINGS = "axbtmh=FireOperations&deviceType=9&Submit=Change"
			+ "&errorPage=error.jsp%253Fmsg%253DSetOptionsFailed&param3=localhost";
	/**
	 * Operation 4 with one field; each call appends Update or Delete and the file name, and a
	 * refusal redirects with msg=Flash+Firmware+Failed.
	 */
	static final String FIRMWARE = "axbtmh=FireOperations&deviceType=10&deviceOper=4&numFields=1"
			+ "&errorPage=error.jsp%253Fmsg%253DFlash%252BFirmware%252BFailed.&Submit=";

	Path home;
	Console browser = new Console();

	@BeforeEach
	void logIn(@TempDir Path dir) throws Exception {
		home = dir;
		Console.startRaidServer(home);
		browser.logIn();
	}

	Properties svrProperties() throws Exception {
		Properties p = new Properties();
		// The file is read anew on each call, so the result matches what the server last wrote.
		try (FileInputStream in = new FileInputStream(home.resolve("svr.properties").toFile())) {
			p.load(in);
		}
		return p;
	}

	/** A file posted to page as server.Worker hands it on: saved in SVR_HOME, named in the query. */
	String upload(String page, String field, String name, byte[] data) throws Exception {
		// The file gets a unique name in home, and only its file name goes into the query.
		Path temp = Files.createTempFile(home, "upload", ".tmp");
		Files.write(temp, data);
		// field is the form field that names the chosen file, param1 on the older page and
		// bin_file on the flash page.
		return browser.page("axbtmh=" + page + "&fromMultiPart=true&" + field + "=" + name + "&fileName=" + name
				+ "&tempFileName=" + temp.getFileName());
	}

	@Test
	void advancedSettingsRewriteSvrProperties() throws Exception {
		assertTrue(browser.follow(browser.page("axbtmh=FireOperations&deviceType=9&deviceOper=1&Submit=Next"))
				.contains("name=advsettings"));
		// The current port, posted back unchanged so the rewrite keeps it.
		String port = svrProperties().getProperty("RAID_SERVER_PORT");
		Path logs = Files.createDirectory(home.resolve("logs"));
		// An SSL_PORT line added by hand must survive the rewrite.
		Files.writeString(home.resolve("svr.properties"), "SSL_PORT=3572\n", StandardOpenOption.APPEND);
		browser.page(SETTINGS + "&param1=" + logs + "&param2=" + home + "&param4=" + port + "&param5=" + home);
		Properties p = svrProperties();
		assertEquals(logs.toString(), p.getProperty("LOGFILE_DIRECTORY"));
		// PORT and STARTSERVERAUTO appear with these values although the post carries neither.
		assertEquals("3570", p.getProperty("PORT"));
		assertEquals("false", p.getProperty("STARTSERVERAUTO"));
		assertEquals("3572", p.getProperty("SSL_PORT"));
		// a port that is not a number is refused and the old one kept
		assertTrue(browser.page(SETTINGS + "&param1=" + logs + "&param2=" + home + "&param4=abc&param5=" + home)
				.contains("msg=SetOptionsFailed"));
		assertEquals(port, svrProperties().getProperty("RAID_SERVER_PORT"));
		// the console still finds its RAID server through the rewritten file
		new Console().logIn();
		// an older file without PORT is refused and left as it was
		Files.writeString(home.resolve("svr.properties"), "RAID_SERVER_PORT=" + port + "\n");
		assertTrue(browser.page(SETTINGS + "&param1=" + logs + "&param2=" + home + "&param4=" + port + "&param5=" + home)
				.contains("msg=SetOptionsFailed"));
		assertEquals(port, svrProperties().getProperty("RAID_SERVER_PORT"));
	}

	@Test
	void olderOptionsPageChangesDirectoriesAndUploadsFirmware() throws Exception {
		String options = browser.page("axbtmh=Options");
		// The page has two forms, one posting settings through FireOperations and one uploading to
		// FlashFirmware.
		assertTrue(options.contains("action=mnrptc?axbtmh=FireOperations&")
				&& options.contains("ACTION=mnrptc?axbtmh=FlashFirmware&"), options);
		String port = svrProperties().getProperty("RAID_SERVER_PORT");
		assertTrue(options.contains("name=\"param4\" value=\"" + port + "\""), options);
		Path logs = Files.createDirectory(home.resolve("logs"));
		// The same settings fields as the advanced page, sent without the SETTINGS prefix's error
		// page.
		browser.page("axbtmh=FireOperations&deviceType=9&Submit=Change&param1=" + logs + "&param2=" + home
				+ "&param3=localhost&param4=" + port + "&param5=" + home);
		assertEquals(logs.toString(), svrProperties().getProperty("LOGFILE_DIRECTORY"));
		assertEquals(port, svrProperties().getProperty("RAID_SERVER_PORT"));
		assertTrue(upload("FlashFirmware", "param1", "new.rom", "firmware".getBytes()).contains("NAME=param1 value=\"new.rom\""));
	}

	@Test
	void flashFirmwareWithoutAnAdapterGoesBackToIndex() {
		Console fresh = new Console();
		fresh.page("axbtmh=index");
		// With no adapter opened, the page sends the browser back to index with error=yes.
		assertTrue(fresh.page("axbtmh=FlashFirmware").contains("axbtmh=index&error=yes"));
	}

	@Test
	void flashFirmwareFromAnUploadedFileThenDeleteIt() throws Exception {
		// Operation 2 of the settings wizard leads to the firmware flash pages.
		browser.follow(browser.page("axbtmh=FireOperations&deviceType=9&deviceOper=2&Submit=Next"));
		assertTrue(browser.page("axbtmh=FlashMain").contains("name=\"GET_DOWNLOAD\""));
		// 1250 repeats of the 8-byte text make 10000 bytes.
		assertTrue(upload("FlashFirmware", "bin_file", "fw.rom", "firmware".repeat(1250).getBytes()).contains("NAME=param1 value=\"fw.rom\""));
		// nothing chosen is refused, and the firmware page still opens
		assertTrue(browser.page(FIRMWARE + "Update").contains("msg=Flash+Firmware+Failed."));
		assertTrue(browser.page("axbtmh=FlashFirmware").contains("NAME=param1 value=\"fw.rom\""));

		// Once a file is named, Update leads to the progress page; the loop below polls up to 50
		// times at 100 ms until flashFinish is true.
		assertTrue(browser.page(FIRMWARE + "Update&param1=fw.rom").contains("axbtmh=fwupdateprogress"));
		String progress = "";
		for (int i = 0; i < 50 && !progress.contains("name=\"flashFinish\" value=\"true\""); i++) {
			Thread.sleep(100);
			progress = browser.page("axbtmh=UploadProgress&mode=flash");
		}
		// 10000 bytes go to the adapter as three 4 KB blocks
		assertTrue(progress.contains("name=\"transferFinish\" value=\"true\"") && progress.contains("name=\"downProg\" value=\"12\""),
				progress);
		// findFlashStatus=true reports the result of the finished flash.
		assertTrue(browser.page("axbtmh=FlashFirmware&findFlashStatus=true").contains("Flash Firmware Success."));

		// Deleting the only uploaded file leaves the list empty.
		browser.page(FIRMWARE + "Delete&param1=fw.rom");
		assertTrue(Console.text(browser.page("axbtmh=FlashFirmware")).contains("No firmware files currently available"));
	}
}
