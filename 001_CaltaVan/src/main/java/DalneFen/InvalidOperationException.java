/*
 * A checked RAIDException whose three constructors fill operation and operand, only operand, or
 * neither, leaving the rest at 0.
 */
package DalneFen;

public class InvalidOperationException extends RAIDException
{
	public InvalidOperationException(int errCode, short oper, short opnd)
	{
		super(errCode, oper, opnd, (short)0);
	}

	public InvalidOperationException(int errCode, short opnd)
	{
		super(errCode, (short)0, opnd, (short)0);
	}

	public InvalidOperationException(int errCode)
	{
		super(errCode, (short)0, (short)0, (short)0);
	}
}
