package DalneFen;

/**
 * An inconsistency inside the kernel's own object model. It is unchecked because it is thrown
 * from methods without a throws clause (parent(), isOperationAllowed); it is therefore not a
 * RAIDException, and catch(RAIDException) does not catch it.
 */
public class RAIDInternalException extends RuntimeException
{
	public RAIDInternalException(int errCode, short opnd)
	{
		super("RAID internal error " + errCode + ", operand " + opnd);
	}

	public RAIDInternalException(int errCode)
	{
		super("RAID internal error " + errCode);
	}
}
