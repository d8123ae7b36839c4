/*
 * Models one fan, power supply or temperature sensor inside a simulated enclosure, and writes it
 * as a key/value section of that enclosure's .cfg file. The parent passed to either constructor
 * must be a SimConfigEnclosure. Poll status is read from and written to that enclosure rather than
 * kept per device, and write() walks from it up to the channel and adapter to build section and
 * file names. getKeyValueString picks the lines to emit by type, and write() stores the enclosure
 * header section and then the device section in the same file.
 */
package com.jalrifen.simconfigurator.src;

import java.io.File;

public class SimConfigEnclosureDevices implements ISimConfigFileHandler, 
                                                  ISimConfig
{
    private int nID;
    private int type;
    private int status;
    private int value;
    private int scale;
    private int pollStatus;
    private int fanSpeed;
    private String partNum;
    /**
     * Both constructors fix the critical thresholds at 50 and 0, and the class has no setter for
     * them.
     */
    private int tempHighCrit;
    private int tempLowCrit;
    private int tempHighWarn;
    private int tempLowWarn;
    /**
     * Must be a SimConfigEnclosure, because the poll-status methods, getKeyValueString and write
     * cast it with no check, so any other class throws ClassCastException there.
     */
    private Object parent;
    /**
     * Display label set from the type by the constructors; it stays null for any type other than
     * 7, 8 or 9.
     */
    private String className;

    // for creating with default values for a particular type
    // (7 = fan, 8 = power supply, 9 = temperature sensor)
    public SimConfigEnclosureDevices(int id, Object parent,  int nType)
   {
        this.nID = id;
        this.parent = parent;
        this.type = nType;
        switch (nType)
        {
            case 7  :className="Fan";
                                     break;
            case 8:className="Power Supply";
                                     break;
            case 9:className="Temp Sensor";
                                     break;
        }
        // Runs after type is set; it overwrites every value field with the same defaults whatever
        // the type.
        fillDefaultValues();

    }

    // for creating with given values
    public SimConfigEnclosureDevices(int id, Object parent, int nType, int stat, int val, int scal, 
                                     int spd, String prtNum,int tHighWarn,int tLowWarn)
    {
        // Same type-to-label mapping as the default constructor, so an unknown type again leaves
        // className null.
        switch (nType)
        {
            case 7  :className="Fan";
                                     break;
            case 8:className="Power Supply";
                                     break;
            case 9:className="Temp Sensor";
                                     break;
        }
                                                      
        this.nID = id;
        this.parent = parent;
        this.type = nType;
        this.status = stat;
        this.value = val;
        this.scale = scal;
        this.fanSpeed = spd;
        this.partNum = prtNum;
        // The critical thresholds are not constructor arguments here; only the warning thresholds
        // come from the caller.
        this.tempHighCrit = 50;
        this.tempLowCrit =  0;
        this.tempHighWarn = tHighWarn;
        this.tempLowWarn = tLowWarn;
        
    }

    public String toString()
    {
        // A type without a label prints as, for example, "null 4", because concatenating a null
        // String yields "null".
        return String.valueOf(className + " " + nID);
    }
    
    public Object getParent()
    {
        return parent;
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
 
    public int getID()
    {
        return nID;
    }

    public void setID(int id)
    {
        nID = id;
    }
    
    public int getPollStatus()
    {
        // Poll status lives on the parent enclosure, so devices sharing one enclosure object all
        // read the same value.
        SimConfigEnclosure enc=(SimConfigEnclosure)parent;
        return enc.getPollStatus();
    }

    public void setPollStatus(int status)
    { 
        SimConfigEnclosure enc=(SimConfigEnclosure)parent;
        // Writes through to the enclosure, changing what every sibling device under it reports.
        enc.setPollStatus(status);
    }
    

    public int getFanSpeed()
    {
        return this.fanSpeed;
    }
    
    public void setFanSpeed(int spd)
    {
        this.fanSpeed = spd;
    }
    
    public String getPartNum()
    {
        return this.partNum;
    }
    
    public void setPartNum(String prtNum)
    {
        this.partNum = prtNum;
    }

    public int getTempHighCrit()
    {
        return this.tempHighCrit;
    }

    public int getTempLowCrit()
    {
        return this.tempLowCrit;
    }

    public int getTempHighWarn()
    {
        return this.tempHighWarn;
    }

    public void setTempHighWarn(int tmp)
    {
        this.tempHighWarn = tmp;
    }

    public int getTempLowWarn()
    {
        return this.tempLowWarn;
    }

    public void setTempLowWarn(int tmp)
    {
        this.tempLowWarn = tmp;
    }   
        

    /**
     * A device has no children, so this collection interface reports an empty set: count 0,
     * lookups, add and remove(int) return null, remove(Object) does nothing, and insert returns
     * true without storing obj.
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
    
    private void fillDefaultValues()
    {
        // Defaults: status 1, value 30, scale 0, speed 1, and warnings 35/10 inside the 0–50
        // critical range.
        this.status = 1;
        this.value = 30;
        this.scale = 0;
        this.fanSpeed = 1;
        this.partNum = "05F175X01";
        this.tempHighCrit = 50;
        this.tempLowCrit = 0;
        this.tempHighWarn = 35;
        this.tempLowWarn = 10;

    }

    /**
     * Builds newline-terminated KEY=VALUE lines, always TYPE and STATUS first, followed by lines
     * chosen by type: SPEED and PART_NUM for 7, PART_NUM for 8, and VALUE, thresholds and SCALE
     * for 9.
     */
    public String getKeyValueString()
    {
        String keyValue = new String();
        keyValue = "TYPE=" + SimConfigUtil.stringFromInt(type) + "\n" +
                   "STATUS=" + new Integer(status).toString() + "\n";
        // The cast runs for every type, but enc is only dereferenced in the temperature-sensor
        // branch.
        SimConfigEnclosure enc = (SimConfigEnclosure)getParent();
        // Any type other than 7, 8 or 9 adds nothing after the STATUS line.
        switch(type)
        {
            case 7  :keyValue += "SPEED=" + SimConfigUtil.stringFromInt(fanSpeed)
                                                          + "\n";
                                     keyValue += "PART_NUM=" + partNum
                                                          + "\n";
                                     break;
            case 8:keyValue += "PART_NUM=" + partNum
                                                          + "\n";
                                     break;
            case 9:
                                     // With enclosure type 5, the written values are shifted up by
                                     // 20 and the critical thresholds are fixed at 70 and 20. For
                                     // example, the defaults value 30, high warning 35 and low
                                     // warning 10 are written as VALUE=50,
                                     // HIGH_WARNING_THRESHOLD=55 and LOW_WARNING_THRESHOLD=30. The
                                     // tempHighCrit and tempLowCrit fields are not used here.
                                     if(enc.getEnclosureType() == 5)
                                     {
                                       keyValue += "VALUE=" + SimConfigUtil.stringFromInt(value + 20)
                                                          + "\n";
                                       keyValue += "HIGH_CRITICAL_THRESHOLD=" + 
                                                   SimConfigUtil.stringFromInt(70)
                                                          + "\n";
                                       keyValue += "HIGH_WARNING_THRESHOLD=" +
                                                   SimConfigUtil.stringFromInt(tempHighWarn + 20)
                                                          + "\n";
                                       keyValue += "LOW_WARNING_THRESHOLD=" +
                                                   SimConfigUtil.stringFromInt(tempLowWarn + 20)
                                                          + "\n";
                                       keyValue += "LOW_CRITICAL_THRESHOLD=" +
                                                   SimConfigUtil.stringFromInt(20)
                                                          + "\n";
                                     }
                                     else
                                     {
                                       // Any other enclosure type writes only VALUE, shifted by 10
                                       // (the default 30 becomes 40), with no threshold lines.
                                       keyValue += "VALUE=" + SimConfigUtil.stringFromInt(value + 10)
                                                          + "\n";
                                     }
                                     keyValue += "SCALE=" + SimConfigUtil.stringFromInt(scale)
                                                          + "\n";
                                     break;
        }
        return keyValue;
    }

    public void read()
    {
    }

    public void write()
    {
        // The casts require the chain enclosure → channel → adapter, each reached through
        // getParent.
        SimConfigEnclosure enc = (SimConfigEnclosure)getParent();
        SimConfigChannel chn = (SimConfigChannel)enc.getParent();
        SimConfigAdapter adp = (SimConfigAdapter)chn.getParent();
        // For example, adapter 0, channel 1 and enclosure 2 give "ADAPTER_0_CHANNEL_1_DEVICE_2".
        String secName = "ADAPTER_" + new Integer(adp.getID()).toString() + "_" +
                         "CHANNEL_" + new Integer(chn.getID()).toString() + "_" +
                         "DEVICE_" + new Integer(enc.getID()).toString();
        // The enclosure header carries the enclosure's own counts, so every device write stores
        // that header again.
        String secDes  = "TYPE=" + SimConfigUtil.stringFromInt(enc.getDeviceType()) + "\n" +
                         "ENC_TYPE=" + SimConfigUtil.stringFromInt(enc.getEnclosureType()) + "\n" +
                         "NUM_DEVICES=" + SimConfigUtil.stringFromInt(enc.getNumDevices()) + "\n" +
                         "NUM_FANS=" + SimConfigUtil.stringFromInt(enc.getNumFans()) + "\n" +
                         "NUM_POWER_SUPPLIES=" + SimConfigUtil.stringFromInt(enc.getNumPS()) + "\n" +
                         "NUM_TEMP_SENSORS=" + SimConfigUtil.stringFromInt(enc.getNumTS()) + "\n";

        // Uses the SystemRoot property as the directory, or "." when it is unset. The same IDs
        // give "Adapter0Channel1Enclosure2.cfg", shared by all devices of one enclosure.
        String fileName = System.getProperty("SystemRoot", ".") + File.separator  + "Adapter"+
                          new Integer(adp.getID()).toString()  + "Channel" +
                          new Integer(chn.getID()).toString() +
                          "Enclosure" + new Integer(enc.getID()).toString() + ".cfg";

        SimConfigUtil.writeSection(secName,
                                   secDes,
                                   fileName);

        secName =  "ADAPTER_" + new Integer(adp.getID()).toString() + "_" +
                  "CHANNEL_" + new Integer(chn.getID()).toString() + "_" +
                  "DEVICE_" + new Integer(enc.getID()).toString();

        switch (type) 
        {
            // Device 3 of type 7 gives "ADAPTER_0_CHANNEL_1_DEVICE_2_FAN_3". For any other type no
            // suffix is added, so the name equals the header section's name.
            case 7  : secName += "_FAN_" + new Integer(this.getID()).toString();
                                      break;
            case 8: secName +="_POWERSUPPLY_" + new Integer(this.getID()).toString();
                                      break;
            case 9  : secName +="_TEMPSENSOR_" + new Integer(this.getID()).toString();
                                      break;
        }
        
        // Reuses the type-driven lines from getKeyValueString, so both methods stay consistent
        // about what a device contains.
        secDes  = getKeyValueString();
            
        SimConfigUtil.writeSection(secName,
                                   secDes,
                                   fileName);
    }
} // End of SimConfigEnclosureDevices class.
