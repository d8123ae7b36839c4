/*
 * Builds, into the caller's StringBuffer, an HTML page showing one physical drive's properties and
 * the operations offered for it. AMIService first writes a head with three small JavaScript
 * helpers. It then asks the JavaRAID page enforcer whether page 10 may be shown. If so, it records
 * page 10 as current and writes a Back link, a two-column table filled from the operations
 * manager's property hash 2, and the drive's operation links; otherwise it writes a script that
 * sends the whole window to index.jsp with an error flag. The value field only carries each piece
 * of text to the buffer, and javaraid is reassigned from the response on every call.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.PhysicalDriveManager;

import unnamed.JavaRAID;

/**
 * Generates a HTML page displaying information about a particular Physical Drive
 * depending on the OEM.
 */
public class PhysicalPropertyintel implements AMIServletInterface {
	/**
	 * Scratch string holding each value before it is written to the page.
	 */
	private String value = null;

	/**
	 * javaraid object.
	 */
	private JavaRAID javaraid;

	/**
	 * Called by the web server.
	 * 
	 * @param request
	 *            RALMEFENRequest Object
	 * @param response
	 *            RALMEFENResponse Object
	 * @param outBuffer
	 *            Output Buffer
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			final StringBuffer outBuffer) {

		// The JavaRAID object is needed first, since every page-enforcer and operations-manager
		// call below goes through it.
		javaraid = response.getJavaRAIDObject();

		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Physical Drive Property");
		outBuffer.append("</TITLE>");
		outBuffer.append("<SCRIPT language=\"Javascript\">");

		outBuffer.append("function mouseOn(imageName,src)");
		outBuffer.append("{");
		outBuffer.append("\tdocument.images[imageName].src = src;");
		outBuffer.append("}");

		outBuffer.append("function mouseOff(imageName,src)");
		outBuffer.append("{");
		outBuffer.append("\tdocument.images[imageName].src = src;");
		outBuffer.append("}");

		// Operation links whose menu entry carries a confirmation message call this from onClick;
		// returning false there cancels the navigation.
		outBuffer.append("function confirmOperation(messageStr)");
		outBuffer.append("{");
		outBuffer.append("    if(confirm(messageStr))");
		outBuffer.append("      return true;");
		outBuffer.append("    else");
		outBuffer.append("      return false;");
		outBuffer.append("}");

		outBuffer.append("</SCRIPT>");
		outBuffer.append("</HEAD>");

		// Selects which menu information entry the Back link uses: 4 by default, 7 when the
		// previous page was 12. For example, arriving from page 12 gives a Back link built from
		// getMenuInformationForIndex(7).
		int PageToGoBack = 4;

		// The previous page must be read here, before setCurrentPage(10) below replaces it.
		int lastPage = javaraid.getPageEnforcer().getCurrentPage();

		if (lastPage == 12) {

			PageToGoBack = 7;
		}

		javaraid.getPageEnforcer();
		int currentPage = 10;

		// Both checks must pass: the enforcer decides whether page 10 may be shown now and whether
		// its objects are ready. If either fails, no body is written and the redirect branch runs
		// instead.
		if (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
				&& javaraid.getPageEnforcer().areObjectsReadyForPage(
						currentPage)) {

			// From here on, any later call to getCurrentPage sees 10.
			javaraid.getPageEnforcer().setCurrentPage(currentPage);

			outBuffer.append("<body bgcolor=");
			// The background colour comes from a per-OEM table indexed by the current OEM ID.
			value = "" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()];
			outBuffer.append(value);

			outBuffer.append(" alink=#0033FF link=#990033 vlink=#990033>");

			outBuffer.append(" ");

			// Menu entries are lists: element 0 is the label, 1 the link target, 2 the frame name,
			// and an optional element 3 a confirmation message.
			ArrayList menuItem = javaraid.getOperationsManager()
			.getMenuInformationForIndex(PageToGoBack);

			String   hrefstr = (String) menuItem.get(1);

			outBuffer.append("<table align=center >");
			outBuffer.append("\t");
			outBuffer.append("<tr align=right >");
			
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<td  align=right valign=top>");
			outBuffer.append("\t\t\t");

			outBuffer.append("<a href=");
			// The Back target goes through response.encodeURL before being written as the href.
			value = response.encodeURL(hrefstr);
			outBuffer.append(value);
			outBuffer.append(" TARGET=\"");
			value = "" + menuItem.get(2);
			outBuffer.append(value);
			outBuffer.append("\">");
			outBuffer.append("  \t\t\t\t");
			outBuffer.append("<font color=blue>");
			outBuffer.append("<b>");
			outBuffer.append(" Back ");
			outBuffer.append("</b>");
			outBuffer.append("<font>");

			outBuffer.append("<a/>");
			outBuffer.append("\t\t");
			outBuffer.append("</td>");

			outBuffer.append("\t");
			outBuffer.append("</tr>");
			outBuffer.append("</table>");

			outBuffer.append("<CENTER>");

			// Property hash 2 holds this drive's values under PhysicalDriveManager keys; a null
			// hash leads to the "No properties found" message instead of the table.
			Hashtable hash = javaraid.getOperationsManager().getPropertyHash(
					2);
			if (hash != null) {
				outBuffer
						.append("<TABLE WIDTH=100%  BORDER=\"1\" CELLPADDING=0 CELLSPACING=1>");
				outBuffer.append("<TR   HEIGHT=\"270\">");
				outBuffer
						.append("<TD WIDTH=40%  VALIGN=\"TOP\" ALIGN=\"LEFT\">");
				outBuffer
						.append("<IMG SRC=\"images/prop1intel.gif\" BORDER=\"0\">");

				outBuffer.append("<BR>");

				outBuffer.append("<FONT COLOR=BLUE>");
				outBuffer.append("<B>");
				outBuffer.append("&nbsp;Size &nbsp; : &nbsp;");
				outBuffer.append("</b>");

				outBuffer.append(" ");

				outBuffer.append("</font>");

				// Because of the "" + concatenation, a missing key prints the text "null" instead
				// of throwing; a value of another type would still fail the cast.
				value = ""
						+ (String) hash
								.get(PhysicalDriveManager.KEY_TYPE_SIZE);
				outBuffer.append(value);

				outBuffer.append("<BR>");
				outBuffer.append("<FONT COLOR=BLUE>");
				outBuffer.append(" &nbsp;");
				outBuffer.append("<B>");
				outBuffer.append("State &nbsp; : ");
				outBuffer.append("</B>");
				outBuffer.append("&nbsp;  ");
				outBuffer.append("</font>");

				value = ""
						+ (String) hash
								.get(PhysicalDriveManager.KEY_TYPE_STATE);
				outBuffer.append(value);

				outBuffer.append("<BR>");
				outBuffer.append("<FONT COLOR=BLUE>");
				outBuffer.append(" &nbsp;");
				outBuffer.append("<B>");
				outBuffer.append("Speed &nbsp; : ");
				outBuffer.append("</B>");
				outBuffer.append("&nbsp;  ");
				outBuffer.append("</font>");

				value = ""
						+ (String) hash
								.get(PhysicalDriveManager.KEY_TYPE_MAX_TARGET_SPEED);
				outBuffer.append(value);

				outBuffer.append("<BR>");
				outBuffer.append("<FONT COLOR=BLUE>");
				outBuffer.append(" &nbsp;");
				outBuffer.append("<B>");
				outBuffer.append("Termination &nbsp; : ");
				outBuffer.append("</B>");
				outBuffer.append("&nbsp;  ");
				outBuffer.append("</font>");

				value = ""
						+ (String) hash
								.get(PhysicalDriveManager.KEY_TYPE_MAX_TARGET_TERMINATION);
				outBuffer.append(value);

				outBuffer.append("<BR>");
				outBuffer
						.append("<IMG SRC=\"images/hlthintel.gif\" BORDER=\"0\">");
				outBuffer.append("<BR>");
				outBuffer.append(" &nbsp;");
				outBuffer.append("<FONT COLOR=BLUE>");
				outBuffer.append("<B>");
				outBuffer.append("Media Error &nbsp; : ");
				outBuffer.append("</B>");
				outBuffer.append("&nbsp;");
				outBuffer.append("</font>");
				outBuffer.append(" ");
				// The error counts are stored as Short, unlike the String fields above.
				value = ""
						+ (Short) hash
								.get(PhysicalDriveManager.KEY_TYPE_MEDIA_ERROR);
				outBuffer.append(value);

				outBuffer.append("<BR>");
				outBuffer.append(" &nbsp;");
				outBuffer.append("<FONT COLOR=BLUE>");
				outBuffer.append("<B>");
				outBuffer.append("Non-Media Error &nbsp; : ");
				outBuffer.append("</B>");
				outBuffer.append("&nbsp; ");
				outBuffer.append("</font>");

				value = ""
						+ (Short) hash
								.get(PhysicalDriveManager.KEY_TYPE_NON_MEDIA_ERROR);

				outBuffer.append(value);

				// This value is unboxed directly, so the key must be present or a
				// NullPointerException follows. Any count above 0 adds the blinking red ball
				// warning; 0 adds nothing.
				Short sValue = (Short) hash
						.get(PhysicalDriveManager.KEY_TYPE_PREDICTIVE_FAILURE);

				if (sValue.shortValue() > 0)
				{
					outBuffer.append("\t\t");
					
					outBuffer.append("<BR>");

					outBuffer.append(" &nbsp;");

					outBuffer
							.append("<IMG SRC=\"images/blink-red-ball.gif\" BORDER=\"0\">");

					outBuffer.append("&nbsp;\t");
					outBuffer.append("<b>");
					value = "Predictive failure detected";
					outBuffer.append(value);
					outBuffer.append("</b>");
					outBuffer.append("  ");
				}

				outBuffer.append("<br>");

				outBuffer.append("<hr>");

				outBuffer
						.append("<img src=\"images/operintel.gif\" width=\"121\"            height=\"32\">");

				outBuffer.append("<b>");
				outBuffer.append("    ");

				// The device ID must be an Integer and present; it selects the operation menu
				// built for this drive and this page name.
				int deviceID = ((Integer) hash
						.get(PhysicalDriveManager.KEY_DEVICE_ID)).intValue();
				ArrayList menuList = javaraid.getOperationsManager()
						.getMenuList(2, deviceID, "PhysicalProperty.jsp");

				// Only the entries between the first and the last become links: with 5 entries, i
				// runs 1 to 3 and three links are written; lists of 1 or 2 entries produce none.
				if (menuList != null && menuList.size() != 0) {
					// The first and last menu entries are not listed as operations
					for (int i = 1; i < menuList.size() - 1; i++) {
						menuItem = (ArrayList) menuList.get(i);

						 hrefstr = response
								.encodeURL((String) menuItem.get(1));

						outBuffer.append("     ");
						outBuffer.append("<div>");
						outBuffer.append("<br>");

						outBuffer.append("<a href=\"");
						value = "" + hrefstr;
						outBuffer.append(value);
						outBuffer.append("\" TARGET=\"");
						value = "" + menuItem.get(2);
						outBuffer.append(value);
						
						
						outBuffer.append("\" \t \t       ");
						
						
						
						// Only four-element entries get a confirmation prompt. Their message is
						// placed inside single quotes as-is and passed to confirmOperation.
						if (menuItem.size() == 4){
							
							outBuffer.append(" onClick=\"return confirmOperation('");
							
							value = "" + menuItem.get(3);
							outBuffer.append(value);
							
							outBuffer.append("')\" ");
						}
						outBuffer.append(" >");

						outBuffer.append("        ");
						outBuffer.append("<font color=blue >");
						value = "" + menuItem.get(0);
						outBuffer.append(value);
						outBuffer.append("</font>");

						outBuffer.append("</a>");

						outBuffer.append("</div>");
						outBuffer.append("\t ");
					}
				}

				outBuffer.append("</TD>");

				outBuffer.append("<TD  ALIGN=\"center\" valign=top>");
				outBuffer.append("<BR>");
				outBuffer.append("&nbsp;");
				outBuffer.append("<BR>");

				// Non-SATA adapters show Channel and Target. SATA adapters show only Port, using
				// the KEY_TARGET value as the port number.
				if (!javaraid.isSATARAIDAdapter()) {
					outBuffer.append("\t");
					outBuffer.append("<FONT COLOR=black>");
					outBuffer.append("<B>");
					outBuffer.append(" ");
					value = "Channel ";
					outBuffer.append(value);
					value = ""
							+ (Integer) hash
									.get(PhysicalDriveManager.KEY_CHANNEL);
					outBuffer.append(value);
					outBuffer.append(" ");
					value = " Target ";
					outBuffer.append(value);
					outBuffer.append(" ");
					value = ""
							+ (Integer) hash
									.get(PhysicalDriveManager.KEY_TARGET);
					outBuffer.append(value);

					outBuffer.append(" ");
					outBuffer.append("</FONT>");
				} else {
					outBuffer.append("\t");
					outBuffer.append("<FONT COLOR=black>");
					outBuffer.append("<B>");
					outBuffer.append(" ");
					value = "Port ";
					outBuffer.append(value);
					value = ""
							+ (Integer) hash
									.get(PhysicalDriveManager.KEY_TARGET);
					outBuffer.append(value);
					outBuffer.append("</FONT>");
				}

				outBuffer.append("<br>");
				outBuffer.append("<FONT COLOR=black>");
				outBuffer.append("Type:");
				// Drive type heads the right-hand column, above the vendor, product and version
				// lines.
				value = ""
						+ (String) hash.get(PhysicalDriveManager.KEY_TYPE);
				outBuffer.append(value);
				outBuffer.append("</FONT>");

				outBuffer.append("</B>");

				outBuffer.append("<BR>");
				outBuffer.append("&nbsp;");
				outBuffer.append("<BR>");
				// From here to the "-->" written below, the image tag and its spacing sit inside
				// an HTML comment, so the browser does not display them.
				outBuffer.append("<!--IMG SRC=\"images/");
				value = ""
						+ (String) hash
								.get(PhysicalDriveManager.KEY_TYPE_IMAGE);
				outBuffer.append(value);
				outBuffer.append("\" BORDER=\"0\">");
				outBuffer.append("<BR>");
				outBuffer.append(" &nbsp;");
				outBuffer.append("<BR>");

				outBuffer.append(" &nbsp;");
				outBuffer.append("<BR>");
				outBuffer.append(" &nbsp;-->");
				outBuffer.append("\t");

				outBuffer.append("<FONT COLOR=BLUE>");

				outBuffer.append("\t\t\t");

				outBuffer.append("<B>");
				outBuffer.append("Vendor &nbsp;:");
				outBuffer.append("</B>");

				outBuffer.append(" ");
				outBuffer.append("</font>");

				// Vendor, product and version are written the same way as the left column's
				// fields; a missing key shows as "null".
				value = ""
						+ (String) hash
								.get(PhysicalDriveManager.KEY_TYPE_VENDOR_ID);
				outBuffer.append(value);

				outBuffer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\t\t\t\t");

				outBuffer.append("<BR>");
				outBuffer.append(" &nbsp;");
				outBuffer.append("<FONT COLOR=BLUE>");
				outBuffer.append("<B>");
				outBuffer.append("Product :");
				outBuffer.append("</B>");
				outBuffer.append("</font>");
				outBuffer.append(" ");

				value = ""
						+ (String) hash
								.get(PhysicalDriveManager.KEY_TYPE_PRODUCT_ID);
				outBuffer.append(value);

				outBuffer.append("<BR>");

				outBuffer.append("  ");
				outBuffer.append("</FONT>");

				outBuffer.append("  \t\t");
				outBuffer.append("<FONT COLOR=BLUE>");
				outBuffer.append("<B>");
				outBuffer.append("Version : ");
				outBuffer.append("</B>");
				outBuffer.append("</font>");
				outBuffer.append(" ");

				value = ""
						+ (String) hash
								.get(PhysicalDriveManager.KEY_TYPE_VERSION_INFO);

				outBuffer.append(value);

				outBuffer
						.append(" &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");

				outBuffer.append("<br>");

				outBuffer.append(" ");
				outBuffer.append("</FONT>");

				outBuffer.append(" ");
				outBuffer.append("</td>");

				outBuffer.append(" ");

				outBuffer.append("</TR>");

				outBuffer.append("<BR>");

				outBuffer.append("</TABLE>");

				outBuffer.append("</CENTER>");
			} else {

				// This branch still closes body and html below, so the page stays well formed with
				// only the message.
				outBuffer.append("<font color = red size =5>");
				outBuffer.append("No properties found ");
				outBuffer.append("</font>");

			}
			outBuffer.append("</body>");
			outBuffer.append("</html>");

		} 
		else {

			// The redirect targets top.location, replacing the whole window rather than just this
			// frame. The URL is encoded like the page links and carries error=yes.
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("   top.location.href = \"");
			value = response.encodeURL("index.jsp?error=yes");
			outBuffer.append(value);
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");

			outBuffer.append("</HTML>");
		}
	}
}
