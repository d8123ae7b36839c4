package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import pages.HTMLAdapter;

import unnamed.JavaRAID;

public class statusMainFrame implements AMIServletInterface
{
	
	private JavaRAID javaraid;
	
	private String fragment = null;
	
	/**
	 * The hidden statusFrame2 frame of the monitor pop-up, reloaded every 5 seconds by SenseAlert
	 * and statusMonitor. When the adapter's poll has left a sense alert, it shows that alert in
	 * the monitor's first frame through SenseAlert.jsp.
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			StringBuffer outBuffer)
	{
		
		javaraid = response.getJavaRAIDObject();
		
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		
		HTMLAdapter htmlAdapter = javaraid.getHTMLAdapter();
		String senseStr = (htmlAdapter == null) ? null : htmlAdapter.getSenseAlertString();
		if (senseStr != null)
		{
			outBuffer.append("<SCRIPT language=\"javascript\">");
			outBuffer.append("  if (parent != self && parent.frames.length > 1)");
			outBuffer.append("    parent.frames[0].location.href = '");
			fragment = new String("" + response.encodeURL("SenseAlert.jsp?senseStr=" + JavaRAID.encode(senseStr)));
			outBuffer.append(fragment);
			outBuffer.append("';");
			outBuffer.append("</SCRIPT>");
		}
		
		outBuffer.append("</HEAD>");
		outBuffer.append("<body>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
}
