/*
 * Checks storing, uploading, loading and deleting of configuration and simulator files through the
 * adapter's FireOperations, with the files kept in a configuration directory of the test's own.
 * Each test restarts the RAID server, appends CONFIGFILE_DIRECTORY to the svr.properties that
 * Console wrote, logs in and builds the two logical drives. The tests then list configDir directly
 * to see which files the pages created or removed. Uploads are imitated by writing the temp file
 * and sending the parameters that Worker.readBody produces from a multipart body.
 */
package CaltaVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Store, download, upload, load and delete of configuration and simulator files. */
class FileJobsTest {
	/**
	 * This prefix is shared by every adapter operation here; the caller appends deviceOper, the
	 * param fields and successPage, and a failure lands on error.jsp with msg=Failed.
	 */
	static final String ADAPTER = "axbtmh=FireOperations&deviceType=1&deviceId=0&errorPage=error.jsp%253Fmsg%253DFailed&";

	Path home;
	Path configDir;
	Console browser = new Console();

	@BeforeEach
	void logIn(@TempDir Path dir) throws Exception {
		home = dir;
		Console.startRaidServer(home);
		// a configuration directory of its own, as Advanced Settings sets it
		configDir = Files.createDirectory(home.resolve("config"));
		// The key is added to the file that Console.startRaidServer just wrote, before the console
		// is logged in.
		Files.writeString(home.resolve("svr.properties"), "CONFIGFILE_DIRECTORY=" + configDir + "\n", StandardOpenOption.APPEND);
		browser.logIn();
		browser.autoConfigure();
	}

	/**
	 * Stored files carry generated suffixes, so they are found by prefix. The first name that list
	 * returns with that prefix is used, or null if there is none.
	 */
	String stored(String prefix) {
		for (String name : configDir.toFile().list())
			if (name.startsWith(prefix))
				return name;
		return null;
	}

	String store(String choices) {
		// deviceOper 22 stores files for the server named in param3. param1=1 asks for the
		// configuration and param2=2 for the simulator files.
		return browser.follow(browser.page(ADAPTER + "deviceOper=22&numFields=3&param3=localhost&successPage=storeanddownloadconfig.jsp"
				+ choices));
	}

	@Test
	void storeConfigurationAndSimulatorFilesThenDeleteThem() throws Exception {
		// the simulator files alone: the unchecked configuration box comes as ""
		String page = store("&param2=2");
		// Only simulator files were asked for, so an ADAPTERINFO and an enclosure file must both
		// be linked from the page.
		String info = stored("ADAPTERINFO");
		String enclosure = stored("Adapter0Channel0Enclosure6_");
		assertTrue(page.contains("<a href=\"" + info + "\"") && page.contains("<a href=\"" + enclosure + "\""), page);
		// A SIMRAID0_ file must exist, but there must be no Config0_ file.
		assertTrue(stored("SIMRAID0_") != null && stored("Config0_") == null);
		// the enclosure file that ADAPTERINFO names is the one written, with the fans, power supplies and sensor
		String encFile = Files.readAllLines(configDir.resolve(info)).stream().filter(l -> l.startsWith("ENC_FILE="))
				.findFirst().get().substring(9);
		// "ENC_FILE=" is nine characters, so substring(9) leaves the path, which must be the full
		// path of the enclosure file in configDir.
		assertEquals(configDir.resolve(enclosure).toString(), encFile);
		assertTrue(Files.readString(Path.of(encFile)).contains("[ADAPTER_0_CHANNEL_0_DEVICE_6_TEMPSENSOR_0]"));

		page = store("&param1=1");
		String config = stored("Config0_");
		assertTrue(page.contains("<a href=\"" + config + "\""), page);
		// deviceOper 26 deletes stored files: first the enclosure file named in param2, then the
		// configuration named in param1. In both calls the directory sits one param past numFields
		// (param4 for 3, param5 for 4). ADAPTERINFO is not named and stays.
		browser.page(ADAPTER + "deviceOper=26&numFields=3&param2=" + enclosure + "&param4=" + configDir
				+ "&successPage=storeanddownloadconfig.jsp");
		browser.page(ADAPTER + "deviceOper=26&numFields=4&param1=" + config + "&param5=" + configDir
				+ "&successPage=storeanddownloadconfig.jsp");
		assertTrue(stored("Adapter0") == null && stored("Config0_") == null && stored("ADAPTERINFO") != null);
	}

	@Test
	void uploadLoadAndDeleteConfiguration() throws Exception {
		store("&param1=1");
		// The stored configuration bytes become the content of the uploads below, and deviceOper 2
		// then clears the adapter so that a later load can be seen.
		byte[] saved = Files.readAllBytes(configDir.resolve(stored("Config0_")));
		browser.follow(browser.page(ADAPTER + "deviceOper=2&successPage=AdapterProperty.jsp"));
		assertTrue(Console.text(browser.page("axbtmh=AdapterProperty")).contains("No Logical Drives Found"));

		String upload = browser.page("axbtmh=loadanduploadconfig");
		assertTrue(upload.contains("Please enter a file name with .sav extension"), upload);
		// Each upload writes a temp file into SVR_HOME, as Worker does, and passes fromMultiPart
		// with the original and temp names. Both uploads are accepted, but only the .sav file is
		// offered to load.
		for (String name : new String[] { "mine.sav", "notes.txt" }) {
			Path temp = Files.createTempFile(home, "upload", ".tmp");
			Files.write(temp, saved);
			upload = browser.page("axbtmh=loadanduploadconfig&fromMultiPart=true&bin_file=" + name + "&fileName=" + name
					+ "&tempFileName=" + temp.getFileName());
		}
		// only .sav files are offered to load
		assertTrue(upload.contains("value=\"mine.sav\"") && !upload.contains("value=\"notes.txt\""), upload);

		// deviceOper 23 acts on a file in param4's directory, and the Submit value chooses Load or
		// Delete. Loading mine.sav brings back logical drive 1, and a Load with an empty param1
		// must fail.
		String load = ADAPTER + "deviceOper=23&numFields=3&param4=" + configDir + "&successPage=loadanduploadconfig.jsp&Submit=";
		browser.page(load + "Load&param2=mine.sav");
		assertTrue(Console.text(browser.page("axbtmh=AdapterProperty")).contains("Logical Drive IDs &nbsp;: 1"));
		assertTrue(browser.page(load + "Load&param1=").contains("msg=Failed"));
		browser.page(load + "Delete&param2=mine.sav");
		assertFalse(new File(configDir.toFile(), "mine.sav").exists());
		// a corrupt one: the scan after it finds no adapter and sends the browser to the index page
		Files.write(configDir.resolve("bad.sav"), "(".repeat(3000).getBytes());
		// The corrupt file is loaded and a rescan (deviceType 7) follows. The Scan page is then
		// polled every 200 ms, for up to 100 tries or 20 seconds, until it refreshes to index.
		browser.page(load + "Load&param2=bad.sav");
		browser.page(ADAPTER.replace("deviceType=1", "deviceType=7") + "successPage=AdapterProgress.jsp");
		String scan = "";
		for (int i = 0; i < 100 && !scan.contains("URL=mnrptc?axbtmh=index"); i++) {
			Thread.sleep(200);
			scan = browser.page("axbtmh=Scan&rwtehns=");
		}
		assertTrue(scan.contains("URL=mnrptc?axbtmh=index"), scan);
	}

	@Test
	void uploadSentAgainAfterItsTempFileIsGoneKeepsTheStoredFile() throws Exception {
		// A stored mine.sav exists and the named temp file does not, so the upload must report a
		// failure and leave the stored content unchanged.
		Files.writeString(configDir.resolve("mine.sav"), "stored");
		assertTrue(browser.page("axbtmh=loadanduploadconfig&fromMultiPart=true&bin_file=mine.sav&fileName=mine.sav"
				+ "&tempFileName=gone.tmp").contains("Could not upload file to server"));
		assertEquals("stored", Files.readString(configDir.resolve("mine.sav")));
	}
}
