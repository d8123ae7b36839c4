/*
 * Routes operations from the IDE RAID web pages to three per-device managers (controller, physical
 * drive, logical drive), which the constructor builds around one shared JavaRAID, and builds the
 * general menu. fireOperations first records the device type, id and operation code through
 * setOperationParams, then dispatches on the type code. getPropertyHash, getErrorsString and
 * getConnectionString later read that stored id, so they answer for whichever device the latest
 * fireOperations or setOperationParams call named. Option and log requests go straight to the root
 * object manager. The general menu is filtered index by index, and each entry is a four-element
 * list.
 */
package pages.IDERAIDPages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.FW;
import DalneFen.IDERAIDKernel.IDERAIDCommonConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import pages.FirmwareDownload;
import pages.IFireOperations;
import pages.OperationsInterface;

import unnamed.JavaRAID;

public class IDERAIDOpManager implements CommonStrings, IFireOperations, CommonConstants, OperationsInterface, IDERAIDCommonConstants, DisplayStrings{
	/**
	 * Stays -1 until setOperationParams runs; the property, error and connection lookups pass it
	 * on as it is.
	 */
	private int m_DeviceId = -1;
	private int m_DeviceType = -1;
	private byte m_deviceOper = -1;
	
	/**
	 * The general menu loop visits indices 0 to 12, so the GENERAL_MENU_* arrays need an entry at
	 * every index that canAddToMenu lets through.
	 */
	private final int TOTAL_GENERAL_MENU_ITEMS = 13;
	private final int CONFIG_WIZARD_INDEX = 1;
	private final int ADAPTER_SCAN_INDEX = 2;
	private final int CONFIG_VIEW_INDEX = 4;
	private final int ADAPTER_SELECT_INDEX = 5;
	private final int DEVICE_PROG_INDEX = 6;
	private final int LOG_DATA_INDEX = 8;
	private final int OPTIONS_INDEX = 9;
	private final int BACK_PLANE_INDEX = 10;
	private final int HELP_INDEX = 11;
	private final int CLOSE_SERVER_INDEX = 12;
	
	/**
	 * Shared scratch buffer for the adapter-scan link; getMenuLink empties it before each use so
	 * that text from an earlier link does not carry over.
	 */
	private StringBuffer workBuffer = new StringBuffer(250);
	
	private JavaRAID m_JavaRAID = null;
	private IDEPhysicalDriveManager m_IDEPhysicalDriveManager = null;
	private IDELogicalDriveManager m_IDELogicalDriveManager = null;
	private IDEControllerManager m_IDEControllerManager = null;
	
	public IDERAIDOpManager(JavaRAID jRaid) {
		m_JavaRAID = jRaid;
		m_IDEPhysicalDriveManager = new IDEPhysicalDriveManager(m_JavaRAID);
		m_IDELogicalDriveManager = new IDELogicalDriveManager(m_JavaRAID);
		m_IDEControllerManager = new IDEControllerManager(m_JavaRAID);
	}
	
	/**
	 * Returns null for every input.
	 */
	public String getErrorPage(int deviceType, int deviceID, int errCode,String errorPage, ArrayList param) {
		String retVal = null;
		return retVal;
	}
	
	public synchronized String getNextPage(int deviceType, int deviceID, byte opCode, String submitStr, ArrayList param) {		
		String retVal = null;
		return retVal;
	}
	
	/**
	 * Performs the action associated with a button click.
	 * @return	int	return 0 if operation succeeds else -1
	 */	
	public synchronized int fireOperations(int deviceType, int deviceID, byte opCode, ArrayList param, String submitStr) {				
		int retval = -1;		
		setOperationParams(deviceType, deviceID, opCode);	
		// Type codes are 1 controller, 2 physical drive, 3 logical drive, 6 or 15 adapter scan (15
		// is what the adapter-scan menu link sends), 8 log actions and 16 options; any other code
		// leaves the result at -1.
		switch (deviceType) {
			case 1:	
				retval = m_IDEControllerManager.doOperations(deviceID, opCode, param);						
				break;
			case 2:
				retval = m_IDEPhysicalDriveManager.doOperations(deviceID, opCode, param);
				break;
			case 3:
				retval = m_IDELogicalDriveManager.doOperations(deviceID, opCode, param);
				break;
				
			case 6:
			case 15:
				if (m_JavaRAID.scanForAdapter(deviceID))
					retval = 0;
				break;
			case 8:
				retval = logOperation(opCode, submitStr);
				break;
			case 16:
				retval = setOptions(opCode, param);
				break;
			default:
		}
		return retval;
	}
	
	public void setOperationParams(int deviceType, int id, byte deviceOper) {
		m_DeviceId = id;
		m_DeviceType = deviceType;
		m_deviceOper = deviceOper;
	}
	
	
	/**
	 * Uses the same 1 to 3 codes as fireOperations, with the stored device id; other codes give
	 * null.
	 */
	public Hashtable getPropertyHash(int pagetype) { 		
		Hashtable retHash = null;	
		switch(pagetype) {
			case 1:
				retHash = m_IDEControllerManager.getPropertyHash(m_DeviceId);
				break;
			case 2:
				retHash = m_IDEPhysicalDriveManager.getPropertyHash(m_DeviceId);
				break;
			case 3:
				retHash = m_IDELogicalDriveManager.getPropertyHash(m_DeviceId);
				break;
			default:
		}
		return retHash;
	}
	
	public String getErrorsString() {
		return m_IDEPhysicalDriveManager.getErrorsString(m_DeviceId);
	}
	
	public String getConnectionString() {
		return m_IDEPhysicalDriveManager.getConnectionString(m_DeviceId);
	}
	
	public ArrayList getMenuList(int menuType, int menuId, String defaultPage, boolean bFromPropertyPage) {
		return getMenuList(menuType, menuId, defaultPage);
	}
	public ArrayList getMenuList(int menuType, int menuId, String defaultPage){
		ArrayList retArrList = null;
		// Type 0 builds the general menu here, 1 to 3 ask the matching device manager, and any
		// other type returns null.
		switch (menuType) {
			case 0:
				retArrList = getMenuList();
				break;
			case 1:
				retArrList = m_IDEControllerManager.getMenuList(menuId, defaultPage);				
				break;
			case 2:
				retArrList = m_IDEPhysicalDriveManager.getMenuList(menuId, defaultPage);
				break;
			case 3:
				retArrList = m_IDELogicalDriveManager.getMenuList(menuId, defaultPage);
				break;				 		
			default:
		}
		return retArrList;
	}
	
	
	
	/**
	 * Builds the general menu. The config wizard is left out; the options page is included.
	 */
	private ArrayList getMenuList(){
		// The first element is an empty list, so menu items start at position 1. With one adapter
		// the result holds that empty list plus eight items for indices 2, 4, 6, 8, 9, 10, 11 and
		// 12; with two or more adapters, index 5 is added for nine items.
		ArrayList retArrList = new ArrayList();
		ArrayList tempArr = new ArrayList();
		retArrList.add(tempArr);
		for(int i=0; i < TOTAL_GENERAL_MENU_ITEMS; i++) {
			if (canAddToMenu(i)) {
				ArrayList menuItem = new ArrayList();
				menuItem = getMenuInformationForIndex(i);
				retArrList.add(menuItem);
			}
		}
		return retArrList;
	}
	
	
	private boolean canAddToMenu(int menuIndex) {
		boolean retValue = false;
		// The listed indices set true and fall through into the adapter check, which can only keep
		// it true. Index 5 alone depends on there being more than one adapter. Indices 0, 1, 3 and
		// 7 give false.
		switch (menuIndex){
			case CONFIG_WIZARD_INDEX:
				break;
			case ADAPTER_SCAN_INDEX:			
			case CONFIG_VIEW_INDEX:
			case DEVICE_PROG_INDEX:
			case LOG_DATA_INDEX:
			case OPTIONS_INDEX:
			case BACK_PLANE_INDEX:
			case HELP_INDEX:
			case CLOSE_SERVER_INDEX:				
				retValue = true;
			case ADAPTER_SELECT_INDEX:
				if (m_JavaRAID.getServerSelect().getNumberOfAdapters() > 1) {
					retValue = true;
				}	
				break;
		}
		return retValue;
	}
	
	
	private String getMenuImage(int index) {
		// For OEM id 1, OEM_NAME_STR[1] is appended to the image name; other ids use the plain
		// name.
		switch(JavaRAID.getOEM_ID()) {
			case 1: 
				return String.valueOf(String.valueOf(GENERAL_MENU_IMAGE_TEXT[index])).concat(String.valueOf(String.valueOf(OEM_NAME_STR[1])));
			default: return GENERAL_MENU_IMAGE_TEXT[index];
		}
	}
	
	public String getMenuLink(int index) {
		String retString = null;
		switch (index) {

			case CONFIG_WIZARD_INDEX: retString = "IDEconfigFirst.jsp"; 
				break;
			case ADAPTER_SCAN_INDEX: 
				// Yields
				// "<link>?successPage=AdapterProgress.jsp&errorPage=index.jsp&deviceType=15&deviceId=<root
				// id>". Type 15 makes fireOperations run scanForAdapter with that root id.
				workBuffer.delete(0,workBuffer.length());
				retString = workBuffer.append(GENERAL_MENU_LINK_TEXT[index]).append("?").append("successPage").append("=").append("AdapterProgress.jsp")
				.append("&").append("errorPage").append("=").append("index.jsp").append("&").append("deviceType=")
				.append(15).append("&deviceId=").append(m_JavaRAID.getRootObjectManager().getRootObject().getID()).toString();	
				break;
			case DEVICE_PROG_INDEX: retString = "IDEDeviceProgress.jsp";
				break;
			case LOG_DATA_INDEX: retString = "IDEGetLogData.jsp";
				break;				
			case OPTIONS_INDEX: retString = "IDEOptions.jsp";
				break;
			// Indices 4, 5, 10, 11 and 12 take their link from GENERAL_MENU_LINK_TEXT.
			default: retString = GENERAL_MENU_LINK_TEXT[index];
		}
		return retString;
	}
	
	private String getTargetFrame(int index) {
		return GENERAL_MENU_TARGET_TEXT[index];
	}

	public void removeProgArrayList(Hashtable hash) {
		m_IDELogicalDriveManager.removeProgArrayList(hash);
	}
	
	private int setOptions(byte opCode,  ArrayList param) {
		boolean retval = false;
		int options = 0;
		int logFileSize = 0;
		int pollInterval = 0;

		// Both checks return -1 before param is read. A non-empty param still needs at least nine
		// entries, because indices 6 and 8 are read below.
		if (m_JavaRAID.getRootObjectManager() == null) 
			return -1;

		if(param == null || param.size() == 0)
			return -1;
		
		options = manipulateOptions(param);
		
		// Index 6 is parsed as a float and truncated, so "2.5" becomes 2. Index 8 must be an
		// integer string, or Integer.valueOf throws.
		logFileSize = (int)Float.valueOf((String)param.get(6)).floatValue();
		pollInterval = Integer.valueOf((String)param.get(8)).intValue();
		
		// Options word at offset 0, log file size at 4, poll interval at 8.
		byte[] dataptr = new byte[12];
		FW.intToByteArray(options, dataptr);
		FW.intToByteArray(logFileSize, dataptr, 4);
		FW.intToByteArray(pollInterval, dataptr, 8);
		
		retval = m_JavaRAID.getRootObjectManager().setOptions(dataptr);
		
		if (retval)
			return 0;
		else
			return -1;
		
	}
	
	
	
	/**
	 * Each entry equal to "1" sets a bit: index 0 sets 1, 1 sets 2, 3 sets 8, 4 sets 0x10 and 7
	 * sets 0x80. For example, "1" at indices 0 and 4 only gives 0x11 (17).
	 */
	private int manipulateOptions(ArrayList param) {
		int options = 0;

		if(((String)param.get(0)).equals("1"))
			options = options | 1;
		
		if(((String)param.get(1)).equals("1"))
			options = options | 2;
		
		if(((String)param.get(3)).equals("1"))
			options = options | 8;
		
		if(((String)param.get(4)).equals("1"))
			options = options | 0x10;
		
		if(((String)param.get(7)).equals("1"))
			options = options | 0x80;
		return options;					
	}
	
	private int logOperation(byte opcode, String submitStr) {
	
		boolean retval = false;
		if (m_JavaRAID.getRootObjectManager() == null) return -1;
		
		// Each recognised action name that succeeds sets retval, and an unmatched name returns -1.
		// equals is called on submitStr, so it must not be null.
		if(submitStr.equals("ClearLog"))
			retval = m_JavaRAID.getRootObjectManager().clearBackPlaneLog();
			
		if(submitStr.equals("SetAlarmOff")){
			// These two calls return a long status in which 0 means success.
			long returnval = m_JavaRAID.getRootObjectMgr().setBuzzer(0L);
			if (returnval == 0)
				retval = true;
		}
				
		if(submitStr.equals("DeleteActivityLog")){
			long returnval = m_JavaRAID.getRootObjectMgr().deleteActivityLog();
			if (returnval == 0)
				retval = true;
		}
				
		if (retval)
			return 0;
		else
			return -1;
	}
		
	
	/**
	 * Returns null whatever the arguments, as do several other accessors here that give a fixed
	 * null, false or 0.
	 */
	public Vector getAllowedOpList(int deviceType, int deviceID, String defaultPage) {
			return null;
	}
	
	public Hashtable getMigrationHash(int ldId) {
		return null;
	}
	
	public Properties getConfigHash() {
		return null;
	}
	
	public FirmwareDownload getFirmwareDownload() {
		return null;
	}
	
	public boolean isChangePolicyAllowed(int id) {
		return false;
	}

	public Vector getLDList(byte oper) {
		return null;
	}
	
	public Hashtable getGListHash() {
		return null;		
	}
	
	/**
	 * Uses the controller id passed in, not the stored device id.
	 */
	public Hashtable getRAIDMigrationOptions(int nControllerID) {
		return m_JavaRAID.getRootObjectMgr().getRAIDMigrationOptions(nControllerID);
	} 

	public ArrayList getMenuInformationForIndex(int index) {
		ArrayList menuItem = new ArrayList();
		// Entry 0 is the image path under images/, entry 1 the link, entry 2 the target frame and
		// entry 3 the help text.
		menuItem.add(String.valueOf(String.valueOf(getMenuImageDirectory()))+String.valueOf(String.valueOf(getMenuImage(index))));
		menuItem.add(getMenuLink(index));
		menuItem.add(getTargetFrame(index));
		menuItem.add(getMenuHelpMessage(index));
		return menuItem;
	}
	
	private String getMenuHelpMessage(int index) {
		return GENERAL_MENU_HELP_TEXT[index];
	}

	public ArrayList getArrayProp() {
		return null;
	}
	
	public ArrayList getArrayHash() {
		return null;
	}
	
	private String getMenuImageDirectory(){
		return "images/";
	}
		
	public int extLaunchStartScan(String key, int nAccessMode) {
		return 0;
	}
	
	public Hashtable getPatrolReadHash() {
		return null;
	}
}
