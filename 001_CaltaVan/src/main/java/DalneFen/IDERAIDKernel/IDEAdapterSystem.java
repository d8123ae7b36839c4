package DalneFen.IDERAIDKernel;

import CommonClasses.CommonConstants;

import DalneFen.FW;
import DalneFen.IRAIDObject;
import DalneFen.IRootObject;
import DalneFen.InvalidOperationException;
import DalneFen.MAINRAIDKernel;
import DalneFen.OperationFailedException;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The root object of an IDE RAID system (an adapter index at or above the SCSI adapter count):
 * its controllers, each with a primary and a secondary channel holding a master and a slave
 * drive, the arrays built on those drives, the alarm, the backplane, the options and the logs.
 * Nothing is cached: every request reads the system through the kernel's remote_exec, which adds
 * the adapter number, so the pages always show what the RAID server reports. Device types are the
 * CommonConstants OPTYPE_IDE_* values: 1 controller, 2 physical drive, 3 logical drive (array). A
 * drive's id is controller*4 + channel*2 + position.
 * Requests that need the device, or full access, and cannot have it are refused with
 * InvalidOperationException code 14 (operation not allowed), carrying the requested operation
 * (0 where there is none) and the device or adapter id; a refusal of the RAID server comes as the
 * kernel's OperationFailedException.
 */
public class IDEAdapterSystem implements IRootObject, CommonConstants, IDERAIDCommonConstants
{
	// the IDE RAID commands
	private static final int CMD_SYSTEM_INFO = 0xB0;
	private static final int CMD_DRIVE_INFO = 0xB1;
	private static final int CMD_ARRAY_INFO = 0xB2;
	private static final int CMD_DRIVE_OPERATION = 0xB3;
	private static final int CMD_ARRAY_OPERATION = 0xB4;
	private static final int CMD_DRIVE_ERRORS = 0xB5;
	private static final int CMD_ALARM = 0xB6;
	private static final int CMD_READ_ACTIVITY_LOG = 0xB7;
	private static final int CMD_DELETE_ACTIVITY_LOG = 0xB8;
	private static final int CMD_READ_BACKPLANE_LOG = 0xB9;
	private static final int CMD_CLEAR_BACKPLANE_LOG = 0xBA;
	private static final int CMD_SET_OPTIONS = 0xBB;
	private static final int CMD_MIGRATION_OPTIONS = 0xBC;
	private static final int CMD_MIGRATE = 0xBD;
	private static final int CMD_FLASH_BLOCK = 0xBE;
	private static final int CMD_FLASH_PROGRAM = 0xBF;

	private static final int SYSTEM_INFO_SIZE = 256;
	private static final int DRIVE_INFO_SIZE = 128;
	private static final int ARRAY_INFO_SIZE = 64;
	private static final int TEXT_SIZE = 60 * 1024;
	private static final int DRIVES_PER_CONTROLLER = 4;
	private static final int MAX_ARRAYS = 32;
	private static final int FLASH_BLOCK_SIZE = 4096;

	private short adapterNumber;
	private MAINRAIDKernel kernel;

	/**
	 * Reads the system once, so an index the RAID server does not know fails here.
	 */
	public IDEAdapterSystem(short index, MAINRAIDKernel rKernel) throws OperationFailedException
	{
		adapterNumber = index;
		kernel = rKernel;
		readSystemInfo();
	}

	public short getID()
	{
		return adapterNumber;
	}

	public IRAIDObject parent()
	{
		return kernel;
	}

	/**
	 * No device objects are held, so there is nothing to release.
	 */
	public void cleanUp()
	{
	}

	private InvalidOperationException notAllowed(int oper, int id)
	{
		return new InvalidOperationException(14, (short) oper, (short) id);
	}

	public short operation(byte oper, short operand)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException
	{
		throw notAllowed(oper, getID());
	}

	public short operation(byte oper, ArrayList operandList, String submitStr)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException
	{
		throw notAllowed(oper, getID());
	}

	public short operation(byte oper, ArrayList operandList)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException
	{
		throw notAllowed(oper, getID());
	}

	public short monDebugCommand(byte[] debugCmd, byte[] adapterBuffer, int[] buffLen)
		throws InvalidOperationException, IllegalArgumentException
	{
		throw notAllowed(0, getID());
	}

	/*----------------- reading the system -----------------*/

	private byte[] read(int cmd, int p2, int size) throws OperationFailedException
	{
		byte[] data = new byte[size];
		int[] xfersz = new int[1];
		kernel.remote_exec(cmd, p2, 0, 0, size, xfersz, data);
		return data;
	}

	private String readText(int cmd, int p2) throws OperationFailedException
	{
		byte[] data = new byte[TEXT_SIZE];
		int[] xfersz = new int[1];
		kernel.remote_exec(cmd, p2, 0, 0, TEXT_SIZE, xfersz, data);
		return new String(data, 0, Math.min(xfersz[0], data.length));
	}

	private void execute(int cmd, int p2, int p3, int p4, byte[] data) throws OperationFailedException
	{
		int[] xfersz = new int[1];
		kernel.remote_exec(cmd, p2, p3, p4, (data == null) ? 0 : data.length, xfersz, data);
	}

	/**
	 * Changes need full access, as on the SCSI adapters.
	 */
	private void checkAccess(int oper, int id) throws InvalidOperationException
	{
		if (!kernel.isAllAccess())
			throw notAllowed(oper, id);
	}

	private static String text(byte[] data, int offset, int length)
	{
		int end = offset;
		while (end < offset + length && data[end] != 0)
			end++;
		return new String(data, offset, end - offset).trim();
	}

	private byte[] readSystemInfo() throws OperationFailedException
	{
		return read(CMD_SYSTEM_INFO, 0, SYSTEM_INFO_SIZE);
	}

	public int getControllerCount() throws OperationFailedException
	{
		return readSystemInfo()[0];
	}

	/**
	 * Channels of each controller: primary and secondary.
	 */
	public int getChannelCount() throws OperationFailedException
	{
		return readSystemInfo()[1];
	}

	private static ArrayList bits(int map, int from, int count)
	{
		ArrayList ids = new ArrayList();
		for (int i = from; i < from + count; i++)
			if ((map & (1 << i)) != 0)
				ids.add(new Integer(i));
		return ids;
	}

	/**
	 * Ids of the drives present on a controller.
	 */
	public ArrayList getPhysicalDriveList(int controllerId) throws OperationFailedException
	{
		return bits(FW.byteArrayToInt(readSystemInfo(), 4), controllerId * DRIVES_PER_CONTROLLER, DRIVES_PER_CONTROLLER);
	}

	/**
	 * Ids of the arrays of the system.
	 */
	public ArrayList getArrayList() throws OperationFailedException
	{
		return bits(FW.byteArrayToInt(readSystemInfo(), 8), 0, MAX_ARRAYS);
	}

	/**
	 * Properties of one device, keyed by the IDE_KEY_* names.
	 */
	public Hashtable getDeviceProperties(int deviceType, int deviceID)
		throws InvalidOperationException, OperationFailedException
	{
		Hashtable hash = new Hashtable();
		hash.put(IDE_KEY_ID, new Integer(deviceID));
		switch (deviceType)
		{
		case OPTYPE_IDE_CONTROLLER:
			byte[] info = readSystemInfo();
			if (deviceID < 0 || deviceID >= info[0])
				throw notAllowed(0, deviceID);
			hash.put(IDE_KEY_PRODUCT, text(info, 48, 64));
			hash.put(IDE_KEY_BIOS, text(info, 32, 16));
			hash.put(IDE_KEY_CHANNELS, new Integer(info[1]));
			hash.put(IDE_KEY_ALARM, new Integer(info[2] & 0xFF));
			hash.put(IDE_KEY_DRIVES, bits(FW.byteArrayToInt(info, 4), deviceID * DRIVES_PER_CONTROLLER, DRIVES_PER_CONTROLLER));
			hash.put(IDE_KEY_ARRAYS, bits(FW.byteArrayToInt(info, 8), 0, MAX_ARRAYS));
			break;
		case OPTYPE_IDE_PHYSICAL_DRIVE:
			byte[] pd = read(CMD_DRIVE_INFO, deviceID, DRIVE_INFO_SIZE);
			hash.put(IDE_KEY_CONTROLLER, new Integer(deviceID / DRIVES_PER_CONTROLLER));
			hash.put(IDE_KEY_CHANNEL, new Integer(deviceID % DRIVES_PER_CONTROLLER / 2));
			hash.put(IDE_KEY_POSITION, new Integer(deviceID % 2));
			hash.put(IDE_KEY_STATE, new Integer(pd[0]));
			hash.put(IDE_KEY_STATUS, new Integer(pd[1]));
			hash.put(IDE_KEY_ARRAY, new Integer(pd[2]));
			hash.put(IDE_KEY_TRANSFER_MODE, new Integer(pd[3]));
			hash.put(IDE_KEY_SMART, new Integer(pd[4]));
			hash.put(IDE_KEY_READ_CACHE, Boolean.valueOf((pd[5] & 1) != 0));
			hash.put(IDE_KEY_WRITE_CACHE, Boolean.valueOf((pd[5] & 2) != 0));
			hash.put(IDE_KEY_PROGRESS, new Integer(pd[6]));
			hash.put(IDE_KEY_ERRORS, new Integer(pd[7]));
			hash.put(IDE_KEY_SIZE, new Integer(FW.byteArrayToInt(pd, 8)));
			hash.put(IDE_KEY_MODEL, text(pd, 16, 40));
			hash.put(IDE_KEY_FIRMWARE, text(pd, 56, 8));
			hash.put(IDE_KEY_SERIAL, text(pd, 64, 20));
			break;
		case OPTYPE_IDE_LOGICALDRIVE:
			byte[] ld = read(CMD_ARRAY_INFO, deviceID, ARRAY_INFO_SIZE);
			hash.put(IDE_KEY_LEVEL, new Integer(ld[0]));
			hash.put(IDE_KEY_STATUS, new Integer(ld[1]));
			hash.put(IDE_KEY_OPERATION, new Integer(ld[2]));
			hash.put(IDE_KEY_PROGRESS, new Integer(ld[3]));
			hash.put(IDE_KEY_SIZE, new Integer(FW.byteArrayToInt(ld, 8)));
			ArrayList members = new ArrayList();
			for (int i = 0; i < ld[4]; i++)
				members.add(new Integer(ld[16 + i]));
			hash.put(IDE_KEY_MEMBERS, members);
			break;
		default:
			throw notAllowed(0, deviceID);
		}
		return hash;
	}

	private static int intOf(Hashtable hash, String key)
	{
		return ((Integer) hash.get(key)).intValue();
	}

	/**
	 * Whether the device's state allows the operation now. Every operation but the error log
	 * needs full access.
	 */
	public boolean isOperationAllowed(int deviceType, int deviceID, byte opCode)
		throws InvalidOperationException, OperationFailedException
	{
		Hashtable hash = getDeviceProperties(deviceType, deviceID);
		if (deviceType == OPTYPE_IDE_PHYSICAL_DRIVE && opCode == IDE_PD_OP_GET_ERRORS)
			return true;
		if (!kernel.isAllAccess())
			return false;
		switch (deviceType)
		{
		case OPTYPE_IDE_CONTROLLER:
			// the BIOS can always be flashed; arrays migrate one at a time, when one of them can
			return opCode == IDE_CONTROLLER_OP_FLASH_BIOS
				|| opCode == IDE_CONTROLLER_OP_RAID_MIGRATION && !getRAIDMigrationOptions(deviceID).isEmpty();
		case OPTYPE_IDE_PHYSICAL_DRIVE:
			int status = intOf(hash, IDE_KEY_STATUS);
			boolean failed = (status == IDE_PD_STATUS_FAILED || status == IDE_PD_STATUS_OFFLINE);
			Hashtable array = null;
			if (intOf(hash, IDE_KEY_ARRAY) >= 0)
				array = getDeviceProperties(OPTYPE_IDE_LOGICALDRIVE, intOf(hash, IDE_KEY_ARRAY));
			switch (opCode)
			{
			case IDE_PD_OP_START_REBUILD:
				return failed && array != null && intOf(array, IDE_KEY_LEVEL) != IDE_RAID_LEVEL_0
					&& intOf(array, IDE_KEY_STATUS) == IDE_RAID_STATUS_CRITICAL
					&& intOf(array, IDE_KEY_OPERATION) == IDE_RAID_OP_NONE;
			case IDE_PD_OP_ABORT_REBUILD:
				return status == IDE_PD_STATUS_REBUILD;
			case IDE_PD_OP_FAIL:
				return array != null && status == IDE_PD_STATUS_ONLINE;
			case IDE_PD_OP_MAKE_ONLINE:
				return failed && array != null && intOf(array, IDE_KEY_OPERATION) == IDE_RAID_OP_NONE;
			case IDE_PD_OP_MAKE_HOTSPARE:
				return intOf(hash, IDE_KEY_STATE) == IDE_PD_STATE_READY && status == IDE_PD_STATUS_ONLINE;
			case IDE_PD_OP_CLEAR_ERROR_LOG:
				return intOf(hash, IDE_KEY_ERRORS) > 0;
			case IDE_PD_OP_ENABLE_READ_CACHE:
			case IDE_PD_OP_DISABLE_READ_CACHE:
				return ((Boolean) hash.get(IDE_KEY_READ_CACHE)).booleanValue() == (opCode == IDE_PD_OP_DISABLE_READ_CACHE);
			case IDE_PD_OP_ENABLE_WRITE_CACHE:
			case IDE_PD_OP_DISABLE_WRITE_CACHE:
				return ((Boolean) hash.get(IDE_KEY_WRITE_CACHE)).booleanValue() == (opCode == IDE_PD_OP_DISABLE_WRITE_CACHE);
			default:
				return false;
			}
		case OPTYPE_IDE_LOGICALDRIVE:
			int op = intOf(hash, IDE_KEY_OPERATION);
			int arrayStatus = intOf(hash, IDE_KEY_STATUS);
			switch (opCode)
			{
			case IDE_ARRAY_OP_CHECK_CONSISTENCY:
				return op == IDE_RAID_OP_NONE && arrayStatus == IDE_RAID_STATUS_ONLINE
					&& intOf(hash, IDE_KEY_LEVEL) != IDE_RAID_LEVEL_0;
			case IDE_ARRAY_OP_INITIALIZE:
				return op == IDE_RAID_OP_NONE && arrayStatus == IDE_RAID_STATUS_ONLINE;
			case IDE_ARRAY_OP_REBUILD:
				return op == IDE_RAID_OP_NONE && arrayStatus == IDE_RAID_STATUS_CRITICAL;
			case IDE_ARRAY_OP_ABORT_CHECK_CONSISTENCY:
				return op == IDE_RAID_OP_CHECK_CONSISTENCY;
			case IDE_ARRAY_OP_ABORT_REBUILD:
				return op == IDE_RAID_OP_REBUILD;
			case IDE_ARRAY_OP_ABORT_INITIALIZE:
				return op == IDE_RAID_OP_INITIALIZE;
			case IDE_ARRAY_OP_DELETE:
				return op == IDE_RAID_OP_NONE;
			default:
				return false;
			}
		default:
			return false;
		}
	}

	/**
	 * Runs one of the IDE device operations (rebuild, fail, consistency check ...) on a device,
	 * after checking that its state allows it. Initialize takes param[0] "1" fast or "2" full;
	 * check consistency takes param[0] "partition" for all partitions and param[1] "stop" to stop
	 * at the first error; RAID migration takes param[0] the array id and param[1] the new level,
	 * one of those getRAIDMigrationOptions offers.
	 * Returns 0 on success.
	 */
	public int deviceOperation(int deviceType, int deviceID, byte opCode, ArrayList param)
		throws InvalidOperationException, OperationFailedException
	{
		if (!isOperationAllowed(deviceType, deviceID, opCode))
			throw notAllowed(opCode, deviceID);
		switch (deviceType)
		{
		case OPTYPE_IDE_CONTROLLER:
			Integer array = new Integer(param.get(0).toString());
			Integer level = new Integer(param.get(1).toString());
			ArrayList levels = (ArrayList) getRAIDMigrationOptions(deviceID).get(array);
			if (levels == null || !levels.contains(level))
				throw notAllowed(opCode, deviceID);
			execute(CMD_MIGRATE, array.intValue(), level.intValue(), 0, null);
			break;
		case OPTYPE_IDE_PHYSICAL_DRIVE:
			execute(CMD_DRIVE_OPERATION, deviceID, opCode, 0, null);
			break;
		default:
			int p4 = 0;
			if (opCode == IDE_ARRAY_OP_INITIALIZE)
				p4 = Integer.parseInt(param.get(0).toString());
			if (opCode == IDE_ARRAY_OP_CHECK_CONSISTENCY)
				p4 = ("partition".equals(param.get(0)) ? 1 : 0) | ("stop".equals(param.get(1)) ? 2 : 0);
			execute(CMD_ARRAY_OPERATION, deviceID, opCode, p4, null);
		}
		return 0;
	}

	/**
	 * Flashes a controller's BIOS: sends the image in blocks of 4 KB (block 0 starts a new image,
	 * the last may be shorter), then has the controller program it. Returns 0 on success.
	 */
	public int flashBIOS(int controllerId, byte[] image) throws InvalidOperationException, OperationFailedException
	{
		if (!isOperationAllowed(OPTYPE_IDE_CONTROLLER, controllerId, IDE_CONTROLLER_OP_FLASH_BIOS))
			throw notAllowed(IDE_CONTROLLER_OP_FLASH_BIOS, controllerId);
		for (int block = 0; block * FLASH_BLOCK_SIZE < image.length; block++)
		{
			byte[] data = new byte[Math.min(FLASH_BLOCK_SIZE, image.length - block * FLASH_BLOCK_SIZE)];
			System.arraycopy(image, block * FLASH_BLOCK_SIZE, data, 0, data.length);
			execute(CMD_FLASH_BLOCK, controllerId, block, 0, data);
		}
		execute(CMD_FLASH_PROGRAM, controllerId, 0, 0, null);
		return 0;
	}

	/**
	 * The error log of a drive, one error a line.
	 */
	public String getErrorLog(int pdId) throws OperationFailedException
	{
		return readText(CMD_DRIVE_ERRORS, pdId);
	}

	/**
	 * Sets the alarm (0 turns it off). Returns 0 on success.
	 */
	public long setBuzzer(long value) throws InvalidOperationException, OperationFailedException
	{
		checkAccess(0, getID());
		execute(CMD_ALARM, (int) value, 0, 0, null);
		return 0;
	}

	public String getActivityLog() throws OperationFailedException
	{
		return readText(CMD_READ_ACTIVITY_LOG, 0);
	}

	/**
	 * Returns 0 on success.
	 */
	public long deleteActivityLog() throws InvalidOperationException, OperationFailedException
	{
		checkAccess(0, getID());
		execute(CMD_DELETE_ACTIVITY_LOG, 0, 0, 0, null);
		return 0;
	}

	public boolean isBackPlaneSupported() throws OperationFailedException
	{
		return (readSystemInfo()[3] & 1) != 0;
	}

	/**
	 * Backplane state, as IDEBackPlaneData reads it: 0 backplane present "Yes", 1 alarm "On",
	 * "Off" or "None", 2 alarm option "Available" while the alarm sounds (it can be set off),
	 * else "Not Available", 3 fan and 4 temperature sensor "Yes" or "No", 5 temperature in
	 * degrees C, 6 fan RPM, 7 temperature in degrees F.
	 */
	public ArrayList getBackPlaneData() throws OperationFailedException
	{
		byte[] info = readSystemInfo();
		int alarm = info[2] & 0xFF;
		int fahrenheit = FW.byteArrayToInt(info, 28);
		ArrayList list = new ArrayList();
		list.add((info[3] & 1) != 0 ? "Yes" : "No");
		list.add(alarm == IDE_ALARM_ON ? "On" : (alarm == IDE_ALARM_OFF ? "Off" : "None"));
		list.add(alarm == IDE_ALARM_ON ? "Available" : "Not Available");
		list.add((info[3] & 2) != 0 ? "Yes" : "No");
		list.add((info[3] & 4) != 0 ? "Yes" : "No");
		list.add(String.valueOf((fahrenheit - 32) * 5 / 9));
		list.add(String.valueOf(FW.byteArrayToInt(info, 24)));
		list.add(String.valueOf(fahrenheit));
		return list;
	}

	public String getBackPlaneLog() throws OperationFailedException
	{
		return readText(CMD_READ_BACKPLANE_LOG, 0);
	}

	public boolean clearBackPlaneLog() throws InvalidOperationException, OperationFailedException
	{
		checkAccess(0, getID());
		execute(CMD_CLEAR_BACKPLANE_LOG, 0, 0, 0, null);
		return true;
	}

	/**
	 * The options block: options int, log size (KB) and poll interval (minutes).
	 */
	public int[] getOptions() throws OperationFailedException
	{
		byte[] info = readSystemInfo();
		return new int[] {FW.byteArrayToInt(info, 12), FW.byteArrayToInt(info, 16), FW.byteArrayToInt(info, 20)};
	}

	/**
	 * Writes the 12-byte options block: options int at 0, log size at 4, poll interval at 8.
	 */
	public boolean setOptions(byte[] data) throws InvalidOperationException, OperationFailedException
	{
		checkAccess(0, getID());
		execute(CMD_SET_OPTIONS, 0, 0, 0, data);
		return true;
	}

	/**
	 * RAID levels the controller's arrays can be migrated to: array id (Integer) to an ArrayList
	 * of levels (Integer, IDE_RAID_TYPE_TEXT index). Arrays that cannot migrate now are left out.
	 */
	public Hashtable getRAIDMigrationOptions(int controllerId) throws OperationFailedException
	{
		byte[] data = new byte[2 * MAX_ARRAYS];
		int[] xfersz = new int[1];
		kernel.remote_exec(CMD_MIGRATION_OPTIONS, controllerId, 0, 0, data.length, xfersz, data);
		Hashtable hash = new Hashtable();
		for (int i = 0; i + 1 < Math.min(xfersz[0], data.length); i += 2)
		{
			ArrayList levels = bits(data[i + 1], 0, 8);
			if (!levels.isEmpty())
				hash.put(new Integer(data[i]), levels);
		}
		return hash;
	}
}
