/*
 * Builds and submits logical-drive definitions for the adapter being configured. getLDHash
 * collects what the logical-drive page offers. fillSizeData probes the adapter through
 * testLDCreation, once for the current RAID level and once for each fallback level, and records
 * each level with its size and any spanned variant. The stripe and policy tables and their
 * defaults are then added to the same table. fireOperations with "Accept" passes the chosen
 * parameters to addLogicalDrive, which maps spanned levels back to base levels, probes again with
 * the span flag, and calls the adapter with the arrays that the probe filled in.
 */
package BelveRex;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import CommonClasses.JavaRAIDFactoryObjectsInterface;

import DalneFen.Adapter;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

public class ConfigLDDefinitionintel extends ConfigLDDefinition
implements CommonStrings,CommonConstants,DisplayStrings,JavaRAIDFactoryObjectsInterface
	{

	public ConfigLDDefinitionintel()
	{
		super();
	}

	public ConfigLDDefinitionintel(JavaRAID jRaid,Adapter adp)
	{
		super(jRaid,adp);
	}
	private boolean addLogicalDrive(ArrayList param)
	{
		// param layout: index 0 is the RAID level, 1 the stripe size, 2 to 4 the policy indexes
		// read by getPolicy, and 5 the size text.
		byte RAIDLevel =Byte.parseByte((String)param.get(0));
		byte StripeSz =Byte.parseByte((String)param.get(1));
		byte policies =getPolicy(param);
		long LDsize=0;
		try
		{
			String strLdSize=(String)param.get(5);
			strLdSize=strLdSize.trim();
			// The size text is trimmed and scaled by 2048, so "100" becomes 204800; a blank or
			// non-numeric entry makes the method return false.
			LDsize=Long.parseLong(strLdSize)*2048;
		}
		catch(Exception exc)
		{
			return false;
		}

		// toSpan must be computed before the switch below, because the switch replaces 5, 6 and 7
		// with their base levels.
		boolean toSpan = ( RAIDLevel == 5 ||  RAIDLevel ==6 ||  RAIDLevel==7 );

		// Spanned levels map back to their base RAID level
		switch ( RAIDLevel )
		{
			case 5:
				RAIDLevel = 1;
				break;
			case 6:
				RAIDLevel = 3;
				break;
			case 7:
				RAIDLevel = 0;
				break;
		}

		// The probe has to run before the add, because it fills the startArray, endArray and
		// m_ArrayIds entries that the adapter call reads.
		Argument arg = new Argument( m_Adapter, 1 );
		arg.setCount( (short)1);
		arg.setCurrent( (short) 0 );
		arg.setRaidLevelForLD( (byte) 1, RAIDLevel );

		if( ! testLDCreation( arg, toSpan ) )
			return false;

		try
		{
			// Any adapter exception is reported as false, with no logical drive added.
			m_Adapter.addLogicalDrive( arg.startArray[0],arg.endArray[0], RAIDLevel, StripeSz, LDsize, policies,arg.m_ArrayIds[0] );
			return true;
		}
		catch(Exception exc)
		{
			return false;
		}
	}

	private void fillSizeData(Hashtable hashData)
	{
		// possibleRAID lists the fallback levels tried after the current one. For example, level 3
		// with RAID 3 support on a non-soft adapter is tried as 3, then 0, then 2; level 0 gives
		// null, so the loop records one level.
		int[] possibleRAID = null;
		boolean spanPossible = false;
		ArrayList arrySize = new ArrayList();

		Argument arg = new Argument( m_Adapter, 1 );
		if( testLDCreation( arg, false ) )
		{
			arg.setCount( (short) 1 );
			arg.setCurrent( (short) 0 );

			switch( arg.getCurrentRAIDLevel() )
			{
				case 0:	possibleRAID = null; break;
				case 1:	possibleRAID = new int[] { 0 }; break;
				case 2:	possibleRAID = new int[] { 0 };break;
				case 3 :	if( m_JavaRAID.raid3SupportEnabled() && ! m_JavaRAID.isSoftRAIDAdapter() )
								possibleRAID = new int[] { 0, 2 };
							else
								possibleRAID = new int[] { 0 };break;
				case 4 :	if( m_JavaRAID.isSoftRAIDAdapter() )
								possibleRAID = new int[] { 0 }; break;
			}

			int index =0;
			long oldSize;
			// The loop runs until the probe reports size 0, until the fallback list runs out, or
			// until a probe fails. oldSize keeps the unspanned size, because the spanned probe
			// overwrites arg.
			while( ( oldSize = arg.getCurrentSize() ) != 0 )
			{
				// spanPossible is reassigned for each level and is false when the spanned test
				// fails. oldSize keeps the size from before that test changed arg.
				spanPossible = testLDCreation( arg, true ) &&
					(arg.startArray[0] != arg.endArray[0] );

				if( spanPossible )
				{
					// A spanned level yields two entries: [level, unspanned size, spanned size],
					// then the spanned code (7, 5 or 6) with the spanned size.
					arrySize.add( raidLevelAndSize( arg.getCurrentRAIDLevel(), oldSize,
											   arg.getCurrentSize() ) );
					switch( arg.getCurrentRAIDLevel() )
					{
						case 0:
								 arrySize.add(raidLevelAndSize( (byte) 7, arg.getCurrentSize() ) );
								 break;
						case 1:
								 arrySize.add(raidLevelAndSize( (byte) 5, arg.getCurrentSize() ) );
								 break;
						case 3:
								arrySize.add(raidLevelAndSize( (byte) 6, arg.getCurrentSize() ) );
						 		break;
					}
				}
				else
					arrySize.add(raidLevelAndSize( arg.getCurrentRAIDLevel(), oldSize ) );

				if( possibleRAID != null && index < possibleRAID.length )
					arg.setRaidLevelForLD( (byte) 1, (byte)possibleRAID[index++] );
				else
					break;

				if( ! testLDCreation( arg, false ) )
					break;
			}
		}
		// Each list element is an ArrayList built by raidLevelAndSize. KEY_SPAN holds the result
		// of the last pass only.
		hashData.put( CommonConstants.KEY_RAID_LEVEL, arrySize );
		hashData.put( CommonConstants.KEY_SPAN, new Boolean( spanPossible ) );
		hashData.put( CommonConstants.KEY_CLUSTER, new Boolean( m_Adapter.isMultiInitiatorEnabled() ) );
		// With a maximum of 8 and 7 existing drives, 8 - (7 + 1) = 0, so IS_LAST_LD is true.
		// MAX_LD_CREATED is true only when the count already equals the maximum.
		hashData.put(CommonConstants.IS_LAST_LD,new Boolean((m_Adapter.adpCapability.getMaxLogicalDrive()-(m_Adapter.getLogicalDriveCount()+1))<=0));
		hashData.put(CommonConstants.MAX_LD_CREATED,new Boolean((m_Adapter.adpCapability.getMaxLogicalDrive()-
								m_Adapter.getLogicalDriveCount())==0));
	}

	/**
	 * arg's fields are handed to the adapter, and callers read startArray, endArray and the
	 * current size afterwards. An exception leaves the count at 0, so a failed call reads as
	 * "cannot create".
	 */
	protected boolean testLDCreation( Argument arg, boolean toSpan )
	{
		int numLogicalDrives=0;
		try
		{
			numLogicalDrives = m_Adapter.getNewLogicalDriveParams( arg.LDno, arg.startArray,
											 arg.endArray, arg.RAIDLevel, arg.LDsize, toSpan, arg.m_ArrayIds );
		}
		catch(Exception exc)
		{}
		return numLogicalDrives != 0;
	}

	/**
	 * Result is [Integer level, Long oldSize, Long newSize].
	 */
	protected ArrayList raidLevelAndSize(byte raidlevel, long oldSize, long newSize )
	{
		ArrayList retArrayList = raidLevelAndSize(raidlevel,oldSize);
		retArrayList.add( new Long( newSize ) );
		return retArrayList;
	}

	protected ArrayList raidLevelAndSize(byte raidlevel, long oldSize )
	{
		ArrayList retArrayList = new ArrayList();
		retArrayList.add( new Integer( (int) raidlevel ) );
		retArrayList.add( new Long( oldSize ) );
		return retArrayList;
	}

	protected byte getPolicy(ArrayList param)
	{
		// The three table entries chosen by params 2, 3 and 4 are ORed into one byte. An index
		// outside a table throws.
		return (byte)( READ_POLICY_VALUE [ Integer.parseInt( (String)param.get( 2 ) ) ] |
					 WRITE_POLICY_VALUE[Integer.parseInt((String)(param.get(3)) ) ] |
					 CACHE_POLICY_VALUE[Integer.parseInt((String)(param.get(4)) ) ] );
	}

	/**
	 * "Back" succeeds without touching the adapter; null or any other value gives false.
	 */
	public boolean fireOperations(byte opCode,ArrayList param, String submitStr)
	{
		boolean retValue = false;
		if (submitStr != null && submitStr.equals("Accept"))
			retValue = addLogicalDrive(param);
		else if (submitStr != null && submitStr.equals("Back"))
			retValue=true;

  		return retValue;
	}

	public Hashtable getLDHash()
    	{
		Hashtable ldHash=new Hashtable();
	    	fillSizeData(ldHash);
	    	ldHash.put(CommonConstants.KEY_STRIPE_SIZE,STRIPE_SIZE_TEXT);
	    	ldHash.put(CommonConstants.KEY_READ_POLICY,READ_POLICY_TEXT);
	    	if (!m_Adapter.isMultiInitiatorEnabled())
	    		ldHash.put(CommonConstants.KEY_WRITE_POLICY,WRITE_POLICY_TEXT);
	    	else
	    		ldHash.put(CommonConstants.KEY_WRITE_POLICY,WRITE_POLICY_CLUSTER_TEXT);
	    	ldHash.put(CommonConstants.KEY_CACHE_POLICY,CACHE_POLICY_TEXT);
	    	// The defaults are fixed table positions: stripe index 5, read and write index 0, and
	    	// cache index 0 for iSCSI adapters or 1 otherwise.
	    	ldHash.put(CommonConstants.KEY_DEFAULT_STRIPE_SIZE,STRIPE_SIZE_TEXT[5]);
	    	ldHash.put(CommonConstants.KEY_DEFAULT_READ_POLICY,READ_POLICY_TEXT[0]);
	    	ldHash.put(CommonConstants.KEY_DEFAULT_WRITE_POLICY,WRITE_POLICY_TEXT[0]);

	    	if (m_Adapter.isISCSIRAIDAdapter())
	    		ldHash.put(CommonConstants.KEY_DEFAULT_CACHE_POLICY,CACHE_POLICY_TEXT[0]);
	    	else
	    		ldHash.put(CommonConstants.KEY_DEFAULT_CACHE_POLICY,CACHE_POLICY_TEXT[1]);

	    	return ldHash;
    }
 }
