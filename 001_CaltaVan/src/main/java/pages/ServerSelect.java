/*
 * Keeps the list of RAID servers that the kernel reports, lets the user select one by index or by
 * IP, and opens or closes it through MAINRAIDKernel. The constructor fills m_serverNameArrList
 * once. The setServerIndex methods choose an entry, and openServer connects and opens it; it
 * returns 0 on success and otherwise -1, 157, 158, -10, -11 or 255. Entries look like a host name
 * followed by an OS in parentheses, and each getter cuts them at '(' or, when there is none, drops
 * the last character. A failed open resets the selection to SERVER_NONE, and currentServerName is
 * set only after a successful open.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;

import DalneFen.MAINRAIDKernel;
import DalneFen.OperationFailedException;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Properties;

import unnamed.MCCUtility;

public class ServerSelect implements CommonConstants,CommonStrings
{	
//////////////////////////////////////////////////////////////////////////////////////
// Class implement the necessary methods to implement the page controlling mechanism
// user selects one of the servers to view the raid configuration
	
	private MAINRAIDKernel m_kernel = null;

	/**
	 * This is the count that queryServerList returns; it stays 0 if the query throws.
	 */
	private int m_serverCnt = 0;	
	ArrayList m_serverNameArrList = new ArrayList();

	public static final int SERVER_NONE = -1;	
	/**
	 * An index into m_serverNameArrList. SERVER_NONE means nothing is selected, and every failure
	 * after the host name is parsed resets it to that value.
	 */
	private int m_SelectedServerIndex = SERVER_NONE;		

	private boolean m_isFullAccess = false;
	/**
	 * openServer stores these, and fireOpenServer passes them on to the kernel.
	 */
	private String m_pwd=new String("");

	/**
	 * Holds the full list entry; it is null before a successful open and after closeServer.
	 */
	private String currentServerName;


	public void setServerIndex(int i)
	{
		m_SelectedServerIndex = i;
	}

	public void setServerIndex(String strIP)
	{
		// Entries are scanned in order and the first match wins; when none matches, the old index
		// stays.
		int nMaxSize = m_serverNameArrList.size();		
		for(int nCount = 0; nCount<nMaxSize; nCount++)
		{			
			String strServerName = ((String)m_serverNameArrList.get(nCount)).trim();
			String strName;
			// For example, "srv1 (Linux)" gives "srv1 ", which checkIfIPSame then compares with
			// strIP.
			if(strServerName.indexOf('(') != -1)
			{
				strName = strServerName.substring(0, strServerName.indexOf('('));
			}
			else
			{
				strName = strServerName.substring(0, strServerName.length()-1);
			}

			if(MCCUtility.checkIfIPSame(strName,strIP))
			{
				m_SelectedServerIndex = nCount;				
				break;
			}
		}
	}

	public int getServerIndex()
	{
		return m_SelectedServerIndex;
	}
	
	public String getSelectedSeverName(){
		// Unlike getCurrentServerName, this does not trim, so the space before '(' stays.
		if(m_SelectedServerIndex<0) return "";
			String str = (String)m_serverNameArrList.get(m_SelectedServerIndex);
			
			if(str.indexOf('(')!= -1)			
				return str.substring(0, str.indexOf('('));
			else
				return str.substring(0, str.length()-1);
	}
	
	//Constructor
	
	public ServerSelect(MAINRAIDKernel kernel)
	{
		m_kernel = kernel;
		m_serverNameArrList.clear();		
		try
		{
			// Any exception is swallowed, which leaves m_serverCnt at 0.
			m_serverCnt = m_kernel.queryServerList(m_serverNameArrList);
		}
		catch(Exception e)
		{
		}		
	}

	public String getCurrentServerName() {
		
		// currentServerName is null unless a server is open, so call this only after a successful
		// openServer.
		if(currentServerName.indexOf('(')!= -1)
			return currentServerName.substring(0, currentServerName.indexOf('(')).trim();
		else
			return currentServerName.substring(0, currentServerName.length()-1).trim();

	}
		
	public boolean closeServer()
	{			
		try
		{
			// The name is cleared only when the kernel reports success; a false result or an
			// exception returns false.
			if(m_kernel.closeServer()){		
				currentServerName = null;
				return true;
			}
		}
		catch(Exception e)
		{		
		}		
		return false;	
	}		


	// this function opens the selected server
	//return error code after verifying host.
	
	public int openServer(boolean access, String password,int nKey)
	{
		int retval = 0;		
		m_isFullAccess = access;
		m_pwd = password;


		try
		{
			// The host name is the text before the first space. An entry with no space makes
			// setLength(-1) throw, and so does having no selection (index -1); both end in the
			// catch below with 255.
			StringBuffer onlyServerName=new StringBuffer((String)m_serverNameArrList.get(m_SelectedServerIndex));
			onlyServerName.setLength(((String)m_serverNameArrList.get(m_SelectedServerIndex)).indexOf(" "));
			String confDir = System.getProperty("SVR_HOME");
				
			// The port defaults to 3571 and is replaced by RAID_SERVER_PORT from svr.properties
			// under SVR_HOME; a missing file or a non-numeric value keeps 3571.
			int nraidServerPort = 3571;
			String strRaidServerPort="";
			Properties prop = new Properties();
			File confFile = new File(confDir,"svr.properties");
			FileInputStream confIn = null;
			try {
				confIn = new FileInputStream(confFile);
				prop.load(confIn);
				strRaidServerPort = prop.getProperty("RAID_SERVER_PORT");
				if(strRaidServerPort != null)
				nraidServerPort = Integer.parseInt(strRaidServerPort);
			}
			catch (Exception e) {
				nraidServerPort = 3571;
			}
			finally {
				if(confIn != null) {
					try { confIn.close(); } catch (Exception ignore) {}
				}
			}


			if(strRaidServerPort == null) {
				nraidServerPort = 3571;
			}
				
			// If the direct connection fails, a retry through "localhost" is made only when the
			// entry names this machine; otherwise the result is -1.
			if(m_kernel.establishSocketConnection(onlyServerName.toString(),nraidServerPort)==false){
				//verify if server and host is same.
				if(!(onlyServerName.toString()).equals(InetAddress.getLocalHost().getHostName()))
				{
					return -1;
				}				   
				onlyServerName = new StringBuffer("localhost");
				if(m_kernel.establishSocketConnection(onlyServerName.toString(),nraidServerPort)==false){
					return -1;
				}
				//Else fire Open server.
			}
			
			retval = fireOpenServer(onlyServerName.toString(),nKey);

			// Kernel error code 1 arrives as -12 and is reported as 255, the same as unmapped
			// failures.
			if(retval == -12){
				return 255;
			}
			else
			return retval;
						
		}
		catch(Exception e){	
			m_SelectedServerIndex = SERVER_NONE;
			return 255; 	
		}		
	}

	public int getNumberOfAdapters()
	{
		try
		{
			// A kernel exception gives 0, which looks the same as having no adapters.
			return m_kernel.getNoAdapters();
		}
		catch(Exception e)
		{			
			return 0;
		}
	}

	public int getServerCnt()
	{
		return this.m_serverCnt;
	}

	public String getServer(int index)
	{		
		String str = (String)m_serverNameArrList.get(index);
		
		if(str.indexOf('(') != -1){
			return str.substring(0, str.indexOf('('));
		}
		else
			return str.substring(0, str.length()-1);
	}

	public String getServerOS(int index)
	{		
		String str = (String)m_serverNameArrList.get(index);
		
		// The text between the parentheses is trimmed, so "srv1 (Linux)" gives "Linux"; an entry
		// without '(' gives a single space.
		int nIndex = str.indexOf('(');
		if(str.indexOf('(') != -1){			
			return str.substring(nIndex+1, str.indexOf(')')).trim();
		}
		else
			return " ";		
	}


	private int fireOpenServer(String name,int nKey)
	{
		try
		{
			m_kernel.openServer(name, m_pwd, m_isFullAccess,nKey);

		}
		catch(OperationFailedException eOpnFailed)
		{
			m_SelectedServerIndex = SERVER_NONE;
					
			// Error codes map as 0 to -10, 1 to -12, 5 to 157, 6 to 158, 7 to -11 and anything
			// else to 255.
			switch(eOpnFailed.GetErrorCode())
			{
				case 0: 
					return -10;
				case 1:
					return -12;
				case 5: return 157;
				case 6: return 158;
				case 7:
					return -11;				
				default:
					return 255;
			}
		}
		catch(Exception e)
		{
			m_SelectedServerIndex = SERVER_NONE;
			return 255;
		}			
		// The name is recorded only on success, so getCurrentServerName can rely on it until
		// closeServer.
		currentServerName = (String)m_serverNameArrList.get(m_SelectedServerIndex);
		return 0;
	}	
}
