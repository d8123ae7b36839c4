/*
 * Represents one drive attached to a RAID adapter, identified by a physical id that the adapter
 * derives from a channel and target pair. The constructors check the address and then call
 * refresh, which reads the device type, identity strings, size and error counts from the
 * controller through the kernel's remote_exec calls. isOperationAllowed decides from the current
 * state, the drive type and access rights which operations may run. operation checks
 * isOperationAllowed before it issues any controller command, and updateProgress polls rebuild and
 * diagnostic progress. Every state change goes through setState or resetOperationState, which keep
 * the packed state byte consistent and tell observers through notifyMethod.
 */
package DalneFen;

import CommonClasses.CommonConstants;
import CommonClasses.DisplayStrings;

import java.util.ArrayList;
import java.util.Observable;

import unnamed.MCCUtility;

/**
 * Holds a drive's state in one byte: the low nibble is the base state (ready, online, failed,
 * rebuild, hot spare) and the high nibble holds operation flags (reconstruction, diagnostics,
 * format). A rebuild drive that is also in diagnostics is stored as 0x23.
 */
public class PhysicalDrive extends Observable implements IRAIDObject, Cloneable, DisplayStrings, CommonConstants
{
	/**
	 * Base states fit in the low nibble covered by STATE_MASK, so getState returns one of these
	 * values.
	 */
	public static final byte STATE_READY            = (byte)0x0000;
	public static final byte STATE_ONLINE           = (byte)0x0001;
	public static final byte STATE_FAILED           = (byte)0x0002;
	public static final byte STATE_REBUILD          = (byte)0x0003;
	public static final byte STATE_HOTSPARE         = (byte)0x0004;
	public static final byte STATE_CDROM            = (byte)0x0008;
	/**
	 * Operation flags sit in the high nibble, so several can be set at once beside a base state
	 * and are tested with bitwise AND.
	 */
	public static final byte PD_OPSTATE_RECONSTRUCTION = (byte)0x0010;
	public static final byte OPSTATE_DIAG           = (byte)0x0020;
	public static final byte OPSTATE_FORMAT         = (byte)0x0040;
	
	
	public static final byte STATE_MASK            = (byte)0x000F;
	/**
	 * Cast to byte this keeps only 0xF0, the four operation flag bits.
	 */
	public static final byte OPSTATE_MASK          = (byte)0xFFFFFFF0;
	
	
	static final byte LAST_BASE_STATE = 4;

	public static final byte OP_FAIL        = 0;
	public static final byte OP_ONLINE      = 1;
	public static final byte OP_HOTSPARE    = 2;
	public static final byte OP_REBUILD     = 3;
	public static final byte OP_REMOVE      = 4;
	public static final byte OP_FORMAT      = 5;
	public static final byte OP_RESETERROR  = 6;
	public static final byte OP_SPINUP      = 7;
	public static final byte OP_SPINDOWN    = 8;
	public static final byte OP_EJECT       = 9;
	public static final byte OP_ERASE       = 10;
	public static final byte OP_REWIND      = 11;
	public static final byte OP_ABORTRBLD   = 12;
	public static final byte OP_GETRBLDPROG = 13;
	public static final byte OP_DIAG        = 14;
	public static final byte OP_ABORTDIAG   = 15;
	public static final byte OP_GETDIAGPROG = 16;
	public static final byte OP_SLOTREMOVE  = 17;
	public static final byte OP_SLOTIDENTIFY = 18;
	public static final byte OP_DRIVE_PERF	 = 19;
	public static final byte OP_DOMAIN_VALIDATE	 = 20;
	
	/**
	 * Upper bound for isOperationAllowed: codes 0 through 21 are accepted, with OP_DEFECT_LIST as
	 * the highest.
	 */
	private static final byte PD_OP_COUNT    = 22;
	public static final byte OP_DEFECT_LIST = 21;
	
	public static final int GLIST_FORMAT = 0;
	/**
	 * Size of the first defect list buffer; a longer list triggers a second, larger request in
	 * operation.
	 */
	public static final int DEFAULT_DEFECT_LIST_LENGTH = 512;
	
	/**
	 * Termination codes stored in m_termination by setTargetSpeedAndTermination; the third value
	 * is also used when the query fails.
	 */
	private static final byte TARGET_WIDE			= 0;
	private static final byte TARGET_NARROW			= 1;
	private static final byte GET_TARGET_TERMINATION_NOT_SUPPORTED	= 0x02;
	
	
	
	/**
	 * Raw speed codes read from the low four bits of the controller reply; for wide targets
	 * setTargetSpeedAndTermination moves codes 2 to 7 up by one before storing them.
	 */
	private static final byte TARGET_FASTEST_POSSIBLE = 0;
	private static final byte TARGET_ASYNCHRONOUS_NEG = 1;
	private static final byte TARGET_SPEED_5MB		  = 2;
	private static final byte TARGET_SPEED_10MB		  = 3;
	private static final byte TARGET_SPEED_20MB		  = 4;
	private static final byte TARGET_SPEED_40MB		  = 5;
	private static final byte TARGET_SPEED_80MB		  = 6;
	private static final byte TARGET_SPEED_160MB	  = 7;
	private static final byte TARGET_SPEED_320MB	  = 8;
	private static final byte GET_TARGET_SPEED_NOT_SUPPORTED = 0x09;
	
	private static final byte NARROW_NEGOTIATION_MASK	= (byte)0x80;

	public static final byte TYPE_HARDDISK  = (byte)0x0000;
	public static final byte TYPE_CDROM     = (byte)0x0001;
	public static final byte TYPE_TAPE      = (byte)0x0002;


	/**
	 * Array id meaning the drive belongs to no array; parent() then returns the adapter and
	 * isGlobalHSP reports true.
	 */
	public static final short ARRAY_NONE    = (short)0xFFFF;

	public static final short CNT_ERRORCOUNT = (short)0x0005;

	public static final String PD_OPERATION_IMAGE_TEXT[ ] =
	{
		"rebuilding.gif",
	};

	/**
	 * Physical id from adapter.getPhysIdFromChannelTarget, used to address every controller call
	 * and to look the drive up again through the adapter.
	 */
	private short id;
	/**
	 * Owning array id, or ARRAY_NONE; it is changed only through setArrayID, so observers hear of
	 * each change.
	 */
	private short array;
	/**
	 * Packed base state and operation flags; read it through getState and getOperationState rather
	 * than directly.
	 */
	protected byte state;
	protected byte type;
	private byte SCSItype;
	/**
	 * Last rebuild percentage read by updateProgress; a value of 100 or more ends the rebuild.
	 */
	private byte rbldProgress;
	private byte diagProgress;
	private long size;

	
	private short errCntMedia;
	private short errCntNonMedia;
	private short errCntPredictive;
	private short errCntTimeout;
	private short errCntSelectionTimeout;

	private byte senseKey;
	private byte ASC;
	private byte ASCQ;

	protected String vendorID;
	protected String productID;
	/**
	 * Set only at the end of a constructor, after refresh has run.
	 */
	protected boolean physicalDriveCreated=false;
	
	private short m_Speed;
	private short m_termination;
	protected String m_versionInfo;
	/**
	 * Defect list bytes from the last OP_DEFECT_LIST request, or null when the list is empty or
	 * the format is not the G-list format.
	 */
	byte [] m_defectList;
	short m_lengthDefectListData;
	boolean m_bFormatSupported;
	MCCUtility m_Utility;
	Adapter adapter;

	/**
	 * Rejects a target id beyond the channel's limit (SCSI channels come first, then fibre
	 * channels up to getChannelCount), any channel past that count, and the adapter's own target.
	 * It then reads the drive through refresh; a drive that does not answer becomes
	 * ObjectNotPresentException, so callers learn the slot is empty.
	 */
	PhysicalDrive(Adapter adp, short channel, short ID) throws IllegalArgumentException,ObjectNotPresentException
	{
		vendorID = null;
		productID = null;
		m_versionInfo = null;
		adapter = adp;
		if (channel < adapter.getSCSIChannelCount()) {
			if (ID >= adapter.adpCapability.getMaxTargInSCSIChannel())
				throw new IllegalArgumentException();
		}
		else if (channel < adapter.getChannelCount()) {
			if (ID >= adapter.adpCapability.getMaxTargInFibreChannel())
				throw new IllegalArgumentException();
		}
		else {
			throw new IllegalArgumentException();
		}
		// The physical id is assigned inside the condition, so id is set before refresh uses
		// getID.
		if (adapter.isAdapterTarget(id = adapter.getPhysIdFromChannelTarget(channel, ID)))
			throw new IllegalArgumentException();

		state         = STATE_READY;
		array         = ARRAY_NONE;
		type          = TYPE_HARDDISK;
		rbldProgress  = 0;
		diagProgress  = 0;
		senseKey      = 0;
		ASC           = 0;
		ASCQ          = 0;

		try
		{
			// refresh must run after the defaults above, because it overwrites the type, the size
			// and the counters from the controller reply.
			refresh();
		}
		catch (NotRespondingException e)
		{
			
			// Error code 4 comes from refresh when the device type byte is 3; it is reported as a
			// distinct not-present reason (7), and every other failure as reason 0.
			if (e.GetErrorCode() == 4)
				throw new ObjectNotPresentException(7, id);
			else
				throw new ObjectNotPresentException(0, id);
		}

		physicalDriveCreated=true;
		m_Utility = new MCCUtility();
	}
	/**
	 * Same address checks as the other constructor, but it starts in the given state and ignores a
	 * drive that does not answer, so the object exists even when refresh fails.
	 */
	PhysicalDrive(Adapter adp, short channel, short ID,byte forceState) throws IllegalArgumentException
	{
		vendorID = null;
		productID = null;
		m_versionInfo = null;
		adapter = adp;
		if (channel < adapter.getSCSIChannelCount()) {
			if (ID >= adapter.adpCapability.getMaxTargInSCSIChannel())
				throw new IllegalArgumentException();
		}
		else if (channel < adapter.getChannelCount()) {
			if (ID >= adapter.adpCapability.getMaxTargInFibreChannel())
				throw new IllegalArgumentException();
		}
		else {
			throw new IllegalArgumentException();
		}
		if (adapter.isAdapterTarget(id = adapter.getPhysIdFromChannelTarget(channel, ID)))
			throw new IllegalArgumentException();

		state         = forceState;
		array         = ARRAY_NONE;
		type          = TYPE_HARDDISK;
		rbldProgress  = 0;
		diagProgress  = 0;
		senseKey      = 0;
		ASC           = 0;
		ASCQ          = 0;

		try
		{
			refresh();
		}
		catch (NotRespondingException e)
		{
		}

		physicalDriveCreated=true;
		m_Utility = new MCCUtility();
	}
	
	public short getID()
	{
		return id;
	}
	public boolean isGListFormatSupoorted(){
		return m_bFormatSupported;
	}
	/**
	 * Walks forward on the same channel from the next target up to the channel's limit and returns
	 * the first drive the adapter can supply; it returns null when every later target is empty.
	 */
	public IRAIDObject next()
	{
		short ch = adapter.getChannelFromPhysId(getID());
		short tg = adapter.getTargetFromPhysId(getID());
		int maxTg = ch < adapter.getSCSIChannelCount() ?
			adapter.adpCapability.getMaxTargInSCSIChannel() :
			adapter.adpCapability.getMaxTargInFibreChannel();
		
		// Targets for which getPhysicalDrive throws ObjectNotPresentException are skipped. For
		// example, from target 2 with targets 3 and 4 empty, the drive at target 5 is returned.
		for (tg++; tg < maxTg; tg++)
		{
			try
			{
				return adapter.getPhysicalDrive(ch,tg);
			}
			catch (ObjectNotPresentException e) {}
		}
		return null;
	}

	/**
	 * Mirror of next: it scans downward to target 0 and returns null if no lower target holds a
	 * drive.
	 */
	public IRAIDObject previous()
	{
		short ch = adapter.getChannelFromPhysId(getID());
		short tg = adapter.getTargetFromPhysId(getID());
		
		for (tg--; tg >= 0; tg--)
		{
			try
			{
				return adapter.getPhysicalDrive(ch,tg);
			}
			catch (ObjectNotPresentException e) {}
		}
		return null;
	}

	/**
	 * A ready drive, or one with no array, hangs under the adapter; otherwise the owning array
	 * must exist, and its absence is treated as an internal error.
	 */
	public IRAIDObject parent()
	{
		if (getState() == STATE_READY || array == ARRAY_NONE)
			return adapter;
		try
		{
			return adapter.getArray(array);
		}
		catch (ObjectNotPresentException e)
		{
			throw new RAIDInternalException(0);
		}
	}

	/**
	 * Reloads the drive's description from the controller and returns true on success. A
	 * controller failure becomes NotRespondingException, after any sense data with code 22 has
	 * been stored. Invalid operation or argument errors become RAIDInternalException.
	 */
	public boolean refresh() throws NotRespondingException
	{
		boolean dgrpf = false;

		try
		{
			// Everything is cleared first, so a request that fails partway leaves zeros and nulls,
			// not stale values.
			SCSItype = 0;
			errCntMedia = 0;
			errCntNonMedia = 0;
			errCntPredictive = 0;
			errCntTimeout = 0;
			errCntSelectionTimeout = 0;
			vendorID = null;
			productID = null;
			m_versionInfo = null;
			size = 0;

			final byte[ ] enq_buf = new byte[255];
			final int[ ] xfersz = new int[1];
			final short[ ] errCnts = new short[5];
			xfersz[0] = 0;
			
			
			((MAINRAIDKernel)adapter.parent()).remote_exec(207,
					adapter.get_REMOTE_EXEC_ChFromPId(getID()),
					adapter.get_REMOTE_EXEC_TgFromPId(getID()),  0, enq_buf.length, xfersz, enq_buf);
			
			// The first reply byte gives the device type: 0 is a hard disk, 1 a tape, 5 a CD-ROM.
			// Byte 3 and any other value make the drive count as not responding, with codes 4 and
			// 0 respectively.
			switch(enq_buf[0])
			{
			case 0:
				type = TYPE_HARDDISK;
				break;
			case 1:
				type = TYPE_TAPE;
				break;
			case 5:
				type = TYPE_CDROM;
				break;				
			case (byte)0x03:
				throw new NotRespondingException(4, getID());
			default:
				throw new NotRespondingException(0, getID());
			}

			// Only the low three bits of byte 2 are kept; a byte of 0x05 gives SCSItype 5.
			SCSItype = (byte)(enq_buf[2] & 0x07);

			// Bytes 36 and 37 are read as unsigned, so a raw byte of 0xFF counts as 255 and not
			// -1.
			errCnts[0] = FW.getUnsignedVal(enq_buf[36]);
			errCnts[1] = FW.getUnsignedVal(enq_buf[37]);
	
			// The vendor (8 bytes from offset 8), product (16 from 16) and revision (4 from 32)
			// strings use the platform default charset; the getters trim trailing padding.
			vendorID = new String(enq_buf, 8,8);
			productID = new String(enq_buf,16,16);
			m_versionInfo = new String(enq_buf,32,4);
			
			if(getType() != TYPE_HARDDISK)
			{
				size           = 0;
				errCnts[2] = 0;
				errCnts[3] = 0;
				errCnts[4] = 0;
			}
			else
			{
				dgrpf = adapter.operation((byte)6, (short)0) != 0;

				byte[ ] size_buf = new byte[64];
				size = 0;
				// getDriveSize returns 0 on success. The coerced size at offset 16 is used only
				// when the raw size at offset 0 is nonzero, so a zero raw size leaves size at 0.
				if(getDriveSize(size_buf) == 0)
				{
					long rawSize = 0;
					long UpperBound = 0;
					long CoercedSize = 0;
					rawSize = FW.byteArrayToLong(size_buf, 0);
					UpperBound = FW.byteArrayToLong(size_buf, 8);
					CoercedSize = FW.byteArrayToLong(size_buf, 16);
					if(rawSize!=0)
					{
						size = CoercedSize;
						
					}
					
				}
				else
				{
					// fall back to reading the capacity from the drive itself
					xfersz[0] = 0;
					((MAINRAIDKernel)adapter.parent()).remote_exec(117,
							adapter.get_REMOTE_EXEC_ChFromPId(getID()),adapter.get_REMOTE_EXEC_TgFromPId(getID()), 
							(short)0x0001, 0, xfersz, null);
					
					xfersz[0] = 0;
					((MAINRAIDKernel)adapter.parent()).remote_exec(197,
							adapter.get_REMOTE_EXEC_ChFromPId(getID()),adapter.get_REMOTE_EXEC_TgFromPId(getID()), 
							(short)0,8,  xfersz, enq_buf);
						
					// Each byte is widened as unsigned before shifting, so that a negative Java
					// byte such as -128 counts as 128.
					long size0 = enq_buf[0] >= 0 ? enq_buf[0] : 256+enq_buf[0];
					long size1 = enq_buf[1] >= 0 ? enq_buf[1] : 256+enq_buf[1];
					long size2 = enq_buf[2] >= 0 ? enq_buf[2] : 256+enq_buf[2];
					long size3 = enq_buf[3] >= 0 ? enq_buf[3] : 256+enq_buf[3];    
					
					// The four bytes are combined most significant first. For example, 00 01 00 80
					// gives 65536 + 128 = 65664.
					size = ((size0) << 24) + ((size1) << 16) + ((size2) << 8) + size3;
				}
				// Only hard disks get a predictive failure count; slots 3 and 4 (timeouts) are
				// always reset to zero here.
				errCnts[2] = adapter.getPredictiveFailureCount(getID());
				errCnts[3] = 0;
				errCnts[4] = 0;
			}
				

			// setErrorCount notifies observers when the predictive count changes; the speed and
			// termination query runs last, and its own failures are absorbed inside it.
			setErrorCount(errCnts, CNT_ERRORCOUNT);
			setTargetSpeedAndTermination();

			return true;
		}
		catch (OperationFailedException e)
		{
			
					// Only error code 22 carries sense data (operation, operand, data); it is
					// saved before every controller failure is reported as not responding.
					switch(e.GetErrorCode())
					{
			case 22:
					byte [] aSenseKey = new byte[3];
					aSenseKey[0] = (byte)e.GetOperation();
					aSenseKey[1] = (byte)e.GetOperand();
					aSenseKey[2] = (byte)e.GetData();
					setAdditionalSenseKey(aSenseKey);
			}
			
			throw new NotRespondingException(0, getID());
		}
		catch (InvalidOperationException e)
		{
			throw new RAIDInternalException(0, getID()); 
		}
		catch (IllegalArgumentException e)
		{
			throw new RAIDInternalException(0, getID());
		}
	}

	public long getSize()
	{
		return size;
	}

	/**
	 * Masks off the operation flags. For example, state 0x23 reads as STATE_REBUILD (3).
	 */
	public byte getState()
	{
		return (byte)(state & STATE_MASK);
	}

	public byte getType()
	{
		return type;
	}

	public void notifyMethod(Object obj)
	{
		setChanged();
		notifyObservers(obj);
	}

	/**
	 * Keeps only the high-nibble flags. For example, state 0x23 gives 0x20 (OPSTATE_DIAG).
	 */
	public byte getOperationState()
	{
		return (byte)(state & OPSTATE_MASK);
	}

	public byte getSCSIType()
	{
		return SCSItype;
	}
	
	public String getVersionInfo() {
		if (m_versionInfo != null)
			return m_versionInfo.trim();
		else
			return m_versionInfo;
	}

	
	public short getArrayId()
	{
		return array;
	}
	/**
	 * True only when the drive belongs to an array, multi-initiator mode is on and the array's
	 * first logical drive reports ownership value 1; any lookup failure counts as false.
	 */
	private boolean isNonOwnerForThisPD()
	{
		boolean bFlag = false;
		if((array != ARRAY_NONE) &&  (adapter.isMultiInitiatorEnabled()))        
		{
			try
			{
				RAIDArray arr = adapter.getArray(array);
				LogicalDrive ld = adapter.getLogicalDrive(arr.getLdrive((short)0));
				if(ld != null)
				bFlag =  (ld.getOwnershipInformation() == 1);
				
			} catch( Exception e )
			{
				bFlag = false;            
			}
		}
		return bFlag;
	}
	/**
	 * Returns the ownership value of the array's first logical drive, or -1 when the drive has no
	 * array, multi-initiator is off or a lookup fails.
	 */
	private int getOwnershipInformation()
	{
		int nRetval = -1;
		if((array != ARRAY_NONE) &&  (adapter.isMultiInitiatorEnabled()))        
		{
			try
			{
				RAIDArray arr = adapter.getArray(array);
				LogicalDrive ld = adapter.getLogicalDrive(arr.getLdrive((short)0));
				nRetval =  ld.getOwnershipInformation();
				
			} catch( Exception e )
			{
				return nRetval;            
			}
		}
		return nRetval;
	}
	
	/**
	 * Decides without side effects whether operation may run on this drive. It checks the code
	 * range first, then access restrictions, then rules for each drive type and state. operation
	 * calls it first, so these rules gate every command.
	 */
	public boolean isOperationAllowed(byte oper) throws IllegalArgumentException
	{
		if(oper < 0 || oper >= PD_OP_COUNT)
			throw new IllegalArgumentException();
		
		// A kernel without full access, an adapter that allows its operation 1, or a non-owning
		// initiator puts the drive in restricted mode. Only rebuild progress (and that only when
		// owned or single-initiator), diagnostic progress and the defect list may continue; SATA
		// and iSCSI adapters then refuse even those.
		if(!((MAINRAIDKernel)adapter.parent()).isAllAccess()
				|| adapter.isOperationAllowed((byte)1)
				|| isNonOwnerForThisPD())
		{
			// restricted access: only progress queries and the defect list remain available
			switch (oper)
			{
				case OP_GETRBLDPROG:
					if (adapter.isMultiInitiatorEnabled() && getOwnershipInformation() != 0)
						return false;
					break;
				case OP_GETDIAGPROG:
				case OP_DEFECT_LIST:
					break;
				default: 
					return false;
			}
			if (adapter.isSATARAIDAdapter() || adapter.isISCSIRAIDAdapter())
				return false;
		}
		

	
		// CD-ROM drives permit no operation, tapes only eject, erase and rewind; hard disk codes
		// with no rule here throw IllegalArgumentException.
		switch (type)
		{
		case TYPE_HARDDISK:
			switch (oper)
			{
			case OP_FAIL:
				if (getState() != STATE_ONLINE && getState() != STATE_HOTSPARE)
					return false;
				else if(checkIfReconstructionInProgress())
					return false;					
				else
					return true;
			// Bringing a drive online is allowed only from the failed state, and not while any
			// logical drive of its array is in operation state 64.
			case OP_ONLINE:
				if (getState() == STATE_FAILED)
				{
					if(checkIfReconstructionInProgress())
						return false;
					else
						return true;
				}
				break;
			case OP_FORMAT:
			case OP_HOTSPARE:
				if (getState() == STATE_READY && getOperationState() != OPSTATE_FORMAT)
					return true;
				break;
			// Rebuild needs a failed drive inside an array whose logical drives are all online and
			// none formatting; a failed drive without an array is treated as an internal error.
			case OP_REBUILD:
				if (getState() != STATE_FAILED)
					return false;
				else if (parent() instanceof RAIDArray)
				{
					RAIDArray parentArray = (RAIDArray)parent();
					for (int i = parentArray.getLdriveCount() - 1; i >= 0; i--)
					{
						try
						{
							LogicalDrive LDinArray = adapter.getLogicalDrive(parentArray.getLdrive((short)i));
							if (LDinArray.getState() != STATE_ONLINE || LDinArray.getOperationState() == OPSTATE_FORMAT)
								return false;
						}
						catch (ObjectNotPresentException e)
						{
							throw new RAIDInternalException(0, parentArray.getID());
						}
					}
					return true;
				}
				else
					throw new RAIDInternalException(0, getID());
			// Removal applies to online or failed members. Each logical drive of the array must
			// permit its operation 6 and have span depth 1, and an online logical drive blocks
			// removal unless this drive has failed.
			case OP_REMOVE:
				if (getState() != STATE_ONLINE && getState() != STATE_FAILED)
					break;
				else if (parent() instanceof RAIDArray)
				{
					RAIDArray parentArray = (RAIDArray)parent();
					try
					{
						LogicalDrive ld = null;
						for (int i = 0; i < parentArray.getLdriveCount(); i++)
						{
							ld = adapter.getLogicalDrive(parentArray.getLdrive((short)i));
							if (ld.getState() == STATE_ONLINE && getState() != STATE_FAILED)
								return false;
							else if(!ld.isOperationAllowed((byte)6) || ld.getSpanDepth() != 1)
								return false;
						}
						return true;
					}
					catch (ObjectNotPresentException e)
					{
						throw new RAIDInternalException(0, getID());
					}
				}
				else
					throw new RAIDInternalException(0, getID());
			case OP_RESETERROR:
				return true;
			case OP_SPINUP:
			case OP_SPINDOWN: 
				if ((getState() == STATE_READY && getOperationState() != OPSTATE_FORMAT)
						|| (getState() == STATE_FAILED && !checkIfReconstructionInProgress())
						|| getState() == STATE_HOTSPARE)
						return true;
				break;
			case OP_ABORTRBLD:
			case OP_GETRBLDPROG:
				if (adapter.isMultiInitiatorEnabled() && getOwnershipInformation() != 0)
					return false;
				if (getState() == STATE_REBUILD)
					return true;
				break;
			case OP_DIAG:
				if ((getOperationState() & PD_OPSTATE_RECONSTRUCTION) == 0
						&& (getOperationState() & OPSTATE_DIAG) == 0)
					return true;
				break;
			case OP_ABORTDIAG:
			case OP_GETDIAGPROG:
				if ((getOperationState() & OPSTATE_DIAG) != 0)
					return true;
				break;

			// When the drive is ready and OP_REMOVE is allowed, control falls through into
			// OP_SLOTIDENTIFY; otherwise the break leaves the result false.
			case OP_SLOTREMOVE:
				try
				{
					if (getState() == STATE_READY && isOperationAllowed(OP_REMOVE) == true)
					{
					}
					else
					{
						break;
					}
				}
				catch (IllegalArgumentException e)
				{
					throw new RAIDInternalException(2);
				}
			case OP_SLOTIDENTIFY:

				try
				{
					Processor proc = adapter.getProcessorOnChannel(adapter.getChannelFromPhysId(getID()));
					// The enclosure processor on the drive's channel makes the final decision,
					// with its operation 4 for slot removal and 5 for identify; with no processor
					// on the channel the result is false.
					byte procOper = (oper == OP_SLOTREMOVE ?
							(byte)4 : (byte)5);
					return proc.isOperationAllowed(procOper);
				}
				catch (ObjectNotPresentException e) { break; }
				catch (IllegalArgumentException e)
				{
					throw new RAIDInternalException(2);
				}
			case OP_DEFECT_LIST:
				if(adapter.isSATARAIDAdapter() || adapter.isISCSIRAIDAdapter()) 
					return (false);
				else
					return (true);
			case OP_DRIVE_PERF:
			case OP_DOMAIN_VALIDATE:
			default:
					throw new IllegalArgumentException();
			}
			break;

		case TYPE_CDROM:
			break;

		case TYPE_TAPE:
			switch (oper)
			{
			case OP_EJECT:
			case OP_ERASE:
			case OP_REWIND:
				return true;
			}
			
			break;	
			
		default:
			throw new RAIDInternalException(0, getID());
		}
		return false;
	}

	/**
	 * Returns the drive listed after this one in the owning array, or null when there is no array,
	 * this drive is the last member, or it is not listed.
	 */
	public PhysicalDrive nextInArray()
	{
		if (array == ARRAY_NONE)
			return null;
		try
		{
			RAIDArray parentArray = adapter.getArray(array);
			int cnt = parentArray.getPdriveCount();
			// The loop stops one short of the count, so the i + 1 lookup always stays inside the
			// member list.
			for (int i = 0; i < cnt - 1; i++)
			{
				short iterId = parentArray.getPdrive((short)i);
				if (iterId == getID())
				{
					iterId = parentArray.getPdrive((short)(i + 1));
					return adapter.getPhysicalDrive(adapter.getChannelFromPhysId(iterId),
							adapter.getTargetFromPhysId(iterId));
				}
			}
			return null;
		}
		catch (ObjectNotPresentException e)
		{
			throw new RAIDInternalException(0, getID());
		}		
	}
	
	public String getVendorId()
	{
		if (vendorID != null)
			return(vendorID.trim());
		else
			return(vendorID);
	}
	public short getTargetSpeed()
	{
		return m_Speed;
	}
	public short getTargetTermination()
	{
		return m_termination;
	}
	public String getProductId()
	{
		
		if (productID != null)
			return(productID.trim());
		else
			return(productID);
	}
	
	/**
	 * Copies the five counters in order media, non-media, predictive, timeout, selection timeout;
	 * it refuses if numErrors is below 5.
	 */
	public boolean getErrorCount(final short[ ] errCnt, final short numErrors)
	{
		if (numErrors < CNT_ERRORCOUNT)
			return false;
		errCnt[0] = errCntMedia;
		errCnt[1] = errCntNonMedia;
		errCnt[2] = errCntPredictive;
		errCnt[3] = errCntTimeout;
		errCnt[4] = errCntSelectionTimeout;

		return true;
	}

	public boolean getAdditionalSenseKey(final byte[ ] SenseKeys)
	{
		if (SenseKeys.length < 3)
			return false;
		SenseKeys[0] = senseKey;
		SenseKeys[1] = ASC;
		SenseKeys[2] = ASCQ;

		return true;
	}

	/**
	 * Runs an allowed operation against the controller and updates the cached state to match. It
	 * returns the operation's result value: progress for the progress queries, the last logical
	 * drive's result for removal, the processor's result for slot operations, and 0 otherwise.
	 */
	public short operation(final byte oper, final short param)
	throws OperationFailedException, IllegalArgumentException, InvalidOperationException
	{
		if (!isOperationAllowed(oper))
			throw new InvalidOperationException(0, (short)oper, getID());

		
		final int[ ] xfersz = new int[1];
		xfersz[0] = 0;
		
		
		short retVal = 0;

		try
		{
			switch (oper)
			{
			case OP_FAIL:
				((MAINRAIDKernel)adapter.parent()).remote_exec(6,
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),
						adapter.get_REMOTE_EXEC_TgFromPId(getID()), 
						(short)0x0004, 0, xfersz, null);				
				// An online drive becomes failed, and the adapter is refreshed so that array and
				// logical drive states follow. A hot spare instead asks its array to run operation
				// 5 for this drive, then returns to ready.
				if (getState() == STATE_ONLINE)
				{
					setState(STATE_FAILED);
					try
					{
						adapter.refresh();
					}
					catch (NotRespondingException e) {}
				}
				else
				{
					IRAIDObject arr = parent();
					if(arr instanceof RAIDArray)
					{
						((RAIDArray)arr).operation((byte)5, getID(), 0L);
					}
					setState(STATE_READY);
				}
				break;

			case OP_ONLINE:
				((MAINRAIDKernel)adapter.parent()).remote_exec(6,
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),adapter.get_REMOTE_EXEC_TgFromPId(getID()), (short)0x0003,0,xfersz, null);
				
				setState(STATE_ONLINE);
				try{
					adapter.refresh();
				}
				catch (NotRespondingException e) {}
				break;

			case OP_HOTSPARE:
			{
				RAIDArray arr = null;
				int hotSpareType = 0;
				// ARRAY_NONE makes a global spare (type 0). Otherwise the array must exist, which
				// if broken raises IllegalArgumentException, and must not already have a dedicated
				// spare.
				if (param == ARRAY_NONE)
					hotSpareType = 0;
				else
				{
					try
					{
						arr = adapter.getArray(param);
						try
						{
							arr.getDedicatedHSP();
							
							// Reaching this line means getDedicatedHSP found an existing spare.
							// The throw is not caught by the ObjectNotPresentException handler, so
							// the caller gets InvalidOperationException 10.
							throw new InvalidOperationException(10, getID());
						}
						catch(ObjectNotPresentException e)
						{
							// dedicated spare: owning drive id with bit 0x80, or first logical drive + 1
							hotSpareType = (adapter.getIfDedicatedHSPbyPDId()) ?
								(short)(arr.getPdrive((short)0) | 0x80) :
								(short)(arr.getLdrive((short)0) + 1);
							
						}
					}
					catch (ObjectNotPresentException e){ throw new IllegalArgumentException(); }
				}
				
				((MAINRAIDKernel)adapter.parent()).remote_exec(225,(int)getID(),(int)getSize(),
						hotSpareType,0,xfersz,null);
				// The state is changed before the array is updated, so setState sees no array yet
				// and does not touch one.
				setState(STATE_HOTSPARE);
				// Only a dedicated spare registers with its array (operation 4) and takes that
				// array's id. For example, with the first member id 3 the spare type is 0x83;
				// without that adapter mode, a first logical drive 2 gives type 3.
				if (hotSpareType != 0)
				{
					arr.operation((byte)4, getID(),0L);
					setArrayID(arr.getID());
				}
				break;
			}

			case OP_REBUILD:
				((MAINRAIDKernel)adapter.parent()).remote_exec(8,
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),adapter.get_REMOTE_EXEC_TgFromPId(getID()), (short)0x0000,0,xfersz, null);
				
				rbldProgress = 0;
				setState(STATE_REBUILD);
				break;

			// Asks every logical drive of the array to run its operation 6 with this drive as the
			// single listed drive; retVal keeps the result of the last one.
			case OP_REMOVE:
				if (parent() instanceof RAIDArray)
				{
					try
					{
						RAIDArray arr = (RAIDArray)parent();
						LogicalDrive ld = null;
						short [ ] drives = new short[1];
						drives[0] = this.getID();
						int i = 0;
						for (i = 0; i < arr.getLdriveCount(); i++)
						{
							ld = adapter.getLogicalDrive(arr.getLdrive((short)i));
							retVal = ld.operation((byte)6, (byte)0,
									ld.getStripeSize(), drives);
						}
					}
					catch (ObjectNotPresentException e)
					{
						throw new RAIDInternalException(0, getID());
					}
				}
				else
					throw new RAIDInternalException(0, getID());
				break;

			case OP_FORMAT:
				((MAINRAIDKernel)adapter.parent()).remote_exec(
						adapter.createAsyncParam1(198)|
						(adapter.get_REMOTE_EXEC_ChFromPId(getID())<<16),
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),
						adapter.get_REMOTE_EXEC_TgFromPId(getID()),
						0,
						0,  xfersz,
						null);

				// Format sets only the OPSTATE_FORMAT flag and keeps the base state, because
				// setState ORs high-nibble values into state.
				setState(OPSTATE_FORMAT);
				break;

			case OP_ERASE:
				((MAINRAIDKernel)adapter.parent()).remote_exec(
						adapter.createAsyncParam1(203)|
						(adapter.get_REMOTE_EXEC_ChFromPId(getID())<<16),
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),
						adapter.get_REMOTE_EXEC_TgFromPId(getID()),
						0,
						0,  xfersz,
						null);
				break;

			case OP_REWIND:
				((MAINRAIDKernel)adapter.parent()).remote_exec(
						adapter.createAsyncParam1(204)|
						(adapter.get_REMOTE_EXEC_ChFromPId(getID())<<16),
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),
						adapter.get_REMOTE_EXEC_TgFromPId(getID()),
						0,
						0,  xfersz,
						null);
				break;

			case OP_EJECT:
				((MAINRAIDKernel)adapter.parent()).remote_exec(
						adapter.createAsyncParam1(205)|
						(adapter.get_REMOTE_EXEC_ChFromPId(getID())<<16),
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),
						adapter.get_REMOTE_EXEC_TgFromPId(getID()),
						0,
						0,  xfersz,
						null);
				break;

			case OP_RESETERROR:
				((MAINRAIDKernel)adapter.parent()).remote_exec(106,
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),adapter.get_REMOTE_EXEC_TgFromPId(getID()), 
						(short)0x0000, 0, xfersz,null);
				
				break;
			
			case OP_SPINUP:
				((MAINRAIDKernel)adapter.parent()).remote_exec(117,
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),adapter.get_REMOTE_EXEC_TgFromPId(getID()), 
						(short)0x0002, 0, xfersz,null);
				
				break;
			case OP_SPINDOWN:
				((MAINRAIDKernel)adapter.parent()).remote_exec(118,
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),adapter.get_REMOTE_EXEC_TgFromPId(getID()), 
						(short)0x0000, 0, xfersz, null);
				
				break;
			case OP_ABORTRBLD:
			{
				((MAINRAIDKernel)adapter.parent()).remote_exec(40,
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),
						adapter.get_REMOTE_EXEC_TgFromPId(getID()), 
						0, 0, xfersz, null);				
				rbldProgress = 0;
				setState(STATE_FAILED);
				break;
			}
			case OP_GETRBLDPROG:
				retVal = (short)rbldProgress;
				break;

			case OP_DIAG:
			{
				((MAINRAIDKernel)adapter.parent()).remote_exec(200,
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),adapter.get_REMOTE_EXEC_TgFromPId(getID()), 
						(short)0x0002,0, xfersz, null);
				
				diagProgress = 0;
				setState(OPSTATE_DIAG);
				break;
			}
			case OP_ABORTDIAG:
			{
				((MAINRAIDKernel)adapter.parent()).remote_exec(202,
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),adapter.get_REMOTE_EXEC_TgFromPId(getID()), 
						(short)0x0000,0, xfersz, null);
				
				diagProgress = 0;
				resetOperationState(OPSTATE_DIAG);
				break;
			}
			case OP_GETDIAGPROG:
				retVal = (short)diagProgress;
				break;

			// Observers receive notification 6 before the processor call and 7 afterwards on every
			// path, including each failure, so anything started by 6 is always ended. Identify
			// also starts a slotThread for the processor and drive.
			case OP_SLOTREMOVE:
			case OP_SLOTIDENTIFY:
				notifyMethod(new NotifyObject((byte)6));
				try
				{
					Processor p = adapter.getProcessorOnChannel(adapter.getChannelFromPhysId(getID()));
					byte procOper = (oper == OP_SLOTREMOVE ? (byte)4 : (byte)5);
					retVal = p.operation(procOper, getID());
					if (oper == OP_SLOTIDENTIFY)
					{
						slotThread th = new slotThread(p, getID());
						th.start();
					}
					notifyMethod(new NotifyObject((byte)7));
				}
				catch (ObjectNotPresentException e)
				{
					notifyMethod(new NotifyObject((byte)7));
					throw new RAIDInternalException(0, getID());
				}
				catch (IllegalArgumentException e)
				{
					notifyMethod(new NotifyObject((byte)7));
					throw new RAIDInternalException(0, getID());
				}
				catch (InvalidOperationException e)
				{
					notifyMethod(new NotifyObject((byte)7));
					throw new RAIDInternalException(0, getID());
				}
				break;
			case OP_DEFECT_LIST:
	        {
				
				// The first request uses a 512-byte buffer; the header gives the format in the low
				// three bits of byte 1 and the data length at offset 2.
				m_defectList = new byte[DEFAULT_DEFECT_LIST_LENGTH];
				int[]allocLength = new int[1];
				allocLength[0] = DEFAULT_DEFECT_LIST_LENGTH;
		         m_lengthDefectListData = 0;
		         m_bFormatSupported = false;
		         
	        	((MAINRAIDKernel)adapter.parent()).remote_exec(230,
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),adapter.get_REMOTE_EXEC_TgFromPId(getID()), 
						(short)0x0000, allocLength[0], allocLength, m_defectList);
	        	
	        	int Format = m_defectList[1]&0x07;
	        	
	        	m_lengthDefectListData = FW.byteArrayToShort(m_defectList, 2);
	        	
	        	if(Format == GLIST_FORMAT){
	        	  m_bFormatSupported = true;
	        	} else {
	        		m_defectList = null;
	        	}
	        	// A reported length of zero clears the list, so getGList returns null for a drive
	        	// with no defects.
	        	if(m_lengthDefectListData == 0) m_defectList = null;
	        	
	        	// When the data plus its four-byte header exceeds the first buffer, the list is
	        	// fetched again into an exact buffer. For example, a length of 600 gives a
	        	// 604-byte request.
	        	if(m_lengthDefectListData + 4 > DEFAULT_DEFECT_LIST_LENGTH && m_bFormatSupported){
		        	allocLength[0] = m_lengthDefectListData+4;
	        		m_defectList = null;
	        		m_defectList = new byte[m_lengthDefectListData+4];
	        		((MAINRAIDKernel)adapter.parent()).remote_exec(231,
							adapter.get_REMOTE_EXEC_ChFromPId(getID()),adapter.get_REMOTE_EXEC_TgFromPId(getID()), 
							(short)0x0000, allocLength[0], allocLength, m_defectList);
	        	}

	        	break;
	        }
			default:
				throw new RAIDInternalException(2);
			}
			return retVal;
		}
			
		catch (OperationFailedException e)
		{
			// Code 22 stores the sense data and then falls through to code 21, so both are
			// rethrown as failure code 8 for this operation; other codes pass through unchanged.
			switch(e.GetErrorCode())
			{
			
		case 22:
				byte [] aSenseKey = new byte[3];
				aSenseKey[0] = (byte)e.GetOperation();
				aSenseKey[1] = (byte)e.GetOperand();
				aSenseKey[2] = (byte)e.GetData();
				setAdditionalSenseKey(aSenseKey);
			case 21:
				throw new OperationFailedException(8, (short)oper, getID(),e.GetData());
			default:
			throw e;
			}

		}
	}

	/**
	 * Polls whatever is running and returns true while a rebuild or diagnostic is still below 100
	 * percent. Each change of percentage notifies observers with 32.
	 */
	public boolean updateProgress() throws OperationFailedException
	{
		boolean retVal = false;
		final byte[ ] prog = new byte[4];
		final int[ ] xfersz = new int[1];

		// Rebuild progress is read only while rebuilding, and under multi-initiator only by the
		// owner (ownership 0).
		if (getState() == STATE_REBUILD && (!adapter.isMultiInitiatorEnabled() || (adapter.isMultiInitiatorEnabled() && getOwnershipInformation() == 0))){
			try
			{
				xfersz[0] = 0;
				((MAINRAIDKernel)adapter.parent()).remote_exec(24, 
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),
						adapter.get_REMOTE_EXEC_TgFromPId(getID()), 
						0,4,xfersz,prog);
				
				if (rbldProgress != (byte)FW.byteArrayToInt(prog))
				{
					rbldProgress = (byte)FW.byteArrayToInt(prog);
					notifyMethod(new NotifyObject((byte)32));
				}
				// Reaching 100 resets the counter and sets the drive online; setState then also
				// updates the logical drive state, because the previous state was rebuild.
				if (rbldProgress >= 100)
				{
					rbldProgress = 0;
					setState(STATE_ONLINE);
				}
				else
					retVal = true;
			}
			catch (OperationFailedException e)
			{
				// A failed progress read marks the drive failed. Code 21 is renamed by its data: 4
				// gives failure type 10, 8 gives 9, and anything else gives 8.
				setState(STATE_FAILED);
				if (e.GetErrorCode() == 21)
				{
					int failType = 8;
					if(e.GetData() == 4)
						failType = 10;
					else if(e.GetData() == 8)
						failType = 9;
					throw new OperationFailedException(failType, (short)OP_REBUILD, getID(),e.GetData());
				}
				else throw e;
			}
		}

		// Diagnostic progress comes from one byte and is followed only while the OPSTATE_DIAG flag
		// is set; reaching 100 clears the flag.
		if ((getOperationState() & OPSTATE_DIAG) != 0)
		{
			try
			{
				xfersz[0] = 0;
				((MAINRAIDKernel)adapter.parent()).remote_exec(201,
						adapter.get_REMOTE_EXEC_ChFromPId(getID()),
						adapter.get_REMOTE_EXEC_TgFromPId(getID()),
						0,1,xfersz, prog);
				
				if (diagProgress != prog[0])
				{
					diagProgress = (byte)prog[0];
					notifyMethod(new NotifyObject((byte)32));
				}

				if (diagProgress >= 100)
					resetOperationState(OPSTATE_DIAG);
				else
					retVal = true;
			}
			catch (OperationFailedException e)
			{
				// Any failure ends the diagnostic flag first. Codes 21 and 22 become failure code
				// 8 for OP_DIAG, and 22 stores its sense data first.
				resetOperationState(OPSTATE_DIAG);
				if (e.GetErrorCode() == 21)
					throw new OperationFailedException(8, (short)OP_DIAG, getID());
				else if(e.GetErrorCode() == 22)
				{
					byte [] aSenseKey = new byte[3];
					aSenseKey[0] = (byte)e.GetOperation();
					aSenseKey[1] = (byte)e.GetOperand();
					aSenseKey[2] = (byte)e.GetData();
					setAdditionalSenseKey(aSenseKey);
					throw new OperationFailedException(8, (short)OP_DIAG, getID());
				}				
				else throw e;
			}
		}
		return retVal;
	}

	/**
	 * Stores five counters in the same order getErrorCount returns them; only a change in the
	 * predictive count notifies observers (8).
	 */
	boolean setErrorCount(final short[ ] ErrCnt, final short numErrors)
	{
		if (numErrors < CNT_ERRORCOUNT)
			return false;
		errCntMedia = ErrCnt[0];
		errCntNonMedia = ErrCnt[1];
		if (errCntPredictive != ErrCnt[2])
		{
			errCntPredictive = ErrCnt[2];
			notifyMethod(new NotifyObject((byte)8));
		}
		errCntTimeout = ErrCnt[3];
		errCntSelectionTimeout = ErrCnt[4];
		return true;
	}

	/**
	 * Stores sense key, ASC and ASCQ from the first three bytes and always notifies observers with
	 * 3.
	 */
	boolean setAdditionalSenseKey(final byte[ ] SenseKeys)
	{
		if (SenseKeys.length < 3)
			return false;
		senseKey = SenseKeys[0];
		ASC = SenseKeys[1];
		ASCQ = SenseKeys[2];

		notifyMethod(new NotifyObject((byte)3));

		return true;
	}

	/**
	 * Notifies observers with 2 only when the array id actually changes; it always returns true.
	 */
	boolean setArrayID(final short Array)
	{
		if (array != Array)
		{
			array = Array;
			notifyMethod(new NotifyObject((byte)2));
		}
		return true;
	}

	/**
	 * Changes the base state, keeping the operation flags, or adds operation flags. A value whose
	 * low nibble is zero counts as a base change only when it is exactly STATE_READY; other such
	 * values are treated as flags.
	 */
	boolean setState(final byte State)
	{
		// Captured before the state changes, so that a finished rebuild can be detected after the
		// switch.
		final byte prevstateForAdpRefresh = getState(); 
		if (getState() != (State & STATE_MASK) && ((State & STATE_MASK) != 0 || State == STATE_READY))
		{
			
			
			RAIDArray parentToHSP = null;

			// The spare's array must be found before the state byte changes, because parent()
			// returns the adapter once the drive is ready.
			if (getState() == STATE_HOTSPARE && parent() instanceof RAIDArray)
				parentToHSP = (RAIDArray)parent();
			final byte prevState = getState();
			// Old flags are kept. For example, 0x21 with setState(STATE_FAILED) becomes 0x22.
			state = (byte)((State & STATE_MASK) |getOperationState());
			// The adapter is told which state to expect for this drive on its next poll.
			adapter.setPollExpected(getID(), getState());
			if (parentToHSP != null)
				parentToHSP.operation((byte)5, getID(),0L);
			switch (getState())
			{
			// A ready drive leaves its array; observers get 64 when it was a hot spare and 16
			// otherwise.
			case STATE_READY:
				setArrayID(ARRAY_NONE);
				if (prevState == STATE_HOTSPARE)
					notifyMethod(new NotifyObject((byte)64));
				else
					notifyMethod(new NotifyObject((byte)16));
				break;

			case STATE_REBUILD:
			case STATE_ONLINE:
			case STATE_FAILED:
				try
				{
					if (parent() instanceof RAIDArray)
					{
						RAIDArray parentArray = (RAIDArray)parent();
						for (short i = parentArray.getLdriveCount(); i > 0; i--)
							adapter.getLogicalDrive(parentArray.getLdrive((short)(i - 1))).checkState();
					}
					// Observers get 64 when a drive fails or recovers from failed to online, and
					// 16 for other changes among these states.
					if (getState() == STATE_FAILED ||
							(prevState == STATE_FAILED && getState() == STATE_ONLINE))
						notifyMethod(new NotifyObject((byte)64));
					else
						notifyMethod(new NotifyObject((byte)16));
				}
				catch (RAIDException e)
				{
					throw new RAIDInternalException(0, getID());
				}
				// Runs after the logical drives have rechecked their states; its exceptions are
				// ignored, so a failure here cannot undo the state change.
				if(prevstateForAdpRefresh == PhysicalDrive.STATE_REBUILD)
				{
					try
					{
						setLDStateAfterRebuild((MAINRAIDKernel)adapter.parent(), prevstateForAdpRefresh);
					}
					catch(Exception e)
					{}
				}
				break;
			// Hot spare and any other base value land here and always notify with 64.
			default:
				notifyMethod(new NotifyObject((byte)64));
				break;
			}
		}
		else if ((State & OPSTATE_MASK) != 0 && (getOperationState() & State) != (State & OPSTATE_MASK) )
		{
			// Adds only the flag bits. For example, 0x01 with OPSTATE_DIAG becomes 0x21; the base
			// state is unchanged.
			state = (byte)(state | (State & OPSTATE_MASK));
			notifyMethod(new NotifyObject((byte)16));
		}
		return true;
	}

	/**
	 * Returns false when none of the given flags is set; otherwise it clears them, keeps the base
	 * state and notifies with 16. For example, 0x21 minus OPSTATE_DIAG gives 0x01.
	 */
	boolean resetOperationState(final byte State)
	{
		if ((getOperationState() & State) == 0)
			return false;
		state = (byte)(state & ~(State & OPSTATE_MASK));
		notifyMethod(new NotifyObject((byte)16));
		return true;
	}

	/**
	 * Clones this drive, calls deleteObservers on the copy, and rebinds the copy to newAdapter
	 * when one is given; with null the copy keeps the original adapter.
	 */
	PhysicalDrive duplicate(final Adapter newAdapter) throws CloneNotSupportedException
	{
		final PhysicalDrive newPD = (PhysicalDrive)this.clone();
		newPD.deleteObservers();
		if (newAdapter != null)
			newPD.adapter = newAdapter;
		return newPD;
	}
	/**
	 * Returns 0 when the pass-through request succeeds, or the failure's data value when it throws
	 * OperationFailedException.
	 */
	public short getDomainValidationData(byte [] data)
	{
		short retVal = 0;
		try
		{
			adapter.passThruDCMD((byte)0xA5, data, (byte)adapter.get_REMOTE_EXEC_ChFromPId(getID()),
					(byte)adapter.get_REMOTE_EXEC_TgFromPId(getID()),(byte)0, (byte)0,(byte)0, (byte)0);
		}
		catch (OperationFailedException e)
		{
			retVal = e.GetData();
		}
		return retVal;
	}
	/**
	 * Sends the same request refresh starts with and discards both the reply and any
	 * RAIDException.
	 */
	public void dummyEnq()
	{
		final byte[ ] enq_buf = new byte[255];
		final int[ ] xfersz = new int[1];
		xfersz[0] = 0;
		try
		{			
			((MAINRAIDKernel)adapter.parent()).remote_exec(207,
					adapter.get_REMOTE_EXEC_ChFromPId(getID()),adapter.get_REMOTE_EXEC_TgFromPId(getID()),
					0, 0xFF,xfersz,enq_buf);
		}
		catch (RAIDException e) { }
	}

	/**
	 * Returns the rebuild image name only for drives in rebuild, and an empty string otherwise.
	 */
	public String getOperationStateImage()
	{
		String strImageName = "";
		switch (this.getState())
		{
		case STATE_REBUILD:
			strImageName = PD_OPERATION_IMAGE_TEXT[0];
			break;
		default:
				break;
		}
		return strImageName;
	}

	/**
	 * Queries one byte for this physical id. Bit 7 selects narrow termination, and the low four
	 * bits give the speed code. Any exception sets both values to their not-supported codes.
	 */
	void setTargetSpeedAndTermination()
	{
		short speedRet = 0;
		byte termination = 0;
		byte targSpeed;
		
		try
		{
			final byte [] maxSpeed = new byte[1];
			maxSpeed[0] = 0;
			final int [] xfersize = new int[1];
			xfersize[0] = 1;
			
			((MAINRAIDKernel)adapter.parent()).remote_exec(164,45,id,
					0,1,xfersize,maxSpeed);
			
			switch (maxSpeed[0] & 0x80)
			{
				case 0x00:termination = TARGET_WIDE;
					break;
				case 0x80:termination = TARGET_NARROW;
					break;
				default:termination = GET_TARGET_TERMINATION_NOT_SUPPORTED;
			}
			// Narrow targets keep the raw code. Wide targets move codes 2 to 7 up by one (so 2
			// becomes 3), keep 0 and 1, and map 8 or higher to not supported (9).
			targSpeed = (byte)(maxSpeed[0] & 0x0F);
			if (termination == TARGET_WIDE) {
				switch(targSpeed) {
					case TARGET_FASTEST_POSSIBLE :
					case TARGET_ASYNCHRONOUS_NEG :
						break;
					case TARGET_SPEED_5MB :
						targSpeed= 3;
						break;
					case TARGET_SPEED_10MB :
						targSpeed= 4;
						break;						
					case TARGET_SPEED_20MB :
						targSpeed= 5;
						break;
					case TARGET_SPEED_40MB :
						targSpeed= 6;
						break;
					case TARGET_SPEED_80MB :
						targSpeed= 7;
						break;												
					case TARGET_SPEED_160MB :
						targSpeed= 8;
						break;
						default:
							targSpeed = GET_TARGET_SPEED_NOT_SUPPORTED;
					}
					
			}
			m_Speed = targSpeed;
			m_termination = termination;
		}
		catch (Exception e)
		{
			m_termination = GET_TARGET_TERMINATION_NOT_SUPPORTED;
			m_Speed = GET_TARGET_SPEED_NOT_SUPPORTED ;
		}
		
	}
	/**
	 * Turns the operation flags 0x10, 0x20 and 0x40 into 5, 6 and 7; other values come back
	 * unchanged, so base states 0 to 4 index their own entries.
	 */
	public byte getMappedState(byte st)
	{
		byte stReturn = st;

		switch(st)
		{			
			case PD_OPSTATE_RECONSTRUCTION:
				stReturn = 5;
				break;
			case OPSTATE_DIAG:
					stReturn = 6;
				break;
			case OPSTATE_FORMAT:
							stReturn = 7;
							break;
			default:
			break;
		}

		return stReturn;
	}
	/**
	 * Builds an HTML fragment with the drive's location, state text, product id, size and revision
	 * for the log.
	 */
	public String constructPDLogMessage()
	{
		String strLogMessage = "<b><BR>";	
		String strProdID="";
		final short ch = adapter.getChannelFromPhysId(getID());
		final short tg = adapter.getTargetFromPhysId(getID());

		// SATA adapters show only the target as a port number; other adapters show channel and
		// target.
		if (adapter.isSATARAIDAdapter())
			strLogMessage += "Port : " + tg;
		else
			strLogMessage += "Channel : " + ch + " Target " + ": " + tg;
		strLogMessage += " </b><font color='#0000FF'>State : </font>" + PD_STATE_TEXT[getMappedState(getState())];
		strProdID = this.getProductId();
		if( strProdID != null )
												strLogMessage+=" <font color='#0000FF'>Product ID : </font>"+strProdID;
		// Size is divided by 2048 to print megabytes, so 4194304 prints as 2048 MB; anything below
		// 2048 prints N/A.
		if(getSize()/2048 != 0)
			strLogMessage += " <font color='#0000FF'>Size : </font>" + getSize()/2048 + " MB" ;
		else
			strLogMessage += " <font color='#0000FF'>Size : </font>" + new String("N/A") ;


		strLogMessage+=" <font color='#0000FF'>Revision : </font>"+this.getVersionInfo();

		return strLogMessage;
	}
	
	public void updateLog(int nType, String strMessage)
	{
		MCCUtility.WriteLog(nType,strMessage,(MAINRAIDKernel)adapter.parent());
	}
	
	/**
	 * For an array member it builds a state-change message from each logical drive and that
	 * drive's member list. Each pass restarts strMessage, so the returned text is from the last
	 * logical drive handled, the one at index 0; a drive without an array appends only its own
	 * line.
	 */
	public String constructPDLDLogMessage(int nType,String strMessage,MAINRAIDKernel mKernel)
	{		
		
		if (this.parent() instanceof RAIDArray)
		{
			RAIDArray parentArray = (RAIDArray)parent();
			for (int i =  parentArray.getLdriveCount() - 1; i >= 0; i--)
			{
				try
				{
					LogicalDrive LDinArray = adapter.getLogicalDrive(parentArray.getLdrive((short)i));
					strMessage = "<b><font color= red>State Changed</font></b>";
					strMessage += "  Adapter " + adapter.getID();
					strMessage += LDinArray.constructLogMessage();
					
					ArrayList <String> arrPDList;
					arrPDList = (ArrayList <String>)adapter.listofPDForLd(LDinArray);
					int nCountPD = arrPDList.size();
					strMessage += "<BR><b>Component Physical Drive(s) : </b><BR>";
					for( int nPD = 0;nPD < nCountPD; nPD++)
					{
						int nPDId;
						try{
							
							nPDId=(short)Integer.parseInt(arrPDList.get(nPD));
						}
						catch(Exception e)
						{
							nPDId=-1;
						}
						if(nPDId!=-1)
						{
							if(nPDId == this.getID())
							{}
							strMessage += adapter.getPDObj(nPDId).constructPDLogMessage();
						}
					}
				}
				catch (Exception e)
				{
					
				}
			}
		}
		else
		{
			IRAIDObject obj = this.parent();
			strMessage += adapter.getPDObj(this.getID()).constructPDLogMessage();			
		}
		return strMessage;
	}
	/**
	 * Runs OP_DEFECT_LIST through operation, so the same permission checks apply, and returns the
	 * buffer it left, which may be null.
	 */
	public byte[] getGList() throws Exception{
		
		try {
			operation(PhysicalDrive.OP_DEFECT_LIST,(short)0);
		} catch(Exception e) {
			throw e;
		}
		return m_defectList;
		
	}
	/**
	 * True whenever the drive has no array, whatever its state.
	 */
	public boolean isGlobalHSP() {
		if(array == ARRAY_NONE)
    	  return true;
		return false;
	}
	
	/**
	 * Returns 0 when the pass-through fills size_buf, and 255 on any exception; refresh then falls
	 * back to reading the capacity from the drive.
	 */
	private int getDriveSize(byte [] size_buf)
	{
		int toret_val = 0;
		try
		{			
			adapter.passThruDCMD((byte) 0xA4, size_buf, (byte) 0x57,
					(byte) adapter.get_REMOTE_EXEC_ChFromPId(getID()), (byte) adapter.get_REMOTE_EXEC_TgFromPId(getID()),
					(byte) 0, (byte) 0, (byte) 0);
			
		}
		catch (Exception e)
		{
			
			toret_val = 255;
		}
		return toret_val;
	}
	/**
	 * Walks the array's logical drives from the last. The first one of type 0 that lists this
	 * drive is set to state 2, and only when the previous state was rebuild. Ids that cannot be
	 * parsed are skipped, and exceptions for each logical drive are ignored.
	 */
	public void setLDStateAfterRebuild(MAINRAIDKernel mKernel,byte prevstateForAdpRefresh)
	{
		
		
		
		if (this.parent() instanceof RAIDArray)
		{
			RAIDArray parentArray = (RAIDArray)parent();
			for (int i =  parentArray.getLdriveCount() - 1; i >= 0; i--)
			{
				try
				{
					LogicalDrive LDinArray = adapter.getLogicalDrive(parentArray.getLdrive((short)i));
					
					ArrayList <String> arrPDList;
					arrPDList = (ArrayList <String>)adapter.listofPDForLd(LDinArray);
					int nCountPD = arrPDList.size();
					for( int nPD = 0;nPD < nCountPD; nPD++)
					{
						int nPDId;
						try{
							
							nPDId=(short)Integer.parseInt(arrPDList.get(nPD));
						}
						catch(Exception e)
						{
							nPDId=-1;
						}
						if(nPDId!=-1)
						{
							
							if(nPDId == this.getID() &&  (LDinArray.getType() ==  0) &&(prevstateForAdpRefresh == PhysicalDrive.STATE_REBUILD))
							{
								
								LDinArray.setState((byte)2);
								return;
							}
						}
					}					
				}
				catch (Exception e)
				{
				}
			}		
		}
		return;
	}
	/**
	 * Reports true when any logical drive of the owning array has operation state 64, and false
	 * when the drive has no array; a logical drive listed but missing is an internal error.
	 */
	private boolean checkIfReconstructionInProgress()
	{
		boolean bInRebuildState = false;
		if (this.parent() instanceof RAIDArray)
		{
			RAIDArray parentArray = (RAIDArray)parent();
			for (int i =  parentArray.getLdriveCount() - 1; i >= 0; i--)
			{
				try
				{
					LogicalDrive LDinArray = adapter.getLogicalDrive(parentArray.getLdrive((short)i));
							if(LDinArray.getOperationState() == 64)
								return true;
				}
				catch (ObjectNotPresentException e)
				{
					throw new RAIDInternalException(0, parentArray.getID());
				}
			}
		}
		return(bInRebuildState);
	}
}
