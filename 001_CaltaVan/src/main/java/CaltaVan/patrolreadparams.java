/*
 * Builds, in the caller's output buffer, an HTML page that shows and edits the patrol read
 * settings of the current adapter. AMIService takes the JavaRAID object from the response, writes
 * a client-side checkValue script, and then reads the adapter and its patrol read hash. When both
 * exist, it writes a settings form that posts to FireOperations.jsp with hidden redirect pages,
 * device fields and a random value. It also writes a Start/Stop form, but only for sessions with
 * all access. Otherwise it writes a single error row. The text and javaraid fields are overwritten
 * on every call and hold only values from the current call.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import DalneFen.Adapter;

import java.util.Hashtable;

import pages.AdapterManager;

import unnamed.JavaRAID;

public class patrolreadparams implements AMIServletInterface 
{
    //local variables    
    private String     		text   	= null;
    //other objects
    private JavaRAID         	javaraid;

    /*This method is the implementation of AMIServletInterface interface*/
    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
    {
        // This must be set before the adapter, the hash and the access check are read through
        // javaraid further down.
        javaraid            			= response.getJavaRAIDObject();
        outBuffer.append("<html>");
	outBuffer.append("<head>");
	outBuffer.append("<SCRIPT language=\"Javascript\">");
	// The script's rules are as follows. If the first param2 radio (Set units) is checked, param3
	// must be a number; otherwise the second radio must be checked. Returning false cancels the
	// submit through the form's onSubmit.
	outBuffer.append("function checkValue()"+
			"{"+
			"\tif(document.patrolOptions.param2[0].checked)"+
			" /*First one is for Set Units. Check if it is selected. */"+
			"\t{"+
			"\t\tnoofunits = document.patrolOptions.param3.value;"+
			"\t\tif(isNaN(noofunits)==true)"+
			"\t\t{"+
			"\t\t\talert(\"");
				text = new String("Execution delay should be a number from 1 to 254");
				outBuffer.append(text);				
		outBuffer.append(         "\");"+
			"\t\t\treturn false;"+
			"\t\t}"+
			"\t\tif ( noofunits ");
				// The two comparisons reject values outside 1..254. For example, "0" and "255"
				// both raise the alert, while "254" passes. Because noofunits holds the field's
				// string, JavaScript converts it to a number for each comparison.
				outBuffer.append("< 1 || noofunits ");
				outBuffer.append(">= ");
				text = new String("255");
				outBuffer.append(text);				
		outBuffer.append(")"+
			"\t\t{"+
			"\t\t\talert(\"");
				text = new String("Execution delay should be a number from 1 to 254");
				outBuffer.append(text);
				
		outBuffer.append("\");"+
			"\t\t\treturn false;"+
			"\t\t}"+
			"\t\t\t"+
			"\t}"+
			"\telse"+
			"\t{"+
			"\t\tif(!(document.patrolOptions.param2[1].checked))"+
			"\t\t{"+
			"\t\t\talert(\"");
				text = new String("Please select option for Execution delay");
				outBuffer.append(text);				
		outBuffer.append(         "\");"+
			"\t\t\treturn false;"+
			"\t\t}"+
			"\t}"+
			"\treturn true;"+
			"}");
	outBuffer.append("</SCRIPT>");
	outBuffer.append("</head>");

	outBuffer.append("<body bgcolor=");
	// The page background colour comes from a per-OEM array in CommonStrings, indexed by the id
	// that JavaRAID reports.
	text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
	outBuffer.append(text);
	outBuffer.append(">");
	
	/*Getting adapter object and hash table with values*/	
        Adapter     				adp   			= javaraid.getHTMLAdapter().getAdapter();
        Hashtable   				hash			= javaraid.getOperationsManager().getPatrolReadHash();
	
	//Initialisation of values read from Hash
	int		nOperationMode			= 0;
	int		nExecDelay			= 0;
	int		nPDNoBeingProcessed		= 0;
	int		nPercentCompletion		= 0;
	int		nNumberOfPDCompletion		= 0;
	int		nStatus				= -1;
	int		nChannel			= -1;
	int		nTgt				= -1;
	String		strStatus			= "";
	long		lNoOfIteration			= 0L;
	String		strOpnMode			= "";

	// The settings table is built only when both the adapter and the hash exist. If either is
	// null, the else branch writes an error message instead.
	if( (hash != null)&&(adp != null) )
	{
		outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"90%\" valign=top>");
		outBuffer.append("\t");
		
		//Get values from Hash
		nOperationMode	 = (Integer)hash.get(AdapterManager.PATROL_READ_OPERATION_MODE);
		// The mode codes are 0, 1 and 255. Any other value maps to "Unknown". The same three codes
		// are the option values of the param1 select below.
		switch(nOperationMode)
		{
		case 0:
			strOpnMode = "Manual start";
			break;
		case 1:
			strOpnMode = "Auto start";
			break;
		case 255:
			strOpnMode = "Disabled";
			break;
		default:
			strOpnMode = "Unknown";    
			break;
		}
		// A delay of 255 is treated as "No Delay" by both the radio buttons and the text field
		// below. Every value under 255 is shown as a number of units.
		nExecDelay		= (Integer)hash.get(AdapterManager.PATROL_READ_EXEC_DELAY);
			
		// Progress values are read only when the hash has more than two entries. With exactly two
		// entries (mode and delay), only the settings are shown.
		if(hash.size() > 2)
		{
			// The iteration count is stored as a Long. It is narrowed with intValue and then
			// widened back into a long variable.
			lNoOfIteration	 = ((Long) hash.get(AdapterManager.PATROL_READ_NO_OF_ITER)).intValue();
			nPDNoBeingProcessed= (Integer) hash.get(AdapterManager.PATROL_READ_PD_NO);
			nPercentCompletion = (Integer) hash.get(AdapterManager.PATROL_READ_PERCENT_COMPLETION);
			nStatus		 = (Integer) hash.get(AdapterManager.PATROL_READ_STATUS);
			nNumberOfPDCompletion= (Integer) hash.get(AdapterManager.PATROL_READ_NO_OF_PD_COMPLETION);
			 
			// Status codes 0, 1, 2, 171 and 255 have fixed texts. Every other code maps to
			// "Unknown".
			switch(nStatus)
			{
	 			case 0:
	    				strStatus = "Patrol read not running";
	    			break;
	 
	 			case 1:
	    				strStatus = "Patrol read ready to start";
	    			break;
	 
		 		case 2:
	    				strStatus = "Patrol read in progress";
	    			break;
	 
	 			case 171:
	    				strStatus = "Start patrol read command received";
	    			break;
	    
	 			case 255:
	    				strStatus = "Patrol read aborted";
	    			break;
	    
	 			default:
	    				strStatus = "Unknown"; 
	    			break;
			}    
			 
	    		// A negative device number means no device is mapped. Otherwise the number is cast
	    		// to short and split into channel and target through the adapter.
	    		if(nPDNoBeingProcessed >= 0)
			{
				//get Channel and target from physical device id.
				nChannel = adp.getChannelFromPhysId((short)nPDNoBeingProcessed);
                		nTgt	 = adp.getTargetFromPhysId((short)nPDNoBeingProcessed);			 
	    		}
		}//end if hash.size() > 2
		 
		 
		outBuffer.append("<center>");
		outBuffer.append("<tr align=center>");
		outBuffer.append("\t");
			
		outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"90%\">");
		outBuffer.append("\t\t");
		outBuffer.append("<tr>");	
		outBuffer.append("\t\t\t");
		outBuffer.append("<td align=center bgcolor=\"#28628E\" colspan=2>");
		outBuffer.append("\t\t\t\t");
		outBuffer.append("<font color=\"white\" size=4>");
				
		//heading
		outBuffer.append("<b>");
		outBuffer.append("<I>");
		outBuffer.append(" ");
		text = new String("Patrol Read Settings");
		outBuffer.append(text);		      						
		outBuffer.append("</I>");
		outBuffer.append("</b>");
				
		outBuffer.append(" ");
		outBuffer.append("</font>");
		
		//end heading
					
		outBuffer.append("\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t");
		outBuffer.append("</tr>");
		outBuffer.append("\t\t");
		// The name patrolOptions must match the document.patrolOptions references in the
		// checkValue script, or the validation cannot find its fields.
		outBuffer.append("<form name=\"patrolOptions\"" + " action=");
		text = new String( response.encodeURL( "FireOperations.jsp" ));
		outBuffer.append(text);			
		// The form submits only when checkValue returns true.
		outBuffer.append( " method=\"post\" onSubmit=\"return checkValue()\">");
		outBuffer.append("\t\t");
		outBuffer.append("<br>");
		outBuffer.append("\t\t");
	
		//forward
		StringBuffer strBuffer = new StringBuffer("patrolreadparams.jsp");
		
		//success page--
		outBuffer.append("\t\t");
		// The link is error.jsp?forward=patrolreadparams.jsp&msg= followed by the encoded message.
		// It is then passed through encodeURL and encoded again as a whole, so it can travel as a
		// single hidden field value.
		String successLink = new StringBuffer("error.jsp" + "?forward=")
					.append(strBuffer.toString())
					.append("&msg=")
					.append(JavaRAID.encode("Requested Patrol Read Operation Success"))
					.toString();
		successLink = response.encodeURL( successLink );
		String successURL = JavaRAID.encode( successLink );
		outBuffer.append("\t\t");
		outBuffer.append("<input type=hidden name="+"\"");
		text = new String( "successPage" );
		outBuffer.append(text);
		outBuffer.append("\"");	
		outBuffer.append( " value=" );
		text = new String( successURL );
		outBuffer.append(text);
		outBuffer.append(" >");
		outBuffer.append("</input>");
		outBuffer.append("\t\t");
		
		//Error Page--
		String errorLink = new StringBuffer("error.jsp" + "?forward=")
					.append(strBuffer.toString())
					.append("&msg=")
					.append( JavaRAID.encode("Requested Patrol Read Operation Failed") )
					.toString();
		errorLink = response.encodeURL( errorLink );
		String errorURL = JavaRAID.encode( errorLink );
		
		outBuffer.append("\t\t");
		outBuffer.append("<tr>");
		outBuffer.append("\t\t\t");
		outBuffer.append("<td>");
		outBuffer.append("\t\t\t\t");
		outBuffer.append("<font color=\"black\" >");
		outBuffer.append("<b>");
		outBuffer.append("\t\t\t\t");
		text = new String("Operation Mode");
		outBuffer.append(text);
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		outBuffer.append(" ");			
		outBuffer.append("\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t\t");
		outBuffer.append("<td>");
		outBuffer.append("\t\t\t\t");
		// Each option whose value equals nOperationMode gets the selected attribute. For an
		// unknown mode, none is marked, so the browser shows the first option.
		outBuffer.append("<select name=" + "param1" + " >");			          	
		outBuffer.append("\t\t\t\t\t");
		outBuffer.append("<option value="+"0");		        	
		outBuffer.append("\t\t\t\t\t");
		text = new String( (nOperationMode== 0)?
				   	"selected" :	"" );
		outBuffer.append(text);
		outBuffer.append(" >");			        	
		outBuffer.append("\t\t\t\t\t");
		text = new String("Manual start");
		outBuffer.append(text);				
		outBuffer.append("\t\t\t\t\t");
		outBuffer.append("</option>");			        			          	
		outBuffer.append("\t\t\t\t\t");
		outBuffer.append("<option value="+"1");			          	
		outBuffer.append("\t\t\t\t\t");
		text = new String( (nOperationMode== 1)?
				   	"selected" : "" );
		outBuffer.append(text);
		outBuffer.append(">");	
		outBuffer.append("\t\t\t\t\t");
		text = new String("Auto start");
		outBuffer.append(text);					
		outBuffer.append("\t\t\t\t\t");
		outBuffer.append("</option>");			        			        				
		outBuffer.append("\t\t\t\t\t");
		outBuffer.append("<option value="+"255");			          	
		outBuffer.append("\t\t\t\t\t");
		text = new String( (nOperationMode== 0xFF)?
				   	"selected" : "" );
		outBuffer.append(text);
		outBuffer.append(">");	
		outBuffer.append("\t\t\t\t\t");
		text = new String("Disabled");
		outBuffer.append(text);			        			        				
		outBuffer.append("\t\t\t\t\t");
		outBuffer.append("</option>");			        	
		outBuffer.append("\t\t\t\t");
		outBuffer.append("</select>");
		outBuffer.append("\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t");
		outBuffer.append("</tr>");
		outBuffer.append("\t\t");
		outBuffer.append("<tr>");			         		
		outBuffer.append("\t\t\t");
		outBuffer.append("<td>");
		outBuffer.append("\t\t\t\t");
		outBuffer.append("<font color=\"black\" >");
		outBuffer.append("<b>");
		text = new String("Execution delay");
		outBuffer.append(text);										
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		outBuffer.append(" \t\t\t\t");						
		outBuffer.append("\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t\t");
		outBuffer.append("<td>");					     			        	
		outBuffer.append("\t\t\t\t");
		// Both radios share the name param2, so only one value is posted: 0 for Set units, 1 for
		// No Delay. For example, a delay of 10 checks Set units and fills param3 with 10.
		outBuffer.append("<input type=radio "+"name=\"param2\""+
				  " value=\""+"0"+
				  "\" "+
				  ((nExecDelay<255)? "checked":"")+
				  " >");
		outBuffer.append(" ");		
		text = new String("Set units");
		outBuffer.append(text);
		outBuffer.append(" ");
		
		// For a delay of 255, the param3 field is left empty instead of showing 255, which the
		// script would reject.
		if(nExecDelay != 255)
    		{
    			outBuffer.append("\t");
    			outBuffer.append("<input type=text "+"name="+"\"param3\""+
    					" size=3"+" value="+
    					String.valueOf(nExecDelay)+">");
    			outBuffer.append(" (1-254).Each unit represents 4 Hours\t");	
			outBuffer.append("</input>");
    			outBuffer.append("<br>");			     			        						
    		}
    		else
    		{
    			outBuffer.append("<input type=text "+"name="+"\"param3\""+" size=3"+" value=\"\">");
    			outBuffer.append(" (1-254). ");	
			outBuffer.append("</input>");
			outBuffer.append("Each unit represents 4 Hours\t");	
			outBuffer.append("</input>");
    			outBuffer.append("<br>");			     			        						
    		}    			
			
		outBuffer.append("\t\t\t\t");			          	
		// This radio is checked only for a delay of exactly 255, so exactly one of the two radios
		// starts checked.
		outBuffer.append("<input type=radio "+"name=\"param2\""+
				  " value=\""+"1"+
				  "\" "+
				  ((nExecDelay==255)? "checked":"")+" >");
		outBuffer.append("\t\t\t\t\t");					          	
		text = new String( "No Delay : Re-start immediately" );					          	
		outBuffer.append(text);
		outBuffer.append("</input>");
		outBuffer.append("\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t");
		outBuffer.append("</tr>");
		outBuffer.append("\t\t");
		outBuffer.append("<tr>");
		outBuffer.append("\t\t\t\t\t");
		outBuffer.append("<td colspan=2 align=center>");
		outBuffer.append("\t\t\t\t"); 
		// Unlike successPage, the errorPage value is written inside double quotes.
		outBuffer.append("<input type=hidden name="+"\"");
		text = new String( "errorPage" );
		outBuffer.append(text);
		outBuffer.append("\"");	
		outBuffer.append( " value=\"" );
		text = new String( errorURL );
		outBuffer.append(text);
		outBuffer.append("\" >");
		outBuffer.append("</input>"); 								
		outBuffer.append("\t\t\t\t"); 
		// deviceType, deviceId and deviceOper are posted to FireOperations.jsp with the form's
		// parameters. deviceId is the adapter's id, and the other two are fixed values.
		outBuffer.append("<input type=hidden name="+"\"");
		text = new String( "deviceType" );
		outBuffer.append(text);
		outBuffer.append("\"");	
		outBuffer.append( " value=" );
		text = new String( "1" );
		outBuffer.append(text);
		outBuffer.append(" >");
		outBuffer.append("</input>"); 
														
		outBuffer.append("\t\t\t\t");
		outBuffer.append("<input type=hidden name="+"\"");
		text = new String( "deviceId" );
		outBuffer.append(text);
		outBuffer.append("\"");	
		outBuffer.append( " value=" );
		text = String.valueOf( adp.getID() );
		outBuffer.append(text);
		outBuffer.append(" >");
		outBuffer.append("</input>"); 				
							
		outBuffer.append("\t\t\t\t");
		outBuffer.append("<input type=hidden name="+"\"");
		text = new String( "deviceOper" );
		outBuffer.append(text);
		outBuffer.append("\"");	
		outBuffer.append( " value=" );
		text = new String( "27" );
		outBuffer.append(text);
		outBuffer.append(" >");
		outBuffer.append("</input>"); 								
							
		outBuffer.append("\t\t\t\t");
		// Each form receives its own value from JavaRAID.getNextRandom, because the second form
		// makes a separate call.
		outBuffer.append("<INPUT TYPE=\"hidden\""+" NAME=RANDOM VALUE=");								
		text = String.valueOf( JavaRAID.getNextRandom() );
		outBuffer.append(text);
		outBuffer.append(">");
		
		outBuffer.append("\t\t\t\t");
		// Without all access, the settings are shown but the form has no button to submit them.
		if( javaraid.getDalneFen().isAllAccess() )
		{
			outBuffer.append(
				"\t\t\t\t\t\t\t\t\t\t\t\t\t");
			// This button and the Start and Stop buttons are all named Submit. The value of the
			// pressed button is what gets posted under that name.
			outBuffer.append("<input type=submit "+"name="+"Submit"+" value="+
					"Apply"+">");
			outBuffer.append("</input>"); 					
			outBuffer.append("&nbsp;&nbsp;\t\t\t\t\t");
			outBuffer.append("<input type=reset "+"name="+"Reset"+" value="+
					"Reset>");			
			outBuffer.append("</input>");
			outBuffer.append("\t\t\t\t");
		}
		
		outBuffer.append("\t\t\t");
		outBuffer.append("</td>");
		outBuffer.append("\t\t");
		outBuffer.append("</tr>");
		outBuffer.append("\t");
		// The Start/Stop form has no onSubmit handler, so these buttons bypass checkValue. Its
		// markup is written before the settings form's closing tag.
		if( javaraid.getDalneFen().isAllAccess() )
		{		
			outBuffer.append("\t\t");
			outBuffer.append("<form name=\"patrolOpn\"" +
					" action=");
			text = new String( response.encodeURL( "FireOperations.jsp" ));
			outBuffer.append(text);
			outBuffer.append(" method=\"post\">");
			outBuffer.append("\t\t");						

			//forward
			StringBuffer strBufferOpn = new StringBuffer("patrolreadparams.jsp");
			
			//success page--
			outBuffer.append("\t\t");
			// This link is built the same way as the settings form's success link: forwarding to
			// patrolreadparams.jsp, passed through encodeURL, then encoded whole.
			String successLinkOpn = new StringBuffer("error.jsp" + "?forward=")
						.append(strBufferOpn.toString())
						.append("&msg=")
						.append(JavaRAID.encode("Requested Patrol Read Operation Success"))
						.toString();
			successLinkOpn = response.encodeURL( successLinkOpn );
			String successURLOpn = JavaRAID.encode( successLinkOpn );
			outBuffer.append("\t\t");
			outBuffer.append("<input type=hidden name="+"\"");
			text = new String( "successPage" );
			outBuffer.append(text);
			outBuffer.append("\"");	
			outBuffer.append( " value=" );
			text = new String( successURLOpn );
			outBuffer.append(text);
			outBuffer.append(" >");
			outBuffer.append("</input>");					
			outBuffer.append("\t\t");
			outBuffer.append("<tr>");
			outBuffer.append(" \t\t\t");
			outBuffer.append("<td colspan=2>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("<tr align=center>");
			outBuffer.append("\t\t\t\t\t");		
			outBuffer.append("<td align=center bgcolor=\"#28628E\" colspan=2>");
			outBuffer.append("\t\t\t\t\t\t");
			//heading
			outBuffer.append("<B>");
			outBuffer.append(" ");
			outBuffer.append("<I>");
			outBuffer.append("<font color=\"#ffffff\" size=4>");
			text = new String("Operations");
			outBuffer.append(text);
			outBuffer.append("</font>");
			outBuffer.append("</I>");
			outBuffer.append("</B>");
			//end heading
						
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t\t\t\t");
			
			outBuffer.append("<tr >");						
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("<td align=center >");		 		
			outBuffer.append("\t\t\t\t\t\t");
			// The posted Submit value is Start here and Stop on the next button. That value is the
			// only field that differs between the two actions.
			outBuffer.append("<input type=submit "+"name="+"Submit"+" value="+
					"Start"+">");
			outBuffer.append(" ");
			text = new String("Start patrol read");
			outBuffer.append(text);
			outBuffer.append("</input>");				
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("</td>");
			//stop button
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("<td align=left>");
			outBuffer.append("\t\t\t\t\t\t&nbsp;");
			outBuffer.append("<input type=submit "+"name="+"Submit"+" value="+
					"Stop" + ">");
			outBuffer.append(" ");
			text = new String( "Stop patrol read" );
			outBuffer.append(text);
			outBuffer.append("</input>");
			//end stop button
			outBuffer.append("\t\t\t\t\t\t");
			outBuffer.append("<input type=hidden name="+"\"");
			text = new String( "errorPage" );
			outBuffer.append(text);
			outBuffer.append("\"");	
			outBuffer.append( " value=\"" );
			// This reuses the error URL built for the settings form, since both forms report
			// failure with the same message.
			text = new String( errorURL );
			outBuffer.append(text);
			outBuffer.append("\" >");
			outBuffer.append("</input>"); 								
			outBuffer.append("\t\t\t\t\t\t");
			outBuffer.append("<input type=hidden name="+"\"");
			text = new String( "deviceType" );
			outBuffer.append(text);
			outBuffer.append("\"");	
			outBuffer.append( " value=" );				
			text = new String( "1" );
			outBuffer.append(text);
			outBuffer.append(" >");
			outBuffer.append("</input>"); 
															
			outBuffer.append("\t\t\t\t\t\t");
			outBuffer.append("<input type=hidden name="+"\"");
			text = new String( "deviceId" );
			outBuffer.append(text);
			outBuffer.append("\"");	
			outBuffer.append( " value=" );
			// The adapter id is read again here, so both forms post the same deviceId.
			text = String.valueOf( adp.getID() );
			outBuffer.append(text);
			outBuffer.append(" >");
			outBuffer.append("</input>"); 				
								
			outBuffer.append("\t\t\t\t\t\t");
			outBuffer.append("<input type=hidden name="+"\"");
			text = new String( "deviceOper" );
			outBuffer.append(text);
			outBuffer.append("\"");	
			outBuffer.append( " value=" );
			text = new String( "27" );
			outBuffer.append(text);
			outBuffer.append(" >");
			outBuffer.append("</input>"); 						
								
								
			outBuffer.append("\t\t\t\t\t\t");
			outBuffer.append("<INPUT TYPE=\"hidden\""+" NAME=RANDOM VALUE=");								
			text = String.valueOf( JavaRAID.getNextRandom() );
			outBuffer.append(text);
			outBuffer.append(">");									
			outBuffer.append("\t\t\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t\t\t ");
			outBuffer.append("</td>");
			outBuffer.append("\t  \t\t");
			outBuffer.append("</tr>");
			outBuffer.append("\t\t  ");
			outBuffer.append("</form>");		
			outBuffer.append("\t\t");
		}//end of -- if( javaraid.getDalneFen().isAllAccess() )

		// This closes the patrolOptions form and its table. It comes after the optional Start/Stop
		// markup, whether or not that markup was written.
		outBuffer.append("\t\t");
		outBuffer.append("</form>");
		outBuffer.append("\t");
		outBuffer.append("</table>");
		outBuffer.append("</tr>");
		outBuffer.append("</center>");
	}//--end of filling of param table in case of valid adapter with patrol read capabilities

	else //no patrol read data or no adapter
	{
		// This branch is reached when either the adapter or the patrol read hash is null. No form
		// is written, so nothing can be posted from the page.
		outBuffer.append("<br>");
			    	
		outBuffer.append("<br>");
		
		outBuffer.append("<tr>");
		outBuffer.append("\t");
		outBuffer.append("<td>");
		outBuffer.append("\t\t");
		outBuffer.append("<font color=\"red\"  size=4>");
		outBuffer.append("<b>");
		text = new String("Could not get Patrol Read parameters information");
		outBuffer.append(text);			    				
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		outBuffer.append(" \t");
		outBuffer.append("</td>");
		
		outBuffer.append("</tr>");
	}
        // This closing table tag is written in both branches, after the inner table has already
        // been closed in the success branch.
        outBuffer.append("</table>");
        outBuffer.append("</body>");
        outBuffer.append("</html>");                
    }//end of AMIService() -- Override method from AMIServletInterface    
}
