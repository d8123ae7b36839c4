package DalneFen;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;

import unnamed.MCCUtility;

/** Class represents the Adapter on which the Tree navigation takes place */

public final class  Adapter
extends			Observable
implements		IRootObject,IRAIDObject,Cloneable,DisplayStrings,CommonConstants,CommonStrings
{
	public	AdapterCapability adpCapability = new AdapterCapability();
	private short adapterNumber;

	private	short						adapterID;
	private	short						scsiChannelCnt;
	private	short						fibreChannelCnt;
	private	short						boardMemory;
	private	boolean					isMultiInitiator;
	private	boolean					isIDEOverSCSI = false;

	/**	for CC_BI **/
	private boolean           		isBKInitSupported= false;

	private	boolean					m_bSoftRAIDAdapter = false;
	private	boolean					m_bISCSIRAIDAdapter = false;
	
	private	boolean					m_bDedicatedHSPByPD = false;

	private	boolean					m_bSATAAdapter = false;

	private boolean 			 	m_RandomDeleteSupported = false;
	private	short						sizeOfDeviceInDiskArray;
	private	PhysicalDrive[]		physicalDrives;
	private	LogicalDrive[]		logicalDrives;
	private	RAIDArray[]			array;
	ArrayList[]						m_arrSortedRAIDArrayUsedSpaceList;
	private   byte						batteryStatus;

	private Adapter				savedAdapter;

	private short							enquiryOpcode;
	private byte[]							enqBuffer;
	private Hashtable						asyncCmds;
	private short							m_Max_Speed;
	MAINRAIDKernel							kernel;

	private	boolean	updateProperties(boolean enqBufferValid)
		throws OperationFailedException
	{
		int	[]				xfersz;

		// The old value is kept so the return value reports whether the battery status changed
		// during this call.
		byte					oldBatteryStatus = batteryStatus;

		// With a stale buffer the enquiry is re-issued with the opcode chosen in
		// getAdapterCapabilities. The extended format passes 15 and 2 as extra parameters; the
		// legacy one passes zeros.
		if (!enqBufferValid)
		{
			xfersz = new int[1];
			xfersz[0] = 0;
			if(isNewConfiguration())
				kernel.remote_exec(enquiryOpcode,15,2,0,1024,xfersz,enqBuffer);
			else
				kernel.remote_exec(enquiryOpcode,0,0,0,1024,xfersz,enqBuffer);
		}

      // Get battery status and check for the condition
	   byte					tempBatteryStatus;
      // The battery byte is at offset 136 in the extended enquiry and at offset 22 in the legacy
      // one.
      if(isNewConfiguration())
      {

				int	adpInfoSize = 13;
				int	batteryPos = 136;
				tempBatteryStatus = enqBuffer[batteryPos];
      }
      else
      {
				int	adpInfoSize = 24;
				tempBatteryStatus = enqBuffer[22]; 
      }
            
		// Bit 0x01 or 0x08 gives -1 and takes priority over everything else. Otherwise 0x02 gives
		// 1, then 0x04 gives 2, and no bits give 0. For example, 0x06 yields 1.
		if ((tempBatteryStatus & 0x01) != 0 || (tempBatteryStatus & 0x08) != 0)
			{
				batteryStatus = -1;
			}
			else
			{
				batteryStatus = 0;
				if ((0x02 & tempBatteryStatus) != 0)
				{
					batteryStatus = 1;
				}
				else if ((0x04 & tempBatteryStatus) != 0)
				{
					batteryStatus = 2;
				}
			}

		return oldBatteryStatus != batteryStatus;

	}
	
	public  short               oldArrayCnt;
	short	m_skipSpace = -1;
	/**
	 * Throws unless the kernel reports all access. The returned copy is the editable session, and
	 * savedAdapter points back to this adapter.
	 */
	public Adapter startConfiguration(ArrayList param) throws InvalidOperationException, OperationFailedException
	{
		if (!kernel.isAllAccess())
		{
			throw new InvalidOperationException(
				14,(short) 25,getID());
		}

		try
		{
			oldArrayCnt = getArrayCount();
			int i;
			
			// Sorted used-space lists are snapshotted on this adapter before cloning.
			for(int x=0; x < getArrayCount(); x++)
			{
				if(array[x] != null)
					m_arrSortedRAIDArrayUsedSpaceList[x] = array[x].sortUsedList(null);
			}
				
			// create a new configuration session with a copy of the current information
			Adapter	newAdapter = (Adapter) clone();
			// clone() is shallow, so the drive and array tables below are replaced with duplicates
			// bound to the new adapter. Otherwise edits would reach the live objects.
			newAdapter.savedAdapter = this;
	
			// clone subsidiary objects
			newAdapter.physicalDrives = new PhysicalDrive[adpCapability.getMaxPhysicalDrive()];
			for(i=0; i<adpCapability.getMaxPhysicalDrive();i++)
				{
				if(physicalDrives[i] != null)
					newAdapter.physicalDrives[i] = physicalDrives[i].duplicate(newAdapter);
				else
					newAdapter.physicalDrives[i] = null;
				}

			newAdapter.logicalDrives = new LogicalDrive[adpCapability.getMaxLogicalDrive()];
			// Entries below getLogicalDriveCount() must be non-null, because duplicate() is called
			// without a check. The same holds for arrays below getArrayCount().
			for(i=0; i<getLogicalDriveCount();i++)
				{
				newAdapter.logicalDrives[i] = logicalDrives[i].duplicate(newAdapter);
				}
			// null pad rest of array
			for(i=getLogicalDriveCount();i< adpCapability.getMaxLogicalDrive();i++)
				{
				newAdapter.logicalDrives[i] = null;
				}

			newAdapter.array = new RAIDArray[adpCapability.getMaxArray()];
			for(i=0; i<getArrayCount();i++)
				{
				newAdapter.array[i] = array[i].duplicate(newAdapter);
				}
			// null pad rest of array
			for(i=getArrayCount();i< adpCapability.getMaxArray();i++)
				{
				newAdapter.array[i] = null;
				}
	  
			// The first element must be a numeric string, or a NumberFormatException escapes. A
			// missing or empty list means 0. The value is set on both adapters.
			if (param == null || param.size() == 0)
				m_skipSpace = 0;
			else
				m_skipSpace = Short.valueOf((String)param.get(0)).shortValue();
			newAdapter.m_skipSpace = m_skipSpace;
			return newAdapter;
			}

		catch( CloneNotSupportedException e )
			{
			throw new OperationFailedException(7,
								(short) 25, getID());
			}
	}


	public void cancelConfiguration()
	{
		try
		{
			// reread configuation to reset data to saved
			readConfiguration(false);
			m_skipSpace = -1;
		} catch	(Exception ee)
		{
			// Failures are only printed, so a cancel never throws.
			ee.printStackTrace();
		}
	}


	boolean addAsyncCommand(int param1, int param2, int param3, int param4)
	{
	   // A second command with the same param1 replaces the earlier entry. The stored value is the
	   // flat physical id, not the channel/target pair.
	   asyncCmds.put(new Integer(param1), new Integer(this.getPhysIdFromChannelTarget((short)param2, (short)param3))) ;
	   return true;
	}

	int createAsyncParam1(int opcode)
	{
	   // Sets bit 25. For example, 0xA1 becomes 0x20000A1.
	   return opcode | 0x2000000;
	}

   /** Operation is Synchronous */
   public byte   		getBatteryStatus() throws OperationFailedException
   {
		updateProperties(false);

		return batteryStatus;
	}

	/** Operation is Synchronous */
	public boolean getPerformance(int[] perfData)
	{
		try
		{
			int[]	xfersz = new int[1];
			// Four bytes per counter. On failure perfData is left untouched and false is returned.
			byte[]	dataArray = new byte[perfData.length*4];
			xfersz[0] = 0;
			((MAINRAIDKernel) parent()).remote_exec(195, 0,0,0, dataArray.length, xfersz, dataArray);
			for (int i = 0; i < perfData.length; i++)
			{
				perfData[i] = FW.byteArrayToInt(dataArray, i*4);
			}
		} catch (OperationFailedException e)
		{
			return false;
		}
		return true;
	}

	private	byte	type;
	private	short fwVendor;
	private	String	fwVersion;
	private	String	BIOSVersion;
	private	String	ProductName;
	public void	getAdapterCapabilities()
		throws OperationFailedException
		{

		int						spanSize;
		int						logDrvSize;
		int						physDrvSize;
		int						diskArraySize;
		byte[]					diskArray;
		int  []				xfersz = new int[1];

		// determine its identity
		try
			{
			xfersz[0] = 0;
			kernel.remote_exec(125,0, 0, 0, 1, xfersz, enqBuffer);

			adapterID = enqBuffer[0];
			isMultiInitiator = true;
			}

		catch( OperationFailedException e )
			{
			// When the identity query fails, adapter ID 7 and single-initiator are assumed.
			adapterID=7;
			isMultiInitiator = false;
			}

		try
		  {
			xfersz[0] = 0;

			kernel.remote_exec(161,0x0E,0,0,1024,xfersz,enqBuffer);

			enquiryOpcode = 161;
			// The extended reply must report a length of at least 134 bytes.
			if(FW.byteArrayToInt(enqBuffer, 0) < 134)
				throw new RAIDInternalException(1, getID());

			fwVersion = new String(enqBuffer, 8, 16);
			BIOSVersion = new String(enqBuffer, 24, 16);
			ProductName = new String(enqBuffer, 40, 80);
	
			int vendor_code = FW.byteArrayToInt(enqBuffer, 124);
			switch(vendor_code)
			{
				case -720886:
					type = 5;
					break;
				case -458746:
					type = 4;
					break;
				case -393211:
				   type = 3;
					break;
				case -327676:
					type = 2;
					break;
				case -196606:
					type = 1;
					break;
				default:
					//cannot identify FW. Set a default
					type = 0x00;
					break;
			}

			// limits packed into the configuration signature
			long configSignature = FW.byteArrayToInt(enqBuffer, 4);
			// Bits 16-23 hold the max logical drives, bits 8-15 the drives per array, and bits 0-7
			// the arrays per logical drive. For example, 0x00282004 gives 40, 32 and 4.
			adpCapability.maxLogicalDrive = (short) ((configSignature & 0x00FF0000) >> 16);
			adpCapability.maxPDriveInArray = (short) ((configSignature & 0x0000FF00) >> 8);
			adpCapability.maxArrayInLDrive = (short) (configSignature & 0x000000FF);
			adpCapability.maxArray = adpCapability.maxLogicalDrive;
			adpCapability.maxLDriveInArray = adpCapability.maxLogicalDrive;

			sizeOfDeviceInDiskArray = 2;
			// 256 devices over 16 targets gives 16 firmware channels.
			short maxPhysicalDevs = 256;
			adpCapability.maxTargInSCSIChannel = 16;
			adpCapability.maxFwChannel = (short) (maxPhysicalDevs / adpCapability.getMaxTargInSCSIChannel());
			scsiChannelCnt = enqBuffer[121];
			if (enqBuffer[122] != 0)
			{
				// Fibre targets take whatever SCSI channels leave. For example, 4 channels leave
				// 256 - 64 = 192.
				adpCapability.maxTargInFibreChannel = (short) (maxPhysicalDevs
						- getSCSIChannelCount() * adpCapability.getMaxTargInSCSIChannel());
				fibreChannelCnt = 1;
			}
			else
			{
				adpCapability.maxTargInFibreChannel = 0;
				fibreChannelCnt = 0;
			}
			// Little-endian 16-bit value: bytes 0x00 and 0x01 give 256.
			boardMemory = (short) (FW.getUnsignedVal(enqBuffer[128]) | FW.getUnsignedVal(enqBuffer[129]) << 8);
			fwVendor = (short) (FW.getUnsignedVal(enqBuffer[131]) | FW.getUnsignedVal(enqBuffer[132]) << 8);

			m_bSoftRAIDAdapter = kernel.getIfSoftRAIDAdapter(adapterNumber);
			m_bISCSIRAIDAdapter = kernel.getIfISCSIRAIDAdapter(adapterNumber);
			
			m_bDedicatedHSPByPD = checkIfDedicatedHSPbyPD();
			m_RandomDeleteSupported = checkIfRandomDeleteSupported ();
			
			isIDEOverSCSI = kernel.getIfIDEOverSCSI(adapterNumber);
			
			m_bSATAAdapter = kernel.getIfSATAAdapter(adapterNumber);
			
			m_Max_Speed = fireMaxSpeed();
			
			try
			{
				short sMaxLogDrive = adpCapability.getMaxLogicalDrive();
				byte []byteArray = new byte[sMaxLogDrive];
				// A nonzero result, or a failure, marks background init as unsupported.
				long lResult = checkCC_BIStatus( byteArray );
				if (lResult!=0) //firmware doesn't support CC_BI
					isBKInitSupported =false;
				else
					isBKInitSupported =true;
			}
			catch( OperationFailedException e )
			{
				isBKInitSupported = false;
			}
		  }
	      catch( OperationFailedException e )
			{
				// Only error codes 21 and 22 fall back to the legacy path. Other errors are
				// rethrown.
				if( e.GetErrorCode() == 22 || e.GetErrorCode() == 21)
				{
				// set the limitations of this Adapter
				adpCapability.maxLogicalDrive = 8;
				adpCapability.maxPDriveInArray = 8;
				adpCapability.maxArray = adpCapability.maxLogicalDrive;
				adpCapability.maxLDriveInArray = adpCapability.maxLogicalDrive;
	
			// Each span is 8 header bytes plus 2 bytes per drive. With 8 drives that is 24 bytes.
			spanSize = 4 + 4 + (adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray );  // for Maptable
			logDrvSize = 4 + 4 + (adpCapability.getMaxArrayInLDrive() * spanSize);
			physDrvSize = 8;	// initial state for psyDrv size

			diskArraySize = 4 +	// config Signature size
					(logDrvSize * adpCapability.getMaxLogicalDrive()) +
							(physDrvSize * getPhysDrvCountInFwArray() );

			diskArray = new byte[diskArraySize];

			xfersz[0] = 0;
			xfersz[0] = 0;

			// if the read fails, assume 4 arrays per logical drive
			try
				{
				kernel.remote_exec(103,0,0,0,diskArraySize,xfersz,diskArray);
				}

			catch (RAIDException re)
				{
				// The array count per logical drive changes only if this read fails. It then
				// decides which legacy read/write opcodes getReadWriteOpcode picks.
				adpCapability.maxArrayInLDrive = 4;
				}

			sizeOfDeviceInDiskArray = 2;
			fibreChannelCnt = 0;
			adpCapability.maxTargInFibreChannel = 0;

			// The opcodes 0x0C, 0x04 and 0x05 are tried in order. Only codes 21 and 22 move on to
			// the next one.
			try
				{
				xfersz[0] = 0;
				kernel.remote_exec(0x0C,0x00, 0, 0, 1024, xfersz, enqBuffer);
				enquiryOpcode = 0x0C;
				}
			catch( OperationFailedException oe )
				{
				// obtain an error code from the Operation Failed exception
				if( oe.GetErrorCode() == 22 ||
				oe.GetErrorCode() == 21 )
					{
					try
						{
						xfersz[0] = 0;
						kernel.remote_exec(0x04,0x00, 0, 0, 1024, xfersz, enqBuffer);
						enquiryOpcode = 0x04;
						}
					catch( OperationFailedException exp )
						{
						// obtain an error code from the Operation Failed exception
						if( exp.GetErrorCode() == 22 ||
							exp.GetErrorCode() == 21 )
							{
							xfersz[0] = 0;
							kernel.remote_exec(0x05,0x00, 0, 0, 1024, xfersz, enqBuffer);
							enquiryOpcode = 0x05;
							}
						else
							// rethrow the exception to the Adapter base calling methods
							throw exp;
						}
					}
				else	// rethrowing other exceptions which are unhandled
					throw oe;
				}

			// The legacy layout puts targets per channel at byte 2, channel count at byte 3 and
			// memory at byte 11.
			adpCapability.maxTargInSCSIChannel = enqBuffer[2];
			scsiChannelCnt = enqBuffer[3];
			fwVersion = new String(enqBuffer, 4, 4);
			BIOSVersion = new String(enqBuffer, 13, 4);

			boardMemory = FW.getUnsignedVal(enqBuffer[11]);

			int AdpInfoSize = 6 << 2;
			int LdrvInfoSize = 4 + 4*adpCapability.maxLogicalDrive;
			int PdrvInfoSize = getPhysDrvCountInFwArray() + 1;
			int ExtEnquirySize = AdpInfoSize + LdrvInfoSize + PdrvInfoSize + (2*MAX_FW_CHANNEL())+6;

			// The vendor type is only read from an 0x0C reply whose value at the computed offset
			// is at least 8. Otherwise type keeps its prior value.
			if (enquiryOpcode == 0x0C && 
				FW.byteArrayToInt(enqBuffer, ExtEnquirySize) >= 8)
			{
				 int vendorCode = FW.byteArrayToInt(enqBuffer, 116);
				switch(vendorCode)
					{
					case -720886:
						type = 5;
						break;
					case -458746:
						type = 4;
						break;
					case -393211:
					  type = 3;
						break;
					case -327676:
						type = 2;
						break;
					case -196606:
						type = 1;
						break;
					default:
						//cannot identify FW. Set a default
						type = 0x00;
						break;
					}
			}
		}
		else
		{	// rethrowing other exceptions which are unhandled
			throw e;
		}
	}

			}



	
	public boolean  isNewConfiguration()
		{
		// 0xA1 equals 161, the opcode recorded on the extended path.
		return enquiryOpcode == 0xA1;
		}
		
	public int getReadWriteOpcode(int isWrite)
	{
		int OperCode = 0;
		// 0 selects read and 1 selects write. Any other value returns 0.
		switch(isWrite)
		{
			case 0:
				OperCode = (isNewConfiguration()) ? 0xA1 : 
					(adpCapability.getMaxArrayInLDrive() == 4)? 0x07 : 0x67;
				break;
			case 1:
				 OperCode = (isNewConfiguration()) ? 0xA1 : 
				 	(adpCapability.getMaxArrayInLDrive() == 4)? 0x20 : 0x68;
				break;
		}
		return OperCode;
	}
	
	public int getPhysDrvCountInFwArray()
		{
		// The legacy firmware array holds one target fewer per channel than the extended one.
		return isNewConfiguration() ? 
			MAX_FW_CHANNEL()*adpCapability.getMaxTargInSCSIChannel() : MAX_FW_CHANNEL()*(adpCapability.getMaxTargInSCSIChannel()-1);
		}
		
	public	short	getFwChTgFromChannelTarget(short channel, short ID)
		{
		// In legacy numbering, with 16 targets, channel 2 and ID 3 map to 2*15+3 = 33.
		if (isNewConfiguration())
			return getPhysIdFromChannelTarget(channel, ID);
		else
			return (short) ((channel*(adpCapability.getMaxTargInSCSIChannel() - 1)) + ID);
		}

	public	short	getChannelFromFwChTg(short chTg)
		{
		if (isNewConfiguration())
			return getChannelFromPhysId(chTg);
		else
			return (short)(chTg / (adpCapability.getMaxTargInSCSIChannel()-1));
		}

	public	short	getTargetFromFwChTg(short chTg)
		{
		if (isNewConfiguration())
			return getTargetFromPhysId(chTg);
		else
		{
			// With 16 targets and adapter ID 7, chTg 22 gives 22 % 15 = 7, which is remapped to
			// target 15.
			short tg = (short)(chTg % (adpCapability.getMaxTargInSCSIChannel()-1));
			return (tg == getAdapterID()) ? (short)(adpCapability.getMaxTargInSCSIChannel()-1) : tg;
		}
	}
		
		
	public	short	getPhysIdFromChannelTarget(short channel, short ID)
		{
		return (short) ((channel * adpCapability.getMaxTargInSCSIChannel()) + ID);
		}

	public	short	getChannelFromPhysId(short chTg)
		{
		// IDs beyond the SCSI range clamp to the channel index just past the SCSI channels.
		return (short) Math.min(
				chTg / adpCapability.getMaxTargInSCSIChannel(),getSCSIChannelCount());
		}

	public	short	getTargetFromPhysId(short chTg)
		{
		// Past the SCSI range, the target is the offset from its end. With 4 channels of 16
		// targets, ID 70 gives target 6 and channel 4.
		return  (chTg < getSCSIChannelCount()*adpCapability.getMaxTargInSCSIChannel()) ? 
							(short) (chTg % adpCapability.getMaxTargInSCSIChannel()) :
								(short) (chTg-getSCSIChannelCount()*adpCapability.getMaxTargInSCSIChannel());
		}

	/**
	 *  Return if the device is the Adapter Target itself.
	 */
	public boolean isAdapterTarget( short chTg ) {
		// On iSCSI or SATA adapters, target 7 on a SCSI channel is never the adapter's own target.
		if( (isISCSIRAIDAdapter() || isSATARAIDAdapter()) && getChannelFromPhysId( chTg ) < getSCSIChannelCount() )
		{
			if (getTargetFromPhysId( chTg ) == 7)
				return false;
		}
		return getChannelFromPhysId( chTg ) < getSCSIChannelCount() 
		&& getTargetFromPhysId( chTg ) == getAdapterID();
	}
	
	public int getPhysicalPerformance( byte[] dataPtr ) {
		try
		{
			passThruDCMD( (byte) 0xA6, dataPtr, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte)0x00, (byte) 0x00, (byte) 0x00 );
		} catch (OperationFailedException e)
		{
			// Returns 0 on success, otherwise the data carried by the exception.
			return e.GetData();
		}				
		return 0;
	}
	
	public void passThruDCMD( byte opcode, byte[] dataPtr, byte mbox2, byte mbox3, byte mbox4, byte mbox5, byte mbox6, byte mbox7 ) throws OperationFailedException
	{
		MCCUtility.passThruDCMD( opcode, dataPtr, mbox2, mbox3, mbox4, mbox5, mbox6, mbox7, kernel );
	}
	
}
