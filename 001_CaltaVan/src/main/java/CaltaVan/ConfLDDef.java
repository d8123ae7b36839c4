/*
 * Builds the HTML for the configuration wizard step that defines a new logical drive, appending
 * every piece of markup to the caller's StringBuffer. AMIService first writes a head with
 * client-side scripts. It then asks the page enforcer whether page 22 may be shown. If so, it
 * reads the configuration manager's logical-drive hash and renders a form for RAID level, stripe
 * size, read, write and cache policy, span and size, followed by a table of allowed RAID levels
 * with hidden per-level sizes that the scripts look up by the RAID select's index. Otherwise it
 * writes only a script that sends the top window to index.jsp with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

/**
 * Serves one page through AMIServletInterface; the request argument is never read, and all page
 * data comes from the JavaRAID object taken from the response.
 */
public class ConfLDDef implements AMIServletInterface
{
  /**
   * Scratch holder reassigned before each dynamic fragment is appended; it carries no value from
   * one append to the next that is relied upon.
   */
  private String text=null;
  /**
   * Set from the response at the start of every AMIService call, so it is only meaningful while a
   * call is in progress.
   */
  private JavaRAID javaraid;
  /**
   * Writes the whole document into outBuffer in one pass: the head and scripts are written
   * unconditionally, and the body is chosen by the page-enforcer check.
   */
  public void AMIService(RALMEFENRequest request,RALMEFENResponse response,StringBuffer outBuffer)
  {
    javaraid=response.getJavaRAIDObject();
    outBuffer.append("<html>");
    outBuffer.append("<head>");
    outBuffer.append("<TITLE>");
    outBuffer.append(" Configuration Wizard ");
    outBuffer.append("</TITLE>");
    outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
    outBuffer.append("<STYLE TYPE='text/css'>");
    outBuffer.append("A:hover {color:#FF0000;}");
    outBuffer.append("</STYLE>");
    outBuffer.append("<script language=\"javascript\">");
    // Any script error on the page reloads it and returns true so the browser shows no error.
    // BrowserDetectLite reads the user agent and sets flags such as isNS and isSCOorUW on a global
    // browser object, which checkIfBrowserNS461 reads later.
    outBuffer.append("window.onerror=myOnError;function myOnError(msg, url, lno) {\tlocation.href=location.href;\treturn true;}/* Browser Detect Lite  v2.1.4 http://www.browserscripts.example/javascript/browser_detect/index.html modified by Jane Doe (jane@NOSPAMbrowserscripts.example - remove NOSPAM)*/function BrowserDetectLite() {    var ua = navigator.userAgent.toLowerCase();\tvar applicationName =navigator.appName.toLowerCase();\tvers = navigator.appVersion;\tvers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));\tbrowser=navigator.appName + \" \" + vers;\t\tthis.vers =  vers;\t\t/* browser name*/\tthis.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );\tthis.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );\t/*this.isOpera     = (ua.indexOf('opera') != -1);\tthis.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/\tthis.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));\t/*Operating System*/this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);}var browser = new BrowserDetectLite();");
    outBuffer.append("</script>");
    outBuffer.append("<script language=\"javascript\">");
    // The script text is built from fragments, with the field name param7 spliced in between, so
    // the resulting JavaScript reads document.form1.param7.value; checkSize runs as the form's
    // onSubmit handler and its return value decides whether the post happens.
    outBuffer.append("function checkIfBrowserNS461() {\t/*In Unixware/SCO systems the default NS browser is of version 4.61.\t  In this browser the color of button is taken from the background color. So, the text \t  is not clearly visisble when the background color is dark.    */\t\treturn (browser && (browser.isNS==true) && (browser.isSCOorUW));}function checkSize(){\tvar the_value = parseInt(document.form1.");
    // appending text param7
    text= new String("param7");
    // This spliced name must match the NAME of the size input written near the end of the form, or
    // the script reads an undefined field.
    outBuffer.append(text);
    outBuffer.append(".value,10);        var index = document.form1.param1.selectedIndex;    if((document.form1.");
    // appending text param7
    text= new String("param7");
    outBuffer.append(text);
    // checkSize stops the post for an empty field, a value of 0 or less, or one with no leading
    // digits. parseInt with radix 10 reads only the leading digits, so "12abc" is taken as 12.
    outBuffer.append(".value == 0)|| (the_value <= 0) || (isNaN(the_value)==true))\t{\t\talert('");
    // appending text Logical&#32;drive&#32;size&#32;should&#32;be&#32;a&#32;number&#32;greater&#32;than&#32;0.
    text= new String("Logical drive size should be a number greater than 0.");
    // The alert text is placed inside single quotes in the script, so a message containing an
    // apostrophe would end the JavaScript string early.
    outBuffer.append(text);
    // When the hidden clusterEnabled field is the string "true", the size must equal the stored
    // size for the chosen RAID level: with span enabled (param6 index 1) it is compared against
    // defaultSpan<index>, where index is param1's selected index.
    outBuffer.append("') ;\t\treturn false;\t}    /*if cluster is enabled, must take the full array size*/    if (document.form1.clusterEnabled.value == \"true\"){      if (           (document.form1.param6.selectedIndex == 1)            &&           (the_value != eval(\"document.form1.defaultSpan\" + index + \".value\"))         ){\t\talert('");
    // appending text Cluster&#32;Enabled:&#32;Must&#32;take&#32;full&#32;span&#32;size.
    text= new String("Cluster Enabled: Must take full span size.");
    outBuffer.append(text);
    // On a mismatch the size box is reset to the required value and false is returned, so the user
    // must submit again. Example: with span enabled, index 1 and defaultSpan1 holding 20480,
    // typing 10000 shows the alert, sets the box to 20480 and blocks the post.
    outBuffer.append("') ;                document.form1.param7.value = eval(\"document.form1.defaultSpan\" + index + \".value\");                return false;        }      if (           (document.form1.param6.selectedIndex == 0)            &&           (the_value != eval(\"document.form1.defaultNoSpan\" + index + \".value\"))         ){\t\talert('");
    // appending text Cluster&#32;Enabled:&#32;Must&#32;take&#32;full&#32;array&#32;size.
    text= new String("Cluster Enabled: Must take full array size.");
    outBuffer.append(text);
    // loadFrame, run from the body's onLoad, points the parent's lddisp_frame at NewLDConfig.jsp,
    // so this page expects to sit in a frameset that has a frame of that name.
    outBuffer.append("') ;                document.form1.param7.value = eval(\"document.form1.defaultNoSpan\" + index + \".value\");                return false;        }    }    return true;}function loadFrame(){    parent.lddisp_frame.location = '");
    text= new String((String.valueOf(response.encodeURL("NewLDConfig.jsp"))));
    outBuffer.append(text);
    // setSize, fired when the RAID level changes, always copies the no-span size of the newly
    // selected level into the size box. setSizeSpan, fired when the span choice changes, uses
    // defaultSpan<index> only if span is enabled and that hidden field exists; levels without a
    // span size emit no such field, so it falls back to defaultNoSpan<index>.
    outBuffer.append("';}function setSize(){    var index = document.form1.param1.selectedIndex;    input = eval(\"document.form1.defaultNoSpan\" + index + \".value\");    document.form1.param7.value = input;}function setSizeSpan(){  var index = document.form1.param1.selectedIndex;  if( document.form1.param6.selectedIndex == 1 && document.form1[\"defaultSpan\" + index]){      input = eval(\"document.form1.defaultSpan\" + index + \".value\");  }  else{      input = eval(\"document.form1.defaultNoSpan\" + index + \".value\");  }  document.form1.param7.value = input;}");
    outBuffer.append("</script>");
    outBuffer.append("</HEAD>");
    javaraid.getPageEnforcer();
    // page id of the logical drive definition page
    int currentPage=22;

    // Both conditions must hold before the form is rendered; otherwise control goes to the
    // redirect branch at the end of the method.
    if((javaraid.getPageEnforcer().CanDisplayPageNow(currentPage))&&(javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))){
    
    // Records this page as the current one with the enforcer before any body content is written.
    javaraid.getPageEnforcer().setCurrentPage(currentPage);
    outBuffer.append("<body bgcolor=");
    // The background colour is picked from ALL_PAGES_BG_COLOR by the OEM id, so that array needs
    // an entry for every id getOEM_ID can return.
    text= new String((String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()])));
    outBuffer.append(text);
    outBuffer.append(" onLoad=\"loadFrame()\">");
    outBuffer.append("<CENTER>");
    outBuffer.append("<form method=post action=");
    // appending text FireOperations.jsp
    text= new String((String.valueOf(response.encodeURL("FireOperations.jsp"))));
    outBuffer.append(text);
    // The form posts to FireOperations.jsp only when checkSize returns true.
    outBuffer.append(" name=form1 onSubmit=\"return checkSize()\">");
    outBuffer.append("    \t");
    // The logical-drive hash supplies every list and default used below. KEY_RAID_LEVEL maps to a
    // list of lists, each holding an Integer RAID level, a Long size without spanning and,
    // optionally, a third entry with the size when spanning.
    Hashtable ldHash=(Hashtable)(javaraid.getConfigurationManager().getLDHash());
    ArrayList raidLevelList=(ArrayList)ldHash.get(CommonConstants.KEY_RAID_LEVEL);
    outBuffer.append("<TABLE WIDTH=100%>");
    outBuffer.append(" ");
    outBuffer.append("<TR>");
    outBuffer.append("<TD ALIGN=\"LEFT\" WIDTH=35%>");
    outBuffer.append("<IMG SRC=\"images/wiz.gif\" BORDER=\"1\">");
    outBuffer.append("<FONT COLOR=\"black\" size=4>");
    outBuffer.append("<B>");
    // appending text Logical&#32;drive&#32;definition
    text= new String("Logical drive definition");
    outBuffer.append(text);
    outBuffer.append("</FONT>");
    outBuffer.append("</TD>");
    outBuffer.append("</TR>");
    outBuffer.append("<tr>");
    // An empty RAID-level list means no logical drive can be defined, so the instructions are
    // skipped and, further down, the form fields are replaced by a message.
    int ifConfigPossible = raidLevelList.size();
    if(ifConfigPossible!=0)
    {
    
    outBuffer.append("<td>");
    outBuffer.append("\t");
    outBuffer.append("<FONT COLOR=black>");
    outBuffer.append("<B>");
    outBuffer.append("\t\tPlease See below for Possible Raid Levels\t");
    outBuffer.append("</B>");
    outBuffer.append("\t\t");
    outBuffer.append("<br>");
    outBuffer.append("Click Accept to Add Logical Drive.\t");
    outBuffer.append("</FONT>");
    outBuffer.append("</td>");
    }
    outBuffer.append("</tr>");
    
    outBuffer.append(" ");
    outBuffer.append("</TABLE>");
    // Stays 0 when the RAID-level list is empty; otherwise it takes the no-span size of the first
    // entry, which matches the option the select shows first.
    long defaultSize=0;
    if(raidLevelList.size()!=0)
  {
    outBuffer.append("<TABLE WIDTH=100% BORDER=\"1\" cellpadding=0 cellspacing=0>");
    outBuffer.append("<TR>");
    outBuffer.append("<TD COLSPAN=\"2\" BGCOLOR=\"#28628E\" ALIGN=\"LEFT\">");
    outBuffer.append(" ");
    outBuffer.append("<B>");
    outBuffer.append("<FONT COLOR=white>");
    // appending text Logical&#32;Drive
    text= new String("Logical Drive");
    outBuffer.append(text);
    outBuffer.append("</FONT>");
    outBuffer.append("</B>");
    outBuffer.append("</TD>");
    outBuffer.append("</TR>");
    outBuffer.append("<TR>");
    outBuffer.append(" ");
    outBuffer.append("<TD WIDTH=17%  ALIGN=\"LEFT\">");
    outBuffer.append("<FONT color=\"black\">");
    outBuffer.append("<B>");
    // appending text RAID&#32;Level
    text= new String("RAID Level");
    outBuffer.append(text);
    outBuffer.append("</B>");
    outBuffer.append("</FONT>");
    outBuffer.append("</TD>");
    outBuffer.append(" ");
    outBuffer.append("<TD WIDTH=25%  ALIGN=\"LEFT\">");
    outBuffer.append("<SELECT  NAME=\"");
    // appending text param1
    text= new String("param1");
    outBuffer.append(text);
    outBuffer.append("\" id=param1 onChange=\"setSize()\" >");
    // Option i of param1 corresponds to row i of the allowed-levels table, whose hidden fields are
    // named defaultNoSpan<i> and defaultSpan<i>, so the scripts can find a level's sizes by
    // selectedIndex; both loops must walk raidLevelList in the same order.
    for(int i=0;i<raidLevelList.size();i++)
    {
      ArrayList particularList=(ArrayList)raidLevelList.get(i);
      int raidLevel=((Integer)particularList.get(0)).intValue();
      // Only the first entry sets defaultSize. Example: for the entries [[a, 10240], [b, 5120,
      // 10240]] the size box starts at 10240.
      if(i==0)
      {
        
	// The no-span size is cast to Long here, so that element must be a Long or a
	// ClassCastException ends the page.
	Long defSize = (Long)particularList.get(1); 
        defaultSize = defSize.longValue(); 
      }
      
    // The option's value is the numeric RAID level, and its label comes from RAID_LEVEL_TEXT
    // indexed by that level, so every level in the list must be a valid index there.
    outBuffer.append("<OPTION VALUE=");
    text= new String((String.valueOf(raidLevel)));
    outBuffer.append(text);
    outBuffer.append(" >");
    outBuffer.append(" ");
    text= new String((String.valueOf(DisplayStrings.RAID_LEVEL_TEXT[raidLevel])));
    outBuffer.append(text);
    }
    outBuffer.append("</SELECT>");
    outBuffer.append(" ");
    outBuffer.append("</TD>");
    outBuffer.append(" ");
    outBuffer.append("</TR>");
    outBuffer.append("<TR>");
    outBuffer.append(" ");
    outBuffer.append("<TD ALIGN=\"LEFT\">");
    outBuffer.append("<FONT COLOR=\"black\">");
    outBuffer.append("<B>");
    // appending text Stripe&#32;Size
    text= new String("Stripe Size");
    outBuffer.append(text);
    outBuffer.append("</B>");
    outBuffer.append("</FONT>");
    outBuffer.append("</TD>");
    outBuffer.append(" ");
    outBuffer.append("<TD ALIGN=\"LEFT\">");
    outBuffer.append("<SELECT  NAME=");
    // appending text param2
    text= new String("param2");
    outBuffer.append(text);
    outBuffer.append(" >");
    // For this select and the three policy selects after it, each option's value is its array
    // index, not its text, so the receiver sees a position in the list from the hash.
    String[] stripeSize = (String[])ldHash.get(CommonConstants.KEY_STRIPE_SIZE);
    for(int i=0;i<stripeSize.length;i++)
    {
    // The option whose text equals the default string from the hash is marked selected; if none
    // matches, none is marked and the browser shows the first one, and if several match, several
    // carry the attribute.
    if(stripeSize[i].equals((String)ldHash.get(CommonConstants.KEY_DEFAULT_STRIPE_SIZE)))
    {
    outBuffer.append("  ");
    outBuffer.append("<OPTION VALUE=");
    text= new String((String.valueOf(i)));
    outBuffer.append(text);
    outBuffer.append(" selected >");
    outBuffer.append(" ");
    text= new String((String.valueOf(stripeSize[i])));
    outBuffer.append(text);
    outBuffer.append("  ");
    }
    else
    {
    outBuffer.append("  ");
    outBuffer.append("<OPTION VALUE=");
    text= new String((String.valueOf(i)));
    outBuffer.append(text);
    outBuffer.append(" >");
    outBuffer.append(" ");
    text= new String((String.valueOf(stripeSize[i])));
    outBuffer.append(text);
    }
    }
    outBuffer.append("</SELECT>");
    outBuffer.append(" ");
    outBuffer.append("</TD>");
    outBuffer.append(" ");
    outBuffer.append("</TR>");
    outBuffer.append("<TR>");
    outBuffer.append(" ");
    outBuffer.append("<TD ALIGN=\"LEFT\">");
    outBuffer.append("<FONT COLOR=\"black\">");
    outBuffer.append("<B>");
    // appending text Read&#32;Policy
    text= new String("Read Policy");
    outBuffer.append(text);
    outBuffer.append("</B>");
    outBuffer.append("</FONT>");
    outBuffer.append("</TD>");
    outBuffer.append(" ");
    outBuffer.append("<TD ALIGN=\"LEFT\">");
    outBuffer.append("<SELECT  NAME=");
    // appending text param3
    text= new String("param3");
    outBuffer.append(text);
    outBuffer.append(" >");
    // Same pattern as stripe size: the value posted is the index into the read-policy array, and
    // the entry equal to the default is preselected.
    String[] readPolicy = (String[])ldHash.get(CommonConstants.KEY_READ_POLICY);
    for(int i=0;i<readPolicy.length;i++)
    {
      if((readPolicy[i].equals((String)ldHash.get(CommonConstants.KEY_DEFAULT_READ_POLICY))))
      {
      outBuffer.append(" ");
      outBuffer.append("<OPTION VALUE=");
      text= new String((String.valueOf(i)));
      outBuffer.append(text);
      outBuffer.append(" selected >");
      outBuffer.append(" ");
      text= new String((String.valueOf(readPolicy[i])));
      outBuffer.append(text);
      outBuffer.append(" ");
      }
    else
    {
    outBuffer.append("   ");
    outBuffer.append("<OPTION VALUE=");
    text= new String((String.valueOf(i)));
    outBuffer.append(text);
    outBuffer.append(" >");
    outBuffer.append(" ");
    text= new String((String.valueOf(readPolicy[i])));
    outBuffer.append(text);
    }
    }
    outBuffer.append("</SELECT>");
    outBuffer.append("</TD>");
    outBuffer.append(" ");
    outBuffer.append("</TR>");
    outBuffer.append("<TR>");
    outBuffer.append(" ");
    outBuffer.append("<TD ALIGN=\"LEFT\">");
    outBuffer.append("<FONT COLOR=\"black\">");
    outBuffer.append("<B>");
    // appending text Write&#32;Policy
    text= new String("Write Policy");
    outBuffer.append(text);
    outBuffer.append("</B>");
    outBuffer.append("</FONT>");
    outBuffer.append("</TD>");
    outBuffer.append(" ");
    outBuffer.append("<TD ALIGN=\"LEFT\">");
    outBuffer.append("<SELECT  NAME=");
    // appending text param4
    text= new String("param4");
    outBuffer.append(text);
    outBuffer.append(" >");
    // Write-policy options follow the same index-value and default-match rules as the selects
    // above.
    String[] writePolicy = (String[])ldHash.get(CommonConstants.KEY_WRITE_POLICY);
    for(int i=0;i<writePolicy.length;i++)
    {
      if((writePolicy[i].equals((String)ldHash.get(CommonConstants.KEY_DEFAULT_WRITE_POLICY))))
      {
      outBuffer.append(" ");
      outBuffer.append("<OPTION VALUE=");
      text= new String((String.valueOf(i)));
      outBuffer.append(text);
      outBuffer.append(" selected >");
      outBuffer.append(" ");
      text= new String((String.valueOf(writePolicy[i])));
      outBuffer.append(text);
      outBuffer.append("  ");
      }
    else
    {
    outBuffer.append("   ");
    outBuffer.append("<OPTION VALUE=");
    text= new String((String.valueOf(i)));
    outBuffer.append(text);
    outBuffer.append(" >");
    outBuffer.append(" ");
    text= new String((String.valueOf(writePolicy[i])));
    outBuffer.append(text);
    }
    }
    outBuffer.append("</SELECT>");
    outBuffer.append("</TD>");
    outBuffer.append(" ");
    outBuffer.append("</TR>");
    outBuffer.append("<TR>");
    outBuffer.append(" ");
    outBuffer.append("<TD ALIGN=\"LEFT\">");
    outBuffer.append("<FONT COLOR=\"black\">");
    outBuffer.append("<B>");
    // appending text Cache&#32;Policy
    text= new String("Cache Policy");
    outBuffer.append(text);
    outBuffer.append("</B>");
    outBuffer.append("</FONT>");
    outBuffer.append("</TD>");
    outBuffer.append(" ");
    outBuffer.append("<TD ALIGN=\"LEFT\">");
    outBuffer.append("<SELECT  NAME=");
    // appending text param5
    text= new String("param5");
    outBuffer.append(text);
    outBuffer.append(" >");
    // Cache-policy options follow the same index-value and default-match rules as the selects
    // above.
    String[] cachePolicy = (String[])ldHash.get(CommonConstants.KEY_CACHE_POLICY);
    for(int i=0;i<cachePolicy.length;i++)
    {
      if((cachePolicy[i].equals((String)ldHash.get(CommonConstants.KEY_DEFAULT_CACHE_POLICY))))
      {
      outBuffer.append(" ");
      outBuffer.append("<OPTION VALUE=");
      text= new String((String.valueOf(i)));
      outBuffer.append(text);
      outBuffer.append(" selected >");
      outBuffer.append(" ");
      text= new String((String.valueOf(cachePolicy[i])));
      outBuffer.append(text);
      outBuffer.append("  ");
      }
    else
    {
    outBuffer.append("   ");
    outBuffer.append("<OPTION VALUE=");
    text= new String((String.valueOf(i)));
    outBuffer.append(text);
    outBuffer.append(" >");
    outBuffer.append(" ");
    text= new String((String.valueOf(cachePolicy[i])));
    outBuffer.append(text);
    }
    }
    outBuffer.append("</SELECT>");
    outBuffer.append("</TD>");
    outBuffer.append("</TR>");
    outBuffer.append("<TR>");
    outBuffer.append(" ");
    outBuffer.append("<TD ALIGN=\"LEFT\">");
    outBuffer.append("<FONT COLOR=\"black\">");
    outBuffer.append("<B>");
    // appending text Span
    text= new String("Span");
    outBuffer.append(text);
    outBuffer.append("</B>");
    outBuffer.append("</FONT>");
    outBuffer.append("</TD>");
    outBuffer.append(" ");
    outBuffer.append("<TD ALIGN=\"LEFT\">");
    outBuffer.append("<SELECT  NAME=\"");
    // appending text param6
    text= new String("param6");
    outBuffer.append(text);
    outBuffer.append("\" onChange=\"setSizeSpan()\">");
    // KEY_SPAN must be a non-null Boolean; it decides whether the Enable option is offered.
    Boolean spanPossible=(Boolean)ldHash.get(CommonConstants.KEY_SPAN);
    // Disable is always option 0 and Enable, when present, is option 1, which is the selectedIndex
    // that checkSize and setSizeSpan test for spanning.
    outBuffer.append("<OPTION VALUE=");
    // appending text 0
    text= new String("0");
    outBuffer.append(text);
    outBuffer.append(" >");
    // appending text Disable
    text= new String("Disable");
    outBuffer.append(text);
    // Without this option the span select holds only Disable, so the span branches in the scripts
    // cannot be reached.
    if(spanPossible.booleanValue()==true)
    {
    outBuffer.append("<OPTION VALUE=");
    // appending text 1
    text= new String("1");
    outBuffer.append(text);
    outBuffer.append(" >");
    // appending text Enable
    text= new String("Enable");
    outBuffer.append(text);
    }
    outBuffer.append("</SELECT>");
    outBuffer.append("</TD>");
    outBuffer.append("</TR>");
    outBuffer.append(" ");
    outBuffer.append("<TR>");
    outBuffer.append(" ");
    outBuffer.append("<TD ALIGN=\"LEFT\">");
    outBuffer.append("<FONT COLOR=\"black\">");
    outBuffer.append("<B>");
    // appending text Select&#32;Size&#32;
    text= new String("Select Size ");
    outBuffer.append(text);
    outBuffer.append("</B>");
    outBuffer.append("</FONT>");
    outBuffer.append("<TD>");
    outBuffer.append("<INPUT TYPE=\"text\" NAME=");
    // appending text param7
    text= new String("param7");
    outBuffer.append(text);
    outBuffer.append(" VALUE=");
    // The size box starts with the first level's no-span size in MB; setSize and setSizeSpan
    // overwrite it when the selections change.
    text= new String((String.valueOf(defaultSize)));
    outBuffer.append(text);
    outBuffer.append(" NUMERIC SIZE=\"15\" MAXLENGTH=\"25\">");
    outBuffer.append("<FONT COLOR=\"black\">");
    outBuffer.append("<B>");
    outBuffer.append(" MB ");
    outBuffer.append("</B>");
    outBuffer.append("</FONT>");
    outBuffer.append("</TD>");
    outBuffer.append(" ");
    outBuffer.append("</TR>");
    outBuffer.append("<TR>");
    outBuffer.append(" \t");
    outBuffer.append("<SCRIPT language=\"JavaScript\">");
    // checkIfBrowserNS461 picks how the button cell is opened: where it returns true the cell is
    // written without the dark background colour, so the buttons stay readable; elsewhere it uses
    // the same blue as the headers.
    outBuffer.append("\t\tif(checkIfBrowserNS461())\t\t{\t\t\tdocument.write(\"");
    outBuffer.append("<TD COLSPAN=2  ALIGN=CENTER>");
    outBuffer.append("\");\t\t}\t\telse\t\t{\t\t\tdocument.write(\"");
    outBuffer.append("<TD COLSPAN=2 BGCOLOR=#28628E ALIGN=CENTER>");
    outBuffer.append("\");\t\t}\t");
    outBuffer.append("</SCRIPT>");
    outBuffer.append("\t");
    outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
    // appending text Submit
    text= new String("Submit");
    outBuffer.append(text);
    outBuffer.append(" VALUE=");
    // appending text Accept
    text= new String("Accept"); 
    outBuffer.append(text);
    outBuffer.append(" >");
    outBuffer.append("\t");
    outBuffer.append("<INPUT TYPE=\"Reset\" NAME=\"\" VALUE=\"Reset\">");
    outBuffer.append("\t");
    // This hidden field sends Submit=Accept with the post whether or not the submit button's own
    // name and value are included.
    outBuffer.append("<input type=hidden name=\"");
    // appending text Submit
    text= new String("Submit");
    outBuffer.append(text);
    outBuffer.append("\" value =");
    // appending text Accept
    text= new String("Accept"); 
    outBuffer.append(text);
    outBuffer.append(" >");
    outBuffer.append("</TD>");
    outBuffer.append(" ");
    outBuffer.append("</TR>");
    outBuffer.append(" ");
    outBuffer.append("</TABLE>");
}
    outBuffer.append("<hr>");
    // Chooses between the no-array message and the header of the allowed-levels table; the row
    // loop that follows runs zero times when the list is empty.
    int numPossibleRaid=raidLevelList.size();
    if(numPossibleRaid==0)
    {
      outBuffer.append("<h4>");
      outBuffer.append("<font color=\"black\" >");
      // appending text No&#32;Array&#32;exists&#32;to&#32;define&#32;LogicalDrive(s).
      text= new String("No Array exists to define LogicalDrive(s).");
      outBuffer.append(text);
      outBuffer.append("</font>");
      outBuffer.append("</h4>");
    }
    else
  {
    outBuffer.append("<h3>");
    outBuffer.append("<font color=\"black\">");
    // appending text &#32;Allowed&#32;RAID&#32;Levels&#32;
    text= new String(" Allowed RAID Levels ");
    outBuffer.append(text);
    outBuffer.append("</font>");
    outBuffer.append("</h3>");
    outBuffer.append("<table border=1 cellpadding=0 cellspacing=0>");
    outBuffer.append("<tr bgcolor=\"#28628E\">");
    outBuffer.append("<td align=center>");
    outBuffer.append("<FONT COLOR=white>");
    outBuffer.append("<B>");
    // appending text &#32;RAID&#32;Level&#32;
    text= new String(" RAID Level ");
    outBuffer.append(text);
    outBuffer.append("</B>");
    outBuffer.append("</FONT>");
    outBuffer.append("</td>");
    outBuffer.append("<td align=center>");
    outBuffer.append("<FONT COLOR=white>");
    outBuffer.append("<B>");
    // appending text Size&#32;Without&#32;Spanning&#32;
    text= new String("Size Without Spanning ");
    outBuffer.append(text);
    outBuffer.append("</B>");
    outBuffer.append("</FONT>");
    outBuffer.append("</td>");
    outBuffer.append("<td align=center>");
    outBuffer.append("<FONT COLOR=white>");
    outBuffer.append("<B>");
    // appending text Size&#32;With&#32;Spanning&#32;
    text= new String("Size With Spanning ");
    outBuffer.append(text);
    outBuffer.append("</B>");
    outBuffer.append("</FONT>");
    outBuffer.append("</td>");
    outBuffer.append("</tr>");
    }
    // Writes one row per RAID-level entry, showing its sizes and storing them in hidden fields
    // whose suffix is the row index, matching param1's option order.
    for(int i=0;i<raidLevelList.size();i++)
    {
      ArrayList particularList=(ArrayList)raidLevelList.get(i);
      String raidLevelText=DisplayStrings.RAID_LEVEL_TEXT[((Integer)particularList.get(0)).intValue()];
      outBuffer.append("<tr>");
      outBuffer.append("<td align=center>");
      outBuffer.append("<FONT COLOR=blue size=2>");
      outBuffer.append("<B>");
      text= new String((String.valueOf(raidLevelText)));
      outBuffer.append(text);
      outBuffer.append(" ");
      outBuffer.append("</B>");
      outBuffer.append("</FONT>");
      outBuffer.append("</td>");
      outBuffer.append("<td align=center>");
      outBuffer.append("<FONT COLOR=blue size=2>");
      outBuffer.append("<B>");
      outBuffer.append(" ");
      text= new String((String.valueOf(particularList.get(1))));
      outBuffer.append(text);
      outBuffer.append("&nbsp;MB ");
      outBuffer.append("</B>");
      outBuffer.append("</FONT>");
      // defaultNoSpan<i> is what setSize, setSizeSpan and checkSize read for a level when spanning
      // is off.
      outBuffer.append("<input type=hidden name=\"defaultNoSpan");
      text= new String((String.valueOf(i)));
      outBuffer.append(text);
      outBuffer.append("\" value=\"");
      text= new String((String.valueOf(particularList.get(1))));
      outBuffer.append(text);
      outBuffer.append("\" >");
      outBuffer.append("</td>");
      outBuffer.append("<td align=center>");
    // A two-element entry has no span size, so the row shows a notice and writes no defaultSpan<i>
    // field; setSizeSpan guards against that missing field before reading it.
    if(particularList.size()==2)
    {
      outBuffer.append("<FONT COLOR=blue size=2>");
      outBuffer.append("<B>");
      // appending text Spanning&#32;Not&#32;Possible
      text= new String("Spanning Not Possible");
      outBuffer.append(text);
      outBuffer.append("</B>");
      outBuffer.append("</FONT>");
    }
    else
  {
      outBuffer.append("<FONT COLOR=blue size=2>");
      outBuffer.append("<B>");
      text= new String((String.valueOf(particularList.get(2))));
      outBuffer.append(text);
      outBuffer.append("&nbsp;MB ");
      outBuffer.append("</B>");
      outBuffer.append("</FONT>");
      // defaultSpan<i> exists only for entries with a third element and holds that spanned size in
      // MB.
      outBuffer.append("<input type=hidden name=\"defaultSpan");
      text= new String((String.valueOf(i)));
      outBuffer.append(text);
      outBuffer.append("\" value=\"");
      text= new String((String.valueOf(particularList.get(2))));
      outBuffer.append(text);
      outBuffer.append("\" >");
    }
      outBuffer.append("</td>");
      outBuffer.append("</tr>");
    }
    outBuffer.append("</table>");
    outBuffer.append("<TABLE WIDTH=100% BORDER=\"0\">");
    outBuffer.append("<TR>");
    outBuffer.append(" ");
    outBuffer.append("<TD ALIGN=\"RIGHT\">");
    // deviceType and deviceId are posted with fixed values, along with a random value from
    // JavaRAID.getNextRandom().
    outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
    // appending text deviceType
    text= new String("deviceType");
    outBuffer.append(text);
    outBuffer.append(" VALUE=");
    // appending text 4
    text= new String("4");
    outBuffer.append(text);
    outBuffer.append(" >");
    outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
    // appending text deviceId
    text= new String("deviceId");
    outBuffer.append(text);
    outBuffer.append(" VALUE=");
    // appending text 2
    text= new String("2");
    outBuffer.append(text);
    outBuffer.append(">");
    outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
    text= new String((String.valueOf(JavaRAID.getNextRandom())));
    outBuffer.append(text);
    outBuffer.append("\" >");
    outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"clusterEnabled\" VALUE=\"");
    // KEY_CLUSTER must be a non-null Boolean; its toString gives "true" or "false", and checkSize
    // enforces the full-size rule only on the exact string "true".
    text= new String((String.valueOf((((Boolean)(ldHash.get(CommonConstants.KEY_CLUSTER))).toString()))));
    outBuffer.append(text);
    outBuffer.append("\" >");
    outBuffer.append("</TD>");
    outBuffer.append(" ");
    outBuffer.append("</TR>");
    outBuffer.append("</TABLE>");
    outBuffer.append(" ");
    outBuffer.append("<BR>");
    outBuffer.append("</form>");
    outBuffer.append("</CENTER>");
    outBuffer.append("</body>");
    outBuffer.append("</html>");
      } //end of pageLevel

    else {
            // When the page may not be shown, no body or form is written; the script sends the top
            // window to index.jsp with error=yes, using the URL returned by response.encodeURL.
            outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
            outBuffer.append("   top.location.href = \"");
            text= new String(String.valueOf(response.encodeURL("index.jsp?error=yes")));
            outBuffer.append(text);
            outBuffer.append("\";");
            outBuffer.append("</SCRIPT>");
            
            outBuffer.append("</HTML>");
         }
  }
}
