/*
 * Builds the enclosure view as an HTML frameset, guarded by the page enforcer with page id 12.
 * When the page may be shown and its objects are ready, it becomes current and the output splits
 * into a tree frame and a fixed-width operations frame; otherwise a script sends the top window to
 * index.jsp with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class Enclosure implements AMIServletInterface
{

    private String fragment = null;
    private JavaRAID javaraid;

    public void
    AMIService(RALMEFENRequest request, RALMEFENResponse response,
               StringBuffer outBuffer)
    {
        javaraid = (JavaRAID) (response.getJavaRAIDObject());
        outBuffer.append( "<html>" );
        outBuffer.append(  "<head>" );
        outBuffer.append(  "<TITLE>" );
        outBuffer.append(  " EnclosureBox"  );
        outBuffer.append(   "</TITLE>" );
        // Expires 0 tells the browser to treat the frameset as already expired instead of reusing
        // a cached copy.
        outBuffer.append(   "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">" );

        outBuffer.append(   "</HEAD>" );

        int myPageId = 12;

        //---- Gateway to ensure that caller page is correct.
        if ( (javaraid.getPageEnforcer().CanDisplayPageNow(myPageId))
            && (javaraid.getPageEnforcer().areObjectsReadyForPage(myPageId)))
        {
            javaraid.getPageEnforcer().setCurrentPage(myPageId);
            // The left column takes the remaining width and the right column is fixed at 150
            // pixels.
            outBuffer.append("<FRAMESET COLS=\"*,150\" border=\"0\" framespacing=\"0\" frameborder=\"yes\" cols=\"*\" >");
            // The tree URL carries a random query value from getNextRandom, and the whole string
            // is passed through encodeURL.
            String hrefStr = response.encodeURL( "EnclosureTree.jsp?random=" + JavaRAID.getNextRandom() );

                  outBuffer.append(    "\t" );
                  outBuffer.append(  "<FRAME SRC=\""  );
                  fragment = new String( "" + hrefStr );
                  outBuffer.append( fragment );
                  outBuffer.append( "\" >"  );
                  outBuffer.append( "\t" );
                  outBuffer.append( "<FRAME SRC=" );
                  fragment = new String( "" + response.encodeURL( "InitOp.jsp" ) );
                  outBuffer.append(  fragment    );
                  // Naming the right frame lets links and forms target Enclosure_Operations_Frame
                  // by name.
                  outBuffer.append( "   name=\"Enclosure_Operations_Frame\" noresize>" );
                  outBuffer.append(   "</FRAMESET>" );
                  outBuffer.append(   "</html>" );

                }
        else
        {
            //----- redirect to index.jsp if in error.
            outBuffer.append(  "<SCRIPT LANGUAGE=\"JavaScript\">" );
            // As on the other pages, top.location moves the topmost window rather than a single
            // frame.
            outBuffer.append( "   top.location.href = \"" );
            fragment = new String( "" + response.encodeURL( "index.jsp?error=yes" ) );
            outBuffer.append( fragment );
            outBuffer.append( "\";" );
            outBuffer.append(  "</SCRIPT>" );
            outBuffer.append(  "</HTML>" );
        }
    }
}
