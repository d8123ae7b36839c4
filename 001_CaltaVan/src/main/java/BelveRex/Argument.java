/*
 * Holds the parameters for a batch of new logical drives as parallel arrays, one slot per drive,
 * plus a cursor that walks the filled slots. A caller fills the public arrays (AutoConfiguration
 * hands them to the adapter), sets the count with setCount and positions the cursor with
 * setCurrent. It then reads each slot through the getCurrent accessors and advances with getNext.
 */
package BelveRex;

import DalneFen.Adapter;

public class Argument
{
    /**
     * Parallel arrays: slot i of each one describes the same logical drive, and all are sized to
     * the drive count given to the constructor.
     */
    public short LDno[];
    public short startArray[];
    public short endArray[];
    public byte RAIDLevel[];
    public long LDsize[];
    public long startOffset[];
    /**
     * One row per logical drive and one column per array that drive may span, sized from the
     * adapter's per-drive array limit; entries start at -1 and flush does not reset them.
     */
    public short m_ArrayIds[][];    
    /**
     * Number of slots in use; setCount only accepts values from 0 to m_nNumLogDriv - 1.
     */
    public short m_nCount;
    /**
     * Slot read by the getCurrent accessors; getNext can move it to m_nCount, one past the last
     * used slot.
     */
    public short m_nCurrentIndex;
    public boolean isToSpan;
    private int m_nNumLogDriv; //Holds number of logical drives
    private Adapter m_Adapter; //Adapter Object

    public Argument(Adapter adp)
    {
        // Delegates with the adapter's maximum logical drive count, then builds m_ArrayIds again
        // at the same size and refills it with -1.
        this(adp, adp.adpCapability.getMaxLogicalDrive());
        m_ArrayIds = new short[adp.adpCapability.getMaxLogicalDrive()][m_Adapter.adpCapability.getMaxArrayInLDrive()];
        int nMax = adp.adpCapability.getMaxLogicalDrive();
        int nMaxAr = m_Adapter.adpCapability.getMaxArrayInLDrive();
        for (int n =0 ; n < nMax; n ++)
        {
            for (int x = 0; x < nMaxAr; x ++)
            {
                m_ArrayIds[n][x] = (short)-1;
            }
        }
    }
    

    public Argument(Adapter adp, int noLogicalDrives)
    {
		m_Adapter = adp;
        m_nNumLogDriv = noLogicalDrives;    

        m_nCount = 0;
        m_nCurrentIndex = 0;
        isToSpan = false;

        LDno = new short[noLogicalDrives];
        startArray = new short[noLogicalDrives];
        endArray = new short[noLogicalDrives];
        RAIDLevel = new byte[noLogicalDrives];
        LDsize = new long[noLogicalDrives];
        m_ArrayIds = new short[noLogicalDrives][m_Adapter.adpCapability.getMaxArrayInLDrive()];
        
        int nMaxAr = m_Adapter.adpCapability.getMaxArrayInLDrive();
        for (int n =0 ; n < noLogicalDrives; n ++)
        {
            for (int x = 0; x < nMaxAr; x ++)
            {
                m_ArrayIds[n][x] = (short)-1;
            }
        }
        
        // startOffset must be allocated before flush runs, because flush writes every slot of it
        // and of the other arrays.
        startOffset = new long[noLogicalDrives];

        flush();
    }

    public long getCurrent()
    {
        return m_nCurrentIndex;
    }

    public boolean setCurrent(short nIndex)
    {
        boolean bReturn = false;
        if (nIndex >= 0 && nIndex < m_nCount)
        {
            bReturn = true;
            m_nCurrentIndex = nIndex;
        }
        else
            bReturn = false;

        return bReturn;
    }

    public boolean setCount(short nCount)
    {
        boolean bReturn = false;
        // The upper bound is exclusive: with 8 logical drives, counts 0 through 7 are accepted,
        // and 8 is rejected with m_nCount left unchanged.
        if (nCount >= 0 && nCount < m_nNumLogDriv)
        {
            bReturn = true;
            m_nCount = nCount;
        }
        else
            bReturn = false;

        return bReturn;
    }

    public boolean getNext()
    {
        boolean bReturn = false;

        // Example with m_nCount 2: the cursor goes from 0 to 1 to 2 with each call returning true,
        // and the next call fails the 2 < 2 test and returns false.
        if (true == isNextLDAvailable())
        {
            m_nCurrentIndex++;
            bReturn = true;
        }
        else
            bReturn = false;           
        
        return bReturn;        
    }

    public boolean isNextLDAvailable()
    {
        boolean bReturnValue = false;
        if ((m_nCurrentIndex < m_nCount) && (m_nCurrentIndex >= 0))
        {
            bReturnValue = true;
        }
        else
        {
            bReturnValue = false;
        }

        return bReturnValue;
    }         

    public void flush()
    {
        int nIndex = 0;

        m_nCount = 0;
        m_nCurrentIndex = 0;

        // Resets every slot up to the constructor's drive count; RAIDLevel and startOffset get -1
        // rather than 0.
        for(nIndex = 0; nIndex < m_nNumLogDriv; nIndex++)
        {
            LDno[nIndex] = 0;
            startArray[nIndex] = 0;
            endArray[nIndex] = 0;
            LDsize[nIndex] = 0;
            RAIDLevel[nIndex] = (byte)-1;
            startOffset[nIndex] = (long)-1;
        }
    }

    public void setRaidLevelForAllLD(byte raidLevel)
    {
        for (int nIndex = 0; nIndex < m_nNumLogDriv; nIndex++)
        {
            RAIDLevel[nIndex] = raidLevel;
        }
    }

    public void setRaidLevelForLD(byte LD, byte raidLevel)
    {
        // LD is 1-based: LD 1 writes slot 0, and 0 or any value above the drive count is ignored.
        if (LD > 0 && LD <= m_nNumLogDriv)
        {            
            int nArrayIndex = (int)LD - 1;
            RAIDLevel[nArrayIndex] = raidLevel;
        }
    }

    public void setIsToSpan(boolean flag)
    {
        isToSpan = flag;
    }

    /**
     * These two offset methods only read or write slot 0 of startOffset.
     */
    public void setStOffset(long stOff)
    {
        startOffset[0] = stOff;
    }

    public long getCurrentOffset(long stOff)
    {
        return startOffset[0];
    }

    public long getCurrentSize()
    {
        // Integer division drops the remainder: an LDsize of 10000 gives 4.
        return (LDsize[m_nCurrentIndex]/2048);

    }

    public byte getCurrentRAIDLevel()
    {
        return RAIDLevel[m_nCurrentIndex];
    }

    public short getCurrentEndArray()
    {
        return endArray[m_nCurrentIndex];
    }

    public short getCurrentStartArray()
    {
        return startArray[m_nCurrentIndex];
    }

    public short getCurrentLDno()
    {
        return LDno[m_nCurrentIndex];
    }

    public short getCurrentIndex()
    {
        return m_nCurrentIndex;
    }
    
    /**
     * Returns the row array itself, so changes the caller makes show up in m_ArrayIds.
     */
    public short[]  getCurrentArrayIDs()
    {
        return m_ArrayIds[m_nCurrentIndex];
    }
}
