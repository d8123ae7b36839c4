package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

/**
 * This remote class represents the Log Data page.
 */
public class LogData implements AMIServletInterface {

    private String fragment = null;
    private JavaRAID javaraid;

    /**
     * main method for this class  
     * @param request The client Request
     * @param response The Server response object
     * @param out StringBuffer.
     */
    public void AMIService(RALMEFENRequest request , RALMEFENResponse response ,
        StringBuffer out) {

        javaraid = response.getJavaRAIDObject();
	  out.append("<html>");
    out.append("<head>");
    
    out.append("<TITLE>");
    out.append(" Adapter Property "); 
    out.append("</TITLE>");
    out.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

    out.append("<STYLE TYPE='text/css'>");
    out.append("A:hover {color:#FF0000;}"); 
    out.append("</STYLE>");
    
    // Write the JavaScript methods
    // 1. getSaveOption: asks whether to save the log before clearing it
    // 2. saveMessage: tells the user where the log will be saved
    out.append("<SCRIPT language=\"Javascript\">");
  
    // The log directory is placed inside a JavaScript string literal, so each backslash in it is
    // doubled below so that the browser shows one.
    out.append("function getSaveOption(){");
 
    // following code is to construct the LogFileDirectory Path (string) that
    // should be displayed in confirm Message 
    // Get the file directory and store it in logDir;
    String logDir = javaraid.getHTMLAdapter().getLogFileDirectory();
    
    // Creating a StringBuffer to replace escape character with escape 
    // character + escape character, example 'c:\\ ' with 'c:\\\\'
    StringBuffer logFilePath = new StringBuffer(logDir);
    
    // nPosition is used to store the position where character occurred
    int nPosition = logDir.indexOf('\\', 0);
    
    // Process the logDir to return the String formated for display 
    // in message box
    while(nPosition != -1) {
      
      // Replacing 1 character that are at nPosition with two escape characters
      logFilePath.replace(nPosition, nPosition+1, "\\\\");
      
      // To compute the position, Constructing a string obj to perform 
      // indexOf operation
      String strTemp = new String(logFilePath);
      // Resume the search two places on, past the pair of backslashes just inserted, so the loop
      // never meets them again and ends. Example: a single backslash at index 2 becomes two at 2
      // and 3, and the next search starts at 4.
      nPosition = strTemp.indexOf('\\', nPosition+2);    
    }
     
    // Based on the OS, setting appropoate folder separator character, to be 
    // used in confirm message. 
    // If the platform is Windows, then '\' is separator char, else '/' is used.
    String strChar = "\\"+File.separatorChar;
  
    out.append("	message = \"");
    fragment = new String("Click OK to to save the event Log before clearing it.");
    out.append(fragment);
    // Each "\"+\"" closes the JavaScript string literal and starts a new one joined by '+', so
    // every fragment ends up as one concatenated message.
    out.append("\"+\"");
    fragment = new String("\\nLog will be saved in directory ");
    out.append(fragment);
    out.append("\"+\"");
    fragment = new String(""+logFilePath);
    out.append(fragment);
    out.append("\"+\"");
    // strChar is a backslash followed by File.separatorChar. Inside the literal, a backslash
    // separator reads as one backslash and '/' reads as '/', so the path always ends with the
    // server's separator.
    fragment = new String(""+strChar);
    out.append(fragment);
    out.append("\"+\"");
    fragment = new String("\\n\\n\\nClick Cancel to clear Log without saving.");
    out.append(fragment);
    out.append("\";");
    out.append("	if(confirm(message))");
    out.append("	{");
    // param1 is written as "false" in form2, so only an OK in the confirm box asks for a save
    // before clearing. Cancel still submits and leaves it "false".
    out.append("		document.form2.param1.value = \"true\";");
    out.append("	}");
    out.append("}");
    // This repeats the same backslash doubling for the alert, because the path is read again from
    // the adapter.
    out.append("function saveMessage(){");
    // following code is to construct the LogFileDirectory Path (string) that
    // should be displayed in the alert Message 

    // Get the file directory and store it in saveLogDir;
    String saveLogDir = javaraid.getHTMLAdapter().getLogFileDirectory();

    // Creating a StringBuffer to replace escape character with escape 
    // character + escape character, example 'c:\\ ' with 'c:\\\\'
    StringBuffer logFilePathSave = new StringBuffer(saveLogDir);

    // nPositionSave is used to store the position where character occurred
    int nPositionSave = saveLogDir.indexOf('\\', 0);

    // Process the logDir to return the String formated for display 
    // in message box
    while(nPositionSave != -1) {

      // Replacing 1 character that are at nPositionSave with two escape 
      // characters
      logFilePathSave.replace(nPositionSave, nPositionSave+1, "\\\\");

      // To compute the position, Constructing a string obj to perform 
      // indexOf operation
      String strTempSave = new String(logFilePathSave);
      nPositionSave = strTempSave.indexOf('\\', nPositionSave+2);    
    }

    // Based on the OS, setting appropoate folder separator character, to be 
    // used in the message. 
    // If the platform is Windows, then '\' is separator char, else '/' is used.
    String strCharSave = "\\"+File.separatorChar;

    out.append("	alert(\"");
    fragment = new String("\\nLog will be saved in directory ");
    out.append(fragment);
    out.append("\"+\"");
    fragment = new String(""+logFilePathSave);
    out.append(fragment);
    fragment = new String(""+strCharSave);
    out.append(fragment);
    out.append("\");");
    out.append("}");
    out.append("</SCRIPT>");
  
    out.append("</HEAD>");

    // The currentPage Variable has to be set to the currentPage enum constant.
    // before attemtping to access any object data
    javaraid.getPageEnforcer();
    // The same page number is passed to both checks and to setCurrentPage, so all three must stay
    // in step.
    int currentPage = 7;
 
      // check wheter PageEnforcer has marked this page as statically ok to 
      // display. In the process of checking, PageEnforcer determines whether
      // any or all of the requisite objects are unavailable and retrieves
      // them for this page if they are unavailable. If the requisite objects
      // are already available, then simply check for any applicabable checks.
    if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && 
      javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)) {
      // The current page is set only when both checks pass. The '&&' means areObjectsReadyForPage
      // is never called when CanDisplayPageNow is false.
      javaraid.getPageEnforcer().setCurrentPage(currentPage); 
      
      // If the page is okay to display
      out.append("<body bgcolor=");
      fragment = new String(""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.
	getOEM_ID()]);
      out.append(fragment);
      out.append(">");
      // A flag is true whenever the parameter is present, whatever its value. Unchecked checkboxes
      // are not submitted, so they give false.
      boolean infoFlag = request.getParameter("info")!=null ? true:false;
      boolean errorFlag = request.getParameter("error")!=null ? true:false;
      boolean warnFlag = request.getParameter("warning")!=null ? true:false;
      boolean connectFlag = request.getParameter("connect")!=null ? true:false;
      boolean disconnectFlag = request.getParameter("disconnect") != null
                                                                        ? true:false;
      ArrayList  logArrList = javaraid.getHTMLAdapter().getLogData(infoFlag,
         errorFlag,warnFlag,connectFlag,disconnectFlag);
      if (logArrList != null) {
        // An empty list and a null list both show the same "No Log Data found" text.
        if (logArrList.size() == 0) {
          // No log entries to show
          out.append("<font color = red size =5>");
          out.append("No Log Data found ");
          out.append("</font>");
        }
        else {
          /*** First index in array List is a Boolean and it is used to know
	    whether the Log file is/is not Full**/
          boolean isFull = ((Boolean)logArrList.get(0)).booleanValue();
          // A non-empty list must hold a Boolean at index 0, or the cast throws. The actual
          // entries start at index 1.
          if (isFull) {
            // Display the alert box to the User.
            out.append("<SCRIPT language=\"JavaScript\">");
            out.append("alert(\"Log File is Full. Please clear the Log File.\");");
            out.append("</SCRIPT>");    
          }  
         
          out.append("<table border=0 width=\"100%\">");
          out.append("<tr>");
            out.append("<td align=\"right\">");
            out.append("&nbsp;&nbsp;&nbsp;");
            out.append("</td>");
            out.append("<td align=\"right\">");
            out.append("&nbsp;&nbsp;&nbsp;");
            out.append("</td>");
            out.append("<td align=\"right\">");
            out.append("<form name=\"form2\" action=");
            fragment = new String(""+response.encodeURL("FireOperations.jsp"));
            out.append(fragment);
            out.append(" method=\"post\" >");
            // encodeURL runs before JavaRAID.encode, so whatever encodeURL appends is encoded
            // together with the rest of the error link.
            String errorLink = "error.jsp?forward=LogData.jsp&"+"msg="+JavaRAID.encode("LogSavingFailed.");
            errorLink = response.encodeURL(errorLink);
            String errorURL = JavaRAID.encode(errorLink);
            out.append("<INPUT type=\"hidden\" name=\"");
            fragment = new String("errorPage");
            out.append(fragment);
            out.append("\" value=\"");
            fragment = new String(""+errorURL);
            out.append(fragment);
            out.append("\" >");
            out.append("</input>");
	    out.append("<INPUT TYPE=\"hidden\" NAME=\"param1\" value=\"false\">");
            out.append("<INPUT TYPE=\"hidden\" NAME=\"");
            fragment = new String("deviceType");
            out.append(fragment);
            out.append("\" VALUE=\"");
            fragment = new String("8");
            out.append(fragment);
            out.append("\" >");
            out.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
          // Each form gets its own value from getNextRandom, fetched when that form is written.
          fragment = new String(""+JavaRAID.getNextRandom());
            out.append(fragment);
            out.append("\" >");
            // make a Save Button 
            // All user can access this page but only full 
            // access user can do Clear operation 
            //check whether a user is having full access or not 
            if(javaraid.getDalneFen().isAllAccess()) {
              out.append("<INPUT TYPE=\"Submit\" NAME=\"");
              fragment = new String("Submit");
              out.append(fragment);
              out.append("\" VALUE=\"");
              fragment = new String("Save");
              out.append(fragment);
              // Both buttons share the name "Submit". Only the clicked button is sent, so its
              // VALUE, "Save" or "Clear", tells the two actions apart.
              out.append("\" onclick=\"saveMessage()\">");
          
              // Make a Clear Button
              out.append("<INPUT TYPE=\"Submit\" NAME=\"");
              fragment = new String("Submit");
              out.append(fragment);
              out.append("\" VALUE=\"");
              fragment = new String("Clear");
              out.append(fragment);
              // getSaveOption returns nothing, so the form is submitted whether the user picks OK
              // or Cancel.
              out.append("\"  onclick=\"getSaveOption()\">");
            }
            out.append("</form>");
            out.append("</td>");
          out.append("</tr>");
          out.append("</table>");

          out.append("<table border=0 width=\"100%\">");
          out.append("<tr>");
            out.append("<td align=\"center\">");
            out.append("<form name=\"form1\" action=");
            fragment = new String(""+response.encodeURL("LogData.jsp"));
            out.append(fragment);
            out.append(" method=\"post\">");
            out.append("<font color=\"blue\" size=2>");
            out.append("<b>");
            Hashtable checkHash = javaraid.getHTMLAdapter().checkBoxList(infoFlag,
     	    errorFlag,warnFlag,connectFlag,disconnectFlag);

	    // When checkHash is null, no checkboxes are written. Refresh then sends no filter
	    // parameters, and every flag is false on the next request.
	    if (checkHash != null) {
    	      out.append("<INPUT TYPE=\"checkbox\" NAME=\"info\" value=\"i\" ");
    	      // The map value goes straight into the tag as attribute text. A missing key shows up
    	      // in the HTML as the word "null", because "" + null gives "null".
    	      fragment = new String( ""+checkHash.get("INFO_FLAG"));
    	      out.append(fragment);
    	      out.append(">");
              out.append(" ");
              out.append("<img src=\"");
              fragment = new String(""+"images/cyan-ball.gif");
              out.append(fragment);
              out.append("\">");
              out.append("</img>");
              out.append("&#160;Information ");
              out.append("</input>");
              out.append("<INPUT TYPE=\"checkbox\" NAME=\"error\" value=\"e\" ");
              fragment = new String(""+ checkHash.get("ERROR_FLAG")); 
              out.append(fragment);
              out.append(" >");
              out.append("<img src=\"");
              fragment = new String(""+"images/red-ball.gif");
              out.append(fragment);
              out.append("\">");
              out.append("</img>");
              out.append("&#160;Error ");
              out.append("</input>");
              out.append("<INPUT TYPE=\"checkbox\" NAME=\"warning\" value=\"w\" ");
              fragment = new String(""+ checkHash.get("WARN_FLAG"));
              out.append(fragment);
              out.append(" >");
              out.append("<img src=\"");
              fragment = new String(""+"images/yellow-ball.gif");
              out.append(fragment);
              out.append("\">"); 
              out.append("</img>");
              out.append("&#160;Warning  ");
              out.append("</input>");
              out.append("<INPUT TYPE=\"checkbox\" NAME=\"connect\" value=\"c\" ");
              fragment = new String(""+ checkHash.get("CONNECT_FLAG"));
              out.append(fragment);
              out.append(" >");
              out.append("<img src=\"");
              fragment = new String(""+"images/blue-ball.gif");
              out.append(fragment);
              out.append("\">"); 
              out.append("</img>");
              out.append("&#160;Connect Info ");
              out.append("</input>");
              out.append("<INPUT TYPE=\"checkbox\" NAME=\"disconnect\" value=\"d\" ");
              fragment = new String(""+ checkHash.get("DISCONNECT_FLAG"));
              out.append(fragment);
              out.append(" >");
              out.append("<img src=\"");
              fragment = new String(""+"images/magenta-ball.gif");
              out.append(fragment);
              out.append("\">"); 
              out.append("</img>");
              out.append("&#160;Disconnect Info ");
              out.append("</input>");
            }  
            out.append("<INPUT TYPE=\"hidden\" NAME=\"");
            fragment = new String("deviceType");
            out.append(fragment);
            out.append("\" VALUE=\"");
            fragment = new String("8");
            out.append(fragment);
            out.append("\" >");
	    out.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
            fragment = new String(""+JavaRAID.getNextRandom());
	    out.append(fragment);
	    out.append("\" >");
            out.append("<INPUT TYPE=\"Submit\" NAME=\"");
            fragment = new String("Submit");
            out.append(fragment);
            out.append("\" VALUE=\"");
            fragment = new String("Refresh");
            out.append(fragment);
            out.append("\" >");
            out.append("</b>");
            out.append("</font>");
            out.append("</form>");
            out.append("</td>");
          out.append("</tr>");
          out.append("</table>");

          out.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
            out.append("<tr>");
              out.append("<td align=center bgColor=#28628E colspan=2>");
              out.append("	");
                out.append("<font color=\"#FFFFFF\" size=4>");
                out.append("	");
                out.append("<b>");
                out.append("<i>");
                out.append("Log Data");
                out.append("</i>");
                out.append("</b>");
                out.append("	");
                out.append("</font>");
              out.append("</td>");
            out.append("</tr>");
            out.append("<tr>");
                out.append("	");
                out.append("<td align=center >");
                out.append("   	");
                 out.append("<font size=4 color=\"#28628E\">");
                out.append("   	");
                out.append("<b>");
                out.append("Time");
                out.append("</b>");
                out.append("   	");
                out.append("</font>");
                out.append("	");
                out.append("</td>");
                out.append("	");
                out.append("<td align=center >");
                out.append("	   	");
                 out.append("<font size=4 color=\"#28628E\">");
                out.append("	   	");
                out.append("<b>");
                out.append("Event");
                out.append("</b>");
                out.append("	   	");
                out.append("</font>");
                out.append("	");
                out.append("</td>");
            out.append("</tr>");
            // The loop walks from the last index down to 1 and stops before 0, which holds the
            // Boolean. A list with only that Boolean gives a table with just the header rows.
            for(int i=logArrList.size()-1; i > 0; i--) {
              // Every entry must be an ArrayList with at least four items: 0 time, 1 image path, 2
              // font color, 3 message text. A null item prints as "null".
              ArrayList particularLog = (ArrayList)logArrList.get(i);
              out.append("<tr>");
                 out.append("      	");
                 out.append("<td align=center >");
                 out.append("	   	");
                out.append("<font size=2 color=\"black\">");
                out.append("	   	");
                out.append("<b>");
                fragment = new String(""+particularLog.get(0));
                out.append(fragment);
                out.append("</b>");
                out.append("	   	");
                out.append("</font>");
                out.append("	");
                out.append("</td>");
                out.append("	");
                out.append("<td>");
                out.append("                ");
                out.append("<img src=\"");
                fragment = new String(""+particularLog.get(1));//imageName
                out.append(fragment);
                out.append("\">");
               	out.append("	   	");
	   	out.append("<font size=2 color=\"");
		fragment = new String(""+particularLog.get(2)); //message color
	   	out.append(fragment);
	   	out.append("\">");
	   	out.append("	   	");
                fragment = new String(""+particularLog.get(3)); // message
               	out.append(fragment);
               	out.append("	   	");
               	out.append("</font>");
               	out.append("	");
               	out.append("</td>");
              out.append("</tr>");
            }
          out.append("</table>");
        }
      }
      else {
        out.append("<font color = red size =5>");
        out.append("No Log Data found ");
        out.append("</font>");
      }

      out.append("</body>");
      out.append("</html>");
      // The return keeps the allowed page from falling into the redirect branch.
      return;
    }
    else {
      //In case if the User Do the Action without Login
      out.append("<SCRIPT LANGUAGE=\"JavaScript\">");
      // top.location sends the whole window, not just this frame, to the login page. No body is
      // written in this branch.
      out.append("   top.location.href = \"");
      fragment = new String(""+response.encodeURL("index.jsp?error=yes"));
      out.append(fragment);
      out.append("\";");
      out.append("</SCRIPT>"); 
      out.append("</HTML>");
    }
  }
}
