/*
 * SenseData throws it for an out-of-range entry, with the index as operand.
 */
package DalneFen;

public class ObjectNotPresentException extends RAIDException
{
	public ObjectNotPresentException(int errCode, short opnd)
	{
		super(errCode, (short)0, opnd, (short)0);
	}
}
