/*
 * Writes the tab strip shown while the back-plane log is displayed: the log tab image is drawn
 * open, and the info tab links to IDEBackPlane.jsp with show=info in the Devices_Frame frame. A
 * random value from getNextRandom() is added to the link's query.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class IDEBackPlaneLogShow implements AMIServletInterface {
	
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
					
String hrefStr = response.encodeURL("IDEBackPlane.jsp?show=info&"
												+ "random="+(JavaRAID.getNextRandom()));
				outBuffer.append("<td>");
					// The encoded URL is placed inside quotes, so the href attribute is complete
					// even if the URL holds characters that end an unquoted value.
					outBuffer.append("<a href=\"");
text = new String("".concat(String.valueOf(String.valueOf(hrefStr))));
					    outBuffer.append(text);
					outBuffer.append("\" target=\"Devices_Frame\" >");
					outBuffer.append("<img src=\"images/backinfoclosed.gif\" border=0>");
					outBuffer.append("</a>");
					outBuffer.append("<img src=\"images/backlogopen.gif\" border=0>");
				outBuffer.append("<img src=\"images/backlaststrip.gif\" border=0>");
				outBuffer.append("</td>");
				
			outBuffer.append("</tr>");
		outBuffer.append("</table>");
	outBuffer.append("</body>");
		outBuffer.append("</html>");
	}	
}
