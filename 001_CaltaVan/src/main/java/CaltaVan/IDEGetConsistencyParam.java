/*
 * Builds, into the caller's buffer, an HTML form page that posts a consistency-check request to
 * FireOperations.jsp. AMIService takes the JavaRAID object from the response and writes the head.
 * It then writes a body coloured from CommonStrings, indexed by JavaRAID.getOEM_ID(). Next come
 * hidden fields for the success and error pages, the three device parameters echoed from the
 * request, and a random value, followed by the visible parameter table. Request-supplied values
 * pass through escapeHtml before they are placed inside double-quoted attributes.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class IDEGetConsistencyParam implements AMIServletInterface {
	/**
	 * Scratch holder for each fragment just before it is appended; every step overwrites it, so no
	 * value carries over from one step to the next.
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
	outBuffer.append("<body bgcolor=");
	// The OEM ID indexes the colour table, so it must lie within the bounds of ALL_PAGES_BG_COLOR;
	// otherwise an ArrayIndexOutOfBoundsException stops the method with only part of the page in
	// the buffer.
	text = new String(""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
	outBuffer.append(text);
	outBuffer.append(">");
	outBuffer.append("<form name=\"Consistency\" action=");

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

	// The error URL is built in three steps: the message is encoded on its own, the whole
	// error.jsp query goes through response.encodeURL, and that result is encoded again before it
	// becomes the errorPage value.
	text = new String("error.jsp?forward=InitOp.jsp&msg=" + JavaRAID.encode("Check Consistency Failed"));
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
	// Concatenating with the empty string turns a missing parameter into the text null, so
	// escapeHtml never receives null and a request without deviceType posts deviceType=null
	// onward.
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

	// numFields announces two parameter fields: param1 from the checkbox and param2 from the
	// hidden field further down.
	outBuffer.append("<input type=\"hidden\" name=\"numFields\" value=\"2\">");
	outBuffer.append("<table border=1 cellpadding=0 cellspacing=0>");
		outBuffer.append("<tr bgcolor=\"#28628E\">");
			outBuffer.append("<td colspan=2 align=center>");
				outBuffer.append("<font color=white size =3>");
					outBuffer.append("<b>");
						outBuffer.append("Select Params ");
					outBuffer.append("</b>");
				outBuffer.append("</font>");
			outBuffer.append("</td>");
		outBuffer.append("</tr>");

		outBuffer.append("<tr>");
			outBuffer.append("<td align=center>");
				outBuffer.append("<font color=\"black\" size=2>");
					outBuffer.append("<b>");
						outBuffer.append("Check All Partitions");
					outBuffer.append("</b>");
				outBuffer.append("</font>");
			outBuffer.append("</td>");
			outBuffer.append("<td>");
				// Browsers leave an unchecked checkbox out of the submission, so param1=partition
				// arrives only while the box stays ticked; it starts ticked.
				outBuffer.append("<input type=\"checkbox\" name=\"param1\" value=\"partition\" checked>");
			outBuffer.append("</td>");
		outBuffer.append("</tr>");

			outBuffer.append("<!--");
				outBuffer.append("<td align=center>");
					outBuffer.append("<font color=\"black\" size=2>");
						outBuffer.append("<b>");
							outBuffer.append("Make drives identical");
						outBuffer.append("</b>");
					outBuffer.append("</font>");
				outBuffer.append("</td>");
			outBuffer.append("-->");
			// param2 is sent with the fixed value stop; no visible control on the page changes it.
			outBuffer.append("<input type=hidden name=\"param2\" value=\"stop\">");
		outBuffer.append("</tr>");

		outBuffer.append("<tr>");
			outBuffer.append("<td align=center colspan=2>");
				outBuffer.append("<input type=submit name=Submit value=Go>");
				outBuffer.append("</input>");
				outBuffer.append("<input type=reset name=Reset value=Reset>");
				outBuffer.append("</input>");
			outBuffer.append("</td>");
		outBuffer.append("</tr>");
		outBuffer.append("</table>");
	outBuffer.append("</form>");
	outBuffer.append("</body>");
	outBuffer.append("</html>");
	}

	/**
	 * Replaces & < > " and ' with entities so the value cannot end the quoted attribute. For
	 * example, a"b becomes a&quot;b. A null argument throws NullPointerException at
	 * value.length().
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
