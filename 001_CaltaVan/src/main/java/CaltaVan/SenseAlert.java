/*
 * Renders the monitor page for a sense alert: a title, a red Sense Alert link, and a script that
 * refreshes a sibling frame. The script reloads parent.statusFrame2 every 5000 ms and closes the
 * parent window once the opener's statusWindow is gone. Clicking the link shows the senseStr
 * request parameter in an alert box before navigating to statusMonitor.jsp. The parameter is
 * escaped by escapeForScriptAttribute because it is placed inside a script string within an HTML
 * attribute.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

public class SenseAlert implements AMIServletInterface
{
	
	private JavaRAID javaraid;
	
	private String fragment = null;
	
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			StringBuffer outBuffer)
	{
		
		javaraid = response.getJavaRAIDObject();
		
		outBuffer.append("<html>");
		
		outBuffer.append("<head>");
		
		outBuffer.append("<TITLE>");
		outBuffer.append(" ");
		// Product name and server version are both looked up by OEM id and appended with no
		// separator between them.
		fragment = new String("".concat(String.valueOf(String
				.valueOf(DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()]))));
		outBuffer.append(fragment);
		fragment = new String("".concat(String.valueOf(String
				.valueOf(DisplayStrings.SERVER_VERSION[JavaRAID.getOEM_ID()]))));
		outBuffer.append(fragment);
		outBuffer.append(" ");
		outBuffer.append("</TITLE>");
		outBuffer.append("<SCRIPT language=\"javascript\">");
		
		/*Auto Refresh Code
		 **/
		
		outBuffer
				.append("var timerID = setInterval( \"refresh()\" , 5000 );"
					+
					
					"function refresh(){"
					+
					"    if (!parent.opener.statusWindow) parent.close();"
					+
					"    parent.statusFrame2.location.href = '"
					+
					new String(""
							.concat(String.valueOf(String.valueOf(response
									.encodeURL("statusMainFrame.jsp?random=".concat(String.valueOf(String
													.valueOf(JavaRAID
															.getNextRandom()))))))))
					+
					
					"';"
					+
					
					
					/*End of Auto Refresh Code
					 **/
					
					"}" + "function displayAlert(messageStr){" + "  alert(messageStr);" + "}");
		
		outBuffer.append("</SCRIPT>");
		
		outBuffer.append("</HEAD>");
		outBuffer.append("<body bgcolor=");
		fragment = new String(""
				.concat(String
						.valueOf(String
								.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID
										.getOEM_ID()]))));
		outBuffer.append(fragment);
		outBuffer.append(">");
		
		outBuffer.append("<br>");
		
		outBuffer.append("<center>");
		
		outBuffer.append("<Font color=blue>");
		outBuffer.append("<b>");
		fragment = new String("".concat(String.valueOf(String
				.valueOf(DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()]))));
		outBuffer.append(fragment);
		outBuffer.append("-Monitor");
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		
		// A missing parameter becomes the text "sense - Unknown", so the escaper below is never
		// given null.
		String senseStr = request.getParameter("senseStr");
		
		if (senseStr == null) senseStr = "sense - Unknown";
		
		// getNextRandom is called again here, so the link gets a separate value from the one in
		// the refresh script.
		String hrefStr = response
				.encodeURL("statusMonitor.jsp?random=".concat(String
						.valueOf(String.valueOf(JavaRAID.getNextRandom()))));
		outBuffer.append("<br>");
		outBuffer.append("<a href=");
		fragment = new String("".concat(String.valueOf(String.valueOf(hrefStr))));
		outBuffer.append(fragment);
		outBuffer.append(" onClick=\"displayAlert('");
		// Escaping keeps quotes or markup in senseStr from ending the displayAlert string or the
		// onClick attribute.
		fragment = new String("".concat(String.valueOf(String.valueOf(escapeForScriptAttribute(senseStr)))));
		outBuffer.append(fragment);
		outBuffer.append("')\">");
		
		outBuffer.append("<img src=\"images/red-ball.gif\" border=0>");
		outBuffer.append("<font color=red size=6>");
		outBuffer.append("<b>");
		
		outBuffer.append(" Sense Alert ");
		
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		
		outBuffer.append("</a>");
		
		outBuffer.append("</center>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
	
	// Escapes text for a single-quoted JavaScript string inside a double-quoted HTML attribute.
	private static String escapeForScriptAttribute(String value)
	{
		// Each character is handled on its own, so the order of cases does not matter, and an
		// empty value returns an empty string.
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				// Backslash and single quote are escaped for the JavaScript string. For example,
				// O'Brien becomes O\'Brien, which the alert shows as O'Brien.
				case '\\': escaped.append("\\\\"); break;
				case '\'': escaped.append("\\'"); break;
				case '\n': escaped.append("\\n"); break;
				case '\r': escaped.append("\\r"); break;
				// Double quote and the markup characters become HTML entities; the browser decodes
				// them back before the script runs, so for example a"b still shows as a"b.
				case '"': escaped.append("&quot;"); break;
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
