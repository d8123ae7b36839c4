package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

/**
 * Frameset of the monitor pop-up, which the console's main window opens as statusWindow: the
 * monitor (statusMonitor.jsp, or SenseAlert.jsp once an alert is pending) and the hidden
 * statusFrame2 (statusMainFrame.jsp), which the monitor reloads every 5 seconds.
 */
public class statusWindow implements AMIServletInterface
{
	private String fragment = null;

	public void AMIService( RALMEFENRequest rqst, RALMEFENResponse response,StringBuffer Buffer)
	{
		Buffer.append("<html>");
		Buffer.append("<head>");
		Buffer.append("<TITLE>");
		Buffer.append(" ");
		fragment = new String("" + DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()]);
		Buffer.append(fragment);
		Buffer.append("-Monitor");
		Buffer.append("</TITLE>");
		Buffer.append("</HEAD>");

		Buffer.append("<FRAMESET ROWS=\"*,0\" border=\"0\" framespacing=\"0\" frameborder=\"NO\">");
		Buffer.append("<FRAME SRC=");
		fragment = new String("" + response.encodeURL("statusMonitor.jsp"));
		Buffer.append(fragment);
		Buffer.append(" name=\"statusFrame1\" SCROLLING=\"no\">");
		Buffer.append("<FRAME SRC=");
		fragment = new String("" + response.encodeURL("statusMainFrame.jsp"));
		Buffer.append(fragment);
		Buffer.append(" name=\"statusFrame2\" SCROLLING=\"no\" noresize>");
		Buffer.append("</FRAMESET>");
		Buffer.append("</html>");
	}
}
