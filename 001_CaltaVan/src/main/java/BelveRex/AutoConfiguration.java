/*
 * Builds a RAID configuration automatically on an Adapter: it first purges empty arrays, then
 * groups free drives of one size into new arrays, then asks the adapter which logical drives to
 * create and adds each one. Array creation must succeed before logical drive creation runs. Any
 * refused adapter step or any exception ends the process with false. The redundancy flag, set
 * beforehand through setRedundancyFlag, decides whether every logical drive slot is forced to RAID
 * level 0 before the parameters go to the adapter.
 */
package BelveRex;

import DalneFen.Adapter;
import DalneFen.LogicalDrive;
import DalneFen.PhysicalDrive;

import unnamed.JavaRAID;

public class AutoConfiguration
{
    private Adapter m_Adapter;
    private JavaRAID m_JavaRAID;
    /**
     * When false, AutoLDCreation sets RAID level 0 in every slot; when true, the levels keep the
     * -1 written by flush.
     */
    private boolean redundancy;
    private int savedLogicalCount;

    /*******************************************
    *  Constructor
    *******************************************/
    public AutoConfiguration(Adapter adp, JavaRAID jRaid)
    {
        redundancy = false;
        savedLogicalCount = -1;
        m_Adapter = adp;
        m_JavaRAID = jRaid;
    }

    public void setRedundancyFlag(boolean flag)
    {
        redundancy = flag;
    }

    public boolean startConfiguration()
    {
        boolean retValue = false;
        initializeAdapter();

        try
        {
            // A failure while purging aborts before any array is built.
            m_Adapter.purgeEmptyArrays(false);
        }catch(Exception e)
        {
            return false;
        }         

        // Logical drives are only added when at least one array was created.
        if(true == (retValue = AutoArrayCreation()))
        {
            retValue = AutoLDCreation();
        }	
        return retValue;
    }

    private boolean AutoArrayCreation()
    {
        short savedArrayCount = m_Adapter.getArrayCount();            
        boolean retValue = false;
        int nMAXPDInArray = m_Adapter.adpCapability.getMaxPDriveInArray(); //maximum number of physical drives in an array
        int nPDInArray = 0; //Number of physical drives in an array

        short pTempID[] = new short[nMAXPDInArray]; //Holds all the physical drives of same size  

        // Numbering continues after the existing arrays: with 2 existing and a maximum of 8, new
        // arrays get IDs 2 to 7.
        for(int nArrayCount = savedArrayCount;nArrayCount < m_Adapter.adpCapability.getMaxArray(); nArrayCount++)
        {
            //Array is numbered from 0 to MAX_NUM_ARRAY-1

            nPDInArray = getPDrivesOfSameSize(pTempID, nMAXPDInArray);

            // No eligible drives are left, so the loop stops and keeps retValue from the last
            // pass: true if any array was created, false if none was.
            if (nPDInArray == 0)
            {
                break;
            }

            short pID[] = new short[nPDInArray]; //Holds all the physical drives of same size for passing to addPhysicalDriveToArray

            //copy the list of physical drives received
            for (int nIndex = 0; nIndex < nPDInArray; nIndex++)
                pID[nIndex] = pTempID[nIndex];

            try
            {
                // A refused start or end aborts at once, and so does an exception.
                if(false == m_Adapter.startNewArray())
                {
                    retValue = false;
                    return false;			    
                }
                retValue = true;

                m_Adapter.addPhysicalDrivesToArray((short) nArrayCount, pID);
                
                if(false == m_Adapter.endNewArray())
                {
                    retValue = false;
                    return false;		    
                }
            }catch(Exception e)
            {
                retValue = false;
                return false;
            }
        }

        return retValue;
    }

    private boolean AutoLDCreation()
    {
        int nNewLDCreated = 0;
        boolean retValue = false;
        Argument argParam = new Argument(m_Adapter);

        if(!redundancy)
        {
            argParam.setRaidLevelForAllLD((byte)0);
        }

        try
        {

            // The Argument's public arrays are handed to the adapter, and the return value is the
            // number of logical drives to create, which the loop below reads back slot by slot.
            nNewLDCreated = m_Adapter.getNewLogicalDriveParams(argParam.LDno, argParam.startArray, argParam.endArray, argParam.RAIDLevel,argParam.LDsize,argParam.isToSpan, argParam.m_ArrayIds);

            if(nNewLDCreated != 0)
            {
                retValue = true;
                // If the count is outside Argument's range it is not stored and m_nCount stays 0,
                // so the loop below stops after the first drive because getNext then returns
                // false.
                if(argParam.setCount((short)nNewLDCreated))
                {
                    argParam.setCurrent((short)0);
                }
            }    

        }catch(Exception e)
        {
            return false;
        }

        for (int nIndex = 0; nIndex < nNewLDCreated; nIndex++)
        {
            try
            {
                long sizeVal = argParam.getCurrentSize();
                // The size is clamped in units of 2048: an LDsize of 5000000000 gives 2441406,
                // which is capped to 2097152 and multiplied back to 4294967296, while smaller
                // sizes lose any remainder below 2048.
                if (sizeVal > 2097152)
                    sizeVal = 2097152;
                sizeVal = sizeVal * 2048;
                // The policy byte combines the first read and write policies with cache policy 0
                // on iSCSI RAID adapters and cache policy 1 on others.
                m_Adapter.addLogicalDrive(
                argParam.getCurrentStartArray(),
                argParam.getCurrentEndArray(),
                argParam.getCurrentRAIDLevel(),
                (byte)5,
                sizeVal,
                (byte)(LogicalDrive.READ_POLICY_ARRAY[0]|LogicalDrive.WRITE_POLICY_ARRAY[0]|(m_Adapter.isISCSIRAIDAdapter()?LogicalDrive.CACHE_POLICY_ARRAY[0]:LogicalDrive.CACHE_POLICY_ARRAY[1])),argParam.getCurrentArrayIDs());
            }catch(Exception e)
            {
                retValue = false;
                return retValue;
            }

            // The loop runs at most nNewLDCreated times and stops early once the cursor reaches
            // m_nCount.
            if (false == argParam.getNext())
            {
                break;
            }
        }	    

        return retValue;
    }

    /**
     * Fills pID with the IDs of drives whose state and type are both 0 and whose size matches the
     * first such drive, scanning each channel's disk list in order; it returns how many were
     * stored, never more than nMaxPD.
     */
    private int getPDrivesOfSameSize(short[] pID, int nMaxPD)
    {
        PhysicalDrive PhDrive;
        int nPDCount = 0; // Counts number of physical drives of the same size
        long lSize = 0; // Holds the size value for comparing 2 physical drives

        short nChannel = 0;

        for (nChannel = 0; nChannel < m_Adapter.getSCSIChannelCount(); ++nChannel)
        {
            // An exception while walking one channel is swallowed, and the scan moves to the next
            // channel, keeping the drives already collected.
            try
            {
                PhDrive = m_Adapter.getFirstHardDiskInChannel(nChannel);
                while (PhDrive != null)
                {
                    if (nPDCount >= nMaxPD)
                        break;

                    if (PhDrive.getState() == 0)
                    {
                        if (PhDrive.getType() == 0)
                        {
                            // An lSize of 0 means no size has been chosen yet, so the first
                            // eligible drive sets the size that every later one must match.
                            if(0 == lSize)
                            {
                                lSize = PhDrive.getSize();
                            }else if(lSize != PhDrive.getSize())
                            {
                                // A drive with a different size is skipped without being stored.
                                PhDrive = (PhysicalDrive)PhDrive.next();
                                continue;			
                            }
                            pID[nPDCount] = PhDrive.getID();
                            nPDCount++;
                        }
                    }
                    PhDrive = (PhysicalDrive)PhDrive.next();
                }
                if (nPDCount >= nMaxPD)
                    break;	
            }catch(Exception e)
            {
            }
        }	
        return nPDCount;
    }

    public void initializeAdapter()
    {
		// Stores the adapter's logical drive count in savedLogicalCount; startConfiguration calls
		// this first.
		savedLogicalCount = m_Adapter.getLogicalDriveCount();
    }
}
