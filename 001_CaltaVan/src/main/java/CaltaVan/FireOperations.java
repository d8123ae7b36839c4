package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import java.util.ArrayList;

import pages.IFireOperations;

import unnamed.JavaRAID;

/**
 * Target of every action form and menu link. Reads deviceType, deviceId, deviceOper, Submit and
 * param1..paramN, hands them to the operations object for the device type and sends the browser
 * on: after a success to successPage, or else to getNextPage(...); after a failure to
 * getErrorPage(...), or else to errorPage.
 */
public class FireOperations implements AMIServletInterface
{
	private JavaRAID javaraid = null;

	// A missing or empty number gives the default.
	private static int getIntParameter(RALMEFENRequest request, String name, int defaultValue)
	{
		String value = request.getParameter(name);
		if (value == null || value.length() == 0)
			return defaultValue;
		return Integer.parseInt(value.trim());
	}

	// Only a page on this server is taken; a page with a scheme or another host gives null.
	private static String localPage(String page)
	{
		if (page == null)
			return null;
		for (int i = 0; i < page.length(); i++)
		{
			char c = page.charAt(i);
			if (c < 0x20 || c == 0x7f)
				return null;
		}
		String p = page.trim();
		if (p.startsWith("//") || p.startsWith("/\\") || p.startsWith("\\"))
			return null;
		int colon = p.indexOf(':');
		if (colon >= 0)
		{
			int end = p.length();
			int slash = p.indexOf('/');
			int query = p.indexOf('?');
			int hash = p.indexOf('#');
			if (slash >= 0 && slash < end)
				end = slash;
			if (query >= 0 && query < end)
				end = query;
			if (hash >= 0 && hash < end)
				end = hash;
			if (colon < end)
				return null;
		}
		return page;
	}

	// Writes a value safely inside a quoted script string.
	private static String jsString(String s)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c < 0x20 || c == 0x2028 || c == 0x2029)
			{
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++)
					sb.append('0');
				sb.append(hex);
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
	{
		javaraid = response.getJavaRAIDObject();

		int deviceType = getIntParameter(request, "deviceType", -1);
		int deviceId = getIntParameter(request, "deviceId", -1);
		byte deviceOper = (byte)getIntParameter(request, "deviceOper", -1);
		String submitStr = request.getParameter("Submit");
		if (submitStr == null)
			submitStr = "";
		String successPage = request.getParameter("successPage");
		String errorPage = request.getParameter("errorPage");
		// The forms encode these links twice; the request has decoded them once.
		if (successPage != null)
			successPage = JavaRAID.decode(successPage);
		if (errorPage != null)
			errorPage = JavaRAID.decode(errorPage);
		successPage = localPage(successPage);
		errorPage = localPage(errorPage);

		// param1..paramN go to index 0..N-1; a multi-select comes in as String[] and a missing one
		// (an unchecked box) as "".
		ArrayList param = new ArrayList();
		int numFields = getIntParameter(request, "numFields", 0);
		for (int i = 1; i <= numFields || request.getParameter("param" + i) != null; i++)
		{
			String[] values = request.getParameterValues("param" + i);
			if (values == null)
				param.add("");
			else if (values.length == 1)
				param.add(values[0]);
			else
				param.add(values);
		}
		// An uploaded file (server.Worker saves it to SVR_HOME) follows as the name of its temp file.
		if (request.getParameter("tempFileName") != null)
			param.add(request.getParameter("tempFileName"));

		String nextPage = null;
		IFireOperations fireOp = javaraid.getInterfaceFireOperation(deviceType);
		// Any value other than 0 is a failure; type 5 returns its error code.
		int result = fireOp == null ? -1 : fireOp.fireOperations(deviceType, deviceId, deviceOper, param, submitStr);
		if (result == 0)
		{
			nextPage = successPage;
			if (nextPage == null || nextPage.length() == 0)
				nextPage = fireOp.getNextPage(deviceType, deviceId, deviceOper, submitStr, param);
		}
		else
		{
			if (fireOp != null)
				nextPage = fireOp.getErrorPage(deviceType, deviceId, result, errorPage, param);
			// The wizard's page objects refuse Next and Cancel, which only move between its pages;
			// a wizard form with no errorPage goes on to the wizard's next page.
			if (nextPage == null && errorPage == null && deviceType == 4 && fireOp != null)
				nextPage = fireOp.getNextPage(deviceType, deviceId, deviceOper, submitStr, param);
			if (nextPage == null)
				nextPage = errorPage;
		}
		if (nextPage == null || nextPage.length() == 0)
			nextPage = "error.jsp";

		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
		outBuffer.append("   location.href = '");
		outBuffer.append(jsString(response.encodeURL(nextPage)));
		outBuffer.append("';");
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</head>");
		outBuffer.append("</html>");
	}
}
