package DalneFen.IDERAIDKernel;

import DalneFen.IRAIDObject;
import DalneFen.IRootObject;
import DalneFen.InvalidOperationException;
import DalneFen.MAINRAIDKernel;
import DalneFen.OperationFailedException;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The root object of an IDE RAID adapter (an adapter index at or above the SCSI adapter count).
 * This kernel has no IDE RAID command set yet, so every request that needs the device is refused
 * with InvalidOperationException code 14 (operation not allowed), carrying the requested
 * operation (0 where there is none) and the adapter index. Device types are the
 * CommonConstants OPTYPE_IDE_* values: 1 controller, 2 physical drive, 3 logical drive.
 */
public class IDEAdapterSystem implements IRootObject
{
	private short adapterNumber;
	private MAINRAIDKernel kernel;

	public IDEAdapterSystem(short index, MAINRAIDKernel rKernel) throws OperationFailedException
	{
		adapterNumber = index;
		kernel = rKernel;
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

	private InvalidOperationException notAvailable(int oper)
	{
		return new InvalidOperationException(14, (short) oper, getID());
	}

	public short operation(byte oper, short operand)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException
	{
		throw notAvailable(oper);
	}

	public short operation(byte oper, ArrayList operandList, String submitStr)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException
	{
		throw notAvailable(oper);
	}

	public short operation(byte oper, ArrayList operandList)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException
	{
		throw notAvailable(oper);
	}

	public short monDebugCommand(byte[] debugCmd, byte[] adapterBuffer, int[] buffLen)
		throws InvalidOperationException, IllegalArgumentException
	{
		throw notAvailable(0);
	}

	/**
	 * Properties of one device, keyed by property name.
	 */
	public Hashtable getDeviceProperties(int deviceType, int deviceID) throws InvalidOperationException
	{
		throw notAvailable(0);
	}

	/**
	 * Runs one of the IDE device operations (rebuild, fail, consistency check ...) on a device.
	 */
	public int deviceOperation(int deviceType, int deviceID, byte opCode, ArrayList param)
		throws InvalidOperationException
	{
		throw notAvailable(opCode);
	}

	/**
	 * Sets the alarm (0 turns it off). Returns 0 on success.
	 */
	public long setBuzzer(long value) throws InvalidOperationException
	{
		throw notAvailable(0);
	}

	public String getActivityLog() throws InvalidOperationException
	{
		throw notAvailable(0);
	}

	/**
	 * Returns 0 on success.
	 */
	public long deleteActivityLog() throws InvalidOperationException
	{
		throw notAvailable(0);
	}

	/**
	 * Backplane state: alarm, fan and temperature flags and readings.
	 */
	public ArrayList getBackPlaneData() throws InvalidOperationException
	{
		throw notAvailable(0);
	}

	public boolean clearBackPlaneLog() throws InvalidOperationException
	{
		throw notAvailable(0);
	}

	/**
	 * Writes the 12-byte options block: options int at 0, log size at 4, poll interval at 8.
	 */
	public boolean setOptions(byte[] data) throws InvalidOperationException
	{
		throw notAvailable(0);
	}

	/**
	 * RAID levels the controller's arrays can be migrated to.
	 */
	public Hashtable getRAIDMigrationOptions(int controllerId) throws InvalidOperationException
	{
		throw notAvailable(0);
	}
}
