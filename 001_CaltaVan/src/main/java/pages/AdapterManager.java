/*
 * Builds the data and links that web pages show for the adapter selected in the JavaRAID instance,
 * and passes operation requests on to that adapter. Each public method fetches the adapter again
 * through m_JavaRAID.getHTMLAdapter().getAdapter(), so it always works on whichever adapter is
 * current. getAllowedOpList and getMenuList walk op_Map, whose index picks the label and image
 * from the implemented string tables and whose value is the opcode placed in the link.
 * doOperations runs such opcodes, and the property, patrol read and array methods return
 * Hashtables or nested lists for display. Every link builder writes into the one shared
 * workBuffer, clearing it first and taking toString before the next builder may reuse it.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;
import DalneFen.OperationFailedException;
import DalneFen.RAIDArray;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.JavaRAID;

/**
 * This class interacts with Adapter & provides the necessay data based
 * on the calls made by GUI panels.
 */
public class AdapterManager implements CommonStrings,DisplayStrings,CommonConstants
{
	/**
	 * Key for hashtable to get adpter Device Id
	 */
	public final static Integer KEY_DEVICE_ID = new Integer( 1 );
	/**
	 * Key for hashtable to get firmware version
	 */
	public final static Integer KEY_FIRMWARE_VERSION = new Integer( 2 );
	/**
	 * Key for hashtable to get BIOS version
	 */
	public final static Integer KEY_BIOS_VERSION = new Integer( 3 );
	/**
	 * Key for hashtable to get RAM Size
	 */
	public final static Integer KEY_RAM_SIZE = new Integer( 4 );
	/**
	 * Key for hashtable to get Initiator ID
	 */
	public final static Integer KEY_INITIATOR_ID = new Integer( 5 );
	/**
	 * Key for hashtable to get no of channels
	 */
	public final static Integer KEY_NO_OF_CHANNELS = new Integer( 6 );
	/**
	 * Key for hashtable to get no of LDs
	 */
	public final static Integer KEY_NO_OF_LD = new Integer( 7 );
	/**
	 * Key for hashtable to get Rebuild rate
	 */
	public final static Integer KEY_REBUILD_RATE = new Integer( 8 );
	/**
	 * Key for hashtable to get Battery Status
	 */
	public final static Integer KEY_BATTERY_STATUS = new Integer( 9 );
	/**
	 * Key for hashtable to get Adapter Speed
	 */
	public final static Integer	ADAPTER_SPEED = new Integer(10);
	/**
	 * Key for hashtable to get channel termination
	 */
	public final static Integer KEY_CHANNEL_TERMINATION = new Integer( 100 );

	/**
	 * Key for hashtable to get Lun Masking Informations
	 */
	public final static Integer LUN_MASKING_INFO = new Integer( 11 );


	/**
	 * Go to option no for rebuild rate operation
	 */
	public static final int SET_REBUILD_RATE_INDEX = 2;

	/**
	 * Keys for the Hashtable returned by getPatrolReadHash only. Their values 1 to 7 repeat those
	 * of the KEY_ constants, but the two key sets never go into the same table.
	 */
	public final static Integer PATROL_READ_OPERATION_MODE	= new Integer(1);
	public final static Integer PATROL_READ_EXEC_DELAY	= new Integer(2);
	public final static Integer PATROL_READ_NO_OF_ITER		= new Integer(3);
	public final static Integer PATROL_READ_PD_NO			= new Integer(4);
	public final static Integer PATROL_READ_PERCENT_COMPLETION	= new Integer(5);
	public final static Integer PATROL_READ_STATUS			= new Integer(6);
	public final static Integer PATROL_READ_NO_OF_PD_COMPLETION= new Integer(7);
	


	/**
	 * Reference to JavaRaid
	 */
	private JavaRAID m_JavaRAID = null;

	/**
	 * StringBuffer used to build short string
	 */
	private StringBuffer workBuffer = new StringBuffer( 250 );

	/**
	 * Constant for operation none
	 */
	private final byte OP_NONE = -1;

	/**
	 * Operation Map
	 */
	private final byte[] op_Map = { OP_NONE,OP_NONE,2,OP_NONE,4,5,OP_NONE,
					  OP_NONE,OP_NONE,OP_NONE,OP_NONE,OP_NONE,OP_NONE,
					  13,14,
					  15,OP_NONE,OP_NONE,OP_NONE,
					  OP_NONE,OP_NONE,20,
					  21,24 ,25,27,28 };

	/**
	 * Constructor
	 *
	 * @param		jRaid		reference to JavaRAID
	 */
	public AdapterManager(JavaRAID jRaid )
	{
		// Only the reference is kept. The adapter itself is looked up on each call, so a change of
		// the selected adapter is seen without building a new manager.
		m_JavaRAID = jRaid;
	}

	/**
	 * This method returns encoded link for rebuild rate
	 *
	 * @return encoded Link for Rebuild Rate
	 */
	private String getRebuildRateLink( Adapter adp )
	{
		// Clears the shared buffer, because it may still hold the text of the last link built. The
		// result is taken with toString before this method returns.
		workBuffer.delete( 0 , workBuffer.length() );
		// Example: an adapter with ID 0 gives
		// "setrbld.jsp?deviceType=1&deviceId=0&deviceOper=4&random=" followed by the next random
		// value, and that string is then encoded.
		String returnStr = workBuffer.append("setrbld.jsp").append( "?" ).append( "deviceType" )
					.append( "=" ).append( 1 ).append( "&deviceId" ).append( "=" ).append( adp.getID() )
					.append( "&deviceOper" ).append( "=" ).append( 4 )
						.append("&random=").append( JavaRAID.getNextRandom()).toString();

		return JavaRAID.encode( returnStr );
	}

	/**
	 * This method returns encoded link for initialize or abort the same
	 *
	 * @param		opn			operation
	 *
	 * @return encoded Link for Initialize or abort the same
	 */
	private String getMultilpeDrivesInitializeLink( Adapter adp, byte opn )
	{
		// Clears the shared buffer before building. Opcodes other than 20 and 25 leave returnStr
		// empty, so the encoded empty string is returned.
		workBuffer.delete( 0 , workBuffer.length() );
		String returnStr = "";

		// Opcode 20 leads to the initialize page and opcode 25 to the abort page. Each puts the
		// same opcode back into deviceOper.
		switch ( opn )
		{
			case 20 :
				returnStr = workBuffer.append("initializeld.jsp").append( "?" ).append( "deviceType" )
					.append( "=" ).append( 1 ).append( "&deviceId" ).append( "=" ).append( adp.getID() )
					.append( "&deviceOper" ).append( "=" ).append( 20 )
						.append("&random=").append( JavaRAID.getNextRandom()).toString();
				break;

			case 25 :
				returnStr = workBuffer.append("AbortInitializeMultipleld.jsp").append( "?" ).append( "deviceType" )
					.append( "=" ).append( 1 ).append( "&deviceId" ).append( "=" ).append( adp.getID() )
					.append( "&deviceOper" ).append( "=" ).append( 25 )
						.append("&random=").append( JavaRAID.getNextRandom()).toString();
				break;
		}

		return JavaRAID.encode( returnStr );
	}

	/**
	 * This method returns encoded link for check consistency or abort the same
	 *
	 * @param		opn			operation
	 *
	 * @return encoded Link for Check Consistency or abort the same
	 */
	private String getMultilpeDrivesCheckConsistencyLink( Adapter adp, byte opn )
	{
		// Clears the shared buffer before building. Opcodes other than 21 and 24 leave returnStr
		// empty.
		workBuffer.delete( 0 , workBuffer.length() );
		String returnStr = "";

		// Opcode 21 leads to the check consistency page and opcode 24 to its abort page.
		switch ( opn )
		{
			case 21 :
				returnStr = workBuffer.append("CheckConsistencyMultipleld.jsp").append( "?" ).append( "deviceType" )
					.append( "=" ).append( 1 ).append( "&deviceId" ).append( "=" ).append( adp.getID() )
					.append( "&deviceOper" ).append( "=" ).append( 21 )
						.append("&random=").append( JavaRAID.getNextRandom()).toString();
				break;

			case 24 :
				returnStr = workBuffer.append("AbortCheckConsistencyMultipleld.jsp").append( "?" ).append( "deviceType" )
					.append( "=" ).append( 1 ).append( "&deviceId" ).append( "=" ).append( adp.getID() )
					.append( "&deviceOper" ).append( "=" ).append( 24 )
						.append("&random=").append( JavaRAID.getNextRandom()).toString();
				break;
		}

		return JavaRAID.encode( returnStr );
	}


	/**
	 * This method gets Operation link for an Adapter
	 *
	 * @param		AdapterNumber		adapter id.
	 */
	public static String GetOperationsLink(short AdapterNumber)
	{
		// Builds a plain query string with no encoding and no random value. For example, adapter 3
		// gives "deviceType=1&deviceId=3&origin=1".
		String link = String.valueOf(String.valueOf((new StringBuffer("deviceType=")).append(1).append("&deviceId=").append(AdapterNumber).append("&origin=").append(1)));
		return link;
	}

	/**
	 * This method gets Operation link for an Adapter
	 *
	 * @param		adpNum		adapter id.
	 */
	public static String GetOperationsLinkForMenu(short adpNum)
	{
		// Example: adpNum 2 gives "menuType=1&menuId=2". Unlike the other links there is no
		// deviceOper here.
		String link = String.valueOf(String.valueOf((new StringBuffer("menuType=")).append(1).append("&menuId=").append(adpNum)));
		return link;
	}

	/**
	 * This method calls the Adapter's operation method for an Adapter
	 *
	 * @param		opCode		operation code.
	 * @param		param		input params if any
	 * @param		submitStr	submitted string passed to the operation
	 *
	 * @see Adapter#operation(byte,ArrayList)
	 *
	 * @return	int
	 */
	public int doOperations( byte opCode, ArrayList param, String submitStr )
	{
		// Opcode 99 is the value the Properties links carry, and it needs no adapter call, so 0 is
		// returned at once.
		if ( opCode == 99 )
			return 0;

		// Any opcode with bit 0x40 set returns 0 without calling the adapter. The menu builders
		// emit such values for entries whose real work is on a further page: op | 0x40 for ops 4,
		// 20, 21, 24, 25, 27 and 28, plus 91 and 92, which equal 27 | 0x40 and 28 | 0x40. For
		// example, 20 | 0x40 is 84, which returns 0 here.
		if ( ( opCode & 0x40 ) != 0 )
			return 0;

		short operand  = 0;
		// Opcodes 20 to 26, apart from 23, pass the raw param list to the adapter. Opcodes 23, 27
		// and 28 also pass submitStr. Every other opcode is reduced to one short operand.
		switch( opCode )
		{
		case 20 :
		case 21 :
		case 22 :
		case 24 :
		case 25 :
		case 26 :

			// Any exception, including a missing HTML adapter, becomes the result -1.
			try
			{
				Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
				return adp.operation(opCode,param);
			}
			catch( Exception e )
			{
				return -1;
			}

		case 23 :

			try
			{
				Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
				return adp.operation(opCode,param,submitStr);
			}
			catch( Exception e )
			{
				return -1;
			}

		case 27 :

			try
			{
				Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
				return adp.operation(opCode,param,submitStr);
			}
			catch( Exception e )
			{
				return -1;
			}

		case 28 :

			try
			{
				Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
				return adp.operation(opCode,param,submitStr);
			}
			catch( Exception e )
			{
				return -1;
			}

		default :

			// The operand is parsed only when param holds exactly one element. A null list or a
			// list of any other size leaves the operand at 0.
			if(param != null)
			{
				switch(param.size())
				{
					case 1:
						try {
							// The value is trimmed before parsing, so " 7 " gives 7. The cast to
							// short keeps the low 16 bits, so "70000" becomes 4464.
							operand = (short)Integer.parseInt( ((String)param.get(0)).trim() );
						} catch(NumberFormatException e) {
							return -1;
						}
						break;
				}
			}
			// Adapter failures are printed and reported as -1, the same result as a bad number.
			try
			{
				Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
				return adp.operation( opCode, operand );
			}
			catch( Exception e )
			{
				e.printStackTrace();
				return -1;
			}
		}
	}

	/**
	 * This method returns the list of operations allowed on an Adapter
	 *
	 * @return Vector
	 */
	public Vector getAllowedOpList( String defaultPage )
	{
		Adapter adp;
		 // Returns null when no adapter is selected, so callers must handle null as well as a
		 // list.
		 if (m_JavaRAID.getHTMLAdapter() == null)
			 return null;

		adp = m_JavaRAID.getHTMLAdapter().getAdapter();

		if ( adp == null )
		 	return null;

		// The result is a Vector of two-element Vectors holding a label and a link string. The
		// first element is a header row with an empty link, and the last is always Properties.
		Vector opVec = new Vector();

		Vector tempVec = new Vector();
		tempVec.add( "Adapter " + String.valueOf( adp.getID() ) );
		tempVec.add( "" );
		opVec.add( tempVec );

		String link ;
		// With full access every allowed op_Map entry is listed. Otherwise only the iSCSI Options
		// and Patrol Read entries further down can appear.
		if ( m_JavaRAID.getDalneFen().isAllAccess() )
		{
			// The index i and the value op_Map[i] differ: i picks the label from
			// Adapter_op_String, and op_Map[i] is the opcode. For example, index 21 holds opcode
			// 20.
			for ( int i=0; i < op_Map.length; i++ )
			{
				// An exception for one entry is swallowed, so that entry is left out and the loop
				// goes on with the next index.
				try
				{
				if ( op_Map[i] == OP_NONE )
					continue;

				if ( adp.isOperationAllowed( op_Map[i] ) )
				{
					link = null;
					workBuffer.delete( 0 , workBuffer.length() );
					// The error page link carries the page to return to and a message made from
					// the operation label followed by " Failed".
					String errorLink = workBuffer.append("error.jsp").append( "?" ).append( "forward=" ).append( defaultPage )
								.append( "&msg=").append( Adapter_op_String[i]	).append( " Failed" ).toString();

					// Rebuild rate sends the user on to the rebuild rate page as the success page.
					// Its deviceOper is 4 | 0x40 = 68, which doOperations treats as a no-op.
					if ( op_Map[i] == 4 )
					{
						workBuffer.delete( 0 , workBuffer.length() );
						link = workBuffer.append( "successPage" ).append( "=" ).append( getRebuildRateLink( adp ) ).append( "&" )
									.append( "errorPage" ).append( "=" ).append( JavaRAID.encode( errorLink ) ).append( "&" )
									.append( "deviceType" ).append( "=" ).append( 1 )
									.append( "&deviceId" ).append( "=" ).append( adp.getID() )
									.append( "&deviceOper" ).append( "=" ).append( (int)( op_Map[i] | 0x40 ) ).toString();
					}
					else if( (op_Map[i] == 20) ||
					          (op_Map[i] == 25) ||
					          (op_Map[i] == 21) ||
					          (op_Map[i] == 24) || 
							  (op_Map[i] == 27) ||
							  (op_Map[i] == 28))
					{
						// These operations get their success page from getMenuLink, and they are
						// also sent with bit 0x40 set. For example, 27 becomes 91.
						String strLink = getMenuLink( op_Map[i], adp );
						workBuffer.delete( 0 , workBuffer.length() );
						link = workBuffer.append( "successPage" ).append( "=" ).append( strLink ).append( "&" )
									.append( "errorPage" ).append( "=" ).append( JavaRAID.encode( errorLink ) ).append( "&" )
									.append( "deviceType" ).append( "=" ).append( 1 )
									.append( "&deviceId" ).append( "=" ).append( adp.getID() )
									.append( "&deviceOper" ).append( "=" ).append( (int)( op_Map[i] | 0x40 ) ).toString();
					}
					else
					{
						workBuffer.delete( 0 , workBuffer.length() );
						// All other allowed operations return to defaultPage on success and send
						// the plain opcode, which doOperations then runs.
						link = workBuffer.append( "successPage" ).append( "=" ).append( defaultPage ).append( "&" )
									.append( "errorPage" ).append( "=" ).append( JavaRAID.encode( errorLink ) ).append( "&" )
									.append( "deviceType" ).append( "=" ).append( 1 )
									.append( "&deviceId" ).append( "=" ).append( adp.getID() )
									.append( "&deviceOper" ).append( "=" ).append( (int)op_Map[i] ).toString();
					}

					tempVec = new Vector();
					tempVec.add( Adapter_op_String[i] );
					tempVec.add( link );

					opVec.add( tempVec );
				}
				}catch(Exception ex)
				{
				}
			}
		}

		// Without full access, iSCSI Options is still offered when the adapter allows opcode 28.
		// Its deviceOper of 92 equals 28 | 0x40.
		if (!m_JavaRAID.getDalneFen().isAllAccess() && adp.isOperationAllowed((byte)28) )
		{
			// The success link is built before the buffer is cleared for the error link, because
			// getMenuLink writes into the same shared buffer.
			String strLink = getMenuLink( (byte)28, adp );
			workBuffer.delete( 0 , workBuffer.length() );
			String errorLink = workBuffer.append( "error.jsp" ).append( "?" ).append( "forward=" ).append( defaultPage )
						.append( "&msg=").append( "iSCSI Options"	).append( " Failed" ).toString();
			workBuffer.delete( 0 , workBuffer.length() );
			link = workBuffer.append( "successPage" ).append( "=" ).append( strLink ).append( "&" )
						.append( "errorPage" ).append( "=" ).append( JavaRAID.encode( errorLink ) ).append( "&" )
						.append( "deviceType" ).append( "=" ).append( 1 )
						.append( "&deviceId" ).append( "=" ).append( adp.getID() )
						.append( "&deviceOper" ).append( "=" ).append( 92 ).toString();

			tempVec = new Vector();
			tempVec.add("iSCSI Options");
			tempVec.add( link );
			opVec.add( tempVec );
		}

		// The same rule applies to Patrol Read without full access: it is offered when opcode 27
		// is allowed, and it is sent as 91, which is 27 | 0x40.
		if (!m_JavaRAID.getDalneFen().isAllAccess() && adp.isOperationAllowed((byte)27) )
		{
			String strLink = getMenuLink( (byte)27, adp );
			workBuffer.delete( 0 , workBuffer.length() );
			String errorLink = workBuffer.append( "error.jsp" ).append( "?" ).append( "forward=" ).append( defaultPage )
						.append( "&msg=").append( "Patrol Read"	).append( " Failed" ).toString();
			workBuffer.delete( 0 , workBuffer.length() );
			link = workBuffer.append( "successPage" ).append( "=" ).append( strLink ).append( "&" )
						.append( "errorPage" ).append( "=" ).append( JavaRAID.encode( errorLink ) ).append( "&" )
						.append( "deviceType" ).append( "=" ).append( 1 )
						.append( "&deviceId" ).append( "=" ).append( adp.getID() )
						.append( "&deviceOper" ).append( "=" ).append( 91 ).toString();

			tempVec = new Vector();
			tempVec.add("Patrol Read");
			tempVec.add( link );
			opVec.add( tempVec );
		}

		workBuffer.delete( 0 , workBuffer.length() );
		// The Properties entry is added for every adapter. Both its success and error pages are
		// AdapterProperty.jsp, and opcode 99 makes doOperations return 0.
		link = workBuffer.append( "successPage" ).append( "=" ).append( "AdapterProperty.jsp" ).append( "&" )
						.append( "errorPage" ).append( "=" )
								.append( "AdapterProperty.jsp" ).append( "&" )
									.append( "deviceType" ).append( "=" ).append( 1 )
									.append( "&deviceId" ).append( "=" ).append( adp.getID() )
										.append( "&deviceOper" ).append( "=" )
											.append( 99 ).toString();

		tempVec = new Vector();
		tempVec.add( "Properties" );
		tempVec.add( link );

		opVec.add( tempVec );

		return opVec;
	}

	/**
	 * This method returns the Properties of Adapter in Hashtable format
	 *
	 * @return Hashtable
	 */
	public Hashtable getPropertyHash()
	{
		Adapter adp;
		try
		{
			// Any exception while fetching the adapter, including a missing HTML adapter, makes
			// the whole result null.
			adp = m_JavaRAID.getHTMLAdapter().getAdapter();
		}
		catch( Exception e )
		{
			return null;
		}

		// The keys are the KEY_ constants. Channel termination texts go under
		// KEY_CHANNEL_TERMINATION + channel index, for example 102 for channel 2.
		Hashtable hash = new Hashtable();

		hash.put( KEY_DEVICE_ID, new Integer( adp.getID() ) );
		hash.put( KEY_FIRMWARE_VERSION, adp.getFWVersion().trim() );
		hash.put( KEY_BIOS_VERSION, adp.getBIOSVersion().trim() );
		hash.put( KEY_RAM_SIZE, new Integer( adp.getBoardMemory() ) );
		hash.put( KEY_INITIATOR_ID, new Integer( adp.getAdapterID() ) );

		int chanCount = adp.getChannelCount();
		hash.put( KEY_NO_OF_CHANNELS, new Integer( chanCount ) );
		hash.put( KEY_NO_OF_LD, new Integer( adp.getLogicalDriveCount() ) );

		try
		{
			// The rebuild rate is read by calling operation with opcode 3 and operand 0. If that
			// call fails, the whole hash is discarded and null is returned.
			hash.put( KEY_REBUILD_RATE, new Integer( adp.operation( (byte)3, (short)0 ) ) );
		}
		catch( Exception e )
		{
			return null;
		}


		byte batteryStatus;
		byte chanState = 0;
		String batStatusString = null;

		// Termination is read only for adapters that are not SATA RAID, so their hash has no
		// 100-based keys.
		if(!adp.isSATARAIDAdapter() ) {
			String[] chanTermination = new String[chanCount];
			for (short i = 0; i < chanCount; i++) {
				try {
					// KeepConnectiveAlive is called before each channel query in the loop. A
					// failure on any channel drops the whole hash.
					adp.KeepConnectiveAlive();
					// Only the low four bits of the channel state are used. For example, 0x21 &
					// 0x0F gives 1, which selects TERMINATION_TEXT[1]. A value of 0, or any value
					// from 4 to 15, gives "Termination not Activated".
					chanState = (byte) (adp.getChannelState(i) & 0x0F);
				}
				catch (OperationFailedException ofe) {
					return null;
				}
				if (chanState == 1) {
					chanTermination[i] = TERMINATION_TEXT[1];
				}
				else if (chanState == 2) {
					chanTermination[i] = TERMINATION_TEXT[2];
				}
				else if (chanState == 3) {
					chanTermination[i] = TERMINATION_TEXT[3];
				}
				else {
					chanTermination[i] = "Termination not Activated";
				}
				int terminationKey = KEY_CHANNEL_TERMINATION.intValue() + i;
				hash.put(new Integer(terminationKey), chanTermination[i].trim());
			}
		}
		try
		{
			// A failed battery read also makes the whole result null.
			batteryStatus = adp.getBatteryStatus();
		}
		catch( OperationFailedException e )
		{
			return null;
		}

		// Battery status 0, 1 and 2 index BATTERY_TEXT, and -1 means the battery is absent.
		if ( batteryStatus == 0 )
			batStatusString = BATTERY_TEXT[0];
		else if ( batteryStatus == 1 )
			batStatusString = BATTERY_TEXT[1];
		else if ( batteryStatus == 2 )
			batStatusString = BATTERY_TEXT[2];
        else if ( batteryStatus == -1 )
			batStatusString = "Battery Absent";

		hash.put( KEY_BATTERY_STATUS, batStatusString.trim() );

		// The speed text never fails the hash, because getAdapterSpeedStr falls back to "Unknown".
		hash.put(ADAPTER_SPEED,getAdapterSpeedStr());
		// The LUN masking list is stored only when the adapter returns one, so callers must allow
		// the key to be missing.
		ArrayList arr = adp.getLunMaskingInfo();
		if(arr!= null)
			hash.put( LUN_MASKING_INFO , arr);
		return hash;
	}

	/**
	 * This method returns the list of operations allowed on an Adapter
	 *
	 * @return ArrayList
	 */
	public ArrayList getMenuList( int menuId, String defaultPage )
	{
		// A menuId of -1 means no menu, and null is returned before the adapter is touched.
		if(menuId == -1)
			return null;

		// Each row after the header holds the image or label, the FireOperations.jsp URL and the
		// target frame name. The Clear Configuration row has a confirmation text as a fourth item.
		ArrayList retArrList = new ArrayList();

		Adapter adp;
		 if (m_JavaRAID.getHTMLAdapter() == null)
			 return null;

		adp = m_JavaRAID.getHTMLAdapter().getAdapter();

		if ( adp == null )
		 	return null;

		ArrayList tempArr = new ArrayList();
		tempArr.add( "Adapter " + String.valueOf( menuId ) );
		tempArr.add( "" );
		retArrList.add( tempArr );

		String link ;
		int i = 0;
		if ( m_JavaRAID.getDalneFen().isAllAccess() )
		{
			// The index and opcode follow the same pairing as in getAllowedOpList. An exception
			// for one entry drops only that row.
			for ( i=0; i < op_Map.length; i++ )
			{
				try
				{
				if ( op_Map[i] == OP_NONE )
					continue;

				if ( adp.isOperationAllowed( op_Map[i] ) )
				{
					link = null;
					// Clear Configuration is not offered while an LD or PD operation is running
					if(op_Map[i] == 2)
					{
						if( (isLDOperation() == true) || (isPDOperation() == true ) )
						{
							continue;
						}
					}
					workBuffer.delete( 0 , workBuffer.length() );
					// The message is encoded twice here, and the whole error link is encoded twice
					// more where it is added to the link, so the error link goes through more
					// levels of encoding than in getAllowedOpList.
					String errorLink = workBuffer.append( "error.jsp" ).append( "?" )
								.append( "forward=" ).append( defaultPage ).append( "&" )
								.append( "msg=" ).append( JavaRAID.encode( JavaRAID.encode( Adapter_op_String[i]	+ " Failed" ) ) ).toString();

					// The success link is defaultPage with a fresh random value, encoded twice.
					// The random value gives each visit a different URL.
					String successLink = JavaRAID.encode( JavaRAID.encode( new StringBuffer( String.valueOf( defaultPage ) ).append( "?" )
																.append( "random=" ).append( JavaRAID.getNextRandom() ).toString() ) );

					if ( op_Map[i] == 4 )
					{
						// The rebuild link is built before the buffer is cleared for the outer
						// link. Calling it inside the append chain would let it overwrite the text
						// already appended.
						String rebuildLink =  getRebuildRateLink( adp );
						workBuffer.delete( 0 , workBuffer.length() );
						link = workBuffer.append( "successPage" ).append( "=" ).append( JavaRAID.encode( rebuildLink ) ).append( "&" )
									.append( "errorPage" ).append( "=" ).append( JavaRAID.encode( JavaRAID.encode( errorLink ) ) ).append( "&" )
									.append( "deviceType" ).append( "=" ).append( 1 )
									.append( "&deviceId" ).append( "=" ).append( adp.getID() )
									.append( "&deviceOper" ).append( "=" ).append( (int)( op_Map[i] | 0x40 ) ).toString();
					}
					else if( (op_Map[i] == 20) ||
					          (op_Map[i] == 25) ||
					          (op_Map[i] == 21) ||
					          (op_Map[i] == 24) || 
							  (op_Map[i] == 27) ||
							  (op_Map[i] == 28) )
					{
						String strLink = getMenuLink( op_Map[i], adp );
						// An empty string from getMenuLink leaves link null for this row.
						if( strLink.length() != 0 )
						{
							workBuffer.delete( 0 , workBuffer.length() );
							link = workBuffer.append( "successPage" ).append( "=" ).append( JavaRAID.encode( strLink ) ).append( "&" )
										.append( "errorPage" ).append( "=" ).append( JavaRAID.encode( JavaRAID.encode( errorLink ) ) ).append( "&" )
										.append( "deviceType" ).append( "=" ).append( 1 )
										.append( "&deviceId" ).append( "=" ).append( adp.getID() )
										.append( "&deviceOper" ).append( "=" ).append( (int)( op_Map[i] | 0x40 ) ).toString();
						}
					}
					else
					{
						workBuffer.delete( 0 , workBuffer.length() );
						// Unlike the other branches, deviceId here is menuId rather than
						// adp.getID(). The two match only when the menu is for the current
						// adapter.
						link = workBuffer.append( "successPage" ).append( "=" ).append( successLink ).append( "&" )
									.append( "errorPage" ).append( "=" ).append( JavaRAID.encode( JavaRAID.encode( errorLink ) ) ).append( "&" )
									.append( "deviceType" ).append( "=" ).append( 1 )
									.append( "&deviceId" ).append( "=" ).append( menuId )
									.append( "&deviceOper" ).append( "=" ).append( (int)op_Map[i] ).toString();
					}

					tempArr = new ArrayList();

					// getMenuImage and getTargetFrame take the op_Map index, not the opcode, so
					// both stay in line with the same row of the tables.
					tempArr.add( getMenuImage( i ) );
					workBuffer.delete( 0 , workBuffer.length() );
					// Every row URL goes through FireOperations.jsp with its own random value,
					// followed by the operation query built above.
					tempArr.add( workBuffer.append( "FireOperations.jsp?random=" ).append( JavaRAID.getNextRandom() ).append( "&" ).append( link ).toString() );
					tempArr.add( getTargetFrame( i ) );

					// Only Clear Configuration, opcode 2, gets a fourth item, the confirmation
					// question.
					if(op_Map[i] == 2)
					{
						tempArr.add( "Do you really want to Clear Configuration?" );
					}
					retArrList.add( tempArr );
				}
				}catch(Exception ex)
				{
				}
			}
		}

		// This mirrors getAllowedOpList for users without full access. The success link is encoded
		// once more, and the row opens in Devices_Frame.
		if (!m_JavaRAID.getDalneFen().isAllAccess() && adp.isOperationAllowed( (byte)28) )
		{
			String strLink = getMenuLink( (byte)28, adp );
			workBuffer.delete( 0 , workBuffer.length() );
			String errorLink = workBuffer.append( "error.jsp" ).append( "?" ).append( "forward=" ).append( defaultPage )
						.append( "&msg=").append( "iSCSI Options"	).append( " Failed" ).toString();
			workBuffer.delete( 0 , workBuffer.length() );
			link = workBuffer.append( "successPage" ).append( "=" ).append( JavaRAID.encode( strLink ) ).append( "&" )
						.append( "errorPage" ).append( "=" ).append( JavaRAID.encode( JavaRAID.encode( errorLink ) ) ).append( "&" )
						.append( "deviceType" ).append( "=" ).append( 1 )
						.append( "&deviceId" ).append( "=" ).append( adp.getID() )
						.append( "&deviceOper" ).append( "=" ).append( 92 ).toString();

			tempArr = new ArrayList();

			tempArr.add( "iSCSI Options" );
			workBuffer.delete( 0 , workBuffer.length() );
			tempArr.add( workBuffer.append( "FireOperations.jsp?random=" ).append( JavaRAID.getNextRandom() ).append( "&" ).append( link ).toString() );
			tempArr.add( "Devices_Frame" );
			retArrList.add( tempArr );
		}

		if (!m_JavaRAID.getDalneFen().isAllAccess() && adp.isOperationAllowed( (byte)27) )
		{
			String strLink = getMenuLink( (byte)27, adp );
			workBuffer.delete( 0 , workBuffer.length() );
			String errorLink = workBuffer.append( "error.jsp" ).append( "?" ).append( "forward=" ).append( defaultPage )
						.append( "&msg=").append( "Patrol Read"	).append( " Failed" ).toString();
			workBuffer.delete( 0 , workBuffer.length() );
			link = workBuffer.append( "successPage" ).append( "=" ).append( JavaRAID.encode( strLink ) ).append( "&" )
						.append( "errorPage" ).append( "=" ).append( JavaRAID.encode( JavaRAID.encode( errorLink ) ) ).append( "&" )
						.append( "deviceType" ).append( "=" ).append( 1 )
						.append( "&deviceId" ).append( "=" ).append( adp.getID() )
						.append( "&deviceOper" ).append( "=" ).append( 91 ).toString();

			tempArr = new ArrayList();

			tempArr.add( "Patrol Read" );
			workBuffer.delete( 0 , workBuffer.length() );
			tempArr.add( workBuffer.append( "FireOperations.jsp?random=" ).append( JavaRAID.getNextRandom() ).append( "&" ).append( link ).toString() );
			tempArr.add( "Devices_Frame" );
			retArrList.add( tempArr );
		}

		// The Properties page link is encoded twice and used for both the success and the error
		// page.
		String propPage = JavaRAID.encode( JavaRAID.encode( String.valueOf( String.valueOf( (new StringBuffer( "AdapterProperty.jsp" ).append( "?" )
				.append( "random=" ).append( JavaRAID.getNextRandom() ) ) ) ) ) );

		workBuffer.delete( 0 , workBuffer.length() );
		link = workBuffer.append( "successPage" ).append( "=" ).append( propPage ).append( "&" )
					.append( "errorPage" ).append( "=" ).append( propPage ).append( "&" )
						.append( "deviceType" ).append( "=" ).append( 1 )
						.append( "&deviceId" ).append( "=" ).append( menuId )
						.append( "&deviceOper" ).append( "=" ).append(
											99 ).toString();
		tempArr = new ArrayList();

		tempArr.add( "Properties" );
		workBuffer.delete( 0 , workBuffer.length() );
		tempArr.add( workBuffer.append( "FireOperations.jsp?random=" ).append( JavaRAID.getNextRandom() ).append( "&" ).append( link ).toString() );
		tempArr.add( "Devices_Frame" );

		retArrList.add( tempArr );

		return retArrList;
	}

	/**
	 * Builds the encoded patrol read page link for opcode 27, using the shared buffer.
	 */
	private String getPatrolReadLink(Adapter adp)
	{
		workBuffer.delete( 0 , workBuffer.length() );
		String returnStr = workBuffer.append( "patrolreadmain.jsp" ).append( "?" ).append( "deviceType" )
					.append( "=" ).append( 1 ).append( "&deviceId" ).append( "=" ).append( adp.getID() )
						.append( "&deviceOper" ).append( "=" ).append( 27 )
						.append("&random=").append( JavaRAID.getNextRandom()).toString();

		return JavaRAID.encode( returnStr );
	}

	/**
	 * Builds the encoded iSCSI options page link for opcode 28, using the shared buffer.
	 */
	private String getiSCSIOptionsLink(Adapter adp)
	{
		workBuffer.delete( 0 , workBuffer.length() );
		String returnStr = workBuffer.append( "iscsimain.jsp" ).append( "?" ).append( "deviceType" )
					.append( "=" ).append( 1 ).append( "&deviceId" ).append( "=" ).append( adp.getID() )
						.append( "&deviceOper" ).append( "=" ).append( 28 )
						.append("&random=").append( JavaRAID.getNextRandom()).toString();

		return JavaRAID.encode( returnStr );
	}

	/**
	 * Routes each opcode to its page link builder. Opcodes without a page of their own get an
	 * empty string, which getMenuList checks for.
	 */
	private String getMenuLink( byte oper, Adapter adp )
	{
		switch( oper )
		{
			case 20 :
			case 25 :
				return getMultilpeDrivesInitializeLink( adp,  oper ); 

			case 21 :
			case 24 :
				return getMultilpeDrivesCheckConsistencyLink( adp,  oper ); 

			case 27:
				return getPatrolReadLink(adp);

			case 28:
				return getiSCSIOptionsLink(adp);
		}
		return "";
	}

	/**
	 * This method returns image for given array menu index
	 */
	private String getMenuImage( int index )
	{
		// The index is the op_Map position, so ADAPTER_MENU_IMAGE_TEXT must have an entry for
		// every index the menu loop reaches.
		return ADAPTER_MENU_IMAGE_TEXT[index];
	}
	/**
	 * This method returns target frame for given menu index
	 */
	private String getTargetFrame( int index)
	{
		// Patrol Read and iSCSI Options open in Devices_Frame. Every other operation gets an empty
		// frame name.
		switch(op_Map[index] )
		{
		case 27:
			return "Devices_Frame";
			
		case 28:
			return "Devices_Frame";
		}
		return "";
	}
	/**
	 * This method returns weather LD oper is going on a LD on this adapter
	 *
	 * @return	boolean
	 */
	public boolean isLDOperation()
	{
		// Called by getMenuList to hide Clear Configuration while any logical drive operation is
		// running.
		Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
		return ( adp.anyLDOperation() );
	}
	/**
	 * This method returns weather PD oper is going on a PD on this adapter
	 *
	 * @return	boolean
	 */
	public boolean isPDOperation()
	{
		// Called by getMenuList to hide Clear Configuration while any physical drive operation is
		// running.
		Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
		return (adp.anyPDOperation() );
	}

	/**
	 * This method returns Vector of List of LD Ids
	 * @param oper operation code
	 * @return Vector
	 */
	public Vector getLDList( byte oper )
	{
		Adapter adp;
		try
		{
			// A failed adapter lookup gives null. Otherwise the opcode is passed straight to the
			// adapter's own LD list method.
			adp = m_JavaRAID.getHTMLAdapter().getAdapter();
		}
		catch( Exception e )
		{
			return null;
		}

		return adp.getLDList( oper );
	}

	/**
	 * This method returns ArrayList of indexes of the arrays for which
	 * the dedicated hot spare lookup fails
	 *
	 * @return ArrayList
	 */
	public ArrayList getArrayHash()
	{
		int nNoOfArrays = 0;
		ArrayList arrList = new ArrayList();

		Adapter adp;
		try
		{
			adp = m_JavaRAID.getHTMLAdapter().getAdapter();
		}
		catch( Exception e )
		{
			return null;
		}

		// Collects the indexes of arrays where the dedicated hot spare lookup throws. Arrays that
		// cannot be fetched at all are skipped without being added.
		nNoOfArrays = adp.getArrayCount();

        for ( int nCount = 0; nCount < nNoOfArrays; nCount++ )
        {
			try
			{
				RAIDArray RAIDArr = adp.getArray((short)nCount);

				try	{
						// Only the exception matters here: the returned hot spare value is not
						// used.
						RAIDArr.getDedicatedHSP();
					}
				catch(Exception e)
				{
					arrList.add(new Integer(nCount));
				}
			}
			catch(Exception e)
			{
			}
		}
        return arrList;
	}  

	/**
	 * This method returns the patrol read settings and status of the Adapter
	 *
	 * @return Hashtable
	 */
	public Hashtable getPatrolReadHash()
	{
		int nOperationMode;
		int nExecDelay;
		ArrayList arrList ;

		try
		{
			// Mode and delay are both required, and -1 from either one makes the result null.
			Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
			nOperationMode 	= adp.getPatrolReadOPMode();
			nExecDelay		= adp.getPatrolReadExecDelay();

			arrList			= adp.getPatrolReadStatus();

			if (( nOperationMode == -1 ) || (nExecDelay == -1))
				return null;
		}
		catch( Exception e )
		{
			return null;
		}

		Hashtable hash = new Hashtable();

		hash.put( PATROL_READ_OPERATION_MODE, new Integer( nOperationMode ) );
		hash.put( PATROL_READ_EXEC_DELAY, new Integer( nExecDelay ) );
		// A status list is read only when it is present. Positions 0 to 4 map in order to the
		// iteration count, PD number, percent complete, status and PDs completed. Position 0 is
		// parsed as a Long, and every other position as an Integer.
		if (arrList != null)
		{
			hash.put( PATROL_READ_NO_OF_ITER, new Long(arrList.get(0).toString()) );
			hash.put( PATROL_READ_PD_NO, new Integer(arrList.get(1).toString()) );
			hash.put( PATROL_READ_PERCENT_COMPLETION, new Integer(arrList.get(2).toString()) );
			hash.put( PATROL_READ_STATUS, new Integer(arrList.get(3).toString()) );
			hash.put( PATROL_READ_NO_OF_PD_COMPLETION, new Integer(arrList.get(4).toString()) );
		}
		return hash;
	}  

	/**
	 * This method returns ArrayList of all the arrays for array Selection jsp page.
	 *
	 * @return ArrayList
	 */
	public ArrayList getArrayProp()
	{
		Adapter adp;
		try
		{
			adp = m_JavaRAID.getHTMLAdapter().getAdapter();
		}
		catch( Exception e )
		{
			return null;
		}

        // Each element describes one array: its ID, its size as a Long, its free space list, its
        // LD ID list and its PD ID list, in that order.
        ArrayList arrList = new ArrayList();

		int nTotArr = adp.getArrayCount();

        for ( short nCount = 0; nCount < nTotArr; nCount++ )
        {
        	RAIDArray curArr;
			try
			{
				// Any failure while fetching an array or reading one of its drive IDs makes the
				// whole list null rather than leaving out that array.
				curArr = adp.getArray(nCount);
			}
			catch(Exception e1)
			{
				return null;
			}

            ArrayList arrLDIds = null;
            ArrayList arrPDIds = null;

			//Get all Ld's Ids of the array
			int nTotLD = curArr.getLdriveCount();
            arrLDIds = new ArrayList();

           	// Get all pd ids of physical drives of the array.
            arrPDIds = new ArrayList();

            ArrayList arrFreeSpace = null;

            // The empty list made here is replaced at once by the array's own free space list.
            arrFreeSpace = new ArrayList();
			arrFreeSpace = curArr.getAllFreeSpaceList();

            for ( short ldIndex = 0; ldIndex < nTotLD; ldIndex++ )
            {
            	try
				{
					arrLDIds.add( new Integer( curArr.getLdriveID( ldIndex ) ) );
				}
				catch( Exception e )
				{
					return null;
				}	
            }

            // Get all pd ids of physical drives of the array.
	    	int nTotPDCount  = curArr.getPdriveCount();
	    	for ( short pdIndex = 0 ; pdIndex < nTotPDCount ; pdIndex++ )
            {
            	try
				{
					arrPDIds.add(new Integer( curArr.getPdrive(pdIndex) ) );
				}
				catch( Exception e )
				{
					return null;
				}
            }

            ArrayList arrTemp = null;
            arrTemp = new ArrayList();

            arrTemp.add( new Integer( (int)curArr.getID() ) );
            arrTemp.add( new Long( curArr.getSize() ) );
            arrTemp.add( arrFreeSpace );

            arrTemp.add( arrLDIds );
            arrTemp.add( arrPDIds );

            arrList.add( arrTemp );
		}

        return arrList;
	}

	private String getAdapterSpeedStr()
	{
		String strSpeed = "";

		Adapter adp ;
		try
		{
			adp = m_JavaRAID.getHTMLAdapter().getAdapter();
		}
		catch( Exception e )
		{
			strSpeed ="Unknown";
			return strSpeed;
		}

		try
		{
			// The adapter type picks the speed text table, and getMaxSpeed indexes it. An
			// out-of-range index or a failed call is caught and gives "Unknown".
			if(adp.isSATARAIDAdapter())
				strSpeed = SATA_ADAPTER_SPEED_TEXT[adp.getMaxSpeed()].trim();
			else if(adp.isISCSIRAIDAdapter() )
				strSpeed = ISCSI_ADAPTER_SPEED_TEXT[adp.getMaxSpeed()].trim();
			else
				strSpeed = ADAPTER_SPEED_TEXT[adp.getMaxSpeed()].trim();
		}
		catch( Exception e )
		{
			strSpeed = "Unknown";
		}

		return strSpeed;
	}
}
