/*
 * Writes a frameset page titled Physical Drive Progress into the caller's output buffer in one
 * AMIService call. The page has two frames, ShowProgress.jsp and GetProgress.jsp, and each source
 * passes through response.encodeURL before it is written.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class PhyProgress implements  AMIServletInterface{

	private String text = null;
	
	private JavaRAID javaraid;
	
	public void AMIService(final RALMEFENRequest request, final RALMEFENResponse response, final StringBuffer outBuffer){
		javaraid=response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Physical Drive Progress ");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<STYLE TYPE='text/css'>");
		outBuffer.append("A:hover {color:#FF0000;}");
		outBuffer.append("</STYLE>");
		outBuffer.append("</HEAD>");
		// Rows of 99% and 1% give nearly all the height to the ShowProg_Frame frame. The
		// GetProg_Frame row is left almost invisible.
		outBuffer.append("<FRAMESET ROWS=\"99%,1%\" border=\"0\" framespacing=\"0\" frameborder=\"NO\" >");
		outBuffer.append("\t");
		outBuffer.append("<FRAME SRC=");
		this.text = "".concat(String.valueOf(String.valueOf(response.encodeURL("ShowProgress.jsp"))));
		outBuffer.append(text);
		outBuffer.append("  name=\"ShowProg_Frame\" noresize scrolling=auto frameborder=0>");
		outBuffer.append("\t");
		outBuffer.append("<FRAME SRC=");
		this.text = "".concat(String.valueOf(String.valueOf(response.encodeURL("GetProgress.jsp"))));
		outBuffer.append(text);
		outBuffer.append("   name=\"GetProg_Frame\" noresize scrolling=\"NO\" frameborder=0>");
		outBuffer.append("</FRAMESET>");
		outBuffer.append("</html>");
	}
}
