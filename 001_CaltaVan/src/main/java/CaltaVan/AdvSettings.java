/*
 * Builds, into the caller's StringBuffer, an HTML page that shows and lets the user change five
 * configuration values: the log, firmware and configuration file directories, and the RAID server
 * name and port. AMIService first writes the head, including a script that checks the port field.
 * It then asks the JavaRAID page enforcer whether page 6 may be shown. If so, it reads the current
 * values from the operations manager's configuration Properties and prefills a form posting to
 * FireOperations.jsp, with hidden fields for device type, a random value and an error page.
 * Otherwise it writes only a script that sends the top window to index.jsp with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Properties;

import unnamed.JavaRAID;

/**
 * The class AdvSettings displays the advanced settings of the Raid Controller.
 */
public class AdvSettings implements AMIServletInterface
{
    /**
     * Scratch holder for each string about to be appended; it is reassigned at nearly every step,
     * so its value matters only until the next append.
     */
    private String    text = null ;
    /**
     * Set from the response at the start of each AMIService call; like text, it is instance state,
     * so every call on one instance overwrites it.
     */
    private JavaRAID javaraid;
    
    /** Definition of the function AMIService */
    
    public void AMIService(RALMEFENRequest request,RALMEFENResponse response,StringBuffer   outBuffer)
    {
        javaraid = response.getJavaRAIDObject();
        
        /** Initialisation of the page */
        
        outBuffer.append("<html>");
        outBuffer.append("<head>");
        outBuffer.append("<TITLE>");outBuffer.append(" Adapter Property ");outBuffer.append("</TITLE>");
        outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
        outBuffer.append("<STYLE TYPE='text/css'>");outBuffer.append("A:hover {color:#FF0000;}");outBuffer.append("</STYLE>");
        outBuffer.append("<SCRIPT language=\"Javascript\">");
        // Client-side check on the port field (param4): parseInt with radix 10, rejecting NaN or
        // anything not above zero, so abc or 0 raises the alert and returns false while 8080
        // returns true. The script text is split across several appends, and the alert message
        // comes from text in between.
        outBuffer.append("\tfunction validation()\t{\t\t\t\t"+
                "the_value = parseInt(document.advsettings.param4.value,10);\t\t\t\tif(((isNaN(the_value))==true) || (the_value ");
        outBuffer.append("<=0 ))\t\t{\t\t\talert('");
        text = new String("RAID Server Port should be a number greater than 0.");
        outBuffer.append(text);outBuffer.append("');\t\t\treturn false;\t\t}\t\t\t");
        outBuffer.append("\treturn true;\t}");
        outBuffer.append("</SCRIPT>");
        outBuffer.append("</HEAD>");
        
        javaraid.getPageEnforcer();
        int currentPage = 6;
        
        // Both enforcer checks must pass for page 6; because of the && the readiness check runs
        // only when CanDisplayPageNow is true, and the page is marked current before any body
        // output.
        if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
        {
            javaraid.getPageEnforcer().setCurrentPage(currentPage);
            
            // These two lines are written inside HTML comments, so the browser renders nothing for
            // them.
            outBuffer.append("<!-- % int currentPage = javaraid.getPageEnforcer().ADAPTER_PROP; % -->");
            outBuffer.append("<!-- %@ include file=\"security.jsp\" % -->");
            
            outBuffer.append("<body bgcolor=");
            
            // The background color is looked up by the OEM ID from JavaRAID, so that ID must be a
            // valid index into ALL_PAGES_BG_COLOR; the outer table below uses the same lookup.
            text = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR [JavaRAID.getOEM_ID()]))));
            outBuffer.append(text);outBuffer.append(">");
            
            outBuffer.append("<br>");
            
            // To fill up the table with text-boxes with configuration parameters
            Properties confHash = javaraid.getOperationsManager().getConfigHash();
            
            outBuffer.append("<table align=center border=1 cellpadding=0 cellspacing=0 bgcolor=");
            text = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR [JavaRAID.getOEM_ID()]))));
            outBuffer.append(text);outBuffer.append(">");
            
            outBuffer.append("<th colspan=2 align=center bgcolor=\"");outBuffer.append("#28628E\">");
            outBuffer.append(" ");
            outBuffer.append("<font color=\"white\" size=4>");
            outBuffer.append(" ");
            outBuffer.append("<b>");
            outBuffer.append(" ADVANCED SETTINGS ");
            outBuffer.append("</b>");
            outBuffer.append(" ");
            outBuffer.append("</font>");
            outBuffer.append(" ");
            outBuffer.append("</th>");
            
            // Each row comprises of a label and a Text Box.
            
            outBuffer.append("<tr>");
            outBuffer.append("<td align=\"center\">");
            outBuffer.append("<br>");
            
            // The form target FireOperations.jsp is passed through response.encodeURL before it
            // goes into the action attribute.
            outBuffer.append("<form name=advsettings action=");
            text = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("FireOperations.jsp")))));
            outBuffer.append(text);outBuffer.append("  method=\"post\">");
            
            outBuffer.append("<table border=0>");
            
            outBuffer.append("<tr>");
              
              outBuffer.append("<td align=right>");
                outBuffer.append("<font color=\"black\">");
                outBuffer.append("<b>");
                  text = new String("Log File Directory");
                  outBuffer.append(text);
                  outBuffer.append(" :");
                outBuffer.append("</b>");
                outBuffer.append("</font>");
              outBuffer.append("</td>");

              outBuffer.append("<td align=left>");
                // Each row follows one pattern: with a config table, the field gets size 40 and a
                // value attribute only when the property exists; with no table at all, a
                // default-width field with an empty value is written. A missing property therefore
                // gives a field with no value attribute rather than an empty one.
                if(confHash != null)
                {
                  String logFileDir = (String) confHash.getProperty("LOGFILE_DIRECTORY");
                  
                  outBuffer.append("<input type=text size=40 name=\"param1\" ");
                  if(logFileDir != null)
                  {
                    outBuffer.append(" value=\"");
                    // The stored value goes through Main.escapeHtml before it is placed between
                    // the value quotes, instead of going straight into the markup.
                    text = new String("".concat(Main.escapeHtml(String.valueOf(logFileDir))));
                    outBuffer.append(text);outBuffer.append("\" ");
                  }
                  outBuffer.append(" >");
                }
                else
                {
                  outBuffer.append("<input type=text name=\"param1\" value=\"\" >");
                }
              outBuffer.append("</td>");
            outBuffer.append("</tr>");

            outBuffer.append("<tr>");
              
              outBuffer.append("<td align=right>");
                outBuffer.append("<font color=\"black\">");
                outBuffer.append("<b>");
                  text = new String("Firmware File Directory");
                  outBuffer.append(text);
                  outBuffer.append(" :");
                outBuffer.append("</b>");
                outBuffer.append("</font>");
              outBuffer.append("</td>");

              outBuffer.append("<td align=left>");
                if(confHash != null)
                {
                  // Field names do not follow row order (the configuration directory below is
                  // param5), so the names, not the position of each row, identify each value in
                  // the post.
                  String firmwareFileDir = (String) confHash.getProperty("FRMFILE_DIRECTORY");
                  
                  outBuffer.append("<input type=text size=40 name=\"param2\" ");
                  if(firmwareFileDir != null)
                  {
                    outBuffer.append(" value=\"");
                    text = new String("".concat(Main.escapeHtml(String.valueOf(firmwareFileDir))));
                    outBuffer.append(text);outBuffer.append("\" ");
                  }outBuffer.append(" >");
                }
                else
                {
                  outBuffer.append("<input type=text name=\"param2\" value=\"\" >");
                }
              outBuffer.append("</td>");
            outBuffer.append("</tr>");

            outBuffer.append("<tr>");
              
              outBuffer.append("<td align=right>");
                outBuffer.append("<font color=\"black\">");
                outBuffer.append("<b>");
                  text = new String("Configuration/Simulation File Directory");
                  outBuffer.append(text);
                  outBuffer.append(" :");
                outBuffer.append("</b>");
                outBuffer.append("</font>");
              outBuffer.append("</td>");

              outBuffer.append("<td align=left>");
                if(confHash != null)
                {
                  String configurationFileDir = (String) confHash.getProperty("CONFIGFILE_DIRECTORY");
                  
                  // param5 carries CONFIGFILE_DIRECTORY.
                  outBuffer.append("<input type=text size=40 name=\"param5\" ");
                  if(configurationFileDir != null)
                  {
                    outBuffer.append(" value=\"");
                    text = new String("".concat(Main.escapeHtml(String.valueOf(configurationFileDir))));
                    outBuffer.append(text);outBuffer.append("\" ");
                  }outBuffer.append(" >");
                }
                else
                {
                  outBuffer.append("<input type=text name=\"param5\" value=\"\" >");
                }
              outBuffer.append("</td>");
            outBuffer.append("</tr>");

            outBuffer.append("<tr>");
              
              outBuffer.append("<td align=right>");
                outBuffer.append("<font color=\"black\">");
                outBuffer.append("<b>");
                  text = new String("RAID Server Name");
                  outBuffer.append(text);
                  outBuffer.append(" :");
                outBuffer.append("</b>");
                outBuffer.append("</font>");
              outBuffer.append("</td>");

              outBuffer.append("<td align=left>");
                if(confHash != null)
                {
                  String raidServName = (String) confHash.getProperty("RAID_SERVER_NAME");
                  
                  outBuffer.append("<input type=text size=40 name=\"param3\" ");
                  if(raidServName != null)
                  {
                    outBuffer.append(" value=\"");
                    text = new String("".concat(Main.escapeHtml(String.valueOf(raidServName))));
                    outBuffer.append(text);outBuffer.append("\" ");
                  }
                  
                  outBuffer.append(" >");
                }
                else
                {
                  outBuffer.append("<input type=text name=\"param3\" value=\"\" >");
                }
              outBuffer.append("</td>");
            outBuffer.append("</tr>");

            outBuffer.append("<!-- [S202] -->");
            outBuffer.append("<tr>");
              
              outBuffer.append("<td align=right>");
                outBuffer.append("<font color=\"black\">");
                outBuffer.append("<b>");
                  text = new String("RAID Server Port :");
                  outBuffer.append(text);
                  outBuffer.append(" ");
                outBuffer.append("</b>");
                outBuffer.append("</font>");
              outBuffer.append("</td>");

              outBuffer.append("<td align=left>");
                if(confHash != null)
                {
                  String raidServPort = (String) confHash.getProperty("RAID_SERVER_PORT");
                  
                  // This is the field the validation script reads as document.advsettings.param4,
                  // so the form name advsettings and this field name must stay in step with the
                  // script.
                  outBuffer.append("<input type=text size=40 name=\"param4\" ");
                  if(raidServPort != null)
                  {
                    outBuffer.append(" value=\"");
                    text = new String("".concat(Main.escapeHtml(String.valueOf(raidServPort))));
                    outBuffer.append(text);outBuffer.append("\" ");
                  }
                  
                  outBuffer.append(" >");
                }
                else
                {
                  outBuffer.append("<input type=text name=\"param4\" value=\"\" >");
                }
              outBuffer.append("</td>");
            outBuffer.append("</tr>");

            outBuffer.append("<!-- S202 Up to this -->");
            outBuffer.append("<tr>");
              outBuffer.append("<td colspan=2 align=right>");
                outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"");
                text = new String("deviceType");
                outBuffer.append(text);outBuffer.append("\" VALUE=\"");
                // The hidden deviceType is posted with the fixed value 9 alongside the entered
                // values.
                text = new String("9");
                outBuffer.append(text);
                outBuffer.append("\" >");
                outBuffer.append("</input>");
                
                outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
                // A new value from JavaRAID.getNextRandom is written on each render and posted
                // back with the form.
                text = new String("".concat(String.valueOf(String.valueOf(JavaRAID.getNextRandom()))));
                outBuffer.append(text);outBuffer.append("\" >");
                outBuffer.append("</input>");
                
                
                // These two lines for responding to error
                String errorLink = String.valueOf(String.valueOf(new StringBuffer("error.jsp?forward=config.jsp&msg=").append(JavaRAID.encode("SetOptionsFailed"))));
                // The error link is encoded twice. First the message key is encoded as the msg
                // parameter, then the whole link, forward and msg included, is encoded again
                // before it goes into the hidden errorPage field.
                String errorURL = JavaRAID.encode(errorLink);
                outBuffer.append("<INPUT type=\"hidden\" name=\"");
                text = new String("errorPage");
                outBuffer.append(text);outBuffer.append("\" value=\"");
                text = new String("".concat(String.valueOf(String.valueOf(errorURL))));
                outBuffer.append(text);outBuffer.append("\" >");
                outBuffer.append("</input>");
                
                outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"");
                text = new String("Submit");
                outBuffer.append(text);outBuffer.append("\" VALUE=\"");
                text = new String("Change");
                // onclick returns the validation result, so a false from the port check stops the
                // submit.
                outBuffer.append(text);outBuffer.append("\" onclick=\"return validation()\">");
                outBuffer.append("</input>");
              outBuffer.append("</td>");
            outBuffer.append("</tr>");
            
            //Table for the options ends here
            outBuffer.append("</table>");
            
            // End of form ends here
            outBuffer.append("</form>");
            
            outBuffer.append("</td>");
            outBuffer.append("</tr>");
            // Table for the whole page ends here
            outBuffer.append("</table>");
            outBuffer.append("</body>");outBuffer.append("</html>");
            // Returning here keeps the else branch's redirect script out of a page that was
            // rendered.
            return;
        }
        else
        {
            outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
            // When the page may not be shown, only the head and this script are written. The
            // script replaces the top window's location with the encoded index.jsp?error=yes, so
            // no form is produced.
            outBuffer.append("   top.location.href = \"");outBuffer.append(text = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("index.jsp?error=yes")))))); outBuffer.append("\";");
            outBuffer.append("</SCRIPT>");
            outBuffer.append("</HTML>");
        }
        
    }
    
}
