package DalneFen;

/**
 * An object of the kernel's RAID tree (kernel, adapter, array, drives).
 */
public interface IRAIDObject
{
	public short getID();

	public IRAIDObject parent();
}
