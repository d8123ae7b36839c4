/*
 * Turns an adapter's processors, slots and drives into display rows and a property table,
 * presumably for JSP pages. Each row is a Vector holding an icon path, a label or image, a link
 * and sometimes a target frame. buildListAsProcessorView walks every channel and processor to
 * build a tree of the adapter, its enclosures, their storage rows, drive rows and properties rows.
 * buildListAsBoxView lays out one enclosure's slots, and getEnclosurePropertyHash gathers its
 * sensor and FRU data. All of these read m_Adapter, and the link builders share workBuffer, so the
 * adapter must be set first.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import CommonClasses.JavaRAIDFactory;
import CommonClasses.JavaRAIDFactoryObjectsInterface;

import DalneFen.Adapter;
import DalneFen.PhysicalDrive;
import DalneFen.Processor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.JavaRAID;

public class EnclosureManager implements CommonStrings, CommonConstants, DisplayStrings,
JavaRAIDFactoryObjectsInterface
{
	//List of Keys to Hashtable
	public static final Integer KEY_ENCL_TEMPERATURE = new Integer(1);
	public static final Integer KEY_ENCL_FANS = new Integer(2);
	public static final Integer KEY_ENCL_POWERSUPPLY = new Integer(3);
	public static final Integer KEY_ENCL_FIRMWARE = new Integer(4);
	/**
	 * Unlike the other keys these two are Long, so looking up Integer 5 or 6 finds nothing even
	 * though the numbers match.
	 */
	public static final Long KEY_ENCL_POWERONMIN = new Long(5);
	public static final Long KEY_ENCL_POWERCYCLE = new Long(6);
	public static final Integer KEY_ENCL_PRODUCTID = new Integer(7);
	public static final Integer KEY_ENCL_VENDORID = new Integer(8);
	
	//List of FRU Table Fields
	public static final Integer FRU_FIELD_MANUFACTURER = new Integer(9);
	public static final Integer FRU_FIELD_PROD_NAME = new Integer(10);
	public static final Integer FRU_FIELD_SL_NO = new Integer(11);
	public static final Integer FRU_FIELD_PART_NO = new Integer(12);
	public static final Integer FRU_FIELD_FILE_ID = new Integer(13);
	public static final Integer FRU_FIELD_LANGUAGE_CODE = new Integer(14);
	public static final Integer FRU_FIELD_DAY = new Integer(15);
	public static final Integer FRU_FIELD_MONTH = new Integer(16);
	public static final Integer FRU_FIELD_YEAR = new Integer(17);
	
	/**
	 * Raw component statuses from the processor; interpretStatus folds them into PRESENT,
	 * NOTPRESENT or UNKNOWN.
	 */
	public static final int PROC_STATUS_UNKNOWN = 0;
	public static final int PROC_STATUS_PRESENT = 1;
	public static final int PROC_STATUS_NOTPRESENT = 2;
	public static final int PROC_STATUS_OPERATIONAL = 3;
	public static final int PROC_STATUS_MALFUNCTION = 4;
	public static final int PROC_STATUS_OPERATIONALON = 5;
	public static final int PROC_STATUS_OPERATIONALOFF = 6;
	public static final int PROC_STATUS_MALFUNCTIONON = 7;
	public static final int PROC_STATUS_MALFUNCTIONOFF = 8;
	/**
	 * Flag bit that can appear in temperature readings; getEnclosurePropertyHash clears it before
	 * storing the reading.
	 */
	public static final int PROC_STATUS_TEMP = 32768;
	

	/**
	 * Adapter every query walks; it stays null after the no-argument constructor until Create
	 * runs, so Create or the two-argument constructor must come first.
	 */
	private Adapter					m_Adapter;
	//reference to JavaRAID
	private JavaRAID m_JavaRAID = null;
	/**
	 * Reused buffer for building links; each user clears it before appending and takes a String
	 * copy, and the two public builders are synchronized so their link building does not
	 * interleave.
	 */
	private StringBuffer workBuffer = new StringBuffer(250);
	
	/**
	 * Prefix placed before drive icon paths in the processor view; it is empty unless Create sets
	 * it.
	 */
	private String m_strDirectoryNameForEnclObject = "";
	

	public EnclosureManager()
	{
		m_Adapter = null;
		m_JavaRAID = null;
	}
	
	public EnclosureManager(Adapter adp, JavaRAID jRaid)
	{
		m_Adapter = adp;
		m_JavaRAID = jRaid;
	}

	/**
	 * Expects the JavaRAID at index 0, the image directory string at 1 and the Adapter at 2; a
	 * shorter list or other types throw.
	 */
	public void Create( ArrayList arrInitialize )
	{
		m_JavaRAID = (JavaRAID)arrInitialize.get(0);
		m_strDirectoryNameForEnclObject = (String)arrInitialize.get(1);
		m_Adapter = (Adapter)arrInitialize.get(2);

	}

	/*
	   Description		:Returns array of processors for the adapter as a vector
						:ONLY returns seggrated ArrayList representation of Processor
	 */
	public synchronized Vector buildListAsProcessorView()
	{
		// Rows come out in tree order: the adapter row (icon, label, menu link), then for each
		// enclosure a label row with two elements, then a Storage row with four, one three-element
		// row per drive and a Properties row with four.
		Vector procVector = new Vector(10, 5);
		Vector tempVec = null;

		PhysicalDriveManager	pdManager = getPDManager();
		//fill adapter
		tempVec = new Vector(3, 1);
		tempVec.add( new String( "images/adp.gif" ));
		StringBuffer strBuf = new StringBuffer(40);
		// The label has two spaces before the ID, e.g. ID 0 gives "Adapter  0", with " (Cluster) "
		// added when multi-initiator is on.
		strBuf.append( "Adapter " ).append( " " ).append( m_Adapter.getID() );
		if ( m_Adapter.isMultiInitiatorEnabled() )
		{
			strBuf.append( " (Cluster) " );
		}
		tempVec.add( strBuf.toString() );

		workBuffer.delete(0, workBuffer.length() );
		tempVec.add( workBuffer.append( "menu.jsp?random=" ).append( JavaRAID.getNextRandom() ).append( "&" ).
						append( AdapterManager.GetOperationsLinkForMenu( m_Adapter.getID() ) ).toString() );

		procVector.add(tempVec);

		//Fill Enclosure
		int numChan = m_Adapter.getChannelCount();
		Processor pSr;
		int numEnclosure = 0;
		// The catch wraps the whole processor loop, so a failure on one processor abandons the
		// rest of that channel and moves to the next one.
		for( short i = 0; i < numChan; i++ )
		{
			try
			{

				short num = m_Adapter.getNoOfProcessorOnChannel(i);
				for( short j = 0; j < num; j++ )
				{
					pSr = m_Adapter.getProcessorOnChannel(i, j);
					// Processors of type 64 produce no rows and do not advance the enclosure
					// number, which counts across all channels.
					if( pSr.getType() != 64 )
					{
						tempVec = new Vector(3, 1);
						// The processor with the last index on the channel gets the "last" icon
						// variants on each of its rows.
						if( j == (num-1) )
							tempVec.add( new String( "images/encllast.gif" ));
						else
							tempVec.add( new String( "images/encl.gif" ));

						// The label uses the running count and the channel and target decoded from
						// the processor's physical ID; e.g. the second shown enclosure at channel
						// 1, target 5 reads "Enclosure 1 (1:5)".
						tempVec.add( 	new String( "Enclosure " + numEnclosure + " (" +
										m_Adapter.getChannelFromPhysId(pSr.getID()) +
										":" + m_Adapter.getTargetFromPhysId(pSr.getID()) +
										")" ));
						numEnclosure ++;

						procVector.add(tempVec);
						int	slotCount = pSr.getNumDrives();
						// An enclosure that reports no slots gets only its label row, with no
						// Storage or Properties rows.
						if( slotCount > 0 )
						{
							tempVec = new Vector(3, 1);
							if( j == (num-1) )
								tempVec.add( new String( "images/storagelast.gif" ));
							else
								tempVec.add( new String( "images/storage.gif" ));

							tempVec.add( new String( "Storage " ) );
							tempVec.add( getOperationsLinkForEnclStorage(i, j));
							tempVec.add( "Devices_Frame" );

							procVector.add( tempVec );

							for( int k = 0; k < slotCount; k++ )
							{
								try
								{
									int tgt = pSr.getSlotSCSIId(k);
									// Maps the slot to a SCSI target and then to a drive on this
									// channel; if any step throws, this slot gets no row and the
									// loop continues.
									PhysicalDrive phDrv = m_Adapter.getPhysicalDrive( (short)i, (short)tgt );
									tempVec = new Vector(3, 1);
									// isLastDrive tells the icon chooser whether any later slot
									// still holds a drive, so the tree connector can end at this
									// row.
									boolean lastDrive = isLastDrive(pSr, i, slotCount, k);
									tempVec.add( new String( getDirectoryNameForImages() + pdManager.getPDIconAsString( phDrv, (j == (num-1)), lastDrive ) ));
									tempVec.add( pdManager.GetPDString( phDrv ));
	
									workBuffer.delete(0, workBuffer.length() );
									tempVec.add( workBuffer.append( "menu.jsp?random=" ).append( JavaRAID.getNextRandom() ).append( "&" ).
													append( pdManager.GetOperationsLinkForMenu( phDrv ) ).toString() );
	
									procVector.add( tempVec );
								}
								catch( Exception e )
								{
									//this case may come if the slot is free
								}
							}

							tempVec = new Vector(3, 1);
							if( j == (num-1) )
								tempVec.add( new String( "images/proplast.gif" ));
							else
								tempVec.add( new String( "images/prop.gif" ));

							tempVec.add( new String( "Properties " ) );
							tempVec.add( getOperationsLinkForEnclProperty(i, j));
							tempVec.add( "Devices_Frame" );

							procVector.add( tempVec );
						}
					}
				}

			}
			catch( Exception e )
			{
				//this case may come if no encl at this slot
			}
		}

		return procVector;

	}
	
	/**
	 * Looks at the slots after curSlot and returns false at the first one that resolves to a
	 * non-null drive. Slots whose lookup throws are skipped, e.g. with 4 slots and curSlot 1, if
	 * slot 2 throws and slot 3 is null the result is true.
	 */
	private boolean isLastDrive(Processor pSr, int chanNo, int noOfSlot,int curSlot)
	{
		boolean retValue = true;
		for( int j = curSlot + 1; j < noOfSlot; j++ )
		{
			try
			{
				int tgt = pSr.getSlotSCSIId( (short)j );
				PhysicalDrive phDrv = m_Adapter.getPhysicalDrive( (short)chanNo, (short)tgt );
				if( phDrv != null )
				{
					retValue = false;
					break;
				}
			}
			catch( Exception e )
			{
				//this case may come if the slot is free
			}
		}
		return retValue;
	}

	/**
	 * Builds a link such as "enclStorage.jsp?random=R&chanNum=0&procNum=1&property=false"; the
	 * random value comes from JavaRAID.getNextRandom.
	 */
	private String getOperationsLinkForEnclStorage( short chanNum, short procNum )
	{
		workBuffer.delete(0, workBuffer.length() );
		return workBuffer.append( "enclStorage.jsp" ).append( "?random=" ).append( JavaRAID.getNextRandom() ).
						append( "&chanNum=" ).append( chanNum ).
						append( "&procNum=" ).append( procNum ).
						append( "&property=false" ).toString();
	}

	/**
	 * Same page and parameters as the storage link, but with property=true.
	 */
	private String getOperationsLinkForEnclProperty( short chanNum, short procNum )
	{
		workBuffer.delete(0, workBuffer.length() );
		return workBuffer.append( "enclStorage.jsp" ).append( "?random=" ).append( JavaRAID.getNextRandom() ).
						append( "&chanNum=" ).append( chanNum ).
						append( "&procNum=" ).append( procNum ).
						append( "&property=true" ).toString();
	}

	/*
	   Description		:Returns array of physical drives on the enclosure as a list of images constructed in
						:the JSP. ONLY returns seggrated ArrayList representation of Physical devices on the enclosure
	 */
	public synchronized Vector buildListAsBoxView( short chanNum, short procNum )
	{
		// Produces one row per slot in slot order, so the page can draw the enclosure as a grid of
		// slot images.
		Vector procVector = new Vector(10, 5);
		Vector tempVec = null;

		PhysicalDriveManager pdManager = getPDManager();

		//fill enclosure
		Processor pSr;
		try
		{
			pSr = m_Adapter.getProcessorOnChannel(chanNum, procNum);
		}
		catch (Exception e)
		{
			// Null means the processor could not be found, while an empty Vector means it has no
			// slots.
			return null;
		}

		int	slotCount = pSr.getNumDrives();
		if( slotCount > 0 )
		{
			for( int k = 0; k < slotCount; k++ )
			{
				PhysicalDrive phDrv;
				tempVec = new Vector(3, 1);
				try
				{
					int tgt = pSr.getSlotSCSIId(k);
					phDrv = m_Adapter.getPhysicalDrive( chanNum, (short)tgt );				
					// A filled slot gets the drive's slot images and then its menu link as the
					// last element.
					pdManager.addSlotImages( phDrv, tempVec );
					tempVec.add( pdManager.GetOperationsLinkForMenu( phDrv ));
				}
				catch( Exception e )
				{
					// An empty or unreadable slot gets two placeholder images and no link.
					tempVec.add( "images/dotnohd.gif" );
					tempVec.add( "images/nohd.gif" );
				}
				procVector.add( tempVec );
			}
		}

		return procVector;

	}

	/*
	   Description		:Returns true if at least one enclosure (processor not of type 64) is connected
	 */
	public boolean isEnclosureAvailable()
	{
		// Returns true at the first processor whose type is not 64. Channels whose lookup throws
		// are skipped, so an adapter with no channels, or only type-64 processors, gives false.
		int numChan = m_Adapter.getChannelCount();
		Processor pSr;
		for (short i = 0; i < numChan; i++)
		{
			try
			{
				short num = m_Adapter.getNoOfProcessorOnChannel(i);
				for( short j = 0; j < num; j++ )
				{
					pSr = m_Adapter.getProcessorOnChannel(i, j);
					if (64 != pSr.getType())
					{
						return true;
					}
				}
			}
			catch (Exception e) { }
		}
		return false;
	}

	/*
	   Description		:Returns Hashtable containing the Properties of the Enclosure
	 */
	public Hashtable getEnclosurePropertyHash( short chanNum, short procNum )
	{
		// Fills lists for temperatures, fans and power supplies, then single values for firmware,
		// counters and IDs, and finally the FRU fields if they are valid.
		Hashtable propHash = new Hashtable();
		Processor pSr;
		try
		{
			pSr = m_Adapter.getProcessorOnChannel(chanNum, procNum);
		}
		catch (Exception e)
		{
			// Null means the processor lookup failed.
			return null;
		}

		short temp;
		int nNum = pSr.getTempCount();
		ArrayList tempList = new ArrayList();
		for (int i = 0; i < nNum; i++)
		{
			try
			{
				// Temperature readings with the flag bit set are stored with that bit cleared,
				// e.g. 32768 + 45 is stored as 45; unflagged readings are stored as they are.
				if ((pSr.getTempStatus((short)i) & PROC_STATUS_TEMP) == 0)
				{
					temp = pSr.getTempStatus((short) i);
				}
				else
				{
					temp = (short)(pSr.getTempStatus((short) i) & ~PROC_STATUS_TEMP);
				}
				// A reading whose lookup throws is dropped, so list positions follow successful
				// reads rather than sensor indices.
				tempList.add(new Integer(temp));
			}
			catch (Exception e) { }
		}
		propHash.put( KEY_ENCL_TEMPERATURE, tempList );

		nNum = pSr.getFanCount();
		tempList = new ArrayList();
		for (int i = 0; i < nNum; i++)
		{
			try
			{
				// Only a status folded to PRESENT (1) shows the good fan image; NOTPRESENT and
				// UNKNOWN both show the bad one.
				int fanStatus = interpretStatus(pSr.getFanStatus((short) i));
				switch(fanStatus)
				{
					case 1:
						tempList.add("images/fanok.gif");
						break;

					case 2:
						tempList.add("images/fanbad.gif");
						break;

					default:
						tempList.add("images/fanbad.gif");
						break;

				}
			}
			catch (Exception e) { }
		}
		propHash.put( KEY_ENCL_FANS, tempList );

		nNum = pSr.getPowerCount();
		tempList = new ArrayList();
		for (int i = 0; i < nNum; i++)
		{
			try
			{
				// Power supplies follow the same folding and image choice as fans.
				int powerStatus = interpretStatus(pSr.getPowerStatus((short) i));
				switch(powerStatus)
				{
					case 1:
						tempList.add("images/powerok.gif");
						break;

					case 2:
						tempList.add("images/powerbad.gif");
						break;

					default:
						tempList.add("images/powerbad.gif");
						break;
				}
			}
			catch (Exception e) { }
		}
		propHash.put( KEY_ENCL_POWERSUPPLY, tempList );

		// These reads sit outside any try, so an unchecked exception here, such as a null string
		// before trim, reaches the caller.
		propHash.put( KEY_ENCL_FIRMWARE, pSr.getFirmWareRevision().trim() );

		propHash.put( KEY_ENCL_POWERONMIN, new Long(pSr.getPowerOnMin()) );

		propHash.put( KEY_ENCL_POWERCYCLE, new Long(pSr.getPowerCycle()) );

		propHash.put( KEY_ENCL_PRODUCTID, pSr.getProductId().trim() );

		propHash.put( KEY_ENCL_VENDORID, pSr.getVendorId().trim() );
		
		// The FRU keys appear only when this check passes, so callers must expect them to be
		// absent.
		if( pSr.getIfFRUTableOK() )
		{
			propHash.put( FRU_FIELD_MANUFACTURER, pSr.getManufacturer() );
	
			propHash.put( FRU_FIELD_PROD_NAME, pSr.getProdName() );
	
			propHash.put( FRU_FIELD_SL_NO, pSr.getslName() );
	
			propHash.put( FRU_FIELD_PART_NO, pSr.getstrBoardPartNo() );
	
			propHash.put( FRU_FIELD_FILE_ID, pSr.getFileID() );
	
			propHash.put( FRU_FIELD_LANGUAGE_CODE, new Integer(pSr.getLangCode()) );
	
			propHash.put( FRU_FIELD_DAY, new Integer(pSr.getDay()) );
	
			propHash.put( FRU_FIELD_MONTH, new Integer(pSr.getMonth()) );
	
			propHash.put( FRU_FIELD_YEAR, new Integer(pSr.getYear()) );
		}

		return propHash;
	}

	/**
	 * Folds raw statuses into three values, e.g. 5 gives 1 (PRESENT), 6 gives 2 (NOTPRESENT), and
	 * 0 or any unlisted value gives 0 (UNKNOWN).
	 */
	private int interpretStatus( int Status )
	{
		switch( Status )
		{
			case PROC_STATUS_PRESENT:
			case PROC_STATUS_OPERATIONAL:
			case PROC_STATUS_OPERATIONALON:
				return PROC_STATUS_PRESENT;

			case PROC_STATUS_MALFUNCTION:
			case PROC_STATUS_OPERATIONALOFF:
			case PROC_STATUS_MALFUNCTIONON:
			case PROC_STATUS_MALFUNCTIONOFF:
				return PROC_STATUS_NOTPRESENT;

			default:
				return PROC_STATUS_UNKNOWN;
		}
	}
	
	public PhysicalDriveManager getPDManager()
	{
		// The factory picks the manager from the integer in the second list slot; any exception
		// from it yields null.
		ArrayList arrArg = new ArrayList();
		arrArg.add( m_JavaRAID );
		arrArg.add( new Integer( 2 ) );

		try
		{
			return ((PhysicalDriveManager)JavaRAIDFactory.getManagerObject( arrArg ) );
		}
		catch( Exception e )
		{
			return null;
		}
	}

	
	public LogicalDriveManager getLDManager()
	{
		// Same factory call as getPDManager but with selector 3; it returns null if the call
		// fails.
		ArrayList arrArg = new ArrayList();
		arrArg.add( m_JavaRAID );
		arrArg.add( new Integer( 3 ) );

		try
		{
			return ((LogicalDriveManager)JavaRAIDFactory.getManagerObject( arrArg ) );
		}
		catch( Exception e )
		{
			return null;
		}
	}

	/**
	 * Returns the prefix set by Create, which is empty by default.
	 */
	public String getDirectoryNameForImages()
	{
		return m_strDirectoryNameForEnclObject;
	}

}
