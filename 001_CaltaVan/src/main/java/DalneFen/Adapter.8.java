package DalneFen;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Observable;

/**
 * Models one RAID adapter with its physical drives, logical drives and arrays, and issues
 * controller commands through passThruDCMD. Most query methods report failure as -1, 255 or null
 * rather than throwing.
 */
public final class Adapter extends Observable implements IRootObject,IRAIDObject,Cloneable,DisplayStrings,CommonConstants, CommonStrings
{
    public AdapterCapability adpCapability = new AdapterCapability();
    private boolean  m_bDedicatedHSPByPD = false;
    private boolean m_bPatrolReadStatusChanged = false;
    private boolean  m_RandomDeleteSupported = false;
    private short logicalDriveCnt;
    private PhysicalDrive physicalDrives[];
    private LogicalDrive logicalDrives[];
    private RAIDArray array[];
    ArrayList m_arrSortedRAIDArrayUsedSpaceList[];
    private byte batteryStatus;
    private Adapter savedAdapter;
    private byte[] enqBuffer;
    short m_skipSpace = -1;
    private boolean m_bCachedBIInfoCorrect=false;
    MAINRAIDKernel kernel;

    public byte readBatteryStatus()
    {
        return batteryStatus;
    }

    /**
     * Sends patrol-read sub-command nSubPatrolReadOption. Controller failures are rethrown with
     * codes 7/250 and their data kept; any other exception yields 255 instead of throwing.
     */
    public int managePatrolReadOptions(int nSubPatrolReadOption , byte[] dataPtr) throws OperationFailedException
    {
        int retval = 0;
        try
        {
            passThruDCMD((byte)57,dataPtr,(byte)nSubPatrolReadOption,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0);
        }
        catch(OperationFailedException e)
        {
            throw new OperationFailedException(7,(short)250,(short)0,e.GetData());
        }
        catch(Exception e)
        {
            retval = 255;
        }
        return retval;
    }

    /**
     * A successful read gives 0..255, so -1 cannot clash with a real value.
     */
    public int getPatrolReadOptions(int nOpCode)
    {
        byte[] dataPtr = new byte[1];
        try
        {
            // -1 means failure case
            if(255 == managePatrolReadOptions(nOpCode,dataPtr))
                return -1;
        }
        catch(OperationFailedException e)
        {
            return -1;
        }
        return FW.unsignedByteToInt(dataPtr[0]);
    }

    public int setPatrolReadOptions(int nOpCode,byte value)
    {
        byte[] dataPtr = new byte[1];
        dataPtr[0] = value;
        // returns 0 in success
        try
        {
            if(255 == managePatrolReadOptions(nOpCode,dataPtr))
                return -1;
            else
                return 0;
        }
        catch(OperationFailedException e)
        {
            return -1;
        }
    }

    public int getPatrolReadOPMode()
    {
        return getPatrolReadOptions(0);
    }

    public int getPatrolReadExecDelay()
    {
        return getPatrolReadOptions(2);
    }

    /**
     * Sub-command 6 fills 8 bytes: an unsigned 32-bit value at offset 0, then four single-byte
     * values. The method returns null on failure.
     */
    public ArrayList getPatrolReadStatus()
    {
            byte[] dataPtr = new byte[8];
        try
        {
            if(255 == managePatrolReadOptions(6 , dataPtr))
                    return null;
        }
        catch(OperationFailedException e)
        {
            return null;
        }

        ArrayList arrList = new ArrayList();
        arrList.add(new Long(FW.byteArrayToUnsignedInt(dataPtr,0)));
        arrList.add(new Integer(FW.unsignedByteToInt(dataPtr[4])));
        arrList.add(new Integer(FW.unsignedByteToInt(dataPtr[5])));
        arrList.add(new Integer(FW.unsignedByteToInt(dataPtr[6])));
        arrList.add(new Integer(FW.unsignedByteToInt(dataPtr[7])));
        return arrList;
    }

    public int startPatrolRead()
    {
        try
        {
            managePatrolReadOptions(4,null);
        }
        catch(OperationFailedException e)
        {
            return -1;
        }
        return 0;
    }

    public int stopPatrolRead()
    {
        try
        {
            managePatrolReadOptions(5,null);
        }
        catch(OperationFailedException e)
        {
            return -1;
        }
        return 0;
    }

    /**
     * The flag is read and cleared, so a second call returns false until the flag is set again.
     */
    public boolean getIfPatrolStatusChange()
    {
        boolean bVal = false;
        if(m_bPatrolReadStatusChanged == true)
        {
            bVal = true;
            m_bPatrolReadStatusChanged = false;
        }
        return bVal;
    }

    public short getMaxTgt()
    {
        return adpCapability.maxTargInSCSIChannel;
    }

    /**
     * Only non-null drives in state 4 that are flagged as global hot spares are counted.
     */
    public short getGlobalHotspareCount()
    {
        short nTotalHotSpare = 0;
        int nLen = physicalDrives.length;
        for ( int nCount = 0; nCount < nLen; nCount++ )
        {
            if( ( physicalDrives[ nCount ] != null ) &&( physicalDrives[ nCount ].getState()== 4 ) && ( physicalDrives[ nCount ].isGlobalHSP() ) )
            {
                nTotalHotSpare++;
            }
        }
        return nTotalHotSpare;
    }

    public boolean canDoRandomDelete()
    {
        return m_RandomDeleteSupported;
    }

    /**
     * Support is inferred only from the commands completing. Non-iSCSI adapters must also accept
     * the extra form with argument 1, and any exception means false.
     */
    public boolean checkIfRandomDeleteSupported()
    {
            byte dataPtr[] = null;
        try
        {
                if (! isISCSIRAIDAdapter())
                    passThruDCMD( ( byte ) -92, dataPtr, ( byte ) 42, ( byte ) 1, ( byte ) 0, ( byte ) 0, ( byte ) 0,( byte ) 0 );
            passThruDCMD(( byte ) -92 , dataPtr, ( byte )42 , ( byte )0 , ( byte )0 , ( byte )0 , ( byte )0 ,( byte )0 );
            return true;
        }
        catch( Exception e )
        {
            return false;
        }
    }

    /**
     * Steps run in this order: notify the drive, drop it from the in-memory list, send the delete
     * to the controller, then notify observers. (byte)0xA4 is the same opcode as (byte)-92 used
     * elsewhere.
     */
    public void fireRandomDeleteLogicalDrive( int nLDNo ) throws OperationFailedException ,
            IllegalArgumentException, InvalidOperationException
    {
        long nRetValue = 0;
        try
        {
                byte[] dataPtr = new byte[ 4 ];

                // The delete is refused while a saved adapter copy is held.
                if( savedAdapter != null )
                {
                    throw new InvalidOperationException( 14, ( short )25, getID() );
            }
            if( getLogicalDriveCount() == 0 )
            {
                throw new IllegalArgumentException();
            }

            // nLDNo is used both as the index into logicalDrives and as the drive number sent to
            // the controller.
            logicalDrives[ nLDNo ].notifyMethod( new NotifyObject( ( byte )1 ) );
            if( false == internalDelLogicalDrive( ( short )nLDNo ) )
            {
                throw new OperationFailedException( 7, ( short )25, ( short )nLDNo );
            }
            passThruDCMD( ( byte )0xA4 , dataPtr, ( byte )28 , ( byte )nLDNo , ( byte )0x00 , ( byte )0 , ( byte )0 , ( byte )0 );
            nRetValue = FW.byteArrayToUnsignedInt( dataPtr, 0 );
            logicalDriveCnt--;
            notifyMethod( new NotifyObject( ( byte )5 ) );
        }
        finally
        {
                // The configuration is always re-read, even when a step above threw, so the
                // in-memory state matches the controller afterwards.
                readConfiguration( false );
        }
    }

    /**
     * Scans forward from nCount and returns the first array with any free extent, or -1 if none is
     * found or an error occurs. With bConfig, the used-space list built for the pending
     * configuration is taken into account, so space already assigned there is not offered again.
     */
    public int getIndexOfArrayWithUnusedSpace(int nCount, boolean bConfig)
    {
            long startOffsetRD = 0;
        long numBlkRD = 0;
            ArrayList arrFreeList = null;
        try
        {
            while(nCount < getArrayCount())
            {
                if(bConfig)
                    arrFreeList = array[nCount].getFreeSpaceList(m_arrSortedRAIDArrayUsedSpaceList[nCount],m_skipSpace );
                else
                    arrFreeList = array[nCount].getFreeSpaceList(null,m_skipSpace );

                if( arrFreeList != null && arrFreeList.size() > 0 )
                {
                    ArrayList arrELement = ( ArrayList )arrFreeList.get( 0 );
                    startOffsetRD = ( ( Long )arrELement.get( 0 ) ).longValue();
                    numBlkRD = ( ( Long ) ( ( ( ArrayList )arrFreeList.get( 0 ) ).get( 1 ) ) ).longValue();
                    return nCount;
                }
                nCount++;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the first array whose getPdriveIndex accepts the drive's ID without throwing, or -1
     * if no array holds it.
     */
    private short getArrayIndexForPDID(short ch, short tg, int nTotArrayCount )
    {
        boolean     bFound          = false;
        short       currArrayIndex  = -1;
        for( short nC = 0; nC < nTotArrayCount; nC++ )
        {
            try
            {
                array[ nC ].getPdriveIndex( getPhysIdFromChannelTarget( ch , tg ) );
                currArrayIndex = nC;
                return currArrayIndex;
            }
            catch( ObjectNotPresentException e )
            {
                continue;
            }
            catch( Exception e )
            {
                continue;
            }
        } // ~for
        return currArrayIndex;
    }

    /**
     * wrongDriveInArray must hold at least getMaxPDriveInArray() entries. Slots past the array's
     * drive count are set to -1, and an exception leaves the fill partly done.
     */
    private void setValuesInWrongDrvArray( short wrongDriveInArray[] , short currArrayIndex )
    {
        try
        {
            for( int physIter = 0; physIter < adpCapability.getMaxPDriveInArray(); physIter++ )
            {
                if( physIter < array[ currArrayIndex ].getPdriveCount() ){
                wrongDriveInArray[ physIter ] = array[ currArrayIndex ].getPdrive( ( short )physIter );
                }
                else
                {
                    wrongDriveInArray[ physIter ] = -1;
                }
            }
        }catch( Exception e ){}
    }


    public void debugLDInfo()
    {
        String strMesg = " ";

        try
        {
        strMesg = "###############  Start debugLDInfo #############";
        LogicalDrive ld  = null;
        strMesg = " ";

        for ( short nLDIndex = 0; nLDIndex < getLogicalDriveCount(); nLDIndex++ )
        {
            ld = getLogicalDrive( nLDIndex );
            long[] startOffset = new long[ ld.getSpanDepth() ];
            long[] noBlocks = new long[ ld.getSpanDepth() ];

            ld.getPositionInArray( startOffset, noBlocks );
            strMesg += " \nLd ID : " + ld.getID();
            for ( int n = 0; n < ld.getSpanDepth(); n++ )
            {
                strMesg += " Arr id : " + ld.getArrayID((short)n) ;
            }
            long TotalSize = 0;
            for ( int nCount = 0; nCount < startOffset.length; nCount++ )
            {
                strMesg +=  "  stOffset[" + nCount + "]" + ":" + startOffset[ nCount ] + " noBlks[" + nCount + "]" + ":" +  noBlocks[ nCount ];
                TotalSize += noBlocks[ nCount ];
            }
            // Dividing by 2048 gives MB for 512-byte blocks; 4194304 blocks show as 2048 MB.
            strMesg += " Sz : " + (TotalSize/2048) + " MB";
        }
        }
        catch( Exception e ){}

        strMesg = "################ End debugLDInfo ################";
    }

    /**
     * Appends an [offset, count] pair of Longs and re-sorts the list. The call is skipped when the
     * array slot is null, and the used list for arrNo must already exist.
     */
    public void addToUsedList( short arrNo , long stOffset , long numBlk )
    {
        ArrayList arrNew = new ArrayList();
        arrNew.add( new Long( stOffset ) );
        arrNew.add( new Long( numBlk ) );
        if( array[ arrNo ] != null )
        {
            m_arrSortedRAIDArrayUsedSpaceList[ arrNo ].add( arrNew );
            m_arrSortedRAIDArrayUsedSpaceList[ arrNo ] = array[ arrNo ].sortUsedList( m_arrSortedRAIDArrayUsedSpaceList[ arrNo ] );
        }

    }

    /**
     * Matches on drive ID, not on slot index, since the two can differ.
     */
    public LogicalDrive getLDObjForLDID( int ldID ) throws ObjectNotPresentException
    {
        short ldCount = getLogicalDriveCount();
        for ( short nCount = 0 ; nCount < ldCount; nCount++ )
        {
            if ( logicalDrives[ nCount ].getID() == ldID )
                return logicalDrives[ nCount ];
        }
        throw new ObjectNotPresentException( 1, ( short )ldID );
    }

    public void setBICCCacheInfoFlag( boolean bValue )
    {
        m_bCachedBIInfoCorrect = bValue;
    }

	/**
	 * arrParams must hold Longs: index 0 is the sub-op and index 1 the sub-sub-op, each truncated
	 * to a byte.
	 */
	public int manageLunMaskInfo(ArrayList arrParams , byte[] dataPtr)throws OperationFailedException
	{
		int retval = 0;
		try
		{
			byte subOpCode = (byte)((Long)(arrParams.get(0))).longValue();
			byte subSubOpCode = (byte)((Long)(arrParams.get(1))).longValue();
			passThruDCMD((byte)-92 , dataPtr , subOpCode , subSubOpCode , (byte)0 , (byte)0 , (byte)0 , (byte)0);
		}
		catch(OperationFailedException e)
		{
            throw new OperationFailedException(7,(short)250,(short)0,e.GetData());
		}
		catch(Exception e)
		{
			retval = 255;
		}
		return retval;
	}
	/**
	 * Returns null for adapters that are not iSCSI or when the read fails.
	 */
	public ArrayList getLunMaskingInfo()
	{
    if(isISCSIRAIDAdapter())
    {
		    // Four initiator entries of 365 bytes each: 256 name, 100 secret, 1 secret length, 1
		    // status, 2 skipped, 5 LUN mask (256+100+1+1+2+5 = 365, 4 * 365 = 1460).
		    byte[] dataPtr = new byte[1460];		// four entries of 365 bytes each
    try
    {
    	ArrayList arrRet;
		ArrayList arr = new ArrayList();
		arr.add(new Long(69L));
		arr.add(new Long(4L));

         if (manageLunMaskInfo(arr , dataPtr) == 255 )
         {
			dataPtr = null;
         	return null;
         }
         else
         {
			arrRet = parseTargetInitInfo(dataPtr);
		    dataPtr = null;
			return arrRet;
         }
    }
    catch( Exception e )
    {
		dataPtr = null;
        return null;
    }
    }
    else
    	return null;
	}
	/**
	 * Returns 0 on success and 255 for adapters that are not iSCSI or on any failure.
	 */
	public int setLunMaskInfo(ArrayList operandList)
	{
    if( isISCSIRAIDAdapter() )
    {
    try
    {
		ArrayList arr = new ArrayList();
		arr.add(new Long(69L));
		arr.add(new Long(0L));

    	byte[] dataPtr = constructLunMaskInfoBuffer(operandList , /* setLunMaskInfo*/ 0);
		parseTargetInitInfo(dataPtr);
		if (dataPtr != null)
		{
		    if (manageLunMaskInfo(arr , dataPtr) == 255 )
		    {
			dataPtr = null;
            return 255;
		    }
		    else
		    {
			dataPtr = null;
            return 0;
		    }
		}
		else
			return 255;
    }
    catch( Exception e )
    {
		byte[] dataPtr = null;
        return 255;
    }
    }
    else
        return 255;

	}

    /**
     * Reads the four 365-byte entries written by constructLunMaskInfoBuffer. It returns null if
     * dataPtr is null or shorter than 1460 bytes, because the exception is caught.
     */
    private ArrayList parseTargetInitInfo(byte[] dataPtr)
    {
        int          nPos = 0;
        byte[]      LunMaskInfo     = new byte[8];      //  8 * 8 =  64 bits as one byte = 8 bits
        String      strEntryName    = "";
        String      strSecretCode   = "";
        int         nSecretLen      = 0;
        int         nStatus         = 0;
        int         nValid          = 0;
        int         nMaster         = 0;
        int         nCount          = 0;
        int         n               = 0;
        int         nC              = 0;
        int         i               = 0;
        ArrayList   arrTemp         = null;
        byte[]      dataTemp        = null;

        ArrayList   arrList         = new ArrayList();

        try
        {
            for( nCount = 0; nCount<4; nCount++ )
            {
                arrTemp = new ArrayList();
                dataTemp = new byte[256];
                n = 0;
                i = nPos;
                while( n < 256 )
                {
                    dataTemp[n] = dataPtr[i];
                    n++;
                    i++;
                }
                strEntryName = new String( dataTemp );
                dataTemp = null;
                dataTemp = new byte[100];
                nPos += 256;
                n = 0;
                i = nPos;
                while( n < 100 )
                {
                    dataTemp[n] = dataPtr[i];
                    n++;
                    i++;
                }
                strSecretCode = new String( dataTemp );
                dataTemp = null;
                nPos += 100;


                nSecretLen = FW.unsignedByteToInt( dataPtr[ nPos ] );
                nPos++;

                nStatus = FW.unsignedByteToInt(dataPtr[nPos]);
                nValid = ((byte)nStatus) & 0x01;
                nMaster = ((nStatus & 0x02) == 2) ? 1 : 0;
                /*
                 * Valid bit is bit 0 and master bit is bit 1, counted from the right
                 */

                nPos++;
                nPos += 2;
                n = 0;
                nC = nPos;

                // maxLogicalDrive/8 must be at most 8, the size of LunMaskInfo; a larger value
                // throws and the method returns null. nPos still advances by the fixed 5 mask
                // bytes whatever this copies.
                for( ; n < (adpCapability.maxLogicalDrive/8); n++ )
                {
                    LunMaskInfo[n] = dataPtr[nC];
                    nC++;
                }
                nPos += 5;

                arrTemp.add( strEntryName.trim() );
                arrTemp.add( strSecretCode.trim() );
                arrTemp.add( new Integer(nSecretLen) );
                arrTemp.add( new Long(FW.byteArrayToLong( LunMaskInfo, 0 )));
                arrTemp.add( new Integer(nValid) );
                arrTemp.add( new Integer(nMaster) );
                arrList.add( arrTemp );
            }
        }
        catch( Exception e )
        {
            return null;
        }
        return arrList;
    }

    /**
     * Operand 0 keeps each entry's current name, secret and valid flag, and rebuilds only its LUN
     * mask. Operand 1 keeps the current mask and takes name and secret from operandList positions
     * 2n and 2n+1, with position 8 naming the master entry.
     */
    public byte[] constructLunMaskInfoBuffer(ArrayList operandList, int operand)
    {
           // operand 0 is set Lun mask info
        byte[]      LunMaskInfo = new byte[adpCapability.getMaxLogicalDrive()/8];      //  8 * 8 =  64 bits as one byte = 8 bits
        int         nPos        = 0;
        int         nBitToSet   = -1;
        long        lValue      = 0;

        BitSet bsValue = new BitSet( adpCapability.getMaxLogicalDrive() );

        byte[] dataPtr      = new byte[1460];

        // The current entries are read from the adapter first. If that read fails, this is null
        // and the get below throws; callers catch it and return 255.
        ArrayList arrListCurrent = getLunMaskingInfo();

        String strName = "";
        String strSecretCode ="";
        byte secretCodeLen;
        byte valid = 0;
        int nNoOfInit = 0;
        int nC = 0;
        int nCount = 0;
        int nMax = 0;
        for(nNoOfInit = 0; nNoOfInit < 4 ; nNoOfInit++)
        {
            lValue = 0;
            strName = "";
            strSecretCode ="";

            switch(operand)
            {
                case 0 : nC = operandList.size(); break;
                case 1 : nC = (nNoOfInit * adpCapability.getMaxLogicalDrive()); break;
            }

            ArrayList arrTemp = (ArrayList)arrListCurrent.get(nNoOfInit);
            valid = 0;

            for(nCount = (nNoOfInit * adpCapability.getMaxLogicalDrive()); nCount < (nC + adpCapability.getMaxLogicalDrive()) &&
                nCount < ((nNoOfInit * adpCapability.getMaxLogicalDrive()) + adpCapability.getMaxLogicalDrive()) ; nCount++)
            {
                switch(operand)
                {
                    case 0 : {
                    if( nCount >= operandList.size() )
                    {
                        lValue = 0;
                    }
                    else if( ( ( String )operandList.get( nCount ) ).length() != 0 )
                    {
                        try
                        {
                        nBitToSet = Integer.parseInt((String)operandList.get(nCount));
                        // LUN numbers are 1-based within each entry's block of
                        // getMaxLogicalDrive() values. With a max of 40, entry 1 and string "45"
                        // set bit 45 - 40 - 1 = 4.
                        nBitToSet = nBitToSet - ( nNoOfInit * adpCapability.getMaxLogicalDrive() ) - 1;

                            lValue |=  1L << nBitToSet;
                        }
                        catch(Exception e)
                        {
                            return null;
                        }
                    }
                        strName = ((String)arrTemp.get(0)).trim();
                        strSecretCode = ((String)arrTemp.get(1)).trim();
                        secretCodeLen = (byte)strSecretCode.trim().length();
                        valid = (byte)(((Integer) arrTemp.get(4)).intValue());
                        break;
                    }

                    case 1 : {

                        strName = ( (String) operandList.get(nNoOfInit * 2) ).trim();
                        strSecretCode = ( (String)operandList.get((nNoOfInit * 2) + 1) ).trim();
                        secretCodeLen = (byte)strSecretCode.length();
                        // Bit 0 is valid, set whenever a name is given; bit 1 (value 2) marks the
                        // entry chosen as master by position 8.
                        if(strName.length() != 0)
                            valid = 1;
                        try
                        {
                            if(Integer.parseInt((String)operandList.get(8)) == nNoOfInit)
                            valid = (byte)(valid | 2);
                        }
                        catch(Exception e){}
                        lValue = ((Long)arrTemp.get(3)).longValue();
                        break;
                    }
                }
            }

            // putting luns in array of bytes, little endian format
            LunMaskInfo[0] = (byte)(lValue & 0xff);
            // Only the low 40 bits go out. For example, 0x1_0000_0005 is written as 05 00 00 00
            // 01.
            LunMaskInfo[1] = (byte)((lValue & 0xff00) >> 8);
            LunMaskInfo[2] = (byte)((lValue & 0xff0000) >> 16);
            // 0xff000000 is an int and widens with sign extension. The byte cast still keeps only
            // bits 24-31, so the stored byte is the same.
            LunMaskInfo[3] = (byte)((lValue & 0xff000000) >> 24);
            LunMaskInfo[4] = (byte)(lValue  >> 32);

            // getBytes uses the platform charset. The name must encode to at most 256 bytes and
            // the secret to at most 100, since nothing here truncates them.
            byte[] byteTemp = strName.getBytes();
            int nTemp = 0;
            nPos = nNoOfInit * 365;
            for(nTemp = 0; nTemp < byteTemp.length; nTemp++)
            {
                dataPtr[nPos + nTemp] = byteTemp[nTemp];
            }
            byteTemp = strSecretCode.getBytes();
            nPos += 256;
            for(nTemp = 0; nTemp < byteTemp.length; nTemp++)
            {
                dataPtr[nPos + nTemp] = byteTemp[nTemp];
            }
            nPos += 100;
            dataPtr[nPos] = (byte)strSecretCode.length();
            nPos++;
            dataPtr[nPos] = valid;
            nPos++;
            nPos += 2;
            for(nTemp = 0; nTemp<5; nTemp++)
            {
                dataPtr[nPos + nTemp] = LunMaskInfo[nTemp];
            }
        } //end of the for loop
        return dataPtr;

    }
	public int setInitiatorEntry(ArrayList operandList)
	{
	    if (isISCSIRAIDAdapter())
	    {
		try
		{
			ArrayList arr = new ArrayList();
			arr.add(new Long(69L));
			arr.add(new Long(0L));

			byte[] dataPtr = constructLunMaskInfoBuffer(operandList , /* setInitInfo */ 1);
			parseTargetInitInfo(dataPtr);

			if(dataPtr != null)
			{
				if (manageLunMaskInfo(arr , dataPtr) == 255 )
				{
				dataPtr = null;
				return 255;
				}
				else
				{
				dataPtr = null;
                    return 0;
				}
			}
            else
            return 255;
        }
    	catch( Exception e )
    	{

            e.printStackTrace();

			byte[] dataPtr = null;
    		return 255;
	    }
	    }
	    else
	    	return 255;
	}

    public void setSkipSpace( short skip )
    {
        m_skipSpace = skip;
    }

    public boolean checkIfDedicatedHSPbyPD()
    {
        boolean bDedHSPbyPD = false;
        try
        {
            int[] xfersz =  new int[1];
            xfersz[0] = 0;
            byte[] enqBuffer = new byte[1024];
            kernel.remote_exec(161, 14, 0, 0, 1024, xfersz, enqBuffer);
            // The capability word is read at offset 135 of the 1024-byte reply; bit 0x4000 set
            // means true. Any failure gives false.
            int nCapability = FW.byteArrayToInt( enqBuffer, 135 );
            bDedHSPbyPD = ( nCapability & 0x00004000 ) != 0;
        }
        catch( Exception e )
        {
        }
        return bDedHSPbyPD;
    }

    public boolean getIfDedicatedHSPbyPDId()
    {
        return m_bDedicatedHSPByPD;
    }

}
