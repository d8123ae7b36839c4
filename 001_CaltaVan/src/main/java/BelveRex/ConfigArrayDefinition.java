package BelveRex;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import CommonClasses.JavaRAIDFactory;

import DalneFen.Adapter;
import DalneFen.ObjectNotPresentException;
import DalneFen.PhysicalDrive;
import DalneFen.RAIDArray;

import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

import pages.PhysicalDriveManager;

import unnamed.JavaRAID;

/**
 * Builds arrays step by step on one adapter. Every add, undo and dedicated hotspare works on the
 * last array, index getArrayCount()-1, which is the one being built.
 */
public class ConfigArrayDefinition implements CommonStrings, DisplayStrings{
	private Adapter m_Adapter;
	private JavaRAID m_JavaRAID;
	/**
	 * Running count of drives added to the current array. It is compared with the adapter's
	 * per-array maximum before each add.
	 */
	private int maxPhysDrivesInArray=0;
	/**
	 * Each entry is the short[] of drive IDs from one successful add. Undo pops one group;
	 * accepting the array clears the stack.
	 */
	private Stack m_reclaimStack= new Stack();
	private byte status=0;						//Any useful status
	
	public ConfigArrayDefinition (Adapter adp,JavaRAID jRaid)
	{
		m_Adapter=adp;
		m_JavaRAID=jRaid;
	}

	/**
	 * Picks the action from the submit string. A null or unrecognised string returns false, and
	 * "Back" always succeeds.
	 */
	public boolean fireOperations(byte opCode, ArrayList param,String submitStr)
	{
		boolean retValue = false;
		if (submitStr != null && submitStr.equals("AddToArray")) 
			retValue = addToArray(param);
		else if (submitStr != null && submitStr.equals("Accept"))
			retValue = onAcceptArray();
		else if (submitStr != null && submitStr.equals("Undo"))
			retValue = onUndoLast();
		else
			if (submitStr != null && submitStr.equals("Back")) 
				retValue = true;
			else
				if (submitStr != null && submitStr.equals("Hotspare-DED")) 
					retValue = makeHotspare( param , (short)(m_Adapter.getArrayCount()-1) );
				else
					if (submitStr != null && submitStr.equals("Hotspare-GLOBAL"))
						retValue = makeHotspare( param , (short) -1);	
		return retValue;
	}
	
	private boolean addToArray( ArrayList param )
	{
		short numDrives = 0;
		short[] LastDrivesAdded = null;
		// Adds are refused once the count equals the adapter limit.
		if( maxPhysDrivesInArray == m_Adapter.adpCapability.getMaxPDriveInArray() )
			return false;
		// An empty selection counts as success and changes nothing.
		if( param.size() == 0 )
			return true ;
		int numDrivesToAdd;
		// param[0] is either a String[] from a multi-select or a single String. Parsing happens
		// outside the try, so a non-numeric ID throws to the caller.
		if( !(param.get(0) instanceof String ) )
		{
			String[] list = (String[]) param.get(0);
			numDrivesToAdd=list.length;
			LastDrivesAdded = new short[numDrivesToAdd];
			for( int  i = 0; i < numDrivesToAdd; i++ )
				LastDrivesAdded[i]=Short.parseShort(list[i]);
		}
		else
		{
			numDrivesToAdd=1;
			LastDrivesAdded = new short[1];
			LastDrivesAdded[0]=Short.parseShort((String)param.get(0));
		}
		try //physical drives
		{	m_Adapter.addPhysicalDrivesToArray((short)(m_Adapter.getArrayCount()-1) , LastDrivesAdded );
			// The count and the undo stack change only after the adapter accepts the drives. A
			// failed add leaves both as they were.
			maxPhysDrivesInArray+=numDrivesToAdd;
			m_reclaimStack.push(LastDrivesAdded);
			return true;
		}
		catch(Exception e)
		{	
			return false;
		}
	}
	
	
	public boolean onAcceptArray()
	{
		try
		{
			
			// Ends the current array and opens a new one, so later adds land in a fresh last
			// array. Clearing the stack keeps undo from reaching into the accepted array.
			m_Adapter.endNewArray();
			m_Adapter.startNewArray();
			m_reclaimStack.removeAllElements();
			maxPhysDrivesInArray=0;
			return true;
		}	
		catch (Exception e)
		{
			return false;
		}
	}
	public boolean onUndoLast()
	{
		try
		{
			// With nothing left to undo this returns false, not an exception.
			if( m_reclaimStack.empty())
				return false;
			short [] LastDrivesAdded=(short[]) m_reclaimStack.pop();
			m_Adapter.delPhysicalDrivesFromArray((short)(m_Adapter.getArrayCount()-1),LastDrivesAdded);
			maxPhysDrivesInArray-=LastDrivesAdded.length;
			m_Adapter.startNewArray();
			return true;
		}
		catch(Exception e)
		{	
			return false;
		}
	}
	public boolean canUndo()
	{
		return !m_reclaimStack.empty();
	}
	/**
	 * Make a drive a Hotspare
	 * @param param the drive that is to be added.
	 * @param arrID the arrayID to make the array DED hotspare.
 	 *		If it has a "-1" the hotspare is made a global hotspare.
	 * @return success status.
	 */
	public boolean makeHotspare( ArrayList param,short arrID )
	{
		try
		{	
			int nSize=param.size();
			if( nSize == 0 )
				return true ;
			if( !(param.get(0) instanceof String ) )
			{
				String[] list = (String[]) param.get(0);
				int numDrivesToAdd=list.length;
				// A dedicated hotspare uses only the first selected drive. A global hotspare (-1)
				// uses every selected drive.
				if( arrID != -1 )
					numDrivesToAdd=1;	//for DED Hotspare make only 1 hotspare
				for( int  i = 0; i < numDrivesToAdd; i++ )
					m_Adapter.addDedicatedHSPToArray(arrID,
							m_Adapter.getChannelFromPhysId(Short.parseShort(list[i]) ),
						m_Adapter.getTargetFromPhysId(Short.parseShort(list[i]) ));
			}
			else
				m_Adapter.addDedicatedHSPToArray(arrID, 
					m_Adapter.getChannelFromPhysId((short)Integer.parseInt(""+param.get(0))),
					m_Adapter.getTargetFromPhysId((short)Integer.parseInt(""+param.get(0))));
		}
		catch(Exception e)
		{	
			return false;
		}
		return true;
	}
	
	//-----------------Functions which build up the required Response (ArrayList)
	
	/**
	*  Gets the List of Physical drives to be put on the screen for Configuring.
	* @param adp Object of the adapter for which the drives must be got
	* @param javaRAID the JavaRAID object
	* @return ArrayList list of the unconfigured disk drives, or null if an argument is null
	*/
	public ArrayList getPDListForConfig(Adapter adp,JavaRAID javaRAID)
	{
		// Returns null if either argument is null.
		if(adp!=null && javaRAID!=null){
			ArrayList arrList=new ArrayList();
			PhysicalDriveManager pdManager=getPDManager();
			int numChan=adp.getChannelCount();
			for(short i=0;i<numChan;i++)
			{
				int nMaxDrive=0;
				// Only channels of type 1 are scanned. Any other channel gets a limit of 0 and its
				// loop does not run.
				if( adp.getChannelType(i) == 1)
					nMaxDrive=adp.adpCapability.getMaxTargInSCSIChannel( );
				for(short j=0;j<nMaxDrive;j++)
				{
					try
					{
						PhysicalDrive pd = adp.getPhysicalDrive(i,j);
						// Only drives whose state and type are both 0 are listed.
						if( pd.getState() == 0 && pd.getType()== 0 )
						{
							ArrayList pdInfo=new ArrayList();
							
							//grab the vector call
							Vector vecPDInfo=pdManager.GetPDInformationVector(pd);
							///and put each of that in to the info data 
							for(int nCount=0;nCount<vecPDInfo.size();nCount++)
								pdInfo.add(vecPDInfo.get(nCount));
							// The drive ID is appended last so the page can send it back as the
							// selection.
							pdInfo.add(new Short(pd.getID()));
							arrList.add(pdInfo);
						}
					}
					catch (Exception e) { } //Ignorable
				}
			}
			return arrList;
		}
		return null;
	}
	/**
	 * Gets the physical drives in the arrays to be displayed in the list
	 * @return ArrayList The list as an ArrayList
	 * @see ArrayList
	 */
	public ArrayList getPDListInArrays()
	{
		ArrayList retArrayList=new ArrayList();
		PhysicalDriveManager pdManager=getPDManager();
		RAIDArray array = null;
		PhysicalDrive pd = null;
		short pdCount = -1, drvIndex = -1;
		// Output per array is a header row [image, "Array i"] followed by one row per drive. The
		// last array gets a different header image.
		short arrCount=m_Adapter.getArrayCount();
		for( short i = 0; i < arrCount ; i++ )
		{
			try
			{
				array = m_Adapter.getArray(i);
			}
			catch (ObjectNotPresentException e){}
			ArrayList arrList=new ArrayList();
			//now add the Array Drive RelaterInformation
			//Adding the Array Name and the Last_Array image
			if(i==arrCount-1)
				arrList.add("images/array2last.gif");
			else
				arrList.add("images/array2.gif");
			//Adding the Array number
			arrList.add(new String("Array " + String.valueOf(i) ) );
			//and add the arraylist to the tempList again
			retArrayList.add(arrList);
		
			short sHSPid = -1;
			try
			{
				sHSPid = array.getDedicatedHSP(); //This gets the array PDID
			}
			catch (Exception e){}
			
			// The first array with no drives and no hotspare ends the whole scan, not just this
			// array. Its header row has already been added.
			if (array.getPdriveCount() == 0 && sHSPid == -1) //Array is unused
				break;
			pdCount = array.getPdriveCount(); //Number of regular drives
			short totCount = pdCount; //its copy
			if (sHSPid != -1) //does have a hotspare
				totCount++;
			// Runs pdCount+1 passes, and the extra pass shows the hotspare. Example: 3 drives plus
			// a hotspare gives j=0..2 for drives, j=3 for the hotspare, and totCount 4 for the
			// icon choice.
			for (short j = 0; j < pdCount+1; j++) //includes the hotspare
			{
				try
				{
					if (j!= pdCount)
						drvIndex=array.getPdrive(j);
					else if (sHSPid == -1) //if theres no hotspare
						break; //break out
					else
						drvIndex = sHSPid; //get hotspare pdid
					pd = m_Adapter.getPhysicalDrive(m_Adapter.getChannelFromPhysId(drvIndex),m_Adapter.getTargetFromPhysId(drvIndex)); //get current array-ed pd
				}
				catch (ObjectNotPresentException e){ continue; }

					
				//Make a tempList to store the status and get the PD info into that
				ArrayList tempList=new ArrayList();
				//add the The Image to the thing
				tempList.add(new String(
				pdManager.getDirectoryNameForImages() 
				+ pdManager.getPDIconAsString( pd, j, totCount, array)));
				
				//Now add the PD information for the OEM
				switch( JavaRAID.getOEM_ID() )
				{
					case 1:
						//grab the vector call
						Vector vecPDInfo=pdManager.GetPDInformationVector(pd);
						///and put each of that in to the info data 
						for(int nCount=0;nCount<vecPDInfo.size();nCount++)
							tempList.add(vecPDInfo.get(nCount));
						break;
					
					default: 
							//grab the vector call
							Vector vecPDInfo1=pdManager.GetPDInformationVector(pd);
							///and put each of that in to the info data 
							for(int nCount=0;nCount<vecPDInfo1.size();nCount++)
								tempList.add(vecPDInfo1.get(nCount));
							break;
				}
				retArrayList.add(tempList);
			} //for j
		}// for i
		return retArrayList;
	}
	
	public int getMaxPhysDrivesInArray()
	{
		return maxPhysDrivesInArray;
	}
	
	/**
	*	Sets the Maximum number of Physical Drives that
	*	have been added to the Current Array.
	*
	* @param numDrives The Number of Drives already added to the Current Array
	*/
	public void setMaxPhysDrivesInArray(int numDrives)
	{
		maxPhysDrivesInArray=numDrives;
	}	
	
	/*****************************************************************
	*  getNextPage gets the page, where the user must be sent to
	*/
	
	protected String getNextPage(byte opCode, String submitStr) 
	{
		// Every action except "Back" returns to ConfArray.jsp. "Back" or null yields null.
		if((submitStr!= null && submitStr.equals("Accept"))||
			(submitStr!= null && submitStr.equals("AddToArray"))||
			(submitStr!= null && submitStr.equals("Undo"))||
			(submitStr!= null && submitStr.equals("Hotspare-DED"))||
			( submitStr!= null && submitStr.equals("Hotspare-GLOBAL") ) )
			return  "ConfArray.jsp";
		else 
			return null;
	}
	
	public  PhysicalDriveManager getPDManager()
	{
		ArrayList arrArg=new ArrayList();
		// Asks the factory for manager kind 2. Any failure yields null.
		arrArg.add(m_JavaRAID);arrArg.add(new Integer(2));
		try{return (PhysicalDriveManager)JavaRAIDFactory.getManagerObject(arrArg);}
		catch(Exception e){return null;}		
	}
	
}
