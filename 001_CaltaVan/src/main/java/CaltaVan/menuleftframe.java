/*
 * Writes the HTML for the wizard's left menu frame into the supplied buffer. It first asks the
 * page enforcer whether the objects for page 30 are ready. If they are not, it only writes a
 * script that sends the whole window back to index.jsp. Otherwise it writes a head with scripts
 * that reload the status frame on a timer, swap images, confirm actions and open help. It then
 * reads menuType and menuId from the request, gets a menu list from the operations manager and
 * renders one table row per entry, either as a text link or as an image link.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

/**
 * Each call to AMIService overwrites both fields before use, so they only carry values within one
 * call.
 */
public class menuleftframe implements AMIServletInterface
{
    /**
     * Scratch holder for each value just before it is appended; it is reassigned many times per
     * call.
     */
    private String segment = null;
    private JavaRAID javaraid = null;

    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
    {

        // Fetched first because both the readiness check and the menu lookup go through this
        // object.
        javaraid = response.getJavaRAIDObject();
        int CurrentPage=30;        //Page number of the left menu frame
        // When the objects for this page are not ready, no menu is drawn at all.
        if (!javaraid.getPageEnforcer().areObjectsReadyForPage(CurrentPage))
        {
            pages.PageSequenceEnforcer PAGESEQ = javaraid.getPageEnforcer();
            // The sequence is reset to page 1 to match the redirect to index.jsp below.
            javaraid.getPageEnforcer().setCurrentPage(1);   //Special case: setting the page number back to the first page

            outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
            // Using top.location rather than location replaces the whole frameset, not just this
            // frame.
            outBuffer.append("   top.location.href = \"");
            segment = new String("").concat(String.valueOf(response.encodeURL("index.jsp?error=yes")));
            outBuffer.append(segment);
            outBuffer.append("\";");
            outBuffer.append("</SCRIPT>");
            outBuffer.append("</HTML>");
            return;
        }

        outBuffer.append("<html>");
        outBuffer.append("<head>");
        outBuffer.append("<TITLE>" );	//Name of the Module
        outBuffer.append(" Configuration Wizard ");	
        outBuffer.append("</TITLE>");
        // An Expires value of 0 asks the browser not to cache the page, so the menu is rebuilt on
        // each load.
        outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
        outBuffer.append("<STYLE TYPE='text/css'>");
        outBuffer.append("A:hover {color:#FF0000;}");
        outBuffer.append("</STYLE>");
        outBuffer.append("<script language=\"javascript\">");
        // refresh() runs every 2000 ms, that is every two seconds, for as long as the frame is
        // open.
        outBuffer.append("var timerID = setInterval( \"refresh()\" , 2000 );");
        outBuffer.append("timerIDDefined = 5;");
        outBuffer.append("function disablet(){");
        outBuffer.append("/*");    //Timer disabling is commented out in the generated script
        outBuffer.append("\t\tif(timerIDDefined)");
        outBuffer.append("\t\tclearInterval(timerID);");
        outBuffer.append("*/");
        outBuffer.append("}");
        outBuffer.append("function refresh(){");
        // canEnter gates the reload. If it is null, the status frame is reloaded on every tick. If
        // it is false, the tick is skipped. Otherwise it is set to false before reloading, so
        // later ticks skip until something sets it true again.
        outBuffer.append("\tif(parent.StatusFrame.canEnter != null)");
        outBuffer.append("\t{");
        outBuffer.append("\t\tif (parent.StatusFrame.canEnter == false)");
        outBuffer.append("\t\t{");            //Blocking Refresh ..the timer ..for Some time
        outBuffer.append("\t\t\t\treturn;");
        outBuffer.append("\t\t}");
        outBuffer.append("\t\tparent.StatusFrame.canEnter = false;");    //Blocking Refresh ..the timer ..for Some time
        outBuffer.append("\t}");
        // The status URL is encoded through the response before it is written into the script.
        outBuffer.append("   parent.StatusFrame.location.href = '");
        segment = new String("").concat(String.valueOf(response.encodeURL("status.jsp")));
        outBuffer.append(segment);
        outBuffer.append("';");
        outBuffer.append("}");
        // mouseOn and mouseOff share one body; the image links below pass them the image name and
        // the _on or _off file.
        outBuffer.append("function mouseOn(imageName,src){");
        outBuffer.append("\tdocument.images[imageName].src = src;");
        outBuffer.append("}");
        outBuffer.append("function mouseOff(imageName,src){");
        outBuffer.append("\tdocument.images[imageName].src = src;");
        outBuffer.append("}");
        // The result is returned from onClick handlers, so answering Cancel stops the link from
        // being followed.
        outBuffer.append("function confirmOperation(messageStr)");
        outBuffer.append("{");
        outBuffer.append("    if(confirm(messageStr))");
        outBuffer.append("      return true;");
        outBuffer.append("    else");
        outBuffer.append("      return false;");
        outBuffer.append("}");
        outBuffer.append("function openHelp(){");
         
        outBuffer.append("window.open('");
        // A value from getNextRandom is added to the help URL. The window name "help" makes
        // repeated clicks reuse one popup window.
        segment = new String("").concat(String.valueOf(response.encodeURL("help.jsp?random=".concat(String.valueOf(JavaRAID.getNextRandom())))));
        outBuffer.append(segment);
        outBuffer.append("',\"help\",\"location=no,menubar=no,scrollbars=yes,status=no,titlebar=no,toolbar=yes,height=300,width=500,resizable=1\");");



        outBuffer.append("}");
        outBuffer.append("</script>");

        outBuffer.append("<!-- from here These styles does not work in Netscape.So, has been commented . ");
        outBuffer.append("<style type=\"text/css\">");
        outBuffer.append("body {");
        outBuffer.append("\tcolor:black;");
        outBuffer.append("}");
        outBuffer.append("#root {");
        outBuffer.append("\tcolor:black;");
        outBuffer.append("\tbackground:transparent;");
        outBuffer.append("\tfont-family:Arial, Helvetica, sans-serif;");
        outBuffer.append("\tfont-size:84%;");
        outBuffer.append("}");
        outBuffer.append("a {");
        outBuffer.append("\tfont-family:Arial, Helvetica, sans-serif;");
        outBuffer.append("\tfont-size:14;");
        outBuffer.append("\tfont-weight:800; ");	//Making Bold
        outBuffer.append("\ttext-decoration:none;");
        outBuffer.append("\tcolor:#990033;");
        outBuffer.append("\tbackground:transparent;");
        outBuffer.append("}");
        outBuffer.append("a:hover {");
        outBuffer.append("\tcolor:#0033FF;");
        outBuffer.append("\tbackground:transparent;");
        outBuffer.append("}");
        outBuffer.append("a.tracked {");
        outBuffer.append("\tcolor:black;");
        outBuffer.append("\tbackground:transparent;");
        outBuffer.append("}");
        outBuffer.append("</style>");
        outBuffer.append("-->");

        outBuffer.append("</HEAD>");

        outBuffer.append("<body bgcolor=");

        // The body colour is chosen by indexing ALL_PAGES_BG_COLOR with getOEM_ID, so that ID must
        // be a valid index into the array.
        segment = new String("").concat(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]));
        outBuffer.append(segment);
		outBuffer.append(" alink=#0033FF link=#990033 vlink=#990033 >");

        outBuffer.append("<table width=\"");
        outBuffer.append("100%\" ");
        outBuffer.append("border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">");
		// Both values stay -1 when a parameter is missing or is not a number, since parseInt
		// throws NumberFormatException for null too. For example, menuType=2 with no menuId leaves
		// nMenuType at 2 and nMenuID at -1, because the first parse has already finished.
		int nMenuType = -1; 
		int nMenuID  = -1; 
		// Called before the menu list is requested.
		javaraid.createRootObject();
		try
		{
			nMenuType = (Integer.parseInt(request.getParameter("menuType") ) ); 
			nMenuID  = (Integer.parseInt(request.getParameter("menuId")  )  ); 
		}
		catch(NumberFormatException nfe )
		{
		}
		
		// Entry 0 of the returned list is a header list and each later entry is one menu item
		// list; "InitOp.jsp" is passed to the lookup unchanged.
		ArrayList menuList = 
			javaraid.getOperationsManager().getMenuList(nMenuType,nMenuID,"InitOp.jsp");
		
		// A null or empty list skips all rows, so only the empty table's opening and closing tags
		// are written.
		if(menuList != null)
		{
			if(menuList.size() == 0)
			{
			}
			else
			{
				// A non-empty header must have at least two entries, because entries 0 and 1 are
				// written as two bold lines and get(1) throws otherwise.
				ArrayList headList = (ArrayList)menuList.get(0);
				
				if (headList.size() != 0)
				{ 
					outBuffer.append("    ");
					outBuffer.append("<tr>");
					outBuffer.append("    ");
					outBuffer.append("<td align=center>");
					outBuffer.append("<font color=blue size=4>");
					outBuffer.append("<b>");
					outBuffer.append("    ");

					segment = new String("").concat(String.valueOf((java.lang.Object) headList.get(0)));
					outBuffer.append(segment);
					outBuffer.append(" ");
					outBuffer.append("<br>");
					outBuffer.append(" ");

					segment = new String("").concat(String.valueOf((java.lang.Object) headList.get(1)));
					outBuffer.append(segment);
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


				// Starts at 1 because index 0 is the header.
				for (int i=1;i < menuList.size();i++)
				{
					ArrayList menuItem = (ArrayList)menuList.get(i);
                    // Entry 1 is the link URL; it is encoded once here and reused by every branch.
                    String hrefstr = response.encodeURL((String)menuItem.get( 1 ));
					outBuffer.append("\t\t");
					// Types 1, 2 and 3 render as text links. Any other value, including the
					// default -1, renders as the image-based main menu.
					if ((nMenuType == 2) || (nMenuType == 3)||(nMenuType == 1))
					{
						outBuffer.append("\t\t\t");
						outBuffer.append("<tr>");
						outBuffer.append("\t\t\t\t\t\t\t\t");
						outBuffer.append("<td nowrap>");
						outBuffer.append("\t\t\t\t");
						outBuffer.append("<img src=images/ticker.gif align=absmiddle>");
						outBuffer.append("\t\t\t\t\t\t\t\t\t");
						outBuffer.append("<a href=\"");

						segment = new String("").concat(String.valueOf(hrefstr));
						outBuffer.append(segment);
						outBuffer.append("\" TARGET=\"");

						// Entry 2 names the frame or window the link opens in.
						segment = new String("").concat(String.valueOf((java.lang.Object) menuItem.get(2)));
						outBuffer.append(segment);
						outBuffer.append("\"\t\t\t\t\t\t\t\t");
						// A four-entry item treats entry 3 as a confirmation message. Any other
						// size gets an onClick that simply returns true.
						if (menuItem.size() == 4)
						{
							outBuffer.append(" onClick=\"return confirmOperation('");

							segment = new String("").concat(String.valueOf((java.lang.Object) menuItem.get(3)));
							outBuffer.append(segment);
							outBuffer.append("')\">");
							outBuffer.append(" ");
						}
						else
						{
							outBuffer.append("\t\t\t\t\t\t\tonClick=\"return true\">");
							outBuffer.append("\t\t\t\t\t");
						}
						outBuffer.append("\t\t\t\t\t ");
						outBuffer.append("<font>");
						outBuffer.append("<b>");

						// In text rows entry 0 is the visible label, while in image rows the same
						// entry is an image path.
						segment = new String("").concat(String.valueOf((java.lang.Object) menuItem.get(0)));
						outBuffer.append(segment);
						outBuffer.append("</font>");
						outBuffer.append("</b>");
						outBuffer.append("\t\t\t\t");
						outBuffer.append("</a>");
						outBuffer.append("\t\t\t\t\t\t\t\t\t");
						outBuffer.append("</td>");
						outBuffer.append("\t\t\t  ");
						outBuffer.append("</tr>");
						outBuffer.append("\t\t");
					}
					else				// Main Menu

					{
						// Entry 0 is an image path without its suffix. For "images/menu/setup",
						// nPos is 11 and strOnlyImage is "setup". That gives the img name "setup",
						// the src "images/menu/setup_off.gif" and the hover image
						// "images/menu/setup_on.gif". With no slash, nPos is -1 and the whole
						// string is used.
						String strImageWithDir = (String)menuItem.get( 0 );         
                        int nPos = strImageWithDir.lastIndexOf("/");                                                                
                        String strOnlyImage = strImageWithDir.substring(nPos+1);                                                    
                                                                                                                                                                                                                                                                                                                          
                        // An encoded URL containing "=help&" is replaced by a call to openHelp, so
                        // its href is not used as the link.
                        if (hrefstr.indexOf("=help&") != -1)                                                                   
						{
							outBuffer.append("\t ");
							outBuffer.append("<tr>");
							outBuffer.append("    ");
							outBuffer.append("<td >");
							outBuffer.append("      ");
							outBuffer.append("<div align=\"center\">");
							outBuffer.append("<a href=\"javascript:openHelp()\" \tonMouseOver=mouseOn('");

							segment = new String("").concat(String.valueOf(strOnlyImage));
							outBuffer.append(segment);
							outBuffer.append("','");

							segment = new String("").concat(String.valueOf(strImageWithDir));
							outBuffer.append(segment);
							outBuffer.append("_on.gif'); OnMouseOut=\"mouseOff('");

							segment = new String("").concat(String.valueOf(strOnlyImage));
							outBuffer.append(segment);
							outBuffer.append("','");

							segment = new String("").concat(String.valueOf(strImageWithDir));
							outBuffer.append(segment);
							outBuffer.append("_off.gif');\"");

                            // In both image branches the confirmation is triggered by a size of 5,
                            // not 4, though the message is still read from entry 3.
                            if (menuItem.size() == 5)
                            {
                              outBuffer.append(" onClick=\"return confirmOperation('");

                              segment = new String("").concat(String.valueOf((java.lang.Object)menuItem.get(3)));
                              outBuffer.append(segment);
                              outBuffer.append("')\" ");
                            }

							outBuffer.append(" >");
							outBuffer.append("        ");
							// The img name must equal the first argument passed to mouseOn and
							// mouseOff, because those functions look the image up by that name in
							// document.images.
							outBuffer.append("<img name='");

							segment = new String("").concat(String.valueOf(strOnlyImage));
							outBuffer.append(segment);
							outBuffer.append("' src=");

							segment = new String("").concat(String.valueOf(strImageWithDir));
							outBuffer.append(segment);
							outBuffer.append("_off.gif border=\"0\" >");
							outBuffer.append("</a>");
							outBuffer.append("</div>");
							outBuffer.append("    ");
							outBuffer.append("</td>");
							outBuffer.append("  ");
							outBuffer.append("</tr>");
						}
						else
						{
							outBuffer.append("  ");
							outBuffer.append("<tr>");
							outBuffer.append("    ");
							outBuffer.append("<td >");
							outBuffer.append("      ");
							outBuffer.append("<div align=\"center\">");
							// Ordinary image links go to the encoded URL in the frame named by
							// entry 2, with the same image swap as the help link.
							outBuffer.append("<a href=\"");

							segment = new String("").concat(String.valueOf(hrefstr));
							outBuffer.append(segment);
							outBuffer.append("\" TARGET=\"");

							segment = new String("").concat(String.valueOf((java.lang.Object) menuItem.get(2)));
							outBuffer.append(segment);

                            outBuffer.append("\" onMouseOver=\"mouseOn('");
													segment = new String("").concat(String.valueOf(strOnlyImage));
							outBuffer.append(segment);
							outBuffer.append("','");

													segment = new String("").concat(String.valueOf(strImageWithDir));
							outBuffer.append(segment);
							outBuffer.append("_on.gif');\" OnMouseOut=\"mouseOff('");

													segment = new String("").concat(String.valueOf(strOnlyImage));
							outBuffer.append(segment);
                            outBuffer.append("','");
													segment = new String("").concat(String.valueOf(strImageWithDir));
                            outBuffer.append(segment);
							outBuffer.append("_off.gif');\"                            ");

                            // Same confirmation rule as in the help branch, keyed on a five-entry
                            // item.
                            if (menuItem.size() == 5)
                            {
                              outBuffer.append(" onClick=\"return confirmOperation('");

                              segment = new String("").concat(String.valueOf((java.lang.Object)menuItem.get(3)));
                              outBuffer.append(segment);
                              outBuffer.append("')\" ");
                            }

							outBuffer.append(" >");
							outBuffer.append("        ");
							outBuffer.append("<img name=");

							segment = new String("").concat(String.valueOf(strOnlyImage));
							outBuffer.append(segment);
							outBuffer.append(" src=");

						segment = new String("").concat(String.valueOf(strImageWithDir));
							outBuffer.append(segment);
							outBuffer.append("_off.gif border=\"0\">");
							outBuffer.append("</a>");
							outBuffer.append("</div>");
							outBuffer.append("    ");
							outBuffer.append("</td>");
							outBuffer.append("  ");
							outBuffer.append("</tr>");
						}
					}

				}
			}
		}
		

		// These closing tags are written on every path that passed the readiness check, whether or
		// not any rows were produced.
		outBuffer.append("</table>");
        outBuffer.append("</body>");
        outBuffer.append("</html>");
    }

}
