/*
 * A RAIDException with code, operation and operand; errData is optional and defaults to 0.
 */
package DalneFen;

public class OperationFailedException extends RAIDException
{
	public OperationFailedException(int errCode, short oper, short opnd, short errData)
	{
		super(errCode, oper, opnd, errData);
	}

	public OperationFailedException(int errCode, short oper, short opnd)
	{
		super(errCode, oper, opnd, (short)0);
	}
}
