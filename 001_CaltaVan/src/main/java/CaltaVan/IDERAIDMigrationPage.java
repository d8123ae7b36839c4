/*
 * Builds the RAID migration page under page slot 10. It reads the controller id from the request
 * and asks the operations manager for the migration options, a table from array id to a list of
 * Integer RAID levels. It writes one form per array in that table. Each form returns to the
 * configuration view on success, and on failure goes to error.jsp with a forward to that view.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.JavaRAID;

/**
 * RAID migration of the controller named by deviceId: one form per array that can migrate now,
 * with the RAID levels it can take, posted to FireOperations as the controller operation 1 with
 * param1 the array and param2 the level; the configuration view then shows the array's new level.
 */
public class IDERAIDMigrationPage implements AMIServletInterface {
	private String text = null;
	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" RAID Migration");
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
		IDEControllerProperty.appendBackLink(javaraid, response, outBuffer);
		// A missing or non-numeric deviceId makes parseInt throw; the catch keeps the default 0,
		// so controller 0 is asked instead.
		int controllerId = 0;
		try {
			controllerId = Integer.parseInt(request.getParameter("deviceId"));
		} catch (Exception e) {
		}
		Hashtable migrations = javaraid.getOperationsManager().getRAIDMigrationOptions(controllerId);
		if (migrations == null || migrations.isEmpty()) {
			outBuffer.append("<font color=red size=4>");
			outBuffer.append("No array can be migrated now");
			outBuffer.append("</font>");
			// The empty table lets the loop below run zero times, so the page still closes its
			// body and html tags after the message.
			migrations = new Hashtable();
		}
		// Hashtable keys come in no set order, so the order of the forms can differ from the order
		// of the array numbers.
		for (Enumeration e = migrations.keys(); e.hasMoreElements();) {
			Integer arrayId = (Integer) e.nextElement();
			ArrayList levels = (ArrayList) migrations.get(arrayId);
			outBuffer.append("<form action=");
			outBuffer.append(response.encodeURL("FireOperations.jsp"));
			// Declining the confirm dialog makes onSubmit return false, and the post is not sent.
			outBuffer.append(" method=\"post\" onSubmit=\"return confirm('Do you really want to migrate Array " + arrayId + "?')\">");
			outBuffer.append("<input type=hidden name=\"successPage\" value=\"");
			outBuffer.append(JavaRAID.encode(CommonStrings.SHOW_CONFIG_PAGE));
			outBuffer.append("\">");
			outBuffer.append("<input type=hidden name=\"errorPage\" value=\"");
			// The message is encoded once more than the link around it, so after FireOperations
			// decodes the link, it still reaches error.jsp whole as msg.
			outBuffer.append(JavaRAID.encode("error.jsp?forward=" + CommonStrings.SHOW_CONFIG_PAGE + "&msg=" + JavaRAID.encode("RAID Migration Failed")));
			outBuffer.append("\">");
			outBuffer.append("<input type=hidden name=\"deviceType\" value=\"1\">");
			outBuffer.append("<input type=hidden name=\"deviceId\" value=\"" + controllerId + "\">");
			outBuffer.append("<input type=hidden name=\"deviceOper\" value=\"1\">");
			outBuffer.append("<input type=hidden name=\"param1\" value=\"" + arrayId + "\">");
			outBuffer.append("<b>Array " + arrayId + "</b> to <select name=\"param2\">");
			// Each option posts the level number and shows IDE_RAID_TYPE_TEXT at that index; for
			// example, level 5 shows entry 5 of that table.
			for (int i = 0; i < levels.size(); i++)
				outBuffer.append("<option value=\"" + levels.get(i) + "\">"
					+ CommonStrings.IDE_RAID_TYPE_TEXT[((Integer) levels.get(i)).intValue()] + "</option>");
			outBuffer.append("</select> ");
			// Without full access no submit button is written, so the form lists the levels but
			// has no button to post them.
			if (javaraid.getDalneFen().isAllAccess())
				outBuffer.append("<input type=submit name=Submit value=Migrate>");
			outBuffer.append("</form>");
		}
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
}
