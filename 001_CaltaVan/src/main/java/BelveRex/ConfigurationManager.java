/*
 * Entry point for the configuration pages. fireOperations either forwards to the current
 * ConfigMain session when a device ID is given, or starts a new session for the custom and
 * auto-configuration opcodes. getNextPage picks the first page from the opcode when no device is
 * given, asks the session otherwise, and appends a random query value. isConfigurationPossible
 * checks for a free logical-drive slot, then a ready drive or an array with unused space, then
 * whether a logical-drive or physical-drive operation is running. Only getNextPage and
 * fireOperations are synchronized.
 */
package BelveRex;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;

import DalneFen.Adapter;
import DalneFen.PhysicalDrive;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import pages.AdapterManager;
import pages.IFireOperations;

import unnamed.JavaRAID;

public class ConfigurationManager implements CommonStrings,CommonConstants,IFireOperations
{
	public static final int OPCODE_NEW_CONFIG	= 1;
	public static final int OPCODE_CLEAR_CONFIG	= 2;
	public static final int OPCODE_ADD_CONFIG	= 3;
	public static final int OPCODE_ACCEPT_ARRAY	= 4;
	public static final int OPCODE_CUSTOM_CONFIG	= 5;
	public static final int OPCODE_AUTO_CONFIG_REDUND= 6;
	public static final int OPCODE_AUTO_CONFIG_NOREDUND= 7;

	public static final int DEVICE_ID_NONE 			= 0;
	public static final int DEVICE_ID_ARRAY 		= 1;
	public static final int DEVICE_ID_CONFIG_LD 	= 2;
	public static final int DEVICE_ID_CONFIG_DISPLAY= 3;

	private JavaRAID m_JavaRAID;
	private ConfigMain confMain=null;

	/**
	 * Step totals are 4 for custom configuration and 2 for auto configuration.
	 */
	private int m_nTotalNoOfSteps = 4;

	public ConfigurationManager(JavaRAID jRaid)
	{
		m_JavaRAID = jRaid;
	}

	private boolean  clearConfig()
	{
		// A result of 0 from the operations manager means success.
		if(m_JavaRAID.getOperationsManager().fireOperations(1,m_JavaRAID.getHTMLAdapter().getAdapter().getID(),(byte)2,null,null)==0)
		    return true;
		return false;
	}

	private boolean startConfig(ArrayList param)
	{
		// A new session replaces any earlier one, together with all its step objects.
		confMain = new ConfigMain(m_JavaRAID);
		setTotalSteps( 4 );
		return confMain.startConfiguration(param);
	}

	private boolean autoConfig( boolean redundantFlag )
	{
		confMain = new ConfigMain(m_JavaRAID);
		setTotalSteps( 2 );
		return confMain.autoConfiguration( redundantFlag );
	}

	public ArrayList getPDListForConfig()
	{
		if(confMain == null )
			return null;
		return confMain.getPDListForConfig();
	}

	public ArrayList getPDListInArrays()
	{
		if(confMain == null )
			return null;
		return confMain.getPDListInArrays();
	}

	public Vector getLogicalViewVector()
	{
		return confMain.getLogicalViewVector();
	}
	public Vector getPhysicalViewVector()
	{
		return confMain.getPhysicalViewVector();
	}

	public Hashtable getLDHash()
	{
		if( confMain == null )
			return null;
		return confMain.getLDHash();
	}

	public String getErrorPage(int deviceType , int deviceID , int errCode , String errorPage , ArrayList param)
	{
		String retVal = null;
		return retVal;
	}

	public synchronized String getNextPage(int deviceType , int deviceID , byte opCode , String submitStr , ArrayList param)
	{
		String nextPage = null;

		if(deviceID == DEVICE_ID_NONE)
		{
			// With no device, only the custom and the two auto opcodes yield a page; the others
			// give null.
			switch(opCode)
			{
				case ConfigurationManager.OPCODE_CUSTOM_CONFIG:
					nextPage = "ConfArray.jsp";
					break;
				case ConfigurationManager.OPCODE_AUTO_CONFIG_REDUND:
				case ConfigurationManager.OPCODE_AUTO_CONFIG_NOREDUND:
					nextPage = "ConfDisplay.jsp";
					break;
				default:
			}
		}
		else
			nextPage = confMain.getNextPage( deviceID, opCode, submitStr);


		if(nextPage == null)
			return null;
		else
			return nextPage + "?random=" + JavaRAID.getNextRandom();
	}

	public synchronized int fireOperations(int deviceType , int deviceID , byte opCode , ArrayList param,String submitStr)
	{
		// The method returns 0 for success and -1 for failure.
		int retVal = -1;

		if( deviceID != DEVICE_ID_NONE )
		{
			if (confMain==null)
				return retVal;
			// If the session reports false, control falls through to the opcode switch, so a start
			// opcode can still begin a new session.
			if(confMain.fireOperations(deviceID,opCode,param,submitStr))
				return 0;
		}
	 	switch( opCode )
		{
			case ConfigurationManager.OPCODE_CUSTOM_CONFIG:
			  	if(startConfig( param ))
				    retVal=0;
				break;
			case ConfigurationManager.OPCODE_AUTO_CONFIG_REDUND:
				if( autoConfig( true ) )
  					retVal=0;
				break;
			case ConfigurationManager.OPCODE_AUTO_CONFIG_NOREDUND:
				if( autoConfig( false ) )
  					retVal=0;
				break;
			default:
		}

		return retVal;
	}

	public boolean areObjectsReadyForPage( int PageNo )
	{
		// Page 20 is ready with or without a session.
		if( PageNo == 20 )
			return true;
		if( confMain == null )
			return false;
		return confMain.areObjectsReadyForPage( PageNo );
	}

	public boolean  isConfigurationPossible()
	{
		boolean isReadyDriveFound = false;
		Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();

		if( adp.getLogicalDriveCount() >= adp.adpCapability.getMaxLogicalDrive() )
			return false;

		// Physical ids from 0 up to the adapter maximum are scanned. A drive whose state and type
		// are both 0 counts as ready. Ids whose lookup throws are skipped.
		for( int i = 0; i < adp.adpCapability.getMaxPhysicalDrive(); i ++ )
		{
			try
			{
				PhysicalDrive pd = adp.getPhysicalDrive( adp.getChannelFromPhysId( (short)i), adp.getTargetFromPhysId( (short)i ) );
				if( pd.getState() == 0 && pd.getType() == 0 )
				{
					isReadyDriveFound = true;
					break;
				}
			}
			catch( Exception exc )
			{}
		}
		if( ! isReadyDriveFound )
		{
			// Skip-space is set to 1 for the unused-space search and reset to -1 on every exit
			// after it.
			adp.setSkipSpace((short) 1);
			int nArrIndex = -1;
			try
			{
				for( int i = 0; i < adp.getArrayCount(); i ++ )
				{
					nArrIndex = adp.getIndexOfArrayWithUnusedSpace(i,false);
					if( nArrIndex != -1 )
					{
						break;
					}
				}
			}
			catch( Exception exc )
			{
				adp.setSkipSpace((short) -1);
				return false;
			}
			if( nArrIndex == -1 )
			{
				adp.setSkipSpace((short) -1);
				return false;
			}
		}

		adp.setSkipSpace((short) -1);
		AdapterManager adpManager = new AdapterManager(m_JavaRAID);
		// A running logical-drive or physical-drive operation blocks configuration.
		if(adpManager.isLDOperation() || adpManager.isPDOperation())
		{
		    return false;
		}
  		return true;

    }


	public boolean canUndo()
	{
		if( confMain == null )
			return false;
		return confMain.canUndo();
	}

	public int getConfigPrevState()
    {
    	// This getter needs a session; confMain must have been created by a start opcode.
    	return confMain.getConfigPrevState();
    }

    public void setTotalSteps(int nTotalSteps)
    {
    	m_nTotalNoOfSteps = nTotalSteps;
    }

    public int getTotalSteps()
    {
    	return m_nTotalNoOfSteps;
    }

    public int getCurenStepNo()
    {
    	return confMain.getCurenStepNo();
    }

}
