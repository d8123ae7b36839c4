package DalneFen;

/**
 * The SCSI sense data the adapter has collected from its drives, read with command 0x53
 * (FW.M_GET_SCSI_SENSE_DATA). Reply layout, little-endian: int entry count at 0, then per entry
 * a 2-byte physical drive id followed by maxSenseDataLength sense bytes (14 by default). Entries
 * beyond maxSenseDataCount are not read.
 */
public class SenseData
{
	private Adapter adapter;
	private byte[] senseBuffer;
	private short count;

	SenseData(Adapter adp)
	{
		adapter = adp;
		count = 0;
	}

	private int entrySize()
	{
		return 2 + adapter.adpCapability.getMaxSenseDataLength();
	}

	/**
	 * Reads the current sense entries from the adapter.
	 */
	public void refresh() throws OperationFailedException
	{
		int maxCount = adapter.adpCapability.getMaxSenseDataCount();
		byte[] data = new byte[4 + maxCount * entrySize()];
		int[] xfersz = new int[1];
		xfersz[0] = 0;
		count = 0;
		adapter.kernel.remote_exec(FW.M_GET_SCSI_SENSE_DATA, 0, 0, 0, data.length, xfersz, data);
		senseBuffer = data;
		count = (short) Math.min(FW.byteArrayToInt(data, 0), maxCount);
	}

	public short getSenseDataCount()
	{
		return count;
	}

	/**
	 * Copies the sense bytes of entry i into buf and returns the id of the physical drive they
	 * belong to.
	 */
	public short getSenseData(int i, byte[] buf) throws ObjectNotPresentException
	{
		if (i < 0 || i >= count)
			throw new ObjectNotPresentException(2, (short) i);
		int offset = 4 + i * entrySize();
		System.arraycopy(senseBuffer, offset + 2, buf, 0,
				Math.min(buf.length, adapter.adpCapability.getMaxSenseDataLength()));
		return FW.byteArrayToShort(senseBuffer, offset);
	}
}
