/*
 * Builds the configuration preview page as one HTML string in the supplied buffer. The page
 * enforcer is checked first: if page 23 may not be shown now, or its objects are not ready, only a
 * script that sends the top window to the error index page is written after the head. Otherwise
 * the page enforcer's current page is set to 23 and the page is built from the configuration
 * manager. Its physical and logical view vectors fill two side-by-side columns, and its step
 * counters fill the footer. A form posts the choice (Back, Accept or Cancel) and an initialize
 * checkbox to FireOperations.jsp.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

/**
 * This class provides method for displaying the <code>Configuration PreView</code> page.
 * This page is used to provide the preview of the logical configurations created
 * for the raid controller intel chipsets.
 * The method is executed when the page is launched from the
 * Servlet. This method generates the necessary HTML tags to show
 * the user the Logical Configurations created.
 * It also provides Accept, Cancel and Back button to confirm or discard
 * the logical drive configurations.
 */


public class ConfDisplayintel implements AMIServletInterface {

    // Instance of JavaRAID class to access all common objects.
    private String text = null;
    /**
     * Refreshed from the response at the start of every AMIService call, so it always refers to
     * the object supplied with the current request.
     */
    private JavaRAID javaraid;

    /**
     * Executed by Servlet to get the generated HTML for displaying logical
     * configuration page.
     * @param request http request.
     * @param response http response.
     * @param outBuffer response buffer.
     */

    public void AMIService(RALMEFENRequest request,RALMEFENResponse response,StringBuffer outBuffer){
        //Obtain the JavaRAID Object from RALMEFENResponse Class
        javaraid=response.getJavaRAIDObject();

        // The head is written before the page check, so both the full page and the redirect script
        // follow the same head.
        outBuffer.append("<html>");
        outBuffer.append("<head>");



        outBuffer.append("<TITLE>");
        outBuffer.append(" Configuration Wizard ");
        outBuffer.append("</TITLE>");
        // An Expires value of 0 marks the page as already expired, so the browser does not reuse a
        // cached copy of an old configuration.
        outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

        outBuffer.append("<STYLE TYPE='text/css'>");
        outBuffer.append("A:hover {color:#FF0000;}");
        outBuffer.append("</STYLE>");
        outBuffer.append("<script language=\"javascript\">");
        outBuffer.append("<!--//-->");
        outBuffer.append("</script>");

        outBuffer.append("</HEAD>");
        javaraid.getPageEnforcer();
        // Page number passed to all three enforcer calls below; the enforcer decides by this
        // number whether the preview may be shown.
        int currentPage = 23;

        // Both conditions must hold; if either fails, control goes to the else branch and no form
        // is rendered.
        if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)){
            // The current page is recorded before any body markup is produced.
            javaraid.getPageEnforcer().setCurrentPage(currentPage);

            outBuffer.append("<body bgcolor=");
            // The background colour is taken from a per-OEM array indexed by the OEM id, so that
            // id must be a valid index into ALL_PAGES_BG_COLOR.
            text=new String(""+String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]));
            outBuffer.append(text);
            outBuffer.append(">");
            outBuffer.append(" ");

            outBuffer.append("<CENTER>");

            outBuffer.append("<form method=post action=");
            // encodeURL is applied to the form action so session information can travel with the
            // post when cookies are not used.
            text=new String(""+String.valueOf(response.encodeURL("FireOperations.jsp")));
            outBuffer.append(text);
            outBuffer.append(" >");

            outBuffer.append("<TABLE WIDTH=100%>");
            outBuffer.append(" ");
            outBuffer.append("<TR>");
            outBuffer.append("<TD ALIGN=\"LEFT\" WIDTH=35%>");
            outBuffer.append("<IMG SRC=\"images/wiz.gif\" BORDER=\"1\">");
            outBuffer.append("<FONT COLOR=\"black\" size=4>");
            outBuffer.append("<B>");
            outBuffer.append(" Configuration Preview:");
            outBuffer.append("</FONT>");
            outBuffer.append("</TD>");
            outBuffer.append("<TD>");
            outBuffer.append("<FONT COLOR=black>");
            outBuffer.append("This is the configuration defined. Click Accept to save this configuration.");
            outBuffer.append("</B>");
            outBuffer.append("</FONT>");
            outBuffer.append(" ");
            outBuffer.append("</TD>");
            outBuffer.append(" ");
            outBuffer.append("</TR>");
            outBuffer.append(" ");
            outBuffer.append("</TABLE>");


            // LOGICAL DRIVE PREVIEW TABLE
            outBuffer.append("<TABLE WIDTH=100% border=1 cellpadding=0 cellspacing=0>");
            // Two-cell header row: physical drives on the left, logical drives in the right cell,
            // which is 50% wide.
            outBuffer.append("<TR>");
            outBuffer.append("<TD BGCOLOR=\"#28628E\" ALIGN=\"CENTER\">");
            outBuffer.append("<B>");
            outBuffer.append("<FONT COLOR=white>");
            outBuffer.append("Physical Drives");
            outBuffer.append("</FONT>");
            outBuffer.append("</B>");
            outBuffer.append("</TD>");

            outBuffer.append("<TD BGCOLOR=\"#28628E\" WIDTH=50%  ALIGN=\"CENTER\">");
            outBuffer.append("<B>");
            outBuffer.append("<FONT COLOR=white>");
            outBuffer.append("Logical Drives");
            outBuffer.append("</FONT>");
            outBuffer.append("</B>");
            outBuffer.append("</TD>");

            outBuffer.append("</TR>");
            outBuffer.append(" ");

            outBuffer.append("<TR" + " valign=top>");

            outBuffer.append("<TD valign=top>");

            // Nested borderless table that holds one row per physical drive inside the left cell.
            outBuffer.append("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 valign=top>");

            //get the physical View vector based on which to print PD view
            Vector pdView = javaraid.getConfigurationManager().getPhysicalViewVector();

            // A null vector yields no rows, but the nested table and cell are still closed below,
            // so the markup stays balanced.
            if(pdView != null){
                int num = pdView.size();

                // Each element of pdView is itself a Vector of Strings; a non-String element would
                // fail with a ClassCastException at its cast.
                for(int j = 0 ; j<num ; j++){
                    //vector contains imagename, pd info, pd state strings
                    Vector pdVec= (Vector) pdView.elementAt(j);

                    //print all list elmnts with instructions

                    outBuffer.append("<tr" + " valign=top>");
                    outBuffer.append("\t");
                    outBuffer.append("<td>");
                    outBuffer.append("<IMG SRC= \"");
                    // Element 0 is written as the image source; a null element is printed as the
                    // text "null" by String.valueOf.
                    text=new String(""+String.valueOf((String)pdVec.elementAt(0)));
                    outBuffer.append(text);
                    outBuffer.append("\" border=0>");
                    outBuffer.append("</td>");
                    outBuffer.append("\t");
                    outBuffer.append("<td ALIGN=left" + " valign=top>");
                    outBuffer.append("\t\t");
                    outBuffer.append("<font size=2>");
                    //print pd state if data is available from vector
                    if(pdVec.size() > 5){
                        outBuffer.append("\t");
                        // On SATA adapters element 1 is left out and a non-breaking space stands
                        // in front of element 2.
                        if(javaraid.isSATARAIDAdapter()){
                            outBuffer.append("\t\t");
                            outBuffer.append("&#160;");
                            text=new String(""+String.valueOf((String)pdVec.elementAt(2)));
                            outBuffer.append(text);
                            outBuffer.append("\t");
                        }
                        else{
                            outBuffer.append("\t\t");
                            text=new String(""+String.valueOf((String)pdVec.elementAt(1)));
                            outBuffer.append(text);
                            outBuffer.append(":");
                            text=new String(""+String.valueOf((String)pdVec.elementAt(2)));
                            outBuffer.append(text);
                            outBuffer.append("\t");
                        }
                        text=new String(" State:");
                        outBuffer.append(text);
                        text=new String(""+String.valueOf((String)pdVec.elementAt(3)));
                        outBuffer.append(text);
                        outBuffer.append(" \t\t");

                    }
                    else{
                        // Vectors of five or fewer elements print only element 1, so every vector
                        // needs at least two elements.
                        outBuffer.append("\t\t\t\t");
                        //print only port string
                        text=new String(""+String.valueOf((String)pdVec.elementAt(1)));
                        outBuffer.append(text);
                        outBuffer.append("\t\t");
                    }
                    outBuffer.append("\t");
                    outBuffer.append("</font>");
                    outBuffer.append("\t\t");
                    outBuffer.append("</td>");
                    outBuffer.append("\t");
                    outBuffer.append("</tr>");
                }
            }

            // Closes the nested physical table and its cell whether or not any rows were written.
            outBuffer.append("</table>");
            outBuffer.append("</TD>");

            outBuffer.append("<TD  ALIGN=\"CENTER\">");

            outBuffer.append("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 >");

            //vector of vectors containing ldinfo
            Vector ldView = javaraid.getConfigurationManager().getLogicalViewVector();
            // Mirrors the physical loop: each element is a Vector whose element 0 is an image and
            // whose other elements use the same more-than-five rule.
            if(ldView != null){

                Vector vec;

                int numOfElements = ldView.size();
                for (int j = 0 ; j < numOfElements ; j ++){

                    // Reused across iterations; each pass replaces it with the next logical-drive
                    // vector.
                    vec = (Vector) ldView.elementAt(j);

                    outBuffer.append("<tr" + ">");
                    outBuffer.append("\t");
                    outBuffer.append("<td>");
                    outBuffer.append("<IMG SRC= \"");
                    text=new String(""+String.valueOf((String)vec.elementAt(0)));
                    outBuffer.append(text);
                    outBuffer.append("\" border=0>");
                    outBuffer.append("</td>");
                    outBuffer.append("\t");
                    outBuffer.append("<td ALIGN=left" + ">");
                    outBuffer.append("\t\t");
                    outBuffer.append("<font size=2>");
                    //print ldinfo & state
                    if(vec.size() > 5){
                        outBuffer.append("\t");
                        if(javaraid.isSATARAIDAdapter()){
                            outBuffer.append("\t\t");
                            outBuffer.append("&#160;");
                            text=new String(""+String.valueOf((String)vec.elementAt(2)));
                            outBuffer.append(text);
                            outBuffer.append("\t");
                        }
                        else{
                            outBuffer.append("\t\t");
                            text=new String(""+String.valueOf((String)vec.elementAt(1)));
                            outBuffer.append(text);
                            outBuffer.append(":");
                            text=new String(""+String.valueOf((String)vec.elementAt(2)));
                            outBuffer.append(text);
                            outBuffer.append("\t");
                        }
                        text=new String(" State:");
                        outBuffer.append(text);
                        text=new String(""+String.valueOf((String)vec.elementAt(3)));
                        outBuffer.append(text);
                        outBuffer.append(" \t\t");


                    }
                    else{
                        outBuffer.append("\t\t\t\t");
                        //print only ldString
                        text=new String(""+String.valueOf((String)vec.elementAt(1)));
                        outBuffer.append(text);
                        outBuffer.append("\t\t");
                    }
                    outBuffer.append("\t");
                    outBuffer.append("</font>");
                    outBuffer.append("</td>");
                    outBuffer.append("</tr>");
                }

            }

            // Closing order matters: nested table, then the right cell, the row and the outer
            // two-column table.
            outBuffer.append("</table>");

            outBuffer.append("</TD>");
            outBuffer.append(" ");
            outBuffer.append("</TR>");
            outBuffer.append(" ");

            outBuffer.append("</TABLE>");

            // Button row, placed inside the form opened above so all its inputs are posted
            // together.
            outBuffer.append("<TABLE WIDTH=100% BORDER=\"0\">");
            outBuffer.append("<TR>");

            outBuffer.append(" ");
            outBuffer.append("<TD ALIGN=\"RIGHT\"" + ">");
            /////////////////////  check box ////////////////
            outBuffer.append("<input type=\"hidden\" name=\"numFields\" value=\"1\">");
            outBuffer.append("</input>");

            // Checked by default. An unchecked box is left out of the post entirely, so the
            // receiving page sees no param1 rather than a different value.
            outBuffer.append("<INPUT TYPE=\"checkbox\" NAME=\"param1\" value=\"1\" checked>");
            outBuffer.append("<FONT COLOR=blue>");
            outBuffer.append(" ");
            outBuffer.append("<b>");
            text=new String("Initialize New Drives");
            outBuffer.append(text);
            outBuffer.append("</b>");

            outBuffer.append("</FONT>");
            outBuffer.append("</input>");

            // Fixed hidden values, deviceType 4 and deviceId 3, posted with every submission from
            // this page.
            outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
            text=new String("deviceType");
            outBuffer.append(text);
            outBuffer.append(" VALUE=");

            text=new String("4");
            outBuffer.append(text);

            outBuffer.append(" >");
            outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
            text=new String("deviceId");
            outBuffer.append(text);
            outBuffer.append(" VALUE=");

            text=new String("3");
            outBuffer.append(text);
            outBuffer.append(">");
            // A fresh value from getNextRandom is embedded on every render, so successive posts of
            // this page differ in this field.
            outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
            text=new String(""+String.valueOf(JavaRAID.getNextRandom()));
            outBuffer.append(text);
            outBuffer.append(" >");
            // All three buttons share the name Submit; the browser sends only the clicked button's
            // value, so the receiver tells Back, Accept and Cancel apart by value alone.
            outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
            text=new String("Submit");
            outBuffer.append(text);
            outBuffer.append(" VALUE=");

            text=new String("Back");
            outBuffer.append(text);
            outBuffer.append(" >");

            outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
            text=new String("Submit");
            outBuffer.append(text);
            outBuffer.append(" VALUE=");

            text=new String("Accept");
            outBuffer.append(text);
            outBuffer.append(" >");

            outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
            text=new String("Submit");
            outBuffer.append(text);
            outBuffer.append(" VALUE=");

            text=new String("Cancel");
            outBuffer.append(text);
            outBuffer.append(" >");



            outBuffer.append("</TD>");
            outBuffer.append(" ");
            outBuffer.append("</TR>");
            outBuffer.append("</TABLE>");
            outBuffer.append(" ");

            // Put text description in 2 column table
            outBuffer.append("<TABLE WIDTH=100% BORDER=\"1\"" + "VALIGN=\"BOTTOM\" BGCOLOR=\"#28628E\">");
            outBuffer.append("<TR>");
            outBuffer.append("<TD ALIGN=\"LEFT\" WIDTH=70% >");
            outBuffer.append("<FONT COLOR=white>");
            outBuffer.append("Click Accept to save Configuration");
            outBuffer.append("</FONT>");
            outBuffer.append("</TD>");

            outBuffer.append("<TD ALIGN=\"RIGHT\"" + ">");	//table cell 2
            outBuffer.append("<FONT COLOR=white>");

            outBuffer.append("Step ");
            // Both counters come straight from the configuration manager. For example, values 3
            // and 4 render as "Step 3 of 4"; no check is made that the first does not exceed the
            // second.
            text=new String(""+String.valueOf(javaraid.getConfigurationManager().getCurenStepNo()));
            outBuffer.append(text);
            outBuffer.append(" of ");
            text=new String(""+String.valueOf(javaraid.getConfigurationManager().getTotalSteps()));
            outBuffer.append(text);

            outBuffer.append("</font>");
            outBuffer.append(" ");
            outBuffer.append("</TD>");
            outBuffer.append(" ");
            outBuffer.append("</TR>");
            outBuffer.append(" ");
            outBuffer.append("</TABLE>");
            // The form, centring block, body and html are closed only in this branch; the else
            // branch writes its own closing tag.
            outBuffer.append("</form>");
            outBuffer.append("</CENTER>");
            outBuffer.append("</body>");
            outBuffer.append("</html>");
        }
        else{
            // The redirect targets top.location rather than the current window, so the whole
            // browser window, including any enclosing frames, goes to the index page with
            // error=yes.
            outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
            outBuffer.append("   top.location.href = \"");
            text=new String(""+String.valueOf(response.encodeURL("index.jsp?error=yes")));
            outBuffer.append(text);
            outBuffer.append("\";");
            outBuffer.append("</SCRIPT>");
            // Closes the document begun in the shared head section; no body is written in this
            // branch.
            outBuffer.append("</HTML>");

        }
    } // end of AMIService()
} // end of ConfDisplayintel.java
