/*
 * Static helpers for a client of a RAID management service: they read and update the
 * svr.properties file found under the SVR_HOME system property, open sockets to a chosen server
 * with localhost fallbacks, compare host names and addresses, and pack byte buffers for command
 * calls sent through MAINRAIDKernel.remote_exec. The property helpers share one pattern: load the
 * whole file, then rewrite it after filling in a missing directory key, so a later call finds the
 * stored value. passThruDCDBCommand builds on passThruDCMD, which uses getCmdDir to choose the
 * direction argument for each opcode. Most methods swallow their exceptions and return a default,
 * empty or null value instead.
 */
package unnamed;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;

import DalneFen.FW;
import DalneFen.MAINRAIDKernel;
import DalneFen.OperationFailedException;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Only static members are declared here, so callers use the class without creating an instance.
 */
public class MCCUtility implements CommonStrings,CommonConstants
{
	public static void WriteLog(int nMesgType,String strMessageToLog,MAINRAIDKernel kernel) 
	{
	   	// The message is encoded with the platform default charset, so non-ASCII text may take
	   	// more bytes than characters.
	   	byte strTemp[] = strMessageToLog.getBytes();
		// Layout is a 4-byte message type, then the message bytes, then one zero terminator; for
		// example "abc" gives 4 + 3 + 1 = 8 bytes.
		byte logMessage[]=new byte[strTemp.length + 5];
	   	try 
	   	{
	   		FW.intToByteArray(nMesgType,logMessage,0);

		  	// Message bytes start right after the 4-byte type written at offset 0.
		  	int i = 4;
	    	for (int j = 0; j<strTemp.length; j++)
	    	{
	    		logMessage[i++] = strTemp[j];
	    	}

			// Already zero in a new array, but set explicitly so the terminator is clearly part of
			// the layout.
			logMessage[logMessage.length - 1] = 0;
			int[] xfersz = new int[1];
	      	xfersz[0]=logMessage.length;
	      	// Any failure, including a kernel error, is dropped by the empty catch, so logging
	      	// never interrupts the caller.
	      	kernel.remote_exec(246, 0, 0, 0, xfersz[0], xfersz, logMessage);
	    }
	    catch (Exception e) 
	    {
	    }
	}
	
	/*******************************************************************************
     * <p><b> getsocketForhost </b></p>
     *     @param - host              : String
     *            - RAIDSocketport    : int
     *     @return- socket
     * <p><b> @Description : returns the socket to connect to according to the host and port being passed;</b><br>
     * @throws java.net.UnknownHostException 
     * @throws java.io.IOException 
     * </p>
     *******************************************************************************/
    public static Socket getSocketForHost(String host , int RAIDSocketport) throws IOException, UnknownHostException
    {   
    	    	
    	// Only the failure from the last attempt made decides the exception type thrown at the
    	// end: 1 maps to UnknownHostException, 0 to IOException.
    	int			nExceptionType	= 0;
        Socket		socket			= null;
        //Get the socket  using host certain exceptions
        try  
        {
            // First attempt resolves the name as given; on success the two fallbacks below are
            // skipped.
            socket = new Socket(InetAddress.getByName(host),RAIDSocketport);
            return socket;
        } 
        catch(UnknownHostException ue)
        {
        	nExceptionType = 1;
        }

        catch(IOException ie) 
        { 
        	nExceptionType = 0;
        }

        catch(Exception e) 
        { 
        	nExceptionType = 0;
        }

        //Get the socket using "localhost"
        if (checkIfSelectedServerIsLocalhost(host))
        {
            try  
            {
                socket = new Socket("localhost", RAIDSocketport);
                return socket;
            } 

            
            catch(UnknownHostException ue)
            { 
            	nExceptionType = 1;
            }

            
            catch(IOException ie) 
            { 
            	nExceptionType = 0;
            }

            catch(Exception e) 
            { 
            	nExceptionType = 0;
            }
        }
        
        //Get the socket using "127.0.0.1"
        if(host.equalsIgnoreCase("localhost"))
        {
            try  
            {
                socket = new Socket("127.0.0.1", RAIDSocketport);
                return socket;
            } 
            
            catch(UnknownHostException ue)
            { 
            	nExceptionType = 1;
            }

            catch(IOException ie) 
            {
            	nExceptionType = 0;
            }

            catch(Exception e) 
            { 
            	nExceptionType = 0;
            }
        }

       
        
        //*****************************************************************************************************************************
        //Exceptions above
        //If Unknown Host (   Note here Host means its not an Inetaddress.   it is some undefined host = UnknownHostException)
        if ( nExceptionType == 1 )
        	throw new UnknownHostException();                     
        //In All other cases
        else
               throw new IOException();

    }    
    
    /*******************************************************************************
     * Utility method to check if the hostname selected is the localhost
     * 
     * @param   :java.lang.String
     * @returns :boolean
  
     ******************************************************************************/
    public static boolean checkIfSelectedServerIsLocalhost(String selectedServerName)
    {
    	String strHostName	= "";
    	boolean bRetval=false;
    	//Get the Hostanme from the InetAddress.
    	try
		{
    		// The comparison ignores case, so "SERVER1" matches a local name of "server1".
    		strHostName=InetAddress.getLocalHost().getHostName();
    		//If the selcted name is equal to string retunrd.
    		if(selectedServerName.equalsIgnoreCase(strHostName))
    			bRetval=true;
    		else
    			bRetval=false;
		}
    	catch(Exception e)
    	{
    		//There was an exception. The exception message may start with
    		//the host name. Try to extract the host name
    		String strExceptionMessage = e.getMessage();
    		//get the index of ":" to get the hostname
    		int nIndex = strExceptionMessage.indexOf(":");
    		// A message without a colon leaves the result false.
    		if(nIndex!=-1)
    		{
    			// For a message shaped like "name: reason" the text before the first colon is
    			// taken as the local host name.
    			strHostName = strExceptionMessage.substring(0,nIndex);
    			// Only this fallback trims the argument; the normal branch above compares it
    			// untrimmed.
    			if(selectedServerName.trim().equalsIgnoreCase(strHostName))
    	    			bRetval=true;
    	    		else
    	    			bRetval=false;
    		}
    	}
    	return bRetval;
    }
    
    /**
     * Lists the adapter files in the configured directory, each wrapped in its own one-element
     * ArrayList so rows can be consumed as a table; returns null when SVR_HOME is unset.
     */
    public static ArrayList getAdapterInfoFiles()
    {
    	ArrayList retArrayList = new ArrayList();
    	String confDir = System.getProperty("SVR_HOME");
    	String configurationDir = null;
        
    	if (confDir == null)
    	{
    		// Callers must handle null here, which differs from the empty list returned when the
    		// directory cannot be listed.
    		return null;
    	}
    	
    	if (confDir  != null)
    	{
    		File confFile =  new File(confDir , "svr.properties");
            
            FileInputStream fRead = null;
            try
            {
                fRead = new FileInputStream(confFile);
                Properties prop = new Properties();
                // Loading must finish before the output stream below is opened, because opening it
                // truncates the same file.
                prop.load(fRead);        	
                configurationDir = prop.getProperty("CONFIGFILE_DIRECTORY");
                File testExists =  new File(configurationDir);
                // A blank or whitespace-only value is replaced with SVR_HOME and saved, so later
                // reads find a concrete directory.
                if ((configurationDir == null) ||
                    (configurationDir.trim().length() == 0))
                {
                    configurationDir = confDir;
                    // The whole property set is rewritten, so the other keys loaded above are
                    // kept.
                    FileOutputStream fOut = new FileOutputStream(confFile);
                    prop.setProperty("CONFIGFILE_DIRECTORY",configurationDir);
                    prop.store(fOut , "Configuration Information");     
                    fOut.close();            
                }
                fRead.close();
                    
            }
            catch (Exception e)
            {
                // On any read or write failure the SVR_HOME directory itself is used.
                configurationDir = confDir;
                closeQuietly(fRead);
            }
    	}
        
        if (configurationDir == null )
            configurationDir = confDir;
        
        File configDirDirFile  =   new File(configurationDir);
        // list() returns null when the path is missing or is not a directory, which leaves the
        // result empty.
        String[] fileList = configDirDirFile.list();            
        String strPathOfDir = "";
        
        if (fileList != null)
        {
        	for (int i = 0; i < fileList.length; i++)
            {
                // The suffix test is case-sensitive, so "x.ADP" and "x.adp" match but "x.Adp" does
                // not; any name ending in those letters matches, with or without a dot.
                if ((fileList[i].endsWith("ADP")) || (fileList[i].endsWith("adp")))
                {
                    String imgFileName = fileList[i];
                    ArrayList tempList = new ArrayList();
                    tempList.add(imgFileName);
                    retArrayList.add(tempList);
                }            
            }
        }
        return retArrayList;       
    	
    }
    
    /**
     * Same lookup as getAdapterInfoFiles, but it collects saved files ending in "sav" or "SAV",
     * each in its own one-element ArrayList.
     */
    public static ArrayList getConfigFiles()
    {
    	ArrayList retArrayList = new ArrayList();
    	String confDir = System.getProperty("SVR_HOME");
    	String configurationDir = null;
        
    	if (confDir == null)
    	{
    		return null;
    	}
    	
    	if (confDir  != null)
    	{
    		File confFile =  new File(confDir , "svr.properties");
            
            FileInputStream fRead = null;
            try
            {
                fRead = new FileInputStream(confFile);
                Properties prop = new Properties();
                prop.load(fRead);        	
                configurationDir = prop.getProperty("CONFIGFILE_DIRECTORY");
                File testExists =  new File(configurationDir);
                if ((configurationDir == null) ||
                    (configurationDir.trim().length() == 0))
                {
                    configurationDir = confDir;
                    FileOutputStream fOut = new FileOutputStream(confFile);
                    prop.setProperty("CONFIGFILE_DIRECTORY",configurationDir);
                    prop.store(fOut , "Configuration Information");     
                    fOut.close();            
                }
                fRead.close();
                    
            }
            catch (Exception e)
            {
                configurationDir = confDir;
                closeQuietly(fRead);
            }
    	}
        
        if (configurationDir == null )
            configurationDir = confDir;
        
        File configDirDirFile  =   new File(configurationDir);
        String[] fileList = configDirDirFile.list();            
        
        if (fileList != null)
        {
        	for (int i = 0; i < fileList.length; i++)
            {
                // Mixed-case suffixes such as "Sav" are not matched.
                if ((fileList[i].endsWith("sav")) || (fileList[i].endsWith("sav".toUpperCase())))
                {
                    String imgFileName = fileList[i];
                    ArrayList tempList = new ArrayList();
                    tempList.add(imgFileName);
                    retArrayList.add(tempList);
                }            
            }
        }
        return retArrayList;       
    	
    }
    
    /**
     * Moves tempFileName from SVR_HOME into the configured directory under fileName. It returns 0
     * on success, 255 for a null name or a failed rename, -2 when the target directory is missing
     * and -3 when SVR_HOME is unset. Being synchronized on the class, concurrent renames run one
     * at a time.
     */
    public static synchronized int renameTempFile(String fileName,String tempFileName)
    {
    	if(fileName==null)
    		return 255;
    	   	
    	int RetVal;
    	String frmDir = null;
    	String confDir = System.getProperty("SVR_HOME");    	
    	if ( confDir  != null)
        {
            File confFile = new File(confDir , "svr.properties");
            FileInputStream fRead = null;
            try
            {
                fRead = new FileInputStream(confFile);
                java.util.Properties prop = new java.util.Properties();
                // The directory is resolved exactly as in getConfigFileDir, including writing back
                // a blank value, before the rename is tried.
                prop.load(fRead);
                frmDir = prop.getProperty("CONFIGFILE_DIRECTORY");
                File testExists =  new File(frmDir);
                
                if ((frmDir == null) ||
                    (frmDir.trim().length() == 0)
                    )
                {
                    frmDir = confDir;
                    FileOutputStream fOut = new FileOutputStream(confFile);
                    prop.setProperty("CONFIGFILE_DIRECTORY",frmDir);
                    prop.store(fOut , "Configuration Information");     
                    fOut.close();            
                }
                fRead.close();        
            }
            catch (Exception e)
            {
                frmDir = confDir;
                closeQuietly(fRead);
            }

            File frmfileDir  =  new File(frmDir);
            // Checked before touching any file, so nothing is deleted when the destination
            // directory is absent.
            if(!frmfileDir.exists())
            	return -2;

            
            try
            {
            	// First remove the older file, then rename the temp file.
            	File newfile	=  new File(frmDir + File.separator + fileName);            	
            	File file =  new File(confDir + File.separator + tempFileName);            	
            	// renameTo can fail on some platforms when the target exists, hence the delete
            	// first. The earlier file is only deleted when the temp file exists to replace it.
            	if(newfile.exists() && file.exists())
            		newfile.delete(); 
            	
            	// A false result covers a missing temp file and any rename the platform refuses,
            	// such as across file systems.
            	boolean bSuccess=file.renameTo(newfile);
            	
            	if(bSuccess==false)
            		return 255;
            	RetVal = 0;                 
            }
            catch (Exception ex)
            {
            	return 255;
            }
        }
        else
            RetVal = -3;
    	
    	return RetVal;
    }
    
    /**
     * Returns the configured directory, SVR_HOME when the key is blank or the file cannot be read,
     * or an empty string when SVR_HOME is unset.
     */
    public static String getConfigFileDir()
    {
        String confDir = System.getProperty("SVR_HOME");
        String configurationDir = "";
        
        if (confDir  != null)
        {
            File confFile = new File(confDir , "svr.properties");
            
            try
            {
                // Unlike the list methods, the stream is not closed on the failure path here.
                FileInputStream fRead = new FileInputStream(confFile);
                Properties prop = new Properties();
                prop.load(fRead);		        	
                // Writes back SVR_HOME for a blank value, so the first call can change
                // svr.properties on disk.
                configurationDir = prop.getProperty("CONFIGFILE_DIRECTORY");
                
                if ((configurationDir == null) ||
                    (configurationDir.trim().length() == 0))
                {
                    configurationDir = confDir;
                    FileOutputStream fOut = new FileOutputStream(confFile);
                    prop.setProperty("CONFIGFILE_DIRECTORY",configurationDir);
                    prop.store(fOut , "Configuration Information");     
                    fOut.close();            
                }
                fRead.close();
                
            }
            catch (Exception e)
            {
                configurationDir = confDir;
            }
        }
        return configurationDir;
    }
    
    /**
     * Reads SSL_PORT and also removes it from svr.properties, so the value is consumed once: a
     * second call returns 0 until setSSLPort stores it again. readSSLPort reads without removing.
     */
    public static int getSSLPort()
    {
    	String confDir = System.getProperty("SVR_HOME");
        String SSLPort = null;
        int nSSLPort = 0;
        
        if (confDir  == null)
        {
            return nSSLPort;
        }
        
        if (confDir  != null)
        {
            File confFile = new File(confDir , "svr.properties");
            
            FileInputStream fRead = null;
            try
            {
                fRead = new FileInputStream(confFile);
                Properties prop = new Properties();
                prop.load(fRead);		        	
                SSLPort = prop.getProperty("SSL_PORT");
                // Removal and rewrite happen before parsing, so the key is gone from disk even
                // when its value is not a number.
                prop.remove("SSL_PORT");
                
                FileOutputStream fOut = new FileOutputStream(confFile);
                prop.store(fOut , "Configuration Information");     
                fOut.close();            
                if (SSLPort != null)
                {
                    // A non-numeric value throws NumberFormatException, which the catch turns into
                    // a return of 0.
                    nSSLPort = Integer.parseInt(SSLPort);
                }
                fRead.close();
                
            }
            catch (Exception e)
            {
                closeQuietly(fRead);
            }
        }
        return nSSLPort;    	
    }
    
    /**
     * Returns SSL_PORT from svr.properties, or 0 when SVR_HOME is unset, the file cannot be read,
     * the key is missing or the value is not a number.
     */
    public static int readSSLPort()
    {
    	String confDir = System.getProperty("SVR_HOME");
        String SSLPort = null;
        int nSSLPort = 0;
        
        if (confDir  == null)
        {
            return nSSLPort;
        }
        
        if (confDir  != null)
        {
            File confFile = new File(confDir , "svr.properties");
            
            FileInputStream fRead = null;
            try
            {
                fRead = new FileInputStream(confFile);
                Properties prop = new Properties();
                prop.load(fRead);		        	
                SSLPort = prop.getProperty("SSL_PORT");
                
                if (SSLPort != null)
                {
                    nSSLPort = Integer.parseInt(SSLPort);
                }
                fRead.close();
                
            }
            catch (Exception e)
            {
                closeQuietly(fRead);
            }
        }
        return nSSLPort;    	
    }
    
    /**
     * Stores nSSLPort as SSL_PORT in svr.properties, keeping the other keys; it does nothing when
     * SVR_HOME is unset.
     */
    public static void setSSLPort(int nSSLPort)
    {
    	String confDir = System.getProperty("SVR_HOME");
       
        if (confDir  == null)
        {
            return;
        }
        
        if (confDir  != null)
        {
            File confFile = new File(confDir , "svr.properties");
            
            FileInputStream fRead = null;
            FileOutputStream fOut = null;
            try
            {
                fRead = new FileInputStream(confFile);
                Properties prop = new Properties();
                // The full load must come before the output stream is opened, because opening it
                // empties the file and would lose every other key.
                prop.load(fRead);		
                
                fOut = new FileOutputStream(confFile);
                // Stored as decimal text, which readSSLPort and getSSLPort parse back with
                // Integer.parseInt.
                prop.setProperty("SSL_PORT",""+nSSLPort);
                prop.store(fOut , "Configuration Information");     
                fOut.close();            
                fRead.close();
                
            }
            catch (Exception e)
            {
                // Both streams are closed on failure; closeQuietly ignores the one still null.
                closeQuietly(fOut);
                closeQuietly(fRead);
            }
        }
        return;    	
    }

    
    /*************************************************************************************************
     * <b>getTimeStamp</b>
     *
     * @Param None
     *
     * @return String - format - yyyy-mm-dd_hh-mm-ss-nnn
     ************************************************************************************************/
    public static String getTimeStamp()
    {
        // Timestamp.toString yields "yyyy-mm-dd hh:mm:ss.f" with trailing fraction zeros dropped,
        // so the number of fraction digits varies between calls.
        long lTimeStamp = System.currentTimeMillis();
        Timestamp timeStamp =  new Timestamp(lTimeStamp);
        String str = " " + timeStamp;
        str = str.trim();
        // Colons, the fraction dot and the space are replaced so the text can be used in a file
        // name: "yyyy-mm-dd hh:mm:ss.f" becomes "yyyy-mm-dd_hh-mm-ss-f".
        str = str.replace ( ':', '-');
        str= str.replace ( '.', '-');
        str = str.replace ( ' ', '_');
        return str.trim();
    }

    
    /**
     * Returns PORT from svr.properties, falling back to 3570 when SVR_HOME is unset, the file
     * cannot be read, the key is missing or the value is not a number.
     */
    public static int getPort()
    {
    	String confDir = System.getProperty("SVR_HOME");
        String Port = null;
        int nPort = 3570;
     
        if (confDir  == null)
        {
            return nPort;
        }
        
        if (confDir  != null)
        {
            File confFile = new File(confDir , "svr.properties");
            
            FileInputStream fRead = null;
            try
            {
                fRead = new FileInputStream(confFile);
                Properties prop = new Properties();
                prop.load(fRead);		        	
                Port = prop.getProperty("PORT");
                if (Port != null)
                {
                    // A parse failure jumps to the catch before this assignment, so the default is
                    // kept.
                    nPort = Integer.parseInt(Port);
                }
                fRead.close();
                
            }
            catch (Exception e)
            {
                closeQuietly(fRead);
            }
        }
        return nPort;
    }

    /**
     * Function to get the hostname for the given IP name
     * 
     * @return:		String - String Containing the Hostname
     *
     */
    public static String getHostNameForSelectedRS(String strIP)
    {
    	String strHost="";
    	try{
    		    		
		    // Given an address literal, getByName does no lookup; getHostName below then tries a
		    // reverse lookup and returns the address text itself if that fails.
		    InetAddress inetAddress = InetAddress.getByName(strIP);
		        
	        strHost = inetAddress.getHostName();
		}
		catch(Exception e)
		{
		}
		
		// An empty string signals failure to resolve.
		return (strHost);
    }

    /**
     * Function to get Byte of IP from hostname
     * 
     * @return:		byte[] - Byte array Containing the strIP
     *
     */
    public static byte[] getIPForHost(String strHost)
    {
    	try{
    		
		    InetAddress inetAddress = InetAddress.getByName(strHost);
        	// Raw address in network byte order: 4 bytes for IPv4, 16 for IPv6.
        	byte [] bIP = inetAddress.getAddress();
        	return bIP;
		}
		catch(Exception e)
		{
			return null;
		}
    }

    
	/**
	 * Decides whether a host name and an IP string point to the same machine. It first tries
	 * loopback and local-name shortcuts, then resolves both strings and compares the addresses;
	 * every failure gives false.
	 */
	public static boolean checkIfIPSame(String strName , String strIP)
	{
		String strLocalName = "";
		String strLocalIP = "";

    	try
    	{
    		strName = strName.trim();
    		strIP = strIP.trim();

    		//Need to get local host name and local ip address
    		//In case remote source is running on localhost
	    	String strTemp = "";
        	// InetAddress.toString is "name/address", so splitting at the slash gives the local
        	// name and IP; if this block fails both stay empty.
        	InetAddress inetAddress = InetAddress.getLocalHost();
        	strTemp = inetAddress.toString();
        	int nIndex = strTemp.indexOf('/', 0);
        	if(nIndex != -1)
        	{
        		strLocalName = strTemp.substring(0, nIndex).trim();
        		strLocalIP = strTemp.substring(nIndex + 1).trim();
        	}
    	}
    	catch(Exception e){}

    	try
    	{
        	// "localhost" matches either the loopback address or this machine's own address.
        	if (strName.compareToIgnoreCase("localhost") == 0) 
        	{
        		if (strIP.compareTo("127.0.0.1") == 0)
        		{
        			return true;
        		}

        		//if condition required in case remote source is running on localhost
        		if (strIP.compareToIgnoreCase(strLocalIP) == 0)
        		{
        			return true;
        		}
        	}    		

        	//if condition required in case remote source is running on localhost
    		if(strLocalName.compareToIgnoreCase(strName) == 0)
    		{
        		if (strIP.compareToIgnoreCase(strLocalIP) == 0)
        		{
        			return true;
        		}

        		if (strIP.compareTo("127.0.0.1") == 0)
        		{
        			return true;
        		}
    		}
    	}catch(Exception e){}

    	try
    	{
        	// Same two checks again for a name that equals the local host name as reported by
        	// checkIfSelectedServerIsLocalhost.
        	if(checkIfSelectedServerIsLocalhost(strName))
        	{
        		if (strIP.compareTo("127.0.0.1") == 0)
        		{
        			return true;
        		}

        		//if condition required in case remote source is running on localhost
        		if (strIP.compareToIgnoreCase(strLocalIP) == 0)
        		{
        			return true;
        		}
        	}    		

    		//Compare the resolved addresses of the name and the IP
    		InetAddress inetAddress = InetAddress.getByName(strName);
    		InetAddress inetAddressSelected = InetAddress.getByName(strIP);
    		if(inetAddress.equals(inetAddressSelected))
    			return true;
    		return false;
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		return false;        		
    	}
	}
    
    /**
     * Function to return the directory for the Firmware files
     * 
     * @return:		String - String Containing the Directory
     *
     */
    public static String getFirmwareFileDir(){
    	
    	String confDir = System.getProperty("SVR_HOME");
    	String fwFileDir = "";
    	
    	// Same resolution pattern as getConfigFileDir but using the FRMFILE_DIRECTORY key; the
    	// result is "" when SVR_HOME is unset.
    	if (confDir != null){
    		File confFile = new File(confDir , "svr.properties");
            
            try{
            	
                FileInputStream fRead = new FileInputStream(confFile);
                Properties prop = new Properties();
                prop.load(fRead);        	

                fwFileDir = prop.getProperty("FRMFILE_DIRECTORY");

                if ((fwFileDir == null) ||
                	(fwFileDir.trim().length() == 0)){
                	
                    // A blank value is replaced with SVR_HOME and saved back to the file.
                    fwFileDir = confDir;
                    FileOutputStream fOut = new FileOutputStream(confFile);
                    prop.setProperty("FRMFILE_DIRECTORY",fwFileDir);
                    prop.store(fOut , "Configuration Information");
                    
                    fOut.close();            
                }
                
                fRead.close();
                    
            }catch (Exception e){

            	fwFileDir = confDir;
            }
    	}
    	
    	return fwFileDir;
    }
    
    /**
     * Function to check if Firmware File Directory Exists
     * 
     * @return:		boolean - True if the Firmware Directory Exists
     *
     */
    public static boolean checkIfFirmwareFileDirExists(){

    	// Resolving the directory can itself write svr.properties when the key is blank.
    	String strFWFileDir = MCCUtility.getFirmwareFileDir();
        File frmfileDir  =  new File(strFWFileDir);
        
        if(!frmfileDir.exists()){
        	return false;
        }
        return true;
    }

    /**
     * Function to check if Config File Directory Exists
     * 
     * @return:		boolean - True if the Config Directory Exists
     *
     */
    public static boolean checkIfConfigFileDirExists(){

    	String strConfigFileDir = MCCUtility.getConfigFileDir();
        File configfileDir  =  new File(strConfigFileDir);
        
        if(!configfileDir.exists()){
        	return false;
        }
        return true;
    }
    
    /******************************************************************************
    * Description :  Pass thru command for all DCMD commands
    * <b> Param </b> : command DCMD opcode
    * <b> Param </b> : dataPtr 
    * <b> Param </b> : mbox [2-7]                
    *          
    * <b> Return </b> : int   , 0 on success.
    * <b> Throws </b> : OperationFailedException on failure.
    * 
    * 
    ******************************************************************************/
    public static int passThruDCMD( byte command,byte[] dataPtr,byte mbox2,byte mbox3,
                             byte mbox4,byte mbox5,byte mbox6,
                             byte mbox7, MAINRAIDKernel kernel)
                            throws OperationFailedException
    {
    	// The buffer sent to the kernel is an 8-byte command header followed by the caller's data,
    	// e.g. 4 data bytes give a 12-byte buffer.
    	int			TOTAL_BYTES_FOR_MCTPASSTHRU_CDB = 8;
        short		retVal 	    = 	0;
        int         bufLen 	    =   0;
        int         length	    =	0;	
        int     xfersz[]= new int[1];
        int	    nDir=0;
        int i_Count=0;
 	
        
        // A null dataPtr is accepted and sends only the header.
        if(dataPtr != null){
        	length	=	dataPtr.length;
        }

        bufLen  =   TOTAL_BYTES_FOR_MCTPASSTHRU_CDB + length;

        byte[] dcmdDataPtr=new byte[bufLen];

        if( length > 0){
        	for( i_Count=0;i_Count<length;i_Count++){
        		dcmdDataPtr[TOTAL_BYTES_FOR_MCTPASSTHRU_CDB+i_Count]=dataPtr[i_Count];
        	}
        }
        
        // -1 is passed to remote_exec unless the branch below picks an adapter index.
        int nAdap=-1;
        
        switch(FW.unsignedByteToInt(command))
        {
   		// For opcodes 81 and 96 the direction is chosen by mbox5 rather than mbox2.
   		case 81:
   		case 96:
   			nDir=getCmdDir(FW.unsignedByteToInt(command),FW.unsignedByteToInt(mbox5),FW.unsignedByteToInt(mbox3) );
   			break;
		case 164:
			if(FW.unsignedByteToInt(mbox2)==72)
			{	
				//Writable Properties are set on adapter whose index is send in byte 7
				nAdap=mbox7;
				mbox7=0;
			}
			// falls through
		default:
			nDir=getCmdDir(FW.unsignedByteToInt(command),FW.unsignedByteToInt(mbox2),FW.unsignedByteToInt(mbox3));
			break;
        }
        

        // Header layout: byte 0 opcode, byte 1 the fixed 0xAA marker, bytes 2 to 7 the mailbox
        // values.
        dcmdDataPtr[0]=command;
        dcmdDataPtr[1]=(byte)0xAA;
        dcmdDataPtr[2]=mbox2;
        dcmdDataPtr[3]=mbox3;
        dcmdDataPtr[4]=mbox4;
        dcmdDataPtr[5]=mbox5;
        dcmdDataPtr[6]=mbox6;
        dcmdDataPtr[7]=mbox7;
        
        
        xfersz[0] = bufLen;


        try
        {
        // The kernel may write reply bytes into dcmdDataPtr, which the finally block copies back.
        retVal=(short)kernel.remote_exec(250, nDir, nAdap, 0, bufLen, xfersz, dcmdDataPtr);
        
        // Any nonzero result becomes an OperationFailedException carrying the kernel's return
        // code.
        if( retVal != 0  )
                throw new OperationFailedException(7, (short)250, (short)0, retVal);
        }
        finally
        {
        // Copying back lets the caller read returned data from the same array it passed in, also
        // after a failure, whose reply carries the device's sense data.
        for( i_Count = 0; i_Count < length; i_Count++)
        {
        	// Only the first length bytes after the header are copied, so dataPtr keeps its
        	// original size.
        	dataPtr[i_Count]=dcmdDataPtr[TOTAL_BYTES_FOR_MCTPASSTHRU_CDB+i_Count];
        }
        }

        return retVal;
    }
    
    /**
     * Maps an opcode and its sub-codes to a direction value of 1 or 2; any combination not listed
     * prints a message and returns 0. For example (164, 69, 4) gives 1, while (57, 7, 0) leaves
     * the inner switch, breaks and returns 0.
     */
    public static int getCmdDir(int opcode, int subOpCode, int subSubOpCode)
	{
	    switch (opcode) 
	    {
	            case 3:
		    case 165 : 
	    	    case 166:
	        	return 1;

 		    case 44 :
	        	return 2;

	        case 57: 
	    		switch (subOpCode) 
		    	{
    				case 0:
		    		case 2:
	    			case 6:
			    		return 1;

    				case 1:
		    		case 3:	
	    			case 4:
    				case 5:	
		    			return 2;
    			} 
		    	// Sub-codes of 57 other than 0 to 6 fall out here to the 0 result.
		    	break;

	        case 81:
	        case 96:
	    		// Every sub-code other than 3 returns 2, so opcodes 81 and 96 never reach the 0
	    		// result.
	    		switch (subOpCode) 
			    {
		            case 3:
		            	return 1;

		            default:
		            	return 2;
			    }
		    	
	        case 45: 
	        	return 2;

			case 164:
			    switch ( subOpCode ) 
		    	{
			    	case 28:
    				case 72: 
			    		return 2;

			    	case 69 :
		    			switch ( subSubOpCode ) 
				    	{
					    	case 0 :
						    case 2 :
						    case 3 :
						    	return 2;

					    	case 4 :
	    						return 1;
				    	}
		    			// Sub-sub-codes other than 0, 2, 3 and 4 fall out here to the 0 result.
		    			break;

    				case 42:
    				case 55:
    				case 87:
	    				return 1;
		    	}
    			break;
	    }
    
		// Values are printed in lowercase hex without a prefix, e.g. 164 prints as "a4".
		System.out.println("Invalid Cmd ID  OpCode : "+getHexaValue(opcode)+" subOpCode : " + getHexaValue(subOpCode)+ " subSubOpCode : " + getHexaValue(subSubOpCode));        
        
		return 0 ;
	}

	
    public static String getHexaValue(long lValue)
    {
        // Negative values print in two's complement, e.g. -1 gives sixteen 'f' characters.
        return Long.toHexString(lValue);
    }

    /**
     * Closes a stream while ignoring null and close errors, so failure paths can release files
     * without throwing a new exception.
     */
    private static void closeQuietly(Closeable stream)
    {
    	if (stream == null)
    		return;
    	try
    	{
    		stream.close();
    	}
    	catch (IOException e)
    	{
    	}
    }
    
    /**
     * Sends a SCSI-style command as a 60-byte request block followed by the data, routed through
     * passThruDCMD with opcode 3. It returns 0 on success and sets senseLen to 0. For error codes
     * 21 and 22 it fills senseBuffer and returns the exception's data; for other errors it returns
     * the error code.
     */
    public static int passThruDCDBCommand(short channel, short target, byte[] CDB, byte[] dataPtr, 
    		byte[] senseBuffer, short[] senseLen, MAINRAIDKernel kernel) 
    		throws OperationFailedException
    {
    	int     retVal;
    	short   SRBLen                      =   	60;
    	// Length is narrowed to short, so dataPtr must stay within 32767 bytes for the stored
    	// length to be correct.
    	short   dataLen                    =	(short)(dataPtr.length);
    	int     i_Count                           =0;

    	byte[] srbAndDataPtr    =new byte[SRBLen + dataLen];
    	
    	try
    	{
    		if( dataLen > 0)
        	{
        		for( i_Count = 0; i_Count < dataLen; i_Count++)
        		{
        			srbAndDataPtr[SRBLen+i_Count] = dataPtr[i_Count];
        		}      	
        	}
    		
    		srbAndDataPtr[0] = 8;

            // Channel and target are truncated to their low byte.
            srbAndDataPtr[2] = (byte)channel;

            srbAndDataPtr[3] = (byte)target;

            // CDB bytes sit at offsets 6 to 15, so a CDB of up to 10 bytes fits before the length
            // byte at offset 16.
            for(i_Count = 0; i_Count < CDB.length ;i_Count++) 
            {
                    srbAndDataPtr[6+i_Count] = CDB[i_Count];
            }

            srbAndDataPtr[16] = (byte)(CDB.length);

            srbAndDataPtr[17] = 32;

            srbAndDataPtr[51] = -1;
            
            // Data length is stored at offset 56 of the SRB
            FW.intToByteArray(dataLen,srbAndDataPtr,56);

            for(i_Count = 0; i_Count < dataLen ;i_Count++) 
            {
                    srbAndDataPtr[SRBLen+i_Count] = dataPtr[i_Count];
            }
            
            int[] xfersz = new int[1];
            xfersz[0]    =   SRBLen + dataLen;
            // The direction for opcode 3 is 1 per getCmdDir; passThruDCMD copies the reply back
            // into srbAndDataPtr even when it throws, which is what the catch reads.
            retVal=passThruDCMD((byte)3,srbAndDataPtr,(byte)0,(byte)0,(byte)0,(byte)0,
            				(byte)0,(byte)0,kernel);
            // Success is reported as 0 whatever passThruDCMD returned.
            retVal = 0;
            // The length at offset 56 is read back after the call, so only as many bytes as it
            // gives are copied into dataPtr.
            dataLen=(short)FW.byteArrayToInt(srbAndDataPtr, 56);
            for(i_Count = 0; i_Count < dataLen ;i_Count++) 
            {
            		dataPtr[i_Count] = srbAndDataPtr[SRBLen+i_Count];
            }
            senseLen[0]=0;
    	}
    	catch(OperationFailedException e)
    	{
    		// Only these two error codes take sense bytes from the reply block; the count is the
    		// byte at offset 17.
    		if(e.GetErrorCode()== 21 || e.GetErrorCode()== 22)
    		{
    			for(i_Count = 0; i_Count < srbAndDataPtr[17] ;i_Count++) 
                {
                        senseBuffer[i_Count] = srbAndDataPtr[17 + i_Count];
                }
    			senseLen[0]=(short)(srbAndDataPtr[17]);
    			retVal=e.GetData();
    		}
    		else
    		{
    			senseLen[0]=0;
    			// The error code becomes the return value, so callers get a nonzero result instead
    			// of an exception.
    			retVal=(short)e.GetErrorCode();
    		}
    	}
    	return retVal;
    }
}
