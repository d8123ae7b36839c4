package DalneFen.IDERAIDKernel;

/**
 * Constants shared by the IDE RAID kernel and its pages. None is needed yet.
 */
public interface IDERAIDCommonConstants
{
}
