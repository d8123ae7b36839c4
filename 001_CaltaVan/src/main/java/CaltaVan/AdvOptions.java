/*
 * Writes the advanced-options page as HTML into the caller's StringBuffer, one piece at a time.
 * AMIService takes the JavaRAID object from the response and first writes a script block, which
 * sets up an error handler and a user-agent sniffer and defines a global browser object. It then
 * writes the head and asks the page enforcer whether page 6 may be shown. If not, it emits a
 * script that sends the top window to index.jsp with error=yes. Otherwise it marks page 6 as
 * current and writes a form that posts to FireOperations.jsp, with up to four deviceOper radio
 * choices, a random token and a fixed deviceType.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

/**
 * Driven through AMIService from the AMIServletInterface contract; because per-call data lives in
 * instance fields, two pages rendered at once by the same instance would share fragment and
 * javaraid.
 */
public class AdvOptions implements AMIServletInterface {

	/**
	 * Scratch holder for the next piece of text; each value is appended right after it is
	 * assigned, so what it holds between calls has no meaning.
	 */
	private String fragment = null;
	
	/**
	 * Reassigned at the start of every AMIService call; every page-enforcer call below goes
	 * through it.
	 */
	private JavaRAID javaraid;

	public AdvOptions() {

	}

	/**
	 * Returns nothing and never reads request; the page is the appended text, in the order script,
	 * head, then either the redirect or the body.
	 */
	public void AMIService(RALMEFENRequest request,
			RALMEFENResponse response, StringBuffer outBuffer) {

				
		// Must run before the page checks, since getPageEnforcer is reached only through this
		// object.
		javaraid = ((RALMEFENResponse) response).getJavaRAIDObject();
		
		// Emitted ahead of the html tag so the global browser object exists before the inline body
		// script tests browser.isNetware.
		outBuffer.append("<script language=\"javascript\">");

		// reload the page on any script error
		outBuffer.append("window.onerror=myOnError;"
				+ "function myOnError(msg, url, lno) {"
				+ "\tlocation.href=location.href;"
				+ "\treturn true;" + "}");
		// Browser Detection
		outBuffer
				.append("/* Browser Detect Lite  v2.1.4 http://www.browserdetect.example/javascript/browser_detect/index.html modified by Sam Doe (sam@NOSPAMbrowserdetect.example - remove NOSPAM)*/"
						+ "function BrowserDetectLite() {"
						+ "    var ua = navigator.userAgent.toLowerCase();"
						+ "\tvar applicationName ="
						+ "navigator.appName.toLowerCase();"
						+ "\tvers = navigator.appVersion;"
						+ "\tvers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));"
						+ "\tbrowser=navigator.appName + \" \" + vers;"
						+ "\t\tthis.vers =  vers;"
						+ "\t\t/* browser name*/"
						+ "\tthis.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );"
						+ "\tthis.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );"
						+ "\t/*this.isOpera     = (ua.indexOf('opera') != -1);"
						+ "\tthis.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/"
						+ "\tthis.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));"
						+ "\t/*Operating System*/"
						+ "this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);"
						+ "}" + "var browser = new BrowserDetectLite();");
		// Ends the definitions; the only later user of them is the body script that decides
		// whether to write the firmware row.
		outBuffer.append("</script>");

		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Advanced Options");
		outBuffer.append("</TITLE>");
		// The Next line Disables the Cache
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		// The head is shared by both branches; a body is written only when the checks pass.
		outBuffer.append("</HEAD>");


		javaraid.getPageEnforcer();
		// One number feeds both checks and setCurrentPage, so changing it here changes all three
		// together.
		int currentPage = 6;

		// The || short-circuits, so areObjectsReadyForPage is called only when CanDisplayPageNow
		// returned true; failing either one leads to the redirect.
		if (!javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
				|| !javaraid.getPageEnforcer()
						.areObjectsReadyForPage(currentPage)) {
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			// encodeURL may add session data to the target, and assigning top.location replaces
			// the whole window, not just the current frame.
			outBuffer.append("   top.location.href = \""
					+ 
						String.valueOf(response.encodeURL("index.jsp?error=yes")) 
					+ "\";");

			outBuffer.append("</SCRIPT>");

			// In this branch the output is just the head plus the redirect script, with no body or
			// form.
			outBuffer.append("</HTML>");
		} else {
			// The current page is recorded only after both checks pass, so a rejected request does
			// not set it here.
			javaraid.getPageEnforcer().setCurrentPage(currentPage);

			outBuffer.append("<body  bgcolor=");
			// The colour is picked by indexing ALL_PAGES_BG_COLOR with the OEM id; an id at or
			// past the array length throws ArrayIndexOutOfBoundsException, and the same lookup is
			// repeated for the inner table.
			fragment = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID
					.getOEM_ID()]);
			outBuffer.append(fragment);
			outBuffer.append(">");

			// used to submit the form information
			outBuffer.append("<form action="
					+ 
						String.valueOf(response.encodeURL("FireOperations.jsp")) 
					+ " method=\"post\">");

			// table containing information
			outBuffer.append("<table border=1 cellpadding=0 cellspacing=0>");

			// One bordered cell of the outer table holds the inner table that carries all the
			// rows.
			outBuffer.append("<tr>");
			outBuffer.append("<td>");

			outBuffer.append("<TABLE WIDTH=100%  bgcolor=");
			fragment = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID
					.getOEM_ID()]);
			outBuffer.append(fragment);
			outBuffer.append(" CELLPADDING=0 CELLSPACING=0>");

			outBuffer.append("<TR>");
			outBuffer.append(" ");
			outBuffer
					.append("<TD COLSPAN=\"3\" bgcolor=\"#28628E\"  align=center>");
			outBuffer.append("<FONT COLOR=\"#ffffff\" size=4>");
			outBuffer.append("<B>");
			outBuffer.append(" ");
			fragment = new String("ADVANCED OPTIONS");
			outBuffer.append(fragment);
			outBuffer.append(" ");
			outBuffer.append("</FONT>");
			outBuffer.append("</TD>");
			outBuffer.append(" ");
			outBuffer.append("</TR>");

			outBuffer.append("<TR valign=top>");
			outBuffer.append(" ");
			outBuffer.append("<TD ALIGN=\"LEFT\" width=30% valign=top>");
			// All radios share the name deviceOper, so only the chosen VALUE is posted; value 1
			// starts checked, so a value is posted even if the user never clicks.
			outBuffer.append("<INPUT TYPE=\"radio\" NAME=\""
					+ new String("deviceOper") + "\" VALUE=\""
					+ new String("1") + "\" checked>");
			outBuffer.append("<FONT COLOR=black>");
			outBuffer.append("<b>");
			outBuffer.append(" ");
			fragment = new String("Advanced Settings");
			outBuffer.append(fragment);
			outBuffer.append(" ");
			outBuffer.append("</b>");
			outBuffer.append(" ");
			outBuffer.append("</FONT>");
			outBuffer.append("</TD>");
			outBuffer.append("<TD ALIGN=\"LEFT\">");
			outBuffer.append("<FONT COLOR=black>");
			fragment = new String(
					"Allows you to set RaidServer Name,Log file Directory, Firmware file Directory, Configuration file Directory and Simulation file Directory");
			outBuffer.append(fragment);
			outBuffer.append("</FONT>");
			outBuffer.append("</TD>");
			outBuffer.append("</TR>");

			// the firmware update row is written only when the browser is not on Netware
			outBuffer.append("<SCRIPT language=\"Javascript\">");
			// The firmware row is written by the browser only when browser is falsy or its
			// isNetware flag is false. Its HTML is split across several document.write('...')
			// calls, each closed with "');" and reopened, so any text inside must not contain a
			// single quote or it ends the JavaScript string early.
			outBuffer
					.append("if (!browser || !browser.isNetware){"
							+ "\tdocument.write('");
			outBuffer.append("<TR HEIGHT=70>");
			outBuffer.append(" ");
			outBuffer.append("<TD ALIGN=\"LEFT\">");
			outBuffer.append("');" + "\tdocument.write('");
			// Option value 2, present only when the surrounding script writes it.
			outBuffer.append("<INPUT TYPE=\"radio\" NAME=\""
					+ new String("deviceOper") + "\" VALUE=\""
					+ new String("2") + "\" >");
			outBuffer.append("');" + "\tdocument.write('");
			outBuffer.append("<FONT COLOR=black>");
			outBuffer.append("<b>");
			fragment = new String("Update Firmware");
			outBuffer.append(fragment);
			outBuffer.append(" ");
			outBuffer.append("</b>");
			outBuffer.append("</FONT>");
			outBuffer.append("');" + "\tdocument.write('");
			outBuffer.append("</TD>");
			outBuffer.append(" ");
			outBuffer.append("<TD ALIGN=\"LEFT\">");
			outBuffer.append("');" + "\tdocument.write('");
			outBuffer.append("<FONT COLOR=black>");
			outBuffer.append(" ");
			fragment = new String(
					"Allows you to Update new Firmware for RAID Controller");
			outBuffer.append(fragment);
			outBuffer.append(" ");
			outBuffer.append("</FONT>");
			outBuffer.append("</TD>");
			outBuffer.append(" ");
			outBuffer.append("</TR>");
			// Closes the last document.write string and the if block; every reopened write above
			// must be matched here or the script breaks and the error handler reloads the page.
			outBuffer.append("');" + "}");
			outBuffer.append("</script>");

			outBuffer.append("<TR valign=top>");
			outBuffer.append("\t");
			outBuffer
					.append("<TD ALIGN=\"LEFT\" width=30% nowrap valign=top>");
			outBuffer.append("\t\t");
			// Option value 5 for the stored-information actions described in the next cell.
			outBuffer.append("<INPUT TYPE=\"radio\" NAME=\""
					+ new String("deviceOper") + "\" VALUE=\""
					+ new String("5") + "\" >");
			outBuffer.append("\t\t");
			outBuffer.append("<FONT COLOR=black>");
			outBuffer.append("<b>");
			outBuffer.append(" ");
			fragment = new String("Store/Download/Delete");
			outBuffer.append(fragment);
			outBuffer.append(" ");
			outBuffer.append("</b>");
			outBuffer.append(" ");
			outBuffer.append("</FONT>");
			outBuffer.append("\t");
			outBuffer.append("</TD>");
			outBuffer.append("\t");
			outBuffer.append("<TD ALIGN=\"LEFT\">");
			outBuffer.append("\t\t");
			outBuffer.append("<FONT COLOR=black>");
			outBuffer.append("Allows you to : \t\t\t\t");
			outBuffer.append("<br>");
			// Non-breaking spaces indent each lettered item, since plain spaces would be collapsed
			// by HTML.
			outBuffer.append("&#160;&#160;&#160;&#160;&#160;");
			fragment = new String("a ");
			outBuffer.append(fragment);
			outBuffer.append(" . ");
			fragment = new String(
					"Store current configuration/adapter information in server ");
			outBuffer.append(fragment);
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<br>");
			outBuffer.append("&#160;&#160;&#160;&#160;&#160;");
			fragment = new String("b ");
			outBuffer.append(fragment);
			outBuffer.append(" . ");
			fragment = new String(
					"Download stored configuration/adapter information ");
			outBuffer.append(fragment);
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<br>");
			outBuffer.append("&#160;&#160;&#160;&#160;&#160;");
			fragment = new String("c ");
			outBuffer.append(fragment);
			outBuffer.append(" . ");
			fragment = new String(
					"Delete stored configuration/adapter information");
			outBuffer.append(fragment);
			outBuffer.append("\t\t\t\t");
			outBuffer.append("</FONT>");
			outBuffer.append("\t");
			outBuffer.append("</TD>");
			outBuffer.append("</TR>");

			outBuffer.append("<TR valign=top>");
			outBuffer.append("\t");
			outBuffer
					.append("<TD ALIGN=\"LEFT\" width=30% nowrap valign=top>");
			outBuffer.append("\t\t");
			// Option value 6 for the file-based configuration actions described in the next cell.
			outBuffer.append("<INPUT TYPE=\"radio\" NAME=\""
					+ new String("deviceOper") + "\"" + " VALUE=\""
					+ new String("6") + "\" >");
			outBuffer.append("\t\t");
			outBuffer.append("<FONT COLOR=black>");
			outBuffer.append("<b>");
			fragment = new String("Load/Upload/Delete");
			outBuffer.append(fragment);
			outBuffer.append("</b>");
			outBuffer.append(" ");
			outBuffer.append("</FONT>");
			outBuffer.append("\t");
			outBuffer.append("</TD>");
			outBuffer.append("\t");
			outBuffer.append("<TD ALIGN=\"LEFT\">");
			outBuffer.append("\t\t");
			outBuffer.append("<FONT COLOR=black>");
			fragment = new String("Allows you to");
			outBuffer.append(fragment);
			outBuffer
					.append(" : \t\t\t");
			outBuffer.append("<br>");
			outBuffer.append("&#160;&#160;&#160;&#160;&#160;");
			fragment = new String("a ");
			outBuffer.append(fragment);
			outBuffer.append(" . ");
			fragment = new String("Load configuration from a file");
			outBuffer.append(fragment);
			outBuffer.append("\t\t\t");
			outBuffer.append("<br>");
			outBuffer.append("&#160;&#160;&#160;&#160;&#160;");
			fragment = new String("b ");
			outBuffer.append(fragment);
			outBuffer.append(" . ");
			fragment = new String("Upload configuration to server");
			outBuffer.append(fragment);
			outBuffer.append("\t\t\t");
			outBuffer.append("<br>");
			outBuffer.append("&#160;&#160;&#160;&#160;&#160;");
			fragment = new String("c ");
			outBuffer.append(fragment);
			outBuffer.append(" . ");
			fragment = new String("Delete stored configuration");
			outBuffer.append(fragment);
			outBuffer.append("\t\t\t");
			outBuffer.append("</FONT>");
			outBuffer.append("\t");
			outBuffer.append("</TD>");
			outBuffer.append("</TR>");

			outBuffer.append("<tr>");
			outBuffer.append("<td colspan=3 align=\"right\">");
			outBuffer
					.append("<input type=\"hidden\" name=\"random\" value=\"");
			// A fresh value from JavaRAID.getNextRandom is placed in the form on each render and
			// posted with the choice.
			fragment = String.valueOf(JavaRAID.getNextRandom());
			outBuffer.append(fragment);
			outBuffer.append("\" >");
			// The fixed deviceType value is posted with every submit of this form, whichever
			// deviceOper is chosen.
			outBuffer
					.append("<input type=\"hidden\" name=\""
							+ new String("deviceType") + "\" value=\""
							+ new String("9") + "\" >");
			// The button posts the form to the URL set in the form action above.
			outBuffer.append("<input type=\"submit\" name=\""
					+ new String("Submit") + "\" value=\""
					+ new String("Next") + "\" >");
			outBuffer.append("</tr>");

			outBuffer.append(" ");
			// Tags close in reverse order of opening: inner table, then the outer cell, row and
			// table.
			outBuffer.append("</TABLE>");
			outBuffer.append("</td>");
			outBuffer.append("</tr>");
			outBuffer.append("</table>");
			outBuffer.append(" ");

			// The form is closed before the body, so the hidden fields and radios above all belong
			// to it.
			outBuffer.append("</form>");
			outBuffer.append("<BR>");
			outBuffer.append("</body>");

		}

	}

}
