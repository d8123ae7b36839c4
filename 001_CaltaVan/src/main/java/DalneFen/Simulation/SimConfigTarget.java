/*
 * Copies the details of one physical drive into fields at construction and immediately writes them
 * as one key=value section of the configuration file. getAndWrite reads the PhysicalDrive, sets
 * the remaining fields to fixed values and calls write. write names the section from the channel
 * and target numbers and takes its body from getKeyValueString(timestamp). Setters change only the
 * fields; a change reaches the file only if write is called again.
 */
package DalneFen.Simulation;

import DalneFen.PhysicalDrive;

public class SimConfigTarget implements ISimConfigFileHandler
{
    private String className;
    private PhysicalDrive target;
    private short adapterID;
    private short channelID;
    private short targetID;
    private String outputFile;
    private int deviceType;
    private String vendorID;
    private String productID;
    private int revisionNo;
    private int SCSIType;
    private int mediaError;
    private int otherError;
    private long deviceSize;
    private int predFailure;
    private int intervalBetwnPredFailure;
    private int SCSIOptIsOver;
    private int SCSITransferRate;
    private int pollStatus;
    private int state;
    private String senseData;
    private int enclosureNumber;
    private int type;
    private String serialNumber;
    private int m_AdapterIndex;
    private int	m_nPullOut;

    /**
     * Construction reads the drive and writes its section in one go; there is no separate step
     * before the first write.
     */
    public SimConfigTarget(PhysicalDrive targetObj, short adpno, short chno, short tgno, String outputFileParam, String strTimeStamp)
    {
        className = "Target";
        senseData = new String();
        // ENCLOSURE_NUM carries -1 unless setEnclosureNumber is called before a later write.
        enclosureNumber = -1;
        type = 3;
        target = targetObj;
        adapterID = adpno;
        channelID = chno;
        targetID = tgno;
        outputFile = outputFileParam;
        // Fixed at 0, so section names always say ADAPTER_0; adapterID is kept but not used in the
        // name.
        m_AdapterIndex = 0;
        getAndWrite(strTimeStamp);
    }

    private void getAndWrite(String strTimeStamp)
    {
        deviceType = target.getType();
        vendorID = target.getVendorId();
        productID = target.getProductId();
        revisionNo = 0;
        SCSIType = target.getSCSIType();
        deviceType = 0;
        // The drive fills a five-entry error count array; only entry 0 (media errors) and entry 1
        // (other errors) are kept.
        short errCnts[] = new short[5];
        target.getErrorCount(errCnts, (short)5);
        mediaError = errCnts[0];
        otherError = errCnts[1];
        // Adding 2048 before dividing by 2048 turns a size of 4096 into 3 and a size of 0 into 1.
        deviceSize = target.getSize();
        deviceSize += 2048L;
        deviceSize /= 2048L;
        // Apart from state, the remaining fields are fixed: PREDFAILURE,
        // INTERVAL_BETWN_PRED_FAILURE, SCSITRANSFERRATE and PULL_OUT are written as 0 and
        // SERIAL_NUM as "0".
        predFailure = 0;
        state = target.getState();
        intervalBetwnPredFailure = 0;
        SCSITransferRate = 0;
        pollStatus = 0;
        serialNumber = "0";
        m_nPullOut = 0;
        
        write(strTimeStamp);
    }

    /**
     * The untimed variant returns an empty string; write uses the timestamped one below.
     */
    public String getKeyValueString()
    {
        String keyValue = "";
	    return keyValue;
    }

    /**
     * Ignores strTimeStamp and emits fourteen key=value lines in a fixed order, each ending in a
     * newline. State, sense data and poll status are held in fields but not written, and a null
     * vendor or product ID is appended as the text null.
     */
    public String getKeyValueString(String strTimeStamp)
    {
        String keyValue = new String();
        keyValue = String.valueOf(String.valueOf((new StringBuffer("TYPE=")).append((new Integer(deviceType)).toString()).append("\n").append("VENDORID=").append(vendorID).append("\n").append("PRODUCTID=").append(productID).append("\n").append("REVISIONNO=").append((new Integer(revisionNo)).toString()).append("\n").append("SCSITYPE=").append((new Integer(SCSIType)).toString()).append("\n").append("MEDIAERROR=").append((new Integer(mediaError)).toString()).append("\n").append("OTHERERROR=").append((new Integer(otherError)).toString()).append("\n").append("SIZE=").append((new Long(deviceSize)).toString()).append("\n").append("PREDFAILURE=").append((new Integer(predFailure)).toString()).append("\n").append("INTERVAL_BETWN_PRED_FAILURE=").append((new Integer(intervalBetwnPredFailure)).toString()).append("\n").append("PULL_OUT=").append((new Integer(m_nPullOut)).toString()).append("\n").append("SCSITRANSFERRATE=").append((new Integer(SCSITransferRate)).toString()).append("\n").append("SERIAL_NUM=").append(serialNumber).append("\n").append("ENCLOSURE_NUM=").append((new Integer(enclosureNumber)).toString()).append("\n")));
        return keyValue;
    }
    
    public void write(String strTimeStamp)
    {
        // Example: channel 1 and target 4 give section ADAPTER_0_CHANNEL_1_DEVICE_4, written to
        // outputFile as given, with no timestamp added to the path.
        String secName = String.valueOf(String.valueOf((new StringBuffer("ADAPTER_")).append((new Integer(m_AdapterIndex)).toString()).append("_CHANNEL_").append((new Integer(channelID)).toString()).append("_DEVICE_").append((new Integer(targetID)).toString())));
        String secDes = getKeyValueString(strTimeStamp);
        SimConfigUtil.writeSection(secName, secDes, outputFile);
    }

    public int getDeviceType()
    {
        return deviceType;
    }

    public String getVendorID()
    {
        return vendorID;
    }

    public String getProductID()
    {
        return productID;
    }

    public int getRevisionNo()
    {
        return revisionNo;
    }

    public int getSCSIType()
    {
        return SCSIType;
    }

    public int getMediaError()
    {
        return mediaError;
    }

    public int getOtherError()
    {
        return otherError;
    }

    public int getPredFailure()
    {
        return predFailure;
    }

    public int getIntervalBetwnPredFailure()
    {
        return intervalBetwnPredFailure;
    }

    public long getDeviceSize()
    {
        return deviceSize;
    }

    public int getSCSITransferRate()
    {
        return SCSITransferRate;
    }

    public int getPollStatus()
    {
        return pollStatus;
    }

    public int getState()
    {
        return state;
    }

    public String getSenseData()
    {
        return senseData;
    }

    public int getEnclosureNumber()
    {
        return enclosureNumber;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public void setDeviceType(int deviceType)
    {
        this.deviceType = deviceType;
    }

    public void setVendorID(String vendorID)
    {
        this.vendorID = vendorID;
    }

    public void setProductID(String productID)
    {
        this.productID = productID;
    }

    public void setRevisionNo(int revisionNo)
    {
        this.revisionNo = revisionNo;
    }

    public void setSCSIType(int SCSIType)
    {
        this.SCSIType = SCSIType;
    }

    public void setMediaError(int mediaError)
    {
        this.mediaError = mediaError;
    }

    public void setOtherError(int otherError)
    {
        this.otherError = otherError;
    }

    public void setPredFailure(int predFailure)
    {
        this.predFailure = predFailure;
    }

    public void setIntervalBetwnPredFailure(int intervalBetwnPredFailure)
    {
        this.intervalBetwnPredFailure = intervalBetwnPredFailure;
    }

    /**
     * Stored as given; the 2048 conversion in getAndWrite is not applied to values set here.
     */
    public void setDeviceSize(long deviceSize)
    {
        this.deviceSize = deviceSize;
    }

    public void setSCSITransferRate(int SCSITransferRate)
    {
        this.SCSITransferRate = SCSITransferRate;
    }

    public void setPollStatus(int nStatus)
    {
        pollStatus = nStatus;
    }

    public void setState(int nState)
    {
        state = nState;
    }

    public void setSenseData(String nData)
    {
        senseData = nData;
    }

    public void setEnclosureNumber(int nEncNum)
    {
        enclosureNumber = nEncNum;
    }

    public void setSerialNumber(String nSerialNum)
    {
        serialNumber = nSerialNum;
    }
}
