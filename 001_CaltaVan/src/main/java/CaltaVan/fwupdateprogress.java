/*
 * Emits a frameset page that shows FlashMain.jsp in a single full-height frame named FWFrame. Its
 * head script first checks whether this page is itself inside another frame. If it is, the script
 * points the top window straight at FlashMain.jsp instead of nesting the frameset again.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class fwupdateprogress implements AMIServletInterface {

    private String pageText=null;
    private JavaRAID javaraid = null;
    public void AMIService(RALMEFENRequest request,RALMEFENResponse response, StringBuffer outBuffer) {

    javaraid = response.getJavaRAIDObject();
    outBuffer.append("<html>");
    outBuffer.append("<head>");

    outBuffer.append("<TITLE>");
    outBuffer.append(" Updating Firmware");
    outBuffer.append("</TITLE>");

    outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

    outBuffer.append("<STYLE TYPE='text/css'>");

    outBuffer.append("A:hover {color:#FF0000;}");

    outBuffer.append("</STYLE>");
    outBuffer.append("<SCRIPT language=\"javascript\">");

    // break out of any enclosing frame
    outBuffer.append("  if (window != top) top.location.href = '");
    pageText = ""+response.encodeURL("FlashMain.jsp");
    outBuffer.append(pageText);
    outBuffer.append("'");

    outBuffer.append("</SCRIPT>");

    outBuffer.append("</HEAD>");

    outBuffer.append("<FRAMESET ROWS=\"100%\" border=\"0\" frameborder=\"NO\" framespacing=\"0\">");
    outBuffer.append("\t");
    // The SRC value is written without quotes, so the encoded URL must contain no spaces or '>'
    // for the frame tag to parse as intended.
    outBuffer.append("<FRAME SRC="); 
    pageText = ""+response.encodeURL("FlashMain.jsp");
    outBuffer.append(pageText);
    outBuffer.append("  NAME=\"FWFrame\" MARGINWIDTH=0 MARGINHEIGHT=0>");

    outBuffer.append("</FRAMESET>");


    outBuffer.append("</html>");


    }
}
