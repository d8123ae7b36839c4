/*
 * Adds to the IRAIDObject id and parent what each adapter root must offer: releasing it, running
 * an operation code against one short operand or a list of operands, and passing a raw debug
 * command through.
 */
package DalneFen;

import java.util.ArrayList;

/**
 * The root of one adapter's RAID tree, as handed out by MAINRAIDKernel.getAdapter.
 */
public interface IRootObject extends IRAIDObject
{
	public void cleanUp();

	/**
	 * Each overload returns a short; the unchecked IllegalArgumentException is listed only as
	 * documentation.
	 */
	public short operation(byte oper, short operand)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException;

	public short operation(byte oper, ArrayList operandList, String submitStr)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException;

	public short operation(byte oper, ArrayList operandList)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException;

	public short monDebugCommand(byte[] debugCmd, byte[] adapterBuffer, int[] buffLen)
		throws InvalidOperationException, IllegalArgumentException;
}
