package pages;

import DalneFen.Adapter;
import DalneFen.IRootObject;
import DalneFen.MAINRAIDKernel;
import DalneFen.NotifyObject;

import java.util.Observable;
import java.util.Observer;

/**
 *	Opens the root object of an adapter and reads its configuration in the background,
 *	while the scan pages poll for the progress.
 *	The progress is the channel and target of the drive the kernel is probing.
 */
public class AdapterCreator implements Observer, Runnable
{
	private MAINRAIDKernel m_kernel = null;
	private IRootObject m_RootObject = null;
	// true for a rescan of an existing adapter, false for its first build
	private boolean m_bRescan = false;
	private volatile boolean m_bCreationDone = false;
	private volatile boolean m_bCreationFailed = false;
	private volatile boolean m_bProgress = false;
	private volatile int m_Channel = 0;
	private volatile int m_Target = 0;

	public AdapterCreator()
	{
	}

	/**
	 *	Gets the root object for the adapter id. An adapter is then built in the background,
	 *	an IDE RAID system is ready at once.
	 *	@return	boolean	false if the root object could not be opened
	 */
	public boolean createAdapter(MAINRAIDKernel kernel, int id)
	{
		try
		{
			m_RootObject = kernel.getAdapter((short)id);
		}
		catch(Exception e)
		{
			return false;
		}
		m_kernel = kernel;
		start();
		return true;
	}

	/**
	 *	Rescans the configuration of the current root object in the background.
	 */
	public boolean scanAdapter(MAINRAIDKernel kernel, IRootObject root)
	{
		m_kernel = kernel;
		m_RootObject = root;
		m_bRescan = true;
		start();
		return true;
	}

	private void start()
	{
		if (m_RootObject instanceof Adapter)
			new Thread(this, "AdapterCreator").start();
		else
			m_bCreationDone = true;
	}

	public void run()
	{
		// The kernel tells which drive is being probed while the configuration is read
		m_kernel.addObserver(this);
		try
		{
			if (m_bRescan)
				((Adapter)m_RootObject).operation(Adapter.OP_SCANCONFIG, (short)0);
			else
				((Adapter)m_RootObject).Create();
		}
		catch(Exception e)
		{
			m_bCreationFailed = true;
		}
		m_kernel.deleteObserver(this);
		m_bCreationDone = true;
	}

	public void update(Observable obs, Object arg)
	{
		if (arg instanceof NotifyObject && ((NotifyObject)arg).getNotifyCode() == NotifyObject.NOTIFYCODE_SCANSTATUS)
		{
			m_Channel = ((NotifyObject)arg).getParam1();
			m_Target = ((NotifyObject)arg).getParam2();
			m_bProgress = true;
		}
	}

	public IRootObject getRootObject()
	{
		return m_RootObject;
	}

	public boolean isCreationDone()
	{
		return m_bCreationDone;
	}

	/**
	 *	@return	IRootObject	the root object once it is built, null while building or after a failure
	 */
	public IRootObject getAdapter()
	{
		return (m_bCreationDone && !m_bCreationFailed) ? m_RootObject : null;
	}

	/**
	 *	Fills chtgt[0] with the channel and chtgt[1] with the target of the drive being probed.
	 *	@return	int	-1 if the creation failed or no drive has been probed yet, else 0
	 */
	public int getProgress(int[] chtgt)
	{
		if (m_bCreationFailed || (!m_bCreationDone && !m_bProgress))
			return -1;
		chtgt[0] = m_Channel;
		chtgt[1] = m_Target;
		return 0;
	}
}
