package BelveRex;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import CommonClasses.JavaRAIDFactoryObjectsInterface;

import DalneFen.Adapter;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

/**
 * Collects the choices for one new logical drive and checks them against the adapter before
 * creating it.
 */
public class ConfigLDDefinition implements CommonStrings,CommonConstants,DisplayStrings,JavaRAIDFactoryObjectsInterface
{
	protected Adapter m_Adapter;
	protected JavaRAID m_JavaRAID;
	public ConfigLDDefinition(JavaRAID jRaid, Adapter adp )
	{
		m_Adapter = adp;
		m_JavaRAID=jRaid;
	}
	
	public ConfigLDDefinition()
	{
		m_Adapter=null;
		m_JavaRAID=null;
	}
	
	/**
	 * The list must hold the JavaRAID at index 0 and the Adapter at index 1.
	 */
	public void Create(ArrayList argumentList)
	{
		m_JavaRAID=(JavaRAID)argumentList.get(0);
		m_Adapter=(Adapter)argumentList.get(1);
	}
	
	protected byte getPolicy( ArrayList param)
	{
		// Params 2, 3 and 4 index the read, write and cache policy tables, and the results are
		// ORed into one byte. An out-of-range index throws.
		return (byte) ( READ_POLICY_VALUE[Integer.parseInt((String)param.get(2))]|
				WRITE_POLICY_VALUE[Integer.parseInt((String)param.get(3))]|
				CACHE_POLICY_VALUE[Integer.parseInt((String)param.get(4))] );
	}
	
	private boolean addLogicalDrive(ArrayList param )
	{
		byte RAIDLevel=Byte.parseByte( (String) param.get(0) );
		byte StripeSz=Byte.parseByte( (String) param.get(1) );
		byte policies = getPolicy( param );
		long LDsize;
		// Param 6 (the size, after the span flag in param 5) is scaled by 2048. For example, 10
		// becomes 20480.
		try { LDsize = Long.parseLong((String)param.get(6)) * 2048; }
		catch (Exception e){return false;}
		
		boolean toSpan = SPAN_VALUE[ Integer.parseInt ( (String) param.get(5) ) ] ;
		Argument arg = new Argument(m_Adapter,1);
		arg.setCount((short)1);
		arg.setCurrent((short)0);
		arg.setRaidLevelForLD((byte)1,RAIDLevel);
		// testLDCreation fills arg.startArray and arg.endArray, which are then passed to the
		// adapter.
		if( !testLDCreation(arg,toSpan) )
			return false ;
		try
		{	m_Adapter.addLogicalDrive( 	arg.startArray[0],
										arg.endArray[0],RAIDLevel,StripeSz, LDsize, policies, arg.m_ArrayIds[0] );
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	public boolean fireOperations(byte opCode, ArrayList param,String submitStr )
	{
		boolean retValue = false;
		
		if( submitStr != null && submitStr.equals("Accept") )
			retValue=addLogicalDrive(param);
		else if(submitStr!=null && submitStr.equals("Back") ) 
			retValue=true;
		return retValue;
	}
	/**
	* getLDHash()
	* Fills in the information required for display by the Web Interface in a hastable
	* and Returns the Hashtable
	* @returns The LDHashtable, to be intrepreted by the Web Interface
	*/
	
	public Hashtable getLDHash()
	{
		Hashtable ldHash = new Hashtable();
		//first get the various levels that can be allowed
		fillSizeData(ldHash);
		
		//now add the Other Details
		ldHash.put(KEY_STRIPE_SIZE,STRIPE_SIZE_TEXT);
		ldHash.put(KEY_READ_POLICY,READ_POLICY_TEXT);
		// A cluster-specific write policy list is offered when multi-initiator is enabled. The
		// default below still comes from WRITE_POLICY_TEXT.
		if( !m_Adapter.isMultiInitiatorEnabled() )
			ldHash.put(KEY_WRITE_POLICY,WRITE_POLICY_TEXT);
		else
			ldHash.put( KEY_WRITE_POLICY, WRITE_POLICY_CLUSTER_TEXT);
		ldHash.put(KEY_CACHE_POLICY,CACHE_POLICY_TEXT);
		//Now  Part 2-- The Defaults
		ldHash.put(KEY_DEFAULT_STRIPE_SIZE,STRIPE_SIZE_TEXT[5]);
		ldHash.put(KEY_DEFAULT_READ_POLICY,READ_POLICY_TEXT[0]);
		ldHash.put(KEY_DEFAULT_WRITE_POLICY,WRITE_POLICY_TEXT[0]);
		ldHash.put(KEY_DEFAULT_CACHE_POLICY,CACHE_POLICY_TEXT[1]);
		
		
		return ldHash;
	}
	/**
	*	Fills up the total Possible Sizes available for
	* Create the LD under a different RAID Level,
	* and also adds in the total number of possible Span Values
	* This can be used for Displaying the Possible Sizes with Raid Levels for the JSP
	*
	* @param hashData is the LogicalDriveHash to Store this information
	*/
	
	private void fillSizeData(Hashtable hashData)
	{
		//details are required for scanning and plotting
		//Creating arguments for the various raid levels
		//and may be spans
		int [] possibleRAID=null;
		boolean spanPossible = false;
		ArrayList arrySize=new ArrayList();
		Argument arg=new Argument(m_Adapter,1);
		{
			if( testLDCreation(arg,false)) //Initialize for the corresponding RAIDlevel,and check availability
			{
				arg.setCount((short)1);
				arg.setCurrent((short)0);
				// Lists the other RAID levels to try after the current one. For level 4 on a
				// non-soft adapter the list stays null, so only one entry is produced.
				switch(arg.getCurrentRAIDLevel())	//to store the RAID upgradation possible
				{
					case 0:
								possibleRAID=null;
								break;
					case 1:		possibleRAID=new int[1];
								possibleRAID[0]=0;		//possible to 0
								break;
					case 2: 	possibleRAID=new int[1];
								possibleRAID[0]=0;		//possible to 0
								break;
					case 3:
									if(m_JavaRAID.raid3SupportEnabled() && !m_JavaRAID.isSoftRAIDAdapter() )
									{	possibleRAID=new int[2];
										possibleRAID[0]=0;		//possible to 0
										possibleRAID[1]=2;
									}
									else
									{
										possibleRAID=new int[1];
										possibleRAID[0]=0;
									}
								break;
					case 4:
								if( m_JavaRAID.isSoftRAIDAdapter() )
								{
									possibleRAID = new int[1];
									possibleRAID[0] = 0;
								}
								
								break;
					default:
								possibleRAID = null;
								//No Need to Change the possible raid
								
				}
				//Start of RAID Configuration Scanning
				int index=0;
				while(true)
				{
					long OldSize = arg.getCurrentSize();
					// A size of 0 ends the scan.
					if( OldSize==0 )
						break;
					// If the spanned test fails, spanPossible is false for this pass. The second
					// size is read after this test.
					spanPossible = testLDCreation(arg,true) && (arg.startArray[0]!=arg.endArray[0]);
					if( spanPossible )
						arrySize.add( raidLevelAndSize(arg.getCurrentRAIDLevel(),OldSize,arg.getCurrentSize()) );
					else
						arrySize.add( raidLevelAndSize(arg.getCurrentRAIDLevel(),OldSize) );
					// Stops after every listed level has been tried, or at once when there is no
					// list.
					if(possibleRAID==null || index>=possibleRAID.length)
						break;
					arg.setRaidLevelForLD((byte)1,(byte) possibleRAID[index++]);
					if( !testLDCreation(arg,false) )
						break;
				}
			}
		}
		{
			// Each entry is [level, size] or, when spanning, [level, size, spanned size].
			hashData.put(KEY_RAID_LEVEL,arrySize);		//just a single parameter so just put it
			hashData.put(KEY_SPAN,new Boolean(spanPossible));
			hashData.put(KEY_CLUSTER, new Boolean(m_Adapter.isMultiInitiatorEnabled()));
			// True when one more drive reaches the maximum. With max 8 and 7 drives, 8-(7+1)=0, so
			// this is true.
			hashData.put(IS_LAST_LD, new Boolean(((m_Adapter.adpCapability.getMaxLogicalDrive()-(m_Adapter.getLogicalDriveCount()+1))<=0)));
			// True only when the count already equals the maximum. With max 8 and 8 drives, 8-8=0.
			hashData.put(MAX_LD_CREATED, new Boolean(((m_Adapter.adpCapability.getMaxLogicalDrive()-m_Adapter.getLogicalDriveCount())==0))); 
		}
	}
	
	/**
	*	creates an array containing Raidlevel,StartSize and EndSize
	*	
	* @param raidlevel The current RAID level
	* @param oldSize The starting possible Size
	* @param newSize The final possible Size
	* @returns ArrayList with the above as parameters
	*/
	
	protected ArrayList raidLevelAndSize(byte raidlevel,long oldSize,long newSize)
	{
		ArrayList retArrayList = raidLevelAndSize(raidlevel,oldSize);
		retArrayList.add(new Long(newSize));
		return retArrayList;
	}
	
	protected ArrayList raidLevelAndSize(byte raidlevel,long oldSize)
	{
		ArrayList retArrayList = new ArrayList();
		retArrayList.add(new Integer(raidlevel));
		retArrayList.add(new Long(oldSize));
		return retArrayList;
	}
	
	
	/**
	* Checks if a new <code>LogicalDrive</code> can be created in the <code>Adapter</code> with the given
	* parameters....and returns a boolean too
	* 
	* @param arg The <code>Argument</code> Object to be sent across with RAID Levels and other Paramters
	* @param toSpan A Flag to check if the LD can be spanned across Arrays
	* @see Argument
	* @returns True if the LD can be created in the current Adapter, and False otherwise
	*/
	protected boolean testLDCreation(Argument arg,boolean toSpan)
	{
		int numLogicalDrives=0;
		try{
			numLogicalDrives=m_Adapter.getNewLogicalDriveParams(arg.LDno,arg.startArray,arg.endArray
																		,arg.RAIDLevel,arg.LDsize,toSpan,arg.m_ArrayIds);
		}
		catch(Exception e){}
		// Any exception leaves the count at 0, so it reports false.
		return ((numLogicalDrives!=0)?true:false);
	}
	
	
	/*****************************************************************
	*  getNextPage gets the page, where the user must be sent to
	*/
	
	protected String getNextPage(byte opCode, String submitStr) 
	{
		// Only "Accept" goes to ConfLDDef.jsp. "Back" or null yields null.
		if((submitStr!= null && submitStr.equals("Accept")) )
			return  "ConfLDDef.jsp";
		else 
			return null;
	}
}
