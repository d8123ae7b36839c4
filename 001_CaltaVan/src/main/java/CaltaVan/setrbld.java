/*
 * Renders a form to set the controller's rebuild rate, prefilled with the current rate, which
 * posts to FireOperations.jsp. AMIService writes a checkValue script that blocks submission of
 * non-numbers and of values outside 0 to 100. It reads the current rate from the property hash and
 * copies deviceType, deviceId and deviceOper from the request into hidden fields through
 * escapeHtml. The successPage field points to InitOp.jsp, and errorPage points to error.jsp with
 * InitOp.jsp as its forward target.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Hashtable;

import pages.AdapterManager;

import unnamed.JavaRAID;

/** 
 *  This class will have the code to be executed on the
 * Set Rebuild Rate page.
 * 
*/
public class setrbld implements AMIServletInterface {
private  JavaRAID javaraid;
private String text = null;

	/**
	 * This method will be called by UserInterface when the Set Rebuild
	 * Rate page is requested. 
	 * 
	 * This page will input the Rebuild Rate to be set on the Selected
	 * Controller.
	 * 
	 * @param request HTTP request object.
	 * @param response HTTP response object.
	 * @param outBuffer buffer receiving the generated page.
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {
		// The field is set again from the response on every call.
		javaraid = response.getJavaRAIDObject();
		
outBuffer.append("<html>");
outBuffer.append("<head>");
outBuffer.append("<SCRIPT language=\"Javascript\">");
// checkValue returns false to stop the submit. For valid input it returns nothing, which lets the
// form post. For example, "abc" and "150" raise the alert, while "50" passes.
outBuffer.append("function checkValue(){  rebuildRate = document.setRebuild.param1.value;  if(isNaN(rebuildRate)==true)  {	alert(\"");
   text = new String(" Rebuild Rate Should be a number from 0 to 100");
outBuffer.append(text);
outBuffer.append("\");	return false;  }	  if ( rebuildRate ");
outBuffer.append("< 0 || rebuildRate >");
outBuffer.append(" 100 )  {    alert(\"");
   text = new String(" Rebuild Rate Should be a number from 0 to 100");
outBuffer.append(text);
outBuffer.append("\");    return false;  }}");
outBuffer.append("</SCRIPT>");
outBuffer.append("</head>");
outBuffer.append("<body bgcolor=");
   text = ""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()];
outBuffer.append(text);
outBuffer.append(">");

		//At the time of initialisation, current value of rebuild rate
		//needs to be displayed.
				
		Hashtable hash = javaraid.getOperationsManager().getPropertyHash(1);
		// The value 0 is shown only when the hash is null. If the hash exists but has no rebuild
		// rate key, the get returns null and the text field shows "null".
		Integer curRebuildRate = new Integer(0);
		if(hash != null)
			curRebuildRate = (Integer)hash.get(AdapterManager.KEY_REBUILD_RATE);
			
				
outBuffer.append("<form name=\"setRebuild\" action=");
   text = ""+response.encodeURL("FireOperations.jsp");
outBuffer.append(text);
outBuffer.append(" method=\"post\" onSubmit=\"return checkValue()\">");
outBuffer.append("<font color=\"black\" size =3>");
outBuffer.append("<b>");
   text = new String("Enter Rebuild Rate ");
outBuffer.append(text);
outBuffer.append(":");
outBuffer.append("</b>");
outBuffer.append("</font>");
outBuffer.append("<br>");
outBuffer.append("<input type=hidden name=\"");
   text = new String("successPage");
outBuffer.append(text);
outBuffer.append("\" value=");
   text = ""+JavaRAID.encode(response.encodeURL("InitOp.jsp"));
outBuffer.append(text);
outBuffer.append(" >");
outBuffer.append("</input>");
			// As on the patrol read page, the message is encoded, the link goes through encodeURL,
			// and the whole link is then encoded again.
			String errorLink = "error.jsp?forward=InitOp.jsp&msg="+JavaRAID.encode("Set Rebuild Rate Failed");
			errorLink = response.encodeURL(errorLink);
			String errorURL = JavaRAID.encode(errorLink);
outBuffer.append("<input type=hidden name=\"");
   text = new String("errorPage");
outBuffer.append(text);
outBuffer.append("\" value=\"");
   text = ""+errorURL;
outBuffer.append(text);
outBuffer.append("\" >");
outBuffer.append("</input>");
outBuffer.append("<input type=hidden name=\"");
   text = new String("deviceType");
outBuffer.append(text);
outBuffer.append("\" value=\"");
   // Concatenating with an empty string turns a missing parameter into the text "null", so
   // escapeHtml never receives a null reference.
   text = escapeHtml(""+request.getParameter("deviceType"));
outBuffer.append(text);
outBuffer.append("\" >");
outBuffer.append("</input>");
outBuffer.append("<input type=hidden name=\"");
   text = new String("deviceId");
outBuffer.append(text);
outBuffer.append("\" value=\"");
   text = escapeHtml(""+request.getParameter("deviceId"));
outBuffer.append(text);
outBuffer.append("\" >");
outBuffer.append("</input>");
outBuffer.append("<input type=hidden name=\"");
   text = new String("deviceOper");
outBuffer.append(text);
outBuffer.append("\" value=\"");
   text = escapeHtml(""+request.getParameter("deviceOper"));
outBuffer.append(text);
outBuffer.append("\" >");
outBuffer.append("</input>");
outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
   text = ""+JavaRAID.getNextRandom();
outBuffer.append(text);
outBuffer.append(">");
// The current rate prefills the field, so submitting without an edit posts that same value.
outBuffer.append("<input type=text name=\"param1\" size=5 value=\"");
   text = ""+curRebuildRate;
outBuffer.append(text);
outBuffer.append("\">");
outBuffer.append("</input>");
outBuffer.append("(0-100)");
outBuffer.append("</center>");
outBuffer.append("<br>");
outBuffer.append("<br>");
outBuffer.append("<input type=submit name=Submit value=Submit>");
outBuffer.append("</input>");
outBuffer.append("<input type=reset name=Reset value=Reset>");
outBuffer.append("</input>");
outBuffer.append("</form>");

outBuffer.append("</body>");
outBuffer.append("</html>");
	}

	// escapes request values echoed into quoted HTML attributes
	private static String escapeHtml(String value) {
		// Builds a new string one character at a time and replaces the five characters listed with
		// entities. For example, a"b<c becomes a&quot;b&lt;c, and an empty input returns an empty
		// string. A null input would throw at value.length().
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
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
