package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import pages.FirmwareDownload;

import unnamed.JavaRAID;

/**
 * The hidden GET_DOWNLOAD frame of FlashMain. FlashFirmware loads it every 5 seconds and reads
 * the state of the firmware download from its form1: with mode=ftp the FTP download (finish,
 * downProg), with mode=flash the transfer to the adapter and the flash (transferFinish,
 * flashFinish, downProg). Without a mode the frame stays empty.
 */
public class UploadProgress implements AMIServletInterface
{
	private String text = null;

	private JavaRAID javaraid;

	public void AMIService( RALMEFENRequest request , RALMEFENResponse response , StringBuffer outBuffer )
	{
		javaraid = response.getJavaRAIDObject();
		outBuffer.append( "" +
			 "<html>" +
			 "<head><TITLE> Upload Progress </TITLE>" +
			 "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">" +
			 "</HEAD>" +
			 "<body>" +
			 "" );
		String mode = request.getParameter( "mode" );
		FirmwareDownload download = javaraid.getOperationsManager().getFirmwareDownload();
		if ( "ftp".equals( mode ) )
		{
			outBuffer.append( "<form name=\"form1\">" );
			text = new String( "" + download.isdownLoadDone() );
			outBuffer.append( "<input type=\"hidden\" name=\"finish\" value=\"" + text + "\">" );
			text = new String( "" + download.getDownloadProgress() );
			outBuffer.append( "<input type=\"hidden\" name=\"downProg\" value=\"" + text + "\">" );
			outBuffer.append( "</form>" );
		}
		else if ( "flash".equals( mode ) )
		{
			outBuffer.append( "<form name=\"form1\">" );
			text = new String( "" + download.isTransferDone() );
			outBuffer.append( "<input type=\"hidden\" name=\"transferFinish\" value=\"" + text + "\">" );
			text = new String( "" + download.isFlashDone() );
			outBuffer.append( "<input type=\"hidden\" name=\"flashFinish\" value=\"" + text + "\">" );
			text = new String( "" + download.getTransferProgress() );
			outBuffer.append( "<input type=\"hidden\" name=\"downProg\" value=\"" + text + "\">" );
			outBuffer.append( "</form>" );
		}
		outBuffer.append( "" +
			 "</body>" +
			 "</html>" +
			 "" );
	}
}
