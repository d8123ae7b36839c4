/*
 * Builds the Physical View HTML page for one request by appending markup to the caller's
 * StringBuffer. AMIService takes the JavaRAID object from the response and asks its page enforcer
 * whether page 6 can be shown and whether its objects are ready. Only if both hold does it mark
 * page 6 current, create the root object and turn each Vector from buildListAsPhysicalView into a
 * table row. A row holds an icon, a label and, for entries with more than two elements, links to
 * menu.jsp that open in Operations_Frame.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

public class PhysicalConfig implements  AMIServletInterface{

	/**
	 * Scratch holder for the next fragment to append. It is overwritten before each use, so its
	 * value carries nothing between appends or calls.
	 */
	private String text = null;
	
	private JavaRAID javaraid;
	
	public void AMIService(final RALMEFENRequest request, final RALMEFENResponse response,  final StringBuffer outBuffer){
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
		int currentPage=6;
		javaraid.getPageEnforcer();
		// Both checks must pass before setCurrentPage, createRootObject or the list build runs. A
		// refused request therefore leaves the enforcer's current page unchanged.
		if (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))   
		{
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
		outBuffer.append("<body bgcolor=");
		// The color comes from indexing ALL_PAGES_BG_COLOR with JavaRAID.getOEM_ID(), so that
		// value must lie within the array's bounds.
		this.text = "".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()])));
		outBuffer.append(text);
		outBuffer.append(">");
		outBuffer.append("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 >");
		outBuffer.append("<th>");
		outBuffer.append("<font color=black size=3>");
		outBuffer.append("<b>");
		outBuffer.append("Physical View ");
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		outBuffer.append("</th>");
		javaraid.createRootObject();
		final Vector list = javaraid.getRootObjectManager().buildListAsPhysicalView();
		
	 final int num = list.size();
		// Each entry is read by its size, with element 0 always the icon. With more than six
		// elements, 1 and 2 fill the Channel and Target label and 6 is the menu query. With three
		// to six, 1 is the label and 2 is the query. Otherwise the icon has no link and 1 is the
		// label. For example, a seven-element entry links with element 6 and reads Channel,
		// element 1, Target, element 2.
		for(int i=0;i<num; i++){
			final Vector vec = (Vector)list.elementAt(i);
			outBuffer.append("<tr>");
			outBuffer.append("        ");
			if(vec.size() > 2){
				String strOptLink;
				if(vec.size() > 6){
					strOptLink = (String)vec.elementAt(6);
				}else{
					strOptLink = (String)vec.elementAt(2);
				}
				// The link is menu.jsp, then a random= value from JavaRAID.getNextRandom, then the
				// entry's own query string, all passed through encodeURL.
				String optLink = String.valueOf(String.valueOf((new StringBuffer("menu.jsp?random=")).append(JavaRAID.getNextRandom()).append("&").append(strOptLink)));
				optLink = response.encodeURL(optLink);
				outBuffer.append("        ");
				outBuffer.append("<td valign=top>");
				outBuffer.append("<A href=");
				this.text = "".concat(String.valueOf(String.valueOf(optLink)));
				outBuffer.append(text);
				outBuffer.append(" target=\"Operations_Frame\">");
				outBuffer.append("<IMG SRC= \"");
				 this.text =  "".concat(String.valueOf(String.valueOf((String)vec.elementAt(0))));
				outBuffer.append(text);
				outBuffer.append("\" border=0 >");
				outBuffer.append("</A>");
				outBuffer.append("</td>");
				outBuffer.append("\t");
			}else{
				outBuffer.append("\t");
				outBuffer.append("<td valign=top>");
				outBuffer.append("<IMG SRC= \"");
				  this.text =  "".concat(String.valueOf(String.valueOf((String)vec.elementAt(0))));
				outBuffer.append(text);
				outBuffer.append("\" border=0 >");
				outBuffer.append("</td>");
				outBuffer.append("        ");
			}
			outBuffer.append("\t");
			outBuffer.append("<td ALIGN=left>");
			outBuffer.append("\t\t\t");
			if(vec.size() > 6){
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<font size=2>");
				this.text =  "Channel ";
				outBuffer.append(text);
				outBuffer.append(" ");
				this.text =  "".concat(String.valueOf(String.valueOf((String)vec.elementAt(1))));
				outBuffer.append(text);
				outBuffer.append(" ");
				this.text =  " Target ";
				outBuffer.append(text);
				outBuffer.append(" ");
				this.text =  "".concat(String.valueOf(String.valueOf((String)vec.elementAt(2))));
				outBuffer.append(text);
				outBuffer.append("\t\t\t\t\t\t\t \t\t\t\t");
				outBuffer.append("</font>");
				outBuffer.append("\t\t");
			}else{
				outBuffer.append("\t\t\t\t\t\t\t");
				outBuffer.append("<font size=2>");
				this.text =  "".concat(String.valueOf(String.valueOf((String)vec.elementAt(1))));
				outBuffer.append(text);
				outBuffer.append("</font>");
				outBuffer.append("\t\t\t\t\t");
			}
			outBuffer.append("\t");
			if(vec.size() > 2){
				String strImage;
				if(vec.size() > 6){
					strImage = (String)vec.elementAt(6);
				}else{
					strImage = (String)vec.elementAt(2);
				}
				// The options link is built the same way, with its own getNextRandom call.
				String optLink = String.valueOf(String.valueOf((new StringBuffer("menu.jsp?random=")).append(JavaRAID.getNextRandom()).append("&").append(strImage)));
				optLink = response.encodeURL(optLink);
				outBuffer.append("\t");
				outBuffer.append("<A href=");
				optLink = "".concat(String.valueOf(String.valueOf(optLink)));
				outBuffer.append(optLink);				
				// The index i gives each icon a unique name such as opt0 or opt1. mouseOn and
				// mouseOff find the image by that name in document.images to swap opts_on.gif and
				// opts_off.gif, so the handler arguments must match the IMG name.
				outBuffer.append(" target=\"Operations_Frame\" onMouseOver=\"mouseOn('opt");
				optLink = "".concat(String.valueOf(String.valueOf(i)));
				outBuffer.append(optLink);
				outBuffer.append("','images/opts_on.gif')\" onMouseOut=\"mouseOff('opt");
				optLink = "".concat(String.valueOf(String.valueOf(i)));
				outBuffer.append(optLink);
				outBuffer.append("','images/opts_off.gif')\">");
				outBuffer.append("<IMG name=\"opt");
				optLink = "".concat(String.valueOf(String.valueOf(i)));
				outBuffer.append(optLink);
				outBuffer.append("\" src=\"images/opts_off.gif\" alt=\"Click to view operations\" border=0>");
				outBuffer.append("</A>");
				outBuffer.append("\t");
			}
			outBuffer.append("\t");
			outBuffer.append("</td>");
			outBuffer.append("</tr>");

		}


		outBuffer.append("</table>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
		}
		else
		{
			// On refusal, a script replaces the location of the whole window, not just this frame,
			// with the encoded index.jsp?error=yes.
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("   top.location.href = \"");
			text = "".concat(String.valueOf(String.valueOf(response.encodeURL("index.jsp?error=yes"))));
			outBuffer.append(text);
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");		
		}

	}

}
