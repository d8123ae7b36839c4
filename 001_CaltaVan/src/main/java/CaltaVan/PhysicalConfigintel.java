/*
 * Writes a Physical View HTML page into the caller's StringBuffer for one request. AMIService gets
 * the JavaRAID object from the response and checks with its page enforcer that page 6 can be
 * displayed and that its objects are ready. Only then does it set page 6 current, create the root
 * object and turn each Vector from buildListAsPhysicalView into a table row. A row shows an icon,
 * linked to menu.jsp in Operations_Frame when the entry has more than two elements, and a text
 * cell whose content depends on the entry size and on isSATARAIDAdapter. If either check fails, a
 * script sends the top window to index.jsp?error=yes instead.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

public class PhysicalConfigintel implements  AMIServletInterface{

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
		if (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))   
		{
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
		outBuffer.append("<body bgcolor=");
		// The background color is picked by indexing ALL_PAGES_BG_COLOR with JavaRAID.getOEM_ID(),
		// which must stay inside the array's bounds.
		text = "".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()])));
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
		for(int i=0;i<num; i++){
			final Vector vec = (Vector)list.elementAt(i);
			outBuffer.append("<tr>");
			outBuffer.append("        ");
			// Entries with more than two elements get a linked icon. The menu query is element 6
			// when there are more than six elements, and element 2 otherwise. Shorter entries get
			// a plain icon.
			if(vec.size() > 2){
				String strOptLink;
				if(vec.size() > 6){
					strOptLink = (String)vec.elementAt(6);
				}else{
					strOptLink = (String)vec.elementAt(2);
				}
				// The href is menu.jsp, then a random= value from JavaRAID.getNextRandom, then the
				// entry's query string, all run through encodeURL and written without quotes.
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
			outBuffer.append("\t\t\t\t");
			// Entries with more than six elements print elements 1 and 2, then State from element
			// 3, Type from element 4 and Model from element 5. Only a non-SATA RAID adapter shows
			// element 1. For example, with elements 1="0" and 2="3", a non-SATA adapter shows 0:3
			// before State:, while a SATA RAID adapter shows only 3.
			if(vec.size() > 6){
				outBuffer.append("\t\t\t");
				outBuffer.append("<td ALIGN=left>");
				outBuffer.append("\t\t\t\t\t\t\t");
				if(javaraid.isSATARAIDAdapter() == false){
					outBuffer.append("\t\t\t\t\t\t\t\t");
					outBuffer.append("<font size=2>");
					this.text =  "".concat(String.valueOf(String.valueOf((String)vec.elementAt(1))));
					outBuffer.append(text);
					outBuffer.append(":");
					this.text =  "".concat(String.valueOf(String.valueOf((String)vec.elementAt(2))));
					outBuffer.append(text);
					outBuffer.append("\t\t\t\t\t\t\t");
				}else{
					outBuffer.append("\t\t\t\t\t\t\t\t");
					outBuffer.append("<font size=2>");
					this.text =  "".concat(String.valueOf(String.valueOf((String)vec.elementAt(2))));
					outBuffer.append(text);
					outBuffer.append("\t\t\t\t\t\t\t");
				}
				outBuffer.append("\t\t\t\t\t\t\t\t\t ");
				this.text =  " State:";
				outBuffer.append(text);       
				this.text =  "".concat(String.valueOf(String.valueOf((String)vec.elementAt(3))));
				outBuffer.append(text);
				outBuffer.append(" ");
				this.text =  " Type:";
				outBuffer.append(text);
				this.text =  "".concat(String.valueOf(String.valueOf((String)vec.elementAt(4))));
				outBuffer.append(text);
				outBuffer.append("\t\t\t\t\t\t\t ");
				this.text =  " Model:";
				outBuffer.append(text);
				this.text =  "".concat(String.valueOf(String.valueOf((String)vec.elementAt(5))));
				outBuffer.append(text);
				outBuffer.append("\t\t\t\t");
				outBuffer.append("</font>");
				outBuffer.append("\t\t\t");
				outBuffer.append("</td>");
				outBuffer.append("\t\t");
			}else{
				outBuffer.append("\t\t\t");
				outBuffer.append("<td ALIGN=left>");
				outBuffer.append("\t\t\t\t");
				outBuffer.append("<font size=2>");
				this.text =  "".concat(String.valueOf(String.valueOf((String)vec.elementAt(1))));
				outBuffer.append(text);
				outBuffer.append("</font>");
				outBuffer.append("\t\t\t");
				outBuffer.append("</td>");
				outBuffer.append("\t\t");
			}
			outBuffer.append("\t");
			outBuffer.append("</tr>");

		}


		outBuffer.append("</table>");
		outBuffer.append("</body>");
	outBuffer.append("</html>");
		}
		else
		{
			// On refusal, the script changes the top window's location, so the whole frameset
			// leaves for the encoded index.jsp?error=yes.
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
