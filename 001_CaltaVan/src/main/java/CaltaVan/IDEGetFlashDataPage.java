/*
 * Writes an upload page whose multipart form sends a chosen file to FireOperations.jsp. The file
 * travels with the device parameters and the success and error destinations. The hidden fields
 * follow the same layout as the other operation pages here: successPage, an encoded errorPage, and
 * deviceType, deviceId and deviceOper echoed from the request through escapeHtml. A random value
 * comes last. The errorPage message reports a failed flash BIOS operation.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class IDEGetFlashDataPage implements AMIServletInterface {
	private String text = null;
	private JavaRAID javaraid;
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			StringBuffer outBuffer) {
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<SCRIPT language=\"Javascript\">");
		// The emitted checkValue function reads param1 of a form named setRebuild and rejects a
		// value below 0, above 100 or equal to 0 with an alert and a false return. For example,
		// -5, 0 and 101 fail, while 1 and 100 pass.
		outBuffer.append("function checkValue()");
		outBuffer.append("{  var rebuildRate = document.setRebuild.param1.value;");
		outBuffer.append("  if ( rebuildRate ");
		outBuffer.append("< 0 || rebuildRate >");
		outBuffer.append(" 100 || rebuildRate == 0) ");
		outBuffer.append(" {    alert('Rebuild Rate Should be 0 ");
		outBuffer.append("< rate ");
		outBuffer.append("< 100');");
		outBuffer.append("    return false;  }}");
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</head>");
		outBuffer.append("<body >");
		outBuffer.append("<FORM METHOD=\"post\" action=");
		text = new String("FireOperations.jsp");
		outBuffer.append(response.encodeURL(text));
		// multipart/form-data is the encoding under which browsers send the contents of a file
		// input, so the attachedfile upload depends on it; the hidden fields below travel in the
		// same multipart body.
		outBuffer.append(" ENCTYPE=\"multipart/form-data\">");
		outBuffer.append(" ");
		outBuffer.append("<font color=\"black\" size =3>");
		outBuffer.append("<b>");
		outBuffer.append("Attachment:");
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		outBuffer.append(" \t");
		// The accept attribute is only a hint to the browser's file chooser, and nothing on the
		// page requires a file, so the form can be submitted with none selected.
		outBuffer.append("<INPUT TYPE=\"file\" NAME=\"attachedfile\" MAXLENGTH=600000 accept=\"application/java\" >");
		outBuffer.append(" ");
		outBuffer.append("</center>");
		outBuffer.append("<br>");
		outBuffer.append("<br>");
		outBuffer.append("\t");
		outBuffer.append("<input type=submit name=Submit value=Submit>");
		outBuffer.append("</input>");
		outBuffer.append("<input type=reset name=Reset value=Reset>");
		outBuffer.append("</input>");
		outBuffer.append("<br>");
		outBuffer.append("<input type=hidden name=\"");
		text = new String("successPage");
		outBuffer.append(text);
		outBuffer.append("\" value=");
		text = new String(JavaRAID
				.encode(response.encodeURL("InitOp.jsp")));
		outBuffer.append(text);
		outBuffer.append(" >");
		outBuffer.append("</input>");
		// The message is encoded before it joins the query string; the full URL is then passed
		// through response.encodeURL, and that result is encoded once more for the errorPage
		// value.
		text = new String(
				"error.jsp?forward=InitOp.jsp&msg=" + JavaRAID.encode("Flash BIOS operation failed"));
		text = response.encodeURL(text);
		String errorURL = JavaRAID.encode(text);
		outBuffer.append("<input type=hidden name=\"");
		text = new String("errorPage");
		outBuffer.append(text);
		outBuffer.append("\" value=\"");
		text = new String(errorURL);
		outBuffer.append(text);
		outBuffer.append("\" >");
		outBuffer.append("</input>");
		outBuffer.append("<input type=hidden name=\"");
		text = new String("deviceType");
		outBuffer.append(text);
		outBuffer.append("\" value=\"");
		// A missing deviceType becomes the four letters null through string concatenation, and
		// escapeHtml passes those letters unchanged.
		text = new String("" + request.getParameter("deviceType"));
		outBuffer.append(escapeHtml(text));
		outBuffer.append("\" >");
		outBuffer.append("</input>");
		outBuffer.append("<input type=hidden name=\"");
		text = new String("deviceId");
		outBuffer.append(text);
		outBuffer.append("\" value=\"");
		text = new String("" + request.getParameter("deviceId"));
		outBuffer.append(escapeHtml(text));
		outBuffer.append("\" >");
		outBuffer.append("</input>");
		outBuffer.append("<input type=hidden name=\"");
		text = new String("deviceOper");
		outBuffer.append(text);
		outBuffer.append("\" value=\"");
		text = new String("" + request.getParameter("deviceOper"));
		outBuffer.append(escapeHtml(text));
		outBuffer.append("\" >");
		outBuffer.append("</input>");
		outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
		text = new String("" + JavaRAID.getNextRandom());
		outBuffer.append(text);
		outBuffer.append(">");
		outBuffer.append("</form>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}

	/**
	 * Entity-encodes & < > " and ' for use inside a double-quoted attribute. For example, <x>
	 * becomes &lt;x&gt;. It throws on null, which the "" + callers never pass.
	 */
	private static String escapeHtml(String value) {
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
