/*
 * Builds the progress page under page slot 10 of the page enforcer. Once the enforcer allows the
 * page and marks it current, the page reads the root object manager's progress list. Each entry is
 * a four-element list: device, operation, Integer percent and image path. The head stays open past
 * the check so that the refresh tag can join it only when the list has entries. An empty list
 * gives a plain message and no reload, which ends the polling.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import unnamed.JavaRAID;

/**
 * The progress of the operations running on the IDE RAID system (rebuild, check consistency,
 * initialize), one bar each. While any runs, the page reloads itself every 5 seconds.
 */
public class IDEDeviceProgress implements AMIServletInterface {
	/**
	 * Both fields are set again on every call; text only holds the background colour before it is
	 * appended.
	 */
	private String text = null;
	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Device Progress");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		int currentPage = 10;
		// A refused page or unready objects send the top window to index.jsp?error=yes.
		if (!javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
				|| !javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)) {
			// The head is closed here for the refused case alone, since the normal path must keep
			// it open for the optional refresh tag.
			outBuffer.append("</HEAD>");
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("   top.location.href = \"");
			outBuffer.append(response.encodeURL("index.jsp?error=yes"));
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
			return;
		}
		javaraid.getPageEnforcer().setCurrentPage(currentPage);
		ArrayList progress = javaraid.getRootObjectMgr().getProgressList();
		if (!progress.isEmpty()) {
			outBuffer.append("<META HTTP-EQUIV=\"Refresh\" CONTENT=\"5; URL=");
			// The random value makes every reload URL differ from the one before it.
			outBuffer.append(response.encodeURL("IDEDeviceProgress.jsp?random=" + JavaRAID.getNextRandom()));
			outBuffer.append("\">");
		}
		outBuffer.append("</HEAD>");
		outBuffer.append("<body bgcolor=");
		text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		outBuffer.append(text);
		outBuffer.append(">");
		if (progress.isEmpty()) {
			outBuffer.append("<font color=red size=4>");
			outBuffer.append("No ongoing operation for progress");
			outBuffer.append("</font>");
		} else {
			outBuffer.append("<table border=1 cellspacing=0 cellpadding=2>");
			outBuffer.append("<tr bgcolor=\"#28628E\"><td><font color=white><b>Device</b></font></td>");
			outBuffer.append("<td><font color=white><b>Operation</b></font></td>");
			outBuffer.append("<td><font color=white><b>Progress</b></font></td></tr>");
			for (int i = 0; i < progress.size(); i++) {
				// device, operation, percent, image
				ArrayList entry = (ArrayList) progress.get(i);
				int percent = ((Integer) entry.get(2)).intValue();
				outBuffer.append("<tr><td>");
				outBuffer.append(entry.get(0));
				outBuffer.append("</td><td><img src=\"");
				outBuffer.append(entry.get(3));
				outBuffer.append("\" border=0> ");
				outBuffer.append(entry.get(1));
				outBuffer.append("</td><td nowrap><table width=200 border=0 cellspacing=0 cellpadding=0><tr>");
				// The inner table is 200 pixels wide, so the blue cell takes 2 pixels per percent:
				// 37 % gives width=74 and leaves 126 for the empty cell beside it.
				outBuffer.append("<td width=" + (2 * percent) + " bgcolor=blue></td><td></td></tr></table>");
				outBuffer.append(percent + " %");
				outBuffer.append("</td></tr>");
			}
			outBuffer.append("</table>");
		}
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
}
