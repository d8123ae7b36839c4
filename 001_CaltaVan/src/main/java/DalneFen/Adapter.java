package DalneFen;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.MCCUtility;

public final class Adapter extends java.util.Observable
	implements IRootObject, IRAIDObject, java.lang.Cloneable, DisplayStrings,CommonConstants,CommonStrings
{
	public static final byte OP_SCANCONFIG=0;
	public static final byte OP_WRITECONFIG=1;
	public static final byte OP_RESETCONFIG=2;
	public static final byte OP_GETRBLDRATE=3;
	public static final byte OP_SETRBLDRATE=4;
	public static final byte OP_FLUSH=5;
	public static final byte OP_GETDGRPOWERFAIL=6;
	public static final byte OP_SETDGRPOWERFAIL=7;

	public static final byte OP_QUIETCHAN=8;
	public static final byte OP_ACTIVATECHAN=9;

	public static final byte OP_POLL=10;
	public static final byte OP_SAVECONFIG=11;
	public static final byte OP_GETBEEP=12;
	public static final byte OP_SETBEEPON=13;
	public static final byte OP_SETBEEPOFF=14;
	public static final byte OP_QUIETBEEP=15;
	private static final byte ADAPTER_OP_COUNT=29;
	public static final byte OP_CONFIG = 25;
	public static final byte OP_CHANNEL = 18;
	public static final byte OP_MONDEBUG = 19;
	public static final byte OP_INITIALIZE_SELECTED_DRIVES = 20;
	public static final byte OP_CHECK_CONSISTENCY_SELECTED_DRIVES = 21;
	public static final byte OP_STORE_CONFIG = 22;
	public static final byte OP_LOAD_DELETE_CONFIG = 23;
	public static final byte OP_ABORT_CHECK_CONSISTENCY_SELECTED_DRIVES = 24;
	public static final byte OP_ABORT_INITIALIZE_SELECTED_DRIVES = 25;
	public static final byte OP_DELETE_CONFIG_ADP_FILES = 26;
	public static final byte OP_PATROL_READ = 27;
	public static final byte OP_ISCSI_TARGET_OPTIONS = 28;

	public static final byte CHANNEL_ACTIVATED=0x10;
	public static final byte CHANNEL_NOTERMINATION=0x01;
	public static final byte CHANNEL_NARROWTERMINATION=0x02;
	public static final byte CHANNEL_WIDETERMINATION=0x03;
	public static final byte CHANNEL_TERMINATIONMASK=0x0f;

	public static final byte BATTERY_GOOD=0;
	public static final byte BATTERY_ABSENT=-1;
	public static final byte BATTERY_LOW_VOLTAGE=1;
	public static final byte BATTERY_HIGH_TEMP=2;

	public static final byte ADPTYPE_UNKNOWN = 0;
	public static final byte ADPTYPE_438     = 1;
	public static final byte ADPTYPE_466     = 2;
	public static final byte ADPTYPE_T5      = 3;
	public static final byte ADPTYPE_467     = 4;
	public static final byte ADPTYPE_471     = 5;
	public static final byte ADPTYPE_493     = 6; 

	public static final short ADPVENDOR_AMI = 0;
	public static final short ADPVENDOR_HP = 0;
	public static final short ADPVENDOR_DELL = 0; 


	public static final short   FIBRE_CHANNEL = 0;
	public static final short   SCSI_CHANNEL = 1;

	static final short ENQ_BUFFER_SIZE = 1024;
	private static final short IDE_INFO_SIZE = 16;

	private static final short CHECK_PHY_DRV = 1;
	private static final short CHECK_LOGICAL_DRV = 2;

	private static final short ONGOING_OPERATION_ON_PD = 1;
	private static final short ONGOING_OPERATION_ON_LD = 2;

	private static  final short  DEFAULT_MAX_FW_CHANNEL					=  5    ;
	private static  final short  DEFAULT_ADAPTER_ID						=	7	;
	private static  final short  DEFAULT_MAX_TARG_IN_SCSI_CHANNEL		=  16   ;
	private static  final short  DEFAULT_MAX_TARG_IN_FIBRE_CHANNEL		=  256  ;
	private static  final short  DEFAULT_MAX_LOGICAL_DRIVE				=  8    ;
	private static  final short  DEFAULT_MAX_ARRAY_IN_LDRIVE			=  8    ;
	private static  final short  DEFAULT_MAX_ARRAY						=  8    ;
	private static  final short  DEFAULT_MAX_LDRIVE_IN_ARRAY			=  8    ;
	private static  final short  DEFAULT_MAX_PDRIVE_IN_ARRAY			=  8    ;
	private static  final short  DEFAULT_MAX_SENSEDATA_LENGTH			=  14   ;
	private static  final short  DEFAULT_MAX_SENSEDATA_COUNT			=  5    ;
	private static  final short  DEFAULT_SZ_DEV_IN_DISKARRAY			=  2    ;
	private static final byte PREDICTIVE_FAILURE_SENSE_BYTE = 12;
	private static final byte PREDICTIVE_FAILURE_TAG=93;
	private static final int MAX_PROCESSOR = 8;
	public short oldArrayCnt;
	String strMesg = "";

	private static final int GET_ADAPTER_SPEED_NOT_SUPPORTED = 0;
	private static final int ADAPTER_SPEED_5MB = 1;
	private static final int ADAPTER_SPEED_10MB = 2;
	private static final int ADAPTER_SPEED_20MB = 3;
	private static final int ADAPTER_SPEED_40MB = 4;
	private static final int ADAPTER_SPEED_80MB = 5;
	private static final int ADAPTER_SPEED_160MB = 6;
	private static final int ADAPTER_SPEED_320MB = 7;

	private final static int UPDATE_LUN_MASK = 0;
	private final static int UPDATE_INIT_ENTRY = 1;


	private short adapterNumber;


	public AdapterCapability adpCapability  = new AdapterCapability(); 

	private byte type;
	private short adapterID;
	private short scsiChannelCnt;
	private short fibreChannelCnt;
	private short boardMemory;
	private String fwVersion;
	private String BIOSVersion;
	private String ProductName;
	private short fwVendor;
	private boolean isMultiInitiator;
	private byte dgrPowerFail;
	private boolean isIDEOverSCSI = false;
	private boolean isBKInitSupported=false;  

	private boolean m_bSoftRAIDAdapter = false;

	private boolean m_bISCSIRAIDAdapter = false ; 

	private boolean m_bDedicatedHSPByPD = false;

	private boolean m_bSATAAdapter = false;

	private boolean m_bPatrolReadStatusChanged = false;
	private boolean m_RandomDeleteSupported = false;

	private short sizeOfDeviceInDiskArray;

	private short logicalDriveCnt;
	private short arrayCnt;
	private PhysicalDrive[] physicalDrives;
	private LogicalDrive[] logicalDrives;
	private RAIDArray[] array;
	ArrayList[] m_arrSortedRAIDArrayUsedSpaceList;

	private byte[] predictFailureMap;
	private SenseData senseData;

	private byte batteryStatus;
	private ArrayList processorID[]; 

	MAINRAIDKernel kernel;
	

	private Adapter savedAdapter;
	private boolean bNewArrayCreated;

	private short pollExpectedOnDrive;
	private byte pollExpectedState;


	private short enquiryOpcode;
	private byte[] enqBuffer;


	private Hashtable asyncCmds;

	short m_skipSpace = -1;
	private ArrayList m_arrNewLDList;
	private boolean m_ToInitializeNewLDs;

	MCCUtility m_Utility = new MCCUtility();


	private short m_Max_Speed;
	

	private String m_strMessage;
	
	private boolean m_bCachedBIInfoCorrect = false;

	private byte m_biCCByteArray[] = new byte[5];

	Adapter(short AdapterNo,MAINRAIDKernel rKernel) throws OperationFailedException 
	{
		adapterNumber=AdapterNo;
		kernel=rKernel;
		enqBuffer = new byte[ENQ_BUFFER_SIZE];   

		//in case if adapter property call fails.
		adpCapability.maxFwChannel=DEFAULT_MAX_FW_CHANNEL;

		type=0;
		adapterID=DEFAULT_ADAPTER_ID;
		scsiChannelCnt=adpCapability.maxFwChannel;
		fibreChannelCnt=0;
		boardMemory=0;
		fwVersion=null;
		BIOSVersion = null;
		ProductName = null;

		fwVendor=ADPVENDOR_AMI;
		isMultiInitiator=false;
		dgrPowerFail=0;
		enquiryOpcode = (short)0;
		adpCapability.maxTargInSCSIChannel=DEFAULT_MAX_TARG_IN_SCSI_CHANNEL;
		adpCapability.maxTargInFibreChannel=DEFAULT_MAX_TARG_IN_FIBRE_CHANNEL;
		adpCapability.maxLogicalDrive=DEFAULT_MAX_LOGICAL_DRIVE;
		adpCapability.maxArrayInLDrive=DEFAULT_MAX_ARRAY_IN_LDRIVE;
		adpCapability.maxArray=DEFAULT_MAX_ARRAY;
		adpCapability.maxLDriveInArray=DEFAULT_MAX_LDRIVE_IN_ARRAY;
		adpCapability.maxPDriveInArray=DEFAULT_MAX_PDRIVE_IN_ARRAY;
		adpCapability.maxSenseDataLength=DEFAULT_MAX_SENSEDATA_LENGTH;
		adpCapability.maxSenseDataCount=DEFAULT_MAX_SENSEDATA_COUNT;
		sizeOfDeviceInDiskArray=DEFAULT_SZ_DEV_IN_DISKARRAY;

		// The defaults above must be set before this call, because they are what remains if it
		// fails. The arrays below are sized after it, from the capabilities it leaves in place.
		getAdapterCapabilities();  //To Fetch The Adapter Capability

		int x=0;
		logicalDriveCnt = 0;
		arrayCnt = 0;

		physicalDrives = new PhysicalDrive[adpCapability.getMaxPhysicalDrive()];
		for (x=0; x < adpCapability.getMaxPhysicalDrive() ; x++)
			physicalDrives[x]=null ;
		logicalDrives = new LogicalDrive[adpCapability.getMaxLogicalDrive()];
		for (x=0; x < adpCapability.getMaxLogicalDrive() ; x++)
			logicalDrives[x]=null ;

		array = new RAIDArray[adpCapability.getMaxArray()] ;
		// The sorted used-space lists start as null entries. Only the array itself is allocated
		// here.
		m_arrSortedRAIDArrayUsedSpaceList = new ArrayList[adpCapability.getMaxArray()] ;
		for (x=0; x < adpCapability.getMaxArray(); x++)
			array[x]=null;

		predictFailureMap=new byte[32];
		senseData=new SenseData(this);
		// One processor list is created per channel, using the channel counts as they stand after
		// the capability fetch.
		processorID = new ArrayList[getChannelCount()];
		for(int i = 0;i < getChannelCount();i++)
			processorID[i]= new ArrayList();
		setPollExpected((short)-1 , (byte)0); 
		savedAdapter=null;
		bNewArrayCreated = false;
		 m_arrNewLDList = new ArrayList();
		m_ToInitializeNewLDs = false;
	}

	public void Create()
		throws OperationFailedException
	{
		// The first build runs in order: properties, then configuration, then logical drive
		// states. Each step is passed whether the enquiry opcode is something other than 0xa1.
		updateProperties(enquiryOpcode != (short)0xa1);
		readConfiguration(true);
		updateLDStates(enquiryOpcode != (short)0xa1);
	}





	protected void finalize() throws Throwable
	{
		cleanUp();
	}



	/**
	 * Each child is sent NotifyObject 1 before its observers are removed, so the observers still
	 * receive it. The slot is then cleared, and the counts and saved copy are reset.
	 */
	public void cleanUp()
	{
		int i = 0;
		for (i = 0; i<physicalDrives.length ; i++) 
			if (physicalDrives[i]!=null) {
				physicalDrives[i].notifyMethod(new NotifyObject((byte)1));
				physicalDrives[i].deleteObservers();
				physicalDrives[i]=null;
			} 

		for (i = 0; i<logicalDrives.length ; i++) 
			if (logicalDrives[i]!=null) {
				logicalDrives[i].notifyMethod(new NotifyObject((byte)1));
				logicalDrives[i].deleteObservers();
				logicalDrives[i]=null;
			} 

		for (i = 0; i <array.length ; i++) 
			if (array[i]!=null) {
				array[i].notifyMethod(new NotifyObject((byte)1));
				array[i].deleteObservers();
				array[i]=null;
			} 

		logicalDriveCnt=0;
		arrayCnt=0;
		savedAdapter=null;
	}

	public short getID() 
	{ 
		return adapterNumber;
	}
	
	public IRAIDObject next() 
	{ 
		return null;
	}

	public IRAIDObject previous() 
	{ 
		return null;
	}
	
	public IRAIDObject parent() 
	{ 
		return kernel;
	}


	/**
	 * This follows the same order as Create, with the flag forced to false. Any operation failure
	 * is reported as the adapter not responding.
	 */
	public boolean refresh() throws NotRespondingException
	{
		try {

			updateProperties(false);
			boolean bRetval = readConfiguration(false);
			updateLDStates(false);
			return bRetval;
		} catch (OperationFailedException e){
			throw new NotRespondingException(3,getID());
		}
	}

	public long getSize()
	{
		return 0;
	}

	public byte getType() 
	{
		return ((byte)type);
	}

	public byte getState()
	{
		return (byte)0;
	}


	public boolean isOperationAllowed(byte oper)
		throws IllegalArgumentException
	{
		// Only the upper bound is checked. Codes from 0 to 28 are accepted.
		if (oper >= ADAPTER_OP_COUNT) throw new IllegalArgumentException();

		// With full access and no saved copy, every operation is allowed unless a case below rules
		// it out. OP_WRITECONFIG is always refused on this path, because savedAdapter is null
		// here.
		if ( ((MAINRAIDKernel)parent()).isAllAccess() && (savedAdapter == null)) {
			try {
				switch(oper){
				case OP_INITIALIZE_SELECTED_DRIVES:

					return CheckIfRequestedOperationIsPossible((byte)0);
				case OP_CHECK_CONSISTENCY_SELECTED_DRIVES:

					return CheckIfRequestedOperationIsPossible((byte)1);
				case OP_ABORT_CHECK_CONSISTENCY_SELECTED_DRIVES:

					return CheckIfRequestedOperationIsPossible((byte)9);
				case OP_ABORT_INITIALIZE_SELECTED_DRIVES:

					return CheckIfRequestedOperationIsPossible((byte)8);	

				case OP_PATROL_READ: 
					if (getPatrolReadOPMode() != -1)	
					{
						return true; 
					}
					else
					{
						return false;
					}

				case OP_ISCSI_TARGET_OPTIONS:
					if(isISCSIRAIDAdapter())
					{
						return true;
					}
					else
					{
						return false;
					}

				case OP_SETBEEPON:
					// Beep on is refused when the beep is already on. Beep off and quiet are
					// refused when it is already off. This costs one adapter query per check.
					if (1 == operation(OP_GETBEEP, (short)0))
					{
						return false;
					}
					break;

				case OP_SETBEEPOFF:
				case OP_QUIETBEEP:
					if (0 == operation(OP_GETBEEP, (short)0))
					{
						return false;
					}
					break;
				}
			}
			catch (RAIDException e) {
				// Any adapter error during a check makes the operation unavailable rather than
				// propagating.
				return false;
			}
			if ((savedAdapter==null) && (oper==OP_WRITECONFIG))
				return false;
			else return true;
		}
		// Without full access, or while a saved copy exists, only read-style queries, patrol read,
		// iSCSI options and writing the saved copy are allowed.
		switch(oper){
		case OP_GETBEEP :
		case OP_SCANCONFIG :
		case OP_POLL  :
		case OP_GETDGRPOWERFAIL :
		case OP_GETRBLDRATE :
			return true;
		case OP_WRITECONFIG:
			if (savedAdapter!=null) return true;
			else return false;
		case OP_PATROL_READ:
			if (getPatrolReadOPMode() != -1)	
				{
				return true; 
				}
			else
				{
				return false;
				}
		case OP_ISCSI_TARGET_OPTIONS:
			if(isISCSIRAIDAdapter())
				{
				return true;
				}
			else
				{
				return false;
				}
		}

		return false;
	}

	/**
	 * This returns true as soon as any one of the first logicalDriveCnt logical drives allows the
	 * operation, and false when there are none. Those slots must be filled, because they are
	 * dereferenced without a null check.
	 */
	private boolean CheckIfRequestedOperationIsPossible(byte oper) 
	{
		if (logicalDriveCnt > 0)
		{
			for (int nCount=0; nCount < logicalDriveCnt; nCount++)
			{
				if (logicalDrives[nCount].isOperationAllowed(oper))
				{
					return true;
				}
			}
			return false;
		}
		else 
		{
			return false;
		}
	}
	
	
	public void notifyMethod(Object obj)
	{
		setChanged();
		notifyObservers(obj);
	}




	public short getChannelCount()
	{
		// This is the total of both kinds of channel, which is the range accepted by the channel
		// state methods.
		return (short)(scsiChannelCnt+fibreChannelCnt);
	}

	public short getSCSIChannelCount()
	{
		return scsiChannelCnt;
	}

	public short getFibreChannelCount()
	{
		return fibreChannelCnt;
	}

	public short getBoardMemory()
	{
		return boardMemory;
	}

	public String getFWVersion()
	{
		return fwVersion;
	}



	public String getBIOSVersion()
	{
		return BIOSVersion;
	}

	public String getProductName()
	{
		return ProductName;
	}

	public short getVendorID()
	{
		return fwVendor;
	}
	
	public int getMaxSpeed(){
		return m_Max_Speed;
	}

	public byte getChannelState(short channel) 
		throws OperationFailedException, IllegalArgumentException
	{
		if (channel>=getChannelCount()) 
			throw new IllegalArgumentException();

		try {
			byte ChanBuf[] = new byte[8];
			int[] xfersz = new int[1];
			xfersz[0] = 0;
			kernel.remote_exec(113,channel,(short)0,(byte) 0,8,xfersz,ChanBuf);

			byte retVal = 0;
			// Bytes 2 onward hold one activation byte per channel. Any nonzero value counts as
			// activated.
			if (ChanBuf[2+channel]!=0)
				retVal = CHANNEL_ACTIVATED;

			// Bit "channel" of ChanBuf[0] and of ChanBuf[1] form a two-bit code, with ChanBuf[0]
			// as the low bit. For example, channel 2 with ChanBuf[0]=0x04 and ChanBuf[1]=0x04
			// gives 0x03 (wide). A code of 0x01 has no meaning here and raises
			// RAIDInternalException.
			switch(((ChanBuf[0] >> channel)&0x01)|
					((ChanBuf[1] >> channel)&0x01)<<1){
			case 0x00:
				retVal |= CHANNEL_NOTERMINATION;
				break;
			case 0x02:
				retVal |= CHANNEL_NARROWTERMINATION;
				break;
			case 0x03:
				retVal |= CHANNEL_WIDETERMINATION;
				break;
			default :	
				throw new RAIDInternalException(1,getID());
			}
			return retVal;
		} catch (OperationFailedException e){
			// Error code 21 is reported as OperationFailedException 7, and the remote data is
			// kept. Any other failure passes through unchanged.
			if (e.GetErrorCode()==21) 
				throw new OperationFailedException (7,(short)18,getID(),e.GetData());
			else throw e;
		}
	}
	public boolean setChannelState(short channel, byte channelState) 
		throws InvalidOperationException, OperationFailedException, IllegalArgumentException
	{
		// Channel settings cannot be changed while a saved adapter copy exists.
		if (savedAdapter!=null) 
			throw new InvalidOperationException(14,(short)18,channel);

		if (channel>=getChannelCount()) 
			throw new IllegalArgumentException();

		byte termination0=0, termination1=0;
		switch(channelState&CHANNEL_TERMINATIONMASK){
		case CHANNEL_NOTERMINATION :
			termination0 =0;
			termination1 =0;
			break;
		case CHANNEL_NARROWTERMINATION :
			termination0 =0;
			termination1 =1;
			break;
		case CHANNEL_WIDETERMINATION :
			termination0 =1;
			termination1 =1;
			break;
		default :
			throw new IllegalArgumentException();
		}
		termination0 <<= channel;
		termination1 <<= channel;

		try {
			byte ChanBuf[] = new byte[8];
			int[] xfersz = new int[1];
			xfersz[0] = 0;
			// This is a read-modify-write. The current buffer is fetched first so that the bits
			// and bytes of other channels are written back unchanged.
			kernel.remote_exec(113,channel,(short)0,(byte) 0,8,xfersz,ChanBuf);
			// The channel is marked activated when channelState has any bit set outside
			// CHANNEL_TERMINATIONMASK. For example, 0x13 activates the channel with wide
			// termination.
			ChanBuf[2+channel] = ((channelState&~CHANNEL_TERMINATIONMASK)==0) ? (byte)0 : CHANNEL_ACTIVATED;
			// Only this channel's bit is cleared and then replaced. The encoding matches what
			// getChannelState decodes.
			ChanBuf[0] =(byte) ((ChanBuf[0]&~(0x1<<channel))|(termination0));
			ChanBuf[1] =(byte) ((ChanBuf[1]&~(0x1<<channel))|(termination1));
			// The write call sends 8 bytes, while the read call above was issued with a size of 0.
			xfersz[0] = 8;
			kernel.remote_exec(114,channel,(short)0,(byte) 0,8,xfersz,ChanBuf);
			return true;
		} catch (OperationFailedException e){
			if (e.GetErrorCode()==21) 
				throw new OperationFailedException (7,(short)113,getID(),e.GetData());
			else throw e;
		}
	}

	public short getLogicalDriveCount()
	{
		return logicalDriveCnt;
	}

	public short getArrayCount()
	{
		return arrayCnt;
	}


	/**
	 * This method returns the sense structure of the adapter.
	 * @return getSenseStructure SenseData object for this Adapter instance.
	 */
	public SenseData getSenseStructure()
	{
		return senseData;
	}

	/**
	 * This method returns the size of a device entry in a disk array.
	 * @return SIZE_OF_DEVICE_IN_DISKARRAY short for this Adapter instance.
	 */
	public short SIZE_OF_DEVICE_IN_DISKARRAY()
	{
		return this.sizeOfDeviceInDiskArray ;
	}

	/**
	 * This method returns max FW channel value for this adapter instance
	 * @return MAX_FW_CHANNEL short 
	 */
	public short MAX_FW_CHANNEL()
	{
		return adpCapability.maxFwChannel;
	}


	public short getChannelType(short chNo)
	{
		// SCSI channels are numbered first, then fibre channels. With 2 SCSI and 1 fibre channel,
		// 0 and 1 are SCSI and 2 is fibre. Any number at or above the SCSI count is reported as
		// fibre.
		return (chNo<scsiChannelCnt) ? SCSI_CHANNEL : FIBRE_CHANNEL;
	}

	short getPredictiveFailureCount (short physID)
	{
		try {
			// The map holds one bit per physical ID, so 32 bytes cover IDs 0 to 255. For example,
			// ID 13 tests byte 1 with mask 0x20. An ID past the end of the map raises an
			// exception, which is caught and gives 0.
			if ((predictFailureMap[physID/8] & (1<<(physID % 8)))!=0) return 1;
			else return 0;
		}catch (Exception e){
			return 0;
		}
	}

	/**
	 * This method returns the ID of the adapter
	 * @return adapterID 
	 */
	public short getAdapterID()
	{
		return adapterID;
	}

	/**
	 * This method returns true if adapter supports MID
	 * otherwise false
	 */
	public boolean isMultiInitiatorEnabled()
	{
		return isMultiInitiator;
	}
}
