package DalneFen.Simulation;

import DalneFen.Processor;

/**
 * This Class in responsible for serially dumping of the Enclosure object
 * initialisation parameter to a configuration file.
 */
public class SimConfigEnclosure implements ISimConfigFileHandler
{
	/**
	 * private String variable which hold the value of Original
	 * class name i.e tha name of the Class being stubbed.
	 */
	private String className = "Enclosure";
	/**
	 * Processor object representing the enclosure, queried for its
	 * properties and devices.
	 */
	private Processor processor;

	/**
	 *ID of the Adapter on which this enclosure present
	 */
	private short adapterID;

	/**
	 *Channel id of the Channel to which this enclosure present.
	 */
	private short channelID;

	/**
	 * ID of the enclosure.
	 */
	private short enclosureID;

	/**
	 *name of the Output file to be used.
	 */
	private String outputFile;

	/**
	 * Holds only the device dump in progress, and is cleared after each write.
	 */
	private SimConfigEnclosureDevices encDev;

	/**
	 * Enclosure Type.
	 */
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

	private int deviceType;

	/**
	 * Passed to each SimConfigEnclosureDevices. The enclosure section itself goes to outputFile.
	 */
	private String outputPath;

	private int m_AdapterIndex;
	/**
	 * In this constructor the members are initialised and the
	 * properties of the enclosure are read from the processor.
	 *@See DalneFen.Processor
	 */
	public SimConfigEnclosure(Processor proc,short adpno, short chno, short encno,String outputPathParam, String outputFileParam)
	{
		processor = proc;
		adapterID = adpno;
		channelID = chno;
		enclosureID = encno;
		outputFile = outputFileParam;
		outputPath = outputPathParam;
		m_AdapterIndex = 0;
		// Properties are read during construction. write(String) must be called separately to emit
		// them.
		getAndWrite();
	}

	/**
	 * This function queries the enclosures attached to a controller
	 * and obtains its enclosure properties and saves them in this object.
	 */
	private void getAndWrite()
	{
		//Querying the enclosure object for the properties
		enclosureType = 2;
		// enclosureType is fixed at 2 just above, so this is the only branch taken. Any other
		// value would leave every property unset.
		switch(enclosureType)
		{
			//Using enclosure type to diffrentiate the enclosure type..
			case 2:
			{
				deviceType = 0x03;
				productName = processor.getProductId();
				manufacturer = processor.getVendorId();
				firmwareRev = processor.getFirmWareRevision();
				// device level properties.
				numDevices = processor.getNumDrives();
				// These three counts also bound the fan, power-supply and sensor loops in
				// write(String).
				numFans = processor.getFanCount();
				numPS = processor.getPowerCount();
				numTS = processor.getTempCount();
				// The slot count and serial number below are fixed, not read from the processor.
				numSlots = 14;
				pollStatus = 0;
				serialNumber = "0";
			}
			break;
		}
	}//end getAndWrite()

	public String getKeyValueString()
	{
		return null;
	}

	/**
	 * This function gets formates the properties of the Enclosure into
	 * a string with number of key-value pair.
	 */
	public String getKeyValueString(String strTimeStamp)
	{
		String keyValue;
		keyValue = new String();
		// The file the enclosure devices are written to: for example, channel 1, enclosure 8 and
		// stamp 5 give <outputPath>/Adapter0Channel1Enclosure8_5_CFG.ADP.
		String enclFileName = outputPath + java.io.File.separator + "Adapter"+ (new Integer(m_AdapterIndex).toString()) + "Channel" + new Integer(channelID).toString()+
							  "Enclosure"+new Integer(enclosureID).toString() + "_" + strTimeStamp.trim() + "_CFG.ADP";
		// Numeric fields go through SimConfigUtil.stringFromInt. A String field that is null
		// prints as "null".
		keyValue += (new StringBuffer("TYPE=")).append(SimConfigUtil.stringFromInt(deviceType)).append("\n").append
						("PRODUCT_NAME=").append(productName).append("\n").append
						("MANUFACTURER=").append(manufacturer).append("\n").append
						("NUM_SLOTS=").append(SimConfigUtil.stringFromInt(numSlots)).append("\n").append
						("NUM_DEVICES=").append(SimConfigUtil.stringFromInt(numDevices)).append("\n").append
						("NUM_DRIVES=").append(SimConfigUtil.stringFromInt(numDrives)).append("\n").append
						("NUM_FANS=").append(SimConfigUtil.stringFromInt(numFans)).append("\n").append
						("NUM_POWER_SUPPLIES=").append(SimConfigUtil.stringFromInt(numPS)).append("\n").append
						("NUM_TEMP_SENSORS=").append(SimConfigUtil.stringFromInt(numTS)).append("\n").append
						("FW_REV=").append(firmwareRev).append("\n").append
						("ENC_TYPE=").append(SimConfigUtil.stringFromInt(enclosureType)).append("\n").append
						("SERIAL_NUM=").append(serialNumber).append("\n").append
						("ENC_FILE=").append(enclFileName).append("\n");
		return keyValue;
	}

	public void write()
	{

	}

	/**
	 * Writing the content in a file with a prticular sytax for differentiating
	 * each property uniquely.
	 */
	public void write(String strTimeStamp)
	{

		// For example, channel 1 and enclosure 8 give ADAPTER_0_CHANNEL_1_DEVICE_8.
		String secName = "ADAPTER_"+ new Integer(m_AdapterIndex).toString() + "_CHANNEL_" + new Integer(channelID).toString()+
						 "_DEVICE_"+new Integer(enclosureID).toString();
		String secDes = getKeyValueString(strTimeStamp);
		// The enclosure section is written first. After it come one device dump per fan, then per
		// power supply, then per temperature sensor, in that order.
		SimConfigUtil.writeSection(secName, secDes, outputFile);
		//And then get the device and write iit too.
		for(short f=0;f<numFans;f++)
		{
			// Fans are dumped with code 7, power supplies with 8 and temperature sensors with 9,
			// each numbered from 0. A count of 0 or less skips that loop.
			encDev = new SimConfigEnclosureDevices(processor,this,adapterID,channelID,enclosureID,7,f,outputPath);
			encDev.write(strTimeStamp);
			encDev = null;
		}
		for(short p=0;p<numPS;p++)
		{
			encDev = new SimConfigEnclosureDevices(processor,this,adapterID,channelID,enclosureID,8,p,outputPath);
			encDev.write(strTimeStamp);
			encDev = null;
		}
		for(short t=0;t<numTS;t++)
		{
			encDev = new SimConfigEnclosureDevices(processor,this,adapterID,channelID,enclosureID,9,t,outputPath);
			encDev.write(strTimeStamp);
			encDev = null;
		}

	}//end write()

	public int getEnclosureType()
	{
		return enclosureType;
	}

	public int getNumDevices()
	{
		return numDevices;
	}
	public int getNumDrives()
	{
		return numDrives;
	}

	public int getNumFans()
	{
		return numFans;
	}

	public int getNumPS()
	{
		return numPS;
	}

	public int getNumTS()
	{
		return numTS;
	}

	public int getNumSlots()
	{
		return numSlots;
	}

	public int getPollStatus()
	{
		return pollStatus;
	}

	public String getProductName()
	{
		return productName;
	}

	public String getManufacturer()
	{
		return manufacturer;
	}

	public String getFirmwareRevision()
	{
		return firmwareRev;
	}
	public int getDeviceType()
	{
		return deviceType;
	}
	public String getSerialNumber()
	{
		return (serialNumber);
	}

	public String getAppVersion()
	{
		return (appVersion);
	}

	public String getKernelVersion()
	{
		return (kernelVersion);
	}

	public int getConfigMode()
	{
		return (configMode);
	}

	public String getBackplanePart()
	{
		return backplanePart;
	}

	public String getAssetName()
	{
		return (assetName);
	}

	public String getAssetTag()
	{
		return (assetTag);
	}

	public String getAssetServiceTag()
	{
		return (assetServiceTag);
	}

	public int getBuzzer()
	{
		return (buzzer);
	}

	public String getSplitBusPartNumber()
	{
		return (splitBusPartNum);
	}

	public void setEnclosureType(int encType)
	{
		enclosureType = encType;
	}

	public void setNumDevices(int numDev)
	{
		numDevices = numDev;
	}

	public void setNumDrives(int numDrv)
	{
		numDrives = numDrv;
	}

	public void setNumFans(int numDev)
	{
		 numFans = numDev;
	}

	public void setNumPS(int numDev)
	{
		numPS = numDev;
	}

	public void setNumTS(int numDev)
	{
		numTS = numDev;
	}

	public void setNumSlots(int slots)
	{
		numSlots = slots;
	}

	public void setPollStatus(int status)
	{
		pollStatus = status;
	}

	public void setProductName(String prdtName)
	{
		productName = prdtName;
	}

	public void setManufacturer(String mfctr)
	{
		manufacturer = mfctr;
	}

	public void setFirmwareRevision(String fwRev)
	{
		firmwareRev = fwRev;
	}
	public void setDeviceType(int devType)
	{
		deviceType = devType;
	}
	public void setSerialNumber(String serNum)
	{
		serialNumber = serNum;
	}

	public void setAppVersion(String appVer)
	{
		appVersion = appVer;
	}

	public void setKernelVersion(String krnlVer)
	{
		kernelVersion = krnlVer;
	}

	public void setConfigMode(int cnfgMode)
	{
		configMode = cnfgMode;
	}

	public void setBackplanePart(String bkPlanePart)
	{
		backplanePart = bkPlanePart;
	}

	public void setAssetName(String astName)
	{
		assetName = astName;
	}

	public void setAssetTag(String astTag)
	{
		assetTag = astTag;
	}

	public void setAssetServiceTag(String astServTag)
	{
		assetServiceTag = astServTag;
	}

	public void setBuzzer(int buzr)
	{
		buzzer = buzr;
	}

	public void setSplitBusPartNumber(String spltBusPartNum)
	{
		splitBusPartNum = spltBusPartNum;
	}

}//end class
