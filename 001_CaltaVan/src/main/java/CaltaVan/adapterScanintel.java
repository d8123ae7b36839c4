/*
 * Renders the adapter scan progress page into the caller's StringBuffer. The head holds a
 * browser-detection script and a polling script, and is written on every call. The body follows
 * only if page 5 passes both page enforcer checks; otherwise a script sends the top window to the
 * error page. Every 5000 ms the polling script reads channel and target from form1 in the
 * ScanFrame frame, swaps digit images to show them, and reloads that frame with Scan.jsp carrying
 * the rwtehns request parameter. The two fields are overwritten on each call, so they hold
 * per-call state.
 */
package CaltaVan;

import java.net.URLEncoder;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class adapterScanintel implements AMIServletInterface
{
	/**
	 * Scratch holder for each encoded URL or looked-up string just before it is appended; its
	 * value only matters right after each assignment.
	 */
	private String fragment = null;
	/**
	 * Taken from the response at the start of each call; it supplies the page enforcer and tells
	 * whether the adapter is SATA.
	 */
	private JavaRAID javaraid;

	public adapterScanintel()
	{
	}

	/**
	 * Builds the page by appending only and never clears Buffer, so anything already in it stays
	 * ahead of this page.
	 */
	public void AMIService( RALMEFENRequest rqst, RALMEFENResponse response,StringBuffer Buffer)
	{
		// Must come first, because every enforcer and adapter query below goes through this
		// object.
		javaraid = response.getJavaRAIDObject();		
		// Start of HTML page
		Buffer.append("<html>");

		// <Head> Starts
		Buffer.append("<head>");
		Buffer.append("<title>");
		Buffer.append("Adapter Progress ");
		Buffer.append("</title>");
		// An Expires value of 0 marks the page as already expired, so repeated loads are fetched
		// again and not served from cache.
		Buffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		Buffer.append("<script language=\"javascript\">");
		// Any script error reloads the page, and returning true stops the browser from reporting
		// the error.
		Buffer.append("window.onerror=myOnError;function myOnError(msg, url, lno)");
		Buffer.append(" {\tlocation.href=location.href;\treturn true;}");		
		Buffer.append("/* Browser Detect Lite  v2.1.4 http://www.sample.example/javascript/browser_detect/index.html modified by Alex Doe (alex@NOSPAMsample.example - remove NOSPAM)*/");
		// The constructor lower-cases the user agent and application name, then parses a version
		// number from appVersion starting one character before its last dot.
		Buffer.append("function BrowserDetectLite()");
		Buffer.append(" {");
		Buffer.append("    var ua = navigator.userAgent.toLowerCase();");
		Buffer.append("\tvar applicationName =navigator.appName.toLowerCase();");
		Buffer.append("\tvers = navigator.appVersion;");
		Buffer.append("\tvers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));");
		Buffer.append("\tbrowser=navigator.appName + \" \" + vers;");
		Buffer.append("\t\tthis.vers =  vers;");
		Buffer.append("\t\t/* browser name*/");		
		// browser and version
		Buffer.append("\tthis.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );");
		Buffer.append("\tthis.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );");
		Buffer.append("\t/*this.isOpera     = (ua.indexOf('opera') != -1);");
		Buffer.append("\tthis.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/");				
	    // Netware is matched in either the user agent or the application name; this flag picks the
	    // refresh and animation behaviour below.
	    Buffer.append("\tthis.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));");	
	   	// The constructor body closes here, and one instance is stored in the global browser that
	   	// the later scripts test.
	   	Buffer.append("\t/*Operating System*/this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);}var browser = new BrowserDetectLite();");
		Buffer.append("</script>");
		// script to write and display the page once for netware and reload for other browsers
		Buffer.append("<SCRIPT language=\"JavaScript\">");
		Buffer.append("if (!browser ){ ");
		Buffer.append("\tdocument.write('");
		// Fallback refresh that reloads GetProgress.jsp after 5 seconds; like every link here, the
		// URL goes through the response's encodeURL.
		Buffer.append("<META HTTP-EQUIV=\"Refresh\" content=\"5;URL=");
		fragment = new String("" + response.encodeURL("GetProgress.jsp"));
		Buffer.append(fragment);
		Buffer.append("\">");
		Buffer.append("');}");
		// canEnter guards against re-entry: scanprogress clears it on entry and sets it again
		// after assigning the frame location, so a tick that arrives while it is false returns at
		// once.
		Buffer.append("var canEnter =true;var timerID;");
	    // Netware browsers get no interval timer; all others run scanprogress every 5000 ms.
	    Buffer.append("if (browser && !browser.isNetware)\ttimerID = setInterval( \"scanprogress()\" , 5000 );");
		Buffer.append("timerIDDefined = 5;");
		// reload timer clearing is disabled
		Buffer.append("function disablet(){/*\tif(timerIDDefined)        clearInterval(timerID);*/}");

		// function to continue reloading the page with new param value
		Buffer.append("function scanprogress()");
		Buffer.append("{");
		// These checks return before canEnter is touched, so ticks that fire before ScanFrame and
		// its form1 with target and channel fields exist do nothing and leave the guard open.
		Buffer.append("\tif (!top) return;");
		Buffer.append("\tif (!top.ScanFrame) return;");
		Buffer.append("\tif (!top.ScanFrame.document) return;");
		Buffer.append("    if (!top.ScanFrame.document.form1) return;");
		Buffer.append("    if (!top.ScanFrame.document.form1.target) return;");
		Buffer.append("\tif (!top.ScanFrame.document.form1.channel) return;");
		Buffer.append("\tif (!canEnter) return;");
		Buffer.append("\tcanEnter = false;");
    	Buffer.append("    var curChannel = top.ScanFrame.document.form1.channel.value;");
    	Buffer.append("    var curTarget  = top.ScanFrame.document.form1.target.value;");
		// The channel digit image is swapped only when a channelImage element exists, and the body
		// writes that element only for non-SATA adapters.
		Buffer.append("    var channelSrc = \"images/image\" + top.ScanFrame.document.form1.channel.value + \".gif\";");
		Buffer.append("\tif(document.images[\"channelImage\"])");
		Buffer.append("\t\tdocument.images[\"channelImage\"].src =channelSrc;");
    	Buffer.append("      var imgName;");
    	// The target is shown as up to two digit images. Below 10, target1 shows the digit and
    	// target2 is blanked. Below 100, target1 gets the ones digit and target2 the tens: 47
    	// gives digit2 = 4 and digit1 = 47 - 40 = 7. At 100 or more neither image changes.
    	Buffer.append("      if ( curTarget ");
    	Buffer.append("< 10 ){");
    	Buffer.append("        imgName = \"images/image\" + curTarget + \".gif\";");
    	Buffer.append("        document.images[\"target1\"].src = imgName;");
    	Buffer.append("        document.images[\"target2\"].src = \"images/space.gif\";");
    	Buffer.append("      }");
    	Buffer.append("      else if ( curTarget ");
    	Buffer.append("< 100 ){");
    	Buffer.append("        var digit2 = Math.floor( curTarget / 10 );");
    	Buffer.append("        var digit1 = curTarget - ( Math.floor(curTarget / 10) * 10 );");
    	Buffer.append("        imgName = \"images/image\" + digit1 + \".gif\";");		
    	Buffer.append("        document.images[\"target1\"].src = imgName;");
		Buffer.append("        imgName = \"images/image\" + digit2 + \".gif\";");
		Buffer.append("        document.images[\"target2\"].src = imgName;");
    	Buffer.append("      }");	
		// The reload address is fixed on the server when this page is built, so every tick sends
		// ScanFrame to the same Scan.jsp URL.
		Buffer.append("    top.ScanFrame.location.href ='");		
		// If the parameter is missing, Java string concatenation puts the literal text null after
		// rwtehns= in the URL.
		String scanParam = rqst.getParameter("rwtehns");
		if (scanParam != null)
			scanParam = URLEncoder.encode(scanParam);
		fragment = new String("" + response.encodeURL("Scan.jsp?"+"rwtehns="+scanParam));
		Buffer.append(fragment);
		Buffer.append("';");
		// Reopens the guard so the next timer tick can run the update again.
		Buffer.append("\tcanEnter=true;");
		Buffer.append("}");

		Buffer.append("</SCRIPT>");
		// End of head
		Buffer.append("</head>");

		javaraid.getPageEnforcer();
		// 5 identifies this page to the enforcer; the same number is checked first and recorded
		// only afterwards.
		int currentPage = 5;
			
			// Both checks must pass. Otherwise no body is written and the client is sent to
			// index.jsp with error=yes.
			if( javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) &&
				javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage) )
			{
				javaraid.getPageEnforcer().setCurrentPage(currentPage);
				// Body
				Buffer.append("<BODY aLink=#800000 bgcolor=");
				// Colours and logo images come from arrays indexed by the OEM id, so that id must
				// be a valid index into each array.
				fragment = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);		
				Buffer.append(fragment);
    			Buffer.append(" link=#800000 vlink=#800000 >");
   				Buffer.append("<BR>");
				//Logo
				
				Buffer.append("              ");
				Buffer.append("<TABLE width=80% border=0 cellPadding=0 cellSpacing=0 align=center scrolling=no>");
				Buffer.append("                ");
				Buffer.append("<TR>");
				Buffer.append("\t\t\t\t\t\t");
				Buffer.append("<TD align=right>");

				Buffer.append("<IMG src=");
				fragment = new String("" + CommonStrings.OEM_LOGO_IMAGE[JavaRAID.getOEM_ID()]);
				Buffer.append(fragment);
				Buffer.append(">");
				Buffer.append("</TD>");
				Buffer.append("\t\t\t\t\t\t");
				Buffer.append("<TD>");
				Buffer.append("<IMG src=");
				fragment = new String("" + CommonStrings.OEM_TITLE_IMAGE[JavaRAID.getOEM_ID()]);
				Buffer.append(fragment);
				Buffer.append(">");
				Buffer.append("</TD>");
				Buffer.append("                ");
				Buffer.append("</TR>");
				Buffer.append("              ");
				Buffer.append("</TABLE>");

				// empty line
				Buffer.append("<br>");
				// empty line

				Buffer.append("<br>");
				//Header
				Buffer.append("<TABLE align=center border=0 cellPadding=0 cellSpacing=0 width=\"90%\">");	
				//		 The containing table is divided into two columns. Every row in a table is composed 
				//of the two data cells...
				Buffer.append("<TR>");
		
				// The left cell holds the status text and animation. The right cell holds the
				// channel and target digit readout that scanprogress updates.
				Buffer.append("<td width=45% align=center >");
				Buffer.append("<font color=#0000ff size=4>");
				Buffer.append("<b>");
				Buffer.append("<I>");
				Buffer.append("Scanning Adapter...");
				Buffer.append("</I>");
				Buffer.append("</B>");
				Buffer.append("</font>");
				Buffer.append("<br>");
			
				Buffer.append("<SCRIPT language=\"JavaScript\">");
				// Both branches write the same image, so Netware and other browsers get identical
				// markup here.
				Buffer.append("if (!browser.isNetware){");
				Buffer.append("\tdocument.write('");
				Buffer.append("<img src=\"images/adpscanintel.gif\">");
				Buffer.append("');}else{");
				Buffer.append("\tdocument.write('");
				Buffer.append("<img src=\"images/adpscanintel.gif\">");
				Buffer.append("');}");
				Buffer.append("</script>");

				Buffer.append("<br>");
			
				Buffer.append("<SCRIPT language=\"JavaScript\">");
				// The animation is written only for non-Netware browsers, the same ones that run
				// the polling timer.
				Buffer.append("\tif (!browser.isNetware){");
				Buffer.append("\t\tdocument.write('");
				Buffer.append("<img src=\"images/scananim.gif\">");	
				Buffer.append("</img>");
				Buffer.append("<br>");
				Buffer.append("');\t}");
				Buffer.append("</script>");
				Buffer.append("<font color=#0000ff size=4>");
				Buffer.append("<b>");
				Buffer.append("<I>");
				Buffer.append("Please Wait...");
				Buffer.append("</I>");
				Buffer.append("</B>");
				Buffer.append("</font>");
				Buffer.append("</td>");
				Buffer.append("<TD width=55% align=center>");
				Buffer.append("        ");
				Buffer.append("<TABLE width=100% align=right>");
				Buffer.append("        ");
				Buffer.append("<TR>");
				Buffer.append("        ");
				Buffer.append("<TD>");
				Buffer.append("              ");
				Buffer.append("<TABLE border=1 cellPadding=0 cellSpacing=0 width=\"100%\">");
				//Title
				Buffer.append("              ");
				Buffer.append("<TR>");
				Buffer.append("\t\t\t\t  ");
				Buffer.append("<TD align=middle bgColor=#0000ff>");
				Buffer.append("\t\t\t\t\t\t");
				Buffer.append("<FONT color=#ffffff size=3>");
				Buffer.append("<B>");
				Buffer.append("<I>");
				Buffer.append("Now Scanning............");
				Buffer.append("</I>");
				Buffer.append(" ");
				Buffer.append("</B>");	
				Buffer.append("</FONT>");
				Buffer.append("\t\t\t\t\t\t\t\t\t\t\t  ");
				Buffer.append("</TD>");
				Buffer.append("              ");
				Buffer.append("</TR>");
				Buffer.append("              ");
				Buffer.append("<TR>");
				Buffer.append("              ");
				Buffer.append("<TD align=middle bgColor=");
				fragment = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);		
				Buffer.append(fragment);
				Buffer.append(">");
				Buffer.append("<br>");
				Buffer.append("<br>");
				Buffer.append("<br>");
				Buffer.append("                          ");
				Buffer.append("<table border=\"1\" width=\"60%\" bgcolor=");
				fragment = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);		
				Buffer.append(fragment);			
				Buffer.append(" align=center>");			
				// SATA adapters keep the label Port and get no channel row. All others get a
				// Channel row holding the channelImage that scanprogress updates, and the label
				// becomes Target.
				String label = "Port ";
				if (javaraid.isSATARAIDAdapter())
				{
					// dont display the channel number at all
				}
				else
				{
					label = " Target ";
					Buffer.append("\t\t\t ");
					Buffer.append("<tr>");
					Buffer.append("\t ");
					Buffer.append("<td  width=\"60%\" align=center>");
					Buffer.append(" ");
					Buffer.append("<font color=#0000ff size=4>");
					Buffer.append("<b>");
					Buffer.append("\t\tChannel");
					Buffer.append("</b>");
					Buffer.append("</font>");
					Buffer.append("\t");
					Buffer.append("</td>");
					Buffer.append("\t ");
					Buffer.append("<td  width=\"40%\" align=center>");							
					Buffer.append("\t\t\t\t\t   ");					
					Buffer.append("<img name=\"channelDummy\" src=\"images/space.gif\" width=10 height=10>");							
					Buffer.append("<img name=\"channelImage\" src=\"images/image0.gif\" width=10 height=10>");							
					Buffer.append("\t");
					Buffer.append("</td>");
					Buffer.append("\t");
					Buffer.append("</tr>");																						
				}
				Buffer.append("\t\t\t\t ");
				Buffer.append("<tr>");
				Buffer.append("\t\t\t\t  ");
				Buffer.append("<td width=\"60%\" align=center>");
				Buffer.append("<font color=#0000ff size=4>");
				Buffer.append("<b>");
				Buffer.append("\t\t\t\t\t\t");	
				label = new String("" + label);
				Buffer.append(label);
				Buffer.append("</b>");
				Buffer.append("</font>");
				Buffer.append("\t\t\t\t  ");
				Buffer.append("</td>");
				Buffer.append("\t\t\t      ");
				Buffer.append("<td width=\"40%\" align=center>");
				Buffer.append("                             ");
				// These names must match the ones scanprogress writes to: target2 carries the tens
				// digit and target1 the ones digit, both starting as blank and zero.
				Buffer.append("<img name=\"target2\" src=\"images/space.gif\" width=10 height=10>");
				Buffer.append("<img name=\"target1\" src=\"images/image0.gif\" width=10 height=10>");
	
				Buffer.append("                    \t  ");
				Buffer.append("</td>");
				Buffer.append("\t\t\t\t  ");
				Buffer.append("</tr>");
				
		
				Buffer.append("\t\t\t ");
				Buffer.append("</table>");
				Buffer.append("<br>");
				Buffer.append("<br>");
				Buffer.append("<br>");
				Buffer.append("              ");
				Buffer.append("</TD>");
				Buffer.append("              ");
				Buffer.append("</TR>");
				Buffer.append("              ");
				Buffer.append("</TABLE>");
				Buffer.append("        ");
				Buffer.append("</TD>");
				Buffer.append("</TR>");
				Buffer.append("        ");
				Buffer.append("</TABLE>");
				Buffer.append("</TD>");
				Buffer.append("</TR>");
				Buffer.append("</TABLE>");
	
				Buffer.append("</BODY>");
			}
			else
			{
				// Redirect to Error handling pages.
				Buffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
				Buffer.append("   top.location.href = \"");
				// The redirect targets the top window, so the whole frameset is replaced and not
				// only this frame.
				fragment = new String("" + response.encodeURL("index.jsp?error=yes"));
				Buffer.append(fragment);
				Buffer.append("\";");
				Buffer.append("</SCRIPT>");
			}

		// End of HTML page
		Buffer.append("</HTML>");
	}
}
