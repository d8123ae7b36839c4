/*
 * Builds the HTML page for choosing logical drives to initialize, appending everything to
 * outBuffer. The page holds a form that posts to FireOperations.jsp. The form carries hidden
 * success and error pages, the echoed device request values, a random value and a numFields count.
 * It then holds one checkbox per logical drive, named param1 to paramN. The inline script's
 * confirmOperation and checkAll read numFields and those checkbox names, so the count and the
 * naming must stay in step. If the operations manager returns no list, only the page shell is
 * written.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

public class initializeld implements AMIServletInterface {
	
	/**
	 * Scratch holder reassigned before each computed fragment is appended; it keeps only the last
	 * fragment and is never read after being appended.
	 */
	private String piece = null;
	/**
	 * Taken from the response at the start of every AMIService call, and needed later to reach the
	 * operations manager.
	 */
	private JavaRAID javaraid ;

	/**
	 * Produces the whole page as text in outBuffer; apart from encodeURL calls on the response,
	 * all output goes through outBuffer.
	 */
	public	void	AMIService(RALMEFENRequest request,RALMEFENResponse response,StringBuffer outBuffer)
	{
		// Must run before the getOperationsManager call below, which goes through this field.
		javaraid = response.getJavaRAIDObject() ;

// The head script's confirmOperation loops param1 to param{numFields} and cancels submission
// unless at least one is checked. On NetWare browsers checkAll writes the inverse of chkAll to
// every checkbox and then flips chkAll. The background colour is taken from ALL_PAGES_BG_COLOR
// indexed by the OEM id.
outBuffer.append("<html>");outBuffer.append("<head>");outBuffer.append("<TITLE>");outBuffer.append(" Initialize LogicalDrives ");outBuffer.append("</TITLE>");outBuffer.append("<script language=\"javascript\">");outBuffer.append("window.onerror=myOnError;function myOnError(msg, url, lno) {\tlocation.href=location.href;\treturn true;}/* Browser Detect Lite  v2.1.4 http://www.jsdetect.example/javascript/browser_detect/index.html modified by Sam Porter (sam@NOSPAMjsdetect.example - remove NOSPAM)*/function BrowserDetectLite() {    var ua = navigator.userAgent.toLowerCase();\tvar applicationName =navigator.appName.toLowerCase();\tvers = navigator.appVersion;\tvers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));\tbrowser=navigator.appName + \" \" + vers;\t\tthis.vers =  vers;\t\t/* browser name*/\tthis.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );\tthis.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );\t/*this.isOpera     = (ua.indexOf('opera') != -1);\tthis.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/\tthis.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));\t/*Operating System*/this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);}var browser = new BrowserDetectLite();");outBuffer.append("</script>");outBuffer.append("<SCRIPT language=\"Javascript\">");outBuffer.append("function confirmOperation(){\tvar num = document.InitializeLD.numFields.value;\tvar str ;\tvar selected=0;\tfor ( var i = 1 ; i ");outBuffer.append("<= num ; i ++){\t\tstr = \"document.InitializeLD.param\"+i+\".checked\";\t\tif(eval(str) == true)\t\t{\t\t\tselected = 1;\t\t\tbreak;\t\t}\t}\tif(selected == 1)\t{\t\tif(confirm('Are you sure to Initialize selected Drive(s) ?'))\t\t\treturn true;\t\telse\t\t\treturn false;\t}\telse\t{\t\talert(\"Please select Logical Drives and then Click Submit.\");\t\treturn false;\t}}function checkAll(aform){\t\tvar num = document.InitializeLD.numFields.value;\tvar str ;\tvar selected=0;\t\tfor(var i=0;i");outBuffer.append("<aform.elements.length;i++) {\t\t\t\tif(aform.elements[i].type==\"checkbox\") {\t\t\tif (browser && browser.isNetware){\t\t\t\taform.elements[i].checked = !(aform.chkAll.checked);\t\t\t}\t\t\telse\t\t\t{\t\t\t\taform.elements[i].checked = aform.chkAll.checked;\t\t\t}\t\t}\t}\tif (browser && browser.isNetware)\t{\t\taform.chkAll.checked=!(aform.chkAll.checked);\t}}");outBuffer.append("</SCRIPT>");outBuffer.append("</HEAD>");outBuffer. append("<body bgcolor=");piece = new String(""
.concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]))));outBuffer.append(piece);outBuffer.append(">");outBuffer.append("\t");
/** 
 * 
 * This file contains scriptlets used for initialization of Logical Drives( group
 * of checkboxes )
 * 
 */

	Vector vecLDList = javaraid.getOperationsManager().getLDList ( ( byte ) 0 ) ;
		
	// A null list skips the entire form, so the page shows only its background.
	if ( vecLDList != null )
	{

		// One size feeds both the numFields hidden value and the checkbox loop bound.
		int nTotalLD = vecLDList.size () ;
outBuffer.append("\t\t\t\t\t");outBuffer.append("<form name=\"InitializeLD\" action=");
// The form's onSubmit returns confirmOperation's result, so a false from it cancels the post.
piece = new String(""
.concat(String.valueOf(String.valueOf(response.
/** 
 * 
 *The encodeURL() method is used to encode the URL.
 * 
 */
encodeURL("FireOperations.jsp")))));outBuffer.append(piece);outBuffer.append(" method=\"post\" onSubmit=\"return confirmOperation()\">");
	
/** 
 * 
 * The following HTML Code displays the Header.
 * 
 */
		
outBuffer.append("\t\t\t\t");outBuffer.append("<font color=\"black\" size =2>");outBuffer.append("<b>");outBuffer.append("\t\t\t\t\tSelect Drives to Initialize : ");outBuffer.append("</b>");outBuffer.append("</font>");outBuffer.append("<br>");
/** 
 * 
 *  Hidden variables carrying the success and error pages
 * 
 */
outBuffer.append("\t\t\t\t");outBuffer. append("<input type=hidden name=\"");
piece = new String("successPage");outBuffer.append(piece);outBuffer.append("\" value=");
// The success URL passes through encodeURL first and JavaRAID.encode second; unlike the other
// hidden values it is written without quotes.
piece = new String(""
.concat(String.valueOf(String.valueOf(JavaRAID.encode(response
.encodeURL("InitOp.jsp"))))));outBuffer.append(piece);outBuffer.append(" >");outBuffer.append("</input>");outBuffer.append("\t\t\t\t");
// Only the message text is encoded here, giving error.jsp?forward=config.jsp&msg= followed by the
// encoded text; the String.valueOf pair just turns the StringBuffer into a String.
String errorLink = String
.valueOf(String
.valueOf(new StringBuffer(
"error.jsp?forward=config.jsp&msg=").append(JavaRAID.encode("Initialization Failed"))));

// encodeURL is applied to the full link, and JavaRAID.encode comes after it for the hidden field
// value.
errorLink = response.encodeURL(errorLink);
String errorURL = JavaRAID.encode(errorLink);

outBuffer.append("\t\t\t\t");outBuffer. append("<input type=hidden name=\"");
piece = new String("errorPage");outBuffer.append(piece);outBuffer.append("\" value=\"");
piece = new String(""
.concat(String.valueOf(String.valueOf(errorURL))));outBuffer.append(piece);outBuffer.append("\" >");outBuffer.append("</input>");outBuffer.append("\t\t\t\t");outBuffer. append("<input type=hidden name=\"");
piece = new String("deviceType");outBuffer.append(piece);outBuffer.append("\" value=\"");
// String.valueOf turns a missing parameter into the text null, so escapeHtml never receives null;
// a value such as x<y is written as x&lt;y.
piece = new String(""
.concat(escapeHtml(String.valueOf(request
.getParameter("deviceType")))));outBuffer.append(piece);outBuffer.append("\" >");outBuffer.append("</input>");outBuffer.append("\t\t\t\t");outBuffer. append("<input type=hidden name=\"");
piece = new String("deviceId");outBuffer.append(piece);outBuffer.append("\" value=\"");
piece = new String(""
.concat(escapeHtml(String.valueOf(request
.getParameter("deviceId")))));outBuffer.append(piece);outBuffer.append("\" >");outBuffer.append("</input>");outBuffer.append("\t\t\t\t");outBuffer. append("<input type=hidden name=\"");
piece = new String("deviceOper");outBuffer.append(piece);outBuffer.append("\" value=\"");
piece = new String(""
.concat(escapeHtml(String.valueOf(request
.getParameter("deviceOper")))));outBuffer.append(piece);outBuffer.append("\" >");outBuffer.append("</input>");
// Each page render asks JavaRAID.getNextRandom for a fresh value.
outBuffer.append("\t\t\t\t");outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
piece = new String(""
.concat(String.valueOf(String.valueOf(JavaRAID
.getNextRandom()))));outBuffer.append(piece);outBuffer.append(">");
/** 
 * 
 * this hidden variable sets the total number of LogicalDrives
 * 
 */
outBuffer.append("<input type=\"hidden\" name=\"numFields\" value=");
// numFields must equal the number of checkboxes written below, because the script evaluates
// document.InitializeLD.param1 to paramN using this number.
piece = new String(""
.concat(String.valueOf(String
.valueOf(nTotalLD))));outBuffer.append(piece);outBuffer.append(">");outBuffer.append("</input>");outBuffer.append("\t");
// nCount indexes the vector from 0 while nParam numbers the names from 1, so nParam is always
// nCount plus one.
int nCount = 0 ;
	/** 
 * 
 * Checkbox names are numbered from param1 upwards
 * 
 */
int nParam = 1 ;

	

	// With three drives the loop writes param1, param2 and param3, whose values come from vector
	// elements 0, 1 and 2.
	while ( nCount < nTotalLD )
	{
		/** 
 * 
 * The following HTML Code displays one checkbox per Logical Drive.
 * 
 */
outBuffer.append("\t\t\t\t\t");outBuffer.append("<input type=\"checkbox\" NAME=param");
piece = new String(""
.concat(String.valueOf(String.valueOf(nParam))));outBuffer.append(piece);outBuffer.append(" value=");
// The same element supplies the value and the label, so an element 5 gives value=5 and the text
// LogicalDrive 5.
piece = new String(""
.concat(String.valueOf(String.valueOf(vecLDList
.get(nCount)))));outBuffer.append(piece);outBuffer.append("  >");outBuffer.append("LogicalDrive ");
piece = new String(""
.concat(String.valueOf(String.valueOf(vecLDList
.get(nCount)))));outBuffer.append(piece);outBuffer.append("\t\t\t");outBuffer.append("</input>");outBuffer.append("<br>");outBuffer.append("\t");
nCount ++ ;
		nParam ++ ;
	}
// The Select All box sits in document.forms[0], the only form on the page, so checkAll passes its
// state to every checkbox there.
outBuffer.append("\t\t\t\t\t");outBuffer.append("<br>");outBuffer.append("<br>");outBuffer.append("\t\t\t\t");outBuffer.append("<INPUT Name=\"chkAll\" Value=CheckAll Type=checkbox OnClick=\"checkAll(document.forms[0])\">");outBuffer.append("<font color=blue>");outBuffer.append("Select All");outBuffer.append("</font>");outBuffer.append("</input>");outBuffer.append("\t\t\t\t");outBuffer.append("<br>");outBuffer.append("\t\t\t\t");outBuffer.append("<input type=submit name=Submit value=Submit>");outBuffer.append("</input>");outBuffer.append("\t\t\t\t");outBuffer.append("<input type=reset name=Reset value=Reset>");outBuffer.append("</input>");outBuffer.append("\t\t\t");outBuffer.append("</form>");outBuffer.append("\t\t\t\t\t");
}
// Written on both paths, whether or not the drive list was null.
outBuffer.append("</body>");outBuffer.append("</html>");

	}

	/**
	 * Replaces the five characters & < > " ' with entities, so a"b becomes a&quot;b. s must be
	 * non-null because s.length() is called at once; every caller passes a String.valueOf result,
	 * which is never null.
	 */
	private static String escapeHtml(String s)
	{
		// The length is only a starting capacity; the buffer grows when entities make the output
		// longer.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				// Any character other than the five listed is copied through unchanged.
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
