package DalneFen;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;

import unnamed.MCCUtility;

public final class Adapter extends Observable implements IRootObject, IRAIDObject, Cloneable, DisplayStrings,CommonConstants,CommonStrings
{

	public AdapterCapability adpCapability = new AdapterCapability();
	private boolean isIDEOverSCSI = false;
	private boolean m_bSoftRAIDAdapter = false;
	private boolean m_bISCSIRAIDAdapter = false;
	private boolean m_bSATAAdapter = false;
	private short sizeOfDeviceInDiskArray;
	private short logicalDriveCnt;
	private PhysicalDrive[] physicalDrives;
	private LogicalDrive[] logicalDrives;
	private byte[] predictFailureMap; // cache of the predictive failure state of the drives
	private Adapter savedAdapter;
	private short enquiryOpcode;
	private byte[] enqBuffer;
	// cached consistency check / background init bitmap
	private boolean m_bCachedBIInfoCorrect = false;
	private byte[] m_biCCByteArray = new byte[5] ;

	MAINRAIDKernel kernel;
	/**
	 *
	 * The parameter is a byte array in RAID controller format.
	 */
	public boolean getWriteBuffer(byte[] diskArray) throws ObjectNotPresentException
	{
        // diskarray is a byte array. It has to be manipulated as an int array
		diskArray[0]  = (byte)getLogicalDriveCount();
		diskArray[3] = (byte)0;
		diskArray[2] = (byte)0;
		diskArray[1] = (byte)0;

		int spanSize = 8 + adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray;
		int logDrvSize = 8 + adpCapability.getMaxArrayInLDrive() * spanSize;
		int physDrvSize = 8;
		int diskArraySize = 4 + logDrvSize * adpCapability.getMaxLogicalDrive() + physDrvSize * getPhysDrvCountInFwArray();

		for(int nLDNumber=0; nLDNumber < getLogicalDriveCount(); nLDNumber++)
		{
			LogicalDrive pLD =  (LogicalDrive) getLogicalDrive((short)nLDNumber);

			diskArray[4+nLDNumber * logDrvSize + 0] = (byte)pLD.getSpanDepth();
			diskArray[4+nLDNumber * logDrvSize + 1] = FW.LD_KernelToFw((byte)0,  pLD.getType());
			diskArray[4+nLDNumber * logDrvSize + 2] = FW.LD_KernelToFw((byte)3,  pLD.getPolicy());
			diskArray[4+nLDNumber * logDrvSize + 3] = FW.LD_KernelToFw((byte)2,  pLD.getStripeSize());
			diskArray[4+nLDNumber * logDrvSize + 4] = FW.LD_KernelToFw((byte)1,  pLD.getState());
			diskArray[4+nLDNumber * logDrvSize + 5] = FW.LD_KernelToFw((byte)4,  pLD.getPolicy());
			diskArray[4+nLDNumber * logDrvSize + 6] = FW.LD_KernelToFw((byte)5,  pLD.getPolicy());
			diskArray[4+nLDNumber * logDrvSize + 7] = (byte)((RAIDArray)(pLD.parent())).getPdriveCount();


			long[] startBlock =  new long[pLD.getSpanDepth()];
			long[] cntBlocks  =  new long[pLD.getSpanDepth()];
			RAIDArray arr=null;

			pLD.getPositionInArray(startBlock, cntBlocks);

			int arrIter=0;
			for (arrIter=0; arrIter <  pLD.getSpanDepth(); arrIter++)
			{
				arr = getArray(pLD.getArrayID((short)arrIter));
				// startblk and number of block count data being collected
				FW.intToByteArray((int)startBlock[arrIter], diskArray, 4+nLDNumber * logDrvSize + 8 + arrIter * spanSize + 0);
				FW.intToByteArray((int)cntBlocks[arrIter],  diskArray, 4+nLDNumber * logDrvSize + 8 + arrIter * spanSize + 4);

				int physIter=0;
				for (physIter=0; physIter < arr.getPdriveCount(); physIter++)
				{
					diskArray[4+nLDNumber * logDrvSize + 8 + arrIter * spanSize + 8 + physIter * 2 + 0]  = (byte)(isNewConfiguration()?0:getChannelFromPhysId(arr.getPdrive((short)physIter) ));
					diskArray[4+nLDNumber * logDrvSize + 8 + arrIter * spanSize + 8 + physIter * 2 + 1]  = (byte)(isNewConfiguration()?arr.getPdrive((short)physIter) : getTargetFromPhysId(arr.getPdrive((short)physIter)));
				}
			}
		}

		int offsetToPhysDrv = 4 + adpCapability.getMaxLogicalDrive() * logDrvSize;

		for(int nPDNumber=0; nPDNumber < adpCapability.getMaxPhysicalDrive(); nPDNumber++)
		{
			if (physicalDrives[nPDNumber] != null)
			{
				if(physicalDrives[nPDNumber].getType()==0)
				{
					// check for the PD number and fillout bitmap information
					int fwCount = getFwChTgFromChannelTarget(getChannelFromPhysId((short)nPDNumber),getTargetFromPhysId((short)nPDNumber));

					// drive type
					if(physicalDrives[nPDNumber].getState()== 4 && physicalDrives[nPDNumber].parent() instanceof RAIDArray)
					{
						diskArray[ offsetToPhysDrv + physDrvSize* fwCount + 0] = (byte)(((RAIDArray)((physicalDrives[nPDNumber]).parent())).getLdrive((short)0)+1);
					}

					else 	diskArray[offsetToPhysDrv+ physDrvSize * fwCount + 0] = FW.PD_KernelToFw((byte)0, physicalDrives[nPDNumber].getType());

					// state
					diskArray[offsetToPhysDrv+ physDrvSize * fwCount + 1] = FW.PD_KernelToFw((byte)1, physicalDrives[nPDNumber].getState());

					//interface type
					diskArray[offsetToPhysDrv+ physDrvSize * fwCount + 2] = 0;

					//product id
					diskArray[offsetToPhysDrv+ physDrvSize * fwCount + 3] = 0;

					// physical drive size
					FW.intToByteArray((int)physicalDrives[nPDNumber].getSize(), diskArray, offsetToPhysDrv+ physDrvSize * fwCount + 4);
				}
			}
		}

		return true;
	}


	/**
     * Method to keep the connection active
     *
     * @throws OperationFailedException
     */
    public short KeepConnectiveAlive() throws OperationFailedException
	{
		//send the command
		int[] xfersz = new int[1];
		xfersz[0] = 0;
		kernel.remote_exec(212, 0, 0, 0, 0, xfersz, null);
		return 0;
	}

	public void delLastLogicalDrive() throws OperationFailedException, IllegalArgumentException, InvalidOperationException
	{

		if (savedAdapter != null)
			throw new InvalidOperationException(14, (short)25, getID());

		if (getLogicalDriveCount() == 0)
			throw new IllegalArgumentException();

		//start delete operation
		short ID = (short)(getLogicalDriveCount() - 1);
		if ( false == internalDelLogicalDrive(ID))
			throw new OperationFailedException(7, (short)25, ID);

		// one logical drive less after deleting
		logicalDriveCnt--;

		// change configuration
		try
		{
			writeConfiguration((byte)13);
		}

		finally
		{
			readConfiguration(false);
		}





		notifyMethod(new NotifyObject((byte)5));
	}




public short isOperationRunning(short DeviceArea)
{
	if(DeviceArea != 2)
	{
		for(short i=0; i < adpCapability.getMaxPhysicalDrive() ; i++)
		{
				if (physicalDrives[i] != null && (
				physicalDrives[i].getState() == 3
				|| physicalDrives[i].getOperationState() != 0))
				return 1;
		}

		if(DeviceArea == 1)
			return 0;
	}

	for(short i=0; i < getLogicalDriveCount() ; i++)
	{
		if (logicalDrives[i] != null &&
		logicalDrives[i].getOperationState() != 0
		)
			return 2;
	}

	return 0;
}


// Depending on the operand type, the subopcode is returned
public short getSubOpCode(int OpCodeContext)
{
	short OperCode=0;

	switch(OpCodeContext)
	{
		case 0:
		{
			OperCode = (short)(isNewConfiguration()?4:0);
		}
		break;
		case 1:
		{
			OperCode = (short)(isNewConfiguration()?13 :0);
		}
		break;
		default:break;
	}
	return OperCode;
}






public short get_REMOTE_EXEC_ChFromPId(short chTg)
{
	if(isNewConfiguration())
		return 0;
	return (short)Math.min(chTg / adpCapability.getMaxTargInSCSIChannel(), getSCSIChannelCount());
}

public short get_REMOTE_EXEC_TgFromPId(short chTg)
{
	if(isNewConfiguration())
		return chTg;

	return (chTg < (getSCSIChannelCount() * adpCapability.getMaxTargInSCSIChannel())? (short)(chTg % adpCapability.getMaxTargInSCSIChannel()) :  (short)(chTg - getSCSIChannelCount() * adpCapability.getMaxTargInSCSIChannel()) );
}

public boolean isIDEControllerOverSCSI()
{
	return isIDEOverSCSI;
}

public boolean isSoftRAIDAdapter()
{
  return m_bSoftRAIDAdapter;
}

public boolean isSATARAIDAdapter()
{
  return m_bSATAAdapter;
}


public boolean isISCSIRAIDAdapter()
{
  return m_bISCSIRAIDAdapter;
}


/**
	* Queries the adapter's maximum supported speed; 0 when unknown
*/
private short fireMaxSpeed()
{
	short maxSpeedret=0;
 try
 {
  byte[] maxSpeed = new byte[1];
  maxSpeed[0] = 0;
  int[] xfersize = new int[1];
  xfersize[0] = 1;
  kernel.remote_exec(164,	47, 0,
           0, 1, 	xfersize, maxSpeed);
  switch(maxSpeed[0])
  {
   case 1:
   case 2:
   case 3:
   case 4:
   case 5:
   case 6:
   case 7:
   maxSpeedret = (short)maxSpeed[0];
   break;

   default:
   maxSpeedret = 0;
  }
 }
 catch (Exception e)
 {
  maxSpeedret = 0;
 }
 return maxSpeedret;
}

/**
 * Function that returns Logical drive formation messages
 */
String constructLogMessage(short nId)
{
	 String strLogMessage = new String("<b>");
	 strLogMessage += "Logical Drive Created.  </b>";
	 if (nId == -1)
		 return strLogMessage;

	 ArrayList arrPDList = new ArrayList();
	 try {
	   strLogMessage += savedAdapter.logicalDrives[nId].constructLogMessage();
	   arrPDList = listofPDForLd(savedAdapter.logicalDrives[nId]);
	 } catch (Exception e) { }
	 return strLogMessage;
}


public ArrayList listofPDForLd(LogicalDrive ld)
{
	ArrayList PDList = new ArrayList();
	PhysicalDrive pd = null;
	short iSpandepth;

	iSpandepth = ld.getSpanDepth();
	for (int i=0;i< iSpandepth;i++)
	{
		RAIDArray pArray;
		try {
			 pArray = getArray(ld.getArrayID((short)i));
		} catch (Exception e) { return null; }
		try {
			pd = getPhysicalDrive(getChannelFromPhysId(pArray.getPdrive((short)0)), getTargetFromPhysId(pArray.getPdrive((short)0)));
			while (pd != null) {
				PDList.add( new String(""+(pd.getID())));
				pd = pd.nextInArray();
			}
		} catch (Exception e) { }
	}
	return PDList;
}

public PhysicalDrive getPDObj(int pdID)
{
	return (PhysicalDrive)physicalDrives[pdID];
}

public LogicalDrive getLDObj(int ldID)
{
	return (LogicalDrive)logicalDrives[ldID];
}
// make predictive map of the passed drive.
void setDrivePredictiveFailure(int nPDID)
{
	try
	{
		predictFailureMap[nPDID] = 1;
	}
	catch (Exception e){}
}

// fill in the bitmap of the drive predictive / failure drives information
void getDrivePredictiveFailure()
{
	long retValue  = 0;

	//send the command
	int[] xfersz = new int[1];
	byte[] drivePredictiveBitmap = new byte[32];
	xfersz[0] = drivePredictiveBitmap.length;
	try
	{
		retValue = kernel.remote_exec(164, 15, 0, 0, xfersz[0], xfersz, drivePredictiveBitmap);
	}
	catch (Exception e)
	{
		return;
	}

	predictFailureMap = null;
	predictFailureMap=new byte [xfersz[0]];
	for (int i=0;i<xfersz[0];i++)
	{
		predictFailureMap[i] = drivePredictiveBitmap[i];
	}
}
protected boolean isReconstructionRunningOnAnyLD (){
	int i=0;
	try{
	for(i = getLogicalDriveCount(); i > 0; i--)
	{
		if((getLogicalDrive((short)(i-1)).getOperationState() & 0x40) != 0) //reconstruction running
			return true;
	}
	return false;
	}catch (ObjectNotPresentException objEx){return false;}
}

public boolean anyLDOperation(){
	try{
		for(int i = getLogicalDriveCount(); i > 0; i--)
		{
			if ( ((getLogicalDrive((short)(i-1)).getOperationState() & 0x40) != 0)
			|| ((getLogicalDrive((short)(i-1)).getOperationState() & 0x20) != 0)
			|| ((getLogicalDrive((short)(i-1)).getOperationState() & 0x10) != 0)
			)
				return true;
		}
	}catch (Exception e){}
	return false;
}

public boolean anyPDOperation()
{
	int numLd = getLogicalDriveCount() ;
	 for(short j=0; j< numLd; j++)
	 {
		 try
		 {
             LogicalDrive ld = getLogicalDrive(j);
		 	 int SpanDepth = ld.getSpanDepth();
			 int arrayCount = 0;

			 for (arrayCount = 0 ; arrayCount < SpanDepth; arrayCount++)
			 {
				RAIDArray raidArray;
				try
				{
					 raidArray  = getArray(ld.getArrayID((short)arrayCount));
				}
				catch (Exception e){ return false;}

				PhysicalDrive pD = getPhysicalDrive(getChannelFromPhysId(raidArray.getPdrive((short)0)), getTargetFromPhysId(raidArray.getPdrive((short)0)));
				while(pD != null)
				{
						if(pD.getState() == 3)
							return true;
						pD = (PhysicalDrive)pD.nextInArray();
				}
			}
        }
		catch (Exception e){}
	 }

	return false;
}

public int getLogDrvSizeInDiskArray(){
	int spanSize = 8 + adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray;
	int logDrvSize = 8 + adpCapability.getMaxArrayInLDrive() * spanSize;
	return logDrvSize;
}
public int getSpanSizeInDiskArray(){
	return ( 8 + adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray);
}


 /* This method goes and figures out whether CC&Back ground init or running on Logical Drive.
    Parameters: logical drive seq id
    Returns: 1 if CC or Background Init is running on LD else returns 2  */


public byte checkIfCC_BIRunning(short ldID)
{
  long lResult = 0;
  if(!m_bCachedBIInfoCorrect){
	  try {
		  m_bCachedBIInfoCorrect = true;
		  lResult = fireCC_BIRunning(m_biCCByteArray);
	   }catch(Exception e){ return 2; }
  }
  try{
	  if (lResult == 0) {
		  if( (m_biCCByteArray[(int)(ldID /8)] & ( (byte)1 << (ldID % 8)) ) != 0) //Check if LD is undergoing CC or BgInit
			  return  1;
		  else
			  return  2;
	  }
   }catch(Exception e){}
   return 2;
}

/* Fills byteArray with a bitmap of the logical drives running a
   consistency check or background init, one bit per LD. */

long fireCC_BIRunning(byte[] byteArray) throws OperationFailedException
{
  long lResult = -1;
  int[] xfersz = new int[1];
  xfersz[0] = 5;
  lResult = ((MAINRAIDKernel)(this.parent())).remote_exec(164, 19,
                             this.getID(), 0, 5, xfersz, byteArray);
  return lResult;
}


/** Refreshes the logical drive states from the enquiry buffer
  *
  */
private void updateLDStates(boolean enqBufferValid) throws OperationFailedException
{
	try
	{
		if (!enqBufferValid)
		{
			int[] xfersz = new int[1];
			xfersz[0] = 0;
			if(isNewConfiguration())
			kernel.remote_exec(enquiryOpcode, 15, 2, 0, 1024, xfersz,enqBuffer);
			else
			kernel.remote_exec(enquiryOpcode, 0, 0, 0, 1024, xfersz,enqBuffer);
		}

		if(isNewConfiguration() == false)
			return;

		int ldStatusPos = 353;
        if(logicalDriveCnt > 0)
		{
			for(int nCount=0; nCount < logicalDriveCnt; nCount++ )
			{
				switch(enqBuffer[ldStatusPos + nCount] & 0xF0)
				{
					case 16:
					{
						logicalDrives[nCount].setState((byte)16);
					}
					break;
					case 32:
					{
						logicalDrives[nCount].setState((byte)32);
					}
					break;
					default:
					{
						byte currentOpState = logicalDrives[nCount].getOperationState();
						switch(currentOpState)
						{
							case 16:
							case 32: logicalDrives[nCount].resetOperationState(currentOpState);
							break;
						}
					}
					break;
				}
			}
		}

 	}
	catch (Exception e) { }
}



public int LoadConfiguration(String fileName) throws OperationFailedException
{
	try
	{
		int nAvailable=0;
		if (fileName.trim().length() == 0)
			return 255;

		String confDir = (String)System.getProperty("SVR_HOME");
		File confFile = new File( confDir  + File.separator + fileName.trim());
		if (!isInFolder(confDir, confFile))
			return 255;
		FileInputStream fInStreamHTML = new FileInputStream(confFile);
		nAvailable = fInStreamHTML.available();

		byte[] diskArray = new byte[nAvailable];
		fInStreamHTML.read(diskArray);
		fInStreamHTML.close();

		int[] xfersz = new int[1];
		xfersz[0] = nAvailable;

		if (diskArray[0] <= 0)
		{
			return 255;
		}

		kernel.remote_exec(getReadWriteOpcode(1), getSubOpCode(1), 0, 0, nAvailable, xfersz, diskArray);
		this.readConfiguration(false);
	}
	catch (OperationFailedException ope)
	{
		short data = ope.GetData();
		throw new OperationFailedException(7, (short)1, getID(), data);
	}
	catch (Exception e3233)
	{ return 255; }

	return 0;
}

/**
 * Write the configuration to a file
 *
 * Input:  server name (unused)
 * Input:  path of the file to write
 * Output: 0 on success or when there is nothing to store, 255 on error
 * Effect: Converts the adapter to a byte array.
 */
public int StoreConfiguration(String serverName, String strFile)
{
	int spanSize = 8 + adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray;
	int logDrvSize = 8 + adpCapability.getMaxArrayInLDrive() * spanSize;
	int physDrvSize = 8;
	int diskArraySize = 4 + logDrvSize * adpCapability.getMaxLogicalDrive() + physDrvSize * getPhysDrvCountInFwArray();


	byte[] diskArray = new byte[diskArraySize];
	for(int nIndex=0; nIndex < diskArraySize; nIndex++)
	{
		diskArray[nIndex] = 0;
	}
	try
	{
		// build the configuration in controller format
		getWriteBuffer(diskArray);
	}
	catch (Exception e87877){  return 255; }

	if (diskArray[0] <= 0)
	{
		diskArray = null;
		return 0;
	}

	int bRet = SaveFile(diskArray, strFile);
	diskArray = null;

	return bRet;
}




public int StoreAdapterInfo(String serverName, String strTimeStamp)
{
	try
	{
		kernel.GenerateSimulationFiles(MCCUtility.getConfigFileDir(), strTimeStamp);
		return 0;
	}
	catch (Exception e)
	{
		return 255;
	}
}


public int SaveFile(byte[] diskarray, String strPath)
{

	try
	{
		FileOutputStream fOutStreamHTML = new FileOutputStream(strPath, false);
		fOutStreamHTML.write(diskarray);
		fOutStreamHTML.close();
		fOutStreamHTML = null;

	}
	catch (Exception ee)
	{
		return 255;
	}
	return 0;
}

public boolean deleteConfigFiles(ArrayList operandList)
{
	int nSize = operandList.size() - 1;
	boolean bSuccess = true;

	String strDir = (String)operandList.get(nSize);

	for(int nCount=0; nCount < nSize; nCount++ )
	{
		String strFileName = (String)operandList.get(nCount);
		if ((strFileName != null) && (strFileName.length() != 0))
		{
			try
			{
				File newfile = new File(strDir + File.separator + strFileName);
				if (!isInFolder(strDir, newfile))
					return false;
				if (newfile.exists())
					bSuccess = newfile.delete();
				newfile = null;
				if (bSuccess == false)
					return false;
			}
			catch (Exception e)
			{
				return false;
			}
		}
	}
	return true;
}

private static boolean isInFolder(String strDir, File file) throws IOException
{
	String basePath = new File(strDir + File.separator + ".").getCanonicalPath();
	String filePath = file.getCanonicalPath();
	if (!basePath.endsWith(File.separator))
		basePath += File.separator;
	return filePath.startsWith(basePath);
}

public long getFWCheckWord()
{
	byte[] dataPtr = new byte[4];
	long nCheckWordFromAdp = -1;
	try
	{
		passThruDCMD((byte)-92, dataPtr, (byte)55, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
		nCheckWordFromAdp  = FW.byteArrayToUnsignedInt(dataPtr, 0);
	}
	catch (Exception e){}

	return nCheckWordFromAdp;
}


} // end of class Adapter
