package DalneFen.Simulation;

import DalneFen.Adapter;
import DalneFen.ObjectNotPresentException;
import DalneFen.PhysicalDrive;
import DalneFen.Processor;

/**
 * This class is used for serial dumping of an Adapter properties
 * to a file. It will save all the Adapter properties in a properties
 * files for later use in simulation mode.
 */
public class SimConfigAdapter implements ISimConfigFileHandler
{
	private String className = "Adapter";
	/**
	 * Object of type Adapter for get..() methods defined in DalneFen API
	 * to fetch properties of an Adapter.
	 */
	private Adapter adapter;

	/**
	 *Object of type Target
	 *@See DalneFen.PhysicalDrive
	 */
	private PhysicalDrive target;

	/**
	 * Reassigned for each channel walked in getAndWrite.
	 */
	private Processor proc;

	/**
	 * Unsigned char type value for adapter No.
	 */
	private short adapterNumber;

	/**
	 * Maximum Target supported by the controller.
	 */
	private short targetCount;

	/**
	 * Object of class SimConfigChannel used to serialy
	 * dump properties of Channel objects to a file.
	 */
	private SimConfigChannel channelObject;

	/**
	 * Obeject of class SimConfigTarget used to serialy
	 * dump properties of Target objects to a file.
	 */
	private SimConfigTarget targetObject;

	/**
	 * Obeject of class SimConfigEnclosure used to serialy
	 * dump properties of Enclosure objects to a file.
	 */
	private SimConfigEnclosure enclosureObject;

	/**
	 * The Output file path.
	 */
	private String outputFile;

	/**
	 * The Adapter Type.
	 */
	private String adapterType;

	/**
	 * Adapter SubSystem ID.
	 */
	private int adapterSubID;

	/**
	 * Adapter Sugnature.
	 */
	private String adapterSignature;
	/**
	 * Maximum number of logical drives supported by the adapter.
	 */
	private int maxlogdrvSup;

	/**
	 * This holdes the Adapter ID.
	 */
	private int adapterID;

	/**
	 * Version of firmware installed in Adapter..
	 */
	private String firmwareVersion;
	/**
	 * BIOS version installed in Adapter..
	 */
	private String BIOSVersion;

	/**
	 *Adapters rebuild rate.
	 */
	private int rebuildRate;

	/**
	 * Adapter inbuilt cache Size.
	 */
	private int cacheSize;
	/**
	 * Flag to maintain whether adapter is clustered or not.
	 */
	private int isClustered;

	/**
	 * Flag to check if AutoRebuild is supported.
	 */
	private int autoRbldSupport;
	/**
	 * SCSI transfer rate.
	 */
	private int SCSITransferRate;
	/**
	 * Flag to check whether Fast Initialisation is enabled or not
	 */
	private int fastInitialization;
	/**
	 * Flag to check whethe Multi Lun Support is available or not
	 */
	private int multiLunSupport;
	/**
	 * Total number of SCSI Channels
	 */
	private int numChannelsPresent;
	/**
	 * Flag to check whethe ReverseDegraded is supported or not
	 */
	private int supportRDLD;
	/**
	 * Handed to each SimConfigEnclosure. Sections themselves go to outputFile.
	 */
	private String outputPath;
	/**
	 * This field indicates the index of this number in
	 * the relavant section of the configuratoin file.
	 */
	private int m_AdapterIndex = 0;
	/**
	 * Constructor for initialising the private members and
	 * calling the getAndWrite method for serially dumping
	 * to file.
	 */
	public SimConfigAdapter(Adapter adapterObj,short adpno, String outputPathParam, String outputFileParam,String strTimeStamp) throws Exception
	{
		adapter = adapterObj;
		adapterNumber = adpno;
		outputFile = outputFileParam;
		outputPath = outputPathParam;
		m_AdapterIndex = 0;
		// Dumping runs inside the constructor, so an adapter query failing before the channel loop
		// aborts construction.
		getAndWrite(strTimeStamp);
	}//end constructor

	/**
	 * This function gets all the Adapter properties using
	 * the APIs defined in DalneFen and also writes all
	 * those properties serially to a properties file.
	 */
	private void getAndWrite(String strTimeStamp) throws Exception
	{
		byte numPhyDev=0;

		adapterID=adapter.getAdapterID();
		firmwareVersion=adapter.getFWVersion();
		BIOSVersion = adapter.getBIOSVersion();
		rebuildRate=adapter.operation((byte)3,(short)0);
		cacheSize=adapter.getBoardMemory();
		boolean bIsClustered= adapter.isMultiInitiatorEnabled();
		// Stored as 0 or 1, since every flag is written as an integer.
		if (!bIsClustered)
		{
			isClustered=0;
		}
		else
		{
			isClustered=1;
		}
		// These four values are fixed here, not read from the adapter.
		autoRbldSupport = 1;
		SCSITransferRate = 0;
		fastInitialization = 1;
		supportRDLD = 2;
		String strAdpType = "UNKNOWN";

		// Maps the type code to the ADAPTERTYPE text and SUB_ID. For example, type 2 gives "0x466"
		// with SUB_ID 466 as a decimal int. Unlisted codes give UNKNOWN and 0.
		switch(adapter.getType())
		{
			case 1:
			{
				strAdpType = "0x438";
				adapterSubID = 438;
			}
			break;
			case 2:
			{
				strAdpType = "0x466";
				adapterSubID = 466;
			}
			break;
			case 3:
				{
				strAdpType = "0xT5";
				adapterSubID = 0x5;
				}
			break;
			case 4:
			{
				strAdpType = "0x467";
				adapterSubID = 467;
			}
			break;
			case 5:
			{
				strAdpType = "0x471";
				adapterSubID = 471;
			}
			break;
			case 6:
			{
				strAdpType = "0x493";
				adapterSubID = 493;
			}
			break;
			default:
			{
				strAdpType = "UNKNOWN";
				adapterSubID = 0x0;
			}
		}
		adapterType=strAdpType;
		// Same fixed signature for every adapter type.
		adapterSignature="0xFFF5000A";
		maxlogdrvSup = adapter.adpCapability.getMaxLogicalDrive();
		// Bounds the channel loop below. Channels are numbered from 0.
		numChannelsPresent = (new Short(adapter.getChannelCount())).intValue();
		// The ADAPTER_INFO section is written here, before any target, channel or enclosure
		// section for this adapter.
		write();
		/**
		 * Creating ChannelObjects and setting its properties and
		 * calling their respective write().
		 */
		for(short ch=0;ch<numChannelsPresent;ch++)
		{
			// Reset for each channel, so the count never carries over between channels.
			numPhyDev = 0;
			// Every target ID below the adapter's per-channel maximum is probed. An ID that throws
			// is handled in the catch, and the loop goes on to the next ID.
			for(short tg=0;tg<adapter.adpCapability.getMaxTargInSCSIChannel();tg++)
			{
				try
				{
					target = adapter.getPhysicalDrive(ch,tg);
					if (target.getState() == 2)
					{
						short nArrayCount = adapter.getArrayCount();
						boolean bFound = false;
						for(short nCount = 0;nCount<nArrayCount;nCount++)
						{
							try
							{
							DalneFen.RAIDArray array = adapter.getArray(nCount);
							array.getPdriveIndex(nCount);
							bFound = true;
							break;
							}catch(Exception e)
							{
								bFound = false;
							}
						}
						//Dont take into account unconfigured drives without a size.
						if(bFound && (target.getSize() == 0))
						{
							// Skips both the target section and the numPhyDev increment for this
							// ID.
							continue;
						}
					}
					// Reached only after the skip check, so numPhyDev counts only target sections
					// actually written.
					targetObject = new SimConfigTarget(target,adapterNumber,ch,tg,outputFile,strTimeStamp);
					targetObject.write(strTimeStamp);
					numPhyDev++;
				}catch (Exception e)
				{
					// An ObjectNotPresentException with any error code is passed over silently.
					// Other exceptions are printed, and in both cases the probe continues.
					if(e instanceof DalneFen.ObjectNotPresentException)
					{
					   ObjectNotPresentException exp = (ObjectNotPresentException)e;
								switch(exp.GetErrorCode())
								{
									default:
									{
										/**
										 * Drive Info cant be retrived.
										 * continue going for the next ones
										 */
									}
									break;
								}
					}
					else
					{
						e.printStackTrace();
					}
				}
			}
			// Written after the channel's targets so that NUM_DEVICES carries this channel's final
			// count.
			channelObject = new SimConfigChannel(adapter,adapterNumber,ch,(short)numPhyDev,outputFile);
			channelObject.write();
			// This loop ends once the enclosure is written or at the first ObjectNotPresentException.
			// Any other exception is printed and the same channel is queried again, up to the
			// per-channel target maximum.
			for(short p=0;p<adapter.adpCapability.getMaxTargInSCSIChannel();p++)
			{
				try
				{
					proc = adapter.getProcessorOnChannel(ch);
					// The processor ID becomes the enclosure ID in the enclosure's section name.
					short enc = proc.getID();
					enclosureObject = new SimConfigEnclosure(proc, adapterNumber, ch,enc,outputPath,outputFile);
					enclosureObject.write(strTimeStamp);
					break;
				}//end try
				catch (Exception e)
				{
					//Quit this loop if no processor is present on the channel
					if(e instanceof DalneFen.ObjectNotPresentException)
					{
						break;
					}
					e.printStackTrace();
				}//end catch
			}//end for p
		}
	}//end getAndWrite()

	public String getKeyValueString(String strTimeStamp)
	{
		return null;
	}


	/*************************************************************************
	 * Returns the key and values of object in a String
	************************************************************************/
	public String getKeyValueString()
	{
		// One KEY=value line per field, each ending in a newline. A String field that was never
		// set prints as "null".
		String keyValue;

		keyValue = new String();

		keyValue += new StringBuffer("ADAPTERTYPE=").append(adapterType).append("\n").append
					("SUB_ID=").append((new Integer(adapterSubID)).toString()).append("\n").append
			        ("ADAPTERSIGNATURE=").append(adapterSignature).append("\n").append
			        ("MAXLOGDRVSUP=").append((new Integer(maxlogdrvSup)).toString()).append("\n").append
			        ("ADAPTER_ID=").append((new Integer(adapterID)).toString()).append("\n").append
			        ("FIRMWARE=").append(firmwareVersion).append("\n").append
			        ("BIOS=").append(BIOSVersion).append("\n").append
			        ("REBUILDRATE=").append((new Integer(rebuildRate)).toString()).append("\n").append
			        ("CACHE_SIZE=").append((new Integer(cacheSize)).toString()).append("\n").append
			        ("CLUSTERED=").append((new Integer(isClustered)).toString()).append("\n").append
			        ("AUTOREBUILD=").append((new Integer(autoRbldSupport)).toString()).append("\n").append
			        ("SCSI_CAPABILITY=").append((new Integer(SCSITransferRate)).toString()).append("\n").append
			        ("FAST_INITIALIZATION=").append((new Integer(fastInitialization)).toString()).append("\n").append
			        ("MULTI_LUN_SUPPORT=").append((new Integer(multiLunSupport)).toString()).append("\n").append
					("CHANNEL_COUNT=").append((new Integer(numChannelsPresent)).toString()).append("\n").append
					("SUPPORT_RDLD=").append((new Integer(supportRDLD)).toString()).append("\n");
		return keyValue;

	}//end getKeyValueString()
	public void write(String strTimeStamp)
	{

	}

	/**
	 * Writes the content in the output file with the proper
	 * syntax for identifying each property uniquesly.
	 */
	public void write()
	{
		// Uses m_AdapterIndex, not adapterNumber, so this gives ADAPTER_INFO_0.
		String secName = "ADAPTER_INFO_" + new Integer(m_AdapterIndex).toString();
		String secDes = getKeyValueString();
		SimConfigUtil.writeSection(secName, secDes, outputFile);
	}//end write

	public  String getAdapterType()
	{
		return adapterType;
	}

	public  int getAdapterSubID()
	{
		return adapterSubID;
	}

	public  String getAdapterSignature()
	{
		return adapterSignature;
	}

	public  int getMaxLDPossible()
	{
		return maxlogdrvSup;
	}

	public  int getAdapterID()
	{
		return adapterID;
	}

	public  String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	public  String getBIOSVersion()
	{
		return BIOSVersion;
	}

	public  int getRebuildRate()
	{
		return rebuildRate;
	}

	public  int getCacheSize()
	{
		return cacheSize;
	}

	public  int getIsClustered()
	{
		return (isClustered);
	}

	public  int getAutoRbldSupport()
	{
		return (autoRbldSupport);
	}

	public  int getSCSITransferRate()
	{
		return (SCSITransferRate);
	}

	public  int getFastInitialization()
	{
		return (fastInitialization);
	}

	public  int getMultiLunSupport()
	{
		return (multiLunSupport);
	}

	public  int getNumChannelsPresent()
	{
		return (numChannelsPresent);
	}

	public  int getRDLDSupport()
	{
		return supportRDLD;
	}

	public  void setAdapterType(String adapterType)
	{
		this.adapterType = adapterType;
	}

	public  void setAdapterSubID(int subSystemID)
	{
		adapterSubID = subSystemID;
	}

	public  void setAdapterSignature(String adpSignature)
	{
		adapterSignature = adpSignature;
	}

	public  void setMaxLDPossible(int maxlogdrvSup)
	{
		this.maxlogdrvSup = maxlogdrvSup;
	}

	public  void setAdapterID(int adapterID)
	{
		this.adapterID = adapterID;
	}

	public  void setFirmwareVersion(String fwVer)
	{
		firmwareVersion = fwVer;
	}

	public  void setBIOSVersion(String biosVer)
	{
		BIOSVersion = biosVer;
	}

	public  void setRebuildRate(int rate)
	{
		rebuildRate = rate;
	}

	public  void setCacheSize(int size)
	{
		this.cacheSize = size;
	}

	public  void setIsClustered(int isClustered)
	{
		this.isClustered = isClustered;
	}

	public  void setAutoRbldSupport(int autoRbldSupport)
	{
		this.autoRbldSupport = autoRbldSupport;
	}

	public  void setSCSITransferRate(int scsiTransferRate)
	{
		SCSITransferRate = scsiTransferRate;
	}

	public  void setFastInitialization(int fastInit)
	{
		fastInitialization = fastInit;
	}

	public  void setMultiLunSupport(int multiLunSupport)
	{
		this.multiLunSupport = multiLunSupport;
	}

	public  void setNumChannelsPresent(int numChannelsPresent)
	{
		this.numChannelsPresent = numChannelsPresent;
	}

	public  void setRDLDSupport(int supportRDLD)
	{
		this.supportRDLD = supportRDLD;
	}
}//end class
