/*
 * Renders the wizard page that lists the configured logical drives as a two-column table of icon
 * and description, taken from the configuration manager's logical view. The table is drawn only
 * when the page enforcer allows page 22 and reports its objects ready, and the page is then marked
 * current. Otherwise the whole window is sent to index.jsp?error=yes.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

public class NewLDConfig implements AMIServletInterface
{
	private String fragment=null;
	private JavaRAID javaraid;
	public void AMIService(RALMEFENRequest request,RALMEFENResponse response, StringBuffer outBuffer)
	{
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>") ;
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		fragment = new String(" Configuration Wizard ");
		outBuffer.append(fragment);
	    outBuffer.append("</TITLE>")   ;      
	    outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");  
	    outBuffer.append(            
	    "<STYLE TYPE='text/css'>" +
		    "A:hover {color:#FF0000;}"+
		"</STYLE>"+
	    "<script language=\"javascript\">"+
	    "</script>"+
	    "</HEAD>");

		javaraid.getPageEnforcer();
		// 22 identifies this page in all three page-enforcer calls; areObjectsReadyForPage is
		// consulted only after CanDisplayPageNow has returned true.
		int currentPage = 22;             
		if (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage) )                        
		{
							// The page is recorded as current before any body is written, so the
							// enforcer sees page 22 as active for this request.
							javaraid.getPageEnforcer().setCurrentPage(currentPage);
							outBuffer.append("<body bgcolor=");
							// OEM_ID must be a valid index into the colour table, or the lookup
							// throws partway through the page.
							fragment= new String(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]));
							outBuffer.append(fragment);
							outBuffer.append(">");
									
							outBuffer.append("<h3>");
							outBuffer.append("<FONt color=\"black\" >");
							
							 
							outBuffer.append("Configured Logical Drives ");
							outBuffer.append("</font>");
							outBuffer.append("</h3>")  ;                             
							outBuffer.append("<TABLE align=left BORDER=0 CELLPADDING=0 CELLSPACING=0>");  
							
							// Each element is itself a Vector of strings whose first entry is the
							// icon URL. A null view yields an empty table but still a complete
							// page.
							Vector ldView=javaraid.getConfigurationManager().getLogicalViewVector();
							if(ldView !=null)
							{
								int num=ldView.size();
								for(int j=0;j<num;j++)
								{
								 	 Vector vec =(Vector)ldView.elementAt(j);  

									 outBuffer.append("<tr>");	 
										 outBuffer.append("	");
		 
										 outBuffer.append("<td>");
		 
												 outBuffer.append("<IMG SRC= \"");
												 fragment=new String(String.valueOf((String)vec.elementAt(0))); 
	 												outBuffer.append(fragment);
		 
												 outBuffer.append("\" border=0>");	
		 
										 outBuffer.append("</td>");
		 
										 outBuffer.append("	");
		 
										 outBuffer.append("<td ALIGN=left>");
										 
																
												outBuffer.append("		");    
												// Rows with more than five entries are shown as
												// channel, target and entry 3: the entries icon, 0,
												// 1, x, ... render as Channel 0 Target 1 x. Shorter
												// rows show only entry 1.
												if(vec.size()>5)
												{	 
													 outBuffer.append("	");
													
													 fragment=new String("Channel ");
													 outBuffer.append(fragment);	
													
													 fragment=new String(String.valueOf((String)vec.elementAt(1)));
													 outBuffer.append(fragment);	
													
													 fragment=new String(" Target ");
													 outBuffer.append(fragment);	
													
													 fragment= new String(String.valueOf((String)vec.elementAt(2)));
													 outBuffer.append(fragment);

													 outBuffer.append(" 	 ");

													 fragment= new String(String.valueOf((String)vec.elementAt(3)));
													 outBuffer.append(fragment);
													
													 outBuffer.append(" 		");
													
												}
												else
												{
													 outBuffer.append("		");
													
													 fragment= new String(String.valueOf((String)vec.elementAt(1)));
													 outBuffer.append(fragment);
													
													 outBuffer.append("			");
												}
												
										 outBuffer.append("	");
										 outBuffer.append("</td>");
									 outBuffer.append("</tr>");
								}
												
							}
							
							outBuffer.append("</table>")   ;   

							outBuffer.append("</body>");
							outBuffer.append("</html>");
		} 
		else                            
		{ 
							// In this branch only the redirect script follows the head, and no
							// body is written.
							outBuffer.append(
							"<SCRIPT LANGUAGE=\"JavaScript\">"+
							"   top.location.href = \"") ;
							fragment =new String(
							String.valueOf(response.encodeURL("index.jsp?error=yes")));
							outBuffer.append(fragment);
							outBuffer.append("\";"+
							"</SCRIPT>"+
							"</HTML>");
		} 
	}
}
