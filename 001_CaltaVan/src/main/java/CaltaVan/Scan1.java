/*
 * Writes the progress page for adapter creation when that page sits in a window opened by another
 * page, and reports progress through parent.opener instead of a frame. The head sets the title
 * from the product name and server version and defines scanprogress, which on body load copies the
 * hidden form's channel and target into the opener's channelImage, target1 and target2 images.
 * Depending on javaraid's adapter creator, the body sends this window to index.jsp with error=yes,
 * points the opener at Main.jsp, or writes the hidden form. AMIService sets javaraid before any
 * use, and pageHtml is scratch space for each fragment.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

public class Scan1 implements AMIServletInterface
{

	public void AMIService(RALMEFENRequest request,RALMEFENResponse response, StringBuffer outBuffer)
	{
		// Set first because the title, the script and every body branch read adapter state through
		// it.
		javaraid=response.getJavaRAIDObject();
		

outBuffer.append("<HTML>");
outBuffer.append("<HEAD>");
outBuffer.append("<title>");

outBuffer.append(" ");
// The product name and server version are both looked up by JavaRAID.getOEM_ID() and written one
// after the other, with only the leading space before them.
pageHtml= new String(""+"" + DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()]+"");  
outBuffer.append(pageHtml);
pageHtml= new String(""+"" + DisplayStrings.SERVER_VERSION[JavaRAID.getOEM_ID()]+"");  
outBuffer.append(pageHtml);

outBuffer.append("</title>");
outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
outBuffer.append("<script language=\"javascript\">");
outBuffer.append("function scanprogress(){");
// Stops if the opening window has been closed, since every image this function would update lives
// there.
outBuffer.append( "    if (parent.opener.closed) return;");
outBuffer.append( "    if (!document.form1) return;");
outBuffer.append( "    if (!document.form1.target) return;");
outBuffer.append( "    if (!document.form1.channel) return;");
outBuffer.append( "    var curChannel = document.form1.channel.value;");
outBuffer.append( "    var curTarget  = document.form1.target.value;");
outBuffer.append( "    if ( !parent.opener.document ) return;");
// The Java boolean is evaluated on the server and written as the literal true or false, so the
// script requires a channelImage in the opener only when the adapter is not SATA RAID.
outBuffer.append("	if(" + !(javaraid.isSATARAIDAdapter()) + ")");
outBuffer.append("	{");
outBuffer.append( "		if ( !parent.opener.document.channelImage ) ");
outBuffer.append( "			return;");
outBuffer.append("	}");
outBuffer.append( "    if ( !parent.opener.document.target1 ) return;");
outBuffer.append( "    if ( !parent.opener.document.target2 ) return;");
outBuffer.append( "    var channelSrc = \"images/image\" + document.form1.channel.value + \".gif\";");

outBuffer.append("	if(parent.opener.document.images[\"channelImage\"])");
outBuffer.append("		parent.opener.document.images[\"channelImage\"].src =channelSrc;");

outBuffer.append( "      var imgName;");
// The digits are split as in the frame page: target 42 puts image2 in target1 and image4 in
// target2, a single digit blanks target2, and 100 or more changes nothing.
outBuffer.append( "      if ( curTarget ");
outBuffer.append("< 10 ){");
outBuffer.append( "        imgName = \"images/image\" + curTarget + \".gif\";");
outBuffer.append( "        parent.opener.document.images[\"target1\"].src = imgName;");
outBuffer.append( "        parent.opener.document.images[\"target2\"].src = \"images/space.gif\";");
outBuffer.append( "      }");
outBuffer.append( "      else if ( curTarget ");
outBuffer.append("< 100 ){");
outBuffer.append( "        var digit2 = Math.floor( curTarget / 10 );");
outBuffer.append( "        var digit1 = curTarget - ( Math.floor(curTarget / 10) * 10 );");
outBuffer.append( "        imgName = \"images/image\" + digit1 + \".gif\";");
outBuffer.append( "        parent.opener.document.images[\"target1\"].src = imgName;");
outBuffer.append( "        imgName = \"images/image\" + digit2 + \".gif\";");
outBuffer.append( "        parent.opener.document.images[\"target2\"].src = imgName;");
outBuffer.append( "      }");
outBuffer.append("}");
outBuffer.append("</script>");
outBuffer.append("</HEAD>");

pageHtml= new String(""+"bgcolor=" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]+"");  
outBuffer.append( "<body ");
outBuffer.append(pageHtml);
outBuffer.append( " onLoad=\"scanprogress()\" >");






// Creation is treated as finished once an HTML adapter exists or the creator reports that it is
// done.
boolean creationDone =((javaraid.getHTMLAdapter() != null)||(javaraid.getAdapterCreator().isCreationDone()));
if (creationDone)
{
	int[] chtgt = new int[2];
	// The adapter has been removed
	if((javaraid.getHTMLAdapter() == null)&&((javaraid.getAdapterCreator().getAdapter() == null)||(javaraid.getAdapterCreator().getProgress(chtgt)==-1)))
	{
		javaraid.getPageEnforcer().setCurrentPage(1); // back to the index page
		// The error reaches index.jsp as error=yes in the query, followed by a value from
		// getNextRandom so that each URL differs.
		String requestString=new String("index.jsp?error=yes&"+"".concat("random=") + JavaRAID.getNextRandom());

outBuffer.append("                        ");
outBuffer.append( "<meta http-equiv=\"refresh\" content=\"0;URL=" + response.encodeURL(requestString));
outBuffer.append( "\" />");
outBuffer.append("                        ");
	}
	else	
	{
		javaraid.getPageEnforcer().setCurrentPage(6); // main page
		
outBuffer.append("                            ");
outBuffer.append( "<script>");
// This window is not moved; its opener is sent to Main.jsp, which passes through encodeURL but
// carries no rwtehns parameter.
outBuffer.append("                                /*clearInterval(parent.opener.timerID);*/                            	parent.opener.location='");

pageHtml= new String(""+"" + response.encodeURL("Main.jsp"));  
outBuffer.append(pageHtml);
outBuffer.append("';                            ");
outBuffer.append( "</script>");
outBuffer.append("                      ");
	}
}
else //If the Creation is not done re-display the progress
{
	int[] chtgt=new int[2];
	// getProgress writes the channel into chtgt[0] and the target into chtgt[1]; a result of -1
	// means no progress is available.
	int progress=javaraid.getAdapterCreator().getProgress(chtgt);
	if(progress != -1 )
	{
outBuffer.append("                      ");
outBuffer.append( "<form name=\"form1\">");
outBuffer.append("                      ");
// Status true, together with the live channel and target, gives scanprogress the values it copies
// into the opener's images.
outBuffer.append( "<input type=hidden name=status value=\"true\">");
outBuffer.append( "</input>");
outBuffer.append("                      ");
outBuffer.append( "<input type=hidden name=channel value=\"");

pageHtml= new String(""+"" + chtgt[0]);  
outBuffer.append(pageHtml);
outBuffer.append( "\">");
outBuffer.append( "</input>");
outBuffer.append("                      ");
outBuffer.append( "<input type=hidden name=target value=\"");

pageHtml= new String(""+"" + chtgt[1]);  
outBuffer.append(pageHtml);
outBuffer.append( "\">");
outBuffer.append( "</input>");
outBuffer.append("                      ");
outBuffer.append( "</form>");
outBuffer.append("                    ");
	}
	else //no progress available: report channel 0 and target 0
	{
outBuffer.append("                            ");
outBuffer.append( "<form name=\"form1\">");
outBuffer.append("                            ");
// With no progress, zeros keep form1 on the page, so scanprogress still runs and shows image0 in
// the opener.
outBuffer.append( "<input type=hidden name=status value=\"false\">");
outBuffer.append( "</input>");
outBuffer.append("                            ");
outBuffer.append( "<input type=hidden name=channel value=0>");
outBuffer.append( "</input>");
outBuffer.append("                            ");
outBuffer.append( "<input type=hidden name=target value=0>");
outBuffer.append( "</input>");
outBuffer.append("                            ");
outBuffer.append( "</form>");
outBuffer.append("                ");

	}
}


outBuffer.append( "</BODY>");
outBuffer.append( "</HTML>");
	}
	/**
	 * Scratch holder for each fragment, overwritten on every use.
	 */
	private String pageHtml=null;
    private JavaRAID javaraid;

}
