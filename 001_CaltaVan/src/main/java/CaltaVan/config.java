/*
 * Writes a frameset page into the caller's StringBuffer. The left column is split into two equal
 * rows loading PhysicalConfig.jsp and LogicalConfig.jsp, and a right column 160 pixels wide, named
 * Operations_Frame, loads InitOp.jsp. No page enforcer check is made, so this markup is written on
 * every call, with each URL passed through encodeURL.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class config implements AMIServletInterface
{
	private String fragment = null;
	private JavaRAID javaraid;

	public config()
	{
	}

			
	public void AMIService( RALMEFENRequest rqst, RALMEFENResponse response,StringBuffer Buffer)
	{

		javaraid = response.getJavaRAIDObject();
		// Start of HTML page
		Buffer.append("<html>");

		// <Head> Starts
		Buffer.append("<head>");
		Buffer.append("<TITLE>");
		Buffer.append(" Physical Logical Configuration");
		Buffer.append("</TITLE>");
		Buffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

		// End of head
		Buffer.append("</HEAD>");

		// Frame Starts
		Buffer.append("<FRAMESET COLS=\"*,160\" border=\"1\" framespacing=\"0\" frameborder=\"yes\" cols=\"*\" SCROLLING=auto>");

		// LEFT frames - vertically split
		Buffer.append("\t");
		Buffer.append("<FRAMESET ROWS=\"50%,50%\">");
		Buffer.append("\t\t");
		Buffer.append("<FRAME SRC=");
		fragment = new String("" + response.encodeURL("PhysicalConfig.jsp"));
		Buffer.append(fragment);
		Buffer.append(" >");
		Buffer.append("\t\t");
		Buffer.append("<FRAME SRC=");
		fragment = new String("" + response.encodeURL("LogicalConfig.jsp"));
		Buffer.append(fragment);
		Buffer.append(" >");
		Buffer.append("\t");
		Buffer.append("</FRAMESET>");

		// RIGHT frame - Operations Frame
		Buffer.append("\t");
		// The name Operations_Frame lets links and forms elsewhere load their results into this
		// frame.
		Buffer.append("<FRAME SRC=");
		fragment = new String("" + response.encodeURL("InitOp.jsp"));
		Buffer.append(fragment);
		Buffer.append("   name=\"Operations_Frame\" SCROLLING=auto >");

		Buffer.append("</FRAMESET>");
		// End of HTML page
		Buffer.append("</html>");
	}
}
