package RALMEFEN;

import CommonClasses.CommonStrings;

/**
Generates AMIServletInterface (Class name = "CaltaVan."+RALMEFENRequest.getParameter("axbtmh")) according the request from client
*/
public class AMIServletInterfaceFactory implements CommonStrings
{
	/**
	Generates AMIServletInterface (Class name = "CaltaVan."+RALMEFENRequest.getParameter("axbtmh")) according the request from client
	param RALMEFENRequest req - request sent from the client\n
	See more information on RALMEFENRequest
	return AMIServletInterface - returns AMIServletInterface (Class name = "CaltaVan."+RALMEFENRequest.getParameter("axbtmh"))
	*/
	public static AMIServletInterface getAMIServletInterface(RALMEFENRequest req) throws InstantiationException
	{
		try
		{
			return ((AMIServletInterface)Class.forName("CaltaVan." + req.getParameter("axbtmh")).newInstance());
		}catch(Exception e)
		{
			System.out.println(" Class : CaltaVan."+req.getParameter("axbtmh"));
			throw (new InstantiationException());
		}//end of catch
	}//end of method

}//end of class
