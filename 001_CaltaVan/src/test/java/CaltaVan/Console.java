package CaltaVan;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.PageEngine.PageEngineManager;
import standin.RaidServer;

/**
 * Test fixture: the stand-in RAID server on a free loopback port, seeded from
 * stubs/raidserver.properties, an SVR_HOME whose svr.properties points the console at it, and
 * one browser session that asks the page engine for pages the way server.Worker does.
 */
class Console {
	static final Pattern SESSION = Pattern.compile("abcdqwr=(-?\\d+)");
	static final Pattern REDIRECT = Pattern.compile("location\\.href\\s*=\\s*['\"]mnrptc\\?([^'\"]*)['\"]");

	static RaidServer raidServer;

	String sessionKey;

	/** Starts a stand-in seeded as stubs/raidserver.properties, with each "key=value" applied. */
	static void startRaidServer(Path home, String... seedChanges) throws IOException {
		if (raidServer != null)
			raidServer.stop();
		Properties seed = new Properties();
		try (FileInputStream in = new FileInputStream("../stubs/raidserver.properties")) {
			seed.load(in);
		}
		for (String change : seedChanges)
			seed.setProperty(change.substring(0, change.indexOf('=')), change.substring(change.indexOf('=') + 1));
		raidServer = new RaidServer(seed);
		int port = raidServer.start(0);
		Files.writeString(home.resolve("svr.properties"),
				"PORT=3570\nSTARTSERVERAUTO=false\nRAID_SERVER_NAME=localhost\nRAID_SERVER_PORT=" + port + "\n");
		System.setProperty("SVR_HOME", home.toString());
	}

	/** The page for a raw query "axbtmh=Page&…", in this session. */
	String page(String query) {
		if (sessionKey != null)
			query += "&abcdqwr=" + sessionKey;
		String html = PageEngineManager.getOutputPage(query, "127.0.0.1");
		Matcher m = SESSION.matcher(html);
		if (sessionKey == null && m.find())
			sessionKey = m.group(1);
		return html;
	}

	/** The page's text without tags, blanks folded. */
	static String text(String html) {
		return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	/** Follows the page's script redirect (location.href = 'mnrptc?…') once. */
	String follow(String html) {
		Matcher m = REDIRECT.matcher(html);
		if (!m.find())
			throw new AssertionError("no redirect in " + html);
		return page(m.group(1).replaceAll("&abcdqwr=-?\\d+", ""));
	}

	/**
	 * index, then Open Server with full access and the password: the page that Open Server's
	 * FireOperations leads to (AdapterProgress on success, OpenServer with the error otherwise).
	 */
	String openServer(String password) {
		page("axbtmh=index");
		page("axbtmh=OpenServer&serverIndex=0");
		return follow(page("axbtmh=FireOperations&deviceType=5&param1=true&param2=" + password
				+ "&Submit=Submit&errorPage=OpenServer.jsp%253Fopen%253Dfail%2526serverIndex%253D0"));
	}

	/** Polls the scan frame until it sends the window to Main, and returns Main's frameset. */
	String waitForScan() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			String scan = page("axbtmh=Scan&rwtehns=");
			if (scan.contains("axbtmh=Main"))
				return page("axbtmh=Main");
			Thread.sleep(200);
		}
		throw new AssertionError("the scan did not end");
	}

	/** Logs in with full access, waits for the scan and opens Title, which builds the managers. */
	void logIn() throws InterruptedException {
		openServer("raid");
		waitForScan();
		page("axbtmh=Title");
	}

	/**
	 * The wizard's auto configuration with redundancy, accepted without initializing: on the
	 * seeded drives, RAID 5 on the four 8 GB drives (LD 0) and RAID 1 on the two 17 GB ones (LD 1).
	 */
	void autoConfigure() {
		page("axbtmh=ConfigFirst");
		follow(page("axbtmh=FireOperations&deviceType=4&deviceId=0&deviceOper=6&Submit=Next"));
		follow(page("axbtmh=FireOperations&deviceType=4&deviceId=3&numFields=1&param1=0&Submit=Accept"));
	}
}
