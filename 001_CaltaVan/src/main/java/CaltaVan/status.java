/*
 * Writes one HTML page into the caller's buffer: a head full of script, and an empty body. The
 * scripts reload status.jsp every five seconds. A Netware browser inside a frame gets a meta
 * refresh tag; a Netware top-level window is told to close; any other browser uses a timer that
 * calls refresh(). The method then checks the JavaRAID object taken from the response. If it has
 * neither a root object manager nor an operations manager, the page enforcer goes back to page 1
 * and the top window is sent to index.jsp. If poll() returns true, it points the parent's
 * Devices_Frame at the page the manager names, or reloads that frame.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import pages.IRootObjectManager;
import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class status implements AMIServletInterface
{
	/**
	 * Holds the most recently encoded URL; it is overwritten for status.jsp twice and for
	 * index.jsp, so after a call it holds whichever was written last.
	 */
	private String			pageUrl		= null;

	/**
	 * Reassigned from the response at the start of every call, before anything reads it.
	 */
	private JavaRAID		 javaraid;

	public void AMIService(RALMEFENRequest request,
			RALMEFENResponse response, StringBuffer outBuffer)
	{

		// Must run before the manager lookups further down, which all go through this object.
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		
		outBuffer.append("<script language=\"javascript\">");
		// Any script error reloads the page at its own URL, and returning true stops the browser's
		// default error report.
		outBuffer.append("window.onerror=myOnError;");
		outBuffer.append("function myOnError(msg, url, lno) {");
		outBuffer.append("	location.href=location.href;");
		outBuffer.append("	return true;");
		outBuffer.append("}");
		
		outBuffer.append("/* Browser Detect Lite  v2.1.4 http://www.scriptauthor.example/javascript/browser_detect/index.html modified by Sam Sample (sam@NOSPAMscriptauthor.example - remove NOSPAM)*/function BrowserDetectLite() {    var ua = navigator.userAgent.toLowerCase();");
		outBuffer.append("	var applicationName =navigator.appName.toLowerCase();");
		outBuffer.append("	vers = navigator.appVersion;");
		// Parses from one character before the last dot to the end; for an appVersion of "4.08
		// [en]" the last dot is at index 1, so the substring starts at 0 and parseFloat gives
		// 4.08.
		outBuffer.append("	vers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));");
		outBuffer.append("	browser=navigator.appName + \" \" + vers;");
		outBuffer.append("	");
		outBuffer.append("	this.vers =  vers;");
		outBuffer.append("	");
		outBuffer.append("	/* browser name*/");
		outBuffer.append("	this.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );");
		outBuffer.append("	this.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );");
		outBuffer.append("	/*this.isOpera     = (ua.indexOf('opera') != -1);");
		outBuffer.append("	this.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/");
		// This flag alone chooses between the meta refresh branch and the timer branch below.
		outBuffer.append("	this.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));");
		outBuffer.append("	/*Operating System*/");
		outBuffer.append("this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);");
		outBuffer.append("}");
		outBuffer.append("var browser = new BrowserDetectLite();");
		outBuffer.append("</script>");
		
		
		outBuffer.append("<TITLE>");
		outBuffer.append(" Javaserv");
		outBuffer.append("</TITLE>");
		
		outBuffer.append("<SCRIPT language=\"Javascript\">");
		// With no detector object, or on Netware, a framed page gets a meta refresh to the encoded
		// status.jsp after 5 seconds, while a top-level window shows an alert and closes itself.
		outBuffer.append("if (!browser || browser.isNetware){ ");
		outBuffer.append("if (window != top)");
		outBuffer.append("	document.write('");
		outBuffer.append("<META HTTP-EQUIV=\"Refresh\" content=\"5;URL=");
		pageUrl = new String("".concat(String.valueOf(String.valueOf(response .encodeURL("status.jsp")))));
		outBuffer.append(pageUrl);
		outBuffer.append("\">");
		outBuffer.append("');");
		outBuffer.append(" else{ ");
		outBuffer.append("    alert(\"webConsole: To Continue, please close this window\"); ");
		outBuffer.append("    window.opener = self;");
		outBuffer.append("	 self.close(); }}");

		// Gate for refresh(): it is cleared before navigating, so a timer tick that fires while
		// the reload is under way returns early; a later script sets it back to true.
		outBuffer.append("var canEnter=true;");

		//This is to comply with Netware Browser.
		outBuffer.append("if (browser &&  !browser.isNetware) ");
		// The 5000 ms period matches the 5-second meta refresh of the Netware branch.
		outBuffer.append(" setInterval( \"refresh()\" , 5000 );");

		outBuffer.append("function refresh(){");
		outBuffer.append("  if (canEnter == false)    return;");
		outBuffer.append("  canEnter = false;");
		outBuffer.append("  location.href = '");
		pageUrl = new String("".concat(String.valueOf(String.valueOf(response
				.encodeURL("status.jsp")))));
		outBuffer.append(pageUrl);
		outBuffer.append("';}");
		outBuffer.append("</SCRIPT>");

		IRootObjectManager rootObjectManager = javaraid.getRootObjectManager();
		
		// Taken only when both managers are absent; one of them on its own is enough to skip the
		// redirect.
		if (rootObjectManager == null && javaraid.getOperationsManager()==null)
		{
			PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
      javaraid.getPageEnforcer();
      // Back to the index page
      pageEnforcer.setCurrentPage(1);
			
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			// Replaces the whole window, not just this frame, with the encoded index.jsp.
			outBuffer.append("   if (top)   top.location.href = '");
			pageUrl = new String("".concat(String.valueOf(String
					.valueOf(response.encodeURL("index.jsp")))));
			outBuffer.append(pageUrl);
			outBuffer.append("';");
			outBuffer.append("</SCRIPT>");

			outBuffer.append(" ");
		}

		String frameUrl = "";
		// The null test comes first, so poll() is never called on a missing manager, and its
		// result decides whether Devices_Frame is touched at all.
		if (rootObjectManager != null && rootObjectManager.poll())
		{
			String newPage = rootObjectManager.getPageToRefresh();
			// The literal "SAME" means reload the frame in place; any other value is treated as a
			// page path, and a null value would throw here.
			if ( !newPage.equals("SAME"))
			{
				// Encoded like the other URLs so that the frame's address carries the same session
				// encoding.
				newPage = response.encodeURL( newPage );
				outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
				outBuffer.append("  if (parent && parent.Devices_Frame){");
				outBuffer.append("	parent.Devices_Frame.location=\"");
				frameUrl = new String("".concat(String.valueOf(String.valueOf(newPage))));
				outBuffer.append(frameUrl);
				outBuffer.append("\";}");
				outBuffer.append("</script>");
			}
			else
			{
				// Reload by self refresh
				outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
				outBuffer.append("  if (parent && parent.Devices_Frame)  parent.Devices_Frame.location = parent.Devices_Frame.location;");
				outBuffer.append("</script>");
			}
		}
		
		// Emitted after all the navigation scripts, so the gate is open again once the head has
		// run.
		outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
		outBuffer.append("<!-- This variable intialization to true is not essential.");
		outBuffer.append("May be removed, if reqd later. -->");
		outBuffer.append(" canEnter = true;");
		outBuffer.append("</SCRIPT>");

		outBuffer.append("</HEAD>");

		// The body is left empty because the page does all its work through the head scripts.
		outBuffer.append("<body>");
		outBuffer.append("			");
		outBuffer.append("		");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
}
