/*
 * Writes a frameset page whose single frame loads iscsiparams.jsp with a random query value,
 * passing that URL through encodeURL; all output is appended to outBuffer.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class iscsimain implements AMIServletInterface {
	
	private String piece = null;
	private JavaRAID javaraid ;

	public	void	AMIService(RALMEFENRequest request,RALMEFENResponse response,StringBuffer outBuffer)
	{
		javaraid = response.getJavaRAIDObject() ;

outBuffer.append("<html>");outBuffer.append("<head>");outBuffer.append("<TITLE>");outBuffer.append(" Patrol Read ");outBuffer.append("</TITLE>");outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");outBuffer.append("<STYLE TYPE='text/css'>");outBuffer.append("A:hover {color:#FF0000;}");outBuffer.append("</STYLE>");outBuffer.append("<SCRIPT language=\"Javascript\">");
// The frameset declares two rows, 100% and *, but only one FRAME element follows.
outBuffer.append("</SCRIPT>");outBuffer.append("</HEAD>");outBuffer.append("<FRAMESET ROWS=\"100%,*\" border=\"1\" framespacing=\"0\" frameborder=\"yes\" SCROLLING=yes>");

	StringBuffer strBuff = new StringBuffer ( "" ) ;
	strBuff.append( "&" )
			.append ( "deviceType=" ).append ( 1 )
			.append ( "&deviceId=" ).append ( request.getParameter( "deviceId" ) )
			.append ( "&deviceOper=" ).append ( request.getParameter( "deviceOper" ) ) ;


	// A new random value is appended to each request's query, for example iscsiparams.jsp?random=
	// followed by the number.
	String hrefStr1 = response.encodeURL ( "iscsiparams.jsp?random=" + JavaRAID.getNextRandom () ) ;
	response.encodeURL ( "iscsiinitiators.jsp?random=" +  JavaRAID.getNextRandom () ); 
	
outBuffer.append("\t");outBuffer.append("<FRAME SRC=");
// The frame's SRC attribute is written without quotes.
piece = new String(""
.concat(String.valueOf(String.valueOf(hrefStr1))));outBuffer.append(piece);outBuffer.append("  name=\"SHOW_LUN_MASK_INFO\"  scrolling=auto frameborder=1>");outBuffer.append("</FRAMESET>");outBuffer.append("</html>");

	}
}
