/*
 * Renders the adapter options page into the caller's StringBuffer as two separate forms. The first
 * posts the log and firmware file directories to FireOperations.jsp, prefilled from the operations
 * manager's configuration Properties. It also carries hidden copies of three other settings, a
 * device type, a random value and an error page. The second uploads a firmware image as multipart
 * data to FlashFirmware.jsp. When the configuration is null, both directory fields are empty and
 * the three hidden settings are left out.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import java.util.Properties;

import unnamed.JavaRAID;

public class Options  implements AMIServletInterface
{
	/**
	 * Scratch holder for the fragment about to be appended; it is always assigned before it is
	 * read within a call.
	 */
	private String piece = null;
	private JavaRAID javaraid ;
    public void AMIService(RALMEFENRequest request, RALMEFENResponse response,StringBuffer outBuffer)
    {
    	// Refreshed on each call; every configuration lookup below goes through it.
    	javaraid  = response.getJavaRAIDObject();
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
        outBuffer.append("</SCRIPT>");
        outBuffer.append("</HEAD>");
        // These two lines are sent inside HTML comments, so the browser renders nothing for them
        // and they run no page check here.
        outBuffer.append("<!-- % int currentPage = javaraid.getPageEnforcer().ADAPTER_PROP; % -->");
        outBuffer.append("<!-- %@ include file=\"security.jsp\" % -->");
        outBuffer.append("<body background=\"images/jraid.gif\">");

        outBuffer.append("<br>");
        // May be null, and every use below is guarded. A missing key falls back to an empty string
        // through the getProperty default.
        Properties confHash = javaraid.getOperationsManager().getConfigHash();
        outBuffer.append("<table width=100% border=1 cellpadding=0 cellspacing=0 bgcolor=\"#e7c6c6\">");
        outBuffer.append("<tr>");
        outBuffer.append("<td align=\"center\">");
        outBuffer.append("<br>");
        outBuffer.append("<form method=\"post\" action=" + response.encodeURL("FireOperations.jsp") + ">");
        outBuffer.append("<table border=0>");
        outBuffer.append("<tr>");
        outBuffer.append("<td align=right>");
        outBuffer.append("<font color=\"#800000\">");
        outBuffer.append("<b>");
                outBuffer.append("Log File Directory :");

        outBuffer.append("</b>");
        outBuffer.append("</font>");
        outBuffer.append("</td>");
        outBuffer.append("<td align=left>");
        if(confHash != null)
        {
        	// The value passes through Main.escapeHtml before going inside the double-quoted value
        	// attribute. A missing LOGFILE_DIRECTORY yields value="".
        	String logFileDir =  confHash.getProperty("LOGFILE_DIRECTORY", "");
	       	outBuffer.append("<input type=text size=40 name=\"param1\" value=\"");
		    piece = new String("".concat(Main.escapeHtml(String.valueOf(logFileDir))));
	       	outBuffer.append( piece);
	        outBuffer.append("\" >");
        }
        else
        {
            // With no configuration the field is empty and lacks the size=40 used in the prefilled
            // case.
            outBuffer.append("<input type=text name=\"param1\" value=\"\" >");
        }
        outBuffer.append("</td>");
        outBuffer.append("</tr>");
        outBuffer.append("<tr>");
        outBuffer.append("<td align=right>");
        outBuffer.append("<font color=\"#800000\">");
        outBuffer.append("<b>");
                outBuffer.append("Firmware File Directory :");

        outBuffer.append("</b>");
        outBuffer.append("</font>");
        outBuffer.append("</td>");
        outBuffer.append("<td align=left>");
        if(confHash != null)
        {
	       // Same handling as the log directory, for FRMFILE_DIRECTORY, posted as param2.
	       String firmwareFileDir = confHash.getProperty("FRMFILE_DIRECTORY", "");
	       outBuffer.append("<input type=text size=40 name=\"param2\" value=\"");
		   piece = new String("".concat(Main.escapeHtml(String.valueOf(firmwareFileDir))));
	       outBuffer.append( piece);
	       outBuffer.append("\" >");
	       // The settings are stored as a whole, so the other three go along unchanged.
	       outBuffer.append("<input type=hidden name=\"param3\" value=\"" + Main.escapeHtml(confHash.getProperty("RAID_SERVER_NAME", "")) + "\" >");
	       // The port is posted as the stored text, escaped like the other values and not parsed
	       // as a number.
	       outBuffer.append("<input type=hidden name=\"param4\" value=\"" + Main.escapeHtml(confHash.getProperty("RAID_SERVER_PORT", "")) + "\" >");
	       outBuffer.append("<input type=hidden name=\"param5\" value=\"" + Main.escapeHtml(confHash.getProperty("CONFIGFILE_DIRECTORY", "")) + "\" >");
        }
        else
        {
            // With no configuration, param3 to param5 are not written at all, so the post carries
            // only param1 and param2 for the settings.
            outBuffer.append("<input type=text name=\"param2\" value=\"\" >");
        }
        outBuffer.append("</td>");
        outBuffer.append("</tr>");
        outBuffer.append("<tr>");
        outBuffer.append("<td colspan=2 align=right>");
        outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"");
                piece = new String("deviceType");
        outBuffer.append( piece );
       	outBuffer.append("\" VALUE=\"");
       	// deviceType is fixed at 9 for this form.
       	piece = new String("9");
       	outBuffer.append( piece );

        outBuffer.append("\" >");
        outBuffer.append("</input>");
        outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
       	piece = new String("".concat(String.valueOf(String.valueOf(JavaRAID.getNextRandom()))));
        outBuffer.append(piece);
        outBuffer.append("\" >");
        outBuffer.append("</input>");
        // The msg part is encoded here, and the next line encodes the whole link again.
        // SetOptionsFailed therefore passes through JavaRAID.encode twice before reaching the
        // errorPage field.
        String errorLink =String.valueOf(String.valueOf(new StringBuffer("error.jsp?forward=config.jsp&msg=").append(JavaRAID.encode("SetOptionsFailed")))) ;
        String errorURL = JavaRAID.encode(errorLink);
        outBuffer.append("<INPUT type=\"hidden\" name=\"");
                piece = new String("errorPage");
       	outBuffer.append( piece);
        outBuffer.append("\" value=\"");
       	piece = new String("".concat(String.valueOf(String.valueOf(errorURL))));
        outBuffer.append( piece);
        outBuffer.append("\" >");
        outBuffer.append("</input>");
        outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"");
                piece = new String("Submit");
               	outBuffer.append(piece);
        outBuffer.append( "\" VALUE=\""); 
                piece = new String("Change");
        outBuffer.append( piece );
        outBuffer.append("\">");
        outBuffer.append("</input>");
        outBuffer.append("</td>");
        outBuffer.append( "</tr>");
        outBuffer.append( "</table>");
        outBuffer.append( "</form>");
        outBuffer.append( "</td>");
        outBuffer.append( "</tr>");
        outBuffer.append( "</table>");
        outBuffer.append( "<br>");
        outBuffer.append("<table width=100% border=1 cellpadding=0 cellspacing=0 bgcolor=\"#e7c6c6\">");
        outBuffer.append("<tr>");
        outBuffer.append("<td align=\"center\">");
        outBuffer.append("<br>");
        outBuffer.append("<table border=0 align=center>");
        outBuffer.append("<tr>");
        outBuffer.append("<td align=right>");
        outBuffer.append("<font color=\"#800000\">");
        outBuffer.append("<b>");
                outBuffer.append("Firmware Image File ");

        outBuffer.append("</b>");
        outBuffer.append("</font>");
        outBuffer.append(" ");
        outBuffer.append("</td>");
        outBuffer.append("<td align=left>");
        // A separate form, so uploading an image does not post the directory settings. The
        // multipart encoding is what lets the file input send its contents.
        outBuffer.append("<form METHOD=\"post\" ENCTYPE=\"multipart/form-data\" ACTION=" + response.encodeURL("FlashFirmware.jsp") + ">");
        // fromMultiPart=true is posted with the file. In this form param1 names the file input,
        // not the log directory it names in the first form.
        outBuffer.append("<input type=\"hidden\" name=\"fromMultiPart\" value=\"true\">");
        outBuffer.append("<input type=file name=\"param1\" size=30 value=\"\" >");
        outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
       	// This form gets its own getNextRandom() value, separate from the one in the first form.
       	piece = new String("".concat(String.valueOf(String.valueOf(JavaRAID.getNextRandom() ))));
        outBuffer.append( piece);
        outBuffer.append( "\" >");
        outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"");
                piece = new String("Submit");
        outBuffer.append(piece);
        outBuffer.append( "\" VALUE=\"");
                piece = new String("Update");
                outBuffer.append( piece);
        outBuffer.append("\" >");
        outBuffer.append( "</form>");
        outBuffer.append("</td>");
        outBuffer.append("</tr>");
        outBuffer.append("</table>");
       outBuffer.append("</td>");
        outBuffer.append("</tr>");
      outBuffer.append( "</table>");
       outBuffer.append( "</body>");
        outBuffer.append("</html>");
	    return ;
    }
}
