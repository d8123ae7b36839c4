/*
 * Renders the same logical view table as LogicalConfig, with the same page-6 checks and the same
 * redirect script when they fail. Rows of more than six elements get a fuller label: a location,
 * then State, Type and Model from elements 3 to 5. These pages write no options link; linked rows
 * show only their optional image after the label. The location depends on
 * javaraid.isSATARAIDAdapter().
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

public class LogicalConfigintel implements AMIServletInterface{
   /**
    * Both fields are reassigned during each call before they are read.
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
	outBuffer.append("function mouseOn(imageName,src){\tdocument.images[imageName].src = src;}function mouseOff(imageName,src){\tdocument.images[imageName].src = src;}");
	outBuffer.append("</script>");
	outBuffer.append("</HEAD>");

	javaraid.getPageEnforcer();
	int currentPage = 6;

	// Page 6 is marked current only after both enforcer checks pass; otherwise only the redirect
	// script is written.
	if( (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) )&& ( javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)) )
	 {
		javaraid.getPageEnforcer().setCurrentPage(currentPage);
	
	outBuffer.append("<body bgcolor=");
	// JavaRAID.getOEM_ID() must be a valid index into ALL_PAGES_BG_COLOR.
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
	javaraid.createRootObject();
	Vector list = javaraid.getRootObjectManager().buildListAsLogicalView();

	int num=list.size();
	int j;

	for(j=0;j<num;j++)
	{
		Vector vec = (Vector)list.elementAt(j);
			
		outBuffer.append("<tr>");
		outBuffer.append("        ");

		// The link query comes from element 6 for rows longer than six and from element 2
		// otherwise; rows of two or fewer elements get an unlinked icon.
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
		// The unlinked branch still leads to a label read from element 1, so every row needs at
		// least two elements.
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
		outBuffer.append("\t\t");
		if(vec.size()>6)
		{
		outBuffer.append("\t\t\t");
		// When isSATARAIDAdapter() is false, the location is shown as "<element 1>:<element 2>",
		// e.g. 0:3; when it is true, only element 2 is shown.
		if( !javaraid.isSATARAIDAdapter() )
		{
		outBuffer.append("\t\t\t\t");
		outBuffer.append("<font size=2>");
		 segment = new String("".concat(String.valueOf(String.valueOf((String)vec.elementAt(1)))));
		outBuffer.append(segment);
		outBuffer.append(":");
		 segment = new String("".concat(String.valueOf(String.valueOf((String)vec.elementAt(2)))));
		outBuffer.append(segment);
		outBuffer.append("\t\t\t");
		}	 
		else
		{
		outBuffer.append("\t\t\t\t");
		outBuffer.append("<font size=2>");
		segment = new String("".concat(String.valueOf(String.valueOf((String)vec.elementAt(2)))));
		outBuffer.append(segment);
		outBuffer.append("\t\t\t");
		}
	 // A row here has at least seven elements, so elements 3, 4 and 5 always exist for State, Type
	 // and Model. The font opened above is closed after them.
	 outBuffer.append("\t\t\t\t\t\t\t\t\t ");
	 segment = new String(" State:");
	 outBuffer.append(segment);
	 segment = new String("".concat(String.valueOf(String.valueOf((String)vec.elementAt(3)))));
	 outBuffer.append(segment);
	 outBuffer.append(" ");
	 segment = new String(" Type:");
	 outBuffer.append(segment);
	 segment = new String("".concat(String.valueOf(String.valueOf((String)vec.elementAt(4)))));
	 outBuffer.append(segment);
	 outBuffer.append("\t\t\t\t\t\t\t ");
	 segment = new String(" Model:");
	 outBuffer.append(segment);
	 segment = new String("".concat(String.valueOf(String.valueOf((String)vec.elementAt(5)))));
	 outBuffer.append(segment);
	outBuffer.append("\t\t\t\t");
	outBuffer.append("</font>");
	outBuffer.append("\t\t\t\t");
			// The optional image for these rows is element 7, read only when the row has eight or
			// more elements.
			strImageName="";
			if(vec.size()>7) //if image present, get the image
				strImageName=(String)vec.elementAt(7);
		}
		else
		{
		// Shorter rows use element 1 as the label and element 3 as the image when present; the
		// font tag opened here is left open.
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
		if(vec.size()>2)
		{	
			String strLink;
			if(vec.size()>6)
				strLink=(String)vec.elementAt(6);
			else
				strLink=(String)vec.elementAt(2);
			
			String menuHref = String.valueOf(String.valueOf((new StringBuffer("menu.jsp?random=")).append(JavaRAID.getNextRandom()).append("&").append(strLink)));
			menuHref = response.encodeURL(menuHref);
			String strImage = "";
	
			outBuffer.append("\t\t");
					// In this linked-row block only the image is written, and only when a
					// non-empty image name was found above.
					if(!"".equals(strImageName))
					{
		outBuffer.append("                ");
		outBuffer.append("<img src=");
		segment = new String("".concat(String.valueOf(String.valueOf(strImageName))));
		outBuffer.append(segment);
		outBuffer.append(" border=0 align=bottom>");
		outBuffer.append("         ");
					}
			outBuffer.append("\t\t\t");
				}
		outBuffer.append("\t");
		outBuffer.append("</td>");
		outBuffer.append("</tr>");
	}
	outBuffer.append("</table>");
	outBuffer.append("</body>");
	outBuffer.append("</html>");
	 }else{			
		// The error path writes only the script that moves the top window to the encoded
		// index.jsp?error=yes.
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
