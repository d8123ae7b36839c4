/*
 * Reads the logical drives of the adapter held by a JavaRAID object and turns them into labels,
 * icon names, property hashtables, migration choices and operation lists of query strings for JSP
 * pages, then runs the chosen operation back through doOperations. Every lookup goes
 * m_JavaRAID.getHTMLAdapter().getAdapter().getLogicalDrive(id), and most lookup failures end in a
 * null or -1 result rather than an exception. getAllowedOpList and getMenuList walk the shared
 * op_Map table, and build their strings in the single workBuffer field. Physical drive text comes
 * from a PhysicalDriveManager that the factory returns, and Create or the JavaRAID constructor
 * must set m_JavaRAID before any other call.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import CommonClasses.JavaRAIDFactory;
import CommonClasses.JavaRAIDFactoryObjectsInterface;

import DalneFen.Adapter;
import DalneFen.LogicalDrive;
import DalneFen.MAINRAIDKernel;
import DalneFen.NotifyObject;
import DalneFen.ObjectNotPresentException;
import DalneFen.PhysicalDrive;
import DalneFen.RAIDArray;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.JavaRAID;
import unnamed.MCCUtility;

public class LogicalDriveManager implements CommonStrings, CommonConstants, DisplayStrings, JavaRAIDFactoryObjectsInterface
{
	
	// constants for retreaving diffrent type of information for any logical drive
    public static final Integer KEY_DEVICE_ID = new Integer(1);
    /**
     * Like KEY_DEVICE_ID, the KEY_TYPE_* values are keys in the Hashtable that getPropertyHash
     * returns.
     */
    public static final Integer KEY_TYPE_IMAGE = new Integer(2);
    public static final Integer KEY_TYPE_SIZE  = new Integer(3);
    public static final Integer KEY_TYPE_STATE = new Integer(4);
    public static final Integer KEY_TYPE_READ_POLICY = new Integer(5);
    public static final Integer KEY_TYPE_WRITE_POLICY = new Integer(6);
    public static final Integer KEY_TYPE_CACHE_POLICY = new Integer(7);
    public static final Integer KEY_TYPE_RAID_LEVEL = new Integer(8);
    public static final Integer KEY_TYPE_STRIPE_SIZE = new Integer(9);
    public static final Integer KEY_TYPE_PD_STRING_VECTOR = new Integer(10);

    
    /**
     * KEY_REMOVE_PDS, KEY_RAID_LEVELS, KEY_ADD_PDS and KEY_RAID_LEVELS_POSSIBLE are the keys
     * getMigrationHash fills; a key is left out when its list would be empty or not allowed.
     */
    public static final Integer KEY_REMOVE_PDS = new Integer(11);
    public static final Integer KEY_RAID_LEVELS = new Integer(12);
    public static final Integer KEY_ADD_PDS = new Integer(13); 
    public static final Integer KEY_RAID_LEVELS_POSSIBLE = new Integer(14);
    /**
     * Stored by getPropertyHash only when the adapter reports multi-initiator enabled.
     */
    public static final Integer KEY_OWNER_INFO= new Integer(15); 
    
    
    /**
     * Static, so one value is shared by every instance; the JavaRAID constructor resets it to ""
     * and Create overwrites it.
     */
    private static String  m_strDirectoryNameForLDObject;
    MCCUtility               m_Utility;
    public static final int INVALID_DATA = -1;
    
    
   public LogicalDriveManager()
    {

    }
    
   /**
    * Constructor takes JavaRAID Object
    * @param jRaid
    */
    public LogicalDriveManager(JavaRAID jRaid)
    {
        // Must be set before any other method, since nearly all of them dereference m_JavaRAID
        // without a null check.
        m_JavaRAID = jRaid;
        m_strDirectoryNameForLDObject = "";
    }
    
    /**
     * Returns the icon file name for the given logical drive;
     * the last drive gets the "last" variant of the icon.
     * 
     * @return
     */  
    public String getLDIconAsString(LogicalDrive ldObject, int iLDCnt)
    {
    	// The icon base name is indexed by the drive state, so the state must be a valid index
    	// into LD_ICON_TEXT.
    	String strImage= LD_ICON_TEXT[ldObject.getState()];
    	    	
    	// IDs are taken as running 0..iLDCnt-1: with iLDCnt 3, drive ID 2 gets base+"last.gif" and
    	// IDs 0 and 1 get base+".gif".
    	if(ldObject.getID()==(iLDCnt-1))
    		return strImage+"last.gif";    	
    	return strImage+".gif";    	    	
    }
    
    /**
     * This method can be used to get Logical Drive Details
     * 
     * @param srcLD
     * @param bFromConfig
     * @return
     */
    public String GetLDString(LogicalDrive srcLD, boolean bFromConfig)
    {
        String strText = " ";

        // For drive 2 the config form is "LD2:" + RAID text + " :" + state text; otherwise it is
        // "LogicalDrive2 " + state text.
        if (bFromConfig)
            strText = new StringBuffer("LD").append(srcLD.getID()).append(":")
                    .append(RAID_LEVEL_TEXT[srcLD.getType()]).append(" :")
                    .append(LD_STATE_TEXT[srcLD.getState()]).toString();
        else
            strText = new StringBuffer("LogicalDrive").append(srcLD.getID())
                    .append(" ").append(LD_STATE_TEXT[srcLD.getState()]).toString();

        return strText;
    }
    
    /**
     * Generates the Logical drive Operations Link String
     * 
     * @param ld
     * @return
     */
    public String GetOperationsLink(LogicalDrive ld)
    {
        // Device type 3 is the code this class uses for logical drives in every link and in the
        // factory request of getLDManager, e.g. ID 5 gives "deviceType=3&deviceId=5".
        String sLink = "deviceType=" + 3 + 
                       "&deviceId=" + ld.getID();
        return sLink;
    }
    

    
    /**
     * Generates the Logical drive Menu Link String
     * 
     * @param ld
     * @return
     */
    public static String GetOperationsLinkForMenu(LogicalDrive ld)
    {
        // Same form as GetOperationsLink with menu parameter names, e.g. "menuType=3&menuId=5";
        // static, so it needs no instance state.
        String sLink = "menuType="   + 3 + 
                       "&menuId="   + ld.getID();
        return sLink;
    }
    
    /**
     * Marks an op_Map slot that getAllowedOpList and getMenuList skip.
     */
    private  final byte OP_NONE = -1;
    /**
     * Shared scratch buffer; each use clears it first and copies the text out with toString before
     * the next clear, so the steps below must keep that order.
     */
    private  StringBuffer          workBuffer           = new StringBuffer(250);
    /**
     * Operation codes by position; the position, not the code, indexes LD_op_String and
     * LD_MENU_IMAGE_TEXT, so this table and those arrays must stay aligned.
     */
    private  final byte[] op_Map =
    {
            0, 1,
            OP_NONE, 8, 9,
             13,
    };

    /**
     * 
     * @param ldId
     * @param curPage
     * @return
     * API : getAllowedOpList
     * purpose : get the Ld performing operations
     */
    public Vector getAllowedOpList(int ldId,String curPage)
    {
      // Returns null when there is no HTML adapter, no adapter, or no logical drive with this ID.
      if(m_JavaRAID.getHTMLAdapter() == null)
          return null;
      Adapter adp = null;
      if((adp = m_JavaRAID.getHTMLAdapter().getAdapter()) == null)
          return null;
      LogicalDrive ld = null;
      try
      {
          ld = adp.getLogicalDrive((short)ldId);
      }
      catch(Exception e)
      {
          return null;
      }
      // The result is a Vector of Vectors: a header pair first, then one entry per allowed
      // operation as label, query string and an optional confirm text, then the Properties entry.
      Vector opVec   = new Vector();
      Vector tempVec = new Vector();
      tempVec.add("LogicalDrive:");
      workBuffer.delete(0, workBuffer.length());
      workBuffer.append(" ").append("ID").append(":").append(ldId);
      tempVec.add(workBuffer.toString());
      opVec.add(tempVec);
      String errorLink;
      for(int i = 0; i < op_Map.length; i++)
      {
          try
          {
              workBuffer.delete(0, workBuffer.length());
              // The error link is built before the OP_NONE check, so getOpString also runs for the
              // skipped slot; the message is encoded twice, and then the whole link is encoded
              // twice again when it goes into the query string.
              errorLink = workBuffer.append("error.jsp").append("?forward=").append(curPage).append("&msg=")
                                   .append(JavaRAID.encode(JavaRAID.encode(getOpString(ld, i) + " Failed"))).toString();
              if (op_Map[i] == OP_NONE)               
                  continue;
              // Passing true is the same flag getMenuList passes as bFromPropertyPage.
              if (ld.isOperationAllowed(op_Map[i], true))
              {
                  workBuffer.delete(0, workBuffer.length());
                  String str = workBuffer.append("successPage").append("=").append("LogicalProperty.jsp").append("&")
                          .append("errorPage").append("=").append(JavaRAID.encode(JavaRAID.encode(errorLink))).append("&")
                          .append("deviceType=").append(3).append("&deviceId=").append(ldId)
                          .append("&deviceOper=").append(op_Map[i]).toString();
                  
                  tempVec = new Vector();
                  tempVec.add(getOpString(ld,i));
                  tempVec.add(str);
                  // Adds a third element only for codes 0 and 13, so entries have two or three
                  // elements.
                  addConfirmMessage(tempVec,op_Map[i],ld);
                  opVec.add(tempVec);
              }
          }
          catch (Exception e)
          {

          }
      }
      workBuffer.delete(0, workBuffer.length());
      // Code 99 is the pseudo-operation that doOperations accepts as a no-op returning 0, so
      // Properties is always offered.
      String str = workBuffer.append("successPage").append("=").append("LogicalProperty.jsp").append("&")
             .append("errorPage").append("=").append("LogicalProperty.jsp").append("&")
             .append("deviceType=").append(3).append("&deviceId=").append(ldId)
             .append("&deviceOper=").append(99).toString();
      tempVec = new Vector();
      tempVec.add("Properties");
      tempVec.add(str);
      opVec.add(tempVec);
      
      return opVec;
    }
    

    /**
     * Returns -1 on a missing drive or bad parameters, 0 for the Properties code 99, and otherwise
     * the short result of ld.operation.
     */
    public int doOperations(int ldId, byte OpCode, ArrayList param,String applyAllStr)
    {
        byte operand = 0;
        short[] pDrives = null;
        byte policy = 0;
        byte raidlevel = 0;
        byte migOpCode = 0;
        byte curStripe = 0;
        
        if(OpCode == 99)
            return 0;
        LogicalDrive ld = null;
        try
        {        
            ld = m_JavaRAID.getHTMLAdapter().getAdapter().getLogicalDrive((short)ldId);
        }
        catch(Exception e)
        {
            return -1;
        }
        if(param != null)
        {
            switch (OpCode)
            {
                // For code 2 the first three parameters are bit masks ORed into one policy byte,
                // e.g. "1","4","8" give 13, the same bits getPropertyHash splits with the masks 3,
                // 4 and 8.
                case 2:
                    try
                    {
                        // Fewer than three parameters throws IndexOutOfBoundsException, which this
                        // catch does not handle; a non-numeric one leaves operand at 0.
                        if(param.size() == 0)
                            return -1;

                        policy = (byte) ((Byte.parseByte((String) param.get(0)))
                                | (Byte.parseByte((String) param.get(1))) | (Byte.parseByte((String) param.get(2))));
                        operand = policy;
                    }
                    catch (NumberFormatException e)
                    {

                    }
                // Case 2 falls through to this shared break.
                case 0:
                case 1:
                case 8:
                case 9:
                case 13:
                    break;
                
                default:
                    break;
            }

            // "Go" marks a migration request: param[0] picks the sub-operation, which replaces
            // OpCode.
            if(applyAllStr != null && applyAllStr.equalsIgnoreCase("Go"))
            {
                if(param.size() == 0)
                    return -1;
                try
                {
                    migOpCode = Byte.parseByte((String)param.get(0));
                }
                catch(Exception e)
                {
                    return -1;
                }
                switch(migOpCode)
                {
                    // Code 3 takes its operand from param[2]; a non-numeric value here throws
                    // NumberFormatException out of this method, since this step is outside the try
                    // blocks.
                    case 3:
                        operand = Byte.parseByte((String)param.get(2));
                        OpCode = 3;
                        break;
                    // Code 6 takes one drive ID from param[1] and keeps the current stripe size.
                    case 6:
                        if(param.get(1) instanceof String)
                        {
                            pDrives = new short[1];
                            pDrives[0] = (short)Byte.parseByte((String)param.get(1));
                        }
                        else
                            return -1;
                        curStripe = ld.getStripeSize();
                        OpCode = 6;
                        break;
                    // Code 7 takes drive IDs from param[3] as one String or a String[], and the
                    // operand from param[4]; IDs go through Byte.parseByte, so values above 127
                    // throw.
                    case 7:
                        if(param.get(3) instanceof String)
                        {
                            pDrives = new short[1];
                            pDrives[0] = (short)Byte.parseByte((String)param.get(3));
                        }
                        else
                        {
                            String[] list = (String[])param.get(3);
                            pDrives = new short[list.length];
                            for(int i=0;i< list.length;i++)
                            {
                                pDrives[i] = Byte.parseByte(list[i]);
                            }
                        }
                        operand = Byte.parseByte((String)param.get(4));
                        OpCode = 7;
                        curStripe = ld.getStripeSize();
                        break;
                    // Other sub-codes keep the OpCode passed in.
                    default:
                        break;
                }
            }
        }
        try
        {
            // Stays -1 only if the switch sets nothing, which cannot happen since the default
            // branch always calls operation.
            short sResult=-1;
            switch(OpCode)
            {
            case 13:            
                // delete passes the drive id as operand
                sResult = ld.operation(OpCode, (byte)ldId,curStripe,pDrives);
                break;
            default:
                sResult = ld.operation(OpCode, operand,curStripe,pDrives);
                break;
            }
                
            return sResult;
        }
        catch(Exception e)
        {
            return -1;
        }             
    }
    /**
     * Returns the Hashtable Containing Masked information for the Property pages
     * The KEY_ fields of this class are the keys for this hash table 
     * @param ldId
     * @return
     * API : getPropertyHash
     * purpose : get the Ld property information
     */
    public Hashtable getPropertyHash(int ldId)
    { 
    	// -1 is the ID callers pass for no selection.
    	if(ldId ==-1)
    		return null;
    	    	
    	LogicalDrive ld = null;
    	try
        {
        	ld= m_JavaRAID.getHTMLAdapter().getAdapter().getLogicalDrive((short)ldId);
        }
        catch(Exception e)
        {
        	return null;
        }
        
     	
        Hashtable hash = new Hashtable();
        hash.put(KEY_DEVICE_ID,new Integer(ldId));
        // The policy byte is split by mask: with policy 13 (binary 1101), read gives 1, write
        // gives 4 and cache gives 8.
        hash.put(KEY_TYPE_READ_POLICY,new Byte((byte)(ld.getPolicy() & 3)));
        hash.put(KEY_TYPE_WRITE_POLICY,new Byte((byte)(ld.getPolicy() & 4)));
        hash.put(KEY_TYPE_CACHE_POLICY,new Byte((byte)(ld.getPolicy() & 8)));
        hash.put(KEY_TYPE_IMAGE,LD_ICON_TEXT[ld.getState()]);        
        // The size is divided by 2048 and truncated, e.g. 2048000 gives "1000 MB" and 2047 gives
        // "0 MB".
        hash.put(KEY_TYPE_SIZE, new String( String.valueOf(ld.getSize()/(2*1024)) + " MB" ));        
        hash.put(KEY_TYPE_STATE, LD_STATE_TEXT[ld.getState()] );
        hash.put(KEY_TYPE_RAID_LEVEL, RAID_LEVEL_TEXT[ld.getType()]);
        hash.put(KEY_TYPE_STRIPE_SIZE, STRIPE_SIZE_TEXT[ld.getStripeSize()]);
        ArrayList pdList = getPDList(ld);
        // getPDList returns null when an array lookup fails; an empty list is stored then, so
        // readers always find a list under this key.
        hash.put(KEY_TYPE_PD_STRING_VECTOR, pdList != null ? pdList : new ArrayList());
        
        if( m_JavaRAID.getHTMLAdapter().getAdapter().isMultiInitiatorEnabled() )
        	hash.put(KEY_OWNER_INFO,OWNERSHIP_TEXT[ld.getOwnershipInformation()]);
        
        return hash;        
    }
    
    /**
     * Helper method for getPropertyHash.
     * This method is used to get physical drives information and returns ArrayList object.
     * 
     * @param ld
     * @return
     */
    public ArrayList getPDList(LogicalDrive ld)
    {
    	// Each element is the PhysicalDriveManager text for one drive, span by span in array
    	// order.
    	ArrayList PDList = new ArrayList();
    	RAIDArray raidArray = null;
    	int arrayCount = 0;
    	PhysicalDrive pD = null;
    	
    	
    	// The loop body is the whole try below: an array lookup failure returns null at once,
    	// while any other exception only ends that span and keeps the drives already added.
    	for(arrayCount = 0;arrayCount < ld.getSpanDepth(); arrayCount++)
    	try
    	{   		
    		Adapter adapter = m_JavaRAID.getHTMLAdapter().getAdapter();
    		try
    		{
    			raidArray = adapter.getArray(ld.getArrayID((short)arrayCount));
    		}
    		catch(Exception e)
    		{
    			return null;
    		}
    		// The walk starts at the drive in slot 0 of the array, located by channel and target,
    		// and follows nextInArray until it returns null.
    		pD = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(raidArray.getPdrive((short)0)),adapter.getTargetFromPhysId(raidArray.getPdrive((short)0)));
    		while(pD != null)
    		{
    			PDList.add(getPDString(pD));
    			pD = pD.nextInArray();
    		}
    	}
    	catch(Exception e)
    	{
    		
    	}
    	
    	return PDList;
    }
   
    /**
     * Keeps hashTable in step with running logical drive operations: notify code 32 adds or
     * refreshes the progress entry, and any other code removes it.
     */
    public static final void handleLDNotification(LogicalDrive ldObject, NotifyObject nObj, Hashtable hashTable)
    {

        try
        {
            // With LD_SHIFT 0 the key is the drive ID itself, e.g. drive 3 gives key 3.
            long key = ldObject.getID() << LD_SHIFT;
            byte nOpID = -1;
            String strOPState = "";
            if(nObj.getNotifyCode() != 32)
            {
                hashTable.remove(new Long(key));
                // Code 64 also writes a state change line to the drive's log.
                if(nObj.getNotifyCode() == 64)
                {
                    String strMessage = "<b><font color= red>State Changed</font></b>";
                    strMessage += ldObject.constructLogMessage();
                    ldObject.updateLog(-2147483507, strMessage);
                }
            }
            else
            {
                // Operation states 16, 32 and 64 map to query codes 10, 11 and 12; any other state
                // leaves nOpID at -1, which is passed to isOperationAllowed unchanged.
                switch (ldObject.getOperationState())
                {
                    case 16 :
                        nOpID = 10;
                        strOPState = "Initialize";
                        break;

                    case 32 :
                        nOpID = 11;
                        // For state 32 the label depends on whether the adapter reports a
                        // background initialize instead of a consistency check on this drive.
                        if (((Adapter) ldObject.parent().parent()).checkIfCC_BIRunning(ldObject.getID()) == 1)
                            strOPState = "Background Initialize";
                        else
                            strOPState = "Check Consistency";
                        break;
                    case 64 :
                        nOpID = 12;
                        strOPState = "Reconstruct";
                        break;

                }
                if (ldObject.isOperationAllowed(nOpID))
                {
					// The entry holds a type label, "LD ID:n", the operation name, and the result
					// of operation(nOpID) as text.
					ArrayList aryList = new ArrayList(5);
                    aryList.add("Logical Drive");
                    aryList.add(new StringBuffer("LD ID:").append(ldObject.getID()).toString());
                    aryList.add(strOPState);
                    aryList.add(new Integer(ldObject.operation(nOpID, (byte) 0,(byte) 0,null)).toString());
                    hashTable.put(new Long(key), aryList);
                }

            }

        }
        catch (Exception e)
        {

        }

    }
    
    /**
     * retreave available menu options for a logical drive
     * @param menuId
     * @return
     */
    public ArrayList getMenuList(int menuId, String curPage)
    {    	 
    	 // Same as the three-argument form with bFromPropertyPage false.
    	 return getMenuList(menuId, curPage, false);
    }
    
    public ArrayList getMenuList(int menuId, String curPage, boolean bFromPropertyPage)
    {    	 
    	 if(menuId == -1)
    		 return null;
    	 
    	 ArrayList tempVec = null;
        
    	 Adapter adp = null;
    	 LogicalDrive ld = null;
    	 
    	 // A list of lists: a header pair, then per allowed operation its menu text, a
    	 // FireOperations.jsp URL, a target frame and an optional confirm text, then the
    	 // Properties entry.
    	 ArrayList arrList = new ArrayList();
    	 
    	 if(m_JavaRAID.getHTMLAdapter() == null)
    		 return null;
    	 
    	 if((adp = m_JavaRAID.getHTMLAdapter().getAdapter()) == null)
    		 return null;

    	 try
         {
             ld = adp.getLogicalDrive((short)menuId);
         }
         catch(Exception e)
         {
             return null;
         }

         tempVec = new ArrayList();
         tempVec.add("LogicalDrive");
         tempVec.add(" ID:"+menuId);
         arrList.add(tempVec);
         String errorLink;
         String successLink;	
         for(int i = 0; i < op_Map.length; i++)
    	 {
    		 try
    		 {
    			 workBuffer.delete(0, workBuffer.length());    	    	    	    	 
    			 // Both links are encoded twice so they survive being nested as values in the
    			 // outer query string.
    			 errorLink = JavaRAID.encode(JavaRAID.encode(workBuffer.append("error.jsp")
				 .append("?forward=").append(curPage).append("&msg=")
	             .append(JavaRAID.encode(JavaRAID.encode(getOpString(ld, i) + " Failed"))).toString()));
    			 successLink = JavaRAID.encode(JavaRAID.encode(curPage + "?random=" + JavaRAID.getNextRandom()));
    	    	 
    			 if(op_Map[i] != OP_NONE)
    			 {
    				 if(ld.isOperationAllowed(op_Map[i],bFromPropertyPage))
    				 {
    					 // Delete (code 13) is left out of the menu while AdapterManager reports a
    					 // physical drive operation.
    					 if(op_Map[i] == 13)
                         {
                             AdapterManager adpManager = new AdapterManager(m_JavaRAID);
                             if (adpManager.isPDOperation())
                                 continue;
                         }
    				
    					 workBuffer.delete(0, workBuffer.length());    	    	    	    	
    					 String str = workBuffer.append("successPage").append("=").append(successLink).append("&")
                                                 .append("errorPage").append("=").append(errorLink).append("&")
                                                 .append("deviceType=").append(3).append("&deviceId=").append(menuId)
                                                 .append("&deviceOper=").append(op_Map[i]).toString();
    					 
    					 tempVec = new ArrayList();
                         tempVec.add(getMenuImage(ld, i));
                         workBuffer.delete(0, workBuffer.length());
                         // getNextRandom adds a fresh value to each URL.
                         tempVec.add(workBuffer.append("FireOperations.jsp?random=").append(JavaRAID.getNextRandom()).append("&").append(str).toString());
                         // getTargetFrame always returns "", so operation entries name no frame;
                         // only Properties names "Devices_Frame".
                         tempVec.add(getTargetFrame(i));
                         addConfirmMessage(tempVec,op_Map[i],ld);
                         arrList.add(tempVec);
    				 }
    			 }
    		 }
    		 catch (Exception e)
             {

             }	    	
    	 }
         // For Properties, success and error pages are both the property page, and code 99 makes
         // doOperations return 0 without touching the drive.
         String propPage   = JavaRAID.encode(JavaRAID.encode("LogicalProperty.jsp?random=" + JavaRAID.getNextRandom()));
         
         workBuffer.delete(0, workBuffer.length());
         String str = workBuffer.append("successPage").append("=").append(propPage).append("&")
         .append("errorPage").append("=").append(propPage).append("&")
         .append("deviceType=").append(3).append("&deviceId=").append(menuId)
         .append("&deviceOper=").append(99).toString();
         
         tempVec = new ArrayList();
         tempVec.add("Properties");
         workBuffer.delete(0, workBuffer.length());
         tempVec.add(workBuffer.append("FireOperations.jsp?random=").append(JavaRAID.getNextRandom()).append("&").append(str).toString());
         tempVec.add("Devices_Frame");
         arrList.add(tempVec);
    	 
    	 return arrList;
    }
    
    /**
     * Appends the confirm text that a page can show before running code 0 (initialize) or 13
     * (delete); other codes add nothing, so the entry stays one element shorter.
     */
    private void addConfirmMessage(Vector vec,byte operation, LogicalDrive ld)
    {
        switch(operation)
        {
        case 0:
            vec.add("Do you want to Initialize the Logical Drive?");
            break;
			case 13 :
				vec.add("Do you want to Delete Logical Drive:".concat(String.valueOf(ld
						.getID())));
				break;
        }
    }
    /**
     * Same texts as the Vector form, for the ArrayList entries built by getMenuList.
     */
    private void addConfirmMessage(ArrayList arrList,byte operation, LogicalDrive ld)
    {
        switch(operation)
        {
        case 0:
            arrList.add("Do you want to Initialize the Logical Drive?");
            break;
        case 13:
            arrList.add("Do you want to Delete Logical Drive:".concat(String.valueOf(ld.getID())));
            break;
        }
    }
    /**
     * Returns the menu text for the operation at the given index
     * 
     * @param ld
     * @param index
     * @return
     */
    private String getMenuImage(LogicalDrive ld,int index)
    {
        // index is the op_Map position, and the same position indexes the text arrays.
        switch(op_Map[index])
        {
        case 1:
            return LD_op_String[index];
        case 9:
            // When the adapter reports a background initialize on this drive, code 9 is labelled
            // as aborting it.
            if(m_JavaRAID.getHTMLAdapter().getAdapter().checkIfCC_BIRunning(ld.getID()) == 1)
                return "Abort Background Initialize";
            return LD_MENU_IMAGE_TEXT[index];
        default:
            return LD_MENU_IMAGE_TEXT[index];
        }
    }
    private String getTargetFrame(int index)
    {
    	return "";
    }
  
    
    /**
     * return the Hashtable consisting of keys and corresponding ArrayList
     * Keys KEY_REMOVE_PDS, KEY_ADD_PDS, KEY_RAID_LEVELS and KEY_RAID_LEVELS_POSSIBLE are used to fetch ArrayList
     * 
     * @param ldId
     * @return
     */  
    public Hashtable getMigrationHash(int ldId)
    {
        // removePDList starts with the flag "Allowed" or "NotAllowed", followed by [drive text,
        // drive ID] pairs from getPDArrayList.
        PhysicalDrive pd = null;
        Adapter adp = null;
        LogicalDrive ld = null;
        Hashtable retHash = new Hashtable();
        ArrayList removePDList =new ArrayList(); 
        ArrayList addPDList = new ArrayList();
        
        if((adp = m_JavaRAID.getHTMLAdapter().getAdapter()) == null)
            return null;
        
        try
        {
            ld = adp.getLogicalDrive((short)ldId);
        }
        catch(Exception e)
        {
            return null;
        }
       
        // The walk below starts at the array that is the drive's parent and moves on with next()
        // once per span.
        RAIDArray pArray = (RAIDArray)ld.parent();
        
        pArray.getID();
        int iSpandepth = (int)ld.getSpanDepth();
        boolean bIsDeleteDriveAllowed = false;
        	              
        if(ld.isOperationAllowed((byte)6))            
        {
            removePDList.add("Allowed");
            bIsDeleteDriveAllowed = true;
        }
        else
        {
        	removePDList.add("NotAllowed");
        }               
            for(int i = 0; i < iSpandepth; i++)
            {
                try
                {
                    pd = adp.getPhysicalDrive(adp.getChannelFromPhysId(pArray.getPdrive((short)0)), adp.getTargetFromPhysId(pArray.getPdrive((short)0)));
                    
                    while(pd != null)
                    {   
                        // A drive is listed when removal is not allowed, when the logical drive
                        // state is not 1, or when the physical drive state is 2.
                        if(!bIsDeleteDriveAllowed || ld.getState() != 1 || pd.getState() == 2)
                        	removePDList.add(getPDArrayList(pd));
                        pd = pd.nextInArray();
                    }                  
                    
                }
                catch(Exception e)
                {
                    
                }  
                // Stops early when there are fewer following arrays than the span depth.
                pArray = (RAIDArray)pArray.next();
                if(pArray == null)
                    break;
            }
                
        retHash.put(KEY_REMOVE_PDS,removePDList);
        int i = 0;
        int readyPDCount = 0;
        
        // Counts and lists every hard disk in state 0 on every channel as a ready drive for
        // adding.
        for(i = 0; i < adp.getChannelCount(); i++)
        {
        	try
            {            
        		// If this throws, pd keeps its last value, which the drive loop above leaves as
        		// null when it runs to its end.
        		pd = adp.getFirstHardDiskInChannel((short)i);                            
            }
            catch(ObjectNotPresentException e)
        	{            
            }
            while(pd != null)
	        {
	            if(pd.getState() == 0)
	            {
	                addPDList.add(getPDArrayList(pd));    
	                readyPDCount++;
	            }
	            pd = (PhysicalDrive)pd.next();
	        }
          
        }
       try
       {
           // KEY_ADD_PDS appears only when operation 7 is allowed and at least one ready drive was
           // found.
           boolean isAddDriveAllowed = ld.isOperationAllowed((byte)7);
           if(isAddDriveAllowed && addPDList.size() > 0)
               retHash.put(KEY_ADD_PDS,addPDList);
       }
       catch(Exception e)
       {    
       }
        
        
        
        // Only the length matches the ready drive count; the entries are not filled from
        // addPDList.
        short[] readyDrives = new short[readyPDCount];
        
        ArrayList raidList = getMigrationRAIDLevels(ld);
        // The first call uses no drive list, the second passes readyDrives, so their results can
        // differ in which levels are allowed.
        ArrayList possibleRAIDToMigrate = getMigrationRAIDLevels(ld,readyDrives);

        try
        {
            if(raidList != null && raidList.size() > 0)
                retHash.put(KEY_RAID_LEVELS,raidList);
        
            if(possibleRAIDToMigrate != null && possibleRAIDToMigrate.size() > 0)
                retHash.put(KEY_RAID_LEVELS_POSSIBLE,possibleRAIDToMigrate);
        }
        catch(Exception e)
        {            
        }
           
        
        return retHash;
    }
    
    
    
    
    
    
    
    /**
     * To get PD list and its corresponding PD ID's
     * 
     * @param pd
     * @return
     */  
    private ArrayList getPDArrayList(PhysicalDrive pd)
    {
        // Returns [drive text, drive ID], the pair form used in the migration lists.
        ArrayList retArrList = new ArrayList();
        PhysicalDriveManager pdManager = getPDManager();
        retArrList.add(pdManager.GetPDString(pd));
        retArrList.add(new Integer(pd.getID()));
        return retArrList;     
    }
    /**
     * 
     * @param ld
     * @param drives
     * @return
     * API : getMigrationRAIDLevels
     * purpose : get the possible RAID Levels for Migartion with drives input
     */
    private ArrayList getMigrationRAIDLevels(LogicalDrive ld,short[] drives)
    {
        // Each element is [RAID text, Integer level]; the result is null when no level qualifies.
        ArrayList retArrList = new ArrayList();
        byte[] raidLevel = {0,1,2,3,4};
        byte currentRaid = (byte)ld.getType();
        boolean bSoftRaidAdp = false;
        boolean bSoftRAIDConversion = false;
        ArrayList raidList = new ArrayList();
        Adapter adp = null;
        if(m_JavaRAID.getHTMLAdapter() != null)
        {
            adp = m_JavaRAID.getHTMLAdapter().getAdapter();
        }
        if(adp != null)
        {
            bSoftRaidAdp = adp.isSoftRAIDAdapter();
        }
        // On a soft RAID adapter a drive of type 4 lists level 1 first in place of its current
        // level.
        bSoftRAIDConversion = (bSoftRaidAdp && currentRaid == 4);
        if(bSoftRAIDConversion == true)
        {
            raidList.add(RAID_LEVEL_TEXT[1]);
            raidList.add(new Integer(1));
            retArrList.add(raidList);
        }
        else
        {
            // Otherwise the current level is listed first unless it is type 1.
            if(ld.getType() != 1)
            {
                raidList.add(RAID_LEVEL_TEXT[currentRaid]);
                raidList.add(new Integer(currentRaid));
                retArrList.add(raidList);
            }
        }
        // Level values equal their positions, so RAID_LEVEL_TEXT[i] is the text for raidLevel[i];
        // a level already added above can appear twice.
        for(byte i = 0; i < raidLevel.length; i++)
        {
            try
            {
                boolean isMigAllowed = ld.isOperationAllowed((byte)3,raidLevel[i],(byte)0,drives);
                if(isMigAllowed)
                {        
                    raidList = new ArrayList();
                    raidList.add(RAID_LEVEL_TEXT[i]);
                    raidList.add(new Integer(raidLevel[i]));
                    retArrList.add(raidList);
                        
                }
            }
            catch(Exception e)
            {
                
            }
        }
        if(retArrList.size() > 0)
            return retArrList;
        return null;    
    }
    
    /**
     * 
     * @param ld
     * @return
     * API : getMigrationRAIDLevels
     * purpose : get the possible RAID Levels for Migartion
     */
    private ArrayList getMigrationRAIDLevels(LogicalDrive ld)
    {
        // Unlike the two-argument form, the current level is always added first, so the result is
        // never null.
        ArrayList retArrList = new ArrayList();
        short[] drives = null;
        byte[] raidLevel = {0,1,2,3,4};
        byte currentRaid = (byte)ld.getType();
        ArrayList raidList = new ArrayList();
        raidList.add(RAID_LEVEL_TEXT[currentRaid]);
        raidList.add(new Integer(currentRaid));
        retArrList.add(raidList);
        for(byte i = 0; i < raidLevel.length; i++)
        {
            try
            {
                if(ld.isOperationAllowed((byte)3,raidLevel[i],(byte)0,drives))
                {
                    raidList = new ArrayList();
                    raidList.add(RAID_LEVEL_TEXT[i]);
                    raidList.add(new Integer(raidLevel[i]));
                    retArrList.add(raidList);
                }
            }
            catch(Exception e)
            {
                
            }
        }
        if(retArrList.size() > 0)
            return retArrList;
        return null;
    }
    
    /**
     * Code 2 is the operation whose parameters doOperations ORs into a policy byte; any lookup
     * failure gives false.
     */
    public boolean isChangePolicyAllowed(int ldId)
    {
        Adapter adp = null;
        LogicalDrive ld = null;
        try
        {
            adp = m_JavaRAID.getHTMLAdapter().getAdapter();
            ld = adp.getLogicalDrive((short)ldId);
        }
        catch(Exception e)
        {
            return false;
        }
        return ld.isOperationAllowed((byte)2);
    }
    
    
    
    
    /**
     * A shift of 0 makes handleLDNotification key entries by the bare drive ID.
     */
    public static final int LD_SHIFT = 0;
   
    protected JavaRAID m_JavaRAID = null;

   
    /**
     * Gives the operation name for an op_Map position, used in error messages and entry labels;
     * code 9 changes name while a background initialize runs.
     */
    String getOpString(LogicalDrive ld, int i)
    {
        switch (op_Map[i])
        {
        case 1:
            return LD_op_String[i];
        case 9:
            if(m_JavaRAID.getHTMLAdapter().getAdapter().checkIfCC_BIRunning(ld.getID()) == 1)
                return "Abort Background Initialize";
            return LD_op_String[i];
        default:
            return LD_op_String[i];
        }
    }
  

	 /**
	 * 
	 * @param pD
	 * @return
     * API : getPDString
     * purpose : get the PD String
	 */
	public String getPDString(PhysicalDrive pD)
    {	    
	    // Returns null when the factory throws, in which case the call below fails.
	    PhysicalDriveManager pdManager = getPDManager();
	    
	    return pdManager.GetPDString(pD);
    }

    /**
     * 
     * @param nType
     * @param strMessage
     * API : updateLog
     * purpose : updating log
     */
    public void updateLog(int nType, String strMessage)
    { 
     Adapter adp = null;
     // Returns without logging when there is no adapter; otherwise the adapter's parent must be a
     // MAINRAIDKernel.
     if(m_JavaRAID.getHTMLAdapter() == null)
         return;
     if((adp = m_JavaRAID.getHTMLAdapter().getAdapter()) == null)
         return;
     MCCUtility.WriteLog(nType, strMessage, (MAINRAIDKernel)adp.parent());
     
    }
    /**
     * This method returns diectory name which contains all images of LD
     * @return
     */  
    public String getDirectoryNameForImages()
    {
    	return m_strDirectoryNameForLDObject;
    }
    
	/**
	 * Factory entry point: argumentList[0] is the JavaRAID and argumentList[1] the image
	 * directory, which is shared by all instances.
	 */
	public void Create(ArrayList argumentList)
	{
		m_JavaRAID = (JavaRAID)argumentList.get(0);
		m_strDirectoryNameForLDObject = (String)argumentList.get(1);
	}
	
	 public PhysicalDriveManager getPDManager()
    {
      // Type code 2 asks the factory for the physical drive manager; getLDManager uses 3, the same
      // code used for logical drives in links.
      ArrayList arrArg = new ArrayList();
      arrArg.add(m_JavaRAID);
      arrArg.add(new Integer(2));
      try
      {
          return (PhysicalDriveManager)JavaRAIDFactory.getManagerObject(arrArg);
      }
      catch(Exception e)
      {
          return null;
      }
    }
	 
	 public LogicalDriveManager getLDManager()
    {
      ArrayList arrArg = new ArrayList();
      arrArg.add(m_JavaRAID);
      arrArg.add(new Integer(3));
      try
      {
          return (LogicalDriveManager)JavaRAIDFactory.getManagerObject(arrArg);
      }
      catch(Exception e)
      {
          return null;
      }
    }
	
}
