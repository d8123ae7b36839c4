/*
 * Renders the firmware-update page for a RAID adapter as one HTML document appended to the
 * caller's buffer, and handles the postbacks that the page's own forms send back to
 * FlashFirmware.jsp. A single AMIService call writes the head first, whose scripts check form
 * input and poll a progress frame, and then asks the page enforcer whether page 6 may be shown.
 * When it may, the method acts on an FTP or uploaded-file submission. It then picks banners, forms
 * and the server's firmware file list from the download, transfer and flash flags of the shared
 * firmware-download object. The javaraid field is reassigned at the start of each call, and text
 * is overwritten before every use.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import DalneFen.Adapter;

import java.util.ArrayList;

import unnamed.JavaRAID;
import unnamed.MCCUtility;

/**
 * Implements the servlet-style interface whose one entry point receives the request, the response
 * and the buffer the page is written into. The response is used here only to reach the JavaRAID
 * object and to pass links through encodeURL; the markup itself goes into outBuffer.
 */
public class FlashFirmware implements AMIServletInterface{
	/**
	 * Holds each user-visible message, URL or number just before it is appended. Every use assigns
	 * it first, so its value between appends carries no meaning.
	 */
	private String text = null;

	/**
	 * Every adapter, page-enforcer and firmware-download lookup below goes through this object, so
	 * it must be assigned before anything else in the method runs.
	 */
	private JavaRAID javaraid;

	/**
	 * Builds the page in fixed order: head scripts, the page-enforcer gate, then the
	 * firmware-directory check. That check leads either to the operation-in-progress notice (an
	 * early return) or to submission handling followed by two independent status decisions. No
	 * value is returned; the caller gets the page through outBuffer.
	 */
	public void AMIService(RALMEFENRequest request,
			RALMEFENResponse response,
			StringBuffer outBuffer){
		javaraid = response.getJavaRAIDObject();
		// The head is written unconditionally, before the enforcer check, so the redirect branch
		// at the end also carries these scripts.
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Flash Firmware");
		outBuffer.append("</TITLE>");
		{
			// This first script must precede the second one, because checkIfBrowserNS461 and
			// checkAll read the global browser object it creates.
			outBuffer.append("<script language=\"javascript\">");
			{
				{
					// The window error handler reloads the current location and returns true, so a
					// script error becomes a page refresh instead of an error report.
					// BrowserDetectLite lowercases the user agent and application name and sets
					// the isNS, isIE, isNetware and isSCOorUW flags by substring tests; the
					// instance is kept in the global browser variable.
					outBuffer.append("window.onerror=myOnError;function myOnError(msg, url, lno) {\tlocation.href=location.href;\treturn true;}/* Browser Detect Lite  v2.1.4 http://www.browserdetect.example/javascript/browser_detect/index.html modified by Alex Sample (alex@NOSPAMmail.example - remove NOSPAM)*/function BrowserDetectLite() {    var ua = navigator.userAgent.toLowerCase();\tvar applicationName =navigator.appName.toLowerCase();\tvers = navigator.appVersion;\tvers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));\tbrowser=navigator.appName + \" \" + vers;\t\tthis.vers =  vers;\t\t/* browser name*/\tthis.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );\tthis.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );\t/*this.isOpera     = (ua.indexOf('opera') != -1);\tthis.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/\tthis.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));\t/*Operating System*/this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);}var browser = new BrowserDetectLite();");
				}

			}

			outBuffer.append("</script>");
		}

		// An Expires value of 0 asks the browser not to reuse a cached copy, so a poll-driven
		// reload shows the current flags rather than an old page.
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		{
			outBuffer.append("<SCRIPT language=\"Javascript\">");
			{
				{
					// The script text is split just before each '<' character, but the pieces join
					// into one continuous script. Here 'for(var i=0;i' and the next piece
					// '<aform.elements.length' form a single loop header, so an edit must keep the
					// joined text valid JavaScript.
					outBuffer.append("\tvar timerIDUploadProgress;\tvar timerIDTransferProgress;\tvar timerIDUploadProgressDefined = 3;\tvar timerIDTransferProgressDefined = 4;function checkIfBrowserNS461() {\t/*In Unixware/SCO systems the default NS browser is of version 4.61.\t  In this browser the color of button is taken from the background color. So, the text \t  is not clearly visisble when the background color is dark.    */\treturn (browser && (browser.isNS==true) && (browser.isSCOorUW));}function checkAll(aform){\t\tvar num = aform.numFields.value;\t\t\t\tvar str ;\t\tvar selected=0;\t\t\t\tfor(var i=0;i");
					// checkAll copies the chkAll state onto every checkbox of the form. On the
					// isNetware branch it writes the inverse and then flips chkAll itself, so both
					// end in the same state. checkIfSelected then reads numFields from form3 as
					// its loop bound.
					outBuffer.append("<aform.elements.length;i++) {\t\t\t\t\t\tif(aform.elements[i].type==\"checkbox\") {\t\t\tif (browser && browser.isNetware){\t\t\t\t\taform.elements[i].checked = !(aform.chkAll.checked);\t\t\t\t}\t\t\t\telse\t\t\t\t{\t\t\t\t\taform.elements[i].checked = aform.chkAll.checked;\t\t\t\t}\t\t\t}\t\t}\t\tif (browser && browser.isNetware)\t\t{\t\t\taform.chkAll.checked=!(aform.chkAll.checked);\t\t}\t}\tfunction checkIfSelected(opn){\t\tvar num = document.form3.numFields.value;\tvar str ;\tvar selected=0;\tfor ( var i = 1 ; i ");
					// The loop builds the names param1..paramN and evaluates each one's checked
					// flag, breaking at the first checked box. If none is checked it alerts and
					// returns false, which stops the submit.
					outBuffer.append("<= num ; i ++){\t\tstr = \"document.form3.param\"+i+\".checked\";\t\tif(eval(str) == true)\t\t{\t\t\tselected = 1;\t\t\tbreak;\t\t}\t}\tif(selected == 0)\t{\t\talert(\"");
					text = new String("Please select a File");
					outBuffer.append(text);
					// For opn 1, the loop variable i still holds the index of the first checked
					// box, and the confirm text below uses it.
					outBuffer.append("\");\t\treturn false;\t}\tif(opn==1)\t{\t\t");
					{
						// Falls back to an empty version string when there is no HTML adapter or
						// it has no adapter object. The version is trimmed and inserted between
						// single quotes in the generated confirm text.
						Adapter adp = (javaraid.getHTMLAdapter() != null) ? javaraid.getHTMLAdapter().getAdapter() : null;
						String strFWVersion = (adp != null) ? adp.getFWVersion() : "";
						strFWVersion = strFWVersion.trim();
						outBuffer.append("\t\tinput = eval(\"document.form3.val\"+i+\".value\");\t\treturn confirm(\"");
						text = new String("Current Firmware version");
						outBuffer.append(text);
						outBuffer.append("\"+\" : \"+'");
						text = new String(strFWVersion);
						outBuffer.append(text);
						// The doubled backslashes in Java produce \r\n inside the JavaScript
						// string, so the dialog shows a blank line between the current and the new
						// version.
						outBuffer.append("'+\"\\r\\n\\r\\n\"+\"");
						text = new String("Update with Firmware version");
						outBuffer.append(text);
						// For opn 2 the delete confirm decides the submit. Any other opn value
						// falls through to return false, which blocks submission.
						outBuffer.append("\"+\" : \"+input+\" ?\");\t}\tif(opn==2)\t{\t\tif(confirm('");
						text = new String("Are you sure to Delete selected file(s) ?");
						outBuffer.append(text);
						// confirmOperation repeats the selection scan on whichever form is passed
						// in. With nothing selected, it shows a delete or a load message chosen by
						// opn.
						outBuffer.append("'))\t\t{\t\t\treturn true;\t\t}\t\telse\t\t{\t\t\treturn false;\t\t}\t}\treturn false;}function confirmOperation(aform,opn)\t{\t\tvar num = aform.numFields.value;\t\tvar str ;\t\tvar selected=0;\t\tfor ( var i = 1 ; i ");
						outBuffer.append("<= num ; i ++){\t\t\tstr = \"aform.param\"+i+\".checked\";\t\t\t\t\t\tif(eval(str) == true)\t\t\t{\t\t\t\tselected = 1;\t\t\t\tbreak;\t\t\t}\t\t}\t\tif(selected == 0)\t\t{\t\t\tif(opn==2)\t\t\t\talert(\"");
						text = new String("Please select file(s) and then Click Delete");
						outBuffer.append(text);
						outBuffer.append("\");\t\t\telse\t\t\t\talert(\"");
						text = new String("Please select a file and then Click Load");
						outBuffer.append(text);
						outBuffer.append("\");\t\t\treturn false;\t\t}\t\telse\t\t{\t\t\tif(opn==2)\t\t\t{\t\t\t\tif(confirm('");
						text = new String("Are you sure to Delete selected file(s) ?");
						outBuffer.append(text);
						outBuffer.append("'))\t\t\t\t\treturn true;\t\t\t\telse\t\t\t\t\treturn false;\t\t\t}\t\t\telse\t\t\t{\t\t\t\tif(confirm(\"");
						// For an opn other than 2, the user is asked to confirm overwriting the
						// adapter configuration from the chosen file. The \r\n escapes split the
						// dialog into two lines.
						text = new String("This operation will overwrite the current Adapter Configuration from the selected File.\\r\\nProceed ?");
						outBuffer.append(text);
						// checkInput guards the multipart form. An empty bin_file value is
						// rejected first, before any extension parsing.
						outBuffer.append("\"))\t\t\t\t\treturn true;\t\t\t\telse\t\t\t\t\treturn false;\t\t\t}\t\t}\t\treturn true;}\t\tfunction checkInput(){\t\tif(document.formMultipart.bin_file.value==\"\")\t{\t\talert(\"");
						text = new String("Please enter a file name with .rom extension ");
						outBuffer.append(text);
						// A name without any period has no extension and is rejected with the same
						// message as an empty name.
						outBuffer.append("\");\t\treturn false;\t}\t\tvar lastPeriodPosition = document.formMultipart.bin_file.value.lastIndexOf( \".\" );\tif(lastPeriodPosition==-1)\t{\t\talert(\"");
						text = new String("Please enter a file name with .rom extension ");
						outBuffer.append(text);
						// The text after the last period is lowercased and compared with "rom".
						// For "FW.v2.ROM" the last period is at index 5, the substring is "ROM",
						// and it is accepted; "fw.rom.bak" yields "bak" and is rejected.
						outBuffer.append("\");\t\treturn false;\t}\tvar actualExtension = document.formMultipart.bin_file.value.substr( ( lastPeriodPosition + 1 ) );\tif(actualExtension.toLowerCase()!=\"");
						text = new String("rom");
						outBuffer.append(text);
						outBuffer.append("\")\t{\t\talert(\"");
						text = new String("Please enter a file name with .rom extension ");
						outBuffer.append(text);
						// After validation, the statusImg image is swapped for the processing
						// animation unless checkIfBrowserNS461 reports the old browser. The
						// textval span's text node is then replaced, with each step guarded
						// because the span or its child may be absent.
						outBuffer.append("\");\t\treturn false;\t}\tif(!checkIfBrowserNS461())\t{\t\tdocument.images[\"statusImg\"].src = \"images/processing.gif\";\t}\tif(document.getElementById(\"textval\"))\t{\t\t\t\tif(document.getElementById(\"textval\").firstChild)\t\t{\t\t\t\t\t\tif(document.getElementById(\"textval\").firstChild.nodeValue)\t\t\t{\t\t\t\t\t\t\t\tdocument.getElementById(\"textval\").firstChild.nodeValue = \"");
						text = new String("Please wait ....");
						outBuffer.append(text);
						outBuffer.append("\";\t\t\t\t\t\t\t}\t\t}\t}\treturn true;}function setIntUpload(){\ttimerIDUploadProgress = setInterval( \"getUploadProgress()\" , 5000 );}function disablet(){/*\tdisabletTrf();\tdisabletUpload();*/}function disabletTrf(){/*    if (browser.isNetware)\t{\t\tif(timerIDTransferProgressDefined)\t\t{\t\t\tclearInterval(timerIDTransferProgress);\t\t}\t}*/}function disabletUpload(){/*    if (browser.isNetware)\t{\t\tif(timerIDUploadProgressDefined)\t\t{\t\t\tclearInterval(timerIDUploadProgress);\t\t}\t}*/}var Img = new Image();Img.src = \"images/upload.gif\";function buildURL(){ var url = \"ftp://\" + document.form2.UserId.value + \":\" + document.form2.Password.value +            \"@\" + document.form2.URL.value + \"/\" + document.form2.fileName.value ;  if (document.form2.fileName.value == \"\"){    alert(\"");
						text = new String("Please enter a valid file name");
						outBuffer.append(text);
						// An empty fileName is rejected before the composed string is written back
						// into the URL field. The server therefore reads the composed string as
						// the URL parameter, not the text that was typed.
						outBuffer.append("\");    return false;  }\tdocument.form2.URL.value = url;\treturn true;}function showUploadStatus(){  document.images[\"uploadImg\"].src = Img.src;}function getTransferProgress(){  parent.GET_DOWNLOAD.location.href = '");
						// getTransferProgress loads UploadProgress.jsp in flash mode into the
						// parent's GET_DOWNLOAD frame, then reads form1 from whatever document
						// that frame holds at that moment. It returns early whenever a field is
						// missing and tries again on the next tick.
						text = new String("" + response.encodeURL("UploadProgress.jsp?mode=flash"));
						outBuffer.append(text);
						// Both flags "true" reloads this page with findFlashStatus=true. Transfer
						// finished with flash not finished reloads with findFlashStatus=false.
						// Both "false" goes on to the progress-digit handling below.
						outBuffer.append("';  if (!parent.GET_DOWNLOAD.document.form1) return;  if (!parent.GET_DOWNLOAD.document.form1.transferFinish) return;  if (!parent.GET_DOWNLOAD.document.form1.flashFinish) return;  var transferFinish = parent.GET_DOWNLOAD.document.form1.transferFinish.value;  var flashFinish = parent.GET_DOWNLOAD.document.form1.flashFinish.value;  if ( transferFinish == \"true\" && flashFinish == \"true\"){      document.location = '");
						text = new String("" + response.encodeURL("FlashFirmware.jsp?findFlashStatus=true"));
						outBuffer.append(text);
						outBuffer.append("';  }  else if ( transferFinish == \"true\" && flashFinish == \"false\" ){      document.location = '");
						text = new String("" + response.encodeURL("FlashFirmware.jsp?findFlashStatus=false"));
						outBuffer.append(text);
						outBuffer.append("';  }  else if ( transferFinish == \"false\" && flashFinish == \"false\"){      if ( !parent.GET_DOWNLOAD.document.form1.downProg ) return;      var downLoadProg = parent.GET_DOWNLOAD.document.form1.downProg.value;\t  if(downLoadProg");
						outBuffer.append("<100000)\t/*stop displaying download progress*/\t  {\t\treturn;\t  }      var imgName;      if ( downLoadProg ");
						outBuffer.append("< 10 ){        imgName = \"images/image\" + downLoadProg + \".gif\";        document.images[\"digit1\"].src = imgName;      }      else if (downLoadProg ");
						outBuffer.append("< 100 ){        var digit2 = Math.floor( downLoadProg / 10 );        var digit1 = downLoadProg - ( digit2 * 10 );        imgName = \"images/image\" + digit1 + \".gif\";        document.images[\"digit1\"].src = imgName;        imgName = \"images/image\" + digit2 + \".gif\";        document.images[\"digit2\"].src = imgName;      }      else if ( downLoadProg ");
						outBuffer.append("< 1000 ) {        var digit3 = Math.floor( downLoadProg / 100 );        var digit2 = Math.floor((downLoadProg - (digit3 * 100))/10);        var digit1 = (downLoadProg - (digit3 * 100) - (digit2 * 10 ));        imgName = \"images/image\" + digit1 + \".gif\";        document.images[\"digit1\"].src = imgName;        imgName = \"images/image\" + digit2 + \".gif\";        document.images[\"digit2\"].src = imgName;        imgName = \"images/image\" + digit3 + \".gif\";        document.images[\"digit3\"].src = imgName;      }      else if ( downLoadProg ");
						outBuffer.append("< 10000 ) {        var digit4 = Math.floor( downLoadProg / 1000 );        var digit3 = Math.floor((downLoadProg - digit4 * 1000 )/100);        var digit2 = Math.floor((downLoadProg - digit4 * 1000 - digit3*100)/10);        var digit1 = (downLoadProg - ( digit4 * 1000 ) - ( digit3 * 100 ) - (digit2 * 10 ));        imgName = \"images/image\" + digit1 + \".gif\";        document.images[\"digit1\"].src = imgName;        imgName = \"images/image\" + digit2 + \".gif\";        document.images[\"digit2\"].src = imgName;        imgName = \"images/image\" + digit3 + \".gif\";        document.images[\"digit3\"].src = imgName;        imgName = \"images/image\" + digit4 + \".gif\";        document.images[\"digit4\"].src = imgName;      }  }}function getUploadProgress(){  parent.GET_DOWNLOAD.location.href = '");
						text = new String("" + response.encodeURL("UploadProgress.jsp?mode=ftp"));
						outBuffer.append(text);
						outBuffer.append("';  if (!parent.GET_DOWNLOAD.document.form1) return;  if (!parent.GET_DOWNLOAD.document.form1.finish ) return;  var finish = parent.GET_DOWNLOAD.document.form1.finish.value;  if ( finish == \"true\" )  {      document.location = '");
						text = new String("" + response.encodeURL("FlashFirmware.jsp?checkStatus=true"));
						outBuffer.append(text);
						outBuffer.append("';  }  else if ( finish == \"false\"){      if ( !parent.GET_DOWNLOAD.document.form1.downProg ) return;      var downLoadProg = parent.GET_DOWNLOAD.document.form1.downProg.value;\t\t      var imgName;\t\t\tif(downLoadProg");
						outBuffer.append("<100000)\t/*stop displaying download progress*/\t  {\t\treturn;\t  }      if ( downLoadProg ");
						outBuffer.append("< 10 ){        imgName = \"images/image\" + downLoadProg + \".gif\";        document.images[\"digit1\"].src = imgName;      }      else if (downLoadProg ");
						outBuffer.append("< 100 ){        var digit2 = Math.floor( downLoadProg / 10 );        var digit1 = downLoadProg - ( digit2 * 10 );        imgName = \"images/image\" + digit1 + \".gif\";        document.images[\"digit1\"].src = imgName;        imgName = \"images/image\" + digit2 + \".gif\";        document.images[\"digit2\"].src = imgName;      }      else if ( downLoadProg ");
						outBuffer.append("< 1000 ) {        var digit3 = Math.floor( downLoadProg / 100 );        var digit2 = Math.floor((downLoadProg - (digit3 * 100))/10);        var digit1 = (downLoadProg - (digit3 * 100) - (digit2*10));        imgName = \"images/image\" + digit1 + \".gif\";        document.images[\"digit1\"].src = imgName;        imgName = \"images/image\" + digit2 + \".gif\";        document.images[\"digit2\"].src = imgName;        imgName = \"images/image\" + digit3 + \".gif\";        document.images[\"digit3\"].src = imgName;      }      else if ( downLoadProg ");
						outBuffer.append("< 10000 ) {        var digit4 = Math.floor( downLoadProg / 1000 );        var digit3 = Math.floor((downLoadProg - digit4 * 1000 )/100);        var digit2 = Math.floor((downLoadProg - (digit4 * 1000) - (digit3 * 100)) / 10);        var digit1 = (downLoadProg - (digit4 * 1000) - (digit3 * 100) - (digit2 * 10) );        imgName = \"images/image\" + digit1 + \".gif\";        document.images[\"digit1\"].src = imgName;        imgName = \"images/image\" + digit2 + \".gif\";        document.images[\"digit2\"].src = imgName;        imgName = \"images/image\" + digit3 + \".gif\";        document.images[\"digit3\"].src = imgName;        imgName = \"images/image\" + digit4 + \".gif\";        document.images[\"digit4\"].src = imgName;      }  }}");
					}
				}

			}

			outBuffer.append("</SCRIPT>");
		}

		outBuffer.append("</HEAD>");
		{
			// Page number 6 is passed to both enforcer checks. setCurrentPage records it only
			// after both pass; otherwise the redirect branch at the end runs.
			javaraid.getPageEnforcer();
			int currentPage = 6;
			if (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
					&& javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)){
				javaraid.getPageEnforcer().setCurrentPage(currentPage);
				outBuffer.append("<body bgcolor=");
				// The background colour is looked up by OEM ID, so that ID must be a valid index
				// into ALL_PAGES_BG_COLOR. The same lookup repeats for each table below.
				text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
				outBuffer.append(text);
				outBuffer.append(">");
				{
					outBuffer.append("<table border=1 cellpadding=0 cellspacing=0 align=center>");
					{
						outBuffer.append("<tr>");
						{
							outBuffer.append("<td align=center bgcolor=\"#28628E\">");
							{
								outBuffer.append("<font color=\"white\" size=4>");
								{
									outBuffer.append("<b>");
									outBuffer.append(" ");
									text = new String("FIRMWARE UPDATE");
									outBuffer.append(text);
									outBuffer.append(" ");
									outBuffer.append("</b>");
								}

								outBuffer.append(" ");
								outBuffer.append("</font>");
							}

							outBuffer.append("</td>");
						}

						outBuffer.append("</tr>");
					}

					outBuffer.append("</table>");
				}

				outBuffer.append("<br>");
				{
					// Everything from here to the matching else depends on the firmware file
					// directory existing. Without it the page shows only the two-line directory
					// notice.
					if(MCCUtility.checkIfFirmwareFileDirExists()){
						Adapter adapter = javaraid.getHTMLAdapter().getAdapter();
						// Any running PD or LD operation blocks the update page. A null adapter
						// skips this test and continues to the forms.
						if(adapter != null && (adapter.anyPDOperation() || adapter.anyLDOperation()))
						{
							// This early return skips the closing tags written at the end of the
							// method, so it emits its own closing body and html tags.
							outBuffer.append("\t\t\t\t");
							outBuffer.append("<br>");
							outBuffer.append("\t\t\t\t");
							outBuffer.append("<font color=red size=4>");
							text = new String("Some operation(s) is in progress.");
							outBuffer.append(text);
							outBuffer.append("</font>");
							outBuffer.append("\t\t\t\t");
							outBuffer.append("<br>");
							outBuffer.append("\t\t\t\t");
							outBuffer.append("<font color=red size=4>");
							text = new String("Cannot update Firmware at this time.");
							outBuffer.append(text);
							outBuffer.append("</font>");
							outBuffer.append("\t\t\t\t");
							outBuffer.append("</body>");
							outBuffer.append("\t\t\t\t");
							outBuffer.append("</html>");
							outBuffer.append("\t\t\t");
							return ;
						}

						// Only the exact string "true" in fromURL, sent by the hidden field of
						// form2, selects the FTP download.
						String fromUrl = request.getParameter("fromURL");
						if(fromUrl!=null && fromUrl.equals("true")){
							String urlStr = request.getParameter("URL");
							String fileName = request.getParameter("fileName");
							String userID = request.getParameter("UserId");
							String password = request.getParameter("Password");
							// The four request values are passed in the order URL, user, password,
							// file name. A false result adds an alert script, and the page then
							// continues to the status checks below.
							boolean status = javaraid.getOperationsManager().getFirmwareDownload().getFileFromURL(urlStr, userID, password, fileName);
							if (!status){
								{
									outBuffer.append("        ");
									outBuffer.append("<SCRIPT language=\"Javascript\">");
									{
										outBuffer.append("            alert(\"");
										text = new String("FTP Download Failed");
										outBuffer.append(text);
										outBuffer.append("\");        ");
									}

									outBuffer.append("</SCRIPT>");
								}

							}

						}else{
							// The uploaded-file branch is considered only when fromURL is not
							// "true". Its hidden fromMultiPart field comes from formMultipart.
							String fromMultiPart = request.getParameter("fromMultiPart");
							if(fromMultiPart!=null && fromMultiPart.equals("true")){
								request.getParameter("bin_file");
								String fileName = request.getParameter("fileName");
								String tempfileName = request.getParameter("tempFileName");
								// The returned code selects the alert. 0 writes nothing, -3 and -2
								// have their own messages, and every other value, for example 1 or
								// -1, falls to the generic upload-failure alert.
								int status =  javaraid.getOperationsManager().getFirmwareDownload().renameTempFile(fileName,tempfileName);
								switch (status)
								{
								case -3:
								{
									outBuffer.append("\t\t\t\t\t");
									outBuffer.append("<SCRIPT language=\"Javascript\">");
									{
										outBuffer.append("\t\t\t\t\t\talert(\"");
										text = new String("SVR_HOME variable not found.");
										outBuffer.append(text);
										outBuffer.append("\");\t\t\t\t\t");
									}

									outBuffer.append("</SCRIPT>");
									outBuffer.append("\t\t\t\t\t");
									break;
								}

								case -2:
								{
									outBuffer.append("\t\t\t\t\t");
									outBuffer.append("<SCRIPT language=\"Javascript\">");
									{
										outBuffer.append("\t\t\t\t\t\talert(\"");
										// The escaped \n becomes a line break inside the
										// JavaScript alert text.
										text = new String("Firmware files destination directory does not exist.\\nPlease set it using Advanced -> Advanced Settings.");
										outBuffer.append(text);
										outBuffer.append("\");\t\t\t\t\t");
									}

									outBuffer.append("</SCRIPT>");
									outBuffer.append("\t\t\t\t");
									break;
								}

								case 0:
									/* No message to display */
									break;
								default: {
									outBuffer.append("\t\t\t\t");
									outBuffer.append("<SCRIPT language=\"Javascript\">");
									{
										outBuffer.append("\t\t\t\t\talert(\"");
										text = new String("Could not upload file to server");
										outBuffer.append(text);
										outBuffer.append("\");\t\t\t\t");
									}

									outBuffer.append("</SCRIPT>");
									outBuffer.append("\t");
								}

								}

							}

						}

						// The flags are read after the submission handling above, so they reflect
						// a download that this same request may have started.
						String checkStatus = request.getParameter("checkStatus");
						String flashStatusStr = request.getParameter("findFlashStatus");
						boolean downLoadDone = javaraid.getOperationsManager().getFirmwareDownload().isdownLoadDone();
						boolean flashDone = javaraid.getOperationsManager().getFirmwareDownload().isFlashDone();
						outBuffer.append("<br>");
						long downLoadProgress = -1;
						// The two status decisions are independent. Download not done with flash
						// not done shows this banner and also the flashing banner below. Download
						// done with flash not done shows only the flashing banner. Both done shows
						// the forms and the file list.
						if((!downLoadDone)){
							outBuffer.append("<SCRIPT language=\"javascript\">");
							{
								// Starts FTP polling, so the page reloads itself with
								// checkStatus=true once the progress frame reports finish.
								outBuffer.append("setIntUpload();");
							}

							outBuffer.append("</SCRIPT>");
							outBuffer.append("<table width=100% border=1 cellpadding=0 cellspacing=0 bgcolor=");
							text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
							outBuffer.append(text);
							outBuffer.append(">");
							{
								outBuffer.append("<tr>");
								{
									outBuffer.append("<td align=\"center\">");
									{
										outBuffer.append("<Font color=\"blue\" size=4>");
										{
											outBuffer.append(" File is being downloaded from FTP... &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
											outBuffer.append("<img name=\"processing\" src=\"images/processing.gif\">");
											{
												outBuffer.append("&nbsp;&nbsp;");
												outBuffer.append("<font color=\"#800000\">");
												{
													outBuffer.append(" ");
													text = new String("Please wait ....");
													outBuffer.append(text);
													outBuffer.append("</font>");
												}

												outBuffer.append("</img>");
											}

											outBuffer.append("</font>");
										}

									}

									outBuffer.append("</td>");
								}

								outBuffer.append("</tr>");
							}

							outBuffer.append("</table>");
						}
						else if(flashDone && downLoadDone ){
							// checkStatus=true normally arrives from the getUploadProgress
							// redirect after an FTP download finishes.
							if(checkStatus!=null && checkStatus.equals("true")){
								downLoadProgress = javaraid.getOperationsManager().getFirmwareDownload().getDownloadProgress();
								// A non-negative progress value counts as success. For negative
								// values, -3 and -2 map to specific alerts, and any other value,
								// such as -1 or -5, gives the generic FTP failure alert.
								if(downLoadProgress>=0){
									{
										outBuffer.append("     ");
										outBuffer.append("<SCRIPT language=\"Javascript\">");
										{
											outBuffer.append("      \t  alert(\"");
											text = new String("Successfully Downloaded from FTP");
											outBuffer.append(text);
											outBuffer.append("\");    ");
										}

										outBuffer.append("</SCRIPT>");
										outBuffer.append(" ");
									}

								}else{
									// The long is narrowed to int only to switch on it. The codes
									// tested are small negative numbers that survive the cast
									// unchanged.
									switch ((int)downLoadProgress){
									case -3:
									{
										outBuffer.append("\t\t\t\t");
										outBuffer.append("<SCRIPT language=\"Javascript\">");
										{
											outBuffer.append("\t\t\t\t\talert(\"");
											text = new String("SVR_HOME variable not found.");
											outBuffer.append(text);
											outBuffer.append("\");\t\t\t\t");
										}

										outBuffer.append("</SCRIPT>");
										break;
									}

									case -2:
									{
										outBuffer.append("\t\t\t\t");
										outBuffer.append("<SCRIPT language=\"Javascript\">");
										{
											outBuffer.append("\t\t\t\t\talert(\"");
											text = new String("Firmware files destination directory does not exist.\\nPlease set it using Advanced -> Advanced Settings.");
											outBuffer.append(text);
											outBuffer.append("\");\t\t\t\t");
										}

										outBuffer.append("</SCRIPT>");
										outBuffer.append("\t\t\t");
										break;
									}

									default: {
										outBuffer.append("\t\t\t\t");
										outBuffer.append("<SCRIPT language=\"Javascript\">");
										{
											outBuffer.append("\t\t\t\t\talert(\"");
											text = new String("FTP Download Failed");
											outBuffer.append(text);
											outBuffer.append("\");\t\t\t\t");
										}

										outBuffer.append("</SCRIPT>");
										outBuffer.append("\t\t\t");
									}

									}

									outBuffer.append("  ");
								}

							}

							outBuffer.append("<table width=100% border=1 cellpadding=0 cellspacing=0 bgcolor=");
							text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
							outBuffer.append(text);
							outBuffer.append(">");
							{
								outBuffer.append("<tr>");
								{
									outBuffer.append("<td align=\"center\">");
									{
										outBuffer.append("<br>");
										{
											// form2 posts back to this page through buildURL. If
											// that returns false, for an empty file name, nothing
											// is sent.
											outBuffer.append("<form name=\"form2\" METHOD=\"post\" action=");
											text = new String("" + response.encodeURL("FlashFirmware.jsp"));
											outBuffer.append(text);
											outBuffer.append(" onsubmit=\"return buildURL()\">");
											{
												outBuffer.append("<table border=0 align=center>");
												{
													outBuffer.append("<tr align=center>");
													{
														outBuffer.append("\t");
														outBuffer.append("<td colspan=2>");
														{
															outBuffer.append("\t\t");
															outBuffer.append("<font color=\"blue\">");
															{
																outBuffer.append("<b>");
																text = new String("Download from a ftp site");
																outBuffer.append(text);
																outBuffer.append("</b>");
															}

															outBuffer.append("</font>");
														}

														outBuffer.append("\t");
														outBuffer.append("</td>");
													}

													outBuffer.append("</tr>");
													outBuffer.append("<tr>");
													{
														outBuffer.append("<td align=left nowrap>");
														{
															outBuffer.append("<font color=\"black\">");
															{
																outBuffer.append("<b>");
																text = new String("URL of Firmware File");
																outBuffer.append(text);
																outBuffer.append(" : ");
																outBuffer.append("</b>");
															}

															outBuffer.append("</font>");
															outBuffer.append(" ");
															outBuffer.append("<font color=\"blue\">");
															{
																outBuffer.append("<b>");
																outBuffer.append(" ftp:// ");
																outBuffer.append("</b>");
															}

															outBuffer.append("</font>");
														}

														outBuffer.append(" ");
														outBuffer.append("</td>");
														outBuffer.append("<td align=left>");
														{
															outBuffer.append("<input type=text name=\"URL\" size=25 value=\"\" >");
														}

														outBuffer.append(" ");
														outBuffer.append("</td>");
														outBuffer.append(" ");
													}

													outBuffer.append("</tr>");
													outBuffer.append("<tr>");
													{
														outBuffer.append("<td align=right>");
														{
															outBuffer.append("<font color=\"black\">");
															{
																outBuffer.append("<b>");
																outBuffer.append(" ");
																text = new String("File Name");
																outBuffer.append(text);
																outBuffer.append(" : ");
																outBuffer.append("</b>");
															}

															outBuffer.append("</font>");
														}

														outBuffer.append("</td>");
														outBuffer.append("<td align=left>");
														{
															outBuffer.append("<input type=text name=\"fileName\" size=25 value=\"\" >");
														}

														outBuffer.append(" ");
														outBuffer.append("</td>");
														outBuffer.append(" ");
													}

													outBuffer.append("</tr>");
													outBuffer.append("<tr>");
													{
														outBuffer.append("<td align=right>");
														{
															outBuffer.append("<font color=\"black\">");
															{
																outBuffer.append("<b>");
																outBuffer.append(" ");
																text = new String("User ID");
																outBuffer.append(text);
																outBuffer.append(" : ");
																outBuffer.append("</b>");
															}

															outBuffer.append("</font>");
														}

														outBuffer.append(" ");
														outBuffer.append("</td>");
														outBuffer.append("<td align=left>");
														{
															outBuffer.append("<input type=text name=\"UserId\" size=25 value=\"\" >");
														}

														outBuffer.append(" ");
														outBuffer.append("</td>");
														outBuffer.append(" ");
													}

													outBuffer.append("</tr>");
													outBuffer.append("<tr>");
													{
														outBuffer.append("<td align=right>");
														{
															outBuffer.append("<font color=\"black\">");
															{
																outBuffer.append("<b>");
																outBuffer.append(" ");
																text = new String("Password");
																outBuffer.append(text);
																outBuffer.append(" : ");
																outBuffer.append("</b>");
															}

															outBuffer.append("</font>");
														}

														outBuffer.append(" ");
														outBuffer.append("</td>");
														outBuffer.append("<td align=left>");
														{
															outBuffer.append("<input type=password name=\"Password\" size=25 value=\"\" >");
															outBuffer.append("<input type=\"hidden\" name=\"fromURL\" value=\"true\">");
															{
																outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random2\" VALUE=\"");
																text = new String("" + JavaRAID.getNextRandom());
																outBuffer.append(text);
																outBuffer.append("\" >");
															}

														}

														outBuffer.append("</td>");
														outBuffer.append(" ");
													}

													outBuffer.append("</tr>");
													outBuffer.append(" ");
													outBuffer.append("<tr align=\"right\">");
													{
														outBuffer.append("<td >");
														{
															outBuffer.append("<br/>");
														}

														outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"");
														text = new String("Submit");
														outBuffer.append(text);
														outBuffer.append("\" VALUE=\"");
														text = new String("Update");
														outBuffer.append(text);
														outBuffer.append("\" >");
													}

													outBuffer.append("</td>");
												}

												outBuffer.append("</tr>");
											}

											outBuffer.append("</table>");
										}

										outBuffer.append("</form>");
									}

									outBuffer.append("</td>");
									{
										outBuffer.append("<td valign=top>");
										{
											outBuffer.append("<br/>");
											{
												outBuffer.append("\t");
												outBuffer.append("<FORM name=\"formMultipart\" METHOD=post ACTION=");
												text = new String("" + response.encodeURL("FlashFirmware.jsp"));
												outBuffer.append(text);
												outBuffer.append(" ENCTYPE=\"multipart/form-data\" onsubmit=\"return checkInput()\">");
												{
													outBuffer.append("\t");
													outBuffer.append("<table border=0 align=left>");
													{
														outBuffer.append("\t\t");
														outBuffer.append("<tr>");
														{
															outBuffer.append("\t\t\t");
															outBuffer.append("<td colspan=2>");
															{
																outBuffer.append("\t\t\t\t");
																outBuffer.append("<font color=\"blue\">");
																{
																	outBuffer.append("<b>");
																	text = new String("Enter file name");
																	outBuffer.append(text);
																	outBuffer.append(" ");
																	outBuffer.append("</b>");
																}

																outBuffer.append("</font>");
															}

															outBuffer.append("\t\t\t");
															outBuffer.append("</td>");
														}

														outBuffer.append("\t\t");
														outBuffer.append("</tr>");
														outBuffer.append("\t\t");
														outBuffer.append("<tr>");
														{
															outBuffer.append("\t\t  ");
															outBuffer.append("<td colspan=2>");
															{
																outBuffer.append("\t\t\t");
																outBuffer.append("<INPUT TYPE=file NAME=\"bin_file\">");
																{
																	outBuffer.append("</input>");
																}

																outBuffer.append("\t\t\t");
																{
																	outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random3\" VALUE=\"");
																	text = new String("" + JavaRAID.getNextRandom());
																	outBuffer.append(text);
																	outBuffer.append("\" >");
																	outBuffer.append("</input>");
																}

																outBuffer.append("\t\t\t");
																outBuffer.append("<input type=\"hidden\" name=\"fromMultiPart\" value=\"true\">");
																{
																	outBuffer.append("</input>");
																}

																outBuffer.append("\t\t\t");
																outBuffer.append("<br/>");
																outBuffer.append("\t\t\t");
																outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"");
																text = new String("Submit");
																outBuffer.append(text);
																outBuffer.append("\" VALUE=\"");
																text = new String("Update");
																outBuffer.append(text);
																outBuffer.append("\" >");
																outBuffer.append("</input>");
															}

															outBuffer.append("\t\t  ");
															outBuffer.append("</td>");
														}

														outBuffer.append("\t\t");
														outBuffer.append("</tr>");
														outBuffer.append("\t\t");
														outBuffer.append("<tr>");
														{
															outBuffer.append("\t\t\t");
															outBuffer.append("<td colspan=2>");
															{
																outBuffer.append("\t\t\t\t");
																// statusImg and the textval span below are the
																// elements that checkInput updates just before this
																// form is submitted.
																outBuffer.append("<img name=\"statusImg\" src=\"images/supportblank.gif\" >");
																{
																	outBuffer.append("\t");
																}

																outBuffer.append("</img>");
															}

															outBuffer.append("\t\t\t");
															outBuffer.append("</td>");
														}

														outBuffer.append("\t\t");
														outBuffer.append("</tr>");
														outBuffer.append("\t\t");
														outBuffer.append("<tr>");
														{
															outBuffer.append("\t\t\t");
															outBuffer.append("<td colspan=2>");
															{
																outBuffer.append("\t\t\t\t\t\t\t\t");
																outBuffer.append("<span id=\"textval\">");
																{
																	outBuffer.append("\t\t\t\t\t&#160; \t\t\t\t");
																}

																outBuffer.append("</span>");
															}

															outBuffer.append("\t\t\t\t\t\t\t");
															outBuffer.append("</td>");
														}

														outBuffer.append("\t\t");
														outBuffer.append("</tr>");
														outBuffer.append("\t\t\t");
														outBuffer.append("</table>");
													}

													outBuffer.append("\t");
													outBuffer.append("</FORM>");
												}

											}

										}

										outBuffer.append("</td>");
									}

								}

								outBuffer.append("</tr>");
								outBuffer.append("<tr>");
								{
									outBuffer.append("\t");
									outBuffer.append("<td colspan=2>");
									{
										outBuffer.append("\t\t");
										outBuffer.append("<font color=red>");
										text = new String("Existing firmware file in the server with the same name as entered file name will be overwritten.");
										outBuffer.append(text);
										outBuffer.append("</font>");
										outBuffer.append("\t\t");
										outBuffer.append("<br>");
										outBuffer.append("\t\t");
										outBuffer.append("<font color=blue>");
										text = new String("List of available file(s) found in server are listed below.");
										outBuffer.append(text);
										outBuffer.append("</font>");
									}

									outBuffer.append("\t");
									outBuffer.append("</td>");
								}

								outBuffer.append("</tr>");
							}

							outBuffer.append("</table>");
						}

						// This second decision reads the same flags as the first. When flash is
						// not done, the flashing banner is added regardless of the download state.
						if((!flashDone)){
							{
								outBuffer.append("      ");
								outBuffer.append("<SCRIPT language=\"javascript\">");
								{
									// Starts transfer polling every 5 seconds. getTransferProgress
									// reloads the page with findFlashStatus once the progress
									// frame reports the transfer finished.
									outBuffer.append("        timerIDTransferProgress = setInterval( \"getTransferProgress()\" , 5000 );      ");
								}

								outBuffer.append("</SCRIPT>");
							}

							outBuffer.append("      ");
							outBuffer.append("<table width=\"100%\" border=1 cellpadding=0 cellspacing=0 align=center bgcolor=");
							text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
							outBuffer.append(text);
							outBuffer.append(">");
							{
								outBuffer.append("      ");
								outBuffer.append("<tr>");
								{
									outBuffer.append("\t\t");
									outBuffer.append("<td align=center>");
									{
										outBuffer.append("\t\t\t");
										outBuffer.append("<Font color=\"red\" size=4>");
										{
											outBuffer.append(" ");
											text = new String("Flashing Firmware, please do not interrupt operation");
											outBuffer.append(text);
											outBuffer.append(" ");
										}

										outBuffer.append("</font>");
										outBuffer.append("\t\t\t");
										{
											outBuffer.append("<br/>");
										}

										outBuffer.append("\t\t\t");
										{
											outBuffer.append("<br/>");
										}

									}

									outBuffer.append("\t\t");
									outBuffer.append("</td>");
									outBuffer.append("\t\t\t  ");
								}

								outBuffer.append("</tr>");
								outBuffer.append("\t  ");
								outBuffer.append("<tr>");
								{
									outBuffer.append("\t        ");
									outBuffer.append("<td align=center>");
									{
										outBuffer.append("      ");
										// While the transfer runs, a single row shows progress.
										// Once isTransferDone is true, that row shows Done, and
										// this branch closes it and opens a new row for the
										// firmware update. The shared closing tags after the if
										// and else close whichever row is open.
										if(!javaraid.getOperationsManager().getFirmwareDownload().isTransferDone()){
											{
												outBuffer.append("        \t\t");
												outBuffer.append("<Font color=\"blue\" size=4>");
												{
													outBuffer.append(" ");
													text = new String("Transfer Firmware to Adapter Memory....");
													outBuffer.append(text);
													outBuffer.append(" \t\t&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
													outBuffer.append("<img name=\"processing\" src=\"images/processing.gif\">");
													{
														outBuffer.append("&nbsp;&nbsp;");
														outBuffer.append("<font color=\"#800000\">");
														{
															outBuffer.append(" ");
															text = new String("Please wait ....");
															outBuffer.append(text);
															outBuffer.append("</font>");
														}

														outBuffer.append("</img>");
													}

													outBuffer.append("</font>");
												}

												outBuffer.append("       ");
											}

										}

										else{
											{
												outBuffer.append("        ");
												outBuffer.append("<Font color=\"blue\" size=4>");
												{
													outBuffer.append(" ");
													text = new String("Transfer Firmware to Adapter Memory....");
													outBuffer.append(text);
													outBuffer.append("<font color=\"#800000\">");
													{
														outBuffer.append(" ");
														text = new String("Done");
														outBuffer.append(text);
														outBuffer.append(" ");
														outBuffer.append("</font>");
													}

													outBuffer.append("</font>");
												}

											}

											outBuffer.append("        ");
											outBuffer.append("</td>");
											outBuffer.append("</tr>");
											outBuffer.append("<tr>");
											{
												outBuffer.append("<td align=center>");
												{
													outBuffer.append("        ");
													outBuffer.append("<Font color=\"blue\" size=4>");
													{
														outBuffer.append(" ");
														text = new String("Update Firmware....");
														outBuffer.append(text);
														outBuffer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
														outBuffer.append("<img name=\"processing\" src=\"images/processing.gif\">");
														{
															outBuffer.append("&nbsp;&nbsp;");
															outBuffer.append("<font color=\"#800000\">");
															{
																text = new String("Please wait ....");
																outBuffer.append(text);
																outBuffer.append(" ");
																outBuffer.append("</font>");
															}

															outBuffer.append("</img>");
														}

														outBuffer.append("</font>");
													}

													outBuffer.append("      ");
												}

											}

										}

										outBuffer.append("      ");
									}

									outBuffer.append("</td>");
									outBuffer.append("      ");
									outBuffer.append("</tr>");
									outBuffer.append("      ");
								}

								outBuffer.append("</table>");
							}

							outBuffer.append(" ");
						}else if(flashDone && downLoadDone){

							// Any non-null findFlashStatus value, "true" or "false", triggers
							// checkFlashStatus. Only -1 counts as failure; any other return value
							// shows the success alert.
							if(flashStatusStr!=null){
								int flashStatus = javaraid.getOperationsManager().getFirmwareDownload().checkFlashStatus();
								if(flashStatus == -1){
									{
										outBuffer.append("    ");
										outBuffer.append("<SCRIPT language=\"Javascript\">");
										{
											outBuffer.append("      alert(\"");
											text = new String("Flash Firmware Failed.");
											outBuffer.append(text);
											outBuffer.append("\");\t  parent.location='");
											text = new String("" + response.encodeURL("Main.jsp"));
											outBuffer.append(text);
											outBuffer.append("'    ");
										}

										outBuffer.append("</SCRIPT>");
									}

								}else{
									{
										outBuffer.append("    ");
										outBuffer.append("<SCRIPT language=\"Javascript\">");
										{
											outBuffer.append("\t\t");
											// iSCSI RAID adapters are told to restart the target
											// instead of the server. Both success messages are
											// followed by the same redirect to Main.jsp.
											if (javaraid.isISCSIRAIDAdapter())
											{
												outBuffer.append("\t\t\talert(\"");
												text = new String("Flash Firmware Success. You must restart the Target for the new Firmware to take effect.");
												outBuffer.append(text);
												outBuffer.append("\");\t\t");
											}

											else
											{
												outBuffer.append("\t\t\talert(\"");
												text = new String("Flash Firmware Success. You must restart the server for the new Firmware to take effect.");
												outBuffer.append(text);
												outBuffer.append("\");\t  ");
											}

											// After the success alert, the parent window is
											// pointed at Main.jsp, the same destination as the
											// failure path.
											outBuffer.append("\t  parent.location='");
											text = new String("" + response.encodeURL("Main.jsp"));
											outBuffer.append(text);
											outBuffer.append("'    ");
										}

										outBuffer.append("</SCRIPT>");
									}

								}

							}

							// Each list element is itself an ArrayList with the file name at index
							// 0 and the version at index 1. An empty or null list leads to the
							// no-files message.
							ArrayList list = javaraid.getOperationsManager().getFirmwareDownload().getFirmwareFiles();
							if(downLoadDone){
								if(list!= null && list.size()>0){
									outBuffer.append("<br/>");
									outBuffer.append("<table border=0 cellpadding=0 cellspacing=0 align=center bgcolor=");
									text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
									outBuffer.append(text);
									outBuffer.append(">");
									{
										outBuffer.append("\t");
										outBuffer.append("<tr bgcolor=\"#28628E\" >");
										{
											outBuffer.append("\t\t\t\t");
											outBuffer.append("<td align=center>");
											{
												outBuffer.append("\t\t\t\t\t");
												outBuffer.append("<font size=4 color=\"white\">");
												{
													outBuffer.append("<b>");
													text = new String("Choose A Firmware File To Update");
													outBuffer.append(text);
													outBuffer.append("</b>");
												}

												outBuffer.append("</font>");
											}

											outBuffer.append("\t\t\t\t");
											outBuffer.append("</td>");
										}

										outBuffer.append("\t");
										outBuffer.append("</tr>");
										outBuffer.append("\t\t\t\t");
										outBuffer.append("<tr>");
										{
											outBuffer.append("\t\t\t");
											outBuffer.append("<td>");
											{
												outBuffer.append("\t\t\t&nbsp;&nbsp;\t\t");
											}

											outBuffer.append("</td>");
										}

										outBuffer.append("\t");
										outBuffer.append("</tr>");
										outBuffer.append("\t");
										outBuffer.append("<tr align=center>");
										{
											outBuffer.append("\t");
											outBuffer.append("<td >");
											{
												outBuffer.append("\t\t");
												// form3 posts the selection to FireOperations.jsp
												// rather than back to this page.
												outBuffer.append("<form name=\"form3\" method=\"post\" action=");
												text = new String("" + response.encodeURL("FireOperations.jsp"));
												outBuffer.append(text);
												outBuffer.append(">");
												{
													outBuffer.append("\t\t\t");
													outBuffer.append("<table border=1 cellpadding=0 cellspacing=0>");
													{
														outBuffer.append("\t\t\t\t\t\t\t\t");
														outBuffer.append("<tr>");
														{
															outBuffer.append("\t\t\t\t\t\t\t");
															outBuffer.append("<th>");
															{
																outBuffer.append("\t\t\t\t\t\t\t&nbsp;\t\t\t\t\t\t");
															}

															outBuffer.append("</th>");
															outBuffer.append("\t\t\t\t\t\t");
															outBuffer.append("<th>");
															{
																outBuffer.append("\t\t\t\t\t\t\t\tFile Name\t\t\t\t\t\t");
															}

															outBuffer.append("</th>");
															outBuffer.append("\t\t\t\t\t\t");
															outBuffer.append("<th>");
															{
																outBuffer.append("\t\t\t\t\t\t\tVersion\t\t\t\t\t\t");
															}

															outBuffer.append("</th>");
														}

														outBuffer.append("\t\t\t\t\t");
														outBuffer.append("</tr>");
														outBuffer.append("\t\t\t\t\t\t\t\t");
														// numFields carries the list size, which
														// checkIfSelected uses as the upper bound of its
														// param1..paramN scan.
														outBuffer.append("<input type=\"hidden\" name=\"numFields\" value=");
														{
															text = new String("" + list.size());
															outBuffer.append(text);
														}

														outBuffer.append(">");
														outBuffer.append("</input>");
														outBuffer.append("\t\t\t\t\t");
														{
															// Checkbox names are 1-based, so the first file
															// becomes param1, and each checkbox value is the
															// file name.
															for(int i=0;i<list.size();i++){
																ArrayList file = (ArrayList) list.get(i);
																{
																	outBuffer.append("\t\t\t\t\t");
																	outBuffer.append("<tr>");
																	{
																		outBuffer.append("\t\t\t\t\t\t");
																		outBuffer.append("<td>");
																		{
																			outBuffer.append("\t\t\t\t\t\t\t&nbsp;");
																			outBuffer.append("<input type=\"checkbox\" NAME=param");
																			{
																				text = new StringBuffer("").append(i+1).toString();
																				outBuffer.append(text);
																			}

																			outBuffer.append(" value=\"");
																			text = new String(""+(file.get(0)));
																			outBuffer.append(text);
																			outBuffer.append("\">");
																			outBuffer.append("</input>");
																		}

																		outBuffer.append("&nbsp;\t\t\t\t\t\t");
																		outBuffer.append("</td>");
																	}

																	outBuffer.append("\t\t\t\t\t\t");
																	outBuffer.append("<td>");
																	{
																		outBuffer.append("\t\t\t\t\t\t\t&nbsp;");
																		outBuffer.append("<font>");
																		{
																			text = new String(""+(file.get(0)));
																			outBuffer.append(text);
																			outBuffer.append("</font>");
																		}

																		outBuffer.append("&nbsp;\t\t\t\t\t\t");
																	}

																	outBuffer.append("</td>");
																}

																{
																	outBuffer.append("\t\t\t\t\t\t");
																	outBuffer.append("<td>");
																	{
																		outBuffer.append("\t\t\t\t\t\t\t&nbsp;");
																		outBuffer.append("<font>");
																		{
																			// The version text passes through Main.escapeHtml
																			// before it is written into the cell.
																			text = Main.escapeHtml(""+(file.get(1)));
																			outBuffer.append(text);
																			outBuffer.append("</font>");
																		}

																		outBuffer.append("&nbsp;\t\t\t\t\t\t");
																	}

																	outBuffer.append("</td>");
																}

																outBuffer.append("\t\t\t\t\t");
																outBuffer.append("</tr>");
																{
																	outBuffer.append("\t\t\t\t\t");
																}

															}

														}

														outBuffer.append("\t\t\t\t\t");
														{
															// The second pass writes hidden val1..valN fields
															// outside the table rows, numbered the same way as
															// the checkboxes. With two files, param1 and val1
															// belong to the first file and param2 and val2 to
															// the second.
															for(int i = 0;i<list.size();i++)
															{
																ArrayList file = (ArrayList) list.get(i);
																// A non-String value at index 1 makes this cast
																// throw a ClassCastException and ends the rendering.
																String strVer = (String)file.get(1);
																{
																	outBuffer.append("\t\t\t\t\t\t");
																	outBuffer.append("<INPUT TYPE=\"hidden\" NAME=val");
																	{
																		text = new StringBuffer("").append(i+1).toString();
																		outBuffer.append(text);
																	}

																	outBuffer.append(" value=\"");
																	text = Main.escapeHtml(""+strVer);
																	outBuffer.append(text);
																	outBuffer.append("\">");
																	outBuffer.append("</input>");
																	{
																		outBuffer.append("\t\t\t\t\t\t\t\t\t\t\t");
																	}

																}

															}

														}

														outBuffer.append("\t\t\t\t\t\t\t\t");
														outBuffer.append("<tr >");
														{
															outBuffer.append("\t\t\t\t");
															outBuffer.append("<td align=center colspan=3>");
															{
																outBuffer.append("\t\t\t\t\t");
																outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"");
																// The fixed deviceType value 10 and deviceOper value
																// 4 are posted with the selection to
																// FireOperations.jsp.
																text = new String("deviceType");
																outBuffer.append(text);
																outBuffer.append("\" VALUE=\"");
																text = new String("10");
																outBuffer.append(text);
																outBuffer.append("\">");
																outBuffer.append("</input>");
																{
																	outBuffer.append("\t\t\t\t\t");
																	outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"");
																	text = new String("deviceOper");
																	outBuffer.append(text);
																	outBuffer.append("\" VALUE=\"");
																	text = new String("4");
																	outBuffer.append(text);
																	outBuffer.append("\" >");
																	outBuffer.append("</input>");
																	{
																		outBuffer.append("\t\t\t\t\t");
																		outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random3\" VALUE=\"");
																		text = new String("" + JavaRAID.getNextRandom());
																		outBuffer.append(text);
																		outBuffer.append("\" >");
																		outBuffer.append("</input>");
																		{
																			outBuffer.append("\t\t\t\t\t");
																			// The message is encoded inside the error link, and
																			// the whole link is then encoded again, so it
																			// travels as the single value of the errorPage
																			// field.
																			String errorLink="error.jsp?forward=config.jsp&msg="+JavaRAID.encode("Flash Firmware Failed.");
																			String errorURL=JavaRAID.encode(errorLink);
																			{
																				outBuffer.append("\t\t\t\t\t");
																				outBuffer.append("<INPUT type=\"hidden\" name=\"");
																				text = new String("errorPage");
																				outBuffer.append(text);
																				outBuffer.append("\" value=\"");
																				text = new String(""+errorURL);
																				outBuffer.append(text);
																				outBuffer.append("\" >");
																				outBuffer.append("</input>");
																			}

																		}

																	}

																}

																outBuffer.append("\t\t\t\t\t&nbsp;");
																// The chkAll checkbox drives checkAll on form3,
																// which sets every file checkbox to its own state.
																outBuffer.append("<INPUT Name=\"chkAll\" Value=CheckAll Type=checkbox OnClick=\"checkAll(form3)\">");
																outBuffer.append("<font color=blue>");
																{
																	outBuffer.append(" ");
																	outBuffer.append("<b>");
																	{
																		outBuffer.append("&nbsp;");
																		text = new String("Select All");
																		outBuffer.append(text);
																		outBuffer.append("&nbsp;");
																	}

																	outBuffer.append("</b>");
																}

																outBuffer.append("</font>");
																outBuffer.append("</input>");
																{
																	outBuffer.append("\t\t\t\t\t");
																	// Delete and Update are both submit buttons named
																	// Submit and differ only by value.
																	// checkIfSelected(2) gates Delete and
																	// checkIfSelected(1) gates Update.
																	outBuffer.append("<input type=submit align=center name=Submit value=");
																	text = new String("Delete");
																	outBuffer.append(text);
																	outBuffer.append(" OnClick=\"return checkIfSelected(2)\">");
																	outBuffer.append("&nbsp;");
																	outBuffer.append("</input>");
																	{
																		outBuffer.append("\t\t\t\t\t");
																		outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"");
																		text = new String("Submit");
																		outBuffer.append(text);
																		outBuffer.append("\" VALUE=\"");
																		text = new String("Update");
																		outBuffer.append(text);
																		outBuffer.append("\" OnClick=\"return checkIfSelected(1)\">");
																		outBuffer.append("&nbsp;");
																		outBuffer.append("</input>");
																	}

																}

															}

															outBuffer.append("\t\t\t\t");
															outBuffer.append("</td>");
														}

														outBuffer.append("\t\t\t");
														outBuffer.append("</tr>");
													}

													outBuffer.append("\t\t");
													outBuffer.append("</table>");
												}

												outBuffer.append("\t\t");
												outBuffer.append("</form>");
											}

											outBuffer.append("\t\t\t");
											outBuffer.append("</td>");
										}

										outBuffer.append("  ");
										outBuffer.append("</tr>");
									}

									outBuffer.append("</table>");
								}else{
									{
										outBuffer.append("\t\t");
										outBuffer.append("<br>");
										outBuffer.append("\t\t");
										outBuffer.append("<font color=red size=4>");
										// Shown when the directory exists but getFirmwareFiles
										// returned null or an empty list.
										text = new String("No firmware files currently available in the server.");
										outBuffer.append(text);
										outBuffer.append("</font>");
									}

									outBuffer.append("</form>");
									outBuffer.append("   ");
								}

							}
						}

					}else{
						{
							outBuffer.append("\t");
							outBuffer.append("<br>");
							outBuffer.append("\t");
							outBuffer.append("<font color=red size=4>");
							// Without the firmware directory, neither the forms nor the status
							// checks run; only this notice and the settings hint follow.
							text = new String("Firmware files destination directory does not exist. Cannot Update files to Server. ");
							outBuffer.append(text);
							outBuffer.append("</font>");
						}

						outBuffer.append("\t");
						outBuffer.append("<br>");
						outBuffer.append("\t");
						outBuffer.append("<font color=red size=4>");
						text = new String("Please set it using Advanced -> Advanced Settings.");
						outBuffer.append(text);
						outBuffer.append("</font>");
					}

				}

				outBuffer.append("</body>");
				outBuffer.append("</html>");
			}
			else {
				// When the enforcer refuses page 6 or its objects are not ready, the top-level
				// window is sent to index.jsp with error=yes. This branch writes no body; it only
				// closes the document.
				outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
				{
					outBuffer.append("   top.location.href = \"");
					text = new String("" + response.encodeURL("index.jsp?error=yes"));
					outBuffer.append(text);
					outBuffer.append("\";");
				}

				outBuffer.append("</SCRIPT>");
				outBuffer.append("</HTML>");
			}
		}
	}

}
