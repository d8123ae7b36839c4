/*
 * Shows the operations manager's error log text. It tells a null result (the fetch failed) from an
 * empty one (nothing logged) and from a filled one, which is printed preformatted so its line
 * breaks stay.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

/**
 * The lower frame of IDEGetError: the error log of the drive of the last FireOperations, one
 * error a line.
 */
public class IDEPhysicalDriveError implements AMIServletInterface {
	/**
	 * Both fields are set again on each call.
	 */
	private String text = null;
	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<body bgcolor=");
		text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		outBuffer.append(text);
		outBuffer.append(">");
		// A missing operations manager is handled like a failed fetch and shows the same failure
		// message.
		String strErrors = javaraid.getOperationsManager() == null ? null : javaraid.getOperationsManager().getErrorsString();
		if (strErrors == null) {
			outBuffer.append("<font color=red size=4>");
			outBuffer.append("Get Errors operation failed");
			outBuffer.append("</font>");
		} else if (strErrors.length() == 0) {
			outBuffer.append("<font color=black size=4>");
			outBuffer.append("No errors logged");
			outBuffer.append("</font>");
		} else {
			outBuffer.append("<pre>");
			outBuffer.append(strErrors);
			outBuffer.append("</pre>");
		}
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
}
