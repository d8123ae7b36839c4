package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import CommonClasses.JavaRAIDFactory;

import DalneFen.Adapter;
import DalneFen.MAINRAIDKernel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import unnamed.JavaRAID;
import unnamed.MCCUtility;

public class OperationsManager implements DisplayStrings,CommonStrings,IFireOperations,CommonConstants, OperationsInterface {

/** Internal Specification about origin of operation call*/

	public static final int OP_ORIGIN_INIT_OPT = 1;//Externally Called For Init Options
	public static final int OP_ORIGIN_PROP_PAGE_PHY = 2;// Properties Page For Physical Drive
	
	/**
	 * -1 in these fields means no device or operation is pending; the can* checks test for it.
	 */
	private int m_DeviceId = -1;// Store the Device Id and Number For Which the options and properties Is called
	private int m_DeviceType = -1;
	/**
	 * 99 marks a property operation and -1 a listing page with no operation.
	 */
	private byte m_deviceOper = -1;// Store the operation if any happens for this device.

/** Operation Codes for Opearation Tab*/

	public static final byte OPCODE_SETTINGS				= 1;
	public static final byte OPCODE_GET_FIRMWARE_PAGE		= 2;
	public static final byte OPCODE_GET_FTP					= 3;
	public static final byte OPCODE_FLASH_FIRMWARE			= 4;
	public static final byte OPCODE_STORE_DOWNLOAD_CONFIG	= 5;
	public static final byte OPCODE_LOAD_UPLOAD_CONFIG		= 6;
	public static final byte OPCODE_DELETE_FIRMWARE			= 7;
	
	/**
	 * Menu indexes run from 0 to 12, so each GENERAL_MENU_* array must hold at least 13 entries.
	 */
	private final int TOTAL_GENERAL_MENU_ITEMS=13;
	private final int CONFIG_WIZARD_INDEX=1;
	private final int ADAPTER_SCAN_INDEX=2;
	private final int CHANNEL_PROPERTY=3;
	private final int ADAPTER_SELECT_INDEX=5;
	private final int ENCLOSURE_INDEX=7;
	private final int ADVANCED_OPTIONS_INDEX=9;
	private final int BACK_PLANE_INDEX=10;
	
	private JavaRAID m_JavaRAID=null;
	private PhysicalDriveManager m_PhysicalDriveManager=null;//To call the PD level options fire and getAlloweded list
	private LogicalDriveManager m_LogicalDriveManager=null;//To Call the LD level options fire and getAlloweded list
	private AdapterManager m_AdapterManager=null;//To Call the Adapter level options Fire and getAlloweded list
	private FirmwareDownload frmDownload;
	
	private boolean lastOPPassed=true;//This is the return value for the get LastOPStatus.
	
	/**
	 * Shared by getMenuLink and cleared before each use; each call returns its own String from
	 * toString, so reuse does not alter links already returned.
	 */
	private StringBuffer workBuffer = new StringBuffer(250);
	/**
	 * Constructor for creating a Single Point For Operations 
	 *
	 */
	
	public OperationsManager(JavaRAID jRaid){
		m_JavaRAID=jRaid;
		//Now Initialize the various Managers
		m_PhysicalDriveManager = getPDManager();
		m_LogicalDriveManager = getLDManager();
		// m_JavaRAID must be set before this point because both manager lookups pass it to the
		// factory; a factory failure leaves that manager null.
		m_AdapterManager = new AdapterManager(m_JavaRAID);
		frmDownload = new FirmwareDownload(m_JavaRAID);
	}

	
	/**
	 * @param deviceOper The deviceOper to set.
	 */
	public void setOperationParams(int deviceType,int id,byte deviceOper) {
		this.m_DeviceId = id;
		this.m_DeviceType = deviceType;
		this.m_deviceOper = deviceOper;
	}
	
	/**
	 * Takes the device number and device Type as the input and returns the list
	 * of allowed operations for that device. If we are calling it from the Options
	 * page then we should call it with default page specified
	 * 
	 * @param deviceType
	 * @param deviceID
	 * @return
	 */
	synchronized public Vector getAllowedOpList(int deviceType,int deviceID,String defaultPage){
		if((deviceID ==-1)||(deviceType==-1)){
			return null;
		}
		//This page id is does not automatically mean that we have to go to that page
		// but only that we need information about that page . based on this we can 
		// decide on which page we go.
		//First Store the Information For the Page ID and Device 
		setOperationParams(deviceType,deviceID,(byte)-1);//-1 for OpCode means it is a property or operation listing page
		//Fire off the operation for that partcular device
		Vector retval = null;
		// Types other than 1, 2 and 3 return null; the stored state is reset either way.
		switch(deviceType){
			case 1:
				retval = m_AdapterManager.getAllowedOpList(defaultPage);
				break;
			case 2:
				retval = m_PhysicalDriveManager.getAllowedOpList(deviceID,defaultPage);
				break;
			case 3:
				retval = m_LogicalDriveManager.getAllowedOpList(deviceID,defaultPage);
				break;
		}
		//Reset the Global variables after you have return the value;
		m_DeviceId=-1;
		m_DeviceType=-1;
		return retval;
	}
	
	/**
	 * This assumes that it is initiated after the command is completely executed.
	 */

	public String getErrorPage(int deviceType,int deviceID,int errCode,String errorPage,ArrayList param){
		String retVal =null;
		switch(deviceType){
			case 5:
			// Only type 5 yields a page; "index.jsp" with errCode 3 gives "index.jsp&error=3".
			retVal = new StringBuffer().append(errorPage).append("&error=").append(errCode).toString();
			break;
		}
		return retVal;
	}
	
	synchronized public String getNextPage(int deviceType,int deviceID,byte opCode,String submitStr,ArrayList param){
		
		String retVal=null;
		switch(deviceType){
			case 1:
			case 2:
			case 3:
			{
				// for these we are just returning the property page
				retVal = "LogicalProperty.jsp";
			}
			break;
			
			case 5:
				// Only "Submit" and "Back" choose a page; any other text leaves null.
				if(submitStr.equals("Submit")){
					retVal = "AdapterProgress.jsp";//set this for true case
				}
				if(submitStr.equals("Back"))
				{
					retVal = "index.jsp";//This is for back case
				}
			
			break;
			
			case 8:
				retVal = new StringBuffer("LogData.jsp?random=").append(JavaRAID.getNextRandom()).toString();
			break;
			
			case 9:
			{
				// Opcode -1 is the plain options page, matching fireOperations where -1 stores the
				// options.
				if(opCode==-1)
				{
					retVal = "config.jsp";
					break;
				}
				switch(opCode)
				{
					case OPCODE_SETTINGS:
					{
						retVal = "AdvSettings.jsp";
					}
					break;
					case OPCODE_GET_FIRMWARE_PAGE:
					{
						retVal = "FlashMain.jsp";
					}
					break;
					
					case OPCODE_STORE_DOWNLOAD_CONFIG:
					{
						Adapter adp=null;
						// deviceType=1 in the URL sends the follow-up request to the adapter
						// branch of fireOperations.
						if (m_JavaRAID.getHTMLAdapter() != null)
							adp = m_JavaRAID.getHTMLAdapter().getAdapter();
						
						if (adp == null)
							break;
						StringBuffer strBuffer = new StringBuffer("storeanddownloadconfig.jsp");
						strBuffer.append("?").
									append("deviceType=").
									append(1).
									append("&deviceId=").
									append(adp.getID()).
									append("&random=").
									append(JavaRAID.getNextRandom());
						retVal = strBuffer.toString();
					}
					break;
					
					case OPCODE_LOAD_UPLOAD_CONFIG:
					{
						Adapter adp=null;
						if (m_JavaRAID.getHTMLAdapter() != null)
							adp = m_JavaRAID.getHTMLAdapter().getAdapter();
						
						if (adp == null)
							break;
						StringBuffer strBuffer = new StringBuffer("loadanduploadconfig.jsp");
						strBuffer.append("?").
									append("deviceType=").
									append(1).
									append("&deviceId=").
									append(adp.getID()).
									append("&random=").
									append(JavaRAID.getNextRandom());
						retVal = strBuffer.toString();
					}
					break;
				}//end  of switch
			}//end of case block
			break;
			
			case 10:
			{
				switch (opCode)
				{
					case OPCODE_GET_FTP:
					{
						StringBuffer strBuffer = new StringBuffer("FlashFirmware.jsp?random=");
						retVal = strBuffer.append(JavaRAID.getNextRandom()).toString();
					}
					break;
					
					case OPCODE_FLASH_FIRMWARE:
					{
						// "Delete" returns to the flash page after deletion; any other submit
						// shows the update progress page.
						if(submitStr.equals("Delete")){
							StringBuffer strBuffer = new StringBuffer("FlashFirmware.jsp?random=");
							retVal = strBuffer.append(JavaRAID.getNextRandom()).toString();
						}
						else{
							StringBuffer strBuffer = new StringBuffer("fwupdateprogress.jsp?random=");
							retVal = strBuffer.append(JavaRAID.getNextRandom()).toString();
						}
					}
					break;
				}
			}
			break;
		}
		return retVal;
	}
	
	/**
	 * Maps the access mode and key into the same param layout openServer reads: index 0 access
	 * flag as text (mode 0 means full access), index 1 password. A non-numeric key or any failure
	 * returns -10.
	 */
	public int extLaunchStartScan(String key,int nAccessMode)
	{
		try {
			ArrayList arrList = new java.util.ArrayList();
			if (nAccessMode == 0)
			{
				arrList.add("true");// Provide Complete Access
			}
			else
			{
				arrList.add("false");
			}
			arrList.add("");    // Empty Password
			int nKey = 0;
			try
			{
				nKey = Integer.parseInt(key);
			} catch(Exception e){
				return -10;
			}
			
			// openServer does not read devId or OpCode, so -1 is passed for both.
			if(openServer(-1,(byte)-1,arrList,nKey)!=0){
				return -10;
			}
			return 0;
		} catch(Exception exp){
			return -10;
		}
	}

	/**
	 * The device state stored here is not reset at the end, so canFireOperations and
	 * canFirePropertyPage see it afterwards. Unknown device types return -1.
	 */
	synchronized public int fireOperations(int deviceType,int deviceID,byte opCode,ArrayList param,String submitStr) {
		int retval=-1;
		setOperationParams(deviceType,deviceID,opCode);
		switch(deviceType){
			case 1:
				retval = m_AdapterManager.doOperations(opCode,param,submitStr);
			break;
			case 2:
				retval = m_PhysicalDriveManager.doOperations(deviceID,opCode,param);
			break;					
			case 3:
				retval = m_LogicalDriveManager.doOperations(deviceID,opCode,param,submitStr);
			break;					
			case 5: 
			{
				// "Back" resets the page enforcer to page 0 and reports success without opening a
				// server; submitStr must not be null for type 5.
				if(!submitStr.equals("Back")){
					retval = openServer(deviceID,opCode,param,0);
				}
				else
				{
					m_JavaRAID.getPageEnforcer().setCurrentPage(0);
					retval = 0;
				}
			}
			break;
			
			case 7:
				retval = createAdapter(deviceID);
			break;
			
			case 6:
			{
				Adapter adp = null;
				if(m_JavaRAID.getHTMLAdapter()!=null)
					adp = m_JavaRAID.getHTMLAdapter().getAdapter();
				
				// For an iSCSI adapter under full access, a status update is fired before the
				// rescan; if it throws, -1 is returned and no rescan happens.
				if(adp != null){
					if ( m_JavaRAID.isISCSIRAIDAdapter(deviceID)) {
						if ( ((MAINRAIDKernel)adp.parent()).isAllAccess() ) {
							try {
								((MAINRAIDKernel)adp.parent()).fireUpdateStatus(deviceID);
							} catch (Exception exp) {
								return -1;
							}
						}
					}
				}
				retval = createAdapter(deviceID);
			}		
			break;
			
			case 8:
				retval = LogManager.doOperations(m_JavaRAID,param,submitStr);
			break;
			
			case 9:
			{
				// Case 9 with a real opcode only navigates; getNextPage picks the page. Only
				// opcode -1 stores the options.
				if (opCode != -1)
				{
					retval = 0;
					break;
				}
				retval = setOptions(param, submitStr);
			}
			break;
			
			case 10:
			{
				switch (opCode)
				{
					case OPCODE_GET_FTP:
					{
						retval = 0;
					}
					break;
					
					case OPCODE_FLASH_FIRMWARE:
						
						if(submitStr.equals("Delete")){
							retval = deleteFirmwareFiles(param);
						}
						else
							retval = frmDownload.flashFirmware(param);
					break;
					
				}
			}
			break;
				
		}
		return retval;
	}//end of method 
	
	private int setOptions(ArrayList param, String submitStr)
	{
		// Only "Change", in any letter case, stores the settings; null or any other submit string
		// returns -1.
		if (submitStr != null && submitStr.equalsIgnoreCase("Change"))
		{
			return storeConfigInfo(param);
		}
		return -1;
	}

	/**
	 * Param layout is 0 log dir, 1 firmware dir, 2 server name, 3 server port, 4 config dir
	 * (skipped when null). The file is rewritten from its old keys with these set over them.
	 */
	private int storeConfigInfo(ArrayList param)
	{
		int retValue = 0;//0 means success and -1 means failure
		Properties prop = new Properties();
		try
		{
			String confDir = System.getProperty("SVR_HOME");
			if(confDir == null)
				return -1;
			
			//Get the old raid server port
			Properties propSCSI = new Properties();
			String strRSPortOld = "";
			String confDirGet = System.getProperty("SVR_HOME");
			File confFileGet = new File(confDirGet, "svr.properties");
			FileInputStream fIn = new FileInputStream(confFileGet);
			try
			{
				propSCSI.load(fIn);
			}
			finally
			{
				fIn.close();
			}
			prop.putAll(propSCSI);
			String strPort = propSCSI.getProperty("PORT");
			String strStartServereAuto = propSCSI.getProperty("STARTSERVERAUTO");
			String strRaidServerPort = propSCSI.getProperty("RAID_SERVER_PORT");
			strRSPortOld = strRaidServerPort;
			
			
			// Save the properties into svr properties file
			File confFile = new File(confDir, "svr.properties");
			if(param != null && param.size()>0)
			{
				String logFileDir = (String)param.get(0);
				prop.setProperty("LOGFILE_DIRECTORY", logFileDir);
				
				//store firmware file directory to properties
				String frmFileDir = (String)param.get(1);
				prop.setProperty("FRMFILE_DIRECTORY", frmFileDir);
				
				//store config file directory to properties
				if((String)param.get(4)!=null)
				{
					String configFileDir = (String)param.get(4);
					prop.setProperty("CONFIGFILE_DIRECTORY",configFileDir);
				}
				
				String raidServName = (String)param.get(2);
				prop.setProperty("RAID_SERVER_NAME", raidServName);
				
				//STORE THE RAID SERVER PORT
				String raidServPort = "";
				int nRSPort = 0;
				try{
					raidServPort = (String)param.get(3);
					// The parsed value is only a check that the port is numeric; " 8080 " is
					// stored as "8080". A non-numeric port keeps the old port in the file and
					// makes the method return -1.
					nRSPort = Integer.parseInt(raidServPort.trim());
				}catch(Exception e)
				{
					raidServPort=null;
					retValue=-1;
				}
				
				if(raidServPort != null)
					prop.setProperty("RAID_SERVER_PORT",raidServPort.trim());
				else
					prop.setProperty("RAID_SERVER_PORT",strRSPortOld.trim());
				
				
				// Properties rejects null values, so an old file without PORT or STARTSERVERAUTO
				// throws here and the method returns -1.
				prop.setProperty("PORT",strPort);
				prop.setProperty("STARTSERVERAUTO",strStartServereAuto);

				FileOutputStream fOut = new FileOutputStream(confFile);
				try
				{
					prop.store(fOut, "Configuration Information");
				}
				finally
				{
					fOut.close();
				}
			}
			else
				retValue = -1;
		}
		catch(Exception ex)
		{
			retValue = -1;
		}
		return retValue;
	}
	
	private int openServer(int devId,byte OpCode,ArrayList param,int nKey){
	
		Boolean access_mode = false;
		String password  = null;
		int retValue = -1;
		
	
		// Boolean.valueOf gives true only for "true" in any letter case; any other text opens the
		// server without full access.
		access_mode = Boolean.valueOf((String)param.get(0));
		
		password = (String)param.get(1);
		
		
		retValue = m_JavaRAID.getServerSelect().openServer(access_mode.booleanValue(),password, nKey);
		if(retValue == 0)
		{
			// After the server is opened, adapter 0 is scanned; its result becomes the return
			// value.
			retValue = createAdapter(0);
		}
	return retValue;	
	}
	private int createAdapter(int adpNo)
	{
		int retValue = -1;
		if(m_JavaRAID.scanForAdapter(adpNo))
			retValue = 0;
			
		return retValue;	
	}

	/**
	 * This returns whether the last operation was a success or not.
	 * For implementation of this we store a last Operation status in 
	 * the Object. 
	 * @return
	 */
	
	public boolean getLastOPStatus(){
	
		// Read-and-clear: a stored failure is reported once as false and then reset to true.
		boolean lastOPPassed=true;
		
		if(this.lastOPPassed){
			lastOPPassed= this.lastOPPassed;
		}else{
			//reset it to true value ;
			this.lastOPPassed=true;
			lastOPPassed=false;
		}
		
		return lastOPPassed;
	}
		
	/**
	 * This Function returns whether the instance can fire the operations.
	 * This requires that the operation paramters are set using the 
	 * set DeviceOper before calling this method . This is because we
	 * internally know the which device and operations we are firing
	 * 
	 * @return
	 */
	public boolean canFireOperations(){
		//-1 values indicate that we are requested is not fire operations
		if((m_DeviceType==-1)||(m_deviceOper==-1)){// means we do not need to refresh 
			return false;
		}
		return true;
	}

	/**
	 * This Function returns whether the instance can get the list of valid
	 * input parameters to each Operation.
	 * This requires that the operation paramters are set using the 
	 * set DeviceOper before calling this method . This is because we
	 * internally know the which device and operations we are firing
	 * 
	 * Comment m_deviceOper is unused because in this function we are mainly 
	 * checking if we can get list of valid options.
	 * 
	 * @return
	 */
	public boolean canLookForValidOperations(){
		//-1 values indicate that we are requested is not fire operations
		if((m_DeviceId==-1)||(m_DeviceType==-1)){// means we do not need to refresh 
			return false;
		}
		return true;
	}
	
	/*
	 * Method which is called externally to check and know if the property 
	 * is already availbale for perusual purpose then the page can
	 * directly call the getPropertyHash().
	 * @param pagetype
	 * @return
	 */
	
	public boolean canFirePropertyPage(int pagetype){
	
		// A property page is ready only when the stored type matches the page and the operation
		// code is 99, the code that marks a property operation.
		if((m_DeviceId!=-1)&&(m_DeviceType==pagetype)&&(m_deviceOper==99)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * This returns if the device was performing an property operation. This info 
	 * is used by the Refresh Logic to choose if the existing property
	 * hash needs to be overwritten or not. 
	 */
	public boolean isPropertyOperation(){
		return (m_deviceOper==99);
	}
	
	//Operation Methods
	
	public Vector getLDList(byte oper){
		return m_AdapterManager.getLDList(oper);
	}

	
	/**
	 * Returns the property hash for the given page type.
	 */
	public Hashtable getPropertyHash(int pagetype){
		// Reads the device id stored earlier; all three state fields are reset afterwards so the
		// next call starts with nothing pending.
		Hashtable retHash=null;
	
		//This Method assumes that the device Id and Device type has been 
		//set properly
		switch(pagetype){
			case 1:
				retHash = m_AdapterManager.getPropertyHash();
				break;
				
			case 2:
				retHash = m_PhysicalDriveManager.getPropertyHash(m_DeviceId);						
				break;
				
			case 3:
				retHash = m_LogicalDriveManager.getPropertyHash(m_DeviceId);
				break;
		}
		
		//reset the state of the Global variables after we have got 
		//the appropriate page.
		m_DeviceId=-1;
		m_DeviceType=-1;
		m_deviceOper=-1;
		return retHash;
	}//end of property page
	
	public ArrayList getMenuList(int menuType,int menuId,String defaultPage,boolean bFromPropertyPage){
		ArrayList retArrList=null;
		switch(menuType){
			// Types 1 and 2 go through the three-argument overload, which drops bFromPropertyPage;
			// only the logical drive menu uses it.
			case 0:
				retArrList = getMenuList();
				break;
				
			case 1:
				retArrList = getMenuList(menuType,menuId,defaultPage);
				break;	
				
			case 2:
				retArrList = getMenuList(menuType,menuId,defaultPage);
				break;
				
			case 3:
				retArrList = m_LogicalDriveManager.getMenuList(menuId,defaultPage,bFromPropertyPage);
				break;	
		}
		return retArrList;
	}
	
	public ArrayList getMenuList(int menuType,int menuId,String defaultPage){
		ArrayList retArrList=null;
		
		switch(menuType){
				
			case 0:
				retArrList = getMenuList();
				break;
				
			case 1:
				retArrList = m_AdapterManager.getMenuList(menuId,defaultPage);
				break;
				
			case 2:
				retArrList=m_PhysicalDriveManager.getMenuList(menuId,defaultPage);
				break;	
				
			case 3:
				retArrList = m_LogicalDriveManager.getMenuList(menuId,defaultPage);
				break;	
		}
		return retArrList;
	}
	
	private ArrayList getMenuList(){
		ArrayList retArrList = new ArrayList();
		//Initially we set it to an empty Arr List
		ArrayList tempArr = new ArrayList();
		// The first element is always an empty list, so menu items start at index 1.
		retArrList.add(tempArr);
		
		//Here We add the General Menu List
		//Add the Arraylist menu Items one by one 
		for(int i=0;i< TOTAL_GENERAL_MENU_ITEMS ;i++){
			if(canAddToMenu(i)){
				ArrayList menuItem = getMenuInformationForIndex(i);
				retArrList.add(menuItem);
			}
		}
		return retArrList;
	}
	
	private boolean canAddToMenu(int menuIndex){
		boolean retValue=true;
		// The default label sits between cases, which is legal; since every case ends in break,
		// case order does not change the result.
		switch(menuIndex){
			
			case CONFIG_WIZARD_INDEX:
			case ADVANCED_OPTIONS_INDEX:
				if(!m_JavaRAID.getDalneFen().isAllAccess())
					retValue=false;
			break;

			default:
				break;
				
			case ADAPTER_SELECT_INDEX:
				// Adapter selection is hidden when exactly one adapter is present.
				if(m_JavaRAID.getServerSelect().getNumberOfAdapters()==1)
					retValue=false;
			break;
			
			case CHANNEL_PROPERTY:
				
				// Any exception here, including when no adapter is available, leaves retValue
				// true, so the channel item is then shown.
				try
				{
					Adapter adp=null;
					if(m_JavaRAID.getHTMLAdapter()!=null)
						adp = m_JavaRAID.getHTMLAdapter().getAdapter();
					
					if(adp.isSATARAIDAdapter())
						retValue=false;
				}catch(Exception exp)
				{}
				
			break;
			
			
			case ENCLOSURE_INDEX:
				//For this check whether the menu has to be shown or not
				if(!m_JavaRAID.getHTMLAdapter().getEnclosureManager().isEnclosureAvailable())
					retValue = false;
			break;
			
			case BACK_PLANE_INDEX:
				// The backplane item is never shown.
				retValue = false;
			break;
			
		}
		
		return retValue;
	}
	
	private String getMenuImage(int index){
		// The image name is the general menu text followed by the OEM suffix chosen by the OEM id.
		return new StringBuffer().append(GENERAL_MENU_IMAGE_TEXT[index]).append(OEM_NAME_STR[JavaRAID.getOEM_ID()]).toString();
	}
	
	private String getMenuImageDirectory(){
		String strObjImage = MENU_IMAGES_DIR_NAME[JavaRAID.getOEM_ID()];
		if(strObjImage =="")
		{
			return "images/";
		}
		return new StringBuffer().append("images/").append(strObjImage).append("/").toString(); 
	}
	
	public String getMenuLink(int index){
		String retString = null;
		synchronized (workBuffer) {
		if(index==ADAPTER_SCAN_INDEX){
			workBuffer.delete(0,workBuffer.length());
			// Builds
			// "<link>?successPage=AdapterProgress.jsp&errorPage=index.jsp&deviceType=7&deviceId=<adapter
			// id>"; deviceType 7 sends the request to createAdapter in fireOperations.
			retString = workBuffer.append(GENERAL_MENU_LINK_TEXT[index]).append("?").
							append("successPage").append("=").append("AdapterProgress.jsp").append("&").
							append("errorPage").append("=").append("index.jsp").append("&").
							append("deviceType=").append(7).
							append("&deviceId=").append(m_JavaRAID.getHTMLAdapter().getAdapter().getID()).
							toString();
		}else if(index==CONFIG_WIZARD_INDEX)
		{
			workBuffer.delete(0,workBuffer.length());
			// The success page carries its own query, so it is encoded to keep its "?" and "="
			// from splitting the outer query; the inner parameter is encoded first and then again
			// with the whole value.
			retString = workBuffer.append(GENERAL_MENU_LINK_TEXT[index]).append("?").
							append("successPage").append("=").
							append(JavaRAID.encode(new StringBuffer().
									append("AdapterProgress.jsp?").
									append(JavaRAID.encode("rwtehns=ConfigFirst")).toString())).append("&").
							append("errorPage").append("=").append("index.jsp").append("&").
							append("deviceType=").append(7).
							append("&deviceId=").append(m_JavaRAID.getHTMLAdapter().getAdapter().getID()).
							toString();
		}else{
			retString = GENERAL_MENU_LINK_TEXT[index];
		}
		}
		return retString;
	}
	
	private String getTargetFrame(int index){
		return GENERAL_MENU_TARGET_TEXT[index];
	}
	
	private String getMenuHelpMessage(int index){
		return GENERAL_MENU_HELP_TEXT[index];
	}
	
	public Hashtable getMigrationHash(int ldId){
		return m_LogicalDriveManager.getMigrationHash(ldId);
	}
	
	public java.util.Properties getConfigHash(){
		boolean bFlag=false;
		
		Properties retHash1 = new Properties();
		String confDir = System.getProperty("SVR_HOME");
		if(confDir == null)
			return null;
		 
		// "." is replaced by the working directory so the stored default directories are not the
		// relative ".".
		if(confDir.compareTo(".")==0)
			confDir = System.getProperty("user.dir");
		
		
		File confFile = new File(confDir, "svr.properties"); 
		FileInputStream fRead = null;
		try {
			fRead = new FileInputStream(confFile);
			String dir;
			retHash1.load(fRead);
			
			//Make sure all the default properties are loaded, if not store them in the properties file
			dir = retHash1.getProperty("LOGFILE_DIRECTORY");
			// Missing or empty directories default to confDir; the file is rewritten only when at
			// least one default was added.
			if(dir==null || dir.length()==0){
				retHash1.setProperty("LOGFILE_DIRECTORY",confDir);
				bFlag=true;
			}
			
			
			dir = retHash1.getProperty("FRMFILE_DIRECTORY");
			if(dir==null || dir.length()==0){
				retHash1.setProperty("FRMFILE_DIRECTORY",confDir);
				bFlag=true;
			}
		
			dir = retHash1.getProperty("CONFIGFILE_DIRECTORY");
			if(dir==null || dir.length()==0){
				retHash1.setProperty("CONFIGFILE_DIRECTORY",confDir);
				bFlag=true;
			}
			
			
			if(bFlag){
				FileOutputStream fOutProperties = new FileOutputStream(confFile);
				try {
					retHash1.store(fOutProperties, "Configuration Information");
				} finally {
					fOutProperties.close();
				}
			}
			fRead.close();
			return retHash1;
		}
		catch(Exception e)
		{
			//Fall back to default values when the properties file cannot be read
			try{
				// On any read failure the defaults are returned without writing the file.
				retHash1.setProperty("LOGFILE_DIRECTORY",confDir);
				retHash1.setProperty("FRMFILE_DIRECTORY",confDir);
				retHash1.setProperty("RAID_SERVER_NAME","localhost");
				return retHash1;
			}catch(Exception ex){
				return null;
			}
		}//end of catch block
		finally
		{
			if(fRead != null)
			{
				try { fRead.close(); } catch(IOException ioe) {}
			}
		}
	}
	
	public FirmwareDownload getFirmwareDownload()
	{
		return frmDownload;
	}
	
	public boolean isChangePolicyAllowed(int ldId)
	{
		if(m_LogicalDriveManager!=null)
			return m_LogicalDriveManager.isChangePolicyAllowed(ldId);
		else
			return false;
	}
	
	public String getErrorsString(){
		return null;
	}
	
	public ArrayList getProgArrayList(int arrayId,int opType,int progPercent,int timeLeft)
	{
		return null;	
	}
	public String getConnectionString(){
		return null;
	}
	
	public void removeProgArrayList(Hashtable hash)
	{
		
	}
	
	public Hashtable getGListHash(){
		//Calls the Corresponding Manager to get the getGListHash. 
		Hashtable retHash=null;
		// Uses the device id stored by an earlier call; it is -1 when nothing is pending.
		retHash = m_PhysicalDriveManager.getGListHash(m_DeviceId);
		return retHash;
	}
	
	/**
	 * To Be Called by anyone who wants to want to get the Raid Migration Options.
	 * 
	 * @param nControllerID Controller ID
	 * @return
	 */
	public Hashtable getRAIDMigrationOptions(int nControllerID)
	{
		return null;	
	}
	
	
	public ArrayList getMenuInformationForIndex(int index){
		ArrayList menuItem = new ArrayList();
		
		// Item layout: 0 image path, 1 link, 2 target frame, 3 help text.
		menuItem.add(new StringBuffer().append(getMenuImageDirectory()).append(getMenuImage(index)).toString());//Menu Image is On Index 0
		menuItem.add(getMenuLink(index));                       //MenuLink is On Index 1
		menuItem.add(getTargetFrame(index));                    //Target Frame is on Index 2
		menuItem.add(getMenuHelpMessage(index));                //Menu Help Message is on Index 3
		
		return menuItem;
	}
	
	
		public ArrayList getArrayHash(){
			return m_AdapterManager.getArrayHash();
		}
		
		public ArrayList getArrayProp(){
			return m_AdapterManager.getArrayProp();
		}
		
		/**
		 * This method gets the instance of the Physical Drive Manager 
		 * @return
		 */
		public PhysicalDriveManager getPDManager(){
			ArrayList arrArg = new ArrayList();
			arrArg.add(m_JavaRAID);

			// Passes the JavaRAID and type code 2, the code this class uses for physical drives.
			arrArg.add(new Integer(2));
			
			try{
				return (PhysicalDriveManager) JavaRAIDFactory.getManagerObject(arrArg);
			}
			catch(Exception e){return null;}
		}
		
		/**
		 * 	This method gets the instance of the LogicalDrive Manager
		 * @return
		 */
		
		public LogicalDriveManager getLDManager(){
			ArrayList arrArg = new ArrayList();
			arrArg.add(m_JavaRAID);

			arrArg.add(new Integer(3));
			
			try{
				return (LogicalDriveManager) JavaRAIDFactory.getManagerObject(arrArg);
			}
			catch(Exception e){return null;}
		}

		public Hashtable getPatrolReadHash(){
			Hashtable retHash=null;
			try{
				retHash = m_AdapterManager.getPatrolReadHash();
			}catch(Exception e){}
			return retHash;
		}

		/**
		 * Each name is prefixed with the current server name and an underscore; dir "/fw", server
		 * "srv1", name "a.bin" gives "/fw/srv1_a.bin". Null or empty names are skipped, a file
		 * that does not exist counts as success, and the first failure returns -1 with earlier
		 * deletions left in place.
		 */
		public int deleteFirmwareFiles(ArrayList operandList)
		{
			int nSize = operandList.size();
			boolean bSuccess = true;
			String strFileName;
			String strDir = MCCUtility.getFirmwareFileDir();
			String curServerName = m_JavaRAID.getServerSelect().getCurrentServerName().trim();
			for (int nCount = 0; nCount < nSize;++nCount)
			{
				strFileName = (String)operandList.get(nCount);
				if (strFileName == null || strFileName.length() == 0)
					continue;
				try
				{
					File newfile = new File(new StringBuffer(String.valueOf(strDir)).append(File.separator).append(curServerName).append("_").append(strFileName).toString());
					File firmwareDir = new File(new StringBuffer(String.valueOf(strDir)).append(File.separator).toString());
					// Both paths are compared in canonical form, so a name holding ".." that
					// resolves outside the firmware directory makes the whole call return -1
					// before anything is deleted.
					if(!isInsideDirectory(firmwareDir, newfile))
					{
						return -1;
					}
					if(newfile.exists())
						bSuccess = newfile.delete();
					newfile=null;
					if(!bSuccess)
					{
						return -1;
					}
				}
				catch(Exception e)
				{
					return -1;
				}
			}
			return 0;
		}

		private boolean isInsideDirectory(File dir, File file) throws IOException
		{
			String dirPath = dir.getCanonicalPath();
			// The separator is appended so a sibling directory sharing the prefix does not pass;
			// "/fw" alone would also match "/fwold/x.bin", while "/fw/" does not.
			if (!dirPath.endsWith(File.separator))
				dirPath = dirPath + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		}
}
