package DalneFen;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Observable;

import unnamed.MCCUtility;

public final class Adapter extends Observable implements
		IRootObject, IRAIDObject, Cloneable, DisplayStrings, CommonConstants,
		CommonStrings {
	String strMesg = "";
	public AdapterCapability adpCapability = new AdapterCapability();
	private boolean m_bPatrolReadStatusChanged = false;

	private short sizeOfDeviceInDiskArray;

	private short logicalDriveCnt;

	private short arrayCnt;
	private PhysicalDrive[] physicalDrives;
	private LogicalDrive[] logicalDrives;
	private RAIDArray[] array;
	private byte[] predictFailureMap;
	private SenseData senseData;
	private Adapter savedAdapter;
	private boolean bNewArrayCreated;
	private short pollExpectedOnDrive;
	private byte pollExpectedState;
	private short enquiryOpcode;
	short m_skipSpace = -1;
	private ArrayList m_arrNewLDList;
	private boolean m_ToInitializeNewLDs;

	private boolean m_bCachedBIInfoCorrect = false;
	MAINRAIDKernel kernel;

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

		try {
			int nIndex = 0;
			int arrIter = 0;
			// Buffer layout: 4 header bytes, then maxLogicalDrive LD blocks, then 8 bytes per
			// firmware PD. Each LD block is 8 bytes plus maxArrayInLDrive spans, and each span is
			// 8 bytes plus maxPDriveInArray device entries. With 8 PDs per array, 4-byte entries,
			// 4 spans, 8 LDs and 16 PDs: span 40, LD 168, total 4 + 1344 + 128 = 1476.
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

			if (oper == 2) {
				kernel.remote_exec(getReadWriteOpcode(1), getSubOpCode(1), 0,
						0, diskArraySize, xfersz, diskArray);
				// Read the configuration and update all the internal variables
				readConfiguration(false);
				return true;
			}

			if (isFromClone || isDeleteLast)
			{
				// Arrays without LDs are dropped before the write buffer is built, so they are
				// never sent to the controller.
				purgeUnusedArrays();
			}

			getWriteBuffer(diskArray); // Fills the buffer with the configuration to write
			kernel.remote_exec(getReadWriteOpcode(1), getSubOpCode(1), 0, 0,
					diskArraySize, xfersz, diskArray);
			diskArray = null;
			// Only a clone update goes on to mirror new LDs, arrays and PDs into savedAdapter.
			if (!isFromClone)
				return true;

			if (savedAdapter == null)
				return true;

			boolean newChild = false;
			int nLDNumber;
			// New LDs sit past savedAdapter's count, so that count is where copying starts.
			for (nLDNumber = savedAdapter.getLogicalDriveCount(); nLDNumber < getLogicalDriveCount(); nLDNumber++) {
				savedAdapter.logicalDrives[nLDNumber] = ((LogicalDrive) logicalDrives[nLDNumber])
						.duplicate(savedAdapter);
				newChild = true;
			}
			// clone config optimization
			int nTotAdded = 0;
			// For saved arrays that had free space, record in the saved array the LDs newly carved
			// from it. Their numbers continue after savedAdapter's LD count, which is only updated
			// below.
			if (savedAdapter.getArrayCount() > 0) {

				for (int nCount = 0; nCount < savedAdapter.getArrayCount(); nCount++) {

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
							LogicalDrive pLD = getLDObjForLDID(arr
									.getLdriveID((short) nLDNumber));
							int nSpan = pLD.getSpanDepth();
							long[] startOffset = new long[nSpan];
							long[] noBlocks = new long[nSpan];
							int nSpanDepth = 0;
							pLD.getPositionInArray(startOffset, noBlocks);

							// position and size in array
							short arrID = arr.getID();
							short nPos = -1;

							// An LD may span several arrays; use the span that lies on this array.
							for (short nC = 0; nC < nSpan; nC++) {
								if (pLD.getArrayID(nC) == arrID) {
									nPos = nC;
									break;
								}
							}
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

			for (int nArrayNumber = savedAdapter.getArrayCount(); nArrayNumber < getArrayCount(); nArrayNumber++) {
				savedAdapter.array[nArrayNumber] = (RAIDArray) array[nArrayNumber]
						.duplicate(savedAdapter);
				savedAdapter.arrayCnt++;
				newChild = true;
			}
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

			// Set only after the loops above, which use the old saved count as their start and
			// numbering base.
			savedAdapter.logicalDriveCnt = getLogicalDriveCount();
			if (newChild)
				savedAdapter.notifyMethod(new NotifyObject((byte) 0));

			int nNoOfLD = m_arrNewLDList.size();
			int nCountOfOperand = 0;
			short nLDId = 0;

			// IDs are kept as strings; an entry that does not parse is skipped.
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

			m_skipSpace = -1;
			if (m_ToInitializeNewLDs) {
				// Initialize the newly created LDs now.
				ArrayList arrList = new ArrayList();
				short nId = -1;

				// The IDs are copied and the list is dropped before initializing, so the list is
				// gone even if an initialization throws.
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
							// Error 21 from LD initialization is reported as code 8 against this
							// adapter.
							if (e.GetErrorCode() == 21)
								throw new OperationFailedException(
										8,
										(short) 0x00, getID(), e.GetData());
							throw e;
						}
					}
					// Reset so a later entry that fails to parse does not reuse this ID.
					nId = -1;
				}
			}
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

			// 0 means every request bit.
			if (operand == 0x0000) {
				operand = (short) 0x00FF;
			}

			// If the caller has asked for progress updation, set the following
			// bToFireProgress bit.
			if ((operand & 0x20) == 0x20) {
				bToFireProgress = true;
			}

			// Without bit 0x10 no controller command is sent.
			if ((operand & 0x10) != 0x10) {
				// Only progress has to be fired
				if (bToFireProgress) {
					updateProgValues();
				}
				return true;
			}

			int[] xfersz = new int[1];
			xfersz[0] = 0;

			// 20-byte notification: event code at offset 0, four parameters at 4, 8, 12 and 16,
			// each cut to a short.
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
				// If the event matches the drive and state set by setPollExpected, the
				// configuration is not reread. All-zero parameters always cause a reread. Either
				// way the expectation is cleared.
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
			// Falls through to 0x000d, so LD states are refreshed after the cached BI flag is
			// cleared.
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
				bToFireProgress = false;
				updateProgValues();
			}

			switch (FW.byteArrayToInt(NotifyInfo)) {
			case 0x0003: // Command Failed
				// A channel whose processor refresh fails is skipped; the event is still thrown as
				// code 17.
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

			case 0x0005: // Sense Data Change
			{
				byte[] PredictData = new byte[adpCapability
						.getMaxSenseDataLength()];
				short[] errCount = new short[5];
				short Cnt = 0;

				try {
					senseData.refresh();
					Cnt = (short) senseData.getSenseDataCount();
					// The break leaves the switch, so code 18 is thrown only when sense entries
					// exist.
					if (Cnt == 0)
						break;
					for (i = 0; i < Cnt; i++) {

						short nPD = senseData.getSenseData(i, PredictData);
						// Only entries whose byte 12 is 0x5D and whose drive is present mark a
						// predictive failure.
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
			// If progress was not yet updated, it is tried once more. Its errors are ignored so
			// the original exception is what leaves.
			if (bToFireProgress) {
				try {
					updateProgValues();
				} catch (Exception ee) {
				}
			}
			// Code 255 with data 0x9C makes the poll return false; any other data is rethrown as
			// code 7, subcode 0x0A.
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

			for (i = 0; i < adpCapability.getMaxPhysicalDrive(); i++) {
				// Only drives in state 3 or with an operation under way are updated. The
				// connection is kept alive before each update.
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
		long lResult = 0xFF;

		int[] xfersz = new int[1];
		// The controller transfers maxLogicalDrive bytes while xfersz carries the buffer length.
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
		// Array editing needs savedAdapter, so it works only on an editable copy.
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

		// The array ID equals its slot index.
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
		// The open array is always the last one.
		int nArrayIndex = getArrayCount() - 1;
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
		if (savedAdapter == null) {
			throw new InvalidOperationException(
					14,
					(short) 0x19, getID());
		}

		// Equal counts mean no new arrays exist to purge.
		if (savedAdapter.getArrayCount() == getArrayCount()) {
			return true;
		}

		boolean createArray = false;

		if (!bMaintainNewArrayStatus) {
			endNewArray();
		}

		int nArrayIndex = savedAdapter.getArrayCount();
		// Only arrays added after savedAdapter's arrays are purged.
		for (; nArrayIndex < getArrayCount(); nArrayIndex++) {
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
						// Later arrays move down one slot, and their PDs and dedicated HSP take
						// the new ID.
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
						// Error 5 means the drive is not present, as for an array without a
						// dedicated HSP. It is ignored.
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

		// Slots past the count are cleared so no stale array stays reachable.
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
		int nIndex = 0;
		short newArrayCnt = 0;
		short newLogicalDriveCnt = 0;
		int arrIter = 0;

		// Arrays are kept up to the first one without LDs; arrIter stays at that index for the
		// loop below.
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

		int nTotal = 0;
		// Distinct LD IDs are counted, so an LD spanning several arrays counts once. Arrays with
		// LDs {0,1} and {1,2} give 3.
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

		logicalDriveCnt = (short) nTotal;
		newLogicalDriveCnt = (short) nTotal;
		nIndex = 0;
		for (nIndex = newLogicalDriveCnt; nIndex < getLogicalDriveCount(); nIndex++) {
			logicalDrives[nIndex].notifyMethod(new NotifyObject((byte) 1));
			logicalDrives[nIndex] = null;
		}

		// Every array from the first one without LDs is dropped. Its PDs and HSP go to state 0,
		// and its observers are told before the slot is cleared.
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
		int oldArrCnt = arrayCnt;
		arrayCnt = newArrayCnt;
		for (arrIter = newArrayCnt; arrIter < oldArrCnt; arrIter++)
			array[arrIter] = null;
		if (oldArrCnt != newArrayCnt)
			return true;
		return false;
	} // end of purgeUnusedArrays fun

}
