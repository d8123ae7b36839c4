package BelveRex.IDEBelveRex;

import java.util.ArrayList;

import pages.IFireOperations;

import unnamed.JavaRAID;

/**
 * Configuration wizard of the IDE RAID systems. IDERAIDOpManager never offers the wizard in the
 * IDE menu, so no wizard page is ever ready and every wizard operation fails.
 */
public class IDEConfigurationManager implements IFireOperations
{
	public IDEConfigurationManager(JavaRAID jRaid)
	{
	}

	public boolean areObjectsReadyForPage(int page)
	{
		return false;
	}

	public int fireOperations(int deviceType, int deviceID, byte opCode, ArrayList param, String submitStr)
	{
		return -1;
	}

	public String getNextPage(int deviceType, int deviceID, byte opCode, String submitStr, ArrayList param)
	{
		return null;
	}

	public String getErrorPage(int deviceType, int deviceID, int errCode, String errorPage, ArrayList param)
	{
		return null;
	}
}
