/*
 * Renders the physical drive property page under page slot 10, with the same guard, Back link and
 * helpers as the array and controller pages. It reads the property table for device type 2 and
 * titles the table with the drive's location value. It prints whichever of the twelve listed
 * properties the table holds. It then offers the menu that getMenuList gives for type 2 and the
 * drive's own id.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.IDERAIDPages.IDEPhysicalDriveManager;

import unnamed.JavaRAID;

/**
 * The properties of the IDE physical drive that the last FireOperations named, with the
 * operations its state allows and a Back link to the configuration view.
 */
public class IDEPhysicalProperty implements AMIServletInterface {
	private String text = null;
	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Physical Drive Property");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("</HEAD>");
		int currentPage = 10;
		// A refused page or unready objects send the top window to index.jsp?error=yes.
		if (!javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
				|| !javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)) {
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("   top.location.href = \"");
			outBuffer.append(response.encodeURL("index.jsp?error=yes"));
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
			return;
		}
		javaraid.getPageEnforcer().setCurrentPage(currentPage);
		outBuffer.append("<body bgcolor=");
		text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		outBuffer.append(text);
		outBuffer.append(">");
		// The Back link is written before the lookup, so the way back is there even when no
		// properties are found.
		IDEControllerProperty.appendBackLink(javaraid, response, outBuffer);

		Hashtable hash = javaraid.getOperationsManager().getPropertyHash(2);
		if (hash == null) {
			outBuffer.append("<font color = red size =5>");
			outBuffer.append("No properties found ");
			outBuffer.append("</font>");
		} else {
			outBuffer.append("<table border=1 cellspacing=0 cellpadding=2>");
			outBuffer.append("<tr bgcolor=\"#28628E\"><td colspan=2><font color=white><b>");
			// The title row uses the location entry rather than the device id.
			outBuffer.append(hash.get(IDEPhysicalDriveManager.KEY_LOCATION));
			outBuffer.append("</b></font></td></tr>");
			// labels and keys run in parallel, twelve each. appendRows walks the keys and takes
			// the label at the same index, so a row added to one array must be added at the same
			// place in the other.
			String[] labels = {"Model", "Firmware", "Serial Number", "Size", "State", "Array", "Transfer Mode", "SMART Status",
				"Read Cache", "Write Cache", "Errors", "Rebuild Progress"};
			Integer[] keys = {IDEPhysicalDriveManager.KEY_MODEL, IDEPhysicalDriveManager.KEY_FIRMWARE, IDEPhysicalDriveManager.KEY_SERIAL,
				IDEPhysicalDriveManager.KEY_SIZE, IDEPhysicalDriveManager.KEY_STATE, IDEPhysicalDriveManager.KEY_ARRAY,
				IDEPhysicalDriveManager.KEY_TRANSFER_MODE, IDEPhysicalDriveManager.KEY_SMART, IDEPhysicalDriveManager.KEY_READ_CACHE,
				IDEPhysicalDriveManager.KEY_WRITE_CACHE, IDEPhysicalDriveManager.KEY_ERRORS, IDEPhysicalDriveManager.KEY_PROGRESS};
			IDEControllerProperty.appendRows(labels, keys, hash, outBuffer);
			outBuffer.append("</table>");
			// The id comes from the property table, so the operations listed belong to the drive
			// shown; getMenuList also receives this page's name.
			int deviceID = ((Integer) hash.get(IDEPhysicalDriveManager.KEY_DEVICE_ID)).intValue();
			ArrayList menuList = javaraid.getOperationsManager().getMenuList(2, deviceID, "IDEPhysicalProperty.jsp");
			IDEControllerProperty.appendOperations(menuList, response, outBuffer);
		}
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
}
