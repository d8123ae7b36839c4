/*
 * Renders the form that starts an initialization, posting to FireOperations.jsp with the chosen
 * initialization type as param1. Like the consistency page, it writes hidden successPage and
 * errorPage destinations. It echoes deviceType, deviceId and deviceOper from the request through
 * escapeHtml and adds a random value. It then lays out a table with two radio choices and the Go
 * and Reset buttons. Everything is appended to the caller's buffer in document order, so the
 * buffer holds the whole page when AMIService returns.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class IDEGetInitializeParam implements AMIServletInterface {
	/**
	 * Reused scratch string: each step assigns a fragment here and appends it at once, so nothing
	 * stored in it is needed by a later step.
	 */
	private	String text=null;
	private JavaRAID javaraid;

	public void AMIService(
			RALMEFENRequest request,
		   RALMEFENResponse response, StringBuffer outBuffer){
	javaraid=response.getJavaRAIDObject();
	outBuffer.append("<html>");
	outBuffer.append("<head>");

	outBuffer.append("<SCRIPT language=\"Javascript\">");
	outBuffer.append("</SCRIPT>");
	outBuffer.append("</head>");
	// Unlike the consistency page, the body gets no colour attribute, so the browser's default
	// background applies.
	outBuffer.append("<body ");
	outBuffer.append(">");
	outBuffer.append("<form name=\"Initialize\" action=");
	text = new String("FireOperations.jsp");
	outBuffer.append(response.encodeURL(text));
	outBuffer.append(" method=\"post\">");

	outBuffer.append("<input type=hidden name=\"");
	text = new String("successPage");
	outBuffer.append(text);
	outBuffer.append("\" value=");
	text = new String(JavaRAID.encode(response.encodeURL("InitOp.jsp")));
	outBuffer.append(text);
	outBuffer.append(" >");
	outBuffer.append("</input>");

	// The message text is encoded alone, the assembled error.jsp URL goes through
	// response.encodeURL, and the whole URL is encoded again before it is written as the errorPage
	// value.
	text = new String("error.jsp?forward=InitOp.jsp&msg=" + JavaRAID.encode("Initialize Failed"));
	text=response.encodeURL(text);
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
	// Concatenation with the empty string yields the text null for an absent parameter, which
	// keeps escapeHtml from receiving a null argument.
	text = new String(""+request.getParameter("deviceType"));
	outBuffer.append(escapeHtml(text));
	outBuffer.append("\" >");
	outBuffer.append("</input>");

	outBuffer.append("<input type=hidden name=\"");
	text = new String("deviceId");
	outBuffer.append(text);
	outBuffer.append("\" value=\"");
	text = new String(""+request.getParameter("deviceId"));
	outBuffer.append(escapeHtml(text));
	outBuffer.append("\" >");
	outBuffer.append("</input>");

	outBuffer.append("<input type=hidden name=\"");
	text = new String("deviceOper");
	outBuffer.append(text);
	outBuffer.append("\" value=\"");
	text = new String(""+request.getParameter("deviceOper"));
	outBuffer.append(escapeHtml(text));
	outBuffer.append("\" >");
	outBuffer.append("</input>");

	outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
	text=new String(""+JavaRAID.getNextRandom());
	outBuffer.append(text);
	outBuffer.append(">");


	// numFields is written as 2 no matter which radio the user chooses below.
	outBuffer.append("<input type=\"hidden\" name=\"numFields\" value=\"2\">");
		outBuffer.append("<table border=1 cellpadding=0 cellspacing=0>");
		outBuffer.append("<tr bgcolor=\"#28628E\">");
		outBuffer.append("\t\t");
			outBuffer.append("<td colspan=2 align=left>");
				outBuffer.append("<font color=white size =3>");
					outBuffer.append("<b>");
						outBuffer.append("Select Initialization Type ");
					outBuffer.append("</b>");
				outBuffer.append("</font>");
		outBuffer.append("\t\t");
			outBuffer.append("</td>");
	outBuffer.append("\t");

		outBuffer.append("</tr>");
	outBuffer.append("\t");
			outBuffer.append("<tr>");
				outBuffer.append("\t\t\t\t");
					outBuffer.append("<td>");
						// Both radios share the name param1, so one value is submitted: 1 for
						// Fast, which is the default because it is checked, or 2 for Full.
						outBuffer.append("<input type=\"radio\" name=\"param1\" value=");
						text=new String("1");
						outBuffer.append(text);
						outBuffer.append(" checked>");
						outBuffer.append(" Fast");
					outBuffer.append("</td>");
		outBuffer.append("\t\t");

					outBuffer.append("<td>");
						outBuffer.append("<input type=\"radio\" name=\"param1\" value=");
						text=new String("2");
						outBuffer.append(text);
						outBuffer.append(" >");
						outBuffer.append(" Full");
					outBuffer.append("</td>");

	outBuffer.append("\t");
			outBuffer.append("</tr>");
			outBuffer.append("<tr>");
	outBuffer.append("\t<td align=center colspan=2>");
		// Reset returns the radios to their initial state, which selects Fast again.
		outBuffer.append("\t\t<input type=submit name=Submit value=Go>");
		outBuffer.append("</input>");
		outBuffer.append("\t\t<input type=reset name=Reset value=Reset>");
		outBuffer.append("</input>");
	outBuffer.append("\t");
		outBuffer.append("</td>");
		outBuffer.append("</tr>");
		outBuffer.append("</table>");
	outBuffer.append("</form>");
	outBuffer.append("</body>");
	outBuffer.append("</html>");
	}

	/**
	 * Replaces the five HTML-special characters with entities. For example, it's becomes it&#39;s.
	 * Output is at least as long as the input.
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
