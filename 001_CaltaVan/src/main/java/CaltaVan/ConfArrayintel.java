/*
 * Renders the HTML page for one step of a RAID configuration wizard, where unconfigured physical
 * drives are gathered into arrays. AMIService takes the JavaRAID object from the response and asks
 * its page enforcer whether page 21 may be shown now. If not, it writes only a script that sends
 * the top frame to index.jsp?error=yes. Otherwise it records 21 as the current page and builds the
 * full page. The left column lists drives from getPDListForConfig in a multi-select named param1,
 * and the right column lists drives already in arrays from getPDListInArrays. The submit buttons,
 * each named Submit, post to FireOperations.jsp.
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
* This class is loaded to display the Array definition. User can add any
* unconfigured disks to an array, he can also revoke the drives for PD list
* using Undo. Add to Array button allows the user to add the selected drives
* for a Array, and Accept creates the array from the added drives.
*/
public class ConfArrayintel implements AMIServletInterface
{
	/**
	 * Scratch holder for each value appended to the page; every read in this class follows an
	 * assignment made just before it.
	 */
	private String 					text		=	null;
	/**
	 * Set from the response at the start of every AMIService call; the page enforcer, the adapter
	 * type and both drive lists are read through it.
	 */
	private JavaRAID javaraid				= null;

	/**
	 * Entry point for this servlet.
	 * @see AMIServletInterface#AMIService(RALMEFENRequest, RALMEFENResponse, StringBuffer)
	 */
	public void AMIService( RALMEFENRequest req, RALMEFENResponse resp,
											StringBuffer strBuf)
	{
		// Must come first: the page check and every drive list below are read through this object.
		javaraid	= resp.getJavaRAIDObject();
				strBuf.append(   "<html>");
				strBuf.append(   "<head>");
				strBuf.append(   "<TITLE>");
				strBuf.append(   " Configuration Wizard ");
				strBuf.append(   "</TITLE>");
				strBuf.append(   "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

strBuf.append("<STYLE TYPE='text/css'>");
strBuf.append("A:hover {color:#FF0000;}");
strBuf.append("</STYLE>");

//Browser check for ie/netscape
strBuf.append(		"<script language=\"javascript\">");
// Any script error in the rendered page reloads the same URL, and returning true suppresses the
// browser's own error report.
strBuf.append("window.onerror=myOnError;function myOnError(msg, url, lno) {	location.href=location.href;	return true;}");
strBuf.append(				"/* Browser Detect Lite  v2.1.4 http://www.browserdetect.example/javascript/browser_detect/index.html modified by Jane Doe (jane@NOSPAMbrowserdetect.example - remove NOSPAM)*/");
// Defines a global browser object whose isNS, isIE, isNetware and isSCOorUW flags come from
// lowercased substring tests on the user agent and application name; checkIfBrowserNS461 below
// reads these flags.
strBuf.append(		"function BrowserDetectLite() {"
		+ "    var ua = navigator.userAgent.toLowerCase();"
		+ "	var applicationName =navigator.appName.toLowerCase();"
		+ "	vers = navigator.appVersion;"
		+ "	vers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));"
		+ "	browser=navigator.appName + \" \" + vers;"
		+ "		this.vers =  vers;"
		+ "		/* browser name*/"
		+ "	this.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );"
		+ "	this.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );"
		+ "	/*this.isOpera     = (ua.indexOf('opera') != -1);"
		+ "	this.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/"
		+ "	this.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));"
		+ "	/*Operating System*/this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);"
		+ "}"
		+ "var browser = new BrowserDetectLite();");
strBuf.append( "</script>");

//To fix the issue in NS4.61 browsers of SCO/Unixware.
//In this browser the color of button is taken from the background color.
strBuf.append( "<script language=\"javascript\">");
// Returns true only when the detector object exists and reports a Netscape browser on a system
// whose user agent contains unixware, sco_sv or bsd; the button row further down picks its opening
// tags from this result.
strBuf.append("function checkIfBrowserNS461() {"
		+ "	/*In Unixware/SCO systems the default NS browser is of version 4.61."
		+ "	  In this browser the color of button is taken from the background color. So, the text "
		+ "	  is not clearly visisble when the background color is dark.    */"
		+ "		return (browser && (browser.isNS==true) && (browser.isSCOorUW));"
		+ "}");
strBuf.append( "</script>");
				strBuf.append(	"</HEAD>");

        // The same page number goes to the display check, the readiness check and setCurrentPage,
        // so all three uses must stay equal.
        int currentPage = 21;
		// Either a refused display or objects not ready for this page stops rendering, and
		// setCurrentPage is then not called.
		if ( !javaraid.getPageEnforcer().CanDisplayPageNow( currentPage ) || !javaraid.getPageEnforcer().areObjectsReadyForPage ( currentPage) )
		{
				//some incorrect event encountered..redirect
				strBuf.append(	"<SCRIPT LANGUAGE=\"JavaScript\">");
            	strBuf.append(	"   top.location.href = \"");
            	// On this path the page closes right after the script, with no body, and the
            	// method returns before any drive list is read.
            	text = new String( resp.encodeURL("index.jsp?error=yes") + "" );
            	strBuf.append( text );
            	strBuf.append(	"\";");
                strBuf.append(	"</SCRIPT>");
				strBuf.append(	"</HTML>");
			return;
		}
		else
		{
			// Mark that this is the page we are currently displaying
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
		}

				strBuf.append(		"<body bgcolor=");
				// The background color is taken from an array indexed by the OEM id, so an id
				// outside that array's bounds throws ArrayIndexOutOfBoundsException.
				text = new String( CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] + "" );
				strBuf.append( text );


				strBuf.append(		">");
				strBuf.append(	" "	);
				strBuf.append(	"<CENTER>"	);

				strBuf.append(	"<form method=post action=");
				// Every submit button in this one form posts here, carrying the param1 selection,
				// the hidden fields and the clicked button's Submit value.
				text = new String( resp.encodeURL("FireOperations.jsp") + "" );
				strBuf.append( text );
				strBuf.append(	" >" );

				strBuf.append(		"<TABLE WIDTH=100%>");
				strBuf.append(	" "	);
				strBuf.append(		"<TR>");
				strBuf.append(	" "	);
				strBuf.append(		"<TD WIDTH=30% ALIGN=\"LEFT\">");
				strBuf.append( 	"<IMG SRC=\"images/wiz.gif\" BORDER=\"1\">");
				strBuf.append(	"<FONT COLOR=\"black\">");
				strBuf.append(		"<B>");
				strBuf.append(		"Array Definition:");
				strBuf.append(	"</FONT>");
				strBuf.append(		"</TD>");
				strBuf.append(	"<TD>");
				strBuf.append(	"<FONT COLOR=black>");
				strBuf.append(		"To add drives to an Array, select drive(s) and click on AddToArray. Drive addition can be undone, by clicking the Undo button. Click on Accept to create array from the added drives.");
				strBuf.append(	"</B>");
				strBuf.append(	"</FONT>");
				strBuf.append(		"</TD>");
				strBuf.append(	" "	);
				strBuf.append(		"</TR>"	);
				strBuf.append(	" "	);
				strBuf.append(	"</TABLE>"	);


				strBuf.append(		"<TABLE WIDTH=100% BORDER=\"1\"VALIGN=\"TOP\">");
				strBuf.append(			"<TR bgcolor=#28628E>");
				strBuf.append(	" "	);
				strBuf.append(			"<TD  ALIGN=\"CENTER\">");

				strBuf.append(			"<B>");
				strBuf.append(			"<FONT COLOR=white>");
				strBuf.append(			"Physical Drives");
				strBuf.append(			"</FONT>");
				strBuf.append(			"</B>");
				strBuf.append(				"</TD>");
				strBuf.append(			"<TD ALIGN=\"CENTER\">");
				strBuf.append(			"<B>");
				strBuf.append(			"<FONT COLOR=white>");
		strBuf.append(			"Arrays");
				strBuf.append(			"</FONT>");
				strBuf.append(			"</B>");
				strBuf.append(				"</TD>");
				strBuf.append(	" "	);
				strBuf.append(		"</TR>");




				strBuf.append(		"<TR>");
				strBuf.append(	" "	);
				strBuf.append(		"<TD ALIGN=\"CENTER\" width=\"40%\">");

				//Display All Physical drives
				ConfigurationManager confManager = javaraid.getConfigurationManager();
				// Each entry is itself a list describing one drive; the loop reads positions 0
				// through 5, so the list must not be null and every entry needs at least six
				// elements.
				ArrayList pdList		= confManager.getPDListForConfig();
		int		listSize		= pdList.size();
		// An empty list shows a message instead of the select. listSize is reused further down to
		// leave out the AddToArray and hotspare buttons, so they only appear while drives remain.
		if (listSize != 0) {
			// The select allows multiple choice, so the form posts one param1 value for each
			// chosen drive.
			strBuf.append( "<SELECT MULTIPLE NAME=" );
			text = new String( "param1" );
			strBuf.append( text );
			strBuf.append( " SIZE=\"8\" COL=\"30\">" );

			for(int i = 0;i < listSize; i++){
				ArrayList aPdInfo = (ArrayList)pdList.get(i);
				strBuf.append(				"<OPTION value=" );
				// Position 5 must hold a Short, and it becomes the value the form sends back;
				// positions 0 to 4 are only label text. For example, an entry whose position 5 is
				// 3 posts param1=3.
				text = new String( (Short)aPdInfo.get(5) + "");
				strBuf.append( text );
				strBuf.append(				" >");
				strBuf.append(				"		");

				// if the RAID adapter is SATA then we don't have SCSI ids 
				if (javaraid.isSATARAIDAdapter()) {
					strBuf.append(				"			&#160;");
					text = new String( (String)aPdInfo.get(1) + "");
					strBuf.append( text );
					strBuf.append(				"		");
					}
					else {
				    	strBuf.append(				"			");	
						text = new String( (String)aPdInfo.get(0)+":" + "");
						strBuf.append( text );
						text = new String( (String)aPdInfo.get(1) + "");
						strBuf.append( text );
						strBuf.append(				"		");
					}
				strBuf.append(	"	");
				text = new String( " State:");
				strBuf.append( text );

				text = new String( (String)aPdInfo.get(2) + "");
				strBuf.append( text );

				strBuf.append(	" ");
				text = new String( " Type:");
				strBuf.append( text );

				// Position 3 is appended without a cast, so any object type works here, while the
				// other label positions are cast to String and must hold Strings.
				text = new String( aPdInfo.get(3) + "");
				strBuf.append( text );


				strBuf.append(	"	");
				text = new String( " Model:");
				strBuf.append( text );

				text = new String( (String)aPdInfo.get(4) + "");
				strBuf.append( text );

				strBuf.append(		"</OPTION>");

			}
			strBuf.append( "</select>" );
		}
		else{
			strBuf.append("No More Physical Drives");
		}
				strBuf.append(			"</TD>");
				strBuf.append(	" "	);

				strBuf.append(			"<TD ALIGN=\"CENTER\" width=\"60%\">");

				//Display the drives already in arrays
				strBuf.append(	  	"<table border=0 cellspacing=0 cellpadding=0>");


				// Each element is a list whose position 0 is an image path written into an IMG
				// tag; the element's length decides which other positions are shown.
				ArrayList raidArrayList		= javaraid.getConfigurationManager().getPDListInArrays();
 		// A null list leaves the right-hand cell as an empty table.
 		if( raidArrayList != null)
		{
                        // Rows are written only when the size is not exactly one, so a one-element
                        // list also renders an empty table.
                        if(raidArrayList.size() != 1)
                        {
			    		int numElements			= raidArrayList.size();
			    		for( int j = 0; j < numElements; j++ )
			    		{
			    			ArrayList tempListOfAL = (ArrayList) raidArrayList.get(j);
				    		strBuf.append( "<tr>");
				    		strBuf.append( "	");
				    		strBuf.append( "<td>");

				    		strBuf.append(				"<IMG SRC=\"" );
				    		text = new String( (String)tempListOfAL.get(0) + "" );
							strBuf.append( text );
				    		strBuf.append(  				"\" border=0>" );
				    		strBuf.append(  			"</td>" );
				    		strBuf.append( "	");
				    		strBuf.append( "<td ALIGN=left>" );
				    		strBuf.append( "	");

				    		// With more than five elements, positions 1 to 3 are read as text. For
				    		// example, "0", "2" and "Ready" render as 0:2 State:Ready on a
				    		// non-SATA adapter and as 2 State:Ready on a SATA one.
				    		if( tempListOfAL.size() > 5 )
				    		{
				    			strBuf.append( "	");
				    			// if the RAID adapter is SATA then we don't have SCSI ids 
				    			if (javaraid.isSATARAIDAdapter()) {
					    			strBuf.append(				"			&#160;");
						    		text = new String( (String)tempListOfAL.get(2) + "" + "");
									strBuf.append( text );
					    			strBuf.append( 				"		" );
								}
								else {
					    			strBuf.append( 				"			" );		
					    			text = new String( (String)tempListOfAL.get(1) + "" + "");
									strBuf.append( text );
									strBuf.append( ":");
										text = new String( (String)tempListOfAL.get(2) + "" + "");
										strBuf.append( text );
					    			strBuf.append( 				"		" );												
 				   				}
				    			strBuf.append(				"		");
				    			text = new String( " State:");
				    			strBuf.append( text );
			    				text = new String( (String)tempListOfAL.get(3) + "" + "");
								strBuf.append( text );
				    			strBuf.append(				"		" );
			    				}
				    			else
				    			{
				    				// Lists of five or fewer elements show only position 1 after
				    				// the image, so they need at least two elements.
				    				strBuf.append(				"		" );
				    				text = new String( (String)tempListOfAL.get(1) + "" + "");
									strBuf.append( text );
				    				strBuf.append(				"			" );
				    			}

				    			strBuf.append( "	");
				    			strBuf.append( "</td>");
				    			strBuf.append( "</tr>");
				    		}
		    		}
		}

					strBuf.append(	  	"</table>" );
					strBuf.append(				"</TD>");
					strBuf.append(	" "	);
					strBuf.append(		"</TR>");
				// Browser check for the button row
					strBuf.append("<SCRIPT language=\"JavaScript\">");
					// The button row's opening tags are written on the client. In the NS 4.61 case
					// the row gets no background color; otherwise it uses the same dark blue as
					// the header row.
					strBuf.append(		"	if(checkIfBrowserNS461() )"+
					"		document.write('"+ //Browser is NS 4.61 on SCO/Unixware
										  "<TR >"+
                                          " "+
                                          "<TD ALIGN=CENTER>"+
										  "');"+
										  "	else"+
										  "		document.write('"+ //Other browsers
										  "<TR bgcolor=#28628E>"+
                                          " "+
                                          "<TD ALIGN=CENTER>"+
										  "');");

				strBuf.append(		"</script>");

				// drive buttons only while drives are left to add
				if(listSize != 0) {
					// Reset only restores the form on the client and sends nothing to the server.
					strBuf.append( "<INPUT TYPE=\"Reset\" NAME=\"\" VALUE=\"Reset\">" );
					// All these buttons share the name Submit. The posted value is the only thing
					// in the request that tells AddToArray, Hotspare-DED, Hotspare-GLOBAL, Accept,
					// Undo, Back, Next and Cancel apart.
					strBuf.append( "<INPUT TYPE=\"Submit\" NAME=" );
					text = new String( "Submit" );
					strBuf.append( text );
					strBuf.append( " VALUE=" );
					text = new String( "AddToArray" );
					strBuf.append( text );
					strBuf.append( " >" );

					strBuf.append( "<br>" );

					strBuf.append( "<INPUT TYPE=\"Submit\" NAME=" );
					text = new String( "Submit" );
					strBuf.append( text );
					strBuf.append( " VALUE=" );
					text = new String( "Hotspare-DED" );
					strBuf.append( text );
					strBuf.append( ">" );
                    strBuf.append( "<INPUT TYPE=\"Submit\" NAME=" );
					text = new String( "Submit" );
					strBuf.append( text );
					strBuf.append(  "  VALUE=" );
            		text = new String( "Hotspare-GLOBAL" );
					strBuf.append( text );
					strBuf.append( ">" );
				} else {
				    // A non-breaking space keeps the left cell from collapsing when no drive
				    // buttons are written.
				    strBuf.append("&nbsp;");
				}
				strBuf.append(				"</TD>");
				strBuf.append(	" "	);
				strBuf.append(				"<TD ALIGN=\"CENTER\">");
	    		// Accept and Undo are written whatever listSize is, unlike the buttons in the left
	    		// cell.
	    		strBuf.append( "<INPUT TYPE=\"Submit\" NAME=" );
				text = new String( "Submit" );
				strBuf.append( text );
				strBuf.append( " VALUE=" );
				text = new String( "Accept" );
				strBuf.append( text );
				strBuf.append( " >" );
	    		strBuf.append( "<INPUT TYPE=\"Submit\" NAME=" );
				text = new String( "Submit" );
				strBuf.append( text );
				strBuf.append( " VALUE=" );
				text = new String( "Undo" );
				strBuf.append( text );
				strBuf.append( " >" );
				strBuf.append(				"</TD>");
				strBuf.append(	" "	);
				strBuf.append(		"</TR>");
				strBuf.append(		"</TABLE>");


				strBuf.append(		"<TABLE WIDTH=100% BORDER=\"0\">");
				strBuf.append(		"<TR>");
				strBuf.append(	" "	);
				strBuf.append(		"<TD>");
				strBuf.append(	 "	");
		strBuf.append(	  "<font color=blue>");
		
		text = new String( "You must configure new Logical Drives to create Global Hotspare using this wizard. Global Hotspares created here will be displayed in the 'Physical View' shown in Step 4." );
		strBuf.append( text );
		
		strBuf.append(	  "</font>");
				strBuf.append(	"</td>");


				strBuf.append(				"<TD ALIGN=\"RIGHT\">");

				// The hidden deviceType and deviceId fields are fixed at 4 and 1 and are posted
				// with every submit from this form.
				strBuf.append(				"<INPUT TYPE=\"hidden\" NAME=" );
				text = new String( "deviceType" );
				strBuf.append( text );
				strBuf.append( " VALUE=" );
				text = new String( "4" );
				strBuf.append( text );
				strBuf.append( " >"	);

				strBuf.append(				"<INPUT TYPE=\"hidden\" NAME=" );
				text = new String( "deviceId" );
				strBuf.append( text );
				strBuf.append( " VALUE=" );
				text = new String( "1" );
				strBuf.append( text );
				strBuf.append( ">"	);
				strBuf.append( "<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=" );
				// A new value from getNextRandom is embedded on each render and posted back as
				// RANDOM, so each rendering of the form submits its own value.
				text = new String( JavaRAID.getNextRandom()+"" );
				strBuf.append( text );
				strBuf.append( " >"	);
				strBuf.append(    "<INPUT TYPE=\"Submit\" NAME=" );
				text = new String( "Submit" );
				strBuf.append( text );
				strBuf.append( " VALUE=" );
				text = new String( "Back" );
				strBuf.append( text );
				strBuf.append( " >" );


				strBuf.append(    "<INPUT TYPE=\"Submit\" NAME=" );
				text = new String( "Submit" );
				strBuf.append( text );
				strBuf.append( " VALUE=" );
				text = new String( "Next" );
				strBuf.append( text );
				strBuf.append( " >" );


				strBuf.append(    "<INPUT TYPE=\"Submit\" NAME=" );
				text = new String( "Submit" );
				strBuf.append( text );
				strBuf.append( " VALUE=" );
				text = new String( "Cancel" );
				strBuf.append( text );
				strBuf.append( ">"	);
				strBuf.append( "</TD>" );

				strBuf.append(  " "	);
				strBuf.append(  "</TR>"	);
				strBuf.append(  "</TABLE>" );




				strBuf.append(  " "	);
				strBuf.append(  "<TABLE WIDTH=100% BORDER=\"1\"VALIGN=\"BOTTOM\" BGCOLOR=\"#28628E\">"	);
				strBuf.append(  "<TR>"	);

				strBuf.append( "<TD ALIGN=\"LEFT\" WIDTH=70% >" 	);
				strBuf.append( "<FONT COLOR=white>" 	);
		  strBuf.append( "Click Next to define Logical Drive(s) from created Array(s)" 	);
		  strBuf.append( "</FONT>" 	);
		  strBuf.append( "</TD>"	);

		  strBuf.append(  "<TD ALIGN=\"RIGHT\">"				  	);
		  strBuf.append( "<FONT COLOR=white>" 	);
		  strBuf.append( "Step " );

		  // Both step numbers are read from the configuration manager at render time, so the
		  // footer shows whatever step state it holds when this page is built.
		  text = new String( javaraid.getConfigurationManager().getCurenStepNo() + "" );
		  strBuf.append( text );
		  strBuf.append( " of " );
		  text = new String( javaraid.getConfigurationManager().getTotalSteps() + "" );
		  strBuf.append( text );
		  strBuf.append( "</font>" 	);
		  strBuf.append(  " "	);
		  strBuf.append(  "</TD>"	);
		  strBuf.append(  " "	);
		  strBuf.append(  "</TR>"	);
		  strBuf.append(  " "	);
		  strBuf.append(  "</TABLE>"	);
		  strBuf.append(  "</form>" 	);
		  strBuf.append(  "</CENTER>" );

		  strBuf.append(  "</body>"	);
		  strBuf.append(  "</html>"	);
		  return;
	  }
}
