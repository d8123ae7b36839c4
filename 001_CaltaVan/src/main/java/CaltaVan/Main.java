/*
 * Renders the top-level frameset page. The title names the product and server version for the
 * current OEM id. The page holds a title frame, a menu frame beside a devices frame, and a status
 * frame. The devices frame loads config.jsp unless the rwtehns parameter names a relative page, in
 * which case it loads that name plus .jsp. Resizing the window reloads the page with resize=no,
 * and a request carrying resize=yes first shows an alert.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

public class Main implements AMIServletInterface{
   private String segment = null;
   private JavaRAID javaraid;

   public void AMIService (RALMEFENRequest request, RALMEFENResponse response, 
										StringBuffer outBuffer)
	{
		
	javaraid=response.getJavaRAIDObject();
	
	outBuffer.append("<html>");
	outBuffer.append("<head>");
	outBuffer.append("<TITLE>");
	outBuffer.append(" ");
	// Both title strings are picked from per-OEM tables by JavaRAID.getOEM_ID() and appended with
	// no separator between them.
	segment = new String("".concat(String.valueOf(String.valueOf(DisplayStrings.PRODUCT_NAME[ JavaRAID.getOEM_ID() ]))));
	outBuffer.append(segment);
	segment = new String("".concat(String.valueOf(String.valueOf(DisplayStrings.SERVER_VERSION[ JavaRAID.getOEM_ID() ]))));
	outBuffer.append(segment);
	outBuffer.append(" ");
	outBuffer.append("</TITLE>");

	outBuffer.append("<META HTTP-EQUIV=\"expired\" CONTENT=\"01-Mar-94 00:00:01 GMT\">");
	outBuffer.append("<SCRIPT language=\"Javascript\">");
	outBuffer.append("\tfunction handleResize()\t{\t\t /*When window is resized, load the main.jsp again.*/\t\t location.href = '");
	segment = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("Main.jsp?resize=no")))));
	outBuffer.append(segment);
	outBuffer.append("';\t}");
	outBuffer.append("</SCRIPT>");
	outBuffer.append("<STYLE TYPE='text/css'>");
	outBuffer.append("A:hover {color:#FF0000;}");
	outBuffer.append("</STYLE>");
	outBuffer.append("</HEAD>");
	outBuffer.append("\t");
	// The alert appears only when resize is exactly yes; the reload from handleResize passes
	// resize=no, so that reload does not raise the alert itself.
	String strResize = request.getParameter("resize");
	if( (strResize != null) && (strResize.equals("yes") ) )
	{
		outBuffer.append("\t");
		outBuffer.append("<SCRIPT language=\"Javascript\">");
		outBuffer.append("\t\talert(\"");
		segment = new String("Window Resized. Config view will be reloaded.");
		outBuffer.append(segment);
		outBuffer.append("\");\t");
		outBuffer.append("</SCRIPT>");
		outBuffer.append("\t");
	}	
	
	// The outer frameset has three rows: the title frame, a nested two-column frameset, and the
	// status frame in the remaining space.
	outBuffer.append("<FRAMESET ROWS=\"22%,80%,*\" border=\"0\" framespacing=\"0\" frameborder=\"NO\" cols=\"*\" size=\"NOSIZE\" onResize=\"handleResize()\">");
	outBuffer.append("\t");
	outBuffer.append("<FRAME SRC=");
	segment = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("Title.jsp")))));
	outBuffer.append(segment);
	outBuffer.append(" name=\"TitleFrame\" SCROLLING=\"NO\">");
	outBuffer.append("        ");
	outBuffer.append("<FRAMESET COLS=\"150,*\">");
	outBuffer.append("        ");
	
	// The menu frame URL carries a fresh value from JavaRAID.getNextRandom() on each render.
	String hrefStr = response.encodeURL("menuleftframe.jsp?menuType=0&menuId=99&random=".concat(String.valueOf(String.valueOf(JavaRAID.getNextRandom()))));
		
	outBuffer.append("\t");
	outBuffer.append("<FRAME SRC=\"");
	segment = new String("".concat(String.valueOf(String.valueOf(hrefStr))));
	outBuffer.append(segment);
	outBuffer.append("\"  marginwidth=0 marginheight=-5 width=\"150\" name=\"Menu_Frame\" noresize SCROLLING=\"no\">");
	outBuffer.append("        ");

	if( (request.getParameter("rwtehns") != null) && !(request.getParameter("rwtehns").equals("null")) && isRelativePage(request.getParameter("rwtehns")))
	{
		outBuffer.append("\t");
		outBuffer.append("<FRAME SRC=\"");
		// the page name comes from the request, so it is escaped and quoted
		segment = new String("".concat(String.valueOf(String.valueOf(escapeHtml(response.encodeURL(String.valueOf(String.valueOf(request.getParameter("rwtehns"))).concat(".jsp")))))));
		outBuffer.append(segment);
		outBuffer.append("\"  name=\"Devices_Frame\" noresize>");
		outBuffer.append("\t");
	}else{
		outBuffer.append("\t");
		outBuffer.append("<FRAME SRC=");
		// Unlike the requested page, this fixed URL is written without surrounding quotes.
		segment = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("config.jsp")))));
		outBuffer.append(segment);
		outBuffer.append("  name=\"Devices_Frame\" noresize>");
        	outBuffer.append("        ");
	 }	
	outBuffer.append("\t");
	outBuffer.append("</FRAMESET>");
	outBuffer.append("\t");
	outBuffer.append("<FRAME SRC=");
	segment = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("status.jsp")))));
	outBuffer.append(segment);
	outBuffer.append(" SCROLLING=\"NO\" name=\"StatusFrame\" noresize >");
	outBuffer.append("</FRAMESET>");
	outBuffer.append("</html>");
	
}

   /**
    * Accepts a name only if, after trimming, it contains no colon and starts with neither a slash
    * nor a backslash. E.g. " /a" gives false, "c:x" gives false and "logs" gives true. The
    * untrimmed value is what the caller places in the frame URL.
    */
   private static boolean isRelativePage(String page)
	{
	String trimmed = page.trim();
	if(trimmed.indexOf(':') >= 0)
		return false;
	return !(trimmed.startsWith("/") || trimmed.startsWith("\\"));
}

   /**
    * A single pass over the characters means an '&' inside an inserted entity is never escaped
    * again; a"b becomes a&quot;b. A null input is returned as null.
    */
   static String escapeHtml(String text)
	{
	if(text == null)
		return text;
	StringBuffer escaped = new StringBuffer();
	for(int i=0;i<text.length();i++)
	{
		char c = text.charAt(i);
		// Only these five characters are replaced; every other character, including non-ASCII
		// ones, is copied unchanged.
		switch(c)
		{
		case '&': escaped.append("&amp;"); break;
		case '<': escaped.append("&lt;"); break;
		case '>': escaped.append("&gt;"); break;
		case '"': escaped.append("&quot;"); break;
		case '\'': escaped.append("&#39;"); break;
		default: escaped.append(c);
		}
	}
	return escaped.toString();
}
}
