/*
 * Builds a two-row frameset page whose top frame (99%) loads FlashFirmware.jsp and whose bottom
 * frame (1%) loads UploadProgress.jsp. Each frame URL is passed through the response's URL encoder
 * before it is written into the markup.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class FlashMain implements AMIServletInterface 
{
	private String text = null;
	
	private JavaRAID javaraid;
	
	/**
	 * 
	 * @see AMIServletInterface.AMIService(RALMEFENRequest, RALMEFENResponse, StringBuffer)
	 */
	public void AMIService( RALMEFENRequest request , RALMEFENResponse response , StringBuffer outBuffer )
	{
		javaraid = response.getJavaRAIDObject();
		outBuffer.append( "" + 
			 "<html>" +
			 "<head><TITLE> Physical Drive Progress </TITLE>"+
			 "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">" +
			 "<STYLE TYPE='text/css'>" + 
			 "A:hover {color:#FF0000;}" +
			 "</STYLE>" +
			 "<SCRIPT language=\"Javascript\">" + 
			
			 "</SCRIPT>" + 
			 "</HEAD>"+
			 "<FRAMESET ROWS=\"99%,1%\" border=\"0\" framespacing=\"0\" frameborder=\"NO\">"+
			"" );
		// Each frame URL takes its own value from JavaRAID.getNextRandom as the random query
		// parameter, with a separate call per frame.
		String hrefStr1 = response.encodeURL( "FlashFirmware.jsp?random=" + JavaRAID.getNextRandom() );
		String hrefStr2 = response.encodeURL( "UploadProgress.jsp?random=" + JavaRAID.getNextRandom() );
		outBuffer.append( "" +
			 "\t" +
			 "<FRAME SRC=" );
		// The encoded href is written straight after SRC= and is followed by the frame's name
		// attribute.
		text = new String( String.valueOf( hrefStr1 ) );
		outBuffer.append( text );
		outBuffer.append( "  name=\"SHOW_DOWNLOAD\" noresize scrolling=auto frameborder=0>" +
			 "\t" +
			 "<FRAME SRC=" );
		text = new String( String.valueOf( hrefStr2 ) );
		outBuffer.append( text );
		outBuffer.append( "  name=\"GET_DOWNLOAD\" noresize scrolling=\"NO\" frameborder=0>" +
			 "</FRAMESET>"+
			 "</html>" +
			 "" );

	}


}
