/*
 * Exercises the configuration wizard through a Console session against a fresh RAID server for
 * each test. The tests cover a custom array and logical drive built step by step, the automatic
 * configuration, refusal of out-of-order steps, a Cancel that leaves no logical drive behind, the
 * drive count shown for later arrays, and refusal when nothing is left. One test skips the pages
 * and calls ConfigLDDefinition directly on the configuration copy of the live adapter, ending with
 * cancelConfiguration. The shared browser field carries the logged-in session between a test's
 * steps.
 */
package CaltaVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import BelveRex.ConfigLDDefinition;
import DalneFen.Adapter;
import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import unnamed.JavaRAID;

/** The configuration wizard, custom and automatic, and the rules its steps rest on. */
class WizardTest {
	/**
	 * Request prefixes for the array step (deviceId=1) and the logical drive step (deviceId=2);
	 * each ends with Submit=, so the button name and its params follow.
	 */
	static final String ARRAY = "axbtmh=FireOperations&deviceType=4&deviceId=1&Submit=";
	static final String LD = "axbtmh=FireOperations&deviceType=4&deviceId=2&Submit=";

	Console browser = new Console();

	/**
	 * Starts the server with any seed changes, logs in, opens ConfigFirst and picks the custom
	 * path; every later step of a custom test relies on this order.
	 */
	void startCustom(Path home, String... seedChanges) throws Exception {
		Console.startRaidServer(home, seedChanges);
		browser.logIn();
		browser.page("axbtmh=ConfigFirst");
		browser.follow(browser.page("axbtmh=FireOperations&deviceType=4&deviceId=0&deviceOper=5&Submit=Next"));
	}

	@Test
	void customConfigurationWritesItsLogicalDrive(@TempDir Path home) throws Exception {
		startCustom(home);
		browser.follow(browser.page(ARRAY + "AddToArray&param1=0&param1=1&param1=2"));
		browser.follow(browser.page(ARRAY + "Accept"));
		String frames = browser.follow(browser.page(ARRAY + "Next"));
		assertTrue(frames.contains("axbtmh=ConfLDDef") && frames.contains("name=\"lddisp_frame\"")
				&& frames.contains("axbtmh=bottomld"), frames);
		assertTrue(browser.page("axbtmh=ConfLDDef").contains("<input type=hidden name=sizeVal0 value=\"16384\" >"));
		// Asks for a size of 20000, above the 16384 offered as sizeVal0, and passes an errorPage
		// carrying the expected message, so the reply is checked for that message.
		String tooBig = browser.page(LD + "Accept&param1=3&param2=5&param3=0&param4=0&param5=1&param6=20000"
				+ "&errorPage=error.jsp%253Fforward%253DConfLDDef.jsp%2526msg%253DIncorrect%252BRAID%252Blevel");
		assertTrue(tooBig.contains("msg=Incorrect+RAID+level"), tooBig);
		browser.follow(browser.page(LD + "Accept&param1=3&param2=5&param3=0&param4=0&param5=1&param6=16384"));
		assertTrue(Console.text(browser.page("axbtmh=NewLDConfig")).contains("LD0:RAID 5"));
		String display = Console.text(browser.follow(browser.page(LD + "Next")));
		assertTrue(display.contains("Configuration Preview"), display);
		browser.follow(browser.page("axbtmh=FireOperations&deviceType=4&deviceId=3&numFields=1&param1=0&Submit=Accept"));
		// A second, separately logged-in session reads the logical configuration, so the accepted
		// drive is checked through a session other than the one that ran the wizard.
		Console other = new Console();
		other.logIn();
		assertTrue(Console.text(other.page("axbtmh=LogicalConfig")).contains("LogicalDrive0 Optimal 0:0 State:Online"));
	}

	@Test
	void autoConfigurationWithoutRedundancy(@TempDir Path home) throws Exception {
		Console.startRaidServer(home);
		browser.logIn();
		browser.page("axbtmh=ConfigFirst");
		String display = Console.text(browser.follow(browser.page(
				"axbtmh=FireOperations&deviceType=4&deviceId=0&deviceOper=7&Submit=Next")));
		assertTrue(display.contains("LD0:RAID 0"), display);
		assertTrue(browser.follow(browser.page("axbtmh=FireOperations&deviceType=4&deviceId=3&numFields=1&param1=1"
				+ "&Submit=Accept")).contains("axbtmh=PhysicalConfig"));
		assertTrue(Console.text(browser.page("axbtmh=LogicalConfig")).contains("LogicalDrive1 Optimal"));
	}

	@Test
	void stepsAreRefusedOutOfOrderAndCancelLeavesTheAdapterAsItWas(@TempDir Path home) throws Exception {
		startCustom(home);
		browser.follow(browser.page(ARRAY + "AddToArray&param1=0&param1=1"));
		assertTrue(browser.follow(browser.page(ARRAY + "Next")).contains("Array Definition:"));
		assertTrue(browser.follow(browser.page(ARRAY + "Cancel")).contains("axbtmh=InitOp"));
		assertFalse(browser.page("axbtmh=LogicalConfig").contains("LogicalDrive"));
		// Re-entering the wizard after Cancel and jumping straight to the logical drive page, with
		// no array defined, sends the session back to index with an error.
		browser.page("axbtmh=ConfigFirst");
		assertTrue(browser.page("axbtmh=ConfLDDef").contains("axbtmh=index&error=yes"));
	}

	@Test
	void laterArraysTakeAsManyDrivesAsTheFirst(@TempDir Path home) throws Exception {
		// Three channels of 16 IDs each, skipping ID 7 on every channel, gives 45 disks, written
		// as channel:id:size:DISK entries.
		StringBuilder disks = new StringBuilder();
		for (int id = 0; id < 48; id++)
			if (id % 16 != 7)
				disks.append(id / 16).append(':').append(id % 16).append(":1024:DISK,");
		startCustom(home, "adapter.0.channels=3", "adapter.0.enclosure=", "adapter.0.disks=" + disks);
		StringBuilder all = new StringBuilder();
		// Maps 0..32 onto the disk IDs above, stepping over 7 on each channel: id 7 gives 7%15=7,
		// not below 7, so 0*16+7+1=8; id 15 gives 1*16+0=16; id 22 gives 1*16+8=24.
		for (int id = 0; id < 33; id++)
			all.append("&param1=").append(id % 15 < 7 ? id / 15 * 16 + id % 15 : id / 15 * 16 + id % 15 + 1);
		// Drops the last of the 33 parameters, so the first array gets 32 drives.
		String add32 = ARRAY + "AddToArray" + all.substring(0, all.lastIndexOf("&"));
		browser.follow(browser.page(add32));
		browser.follow(browser.page(ARRAY + "Undo"));
		// After Undo the same 32-drive add is repeated; 45 disks minus 32 leaves the 13 listed
		// options.
		assertEquals(13, countOptions(browser.follow(browser.page(add32))));
		browser.follow(browser.page(ARRAY + "Accept"));
		// After Accept, a new array with two more drives lists 11 options: 45 minus 32 minus 2.
		assertEquals(11, countOptions(browser.follow(browser.page(ARRAY + "AddToArray&param1=34&param1=35"))));
	}

	@Test
	void theWizardIsRefusedWhenNoDriveOrSpaceIsLeft(@TempDir Path home) throws Exception {
		Console.startRaidServer(home);
		browser.logIn();
		browser.autoConfigure();
		assertTrue(Console.text(browser.page("axbtmh=ConfigFirst")).contains("Configuration is not allowed at this time."));
	}

	static int countOptions(String page) {
		// Counts option tags by splitting on them; a page with none gives 0, because split then
		// returns the whole page as one piece.
		return page.split("<OPTION value=").length - 1;
	}

	@Test
	void ldDefinitionTakesTheSizeNotTheSpanFlag(@TempDir Path home) throws Exception {
		Console.startRaidServer(home);
		browser.logIn();
		// Builds the JavaRAID object for the logged-in session key, so the test can act on the
		// adapter without going through the wizard pages.
		JavaRAID javaraid = new RALMEFENResponse(new RALMEFENRequest("abcdqwr=" + browser.sessionKey), "127.0.0.1")
				.getJavaRAIDObject();
		Adapter live = javaraid.getHTMLAdapter().getAdapter();
		// The array of drives 0 to 2 on channel 0 is built on the object startConfiguration
		// returns; the test ends with cancelConfiguration on the live adapter.
		Adapter clone = live.startConfiguration(new ArrayList());
		clone.startNewArray();
		clone.addPhysicalDrivesToArray((short) 0, new short[] { 0, 1, 2 });
		clone.endNewArray();
		// Seven parameters with the sixth 0 and the seventh 1000; the assertion below expects the
		// size to come from the seventh, times 2048, so 1000 becomes 2048000.
		ArrayList param = new ArrayList(Arrays.asList("3", "5", "0", "0", "1", "0", "1000"));
		assertTrue(new ConfigLDDefinition(javaraid, clone).fireOperations((byte) -1, param, "Accept"));
		assertEquals(1000 * 2048, clone.getLogicalDrive((short) 0).getSize());
		live.cancelConfiguration();
	}
}
