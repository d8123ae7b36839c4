/*
 * Renders the page where the user picks an adapter other than the current one and posts that
 * choice to FireOperations.jsp. AMIService first writes the page head, then asks the page enforcer
 * of the JavaRAID object from the response whether page 3 may be shown. If it may, it records page
 * 3 as current and writes a form with one radio button per adapter (the current one skipped), plus
 * hidden fields for the submit handler. If it may not, it writes only a script that sends the top
 * frame to index.jsp with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

// Lets the user pick one of the adapters other than the current one.

public class SelectAdapter implements AMIServletInterface
{
	
	/**
	 * Reassigned on every call from the response, so it always refers to the object of the request
	 * being served.
	 */
	private JavaRAID javaraid;
	
	/**
	 * Scratch holder reused for each computed piece of text before it is appended; it carries
	 * nothing between calls.
	 */
	private String fragment = null;
	
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			StringBuffer outBuffer)
	{
		
		// Must come first, because every later step, including the page-enforcer check, goes
		// through javaraid.
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		
		outBuffer.append("<head>");
		outBuffer.append("<title>");
		outBuffer.append("JavaRAID");
		outBuffer.append("</title>");
		// Expires 0 makes the browser treat the page as already stale, so the adapter list is
		// fetched again rather than shown from cache.
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
		// Its body is commented out and it always returns true, so the form's onsubmit handler
		// never stops a submission.
		outBuffer
				.append("function disableTimer1(){"+
        			"\t/*\tparent.Menu_Frame.handleBtnClickExit();\t*/"+
        			"\treturn true;"+
        			"}");
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</head>");
		
		
		javaraid.getPageEnforcer();
		// Page number this page presents to the enforcer in the display checks and in
		// setCurrentPage.
		int currentPage = 3;
		
		
		// Both checks must pass. The second runs only if the first is true, and failing either
		// leads to the redirect branch below.
		if (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
				&& javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
		{
			//tell page enforcer, which page the user is in
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
			
			outBuffer.append("<body  bgcolor=");
			// The background colour is taken from the table indexed by OEM id; the concat and
			// double valueOf calls yield the same text unchanged.
			fragment = new String(""
					.concat(String
							.valueOf(String
									.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID
											.getOEM_ID()]))));
			outBuffer.append(fragment);
			outBuffer.append(" link=\"#800000\" vlink=\"#800000\" alink=\"#800000\">");
			
			outBuffer
					.append("<table width=\"70%\" border=0 cellpadding=0 cellspacing=0 align=center>");
			outBuffer.append("<tr>");
			
			outBuffer.append("<td align=\"left\" valign=\"bottom\">");
			outBuffer.append("<BR>");
			
			outBuffer.append("<br>");
			outBuffer.append("</td>");
			
			outBuffer.append("<td align=\"center\">");
			outBuffer
					.append(" ");
			
			// The heading table
			outBuffer.append("<TABLE width=\"100%\">");
			outBuffer.append("<TR>");
			outBuffer.append("<TD>");
			outBuffer
					.append(" ");
			outBuffer.append("<img src=\"images/space.gif\">");
			outBuffer.append("</TD>");
			outBuffer.append("</TR>");
			
			
			outBuffer.append(" ");
			outBuffer.append("<TR>");
			outBuffer.append("<TD>");
			
			outBuffer
					.append(" ");
			
			outBuffer.append("<table cellpadding=0 cellspacing=0 border=3 WIDTH=100% bgcolor=");
			fragment = new String(""
					.concat(String
							.valueOf(String
									.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID
											.getOEM_ID()]))));
			outBuffer.append(fragment);
			outBuffer.append(">");
			
			outBuffer.append(" ");
			outBuffer.append("<TR>");
			outBuffer.append("<TD align=center>");
			outBuffer.append(" ");
			
			outBuffer.append("</TD>");
			outBuffer.append("</TR>");
			outBuffer.append(" ");
			
			outBuffer.append("<tr>");
			outBuffer.append("<td align=center>");
			outBuffer.append("  ");
			
			outBuffer.append("<br>");
			outBuffer.append("<br>");
			outBuffer.append("<br>");
			
			outBuffer.append("  ");
			// The action goes through response.encodeURL, and target _top makes the result replace
			// the whole frameset rather than this frame.
			outBuffer.append("<form method=post action=");
			fragment = new String(""
					.concat(String.valueOf(String.valueOf(response
							.encodeURL("FireOperations.jsp")))));
			outBuffer.append(fragment);
			outBuffer
					.append(" target=\"_top\" onsubmit=\"return disableTimer1()\">");
			outBuffer.append("  ");
			outBuffer
					.append("<table width=\"50%\" border=\"1\"  bgcolor=");
			fragment = new String(""
					.concat(String
							.valueOf(String
									.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID
											.getOEM_ID()]))));
			outBuffer.append(fragment);
			outBuffer.append(">");
			
			outBuffer.append("\t\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t\t");
			outBuffer.append("<td align=center bgcolor=\"#28628E\" >");
			outBuffer.append("\t\t");
			outBuffer.append("<B>");
			outBuffer.append("<font color=\"#ffffff\" size=4>");
			outBuffer.append("Select Adapter");
			outBuffer.append("</font>");
			outBuffer.append("</B>");
			outBuffer.append("\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("</tr>");
			int adapterCnt = javaraid.getServerSelect()
					.getNumberOfAdapters();
			// The root object's ID is compared with the loop index below, so adapter IDs are
			// treated as 0-based indexes matching the count.
			int currentAdpNo = javaraid.getRootObjectManager()
					.getRootObject().getID();
			
			// Counts radio buttons written so far, so that only the first one written is
			// pre-checked. For example, with 3 adapters and current ID 1, radios appear for 0 and
			// 2, and 0 is checked. With no other adapter, the form has no radio buttons.
			int incValue = 0;
			
			for (int i = 0; i < adapterCnt; i++)
			{
				// Display all adapters except the current adapter
				if (i != currentAdpNo)
				{
					outBuffer.append("         \t");
					outBuffer.append("<tr>");
					outBuffer.append("\t\t ");
					outBuffer.append("<td align=center>");
					outBuffer.append("\t\t ");
					outBuffer.append("<font color=\"#0000ff\" size=2>");
					outBuffer.append("<b>");
					outBuffer.append("\t\t           ");
					
					// Build the controller label for this adapter.
					String strController = "";
					// The first test that holds picks the label, so the order matters. A non-IDE
					// adapter is tried as iSCSI, then SoftRAID, then SATA, then SCSI when not IDE
					// over SCSI; anything left, and any IDE adapter, is labelled IDE RAID System.
					// For example, SATA adapter 2 gives "SATA RAID Controller 2".
					if (javaraid.isIDERaidAdapter(i) == false)
					{
						if (javaraid.isISCSIRAIDAdapter(i) == true)
							strController = String
									.valueOf(String
											.valueOf(new StringBuffer(
													"iSCSI RAID Controller ")
													.append(i)));
						else if (javaraid.isSoftRAIDAdapter(i) == true)
							strController = "SoftRAID Controller "
									.concat(String.valueOf(String
											.valueOf(i)));
						else if (javaraid.isSATARAIDAdapter(i) == true)
							strController = "SATA RAID Controller "
									.concat(String.valueOf(String
											.valueOf(i)));
						else if (javaraid.getIfIDEOverSCSI(i) == false)
							strController = "SCSI RAID Controller "
									.concat(String.valueOf(String
											.valueOf(i)));
						else strController = "IDE RAID System ".concat(String
								.valueOf(String.valueOf(i)));
					}
					else strController = "IDE RAID System ".concat(String
							.valueOf(String.valueOf(i)));
					
					outBuffer.append("\t\t\t");
					outBuffer
							.append("<input type=radio Name=\"");
					// The radio group is named deviceId, and its value is the adapter index, so
					// the post carries the chosen adapter number.
					fragment = new String("deviceId");
					outBuffer.append(fragment);
					outBuffer.append("\" value=\"");
					fragment = new String("".concat(String.valueOf(String
							.valueOf(i))));
					outBuffer.append(fragment);
					outBuffer.append("\" ");
					if (incValue == 0)
					outBuffer.append(" checked ");
					outBuffer.append(" >");
					fragment = new String(""
							.concat(String.valueOf(String
									.valueOf(strController))));
					
					outBuffer.append(fragment);
					outBuffer.append("\t\t ");
					outBuffer.append("</b>");
					outBuffer.append("</font>");
					outBuffer.append("\t\t ");
					outBuffer.append("</td>");
					outBuffer.append("\t\t ");
					outBuffer.append("</tr>");
					incValue++;
					
				} // end of if current adpno
			} // Loop across adapters
			outBuffer.append("              ");
			outBuffer.append("<tr>");
			outBuffer
					.append("<td align=center>");
			outBuffer.append("              ");
			// A fresh value from JavaRAID.getNextRandom is written each time the page is built.
			outBuffer.append("<input type=hidden name=\"random\" value =\"");
			fragment = new String("".concat(String.valueOf(String
					.valueOf(JavaRAID.getNextRandom()))));
			outBuffer.append(fragment);
			outBuffer.append("\">");
			outBuffer.append("              ");
			outBuffer.append("<input type=hidden name=\"");
			fragment = new String("deviceType");
			outBuffer.append(fragment);
			outBuffer.append("\" value =\"");
			// The deviceType value is fixed for this form and does not depend on the chosen
			// adapter.
			fragment = new String("6");
			outBuffer.append(fragment);
			outBuffer.append("\">");
			outBuffer.append("              ");
			outBuffer.append("<input type=hidden name=\"");
			fragment = new String("successPage");
			outBuffer.append(fragment);
			outBuffer.append("\" value =\"");
			// Unlike the form action, the success and error page names go through JavaRAID.encode,
			// not response.encodeURL.
			fragment = new String(""
					.concat(String.valueOf(String
							.valueOf(JavaRAID.encode("AdapterProgress.jsp")))));
			outBuffer.append(fragment);
			outBuffer.append("\">");
			outBuffer.append("              ");
			outBuffer.append("<input type=hidden name=\"");
			fragment = new String("errorPage");
			outBuffer.append(fragment);
			outBuffer.append("\" value =");
			fragment = new String(""
					.concat(String.valueOf(String.valueOf(JavaRAID
							.encode("index.jsp")))));
			outBuffer.append(fragment);
			outBuffer.append(" >");
			outBuffer.append("              ");
			outBuffer
					.append("<input type=\"submit\" name=\"Submit\" value=\"Submit\">");
			outBuffer.append("              ");
			outBuffer
					.append("<input type=\"reset\" value=\"Reset\">");
			outBuffer.append(" ");
			outBuffer.append("</td>");
			outBuffer.append("              ");
			outBuffer.append("</tr>");
			
			outBuffer.append(" ");
			// Closes the inner form table, the form, then the heading table and the outer table,
			// in reverse of the order they were opened.
			outBuffer.append("</table>");
			outBuffer.append(" ");
			outBuffer.append("</form>");
			outBuffer.append("<br>");
			outBuffer.append(" ");
			outBuffer.append("<br>");
			outBuffer.append(" ");
			outBuffer.append("<br>");
			outBuffer.append("  ");
			outBuffer.append("</TD>");
			outBuffer.append("</TR>");
			outBuffer.append("  ");
			outBuffer.append("</TABLE>");
			outBuffer.append(" ");
			outBuffer.append("</td>");
			outBuffer.append("</tr>");
			outBuffer.append(" ");
			outBuffer.append("</table>");
			outBuffer.append("</td>");
			outBuffer.append("</tr>");
			outBuffer.append("</table>");
			outBuffer.append("</body>");
			outBuffer.append("</html>");
		} // if ..page man
		else
		{
			// The html and head tags were already written before the check, so this branch adds
			// only the redirect script and the closing tag.
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			
			outBuffer.append("   top.location.href = \"");
			fragment = new String(""
					.concat(String.valueOf(String.valueOf(response
							.encodeURL("index.jsp?error=yes")))));
			outBuffer.append(fragment);
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
		} // else ... page man
	} // AMIService
}
