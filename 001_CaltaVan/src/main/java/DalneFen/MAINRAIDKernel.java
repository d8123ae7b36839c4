package DalneFen;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.Simulation.SimGenerateFiles;

import java.io.IOException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Observable;

import unnamed.MCCUtility;

public class MAINRAIDKernel extends Observable implements IRAIDObject{
	
	private RAIDSocket clientConnection;		//Raid Socket connection object
	private int connectionID;					//Connection ID given by the server on openServer()
	private short maxSCSIAdapter;				//Maximum number of SCSI Adapters managed by the Server
	private short maxIDEAdapter;				//Max Number of  IDE Adapter
	private int currAdapter;					//Current selected adapter
	private IRootObject currRootObject;			//Reference of the current Adapter Object
	private boolean bAllAccess;					//State of the current access of connection
	private boolean bSocketConnEstablished;
	private short m_FullAccessStatusUpdateFailCount[];
	private short	m_arriSCSIAdap[]; 
	private short   m_nNoOfiSCSIAdapters = 0; 
	private int MAX_LOG_DATA_BUFFER = 60*1024;
	private static final short IDE_INFO_SIZE = 16;
	private int m_nSATAChannel = 0;
	
	
	//Notify Method of the Parent
	public void notifyMethod(Object obj)
	{
		// Without setChanged, notifyObservers would not notify anyone.
		setChanged();		
		notifyObservers(obj);
	}
	public MAINRAIDKernel(String gatewayName, int portNo, String passwd)
	throws OperationFailedException, IOException, UnknownHostException
	{
		clientConnection = new RAIDSocket(gatewayName, portNo);
		maxSCSIAdapter = 0;
		maxIDEAdapter = 0;
		currAdapter = -1;
		currRootObject = null;
		// -1 means no server is open. remote_exec and getAdapter refuse to work until openServer
		// sets it.
		connectionID = -1;
		bAllAccess = false;
		bSocketConnEstablished = false;
     }
	
	//Query the servers available, Returns the number of Servers Available
	public short queryServerList(ArrayList serverNameArrList)
	throws OperationFailedException, IOException
	{
		int Status;
		int[] xfersz = new int[1];
		xfersz [0] = 0;
		int nServerCount = 0;
		int i;
		for(i=0;; i++)
		{
		byte[] serverData = new byte[3*256];
		if ((Status = clientConnection.remote_exec(0xff, 1, i, 0, serverData.length, xfersz, serverData)) != 0)
			throw new OperationFailedException(3, (short)0, (short)0, (short)Status);
		if (serverData[0] == 0)
			break;
			for (nServerCount=0; nServerCount<3; nServerCount++)
			{//Extract the Server Names
				if (serverData[nServerCount*256] == 0)
					break;
				int len=0;
				while ((len < 256) && (serverData[nServerCount*256+len] != 0))
					len++;
				String tempStr = new String(serverData, nServerCount * 256, len);
				serverNameArrList.add(nServerCount + (i * 3), tempStr);
				tempStr = null;
			}
		}
		//Close Socket Connection after fetching the server list
		closeSocketConnection(); 
		//Return the number of Server Names Extracted
		return (short) (i == 0 ? 0 : nServerCount + (i-1)*3);
	}

	//Open Server ( Returns true, if the server is opened successfully )
	public boolean openServer(String serverName, String password, boolean allAccess, int nKey)
	throws OperationFailedException, IOException
	{
		if (connectionID != -1)
		{
			try{
				closeServer();
			}
			catch (UnknownHostException e)
			{
			}
		}
		int[] xfersz = new int[1];
		byte [] strTemp = serverName.getBytes();
		xfersz[0] = strTemp.length+1;
		
		//The buffer must hold at least 4 bytes, since the connection id is read back from it
		
		int dataLen = Math.max(4, xfersz[0]);
		int i = 0;
		
		byte[] data = new byte[dataLen];
		for(i=0; i<strTemp.length; i++)
			data[i] = strTemp[i];
		data[i] = 0; //Put the NULL Character

		int Status;
		try
		{
			Status = clientConnection.remote_exec(0xd2, (allAccess)? 0: 1, 0, 0, data.length, xfersz, data);
		}
		catch (Exception e)
		{
			throw new OperationFailedException(1, (short)0, (short)0, (short)0xff);
		}
		switch(Status)
		{
		case 0:
			//Connected successfully to the server, extract the connection id first
			connectionID = (allAccess) ? 0 : FW.byteArrayToInt(data);
			bAllAccess = allAccess;
			//Now perform the Connection initialization
			try
			{
				//Query the server and verify the returned value
				xfersz[0] = 0;
				Status	= clientConnection.remote_exec(0xde, 0, 0, 0, 4, xfersz, data);
				FW.byteArrayToInt(data);

				// The server's reply must be at least 111 or the connection is refused.
				if (Status != 0 || FW.byteArrayToInt(data) < 111)
					throw new OperationFailedException(4, (short)0, (short)0, (short)Status);
				//Send the Password for full access or when a key is given
				if (password != null && (allAccess || nKey != 0))
				{
					byte[] strTemp1 = password.getBytes();
					data = new byte[128];
					int nameLength = 64;
					for(i=0; i<128; i++)
						data[i] = 0;
					// Encrypts in place, so the encrypted bytes are copied to offset 64, truncated
					// to 64 bytes.
					Password.Encrypt(strTemp1);//Encrypts the password
					for(i=0; i<Math.min(strTemp1.length, 64); i++)
						data[nameLength+i] = strTemp1[i];
					xfersz[0] = 128;
					if (nKey != 0)
					{
						Status	= clientConnection.remote_exec(0xd1, 1, nKey, (allAccess)? 0: 1, 128, xfersz, data);
					}
					else	
						Status	= clientConnection.remote_exec(0xd1, 0, 0, 0, 128, xfersz, data);

					if (Status != 0)
						switch (Status)
						{
						case 0x9d: throw new OperationFailedException(5, (short)0, (short)0, (short)Status);
						case 0x9f: throw new OperationFailedException(7, (short)0, (short)0, (short)Status);
						default: throw new OperationFailedException(0, (short)0, (short)0, (short)Status);
						}
				}
				//Query the adapter counts
				xfersz[0] = 0;
				// The reply holds the SCSI count in byte 0 and the IDE count in byte 1. The 0xc0
				// fallback only reports SCSI.
				Status	= clientConnection.remote_exec(0xf7, 0, 0, 0, 1, xfersz, data);
				if (Status !=0){//If it fails, fall back to the older request
					xfersz[0] = 0;
					Status = clientConnection.remote_exec(0xc0, 0, 0, 0, 1, xfersz, data);
					if (Status != 0)
						throw new OperationFailedException(1, (short)0, (short)0, (short)Status);
					maxSCSIAdapter = (short)data[0];
					maxIDEAdapter = 0;
					currAdapter = -1;
					currRootObject = null;
				}
				else{
					maxSCSIAdapter = (short)data[0];
					maxIDEAdapter = (short)data[1];
					//First byte is scsi and 2nd byte is ide
					currAdapter = -1;
					currRootObject = null;
				}				
				
				if( bAllAccess){				
					// Set the iSCSI Array Count
					m_nNoOfiSCSIAdapters = 0;
					//Get List of iSCSI Adapters
					m_arriSCSIAdap = new short[maxSCSIAdapter];
					for(short nCount = 0; nCount < maxSCSIAdapter; nCount++){
						if( getIfISCSIRAIDAdapter(nCount)){
							m_arriSCSIAdap[m_nNoOfiSCSIAdapters] = nCount;
							m_nNoOfiSCSIAdapters++;
						}
					}
					if( m_nNoOfiSCSIAdapters > 0){
						// We are having atleast one iSCSI Adapter
						//Check for Full Access Initialisation for each adapter
						for(int nCount = 0; nCount < m_nNoOfiSCSIAdapters;  nCount++){
							// Without a key, a single iSCSI adapter refusing full access fails the
							// whole open with the password error.
							if( (nKey == 0) && !getIfFullAccessPossible(m_arriSCSIAdap[nCount])){
								// Full Access not possible without a key
								// Password enabled for controller. Password to be entered
								throw new OperationFailedException(5, (short)0, (short)0, (short)0x9d);
							}
						}
						// Allocating Array for Full Access Status Update failure for each iSCSI adapter
						m_FullAccessStatusUpdateFailCount = new short[m_nNoOfiSCSIAdapters];						
					}
				}
				return true;
			}
			catch (OperationFailedException e) //Connection refused
			{	
				try{
					// Resets connectionID to -1 so a failed open leaves no half-open connection.
					// connectionID is not -1 here, so UnknownHostException cannot occur.
					closeServer(); //Close Server anyway
				}
				catch (UnknownHostException e1)
				{} //Should not reach here
				throw e; //Rethrow the exception
			}
		case 0x9d:
			throw new OperationFailedException(5, (short)0, (short)0, (short)Status);
		case 0x9e:
			throw new OperationFailedException(6, (short)0, (short)0, (short)Status);
		default:
			throw new OperationFailedException(1, (short)0, (short)0, (short)Status);
		}
	}

	//Close the connection to the server
	public boolean closeServer()
	throws OperationFailedException, IOException, UnknownHostException
	{
		if (connectionID == -1) //No connection to close
			throw new UnknownHostException();
		maxIDEAdapter = maxSCSIAdapter = 0;
		currAdapter = -1;
		if (currRootObject != null) {//Clean up the current root object
			currRootObject.cleanUp();
			currRootObject = null;
		}
		int[] xfersz = new int[1];
		int Status=0;
		try {
			// Resetting iSCSI Status
			fireISCSIResetStatusAllAdp();
			bAllAccess = false;
			xfersz[0] = 0;
			Status=clientConnection.remote_exec(0xd3,connectionID, 0, 0, 0, 
				xfersz, null);
			// The id is dropped even when the server reports a failure.
			connectionID = -1; //Close the connection to server whether it fails or not
			if (Status!=0)
				throw new OperationFailedException(2, (short)0, (short)0, (short)Status);
			return true;
		}
		catch (IOException e)
		{
			connectionID = -1;
			// After an I/O error the socket is also gone, so establishSocketConnection is needed
			// before reopening.
			closeSocketConnection(); //Close socket connection on error
			throw new OperationFailedException(0x17, (short)0, (short)0, (short)0xff);
		}
	}
  
	//get the number of adapters attached to a server
	public short getNoAdapters()
	throws OperationFailedException, IOException, UnknownHostException
	{
		if (connectionID == -1)
			throw new UnknownHostException();
		int[] xfersz = new int[1];
		byte[] data = new byte[2];
		xfersz [0] = 0;
		int Status;
	
		//Query the adapter counts, the o/p buffer holds 2 bytes (SCSI and IDE)
		Status	= clientConnection.remote_exec(0xf7, 0, 0, 0, 1, xfersz, data);
		if (Status !=0){//If it fails, fall back to the older request
			xfersz[0] = 0;
			Status = clientConnection.remote_exec(0xc0, 0, 0, 0, 1, xfersz, data);
			if (Status != 0)
				throw new OperationFailedException(7, (short)0, (short)0, (short)Status);
			maxSCSIAdapter = (short)data[0];
			maxIDEAdapter = 0;
		}
		else{
			maxSCSIAdapter = (short)data[0];
			maxIDEAdapter = (short)data[1];
		}
		return (short)(maxSCSIAdapter + maxIDEAdapter);
	}

	//Open an adapter and returns the Root Object
	//The old root object is cleaned up before the new one is created
	public IRootObject getAdapter(short index)
	throws UnknownHostException, ObjectNotPresentException, OperationFailedException
	{
		if (connectionID == -1)
			throw new UnknownHostException();
		if (index >= (maxIDEAdapter+maxSCSIAdapter) || index < 0)
			throw new ObjectNotPresentException(0x4, index);
		// Asking again for the selected index returns the cached object without rebuilding it.
		if (currAdapter != index)
		{
			currAdapter = index;
			if (currRootObject != null)
			{
				currRootObject.cleanUp();
				currRootObject = null;
			}
			try{
				// Indices below maxSCSIAdapter are SCSI, the rest IDE. With 2 SCSI and 1 IDE,
				// index 2 is the IDE adapter.
				if (index<maxSCSIAdapter){
					//SCSI Adapter
					currRootObject = new Adapter(index, this);
				}
				else{
					//IDE Adapter
					currRootObject = new IDEAdapterSystem(index, this);
				}
			}
			catch (OperationFailedException e){
				// Clears the selection so the next call retries instead of returning null.
				currAdapter = -1;
				currRootObject = null;
				throw e; //Rethrow the exception
			}
		}
		return currRootObject;
	}
	
	public boolean isAllAccess()
	{
		return bAllAccess;
	}

	//Access the server dlls
	public int clientDllCall(int dllID, int opcode, int param2, int param3, int param4,
		int maxdata, int[] datasz, byte[] dataptr)
	throws OperationFailedException
	{
		// Packs opcode into bits 16 and up, dllID into bits 8-15 and 0xFD into the low byte, e.g.
		// dllID 3, opcode 2 gives 0x203FD. remote_exec sends that low byte straight through
		// without adding an adapter number.
		return remote_exec((opcode << 16) + (dllID << 8) + 0xFD, param2, param3, param4,
			maxdata, datasz, dataptr);
	}

	//Executes a command on the currently selected adapter
	public synchronized int remote_exec(int param1, int param2, int param3, int param4,
		int maxdata, int[] datasz, byte[] dataptr)
	throws OperationFailedException
	{

		if (clientConnection == null	//if not connected to the server
			|| (connectionID == -1)		//if a connection not active
			)
			throw new OperationFailedException(0x17, (short)param1, (short)param2, (short)0);
		try
		{
			int Status = 0;
			if ((param1&0xFF) == 0xFD)
			{
				return clientConnection.remote_exec(param1, param2, param3,
					param4, maxdata, datasz, dataptr);
			}
			else
			{//Then it is a normal command
				if (currAdapter == -1)
				{//No adapter has been selected for this instance

					// Every normal command needs a selected adapter, except firmware update with a
					// target adapter in param3.
					boolean bBlock = true;
					switch (param1)
					{
					//List of commands that dont need a selected adapter
					case 0xFA:  //FW update
						if (param3 != -1)
							bBlock = false;
						break;
					}
					if (bBlock)
						throw new OperationFailedException(0x17, (short)param1, (short)param2, (short)0);
				}
				
				int adpNo = currAdapter;

				//Over ride the param2 content here only
				switch (param1)
				{
					case 6: //Delete drive
					//Check if it os a Remote Drive, since for remote drive
					//the locked drive should also be passed in param2
					if (maxSCSIAdapter == 0 || currAdapter < maxSCSIAdapter)
						;
					else
						param2 = connectionID;
					break;
				case 0x0A4:
					// Subcode 38 names its adapter in param3, as getIDEInfo sends it.
					if (param2 == 38)
						adpNo = param3;
					break;
				case 0xcf:
					param4 = connectionID;
					break;

				case 0xd0:
				case 0xd4:
					param2 = connectionID;
					break;		
				case 0xfa:  //FW update
					// param3 carries the target adapter. The port is then forced to 0.
					if (param3 != -1)
					{
						adpNo = param3;
						param3 = 0;//no port support for load window
					}
				}
				//execute the command
				Status	= clientConnection.remote_exec(param1|(adpNo<<8)
						, param2, param3, param4, maxdata, datasz, dataptr);
			}
			// Fall-through is intended here. Status 1 is accepted only for 0x75, and it then
			// passes through the status-2 checks with Status already 0. For status 2, 0x76 is
			// always accepted, and 0x75 only when param4 is 2. For 0x61 and 0x19 the value stays 2
			// and reaches the general 0x15 failure. Any other command throws 0x16 with the first
			// three reply bytes when the buffer holds more than 3 bytes.
			switch(Status){
			case 0:
				break;
			case 1:
				switch ((param1&0xFF)){
				case 0x75: Status = 0;
					break;
				default:
					throw new OperationFailedException(0x15, (short)param1, (short)param2, (short)Status);
				}
			case 2:
				//Check for locked errors without ignoring all locked errors
				switch ((param1&0xFF)){
				case 0x61:
				case 0x19:
					break;
				case 0x75:
					if (param4 != 2)
						break;
				case 0x76: Status = 0;
					break;
				default:
					if (dataptr != null && dataptr.length > 3) //if the data pointer is there
						throw new OperationFailedException(0x16, (short)dataptr[0], (short)dataptr[1], (short)dataptr[2]);
				}
				if (Status == 0)
				{
					break;
				}
			default:
				throw new OperationFailedException(0x15, (short)param1, (short)param2, (short)Status);
			}
			return Status;
		}
		catch (IOException e)
		{
			throw new OperationFailedException(0x17, (short)param1, (short)param2, (short)0);
		}
	}

	public int getLogData(StringBuffer[] timeArray, StringBuffer[] typeArray, StringBuffer[] msgArray, boolean[] pIsFull)
	throws IOException, OperationFailedException	{

		pIsFull[0] = false; // assuming log is not full

		int retVal = 0; boolean bstart = false;
		int m = 0; int p = 0; int t = 0;
		byte[] logData = new byte[MAX_LOG_DATA_BUFFER];
		int[] xfersz = new int[1];
		xfersz[0] = 0;
		
		int nSizeofArray = timeArray.length;
		
		
		if ((retVal = clientConnection.remote_exec(0xfc, 0, 0, 0,MAX_LOG_DATA_BUFFER, xfersz, logData)) != 0xff)
        {
			int i = 0;		
			int j = 0;			
			for(i=0; i<xfersz[0]; i++)
			{
				// Stops at the first array that is full. typeArray and msgArray must be at least
				// as long as timeArray.
				if(t>=nSizeofArray || m>=nSizeofArray || p>=nSizeofArray)
				{
					t = p = m = nSizeofArray;
					break;
				}
				
				// Reply records look like "*time@type$msg&". Bytes before the first '*' are
				// skipped. For "*12:00ab@ERR$disk&" this yields time "12:00", type "ERR" and
				// message "disk", because the two bytes before '@' are dropped.
				if( logData[i] == 42 )
				{
					j = i+1; bstart = true;
				}
				if( logData[i] == 64 )
				{
					if (!bstart) continue;
					String tempStr = new String(logData, j, i-j-2); //cut short the string
					timeArray[t] = new StringBuffer();
					timeArray[t].setLength(0);
					timeArray[t].append(tempStr);
					tempStr = null;
					j = i+1 ; t++;				
				}
				if( logData[i] == 36 )
				{
					if (!bstart) continue;
					String tempStr = new String(logData, j, i-j);
					typeArray[p] = new StringBuffer();
					typeArray[p].setLength(0);
					typeArray[p].append(tempStr);
					tempStr = null;
					j = i+1; p++;
				}
				if( logData[i] == 38 )
				{
					if (!bstart) continue;
					String tempStr = new String(logData, j, i-j);
					msgArray[m] = new StringBuffer();
					msgArray[m].setLength(0);
					msgArray[m].append(tempStr);
					tempStr = null;
					j = i+1; m++;			
				}
			}
			
			// check if the Log Buffer is full or not
			if(retVal == 158)
				pIsFull[0] = true;
			
		}
		else{
				throw new OperationFailedException(0x19, (short)0, (short)0, (short)retVal);
			}
		// Only records with all three fields are counted.
		return Math.min(Math.min(t,p),m);
	}
	///  Delete Log Data
	public int deleteLogData() 
	throws IOException, OperationFailedException	{
		if (clientConnection == null ) //No connection
			throw new OperationFailedException(0x17, (short)0, (short)0, (short)0);

		int retVal = 0;

		int[] xfersz = new int[1];

		xfersz[0] = 0;

		// Goes straight to the socket, so it needs no open server or selected adapter.
		if ((retVal = clientConnection.remote_exec(0xfb, 0, 0, 0, 0, xfersz, null)) != 0)
		{
			throw new OperationFailedException(0x19,(short)0, (short)0, (short)retVal);
		}
		
		return retVal;
	}  	

	//Establishes the Socket Connection to the Server
	public boolean establishSocketConnection(String serverName, int portNo)
	{
		if (clientConnection != null)
		{
			clientConnection.close();
			clientConnection = null;
		}
		try
		{
			clientConnection = new RAIDSocket(serverName, portNo);
		}
		catch (Exception e)
		{
			bSocketConnEstablished = false;
			clientConnection = null;
			return bSocketConnEstablished;
		}
		bSocketConnEstablished = true;
		return bSocketConnEstablished;
	}

	//Closes the Socket Connection to the Server
	public void closeSocketConnection()
	{
		if (clientConnection != null)
		{
			clientConnection.close();
			clientConnection = null;
		}
	}

	public  boolean isIDERaidAdapter(int adpNo){
		// Adapter indices follow all SCSI adapters with the IDE ones.
		if( adpNo >= maxSCSIAdapter)
			return true;
		return false;
	}
	
	public  boolean isSATARAIDAdapter(int adpNo){
		if( getIfSATAAdapter(adpNo))
			return true;
		return false;
		
	}
	public  boolean isISCSIRAIDAdapter(int adpNo){
		if( getIfISCSIRAIDAdapter(adpNo))
			return true;
		return false;
		
	}
	
	protected void finalize()
		throws Throwable
	{
		// closeServer throws when nothing is open, hence the check.
		if (connectionID != -1)
			closeServer();
		if (clientConnection != null)
			clientConnection.close();
		clientConnection = null;
	}
	
	public boolean  getIfIDEOverSCSI(int adpNo){
		try{
			byte[] strBuffer = new byte[IDE_INFO_SIZE];
			boolean bret = getIDEInfo(strBuffer, adpNo);
			if( bret)
				return true;
			else
				return false;
		}
		catch ( Exception e){
			return false;
		}
	}
	public boolean  getIfSATAAdapter(int adpNo){
		byte[] strBuffer = new byte[IDE_INFO_SIZE];
		if(getIDEInfo(strBuffer, adpNo)){
			//Get the SATA Channel Information. If it is not zero then it is a SATA Channel
			m_nSATAChannel = strBuffer[2];			
			if( m_nSATAChannel != 0){
				// An iSCSI adapter can also report channels, exclude it
				if( getIfISCSIRAIDAdapter(adpNo))
					return false;
				else
					return true;
			}
			else
				return false;
			}
		else
			return false;
		}
	/**
	 * Any exception or non-zero status gives false, so callers cannot tell "not IDE" from a failed
	 * query.
	 */
	private boolean getIDEInfo( byte[] strBuffer, int adpNo){
		try{

			int[] xfersz = new int[1];
			boolean bret  = false;
			xfersz[0] = 0;

			int Status				= 0;

			Status				= clientConnection.remote_exec(0xA4|(adpNo<<8)
			, 38, adpNo, 0, IDE_INFO_SIZE, xfersz, strBuffer);

			if (Status == 0){	// Success
				bret = true;}
			else
			{	// non-success
				bret = false;}

			return bret;
		}
		catch(Exception e){
			return false;
		}
	}


	public boolean getIfSoftRAIDAdapter(int adpNo){	
		boolean bSoftRAIDAdapter = false;
		try{
			int[] xfersz = new int[1];
			xfersz[0] = 0;			
			// Issuing ENQSTAT!!
			byte[] enqBuffer = new byte[1024];
			clientConnection.remote_exec(0xA1|(adpNo<<8), 14, 0, 0, 1024, xfersz, enqBuffer);
			// Capability is the 4-byte value at offset 135 of the reply, and bit 12 marks soft
			// RAID. The command status is not checked.
			int nCapability = FW.byteArrayToInt(enqBuffer, 135);
			bSoftRAIDAdapter = (((nCapability >>12) & 1) == 1) ? true : false;
		}
		catch (Exception e){
			bSoftRAIDAdapter = false;
		}
		return bSoftRAIDAdapter;
	}

	public boolean getIfISCSIRAIDAdapter(int adpNo){ 
		boolean bISCSIRAIDAdapter = false;
		try{
			int[] xfersz = new int[1];
			xfersz[0] = 0;
			// Query the adapter type
			byte[] enqBuffer = new byte[4];
			int nAdpType = 0;
			int retval = clientConnection.remote_exec(0xE5|(adpNo<<8), 4, adpNo, 0, 0, xfersz, enqBuffer);
			if( retval == 0){
	 		nAdpType = FW.byteArrayToInt(enqBuffer, 0);
				// Type 4 marks iSCSI. Any error or non-zero status counts as not iSCSI.
				if( nAdpType == 4)
					bISCSIRAIDAdapter = true;
			}
		}
		catch(Exception e){
			bISCSIRAIDAdapter = false;
		}
		return bISCSIRAIDAdapter;	
	}
	public boolean raid3SupportEnabled()
	{
				
	return false;
	}
	public void GenerateSimulationFiles(String outFilePath,
									String strTimeStamp)
	throws Exception
	{
			try
			{
				SimGenerateFiles simGenFiles = new SimGenerateFiles(this,outFilePath);
				simGenFiles.generate(strTimeStamp);
			}
			catch(Exception ex)
			{
				throw ex;
			}
	}
	public int getCurrentAdpIndex(){
		return currAdapter;
	}
		public boolean checkIfAccessModeOKForiSCSIAdp( int adpNo){
		return true;
	}

	public boolean getIfFullAccessPossible(int adapterNo){
		boolean bFullAccessPossible = false;
		try{
			int[] xfersz = new int[1];
			xfersz[0] = 0;			
			// Issuing Access Mode Query
			byte[] enqBuffer = null;
			int retval = MCCUtility.passThruDCMD((byte) 0xA4, enqBuffer, (byte) 0x48, (byte) 0x01, (byte) 0, (byte) 0,
										 (byte) 0, (byte) adapterNo, this);
			// Full access is possible only when the query returns 0. Exceptions count as not
			// possible.
			if( retval == 0 )
				bFullAccessPossible = true;
		}
		catch(Exception e){
			bFullAccessPossible = false;
		}
		return bFullAccessPossible;
	}

	/**
	 * Failures are counted per adapter and cleared on success. The pass stops and returns false as
	 * soon as one adapter reaches 5 consecutive failures, leaving later adapters unpolled.
	 */
	public boolean fireUpdateStatusForAlliSCSIAdp(){
		int nCount					= 0;
		for(nCount = 0; nCount < m_nNoOfiSCSIAdapters; nCount++){
			try{
				fireUpdateStatus(m_arriSCSIAdap[nCount]);
				// set the Failure count to zero
				m_FullAccessStatusUpdateFailCount[nCount] = 0;
			}catch ( Exception e){
				// set the failure count to its previous value and increment!
				m_FullAccessStatusUpdateFailCount[nCount]++;
			}
			// Check Full Access Status Update Failure Count
			if( m_FullAccessStatusUpdateFailCount[nCount] >= 5)
				return false;  // Communication to Full Access Failed					
		}
		return true;		
	}
	
	public boolean fireUpdateStatus(int adapterNo) throws OperationFailedException{
		boolean bStatus = false;	
		int[] xfersz = new int[1];
		xfersz[0] = 0;
		byte[] enqBuffer = null;
				MCCUtility.passThruDCMD((byte) 0xA4, enqBuffer, (byte) 0x48, (byte) 0x02, (byte) 0, (byte) 0,
									 (byte) 0, (byte) adapterNo, this);
				// Always true. Failures surface only as the exception.
				bStatus = true;
		return bStatus;
	}

	void fireISCSIResetStatusAllAdp(){
		if( bAllAccess ){
			if( m_nNoOfiSCSIAdapters > 0){
				for(int nCount = 0; nCount < m_nNoOfiSCSIAdapters; nCount++){
						fireISCSIResetStatus(m_arriSCSIAdap[nCount]);
				}
			}
		}
	}

	boolean fireISCSIResetStatus(int adapterNo){
		boolean bStatus = false;
		try{
			int[] xfersz = new int[1];
			xfersz[0] = 0;
			byte[] enqBuffer = null;
			MCCUtility.passThruDCMD((byte) 0xA4, enqBuffer, (byte) 0x48, (byte) 0x03, (byte) 0, (byte) 0,
										(byte) 0, (byte) adapterNo, this);
			bStatus = true;
		}
		catch(Exception e){
			bStatus = false;
		}
		return bStatus;
	}
	
	String getTimeStamp()
	{
		long lTimeStamp = System.currentTimeMillis();
		Timestamp timeStamp=new Timestamp(lTimeStamp);		
		// The leading space is part of the returned text.
		String str= " " + timeStamp;
		return str;
	}
	public short getID() { return 0; }
	public long getSize() {return 0;}
	public IRAIDObject next() { return null; }
	public IRAIDObject previous() { return null; }
	public IRAIDObject parent() { return null; }
	/**
	 * This object has no state to refresh, so it always throws.
	 */
	public boolean refresh() throws NotRespondingException {
		throw new NotRespondingException(4, getID());
	}
	public byte getState() { return 0; }
	public byte getType() {return 0;}
	/**
	 * Always throws, whatever the operation.
	 */
	public boolean isOperationAllowed(byte oper) throws IllegalArgumentException {
		throw new IllegalArgumentException();
	}

}
