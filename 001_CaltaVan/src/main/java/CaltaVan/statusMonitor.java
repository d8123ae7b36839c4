/*
 * Renders the idle state of the monitor pop-up: a title made of the product name and server
 * version, a refresh timer script, then, on the OEM background, a centred product "-Monitor"
 * heading with a blue ball and the text No Sense Alert. It reads no adapter state itself; the
 * switch to an alert view comes from statusMainFrame, which the timer reloads and which loads
 * SenseAlert.jsp into the monitor's first frame.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

public class statusMonitor implements AMIServletInterface
{
	
	private JavaRAID javaraid;
	
	private String fragment = null;
	
	/**
	 * The monitor pop-up with no sense alert pending, where SenseAlert's link leads once the
	 * alert is read. Like SenseAlert it reloads statusMainFrame.jsp into the statusFrame2 frame
	 * every 5 seconds while the opener keeps its statusWindow.
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			StringBuffer outBuffer)
	{
		
		javaraid = response.getJavaRAIDObject();
		
		outBuffer.append("<html>");
		
		outBuffer.append("<head>");
		
		outBuffer.append("<TITLE>");
		outBuffer.append(" ");
		// The product name and server version are appended back to back, with only the single
		// spaces before and after them.
		fragment = new String("" + DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()]);
		outBuffer.append(fragment);
		fragment = new String("" + DisplayStrings.SERVER_VERSION[JavaRAID.getOEM_ID()]);
		outBuffer.append(fragment);
		outBuffer.append(" ");
		outBuffer.append("</TITLE>");
		outBuffer.append("<SCRIPT language=\"javascript\">");
		// The reload address, with its random value, is built once when this page is rendered, so
		// every tick requests the same statusMainFrame URL until this page itself is loaded again.
		// The opener test runs first on each tick and closes the pop-up once the opener or its
		// statusWindow is gone.
		outBuffer.append("var timerID = setInterval( \"refresh()\" , 5000 );"
				+ "function refresh(){"
				+ "    if (!parent.opener || !parent.opener.statusWindow) parent.close();"
				+ "    parent.statusFrame2.location.href = '"
				+ response.encodeURL("statusMainFrame.jsp?random=" + JavaRAID.getNextRandom())
				+ "';"
				+ "}");
		outBuffer.append("</SCRIPT>");
		
		outBuffer.append("</HEAD>");
		outBuffer.append("<body bgcolor=");
		fragment = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		outBuffer.append(fragment);
		outBuffer.append(">");
		
		outBuffer.append("<br>");
		
		outBuffer.append("<center>");
		
		outBuffer.append("<Font color=blue>");
		outBuffer.append("<b>");
		fragment = new String("" + DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()]);
		outBuffer.append(fragment);
		// The suffix is attached directly to the product name, with no space.
		outBuffer.append("-Monitor");
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		
		outBuffer.append("<br>");
		outBuffer.append("<img src=\"images/blue-ball.gif\" border=0>");
		outBuffer.append("<font color=blue size=4>");
		outBuffer.append("<b>");
		outBuffer.append(" No Sense Alert ");
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		
		outBuffer.append("</center>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
}
