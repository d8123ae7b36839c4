package RALMEFEN;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class RALMEFENResponseTest {

	@Test
	void encodeURLTurnsJspLinkIntoServletLink() {
		RALMEFENResponse response = new RALMEFENResponse(new RALMEFENRequest("axbtmh=index"), "127.0.0.1");
		response.getJavaRAIDObject();
		String url = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> response.encodeURL("index.jsp?error=yes"));
		assertTrue(url.startsWith("mnrptc?axbtmh=index&error=yes&abcdqwr="), url);
	}
}
