/*
 * Writes an HTML scan-progress page into the supplied buffer. The page's script polls every two
 * seconds. It reads channel and target values from a form in a frame named ScanFrame, shows them
 * as digit images, then reloads that frame with Scan.jsp carrying the request's rwtehns parameter.
 * Before any body is written, the object from getPageEnforcer() must allow page 5 and report its
 * objects ready. If it does not, a redirect script is written and the method returns. Otherwise
 * page 5 is recorded as current, and OEM-indexed colours and images fill the layout.
 */
package CaltaVan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

/**
 * Runs as a servlet-style handler. All output goes into the caller's StringBuffer rather than
 * being written to the response directly.
 */
public class adapterScan implements AMIServletInterface
{
	/**
	 * Reassigned from the response at the start of every call, so it holds whichever request's
	 * object was seen last.
	 */
	private JavaRAID javaraid;
    
	/**
	 * Uses req only for the rwtehns parameter. Uses res for the JavaRAID object and for encodeURL
	 * on every generated link.
	 */
	public void AMIService(RALMEFENRequest req, RALMEFENResponse res, StringBuffer out)
	{
        javaraid = res.getJavaRAIDObject();

		out.append("<html>");
		out.append("<head>");
		out.append("<title>");
        out.append("Adapter Progress ");
        out.append("</title>");
        out.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">" );
        // Polls the scan frame every 2 seconds and shows the current channel and target as digit images
        out.append("<SCRIPT language=\"JavaScript\">");
        // The flag is cleared when a poll gets past its checks and set again after ScanFrame's
        // reload is requested, so a poll that runs in between returns without doing anything.
        out.append("var canEnter =true;");
        out.append("timerID = setInterval( \"scanprogress()\" , 2000 );");
        out.append("timerIDDefined = 5;");
        out.append("function disablet(){");
        out.append("/*\tif(timerIDDefined)");
        out.append("\t\tclearInterval(timerID);*/");
        out.append("}");
        out.append("function scanprogress(){");
        // Each check returns quietly while the frame or its form fields are not present, for
        // example while ScanFrame is still loading.
        out.append("\tif (!top) return;");
        out.append("\tif (!top.ScanFrame) return;");
        out.append("\tif (!top.ScanFrame.document) return;" );
        out.append("    if (!top.ScanFrame.document.form1) return;");
        out.append("    if (!top.ScanFrame.document.form1.target) return;");
        out.append("\tif (!top.ScanFrame.document.form1.channel) return;");
        out.append("\tif (!canEnter) return;");
        out.append("\tcanEnter = false;");
        out.append("    var curChannel = top.ScanFrame.document.form1.channel.value;");
        out.append("    var curTarget  = top.ScanFrame.document.form1.target.value;");
        // The channel value is placed whole into the file name and is never split into digits, so
        // a value of 3 selects images/image3.gif.
        out.append("    var channelSrc = \"images/image\" + top.ScanFrame.document.form1.channel.value + \".gif\";");
        out.append("    document.images[\"channelImage\"].src =channelSrc;  "    );
        out.append("    var imgName;");
        // The comparison is split across two appends, but the script text joins into curTarget <
        // 10. Below 10, target1 shows the digit and target2 is blanked.
        out.append("      if ( curTarget ");
            out.append("< 10 ){");
            out.append("        imgName = \"images/image\" + curTarget + \".gif\";");
            out.append("        document.images[\"target1\"].src = imgName;");
            out.append("        document.images[\"target2\"].src = \"images/space.gif\";");
            out.append("      }");
            out.append("      else if ( curTarget ");
            out.append("< 100 ){");
            // For 10 to 99 the value is split into digits: 47 gives digit2 = 4 and digit1 = 7.
            // Values of 100 or more change neither image.
            out.append("        var digit2 = Math.floor( curTarget / 10 );");
            out.append("        var digit1 = curTarget - ( Math.floor(curTarget / 10) * 10 );");
            out.append("        imgName = \"images/image\" + digit1 + \".gif\";");
            out.append("        document.images[\"target1\"].src = imgName;");
            out.append("        imgName = \"images/image\" + digit2 + \".gif\";");
            out.append("        document.images[\"target2\"].src = imgName;");
            out.append("      }");
        // The reload URL is built on the server and written between the single quotes that open
        // here and close at the next append.
        out.append("    top.ScanFrame.location.href ='");

		String fragment = null;
		// String.valueOf turns a null parameter into the text "null", so encoding below never
		// receives null.
		String finalForward = String.valueOf(req.getParameter("rwtehns"));
		try {
			// Encoding keeps characters such as spaces or & in the value from breaking the
			// Scan.jsp query string.
			finalForward = URLEncoder.encode(finalForward, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch should not run. If it did, Scan.jsp would
			// receive an empty rwtehns value.
			finalForward = "";
		}
		fragment = "Scan.jsp?rwtehns=".concat(finalForward);
    
		fragment = res.encodeURL(fragment);
		out.append(fragment);
		out.append("';");

        out.append("\tcanEnter=true;");
        out.append("}");
        out.append("</SCRIPT>");

		out.append("</head>");

		javaraid.getPageEnforcer();
		// Page number 5 identifies this page to the enforcer in all three calls below.
		final int currentPage = 5;
		// Both conditions must hold. If either one fails, no body is produced.
		if ( !(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) 
		&& javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)) )
		{
            // Sends the whole window, not just this frame, to index.jsp with an error flag, then
            // closes the document early.
            out.append("<SCRIPT LANGUAGE=\"JavaScript\">");
            out.append("   top.location.href = \"");
      		fragment = "".concat(String.valueOf(String.valueOf(res.encodeURL("index.jsp?error=yes"))));
     		out.append(fragment);
    		out.append("\";");
    		out.append("</SCRIPT>");
    		out.append("</HTML>");		
    		return;
	    }
		// Recorded only after both checks pass, so a refused request leaves the enforcer's current
		// page as it was.
		javaraid.getPageEnforcer().setCurrentPage(currentPage);	

		out.append("<BODY aLink=#800000 bgcolor=");
		// Every OEM lookup indexes a CommonStrings array with JavaRAID.getOEM_ID(), so that id
		// must be a valid index in each array.
		fragment = "".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[ JavaRAID.getOEM_ID()])));
		out.append(fragment);
		out.append(" link=#800000 vlink=#800000>");

		out.append("<BR>");
        out.append("              ");
        out.append("<TABLE width=80% border=0 cellPadding=0 cellSpacing=0 align=center>");
        out.append("                ");
        out.append("<TR>");
        out.append("\t\t\t\t");
          out.append("<TD>");
            out.append("<IMG src=");
   		// The title image and the logo below use the same OEM index, so they sit side by side in
   		// the header row.
   		fragment = "".concat(String.valueOf(String.valueOf(CommonStrings.OEM_TITLE_IMAGE[JavaRAID.getOEM_ID()])));
		out.append(fragment);        
        out.append(">");
          out.append("</TD>");
				out.append("\t\t\t\t");
          out.append("<TD>");
            out.append("<IMG src=");
   		fragment = "".concat(String.valueOf(String.valueOf(CommonStrings.OEM_LOGO_IMAGE[ JavaRAID.getOEM_ID()])));
		out.append(fragment);
        out.append(">");
          out.append("</TD>");
        out.append("                ");
        out.append("</TR>");
        out.append("                ");
        out.append("<TR>");
          out.append("<TD colspan=2 align=right>");
        out.append("                ");
          out.append("<font color=#28628E size=4>");
            out.append("<b>");
              out.append("<I>");
                out.append("Web Based Configuration Utility for MegaRAID Controller Cards");
              out.append("</I>");
            out.append("</B>");
        out.append("                ");
        out.append("</font>");
          out.append("</TD>");
        out.append("</TR>");
        out.append("              ");
        out.append("</TABLE>" );
        out.append("<br>" );
        out.append("<br>" );
        
        // The outer table has two cells: the animated scanning message on the left and the
        // progress panel on the right.
        out.append("<TABLE align=center border=0 cellPadding=0 cellSpacing=0 width=\"90%\">");
        out.append("<TR>");
            out.append("<td width=45% align=center >");
            out.append("<font color=#28628E size=4>");
              out.append("<b>");
                out.append("<I>");
                  out.append("Scanning Adapter...");
                out.append("</I>");
              out.append("</B>");
        	out.append("</font>" );
        	out.append("<br>" );
  			out.append("<img src=\"images/adpscan.gif\">");
        	out.append("<br>" );
            out.append("<font color=#28628E size=4>");
              out.append("<b>");
                out.append("<I>");
                  out.append("Please Wait...");
                out.append("</I>");
              out.append("</B>");
        	out.append("</font>" );
            out.append("</td>");
         
	 out.append("<TD width=55% align=right>");
   out.append("        ");
		out.append("<TABLE width=100% align=right>");
			out.append("        ");
			out.append("<TR>");
				out.append("        ");
				out.append("<TD>");
					out.append("              ");
					out.append("<TABLE border=1 cellPadding=0 cellSpacing=0 width=\"100%\">");
						out.append("              ");
						out.append("<TR>");
						out.append("              ");
							out.append("<TD align=middle bgColor=#28628E>");
						out.append("                    ");
							out.append("<FONT color=#ffffff size=3>");
							out.append("<B>");
							out.append("<I>");
							out.append("Scanning Progress");
							out.append("</I>");
							out.append(" ");
							out.append("</B>");
							out.append("</FONT>");
						out.append("              ");
						out.append("</TD>");
						out.append("              ");
						out.append("</TR>");
						out.append("              ");
						out.append("<TR>");
						out.append("              ");
						out.append("<TD align=middle bgColor=#7FA5C3>");
                        out.append("<br>");
                        out.append("<br>");       
						out.append("<br>");
						out.append("                          ");
						out.append("<table border=\"1\" width=\"60%\" bgcolor=");
        // The inner channel and target table reuses the page background colour for its own
        // background.
        fragment = "".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()])));
		out.append(fragment);	                        
                        out.append(" align=center>");
		out.append("\t\t\t\t ");
		out.append("<tr>");
		out.append("\t\t\t\t ");
		out.append("<td  width=\"60%\" align=center>");
		out.append(" ");
        out.append("<font color=#28628E size=4>" );       
		out.append("<b>");
		out.append("\t\t\t\t\tChannel");
		out.append("</b>");
        out.append("</font>" );        
		out.append("\t\t\t\t");
		out.append("</td>");
		out.append("\t\t\t     ");
		out.append("<td  width=\"40%\" align=center>");
		out.append("                                   ");
		// The spacer keeps the channel cell the same width as the target cell, which always shows
		// two images.
		out.append("<img name=\"channelDummy\" src=\"images/space.gif\" width=10 height=10>");
		// The name channelImage must match the name the polling script updates. It starts at
		// image0 until the first poll.
		out.append("<img name=\"channelImage\" src=\"images/image0.gif\" width=10 height=10>");   
		out.append("\t\t\t\t");
		out.append("</td>");
		out.append("\t\t\t\t");
		out.append("</tr>");
		out.append("\t\t\t\t ");
		out.append("<tr>");   
		out.append("\t\t\t\t  ");
		out.append("<td width=\"60%\" align=center>");
        out.append("<font color=#28628E size=4>" );       
		out.append("<b>");
		out.append("\t\t\t\t\t\tTarget");
		out.append("</b>");
        out.append("</font>" );        
		out.append("\t\t\t\t  ");
		out.append("</td>");
		out.append("\t\t\t      ");
		out.append("<td width=\"40%\" align=center>");		
		out.append("                             ");
		// target2 comes before target1 in the markup, so the tens digit appears on the left. For
		// 47, the images read 4 then 7.
		out.append("<img name=\"target2\" src=\"images/space.gif\" width=10 height=10>");
		out.append("<img name=\"target1\" src=\"images/image0.gif\" width=10 height=10>");   
		out.append("                    \t  ");
		out.append("</td>");
		out.append("\t\t\t\t  ");
		out.append("</tr>");
		out.append("\t\t\t ");
		out.append("</table>");  
      	out.append("<br>" );      
      	out.append("<br>" );      
      	out.append("<br>" );      
		out.append("              ");
		out.append("</TD>");
		out.append("              ");
		out.append("</TR>");
		out.append("              ");
		out.append("</TABLE>");
        out.append("        ");
        out.append("</TD>");
		out.append("</TR>");
        out.append("        ");
        out.append("</TABLE>");
        out.append("</TD>");
		out.append("</TR>");
		out.append("</TABLE>");
		// Closes the body and document on the success path. The refused path closed the document
		// earlier without writing a body.
		out.append("</BODY>");
		out.append("</HTML>");

	}
}
