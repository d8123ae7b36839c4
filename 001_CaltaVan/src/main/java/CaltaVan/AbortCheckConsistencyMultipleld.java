/*
 * Builds an HTML page in the caller's buffer that lists logical drives and lets the user tick some
 * of them and post them to FireOperations to abort a check consistency. AMIService first takes the
 * JavaRAID object from the response's session. It then writes the head with the client scripts.
 * Only when the drive list is non-null does it write the form: hidden routing fields (success
 * page, error page, the echoed device parameters, a random value and a field count) and one
 * numbered checkbox per drive. The client script finds the boxes by the names param1 to paramN, so
 * those names must agree with numFields.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

public class AbortCheckConsistencyMultipleld implements AMIServletInterface
{

	/**
	 * Scratch holder for each fragment before it is appended; it is overwritten each time and
	 * carries nothing needed between steps.
	 */
	private String text=null;
	private JavaRAID javaraid;

	/** Escapes characters that could end an unquoted attribute value or start markup. */
	private static String escapeAttr(String value)
	{
		StringBuffer escaped = new StringBuffer(value.length());
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if(c == '&' || c == '<' || c == '>' || c == '"' || c == '\'' || c == '=' || c == '`' || Character.isWhitespace(c))
				escaped.append("&#").append((int) c).append(';');
			else
				escaped.append(c);
		}
		return escaped.toString();
	}

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer out)
	{

		javaraid = response.getJavaRAIDObject();
		// confirmOperation reads numFields and checks param1 to paramN in turn. If none is ticked
		// it shows an alert and returns false, which cancels the post through the form's onSubmit.
		out.append("<html>" +
					"<head>" +
					"<TITLE>"+ " Check Consistency Multiple Logical Drives" + "</TITLE>" +
					"<script language=\"javascript\">" +
					"window.onerror=myOnError;" +
					"function myOnError(msg, url, lno) {" +
						"\tlocation.href=location.href;\treturn true;}" +
					"/* Browser Detect Lite  v2.1.4 http://www.browser-tools.example/javascript/browser_detect/index.html modified by Jane Roe (jane@NOSPAMmail.example - remove NOSPAM)*/" +
					"function BrowserDetectLite() {" +
					"    var ua = navigator.userAgent.toLowerCase();" +
					"\tvar applicationName =navigator.appName.toLowerCase();" +
					"\tvers = navigator.appVersion;" +
					"\tvers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));" +
					"\tbrowser=navigator.appName + \" \" + vers;" +
					"\t\tthis.vers =  vers;" +
					"\t\t/* browser name*/\tthis.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );\tthis.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );" +
					"\t/*this.isOpera     = (ua.indexOf('opera') != -1);" +
					"\tthis.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/" +
					"\tthis.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));" +
					"\t/*Operating System*/" +
					"this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);" +
					"}" +
					"var browser = new BrowserDetectLite();"+
					"</script>"+
					"<SCRIPT language=\"Javascript\">"+
					"function confirmOperation()"+
					"{\t\tvar num = document.CheckConLD.numFields.value;" +
					"\tvar str ;" +
					"\tvar selected=0;" +
					"\tfor ( var i = 1 ; i <= num ; i ++)" +
					"{\t\tstr = \"document.CheckConLD.param\"+i+\".checked\";" +
					"\t\t\t\tif(eval(str) == true)"+
					"\t\t{" +
					"\t\t\tselected = 1;" +
					"\t\t\tbreak;" +
					"\t\t}" +
					"\t}" +
					"\tif(selected == 0)"+
					"\t{" +
					"\t\talert(\"");

					// This message is appended inside the script's alert string literal. The
					// literal is opened just above and closed just below, so a double quote in the
					// text would break the script.
					text = new String("Please select Logical Drives and then Click Submit.");
					out.append(text);
					// On Netware browsers, checkAll sets every checkbox to the opposite of chkAll
					// and then flips chkAll itself.
					out.append("\");" +
					"\t\treturn false;" +
					"\t}" +
					"\treturn true;" +
					"}" +
					"function checkAll(aform)" +
					"{\t\tvar num = document.CheckConLD.numFields.value;" +
					"\t\tvar str ;" +
					"\tvar selected=0;" +
					"\t\t\tfor(var i=0;i<aform.elements.length;i++) {" +
					"\t\t\t\tif(aform.elements[i].type==\"checkbox\") {" +
					"\t\tif (browser && browser.isNetware){" +
					"\t\t\t\taform.elements[i].checked = !(aform.chkAll.checked);" +
					"\t\t\t}" +
					"\t\t\telse" +
					"\t\t\t{" +
					"\t\t\t\taform.elements[i].checked = aform.chkAll.checked;" +
					"\t\t\t}" +
					"\t\t}" +
					"\t}" +
					"\tif (browser && browser.isNetware)" +
					"\t{" +
					"\t\taform.chkAll.checked=!(aform.chkAll.checked);" +
					"\t}" +
					"\t}" +
					"</SCRIPT>"+
					"</HEAD>");
	out.append("<body bgcolor=");
	// The background colour is chosen by indexing the colour array with the OEM id.
	text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR [JavaRAID.getOEM_ID()] );
	out.append(text);
	out.append(">" +
				"\t");

		Vector vecLDList=javaraid.getOperationsManager().getLDList((byte)9);

		// A null list skips the whole form, leaving an empty body.
		if(vecLDList!=null)
		{
		int nTotalLD = vecLDList.size();

out.append("\t\t\t\t\t" +
"<form name=\"CheckConLD\" action=");
// encodeURL turns "FireOperations.jsp" into "mnrptc?axbtmh=FireOperations&abcdqwr=<session
// key>&fadaddad=<random>".
text = new String("" + response.encodeURL ("FireOperations.jsp"));
out.append(text);
out.append(" method=\"post\" onSubmit=\"return confirmOperation()\">" +
				"\t\t\t\t");

out.append("<font color=\"black\" size =2>" +
"<b>" +
"\t\t\t\t\tSelect Drives to Abort Check Consistency : " +
"</b>" +
"</font>" +
"<br>" +
				"\t\t\t\t");

out.append("<input type=hidden name=\"");
text = new String( "successPage" );
out.append(text);
out.append("\" value=");
text = new String( "" + JavaRAID.encode( response.encodeURL ("config.jsp")) );
out.append(text);
out.append(" >" +
"</input>" +
				"\t\t\t\t");
// encodeURL rewrites only the first reference, because "config.jsp" is followed by '&'. The result
// is "mnrptc?axbtmh=error&forward=config.jsp&msg=...", and JavaRAID.encode is then applied before
// the value is placed in quotes.
String errorLink = "error.jsp?forward=config.jsp&msg=Abort Check Consistency Failed";

	errorLink = response.encodeURL(errorLink);
	String errorURL = JavaRAID.encode(errorLink);
out.append("\t\t\t\t" +
"<input type=hidden name=\"");
text = new String( "errorPage" );
out.append(text);
out.append("\" value=\"");
text = new String( "" + errorURL);
out.append(text);
out.append("\" >" +
"</input>" +
				"\t\t\t\t");

out.append("<input type=hidden name=\"");
text = new String( "deviceType" );
out.append(text);
out.append("\" value=");
// A missing parameter becomes the text "null" through the "" prefix, so escapeAttr never receives
// null.
text = new String("" + escapeAttr("" + request.getParameter("deviceType")));
out.append(text);
out.append(" >" +
"</input>" +
				"\t\t\t\t");

out.append("<input type=hidden name=\"");
text = new String( "deviceId" );
out.append(text);
out.append("\" value=");
text = new String("" + escapeAttr("" + request.getParameter("deviceId")));
out.append(text);
out.append(" >" +
"</input>" +
				"\t\t\t\t");

out.append("<input type=hidden name=\"");
text = new String( "deviceOper" );
out.append(text);
out.append("\" value=");
text = new String("" + escapeAttr("" + request.getParameter("deviceOper")));
out.append(text);
out.append(" >" +
"</input>" +
				"\t\t\t\t");

out.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
text = new String("" +  ( JavaRAID.getNextRandom() ));
out.append(text);
out.append(">" +
"<input type=\"hidden\" name=\"numFields\" value=");
// numFields equals the number of checkboxes written below, so the client loop covers exactly the
// numbered boxes.
text = new String("" + (nTotalLD));
out.append(text);
out.append(">" +
"</input>" +
"\t");
// nCount indexes the vector from zero while nParam numbers the boxes from one. For a list [0, 2]
// this gives param1 with value 0 and param2 with value 2.
int nCount=0;
int nParam = 1;

while(nCount<nTotalLD)
{
out.append("\t\t\t\t\t" +
"<input type=\"checkbox\" NAME=param");
text = new String("" + (nParam));
out.append(text);
out.append(" value=");
text = new String("" + (vecLDList.get(nCount)));
out.append(text);
out.append("  >" +
"LogicalDrive ");
text = new String("" + (vecLDList.get(nCount)));
out.append(text);
out.append("\t\t\t" +
"</input>" +
"<br>" +
"\t");
nCount++;
nParam++;
}
out.append("\t\t\t\t\t" +
"<br>" +
"<br>" +
				"\t\t\t\t");

// Passes document.forms[0] to checkAll, which works because this form is the only one on the page.
out.append("<INPUT Name=\"chkAll\" Value=CheckAll Type=checkbox OnClick=\"checkAll(document.forms[0])\">" +
"<font color=blue>");
text = new String("Select All");
out.append(text);
out.append("</font>" +
"</input>" +
				"\t\t\t\t");

out.append("<br>" +
				"\t\t\t\t\t\t\t\t");

out.append("<input type=submit name=Submit value=Submit>" +
"</input>" +
				"\t\t\t\t");

out.append("<input type=reset name=Reset value=Reset>" +
"</input>" +
			"\t\t\t");

out.append("</form>" +
				"\t\t\t\t\t");
		}
// The closing tags are written whether or not the form was produced.
out.append("</body>" +
"</html>");
	}


}
