/*
 * Renders the back-plane status page as HTML into outBuffer, using the JavaRAID object taken from
 * the response. The upper part shows alarm option, fan speed and temperature, read by position
 * from the list that getBackPlaneData() returns, or a red notice when that list is null or empty.
 * The lower part holds two forms that post to FireOperations.jsp, one to clear the log and one to
 * turn the alarm off, each behind a script confirm and isAllAccess(). Each form sends its success
 * and error pages as hidden fields, so the handler that receives the post chooses where the
 * browser goes next.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import unnamed.JavaRAID;

public class IDEBackPlaneData implements AMIServletInterface {
	
/**
 * Holds each piece of text just before it is appended; it is overwritten many times per call and
 * means nothing outside one call.
 */
private String text = null;
/**
 * Set at the start of every AMIService call from the response, so no value from an earlier call is
 * ever read.
 */
private JavaRAID javaraid; 
	
public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
  {
javaraid = response.getJavaRAIDObject();
		outBuffer.append("  ");
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<SCRIPT language=\"Javascript\">");
// These two functions are the onSubmit handlers of form2 and form3 below; when the user declines
// the confirm, the function returns false and the post is cancelled.
outBuffer.append("function isClear()"
	+ "{"	
      +"    message = \"Do you really want to clear event?\";"
	  +"    if(confirm(message))" 
	  +"      return true;" 
	  +"    else"
	  +"      return false;"
	  +"}"
		
 	  +"function setBuzzerOff()"
	  +"{"
      +"    message = \"Set Alarm Off ?\";" 
      +"\tif( confirm(message))"  
	  +"\t\treturn true;"
	  +"\t\telse"
      +"\t     return false;"
	  +"\t\t\t  }");

		outBuffer.append("</SCRIPT>");
		outBuffer.append("</head>");
		outBuffer.append("<body bgcolor=");
// The colour is looked up by OEM id, so getOEM_ID() must be a valid index into ALL_PAGES_BG_COLOR
// or this line throws ArrayIndexOutOfBoundsException.
text = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]))));
		outBuffer.append(text);
		outBuffer.append(">");		
// The list is read by fixed position: index 2 is the alarm option, 3 and 4 are the fan and
// temperature flags, and 6 and 7 are their readings.
ArrayList backPlaneList = javaraid.getRootObjectManager().getBackPlaneData();
		
 // The null test runs first so size() is never called on null; with fewer than five entries the
 // get(4) below throws IndexOutOfBoundsException.
 if(backPlaneList != null && backPlaneList.size()>0)
 {
		outBuffer.append("<img src=\"images/backinfo.gif\">");	
		outBuffer.append("<table width=100% border=1 cellspacing=0 cellpadding=0>");
		outBuffer.append("<tr>");
			outBuffer.append("<td align=left>");
				outBuffer.append("<font color=black size=3>");
					outBuffer.append("<b>");
						outBuffer.append("Alarm option ");
					outBuffer.append("</b>");
				outBuffer.append("</font>");
			outBuffer.append("</td>");
			
			outBuffer.append("<td align=left>");
				outBuffer.append("<font color=blue size=2>");
					outBuffer.append("<b>");
// String.valueOf turns a null entry into the text "null", so an empty slot prints that word
// instead of failing.
text = new String("".concat(String.valueOf(String.valueOf(backPlaneList.get(2)))));
						outBuffer.append(text);
					outBuffer.append("</b>");
				outBuffer.append("</font>");
			outBuffer.append("</td>");
		outBuffer.append("</tr>");

		outBuffer.append("<tr>");
			outBuffer.append("<td align=left>");
				outBuffer.append("<font color=black size=3>");
					outBuffer.append("<b>");
						outBuffer.append("Fan Speed ");
					outBuffer.append("</b>");
				outBuffer.append("</font>");
			outBuffer.append("</td>");
		
// Entry 3 must be a non-null String, since the cast throws ClassCastException and equals on null
// throws NullPointerException; "Yes" shows index 6 with RPM, so 3200 prints as " 3200 RPM", and
// any other value, such as "No", is printed in place of a speed.
if(((String)backPlaneList.get(3)).equals("Yes"))
{
			outBuffer.append("<td align=left>");
				outBuffer.append("<font color=blue size=2>");
					outBuffer.append("<b>");
					outBuffer.append(" ");
text = new String("".concat(String.valueOf(String.valueOf(backPlaneList.get(6)))));
						outBuffer.append(text);
					outBuffer.append(" RPM");
					
					outBuffer.append("</b>");
				outBuffer.append("</font>");
			outBuffer.append("</td>");
}
else
{
			outBuffer.append("<td align=left>");
				outBuffer.append("<font color=blue size=2>");
					outBuffer.append("<b>");
text = new String("".concat(String.valueOf(String.valueOf(backPlaneList.get(3)))));
						outBuffer.append(text);
					outBuffer.append("</b>");
				outBuffer.append("</font>");
			outBuffer.append("</td>");
}		
		outBuffer.append("</tr>");
		
		
		outBuffer.append("<tr>");
			outBuffer.append("<td align=left>");
				outBuffer.append("<font color=black size=3>");
					outBuffer.append("<b>");
						outBuffer.append("Temperature ");
					outBuffer.append("</b>");
				outBuffer.append("</font>");
			outBuffer.append("</td>");
// Same rule as the fan row: "Yes" at index 4 shows index 7 with &#176;F (the degree sign). Any
// other value is printed as is.
if(((String)backPlaneList.get(4)).equals("Yes"))
{	
			outBuffer.append("<td align=left>");
				outBuffer.append("<font color=blue size=2>");
					outBuffer.append("<b>");
					outBuffer.append(" ");
text = new String("".concat(String.valueOf(String.valueOf(backPlaneList.get(7)))));
						outBuffer.append(text);
					outBuffer.append(" &#176;F");
					
					outBuffer.append("</b>");
				outBuffer.append("</font>");
			outBuffer.append("</td>");				
}
else
{
			outBuffer.append("<td align=left>");
				outBuffer.append("<font color=blue size=2>");
					outBuffer.append("<b>");
text = new String("".concat(String.valueOf(String.valueOf(backPlaneList.get(4)))));
						outBuffer.append(text);
					outBuffer.append("</b>");
				outBuffer.append("</font>");
			outBuffer.append("</td>");
}
			
		outBuffer.append("</tr>");
		outBuffer.append("</table>");		
}
else
{
		// Only this notice replaces the table; the log heading and both forms below are still
		// written.
		outBuffer.append("<font color=red size =4>");
		outBuffer.append("No BackPlane Data found ");
		outBuffer.append("</font>");		
	
}		
		outBuffer.append("<br>");
		outBuffer.append("<table border=0 width=\"100%\">");		
		outBuffer.append("<tr>");			
			outBuffer.append("<td>");
				outBuffer.append("<img src=\"images/backlog.gif\">");
			outBuffer.append("</td>");
			outBuffer.append("<td align=\"right\">");
				
			outBuffer.append("<form name=\"form2\" action=");
text = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("FireOperations.jsp")))));
			
			outBuffer.append(text);
			outBuffer.append(" method=\"post\" target=\"_parent\" onSubmit=\"return isClear()\">");
			// The success page is IDEBackPlane.jsp with a value from getNextRandom() in its query,
			// and the whole link goes through JavaRAID.encode before it becomes a hidden field
			// value.
			String successLink = JavaRAID.encode("IDEBackPlane.jsp?"
							                + "random=".concat(String.valueOf(String.valueOf((JavaRAID.getNextRandom())))));
			// The message is encoded once as the msg parameter, and the next line encodes the
			// whole link again, so the message is encoded twice.
			String errorLink = "error.jsp?forward=IDEBackPlane.jsp&msg=".concat(String.valueOf(JavaRAID.encode("ClearLogFailed")));
			String errorURL = JavaRAID.encode(errorLink);
			outBuffer.append("<INPUT type=\"hidden\" name=\"");
text = new String("successPage");
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
text = new String("".concat(String.valueOf(String.valueOf(successLink))));
			outBuffer.append(text);
			outBuffer.append("\" >");
			outBuffer.append("</input>");
			outBuffer.append("<INPUT type=\"hidden\" name=\"");
text = new String("errorPage");
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
text = new String("".concat(String.valueOf(String.valueOf(errorURL))));
			outBuffer.append(text);
			outBuffer.append("\" >");
			outBuffer.append("</input>");
			
			outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"");
text = new String("deviceType");
			outBuffer.append(text);
			outBuffer.append("\" VALUE=\"");
// Both forms send the same deviceType value of 8, so FireOperations.jsp gets the same device type
// from either action.
text = new String("8");
			outBuffer.append(text);
			outBuffer.append("\" >");
			
			// A separate getNextRandom() call fills this field, so its value can differ from the
			// one inside successLink.
			outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
text = new String("".concat(String.valueOf(String.valueOf(JavaRAID.getNextRandom()))));
			outBuffer.append(text);
			outBuffer.append("\" >");
		// Without all access the form still carries its hidden fields but gets no submit button,
		// so the clear action cannot be posted from this page.
		if(javaraid.getDalneFen().isAllAccess())	
		{		
			outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"");
text = new String("Submit");
			outBuffer.append(text);
			outBuffer.append("\" VALUE=\"");
text = new String("ClearLog");
			outBuffer.append(text);
			outBuffer.append("\" >");	
		}		
			outBuffer.append("</form>");		
			outBuffer.append("</td>");
		outBuffer.append(" ");
	
		
		// silence the buzzer
			outBuffer.append("<td>");
			outBuffer.append("<form name=\"form3\" action=");
text = new String("".concat(String.valueOf(String.valueOf(response.encodeURL("FireOperations.jsp")))));
			
			outBuffer.append(text);
			outBuffer.append(" method=\"post\" target=\"_parent\" onSubmit=\"return setBuzzerOff()\">");
			// Built like the clear form, with its own random value in the success link and its own
			// failure message in the error link.
			String successLinkBuzz = JavaRAID.encode("IDEBackPlane.jsp?random=".concat(String.valueOf(String.valueOf((JavaRAID.getNextRandom())))));
			String errorLinkBuzz = "error.jsp?forward=IDEBackPlane.jsp&msg=".concat(String.valueOf(JavaRAID.encode("SetAlarm Operation Failed.")));
			String errorURLBuzz = JavaRAID.encode(errorLinkBuzz);
			outBuffer.append("<INPUT type=\"hidden\" name=\"");
text = new String("successPage");
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
text = new String("".concat(String.valueOf(String.valueOf(successLinkBuzz))));
			outBuffer.append(text);
			outBuffer.append("\" >");
			outBuffer.append("</input>");
			outBuffer.append("<INPUT type=\"hidden\" name=\"");
text = new String("errorPage");
			outBuffer.append(text);
			outBuffer.append("\" value=\"");
text = new String("".concat(String.valueOf(String.valueOf(errorURLBuzz))));
			outBuffer.append(text);
			outBuffer.append("\" >");
			outBuffer.append("</input>");
			
			outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"");
text = new String("deviceType");
			outBuffer.append(text);
			outBuffer.append("\" VALUE=\"");
text = new String("8");
			outBuffer.append(text);
			outBuffer.append("\" >");
			
			outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
text = new String("".concat(String.valueOf(String.valueOf(JavaRAID.getNextRandom()))));
			outBuffer.append(text);
			outBuffer.append("\" >");

			// The list test is repeated because this code also runs when no data was found; the &&
			// order keeps get(2) from running on a null or empty list, and the SetAlarmOff button
			// appears only when entry 2 is exactly "Available" and the user has all access.
			if(backPlaneList != null && backPlaneList.size()>0 && ((String)backPlaneList.get(2)).equals("Available"))
		        {	
			  if(javaraid.getDalneFen().isAllAccess())	
		          {		
				outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"");
		     text = new String("Submit");
				outBuffer.append(text);
				outBuffer.append("\" VALUE=\"");
		    text = new String("SetAlarmOff");
				outBuffer.append(text);
				outBuffer.append("\" >");	
		           }		
	                  }		
		// form3 is closed whether or not a button was written, so the table markup stays balanced.
		outBuffer.append("</form>");		
		outBuffer.append("</td>");
		outBuffer.append("</tr>");
		outBuffer.append("</table>");		
		
		outBuffer.append("</body>");
		outBuffer.append("</html>");

	}
	
}
