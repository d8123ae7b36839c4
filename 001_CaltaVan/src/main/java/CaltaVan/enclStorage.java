/*
 * Serves the enclosure pages after the page enforcer confirms that page 12 may be shown and that
 * its objects are ready; a refused request gets a script that sends the whole browser window to
 * the index error page. Accepted requests either delegate to EnclosureProperty or read the channel
 * and processor ids and render one table row with a cell for each slot returned by the enclosure
 * manager.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

/**
 * The Storage and Properties links of the enclosure tree (chanNum, procNum, property). With
 * property=true this is the EnclosureProperty page; otherwise it draws the enclosure's slots from
 * buildListAsBoxView, each drive slot linking to that drive's menu.
 */
public class enclStorage implements AMIServletInterface
{
    private String text = null;

    private unnamed.JavaRAID javaraid;

    public void AMIService(RALMEFENRequest  request,
                           RALMEFENResponse response,
                           StringBuffer    outBuffer )
    {
        javaraid = response.getJavaRAIDObject ();
        // The enclosure pages share page number 12.
        int currentPage = 12;
        // Both checks must pass: the page may be shown now and its objects are ready.
        if((javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)) &&
              (javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)))
        {
            // The current page is set before the property branch, so the delegated property page
            // also runs as page 12.
            javaraid.getPageEnforcer().setCurrentPage(currentPage);
            if ("true".equals(request.getParameter("property")))
            {
                new EnclosureProperty().AMIService(request, response, outBuffer);
                // Returning here keeps a second HTML document from being appended after the
                // property page.
                return;
            }

            outBuffer.append( "<html>" );
            outBuffer.append( "<head>" );
            outBuffer.append( "<TITLE>" );
            outBuffer.append( " Enclosure Storage " );
            outBuffer.append( "</TITLE>" );
            outBuffer.append( "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">" );
            outBuffer.append( "</HEAD>" );
            outBuffer.append( "<body bgcolor=" );
            text = new String( "" + CommonStrings.ALL_PAGES_BG_COLOR[unnamed.JavaRAID.getOEM_ID()] );
            outBuffer.append( text );
            outBuffer.append( ">" );
            outBuffer.append( "<font color=\"black\" size=4>" );
            outBuffer.append( "<b>" );
            outBuffer.append( " Enclosure Storage " );
            outBuffer.append( "</b>" );
            outBuffer.append( "</font>" );
            outBuffer.append( "<br>" );
            outBuffer.append( "<br>" );

            // Ids that are missing or not numbers stay -1, which finds no enclosure.
            short chanNum = -1;
            short procNum = -1;
            try
            {
                // Both values are parsed inside one try. If chanNum fails, procNum is never parsed
                // and stays -1; if only procNum fails, chanNum keeps its parsed value. The short
                // cast keeps only the low 16 bits, so "70000" becomes 4464.
                chanNum = (short)Integer.parseInt (request.getParameter("chanNum"));
                procNum = (short)Integer.parseInt (request.getParameter("procNum"));
            }
            catch (Exception e)
            {
            }

            // One entry per slot: [0] dot image, [1] slot image, [2] the drive's menu link, which
            // empty slots lack.
            Vector slots = javaraid.getHTMLAdapter().getEnclosureManager().buildListAsBoxView (chanNum, procNum);
            // Only null gives the "No Properties Found" text; an empty vector still writes a table
            // with one empty row.
            if (slots == null)
            {
                outBuffer.append( "<font color=\"black\" size=3>" );
                outBuffer.append( "No Properties Found" );
                outBuffer.append( "</font>" );
            }
            else
            {
                outBuffer.append( "<TABLE BORDER=1 CELLPADDING=2 CELLSPACING=0 >" );
                outBuffer.append( "<tr>" );
                // The loop index is the slot number shown in the cell and in the image alt text,
                // counted from 0, so the third slot shows 2.
                for (int k = 0; k < slots.size(); k++)
                {
                    Vector slot = (Vector)slots.elementAt (k);
                    outBuffer.append( "<td align=center>" );
                    text = new String( "" + k );
                    outBuffer.append( text );
                    outBuffer.append( "<br>" );
                    // The same size test opens the link here and closes it after the images, so
                    // the anchor tags always pair up.
                    if (slot.size() > 2)
                    {
                        outBuffer.append( "<A href=\"" );
                        // A random value from JavaRAID.getNextRandom comes first, then the slot's
                        // own query text after "&".
                        text = new String( "" + response.encodeURL ("menu.jsp?random=" + JavaRAID.getNextRandom () + "&" + (String)slot.elementAt(2)) );
                        outBuffer.append( text );
                        outBuffer.append( "\">" );
                    }
                    outBuffer.append( "<IMG SRC=\"" );
                    text = new String( "" + (String)slot.elementAt(0) );
                    outBuffer.append( text );
                    outBuffer.append( "\" border=0 alt=\"Slot " );
                    text = new String( "" + k );
                    outBuffer.append( text );
                    outBuffer.append( "\">" );
                    outBuffer.append( "<IMG SRC=\"" );
                    text = new String( "" + (String)slot.elementAt(1) );
                    outBuffer.append( text );
                    outBuffer.append( "\" border=0 >" );
                    if (slot.size() > 2)
                        outBuffer.append( "</A>" );
                    outBuffer.append( "</td>" );
                }
                outBuffer.append( "</tr>" );
                outBuffer.append( "</table>" );
            }
            outBuffer.append( "</body>" );
            outBuffer.append( "</html>" );
        }
        else
        {
            //go to the error page
            outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
            // top.location replaces the whole frameset, not only this frame, and this branch
            // writes no opening html tag.
            outBuffer.append("   top.location.href = \"");
            text = new String( "" + response.encodeURL("index.jsp?error=yes") );
            outBuffer.append( text );
            outBuffer.append("\";");
            outBuffer.append("</SCRIPT>");
            outBuffer.append("</HTML>");
        }
    }
}
