/*
 * Builds an HTML page with the adapter's patrol read state and appends every tag straight to the
 * caller's outBuffer. AMIService gets the JavaRAID object from the response, then takes the
 * adapter and a hash of patrol read attributes from it. It turns the numeric codes in that hash
 * into text and writes a status table and a form whose Refresh button posts to FireOperations.jsp,
 * with this page as the success target. The hash size decides what the table holds: with two or
 * fewer entries only a mode-based message row appears. The field text is reused as scratch storage
 * for each value before it is appended.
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

/** 
 * This class will have the code to be executed on the
 * Patrol Read Status Display page.
 * 
 * This page will display the status of the Patrol 
 * Read Operation on the Controller.
 * 
*/


public class patrolreadstatus implements AMIServletInterface {

	/**
	 * Reassigned from the response at the start of each AMIService call, so its value always
	 * belongs to the most recent request handled by this instance.
	 */
	private JavaRAID javaraid;
	private String text = null;

	/**
	 * This method will be called by UserInterface when the Patrol Read Status Display
	 * page is requested. 
	 * 
	 * This page will display the status of the Patrol Read Operation on the
	 * Controller.
	 * 
	 * @param request HTTP request object.
	 * @param response HTTP response object.
	 * @param outBuffer buffer receiving the generated page.
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {
		javaraid = response.getJavaRAIDObject();
		
		
outBuffer.append("<html>");
outBuffer.append("<head>");
outBuffer.append("<TITLE>");
outBuffer.append(" Physical Drive Progress ");
outBuffer.append("</TITLE>");
outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
outBuffer.append("<STYLE TYPE='text/css'>");
outBuffer.append("A:hover {color:#FF0000;}");
outBuffer.append("</STYLE>");
outBuffer.append("</head>");
outBuffer.append("<body bgcolor=");
   // The OEM id is used directly as an index into ALL_PAGES_BG_COLOR, so it must fall inside that
   // array's bounds.
   text = ""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()];
outBuffer.append(text);
outBuffer.append(">");

		// get Adapter object from HTMLAdapter
outBuffer.append("	");
		// Either the adapter or the hash may come back null; neither is touched until the combined
		// check below.
		Adapter adapter = javaraid.getHTMLAdapter().getAdapter();
		//get hash containing patrol read attributes
		Hashtable patrolReadHash = javaraid.getOperationsManager().getPatrolReadHash();
			
		// These defaults survive into the page when the hash is too small to hold progress values.
		int operationMode = 0;
		int execDelay = 0;
		int pdNoBeingProcessed = 0;
		int percentCompletion = 0;
		int numberOfPDCompletion = 0;
		// The value -1 marks channel and target as unresolved; the drive cell prints N/A unless
		// both end up as in-range values.
		int status = -1, channel = -1, target = -1;

		String statusText = "";
		long noOfIteration = 0;
		String operationModeText = "";
		
		if (patrolReadHash != null && adapter != null) {
outBuffer.append("<Center>");

			/**
			 *  following are extracted from the patrol read hash
			 *  of this adapter
			 */
outBuffer.append("	");
			// The mode entry is read unconditionally, so a hash without it yields null and a
			// NullPointerException on intValue; a value that is not an Integer fails the cast.
			operationMode = ((Integer)patrolReadHash.get(AdapterManager.PATROL_READ_OPERATION_MODE)).intValue();
			switch (operationMode) {
				case 0:	operationModeText = "Manual start";
						break;
					
				case 1:	operationModeText = "Auto start";
						break;
					
				// Mode 255 is tested again when the short table is built, to choose the
				// disabled-mode message.
				case 255:operationModeText = "Disabled";
						break;
					
				default:operationModeText = "Unknown";
			}		
			
			execDelay = ((Integer)patrolReadHash.get(AdapterManager.PATROL_READ_EXEC_DELAY)).intValue();
			
			// A hash with two or fewer entries is treated as holding only mode and delay; the
			// progress keys are read only when more entries exist, and the same size test later
			// chooses the full table.
			if (patrolReadHash.size() > 2) {
				// The iteration count is stored in the hash as a Long, while the other progress
				// values are Integer, so each cast must match its key.
				noOfIteration = ((Long)patrolReadHash.get(AdapterManager.PATROL_READ_NO_OF_ITER)).intValue(); 
				pdNoBeingProcessed = ((Integer)patrolReadHash.get(AdapterManager.PATROL_READ_PD_NO)).intValue(); 
				percentCompletion =	((Integer)patrolReadHash.get(AdapterManager.PATROL_READ_PERCENT_COMPLETION)).intValue();
				status = ((Integer)patrolReadHash.get(AdapterManager.PATROL_READ_STATUS)).intValue();
				numberOfPDCompletion = ((Integer)patrolReadHash.get(AdapterManager.PATROL_READ_NO_OF_PD_COMPLETION)).intValue(); 
				
				// Any code other than the five listed gives Unknown.
				switch (status) {
					case 0:	statusText = "Patrol read not running";
							break;
							
					case 1:	statusText = "Patrol read ready to start";
							break;

					case 2:	statusText = "Patrol read in progress";
							break;

					case 255:	statusText = "Patrol read aborted";
							break;
							
					case 171:	statusText = "Start patrol read command received";
							break;
													
					default:	statusText = "Unknown";
								break;
				}
											
				// A negative drive number skips both lookups and leaves channel and target at -1.
				if (pdNoBeingProcessed >= 0) {
					// channel and target are -1 when out of the adapter's range
					channel = adapter.getChannelFromPhysId((short)pdNoBeingProcessed);
					// Valid channels run from 0 to count minus 1. For example, a lookup that
					// returns 4 on an adapter with 4 SCSI channels resets channel to -1.
					if (channel >= adapter.getSCSIChannelCount()) {
						channel = -1;
					}
				
					// The target is cleared the same way when it is not below getMaxTgt(). If
					// either value is -1, the table shows N/A.
					target = adapter.getTargetFromPhysId((short)pdNoBeingProcessed);
					if (target >= adapter.getMaxTgt()) {
						target = -1;
					}
				}
			}
outBuffer.append("	");
		
			
			/**
			 * Display the patrol read status table.
			 */
			if (patrolReadHash != null && adapter != null) {
				
outBuffer.append("		");
outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"90%\">");
outBuffer.append("		");
outBuffer.append("<tr>");
outBuffer.append("			");
outBuffer.append("<td align=center bgcolor=\"#28628E\" colspan=2>");
outBuffer.append("				");
outBuffer.append("<font color=\"white\" size=4>");
outBuffer.append("<b>");
outBuffer.append(" ");
outBuffer.append("<I>");
   text = new String("Patrol Read Status");
outBuffer.append(text);
outBuffer.append(" ");
outBuffer.append("</b>");
outBuffer.append(" ");
outBuffer.append("</I>");
outBuffer.append("</font>");
outBuffer.append("			");
outBuffer.append("</td>");
outBuffer.append("		");
outBuffer.append("</tr>");
outBuffer.append("	 ");
					
					// The full table is written only when the progress values were actually read,
					// so these rows never show the zero defaults.
					if (patrolReadHash.size() > 2) {
					
outBuffer.append("		");
outBuffer.append("<!-- commented for now. Will open this only if client requests -->");
outBuffer.append("		");
outBuffer.append("<tr>");
outBuffer.append("			");
outBuffer.append("<td colspan=2 align=center>");
outBuffer.append("<b>");
outBuffer.append("<font color=\"blue\">");
   // The status text comes from the status switch above.
   text = ""+statusText;
outBuffer.append(text);
outBuffer.append("</font>");
outBuffer.append("</b>");
outBuffer.append(" 			");
outBuffer.append("</td>");
outBuffer.append("		");
outBuffer.append("</tr>");

outBuffer.append("				");
outBuffer.append("			");
outBuffer.append("<tr>");
outBuffer.append("				");
outBuffer.append("<td>");
outBuffer.append("					");
outBuffer.append("<font color=\"black\" >");
outBuffer.append("<b>");
   text = new String("Patrol Read Progress in Current Iteration");
outBuffer.append(text);
outBuffer.append("</b>");
outBuffer.append("</font>");
outBuffer.append(" 				");
outBuffer.append("</td>");
outBuffer.append("				");
outBuffer.append("<td>");
outBuffer.append("					");
outBuffer.append("<font color=\"black\">");
   // The raw percentage from the hash is printed with a percent sign after it; no range check is
   // applied.
   text = ""+percentCompletion;
outBuffer.append(text);
outBuffer.append(" % ");
outBuffer.append("</font>");
outBuffer.append(" 				");
outBuffer.append("</td>");
outBuffer.append("			");
outBuffer.append("</tr>");
outBuffer.append("						");
outBuffer.append("<tr>");
outBuffer.append("				");
outBuffer.append("<td>");
outBuffer.append("					");
outBuffer.append("<font color=\"black\" >");
outBuffer.append("<b>");
   text = new String("Physical Drive Number Being Processed");
outBuffer.append(text);
outBuffer.append("</b>");
outBuffer.append("</font>");
outBuffer.append(" 				");
outBuffer.append("</td>");
outBuffer.append("				");
outBuffer.append("<td>");
outBuffer.append("					");
outBuffer.append("<font color=\"black\">");
outBuffer.append("						");
// Both values must have resolved. For example, channel 1 and target 3 print "Ch : 1 Tgt : 3".
if(channel != -1 && target != -1) {
outBuffer.append("							");
   text = new String("Ch ");
outBuffer.append(text);
outBuffer.append(" : ");
   text = ""+channel;
outBuffer.append(text);
outBuffer.append("							");
   text = new String(" Tgt ");
outBuffer.append(text);
outBuffer.append(" : ");
   text = ""+target;
outBuffer.append(text);
outBuffer.append("						");
}
else {
outBuffer.append("							");
   text = new String("N/A");
outBuffer.append(text);
outBuffer.append("						");
}
outBuffer.append("					");
outBuffer.append("</font>");
outBuffer.append(" 				");
outBuffer.append("</td>");
outBuffer.append("			");
outBuffer.append("</tr>");
outBuffer.append("			");
outBuffer.append("<tr>");
outBuffer.append("				");
outBuffer.append("<td>");
outBuffer.append("					");
outBuffer.append("<font color=\"black\" >");
outBuffer.append("<b>");
   text = new String("Number of Iterations Completed");
outBuffer.append(text);
outBuffer.append("</b>");
outBuffer.append("</font>");
outBuffer.append(" 				");
outBuffer.append("</td>");
outBuffer.append("				");
outBuffer.append("<td>");
outBuffer.append("					");
outBuffer.append("<font color=\"black\">");
   // The iteration count appears here as read, or as 0 if it was never read.
   text = ""+noOfIteration;
outBuffer.append(text);
outBuffer.append("</font>");
outBuffer.append(" 				");
outBuffer.append("</td>");
outBuffer.append("			");
outBuffer.append("</tr>");
outBuffer.append("			");
outBuffer.append("<tr>");
outBuffer.append("				");
outBuffer.append("<td>");
outBuffer.append("					");
outBuffer.append("<font color=\"black\" >");
outBuffer.append("<b>");
   text = new String("Number of Physical Devices Processed in Current Iteration");
outBuffer.append(text);
outBuffer.append("</b>");
outBuffer.append("</font>");
outBuffer.append(" 				");
outBuffer.append("</td>");
outBuffer.append("				");
outBuffer.append("<td>");
outBuffer.append("					");
outBuffer.append("<font color=\"black\">");
   text = ""+numberOfPDCompletion;
outBuffer.append(text);
outBuffer.append("</font>");
outBuffer.append(" 				");
outBuffer.append("</td>");
outBuffer.append("					");
outBuffer.append("</tr>");
outBuffer.append("		");
outBuffer.append("		");
}
else{
outBuffer.append("		");
outBuffer.append("<tr>");
outBuffer.append("			");
 /*
* disabled:		Show 'No status information available in the 'Disabled' 
*				operation mode message.
*/
if(operationMode == 255) {
outBuffer.append("				");
outBuffer.append("<td colspan=2 align=center>");
outBuffer.append("<b>");
outBuffer.append("<font color=\"red\">");
   text = new String("No status information available in 'disabled' operation mode");
outBuffer.append(text);
outBuffer.append("</font>");
outBuffer.append("</b>");
outBuffer.append(" 				");
outBuffer.append("</td>");
outBuffer.append("			");
} 
else  // otherwise the status information could not be fetched 
{
outBuffer.append("				");
outBuffer.append("<td colspan=2 align=center>");
outBuffer.append("<b>");
outBuffer.append("<font color=\"red\">");
   text = new String("Could not get Patrol Read status information");
outBuffer.append(text);
outBuffer.append("</font>");
outBuffer.append("</b>");
outBuffer.append(" 				");
outBuffer.append("</td>");
outBuffer.append("			");
}
outBuffer.append("		");
outBuffer.append("</tr>");
outBuffer.append("		");
}
outBuffer.append("	");
outBuffer.append("</table>");
}


// The Refresh form is written whenever adapter and hash exist, whatever the hash size.
outBuffer.append("	");
outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"90%\">");
outBuffer.append("		");
outBuffer.append("<form name=\"patrolRefresh\" action=");
   // The form action goes through response.encodeURL before it is written out unquoted.
   text = ""+response.encodeURL("FireOperations.jsp");
outBuffer.append(text);
outBuffer.append(" method=\"post\">");
outBuffer.append("						");

			            // The page name held here serves both as the success link and as the
			            // forward target inside the error link.
			            StringBuffer strBuffer = new StringBuffer("patrolreadstatus.jsp");
outBuffer.append("			");
			            String successLink = strBuffer.toString();
						successLink = response.encodeURL(successLink);
						// Session URL encoding is applied first and JavaRAID.encode second, so the
						// result of encodeURL is what gets encoded.
						String successURL = JavaRAID.encode(successLink);
outBuffer.append("				");
outBuffer.append("<input type=hidden name=\"");
   text = new String("successPage");
outBuffer.append(text);
outBuffer.append("\" value=");
   text = ""+successURL;
outBuffer.append(text);
outBuffer.append(" >");
outBuffer.append("</input>");
outBuffer.append("			");
			            // The message is encoded on its own here, and the whole link is encoded
			            // again below, so the message text passes through JavaRAID.encode twice.
			            String errorLink = "error.jsp?forward="+strBuffer.toString()+"&msg="+JavaRAID.encode("Requested Patrol Read Operation Failed");
						errorLink= response.encodeURL(errorLink);
						String errorURL= JavaRAID.encode(errorLink);
outBuffer.append("				");
outBuffer.append("<tr>");
outBuffer.append("							");
outBuffer.append("<td colspan=2 align=center>");
outBuffer.append("					");
outBuffer.append("<input type=hidden name=\"");
   text = new String("errorPage");
outBuffer.append(text);
outBuffer.append("\" value=\"");
   text = ""+errorURL;
outBuffer.append(text);
outBuffer.append("\" >");
outBuffer.append("</input>");
outBuffer.append("					");
outBuffer.append("<input type=hidden name=\"");
   text = new String("deviceType");
outBuffer.append(text);
outBuffer.append("\" value=");
   // The fixed constants written for deviceType and deviceOper are posted unchanged with every
   // refresh.
   text = new String("1");
outBuffer.append(text);
outBuffer.append(" >");
outBuffer.append("</input>");
outBuffer.append("					");
outBuffer.append("<input type=hidden name=\"");
   text = new String("deviceId");
outBuffer.append(text);
outBuffer.append("\" value=");
   // The adapter is non-null at this point, guarded by the outer check.
   text = ""+adapter.getID();
outBuffer.append(text);
outBuffer.append(" >");
outBuffer.append("</input>");
outBuffer.append("					");
outBuffer.append("<input type=hidden name=\"");
   text = new String("deviceOper");
outBuffer.append(text);
outBuffer.append("\" value=");
   text = new String("27");
outBuffer.append(text);
outBuffer.append(" >");
outBuffer.append("</input>");
outBuffer.append("					");
outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
   // Each rendering asks JavaRAID.getNextRandom for a new value, so two loads of the page post
   // different RANDOM fields.
   text = ""+JavaRAID.getNextRandom();
outBuffer.append(text);
outBuffer.append(">");
outBuffer.append("					");
outBuffer.append("<input type=submit name=Submit value=");
   text = new String("Refresh");
outBuffer.append(text);
outBuffer.append(">");
outBuffer.append("</input>");
outBuffer.append("&nbsp;&nbsp;									");
outBuffer.append("</td>");
outBuffer.append("			");
outBuffer.append("</tr>");
outBuffer.append("		");
outBuffer.append("</form>");
outBuffer.append("	");
outBuffer.append("</table>");
outBuffer.append("</Center>");
}
else{
// When the adapter or the hash is missing, only this red message is written, with no table and no
// Refresh form.
outBuffer.append("	");
outBuffer.append("<font color=\"red\"  size=4>");
outBuffer.append("<b>");
   text = new String("Could not get Patrol Read status information");
outBuffer.append(text);
outBuffer.append("</b>");
outBuffer.append("</font>");
outBuffer.append(" ");
}

// Both branches reach this point, so the body and html tags are closed in either case.
outBuffer.append("</body>");
outBuffer.append("</html>");
	}
}
