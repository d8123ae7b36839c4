/*
 * Writes the one-line title frame, adding the operations manager's connection string after "Error
 * Log " when there is one.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

/**
 * The title frame of IDEGetError: which drive's error log is shown.
 */
public class IDEErrorTitle implements AMIServletInterface {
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
		outBuffer.append("<font color=blue size=4><b>");
		outBuffer.append("Error Log ");
		// the drive of the last FireOperations
		String strDrive = javaraid.getOperationsManager() == null ? null : javaraid.getOperationsManager().getConnectionString();
		// With no operations manager or no connection string, the title is just "Error Log " with
		// nothing added.
		if (strDrive != null)
			outBuffer.append(strDrive);
		outBuffer.append("</b></font>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
}
