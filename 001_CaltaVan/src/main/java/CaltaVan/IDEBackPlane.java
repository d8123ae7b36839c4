/*
 * Serves the backplane page, checked as page 12 by the page enforcer. If the checks pass and the
 * root object manager reports backplane support, the code writes a frameset. Its top half loads
 * IDEBackPlaneData.jsp and the rest loads IDEBackPlaneLog.jsp, each with its own random query
 * value. Without support, the code shows a red message on a coloured body. If the checks fail, the
 * top window is redirected to index.jsp with error=yes.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class IDEBackPlane implements AMIServletInterface {
	private String text = null;

	private JavaRAID javaraid;

	/**
	 * @see AMIServletInterface#AMIService(RALMEFENRequest, RALMEFENResponse,
	 *      StringBuffer)
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			StringBuffer outBuffer) {
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>" + "<head>" + "<TITLE>" + " EnclosureBox"
				+ "</TITLE>" + "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">"
				+ "</HEAD>");
		int currentPage;
		// Page 12 is the id passed to all three enforcer calls below.
		currentPage = 12;
		if (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
				&& javaraid.getPageEnforcer().areObjectsReadyForPage(
						currentPage)) {
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
			// This support test chooses between the two-frame layout and the not-supported
			// message.
			if (javaraid.getRootObjectManager().isBackPlaneSupported()) {
				String hrefStr1 = response
						.encodeURL("IDEBackPlaneData.jsp?random="
								+ JavaRAID.getNextRandom());

				String hrefStr2 = response
						.encodeURL("IDEBackPlaneLog.jsp?random="
								+ JavaRAID.getNextRandom());

				// The frameset comes straight after the head with no body element, and both SRC
				// values are quoted.
				outBuffer.append("" +

				"<FRAMESET ROWS=\"50%,*\" border=\"0\" framespacing=\"0\" frameborder=\"no\">"
						+ "\t" + "<FRAME SRC=\"");
				text = new String(String.valueOf(hrefStr1));
				outBuffer.append(text);
				outBuffer.append("\" >" + "\t" + "<FRAME SRC=\"");
				text = new String(String.valueOf(hrefStr2));
				outBuffer.append(text);
				outBuffer.append("\" >" + "</FRAMESET>" + "</html>");

			} else {
				outBuffer.append("<body bgcolor=");
				// The OEM id indexes ALL_PAGES_BG_COLOR and must be in range for it.
				text = new String(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]));
				outBuffer.append(text);
				outBuffer.append(">" +

				"<font color=red size=4>" + "<b>"
						+ "Backplane Not Supported " + "</b>" + "</font>"
						+ "</body>" + "</html>");
			}

		} else {
			// The error path writes only this script. The top window, not the frame, is sent to
			// the error index page.
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("   top.location.href = \"");
			String str = new String(String.valueOf(response.encodeURL("index.jsp?error=yes")));
			outBuffer.append(str);
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
		}
	}
}
