/*
 * Holds one configuration session: the working adapter returned by startConfiguration and the
 * object for the active step, which is array definition, logical-drive definition, or display.
 * getNextPage moves between steps on "Next", "Back" and "Cancel", creating the next step's object
 * and dropping the previous one. It also records a step number and a previous-state code, and
 * "Back" uses that code to pick the page to return to. fireOperations dispatches by device ID to
 * the active step object. The delegating getters need the matching step object to exist.
 */
package BelveRex;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import CommonClasses.JavaRAIDFactory;

import DalneFen.Adapter;
import DalneFen.InvalidOperationException;
import DalneFen.OperationFailedException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.JavaRAID;

public class ConfigMain implements CommonStrings,CommonConstants,DisplayStrings
{
	private JavaRAID m_JavaRAID;
	/**
	 * This is the working adapter from startConfiguration, separate from the saved adapter that
	 * getHTMLAdapter().getAdapter() returns; logical-drive counts are compared between the two.
	 */
	private Adapter m_NewAdapter=null;
	private ConfigArrayDefinition confArrayDefn = null;
	private ConfigLDDefinition configLDDefinition = null;
	private ConfigLDDisplay configLDDisplay = null;
	private AutoConfiguration autoConfig = null;
	/**
	 * Previous-state codes 0 to 3 select the "Back" target: first page, array, logical drive,
	 * display.
	 */
	private int m_nConfigPrevState = 0;
	private int m_nCurrentStepNo = 0;

	protected ConfigMain(JavaRAID jRaid)
	{
		m_nConfigPrevState = 0;
		m_JavaRAID = jRaid;
	}

	protected ArrayList getPDListForConfig()
	{
		return confArrayDefn.getPDListForConfig( m_NewAdapter, m_JavaRAID );
	}
	protected ArrayList getPDListInArrays()
	{
		return confArrayDefn.getPDListInArrays();
	}

	protected Vector getLogicalViewVector()
	{
		return m_JavaRAID.getHTMLAdapter().buildListAsLogicalView( m_NewAdapter, null, true );
	}

	protected Vector getPhysicalViewVector()
	{
		return m_JavaRAID.getHTMLAdapter().buildListAsPhysicalView( m_NewAdapter, null, true );
	}
	protected Hashtable getLDHash()
	{
		return configLDDefinition.getLDHash();
	}

	/**
	 * A step object that does not exist counts as success; an unknown device ID gives false.
	 */
	protected boolean fireOperations(int deviceID,byte opCode,ArrayList param,String submitStr)
	{
		boolean retValue = false;

        switch(deviceID)
        {
        	case ConfigurationManager.DEVICE_ID_ARRAY:
                    if(confArrayDefn!=null)
			   retValue = confArrayDefn.fireOperations(opCode,param,submitStr);
    		    else
    			   retValue = true;
                    break;
            case ConfigurationManager.DEVICE_ID_CONFIG_LD:
                    if(configLDDefinition!=null)
    	                   retValue = configLDDefinition.fireOperations(opCode,param,submitStr);
    	            else
                           retValue = true;
                    break;
            case ConfigurationManager.DEVICE_ID_CONFIG_DISPLAY:
                        if(configLDDisplay!=null)
                                retValue = configLDDisplay.fireOperations(opCode,param,submitStr);
                        else
                           retValue = true;
                        break;
        }
        return retValue;
	}

	protected boolean startConfiguration(ArrayList param)
	{
		// The step counters are set before the adapter call, so they stay changed even when false
		// is returned.
		setConfigPrevState(0);
		setCurenStepNo(2);
		try
		{
			// The array-definition object is built from the adapter that this call returns, then a
			// new array is started on it.
			m_NewAdapter =
				m_JavaRAID.getHTMLAdapter().getAdapter().
					startConfiguration(param);
			confArrayDefn = new ConfigArrayDefinition(
				m_NewAdapter, m_JavaRAID);
			m_NewAdapter.startNewArray();
			confArrayDefn.setMaxPhysDrivesInArray(0);

		}
		catch (OperationFailedException exc)
		{
			return false;
		}
		catch (InvalidOperationException exc)
		{
			return false;
		}

		return true;

	}

	protected boolean autoConfiguration( boolean redundancy )
	{
		try
		{
			setConfigPrevState(0);
			setCurenStepNo(2);
			ArrayList arrList = new ArrayList();
			// Auto configuration always starts with the single parameter "0".
			arrList.add("0");
			m_NewAdapter = m_JavaRAID.getHTMLAdapter().getAdapter().
						startConfiguration( arrList );
			autoConfig = new AutoConfiguration(
				m_NewAdapter, m_JavaRAID );
			autoConfig.setRedundancyFlag( redundancy );
		}
		catch (OperationFailedException exc)
		{
			return false;
		}
		catch (InvalidOperationException exc)
		{
			return false;
		}

		// The display object is created only after a successful start, so the display page has its
		// object when the "ConfDisplay.jsp" step is reached.
		configLDDisplay = new ConfigLDDisplay( m_JavaRAID, m_NewAdapter );
		return autoConfig.startConfiguration();
	}



	protected String getNextPage(int deviceID,byte opCode,String submitStr)
	{
		if( submitStr.equals("Next") )
		{
			switch(deviceID)
			{
				// On "Next" from the array page the default is to advance to step 3. If the last
				// array already holds drives, the page stays on step 2 instead. Any exception
				// during the lookup is ignored and the flow advances.
				case ConfigurationManager.DEVICE_ID_ARRAY:
					setConfigPrevState(1);
					setCurenStepNo(3);
					try
					{
						int count = m_NewAdapter.getArrayCount();
						DalneFen.RAIDArray ary =  m_NewAdapter.getArray( (short)(count-1) );
						// A started array that already holds drives stays on the array page
						if(ary.getPdriveCount() > 0)
						{
							setCurenStepNo(2);
							setConfigPrevState(0);
							return "ConfArray.jsp";
						}
					}
					catch(Exception exc)
					{}

					confArrayDefn = null;
					configLDDefinition = getLDDefnObject();
					return "configLD.jsp";

				case ConfigurationManager.DEVICE_ID_CONFIG_LD:
					setCurenStepNo(4);
					setConfigPrevState(2);
					Adapter savedAdapter =
							m_JavaRAID.getHTMLAdapter().getAdapter();
					// Equal logical-drive counts on the working and saved adapters mean no drive
					// was added, so the page stays on the logical-drive step.
					if (m_NewAdapter.getLogicalDriveCount() ==
							savedAdapter.getLogicalDriveCount())
					{
						setCurenStepNo(3);
						setConfigPrevState(1);
						return "configLD.jsp";
					}
					else
					{
						configLDDefinition = null;
						configLDDisplay = new ConfigLDDisplay(
								m_JavaRAID, m_NewAdapter);
						return "ConfDisplay.jsp";
     				}

				case ConfigurationManager.DEVICE_ID_CONFIG_DISPLAY:
					// "Next" on the display step falls through to the delegation below.
					break;

			}
		}
		else if( submitStr.equals("Back") )
		{
			// Each "Back" target recreates its step object, because moving forward set it to null.
			switch( getConfigPrevState() )
			{
				case 0:
					setConfigPrevState(0);
					setCurenStepNo(1);
					confArrayDefn = null;
					return "ConfigFirst.jsp";

				case 1:
					setCurenStepNo(2);
					setConfigPrevState(0);
					configLDDefinition = null;
					confArrayDefn = new ConfigArrayDefinition( m_NewAdapter, m_JavaRAID );
					return "ConfArray.jsp";
				case 2:
					setCurenStepNo(3);
					setConfigPrevState(1);
					configLDDisplay = null;
					configLDDefinition = getLDDefnObject();
					return "configLD.jsp";
				case 3:
					setCurenStepNo(4);
					setConfigPrevState(2);
					configLDDefinition = null;
					configLDDisplay= new ConfigLDDisplay( m_JavaRAID, m_NewAdapter );
					return "ConfDisplay.jsp";

			}

		}
		else if(submitStr.equals("Cancel"))
		{
			//Do not commit the configuration
			confArrayDefn = null;
			configLDDefinition = null;
			configLDDisplay= null;
			m_JavaRAID.getHTMLAdapter().getAdapter().cancelConfiguration();
			return "config.jsp";
		}

		// Any other submit value, and "Next" on the display step, reach this point. The active
		// step object must be non-null here.
		switch( deviceID )
		{
			case ConfigurationManager.DEVICE_ID_ARRAY:
				setCurenStepNo(2);
				return confArrayDefn.getNextPage( opCode, submitStr );
			case ConfigurationManager.DEVICE_ID_CONFIG_LD:
				setCurenStepNo(3);
				return configLDDefinition.getNextPage( opCode, submitStr );
			case ConfigurationManager.DEVICE_ID_CONFIG_DISPLAY:
				setCurenStepNo(4);
				return configLDDisplay.getNextPage( opCode, submitStr );
		}
		return null;
	}

	protected boolean areObjectsReadyForPage( int PageNo )
	{
		// Page numbers 21, 22 and 23 correspond to the array, logical-drive and display steps.
		switch( PageNo )
		{
			case 21:
				return confArrayDefn != null;
			case 22:
				return configLDDefinition != null;
			case 23:
				return configLDDisplay != null;
			default:
				return false;
		}
	}

	public boolean canUndo()
	{
		if( confArrayDefn == null )
			return false;
		return confArrayDefn.canUndo();
	}
	public void setConfigPrevState(int nState)
	{
		m_nConfigPrevState = nState;
	}
    	public int getConfigPrevState()
    	{
    		return m_nConfigPrevState;
    	}
    	public void setCurenStepNo(int nStep)
        {
                m_nCurrentStepNo = nStep;
        }
        public int getCurenStepNo()
        {
        	return m_nCurrentStepNo;
        }
        public ConfigLDDefinition getLDDefnObject()
	{
      		// Factory arguments in order: JavaRAID, 4, then the working adapter. Any failure
      		// yields null.
      		ArrayList arrArg = new ArrayList();
    		arrArg.add(m_JavaRAID);
    		arrArg.add(new Integer(4));
    		arrArg.add(m_NewAdapter);
    		try
    		{
     			return (ConfigLDDefinition)JavaRAIDFactory.getConfigLDDefObject(arrArg);
    		}catch(Exception e){return null;}
    	}

   }
