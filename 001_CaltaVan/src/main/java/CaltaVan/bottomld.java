/*
 * Renders the configuration step bar for enforcer page 22 into the caller's StringBuffer. When
 * page 22 passes both enforcer checks, it writes a form that posts to FireOperations.jsp into the
 * Devices_Frame frame. The form shows the current and total step from the configuration manager,
 * fixed hidden deviceType and deviceId values, a random value, and Back, Next and Cancel buttons.
 * If either check fails, the output is instead a script sending the top window to index.jsp with
 * error=yes.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class bottomld implements AMIServletInterface
{
	/**
	 * Scratch holder for each value just before it is appended; only its latest assignment
	 * matters.
	 */
	private String fragment = null;
	private JavaRAID javaraid;

	public bottomld()
	{
	}

			
	/**
	 * The head is appended on every call; each branch then closes the html element itself, and the
	 * error branch writes no body.
	 */
	public void AMIService( RALMEFENRequest rqst, RALMEFENResponse response,StringBuffer Buffer)
	{
		javaraid = response.getJavaRAIDObject();
		// Start of HTML page
		Buffer.append("<html>");

		// <Head> Starts
		Buffer.append("<head>");
		Buffer.append("<TITLE>");
		Buffer.append(" Configuration Wizard ");
		Buffer.append("</TITLE>");
		Buffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		Buffer.append("<STYLE TYPE='text/css'>");
		Buffer.append("A:hover {color:#FF0000;}");
		Buffer.append("</STYLE>");
		Buffer.append("<script language=\"javascript\">");
		Buffer.append("function setSize()");
		Buffer.append("{");
		Buffer.append("}");
		Buffer.append("</script>");
	
		// Script End

		// End of head
		Buffer.append("</HEAD>");


		javaraid.getPageEnforcer();
		// 22 identifies this page to the enforcer; it must pass both checks before it is recorded
		// as the current page.
		int currentPage = 22;
			
			if( javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) &&
				javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage) )
			{
				javaraid.getPageEnforcer().setCurrentPage(currentPage);
				// Body
				Buffer.append("<body bgcolor=");
				fragment = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);		
				Buffer.append(fragment);
				Buffer.append(">");
		
				// Targeting Devices_Frame makes the post's response load in that frame instead of
				// this one.
				Buffer.append("<form method=post action=");
				fragment = new String("" + response.encodeURL("FireOperations.jsp"));
				Buffer.append(fragment);
				Buffer.append(" target=\"Devices_Frame\">");
				Buffer.append("<table width=\"100%\" >");
				Buffer.append("<tr>");
				Buffer.append("\t");
				Buffer.append("<TD ALIGN=\"LEFT\" WIDTH=63%  BORDER=\"1\" BGCOLOR=\"#28628E\">");
				Buffer.append("\t\t\t");
				Buffer.append("<FONT COLOR=white>");
				Buffer.append("Click Next after defining Logical Drives to view Configuration\t\t\t");
				Buffer.append("</FONT>");
				Buffer.append("\t\t");
				Buffer.append("</TD>");
				Buffer.append("\t\t");
				Buffer.append("<TD ALIGN=\"RIGHT\" BORDER=\"1\" BGCOLOR=\"#28628E\">");
				Buffer.append("\t\t\t");
			  	Buffer.append("<FONT COLOR=white>");
				Buffer.append("Step ");
				// The counter reads, for example, Step 2 of 5; both numbers come from the
				// configuration manager at render time.
				fragment = new String("" + javaraid.getConfigurationManager().getCurenStepNo());		
				Buffer.append(fragment);
				Buffer.append(" of ");
				fragment = new String("" + javaraid.getConfigurationManager().getTotalSteps());		
				Buffer.append(fragment);
				Buffer.append("</font>");
				Buffer.append("\t\t");
				Buffer.append("</TD>");
				Buffer.append("<td align=\"right\">");
				// deviceType 4 and deviceId 2 are fixed, and they go with the post whichever
				// button is pressed.
				Buffer.append("<INPUT TYPE=\"hidden\" NAME=");
				fragment = new String("deviceType");
				Buffer.append(fragment);
				Buffer.append(" VALUE=");
				fragment = new String("4");
				Buffer.append(fragment);
				Buffer.append(" >");
				Buffer.append("<INPUT TYPE=\"hidden\" NAME=");
				fragment = new String("deviceId");
				Buffer.append(fragment);
				Buffer.append(" VALUE=");
				fragment = new String("2");
				Buffer.append(fragment);
				Buffer.append(">");
				// A new value is fetched from JavaRAID.getNextRandom each time the form is
				// rendered.
				Buffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
				fragment = new String("" + JavaRAID.getNextRandom());
				Buffer.append(fragment);
				Buffer.append("\" >");
				// All three buttons share the name Submit, and only the clicked submit button is
				// posted, so the Submit value (Back, Next or Cancel) shows which one was pressed.
				Buffer.append("<INPUT TYPE=\"Submit\" NAME=");
				fragment = new String("Submit");
				Buffer.append(fragment);
				Buffer.append(" VALUE=");
				fragment = new String("Back");
				Buffer.append(fragment);
				Buffer.append(" >");
				Buffer.append("<INPUT TYPE=\"Submit\" NAME=");
				fragment = new String("Submit");
				Buffer.append(fragment);
				Buffer.append(" VALUE=");
				fragment = new String("Next");
				Buffer.append(fragment);
				Buffer.append(" >");
				Buffer.append("<INPUT TYPE=\"Submit\" NAME=");
				fragment = new String("Submit");
				Buffer.append(fragment);
				Buffer.append(" VALUE=");
				fragment = new String("Cancel");
				Buffer.append(fragment);
				Buffer.append(">");
				Buffer.append("</td>");
				Buffer.append("</tr>");
				Buffer.append("</table>");
				Buffer.append("</form>");
				Buffer.append("</body>");
				// End of HTML page
				Buffer.append("</html>");
			}
			else
			{
				// Redirect to Error handling pages.
				Buffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
				Buffer.append("   top.location.href = \"");
				fragment = new String("" + response.encodeURL("index.jsp?error=yes"));
				Buffer.append(fragment);
				Buffer.append("\";");
				Buffer.append("</SCRIPT>");
				// End of HTML page
				Buffer.append("</HTML>");
			}
	}
}
