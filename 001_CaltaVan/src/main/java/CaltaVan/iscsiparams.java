package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import DalneFen.Adapter;

import java.util.ArrayList;

import unnamed.JavaRAID;

/**
 * Produces one HTML page for the iSCSI settings by appending text to the caller's buffer and
 * returning nothing. The page has two forms, both posting to FireOperations.jsp: a grid of
 * checkboxes that assigns logical drives to initiators, and text fields for each initiator's name
 * and secret code plus a choice of master initiator.
 */
public class iscsiparams implements AMIServletInterface
{
    /**
     * Scratch slot for the fragment about to be appended. It is overwritten before each use, so no
     * value in it carries meaning from one step to the next.
     */
    private String chunk = null;
    /**
     * Set at the start of every AMIService call from the response. It is the route to the adapter
     * data and to the access check that decides whether submit buttons appear.
     */
    private JavaRAID javaraid;

    /**
     * Replaces the five characters that are special in HTML with entity references and copies
     * every other character unchanged, so names and secret codes can sit in element text or inside
     * double-quoted attribute values. Example: a<b"c becomes a&lt;b&quot;c. Each input character
     * is handled exactly once, so an existing &amp; becomes &amp;amp; rather than being left
     * alone. A null argument throws at s.length(); the callers prepend "" first, which turns null
     * into the text "null".
     */
    private static String escapeHtml( String s )
    {
        // Starts with capacity equal to the input length; the buffer grows on its own when
        // entities make the output longer.
        StringBuffer sb = new StringBuffer( s.length() );
        for( int i = 0; i < s.length(); i++ )
        {
            char c = s.charAt( i );
            switch( c )
            {
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                case '"': sb.append( "&quot;" ); break;
                case '\'': sb.append( "&#39;" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }
   
    /**
     * Writes the page top to bottom: head with scripts, then the LUN masking table, then a
     * bordered table holding the initiators form. Each section prints its own red message instead
     * of a form when the masking list or adapter is null. Only outBuffer and response are used;
     * request is not read.
     */
    public void AMIService( RALMEFENRequest request, RALMEFENResponse response , StringBuffer outBuffer )
    {
        // Must run before anything that reaches the adapter or the access check, because both go
        // through this field.
        javaraid = response.getJavaRAIDObject();
        outBuffer.append( "<html>" );
            outBuffer.append( "<head>" );
        
        outBuffer.append( "<TITLE>" );
            outBuffer.append( " iSCSI Parameters" ); 
        outBuffer.append( "</TITLE>" );
        
        /*
         *  Browser Detection for Netware 
         */
        outBuffer.append( "<script language=\"javascript\">" );
        //check the errors
                           
            outBuffer.append("window.onerror=myOnError;");
                            
            // Every script error on the page reloads the page, and returning true stops the
            // browser from reporting the error.
            outBuffer.append("function myOnError(msg, url, lno) {");
                outBuffer.append("\tlocation.href=location.href;");
                outBuffer.append("\treturn true;");
            outBuffer.append("}");
            
            outBuffer.append("/* Browser Detect Lite  v2.1.4 http://scripts.example/javascript/browser_detect/index.html modified by Alex Sample (alex@NOSPAMscripts.example - remove NOSPAM)*/");
            // Computes browser flags from the user agent and application name. Of these flags, the
            // page's own scripts read only isNetware, which checkAll uses.
            outBuffer.append("function BrowserDetectLite() {");
                outBuffer.append("    var ua = navigator.userAgent.toLowerCase();");
                outBuffer.append("\tvar applicationName =navigator.appName.toLowerCase();");
                // browser version
                outBuffer.append("\tvers = navigator.appVersion;");
                // Parses a float from the substring that starts one character before the last '.'
                // in appVersion. Example: for "5.0 (Windows)" the last '.' is at index 1, the
                // substring starts at index 0, and parseFloat yields 5.
                outBuffer.append("\tvers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));");
                outBuffer.append("\tbrowser=navigator.appName + \" \" + vers;");
                outBuffer.append("\t");
                outBuffer.append("\tthis.vers =  vers;");
                outBuffer.append("\t");
                outBuffer.append("\t/* browser name*/");
                outBuffer.append("\tthis.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );");
                outBuffer.append("\tthis.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );");
                outBuffer.append("\t/*this.isOpera     = (ua.indexOf('opera') != -1);");
                outBuffer.append("\tthis.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/");
                // isNetware is true when "netware" appears in either the user agent or the
                // application name, both lower-cased first.
                outBuffer.append("\tthis.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));");
                outBuffer.append("\t/*Operating System*/");
                outBuffer.append("this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);");
             outBuffer.append( "}");
            // Created once as a page global when the script runs, so checkAll can test
            // browser.isNetware later without building it again.
            outBuffer.append( "var browser = new BrowserDetectLite();");
        outBuffer.append( "</script>" ); 
        /*
         *  End Browser Detection for Netware 
         */
        outBuffer.append( "<SCRIPT language=\"Javascript\">" );
            // Returns true unconditionally.
            outBuffer.append("function checkValue(){");
                outBuffer.append("\treturn true;");
           outBuffer.append( "}");
                    
            // Wired to the onSubmit of InitForm further down. A false result from confirm cancels
            // the post. The doubled backslash in the Java literal puts \n into the script string,
            // so the dialog shows a line break.
            outBuffer.append("function displayWarning(){");
                outBuffer.append("\tif(confirm(\"");
                    // The message is placed inside a double-quoted script string, so it must not
                    // contain an unescaped double quote.
                    chunk = new String( "Are you sure to update the Initiator names/Secret Code ? \\nPlease note, Target may become inaccessible by incorrect settings of Initiator names/Secret Code." );
                    outBuffer.append( chunk );
                outBuffer.append( "\"))");
                outBuffer.append( "\t\treturn true;"); 
                outBuffer.append( "\telse");
                   outBuffer.append( "\t\treturn false;");
               outBuffer.append( "}");
                    
            // Copies the state of the chkAll box to every checkbox in the given form. chkAll is
            // itself a checkbox in that form, so the loop also writes to it. On browsers flagged
            // isNetware each write is the negation of chkAll, so reaching chkAll flips it and
            // changes what the later boxes copy. The final statement then flips chkAll once more.
            outBuffer.append("function checkAll(aform)");
            outBuffer.append( "{");
               outBuffer.append( "\tvar num = document.LunMaskForm.numFields.value;");
               outBuffer.append( "\tvar str ;");
               outBuffer.append( "\tvar selected=0;");
           // The loop header is split over two appends. Together they give "for(var
           // i=0;i<aform.elements.length;i++)".
           outBuffer.append( "\tfor(var i=0;i");
                outBuffer.append( "<aform.elements.length;i++)");
                outBuffer.append( " {");
                    outBuffer.append( "\t\tif(aform.elements[i].type==\"checkbox\")");
                   outBuffer.append( " {");
                        outBuffer.append("\t\t\tif (browser && browser.isNetware){");
                            outBuffer.append("\t\t\t\taform.elements[i].checked = !(aform.chkAll.checked);");
                         outBuffer.append("\t\t\t}");
                        outBuffer.append("\t\t\telse");
                outBuffer.append("\t\t\t{");
                            outBuffer.append("\t\t\t\taform.elements[i].checked = aform.chkAll.checked;");
                          outBuffer.append("\t\t\t}");
                   outBuffer.append("\t\t}");
                outBuffer.append("\t}");
                
               outBuffer.append( "\tif (browser && browser.isNetware)");
               outBuffer.append( "\t{");
                        outBuffer.append("\t\taform.chkAll.checked=!(aform.chkAll.checked);");
                      outBuffer.append( "\t}");
           outBuffer.append( "}");
            
        outBuffer.append( "</SCRIPT>" );
            outBuffer.append("</head>");
        // The background colour is looked up in a table indexed by JavaRAID.getOEM_ID(). An ID
        // outside the table's bounds throws ArrayIndexOutOfBoundsException while the page is being
        // built.
        outBuffer.append( "<body bgcolor=" );
            chunk = new String( ""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] );
            outBuffer.append( chunk );
        outBuffer.append( ">" );    
        // arrLunInfo holds one ArrayList per initiator, read by position: 0 is the name (String),
        // 1 the secret code (String), 3 the drive bitmask (Long), 4 the flags (Integer) and 5 the
        // master marker (Integer).
        Adapter adp = javaraid.getHTMLAdapter().getAdapter();
        ArrayList arrLunInfo = adp.getLunMaskingInfo();
        
        outBuffer.append( "<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\" valign=top>" );
        outBuffer.append("\t");
      	outBuffer.append( "<tr>" );
            outBuffer.append( "\t\t<td colspan=" );
                // Each table column span is the maximum drive count plus one: one column for names
                // and one per drive slot. Example: a maximum of 8 gives colspan=9.
                chunk = new String(  ""+(adp.adpCapability.getMaxLogicalDrive() + 1) );
                outBuffer.append( chunk );
            outBuffer.append( " bgcolor=\"#28628E\" align=center>" );
                outBuffer.append( "\t\t\t<font color=\"white\" size=4>" );
                outBuffer.append( "<b>" );
                outBuffer.append( " " );
                outBuffer.append( "<I>" );
                    chunk = new String( "Lun Masking Info" );
                    outBuffer.append( chunk );
                outBuffer.append( " " );
                outBuffer.append( "</b>" );
                outBuffer.append( " " );
                outBuffer.append( "<I>" );
            outBuffer.append( "</font>" );
            outBuffer.append( "\t\t</td>" );
        outBuffer.append( "\t</tr>" );
          
        // Both the drive grid and the form are emitted only when the masking list and the adapter
        // are present. Otherwise the else branch shows a single message row.
        if((arrLunInfo!=null)&&(adp!=null))
        {  
            // Drive slots below nLD get blue headers, meaning the drive exists. Slots from nLD up
            // to the maximum get magenta headers. Example: nLD 3 with a maximum of 8 colours
            // columns 0 to 2 blue and 3 to 7 magenta.
            int nLD = adp.getLogicalDriveCount();
            // One entry per drive column, starting at 0. A column is set to 1 as soon as any
            // defined initiator has that drive's bit set. The footer row reads these entries to
            // choose red or green.
            int arrColorCode[] = new int[adp.adpCapability.getMaxLogicalDrive()]; 
            
            outBuffer.append("             ");
            // The form action goes through response.encodeURL, which fills in whatever session
            // information that method adds to the URL.
            outBuffer.append( "<form name=\"LunMaskForm\" action=" );
                chunk = new String( "" + response.encodeURL( "FireOperations.jsp" )  );
                outBuffer.append( chunk );
            outBuffer.append( " method=\"post\">" );
            outBuffer.append( "\t\t\t<tr>" );
                outBuffer.append( "\t\t\t\t<th>" );
                outBuffer.append( "\t\t\t\t&nbsp;Name" );
                outBuffer.append( "\t\t\t\t</th>" );
                outBuffer.append( "\t\t\t\t" );
                // Emits one header cell per possible drive slot, not per existing drive, so every
                // row below has the same number of columns.
                for( int nID = 0; nID < adp.adpCapability.getMaxLogicalDrive(); nID++ )
                {
                    outBuffer.append( "\t\t\t\t\t" );
                    if( nID < nLD )
                    {
                        outBuffer.append( "\t\t\t\t\t\t" );
                            outBuffer.append( "<th bgcolor=#0000FF>" );
                                outBuffer.append( "\t\t\t\t\t\t\t" );
                                    outBuffer.append( "<font color=white>" );
                                    chunk = new String( "" + nID );
                                    outBuffer.append( chunk );
                                outBuffer.append( "</font>" );
                                outBuffer.append( "\t\t\t\t\t\t" );
                            outBuffer.append( "</th>" );
                        outBuffer.append( "\t\t\t\t\t" );
                    }
                    else
                    {
                        outBuffer.append( "\t\t\t\t\t\t" );
                            outBuffer.append( "<th bgcolor=#FF00FF>" );
                                outBuffer.append( "\t\t\t\t\t\t\t" );
                                    chunk = new String( "" + nID );
                                    outBuffer.append( chunk );
                                outBuffer.append( "\t\t\t\t\t\t" );
                            outBuffer.append( "</th>" );
                        outBuffer.append( "\t\t\t\t\t" );
                    }
                    outBuffer.append( "\t\t\t\t" );
                }
            outBuffer.append( "\t\t\t</tr>" );
            outBuffer.append( "\t\t\t " );
            
            
            // Checkboxes are named param1, param2, ... in row-major order, and undefined rows
            // consume numbers too. Example: with 8 drive columns and only initiators 0 and 2
            // defined, initiator 0 gets param1..param8, initiator 2 gets param17..param24, and
            // numFields is 32.
            int nTot = 1;
            int flag = 0;
            // Exactly four initiator rows are read, so arrLunInfo must hold at least four entries;
            // get(n) on a shorter list throws IndexOutOfBoundsException. The casts on the next
            // lines throw ClassCastException if an entry's element types differ from those listed
            // above.
            for(int n=0;n<4;n++)
            {
            	flag = 0;
            	String strName = "N/A";
            	ArrayList arrtemp = (ArrayList) arrLunInfo.get(n);
            	flag = ((Integer)arrtemp.get(4)).intValue();
                strName = (String) arrtemp.get(0);
                
                // Bit 0 of entry 4 decides between a row of checkboxes and a single "Not Defined"
                // cell. Undefined rows emit no param fields but skip their numbers.
                if( (flag&0x1) == 0x1 )
                {
                	
                	// Bit k of lunValue set means drive k is assigned to this initiator, and its
                	// checkbox is rendered checked. Example: a value of 5 (binary 101) checks
                	// columns 0 and 2 and leaves the rest unchecked.
                	long lunValue = ((Long) arrtemp.get(3)).longValue();
                	
                    strName = (String) arrtemp.get(0);
                
                    outBuffer.append( "\t\t\t\t" );
                        outBuffer.append( "<tr>" );
                        outBuffer.append( "\t\t\t\t\t" );
                        // nCount walks the drive columns. The name cell is emitted just before
                        // column 0, so each row has the maximum plus one cells, matching the
                        // header.
                        int nCount = 0;
                        while( nCount < adp.adpCapability.getMaxLogicalDrive() )
                        {
                            outBuffer.append( "\t\t\t\t\t\t" );
                            if( nCount == 0 )
                            {
                                outBuffer.append( "\t\t\t\t\t\t\t" );
                                outBuffer.append( "<td>" );
                                    outBuffer.append( "&nbsp;" );
                                    // The name is escaped because it comes from adapter data and
                                    // is placed directly in cell text.
                                    chunk = escapeHtml( "" + strName );
                                    outBuffer.append( chunk );
                                outBuffer.append( "</td>" );
                                outBuffer.append( "\t\t\t\t\t\t" );
                            }
                            outBuffer.append( "\t\t\t\t\t\t" );
                            outBuffer.append( "<td>" );
                                outBuffer.append( "\t\t\t\t\t\t" );
                                        // Shifts the mask right by the column index and tests the
                                        // lowest bit. This is the only place the grid's checked
                                        // state comes from.
                                        if(((lunValue>>(nCount))&1)!=0)
                                    {
                                        // Records that at least one defined initiator has this
                                        // drive, for the red footer cell.
                                        arrColorCode[nCount] = 1;
                                        outBuffer.append( "\t\t\t\t\t\t\t " );
                                        // The box's name and value both carry the running slot
                                        // number. Browsers submit only checked boxes, so the
                                        // receiving page sees just the paramN fields whose drives
                                        // stay assigned.
                                        outBuffer.append( "<input type=checkbox name=param" );
                                            chunk = new String( ""+ nTot );
                                            outBuffer.append( chunk );
                                        outBuffer.append( " value=" );
                                            chunk = new String( ""+nTot );
                                            outBuffer.append( chunk );
                                        outBuffer.append( " checked>" );
                                        outBuffer.append( "</input>" );
                                        outBuffer.append( "\t\t\t\t\t\t" );
                                    }
                                    else
                                    {
                                        outBuffer.append( "\t\t\t\t\t\t\t" );
                                        outBuffer.append( "<input type=checkbox name=param" );
                                            chunk = new String( ""+nTot );
                                            outBuffer.append( chunk );
                                        outBuffer.append( " value=" );
                                            chunk = new String( ""+nTot );
                                            outBuffer.append( chunk );
                                        outBuffer.append( ">" );
                                        outBuffer.append( "</input>" );
                                        outBuffer.append( "\t\t\t\t\t\t" );
                                    }
                                    outBuffer.append( "\t\t\t\t\t\t" );
                                outBuffer.append( "</td>" );
                            outBuffer.append( "\t\t\t\t\t" );
                            // Both counters advance on every cell. nCount restarts for each row,
                            // while nTot keeps counting across rows so the numbers stay unique
                            // within the form.
                            nCount++;
                            nTot++;
                        }
                        outBuffer.append( "\t\t\t\t" );
                    outBuffer.append( "</tr>" );            
                    outBuffer.append( "\t\t\t" );
                }
                else
                {
                    outBuffer.append( "\t\t\t\t" );
                    outBuffer.append( "<tr>" );
                    outBuffer.append( "<td colspan=" );
                        chunk = new String(  ""+(adp.adpCapability.getMaxLogicalDrive() + 1) );
                        outBuffer.append( chunk );
                    outBuffer.append( " align=center>" );
                    outBuffer.append( "<b>" );
                        chunk = new String( "Not Defined" );
                        outBuffer.append( chunk );
                    outBuffer.append( "</b>" );
                    outBuffer.append( "</td>");
                    outBuffer.append( "</tr>" );
                    outBuffer.append( "\t\t\t " );
                    // An undefined row still uses up a full row of numbers. Initiator n therefore
                    // always owns slots n*max+1 through (n+1)*max, whichever rows are defined.
                    nTot += adp.adpCapability.getMaxLogicalDrive();
                }
            }
            
            // Footer row with a blank cell under the Name column, then one cell per drive slot:
            // red where arrColorCode is 1, green otherwise. The legend further down labels red as
            // Reserved and green as Unreserved.
            outBuffer.append( "\t\t<tr>" );
                outBuffer.append( "\t\t\t<td>" );
                outBuffer.append("&nbsp;");
                outBuffer.append( "</td>" );
                outBuffer.append( "\t\t\t" );
                int nCount = 0;    
                while( nCount < adp.adpCapability.getMaxLogicalDrive() )
                {    
                    if(arrColorCode[nCount]==1)
                    {
                        outBuffer.append( "\t\t\t\t" );
                            outBuffer.append( "<td bgcolor=red>" );
                            outBuffer.append( "&nbsp;" );
                        outBuffer.append( "</td>" );
                        outBuffer.append( "\t\t\t" );
                    }
                    else
                    {
                        outBuffer.append( "\t\t\t\t" );
                            outBuffer.append( "<td bgcolor=green>" );
                            outBuffer.append( "&nbsp;" );
                        outBuffer.append( "</td>" );
                        outBuffer.append( "\t\t\t" );
                    }
                    nCount++;
                }    
            outBuffer.append( "\t\t</tr>" );
            
            outBuffer.append( "\t\t<tr>" );
            outBuffer.append( "\t\t" );
            
            // Both result pages go to error.jsp with a forward parameter naming this page and a
            // msg parameter with text to show.
            StringBuffer strBuffer = new StringBuffer( "iscsiparams.jsp" );
            
            outBuffer.append( "\t\t" );
                String successURL = "error.jsp"+"?"+"forward"+"="+strBuffer.toString();
                
                // The doubled backslash leaves a literal backslash-n in the message, not a newline
                // character.
                String msg = "Set Lun Masking Information Success." + "\\n" +"You must restart the Target for the new settings to take effect.";    
                
                // The message is passed through JavaRAID.encode before it is joined into the
                // query. The whole URL is then passed through response.encodeURL and
                // JavaRAID.encode again before it becomes a hidden field value.
                successURL +="&"+ "msg"+"="+ JavaRAID.encode(msg); 
            	successURL = response.encodeURL( successURL );
                       
            	successURL = JavaRAID.encode( successURL );
                outBuffer.append( "\t\t" );
                // The receiving page reads successPage and errorPage to decide where to go after
                // the operation.
                outBuffer.append( "<input type=hidden name=\"" );
                    chunk = new String( "successPage" );                    
                    outBuffer.append( chunk );
                outBuffer.append( "\" value=" );
                    chunk = new String( "" + successURL );
                    outBuffer.append( chunk );
                outBuffer.append( " >" );
                outBuffer.append( "</input>" );
                
                outBuffer.append( "\t\t" );
                
                String errorURL = "error.jsp"+"?"+"forward"+"="+strBuffer.toString();
                msg = "Set Lun Masking Information Failed.";
                errorURL +="&"+"msg"+"="+JavaRAID.encode(msg);
                errorURL = response.encodeURL(errorURL);
                errorURL = JavaRAID.encode( errorURL );
                outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td colspan=" );
                    chunk = new String(  ""+(adp.adpCapability.getMaxLogicalDrive() + 1) );
                    outBuffer.append( chunk );
                outBuffer.append( " align=center>" );            
                outBuffer.append( "\t\t\t" );
                outBuffer.append( "<input type=\"hidden\" name=\"numFields\" value=" );
                    // nTot starts at 1 and moves past every row's numbers, so nTot-1 is the
                    // number of param slots.
                    chunk = new String( ""+(nTot-1) );
                    outBuffer.append( chunk );
                outBuffer.append( ">" );
                outBuffer.append( "</input>" );
                
                outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<input type=hidden name=\"" );
                    chunk = new String( "errorPage" );                    
                    outBuffer.append( chunk );
                outBuffer.append( "\" value=\"" );
                    chunk = new String( "" + errorURL );
                    outBuffer.append( chunk );
                outBuffer.append( "\" >" );
                outBuffer.append( "</input>" );
                
                // deviceType, deviceId and deviceOper are sent with every submit. The first and
                // last are fixed literals, and the middle one is the adapter's ID. The initiators
                // form later sends the same three fields with the same fixed values.
                outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<input type=hidden name=\"" );
                    chunk = new String( "deviceType" );                    
                    outBuffer.append( chunk );
                outBuffer.append( "\" value=" );
                    chunk = new String( "1" );
                    outBuffer.append( chunk );
                outBuffer.append( " >" );
                outBuffer.append( "</input>" );
                outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<input type=hidden name=\"" );
                    chunk = new String( "deviceId" );                    
                    outBuffer.append( chunk );
                outBuffer.append( "\" value=" );
                    chunk = new String( ""+adp.getID() );
                    outBuffer.append( chunk );
                outBuffer.append( " >" );
                outBuffer.append( "</input>" );
                outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<input type=hidden name=\"" );
                    chunk = new String( "deviceOper" );                    
                    outBuffer.append( chunk );
                outBuffer.append( "\" value=" );
                    chunk = new String( "28" );
                    outBuffer.append( chunk );
                outBuffer.append( " >" );
                outBuffer.append( "</input>" );
                outBuffer.append( "\t\t\t\t" );
                // Each render asks JavaRAID.getNextRandom for a new value, so two renders of this
                // page carry different RANDOM fields.
                outBuffer.append( "<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=" );
                    chunk = new String( ""+JavaRAID.getNextRandom() );
                    outBuffer.append( chunk );
                outBuffer.append( ">" );
                outBuffer.append( "\t\t\t\t" );
            // The Select All box and the Apply and Reset buttons are written only when
            // getDalneFen().isAllAccess() is true. Without them the form has no submit control and
            // the grid can only be viewed.
            if( javaraid.getDalneFen().isAllAccess() )
            {
                        
                outBuffer.append( "\t\t\t\t\t" );
                    // chkAll sits inside LunMaskForm, so the handler passes that form and checkAll
                    // reaches the box as aform.chkAll.
                    outBuffer.append( "<INPUT Name=\"chkAll\" Value=CheckAll Type=checkbox OnClick=\"checkAll(document.LunMaskForm)\">" );
                        outBuffer.append( "<font color=blue>" );
                            outBuffer.append( "Select All" );
                        outBuffer.append( "</font>" );
                    outBuffer.append( "</input>" );
                    outBuffer.append( "\t\t\t\t\t" );
                    outBuffer.append( "<input type=submit name=Submit value=" );
                    	chunk = new String( "Apply" );
                    	outBuffer.append( chunk );
                    outBuffer.append( ">" );
                    outBuffer.append( "</input>" );
                    outBuffer.append( "&nbsp;&nbsp;\t\t\t\t\t" );
                    outBuffer.append( "<input type=reset name=Reset value=Reset>" );
                    outBuffer.append( "</input>" );
                outBuffer.append( "\t\t\t\t" );
            }
                outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
            outBuffer.append( "\t\t" );
            outBuffer.append( "</tr>" );
            outBuffer.append( "\t\t\t " );
            outBuffer.append( "</form>" );
            
            // Legend row: blue and magenta explain the header colours, and red and green explain
            // the footer colours.
            outBuffer.append("<tr>");
                outBuffer.append("\t");
        	outBuffer.append("<td colspan=");
            chunk = new String(  ""+(adp.adpCapability.getMaxLogicalDrive() + 1) );
        	outBuffer.append(chunk);
          	outBuffer.append("  >");
          	outBuffer.append("\t\t&nbsp;");
       	   	outBuffer.append("<font color=#0000FF>");
            outBuffer.append("&#9824;&nbsp;");
           	  chunk = new String( "Logical Drive Exists" );
           	  outBuffer.append(chunk);
           	outBuffer.append("</font>");
            outBuffer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            outBuffer.append("<font color=#FF00FF>");
            outBuffer.append("&#9824;&nbsp;");
            chunk = new String( "Logical Drive Does Not Exist" );
            outBuffer.append(chunk);
            outBuffer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            outBuffer.append("</font>");

        	outBuffer.append("\t\t");
        	outBuffer.append("<font color=red>");
            outBuffer.append("&#9824;&nbsp;");
           	  chunk = new String( "Reserved" );
           	  outBuffer.append(chunk);
           	outBuffer.append("</font>");
            outBuffer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            outBuffer.append("<font color=green>");
            outBuffer.append("&#9824;&nbsp;");
            chunk = new String( "Unreserved" );
            outBuffer.append(chunk);
            outBuffer.append("</font>");
            outBuffer.append("\t");
        outBuffer.append("</td>");
         outBuffer.append("</tr>");
             outBuffer.append("\t");
        }    
        else
        {
            outBuffer.append("<tr>");
            outBuffer.append("\t");
            // The fallback message uses a fixed span of 4 columns and does not read the adapter's
            // drive count.
            outBuffer.append("<td colspan=4>");
            outBuffer.append("\t\t");
                outBuffer.append("<font color=red size=4>");
                    outBuffer.append("<br>");
                    outBuffer.append("<br>");
                    outBuffer.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                        chunk = new String( "No Lun Masking information found." );
                        outBuffer.append( chunk );
                outBuffer.append("</font>");
                outBuffer.append("\t\t");
                outBuffer.append("<br>");
                outBuffer.append("<br>");
            outBuffer.append("\t");
            outBuffer.append("</td>");
            outBuffer.append("</tr>");
            outBuffer.append("\t");
        }    
        // Closes the masking table. A second, bordered table follows, with one cell that holds the
        // borderless initiators table.
        outBuffer.append( "</table>" );
             
            outBuffer.append( "<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\" valign=top>" );
            outBuffer.append("<tr>");
                outBuffer.append("<td>");
                    outBuffer.append("   ");
        
        outBuffer.append( "<table border=\"0\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\" valign=top>" );
        outBuffer.append("\t");
        	outBuffer.append( "<tr>" );
            outBuffer.append( "\t\t<td colspan=" );
                // The title span uses the same maximum-plus-one formula as the first section's
                // title.
                chunk = new String(  ""+(adp.adpCapability.getMaxLogicalDrive() + 1) );
                outBuffer.append( chunk );
            outBuffer.append( " bgcolor=\"#28628E\" align=center>" );
                outBuffer.append( "\t\t\t<font color=\"white\" size=4>" );
                outBuffer.append( "<b>" );
                outBuffer.append( " " );
                outBuffer.append( "<I>" );
                    chunk = new String( "Initiators Information" );
                    outBuffer.append( chunk );
                outBuffer.append( " " );
                outBuffer.append( "</b>" );
                outBuffer.append( " " );
                outBuffer.append( "<I>" );
            outBuffer.append( "</font>" );
            outBuffer.append( "\t\t</td>" );
        outBuffer.append( "\t</tr>" );
          
        // Same guard as the masking section. With either value null, only the "No Initiator
        // information found." rows are shown.
        if((arrLunInfo!=null)&&(adp!=null))
        {  
            outBuffer.append( "\t\t\t" );
            outBuffer.append( "<form name=\"InitForm\" action=" );
                chunk = new String( "" + response.encodeURL( "FireOperations.jsp" ) );
                outBuffer.append( chunk );
            // onSubmit returns the result of displayWarning(), so cancelling the confirm dialog
            // stops the post.
            outBuffer.append( " method=\"post\" onSubmit=\"return displayWarning()\">" );
            outBuffer.append( "\t\t\t" );
            // Sized to the full list length. Only the first four indices can be filled by the loop
            // below.
            String[] arrInitiatorNames = new String[arrLunInfo.size()] ;
            // Stays -1 when no entry has a master marker of 1, which makes the warning cell
            // appear. If several entries have the marker, the last one wins.
            int nMasterIndex = -1;
            
            
            
            // Slots here are numbered separately from the masking form. Initiator n's name is
            // param(2n+1) and its secret code is param(2n+2), so four initiators use param1 to
            // param8, the master select becomes param9, and numFields is 9.
            int nTot = 1;
            // Always emits four blocks of name and secret fields. When the list is shorter, the
            // extra blocks keep empty defaults, and their arrInitiatorNames entries are never
            // filled.
            for(int nNoOfInitiators=0;nNoOfInitiators<4;nNoOfInitiators++)
            {
            	String strName = "";
            	String strSecretCode = "";
            	int flag = 0;
                // Only indices that exist in the list are read. The others keep the empty name,
                // empty secret code and zero flag set just above.
                if(nNoOfInitiators<arrLunInfo.size())
                {
                    ArrayList arrtemp = (ArrayList) arrLunInfo.get(nNoOfInitiators);
                    // lunValue and flag are read here, but this form's fields use only the name,
                    // the secret code and the master marker.
                    long lunValue = ((Long) arrtemp.get(3)).longValue();
                    strName = (String) arrtemp.get(0);
                    flag = ((Integer)arrtemp.get(4)).intValue();
                    strSecretCode = (String)arrtemp.get(1);
                    arrInitiatorNames[nNoOfInitiators] = strName;
                    // entry 5 marks the master initiator
                    if(((Integer)arrtemp.get(5)).intValue() == 1) {
                    	nMasterIndex = nNoOfInitiators;
                    }
                }
                
                outBuffer.append( "\t\t\t\t" );
                    outBuffer.append( "<tr colspan=5>" );
                    outBuffer.append( "\t\t\t\t\t" );
                        outBuffer.append( "<td>" );
                        outBuffer.append( "\t\t\t\t\t" );
                        outBuffer.append( "<font color=blue>" );
                        outBuffer.append( "<B>" );
                            chunk = new String( "Initiator # " );
                            outBuffer.append( chunk );
                            chunk = new String( ""+nNoOfInitiators );
                            outBuffer.append( chunk );
                        outBuffer.append( "</B>" );
                        outBuffer.append( "</font>" );
                        outBuffer.append( "\t\t\t\t\t" );
                        outBuffer.append( "</td>" );
                    outBuffer.append( "\t\t\t\t" );
                    outBuffer.append( "</tr>" );
                    
                outBuffer.append( "\t\t\t\t" );
                    outBuffer.append( "<tr>" );
                    outBuffer.append( "\t\t\t\t\t" );
                    outBuffer.append( "<td>" );
                    outBuffer.append( "&nbsp;" );
                        chunk = new String( "Name");
                        outBuffer.append( chunk );
                    outBuffer.append( "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                    outBuffer.append( "\t\t\t\t\t\t\t&nbsp;&nbsp;&nbsp;&nbsp;" );
                    outBuffer.append( "<input type =text size=40 name=param" );
                        // Post-increment: the field gets the current number and nTot moves on, so
                        // the secret field on the same row gets the next number.
                        chunk = new String( ""+(nTot++) );
                        outBuffer.append( chunk );
                    outBuffer.append( " value=\"" );
                        chunk = escapeHtml( ""+ strName );
                        outBuffer.append( chunk );
                    outBuffer.append( "\"" );
                    outBuffer.append( ">");                     
                    outBuffer.append( "</input>" );
                    outBuffer.append( "</td>" );
                    outBuffer.append( "\t\t\t\t\t" );
                    outBuffer.append( "<td>" );
                    outBuffer.append( "&nbsp;");
                        chunk = new String( "Secret Code");
                        outBuffer.append( chunk );
                    outBuffer.append( "&nbsp;&nbsp;&nbsp;&nbsp;");
                    outBuffer.append( "<input type =text size=20 name=param" );
                        chunk = new String( ""+(nTot++) );
                        outBuffer.append( chunk );
                    outBuffer.append( " value=\"" );
                        // The secret code is escaped like the name so a quote in it cannot end the
                        // value attribute.
                        chunk = escapeHtml( ""+strSecretCode );
                        outBuffer.append( chunk );
                    outBuffer.append( "\"" );
                    outBuffer.append( ">");         
                    outBuffer.append( "</input>" );
                    outBuffer.append( "</td>" );
                outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "</tr>" );
                    
                outBuffer.append( "\t\t\t" );
            }
            
            outBuffer.append( "\t\t\t" );
            outBuffer.append( "<tr>" );
            outBuffer.append( "\t\t\t\t" );
            outBuffer.append( "<td>" );                     
            outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<br>" );
                outBuffer.append( "\t\t\t\t\t" );
                outBuffer.append( "<font color=blue>" );
                outBuffer.append( "<B>" );
                    chunk = new String( "Master Initiator Name" );
                    outBuffer.append( chunk );
                outBuffer.append( "</B>" );
                outBuffer.append( "</font>" );
                outBuffer.append( "&nbsp;&nbsp;" );		                
                outBuffer.append( "\t\t\t\t\t\t" );
                // The select takes the slot number that follows the last secret field, which is
                // param9 when all four blocks are emitted.
                outBuffer.append( "<select name=param" );
                    chunk = new String( ""+(nTot++) );
                    outBuffer.append( chunk );
                outBuffer.append( ">" );	                
                outBuffer.append( "\t\t\t\t\t\t" );
            // Options are written only for initiators with a non-empty name. Each option's value
            // is the initiator's list index, not its name, so the receiving page gets an index. If
            // every name is empty, the select has no options.
            for(int nInit=0;nInit<arrLunInfo.size();nInit++)
            {
                    	if(arrInitiatorNames[nInit].length()!=0)
                        {
                    		outBuffer.append( "\t\t\t\t\t\t\t" );
                                outBuffer.append( "<option value=" );
                                chunk = new String( ""+nInit );
                                outBuffer.append( chunk );                                                
                                outBuffer.append( " " );
                                // Only the entry at nMasterIndex gets the selected attribute. With
                                // -1 nothing is preselected and the browser shows the first
                                // option.
                                chunk = new String(((nMasterIndex==nInit)?"selected" : ""));
                                outBuffer.append( chunk );
                                			outBuffer.append( ">" );
                            chunk = escapeHtml( ""+arrInitiatorNames[nInit] );
                            outBuffer.append( chunk );
                            outBuffer.append( "</option>" );
                        	outBuffer.append( "\t\t\t\t\t\t" );
                        }
           	}
            	outBuffer.append( "\t\t\t\t\t" );
        	outBuffer.append( "</select>" );
            outBuffer.append( "\t\t\t\t" );
        	outBuffer.append( "</td>" );
            outBuffer.append( "\t\t\t\t\t" );
        	// Adds a red warning cell beside the select when the list has no entry with the master
        	// marker.
        	if(nMasterIndex ==-1)
            {
            	outBuffer.append( "\t\t\t\t" );
            	outBuffer.append( "<td>" );                     
            	outBuffer.append( "\t\t\t\t" );
                	outBuffer.append( "<br>" );
                	outBuffer.append( "\t\t\t\t\t" );
                	outBuffer.append( "<font color=red>" );
                    	chunk = new String( "Master initiator name not defined." );
                    	outBuffer.append( chunk );
                	outBuffer.append( "</font>" );
            	outBuffer.append( "\t\t\t\t" );
        		outBuffer.append( "</td>" );                        
        		outBuffer.append( "\t\t\t\t\t" );
    		}
            outBuffer.append( "\t\t" );
            outBuffer.append( "</tr>" );
                         
            outBuffer.append( "\t\t" );
            outBuffer.append( "<tr>" );
            outBuffer.append( "\t\t\t" );            
            // Result URLs are built exactly as in the masking section, with initiator-specific
            // success and failure messages.
            StringBuffer strBuffer = new StringBuffer( "iscsiparams.jsp" );
            outBuffer.append( "\t\t" );
                String successURL = "error.jsp"+"?"+"forward"+"="+strBuffer.toString();                
                String msg = "Set Initiators Information Success" +"." + "\\n" +"You must restart the Target for the new settings to take effect.";
                successURL +="&"+ "msg"+"="+ JavaRAID.encode(msg);
            	successURL = response.encodeURL( successURL );             	
            	successURL = JavaRAID.encode( successURL );
                outBuffer.append( "\t\t" );
                outBuffer.append( "<input type=hidden name=\"" );
                    chunk = new String( "successPage" );                    
                    outBuffer.append( chunk );
                outBuffer.append( "\" value=" );
                    chunk = new String( "" + successURL );
                    outBuffer.append( chunk );
                outBuffer.append( " >" );
                outBuffer.append( "</input>" );
                
                outBuffer.append( "\t\t" );
                String errorURL = "error.jsp"+"?"+"forward"+"="+strBuffer.toString();                
                msg = "Set Initiators Information Failed.";
                errorURL +="&"+ "msg"+"="+JavaRAID.encode(msg);
            	errorURL = response.encodeURL( errorURL );        
            	errorURL = JavaRAID.encode( errorURL );
                outBuffer.append( "\t\t\t" );
                outBuffer.append( "<td colspan=" );
                    chunk = new String(  ""+(adp.adpCapability.getMaxLogicalDrive() + 1) );
                    outBuffer.append( chunk );
                outBuffer.append( " align=center>" );           
                outBuffer.append( "\t\t\t\t" );
                // nTot started at 1 and ends one past the select's number, so this is 9 when all
                // four initiator blocks are present.
                outBuffer.append( "<input type=\"hidden\" name=\"numFields\" value=" );
                    chunk = new String( ""+(nTot-1) );
                    outBuffer.append( chunk );
                outBuffer.append( ">" );
                outBuffer.append( "</input>" );
                
                outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<input type=hidden name=\"" );
                    chunk = new String( "errorPage" );                    
                    outBuffer.append( chunk );
                outBuffer.append( "\" value=\"" );
                    chunk = new String( "" + errorURL );
                    outBuffer.append( chunk );
                outBuffer.append( "\" >" );
                outBuffer.append( "</input>" );
                
                outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<input type=hidden name=\"" );
                    chunk = new String( "deviceType" );                    
                    outBuffer.append( chunk );
                outBuffer.append( "\" value=" );
                    chunk = new String( "1" );
                    outBuffer.append( chunk );
                outBuffer.append( " >" );
                outBuffer.append( "</input>" );
                outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<input type=hidden name=\"" );
                    chunk = new String( "deviceId" );                    
                    outBuffer.append( chunk );
                outBuffer.append( "\" value=" );
                    chunk = new String( ""+adp.getID() );
                    outBuffer.append( chunk );
                outBuffer.append( " >" );
                outBuffer.append( "</input>" );
                outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<input type=hidden name=\"" );
                    chunk = new String( "deviceOper" );                    
                    outBuffer.append( chunk );
                outBuffer.append( "\" value=" );
                    chunk = new String( "28" );                    
                    outBuffer.append( chunk );
                outBuffer.append( " >" );
                outBuffer.append( "</input>" );
                outBuffer.append( "\t\t\t\t" );
                outBuffer.append( "<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=" );
                    chunk = new String( ""+JavaRAID.getNextRandom() );
                    outBuffer.append( chunk );
                outBuffer.append( ">" );
                outBuffer.append( "\t\t\t\t" );
            // The Update button is written only with full access, so without it this form can only
            // be viewed.
            if( javaraid.getDalneFen().isAllAccess() )
            {
               	outBuffer.append( "\t\t\t\t\t" );
                    outBuffer.append( "<input type=submit name=Submit value=" );
                    	chunk = new String( "Update" );
                    	outBuffer.append( chunk );
                    outBuffer.append( ">" );
                    outBuffer.append( "</input>" );
                    outBuffer.append( "&nbsp;&nbsp;\t\t\t\t\t" );
                    // The Reset button is written inside an HTML comment, so the browser does not
                    // render it.
                    outBuffer.append( "<!--" );
                    outBuffer.append( "<input type=reset name=Reset value=Reset>" );
                    outBuffer.append( "</input>" );
                    outBuffer.append( "-->" );
                outBuffer.append( "\t\t\t\t" );
            }
                outBuffer.append( "\t\t\t" );
                outBuffer.append( "</td>" );
            outBuffer.append( "\t\t" );
            outBuffer.append( "</tr>" );
            outBuffer.append( "\t\t\t" );
            outBuffer.append( "</form>" );
            outBuffer.append("\t");
        }    
        else
        {
            // Fallback for a missing list or adapter: a red message row followed by two spacer
            // rows.
            outBuffer.append("<tr>");
            outBuffer.append("\t");
            outBuffer.append("<td colspan=4>");
            outBuffer.append("\t\t");
                outBuffer.append("<font color=red size=4>");
                    outBuffer.append("<br>");
                    outBuffer.append("<br>");
                    outBuffer.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                        chunk = new String( "No Initiator information found." );
                        outBuffer.append( chunk );
                outBuffer.append("</font>");
            outBuffer.append("\t");
            outBuffer.append("</td>");
            outBuffer.append("</tr>");
            
            outBuffer.append("<tr>");
            outBuffer.append("\t");
            outBuffer.append("<td>");
            outBuffer.append("\t\t&nbsp;\t");
            outBuffer.append("</td>");
            outBuffer.append("</tr>");
            
            outBuffer.append("<tr>");
            outBuffer.append("\t");
            outBuffer.append("<td>");
            outBuffer.append("\t\t&nbsp;\t");
            outBuffer.append("</td>");
            outBuffer.append("</tr>");
            
            outBuffer.append("\t");
        }    
            // Closes the inner initiators table, then the cell, row and outer bordered table that
            // wrap it.
            outBuffer.append( "</table>" );
                outBuffer.append("</td>");
              outBuffer.append("</tr>");
               
        outBuffer.append( "</table>" );        
        
        // The page is complete only after the body and html tags are closed. Nothing else is
        // written to the buffer after this.
        outBuffer.append( "</body>" );
        outBuffer.append( "</html>" );
    }
}
