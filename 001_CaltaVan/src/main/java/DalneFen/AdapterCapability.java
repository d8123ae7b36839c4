package DalneFen;

/**
 * The limits of one adapter. Adapter fills the fields, first with its defaults and then from the
 * adapter's capability reply.
 */
public class AdapterCapability
{
	short maxFwChannel;
	short maxTargInSCSIChannel;
	short maxTargInFibreChannel;
	short maxLogicalDrive;
	short maxArrayInLDrive;
	short maxArray;
	short maxLDriveInArray;
	short maxPDriveInArray;
	short maxSenseDataLength;
	short maxSenseDataCount;

	public short getMaxTargInSCSIChannel() { return maxTargInSCSIChannel; }

	public short getMaxTargInFibreChannel() { return maxTargInFibreChannel; }

	public short getMaxLogicalDrive() { return maxLogicalDrive; }

	public short getMaxArrayInLDrive() { return maxArrayInLDrive; }

	public short getMaxArray() { return maxArray; }

	public short getMaxLDriveInArray() { return maxLDriveInArray; }

	public short getMaxPDriveInArray() { return maxPDriveInArray; }

	public short getMaxSenseDataLength() { return maxSenseDataLength; }

	public short getMaxSenseDataCount() { return maxSenseDataCount; }

	/**
	 * Physical drive ids run over every target of every firmware channel.
	 */
	public short getMaxPhysicalDrive() { return (short)(maxFwChannel * maxTargInSCSIChannel); }
}
