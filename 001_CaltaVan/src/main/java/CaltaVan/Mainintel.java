/*
 * Renders the top-level frameset page: a title bar built from per-OEM display strings, a left
 * menu, a device frame, a status strip and a pop-up monitor window. AMIService writes everything
 * into the caller's buffer in one pass, so the order of the appends is the order of the HTML.
 * Browser detection in the page script decides whether the outer frameset gets a resize handler,
 * and that handler reloads Main.jsp with resize=no. The resize parameter decides whether an alert
 * is shown, and the rwtehns parameter decides which page fills the device frame.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.DisplayStrings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.JavaRAID;

/**
 * Main frameset page with the title, menu, device and status frames.
 **/

public class Mainintel implements AMIServletInterface
{
	/**
	 * Holds the most recent piece of text to append; each use assigns it afresh, so no value
	 * carries meaning from one step to the next.
	 */
	private String fragment=null;
	private JavaRAID javaraid;

	/**
	 * URL-encodes String.valueOf(value) as UTF-8, so a null argument becomes the text null. UTF-8
	 * is a charset every Java platform must support, so the empty-string fallback is not expected
	 * to be reached.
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
		outBuffer.append("<head>") ;         
		outBuffer.append("<TITLE>") ;         
		outBuffer.append(
				" ") ;   
		// OEM_ID indexes both display tables, so it must lie within their bounds or the lookup
		// throws before the title is complete.
		fragment = new String(String.valueOf(DisplayStrings.PRODUCT_NAME[javaraid.getOEM_ID() ]));
		outBuffer.append(fragment) ;	
		fragment=new String(String.valueOf(DisplayStrings.SERVER_VERSION[javaraid.getOEM_ID() ])) ;
		outBuffer.append(fragment) ;      
		outBuffer.append(" ") ;         
	    outBuffer.append("</TITLE>") ;
		outBuffer.append(
	    "<META HTTP-EQUIV=\"expired\" CONTENT=\"01-Mar-94 00:00:01 GMT\">"
	    ) ;       
		outBuffer.append("<script language=\"javascript\">") ;       
		// Any script error reloads the same URL and returns true, which stops the browser's own
		// error report. The detector below sets a global browser object that the frameset script
		// checks later.
		outBuffer.append("window.onerror=myOnError;"+
			"function myOnError(msg, url, lno) {"+
				"\tlocation.href=location.href;"+
				"\treturn true;"+
			"}"+
			
			
			"/* Browser Detect Lite  v2.1.4 http://www.browserdetect.example/javascript/browser_detect/index.html "+
			"modified by Sam Writer (sam@NOSPAMbrowserdetect.example - remove NOSPAM)*/"+
			"function BrowserDetectLite() {"+
			"    var ua = navigator.userAgent.toLowerCase();"+
				"	var applicationName =navigator.appName.toLowerCase();"+
			"	vers = navigator.appVersion;"+
			"	vers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));"+
			"	browser=navigator.appName + \" \" + vers;"+
				"	"+
				"	this.vers =  vers;"+
				"	/* browser name*/"+
			"	this.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );"+
			"	this.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );"+
			"	/*this.isOpera     = (ua.indexOf('opera') != -1);"+
			"	this.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/"+
			"	this.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));"+
			"	/*Operating System*/this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);"+
			"}"+
			"var browser = new BrowserDetectLite();");
		
		outBuffer.append("</script>") ;
		outBuffer.append("<SCRIPT language=\"Javascript\">") ;
		outBuffer.append(
				"	function handleResize()"+
				"	{"+
				"		 /*When window is resized, load the main.jsp again.*/" +
				"		 location.href = '");
						fragment =new String(
					    String.valueOf(response.encodeURL("Main.jsp?resize=no")));
						outBuffer.append(fragment);
						outBuffer.append("';" +
				"	}"
	    ) ;       
		// The monitor pop-up; its frames close it once this window no longer holds statusWindow.
		outBuffer.append("var statusWindow = window.open('");
		outBuffer.append(response.encodeURL("statusWindow.jsp"));
		outBuffer.append("', 'statusWindow', 'location=no,menubar=no,scrollbars=no,status=no,height=150,width=350');");
	    outBuffer.append("</SCRIPT>") ;		
		outBuffer.append(
	    "<STYLE TYPE='text/css'>"+
		    "A:hover {color:#FF0000;}"+
		"</STYLE>"+
	"</HEAD>") ;
		outBuffer.append("			") ;
							
		// Only the literal value yes triggers the alert; handleResize reloads with resize=no, so
		// that reload shows no alert.
		String strResize=request.getParameter("resize");
		if(strResize != null && strResize.equals("yes"))
		{
		outBuffer.append("			") ;
  		outBuffer.append("<SCRIPT language=\"Javascript\">") ;
  		outBuffer.append("				alert(\"") ;
  	  		fragment = new String("Window Resized. Config view will be reloaded.");     
			outBuffer.append(fragment);
	    outBuffer.append("\");			") ;
      	outBuffer.append("</SCRIPT>") ;
      	outBuffer.append("			") ;  
		}
		outBuffer.append("<SCRIPT language=\"JavaScript\">") ;
		// The opening frameset tag is written through document.write so that onResize is attached
		// only when the detector does not report a Netware browser; both versions use the same
		// rows.
		outBuffer.append("	if (browser && !browser.isNetware)"+
		"	{"+
		"		document.write('");
		outBuffer.append(
		"<FRAMESET ROWS=\"20%,85%,*\" border=\"0\" framespacing=\"0\" frameborder=\"NO\" cols=\"*\" size=\"NOSIZE\" onResize=\"handleResize()\">") ;
		
		
		outBuffer.append("');"+
		"	}"+
		"	else"+
		"	{"+
		"		document.write('");
		outBuffer.append(
		"<FRAMESET ROWS=\"20%,85%,*\" border=\"0\" framespacing=\"0\" frameborder=\"NO\" cols=\"*\" size=\"NOSIZE\">") ;
		outBuffer.append("');"+
		"	}") ;
		outBuffer.append("</SCRIPT>") ;
		outBuffer.append(
		"		") ;                    
		outBuffer.append("<FRAME SRC=");
				fragment =new String(
			    String.valueOf(response.encodeURL("Title.jsp")));
				outBuffer.append(fragment);
				outBuffer.append(
				" name=\"TitleFrame\" SCROLLING=\"auto\">") ;                  
		outBuffer.append(
		"        ") ;     
		outBuffer.append("<FRAMESET COLS=\"150,*\">") ;         
		outBuffer.append(
		"        ") ; 
		
		// Appending a fresh random number makes each load of this page request a different menu
		// URL.
		String hrefStr = response.encodeURL("menuleftframe.jsp?menuType=0&menuId=99"+"&random="+JavaRAID.getNextRandom());
		outBuffer.append("	") ;
				 		outBuffer.append("<FRAME SRC=\"");
				 		fragment =new String(String.valueOf(hrefStr));
				 		outBuffer.append(fragment);
						outBuffer.append(
						"\"  marginwidth=0 marginheight=-5 width=\"150\" name=\"Menu_Frame\" noresize SCROLLING=\"no\" >") ; 
		outBuffer.append(
		"        ") ; 
		// Treats the literal text null like a missing parameter, because OEMPassThru builds
		// Main.jsp?rwtehns= with encodeParam, which turns an absent value into that text.
		// Otherwise the URL-encoded value names the page, so rwtehns=abc loads abc.jsp.
		if(request.getParameter("rwtehns")!=null && !(request.getParameter("rwtehns").equals("null")))
			{
			 outBuffer.append("	") ;
				outBuffer.append("<FRAME SRC=") ;
					fragment =new String(
					String.valueOf(response.encodeURL(encodeParam(request.getParameter("rwtehns"))+".jsp")));
					outBuffer.append(fragment);
					outBuffer.append("  name=\"Devices_Frame\" noresize>") ; 
			 		outBuffer.append("	") ;
	   		}
		else
		{
			// Without a usable rwtehns value the device frame falls back to config.jsp.
			outBuffer.append("	") ;
				outBuffer.append("<FRAME SRC=") ;
					fragment =new String(
				    String.valueOf(response.encodeURL("config.jsp")));
					outBuffer.append(fragment);
					outBuffer.append("  name=\"Devices_Frame\" noresize>") ; 
			    outBuffer.append(
			    "        ") ; 
	    }
	    outBuffer.append("	") ; 
		outBuffer.append("</FRAMESET>") ;
	    outBuffer.append("	") ;       
		// The status frame fills the last row of the outer frameset, after the inner menu and
		// device frameset has been closed.
		outBuffer.append("<FRAME SRC=") ;
					fragment =new String(
				    String.valueOf(response.encodeURL("status.jsp")));
					outBuffer.append(fragment);
					outBuffer.append(" SCROLLING=\"NO\" name=\"StatusFrame\" noresize >") ; 		
		outBuffer.append(                 
	    "</FRAMESET>") ;     
		outBuffer.append("</html>") ;
		 
		
	}
}
