package server.PageEngine;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;
import RALMEFEN.AMIServletInterfaceFactory;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

/* Builds the output page for a request.
 * No state is kept between calls; every call uses its own
 * output page buffer.
 */
public class PageEngineManager implements CommonStrings, DisplayStrings
{
    private static final char[] errorHTML = 
    ("<html><head></head><Body>\n"
        + "<font color=red size=12>Error in Object server. <BR>"
           +"you have either requested an illegal page or " +
            "there is an installation error" +
            "</font></body></html>").toCharArray();
        
    private static final int DEFAULT_PAGE_BUFFER_SIZE = 1024 * 3;

    /*main interface*/
    public static String getOutputPage(String inputStr, String hostIP) {

        StringBuffer outPage = null;
        try
        {
            RALMEFENRequest request = new RALMEFENRequest(inputStr);

            RALMEFENResponse response = new RALMEFENResponse(request,hostIP);

            AMIServletInterface servletInterface = 
                AMIServletInterfaceFactory.getAMIServletInterface(request);
            
            // The buffer is created only after the request parses and a servlet interface is
            // found, starting at 3072 characters (1024 * 3).
            outPage = new StringBuffer(DEFAULT_PAGE_BUFFER_SIZE);
            try
            {
                servletInterface.AMIService(request, response, outPage);
            }
            finally
            {
                // This runs even if AMIService throws, so the call-in-progress mark is cleared on
                // every path.
                response.resetCallInProgress();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // On any failure, partial output is discarded and the fixed error page is returned in
            // its place.
            outPage = new StringBuffer(new String(errorHTML));
        }
        return new String(outPage);
    }


    
}
