/*
 * Generates the form for choosing a hotspare type; the form posts to FireOperations.jsp. It reads
 * the current array ids from the operations manager's array list. With arrays present, the
 * Dedicated option is enabled and a select lists them. With none, the option is disabled and a
 * hidden param2 of 0 is sent instead. The client-side checkInput script blocks a Dedicated
 * submission while arrSize is 0. Hidden fields carry fixed operation codes, the incoming deviceId,
 * and encoded success and error destinations back with the post.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import unnamed.JavaRAID;

public class hotsparetypeselect implements AMIServletInterface {

    /**
     * Scratch holder overwritten before each append and never read for an earlier value.
     */
    private String pageText=null;
    private JavaRAID javaraid = null;
    public void AMIService(RALMEFENRequest request,RALMEFENResponse response, StringBuffer outBuffer) {

    javaraid = response.getJavaRAIDObject();
    outBuffer.append("<html>");
    outBuffer.append("<head>");
    // a dedicated hotspare needs at least one array
    outBuffer.append("<SCRIPT language=\"Javascript\">");
    outBuffer.append("function checkInput(){");
    // The generated test compares the hidden arrSize field with 0 and the chosen param1 with the
    // Dedicated value "0" written below. Both literals must stay in step with the radio values.
    outBuffer.append("\tif( (document.hsform.arrSize.value==0 ) && (document.hsform.param1.value=="); 
    pageText = "0";
    outBuffer.append(pageText);
    outBuffer.append("))");
    outBuffer.append("\t{");
    outBuffer.append("\t\talert(\"");
    pageText = "Cannot create Dedicated Hotspare at this time.";
    outBuffer.append(pageText);
    outBuffer.append("\");");
    outBuffer.append("\t\treturn false;");
    outBuffer.append("\t}");
    outBuffer.append("\treturn true;");
    outBuffer.append("}");
    outBuffer.append("</SCRIPT>");
    outBuffer.append("</head>");
    outBuffer.append("<body bgcolor=");
    pageText=""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()];
    outBuffer.append(pageText);
    outBuffer.append(">");

     // Each render appends a fresh JavaRAID.getNextRandom() value to the action URL. A separate
     // value is fetched again for the RANDOM hidden field at the end.
     String fireOperation = "FireOperations.jsp?random="+JavaRAID.getNextRandom();
    outBuffer.append("\t\t");
    outBuffer.append("\t\t  ");
    outBuffer.append("<font color=black >");
    outBuffer.append("<b>");
    pageText = "Select Hotspare Type";
    outBuffer.append(pageText);
    outBuffer.append("</b>");
    outBuffer.append("</font>");
    // Elements are cast to Integer below, so an element of any other type fails with
    // ClassCastException while the page is being built.
    ArrayList arrList = javaraid.getOperationsManager().getArrayHash();
    int nArrSize = arrList.size();
    outBuffer.append("\t");
    outBuffer.append("<form action=");
    pageText=""+response.encodeURL(fireOperation);
    outBuffer.append(pageText);
    outBuffer.append(" name=\"hsform\" method=\"post\" onsubmit=\"return checkInput()\">");

    outBuffer.append("\t\t");
    // param1 is 1 for Global and 0 for Dedicated. Global is preselected, so a form with no arrays
    // still submits 1 by default.
    outBuffer.append("<input type=radio name=\"param1\" value=\"");
    pageText = "1";
    outBuffer.append(pageText);
    outBuffer.append("\" checked>");
    outBuffer.append("\t\t\t");

    outBuffer.append("<font color=blue>");
    pageText = "Global Hotspare";
    outBuffer.append(pageText);
    outBuffer.append("</font>");
    outBuffer.append("</input>");
    outBuffer.append("\t\t");
    outBuffer.append("<br>");
    outBuffer.append("<br>");

    outBuffer.append("\t\t\t\t");
    outBuffer.append("<input type=radio name=\"param1\" value=\"");
    pageText = "0";
    outBuffer.append(pageText);
    outBuffer.append("\" ");
    // Disabling the radio in the browser is backed by checkInput, which rejects param1 0 when
    // arrSize is 0.
    if( arrList.size()==0)
        outBuffer.append("disabled ");
    outBuffer.append(">");
    outBuffer.append("\t\t");

    outBuffer.append("<font color= blue>");
    pageText = "Dedicated Hotspare";
    outBuffer.append(pageText);
    outBuffer.append("</font>");

    outBuffer.append("</input>");
    outBuffer.append("<br>");

    outBuffer.append("\t\t");
    if (( arrList.size()>0 ))
    {
        outBuffer.append("\t\t\t\t");
        outBuffer.append("<br>");
        outBuffer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        pageText = "Select Array";
        outBuffer.append(pageText);
        outBuffer.append("<br>");
        outBuffer.append("\t\t\t\t&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        outBuffer.append("<select name=\"param2\">");
        outBuffer.append("\t\t\t\t");
        for(int i=0;i<arrList.size() ;i++)
        {
            outBuffer.append("\t\t\t\t\t\t\t");
            outBuffer.append("<option value=\"");
            // Each option's value and label both come from the array id. For example, id 3 gives
            // value "3" and label Array3, with no space between.
            pageText =""+(Integer)arrList.get(i);
            outBuffer.append(pageText);
            outBuffer.append("\"  >");
            outBuffer.append("Array");
            pageText = ""+(Integer)arrList.get(i);
            outBuffer.append(pageText);
            outBuffer.append("</option>");
            outBuffer.append("\t\t\t\t");

        }
        outBuffer.append("\t\t\t\t");
        outBuffer.append("</select>");
        outBuffer.append("\t\t\t");
    }

    else
    {
        outBuffer.append("\t\t\t\t ");
        // With no arrays, param2 is still sent as a hidden 0, so the post carries param2 whichever
        // branch ran.
        outBuffer.append("<input type=hidden name=\"param2\" value=\"0\">");
        outBuffer.append("\t\t\t\t ");
        outBuffer.append("<br>");
        pageText = "Cannot create Dedicated Hotspare at this time.";
        outBuffer.append(pageText);
        outBuffer.append("\t\t\t");
    }
    outBuffer.append("\t\t");
    outBuffer.append("<br>");
    outBuffer.append("<br>");
    outBuffer.append("\t\t");
    outBuffer.append("<input type=hidden name=\"");
    pageText = "Submit";
    outBuffer.append(pageText);
    outBuffer.append("\" value =");
    pageText = "Submit";
    outBuffer.append(pageText);
    outBuffer.append(">");
    outBuffer.append("<input type=\"submit\" name=");
    pageText = "Submit";
    outBuffer.append(pageText);
    outBuffer.append("        value=");
    pageText = "Submit";
    outBuffer.append(pageText);
    outBuffer.append(" >");
    outBuffer.append("\t\t");
    outBuffer.append("<input type=\"reset\" value=\"Reset\">");
    outBuffer.append("</input>");

    outBuffer.append("<br>");
    outBuffer.append("<br>");
    // The message is encoded on its own first. The whole link is then passed through encodeURL and
    // encoded once more as a unit, so it can sit inside the quoted errorPage value.
    String errorLink = "error.jsp?forward=InitOp.jsp&msg="+JavaRAID.encode("Make Hotspare Failed");
    errorLink =   response.encodeURL(errorLink);
    String  errorURL= JavaRAID.encode(errorLink);
    outBuffer.append("<input type=\"hidden\" name=\"arrSize\" value="); 
    pageText = ""+( nArrSize);
    outBuffer.append(pageText);
    outBuffer.append(">");
    outBuffer.append("</input>");
    outBuffer.append("<input type=\"hidden\" name=\"numFields\" value=\"2\">");  
    outBuffer.append("</input>");
    outBuffer.append("<input type=hidden name=\""); 
    pageText = "errorPage";
    outBuffer.append(pageText);
    outBuffer.append("\" value=\"");
    pageText = ""+( errorURL);
    outBuffer.append(pageText);
    outBuffer.append("\" >");
    outBuffer.append("</input>");      
    outBuffer.append("<input type=hidden name=\""); 
    pageText = "deviceType";
    outBuffer.append(pageText);
    outBuffer.append("\" value="); 
    pageText = "2";
    outBuffer.append(pageText);
    outBuffer.append("  >");
    outBuffer.append("</input>");     
    outBuffer.append("<input type=hidden name=\""); 
    pageText = "deviceId";
    outBuffer.append(pageText);
    outBuffer.append("\" value=\""); 
    // Concatenating with an empty string turns a missing deviceId into the text null, so
    // escapeHtml never receives null. The escaping keeps quotes in the id from ending the value
    // attribute.
    pageText = ""+escapeHtml(""+request.getParameter("deviceId"));
    outBuffer.append(pageText);
    outBuffer.append("\" >");
    outBuffer.append("</input>");   
    outBuffer.append("<input type=hidden name=\""); 
    pageText = "deviceOper";
    outBuffer.append(pageText);
    outBuffer.append("\" value="); 
    pageText = "2";
    outBuffer.append(pageText);
    outBuffer.append(" >");
    outBuffer.append("</input>");  
    outBuffer.append("<input type=hidden name=\""); 
    pageText = "successPage";
    outBuffer.append(pageText);
    outBuffer.append("\" value="); 
    // The success destination goes through encodeURL and then JavaRAID.encode, in the same order
    // as the error link.
    pageText = ""+( JavaRAID.encode(response.encodeURL("InitOp.jsp")));
    outBuffer.append(pageText);
    outBuffer.append(" >");
    outBuffer.append("</input>"); 

    
    outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
    pageText = ""+JavaRAID.getNextRandom();
    outBuffer.append(pageText);
    outBuffer.append(">");

    outBuffer.append("\t");
    outBuffer.append("</form>");
    outBuffer.append("</body>");
    outBuffer.append("</html>");

    }

    /**
     * Replaces the five HTML-special characters with entities; for example, a"b<c becomes
     * a&quot;b&lt;c. It calls text.length() with no null check, so callers must pass a non-null
     * string. The one caller does so through string concatenation.
     */
    private static String escapeHtml(String text) {
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
