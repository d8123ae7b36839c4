/*
 * Chooses what the adapter-scanning step shows, based on the page sequence enforcer. The head
 * first adds a script: if the page is loaded inside a frame, it reloads itself as the top window.
 * If page 5 may be shown and its objects are ready, page 5 becomes current. An IDE RAID adapter
 * then moves on to page 6 with a redirect to Main.jsp; any other adapter gets a frameset of
 * adapterScan.jsp and Scan.jsp. A failed check sends the top window to index.jsp?error=yes, and
 * every link but that one carries the rwtehns parameter.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class AdapterProgress implements AMIServletInterface 
{
    private JavaRAID javaraid ;
    private String fragment = null ;

    // URL-encodes a request value before it is placed into a link.
    private static String encodeParam(String value)
    {
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return "";
        }
    }

    public void AMIService ( RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer ) 
    {
        javaraid  = response.getJavaRAIDObject();
        
        
       outBuffer.append("<html>");
       outBuffer.append("<head>");
       outBuffer.append("<TITLE>");
        outBuffer.append(" Scanning Adapter");
       outBuffer.append("</TITLE>");
       outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
       outBuffer.append("<STYLE TYPE='text/css'>");
       outBuffer.append("A:hover {color:#FF0000;}");
       outBuffer.append("</STYLE>");
       outBuffer.append("<SCRIPT language=\"javascript\">");
       outBuffer.append("  if (window != top) top.location.href = '");
 fragment = new String(String.valueOf(response.encodeURL("AdapterProgress.jsp?rwtehns=" + encodeParam(request.getParameter("rwtehns")))) );
 outBuffer.append(fragment);
 outBuffer.append("';");
       
       outBuffer.append("</SCRIPT>");



       outBuffer.append("</HEAD>");
       
       javaraid.getPageEnforcer();
       int currentPage = 5;
       // Both checks must pass. Because && short-circuits, object readiness is only asked about
       // once the page itself is allowed.
       if (javaraid.getPageEnforcer().CanDisplayPageNow( currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage( currentPage))
       {
            javaraid.getPageEnforcer().setCurrentPage (currentPage);
                    
            if(javaraid.isIDERaidAdapter())
            {
                PageSequenceEnforcer enforcer = javaraid.getPageEnforcer();
                // Page 6 is set right after page 5. The early return below then keeps the frameset
                // from being written for IDE RAID adapters.
                enforcer.setCurrentPage(6);

       outBuffer.append("          ");
       outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
       outBuffer.append("             location.href = '");
 fragment = new String(String.valueOf(response.encodeURL("Main.jsp?rwtehns=" + encodeParam(request.getParameter("rwtehns")))) );
 outBuffer.append(fragment);
 outBuffer.append("';          ");
       outBuffer.append("</SCRIPT>");
       outBuffer.append("          ");
       outBuffer.append("<body >");

       outBuffer.append("          ");
       outBuffer.append("</body>");
       outBuffer.append("          ");
       outBuffer.append("</html>");
       outBuffer.append("      ");
                 return ;
            }
       // Rows split 99% to 1%: the visible DispFrame holds adapterScan.jsp, and the thin ScanFrame
       // holds Scan.jsp.
       outBuffer.append("<FRAMESET ROWS=\"99%,1%\" border=\"0\" frameborder=\"NO\" framespacing=\"0\">");
       outBuffer.append("	");
       outBuffer.append("<FRAME SRC=");
 fragment = new String(String.valueOf(response.encodeURL("adapterScan.jsp?rwtehns=" + encodeParam(request.getParameter("rwtehns")))) );
 outBuffer.append(fragment);
 outBuffer.append("  NAME=\"DispFrame\" MARGINWIDTH=0 MARGINHEIGHT=0>");
       outBuffer.append("        ");
       outBuffer.append("<FRAME SRC=");
 fragment = new String(String.valueOf(response.encodeURL("Scan.jsp?rwtehns=" + encodeParam(request.getParameter("rwtehns")))) );
 outBuffer.append(fragment);
 outBuffer.append(" NAME=\"ScanFrame\" MARGINWIDTH=0 MARGINHEIGHT=0>");
       outBuffer.append("</FRAMESET>");
       outBuffer.append("</html>");
            
    }
    else
    {
       // Only a redirect script and the closing tag are written here, with no body.
       outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
       outBuffer.append("   top.location.href = \"");
 fragment = new String(String.valueOf(response.encodeURL("index.jsp?error=yes")) );
 outBuffer.append(fragment);
 outBuffer.append("\";");
       outBuffer.append("</SCRIPT>");
       outBuffer.append("</HTML>");

    }
    }
    
    
}
