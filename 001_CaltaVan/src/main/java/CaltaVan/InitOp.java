package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

/**
 * The empty operations page: the first page of Operations_Frame in the configuration view and
 * the page that device operations and their error alerts return to.
 */
public class InitOp implements AMIServletInterface
{
	private String fragment = null;
	private JavaRAID javaraid;

	public InitOp()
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
		Buffer.append(" Operations ");
		Buffer.append("</TITLE>");
		Buffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

		// End of head
		Buffer.append("</HEAD>");

		Buffer.append("<body bgcolor=");
		fragment = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		Buffer.append(fragment);
		Buffer.append(">");
		Buffer.append("</body>");
		// End of HTML page
		Buffer.append("</html>");
	}
}
