/*
 * Renders an HTML table of the adapter's channels, one row per channel with its index, activation
 * state, termination and number of attached drives. The termination column appears only for
 * non-iSCSI adapters. AMIService writes the head, then asks the JavaRAID page enforcer whether
 * page 7 may be shown. If so, it marks the page current, takes the Adapter from the HTML adapter
 * object and loops over getChannelCount channels, counting physical drives at target IDs 0 to 15
 * and decoding the byte from getChannelState. Otherwise it writes only a script that redirects the
 * top window to index.jsp with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import DalneFen.Adapter;
import DalneFen.ObjectNotPresentException;
import DalneFen.PhysicalDrive;

import unnamed.JavaRAID;

public class ChannelProperty implements AMIServletInterface
{
    // REMINDER!
    // TAKE CARE OF localization
    private String    text = null ;
    /**
     * Taken from the response at the start of each call; like text, it is instance state
     * overwritten by every call.
     */
    private JavaRAID javaraid;

	
	/** Definition of the function AMIService */
	
	public void AMIService(RALMEFENRequest request,RALMEFENResponse response,StringBuffer   outBuffer)
	{
        javaraid = response.getJavaRAIDObject();
		
		/** Initialisation of the page */
		
		outBuffer.append( "<html>" );
		outBuffer.append( "<head>" );
		
		outBuffer.append( "<TITLE>" );outBuffer.append( " Channel Property " );outBuffer.append( "</TITLE>" );
		outBuffer.append( "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">" );
		outBuffer.append( "<STYLE TYPE=\'text/css\'>" );outBuffer.append( "A:hover {color:#FF0000;}" );outBuffer.append( "</STYLE>" );
		outBuffer.append( "</HEAD>" );
		
		javaraid.getPageEnforcer();
                int currentPage = 7;
		// Both checks must pass for page 7; the && means readiness is checked only when display is
		// allowed.
		if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
		{
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
			
                        // The adapter and channel count are read once, after the gate passes; a
                        // count of zero leaves only the title row and the column-heading row.
                        Adapter adp = javaraid.getHTMLAdapter().getAdapter();
                        short chanCount = adp.getChannelCount();

                        outBuffer.append("<body bgcolor=");
			
			text = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR [JavaRAID.getOEM_ID()]))));
                        outBuffer.append(text);outBuffer.append(">");
			
			outBuffer.append("<center>");
			
			outBuffer.append(" ");
			outBuffer.append("<br>");outBuffer.append(" ");
			
			outBuffer.append("<br>");outBuffer.append(" ");
			outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"80%\">");
			outBuffer.append(" ");
			
			// This is for the heading
			outBuffer.append("<tr>");
                           
			// The title cell always spans 4 columns, while the heading row below has 3 or 4 cells
			// depending on whether the termination column is shown.
			outBuffer.append("    ");outBuffer.append("<td align=center colspan=\"4\" bgcolor=\"#28628E\">");
			outBuffer.append("        ");outBuffer.append("<font color=\"#ffffff\" size=4>");
			outBuffer.append("<b>");outBuffer.append("<I>");outBuffer.append("Channel Properties");outBuffer.append("</i>");outBuffer.append("</b>");
			outBuffer.append("</font>");outBuffer.append("\t");outBuffer.append("</td>");outBuffer.append(" ");
			
			outBuffer.append("</tr>");outBuffer.append(" ");
			
			outBuffer.append("<tr>");
			outBuffer.append("\t\t");outBuffer.append("<td align=center size=4>");
			outBuffer.append("\t\t\t");outBuffer.append("<font color=\"#28628E\" size=3>");
			
			outBuffer.append("<b>");
                        outBuffer.append("Channel ID");
			outBuffer.append("</b>");
			
			outBuffer.append("\t\t\t");outBuffer.append("</font>");
			outBuffer.append("\t\t\t");outBuffer.append("</td>");
			
			outBuffer.append("\t\t");outBuffer.append("<td align=center size=4>");
			outBuffer.append("\t\t\t");outBuffer.append("<font color=\"#28628E\">");
			outBuffer.append("<b>");
                        outBuffer.append("Channel State");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");outBuffer.append("</font>");
			outBuffer.append("\t\t\t");outBuffer.append("</td>");

                        /* Channel Termination  fields should be enabled only for Non
                         * iSCSI Adapter
                         */
			outBuffer.append("\t\t");
                        // This check and the matching one inside the loop must agree so that each
                        // data row has as many cells as the heading; each check calls
                        // isISCSIRAIDAdapter afresh.
                        if ( javaraid.isISCSIRAIDAdapter() == false )
                        {
                          outBuffer.append("\t\t");outBuffer.append("<td align=center size=4>");
                            outBuffer.append("\t\t\t");outBuffer.append("<font color=\"#28628E\">");
                            outBuffer.append("<b>");
                              outBuffer.append("Channel Termination");
                            outBuffer.append("</b>");
			outBuffer.append("\t\t\t");outBuffer.append("</font>");
			outBuffer.append("\t\t\t");outBuffer.append("</td>");
			outBuffer.append("\t\t");
                        }
			outBuffer.append("\t\t");outBuffer.append("<td align=center size=4>");
			outBuffer.append("\t\t\t");outBuffer.append("<font color=\"#28628E\">");
			outBuffer.append("<b>");
                        outBuffer.append("Number of Drives");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");outBuffer.append("</font>");
			outBuffer.append("\t\t\t");outBuffer.append("</td>");
			outBuffer.append("\t");outBuffer.append("</tr>");
			
			outBuffer.append("    ");

			for(short i = 0;i < chanCount;i++)
			{
                // Each channel is probed at target IDs 0 through 15, and a drive is counted for
                // every non-null result. An ObjectNotPresentException for an empty ID is swallowed
                // and adds nothing, while any other exception from getPhysicalDrive leaves the
                // method. For example, drives found at IDs 0, 1 and 5 give a count of 3.
                short maxScsiID = 16;
                int driveCount = 0;
                for(short j = 0; j < maxScsiID ; j++)
                {
                    try
                    {
                        PhysicalDrive pd = adp.getPhysicalDrive(i,j);
                        if(pd != null)
                        {
                            driveCount++;
                        }
                    }
                    catch(ObjectNotPresentException e)
                    {
                        
                    }
                }
				
                outBuffer.append("\t ");outBuffer.append("<tr height=40>");
				outBuffer.append("\t \t");outBuffer.append("<td align=center>");
				outBuffer.append("\t\t");outBuffer.append("<font color=\"#0000FF\" size=2>");
			
				outBuffer.append("<b>");
				outBuffer.append("\t\t");
				// The channel ID shown is the zero-based loop index.
				text = new String("".concat(String.valueOf(String.valueOf(i))));
                                outBuffer.append(text);
				outBuffer.append("</b>");
				outBuffer.append("\t\t");outBuffer.append("</font>");
				outBuffer.append("\t\t");outBuffer.append("</td>");
				
                                   /* This code is for getting state of the channel. */
                                   outBuffer.append("\t\t");outBuffer.append("<td align=center>");
				   outBuffer.append("\t\t");outBuffer.append("<font color=\"#0000FF\" size=2>");
					    
				   outBuffer.append("<b>");
				   outBuffer.append("\t\t");

                                   String chanTermination = null;
                                   String chanActivation = null;
                                   
                                   // If getChannelState throws, stateKnown is cleared and both the
                                   // state and termination cells show that the state is unknown.
                                   byte chanState = 0;
                                   boolean stateKnown = true;
                                   try
                                   {
                                       chanState = adp.getChannelState(i);
                                   }
                                   catch(Exception e)
                                   {
                                       stateKnown = false;
                                       
                                   }
                                   
                                   // High nibble holds the activation state, low nibble the termination
                                   if (( chanState & 0xF0) == 16  )
                                     chanActivation = "CHANNEL ACTIVATED";
                                   else 
                                     chanActivation = "CHANNEL DEACTIVATED";
					 				     
                                   // Activation needs the masked high nibble to equal 16, so the
                                   // high nibble must be exactly 1; a negative byte is
                                   // sign-extended, but the 0xF0 mask keeps only those four bits,
                                   // so 0x90 gives 144 and reads as deactivated. A low nibble of
                                   // 1, 2 or 3 picks the termination text; any other value leaves
                                   // chanTermination null, and if it stays null, String.valueOf
                                   // appends the text null. Example: 0x12 gives CHANNEL ACTIVATED
                                   // with NARROW TERMINATION, and 0x01 gives CHANNEL DEACTIVATED
                                   // with NO TERMINATION.
                                   if ((chanState & 0xF) == 1 )
                                     chanTermination = "NO TERMINATION";
                                   else if ((chanState & 0xF) == 2 )
                                     chanTermination =  "NARROW TERMINATION";
                                   else if ((chanState & 0xF) ==  3  )
                                     chanTermination = "WIDE TERMINATION";
                                   // This check runs after both decodes, so after a failed read it
                                   // replaces what the zero default decoded to (deactivated, no
                                   // termination text).
                                   if (!stateKnown)
                                   {
                                     chanActivation = "STATE UNKNOWN";
                                     chanTermination = "STATE UNKNOWN";
                                   }
                                  
                                   

                                   outBuffer.append("\t\t");
                                   text = new String("".concat(String.valueOf(String.valueOf(chanActivation))));
				   outBuffer.append(text);
                                   outBuffer.append("</b>");
				   outBuffer.append("\t\t");outBuffer.append("</font>");
				   outBuffer.append("\t\t");outBuffer.append("</td>");
                                   
                                   outBuffer.append("\t\t");
                                   // Matches the heading check above, so the termination cell is
                                   // written only when that column exists.
                                   if ( javaraid.isISCSIRAIDAdapter() == false )
                                   {
                                     outBuffer.append("\t\t\t");outBuffer.append("<td align=center>");
                                       outBuffer.append("\t\t\t");outBuffer.append("<font color=\"#0000FF\" size=2>");
				
                                       outBuffer.append("<b>");
                                       outBuffer.append("\t\t\t");
                                       text = new String("".concat(String.valueOf(String.valueOf(chanTermination))));
                                       outBuffer.append(text);
                                       outBuffer.append("</b>");
                                       outBuffer.append("\t\t\t");outBuffer.append("</font>");
                                       outBuffer.append("\t\t\t");outBuffer.append("</td>");
                                       outBuffer.append("\t\t");
                                   }

				   outBuffer.append("\t\t");outBuffer.append("<td align=center>");
				   outBuffer.append("\t\t");outBuffer   .append("<font color=\"#0000FF\" size=2>");
				
				   outBuffer.append("<b>");
				   outBuffer.append("\t\t");
                                   // driveCount comes from the probe loop at the top of this
                                   // iteration.
                                   text = new String("".concat(String.valueOf(String.valueOf(driveCount))));
				   outBuffer.append(text);
                                   outBuffer.append("</b>");
				   outBuffer.append("\t\t");outBuffer.append("</font>");
				   outBuffer.append("\t\t");outBuffer.append("</td>");
				   
				   outBuffer.append("\t");outBuffer.append("</tr>");
				   outBuffer.append("\t");
			}
			
			//The table that comprises the whole page ends here
			outBuffer.append(" ");outBuffer.append("</table>");
						
			outBuffer.append(" ");outBuffer.append("</center>");
			
			outBuffer.append("</body>");outBuffer.append("</html>");
						
		}
		else
		{
			// When the page may not be shown, only the head and this redirect are written, and the
			// adapter is never read.
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			
			outBuffer.append("   top.location.href = \"");outBuffer.append(text = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("index.jsp?error=yes")))))); outBuffer.append("\";");
			
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
		}
		
	}
	
}
