package com.jalrifen.simconfigurator.src;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;

/**
 * Class stores the information about the Enclosure and Enclosure Devices.
 *
 *
 */
public class SimConfigEnclosure implements ISimConfigFileHandler,ISimConfig

{
	private String className = "Enclosure";
	private Object parent;
	private int nID; 
	private LinkedList enclosureDevList 		= new LinkedList();

	private int enclosureType;
	private String productName;
	private String manufacturer;
	private String firmwareRev;
	private String serialNumber;
	private String appVersion;
	private String kernelVersion;
	private String backplanePart;
	private String assetName;
	private String assetTag;
	private String assetServiceTag;
	private String splitBusPartNum;
	private int buzzer;
	private int configMode;
	
	
	private int numDevices;
	private int numDrives;
	private int numFans;
	private int numPS;
	private int numTS;
	private int numSlots;
	private int pollStatus;
	/**
	 * Defaults to four phy targets.
	 */
	private String [] phyTargList 		= {"1","2", "3","4"};
	private String selPhyTarg;
	private int deviceType;
	
	
	

	/**
 	* Constructor for Enclosure Class
 	* @param nID - Id of the Instance
 	* @param parent - Instance of the parent of this object
 	*/
	public SimConfigEnclosure(int nID,Object parent)
	{
		this.nID 		= nID;
		this.parent 	= parent;
		fillDefaultValues();
		// Runs after the defaults are filled, so the drive count always comes from the channel.
		// The parent must be a SimConfigChannel.
		this.numDrives = ((SimConfigChannel)parent).getNumofPhyDev();   
	}
	public SimConfigEnclosure(int id,
			                  Object prnt,
			                  int devType,
			                  String prdtName,
			                  String mfctr,
			                  String fwRev,
			                  int nSlots,
			                  int encType,
			                  String serNum,
			                  String appVer,
			                  String krnlVer,
			                  int cnfgMode,
			                  String bkplanePart,
			                  String astName,
			                  String astTag,
			                  String astServTag,
			                  int buzr,
			                  String spltBusPartNum
			                  )
	{
		// This constructor skips fillDefaultValues, so all device counters and pollStatus start at
		// 0.
		this.nID 				= id;
		this.parent 			= prnt;
		
		this.deviceType  		= devType;
		this.productName 		= prdtName;
		this.manufacturer 		= mfctr;
		this.firmwareRev  		= fwRev;
		this.numSlots     		= nSlots;
		
		this.enclosureType   	= encType;
		this.serialNumber   	= serNum;
		this.appVersion   		= appVer;
		this.kernelVersion   	= krnlVer;
		this.configMode   		= cnfgMode;
		this.backplanePart   	= bkplanePart;
		this.assetName   		= astName;
		this.assetTag   		= astTag;
		this.assetServiceTag   	= astServTag;
		this.buzzer   			= buzr;
		this.splitBusPartNum	= spltBusPartNum;
		
		
	}
	
	
	/**
	 * Method returns the type of the Enclosure
	 * @return - Integer value of the enclosure type
	 */
	public int getEnclosureType() {
		return enclosureType;
	}

	/**
	 * Method returns the number of devices within a enclosure
	 * @return - Integer value for the number of devices in a enclosure
	 */
	public int getNumDevices() {
		return numDevices;
	}

	/**
	 * Method returns the total number of drive devices present in the enclosure 
	 * @return - Integer Value of the Total number of drive devices
	 */
	public int getNumDrives() {
		return numDrives;
	}
	
	
	/**
	 * Method returns the total number of fan devices present in the enclosure
	 * @return - Integer Value of the Total number of Fan devices
	 */
	public int getNumFans() {
		return numFans;
	}


	/**
	 * Method returns the total number of power supplies present in the enclosure
	 * @return - Integer Value of the Total number of power supply devices
	 */
	public int getNumPS() {
		return numPS;
	}

	/**
	 * Method returns the total number of temperature sensors present in the enclosure
	 * @return - Integer Value of the Total number of Temperature Sensors present
	 */
	public int getNumTS() {
		return numTS;
	}

	/**
	 * Method returns the total number of slots present in the enclosure
	 * @return - Integer Value of the Total number of slots in the enclosure 
	 */
	public int getNumSlots() {
		return numSlots;
	}

	/**
	 * Method returns the polling status of the enclosure
	 * @return  - Integer Value representing the polling status of an enclosure 
	 */
	public int getPollStatus() {
		return pollStatus;
	}

	/**
	 * Method returns the product id of the enclosure
	 * @return - String containg the product name of the enclosure
	 */
	public String getProductName() {
		return productName;
	}
	
	
	/**
	 * Method returns the manufacturer name of the enclosure
	 * @return  - String containg the manufacturer name of the enclosure
	 */
	public String getManufacturer() {
		return manufacturer;
	}
	
	
	/**
	 * Method returns the firmware revision number of the enclosure
	 * @return  - String containg the firmware revision number of the enclosure
	 */
	public String getFirmwareRevision() {
		return firmwareRev;
	}

	
	/**  
	 * Method returns the List of Phy Targets of this Enclosure
	 * @return String Array contains the Phy Targets of this Enclosures
	 */
	public String[] getPhyTargList() {
		// Returns the array itself, so changes by the caller change this enclosure's list.
		return phyTargList;
	}
	
	/**
	 * Method to get the device type,for this enclosure .
	 * @return Device type of this enclosure
	 */
	public int getDeviceType()
	{
		return this.deviceType;
	}
	/**
	 * Method to get Serial number
	 * @return
	 */
	public String getSerialNumber() {
		return serialNumber;
	}
	/**
	 * Method to get Application Version
	 * @return
	 */
	public String getAppVersion() {
		return appVersion;
	}
	/**
	 * Method to get Kernel Version
	 * @return
	 */
	public String getKernelVersion() {
		return kernelVersion;
	}
	/**
	 * Method to get Config Mode
	 * @return
	 */
	public int getConfigMode() {
		return configMode;
	}
	/**
	 * Method to get Backplane Part
	 * @return
	 */
	public String getBackplanePart() {
		return backplanePart;
	}
	/**
	 * Method to get Asset Name
	 * @return
	 */
	public String getAssetName() {
		return assetName;
	}
	/**
	 * Method to get Asset Tag
	 * @return
	 */
	public String getAssetTag() {
		return assetTag;
	}
	/**
	 * Method to get Asset Service Tag
	 * @return
	 */
	public String getAssetServiceTag() {
		return assetServiceTag;
	}
	/**
	 * Method to get Buzzer
	 * @return
	 */
	public int getBuzzer() {
		return buzzer;
	}
	/**
	 * Method to get Split Bus Part Number
	 * @return
	 */
	public String getSplitBusPartNumber() {
		return splitBusPartNum;
	}
	
	
	
	
	
	
	/**   
	 * Method to set the Enclosure Type of the Enclosure
	 * @param encType
	 */
	public void setEnclosureType(int encType) {
		enclosureType = encType;
	}
	

	
	/**
	 * Method to set total number of devices within a enclosure
	 * @param numDev
	 */
	public void setNumDevices(int numDev) {
		numDevices = numDev;
	}
	
	
	/**
	 * Method to set the total Number of drive devices in an enclosure   
	 * @param numDrv
	 */
	public void setNumDrives(int numDrv) {
		numDrives = numDrv;
	}
	
	
	/**
	 * Method to set the total number of fan devices in an enclosure
	 * @param numDev
	 */
	public void setNumFans(int numDev) {
		numFans = numDev;
	}
	
	
	/**
	 * Method to set the number of Power Supplies in an enclosure
	 * @param numDev
	 */
	public void setNumPS(int numDev) {
		numPS = numDev;
	}
	
	/** 
	 * Method to set the total number of temperature sensors in an enclosure
	 * @param numDev
	 */
	public void setNumTS(int numDev) {
		numTS = numDev;
	}
	
	/**
	 * Method to  set the total number of slots in an enclosure
	 * @param slots
	 */
	public void setNumSlots(int slots) {
		numSlots = slots;
	}
	
	
	/**
	 * Method to set the total polling state of an enclosure
	 * @param status
	 */
	public void setPollStatus(int status) {
		pollStatus = status;
	}
	
	
	/**
	 * Method to set the product id of an enclosure
	 * @param prdtName
	 */
	public void setProductName(String prdtName) {
		this.productName = prdtName;
	}
	
	
	/**
	 * Method to set the manufacturer name of the enclosure
	 * @param mfctr
	 */
	public void setManufacturer(String mfctr) {
		this.manufacturer = mfctr;
	}
	
	
	/**
	 * Method to set the Firmware version of the enclosure
	 * @param fwRev
	 */
	public void setFirmwareRevision(String fwRev) {
		this.firmwareRev = fwRev;
	}
	
	/**
	 * Method to set the Phy Targets of this Enclosure
	 * @param ptLst - String Array containing the Phy Targets of th Enclosure
	 */
	public void setPhyTargList(String[] ptLst) {
		phyTargList = ptLst;
	}
	/**
	 * Method to return the Device when index is passed. 
	 * @param index
	 * @return
	 */
	public SimConfigEnclosureDevices getDevice(int index)
	{
		return  (SimConfigEnclosureDevices)this.enclosureDevList.get(index);
	}

	/**
	 * Method to set the device type of this enclosure 
	 * @param devType
	 */
	public void setDeviceType(int devType)
	{
		this.deviceType = devType;
	}
	/**
	 * Method to set serial number for this enclosure device
	 * @param serNum
	 */
	public void setSerialNumber(String serNum) {
		serialNumber = serNum;
	}
	/**
	 * Method to set application version
	 * @param appVer
	 */
	public void setAppVersion(String appVer) {
		appVersion = appVer;
	}
	/**
	 * Method to set Kernel version of this enclosure device.
	 * @param krnlVer
	 */
	public void setKernelVersion(String krnlVer) {
		kernelVersion = krnlVer;
	}
	/**
	 * Method to set Configuration Mode of this enclosure device.
	 * @param cnfgMode
	 */
	public void setConfigMode(int cnfgMode) {
		configMode = cnfgMode;
	}
	/**
	 * Method to set Back Plane Part Number for this Enclosure Device.
	 * @param bkPlanePart
	 */
	public void setBackplanePart(String bkPlanePart) {
		backplanePart = bkPlanePart;
	}
	/**
	 * Method to set Asset Name of this Enclosure Device.
	 * @param astName
	 */
	public void setAssetName(String astName) {
		assetName = astName;
	}
	/**
	 * Method to set Asset Tag of this Enclosure Device.
	 * @param astTag
	 */
	public void setAssetTag(String astTag) {
		assetTag = astTag;
	}
	/**
	 * Method to set Asset Service Tag of this Enclosure Device.
	 * @param astServTag
	 */
	public void setAssetServiceTag(String astServTag) {
		assetServiceTag = astServTag;
	}
	/**
	 * Method to set Buzzer state for this Enclosure Device.
	 * @param buzr
	 */
	public void setBuzzer(int buzr) {
		buzzer = buzr;
	}
	/**
	 * Method to set Split Bus Part Number of this Enclosure Device.
	 * @param spltBusPartNum
	 */
	public void setSplitBusPartNumber(String spltBusPartNum) {
		splitBusPartNum = spltBusPartNum;
	}
	
	
	

	
	/**
	 * Method to get the key value pairs of this instance.
	 * @return
	 */
	public String getKeyValueString()
	{
		String keyValue = new String();
		// The parent must be a SimConfigChannel whose parent is a SimConfigAdapter, otherwise a
		// ClassCastException is thrown.
		SimConfigChannel chn = (SimConfigChannel)getParent();
		SimConfigAdapter adp = (SimConfigAdapter)chn.getParent();
		// This path must match the one built in removeFromFile. When SystemRoot is unset, adapter
		// 0, channel 1 and enclosure 2 give "./Adapter0Channel1Enclosure2.cfg" with a "/"
		// separator.
		String enclFileName = System.getProperty("SystemRoot",".") 		+ 
							  File.separator 							+ 
							  "Adapter" 								+ 
							  new Integer(adp.getID()).toString() 		+ 
							  "Channel" 								+ 
							  new Integer(chn.getID()).toString()		+ 
							  
							  "Enclosure" 								+ 
							  new Integer(this.getID()).toString() 		+ 
							  ".cfg";
		// Each key ends with a newline. A String field that is null is written as the text "null".
		keyValue = 
			"TYPE=" 				+ SimConfigUtil.stringFromInt(deviceType)			+ "\n" +
			"PRODUCT_NAME="  		+ productName 										+ "\n" +
			"MANUFACTURER=" 		+ manufacturer  	 								+ "\n" +
			"NUM_SLOTS=" 			+ SimConfigUtil.stringFromInt(numSlots) 			+ "\n" +
			"NUM_DEVICES=" 			+ SimConfigUtil.stringFromInt(numDevices) 			+ "\n" +
			"NUM_DRIVES=" 			+ SimConfigUtil.stringFromInt(numDrives) 			+ "\n" +
			"NUM_FANS=" 			+ SimConfigUtil.stringFromInt(numFans) 				+ "\n" +
			"NUM_POWER_SUPPLIES="	+ SimConfigUtil.stringFromInt(numPS) 				+ "\n" +
			"NUM_TEMP_SENSORS=" 	+ SimConfigUtil.stringFromInt(numTS)				+ "\n" +
			"FW_REV=" 				+ firmwareRev 										+ "\n" +
			"ENC_TYPE=" 			+ SimConfigUtil.stringFromInt(enclosureType)		+ "\n" +
			"SERIAL_NUM="			+ serialNumber	            						+ "\n" +
			"APP_VER="	        	+ appVersion            							+ "\n" +
			"KERNEL_VER="			+ kernelVersion	           	 						+ "\n" +
			"CONFIG_MODE="			+ SimConfigUtil.stringFromInt(configMode)			+ "\n" +
			"BACKPLANE_PART="		+ backplanePart	            						+ "\n" +
			"ASSET_NAME="			+ assetName	                						+ "\n" +
			"ASSET_TAG="			+ assetTag		            						+ "\n" +
			"ASSET_SERVICE_TAG="	+ assetServiceTag				        			+ "\n" +
			"BUZZER=" 				+ SimConfigUtil.stringFromInt(buzzer)				+ "\n" +
			"SPLIT_BUS_PART_NUM="	+ splitBusPartNum									+ "\n" +
			"ENC_FILE="				+ enclFileName						+ "\n"        ;
		return keyValue;
	}

	/**
	 * Method to get the string that represents  this instance.
	 */
	public String toString() {
		// For example, ID 3 gives "(3) Enclosure".
		return  "(" + nID+")"+ " " + className;
	}
	
	/**
	 * Method to fill the default values.
	 */
	private void fillDefaultValues()
	{
		// Because the type is fixed at 2 just before the switch, only case 2 runs here. In that
		// case the app version, kernel version, asset and part fields stay null.
		enclosureType = 2;
		
		switch(this.enclosureType)
		{
			case 2:
			{
				deviceType = 3;
				productName    = "RAIDPro";
				manufacturer = "SDim";
				firmwareRev  = "0209";
				numDevices	= 0;
				numFans	= 0;
				numPS	= 0;
				numTS = 0;;
				numSlots= 14;
				pollStatus=0;
				serialNumber="ST9876L";
				break;
			}	
			case 5:
			{
				deviceType = 3;
				productName    = "PV22XS";
				manufacturer = "DELL";
				firmwareRev  = "0209";
				numDevices	= 0;
				numFans	= 0;
				numPS	= 0;
				numTS = 0;;
				numSlots= 14;
				pollStatus=0;
				serialNumber="ST9876L";
				appVersion="B02";
				kernelVersion="A01";
				configMode=1;
				backplanePart="06D698X01";
				assetName="ZAPPA";
				assetTag="abc123";
				assetServiceTag="3ZFD011";
				buzzer=1;
				splitBusPartNum="07D743X01";
				break;
			}
		}
	}
	
	
	

	
	/**
	 * Method to write the data within this instance to the file.
	 */
	public void write()
	{

		SimConfigChannel chn 		= (SimConfigChannel)getParent();
		SimConfigAdapter adp 		= (SimConfigAdapter)chn.getParent();
		// For example, adapter 0, channel 1 and enclosure 2 give the section
		// "ADAPTER_0_CHANNEL_1_DEVICE_2".
		String secName				= "ADAPTER_"								+
									  new Integer(adp.getID()).toString()		+
									  "_CHANNEL_"								+
									  new Integer(chn.getID()).toString()		+
									  "_DEVICE_" 								+
									  new Integer(this.getID()).toString()      ;
		String secDes				= getKeyValueString();

		String fileName				= ((SimConfigSystemInfo)((SimConfigAdapter)((SimConfigChannel)getParent()).getParent()).getParent()).getOutputConfFile();;

		
		// The enclosure section is written before its devices, so it comes first in the output
		// file.
		SimConfigUtil.writeSection(secName,secDes,fileName);
		
		
		// The loop is bounded by the numDevices counter, not the list size. Every list change must
		// keep the two equal, or getDevice throws IndexOutOfBoundsException.
		int numDev = getNumDevices();
		for(int i=0;i<numDev;i++)
		{
			SimConfigEnclosureDevices dev = getDevice(i);
			dev.write();
		}
	}


	/**
	 * Method does nothing; reading is not implemented.
	 */
	public void read()
	{}


	/**
	 * Method to get the Id of this instance.
	 */
	public int getID() {
		return this.nID;
	}


	/**
	 * Method to get the count of child instence.
	 */
	public int getCount() {
		// This is the list size, which can differ from numDevices after insert.
		return enclosureDevList.size();
	}


	/**
	 * Method to get the parent instance of this instance. Either 
	 * as Channel as Channel is the parent as per the relation.
	 */
	public Object getParent() {
		return this.parent;
	}

	/**
	 * Method to get the first element in the list of LinkedList.
	 */
	public Object getFirst() {
		// Throws NoSuchElementException when the list is empty.
		return enclosureDevList.getFirst();
	}


	/**
	 * Method to get the Element in the list of LinkedList based on the nIndex Object.
	 */
	public Object get(int nIndex) {
		return enclosureDevList.get(nIndex);
	}


	/**
	 * Method to get the Last element in the list of LinkedList.
	 */
	public Object getLast() {
		// Throws NoSuchElementException when the list is empty.
		return enclosureDevList.getLast();
	}

	/**
	 * Method to add an element in the list of LinkedList.
	 */
	public Object add() {

		// Inserts in type order and raises the device counters, through addDevice.
		SimConfigEnclosureDevices dev;
		dev = new SimConfigEnclosureDevices(getNextDevID(7),this,7);
		addDevice(dev);
		return dev;		
	}


	/**
	 * Method to remove the element at a index in the list 
	 * in the list of LinkedList .
	 */

	public Object remove(int nIndex) {
		// Counters are decremented before removal. This overload shifts the IDs above the removed
		// device but leaves the files untouched.
		SimConfigEnclosureDevices  dev = (SimConfigEnclosureDevices)enclosureDevList.get(nIndex);
		rearrangeIDs(dev.getType(),dev.getID());
		decrementDeviceCount(dev.getType());
		return enclosureDevList.remove(nIndex);
	}


	/**
	 * Method to remove the element of a ojbect list from the list of LinkedList.
	 */
	public void remove(Object o) {
		SimConfigEnclosureDevices  dev = (SimConfigEnclosureDevices)o;
		int nID = dev.getID();
		int type = dev.getType();
		// IDs are shifted before the device leaves the list, while counters and files are updated
		// after. The next fan, power supply or sensor ID from getNextDevID then matches the
		// shifted IDs.
		rearrangeIDs(type,nID);
		enclosureDevList.remove(o);
		decrementDeviceCount(type);
		//We are modifying the corresponding enclosure file as enclosre device is removed 
		this.removeFromFile(); 
	}

	public int addDevice(SimConfigEnclosureDevices dev)
	{
		int index = 0;
		try
		{
			// On an exception the stack trace is printed and 0 is returned, the same value as an
			// insert at the head of the list.
			index = compareAndInsert(dev);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return index;
	}


	/**
	 * Method to find the Next Device id based on the type of the device.
	 * @param type
	 * @return
	 */
	public int getNextDevID(int type)
	{
		// The next ID is the current count for that type, so IDs are 0-based per type. For
		// example, with two fans the next fan ID is 2. Any type other than 7, 8 or 9 gets -1.
		int id		= -1;

		switch(type)
		{
			case 7: // fan
			{
				id = numFans;
				break;
			}
			case 8: // power supply
			{
				id = numPS;
				break;
			}
			case 9: // temperature sensor
			{
				id = numTS;
				break;
			}
			default:
			{
				break;	
			}
		}
		return id;
	}
	
	
	
	/**
	 * Shifts down by one the ID of every device of the given type whose ID is above nID, so the
	 * IDs for each type stay contiguous from 0. For example, removing fan 1 from fans 0,1,2 turns
	 * fan 2 into fan 1. The removed device itself keeps its ID.
	 */
	private void rearrangeIDs(int type,int nID)
	{
		
		for(int i=0;i<enclosureDevList.size();i++)
		{
			SimConfigEnclosureDevices dev = (SimConfigEnclosureDevices)enclosureDevList.get(i);
			int curType = dev.getType();
			if(curType == type)
			{
				int id = dev.getID();
				if(id > nID)
				{
					// Removing and re-adding at the same index leaves the list size and order
					// unchanged, so the loop index stays valid.
					enclosureDevList.remove(i);
					dev.setID(id-1);
					enclosureDevList.add(i,dev);
				}
			}
		}		
	}


	/**
	 * Keeps the list sorted by type in ascending order. A new device goes just before the first
	 * device of a larger type, so it lands after any devices of its own type. For example, with
	 * types [7,7,9], inserting a type 8 gives index 2.
	 */
	private int compareAndInsert(SimConfigEnclosureDevices newDev)throws Exception
	{
		int index = enclosureDevList.size();
		
		for(int i=0;i<enclosureDevList.size();i++)
		{
			
			SimConfigEnclosureDevices curDev = (SimConfigEnclosureDevices)enclosureDevList.get(i);
			if(newDev.getType() < curDev.getType())
			{
				index = enclosureDevList.indexOf(curDev);
				enclosureDevList.add(index,newDev);
				incrementDeviceCount(newDev.getType());
				return index;
			}
		}
		enclosureDevList.add(index,newDev);
		incrementDeviceCount(newDev.getType());
		return index;
			
	}




	/**
	 * Method to increment the Device count based on the type of device.
	 * @param nType
	 */
	private void incrementDeviceCount(int nType)
	{
		// Any other type changes only the total numDevices.
		switch(nType)
		{
			case 7: // fan
			{
				numFans++;
				break;
			}
			case 8: // power supply
			{
				numPS++;
				break;
			}
			case 9: // temperature sensor
			{
				numTS++;
				break;
			}
		}
		numDevices++;
	}


	/**
	 * Method to decrement the Device count based on the type of device.
	 * @param nType
	 */
	private void decrementDeviceCount(int nType)
	{
		// Any other type changes only the total numDevices. No lower bound is checked, so counters
		// can go negative.
		switch(nType)
		{
			case 7: // fan
			{
				numFans--;
				break;
			}
			case 8: // power supply
			{
				numPS--;
				break;
			}
			case 9: // temperature sensor
			{
				numTS--;
				break;
			}
		}
		numDevices--;
	}


	
	public boolean insert(int nIndex,Object target)
	{
		// Inserts at the given index without keeping the type order and without updating the
		// device counters.
		enclosureDevList.add(nIndex,target);
		return true;
	}
	
	/**
	* Method to delete the enclosure data form the enclosure file; 
	**/
	public void  removeFromFile()
	{
		SimConfigChannel chn = (SimConfigChannel)getParent();
		SimConfigAdapter adp = (SimConfigAdapter)chn.getParent();
		String encFileName   = System.getProperty("SystemRoot",".") 	+
					  		   File.separator 						    + 
					  		   "Adapter" 							    + 
					  		   new Integer(adp.getID()).toString() 		+ 
					  		   "Channel" 							    + 
					  		   new Integer(chn.getID()).toString() 	    +
					  		   "Enclosure"							    + 
					  		   new Integer(this.getID()).toString() 	+ 
					  		   ".cfg";
	  FileOutputStream fos = null;
      try
      {
      	// Opening without append truncates the file to zero length. It is closed straight away
      	// with nothing written.
      	fos = new FileOutputStream(encFileName);//We are openning it initially without  append option.Due to which previous data will get erased  
      	fos.close();
      	fos = null;
      }catch(Exception e)
      {
      	// A failure is only printed; the system info file is still updated below.
      	e.printStackTrace();
      }
      // The grandparent of the channel must be a SimConfigSystemInfo.
      SimConfigSystemInfo  sysInfo= (SimConfigSystemInfo)((SimConfigAdapter)((SimConfigChannel)getParent()).getParent()).getParent();
      sysInfo.removeFromFile();      
	} 
	
	/**
	 * Method to get the device index from list of Enclosure devices.
	 * @param dev
	 * @return the device index in the list.
	 */
	public int getDeviceIndex(SimConfigEnclosureDevices dev){
		return enclosureDevList.indexOf(dev);
	}

}
