package DalneFen;

/**
 * Stops the identify blinking of a slot some seconds after PhysicalDrive started it.
 */
class slotThread extends Thread
{
	private static final long BLINK_TIME_MS = 10000;

	private Processor processor;
	private short pdId;

	slotThread(Processor p, short id)
	{
		processor = p;
		pdId = id;
	}

	public void run()
	{
		try
		{
			Thread.sleep(BLINK_TIME_MS);
			processor.operation(Processor.PROC_OP_SLOTIDENTIFY_BLINK_STOP, pdId);
		}
		catch (Exception e)
		{
		}
	}
}
