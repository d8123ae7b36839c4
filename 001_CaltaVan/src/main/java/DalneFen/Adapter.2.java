package DalneFen;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Vector;

import unnamed.MCCUtility;

public final class Adapter extends Observable implements IRootObject, IRAIDObject, Cloneable, DisplayStrings, CommonConstants,
	CommonStrings {
	/**
	 * Adapter Capability reference
	 */
	public AdapterCapability adpCapability = new AdapterCapability();
	private byte dgrPowerFail;
	private PhysicalDrive[] physicalDrives;
	private LogicalDrive[] logicalDrives;
	private RAIDArray[] array;
	private ArrayList[] processorID;
	private Adapter savedAdapter;
	private ArrayList m_arrNewLDList;
	private boolean m_ToInitializeNewLDs;
	MAINRAIDKernel kernel;

	@Override
	public short operation(byte oper, short operand) throws OperationFailedException, IllegalArgumentException, InvalidOperationException {
		// Operation 12 only reads a value, so it bypasses the isOperationAllowed check that every
		// other operation must pass.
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
		case 1:
			if (operand == 1) {
				m_ToInitializeNewLDs = true;
			}

			// Case 1 deliberately falls through into cases 2 and 11. Every logical drive index
			// from the saved adapter's count up to the current count is recorded as a string. For
			// example, saved 3 and current 5 add "3" and "4". This needs savedAdapter to be set.
			for (int nLDNumber = savedAdapter.getLogicalDriveCount(); nLDNumber < getLogicalDriveCount(); nLDNumber++) {
				m_arrNewLDList.add(new String("" + nLDNumber));
			}
		// Cases 1 and 11 also reach this point, but only operation 2 refreshes first. A failed
		// refresh is ignored, and the write still happens.
		case 2:
			if (oper == 2) {
				try {
					this.refresh();
				}
				catch (Exception e) {

				}
			}
		// writeConfiguration receives oper 1, 2 or 11 unchanged, and only a reset (2) is logged.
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
			// The 4-byte reply is decoded to an int and narrowed to short.
			retVal = (short) FW.byteArrayToInt(rbldRate);
			break;
		case 4:
			rbldRate = new byte[4];
			// The rebuild rate must be 0 to 100 inclusive. It is sent as a 4-byte int with a
			// transfer size of 4.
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
		case 6:
			retVal = (short) dgrPowerFail;
			break;
		case 7:
			byte[] dgrpf = new byte[1];
			dgrpf[0] = (byte) operand;
			xfersz[0] = 1;
			kernel.remote_exec(85, 2, 0, 0, 1, xfersz, dgrpf);
			break;
		case 8:
			// Only the upper bound is checked here. The channel must be below getChannelCount().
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
		case 12:
			dgrpf = new byte[1];
			// Non-iSCSI adapters preset the byte to 0x03 and pass 0 as the sixth argument. iSCSI
			// adapters leave the byte at 0 and pass 3 instead. The value read back after the call
			// is returned.
			if (!this.isISCSIRAIDAdapter()) {
				dgrpf[0] = 0x03;
			}
			xfersz[0] = 1;
			this.passThruDCMD((byte) 81, dgrpf, (byte) 0, (byte) 0, (byte) 0, isISCSIRAIDAdapter() ? (byte) 3
					: (byte) 0, (byte) 0, (byte) 0);
			retVal = (short) dgrpf[0];
			break;
		case 13:
			dgrpf = new byte[1];
			// Operations 13, 14 and 15 send the same command 81 and differ only in the byte
			// written: 0x01, 0x00 and 0x02.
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

	@Override
	public short operation(byte oper, ArrayList operandList, String submitStr) throws OperationFailedException, IllegalArgumentException,
	InvalidOperationException {
		int nRet;
		switch (oper) {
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
				int nSize = operandList.size() - 1, nCount;
				String strDir;
				boolean bSuccess = true;

				// The last list entry is the directory. The first non-empty entry before it is
				// loaded. If none is found, the last entry examined is passed as is.
				strDir = (String) operandList.get(nSize);
				for (nCount = 0; nCount < nSize; nCount++) {
					strFileName = (String) operandList.get(nCount);
					if (null != strFileName && 0 != strFileName.length())
						break;
				}
				nRet = LoadConfiguration(strFileName);
			}

			// 0xFF from the delete or load paths is mapped to -1, and anything else to 0.
			if (nRet == 0xFF)
				return -1;

			return 0;

		case 27:
			nRet = -1;

			if (0 == submitStr.compareTo("Refresh"))
				return 0;

			else if (0 == submitStr.compareTo("Apply")) {
				int nOpMode, nExecDelay;
				try {
					nOpMode = Integer.parseInt(operandList.get(0).toString());

					int nOption = Integer.parseInt(operandList.get(1).toString());

					// Option 0 takes the execution delay from the third entry. Any other option
					// uses 255.
					if (0 == nOption)
						nExecDelay = Integer.parseInt(operandList.get(2).toString());
					else
						nExecDelay = 255;
				}
				catch (Exception e) {
					return -1;
				}

				nRet = setPatrolReadOptions(1, (byte) nOpMode);
				nRet = setPatrolReadOptions(3, (byte) nExecDelay);

				// Only the result of the second setPatrolReadOptions call is checked.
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

		case 28:
			if (0 == submitStr.compareTo("Apply")) {
				try {
					if (setLunMaskInfo(operandList) == 0)
						return 0;
				}
				catch (Exception e) {

				}
			}

			// A failed "Apply" does not match "Update" either, so it ends in -1.
			if (0 == submitStr.compareTo("Update")) {
				try {
					if (setInitiatorEntry(operandList) == 0)
						return 0;
				}
				catch (Exception e) {

				}
			}

		}
		return -1;
	}

	@Override
	public short operation(byte oper, ArrayList operandList) throws OperationFailedException, IllegalArgumentException,
	InvalidOperationException {
		switch (oper) {
		case 22:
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

			// Bit 0 of the first operand writes Config<ID>_<timestamp>.sav. Both files share one
			// timestamp, and an empty operand counts as 0.
			if ((op1 & 1) != 0) {
				String strFile = configurationDir + File.separator + "Config" + this.getID() + "_" + strTimeStamp + "."
				+ "sav";
				if (this.StoreConfiguration(serverName, strFile) == 0xFF)
					return -1;
			}

			// The second operand is parsed only after the first file has been written. A bad value
			// here returns -1, but that file is not removed.
			try {
				op2 = (((String) operandList.get(1)).trim().length() != 0) ? (short) Integer.parseInt(((String) operandList.get(1))
						.trim()) : 0;
			}
			catch (NumberFormatException e) {
				return -1;
			}

			// Bit 1 stores adapter info first and then writes the SIMRAID..._BIN.sav file. A 0xFF
			// or an exception at either step returns -1.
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

	private void FireRequestedOperation(byte oper, ArrayList operandList) throws OperationFailedException, IllegalArgumentException,
	InvalidOperationException {
		int nNoOfOperands = operandList.size(), nCountOfOperand;
		short nId = 0;

		for (nCountOfOperand = 0; nCountOfOperand < nNoOfOperands; nCountOfOperand++) {
			try {
				// Entries that are not numbers are skipped. Numeric ones are used directly as
				// logical drive indexes.
				nId = (short) Integer.parseInt((String) operandList.get(nCountOfOperand));
			}
			catch (Exception e) {
				continue;
			}
			logicalDrives[nId].operation(oper, (byte) 0, (byte) 0, null);
		}

	}

	@Override
	public short monDebugCommand(byte[] debugCmd, byte[] adapterBuffer, int[] buffLen) throws InvalidOperationException,
	IllegalArgumentException {
		int i_Count = 0;
		byte[] buff = new byte[2048];
		short retVal = -1;

		try {
			// The command must be 1 to 2047 bytes so the terminator still fits in the 2048-byte
			// buffer.
			if (debugCmd.length == 0 || debugCmd.length >= 2048 || buffLen[0] < 0) {
				throw new IllegalArgumentException();
			}

			// Unused buffer bytes are space-padded before the command is copied in.
			for (i_Count = 0; i_Count < 2048; i_Count++) {
				buff[i_Count] = (byte) 0x20;
			}

			// Debug commands need all-access and are refused on an adapter that holds a saved
			// copy.
			if (!((MAINRAIDKernel) this.parent()).isAllAccess() || savedAdapter != null) {
				throw new InvalidOperationException(14, (short) 19,
						getID());
			}

			for (i_Count = 0; i_Count < debugCmd.length; i_Count++) {
				buff[i_Count] = (byte) debugCmd[i_Count];
			}

			buff[(debugCmd.length + 1)] = 0;

			int[] xfersz = new int[1];
			xfersz[0] = (int) buff.length;

			retVal = (short) kernel.remote_exec(162, 0, 0, 0, 2048, xfersz, buff);

			// At most buffLen-1 bytes are copied, which leaves room for the terminator. For
			// example, buffLen 100 and a 2048-byte reply copy 99 bytes, put 0 at index 99, and
			// report 100.
			xfersz[0] = Math.min(buffLen[0] - 1, xfersz[0]);
			xfersz[0] = Math.min(xfersz[0], buff.length);
			for (i_Count = 0; i_Count < xfersz[0]; i_Count++) {
				adapterBuffer[i_Count] = buff[i_Count];
			}

			adapterBuffer[xfersz[0]] = 0;
			buffLen[0] = xfersz[0] + 1;
		}
		catch (OperationFailedException e) {
			// On failure the adapter error code is returned and buffLen is set to 0.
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
		int errCode = 255;
		PhysicalDrive retval = null;
		// physID is computed before the sign check. Error codes are 0 for absent or out of range,
		// 4 for an adapter target, and 7 when a processor occupies the slot.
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
		int errCode = 255;
		// A non-processor drive in the slot leaves errCode at 255.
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

	public PhysicalDrive getFirstHardDiskInChannel(short nChannel) throws ObjectNotPresentException {
		short ID = 0;
		if (nChannel < 0 || nChannel >= getChannelCount())
			throw new ObjectNotPresentException(0, nChannel);

		// The channel offset always uses the SCSI target maximum. The scan limit switches to the
		// fibre maximum for channels past the SCSI ones.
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

		// processorID holds each channel's Short target IDs. The first one is used.
		if (channelNo >= getChannelCount() || channelNo < 0 || processorID[channelNo].isEmpty())
			throw new ObjectNotPresentException(6, channelNo);
		else
			return (Processor) physicalDrives[getPhysIdFromChannelTarget(channelNo, ((Short) processorID[channelNo].get(0)).shortValue())];
	}

	public Processor getProcessorOnChannel(short channelNo, short iter) throws ObjectNotPresentException {

		if (channelNo >= getChannelCount() || channelNo < 0 || processorID[channelNo].isEmpty() || iter >= processorID[channelNo].size())
			throw new ObjectNotPresentException(6, channelNo);
		else
			return (Processor) physicalDrives[getPhysIdFromChannelTarget(channelNo, ((Short) processorID[channelNo].get(iter)).shortValue())];
	}

	public short getNoOfProcessorOnChannel(short chanNo) {
		return (short) processorID[chanNo].size();
	}

}
