package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;
import DalneFen.FW;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import unnamed.JavaRAID;
import unnamed.MCCUtility;

public class FirmwareDownload implements CommonStrings, CommonConstants, DisplayStrings{

	private JavaRAID m_JavaRAID;
	private FTPClient ftpClient;
	private FlashFirmware flashFirmware;
	private boolean m_bMultiPart;


	public FirmwareDownload(JavaRAID jRaid)
	{
		m_JavaRAID = jRaid;
	}

	/**
	 * initiates the starting of download
	 * @param urlStr the URL to download file from
	 * @param userID the userid to use for URL
	 * @param password the password
	 * @param fileName the name to save the firmware file as
	 * @return true if download successfully started else false
	 */
	public boolean getFileFromURL(String urlStr, String userID, String password, String fileName)
	{
		if(fileName == null)
			return(false);


		ftpClient = new FTPClient();

		String curServerName = m_JavaRAID.getServerSelect().getCurrentServerName();
		
		if(ftpClient.startDownload(urlStr, fileName, curServerName) == true)
		{
			return(true);
		}
		else
			return(false);
	}


	/**
	 * checks for the success/failure of the download
	 * @return true if download done else false
	 */


	public boolean isdownLoadDone()
	{
		if(ftpClient != null){			//true if f/w download is in progress
			if(ftpClient.isdownLoadDone() == true)
				return(true);
			else
				return(false);
		}else{							//f/w download is completed or not started at all!
			if(m_bMultiPart){
				return(false);
			}
			else{
				return(true);
			}
		}

	}

	/**
	 * check how much downloaded so far
	 */
	public long getDownloadProgress()
	{
		if(ftpClient != null)
			return(ftpClient.getDownloadProgress());
		else
			return(-1);


	}


	/**
	 * checks if flash from APP side is over
	 */
	public boolean isFlashDone(){
		if(flashFirmware == null){
			return(true);
		}
		if(flashFirmware.isFlashDone() == true)
			return(true);
		else
			return(false);
	}

	public boolean isTransferDone(){
		if(flashFirmware != null){
			return(flashFirmware.isTransferDone());
		}else
			return(false);

	}

	/**
	 * tells how many KB have been transfered to the firmware
	 */
	public long getTransferProgress(){
		if(flashFirmware != null)
			return(flashFirmware.getTransferProgress());
		else
			return(-1);
	}

	public int checkFlashStatus(){

		return(flashFirmware.checkFlashStatus());
	}

	/**
	 * start flashing the selected firmware file
	 * @return 0 if flash started else -1
	 */
	public synchronized int flashFirmware(ArrayList param){
		if(flashFirmware != null && flashFirmware.isFlashDone() == false)
			return(-1);
		flashFirmware = new FlashFirmware(m_JavaRAID);
		if(flashFirmware.doFlash(param) == true)
			return(0);
		else
			return(-1);

	}


	/**
	 *get firmware filenames for user to choose flash file from
	 */
	public ArrayList getFirmwareFiles(){
		ArrayList retArrayList = new ArrayList();
		String frmDir = "";
		frmDir = MCCUtility.getFirmwareFileDir();

		File firmDirFile = new File(frmDir);
		String fileList[] = firmDirFile.list();

		/**filter out the proper files relating to this server*/
		String curServerName = m_JavaRAID.getServerSelect().getCurrentServerName();

		long nCheckWordFromAdp = -1;
		Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
		nCheckWordFromAdp = adp.getFWCheckWord();

		if(fileList != null){
			for(int i = 0; i < fileList.length; i++){

				if(fileList[i].toLowerCase().startsWith(curServerName.toLowerCase()) &&  fileList[i].toLowerCase().endsWith("rom")){
					String strVersionFromFile = getFWVersionFromFile(nCheckWordFromAdp, frmDir, fileList[i]);
					if(strVersionFromFile.length() == 0)
						strVersionFromFile = "Unknown";
					String imgFileName = fileList[i].substring(curServerName.length()+1);
					ArrayList tempList = new ArrayList();
					tempList.add(imgFileName);
					tempList.add(strVersionFromFile);
					retArrayList.add(tempList);
				}
			}
		}

		return(retArrayList);

	}

	/**
	 * rename the temp file to the user supplied filename
	 * @param fileName the name to rename the downloaded temp file to
	 * @return 0 if successful else 255 (rename failed), -2 (frmfile dir doesnt exist), -3 (SVR_HOME not set)
	 */
	public int renameTempFile(String fileName, String tempFileName) {
		if(fileName == null)
			return(255);
		if(!new File(fileName).getName().equals(fileName))
			return(255);


		String curServerName = m_JavaRAID.getServerSelect().getCurrentServerName();

		String frmDir = null;
		String confDir = System.getProperty("SVR_HOME");
		if(confDir != null){
			//create a property object
		File confFile = new File(confDir,"svr.properties");
			FileInputStream fRead = null;
			try{
			fRead = new FileInputStream(confFile);
			Properties prop = new Properties();
			prop.load(fRead);
			frmDir = prop.getProperty("FRMFILE_DIRECTORY");
			new File(frmDir);
			//initialize if necessary
			if(frmDir.trim().length() == 0){
				//If the FRMFILE_DIRECTORY is not initialized earlier, initialize it to the svr_home directory
					frmDir = confDir;
					FileOutputStream fOut = new FileOutputStream(confFile);
					prop.setProperty("FRMFILE_DIRECTORY", frmDir);
					prop.store(fOut , "Configuration Information");
					fOut.close();
			}
			fRead.close();
			}
			catch(Exception e) {
				frmDir = confDir;
			}
			finally {
				if(fRead != null){
					try{ fRead.close(); }catch(IOException e){}
				}
			}

			File frmfileDir = new File(frmDir);
			if(frmfileDir.exists() != true){
				return(-2);
			}
		}//if ends here
		else//confDir is null
			return(-3);

		try{
			File newfile = new File(frmDir +File.separator+ curServerName + "_" + fileName);
			File file = new File(confDir + File.separator+ tempFileName);
			if(newfile.exists() && file.exists()){
				newfile.delete();
			}

			if(!isInsideDir(new File(confDir), file))
				return(255);
			boolean bSuccess = file.renameTo(newfile);
			if(bSuccess == false)
				return(255);
			else{
				return(0);
			}
		}
		catch(Exception e){
			return(255);
		}
	}



	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if(!base.endsWith(File.separator))
			base = base + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	public String getFWVersionFromFile(long nCheckWordFromAdp, String strFWDirName, String strFWFileName){

		byte[] dataPtr = new byte[4];
		String strVersion = "";
		long nCheckWordFromFile = -1;
		File confFile = new File(strFWDirName, strFWFileName);

		long lengthOfFile = (long)confFile.length();
		byte [] bData  = new byte[(int)lengthOfFile];
		FileInputStream fRead = null;
		int noffset=0;
		int nCount = 0, nFoundAtIndex = 0;
		int nAdd = (int)lengthOfFile;

		try {
			fRead = new FileInputStream(confFile);
			fRead.read(bData, noffset, (int)lengthOfFile);
			try{
				for( nCount = 0; nCount < 3; nCount++){
					nAdd = FW_HEADER_LOCATION[nCount];

					/**now check for the content at this address*/
					nCheckWordFromFile = FW.byteArrayToUnsignedInt(bData, nAdd);
					if(nCheckWordFromFile == nCheckWordFromAdp){
						nFoundAtIndex = nCount;
						break;
					}
				}

				if(nCount == 3){
					nAdd = (int)lengthOfFile;
				}

				long prevFlash = 0, flashSize = 0, loadAddress=0, dataSz=0, stAddress=0, flashAddress=0;
				long verOffset, dataOffset, bldTimeOffset;
				String name = "";

				while( nAdd < lengthOfFile){

					prevFlash += flashSize;

					nCheckWordFromFile = FW.byteArrayToUnsignedInt(bData, nAdd);

					loadAddress = FW.byteArrayToUnsignedInt(bData, nAdd+4);
					dataSz = FW.byteArrayToUnsignedInt(bData, nAdd+8);
					stAddress = FW.byteArrayToUnsignedInt(bData, nAdd+12);

					name = new String(bData, nAdd+16, 4);

					flashAddress = FW.byteArrayToUnsignedInt(bData, nAdd+20);
					flashSize = FW.byteArrayToUnsignedInt(bData, nAdd+24);

					verOffset = FW.byteArrayToUnsignedInt(bData, nAdd+28);
					dataOffset = FW.byteArrayToUnsignedInt(bData, nAdd+32);
					bldTimeOffset = FW.byteArrayToUnsignedInt(bData, nAdd+36);

					strVersion = "";

					if(nAdd == FW_HEADER_LOCATION[nFoundAtIndex])
						nAdd = 0;

					nAdd = nAdd + (int)flashSize;

					try{
						if("APP".equals(name.trim().toUpperCase())){
							strVersion = new String(bData, (int)verOffset + (int)prevFlash, 4);
							break;
						}
					}catch(Exception x){
					}
				}
			}catch(Exception ee){
			}
		fRead.close();
		}catch(IOException e){
		}catch(Exception ee){
		}finally{
			if(fRead != null){
				try{ fRead.close(); }catch(IOException e){}
			}
		}

		return(strVersion);
	}

}
