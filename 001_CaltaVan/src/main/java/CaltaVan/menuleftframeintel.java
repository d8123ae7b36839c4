/*
 * Builds the HTML for the left menu frame into the caller's buffer. It first asks the page
 * enforcer whether the objects for page 30 are ready; if not, it writes a script that sends the
 * top window to index.jsp with an error flag and stops. Otherwise it writes the head scripts, a
 * support banner and a separator. It then fetches a menu list from the operations manager, using
 * the menuType and menuId request parameters, and writes one table row per entry. Both fields are
 * reassigned on every call, so they only hold values from the most recent request.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import java.util.ArrayList;

import unnamed.JavaRAID;

/**
 * This class is used to display the left frame which contains the menu links.
 * User can use the menu links to configure or dispay the configuration.
 */
public class menuleftframeintel implements AMIServletInterface {

	/**
	 * Scratch holder for each piece of text just before it is appended; it is overwritten many
	 * times per call and carries nothing between steps.
	 */
	private String text = null;
	/**
	 * Set at the start of every AMIService call from the response; the page enforcer, root object
	 * and operations manager are all reached through it.
	 */
	private JavaRAID javaraid = null;

	/**
	* HTTP  GET  request
	*
	*@param request  The RALMEFENRequest object for the request.
	*@param response  The RALMEFENResponse object for the request.
	*@param outBuffer  The buffer the page is written to.
	*
	*/
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {
		//get the javaraid object to read the fields
		javaraid = response.getJavaRAIDObject();
		
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append("  ");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		// The page number that areObjectsReadyForPage is asked about for this frame.
		int currentPage = 30;
		if( !javaraid.getPageEnforcer().areObjectsReadyForPage( currentPage ) )
			{
			// The enforcer's current page is set to 1 before the redirect script is written. The
			// early return means this output has no closing head, body or html tags, only the
			// script that replaces the top window.
			javaraid.getPageEnforcer().setCurrentPage( 1 );
			
			//its not a valid page, kick the user out.
			//just redirect the page to the index.jsp page.
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("   top.location.href = \"");
		        // Wrapping the encoded URL in String.valueOf and "".concat yields the same
		        // characters, except that a null URL would become the text "null". The same
		        // wrapping is used for every dynamic value below.
		        text = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("index.jsp?error=yes")))));
			outBuffer.append(text);
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			return ;
			}
		
		outBuffer.append("<STYLE TYPE='text/css'>");
		outBuffer.append("A:hover {color:#FF0000;}");
		outBuffer.append("</STYLE>");
		outBuffer.append("<script language=\"javascript\">");
		// mouseOn and mouseOff have identical bodies: each sets the named image's src. The
		// rollover effect comes from the callers, which pass the _on.gif or _off.gif file.
		outBuffer.append("function mouseOn(imageName,src){");  	
       outBuffer.append("	document.images[imageName].src = src;");
       outBuffer.append("}");
		outBuffer.append("function mouseOff(imageName,src){");  	
       outBuffer.append("	document.images[imageName].src = src;");
       outBuffer.append("}");
       // Returns the user's answer from confirm. It is used as "return confirmOperation(...)" in
       // onClick handlers, so a false answer cancels the link's navigation.
       outBuffer.append("function confirmOperation(messageStr){");
       outBuffer.append("    if(confirm(messageStr))");
       outBuffer.append("      return true;");
       outBuffer.append("    else");
       outBuffer.append("      return false;");
       outBuffer.append("}");       
       	outBuffer.append("function openHelp()");
		outBuffer.append("{");
		outBuffer.append("window.open('");
		        // The help URL gets a random parameter from JavaRAID.getNextRandom, appended
		        // before the whole URL is encoded by the response.
		        text = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("help.jsp" + "?random=" + JavaRAID.getNextRandom())))));
		outBuffer.append(text);
		outBuffer.append("',\"help\",\"location=no,menubar=no,scrollbars=yes,status=no,titlebar=no,toolbar=yes,height=300,width=500,resizable=1\");");
		outBuffer.append("}");
		outBuffer.append("function openSupportdummy(){");
	 	outBuffer.append("}");
	 	outBuffer.append("</script>");
		//these styles does not work in Netscape.So, has been commented .
		outBuffer.append("<!-- from hereThese styles does not work in Netscape.So, has been commented .");
		outBuffer.append("<style type=\"text/css\">");
		outBuffer.append("body {");
		outBuffer.append("	color:black;");
		outBuffer.append("}");
		outBuffer.append("#root {");
		outBuffer.append("	color:black;");
		outBuffer.append("	background:transparent;");
		outBuffer.append("	font-family:Arial, Helvetica, sans-serif;");
		outBuffer.append("	font-size:84%;");
		outBuffer.append("}");
		outBuffer.append("a {");
		outBuffer.append("	font-family:Arial, Helvetica, sans-serif;");
		outBuffer.append("	font-size:14;");
		outBuffer.append("	font-weight:800;");
		outBuffer.append("	text-decoration:none;");
		outBuffer.append("	color:#990033;");
		outBuffer.append("	background:transparent;");
		outBuffer.append("}");
		outBuffer.append("a:hover {");
		outBuffer.append("	color:#0033FF;");
		outBuffer.append("	background:transparent;");
		outBuffer.append("}");
		outBuffer.append("a.tracked {");
		outBuffer.append("	color:black;");
		outBuffer.append("	background:transparent;");
		outBuffer.append("}");
		outBuffer.append("</style>");
		outBuffer.append("-->");
		outBuffer.append("</HEAD>");

		//color is black for Logo text and images needed to change to blue. so the following hard-coding
		outBuffer.append("<body    alink=#0033FF link=#990033 vlink=#990033 >");
		// The outer table has a white spacer cell on the left and a cell holding the blue inner
		// table. All menu rows go into that inner table.
		outBuffer.append("<table  valign=top align=left border=0 cellspacing=\"0\" cellpadding=\"0\">");
		outBuffer.append("<tr>");
		outBuffer.append("<td bgcolor=\"#ffffff\" >");
		outBuffer.append("	&nbsp;&nbsp;&nbsp;");
		outBuffer.append("</td>");
		outBuffer.append("<td>");
		outBuffer.append("<table  bgcolor=blue  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=left valign=\"top\">");
		outBuffer.append("<tr valign=top>");//images should not be separated by 1 pixel.
		outBuffer.append("<td>");
		outBuffer.append("<a href=\"support.html\" target=\"_blank\"  >");
		outBuffer.append("<img border=\"0\" src=\"images/support.gif\" alt=\"Support\" title=\"Support\" />");
		outBuffer.append("</a>");
		outBuffer.append("</td>");
		outBuffer.append("</tr>");
		outBuffer.append("<tr valign=top>");//images should not be separated by 1 pixel.
		outBuffer.append("<td>");
		outBuffer.append("<img border=\"0\" src=\"images/supportblank.gif\" />");
		outBuffer.append("</td>");
		outBuffer.append("</tr>");

		outBuffer.append("	");
		outBuffer.append("<tr   nowrap>");//nowrap is used to put '-' in the row
		outBuffer.append("<td>");
		outBuffer.append("<font color=red>");
		// Nineteen en dashes in red form a separator line below the support banner. The nowrap on
		// the row keeps them on one line.
		outBuffer.append("&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;&#8211;");
		outBuffer.append("</font>");
		outBuffer.append("</td>");
		outBuffer.append("	");
		outBuffer.append("</tr>");

		//check whether this is main menu or sub menu
		int menuType = -1;
		int menuId = -1; 
		//Code that creates tree.
		javaraid.createRootObject();
		// Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric
		// parameter, and the catch ignores it. Because menuType is parsed first, a bad menuType
		// leaves both values at -1. With menuType "2" and no menuId, the result is menuType 2 and
		// menuId -1.
		try
		{
			menuType = Integer.parseInt(request.getParameter("menuType")); 	
			menuId = Integer.parseInt(request.getParameter("menuId")); 	
		}
		catch(NumberFormatException ex)
		{
		}

		//now get the menu items
		ArrayList menuList = javaraid.getOperationsManager().getMenuList(menuType, menuId, "InitOp.jsp");
		// A null or empty list writes no menu rows; the page still gets the spacer cell and the
		// closing tags.
		if((menuList == null) || (menuList.size() == 0))
		{
			//may be self test is also not complete.
		}
		else
		{

			//first item is info
			ArrayList headList = (ArrayList)menuList.get(0);
			// A non-empty head list must hold at least two elements. Element 0 and element 1 are
			// printed as two bold white lines above a rule, and a one-element list would throw
			// IndexOutOfBoundsException at get(1).
			if(headList.size() != 0)
			{
				outBuffer.append("    ");
				outBuffer.append("<tr>");
				outBuffer.append("    ");
				outBuffer.append("<td align=left>");
				outBuffer.append("<font color=white size=4>");
				outBuffer.append("<b>");
				outBuffer.append("    ");
	            text = new String("".concat(String.valueOf(String.valueOf(headList.get(0)))));
				outBuffer.append(text);
	            outBuffer.append(" ");
	            outBuffer.append("<br>");
	            outBuffer.append(" ");
	            text = new String("".concat(String.valueOf(String.valueOf(headList.get(1)))));
				outBuffer.append(text);
				outBuffer.append("    ");
				outBuffer.append("</b>");
				outBuffer.append("</font>");
				outBuffer.append("    ");
				outBuffer.append("<hr>");
				outBuffer.append("    ");
				outBuffer.append("<br>");
				outBuffer.append("    ");
				outBuffer.append("</td>");
				outBuffer.append("    ");
				outBuffer.append("</tr>");
				outBuffer.append(" ");
			}
	
			// The loop starts at 1 because element 0 is the heading list handled above. Each later
			// element is itself a list of the item's fields.
			for(int i = 1; i < menuList.size(); i++)
			{
				//get the menu
				ArrayList menuItem = (ArrayList)menuList.get(i);
				// Element 1 of each item is the link URL, passed through encodeURL. Element 2 is
				// the frame target used in TARGET. Element 0 is either the link label or an image
				// path, depending on the branch.
				String hrefstr = response.encodeURL((String)menuItem.get(1));
				
				outBuffer.append("		");
				//menu types 1, 2 and 3 are shown as text links, the others as image buttons
				if((menuType == 2)  || 
						(menuType == 3) ||
						(menuType == 1) 
						|| (menuType == 1)  ||
						 (menuType == 2) 
						 || (menuType == 3))
				{
					
					// This branch is reached only when menuType is 1, 2 or 3. It writes a ticker
					// image followed by a bold text link whose label is element 0.
					outBuffer.append("			");
					outBuffer.append("<tr>");
					outBuffer.append("				");
					outBuffer.append("<td nowrap>");
					outBuffer.append("				");
					outBuffer.append("<img src=images/ticker.gif align=absmiddle>");
					outBuffer.append("					");
					outBuffer.append("<a href=\"");
	                text = new String("".concat(String.valueOf(String.valueOf(hrefstr))));
					outBuffer.append(text);
					outBuffer.append("\" TARGET=\"");
	                text = new String("".concat(String.valueOf(String.valueOf(menuItem.get(2)))));
					outBuffer.append(text);
					outBuffer.append("\"");
					outBuffer.append("					");
					
					//a fourth item holds the confirmation message
					if(menuItem.size() == 4)
						{
						// Only when an item has exactly four elements does element 3 become the
						// message passed to confirmOperation in the click handler.
						outBuffer.append(" onClick=\"return confirmOperation('");
		                text = new String("".concat(String.valueOf(String.valueOf(menuItem.get(3)))));
						outBuffer.append(text);
						outBuffer.append("')\">");
						outBuffer.append(" ");
						}
					else
						{
						// Without a confirmation message, onClick returns true and the link always
						// navigates.
						outBuffer.append("							onClick=\"return true\">");
						outBuffer.append("					");
						}
					outBuffer.append("					 ");
					outBuffer.append("<font>");
					outBuffer.append("<b>");//b for bold
	                text = new String("".concat(String.valueOf(String.valueOf(menuItem.get(0)))));
					outBuffer.append(text);
					outBuffer.append("</font>");
					outBuffer.append("</b>");					
					outBuffer.append("				");
					outBuffer.append("</a>");
					outBuffer.append("				");
					outBuffer.append("</td>");
					outBuffer.append("			  ");
					outBuffer.append("</tr>");
					outBuffer.append("		");
				}
				else
				{
			
					// In image mode, element 0 is an image path without its suffix. For
					// "images/menu/exit", strOnlyImage is "exit", which becomes the img name. The
					// files shown are "images/menu/exit_off.gif" and, on hover,
					// "images/menu/exit_on.gif". If there is no slash, lastIndexOf gives -1 and
					// substring(0) keeps the whole path.
					String strImageWithDir = (String) menuItem.get(0);
					int nPos = strImageWithDir.lastIndexOf("/");
					String strOnlyImage = strImageWithDir.substring(nPos+1);
	
					// Any encoded URL containing "=help&" is replaced by a link to hlpintel.html
					// in a new window. In this case neither hrefstr nor the element-2 target is
					// written.
					if(hrefstr.indexOf("=help&") != -1){
	
						outBuffer.append("	 ");
						outBuffer.append("<tr>");
						outBuffer.append("    ");
						outBuffer.append("<td align=\"left\">");
						outBuffer.append("            ");
						outBuffer.append("<div align=\"left\">");
						outBuffer.append("<a href=\"hlpintel.html\" target=\"_blank\"");
	                    outBuffer.append("	onMouseOver=\"mouseOn('");
	                    text = new String("".concat(String.valueOf(String.valueOf(strOnlyImage))));
						outBuffer.append(text);
						outBuffer.append("','");
	                    text = new String("".concat(String.valueOf(String.valueOf(strImageWithDir))));
						outBuffer.append(text);
	                    outBuffer.append("_on.gif');\" OnMouseOut=\"mouseOff('");
	                    text = new String("".concat(String.valueOf(String.valueOf(strOnlyImage))));
						outBuffer.append(text);
	                    outBuffer.append("','");
	                    text = new String("".concat(String.valueOf(String.valueOf(strImageWithDir))));
						outBuffer.append(text);
						outBuffer.append("_off.gif');\"");
						//a fifth item holds the confirmation message
						if(menuItem.size() == 5)
						{
							// In image mode the confirmation message is element 4 and needs
							// exactly five elements, because element 3 is already used for the alt
							// and title text of the image.
							outBuffer.append(" onClick=\"return confirmOperation('");
	                        text = new String("".concat(String.valueOf(String.valueOf(menuItem.get(4)))));
							outBuffer.append(text);
							outBuffer.append("')\" ");
						}
						outBuffer.append(" >");
						outBuffer.append("        ");
	                    outBuffer.append("<img name=\"");
	                    text = new String("".concat(String.valueOf(String.valueOf(strOnlyImage))));
						outBuffer.append(text);
						outBuffer.append("\" src=\"");
	                    text = new String("".concat(String.valueOf(String.valueOf(strImageWithDir))));
						outBuffer.append(text);
						outBuffer.append("_off.gif\" border=\"0\" alt=\"");
	                    text = new String("".concat(String.valueOf(String.valueOf(menuItem.get(3)))));
						outBuffer.append(text);
						outBuffer.append("\" title=\"");
	                    text = new String("".concat(String.valueOf(String.valueOf(menuItem.get(3)))));
						outBuffer.append(text);
						outBuffer.append("\">");
						outBuffer.append("</a>");
						outBuffer.append("</div>");
						outBuffer.append("    ");
						outBuffer.append("</td>");
						outBuffer.append("  ");
						outBuffer.append("</tr>");
					}
					else{
		
	
						String strFnToHandleBtnClk = "handleBtnClick()";
	
						if((hrefstr.indexOf("=index&") != -1) || hrefstr.indexOf("=AdapterProgress.jsp") != -1)
							strFnToHandleBtnClk = "handleBtnClickExit()";
						
						// Unlike the help row, this row writes the item's own encoded URL and
						// element-2 target. It also adds a second, narrow cell after the image
						// cell.
						outBuffer.append("  ");
	                    outBuffer.append("<tr>");
	                    outBuffer.append("    ");
	                    outBuffer.append("<td align=\"left\" >");
	                    outBuffer.append("      ");
	                    outBuffer.append("<div align=\"left\">");
	                    outBuffer.append("<a href=\"");
	                    text = new String("".concat(String.valueOf(String.valueOf(hrefstr))));
	                    outBuffer.append(text);
	                    outBuffer.append("\"  TARGET=\"");
	                    text = new String("".concat(String.valueOf(String.valueOf(menuItem.get(2)))));
	                    outBuffer.append(text);
	                    outBuffer.append("\" onMouseOver=\"mouseOn('");
	                    text = new String("".concat(String.valueOf(String.valueOf(strOnlyImage))));
	                    outBuffer.append(text);
	                    outBuffer.append("','");
	                    text = new String("".concat(String.valueOf(String.valueOf(strImageWithDir))));
	                    outBuffer.append(text);
	                    outBuffer.append("_on.gif');\" OnMouseOut=\"mouseOff('");
	                    text = new String("".concat(String.valueOf(String.valueOf(strOnlyImage))));
	                    outBuffer.append(text);
	                    outBuffer.append("','");
	                    text = new String("".concat(String.valueOf(String.valueOf(strImageWithDir))));
	                    outBuffer.append(text);
	                    outBuffer.append("_off.gif');\"                            ");
						//a fifth item holds the confirmation message
						if(menuItem.size() == 5)
						{
							outBuffer.append(" onClick=\"return confirmOperation('");
	                        text = new String("".concat(String.valueOf(String.valueOf(menuItem.get(4)))));
	                        outBuffer.append(text);
	                        outBuffer.append("')\" ");
						}
						outBuffer.append(" >");
						outBuffer.append("        ");
	                    outBuffer.append("<img name=\"");
	                    text = new String("".concat(String.valueOf(String.valueOf(strOnlyImage))));
	                    outBuffer.append(text);
	                    outBuffer.append("\" src=\"");
	                    text = new String("".concat(String.valueOf(String.valueOf(strImageWithDir))));
	                    outBuffer.append(text);
	                    outBuffer.append("_off.gif\" border=\"0\" alt=\"");
	                    text = new String("".concat(String.valueOf(String.valueOf(menuItem.get(3)))));
	                    outBuffer.append(text);
	                    outBuffer.append("\" title=\"");
	                    text = new String("".concat(String.valueOf(String.valueOf(menuItem.get(3)))));
	                    outBuffer.append(text);
	                    outBuffer.append("\">");
	                    outBuffer.append("</a>");
	                    outBuffer.append("</div>");
	                    outBuffer.append("    ");
	                    outBuffer.append("</td>");
						outBuffer.append("	");
	                    outBuffer.append("<td align=\"left\" nowrap>");
	                    outBuffer.append("		");
	                    outBuffer.append("<div align=\"left\">");
	                    outBuffer.append("			");
	                    outBuffer.append("<font color=red>");
	                    outBuffer.append("&zwnj;");//to ignore parsing of the same spaces if put as a html character after it(in this case ' ').
	                    outBuffer.append("</font>"); 
	                    outBuffer.append("		");
	                    outBuffer.append("</div>");
	                    outBuffer.append("	");
	                    outBuffer.append("</td>");
						outBuffer.append("  ");
						outBuffer.append("</tr>");
					}//end if else
				}//end if else
		
			} //for
		}//end if else



		//this will create empty space in the last.
	 outBuffer.append("    ");
	 // Written whether or not any menu rows were produced. It adds a spacer image cell at the
	 // bottom of the blue inner table.
	 outBuffer.append("<td align=\"left\">");
	 outBuffer.append("      ");
	 outBuffer.append("<div align=\"left\">");
	 outBuffer.append("        ");
	 outBuffer.append("<img src =\"images/imagespacer.gif\" border=\"0\"/>");
	 outBuffer.append("		");
	 outBuffer.append("</div>");
	 outBuffer.append("    ");
	 outBuffer.append("</td>");
	 // Closes the inner table, then the outer cell, the outer row and the outer table, in the
	 // reverse order they were opened.
	 outBuffer.append("</table>");
	 outBuffer.append("</td>");
	 outBuffer.append("</tr>");
	 outBuffer.append("</table>");
	 outBuffer.append("</body>");
	 outBuffer.append("</html>");
	}
}
