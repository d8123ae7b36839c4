/*
 * Logs into a freshly started RAID server and walks the enclosure pages. The frame links its tree,
 * and the tree links both storage and property views. The storage view of enclosure 0 on channel 0
 * holds a menu link for each of slots 0 to 3, and the property view shows the seeded temperature
 * and backplane name.
 */
package CaltaVan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The enclosure view, its storage slots and its properties. */
class EnclosureJobsTest {
	@Test
	void enclosureViewStorageAndProperties(@TempDir Path home) throws Exception {
		Console.startRaidServer(home);
		Console browser = new Console();
		browser.logIn();
		assertTrue(browser.page("axbtmh=Enclosure").contains("axbtmh=EnclosureTree"));
		String tree = browser.page("axbtmh=EnclosureTree");
		assertTrue(tree.contains("axbtmh=enclStorage&") && tree.contains("&property=false")
				&& tree.contains("&property=true"), tree);

		String storage = browser.page("axbtmh=enclStorage&chanNum=0&procNum=0&property=false");
		for (int slot = 0; slot < 4; slot++)
			assertTrue(storage.contains("axbtmh=menu&random=") && storage.contains("menuType=2&menuId=" + slot + "&"), storage);
		String properties = Console.text(browser.page("axbtmh=enclStorage&chanNum=0&procNum=0&property=true"));
		assertTrue(properties.contains("Enclosure Temperature 31") && properties.contains("SAF-TE BACKPLANE STANDIN"), properties);
		// an enclosure that is not there
		assertTrue(Console.text(browser.page("axbtmh=enclStorage&chanNum=0&procNum=5&property=false")).contains("No Properties Found"));
		// A non-numeric chanNum, like the missing procNum 5 above, must give the No Properties
		// Found page instead of an error.
		assertTrue(Console.text(browser.page("axbtmh=EnclosureProperty&chanNum=x&procNum=0")).contains("No Properties Found"));
	}
}
