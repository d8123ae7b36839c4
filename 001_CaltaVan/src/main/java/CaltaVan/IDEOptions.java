/*
 * Renders the options form under page slot 12. The guard also turns away a missing root object
 * manager, because the options list comes from it. The list is read by index: entry i feeds switch
 * i and the radio pair named param(i+1), entry 6 feeds the log size and entry 8 the poll interval.
 * The form posts numFields 9, so FireOperations walks param1..param9 and fills any field the form
 * leaves out with "".
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import java.util.ArrayList;

import unnamed.JavaRAID;

/**
 * The options of the IDE RAID system: five switches, the log size and the poll interval, shown
 * as they are set and posted to FireOperations (deviceType 16) in the order IDERAIDOpManager
 * reads them: param1, param2, param4, param5 and param8 the switches ("1" on, "0" off), param7
 * the log size (KB), param9 the poll interval (minutes). Only full access can save them.
 */
public class IDEOptions implements AMIServletInterface {
	/**
	 * Index i of this table is option i and form field param(i+1). An empty text leaves that slot
	 * without a radio pair, so indexes 2, 5 and 6 send no param3, param6 or param7 from here.
	 * param7 is filled by the log size list instead.
	 */
	private static final String[] OPTION_TEXT = {
		"Keep the activity log",
		"Sound the alarm when a drive fails",
		"",
		"Rebuild onto a hot spare automatically",
		"Watch the SMART status of the drives",
		"",
		"",
		"Watch the backplane fan and temperature"};
	/**
	 * These are the values posted by the two lists; each array lines up index by index with the
	 * display texts passed beside it to appendSelect.
	 */
	private static final int[] LOG_SIZES = {512, 1024, 2048, 4096, 8192};
	private static final int[] POLL_INTERVALS = {1, 5, 10, 30, 60};

	private String text = null;
	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Options");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("</HEAD>");
		int currentPage = 12;
		// A refused page or unready objects send the top window to index.jsp?error=yes.
		if (!javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
				|| !javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)
				|| javaraid.getRootObjectMgr() == null) {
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
		ArrayList options = javaraid.getRootObjectMgr().getOptionsList();
		if (options == null) {
			outBuffer.append("<font color=red size=4>");
			outBuffer.append("No Options found ");
			outBuffer.append("</font>");
			outBuffer.append("</body>");
			outBuffer.append("</html>");
			return;
		}
		outBuffer.append("<form name=\"Options\" action=");
		outBuffer.append(response.encodeURL("FireOperations.jsp"));
		outBuffer.append(" method=\"post\">");
		outBuffer.append("<input type=hidden name=\"successPage\" value=\"");
		// The random value gives each save a distinct success link.
		outBuffer.append(JavaRAID.encode("IDEOptions.jsp?random=" + JavaRAID.getNextRandom()));
		outBuffer.append("\">");
		outBuffer.append("<input type=hidden name=\"errorPage\" value=\"");
		// The message is encoded one level deeper than the link around it, so after FireOperations
		// decodes the whole link, it still reaches error.jsp as the single msg parameter.
		outBuffer.append(JavaRAID.encode("error.jsp?forward=IDEOptions.jsp&msg=" + JavaRAID.encode("Set Options Failed")));
		outBuffer.append("\">");
		outBuffer.append("<input type=hidden name=\"deviceType\" value=\"16\">");
		outBuffer.append("<input type=hidden name=\"numFields\" value=\"9\">");
		outBuffer.append("<table border=1 cellspacing=0 cellpadding=2>");
		outBuffer.append("<tr bgcolor=\"#28628E\"><td colspan=2><font color=white><b>");
		outBuffer.append(DisplayStrings.IDE_PAGE_TITLE_TEXT + " Options");
		outBuffer.append("</b></font></td></tr>");
		for (int i = 0; i < OPTION_TEXT.length; i++) {
			if (OPTION_TEXT[i].length() == 0)
				continue;
			// Only the string "1" counts as on; "0", any other value or a null entry checks No.
			boolean on = "1".equals(options.get(i));
			outBuffer.append("<tr><td>");
			outBuffer.append(OPTION_TEXT[i]);
			outBuffer.append("</td><td nowrap>");
			outBuffer.append("<input type=radio name=\"param" + (i + 1) + "\" value=\"1\"" + (on ? " checked" : "") + "> Yes ");
			outBuffer.append("<input type=radio name=\"param" + (i + 1) + "\" value=\"0\"" + (on ? "" : " checked") + "> No");
			outBuffer.append("</td></tr>");
		}
		appendSelect("Log size", "param7", LOG_SIZES, DisplayStrings.IDERAID_LOGSIZE_TEXT, (String) options.get(6), outBuffer);
		appendSelect("Poll interval", "param9", POLL_INTERVALS, DisplayStrings.IDERAID_POLLINTERVAL_TEXT, (String) options.get(8), outBuffer);
		outBuffer.append("</table>");
		// The button is shown only with full access.
		if (javaraid.getDalneFen().isAllAccess())
			outBuffer.append("<input type=submit name=Submit value=Save>");
		outBuffer.append("</form>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}

	/**
	 * Writes one select row. An option is marked selected when its number, as text, equals
	 * current, so current "2048" selects the third log size. A current value that matches none
	 * leaves no option marked, and browsers then show the first.
	 */
	private static void appendSelect(String label, String name, int[] values, String[] texts, String current, StringBuffer outBuffer) {
		outBuffer.append("<tr><td>");
		outBuffer.append(label);
		outBuffer.append("</td><td><select name=\"" + name + "\">");
		for (int i = 0; i < values.length; i++)
			outBuffer.append("<option value=\"" + values[i] + "\"" + (String.valueOf(values[i]).equals(current) ? " selected" : "") + ">"
				+ texts[i] + "</option>");
		outBuffer.append("</select></td></tr>");
	}
}
