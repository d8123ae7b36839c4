/*
 * Builds the enclosure tree frame as HTML in the caller's StringBuffer, but only after the page
 * enforcer agrees that page 12 may be shown now and that its objects are ready. On success it
 * records page 12 as the current page, writes a head with a small hover script, and prints one
 * table row for each entry of the enclosure manager's processor view: an icon, a label and, when
 * present, an operations link. On refusal it writes only a script that sends the top window to the
 * error page.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

public class EnclosureTree implements AMIServletInterface
{
    /**
     * Scratch string for converted values; it is reassigned before every use.
     */
    private String text = null;
	
	private unnamed.JavaRAID javaraid;
	
	public void AMIService(RALMEFENRequest  request,
			 			   RALMEFENResponse response,
		                   StringBuffer    outBuffer )
    {
			
		javaraid = response.getJavaRAIDObject ();
		// 12 is the id the enforcer uses for this view; the two checks and setCurrentPage all use
		// this same variable, so they stay in step.
		int currentPage = 12;
		// Both checks must pass; setCurrentPage runs only after they do, so a refused request
		// leaves the enforcer's current page unchanged.
		if((javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)) &&
		      (javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))){
			
	        javaraid.getPageEnforcer().setCurrentPage(currentPage);
	        
	        outBuffer.append( "<html>" );
            outBuffer.append( "<head>" );
            outBuffer.append( "<TITLE>" );
            outBuffer.append( " Logical Drives " );
            outBuffer.append( "</TITLE>" );
            outBuffer.append( "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">" );

            outBuffer.append( "<STYLE TYPE='text/css'>" );
            outBuffer.append( "A:hover {color:#FF0000;}" );
            outBuffer.append( "</STYLE>" );

            outBuffer.append( "<script language=\"javascript\">" );

            // mouseOn and mouseOff both just swap an image's src; the link in each row calls them
            // with opts_on.gif and opts_off.gif.
            outBuffer.append( "function mouseOn(imageName,src){" );
            outBuffer.append( "\tdocument.images[imageName].src = src;" );
            outBuffer.append( "}" );

            outBuffer.append( "function mouseOff(imageName,src){" );
            outBuffer.append( "\tdocument.images[imageName].src = src;" );
            outBuffer.append( "}" );

            outBuffer.append( "</script>" );

            outBuffer.append( "</HEAD>" );
            outBuffer.append( "<body bgcolor=" );
            text = new String( "".concat( String.valueOf( String.valueOf( CommonStrings.ALL_PAGES_BG_COLOR[unnamed.JavaRAID.getOEM_ID()] ) ) ) );
            outBuffer.append( text );
            outBuffer.append( ">" );

	       	outBuffer.append( "<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 >" );
	    	outBuffer.append( "<th>" );
	        outBuffer.append( "<font color=\"black\" size=3>" );

            outBuffer.append( "<b>" );
            outBuffer.append( "Enclosure View " );
            outBuffer.append( "</b>" );
	        outBuffer.append( "</font>" );
	    	outBuffer.append( "</th>" );


			// Each element is itself a Vector: index 0 is the icon path, index 1 the label, index
			// 2 (optional) the link URL and index 3 (optional) the name of the frame to open it
			// in.
			Vector pdView = javaraid.getHTMLAdapter().getEnclosureManager().buildListAsProcessorView ();
				
			// A null view still produces an empty table, because the closing tags are written
			// outside this test.
			if (pdView != null)
			{
				int num = pdView.size();
				for (int j=0; j<num; j++)
				{
        	        Vector pdVec = (Vector)pdView.elementAt (j);
        	        outBuffer.append( "<tr>" );
        	        outBuffer.append( "\t" );
                    outBuffer.append( "<td valign=top>" );
                    outBuffer.append( "<IMG SRC= \"" );
                    text = new String( "".concat( String.valueOf( String.valueOf( (String)pdVec.elementAt(0) ) ) ) );
                    outBuffer.append( text );
                    outBuffer.append( "\" border=0 >" );
                    outBuffer.append( "</td>" );
                    outBuffer.append( "\t" );

		    		outBuffer.append( "<td ALIGN=left>" );
                    outBuffer.append( "        " );
                    text = new String( "".concat( String.valueOf( String.valueOf( (String)pdVec.elementAt(1) ) ) ) );
                    outBuffer.append( text );

        	        outBuffer.append( "\t" );

        	        // Rows that hold only an icon and a label get no operations link.
        	        if (pdVec.size() > 2)
					{
	        	        String menuUrl = "menu.jsp"
									  + "?"
									  + "random="
									  + JavaRAID.getNextRandom ()
									  + "&"
									  + (String)pdVec.elementAt (2);

						// The anchor's href is element 2 run through response.encodeURL.
						String hrefStr = response.encodeURL ((String)pdVec.elementAt(2));

        	        	outBuffer.append( "\t\t" );
                        outBuffer.append( "<A href=\"" );
                        menuUrl = new String( "".concat( String.valueOf( String.valueOf( hrefStr ) ) ) );
                        outBuffer.append( menuUrl );
                        outBuffer.append( "\" " );

        	        	// A four-element row names its own target frame; any other row with a link
        	        	// (three elements, or five or more) opens in Enclosure_Operations_Frame.
        	        	if (pdVec.size() != 4)
      	        		{
        	        		outBuffer.append( "                                  target=\"Enclosure_Operations_Frame\"                                  " );
        	        	}
        	        	else
        	        	{
        	        		outBuffer.append( "                                  target=\"" );
                            menuUrl = new String( "".concat( String.valueOf( String.valueOf( (String)pdVec.elementAt(3) ) ) ) );
                            outBuffer.append( menuUrl );
                            outBuffer.append( "\"                                  " );
        		    	}

					    outBuffer.append( "                                  onMouseOver=\"mouseOn('opt" );

                        // The row index j makes each image name unique, so row 2 gets opt2, and
                        // hovering swaps only that row's icon.
                        menuUrl = new String( "".concat( String.valueOf( String.valueOf( j ) ) ) );
                        outBuffer.append( menuUrl );
                        outBuffer.append( "','images/opts_on.gif')\" onMouseOut=\"mouseOff('opt" );

                        menuUrl = new String( "".concat( String.valueOf( String.valueOf( j ) ) ) );
                        outBuffer.append( menuUrl );
                        outBuffer.append( "','images/opts_off.gif')\">" );

				   	    outBuffer.append( "<IMG name=\"opt" );

                        menuUrl = new String( "".concat( String.valueOf( String.valueOf( j ) ) ) );
                        outBuffer.append( menuUrl );
                        outBuffer.append( "\" src=\"images/opts_off.gif\" alt=\"Click to view operations\" border=0>" );
                        outBuffer.append( "</A>" );
					    outBuffer.append( "          \t" );
					}
					outBuffer.append( "\t" );
					outBuffer.append( "</td>" );
					outBuffer.append( "</tr>" );
				}
			}
			outBuffer.append( "</table>" );	
			outBuffer.append( "</body>" );
			outBuffer.append( "</html>" );		
			}
		else {
           //go to the error page
           outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
           outBuffer.append("   top.location.href = \"");
           // The error URL is also run through response.encodeURL before it is written into the
           // redirect script.
           text = new String( "".concat( String.valueOf( String.valueOf( response.encodeURL("index.jsp?error=yes") ) ) ) );
           outBuffer.append( text );
           outBuffer.append("\";");
           outBuffer.append("</SCRIPT>");
           outBuffer.append("</HTML>");
        }
	}
}
