/*
 * A RAIDException with code and operand only; operation and data stay 0.
 */
package DalneFen;

public class NotRespondingException extends RAIDException
{
	public NotRespondingException(int errCode, short opnd)
	{
		super(errCode, (short)0, opnd, (short)0);
	}
}
