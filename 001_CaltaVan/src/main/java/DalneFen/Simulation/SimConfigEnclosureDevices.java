/*
 * Reads the status of one fan, power supply or temperature sensor from a Processor when
 * constructed and turns it into key=value sections for a simulation configuration file. The type
 * code given at construction (7, 8 or 9) steers every later step: which Processor query fills the
 * fields, which keys getKeyValueString emits, and which suffix names the device section.
 * write(timestamp) must be called separately; it first writes the enclosure's own section from the
 * shared SimConfigEnclosure counts, then this device's section, into the same file.
 */
package DalneFen.Simulation;

import DalneFen.Processor;

import java.io.File;

public class SimConfigEnclosureDevices implements ISimConfigFileHandler
{
    private String className;
    private Processor processor;
    private SimConfigEnclosure enc;
    /**
     * Kept from the constructor but not used in any section or file name; those use m_AdapterIndex
     * instead.
     */
    private short adapterID;
    private short channelID;
    private short enclosureID;
    private short enclosureDeviceID;
    private String outputFile;
    private int type;
    private int status;
    private int fanSpeed;
    private String partNum;
    private int value;
    private int scale;
    private int pollStatus;
    private int tempHighCrit;
    private int tempLowCrit;
    private int tempHighWarn;
    private int tempLowWarn;
    /**
     * Set to 0 in the constructor and not changed in this class, so every section and file name
     * here says adapter 0.
     */
    private int m_AdapterIndex;

    public SimConfigEnclosureDevices(Processor proc, SimConfigEnclosure enclosure, short adpno, short chno, short encno, int type, short encdevno, String outputFile)
    {
        processor = proc;
        enc = enclosure;
        adapterID = adpno;
        channelID = chno;
        enclosureID = encno;
        enclosureDeviceID = encdevno;
        this.type = type;
        this.outputFile = outputFile;
        m_AdapterIndex = 0;
        // A type other than 7, 8 or 9 leaves className null; getAndWrite then fills no fields, and
        // getKeyValueString adds only the TYPE and STATUS lines.
        switch(type)
        {
        case 7:
            className = "Fan";
            break;

        case 8:
            className = "Power Supply";
            break;

        case 9:
            className = "Temp Sensor";
            break;
        }
        // Only gathers values; nothing reaches a file until write is called.
        getAndWrite();
    }

    /**
     * Fills the fields for the current type from the Processor. If a Processor call throws, the
     * trace is printed and that type's remaining fields are left as they were, so status stays 0
     * on a fresh object.
     */
    private void getAndWrite()
    {
        try
        {
            scale = 0;
            switch(type)
            {
            case 7:
                status = processor.getFanStatus(enclosureDeviceID);
                fanSpeed = 1;
                partNum = "0";
                break;

            case 8:
                status = processor.getPowerStatus(enclosureDeviceID);
                partNum = "0";
                break;

            case 9:
                // Sensors always report status 1; only the reading itself comes from the
                // Processor.
                status = 1;
                // Example: a raw reading of (short)0x8019 sign-extends to 0xFFFF8019, the mask
                // test is nonzero, and value becomes 0x19 = 25; a raw 0x0019 is kept as 25.
                short tempVal = processor.getTempStatus(enclosureDeviceID);
                // Strip the flag bits above the 15-bit temperature value
                if((tempVal & 0xffff8000) != 0)
                    value = tempVal & 0x7fff;
                else
                    value = tempVal;
                break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getKeyValueString(String strTimeStamp)
    {
        // This class returns null for the timestamped variant; write uses the no-argument version.
        return null;
    }

    public String getKeyValueString()
    {
        // Always starts with TYPE and STATUS lines, each ending in a newline; the switch then
        // appends the type-specific keys, for a fan SPEED and PART_NUM, for a power supply
        // PART_NUM only.
        String keyValue = new String();
        keyValue = String.valueOf(String.valueOf((new StringBuffer("TYPE=")).append(SimConfigUtil.stringFromInt(type)).append("\n").append("STATUS=").append((new Integer(status)).toString()).append("\n")));
        switch(type)
        {
        case 8:
            keyValue = String.valueOf(String.valueOf(keyValue)).concat(String.valueOf(String.valueOf((new StringBuffer("PART_NUM=")).append(partNum).append("\n"))));
            break;

        case 7:
            keyValue = String.valueOf(String.valueOf(keyValue)).concat(String.valueOf(String.valueOf((new StringBuffer("SPEED=")).append(SimConfigUtil.stringFromInt(fanSpeed)).append("\n"))));
            keyValue = String.valueOf(String.valueOf(keyValue)).concat(String.valueOf(String.valueOf((new StringBuffer("PART_NUM=")).append(partNum).append("\n"))));
            break;

        case 9:
            // The written VALUE is the stored reading plus 10, so a sensor value of 25 appears as
            // 35 while getValue still returns 25.
            keyValue = String.valueOf(String.valueOf(keyValue)).concat(String.valueOf(String.valueOf((new StringBuffer("VALUE=")).append(SimConfigUtil.stringFromInt(value + 10)).append("\n"))));
            keyValue = String.valueOf(String.valueOf(keyValue)).concat(String.valueOf(String.valueOf((new StringBuffer("SCALE=")).append(SimConfigUtil.stringFromInt(scale)).append("\n"))));
            break;
        }
        return keyValue;
    }

    public void write(String strTimeStamp)
    {
        // Enclosure section: its name is also the prefix of the device section name, and its
        // counts are read from the shared SimConfigEnclosure at the moment write runs.
        String secName = String.valueOf(String.valueOf((new StringBuffer("ADAPTER_")).append((new Integer(m_AdapterIndex)).toString()).append("_CHANNEL_").append((new Integer(channelID)).toString()).append("_DEVICE_").append((new Integer(enclosureID)).toString())));
        String secDes = String.valueOf(String.valueOf((new StringBuffer("TYPE=")).append(SimConfigUtil.stringFromInt(3)).append("\n").append("ENC_TYPE=").append(SimConfigUtil.stringFromInt(enc.getEnclosureType())).append("\n").append("NUM_DEVICES=").append(SimConfigUtil.stringFromInt(enc.getNumDevices())).append("\n").append("NUM_FANS=").append(SimConfigUtil.stringFromInt(enc.getNumFans())).append("\n").append("NUM_POWER_SUPPLIES=").append(SimConfigUtil.stringFromInt(enc.getNumPS())).append("\n").append("NUM_TEMP_SENSORS=").append(SimConfigUtil.stringFromInt(enc.getNumTS())).append("\n")));
        // Example: channel 1, enclosure 2 and timestamp " T1 " give outputFile + separator +
        // Adapter0Channel1Enclosure2_T1_CFG.ADP. The timestamp is trimmed, so a null timestamp
        // throws here before either section is written.
        String fileName = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(outputFile)))).append(File.separator).append("Adapter").append((new Integer(m_AdapterIndex)).toString()).append("Channel").append((new Integer(channelID)).toString()).append("Enclosure").append((new Integer(enclosureID)).toString().trim()).append("_").append(strTimeStamp.trim()).append("_").append("CFG").append(".").append("ADP")));
        SimConfigUtil.writeSection(secName, secDes, fileName);
        // Rebuilt from the same parts as the enclosure section name, then given a per-type suffix
        // with the device number; fan 3 on channel 1, enclosure 2 gives
        // ADAPTER_0_CHANNEL_1_DEVICE_2_FAN_3.
        secName = String.valueOf(String.valueOf((new StringBuffer("ADAPTER_")).append((new Integer(m_AdapterIndex)).toString()).append("_CHANNEL_").append((new Integer(channelID)).toString()).append("_DEVICE_").append((new Integer(enclosureID)).toString())));
        switch(type)
        {
        case 7:
            secName = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(secName)))).append("_FAN_").append((new Integer(enclosureDeviceID)).toString())));
            break;

        case 8:
            secName = String.valueOf(String.valueOf(secName)).concat(String.valueOf(String.valueOf("_POWERSUPPLY_".concat(String.valueOf(String.valueOf((new Integer(enclosureDeviceID)).toString()))))));
            break;

        case 9:
            secName = String.valueOf(String.valueOf(secName)).concat(String.valueOf(String.valueOf("_TEMPSENSOR_".concat(String.valueOf(String.valueOf((new Integer(enclosureDeviceID)).toString()))))));
            break;
        }
        // Built from the current field values, so changes made through the setters after
        // construction appear in this section.
        secDes = getKeyValueString();
        SimConfigUtil.writeSection(secName, secDes, fileName);
    }

    public int getType()
    {
        return type;
    }

    public void setType(int nType)
    {
        type = nType;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int nStatus)
    {
        status = nStatus;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int nValue)
    {
        value = nValue;
    }

    public int getScale()
    {
        return scale;
    }

    public void setScale(int nScale)
    {
        scale = nScale;
    }

    public int getFanSpeed()
    {
        return fanSpeed;
    }

    public void setFanSpeed(int nSpd)
    {
        fanSpeed = nSpd;
    }

    public String getPartNum()
    {
        return partNum;
    }

    public void setPartNum(String nPrtNum)
    {
        partNum = nPrtNum;
    }

    public int getTempHighCrit()
    {
        return tempHighCrit;
    }

    public int getTempLowCrit()
    {
        return tempLowCrit;
    }

    public int getTempHighWarn()
    {
        return tempHighWarn;
    }

    public void setTempHighWarn(int nTmp)
    {
        tempHighWarn = nTmp;
    }

    public int getTempLowWarn()
    {
        return tempLowWarn;
    }

    public void setTempLowWarn(int nTmp)
    {
        tempLowWarn = nTmp;
    }

    /**
     * The collection methods from the handler interface hold nothing here: getCount gives 0, the
     * lookups and add give null, remove does nothing, and insert reports true without storing obj.
     */
    public int getCount()
    {
        return 0;
    }

    public Object getFirst()
    {
        return null;
    }

    public Object get(int nIndex)
    {
        return null;
    }

    public Object getLast()
    {
        return null;
    }

    public Object add()
    {
        return null;
    }

    public Object remove(int nIndex)
    {
        return null;
    }

    public void remove(Object obj)
    {
    }

    public boolean insert(int nIndex, Object obj)
    {
        return true;
    }

}
