/*
 * Shows the activity log text and, when a log exists, a form that posts a delete request to
 * FireOperations.jsp after the browser asks for confirmation. AMIService first consults the page
 * enforcer and, on refusal, writes only a redirect script to index.jsp?error=yes. Otherwise it
 * records the current page, emits the confirmation script and body, and fetches the log through
 * the root object manager. A null log yields a red No Log Data found message in place of the form
 * and log. The delete button appears only when getDalneFen().isAllAccess() is true.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

/**
 * Shows the Activity Log can be Delete the  Activity Log .
 *
 */
public class IDEGetLogData implements AMIServletInterface {
    private String text = null;
    private JavaRAID javaraid;
    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {
        javaraid = response.getJavaRAIDObject();
        int currentPage = 12;
		// Both enforcer checks run before setCurrentPage, so a refused request returns without
		// changing the recorded page.
		if(  !javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
				|| !javaraid.getPageEnforcer().areObjectsReadyForPage( currentPage) ) {
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("   top.location.href = \"");
			text = new String("index.jsp?error=yes");
			outBuffer.append(response.encodeURL(text));
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
			return;
        }
        javaraid.getPageEnforcer().setCurrentPage(currentPage);
        outBuffer.append("<html>");
		outBuffer.append("<SCRIPT language=\"Javascript\">");

		//Function call on Delete button - confirmation pop up
		outBuffer.append("\tfunction DeleteActivityLog(){");
		outBuffer.append("\t\tmessage = \"");
		text = new String("Do you really want to  delete Activity Log ?");
		outBuffer.append(text);
		outBuffer.append("\" ;");
		// onSubmit returns this function's result: true after the user confirms lets the form
		// post, and false after a cancel stops the submission.
		outBuffer.append("\t\tif(confirm(message))");
		outBuffer.append("\t\t  return true;");
		outBuffer.append("\t\telse");
		outBuffer.append("\t\t  return false;");
		outBuffer.append("\t}");
		outBuffer.append("</SCRIPT>");
		//set the page background color
		outBuffer.append("<body bgcolor=");
		text = new String(""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		outBuffer.append(text);
		outBuffer.append(">");
        // The log string is appended as is, and pre keeps its line breaks and spacing.
        outBuffer.append("<pre>");
		outBuffer.append("<font color=black>");
		String strLogData = javaraid.getRootObjectManager().getLogData();

		if (strLogData != null) {
			outBuffer.append("<center>");
			outBuffer.append("<img src=\"images/backlog.gif\">");
			outBuffer.append(" ");
			outBuffer.append("</center>");
			outBuffer.append("<table border=\"0\" width=\"100%\">");
			outBuffer.append("<tr>");
			outBuffer.append("<td align=\"right\">");
			outBuffer.append("<form name=\"form1\" action=");
			text = new String("FireOperations.jsp");
			outBuffer.append(response.encodeURL(text));
			outBuffer.append(" method=\"post\" onSubmit=\"return DeleteActivityLog()\">");

			// The success link returns to this page with a random query value; it is encoded with
			// JavaRAID.encode but, unlike the error link's pattern elsewhere, is not passed
			// through response.encodeURL.
			String successLink = JavaRAID.encode("IDEGetLogData.jsp?random="+ JavaRAID.getNextRandom());
			String errorLink = new String("error.jsp?forward=IDEGetLogData.jsp&msg=");
			errorLink += JavaRAID.encode(CommonClasses.DisplayStrings.DELETE_ACTIVITY_LOG_OPN_FAILED_MSG);
			String errorURL = JavaRAID.encode(errorLink);

			outBuffer.append("<INPUT type=\"hidden\" name=\"");
			text = new String("successPage");
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
			text = new String(successLink);
			outBuffer.append(text);
			outBuffer.append("\" >");
			outBuffer.append("</input>");

			outBuffer.append("<INPUT type=\"hidden\" name=\"");
			text = new String("errorPage");
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
			text = new String(errorURL);
			outBuffer.append(text);
			outBuffer.append("\" >");
			outBuffer.append("</input>");

			outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"");
			text = new String("deviceType");
			outBuffer.append(text);
			outBuffer.append("\" VALUE=\"");
			// deviceType is a fixed value here rather than one echoed from the request.
			text = new String("8");
			outBuffer.append(text);
			outBuffer.append("\" >");

			outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
			text = new String("" + JavaRAID.getNextRandom());
			outBuffer.append(text);
			outBuffer.append("\" >");

			// Without all-access rights the form is still written but has no submit control, so
			// the log can be viewed but not deleted from this page.
			if(javaraid.getDalneFen().isAllAccess()){
				outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"");
				text = new String("Submit");
				outBuffer.append(text);
				outBuffer.append("\" VALUE=\"");
				text = new String("DeleteActivityLog");
				outBuffer.append(text);
				outBuffer.append("\" >");
			}
			outBuffer.append("</form>");
			outBuffer.append("</td>");
			outBuffer.append("</tr>");
			outBuffer.append("</table>");

			// The log text follows the delete form inside the same pre block.
			text = new String("" + strLogData);
			outBuffer.append(text);
		} else {
			outBuffer.append("<font color = red size =5>");
			outBuffer.append("No Log Data found ");
			outBuffer.append("</font>");
		}
		outBuffer.append("</font>");
        outBuffer.append("</pre>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
    }
}
