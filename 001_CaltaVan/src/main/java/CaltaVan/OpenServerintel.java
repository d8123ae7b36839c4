/*
 * Renders, into the caller's StringBuffer, the HTML page for opening a RAID server connection, or
 * only a redirect script when the page may not be shown. AMIService first takes the JavaRAID
 * object from the response and writes the head, with an OEM-specific title and popup scripts. It
 * then applies an optional serverIndex request parameter and asks the page enforcer whether page 2
 * may be shown. The full page shows OEM images, the selected server name and an error message
 * chosen from the open and error parameters. It ends with a form that posts the access mode and
 * password to FireOperations.jsp, along with an errorPage URL built from the same open and
 * serverIndex parameters this method reads.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

public class OpenServerintel implements AMIServletInterface
{
    /**
     * Scratch holder for each computed fragment before it is appended. Every read in a call
     * follows an assignment in that same call, so its value never matters from one call to the
     * next.
     */
    private String piece = null;
    /**
     * Set at the start of every AMIService call from the response, so all OEM, server-selection
     * and page-enforcer lookups in that call go through the object for that response.
     */
    private JavaRAID javaraid ;
    /**
     * Appends the whole response markup to outBuffer and returns nothing. A redirect is therefore
     * signalled only through the script it writes, and the caller must pass a non-null buffer.
     */
    public void AMIService(RALMEFENRequest request, RALMEFENResponse response,StringBuffer outBuffer)
    {
        // Must run first, because every later getOEM_ID, getPageEnforcer and getServerSelect call
        // reads this field.
        javaraid  = response.getJavaRAIDObject();
        
        
          outBuffer.append("<html>");
          outBuffer.append("<head>");
          outBuffer.append("<title>");
          // The title is PRODUCT_NAME followed directly by SERVER_VERSION, with no separator, both
          // looked up by the same OEM id. That id must be a valid index into these arrays and into
          // ALL_PAGES_BG_COLOR, OEM_LOGO_IMAGE and OEM_TITLE_IMAGE, which are used below.
          piece =  new String("".concat(String.valueOf(String.valueOf(DisplayStrings.PRODUCT_NAME[javaraid.getOEM_ID()]))));
          outBuffer.append(piece) ;
          piece =  new String("".concat(String.valueOf(String.valueOf(DisplayStrings.SERVER_VERSION[javaraid.getOEM_ID()]))));
          outBuffer.append(piece) ;
          outBuffer.append("</title>");
          // An Expires value of 0 marks the page as already expired for the browser.
          outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
          outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
          // The first statement reloads this page as the top window when it is shown inside a
          // frame. The two functions open small popup windows, and their URLs are spliced in
          // between the quoted pieces appended below.
          outBuffer.append("if (window != top) top.location.href = location.href;" +
        		  		   "function openAbout(){window.open(\'");
          // The about URL is about.jsp?random= followed by the value from
          // JavaRAID.getNextRandom(), passed through response.encodeURL. It lands inside the
          // single quotes of window.open.
          piece =  new String("".concat(String.valueOf(String.valueOf(response.encodeURL("".concat(String.valueOf(String.valueOf(new StringBuffer("about.jsp?random=").append(JavaRAID.getNextRandom())))))))));
          outBuffer.append(piece) ;
          outBuffer.append("\',\"about\",\"location=no,menubar=no,scrollbars=no,status=no,titlebar=no,height=125,width=300\");}" +
        		  		   "function openHelp(){window.open(\'");
          // Built the same way as the about URL, but with help.jsp and its own getNextRandom()
          // call. This popup differs only in its window name, its size and its scroll, toolbar and
          // resize options.
          piece =  new String("".concat(String.valueOf(String.valueOf(response.encodeURL("".concat(String.valueOf(String.valueOf(new StringBuffer("help.jsp?random=").append(JavaRAID.getNextRandom())))))))));
          outBuffer.append( piece );
          outBuffer.append("\',\"help\",\"location=no,menubar=no,scrollbars=yes,status=no,titlebar=no,toolbar=yes,height=300,width=500,resizable=1\");}");
          outBuffer.append("</SCRIPT>");
          outBuffer.append("</head>");
          // The body background comes from ALL_PAGES_BG_COLOR for the OEM id; link colours are
          // fixed.
          outBuffer.append("<BODY aLink=#800000 bgcolor=");
          piece = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]))));
          outBuffer.append( piece);
          outBuffer.append(" link=#800000 vlink=#800000>");


          outBuffer.append("<BR>");
          // The selection is applied before the page check, so a serverIndex in the request
          // changes the JavaRAID state even when the redirect branch is taken. Without the
          // parameter, the index already held stays in effect.
          String indexStr = request.getParameter("serverIndex");
          if(indexStr != null)
          {
              // Integer.parseInt throws NumberFormatException for a non-numeric value such as
              // serverIndex=abc, which ends the call with only the head and the first break
              // written.
              javaraid.setServerIndex(Integer.parseInt(indexStr));
          }
          /*Security Check*/
          javaraid.getPageEnforcer();
          // page id of the open server page
          int currentPage = 2;
          // Both checks must pass for page 2. If either CanDisplayPageNow or
          // areObjectsReadyForPage returns false, no body content is built and the else branch
          // writes only the redirect script.
          if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage) 
        		  )
          {

              // Records this page as current only once it is actually going to be rendered.
              javaraid.getPageEnforcer().setCurrentPage(currentPage);
              outBuffer.append("              ");
              outBuffer.append("<TABLE width=80% border=0 cellPadding=0 cellSpacing=0 align=center valign=top>");
              outBuffer.append("                ");
              outBuffer.append("<TBODY valign=top>");
              outBuffer.append("                ");
              outBuffer.append("<TR valign=top>");
              outBuffer.append("\t\t\t\t\t");
              outBuffer.append("<TD valign=top align=right>");
              outBuffer.append("<IMG src=");
              // Logo on the right of the first cell and title image in the next cell, both chosen
              // by the same OEM id.
              piece =new String( "".concat(String.valueOf(String.valueOf(CommonStrings.OEM_LOGO_IMAGE[javaraid.getOEM_ID()]))));
              outBuffer.append( piece );
              outBuffer.append(">");
              outBuffer.append("</TD>");
              outBuffer.append("\t\t\t\t\t");
              outBuffer.append("<TD valign=top>");
              outBuffer.append("<IMG src=");
              piece = new String( "".concat(String.valueOf(String.valueOf(CommonStrings.OEM_TITLE_IMAGE[javaraid.getOEM_ID()]))));
              outBuffer.append( piece );
              outBuffer.append(">");
              outBuffer.append("</TD>");
              outBuffer.append("                ");
              outBuffer.append("</TR>");
              outBuffer.append("                ");
              outBuffer.append("</TBODY>");
              outBuffer.append("              ");
              outBuffer.append("</TABLE>");

              outBuffer.append("<br>");
              
              outBuffer.append("<TABLE align=center border=0 cellPadding=0 cellSpacing=0 width=\"90%\">");
              outBuffer.append("<TBODY >");
              outBuffer.append("<TR>");


              // The left cell, 45% wide, shows a fixed image that does not depend on the OEM id.
              // The right cell, 55% wide, holds the server box, the form and the help links.
              outBuffer.append("<td width=45% align=center >");
              outBuffer.append("<img src=\"images/serv2intel.gif\">");
              outBuffer.append("<br>");

              outBuffer.append("</td>");
              outBuffer.append("<TD width=55% align=right valign=top>");
              outBuffer.append("        ");
              outBuffer.append("<TABLE width=100% align=right valign=top>");
              outBuffer.append("        ");
              outBuffer.append("<TBODY>");
              outBuffer.append("        ");
              outBuffer.append("<TR>");


              outBuffer.append("        ");
              outBuffer.append("<TD>");

              outBuffer.append("              ");
              outBuffer.append("<TABLE border=1 cellPadding=0 cellSpacing=0 width=\"100%\">");
              outBuffer.append("              ");
              outBuffer.append("<TBODY >");
              outBuffer.append("              ");
              outBuffer.append("<TR>");
              outBuffer.append("              ");
              outBuffer.append("<TD align=middle bgColor=#0000ff>");
              outBuffer.append("                    ");
              outBuffer.append("<FONT color=#ffffff size=3>");
              outBuffer.append("                    ");
              outBuffer.append("<B>");
              outBuffer.append("<I>");
              outBuffer.append("Server &nbsp; : ");
              outBuffer.append("</I>");
              outBuffer.append("&nbsp; ");
              // The name shown is the one the server selection reports as selected, appended as
              // returned.
              piece  = new String("".concat(String.valueOf(String.valueOf(javaraid.getServerSelect().getSelectedSeverName()))));
              outBuffer.append( piece );
              outBuffer.append("                    ");
              outBuffer.append("</B>");
              outBuffer.append("</FONT>");
              outBuffer.append("              ");
              outBuffer.append("</TD>");
              outBuffer.append("              ");
              outBuffer.append("</TR>");
              outBuffer.append("              ");
              outBuffer.append("<TR>");
              outBuffer.append("              ");
              outBuffer.append("<TD align=middle >");
              outBuffer.append("<br>");
              outBuffer.append("      ");
              // A message is shown only when open equals fail exactly, which is case-sensitive.
              // Any other value, or no open parameter, leaves the box without a message whatever
              // error holds.
              String failParam = request.getParameter("open");
              String strErrorCode = request.getParameter("error");
              if((failParam != null) && (failParam.equals("fail") == true ))
              {
                  // With open=fail but no error parameter, the else branch shows the generic
                  // Cannot Open Server. text.
                  if(strErrorCode != null)
                  {
                      // A non-numeric error value makes Integer.parseInt throw, so neither the
                      // message nor the form below is written.
                      int nErrCode = Integer.parseInt(strErrorCode);
                      // Maps the code to a message. -11 asks for a password, -10 reports a wrong
                      // password, 157 suggests View Only, 158 reports the connection limit, and
                      // any other value gets Cannot Open Server. For example, error=158 shows the
                      // maximum connections text and error=42 shows the generic one.
                      switch(nErrCode)
                      {
                    
                          case -11:
                        	   outBuffer.append("\t\t\t\t\t");
                               outBuffer.append("<font color=red>");
                               outBuffer.append("<B>");
                               outBuffer.append(" ");
                               piece  = new String("Please enter Password to Login. Make sure Password is set using SetPass.");
                                outBuffer.append( piece );
                               outBuffer.append(" ");
                               outBuffer.append("</B>");
                               outBuffer.append("</font>");
                               outBuffer.append("<br>");
                               outBuffer.append("<BR>");
                               outBuffer.append("\t\t\t\t");
                              
                               break;
                  
                          case -10:
                              outBuffer.append("\t\t\t\t\t");
                              outBuffer.append("<font color=red>");
                              outBuffer.append("<B>");
                              outBuffer.append(" ");
                              piece  = new String("Cannot Open Server. Incorrect Password entered.");
                               outBuffer.append( piece );
                              outBuffer.append(" ");
                              outBuffer.append("</B>");
                              outBuffer.append("</font>");
                              outBuffer.append("<br>");
                              outBuffer.append("<BR>");
                              outBuffer.append("\t\t\t\t");
                              
                              break;
                          case 157:
                        	  outBuffer.append("\t\t\t\t\t");
                              outBuffer.append("<font color=red>");
                              outBuffer.append("<B>");
                              outBuffer.append("\t\t\t\t\t\t\t");
                              piece = new String("Full Access denied. Try View Only mode.");
                              outBuffer.append(piece );
                              outBuffer.append("\t\t\t\t\t ");
                              outBuffer.append("</B>");
                              outBuffer.append("</font>");
                              outBuffer.append("<br>");
                              outBuffer.append("<BR>");
                              outBuffer.append("\t\t\t\t");
                              
                              break;
                          case 158:
                        	  outBuffer.append("\t\t\t\t\t");
                              outBuffer.append("<font color=red>");
                              outBuffer.append("<B>");
                              outBuffer.append(" \t");
                              piece  = new String("Cannot Open Server. Maximum connections reached. ");
                              outBuffer.append( piece );
                              outBuffer.append("</B>");
                              outBuffer.append("</font>");
                              outBuffer.append("<br>");
                              outBuffer.append("<BR>");
                              outBuffer.append("\t\t\t\t");
                              
                              break;
                          // Adds only whitespace, so the visible text for 255 is the same as for
                          // any code that is not listed.
                          case 0xFF:
                              outBuffer.append("\t\t\t\t");
                              // falls through to the generic message
                          default:
                    	      outBuffer.append("\t\t\t\t\t");
                    	      outBuffer.append("<font color=red >");
                    	      outBuffer.append("<B>");
                    	      outBuffer.append(" \t");
                    	      piece  = new String("Cannot Open Server.");
                    	      outBuffer.append( piece );
                    	      outBuffer.append("</B>");
                    	      outBuffer.append("</font>");
                    	      outBuffer.append("<br>");
                    	      outBuffer.append("<BR>");
                    	      outBuffer.append("\t\t\t\t");
                      }//end switch
                  }
                  else
                  {
                      outBuffer.append("      ");
                      outBuffer.append("<font color=red>");
                      outBuffer.append("<B>");
                      outBuffer.append(" ");
                      piece  = new String("Cannot Open Server.");
                      outBuffer.append( piece );
                      outBuffer.append(" ");
                      outBuffer.append("</B>");
                      outBuffer.append("</font>");
                      outBuffer.append("<br>");
                      outBuffer.append("<BR>");
                      outBuffer.append("    ");
                
                  }
                 
              }//end outer if
              outBuffer.append("   ");
              // The form posts to FireOperations.jsp, passed through response.encodeURL, with the
              // fields built below.
              outBuffer.append("<form action=");
              piece =new String("".concat(String.valueOf(String.valueOf(response.encodeURL("FireOperations.jsp")))));
              outBuffer.append(piece);
              outBuffer.append(" method=post>");
              outBuffer.append("\t");
              // The inner table takes the same OEM background colour as the page body.
              outBuffer.append("<table border=\"1\" bgcolor=");
              piece = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]))));
              outBuffer.append(piece );
              outBuffer.append(">");
              outBuffer.append("\t ");
              outBuffer.append("<tr>");
              outBuffer.append(" ");
              outBuffer.append("<td>");
              outBuffer.append("\t");
              outBuffer.append("<font color=#0000ff>");
              outBuffer.append("<b>");
            
                      outBuffer.append("View Only ");
                 
                      outBuffer.append("</b>");
                      outBuffer.append(" ");
                      outBuffer.append("</font>");
              outBuffer.append("\t");
              outBuffer.append("</td>");
              outBuffer.append("\t");
              outBuffer.append("<td>");
              outBuffer.append(" ");
              // Both radios share the name param1, and one is checked from the start, so exactly
              // one value is posted: false for View Only, the default, or true for Full Access.
              outBuffer.append("<input type=radio name=\"param1\" value=\"false\" checked>");
              outBuffer.append(" ");
              outBuffer.append("</td>");
              outBuffer.append("</tr>");
              outBuffer.append("\t");
              outBuffer.append("<tr>");
              outBuffer.append("\t");
              outBuffer.append("<td>");
              outBuffer.append("<font color=#0000ff>");
              outBuffer.append("<b>");
              
                      outBuffer.append("Full Access ");
              
              outBuffer.append("</b>");
              outBuffer.append("</font>");
              
              outBuffer.append(" ");
              outBuffer.append("</td>");
              
              outBuffer.append("        ");
              outBuffer.append("<td>");
              outBuffer.append(" ");
              outBuffer.append("<input type=radio name=\"param1\" value=\"true\">");
              outBuffer.append(" ");
              outBuffer.append("</td>");
              
              outBuffer.append("</tr>");
              outBuffer.append("\t");
              outBuffer.append("<tr>");
              outBuffer.append("\t");
              outBuffer.append("<td>");
              outBuffer.append("<font color=#0000ff>");
              outBuffer.append("<b>");
              outBuffer.append("Password");
              outBuffer.append("</b>");
              outBuffer.append(" ");
              outBuffer.append("</font>");
              outBuffer.append(" ");
              outBuffer.append("</td>");
              outBuffer.append("\t");
              outBuffer.append("<td>");
              outBuffer.append("\t ");
              // The password is sent as param2 and is never prefilled by this page.
              outBuffer.append("<input type=password name=\"param2\">");
              outBuffer.append(" ");
              outBuffer.append("</td>");
              outBuffer.append("        ");
              outBuffer.append("</tr>");
              outBuffer.append("</table>");
              outBuffer.append("  ");
              outBuffer.append("<br>");
              outBuffer.append("  ");
              outBuffer.append("<input type=hidden name=\"random\" value =\"");
              // Each rendering posts the value from its own getNextRandom() call as the random
              // field.
              piece = new String("".concat(String.valueOf(String.valueOf(JavaRAID.getNextRandom()))));
              outBuffer.append(piece);
              outBuffer.append("\">");
              outBuffer.append("  ");
              outBuffer.append("<input type=hidden name=\"");
              piece  = new String("deviceType");
              outBuffer.append( piece );
              outBuffer.append("\" value =\"");
              // deviceType is always posted as 5 from this form.
              piece  = new String("5");
              outBuffer.append( piece );
              outBuffer.append("\">");
              outBuffer.append("  ");
              // Read from the server selection, not from the request, so it is defined even when
              // no serverIndex parameter was sent.
              int serverIndex = javaraid.getServerSelect().getServerIndex();
              // Builds the retry URL and passes the whole string through JavaRAID.encode. For
              // index 3 it is OpenServer.jsp?open=fail&serverIndex=3&random= followed by the next
              // random value. These are the same open and serverIndex parameters read at the top
              // of this method.
              String errorPage = JavaRAID.encode("".concat(String.valueOf(String.valueOf(new StringBuffer("OpenServer.jsp?open=fail&serverIndex=").append(serverIndex).append("&random=").append(JavaRAID.getNextRandom())))));
              outBuffer.append("  ");
              outBuffer.append("<input type=hidden name=\"");
              piece = new String("errorPage");
              outBuffer.append( piece );
              outBuffer.append("\" value =\"");
              piece = new String("".concat(String.valueOf(String.valueOf(errorPage))));
              outBuffer.append( piece );
              outBuffer.append("\">");
              outBuffer.append("  ");
              // Both submit buttons are named Submit, with values Submit and Back, so the posted
              // value tells which one was pressed. Reset returns the form to View Only with an
              // empty password.
              outBuffer.append("<input type=Submit name=Submit value=Submit>");
              outBuffer.append("  ");
              outBuffer.append("<input type=Submit name=Submit value=Back>");
              outBuffer.append("  ");
              outBuffer.append("<input type=Reset name=Reset value=Reset>");
              
              outBuffer.append(" ");
              outBuffer.append("</center>");
              outBuffer.append("  ");
              // Adds a Submit=Submit pair to every post, alongside the value of whichever Submit
              // button was clicked.
              outBuffer.append("<input type=hidden name=\"");
              piece = new String("Submit");
              outBuffer.append(piece);
              outBuffer.append("\" value =Submit>");
              outBuffer.append(" ");
              outBuffer.append("</form>");

              outBuffer.append("              ");
              outBuffer.append("</TD>");
              outBuffer.append("               ");
              outBuffer.append("</TR>");
              outBuffer.append("\t\t\t  ");
              outBuffer.append("<tr>");
              outBuffer.append("              ");
              outBuffer.append("</TBODY>");
              outBuffer.append("              ");
              outBuffer.append("</TABLE>");

              outBuffer.append("        ");
         
              outBuffer.append("</TD>");
              outBuffer.append("</TR>");
              
              outBuffer.append("\t");
              outBuffer.append("<br>");
              outBuffer.append("<br>");
              outBuffer.append("<br>");
              
              outBuffer.append("<tr  >");
              
              outBuffer.append("<TD align=right colspan=2 >");
              // Static help and about pages, each opened in a new browser window or tab from image
              // links.
              outBuffer.append("<a href=\"hlpintel.html\" target=\"_blank\" >");
              outBuffer.append("<img border=\"0\" src=\"images/help1intel.gif\"/>");
              outBuffer.append("</a>");
              outBuffer.append("<a href=\"aboutintel.html\" target=\"_blank\" >");
              outBuffer.append("<img border=\"0\" src=\"images/about1intel.gif\"/>");
              outBuffer.append("</a>");
              outBuffer.append("</TD>");
              outBuffer.append("</tr>");
              outBuffer.append("\t\t");
              outBuffer.append("</TBODY>");
              outBuffer.append("        ");
              outBuffer.append("</TABLE>");
              outBuffer.append("</TD>");
              outBuffer.append("</TR>");
          
              outBuffer.append("</TBODY>");
              outBuffer.append("</TABLE>");
              outBuffer.append("</BODY>");
              
              outBuffer.append("</HTML>");      
          }
          else
          {   
              // Redirect branch: only a script is written, sending the top window to
              // index.jsp?error=yes, so a page that may not be shown never renders its form.
              outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
              outBuffer.append("   top.location.href = \"");
              piece = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("index.jsp?error=yes")))));
              outBuffer.append( piece);
              outBuffer.append("\";");
              outBuffer.append("</SCRIPT>");
              outBuffer.append("</HTML>");
        
          }
     
    }
}
