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
		// Only a page on this server is taken; a page with a scheme or another host is dropped.
		if (successPage != null && !error.isLocalPath(successPage))
			successPage = null;
		if (errorPage != null && !error.isLocalPath(errorPage))
			errorPage = null;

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
		outBuffer.append(error.escapeForScript(response.encodeURL(nextPage)));
		outBuffer.append("';");
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</head>");
		outBuffer.append("</html>");
	}
}
