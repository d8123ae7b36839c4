/*
 * Writes an HTML page into outBuffer that lists logical drives as checkboxes in a form that posts
 * to FireOperations.jsp for a Check Consistency run. AMIService takes the JavaRAID object from the
 * response, writes the head with its browser-check and form scripts, and then, only if a drive
 * list comes back, writes the form. The form carries hidden fields for the success page, the error
 * page, the echoed device parameters, a random value and the checkbox count. The text field is a
 * scratch value that is overwritten before each use, and request values are passed through
 * escapeHtml before they are written into attributes.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

public class CheckConsistencyMultipleld implements AMIServletInterface {

	/**
	 * Scratch holder for the next piece of output. As an instance field it is shared by every call
	 * made on the same object.
	 */
	private String text = null;

	/**
	 * Reassigned from the response at the start of every AMIService call.
	 */
	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			StringBuffer outBuffer) {

		javaraid = response.getJavaRAIDObject();
		outBuffer
				.append("<html>");
		outBuffer
				.append("<head>");
		outBuffer
				.append("<TITLE> Check Consistency Multiple Logical Drives</TITLE>");
		outBuffer
				.append("<script language=\"javascript\">");
		outBuffer
				.append("window.onerror=myOnError;function myOnError(msg, url, lno) {\tlocation.href=location.href;\t");
		outBuffer
				.append("return true;}/* Browser Detect Lite  v2.1.4 http://www.scriptlib.example/javascript/browser_detect/index.html modified by Sam Sample (sam@NOSPAMscriptlib.example - remove NOSPAM)*/function BrowserDetectLite() {    var ua = navigator.userAgent.toLowerCase();");
		outBuffer
				.append("\tvar applicationName =navigator.appName.toLowerCase();");
		outBuffer.append("\tvers = navigator.appVersion;");
		outBuffer
				.append("\tvers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));");
		outBuffer.append("\tbrowser=navigator.appName + \" \" + vers;");
		outBuffer.append("\t\tthis.vers =  vers;");
		outBuffer.append("\t\t/* browser name*/\t");
		outBuffer
				.append("this.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );");
		outBuffer
				.append("\tthis.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );");
		outBuffer
				.append("\t/*this.isOpera     = (ua.indexOf('opera') != -1);");
		outBuffer
				.append("\tthis.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/");
		// checkAll reads this flag to pick its toggling branch.
		outBuffer
				.append("\tthis.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));");
		outBuffer
				.append("\t/*Operating System*/this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);}var browser = new BrowserDetectLite();");
		outBuffer
				.append("</script>");
		outBuffer
				.append("<SCRIPT language=\"Javascript\">");
		// Checks param1 to paramN, where N comes from numFields, and stops at the first ticked
		// box. With numFields 3 and only param2 ticked, i=1 fails, i=2 sets selected and breaks,
		// so it returns true. With none ticked it alerts and returns false, which cancels the
		// submit through onSubmit.
		outBuffer
				.append("function confirmOperation(){\t\tvar num = document.CheckConLD.numFields.value;");
		outBuffer
				.append("\tvar str ;\tvar selected=0;\tfor ( var i = 1 ; i <= num ; i ++)");
		outBuffer
				.append("{\t\tstr = \"document.CheckConLD.param\"+i+\".checked\";\t\t\t\tif(eval(str) == true)\t\t{\t\t\tselected = 1;\t\t\tbreak;\t\t}\t}\tif(selected == 0)\t{\t\talert(\"Please select Logical Drives and then Click Submit.\");\t\treturn false;\t}\treturn true;");
		outBuffer
				.append("}");
		outBuffer
				.append("function checkAll(aform)");
		outBuffer
				.append("{\t\tvar num = document.CheckConLD.numFields.value;");
		// The less-than of the loop condition continues on the next append, so the joined script
		// reads i<aform.elements.length.
		outBuffer
				.append("\t\tvar str ;\tvar selected=0;\t\t\tfor(var i=0;i");
		// On Netware each checkbox, chkAll included since it is last in the form, gets the
		// opposite of chkAll's current state, and chkAll is flipped back after the loop. The
		// params end opposite to that state and chkAll keeps it. Other browsers copy chkAll onto
		// every checkbox.
		outBuffer
				.append("<aform.elements.length;i++) {\t\t\t\tif(aform.elements[i].type==\"checkbox\") {\t\tif (browser && browser.isNetware){\t\t\t\taform.elements[i].checked = !(aform.chkAll.checked);");
		outBuffer
				.append("\t\t\t}\t\t\telse\t\t\t{\t\t\t\taform.elements[i].checked = aform.chkAll.checked;\t\t\t}");
		outBuffer
				.append("\t\t}\t}\tif (browser && browser.isNetware)\t{\t\taform.chkAll.checked=!(aform.chkAll.checked);\t}\t}");
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</HEAD>");
		outBuffer.append("<body bgcolor=");
		// The background colour is picked by indexing ALL_PAGES_BG_COLOR with the OEM id.
		text = new String("".concat(String
				.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID
						.getOEM_ID()])));
		outBuffer.append(text);
		outBuffer.append(">");
		outBuffer.append("\t");
		// A null list skips the whole form, so the page is then an empty body.
		Vector vecLDList = javaraid.getOperationsManager().getLDList(
				(byte) 1);
		if (vecLDList != null) {
			// This count goes into numFields and must equal the number of param checkboxes,
			// because both scripts loop over 1 to numFields.
			int nTotalLD = vecLDList.size();
			outBuffer.append("\t\t\t\t\t");
			outBuffer
					.append("<form name=\"CheckConLD\" action=");

			text = new String("".concat(String.valueOf(response
					.encodeURL("FireOperations.jsp"))));
			outBuffer.append(text);
			outBuffer.append(" method=\"post\" onSubmit=\"return confirmOperation()\">");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<font color=\"black\" size =2>");
			outBuffer.append("<b>");
			outBuffer.append("\t\t\t\t\tSelect Drives to perform Check Consistency : ");
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("<br>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<input type=hidden name=\"");
			text = new String("successPage");
			outBuffer.append(text);
			outBuffer.append("\" value=");
			// The InitOp.jsp URL goes through response.encodeURL first and JavaRAID.encode second.
			text = new String("".concat(String.valueOf(JavaRAID.encode(response
					.encodeURL("InitOp.jsp")))));
			outBuffer.append(text);
			outBuffer.append(" >");
			outBuffer.append("</input>");
			outBuffer.append("\t\t\t\t");
			// The message is encoded into the query first, the whole link is then passed through
			// encodeURL, and the result is encoded once more for the hidden field.
			String errorLink = String.valueOf(new StringBuffer(
					"error.jsp?forward=config.jsp&msg=").append(
					JavaRAID.encode("Check Consistency Failed")));
			errorLink = response.encodeURL(errorLink);
			String errorURL = JavaRAID.encode(errorLink);
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<input type=hidden name=\"");
			text = new String("errorPage");
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
			text = new String("".concat(String.valueOf(errorURL)));
			outBuffer.append(text);
			outBuffer.append("\" >");
			outBuffer.append("</input>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<input type=hidden name=\"");
			text = new String("deviceType");
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
			// String.valueOf turns a missing parameter into the text "null", so escapeHtml never
			// receives null here.
			text = new String("".concat(escapeHtml(String.valueOf(request
					.getParameter("deviceType")))));
			outBuffer.append(text);
			outBuffer.append("\" >");
			outBuffer.append("</input>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<input type=hidden name=\"");
			text = new String("deviceId");
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
			text = new String(
					"".concat(escapeHtml(String.valueOf(request.getParameter("deviceId")))));
			outBuffer.append(text);
			outBuffer.append("\" >");
			outBuffer.append("</input>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<input type=hidden name=\"");
			text = new String("deviceOper");
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
			text = new String("".concat(escapeHtml(String.valueOf(request
					.getParameter("deviceOper")))));
			outBuffer.append(text);
			outBuffer.append("\" >");
			outBuffer.append("</input>");
			outBuffer.append("\t\t\t\t");

			outBuffer
					.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");

			// A new value from getNextRandom is written each time the page is rendered.
			text = new String("".concat(String.valueOf(JavaRAID
					.getNextRandom())));
			outBuffer.append(text);
			outBuffer.append(">");
			outBuffer
					.append("<input type=\"hidden\" name=\"numFields\" value=");
			text = new String("".concat(String.valueOf(nTotalLD)));
			outBuffer.append(text);
			outBuffer.append(">");
			outBuffer.append("</input>");
			outBuffer.append("\t");
			// nCount indexes the vector from 0 while nParam numbers the fields from 1, so nParam
			// always equals nCount + 1. For a list [0, 2] this yields param1 with value 0 and
			// param2 with value 2.
			int nCount = 0;
			int nParam = 1;
			while (nCount < nTotalLD) {
				outBuffer.append("\t\t\t\t\t");
				outBuffer
						.append("<input type=\"checkbox\" NAME=param");
				text = new String("".concat(String.valueOf(nParam)));
				outBuffer.append(text);
				outBuffer.append(" value=");
				// The same vector element serves as the submitted value and as the visible label.
				text = new String("".concat(String.valueOf(vecLDList
						.get(nCount))));
				outBuffer.append(text);
				outBuffer.append("  >");
				outBuffer.append("LogicalDrive ");
				text = new String("".concat(String.valueOf(vecLDList
						.get(nCount))));
				outBuffer.append(text);
				outBuffer.append("\t\t\t");
				outBuffer.append("</input>");
				outBuffer.append("<br>");
				outBuffer.append("\t");
				nCount++;
				nParam++;
			}
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("<br>");
			outBuffer.append("<br>");
			outBuffer.append("\t\t\t\t");
			// checkAll is handed document.forms[0], which is this form because the page writes no
			// other.
			outBuffer.append("<INPUT Name=\"chkAll\" Value=CheckAll Type=checkbox OnClick=\"checkAll(document.forms[0])\">");

			outBuffer.append("<font color=blue>");
			outBuffer.append("Select All");
			outBuffer.append("</font>");
			outBuffer.append("</input>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<br>");

			outBuffer.append("\t\t\t\t\t\t\t\t");
			outBuffer.append("<input type=submit name=Submit value=Submit>");
			outBuffer.append("</input>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<input type=reset name=Reset value=Reset>");
			outBuffer.append("</input>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</form>");
			outBuffer.append("\t\t\t\t\t");
		}
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}

	// Escapes request values before they are written into a quoted HTML attribute.
	private static String escapeHtml(String value) {
		// Sized to the input length. Each of the five listed characters grows into an entity, so
		// a"b becomes a&quot;b, and an empty input returns an empty string.
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&#39;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

}
