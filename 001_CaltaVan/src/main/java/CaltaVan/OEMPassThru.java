/*
 * Handles the entry request that carries a pass-through Key. It writes the page head, resolves the
 * key to a server address and an access mode, and then either redirects or builds the scan
 * frameset. The JavaRAID object is initialised before the key is looked up and the server index is
 * set, and only after that does the page enforcer decide whether page 2 may be shown. IDE RAID
 * adapters skip the scan and go straight to Main.jsp, while other adapters start a scan and load
 * adapterScan.jsp above Scan.jsp. Each of the three refusal paths redirects to
 * index.jsp?error=yes.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.DisplayStrings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import server.WebServer;

import unnamed.JavaRAID;

/**
 * Entry point that resolves the pass-through key and starts the adapter scan.
 **/

public class OEMPassThru implements AMIServletInterface
{
	private String fragment=null;
	private JavaRAID javaraid;

	/**
	 * URL-encodes String.valueOf(value), so an absent rwtehns travels as the text null, which
	 * Mainintel then treats as missing.
	 */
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

	public void AMIService(RALMEFENRequest request,RALMEFENResponse response, StringBuffer outBuffer)
	{
	javaraid = response.getJavaRAIDObject();
	outBuffer.append("<html>") ;      
	outBuffer.append("<head>")     ;
	outBuffer.append("<title>");
	
	fragment =new String(String.valueOf(DisplayStrings.PRODUCT_NAME[javaraid.getOEM_ID()]));
	outBuffer.append(fragment);
	
	fragment =new String(String.valueOf(DisplayStrings.SERVER_VERSION[javaraid.getOEM_ID()]));
	outBuffer.append(fragment);
	
	outBuffer.append("</title>")   ;      
	        // Breaks out of any enclosing frameset so this page owns the whole window. openAbout
	        // and openHelp add a random value so each pop-up URL is different.
	        outBuffer.append( 
        "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">"+
        "<SCRIPT LANGUAGE=\"JavaScript\">"+
        "if (window != top) top.location.href = location.href;"+
        "function openAbout()"+
        "{"+
		"window.open('");
					fragment =new String(
				    String.valueOf(response.encodeURL("about.jsp?random="+ JavaRAID.getNextRandom())));
					outBuffer.append(fragment);
					outBuffer.append("'"+
		",\"about\","+
		"\"location=no,menubar=no,scrollbars=no,status=no,titlebar=no,height=125,width=300\""+
		");"+
        "}"+
        "function openHelp()"+
        "{"+
		"window.open('"); 
					fragment =new String(
				    String.valueOf(response.encodeURL("help.jsp?random="+ JavaRAID.getNextRandom())));
					outBuffer.append(fragment);
					outBuffer.append(
		"',\"help\",\"location=no,menubar=no,scrollbars=yes,status=no,titlebar=no,toolbar=yes,height=300,width=500,resizable=1\""+
		");"+
        "}"+
        "</SCRIPT>"+
        "</head>"); 
	javaraid.init();
	String strKey=request.getParameter("Key");
	// Access mode 1 is used when no Key is given or when the stored mode does not parse as an
	// integer.
	int nAccessMode=1;
	if(strKey != null)
	{
		 // Index 0 of the lookup result is read as the IP string and index 1 as the access mode in
		 // text form. A null list means the key is unknown, and the page stops once the redirect
		 // script is written.
		 ArrayList arrList=(ArrayList)(WebServer.getRSIPAddressAccessMode(strKey));
		 String strIP="";
		 if(arrList==null)
		 {
			outBuffer.append("			");
 			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
 			outBuffer.append("				location.href = '");
	  	  	fragment=new String(String.valueOf(response.encodeURL("index.jsp?error=yes")));
				outBuffer.append(fragment);
			outBuffer.append("';			");
			outBuffer.append("</SCRIPT>");
	  		outBuffer.append("		");
	  		return ;

			
		 }	
		 strIP=(String)arrList.get(0);
		 try{
		 	nAccessMode=Integer.parseInt((String)arrList.get(1));
		 }
		 catch(Exception e)
		 {
		 }
		 javaraid.setServerIndex(strIP);
		 
	}
	
	javaraid.getPageEnforcer();
	int currentPage = 2;             
	if (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))                                    
		{
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
			// For IDE RAID the current page is overwritten with 6 right after being set to 2, and
			// the browser is sent to Main.jsp with rwtehns carried over.
			if(javaraid.isIDERaidAdapter())
			{
				javaraid.getPageEnforcer().setCurrentPage(6);
				outBuffer.append("          ") ;
				outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">") ;
				outBuffer.append("             location.href = '") ;
				fragment =new String
				(String.valueOf(response.encodeURL("Main.jsp?rwtehns="+encodeParam(request.getParameter("rwtehns")))));
				outBuffer.append(fragment);
				outBuffer.append("';          ") ;
				outBuffer.append("</SCRIPT>") ;
				outBuffer.append("          ") ;	
 				outBuffer.append("<body >"); 
				outBuffer.append("          ") ;	
 				outBuffer.append("</body>") ;
				outBuffer.append("          ") ;	
 				outBuffer.append("</html>") ;
				outBuffer.append("      ") ;	
				return;
			}
			// The key is passed again exactly as read from the request, so it is null when no Key
			// was sent. Any nonzero return aborts to the error page.
			int nRetVal =javaraid.getOperationsManager().extLaunchStartScan(request.getParameter("Key"),nAccessMode);
			if(nRetVal != 0)
			{
				outBuffer.append("		") ;
  				outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">") ;
  				outBuffer.append("			location.href = '") ;
  	  			fragment =new String(
  	  		    String.valueOf(response.encodeURL("index.jsp?error=yes")));
				outBuffer.append(fragment);
				outBuffer.append("';		") ;
		      	outBuffer.append("</SCRIPT>") ;
		      	outBuffer.append("	") ;	
				return;
			}

			// The scan frame takes only 1% of the height, which leaves nearly the whole window to
			// the display frame.
			outBuffer.append("<FRAMESET ROWS=\"99%,1%\" border=\"0\" frameborder=\"NO\" framespacing=\"0\">"); 
			outBuffer.append("	") ; 		outBuffer.append("<FRAME SRC=");
							fragment =new String
							(String.valueOf(response.encodeURL("adapterScan.jsp?rwtehns="+encodeParam(request.getParameter("rwtehns")))));
							outBuffer.append(fragment);
							outBuffer.append("  NAME=\"DispFrame\" MARGINWIDTH=0 MARGINHEIGHT=0>") ; 
			
		 outBuffer.append("        ") ;    outBuffer.append("<FRAME SRC=");
			fragment =new String
			(String.valueOf(response.encodeURL("Scan.jsp?rwtehns="+encodeParam(request.getParameter("rwtehns")))));
			outBuffer.append(fragment);
			outBuffer.append(" NAME=\"ScanFrame\" MARGINWIDTH=0 MARGINHEIGHT=0>") ;                                       
	 outBuffer.append("</FRAMESET>") ;               
	 outBuffer.append("</HTML>") ;
		
		} 
		else   
		{                                
			outBuffer.append(
			"<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("   top.location.href = \"");
	fragment =new String(
				    String.valueOf(response.encodeURL("index.jsp?error=yes")));
					outBuffer.append(fragment);
					outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
		}               
	}
}
