package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

/**
 * The lower frame of IDEBackPlane: the backplane's event log (fan, temperature and alarm
 * events), which the ClearLog button of the upper frame clears.
 */
public class IDEBackPlaneLog implements AMIServletInterface {
	private String text = null;
	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<body bgcolor=");
		text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		outBuffer.append(text);
		outBuffer.append(">");
		// Only an IDE RAID system has a backplane log.
		String strLog = javaraid.getRootObjectMgr() == null ? null : javaraid.getRootObjectMgr().getBackPlaneLog();
		if (strLog == null || strLog.length() == 0) {
			outBuffer.append("<font color=red size=4>");
			outBuffer.append("No BackPlane Log found ");
			outBuffer.append("</font>");
		} else {
			outBuffer.append("<pre>");
			outBuffer.append(strLog);
			outBuffer.append("</pre>");
		}
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
}
