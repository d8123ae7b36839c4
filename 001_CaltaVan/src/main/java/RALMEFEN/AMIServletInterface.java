package RALMEFEN;

/**
Implemented by every page class; PageEngineManager calls AMIService to build the page for a request.
*/
public interface AMIServletInterface
{
	/**
	Writes the page for the request into outBuffer
	*/
	void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer);

}//end of interface
