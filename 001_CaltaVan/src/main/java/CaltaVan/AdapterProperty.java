/*
 * Renders the HTML properties page for one RAID adapter into the caller's StringBuffer. It writes
 * a head with small JavaScript helpers, then, when the page enforcer allows page 7, tables of
 * adapter values, channel termination, arrays drawn as a 160-cell space bar, logical drives, iSCSI
 * initiator LUN masks and an Operations menu. Every value comes from Hashtables and ArrayLists
 * that the JavaRAID object carried by the response returns, read through fixed keys from
 * AdapterManager and LogicalDriveManager. The enforcer must both permit the page and report its
 * objects ready before setCurrentPage is called; otherwise the body is skipped and a script sends
 * the top window to index.jsp?error=yes. The rebuild-rate form in the menu is checked in the
 * browser by the checkValue function from the head, so the form and field names in both places
 * must match.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.JavaRAIDFactory;

import DalneFen.Adapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import pages.AdapterManager;
import pages.LogicalDriveManager;

import unnamed.JavaRAID;

/**
 * Servlet-style page handler: all output goes into the StringBuffer passed to AMIService, and
 * nothing is written to the response directly except through its encodeURL calls.
 */
public class AdapterProperty implements AMIServletInterface {
    /**
     * Scratch holder for each piece of text just before it is appended; it is overwritten many
     * times per call and carries no meaning between calls.
     */
    private String text = null;
    /**
     * Set afresh from the response at the start of every AMIService call, so both fields are
     * instance state shared by any calls made on the same object.
     */
    private JavaRAID javaraid;

/**
 * Builds the whole page in one pass. The head is always written first; then either the full body
 * ending in an early return, or a redirect script when the enforcer refuses page 7.
 */
public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {

    // Every later read (enforcer, operations manager, adapter, SATA/iSCSI flags) goes through this
    // object, so it has to be set before anything else.
    javaraid = response.getJavaRAIDObject();
    outBuffer.append("<html>");
    outBuffer.append("<head>");
    outBuffer.append("<TITLE>");
    outBuffer.append(" Adapter Property ");
    outBuffer.append("</TITLE>");
    outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
    outBuffer.append("<STYLE TYPE='text/css'>");
    outBuffer.append("A:hover {color:#FF0000;}");
    outBuffer.append("</STYLE>");
    outBuffer.append("<SCRIPT language=\"Javascript\">");
    // checkValue reads document.setRebuild.param1; returning false from it cancels the submit of
    // the rebuild form written later in the Operations menu, while a valid number falls through
    // and the form posts.
    outBuffer.append("function mouseOn(imageName,src){\tdocument.images[imageName].src = src;}function mouseOff(imageName,src){\tdocument.images[imageName].src = src;}function confirmOperation(messageStr){    if(confirm(messageStr))      return true;    else      return false;}function checkValue(){  rebuildRate = document.setRebuild.param1.value;  if(isNaN(rebuildRate)==true)  {\talert(\"");
		text = new String(" Rebuild Rate Should be a number from 0 to 100"); outBuffer.append(text);
	// The script text is split around the "<" and ">" of the range test; joined, it rejects any
	// rate below 0 or above 100, so 101 or -1 raises the alert and blocks the post.
	outBuffer.append("\");\treturn false;  }\t  if ( (rebuildRate "); outBuffer.append("< 0) || (rebuildRate >"); outBuffer.append(" 100) )  {    alert(\"");
		text = new String(" Rebuild Rate Should be a number from 0 to 100"); outBuffer.append(text);
	outBuffer.append("\");    return false;  }}"); outBuffer.append("</SCRIPT>");
    outBuffer.append("</HEAD>");


    javaraid.getPageEnforcer();
    // Page number passed to all three enforcer calls; the same value must be used for the
    // permission check, the readiness check and setCurrentPage.
    int currentPage = 7;
    // Both tests must pass; if either fails, control skips the whole body and falls through to the
    // redirect script at the end of the method.
    if (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) &&
        javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)) {

        // Recorded only after both checks succeed, so a refused request never changes the
        // enforcer's current page.
        javaraid.getPageEnforcer().setCurrentPage(currentPage);

        outBuffer.append("<body bgcolor=");
			// Body and link colours come from arrays indexed by the OEM id, so that id must be a
			// valid index into both CommonStrings arrays.
			text = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]))));
			outBuffer.append(text);
		outBuffer.append(" alink=#0033FF link=");
			text = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_TEXT_COLOR[JavaRAID.getOEM_ID()]))));
			outBuffer.append(text);
		outBuffer.append("  vlink=#0033FF>");
        // Property hash for device type 1; the same 1 is sent later as deviceType in the rebuild
        // form and to getMenuList. A null result leads to the "No properties found" branch.
        Hashtable hash = javaraid.getOperationsManager().getPropertyHash(1);

        // Everything up to the Operations table, including the arrays, logical-drive and iSCSI
        // sections, runs only when the adapter hash exists.
        if (hash != null) {
            outBuffer.append("<p>");
            outBuffer.append("<br>");
            outBuffer.append("<font color=#28628E size=\"4\">");
            outBuffer.append("   ");
            outBuffer.append("<B>");
            outBuffer.append(" Adapter No : ");
					// The Integer is turned into text with String.valueOf, so a missing key prints
					// the word null instead of throwing.
					text = new String("".concat(String.valueOf(String.valueOf((Integer)hash.get(AdapterManager.KEY_DEVICE_ID)))));
					outBuffer.append(text);
            outBuffer.append("</B>");
            outBuffer.append("</font>");
            outBuffer.append("<br>");
            outBuffer.append("</p>");

            outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
            outBuffer.append("\t\t");
            outBuffer.append("<tr>");
            outBuffer.append("            ");
            // Nine columns exist when the Channels column is shown; for SATA or iSCSI adapters the
            // row has eight cells under the same nine-column title.
            outBuffer.append("<td align=center colspan=\"9\" bgcolor=\"#7FA5C3\">");
            outBuffer.append("<!--img            src=\"images/property.gif\" border=\"1\" width=\"120\" height=\"36\"-->");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#ffffff\" size=4>");
            outBuffer.append("<b>");
            outBuffer.append("<I>");
            outBuffer.append("Properties");
            outBuffer.append("</i>");
            outBuffer.append("</b>");
            outBuffer.append("</font>");
            outBuffer.append("</td>");
            outBuffer.append("        ");
            outBuffer.append("</tr>");

            outBuffer.append("\t\t");
            outBuffer.append("<tr>");
            outBuffer.append("\t\t");
            outBuffer.append("<td align=center>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#28628E\" size=3>");
            outBuffer.append("<b>");
            outBuffer.append("Firmware Version");
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t");
            outBuffer.append("<td align=center >");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#28628E\">");
            outBuffer.append("<b>");
            outBuffer.append("BIOS Version");
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t");
            outBuffer.append("<td align=center>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#28628E\">");
            outBuffer.append("<b>");
            outBuffer.append("RAM Size");
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t");
            outBuffer.append("<td align=center>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#28628E\">");
            outBuffer.append("<b>");
            outBuffer.append("Initiator ID");
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
			// The Channels header is written only for adapters that are neither SATA nor iSCSI;
			// the value cell and the termination table use the same test, so header and data stay
			// aligned.
			if(!(javaraid.isSATARAIDAdapter() || javaraid.isISCSIRAIDAdapter()))
			{
				outBuffer.append("\t\t");
				outBuffer.append("<td align=center>");
				outBuffer.append("\t\t\t");
				outBuffer.append("<font color=\"#28628E\">");
				outBuffer.append("<b>");
				outBuffer.append("Channels");
				outBuffer.append("</b>");
				outBuffer.append("\t\t\t");
				outBuffer.append("</font>");
				outBuffer.append("\t\t\t");
				outBuffer.append("</td>");
			outBuffer.append("\t");
			}
            outBuffer.append("\t\t");
            outBuffer.append("<td align=center >");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#28628E\">");
            outBuffer.append("<b>");
            outBuffer.append("Logical Drives");
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t");
            outBuffer.append("<td align=center >");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#28628E\">");
            outBuffer.append("<b>");
            outBuffer.append("Rebuild Rate");
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t");
            outBuffer.append("<td align=center>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#28628E\">");
            outBuffer.append("<b>");
            outBuffer.append("Battery Status");
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t");
            outBuffer.append("<td align=center>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#28628E\">");
            outBuffer.append("<b>");
            outBuffer.append("Max. Speed");
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t");
            outBuffer.append("</tr>");

            outBuffer.append("\t\t");
            outBuffer.append("<tr>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<td align=center>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#0000FF\" size=2>");
            outBuffer.append("<b>");
            outBuffer.append("\t\t\t");
					// Firmware and BIOS versions are cast to String; as with the other values, a
					// missing key renders as the text null.
					text = new String("".concat(String.valueOf(String.valueOf((String) hash.get(AdapterManager.KEY_FIRMWARE_VERSION)))));
					outBuffer.append(text);
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<td align=center >");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#0000FF\" size=2>");
            outBuffer.append("<b>");
            outBuffer.append("\t\t\t");
					text = new String("".concat(String.valueOf(String.valueOf((String) hash.get(AdapterManager.KEY_BIOS_VERSION)))));
					outBuffer.append(text);
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<td align=center>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#0000FF\" size=2>");
            outBuffer.append("<b>");
            outBuffer.append("\t\t\t");
					// The stored Integer is shown as is, with " MB" appended; no unit conversion
					// is done here.
					text = new String("".concat(String.valueOf(String.valueOf((Integer) hash.get(AdapterManager.KEY_RAM_SIZE)))));
					outBuffer.append(text);
					outBuffer.append(" MB");
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<td align=center >");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#0000FF\" size=2>");
            outBuffer.append("<b>");
            outBuffer.append("\t\t\t");
			text = new String("".concat(String.valueOf(String.valueOf((Integer) hash.get(AdapterManager.KEY_INITIATOR_ID) ) )));
			outBuffer.append(text);
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
		outBuffer.append("\t");
		// Stays 0 for SATA and iSCSI adapters, where the channel value is never read and the
		// termination table is not drawn.
		int chanCount = 0;
		if(!(javaraid.isSATARAIDAdapter() || javaraid.isISCSIRAIDAdapter()))
		{
			outBuffer.append("            ");
			outBuffer.append("<td align=center >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("<b>");
			outBuffer.append("\t\t\t");
			// Auto-unboxing: if the hash has no channel count for a non-SATA, non-iSCSI adapter,
			// this line throws a NullPointerException.
			chanCount = (Integer) hash.get(AdapterManager.KEY_NO_OF_CHANNELS );
			outBuffer.append("\t\t\t");
				text = new String( "".concat(String.valueOf(String.valueOf(chanCount) ) ) );
				outBuffer.append(text);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
		outBuffer.append("\t");
		}
            outBuffer.append("\t\t\t");
            outBuffer.append("<td align=center >");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#0000FF\" size=2>");
            outBuffer.append("<b>");
			outBuffer.append("\t\t\t");
			// Logical-drive count narrowed to short; it decides both whether the arrays and
			// logical-drive tables are drawn and how many drives the later loop asks for.
			short ldCount = ((Integer) hash.get(AdapterManager.KEY_NO_OF_LD )).shortValue();
            outBuffer.append("\t\t\t");

                text = new String( "".concat( String.valueOf( String.valueOf(ldCount )  ) ) );
                outBuffer.append(text);
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<td align=center>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#0000FF\" size=2>");
            outBuffer.append("<b>");
            outBuffer.append("                        ");
			// Rebuild rate shown as a percentage; the same key also pre-fills the param1 field of
			// the rebuild form.
			text = new String("".concat(String.valueOf(String.valueOf((Integer) hash.get(AdapterManager.KEY_REBUILD_RATE)))));
			outBuffer.append(text);
            // &#037; is the character reference for the percent sign.
            outBuffer.append(" &#037; ");
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<td align=center >");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#0000FF\" size=2>");
            outBuffer.append("<b>");
            outBuffer.append("\t\t\t");
			// Battery status and adapter speed are printed via String.valueOf on the raw Object,
			// so any stored type is shown through its toString.
			text = new String("".concat(String.valueOf(String.valueOf(hash.get(AdapterManager.KEY_BATTERY_STATUS)))));
            outBuffer.append(text);
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t\t");
            outBuffer.append("<td align=center >");
            outBuffer.append("\t\t\t");
            outBuffer.append("<font color=\"#0000FF\" size=2>");
            outBuffer.append("<b>");
            outBuffer.append("\t\t\t");
					text = new String("".concat(String.valueOf(String.valueOf(hash.get(AdapterManager.ADAPTER_SPEED)))));
					outBuffer.append(text);
            outBuffer.append("</b>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t");
            outBuffer.append("</tr>");
            outBuffer.append("</table>");
            outBuffer.append("        ");
            outBuffer.append("<br>");

			// Channel termination is shown only for adapters that are neither SATA nor iSCSI,
			// matching the Channels column test above.
			if(!(javaraid.isSATARAIDAdapter() || javaraid.isISCSIRAIDAdapter()))
			{
				outBuffer.append("\t\t");
				outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
				outBuffer.append("\t\t");
				outBuffer.append("<tr>");
				outBuffer.append("            ");
				// The title cell spans one column per channel, e.g. 4 channels gives colspan=4
				// above the 4 "Channel n" headers.
				outBuffer.append("<td align=center bgcolor=\"#7FA5C3\" colspan=");
					text = new String( "".concat( String.valueOf( String.valueOf(chanCount) ) ) );
					outBuffer.append(text);
				outBuffer.append(" >");
				outBuffer.append("\t\t\t");
				outBuffer.append("<font color=\"#FFFFFF\" size=4>");
				outBuffer.append("\t\t\t");
				outBuffer.append("<b>");
				outBuffer.append("<I>");
				outBuffer.append("Channel Termination");
				outBuffer.append("</I>");
				outBuffer.append("</b>");
				outBuffer.append("\t\t\t");
				outBuffer.append("</font>");
				outBuffer.append("\t\t\t");
				outBuffer.append("</td>");
				outBuffer.append("         ");
				outBuffer.append("</tr>");
				outBuffer.append("         ");
				outBuffer.append("<tr>");
				outBuffer.append("\t\t ");
				// One header cell per channel numbered from 0, so with chanCount 3 the headers are
				// Channel 0, Channel 1 and Channel 2.
				for (short i = 0; i < chanCount; i++) {
					outBuffer.append("\t\t\t\t");
					outBuffer.append("<td align=center>");
					outBuffer.append("\t\t\t\t");
					outBuffer.append("<font color=\"#28628E\" size=3>");
					outBuffer.append("\t\t\t\t");
					outBuffer.append("<b>");
					outBuffer.append("Channel ");
							text = new String("".concat(String.valueOf(String.valueOf(i))));
							outBuffer.append(text);
					outBuffer.append(" ");
					outBuffer.append("</b>");
					outBuffer.append("\t\t\t\t");
					outBuffer.append("</font>");
					outBuffer.append("\t\t\t\t");
					outBuffer.append("</td>");
					outBuffer.append("\t\t ");
				}
				outBuffer.append("\t\t ");
				outBuffer.append("</tr>");

				outBuffer.append("\t\t ");
				outBuffer.append("<tr height=50>");
				outBuffer.append("\t\t ");
				for (short i = 0; i < chanCount; i++) {
					// Termination values sit under consecutive Integer keys starting at
					// KEY_CHANNEL_TERMINATION; channel 2 is read at that base value plus 2.
					Integer terminationKey = new Integer(AdapterManager.KEY_CHANNEL_TERMINATION.intValue()+i);
					if (terminationKey != null) {
						outBuffer.append("\t\t\t\t\t");
						outBuffer.append("<td align=center>");
						outBuffer.append("\t\t\t\t\t");
						outBuffer.append("<font color=\"#0000ff\" size=2>");
						outBuffer.append("<b>");
						outBuffer.append("\t\t\t\t\t");
								text = new String("".concat(String.valueOf(String.valueOf(hash.get(terminationKey)))));
								outBuffer.append(text);
						outBuffer.append("</b>");
						outBuffer.append("\t\t\t\t\t");
						outBuffer.append("</font>");
						outBuffer.append("</td>");
						outBuffer.append("\t\t\t\t");
					}
					else {
						outBuffer.append("\t\t\t\t\t");
						outBuffer.append("<td align=center>");
						outBuffer.append("\t\t\t\t\t");
						outBuffer.append("<font color=\"#0000ff\" size=2>");
						outBuffer.append("<b>");
						outBuffer.append("\t\t\t\t\t");
								text = new String("N/A");
								outBuffer.append(text);
						outBuffer.append("</b>");
						outBuffer.append("\t\t\t\t\t");
						outBuffer.append("</font>");
						outBuffer.append("</td>");
						outBuffer.append("\t\t\t\t");
					}
					outBuffer.append("\t\t ");
				}
				outBuffer.append("\t\t ");
				outBuffer.append("</tr>");
				outBuffer.append("  \t\t");
				outBuffer.append("</table>");
			}
			outBuffer.append("\t\t");
			outBuffer.append("<br>");
	outBuffer.append("\t");
	// The arrays section keys off the logical-drive count, not the array list; with no logical
	// drives a "No Arrays Found" table is written instead.
	if(ldCount != 0){

		// Each array's space bar is drawn as exactly this many cells; the size per cell, the span
		// loop and both colouring loops all depend on it.
		int nTotalUnits = 160;
		outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
		outBuffer.append("\t\t");
		outBuffer.append("<tr>");
		outBuffer.append("    \t\t");
		// The title spans 8 columns, more than the three visible columns below (ID, space bar,
		// percent) plus the size column hidden in an HTML comment.
		outBuffer.append("<td align=center bgcolor=\"#7FA5C3\" colspan=8>");
		outBuffer.append("\t\t\t\t");
		outBuffer.append("<font color=\"#FFFFFF\" size=4>");
		outBuffer.append("\t\t\t\t\t");
		outBuffer.append("<b>");
		outBuffer.append("<i>");
		text = new String("Arrays"); outBuffer.append(text);
		outBuffer.append("</i>");
		outBuffer.append("</b>");
		outBuffer.append("\t\t\t\t");
		outBuffer.append("</font>");
		outBuffer.append("\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t");
		outBuffer.append("</tr>");

		outBuffer.append("\t");
		outBuffer.append("<tr>");
		outBuffer.append("\t\t");
		outBuffer.append("<td align=center >");
		outBuffer.append("   \t\t\t");
		outBuffer.append("<font size=3 color=\"#28628E\">");
		outBuffer.append("   \t\t\t");
		outBuffer.append("<b>");
		text = new String("ID"); outBuffer.append(text);
		outBuffer.append("</b>");
		outBuffer.append("   \t\t\t");
		outBuffer.append("</font>");
		outBuffer.append("\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t");
		outBuffer.append("<td align=center >");
		outBuffer.append("<font color=#0000FF>");
		outBuffer.append("&#9824;&nbsp;");
		outBuffer.append("</font>");
		outBuffer.append("<font size=3 color=\"#28628E\">");
		outBuffer.append("<b>");
		text = new String("Used Space"); outBuffer.append(text);
		outBuffer.append("&nbsp;(&#8776;)");
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		outBuffer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		outBuffer.append("<font color=#00FF00>");
		outBuffer.append("&#9824;&nbsp;");
		outBuffer.append("</font>");
		outBuffer.append("<font size=3 color=\"#28628E\">");
		outBuffer.append("<b>");
		text = new String("Free Space"); outBuffer.append(text);
		outBuffer.append("&nbsp;(&#8776;)");
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		outBuffer.append("\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t");
		outBuffer.append("<td align=center >");
		outBuffer.append("\t   \t\t");
		outBuffer.append("<font size=3 color=\"#28628E\">");
		outBuffer.append("\t   \t\t");
		outBuffer.append("<b>");
		outBuffer.append("% ");
		text = new String("Free"); outBuffer.append(text);
		outBuffer.append("&nbsp;(&#8776;)");
		outBuffer.append("</b>");
		outBuffer.append("\t   \t\t");
		outBuffer.append("</font>");
		outBuffer.append("\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t");
		// The Size (MB) header is wrapped in <!-- ... --> so browsers do not show it; the matching
		// size cell in each array row is wrapped the same way.
		outBuffer.append("<!--\t\t\t");
		outBuffer.append("<td align=center >");
		outBuffer.append("\t   \t\t");
		outBuffer.append("<font size=3 color=\"#28628E\">");
		outBuffer.append("\t   \t\t");
		outBuffer.append("<b>");
		text = new String("Size"); outBuffer.append(text);
		outBuffer.append("&nbsp;(MB)");
		outBuffer.append("</b>");
		outBuffer.append("\t   \t\t");
		outBuffer.append("</font>");
		outBuffer.append("\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t-->");
		outBuffer.append("\t");
		outBuffer.append("</tr>");
		outBuffer.append("\t");

		if (javaraid.getHTMLAdapter().getAdapter() != null) javaraid.getHTMLAdapter().getAdapter().getArrayCount();

		// Each element is itself an ArrayList describing one array; a null result leaves the table
		// with only its header rows.
		ArrayList arrList = javaraid.getOperationsManager().getArrayProp();

		if (arrList != null) {

			int id = 0;
			long lTotSize = 0;
			long nEachUnit = 0;
			ArrayList arrFreeList = null;
			ArrayList arrLDIDs = null;
			ArrayList arrPDIDs = null;
			ArrayList arrTemp = null;
			long lTotArrSize = 0;
			// One block of three table rows per array: bar and percent, logical drive IDs, then
			// physical drive IDs.
			for(int nTotArr = 0; nTotArr < arrList.size(); nTotArr++) {
			    // Entry layout relied on by the casts below: index 0 Integer id, 1 Long total
			    // block count, 2 list of free extents, 3 list of logical drive IDs, 4 list of
			    // physical drive IDs.
			    arrTemp = (ArrayList) arrList.get(nTotArr);
			    id = ((Integer)arrTemp.get(0)).intValue();
			    lTotSize = ((Long)arrTemp.get(1)).longValue();
			    // Blocks per cell, rounded up: 1000 blocks gives 1000/160 = 6.25, plus 0.5 is
			    // 6.75, rounded to 7. An exact quotient also gains one (1,000,000 blocks gives
			    // 6251), and a zero total gives 1, so the later divisions by nEachUnit never
			    // divide by zero.
			    nEachUnit = Math.round((float)lTotSize/nTotalUnits + 0.50);// each unit covers lTotSize/nTotalUnits blocks
			    arrFreeList = (ArrayList)arrTemp.get(2);

			    arrLDIDs = (ArrayList) arrTemp.get(3);
			    arrPDIDs = (ArrayList) arrTemp.get(4);

				// Integer division by 2048, e.g. 1,000,000 blocks gives 488; the result only feeds
				// the hidden size cell.
				lTotArrSize = lTotSize/2048;

				outBuffer.append("\t\t\t");
				outBuffer.append("<tr>");
				outBuffer.append("\t\t\t\t");
				// The ID cell spans the array's three rows, which is why the LD and PD rows below
				// use colspan=3 for the remaining width.
				outBuffer.append("<td rowspan=3 align=center>");

				outBuffer.append("\t\t\t\t\t&nbsp;");
				text = new String(String.valueOf(String.valueOf(id))); outBuffer.append(text);
				outBuffer.append("&nbsp;\t\t\t\t");
				outBuffer.append("</td>");

				outBuffer.append("\t\t\t\t\t\t\t\t");
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<td align=center nowrap width=650>");
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<table align=\"center\">");
				outBuffer.append("<tr>");
				outBuffer.append("<td>");
				// one cell per unit of the array's space
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<div style=\"font-size:6pt;padding:1px;border:solid black 1px\">");
				outBuffer.append("\t\t\t\t");
				// Writes the 160 empty spans that the scripts below colour; their ids must exist
				// before those scripts run in the page.
				for(int nn = 0; nn < nTotalUnits; nn++) {
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<span id=\"progress");
				// Each cell id is "progress" followed by the array's index in arrList, an
				// underscore, and then the cell index. For example, array 0, cell 17 gives
				// "progress0_17". Both colouring loops build the id in exactly this way and must
				// stay in step with it.
				text = new String("".concat(String.valueOf(String.valueOf(nTotArr))));outBuffer.append(text);outBuffer.append("_");
				text = new String("".concat(String.valueOf(String.valueOf(nn))));outBuffer.append(text);
				outBuffer.append("\">");
				outBuffer.append("&nbsp; ");
				outBuffer.append("</span>");
				outBuffer.append("\t\t\t\t");
				}

			outBuffer.append("\t\t\t\t");
			outBuffer.append("</div>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("</tr>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("</table>");
			outBuffer.append("\t\t\t\t\t\t\t\t");

				int nUnits = 0;
				// First pass paints all 160 cells green. The blue pass for free extents is emitted
				// after it, so in document order blue overwrites green only where extents fall.
				for(nUnits = 0; nUnits < nTotalUnits; nUnits++) {
									outBuffer.append("\t\t\t\t\t");
									outBuffer.append("<script language=\"javascript\">");
									outBuffer.append("\t\t\t\t\t\tdocument.getElementById('progress");
											text = new String("".concat(String.valueOf(String.valueOf(nTotArr))));outBuffer.append(text);outBuffer.append("_");
											text = new String("".concat(String.valueOf(String.valueOf(nUnits))));outBuffer.append(text);
									outBuffer.append("').style.backgroundColor = 'green';\t\t\t\t\t");
									outBuffer.append("</script>");
						outBuffer.append("\t\t\t\t");
			}

				/* mark the free extents in blue */
			    outBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			    // Sum of block counts over all extents in the free list, used for the percentage
			    // below.
			    long lTotalBlksUsed = 0;
			    float lblksFreePercent = 0.00f;
				// Percent formatter with 2 to 4 fraction digits, so 0.75 is shown as 75.00% and
				// 0.123456 as 12.3456%.
				NumberFormat nf = NumberFormat.getPercentInstance();
		   		nf.setMinimumFractionDigits(2);
			   	nf.setMaximumFractionDigits(4);
			    int nTotalPossiUnits = 0;
			    long sumTotal = 0;
			    // With no extent list the fraction stays 0 and the cell shows 0.00%, and no cell
			    // is painted blue.
			    if(arrFreeList != null) {
					for(int nTotSize = 0; nTotSize < arrFreeList.size(); nTotSize++) {
						ArrayList arrSize = (ArrayList)arrFreeList.get(nTotSize);
						// Each extent is a two-element list: Long starting block, then Long block
						// count.
						long lStBlk = ((Long)arrSize.get(0)).longValue();
						long numBlk = ((Long)arrSize.get(1)).longValue();
						lTotalBlksUsed += numBlk;


						// The first cell is the starting block divided by blocks per cell,
						// truncated: block 350 with 7 blocks per cell is cell 50.
						int stUnit = (int) (lStBlk/nEachUnit);
						// Rounded up like nEachUnit: 100 blocks at 7 per cell is 14.29 plus 0.5,
						// so 15 cells, and the extent paints cells 50 to 64.
						int numUnits = (int) Math.round((float)numBlk/nEachUnit + 0.50);
						nTotalPossiUnits += numUnits;

						// Stops at cell 159 even if the extent's computed cells run past the end
						// of the bar, so no id beyond the 160 spans is referenced.
						for(nUnits = stUnit; nUnits < stUnit+numUnits && nUnits < nTotalUnits; nUnits++){
						outBuffer.append("\t\t\t\t\t\t\t");
						outBuffer.append("<script language=\"javascript\">");
						outBuffer.append("\t\t\t\t\t\t\t\tdocument.getElementById('progress");
								text = new String("".concat(String.valueOf(String.valueOf(nTotArr))));outBuffer.append(text);outBuffer.append("_");
								text = new String("".concat(String.valueOf(String.valueOf(nUnits))));outBuffer.append(text);
						outBuffer.append("').style.backgroundColor = 'blue';\t\t\t\t\t\t\t");
						outBuffer.append("</script>");
						outBuffer.append("\t\t\t\t\t\t");
					}
					}

					// Worked example: total 1000 blocks with extents summing 250 gives (1000 -
					// 250) / 1000 = 0.75, shown as 75.00%. A zero total with a non-null list gives
					// 0/0 in float, which is NaN.
					lblksFreePercent = ((float)(lTotSize - lTotalBlksUsed)) / ((float)lTotSize);
				}
				outBuffer.append("\t\t\t");
				outBuffer.append("</td>");
				outBuffer.append("\t\t\t");
				outBuffer.append("<td align=center>");
				outBuffer.append("\t\t\t\t");
				// Any exception while formatting is swallowed, leaving the percent cell empty
				// while the row continues.
				try{
				outBuffer.append("\t\t\t\t\t&nbsp;");
				text = new String("".concat(String.valueOf(String.valueOf(nf.format(lblksFreePercent)))));outBuffer.append(text);
				outBuffer.append("&nbsp;\t\t\t\t");
				}catch(Exception  e){}
				outBuffer.append("\t\t\t");
				outBuffer.append("</td>");
				outBuffer.append("\t\t");
				// The size cell is inside <!-- ... -->, so the number or N/A written here reaches
				// the page source but is not displayed.
				outBuffer.append("<!--\t\t\t\t");
				outBuffer.append("<td>");
			outBuffer.append("\t\t\t\t&nbsp;\t\t\t\t");
			// A total under 2048 blocks divides to 0 and is written as N/A instead of 0.
			if(lTotArrSize != 0){
				outBuffer.append("\t\t\t\t\t");
        		text = new String("".concat(String.valueOf(String.valueOf(lTotArrSize)))); outBuffer.append(text);
				outBuffer.append("\t\t\t\t");
			}
			else {
				outBuffer.append("\t\t\t\t\t");
				text = new String("N/A"); outBuffer.append(text);
				outBuffer.append("\t\t\t\t");
			}
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t-->");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t\t");
			outBuffer.append("<tr>");

			outBuffer.append("\t\t\t");
			outBuffer.append("<td colspan=3>");
			outBuffer.append("\t\t\t&nbsp;");
			outBuffer.append("<font size=3 color=\"#28628E\">");
			outBuffer.append("<b>");
			text = new String("Logical Drive IDs"); outBuffer.append(text);
	  		outBuffer.append(" &nbsp;: ");

			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t\t\t\t\t");
			int nID = 0;
			// Writes every ID but the last with a trailing comma; the last is written alone below,
			// so the list is expected to hold at least one ID.
			for(int n = 0; n < arrLDIDs.size()-1; n++)
			{
				nID = ((Integer)arrLDIDs.get(n)).intValue();
				outBuffer.append("\t\t\t\t\t");
				text = new String("".concat(String.valueOf(String.valueOf(nID)))); outBuffer.append(text);
				outBuffer.append(",\t\t\t\t");
			}

            outBuffer.append("\t\t\t\t    ");
            // Reads index size()-1; an empty ID list makes this get(-1) throw.
            text = new String("".concat(String.valueOf(String.valueOf(((Integer)arrLDIDs.get(arrLDIDs.size()-1)).intValue()))));
            outBuffer.append(text);
			outBuffer.append("\t\t\t\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t\t");
			outBuffer.append("<tr>");

			outBuffer.append("\t\t\t");
			outBuffer.append("<td colspan=3>");
			outBuffer.append("\t\t\t&nbsp;");
			outBuffer.append("<font size=3 color=\"#28628E\">");
			outBuffer.append("<b>");
			text = new String("Physical Drive IDs"); outBuffer.append(text);
			outBuffer.append(" : " );
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append(" \t\t\t");
			// Physical drive IDs are shown as channel:target pairs converted by the adapter; when
			// the adapter is null, no pairs are written for this array.
			Adapter adp = javaraid.getHTMLAdapter().getAdapter();
			for(int n = 0; n < arrPDIDs.size()-1; n++)
			{
				if(adp != null)
				{
					nID = ((Integer)arrPDIDs.get(n)).intValue();
					// Both halves come from the same physical ID cast to short, e.g. a drive may
					// print as 0:3 for channel 0, target 3.
					short ch = adp.getChannelFromPhysId((short)nID);
					short tgt = adp.getTargetFromPhysId((short)nID);
					outBuffer.append("\t\t\t\t\t");

						text = new String("".concat(String.valueOf(String.valueOf(ch)))); outBuffer.append(text);
				outBuffer.append("<b>");
				outBuffer.append(":");
				outBuffer.append("</b>");
					text = new String("".concat(String.valueOf(String.valueOf(tgt)))); outBuffer.append(text);
						outBuffer.append(",\t\t\t\t");
				}
			}
			outBuffer.append("\t\t\t\t");
			// Last pair written without a trailing comma, mirroring the LD list; it also reads
			// index size()-1.
			if(adp != null)
			{
				nID = ((Integer)arrPDIDs.get(arrPDIDs.size()-1)).intValue();
				short ch = adp.getChannelFromPhysId((short)nID);
				short tgt = adp.getTargetFromPhysId((short)nID);
					outBuffer.append("\t\t\t\t\t");
					text = new String("".concat(String.valueOf(String.valueOf(ch)))); outBuffer.append(text);
				outBuffer.append("<b>");
				outBuffer.append(":");
				outBuffer.append("</b>");
					text = new String("".concat(String.valueOf(String.valueOf(tgt)))); outBuffer.append(text);
					outBuffer.append("\t\t\t\t");
			}
			outBuffer.append("\t\t\t\t\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("</tr>");

		outBuffer.append("\t ");
			}
		}
		outBuffer.append("\t\t");
		// Closes the arrays table opened inside the ldCount test; the else branch below builds its
		// own complete one-cell table.
		outBuffer.append("</table>");
		outBuffer.append("\t\t");
		outBuffer.append("<br>");
		outBuffer.append("\t\t");

	}else{
		// Written when the logical-drive count is 0, in place of the whole arrays table.
		outBuffer.append("\t\t");
		outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
		outBuffer.append("\t\t");
		outBuffer.append("<tr>");
		outBuffer.append("    \t\t");
		outBuffer.append("<td align=center bgcolor=\"#7FA5C3\">");
		outBuffer.append("\t\t\t");
		outBuffer.append("<font color=\"#FFFFFF\" size=4>");
		outBuffer.append("\t\t\t");
		outBuffer.append("<b>");
		outBuffer.append("<i>");
		text = new String("Arrays"); outBuffer.append(text);
		outBuffer.append("</i>");
		outBuffer.append("</b>");
		outBuffer.append("\t\t\t");
		outBuffer.append("</font>");
		outBuffer.append("\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t    ");
		outBuffer.append("</tr>");
		outBuffer.append("\t\t");
		outBuffer.append("<tr>");
		outBuffer.append("\t\t");
		outBuffer.append("<td align=center>");
		outBuffer.append("\t\t\t");
		outBuffer.append("<font color=\"#0000ff\" size=2>");
		outBuffer.append("\t\t\t");
		outBuffer.append("<b>");
			text = new String("No Arrays Found"); outBuffer.append(text);
		outBuffer.append("</b>");
		outBuffer.append("\t\t\t");
		outBuffer.append("</font>");
		outBuffer.append("\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t");
		outBuffer.append("</tr>");
		outBuffer.append("        ");
		outBuffer.append("</table>");
		outBuffer.append("\t");
	}
	outBuffer.append("\t\t\t\t\t");
		outBuffer.append("<br>");
	outBuffer.append("    ");
    outBuffer.append("<b>");
	outBuffer.append("\t");

	// Same count test as the arrays section, so with zero logical drives both sections show their
	// "not found" tables.
	if(ldCount != 0){


		outBuffer.append("    ");
		outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
		outBuffer.append("\t");
		outBuffer.append("<tr>");
		outBuffer.append("    \t");
		outBuffer.append("<td align=center bgcolor=\"#7FA5C3\" colspan=8>");
		outBuffer.append("\t\t");
		outBuffer.append("<font color=\"#FFFFFF\" size=4>");
		outBuffer.append("\t\t");
		outBuffer.append("<b>");
		outBuffer.append("<i>");
		text = new String("Logical Drives"); outBuffer.append(text);
		outBuffer.append("</i>");
		outBuffer.append("</b>");
		outBuffer.append("\t\t");
		outBuffer.append("</font>");
		outBuffer.append("\t\t");
		outBuffer.append("</td>");
		outBuffer.append("    ");
		outBuffer.append("</tr>");

		outBuffer.append("    ");
		outBuffer.append("<tr>");
		outBuffer.append("\t");
		outBuffer.append("<td align=center >");
		outBuffer.append("   \t");
		outBuffer.append("<font size=3 color=\"#28628E\">");
		outBuffer.append("   \t");
		outBuffer.append("<b>");
		outBuffer.append("ID");
		outBuffer.append("</b>");
		outBuffer.append("   \t");
		outBuffer.append("</font>");
		outBuffer.append("\t");
		outBuffer.append("</td>");
		outBuffer.append("\t");
		outBuffer.append("<td align=center >");
		outBuffer.append("\t   \t");
		outBuffer.append("<font size=3 color=\"#28628E\">");
		outBuffer.append("\t   \t");
		outBuffer.append("<b>");
		outBuffer.append("State");
		outBuffer.append("</b>");
		outBuffer.append("\t   \t");
		outBuffer.append("</font>");
		outBuffer.append("\t");
		outBuffer.append("</td>");
		outBuffer.append("\t");
		outBuffer.append("<td align=center >");
		outBuffer.append("\t   \t");
		outBuffer.append("<font size=3 color=\"#28628E\">");
		outBuffer.append("\t   \t");
		outBuffer.append("<b>");
		outBuffer.append("RAID Level");
		outBuffer.append("</b>");
		outBuffer.append("\t   \t");
		outBuffer.append("</font>");
		outBuffer.append("\t");
		outBuffer.append("</td>");
		outBuffer.append("\t");
		outBuffer.append("<td align=center >");
		outBuffer.append("\t   \t");
		outBuffer.append("<font size=3 color=\"#28628E\">");
		outBuffer.append("\t   \t");
		outBuffer.append("<b>");
		outBuffer.append("Write Policy");
		outBuffer.append("</b>");
		outBuffer.append("\t   \t");
		outBuffer.append("</font>");
		outBuffer.append("\t");
		outBuffer.append("</td>");
		outBuffer.append("\t");
		outBuffer.append("<td align=center >");
		outBuffer.append("\t   \t");
		outBuffer.append("<font size=3 color=\"#28628E\">");
		outBuffer.append("\t   \t");
		outBuffer.append("<b>");
		outBuffer.append("Read Policy");
		outBuffer.append("</b>");
		outBuffer.append("\t   \t");
		outBuffer.append("</font>");
		outBuffer.append("\t");
		outBuffer.append("</td>");
		outBuffer.append("\t");
		outBuffer.append("<td align=center >");
		outBuffer.append("\t   \t");
		outBuffer.append("<font size=3 color=\"#28628E\">");
		outBuffer.append("\t   \t");
		outBuffer.append("<b>");
		outBuffer.append("Cache Policy");
		outBuffer.append("</b>");
		outBuffer.append("\t   \t");
		outBuffer.append("</font>");
		outBuffer.append("\t");
		outBuffer.append("</td>");
		outBuffer.append("\t");
		outBuffer.append("<td align=center>");
		outBuffer.append("\t   \t");
		outBuffer.append("<font size=3 color=\"#28628E\">");
		outBuffer.append("\t   \t");
		outBuffer.append("<b>");
		outBuffer.append("Stripe Size");
		outBuffer.append("</b>");
		outBuffer.append("\t   \t");
		outBuffer.append("</font>");
		outBuffer.append("\t");
		outBuffer.append("</td>");
		outBuffer.append("\t");
		outBuffer.append("<td align=center >");
		outBuffer.append("\t   \t");
		outBuffer.append("<font size=3 color=\"#28628E\">");
		outBuffer.append("\t   \t");
		outBuffer.append("<b>");
		outBuffer.append("Size");
		outBuffer.append("</b>");
		outBuffer.append("\t   \t");
		outBuffer.append("</font>");
		outBuffer.append("\t");
		outBuffer.append("</td>");
		outBuffer.append("    ");
		outBuffer.append("</tr>");


		outBuffer.append("    ");
		// Logical-drive manager obtained from the factory; if the factory throws, the exception is
		// swallowed and the variable stays null.
		LogicalDriveManager ldManager = null;
		ArrayList argList = new ArrayList();
		argList.add(javaraid );
		// Factory arguments are the JavaRAID object and the Integer 3, in that order.
		argList.add(new Integer(3) );

		try {
		    	ldManager = (LogicalDriveManager)JavaRAIDFactory.getManagerObject(argList );
		} catch (Exception e) {
		}
		// Drives are asked for by index 0 to ldCount-1, so ldCount 2 reads drives 0 and 1; the
		// getLogicalDrive call is wrapped so its exceptions do not stop the loop.
		for(short i = 0; i < ldCount ; i++) {
			Hashtable propHash = null;
			try {
			    	javaraid.getHTMLAdapter().getAdapter().getLogicalDrive(i);
			} catch (Exception e) {
			}
			// Per-drive property hash supplying every cell of this row; the policy cells cast
			// their values to Byte.
			propHash = ldManager.getPropertyHash(i);

			outBuffer.append("\t");
			outBuffer.append("<tr height=50>");
			outBuffer.append("\t");

			outBuffer.append("<td align=center>");
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<font color=\"#0000FF\" size=2>");
				outBuffer.append("<b>");
				outBuffer.append("                                ");
					text = new String( "".concat( String.valueOf( String.valueOf(propHash.get(LogicalDriveManager.KEY_DEVICE_ID) ) ) ) );
					outBuffer.append(text);
				outBuffer.append("                                ");
		      	outBuffer.append("</b>");
				outBuffer.append("\t");
				outBuffer.append("</font>");
			outBuffer.append("</td>");

			outBuffer.append("        ");
			outBuffer.append("<td align=center >");
		    outBuffer.append("\t\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
		    outBuffer.append("\t\t\t        ");

			outBuffer.append("<b>");
			outBuffer.append("\t\t\t\t");
					text = new String( "".concat( String.valueOf( String.valueOf(propHash.get(LogicalDriveManager.KEY_TYPE_STATE) ) ) ) );
					outBuffer.append(text);
				outBuffer.append("</b>");
				outBuffer.append("\t\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("</td>");
			outBuffer.append("\t ");
			outBuffer.append("<td align=center>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<b>");
			outBuffer.append("\t\t\t\t");
					      text = new String( "".concat( String.valueOf( String.valueOf(propHash.get(LogicalDriveManager.KEY_TYPE_RAID_LEVEL) ) ) ) );
				                outBuffer.append(text);
				      outBuffer.append("</b>");
					outBuffer.append("\t\t\t\t");
				     outBuffer.append("</font>");
				     outBuffer.append("</td>");
			outBuffer.append("\t");
			outBuffer.append("<td align=center >");
			// Write Policy
			outBuffer.append("\t\t\t\t");

				outBuffer.append("<font color=\"#0000FF\" size=2>");
					outBuffer.append("\t\t\t\t");
				outBuffer.append("<b>");
				outBuffer.append("                                ");
				// Byte 0x04 maps to Write Back and 0x00 to Write Thru; any other value leaves the
				// string null, which String.valueOf prints as the text null.
				String writePolicyStr  = null;

						if( ((Byte)propHash.get(LogicalDriveManager.KEY_TYPE_WRITE_POLICY) ).byteValue() == (byte)(0x04))
					writePolicyStr = new String("Write Back");

				else if ( ((Byte)propHash.get(LogicalDriveManager.KEY_TYPE_WRITE_POLICY) ).byteValue() == (byte) (0x0))
					writePolicyStr = new String("Write Thru");
					outBuffer.append("\t\t\t\t");
				text = new String("".concat(String.valueOf(String.valueOf(writePolicyStr)))); outBuffer.append(text);
				 outBuffer.append("</b>");
				outBuffer.append("\t\t\t");
				      outBuffer.append("</font>");
				     outBuffer.append("</td>");
				     outBuffer.append("\t\t");

				    outBuffer.append("<td align=center >");
				    outBuffer.append("\t\t\t");

				     outBuffer.append("<font color=\"#0000FF\" size=2>");
				    outBuffer.append("\t\t\t");
				     // Byte 0x01 maps to Read Ahead, 0x00 to No Read Ahead and 0x02 to Read
				     // Adaptive; anything else prints null.
				     String readPolicyStr = null;
						if(((Byte)propHash.get(LogicalDriveManager.KEY_TYPE_READ_POLICY)).byteValue()  == (byte)(0x01))
							readPolicyStr = new String("Read Ahead");
						else if(((Byte)propHash.get(LogicalDriveManager.KEY_TYPE_READ_POLICY) ).byteValue() == (byte)(0x00))
							readPolicyStr = new String("No Read Ahead");

						else if(((Byte)propHash.get(LogicalDriveManager.KEY_TYPE_READ_POLICY)).byteValue()== (byte)(0x02))
							readPolicyStr = new String("Read Adaptive");

					outBuffer.append("<b>");
					outBuffer.append("\t\t\t");
							text = new String("".concat(String.valueOf(String.valueOf(readPolicyStr)))); outBuffer.append(text);
					   outBuffer.append("</b>");
					    outBuffer.append("\t\t\t");
					  outBuffer.append("</font>");
					  outBuffer.append("</td>");
					  outBuffer.append("\t       ");

					 outBuffer.append("<td align=center >");
					  outBuffer.append("\t\t\t\t\t");

					    outBuffer.append("<font color=\"#0000FF\" size=2>");
					    outBuffer.append("\t\t\t\t\t");
					    // Byte 0x00 maps to Cached I/O and 0x08 to Direct I/O with two separate
					    // tests; since the values differ, at most one matches and any other value
					    // prints null.
					    String cachePolicyStr = null;
					    if( ((Byte)propHash.get(LogicalDriveManager.KEY_TYPE_CACHE_POLICY) ).byteValue() == (byte)(0x0))
							    cachePolicyStr = new String("Cached I/O");
					    if( ((Byte)propHash.get(LogicalDriveManager.KEY_TYPE_CACHE_POLICY) ).byteValue() == (byte)(0x08))
						    cachePolicyStr = new String("Direct I/O");

					   outBuffer.append("<b>");
					    outBuffer.append("\t\t\t\t\t");
					    text = new String("".concat(String.valueOf(String.valueOf(cachePolicyStr)))); outBuffer.append(text);
					   outBuffer.append("</b>");
					  outBuffer.append("\t\t\t\t\t");
					   outBuffer.append("</font>");
					    outBuffer.append("</td>");
					    outBuffer.append("\t\t");
					   outBuffer.append("<td align=center >");
					    outBuffer.append("\t\t\t\t\t");
					   outBuffer.append("<font color=\"#0000FF\" size=2>");
					   outBuffer.append("\t\t\t                ");
					   outBuffer.append("<b>");
				       outBuffer.append("\t\t\t\t\t");
		    // Stripe size and drive size are printed as stored, with no unit added by this code.
		    text = new String( "".concat( String.valueOf( String.valueOf(propHash.get(LogicalDriveManager.KEY_TYPE_STRIPE_SIZE) ) ) ) );
		     outBuffer.append(text);
					   outBuffer.append("</b>");
					   outBuffer.append("\t\t\t\t\t");
					  outBuffer.append("</font>");
						outBuffer.append("</td>");
				outBuffer.append("                \t\t ");
						outBuffer.append("<td align=center >");

						outBuffer.append("\t\t\t\t\t");
				outBuffer.append("<font color=\"#0000FF\" size=2>");


						outBuffer.append("\t\t\t\t\t");
						outBuffer.append("<b>");
						outBuffer.append("\t\t\t\t\t");

		    text = new String( "".concat( String.valueOf( String.valueOf(propHash.get(LogicalDriveManager.KEY_TYPE_SIZE) ) ) ) );
		     outBuffer.append(text);

					outBuffer.append(" ");
						outBuffer.append("</b>");

						outBuffer.append("\t\t\t");

						outBuffer.append("</font>");
						outBuffer.append("</td>");

			outBuffer.append("\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t");
		}


		outBuffer.append("    ");
		outBuffer.append("</table>");
		outBuffer.append("\t");

	}else{
		// One-cell table shown instead of the logical-drive table when the count is 0.
		outBuffer.append("\t\t");
		outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
		outBuffer.append("\t\t");
		outBuffer.append("<tr>");
		outBuffer.append("    \t\t");
		outBuffer.append("<td align=center bgcolor=\"#7FA5C3\">");
		outBuffer.append("\t\t\t");
		outBuffer.append("<font color=\"#FFFFFF\" size=4>");
		outBuffer.append("\t\t\t");
		outBuffer.append("<b>");
		outBuffer.append("<i>");
		outBuffer.append("Logical Drives");
		outBuffer.append("</i>");
		outBuffer.append("</b>");
		outBuffer.append("\t\t\t");
		outBuffer.append("</font>");
		outBuffer.append("\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t    ");
		outBuffer.append("</tr>");
		outBuffer.append("\t\t");
		outBuffer.append("<tr>");
		outBuffer.append("\t\t");
		outBuffer.append("<td align=center>");
		outBuffer.append("\t\t\t");
		outBuffer.append("<font color=\"#0000ff\" size=2>");
		outBuffer.append("\t\t\t");
		outBuffer.append("<b>");
			outBuffer.append("No Logical Drives Found");
		outBuffer.append("</b>");
		outBuffer.append("\t\t\t");
		outBuffer.append("</font>");
		outBuffer.append("\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t");
		outBuffer.append("</tr>");
		outBuffer.append("        ");
		outBuffer.append("</table>");
		outBuffer.append("\t");
	}
	outBuffer.append("<br>");
	/* iSCSI LUN mask info */
	if(javaraid.isISCSIRAIDAdapter()) {
	    // Looked up in the adapter hash only for iSCSI adapters; a null list skips the initiator
	    // table entirely.
	    ArrayList arrLunInfo  = (ArrayList) hash.get(AdapterManager.LUN_MASKING_INFO);
	    if(arrLunInfo != null) {
		outBuffer.append("\t\t");
		outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
		outBuffer.append("\t\t\t");
		outBuffer.append("<tr>");
		outBuffer.append("\t\t\t\t");
		// Three columns: initiator name, secret code and the LD IDs its LUN mask allows.
		outBuffer.append("<td align=center bgcolor=\"#7FA5C3\" colspan=3>");
		outBuffer.append("\t\t\t\t\t");
		outBuffer.append("<font color=\"#FFFFFF\" size=4>");
		outBuffer.append("<b>");
		outBuffer.append("<I>");
		text = new String("iSCSI Initiator(s) Information"); outBuffer.append(text);
		outBuffer.append("</I>");
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		outBuffer.append("\t\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t\t ");
		outBuffer.append("</tr>");
		outBuffer.append("\t\t\t ");
		outBuffer.append("<tr>");
		outBuffer.append("\t\t\t\t");
		outBuffer.append("<td align=center>");
		outBuffer.append("\t\t\t\t\t");
		outBuffer.append("<font color=\"#28628E\" size=3>");
		outBuffer.append("<b>");
			text = new String("Name"); outBuffer.append(text);
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		outBuffer.append("\t\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t\t\t");
		outBuffer.append("<td align=center>");
		outBuffer.append("\t\t\t\t\t");
		outBuffer.append("<font color=\"#28628E\" size=3>");
		outBuffer.append("<b>");
			text = new String("Secret Code"); outBuffer.append(text);
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		outBuffer.append("\t\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t \t\t\t\t");
		outBuffer.append("<td align=center>");
		outBuffer.append("\t\t\t\t\t");
		outBuffer.append("<font color=\"#28628E\" size=3>");
		outBuffer.append("<b>");
			text = new String("Lun Mask Info"); outBuffer.append(text);
			outBuffer.append("&nbsp;(LD IDs) ");

		outBuffer.append("</b>");
		outBuffer.append("</font>");
		outBuffer.append("\t\t\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t \t\t\t");
		outBuffer.append("</tr>");
		outBuffer.append("\t\t\t ");
		// bit 0 of this flag tells whether the port has a LUN defined
		int flag =0;
		// Exactly four entries are read, so the list must hold at least four; each entry is an
		// ArrayList.
		for(int n = 0; n < 4; n++){
			ArrayList arrtemp = (ArrayList)arrLunInfo.get(n);
			// Entry layout used here: index 0 name String, 1 secret String, 3 Long LUN mask, 4
			// Integer flags. Only bit 0 of the flags is tested; for example a flag of 3 counts as
			// defined, 2 does not.
			flag = ((Integer)arrtemp.get(4)).intValue();
			if( (flag & 0x1) == 1){
			outBuffer.append("\t\t\t\t ");
			outBuffer.append("<tr>");
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("<td>");
			outBuffer.append("\t\t\t\t\t\t&nbsp;");
				// Name and secret are cast to String and printed as is between non-breaking
				// spaces.
				text = new String("".concat(String.valueOf(String.valueOf((String) arrtemp.get(0)))));
				outBuffer.append(text);
			outBuffer.append("&nbsp;\t\t\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("<td>");
			outBuffer.append("\t\t\t\t\t \t\t\t\t\t\t\t &nbsp;");
			 text = new String("".concat(String.valueOf(String.valueOf((String) arrtemp.get(1)))));
				outBuffer.append(text);
			outBuffer.append("&nbsp;\t\t\t\t\t\t \t\t\t\t\t");
			outBuffer.append("</td>");

			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("<td>");
			outBuffer.append("\t\t\t\t\t\t");
			// Bit n of this mask stands for logical drive n; for example 11 (binary 1011) lists
			// drives 0, 1 and 3.
			long lunValue = ((Long)arrtemp.get(3)).longValue();
			if(lunValue != 0 ) {
				Adapter adp = javaraid.getHTMLAdapter().getAdapter();
				// Bits are tested only below the adapter's maximum logical drive count, so higher
				// set bits are ignored; with a null adapter nothing is listed.
				for(int nn=0; adp != null && nn < adp.adpCapability.getMaxLogicalDrive(); nn++){
					if(((lunValue >> nn) &  1 )  != 0){
						 outBuffer.append("\t\t\t\t\t\t\t\t\t &nbsp;");
						 text = new String("".concat(String.valueOf(String.valueOf(nn))));
						outBuffer.append(text);
						outBuffer.append(" \t\t\t\t\t\t\t\t");
					}
				}
			}else{
			// A zero mask leaves the cell blank apart from a non-breaking space.
			outBuffer.append("\t\t\t\t\t\t\t&nbsp;\t\t\t\t\t\t");
			}
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t\t\t\t ");
			}else {
				// Entries whose flag bit 0 is clear get one full-width row reading Not Defined,
				// instead of three cells.
				outBuffer.append("\t\t\t\t\t");
			outBuffer.append("<tr>");

			outBuffer.append("\t\t\t\t\t\t");
			outBuffer.append("<td colspan=3 align=center>");
			outBuffer.append("\t\t\t\t\t\t\t");
			outBuffer.append("<b>");
			 text = new String("Not Defined");
			 	outBuffer.append(text);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t\t\t\t ");
			}
		}
		outBuffer.append("\t\t\t ");

		outBuffer.append("<tr>");
		outBuffer.append("\t\t\t\t\t\t\t ");
		outBuffer.append("</tr>");
		outBuffer.append("\t\t ");
		outBuffer.append("</table>");
		outBuffer.append("<br>");
		outBuffer.append(" ");
	     }
	}

	// The Operations table is written whenever the adapter hash exists, whatever the logical-drive
	// count or adapter type.
	outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" align=center>");
	outBuffer.append("<tr>");
	outBuffer.append("<td>");
	outBuffer.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" align=center>");
	outBuffer.append("<th align=center bgcolor=\"#7FA5C3\">");
	outBuffer.append("<font color=\"#ffffff\" size=4>");
	outBuffer.append("<b>");
	outBuffer.append("<I>");
	outBuffer.append("Operations");
	outBuffer.append("</i>");
	outBuffer.append("</b>");
	outBuffer.append("</font>");
	outBuffer.append("</th>");

		// Unboxed directly, so a missing device id throws here, unlike the header earlier on,
		// which prints null.
		int deviceID = ((Integer)hash.get(AdapterManager.KEY_DEVICE_ID)).intValue();
		// Menu entries for device type 1 and this adapter, with this page's name passed as the
		// third argument.
		ArrayList menuList = javaraid.getOperationsManager().getMenuList(
			1, deviceID, "AdapterProperty.jsp");
		String href = null;
		ArrayList menuItem = null;
		// An empty or null menu leaves only the Operations title in the table.
		if((menuList == null) || (menuList.size() == 0))
		{
		}
		else
		{
		String hrefstr = null;
			// Starts at 1 and stops before size()-1, so the first and last entries are never
			// drawn; a list of 5 draws items 1 to 3, and a list of 2 draws none.
			for(int i = 1; i < menuList.size() - 1; i++)
			{
				menuItem = (ArrayList) menuList.get(i);
				// Builds the item URL with "?random=" and a fresh number appended, then
				// URL-encodes it; this string is used only to test for setrbld.jsp.
				hrefstr = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(menuItem.get(1)))).append("?random=").append(JavaRAID.getNextRandom())));
				hrefstr = response.encodeURL(hrefstr);
				outBuffer.append("<tr>");
				outBuffer.append("<td>");
				// The rebuild-rate entry is drawn as an inline form instead of a link; its name
				// "setRebuild" and field "param1" are what checkValue in the head reads.
				if(hrefstr.indexOf("setrbld.jsp") != -1)
				{
				outBuffer.append("<br>");
						// The form posts to FireOperations.jsp, and onSubmit runs checkValue,
						// which blocks non-numbers and values outside 0 to 100 in the browser.
						outBuffer.append("<form name=\"setRebuild\" action="); text = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("FireOperations.jsp"))))); outBuffer.append(text); outBuffer.append(" method=\"post\" onSubmit=\"return checkValue()\">");
						outBuffer.append("<font color="); text = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_TEXT_COLOR[JavaRAID.getOEM_ID()])))); outBuffer.append(text); outBuffer.append("  >");
					outBuffer.append("<b>");
						text = new String("Set Rebuild Rate "); outBuffer.append(text);
						outBuffer.append(" : &nbsp;");
					outBuffer.append("</b>");
					outBuffer.append("</font>");
						// Hidden fields tell the target where to go next: this page on success, or
						// the error page built below on failure.
						outBuffer.append("<input type=hidden name=\""); text = new String("successPage"); outBuffer.append(text); outBuffer.append("\" value=\"AdapterProperty.jsp\" >");
					outBuffer.append("</input>");
						// The message is encoded into the error.jsp link, then the whole link is
						// encoded again before it goes into the hidden field, so the message ends
						// up encoded twice.
						String errorLink = String.valueOf(String.valueOf(new StringBuffer("error.jsp?forward=AdapterProperty.jsp&msg=").append(JavaRAID.encode("Set Rebuild Rate Failed"))));
						String errorURL = JavaRAID.encode(errorLink);
						outBuffer.append("<input type=hidden name=\""); text = new String("errorPage"); outBuffer.append(text); outBuffer.append("\" value=\""); text = new String("".concat(String.valueOf(String.valueOf(errorURL)))); outBuffer.append(text); outBuffer.append("\" >");
						outBuffer.append("</input>");
					// Device type 1 matches the type used for the property hash and menu list of
					// this page.
					outBuffer.append("<input type=hidden name=\""); text = new String("deviceType"); outBuffer.append(text); outBuffer.append("\" value="); text = new String("1"); outBuffer.append(text); outBuffer.append(" >");
					outBuffer.append("</input>");
						outBuffer.append("<input type=hidden name=\""); text = new String("deviceId"); outBuffer.append(text); outBuffer.append("\" value="); text = new String("".concat(String.valueOf(String.valueOf((Integer)hash.get(AdapterManager.KEY_DEVICE_ID))))); outBuffer.append(text); outBuffer.append(" >");
						outBuffer.append("</input>");
						// Operation code 4 is sent with param1 holding the new rate.
						outBuffer.append("<input type=hidden name=\""); text = new String("deviceOper"); outBuffer.append(text); outBuffer.append("\" value="); text = new String("4"); outBuffer.append(text); outBuffer.append(" >");
						outBuffer.append("</input>");
						// A fresh random value sent with each rendering of the form, taken from
						// the same source as the ?random= link suffix.
						outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE="); text = new String("".concat(String.valueOf(String.valueOf(JavaRAID.getNextRandom())))); outBuffer.append(text); outBuffer.append(">");
						// Pre-filled with the adapter's current rebuild rate from the property
						// hash.
						outBuffer.append("<input type=text name=\"param1\" size=5 value=\"");
							text = new String("".concat(String.valueOf(String.valueOf((Integer)hash.get(AdapterManager.KEY_REBUILD_RATE) ) ))); outBuffer.append(text);
						outBuffer.append("\">");
						outBuffer.append("</input>");
						outBuffer.append("(0-100)");
					outBuffer.append("<input type=submit name=Submit value=Submit>");
					outBuffer.append("</input>");
					outBuffer.append("</form>");

				}
				else
				{
					// Ordinary items link to the encoded menu URL at index 1, without the random
					// suffix added above, and open in the target frame named at index 2.
					href = response.encodeURL((String) menuItem.get(1));
					outBuffer.append("     \t");
					outBuffer.append("<br>");
					outBuffer.append("\t\t ");
					outBuffer.append("<a href=\""); text = new String("".concat(String.valueOf(String.valueOf(href)))); outBuffer.append(text); outBuffer.append("\" TARGET=\""); text = new String("".concat(String.valueOf(String.valueOf(menuItem.get(2))))); outBuffer.append(text); outBuffer.append("\"\t \t     ");
					// A fourth element is a confirmation text; clicking then runs
					// confirmOperation, and cancelling the dialog returns false, which stops the
					// navigation.
					if(menuItem.size() == 4)
					{
						outBuffer.append(" \t\t\tonClick=\"return confirmOperation('"); text = new String("".concat(String.valueOf(String.valueOf(menuItem.get(3))))); outBuffer.append(text); outBuffer.append("')\" ");
					}
					outBuffer.append(" \t  \t  >");
					outBuffer.append("        ");
					outBuffer.append("<font>");
					outBuffer.append("<b>");

					// Index 0 of the menu item is the link's visible label.
					text = new String("".concat(String.valueOf(String.valueOf(menuItem.get(0)))));  outBuffer.append(text);


					outBuffer.append("</b>");
					outBuffer.append("</font>");
					outBuffer.append("\t");
					outBuffer.append("</a>");
					outBuffer.append("\t");
				}
				outBuffer.append("</td>");
				outBuffer.append("</tr>");
			}
		}
		outBuffer.append("</table>");
	outBuffer.append("</td>");
	outBuffer.append("</tr>");
	outBuffer.append("</table>");

    } else {
        	// Shown when the adapter property hash is null; none of the other tables or the menu
        	// appear then.
        	outBuffer.append("<font color = red size =5>");
        	outBuffer.append("No properties found ");
        	outBuffer.append("</font>");
    }

    	outBuffer.append("</body>");
        outBuffer.append("</html>");

        // Ends the call once a permitted page is complete, so the redirect script below runs only
        // on the refused path.
        return;
    }


    // Reached only when the enforcer refused page 7 or its objects were not ready; after the
    // already written head, the script sends the whole window to index.jsp?error=yes.
    outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
    outBuffer.append("   top.location.href = \""); text = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("index.jsp?error=yes"))))); outBuffer.append(text); outBuffer.append("\";");
    outBuffer.append("</SCRIPT>");
    outBuffer.append("</HTML>");
}
}
