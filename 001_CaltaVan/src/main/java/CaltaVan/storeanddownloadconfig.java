/*
 * Builds one HTML page into a caller-supplied buffer. The page has a form to store the current
 * adapter's configuration. When the configuration directory exists, it also lists stored
 * configuration files and adapter information files, each list with download links and a delete
 * form. AMIService takes the JavaRAID object from the response, writes head scripts that check the
 * forms before submit, then branches on whether the directory exists; both branches close the
 * outer table. Every form posts to FireOperations.jsp with the same set of hidden fields and
 * numbered paramN fields, which the scripts count through numFields.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import DalneFen.Adapter;

import java.util.ArrayList;

import pages.ServerSelect;

import unnamed.JavaRAID;
import unnamed.MCCUtility;

/**
This class is used to store Adapter Configuration and to download or delete the stored files
*/
public class storeanddownloadconfig implements AMIServletInterface
{

	/**
	 * Scratch holder for the next piece of text to append. It is reassigned before every use, so
	 * its value carries nothing from one step to the next.
	 */
	private String text = null;
	
	/**
	 * Set from the response at the start of each AMIService call and read later in the same call
	 * for the adapter and the server selection. A call on the same instance overwrites it.
	 */
	private JavaRAID javaraid = null;

	/**
	 * Escapes the five characters that can end an attribute value or open markup. For example,
	 * O'Neil <a&b> becomes O&#39;Neil &lt;a&amp;b&gt;. s must not be null; callers wrap names in
	 * String.valueOf, so a null name prints as "null".
	 */
	private static String escapeHtml(String s)
	{
		// Starts with capacity equal to the input length. The buffer grows when a character
		// expands into an entity of up to six characters.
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
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	Creates a html page.
	@param request contains information about the request
	@param response contains information that forms the response
	@param outBuffer represents String buffer to generate html page.
	*/
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
	{
		// Must run first: the adapter lookup and the server selection below both go through this
		// object.
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
			outBuffer.append("<head>");
				outBuffer.append("<TITLE>");
				outBuffer.append(" Store Config");
				outBuffer.append("</TITLE>");
				outBuffer.append("<script language=\"javascript\">");
				// Any script error on the page makes myOnError reload the page, and returning true
				// stops the browser's own error report. BrowserDetectLite fills a global browser
				// object with flags read from the user agent and application name. Only isNetware
				// is used later, by checkAll. this.isGecko is never assigned, so isNS always takes
				// the second branch: mozilla present and the excluded agent names absent.
				outBuffer.append("window.onerror=myOnError;function myOnError(msg, url, lno) {\tlocation.href=location.href;\treturn true;}/* Browser Detect Lite  v2.1.4 http://www.scripts.example/javascript/browser_detect/index.html modified by Jane Doe (jane@NOSPAMscripts.example - remove NOSPAM)*/function BrowserDetectLite() {    var ua = navigator.userAgent.toLowerCase();\tvar applicationName =navigator.appName.toLowerCase();\tvers = navigator.appVersion;\tvers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));\tbrowser=navigator.appName + \" \" + vers;\t\tthis.vers =  vers;\t\t/* browser name*/\tthis.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );\tthis.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );\t/*this.isOpera     = (ua.indexOf('opera') != -1);\tthis.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/\tthis.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));\t/*Operating System*/this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);}var browser = new BrowserDetectLite();");
				outBuffer.append("</script>");
				outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
				outBuffer.append("<STYLE TYPE='text/css'>");
				outBuffer.append("A:hover {color:#00CC00;}");
				outBuffer.append("</STYLE>");
				outBuffer.append("<SCRIPT language=\"Javascript\">");
				// checkInput guards the store form. It checks param1 and param2 only, matching the
				// two checkboxes that form renders. If neither is checked it shows the alert and
				// returns false, which cancels the submit. The alert text is placed inside a
				// double-quoted script string, so it must not contain a double quote or a line
				// break.
				outBuffer.append("\tfunction checkInput(){\t\tvar str ;\t\tvar selected=0;\t\tfor ( var i = 1 ; i <= 2 ; i ++){\t\t\tstr = \"document.saveConfig.param\"+i+\".checked\";\t\t\t\t\t\tif(eval(str) == true)\t\t\t{\t\t\t\tselected = 1;\t\t\t\tbreak;\t\t\t}\t\t}\t\tif(selected == 0)\t\t{\t\t\talert(\"");
				text = new String("Please select Operation(s) to perform and Click Store.");
				outBuffer.append(text);
				// confirmOperation serves both delete forms. It reads numFields minus one as the
				// number of file checkboxes. For example, with three files numFields is 4, so it
				// checks param1 to param3. If none is checked it alerts and cancels; otherwise the
				// submit goes on only if the user confirms.
				outBuffer.append("\");\t\t\treturn false;\t\t}\t\treturn true;\t}\t\tfunction confirmOperation(aform)\t{\t\tvar num = aform.numFields.value - 1;\t\tvar str ;\t\tvar selected=0;\t\tfor ( var i = 1 ; i <= num ; i ++){\t\t\tstr = \"aform.param\"+i+\".checked\";\t\t\t\t\t\tif(eval(str) == true)\t\t\t{\t\t\t\tselected = 1;\t\t\t\tbreak;\t\t\t}\t\t}\t\tif(selected == 0)\t\t{\t\t\talert(\"");
				text = new String("Please select file(s) and then Click Delete");
				outBuffer.append(text);
				outBuffer.append("\");\t\t\treturn false;\t\t}\t\telse\t\t{\t\t\tif(confirm('");
				// This text ends up inside a single-quoted script string passed to confirm, so it
				// must not contain a single quote.
				text = new String("Are you sure to Delete selected file(s) ?");
				outBuffer.append(text);
				// checkAll sets every checkbox in the form, including chkAll itself, to chkAll's
				// state. When browser.isNetware is true, each box gets the opposite of chkAll
				// instead, and chkAll is then flipped back afterwards.
				outBuffer.append("'))\t\t\t\treturn true;\t\t\telse\t\t\t\treturn false;\t\t}\t\treturn true;\t}\t\t\tfunction checkAll(aform){\t\tvar num = aform.numFields.value-1;\t\t\t\tvar str ;\t\tvar selected=0;\t\t\t\tfor(var i=0;i<aform.elements.length;i++) {\t\t\t\t\t\tif(aform.elements[i].type==\"checkbox\") {\t\t\tif (browser && browser.isNetware){\t\t\t\t\taform.elements[i].checked = !(aform.chkAll.checked);\t\t\t\t}\t\t\t\telse\t\t\t\t{\t\t\t\t\taform.elements[i].checked = aform.chkAll.checked;\t\t\t\t}\t\t\t}\t\t}\t\tif (browser && browser.isNetware)\t\t{\t\t\taform.chkAll.checked=!(aform.chkAll.checked);\t\t}\t}\t\t");
				outBuffer.append("</SCRIPT>");
			outBuffer.append("</head>");
			outBuffer.append("<body bgcolor=");
			// The background colour is picked from a table indexed by the OEM id. An id outside
			// the array's bounds makes this line throw before the body tag is written.
			text = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]))));
			outBuffer.append(text);
			outBuffer.append("\tlink=#3300FF alink=#00CC00 vlink=#FF0000>");
				outBuffer.append("<table border=1 cellpadding=0 cellspacing=0 width=100%>");
					outBuffer.append("<tr>");

						outBuffer.append("<td align=center bgColor=#28628E colspan=2>");
outBuffer.append("\t");
						outBuffer.append("<font color=\"#FFFFFF\" size=4>");
outBuffer.append("\t");
								outBuffer.append("<b>");
									outBuffer.append("<i>");
									text = new String("Configuration Store");
									outBuffer.append(text);
									outBuffer.append("</i>");
								outBuffer.append("</b>");
outBuffer.append("\t");
							outBuffer.append("</font>");
						outBuffer.append("</td>");
					outBuffer.append("</tr>");

	// Picks the layout. If the directory exists, the page shows the store form plus one row with
	// two cells for the file lists. Otherwise it shows only a message row. Each branch writes its
	// own closing table tag.
	if( MCCUtility.checkIfConfigFileDirExists())// check if the configuration files destination directory exists
	{

					outBuffer.append("  ");
					outBuffer.append("<tr>");
outBuffer.append("\t");
						outBuffer.append("<td colspan=2>");
outBuffer.append("\t \t\t");
							// This is the store form. Its submit is stopped by checkInput unless
							// at least one operation box is ticked.
							outBuffer.append("<form name=\"saveConfig\" action=");
							text = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("FireOperations.jsp")))));
							outBuffer.append(text);
							outBuffer.append(" method=\"post\" onSubmit=\"return checkInput()\">");
outBuffer.append("\t\t\t");
// The adapter is read once here. Its ID is sent as deviceId by all three forms, and its logical
// drive count decides whether the no-configuration note is shown.
Adapter adp = javaraid.getHTMLAdapter().getAdapter();
								// The success page is this same page. The buffer is created once
								// and reused for the successPage field of every form, so each
								// operation returns here.
								StringBuffer strBuffer = new StringBuffer ("".concat(String.valueOf(String.valueOf("storeanddownloadconfig.jsp"))));
								// The error link is encoded in two steps: through the response's
								// encodeURL, then through JavaRAID.encode. errorLink and errorURL
								// are rebuilt with a different message before each delete form.
								// Each form therefore sends the value built just before it.
								String errorLink = "error.jsp?forward=config.jsp&msg=" + JavaRAID.encode("Store Configuration Failed");
									errorLink = response.encodeURL(errorLink);
									String errorURL = JavaRAID.encode(errorLink);
								// A fixed 3 here, unlike the delete forms. checkInput does not
								// read numFields; it loops over two boxes directly.
								outBuffer.append("<input type=\"hidden\" name=\"numFields\" value=3>");
								outBuffer.append("</input>");
outBuffer.append("\t\t\t");
								outBuffer.append("<input type=hidden name=\"");
								text = new String("successPage");
								outBuffer.append(text);
								outBuffer.append("\" value=");
								text = new String("".concat(String.valueOf(String.valueOf(JavaRAID.encode(strBuffer.toString())))));
								outBuffer.append(text);
								outBuffer.append(" >");
								outBuffer.append("</input>");
outBuffer.append("\t\t\t");
								outBuffer.append("<input type=hidden name=\"");
								text = new String("errorPage");
								outBuffer.append(text);
								outBuffer.append("\" value=\"");
								text = new String("".concat(String.valueOf(String.valueOf(errorURL))));
								outBuffer.append(text);
								outBuffer.append("\" >");
								outBuffer.append("</input>");
outBuffer.append("\t\t\t");
								outBuffer.append("<input type=hidden name=\"");
								text = new String("deviceType");
								outBuffer.append(text);
								outBuffer.append("\" value=");
								text = new String("1");
								outBuffer.append(text);
								outBuffer.append(" >");
								outBuffer.append("</input>");
outBuffer.append("\t\t\t");
								outBuffer.append("<input type=hidden name=\"");
								text = new String("deviceId");
								outBuffer.append(text);
								outBuffer.append("\" value=");
								text = new String("".concat(String.valueOf(String.valueOf(adp.getID()))));
								outBuffer.append(text);
								outBuffer.append(" >");
								outBuffer.append("</input>");
outBuffer.append("\t\t\t");
								outBuffer.append("<input type=hidden name=\"");
								text = new String("deviceOper");
								outBuffer.append(text);
								outBuffer.append("\" value=");
								// The store form sends operation code 22; both delete forms send
								// 26. The other hidden fields match across all three forms.
								text = new String("22");
								outBuffer.append(text);
								outBuffer.append(" >");
								outBuffer.append("</input>");
outBuffer.append("\t\t\t");
// Falls back to an empty name when JavaRAID has no server selection, so param3 is still written.
String serverName="";
	ServerSelect sc = javaraid.getServerSelect();
	if(sc!=null) {
			serverName = sc.getCurrentServerName();
	}

								outBuffer.append("\t\t\t");
								outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
								// A new value is fetched on every render, so each page copy
								// carries its own RANDOM field.
								text = new String("".concat(String.valueOf(String.valueOf(JavaRAID.getNextRandom()))));
								outBuffer.append(text);
								outBuffer.append(">");
								outBuffer.append("</input>");
								outBuffer.append("\t\t\t\t\t\t\t\t\t");
								// param3 holds the server name, next to the two operation
								// checkboxes param1 and param2. The value is written without
								// quotes or escaping.
								outBuffer.append("<INPUT TYPE=\"hidden\" NAME=param3 VALUE=");
								text = new String("".concat(String.valueOf(String.valueOf(serverName))));
								outBuffer.append(text);
								outBuffer.append(">");
								outBuffer.append("</input>");
							outBuffer.append("<font color=\"black\" size =4>");
								outBuffer.append("<b>");
	outBuffer.append(" ");
	text = new String("Please select Operation(s) :");
outBuffer.append(text);
								outBuffer.append("</b>");
							outBuffer.append("</font>");
outBuffer.append("\t\t\t ");
							outBuffer.append("<br>");
							outBuffer.append("&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;");
							outBuffer.append("<input type=\"checkbox\" NAME=param1 value=");
							text = new String("1");
							outBuffer.append(text);
							outBuffer.append(" >");
								outBuffer.append("<font color=\"blue\" size =3>");
									outBuffer.append("<b>");
		outBuffer.append(" ");
		text = new String("Store Current Adapter Configuration");
		outBuffer.append(text);
									outBuffer.append("</b>");
								outBuffer.append("</font>");
outBuffer.append("\t");
	// With zero logical drives, only a red note is added. The store checkbox is still rendered and
	// can still be ticked.
	if (adp.getLogicalDriveCount() == 0)//no logical drives in adapter
	{
outBuffer.append("\t\t");
		outBuffer.append("<br>");
outBuffer.append("\t\t");
			outBuffer.append("<font color=\"red\" size =3>");
outBuffer.append("\t\t\t&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;");
			text = new String("No Configuration to Save at this time");
			outBuffer.append(text);
outBuffer.append("\t\t");
			outBuffer.append("</font>");
outBuffer.append("\t");
	}
								outBuffer.append("</input>");
							outBuffer.append("<br>");
								outBuffer.append("&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;");
								text = new String("The stored configuration can be uploaded using menu option : Adavanced->Load/Upload Config.");
								outBuffer.append(text);
							outBuffer.append("<br>");
							outBuffer.append("&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;");
							outBuffer.append("<input type=\"checkbox\" NAME=param2 value=");
							text = new String("2");
							outBuffer.append(text);
							outBuffer.append(">");
								outBuffer.append("<font color=\"blue\" size =3>");
									outBuffer.append("<b>");
		outBuffer.append(" ");
		text = new String("Store Files for Simulator");
		outBuffer.append(text);
									outBuffer.append("</b>");
								outBuffer.append("</font>");
								outBuffer.append("</input>");
outBuffer.append("\t\t");
							outBuffer.append("<br>");
outBuffer.append("\t\t\t\t&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160; ");
			text = new String("This option will store Adapter information and Configuration that can be used by the Simulator application.");
			outBuffer.append(text);
outBuffer.append("\t\t");
							outBuffer.append("<br>");
outBuffer.append("\t\t");
							outBuffer.append("<center>");
outBuffer.append("\t\t\t");
								outBuffer.append("<input type=submit align=center name=Submit value=");
								text = new String("Store");
								outBuffer.append(text);
								outBuffer.append(">");
								outBuffer.append("</input>");
outBuffer.append("\t\t");
							outBuffer.append("</center>");
outBuffer.append("\t");
						outBuffer.append("</form>");
outBuffer.append("  \t  ");
						outBuffer.append("</td>");
outBuffer.append("\t");
					outBuffer.append("</tr>");
					outBuffer.append("<tr>");

						outBuffer.append("<td align=center bgColor=#28628E colspan=2>");
outBuffer.append("\t");
						outBuffer.append("<font color=\"#FFFFFF\" size=4>");
outBuffer.append("\t");
								outBuffer.append("<b>");
									outBuffer.append("<i>");
									text = new String("Configuration Download / Delete");
									outBuffer.append(text);
									outBuffer.append("</i>");
								outBuffer.append("</b>");
outBuffer.append("\t");
							outBuffer.append("</font>");
						outBuffer.append("</td>");
					outBuffer.append("</tr>");
					outBuffer.append("  ");
					outBuffer.append("<tr valign=top>");
outBuffer.append("\t\t\t");
			// A null or empty list gets the same result: a single red message cell in place of the
			// file table and delete form.
			ArrayList list = MCCUtility.getConfigFiles();
			if (list != null && list.size() > 0)
			{
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<td width=50% valign=top>");
		outBuffer.append("\t\t  ");
		outBuffer.append("<table border=0 cellpadding=0 cellspacing=0>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<tr valign=top>");
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<td >");
					outBuffer.append("\t\t\t\t\t");
					outBuffer.append("<font size=3 color=blue >");
						outBuffer.append("<b>");
	text = new String("Configuration files in server");
	outBuffer.append(text);
							outBuffer.append("</b>");
						outBuffer.append("</font>");
				outBuffer.append(" \t\t\t\t");
				outBuffer.append("</td>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<tr>");
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<td >");
					outBuffer.append("\t\t\t\t\t&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;");
					outBuffer.append("<font size=3 >");
						outBuffer.append("<b>");
	outBuffer.append("a. ");
	text = new String("To download, click on the button next to filename/Right click on the button and select Save Target As");
	outBuffer.append(text);
							outBuffer.append("</b>");
					outBuffer.append("</font>");
				outBuffer.append(" \t\t\t\t\t");
					outBuffer.append("<br>");
					outBuffer.append("\t\t\t\t\t&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;");
					outBuffer.append("<font size=3 >");
						outBuffer.append("<b>");
	outBuffer.append("b. ");
	text = new String("To delete, select file and click Delete button");
	outBuffer.append(text);
							outBuffer.append("</b>");
					outBuffer.append("</font>");
				outBuffer.append(" \t\t\t\t");
				outBuffer.append("</td>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<tr>");
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<td>");
					outBuffer.append("\t\t\t\t\t&#160;\t\t\t\t");
				outBuffer.append("</td>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</tr>");
				outBuffer.append("\t\t\t\t");
				// The delete form opens inside the inner table and closes after the per-file rows.
				// Its onSubmit passes the form by name to confirmOperation.
				outBuffer.append("<form name=\"delconffiles\" action=");
				text = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("FireOperations.jsp")))));
				outBuffer.append(text);
				outBuffer.append(" method=\"post\" onSubmit=\"return confirmOperation(delconffiles)\">");
				outBuffer.append("\t\t\t\t");
												errorLink = "error.jsp?forward=config.jsp&msg=" + JavaRAID.encode("Delete Configuration file(s) Failed");
									errorLink = response.encodeURL(errorLink);
									errorURL = JavaRAID.encode(errorLink);
										// Each entry is itself a list whose first element is cast
										// to String. An entry that is not an ArrayList, or whose
										// first element is not a String, throws ClassCastException
										// and stops the page part way. An empty entry throws
										// IndexOutOfBoundsException.
										for(int i = 0; i < list.size(); i++)	{
												ArrayList file = (ArrayList) list.get(i);
												//The file name is the first element of the entry
												String strName=(String)file.get(0); 
												String fileNameToDisplay = null;
												 // The display name is the same string as the stored
												 // name, so the label, the checkbox value and the
												 // link show the same text.
												 fileNameToDisplay =  strName; 
								outBuffer.append("\t\t\t\t\t\t");
								outBuffer.append("<tr border=1>");
			outBuffer.append("\t\t\t\t\t\t\t");
									outBuffer.append("<td width=100%>");
outBuffer.append("\t\t\t\t\t\t\t");
											outBuffer.append("<input type=\"checkbox\" NAME=param");
											// Checkbox names are one-based to match
											// confirmOperation's loop. For example, the entry at
											// index 0 becomes param1 and the entry at index 2
											// becomes param3.
											text = new String("".concat(String.valueOf(String.valueOf(new StringBuffer("").append(i+1)))));
											outBuffer.append(text);
											outBuffer.append(" value=\"");
											// The name is escaped because it is placed inside a
											// double-quoted attribute. String.valueOf turns a null
											// name into the text null.
											text = escapeHtml(String.valueOf(strName));
											outBuffer.append(text);
											outBuffer.append("\">");
											outBuffer.append("</input>");
outBuffer.append("\t\t\t\t\t\t\t");
													text = escapeHtml(String.valueOf(fileNameToDisplay));
													outBuffer.append(text);
outBuffer.append("&#160;\t\t\t\t\t\t\t\t");
													// The link target is the bare escaped file name. The
													// browser resolves it relative to this page's URL.
													outBuffer.append("<a href=\"");
													text = escapeHtml(String.valueOf(strName));
													outBuffer.append(text);
													outBuffer.append("\">");
														outBuffer.append("<img border=\"0\" src=\"images/tickerdownload.gif\" alt=\"");
														text = new String("DOWNLOAD");
														outBuffer.append(text);
														outBuffer.append("\">");
														outBuffer.append("</img>");
													outBuffer.append("</a>");
							outBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t");
									outBuffer.append("</td>");
								outBuffer.append("\t\t\t\t\t\t");
								outBuffer.append("</tr>");
								outBuffer.append("\t\t\t\t\t");
												}// end For
								outBuffer.append("\t\t\t\t\t\t\t\t\t");
				outBuffer.append("<center>");
				outBuffer.append("\t\t\t\t\t");
				outBuffer.append("<tr>");
		outBuffer.append("\t\t\t\t\t\t");
				outBuffer.append("<td align=center>");
					outBuffer.append("\t\t\t\t\t");
					outBuffer.append("<br>");
			outBuffer.append("\t\t\t\t\t\t\t");
				// chkAll sits inside the same form, so checkAll's loop over the form's checkboxes
				// also sets this box.
				outBuffer.append("<INPUT Name=\"chkAll\" Value=CheckAll Type=checkbox OnClick=\"checkAll(delconffiles)\">");  
				outBuffer.append("<font color=blue>");
				outBuffer.append(" ");
				outBuffer.append("<b>");
				text = new String("Select All");
				outBuffer.append(text);
				outBuffer.append("</b>");
			outBuffer.append("</font>");
				outBuffer.append("</input>");
			outBuffer.append("\t\t\t\t\t\t\t");
						outBuffer.append("<input type=submit align=center name=Submit value=");
						text = new String("Delete");
						outBuffer.append(text);
						outBuffer.append(">");
						outBuffer.append("</input>");
										outBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t");
		outBuffer.append("</td>");
	outBuffer.append("\t\t\t\t\t");
	outBuffer.append("</tr>");
outBuffer.append("\t\t\t\t");
	outBuffer.append("</center>");
							// This is written after the loop and equals the file count plus one.
							// For example, with 3 files the value is 4, and confirmOperation
							// subtracts one to reach the last checkbox, param3.
							outBuffer.append("\t\t\t\t\t\t\t<input type=\"hidden\" name=\"numFields\" value=");
							text = new String("".concat(String.valueOf(String.valueOf(new StringBuffer("").append(list.size()+1)))));
							outBuffer.append(text);
							outBuffer.append(">");
							outBuffer.append("</input>");
outBuffer.append("\t\t\t\t");
			outBuffer.append("<input type=\"hidden\" name=\"param");
			// The directory field is named param with the file count plus two. For 3 files it is
			// param5, so param4 is never written. The directory comes from the same utility used
			// to check that it exists.
			text = new String("".concat(String.valueOf(String.valueOf(new StringBuffer("").append(list.size()+1+1)))));
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
		text = new String("".concat(String.valueOf(String.valueOf(MCCUtility.getConfigFileDir()))));
			outBuffer.append(text);
			outBuffer.append("\">");
			outBuffer.append("</input>");
outBuffer.append("\t\t\t\t");
	outBuffer.append("<input type=hidden name=\"");
			text = new String("successPage");
			outBuffer.append(text);
			outBuffer.append("\" value=");
			// Reuses the success page built for the store form, so after a delete the user comes
			// back to this page.
			text = new String("".concat(String.valueOf(String.valueOf(JavaRAID.encode(strBuffer.toString())))));
			outBuffer.append(text);
			outBuffer.append(" >");
			outBuffer.append("</input>");
outBuffer.append("\t\t\t\t");
	outBuffer.append("<input type=hidden name=\"");
			text = new String("errorPage");
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
			// errorURL here holds the value rebuilt just above for this form, not the store form's
			// value.
			text = new String("".concat(String.valueOf(String.valueOf(errorURL))));
			outBuffer.append(text);
			outBuffer.append("\" >");
			outBuffer.append("</input>");
outBuffer.append("\t\t\t\t");
	outBuffer.append("<input type=hidden name=\"");
			text = new String("deviceType");
			outBuffer.append(text);
			outBuffer.append("\" value=");
			text = new String("1");
			outBuffer.append(text);
			outBuffer.append(" >");
			outBuffer.append("</input>");
outBuffer.append("\t\t\t\t");
	outBuffer.append("<input type=hidden name=\"");
			text = new String("deviceId");
			outBuffer.append(text);
			outBuffer.append("\" value=");
			text = new String("".concat(String.valueOf(String.valueOf(adp.getID()))));
			outBuffer.append(text);
			outBuffer.append(" >");
			outBuffer.append("</input>");
outBuffer.append("\t\t\t\t");
	outBuffer.append("<input type=hidden name=\"");
			text = new String("deviceOper");
			outBuffer.append(text);
			outBuffer.append("\" value=");
			text = new String("26");
			outBuffer.append(text);
			outBuffer.append(" >");
			outBuffer.append("</input>");
outBuffer.append("\t\t\t");
					outBuffer.append("</form>");
		outBuffer.append("\t\t");
		outBuffer.append("</table>");
				outBuffer.append("</td>");
			}// if (list != null && list.size() > 0)
			else
			{
				// This branch writes the left cell only. The adapter information cell below is
				// written either way, so the row always has two cells.
				outBuffer.append("\t");
					outBuffer.append("<td width=50% valign=top>");
			outBuffer.append("\t\t\t");
				outBuffer.append("<br>");
			outBuffer.append("\t");
			outBuffer.append("<font color=red size=4>");
			text = new String("No Configuration files currently available in the server.");
			outBuffer.append(text);
			outBuffer.append(" ");
			outBuffer.append("</font>");
outBuffer.append("\t");
			outBuffer.append("</td>");
			}
			outBuffer.append("\t\t");
			// The second list is read separately. Its result does not depend on the first list
			// being present.
			ArrayList listAdpInfo = MCCUtility.getAdapterInfoFiles();
			if (listAdpInfo != null && listAdpInfo.size() > 0)
			{
				outBuffer.append("\t");
					outBuffer.append("<td valign=top>");
		outBuffer.append("\t\t  ");
			outBuffer.append("<table border=0 cellpadding=0 cellspacing=0>");
			outBuffer.append("\t\t\t");
				outBuffer.append("<tr>");
				outBuffer.append("\t\t\t\t");
					outBuffer.append("<td colspan=2>");
						outBuffer.append("\t\t\t\t\t");
						outBuffer.append("<font size=3 color=blue>");
							outBuffer.append("<b>");
	text = new String("Adapter Information files in server");
	outBuffer.append(text);
								outBuffer.append("</b>");
							outBuffer.append("</font>");
				outBuffer.append(" \t\t\t\t");
				outBuffer.append("</td>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t\t\t");
				outBuffer.append("<tr>");
				outBuffer.append("\t\t\t\t");
						outBuffer.append("<td colspan=2>");
						outBuffer.append("\t\t\t\t\t&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;");
						outBuffer.append("<font size=3 >");
							outBuffer.append("<b>");
			outBuffer.append("a. ");
			text = new String("To download, click on the button next to filename/Right click on the button and select Save Target As");
			outBuffer.append(text);
			outBuffer.append("</b>");
						outBuffer.append("</font>");
					outBuffer.append(" \t\t\t\t\t");
					outBuffer.append("<br>");
					outBuffer.append("\t\t\t\t\t&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;");
					outBuffer.append("<font size=3 >");
							outBuffer.append("<b>");
			outBuffer.append("b. ");
			text = new String("To delete, select file and click Delete button");
			outBuffer.append(text);
			outBuffer.append("</b>");
					outBuffer.append("</font>");
				outBuffer.append(" \t\t\t\t");
					outBuffer.append("</td>");
				outBuffer.append("\t\t\t");
				outBuffer.append("</tr>");
				outBuffer.append("\t\t\t");
					outBuffer.append("<tr>");
				outBuffer.append("\t");
					outBuffer.append("<td>");
					outBuffer.append("\t\t&#160;\t");
				outBuffer.append("</td>");
			outBuffer.append("</tr>");
			outBuffer.append("\t\t\t\t");
				// Laid out like the configuration file form, but with its own name.
				// confirmOperation and checkAll therefore read this form's numFields and
				// checkboxes, not the other form's.
				outBuffer.append("<form name=\"deladpfiles\" action=");
				text = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("FireOperations.jsp")))));
				outBuffer.append(text);
				outBuffer.append(" method=\"post\" onSubmit=\"return confirmOperation(deladpfiles)\">");
				outBuffer.append("\t\t\t\t");
							// This rebuilds the error link a third time with a message for adapter
							// information files. It is read only by the errorPage field of this
							// form.
							errorLink =  "error.jsp?forward=config.jsp&msg=" + JavaRAID.encode("Delete Adapter Information file(s) Failed");
				errorLink = response.encodeURL(errorLink);
				errorURL = JavaRAID.encode(errorLink);
										// Checkbox numbering restarts at param1 here. This works
										// because the numbers only need to be unique within one
										// form.
										for(int i = 0; i < listAdpInfo.size(); i++)		{
												ArrayList file = (ArrayList) listAdpInfo.get(i);
													
												//The file name is the first element of the entry
												String strName=(String)file.get(0); 
												String fileNameToDisplay = null;
												 fileNameToDisplay =  strName; 
								outBuffer.append("\t\t\t\t\t\t");
								outBuffer.append("<tr border=1>");
			outBuffer.append("\t\t\t\t\t\t\t");
									outBuffer.append("<td width=100%>");
										outBuffer.append("\t\t\t\t\t\t\t\t");
										outBuffer.append("<input type=\"checkbox\" NAME=param");
										text = new String("".concat(String.valueOf(String.valueOf(new StringBuffer("").append(i+1)))));
										outBuffer.append(text);
										outBuffer.append(" value=\"");
										text = escapeHtml(String.valueOf(strName));
										outBuffer.append(text);
										outBuffer.append("\">");
										outBuffer.append("</input>");
									outBuffer.append("\t\t\t\t\t\t\t\t");
												text = escapeHtml(String.valueOf(fileNameToDisplay));
												outBuffer.append(text);
				outBuffer.append("&#160;\t\t\t\t\t\t\t\t");
												outBuffer.append("<a href=\"");
												// Reads the first element again instead of using
												// strName. It is the same object, so the href
												// matches the checkbox value.
												text = escapeHtml(String.valueOf(file.get(0)));
												outBuffer.append(text);
												outBuffer.append("\">");
													outBuffer.append("<img border=\"0\" src=\"images/tickerdownload.gif\" alt=\"");
													text = new String("DOWNLOAD");
													outBuffer.append(text);
													outBuffer.append("\">");
													outBuffer.append("</img>");
												outBuffer.append("</a>");
							outBuffer.append("\t\t\t\t\t\t\t");
									outBuffer.append("</td>");
								outBuffer.append("\t\t\t\t\t\t");
							outBuffer.append("</tr>");
								outBuffer.append("\t\t\t\t\t");
												}//end For
								outBuffer.append("\t\t\t\t\t\t\t\t");
				outBuffer.append("<tr>");
		outBuffer.append("\t\t\t\t\t\t");
				outBuffer.append("<td align=center>");
					outBuffer.append("\t\t\t\t\t");
					outBuffer.append("<br>");
			outBuffer.append("\t\t\t\t\t\t\t");
				outBuffer.append("<INPUT Name=\"chkAll\" Value=CheckAll Type=checkbox OnClick=\"checkAll(deladpfiles)\">");  
				outBuffer.append("<font color=blue>");
				outBuffer.append(" ");
				outBuffer.append("<b>");
				text = new String("Select All");
				outBuffer.append(text);
				outBuffer.append("</b>");
			outBuffer.append("</font>");
				outBuffer.append("</input>");
									outBuffer.append("\t\t\t\t\t\t\t");
			outBuffer.append("<input type=submit align=center name=Submit value=Delete>");
								outBuffer.append("</input>");
								outBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t");
		outBuffer.append("</td>");
	outBuffer.append("\t\t\t\t\t");
	outBuffer.append("</tr>");
								outBuffer.append("\t\t\t\t\t\t\t<input type=\"hidden\" name=\"numFields\" value=");
								// Same formula as the first delete form, applied to this list's
								// size. For example, 2 files give numFields 3.
								text = new String("".concat(String.valueOf(String.valueOf(new StringBuffer("").append(listAdpInfo.size()+1)))));
								outBuffer.append(text);
								outBuffer.append(">");
								outBuffer.append("</input>");
outBuffer.append("\t\t\t\t");
			outBuffer.append("<input type=\"hidden\" name=\"param");
			text = new String("".concat(String.valueOf(String.valueOf(new StringBuffer("").append(listAdpInfo.size()+1+1)))));
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
			// Both delete forms send the same directory, from getConfigFileDir, as their last
			// param field. Here the field is named param with the list size plus two.
			text = new String("".concat(String.valueOf(String.valueOf(MCCUtility.getConfigFileDir()))));
			outBuffer.append(text);
			outBuffer.append("\">");
			outBuffer.append("</input>");
outBuffer.append("\t\t\t\t");
	outBuffer.append("<input type=hidden name=\"");
			text = new String("successPage");
			outBuffer.append(text);
			outBuffer.append("\" value=");
			text = new String("".concat(String.valueOf(String.valueOf(JavaRAID.encode(strBuffer.toString())))));
			outBuffer.append(text);
			outBuffer.append(" >");
			outBuffer.append("</input>");
outBuffer.append("\t\t\t\t");
	outBuffer.append("<input type=hidden name=\"");
			text = new String("errorPage");
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
			text = new String("".concat(String.valueOf(String.valueOf(errorURL))));
			outBuffer.append(text);
			outBuffer.append("\" >");
			outBuffer.append("</input>");
outBuffer.append("\t\t\t\t");
	outBuffer.append("<input type=hidden name=\"");
			text = new String("deviceType");
			outBuffer.append(text);
			outBuffer.append("\" value=");
			text = new String("1");
			outBuffer.append(text);
			outBuffer.append(" >");
			outBuffer.append("</input>");
outBuffer.append("\t\t\t\t");
	outBuffer.append("<input type=hidden name=\"");
			text = new String("deviceId");
			outBuffer.append(text);
			outBuffer.append("\" value=");
			text = new String("".concat(String.valueOf(String.valueOf(adp.getID()))));
			outBuffer.append(text);
			outBuffer.append(" >");
			outBuffer.append("</input>");
outBuffer.append("\t\t\t\t");
	outBuffer.append("<input type=hidden name=\"");
			text = new String("deviceOper");
			outBuffer.append(text);
			outBuffer.append("\" value=");
			text = new String("26");
			outBuffer.append(text);
			outBuffer.append(" >");
			outBuffer.append("</input>");
outBuffer.append("\t\t\t\t");
							outBuffer.append("</form>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</table>");
						outBuffer.append("\t\t");
				outBuffer.append("</td>");
			} //if (listAdpInfo != null && listAdpInfo.size() > 0)
			else
			{
				outBuffer.append("\t\t\t");
				outBuffer.append("<td valign=top>");
			outBuffer.append("\t\t");
				outBuffer.append("<br>");
			outBuffer.append("\t\t");
			outBuffer.append("<font color=red size=4>");
				text = new String("No Adapter Information files currently available in the server.");
				outBuffer.append(text);
				outBuffer.append(" ");
				outBuffer.append("</font>");
outBuffer.append("\t");
				outBuffer.append("</td>");
			}
					// Closes the two-cell row and the outer table that the store-form branch
					// opened.
					outBuffer.append("</tr>");
	outBuffer.append("</table>");
			}// if(MCCUtility.checkIfConfigFileDirExists())
			else
			{
					// A row end is written before the message row here, because this branch skips
					// the store form rows.
					outBuffer.append("</tr>");
					outBuffer.append("<tr>");
outBuffer.append("\t");
						outBuffer.append("<td colspan=2>");
outBuffer.append("\t\t");
			outBuffer.append("<font color=red size=4>");
			text = new String("Configuration files destination directory does not exist.");
			outBuffer.append(text);
			outBuffer.append("</font>");
outBuffer.append("\t\t");
			outBuffer.append("<br>");
outBuffer.append("\t\t");
			outBuffer.append("<font color=red size=4>");
			text = new String("Please set it using Advanced -> Advanced Settings.");
			outBuffer.append(text);
			outBuffer.append("</font>");
outBuffer.append("\t");
						outBuffer.append("</td>");
					outBuffer.append("</tr>");
			outBuffer.append("</table>");
			} // if(!MCCUtility.checkIfConfigFileDirExists())
			// Both branches have closed the table by this point, so only the body and html tags
			// remain.
			outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
}
