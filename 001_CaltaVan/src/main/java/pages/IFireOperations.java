package pages;

import java.util.ArrayList;

/**
 * Implemented by the objects that carry out the operations posted to FireOperations.jsp;
 * JavaRAID.getInterfaceFireOperation picks the one for a device type.
 */
public interface IFireOperations
{
	/**
	 * Performs the operation
	 * @return int 0 if the operation succeeds else -1
	 */
	int fireOperations(int deviceType, int deviceID, byte opCode, ArrayList param, String submitStr);

	/**
	 * @return String the page to show after success, or null to use the success page of the request
	 */
	String getNextPage(int deviceType, int deviceID, byte opCode, String submitStr, ArrayList param);

	/**
	 * @return String the page to show after failure, or null to use the error page of the request
	 */
	String getErrorPage(int deviceType, int deviceID, int errCode, String errorPage, ArrayList param);
}
