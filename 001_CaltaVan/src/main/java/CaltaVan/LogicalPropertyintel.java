/*
 * Builds the whole HTML page that shows one logical drive's properties, appending it to the
 * caller's StringBuffer. AMIService first writes a head whose scripts check the migration form and
 * confirm write-back changes. It then asks the page enforcer whether the page may be shown. If so,
 * it reads the drive's property table and migration table from the operations manager and writes a
 * migration form, a cache-policy form and an operations menu. If not, it writes only a script that
 * sends the top window to the index page with an error flag. Both forms post to the same
 * FireOperations URL, and the scripts depend on the field names param1 to param5, PolicyForm and
 * wrtOldPolicy that the later sections write, so those names must change together.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.LogicalDriveManager;

import unnamed.JavaRAID;

/**
 * The host calls AMIService with the request, the response and an output buffer; the page is
 * appended to the buffer and nothing is returned.
 */
public class LogicalPropertyintel implements AMIServletInterface {
	/**
	 * Scratch holder for the piece of literal text about to be appended; it is reassigned before
	 * each use and never read afterwards, so its value between calls means nothing.
	 */
	private String chunk = null;
	/**
	 * Reassigned from the response at the start of every call; the adapter, page enforcer,
	 * operations manager and access checker used below are all reached through it.
	 */
	private JavaRAID javaraid;

	/**
	 * Output is appended after whatever the buffer already holds; the request argument is not read
	 * here.
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			StringBuffer outBuffer) {

		// Must run before anything else, because the adapter lookup in the head script and every
		// later section go through this object.
		javaraid = response.getJavaRAIDObject();

		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		// form the title
		outBuffer.append(" Logical Drive Property");
		outBuffer.append("</TITLE>");

		outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");

		// confirmOperation backs the confirm links in the operations menu. multiSelected is the Go
		// button's check: it finds the checked param1 radio, returns true at once for value 3, and
		// otherwise looks for a selected option in param2 (value 6) or param4 (other values),
		// alerting and blocking the submit when none is chosen. The objValue.param1[0] test tells
		// several radios, which form an array, from a single radio; for example a lone radio of
		// value 7 sets selected to 2, so param4 is checked.
		outBuffer
		.append("function confirmOperation(messageStr){"
				+ "    if(confirm(messageStr))"
				+ "      return true;"
				+ "    else"
				+ "      return false;"
				+ "}"
				+ " /* LSID100000849 */ "
				+ "function multiSelected(objValue){"
				+ "   var counter = 0,selected=0,mesg;"
				+ "   var obj ;"
				+ "   /*Find which radio button is selected*/"
				+ "if (objValue.param1[0]) /*If more than one radio buttons are displayed*/"
				+ "{"
				+ "   for (var option=0; option<objValue.param1.length; option++) {"
				+ "\t\tif (objValue.param1[option].checked)"
				+ "\t\t{"
				+ "\t\t\tselected = (objValue.param1[option].value == 6) ? 0 : 2;"
				+ "\t\t\tif(objValue.param1[option].value == 3)"
				+ "\t\t\t{"
				+ "\t\t\t\treturn true; /*radio button value 3 is for RAID Migration that does"
				+ "\t\t\t\t\t\t\t\tnot have drive selection */"
				+ "\t\t\t}"
				+ "\t\t\telse"
				+ "\t\t\t{"
				+ "\t\t\t\tbreak;"
				+ "\t\t\t}"
				+ "\t\t}"
				+ "\t}"
				+ "}"
				+ "else"
				+ "{"
				+ "\tif(objValue.param1.value == " + "" + "6" + ")"
				+ "\t{"
				+ "\t\tselected=0;"
				+ "\t}"
				+ "\telse"
				+ "\t{"
				+ "\t\tif(objValue.param1.value == " + "" + "7" + ")"
				+ "\t\t{"
				+ "\t\t\tselected=2;"
				+ "\t\t}"
				+ "\t\telse"
				+ "\t\t{"
				+ "\t\t\treturn true;"
				+ "\t\t}"
				+ "\t}"
				+ "}"
				+ "   if(selected == 0)"
				+ "   {"
				+ "\tmesg=" + "\"" + "Please select physical drives to Remove and then click Go.");
		// The closing quote of the JavaScript message string is appended on its own, and the next
		// append continues the same statement with its semicolon.
		outBuffer.append("\"");
		outBuffer
		.append(";"
				+ "   \tobj = objValue.param2;  /*Option for Remove drives*/"
				+ "   }"
				+ "   else"
				+ "   {"
				+ "   \tmesg=" + "\"" + "Please select physical drives to Add and then click Go.");
		outBuffer.append("\"");
		// checkInput is the PolicyForm submit handler: selectedIndex 0 of the write select maps to
		// 0 and any other index maps to 4. If that differs from wrtOldPolicy and index 1 is
		// chosen, whatever JavaScript is written next runs. The two if blocks opened here are left
		// open and closed after the adapter check below.
		outBuffer
		.append(";"
				+ "\tobj = objValue.param4; /*Option for Add drives*/"
				+ "   }"
				+ "\t/*Check if some drive is selected corresponding to the checked radio button*/"
				+ "   for(var i=0;i<obj.options.length;i++){"
				+ "     if(obj.options[i].selected)"
				+ "\t {"
				+ "\t\treturn true;"
				+ "\t }"
				+ "   }"
				+ "   alert(mesg);"
				+ "   return false;"
				+ " }"
				+ "function checkInput()"
				+ "{"
				+ "\tvar isWriteBack = 0;"
				+ "\tvar val = 0;"
				+ "\t/* 1 is write back index.*/"
				+ "\tisWriteBack = document.PolicyForm.param2.selectedIndex;"
				+ "\t"
				+ "\tif(document.PolicyForm.param2.selectedIndex==0)"
				+ "\t{"
				+ "\t\tval = " + "" + "0" + ";"
				+ "\t}"
				+ "\telse"
				+ "\t{"
				+ "\t\tval = " + "" + "4" + ";"
				+ "\t}"
				+ "\tif(document.PolicyForm.wrtOldPolicy.value!=val)" + "\t{"
				+ "\t\tif(isWriteBack==1)" + "\t\t{"
				+ "\t\t\t");
		// The adapter fetched here is reused later for the Back write option and the battery
		// warning; when it is null, the confirm prompt, the Back option and the warning are all
		// left out.
		Adapter adp;
		adp = javaraid.getHTMLAdapter().getAdapter();
		if(adp != null)
		{
			// -1 means no battery backup unit is present
			if(adp.readBatteryStatus() == -1)
			{
				// Writes return confirm("Battery Absent. "+"Improper shutdown ... Set to Write
				// Back ? ") into checkInput, so the form submits only if the user agrees. The
				// doubled backslashes leave \r\n inside the JavaScript string, which breaks the
				// dialog text onto two lines.
				outBuffer
				.append("\t\t\t\t"
						+ "\treturn confirm(" + "\"");
				chunk = new String("Battery Absent");
				outBuffer.append(chunk);
				outBuffer.append(". \"+\"");
				chunk = new String("Improper shutdown or powerfail will result in loss of data with Write Back mode.\\r\\nSet to Write Back ? ");
				outBuffer.append(chunk);
				outBuffer.append("\");\t\t\t\t\t"
						+ " \t\t\t\t");
			}
		}
		// Closes the two if blocks and the function opened in the script above; when no prompt was
		// written the inner block is empty and checkInput returns true.
		outBuffer
		.append("\t\t}"
				+ "\t}"
				+ "\treturn true;"
				+ "}");

		outBuffer.append("</SCRIPT>");
		outBuffer.append("</HEAD>");
		javaraid.getPageEnforcer();
		// The same page number goes to both readiness checks and to setCurrentPage, which is only
		// called after both checks pass.
		int currentPage = 10;
		if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) &&
				javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
		{
			javaraid.getPageEnforcer().setCurrentPage(currentPage);

			// Body colors come from the shared color tables indexed by the OEM id, so every page
			// using those tables shares the same scheme.
			outBuffer.append(
					"<body bgcolor="
					+"" +  CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
			outBuffer.append(" alink=#0033FF link=");
			outBuffer.append("" + CommonStrings.ALL_PAGES_TEXT_COLOR[JavaRAID.getOEM_ID()]);
			outBuffer.append("  vlink=");
			outBuffer.append("" +   CommonStrings.ALL_PAGES_TEXT_COLOR[JavaRAID.getOEM_ID()]);
			outBuffer.append(" >");
			// Menu entry 4 supplies the Back link: element 1 is its href, which is URL-encoded
			// through the response, and element 2 is its target frame.
			ArrayList menuItem = javaraid.getOperationsManager()
			.getMenuInformationForIndex(4);

			String hrefstr = (String) menuItem
			.get(1);

			outBuffer.append("<table align=center>");
			outBuffer.append("\t");
			outBuffer.append("<tr align=right>");
			outBuffer.append("\t\t");
			outBuffer.append("<td  align=right >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<a href=");
			outBuffer.append(""
					+ response
					.encodeURL(hrefstr));
			outBuffer.append(" TARGET=\"");
			outBuffer.append(""
					+ menuItem
					.get(2));
			outBuffer.append("\">");
			outBuffer.append("\t\t\t\t");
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

			// fetch the properties of the current logical drive
			Hashtable hash = javaraid.getOperationsManager()
			.getPropertyHash(3);

			// Each URL carries a fresh value from getNextRandom, so every generated link differs.
			// The success page URL is passed through JavaRAID.encode before going into the
			// successPage hidden field.
			String fireOperation = "FireOperations.jsp?random="
					+""
					+ JavaRAID
					.getNextRandom();
			String successPage = ""
					+ JavaRAID
					.encode("LogicalProperty.jsp?random=" + ""
							+ JavaRAID.getNextRandom());

			// Set by whichever of the three migration sections writes a radio button; the Go and
			// Reset buttons appear only when it is true and the user also has full access.
			boolean bFlagToDisplayGoButton = false;

			if (hash != null) {

				outBuffer.append("      ");
				outBuffer.append("<div align=\"center\" >");
				outBuffer.append("<center>");
				outBuffer.append("      ");
				// Unboxing the device id throws NullPointerException if the key is missing. ldId
				// is reused for the migration lookup and the policy permission check, and the
				// returned migration table is read below without a null check, so getMigrationHash
				// must return a table.
				int ldId = ((Integer) hash
						.get(LogicalDriveManager.KEY_DEVICE_ID))
						.intValue();
				Hashtable migrateHash = javaraid
				.getOperationsManager()
				.getMigrationHash(ldId);

				outBuffer.append("      ");
				outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
				outBuffer.append("        ");
				outBuffer.append("<tr>");
				outBuffer.append("            ");
				outBuffer.append("<td>");
				outBuffer.append("            ");
				outBuffer
				.append("<img src=\"images/prop1intel.gif\" width=\"120\" height=\"36\">");
				outBuffer.append("<br>");
				outBuffer
				.append("            &nbsp; &nbsp; &nbsp; ");
				outBuffer.append("<font color=\"blue\">");
				outBuffer.append("<b>");
				chunk = new String("RAID            Level : ");
				outBuffer.append(chunk);
				outBuffer.append("</b>");
				outBuffer.append("</font>");
				outBuffer
				.append(""
						+ ((String) hash
								.get(LogicalDriveManager.KEY_TYPE_RAID_LEVEL)));
				outBuffer.append("            ");
				outBuffer.append("<font color=\"blue\">");
				outBuffer.append("<b>");
				chunk = new String("State : ");
				outBuffer.append(chunk);
				outBuffer.append("</b>");
				outBuffer.append("</font>");
				outBuffer
				.append(""
						+ ((String) hash
								.get(LogicalDriveManager.KEY_TYPE_STATE)));
				outBuffer.append("</font>");
				outBuffer.append("<br>");
				outBuffer
				.append("            &nbsp; &nbsp; &nbsp; ");
				outBuffer.append("<font color=\"blue\">");
				outBuffer.append("<b>");
				chunk = new String("Size : ");
				outBuffer.append(chunk);
				outBuffer.append("</b>");
				outBuffer.append("</font>");
				outBuffer
				.append(""
						+ ((String) hash
								.get(LogicalDriveManager.KEY_TYPE_SIZE)));
				outBuffer.append("            ");
				outBuffer.append("<font color=\"blue\">");
				outBuffer.append("<b>");
				chunk = new String("Stripe Size : ");
				outBuffer.append(chunk);
				outBuffer.append("</b>");
				outBuffer.append("</font>");
				outBuffer
				.append(""
						+ ((String) hash
								.get(LogicalDriveManager.KEY_TYPE_STRIPE_SIZE)));
				outBuffer.append("B ");
				outBuffer.append("</font>");
				outBuffer.append(" ");
				outBuffer.append("<br>");
				outBuffer.append("            ");
				// The ownership line is written only when the property table holds an owner entry;
				// otherwise the cell goes straight to its closing spacer.
				Object owner = hash
				.get(LogicalDriveManager.KEY_OWNER_INFO);
				if (owner != null) {
					outBuffer
					.append("              &nbsp; &nbsp; &nbsp;");
					outBuffer.append("<font color=\"blue\">");
					outBuffer.append("<b>");
					chunk = new String("Ownership : ");
					outBuffer.append(chunk);
					outBuffer.append("</b>");
					outBuffer.append("</font>");
					// append owner information
					outBuffer.append(""
							+ (String) owner);

					outBuffer.append("<br>");
					outBuffer.append("            ");
				}

				outBuffer.append("            &nbsp;");
				outBuffer.append("</td>");

				// add the migration form
				outBuffer.append("            ");
				// The migration cell spans three rows so that it stands beside the property,
				// policy and operations rows in the same table.
				outBuffer.append("<td valign=\"top\" rowspan=3 bgcolor="+"" +  CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] +">");
				outBuffer.append("            ");
				outBuffer.append("<form action=");
				outBuffer
				.append(""
						+ response
						.encodeURL(fireOperation));
				outBuffer.append(" method=\"post\">");
				outBuffer.append("             ");
				// deviceType 3 and deviceId name the drive for FireOperations; the hidden
				// numFields value of 5 matches the five fields param1 to param5 that this form
				// always sends, either as controls or as hidden zeros.
				outBuffer
				.append("<INPUT TYPE=\"hidden\" NAME="+"" + "deviceType");
				outBuffer.append(" VALUE="+"" + "3" + ""+" >");

				outBuffer.append("             ");
				outBuffer.append("<INPUT TYPE=\"hidden\" NAME="+"" + "deviceId");
				outBuffer
				.append(" VALUE="
						+ ""
						+ ((Integer) hash
								.get(LogicalDriveManager.KEY_DEVICE_ID)));
				outBuffer.append(">");
				outBuffer.append("              ");
				outBuffer.append("<input type=\"hidden\" name=\"");
				chunk = new String("successPage");
				outBuffer.append(chunk);
				outBuffer.append("\" value=\"");

				outBuffer.append("" + successPage);

				outBuffer.append("\" >");
				outBuffer.append("</input>");
				outBuffer.append("              ");

				// The message is encoded once while building errorLink, and then the whole link is
				// encoded again for the errorPage field.
				String errorLink = "error.jsp?forward=LogicalProperty.jsp&msg="
						+ JavaRAID.encode("Operation Failed");

				String errorURL = JavaRAID.encode(errorLink);
				outBuffer.append("              ");

				outBuffer.append("<input type=\"hidden\" name=\"");
				chunk = new String("errorPage");
				outBuffer.append(chunk);
				outBuffer.append("\" value=\"");
				outBuffer.append("" + errorURL);
				outBuffer.append("\" >");
				outBuffer.append("</input>");
				outBuffer.append("              ");

				outBuffer
				.append("<input type=\"hidden\" name=\"numFields\" value=\"5\">");

				outBuffer.append("</input>");

				// migration items such as Add PD, Remove PD etc
				outBuffer.append("            ");
				// Element 0 of this list is a status string and each later element is a two-item
				// list holding a name at 0 and an Integer id at 1. With status "allowed" (any
				// case) a checked Remove radio of value 6 is written and becomes the default;
				// otherwise the drives are listed under a plain heading with no radio.
				ArrayList pdList = (ArrayList) migrateHash
				.get(LogicalDriveManager.KEY_REMOVE_PDS);

				// Ensures that only the first radio written, in the order Remove, Migration, Add,
				// carries checked. For example, with Remove not allowed and a migration list of
				// three entries, the Migration radio is checked and the Add radio is not.
				boolean checkedDone = false;

				if (pdList != null)
				{
					String allowed = (String)pdList.get(0);

					if(allowed.equalsIgnoreCase("allowed"))
					{
						bFlagToDisplayGoButton = true;
						checkedDone = true;
						outBuffer.append("            ");
						outBuffer
						.append("<input type=radio name=\"param1\" value=\"");
						outBuffer
						.append(""
								+ "6");
						outBuffer.append("\" checked>");
						outBuffer.append("            ");
						outBuffer.append("<font color=\"black\">");
						outBuffer.append("<b>");
						chunk = new String(" Remove Physical Drive");
						outBuffer.append(chunk);
						outBuffer.append("<b>");
						outBuffer.append("</font>");
						outBuffer.append("            ");
						outBuffer.append("</input>");
						outBuffer.append("                ");
					}
					else
					{
						outBuffer.append("            ");
						outBuffer.append("<font color=\"black\">");
						outBuffer.append("<b>");
						chunk = new String(" Constituent Physical Drives");
						outBuffer.append(chunk);
						outBuffer.append("<b>");
						outBuffer.append("</font>");
						outBuffer.append("                ");
					}
					outBuffer.append("            ");
					outBuffer.append("<br>");
					outBuffer
					.append("<select name=\"param2\" multiple size=\"5\" col=\"33\">");
					outBuffer.append("            ");
					// add the constituent drive numbers
					for (int i = 1; i < pdList.size(); i++) {
						ArrayList pd = (ArrayList) pdList.get(i);

						outBuffer.append("                ");
						outBuffer
						.append("<option value=\""
								+ ""
								+ ((Integer) pd
										.get(1)));
						outBuffer.append("\" ");
						if (i == 0) {
							outBuffer.append(" selected ");
						}

						outBuffer.append(" >");

						outBuffer
						.append(""
								+ ((String) pd
										.get(0)));

						outBuffer.append("</option>");
						outBuffer.append("              ");
					}
				}
				else
				{

					// Without a remove list, a hidden param2 of 0 keeps the field in the post so
					// the field count stays the same.
					outBuffer.append("              ");
					outBuffer
					.append("<input type=hidden name=\"param2\" value=\"0\">");
					outBuffer.append("              ");
				}
				outBuffer.append("            ");
				outBuffer.append("</select>");
				outBuffer.append("<br>");
				outBuffer.append("<br>");

				outBuffer.append("            ");
				// Like the remove list, index 0 of this list is skipped and later entries are name
				// and Integer id pairs. A size above 1 is required so at least one level exists: a
				// list of size 1 gives a hidden param3 of 0 and no Migration radio, and the first
				// listed level is preselected.
				ArrayList raidList = (ArrayList) migrateHash
				.get(LogicalDriveManager.KEY_RAID_LEVELS);

				if (raidList != null && raidList.size() > 1) {
					bFlagToDisplayGoButton = true;
					if (!checkedDone) {
						checkedDone = true;
						outBuffer.append("            ");
						outBuffer
						.append("<input type=radio name=\"param1\" value=\"");
						outBuffer
						.append(""
								+ "3");
						outBuffer.append("\" checked>");
						outBuffer.append("            ");
					} else {
						outBuffer.append("            ");
						outBuffer
						.append("<input type=radio name=\"param1\" value=\"");
						outBuffer
						.append(""
								+ "3");

						outBuffer.append("\" >");
						outBuffer.append("            ");
					}
					outBuffer.append("            ");
					outBuffer.append("<font color=\"black\">");
					outBuffer.append("<b>");
					chunk = new String(" RAID Migration to ");
					outBuffer.append(chunk);
					outBuffer.append("<b>");
					outBuffer.append("</font>");
					outBuffer.append(" ");
					outBuffer.append("</input >");
					outBuffer.append("            ");
					outBuffer.append("<select name=\"param3\">");
					outBuffer.append("            ");
					for (int i = 1; i < raidList.size(); i++) {
						ArrayList raidLevel = (ArrayList) raidList
						.get(i);

						outBuffer.append("                ");
						outBuffer
						.append("<option value=\""
								+ ""
								+ ((Integer) raidLevel
										.get(1)));
						outBuffer.append("\" ");
						if (i == 1) {
							outBuffer.append(" selected ");
						}

						outBuffer.append(" >");

						outBuffer
						.append(""
								+ ((String) raidLevel
										.get(0)));

						outBuffer.append("</option>");
						outBuffer.append("              ");
					}
				} else {

					outBuffer.append("              ");
					outBuffer
					.append("<input type=hidden name=\"param3\" value=\"0\">");
					outBuffer.append("              ");
				}
				outBuffer.append("            ");
				outBuffer.append("</select>");
				outBuffer.append("<br>");
				outBuffer.append("<br>");

				outBuffer.append("            ");
				// This list has no header element, so its loop starts at 0 and the first drive is
				// preselected; its radio uses value 7, which multiSelected ties to the param4
				// list.
				ArrayList pdReadyList = (ArrayList) migrateHash
				.get(LogicalDriveManager.KEY_ADD_PDS);

				if (pdReadyList != null) {
					bFlagToDisplayGoButton = true;
					if (!checkedDone) {
						checkedDone = true;
						outBuffer.append("            ");
						outBuffer
						.append("<input type=radio name=\"param1\" value=\"");
						outBuffer
						.append(""
								+ "7");
						outBuffer.append("\" checked>");
						outBuffer.append("            ");
					} else {
						outBuffer.append("            ");
						outBuffer
						.append("<input type=radio name=\"param1\" value=\"");
						outBuffer
						.append(""
								+ "7");

						outBuffer.append("\" >");
						outBuffer.append("            ");
					}
					outBuffer.append("            ");
					outBuffer.append("<font color=\"black\">");
					outBuffer.append("<b>");
					chunk = new String(" Add Physical Drives");
					outBuffer.append(chunk);
					outBuffer.append("<b>");
					outBuffer.append("</font>");
					outBuffer.append(" ");
					outBuffer.append("</input >");
					outBuffer.append("            ");
					outBuffer.append("<br>");
					outBuffer
					.append("<select name=\"param4\" multiple size=\"5\" col=\"33\" >");
					// available drive numbers
					outBuffer.append("            ");
					for (int i = 0; i < pdReadyList.size(); i++) {
						ArrayList pdReady = (ArrayList) pdReadyList
						.get(i);

						outBuffer.append("                ");
						outBuffer
						.append("<option value=\""
								+ ""
								+ ((Integer) pdReady
										.get(1)));
						outBuffer.append("\" ");
						if (i == 0) {
							outBuffer.append(" selected ");
						}

						outBuffer.append(" >");

						outBuffer
						.append(""
								+ ((String) pdReady
										.get(0)));

						outBuffer.append("</option>");
						outBuffer.append("              ");
					}
				} else {

					outBuffer.append("              ");
					outBuffer
					.append("<input type=hidden name=\"param4\" value=\"0\">");
					outBuffer.append("              ");
				}
				outBuffer.append("            ");
				outBuffer.append("</select>");

				outBuffer.append("<br>");

				outBuffer.append("            ");

				ArrayList newRAIDList = (ArrayList) migrateHash
				.get(LogicalDriveManager.KEY_RAID_LEVELS_POSSIBLE);

				// Every element of this list is a level, so the loop starts at 0. The selector is
				// shown only together with the Add drives list. If the list qualifies but there is
				// no Add list, no param5 field is written at all. The hidden 0 is written only
				// when the list is missing or empty.
				if (newRAIDList != null && newRAIDList.size() > 0) {
					if (pdReadyList != null) {
						outBuffer.append("            ");
						outBuffer.append("<font color=\"black\">");
						outBuffer.append("<b>");
						chunk= new String(" New RAID Level&nbsp;:&nbsp;&nbsp;&nbsp; ");
						outBuffer.append(chunk);
						outBuffer.append("<b>");
						outBuffer.append("</font>");

						outBuffer.append("            ");
						outBuffer.append("<select name=\"param5\">");
						outBuffer.append("            ");
						for (int i = 0; i < newRAIDList.size(); i++) {
							ArrayList raidLevel = (ArrayList) newRAIDList
							.get(i);

							outBuffer.append("                ");
							outBuffer
							.append("<option value=\""
									+ ""
									+ ((Integer) raidLevel
											.get(1)));
							outBuffer.append("\" ");
							if (i == 0) {
								outBuffer.append(" selected  ");
							}

							outBuffer.append(" >");

							outBuffer
							.append(""
									+ ((String) raidLevel
											.get(0)));

							outBuffer.append("</option>");
							outBuffer.append("              ");
						}
						outBuffer.append("            ");
						outBuffer.append("</select>");
						outBuffer.append("<br>");
						outBuffer.append("<br>");
						outBuffer.append("            ");
					}
				} else {
					outBuffer.append("            ");
					outBuffer
					.append("<input type=hidden name=\"param5\" value=\"0\">");
					outBuffer.append("            ");

				}

				outBuffer
				.append("            &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
				outBuffer
				.append("            &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
				outBuffer.append("            &nbsp;");

				outBuffer.append("            ");

				// The first clause is true whenever pdList is null or its status differs from
				// "NotAllowed" in any case, so the block is entered in most cases, and raidList
				// only needs to be non-null, even at size 1. The inner check on access and the
				// display flag is what actually decides whether the buttons appear.
				if((pdList == null ||
						!((String)pdList.get(0)).equalsIgnoreCase("NotAllowed")) ||
						(raidList != null) ||
						(pdReadyList !=null))
				{
					// The Go button's onclick returns multiSelected's result, so the post is
					// cancelled when the chosen migration needs drives and none are selected.
					if(javaraid.getDalneFen().isAllAccess() && bFlagToDisplayGoButton)
					{
						outBuffer.append("\t\t\t\t\t");
						outBuffer
						.append("<input type=\"submit\" name=\"Submit\" value=\"Go\" onclick=\"return multiSelected(this.form)\">");
						outBuffer.append("</input>");
						outBuffer.append("\t\t\t\t\t");
						outBuffer
						.append("<input type=\"reset\" value=\"Reset\">");
						outBuffer.append("</input>");
						outBuffer.append("<br>");
						outBuffer.append("<br>");
						outBuffer.append("\t\t\t\t\t");
					}
				}

				outBuffer.append("            ");
				outBuffer.append("</form>");
				outBuffer.append("            ");
				outBuffer.append("</td>");
				outBuffer.append("        ");
				outBuffer.append("</tr>");
				outBuffer.append("        ");
				outBuffer.append("<tr>");
				outBuffer.append("            ");
				outBuffer.append("<td>");
				outBuffer.append("             ");

				// add the policy form
				outBuffer.append("<form name=\"PolicyForm\" action=");
				outBuffer
				.append(""
						+ response
						.encodeURL(fireOperation));
				outBuffer
				.append(" method=\"post\" onSubmit=\"return checkInput()\">");
				outBuffer.append("             ");
				outBuffer
				.append("<INPUT TYPE=\"hidden\" NAME="+"" + "deviceType");
				outBuffer.append(" VALUE="+"" + "3" + ""+" >");
				outBuffer.append("             ");
				outBuffer.append("<INPUT TYPE=\"hidden\" NAME="+"" + "deviceId");
				outBuffer
				.append(" VALUE="
						+ ""
						+ ((Integer) hash
								.get(LogicalDriveManager.KEY_DEVICE_ID)));
				outBuffer.append(">");

				outBuffer.append("             ");
				outBuffer.append("<INPUT TYPE=\"hidden\" NAME="+"" + "deviceOper");
				outBuffer.append(" VALUE="+"" + "2"
						+ "" + ">");

				outBuffer.append("           ");
				outBuffer
				.append("<img src=\"images/policyintel.gif\" width=\"98\" height=\"32\">");
				outBuffer.append("<br>");
				outBuffer.append("            &nbsp; ");
				outBuffer.append("<br>");
				outBuffer.append("            ");

				outBuffer.append("<font color=\"blue\">");
				outBuffer.append("<b>");
				outBuffer.append("Read--->");
				outBuffer.append("&nbsp;");
				outBuffer.append("</b>");
				outBuffer.append("</font>");
				outBuffer.append("<font color=\"black\">");
				outBuffer.append("\t\t\t");
				outBuffer.append("<select name=");
				outBuffer.append(""
						+ "param1");
				outBuffer.append(" >");
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<option value=\"");
				outBuffer.append(""
						+ "1");
				outBuffer.append("\"\t\t\t\t  ");
				// Each option gets selected when the stored read-policy byte equals its value;
				// options are listed 1, 0, 2, with labels taken from READ_POLICY_TEXT at the same
				// index. If the byte matches none, no option is marked and the browser shows the
				// first.
				outBuffer
				.append(
						""
						+ (((Byte) hash
								.get(LogicalDriveManager.KEY_TYPE_READ_POLICY))
								.byteValue() == 1 ? "selected"
								: ""));
				outBuffer.append("\t\t\t\t >");
				outBuffer.append("   ");
				outBuffer
				.append(""
						+ DisplayStrings.READ_POLICY_TEXT[1]);
				outBuffer.append(" ");
				outBuffer.append("</option>");
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<option value=\"");
				outBuffer.append(""
						+ "0");
				outBuffer.append("\"\t\t\t\t  ");
				outBuffer
				.append(
						""
						+ (((Byte) hash
								.get(LogicalDriveManager.KEY_TYPE_READ_POLICY))
								.byteValue() == 0 ? "selected"
										: ""));
				outBuffer.append("\t\t\t\t >");
				outBuffer.append("   ");
				chunk = new String(""
						+ DisplayStrings.READ_POLICY_TEXT[0]);
				outBuffer.append(chunk);
				outBuffer.append(" ");
				outBuffer.append("</option>");
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<option value=\"");
				outBuffer.append(""
						+ "2");
				outBuffer.append("\"\t\t\t\t  ");
				outBuffer
				.append(
						""
						+ (((Byte) hash
								.get(LogicalDriveManager.KEY_TYPE_READ_POLICY))
								.byteValue() == 2 ? "selected"
										: ""));
				outBuffer.append("\t\t\t\t >");
				outBuffer.append("   ");
				outBuffer
				.append(""
						+ DisplayStrings.READ_POLICY_TEXT[2]);
				outBuffer.append(" ");
				outBuffer.append("</option>");
				outBuffer.append("            ");
				outBuffer.append("</select>");
				outBuffer.append(" ");
				outBuffer.append("</font>");

				outBuffer.append("            ");
				outBuffer.append("<br>");
				outBuffer.append("\t\t\t");
				outBuffer.append("<font color=\"blue\">");
				outBuffer.append("<b>");
				outBuffer.append("Write--->");
				outBuffer.append(" ");
				outBuffer.append("</b>");
				outBuffer.append("</font>");

				outBuffer.append("<font color=\"black\">");
				outBuffer.append("\t\t\t");
				outBuffer.append("<select name=");
				outBuffer.append(""
						+ "param2");
				outBuffer.append(" >");

				outBuffer
				.append("\t\t\t\t\t\t\t");
				// Thru with value 0 is always first, and Back with value 4 can only be second;
				// checkInput's mapping of index 0 to 0 and any other index to 4 depends on this
				// order.
				outBuffer.append("<option value=\"");
				outBuffer.append(""
						+ "0");
				outBuffer.append("\"\t\t\t\t  ");
				outBuffer
				.append(
						""
						+ (((Byte) hash
								.get(LogicalDriveManager.KEY_TYPE_WRITE_POLICY))
								.byteValue() == 0 ? "selected"
										: ""));
				outBuffer.append("\t\t\t\t >");
				outBuffer.append("   Thru ");
				outBuffer.append("</option>");
				outBuffer.append("                        ");
				// Becomes true exactly when the Back option is written, that is when an adapter
				// exists and multi-initiator is not enabled; the hidden wrtOldPolicy field is
				// written only then.
				boolean bMultiInitEnabled = false;
				if (adp != null && !adp
						.isMultiInitiatorEnabled()) {
					outBuffer.append("\t\t\t\t");
					outBuffer.append("<option value=\"");
					outBuffer.append(""
							+ "4");
					outBuffer.append("\"\t\t\t\t  ");
					outBuffer
					.append(
							""
							+ (((Byte) hash
									.get(LogicalDriveManager.KEY_TYPE_WRITE_POLICY))
									.byteValue() == 4 ? "selected"
											: ""));
					outBuffer.append("\t\t\t\t >");
					outBuffer.append("   Back ");
					outBuffer.append("</option>");
					outBuffer.append("\t\t\t                ");
					bMultiInitEnabled = true;
				}
				outBuffer.append("            ");
				outBuffer.append("</select>");
				outBuffer.append("\t\t\t");
				outBuffer.append("</font>");
				outBuffer.append("\t\t\t");
				// wrtOldPolicy carries the current write-policy byte, for example 4 while in
				// write-back, so checkInput can tell an actual change from a resubmission of the
				// same policy.
				if (bMultiInitEnabled) {
					outBuffer.append("\t\t\t\t");
					outBuffer
					.append("<input type=hidden name=wrtOldPolicy value=");
					outBuffer
					.append(
							""
							+ (((Byte) hash
									.get(LogicalDriveManager.KEY_TYPE_WRITE_POLICY))
									.byteValue())).append(">");
					outBuffer.append("</input>");
					outBuffer.append("\t\t\t");
				}
				outBuffer.append("            \t\t\t");
				outBuffer.append("<br>");
				outBuffer.append("            ");

				outBuffer.append("<font color=\"blue\">");
				outBuffer.append("<b>");
				chunk = new String("I/O--->");
				outBuffer.append(chunk);
				outBuffer
				.append("                     &nbsp;&nbsp;&nbsp;               ");
				outBuffer.append("</b>");
				outBuffer.append("</font>");
				outBuffer.append("<font   color=\"black\">");
				outBuffer.append("\t\t\t");
				outBuffer.append("<select name=");
				outBuffer.append(""
						+ "param3");
				outBuffer.append(" >");
				outBuffer.append("\t\t\t\t");
				// Cached has value 0 and Direct has value 8; the option is preselected by
				// comparing with the stored cache-policy byte.
				outBuffer.append("<option value=\"");
				outBuffer.append(""
						+ "0");
				outBuffer.append("\"\t\t\t\t  ");
				outBuffer
				.append(
						""
						+ (((Byte) hash
								.get(LogicalDriveManager.KEY_TYPE_CACHE_POLICY))
								.byteValue() == 0 ? "selected"
										: ""));
				outBuffer.append("\t\t\t\t >");
				outBuffer.append("   Cached ");
				outBuffer.append("</option>");
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<option value=\"");
				outBuffer.append(""
						+ "8");
				outBuffer.append("\"\t\t\t\t  ");
				outBuffer
				.append(
						""
						+ (((Byte) hash
								.get(LogicalDriveManager.KEY_TYPE_CACHE_POLICY))
								.byteValue() == 8 ? "selected"
										: ""));
				outBuffer.append("\t\t\t\t >");
				outBuffer.append("   Direct ");
				outBuffer.append("</option>");
				outBuffer.append("            ");
				outBuffer.append("</select>");
				outBuffer.append("\t\t\t");
				outBuffer.append("</font>");
				outBuffer.append("\t\t\t");
				// Unboxing throws if the write-policy key is missing. The warning appears only for
				// a stored policy of 4 with an adapter that reports -1: for example, write-back
				// with no battery shows the blinking icon and the data-loss text.
				Byte writePolicy = (Byte)hash.get(LogicalDriveManager.KEY_TYPE_WRITE_POLICY);
				// warn when write back is set while no battery is present
				if(writePolicy.byteValue() == 4 && adp != null && adp.readBatteryStatus() == -1)
				{
					outBuffer.append("\t\t\t\t\t");
					outBuffer.append("<br>");
					outBuffer.append("\t\t\t\t\t\t");
					outBuffer
					.append("<IMG SRC="+"" + "\"images/blink-red-ball.gif\" BORDER="
							+ ""
							+ "\"0\">");
					outBuffer.append("</img>");
					outBuffer.append("&nbsp;");
					outBuffer.append("<font>");
					outBuffer.append(" ");
					chunk = new String("Battery Absent");
					outBuffer.append(chunk+". ");
					chunk = new String("Improper shutdown or powerfail will result in loss of data with Write Back mode.");
					outBuffer.append(chunk);
					outBuffer.append("</font>");
					outBuffer.append("\t\t\t\t\t");
				}
				outBuffer.append("\t\t");

				// Without this permission the policy form is still drawn but has no submit button,
				// so its values cannot be posted.
				if (javaraid.getOperationsManager().isChangePolicyAllowed(
						ldId)) {
					outBuffer
					.append("\t\t            ");
					outBuffer.append("<br>");
					outBuffer.append("            ");

					outBuffer
					.append("&nbsp; &nbsp; &nbsp; &nbsp;&nbsp; &nbsp; &nbsp;            &nbsp;&nbsp;\t\t\t");
					outBuffer.append("<br>");
					outBuffer
					.append("\t&nbsp; &nbsp; &nbsp; &nbsp;&nbsp; &nbsp; &nbsp;            &nbsp;&nbsp;&nbsp; &nbsp; &nbsp; &nbsp;&nbsp; &nbsp; &nbsp;            &nbsp;&nbsp;&nbsp; &nbsp;\t\t\t");
					outBuffer
					.append("<input type=\"submit\" name="
							+ ""
							+ "Submit"
							+ ""
							+ "\t             value=" + "" + "Change"
							+ "" + "  >");
					outBuffer.append("            ");
				}
				outBuffer.append("            ");

				outBuffer.append("</form>");
				outBuffer.append("             ");
				outBuffer.append("</td>");
				outBuffer.append("        ");
				outBuffer.append("</tr>");

				outBuffer.append("        ");
				outBuffer.append("<tr>");
				outBuffer.append("        ");

				outBuffer.append("<td valign=\"top\">");
				outBuffer
				.append("<img src=\"images/operintel.gif\" width=\"121\"            height=\"32\">");

				outBuffer.append("<b>");
				outBuffer.append("    ");

				// Holds the same device id as ldId, read again from the property table.
				int deviceID = ((Integer) hash.get(LogicalDriveManager.KEY_DEVICE_ID))
				.intValue();

				// get the menu for the given device and print it in a table
				ArrayList menuList = javaraid
				.getOperationsManager()
				.getMenuList(
						3,
						deviceID, "LogicalProperty.jsp", true);

				if (menuList != null && menuList.size() != 0) {
					for (int i = 1; i < menuList.size() - 1; i++) {
						// Reuses the variables from the Back link; concatenating with an empty
						// string turns element 1 into a String whatever its stored type.
						menuItem = (ArrayList) menuList.get(i);
						hrefstr = ("" + menuItem
								.get(1)).concat("");
						hrefstr = response
						.encodeURL(hrefstr);

						outBuffer.append("\t ");
						outBuffer.append("<br>");
						outBuffer.append("          ");
						outBuffer.append("<a href=\"");
						outBuffer.append(""
								+ hrefstr);
						outBuffer.append("\" TARGET=\"");
						outBuffer
						.append(""
								+ menuItem
								.get(2));
						outBuffer.append("\"\t \t");
						outBuffer.append("     ");

						// Only four-item entries get an onClick that calls confirmOperation with
						// item 3 in single quotes, so the link is followed only after the user
						// confirms.
						if (menuItem.size() == 4) {
							outBuffer.append(" \t\t\t");
							outBuffer.append("onClick="
									+ "\"return confirmOperation('"
									+ ""
									+ menuItem
									.get(3)
									+ ""
									+ "')\" ");
						}
						outBuffer.append(" \t  \t  >");
						outBuffer.append("        ");
						outBuffer.append("<font>");
						outBuffer.append("<b>");
						outBuffer
						.append(""
								+ menuItem
								.get(0));
						outBuffer.append("</b>");
						outBuffer.append("</font>");
						outBuffer.append("\t");
						outBuffer.append("</a>");
						outBuffer.append("\t ");
					}
				}

				outBuffer.append("       ");

				outBuffer.append("</td>");

				outBuffer.append("       ");
				outBuffer.append("</tr>");

				outBuffer.append("    ");
				outBuffer.append("</table>");

				outBuffer.append("    ");
				outBuffer.append("</center>");
				outBuffer.append("</div>");
			} else {

				// there is no information to display
				outBuffer.append("<font color = red size =5>");
				outBuffer.append("" + "No properties found ");
				outBuffer.append("</font>");
			}

			// The closing body and html tags are written only in the branch that displays the
			// page.
			outBuffer.append("</body>");
			outBuffer.append("</html>");

		}
		else
		{
			// Reached when the page enforcer refuses the page or its objects are not ready; no
			// body is written, and the script points the top-level window at the encoded
			// index.jsp?error=yes URL.
			outBuffer
			.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("   top.location.href" + " = \"");
			outBuffer.append(""
					+ response
					.encodeURL("index.jsp?error=yes"));
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
		}

	}
}
