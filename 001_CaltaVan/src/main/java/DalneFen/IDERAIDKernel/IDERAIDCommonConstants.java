package DalneFen.IDERAIDKernel;

/**
 * Constants shared by the IDE RAID kernel and its pages: the keys of the property tables that
 * IDEAdapterSystem.getDeviceProperties returns, the drive and array states it reports and the
 * device operation codes, which are the indexes of the IDE operation string tables
 * (IDE_PD_op_String, IDEArray_op_String, IDE_Controller_op_String).
 */
public interface IDERAIDCommonConstants
{
	// property keys; the values are Integer unless noted
	public static final String IDE_KEY_ID = "ID";
	public static final String IDE_KEY_PRODUCT = "Product";			// controller, String
	public static final String IDE_KEY_BIOS = "BIOS";				// controller, String
	public static final String IDE_KEY_CHANNELS = "Channels";		// controller
	public static final String IDE_KEY_DRIVES = "Drives";			// controller, ArrayList of drive ids
	public static final String IDE_KEY_ARRAYS = "Arrays";			// controller, ArrayList of array ids
	public static final String IDE_KEY_ALARM = "Alarm";				// controller, IDE_ALARM_*
	public static final String IDE_KEY_CONTROLLER = "Controller";	// drive
	public static final String IDE_KEY_CHANNEL = "Channel";			// drive, 0 primary, 1 secondary
	public static final String IDE_KEY_POSITION = "Position";		// drive, 0 master, 1 slave
	public static final String IDE_KEY_STATE = "State";				// drive, IDE_PD_STATE_*
	public static final String IDE_KEY_STATUS = "Status";			// drive IDE_PD_STATUS_*, array IDE_RAID_STATUS_TEXT index
	public static final String IDE_KEY_ARRAY = "Array";				// drive, -1 outside every array
	public static final String IDE_KEY_TRANSFER_MODE = "TransferMode";	// drive, IDE_PD_TRANSFERMODE_TEXT index
	public static final String IDE_KEY_SMART = "SMART";				// drive, IDE_PHYSICAL_SMART_STATUS_TEXT index
	public static final String IDE_KEY_READ_CACHE = "ReadCache";	// drive, Boolean
	public static final String IDE_KEY_WRITE_CACHE = "WriteCache";	// drive, Boolean
	public static final String IDE_KEY_ERRORS = "Errors";			// drive, logged errors
	public static final String IDE_KEY_SIZE = "Size";				// drive, array: MB
	public static final String IDE_KEY_MODEL = "Model";				// drive, String
	public static final String IDE_KEY_FIRMWARE = "Firmware";		// drive, String
	public static final String IDE_KEY_SERIAL = "Serial";			// drive, String
	public static final String IDE_KEY_LEVEL = "Level";				// array, IDE_RAID_TYPE_TEXT index
	public static final String IDE_KEY_MEMBERS = "Members";			// array, ArrayList of drive ids
	public static final String IDE_KEY_OPERATION = "Operation";		// array, IDE_RAID_OP_*
	public static final String IDE_KEY_PROGRESS = "Progress";		// array, drive: percent of the running operation or rebuild

	// drive states (IDE_PDSTATE_TEXT index: 0 ready, 1 array member, 2 hot spare); the statuses
	// are CommonConstants.IDE_PD_STATUS_*
	public static final int IDE_PD_STATE_READY = 0;
	public static final int IDE_PD_STATE_HOTSPARE = 2;

	// array levels (IDE_RAID_TYPE_TEXT index) and statuses (IDE_RAID_STATUS_TEXT index: 0 online,
	// 1 critical, 15 offline)
	public static final int IDE_RAID_LEVEL_0 = 1;
	public static final int IDE_RAID_STATUS_ONLINE = 0;
	public static final int IDE_RAID_STATUS_CRITICAL = 1;

	// running operation of an array; IDERAID_OPERATION_TEXT[op - 1] names it
	public static final int IDE_RAID_OP_NONE = 0;
	public static final int IDE_RAID_OP_REBUILD = 1;
	public static final int IDE_RAID_OP_CHECK_CONSISTENCY = 2;
	public static final int IDE_RAID_OP_INITIALIZE = 3;

	// alarm: off, sounding (0xFF: none fitted)
	public static final int IDE_ALARM_OFF = 0;
	public static final int IDE_ALARM_ON = 1;

	// physical drive operations (IDE_PD_op_String index)
	public static final byte IDE_PD_OP_GET_ERRORS = 0;
	public static final byte IDE_PD_OP_START_REBUILD = 1;
	public static final byte IDE_PD_OP_ABORT_REBUILD = 2;
	public static final byte IDE_PD_OP_FAIL = 3;
	public static final byte IDE_PD_OP_MAKE_ONLINE = 4;
	public static final byte IDE_PD_OP_MAKE_HOTSPARE = 5;
	public static final byte IDE_PD_OP_CLEAR_ERROR_LOG = 6;
	public static final byte IDE_PD_OP_ENABLE_READ_CACHE = 7;
	public static final byte IDE_PD_OP_DISABLE_READ_CACHE = 8;
	public static final byte IDE_PD_OP_ENABLE_WRITE_CACHE = 9;
	public static final byte IDE_PD_OP_DISABLE_WRITE_CACHE = 10;

	// array operations (IDEArray_op_String index)
	public static final byte IDE_ARRAY_OP_CHECK_CONSISTENCY = 0;
	public static final byte IDE_ARRAY_OP_REBUILD = 1;
	public static final byte IDE_ARRAY_OP_ABORT_CHECK_CONSISTENCY = 2;
	public static final byte IDE_ARRAY_OP_ABORT_REBUILD = 3;
	public static final byte IDE_ARRAY_OP_DELETE = 4;
	public static final byte IDE_ARRAY_OP_INITIALIZE = 5;
	public static final byte IDE_ARRAY_OP_ABORT_INITIALIZE = 6;

	// controller operations (IDE_Controller_op_String index)
	public static final byte IDE_CONTROLLER_OP_FLASH_BIOS = 0;
	public static final byte IDE_CONTROLLER_OP_RAID_MIGRATION = 1;
}
