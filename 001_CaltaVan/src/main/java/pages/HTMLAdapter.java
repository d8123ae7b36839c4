/*
 * Bridges one RAID adapter object to the JSP pages. It observes the adapter and, once the view
 * builders have run, its drives and processors, turning their notifications into a changed flag
 * and a progress table. The builders turn the adapter's contents into nested Vectors that the
 * pages render as physical and logical trees. poll must be called again and again: it runs an
 * adapter operation, turns some failure codes into a one-shot alert string or a retry count that
 * can mark the adapter killed, and reports whether a counted notification arrived since the last
 * poll. The drive, logical-drive and enclosure helpers come from a factory keyed by a type number,
 * and log queries go to LogManager.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import CommonClasses.JavaRAIDFactory;

import DalneFen.Adapter;
import DalneFen.IRootObject;
import DalneFen.LogicalDrive;
import DalneFen.MAINRAIDKernel;
import DalneFen.NotifyObject;
import DalneFen.ObjectNotPresentException;
import DalneFen.OperationFailedException;
import DalneFen.PhysicalDrive;
import DalneFen.Processor;
import DalneFen.RAIDArray;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import unnamed.JavaRAID;

/**
 *	This class handles all HTML page wide changes
 *	the interface between the JSP's and the Native kernel lie here.
 */

public class HTMLAdapter implements Observer, DisplayStrings, CommonStrings, CommonConstants, IRootObjectManager
{
	/**
	 * Bit flags: ALL_PROGRESS is the OR of the other two (0x1 | 0x2 = 0x3).
	 */
	public final static int PHY_PROGRESS=0x1;
	public final static int LD_PROGRESS=0x2;
	public final static int ALL_PROGRESS=0x3;
	/**
	 * Last list returned by getArrayListFromHash, kept so the next call can compare sizes and set
	 * its leading Boolean.
	 */
	private ArrayList savedProgList = null;
	/**
	 * poll tolerates up to this many consecutive failures with code 7 or 23; the sixth in a row
	 * marks the adapter killed.
	 */
	private final int MAX_POLL_FAILURE_ALLOWED = 5;
	private Adapter m_Adapter;
	/**
	 * Reset to zero by every successful poll operation, so only consecutive failures count toward
	 * the limit.
	 */
	private int m_RetryCount = 0;
	private JavaRAID m_JavaRAID = null;			// Top Level reference
	/**
	 * Interval in milliseconds (60000 = one minute) between the status refreshes that poll fires.
	 */
	private static long UPDATE_STATUS_INTERVAL = 60000L;
	/**
	 * Starts at 0, so the first poll with all access sees a huge difference and fires a refresh at
	 * once.
	 */
	private long m_lastUpdateStatusTimeStamp = 0;
	/**
	 * The view lists cache the rows of the last build; each build replaces them with a new Vector.
	 */
	private Vector m_CurrentPdViewList;			
	private Vector m_CurrentLdViewList;
	/**
	 * Set by update and cleared by poll, so each batch of notifications is reported once.
	 */
	private boolean m_bChanged = false;
	/**
	 * Shared with the drive managers' notification handlers, which fill it; getArrayListFromHash
	 * reads its values.
	 */
	private Hashtable progHash = new Hashtable();
	private static final int LD_SHIFT = 0;
	private EnclosureManager enclManager;
	private	LogManager	logManager;
    
	/**
	 * Written by poll and consumed, then cleared, by getSenseAlertString.
	 */
	private String m_SenseAlertStr = null;
	
	/**
	 *	Constructor
	 *		Setups up this object, requires an Adapter Object and the 
	 *		the JavaRAID object.
	 */
	public HTMLAdapter(Adapter adapter, JavaRAID jRaid)
	{
		// Perform Local Initializations
		m_JavaRAID = jRaid;	 //Holds reference to the JavaRAID object

		// Register as observer of the adapter
		m_Adapter = adapter;
		// The adapter's own notifications reach update from here on; drives and processors are
		// registered later, while the views are built.
		m_Adapter.addObserver(this);
		// Must run after m_Adapter is assigned, because getEnclManager passes m_Adapter to the
		// factory.
		enclManager = getEnclManager();
		
	}
	
	public IRootObject getRootObject()
	{
		return m_Adapter;
	}
	
	/**
	 *	update
	 *		Called whenever a change in the adapter condition is notified.
	 * 		Handles physical-drive and logical-drive notifications.
	 */
	public void update(Observable obd, Object arg) {
		long KEY = 0;
		// notification object 			
		NotifyObject nObj = (NotifyObject)arg;

		// hand the notification to the matching manager
		if(obd instanceof PhysicalDrive)
		{
			// The physical-drive manager gets progHash so its handler can record progress entries
			// that getArrayListFromHash later lists.
			getPDManager().handlePDNotification((PhysicalDrive)obd, nObj, progHash);
		}
		else if(obd instanceof LogicalDrive) 
		{
			getLDManager();
			LogicalDriveManager.handleLDNotification((LogicalDrive)obd, nObj, progHash);
		}
		
		// patrol status notifications do not mark the view as changed
		if(nObj.getNotifyCode() != 32){
			
			// Every other notification code flags a change, so the next poll returns true.
			m_bChanged = true;
		}
		
	}
	
	public Adapter getAdapter()
		{return m_Adapter;}


	/**
	 * Poll adapter for any alarms
	 * @return	boolean
	 * 			
	**/
	public synchronized boolean poll()
	{
		
		try
		{
			// A successful call clears the run of failures; only a thrown OperationFailedException
			// reaches the error-code switch.
			m_Adapter.operation((byte)10, (short)0);
			m_RetryCount = 0;
		}
		catch(OperationFailedException e)
		{
			// Error codes not listed here leave the alert and the retry count unchanged.
			switch(e.GetErrorCode())
			{
			 	case 18: 
			 	{
			 		SenseDataManager senseManager = new SenseDataManager(m_JavaRAID);
			 		// The result buffer is sized from the adapter's capability for sense data
			 		// entries.
			 		byte numAry = (byte) m_Adapter.adpCapability.getMaxSenseDataCount();
			 		String[] aryResourceID = new String[numAry];
			 		// Only the first entry becomes the alert, and only when the retrieval reports
			 		// success.
			 		if(senseManager.GetSenseDataString(aryResourceID, numAry))
			 		{
			 			m_SenseAlertStr = aryResourceID[0];
			 		}
			 		break;
			 	}
				case 17:
				{
					m_SenseAlertStr ="Enclosure Condition Changed. Go to Enclosure View for details." ;
					break;
				}
				case 20:
				{
					m_SenseAlertStr ="Battery Status Changed. See Log file for details.";
					break;
				}
				case 7:
				case 23:
				{
					// With a limit of 5, failures one to five only count; the sixth and each later
					// one in a row call setAdapterKilled.
					m_RetryCount++;
					if (m_RetryCount > MAX_POLL_FAILURE_ALLOWED) {
						m_JavaRAID.setAdapterKilled();
					}
					break;					
				}
			}
			
		}
		catch (Exception e)
		{
			// Do nothing
		}
		

		
		// If we have access, then do the check for once in... time interval

		if(((MAINRAIDKernel)m_Adapter.parent()).isAllAccess())
		{
			// ensure the adapter get the status with specified interval
			
			long diff = System.currentTimeMillis() - m_lastUpdateStatusTimeStamp;
			// Example: the first poll fires because the stamp is 0; a poll 30000 ms later gives
			// diff 30000 < 60000 and skips.
			if (diff >= UPDATE_STATUS_INTERVAL)
			{			
				// The stamp is updated before the refresh, so a failing refresh is not retried on
				// every poll.
				m_lastUpdateStatusTimeStamp = System.currentTimeMillis();

				// A failed refresh kills the adapter at once, with no retry counting.
				if(!((MAINRAIDKernel)m_Adapter.parent()).fireUpdateStatusForAlliSCSIAdp())
				{
					// immediate kill the adapter
					m_JavaRAID.setAdapterKilled();
				}
			}
		}
		
		// z flips from false to true only when the flag was set, and the flag is cleared, so the
		// next poll returns false unless new notifications arrive.
		boolean z = false;
		if(m_bChanged)
		{
			m_bChanged = false;
			z = !z;
		}
		return z;
	}
	/**
	 * buildListAsPhysicalView
	 *		Creates the vector of vectors that represents the physical view
	 */
	public synchronized Vector buildListAsPhysicalView(Adapter adp, HTMLAdapter htmlAdp, boolean fromConfig)
	{

		PhysicalDrive pd = null;
		int numChan = 0,nMaxDrive = 0;

		// Each row is a Vector holding an image path, label strings and, unless fromConfig, an
		// operations link.
		m_CurrentPdViewList = new Vector(10, 5);
		PhysicalDriveManager	pdManager;
		LogicalDriveManager	ldManager;

		pdManager = getPDManager();
		ldManager = getLDManager();

		// add controller icon
		Vector tempVec = new Vector(3,1);
		// The first row always stands for the adapter itself.
		tempVec.add(new String("images/adp.gif"));	// add the img source
		StringBuffer strBuf = new StringBuffer(40);
		strBuf.append("Adapter ").append(" ").append(m_Adapter.getID());
		if(m_Adapter.isMultiInitiatorEnabled())
			strBuf.append(" (Cluster) ");

		tempVec.add(strBuf.toString());
		if(!fromConfig)
			tempVec.add(
		 	    AdapterManager.GetOperationsLinkForMenu(
		 	    	getAdapter().getID()));
		m_CurrentPdViewList.add(tempVec);
		
		numChan = adp.getChannelCount();

		short i,j;
		// One row for each channel; the last channel gets a different image so the tree connector
		// ends there.
		for(i = 0; i < numChan; i++)
		{
			tempVec = new Vector(2,1);
			
			// add the channel icon
			if(i == (numChan - 1))	// for last channel
				tempVec.add(new String("images/channel2last.gif"));
			else
				tempVec.add(new String("images/channel2.gif"));
	
			if(adp.isSATARAIDAdapter()){
             	tempVec.add(new String("Port "));
             }
             else
             {
             	String chValue = "Channel " + String.valueOf(i);
				tempVec.add(new String(chValue));
             }
			 m_CurrentPdViewList.add(tempVec);
		
			nMaxDrive = 0;
			// Only channels of type 1 get target rows; on other channels nMaxDrive stays 0, so
			// only the channel row appears.
			if(adp.getChannelType(i) == 1){
				nMaxDrive = adp.adpCapability.getMaxTargInSCSIChannel();
	
			}
			
			for(j = 0; j < nMaxDrive; j++)
			{
				try
				{
					pd = adp.getPhysicalDrive(i,j);
					
					// When htmlAdp is non-null, the old observers are removed first, so repeated
					// builds leave this object as the only observer and don't pile up duplicates.
					if(htmlAdp!=null){
				
						pd.deleteObservers();
						pd.addObserver(this);
					}
					
					tempVec = new Vector(3,1);				
					tempVec.add(new String(pdManager.getDirectoryNameForImages()+pdManager.getPDIconAsString(pd, i,j)));							

					Vector vecPDInfo = pdManager.GetPDInformationVector(pd);
					for (int nCount=0; nCount < vecPDInfo.size(); nCount++)
					{
						tempVec.add(vecPDInfo.get(nCount));											
					}
					if(!fromConfig)
					{
						tempVec.add(pdManager.GetOperationsLinkForMenu(pd));
					}
					// Drive rows follow their channel row in the order the targets were scanned.
					m_CurrentPdViewList.add(tempVec);			
				}
				catch(ObjectNotPresentException eObj)
				{
					// no drive at this location, check for a processor
					if(eObj.GetErrorCode() == 7)
					{
						try
						{
							// A processor at the same channel and target is registered even when
							// fromConfig hides its row; its row needs processor type 64.
							Processor procObj =adp.getProcessor(i,j);
							if(htmlAdp!=null){
								procObj.deleteObservers();
								procObj.addObserver(this);
							}
							if(!fromConfig){
								if(procObj.getType() == 64){
									tempVec = new Vector(3,1);
									tempVec.add(new String(pdManager.getDirectoryNameForImages()+pdManager.getProcIconAsString(procObj, i,j)));
									tempVec.add(pdManager.getProcString(procObj));
									m_CurrentPdViewList.add(tempVec);
								}
							}
						}
						catch(Exception  PrOb)
						{
								// Do nothing
						}								
					}
									
				}
				catch (Exception e)
				{
						// Do nothing
				}
			}
		}
		int nNoOfProcessor = 0;
		// A second pass registers every processor counted on each channel, addressed by index
		// 0..n-1 and not by target; it adds no rows.
		for(short nChannel = 0; nChannel < numChan; nChannel++)
	    {
	    	nNoOfProcessor = adp.getNoOfProcessorOnChannel(nChannel);
		    for (short nCount = 0; nCount < nNoOfProcessor; nCount++)
		    {
				try
				{
					PhysicalDrive procObj = adp.getProcessor(nChannel,nCount);		    	
				    if(htmlAdp!=null){
				 		procObj.deleteObservers();
						procObj.addObserver(this);
						
				    }
				}
				catch (Exception e)
				{
						// Do nothing
				}					  
			 }
		}
		return m_CurrentPdViewList;
	}

	public synchronized Vector buildListAsPhysicalView()
	{
		// The no-arg form uses this object's adapter, passes the JavaRAID's current HTMLAdapter to
		// decide registration, and includes the operation links.
		return	buildListAsPhysicalView(m_Adapter, m_JavaRAID.getHTMLAdapter(), false);
	}


	/**
	 * buildListAsLogicalView
	 *		Creates the vector of vectors that represents the logical view
	 */
	
	public synchronized Vector buildListAsLogicalView(Adapter adp, HTMLAdapter htmlAdp, boolean fromConfig)
	{
		// build the logical view
		LogicalDrive ld = null;
		m_CurrentLdViewList = new Vector(10,5);
		PhysicalDriveManager pdManager = null;
		LogicalDriveManager ldManager = null;
		
		pdManager = getPDManager();
		ldManager = getLDManager();

		// add controller icon
		Vector tempVec = new Vector(3,1);
		tempVec.add(new String("images/adp.gif"));	// add the img source
		StringBuffer strBuf = new StringBuffer(20);
		strBuf.append("Adapter ").append(" ").append(m_Adapter.getID());
		if(m_Adapter.isMultiInitiatorEnabled())
			strBuf.append(" (Cluster) ");
		tempVec.add(strBuf.toString());
		if(!fromConfig) 
			tempVec.add(
			    AdapterManager.GetOperationsLinkForMenu(
		    		m_Adapter.getID()));
					
		m_CurrentLdViewList.add(tempVec);
		
		// add logical drive
		int arrayCount=0, numLd=0, totalProcessed=0;
		String strImageForState;
		RAIDArray raidArray;

		PhysicalDrive pD;
		numLd = adp.getLogicalDriveCount();
		short j;
		// Scanning stops once numLd drives are found or the slot limit is reached; with a count of
		// 2 and drives in slots 0 and 3, the loop ends after j = 3.
		for(j = 0; (numLd > totalProcessed) && (j < adp.adpCapability.getMaxLogicalDrive()); j++){
			try{
				ld = adp.getLogicalDrive(j);
				if(ld != null)
				{	
					totalProcessed++;
					if(htmlAdp!=null){
						// do necessary registration 
						ld.deleteObservers();
						ld.addObserver(this);
					}
					// add the drive image & the capacity line.				
					tempVec = new Vector(2,1);
								    	
					
			   		// The logical drive's icon depends on the drive and on the total logical drive
			   		// count.
			   		tempVec.add(""+ldManager.getDirectoryNameForImages()+ldManager.getLDIconAsString(ld,numLd));
					
			   		tempVec.add(ldManager.GetLDString(ld, fromConfig));
			   		
					if(!fromConfig){
							tempVec.add(LogicalDriveManager.GetOperationsLinkForMenu(ld));
					}
					// A state image is appended only when the drive reports a non-empty one; rows
					// therefore differ in length.
					strImageForState  = new String(ld.getOperationStateImage());
					
					if(strImageForState.length() != 0)
					{
						tempVec.add(""+ldManager.getDirectoryNameForImages()+strImageForState);
					}
					m_CurrentLdViewList.add(tempVec);

					// One pass for each span; each span's array is looked up by the drive's array
					// ID.
					for (arrayCount = 0; arrayCount < ld.getSpanDepth(); arrayCount++)
			        {
			            try
			            { 
			                raidArray = adp.getArray(ld.getArrayID((short) arrayCount));

			            }
			            catch (Exception e)
			            {
			                // If any array lookup fails, the whole view is returned as null and
			                // the rows built so far are dropped.
			                return null;
			            }  	            
		
			            // Breakdown all the members of the current array
			            pD = adp.getPhysicalDrive
										(adp.getChannelFromPhysId(raidArray.getPdrive((short) 0)), 
										adp.getTargetFromPhysId(raidArray.getPdrive((short) 0)));
			            // The walk starts at the array's first member (index 0), whose channel and
			            // target come from its physical ID, then follows nextInArray until null.
			            if(pD == null)
			                continue;
		
			            while(pD != null)
			            {
			            	tempVec = new Vector(3,1);
								    		
			                tempVec.add(new String(pdManager.getDirectoryNameForImages()+pdManager.getPDIconAsString(pD, ld, arrayCount, adp)));

			                // All three branches append the same drive information, so the member
			                // rows look alike whatever fromConfig and the OEM ID are.
			                if(fromConfig)
			                {			                
			                	if (JavaRAID.getOEM_ID() == 1)
				                {
				                	Vector vecPDInfo = pdManager.GetPDInformationVector(pD);
									for ( int nCount=0; 
										nCount < vecPDInfo.size(); 
										nCount++)
									{
										tempVec.add(vecPDInfo.get(nCount));											
									}
							  		
				                }
				                else
				                {
				                	Vector vecPDInfo = pdManager.GetPDInformationVector(pD);
									for ( int nCount=0; nCount < vecPDInfo.size(); 
											nCount++)
									{
										tempVec.add(vecPDInfo.get(nCount));											
									}
				                }
			                	
			                }
			                else
			                {
			                
			                	Vector vecPDInfo = pdManager.GetPDInformationVector(pD);
								for ( int nCount=0; nCount < vecPDInfo.size(); nCount++)
								{
									tempVec.add(vecPDInfo.get(nCount));											
								}
			                }
			                
			               	if(!fromConfig)
			               	{			        		
								tempVec.add(pdManager.GetOperationsLinkForMenu(pD));
					  		}

							strImageForState  = pD.getOperationStateImage();
							if(strImageForState.length() != 0)
							{
								tempVec.add(""+pdManager.getDirectoryNameForImages()+strImageForState);
							}										
			                m_CurrentLdViewList.add(tempVec);
						  		
			                // Member-drive rows follow their logical drive's row, span by span.
			                pD = pD.nextInArray();	
			            }			
			        }
				}
			}
			catch(Exception ex)
			{
				// do nothing
			}
		}
		return m_CurrentLdViewList ;
	}

	public synchronized Vector buildListAsLogicalView()
	{
		return	buildListAsLogicalView(m_Adapter, m_JavaRAID.getHTMLAdapter(), false);
	}
	
	/**
	 * Element 0 is a Boolean: true on the first call or when the number of progress entries
	 * differs from the saved list; otherwise false. Example: the saved list holds a flag and 3
	 * entries (size 4) and the hash holds 3 keys, so 4 == 3 + 1 gives false. Only the count is
	 * compared, so entries replaced at the same count still give false. The hash values follow in
	 * key-set order, and the list is saved for the next call.
	 */
	public final ArrayList getArrayListFromHash()
	{
		ArrayList list = new ArrayList();
		Set s;
		try{
		s = progHash.keySet();
		
		Object [] objArr = s.toArray();
		if(savedProgList == null)
		{
			list.add(new Boolean("true"));
			addObjectsToList(list,objArr);
			savedProgList = list;
		}
		else if(savedProgList != null)
		{	
			if(savedProgList.size() != (objArr.length+1))
			{
				list.add(new Boolean("true"));
			}
			else
			{	
				list.add(new Boolean("false"));
				
			}
			addObjectsToList(list,objArr);
			savedProgList = list;
		}
		}catch(Exception e){
			// ignore
		}
		return list;
	}
	
	private void addObjectsToList(ArrayList list,Object [] objArr)
	{
		for(int i=0;i<objArr.length;i++)
		{
			list.add(progHash.get(objArr[i]));
		}
	}
	
	/**
	 * Returns the manager made in the constructor; null when the factory failed then.
	 */
	public EnclosureManager getEnclosureManager()
	{
		if(enclManager == null) return null;
		return enclManager;
	}
	
	public String getPageToRefresh()
	{
		String str ="" ;
		
		// Page 12 returns "SAME"; every other page returns config.jsp.
		switch(m_JavaRAID.getPageEnforcer().getCurrentPage()){
			case 12 :
				 str = "SAME";
				 break;
				 
			default : 
				str = "config.jsp";
				break;
		}
		return str;
	}
	 
 	public ArrayList getLogData(boolean iFlag,boolean eFlag,boolean wFlag,boolean cFlag, boolean dFlag){
 		return LogManager.getLogData(m_JavaRAID, iFlag,eFlag,wFlag,cFlag,dFlag);
	}
	
 
 	public String getSenseAlertString()
 	{ 	
 		// This local variable shadows the field; the field is reached through this.
 		String m_SenseAlertStr;
 		// Reading the alert clears it, so each alert is returned once.
 		if(this.m_SenseAlertStr != null){
 			m_SenseAlertStr = this.m_SenseAlertStr;
 			this.m_SenseAlertStr = null;
 		}else {
 			m_SenseAlertStr = null;
			this.m_SenseAlertStr = null;
 		}
 		 return m_SenseAlertStr;
		
 	}

	 	 
	 public String getLogData(){
		 return null;
	}
	
	
	public int deleteLogData(){
		 return LogManager.deleteLogData(m_JavaRAID);
	}
	
	public Hashtable checkBoxList(boolean iFlag,boolean eFlag,boolean wFlag,boolean cFlag, boolean dFlag) {
		return LogManager.checkBoxList(iFlag,eFlag,wFlag,cFlag,dFlag);
	}
	/**
     * gives the location of the log file directory
     * @return String
     */
	public String getLogFileDirectory(){ 
		return LogManager.getLogFileDirectory();
	}
	 public ArrayList getOptionsList()
	 {
	 	return null;
	 }

	 public boolean setOptions(byte[] dataptr) {

	 	return false;
	 }

	
	
		 
	 public boolean isBackPlaneSupported() {
	 	return false;
	}
	
	
	public String getBackPlaneLog() {
	 	return null;
	}
	
	public String getBackPlaneLogEx() {
	 	return null;
	}
	
	public ArrayList getBackPlaneData() {
	 	return null;
	}

	 public boolean clearBackPlaneLog() {
	 	return false;
	}
	
	
    public boolean getStateChanged() {
        return false;
    }
    public void addArrObserver() {
   }

	
/**
 * The factory argument list holds the JavaRAID object and the type number 2; any factory exception
 * gives null, which callers must expect.
 */
public PhysicalDriveManager getPDManager()
{
	ArrayList arrArg = new ArrayList();
	arrArg.add(m_JavaRAID);
	arrArg.add(new Integer(2));
	PhysicalDriveManager pdManager = null;
	try
	{
		pdManager = (PhysicalDriveManager)
				JavaRAIDFactory.getManagerObject(arrArg);
	}
	catch(Exception e)
	{
		return null;
	}
	return pdManager;
}

/**
 * Same as getPDManager, with the type number 3.
 */
public LogicalDriveManager getLDManager()
{
	ArrayList arrArg = new ArrayList();
	arrArg.add(m_JavaRAID);
	arrArg.add(new Integer(3));
	LogicalDriveManager ldManager = null;
	try
	{
		ldManager = (LogicalDriveManager)
				JavaRAIDFactory.getManagerObject(arrArg);
	}
	catch(Exception e)
	{
		return null;
	}
	return ldManager;
}

/**
 * Adds the adapter as a third element after the type number 100; a failure gives null.
 */
public EnclosureManager getEnclManager()
{
	ArrayList arrArg = new ArrayList();
	arrArg.add(m_JavaRAID);
	arrArg.add(new Integer(100));
	arrArg.add(m_Adapter);
	EnclosureManager enclManager = null;
	try
	{
		enclManager = (EnclosureManager)
				JavaRAIDFactory.getManagerObject(arrArg);
	}
	catch(Exception e)
	{
		return null;
	}
	return enclManager;
}


public boolean  getIfPatrolStatusChange()
{
	try{
		// Any exception from the adapter is reported as no patrol status change.
		return m_Adapter.getIfPatrolStatusChange();	
	 }catch (Exception e){
	 	return false;
	}
	
}

}
