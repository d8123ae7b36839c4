package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

/**
 * Frameset of the logical drive step of the configuration wizard: the definition form
 * (ConfLDDef.jsp), the logical drives configured so far in the frame named lddisp_frame, which the
 * form reloads after each load (NewLDConfig.jsp), and the Back/Next/Cancel bar (bottomld.jsp). It
 * does no page enforcer check; each of its frames does its own.
 */
public class configLD implements AMIServletInterface
{
	private String fragment = null;
	private JavaRAID javaraid;

	public configLD()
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
		Buffer.append(" Configuration Wizard ");
		Buffer.append("</TITLE>");
		Buffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

		// End of head
		Buffer.append("</HEAD>");

		// Frame Starts: the form and the drive list side by side, the button bar below
		Buffer.append("<FRAMESET ROWS=\"*,60\" border=\"1\" framespacing=\"0\" frameborder=\"yes\">");
		Buffer.append("\t");
		Buffer.append("<FRAMESET COLS=\"65%,35%\">");
		Buffer.append("\t\t");
		Buffer.append("<FRAME SRC=");
		fragment = new String("" + response.encodeURL("ConfLDDef.jsp"));
		Buffer.append(fragment);
		Buffer.append("   name=\"ldconf_frame\" SCROLLING=auto >");
		Buffer.append("\t\t");
		Buffer.append("<FRAME SRC=");
		fragment = new String("" + response.encodeURL("NewLDConfig.jsp"));
		Buffer.append(fragment);
		Buffer.append("   name=\"lddisp_frame\" SCROLLING=auto >");
		Buffer.append("\t");
		Buffer.append("</FRAMESET>");
		Buffer.append("\t");
		Buffer.append("<FRAME SRC=");
		fragment = new String("" + response.encodeURL("bottomld.jsp"));
		Buffer.append(fragment);
		Buffer.append("   name=\"bottom_frame\" SCROLLING=no >");

		Buffer.append("</FRAMESET>");
		// End of HTML page
		Buffer.append("</html>");
	}
}
