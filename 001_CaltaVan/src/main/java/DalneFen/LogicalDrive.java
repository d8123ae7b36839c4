/*
 * Models one logical drive of a RAID adapter: its RAID level code, stripe code, policy bits, size,
 * span of arrays and one state byte whose low nibble is health (0 optimal, 1 degraded, 2 failed)
 * and high nibble is running-operation flags (16 initialize, 32 check parity, 64 reconstruction).
 * The isOperationAllowed overloads gate each request, and operation() sends the command through
 * the kernel's remote_exec or adapter.passThruDCMD and then raises the matching flag with
 * setState. updateProgress must then be polled; it clears a flag at 100 percent or on failure
 * through resetOperationState. Clearing the reconstruction flag reaches setReconstructionDetails,
 * which computes the new size and commits the new geometry with setAllParams. Each state change is
 * pushed to Observable listeners as a NotifyObject code.
 */
package DalneFen;

import CommonClasses.CommonConstants;
import CommonClasses.DisplayStrings;

import java.util.ArrayList;
import java.util.Observable;

import unnamed.MCCUtility;

/**
 * Cloneable is relied on by duplicate(), which copies the drive with Object.clone and points the
 * copy at another adapter.
 */
public final class LogicalDrive extends Observable
    implements IRAIDObject, Cloneable, DisplayStrings, CommonConstants {
	/**
	 * Sized to the adapter's maximum arrays per logical drive, but only the first spanDepth slots
	 * are filled by the constructor; getArrayID rejects indexes at or past spanDepth and slots
	 * holding -1.
	 */
	private short m_nArrayIDsForCurrentLD[];
    private short id;
    /**
     * RAID_* code, limited to 0..4 by isValidRAIDType; note that RAID 3 is code 2 and RAID 5 is
     * code 3.
     */
    private byte raid;
    /**
     * STRIPE_* code 0..6, checked by isValidStripeSize.
     */
    private byte stripe;
    /**
     * Bit field: bits 0-1 read policy (0, 1, 2), bit 2 write back, bit 3 direct I/O, matching the
     * READ/WRITE/CACHE policy masks below.
     */
    private byte policy;
    /**
     * Low nibble health, high nibble operation flags; getState and getOperationState split it and
     * setState/resetOperationState change one part while keeping the other.
     */
    private byte state;
    /**
     * Size in blocks; constructLogMessage divides it by 2048 to print megabytes.
     */
    private long size;
    /**
     * The span is read as consecutive array indexes firstArray, firstArray+1, ... by checkState,
     * isReconstructible, isInLogicalDrive and setReconstructionDetails.
     */
    private short firstArray;
    private byte spanDepth;
    private long firstOffset;
    /**
     * Per-span start offsets and block counts, null until setPositionInArray stores them.
     */
    private long offsetInArray[];
    private long blocksInArray[];
    Adapter adapter;
    /**
     * Percent values reported by the firmware; each is zeroed when its flag is cleared.
     */
    private byte initProg;
    private byte checkProg;
    private byte reconstProg;
    /**
     * Target RAID and stripe codes of a pending reconstruction, recorded by
     * setReconstructionDetails and committed when it completes.
     */
    private byte reconstRAID;
    private byte reconstStripe;
    /**
     * Holds the OP_* code that started the reconstruction, or -1 after it finishes.
     */
    private short reconstType;
    /**
     * For delete (6) and add (7) reconstructions, the physical drive IDs involved; null for other
     * kinds.
     */
    private short reconstDrives[];
    private short reconstOriginalDrives[];
    private long reconstSize;
    MCCUtility m_Utility;
    public static final short MAX_LOGICAL_PROPERTY = 6;
    public static final byte STATE_OPTIMAL = 0;
    public static final byte STATE_DEGRADED = 1;
    public static final byte STATE_FAILED = 2;
    public static final byte OPSTATE_INITIALIZE = 16;
    public static final byte OPSTATE_CHECKPARITY = 32;
    public static final byte LD_OPSTATE_RECONSTRUCTION = 64;
    /**
     * As a byte, -16 is 0xF0, the operation-flag nibble, and 15 selects the health nibble.
     */
    private static final byte OPSTATE_MASK = -16;
    private static final byte STATE_MASK = 15;
    public static final byte RAID_0 = 0;
    public static final byte RAID_1 = 1;
    public static final byte RAID_3 = 2;
    public static final byte RAID_5 = 3;
    /**
     * Codes 5 and 6 below are never accepted by isValidRAIDType; constructLogMessage uses them as
     * display codes for spanned RAID 1 and RAID 5.
     */
    public static final byte RAID_1_PLUS_HS = 4;
    public static final byte RAID_10 = 5;
    public static final byte RAID_50 = 6;
    public static final byte RAID_0_SPAN = 7;   // Special RAID level added for viewing. Will not be configured directly.
    public static final byte RAID_UNKNOWN = -1;
    public static final byte STRIPE_2K = 0;
    public static final byte STRIPE_4K = 1;
    public static final byte STRIPE_8K = 2;
    public static final byte STRIPE_16K = 3;
    public static final byte STRIPE_32K = 4;
    public static final byte STRIPE_64K = 5;
    public static final byte STRIPE_128K = 6;
    /**
     * The read codes fill bits 0-1, write back sets bit 2 and direct I/O sets bit 3, so one policy
     * byte holds all three choices.
     */
    public static final byte READ_NOAHEAD = 0;
    public static final byte READ_AHEAD = 1;
    public static final byte READ_ADAPTIVE = 2;
    public static final byte WRITE_BACK = 4;
    public static final byte WRITE_THRU = 0;
    public static final byte IO_CACHED = 0;
    public static final byte IO_DIRECT = 8;
    /**
     * Allowed values of each policy field, in the same bit positions as the constants above.
     */
    public static byte READ_POLICY_ARRAY[] = {
        0, 1, 2
    };
    public static byte WRITE_POLICY_ARRAY[] = {
        0, 4
    };
    public static byte CACHE_POLICY_ARRAY[] = {
        0, 8
    };
    /**
     * Operation codes accepted by isOperationAllowed and operation(); anything at or above
     * LD_OP_COUNT (14) is rejected.
     */
    public static final byte OP_INITIALIZE = 0;
    public static final byte OP_CHECKPARITY = 1;
    public static final byte OP_CHANGEPOLICY = 2;
    public static final byte OP_CHANGERAIDLEVEL = 3;
    public static final byte OP_CHANGESTRIPE = 4;
    public static final byte OP_CHANGECONFIG = 5;
    public static final byte OP_DELETEDRIVE = 6;
    public static final byte OP_ADDDRIVE = 7;
    public static final byte OP_ABORTINIT = 8;
    public static final byte OP_ABORTCHECK = 9;
    public static final byte OP_GETINITPROG = 10;
    public static final byte OP_GETCHECKPROG = 11;
    public static final byte OP_GETRECONSTPROG = 12;
    public static final byte OP_STATE_RECONSTRUCT = 2;
    public static final byte OP_DELETE_LAST_LOGICAL_DRIVE = 13;
    public static final byte LD_OP_COUNT = 14;
    public static final byte READ_POLICY_MASK = 3;
    public static final byte WRITE_POLICY_MASK = 4;
    public static final byte CACHE_POLICY_MASK = 8;
    public static final byte BI_RUNNING = 1;
    public static final byte CC_RUNNING = 2;
    /**
     * Indexed by getOperationStateImage: 0 initialize, 1 check parity, 2 reconstruction.
     */
    public static final String LD_OPERATION_IMAGE_TEXT[] = {
        "initializing.gif", "checkingconsis.gif", "reconstructing.gif"
    };
    public static final String LD_OPERATION_BI_IMAGE_TEXT = "bi.gif";
    public static final int NOT_INITIALIZE = 0;
    public static final int INITIALIZED = 1;
    public static final int INIT_IN_PROGRESS = 2;

    /**
     * setAllParams runs inside the guard, so raid, stripe, policy, state and size are set before
     * the other fields; any bound failure throws IllegalArgumentException. For example, with a
     * maximum of 4 arrays, FirstArray 3 and NoArrays 2 give 5 > 4 and are rejected.
     */
    LogicalDrive(Adapter adp, short Id, byte RAIDType, long Size, short FirstArray, byte NoArrays, byte Policies, byte StripeSz, byte State, short[] nArrayIDsForCurrentLD)
        throws IllegalArgumentException {
        adapter = adp;
        if(Id >= adapter.adpCapability.getMaxLogicalDrive() || Id < 0 || NoArrays + FirstArray > adapter.adpCapability.getMaxArray() || NoArrays > adapter.adpCapability.getMaxArrayInLDrive() || !setAllParams(RAIDType, StripeSz, State, Policies, Size))
            throw new IllegalArgumentException();
        id = Id;
        firstArray = FirstArray;
        spanDepth = NoArrays;
        // Only spanDepth entries are copied, so the caller's array must hold at least NoArrays
        // IDs; remaining slots keep Java's default 0.
        m_nArrayIDsForCurrentLD = new short[adapter.adpCapability.getMaxArrayInLDrive()];
        for(int nCount = 0; nCount < spanDepth; nCount++)
			m_nArrayIDsForCurrentLD[nCount] = nArrayIDsForCurrentLD[nCount];
        offsetInArray = null;
        blocksInArray = null;
        reconstRAID = 0;
        reconstStripe = 0;
        reconstType = 0;
        reconstDrives = null;
        reconstSize = 0L;
        // reconstType starts at 0 here, while a finished reconstruction leaves it at -1.
        m_Utility = new MCCUtility();
    }

    public short getID() {
        return id;
    }

    /**
     * Siblings are found purely by ID arithmetic; when the adapter has no drive at ID+1 (or ID-1
     * in previous) the result is null rather than an exception.
     */
    public IRAIDObject next() {
        try {
            return adapter.getLogicalDrive((short)(getID() + 1));
        }
        catch(ObjectNotPresentException e) {
            return null;
        }
    }

    public IRAIDObject previous() {
        try {
            return adapter.getLogicalDrive((short)(getID() - 1));
        }
        catch(ObjectNotPresentException e) {
            return null;
        }
    }

    /**
     * The parent is the first array of the span; a missing array is turned into
     * RAIDInternalException, which callers do not need to declare.
     */
    public IRAIDObject parent() {
        try {
            return adapter.getArray(firstArray);
        }
        catch(ObjectNotPresentException e) {
            throw new RAIDInternalException(0, getID());
        }
    }

    /**
     * Always throws NotRespondingException with code 1; the drive never refreshes itself.
     */
    public boolean refresh()
        throws NotRespondingException {
        throw new NotRespondingException(1, getID());
    }

    public long getSize() {
        return size;
    }

    public byte getType() {
        return raid;
    }

    /**
     * Masks off the operation flags, so a drive reconstructing while degraded (0x41) reports 1.
     */
    public byte getState() {
        return (byte)(state & 0xf);
    }

    /**
     * Answers with a plain true/false and never throws InvalidOperationException: failures from
     * isReconstructible are caught and turned into false. Codes of 14 or more throw
     * IllegalArgumentException.
     */
    public boolean isOperationAllowed(byte oper)
        throws IllegalArgumentException {
        if(oper >= 14)
            throw new IllegalArgumentException();
        // Restricted mode applies when the kernel lacks full access, when adapter operation 1 is
        // allowed, or when multi-initiator is on and ownership reads 1; then only the progress
        // queries 10-12 go on, and every other code returns false.
        if(!((MAINRAIDKernel)adapter.parent()).isAllAccess() || adapter.isOperationAllowed((byte)1) || adapter.isMultiInitiatorEnabled() && getOwnershipInformation() == 1)
            switch(oper) {
            default:
                return false;

            case 10: // '\n'
            case 11: // '\013'
            case 12: // '\f'
                break;
            }
        try {
            switch(oper) {
            // Initialize needs no operation running and an optimal drive; check parity
            // additionally needs a non-RAID 0 level.
            case 0: // '\0'
                if(getOperationState() == 0 && getState() == 0)
                    return true;
                break;

            case 1: // '\001'
                if(getOperationState() == 0 && getType() != 0 && getState() == 0)
                    return true;
                break;

            case 2: // '\002'
                return isChangePolicyAllowed();

            // RAID 0 breaks out and ends in false; a degraded drive is refused before
            // isReconstructible is asked.
            case 3: // '\003'
                if(getType() == 0)
                    break;
                if(getState() == 1)
                    return false;
                return isReconstructible();

            // Code 4 has no case of its own in this switch and ends in false, so this conjunction
            // yields false as well.
            case 5: // '\005'
                return isOperationAllowed((byte)3) && isOperationAllowed((byte)4);

            case 6: // '\006'
                if(getType() != 0)
                    return isReconstructible();
                break;

            // Adding a drive needs the parent array below the adapter's per-array drive limit.
            case 7: // '\007'
                if(getState() == 1)
                    return false;
                RAIDArray arr = (RAIDArray)parent();
                if(arr.getPdriveCount() < adapter.adpCapability.getMaxPDriveInArray())
                    return isReconstructible();
                break;

            // Abort and progress queries are allowed only while the matching flag bit (16, 32 or
            // 64) is set.
            case 8: // '\b'
            case 10: // '\n'
                if((getOperationState() & 0x10) != 0)
                    return true;
                break;

            case 9: // '\t'
            case 11: // '\013'
                if((getOperationState() & 0x20) != 0)
                    return true;
                break;

            case 12: // '\f'
                if((getOperationState() & 0x40) != 0)
                    return true;
                break;

            // Deleting a logical drive needs no physical or logical operation running on the
            // adapter, and either random delete support or this being the highest ID (ID+1 equals
            // the drive count).
            case 13: // '\r'
                if(!adapter.anyPDOperation() && !adapter.anyLDOperation()) {
                    if(adapter.canDoRandomDelete())
                        return true;
                    if(getID() + 1 == adapter.getLogicalDriveCount())
                        return true;
                    else
                        return false;
                }
                else {
                    return false;
                }
            case 4: // '\004'
            case 14: // '\016'
            default:
                break;
            }
        }
        catch(InvalidOperationException e) {
            return false;
        }
        return false;
    }

    /**
     * From the properties page, deleting the logical drive (13) is always refused; everything else
     * uses the one-argument check.
     */
    public boolean isOperationAllowed(byte oper, boolean bFromPropertiesPage)
        throws IllegalArgumentException {
        if(bFromPropertiesPage && oper == 13)
            return false;
        else
            return isOperationAllowed(oper);
    }

    /**
     * Observable only delivers notifications after setChanged, so both calls are needed for
     * listeners to see the NotifyObject.
     */
    public void notifyMethod(Object obj){
    	setChanged();
    	notifyObservers(obj);
    }

    public byte getPolicy() {
        return policy;
    }

    public byte getStripeSize() {
        return stripe;
    }

    /**
     * Returns only the flag nibble, e.g. 0x51 gives 0x50 (reconstruction plus initialize).
     */
    public byte getOperationState() {
        return (byte)(state & 0xfffffff0);
    }

    public short getSpanDepth() {
        return spanDepth;
    }

    long getStartOffset() {
        return firstOffset;
    }

    /**
     * Parameter-level check used by operation(). Refusals mostly throw InvalidOperationException
     * carrying a reason code; the catch at the end rethrows it with this operation code and the
     * drive ID, so a refusal from a nested call made for op 5 is reported as op 5.
     */
    public boolean isOperationAllowed(byte oper, byte raidType, byte stripeSize, short drives[])
        throws InvalidOperationException, IllegalArgumentException {
        try {
            // Without full access every code except the progress queries 10-12 throws reason 14;
            // the labels 4, 7, 8 and 9 share the default branch.
            if(!((MAINRAIDKernel)adapter.parent()).isAllAccess())
                switch(oper) {
                case 4: // '\004'
                case 7: // '\007'
                case 8: // '\b'
                case 9: // '\t'
                default:
                    throw new InvalidOperationException(14);

                case 10: // '\n'
                case 11: // '\013'
                case 12: // '\f'
                    break;
                }
            RAIDArray arr = (RAIDArray)parent();
            switch(oper) {
            case 1: // '\001'
                if(getType() == 0)
                    throw new InvalidOperationException(7);
                break;

            // Case 3 checks a change of RAID level to raidType: the same level throws 3 and a
            // degraded drive returns false before any target rule is applied.
            case 3: // '\003'
                if(getType() == raidType)
                    throw new InvalidOperationException(3);
                if(getState() == 1)
                    return false;
                switch(raidType) {
                case 0: // '\0'
                    break;

                // RAID 1 target counts current plus added drives: a one-drive array with at least
                // one added drive passes, while three or more current drives throw 3.
                case 1: // '\001'
                    if(arr.getPdriveCount() != 2) {
                        if(drives != null && arr.getPdriveCount() + drives.length >= 2 && arr.getPdriveCount() <= 2)
                            break;
                        throw new InvalidOperationException(3);
                    }
                    if(drives != null) {
                        if(arr.getPdriveCount() + drives.length > 2)
                            throw new InvalidOperationException(3);
                        break;
                    }
                    if(arr.getPdriveCount() == 2)
                        throw new InvalidOperationException(3);
                    break;

                // RAID 3 needs kernel support, a hardware adapter and the current stripe code 5,
                // then continues into the RAID 5 checks.
                case 2: // '\002'
                    if(!((MAINRAIDKernel)adapter.parent()).raid3SupportEnabled() || ((MAINRAIDKernel)adapter.parent()).getIfSoftRAIDAdapter(adapter.getID()))
                        throw new InvalidOperationException(3);
                    if(getStripeSize() != 5)
                        throw new InvalidOperationException(6);
                    // RAID 3 also needs the RAID 5 checks below
                    // fall through

                case 3: // '\003'
                    if(((MAINRAIDKernel)adapter.parent()).getIfSoftRAIDAdapter(adapter.getID()))
                        throw new InvalidOperationException(3);
                    // Outside RAID 3/5 the result must reach three drives, e.g. a two-drive RAID 1
                    // plus one added drive gives 3 and passes.
                    if(getType() != 2 && getType() != 3 && (drives == null || arr.getPdriveCount() + drives.length <= 2))
                        throw new InvalidOperationException(3);
                    break;

                // Code 4 is accepted only on a soft-RAID adapter: from RAID 0 with one drive plus
                // at least two added, or from RAID 1 plus at least one added.
                case 4: // '\004'
                    if(!((MAINRAIDKernel)adapter.parent()).getIfSoftRAIDAdapter(adapter.getID()))
                        throw new InvalidOperationException(3);
                    if(getType() != 1 && getType() != 0 || drives == null)
                        throw new InvalidOperationException(3);
                    if(getType() == 0 && arr.getPdriveCount() == 1 && drives.length >= 2 || getType() == 1 && drives.length >= 1)
                        break;
                    throw new InvalidOperationException(3);

                default:
                    throw new IllegalArgumentException();
                }
                return isReconstructible();

            // Stripe changes never pass: an invalid code throws IllegalArgumentException, a valid
            // one throws reason 4. Here raidType carries the stripe code.
            case 4: // '\004'
                if(!isValidStripeSize(raidType))
                    throw new IllegalArgumentException();
                else
                    throw new InvalidOperationException(4);

            case 5: // '\005'
                // A change of level is checked as op 3 and a change of stripe as op 4; RAID 3 on
                // either side demands stripe code 5 both now and after, and the answer is true
                // only if something actually changes.
                if((getType() != raidType && !isOperationAllowed((byte)3, raidType, (byte)0, null)) || getStripeSize() != stripeSize && !isOperationAllowed((byte)4, stripeSize, (byte)0, null))
                    return false;
                if((getType() == 2 || raidType == 2) && (getStripeSize() != 5 || stripeSize != 5))
                    throw new InvalidOperationException(6);
                return getType() != raidType || getStripeSize() != stripeSize;

            // Case 6 removes drives: one drive per span, each checked from the last entry back to
            // the first.
            case 6: // '\006'
            if(!isOperationAllowed(oper))
                return false;
            if(drives.length != getSpanDepth())
                throw new IllegalArgumentException();
            PhysicalDrive pdTobeDeleted = null;
            int i = 0;
            for(i = drives.length; i > 0; i--) {
                // The drive object is fetched before the membership test, and its type then
                // decides: type 1 needs an optimal drive, type 2 a degraded one, type 3 is refused
                // with reason 9.
                pdTobeDeleted = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(drives[i - 1]), adapter.getTargetFromPhysId(drives[i - 1]));
                if(!isInLogicalDrive(drives[i - 1]))
                    return false;
                if(pdTobeDeleted.getType() == 1 && getState() != 0)
                    throw new InvalidOperationException(7);
                if(pdTobeDeleted.getType() == 2 && getState() != 1)
                    throw new InvalidOperationException(7);
                if(pdTobeDeleted.getType() == 3)
                    throw new InvalidOperationException(9);
            }

            // The raidType argument must be 0 for a drive deletion.
            if(raidType != 0)
                throw new InvalidOperationException(3);
            if(getStripeSize() != stripeSize && !isOperationAllowed((byte)4, stripeSize, (byte)0, null))
                throw new InvalidOperationException(4);
            if(getType() == 2 && stripeSize != 5)
                throw new InvalidOperationException(6);
            else
                return true;

            // Case 7 adds drives: the count must be a positive multiple of span depth, otherwise
            // IllegalArgumentException is thrown at the end of this case.
            case 7: // '\007'
                if(!isOperationAllowed(oper))
                    return false;
                if(drives.length >= 1 && drives.length % getSpanDepth() == 0) {
                    // Drives per array are drives.length / spanDepth; with span 2, four new drives
                    // and a 3-drive array, 3 + 2 = 5 must not exceed the per-array limit.
                    if(arr.getPdriveCount() + drives.length / getSpanDepth() > adapter.adpCapability.getMaxPDriveInArray())
                        throw new InvalidOperationException(15);

                short pdIter = (short)drives.length;
                RAIDArray target = (RAIDArray)parent();
                for(; pdIter > 0; pdIter--) {
                    PhysicalDrive pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(drives[pdIter - 1]), adapter.getTargetFromPhysId(drives[pdIter - 1]));
                    // Every new drive must be in state 0.
                    if(pd.getState() != 0)
                        throw new IllegalArgumentException();
                    // The first free-space entry's second element is read as the available size; a
                    // null list or a malformed entry throws reason 8.
                    ArrayList arrFirstAvlSpace = target.getFreeSpaceList(null, (short)0);
                    if(arrFirstAvlSpace == null)
                        throw new InvalidOperationException(8);
                    long lAvlSize = 0L;
                    if(arrFirstAvlSpace.size() != 0)
                        try
                        {
                            ArrayList arrTemp = (ArrayList)arrFirstAvlSpace.get(0);
                            lAvlSize = ((Long)arrTemp.get(1)).longValue();
                        }
                        catch(Exception e)
                        {
                            throw new InvalidOperationException(8);
                        }
                    // Each new drive must hold at least one member's share of used space, e.g.
                    // array size 1000, free 200, 4 drives: 1000 - 50 = 950, so a 900-block drive
                    // throws 8.
                    if(pd.getSize() < target.getSize() - lAvlSize / (long)target.getPdriveCount())
                        throw new InvalidOperationException(8);
                }

                // After adding, RAID 1 needs exactly two drives per array, RAID 3 (with support
                // and stripe code 5) and RAID 5 need at least three; RAID 0 and code 4 have no
                // count rule.
                switch(raidType) {
                case 0: // '\0'
                case 4: // '\004'
                    break;

                case 1: // '\001'
                    if(arr.getPdriveCount() + drives.length / getSpanDepth() != 2)
                        throw new InvalidOperationException(3);
                    break;

                case 2: // '\002'
                    if(!((MAINRAIDKernel)adapter.parent()).raid3SupportEnabled())
                        throw new InvalidOperationException(3);
                    if(getStripeSize() != 5 || stripeSize != 5)
                        throw new InvalidOperationException(6);
                    // RAID 3 also needs at least three drives
                    // fall through

                case 3: // '\003'
                    if(arr.getPdriveCount() + drives.length / getSpanDepth() < 3)
                        throw new InvalidOperationException(3);
                    break;

                default:
                    throw new IllegalArgumentException();
                }
                if(getStripeSize() != stripeSize && !isOperationAllowed((byte)4, stripeSize, (byte)0, null))
                    return false;
                else
                    return true;
                }
                throw new IllegalArgumentException();
            }

            // Codes without their own case here (0, 1 after its check, 2, 8-13) are settled by the
            // one-argument check.
            return isOperationAllowed(oper);
        }
        catch(ObjectNotPresentException e) {
            throw new RAIDInternalException(0, getID());
        }
        catch(InvalidOperationException e) {
            throw new InvalidOperationException(e.GetErrorCode(), oper, getID());
        }
    }

    /**
     * Runs an operation after isOperationAllowed accepts it. Codes 0, 1, 8 and 9 send a kernel
     * command and set or clear a flag; code 2 updates policy; codes 3-7 send one reconstruction
     * packet; codes 10-12 return the cached percent; code 13 deletes through the adapter. Failures
     * from the kernel are mapped to OperationFailedException code 8.
     */
    public short operation(byte oper, byte raidTypeOrPolicy, byte stripeSize, short drives[])
        throws OperationFailedException, IllegalArgumentException, InvalidOperationException {
        if(!isOperationAllowed(oper, raidTypeOrPolicy, stripeSize, drives))
            throw new InvalidOperationException(2, oper, getID());
        String strMessage = "";
        int xfersz[] = new int[1];
        xfersz[0] = 0;
        short retVal = 0;
        // Reconstruction packet: byte 0 kind, byte 1 ID, byte 2 drive count, drive IDs from byte
        // 3, then firmware stripe and RAID codes right after the per-array drive slots.
        byte reconstData[] = new byte[8 + adapter.adpCapability.getMaxPDriveInArray()];
        try {
            switch(oper) {
            case 0:
                ((MAINRAIDKernel)adapter.parent()).remote_exec(11, getID(), 0, 0, 0, xfersz, null);
                setState(OPSTATE_INITIALIZE);
                break;

            case 1: // '\001'
                ((MAINRAIDKernel)adapter.parent()).remote_exec(9, getID(), 0, 0, 0, xfersz, null);
                setState(OPSTATE_CHECKPARITY);
                break;

            case 2: // '\002'
                // Only the low nibble of the argument is used; each of read, write and cache is
                // sent only when it differs, and the local byte is updated after each command
                // succeeds.
                byte newPolicy = (byte)(raidTypeOrPolicy & 0xf);
                // Example: current 0x01, requested 0x04: read bits differ so read 0 is sent, write
                // bit differs so 1 is sent, cache matches; policy ends as 0x04.
                if((newPolicy & 3) != (policy & 3)) {
                    byte readPolicy[] = new byte[1];
                    readPolicy[0] = (byte)(newPolicy & 3);
                    ((MAINRAIDKernel)adapter.parent()).remote_exec(38, getID(), 3, readPolicy[0], 0, xfersz, readPolicy);
                    policy &= -4;
                    policy |= newPolicy & 3;
                }
                if((newPolicy & 4) != (policy & 4)) {
                    byte writePolicy[] = new byte[1];
                    writePolicy[0] = (byte)((newPolicy & 4) != 0 ? 1 : 0);
                    ((MAINRAIDKernel)adapter.parent()).remote_exec(38, getID(), 1, writePolicy[0], xfersz[0], xfersz, writePolicy);
                    policy &= -5;
                    policy |= newPolicy & 4;
                }
                if((newPolicy & 8) != (policy & 8)) {
                    byte cachePolicy[] = new byte[1];
                    cachePolicy[0] = (byte)((newPolicy & 8) != 0 ? 1 : 0);
                    ((MAINRAIDKernel)adapter.parent()).remote_exec(38, getID(), 2, cachePolicy[0], 0, xfersz, cachePolicy);
                    policy &= -9;
                    policy |= newPolicy & 8;
                }
                break;

            // Cases 3-7 fall through into the shared packet code: a level change keeps the current
            // stripe, and a stripe change moves the argument into stripeSize and keeps the current
            // level.
            case 3: // '\003'
                stripeSize = getStripeSize();
            case 4: // '\004'
                if(oper == 4){
                    stripeSize = raidTypeOrPolicy;
                    raidTypeOrPolicy = getType();
                }
            case 5: // '\005'
            case 6: // '\006'
            case 7: // '\007'
            // With a per-array limit of 32, the packet is 40 bytes, the stripe code goes to byte
            // 35 and the RAID code to byte 36.
            xfersz[0] = 8 + adapter.adpCapability.getMaxPDriveInArray();
            // Kind byte: 2 for delete (6), 1 for add (7), 0 for the level, stripe and config
            // changes.
            reconstData[0] = oper != 6 ? oper != 7 ? (byte)0 : (byte)1 : 2;
            reconstData[1] = (byte)getID();
            reconstData[2] = 0;
            reconstData[3] = 0;
            reconstData[adapter.adpCapability.getMaxPDriveInArray() + 3] = FW.LD_KernelToFw((byte)2, stripeSize);
            reconstData[adapter.adpCapability.getMaxPDriveInArray() + 4] = FW.LD_KernelToFw((byte)0, raidTypeOrPolicy);
            if(oper == 7 || oper == 6) {
                reconstData[2] = (byte)drives.length;
                int i = 0;
                // Drive IDs are cast to byte, one per slot starting at byte 3.
                for(i = 0; i < drives.length; i++)
                    reconstData[3 + i] = (byte)drives[i];

            }
            adapter.passThruDCMD((byte)96, reconstData, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
            // setReconstructionDetails already raises the reconstruction flag, so the following
            // setState is a repeat and returns false when no other flag is set.
            setReconstructionDetails((short)oper, raidTypeOrPolicy, stripeSize, drives);
            setState(LD_OPSTATE_RECONSTRUCTION);
            break;

            case 8: // '\b'
                ((MAINRAIDKernel)adapter.parent()).remote_exec(43, getID(), 0, 0, 0, xfersz, null);
                resetOperationState(OPSTATE_INITIALIZE);
                break;

            case 9: // '\t'
                ((MAINRAIDKernel)adapter.parent()).remote_exec(41, getID(), 0, 0, 0, xfersz, null);
                resetOperationState(OPSTATE_CHECKPARITY);
                break;

            case 10: // '\n'
                retVal = initProg;
                break;

            case 11: // '\013'
                retVal = checkProg;
                break;

            case 12: // '\f'
                retVal = reconstProg;
                break;

            case 13: // '\r'
                // The adapter is refreshed before choosing between random delete, which receives
                // raidTypeOrPolicy, and deleting the last drive.
                adapter.refresh();
                if(adapter.canDoRandomDelete())
                    adapter.fireRandomDeleteLogicalDrive(raidTypeOrPolicy);
                else
                    adapter.delLastLogicalDrive();
                strMessage = String.valueOf(String.valueOf((new StringBuffer("Logical Drive ")).append(getID()).append(" deleted.")));
                updateLog(1073741966, strMessage);
                break;

            default:
                break;
            }
        } catch(OperationFailedException e) {
            // Error code 21 is reissued as code 8 with this operation and ID; other
            // OperationFailedException codes propagate unchanged.
            if(e.GetErrorCode() == 21)
                throw new OperationFailedException(8, oper, getID(), e.GetData());
            else
                throw e;
        } catch(NotRespondingException e) {
            throw new OperationFailedException(8, oper, getID(), e.GetData());
        }
        return retVal;
    }

    /**
     * Polls reconstruction, then initialize, then check parity, each only while its flag is set,
     * and returns true if any polled operation is still below 100 percent. A failure throws and
     * stops the later polls for this call.
     */
    public boolean updateProgress()
        throws OperationFailedException {
        boolean retVal = false;
        byte prog[] = new byte[4];
        int xfersz[] = new int[1];
        if((getOperationState() & LD_OPSTATE_RECONSTRUCTION) != 0) {
            try {
                xfersz[0] = 0;
                ((MAINRAIDKernel)adapter.parent()).remote_exec(97, getID(), 0, 0, 1, xfersz, prog);
                if(reconstProg != prog[0]) {
                    reconstProg = prog[0];
                    // Listeners get code 32 only when the percent actually changes.
                    notifyMethod(new NotifyObject((byte)32));
                }
                // At 100 the flag is cleared, and for reconstruction that commits the new geometry
                // through setReconstructionDetails.
                if(reconstProg >= 100)
                    resetOperationState(LD_OPSTATE_RECONSTRUCTION);
                else
                    retVal = true;
            } catch(OperationFailedException e) {
                short oper = 0;
                try {
                    // The opcode must be read before the flag is cleared, since
                    // getReconstructionDetails throws once the flag is off; a failure leaves oper
                    // at 0.
                    oper = getReconstructionDetails((byte[])null, (byte[])null, (long[])null, (short[])null);
                }
                catch(InvalidOperationException ignored) { }
                // Progress stays below 100 here, so setReconstructionDetails only refreshes the
                // adapter and keeps the old level, stripe and size.
                resetOperationState(LD_OPSTATE_RECONSTRUCTION);
                if(e.GetErrorCode() == 21) {
                    // Code 21 maps its data 1 to 13, 2 to 14, anything else to 12.
                    int failType = 12;
                    if(e.GetData() == 1)
                        failType = 13;
                    else
                    if(e.GetData() == 2)
                        failType = 14;
                    throw new OperationFailedException(failType, oper, getID(), e.GetData());
                } else {
                    throw e;
                }
            }
        }
        if((getOperationState() & OPSTATE_INITIALIZE) != 0) {
            try {
                xfersz[0] = 0;
                ((MAINRAIDKernel)adapter.parent()).remote_exec(27, getID(), 0, 0, 4, xfersz, prog);
                if(initProg != (byte)FW.byteArrayToInt(prog)) {
                    initProg = (byte)FW.byteArrayToInt(prog);
                    notifyMethod(new NotifyObject((byte)32));
                }
                if(initProg >= 100)
                    resetOperationState(OPSTATE_INITIALIZE);
                else
                    retVal = true;
            } catch(OperationFailedException e) {
                resetOperationState(OPSTATE_INITIALIZE);
                if(e.GetErrorCode() == 21) {
                    throw new OperationFailedException(12, (short)0, getID(), e.GetData());
                } else {
                    throw e;
                }
            }
        }
        if((getOperationState() & OPSTATE_CHECKPARITY) != 0) {
            try {
                xfersz[0] = 0;
                ((MAINRAIDKernel)adapter.parent()).remote_exec(25, getID(), 0, 0, 4, xfersz, prog);
                if(checkProg != (byte)FW.byteArrayToInt(prog)) {
                    checkProg = (byte)FW.byteArrayToInt(prog);
                    notifyMethod(new NotifyObject((byte)32));
                }
                if(checkProg >= 100)
                    resetOperationState(OPSTATE_CHECKPARITY);
                else
                    retVal = true;
            } catch(OperationFailedException e) {
                // resetOperationState zeroes checkProg, so the last percent is saved first for the
                // log message.
                byte checkProgBeforeFail = checkProg;
                resetOperationState(OPSTATE_CHECKPARITY);
                if(e.GetErrorCode() == 21) {
                    int failType = 12;
                    // Code 21 maps data 1 to 15 and 3 to 16; type 15 is not logged, 16 is logged,
                    // and a generic 12 is logged only for codes other than 21.
                    if(e.GetData() == 1)
                        failType = 15;
                    else
                    if(e.GetData() == 3)
                        failType = 16;
                    if(failType != 12)
                        logCCError(failType, checkProgBeforeFail);
                    throw new OperationFailedException(failType, (short)1, getID(), e.GetData());
                } else {
                    logCCError(12, checkProgBeforeFail);
                    throw e;
                }
            }
        }
        return retVal;
    }

    /**
     * A request with no flag bits replaces the health nibble, keeps the flags, notifies code 64
     * and returns true, e.g. state 0x12 with setState(1) becomes 0x11.
     */
    boolean setState(byte State) {
        if((State & -16) == 0) {
            state = (byte)((State & 0xf) | getOperationState());
            notifyMethod(new NotifyObject((byte)64));
            return true;
        }
        // A flag request is compared with the whole flag nibble: if it equals it, nothing happens
        // and false is returned; otherwise the flag is ORed in and code 16 is sent, even if it was
        // already among several set flags.
        if(getOperationState() != (State & -16)) {
            state = (byte)(state | (State & -16));
            notifyMethod(new NotifyObject((byte)16));

            return true;
        } else {
            return false;
        }
    }

    /**
     * The progress counter is zeroed before the flag is tested, even when the flag is not set.
     * Reconstruction progress is kept while its flag is set, so setReconstructionDetails can read
     * it, and is zeroed there.
     * Clearing reconstruction then calls setReconstructionDetails(-1, ...), which calls back here.
     * By then the flag is already off, so the inner call returns false and goes no deeper.
     */
    boolean resetOperationState(byte State) {
        switch(State) {
        default:
            break;

        case LD_OPSTATE_RECONSTRUCTION: // '@'
            if((getOperationState() & State) == 0)
                reconstProg = 0;
            break;

        case OPSTATE_INITIALIZE: // '\020'
            initProg = 0;
            break;

        case OPSTATE_CHECKPARITY: // ' '
            // Clearing check parity also clears the adapter's BI/CC cache flag, whether or not the
            // flag was set.
            checkProg = 0;
        	adapter.setBICCCacheInfoFlag(false);
            break;
        }
        if((getOperationState() & State) == 0)
            return false;
        // Only flag bits are cleared, health is kept: 0x51 reset with 64 becomes 0x11.
        state = (byte)(state & ~(State & -16));
        notifyMethod(new NotifyObject((byte)16));
        if((State & LD_OPSTATE_RECONSTRUCTION) != 0)
            setReconstructionDetails((short)-1, (byte)0, (byte)0, (short[])null);
        return true;
    }

    /**
     * Derives health from member drives: for each array in the span it counts drives in any state
     * other than 1, and the worst array decides.
     */
    void checkState() {
        try {
            int maxFailedDrive = 0;
            for(int i = getSpanDepth(); i > 0; i--) {
                RAIDArray arr = adapter.getArray((short)(firstArray + (i - 1)));
                int failedDrive = 0;
                for(PhysicalDrive pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(arr.getPdrive((short)0)), adapter.getTargetFromPhysId(arr.getPdrive((short)0))); pd != null; pd = pd.nextInArray())
                    if(pd.getState() != 1)
                        failedDrive++;

                maxFailedDrive = Math.max(maxFailedDrive, failedDrive);
            }

            // More than one such drive in one array, or any in RAID 0, means failed; exactly one
            // means degraded. Example: RAID 5 spanning two arrays with counts 1 and 0 becomes
            // degraded. The operation flags are kept.
            if(maxFailedDrive > 1 || getType() == 0 && maxFailedDrive > 0)
                setState(STATE_FAILED);
            else
            if(maxFailedDrive == 1)
                setState(STATE_DEGRADED);
            else
                setState(STATE_OPTIMAL);
        }
        catch(ObjectNotPresentException e) {
            throw new RAIDInternalException(0, getID());
        }
    }

    /**
     * Returns true or throws, never false. Reason 9 is thrown if an operation is running, the span
     * exceeds one array, the parent array holds more than one logical drive, multi-initiator is
     * on, or a member drive is in state 3.
     */
    private boolean isReconstructible()
        throws InvalidOperationException {
        if(getOperationState() == 0 && getSpanDepth() <= 1 && ((RAIDArray)parent()).getLdriveCount() <= 1 && !adapter.isMultiInitiatorEnabled()) {
            // A failed drive throws reason 7; RAID 3 needs stripe code 5 (reason 6); a
            // reconstruction on any logical drive of the adapter throws 13.
            if(getState() == 2)
                throw new InvalidOperationException(7, getID());
            try {
                for(int i = getSpanDepth(); i > 0; i--) {
                    RAIDArray arr = adapter.getArray((short)(firstArray + (i - 1)));
                    int failedDrive = 0;
                    for(PhysicalDrive pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(arr.getPdrive((short)0)), adapter.getTargetFromPhysId(arr.getPdrive((short)0))); pd != null; pd = pd.nextInArray())
                        if(pd.getState() == 3)
                            throw new InvalidOperationException(9, getID());
                }

            }
            catch(ObjectNotPresentException e) { }
            if(getType() == 2 && getStripeSize() != 5)
                throw new InvalidOperationException(6, getID());
            if(adapter.isReconstructionRunningOnAnyLD())
                throw new InvalidOperationException(13, getID());
            else
                return true;
        } else {
            throw new InvalidOperationException(9, getID());
        }
    }

    /**
     * Only codes 0-4 pass, so setAllParams refuses the display-only codes 5-7 and -1.
     */
    static boolean isValidRAIDType(byte RAIDType) {
        if(RAIDType != 0 && RAIDType != 1 && RAIDType != 2 && RAIDType != 3 && RAIDType != 4)
            return false;
        else
            return true;
    }

    static boolean isValidStripeSize(byte stripeSz) {
        switch(stripeSz) {
        case 0: // '\0'
        case 1: // '\001'
        case 2: // '\002'
        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
        case 6: // '\006'
            return true;
        }
        return false;
    }

    /**
     * Walks every array of the span and each drive chained from its first member; any
     * RAIDException becomes RAIDInternalException.
     */
    public boolean isInLogicalDrive(short pid) {
        try {
            short arrIndex = 0;
            for(arrIndex = getSpanDepth(); arrIndex > 0; arrIndex--) {
                RAIDArray currArray = adapter.getArray((short)(firstArray + arrIndex - 1));
                for(PhysicalDrive pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(currArray.getPdrive((short)0)), adapter.getTargetFromPhysId(currArray.getPdrive((short)0))); pd != null; pd = pd.nextInArray())
                    if(pd.getID() == pid)
                        return true;

            }

            return false;
        }
        catch(RAIDException e) {
            throw new RAIDInternalException(0, getID());
        }
    }

    /**
     * Throws reason 9 for op 12 unless reconstruction is running. Each non-null array receives its
     * value in slot 0.
     */
    public short getReconstructionDetails(byte targetRAID[], byte targetStripe[], long targetSize[], short drives[])
        throws InvalidOperationException {
        if((getOperationState() & LD_OPSTATE_RECONSTRUCTION) == 0)
            throw new InvalidOperationException(9, (short)12, getID());
        if(targetRAID != null)
            targetRAID[0] = reconstRAID;
        if(targetStripe != null)
            targetStripe[0] = reconstStripe;
        if(targetSize != null)
            targetSize[0] = reconstSize;
        // Drives are copied only for delete and add; extra slots get -1, so reconstDrives [a,b]
        // into a 4-slot array gives [a,b,-1,-1].
        if(drives != null && (reconstType == 7 || reconstType == 6))
            for(int i = 0; i < drives.length; i++)
                if(i < reconstDrives.length)
                    drives[i] = reconstDrives[i];
                else
                    drives[i] = -1;

        return reconstType;
    }

    void checkReconstructSize(short opcode, byte targetRAID, byte targetStripe, short drives[]) {}

    /**
     * Opcode -1 finishes a reconstruction, any other opcode records a new one. On finish below 100
     * percent the adapter is refreshed unless the drive is failed; at 100 the new size is computed
     * and committed.
     */
    void setReconstructionDetails(short opcode, byte targetRAID, byte targetStripe, short drives[]) {
        try {
            int i = 0;
            if(opcode == -1) {
                if(reconstProg < 100) {
                    if(getState() != 2)
                        adapter.refresh();
                }
                else {
                    drives = reconstOriginalDrives;
                    switch(reconstType) {
                    // For level changes, RAID 0 at 3000 blocks on 3 drives going to RAID 5 gives
                    // raw 3000 minus 3000/3 = 2000.
                    case 3: // '\003'
                    case 5: // '\005'
                        reconstDrives = null;
                        if(getType() != reconstRAID) {
                            reconstSize = UNRAIDED_SIZE(this, (RAIDArray)parent());
                            if(reconstRAID != 0)
                                reconstSize -= reconstSize / (long)((RAIDArray)parent()).getPdriveCount();
                        }
                        break;

                    // Deletion: per-drive size is size divided by drives, or by drives minus 1 for
                    // parity levels; each removed drive goes to array (i-1) % spanDepth, then the
                    // multiply rereads the drive count after those array calls.
                    case 6: // '\006'
                        i = drives.length;
                        reconstDrives = new short[i];
                        for(; i > 0; i--)
                            reconstDrives[i - 1] = drives[i - 1];

                        if(getType() == 0)
                            reconstSize = getSize() / ((RAIDArray)parent()).getPdriveCount();
                        else
                            reconstSize = getSize() / (((RAIDArray)parent()).getPdriveCount() - 1);
                        for(i = reconstDrives.length; i > 0; i--)
                            adapter.getArray((short)(firstArray + (i - 1) % getSpanDepth())).operation((byte)1, reconstDrives[i - 1], 0L);

                        
                        if(reconstRAID == 0)
                            reconstSize *= ((RAIDArray)parent()).getPdriveCount();
                        else
                            reconstSize *= ((RAIDArray)parent()).getPdriveCount() - 1;
                        break;

                    // Addition: RAID 5 at 2000 blocks on 3 drives gives raw 3000 and 1000 per
                    // drive; if the count then reads 4, the result is 1000 * 3 = 3000.
                    case 7: // '\007'
                        i = drives.length;
                        reconstDrives = new short[i];
                        for(; i > 0; i--)
                            reconstDrives[i - 1] = drives[i - 1];

                        reconstSize = UNRAIDED_SIZE(this, (RAIDArray)parent()) / (long)((RAIDArray)parent()).getPdriveCount();
                        for(i = reconstDrives.length; i > 0; i--)
                            adapter.getArray((short)((i - 1) % getSpanDepth() + firstArray)).operation((byte)0, reconstDrives[i - 1], -1L);

                        if(reconstRAID == 0)
                            reconstSize *= ((RAIDArray)parent()).getPdriveCount();
                        else
                            reconstSize *= ((RAIDArray)parent()).getPdriveCount() - 1;
                        break;

                    default:
                        reconstDrives = null;
                        reconstSize = getSize();
                        break;
                    }
                    // setAllParams stores the state byte as 0, so health becomes optimal and every
                    // operation flag is cleared, not just reconstruction.
                    setAllParams(reconstRAID, reconstStripe, (byte)0, getPolicy(), reconstSize);
                }
                reconstRAID = 0;
                reconstStripe = 0;
                reconstType = -1;
                reconstProg = 0;
                reconstSize = 0L;
                // The flag is already off at this point, so this returns false without a further
                // call back into this method.
                resetOperationState(LD_OPSTATE_RECONSTRUCTION);
            } else {
                reconstRAID = targetRAID;
                reconstStripe = targetStripe;
                reconstType = opcode;
                reconstProg = 0;
                // Both fields hold the caller's array itself, not a copy.
                reconstOriginalDrives = drives;
                reconstDrives = drives;
                try {
                    switch(reconstType) {
                    default:
                        if(reconstOriginalDrives != null)
                        {
                            int len = reconstOriginalDrives.length;
                        }

                        break;
                    }
                }
                catch(Exception e) { }
                setState(LD_OPSTATE_RECONSTRUCTION);
            }
            // Runs for both start and finish, so array free sizes follow the new layout;
            // NotRespondingException is ignored.
            RAIDArray.adjustAllArrayFreeSize(adapter);
        }
        catch(ObjectNotPresentException e) {
            throw new RAIDInternalException(0, getID());
        }
        catch(NotRespondingException e) { }
    }

    /**
     * Validates level, stripe and health nibble (0, 1 or 2) but not the flag bits, then replaces
     * the whole state byte. A size of zero or less keeps the old size. Listeners get code 3 even
     * during construction.
     */
    boolean setAllParams(byte RAIDType, byte StripeSz, byte State, byte Policies, long Size) {
        if(!isValidRAIDType(RAIDType) || !isValidStripeSize(StripeSz) || (State & 0xf) != 0 && (State & 0xf) != 1 && (State & 0xf) != 2)
            return false;
        raid = RAIDType;
        stripe = StripeSz;
        policy = Policies;
        state = State;
        if(Size > 0L)
            size = Size;
        notifyMethod(new NotifyObject((byte)3));
        return true;
    }

    /**
     * Both arrays must have one entry per span; they are stored by reference.
     */
    boolean setPositionInArray(long startOffset[], long cntBlock[]) {
        if(startOffset.length != getSpanDepth() || cntBlock.length != getSpanDepth())
            return false;
        offsetInArray = startOffset;
        blocksInArray = cntBlock;
        return true;
    }

    /**
     * Copies stored values into the caller's arrays, which must also have spanDepth entries.
     */
    boolean getPositionInArray(long startOffset[], long cntBlock[]) {
        if(startOffset.length != getSpanDepth() || cntBlock.length != getSpanDepth())
            return false;
        for(int arrIndex = 0; arrIndex < startOffset.length; arrIndex++) {
            startOffset[arrIndex] = offsetInArray[arrIndex];
            cntBlock[arrIndex] = blocksInArray[arrIndex];
        }

        return true;
    }

    /**
     * Adds back the parity share for non-RAID 0 levels: size * n / (n - 1), e.g. 2000 blocks on 3
     * drives gives 3000, RAID 1 at 1000 on 2 drives gives 2000.
     */
    static long UNRAIDED_SIZE(LogicalDrive ld, RAIDArray arr) {
        long unRAIDSize = ld.getSize();
        if(ld.getType() != 0)
            unRAIDSize = unRAIDSize * (long)arr.getPdriveCount() / (long)(arr.getPdriveCount() - 1);
        return unRAIDSize;
    }

    /**
     * Object.clone copies field references, so the copy shares arrays with this drive; its
     * observers are removed and it is pointed at newAdapter.
     */
    LogicalDrive duplicate(Adapter newAdapter)
        throws CloneNotSupportedException {
        LogicalDrive newLD = (LogicalDrive)clone();
        newLD.deleteObservers();

        newLD.adapter = newAdapter;
        return newLD;
    }

    /**
     * Matches the whole flag nibble, so a combination such as 0x30 gets an empty name; check
     * parity shows the BI image when the adapter reports 1.
     */
    public String getOperationStateImage() {
        String strImageName = "";
        switch(getOperationState()) {
        case 16: // '\020'
            strImageName = LD_OPERATION_IMAGE_TEXT[0];
            break;
        case 32: // ' '
            if(adapter.checkIfCC_BIRunning(getID()) == 1)
                strImageName = LD_OPERATION_BI_IMAGE_TEXT;
            else
                strImageName = LD_OPERATION_IMAGE_TEXT[1];
            break;

        case 64: // '@'
            strImageName = LD_OPERATION_IMAGE_TEXT[2];
            break;

        default:
            break;

        }
        return strImageName;
    }
    /**
     * Builds an HTML summary. Spanned drives are shown with display codes 7, 5 and 6 for RAID 0, 1
     * and 5, other codes unchanged; state, RAID and stripe codes index the DisplayStrings tables.
     */
    public String constructLogMessage(){
        byte mappedRAID = getType();
        if(getSpanDepth() > 1)
            switch(getType()) {
            case 0: // '\0'
                mappedRAID = 7;
                break;
            case 1: // '\001'
                mappedRAID = 5;
                break;
            case 3: // '\003'
                mappedRAID = 6;
                break;
            default:
            	break;
            }
    	String strLogMessage = String.valueOf(String.valueOf((new StringBuffer("<b>  Adapter ")).append(adapter.getID()).append(" LD ID ")));
		int nPolicy = 0;
		String strPolicy = "";
		strLogMessage = String.valueOf(String.valueOf(strLogMessage)).concat(String.valueOf(String.valueOf(" ".concat(String.valueOf(String.valueOf(getID()))))));
        strLogMessage = String.valueOf(String.valueOf(strLogMessage)).concat(String.valueOf(String.valueOf(String.valueOf(String.valueOf((new StringBuffer(" </b><BR><font color=blue>State : </font>")).append(LD_STATE_TEXT[getState()]))))));
        strLogMessage = String.valueOf(String.valueOf(strLogMessage)).concat(String.valueOf(String.valueOf(String.valueOf(String.valueOf((new StringBuffer("<font color=blue> Size : </font>")).append(getSize() / 2048L).append(" MB"))))));
        strLogMessage = String.valueOf(String.valueOf(strLogMessage)).concat(String.valueOf(String.valueOf("<font color=blue> RAID Level : </font>".concat(String.valueOf(String.valueOf(RAID_LEVEL_TEXT[mappedRAID]))))));
        strLogMessage = String.valueOf(String.valueOf(strLogMessage)).concat(String.valueOf(String.valueOf("<font color=blue> Stripe Size : </font>".concat(String.valueOf(String.valueOf(STRIPE_SIZE_TEXT[getStripeSize()]))))));
        nPolicy = getPolicy();
		switch ((int)(nPolicy & 0x08))
		{
			case 0: strPolicy = "Cached I/O"; break;
			case 8: strPolicy = "Direct I/O"; break;
		}
		strLogMessage = String.valueOf(String.valueOf(strLogMessage)).concat(String.valueOf(String.valueOf(String.valueOf(String.valueOf((new StringBuffer(" <BR><font color=blue> Cache policy : </font>")).append(strPolicy))))));
		strPolicy = "";
		switch ((int)(nPolicy & 0x03))
		{
			case 0: strPolicy = "No Read Ahead"; break;
			case 1: strPolicy = "Read Ahead"; break;
			case 2: strPolicy = "Read Adaptive"; break;
		}
		strLogMessage = String.valueOf(String.valueOf(strLogMessage)).concat(String.valueOf(String.valueOf(" <font color=blue> Read policy : </font>".concat(String.valueOf(String.valueOf(strPolicy))))));
		strPolicy = "";
		switch ((int)(nPolicy & 0x04))
		{
			case 0: strPolicy = "Write Thru"; break;
			case 4: strPolicy = "Write Back"; break;
		}
		strLogMessage = String.valueOf(String.valueOf(strLogMessage)).concat(String.valueOf(String.valueOf(" <font color=blue> Write policy : </font>".concat(String.valueOf(String.valueOf(strPolicy))))));
        strLogMessage = String.valueOf(String.valueOf(strLogMessage)).concat(String.valueOf(String.valueOf(String.valueOf(String.valueOf((new StringBuffer(" <br><font color=blue> Span Depth : </font>")).append(getSpanDepth()))))));
		// Physical drive entries are parsed as integers; an unparsable entry becomes -1 and is
		// left out.
		ArrayList arrPDList = adapter.listofPDForLd(adapter.getLDObj(getID()));
		int nCountPD = arrPDList.size();
		strLogMessage = String.valueOf(String.valueOf(strLogMessage)).concat("<BR><b>Component Physical Drive(s) : </b><BR>");
		int nPDId = -1;
		for (int nPD = 0; nPD < nCountPD; nPD++)
		{
			try{	nPDId = (short)Integer.parseInt((String)arrPDList.get(nPD));
				}
		    catch (Exception e){	nPDId = -1;	}
			if (nPDId != -1)
				strLogMessage = String.valueOf(String.valueOf(strLogMessage)).concat(String.valueOf(String.valueOf(adapter.getPDObj(nPDId).constructPDLogMessage())));
		}
		return strLogMessage;
	}
    
	public void updateLog(int nType, String strMessage){
		MCCUtility.WriteLog(nType, strMessage,(MAINRAIDKernel)adapter.parent());
	}
    
    public short getAdapterID(){
    	return adapter.getID();
    }
    
    /**
     * Command 164 fills one byte per logical drive after a leading byte: entry ID+1 of -1 gives 2,
     * equal to byte 0 gives 0, otherwise 1; a failed command gives 3. For ID 2 this reads
     * byteArray[3].
     */
    public int getOwnershipInformation(){
    	long lResult  = -1;
		int xfersz[] = new int[1];
    	byte byteArray[] = new byte[adapter.adpCapability.getMaxLogicalDrive() + 1];
    	xfersz[0] = byteArray.length;
    	try {
    		((MAINRAIDKernel)adapter.parent()).remote_exec(164, 3, 0, 0, byteArray.length, xfersz, byteArray);
		} catch (OperationFailedException e) {
			return 3;
		}	
		if(byteArray[getID() + 1] == -1) {
			return 2;
		}else if(byteArray[getID() + 1] == byteArray[0]) {
			return 0;
		}else {
			return 1;
		}
    }

    
    /**
     * False during reconstruction, when a span array cannot be resolved, or when any member drive
     * is in state 3; errors while walking the drives are ignored.
     */
    boolean isChangePolicyAllowed(){
		if ((getOperationState() & LD_OPSTATE_RECONSTRUCTION) != 0)
            return false;
		short iSpandepth = getSpanDepth();
		PhysicalDrive pd = null;
		RAIDArray pArray = null ;
		for (int i = 0; i < iSpandepth; i++){	
			try{	pArray = adapter.getArray(getArrayID((short) i));
			}
			catch (Exception e){	return false; }
			try{
    			for (pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(pArray.getPdrive((short)0)), adapter.getTargetFromPhysId(pArray.getPdrive((short)0)));
        				pd != null;pd = pd.nextInArray()){
						if (pd.getState() == 3)
							return false;
					}
			}
			catch (Exception e){}			
			if (pArray == null)
				break;
		}
		return true;
    }
    
    /**
     * Code 15 writes nothing; 12 and 16 write a failure message with the last percent. Any
     * exception while logging is swallowed.
     */
    private void logCCError(int failType, byte checkProgBeforeFail){
    	try{
			String strAppend = String.valueOf(String.valueOf((new StringBuffer("Adapter ")).append(adapter.getID()).append(" LD ID ").append(getID()).append(" ")));
			String strMessage = "Check Consistency completed ";
			int nType = 1073741966;
			switch (failType){
				case 16: strMessage = String.valueOf(String.valueOf( (new StringBuffer( "Check Consistency failed after ")).append(checkProgBeforeFail).append(" percent completion")) ); 
						 nType = -1073741684; break;
				case 15: return ;
				case 12: strMessage = String.valueOf(String.valueOf( (new StringBuffer( "Check Consistency failed after ")).append(checkProgBeforeFail).append(" percent completion")) );
						 nType = -1073741684; break;
			}
			MCCUtility.WriteLog(nType, String.valueOf(String.valueOf(strAppend)).concat(String.valueOf(String.valueOf(strMessage))), (MAINRAIDKernel)adapter.parent());	    		
			}
    	catch(Exception exTemp) {	}
    }

    /**
     * Valid for 0 <= index < spanDepth; a slot holding -1 is reported as ObjectNotPresentException
     * with type 1.
     */
    public short getArrayID(short index) throws ObjectNotPresentException
    {
    	if( (index >= spanDepth) || (m_nArrayIDsForCurrentLD[index] == -1) )
    		throw new ObjectNotPresentException(1, index);
    	return m_nArrayIDsForCurrentLD[index]; 
    }
}
