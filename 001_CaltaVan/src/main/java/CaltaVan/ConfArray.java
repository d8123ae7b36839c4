/*
 * Renders the array-definition step of a configuration wizard as one HTML page, appended to the
 * caller's StringBuffer. The page lists the physical drives still free for configuration next to
 * the drives already placed in arrays. All of these share one form that posts to
 * FireOperations.jsp. The JavaRAID object from the response supplies the page-order checks, the
 * OEM background color, the drive lists and the step counter. If the page may not be shown yet, or
 * its objects are not ready, only a script is written that sends the top frame to the index page
 * with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import BelveRex.ConfigurationManager;

import java.util.ArrayList;

import unnamed.JavaRAID;

/**
  * Configuration Wizard page that displays the Physical Drives and Arrays.
  * User will select the drives and press the AddToArray button,
  * to move the drives out of the physical Drives to the Arrays list.
  */
public class ConfArray implements AMIServletInterface
{

    public ConfArray()
    {
    }

    /**
     * Scratch holder reused for nearly every fragment before it is appended; it keeps only the
     * last value between calls on the same instance.
     */
    private String text = null;
    /**
     * Set at the start of each AMIService call from the response and read by every later step of
     * that call.
     */
    private JavaRAID javaraid;


    /**
     * Writes the same head in all three outcomes, then branches on the page enforcer. The full
     * body is written only when both checks for page 21 pass. Nothing is returned; all output goes
     * into ostream.
     */
    public void AMIService(RALMEFENRequest amihttprequest, RALMEFENResponse amihttpresponse, StringBuffer ostream ) {
        // Fetched first because every later branch, including the two redirect branches, goes
        // through this object.
        javaraid = amihttpresponse.getJavaRAIDObject();
        ostream.append("<html>");
        ostream.append("<head>");
        ostream.append("<TITLE>");
        ostream.append(" Configuration Wizard ");
        ostream.append("</TITLE>");
        // An Expires value of 0 marks the page as already stale, so revisiting the wizard fetches
        // fresh drive lists rather than a cached copy.
        ostream.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
        ostream.append("<STYLE TYPE='text/css'>");
        ostream.append("A:hover {color:#FF0000;}");
        ostream.append("</STYLE>");

        //Netscape 4.61, the other default GUI components such as the Buttons does not come according to the choosen color scheme. So, this check.
        ostream.append("<script language=\"javascript\">");
        // Any script error on the page reloads the page and returns true, which suppresses the
        // browser's own error report. The detector object sets isNS and isSCOorUW from the
        // lower-cased user agent. isSCOorUW is true for unixware, sco_sv or bsd.
        ostream.append("window.onerror=myOnError;function myOnError(msg, url, lno) {	location.href=location.href;	return true;}/* Browser Detect Lite  v2.1.4 http://www.browserdetect.example/javascript/browser_detect/index.html modified by Jane Doe (jane@NOSPAMbrowserdetect.example - remove NOSPAM)*/function BrowserDetectLite() {    var ua = navigator.userAgent.toLowerCase();	var applicationName =navigator.appName.toLowerCase();	vers = navigator.appVersion;	vers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));	browser=navigator.appName + \" \" + vers;		this.vers =  vers;		/* browser name*/	this.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );	this.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );	/*this.isOpera     = (ua.indexOf('opera') != -1);	this.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/	this.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));	/*Operating System*/"
            + "this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);}var browser = new BrowserDetectLite();");
        ostream.append("</script>");
        ostream.append("<script language=\"javascript\">");
        // True only when the detector exists, reports a Netscape browser and reports one of the
        // systems matched by isSCOorUW; the table row written below uses this to pick its header
        // color.
        ostream.append("function checkIfBrowserNS461() {	/*In Unixware/SCO systems the default NS browser is of version 4.61.	  In this browser the color of button is taken from the background color. So, the text 	  is not clearly visisble when the background color is dark.    */	return (browser && (browser.isNS==true) && (browser.isSCOorUW));}");
        ostream.append("</script>");

        ostream.append("</HEAD>");

        javaraid.getPageEnforcer();
        // page number of this page in the page enforcer
        int currentPage = 21;
        // The page number is checked before anything is marked current, so a refused request
        // leaves the enforcer's current page unchanged.
        if(javaraid.getPageEnforcer().CanDisplayPageNow( currentPage )) {
            if(javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)) {
                // Recorded only after both checks pass, which makes page 21 the current wizard
                // step for later requests.
                javaraid.getPageEnforcer().setCurrentPage(currentPage);

                ostream.append("<body bgcolor=");
                // The OEM id is used as an index into the color table, so it must lie within that
                // array's bounds or an ArrayIndexOutOfBoundsException ends the render.
                text = new String("".concat(String.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]))));
                ostream.append(text);
                ostream.append(">");
                ostream.append(" ");
                ostream.append("<CENTER>");
                ostream.append("<form method=post action=");
                // The form target goes through the response's encodeURL before it is embedded in
                // the action attribute.
                text = new String("".concat(String.valueOf(String.valueOf(amihttpresponse.encodeURL("FireOperations.jsp")))));
                ostream.append(text);
                ostream.append(" >");
                ostream.append("<TABLE WIDTH=100%>");
                ostream.append(" ");
                ostream.append("<TR>");
                ostream.append(" ");
                ostream.append("<TD WIDTH=30% ALIGN=\"LEFT\">");
                ostream.append("<IMG SRC=\"images/wiz.gif\" BORDER=\"1\">");
                ostream.append("<FONT COLOR=\"black\">");
                ostream.append("<B>");
                ostream.append("Array Definition:");
                ostream.append("</FONT>");
                ostream.append("</TD>");
                ostream.append("<TD>");
                ostream.append("<FONT COLOR=black>");
                ostream.append("To add drives to an Array, hold Control key while selecting drives and click on AddToArray. Drive addition can be undone, by clicking the Undo button. Click on Accept to create array from the added drives.");
                ostream.append("</B>");
                ostream.append("</FONT>");
                ostream.append("</TD>");
                ostream.append(" ");
                ostream.append("</TR>");
                ostream.append(" ");
                ostream.append("</TABLE>");
                ostream.append("<TABLE WIDTH=100% BORDER=\"1\"VALIGN=\"TOP\">");
                ostream.append("<TR bgcolor=#28628E>");
                ostream.append(" ");
                ostream.append("<TD  ALIGN=\"CENTER\">");
                ostream.append("<B>");
                ostream.append("<FONT COLOR=white>");
                ostream.append("Physical Drives");
                ostream.append("</FONT>");
                ostream.append("</B>");
                ostream.append("</TD>");
                ostream.append("<TD ALIGN=\"CENTER\">");
                ostream.append("<B>");
                ostream.append("<FONT COLOR=white>");
                ostream.append("Arrays");
                ostream.append("</FONT>");
                ostream.append("</B>");
                ostream.append("</TD>");
                ostream.append(" ");
                ostream.append("</TR>");
                ostream.append("<TR>");
                ostream.append(" ");
                ostream.append("<TD ALIGN=\"CENTER\" width=\"40%\">");
                ConfigurationManager confManager = javaraid.getConfigurationManager();
                // Each element is itself an ArrayList describing one drive and must hold at least
                // six entries. Entries 0, 1 and 2 are read as Strings and entry 5 as a Short; any
                // other type throws ClassCastException.
                ArrayList list = confManager.getPDListForConfig();
                int num = list.size();
                // With no drives left, the select element is not written at all, so a submit from
                // this page sends no param1 value.
                if(num != 0){

                    // MULTIPLE lets the browser send param1 once per selected option, each
                    // carrying that drive's option value.
                    ostream.append("<SELECT MULTIPLE NAME=");
                    text = new String("param1");
                    ostream.append(text);
                    ostream.append(" SIZE=\"8\" COL=\"30\">");
                    for(int j = 0; j < num; j ++){
                        ArrayList pdInfo = (ArrayList)list.get(j);
                        ostream.append("<OPTION value=");
                        // Example: for an entry of ["0","3","Ready",…,(Short)7], the option is
                        // written with value 7. Its text is a tab, then "Channel 0", two spaces,
                        // "Target 3", a tab and "Ready". A null in entries 0 to 2 would be printed
                        // as the text null by String.valueOf.
                        text = new String("".concat(String.valueOf(String.valueOf( ( (Short) pdInfo.get(5) )))));
                        ostream.append(text);
                        ostream.append(" >");
                        ostream.append("	");
                        text = new String("Channel ");
                        ostream.append(text);
                        text = new String("".concat(String.valueOf(String.valueOf(((String)pdInfo.get(0))))));
                        ostream.append(text);
                        ostream.append(" ");
                        text = new String(" Target ");
                        ostream.append(text);
                        text = new String("".concat(String.valueOf(String.valueOf(((String)pdInfo.get(1))))));
                        ostream.append(text);
                        ostream.append("	");
                        text = new String("".concat(String.valueOf(String.valueOf(((String)pdInfo.get(2))))));
                        ostream.append(text);
                        ostream.append("</OPTION>");
                    }

                    ostream.append("</select>");
                }else{
                    // Plain text replaces the list here; the num check further down also hides the
                    // AddToArray and Reset buttons in this case.
                    ostream.append("No More Physical Drives");
                }
                ostream.append("</TD>");
                ostream.append(" ");
                ostream.append("<TD ALIGN=\"CENTER\" width=\"60%\">");

                ostream.append("<table border=0 cellspacing=0 cellpadding=0>");

                // The list is fetched again from the same configuration manager rather than
                // reusing confManager; each element is one display row whose entry 0 is an image
                // source.
                ArrayList raidArrayList = javaraid.getConfigurationManager().getPDListInArrays();
                // Rows are written only when the list is non-null and its size is other than
                // exactly one; otherwise the inner table stays empty.
                if(raidArrayList != null && raidArrayList.size() != 1){
                    int numElements = raidArrayList.size();
                    for (int j = 0; j < numElements; j++){
                        ArrayList tempList = (ArrayList)raidArrayList.get(j);
                        ostream.append("<tr>");
                        ostream.append("	");
                        ostream.append("<td>");
                        ostream.append("<IMG SRC=\"");
                        // Entry 0 is placed directly inside the src attribute, so it must be a
                        // String path the browser can load.
                        text = new String("".concat(String.valueOf(String.valueOf(((String)tempList.get(0))))));
                        ostream.append(text);
                        ostream.append("\" border=0>");
                        ostream.append("</td>");
                        ostream.append("	");
                        ostream.append("<td ALIGN=left>");
                        ostream.append("	");
                        // Rows with more than five entries are shown like drives, with channel,
                        // target and a third text from entries 1, 2 and 3. Shorter rows print only
                        // entry 1 as a single label.
                        if(tempList.size() > 5){
                            ostream.append("	 ");
                            text = new String("Channel ");
                            ostream.append(text);
                            text = new String("".concat(String.valueOf(String.valueOf(((String)tempList.get(1))))));
                            ostream.append(text);
                            ostream.append(" ");
                            text = new String(" Target ");
                            ostream.append(text);
                            text = new String("".concat(String.valueOf(String.valueOf(((String)tempList.get(2))))));
                            ostream.append(text);
                            ostream.append("	 ");
                            text = new String("".concat(String.valueOf(String.valueOf(((String)tempList.get(3))))));
                            ostream.append(text);
                            ostream.append("	");
                        }else{
                            ostream.append("		");
                            text = new String("".concat(String.valueOf(String.valueOf(((String)tempList.get(1))))));
                            ostream.append(text);
                            ostream.append("			");
                        }
                        ostream.append("	");
                        ostream.append("</td>");
                        ostream.append("</tr>");
                    }
                }
                ostream.append("</table>");

                ostream.append("</TD>");
                ostream.append(" ");
                ostream.append("</TR>");
                // The script writes the opening row and cell tags at load time. On the browser
                // matched by checkIfBrowserNS461 the row has no background color; on every other
                // browser it gets the same dark blue as the header row.
                ostream.append("<SCRIPT language=\"JavaScript\">");
                ostream.append("	if(checkIfBrowserNS461() )		document.write('");
                ostream.append("<TR >");
                ostream.append(" ");
                ostream.append("<TD ALIGN=CENTER>");
                ostream.append("');	else		document.write('");
                ostream.append("<TR bgcolor=#28628E>");
                ostream.append(" ");
                ostream.append("<TD ALIGN=CENTER>");
                ostream.append("');");
                ostream.append("</script>");
                // the AddToArray button is only shown while physical drives are left
                if(num != 0){
                    // Reset only restores the form fields in the browser, such as the drive
                    // selection, and sends nothing to the server.
                    ostream.append("<INPUT TYPE=\"Reset\" NAME=\"\" VALUE=\"Reset\">");
                    // Every submit button shares the name Submit, so the server tells the actions
                    // apart only by the VALUE of the button that was clicked, which is the only
                    // one the browser sends.
                    ostream.append("<INPUT TYPE=\"Submit\" NAME=");
                    text = new String("Submit");
                    ostream.append(text);
                    ostream.append(" VALUE=");
                    text = new String("AddToArray");
                    ostream.append(text);
                    ostream.append(" >");
                    ostream.append("<!--INPUT TYPE=\"Submit\" NAME=");
                    text = new String("Submit");
                    ostream.append(text);
                    ostream.append(" VALUE=");
                    text = new String("Hotspare-DED");
                    ostream.append(text);
                    ostream.append(" -->");
                }else{
                    ostream.append("&nbsp;");
                }
                ostream.append("</TD>");
                ostream.append(" ");
                ostream.append("<TD ALIGN=\"CENTER\">");
                // Accept and Undo are written in every case, even with no physical drives left,
                // because they act on drives already added rather than on the selection.
                ostream.append("<INPUT TYPE=\"Submit\" NAME=");
                text = new String("Submit");
                ostream.append(text);
                ostream.append(" VALUE=");
                text = new String("Accept");
                ostream.append(text);
                ostream.append(" >");
                ostream.append("<INPUT TYPE=\"Submit\" NAME=");
                text = new String("Submit");
                ostream.append(text);
                ostream.append(" VALUE=");
                text = new String("Undo");
                ostream.append(text);
                ostream.append(" >");
                ostream.append("</TD>");
                ostream.append(" ");
                ostream.append("</TR>");
                ostream.append("</TABLE>");
                ostream.append("<TABLE WIDTH=100% BORDER=\"0\">");
                ostream.append("<TR>");
                ostream.append(" ");
                ostream.append("<TD ALIGN=\"RIGHT\">");
                // These two hidden fields go out with every submit as fixed values. They do not
                // depend on the drive lists or on the button used.
                ostream.append("<INPUT TYPE=\"hidden\" NAME=");
                text = new String("deviceType");
                ostream.append(text);
                ostream.append(" VALUE=");
                text = new String("4");
                ostream.append(text);
                ostream.append(" >");

                ostream.append("<INPUT TYPE=\"hidden\" NAME=");
                text = new String("deviceId");
                ostream.append(text);
                ostream.append(" VALUE=");
                text = new String("1");
                ostream.append(text);
                ostream.append(">");
                // A fresh value from JavaRAID.getNextRandom is embedded on each render and posted
                // back as RANDOM with the form.
                ostream.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
                text = new String("".concat(String.valueOf(String.valueOf(JavaRAID.getNextRandom()))));
                ostream.append(text);
                ostream.append(" >");
                // Back, Next and Cancel sit in their own borderless table below the drive lists
                // and post through the same form as the array buttons.
                ostream.append("<INPUT TYPE=\"Submit\" NAME=");
                text = new String("Submit");
                ostream.append(text);
                ostream.append(" VALUE=");
                text = new String("Back");
                ostream.append(text);
                ostream.append(" >");
                ostream.append("<INPUT TYPE=\"Submit\" NAME=");
                text = new String("Submit");
                ostream.append(text);
                ostream.append(" VALUE=");
                text = new String("Next");
                ostream.append(text);
                ostream.append(" >");
                ostream.append("<INPUT TYPE=\"Submit\" NAME=");
                text = new String("Submit");
                ostream.append(text);
                ostream.append(" VALUE=");
                text = new String("Cancel");
                ostream.append(text);
                ostream.append(">");
                ostream.append("</TD>");
                ostream.append(" ");
                ostream.append("</TR>");
                ostream.append("</TABLE>");
                ostream.append(" ");
                ostream.append("<TABLE WIDTH=100% BORDER=\"1\"VALIGN=\"BOTTOM\" BGCOLOR=\"#28628E\">");
                ostream.append("<TR>");
                ostream.append("<TD ALIGN=\"LEFT\" WIDTH=70% >");
                ostream.append("<FONT COLOR=white>");
                ostream.append("Click Next to define Logical Drive(s) from created Array(s)");
                ostream.append("</FONT>");
                ostream.append("</TD>");
                ostream.append("<TD ALIGN=\"RIGHT\">");
                ostream.append("<FONT COLOR=white>");
                ostream.append("Step ");
                // Both numbers come from the configuration manager at render time, so the footer
                // shows whatever step count it holds when this page is built.
                text = new String("".concat(String.valueOf(String.valueOf(javaraid.getConfigurationManager().getCurenStepNo()))));
                ostream.append(text);
                ostream.append(" of ");
                text = new String("".concat(String.valueOf(String.valueOf(javaraid.getConfigurationManager().getTotalSteps()))));
                ostream.append(text);
                ostream.append("</font>");
                ostream.append(" ");
                ostream.append("</TD>");
                ostream.append(" ");
                ostream.append("</TR>");
                ostream.append(" ");
                ostream.append("</TABLE>");
                ostream.append("</form>");
                ostream.append("</CENTER>");
                ostream.append("</body>");
                ostream.append("</html>");


            } else {
                // Reached when page 21 may be displayed now but its objects are not ready. No body
                // is written; the script moves the whole frameset, not just this frame, to the
                // index page with error=yes.
                ostream.append("<SCRIPT LANGUAGE=\"JavaScript\">");
                ostream.append("   top.location.href = \"");
                text = new String("".concat(String.valueOf(String.valueOf(amihttpresponse.encodeURL("index.jsp?error=yes")))));
                ostream.append(text);
                ostream.append("\";");
                ostream.append("</SCRIPT>");
                ostream.append("</HTML>");
            }

        } else {
            // Reached when the enforcer refuses page 21 outright. The output matches the not-ready
            // branch, so both failures lead the user to the same index page with the error flag.
            ostream.append("<SCRIPT LANGUAGE=\"JavaScript\">");
            ostream.append("   top.location.href = \"");
            text = new String("".concat(String.valueOf(String.valueOf(amihttpresponse.encodeURL("index.jsp?error=yes")))));
            ostream.append(text);
            ostream.append("\";");
            ostream.append("</SCRIPT>");
            ostream.append("</HTML>");
        }
    }


}
