/*
 * Writes the tab strip shown while back-plane info is displayed: the info tab image is drawn open,
 * and the log tab is a link that loads IDEBackPlane.jsp with show=log into the Devices_Frame
 * frame. The background colour is chosen by OEM id, as on the other back-plane pages.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class IDEBackPlaneDataShow implements AMIServletInterface {
		
	private String text = null;
	private JavaRAID javaraid; 
		
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
	{
		
javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<body bgcolor=");
text = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]))));
		outBuffer.append(text);
		outBuffer.append(">");
	
		outBuffer.append("<table border=0 cellpadding=0 cellspacing=0>");
			outBuffer.append("<tr>");
// The random query value comes from getNextRandom(), and encodeURL is applied to the whole string.
String hrefStr = response.encodeURL("IDEBackPlane.jsp?show=log&"
												+ "random="+(JavaRAID.getNextRandom()));
				outBuffer.append("<td>");
					outBuffer.append("<img src=\"images/backinfoopen.gif\" border=0>");
					// The href value is written without quotes, unlike the matching link in the
					// log tab page.
					outBuffer.append("<a href=");
text = new String("".concat(String.valueOf(String.valueOf(hrefStr))));
						outBuffer.append(text);
					outBuffer.append(" target=\"Devices_Frame\">");
					outBuffer.append("<img src=\"images/backlogclosed.gif\" border=0>");
					outBuffer.append("</a>");
					outBuffer.append("<img src=\"images/Backlaststrip.gif\" border=0>");
				outBuffer.append("</td>");
			outBuffer.append("</tr>");
		outBuffer.append("</table>");
		
		
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}	
}
