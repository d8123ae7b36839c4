package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

/**
 *
 * This page is used for displaying the patrolread main parameters and the
 * patrolread status.
 */
public class patrolreadmain implements AMIServletInterface
{

	private String text = null;
	/**
	 * Reassigned from the response on each call.
	 */
	private JavaRAID javaraid = null;
        
	/**
	 * HTTP  GET  request
	 *
	 * @param request  The RALMEFENRequest object for the request.
	 * @param response  The RALMEFENResponse object for the request.
	 * @param outBuffer  The buffer the page is written to.
	 *
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
	{
		//get the javaraid object to read the fields
		javaraid = response.getJavaRAIDObject();
		
        outBuffer.append("<html>");
        outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Patrol Read ");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<STYLE TYPE='text/css'>");
		outBuffer.append("A:hover {color:#FF0000;}");
		outBuffer.append("</STYLE>");
		outBuffer.append("<SCRIPT language=\"Javascript\">");
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</HEAD>");
		// The top 60% frame holds the patrol read parameters and the bottom 40% the progress
		// status.
		outBuffer.append("<FRAMESET ROWS=\"60%,40%\" border=\"1\" framespacing=\"0\" frameborder=\"yes\">");
		StringBuffer strBuff = new StringBuffer("");
		strBuff.append("&").append("deviceType").append("=").append(1).append("&").
		append("deviceId").append("=").append(request.getParameter("deviceId")).append("&").
		append("deviceOper").append("=").append(request.getParameter("deviceOper"));
		// Each frame URL gets its own value from getNextRandom, so the two requests differ from
		// each other and from earlier loads.
		String hrefStr1 = response.encodeURL("patrolreadparams.jsp" + "?random="+ JavaRAID.getNextRandom());
        String hrefStr2 = response.encodeURL("patrolreadstatus.jsp" + "?random=" + JavaRAID.getNextRandom());
		outBuffer.append("	");
		outBuffer.append("<FRAME SRC=");
        text = new String("".concat(String.valueOf(String.valueOf(hrefStr1))));
		outBuffer.append(text);
		// Links and forms whose TARGET uses this name load into the top frame;
		// SHOW_PATROL_PROGRESS does the same for the bottom frame.
		outBuffer.append("  name=\"" + "SHOW_PATROL_PARAM" + "\"  scrolling=auto frameborder=1>");
		outBuffer.append("	");
		outBuffer.append("<FRAME SRC=");
        text = new String("".concat(String.valueOf(String.valueOf(hrefStr2))));
		outBuffer.append(text); 
		outBuffer.append("  name=\"" + "SHOW_PATROL_PROGRESS" + "\"  scrolling=\"auto\" frameborder=1>"); 
		outBuffer.append("</FRAMESET>");
		outBuffer.append("</html>");
        
	}

}
