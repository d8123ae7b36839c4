/*
 * Models one RAID controller as a tree of PhysicalDrive, LogicalDrive and RAIDArray objects, built
 * from replies obtained through kernel.remote_exec and passThruDCMD. The constructor seeds default
 * limits and queries capabilities; Create then reads properties, decodes the controller's
 * configuration buffer in readConfiguration and refreshes logical drive states, and refresh and
 * Poll repeat that decoding when the controller reports changes. Edits are made on a copy returned
 * by startConfiguration, whose savedAdapter points back at the live adapter: startNewArray,
 * addLogicalDrive, delLogicalDrive and the other editing methods throw InvalidOperationException
 * without it, while delLastLogicalDrive and fireRandomDeleteLogicalDrive act on the live adapter.
 * operation(OP_WRITECONFIG) encodes the copy with getWriteBuffer, sends it and merges the new
 * children into the live adapter. The same object also serves patrol read settings, saved
 * configuration files and iSCSI LUN mask entries.
 */
package DalneFen;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;

import unnamed.MCCUtility;

public final class Adapter extends java.util.Observable
	implements IRootObject, IRAIDObject, java.lang.Cloneable, DisplayStrings,CommonConstants,CommonStrings
{
	/**
	 * Operation codes passed to operation() and isOperationAllowed(); the switch in
	 * operation(byte, short) uses the matching numeric literals, so a renumbered constant must be
	 * changed there as well.
	 */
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
	/**
	 * Exclusive upper bound that isOperationAllowed checks first: any oper of 29 or more throws
	 * IllegalArgumentException, so a new OP_ code above 28 needs this raised too.
	 */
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

	/**
	 * Channel state byte: the low nibble (CHANNEL_TERMINATIONMASK) holds the termination code and
	 * 0x10 marks an active channel. For example, an active channel with wide termination is 0x10 |
	 * 0x03 = 0x13; getChannelState builds this value and setChannelState takes it apart.
	 */
	public static final byte CHANNEL_ACTIVATED=0x10;
	public static final byte CHANNEL_NOTERMINATION=0x01;
	public static final byte CHANNEL_NARROWTERMINATION=0x02;
	public static final byte CHANNEL_WIDETERMINATION=0x03;
	public static final byte CHANNEL_TERMINATIONMASK=0x0f;

	/**
	 * Values stored in batteryStatus by updateProperties from the battery bits of the enquiry
	 * buffer.
	 */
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


	/**
	 * Returned by getChannelType: channel numbers below scsiChannelCnt are SCSI, the rest fibre.
	 */
	public static final short   FIBRE_CHANNEL = 0;
	public static final short   SCSI_CHANNEL = 1;

	/**
	 * Size of enqBuffer; every enquiry read in this class asks for 1024 bytes, so the two must
	 * stay equal.
	 */
	static final short ENQ_BUFFER_SIZE = 1024;
	private static final short IDE_INFO_SIZE = 16;

	private static final short CHECK_PHY_DRV = 1;
	private static final short CHECK_LOGICAL_DRV = 2;

	private static final short ONGOING_OPERATION_ON_PD = 1;
	private static final short ONGOING_OPERATION_ON_LD = 2;

	/**
	 * Fallback limits seeded into adpCapability by the constructor before getAdapterCapabilities
	 * runs, so the sizing arithmetic still works when the capability query fails.
	 */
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
	/**
	 * Poll checks sense byte 12 against 0x5D (decimal 93) as literals, which are the same index
	 * and value as these two constants.
	 */
	private static final byte PREDICTIVE_FAILURE_SENSE_BYTE = 12;
	private static final byte PREDICTIVE_FAILURE_TAG=93;
	private static final int MAX_PROCESSOR = 8;
	/**
	 * Array count recorded by startConfiguration when a configuration session begins.
	 */
	public short oldArrayCnt;
	String strMesg = "";

	/**
	 * Codes that fireMaxSpeed accepts from the controller; any reply outside 1..7 is stored as 0,
	 * matching GET_ADAPTER_SPEED_NOT_SUPPORTED.
	 */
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


	/**
	 * Index the kernel knows this adapter by; returned by getID and passed to kernel queries such
	 * as getIfSoftRAIDAdapter.
	 */
	private short adapterNumber;


	/**
	 * Limits that size every drive and array table and every buffer layout; filled with defaults
	 * in the constructor, then overwritten by getAdapterCapabilities. A startConfiguration copy
	 * shares this same object.
	 */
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

	/**
	 * Feature flags set once by getAdapterCapabilities from kernel queries and controller probes;
	 * they select buffer layouts, default RAID levels, hot spare decoding and command variants
	 * later on.
	 */
	private boolean m_bSoftRAIDAdapter = false;

	private boolean m_bISCSIRAIDAdapter = false ; 

	private boolean m_bDedicatedHSPByPD = false;

	private boolean m_bSATAAdapter = false;

	private boolean m_bPatrolReadStatusChanged = false;
	private boolean m_RandomDeleteSupported = false;

	/**
	 * Bytes per drive entry in a span of the configuration buffer: one channel byte and one target
	 * byte, or 0 and the phys ID in the new layout.
	 */
	private short sizeOfDeviceInDiskArray;

	private short logicalDriveCnt;
	private short arrayCnt;
	/**
	 * Tables sized from adpCapability in the constructor. physicalDrives is indexed by phys ID
	 * (channel * maxTargInSCSIChannel + target); logicalDrives and array are indexed by position,
	 * and only the first logicalDriveCnt and arrayCnt slots are meant to be in use.
	 */
	private PhysicalDrive[] physicalDrives;
	private LogicalDrive[] logicalDrives;
	private RAIDArray[] array;
	/**
	 * Per-array sorted used-space lists snapshot taken by startConfiguration;
	 * getIndexOfArrayWithUnusedSpace reads them when bConfig is true and addToUsedList extends
	 * them. The array object is shared with the configuration copy through the shallow clone.
	 */
	ArrayList[] m_arrSortedRAIDArrayUsedSpaceList;

	/**
	 * Bitmap of drives flagged for predictive failure: phys ID n lives in byte n / 8 at bit n % 8,
	 * so drive 19 is bit 3 of byte 2. Reads from the controller fill the first 16 bytes;
	 * getDrivePredictiveFailure can replace the whole array.
	 */
	private byte[] predictFailureMap;
	private SenseData senseData;

	private byte batteryStatus;
	/**
	 * One list per channel holding the target numbers (as Short) of slots that readConfiguration
	 * filled with Processor objects; the getProcessorOnChannel methods resolve these back into
	 * physicalDrives.
	 */
	private ArrayList processorID[]; 

	MAINRAIDKernel kernel;
	

	/**
	 * Set only on a copy made by startConfiguration and pointing at the live adapter; null on the
	 * live adapter. Many editing methods test this field to decide whether they may run.
	 */
	private Adapter savedAdapter;
	/**
	 * True between startNewArray and endNewArray; startNewArray returns false while it is set, so
	 * only one array is open at a time.
	 */
	private boolean bNewArrayCreated;

	/**
	 * Drive and state that the next drive-status notification is expected to report; Poll skips a
	 * full readConfiguration when the notification matches, and resets these to -1 and 0
	 * afterwards.
	 */
	private short pollExpectedOnDrive;
	private byte pollExpectedState;


	/**
	 * Enquiry command picked by getAdapterCapabilities: 161 (0xA1) on the primary path, or 0x0C,
	 * 0x04 or 0x05 on the fallback path. isNewConfiguration compares against 0xA1, which selects
	 * the buffer layouts and sub-opcodes used throughout.
	 */
	private short enquiryOpcode;
	/**
	 * Shared reply buffer for getAdapterCapabilities, updateProperties and updateLDStates. Each
	 * overwrites it, so callers that pass enqBufferValid=true rely on the previous read still
	 * being in place.
	 */
	private byte[] enqBuffer;


	/**
	 * Maps the first parameter of an asynchronous command to the phys ID it targets; filled by
	 * addAsyncCommand.
	 */
	private Hashtable asyncCmds = new Hashtable();

	/**
	 * Skip value handed to every RAIDArray.getFreeSpaceList call. It is -1 outside a configuration
	 * session, set from startConfiguration's parameter, and reset after a write or a cancel.
	 */
	short m_skipSpace = -1;
	/**
	 * Logical drive numbers (as strings) created during a session; operation(OP_WRITECONFIG) fills
	 * the list and writeConfiguration logs, optionally initializes, and then clears and drops it.
	 */
	private ArrayList m_arrNewLDList;
	private boolean m_ToInitializeNewLDs;

	MCCUtility m_Utility = new MCCUtility();


	private short m_Max_Speed;
	

	private String m_strMessage;
	
	/**
	 * Cache of the 5-byte bitmap reporting which logical drives run a consistency check or
	 * background init (5 bytes cover 40 drives). checkIfCC_BIRunning refreshes m_biCCByteArray
	 * only while this flag is false; Poll event 0x000c and setBICCCacheInfoFlag clear it.
	 */
	private boolean m_bCachedBIInfoCorrect = false;

	private byte m_biCCByteArray[] = new byte[5];

	/**
	 * Construction order matters: defaults come first so that a failed capability query still
	 * leaves usable limits, and the drive and array tables are allocated only after
	 * getAdapterCapabilities, because their sizes come from it. The object holds no drives until
	 * Create or refresh is called.
	 */
	Adapter(short AdapterNo,MAINRAIDKernel rKernel) throws OperationFailedException 
	{
		adapterNumber=AdapterNo;
		kernel=rKernel;
		// Allocated before getAdapterCapabilities, which writes its enquiry replies into this
		// buffer.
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

		// May throw OperationFailedException out of the constructor when the controller fails with
		// a code other than 21 or 22.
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
		m_arrSortedRAIDArrayUsedSpaceList = new ArrayList[adpCapability.getMaxArray()] ;
		for (x=0; x < adpCapability.getMaxArray(); x++)
			array[x]=null;

		predictFailureMap=new byte[32];
		senseData=new SenseData(this);
		// Sized by getChannelCount, which reads scsiChannelCnt and fibreChannelCnt as set by
		// getAdapterCapabilities; a later change in channel count does not resize this table.
		processorID = new ArrayList[getChannelCount()];
		for(int i = 0;i < getChannelCount();i++)
			processorID[i]= new ArrayList();
		setPollExpected((short)-1 , (byte)0); 
		savedAdapter=null;
		bNewArrayCreated = false;
		 m_arrNewLDList = new ArrayList();
		m_ToInitializeNewLDs = false;
	}

	/**
	 * On the fallback path getAdapterCapabilities has just filled enqBuffer with the same enquiry
	 * that updateProperties would send, so the buffer is reused (true). With opcode 0xA1 the
	 * buffer still holds the capability reply rather than the status enquiry, so it is read again
	 * (false).
	 */
	public void Create()
		throws OperationFailedException
	{
		updateProperties(enquiryOpcode != (short)0xa1);
		readConfiguration(true);
		updateLDStates(enquiryOpcode != (short)0xa1);
	}





	/**
	 * Releases the children when the adapter is garbage collected, using the same steps as an
	 * explicit cleanUp.
	 */
	protected void finalize() throws Throwable
	{
		cleanUp();
	}



	/**
	 * Sends NotifyObject(1) to each physical drive, logical drive and array, detaches its
	 * observers and empties its slot, then zeroes the counts and drops any saved adapter.
	 * processorID lists are left as they are.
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


	/**
	 * Two tiers of permission. A live adapter (savedAdapter null) whose kernel grants full access
	 * gets the special checks below and otherwise allows the operation; a configuration copy, or
	 * an adapter without full access, only gets the read-only set in the second switch.
	 */
	public boolean isOperationAllowed(byte oper)
		throws IllegalArgumentException
	{
		// Range check against ADAPTER_OP_COUNT happens before any controller query.
		if (oper >= ADAPTER_OP_COUNT) throw new IllegalArgumentException();

		// Inside this branch savedAdapter is null, so OP_WRITECONFIG is refused by the test after
		// the switch; writing is allowed only on a copy, through the second switch.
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
					// Beep permissions depend on the current beeper state: if it reports 1,
					// turning it on is refused; if it reports 0, turning it off or silencing it is
					// refused. operation() skips its permission check for OP_GETBEEP, which keeps
					// this query from recursing back here.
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
				return false;
			}
			// Any RAIDException from the checks above has already returned false, so reaching here
			// means the operation passed.
			if ((savedAdapter==null) && (oper==OP_WRITECONFIG))
				return false;
			else return true;
		}
		// Read-only operations allowed without full access or on a configuration copy;
		// OP_WRITECONFIG is allowed only when savedAdapter is set.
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
	 * True when at least one of the first logicalDriveCnt logical drives allows the given LD
	 * operation code; false with no drives. The codes 0, 1, 9 and 8 passed in are the same ones
	 * FireRequestedOperation sends for the matching OP_ values.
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
	
	
	/**
	 * Observable.notifyObservers does nothing unless the changed flag is set, so setChanged must
	 * come first on every notification.
	 */
	public void notifyMethod(Object obj)
	{
		setChanged();
		notifyObservers(obj);
	}




	public short getChannelCount()
	{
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

	/**
	 * Reads the 8-byte channel buffer. Bit n of byte 0 and bit n of byte 1 give channel n's
	 * termination as a 2-bit code (byte 0 is the low bit), and byte 2+n marks it active. Example
	 * for channel 2: bytes 0 and 1 both 0x04 give code 3 (wide), and a non-zero byte 4 adds 0x10,
	 * returning 0x13.
	 */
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
			if (ChanBuf[2+channel]!=0)
				retVal = CHANNEL_ACTIVATED;

			// Code 0x01 (byte 0 set, byte 1 clear) has no termination mapping and is reported as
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
			// Controller error code 21 is reported as an OperationFailedException with code 7 and
			// operation 18 (OP_CHANNEL); other failures pass through unchanged.
			if (e.GetErrorCode()==21) 
				throw new OperationFailedException (7,(short)18,getID(),e.GetData());
			else throw e;
		}
	}
	/**
	 * Refused on a configuration copy. Performs a read-modify-write of the 8-byte channel buffer:
	 * it reads the current state, changes only this channel's two termination bits and its
	 * activation byte, and writes all 8 bytes back with command 114.
	 */
	public boolean setChannelState(short channel, byte channelState) 
		throws InvalidOperationException, OperationFailedException, IllegalArgumentException
	{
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
		// Moves the termination bits into this channel's bit position. Example: narrow termination
		// on channel 1 gives termination0 = 0 and termination1 = 2, so bit 1 is cleared in byte 0
		// and set in byte 1.
		termination0 <<= channel;
		termination1 <<= channel;

		try {
			byte ChanBuf[] = new byte[8];
			int[] xfersz = new int[1];
			xfersz[0] = 0;
			kernel.remote_exec(113,channel,(short)0,(byte) 0,8,xfersz,ChanBuf);
			// Any bit outside the termination mask marks the channel active (0x10); a state with
			// only termination bits deactivates it.
			ChanBuf[2+channel] = ((channelState&~CHANNEL_TERMINATIONMASK)==0) ? (byte)0 : CHANNEL_ACTIVATED;
			ChanBuf[0] =(byte) ((ChanBuf[0]&~(0x1<<channel))|(termination0));
			ChanBuf[1] =(byte) ((ChanBuf[1]&~(0x1<<channel))|(termination1));
			xfersz[0] = 8;
			kernel.remote_exec(114,channel,(short)0,(byte) 0,8,xfersz,ChanBuf);
			return true;
		} catch (OperationFailedException e){
			// As in getChannelState, error 21 is remapped to code 7, here with operation 113.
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


	/**
	 * Channel numbers at or above scsiChannelCnt report FIBRE_CHANNEL, including numbers past the
	 * last real channel.
	 */
	public short getChannelType(short chNo)
	{
		return (chNo<scsiChannelCnt) ? SCSI_CHANNEL : FIBRE_CHANNEL;
	}

	/**
	 * Returns 1 when the drive's bit is set in predictFailureMap and 0 otherwise. Example: physID
	 * 19 tests byte 2 against mask 1 << 3 = 8. An index beyond the map is caught and counts as 0.
	 */
	short getPredictiveFailureCount (short physID)
	{
		try {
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

	/**
	 * Dispatches the single-operand operations. Every code except 12 (OP_GETBEEP) must first pass
	 * isOperationAllowed, otherwise InvalidOperationException is thrown. The return value is the
	 * queried value for get operations and 0 otherwise.
	 */
	@Override
	public short operation(byte oper, short operand) throws OperationFailedException, IllegalArgumentException, InvalidOperationException {
		// OP_GETBEEP bypasses the permission check because isOperationAllowed itself calls
		// operation(OP_GETBEEP) while checking the beep operations.
		if (12 != oper) {
			if (!isOperationAllowed(oper))
				throw new InvalidOperationException(14, (short) oper, getID());
		}
		int[] xfersz = new int[1];
		xfersz[0] = 0;
		short retVal = 0;

		switch (oper) {
		case 0:
			readConfiguration(true);
			break;
		// Write configuration. Operand 1 asks for the new logical drives to be initialized after
		// the write. Every drive numbered from the saved adapter's count up to this copy's count
		// is recorded in m_arrNewLDList before control falls into the cases below. savedAdapter is
		// non-null here because isOperationAllowed allows code 1 only on a copy.
		case 1:
			if (operand == 1) {
				m_ToInitializeNewLDs = true;
			}

			for (int nLDNumber = savedAdapter.getLogicalDriveCount(); nLDNumber < getLogicalDriveCount(); nLDNumber++) {
				m_arrNewLDList.add(new String("" + nLDNumber));
			}
		// Reset refreshes from the controller first (errors ignored) and then, like codes 1 and
		// 11, falls into writeConfiguration, which branches on the same code.
		case 2:
			if (oper == 2) {
				try {
					this.refresh();
				}
				catch (Exception e) {

				}
			}
		// writeConfiguration handles all three codes: 1 writes and merges into the saved adapter,
		// 2 writes a zeroed buffer and rereads, 11 writes the current model. Only the reset is
		// logged.
		case 11:
			writeConfiguration(oper);

			if (oper == 2) {
				String strMessage = "";
				strMessage += new StringBuffer("<b>  Adapter ").append(getID())
				.append(" Configuration Reset").append("</b>");
				MCCUtility.WriteLog(1073741966, strMessage, kernel);
			}
			break;
		case 3:
			byte rbldRate[] = new byte[4];
			kernel.remote_exec(35, 0, 0, 0, 4, xfersz, rbldRate);
			retVal = (short) FW.byteArrayToInt(rbldRate);
			break;
		// The rebuild rate must lie in 0..100; anything else throws before a command is sent.
		case 4:
			rbldRate = new byte[4];
			if (operand >= 0 && operand <= 100) {
				FW.intToByteArray(operand, rbldRate);
				xfersz[0] = 4;
				kernel.remote_exec(36, 0, 0, 0, 4, xfersz, rbldRate);
			}
			else {
				throw new IllegalArgumentException();
			}
			break;
		case 5:
			kernel.remote_exec(10, 0, 0, 0, 0, xfersz, null);
			break;
		// Returns the power-fail byte cached by the last readConfiguration, without a controller
		// call.
		case 6:
			retVal = (short) dgrPowerFail;
			break;
		// Writes the power-fail value with the same command 85 that readConfiguration reads, but
		// with sub-code 2 instead of 1.
		case 7:
			byte[] dgrpf = new byte[1];
			dgrpf[0] = (byte) operand;
			xfersz[0] = 1;
			kernel.remote_exec(85, 2, 0, 0, 1, xfersz, dgrpf);
			break;
		// Quiet (8) and activate (9) send the channel number as the command argument after
		// checking it against the channel count.
		case 8:
			if (operand >= this.getChannelCount())
				throw new IllegalArgumentException();
			kernel.remote_exec(115, operand, 0, 0, 0, xfersz, null);
			break;
		case 9:
			if (operand >= this.getChannelCount())
				throw new IllegalArgumentException();
			kernel.remote_exec(116, operand, 0, 0, 0, xfersz, null);
			break;
		case 10:
			Poll(operand);
			break;
		// Beep query: for non-iSCSI controllers the 1-byte buffer is seeded with 0x03, while for
		// iSCSI the buffer stays 0 and mailbox byte 5 carries 3. The answer is read back from byte
		// 0 of the same buffer.
		case 12:
			dgrpf = new byte[1];
			if (!this.isISCSIRAIDAdapter()) {
				dgrpf[0] = 0x03;
			}
			xfersz[0] = 1;
			this.passThruDCMD((byte) 81, dgrpf, (byte) 0, (byte) 0, (byte) 0, isISCSIRAIDAdapter() ? (byte) 3
					: (byte) 0, (byte) 0, (byte) 0);
			retVal = (short) dgrpf[0];
			break;
		// Set on, set off and quiet send command 81 with the buffer byte set to 1, 0 and 2
		// respectively.
		case 13:
			dgrpf = new byte[1];
			dgrpf[0] = 0x01;
			xfersz[0] = 1;
			this.passThruDCMD((byte) 81, dgrpf, (byte) 0, (byte) 0, (byte) 0, (byte) 0x00, (byte) 0, (byte) 0);
			break;
		case 14:
			dgrpf = new byte[1];
			dgrpf[0] = 0x00;
			xfersz[0] = 1;
			this.passThruDCMD((byte) 81, dgrpf, (byte) 0, (byte) 0, (byte) 0, (byte) 0x00, (byte) 0, (byte) 0);
			break;
		case 15:
			dgrpf = new byte[1];
			dgrpf[0] = 0x02;
			xfersz[0] = 1;
			this.passThruDCMD((byte) 81, dgrpf, (byte) 0, (byte) 0, (byte) 0, (byte) 0x00, (byte) 0, (byte) 0);
			break;
		default:
			break;
		}
		return retVal;
	}

	/**
	 * List-based operations that are controlled by a submit string. The result is 0 on success and
	 * -1 on failure; the patrol read case can also break out to -1 for an unknown submit string.
	 */
	@Override
	public short operation(byte oper, ArrayList operandList, String submitStr) throws OperationFailedException, IllegalArgumentException,
	InvalidOperationException {
		int nRet;
		switch (oper) {
		// Load or delete saved configuration files. The last list element is the directory and the
		// others are file names; a null first element fails at once.
		case 23:

			nRet = 0xFF;
			if (operandList.get(0) == null)
				return -1;

			if (0 == submitStr.compareTo("Delete")) {
				if (deleteConfigFiles(operandList))
					nRet = 0;
			}

			else {
				String strFileName = "";
				// Load takes the first non-empty name among the elements before the directory.
				// Example: ["", "Config0_a.sav", dir] loads "Config0_a.sav". If every name is
				// empty, strFileName ends as "", LoadConfiguration returns 255 and the result is
				// -1.
				int nSize = operandList.size() - 1, nCount;
				String strDir;
				boolean bSuccess = true;

				strDir = (String) operandList.get(nSize);
				for (nCount = 0; nCount < nSize; nCount++) {
					strFileName = (String) operandList.get(nCount);
					if (null != strFileName && 0 != strFileName.length())
						break;
				}
				nRet = LoadConfiguration(strFileName);
			}

			if (nRet == 0xFF)
				return -1;

			return 0;

		// Patrol read commands. Refresh succeeds with no controller call; Apply, Start and Stop go
		// to the controller.
		case 27:
			nRet = -1;

			if (0 == submitStr.compareTo("Refresh"))
				return 0;

			else if (0 == submitStr.compareTo("Apply")) {
				// Apply expects [mode, option, delay]. Option 0 uses the given delay, any other
				// option sends 255; a parse error or a missing element returns -1.
				int nOpMode, nExecDelay;
				try {
					nOpMode = Integer.parseInt(operandList.get(0).toString());

					int nOption = Integer.parseInt(operandList.get(1).toString());

					if (0 == nOption)
						nExecDelay = Integer.parseInt(operandList.get(2).toString());
					else
						nExecDelay = 255;
				}
				catch (Exception e) {
					return -1;
				}

				// Sets option code 1 (mode) and then option code 3 (delay); a failure of the first
				// stops before the second is sent.
				nRet = setPatrolReadOptions(1, (byte) nOpMode);
				if (-1 == nRet)
					return -1;
				nRet = setPatrolReadOptions(3, (byte) nExecDelay);

				// The result of each setPatrolReadOptions call is checked.
				if (-1 == nRet)
					return -1;

				return 0;
			}

			else if (0 == submitStr.compareTo("Start")) {
				nRet = startPatrolRead();
				if (-1 == nRet)
					return -1;
				return 0;
			}

			else if (0 == submitStr.compareTo("Stop")) {
				nRet = stopPatrolRead();
				if (-1 == nRet)
					return -1;
				return 0;
			}

			break;

		// iSCSI target settings: Apply rewrites the LUN masks and Update rewrites the initiator
		// names and secrets. Exceptions are swallowed and give -1.
		case 28:
			if (0 == submitStr.compareTo("Apply")) {
				try {
					if (setLunMaskInfo(operandList) == 0)
						return 0;
				}
				catch (Exception e) {

				}
			}

			if (0 == submitStr.compareTo("Update")) {
				try {
					if (setInitiatorEntry(operandList) == 0)
						return 0;
				}
				catch (Exception e) {

				}
			}

		}
		// Also reached by an unmatched code or an unrecognised submit string.
		return -1;
	}

	/**
	 * List-based operations with no submit string; unknown codes return 0 without doing anything.
	 */
	@Override
	public short operation(byte oper, ArrayList operandList) throws OperationFailedException, IllegalArgumentException,
	InvalidOperationException {
		switch (oper) {
		case 22:
			// Store configuration: element 0 is a flag word whose bit 1 stores the
			// controller-format configuration, element 1's bit 2 additionally stores simulation
			// files plus a second copy, and element 2 is the server name. An empty string counts
			// as 0 and a non-numeric one returns -1. Both files share one timestamp, so a request
			// of "1","2" yields Config<ID>_<ts>.sav and SIMRAID<ID>_<ts>_BIN.sav.
			short op1 = 0, op2 = 0;
			try {
				op1 = (((String) operandList.get(0)).trim().length() != 0) ? (short) Integer.parseInt(((String) operandList.get(0))
						.trim()) : 0;
			}
			catch (NumberFormatException e) {
				return -1;
			}
			String serverName = ((String) operandList.get(2)).trim();
			String strTimeStamp = MCCUtility.getTimeStamp();
			String configurationDir = MCCUtility.getConfigFileDir();

			if ((op1 & 1) != 0) {
				String strFile = configurationDir + File.separator + "Config" + this.getID() + "_" + strTimeStamp + "."
				+ "sav";
				if (this.StoreConfiguration(serverName, strFile) == 0xFF)
					return -1;
			}

			try {
				op2 = (((String) operandList.get(1)).trim().length() != 0) ? (short) Integer.parseInt(((String) operandList.get(1))
						.trim()) : 0;
			}
			catch (NumberFormatException e) {
				return -1;
			}

			// The simulation files are generated before the BIN copy is written; a failure in
			// either step returns -1.
			if ((op2 & 2) != 0) {
				try {
					if (this.StoreAdapterInfo(serverName, strTimeStamp) == 0xFF)
						return -1;
				}
				catch (Exception e) {
					return -1;
				}
				String strFile = configurationDir + File.separator + "SIMRAID" + this.getID() + "_" + strTimeStamp + "_"
				+ "BIN" + "." + "sav";
				if (this.StoreConfiguration(serverName, strFile) == 0xFF)
					return -1;
			}

			return 0;

		case 26:
			if (!deleteConfigFiles(operandList))
				return -1;
			return 0;

		// Per-drive requests map to LD operation codes 0 (initialize), 1 (check consistency), 9
		// (abort check) and 8 (abort initialize), the same codes isOperationAllowed checks through
		// CheckIfRequestedOperationIsPossible.
		case 20:
			FireRequestedOperation((byte) 0, operandList);
			return 0;
		case 21:

			FireRequestedOperation((byte) 1, operandList);
			return 0;
		case 24:
			FireRequestedOperation((byte) 9, operandList);
			return 0;
		case 25:
			FireRequestedOperation((byte) 8, operandList);
			return 0;
		}
		return 0;
	}

	/**
	 * Each list entry is parsed as a logical drive index and the operation is fired on that slot;
	 * entries that fail to parse are skipped. An exception from one drive's operation stops the
	 * remaining entries.
	 */
	private void FireRequestedOperation(byte oper, ArrayList operandList) throws OperationFailedException, IllegalArgumentException,
	InvalidOperationException {
		int nNoOfOperands = operandList.size(), nCountOfOperand;
		short nId = 0;

		for (nCountOfOperand = 0; nCountOfOperand < nNoOfOperands; nCountOfOperand++) {
			try {
				nId = (short) Integer.parseInt((String) operandList.get(nCountOfOperand));
			}
			catch (Exception e) {
				continue;
			}
			logicalDrives[nId].operation(oper, (byte) 0, (byte) 0, null);
		}

	}

	/**
	 * Sends a raw debug command and copies the reply into the caller's buffer. The result is the
	 * controller's return value, or the failure code when an OperationFailedException is caught.
	 */
	@Override
	public short monDebugCommand(byte[] debugCmd, byte[] adapterBuffer, int[] buffLen) throws InvalidOperationException,
	IllegalArgumentException {
		int i_Count = 0;
		byte[] buff = new byte[2048];
		short retVal = -1;

		try {
			// The command must be 1..2047 bytes so that room is left for the terminating 0 in the
			// 2048-byte buffer; this check runs before the permission check.
			if (debugCmd.length == 0 || debugCmd.length >= 2048 || buffLen[0] < 0) {
				throw new IllegalArgumentException();
			}

			for (i_Count = 0; i_Count < 2048; i_Count++) {
				buff[i_Count] = (byte) 0x20;
			}

			// Only allowed on a live adapter whose kernel grants full access.
			if (!((MAINRAIDKernel) this.parent()).isAllAccess() || savedAdapter != null) {
				throw new InvalidOperationException(14, (short) 19,
						getID());
			}

			for (i_Count = 0; i_Count < debugCmd.length; i_Count++) {
				buff[i_Count] = (byte) debugCmd[i_Count];
			}

			// The command is NUL-terminated inside a buffer padded with spaces, and the whole 2048
			// bytes are sent.
			buff[debugCmd.length] = 0;

			int[] xfersz = new int[1];
			xfersz[0] = (int) buff.length;

			retVal = (short) kernel.remote_exec(162, 0, 0, 0, 2048, xfersz, buff);

			// The reply is truncated to buffLen - 1 bytes and then NUL-terminated, and buffLen is
			// set to the copied length plus one. Example: buffLen 100 with a 300-byte reply copies
			// 99 bytes, writes 0 at index 99 and sets buffLen to 100.
			xfersz[0] = Math.min(buffLen[0] - 1, xfersz[0]);
			xfersz[0] = Math.min(xfersz[0], buff.length);
			for (i_Count = 0; i_Count < xfersz[0]; i_Count++) {
				adapterBuffer[i_Count] = buff[i_Count];
			}

			adapterBuffer[xfersz[0]] = 0;
			buffLen[0] = xfersz[0] + 1;
		}
		catch (OperationFailedException e) {
			// On failure the caller gets the error code as the result and a zero buffer length.
			retVal = (short) e.GetErrorCode();
			buffLen[0] = 0;
		}
		return retVal;
	}

	/**
	 * Returns a reference to a physical drive using its channel and target numbers
	 * 
	 * @param
	 *           channel specifies the channel number of the physical drive
	 * @param
	 *           ID targets the phydrive to fetch
	 * @return object reference to the physical drive
	 * @exception
	 *               ObjectNotPresentException when Drive is not present at the channel, target
	 */
	public PhysicalDrive getPhysicalDrive(short channel, short ID) throws ObjectNotPresentException {
		// Error codes carried by ObjectNotPresentException: 0 for a negative address, a phys ID
		// beyond the table or an empty slot; 4 for the adapter's own target; 7 when the slot holds
		// a Processor.
		int errCode = 255;
		PhysicalDrive retval = null;
		// The phys ID is computed before the sign checks so that the exception can report it.
		// Example: channel 1, ID 3 with 16 targets per channel gives 19.
		short physID = getPhysIdFromChannelTarget(channel, ID);

		if (channel >= 0 && ID >= 0) {
			// check for illegal physical address
			if (physID >= adpCapability.getMaxPhysicalDrive())
				errCode = 0;

			else if (isAdapterTarget(physID))
				errCode = 4;

			else if ((retval = physicalDrives[physID]) == null)
				errCode = 0;
			else if (retval instanceof PhysicalDrive && !(retval instanceof Processor))
				return retval;
			else
				errCode = 7;
		}
		else
			errCode = 0;

		throw new ObjectNotPresentException(errCode, physID);
	}

	/**
	 * Returns a reference to a processor using its channel and target
	 * 
	 * @param
	 *           channel specifies the channel number of the processor
	 * @param
	 *           ID targets the processor to fetch
	 * @return object reference to the processor
	 * @exception
	 *               ObjectNotPresentException when Drive is not present at the channel, target, or if drive is not a processor
	 */
	public Processor getProcessor(short channel, short ID) throws ObjectNotPresentException {
		// Same lookup as getPhysicalDrive, but it accepts only Processor slots; a plain
		// PhysicalDrive at the address leaves errCode at 255.
		int errCode = 255;
		PhysicalDrive retval = null;
		short physID = getPhysIdFromChannelTarget(channel, ID);
		// The logic follows the structure of the PhysicalDrive get function

		if (channel >= 0 && ID >= 0) {
			// check for illegal physical address
			if (physID >= adpCapability.getMaxPhysicalDrive())
				errCode = 0;

			else if (isAdapterTarget(physID))
				errCode = 4;

			else if ((retval = physicalDrives[physID]) == null)
				errCode = 0;

			else if (retval instanceof Processor)
				return (Processor) retval;
		}
		else
			errCode = 0;

		throw new ObjectNotPresentException(errCode, physID);
	}

	/**
	 * Scans one channel for the first slot whose drive reports type 0. The slot offset uses the
	 * SCSI target count while the scan length uses the target count for the channel's type.
	 */
	public PhysicalDrive getFirstHardDiskInChannel(short nChannel) throws ObjectNotPresentException {
		short ID = 0;
		if (nChannel < 0 || nChannel >= getChannelCount())
			throw new ObjectNotPresentException(0, nChannel);

		short channelOffset = (short) (nChannel * adpCapability.getMaxTargInSCSIChannel());
		short maxTg = (nChannel < getSCSIChannelCount()) ? adpCapability.getMaxTargInSCSIChannel() : adpCapability.getMaxTargInFibreChannel();
		for (ID = 0; ID < maxTg; ID++) {
			if (physicalDrives[channelOffset + ID] != null && physicalDrives[channelOffset + ID].getType() == 0) {
				return (PhysicalDrive) physicalDrives[channelOffset + ID];
			}
		}
		throw new ObjectNotPresentException(0, nChannel);
	}

	/**
	 * Returns a reference to a Logical Drive using its global Id
	 * 
	 * @param
	 *           index global Id of the logical drive
	 * @return object reference to the logical drive
	 * @exception
	 *               ObjectNotPresentException when the logical drive does not exist
	 */
	public LogicalDrive getLogicalDrive(short index) throws ObjectNotPresentException {
		if (index >= getLogicalDriveCount() || index < 0)
			throw new ObjectNotPresentException(1, index);
		else
			return logicalDrives[index];
	}

	/**
	 * Returns the IDs, as strings, of the logical drives that allow the given LD operation code,
	 * in slot order.
	 */
	public Vector getLDList(byte oper) {
		int nTotalLD = this.getLogicalDriveCount();
		int nLDCount;
		Vector vecListLogicalDriveID = new Vector(nTotalLD, 1);
		for (nLDCount = 0; nLDCount < nTotalLD; nLDCount++) {

			if (this.logicalDrives[nLDCount].isOperationAllowed(oper)) {
				String str1 = new String("" + this.logicalDrives[nLDCount].getID());
				vecListLogicalDriveID.add(str1);
			}
		}
		return vecListLogicalDriveID;
	}

	/**
	 * Returns a reference to a RAID Array using its global Id
	 * 
	 * @param
	 *           index global Id of the array
	 * @return object reference to the array
	 * @exception
	 *               ObjectNotPresentException when the array does not exist
	 */
	public RAIDArray getArray(short index) throws ObjectNotPresentException {
		if (index >= getArrayCount() || index < 0)
			throw new ObjectNotPresentException(3, index);
		else
			return array[index];
	}

	/**
	 * Returns a reference to the first processor on a channel
	 * 
	 * @param
	 *           channelNo channel number
	 * @exception
	 *               ObjectNotPresentException channel is not present or if channel does not have a processor
	 * @return object reference to the processor
	 */
	public Processor getProcessorOnChannel(short channelNo) throws ObjectNotPresentException {

		// Returns the first processor recorded for the channel, by mapping its stored target back
		// to a phys ID; an out-of-range channel or an empty list throws with code 6.
		if (channelNo >= getChannelCount() || channelNo < 0 || processorID[channelNo].isEmpty())
			throw new ObjectNotPresentException(6, channelNo);
		else
			return (Processor) physicalDrives[getPhysIdFromChannelTarget(channelNo, ((Short) processorID[channelNo].get(0)).shortValue())];
	}

	/**
	 * Same as above, but for the iter-th recorded processor; iter must be below the list size.
	 */
	public Processor getProcessorOnChannel(short channelNo, short iter) throws ObjectNotPresentException {

		if (channelNo >= getChannelCount() || channelNo < 0 || processorID[channelNo].isEmpty() || iter >= processorID[channelNo].size())
			throw new ObjectNotPresentException(6, channelNo);
		else
			return (Processor) physicalDrives[getPhysIdFromChannelTarget(channelNo, ((Short) processorID[channelNo].get(iter)).shortValue())];
	}

	public short getNoOfProcessorOnChannel(short chanNo) {
		return (short) processorID[chanNo].size();
	}

    /**
     * Reads in the driver configuration
     *
     * @exception OperationFailedException A passthru operation failed
     */
    private synchronized boolean readConfiguration(boolean bScan)
		throws OperationFailedException {

	// Rebuilds the object tree from the controller. It reads the power-fail byte, the
	// configuration buffer and the predictive failure map; drops the old logical drives; recreates
	// logical drives and arrays span by span; applies the per-drive section (hot spares and
	// states); trims the arrays; optionally scans every slot; and finally refreshes reconstruction
	// and LD states. Lookup and argument errors become RAIDInternalException, and controller
	// failures are rethrown as code 7, operation 0.
	try {

	    //First allocate an array that the readDriveConfig routine will use
	    int i = 0;
	    short currArrayIndex = -1,physIter = 0 ;
	    long LDriveSize = 0;
	    short startArray = 0;
	    
	    //Purging used list of the old array 
	    for (int x = 0; x < adpCapability.getMaxArray(); x++) {
	    	if (array[x] != null) {
	    		array[x].purgeUsedList();
	    	}
	    }

	    // Buffer layout: a 4-byte header whose byte 0 is the LD count, then maxLogicalDrive LD
	    // records, then one 8-byte record per firmware drive slot. A span is 8 bytes (start offset
	    // at 0, block count at 4) plus 2 bytes per drive. With 8 drives per array and 8 arrays per
	    // LD, a span is 24 bytes and an LD record 200; 8 LDs and 256 drive slots give 4 + 1600 +
	    // 2048 = 3652 bytes.
	    int spanSize = 8 + (adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray);
	    int logDrvSize = 8 + (adpCapability.getMaxArrayInLDrive() * spanSize) ;
	    int physDrvSize = 8 ;	
	    
		//logical Drive Count + (size of each logical drive * max logical drive) +
		// (size of each physical drive * physical drive count in the firmware array)
		int diskArraySize = 4 + (logDrvSize * adpCapability.getMaxLogicalDrive()) +
					(physDrvSize * getPhysDrvCountInFwArray());
	    
	    // getPhysDrvCountInFwArray depends on isNewConfiguration, so this size must match the one
	    // getWriteBuffer and writeConfiguration compute.
	    byte [] diskArray = new byte[diskArraySize] ;
	    int [] xfersz = new int[1];
		xfersz[0] = 0 ;
	    // driveInConfig marks slots named by the buffer; driveRefreshAlreadyFired marks slots
	    // already probed in this pass, so the scan at the end does not probe them twice.
	    boolean [] driveInConfig = new boolean[adpCapability.getMaxPhysicalDrive()];
	    boolean [] driveRefreshAlreadyFired = new boolean[adpCapability.getMaxPhysicalDrive()];

	    for (physIter = 0 ; physIter < adpCapability.getMaxPhysicalDrive() ; physIter++) {
	    	driveInConfig[physIter]= false;
	    	driveRefreshAlreadyFired[physIter] = false;
	    }

	    //Dgr Power Management
	    kernel.remote_exec(85, 1,
			       0, 0, 1, xfersz, diskArray);
	    // diskArray is borrowed for the 1-byte power-fail read before the configuration read
	    // overwrites it.
	    dgrPowerFail = diskArray[0]; 

	    xfersz[0] = 0 ;
	    // The third argument is 1 when random delete is supported, so the reply can describe
	    // non-contiguous logical drive slots.
	    kernel.remote_exec(getReadWriteOpcode(0),
			       getSubOpCode(0), 0, (m_RandomDeleteSupported?1:0),
			       diskArraySize, xfersz, diskArray);
    
	    
	    //get the predictive failure map, on failure clear it and query the drives
	    try {
	    	// On failure the map is zeroed and getDrivePredictiveFailure is tried instead; if that
	    	// also fails, the map stays zero.
	    	xfersz[0] = 0 ;
	    	kernel.remote_exec(221, 0, 0, 0, 16, xfersz, predictFailureMap);
    	} catch (OperationFailedException e)
    	{
    		for (i = 0; i < 16; i++) {
    			predictFailureMap[i] = 0; 
    		}
    		getDrivePredictiveFailure();
    	}
	    
		System.gc();
		
	    //Keep the connective alive
	    KeepConnectiveAlive();
	    boolean isLogicalDeleted = false;
	    int nTotToClear = 0;
	    // With random delete, any slot may hold a drive, so all maxLogicalDrive slots are cleared;
	    // otherwise the first logicalDriveCnt. Drives are removed from the highest index down,
	    // each first told with NotifyObject(1).
	    if (canDoRandomDelete()) {
	    	nTotToClear = adpCapability.getMaxLogicalDrive() - 1;
	    } else {
	    	nTotToClear = logicalDriveCnt - 1; 
	    }
	    
	    
	    for (i = nTotToClear; i >= 0; i--) {
	    	if (logicalDrives[i] != null) {
	    		logicalDrives[i].notifyMethod(new NotifyObject((byte) 1));
	    		internalDelLogicalDrive((short)i);
	    		isLogicalDeleted = true;
	    	}
	    }
		// Observers get NotifyObject(5) once if any logical drive was removed.
		if (isLogicalDeleted) {
			notifyMethod(new NotifyObject((byte) 5));
		}
		
	    // Hot spares (state 4) still attached to an array are detached with array operation 5
	    // here; the per-drive section below reattaches those that are still spares.
	    for(i=0;i< physicalDrives.length;i++) {
		if(physicalDrives[i] != null) {
		    try {
			if(physicalDrives[i].getState() == 4 && physicalDrives[i].getArrayId() != -1) {
				RAIDArray arr = null;
				if(physicalDrives[i].parent() instanceof RAIDArray)
					arr = (RAIDArray) physicalDrives[i].parent();
		
				if(arr != null)
				    arr.operation((byte) 5,(short)i,0);
			}
		    } catch (Exception e) {
		    }
		}
	    }

	    // Header byte 0 is a signed byte, so counts above 127 read as negative and the loop below
	    // does not run.
	    logicalDriveCnt = (short)diskArray[0];
	    int nTotArrayCount = 0;
	    int oldcurrArrayIndex = 0;
	    BitSet bitsArrId = null;
	    // One pass per logical drive record; nTotArrayCount counts the distinct arrays found so
	    // far, and new arrays get the next index in order of first appearance.
	    for (i = 0; i < logicalDriveCnt; i++) {
	    	
	    	LDriveSize = 0;
	    	short [] nArrayIDsForCurrentLD = null;
	    	
	    	nArrayIDsForCurrentLD = new short[adpCapability.getMaxArrayInLDrive()];
	    	try {
	    		// Finds the array that already holds the first drive of the first span. The first
	    		// record always takes index nTotArrayCount, because currArrayIndex starts at -1;
	    		// later records reuse the previous array when its drive count matches byte 7 and
	    		// it contains that drive, and otherwise also take nTotArrayCount.
	    		if (currArrayIndex < 0 || array[currArrayIndex] == null || array[currArrayIndex].getPdriveCount() != diskArray[4 + (i * logDrvSize) + 7])
	    			throw new ObjectNotPresentException(3, currArrayIndex);
	    		
			    //Only the first drive of the first span is looked up
			    physIter = 0;
			    if(physIter < diskArray[4 + (i * logDrvSize) + 7]) {
			    	short ch =(short) diskArray[4 + (i * logDrvSize) + 8 + (0 * spanSize) + 8 +(physIter * 2)];
			    	short tg =(short) diskArray[4 + (i * logDrvSize) + 8 + (0 * spanSize) + 8 +(physIter * 2)+1];
				currArrayIndex = getArrayIndexForPDID(ch, tg, nTotArrayCount);
				if (currArrayIndex == -1)
					throw new ObjectNotPresentException(3, currArrayIndex);
			    }
	    	}catch (ObjectNotPresentException e)
		    {
	    		currArrayIndex = (short)nTotArrayCount;
		    }

	    	startArray =currArrayIndex ;
		    // If a logical drive object already sits in slot i but its parent array, last span
		    // array or first LD no longer matches, it and every later slot are deleted so that
		    // they are rebuilt below.
		    if(logicalDrives[i] != null && (logicalDrives[i].parent().getID() != startArray
	    	  	||  array[startArray + diskArray[4 + (i * logDrvSize)] - 1] == null
	    	  	||(diskArray[4 + (i * logDrvSize)] > 1	&&	array[startArray + diskArray[4 + (i * logDrvSize)] - 1].getLdrive((short) 0) != i))) {
				int j = 0;
				for(j = adpCapability.getMaxLogicalDrive() - 1; j >= i; j--) {
				    if(logicalDrives[j] != null) {
						logicalDrives[j].notifyMethod(new NotifyObject((byte) 1));
						internalDelLogicalDrive((short) j);
				    }
				}
					System.gc();
		    }
	
		    // Byte 0 of the LD record is the span depth: the number of arrays the logical drive
		    // spans.
		    short sSpandepth = (short)diskArray[4 + (i * logDrvSize) + 0] ;
		    long[] offsetInArray = new long[sSpandepth];
		    long[] blocksInArray = new long[sSpandepth];
		    
		    short arrIter = 0 ;
		    bitsArrId = null;
		    // Collects the array indexes used by this LD's spans; they are later turned into the
		    // ascending list nArrayIDsForCurrentLD.
		    bitsArrId = new BitSet(adpCapability.getMaxArrayInLDrive() * adpCapability.getMaxLogicalDrive());

		    for(arrIter = 0; arrIter < diskArray[4 + (i * logDrvSize) + 0]; arrIter++) {
		    	
		    	
		    	currArrayIndex = (short) (startArray + arrIter);
		    	physIter = 0;
		    	
		    	//We use the first Physical drive in the logical array
		    	//and get the ArrayID for the same
		    	//If array structure exist we dont search for the remaining Physical drives
		    	//As there will be anyway a discrepancy in Searching and not finding one 

			    short ch =(short) diskArray[4 + (i * logDrvSize) + 8 + (arrIter * spanSize) + 8 + (physIter * 2)];
			    short tg =(short) diskArray[4 + (i * logDrvSize) + 8 + (arrIter * spanSize) + 8 + (physIter * 2) + 1];
			    // Each span's array is identified by its first drive. Example: LD 0 spans drives
			    // (0,1) and (0,2) and gets array 0; LD 1 built on the same drives finds array 0
			    // again instead of creating array 1.
			    currArrayIndex = getArrayIndexForPDID(ch, tg, nTotArrayCount);
			    if (currArrayIndex == -1) {
			    	currArrayIndex = (short) nTotArrayCount;
			    	nTotArrayCount++;
			    }
		    	
		    	bitsArrId.set(currArrayIndex);
		   
		    	// Updated inside the loop so that getArray and the counts seen by the array calls
		    	// below already include the new index.
		    	arrayCnt = (short)nTotArrayCount;

		    	// A span that maps to a new index gets a fresh RAIDArray, announced with
		    	// NotifyObject(0).
		    	if(array[currArrayIndex] == null) {
		    		array[currArrayIndex] = new RAIDArray(this, currArrayIndex);
		    		notifyMethod(new NotifyObject((byte) 0));
		    	}

				//A wrong driveInArray includes wrong drives in the array
				//Wrong means, these drives are not present/or are shifted to some other array
		    	short[] wrongDriveInArray = new short[adpCapability.getMaxPDriveInArray()]; 
		    	// Seeded with the array's current members; each drive found again in the buffer is
		    	// crossed off (-1), and whatever remains is removed from the array after the span
		    	// is processed.
		    	setValuesInWrongDrvArray(wrongDriveInArray, currArrayIndex);
					    	
		    	for(physIter = 0 ;physIter < diskArray[4 + (i * logDrvSize) + 7];physIter++) {
					ch =(short) diskArray[4 + (i * logDrvSize) + 8 + (arrIter * spanSize) + 8 + (physIter * 2)];
					tg =(short) diskArray[4 + (i * logDrvSize) + 8 + (arrIter * spanSize) + 8 + (physIter * 2) + 1];
					getArrayIndexForPDID(ch, tg, nTotArrayCount);
			    	// The buffer's channel and target are converted to a phys ID and back, so they
			    	// follow the adapter's numbering, in which IDs past the SCSI channels map onto
			    	// the fibre channel.
			    	short chTg = getPhysIdFromChannelTarget(ch,tg);
			    	ch = getChannelFromPhysId(chTg);
			    	tg = getTargetFromPhysId(chTg);

			    	// A drive named by the configuration but unknown to the table is probed with
			    	// the kernel told first; if the probe finds nothing, a placeholder in state 2
			    	// is created instead.
			    	if(physicalDrives[chTg] == null) {
			    		try {
			    			kernel.notifyMethod(new NotifyObject((byte) 4,ch,tg));
			    			KeepConnectiveAlive();
							driveRefreshAlreadyFired[chTg] = true;
			    			physicalDrives[chTg] = new PhysicalDrive(this,ch,tg);
			    		} catch(ObjectNotPresentException e) { //Drive not found
			    			physicalDrives[chTg] = new PhysicalDrive(this,ch,tg,(byte) 2);
			    		}
			    		notifyMethod(new NotifyObject((byte) 0));
			    	}

			    	//Make sure that is no longer in the configuration on an array other than this
			    	switch(physicalDrives[chTg].getState()) {
			    	case 1:
			    	case 2:
			    	case 3:
			    		if(physicalDrives[chTg].getArrayId() != currArrayIndex && physicalDrives[chTg].getArrayId() != -1) {
			    	    	if(array[physicalDrives[chTg].getArrayId()] != null)
			    	    		array[physicalDrives[chTg].getArrayId()].operation((byte) 1,chTg,0);
						}
			    	    break;
			    	case 4:
			    	    physicalDrives[chTg].setState((byte) 0);
			    	    break;
			    	}
			    	// Array operation 0 adds the drive at its span position physIter.
			    	array[currArrayIndex].operation((byte) 0,chTg,physIter);

			    	// Crosses the drive off the leftover list, so that only drives that left this
			    	// array remain.
			    	for (int j = 0; j < adpCapability.getMaxPDriveInArray(); j++) {
			    		if (wrongDriveInArray[j] == chTg) {
			    			wrongDriveInArray[j] = -1;
			    			break; 
			    		}
			    	}
			    	driveInConfig[chTg] = true;
		    	}

		    	// Drops every member that was not named in this span.
		    	for(physIter = 0 ;physIter < adpCapability.getMaxPDriveInArray(); physIter++) {
		    		if (wrongDriveInArray[physIter] != -1){
		    			array[currArrayIndex].operation((byte) 1, (short) wrongDriveInArray[physIter], 0);
		    		}
		    	}

		    	
		    	// The span's start offset and block count come from bytes 0 and 4 of the span
		    	// header; the array records them against LD i through operation 2.
		    	offsetInArray[arrIter] = FW.byteArrayToInt(diskArray, 4 + (i * logDrvSize) + 8 + (arrIter * spanSize));
			    blocksInArray[arrIter] = FW.byteArrayToInt(diskArray, 4 + (i * logDrvSize) + 8 + (arrIter * spanSize) + 4);

		    	ArrayList arrList = new ArrayList();
		    	arrList.add(new Integer(i));
		    	arrList.add(new Long(offsetInArray[arrIter])); //Start sector
		    	arrList.add(new Long(blocksInArray[arrIter])); //Span Size

				// Operation 2 takes a list of [LD index (Integer), start sector (Long), block
				// count (Long)].
				array[currArrayIndex].operation((byte) 2,arrList);

				LDriveSize += blocksInArray[arrIter] ;

		    } //end for spandepth

		    //finished for 'sSpandepth' times. So, create LD only one time here
		    try
		    {
		    	// Turns the bit set into an ascending list of array indexes padded with -1.
		    	// Example: spans on arrays 2 and 0 give [0, 2, -1, ...].
		    	short nTot = 0;
		    	for (nTot = 0; nTot < nArrayIDsForCurrentLD.length; nTot++) {
		    		nArrayIDsForCurrentLD[nTot] = -1;
		    	}
		    	int nPos = 0; 
		    	int nMaxLD =  adpCapability.getMaxLogicalDrive();

		    	for (nTot = 0; nTot < nArrayIDsForCurrentLD.length*nMaxLD;nTot++) {
		    		if (bitsArrId.get(nTot)) {
		    			nArrayIDsForCurrentLD[nPos] = nTot; 
		    			nPos++;
		    		}
		    	}	
		    } 
		    catch (Exception e) {
	    		System.out.println("Error :: Exception in No of Bit Set");
	    	}
	    	
		    // The lowest array index serves as the LD's start array and supplies the drive count
		    // used for sizing.
		    startArray = nArrayIDsForCurrentLD[0];   
		    LDriveSize *= (long)array[startArray].getPdriveCount();
		    LDriveSize /= (long)array[startArray].getPdriveCount();
		    
		    // Size is the sum of the per-drive span blocks, rounded down to 2048-block units and
		    // then multiplied by the data drive count: all drives when the level code is 0, drives
		    // - 2 for level code 4 on soft RAID, otherwise drives - 1. Example: two spans of
		    // 1,000,000 blocks on 4 drives with a non-zero level give 2,000,000 / 2048 = 976,
		    // times 3, times 2048 = 5,996,544.
		    LDriveSize /= 2048;
		    
		       if (FW.LD_FwToKernel((byte) 0 , diskArray[4 + (i * logDrvSize) + 1]) == 0) {
		    	   LDriveSize *= (long)array[startArray].getPdriveCount();
		    	} else if(m_bSoftRAIDAdapter && FW.LD_FwToKernel((byte) 0 , diskArray[4 + (i * logDrvSize) + 1]) == 4) {
		    		LDriveSize *= (long)(array[startArray].getPdriveCount() - 2);
		    	} else {
		    		LDriveSize *= (long)(array[startArray].getPdriveCount() - 1);
		    	}
		    	LDriveSize *= (long)2048;
		    	//Size In sectors 2 * Size In Kb
		    	
		    	//Try the case first where the current LD is NULL

		    	if (logicalDrives[i] == null) {
		    		// Policy is the OR of three FW.LD_FwToKernel results (kinds 3, 4 and 5 from
		    		// bytes 2, 5 and 6); the stripe comes from byte 3 and the state from byte 4.
		    		logicalDrives[i] = new LogicalDrive(this, (short) i,
							    		FW.LD_FwToKernel((byte) 0 , diskArray[4 + (i * logDrvSize) + 1]),
							    		LDriveSize,
							    		startArray ,
							    		diskArray[4 + (i * logDrvSize) + 0],
							    		(byte)(FW.LD_FwToKernel((byte) 3, diskArray[4 + (i * logDrvSize) + 2])
							                | FW.LD_FwToKernel((byte) 4, diskArray[4 + (i * logDrvSize) + 5])
							                | FW.LD_FwToKernel((byte) 5, diskArray[4 + (i * logDrvSize) + 6])
							                ),
							    		FW.LD_FwToKernel((byte) 2, diskArray[4 + (i * logDrvSize) + 3]),
							    		FW.LD_FwToKernel((byte) 1, diskArray[4 + (i * logDrvSize) + 4]),
							    		nArrayIDsForCurrentLD
							    		);
		    		logicalDrives[i].setPositionInArray(offsetInArray, blocksInArray);
		    		notifyMethod(new NotifyObject((byte) 0));
		    	} else {//The logical exists and it is not the same
		    		// An existing object is updated only when its type, stripe, state or combined
		    		// policy differs from the buffer; size and span positions are written along
		    		// with them.
		    		if(logicalDrives[i].getType() != FW.LD_FwToKernel((byte) 0, diskArray[4 + (i * logDrvSize) + 1])
		    		  		|| logicalDrives[i].getStripeSize() != FW.LD_FwToKernel((byte) 2, diskArray[4 + (i * logDrvSize) + 3])
		    		  		|| logicalDrives[i].getState() != FW.LD_FwToKernel((byte) 1, diskArray[4 + (i * logDrvSize) + 4])
		    		    	|| logicalDrives[i].getPolicy()
		    		    	    	!= (FW.LD_FwToKernel((byte) 3, diskArray[4 + (i * logDrvSize) + 2])
			    		                | FW.LD_FwToKernel((byte) 4, diskArray[4 + (i * logDrvSize) + 5])
			    		                | FW.LD_FwToKernel((byte) 5, diskArray[4 + (i * logDrvSize) + 6])
			    		           		)) {
		    				logicalDrives[i].setAllParams(FW.LD_FwToKernel((byte) 0, diskArray[4 + (i * logDrvSize) + 1]),
		    				    		 FW.LD_FwToKernel((byte) 2, diskArray[4 + (i * logDrvSize) + 3]),
		    				    		 FW.LD_FwToKernel((byte) 1, diskArray[4 + (i * logDrvSize) + 4]),
		    				    		 (byte)(FW.LD_FwToKernel((byte) 3, diskArray[4 + (i * logDrvSize) + 2])
		    				                  | FW.LD_FwToKernel((byte) 4, diskArray[4 + (i * logDrvSize) + 5])
		    				                  | FW.LD_FwToKernel((byte) 5, diskArray[4 + (i * logDrvSize) + 6])
		    				                  ),
		    				    		 LDriveSize);
		    				
		    				logicalDrives[i].setPositionInArray(offsetInArray, blocksInArray);
		    			}
		    	}
	    } //end for logDriveCnt


	    // Per-drive section: one 8-byte record per firmware slot, mapped back to a channel and
	    // target through the FwChTg helpers. errCount holds five counters, and element 2 is the
	    // predictive failure count.
	    short [] errCount = new short[5];
	    for(physIter = 0 ; physIter <  getPhysDrvCountInFwArray(); physIter++) {
	    	short ch = getChannelFromFwChTg(physIter);
		    short tg = getTargetFromFwChTg(physIter);
		    i = getPhysIdFromChannelTarget(ch,tg);

		    if (FW.PD_FwToKernel((byte) 1,diskArray[4 + (logDrvSize * adpCapability.getMaxLogicalDrive()) + (physDrvSize * physIter) + 1]) == 4)
		    {
		    	// State 4 in byte 1 marks a hot spare; it counts as part of the configuration even
		    	// when no array lists it.
		    	driveInConfig[i] = true ;
		    	if (physicalDrives[i] == null) { //This new drive has been inserted in the system
		    		try {
		    			kernel.notifyMethod(new NotifyObject((byte) 4,ch,tg));
		    			KeepConnectiveAlive();
						driveRefreshAlreadyFired[i] = true;

		    			physicalDrives[i] = new PhysicalDrive(this,ch,tg);
		    		} catch(ObjectNotPresentException e) { //No drive found
		    			physicalDrives[i] = new PhysicalDrive(this,ch,tg,(byte) 0);
		    		}
		    		
	
		    	}

				RAIDArray arr = null;
				if(physicalDrives[i].parent() instanceof RAIDArray)
				    arr = (RAIDArray) physicalDrives[i].parent();

				// Byte 0 of a spare's record is the index plus one of what it is dedicated to: a
				// logical drive, or a physical drive when the adapter dedicates spares by PD (top
				// bit masked off). 0 means a global spare. Example: byte 0 = 3 dedicates the spare
				// to the array that holds logical drive 2.
				short firstLDorPDplus1 = (short)diskArray[4 + (logDrvSize * adpCapability.getMaxLogicalDrive()) + (physDrvSize * physIter)] ;
				// With dedication by PD, bit 7 is not part of the index and is masked away.
				if (getIfDedicatedHSPbyPDId()) 
					firstLDorPDplus1 = (short)(firstLDorPDplus1 & 0x7f);

				// A dedicated spare is first detached from any other array (operation 5) and then
				// attached to its target array with operation 4.
				if (firstLDorPDplus1 != 0) {
				    if(arr != null) {
				    	if (getIfDedicatedHSPbyPDId()) {
							short chPD = getChannelFromPhysId((short)(firstLDorPDplus1 -1));
							short tgPD = getTargetFromPhysId((short)(firstLDorPDplus1 -1));
							if(arr.getID() != getPhysicalDrive(chPD, tgPD).parent().getID())
							    arr.operation((byte) 5,(short)i,0);
				    	} else {
				    		if(arr.getID() != getLogicalDrive((short)(firstLDorPDplus1 -1)).parent().getID())
								arr.operation((byte) 5,(short)i,0);
				    	}
				    } 
				    if (getIfDedicatedHSPbyPDId()) {
						short chPD = getChannelFromPhysId((short)(firstLDorPDplus1 -1));
						short tgPD = getTargetFromPhysId((short)(firstLDorPDplus1 -1));
						((RAIDArray)getPhysicalDrive(chPD, tgPD).parent()).operation((byte) 4,(short)i,0);
				    } else {
				    	((RAIDArray)getLogicalDrive((short)(firstLDorPDplus1 -1)).parent()).operation((byte) 4,(short)i,0);
				    }
				} else {
				    // A global spare belongs to no array, so any old attachment is removed.
				    if(arr != null)
					arr.operation((byte) 5,(short)i,0);
				}
				physicalDrives[i].setState((byte) 4);
		    } else if(physicalDrives[i] != null) {
		    	 // Non-spare drives named by the configuration take their state from byte 1; every
		    	 // state except 2 refreshes the drive first, and state 3 goes through setState(2)
		    	 // before setState(3). Drives present but not in the configuration are set to
		    	 // state 0.
		    	 if(driveInConfig[i] == true) { //if the target for this drive is in config
		    		byte newState = FW.PD_FwToKernel((byte) 1,diskArray[4 + (logDrvSize * adpCapability.getMaxLogicalDrive()) + (physDrvSize * physIter) + 1]) ;
				if (newState != 2)
				    try {physicalDrives[i].refresh();}catch(Exception e) {}
		    		if (newState == 3)
		    			physicalDrives[i].setState((byte) 2);
		    		physicalDrives[i].setState(newState);
		    	} else { // if the drive is NOT in config
		    		physicalDrives[i].setState((byte) 0);
		    	}
		    }
			// Error counters are read, element 2 is replaced with the predictive failure bit, and
			// they are written back.
			if (physicalDrives[i] != null) {
				physicalDrives[i].getErrorCount(errCount, (short) 5);
				errCount[2] = getPredictiveFailureCount((short) i);
				physicalDrives[i].setErrorCount(errCount, (short)5);
			}
	    }

	    // Arrays at or above the number found in this pass are told with NotifyObject(1) and
	    // dropped.
	    arrayCnt = (short)nTotArrayCount;
	    for (i = adpCapability.getMaxArray() - 1; i >= this.arrayCnt; i--) {
	    	if (array[i] != null) {
	    		array[i].notifyMethod(new NotifyObject((byte) 1));
	    		array[i] = null;
	    	}
	    }

		boolean newDriveFound = false;
		// Full scan, only when bScan is set. It visits phys IDs in order while the channel is
		// below the channel count, refreshes configured drives not yet probed, skips the adapter's
		// own target, and probes the other slots; a slot whose probe fails with code 7 or 4
		// toggles between PhysicalDrive and Processor.
		if (bScan)
	    {
		    //Stop at the first channel that does not exist
		    for(i =0 ; i < adpCapability.getMaxPhysicalDrive() && getChannelFromPhysId((short)i) < getChannelCount() ;i++)
		    {
		    	// Configured drives already probed in this pass are not probed again;
		    	// NotRespondingException is ignored.
		    	if ((driveInConfig[i] == true) && !driveRefreshAlreadyFired[i])
		    	{
		    		try
		    		{
		    			driveRefreshAlreadyFired[i] = true;
						int ch  = getChannelFromPhysId((short) i);
						int tgt = getTargetFromPhysId((short) i);
						kernel.notifyMethod(new NotifyObject((byte) 4, ch, tgt));
		    			KeepConnectiveAlive();
		    			//Refresh the state
		    			physicalDrives[i].refresh();
		    		}
		    		catch (NotRespondingException e) {
			    		
			    	}
		    	}
		    	else 
		    	{
		    		// The adapter's own target is not probed.
		    		if(isAdapterTarget((short)i))
		    			continue;
		
		    		PhysicalDrive oldObject = physicalDrives[i];
		    		try {
		    			if(physicalDrives[i] == null)
		    			{
		    				short ch = getChannelFromPhysId((short) i);
		    				short tgt = getTargetFromPhysId((short) i);
		    				kernel.notifyMethod(new NotifyObject((byte) 4, ch, tgt));
		    				driveRefreshAlreadyFired[i] = true;
		    				KeepConnectiveAlive();
		    				physicalDrives[i] = new PhysicalDrive(this,ch,tgt);
		    				newDriveFound = true;
		    			}
		    			else if (!driveRefreshAlreadyFired[i])
		    			{
		    				driveRefreshAlreadyFired[i] = true;
	    					int ch  = getChannelFromPhysId((short) i);
							int tgt = getTargetFromPhysId((short) i);
							kernel.notifyMethod(new NotifyObject((byte) 4, ch, tgt));
		    				KeepConnectiveAlive();
		    				physicalDrives[i].refresh();
		    			}
					
		    		} catch(RAIDException e) {
					
		    			// These two failures mean the slot holds the other kind of device: a
		    			// Processor becomes a PhysicalDrive, and anything else (or an empty slot)
		    			// becomes a Processor whose target is added to processorID.
		    			if(  (e instanceof ObjectNotPresentException && e.GetErrorCode() == 7)
					     || (e instanceof NotRespondingException && e.GetErrorCode() == 4))
						{
						    			try {
						    				if(oldObject != null) {
								//Notify the contents that they are deleted
								oldObject.notifyMethod(new NotifyObject((byte) 1));
								if(oldObject instanceof Processor)
								{
								     	KeepConnectiveAlive();
								    	physicalDrives[i] = new PhysicalDrive(this,getChannelFromPhysId((short) i),getTargetFromPhysId((short) i));
								}
								else
								{
								     	KeepConnectiveAlive();
								     	physicalDrives[i] = new Processor(this,getChannelFromPhysId((short) i),getTargetFromPhysId((short) i));
								     	processorID[getChannelFromPhysId((short) i)].add(new Short(getTargetFromPhysId((short) i)));
								     	newDriveFound = true;
								}
						    				} else
						    				{
								     	KeepConnectiveAlive();
								     	physicalDrives[i] = new Processor(this,getChannelFromPhysId((short) i),getTargetFromPhysId((short) i));
								     	processorID[getChannelFromPhysId((short) i)].add(new Short(getTargetFromPhysId((short) i)));
								     	newDriveFound = true;
						    				}
						    			} catch(ObjectNotPresentException g) {
						    			} catch(IllegalArgumentException h) {
						    			}
	
					} else {
					    // Any other failure empties the slot, removes its processor entry if it
					    // had one, and tells the old object with NotifyObject(1).
					    if( oldObject != null) {
					    	if(oldObject instanceof Processor)
					    		processorID[getChannelFromPhysId((short) i)].remove(new Short(getTargetFromPhysId((short) i)));
					    	//Notify the contents they won't be the same
					    	oldObject.notifyMethod(new NotifyObject((byte) 1));
					    }
					    physicalDrives[i] = null;
					}
		    		
		    		}
		    		oldObject = null;
		    		
		    	}
	
		    }
		    System.gc();
	
		    //If a processor was booted up or if one was to be shutdown, then update
		    if( newDriveFound == true)
			notifyMethod(new NotifyObject((byte) 0));
		
	    } //end bScan
	    
	    //Keep the connective alive
	    KeepConnectiveAlive();
	    // Runs after every rebuild, scan or not, and clears the poll expectation because the model
	    // now matches the controller.
	    checkReconstruction();
		updateLDStates(false);
		setPollExpected(((short)-1),((byte)0));
		
	    

	    return true;
	}catch (ObjectNotPresentException e) {
		// Wrapped so that callers see RAIDInternalException carrying this adapter's ID.
		e.printStackTrace();
		throw new RAIDInternalException(0,getID());
	} catch (IllegalArgumentException e) {
		/* No stack trace as there is enough info in the internal exception*/
		throw new RAIDInternalException(0,getID());
	} catch (OperationFailedException e) {
	    throw new OperationFailedException(7,(short)0,getID(),e.GetData());
	}
    }

	/**
	 * @param oper
	 *            Operation to be performed: 1 to update from the clone of this
	 *            adapter, 2 to read the configuration, 13 to update after the
	 *            last child was deleted
	 * @return true if the operation ended early, false after a full clone
	 *         update
	 * @exception OperationFailedException
	 *                For raid kernel internal failure
	 */

	private boolean writeConfiguration(byte oper)
			throws OperationFailedException {
		// Variable to denote an update of target adapter from the clone of the
		// current adapter
		boolean isFromClone = (oper == 1);
		// Variable to denote that the last child was deleted
		boolean isDeleteLast = (oper == 13);

		// Same buffer layout and size as readConfiguration; the buffer is zeroed before use.
		try {
			int nIndex = 0;
			int arrIter = 0;
			int spanSize = 8 + adpCapability.getMaxPDriveInArray()
					* sizeOfDeviceInDiskArray;
			int logDrvSize = 8
					+ adpCapability.getMaxArrayInLDrive() * spanSize;
			int physDrvSize = 8;

			int diskArraySize = 4 + logDrvSize
					* adpCapability.getMaxLogicalDrive() + physDrvSize
					* getPhysDrvCountInFwArray();
			byte[] diskArray = new byte[diskArraySize];
			int[] xfersz = new int[1];
			xfersz[0] = diskArraySize;
			// Initialisation of the diskarray buffer with zero

			for (nIndex = 0; nIndex < diskArraySize; nIndex++) {
				diskArray[nIndex] = (byte) 0;
			}

			// Reset: a zero-filled buffer (LD count 0) is sent with the write opcode, and the
			// model is then rebuilt from the controller.
			if (oper == 2) {
				kernel.remote_exec(getReadWriteOpcode(1), getSubOpCode(1), 0,
						0, diskArraySize, xfersz, diskArray);
				// Read the configuration and update all the internal variables
				readConfiguration(false);
				return true;
			}

			// Before a session write, or after deleting the last drive, arrays from the first one
			// without a logical drive onward are removed, so they are not encoded.
			if (isFromClone || isDeleteLast)
			{
				purgeUnusedArrays();
			}

			// The encoded model is sent with the write opcode and sub-opcode of the current
			// layout.
			getWriteBuffer(diskArray); // Fills the buffer with the configuration to write
			kernel.remote_exec(getReadWriteOpcode(1), getSubOpCode(1), 0, 0,
					diskArraySize, xfersz, diskArray);
			diskArray = null;
			// Only OP_WRITECONFIG (1) goes on to merge into the live adapter; codes 11 and 13 end
			// here.
			if (!isFromClone)
				return true;

			if (savedAdapter == null)
				return true;

			// Merge step. New logical drives are duplicated into the saved adapter, spans of new
			// drives on pre-existing arrays are appended to the saved arrays, new arrays are
			// duplicated, and the physical drives are duplicated or have their state and array ID
			// copied.
			boolean newChild = false;
			int nLDNumber;
			for (nLDNumber = savedAdapter.getLogicalDriveCount(); nLDNumber < getLogicalDriveCount(); nLDNumber++) {
				savedAdapter.logicalDrives[nLDNumber] = ((LogicalDrive) logicalDrives[nLDNumber])
						.duplicate(savedAdapter);
				newChild = true;
			}
			// clone config optimization
			int nTotAdded = 0;
			if (savedAdapter.getArrayCount() > 0) {

				for (int nCount = 0; nCount < savedAdapter.getArrayCount(); nCount++) {

					// Uses the session's snapshot of used space (bConfig true), so arrays that had
					// free space at startConfiguration are found even after this copy has filled
					// them.
					int nArrayNumber = savedAdapter
							.getIndexOfArrayWithUnusedSpace(nCount, true);
					// If all the arrays were used,
					// getIndexOfArrayWithUnusedSpace returns -1;
					if (nArrayNumber != -1) {
						RAIDArray arr = savedAdapter.getArray((short) nArrayNumber);
						RAIDArray newArr = getArray((short) nArrayNumber);
						arr.getLdrive((short) 0);

						for (nLDNumber = arr.getLdriveCount(); nLDNumber < newArr
								.getLdriveCount(); nLDNumber++) {
							LogicalDrive pLD = getLDObjForLDID(newArr
									.getLdriveID((short) nLDNumber));
							int nSpan = pLD.getSpanDepth();
							long[] startOffset = new long[nSpan];
							long[] noBlocks = new long[nSpan];
							int nSpanDepth = 0;
							pLD.getPositionInArray(startOffset, noBlocks);

							// position and size in array
							short arrID = arr.getID();
							short nPos = -1;

							// Finds which of the LD's spans lies on this array, so the matching
							// offset and block count are used.
							for (short nC = 0; nC < nSpan; nC++) {
								if (pLD.getArrayID(nC) == arrID) {
									nPos = nC;
									break;
								}
							}
							// The saved snapshot is extended with the new extent through
							// addToUsedList, so a later lookup for the same array sees the space
							// as taken.
							long newFreeOffset = startOffset[nPos]
									+ noBlocks[nPos];
							savedAdapter.addToUsedList(arrID,
									startOffset[nPos], noBlocks[nPos]);
							ArrayList arrList = new ArrayList();
							arrList
									.add(new Integer(savedAdapter
											.getLogicalDriveCount()
											+ nTotAdded));
							arrList.add(new Long(startOffset[nPos]));
							arrList.add(new Long(noBlocks[nPos]));
							arr.operation((byte) 2, arrList);
							nTotAdded++;
						}
					}
				}
			}

			// Arrays created in the session sit above the saved count and are duplicated into the
			// saved adapter with its count raised.
			for (int nArrayNumber = savedAdapter.getArrayCount(); nArrayNumber < getArrayCount(); nArrayNumber++) {
				savedAdapter.array[nArrayNumber] = (RAIDArray) array[nArrayNumber]
						.duplicate(savedAdapter);
				savedAdapter.arrayCnt++;
				newChild = true;
			}
			// For each occupied slot, the saved adapter's drive is created if missing; otherwise
			// its state and array ID are kept in step.
			for (int nPDNumber = 0; nPDNumber < adpCapability
					.getMaxPhysicalDrive(); nPDNumber++) {
				if (physicalDrives[nPDNumber] != null) {
					// Keep the saved drive's state and array ID in step with
					// the current drive.
					if (savedAdapter.physicalDrives[nPDNumber] == null) {
						savedAdapter.physicalDrives[nPDNumber] = (PhysicalDrive) physicalDrives[nPDNumber]
								.duplicate(savedAdapter);
						newChild = true;
					} else {
						savedAdapter.physicalDrives[nPDNumber]
								.setState(physicalDrives[nPDNumber].getState());
						savedAdapter.physicalDrives[nPDNumber]
								.setArrayID(physicalDrives[nPDNumber]
										.getArrayId());
					}
				}
			}

			// Observers of the saved adapter get one NotifyObject(0) when any child was added.
			savedAdapter.logicalDriveCnt = getLogicalDriveCount();
			if (newChild)
				savedAdapter.notifyMethod(new NotifyObject((byte) 0));

			// Every new logical drive ID that parses gets a creation log entry built by
			// constructLogMessage.
			int nNoOfLD = m_arrNewLDList.size();
			int nCountOfOperand = 0;
			short nLDId = 0;

			for (nCountOfOperand = 0; nCountOfOperand < nNoOfLD; nCountOfOperand++) {
				try {
					nLDId = (short) Integer.parseInt((String) m_arrNewLDList
							.get(nCountOfOperand));
				} catch (Exception e) {
					nLDId = -1;
				}
				if (nLDId != -1) {
					String strMesg = constructLogMessage(nLDId);
					MCCUtility.WriteLog(1073741966, strMesg, kernel);
				}
			}

			// The session is over, so free-space lookups stop skipping space.
			m_skipSpace = -1;
			// Initialization is fired on the saved adapter's duplicates with LD operation 0.
			// InvalidOperationException for a drive is ignored; error code 21 is reported as code
			// 8 and stops the loop.
			if (m_ToInitializeNewLDs) {
				// Initialize the newly created LDs now.
				ArrayList arrList = new ArrayList();
				short nId = -1;

				int nNoOfLDForInitialize = m_arrNewLDList.size();
				for (nCountOfOperand = 0; nCountOfOperand < nNoOfLDForInitialize; nCountOfOperand++)
					arrList.add((String) m_arrNewLDList.get(nCountOfOperand));

				m_arrNewLDList.clear();
				m_arrNewLDList = null;

				for (nCountOfOperand = 0; nCountOfOperand < nNoOfLDForInitialize; nCountOfOperand++) {
					try {
						nId = (short) Integer.parseInt((String) arrList
								.get(nCountOfOperand));
					} catch (Exception e) {
					}
					if (nId != -1) {
						try {
							savedAdapter.logicalDrives[nId].operation(
									(byte) 0, (byte) 0, (byte) 0, null);
						} catch (InvalidOperationException e) {
						} catch (OperationFailedException e) {
							// Other OperationFailedException codes are rethrown unchanged, and the
							// outer handler then wraps them as code 7, operation 1.
							if (e.GetErrorCode() == 21)
								throw new OperationFailedException(
										8,
										(short) 0x00, getID(), e.GetData());
							throw e;
						}
					}
					nId = -1;
				}
			}
			// The list is emptied and dropped here as well when no initialization was requested,
			// so the IDs are logged only once.
			if (m_arrNewLDList != null) {
				m_arrNewLDList.clear();
				m_arrNewLDList = null;
			}
			return false;
		} catch (CloneNotSupportedException e) {
			throw new RAIDInternalException(0, getID());
		} catch (ObjectNotPresentException e) {
			e.printStackTrace();
			throw new RAIDInternalException(0, getID());
		} catch (IllegalArgumentException e) {
			throw new RAIDInternalException(0, getID());
		} catch (OperationFailedException e) {
			throw new OperationFailedException(
					7, (short) 0x01,
					getID(), e.GetData());
		}
	}

	/**
	 * Polls the controller for notifications and updates the progress values
	 * when asked to.
	 * 
	 * @param operand
	 *            Bit 0x10 polls for events, bit 0x20 updates progress; 0 means
	 *            all
	 * @return false if the poll failed with data 0x9C, true otherwise
	 * @exception OperationFailedException
	 *                If the poll or a following update fails
	 */
	private boolean Poll(short operand) throws OperationFailedException {
		boolean bToFireProgress = false;
		byte[] NotifyInfo = new byte[20];
		try {
			int i = 0;

			// Operand 0 is widened to 0x00FF, which sets both the event bit 0x10 and the progress
			// bit 0x20. Example: 0x20 alone updates progress with no controller call, while 0x30
			// polls and then updates progress.
			if (operand == 0x0000) {
				operand = (short) 0x00FF;
			}

			// If the caller has asked for progress updation, set the following
			// bToFireProgress bit.
			if ((operand & 0x20) == 0x20) {
				bToFireProgress = true;
			}

			// Without bit 0x10 the controller is not polled at all.
			if ((operand & 0x10) != 0x10) {
				// Only progress has to be fired
				if (bToFireProgress) {
					updateProgValues();
				}
				return true;
			}

			int[] xfersz = new int[1];
			xfersz[0] = 0;

			// The 20-byte notification holds the event code in its first int and four parameters
			// at offsets 4, 8, 12 and 16, each cut to a short.
			long status = kernel.remote_exec(208, 0x00, 0, 0, 20, xfersz,
					NotifyInfo);
			short param1 = (short) FW.byteArrayToInt(NotifyInfo, 4);
			short param2 = (short) FW.byteArrayToInt(NotifyInfo, 8);
			short param3 = (short) FW.byteArrayToInt(NotifyInfo, 12);
			short param4 = (short) FW.byteArrayToInt(NotifyInfo, 16);
			KeepConnectiveAlive();
			switch (FW.byteArrayToInt(NotifyInfo)) {
			case 0x0001: // Drive Status Updation
			{
				// A drive-status event skips the rebuild only when its parameters are non-zero and
				// name exactly the drive and state registered with setPollExpected; in every case
				// the expectation is cleared afterwards.
				if (!(param1 == 0 && param2 == 0 && param3 == 0 && param4 == 0)
						&& pollExpectedOnDrive == getPhysIdFromChannelTarget(
								param1, param2)
						&& pollExpectedState == FW.PD_FwToKernel(
								(byte) 1, (byte) param4)) {
				} else {
					readConfiguration(false);
				}
				setPollExpected((short) -1, (byte) 0x00);
			}
				break;
			// Event 0x0009 rebuilds with a full slot scan when param2 is positive, and without one
			// otherwise.
			case 0x0009:
				if (param2 > 0)
					readConfiguration(true);
				else
					readConfiguration(false);

				setPollExpected((short) -1, (byte) 0x00);
				break;
			case 0x000b:
				m_bPatrolReadStatusChanged = true;
				break;
			// Event 0x000c invalidates the background-init cache and then falls into 0x000d, which
			// refreshes the LD states.
			case 0x000c:
				m_bCachedBIInfoCorrect = false;
			case 0x000d: {
				updateLDStates(enquiryOpcode != 0xA1);
				break;
			}

			case 0x000f:
				m_bPatrolReadStatusChanged = true;
				break;
			default:
				break;
			}

			// If the progress bit is set, then do progress updation.
			if (bToFireProgress) {
				// Progress is updated after the state changes above, so drives that just changed
				// state are included.
				bToFireProgress = false;
				updateProgValues();
			}

			// Second dispatch: some events are reported to the caller as OperationFailedException
			// with codes 17, 18 or 20 after the model has been updated.
			switch (FW.byteArrayToInt(NotifyInfo)) {
			// Command failure refreshes each channel's first processor (errors ignored) and then
			// throws code 17 with the notification parameters.
			case 0x0003: // Command Failed
				for (i = 0; i < getChannelCount(); i++) {
					try {
						Processor proc = getProcessorOnChannel((short) i);
						proc.refresh();
					} catch (RAIDException e) {
					}
				}
				throw new OperationFailedException(
						17, param1,
						param2, param3);
			// Predictive failure rereads the 16-byte map and copies each drive's bit into element
			// 2 of its error counters.
			case 0x0004: // Predictive Failure
			{

				xfersz[0] = 0;
				kernel.remote_exec(221, 0x00, 0, 0,
						16, xfersz, predictFailureMap);

				// Update these PD's error count with the predictive failure
				// count.
				short[] errCount = new short[5];
				for (i = 0; i < adpCapability.getMaxPhysicalDrive(); i++) {
					if (physicalDrives[i] != null) {
						physicalDrives[i].getErrorCount(errCount,
								(short) 5);
						// Element 2 holds the predictive failure count.
						errCount[2] = getPredictiveFailureCount((short) i);
						physicalDrives[i].setErrorCount(errCount,
								(short) 5);
					}
				}
			}
				break;

			// Sense data change marks each drive whose sense byte 12 is 0x5D as predictive
			// failure, then throws code 18.
			case 0x0005: // Sense Data Change
			{
				byte[] PredictData = new byte[adpCapability
						.getMaxSenseDataLength()];
				short[] errCount = new short[5];
				short Cnt = 0;

				try {
					senseData.refresh();
					Cnt = (short) senseData.getSenseDataCount();
					// With no sense entries, the break leaves the switch and Poll returns true
					// without throwing.
					if (Cnt == 0)
						break;
					for (i = 0; i < Cnt; i++) {

						short nPD = senseData.getSenseData(i, PredictData);
						// getSenseData returns the drive's phys ID and fills PredictData with the
						// sense bytes.
						if (PredictData[12] == 0x5D && physicalDrives[nPD] != null) {
							physicalDrives[nPD].getErrorCount(errCount,
									(short) 5);
							// Element 2 holds the predictive failure count.
							errCount[2] = 1;
							setDrivePredictiveFailure(nPD);
							physicalDrives[nPD].setErrorCount(errCount,
									(short) 5);
						}
					}
				} catch (ObjectNotPresentException e) {
				}
				throw new OperationFailedException(
						18, param1,
						param2, param3);
			}

			// Properties change throws code 20 only when updateProperties reports that the battery
			// status changed.
			case 0x0006: // Properties Change
			{
				if (updateProperties(false) == true)
					throw new OperationFailedException(
							20,
							param1, param2, param3);
			}

			case 0x0007: // RAID Level Migration
			{
				checkReconstruction();
			}
				break;
			default:
				break;
			}
			return true;
		} catch (OperationFailedException e) {
			// A pending progress update is still attempted when the poll fails, ignoring its own
			// errors.
			if (bToFireProgress) {
				try {
					updateProgValues();
				} catch (Exception ee) {
				}
			}
			// Error code 255 with data 0x9C makes Poll return false; other 255 failures become
			// code 7 with operation 0x0A (OP_POLL), and the remaining codes, including the 17, 18
			// and 20 raised above, pass through unchanged.
			if (e.GetErrorCode() == 255) {
				if (e.GetData() != 0x9C) {
					OperationFailedException e1 = new OperationFailedException(
							7,
							(short) 0x0A, getID(), e.GetData());
					throw e1;
				}
				return false;
			}
			throw e;
		}
	}

	/**
	 * Updates the progress of the physical and logical drives that have an
	 * operation under way.
	 * 
	 * @exception OperationFailedException
	 *                If a progress update fails
	 */
	private void updateProgValues() throws OperationFailedException {
		try {
			int i;

			// Updates progress for drives in state 3 or with a non-zero operation state, and for
			// logical drives with a non-zero operation state, sending a keep-alive before each
			// update.
			for (i = 0; i < adpCapability.getMaxPhysicalDrive(); i++) {
				if (physicalDrives[i] != null&& (physicalDrives[i].getState() == 3 || physicalDrives[i].getOperationState() != 0)) {
					KeepConnectiveAlive();
					physicalDrives[i].updateProgress();
				}
			} // end of for loop for physical drives

			for (i = 0; i < getLogicalDriveCount(); i++) {
				if(logicalDrives[i] != null
						&&logicalDrives[i].getOperationState() != 0){
					KeepConnectiveAlive();
					logicalDrives[i].updateProgress();
				}
			} // end of for loop for logical drives

			return;
		} catch (OperationFailedException e) {
			throw e;
		}
	}

	/**
	 * Reads the consistency check and background initialization status of the
	 * logical drives.
	 * 
	 * @param byteArray
	 *            Buffer receiving the status
	 * @return Result of the controller command
	 * @throws OperationFailedException
	 */
	long checkCC_BIStatus(byte[] byteArray) throws OperationFailedException {
		// Sends command 164 with sub-code 2, asking for one byte per logical drive;
		// getAdapterCapabilities treats a result of 0 as background-init support.
		long lResult = 0xFF;

		int[] xfersz = new int[1];
		xfersz[0] = byteArray.length;

		lResult = kernel.remote_exec(164, 0x02, 0, 0, adpCapability
				.getMaxLogicalDrive(), xfersz, byteArray);
		return lResult;
	}

	/**
	 * Records the drive and state that the next poll is expected to report.
	 * 
	 * @param phID
	 *            Physical drive ID, -1 for none
	 * @param state
	 *            Expected drive state
	 */
	void setPollExpected(short phID, byte state) {
		pollExpectedOnDrive = phID;
		pollExpectedState = state;
	}

	/**
	 * Starts a new array. An array started before must be completed by calling
	 * endNewArray before a new one is started.
	 * 
	 * @return true if a new array is created, else false.
	 * @throws InvalidOperationException
	 */
	public boolean startNewArray() throws InvalidOperationException {
		// Appends an empty RAIDArray at index arrayCnt. It returns false, instead of opening
		// another array, while one is open or while the last array has no drives. Example: with 3
		// arrays and array 2 empty, nothing is created.
		if (savedAdapter == null)
			throw new InvalidOperationException(
					14,
					(short) 0x19, getID());

		// NO of arrays is equal to Max number of arrays, then do not add new
		if (getArrayCount() >= adpCapability.getMaxArray()) {
			throw new InvalidOperationException(
					19, (short) 0x19,
					getID());
		} else if (bNewArrayCreated)
			return false;
		else if (getArrayCount() != 0
				&& array[getArrayCount() - 1].getPdriveCount() <= 0)
			return false;

		// The array is added before any drives, so arrayCnt counts it at once; endNewArray removes
		// it again if it stays empty.
		array[getArrayCount()] = new RAIDArray(this, (short) getArrayCount());
		bNewArrayCreated = true;
		arrayCnt++;
		return true;
	} // end of startNewArray method

	/**
	 * Completes the array opened by startNewArray. If no PD was added to it,
	 * the array is removed.
	 * 
	 * @return true if array is completed, false otherwise.
	 * @throws InvalidOperationException
	 */
	public boolean endNewArray() throws InvalidOperationException {
		if (savedAdapter == null)
			throw new InvalidOperationException(
					14,
					(short) 0x19, getID());
		else if (!bNewArrayCreated) {
			return false;
		}
		bNewArrayCreated = false;
		int nArrayIndex = getArrayCount() - 1;
		// An array closed with no drives is detached (operation 5 with -1), told with
		// NotifyObject(1) and removed from the count.
		if (array[nArrayIndex].getPdriveCount() < 1) {
			array[nArrayIndex].operation((byte) 5, (short) -1, 0L);
			array[nArrayIndex].notifyMethod(new NotifyObject((byte) 1));
			arrayCnt--;
			array[nArrayIndex] = null;
		}
		return true;
	} // end of fun endNewArray

	/**
	 * Removes the new arrays that have no PD and shifts the following arrays
	 * down, updating the array ID of their drives.
	 * 
	 * @param bMaintainNewArrayStatus
	 *            If true, an array still open as new is kept
	 * @throws InvalidOperationException
	 */
	public boolean purgeEmptyArrays(boolean bMaintainNewArrayStatus)
			throws InvalidOperationException {
		// Only arrays created in this session, from the saved adapter's count upward, are
		// candidates for removal.
		if (savedAdapter == null) {
			throw new InvalidOperationException(
					14,
					(short) 0x19, getID());
		}

		// Nothing was added in this session, so there is nothing to purge.
		if (savedAdapter.getArrayCount() == getArrayCount()) {
			return true;
		}

		boolean createArray = false;

		// Unless the caller wants the open array kept, it is closed first; endNewArray already
		// removes it if it is empty.
		if (!bMaintainNewArrayStatus) {
			endNewArray();
		}

		int nArrayIndex = savedAdapter.getArrayCount();
		for (; nArrayIndex < getArrayCount(); nArrayIndex++) {
			// An empty array is kept only when bMaintainNewArrayStatus is set, it is the last
			// array and it is still open.
			if (array[nArrayIndex].getPdriveCount() < 1
					&& !(bMaintainNewArrayStatus
							&& nArrayIndex == getArrayCount() - 1 && isNewArrayOpen())) {
				array[nArrayIndex].operation((byte) 5, (short) -1, 0L);
				array[nArrayIndex].notifyMethod(new NotifyObject((byte) 1));
				array[nArrayIndex] = null;

				// update the array ID to the next index
				int i = nArrayIndex + 1;
				for (; i < getArrayCount(); i++) {
					// Update the array ID of each PD in the array.
					try {
						// Every later array moves down one slot and takes the new index as its ID;
						// its drives and dedicated spare get the same array ID so that lookups
						// stay consistent.
						array[i - 1] = array[i];
						array[i].setID((short) (i - 1));

						for (short pdIter = 0; pdIter < array[i]
								.getPdriveCount(); pdIter++) {
							short pdID = array[i].getPdrive(pdIter);
							getPhysicalDrive(getChannelFromPhysId(pdID),
									getTargetFromPhysId(pdID))
									.setArrayID((short) (i - 1));
						}
						short pdID = array[i].getDedicatedHSP();
						getPhysicalDrive(getChannelFromPhysId(pdID),
								getTargetFromPhysId(pdID)).setArrayID(
								(short) (i - 1));
					} catch (ObjectNotPresentException e) {
						// ObjectNotPresentException with code 5 is tolerated while renumbering;
						// any other code is an internal error.
						if (e.GetErrorCode() != 5) {
							throw new RAIDInternalException(
									0,
									(short) 0x19);
						}
					}
					array[i] = null;
				}
				arrayCnt--;
			}
		}

		// Slots past the new count are cleared so that no stale array stays reachable.
		for (nArrayIndex = getArrayCount(); nArrayIndex < adpCapability
				.getMaxArray(); nArrayIndex++) {
			array[nArrayIndex] = null;
		}
		return true;
	} // end of fun purgeEmptyArrays

	/**
	 * Returns true if the newly creating arrays are open.
	 */
	public boolean isNewArrayOpen() {
		return bNewArrayCreated;
	}

	/**
	 * Removes the arrays from the first one without logical drives on, recounts
	 * the logical drives used by the arrays and removes the rest.
	 * 
	 * @return true if the array count changed
	 * @throws ObjectNotPresentException
	 */
	public boolean purgeUnusedArrays() throws ObjectNotPresentException {
		// Drops the arrays from the first one without a logical drive onward, and drops logical
		// drives at or above the number of distinct LD IDs that the arrays reference. The drives
		// and dedicated spare of each dropped array are set to state 0. Example: arrays [A with LD
		// 0 and 1, B empty, C with LD 2] keep only A, keep three logical drives, and reset the
		// drives of B and C.
		int nIndex = 0;
		short newArrayCnt = 0;
		short newLogicalDriveCnt = 0;
		int arrIter = 0;

		// Counts the leading arrays that hold a logical drive; the first empty array ends the
		// count.
		for (arrIter = 0; arrIter < getArrayCount(); arrIter++) {
			RAIDArray tempArray = getArray((short) arrIter);
			if (tempArray.getLdriveCount() == 0)
				break;
			newArrayCnt++;
		}

		if (newArrayCnt > 0) {

			RAIDArray tempArray = getArray((short) (newArrayCnt - 1));
			newLogicalDriveCnt = (short) (tempArray.getLdrive((short) 0) + tempArray
					.getLdriveCount());
		} else
			newLogicalDriveCnt = 0;

		// newLogicalDriveCnt is replaced below by the number of distinct LD IDs listed across all
		// current arrays.
		int nTotal = 0;
		BitSet bits = new BitSet(adpCapability.getMaxLogicalDrive());

		// Mark the LDs used in each array.
		int nTotLDinArr = 0;
		for (int nCount = 0; nCount < getArrayCount(); nCount++) {
			// Get the LD's in array
			short[] ldriveIDs = getArray((short) nCount).printLDriveIDs();
			nTotLDinArr = getArray((short) nCount).getLdriveCount();
			for (int n = 0; n < nTotLDinArr; n++)
				bits.set(ldriveIDs[n]);
		}

		nTotal = 0;
		for (int nTot = 0; nTot < adpCapability.getMaxLogicalDrive(); nTot++) {
			if (bits.get(nTot) == true)
				nTotal++;
		}

		newLogicalDriveCnt = (short) nTotal;
		nIndex = 0;
		// Logical drives at or above the new count are told with NotifyObject(1) and their slots
		// emptied.
		for (nIndex = newLogicalDriveCnt; nIndex < getLogicalDriveCount(); nIndex++) {
			logicalDrives[nIndex].notifyMethod(new NotifyObject((byte) 1));
			logicalDrives[nIndex] = null;
		}
		logicalDriveCnt = (short) nTotal;

		// arrIter continues from the first empty array, so that array and every later one is
		// released.
		for (; arrIter < getArrayCount(); arrIter++) {
			// Make all the device state as unknown.
			for (nIndex = 0; nIndex < array[arrIter].getPdriveCount(); nIndex++) {
				getPhysicalDrive(
						getChannelFromPhysId(array[arrIter]
								.getPdrive((short) nIndex)),
						getTargetFromPhysId(array[arrIter]
								.getPdrive((short) nIndex)))
						.setState((byte) 0);
			}

			// Also do the same thing for the HSP
			try {
				getPhysicalDrive(
						getChannelFromPhysId(array[arrIter].getDedicatedHSP()),
						getTargetFromPhysId(array[arrIter].getDedicatedHSP()))
						.setState((byte) 0);
			} catch (ObjectNotPresentException e) {
				// If PD not present, then ignore.
				if (e.GetErrorCode() != 5)
					throw e;

			}

			array[arrIter].notifyMethod(new NotifyObject((byte) 1));
		}
		// Returns true only when the array count changed.
		int oldArrCnt = arrayCnt;
		arrayCnt = newArrayCnt;
		for (arrIter = newArrayCnt; arrIter < oldArrCnt; arrIter++)
			array[arrIter] = null;
		if (oldArrCnt != newArrayCnt)
			return true;
		return false;
	} // end of purgeUnusedArrays fun

	/**
	 * Adds drives to an array created in this session that has no logical drive yet. pdrive ends
	 * at its length or at the first -1.
	 */
	public boolean addPhysicalDrivesToArray(short arrayID, short pdrive[]) throws OperationFailedException, IllegalArgumentException,InvalidOperationException {
		int i=0;
		if(savedAdapter == null)
			throw new InvalidOperationException(14,(short) 25,getID());
		// Arrays that existed when the session started cannot be changed, and neither can indexes
		// beyond the current count.
		if(arrayID >= savedAdapter.getArrayCount() && arrayID < getArrayCount()) {
			try {
				RAIDArray arr = getArray (arrayID);
				if(arr.getLdriveCount() > 0)
					throw (new InvalidOperationException(20,(short) 25,arrayID));
				// Check that every given drive exists
				for(i=0; i< pdrive.length && pdrive[i]!= -1; i++) {
					getPhysicalDrive(getChannelFromPhysId(pdrive[i]),getTargetFromPhysId(pdrive[i]));
				}
				// All drives are looked up first, so an unknown ID fails before any drive is
				// added; i then holds how many drives were given. Example: an array with 2 drives
				// and [5, 6, -1] checks 2 + 2 = 4 against maxPDriveInArray.
				if((arr.getPdriveCount() + i) > adpCapability.getMaxPDriveInArray())
					throw (new InvalidOperationException(15,(short) 25,arrayID));
				for(i=0; i<pdrive.length && pdrive[i]!= -1; i++) {
					// Each drive is appended with position -1; an operation result of 0 is
					// reported as code 7 and stops the loop, keeping the drives added before it.
					if(arr.operation((byte) 0,pdrive[i],-1L) == 0) {
						throw (new OperationFailedException(7,(short) 25,arrayID));
					} else {
						arr.notifyMethod(new NotifyObject((byte) 3));
					}
							
				}
			} catch(ObjectNotPresentException e) {
				throw (new IllegalArgumentException());
			}
		}
		else {
			throw (new IllegalArgumentException());
		}
		return(true);
	}

	/**
	 * Removes drives from an array created in this session that has no logical drive yet.
	 */
	public boolean delPhysicalDrivesFromArray(short arrayID, short pdrive[]) throws OperationFailedException, IllegalArgumentException,InvalidOperationException {
		int i=0;
		if(savedAdapter == null)
			throw new InvalidOperationException(14,(short) 25,getID());

		// Only arrays added since the configuration was saved can be changed
		if(arrayID >= savedAdapter.getArrayCount() && arrayID < getArrayCount()) {
			try {
				RAIDArray arr = getArray(arrayID);
				if(arr.getLdriveCount() > 0)
					throw (new InvalidOperationException(20,(short) 25,arrayID));
				// Check that every given drive belongs to the array
				for(i=0; i< pdrive.length && pdrive[i]!= -1; i++) {
					// getPdriveIndex throws ObjectNotPresentException for a drive that is not a
					// member, which becomes IllegalArgumentException before any removal.
					arr.getPdriveIndex(pdrive[i]);
				}
				for(i=0; i<pdrive.length && pdrive[i]!= -1; i++) {
					if(arr.operation((byte) 1,pdrive[i],0L) == 0) {
						throw (new OperationFailedException(7,(short) 25,arrayID));
					} else {
						arr.notifyMethod(new NotifyObject((byte) 3));
					}
				}
				// An array emptied this way is purged, while an array still open as new is kept.
				if(arr.getPdriveCount() < 1)
					purgeEmptyArrays(true);
			} catch(ObjectNotPresentException e) {
				throw (new IllegalArgumentException());
			}
		}
		else {
			throw (new IllegalArgumentException());
		}

		return(true);
	}

	/**
	 * Array ID -1 turns the drive into a global spare (state 4). Otherwise the array must have no
	 * dedicated spare yet (getDedicatedHSP throws) and the drive must be in state 0. Returns false
	 * if the same drive is already that array's spare, and code 10 if another drive is.
	 */
	public boolean addDedicatedHSPToArray(short arrayID, short ch, short id) throws OperationFailedException, IllegalArgumentException, InvalidOperationException {
		if(savedAdapter == null)
			throw new InvalidOperationException(14,(short) 25,getID());
		try { 
			PhysicalDrive pd = getPhysicalDrive(ch, id);

			// The global case sets the state directly, without checking the drive's current state.
			if(arrayID == -1) {
				//Global HSP
				pd.setState((byte) 4);
			}
			else {
				RAIDArray arr = getArray(arrayID);
				try {
					if(arr.getDedicatedHSP() == pd.getID()) {
						return false; // No change return false
					}
					else {
						throw(new InvalidOperationException(10,(short) 25,arrayID));
					}
				}
				catch(ObjectNotPresentException e) {
					// Attaches the spare with array operation 4; a drive that is not in state 0 or
					// a refused attach reports code 7.
					if(pd.getState() == 0 && arr.operation((byte) 4,pd.getID(), 0L) != 0) {
						arr.notifyMethod(new NotifyObject((byte) 3));
					}
					else
						throw(new OperationFailedException(7,(short) 25,arrayID));
				}
			}
		} catch(ObjectNotPresentException e) {
			throw (new IllegalArgumentException());
		}
		return (true);
	}

	/**
	 * Array ID -1 returns a global spare to state 0; otherwise the drive must be the array's
	 * dedicated spare, or code 11 is reported.
	 */
	public boolean delDedicatedHSPFromArray(short arrayID, short ch, short id) throws OperationFailedException, IllegalArgumentException, InvalidOperationException {
		if(savedAdapter == null)
			throw new InvalidOperationException(14,(short) 25,getID());
		try { 
			PhysicalDrive pd = getPhysicalDrive(ch, id);

			// The global case only changes the drive state.
			if(arrayID == -1) {
				//Global HSP
				pd.setState((byte) 0); // Convert it to available from Hot Spare
			}
			else {
				if(arrayID >= getArrayCount())
					throw(new IllegalArgumentException());
				RAIDArray arr = getArray(arrayID);
				try {
					if(arr.getDedicatedHSP() != pd.getID())
						throw(new InvalidOperationException(11,(short) 25,arrayID));
				}
				catch(ObjectNotPresentException e) {
					throw(new InvalidOperationException(11,(short) 25,arrayID));
				}
				if(arr.operation((byte) 5,pd.getID(), 0L) != 0) {
					arr.notifyMethod(new NotifyObject((byte) 3));
				}
				else
					throw(new OperationFailedException(7,(short) 25,arrayID));
			}
		} catch(ObjectNotPresentException e) {
			throw (new IllegalArgumentException());
		}
		return (true);
	}

	/**
	 * This method does NOT operate on hardware. It takes the current state of the arrays
	 * and fills the given arrays with the possible configurations for new logical drives.
	 * @param LDno - list of logical drives
	 * @param startArray - index of the first array of each logical drive
	 * @param endArray - index of the last array of each logical drive
	 * @param RAIDLevel - array of RAID levels
	 * @param size - array of logical drive sizes
	 * @return - number of logical drives that can be created
	 */
	public int getNewLogicalDriveParams(short LDno[],short startArray[], short endArray[],
            byte RAIDLevel[],long size[],boolean isToSpan, short[][] arrayIds)
            throws IllegalArgumentException, InvalidOperationException {

        // Fills the output arrays with up to LDno.length proposals, walking the arrays that still
        // have free space. A RAID level of -1 asks for a default based on the drive count; levels
        // outside -1..4 are rejected.
        int newLDCount = 0;
        if (savedAdapter == null)
            throw new InvalidOperationException(14,
                    (short) 25, getID());
        // Every parallel output array must have the same length as LDno, and the list must not be
        // empty.
        newLDCount = LDno.length;
        if (newLDCount == 0 || startArray.length != newLDCount
                || endArray.length != newLDCount
                || RAIDLevel.length != newLDCount || size.length != newLDCount)
            throw new IllegalArgumentException();
        for (int i = 0; i < newLDCount; i++) {

            switch (RAIDLevel[i]) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            default:
                throw new IllegalArgumentException();
            }

            // Clear the output slots
            LDno[i] = 0;
            startArray[i] = -1;
            endArray[i] = -1;
            size[i] = 0;

        }

        // Starts from the first array with unused space; no such array means no proposal.
        int foundArray = -1;
        foundArray = getIndexOfArrayWithUnusedSpace(0, false);
        // No array with unused space
        if (foundArray == -1)
            return 0;

        long startOffsetRD = 0, numBlkRD = 0;
		// Reads the first free extent of that array, using the session's skip value.
		ArrayList arrFreeList = array[foundArray].getFreeSpaceList(null,
				m_skipSpace);
		if (arrFreeList != null && arrFreeList.size() > 0) {
			ArrayList arrELement = (ArrayList) arrFreeList.get(0);
			startOffsetRD = (long) ((Long) arrELement.get(0)).longValue();
			numBlkRD = (long) ((Long) arrELement.get(1)).longValue();
		}

        /*
         * Skip the array if it already holds the maximum number of logical
         * drives or has no free space
         */
        if (!(array[foundArray].getLdriveCount() < adpCapability.getMaxLDriveInArray() && numBlkRD
				* array[foundArray].getPdriveCount() > 0)) {
			// If the first candidate already holds the maximum number of logical drives, or its
			// free extent yields no blocks, the next index is tried; only one step is taken.
			foundArray++;
		}
        if (foundArray >= getArrayCount())
            return 0;

        newLDCount = 0;
        long freeSpace = 0;
        int noPDinArray = 0;

        // Each row of arrayIds is filled with -1 before any array is recorded.
        int maxLD = adpCapability.getMaxLogicalDrive();
        BitSet bitsArrId = new BitSet(adpCapability.getMaxArrayInLDrive() * maxLD);
        short nMaxAr = adpCapability.getMaxArrayInLDrive();
        int nTotIter = 0;
        for (short nCount = 0; nCount < arrayIds.length; nCount++) {
			for (short nArr = 0; nArr < nMaxAr; nArr++)
				arrayIds[nCount][nArr] = -1;
		}
        // Stops at the end of the arrays, at an array without drives, when every output slot is
        // used, or when the adapter's logical drive limit would be reached.
        while ((foundArray < getArrayCount())
                && array[foundArray].getPdriveCount() > 0
                && (newLDCount < LDno.length)
                && ((getLogicalDriveCount() + newLDCount) < adpCapability
						.getMaxLogicalDrive())) {
        	
        	bitsArrId.set(foundArray);
            // A zero size marks a slot not yet started: it takes the next LD number and this array
            // as its start, and remembers the drive count for the span check.
            if (size[newLDCount] == 0) {
                // Start of a new logical drive
                LDno[newLDCount] = (short) (newLDCount + getLogicalDriveCount());
                startArray[newLDCount] = (short) foundArray;
                noPDinArray = array[foundArray].getPdriveCount();
            }
            endArray[newLDCount] = (short) foundArray;

            arrFreeList = null;
			arrFreeList = array[foundArray].getFreeSpaceList(null,
					m_skipSpace);
			startOffsetRD = 0;
			numBlkRD = 0;
			if (arrFreeList != null && arrFreeList.size() > 0) {
				ArrayList arrELement = (ArrayList) arrFreeList.get(0);
				startOffsetRD = (long) ((Long) arrELement.get(0)).longValue();
				numBlkRD = (long) ((Long) arrELement.get(1)).longValue();
			}

			// Raw capacity grows by the first free extent times the array's drive count. Example:
			// 1000 free blocks on 3 drives add 3000.
			size[newLDCount] += (numBlkRD * array[foundArray].getPdriveCount());
			int nPos = 0;
			try {
				short nCount = 0;
				for (; nCount < nMaxAr * maxLD; nCount++) {
					if (bitsArrId.get(nCount)) {
						arrayIds[newLDCount][nPos] = (short) nCount;
						nPos++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The current proposal spans on to the next array only when spanning is asked for, the
			// next array has the same drive count and the span limit is not yet reached; otherwise
			// the next array starts a new proposal.
			if (isToSpan
					&& (foundArray + 1 < getArrayCount())
					&& (array[foundArray + 1].getPdriveCount() == noPDinArray)
					&& (endArray[newLDCount] - startArray[newLDCount] + 1 < adpCapability
							.getMaxArrayInLDrive())) {
				// Spanning of logical drives will continue onto next array
				// with
				// same number of pds
			} else {
				bitsArrId = null;
				bitsArrId = new BitSet(adpCapability.getMaxArrayInLDrive());
				newLDCount++;
			}

            int oldId = foundArray;
            // The search resumes after the current array; -1 means no later array has free space.
            foundArray = getIndexOfArrayWithUnusedSpace(foundArray + 1, false);
            nTotIter++;
            if (foundArray == -1)
                break;

        }
        /*
         * Pick a default RAID level where none was given and convert the raw
         * sizes to usable sizes for the RAID level.
         */
        for (newLDCount = 0; newLDCount < LDno.length
                && size[newLDCount] != 0; newLDCount++) {
            // Default level by drive count: 1 drive gives 0, 2 give 1, more give 3, or 4 on soft
            // RAID adapters.
            if (RAIDLevel[newLDCount] ==-1) {
                switch (array[startArray[newLDCount]].getPdriveCount()) {
                case 1:
                    RAIDLevel[newLDCount] = 0;
                    break;
                case 2:
                    RAIDLevel[newLDCount] = 1;
                    break;
                default:
                    RAIDLevel[newLDCount] = 3;
                    if (isSoftRAIDAdapter())
                        RAIDLevel[newLDCount] = 4;
                    break;
                }
            }

            // Raw size is turned into usable size: level 1 halves it, levels 2 and 3 subtract one
            // drive's share, and level 4 divides by the drive count. Example: 3000 raw blocks on 3
            // drives at level 3 give 2000.
            switch (RAIDLevel[newLDCount]) {
            case 1:
                size[newLDCount] = size[newLDCount] / 2;
                break;
            case 2:
            case 3:
                size[newLDCount] = size[newLDCount] - size[newLDCount] / array[startArray[newLDCount]].getPdriveCount();
                break;
            case 4:
                size[newLDCount] = size[newLDCount] / array[startArray[newLDCount]].getPdriveCount();
                break;
            }
        }

        // Counts the leading proposals with a non-zero size.
        return newLDCount;
    }

	/**
	 * Creates a logical drive on a configuration copy from the given arrays, taking the first free
	 * extent of each until the requested capacity (parity included) is covered; returns the new
	 * drive's ID.
	 */
	public short addLogicalDrive(short startArray, short endArray,
								 byte RAIDLevel, byte StripeSz, long size, byte policies, short nArrayIds[])
            throws IllegalArgumentException, InvalidOperationException {

		if (savedAdapter == null)
			throw new InvalidOperationException(14,
					(short) 25, getID());
		short newLdID = getLogicalDriveCount();
		if (newLdID == adpCapability.getMaxLogicalDrive()) {
			throw new InvalidOperationException(18,
					(short) 25, newLdID);
		}

		// Only the first maxArrayInLDrive entries of nArrayIds are counted; -1 marks unused
		// entries.
		short numArrays = 0;
		for (int nCount = 0; nCount < adpCapability.getMaxArrayInLDrive(); nCount++)
			if (nArrayIds[nCount] != -1)
				numArrays++;

		if (startArray > endArray || endArray >= getArrayCount()
				|| size < 0 || startArray < 0) {
			throw (new IllegalArgumentException());
		}
		
		if (numArrays > adpCapability.getMaxArrayInLDrive())
			throw (new InvalidOperationException(17,
					(short) 25, newLdID));
		try {
			int i = 0;
			long allocatedSize = 0;
			short pDrvCnt = 0;
			RAIDArray arr = null;

			short startArrayOrig = startArray;
			short endArrayOrig = endArray;

			i = getIndexOfArrayWithUnusedSpace(0, false);

			/*
			 * The start array already holds the maximum number of logical
			 * drives
			 */
			if (getArray(startArray).getLdriveCount() == adpCapability
					.getMaxLDriveInArray()) {
				throw new InvalidOperationException(
						16,
						(short) 25, startArray);
			}
			// We need to find the pDrvCnt to correct the size and UNRAIDedSize
			// parameters.
			long offset[] = new long[numArrays];
			long noBlocks[] = new long[numArrays];
			long UNRAIDedSize = size;

			pDrvCnt = getArray(startArray).getPdriveCount();
			// For levels other than 0 and 7, size is rounded down to a multiple of 2048 * (drives
			// - 1), and the raw need adds parity: 2 * size / (drives - 2) for level 4, otherwise
			// size / (drives - 1). Example: level 3, 4 drives, 10,000,000 blocks round to
			// 9,996,288, needing 9,996,288 + 3,332,096 = 13,328,384 raw.
			if (RAIDLevel != 0 && RAIDLevel != 7) {
				// Round down to a multiple of 2048 blocks
				size = (size / 2048 / (pDrvCnt - 1) * (pDrvCnt - 1)) * 2048;
				UNRAIDedSize = size;
				if (RAIDLevel == 4) {
					UNRAIDedSize = UNRAIDedSize + size / (pDrvCnt - 2) * 2;
				} else {
					UNRAIDedSize = UNRAIDedSize + size / (pDrvCnt - 1);
				}
			} else {
				// Levels 0 and 7 have no parity; the size is rounded down to a multiple of 2048 *
				// drives and the raw need is the size itself.
				size = (size / 2048 / (pDrvCnt)) * (pDrvCnt) * 2048;
			}

			int numArraysPC = 0;
			/*
			 * Now we check whether these Arrays are of similar types and has
			 * enough space to create a volume of length UNRAIDedSize
			 */
			for (int nCount = 0; nCount < numArrays; nCount++) 
			{
				// Every array in the span must have the same drive count as the start array, or
				// code 20 is reported.
				i = (int) nArrayIds[nCount];
				arr = getArray((short)i);
				/*
				 * All arrays in span must have same number
				 * of physical drives
				 */
				if (arr.getPdriveCount() != pDrvCnt) 
				{
					offset = null;
					noBlocks = null;
					throw new InvalidOperationException(20,
							(short) 25, newLdID);
				}

				// Only the first free extent of each array is considered.
				ArrayList arrFreeList = array[i].getFreeSpaceList(null,
						m_skipSpace);
				int nSize = arrFreeList.size();
				ArrayList arrFree = null;
				arrFree = (ArrayList)arrFreeList.get(0);

				offset[nCount] = new Long((new StringBuffer(String
						.valueOf(String.valueOf(arrFree.get(0))))).toString()).longValue();
				// An extent too small for the rest is taken whole and the loop moves on; otherwise
				// the remaining raw need is divided by the drive count and the loop stops.
				// Example: 13,328,384 needed and 4 drives; array A with 2,000,000 free blocks
				// supplies 8,000,000, and array B gives 5,328,384 / 4 = 1,332,096 blocks.
				if (UNRAIDedSize > allocatedSize
						+ new Long((new StringBuffer(String.valueOf(String
								.valueOf(arrFree.get(1))))).toString())
								.longValue()
								* array[i].getPdriveCount()) {
					// Use all free space of this array and go on with the next one
					noBlocks[nCount] = new Long(
							(new StringBuffer(String.valueOf(String
									.valueOf(arrFree.get(1))))).toString())
									.longValue();
					allocatedSize += new Long((new StringBuffer(String
							.valueOf(String.valueOf(arrFree.get(1))))).toString())
							.longValue()
							* array[i].getPdriveCount();
					continue;
				} else {
					// numArraysPC records how many arrays were used; it stays 0 if no array
					// completed the allocation.
					noBlocks[nCount] = (UNRAIDedSize - allocatedSize)
							/ (pDrvCnt);
					allocatedSize = UNRAIDedSize;
					endArray = (short) i;
					numArraysPC = nCount + 1;
					break;
				}

			}

			// A request that named different start and end arrays but ended on the start array's
			// index is treated as an internal error.
			if (startArrayOrig != endArrayOrig
					&& startArray == endArray)
				throw new RAIDInternalException(0,getID());

			// Not enough free space across the arrays given is reported as code 5.
			if (UNRAIDedSize > allocatedSize) {
				offset = null;
				noBlocks = null;
				throw (new InvalidOperationException(5,
						(short) 25, newLdID));
			}
			// Derive the state of the new logical drive from the failed drives
			byte stateNewLD = 0;
			try {
				// For each array from startArray to endArray, its drives are walked from the first
				// one and those not in state 1 are counted; the largest count sets the new drive's
				// state: 0 with none, 1 with one, 2 with more than one or with any at level 0.
				int maxFailedDrive = 0;
				int nSpanDep = (int) (endArray - startArray + 1);
				for (int nn = nSpanDep; nn > 0; nn--) 
				{
					RAIDArray arrNew = getArray((short) (startArray + nn - 1));
					PhysicalDrive pd = getPhysicalDrive(	getChannelFromPhysId(arrNew.getPdrive((short)0)),getTargetFromPhysId(arrNew.getPdrive((short)0)));
					int failedDrive = 0;
					while (pd != null) 
					{
						if (pd.getState() != 1)
							failedDrive++;
						pd = pd.nextInArray();
					}

					maxFailedDrive = Math.max(maxFailedDrive,failedDrive);
				}
				if (maxFailedDrive > 1
						|| (RAIDLevel == 0 && maxFailedDrive > 0)) {
					stateNewLD = 2;
				} else 
				{
					if (maxFailedDrive == 1) 
					{
						stateNewLD = 1;
					} else												
						stateNewLD = 0;
					
				}

			} catch (ObjectNotPresentException e) {
				throw new RAIDInternalException(0,getID());
			}

			// Mark the unused array slots
			for (int nn = numArraysPC; nn < adpCapability.getMaxArrayInLDrive(); nn++) {
				nArrayIds[nn] = -1;
			}
			// Created with numArraysPC as the span depth and the -1 padded list of array IDs.
			logicalDrives[newLdID] = new LogicalDrive(this, newLdID,
					RAIDLevel, size, startArray, (byte)numArraysPC, policies, StripeSz,
					stateNewLD, nArrayIds);
			logicalDriveCnt++;
			// Only the first spanDepth offsets and block counts are passed as the drive's
			// position.
			long correctOffset[] = new long[logicalDrives[newLdID]
											   .getSpanDepth()];
			long correctNoBlocks[] = new long[logicalDrives[newLdID]
												  .getSpanDepth()];
			for (i = 0; i < correctOffset.length; i++) {
				correctOffset[i] = offset[i];
				correctNoBlocks[i] = noBlocks[i];
			}
			logicalDrives[newLdID].setPositionInArray(correctOffset,
					correctNoBlocks);

			// Each used array records the new extent through operation 2.
			for (int nC = 0; nC < numArraysPC; nC++) 
			{
				i = (int) nArrayIds[nC];
				arr = getArray((short)i);
				ArrayList arrList = new ArrayList();
				arrList.add(new Integer(newLdID));
				arrList.add(new Long(offset[nC]));
				arrList.add(new Long(noBlocks[nC]));
				arr.operation((byte) 2, arrList);
			}
			offset = null;
			noBlocks = null;
			correctOffset = null;
			correctNoBlocks = null;

		} catch (ObjectNotPresentException e) {
			throw new RAIDInternalException(0,e.GetOperand());
		}
		return (newLdID);
	}

	/**
	 * Only the highest-numbered logical drive can be deleted, and only if it was created in this
	 * session. Example: with 3 saved and 5 current, only ID 4 is accepted.
	 */
	public boolean delLogicalDrive(short ID) throws OperationFailedException, IllegalArgumentException, InvalidOperationException {
		if(savedAdapter == null)
			throw new InvalidOperationException(14,(short) 25,getID());
		// Either test failing throws IllegalArgumentException before anything changes.
		if(ID != (getLogicalDriveCount() - 1) || ID < savedAdapter.getLogicalDriveCount() ) {
			throw(new IllegalArgumentException());
		}
		else {
			logicalDrives[ID].notifyMethod(new NotifyObject((byte) 1));
			if(false == internalDelLogicalDrive(ID)) {
				throw(new OperationFailedException(7,(short) 25, ID));
			}
			logicalDriveCnt--;
		}
		return(true);
	}

	/**
	 * Removes the drive from every array it spans (array operation 3) and empties its slot. A
	 * failing array lookup or operation returns false and keeps the slot, even though arrays
	 * already visited have dropped it. The count is not changed here; callers decrement it.
	 */
	private boolean internalDelLogicalDrive(short ID) {
		LogicalDrive ld = logicalDrives[ID];

		RAIDArray arr = null;
		int i = 0;
		for (i = 0; i < ld.getSpanDepth(); i++) {
			try {
				arr = getArray(ld.getArrayID((short)i));
				if (arr == null)
					return (false);
			} catch (Exception e) {
				return (false);
			}
			if (arr.operation((byte) 3, ID, 0L) == 0) {
				return (false);
			}
		}
		logicalDrives[ID] = null;
		return (true);
	}

	/**
	 * Asks the controller for reconstruction details and passes them to the logical drive
	 * concerned; returns false when the command fails.
	 */
	private boolean checkReconstruction() {
		byte[] reconstData = null;
		try
		{
			// The reply holds a header followed by maxPDriveInArray bytes of drive info, with the
			// level and stripe fields after them.
			reconstData = new byte[(int) adpCapability.getMaxPDriveInArray() + 8];
			int[] xfersz = new int[1];
			if (isISCSIRAIDAdapter() == false)
				reconstData[0] = 3;
			xfersz[0] = reconstData.length;

			passThruDCMD((byte) 96, reconstData,
					(byte)0, (byte)0, (byte)0,
					(byte) (isISCSIRAIDAdapter() ? 0x03 : 0x00),
					(byte)0, (byte)0);
			// Byte 0 selects the reconstruction code passed on: 0 gives 5, 1 gives 7, anything
			// else 6. Byte 1 is the logical drive.
			byte oper = (byte) (reconstData[0] == 0 ? 5 : reconstData[0] == 1 ? 7 : 6);
			byte ld = reconstData[1];
			byte param1 = FW.LD_FwToKernel((byte) 0, reconstData[(int) adpCapability.getMaxPDriveInArray() + 4]);
			byte param2 = FW.LD_FwToKernel((byte) 2, reconstData[(int) adpCapability.getMaxPDriveInArray() + 3]);
			short drives[] = null;
			// For codes 6 and 7, byte 2 is the drive count and each following byte packs the
			// channel in its high nibble and the target in its low nibble. Example: 0x23 is
			// channel 2, target 3, which is phys ID 35 with 16 targets.
			if (oper == 7 || oper == 6) {
				drives = new short[reconstData[2]];
				int i = 0;
				for (i = 0; i < drives.length; i++) {
					drives[i] = (short) getPhysIdFromChannelTarget((short)((reconstData[3 + i] >> 4) & 0xF),(short)( reconstData[3 + i] & 0x0F));
				}
			}
			if (logicalDrives[ld] != null)
				logicalDrives[ld].setReconstructionDetails((short)oper,param1,param2,drives);
			return (true);
		}
		catch (OperationFailedException e) {
			return (false);
		}
	}

	/**
	 * Refreshes the battery status from the enquiry buffer and returns true when it changed; Poll
	 * and getBatteryStatus use it.
	 */
	private	boolean	updateProperties(boolean enqBufferValid)
		throws OperationFailedException
	{
		int	[]				xfersz;

		byte					oldBatteryStatus = batteryStatus;

		// Rereads the enquiry unless the caller already filled enqBuffer; the 0xA1 layout needs
		// sub-codes 15 and 2.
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
      // The battery byte sits at offset 136 in the 0xA1 reply and at offset 22 in the older
      // enquiry replies.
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
            
		// Bits 0x01 or 0x08 report BATTERY_ABSENT. Otherwise 0x02 gives low voltage, then 0x04
		// high temperature, else good. Example: 0x06 reports low voltage, because 0x02 is tested
		// first.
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

		// Compared with the value from before the read; the first call compares against the
		// field's default of 0.
		return oldBatteryStatus != batteryStatus;

	}
	
	/**
	 * Opens a configuration session. The copy comes from the shallow clone, so it shares
	 * adpCapability, kernel, enqBuffer and the used-space snapshot, while its drive, logical drive
	 * and array tables are replaced with duplicates bound to the copy. Requires full access.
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
			// Snapshots each array's sorted used list; writeConfiguration later uses it to tell
			// old space from space allocated in this session.
			oldArrayCnt = getArrayCount();
			int i;
			
			for(int x=0; x < getArrayCount(); x++)
			{
				if(array[x] != null)
					m_arrSortedRAIDArrayUsedSpaceList[x] = array[x].sortUsedList(null);
			}
				
			// create a new configuration session with a copy of the current information
			Adapter	newAdapter = (Adapter) clone();
			// Marks the clone as a configuration copy; the checks on savedAdapter depend on this
			// link.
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

			// Slots above the logical drive count are left null in the copy.
			newAdapter.logicalDrives = new LogicalDrive[adpCapability.getMaxLogicalDrive()];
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
	  
			// The first parameter sets the free-space skip value for both adapters; an empty or
			// missing list gives 0.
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


	/**
	 * Discards the session by rebuilding this adapter from the controller; failures are only
	 * printed.
	 */
	public void cancelConfiguration()
	{
		try
		{
			// reread configuation to reset data to saved
			readConfiguration(false);
			m_skipSpace = -1;
		} catch	(Exception ee)
		{
			ee.printStackTrace();
		}
	}


	/**
	 * Records which phys ID an asynchronous command with this first parameter targets; it returns
	 * true in every case.
	 */
	boolean addAsyncCommand(int param1, int param2, int param3, int param4)
	{
	   asyncCmds.put(new Integer(param1), new Integer(this.getPhysIdFromChannelTarget((short)param2, (short)param3))) ;
	   return true;
	}

	/**
	 * Marks an opcode as asynchronous by setting bit 25 (0x2000000).
	 */
	int createAsyncParam1(int opcode)
	{
	   return opcode | 0x2000000;
	}

   /** Operation is Synchronous */
   public byte   		getBatteryStatus() throws OperationFailedException
   {
		// Sends a fresh enquiry on every call; readBatteryStatus returns the cached value instead.
		updateProperties(false);

		return batteryStatus;
	}

	/** Operation is Synchronous */
	public boolean getPerformance(int[] perfData)
	{
		// Fills perfData with consecutive 4-byte values from a reply sized at four bytes per
		// element; returns false when the command fails.
		try
		{
			int[]	xfersz = new int[1];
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

	/**
	 * Queries the controller's identity and limits. The primary path uses command 161 with
	 * sub-code 0x0E; when that fails with code 21 or 22, it falls back to older commands and fixed
	 * limits. Any other failure propagates.
	 */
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
			// A successful identity query gives the adapter's own target ID from byte 0 and marks
			// it multi-initiator; a failure keeps target 7 and single initiator.
			xfersz[0] = 0;
			kernel.remote_exec(125,0, 0, 0, 1, xfersz, enqBuffer);

			adapterID = enqBuffer[0];
			isMultiInitiator = true;
			}

		catch( OperationFailedException e )
			{
			adapterID=7;
			isMultiInitiator = false;
			}

		try
		  {
			xfersz[0] = 0;

			// enquiryOpcode is set to 161 (0xA1) here, which switches isNewConfiguration on for
			// all later layout decisions.
			kernel.remote_exec(161,0x0E,0,0,1024,xfersz,enqBuffer);

			enquiryOpcode = 161;
			// A leading value below 134 in the reply is rejected with RAIDInternalException.
			if(FW.byteArrayToInt(enqBuffer, 0) < 134)
				throw new RAIDInternalException(1, getID());

			// Version and product strings are taken from fixed offsets and lengths (8/16, 24/16,
			// 40/80) using the platform's default charset.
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
			// The configuration signature packs three limits: bits 16-23 the maximum logical
			// drives, bits 8-15 the drives per array, bits 0-7 the arrays per logical drive.
			// Example: 0x00280820 gives 40, 8 and 32. The maximum array count and LDs per array
			// are set equal to the logical drive limit.
			adpCapability.maxLogicalDrive = (short) ((configSignature & 0x00FF0000) >> 16);
			adpCapability.maxPDriveInArray = (short) ((configSignature & 0x0000FF00) >> 8);
			adpCapability.maxArrayInLDrive = (short) (configSignature & 0x000000FF);
			adpCapability.maxArray = adpCapability.maxLogicalDrive;
			adpCapability.maxLDriveInArray = adpCapability.maxLogicalDrive;

			sizeOfDeviceInDiskArray = 2;
			// 256 device slots over 16 targets per channel give 16 firmware channels.
			short maxPhysicalDevs = 256;
			adpCapability.maxTargInSCSIChannel = 16;
			adpCapability.maxFwChannel = (short) (maxPhysicalDevs / adpCapability.getMaxTargInSCSIChannel());
			scsiChannelCnt = enqBuffer[121];
			// A non-zero byte 122 adds one fibre channel holding the slots left after the SCSI
			// channels. Example: 2 SCSI channels leave 256 - 32 = 224 targets.
			if (enqBuffer[122] != 0)
			{
				adpCapability.maxTargInFibreChannel = (short) (maxPhysicalDevs
						- getSCSIChannelCount() * adpCapability.getMaxTargInSCSIChannel());
				fibreChannelCnt = 1;
			}
			else
			{
				adpCapability.maxTargInFibreChannel = 0;
				fibreChannelCnt = 0;
			}
			// Board memory and vendor are 16-bit little-endian values at bytes 128-129 and
			// 131-132.
			boardMemory = (short) (FW.getUnsignedVal(enqBuffer[128]) | FW.getUnsignedVal(enqBuffer[129]) << 8);
			fwVendor = (short) (FW.getUnsignedVal(enqBuffer[131]) | FW.getUnsignedVal(enqBuffer[132]) << 8);

			// Adapter flavour flags come from the kernel; the dedicated-spare and random-delete
			// support come from controller probes.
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
				// Background init counts as supported only when the status command returns 0.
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
				// Fallback for controllers that answer 161 with error 21 or 22: the limits are
				// fixed at 8 logical drives and 8 drives per array.
				if( e.GetErrorCode() == 22 || e.GetErrorCode() == 21)
				{
				// set the limitations of this Adapter
				adpCapability.maxLogicalDrive = 8;
				adpCapability.maxPDriveInArray = 8;
				adpCapability.maxArray = adpCapability.maxLogicalDrive;
				adpCapability.maxLDriveInArray = adpCapability.maxLogicalDrive;
	
			// Sizes a configuration read in the older layout.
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
				// A failed read with command 103 sets 4 arrays per logical drive, which also
				// selects the 0x07/0x20 read and write opcodes in getReadWriteOpcode.
				kernel.remote_exec(103,0,0,0,diskArraySize,xfersz,diskArray);
				}

			catch (RAIDException re)
				{
				adpCapability.maxArrayInLDrive = 4;
				}

			sizeOfDeviceInDiskArray = 2;
			fibreChannelCnt = 0;
			adpCapability.maxTargInFibreChannel = 0;

			try
				{
				xfersz[0] = 0;
				// Tries enquiry 0x0C, then 0x04, then 0x05, stepping down only on error 21 or 22;
				// the command that works becomes enquiryOpcode.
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

			// In the older reply, byte 2 is the targets per channel, byte 3 the SCSI channel
			// count, bytes 4-7 the firmware version, bytes 13-16 the BIOS version and byte 11 the
			// board memory.
			adpCapability.maxTargInSCSIChannel = enqBuffer[2];
			scsiChannelCnt = enqBuffer[3];
			fwVersion = new String(enqBuffer, 4, 4);
			BIOSVersion = new String(enqBuffer, 13, 4);

			boardMemory = FW.getUnsignedVal(enqBuffer[11]);

			// Offset of the extended length field in the 0x0C reply. Example: with 8 logical
			// drives, 5 firmware channels and 16 targets, the sections give 24 + 36 + 76 + 10 + 6
			// = 152.
			int AdpInfoSize = 6 << 2;
			int LdrvInfoSize = 4 + 4*adpCapability.maxLogicalDrive;
			int PdrvInfoSize = getPhysDrvCountInFwArray() + 1;
			int ExtEnquirySize = AdpInfoSize + LdrvInfoSize + PdrvInfoSize + (2*MAX_FW_CHANNEL())+6;

			// Only a 0x0C reply whose extended length is at least 8 carries the vendor code at
			// offset 116; otherwise the type stays as it was.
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



	
	/**
	 * 0xA1 is 161, the opcode set on the primary capability path.
	 */
	public boolean  isNewConfiguration()
		{
		return enquiryOpcode == 0xA1;
		}
		
	/**
	 * Read (0) or write (1) opcode: 0xA1 for the new layout; for the older layout 0x07/0x20 with 4
	 * arrays per logical drive and 0x67/0x68 otherwise. Any other argument returns 0.
	 */
	public int getReadWriteOpcode(int isWrite)
	{
		int OperCode = 0;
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
	
	/**
	 * The new layout has one record per target on every firmware channel. The older one has one
	 * fewer per channel, because one target number is skipped. Example: 16 firmware channels of 16
	 * targets give 256; 5 channels in the older layout give 5 * 15 = 75.
	 */
	public int getPhysDrvCountInFwArray()
		{
		return isNewConfiguration() ? 
			MAX_FW_CHANNEL()*adpCapability.getMaxTargInSCSIChannel() : MAX_FW_CHANNEL()*(adpCapability.getMaxTargInSCSIChannel()-1);
		}
		
	/**
	 * Older layout slot index: channel * (targets - 1) + target. Example: channel 1, target 3 with
	 * 16 targets gives 18.
	 */
	public	short	getFwChTgFromChannelTarget(short channel, short ID)
		{
		if (isNewConfiguration())
			return getPhysIdFromChannelTarget(channel, ID);
		else
			return (short) ((channel*(adpCapability.getMaxTargInSCSIChannel() - 1)) + ID);
		}

	/**
	 * Inverse of the slot numbering for the channel part; the new layout uses plain phys IDs.
	 */
	public	short	getChannelFromFwChTg(short chTg)
		{
		if (isNewConfiguration())
			return getChannelFromPhysId(chTg);
		else
			return (short)(chTg / (adpCapability.getMaxTargInSCSIChannel()-1));
		}

	/**
	 * In the older layout, a slot whose remainder equals the adapter's own target maps to the last
	 * target instead. Example: 16 targets and adapter target 7 map slot 7 of a channel to target
	 * 15, so target 7 has no slot.
	 */
	public	short	getTargetFromFwChTg(short chTg)
		{
		if (isNewConfiguration())
			return getTargetFromPhysId(chTg);
		else
		{
			short tg = (short)(chTg % (adpCapability.getMaxTargInSCSIChannel()-1));
			return (tg == getAdapterID()) ? (short)(adpCapability.getMaxTargInSCSIChannel()-1) : tg;
		}
	}
		
		
	/**
	 * Phys ID used to index physicalDrives; fibre targets continue after the SCSI channels with
	 * the same stride.
	 */
	public	short	getPhysIdFromChannelTarget(short channel, short ID)
		{
		return (short) ((channel * adpCapability.getMaxTargInSCSIChannel()) + ID);
		}

	/**
	 * The channel is capped at the SCSI channel count, so every ID beyond the SCSI range maps to
	 * the single fibre channel index.
	 */
	public	short	getChannelFromPhysId(short chTg)
		{
		return (short) Math.min(
				chTg / adpCapability.getMaxTargInSCSIChannel(),getSCSIChannelCount());
		}

	/**
	 * Targets past the SCSI range are counted from the end of that range. Example: 2 SCSI channels
	 * of 16 targets map phys 40 to channel 2, target 8.
	 */
	public	short	getTargetFromPhysId(short chTg)
		{
		return  (chTg < getSCSIChannelCount()*adpCapability.getMaxTargInSCSIChannel()) ? 
							(short) (chTg % adpCapability.getMaxTargInSCSIChannel()) :
								(short) (chTg-getSCSIChannelCount()*adpCapability.getMaxTargInSCSIChannel());
		}

	/**
	 *  Return if the device is the Adapter Target itself.
	 */
	public boolean isAdapterTarget( short chTg ) {
		// On iSCSI and SATA adapters, target 7 on a SCSI channel is not treated as the adapter
		// itself; otherwise the adapter's own target on any SCSI channel is.
		if( (isISCSIRAIDAdapter() || isSATARAIDAdapter()) && getChannelFromPhysId( chTg ) < getSCSIChannelCount() )
		{
			if (getTargetFromPhysId( chTg ) == 7)
				return false;
		}
		return getChannelFromPhysId( chTg ) < getSCSIChannelCount() 
		&& getTargetFromPhysId( chTg ) == getAdapterID();
	}
	
	/**
	 * Returns 0 on success, or the failure's data value when the command fails.
	 */
	public int getPhysicalPerformance( byte[] dataPtr ) {
		try
		{
			passThruDCMD( (byte) 0xA6, dataPtr, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte)0x00, (byte) 0x00, (byte) 0x00 );
		} catch (OperationFailedException e)
		{
			return e.GetData();
		}				
		return 0;
	}
	
	/**
	 * Sends a direct command through MCCUtility using this adapter's kernel; dataPtr carries both
	 * the request and the reply.
	 */
	public void passThruDCMD( byte opcode, byte[] dataPtr, byte mbox2, byte mbox3, byte mbox4, byte mbox5, byte mbox6, byte mbox7 ) throws OperationFailedException
	{
		MCCUtility.passThruDCMD( opcode, dataPtr, mbox2, mbox3, mbox4, mbox5, mbox6, mbox7, kernel );
	}

	/**
	 *
	 * The parameter is a byte array in RAID controller format.
	 */
	public boolean getWriteBuffer(byte[] diskArray) throws ObjectNotPresentException
	{
        // diskarray is a byte array. It has to be manipulated as an int array
		diskArray[0]  = (byte)getLogicalDriveCount();
		// The inverse of readConfiguration's decoding: byte 0 of the header is the LD count and
		// bytes 1-3 are zero. The same LD record fields are written through FW.LD_KernelToFw with
		// the same kind numbers the reader uses.
		diskArray[3] = (byte)0;
		diskArray[2] = (byte)0;
		diskArray[1] = (byte)0;

		// These sizes must match the ones used to allocate the caller's buffer.
		int spanSize = 8 + adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray;
		int logDrvSize = 8 + adpCapability.getMaxArrayInLDrive() * spanSize;
		int physDrvSize = 8;
		int diskArraySize = 4 + logDrvSize * adpCapability.getMaxLogicalDrive() + physDrvSize * getPhysDrvCountInFwArray();

		for(int nLDNumber=0; nLDNumber < getLogicalDriveCount(); nLDNumber++)
		{
			LogicalDrive pLD =  (LogicalDrive) getLogicalDrive((short)nLDNumber);

			// Byte 7 takes the drive count of the LD's parent array, which the reader compares
			// against each span.
			diskArray[4+nLDNumber * logDrvSize + 0] = (byte)pLD.getSpanDepth();
			diskArray[4+nLDNumber * logDrvSize + 1] = FW.LD_KernelToFw((byte)0,  pLD.getType());
			diskArray[4+nLDNumber * logDrvSize + 2] = FW.LD_KernelToFw((byte)3,  pLD.getPolicy());
			diskArray[4+nLDNumber * logDrvSize + 3] = FW.LD_KernelToFw((byte)2,  pLD.getStripeSize());
			diskArray[4+nLDNumber * logDrvSize + 4] = FW.LD_KernelToFw((byte)1,  pLD.getState());
			diskArray[4+nLDNumber * logDrvSize + 5] = FW.LD_KernelToFw((byte)4,  pLD.getPolicy());
			diskArray[4+nLDNumber * logDrvSize + 6] = FW.LD_KernelToFw((byte)5,  pLD.getPolicy());
			diskArray[4+nLDNumber * logDrvSize + 7] = (byte)((RAIDArray)(pLD.parent())).getPdriveCount();


			// Each span writes its start offset and block count, cast to int, then one entry per
			// member drive of that span's array.
			long[] startBlock =  new long[pLD.getSpanDepth()];
			long[] cntBlocks  =  new long[pLD.getSpanDepth()];
			RAIDArray arr=null;

			pLD.getPositionInArray(startBlock, cntBlocks);

			int arrIter=0;
			for (arrIter=0; arrIter <  pLD.getSpanDepth(); arrIter++)
			{
				arr = getArray(pLD.getArrayID((short)arrIter));
				// startblk and number of block count data being collected
				FW.intToByteArray((int)startBlock[arrIter], diskArray, 4+nLDNumber * logDrvSize + 8 + arrIter * spanSize + 0);
				FW.intToByteArray((int)cntBlocks[arrIter],  diskArray, 4+nLDNumber * logDrvSize + 8 + arrIter * spanSize + 4);

				int physIter=0;
				for (physIter=0; physIter < arr.getPdriveCount(); physIter++)
				{
					// The new layout stores 0 and the phys ID in each drive entry; the older one
					// stores the channel and the target.
					diskArray[4+nLDNumber * logDrvSize + 8 + arrIter * spanSize + 8 + physIter * 2 + 0]  = (byte)(isNewConfiguration()?0:getChannelFromPhysId(arr.getPdrive((short)physIter) ));
					diskArray[4+nLDNumber * logDrvSize + 8 + arrIter * spanSize + 8 + physIter * 2 + 1]  = (byte)(isNewConfiguration()?arr.getPdrive((short)physIter) : getTargetFromPhysId(arr.getPdrive((short)physIter)));
				}
			}
		}

		// The per-drive section starts after all maxLogicalDrive LD records, used or not.
		int offsetToPhysDrv = 4 + adpCapability.getMaxLogicalDrive() * logDrvSize;

		// Only type-0 drives are written, each at its firmware slot index.
		for(int nPDNumber=0; nPDNumber < adpCapability.getMaxPhysicalDrive(); nPDNumber++)
		{
			if (physicalDrives[nPDNumber] != null)
			{
				if(physicalDrives[nPDNumber].getType()==0)
				{
					// check for the PD number and fillout bitmap information
					int fwCount = getFwChTgFromChannelTarget(getChannelFromPhysId((short)nPDNumber),getTargetFromPhysId((short)nPDNumber));

					// drive type
					if(physicalDrives[nPDNumber].getState()== 4 && physicalDrives[nPDNumber].parent() instanceof RAIDArray)
					{
						// A spare attached to an array records that array's first logical drive
						// plus one, the same encoding readConfiguration decodes; other drives
						// write their type code.
						diskArray[ offsetToPhysDrv + physDrvSize* fwCount + 0] = (byte)(((RAIDArray)((physicalDrives[nPDNumber]).parent())).getLdrive((short)0)+1);
					}

					else 	diskArray[offsetToPhysDrv+ physDrvSize * fwCount + 0] = FW.PD_KernelToFw((byte)0, physicalDrives[nPDNumber].getType());

					// state
					diskArray[offsetToPhysDrv+ physDrvSize * fwCount + 1] = FW.PD_KernelToFw((byte)1, physicalDrives[nPDNumber].getState());

					//interface type
					diskArray[offsetToPhysDrv+ physDrvSize * fwCount + 2] = 0;

					//product id
					diskArray[offsetToPhysDrv+ physDrvSize * fwCount + 3] = 0;

					// physical drive size
					FW.intToByteArray((int)physicalDrives[nPDNumber].getSize(), diskArray, offsetToPhysDrv+ physDrvSize * fwCount + 4);
				}
			}
		}

		return true;
	}


	/**
     * Method to keep the connection active
     *
     * @throws OperationFailedException
     */
    public short KeepConnectiveAlive() throws OperationFailedException
	{
		//send the command
		int[] xfersz = new int[1];
		// Sends command 212 with no data; long loops call this between probes.
		xfersz[0] = 0;
		kernel.remote_exec(212, 0, 0, 0, 0, xfersz, null);
		return 0;
	}

	/**
	 * Deletes the highest-numbered logical drive on the live adapter (refused on a configuration
	 * copy), writes the result and rebuilds.
	 */
	public void delLastLogicalDrive() throws OperationFailedException, IllegalArgumentException, InvalidOperationException
	{

		if (savedAdapter != null)
			throw new InvalidOperationException(14, (short)25, getID());

		if (getLogicalDriveCount() == 0)
			throw new IllegalArgumentException();

		//start delete operation
		short ID = (short)(getLogicalDriveCount() - 1);
		// The count is reduced only after the arrays have released the drive.
		if ( false == internalDelLogicalDrive(ID))
			throw new OperationFailedException(7, (short)25, ID);

		// one logical drive less after deleting
		logicalDriveCnt--;

		// change configuration
		try
		{
			// Code 13 purges arrays left without a logical drive before encoding.
			writeConfiguration((byte)13);
		}

		finally
		{
			// The model is rebuilt from the controller even when the write throws.
			readConfiguration(false);
		}





		// The deletion notification is sent only after a successful write.
		notifyMethod(new NotifyObject((byte)5));
	}




/**
 * Returns 1 if a physical drive is busy (state 3 or a non-zero operation state), 2 if a logical
 * drive has a non-zero operation state, 0 otherwise.
 */
public short isOperationRunning(short DeviceArea)
{
	// Area 2 checks only logical drives; area 1 returns after the physical drives; any other value
	// checks both, physical drives first.
	if(DeviceArea != 2)
	{
		for(short i=0; i < adpCapability.getMaxPhysicalDrive() ; i++)
		{
				if (physicalDrives[i] != null && (
				physicalDrives[i].getState() == 3
				|| physicalDrives[i].getOperationState() != 0))
				return 1;
		}

		if(DeviceArea == 1)
			return 0;
	}

	for(short i=0; i < getLogicalDriveCount() ; i++)
	{
		if (logicalDrives[i] != null &&
		logicalDrives[i].getOperationState() != 0
		)
			return 2;
	}

	return 0;
}


// Depending on the operand type, the subopcode is returned
public short getSubOpCode(int OpCodeContext)
{
	// Sub-opcode for a configuration read (0) or write (1): 4 and 13 in the new layout, 0 in the
	// older one.
	short OperCode=0;

	switch(OpCodeContext)
	{
		case 0:
		{
			OperCode = (short)(isNewConfiguration()?4:0);
		}
		break;
		case 1:
		{
			OperCode = (short)(isNewConfiguration()?13 :0);
		}
		break;
		default:break;
	}
	return OperCode;
}






/**
 * Channel argument for remote commands: the new layout addresses drives by phys ID on channel 0.
 */
public short get_REMOTE_EXEC_ChFromPId(short chTg)
{
	if(isNewConfiguration())
		return 0;
	return (short)Math.min(chTg / adpCapability.getMaxTargInSCSIChannel(), getSCSIChannelCount());
}

/**
 * Target argument for remote commands: the whole phys ID in the new layout, otherwise the same
 * split as getTargetFromPhysId.
 */
public short get_REMOTE_EXEC_TgFromPId(short chTg)
{
	if(isNewConfiguration())
		return chTg;

	return (chTg < (getSCSIChannelCount() * adpCapability.getMaxTargInSCSIChannel())? (short)(chTg % adpCapability.getMaxTargInSCSIChannel()) :  (short)(chTg - getSCSIChannelCount() * adpCapability.getMaxTargInSCSIChannel()) );
}

public boolean isIDEControllerOverSCSI()
{
	return isIDEOverSCSI;
}

public boolean isSoftRAIDAdapter()
{
  return m_bSoftRAIDAdapter;
}

public boolean isSATARAIDAdapter()
{
  return m_bSATAAdapter;
}


public boolean isISCSIRAIDAdapter()
{
  return m_bISCSIRAIDAdapter;
}


/**
	* Queries the adapter's maximum supported speed; 0 when unknown
*/
private short fireMaxSpeed()
{
	// Any reply outside 1..7, or any exception, yields 0.
	short maxSpeedret=0;
 try
 {
  byte[] maxSpeed = new byte[1];
  maxSpeed[0] = 0;
  int[] xfersize = new int[1];
  xfersize[0] = 1;
  kernel.remote_exec(164,	47, 0,
           0, 1, 	xfersize, maxSpeed);
  switch(maxSpeed[0])
  {
   case 1:
   case 2:
   case 3:
   case 4:
   case 5:
   case 6:
   case 7:
   maxSpeedret = (short)maxSpeed[0];
   break;

   default:
   maxSpeedret = 0;
  }
 }
 catch (Exception e)
 {
  maxSpeedret = 0;
 }
 return maxSpeedret;
}

/**
 * Function that returns Logical drive formation messages
 */
String constructLogMessage(short nId)
{
	 // The message starts with the bold header; the drive's own text is appended from the saved
	 // adapter, and lookup failures leave only the header.
	 String strLogMessage = new String("<b>");
	 strLogMessage += "Logical Drive Created.  </b>";
	 if (nId == -1)
		 return strLogMessage;

	 ArrayList arrPDList = new ArrayList();
	 try {
	   strLogMessage += savedAdapter.logicalDrives[nId].constructLogMessage();
	   arrPDList = listofPDForLd(savedAdapter.logicalDrives[nId]);
	 } catch (Exception e) { }
	 return strLogMessage;
}


/**
 * Lists the IDs, as strings, of the drives in each array the logical drive spans, walking each
 * array from its first drive. Returns null when an array lookup fails; a drive lookup failure ends
 * that array's walk only.
 */
public ArrayList listofPDForLd(LogicalDrive ld)
{
	ArrayList PDList = new ArrayList();
	PhysicalDrive pd = null;
	short iSpandepth;

	iSpandepth = ld.getSpanDepth();
	for (int i=0;i< iSpandepth;i++)
	{
		RAIDArray pArray;
		try {
			 pArray = getArray(ld.getArrayID((short)i));
		} catch (Exception e) { return null; }
		try {
			pd = getPhysicalDrive(getChannelFromPhysId(pArray.getPdrive((short)0)), getTargetFromPhysId(pArray.getPdrive((short)0)));
			while (pd != null) {
				PDList.add( new String(""+(pd.getID())));
				pd = pd.nextInArray();
			}
		} catch (Exception e) { }
	}
	return PDList;
}

public PhysicalDrive getPDObj(int pdID)
{
	return (PhysicalDrive)physicalDrives[pdID];
}

public LogicalDrive getLDObj(int ldID)
{
	return (LogicalDrive)logicalDrives[ldID];
}
// make predictive map of the passed drive.
void setDrivePredictiveFailure(int nPDID)
{
	try
	{
		// Sets the drive's bit; an index beyond the map is ignored.
		predictFailureMap[nPDID / 8] |= (byte) (1 << (nPDID % 8));
	}
	catch (Exception e){}
}

// fill in the bitmap of the drive predictive / failure drives information
void getDrivePredictiveFailure()
{
	// Requests a 32-byte bitmap; on failure the existing map stays as it is.
	long retValue  = 0;

	//send the command
	int[] xfersz = new int[1];
	byte[] drivePredictiveBitmap = new byte[32];
	xfersz[0] = drivePredictiveBitmap.length;
	try
	{
		retValue = kernel.remote_exec(164, 15, 0, 0, xfersz[0], xfersz, drivePredictiveBitmap);
	}
	catch (Exception e)
	{
		return;
	}

	// The map is replaced with one sized by the transfer length the command reports.
	predictFailureMap = null;
	predictFailureMap=new byte [xfersz[0]];
	for (int i=0;i<xfersz[0];i++)
	{
		predictFailureMap[i] = drivePredictiveBitmap[i];
	}
}
/**
 * Bit 0x40 of a logical drive's operation state marks a running reconstruction.
 */
protected boolean isReconstructionRunningOnAnyLD (){
	int i=0;
	try{
	for(i = getLogicalDriveCount(); i > 0; i--)
	{
		if((getLogicalDrive((short)(i-1)).getOperationState() & 0x40) != 0) //reconstruction running
			return true;
	}
	return false;
	}catch (ObjectNotPresentException objEx){return false;}
}

/**
 * True when any logical drive's operation state has bit 0x40, 0x20 or 0x10 set; lookup errors end
 * the search with false.
 */
public boolean anyLDOperation(){
	try{
		for(int i = getLogicalDriveCount(); i > 0; i--)
		{
			if ( ((getLogicalDrive((short)(i-1)).getOperationState() & 0x40) != 0)
			|| ((getLogicalDrive((short)(i-1)).getOperationState() & 0x20) != 0)
			|| ((getLogicalDrive((short)(i-1)).getOperationState() & 0x10) != 0)
			)
				return true;
		}
	}catch (Exception e){}
	return false;
}

/**
 * True when any drive in an array spanned by a logical drive is in state 3. An array lookup
 * failure returns false for the whole call; other errors skip that logical drive.
 */
public boolean anyPDOperation()
{
	int numLd = getLogicalDriveCount() ;
	 for(short j=0; j< numLd; j++)
	 {
		 try
		 {
             LogicalDrive ld = getLogicalDrive(j);
		 	 int SpanDepth = ld.getSpanDepth();
			 int arrayCount = 0;

			 for (arrayCount = 0 ; arrayCount < SpanDepth; arrayCount++)
			 {
				RAIDArray raidArray;
				try
				{
					 raidArray  = getArray(ld.getArrayID((short)arrayCount));
				}
				catch (Exception e){ return false;}

				PhysicalDrive pD = getPhysicalDrive(getChannelFromPhysId(raidArray.getPdrive((short)0)), getTargetFromPhysId(raidArray.getPdrive((short)0)));
				while(pD != null)
				{
						if(pD.getState() == 3)
							return true;
						pD = (PhysicalDrive)pD.nextInArray();
				}
			}
        }
		catch (Exception e){}
	 }

	return false;
}

/**
 * Same record size formula as readConfiguration, exposed for other classes.
 */
public int getLogDrvSizeInDiskArray(){
	int spanSize = 8 + adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray;
	int logDrvSize = 8 + adpCapability.getMaxArrayInLDrive() * spanSize;
	return logDrvSize;
}
public int getSpanSizeInDiskArray(){
	return ( 8 + adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray);
}


 /* This method goes and figures out whether CC&Back ground init or running on Logical Drive.
    Parameters: logical drive seq id
    Returns: 1 if CC or Background Init is running on LD else returns 2  */


public byte checkIfCC_BIRunning(short ldID)
{
  // lResult stays 0 when the cache is valid, so the cached bitmap is read without a controller
  // call.
  long lResult = 0;
  // The flag is set before the fetch, so later calls use the cached bitmap until Poll event 0x000c
  // or setBICCCacheInfoFlag clears it. A failed fetch returns 2.
  if(!m_bCachedBIInfoCorrect){
	  try {
		  m_bCachedBIInfoCorrect = true;
		  lResult = fireCC_BIRunning(m_biCCByteArray);
	   }catch(Exception e){ return 2; }
  }
  try{
	  if (lResult == 0) {
		  // One bit per logical drive. Example: ID 10 tests byte 1 against mask 1 << 2.
		  if( (m_biCCByteArray[(int)(ldID /8)] & ( (byte)1 << (ldID % 8)) ) != 0) //Check if LD is undergoing CC or BgInit
			  return  1;
		  else
			  return  2;
	  }
   }catch(Exception e){}
   return 2;
}

/* Fills byteArray with a bitmap of the logical drives running a
   consistency check or background init, one bit per LD. */

long fireCC_BIRunning(byte[] byteArray) throws OperationFailedException
{
  // Command 164 with sub-code 19 and this adapter's ID fills the 5-byte bitmap.
  long lResult = -1;
  int[] xfersz = new int[1];
  xfersz[0] = 5;
  lResult = ((MAINRAIDKernel)(this.parent())).remote_exec(164, 19,
                             this.getID(), 0, 5, xfersz, byteArray);
  return lResult;
}


/** Refreshes the logical drive states from the enquiry buffer
  *
  */
private void updateLDStates(boolean enqBufferValid) throws OperationFailedException
{
	// Exceptions inside are swallowed, so LD states stay as they were when the refresh fails.
	try
	{
		if (!enqBufferValid)
		{
			int[] xfersz = new int[1];
			xfersz[0] = 0;
			if(isNewConfiguration())
			kernel.remote_exec(enquiryOpcode, 15, 2, 0, 1024, xfersz,enqBuffer);
			else
			kernel.remote_exec(enquiryOpcode, 0, 0, 0, 1024, xfersz,enqBuffer);
		}

		// Only the 0xA1 layout carries per-LD status; for the other layouts the method only
		// refreshes the buffer.
		if(isNewConfiguration() == false)
			return;

		// The status byte of LD n is at offset 353 + n; its high nibble is the operation.
		int ldStatusPos = 353;
        if(logicalDriveCnt > 0)
		{
			for(int nCount=0; nCount < logicalDriveCnt; nCount++ )
			{
				// High nibble 0x10 or 0x20 sets that operation; anything else clears 16 or 32 from
				// the drive's operation state. Example: byte 0x25 at offset 354 sets 32 on LD 1.
				switch(enqBuffer[ldStatusPos + nCount] & 0xF0)
				{
					case 16:
					{
						logicalDrives[nCount].setState((byte)16);
					}
					break;
					case 32:
					{
						logicalDrives[nCount].setState((byte)32);
					}
					break;
					default:
					{
						byte currentOpState = logicalDrives[nCount].getOperationState();
						switch(currentOpState)
						{
							case 16:
							case 32: logicalDrives[nCount].resetOperationState(currentOpState);
							break;
						}
					}
					break;
				}
			}
		}

 	}
	catch (Exception e) { }
}



/**
 * Loads a saved controller-format file from the configuration directory, writes it to the
 * controller and rebuilds; returns 0 on success and 255 on a rejected name, a file error or an
 * empty configuration.
 */
public int LoadConfiguration(String fileName) throws OperationFailedException
{
	try
	{
		int nAvailable=0;
		// A blank name is rejected before any file access.
		if (fileName.trim().length() == 0)
			return 255;

		String confDir = MCCUtility.getConfigFileDir();
		// The name is resolved under the configuration directory, and isInFolder rejects names
		// that resolve outside it, such as ones containing "..".
		File confFile = new File( confDir  + File.separator + fileName.trim());
		if (!isInFolder(confDir, confFile))
			return 255;
		FileInputStream fInStreamHTML = new FileInputStream(confFile);
		byte[] diskArray;
		try
		{
			// The buffer is sized by available(); a short read is not retried.
			nAvailable = fInStreamHTML.available();

			diskArray = new byte[nAvailable];
			fInStreamHTML.read(diskArray);
		}
		finally
		{
			fInStreamHTML.close();
		}

		int[] xfersz = new int[1];
		xfersz[0] = nAvailable;

		// A header with an LD count of 0 or less is rejected.
		if (diskArray[0] <= 0)
		{
			return 255;
		}

		// The file bytes are sent with the write opcode of the current layout, then the model is
		// rebuilt from the controller.
		kernel.remote_exec(getReadWriteOpcode(1), getSubOpCode(1), 0, 0, nAvailable, xfersz, diskArray);
		this.readConfiguration(false);
	}
	catch (OperationFailedException ope)
	{
		short data = ope.GetData();
		throw new OperationFailedException(7, (short)1, getID(), data);
	}
	catch (Exception e3233)
	{ return 255; }

	return 0;
}

/**
 * Write the configuration to a file
 *
 * Input:  server name (unused)
 * Input:  path of the file to write
 * Output: 0 on success or when there is nothing to store, 255 on error
 * Effect: Converts the adapter to a byte array.
 */
public int StoreConfiguration(String serverName, String strFile)
{
	// Same layout and size as writeConfiguration, so a stored file can be sent back unchanged by
	// LoadConfiguration.
	int spanSize = 8 + adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray;
	int logDrvSize = 8 + adpCapability.getMaxArrayInLDrive() * spanSize;
	int physDrvSize = 8;
	int diskArraySize = 4 + logDrvSize * adpCapability.getMaxLogicalDrive() + physDrvSize * getPhysDrvCountInFwArray();


	byte[] diskArray = new byte[diskArraySize];
	for(int nIndex=0; nIndex < diskArraySize; nIndex++)
	{
		diskArray[nIndex] = 0;
	}
	try
	{
		// build the configuration in controller format
		getWriteBuffer(diskArray);
	}
	catch (Exception e87877){  return 255; }

	// A configuration with no logical drives writes no file but still returns 0.
	if (diskArray[0] <= 0)
	{
		diskArray = null;
		return 0;
	}

	// Returns SaveFile's result: 0 on success, 255 on failure.
	int bRet = SaveFile(diskArray, strFile);
	diskArray = null;

	return bRet;
}




/**
 * Asks the kernel to generate simulation files in the configuration directory under the given
 * timestamp; returns 0 or 255.
 */
public int StoreAdapterInfo(String serverName, String strTimeStamp)
{
	try
	{
		kernel.GenerateSimulationFiles(MCCUtility.getConfigFileDir(), strTimeStamp);
		return 0;
	}
	catch (Exception e)
	{
		return 255;
	}
}


/**
 * Overwrites any existing file; any exception returns 255.
 */
public int SaveFile(byte[] diskarray, String strPath)
{

	try
	{
		FileOutputStream fOutStreamHTML = new FileOutputStream(strPath, false);
		try
		{
			fOutStreamHTML.write(diskarray);
		}
		finally
		{
			fOutStreamHTML.close();
		}
		fOutStreamHTML = null;

	}
	catch (Exception ee)
	{
		return 255;
	}
	return 0;
}

/**
 * Deletes the listed files in order; the last element is the directory. The first rejection or
 * failed delete returns false, leaving earlier deletions done. Empty names and missing files are
 * skipped.
 */
public boolean deleteConfigFiles(ArrayList operandList)
{
	int nSize = operandList.size() - 1;
	boolean bSuccess = true;

	// An empty list makes nSize -1 and get(-1) throws outside the try.
	String strDir = (String)operandList.get(nSize);

	for(int nCount=0; nCount < nSize; nCount++ )
	{
		String strFileName = (String)operandList.get(nCount);
		if ((strFileName != null) && (strFileName.length() != 0))
		{
			try
			{
				File newfile = new File(strDir + File.separator + strFileName);
				// Each path must resolve inside the configuration directory from MCCUtility,
				// whichever directory the list names.
				if (!isInFolder(MCCUtility.getConfigFileDir(), newfile))
					return false;
				if (newfile.exists())
					bSuccess = newfile.delete();
				newfile = null;
				if (bSuccess == false)
					return false;
			}
			catch (Exception e)
			{
				return false;
			}
		}
	}
	return true;
}

/**
 * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix test.
 */
private static boolean isInFolder(String strDir, File file) throws IOException
{
	// Appending "." makes getCanonicalPath resolve the directory itself.
	String basePath = new File(strDir + File.separator + ".").getCanonicalPath();
	String filePath = file.getCanonicalPath();
	// The trailing separator keeps a sibling such as "conf2" from matching base "conf":
	// "/x/conf2/a" does not start with "/x/conf/".
	if (!basePath.endsWith(File.separator))
		basePath += File.separator;
	return filePath.startsWith(basePath);
}

/**
 * Returns -1 when the command fails, otherwise the unsigned 4-byte value.
 */
public long getFWCheckWord()
{
	byte[] dataPtr = new byte[4];
	long nCheckWordFromAdp = -1;
	try
	{
		passThruDCMD((byte)-92, dataPtr, (byte)55, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
		nCheckWordFromAdp  = FW.byteArrayToUnsignedInt(dataPtr, 0);
	}
	catch (Exception e){}

	return nCheckWordFromAdp;
}

    /**
     * Returns the value from the last updateProperties call, with no controller call.
     */
    public byte readBatteryStatus()
    {
        return batteryStatus;
    }

    /**
     * Sends a patrol read command with the option code in mailbox byte 2. This class uses 0 and 2
     * to read mode and delay, 1 and 3 to set them, 4 and 5 to start and stop, and 6 for status.
     */
    public int managePatrolReadOptions(int nSubPatrolReadOption , byte[] dataPtr) throws OperationFailedException
    {
        int retval = 0;
        try
        {
            passThruDCMD((byte)57,dataPtr,(byte)nSubPatrolReadOption,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0);
        }
        catch(OperationFailedException e)
        {
            // Controller failures are rethrown as code 7, operation 250; any other exception gives
            // 255.
            throw new OperationFailedException(7,(short)250,(short)0,e.GetData());
        }
        catch(Exception e)
        {
            retval = 255;
        }
        return retval;
    }

    /**
     * Returns -1 on any failure, otherwise the reply byte as an unsigned value; isOperationAllowed
     * treats a -1 mode as patrol read not available.
     */
    public int getPatrolReadOptions(int nOpCode)
    {
        byte[] dataPtr = new byte[1];
        try
        {
            // -1 means failure case
            if(255 == managePatrolReadOptions(nOpCode,dataPtr))
                return -1;
        }
        catch(OperationFailedException e)
        {
            return -1;
        }
        return FW.unsignedByteToInt(dataPtr[0]);
    }

    /**
     * Returns 0 on success and -1 on any failure.
     */
    public int setPatrolReadOptions(int nOpCode,byte value)
    {
        byte[] dataPtr = new byte[1];
        dataPtr[0] = value;
        // returns 0 in success
        try
        {
            if(255 == managePatrolReadOptions(nOpCode,dataPtr))
                return -1;
            else
                return 0;
        }
        catch(OperationFailedException e)
        {
            return -1;
        }
    }

    public int getPatrolReadOPMode()
    {
        return getPatrolReadOptions(0);
    }

    public int getPatrolReadExecDelay()
    {
        return getPatrolReadOptions(2);
    }

    /**
     * Returns null on failure; otherwise [unsigned int from bytes 0-3, then bytes 4, 5, 6 and 7 as
     * unsigned ints].
     */
    public ArrayList getPatrolReadStatus()
    {
            byte[] dataPtr = new byte[8];
        try
        {
            if(255 == managePatrolReadOptions(6 , dataPtr))
                    return null;
        }
        catch(OperationFailedException e)
        {
            return null;
        }

        ArrayList arrList = new ArrayList();
        // Element 0 is a Long, so it can hold the full unsigned 32-bit value.
        arrList.add(new Long(FW.byteArrayToUnsignedInt(dataPtr,0)));
        arrList.add(new Integer(FW.unsignedByteToInt(dataPtr[4])));
        arrList.add(new Integer(FW.unsignedByteToInt(dataPtr[5])));
        arrList.add(new Integer(FW.unsignedByteToInt(dataPtr[6])));
        arrList.add(new Integer(FW.unsignedByteToInt(dataPtr[7])));
        return arrList;
    }

    /**
     * Start and stop send no data buffer; any controller failure gives -1.
     */
    public int startPatrolRead()
    {
        try
        {
            managePatrolReadOptions(4,null);
        }
        catch(OperationFailedException e)
        {
            return -1;
        }
        return 0;
    }

    public int stopPatrolRead()
    {
        try
        {
            managePatrolReadOptions(5,null);
        }
        catch(OperationFailedException e)
        {
            return -1;
        }
        return 0;
    }

    /**
     * Reads and clears the flag that Poll sets on events 0x000b and 0x000f, so each change is
     * reported once.
     */
    public boolean getIfPatrolStatusChange()
    {
        boolean bVal = false;
        if(m_bPatrolReadStatusChanged == true)
        {
            bVal = true;
            m_bPatrolReadStatusChanged = false;
        }
        return bVal;
    }

    public short getMaxTgt()
    {
        return adpCapability.maxTargInSCSIChannel;
    }

    /**
     * Counts drives in state 4 that report themselves as global spares.
     */
    public short getGlobalHotspareCount()
    {
        short nTotalHotSpare = 0;
        int nLen = physicalDrives.length;
        for ( int nCount = 0; nCount < nLen; nCount++ )
        {
            if( ( physicalDrives[ nCount ] != null ) &&( physicalDrives[ nCount ].getState()== 4 ) && ( physicalDrives[ nCount ].isGlobalHSP() ) )
            {
                nTotalHotSpare++;
            }
        }
        return nTotalHotSpare;
    }

    /**
     * Set once by getAdapterCapabilities; it makes readConfiguration clear every LD slot and
     * request the random-delete layout.
     */
    public boolean canDoRandomDelete()
    {
        return m_RandomDeleteSupported;
    }

    /**
     * Support is assumed when the probe commands succeed; any exception means not supported.
     */
    public boolean checkIfRandomDeleteSupported()
    {
            byte dataPtr[] = null;
        try
        {
                // Non-iSCSI controllers get an extra command with argument 1 before the common one
                // with argument 0.
                if (! isISCSIRAIDAdapter())
                    passThruDCMD( ( byte ) -92, dataPtr, ( byte ) 42, ( byte ) 1, ( byte ) 0, ( byte ) 0, ( byte ) 0,( byte ) 0 );
            passThruDCMD(( byte ) -92 , dataPtr, ( byte )42 , ( byte )0 , ( byte )0 , ( byte )0 , ( byte )0 ,( byte )0 );
            return true;
        }
        catch( Exception e )
        {
            return false;
        }
    }

    /**
     * Deletes any logical drive by number on the live adapter and tells the controller with
     * command 28. The finally block rebuilds the model from the controller even when a step fails.
     */
    public void fireRandomDeleteLogicalDrive( int nLDNo ) throws OperationFailedException ,
            IllegalArgumentException, InvalidOperationException
    {
        long nRetValue = 0;
        try
        {
                byte[] dataPtr = new byte[ 4 ];

                // Refused on a configuration copy, and with no logical drives.
                if( savedAdapter != null )
                {
                    throw new InvalidOperationException( 14, ( short )25, getID() );
            }
            if( getLogicalDriveCount() == 0 )
            {
                throw new IllegalArgumentException();
            }

            // Observers of the drive are told before the arrays release it.
            logicalDrives[ nLDNo ].notifyMethod( new NotifyObject( ( byte )1 ) );
            if( false == internalDelLogicalDrive( ( short )nLDNo ) )
            {
                throw new OperationFailedException( 7, ( short )25, ( short )nLDNo );
            }
            // The controller is told only after the local arrays dropped the drive.
            passThruDCMD( ( byte )0xA4 , dataPtr, ( byte )28 , ( byte )nLDNo , ( byte )0x00 , ( byte )0 , ( byte )0 , ( byte )0 );
            nRetValue = FW.byteArrayToUnsignedInt( dataPtr, 0 );
            logicalDriveCnt--;
            notifyMethod( new NotifyObject( ( byte )5 ) );
        }
        finally
        {
                // Rebuilding here puts the model back in line with the controller, whether or not
                // the deletion succeeded.
                readConfiguration( false );
        }
    }

    /**
     * Returns the first array index at or above nCount whose free-space list is not empty, or -1.
     * With bConfig true, free space is computed against the session's snapshot of used space
     * instead of the array's current list.
     */
    public int getIndexOfArrayWithUnusedSpace(int nCount, boolean bConfig)
    {
            long startOffsetRD = 0;
        long numBlkRD = 0;
            ArrayList arrFreeList = null;
        try
        {
            // Exceptions are printed and give -1.
            while(nCount < getArrayCount())
            {
                if(bConfig)
                    arrFreeList = array[nCount].getFreeSpaceList(m_arrSortedRAIDArrayUsedSpaceList[nCount],m_skipSpace );
                else
                    arrFreeList = array[nCount].getFreeSpaceList(null,m_skipSpace );

                if( arrFreeList != null && arrFreeList.size() > 0 )
                {
                    ArrayList arrELement = ( ArrayList )arrFreeList.get( 0 );
                    startOffsetRD = ( ( Long )arrELement.get( 0 ) ).longValue();
                    numBlkRD = ( ( Long ) ( ( ( ArrayList )arrFreeList.get( 0 ) ).get( 1 ) ) ).longValue();
                    return nCount;
                }
                nCount++;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the first of the first nTotArrayCount arrays that lists the drive, or -1;
     * getPdriveIndex throws for non-members.
     */
    private short getArrayIndexForPDID(short ch, short tg, int nTotArrayCount )
    {
        boolean     bFound          = false;
        short       currArrayIndex  = -1;
        for( short nC = 0; nC < nTotArrayCount; nC++ )
        {
            try
            {
                array[ nC ].getPdriveIndex( getPhysIdFromChannelTarget( ch , tg ) );
                currArrayIndex = nC;
                return currArrayIndex;
            }
            catch( ObjectNotPresentException e )
            {
                continue;
            }
            catch( Exception e )
            {
                continue;
            }
        } // ~for
        return currArrayIndex;
    }

    /**
     * Copies the array's current members into the list and pads the rest with -1; errors leave the
     * rest as it was.
     */
    private void setValuesInWrongDrvArray( short wrongDriveInArray[] , short currArrayIndex )
    {
        try
        {
            for( int physIter = 0; physIter < adpCapability.getMaxPDriveInArray(); physIter++ )
            {
                if( physIter < array[ currArrayIndex ].getPdriveCount() ){
                wrongDriveInArray[ physIter ] = array[ currArrayIndex ].getPdrive( ( short )physIter );
                }
                else
                {
                    wrongDriveInArray[ physIter ] = -1;
                }
            }
        }catch( Exception e ){}
    }


    public void debugLDInfo()
    {
        String strMesg = " ";

        try
        {
        strMesg = "###############  Start debugLDInfo #############";
        LogicalDrive ld  = null;
        strMesg = " ";

        for ( short nLDIndex = 0; nLDIndex < getLogicalDriveCount(); nLDIndex++ )
        {
            ld = getLogicalDrive( nLDIndex );
            long[] startOffset = new long[ ld.getSpanDepth() ];
            long[] noBlocks = new long[ ld.getSpanDepth() ];

            ld.getPositionInArray( startOffset, noBlocks );
            strMesg += " \nLd ID : " + ld.getID();
            for ( int n = 0; n < ld.getSpanDepth(); n++ )
            {
                strMesg += " Arr id : " + ld.getArrayID((short)n) ;
            }
            long TotalSize = 0;
            for ( int nCount = 0; nCount < startOffset.length; nCount++ )
            {
                strMesg +=  "  stOffset[" + nCount + "]" + ":" + startOffset[ nCount ] + " noBlks[" + nCount + "]" + ":" +  noBlocks[ nCount ];
                TotalSize += noBlocks[ nCount ];
            }
            strMesg += " Sz : " + (TotalSize/2048) + " MB";
        }
        }
        catch( Exception e ){}

        strMesg = "################ End debugLDInfo ################";
    }

    /**
     * Appends [start, blocks] to the array's snapshot and re-sorts it; does nothing when the array
     * slot is empty.
     */
    public void addToUsedList( short arrNo , long stOffset , long numBlk )
    {
        ArrayList arrNew = new ArrayList();
        arrNew.add( new Long( stOffset ) );
        arrNew.add( new Long( numBlk ) );
        if( array[ arrNo ] != null )
        {
            m_arrSortedRAIDArrayUsedSpaceList[ arrNo ].add( arrNew );
            m_arrSortedRAIDArrayUsedSpaceList[ arrNo ] = array[ arrNo ].sortUsedList( m_arrSortedRAIDArrayUsedSpaceList[ arrNo ] );
        }

    }

    /**
     * Matches on each drive's own ID rather than its slot, and throws code 1 when none matches.
     */
    public LogicalDrive getLDObjForLDID( int ldID ) throws ObjectNotPresentException
    {
        short ldCount = getLogicalDriveCount();
        for ( short nCount = 0 ; nCount < ldCount; nCount++ )
        {
            if ( logicalDrives[ nCount ].getID() == ldID )
                return logicalDrives[ nCount ];
        }
        throw new ObjectNotPresentException( 1, ( short )ldID );
    }

    /**
     * Passing false forces the next checkIfCC_BIRunning call to refetch the bitmap.
     */
    public void setBICCCacheInfoFlag( boolean bValue )
    {
        m_bCachedBIInfoCorrect = bValue;
    }

	/**
	 * arrParams holds the sub-opcode and sub-sub-opcode as Longs; callers use 69 with 4 to read
	 * and 69 with 0 to write.
	 */
	public int manageLunMaskInfo(ArrayList arrParams , byte[] dataPtr)throws OperationFailedException
	{
		int retval = 0;
		try
		{
			// A missing or non-Long parameter throws and is reported as 255.
			byte subOpCode = (byte)((Long)(arrParams.get(0))).longValue();
			byte subSubOpCode = (byte)((Long)(arrParams.get(1))).longValue();
			passThruDCMD((byte)-92 , dataPtr , subOpCode , subSubOpCode , (byte)0 , (byte)0 , (byte)0 , (byte)0);
		}
		catch(OperationFailedException e)
		{
            throw new OperationFailedException(7,(short)250,(short)0,e.GetData());
		}
		catch(Exception e)
		{
			retval = 255;
		}
		return retval;
	}
	/**
	 * Reads the four initiator entries; returns null for non-iSCSI adapters or on any failure.
	 */
	public ArrayList getLunMaskingInfo()
	{
    // Other adapter kinds have no LUN masking and return null.
    if(isISCSIRAIDAdapter())
    {
		    byte[] dataPtr = new byte[1460];		// four entries of 365 bytes each
    try
    {
    	ArrayList arrRet;
		ArrayList arr = new ArrayList();
		arr.add(new Long(69L));
		arr.add(new Long(4L));

         if (manageLunMaskInfo(arr , dataPtr) == 255 )
         {
			dataPtr = null;
         	return null;
         }
         else
         {
			arrRet = parseTargetInitInfo(dataPtr);
		    dataPtr = null;
			return arrRet;
         }
    }
    catch( Exception e )
    {
		dataPtr = null;
        return null;
    }
    }
    else
    	return null;
	}
	/**
	 * Rebuilds every entry's LUN mask from operandList (mode 0 of constructLunMaskInfoBuffer) and
	 * writes all four entries; returns 0 or 255.
	 */
	public int setLunMaskInfo(ArrayList operandList)
	{
    if( isISCSIRAIDAdapter() )
    {
    try
    {
		ArrayList arr = new ArrayList();
		arr.add(new Long(69L));
		arr.add(new Long(0L));

    	// The buffer is built from the current entries read back first, so names, secrets and
    	// flags are kept.
    	byte[] dataPtr = constructLunMaskInfoBuffer(operandList , /* setLunMaskInfo*/ 0);
		parseTargetInitInfo(dataPtr);
		if (dataPtr != null)
		{
		    if (manageLunMaskInfo(arr , dataPtr) == 255 )
		    {
			dataPtr = null;
            return 255;
		    }
		    else
		    {
			dataPtr = null;
            return 0;
		    }
		}
		else
			return 255;
    }
    catch( Exception e )
    {
		byte[] dataPtr = null;
        return 255;
    }
    }
    else
        return 255;

	}

    /**
     * Splits the reply into four 365-byte entries: a 256-byte name, a 100-byte secret, a length
     * byte, a status byte, 2 skipped bytes and 5 bytes of LUN mask. Each entry becomes [name,
     * secret, length, mask, valid, master]; any error returns null.
     */
    private ArrayList parseTargetInitInfo(byte[] dataPtr)
    {
        int          nPos = 0;
        byte[]      LunMaskInfo     = new byte[8];      //  8 * 8 =  64 bits as one byte = 8 bits
        String      strEntryName    = "";
        String      strSecretCode   = "";
        int         nSecretLen      = 0;
        int         nStatus         = 0;
        int         nValid          = 0;
        int         nMaster         = 0;
        int         nCount          = 0;
        int         n               = 0;
        int         nC              = 0;
        int         i               = 0;
        ArrayList   arrTemp         = null;
        byte[]      dataTemp        = null;

        ArrayList   arrList         = new ArrayList();

        try
        {
            // nPos advances 256 + 100 + 1 + 1 + 2 + 5 = 365 per entry, matching the writer's
            // stride.
            for( nCount = 0; nCount<4; nCount++ )
            {
                arrTemp = new ArrayList();
                dataTemp = new byte[256];
                n = 0;
                i = nPos;
                while( n < 256 )
                {
                    dataTemp[n] = dataPtr[i];
                    n++;
                    i++;
                }
                strEntryName = new String( dataTemp );
                dataTemp = null;
                dataTemp = new byte[100];
                nPos += 256;
                n = 0;
                i = nPos;
                while( n < 100 )
                {
                    dataTemp[n] = dataPtr[i];
                    n++;
                    i++;
                }
                strSecretCode = new String( dataTemp );
                dataTemp = null;
                nPos += 100;


                // Unsigned secret length byte.
                nSecretLen = FW.unsignedByteToInt( dataPtr[ nPos ] );
                nPos++;

                // Bit 0 of the status byte is the valid flag and bit 1 the master flag.
                nStatus = FW.unsignedByteToInt(dataPtr[nPos]);
                nValid = ((byte)nStatus) & 0x01;
                nMaster = ((nStatus & 0x02) == 2) ? 1 : 0;
                /*
                 * Valid bit is bit 0 and master bit is bit 1, counted from the right
                 */

                nPos++;
                // Skips the 2 bytes between the status byte and the mask.
                nPos += 2;
                n = 0;
                nC = nPos;

                // Copies maxLogicalDrive / 8 mask bytes. Example: 40 drives copy 5 bytes; limits
                // above 64 would overrun the 8-byte array and make the parse return null.
                for( ; n < (adpCapability.maxLogicalDrive/8); n++ )
                {
                    LunMaskInfo[n] = dataPtr[nC];
                    nC++;
                }
                // Advances by a fixed 5 bytes whatever the number copied.
                nPos += 5;

                // Strings are trimmed, so trailing spaces in the fixed fields are dropped.
                arrTemp.add( strEntryName.trim() );
                arrTemp.add( strSecretCode.trim() );
                arrTemp.add( new Integer(nSecretLen) );
                arrTemp.add( new Long(FW.byteArrayToLong( LunMaskInfo, 0 )));
                arrTemp.add( new Integer(nValid) );
                arrTemp.add( new Integer(nMaster) );
                arrList.add( arrTemp );
            }
        }
        catch( Exception e )
        {
            return null;
        }
        return arrList;
    }

    /**
     * Operand 0 keeps each entry's current name, secret, valid and master flags, and rebuilds only
     * its LUN mask. Operand 1 keeps the current mask and takes name and secret from operandList positions
     * 2n and 2n+1, with position 8 naming the master entry.
     */
    public byte[] constructLunMaskInfoBuffer(ArrayList operandList, int operand)
    {
           // operand 0 is set Lun mask info
        byte[]      LunMaskInfo = new byte[adpCapability.getMaxLogicalDrive()/8];      //  8 * 8 =  64 bits as one byte = 8 bits
        // In mode 0, LD numbers in operandList are numbered across all entries: entry n uses
        // positions n * maxLD onward, and a value v sets bit v - n * maxLD - 1. Example: with 40
        // drives, value "43" for entry 1 sets bit 2.
        int         nPos        = 0;
        int         nBitToSet   = -1;
        long        lValue      = 0;

        BitSet bsValue = new BitSet( adpCapability.getMaxLogicalDrive() );

        byte[] dataPtr      = new byte[1460];

        // The current entries are read first; if that read returns null, the get below throws and
        // the callers catch it and return 255.
        ArrayList arrListCurrent = getLunMaskingInfo();

        String strName = "";
        String strSecretCode ="";
        byte secretCodeLen;
        byte valid = 0;
        int nNoOfInit = 0;
        int nC = 0;
        int nCount = 0;
        int nMax = 0;
        for(nNoOfInit = 0; nNoOfInit < 4 ; nNoOfInit++)
        {
            lValue = 0;
            strName = "";
            strSecretCode ="";

            // nC limits the mode-0 scan to the list length; in mode 1 it makes the scan cover one
            // pass of maxLD positions.
            switch(operand)
            {
                case 0 : nC = operandList.size(); break;
                case 1 : nC = (nNoOfInit * adpCapability.getMaxLogicalDrive()); break;
            }

            ArrayList arrTemp = (ArrayList)arrListCurrent.get(nNoOfInit);
            valid = 0;

            // Positions for entry n run from n * maxLD up to the next entry's start.
            for(nCount = (nNoOfInit * adpCapability.getMaxLogicalDrive()); nCount < (nC + adpCapability.getMaxLogicalDrive()) &&
                nCount < ((nNoOfInit * adpCapability.getMaxLogicalDrive()) + adpCapability.getMaxLogicalDrive()) ; nCount++)
            {
                switch(operand)
                {
                    case 0 : {
                    if( nCount >= operandList.size() )
                    {
                        lValue = 0;
                    }
                    else if( ( ( String )operandList.get( nCount ) ).length() != 0 )
                    {
                        try
                        {
                        // An empty string is skipped; a non-numeric one aborts the whole build
                        // with null.
                        nBitToSet = Integer.parseInt((String)operandList.get(nCount));
                        nBitToSet = nBitToSet - ( nNoOfInit * adpCapability.getMaxLogicalDrive() ) - 1;

                            lValue |=  1L << nBitToSet;
                        }
                        catch(Exception e)
                        {
                            return null;
                        }
                    }
                        strName = ((String)arrTemp.get(0)).trim();
                        strSecretCode = ((String)arrTemp.get(1)).trim();
                        secretCodeLen = (byte)strSecretCode.trim().length();
                        valid = (byte)(((Integer) arrTemp.get(4)).intValue() | (((Integer) arrTemp.get(5)).intValue() << 1));
                        break;
                    }

                    // Mode 1 takes the name and secret from positions 2n and 2n + 1; a non-empty
                    // name sets the valid bit and position 8 names the master entry.
                    case 1 : {

                        strName = ( (String) operandList.get(nNoOfInit * 2) ).trim();
                        strSecretCode = ( (String)operandList.get((nNoOfInit * 2) + 1) ).trim();
                        secretCodeLen = (byte)strSecretCode.length();
                        if(strName.length() != 0)
                            valid = 1;
                        try
                        {
                            // A missing or non-numeric position 8 leaves the master bit clear.
                            if(Integer.parseInt((String)operandList.get(8)) == nNoOfInit)
                            valid = (byte)(valid | 2);
                        }
                        catch(Exception e){}
                        lValue = ((Long)arrTemp.get(3)).longValue();
                        break;
                    }
                }
            }

            // putting luns in array of bytes, little endian format
            LunMaskInfo[0] = (byte)(lValue & 0xff);
            // The mask is written as 5 little-endian bytes, covering bits 0-39.
            LunMaskInfo[1] = (byte)((lValue & 0xff00) >> 8);
            LunMaskInfo[2] = (byte)((lValue & 0xff0000) >> 16);
            LunMaskInfo[3] = (byte)((lValue & 0xff000000) >> 24);
            LunMaskInfo[4] = (byte)(lValue  >> 32);

            byte[] byteTemp = strName.getBytes();
            int nTemp = 0;
            // The same 365-byte entry layout that parseTargetInitInfo reads; name and secret bytes
            // use the default charset, and longer values would spill into the next field.
            nPos = nNoOfInit * 365;
            for(nTemp = 0; nTemp < byteTemp.length; nTemp++)
            {
                dataPtr[nPos + nTemp] = byteTemp[nTemp];
            }
            byteTemp = strSecretCode.getBytes();
            nPos += 256;
            for(nTemp = 0; nTemp < byteTemp.length; nTemp++)
            {
                dataPtr[nPos + nTemp] = byteTemp[nTemp];
            }
            nPos += 100;
            // The length byte uses the string's char count, which differs from the byte count for
            // non-ASCII secrets.
            dataPtr[nPos] = (byte)strSecretCode.length();
            nPos++;
            dataPtr[nPos] = valid;
            nPos++;
            nPos += 2;
            for(nTemp = 0; nTemp<5; nTemp++)
            {
                dataPtr[nPos + nTemp] = LunMaskInfo[nTemp];
            }
        } //end of the for loop
        return dataPtr;

    }
	/**
	 * Replaces names, secrets and valid and master flags from operandList while keeping each
	 * entry's current mask; returns 0 or 255.
	 */
	public int setInitiatorEntry(ArrayList operandList)
	{
	    if (isISCSIRAIDAdapter())
	    {
		try
		{
			ArrayList arr = new ArrayList();
			arr.add(new Long(69L));
			arr.add(new Long(0L));

			// Mode 1 keeps the masks read from the controller.
			byte[] dataPtr = constructLunMaskInfoBuffer(operandList , /* setInitInfo */ 1);
			parseTargetInitInfo(dataPtr);

			if(dataPtr != null)
			{
				if (manageLunMaskInfo(arr , dataPtr) == 255 )
				{
				dataPtr = null;
				return 255;
				}
				else
				{
				dataPtr = null;
                    return 0;
				}
			}
            else
            return 255;
        }
    	catch( Exception e )
    	{

            e.printStackTrace();

			byte[] dataPtr = null;
    		return 255;
	    }
	    }
	    else
	    	return 255;
	}

    /**
     * Lets other classes override the free-space skip value that startConfiguration set.
     */
    public void setSkipSpace( short skip )
    {
        m_skipSpace = skip;
    }

    /**
     * Reads the extended enquiry into a local buffer so that enqBuffer is left untouched, and
     * returns false on any failure.
     */
    public boolean checkIfDedicatedHSPbyPD()
    {
        boolean bDedHSPbyPD = false;
        try
        {
            int[] xfersz =  new int[1];
            xfersz[0] = 0;
            byte[] enqBuffer = new byte[1024];
            // Same command 161 with sub-code 14 (0x0E) as the primary capability query.
            kernel.remote_exec(161, 14, 0, 0, 1024, xfersz, enqBuffer);
            // Bit 0x4000 of the capability word at offset 135 means dedicated spares are recorded
            // by physical drive rather than by logical drive.
            int nCapability = FW.byteArrayToInt( enqBuffer, 135 );
            bDedHSPbyPD = ( nCapability & 0x00004000 ) != 0;
        }
        catch( Exception e )
        {
        }
        return bDedHSPbyPD;
    }

    /**
     * Set once by getAdapterCapabilities; readConfiguration uses it to decode byte 0 of a spare's
     * record.
     */
    public boolean getIfDedicatedHSPbyPDId()
    {
        return m_bDedicatedHSPByPD;
    }
}
