/*
 * Holds one session's link to a RAID kernel, together with the page-side objects built on top of
 * it. init reads RAID_SERVER_NAME and RAID_SERVER_PORT from svr.properties, opens a new
 * MAINRAIDKernel, and creates the server selector and a default operations manager. scanForAdapter
 * then prepares an AdapterCreator and clears the root manager, and createRootObject turns the
 * creator's root object into either an HTMLAdapter or an IDEAdapterSystemManager with matching
 * operations and configuration managers. Adapter-type queries pass the kernel the ID of whichever
 * of the creator or the root manager is set. The random generator, the OEM ID and the OEM page
 * table are static, so every new instance replaces them for all sessions.
 */
package unnamed;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import BelveRex.ConfigurationManager;
import BelveRex.IDEBelveRex.IDEConfigurationManager;

import DalneFen.Adapter;
import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.IRootObject;
import DalneFen.MAINRAIDKernel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;

import pages.AdapterCreator;
import pages.HTMLAdapter;
import pages.IDERAIDPages.IDEAdapterSystemManager;
import pages.IDERAIDPages.IDERAIDOpManager;
import pages.IFireOperations;
import pages.IRootObjectManager;
import pages.OperationsInterface;
import pages.OperationsManager;
import pages.PageSequenceEnforcer;
import pages.ServerSelect;

public class JavaRAID implements CommonConstants, CommonStrings
{       
    private MAINRAIDKernel m_kernel = null;
    private ServerSelect m_ServerSelect = null;
    /**
     * Volatile, so writes made inside the synchronized scanForAdapter and createRootObject are
     * seen by unsynchronized readers such as getAdapterCreator and isIDERaidAdapter.
     */
    private volatile AdapterCreator m_AdapterCreator = null;    
    private IRootObjectManager m_RootObjectManager = null;
    private PageSequenceEnforcer m_PageSequenceEnforcer = null;

    /**
     * Set to true by setAdapterKilled and cleared again by init.
     */
    private boolean m_bObjectError = false;
    
    // these objects would be used by configuration related pages 
    private ConfigurationManager m_ConfigurationManager = null;
    
    // configuration manager for IDE RAID adapters
    private IDEConfigurationManager m_IDEConfigurationManager = null; 
    
    
    private OperationsInterface m_OpManager = null;

    /**
     * setOEM_ID has to run before setProductName, because the product name is stored at the index
     * that getOEM_ID returns.
     */
    public JavaRAID()
    {
        m_PageSequenceEnforcer = new PageSequenceEnforcer(this);
        // m_Rand is static, so each new instance replaces the generator shared through
        // getNextRandom, and getNextRandom needs at least one instance to have been constructed.
        m_Rand = new SecureRandom();
        setOEM_ID();
	    setProductName();
        createOEMPageHashTable();
    }

    /*----------------- lifecycle methods-----------------*/

    public boolean getObjectError()
    {
        return m_bObjectError;
    }

    /**
     * Clears the same page-side objects as init and marks an error, but keeps the kernel and the
     * page sequence enforcer.
     */
    public void setAdapterKilled()
    {
        m_ServerSelect = null;
        m_AdapterCreator = null;    
        m_RootObjectManager = null;
        m_ConfigurationManager = null;
        m_IDEConfigurationManager = null; 
        m_bObjectError = true;
        m_OpManager = null;
    }
    

    public boolean setObjectError(boolean bObjectError)
    {
        m_bObjectError = bObjectError;
        return bObjectError;
    }
    
    /** 
     * Resets the state and creates a new kernel connection to the RAID server
     * configured in svr.properties.
     * @return false if the kernel could not be created
     */
    public boolean init()
    {
        m_ServerSelect = null;
        m_AdapterCreator = null;    
        m_RootObjectManager = null;
        m_ConfigurationManager = null;
        m_IDEConfigurationManager = null; 
        m_OpManager = null;
        m_bObjectError = false;
        // The old kernel's server is closed before its socket connection further down, and both
        // are left to fail silently.
        if(m_kernel != null)
        {
            try{m_kernel.closeServer();}catch(Exception ie){}
        }
        System.gc();
        
        boolean bRetval = true;
        try
        {   
            if(m_kernel != null)
                m_kernel.closeSocketConnection();    
                // A missing or unreadable properties file falls back to localhost and port 3571.
                String confDir = System.getProperty("SVR_HOME");
            String serverName = "localhost";
            int nraidServerPort = 3571;
            String strRaidServerPort = "";
            
            Properties prop = new Properties();
            File confFile = new File(confDir,"svr.properties");
            try
            {            
                FileInputStream fis = new FileInputStream(confFile);
                try { prop.load(fis); } finally { fis.close(); }
                try
                {
                    serverName=prop.getProperty("RAID_SERVER_NAME");
                }
                catch(Exception e)
                {
                    serverName = "localhost";
                }
                try
                {
                    strRaidServerPort = prop.getProperty("RAID_SERVER_PORT");
                    if (strRaidServerPort != null)
                        nraidServerPort = Integer.parseInt(strRaidServerPort);

                }
                catch(Exception e)
                {
                    nraidServerPort = 3571;
                }
            }
            catch(Exception e)
            {
                serverName = "localhost";
                nraidServerPort = 3571;
            }                
            // getProperty returns null for an absent key, so an absent RAID_SERVER_NAME or
            // RAID_SERVER_PORT also falls back to the defaults.
            if (serverName == null)
                serverName = "localhost";
            if (strRaidServerPort == null)
                nraidServerPort = 3571;
            // An exception here only makes init return false. The lines below still run, so the
            // server selector and operations manager exist even when init fails.
            m_kernel = new MAINRAIDKernel(serverName, nraidServerPort,"abc");
        }
        catch(Exception e) { bRetval = false; }        
        m_ServerSelect = new ServerSelect(m_kernel);
        m_OpManager = new OperationsManager(this);
        return bRetval;        
    }
    
    public PageSequenceEnforcer getPageEnforcer()
    {
        return m_PageSequenceEnforcer;
    }
    
    public ServerSelect getServerSelect()
    {
        return m_ServerSelect;
    }
    
    public AdapterCreator getAdapterCreator()
    {
        return m_AdapterCreator;
    }
    
    public HTMLAdapter getHTMLAdapter()
    {
        return m_RootObjectManager instanceof HTMLAdapter ? 
                                (HTMLAdapter)m_RootObjectManager :null;               
    }

    public IDEAdapterSystemManager getRootObjectMgr()
    {
        return m_RootObjectManager instanceof IDEAdapterSystemManager ?
                                     (IDEAdapterSystemManager)m_RootObjectManager : null;
    }

    public IRootObjectManager getRootObjectManager()
    {
        return m_RootObjectManager;
    }

    /*** Access to the Model Objects ***/
    public MAINRAIDKernel getDalneFen()
        {return m_kernel;}
    
    public OperationsInterface getOperationsManager()
    {
        return m_OpManager;
    }
    
            
    public ConfigurationManager getConfigurationManager()
    {
        return m_ConfigurationManager;
    }
    
    public IDEConfigurationManager getIDEConfigurationManager()
    {
        return m_IDEConfigurationManager;
    }
    
    // Returns the object that handles the given operation type
    public IFireOperations getInterfaceFireOperation(int type)
    {
        // Types 1 to 3, 5 to 10, 15 and 16 go to the operations manager. Type 4 goes to the IDE or
        // the regular configuration manager, depending on the current adapter. Any other type,
        // including 11 to 14, yields null.
        switch(type)
        {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 15:
            case 16:
                    return (IFireOperations)m_OpManager;                    
            case 4:
                    if(isIDERaidAdapter())
                        return m_IDEConfigurationManager;
                    else    
                        return m_ConfigurationManager;                
            default: return null;
        }
    }
    
    /**
     * Does nothing if a root manager already exists. Otherwise it needs the creator from a
     * successful scanForAdapter, because the root object is read from it.
     */
    public synchronized void createRootObject()
    {
        if(m_RootObjectManager == null)
        {
            IRootObject rootObject = m_AdapterCreator.getRootObject();
            // Adapter roots get the HTML adapter path; any other root is cast to IDEAdapterSystem.
            if (rootObject instanceof Adapter)
            {
                m_RootObjectManager = new HTMLAdapter((Adapter)rootObject, this);
                m_OpManager = new OperationsManager(this);
                if (m_ConfigurationManager == null)
                    m_ConfigurationManager = new ConfigurationManager(this);                
            }
            else /* It is a IDE RAID Adapter*/
            {
                m_RootObjectManager = 
                        new IDEAdapterSystemManager((IDEAdapterSystem)rootObject,this);
                m_OpManager = new IDERAIDOpManager(this);
                if (m_ConfigurationManager == null)
                    m_IDEConfigurationManager = new IDEConfigurationManager(this);
            }
            // Dropping the creator makes the adapter-type queries read the ID from the new root
            // manager, and lets the next scanForAdapter build a fresh creator.
            m_AdapterCreator = null;
        }
    }
    
    
    public void setServerIndex(int i)
    {
        if (m_ServerSelect != null)
            m_ServerSelect.setServerIndex(i);
    }
    
    public void setServerIndex(String strHostName)
    {
        if (m_ServerSelect != null)
            m_ServerSelect.setServerIndex(strHostName);        
    }

    /**
     * Returns true at once if a creator is already pending. For example, with a root of ID 2,
     * scanForAdapter(2) rescans that root, while scanForAdapter(3) creates a new adapter. Either
     * way the root and configuration managers are cleared, so createRootObject must follow.
     */
    public synchronized boolean scanForAdapter(int id)
    {
        if (m_AdapterCreator != null)
        {
            return true;
        }
        m_AdapterCreator = new AdapterCreator();        
        boolean retVal;
        if ((m_RootObjectManager != null) && 
            (m_RootObjectManager.getRootObject().getID() == id))
            retVal = m_AdapterCreator.scanAdapter(m_kernel,
             m_RootObjectManager.getRootObject());
        else
            retVal = m_AdapterCreator.createAdapter(m_kernel, id);
        if (!retVal)// scan or creation failed
        {               
            // After a failure both the creator and the root manager are null, so the no-argument
            // adapter-type queries return false.
            m_AdapterCreator = null;
        }
        m_RootObjectManager = null;
        m_ConfigurationManager = null;
        m_IDEConfigurationManager = null; 
        return retVal;
    }
    

    private static Random m_Rand;

    public static long getNextRandom()
    {
        return m_Rand.nextLong();       
    }

    /**
     * A pending creator's adapter ID is preferred over the current root manager's ID.
     */
    public boolean isIDERaidAdapter()
    {    
        if (m_AdapterCreator != null)
            return m_kernel.isIDERaidAdapter(m_AdapterCreator.
                                         getRootObject().getID());
        else
        if (m_RootObjectManager != null)
            return m_kernel.isIDERaidAdapter(m_RootObjectManager.
                                         getRootObject().getID());
        
        return false;
    }
    
      public boolean isIDERaidAdapter(int adpNo)
    {    
        return m_kernel.isIDERaidAdapter(adpNo);
    }
    
    
    public boolean isSATARAIDAdapter()
    {    
        if (m_AdapterCreator != null)
            return m_kernel.isSATARAIDAdapter(m_AdapterCreator.
                                         getRootObject().getID());
        else
        if (m_RootObjectManager != null)
            return m_kernel.isSATARAIDAdapter(m_RootObjectManager.
                                         getRootObject().getID());
        return false;
    }
    
    public boolean isSATARAIDAdapter(int adpNo)
    {    
         return m_kernel.getIfSATAAdapter(adpNo);
     }

    public boolean isISCSIRAIDAdapter()
    {    
        if (m_AdapterCreator != null)
            return m_kernel.isISCSIRAIDAdapter(m_AdapterCreator.
                                         getRootObject().getID());
        else
        if (m_RootObjectManager != null)
            return m_kernel.isISCSIRAIDAdapter(m_RootObjectManager.
                                         getRootObject().getID());
        return false;
    }
    
    public boolean isISCSIRAIDAdapter(int adpNo)
    {    
     
        return m_kernel.isISCSIRAIDAdapter(adpNo);
     }
    

    /**
     * Closes the kernel's server and socket when the instance is finalized, ignoring any error.
     */
    public void finalize()
    {
        try
        {
            if (m_kernel != null)
            {
                m_kernel.closeServer();            
                m_kernel.closeSocketConnection();
            }
        }
        catch(Exception e){}
    }
    
     /**
      * The one-argument URLEncoder.encode and URLDecoder.decode use the platform default character
      * encoding.
      */
     public static String encode (String strToEncode )
     {
         String strEncodedString = "";

         strEncodedString = URLEncoder.encode(strToEncode);

         return strEncodedString;
     } 

     public static String decode (String strToDecode )
     {
         String strDecodedString = "";

        strDecodedString = URLDecoder.decode ( strToDecode );

        return strDecodedString;
    } 

    public boolean getIfIDEOverSCSI(int adpNo)
    {
        if (m_AdapterCreator != null)
            return m_kernel.getIfIDEOverSCSI(adpNo);
        else
        if (m_RootObjectManager != null)
            return m_kernel.getIfIDEOverSCSI(adpNo);
        return false;

    }



    public boolean isSoftRAIDAdapter(int adpNo)
    {
        return m_kernel.getIfSoftRAIDAdapter(adpNo);
    }

    public boolean isSoftRAIDAdapter()
    {
        if (m_AdapterCreator != null)
            return m_kernel.getIfSoftRAIDAdapter(m_AdapterCreator.
                                         getRootObject().getID());
        else
        if (m_RootObjectManager != null)
            return m_kernel.getIfSoftRAIDAdapter(m_RootObjectManager.
                                         getRootObject().getID());
        return false;

    }

    public boolean raid3SupportEnabled()
    {
        if (m_AdapterCreator != null)
            return m_kernel.raid3SupportEnabled();
        else
        if (m_RootObjectManager != null)
            return m_kernel.raid3SupportEnabled();
        return false;

    }


    
    //**********This function is added to get the OEM ID value *************//
    
    private void setOEM_ID()
    {
    	Properties prop = new Properties();
    	String confDir = System.getProperty("SVR_HOME");
    	File confFile = new File(confDir,"svr.properties");
        try
        {
            FileInputStream fis = new FileInputStream(confFile);
            try { prop.load(fis); } finally { fis.close(); }
    	    try
    	    {    
    		    // A missing or non-numeric DUMMY_CODE value, or an unreadable file, leaves the OEM
    		    // ID at 1.
    		    m_nOEMID = Integer.parseInt(prop.getProperty("DUMMY_CODE"));
    	    }
    	    catch(Exception e)
    	    {
    		    m_nOEMID = 1;
    	    }
        }
        catch(Exception e)
        {
            m_nOEMID = 1;
        }
   	}
   	
   	public static int getOEM_ID()   // returns the oemid value
	{
		return m_nOEMID;
	}
	
	//***************** OEM implementation *****************//

        static Hashtable m_OEMPageHash ;
        /**
         * Each constructor rebuilds the shared table. Every entry is keyed by its text minus the
         * last four characters, so a 12-character entry is keyed by its first 8. Only key
         * membership is used.
         */
        void createOEMPageHashTable()
        {
            m_OEMPageHash = new Hashtable();
            for(int nCount=0; nCount < PageListToChangeNameForOEM.length; nCount++)
            {
                String strPage =  PageListToChangeNameForOEM[nCount].substring(0, PageListToChangeNameForOEM[nCount].length() - 4);
                m_OEMPageHash.put(strPage,strPage);
            }


        }
        
        public static boolean getIfPageNameToChange(String strPageName)
        {
            try
            {
                // Before any instance has built the table, the lookup throws inside the try and
                // the method returns false.
                return m_OEMPageHash.containsKey(strPageName);
            }
            catch(Exception e)
            {
                return false;
            }
        }


	/**
	 * Static and shared, so the value loaded by the most recently constructed instance is the one
	 * every caller sees.
	 */
	private static int m_nOEMID = 1;
	
	// Uses the last line of the prodname file, if not blank, as the product name
	private void setProductName()
        {   
            try
            {

                String confDir = System.getProperty("SVR_HOME");
                String lineContent="";
                File confFile = new File(confDir,"prodname");
                FileInputStream fin = new FileInputStream(confFile);
                BufferedReader myInput = new BufferedReader(new InputStreamReader(fin));
                try {
                String thisLine;
                 while ((thisLine = myInput.readLine()) != null) 
                 {
                    lineContent = thisLine;
                 }                   
                 // A last line of "  Foo  " with OEM ID 1 stores "Foo " in PRODUCT_NAME[1]. A
                 // blank last line, a missing file or an out-of-range index leaves the name
                 // unchanged.
                 if(lineContent.trim().length() !=0)  
                 DisplayStrings.PRODUCT_NAME[getOEM_ID()] =  lineContent.trim()+" ";
                } finally { myInput.close(); }

              }
            catch(Exception e)
            {
            }
        }
	
	
	
	//****************** OEM Implementation ends *************************//
}
