/*
 * Builds, into the caller's buffer, the HTML page for uploading adapter configuration files with a
 * .sav extension and for loading or deleting the files already stored on the server. One method
 * writes the head scripts for browser detection and form checks. When the request comes back from
 * the upload form, it renames the uploaded temporary file and adds an alert for a failed status.
 * It then writes an upload form that posts back to this page and, when the configuration directory
 * holds files, a checkbox form that posts to FireOperations.jsp. The field names written by the
 * Java loops must stay in step with the names the scripts read.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import DalneFen.Adapter;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.AdapterManager;

import unnamed.JavaRAID;
import unnamed.MCCUtility;

/**
 * Page handler driven through AMIService; both fields are reassigned during each call and read
 * only within that same call.
 */
public class loadanduploadconfig implements AMIServletInterface
{

    /**
     * Holds each user-visible message just before it is appended; every use assigns it first, so
     * its value from an earlier call is never read.
     */
    private String text = null;
    /**
     * Taken from the response at the start of each request and used for the property lookup and
     * for the current adapter.
     */
    private JavaRAID javaraid;

    /**
     * Appends the whole page to buff in document order and returns nothing. The request supplies
     * only the parameters sent back by the upload form. The response supplies the JavaRAID object
     * and the encodeURL step for each form target.
     */
    public void AMIService(RALMEFENRequest req, RALMEFENResponse res, StringBuffer buff)
    {

        // Must run first, because the property lookup and the adapter lookup further down read
        // this field.
        javaraid = res.getJavaRAIDObject();

        buff.append("<html>");
        buff.append("<head>");
        buff.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
        buff.append("<script language=\"javascript\">");
        // Any script error on the generated page reloads it at its current address, and returning
        // true keeps the browser's own error report from showing.
        buff.append("window.onerror=myOnError;");
        buff.append("function myOnError(msg, url, lno) {");
        buff.append("\tlocation.href=location.href;");
        buff.append("\treturn true;}");
        buff.append("/* Browser Detect Lite  v2.1.4 http://www.browserdetect.example/javascript/browser_detect/index.html modified by Alex Example (alex@NOSPAMbrowserdetect.example - remove NOSPAM)*/");
        // Client-side detector built from the user-agent string; of its flags, the scripts below
        // read only isNetware, which decides how checkboxes and the file field are tested.
        buff.append("function BrowserDetectLite() {");
        buff.append("    var ua = navigator.userAgent.toLowerCase();");
        buff.append("\tvar applicationName =navigator.appName.toLowerCase();");
        buff.append("\tvers = navigator.appVersion;");
        // Version is parsed from the character just before the last period of appVersion to the
        // end, e.g. "4.0 (compatible)" has its last period at 1, so the substring starts at 0 and
        // parseFloat gives 4.
        buff.append("\tvers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));");
        buff.append("\tbrowser=navigator.appName + \" \" + vers;");
        buff.append("\t\tthis.vers =  vers;");
        buff.append("\t");
        buff.append("\t/* browser name*/");
        buff.append("\tthis.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );");
        buff.append("\tthis.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );");
        buff.append("\t/*this.isOpera     = (ua.indexOf('opera') != -1);");
        buff.append("\tthis.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/");
        buff.append("\tthis.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));");
        buff.append("\t/*Operating System*/");
        buff.append("this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);");
        buff.append("}");
        buff.append("var browser = new BrowserDetectLite();");
        buff.append("</script>");
        buff.append("<SCRIPT language=\"Javascript\">");

        buff.append("\tfunction checkValue()");
        buff.append("{");
        buff.append("\t\treturn true;");
        buff.append("\t}");
        // Sets each checkbox on the form, chkAll included, from chkAll's current state. Off
        // Netware every box simply copies chkAll.
        buff.append("\tfunction checkAll(aform)");
        buff.append("{");
        buff.append("\t\tvar num = aform.numFields.value-1;");
        buff.append("\t\t");
        buff.append("\t\tvar str ;");
        buff.append("\t\tvar selected=0;");
        buff.append("\t\t");
        buff.append("\t\tfor(var i=0;i<aform.elements.length;i++) {");
        buff.append("\t\t\t");
        buff.append("\t\t\tif(aform.elements[i].type==\"checkbox\") {");
        // On Netware each box gets the inverse of chkAll, read afresh for each element. chkAll is
        // written after the file boxes, so with chkAll at c the file boxes become !c, chkAll
        // becomes !c, and the flip below restores chkAll to c.
        buff.append("\t\t\tif (browser && browser.isNetware){");
        buff.append("\t\t\t\t\taform.elements[i].checked = !(aform.chkAll.checked);");
        buff.append("\t\t\t\t}");
        buff.append("\t\t\t\telse");
        buff.append("\t\t\t\t{");
        buff.append("\t\t\t\t\taform.elements[i].checked = aform.chkAll.checked;");
        buff.append("\t\t\t\t}");
        buff.append("\t\t\t}");
        buff.append("\t\t}");
        buff.append("\t\tif (browser && browser.isNetware)");
        buff.append("")
            .append("\t\t{")
            .append("\t\t\taform.chkAll.checked=!(aform.chkAll.checked);")
            .append("\t\t}");
        buff.append("\t}");
        buff.append("\t\t");
        // Requires a value in form3's first file checkbox, then asks for confirmation and returns
        // the user's answer.
        buff.append("\tfunction checkIfSelected()");
        buff.append("\t{");
        buff.append("\t\tif(form3.param1.value)");
        buff.append("\t\t{");
        buff.append("\t\t}");
        buff.append("\t\telse");
        buff.append("\t\t{");
        buff.append("\t\t\talert(\"");
        text = new String("Please choose Configuration file to Load.");
        buff.append(text);
        buff.append("\");");
        buff.append("\t\t\treturn false;");
        buff.append("\t\t}");
        buff.append("\t\tif(confirm(\"");
        // The \\r\\n in the Java literal reaches the script as \r\n, so the confirm box shows
        // "Proceed ?" on its own line.
        text = new String("This operation will overwrite the current Adapter Configuration from the selected File.\\r\\nProceed ?");
        buff.append(text);
        buff.append("\"))");
        buff.append("\t\t\treturn true;");
        buff.append("\t\telse");
        buff.append("\t\t\treturn false;");
        buff.append("\t}");

        // Scans param1 through param(numFields-1) and stops at the first checked box. With none
        // checked it alerts according to opn (2 for Delete, any other value for Load) and returns
        // false. Otherwise it returns the user's answer to the matching confirm. Example: with
        // three files numFields is 4, so param1..param3 are scanned.
        buff.append("\tfunction confirmOperation(aform,opn)");
        buff.append("\t{");
        buff.append("\t\tvar num = aform.numFields.value - 1;");
        buff.append("\t\tvar str ;");
        buff.append("\t\tvar selected=0;");
        buff.append("\t\tfor ( var i = 1 ; i <= num ; i ++){");
        // The field reference is built as text and evaluated, so the name pattern here must match
        // the paramN names written by the Java loop.
        buff.append("\t\t\tstr = \"aform.param\"+i+\".checked\";");
        buff.append("\t\t\t");
        buff.append("\t\t\tif(eval(str) == true)");
        buff.append("\t\t\t{");
        buff.append("\t\t\t\tselected = 1;");
        buff.append("\t\t\t\tbreak;");
        buff.append("\t\t\t}");
        buff.append("\t\t}");
        buff.append("\t\tif(selected == 0)");
        buff.append("\t\t{");
        // opn 2 comes only from the Delete button and opn 1 from the Load button.
        buff.append("\t\t\tif(opn==2)");
        buff.append("\t\t\t\talert(\"");
        text = new String("Please select file(s) and then Click Delete");
        buff.append(text);
        buff.append("\");");
        buff.append("\t\t\telse");
        buff.append("\t\t\t\talert(\"");
        text = new String("Please select a file and then Click Load");
        buff.append(text);
        buff.append("\");");
        buff.append("\t\t\treturn false;");
        buff.append("\t\t}");
        buff.append("\t\telse");
        buff.append("\t\t{");
        buff.append("\t\t\tif(opn==2)");
        buff.append("\t\t\t{");
        buff.append("\t\t\t\tif(confirm('");
        text = new String("Are you sure to Delete selected file(s) ?");
        buff.append(text);
        buff.append("'))");
        buff.append("\t\t\t\t\treturn true;");
        buff.append("\t\t\t\telse");
        buff.append("\t\t\t\t\treturn false;");
        buff.append("\t\t\t}");
        buff.append("\t\t\telse");
        buff.append("\t\t\t{");
        buff.append("\t\t\t\tif(confirm(\"");
        text = new String("This operation will overwrite the current Adapter Configuration from the selected File.\\r\\nProceed ?");
        buff.append(text);
        buff.append("\"))");
        buff.append("\t\t\t\t\treturn true;");
        buff.append("\t\t\t\telse");
        buff.append("\t\t\t\t\treturn false;");
        buff.append("\t\t\t}");
        buff.append("\t\t}");
        buff.append("\t\treturn true;");
        buff.append("\t}");
        buff.append("\t\t");

        // Validates the upload field before the multipart form submits. The name must be non-empty
        // and must end in an extension equal to sav in any letter case. On success it swaps in the
        // processing image and the wait text and lets the submit go on.
        buff.append("\tfunction checkInput()");
        buff.append("{");
        // Netware browsers get a falsy test and others a comparison with the empty string; both
        // reject an empty field with the same alert.
        buff.append("\tif (browser && browser.isNetware)");
        buff.append("\t{");
        buff.append("\t\tif(!(document.formMultipart.bin_file.value))");
        buff.append("\t\t{");
        buff.append("\t\t\talert(\"");
        text = new String("Please enter a file name with .sav extension ");
        buff.append(text);
        buff.append("\");");
        buff.append("\t\t\treturn false;");
        buff.append("\t\t}");
        buff.append("\t}");
        buff.append("\telse");
        buff.append("\t{");
        buff.append("\t\tif(document.formMultipart.bin_file.value==\"\")");
        buff.append("\t\t{");
        buff.append("\t\t\talert(\"");
        text = new String("Please enter a file name with .sav extension ");
        buff.append(text);
        buff.append("\");");
        buff.append("\t\t\treturn false;");
        buff.append("\t\t}");
        buff.append("\t}");

        // Only the last period counts, e.g. "a.b.SAV" yields "SAV", which lower-cases to "sav" and
        // passes, while "config" has no period and is rejected here.
        buff.append("\tvar lastPeriodPosition = document.formMultipart.bin_file.value.lastIndexOf( \".\" );");

        buff.append("\tif(lastPeriodPosition==-1)");
        buff.append("\t{");
        buff.append("\t\talert(\"");
        text = new String("Please enter a file name with .sav extension ");
        buff.append(text);
        buff.append("\");");
        buff.append("\t\treturn false;");
        buff.append("\t}");

        buff.append("\tvar actualExtension = document.formMultipart.bin_file.value.substr( ( lastPeriodPosition + 1 ) );");

        // The comparison is case-insensitive because only the user's extension is lower-cased and
        // the literal is already lower case.
        buff.append("\tif(actualExtension.toLowerCase()!=\"");
        text = new String("sav");
        buff.append(text);
        buff.append("\")");
        buff.append("\t{");
        buff.append("\t\talert(\"");
        text = new String("Please enter a file name with .sav extension ");
        buff.append(text);
        buff.append("\");");
        buff.append("\t\treturn false;");
        buff.append("\t}");

        // Targets the statusImg image and the textval span written in the upload form. The nested
        // checks keep a page without that span, or without its text node, from raising a script
        // error.
        buff.append("\tdocument.images[\"statusImg\"].src = 'images/processing.gif';");

        buff.append("\tif(document.getElementById(\"textval\"))");
        buff.append("\t{");
        buff.append("\t\tif(document.getElementById(\"textval\").firstChild)");
        buff.append("\t\t{");
        buff.append("\t\t\tif(document.getElementById(\"textval\").firstChild.nodeValue)");
        buff.append("\t\t\t\tdocument.getElementById(\"textval\").firstChild.nodeValue = \"");
        text = new String("Please wait ....");
        buff.append(text);
        buff.append("\";");
        buff.append("\t\t}");
        buff.append("\t}");

        buff.append("\treturn true;");
        buff.append("}");

        buff.append("</SCRIPT>");

        buff.append("</head>");
        buff.append("<body bgcolor=");
        // Background colour is looked up by OEM id, which must be a valid index into
        // ALL_PAGES_BG_COLOR.
        buff.append("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
        buff.append(">");

        buff.append("\t\t");

        // The upload form sets fromMultiPart to true in a hidden field, so this branch runs only
        // when the page is reached through that form's post.
        String temp = req.getParameter("fromMultiPart");

        if (temp != null && temp.equals("true"))
        {
            req.getParameter("bin_file");

            // fileName and tempFileName are not fields of the upload form below; they are read
            // from the request as it reaches this method and are passed straight to the rename.
            String fileName = req.getParameter("fileName");
            String tempfileName = req.getParameter("tempFileName");

            //Rename the file

            int status = MCCUtility.renameTempFile(fileName, tempfileName);
            // Status 0 leaves the page unchanged. Statuses -2 and -3 get their own alerts, and any
            // other status falls to the generic "Could not upload" alert.
            switch (status)
            {
                case 0: break; // do nothing for SUCCESS Operation
                case -2:
                    buff.append("\t\t\t\t\t");
                    buff.append("<SCRIPT language=\"Javascript\">");
                    buff.append("\t\t\t\t\t\talert(\"");
                    // The \\n in the literal becomes \n inside the script string, splitting the
                    // alert over two lines.
                    text = new String("Configuration files destination directory does not exist.\\nPlease set it using Advanced -> Advanced Settings.");
                    buff.append(text);
                    buff.append("\");");
                    buff.append("\t\t\t\t\t");
                    buff.append("</SCRIPT>");
                    buff.append("\t\t\t\t");
                    break;
                case -3:
                    buff.append("\t\t\t\t\t");
                    buff.append("<SCRIPT language=\"Javascript\">");
                    buff.append("\t\t\t\t\t\talert(\"");
                    text = new String("SVR_HOME variable not found.");
                    buff.append(text);
                    buff.append("\");");
                    buff.append("\t\t\t\t\t");
                    buff.append("</SCRIPT>");
                    buff.append("\t\t\t\t\t");
                    break;
                default:
                    buff.append("\t\t\t\t");
                    buff.append("<SCRIPT language=\"Javascript\">");
                    buff.append("\t\t\t\t\talert(\"");
                    text = new String("Could not upload file to server");
                    buff.append(text);
                    buff.append("\");");
                    buff.append("\t\t\t\t");
                    buff.append("</SCRIPT>");
                    buff.append("\t\t\t\t");
                    break;
            }
        }

        // Property hash for 1; when it is null the rate stays at zero. When the key is absent,
        // Hashtable.get returns null, so curRebuildRate becomes null rather than zero.
        Hashtable hash = javaraid.getOperationsManager().getPropertyHash(1);
        Integer curRebuildRate = new Integer(0);
        if (hash != null)
        {
            // The cast requires the stored value to be an Integer; any other type throws
            // ClassCastException.
            curRebuildRate = (Integer) hash.get(AdapterManager.KEY_REBUILD_RATE);
        }

        // Outer table; each section header is a single cell spanning two columns, with white bold
        // italic text on a dark background.
        buff.append("<table border=1 cellpadding=0 cellspacing=0 width=100%>");
        buff.append("<tr>");
        buff.append("<td align=center bgColor=#28628E colspan=2>");
        buff.append("\t");
        buff.append("<font color=\"#FFFFFF\" size=4>");
        buff.append("\t");
        buff.append("<b>");
        buff.append("<i>");
        text = new String("Configuration Upload");
        buff.append(text);
        buff.append("</i>");
        buff.append("</b>");
        buff.append("\t");
        buff.append("</font>");
        buff.append("</td>");
        buff.append("</tr>");

        // Both forms are written only when the configuration directory exists; otherwise the else
        // branch shows a message pointing to Advanced Settings.
        if (MCCUtility.checkIfConfigFileDirExists())
        {
            buff.append("  ");
            buff.append("<tr align=left>");
            buff.append("\t");
            buff.append("<td>");
            buff.append("\t\t\t\t\t");

            // Adapter whose ID is sent as deviceId with the load/delete form.
            Adapter adp = javaraid.getHTMLAdapter().getAdapter();
            // Target of the upload form, and, once encoded, the successPage of the load/delete
            // form, so both paths lead back to this page.
            StringBuffer strBuffer = new StringBuffer("loadanduploadconfig.jsp");
            // The message is encoded into the query, the whole link goes through res.encodeURL,
            // and the result is encoded once more.
            String errorLink = "error.jsp?forward=config.jsp&msg=" + JavaRAID.encode("Upload Configuration Failed");
            errorLink = res.encodeURL(errorLink);
            String errorURL = JavaRAID.encode(errorLink);

            buff.append("\t\t\t\t\t");
            // Multipart post back to this page; checkInput runs first, and a false result cancels
            // the submit.
            buff.append("<FORM name=\"formMultipart\" METHOD=post ACTION=");
            buff.append("" + res.encodeURL(strBuffer.toString()));
            buff.append(" ENCTYPE=\"multipart/form-data\" onsubmit=\"return checkInput()\">");
            buff.append("\t\t\t\t");
            buff.append("<table border=0 align=left>");
            buff.append("\t\t\t\t\t");
            buff.append("<tr>");
            buff.append("\t\t\t\t\t\t");
            buff.append("<td colspan=2>");
            buff.append("\t\t\t\t\t\t\t");
            buff.append("<font color=\"black\" size =3>");
            buff.append("<b>");
            text = new String("Enter configuration file name to upload");
            buff.append(text);
            buff.append("</b>");
            buff.append("</font>");
            buff.append("\t\t\t\t\t\t");
            buff.append("</td>");
            buff.append("\t\t\t\t\t");
            buff.append("</tr>");
            buff.append("\t\t\t\t\t");
            buff.append("<tr>");
            buff.append("\t\t\t\t\t\t");
            buff.append("<td colspan=2>");
            buff.append("\t\t\t\t\t\t\t");
            buff.append("<INPUT TYPE=file NAME=\"bin_file\">");
            buff.append("</input>");
            buff.append("\t\t\t\t\t\t\t");
            buff.append("<INPUT TYPE=\"hidden\" NAME=\"random3\" VALUE=\"");
            // A new value from getNextRandom is written on every rendering of the form.
            buff.append("" + JavaRAID.getNextRandom());
            buff.append("\" >");
            buff.append("</input>");
            buff.append("\t\t\t\t\t\t\t");
            // Marks the post so that the next rendering takes the rename branch near the top of
            // the body.
            buff.append("<input type=\"hidden\" name=\"fromMultiPart\" value=\"true\">");
            buff.append("</input>");
            buff.append("\t\t\t\t\t\t\t");
            buff.append("<br/>");
            buff.append("\t\t\t\t\t\t\t");
            buff.append("<INPUT TYPE=\"Submit\" align=center NAME=\"");
            text = new String("Submit");
            buff.append(text);
            buff.append("\" VALUE=\"");
            text = new String("Upload");
            buff.append(text);
            buff.append("\" >");
            buff.append("</input>");
            buff.append("\t\t\t\t\t\t");
            buff.append("</td>");
            buff.append("\t\t\t\t\t");
            buff.append("</tr>");

            buff.append("\t\t\t\t\t");
            buff.append("<tr>");
            buff.append("\t\t\t\t\t\t");
            buff.append("<td colspan=2>");
            buff.append("\t\t\t\t\t\t\t");
            // statusImg and textval are the names checkInput changes; renaming either here needs
            // the same change in that script.
            buff.append("<img name=\"statusImg\" src=\"images/supportblank.gif\" >");
            buff.append("\t");
            buff.append("</img>");
            buff.append("\t\t\t\t\t\t");
            buff.append("</td>");
            buff.append("\t\t\t\t\t");
            buff.append("</tr>");
            buff.append("\t\t\t\t\t");
            buff.append("<tr>");
            buff.append("\t\t\t\t\t\t");
            buff.append("<td colspan=2>");
            buff.append("\t\t\t\t\t\t\t");
            buff.append("<span id=\"textval\">");
            buff.append("\t\t\t\t\t\t\t\t&#160;\t\t\t\t\t\t\t");
            buff.append("</span>");
            buff.append("\t\t\t\t\t\t");
            buff.append("</td>");
            buff.append("\t\t\t\t\t");
            buff.append("</tr>");
            buff.append("\t\t\t\t");
            buff.append("</table>");
            buff.append("\t\t\t");
            buff.append("</FORM>");
            buff.append("\t");
            buff.append("</td>");
            buff.append("\t\t");
            buff.append("</tr>");
            buff.append("<tr>");
            buff.append("<td align=center bgColor=#28628E colspan=2>");
            buff.append("\t");
            buff.append("<font color=\"#FFFFFF\" size=4>");
            buff.append("\t");
            buff.append("<b>");
            buff.append("<i>");
            text = new String("Configuration Load / Delete");
            buff.append(text);
            buff.append("</i>");
            buff.append("</b>");
            buff.append("\t");
            buff.append("</font>");
            buff.append("</td>");
            buff.append("</tr>");

            //Printing config file

            buff.append("<tr align=left>");
            buff.append("\t");
            buff.append("<td>");
            buff.append("\t");

            // Each entry is itself a list whose first element is the file name. A null or empty
            // result shows the "no files" message instead of the form.
            ArrayList list = MCCUtility.getConfigFiles();
            if (list != null && list.size() > 0)
            {
                buff.append("\t\t");
                // Posts to FireOperations.jsp; the checkboxes and the hidden fields below are what
                // that target receives.
                buff.append("<form name=\"form3\" method=\"post\" action=");
                buff.append("" + res.encodeURL("FireOperations.jsp"));
                buff.append(">");
                buff.append("\t\t");

                buff.append("<table border=0 cellpadding=0 cellspacing=0>");

                buff.append("\t\t\t\t");
                buff.append("<tr>");
                buff.append("\t\t\t\t\t");
                buff.append("<td colspan=2>");
                buff.append("\t\t\t\t\t\t");
                buff.append("<font color=\"black\" size =3>");
                buff.append("<b>");
                text = new String("Choose a configuration file to Load / Delete");
                buff.append(text);
                buff.append("</b>");
                buff.append("</font>");
                buff.append("\t\t\t\t\t");
                buff.append("</td>");
                buff.append("\t\t\t\t");
                buff.append("</tr>");

                buff.append("\t\t\t");
                buff.append("<tr>");
                buff.append("\t\t\t\t");
                buff.append("<td colspan=2>");
                buff.append("\t\t\t\t\t");
                buff.append("<br>");
                buff.append("\t\t\t\t\t");
                // Checkbox names are 1-based: entry i becomes param(i+1) with the file name as its
                // value, matching the 1..num scan in confirmOperation.
                for (int i = 0; i < list.size(); i++)
                {
                    String strName = null;
                    // The casts require each entry to be an ArrayList holding a String first; an
                    // empty entry makes get(0) throw.
                    ArrayList file = (ArrayList) list.get(i);
                    strName = (String) file.get(0);

                    buff.append("\t\t\t\t\t\t\t");
                    buff.append("<input type=\"checkbox\" NAME=param");
                    text = new String("" + (i + 1));
                    buff.append(text);
                    buff.append(" value=\"");
                    text = new String("" + strName);
                    buff.append(text);
                    buff.append("\">");

                    buff.append("" + strName);

                    buff.append("</input>");
                    buff.append("\t\t\t\t\t\t\t");
                    buff.append("<br>");
                    buff.append("\t\t\t\t\t ");
                }

                buff.append("\t\t\t\t\t\t\t\t\t");

                buff.append("</td>");

                buff.append("\t\t\t\t\t\t");
                // numFields is one more than the file count, e.g. 4 for three files, and the
                // script's num = numFields - 1 gives back 3.
                buff.append("<input type=\"hidden\" name=\"numFields\" value=");
                text = new String("" + (list.size() + 1));
                buff.append(text);
                buff.append(">");
                buff.append("</input>");

                buff.append("\t\t\t\t\t\t");
                // The directory travels as param(count+2), e.g. param5 for three files. No field
                // is named param(count+1), so the checkbox scan never reaches the directory field.
                buff.append("<input type=\"hidden\" name=\"param");
                text = new String("" + (list.size() + 1 + 1));
                buff.append(text);
                buff.append("\" value=\"");
                text = new String("" + MCCUtility.getConfigFileDir());
                buff.append(text);
                buff.append("\">");
                buff.append("</input>");

                buff.append("\t\t\t\t\t\t");
                buff.append("<INPUT TYPE=\"hidden\" NAME=\"random3\" VALUE=\"");
                text = new String("" + JavaRAID.getNextRandom());
                buff.append(text);
                buff.append("\" >");
                buff.append("</input>");

                buff.append("\t\t\t\t\t\t");
                // successPage carries the encoded name of this page, so the operation can come
                // back here.
                buff.append("<input type=hidden name=\"");
                text = new String("successPage");
                buff.append(text);
                buff.append("\" value=");
                text = new String("" + JavaRAID.encode(strBuffer.toString()));
                buff.append(text);
                buff.append(" >");
                buff.append("</input>");

                // deviceType and deviceOper are fixed values sent with every load or delete; of
                // the device fields, only deviceId depends on the current adapter.
                buff.append("\t\t\t\t\t\t");
                buff.append("<input type=hidden name=\"");
                text = new String("deviceType");
                buff.append(text);
                buff.append("\" value=");
                text = new String("1");
                buff.append(text);
                buff.append(" >");
                buff.append("</input>");

                buff.append("\t\t\t\t\t\t");
                buff.append("<input type=hidden name=\"");
                text = new String("deviceId");
                buff.append(text);
                buff.append("\" value=");
                buff.append("" + adp.getID());
                buff.append(" >");
                buff.append("</input>");

                buff.append("\t\t\t\t\t\t");
                buff.append("<input type=hidden name=\"");
                text = new String("deviceOper");
                buff.append(text);
                buff.append("\" value=");
                text = new String("23");
                buff.append(text);
                buff.append(" >");
                buff.append("</input>");

                buff.append("\t\t\t\t\t\t");

                // Rebuilt with the load-failure message. Unlike the upload link, this one is
                // encoded without passing through res.encodeURL.
                errorLink = "error.jsp?forward=config.jsp&msg=" + JavaRAID.encode("Load Configuration Failed");
                errorURL = JavaRAID.encode(errorLink);

                buff.append("\t\t\t\t\t\t");
                buff.append("<INPUT type=\"hidden\" name=\"");
                text = new String("errorPage");
                buff.append(text);
                buff.append("\" value=\"");
                text = new String("" + errorURL);
                buff.append(text);
                buff.append("\" >");
                buff.append("</input>");

                buff.append("\t\t\t");
                buff.append("</tr>");
                buff.append("\t\t\t\t\t\t\t");

                buff.append("<tr align=center colspan=2>");
                buff.append("\t\t\t\t\t");
                buff.append("<td >");

                buff.append("\t\t\t\t\t");
                buff.append("<br>");

                buff.append("\t\t\t\t\t\t");

                // Both submit buttons are named Submit and differ only by value, Load or Delete.
                // Each returns confirmOperation's answer, so a false result cancels the post.
                buff.append("<INPUT TYPE=\"Submit\" NAME=\"");
                text = new String("Submit");
                buff.append(text);
                buff.append("\" VALUE=\"");
                text = new String("Load");
                buff.append(text);
                buff.append("\" OnClick=\"");
                buff.append("return confirmOperation(form3,1)\">");
                buff.append("</input>");
                buff.append("\t\t\t\t\t\t");

                // chkAll is itself a checkbox, so the loop in checkAll also sets it, which is why
                // the Netware path flips it back afterwards.
                buff.append("<INPUT Name=\"chkAll\" Value=CheckAll Type=checkbox OnClick=\"checkAll(form3)\">");
                buff.append("<font color=blue>");
                buff.append(" ");
                buff.append("<b>");
                text = new String("Select All");
                buff.append(text);
                buff.append("</b>");
                buff.append("</font>");
                buff.append("</input>");
                buff.append("\t\t\t\t\t\t");

                buff.append("<input type=submit align=center name=Submit value=");
                text = new String("Delete");
                buff.append(text);
                buff.append(" OnClick=\"return confirmOperation(form3,2)\">");

                buff.append("</input>");

                buff.append("\t\t\t\t\t");
                buff.append("</td>");
                buff.append("\t\t\t\t");
                buff.append("</tr>");
                buff.append("");
                buff.append("\t\t\t");
                buff.append("</center>");
                buff.append("\t\t");
                buff.append("</table>");
                buff.append("\t\t");
                buff.append("</form>");

            }
            else
            {
                // Shown when getConfigFiles gives null or an empty list, in place of the
                // load/delete form.
                buff.append("<br>");
                buff.append("\t");
                buff.append("<font color=red size=4>");
                text = new String("No Configuration files currently available in the server.");
                buff.append(text);
                buff.append("</font>");

            }
            buff.append("</td>");
            buff.append("</tr>");
            buff.append("</table>");

        }
        else
        {
            // Directory-missing path: one message row spanning both columns, then the outer table
            // is closed.
            buff.append("</tr>");
            buff.append("<tr>");
            buff.append("\t");
            buff.append("<td colspan=2>");
            buff.append("\t\t");
            buff.append("<font color=red size=4>");
            text = new String("Configuration files destination directory does not exist.");
            buff.append(text);
            buff.append("</font>");
            buff.append("\t\t");

            buff.append("<br>");

            buff.append("\t\t");
            buff.append("<font color=red size=4>");
            text = new String("Please set it using Advanced -> Advanced Settings.");
            buff.append(text);
            buff.append("</font>");
            buff.append("\t");
            buff.append("</td>");
            buff.append("</tr>");

            buff.append("</table>");
        }

        // Both branches reach here, so the body and html tags are always closed.
        buff.append("</body>");
        buff.append("</html>");
    }

}
