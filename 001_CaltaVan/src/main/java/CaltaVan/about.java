package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

/**
 * The About window that index, OpenServer and OEMPassThru open (300 by 125 pixels): product
 * name, version and copyright, with a button that closes the window.
 */
public class about implements AMIServletInterface {

    private String pageText=null;
    private JavaRAID javaraid = null;
    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {

    javaraid = response.getJavaRAIDObject();
    outBuffer.append("<html>");

    outBuffer.append("<head>");
    outBuffer.append("<title>");
    // The title puts a single space between the about label and the product name.
    pageText = ""+DisplayStrings.DISPLAY_ABOUT+" "+DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()];
    outBuffer.append(pageText);
    outBuffer.append("</title>");
    outBuffer.append("</head>");
    outBuffer.append("<body bgcolor=");
    pageText = ""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()];
    outBuffer.append(pageText);
    outBuffer.append(">");

    outBuffer.append("<center>");
    outBuffer.append("<font color=\"#29638c\">");
    outBuffer.append("<b>");
    pageText = ""+DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()];
    outBuffer.append(pageText);
    outBuffer.append("</b>");
    outBuffer.append("</font>");
    outBuffer.append("<br>");
    // The version label and the version are joined with no separator between them.
    pageText = ""+DisplayStrings.DISPLAY_VERSION+DisplayStrings.SERVER_VERSION[JavaRAID.getOEM_ID()];
    outBuffer.append(pageText);
    outBuffer.append("<br>");
    pageText = ""+DisplayStrings.COPYRIGHT[JavaRAID.getOEM_ID()];
    outBuffer.append(pageText);
    outBuffer.append("<br>");
    outBuffer.append("<form>");
    // The button only closes the browser window and sends nothing to the server.
    outBuffer.append("<input type=button value=\"OK\" onClick=\"window.close()\">");
    outBuffer.append("</form>");
    outBuffer.append("</center>");

    outBuffer.append("</body>");
    outBuffer.append("</html>");

    }
}
