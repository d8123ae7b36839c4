/*
 * Produces a two-frame page with an error title above a physical-drive error listing, but only
 * after the page enforcer allows it. If either enforcer check fails, the output is just a script
 * that sends the top window to index.jsp?error=yes, and the method returns.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class IDEGetError implements AMIServletInterface {
    private String text = null;
    private JavaRAID javaraid;
    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {
        javaraid = response.getJavaRAIDObject();
        outBuffer.append("<html>");
        outBuffer.append("<head>");
        outBuffer.append("<TITLE>");
        outBuffer.append(" Get Error");
        outBuffer.append("</TITLE>");
        outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
        outBuffer.append("</HEAD>");
        int currentPage = 12;
		// The current page is recorded below only after both checks pass, so a refused request
		// leaves the enforcer's current page unchanged.
		if(  !javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
				|| !javaraid.getPageEnforcer().areObjectsReadyForPage( currentPage) ) {
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("   top.location.href = \"");
			text = new String("index.jsp?error=yes");
			outBuffer.append(response.encodeURL(text));
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
			return;
        }
        javaraid.getPageEnforcer().setCurrentPage(currentPage);
        // Each frame URL carries a value from JavaRAID.getNextRandom() in its query and is then
        // passed through response.encodeURL.
        String hrefStr1 = "IDEErrorTitle.jsp?random="+ JavaRAID.getNextRandom();
        hrefStr1 = response.encodeURL(hrefStr1);
        String hrefStr2 = "IDEPhysicalDriveError.jsp?random="+ JavaRAID.getNextRandom();
        hrefStr2 = response.encodeURL(hrefStr2);
        // The top frame is 60 pixels tall and the second frame takes the remaining height.
        outBuffer.append("<FRAMESET ROWS=\"60,*\" border=\"0\" framespacing=\"0\" frameborder=\"no\">");
        outBuffer.append("\t");
        outBuffer.append("<FRAME SRC=\"");
        text = new String(""+hrefStr1);
        outBuffer.append(text);
        outBuffer.append("\" >");
        outBuffer.append("\t");
        outBuffer.append("<FRAME SRC=\"");
        text = new String(""+hrefStr2);
        outBuffer.append(text);
        outBuffer.append("\" >");
        outBuffer.append("</FRAMESET>");
        outBuffer.append("</html>");
    }
}
