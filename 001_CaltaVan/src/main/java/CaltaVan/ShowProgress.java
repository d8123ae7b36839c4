/*
 * Builds the HTML progress page for devices with an ongoing operation, appending all markup and
 * script into the caller's buffer. The server side renders one table row per entry from the HTML
 * adapter's row list, with blank percentage digits and a 20-cell bar that starts filled according
 * to the percentage string in each row's last column. The emitted script then polls every five
 * seconds: it loads GetProgress.jsp into the parent's GetProg_Frame and reads that frame's form.
 * It either reloads this page or redraws each row's digit and bar images by their generated names.
 * If the page enforcer rejects the page, only a redirect to the index page is written.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import unnamed.JavaRAID;

/**
 * Stateless between requests except for two instance fields that each call overwrites, so
 * concurrent calls on one instance share them.
 */
public class ShowProgress implements AMIServletInterface {


    /**
     * Scratch string reused for every value appended from code; it holds only the last one
     * written.
     */
    private String text = null;

    /**
     * Refreshed from the response at the start of each call; every later call on the page enforcer
     * and HTML adapter goes through it.
     */
    private JavaRAID javaraid;

    /**
     * Writes the whole response into outBuffer in document order and returns nothing. The head,
     * with its scripts, is always written; the body depends on the page enforcer check further
     * down.
     */
    public void AMIService(RALMEFENRequest request,
                           RALMEFENResponse response,
                           StringBuffer outBuffer) {

        javaraid = response.getJavaRAIDObject();

        // writing the output stream
        outBuffer.append("<html>");
        outBuffer.append("<head>");

        outBuffer.append("<TITLE>");
        outBuffer.append( " Physical Drive Progress " );
        outBuffer.append("</TITLE>");
        // Expires 0 asks the browser not to cache the page, so each visit fetches fresh progress
        // values.
        outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

        outBuffer.append("<STYLE TYPE='text/css'>");
        outBuffer.append("A:hover {color:#FF0000;}");
        outBuffer.append("</STYLE>");

        outBuffer.append("<script language=\"javascript\">");
        // Any script error reloads the page by reassigning its own href, and returning true
        // suppresses the browser's error report.
        outBuffer.append("window.onerror=myOnError;");
        outBuffer.append("function myOnError(msg, url, lno) ");
        outBuffer.append("{");
        outBuffer.append("\tlocation.href=location.href;");
        outBuffer.append("\treturn true;");
        outBuffer.append("}");
        outBuffer.append("/* Browser Detect Lite  v2.1.4");
        outBuffer.append(" http://www.sample-scripts.example/javascript/browser_detect/index.html");
        outBuffer.append(" modified by Pat Example (pat@NOSPAMsample-scripts.example - remove NOSPAM)");
        outBuffer.append("*/");
        outBuffer.append("function BrowserDetectLite() ");
        outBuffer.append("{");
        outBuffer.append("    var ua = navigator.userAgent.toLowerCase();");
        outBuffer.append("\tvar applicationName =navigator.appName.toLowerCase();");
        outBuffer.append("\tvers = navigator.appVersion;");
        outBuffer.append("\tvers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));");
        outBuffer.append("\tbrowser=navigator.appName + \" \" + vers;");
        outBuffer.append("\t\t");
        outBuffer.append("\tthis.vers =  vers;");
        outBuffer.append("\t\t");
        outBuffer.append("\t/* browser name*/");
        outBuffer.append("\tthis.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1)");
        outBuffer.append(" : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1)");
        outBuffer.append(" && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1)");
        outBuffer.append(" && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );");
        outBuffer.append("\tthis.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1)");
        outBuffer.append(" && (ua.indexOf('webtv') == -1) );");
        outBuffer.append("\t/*this.isOpera     = (ua.indexOf('opera') != -1);");
        outBuffer.append("\tthis.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/");
        outBuffer.append("\tthis.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));");
        outBuffer.append("\t/*Operating System*/");
        outBuffer.append("this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);");

        outBuffer.append("}");
        // Created once when the page loads; the later scripts test this global to pick between
        // polling and meta refresh.
        outBuffer.append("var browser = new BrowserDetectLite();");
        outBuffer.append("</script>");

        outBuffer.append("<SCRIPT language=\"Javascript\">");
        // Opened as a top-level window instead of inside the frameset, the page alerts and closes
        // itself, because the polling needs parent.GetProg_Frame.
        outBuffer.append(" if (window == top){");
        outBuffer.append("     alert(\"webConsole: To Continue, please close this window\");");
        outBuffer.append("     window.opener = self;");
        outBuffer.append("\t self.close();");
        outBuffer.append(" }");
        outBuffer.append("</SCRIPT>");

        outBuffer.append("<Script language=\"javascript\">");

        // Without a browser object, a meta refresh reloads this page every 5 seconds instead.
        outBuffer.append("if (!browser ){ ");
        outBuffer.append("\tdocument.write('");
        outBuffer.append("<META HTTP-EQUIV=\"Refresh\" content=\"5;URL=");
        text = new String("" + response.encodeURL("ShowProgress.jsp"));
        outBuffer.append(text);
        outBuffer.append("\">");
        outBuffer.append("');}");

        outBuffer.append("var timerID;");
        // Guards getProgress against re-entry: it is cleared on entry and set again on every exit
        // path.
        outBuffer.append("var canEnter=true;");
        outBuffer.append("if (browser && !browser.isNetware) ");
        // Netware clients get no polling timer, so their values stay as first rendered.
        outBuffer.append(" timerID = setInterval( \"getProgress()\" , 5000 );");
        outBuffer.append("var timerIDDefined =8;");
        outBuffer.append("function disablet()");
        outBuffer.append("{");
        outBuffer.append("\t/*");
        outBuffer.append("\tif(timerIDDefined)");
        outBuffer.append("\t\tclearInterval(timerID);    */");
        outBuffer.append("}");

        outBuffer.append("function getProgress()");
        outBuffer.append("{");
        outBuffer.append("  if (!canEnter) return;");
        outBuffer.append("  canEnter =false;");
        // The frame load starts asynchronously, so the form read below sees whatever the frame
        // currently holds, often the previous response.
        outBuffer.append("  parent.GetProg_Frame.location.href = '");
        text = new String("" + response.encodeURL("GetProgress.jsp"));
        outBuffer.append(text);
        outBuffer.append("';");
        // If the frame has no form1 yet, the function releases the guard and waits for the next
        // tick.
        outBuffer.append("  if (!parent.GetProg_Frame.document.form1)");
        outBuffer.append("{");
        outBuffer.append("   canEnter =true;");
        outBuffer.append("   return;");
        outBuffer.append("  }");
        outBuffer.append("  var refresh = parent.GetProg_Frame.document.form1.refresh.value;");
        // A refresh value of "true" reloads this whole page, picking up a new device list. "false"
        // updates the existing rows in place; any other value leaves them unchanged.
        outBuffer.append("  if ( refresh == \"true\" )");
        outBuffer.append("  {");
        outBuffer.append("\t/*disablet();clear timer before reload*/");
        outBuffer.append("    document.location = '");
        text = new String("" + response.encodeURL("ShowProgress.jsp"));
        outBuffer.append(text);
        outBuffer.append("';");
        outBuffer.append("  }");
        outBuffer.append("  else if ( refresh == \"false\"){");
        outBuffer.append("   if (!document.form1)");
        outBuffer.append("   {");
        outBuffer.append("\tcanEnter =true;");
        outBuffer.append("   return;");
        outBuffer.append("   }");
        // The row count comes from this page's hidden form, not from the frame, so it matches the
        // rows this page actually drew.
        outBuffer.append("   var num = document.form1.number.value;");
        outBuffer.append("   for ( var i = 1 ; i <= num ; i ++){");
        outBuffer.append("      var curProgNum = \"prog\" + i;");
        outBuffer.append("      var curProgValue = eval(\"parent.GetProg_Frame.document.form1.\" + curProgNum + \".value\");");
        // Blocks are rounded here, so 48 gives Math.round(9.6) = 10, while the server-side bar
        // uses integer division and draws 9.
        outBuffer.append("      var numBlocks = Math.round(curProgValue / 5);");
        outBuffer.append("      var imgFile;");
        outBuffer.append("      var imgName;");
        // Digits fill right to left. For 47, digit2 shows 4 and digit1 shows 7, and digit3 stays
        // blank. Below 10, only digit1 changes.
        outBuffer.append("      if ( curProgValue < 10 ){");
        outBuffer.append("        imgFile = \"images/image\" + curProgValue + \".gif\";");
        outBuffer.append("        imgName = \"digit1\" + i;");
        outBuffer.append("        document.images[imgName].src = imgFile;");
        outBuffer.append("      }");
        outBuffer.append("      else if ( curProgValue < 100 ){");
        outBuffer.append("        var digit2 = Math.floor( curProgValue / 10 );");
        outBuffer.append("        var digit1 = curProgValue - ( Math.floor(curProgValue / 10) * 10 );");
        outBuffer.append("        imgFile = \"images/image\" + digit1 + \".gif\";");
        outBuffer.append("        imgName = \"digit1\" + i;");
        outBuffer.append("        document.images[imgName].src = imgFile;");
        outBuffer.append("        imgFile= \"images/image\" + digit2 + \".gif\";");
        outBuffer.append("        imgName = \"digit2\" + i;");
        outBuffer.append("        document.images[imgName].src = imgFile;");
        outBuffer.append("      }");
        // Exactly 100 sets all three digit images to show 1, 0, 0.
        outBuffer.append("      else if ( curProgValue == 100 ){");
        outBuffer.append("        document.images[\"digit3\" + i].src = \"images/image1.gif\";");
        outBuffer.append("        document.images[\"digit2\" + i].src = \"images/image0.gif\";");
        outBuffer.append("        document.images[\"digit1\" + i].src = \"images/image0.gif\";");
        outBuffer.append("      }");
        // Only fills blocks up to numBlocks. It never blanks cells again, so a falling value keeps
        // the earlier filled cells.
        outBuffer.append("      for( var j = 1 ; j <= numBlocks ; j ++ ){");
        outBuffer.append("        var imageName = \"prog\" + i + \"##\" +  j ;");
        outBuffer.append("        document.images[imageName].src = \"images/prog.gif\";");
        outBuffer.append("      }");
        outBuffer.append("    }");
        outBuffer.append("  }");
        outBuffer.append("  canEnter =true;");
        outBuffer.append("}");
        outBuffer.append("</script>");


        outBuffer.append("</HEAD>");


        javaraid.getPageEnforcer();
        // The page number is parsed from a literal. The enforcer calls below use it both to check
        // and to record the current page.
        final int currentPage =  Integer.parseInt ("10");
        if( javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)) {

            // Recorded only after both enforcer checks pass, so a rejected request leaves the
            // enforcer's current page unchanged.
            javaraid.getPageEnforcer().setCurrentPage (currentPage);

            outBuffer.append("<body bgcolor=");
            // The background colour comes from a table indexed by the OEM id.
            text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
            outBuffer.append(text);
            outBuffer.append(">");
            outBuffer.append("<center>");
	
            outBuffer.append("<font size=4 color=\"#28628E\">");
            outBuffer.append("<b>");
            outBuffer.append(" The following Devices have some ongoing progress " );
            outBuffer.append("</b>");
            outBuffer.append("</font>");
            outBuffer.append("<BR>");
            outBuffer.append("<BR>" );

            // Element 0 of this list is never rendered: both the header decision and the row loop
            // start counting data rows at index 1.
            ArrayList rowList = javaraid.getHTMLAdapter().getArrayListFromHash();
            ArrayList colList;
            int num = rowList.size();

            // With one element or none, there are no data rows, and the page shows the "no ongoing
            // operation" text instead of a table.
            if ( num > 1 ){
                outBuffer.append("<form name=\"form1\">");
                outBuffer.append("<input type=\"hidden\" name=\"number\" value=\"");
                // The hidden count excludes element 0. For example, a list of size 4 yields number
                // = 3, matching JavaScript rows 1 to 3.
                text = new String((num - 1) + "");
                outBuffer.append(text);
                outBuffer.append("\" >");
                outBuffer.append("</form>");

                outBuffer.append("<TABLE BORDER=1 cellspacing=0 cellpadding=0 >");
                outBuffer.append("<TR bgcolor =\"#28628E\">");

                outBuffer.append("<TH>");
                outBuffer.append("<font color=white>");
                outBuffer.append(" Type");
                outBuffer.append("</font>");
                outBuffer.append(" ");
                outBuffer.append("</TH>");


                outBuffer.append("<TH>");
                outBuffer.append( " ");
                outBuffer.append("<font color=white>");
                outBuffer.append("Device ID ");
                outBuffer.append("</font>");
                outBuffer.append("</TH>");

                outBuffer.append("<TH>");
                outBuffer.append("<font color=white>");
                outBuffer.append(" State");
                outBuffer.append("</font>");
                outBuffer.append("</TH>");

                outBuffer.append("<TH>");
                outBuffer.append("<font color=white>");
                outBuffer.append("Percentage");
                outBuffer.append("</font>");
                outBuffer.append("</TH>");

                outBuffer.append("<TH>");
                outBuffer.append("<font color=white>");
                outBuffer.append("Progress");
                outBuffer.append("</font>");
                outBuffer.append("</TH>");

                outBuffer.append("</TR>");
            }
            else{
                outBuffer.append("<font color =red>");
                outBuffer.append( " No ongoing operation for progress " );
                outBuffer.append("</font>");
            }

            // Row indexes here become the suffixes in image names (digit1 + row, prog + row + ## +
            // j), which the polling script rebuilds from its own 1-based loop.
            for ( int row = 1 ; row < num ; row ++ ){  //row
                outBuffer.append("<TR>");
                colList = (ArrayList)rowList.get (row);
                int sz = colList.size();
                // The last column is assumed to hold the percentage text. It is read before the
                // column loop because it also sizes the bar after the loop.
                String progPercent = (String) colList.get ( sz - 1 );
                for ( int col = 0 ; col < sz ; col ++ ){ //column
                    if ( col != sz - 1 ){
                        outBuffer.append("<TD align = center>");
                        outBuffer.append("<font size=3 >");
                        outBuffer.append("<b>");

                        text = new String("" + (String)colList.get (col));
                        outBuffer.append(text);
                        outBuffer.append(" ");
                        outBuffer.append("</b>");
                        outBuffer.append("</font>");
                        outBuffer.append("</TD>");
                    }
                    else{
                        // The last column is not printed as text. Its cell holds only the digit
                        // images, which the polling script fills in.
                        outBuffer.append( "<!-- later we can show percent also here -->" );

                        outBuffer.append("<TD align = center>");
                        // Three blank placeholder images named digit3, digit2 and digit1 plus the
                        // row number. On the first render they show nothing until the first poll.
                        outBuffer.append("<img name=\"digit3");
						text = new String("" + row);
                        outBuffer.append(text);
                        outBuffer.append("\" src=\"images/space.gif\" width=10 height=10>");
                        outBuffer.append("<img name=\"digit2");
						text = new String("" + row);
                        outBuffer.append(text);
                        outBuffer.append("\" src=\"images/space.gif\" width=10 height=10>");
                        
                        outBuffer.append("<img name=\"digit1");
						text = new String("" + row);
                        outBuffer.append(text);
                        outBuffer.append("\" src=\"images/space.gif\" width=10 height=10>");
                        
                        outBuffer.append(" % ");
                        outBuffer.append("</td>");
                    }
                } //for column

                outBuffer.append("<TD>");

                outBuffer.append("<table width=\"100%\" border=\"1\" cellspacing=\"0\" cellpadding=\"0\" align=center>");
                outBuffer.append("  ");
                outBuffer.append("<tr bgcolor=white>");
                outBuffer.append(" " );

                // an unparsable percentage shows as an empty bar
                int percent;
                // Any parse failure, including a null or non-numeric string, falls back to 0,
                // which gives an all-white bar.
                try {
                    percent = Integer.parseInt ( progPercent );
                } catch (Exception e) {
                    percent = 0;
                }
                // Each filled cell stands for 5 percent. For example, "47" gives 47/5 = 9 filled
                // cells.
                final int numofBlocks = percent/5 ;


                // Filled cells are numbered from 1, so the names run prog<row>##1 up to
                // prog<row>##numofBlocks.
                for ( int i = 0 ; i < numofBlocks ; i ++ ){
                    outBuffer.append("     ");
                    outBuffer.append("<td>");
                    outBuffer.append("<img name=\"prog");

                    text = new String("" + row);
                    outBuffer.append(text);

                    outBuffer.append("##");
                    text = new String("" + (i+1) );
                    outBuffer.append(text);


                    outBuffer.append("\" src=\"images/prog.gif\">");
                    outBuffer.append("</td>");
                    outBuffer.append(" ");
                }

                // White cells continue the numbering. For 0 to 100 percent, the bar always totals
                // 20 cells; for 47, that is cells 10 to 20.
                for ( int i = numofBlocks ; i < 20 ; i ++ ){
                    outBuffer.append("      ");
                    outBuffer.append("<td>");
                    outBuffer.append("<img name=\"prog");
                    text = new String("" + row);
                    outBuffer.append(text);
                    outBuffer.append("##");
                    text = new String("" + (i+1) );
                    outBuffer.append(text);
                    outBuffer.append("\" src=\"images/progw.gif\">");
                    outBuffer.append("</td>");
                    outBuffer.append(" ");
                }
                outBuffer.append("  ");
                outBuffer.append("</tr>");
                outBuffer.append("</table>");

                outBuffer.append("</TD>");
                outBuffer.append("</TR>");
            }
            outBuffer.append("</TABLE>");
            outBuffer.append("</center>");
            outBuffer.append("</body>");
            outBuffer.append("</html>");
        }
        else{
            //page cannot be displayed now, redirect to index page
            outBuffer.append ("<SCRIPT LANGUAGE=\"JavaScript\">");
            // Sets top.location rather than this frame's location, so the whole frameset is
            // replaced by the index page with the error flag.
            outBuffer.append ("   top.location.href = \"");
            text = new String("" + response.encodeURL("index.jsp?error=yes"));
            outBuffer.append(text);
            outBuffer.append ("\";");
            outBuffer.append ("</SCRIPT>");

            outBuffer.append("</HTML>");
        }
        return;
    } //End of function



}

//-- end of file
