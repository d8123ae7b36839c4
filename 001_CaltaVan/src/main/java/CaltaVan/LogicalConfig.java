/*
 * Renders the logical view page as HTML into the caller's buffer. It first writes a head with a
 * hover script. If the JavaRAID page enforcer both allows page 6 and reports its objects ready, it
 * then writes a table with one row per entry of the root object manager's logical-view list.
 * Otherwise it writes a script that sends the top window to index.jsp?error=yes. Each list entry
 * is a Vector whose size sets the row layout: more than six elements gives a channel/target row,
 * three to six a labelled linked row, and two an unlinked icon and label.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

public class LogicalConfig implements AMIServletInterface{
   /**
    * Both fields are reassigned during each call before they are read; segment only carries one
    * fragment from its assignment to the next append.
    */
   private String segment = null;
   private JavaRAID javaraid;

   public void AMIService (RALMEFENRequest request, RALMEFENResponse response, 
										StringBuffer outBuffer)
	{
		
	javaraid=response.getJavaRAIDObject();
	
	outBuffer.append("<html>");
	outBuffer.append("<head>");
	outBuffer.append("<TITLE>");
	outBuffer.append(" Logical Drives ");
	outBuffer.append("</TITLE>");
	outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
	outBuffer.append("<STYLE TYPE='text/css'>");
	outBuffer.append("A:hover {color:#FF0000;}");
	outBuffer.append("</STYLE>");
	outBuffer.append("<script language=\"javascript\">");
	// mouseOn and mouseOff each set the src of the named image; the options links in the rows
	// below call them by name to swap their icon on hover.
	outBuffer.append("function mouseOn(imageName,src){\tdocument.images[imageName].src = src;}function mouseOff(imageName,src){\tdocument.images[imageName].src = src;}");
	outBuffer.append("</script>");
	outBuffer.append("</HEAD>");

	javaraid.getPageEnforcer();
	int currentPage = 6;

	// Both checks must pass, and this method records page 6 as current only after they do; if
	// either fails, no table is written and the redirect script is written instead.
	if( (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)) && ( javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage) ) )
	 {
		javaraid.getPageEnforcer().setCurrentPage(currentPage);
	
	outBuffer.append("<body bgcolor=");
	// The OEM id indexes the shared background-colour table, so it must lie within the bounds of
	// ALL_PAGES_BG_COLOR.
	segment = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[ JavaRAID.getOEM_ID()]))));
	outBuffer.append(segment);
	outBuffer.append(">");
	outBuffer.append("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 >");
	outBuffer.append("<th>");
	outBuffer.append("<font color=black size=3>");
	outBuffer.append("<b>");
	outBuffer.append("Logical View ");
	outBuffer.append("</b>");
	outBuffer.append("</font>");
	outBuffer.append("</th>");

	String strImageName="";
	// createRootObject runs before the root object manager is asked for the logical-view list.
	javaraid.createRootObject();
	Vector list = javaraid.getRootObjectManager().buildListAsLogicalView();

	int num=list.size();
	int j;

	for(j=0;j<num;j++)
	{
		Vector vec = (Vector)list.elementAt(j);
			
		outBuffer.append("<tr>");
		outBuffer.append("        ");

		// Rows with more than two elements get a linked icon, opening in Operations_Frame. The
		// query comes from element 6 when the row has more than six elements, and from element 2
		// otherwise; e.g. a row of size 4 links to menu.jsp?random=<n>&<element 2>.
		if(vec.size()>2)
		{

			String strLink;
						
			if(vec.size()>6)
				strLink=(String)vec.elementAt(6);
			else
				strLink=(String)vec.elementAt(2);
			
			String hrefStr = String.valueOf(String.valueOf((new StringBuffer("menu.jsp?random=")).append(JavaRAID.getNextRandom()).append("&").append(strLink)));
			hrefStr = response.encodeURL(hrefStr);
		

		outBuffer.append("       \t");
		outBuffer.append("<td valign=top>");
		outBuffer.append("<A href=");
		segment = new String("".concat(String.valueOf(String.valueOf(hrefStr))));
		outBuffer.append(segment);
		outBuffer.append(" target=\"Operations_Frame\" >");
		outBuffer.append("<IMG SRC= \"");
		segment = new String("".concat(String.valueOf(String.valueOf((String)vec.elementAt(0)))));
		outBuffer.append(segment);
		outBuffer.append("\" border=0>");
		outBuffer.append("</A>");
		outBuffer.append("</td>");
		outBuffer.append("\t");
		}
		else
		{
		// Rows of two or fewer elements show the element 0 icon without a link; the label below
		// still reads element 1, so every row needs at least two elements.
		outBuffer.append("\t");
		outBuffer.append("<td valign=top>");
			outBuffer.append("<IMG SRC= \"");
			segment = new String("".concat(String.valueOf(String.valueOf((String)vec.elementAt(0)))));
			outBuffer.append(segment);
			outBuffer.append("\" border=0>");
		outBuffer.append("</td>");
		outBuffer.append("        ");
		}
	    
		outBuffer.append("\t");
		outBuffer.append("<td ALIGN=left>");
		outBuffer.append("\t");
		// Rows with more than six elements are labelled "Channel <element 1>  Target <element 2>"
		// and take an optional image from element 7; e.g. size 7 gives no image, while size 8 uses
		// element 7.
		if(vec.size()>6)
		{
		outBuffer.append("\t\t");
			outBuffer.append("<font size=2>");
		segment = new String("Channel ");
		outBuffer.append(segment);
		outBuffer.append(" ");
		segment = new String("".concat(String.valueOf(String.valueOf((String)vec.elementAt(1)))));
		outBuffer.append(segment);
		outBuffer.append(" ");
		segment = new String(" Target ");
		outBuffer.append(segment);
		outBuffer.append(" ");
		segment = new String("".concat(String.valueOf(String.valueOf((String)vec.elementAt(2)))));
		outBuffer.append(segment);
		outBuffer.append("\t");
			strImageName="";
			if(vec.size()>7) //if image present, get the image
				strImageName=(String)vec.elementAt(7);
		}
		else
		{
		// Shorter rows use element 1 as the label and element 3 as the image when present.
		// strImageName is reset in both branches, so an image never carries over from a previous
		// row.
		outBuffer.append("\t\t");
			outBuffer.append("<font size=2>");
		 segment = new String("".concat(String.valueOf(String.valueOf((String)vec.elementAt(1)))));
		outBuffer.append(segment);
		outBuffer.append("\t\t");
			strImageName="";
			if(vec.size()>3) //if image present, get the image
				strImageName=(String)vec.elementAt(3);
		}

	
		outBuffer.append("\t");
		// The same size rule picks the link again, but getNextRandom is called a second time, so
		// the icon link and the options link in one row carry separate random values.
		if(vec.size()>2)
		{	
			String strLink;
			if(vec.size()>6)
				strLink=(String)vec.elementAt(6);
			else
				strLink=(String)vec.elementAt(2);
			
			String menuHref = String.valueOf(String.valueOf((new StringBuffer("menu.jsp?random=")).append(JavaRAID.getNextRandom()).append("&").append(strLink)));
			menuHref = response.encodeURL(menuHref);
			
			outBuffer.append("        \t");
			// An empty strImageName means the row had no image element, so no img tag is written.
			if(!"".equals(strImageName))
			{
		outBuffer.append("                ");
		outBuffer.append("<img src=");
		segment = new String("".concat(String.valueOf(String.valueOf(strImageName))));
		outBuffer.append(segment);
		outBuffer.append(" border=0 align=bottom>");
		outBuffer.append("         ");
			}
	
			outBuffer.append("\t\t                ");
			
					
			outBuffer.append("<A href=");
			segment = new String("".concat(String.valueOf(String.valueOf(menuHref))));
			outBuffer.append(segment);
			// The options icon is named opt plus the row index j, which is unique per row, so
			// hovering swaps only that row's icon between opts_off.gif and opts_on.gif.
			outBuffer.append(" target=\"Operations_Frame\" onMouseOver=\"mouseOn('opt");
			segment = new String("".concat(String.valueOf(String.valueOf(j))));
			outBuffer.append(segment);
			outBuffer.append("','images/opts_on.gif')\" onMouseOut=\"mouseOff('opt");
			segment = new String("".concat(String.valueOf(String.valueOf(j))));
			outBuffer.append(segment);
			outBuffer.append("','images/opts_off.gif')\">");
			outBuffer.append(" ");
			outBuffer.append("<IMG name=\"opt");
			segment = new String("".concat(String.valueOf(String.valueOf(j))));
			outBuffer.append(segment);
			outBuffer.append("\" src=\"images/opts_off.gif\" alt=\"Click to view operations\" border=0>");
			outBuffer.append("</A>");
			outBuffer.append("\t\t\t\t");
		}
		outBuffer.append("\t");
		outBuffer.append("</td>");
		outBuffer.append("</tr>");
	}
	outBuffer.append("</table>");
	outBuffer.append("</body>");
	outBuffer.append("</html>");
	 }else{			
		// When the page may not be shown, no body is written; the script replaces the whole top
		// window with the encoded error URL.
		outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
		outBuffer.append("   top.location.href = \"");
		segment = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("index.jsp?error=yes")))));
		outBuffer.append(segment);
		outBuffer.append("\";");
		outBuffer.append("</SCRIPT>");	

		outBuffer.append("</HTML>");
	}
}
}
