/*
 * Builds the start page of the web console as HTML text appended to the caller's outBuffer, with
 * one of two page layouts chosen by JavaRAID.getOEM_ID(). The single service method first stores
 * the JavaRAID object taken from the response. It writes a shared head with a title and two popup
 * scripts. Inside the chosen layout it then marks page 1 in the page enforcer, offers secured and
 * regular connection links when a secured port address exists, and shows any pending error notice.
 * Finally it calls init() and lists each server from the server selector, each linked to
 * OpenServer.jsp by its index. Any other id yields only the head and the closing html tag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import server.WebServer;

import unnamed.JavaRAID;

/**
 * The framework hands each call a request, a response and a buffer; all markup goes into that
 * buffer and nothing is written to the response directly.
 */
public class index
    implements AMIServletInterface
{
	/**
	 * Scratch holder for the fragment being appended. Every read is preceded by a fresh
	 * assignment, so whatever it held from a previous call has no effect on the output.
	 */
	private String segment = null;

	/**
	 * Every call to the JavaRAID instance methods below goes through this field, so it has to be
	 * assigned at the top of AMIService before either layout runs.
	 */
	private JavaRAID javaraid;

	/**
	 * Appends to outBuffer without clearing it, so anything already in the buffer stays ahead of
	 * the page. The OEM 0 and 1 layouts need response.getJavaRAIDObject() to return a non-null
	 * object, because they call its methods.
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
	{
		// Refreshed on every call, so the layouts always work with the object belonging to the
		// current response, not one left from an earlier request.
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<title>");
		outBuffer.append(" ");
		// The title is the product name followed directly by the server version, with no separator
		// between them. Both are looked up by the OEM id, so the id must be a valid index into
		// both arrays even though the switch below has a default case.
		this.segment = new String("".concat(String.valueOf(String.valueOf(DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()]))));
		outBuffer.append(this.segment);
		this.segment = new String("".concat(String.valueOf(String.valueOf(DisplayStrings.SERVER_VERSION[JavaRAID.getOEM_ID()]))));
		outBuffer.append(this.segment);
		outBuffer.append("</title>");
		// An Expires value of 0 marks the page as already expired, so browsers fetch it again
		// instead of showing a cached copy with an old server list.
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
		// If the page is loaded inside a frame, the script moves the whole browser window to this
		// page. It also begins openAbout, whose target URL is spliced in next.
		outBuffer.append("if (window != top) top.location.href = location.href;function openAbout()"+"{window.open('");
		// A fresh getNextRandom() value is appended as the random parameter, so each rendering
		// produces a different about URL. The result goes through response.encodeURL before it is
		// placed inside the script's quotes.
		this.segment = new String(""
			.concat(String.valueOf(String.valueOf(response.encodeURL("about.jsp?random="
			.concat(String.valueOf(String.valueOf(JavaRAID.getNextRandom()))))))));
		outBuffer.append(this.segment);
		// Closes the about window call as a fixed 300 by 125 window named "about" with no
		// scrollbars, then opens the openHelp function, whose URL comes next.
		outBuffer.append("',\"about\",\"location=no,menubar=no,scrollbars=no,"+"status=no,titlebar=no,height=125,width=300\");}"+"function openHelp(){window.open('");
		// Built the same way as the about URL, with its own random value; the two calls to
		// getNextRandom happen in this order for each page.
		this.segment = new String(""
			.concat(String.valueOf(String.valueOf(response.encodeURL("help.jsp?random="
			.concat(String.valueOf(String.valueOf(JavaRAID.getNextRandom()))))))));
		outBuffer.append(this.segment);
		// The help window is 500 by 300, named "help", with scrollbars and a toolbar, and can be
		// resized.
		outBuffer.append("',\"help\",\"location=no,menubar=no,scrollbars=yes,status="+"no,titlebar=no,toolbar=yes,height=300,width=500,"+"resizable=1,resizable=1\");}");
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</head>");
		// the page body is laid out per OEM
		switch (JavaRAID.getOEM_ID())
		{
		// Layout for id 0: the title image comes before the logo, then a tagline row, then a
		// picture on the left and a panel on the right. That panel holds the connection links, the
		// error notice and the server list. The footer icons call the two script functions defined
		// in the head.
		case 0:
		{
			outBuffer.append("\t\t");
			outBuffer.append("<BODY bgcolor=");
			// Index 0 is written as a literal here rather than taken from getOEM_ID(); it matches
			// because this case runs only when the id is 0.
			this.segment = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[0]))));
			outBuffer.append(this.segment);
			outBuffer.append(" link=#800000 vlink=#800000 aLink=#800000 >");
			outBuffer.append("\t\t\t  ");
			this.javaraid.getPageEnforcer();
			int currentPage = 1;
			// Sets the page enforcer's current page to 1 on every rendering of this layout. This
			// happens before init() is called, so it also happens when no servers can be listed.
			this.javaraid.getPageEnforcer().setCurrentPage(currentPage);
			outBuffer.append("\t\t\t");
			outBuffer.append("<TABLE width=80% border=0 cellPadding=0 cellSpacing=0 align=center >");
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("<BR>");
			outBuffer.append("<TR >");
			outBuffer.append("\t\t\t\t\t\t\t\t");
			outBuffer.append("<TD>");
			outBuffer.append("<IMG src=");
			// The title and logo image paths are inserted into src without quotes, so each must be
			// a single token with no spaces.
			this.segment = new String("".concat(String.valueOf(String.valueOf(CommonStrings.OEM_TITLE_IMAGE[0]))));
			outBuffer.append(this.segment);
			outBuffer.append(">");
			outBuffer.append("</TD>");
			outBuffer.append("\t\t\t\t\t\t\t\t");
			outBuffer.append("<TD>");
			outBuffer.append("<IMG src=");
			this.segment = new String("".concat(String.valueOf(String.valueOf(CommonStrings.OEM_LOGO_IMAGE[0]))));
			outBuffer.append(this.segment);
			outBuffer.append(">");
			outBuffer.append("</TD>");
			outBuffer.append("\t\t\t\t\t\t\t ");
			outBuffer.append("</TR>");
			outBuffer.append("\t\t\t\t\t\t\t\t ");
			outBuffer.append("<TR>");
			outBuffer.append("<TD colspan=2 align=right>");
			outBuffer.append("\t\t\t\t\t\t\t\t\t");
			outBuffer.append("<font color=#28628E size=4>");
			outBuffer.append("<b>");
			outBuffer.append("<I>");
			outBuffer.append("Configuration Utility for MegaRAID Controllers");
			outBuffer.append("</I>");
			outBuffer.append("</B>");
			outBuffer.append("\t\t\t\t\t\t\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t\t\t\t\t\t");
			outBuffer.append("</TD>");
			outBuffer.append("</TR>");
			outBuffer.append("\t");
			outBuffer.append("</TABLE>");
			outBuffer.append("\t");
			outBuffer.append("<TABLE align=center border=0 cellPadding=0 cellSpacing=0 width=\"90%\">");
			outBuffer.append("\t");
			outBuffer.append("<TBODY >");
			outBuffer.append("\t");
			outBuffer.append("<TR valign=top>");
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("<td width=45% align=center >");
			outBuffer.append("<img src=\"images/cyber.gif\">");
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t");
			outBuffer.append("<TD width=55% align=right valign=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<TABLE width=100% align=right >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<TBODY >");
			outBuffer.append("                          ");
			// Both mode links are shown only when a secured port address exists. The regular
			// address is then taken from WebServer without its own null check, so with a secured
			// address set it is expected to be present too.
			if (WebServer.getSecuredPortAddress() != null)
			{
				outBuffer.append("                          ");
				outBuffer.append("<TR>");
				outBuffer.append("                          ");
				outBuffer.append("<br>");
				outBuffer.append("                          ");
				outBuffer.append("<A href=\"");
				this.segment = new String("".concat(String.valueOf(String.valueOf(WebServer.getSecuredPortAddress()))));
				outBuffer.append(this.segment);
				outBuffer.append("\" >");
				outBuffer.append("<font color=\"red\">");
				outBuffer.append(" Secured Mode ");
				outBuffer.append("</font>");
				outBuffer.append("</a>");
				outBuffer.append("                          ");
				outBuffer.append("<br>");
				outBuffer.append("                          ");
				outBuffer.append("<A href=\"");
				this.segment = new String("".concat(String.valueOf(String.valueOf(WebServer.getRegularPortAddress()))));
				outBuffer.append(this.segment);
				outBuffer.append("\" >");
				outBuffer.append("<font color=\"red\">");
				outBuffer.append(" Regular Mode ");
				outBuffer.append("</font>");
				outBuffer.append("</a>");
				outBuffer.append("                          ");
				outBuffer.append("<br>");
				outBuffer.append("                          ");
				outBuffer.append("</TR>");
				outBuffer.append("                          ");
			}
			outBuffer.append("\t\t\t");
			outBuffer.append("<TR >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<TD>");
			outBuffer.append("\t");
			// The error notice shows when the request carries error=yes or when the flag was
			// already set on the JavaRAID object. The flag is cleared as soon as the notice is
			// written, so it shows once. For example, error=yes sets true, the notice is printed,
			// the flag becomes false, and a later request without the parameter shows nothing.
			String error = request.getParameter("error");
			if ((error != null) && (error.equals("yes")))
				this.javaraid.setObjectError(true);
			if (this.javaraid.getObjectError())
			{
				this.javaraid.setObjectError(false);
				outBuffer.append("\t");
				outBuffer.append("<font color=red>");
				outBuffer.append(" You are either timed out from the previous session,");
				outBuffer.append("<BR>");
				outBuffer.append("\tOr you have requested an unauthorized page ");
				outBuffer.append("<BR>");
				outBuffer.append(" Please start all over again ");
				outBuffer.append("</font>");
				outBuffer.append("\t");
			}
			// The result of init() decides what the panel shows. If it is false, the panel shows
			// "No Raid Servers available". If it is true but the server count is 0, it shows "No
			// servers Available". Only a true result with a non-zero count builds the table.
			if (this.javaraid.init())
			{
				if (this.javaraid.getServerSelect().getServerCnt() != 0)
				{
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("<TABLE border=1 cellPadding=0 cellSpacing=0 width=\"100%\">");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("<TBODY>");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("<TR>");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("<TD align=middle bgColor=#28628E>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<FONT color=#ffffff size=3>");
					outBuffer.append("<B>");
					outBuffer.append("<I>");
					outBuffer.append("Select the Server below to Configure\t\t\t\t\t\t\tRAID Card");
					outBuffer.append("</I>");
					outBuffer.append(" ");
					outBuffer.append("</B>");
					outBuffer.append("</FONT>");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("</TD>");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("</TR>");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("<TR>");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("<TD align=middle bgColor=#7FA5C3>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TABLE border=0 cellPadding=0 cellSpacing=0>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TBODY>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TR>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TD colSpan=2>");
					outBuffer.append("<BR>");
					outBuffer.append("<BR>");
					outBuffer.append("</TD>");
					outBuffer.append("</TR>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TR>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TD>");
					outBuffer.append("<IMG src=\"images/netwrk.gif\">");
					outBuffer.append("</TD>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TD align=left>");
					outBuffer.append("Network");
					outBuffer.append("</TD>");
					outBuffer.append("</TR>");
					outBuffer.append("\t\t");
					String strServerOS = "";
					// The count is read once, and i runs from 0 to serverCnt - 1. The same index
					// goes to getServerOS, to getServer and into the link, so the selector must
					// return the same ordering for all three.
					int serverCnt = this.javaraid.getServerSelect().getServerCnt();
					// One buffer is reused for every row's link instead of building a new string
					// each time; 150 is only its starting capacity and it grows if a link is
					// longer.
					StringBuffer workBuffer = new StringBuffer(150);
					for (int i = 0; i < serverCnt; i++)
					{
						outBuffer.append(" \t\t\t");
						outBuffer.append("<tr>");
						outBuffer.append("\t\t\t\t");
						outBuffer.append("<td>");
						outBuffer.append("\t\t\t\t\t");
						strServerOS = this.javaraid.getServerSelect().getServerOS(i);
						// The OS test is case-insensitive and looks only at the first letter. For
						// example, "windows 2000" becomes "WINDOWS 2000", which starts with W, so
						// the per-OEM Windows entry is written raw. Any other name, such as
						// "Linux", is shown as "(Linux)". getServerOS(i) must not return null,
						// because toUpperCase is called on it.
						String strOSName = strServerOS.toUpperCase();
						if (strOSName.startsWith("W"))
						{
							outBuffer.append("\t\t\t\t\t\t");
							this.segment = new String(""
								.concat(String.valueOf(String.valueOf(CommonStrings.OEM_WINDOWS_NAME_OR_GIF[JavaRAID.getOEM_ID()]))));
							outBuffer.append(this.segment);
							outBuffer.append("\t\t\t\t\t");
						}
						else
						{
							outBuffer.append("\t\t\t\t\t\t(");
							this.segment = new String("".concat(String.valueOf(String.valueOf(strServerOS))));
							outBuffer.append(this.segment);
							outBuffer.append(")\t\t\t\t\t");
						}
						outBuffer.append("\t\t\t\t");
						outBuffer.append("</td>");
						outBuffer.append("\t");
						outBuffer.append("<td>");
						// Empties the link left from the previous row. Without this, server 1's
						// link would begin with server 0's whole query string.
						if (workBuffer.length() > 0)
						{
							workBuffer.delete(0, workBuffer.length());
						}
						// For example, i = 2 with a random value of 12345 gives
						// "OpenServer.jsp?serverIndex=2&random=12345", which is then passed
						// through encodeURL.
						String hrefStr = workBuffer.append("OpenServer.jsp?serverIndex=")
							.append(i)
							.append("&random=")
							.append(JavaRAID.getNextRandom())
							.toString();
						hrefStr = response.encodeURL(hrefStr);
						outBuffer.append("<A HREF=\" ");
						this.segment = new String("".concat(String.valueOf(String.valueOf(hrefStr))));
						outBuffer.append(this.segment);
						outBuffer.append("\" >");
						// The visible link text is whatever getServer(i) returns, inserted as is;
						// the index, not this text, identifies the server to OpenServer.jsp.
						this.segment = new String(""
							.concat(String.valueOf(String.valueOf(this.javaraid.getServerSelect().getServer(i)))));
						outBuffer.append(this.segment);
						outBuffer.append("</A>");
						outBuffer.append("</td>");
						outBuffer.append("\t\t\t");
						outBuffer.append("</tr>");
						outBuffer.append("\t\t\t");
					}
					// A final spacer row of line breaks, then the inner server table is closed;
					// this only runs when at least one server was listed.
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TR>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TD>");
					outBuffer.append("<BR>");
					outBuffer.append("<BR>");
					outBuffer.append("<BR>");
					outBuffer.append("<br>");
					outBuffer.append("</TD>");
					outBuffer.append("</TR>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("</TBODY>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("</TABLE>");
					outBuffer.append("\t ");
				}
				else
				{
					outBuffer.append("\t\t");
					outBuffer.append("<B>");
					outBuffer.append("No servers Available");
					outBuffer.append("</B>");
					outBuffer.append("\t");
				}
			}
			else
			{
				outBuffer.append("\t\t\t");
				outBuffer.append("<FONT color=red size=3>");
				outBuffer.append("<B>");
				outBuffer.append("No Raid Servers available");
				outBuffer.append("</B>");
				outBuffer.append("</font>");
				outBuffer.append("\t");
			}
			// Closes the cell, row and table of the right panel. This runs after every outcome of
			// init(), so the panel's tags are closed whichever message was shown.
			outBuffer.append("\t\t\t\t  ");
			outBuffer.append("</TD>");
			outBuffer.append("\t\t\t\t  ");
			outBuffer.append("</TR>");
			outBuffer.append("\t\t\t\t  ");
			outBuffer.append("</TBODY>");
			outBuffer.append("\t\t\t\t  ");
			outBuffer.append("</TABLE>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</TD>");
			outBuffer.append("</TR>");
			outBuffer.append("</TBODY>");
			outBuffer.append("\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t&nbsp;\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t&nbsp;\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t&nbsp;\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</TABLE>");
			outBuffer.append("\t");
			outBuffer.append("</TD>");
			outBuffer.append("\t");
			outBuffer.append("</TR>");
			// The footer icons call openHelp and openAbout from the head, so they open the popup
			// windows with the sizes and random URLs set there.
			outBuffer.append("<tr valign=bottom>");
			outBuffer.append("\t");
			outBuffer.append("<TD align=right valign=top colspan=2 >");
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("<A href=\"javascript:openHelp()\">");
			outBuffer.append("<IMG border=0 src=\"images/help1.gif\">");
			outBuffer.append("</A>");
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("<A href=\"javascript:openAbout()\">");
			outBuffer.append("<IMG border=0 src=\"images/about1.gif\">");
			outBuffer.append("</A>");
			outBuffer.append("\t");
			outBuffer.append("</TD>");
			outBuffer.append("\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t");
			outBuffer.append("</TBODY>");
			outBuffer.append("\t");
			outBuffer.append("</TABLE>");
			outBuffer.append("\t");
			outBuffer.append("</body>");
			outBuffer.append("\t\t");
			// Ends the id 0 layout; the closing html tag is added after the switch.
			break;
		}
		// Layout for id 1: it has the same overall structure as case 0, with these differences.
		// The logo comes before the title image, and the tagline cell is blank. Only one
		// connection link is offered, chosen by a request parameter. Each server row starts with
		// an icon and the link, followed by the OS cell. The footer opens static pages instead of
		// calling the head's scripts.
		case 1:
		{
			outBuffer.append("\t");
			outBuffer.append("<BODY bgcolor=");
			// Index 1 is written as a literal; it matches the id because this case runs only when
			// the id is 1.
			this.segment = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[1]))));
			outBuffer.append(this.segment);
			outBuffer.append(" link=#0000ff vlink=#0000ff aLink=#0000ff >");
			outBuffer.append("          ");
			this.javaraid.getPageEnforcer();
			int currentPage = 1;
			// As in case 0, the page enforcer is set to page 1 before anything about the servers
			// is known.
			this.javaraid.getPageEnforcer().setCurrentPage(currentPage);
			outBuffer.append("\t");
			outBuffer.append("<TABLE width=80% border=0 cellPadding=0 cellSpacing=0 align=center >");
			outBuffer.append("\t\t\t\t\t\t");
			outBuffer.append("<TR valign=top>");
			outBuffer.append("\t\t\t\t\t\t\t");
			outBuffer.append("<TD valign=top align=right>");
			outBuffer.append("<IMG src=");
			this.segment = new String("".concat(String.valueOf(String.valueOf(CommonStrings.OEM_LOGO_IMAGE[1]))));
			outBuffer.append(this.segment);
			outBuffer.append(">");
			outBuffer.append("</TD>");
			outBuffer.append("\t\t\t\t\t\t \t");
			outBuffer.append("<TD valign=top>");
			outBuffer.append("<IMG src=");
			this.segment = new String("".concat(String.valueOf(String.valueOf(CommonStrings.OEM_TITLE_IMAGE[1]))));
			outBuffer.append(this.segment);
			outBuffer.append(">");
			outBuffer.append("</TD>");
			outBuffer.append("\t\t\t\t\t\t");
			outBuffer.append("</TR>");
			outBuffer.append("\t\t\t\t\t\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t\t\t\t\t\t\t");
			outBuffer.append("<td>");
			outBuffer.append("\t\t\t\t\t\t\t\t");
			outBuffer.append("<font color=#28628E size=4>");
			outBuffer.append("&nbsp;");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t\t\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t\t\t\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t");
			outBuffer.append("</TABLE>");
			outBuffer.append("\t");
			outBuffer.append("<TABLE align=center border=0 cellPadding=0 cellSpacing=0 width=\"90%\">");
			outBuffer.append("\t");
			outBuffer.append("<TBODY >");
			outBuffer.append("\t");
			outBuffer.append("<TR valign=top>");
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("<td width=45% align=center >");
			outBuffer.append("<img src=\"images/cyberintel.gif\">");
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t");
			outBuffer.append("<TD width=55% align=right valign=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<TABLE width=100% align=right >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<TBODY >");
			outBuffer.append("                          ");
			if (WebServer.getSecuredPortAddress() != null)
			{
				outBuffer.append("                          ");
				outBuffer.append("<TR>");
				outBuffer.append("                          ");
				// A request parameter with this fixed name is compared with a fixed value. On a
				// match, the page says the connection is secure and links to the regular address.
				// Otherwise, including when the parameter is absent, it says the connection is not
				// secure and links to the secured address.
				String connectionMode = request.getParameter("dadfwrgrebvdf");
				if ((connectionMode != null) && (connectionMode.equals("koioiuh")))
				{
					outBuffer.append("                          ");
					outBuffer.append("<font color=\"green\">");
					outBuffer.append("You are now connected in Secure Mode");
					outBuffer.append("</font>");
					outBuffer.append("                          ");
					outBuffer.append("<br>");
					outBuffer.append("                          ");
					outBuffer.append("<A href=\"");
					this.segment = new String(""
						.concat(String.valueOf(String.valueOf(WebServer.getRegularPortAddress()))));
					outBuffer.append(this.segment);
					outBuffer.append("\" >");
					outBuffer.append("<font color=\"red\">");
					outBuffer.append(" Regular Mode ");
					outBuffer.append("</font>");
					outBuffer.append("</a>");
					outBuffer.append("                          ");
				}
				else
				{
					outBuffer.append("                          ");
					outBuffer.append("<font color=\"green\">");
					outBuffer.append("Your current connection to Server is not Secure");
					outBuffer.append("</font>");
					outBuffer.append("                          ");
					outBuffer.append("<br>");
					outBuffer.append("                          ");
					outBuffer.append("<A href=\"");
					this.segment = new String(""
						.concat(String.valueOf(String.valueOf(WebServer.getSecuredPortAddress()))));
					outBuffer.append(this.segment);
					outBuffer.append("\" >");
					outBuffer.append("<font color=\"red\">");
					outBuffer.append(" Secured Mode ");
					outBuffer.append("</font>");
					outBuffer.append("</a>");
					outBuffer.append("                          ");
				}
				outBuffer.append("                          ");
				outBuffer.append("<br>");
				outBuffer.append("                          ");
				outBuffer.append("</TR>");
				outBuffer.append("                          ");
			}
			outBuffer.append("\t\t\t");
			outBuffer.append("<TR >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<TD>");
			outBuffer.append("\t");
			// Same one-time error notice as case 0: set by error=yes or by an earlier flag, and
			// cleared as soon as it is shown.
			String error = request.getParameter("error");
			if ((error != null) && (error.equals("yes")))
				this.javaraid.setObjectError(true);
			if (this.javaraid.getObjectError())
			{
				this.javaraid.setObjectError(false);
				outBuffer.append("\t");
				outBuffer.append("<font color=red>");
				outBuffer.append(" You are either timed out from the previous session,");
				outBuffer.append("<BR>");
				outBuffer.append("\tOr you have requested an unauthorized page ");
				outBuffer.append("<BR>");
				outBuffer.append(" Please start all over again ");
				outBuffer.append("</font>");
				outBuffer.append("\t");
			}
			// The same three outcomes as in case 0 apply: init() fails, no servers, or a linked
			// list of servers.
			if (this.javaraid.init())
			{
				if (this.javaraid.getServerSelect().getServerCnt() != 0)
				{
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("<TABLE border=1 cellPadding=0 cellSpacing=0 width=\"100%\">");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("<TBODY>");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("<TR>");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("<TD align=middle bgColor=#0000ff>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<FONT color=#ffffff size=3>");
					outBuffer.append("<B>");
					outBuffer.append("<I>");
					outBuffer.append("Select the Server below to Configure\t\t\t\t\t\t\tRAID Controllers");
					outBuffer.append("</I>");
					outBuffer.append(" ");
					outBuffer.append("</B>");
					outBuffer.append("</FONT>");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("</TD>");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("</TR>");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("<TR>");
					outBuffer.append("\t\t\t\t  ");
					outBuffer.append("<TD align=middle bgColor=#ffffff>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TABLE border=0 cellPadding=0 cellSpacing=0>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TBODY>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TR>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TD colSpan=2>");
					outBuffer.append("<BR>");
					outBuffer.append("<BR>");
					outBuffer.append("</TD>");
					outBuffer.append("</TR>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TR>");
					outBuffer.append("\t\t");
					String strServerOS = "";
					int serverCnt = this.javaraid.getServerSelect().getServerCnt();
					StringBuffer workBuffer = new StringBuffer(150);
					// Rows are built as in case 0, but the link cell comes first, with a server
					// icon before the link, and the OS label is placed in a right-aligned second
					// cell.
					for (int i = 0; i < serverCnt; i++)
					{
						outBuffer.append(" \t\t\t");
						outBuffer.append("<tr>");
						outBuffer.append("\t\t");
						outBuffer.append("<td>");
						// The shared link buffer is cleared before each row, for the same reason
						// as in case 0, so each link holds only its own index and random value.
						if (workBuffer.length() > 0)
						{
							workBuffer.delete(0, workBuffer.length());
						}
						String hrefStr = workBuffer.append("OpenServer.jsp?serverIndex=")
							.append(i)
							.append("&random=")
							.append(JavaRAID.getNextRandom())
							.toString();
						hrefStr = response.encodeURL(hrefStr);
						outBuffer.append("<img src=images/server.gif valign=bottom >");
						outBuffer.append("<A HREF=\" ");
						this.segment = new String("".concat(String.valueOf(String.valueOf(hrefStr))));
						outBuffer.append(this.segment);
						outBuffer.append("\" >");
						this.segment = new String(""
							.concat(String.valueOf(String.valueOf(this.javaraid.getServerSelect().getServer(i)))));
						outBuffer.append(this.segment);
						outBuffer.append("</A>");
						outBuffer.append("</td>");
						outBuffer.append("\t");
						outBuffer.append("<td valign = bottom align=right>");
						outBuffer.append("\t\t\t\t\t");
						strServerOS = this.javaraid.getServerSelect().getServerOS(i);
						String strOSName = strServerOS.toUpperCase();
						// This case adds a second prefix check. An uppercase name starting with W
						// gets the Windows entry, one starting with N gets the
						// OEM_NOVELL_NAME_OR_GIF entry, and any other name is shown in
						// parentheses. W is tested first, so the N branch only sees names that do
						// not start with W.
						if (strOSName.startsWith("W"))
						{
							outBuffer.append("\t\t\t\t\t");
							this.segment = new String(""
								.concat(String.valueOf(String.valueOf(CommonStrings.OEM_WINDOWS_NAME_OR_GIF[JavaRAID.getOEM_ID()]))));
							outBuffer.append(this.segment);
							outBuffer.append("\t\t\t\t");
						}
						else if (strOSName.startsWith("N"))
						{
							outBuffer.append("\t\t\t\t\t\t");
							this.segment = new String(""
								.concat(String.valueOf(String.valueOf(CommonStrings.OEM_NOVELL_NAME_OR_GIF[JavaRAID.getOEM_ID()]))));
							outBuffer.append(this.segment);
							outBuffer.append("\t\t\t\t\t");
						}
						else
						{
							// The fallback prints the OS name exactly as the selector returned it,
							// keeping its original case, for example "(Linux)".
							outBuffer.append("\t\t\t\t\t\t(");
							this.segment = new String("".concat(String.valueOf(String.valueOf(strServerOS))));
							outBuffer.append(this.segment);
							outBuffer.append(")\t\t\t\t  ");
						}
						outBuffer.append("\t\t\t\t");
						outBuffer.append("</td>");
						outBuffer.append("\t\t\t");
						outBuffer.append("</tr>");
						outBuffer.append("\t\t\t");
					}
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TR>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("<TD>");
					outBuffer.append("<BR>");
					outBuffer.append("<BR>");
					outBuffer.append("<BR>");
					outBuffer.append("<br>");
					outBuffer.append("</TD>");
					outBuffer.append("</TR>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("</TBODY>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer.append("</TABLE>");
					outBuffer.append("\t ");
				}
				else
				{
					outBuffer.append("\t\t");
					outBuffer.append("<B>");
					outBuffer.append("No servers Available");
					outBuffer.append("</B>");
					outBuffer.append("\t");
				}
			}
			else
			{
				outBuffer.append("\t\t\t");
				outBuffer.append("<FONT color=red size=3>");
				outBuffer.append("<B>");
				outBuffer.append("No Raid Servers available");
				outBuffer.append("</B>");
				outBuffer.append("</font>");
				outBuffer.append("\t");
			}
			outBuffer.append("\t\t\t\t  ");
			outBuffer.append("</TD>");
			outBuffer.append("\t\t\t\t  ");
			outBuffer.append("</TR>");
			outBuffer.append("\t\t\t\t  ");
			outBuffer.append("</TBODY>");
			outBuffer.append("\t\t\t\t  ");
			outBuffer.append("</TABLE>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</TD>");
			outBuffer.append("</TR>");
			outBuffer.append("</TBODY>");
			outBuffer.append("\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t&nbsp;\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t&nbsp;\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t&nbsp;\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t");
			outBuffer.append("<tr valign=bottom>");
			outBuffer.append("\t");
			outBuffer.append("<TD align=right valign=top colspan=2 >");
			outBuffer.append("        ");
			// The footer opens hlpintel.html and aboutintel.html in a new browser window through
			// target _blank. The openHelp and openAbout functions written in the head are not
			// called by this layout.
			outBuffer.append("<a href=\"hlpintel.html\" target=\"_blank\" >");
			outBuffer.append("<img border=\"0\" src=\"images/help1intel.gif\">");
			outBuffer.append("</img>");
			outBuffer.append("</a>");
			outBuffer.append("        ");
			outBuffer.append("<a href=\"aboutintel.html\" target=\"_blank\" >");
			outBuffer.append("<img border=\"0\" src=\"images/about1intel.gif\">");
			outBuffer.append("</img>");
			outBuffer.append("</a>");
			outBuffer.append("\t");
			outBuffer.append("</TD>");
			outBuffer.append("\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</TABLE>");
			outBuffer.append("\t");
			outBuffer.append("</TD>");
			outBuffer.append("\t");
			outBuffer.append("</TR>");
			outBuffer.append("\t");
			outBuffer.append("</TBODY>");
			outBuffer.append("\t");
			outBuffer.append("</TABLE>");
			outBuffer.append("\t");
			outBuffer.append("</body>");
			outBuffer.append("\t\t\t");
			break;
		}
		// Any other id writes no body at all, so the page contains only the head built above and
		// the closing html tag.
		default:
			break;
		}
		// Appended after the switch, so every id, including the default, ends with the closing
		// html tag.
		outBuffer.append("</html>");
	}
}
