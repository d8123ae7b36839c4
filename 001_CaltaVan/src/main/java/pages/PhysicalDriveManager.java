/*
 * Turns the physical drives of one adapter into text the web pages can show: state labels, icon
 * file names, query strings for operations, popup menu rows and property tables. Each lookup by
 * device ID goes through the adapter from m_JavaRAID.getHTMLAdapter().getAdapter(), which splits
 * the ID into a channel and a target and then fetches the drive. The op_Map array is walked in
 * step with the PD_op_String and PD_MENU_IMAGE_TEXT tables, so that one index picks the label, the
 * icon and the opcode. Link builders share the single workBuffer and clear it before each string,
 * so calls on one instance must not overlap. doOperations later receives the deviceOper codes that
 * those links carry.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import CommonClasses.JavaRAIDFactoryObjectsInterface;

import DalneFen.Adapter;
import DalneFen.FW;
import DalneFen.LogicalDrive;
import DalneFen.NotifyObject;
import DalneFen.PhysicalDrive;
import DalneFen.Processor;
import DalneFen.RAIDArray;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.JavaRAID;

/**
 * The tables used below without a qualifier (PD_op_String, PD_ICON_TEXT, PD_MENU_IMAGE_TEXT,
 * OEM_NAME_STR, PD_STATE_TEXT) must come from the implemented interfaces, because this class
 * declares none of them and extends nothing.
 */
public class PhysicalDriveManager implements DisplayStrings, CommonConstants, CommonStrings, JavaRAIDFactoryObjectsInterface
{
	
	/**
	 * These keys are for the Hashtables returned by getPropertyHash and getGListHash. Integer keys
	 * compare by value, so a caller may look a key up with any Integer of the same number.
	 */
	public static final Integer KEY_DEVICE_ID 			    = new Integer(1);
	public static final Integer KEY_CHANNEL 				= new Integer(2);
	public static final Integer KEY_TARGET    				= new Integer(3);
	
	public static final Integer KEY_TYPE  					= new Integer(4);
	public static final Integer KEY_TYPE_IMAGE 				= new Integer(5);
	public static final Integer KEY_TYPE_SIZE 				= new Integer(6);
	public static final Integer KEY_TYPE_STATE			   	= new Integer(7);		 
	public static final Integer KEY_TYPE_PRODUCT_ID 		= new Integer(8);
	public static final Integer KEY_TYPE_VENDOR_ID 			= new Integer(9);
	public static final Integer KEY_TYPE_MEDIA_ERROR 	 	= new Integer(10); 
	public static final Integer KEY_TYPE_NON_MEDIA_ERROR 	= new Integer(11);
	public static final Integer KEY_TYPE_PREDICTIVE_FAILURE = new Integer(12);
	public static final Integer KEY_TYPE_MAX_TARGET_SPEED  	= new Integer(13);
	public static final Integer KEY_TYPE_MAX_TARGET_TERMINATION = new Integer(14);
	   
	public static final Integer KEY_GLIST_DATA 				= new Integer(15);
   	public static final Integer KEY_GLIST_DATA_FORMAT_SUPPORTED = new Integer(16);
	
	public static final Integer KEY_TYPE_VERSION_INFO 			= new Integer(17);
	
	public static final int INVALID_DATA = -1;
	   
	protected JavaRAID m_JavaRAID = null;
	/**
	 * The field is static, so every instance shares it. Each constructor resets it to "" and
	 * Create overwrites it, so the last of these calls wins for all instances.
	 */
	private static String m_strDirectoryNameForPDObject;
	/**
	 * OP_NONE marks op_Map slots that both menu builders skip before they ask the drive whether
	 * the operation is allowed.
	 */
	private final byte  OP_NONE = -1;
    // Reusable buffer for building strings between the operations.
    private StringBuffer workBuffer = new StringBuffer(250);
   	// Operation codes indexed like PD_op_String; -1 marks an unused slot.
    private final byte[] op_Map = {
    		0, 
    		1, 
    		2, 
    		3, 
    		4,
    		OP_NONE,
    		6,
    		7,
    		8,
    		9,
    		10,
    		11,
    		12,
    		17,
    		18,
    		21,
    		
    		OP_NONE,
    		OP_NONE,
    		OP_NONE,
    		OP_NONE,
    		OP_NONE,
    		};

	/**
	 * m_JavaRAID stays null here, so Create must run before any method that reaches the adapter;
	 * otherwise those calls throw NullPointerException.
	 */
	public PhysicalDriveManager()
	{
		m_JavaRAID = null;
		m_strDirectoryNameForPDObject = "";
	}

	public PhysicalDriveManager(JavaRAID jRaid)
	{
		m_JavaRAID = jRaid;
		m_strDirectoryNameForPDObject = "";
	}
	
   /**
    * The result is used as an index into PD_STATE_TEXT and PD_ICON_TEXT, so any mapped state must
    * fall inside both tables.
    */
   static byte getMappedGUIState(PhysicalDrive physicalDrive)
   {
   	  // CD-ROM drives always map to GUI state 8.
	  if(physicalDrive.getType() == 1) { return 8;}
   	
	  byte st = physicalDrive.getState();
	  
	  // return mapped state.  
	  byte stRet = physicalDrive.getMappedState(st);
	  
	  return stRet;
   		
   }
	
	/**
	 * Builds an icon name with an "en" prefix. With lastEncl and lastDrive both true the name is
	 * "en" + icon + "lastenlast.gif"; with both false it falls through to "en" + icon + ".gif".
	 */
	public String getPDIconAsString(PhysicalDrive physicalDrive, boolean lastEncl, boolean lastDrive)
    {
        String strImage = "";
		
		if(lastEncl)
        {
            if(lastDrive)
				strImage = "en"+getPDIcon(physicalDrive)+"lastenlast.gif";
            else
				strImage = "en"+getPDIcon(physicalDrive)+"lasten.gif";
        }
        else if(lastDrive)
			strImage = "en"+getPDIcon(physicalDrive)+"last.gif";
		
		// The reference test works only because strImage still holds the literal from its
		// declaration when no branch ran; the concatenated names are new strings and never match.
		if(strImage == "")
			strImage = "en"+getPDIcon(physicalDrive)+".gif";

		return strImage;
    }
	
	/**
	 * The last array is the one whose next() is null. pdNum counts from zero, so with pdCount 3
	 * the drive at pdNum 2 gets the "last" form of the suffix.
	 */
	public String getPDIconAsString(PhysicalDrive physicalDrive,short pdNum, short pdCount, RAIDArray array)
	{
		if(array.next()==null){ //Last Array (Logical Drive)
			if(pdNum == pdCount-1){
				return getPDIcon(physicalDrive) + "lastchlast.gif";
			}
			return getPDIcon(physicalDrive) + "lastch.gif";
		}
		
		if(pdNum==pdCount-1){
			return getPDIcon(physicalDrive) + "last.gif"; //Last PDs
		}
		return getPDIcon(physicalDrive)+".gif";
		
	}
    
	/**
	 * The logical drive whose ID equals the count minus one is treated as the last one. A drive
	 * inside it gets "lastchlast" only when it ends its array and that array is the final span:
	 * with span depth 2, that means arrayCount 1.
	 */
	public String getPDIconAsString(PhysicalDrive physicalDrive, LogicalDrive ld, int arrayCount, Adapter adp)
    {
        int ldCount = adp.getLogicalDriveCount();
		
		if(ld.getID() == ldCount-1){ //Last Logical Drive
			if(physicalDrive.nextInArray()==null && arrayCount == ld.getSpanDepth() -1){
				return getPDIcon(physicalDrive) + "lastchlast.gif";
			}
			return getPDIcon(physicalDrive) + "lastch.gif";
		}
		if(physicalDrive.nextInArray()==null && arrayCount == (ld.getSpanDepth() - 1) ) //Last Array
			return getPDIcon(physicalDrive) + "last.gif"; //Last PDs
		else
            return getPDIcon(physicalDrive)+".gif";  
	}
	
	/**
	 * Only the highest channel, which is the count minus one, gets the "lastch" variants; the last
	 * drive on any channel adds "last".
	 */
	public String getPDIconAsString(PhysicalDrive physicalDrive, short channel, short target)
	{
		short chanCount = m_JavaRAID.getHTMLAdapter().getAdapter().getChannelCount();
		
		if (channel == (chanCount - 1) ) 
		{
			if(	isLastPhysicalDrive(physicalDrive)) 			
				return getPDIcon(physicalDrive) + "lastchlast.gif";
			else 											
				return getPDIcon(physicalDrive) + "lastch.gif";
		} 
		else 
		{
			if (  isLastPhysicalDrive(physicalDrive))	
				return getPDIcon(physicalDrive) + "last.gif";
			else		 							
				return getPDIcon(physicalDrive) + ".gif";
		} 
	}
	
	/**
	 * Processor is handed to isLastPhysicalDrive(PhysicalDrive), so it must be a PhysicalDrive
	 * subtype; processors use fixed "processor" names instead of the state-based icon.
	 */
	public String getProcIconAsString(Processor procObj, short channel, short target)
	{
		short chanCount = m_JavaRAID.getHTMLAdapter().getAdapter().getChannelCount();
		
		if (channel == (chanCount - 1) ) 
		{
			if(	isLastPhysicalDrive(procObj)) 	return "processorlastchlast.gif";
			else 								return "processorlastch.gif";
		} 
		else 
		{
			if ( isLastPhysicalDrive(procObj))	return "processorlast.gif";
			else		 			return "processor.gif";
		} 
	}
	
	/**
	 * A drive counts as last when no other drive follows it in its next() chain.
	 */
	private boolean isLastPhysicalDrive(PhysicalDrive pd)
	{
		if( pd.next() == null )
			return true;
		else
			return false;
	}

	/**
	 * SATA RAID adapters show only the port, which is the target number; other adapters show, for
	 * example, "Channel 0 Target 3".
	 */
	protected String getPDChanTgtID(PhysicalDrive physicalDrive)
	{
		String str;

		Adapter adapter = m_JavaRAID.getHTMLAdapter().getAdapter();

		short ch = adapter.getChannelFromPhysId(physicalDrive.getID());
		short tg = adapter.getTargetFromPhysId(physicalDrive.getID()); 

		if (adapter.isSATARAIDAdapter())
			str = "Port " + tg;
		else
			str = "Channel " + ch + " Target " + tg;

		return str;
	}

	/**
	 * The tape and CD-ROM types return before the state is read. In state 4 a suffix from
	 * isGlobalHSP is added, so a drive dedicated to array 1 gives the state text followed by
	 * "-DED: 1".
	 */
	protected String getStateAsString(PhysicalDrive physicalDrive)
	{
	    String strGlobalHSText = "";
		
	    if( physicalDrive.getType() == 2)
			return "Tape";
		if( physicalDrive.getType() == 1)
			return "CDROM"; 
     	
		 if( physicalDrive.getState() == 4 )
	     {
	         if( physicalDrive.isGlobalHSP() )
				strGlobalHSText = "-GLOBAL";
	         else
				strGlobalHSText = "-DED: "+ physicalDrive.getArrayId();
	         
	     }
		 
		return DisplayStrings.PD_STATE_TEXT[getMappedGUIState(physicalDrive)] + strGlobalHSText;	 
	}

	/**
	 * Produces, for example, "Channel 0 Target 3 " followed by the state text.
	 */
	public String GetPDString(PhysicalDrive physicalDrive)
	{
		String str;

		String strChanTgt = getPDChanTgtID(physicalDrive);

		str = strChanTgt + " " + getStateAsString(physicalDrive);

		return str;
	}

	/**
	 * Builds exactly the same text as GetPDString.
	 */
	public String GetPDStringForConfig(PhysicalDrive physicalDrive)
	{
		String str;

		String strChanTgt = getPDChanTgtID(physicalDrive);

		str = strChanTgt + " " + getStateAsString(physicalDrive);

		return str;
	}

	/**
	 * toString copies the buffer's contents, so clearing workBuffer later does not change the
	 * returned string.
	 */
	public String GetOperationsLink(PhysicalDrive physicalDrive)
	{
        workBuffer.delete(0, workBuffer.length());
        String str = workBuffer.append("deviceType=").append(2).append("&deviceId=").append(physicalDrive.getID()).append("&origin=").append(1).toString();

		return str;
	}

	public String GetOperationsLinkForMenu(PhysicalDrive physicalDrive)
	{
        workBuffer.delete(0, workBuffer.length());
        String str = workBuffer.append("menuType=").append(2).append("&menuId=").append(physicalDrive.getID()).toString();
		return str;
	}

	/**
	 * Opcode 99 refreshes the drive's cached data and returns 0 even if the lookup or refresh
	 * throws. Opcode 21 and any code with bit 0x40 set return 0 without touching the drive. Every
	 * other code goes to pd.operation, and -1 is returned if anything throws.
	 */
	public int doOperations(int devId, byte OpCode, ArrayList param)
	{
		short opParam = 0;
		
		if( OpCode == 99 )
		{
			try
			{
				Adapter  adapter = m_JavaRAID.getHTMLAdapter().getAdapter();
				PhysicalDrive pd = (PhysicalDrive) (adapter.getPhysicalDrive(adapter.getChannelFromPhysId((short) devId),adapter.getTargetFromPhysId((short) devId)));			
				
				// Ask the PD Object to refresh the cache data. 
				pd.refresh();
				
			}catch( Exception e)
			{
				return 	0;
			}
			return 0;
		}
		// getMenuList sends hot-spare requests as 2 | 0x40 = 66, so those arrive here and stop at
		// the bit test below; the hot-spare selection page linked in the menu handles the real
		// operation.
		if(OpCode == 21)
			return 0;
			
		
		// Cache update only, no action on the drive.
		if ((OpCode & 0x40) != 0)
		 return 0;
			
		
		Adapter  adapter = m_JavaRAID.getHTMLAdapter().getAdapter();
		
		try
		{
			PhysicalDrive pd = (PhysicalDrive) (adapter.getPhysicalDrive(adapter.getChannelFromPhysId((short) devId),									                                                adapter.getTargetFromPhysId((short) devId)));			
			
			// For opcode 2, param[0] equal to "1" sends -1. Otherwise param[1] gives the array ID,
			// so ["0","3"] sends 3. Text that does not parse as a number throws and ends in the -1
			// return.
			if(OpCode == 2)
			{
				int isGlobal = new Integer(param.get(0).toString()).intValue();
				if(isGlobal == 1)
				{
                	opParam = -1;
                }
				else
				{
                	Integer arrId = new Integer(param.get(1).toString());
					opParam = arrId.shortValue();
				}
			}
			return pd.operation(OpCode, opParam);

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
			
		return -1;		
		
	}
	
	/**
	 * Returns -1 when the adapter has no arrays and 0 otherwise.
	 */
	private short getHSPParam(Adapter adp)
	{
		if(adp.getArrayCount() == 0)
		{
			return -1;
		}
		return 0;
	}

	/**
	 * Returns null if the adapter is missing or the drive lookup throws. Otherwise the first entry
	 * is a header pair such as ["PhysicalDrive:", "Ch 0 Tgt 3"], then one [label, query] pair
	 * follows for each allowed operation, and a final "Properties" pair carries opcode 99.
	 */
	public Vector getAllowedOpList(int devId, String defaultPage)
	{		
		Adapter adp;
		if ( m_JavaRAID.getHTMLAdapter() == null)
			return null;

		if ((adp = m_JavaRAID.getHTMLAdapter().getAdapter()) == null)
			return null;


		PhysicalDrive pd;
		try
		{
			pd = (PhysicalDrive) (adp.getPhysicalDrive(adp.getChannelFromPhysId((short) devId),                                               adp.getTargetFromPhysId((short) devId)));                        
		}
		catch( Exception e)
		{
			return null;
		}
				
		Vector opVec = new Vector();
		Vector tempVec = new Vector(); 
		
		tempVec.add("PhysicalDrive:");
        String strChanTgt = "Ch " + adp.getChannelFromPhysId((short) devId) + " Tgt " + adp.getTargetFromPhysId((short) devId);
		tempVec.add(strChanTgt);
		opVec.add(tempVec);

		String str;
        
		// If one operation throws, the empty catch below swallows it and that operation is simply
		// left out of the list.
		for (int i=0; i < op_Map.length; i++)
		{			
			try
			{
				// set the error link for a operation which could fail.. ex Fail PD, Hotspare etc
                workBuffer.delete(0, workBuffer.length());
                String errorLink = workBuffer.append("error.jsp").append("?forward=").append(defaultPage).append("&msg=").append(PD_op_String[i]).append(" Failed").toString();
            
				// skip if the operation is not valid 
				if(op_Map[i] == OP_NONE || pd.isOperationAllowed(op_Map[i]) == false)
					continue;
					

               // reset the String buffer to construct the next string
               workBuffer.delete(0, workBuffer.length());
               
				// The success page is defaultPage, and the error page is error.jsp forwarding back
				// to it with the operation label, passed through JavaRAID.encode before it is
				// embedded as a parameter value.
				str = workBuffer.append( "successPage" ).append("=").append(defaultPage).append("&").append("errorPage").append("=").append(JavaRAID.encode(errorLink)).append("&").append("deviceType=").append(2).append("&deviceId=").append(devId).append("&deviceOper=").append(op_Map[i]).toString();
				
				tempVec = new Vector();
				tempVec.add(PD_op_String[i]);
				tempVec.add(str);
				opVec.add(tempVec);
			}
			catch(Exception e)
			{
				
			}
		}
        workBuffer.delete(0, workBuffer.length());
		// The Properties link points both outcomes at PhysicalProperty.jsp and uses opcode 99,
		// which makes doOperations refresh the drive's cached data.
		str = workBuffer.append("successPage").append("=").append("PhysicalProperty.jsp").append("&").append("errorPage").append("=").append("PhysicalProperty.jsp").append("&").append("deviceType=").append(2).append("&deviceId=").append(devId).append("&deviceOper=").append(99).toString();
		
		tempVec = new Vector();
		tempVec.add("Properties");
		tempVec.add(str);
		opVec.add(tempVec);

		return opVec;

	}

	/**
	 * Returns null for device ID -1 or when the lookup throws. Drive type, target speed and
	 * termination are used as indexes into text tables, so their values must lie within those
	 * tables.
	 */
	public Hashtable getPropertyHash(int devId)
	{
		if(devId == -1)
			return null;


		Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
		PhysicalDrive pd;
		try
		{
			pd = (PhysicalDrive)adp.getPhysicalDrive( adp.getChannelFromPhysId( (short)devId ), adp.getTargetFromPhysId( (short)devId ) );
		}
		catch( Exception e)
		{
			return null;
		}
				
		Hashtable hash = new Hashtable();
		hash.put(KEY_DEVICE_ID, new Integer(devId));
		hash.put(KEY_CHANNEL, new Integer(adp.getChannelFromPhysId((short)devId)));
		hash.put(KEY_TARGET, new Integer(adp.getTargetFromPhysId((short)devId)));
		

		hash.put( KEY_TYPE, CommonStrings.TYPE_TEXT[pd.getType()]);
		hash.put(KEY_TYPE_IMAGE, CommonStrings.TYPE_TEXT[pd.getType()] + ".gif");

		
		 
		// The size is divided by 2048 and shown in MB. For example, 4096000 gives "2000 MB", while
		// any size under 2048 divides to 0 and shows "N/A".
		if(pd.getSize()/2048 != 0)				
			hash.put( KEY_TYPE_SIZE, new String(( pd.getSize()/2048 + " MB")) );
		else
			hash.put( KEY_TYPE_SIZE, new String("N/A") );
		

		hash.put( KEY_TYPE_STATE, getStateAsString(pd));
		
		if(pd.getProductId() != null)
			hash.put( KEY_TYPE_PRODUCT_ID, new String( (pd.getProductId() )));
		else
			hash.put( KEY_TYPE_PRODUCT_ID, new String( "") );
			
				
		
		if(pd.getVendorId() != null)			
			hash.put(KEY_TYPE_VENDOR_ID, new String( (pd.getVendorId() )));
		else
			hash.put(KEY_TYPE_VENDOR_ID, new String( "") );
		
		String strVersion = pd.getVersionInfo();
		if(strVersion != null)
			hash.put(KEY_TYPE_VERSION_INFO, new String(strVersion)) ;
		else
			hash.put(KEY_TYPE_VERSION_INFO, new String(""));

		
		// getErrorCount fills a five-slot array, but only the first three counts are published.
		short[] errCount = new short[5];
		pd.getErrorCount(errCount, (short)errCount.length);
		
		hash.put(KEY_TYPE_MEDIA_ERROR, new Short(errCount[0]));
		hash.put(KEY_TYPE_NON_MEDIA_ERROR, new Short(errCount[1]));
		hash.put(KEY_TYPE_PREDICTIVE_FAILURE, new Short(errCount[2])); 

		hash.put(KEY_TYPE_MAX_TARGET_SPEED, DisplayStrings.TARGET_SPEED_TEXT[pd.getTargetSpeed()]);
		hash.put(KEY_TYPE_MAX_TARGET_TERMINATION, DisplayStrings.TARGET_TERMINATION_TEXT[pd.getTargetTermination()]);
		
		return hash;

	}
    /**
     * Notification keys put the drive ID in the upper 32 bits, so ID 3 gives 12884901888 and the
     * low 32 bits stay zero.
     */
    public static final int PD_SHIFT = 32;

	/**
	 * Any code other than 32 removes the drive's entry from hashTable, and code 64 also writes a
	 * log line. For code 32, a drive in state 3 that allows opcode 13 runs that operation, and a
	 * four-item record is stored under the key. Every exception is swallowed.
	 */
	public final void handlePDNotification(PhysicalDrive pd, NotifyObject nObj, Hashtable hashTable)
	{
		try 
		{
            long key = (((long)pd.getID() << PhysicalDriveManager.PD_SHIFT));
            // Any notification other than a state change just clears the cached entry.
			if(nObj.getNotifyCode() != 32 )
			{
				hashTable.remove(new Long(key)); // Clear the data and return.
				if( nObj.getNotifyCode() == 64 ) // Log trap: write the state change to the log.
				{
					// The log needs the adapter ID, so without a JavaRAID or an adapter the method
					// returns quietly after the entry is removed.
					if( m_JavaRAID == null ||  m_JavaRAID.getHTMLAdapter() == null)
						return ;
					Adapter adapter = m_JavaRAID.getHTMLAdapter().getAdapter();
					if( adapter == null )
						return ;
					String strMessage = ""; 
					strMessage += "<b><font color= red>State Changed</font></b>";
					strMessage += "  Adapter " + adapter.getID();
					strMessage += pd.constructPDLogMessage();
					
					// The numeric argument is passed to updateLog exactly as written.
					pd.updateLog(-2147483507,strMessage);
				}
				return ;
			}
			// Suspend a running rebuild and record the result.
			switch(pd.getState())
			{

				case 3:
					if(pd.isOperationAllowed( (byte) 13 ))
					{
						ArrayList aryList = new ArrayList(5);
						aryList.add("Physical Drive");
						aryList.add(getPDChanTgtID(pd));
						// Arguments are evaluated from left to right, so the stored state text is
						// the one read before opcode 13 runs; the fourth item is that operation's
						// return value as text.
						aryList.add(getStateAsString(pd));
						aryList.add(new Integer(pd.operation((byte) 13,(short)0)).toString());
						hashTable.put(new Long(key),aryList);
					}
					
					break;
			}
		}
		catch(Exception e)
		{
		}
	}


	/**
	 * Returns null for menu ID -1, when there is no adapter, or when the lookup fails. Each row
	 * holds the image, a FireOperations.jsp link and the target frame, plus a confirmation prompt
	 * for some opcodes; the closing Properties row has exactly three items.
	 */
	public ArrayList getMenuList(int menuId, String defaultPage) 
	{
		if(menuId == -1)
			return null;

		ArrayList retArrList = new ArrayList();

		Adapter adp;
		if ( m_JavaRAID.getHTMLAdapter() == null)
			return null;

		if ((adp = m_JavaRAID.getHTMLAdapter().getAdapter()) == null)
			return null;

		PhysicalDrive pd;
		try
		{
			pd = (PhysicalDrive)adp.getPhysicalDrive(adp.getChannelFromPhysId( (short)menuId), adp.getTargetFromPhysId( (short)menuId ));
		}
		catch(Exception e)
		{
			return null;
		}
				
		ArrayList tempVec = new ArrayList();
		tempVec.add("PhysicalDrive");
		if(adp.isSATARAIDAdapter())
			tempVec.add("Port " + adp.getTargetFromPhysId( (short)menuId ) );							
		else
			tempVec.add("Ch " + adp.getChannelFromPhysId( (short)menuId ) + " Tgt " + adp.getTargetFromPhysId( (short)menuId ) );
		retArrList.add(tempVec);
	
		String str="";
		String errorLink = "";
		String successLink = "";
		
		for (int i=0; i < op_Map.length; i++)
		{				
			try
			{				
               // reset the buffer to construct a new string.
				workBuffer.delete(0, workBuffer.length());
				
				// set the error link for a operation which could fail.. ex Fail PD, Hotspare etc
				errorLink="";
                successLink="";
                
				// The operation with opcode 21 reports in the devices frame: it succeeds to
				// GList.jsp, and its error page has no forward target.
				if( op_Map[i] == 21) // This operation shows its result in the devices frame.
				{
					// Construct the error link string.
					errorLink = workBuffer.append("error.jsp").append("?msg=").append(JavaRAID.encode( JavaRAID.encode (PD_op_String[i]+" Failed"))).toString();

                    // reset the buffer to construct a new string.
					workBuffer.delete(0, workBuffer.length());
                    
					// successlink should go to Devices page and not the Popup window
					successLink = JavaRAID.encode( workBuffer.append("GList.jsp?random=").append(JavaRAID.getNextRandom()).toString()); 

				}
				else
				{
					// A random value is appended to the success link; the link is encoded once
					// here and again when it is embedded at the string below.
					successLink = JavaRAID.encode(workBuffer.append(defaultPage).append("?random=").append(JavaRAID.getNextRandom()).toString());

                    // reset the buffer to construct a new string.
					workBuffer.delete(0, workBuffer.length());
                    
					errorLink = workBuffer.append("error.jsp").append("?forward=").append(defaultPage).append("&msg=").append(JavaRAID.encode( JavaRAID.encode (PD_op_String[i]+" Failed"))).toString();
				}
				
				// skip if the operation is not valid 
				if(op_Map[i] == OP_NONE || pd.isOperationAllowed(op_Map[i]) == false)
					continue;

                // reset the String buffer to construct the next string
                workBuffer.delete(0, workBuffer.length());
                
				// For hot spares, both the success and the error page are the selection page, and
				// bit 0x40 is set on the opcode so doOperations leaves the drive alone.
				if( op_Map[i] == 2) // Operations string tampering to show Hotspare in stand alone window.
				{
               		String strHSLink =  JavaRAID.encode(JavaRAID.encode(getHotSpareLink(menuId)));
					// Construct the String to return.
					str = workBuffer.append( "successPage" ).append("=").append(strHSLink).append("&").append("errorPage").append("=").append(strHSLink).append("&").append("deviceType=").append(2).append("&deviceId=").append(menuId).append("&deviceOper=").append(op_Map[i] | 0x40) .toString();
				}
				else
				{
					// Construct the String to return.
					str = workBuffer.append( "successPage" ).append("=").append(JavaRAID.encode(successLink)).append("&").append("errorPage").append("=").append(JavaRAID.encode(JavaRAID.encode(errorLink))).append("&").append("deviceType=").append(2).append("&deviceId=").append(menuId).append("&deviceOper=").append(op_Map[i]).toString();
				}
               
               
				tempVec = new ArrayList();
				// The index i, not the opcode, selects the menu image, because PD_MENU_IMAGE_TEXT
				// follows op_Map positions.
				tempVec.add(getMenuImage(i));
               
                workBuffer.delete(0, workBuffer.length());
				tempVec.add(workBuffer.append("FireOperations.jsp?random=").append(JavaRAID.getNextRandom()).append("&").append(str).toString());
				
				tempVec.add(getTargetFrame(i));
				
				// The cast is a no-op because op_Map already holds bytes. Only opcodes matched in
				// addConfirmMessage add the fourth item.
				addConfirmMessage(tempVec,(byte) op_Map[i]);
				
				retArrList.add(tempVec);

			}
			catch(Exception e)
			{
				
			}
          
		}

		workBuffer.delete(0, workBuffer.length());
		// The Properties link is encoded twice, and opcode 99 makes doOperations refresh the
		// cached data; this row always targets Devices_Frame.
		String sLink = JavaRAID.encode( JavaRAID.encode (workBuffer.append("PhysicalProperty.jsp?random=").append(JavaRAID.getNextRandom()).toString()) );

		workBuffer.delete(0, workBuffer.length());
		str = workBuffer.append( "successPage" ).append("=").append(sLink ).append("&").append("errorPage").append("=").append(sLink).append("&").append("deviceType=").append(2).append("&deviceId=").append(menuId).append("&deviceOper=").append(99).toString();

		tempVec = new ArrayList();
		tempVec.add("Properties");
        
		workBuffer.delete(0, workBuffer.length());
		tempVec.add(workBuffer.append("FireOperations.jsp?random=").append(JavaRAID.getNextRandom()).append("&").append(str).toString());

		tempVec.add("Devices_Frame");
		
		retArrList.add(tempVec);
		
		return retArrList;

	}
	
	/**
	 * Opcodes 0, 1, 4, 10 and 5 append one confirmation question; any other opcode leaves the row
	 * at three items.
	 */
	private void addConfirmMessage(ArrayList arrList, byte operation)
	{
		switch(operation)
		{
			case 0: 
				arrList.add("Do you really want to Fail the Drive?");
				break;
			case 1: 
				arrList.add("Do you really want to Make the Drive Online?"); 		 			 
				break;
			case 4:
				arrList.add("Do you really want to Remove the Drive?");				
				break;
			case 10:
				arrList.add("Do you really want to Erase?");
				break;
            case 5: 
				arrList.add("Do you really want to Format the Drive?");
				break;

		}
	}	
	
	/**
	 * The index is a position in op_Map; it is not an opcode.
	 */
	private String getMenuImage(int index)
	{
		return PD_MENU_IMAGE_TEXT[index];
	}
	
	/**
	 * Only opcode 21 names a frame; the empty string is returned for every other operation.
	 */
	private String getTargetFrame(int index)
	{
		if(op_Map[index] == 21)
		{
			return "Devices_Frame";
		}
		return "";	
	}
	
	/**
	 * Appends two paths that share the drive's icon name, one for the "dot" image and one for the
	 * "slot" image.
	 */
	public void addSlotImages(PhysicalDrive pd,Vector vec)
	{
		vec.add("images/dot" + getPDIcon(pd) + ".gif");		
		vec.add("images/slot" + getPDIcon(pd) + ".gif");
	}

	/**
	 * Returns null for ID -1, for a failed lookup, or when any step inside the try throws; in that
	 * case entries already added are dropped too. Channel, target and the format-support flag (1
	 * or 0) are always present in a returned table.
	 */
	public Hashtable getGListHash(int devId)
	{
		if(devId == -1)
			return null;

		Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
		PhysicalDrive pd;
		try
		{
			pd = (PhysicalDrive)adp.getPhysicalDrive( adp.getChannelFromPhysId( (short)devId ), adp.getTargetFromPhysId( (short)devId ) );
		}
		catch( Exception e)
		{
			return null;
		}
		
		Hashtable hash = new Hashtable();
		
		try
		{
			byte[] byteGList = pd.getGList();
			ArrayList arrGList = new ArrayList();
			// The first four bytes are the header, whose bytes 2-3 give the list length. Each
			// following 4-byte group up to that length becomes one entry, so a list of length 8
			// yields the values at offsets 4 and 8. A null list or one of 4 bytes or fewer leaves
			// KEY_GLIST_DATA out.
			if( byteGList != null && byteGList.length > 4 )
			{
				int n=0;
				// Math.min keeps the loop from running past the array when the header's length is
				// larger than the bytes returned.
				for(n=4; n < Math.min(byteGList.length, 4 + FW.byteArrayToShort(byteGList, 2)) ; n+=4)
				{
					arrGList.add(new String(FW.byteArrayToInt(byteGList,n) + ""));
				}
				// A final n above 4 means the loop ran at least once, so the list has at least one
				// entry.
				if( n > 4 )
				{
					hash.put(KEY_GLIST_DATA,arrGList);
				}
			}
			hash.put(KEY_CHANNEL, new Integer(adp.getChannelFromPhysId((short)devId)));
			hash.put(KEY_TARGET, new Integer(adp.getTargetFromPhysId((short)devId)));
			
			if( pd.isGListFormatSupoorted() )
				hash.put(KEY_GLIST_DATA_FORMAT_SUPPORTED, new Integer(1));
			else
				hash.put(KEY_GLIST_DATA_FORMAT_SUPPORTED, new Integer(0));
			
			return hash;
		}
		catch(Exception e)
		{
		}
		return null;
	}
	/**
	 * The icon name joins the text for the mapped GUI state with the OEM suffix picked by
	 * JavaRAID.getOEM_ID(); every icon method and addSlotImages build on it.
	 */
	private String getPDIcon(PhysicalDrive pd)
	{
		return ( PD_ICON_TEXT[getMappedGUIState(pd)] + OEM_NAME_STR[JavaRAID.getOEM_ID()] );

	}
    /**
     * Channel and target become decimal strings by concatenation with an empty string, and a null
     * vendor or product ID becomes "".
     */
    public Vector GetPDInformationVector( PhysicalDrive pd )
     {
        // Five items per drive: channel, target, state, vendor ID, product ID.
         Adapter adapter = m_JavaRAID.getHTMLAdapter().getAdapter();
         Vector tempVec = new Vector( 5, 1);
         String strTemp = "";
                  

         strTemp = strTemp + adapter.getChannelFromPhysId( pd.getID() );
         tempVec.add(strTemp);
         strTemp = "";


         strTemp = strTemp + adapter.getTargetFromPhysId( pd.getID() );
         tempVec.add(strTemp);
         strTemp = "";
            

         strTemp = getStateAsString(pd);
         tempVec.add(strTemp);
         
         strTemp = pd.getVendorId();
         if( strTemp == null )
            strTemp = "";
      	 tempVec.add(strTemp);
         
         strTemp = pd.getProductId();
         if( strTemp == null )
            strTemp = "";
         tempVec.add(strTemp);
               
         return tempVec;
     }
     
     
     /**
      * The result has the form "channel:target Cluster Controller " followed by the vendor,
      * product and firmware values with no separators between them.
      */
     public String getProcString( Processor proc )
     { 
     	StringBuffer str = new StringBuffer(40);
     	Adapter adapter = m_JavaRAID.getHTMLAdapter().getAdapter();
        return str.append(adapter.getChannelFromPhysId( proc.getID() )).append(":").append(adapter.getTargetFromPhysId( proc.getID() )).append(" Cluster Controller ").append(proc.getVendorId()).append(proc.getProductId()).append(proc.getFirmWareRevision()).toString();
     }
     
     /**
      * Uses a local buffer so it leaves workBuffer untouched. The link carries opcode 2 and a
      * fresh random value, and it is encoded twice before getMenuList embeds it.
      */
     private String getHotSpareLink(int devId)
     {
     	StringBuffer str = new StringBuffer(40);
        
        String returnStr  = str.append("hotsparetypeselect.jsp").append("?").append("deviceType=").append(2).append("&deviceId=").append(devId).append("&deviceOper=").append(2).append("&random=").append(JavaRAID.getNextRandom()).toString();
        return  returnStr;
     }
     
     /**
      * Element 0 must be the JavaRAID and element 1 the directory name; wrong types throw
      * ClassCastException. The directory name goes into the static field, so it applies to every
      * instance.
      */
     public void Create(ArrayList argumentList)
     {
     	m_JavaRAID = (JavaRAID)argumentList.get(0);
     	m_strDirectoryNameForPDObject = (String)argumentList.get(1);
     	
     }
     /**
      * Returns "" until Create has run, because both constructors reset the static field.
      */
     public String getDirectoryNameForImages()
     {
     	return m_strDirectoryNameForPDObject;
     }
}
