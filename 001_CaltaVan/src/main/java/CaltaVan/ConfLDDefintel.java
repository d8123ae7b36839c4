/*
 * Builds, into the caller's buffer, the HTML page of a logical-drive definition wizard step, along
 * with the browser-side scripts that check the form before it is posted. The page asks the page
 * enforcer whether it may be shown. If so, it reads the configuration manager's logical-drive hash
 * and renders the RAID level, stripe, read, write and cache selectors, a size field, and a table
 * of allowed RAID levels with their sizes; if not, it emits only a script that sends the top
 * window back to index.jsp. The generated scripts rely on hidden fields written later in the page
 * (sizeValN, clusterEnabled, islastLD), so the scripts and the form must stay in step.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

/**
 * Renders the logical-drive definition form through the AMIServletInterface entry point; the RAID
 * object it reads is taken from the response on every call.
 */
public class ConfLDDefintel implements AMIServletInterface {
	/**
	 * Scratch holder for the fragment being appended; it is overwritten before each use, so only
	 * its latest value matters.
	 */
	private String text = null ;
	/**
	 * Assigned at the start of AMIService from the response, so the methods it calls use the RAID
	 * object for the current request.
	 */
	private JavaRAID javaraid;
	/**
	 * Appends the whole page to outBuffer in document order; the head and scripts are always
	 * written, while the body depends on the page enforcer check further down.
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
	{
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Configuration Wizard ");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<STYLE TYPE=\'text/css\'>");
		outBuffer.append("A:hover {color:#FF0000;}</STYLE>");
		outBuffer.append("<script language=\"javascript\">");
		// A script error reloads the page instead of showing a message. BrowserDetectLite sets
		// flags from the user agent; isGecko is never assigned here, so isNS falls to the test for
		// "mozilla" without "compatible", "opera", "webtv" or "hotjava".
		outBuffer.append("window.onerror=myOnError;function myOnError(msg, url, lno) {"+
				 "\tlocation.href=location.href;"+
				 "\treturn true;}"+
			     "/* Browser Detect Lite  v2.1.4 http://www.browserdetect.example/javascript/browser_detect/index.html modified by Alex Sample (alex@NOSPAMbrowserdetect.example - remove NOSPAM)*/"+
				 "function BrowserDetectLite() {"+
				    "    var ua = navigator.userAgent.toLowerCase();"+
					"\tvar applicationName =navigator.appName.toLowerCase();"+
					"\tvers = navigator.appVersion;"+
					"\tvers = parseFloat(vers.substring(vers.lastIndexOf('.')-1,vers.length));"+
					"\tbrowser=navigator.appName + \" \" + vers;"+
					"\t\tthis.vers =  vers;"+
					"\t\t/* browser name*/"+
					"\tthis.isNS        = ( (this.isGecko) ? (ua.indexOf('netscape') != -1) : ( (ua.indexOf('mozilla') != -1) && (ua.indexOf('spoofer') == -1) && (ua.indexOf('compatible') == -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) && (ua.indexOf('hotjava') == -1) ) );"+
					"\tthis.isIE        = ( (ua.indexOf('msie') != -1) && (ua.indexOf('opera') == -1) && (ua.indexOf('webtv') == -1) );"+
					"\t/*this.isOpera     = (ua.indexOf('opera') != -1);"+
					"\tthis.isKonqueror = (ua.indexOf('konqueror') != -1 && !this.isSafari);*/"+
					"\tthis.isNetware       = ((ua.indexOf('netware') != -1) || (applicationName.indexOf('netware') != -1));"+
					"\t/*Operating System*/"+
					"this.isSCOorUW  = (ua.indexOf('unixware') != -1 || ua.indexOf('sco_sv') != -1 || ua.indexOf('bsd') != -1);"+
				 "}"+
				 "var browser = new BrowserDetectLite();");
		
		outBuffer.append("</script>");
		
		outBuffer.append("<script language=\"javascript\">");
		// checkIfBrowserNS461 is true only for Netscape on UnixWare, SCO or BSD and picks the
		// button cell style later on. checkSize is the form's onSubmit check, built from the
		// fragments that follow; returning false stops the post.
		outBuffer.append("function checkIfBrowserNS461() {"+
							"\t/*In Unixware/SCO systems the default NS browser is of version 4.61."+
							"\t  In this browser the color of button is taken from the background color. So, the text "+
							"\t  is not clearly visisble when the background color is dark. " +
						 "   */"+
				 "\t\treturn (browser && (browser.isNS==true) && (browser.isSCOorUW));"+"}"
				 + "function checkSize()"+
				"{"+
				"\tvar the_value = parseInt(document.form1.");
		text = new String("param6");
		outBuffer.append(text);
		outBuffer.append(".value,10);"+
				"\tvar index = document.form1.param1.selectedIndex;"+
			    "\t\t    if((document.form1.");
	    text = new String("param6");
		outBuffer.append(text);
		outBuffer.append(".value ");
		// Rejects a size that is not a number or is at most 0; for example "abc" or "0" both alert
		// and block the post.
		outBuffer.append("<= 0)|| (isNaN(the_value)==true))"+
				"\t{"+
				"\t\talert('");
		text = new String("Logical drive size should be a number greater than 0.");
		outBuffer.append(text);
		outBuffer.append("') ;"+
				"\t\treturn false;"+
				"\t}"+
				"\tif(the_value >");
		outBuffer.append(" ");
		// Upper limit in MB checked in the browser: 2097152 passes, 2097153 is refused.
		text = new String("2097152");
		outBuffer.append(text);
		outBuffer.append(")"+
				"\t{"+
				"\t\talert(\"");
		text = new String("Logical Drive size cannot exceed 2 Tera Byte (2097152 MB)");
		outBuffer.append(text);
		// When clustering is on or this is the last logical drive, the size must equal sizeValN
		// for the selected RAID level index N. For example, with index 1, sizeVal1 = 500000 and an
		// entry of 400000, it alerts, puts 500000 into param6 and blocks the post.
		outBuffer.append("\");"+
				"\t\treturn false;"+
				"\t}"+
			"    /*if cluster is enabled/or it is the LAST LD being created, must take the full array size*/" +
			"    if (document.form1.clusterEnabled.value == \"true\" || document.form1.islastLD.value == \"true\"){"+
			"\t\tif(document.form1.clusterEnabled.value == \"true\")"+
			"\t\t{" +
			"\t\t\tstrPrefix = '");
		text = new String("Cluster Enabled");
		outBuffer.append(text);
		outBuffer.append("'" + 
			"\t\t}" +
			"\t\telse" +
			"\t\t{" +
			"\t\t\tstrPrefix = '");
		text = new String("Last Logical Drive");
		outBuffer.append(text);
		outBuffer.append("'" + 
			"\t\t}" +
			"\t\tif (the_value != eval(\"document.form1.sizeVal\" + index + \".value\"))"+
			"\t\t{"+
			"\t\t\talert(strPrefix+\": \"+'");
		text = new String("Must take full array size.");
		outBuffer.append(text);
		outBuffer.append("') ;"+
			"\t\t\tdocument.form1.");
		text = new String("param6");
		outBuffer.append(text);
		outBuffer.append(".value =eval(\"document.form1.sizeVal\" + index + \".value\");"+
			"            return false;"+
			"        }"+
			"    }"+
		    "\t\tif(document.form1.");
		text = new String("param4");
		outBuffer.append(text);
		// param4 is the write policy selector; its selectedIndex equals the array index used for
		// its options, because that loop starts at 0.
		outBuffer.append(".selectedIndex==1" +
						"/*1 is write back index. See Display strings WRITE_POLICY_TEXT[]*/)"+
			"\t{"+
			"\t\t");
			// Battery status is read when the page is rendered, not on submit. When it is -1 the
			// branch gets a confirm() so the user must agree to write back; otherwise the branch
			// is empty and checkSize falls through to return true.
			Adapter adp = javaraid.getHTMLAdapter().getAdapter();
			if(adp!=null&&(adp.readBatteryStatus()==-1 ))//Battery not present
			{
			outBuffer.append("\t\t\t\treturn confirm(\"");
				text = new String("Battery Absent");
				outBuffer.append(text);
				outBuffer.append(". \"+\"");
				text = new String("Improper shutdown or powerfail will result in loss of data with Write Back mode.\\r\\nSet to Write Back ? ");
				outBuffer.append(text);
				outBuffer.append("\");"+
						"\t\t\t\t \t\t\t"); 
			}
		outBuffer.append("\t}"+
			"    return true;" +
				"}"+
				
				"function loadFrame()"+
				"{"+
				"    parent.lddisp_frame.location = \'");
				// loadFrame, run from body onLoad, points the sibling frame lddisp_frame at the
				// session-encoded NewLDConfig.jsp.
				text = new String(response.encodeURL("NewLDConfig.jsp")+"");
				outBuffer.append(text);
				// setSize, fired when the RAID level changes, copies sizeValN for the new
				// selection into the size field, so the default size follows the chosen level.
				outBuffer.append("\';"+
				"}"+
				"function setSize(){"+
				"    var index = document.form1.param1.selectedIndex;"+
				"    input = eval(\"document.form1.sizeVal\" + index + \".value\");"+
				"    document.form1.param6.value = input;"+
				"}"+
				"function setSizeSpan(){"+
				"/*After Span option has been removed, this function should not be called. */"+
				"\treturn true;"+
				"\tif(document.form1.param1.options[document.form1.param1.selectedIndex].value==");
				
				text = new String("5");
				outBuffer.append(text);
				outBuffer.append(")"+
				"\t{"+
				"\t\talert(\"Span cannot be disabled for the selected RAID Level.\");"+
				"\t\tdocument.form1.");
				text = new String("param6");
				outBuffer.append(text);
				outBuffer.append(".options[1].selected = true;"+
				"\t\treturn false;"+
				"\t\t/*document.form1.");
				text = new String("param6");
				outBuffer.append(text);
				outBuffer.append(".disabled = false;*/"+
				"\t}"+
				"  var index = document.form1.param1.selectedIndex;"+
				"  if( document.form1.param6.selectedIndex == 1){"+
				"      input = eval(\"document.form1.defaultSpan\" + index + \".value\");"+
				"  }"+
				"  else{"+
				"      input = eval(\"document.form1.defaultNoSpan\" + index + \".value\");"+
				"  }"+
				"  document.form1.param7.value = input;"+
				 "}"
				);						
				
				outBuffer.append("</script>");
				outBuffer.append("</HEAD>");
				
				javaraid.getPageEnforcer();
				// Page number handed to the enforcer for both checks and for setCurrentPage.
				int currentPage = 22;
				
				// Both enforcer checks must pass before the page is marked current and the form is
				// drawn; otherwise the else branch only redirects.
				if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
				{
					javaraid.getPageEnforcer().setCurrentPage(currentPage);
					outBuffer.append("<body bgcolor=");
					// Background colour is taken from a table indexed by the OEM id.
					text = new String(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]+"");
					outBuffer.append(text);
					outBuffer.append(" onLoad=\"loadFrame()\">");
					outBuffer.append("<CENTER>");
						outBuffer.append("<form method=post action=");
						text = new String(response.encodeURL("FireOperations.jsp")+"");
						outBuffer.append(text);
						// The form posts to FireOperations.jsp and is gated by checkSize.
						outBuffer.append(" name=form1 onSubmit=\"return checkSize()\">");
						outBuffer.append("    \t");				

						// The hash must hold the keys read below. Each RAID level list entry is an
						// ArrayList whose element 0 is the Integer level and element 1 its size in
						// MB.
						Hashtable htable =javaraid.getConfigurationManager().getLDHash();
						ArrayList raidLevelList = (ArrayList)htable.get(CommonConstants.KEY_RAID_LEVEL);

					outBuffer.append(
							"<TABLE WIDTH=100%>"+
							" "+
							"<TR>"+
							"<TD ALIGN=\"LEFT\" WIDTH=35%>"+
							"<IMG SRC=\"images/wiz.gif\" BORDER=\"1\">"+
							"<FONT COLOR=\"black\" size=4>"+
							"<B>"+
							"Logical drive definition"+
							"</FONT>"+
							"</TD>"+
							"</TR>"+
							"<tr>");
										
					// The instruction text is shown only when at least one RAID level is possible.
					int ifConfigPossible = raidLevelList.size();
					if (ifConfigPossible != 0)
					{
						outBuffer.append(
						"<td>"+
						   "\t"+
						   "<FONT COLOR=black>"+
						   "<B>"+
						   "\t\tPlease See below for Possible Raid Levels\t"+
						   "</B>"+
						   "\t\t"+
						   "<br>"+"Click Accept to Add Logical Drive.\t"+
						   "</FONT>"+
						   "</td>" );
					}
									
					outBuffer.append(
							"</tr>"+
							" "+
							"</TABLE>"
							);
					
					// Stays 0 when no RAID level is possible; otherwise it becomes the first
					// entry's size and fills the size field.
					long defaultSize =0;
					if (raidLevelList.size() != 0)
					{
						outBuffer.append(
						"<TABLE WIDTH=100% BORDER=\"1\" cellpadding=0 cellspacing=0>"+
  			            "<TR>"+
						"<TD COLSPAN=\"2\" BGCOLOR=\"#28628E\" ALIGN=\"LEFT\">"+
						" "+
						"<B>"+
						"<FONT COLOR=white>"+
						"Logical Drive"+
						"</FONT>"+
						"</B>"+
						"</TD>"+
						"</TR>"+
						"<TR>"+
						" "+
						"<TD WIDTH=17%  ALIGN=\"LEFT\">"+
						"<FONT color=\"black\">"+
						"<B>"+
						"RAID Level"+
						"</B>"+
						"</FONT>"+
						"</TD>"+	    
						" "+
						"<TD WIDTH=25%  ALIGN=\"LEFT\">"+
						"<SELECT  NAME=\"");
						text = new String("param1");
						outBuffer.append(text);
						outBuffer.append("\" id=param1 onChange=\"setSize()\" >");
						ArrayList particularList;
									
						int raidLevel ;
						// Options are written in list order, as is the sizeValN loop further down,
						// so option index i and hidden field sizeVal i refer to the same entry;
						// changing either loop's order breaks setSize and checkSize.
						for(int i=0;i<raidLevelList.size();i++)
						{
							particularList =   (ArrayList)raidLevelList.get(i);
							raidLevel=( (Integer) particularList.get(0)).intValue();
							// the first RAID level's size is the default size
							if(i==0)
							{
								// Here element 1 must be a Long or the cast fails; the later table
								// loop parses the same value more leniently.
								Long defSize = (Long)particularList.get(1);
								defaultSize = defSize.longValue();
							}
		   					outBuffer.append(  "<OPTION VALUE=");
		   					text = new String(raidLevel+"");
		   					outBuffer.append(text);
		   					outBuffer.append(" >"+" ");
		   					text = new String(DisplayStrings.RAID_LEVEL_TEXT[raidLevel]+"");
		   					outBuffer.append(text);
		 				}


 						outBuffer.append("</SELECT>"+
  								" "+
 								"</TD>"+
 								" "+
 								"</TR>"	+
								"<TR>"+
								" "+
								"<TD ALIGN=\"LEFT\">"+
								"<FONT COLOR=\"black\">"+
								"<B>"+
								"Stripe Size"+
								"</B>"+
								"</FONT>"+
								"</TD>"+
								" "+
								"<TD ALIGN=\"LEFT\">"+
								"<SELECT  NAME=");
								text = new String("param2");
								outBuffer.append(text);
								outBuffer.append(" >");
								// Option values are array indexes, not the stripe strings; the
								// default is marked by comparing each string with the default
								// stripe size entry.
								String stripeSize[] = (String[])htable.get(CommonConstants.KEY_STRIPE_SIZE);
					Adapter adp1=javaraid.getHTMLAdapter().getAdapter();
					// iSCSI RAID adapters skip the first two stripe sizes
					int n=0;
					// The adapter is used without a null check here, so it must exist. For iSCSI
					// RAID adapters the options start at index 2 but keep their original indexes
					// as values, so the first option posts 2.
					if(adp1.isISCSIRAIDAdapter())
					n=2;
					for(int i=n;i<stripeSize.length;i++){
						// Each entry equal to the default gets "selected"; if none matches, the
						// browser shows the first option.
						if(stripeSize[i].equals((String)htable.get(CommonConstants.KEY_DEFAULT_STRIPE_SIZE))){
								outBuffer.append( "  "+
								"<OPTION VALUE=");
								text = new String(i+"");
								outBuffer.append(text);
								outBuffer.append(" selected >"+" ");
								text = new String(stripeSize[i]+"");
								outBuffer.append(text);
								outBuffer.append("  ");
						}
						else{
							outBuffer.append( "  "+
							"<OPTION VALUE=");
									text = new String(i+"");
									outBuffer.append(text);
									outBuffer.append(" >"+" ");
									text = new String(stripeSize[i]+"");
									outBuffer.append(text);
						}
					}
									outBuffer.append("</SELECT>"+
									" "+
									"</TD>"+
									" "+
									"</TR>"+
									"<TR>"+
									" "+
									"<TD ALIGN=\"LEFT\">"+
									"<FONT COLOR=\"black\">"+
									"<B>"+
									"Read Policy"+
									"</B>"+
									"</FONT>"+
									"</TD>"+
									" "+
									"<TD ALIGN=\"LEFT\">"+
									"<SELECT  NAME=");
									text = new String("param3");
									outBuffer.append(text);
									outBuffer.append(" >");
									// Same pattern as stripe size: index values, with the default
									// chosen by string match against the default read policy.
									String readPolicy[] = (String[])htable.get(CommonConstants.KEY_READ_POLICY);
									for(int i=0;i<readPolicy.length;i++){
										if(readPolicy[i].equals((String)htable.get(CommonConstants.KEY_DEFAULT_READ_POLICY))){
											outBuffer.append(" "+
											"<OPTION VALUE=");
													text = new String(i+"");
													outBuffer.append(text);
													outBuffer.append(" selected >"+" ");
													text = new String(readPolicy[i]+"");
													outBuffer.append(text);
													outBuffer.append(" ");
											}
									else{
										outBuffer.append("   "+
											"<OPTION VALUE=");
													text = new String(i+"");
													outBuffer.append(text);
													outBuffer.append(" >"+" ");
													text = new String(readPolicy[i]+"");
													outBuffer.append(text);
									}
							}
									outBuffer.append("</SELECT>"+
									"</TD>"+
									" "+
									"</TR>"+
									"<TR>"+
									" "+
									"<TD ALIGN=\"LEFT\">"+
									"<FONT COLOR=\"black\">"+
									"<B>"+
									"Write Policy"+
									"</B>"+
									"</FONT>"+
									"</TD>"+
									" "+
									"<TD ALIGN=\"LEFT\">"+
									"<SELECT  NAME=");
									text = new String("param4");
									outBuffer.append(text);
									outBuffer.append(" >");
									// Same pattern; the order here fixes what checkSize treats as
									// write back at index 1.
									String writePolicy[] = (String[])htable.get(CommonConstants.KEY_WRITE_POLICY);
									for(int i=0;i<writePolicy.length;i++){
										if(writePolicy[i].equals((String)htable.get(CommonConstants.KEY_DEFAULT_WRITE_POLICY))){
											outBuffer.append(" "+
											"<OPTION VALUE=");
													text = new String(i+"");
													outBuffer.append(text);
													outBuffer.append(" selected >"+" ");
													text = new String(writePolicy[i]+"");
													outBuffer.append(text);
													outBuffer.append("  ");
											}
											else{
										outBuffer.append( "   "+
										"<OPTION VALUE=");
													text = new String(i+"");
													outBuffer.append(text);
													outBuffer.append(" >"+" ");
													text = new String(writePolicy[i]+"");
													outBuffer.append(text);
									}
							}
									outBuffer.append("</SELECT>"+
									"</TD>"+
									" "+
									"</TR>"+
									"<TR>"+
									" "+
									"<TD ALIGN=\"LEFT\">"+
									"<FONT COLOR=\"black\">"+
									"<B>"+
									"Cache Policy"+
									"</B>"+
									"</FONT>"+
									"</TD>"+
									" "+
									"<TD ALIGN=\"LEFT\">"+
									"<SELECT  NAME=");
									text = new String("param5");
									outBuffer.append(text);
									outBuffer.append(" >");
									// Same pattern for cache policy, starting from index 0.
									String cachePolicy[] = (String[])htable.get(CommonConstants.KEY_CACHE_POLICY);
									for(int i=0;i<cachePolicy.length;i++){
										if(cachePolicy[i].equals((String)htable.get(CommonConstants.KEY_DEFAULT_CACHE_POLICY))){
											outBuffer.append(" "+
											"<OPTION VALUE=");
													text = new String(i+"");
													outBuffer.append(text);
													outBuffer.append(" selected >"+" ");
													text = new String(cachePolicy[i]+"");
													outBuffer.append(text);
													outBuffer.append("  ");
									}
									else{
										outBuffer.append( "   "+
											"<OPTION VALUE=");
													text = new String(i+"");
													outBuffer.append(text);
													outBuffer.append(" >"+" ");
													text = new String(cachePolicy[i]+"");
													outBuffer.append(text);
									}
							}

								// The Span row is wrapped in an HTML comment, so the browser never
								// renders it and its param6 select does not clash with the size
								// field of the same name.
								outBuffer.append(			"</SELECT>"+
								"</TD>"+
								"</TR>"+
								"<!--"+
								"<TR>"+
								" \t"+
								"<TD ALIGN=\"LEFT\">"+
								" "+
								"<FONT COLOR=\"black\">"+
								"<B>"+
								"Span"+
								"</B>"+
								"</FONT>"+
								"</TD>"+
								" \t"+
								"<TD ALIGN=\"LEFT\">"+
								"\t\t"+
								"<SELECT  NAME=\"");
								text = new String("param6");
								outBuffer.append(text);
								outBuffer.append("\" onChange=\"setSizeSpan()\">"+
								"\t\t\t"+
								"\t\t\t"+
								"<OPTION VALUE=");
								text = new String("0");
								outBuffer.append(text);
								outBuffer.append(" >"+"Disable"+
								"\t\t\t");

										// The span flag is still read while the hidden row is
										// built, so the hash must hold a Boolean for this key.
										Boolean spanPossible = (Boolean)htable.get(CommonConstants.KEY_SPAN);
								if(spanPossible.booleanValue())
								{
								outBuffer.append("\t\t\t"+
								"<OPTION VALUE=");
								text = new String("1");
										outBuffer.append(text);
										outBuffer.append(" >"+"Enable"+
								"\t\t\t");
								}
								outBuffer.append( "\t\t"+
												"</SELECT>"+
												"\t"+
												"</TD>"+
												"</TR>"+
												"-->"+
												" "+
												"<TR>"+
												" "+

												"<TD ALIGN=\"LEFT\">"+
												"<FONT COLOR=\"black\">"+
												"<B>"+
												"Select Size  "+
												"</B>"+
												"</FONT>"+
												 "<TD>"+
												"<INPUT TYPE=\"text\" NAME=");
												// Text field for the size in MB, prefilled with the
												// first RAID level's size and read by checkSize,
												// setSize and the server.
												text = new String("param6");
												outBuffer.append(text);
												outBuffer.append(" VALUE=");
												text = new String(defaultSize+"");
												outBuffer.append(text);


								outBuffer.append( " NUMERIC SIZE=\"15\" MAXLENGTH=\"25\">"+
								"<FONT COLOR=\"black\">"+
								"<B>"+
								" MB "+
								"</B>"+
								"</FONT>"+
								"</TD>"+
								" "+
								"</TR>"+
								"<TR>"+
								" \t"+
								"<SCRIPT language=\"JavaScript\">"
								+"\t\tif(checkIfBrowserNS461())"
								+"\t\t{"
								+"\t\t\tdocument.write(\"");
								// The script writes the cell that opens the button row: no
								// background colour for the Netscape case detected above, the dark
								// blue background otherwise.
								outBuffer.append( "<TD COLSPAN=2  ALIGN=CENTER>"+"\");"
									+"\t\t}"
								+"\t\telse"
								+"\t\t{"
								+"\t\t\tdocument.write(\"");
								outBuffer.append( "<TD COLSPAN=2 BGCOLOR=#28628E ALIGN=CENTER>"+"\");"
									+"\t\t}"
									+"\t"
									+"</SCRIPT>"
								);				String errorLink = "error.jsp?forward=ConfLDDef.jsp&msg="+
													JavaRAID.encode("Incorrect RAID level, Logical Drive size combination.");
													errorLink=response.encodeURL(errorLink);
													String errorURL = JavaRAID.encode(errorLink);

								outBuffer.append( "\t"+
										"<input type=hidden name=\"");
								text = new String("errorPage");
								outBuffer.append(text);
								outBuffer.append("\" value=\"");
								text = new String(errorURL+"");
								outBuffer.append(text);
								outBuffer.append("\" >"+																						
												"</input>"+
												"\t"+
												"<INPUT TYPE=\"Submit\" NAME=");
												text = new String("Submit");
												outBuffer.append(text);
												outBuffer.append(" VALUE=");
												text = new String("Accept");
												outBuffer.append(text);
												outBuffer.append(" >"+
												"\t<INPUT TYPE=\"Reset\" NAME=\"\" VALUE=\"Reset\">");
								
								// Repeats the Submit=Accept pair as a hidden field, so the post
								// carries it even when the submit button itself does not send the
								// form.
								outBuffer.append("\t"+
								"<input type=hidden name=\"");
								text = new String("Submit");
								outBuffer.append(text);
								outBuffer.append("\" value =");
								text = new String("Accept");
								outBuffer.append(text);
								outBuffer.append(" >"+
								"</TD>"+
								" "+
								"</TR>"+
								" "+
								"</TABLE>"
								);
					}
									// Written whether or not any RAID level is possible.
									outBuffer.append("<hr>");



					// With no possible RAID level only a message is shown; otherwise the heading
					// and the opening tag of the allowed-levels table are written.
					int numPossibleRaid = raidLevelList.size();
					if (numPossibleRaid == 0)
					{
						outBuffer.append("<h4>"+
								"<font color=\"black\">"+
								"No more RAID Config is possible"+
								"</font>"+
								"</h4>"
								);
					}
					else 
					{
						outBuffer.append(
						 "<h3>"+
						 "<font color=\"black\">"+
						 " Allowed RAID Levels "+
						 "</font>"+
						 "</h3>"+
						 "<table border=1 cellpadding=0 cellspacing=0>"
						 );
				    }

									outBuffer.append( "<tr bgcolor=\"#28628E\">"+
									"\t"+
									"<td align=center colspan=2>"+
									"\t\t"+
									"<FONT COLOR=white>"+
									"<B>"												
									+" RAID Level "
									+"</B>"+
									"</FONT>"+
									"\t"+
									"</td>"+
									"\t"+
									"<td align=center colspan=2>"+
									"\t\t"+
									"<FONT COLOR=white>"+
									"<B>"+
									"Size  "+
									"</B>"+
									"</FONT>"+
									"\t"+
									"</td>"+
									"</tr>"+
									"   "
									);
									
					// Writes one row per RAID level, plus the sizeValN hidden field that the
					// scripts read by index, and notes whether any size exceeds the limit.
					String raidLevelText=null;
						boolean bMoreThan2TeraByte = false;
					long nLDMaxSize = 0;
						 for(int i=0;i<raidLevelList.size();i++)
						{
		   					ArrayList particularList =   (ArrayList)raidLevelList.get(i);
		   					raidLevelText = DisplayStrings.RAID_LEVEL_TEXT[((Integer)particularList.get(0)).intValue()];
							try{
								// The size is parsed from its string form; if parsing fails the
								// exception is dropped and nLDMaxSize keeps the previous entry's
								// value, or 0 for the first entry.
								nLDMaxSize = Long.parseLong(String.valueOf(particularList.get(1)));
							}catch (NumberFormatException nfe) { }
							catch (Exception ex) { }
								
								// One entry above 2097152 MB is enough; for example a size of
								// 3000000 sets the flag for the whole page.
								if(nLDMaxSize > 2097152)
									bMoreThan2TeraByte = true;
				outBuffer.append("\t\t"+

						"<tr>"+

						"\t\t\t"+
						"<td align=left colspan=2>"+
						"\t\t\t\t&nbsp;&nbsp;&nbsp;"+
						"<FONT COLOR=blue size=2>"
						+"<B>");
						text = new String(raidLevelText+"");
						outBuffer.append(text);
						outBuffer.append(" ");
						outBuffer.append("</B>");
						outBuffer.append("</FONT>"+
						"\t\t\t"+
						"</td>"+
						"\t\t\t"+
						"<td align=center colspan=2>"+
						"\t\t\t\t&nbsp;"+
								"&nbsp;&nbsp;"+
								"<FONT COLOR=blue size=2>"
								+"<B>"+
								" ");
						text = new String(particularList.get(1)+"");
						outBuffer.append(text);
						outBuffer.append("&nbsp;MB ");
						outBuffer.append("</B>"+
						"</FONT>"+
						"&nbsp;&nbsp;&nbsp;"+
						"\t\t\t"+
						"</td>"+
						"\t\t"+
						"</tr>"+
						"\t\t"+
						"<input type=hidden name=sizeVal");
						text = new String(i+"");
						outBuffer.append(text);
						outBuffer.append(" value=\"");
						text = new String(particularList.get(1)+"");
						outBuffer.append(text);
						outBuffer.append("\" >"+
						"\t");

				  				}
				
				 				outBuffer.append("</table>");
				 				outBuffer.append("<TABLE WIDTH=100% BORDER=\"0\">");	
				 				outBuffer.append(
				 		"<tr>"+
				 								"<td colspan=2>");
											// When the flag is set, the warning appears both as
											// red text and as an alert when the page loads.
											if(bMoreThan2TeraByte==true)// warn when a logical drive can exceed 2 TB
											{
				  								outBuffer.append("\t"+
				   									"<font color=red>");
				  								text = new String("Logical Drive size exceeds 2 Tera Byte (i.e. 2097152 MB). Please select size less than or equal to 2 Tera Byte.");
				  								outBuffer.append(text);
				  								outBuffer.append("</font>"+
				  										"<script language=\"javascript\">"+
										   		"\talert(\"");
				  										text = new String("Logical Drive size exceeds 2 Tera Byte (i.e. 2097152 MB). Please select size less than or equal to 2 Tera Byte.");
				  										outBuffer.append(text);
				  										outBuffer.append("\");"+
											  			"</script>");
								}
								outBuffer.append("</td>"+

				"<TR>"+
				" "+
				"<TD ALIGN=\"RIGHT\">"+
				"<INPUT TYPE=\"hidden\" NAME=");
				// Fixed device type and id values posted with the form.
				text = new String("deviceType");
				outBuffer.append(text);
				outBuffer.append( " VALUE=");
				text = new String("4");
				outBuffer.append(text);
				outBuffer.append(" >"+
				"<INPUT TYPE=\"hidden\" NAME=");
				text = new String("deviceId");
				outBuffer.append(text);
				outBuffer.append(" VALUE=");
				text = new String("2");
				outBuffer.append(text);
				outBuffer.append(">");
				
				outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
				// A fresh value from JavaRAID.getNextRandom is posted with each rendered form.
				text = new String(JavaRAID.getNextRandom()+"");
				outBuffer.append(text);
				outBuffer.append("\" >");
				outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"clusterEnabled\" VALUE=\"");
				// Boolean.toString gives "true" or "false", matching the string compares in
				// checkSize; both keys must hold Boolean values in the hash.
				text = new String(((Boolean)htable.get(CommonConstants.KEY_CLUSTER)).toString()+"");
				outBuffer.append(text);
				outBuffer.append("\" >");
				outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"islastLD\" VALUE=\"");
				text = new String(((Boolean)htable.get(CommonConstants.IS_LAST_LD)).toString()+"");
				outBuffer.append(text);
				outBuffer.append("\" >");	

				outBuffer.append("</TD>"+
				" "+
				"</TR>"+
				"</TABLE>"+
				" "+
				"<BR>"+
				"</form>"+
				"</CENTER>"+
				"</body>"+
				"</html>"
				);
		}else
				{
					// When the enforcer refuses the page, only a script is emitted that sends the
					// top window to the encoded index.jsp?error=yes.
					outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
						outBuffer.append("   top.location.href = \"");
						text = new String(response.encodeURL("index.jsp?error=yes")+"");
						outBuffer.append(text);
							outBuffer.append("\";");
						outBuffer.append("</SCRIPT>");
					outBuffer.append("</HTML>");
				}
		}
	
}
