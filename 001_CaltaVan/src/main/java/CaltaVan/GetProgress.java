/*
 * Renders a hidden-form page that drives the ShowProg_Frame frame in the same parent. On the
 * server side, after the page-10 checks pass, the code reads a list from the HTML adapter. Element
 * 0 is a Boolean refresh flag, and each later element is a row list whose last entry is a progress
 * string, written out as hidden inputs prog1 to progN. On load, the client function setProgress
 * either reloads ShowProgress.jsp in the sibling frame or repaints that frame's digit and bar
 * images from the prog values. If the page checks fail, only a script is written, which redirects
 * the top window.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import unnamed.JavaRAID;

public class GetProgress implements AMIServletInterface {
	private String text = null;

	private JavaRAID javaraid;

	/**
	 * @see AMIServletInterface.AMIService(RALMEFENRequest, RALMEFENResponse,
	 *      StringBuffer)
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			StringBuffer outBuffer) {
		// The field is reset on every call, so the rest of the method uses the object from this
		// response.
		javaraid = response.getJavaRAIDObject();
		// The head script reloads the page on any script error. For a Netware browser inside a
		// frame, it writes a refresh back to GetProgress.jsp every 5 seconds. A Netware browser in
		// a top-level window gets an alert and closes itself.
		outBuffer.append(""
				+ "<html>"
				+ "<head><TITLE> Physical Drive Progress </TITLE>"
				+ "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">"
				+ "<script language=\"javascript\">"
				+ "window.onerror=myOnError;"
				+ "function myOnError(msg, url, lno) {"
				+ "\tlocation.href=location.href;" + "\treturn true;" + "}"
				+ "/* Browser Detect Lite  v2.1.4 "
				+ "http://www.scripts.example/javascript/browser_detect/index.html "
				+ "modified by Alex Sample (dev@NOSPAMscripts.example - remove NOSPAM)*/"
				+ "function BrowserDetectLite() {"
				+ "    var ua = navigator.userAgent.toLowerCase();"
				+ "\tvar applicationName =navigator.appName.toLowerCase();"
				+ "\tvers = navigator.appVersion;"
				+ "\tvers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));"
				+ "\tbrowser=navigator.appName + \" \" + vers;"
				+ "\t\tthis.vers =  vers;"
				+ "\t\t/* browser name*/"
				+ "\tthis.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : "
				+ "( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && "
				+ "(ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) &&"
				+ " (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );"
				+ "\tthis.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );"
				+ "\t/*this.isOpera     = (ua.indexOf('opera') != -1);"
				+ "\tthis.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/"
				+ "\tthis.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));"
				+ "\t/*Operating System*/this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);"
				+ "}" + "var browser = new BrowserDetectLite();"
				+ "</script>"
				+ "<SCRIPT language=\"Javascript\">"
				+ "if (!browser || browser.isNetware){"
				+ " if (window != top)"
				+ "\tdocument.write('"
				+ "<META HTTP-EQUIV=\"Refresh\" content=\"5;URL=");
		// This encoded URL fills the meta refresh target inside the document.write string, so it
		// must not contain a single quote.
		text = new String(String.valueOf(response.encodeURL("GetProgress.jsp")));
		outBuffer.append(text);
		outBuffer.append("\">"
				+ "'); else{"
				+ "     alert(\"webConsole: To Continue, please close this window\");"
				+ "     window.opener = self;" + "\t self.close(); }" + "}"
				+ "</script>" + "<STYLE TYPE='text/css'>"
				+ "A:hover {color:#FF0000;}" + "</STYLE >" + "</HEAD>");

		int currentPage;
		javaraid.getPageEnforcer();
		currentPage = 10; // page id checked by the page enforcer
		if (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
				&& javaraid.getPageEnforcer().areObjectsReadyForPage(
						currentPage)) {
			// The page is marked current only after both enforcer checks succeed.
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
			// setProgress returns early unless the browser is Netware and the sibling frame
			// already has form1. On any other browser, the page writes the hidden values but never
			// repaints.
			outBuffer.append("<Script language=\"javascript\">"
					+ "function setProgress(){"
					+ "\tif(!browser)"
					+ "\t\treturn;"
					+ "  if (!(browser.isNetware && parent.ShowProg_Frame && parent.ShowProg_Frame.document &&"
					+ "parent.ShowProg_Frame.document.form1))" +

					"     return;" + "  var refresh = document.form1.refresh.value;"
					+ "  if ( refresh == \"true\" )  {" +
					"     parent.ShowProg_Frame.document.location = '");
			// When the refresh input is true, the sibling frame is sent to this encoded
			// ShowProgress.jsp URL instead of being repainted.
			text = new String(String.valueOf(response.encodeURL("ShowProgress.jsp")));
			outBuffer.append(text);
			// For example, progress 47 sets digit2 to 4 and digit1 to 7, and round(47/5) gives 9
			// blocks, so images prog<i>##1 to ##9 become prog.gif. 100 shows as 1, 0, 0; above 100
			// no digits change, but 20 blocks are drawn.
			outBuffer.append("';"
							+ "  }"
							+ "  else if ( refresh == \"false\"){"
							+ "   var num = parent.ShowProg_Frame.document.form1.number.value;"
							+ "   for ( var i = 1 ; i "
							+ "<= num ; i ++){"
							+ "      var curProgNum = \"prog\" + i;"
							+ "      var curProgValue = eval(\"document.form1.\" + curProgNum + \".value\");"
							+ "      var numBlocks = Math.round(curProgValue / 5);"
							+ "      var imgFile;"
							+ "      var imgName;"
							+ "      if ( curProgValue "
							+ "< 10 ){"
							+ "        imgFile = \"images/image\" + curProgValue + \".gif\";"
							+ "        imgName = \"digit1\" + i;"
							+ "        parent.ShowProg_Frame.document.images[imgName].src = imgFile;" +

							"      }"
							+ "      else if ( curProgValue "
							+ "< 100 ){"
							+ "        var digit2 = Math.floor( curProgValue / 10 );"
							+ "        var digit1 = curProgValue - ( Math.floor(curProgValue / 10) * 10 );"
							+ "        imgFile = \"images/image\" + digit1 + \".gif\";"
							+ "        imgName = \"digit1\" + i;"
							+ "        parent.ShowProg_Frame.document.images[imgName].src = imgFile;"
							+ "        imgFile= \"images/image\" + digit2 + \".gif\";"
							+ "        imgName = \"digit2\" + i;"
							+ "        parent.ShowProg_Frame.document.images[imgName].src = imgFile;" +

							"      }"
							+ "      else if ( curProgValue == 100 ){"
							+ "        parent.ShowProg_Frame.document.images[\"digit3\" + i].src = \"images/image1.gif\";"
							+ "        parent.ShowProg_Frame.document.images[\"digit2\" + i].src = \"images/image0.gif\";"
							+ "        parent.ShowProg_Frame.document.images[\"digit1\" + i].src = \"images/image0.gif\";"
							+ "      }"
							+ "      for( var j = 1 ; j "
							+ "<= numBlocks ; j ++ ){"
							+ "        var imageName = \"prog\" + i + \"##\" +  j ;"
							+ "        parent.ShowProg_Frame.document.images[imageName].src = \"images/prog.gif\";"
							+ "      }" + "    }" + "  }" +

							"}"
							+ "</script>" + "<body bgcolor=");
			// The OEM id is used as an index into ALL_PAGES_BG_COLOR, so it must be a valid
			// position in that array.
			text = new String(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]));
			outBuffer.append(text);
			outBuffer.append(" onload=\"setProgress()\">"
					+

					"<form name=\"form1\">");
			// The expected layout is a Boolean at index 0, then one ArrayList per progress row.
			// The casts throw if an element has another type.
			ArrayList rowList = javaraid.getHTMLAdapter()
					.getArrayListFromHash();
			int num = rowList.size();
			// An empty list writes the form with no inputs at all.
			if (num > 0) {
				boolean refresh = ((Boolean) rowList.get(0)).booleanValue();
				// The refresh case writes only the flag, plus an inline script that at once points
				// a Netware sibling frame at ShowProgress.jsp.
				if (refresh) {
					outBuffer.append("        "
							+ "<input type=\"hidden\" name=\"refresh\" value=\"true\">"
							+ "        "
							+ "<Script language=\"javascript\">"
							+ "\t\t  if (browser && browser.isNetware){"
							+ "\t\t\t\tparent.ShowProg_Frame.document.location = '");
					text = new String(String.valueOf(response
								.encodeURL("ShowProgress.jsp")));
					outBuffer.append(text);
					outBuffer.append("';"
							+ "\t\t  }"
							+ "\t\t");
					outBuffer.append("</script>"
							+ "      ");
				} else {
					outBuffer.append("        "
							+ "<input type=\"hidden\" name=\"refresh\" value=\"false\">"
							+ "       "
							+ "<input type=\"hidden\" name=\"number\" value=\"");
					// The number value is the count of rows after the flag. For example, a list of
					// 4 elements gives 3.
					text = new String(String.valueOf(String.valueOf(num - 1)));
					outBuffer.append(text);
					outBuffer.append("\" >" + "     ");
				}
				if (num > 1) {
					outBuffer.append("      "
							+ "<input type=\"hidden\" name=\"number\" value=\"");
					text = new String(String.valueOf(String.valueOf(num - 1)));
					outBuffer.append(text);
					outBuffer.append("\" >" + "      ");
					for (int i = 1; i < num; i++) {
						ArrayList colList = (ArrayList) rowList.get(i);
						int sz = colList.size();
						// The percentage is taken from the last column, so every row list must be
						// non-empty. If it is empty, sz-1 is -1 and get throws.
						String progPercent = (String) colList.get(sz - 1);
						outBuffer.append("        "
							+ "<input type=\"hidden\" name=\"prog");
					text = new String(String.valueOf(String.valueOf(i)));
					outBuffer.append(text);
					outBuffer.append("\" value=\"");
					text = new String(String.valueOf(String.valueOf(progPercent)));
					outBuffer.append(text);
					outBuffer.append("\" >");
					}
				}
			}
			outBuffer.append("</form>" + "\t\t" + "</body>" + "</html>");
		} else {
			// When the page is not allowed, the redirect script is the whole output after the
			// head.
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("   top.location.href = \"");
			String str = new String(String.valueOf(response.encodeURL("index.jsp?error=yes")));
			outBuffer.append(str);
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
		}
	}
}
