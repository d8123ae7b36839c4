package DalneFen;

/**
 * Base of the checked kernel errors. The code names the error; operation, operand and data carry
 * its details (for code 22 they hold the three sense bytes of the failed command). Unused details
 * stay 0.
 */
public class RAIDException extends Exception
{
	private int code;
	private short operation;
	private short operand;
	private short data;

	RAIDException(int errCode, short oper, short opnd, short errData)
	{
		code = errCode;
		operation = oper;
		operand = opnd;
		data = errData;
	}

	public int GetErrorCode() { return code; }

	public short GetOperation() { return operation; }

	public short GetOperand() { return operand; }

	public short GetData() { return data; }
}
