/*
 * Models one disk array on an adapter: an ordered list of member physical drive ids, the logical
 * drives placed on it, an optional dedicated hot spare, and a list of used block regions.
 * Membership changes go through the two package-private operation methods, which also set the
 * state and array id on the PhysicalDrive objects fetched from the adapter. Size and refresh walk
 * the members by starting at the drive in position 0 and following nextInArray. Regions recorded
 * by OP_ADDLDRIVE feed sortUsedList, which getFreeSpaceList and the duplicate checks use to find
 * gaps and overlaps.
 */
package DalneFen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;

public final class RAIDArray extends Observable implements IRAIDObject, Cloneable {
	static final byte OP_ADDPDRIVE = (byte) 0;		// drive id, slot (-1 appends)
	static final byte OP_DELPDRIVE = (byte) 1;		// drive id
	static final byte OP_ADDLDRIVE = (byte) 2;		// LD id, start offset, number of blocks
	static final byte OP_DELLDRIVE = (byte) 3;		// LD id
	static final byte OP_ADDDEDHSP = (byte) 4;		// dedicatedHSP id
	static final byte OP_DELDEDHSP = (byte) 5;		// dedicatedHSP id

	/**
	 * The number of op codes, taken as the highest code plus one.
	 */
	private static final byte RAIDARRAY_OP_COUNT = OP_DELDEDHSP + 1;
	/**
	 * Marks an empty slot in pdrives or ldrives, and the absence of a dedicated hot spare.
	 */
	public static final short DRIVE_NONE = -1;

	Adapter adapter;
	/**
	 * Holds the most recently built diagnostic text; many methods overwrite it and only some of
	 * them print it.
	 */
	String strMesg;
	private short id;
	private short pdriveCnt;
	private short ldriveCnt;
	private short dedicatedHSP;
	/**
	 * Member drive ids in order. Only the first pdriveCnt entries are members, and capacity is the
	 * adapter's per-array maximum.
	 */
	private short[] pdrives;
	/**
	 * Id of the first logical drive added; getLdrive derives ids from it by adding the index.
	 */
	private short firstLdrive;
	/**
	 * Block offset where free space begins, maintained by setFreeOffset.
	 */
	private long freeOffset;
	/**
	 * Logical drive ids in the order they were added; only the first ldriveCnt entries are valid.
	 */
	private short[] ldrives;
	/**
	 * Each entry is a two-element list {start block, block count} of Longs, one per recorded
	 * logical drive region.
	 */
	private ArrayList m_ArrUsedStartBlkNoOfBlk;

 	/**
 	 * Rejects an ID at or above the adapter's array limit, then sizes both id tables from the
 	 * adapter's capability and fills them with DRIVE_NONE.
 	 */
 	RAIDArray(Adapter adp, short ID) throws IllegalArgumentException {
		adapter = adp;
		if(ID >= adapter.adpCapability.getMaxArray()) throw new IllegalArgumentException();
		id = ID;
		pdriveCnt = 0;
		ldriveCnt = 0;
		dedicatedHSP = DRIVE_NONE;
		pdrives = new short[adapter.adpCapability.getMaxPDriveInArray()];
		for(int nCount =0 ;nCount < adapter.adpCapability.getMaxPDriveInArray(); nCount++)
		{
			pdrives[nCount] = DRIVE_NONE;
		}
		firstLdrive = DRIVE_NONE;
		freeOffset = 0;
		ldrives = new short[ adapter.adpCapability.getMaxLDriveInArray()];
		for(int x = 0; x < adapter.adpCapability.getMaxPDriveInArray(); x++)
			pdrives[x] = DRIVE_NONE;
		for(int x = 0; x < adapter.adpCapability.getMaxLDriveInArray(); x++)
			ldrives[x] = DRIVE_NONE;
		m_ArrUsedStartBlkNoOfBlk = new ArrayList();
	}
	public short getID() {
		return id;
	}

	/**
	 * Asks the adapter for the array with id + 1 and returns null when the adapter reports none;
	 * adjustAllArrayFreeSize uses this to walk every array.
	 */
	public IRAIDObject next() {
		try {
			return adapter.getArray((short)(id + 1));
		} catch(ObjectNotPresentException e) {
			return null;
		}
	}

	public IRAIDObject previous() {
		try {
			return adapter.getArray((short)(id - 1));
		} catch(ObjectNotPresentException e) {
			return null;
		}
	}

	public IRAIDObject parent() {
		return adapter;
	}

	/**
	 * Returns false for an array without members; otherwise refreshes each member drive along the
	 * nextInArray chain, and turns a missing drive into RAIDInternalException.
	 */
	public boolean refresh() throws NotRespondingException {
		try{
			if(getPdriveCount() == 0)
				return false;
			// The adapter splits a physical id into channel and target, which together locate the
			// drive object.
			for(PhysicalDrive pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(getPdrive((short) 0)), adapter.getTargetFromPhysId(getPdrive((short) 0))); pd != null; pd = (PhysicalDrive) pd.nextInArray())
			pd.refresh();
		} catch(ObjectNotPresentException e) {
			throw new RAIDInternalException(0, getID());
		}
		return true;
	}

	/**
	 * The usable size is the smallest member size, with -1 as the "not yet set" marker; for
	 * members of 1000, 800 and 900 blocks the result is 800.
	 */
	public long getSize() {
		try{
			if(getPdriveCount() == 0) // no member drives, so the array has no size
				return (long)0;
			long minSize = -1;
			for(PhysicalDrive pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(getPdrive((short) 0)), adapter.getTargetFromPhysId(getPdrive((short) 0))); pd != null; pd = (PhysicalDrive) pd.nextInArray()) { 
				if(minSize == -1)
					minSize = pd.getSize();
				else
					minSize = Math.min(minSize, pd.getSize());
			}
			return minSize;
		} catch(ObjectNotPresentException e) {
			throw new RAIDInternalException(0, getID());
		}
	}

	public byte getType() {
		return 0;	
	}

	public byte getState() {
		return 0;			// We have no methods to detect failure into this class
	}

	/**
	 * Throws for every op code, so callers cannot use it to test an operation.
	 */
	public boolean isOperationAllowed(byte oper) throws IllegalArgumentException {
		throw new IllegalArgumentException();
	}

	public void notifyMethod(Object obj) {
		// Observable only delivers notifyObservers after setChanged has marked it changed.
		setChanged();
		notifyObservers(obj);
	}

	public short getPdriveCount() {
		return pdriveCnt;
	}	

	public short getPdrive(short index) throws ObjectNotPresentException {
		if(index >= getPdriveCount())
			throw new ObjectNotPresentException(0, index);	
		return pdrives[index];
	}

	/**
	 * Scans from the last member to the first and returns the position as a byte.
	 */
	public byte getPdriveIndex(short pID) throws ObjectNotPresentException {
		short index = 0;
		for(index = getPdriveCount(); index > 0; index--)
			if(getPdrive((short) (index - 1)) == pID)
				return (byte) (index - 1);
		throw new ObjectNotPresentException(0, pID);
	}
	
	public short getLdriveCount() {
		return ldriveCnt;
	}

	/**
	 * The id is computed as firstLdrive plus index rather than read from ldrives; with firstLdrive
	 * 4, index 2 gives 6. getLdriveID reads the table instead.
	 */
	public short getLdrive(short index) throws ObjectNotPresentException {
		if(index >= getLdriveCount())
			throw new ObjectNotPresentException(1,index);
		return (short) (firstLdrive + index);
	}

	public short getDedicatedHSP() throws ObjectNotPresentException  {
		if(dedicatedHSP == DRIVE_NONE)
			throw new ObjectNotPresentException(5, getID()); 
		return dedicatedHSP;
	}

	/**
	 * Returns 1 when the change was made and 0 when it was refused or had nothing to do. A failed
	 * adapter lookup surfaces as RAIDInternalException.
	 */
	short operation(byte oper, short driveId, long slot) {
		try {
			PhysicalDrive pd = null;
			LogicalDrive ld = null;
			int i = 0;
			switch(oper) {
			case OP_ADDPDRIVE:
				// Slot -1 appends. A drive that is already a member, or a full array, returns 0
				// before anything changes.
				if(slot == -1) {
					for(i = getPdriveCount(); i > 0; i--)
						if(driveId == getPdrive((short) (i - 1)))
							return 0; // drive already present
					if(getPdriveCount() >= adapter.adpCapability.getMaxPDriveInArray())
					{
						return 0; // array is full
					}
					pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(driveId), adapter.getTargetFromPhysId(driveId));
					// ldriveCnt reads 0 while setState and setArrayID run, and is restored
					// afterwards.
					int storeLdCount = getLdriveCount();
					ldriveCnt =0;
					pdrives[getPdriveCount()] = driveId;
					pdriveCnt++;
					// Members get state 1; OP_DELPDRIVE sets 0 and OP_ADDDEDHSP sets 4.
					pd.setState((byte) 1);
					pd.setArrayID(getID());
					ldriveCnt = (short)storeLdCount;
				}else
				{
				int n = 0;
				long nIndex = slot;
				// In this branch slot is a direct index into pdrives. It returns 0 when driveId
				// already sits in that slot as a member (a slot past the count may hold a removed drive).
				if(nIndex < getPdriveCount() && driveId == pdrives[(int)nIndex])
					return 0;
				// remove the drive from its old position if it is already a member
				for(n = getPdriveCount(); n > 0; n--) {
					if(driveId == getPdrive((short) (n - 1))) {
						for(i = getPdriveCount(); i > 0; i--) {
							if(driveId == getPdrive((short) (i - 1)))
								break;
								}
							if(i ==0) break;
							i--;
							pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(driveId), adapter.getTargetFromPhysId(driveId));
							for(; i < getPdriveCount() - 1; i++)
								pdrives[i] = pdrives[i + 1];
							pdriveCnt--;
						}
					}
					if(getPdriveCount() >= adapter.adpCapability.getMaxPDriveInArray())
					{
						return 0; // array is full
					}
					// Builds the new order in a temporary buffer. Entries before the slot keep
					// their places, driveId goes at the slot, and later entries shift up one;
					// members [7,8,9] with driveId 5 at slot 1 become [7,5,8,9].
					short []pdrivesTemp = new short[adapter.adpCapability.getMaxPDriveInArray()];
					//copy array before position
					for(int nCount = 0;nCount < nIndex ;nCount++)
					{
						pdrivesTemp[nCount] = pdrives[nCount];
					}
					//insert driveId at position
					pdrivesTemp[(int)nIndex] = driveId;
					//copy array after position
					for(int nCount = (short)(nIndex+1); nCount < adapter.adpCapability.getMaxPDriveInArray();nCount++)
					{
						pdrivesTemp[nCount] = pdrives[(nCount-1)];
					}
					pdriveCnt++;
					//assigning to pdrives array
					for(int nCount = 0;nCount < getPdriveCount();nCount++)
					{
						pdrives[nCount] = pdrivesTemp[nCount];
					}
					pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(driveId), adapter.getTargetFromPhysId(driveId));
					int storeLdCount = getLdriveCount();
					ldriveCnt =0;
					pd.setState((byte) 1);
					pd.setArrayID(getID());
					ldriveCnt = (short)storeLdCount;
				}
				break;
			// Finds the member's position, shifts every later entry down by one, shrinks the count
			// and sets the drive's state to 0. A non-member returns 0.
			case OP_DELPDRIVE:
				for(i = getPdriveCount(); i > 0; i--)
					if(driveId == getPdrive((short) (i - 1)))
						break;
				if(i == 0)
					return 0;
				i--;
				pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(driveId), adapter.getTargetFromPhysId(driveId));
				for(; i < getPdriveCount() - 1; i++)
					pdrives[i] = pdrives[i + 1];
				pdriveCnt--;
				pd.setState((byte) 0);
				break;
			// Looks up the logical drive id in ldrives, closes the gap it leaves and decrements
			// the count. An unknown id returns 0.
			case OP_DELLDRIVE:
				if(getLdriveCount() == 0)
					return 0;
				int nIter = 0;
				for(nIter = getLdriveCount(); nIter > 0; nIter--)
				{
					if(driveId == ldrives[nIter - 1])
						break;
				}
				if(nIter == 0)
					return 0;
				nIter--;
				for(; nIter < getLdriveCount() - 1; nIter++)
					ldrives[nIter] = ldrives[nIter + 1];
				ldriveCnt--;
				return 1;
			// A second spare is refused; the new spare gets state 4 and this array's id.
			case OP_ADDDEDHSP:
				if(dedicatedHSP != DRIVE_NONE)
					return 0; // only 1 dedicated HSP per Array
				pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(driveId), adapter.getTargetFromPhysId(driveId));
				dedicatedHSP = driveId;
				pd.setState((byte) 4);
				 pd.setArrayID(getID());
				break;
			case OP_DELDEDHSP:
				if(dedicatedHSP == DRIVE_NONE)
					return 0;
				// DRIVE_NONE removes whichever spare is set, while an id other than the current
				// spare throws.
				if(driveId != DRIVE_NONE && driveId != dedicatedHSP)
					throw new RAIDInternalException(0, getID());
				driveId = dedicatedHSP;
				dedicatedHSP = DRIVE_NONE;
				pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(driveId), adapter.getTargetFromPhysId(driveId));
				pd.setState((byte) 0);
				break;
			default:
				return 0;
			}
			return 1;
		} catch(ObjectNotPresentException e) {
			throw new RAIDInternalException(0, getID());
		}
	}

	// Returns 0 when the logical drive was added, 1 otherwise
	short operation(byte oper, ArrayList arrParamList) {
try
		{
			switch(oper) {
				case OP_ADDLDRIVE:
					int nID = ((Integer)arrParamList.get(0)).intValue();
					long startOffset = ((Long)arrParamList.get(1)).longValue();
					long noOfBlk = ((Long)arrParamList.get(2)).longValue();
					if(!checkIfDuplicate (startOffset,noOfBlk))	
					{
						ArrayList arrTempUsage  = new ArrayList();
						arrTempUsage.add(new Long(startOffset) );
						arrTempUsage.add(new Long(noOfBlk) );
						try
						{
							// The region is inserted at position ldriveCnt, or at the end when the
							// list is shorter, so its index follows the logical drive's position in
							// this array where it can. A failed insert is only
							// printed, and the id is still recorded below.
							m_ArrUsedStartBlkNoOfBlk.add(Math.min(ldriveCnt, m_ArrUsedStartBlkNoOfBlk.size()), arrTempUsage);
						}
						catch(Exception eee)
						{
							eee.printStackTrace();
						}
						int nSize = m_ArrUsedStartBlkNoOfBlk.size();
						// Rebuilds strMesg for every entry, so only the text for the last entry is
						// kept.
						for(int nCount = 0; nCount < nSize ; nCount++)
						{ 
							ArrayList arrTemp = (ArrayList)(m_ArrUsedStartBlkNoOfBlk.get(nCount));  
							strMesg = "Adding:::  Arr ID() : "+getID()+"Start Blk : " + arrTemp.get(0) +" Num Blk : " + arrTemp.get(1)+ " ldriveCnt : "+ ldriveCnt;
						}
					}
					ldrives[ldriveCnt] = (short) nID;
					// The first logical drive added becomes firstLdrive.
					if(getLdriveCount() == 0)
					firstLdrive = (short) nID;
					ldriveCnt++;
					
					return 0;
				default:
					break;
			}
		} catch(Exception e) {
			return 1;
		}
		return 1;
	}

	/**
	 * Returns false when the offset lies past a non-zero array size, leaving freeOffset unchanged.
	 */
	private boolean setFreeOffset(long newFreeOffset) {

		try {
			if(newFreeOffset < 0) {
				// negative means: end of the last logical drive in this array
				if(getLdriveCount() == 0) {
					freeOffset = 0;
					return true;
				}
				short nLDIndex = 0;
				nLDIndex = (short)((short)getLdriveCount() - (short)1);
				LogicalDrive ld = adapter.getLogicalDrive(getLdrive(nLDIndex));
				long[] startOffset = new long[ld.getSpanDepth()];
				long[] noBlocks = new long[ld.getSpanDepth()];
				ld.getPositionInArray(startOffset, noBlocks);
				// Picks this array's span in the logical drive by the distance from the drive's
				// parent array id. With a parent of array 2 and this array 3, span 1 is used.
				short arrInLD = (short)((short)this.getID() - (short)((RAIDArray) ld.parent()).getID());	
				newFreeOffset = startOffset[arrInLD] + noBlocks[arrInLD];
			}
			long lSize = getSize();
			if(lSize != 0 && newFreeOffset > lSize) return false;
			freeOffset = newFreeOffset;
		} catch(ObjectNotPresentException e) {
			throw new RAIDInternalException(0, getID());
		}
		return true;
	}

	/**
	 * Walks every array from id 0 and moves each free offset to the end of its last logical drive.
	 * Returns false only when the adapter has no array 0.
	 */
	static boolean adjustAllArrayFreeSize(Adapter adp) {
		try {
			for(RAIDArray arr = adp.getArray((short) 0); arr != null; arr = (RAIDArray)arr.next())
				arr.setFreeOffset(-1); // -1 means end of array, get checked in setFreeOffset()
		} catch(ObjectNotPresentException e) {
			return false;
		}
		return true;
	}

	// Notifies observers when the ID changes
	short setID(short newID) {
		// The old id is returned; next and previous look up neighbours from the new id.
		short oldID = id;
		id = newID;
		notifyMethod(new NotifyObject((byte) 3));
		return oldID;
	}

	RAIDArray duplicate(Adapter newAdapter) throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so the drive tables and the used-region list are
		// shared with the original. The copy is then pointed at newAdapter.
		RAIDArray newArray = (RAIDArray) clone();
		newArray.deleteObservers();
		newArray.adapter = newAdapter;
		return newArray;
	}

	long getFreeOffset() {
		return freeOffset;
	}

	/* Returns the free space of the array, worked out from the used regions.
	Each entry is a list of start block and number of blocks.
	*/
	public ArrayList getFreeSpaceList(ArrayList arrList,short skipSpace ) 
	{			
		// Codes 0 and 2 return only the space after the last region, so interior gaps are skipped.
		// Code 1 returns the first gap before a used region, or the trailing space when there is
		// no gap. Any other code prints an error and returns null.
		switch(skipSpace) 
		{
			case 0:
			case 1: 							// return only the first gap, if any
			case 2: 							// speacial case for converting Sector boundry into MB Boundry 
				
				if(2 == skipSpace)
				{
					// Code 2 returns an empty list for arrays whose id is below
					// adapter.oldArrayCnt.
					if(getID()<adapter.oldArrayCnt)
					{	
						return new ArrayList() ;
					}
				}
				long tempOffset = 0;
				long numOfBlkRD = 0;
				long stOffRD = 0;
				long endBlkRD = 0;
				long newNumBlk = 0;
				long newStBlk = 0;
				ArrayList arrToWorkWith = arrList;
				if ( arrToWorkWith == null)
				{
					arrToWorkWith = new ArrayList() ;
					arrToWorkWith= m_ArrUsedStartBlkNoOfBlk;
				}
				int nSize = arrToWorkWith.size();
				ArrayList arrListfreeSpace = new ArrayList(); 
				ArrayList arrSortedList = sortUsedList(arrToWorkWith);
				nSize=0;
				if (null!=arrSortedList)                     // sortUsedList returns null on failure
				{
					nSize = arrSortedList.size();
				}
				tempOffset = 0;
				// Trace with size 1000 and regions {0,100},{300,50}: code 1 returns {100,200} at
				// the second region. Codes 0 and 2 advance tempOffset to 350 and return {350,650}.
				for(short nCount = 0;nCount < nSize; nCount++)
				{
					ArrayList arrTemp = (ArrayList) (arrSortedList.get(nCount));
					stOffRD = ((Long)arrTemp.get(0)).longValue();
					numOfBlkRD = ((Long)arrTemp.get(1)).longValue();
					// Overlapping regions only print a sanity message; the walk continues.
					if ( tempOffset > stOffRD)
					{
						strMesg = "SANITY failed. tempOffset is Greater :  tempOffset : "+tempOffset
							+" stOffRD : "+stOffRD;
						System.out.println(strMesg);
					}
						if ( tempOffset < stOffRD)   // gap before this used region
						{
							if(skipSpace == 1)
							{
							ArrayList arrFreeElement = null;
							arrFreeElement = new ArrayList(); 
							arrFreeElement.add(new Long(tempOffset));                   // start of the gap
							arrFreeElement.add(new Long(stOffRD-tempOffset));           // size of the gap
							arrListfreeSpace.add(arrFreeElement);
							strMesg = "Gap St : "+(Long)arrFreeElement.get(0) +" Num of blk : "+(Long)arrFreeElement.get(1);
							return arrListfreeSpace;
						
							}
						}
						tempOffset = stOffRD + numOfBlkRD;
				}
				// Space is measured against getSize, the smallest member, so a region ending past
				// it produces no trailing entry.
				long lTempNumBlk =  getSize()- tempOffset;
				if ( lTempNumBlk > 0)
				{
					ArrayList  arrFreeElement = null;
					arrFreeElement = new ArrayList(); 
					arrFreeElement.add(0,new Long(tempOffset));
					arrFreeElement.add(1,new Long(lTempNumBlk));
					arrListfreeSpace.add(arrFreeElement);
				}
				return arrListfreeSpace;

			default:
				System.out.println("ERROR::Invalid Request for Space.");
				return null;
		}
	}

	//--------------------------------------------------------------------------------
	public ArrayList sortUsedList(ArrayList arrList1)
	{

		ArrayList arrToWorkWith = arrList1;
		if ( arrToWorkWith == null)
		{
			arrToWorkWith = new ArrayList() ;
			arrToWorkWith= m_ArrUsedStartBlkNoOfBlk;
		}
		if(arrToWorkWith.size()==0)
		{
			return new ArrayList();
		}
		int nSize = arrToWorkWith.size();
		//Takes the Starting Block 
		long[] stOffsetArray = new long[nSize];
		long[][] stOffsetAndBlkArrayTemp = new long[nSize][2];
		long[][] stOffsetAndBlkArray = new long[nSize][2];
		for(short nCount = 0;nCount < nSize; nCount++)
		{
			ArrayList arrTemp = (ArrayList)(arrToWorkWith.get(nCount));  
			stOffsetArray[nCount] = ((Long)arrTemp.get(0)).longValue();
			stOffsetAndBlkArrayTemp[nCount][0] = ((Long)arrTemp.get(0)).longValue();
			stOffsetAndBlkArrayTemp[nCount][1] = ((Long)arrTemp.get(1)).longValue();
		}
		
		try
		{
			// Only the starts are sorted; counts are matched back afterwards.
			Arrays.sort(stOffsetArray);
		}
		catch(Exception e)  
		{
			e.printStackTrace();
			return null;
		}

		ArrayList arrFreeListOfList = new ArrayList(); 
		long stTemp = -1;
		int nCount = 0;
		try
		{
		for(nCount = 0; nCount < nSize; nCount++)
		{	
			stTemp = stOffsetArray[nCount]; 
			ArrayList arrElement = new ArrayList();
			arrElement.add(new Long(stOffsetArray[nCount]));
			
			// look up the block count belonging to this start block
			for(int nn=0;nn<nSize; nn++)
			{
				if(stTemp==stOffsetAndBlkArrayTemp[nn][0])
				{
					arrElement.add(new Long(stOffsetAndBlkArrayTemp[nn][1])); //Add Num of blk
					break;
				}
			}
		
			arrFreeListOfList.add(arrElement);
			arrElement = null;
		}
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
		return arrFreeListOfList;
	}
	//--------------------------------------------------------------------------------
	public void purgeUsedList()
	{
		// Replaces the list with a new empty one; lists obtained earlier from
		// getStartBlkNumBlkArry keep the old contents.
		m_ArrUsedStartBlkNoOfBlk = null;
		m_ArrUsedStartBlkNoOfBlk = new ArrayList();
	}

	/**
	 * Returns true when two regions share a start, when a start lies below the running sum of the
	 * earlier counts, or when the total count exceeds getSize. Regions {0,100},{50,10} fail the
	 * second test, because 100 exceeds 50 at the second region.
	 */
	public boolean checkIfDuplicateExist ()
	{
		int nCount = 0;
		ArrayList arrSorted = sortUsedList(null);
		int nSize = arrSorted.size();
		boolean bHasDuplicate = false;
		long[] stOffsetArray =new long [nSize];
		long[] numBlkArray =new long [nSize];
		long totNumBlk = 0;
		strMesg =  "############# checkIfDuplicateExist Start nSize : "+nSize+" getID() : "+getID()+" ############## ";
		strMesg = "Info for Arr id : " + getID();
		for (nCount = 0; nCount < nSize; nCount++)
		{
			ArrayList arrTemp = (ArrayList)arrSorted.get(nCount);
			strMesg = strMesg + "\n Start Blk : " + arrTemp.get(0) + " Num Blk : " + arrTemp.get(1)+ " LD Size : " +  (((Long)arrTemp.get(1)).longValue()/2048)+ " MB ";
			
			arrTemp = (ArrayList)arrSorted.get(nCount);
			stOffsetArray[nCount] = ((Long)arrTemp.get(0)).longValue();
			numBlkArray[nCount]= ((Long)arrTemp.get(1)).longValue();
		}
		strMesg = strMesg + "\nList of PD Ids ";
		for(short n=0;n<getPdriveCount();n++)
		{
			try {
			strMesg = strMesg + "id : " + getPdrive(n);
			}
			catch (Exception e){}
		}
		printLDriveIDs();
		// The loop stops one short of the end, so the last region's count is added afterwards,
		// when nCount equals nSize - 1.
		for (nCount = 0; nCount < nSize - 1; nCount++)
		{
			if(stOffsetArray[nCount] == stOffsetArray[nCount+1])
			{
				strMesg = "There are duplicates inst Offset ...... at nCount : "+nCount+
					" stOffsetArray [nCount] : "+stOffsetArray [nCount]+
					" stOffsetArray [nCount+1] : "+stOffsetArray [nCount + 1];
				bHasDuplicate = true;
				System.out.println("ERROR::: "+strMesg);
			}	
			if (totNumBlk > stOffsetArray [nCount])
			{
				strMesg = "There is overlapping .......... +  totNumBlk : "+totNumBlk+"" +
					" stOffsetArray [nCount] : "+stOffsetArray [nCount];
				System.out.println("ERROR::: "+strMesg);
				bHasDuplicate = true;
			}
			totNumBlk = totNumBlk+numBlkArray[nCount];
		}
		if (nSize > 0)
			totNumBlk = totNumBlk+numBlkArray[nCount];
		if (totNumBlk > getSize())
		{
						strMesg = "The total number of blocks exceeds the total available size :: totNumBlk : "+totNumBlk+"" +
					" getSize() : "+getSize();
				System.out.println("ERROR::: "+strMesg);
				bHasDuplicate = true;
		}
		strMesg = strMesg + "totNumBlk : "+totNumBlk+" getSize() : "+getSize();
		strMesg = "################# checkIfDuplicateExist End ###################### ";
		return bHasDuplicate;
	}

	/**
	 * Returns the internal table itself, at full capacity, with DRIVE_NONE in the unused slots.
	 */
	public short[] printLDriveIDs()
	{
		strMesg = " List of LD's in this Array : ";
		for(int n=0;n<getLdriveCount();n++)
		{
			strMesg = strMesg+" ld id : "+ldrives[n];
		}
		return ldrives;
	}
	
	/**
	 * True only when an existing region has exactly this start and count; any exception gives
	 * false. Overlaps that are not exact matches are not reported here.
	 */
	public boolean checkIfDuplicate (long startOffset, long numBlk)
	{
		int nCount = 0;
		try{
			ArrayList arrSorted = sortUsedList(null);
			int nSize = arrSorted.size();
			if (nSize==0)
				return false;
			long totNumBlk = 0;
			for (nCount = 0; nCount < nSize; nCount++)
			{
				ArrayList arrTemp = (ArrayList) (arrSorted.get(nCount));
				if((startOffset==((Long)arrTemp.get(0)).longValue()) && (numBlk == ((Long)arrTemp.get(1)).longValue()))
				{
					return true;
				}
			}
		} catch (Exception ex){}
		return false;
	}
	
	/**
	 * Reads ldrives by position; an empty slot throws, and an index beyond capacity throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public short getLdriveID(short index) throws ObjectNotPresentException {

		if(ldrives[index] == -1)
			throw new ObjectNotPresentException(0,index);
		return ldrives[index];
	}
	/**
	 * Returns the internal used-region list sorted by start block, not the gaps between regions.
	 */
	public ArrayList getAllFreeSpaceList()
	{
		long tempOffset = 0;
		long numOfBlkRD = 0;
		long stOffRD = 0;
		long endBlkRD = 0;
		long newNumBlk = 0;
		long newStBlk = 0;
		ArrayList arrToWorkWith = null;
		if ( arrToWorkWith == null)
		{
			arrToWorkWith = new ArrayList() ;
			arrToWorkWith= m_ArrUsedStartBlkNoOfBlk;
		}
		int nSize = arrToWorkWith.size();
		ArrayList arrListfreeSpace = new ArrayList(); 
		ArrayList arrSortedList = sortUsedList(arrToWorkWith);
		nSize=0;
		return arrSortedList;
		
	}
	/**
	 * Returns the live internal list, so changes made through it alter this array's regions.
	 */
	public ArrayList getStartBlkNumBlkArry ()
	{
		return m_ArrUsedStartBlkNoOfBlk;
	}

}
