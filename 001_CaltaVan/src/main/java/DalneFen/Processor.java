package DalneFen;

import unnamed.MCCUtility;

public final class Processor extends PhysicalDrive {
	/**
	 * <code>PROC_MAX_NO_DRIVEINSERTCOUNT</code>: This field defines the
	 * maximum number of drive insertion counts kept for the processor
	 * 
	 */	
	public static final short PROC_MAX_NO_DRIVEINSERTCOUNT = 16; 
	
	/**
	 * <code>PROC_MAX_STATUS_ITEM_COUNT</code>: This field defines the max
	 * number of status items kept for the processor
	 */	
	public static final short PROC_MAX_STATUS_ITEM_COUNT = 16; 
	/**
	 * <code>PROC_TYPE_PROCCR6</code>: This field represents the CR6 processor
	 *
	 */
	public static final byte PROC_TYPE_PROCCR6 = 0x10;
	/**
	 * <code>PROC_TYPE_PROCSAFTE</code>: This field represents the SAF-TE 
	 * enclosure processor.
	 *
	 */
	public static final byte PROC_TYPE_PROCSAFTE = 0x20;
	/**
	 * <code>PROC_TYPE_PROCSMART</code>: This field represents the smart
	 * enclosure processor.
	 *
	 */
	public static final byte PROC_TYPE_PROCSMART = 0x30;

	/**
	 * <code>PROC_TYPE_PROCMEGARAID</code>: This field represents the Integrated
	 * processor.
	 *
	 */
	public static final byte PROC_TYPE_PROCMEGARAID = 0x40;

	/**
	 * <code>PROC_OP_BEEPTEST</code>: Beeps the processor
	 *
	 */
	public static final byte PROC_OP_BEEPTEST = 0x00;

	/**
	 * <code>PROC_OP_BEEPSILENCE</code>: Stops the processor from beeping
	 *
	 */
	public static final byte PROC_OP_BEEPSILENCE = 0x01;

	/**
	 * <code>PROC_OP_DIAG</code>: Performs a diagnostic run on the processor
	 *
	 */
	public static final byte PROC_OP_DIAG = 0x02;

	/**
	 * <code>PROC_OP_READREMOTECONFIG</code>: Read the default remote
	 * configuration for the processor
	 *
	 */
	public static final byte PROC_OP_READREMOTECONFIG = 0x03;

	/**
	 * <code>PROC_OP_SLOTREMOVE</code>: Unlocks the slot so that the drive can
	 * be removed 
	 *
	 */
	public static final byte PROC_OP_SLOTREMOVE = 0x04;

	/**
	 * <code>PROC_OP_SLOTIDENTIFY</code>: Blinks the led for the designated slot
	 *
	 */
	public static final byte PROC_OP_SLOTIDENTIFY = 0x05;

	/**
	 * <code>PROC_OP_SLOTIDENTIFY_BLINK_STOP</code>: Stops blinking the led
	 * for the designated slot
	 *
	 */
	public static final byte PROC_OP_SLOTIDENTIFY_BLINK_STOP = 0x06;

	/**
	 * <code>PROC_STATUS_UNKNOWN</code>: Unknown status
	 *
	 */
	public static final short PROC_STATUS_UNKNOWN = 0x00;

	/**
	 * <code>PROC_STATUS_PRESENT</code>: Unit is present 
	 *
	 */
	public static final short PROC_STATUS_PRESENT = 0x01;

	/**
	 * <code>PROC_STATUS_NOTPRESENT</code>: Unit is not present
	 *
	 */
	public static final short PROC_STATUS_NOTPRESENT = 0x02;

	/**
	 * <code>PROC_STATUS_OPERATIONAL</code>: Operational status ok
	 *
	 */
	public static final short PROC_STATUS_OPERATIONAL = 0x03;

	/**
	 * <code>PROC_STATUS_MALFUNCTION</code>: malfunction flag
	 *
	 */
	public static final short PROC_STATUS_MALFUNCTION = 0x04;

	/**
	 * <code>PROC_STATUS_OPERATIONALON</code>: Operational and on
	 *
	 */
	public static final short PROC_STATUS_OPERATIONALON = 0x05;

	/**
	 * <code>PROC_STATUS_OPERATIONALOFF</code>: Operational and off
	 *
	 */
	public static final short PROC_STATUS_OPERATIONALOFF = 0x06;

	/**
	 * <code>PROC_STATUS_MALFUNCTIONON</code>: Malfunction and on
	 *
	 */
	public static final short PROC_STATUS_MALFUNCTIONON = 0x07;

	/**
	 * <code>PROC_STATUS_MALFUNCTIONOFF</code>: Malfunction and off
	 *
	 */
	public static final short PROC_STATUS_MALFUNCTIONOFF = 0x08;

	/**
	 * <code>PROC_STATUS_TEMP</code>: flag combined with temperature values
	 *
	 */
	public static final short PROC_STATUS_TEMP = (short) 0x8000;

	private short fanCnt;

	private short powerCnt;

	private short tempCnt;

	private short[] fanStatus;

	private short[] powerStatus;

	private short[] tempStatus;

	private long powerOnMin = 0;

	private long powerCycle;

	private String firmWareRev;

	private byte channelState;

	private byte drvCnt;

	private short[] drvInsertCnt;

	private byte[] slotMapping;

	// FRU Table Fields and Variables
	private boolean m_isFRUTableFieldsOK = false;

	private int m_FRUHeaderFormatVer = -1;

	//	FRU Internal No
	private long m_FRUInternalNumber = -1L;

	private int m_FRUlangCode;

	private int m_FRUday;

	private int m_FRUmonth;

	private int m_FRUyear;

	private String m_FRUstrManufacturer = "";

	private String m_FRUstrProdName = "";

	private String m_strSlName = "";

	private int m_FRUslNoHeader;

	private String m_FRUstrSlName = "";

	private String m_FRUstrBoardPartNoHeader = "";

	private String m_FRUstrBoardPartNo = "";

	private int m_FRUIdHeader;

	private String m_FRUstrFileID = "";

	Processor(Adapter adp, short channel, short ID) throws
			IllegalArgumentException, ObjectNotPresentException {
		super(adp, channel, ID, (byte) 0);

		// These start at 16 entries and are resized by refresh. The getters bound indices by the
		// counts, not the array lengths.
		drvInsertCnt = new short[Processor.PROC_MAX_NO_DRIVEINSERTCOUNT];
		slotMapping = new byte[Processor.PROC_MAX_NO_DRIVEINSERTCOUNT];
		fanStatus = new short[Processor.PROC_MAX_NO_DRIVEINSERTCOUNT];
		powerStatus = new short[Processor.PROC_MAX_NO_DRIVEINSERTCOUNT];
		tempStatus = new short[Processor.PROC_MAX_NO_DRIVEINSERTCOUNT];

		// Initialize to 0s
		fanCnt = 0;
		powerCnt = 0;
		tempCnt = 0;
		drvCnt = 0;
		powerOnMin = 0;
		powerCycle = 0;
		firmWareRev = null;
		// Starting at -1 means the first refresh always differs from both 0 and 1 and reports a
		// change.
		channelState = -1;
		// A device that does not answer still produces an object, with zero counts.
		try {
			refresh();
		} catch (NotRespondingException e) {
		}
	}

	/**
	 * The method <code> duplicate(Adapter newAdapter) </code> is overridden
	 * in the derived class since it has a bigger set of fields. It is
	 * package-private as it should be invoked only from within the same package
	 *
	 */
	PhysicalDrive duplicate(Adapter newAdapter)
			throws CloneNotSupportedException {
		// Each array is copied only up to its current count, so the copy never shares an array
		// with this object.
		Processor newProc = (Processor) super.duplicate(newAdapter);
		short i_Count = 0;
		if (this.drvInsertCnt != null) {
			newProc.drvInsertCnt = new short[this.drvCnt];
			for (i_Count = 0; i_Count < newProc.drvInsertCnt.length; i_Count++)
				newProc.drvInsertCnt[i_Count] = this.drvInsertCnt[i_Count];
		}

		if (this.slotMapping != null) {
			newProc.slotMapping = new byte[this.drvCnt];
			for (i_Count = 0; i_Count < newProc.slotMapping.length; i_Count++)
				newProc.slotMapping[i_Count] = this.slotMapping[i_Count];
		}

		if (this.fanStatus != null) {
			newProc.fanStatus = new short[this.fanCnt];
			for (i_Count = 0; i_Count < newProc.fanStatus.length; i_Count++)
				newProc.fanStatus[i_Count] = this.fanStatus[i_Count];
		}

		if (this.powerStatus != null) {
			newProc.powerStatus = new short[this.powerCnt];
			for (i_Count = 0; i_Count < newProc.powerStatus.length; i_Count++)
				newProc.powerStatus[i_Count] = this.powerStatus[i_Count];
		}

		if (this.tempStatus != null) {
			newProc.tempStatus = new short[this.tempCnt];
			for (i_Count = 0; i_Count < newProc.tempStatus.length; i_Count++)
				newProc.tempStatus[i_Count] = this.tempStatus[i_Count];
		}

		if (this.firmWareRev != null)
			newProc.firmWareRev = new String(this.firmWareRev);
		return newProc;
	}

	public boolean refresh() throws NotRespondingException {

		// Returns false without contacting the device if the base drive was not created.
		if (!physicalDriveCreated)
			return false;

		boolean isChanged = false;

		// The drive count is cleared before the query. If the device fails to respond,
		// getNumDrives reports 0 and the index getters return their defaults.
		byte prevDrvCnt = drvCnt;
		drvCnt = (byte) 0;
		try {

			int xfersz[] = new int[1];
			// This buffer is shared by every request in refresh, so each reply overwrites the one
			// before. Any field of a reply must be read before the next remote_exec call. Its 255
			// bytes cover the largest transfer length used here (255, 64 and 100).
			byte[] enq_buf = new byte[Math.max(Math.max(255, 64), Math.max(100,
					100))];

			// Get Processor Status
			xfersz[0] = 0;
			((MAINRAIDKernel) adapter.parent()).remote_exec(
					207, adapter
							.getChannelFromPhysId(getID()), adapter
							.getTargetFromPhysId(getID()), 0, 255, xfersz,
					enq_buf);

			// Byte 38 of the first reply gives the processor type. It must be read here, before
			// the later calls reuse enq_buf.
			int fwType = enq_buf[38];
			// Only state 3 means the processor can be monitored. States 0, 1 and 5 raise
			// NotRespondingException with code 4, and any other state raises it with code 0.
			switch (enq_buf[0]) {
			case 0:
			case 1:
			case 5:
				throw (new NotRespondingException(4, getID()));
			case 3: // Processor can be monitored
				// Get Rest of the Status
				switch (enq_buf[38]) {
				case 0x1: // CR6 Processor
					type = Processor.PROC_TYPE_PROCCR6;
					break;
				case 0x2: // SAFTE Processor
					type = Processor.PROC_TYPE_PROCSAFTE;
					break;
				case 0x3: // Smart Processor
					type = Processor.PROC_TYPE_PROCSMART;
					break;
				case 0x4: // Internal Processor
					type = Processor.PROC_TYPE_PROCMEGARAID;
					break;
				default:
					throw (new NotRespondingException(0, getID()));
				}

				//Get the Info of the Processor through IMRPC
				xfersz[0] = 0;
				((MAINRAIDKernel) adapter.parent()).remote_exec(
						216, adapter
								.getChannelFromPhysId(getID()), adapter
								.getTargetFromPhysId(getID()), type, 64, xfersz,
						enq_buf);

				long templongVal = 0;
				// Bytes 0-3 and 4-7 are unsigned 32-bit values. They are kept in a long so that
				// values of 2^31 and above stay positive.
				templongVal = FW.byteArrayToUnsignedInt(enq_buf, 0);
				if (templongVal != powerOnMin) {
					isChanged = true;
					powerOnMin = templongVal;
				}
				templongVal = FW.byteArrayToUnsignedInt(enq_buf, 4);
				if (templongVal != powerCycle) {
					isChanged = true;
					powerCycle = templongVal;
				}

				int tempVal;
				// A byte 14 equal to 2 maps to channel state 0, and any other value maps to 1.
				if ((tempVal = (enq_buf[14] == 0x2 ? 0 : 1)) != channelState) {
					isChanged = true;
					channelState = (byte) tempVal;
				}

				// The fields sit at fixed offsets: product 20-35, vendor 36-43, firmware 44-47 and
				// drive count 48. The bytes are decoded with the default charset.
				productID = new String(enq_buf, 20, 16);
				vendorID = new String(enq_buf, 36, 8);

				firmWareRev = new String(enq_buf, 44, 4);

				// The drive count is capped at 16. Both per-drive arrays are reallocated only when
				// the count changes; otherwise the old values stay and are compared against the
				// new ones.
				if ((tempVal = Math
						.min(Processor.PROC_MAX_NO_DRIVEINSERTCOUNT, (int) enq_buf[48])) != prevDrvCnt) {
					isChanged = true;
					drvCnt = (byte) tempVal;
					drvInsertCnt = null;
					drvInsertCnt = new short[drvCnt];
					slotMapping = null;
					slotMapping = new byte[drvCnt];
				}
				drvCnt = (byte) tempVal;

				byte i = 0;
				for (i = 0; i < drvCnt; i++) {
					// Convert to short
					tempVal = (short) (((enq_buf[52 + (2 * i) + 1] & 0xFF) << 8) +
							(enq_buf[52 + (2 * i)] & 0xFF));

					if (tempVal != drvInsertCnt[i]) {
						drvInsertCnt[i] = (short) tempVal;
						isChanged = true;
					}
				}

				// Set the totals for Fans, etc.
				switch (type) {
				case Processor.PROC_TYPE_PROCCR6:
					{
						// CR6 counts are fixed: 2 fans, 3 power units and no temperature sensors.
						fanCnt = 2;
						powerCnt = 3;
						tempCnt = 0;
					}
					break;
				case Processor.PROC_TYPE_PROCSAFTE:
				case Processor.PROC_TYPE_PROCSMART: {
					// Get Status Count
					xfersz[0] = 0;
					((MAINRAIDKernel) adapter.parent()).remote_exec(
							217,
							adapter.getChannelFromPhysId(getID()), adapter
									.getTargetFromPhysId(getID()), type, 100,
							xfersz, enq_buf);

					// On SAF-TE and Smart, the counts come from bytes 0, 1 and 4 of the 217 reply.
					fanCnt = (short) enq_buf[0];
					powerCnt = (short) enq_buf[1];
					tempCnt = (short) enq_buf[4];
				}
					break;
				default:
					// The integrated processor reports no fans, power units, temperature sensors
					// or drives.
					fanCnt = 0;
					powerCnt = 0;
					tempCnt = 0;
					drvCnt = 0;
					break;
				}

				// Allocate new memory
				fanStatus = null;
				powerStatus = null;
				tempStatus = null;

				fanStatus = new short[fanCnt];
				powerStatus = new short[powerCnt];
				tempStatus = new short[tempCnt];

				// Read the status of each unit
				switch (type) {
				case Processor.PROC_TYPE_PROCCR6: {
					for (i = 0; i < fanCnt; i++) {
						// Bit i of byte 15 gives the state of fan i: clear means operational, set
						// means malfunction. For example, 0x02 marks fan 0 as OK and fan 1 as
						// failed.
						tempVal = (((enq_buf[15]) >> i) & 1) == 0 ? Processor.PROC_STATUS_OPERATIONAL
								: Processor.PROC_STATUS_MALFUNCTION;
						if (tempVal != fanStatus[i]) {
							fanStatus[i] = (short) (byte) tempVal;
							isChanged = true;
						}
					}
					for (i = 0; i < powerCnt; i++) {
						tempVal = (((enq_buf[16]) >> i) & 1) == 0 ? Processor.PROC_STATUS_OPERATIONAL
								: Processor.PROC_STATUS_MALFUNCTION;
						if (tempVal != powerStatus[i]) {
							powerStatus[i] = (short) (byte) tempVal;
							isChanged = true;
						}
					}
				}
					break;
				case Processor.PROC_TYPE_PROCSAFTE:
				case Processor.PROC_TYPE_PROCSMART: {
					xfersz[0] = 0;
					((MAINRAIDKernel) adapter.parent()).remote_exec(
							218,
							adapter.getChannelFromPhysId(getID()), adapter
									.getTargetFromPhysId(getID()), type, 100,
							xfersz, enq_buf);

					// The 218 reply is laid out as fan bytes, then power bytes, then slot bytes,
					// then temperatures. With 2 fans, 3 power units and 4 drives, fans are at 0-1,
					// power at 2-4 and slots start at 5.
					i = 0;
					// Any exception in these loops, such as an index past the buffer, is
					// swallowed. Statuses filled so far are kept, and refresh still goes on to the
					// FRU read and the notification.
					try {
						for (; i < fanCnt; i++) {
							switch (enq_buf[i]) {
							case 0:
								tempVal = Processor.PROC_STATUS_OPERATIONAL;
								break;
							case 1:
								tempVal = Processor.PROC_STATUS_MALFUNCTION;
								break;
							case 2:
								tempVal = Processor.PROC_STATUS_NOTPRESENT;
								break;
							default:
								tempVal = Processor.PROC_STATUS_UNKNOWN;
								break;
							}
							if (tempVal != fanStatus[i]) {
								fanStatus[i] = (short) (byte) tempVal;
								isChanged = true;
							}
						}

						for (i = 0; i < powerCnt; i++) {
							// Only power codes 0, 1, 16, 17, 32 and 33 map to known states.
							// Anything else becomes PROC_STATUS_UNKNOWN.
							switch ((short) enq_buf[fanCnt + i]) {
							case 0:
								tempVal = Processor.PROC_STATUS_OPERATIONALON;
								break;
							case 1:
								tempVal = Processor.PROC_STATUS_OPERATIONALOFF;
								break;
							case 16:
								tempVal = Processor.PROC_STATUS_MALFUNCTIONON;
								break;
							case 17:
								tempVal = Processor.PROC_STATUS_MALFUNCTIONOFF;
								break;
							case 32:
								tempVal = Processor.PROC_STATUS_NOTPRESENT;
								break;
							case 33:
								tempVal = Processor.PROC_STATUS_PRESENT;
								break;
							default:
								tempVal = Processor.PROC_STATUS_UNKNOWN;
								break;
							} // end switch
							if (tempVal != powerStatus[i]) {
								powerStatus[i] = (short) (byte) tempVal;
								isChanged = true;
							}
						} // end for

						for (i = 0; i < drvCnt; i++) {
							// On SAF-TE the slot byte is the SCSI ID itself. On Smart a flag byte
							// of 1 means the slot is filled, and the ID sits drvCnt bytes later.
							// Otherwise 255 is stored, which reads back as -1 through the byte
							// array.
							if (type == Processor.PROC_TYPE_PROCSAFTE)
								tempVal = enq_buf[fanCnt + powerCnt + i];
							else if (enq_buf[fanCnt + powerCnt + i] != 1)
								tempVal = (int) 255;
							else
								tempVal = (int) enq_buf[fanCnt + powerCnt
										+ drvCnt + i];
							if ((byte) tempVal != slotMapping[i]) {
								slotMapping[i] = (byte) tempVal;
								isChanged = true;
							}
						} // end for

						tempVal = 0;
						for (i = 0; i < tempCnt; i++) {
							// On SAF-TE the raw byte minus 10 is combined with PROC_STATUS_TEMP.
							// For example, raw 35 gives tempVal 0x8000 | 25.
							if (type == Processor.PROC_TYPE_PROCSAFTE)
								tempVal = (short) (Processor.PROC_STATUS_TEMP
										| ((short) enq_buf[fanCnt + powerCnt
												+ drvCnt + 2
												+ i] - 10 ));
							else
								tempVal = (short) (Processor.PROC_STATUS_TEMP
										| ((short) enq_buf[fanCnt + powerCnt
												+ (2 * drvCnt) + 1 + i]));
							if (tempVal != tempStatus[i]) {
								tempStatus[i] = (short) tempVal;
								isChanged = true;
							}
						}
					} catch (Exception e) {
					}
				}
					break;

				default:
					break;

				} // end switch

				// Read the FRU table only if Adapter is an iSCSI RAID adapter
				if (adapter.isISCSIRAIDAdapter()) {
					getFRUTable();
				}

				// Listeners get one notification per refresh, sent after all fields are updated,
				// and only if something changed.
				if (isChanged) {
					notifyMethod(new NotifyObject((byte) 3));
				}
				break;
			default: // Unknown processor state
				throw (new NotRespondingException(0, getID()));
			}
		} catch (OperationFailedException e) {
			// Error 22 records operation, operand and data as the additional sense key, then falls
			// through. Every failure is reported as NotRespondingException code 2.
			switch (e.GetErrorCode()) {
			case 22:
				byte aSenseKey[] = new byte[3];

				aSenseKey[0] = (byte) e.GetOperation();
				aSenseKey[1] = (byte) e.GetOperand();
				aSenseKey[2] = (byte) e.GetData();
				setAdditionalSenseKey(aSenseKey);
			default:
				break;
			}
			throw (new NotRespondingException(2,
					getID()));
		}
		return true;
	}

	/**
	 * The method getSize returns the size of the Drive.
	 *
	 */
	public long getSize() {
		return 0;
	}

	/**
	 * The method getState returns the state of the Drive.
	 *
	 */
	public byte getState() {
		return 0;
	}

	/**
	 * The method <code>isOperationAllowed(byte oper)</code> returns whether
	 * the specified operations are allowed.
	 *
	 */
	public boolean isOperationAllowed(byte oper)
			throws IllegalArgumentException {
		// Check if we are allowed to perform operations
		if (((MAINRAIDKernel) adapter.parent()).isAllAccess()
				&& !adapter.isOperationAllowed((byte) 1)) {
			// Unknown operation codes raise IllegalArgumentException only when the access check
			// above passes. Otherwise false is returned for any code.
			switch (oper) {
			case Processor.PROC_OP_BEEPTEST:
			case Processor.PROC_OP_BEEPSILENCE:
			case Processor.PROC_OP_DIAG:

			case Processor.PROC_OP_SLOTIDENTIFY_BLINK_STOP:
				if (getType() != Processor.PROC_TYPE_PROCMEGARAID)
					return true;

			case Processor.PROC_OP_SLOTREMOVE:
			case Processor.PROC_OP_SLOTIDENTIFY:
				if (getType() == Processor.PROC_TYPE_PROCSAFTE)
					return true;
				break;
			case Processor.PROC_OP_READREMOTECONFIG:
				if (getType() == Processor.PROC_TYPE_PROCMEGARAID)
					return true;
				break;

			default:
				throw (new IllegalArgumentException());
			}
			return false;
		}
		return false;
	}

	/**
	 * The method <code>getSCSIType()</code> returns the SCSI Type. For
	 * processor it is not applicable
	 *
	 */
	public byte getSCSIType() {
		return 0;
	}

	/**
	 * The method <code>operation()</code> executes the command on the processor.
	 *
	 */
	public short operation(byte oper, short param)
			throws OperationFailedException, IllegalArgumentException,
			InvalidOperationException {
		// The permission check comes first, so a refused operation never reaches the device.
		if (!isOperationAllowed(oper)) {
			throw (new InvalidOperationException(1,
					(short) oper, getID()));
		}
		try {
			int xfersz[] = new int[1];
			xfersz[0] = 0;
			short retVal = 0;
			switch (oper) {
			case Processor.PROC_OP_BEEPTEST:
				((MAINRAIDKernel) adapter.parent()).remote_exec(
						213,
						adapter.getChannelFromPhysId(getID()),
						adapter.getTargetFromPhysId(getID()), type, 0, xfersz,
						null);
				break;

			case Processor.PROC_OP_BEEPSILENCE:
				((MAINRAIDKernel) adapter.parent()).remote_exec(
						214,
						adapter.getChannelFromPhysId(getID()),
						adapter.getTargetFromPhysId(getID()), type, 0, xfersz,
						null);
				break;

			case Processor.PROC_OP_DIAG:
				// The 4-byte diagnostic reply is read but not returned; the result is always 0.
				byte[] data = new byte[4];
				((MAINRAIDKernel) adapter.parent()).remote_exec(
						215, adapter
								.getChannelFromPhysId(getID()), adapter
								.getTargetFromPhysId(getID()), type, 4, xfersz,
						data);
				break;

			// All three slot operations send code 224. The action is chosen by a multiple of the
			// per-channel target maximum plus the slot's target: remove uses 2x, identify 4x and
			// blink stop 1x. With a maximum of 16 and slot target 3, this gives 35, 67 and 19.
			case Processor.PROC_OP_SLOTREMOVE:
				((MAINRAIDKernel) adapter.parent()).remote_exec(
						224,
						adapter.getChannelFromPhysId(getID()), adapter
								.getTargetFromPhysId(getID()), (2 * (adapter
								.adpCapability.getMaxTargInSCSIChannel()))
								+ adapter.getTargetFromPhysId(param), 0,
						xfersz, null);
				break;

			case Processor.PROC_OP_SLOTIDENTIFY:
				((MAINRAIDKernel) adapter.parent()).remote_exec(
						224,
						adapter.getChannelFromPhysId(getID()), adapter
								.getTargetFromPhysId(getID()), (4 * (adapter
								.adpCapability.getMaxTargInSCSIChannel()))
								+ adapter.getTargetFromPhysId(param), 0,
						xfersz, null);
				break;

			case Processor.PROC_OP_SLOTIDENTIFY_BLINK_STOP:
				((MAINRAIDKernel) adapter.parent()).remote_exec(
						224,
						adapter.getChannelFromPhysId(getID()), adapter
								.getTargetFromPhysId(getID()), (1 * (adapter
								.adpCapability.getMaxTargInSCSIChannel()))
								+ adapter.getTargetFromPhysId(param), 0,
						xfersz, null);
				break;

			}
			return retVal;
		} catch (OperationFailedException e) {
			// Error 22 records the sense key and falls into case 21. Both are rethrown as code 11
			// carrying the requested operation, and other codes are rethrown unchanged.
			switch (e.GetErrorCode()) {
			case 22:
				byte aSenseKey[] = new byte[3];

				aSenseKey[0] = (byte) e.GetOperation();
				aSenseKey[1] = (byte) e.GetOperand();
				aSenseKey[2] = (byte) e.GetData();
				setAdditionalSenseKey(aSenseKey);

			case 21:
				throw (new OperationFailedException(
						11, (short) oper,
						getID(), e.GetData()));

			default:
				throw (e);

			}
		}
	}

	/**
	 * The method <code>getFanCount</code> returns the number of fans in the
	 * processor
	 *
	 */
	public short getFanCount() {
		return fanCnt;
	}

	/**
	 * The method <code>getPowerCount</code> returns the number of power units
	 * in the processor
	 *
	 */
	public short getPowerCount() {
		return powerCnt;
	}

	/**
	 * The method <code>getTempCount</code> returns the number of temperature
	 * units in the processor
	 *
	 */
	public short getTempCount() {
		return tempCnt;
	}

	/**
	 * The method <code>getFanStatus</code> returns the status of the fan. The
	 * index must be with in range.
	 *
	 */
	public short getFanStatus(short index) throws ObjectNotPresentException {
		// The index is checked against the count from the last refresh.
		if (index >= getFanCount()) {
			throw (new ObjectNotPresentException(2,
					getID()));
		} else {
			return fanStatus[index];
		}
	}

	/**
	 * The method <code>getPowerStatus</code> returns the status of the power
	 * unit. The index must be within range.
	 *
	 */
	public short getPowerStatus(short index) throws ObjectNotPresentException {
		if (index >= getPowerCount()) {
			throw (new ObjectNotPresentException(
					2, getID()));
		} else {
			return powerStatus[index];
		}
	}

	/**
	 * The method <code>getTempStatus</code> returns the status of the
	 * temperature unit. The index must be within range.
	 *
	 */
	public short getTempStatus(short index) throws ObjectNotPresentException {
		if (index >= getTempCount()) {
			throw (new ObjectNotPresentException(2,
					getID()));
		} else {
			return tempStatus[index];
		}
	}

	/**
	 * The method <code>getChannelState</code> returns the state of the
	 * channel. Non-0 is OK. 
	 *
	 */
	public byte getChannelState() {
		return channelState;
	}

	/**
	 * The method <code>getPowerOnMin</code> returns the minutes the processor
	 * was powered on.
	 *
	 */
	public long getPowerOnMin() {
		return powerOnMin;
	}

	/**
	 * The method <code>getPowerCycle</code> returns the number of power
	 * cycles the processor had
	 *
	 */
	public long getPowerCycle() {
		return powerCycle;
	}

	/**
	 * The method <code>getFirmWareRevision</code> returns the string version
	 * of the firmware revision
	 *
	 */
	public String getFirmWareRevision() {
		return firmWareRev;
	}

	/**
	 * The method <code>getNumDrives</code> returns the number of drives
	 * connected to the processor.
	 *
	 */
	public byte getNumDrives() {
		return drvCnt;
	}

	/**
	 * The method <code>getDriveInsertionCount</code> returns the number of
	 * insertions of the specified drive entry
	 *
	 */
	public short getDriveInsertionCount(int index) {
		// An out-of-range index returns 0 instead of throwing.
		if (index < getNumDrives())
			return drvInsertCnt[index];
		return 0;
	}

	/**
	 * The method <code>getSlotSCSIId</code> returns the SCSI ID for the
	 * specified slot entry 
	 *
	 */
	public byte getSlotSCSIId(int index) {
		if (index < getNumDrives())
			return slotMapping[index];
		// An out-of-range index returns -1, the same value as an empty Smart slot.
		return ((byte) -1);
	}

	/**
	 * The method <code>getFullInquiryData</code> reads the Full inquiry
	 * Data from the Processor for iSCSI card
	 *
	 */
	void getFullInquiryData(){
		try {
			int[] xfersz = new int[1];
			xfersz[0] = 53;

			byte[] dataPtr = new byte[xfersz[0]];
			byte[] CDB = new byte[6];
			CDB[0] = 0x12;
			CDB[1] = 0x00;
			CDB[4] = (byte) xfersz[0];
			short[] senseLen = new short[1];
			senseLen[0] = 32;
			byte[] senseBuffer = new byte[32];
			MCCUtility.passThruDCDBCommand(adapter
					.getChannelFromPhysId(getID()), adapter
					.getTargetFromPhysId(getID()), CDB, dataPtr, senseBuffer,
					senseLen, (MAINRAIDKernel)adapter.parent());
		
			int pos = 8;
			
			int nn = 0;
			byte[] temp = new byte[8];
			for (nn = 0; nn < 8; nn++)
				temp[nn] = dataPtr[pos+nn];
			
			new String(temp);
			pos += 8;
			
			temp = null;
			temp = new byte[16];
			for (nn = 0; nn < 16; nn++)
				temp[nn] = dataPtr[pos+nn];
			
			new String(temp);
			pos += 16;
			
			pos += 4;
			
			temp = null;
			temp = new byte[8];
			for (nn = 0; nn < 8; nn++)
				temp[nn] = dataPtr[pos+nn];
			
			new String(temp);
		} catch (Exception e) {
		
		}
	}	
	
	/**
	 * The method <code>getFRUTable</code> reads the FRU Table Data
	 * from the Processor for iSCSI card
	 *
	 */
	void getFRUTable() {
		try {
			int xfersz[] = new int[1];
			xfersz[0] = 78;

			byte[] dataPtr = new byte[xfersz[0]];
			byte[] CDB = new byte[10];
			CDB[0] = (byte) 0x3C;
			CDB[1] = (byte) 0x01;
			CDB[2] = (byte) 0x06;
			// Byte 8 carries the transfer length of 78, which fits in one byte.
			CDB[8] = (byte) xfersz[0];
			short senseLen[] = new short[1];
			senseLen[0] = 32;
			byte[] senseBuffer = new byte[32];
			MCCUtility.passThruDCDBCommand(adapter
					.getChannelFromPhysId(getID()), adapter
					.getTargetFromPhysId(getID()), CDB, dataPtr, senseBuffer,
					senseLen, (MAINRAIDKernel)adapter.parent());

			// If it can read the data without exception that means that
			// it has to be a iSCSI ISL Controller other wise an exception
			// must be thrown
			m_isFRUTableFieldsOK = true;
			parseFRUTable(dataPtr);
		} catch (Exception e) {
			m_isFRUTableFieldsOK = false;
		}
	}

	/* Parsing The Data from the FRU Table */
	void parseFRUTable(byte[] dataPtr) {
		new StringBuffer(" ");
		int pos = 0;
		m_FRUHeaderFormatVer = FW.unsignedByteToInt(dataPtr[pos]);
		pos += 8;

		m_FRUInternalNumber = FW.byteArrayToLong(dataPtr, pos);
		
		pos += 8;
		pos += 2;

		m_FRUlangCode = FW.unsignedByteToInt(dataPtr[pos]);
		pos += 1;

		m_FRUday = FW.unsignedByteToInt(dataPtr[pos]);
		pos += 1;

		m_FRUmonth = FW.unsignedByteToInt(dataPtr[pos]);
		pos += 1;

		m_FRUyear = FW.unsignedByteToInt(dataPtr[pos]);
		pos += 1;
		
		pos += 1;

		int nn = 0;
		byte temp[] = new byte[5];
		for (nn = 0; nn < 5; nn++)
			temp[nn] = dataPtr[pos + nn];
		m_FRUstrManufacturer = new String(temp);
		pos += 5;

		pos += 1;

		temp = new byte[12];
		for (nn = 0; nn < 12; nn++)
			temp[nn] = dataPtr[pos + nn];
		m_FRUstrProdName = new String(temp);
		pos += 12;

		m_FRUslNoHeader = FW.unsignedByteToInt(dataPtr[pos]);
		pos += 1;

		temp = null;
		temp = new byte[12];
		for (nn = 0; nn < 12; nn++)
			temp[nn] = dataPtr[pos + nn];
		m_FRUstrSlName = new String(temp);
		pos += 12;
		m_FRUstrBoardPartNoHeader = new String(temp);
		temp = null;

		pos += 2;

		temp = new byte[10];
		for (nn = 0; nn < 10; nn++)
			temp[nn] = dataPtr[pos + nn];

		m_FRUstrBoardPartNo = new String(temp);
		pos += 10;
		temp = null;

		m_FRUIdHeader = FW.unsignedByteToInt(dataPtr[pos]);
		pos += 1;

		temp = new byte[10];
		for (nn = 0; nn < 10; nn++)
			temp[nn] = dataPtr[pos + nn];
		m_FRUstrFileID = new String(temp);

		pos += 10;
		temp = null;
	}

	/* Returns the status regarding FRU Table */
	public boolean getIfFRUTableOK() {
		return m_isFRUTableFieldsOK;
	}

	/* Returns the Manufacturer */
	public String getManufacturer() {
		// trim drops the space or NUL padding of the fixed-width fields. Before any FRU read, the
		// result is empty.
		return m_FRUstrManufacturer.trim();
	}

	/* Returns the Product Name */
	public String getProdName() {
		return m_FRUstrProdName.trim();
	}

	/* Returns the Slot Name */
	public String getslName() {
		return m_FRUstrSlName.trim();
	}

	/* Returns the Board Part Number */
	public String getstrBoardPartNo() {
		return m_FRUstrBoardPartNo.trim();
	}

	/* Returns the File ID */
	public String getFileID() {
		return m_FRUstrFileID.trim();
	}

	/* Returns the Day */
	public int getDay() {
		return m_FRUday;
	}

	/* Returns the Month */
	public int getMonth() {
		return m_FRUmonth;
	}

	/* Returns the Year */
	public int getYear() {
		return m_FRUyear;
	}

	/* Returns the Language Code */
	public int getLangCode() {
		return m_FRUlangCode;
	}
}
