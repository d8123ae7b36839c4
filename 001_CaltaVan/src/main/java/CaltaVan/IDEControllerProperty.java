package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.IDERAIDPages.IDEControllerManager;

import unnamed.JavaRAID;

/**
 * The properties of the IDE controller that the last FireOperations named, with its operations
 * and a Back link to the configuration view. The other IDE property pages share its helpers.
 */
public class IDEControllerProperty implements AMIServletInterface {
	private String text = null;
	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Controller Property");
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
		appendBackLink(javaraid, response, outBuffer);

		Hashtable hash = javaraid.getOperationsManager().getPropertyHash(1);
		if (hash == null) {
			outBuffer.append("<font color = red size =5>");
			outBuffer.append("No properties found ");
			outBuffer.append("</font>");
		} else {
			outBuffer.append("<table border=1 cellspacing=0 cellpadding=2>");
			outBuffer.append("<tr bgcolor=\"#28628E\"><td colspan=2><font color=white><b>");
			outBuffer.append("Controller " + hash.get(IDEControllerManager.KEY_DEVICE_ID));
			outBuffer.append("</b></font></td></tr>");
			String[] labels = {"Product", "BIOS Version", "Channels", "Drives", "Arrays", "Alarm"};
			Integer[] keys = {IDEControllerManager.KEY_PRODUCT, IDEControllerManager.KEY_BIOS, IDEControllerManager.KEY_CHANNELS,
				IDEControllerManager.KEY_DRIVES, IDEControllerManager.KEY_ARRAYS, IDEControllerManager.KEY_ALARM};
			appendRows(labels, keys, hash, outBuffer);
			outBuffer.append("</table>");
			int deviceID = ((Integer) hash.get(IDEControllerManager.KEY_DEVICE_ID)).intValue();
			appendOperations(javaraid.getOperationsManager().getMenuList(1, deviceID, "IDEControllerProperty.jsp"), response, outBuffer);
		}
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}

	/**
	 * The Back link of the property pages: the general menu's configuration view entry.
	 */
	static void appendBackLink(JavaRAID javaraid, RALMEFENResponse response, StringBuffer outBuffer) {
		ArrayList menuItem = javaraid.getOperationsManager().getMenuInformationForIndex(4);
		outBuffer.append("<p align=right><a href=\"");
		outBuffer.append(response.encodeURL((String) menuItem.get(1)));
		outBuffer.append("\" TARGET=\"");
		outBuffer.append(menuItem.get(2));
		outBuffer.append("\"><font color=blue><b> Back </b></font></a></p>");
	}

	/**
	 * One table row per label whose key is in the table.
	 */
	static void appendRows(String[] labels, Integer[] keys, Hashtable hash, StringBuffer outBuffer) {
		for (int i = 0; i < keys.length; i++) {
			if (hash.get(keys[i]) == null)
				continue;
			outBuffer.append("<tr><td><font color=blue><b>");
			outBuffer.append(labels[i]);
			outBuffer.append("</b></font></td><td>");
			outBuffer.append(hash.get(keys[i]));
			outBuffer.append("</td></tr>");
		}
	}

	/**
	 * The operations of a device menu as links; its first entry (the header) and its last (the
	 * Properties entry) are left out. An entry with a fourth element asks that question first.
	 */
	static void appendOperations(ArrayList menuList, RALMEFENResponse response, StringBuffer outBuffer) {
		outBuffer.append("<br><b>Operations</b>");
		if (menuList == null)
			return;
		for (int i = 1; i < menuList.size() - 1; i++) {
			ArrayList menuItem = (ArrayList) menuList.get(i);
			outBuffer.append("<div><a href=\"");
			outBuffer.append(response.encodeURL((String) menuItem.get(1)));
			outBuffer.append("\" TARGET=\"");
			outBuffer.append(menuItem.get(2));
			outBuffer.append("\"");
			if (menuItem.size() == 4) {
				outBuffer.append(" onClick=\"return confirm('");
				outBuffer.append(menuItem.get(3));
				outBuffer.append("')\"");
			}
			outBuffer.append("><font color=blue>");
			outBuffer.append(menuItem.get(0));
			outBuffer.append("</font></a></div>");
		}
	}
}
