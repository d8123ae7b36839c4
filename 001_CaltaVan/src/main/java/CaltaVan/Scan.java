/*
 * Writes an HTML page into outBuffer that reports how far adapter creation has got and, once
 * creation ends, sends the browser on. The head holds several scripts: an error handler that
 * reloads the page, a browser check, a block that makes a Netware browser inside a frame refresh
 * back to Scan.jsp after five seconds and otherwise closes the window, and scanprogress, which on
 * body load copies the hidden form's channel and target into images of top.DispFrame. The body
 * holds either a redirect or that hidden form, chosen from the state of javaraid's adapter
 * creator. AMIService sets javaraid before anything reads it, and pageHtml is only scratch space
 * reused for each fragment.
 */
package CaltaVan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

/**
 * Implementing AMIServletInterface means the page is produced by AMIService appending to the
 * buffer it is given, not by returning a value.
 */
public class Scan implements AMIServletInterface
{

	public void AMIService(RALMEFENRequest request,RALMEFENResponse response, StringBuffer outBuffer)
	{
		// Fetched first because every later branch reads adapter state through it; the field keeps
		// it for the rest of this call.
		javaraid=response.getJavaRAIDObject();

		
outBuffer.append("<HTML>");
outBuffer.append("<HEAD>");
outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

outBuffer.append("<script language=\"javascript\">");
// Any script error reloads the same URL, and returning true stops the browser from showing its own
// error report.
outBuffer.append("window.onerror=myOnError;");

outBuffer.append("function myOnError(msg, url, lno) {");
outBuffer.append("	location.href=location.href;");
outBuffer.append("	return true;");
outBuffer.append("}");
outBuffer.append("/* Browser Detect Lite  v2.1.4 http://www.scripts.example/javascript/browser_detect/index.html modified by Alex Sample (alex@NOSPAMscripts.example - remove NOSPAM)*/");
outBuffer.append( "function BrowserDetectLite() {" );
outBuffer.append( "    var ua = navigator.userAgent.toLowerCase();" );
outBuffer.append( "	var applicationName =navigator.appName.toLowerCase();");
outBuffer.append( "	vers = navigator.appVersion;") ;
// Takes the text from one character before the last dot to the end and parses it, so an appVersion
// of "4.7" gives 4.7; parseFloat stops at the first character that cannot be part of a number.
outBuffer.append( "	vers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));") ;
outBuffer.append( "	browser=navigator.appName + \" \" + vers;") ;
outBuffer.append(	"	");
outBuffer.append(  	"	this.vers =  vers;");
outBuffer.append(	"	");
outBuffer.append( "	/* browser name*/");
outBuffer.append( "	this.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );") ;
outBuffer.append( "	this.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );") ;
outBuffer.append( "	/*this.isOpera     = (ua.indexOf('opera') != -1);") ;
outBuffer.append( "	this.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/") ;
outBuffer.append(	"	this.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));");
outBuffer.append( "	/*Operating System*/");
outBuffer.append( "this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);" );
outBuffer.append( "}" );
outBuffer.append( "var browser = new BrowserDetectLite();" );

outBuffer.append("</script>");

outBuffer.append("<SCRIPT language=\"Javascript\">");

// Only a Netware browser, or one where detection failed, acts here: inside a frame it writes a
// refresh tag that reloads Scan.jsp after five seconds, while as the top window it shows an alert
// and closes itself.
outBuffer.append("if (!browser || browser.isNetware){");
outBuffer.append(" if (window != top)");
outBuffer.append("	document.write('");

outBuffer.append("<META HTTP-EQUIV=\"Refresh\" content=\"5;URL=");

// The request value is URL-encoded before it goes into the tag, so rwtehns "a b&c" becomes
// Scan.jsp?rwtehns=a+b%26c; a missing parameter turns into the text rwtehns=null through string
// concatenation.
pageHtml= new String(""+"" + "Scan".concat(".jsp?rwtehns=") + encodeParam(request.getParameter("rwtehns")));  

 // encodeURL lets the response add session information to the link before it is written.
 pageHtml=response.encodeURL(""+"" + String.valueOf(pageHtml));
outBuffer.append(pageHtml);

outBuffer.append("\">");

outBuffer.append("'); else{");

outBuffer.append("     alert(\"webConsole: To Continue, please close this window\");");
outBuffer.append( "     window.opener = self;");
outBuffer.append("	 self.close(); }}");

outBuffer.append("</script>");

outBuffer.append("<script language=\"javascript\">");
// Runs on body load but does nothing unless the browser is Netware and DispFrame, its images and
// form1 with both fields all exist, so the redirect branches, which write no form1, are left
// alone.
outBuffer.append("function scanprogress(){"); 
outBuffer.append( "    if (!browser)");
outBuffer.append( "		return;");
outBuffer.append( "    if (!browser.isNetware)");
outBuffer.append( "	 return;");
outBuffer.append( "	if (!top) return;");
outBuffer.append( "	if (!top.DispFrame) return;");
outBuffer.append( "	if (!top.DispFrame.document) return;");
outBuffer.append( "    if (!top.DispFrame.document.images) return;");
outBuffer.append( "	if (top == undefined) return;");
outBuffer.append( "	if (top.DispFrame== undefined) return;");
outBuffer.append( "	if (top.DispFrame.document == undefined) return;");
outBuffer.append( "    if (top.DispFrame.document.images == undefined) return;");
outBuffer.append( "    if (document == undefined) return;");
outBuffer.append( "    if (document.form1 == undefined) return;");
outBuffer.append( "    if (document.form1.channel == undefined) return;");
outBuffer.append( "    if (document.form1.target == undefined) return;");
outBuffer.append( "    if (!document) return;");
outBuffer.append( "    if (!document.form1) return;");
outBuffer.append( "    if (!document.form1.channel) return;");
outBuffer.append( "    if (!document.form1.target) return;");
outBuffer.append( "    var curChannel = document.form1.channel.value;");
outBuffer.append( "    var curTarget  = document.form1.target.value;");
// The channel image name comes from the channel number, so channel 2 gives images/image2.gif.
outBuffer.append( "    var channelSrc = \"images/image\" + document.form1.channel.value + \".gif\";");


outBuffer.append("	if(top.DispFrame.document.images[\"channelImage\"])");
outBuffer.append("		top.DispFrame.document.images[\"channelImage\"].src =channelSrc;");

outBuffer.append( "      var imgName;");

// A target below 10 fills target1 with its digit and blanks target2. A target from 10 to 99 is
// split, so target 37 gives digit2 3 and digit1 7, putting image7 in target1 and image3 in
// target2. A target of 100 or more changes neither image. The form value is a string, and
// comparing it with a number converts it.
outBuffer.append( "      if ( curTarget ");
outBuffer.append("< 10 ){");
outBuffer.append( "        imgName = \"images/image\" + curTarget + \".gif\";");
outBuffer.append( "        top.DispFrame.document.images[\"target1\"].src = imgName;");
outBuffer.append( "        top.DispFrame.document.images[\"target2\"].src = \"images/space.gif\";");
outBuffer.append( "      }");
outBuffer.append( "      else if ( curTarget ");
outBuffer.append("< 100 ){");
outBuffer.append( "        var digit2 = Math.floor( curTarget / 10 );");
outBuffer.append( "        var digit1 = curTarget - ( Math.floor(curTarget / 10) * 10 );");
outBuffer.append( "        imgName = \"images/image\" + digit1 + \".gif\";");
outBuffer.append( "        top.DispFrame.document.images[\"target1\"].src = imgName;");
outBuffer.append( "        imgName = \"images/image\" + digit2 + \".gif\";");
outBuffer.append( "        top.DispFrame.document.images[\"target2\"].src = imgName;");
outBuffer.append( "      }");
outBuffer.append( "   /* canFrame.location.href ='");
pageHtml= new String(""+"" + "Scan".concat(".jsp?rwtehns=") + encodeParam(request.getParameter("rwtehns")));  

 pageHtml=response.encodeURL(""+"" + String.valueOf(pageHtml));
outBuffer.append(pageHtml);
outBuffer.append( "';   */");
outBuffer.append("}");
outBuffer.append("</script>");
outBuffer.append("</HEAD>");

// The background colour comes from a table indexed by JavaRAID.getOEM_ID().
pageHtml= new String(""+"bgcolor=" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]+"");  
outBuffer.append( "<body ");
outBuffer.append(pageHtml);
outBuffer.append( " onload=\"scanprogress()\">");








// Creation counts as finished when an HTML adapter already exists or the adapter creator reports
// that it is done.
boolean creationDone =((javaraid.getHTMLAdapter() != null)||(javaraid.getAdapterCreator().isCreationDone()));
if (creationDone)
{
	// Serves only as the argument getProgress needs in the test below; its contents are never
	// written out in this branch.
	int[] chtgt = new int[2];
	// The adapter has been removed
	if((javaraid.getHTMLAdapter() == null)&&((javaraid.getAdapterCreator().getAdapter() == null)||(javaraid.getAdapterCreator().getProgress(chtgt)==-1)))
	{
		// The error flag is set on javaraid before the page is sent back.
		javaraid.setObjectError(true);
		javaraid.getPageEnforcer().setCurrentPage(1); // back to the index page
		// The value from getNextRandom makes each redirect URL differ.
		String requestString=new String("index.jsp"+"?".concat("random=") + JavaRAID.getNextRandom());

outBuffer.append("                        ");
// A zero-second refresh sends the browser straight to the index page.
outBuffer.append("<META HTTP-EQUIV=\"Refresh\" content=\"0;URL=" + response.encodeURL(requestString));
outBuffer.append( "\" />");
outBuffer.append("                        ");
	}
	else	
	{
		javaraid.getPageEnforcer().setCurrentPage(6); // main page
		
outBuffer.append("                            ");
outBuffer.append( "<script>");
// Moves the parent window, not this frame, to Main.jsp and passes on the same encoded rwtehns
// value.
outBuffer.append("							/*	parent.DispFrame.disablet();*/                                                                                            	parent.location='");

pageHtml= new String(""+"" + "Main".concat(".jsp?rwtehns=") + encodeParam(request.getParameter("rwtehns")));  

 pageHtml=response.encodeURL(""+"" + String.valueOf(pageHtml));
outBuffer.append(pageHtml);
outBuffer.append("';                            ");
outBuffer.append( "</script>");
outBuffer.append("                      ");
	}

}
else //If the Creation is not done re-display the progress
{
	int[] chtgt=new int[2];
	// getProgress puts the channel in chtgt[0] and the target in chtgt[1], and returns -1 when no
	// progress is available.
	int progress=javaraid.getAdapterCreator().getProgress(chtgt);
	if(progress != -1 )
	{
// Status true, together with the current channel and target, gives scanprogress the values it
// copies into the display images.
outBuffer.append("                      ");
outBuffer.append( "<form name=form1>");
outBuffer.append("                      ");
outBuffer.append( "<input type=hidden name=status value=\"true\">");
outBuffer.append( "</input>");
outBuffer.append("                      ");
outBuffer.append( "<input type=hidden name=channel value=\"");

pageHtml= new String(""+"" + chtgt[0]);  
outBuffer.append(pageHtml);
outBuffer.append( "\">");
outBuffer.append( "</input>");
outBuffer.append("                      ");
outBuffer.append( "<input type=hidden name=target value=\"");

pageHtml= new String(""+"" + chtgt[1]);  
outBuffer.append(pageHtml);
outBuffer.append( "\">");
outBuffer.append( "</input>");
outBuffer.append("                      ");
outBuffer.append( "</form>");
outBuffer.append("                    ");
	}
	else //no progress available: report channel 0 and target 0
	{
outBuffer.append("                           ");
outBuffer.append( "<form name=form1>");
outBuffer.append("                            ");
// Writing zeros keeps form1 on the page, so scanprogress still runs and shows image0 for the
// channel and for target1.
outBuffer.append( "<input type=hidden name=status value=\"false\">");
outBuffer.append( "</input>");
outBuffer.append("                            ");
outBuffer.append( "<input type=hidden name=channel value=0>");
outBuffer.append( "</input>");
outBuffer.append("                            ");
outBuffer.append( "<input type=hidden name=target value=0>");
outBuffer.append( "</input>");
outBuffer.append("                            ");
outBuffer.append( "</form>");
outBuffer.append("                ");

	}
}


outBuffer.append( "</BODY>");
outBuffer.append( "</HTML>");
	}

	// URL-encodes a request value before it is written into the page
	private static String encodeParam(String value)
	{
		// A null value is passed back as null instead of being encoded.
		if (value == null)
			return null;
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Reached only if UTF-8 were unsupported, and every Java platform must support it; in
			// that case the parameter becomes empty.
			return "";
		}
	}

	/**
	 * Holds the latest fragment until it is appended; each use overwrites it, so it carries
	 * nothing from one fragment or call to the next.
	 */
	private String pageHtml=null;
    private JavaRAID javaraid;
}
