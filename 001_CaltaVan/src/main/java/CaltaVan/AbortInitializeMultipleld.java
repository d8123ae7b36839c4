/*
 * Builds, into the caller's buffer, an HTML page that lets the user tick logical drives and post
 * them to FireOperations.jsp to abort their initialization. AMIService first takes the JavaRAID
 * object from the response. It then writes a head with three scripts: browser detection, a submit
 * check and a select-all toggle. Next it asks the operations manager for a drive list, and only
 * when that list is non-null does it write the form. The form holds hidden routing fields and one
 * checkbox per list entry. The client scripts depend on the hidden numFields value matching the
 * number of param1..paramN checkboxes the loop emits.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

public class AbortInitializeMultipleld implements AMIServletInterface
{


    /**
     * Replaced at the start of every AMIService call with the object carried by the response; it
     * is the only route to the logical drive list.
     */
    private JavaRAID javaraid ;


    /**
     * Scratch holder that is reassigned before each dynamic piece is appended; no value is read
     * from it across steps.
     */
    private String fragment = null ;

    // Escapes text for use inside a quoted HTML attribute.
    private static String escapeHtml(String text)
    {
        // Each character is handled on its own, so a"b becomes a&quot;b and an existing &amp;
        // becomes &amp;amp;. Callers pass String.valueOf of a request parameter, so a missing one
        // arrives here as the text null.
        StringBuffer escaped = new StringBuffer();
        // An empty input returns an empty string, because the loop body never runs.
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                // The single quote is escaped as well, so the result also fits inside a
                // single-quoted attribute.
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    public void AMIService ( RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer )
    {
        javaraid  = response.getJavaRAIDObject();

       outBuffer.append("<html>");
        
       outBuffer.append("<head>");
        
       outBuffer.append("<TITLE>");
     outBuffer.append(" Abort Initialize Multiple Logical Drives");
      outBuffer.append("</TITLE>");
       outBuffer.append("<script language=\"javascript\">");
          // Any script error reloads the current address, and returning true stops the browser
          // showing its own error report.
          outBuffer.append("window.onerror=myOnError;function myOnError(msg, url, lno) {");
          outBuffer.append("	location.href=location.href;");
          outBuffer.append("	return true;}");
          outBuffer.append("/* Browser Detect Lite  v2.1.4 http://www.scripts.example/javascript/browser_detect/index.html modified by Sam Writer (sam@NOSPAMscripts.example - remove NOSPAM)*/");
          // The constructor derives flags from the user agent and application name. Of these, only
          // isNetware is read later, by checkAll, through the global browser object created just
          // after the function.
          outBuffer.append("function BrowserDetectLite() {");
          outBuffer.append("    var ua = navigator.userAgent.toLowerCase();");
        outBuffer.append("	var applicationName =navigator.appName.toLowerCase();");
          outBuffer.append("	vers = navigator.appVersion;");
          outBuffer.append("	vers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));");
          outBuffer.append("	browser=navigator.appName + \" \" + vers;");
          outBuffer.append("	");
          outBuffer.append("	this.vers =  vers;");
         outBuffer.append("		/* browser name*/");
          outBuffer.append("	this.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );");
          outBuffer.append("	this.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );");
        outBuffer.append("	/*this.isOpera     = (ua.indexOf('opera') != -1);");
        outBuffer.append("	this.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/");
          outBuffer.append("	this.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));");
       outBuffer.append("	/*Operating System*/");
        outBuffer.append("this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);");
        outBuffer.append("}");
        outBuffer.append("var browser = new BrowserDetectLite();");

       outBuffer.append("</script>");
        
       outBuffer.append("<SCRIPT language=\"Javascript\">");
        
       // Walks param1 through paramN, where N is numFields, and stops at the first ticked box. For
       // example, with numFields 3 and only param2 ticked, it breaks at i=2 and returns true. If
       // nothing is ticked it alerts and returns false, and onSubmit uses that false to cancel the
       // post.
       outBuffer.append("function confirmOperation()");
       outBuffer.append("{");
          outBuffer.append("		var num = document.CheckConLD.numFields.value;");
          outBuffer.append("	var str ;");
          outBuffer.append("	var selected=0;");
     outBuffer.append("	for ( var i = 1 ; i <= num ; i ++)");
         outBuffer.append("{");
         outBuffer.append("		str = \"document.CheckConLD.param\"+i+\".checked\";");
     outBuffer.append("				if(eval(str) == true)");
        outBuffer.append("		{");
       outBuffer.append("			selected = 1;");
       outBuffer.append("			break;");
        outBuffer.append("		}");
         outBuffer.append("	}");
       outBuffer.append("	if(selected == 0)");
       outBuffer.append("	{");
                outBuffer.append("		alert(\"");
                fragment = new String("Please select Logical Drives and then Click Submit." );
                outBuffer.append(fragment);
                outBuffer.append("\");");
                
             outBuffer.append("		return false;");
          outBuffer.append("	}");
    outBuffer.append("	return true;");
        outBuffer.append("}");
       // Visits every checkbox in the form, chkAll included. On most browsers each box copies
       // chkAll's state. When isNetware is set, each box takes the inverse of chkAll's current
       // state, and chkAll is flipped once more after the loop.
       outBuffer.append("function checkAll(aform)");
       outBuffer.append("{");
          outBuffer.append("		var num = document.CheckConLD.numFields.value;");
          outBuffer.append("		var str ;");
    outBuffer.append("	var selected=0;");
   outBuffer.append("		");
          outBuffer.append("	for(var i=0;i<aform.elements.length;i++)");
      outBuffer.append(" {");
            outBuffer.append("		");
            outBuffer.append("		if(aform.elements[i].type==\"checkbox\")");
            outBuffer.append(" {");
      outBuffer.append("	");
       outBuffer.append("	if (browser && browser.isNetware){");
        outBuffer.append("				aform.elements[i].checked = !(aform.chkAll.checked);");
        outBuffer.append("			}");
          outBuffer.append("			else");
         outBuffer.append("			{");
        outBuffer.append("				aform.elements[i].checked = aform.chkAll.checked;");
          outBuffer.append("			}");
         outBuffer.append("		}");
        outBuffer.append("	}");
        outBuffer.append("	if (browser && browser.isNetware)");
        outBuffer.append("	{");
         outBuffer.append("		aform.chkAll.checked=!(aform.chkAll.checked);");
         outBuffer.append("	}");
        
    outBuffer.append("	}");
      
       outBuffer.append("</SCRIPT>");
       outBuffer.append("</HEAD>");
outBuffer.append("<body bgcolor=");
// The background color is picked by indexing ALL_PAGES_BG_COLOR with the OEM id, so an id outside
// that array's range throws ArrayIndexOutOfBoundsException.
fragment = new String(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]));
outBuffer.append(fragment);
outBuffer.append(">");
        
outBuffer.append("	");
       // A null result skips the whole form and leaves an empty body. An empty list still writes
       // the form with only Select All and the buttons, and confirmOperation then always alerts.
       Vector  vecLDList = javaraid.getOperationsManager().getLDList((byte) 8);

       if(vecLDList != null )
       {
            int nTotalLD  =vecLDList.size();
  
outBuffer.append("					");
outBuffer.append("<form name=\"CheckConLD\" action=");
fragment = new String(String.valueOf((response.encodeURL("FireOperations.jsp"))));
outBuffer.append(fragment);

outBuffer.append(" method=\"post\" onSubmit=\"return confirmOperation()\">");
               
outBuffer.append("				");
outBuffer.append("<font color=\"black\" size =2>");
outBuffer.append("<b>");
outBuffer.append("					Select Drives to Abort Initialize : ");
outBuffer.append("</b>");
outBuffer.append("</font>");
outBuffer.append("<br>");
outBuffer.append("				");
outBuffer.append("<input type=hidden name=\"");
fragment = new String("successPage");
outBuffer.append(fragment);

outBuffer.append("\" value=");
// The success target goes through encodeURL and then JavaRAID.encode, and is written without
// quotes around the attribute value.
fragment = new String(String.valueOf(JavaRAID.encode(response.encodeURL("config.jsp"))));
outBuffer.append(fragment);

outBuffer.append(" >");
outBuffer.append("</input>");
outBuffer.append("				");
                  
              // The error target carries its forward page and message in the query. It is encoded
              // the same way as successPage but written inside quotes.
              String errorLink = "error.jsp?forward=config.jsp&msg=Abort Initialize Failed";
              errorLink = response.encodeURL(errorLink);
              String errorURL = JavaRAID.encode(errorLink);
              
outBuffer.append("				");

outBuffer.append("<input type=hidden name=\"");
fragment = new String("errorPage");
outBuffer.append(fragment);

outBuffer.append("\" value=\"");
fragment = new String(String.valueOf(errorURL));
outBuffer.append(fragment);

outBuffer.append("\" >");
outBuffer.append("</input>");
               
outBuffer.append("				");

outBuffer.append("<input type=hidden name=\"");
fragment = new String("deviceType");
outBuffer.append(fragment);

outBuffer.append("\" value=\"");
// The incoming deviceType, deviceId and deviceOper are echoed back so the post carries them on to
// FireOperations.jsp. escapeHtml stops a quote in a value from ending the attribute, and a missing
// parameter is sent as the text null.
fragment = new String(escapeHtml(String.valueOf(request.getParameter("deviceType"))));
outBuffer.append(fragment);

outBuffer.append("\" >");
outBuffer.append("</input>");
  
outBuffer.append("				");

outBuffer.append("<input type=hidden name=\"");
fragment = new String("deviceId");
outBuffer.append(fragment);

outBuffer.append("\" value=\"");
fragment = new String(escapeHtml(String.valueOf(request.getParameter("deviceId"))));
outBuffer.append(fragment);

outBuffer.append("\" >");
outBuffer.append("</input>");
  
outBuffer.append("				");

outBuffer.append("<input type=hidden name=\"");
fragment = new String("deviceOper");
outBuffer.append(fragment);

outBuffer.append("\" value=\"");
fragment = new String(escapeHtml(String.valueOf(request.getParameter("deviceOper"))));
outBuffer.append(fragment);

outBuffer.append("\" >");
outBuffer.append("</input>");
  
outBuffer.append("				");
 
// A fresh value from JavaRAID.getNextRandom is written on every render of the form.
outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
fragment = new String(String.valueOf(JavaRAID.getNextRandom()));

outBuffer.append(fragment);

outBuffer.append(">");
        
// Must equal the number of checkboxes written by the loop below, since confirmOperation builds the
// names param1..paramN from this count.
outBuffer.append("<input type=\"hidden\" name=\"numFields\" value=");
fragment = new String( String.valueOf(nTotalLD));
outBuffer.append(fragment);

outBuffer.append(">");
outBuffer.append("</input>");
        
outBuffer.append("	");
       // nCount indexes the vector from 0, while nParam numbers the checkboxes from 1. With
       // entries 3 and 5, the page gets param1 value=3 and param2 value=5.
       int nCount = 0;
       int nParam =1;
                            
     while(nCount < nTotalLD )
     {
        
outBuffer.append("					");     
outBuffer.append("<input type=\"checkbox\" NAME=param");
fragment = new String(String.valueOf(nParam));
outBuffer.append(fragment);

outBuffer.append(" value=");
// The entry is written unquoted as the value and again as the visible label.
fragment = new String(String.valueOf(vecLDList.get(nCount)));
outBuffer.append(fragment);

outBuffer.append("  >");
outBuffer.append("LogicalDrive ");
fragment = new String(String.valueOf(vecLDList.get(nCount)));
outBuffer.append(fragment);
outBuffer.append("			");
outBuffer.append("</input>");
outBuffer.append("<br>");
outBuffer.append("	");
        nCount++;
        nParam++;
       
     }
                    
outBuffer.append("					");
outBuffer.append("<br>");
outBuffer.append("<br>");
               
outBuffer.append("				");
// chkAll lies outside the param numbering, so confirmOperation ignores it. checkAll is handed
// forms[0], which is this form because it is the only form on the page.
outBuffer.append("<INPUT Name=\"chkAll\" Value=CheckAll Type=checkbox OnClick=\"checkAll(document.forms[0])\">");
outBuffer.append("<font color=blue>");
fragment = new String("Select All" );

outBuffer.append(fragment);
outBuffer.append("</font>");

outBuffer.append("</input>");
          
outBuffer.append("				");
outBuffer.append("<br>");
      
outBuffer.append("								");
outBuffer.append("<input type=submit name=Submit value=Submit>");
outBuffer.append("</input>");
         
outBuffer.append("				");
outBuffer.append("<input type=reset name=Reset value=Reset>");
outBuffer.append("</input>");
            
outBuffer.append("			");
outBuffer.append("</form>");
               
outBuffer.append("					");
       
       }
      
// The closing tags sit outside the null check, so a null list still yields a complete document.
outBuffer.append("</body>");
       
outBuffer.append("</html>");
    }
}
