package DalneFen;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Observable;

public final class Adapter extends Observable implements IRootObject, IRAIDObject, Cloneable, DisplayStrings, CommonConstants, CommonStrings {

	public AdapterCapability adpCapability = new AdapterCapability();
	private short logicalDriveCnt;
	private LogicalDrive[] logicalDrives;
	private RAIDArray[] array;
	private Adapter savedAdapter;
	/**
	 * Passed to every getFreeSpaceList call made here.
	 */
	short m_skipSpace = -1;

	public boolean addPhysicalDrivesToArray(short arrayID, short pdrive[]) throws OperationFailedException, IllegalArgumentException,InvalidOperationException {
		int i=0;
		if(savedAdapter == null)
			throw new InvalidOperationException(14,(short) 25,getID());
		// Only arrays added since the configuration was saved can be changed; any other index is
		// rejected.
		if(arrayID >= savedAdapter.getArrayCount() && arrayID < getArrayCount()) {
			try {
				RAIDArray arr = getArray (arrayID);
				if(arr.getLdriveCount() > 0)
					throw (new InvalidOperationException(20,(short) 25,arrayID));
				// Check that every given drive exists
				for(i=0; i< pdrive.length && pdrive[i]!= -1; i++) {
					getPhysicalDrive(getChannelFromPhysId(pdrive[i]),getTargetFromPhysId(pdrive[i]));
				}
				// i is the number of drives before the -1 terminator. The limit is checked before
				// anything changes; for example, 3 drives already in the array plus 2 more with a
				// limit of 4 is rejected.
				if((arr.getPdriveCount() + i) > adpCapability.getMaxPDriveInArray())
					throw (new InvalidOperationException(15,(short) 25,arrayID));
				for(i=0; i<pdrive.length && pdrive[i]!= -1; i++) {
					// Drives are added one at a time; if one fails, the drives added before it
					// stay in the array.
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
					arr.getPdriveIndex(pdrive[i]);
				}
				for(i=0; i<pdrive.length && pdrive[i]!= -1; i++) {
					if(arr.operation((byte) 1,pdrive[i],0L) == 0) {
						throw (new OperationFailedException(7,(short) 25,arrayID));
					} else {
						arr.notifyMethod(new NotifyObject((byte) 3));
					}
				}
				// An array left with no drives is removed through purgeEmptyArrays.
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

	public boolean addDedicatedHSPToArray(short arrayID, short ch, short id) throws OperationFailedException, IllegalArgumentException, InvalidOperationException {
		if(savedAdapter == null)
			throw new InvalidOperationException(14,(short) 25,getID());
		try { 
			PhysicalDrive pd = getPhysicalDrive(ch, id);

			// An arrayID of -1 only changes the drive's state; no array is checked.
			if(arrayID == -1) {
				//Global HSP
				pd.setState((byte) 4);
			}
			else {
				RAIDArray arr = getArray(arrayID);
				try {
					// An array that already has a dedicated spare returns false for the same drive
					// and throws for a different one.
					if(arr.getDedicatedHSP() == pd.getID()) {
						return false; // No change return false
					}
					else {
						throw(new InvalidOperationException(10,(short) 25,arrayID));
					}
				}
				catch(ObjectNotPresentException e) {
					// With no dedicated spare yet, only a drive in state 0 can become one.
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

	public boolean delDedicatedHSPFromArray(short arrayID, short ch, short id) throws OperationFailedException, IllegalArgumentException, InvalidOperationException {
		if(savedAdapter == null)
			throw new InvalidOperationException(14,(short) 25,getID());
		try { 
			PhysicalDrive pd = getPhysicalDrive(ch, id);

			if(arrayID == -1) {
				//Global HSP
				pd.setState((byte) 0); // Convert it to available from Hot Spare
			}
			else {
				// Out-of-range IDs are rejected here before the array lookup.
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

        int newLDCount = 0;
        if (savedAdapter == null)
            throw new InvalidOperationException(14,
                    (short) 25, getID());
        newLDCount = LDno.length;
        // Every output array must have the same, nonzero length as LDno.
        if (newLDCount == 0 || startArray.length != newLDCount
                || endArray.length != newLDCount
                || RAIDLevel.length != newLDCount || size.length != newLDCount)
            throw new IllegalArgumentException();
        for (int i = 0; i < newLDCount; i++) {

            // -1 asks for a default level, chosen further down.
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

        int foundArray = -1;
        foundArray = getIndexOfArrayWithUnusedSpace(0, false);
        // No array with unused space
        if (foundArray == -1)
            return 0;

        long startOffsetRD = 0, numBlkRD = 0;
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
			// Only the next index is tried here; the bounds check below stops the search when it
			// runs past the last array.
			foundArray++;
		}
        if (foundArray >= getArrayCount())
            return 0;

        newLDCount = 0;
        long freeSpace = 0;
        int noPDinArray = 0;

        int maxLD = adpCapability.getMaxLogicalDrive();
        BitSet bitsArrId = new BitSet(adpCapability.getMaxArrayInLDrive() * maxLD);
        short nMaxAr = adpCapability.getMaxArrayInLDrive();
        int nTotIter = 0;
        // Each row of arrayIds must hold at least getMaxArrayInLDrive entries.
        for (short nCount = 0; nCount < arrayIds.length; nCount++) {
			for (short nArr = 0; nArr < nMaxAr; nArr++)
				arrayIds[nCount][nArr] = -1;
		}
        // Stops at an array with no drives, when every output slot is used, or when the adapter's
        // logical drive limit would be reached.
        while ((foundArray < getArrayCount())
                && array[foundArray].getPdriveCount() > 0
                && (newLDCount < LDno.length)
                && ((getLogicalDriveCount() + newLDCount) < adpCapability
						.getMaxLogicalDrive())) {
        	
        	bitsArrId.set(foundArray);
            // A size of 0 marks a slot that has not been started yet.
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

			// Only the first free segment counts, multiplied by the drive count; for example, 1000
			// free blocks on 3 drives adds 3000.
			size[newLDCount] += (numBlkRD * array[foundArray].getPdriveCount());
			int nPos = 0;
			try {
				short nCount = 0;
				// Set bits are copied in ascending order into this row. A row too short for them
				// is caught here and printed, leaving the later ids unset.
				for (; nCount < nMaxAr * maxLD; nCount++) {
					if (bitsArrId.get(nCount)) {
						arrayIds[newLDCount][nPos] = (short) nCount;
						nPos++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Spanning goes on only if requested, a next array exists with the same drive count as
			// this drive's first array, and the span is still below the per-drive maximum.
			// Otherwise the next output slot is started.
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
            // A level of -1 picks a default from the first array's drive count: 1 gives 0, 2 gives
            // 1, and more give 3, or 4 on a soft RAID adapter.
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

            // Raw sizes become usable sizes: level 1 halves, and levels 2 and 3 drop one drive's
            // share (3000 on 3 drives becomes 2000). Level 4 divides by the drive count (3000
            // becomes 1000).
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

        return newLDCount;
    }

	public short addLogicalDrive(short startArray, short endArray,
								 byte RAIDLevel, byte StripeSz, long size, byte policies, short nArrayIds[])
            throws IllegalArgumentException, InvalidOperationException {

		if (savedAdapter == null)
			throw new InvalidOperationException(14,
					(short) 25, getID());
		short newLdID = getLogicalDriveCount();
		// New logical drives are always appended at index getLogicalDriveCount().
		if (newLdID == adpCapability.getMaxLogicalDrive()) {
			throw new InvalidOperationException(18,
					(short) 25, newLdID);
		}

		short numArrays = 0;
		// nArrayIds must hold at least getMaxArrayInLDrive entries; -1 marks an unused one.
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
				// Levels 0 and 7 round down to a multiple of 2048 × pDrvCnt and add no parity.
				size = (size / 2048 / (pDrvCnt)) * (pDrvCnt) * 2048;
			}

			int numArraysPC = 0;
			/*
			 * Now we check whether these Arrays are of similar types and has
			 * enough space to create a volume of length UNRAIDedSize
			 */
			for (int nCount = 0; nCount < numArrays; nCount++) 
			{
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

				ArrayList arrFreeList = array[i].getFreeSpaceList(null,
						m_skipSpace);
				int nSize = arrFreeList.size();
				ArrayList arrFree = null;
				arrFree = (ArrayList)arrFreeList.get(0);

				offset[nCount] = new Long((new StringBuffer(String
						.valueOf(String.valueOf(arrFree.get(0))))).toString()).longValue();
				// If the rest of UNRAIDedSize is more than this array's first free segment (blocks
				// × drives), the whole segment is taken. Otherwise only (rest / pDrvCnt) blocks
				// are taken and the walk stops. For example, 12288 left on 3 drives with 5000 free
				// blocks gives 4096 blocks.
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
					noBlocks[nCount] = (UNRAIDedSize - allocatedSize)
							/ (pDrvCnt);
					allocatedSize = UNRAIDedSize;
					endArray = (short) i;
					numArraysPC = nCount + 1;
					break;
				}

			}

			// A range of several arrays whose allocation ended back at the start array is treated
			// as an internal error.
			if (startArrayOrig != endArrayOrig
					&& startArray == endArray)
				throw new RAIDInternalException(0,getID());

			// The listed arrays together lack the space; nothing has been changed yet.
			if (UNRAIDedSize > allocatedSize) {
				offset = null;
				noBlocks = null;
				throw (new InvalidOperationException(5,
						(short) 25, newLdID));
			}
			// Derive the state of the new logical drive from the failed drives
			byte stateNewLD = 0;
			try {
				int maxFailedDrive = 0;
				int nSpanDep = (int) (endArray - startArray + 1);
				for (int nn = nSpanDep; nn > 0; nn--) 
				{
					RAIDArray arrNew = getArray((short) (startArray + nn - 1));
					// Walks from the array's drive 0 along nextInArray until null, counting every
					// drive not in state 1.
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
			logicalDrives[newLdID] = new LogicalDrive(this, newLdID,
					RAIDLevel, size, startArray, (byte)numArraysPC, policies, StripeSz,
					stateNewLD, nArrayIds);
			logicalDriveCnt++;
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

			// Each used array records the drive ID, its offset and its block count.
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

	public boolean delLogicalDrive(short ID) throws OperationFailedException, IllegalArgumentException, InvalidOperationException {
		if(savedAdapter == null)
			throw new InvalidOperationException(14,(short) 25,getID());
		// Only the last logical drive can be deleted, and only if it was created after the
		// configuration was saved.
		if(ID != (getLogicalDriveCount() - 1) || ID < savedAdapter.getLogicalDriveCount() ) {
			throw(new IllegalArgumentException());
		}
		else {
			logicalDrives[ID].notifyMethod(new NotifyObject((byte) 1));
			if(false == internalDelLogicalDrive(ID)) {
				throw(new OperationFailedException(7,(short) 25, ID));
			}
			// The count drops only when every array released the drive.
			logicalDriveCnt--;
		}
		return(true);
	}

	/**
	 * Returns false at the first array that fails; arrays handled before it stay changed, and the
	 * slot is cleared only when all succeed.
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
	 * The reply buffer is getMaxPDriveInArray() + 8 bytes long. Byte 0 gives the operation, byte 1
	 * the logical drive, byte 2 the drive count, and the bytes from 3 on the drives. The two
	 * parameters sit at max + 4 and max + 3.
	 */
	private boolean checkReconstruction() {
		byte[] reconstData = null;
		try
		{
			reconstData = new byte[(int) adpCapability.getMaxPDriveInArray() + 8];
			int[] xfersz = new int[1];
			// On iSCSI adapters the value 3 is passed as an argument instead of being preset in
			// the buffer.
			if (isISCSIRAIDAdapter() == false)
				reconstData[0] = 3;
			xfersz[0] = reconstData.length;

			passThruDCMD((byte) 96, reconstData,
					(byte)0, (byte)0, (byte)0,
					(byte) (isISCSIRAIDAdapter() ? 0x03 : 0x00),
					(byte)0, (byte)0);
			byte oper = (byte) (reconstData[0] == 0 ? 5 : reconstData[0] == 1 ? 7 : 6);
			byte ld = reconstData[1];
			byte param1 = FW.LD_FwToKernel((byte) 0, reconstData[(int) adpCapability.getMaxPDriveInArray() + 4]);
			byte param2 = FW.LD_FwToKernel((byte) 0, reconstData[(int) adpCapability.getMaxPDriveInArray() + 3]);
			short drives[] = null;
			if (oper == 7 || oper == 6) {
				drives = new short[reconstData[2]];
				int i = 0;
				for (i = 0; i < drives.length; i++) {
					// The high nibble is the channel and the low nibble the target; 0x25 gives
					// channel 2, target 5.
					drives[i] = (short) getPhysIdFromChannelTarget((short)((reconstData[3 + i] >> 4) & 0xF),(short)( reconstData[3 + i] & 0x0F));
				}
			}
			logicalDrives[ld].setReconstructionDetails((short)oper,param1,param2,drives);
			return (true);
		}
		catch (OperationFailedException e) {
			return (false);
		}
	}

}
