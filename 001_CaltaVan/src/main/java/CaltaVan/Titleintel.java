/*
 * Writes the banner page with the OEM logo, a title image and a small status table. The table
 * shows the current server name and access mode when a server selection exists, always shows
 * whether access is full or view-only, and shows a label for the adapter type. The adapter label
 * comes from a fixed order of checks: the IDE RAID flag on the main object first, then tests on
 * the HTML adapter's Adapter. The first check that matches decides the label.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import DalneFen.Adapter;

import pages.ServerSelect;

import unnamed.JavaRAID;

/**
 * Like ShowProgress, it keeps per-call values in instance fields that each request overwrites.
 */
public class Titleintel implements AMIServletInterface {


    /**
     * Scratch string holding the last computed value appended to the buffer.
     */
    private String text = null;

    private JavaRAID javaraid;

    public void AMIService(RALMEFENRequest request,
                           RALMEFENResponse response,
                           StringBuffer outBuffer) {

        // Must be set before the server, access and adapter queries below, which all go through
        // this object.
        javaraid = response.getJavaRAIDObject();

        // writing the output stream
        outBuffer.append("<html>");
        outBuffer.append("<head>");

        outBuffer.append("<TITLE>");
        outBuffer.append("  ");
        outBuffer.append("</TITLE>");
        outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

        outBuffer.append("<STYLE TYPE='text/css'>");
        outBuffer.append("A:hover {color:#FF0000;}");
        outBuffer.append("</STYLE>");

        outBuffer.append("</HEAD>");


        outBuffer.append("<body >");
        outBuffer.append("<CENTER>");
        outBuffer.append("<table border=1 cellspacing=0 cellpadding=0 width=100%  BGCOLOR=\"#0000ff\">");
        outBuffer.append("<tr>");
        outBuffer.append("<td>");
        outBuffer.append("<table border=0 cellpadding=0 cellspacing=0>");
        outBuffer.append("<TR>");

        outBuffer.append("\t\t\t\t\t\t\t");
        outBuffer.append("<TD >");
        outBuffer.append("<IMG src=");
        // The logo image path comes from a table indexed by the OEM id, so it varies per OEM
        // build.
        text = new String("" + CommonStrings.OEM_LOGO_IMAGE[JavaRAID.getOEM_ID()]);
        outBuffer.append(text);
        outBuffer.append(">"); 
        outBuffer.append("</TD>"); 
        outBuffer.append("\t\t\t\t\t\t \t");
        outBuffer.append("<TD>");
        outBuffer.append("<IMG src=images/intel_shorttitle1.gif>");
        outBuffer.append("</TD>");
        outBuffer.append("\t");
        outBuffer.append("</tr>");
        outBuffer.append(" ");
        outBuffer.append("</table>");
        outBuffer.append("</td>");
        outBuffer.append("<td>");
        outBuffer.append("<table border=1 cellspacing=0 cellpadding=0>");
        outBuffer.append("<tr>");
        outBuffer.append("<td align=center>");
        outBuffer.append("<font color=white size=2>");
        outBuffer.append("<b>");
        outBuffer.append("Server");
        outBuffer.append("</b>");
        outBuffer.append("</font>");
        outBuffer.append("</td>");

        // When no server selection exists, the server name cell and the Mode label row are
        // skipped, but the access text below is still written.
        ServerSelect sc = javaraid.getServerSelect(); 
        if ( sc != null ){
            outBuffer.append("<td align=left>");
            outBuffer.append("<font color=\"white\" size=2>");

            text = new String("" + sc.getCurrentServerName());
            outBuffer.append(text);
            outBuffer.append("</font>");
            outBuffer.append("</td>");
            outBuffer.append("</tr>");

            outBuffer.append("<tr>");
            outBuffer.append("<td align=center>");
            outBuffer.append("<font color=white size=2>");
            outBuffer.append("<b>");
            outBuffer.append("Mode");
            outBuffer.append("</b>");
            outBuffer.append("</font>");
            outBuffer.append("</td>");

            outBuffer.append("<td align=left>");
            outBuffer.append("<font color=\"white\" size=2>");

        }

        // Any value other than all-access is shown as "View only".
        if ( javaraid.getDalneFen().isAllAccess() ){
            outBuffer.append("Full Access");
        }
        else{
            outBuffer.append("View only");
        }
        outBuffer.append("</font>");

        outBuffer.append("</td>");

        outBuffer.append("</tr>");
        
                
        outBuffer.append("<tr>");
        outBuffer.append("<td align=center>");
        outBuffer.append("<font color=white size=2>");
        outBuffer.append("<b>");
        outBuffer.append("Adapter Type");
        outBuffer.append("</b>");
        outBuffer.append("</font>");
        outBuffer.append("</td>");
        outBuffer.append("<td align=left>");
        outBuffer.append("<font color=\"white\" size=2>");

        // IDE RAID on the main object is tested first. In that case, createRootObject and the
        // Adapter checks below are never reached.
        if( javaraid.isIDERaidAdapter() ){
            outBuffer.append( "\t" );
            
            text = new String ( "IDE RAID Controller" );
            outBuffer.append( text );
        }
        else{
            // Called only on the non-IDE path, right before the Adapter is read from the HTML
            // adapter.
            javaraid.createRootObject();
            Adapter adp = javaraid.getHTMLAdapter().getAdapter();
            // The checks run in order, so an adapter reporting more than one type gets the first
            // label that matches: iSCSI, then SoftRAID, then IDE over SCSI, then SCSI by default.
            if ( adp.isISCSIRAIDAdapter() ){
                outBuffer.append( "\t" );

                text = new String ( "iSCSI RAID Controller" );
                outBuffer.append( text );

                outBuffer.append( "\t" );
            }
            else if ( adp.isSoftRAIDAdapter() ) {
                outBuffer.append( "\tSoftRAID Controller\t" );
            }
            else if ( adp.isIDEControllerOverSCSI() ) { //for ide over scsi adapter
                outBuffer.append( "\t\t" );

                // Within IDE over SCSI, the SATA flag chooses between the SATA and IDE labels.
                if ( adp.isSATARAIDAdapter() ) {
                    outBuffer.append( "\t\t\t" );

                    text = new String ( "SATA RAID Controller" );
                    outBuffer.append( text );

                    outBuffer.append( "\t\t" );
                }
                else{
                    outBuffer.append( "\t\t\t" );

                    text = new String ( "IDE RAID Controller" );
                    outBuffer.append( text );

                    outBuffer.append( "      " );
                }
            }
            else{
                outBuffer.append( "        ");

                text = new String ( "SCSI RAID Controller" );
                outBuffer.append( text );              
            }
        }
        

        outBuffer.append("</font>");
        outBuffer.append("</td>");

        outBuffer.append("</tr>");
       
        
        // Closes the status table, the outer cell and row, and then the outer blue table opened at
        // the top of the body.
        outBuffer.append("</table>");
        outBuffer.append("</td>");
        outBuffer.append("</tr>");
        outBuffer.append("</table>");


        outBuffer.append("</center>");
        outBuffer.append("</body>");
        outBuffer.append("</html>");
        return;
    } //End of function

}

//-- end of file
