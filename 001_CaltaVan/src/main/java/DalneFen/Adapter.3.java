package DalneFen;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Observable;

/**
 * This class represents a RAID Adapter
 *
 */
public final class Adapter extends Observable
    implements IRootObject, IRAIDObject, Cloneable, DisplayStrings, CommonConstants, CommonStrings{
	
    public AdapterCapability    adpCapability = new AdapterCapability();					// Capability
    
    private byte dgrPowerFail;
    
    /**
     * Softraid adapter
     */
    private boolean m_bSoftRAIDAdapter = false;
    /**
	 * Whether random delete is supported.
	 */
    private boolean m_RandomDeleteSupported = false;
    
    /**
     * Size in bytes of one device entry of a span in the disk array structure
     */
    private short sizeOfDeviceInDiskArray;
   
    /**
     * The count of logical drives
     */
    private short logicalDriveCnt;

    /**
     * The count of arrays
     */
    private short arrayCnt;

    /**
     * The physical drive array with the adapter
     */
    private PhysicalDrive [] physicalDrives;

    /**
     * The logical drive arrays associated with the adapter
     */
    private LogicalDrive [] logicalDrives;

    /**
     * The arrays of the adapter
     */
    private RAIDArray [] array;

    //Predictive failure map
    private byte[] predictFailureMap ;
    
    /**
     * Lists holding processor IDs per channel
     */
    private ArrayList [] processorID;
    
    /**
     * A reference to the main kernel
     */
    MAINRAIDKernel kernel;
    
    /**
     * Reads in the driver configuration
     *
     * @exception OperationFailedException A passthru operation failed
     */
    private synchronized boolean readConfiguration(boolean bScan)
		throws OperationFailedException {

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

	    // Buffer layout: a 4-byte header whose byte 0 is the logical drive count, then one fixed
	    // slot of logDrvSize bytes per possible logical drive, then 8-byte physical drive entries.
	    // Each span record holds an offset and a block count (4 bytes each) followed by its device
	    // entries. For example, with 32 drives per array, 2-byte entries, 8 spans, 40 logical
	    // drives and 256 drive entries: spanSize 72, logDrvSize 584, total 4 + 23360 + 2048 =
	    // 25412.
	    int spanSize = 8 + (adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray);
	    int logDrvSize = 8 + (adpCapability.getMaxArrayInLDrive() * spanSize) ;
	    int physDrvSize = 8 ;	
	    
		//logical Drive Count + (size of each logical drive * max logical drive) +
		// (size of each physical drive * physical drive count in the firmware array)
		int diskArraySize = 4 + (logDrvSize * adpCapability.getMaxLogicalDrive()) +
					(physDrvSize * getPhysDrvCountInFwArray());
	    
	    byte [] diskArray = new byte[diskArraySize] ;
	    int [] xfersz = new int[1];
		xfersz[0] = 0 ;
	    boolean [] driveInConfig = new boolean[adpCapability.getMaxPhysicalDrive()];
	    boolean [] driveRefreshAlreadyFired = new boolean[adpCapability.getMaxPhysicalDrive()];

	    for (physIter = 0 ; physIter < adpCapability.getMaxPhysicalDrive() ; physIter++) {
	    	driveInConfig[physIter]= false;
	    	driveRefreshAlreadyFired[physIter] = false;
	    }

	    //Dgr Power Management
	    kernel.remote_exec(85, 1,
			       0, 0, 1, xfersz, diskArray);
	    // Only byte 0 of this reply is kept, because the next call overwrites diskArray with the
	    // configuration.
	    dgrPowerFail = diskArray[0]; 

	    xfersz[0] = 0 ;
	    kernel.remote_exec(getReadWriteOpcode(0),
			       getSubOpCode(0), 0, (m_RandomDeleteSupported?1:0),
			       diskArraySize, xfersz, diskArray);
    
	    
	    //get the predictive failure map, on failure clear it and query the drives
	    try {
	    	xfersz[0] = 0 ;
	    	kernel.remote_exec(221, 0, 0, 0, 16, xfersz, predictFailureMap);
    	} catch (OperationFailedException e)
    	{
    		// A failed map read leaves it all zero, so the per-drive query below is the only
    		// source of predictive failure data.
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
	    // With random delete the used slots can have holes, so every possible slot is scanned, not
	    // just the first logicalDriveCnt.
	    if (canDoRandomDelete()) {
	    	nTotToClear = adpCapability.getMaxLogicalDrive() - 1;
	    } else {
	    	nTotToClear = logicalDriveCnt - 1; 
	    }
	    
	    
	    // Deletes run from the highest index down, and every logical drive object is rebuilt from
	    // the firmware data below.
	    for (i = nTotToClear; i >= 0; i--) {
	    	if (logicalDrives[i] != null) {
	    		logicalDrives[i].notifyMethod(new NotifyObject((byte) 1));
	    		internalDelLogicalDrive((short)i);
	    		isLogicalDeleted = true;
	    	}
	    }
		if (isLogicalDeleted) {
			notifyMethod(new NotifyObject((byte) 5));
		}
		
	    // Drives in state 4 that still sit in an array are detached here, so the pass below can
	    // attach them again. A failure on one drive is ignored so the others are still processed.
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

	    logicalDriveCnt = (short)diskArray[0];
	    int nTotArrayCount = 0;
	    int oldcurrArrayIndex = 0;
	    BitSet bitsArrId = null;
	    for (i = 0; i < logicalDriveCnt; i++) {
	    	
	    	LDriveSize = 0;
	    	short [] nArrayIDsForCurrentLD = null;
	    	
	    	nArrayIDsForCurrentLD = new short[adpCapability.getMaxArrayInLDrive()];
	    	try {
	    		// Reuse the previous logical drive's array when the drive count per span matches.
	    		// Otherwise look up the first drive of the first span. If both fail, the next
	    		// unused array index is taken.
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
		    // An existing logical drive whose start array or span layout no longer matches is
		    // deleted together with every higher slot, so they are recreated fresh below.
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
	
		    short sSpandepth = (short)diskArray[4 + (i * logDrvSize) + 0] ;
		    long[] offsetInArray = new long[sSpandepth];
		    long[] blocksInArray = new long[sSpandepth];
		    
		    short arrIter = 0 ;
		    bitsArrId = null;
		    // Collects the array IDs used by this logical drive's spans. Reading it back in
		    // ascending order lets slot 0 of nArrayIDsForCurrentLD hold the lowest ID.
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
			    currArrayIndex = getArrayIndexForPDID(ch, tg, nTotArrayCount);
			    // A first drive that belongs to no known array starts a new array at the next free
			    // index.
			    if (currArrayIndex == -1) {
			    	currArrayIndex = (short) nTotArrayCount;
			    	nTotArrayCount++;
			    }
		    	
		    	bitsArrId.set(currArrayIndex);
		   
		    	arrayCnt = (short)nTotArrayCount;

		    	if(array[currArrayIndex] == null) {
		    		array[currArrayIndex] = new RAIDArray(this, currArrayIndex);
		    		notifyMethod(new NotifyObject((byte) 0));
		    	}

				//A wrong driveInArray includes wrong drives in the array
				//Wrong means, these drives are not present/or are shifted to some other array
		    	short[] wrongDriveInArray = new short[adpCapability.getMaxPDriveInArray()]; 
		    	// This is preloaded from the array's current members. Every drive met in the
		    	// configuration is struck out with -1, and whatever remains is removed from the
		    	// array afterwards.
		    	setValuesInWrongDrvArray(wrongDriveInArray, currArrayIndex);
					    	
		    	for(physIter = 0 ;physIter < diskArray[4 + (i * logDrvSize) + 7];physIter++) {
					ch =(short) diskArray[4 + (i * logDrvSize) + 8 + (arrIter * spanSize) + 8 + (physIter * 2)];
					tg =(short) diskArray[4 + (i * logDrvSize) + 8 + (arrIter * spanSize) + 8 + (physIter * 2) + 1];
					getArrayIndexForPDID(ch, tg, nTotArrayCount);
			    	// The channel and target are normalised through the physical ID, so later
			    	// lookups use the same form.
			    	short chTg = getPhysIdFromChannelTarget(ch,tg);
			    	ch = getChannelFromPhysId(chTg);
			    	tg = getTargetFromPhysId(chTg);

			    	if(physicalDrives[chTg] == null) {
			    		try {
			    			kernel.notifyMethod(new NotifyObject((byte) 4,ch,tg));
			    			KeepConnectiveAlive();
							driveRefreshAlreadyFired[chTg] = true;
			    			physicalDrives[chTg] = new PhysicalDrive(this,ch,tg);
			    		} catch(ObjectNotPresentException e) { //Drive not found
			    			// The drive did not answer, so a placeholder object is still created
			    			// in this slot and later code can index it.
			    			physicalDrives[chTg] = new PhysicalDrive(this,ch,tg,(byte) 2);
			    		}
			    		notifyMethod(new NotifyObject((byte) 0));
			    	}

			    	//Make sure that is no longer in the configuration on an array other than this
			    	switch(physicalDrives[chTg].getState()) {
			    	case 1:
			    	case 2:
			    	case 3:
			    		// A member drive that is still listed under a different array is removed
			    		// from that array first.
			    		if(physicalDrives[chTg].getArrayId() != currArrayIndex && physicalDrives[chTg].getArrayId() != -1) {
			    	    	if(array[physicalDrives[chTg].getArrayId()] != null)
			    	    		array[physicalDrives[chTg].getArrayId()].operation((byte) 1,chTg,0);
						}
			    	    break;
			    	case 4:
			    	    // A drive in state 4 that now appears as a member is set back to state 0
			    	    // before it is added.
			    	    physicalDrives[chTg].setState((byte) 0);
			    	    break;
			    	}
			    	array[currArrayIndex].operation((byte) 0,chTg,physIter);

			    	for (int j = 0; j < adpCapability.getMaxPDriveInArray(); j++) {
			    		if (wrongDriveInArray[j] == chTg) {
			    			wrongDriveInArray[j] = -1;
			    			break; 
			    		}
			    	}
			    	driveInConfig[chTg] = true;
		    	}

		    	for(physIter = 0 ;physIter < adpCapability.getMaxPDriveInArray(); physIter++) {
		    		if (wrongDriveInArray[physIter] != -1){
		    			array[currArrayIndex].operation((byte) 1, (short) wrongDriveInArray[physIter], 0);
		    		}
		    	}

		    	
		    	// Each span record starts with its start offset, and its block count follows 4
		    	// bytes later.
		    	offsetInArray[arrIter] = FW.byteArrayToInt(diskArray, 4 + (i * logDrvSize) + 8 + (arrIter * spanSize));
			    blocksInArray[arrIter] = FW.byteArrayToInt(diskArray, 4 + (i * logDrvSize) + 8 + (arrIter * spanSize) + 4);

		    	ArrayList arrList = new ArrayList();
		    	arrList.add(new Integer(i));
		    	arrList.add(new Long(offsetInArray[arrIter])); //Start sector
		    	arrList.add(new Long(blocksInArray[arrIter])); //Span Size

				array[currArrayIndex].operation((byte) 2,arrList);

				LDriveSize += blocksInArray[arrIter] ;

		    } //end for spandepth

		    //finished for 'sSpandepth' times. So, create LD only one time here
		    try
		    {
		    	short nTot = 0;
		    	// Unused entries stay -1. More set bits than slots would overflow the array, and
		    	// that is caught by the handler below.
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
	    	
		    startArray = nArrayIDsForCurrentLD[0];   
		    LDriveSize *= (long)array[startArray].getPdriveCount();
		    LDriveSize /= (long)array[startArray].getPdriveCount();
		    
		    // The span total is cut to whole 2048-block units, scaled by the number of data
		    // drives, then scaled back. A type 0 drive uses every drive. On a soft RAID adapter,
		    // type 4 loses two drives, and any other type loses one. Example: 2 spans of 1,000,000
		    // blocks give 2,000,000 / 2048 = 976; with 4 drives and one lost this is 976 * 3 *
		    // 2048 = 5,996,544.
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
		    		// An existing logical drive is updated only when its type, stripe size, state
		    		// or policy changes. A size or span change alone does not trigger an update.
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


	    short [] errCount = new short[5];
	    for(physIter = 0 ; physIter <  getPhysDrvCountInFwArray(); physIter++) {
	    	short ch = getChannelFromFwChTg(physIter);
		    short tg = getTargetFromFwChTg(physIter);
		    i = getPhysIdFromChannelTarget(ch,tg);

		    // The physical drive entries come after all logical drive slots. Byte 0 holds the
		    // target index plus one, with 0 meaning none, and byte 1 holds the state.
		    if (FW.PD_FwToKernel((byte) 1,diskArray[4 + (logDrvSize * adpCapability.getMaxLogicalDrive()) + (physDrvSize * physIter) + 1]) == 4)
		    {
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

				short firstLDorPDplus1 = (short)diskArray[4 + (logDrvSize * adpCapability.getMaxLogicalDrive()) + (physDrvSize * physIter)] ;
				// In per-drive mode, the top bit is masked off before byte 0 is used as a physical
				// ID plus one.
				if (getIfDedicatedHSPbyPDId()) 
					firstLDorPDplus1 = (short)(firstLDorPDplus1 & 0x7f);

				if (firstLDorPDplus1 != 0) {
				    // A drive attached to a different array than its target's array is detached
				    // first, then attached to the target's array.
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
				    if(arr != null)
					arr.operation((byte) 5,(short)i,0);
				}
				physicalDrives[i].setState((byte) 4);
		    } else if(physicalDrives[i] != null) {
		    	 if(driveInConfig[i] == true) { //if the target for this drive is in config
		    		byte newState = FW.PD_FwToKernel((byte) 1,diskArray[4 + (logDrvSize * adpCapability.getMaxLogicalDrive()) + (physDrvSize * physIter) + 1]) ;
				// The refresh is skipped for state 2.
				if (newState != 2)
				    try {physicalDrives[i].refresh();}catch(Exception e) {}
		    		// State 3 is always reached through state 2, never set directly.
		    		if (newState == 3)
		    			physicalDrives[i].setState((byte) 2);
		    		physicalDrives[i].setState(newState);
		    	} else { // if the drive is NOT in config
		    		physicalDrives[i].setState((byte) 0);
		    	}
		    }
			if (physicalDrives[i] != null) {
				// Only slot 2 of the error counts is replaced, with the predictive failure count.
				// The other slots are written back unchanged.
				physicalDrives[i].getErrorCount(errCount, (short) 5);
				errCount[2] = getPredictiveFailureCount((short) i);
				physicalDrives[i].setErrorCount(errCount, (short)5);
			}
	    }

	    arrayCnt = (short)nTotArrayCount;
	    // Arrays at or above the new count are no longer referenced by any logical drive and are
	    // dropped.
	    for (i = adpCapability.getMaxArray() - 1; i >= this.arrayCnt; i--) {
	    	if (array[i] != null) {
	    		array[i].notifyMethod(new NotifyObject((byte) 1));
	    		array[i] = null;
	    	}
	    }

		boolean newDriveFound = false;
		if (bScan)
	    {
		    //Stop at the first channel that does not exist
		    for(i =0 ; i < adpCapability.getMaxPhysicalDrive() && getChannelFromPhysId((short)i) < getChannelCount() ;i++)
		    {
		    	// A drive in the configuration is refreshed at most once per call, so drives
		    	// already refreshed above are skipped.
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
		    		// The adapter's own target is never probed.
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
					
		    			// Only these two error codes switch the slot between PhysicalDrive and
		    			// Processor. An old Processor becomes a PhysicalDrive; otherwise a
		    			// Processor is created and its target is recorded in processorID.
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
					    // Any other failure empties the slot and removes the target from the
					    // processor list of its channel.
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
	    // These run last because they read the objects rebuilt above.
	    checkReconstruction();
		updateLDStates(false);
		setPollExpected(((short)-1),((byte)0));
		
	    

	    return true;
	}catch (ObjectNotPresentException e) {
		e.printStackTrace();
		throw new RAIDInternalException(0,getID());
	} catch (IllegalArgumentException e) {
		/* No stack trace as there is enough info in the internal exception*/
		throw new RAIDInternalException(0,getID());
	} catch (OperationFailedException e) {
	    // Every passthru failure is reported as code 7 against this adapter and keeps the original
	    // data.
	    throw new OperationFailedException(7,(short)0,getID(),e.GetData());
	}
    }
}
