/*
 * Renders the array property page under page slot 10, the same slot the controller and physical
 * drive property pages use. It takes the property table for device type 3 from the operations
 * manager and prints the rows present in it through IDEControllerProperty.appendRows. It then adds
 * one row per member drive. Finally it asks getMenuList for the same type and the array's id and
 * hands that list to appendOperations, which drops its first and last entries.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.IDERAIDPages.IDELogicalDriveManager;

import unnamed.JavaRAID;

/**
 * The properties of the IDE array that the last FireOperations named, its member drives, the
 * operations its state allows and a Back link to the configuration view.
 */
public class IDELogicalDriveProperty implements AMIServletInterface {
	private String text = null;
	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Array Property");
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
		// The Back link is written before the property lookup, so it appears even when no
		// properties are found.
		IDEControllerProperty.appendBackLink(javaraid, response, outBuffer);

		Hashtable hash = javaraid.getOperationsManager().getPropertyHash(3);
		if (hash == null) {
			outBuffer.append("<font color = red size =5>");
			outBuffer.append("No properties found ");
			outBuffer.append("</font>");
		} else {
			outBuffer.append("<table border=1 cellspacing=0 cellpadding=2>");
			outBuffer.append("<tr bgcolor=\"#28628E\"><td colspan=2><font color=white><b>");
			outBuffer.append("Array " + hash.get(IDELogicalDriveManager.KEY_DEVICE_ID));
			outBuffer.append("</b></font></td></tr>");
			String[] labels = {"RAID Level", "Status", "Size", "Operation", "Progress"};
			Integer[] keys = {IDELogicalDriveManager.KEY_LEVEL, IDELogicalDriveManager.KEY_STATUS, IDELogicalDriveManager.KEY_SIZE,
				IDELogicalDriveManager.KEY_OPERATION, IDELogicalDriveManager.KEY_PROGRESS};
			// labels and keys are parallel: position i of one names position i of the other, so
			// both arrays must keep the same order and length.
			IDEControllerProperty.appendRows(labels, keys, hash, outBuffer);
			// Only the first member row carries the "Drives" label and later rows leave it blank,
			// so three members give one labelled row and two rows under it.
			ArrayList members = (ArrayList) hash.get(IDELogicalDriveManager.KEY_MEMBERS);
			for (int i = 0; i < members.size(); i++) {
				outBuffer.append("<tr><td><font color=blue><b>");
				outBuffer.append(i == 0 ? "Drives" : "");
				outBuffer.append("</b></font></td><td>");
				outBuffer.append(members.get(i));
				outBuffer.append("</td></tr>");
			}
			outBuffer.append("</table>");
			// The id comes from the property table rather than the request, so the operations
			// offered are those of the array shown.
			int deviceID = ((Integer) hash.get(IDELogicalDriveManager.KEY_DEVICE_ID)).intValue();
			ArrayList menuList = javaraid.getOperationsManager().getMenuList(3, deviceID, "IDELogicalDriveProperty.jsp");
			IDEControllerProperty.appendOperations(menuList, response, outBuffer);
		}
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
}
