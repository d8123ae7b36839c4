/*
 * Renders the Grown Defect List page for one physical drive, checked as page 10 by the page
 * enforcer. If the enforcer allows the page and its objects are ready, the page is marked current.
 * The code then reads a Hashtable from the operations manager and prints the channel, the target
 * and the defect blocks, two per table row. Separate messages cover a null hash, a target without
 * block-format support and a null data list. If the page checks fail, only a script is written,
 * which sends the top window to index.jsp with error=yes.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.PhysicalDriveManager;

import unnamed.JavaRAID;

public class GList implements AMIServletInterface 
{

	private String text = null;
	private JavaRAID javaraid;
	
	/**
	 * @see AMIServletInterface#AMIService(RALMEFENRequest, RALMEFENResponse, StringBuffer)
	 */
	public void AMIService( RALMEFENRequest request, RALMEFENResponse response ,
								StringBuffer outBuffer )
	{
		// Each call overwrites this field with the object held by the current response, so all
		// later calls in the method use that object.
		javaraid = response.getJavaRAIDObject();
		outBuffer.append( "" + 
			"<html>" +
			"<head>" +
			"<TITLE>" +
			" GList" + 
			"</TITLE>" +
			
			
			"<SCRIPT language=\"Javascript\">" + 
			"function mouseOn(imageName,src)" +
			"{" +
			"\tdocument.images[imageName].src = src;" +
			"}" +
			"function mouseOff(imageName,src)" +
			"{" +
			"\tdocument.images[imageName].src = src;" +
			"}" +
			"function confirmOperation(messageStr)" +
			"{" +
			"    if(confirm(messageStr))" +
			"      return true;" +
			"    else" +
			"      return false;" +
			"}" +
			"" +
			"</SCRIPT>" + 
			"</HEAD>" );
		int currentPage;
		javaraid.getPageEnforcer();
		currentPage = 10; // page id checked by the page enforcer
		// Both checks must pass before setCurrentPage runs. If either fails, the else branch
		// writes only the redirect script, with no body element.
		if ( javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) &&
				javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
		{
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
		outBuffer.append( "<body bgcolor=" );
		// The OEM id is used as an index into ALL_PAGES_BG_COLOR, so it must be in range for that
		// array.
		text = new String( String.valueOf( CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] ) );
		outBuffer.append( text );
		outBuffer.append( " alink=#0033FF link=#990033 vlink=#990033>" +
			" " +
			"" );
		Hashtable hash ;
		// A null result skips everything down to the outer else, which prints the red
		// operation-failed message.
		hash = javaraid.getOperationsManager().getGListHash();
		if ( hash != null ){
		outBuffer.append( "\t<center>" +
			"<FONT COLOR=BLUE>" +
			"<b>" +
			"Grown Defect List " +
			"</b>" +
			"</font>" + 
			"</center>" +
			"<BR>" +
			"<FONT COLOR=BLUE>" +
			"<B>" +
			"&nbsp;Channel &nbsp; : &nbsp;" +
			"</b>" +
			" " +
			"</font>" );
		// String.valueOf renders a missing channel entry as the text null rather than throwing.
		text = new String( String.valueOf( hash.get( PhysicalDriveManager.KEY_CHANNEL ) ) );
		outBuffer.append( text );
		outBuffer.append( "<FONT COLOR=BLUE>" +
			"<B>" +
			"&nbsp;Target &nbsp; : &nbsp;" +
			"</b>" +
			" " +
			"</font>" );
		text = new String( String.valueOf( hash.get( PhysicalDriveManager.KEY_TARGET ) ) );
		outBuffer.append( text+
			"\t" );
		// A non-null hash is expected to hold an Integer under this key. Only the value 1 shows
		// the table, and any other value leads to the not-supported message.
		Integer nSupported= (Integer)hash.get(PhysicalDriveManager.KEY_GLIST_DATA_FORMAT_SUPPORTED);
		if (nSupported.intValue() == 1)	{
			outBuffer.append( "\t" );
			// The blocks are read by position. A null list gives the not-found message instead of
			// a table.
			ArrayList arrList= (ArrayList)hash.get(PhysicalDriveManager.KEY_GLIST_DATA);
			int nTotalData=0;
			outBuffer.append( "\t" );
			if (arrList != null)			{
				outBuffer.append( "\t\t\t" +
					"<table border=\"1\"  width=\"100%\">" +
					"\t\t\t" +
					"<tr>" +
					"\t\t\t\t" +
					"<td>" +
					"<center>" +
					"<FONT COLOR=BLUE>" +
					"<b>" +
					"Block" +
					"</b>" +
					"</font>" +
					"</center>" +
					"</td>" +
					"\t\t\t\t" +
					"<td>" +
					"<center>" +
					"<FONT COLOR=BLUE>" +
					"<b>" +
					"Block" +
					"</b>" +
					"</font>" +
					"</center>" +
					"</td>" +
					"\t\t\t\t\t\t" + 
					"</tr>" +
					"\t\t" );
				// two blocks per row; an odd last block is written after the loop
				for (nTotalData=0; nTotalData< ((arrList.size())/2)*2; nTotalData+=2)
				{
					// Each pass writes one row that holds the entries at nTotalData and
					// nTotalData+1.
					outBuffer.append( "\t\t\t\t\t" +
						"<tr>" +
						"\t\t\t\t\t\t" +
						"<td>" +
						"&nbsp;&nbsp;&nbsp;" );
					text = new String( String.valueOf( arrList.get(nTotalData) ) );
					outBuffer.append( text+
						"</td>" +
						"\t\t\t\t\t\t" +
						"<td>" +
						"&nbsp;&nbsp;&nbsp;" );
					text = new String( String.valueOf( arrList.get(nTotalData+1) ) );
					outBuffer.append( text+
						"</td>" +
						"\t\t\t\t\t" +
						"</tr>" +
						"\t" );
				}
				outBuffer.append( "\t\t\t" );
				// For example, with 5 entries (5/2)*2 is 4. The loop writes indices 0 to 3 as two
				// rows, then this test sees 4 not equal to 5 and writes index 4 in one cell. With
				// 0 entries, only the header row appears.
				if ((((arrList.size())/2)*2) != arrList.size())
				{
					outBuffer.append( "\t\t\t\t\t" +
						"<td>" +
						"&nbsp;&nbsp;&nbsp;" );
					text = new String( String.valueOf( arrList.get((arrList.size()-1)) ) );
					outBuffer.append( text+
						"</td>" +
						"\t\t\t\t" );
				}
				outBuffer.append( "\t\t\t" +
					"</table>" +
					"\t\t" );
			}
			else
			{
			outBuffer.append( "\t\t\t" +
				"<br>" +
				"<br>" +
				"<font color = black size =3>" +
				"Grown Defect List not found" +
				"</font>" +
				"\t\t" );
			}
		outBuffer.append( "\t" );
		}
		else
		{
		outBuffer.append( "\t\t" +
			"<br>" +
			"<br>" +
			"<font color = red size =3>" +
			"Target does not support 'Get Grown Defect List' in Block Format" +
			"</font>" +
			"\t" );
		}
	}
	else
	{
	outBuffer.append( "\t\t" +
		"<br>" +
		"<br>" +
		"<font color = red size =4>" +
		"Get Grown Defect List operation failed" +
		"</font>" +
		"\t" );
	}
		// The closing tags come after every branch inside the allowed-page case: the table and all
		// three messages.
		outBuffer.append( "</body>" +
			"</html>" );
         }
         else
            {
				// The redirect replaces the whole window, not just this frame, and the error=yes
				// flag is added to the index page URL.
				outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
				outBuffer.append("   top.location.href = \"");
				String str = new String(String.valueOf(response.encodeURL("index.jsp?error=yes")));
				outBuffer.append(str);
				outBuffer.append("\";");
				outBuffer.append("</SCRIPT>");
				outBuffer.append("</HTML>");
            }

	}

}
