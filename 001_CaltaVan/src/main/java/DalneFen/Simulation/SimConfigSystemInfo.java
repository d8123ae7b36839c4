/*
 * Writes the SYSTEM_INFO section of a timestamped adapter configuration file, then has
 * SimConfigAdapter write each adapter's sections into it, all during construction. getAndWrite
 * sets the file name and adapter count first, because both write and the adapter loop read those
 * fields.
 */
package DalneFen.Simulation;

import DalneFen.Adapter;
import DalneFen.MAINRAIDKernel;

import java.io.File;

public class SimConfigSystemInfo implements ISimConfigFileHandler
{
    private String	className;
    private int		numAdapter; 
    private double	simulationVersion;
    private String	outputConfFile; //Output ADP file path
    private String	lDDirFile;
    private String	outputFilePath;
    private MAINRAIDKernel	mainDalneFen;
    private Adapter	adapterObject;
    private SimConfigAdapter	configAdapter;
    public int	SIMERROR;
    public int	SIMSUCCESS;
    public int	DEVNOTEXIST;

    public SimConfigSystemInfo(MAINRAIDKernel mDalneFen, String outputFilePathParam, String strTimeStampParam ) throws Exception
    {
        className		= "System Information";
        // The literal is the double nearest to 0.6.
        simulationVersion	= 0.59999999999999998D;
        SIMERROR		= 1;
        SIMSUCCESS		= 0;
        DEVNOTEXIST		= -10;
        outputFilePath		= outputFilePathParam;
        mainDalneFen		= mDalneFen;
        getAndWrite(strTimeStampParam);
    }

    private void getAndWrite(String strTimeStamp)
    {
        simulationVersion	= 0.59999999999999998D;
        // Example: path out and timestamp T1 give out + separator + ADAPTERINFOT1_CFG.ADP, while
        // the SYSTEM_INFO keys name ADAPTERINFO.CFG without the timestamp.
        outputConfFile		= String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(outputFilePath)))).append(File.separator).append("ADAPTERINFO").append(strTimeStamp).append("_").append("CFG").append(".").append("ADP")));
        lDDirFile			= "SIMRAID0.BIN";
        try 
        {
            // If this throws, numAdapter stays 0: SYSTEM_INFO is still written, with
            // ADAPTER_COUNT=0, and the loop writes no adapters.
            numAdapter = mainDalneFen.getNoAdapters();
        } catch(Exception e){  e.printStackTrace(); }
        
        // At most one adapter is written, whatever count the kernel reports.
        if (numAdapter > 1) {numAdapter = 1; }
        	
        write();
        for(short adp = 0; adp < numAdapter; adp++)
        {
            try 
            {
                // Each pass takes the kernel's current adapter index rather than adp; with the
                // count capped at 1, that is the only adapter written.
                short nCurrAdpIndex = (short)mainDalneFen.getCurrentAdpIndex();
                adapterObject	= (Adapter)mainDalneFen.getAdapter(nCurrAdpIndex);
                configAdapter	= new SimConfigAdapter(adapterObject, nCurrAdpIndex, outputFilePath, outputConfFile, strTimeStamp);
                configAdapter.write();
                configAdapter	= null;
            } catch(Exception e) { e.printStackTrace();	 }
        }

    }

    public String getKeyValueString(String strTimeStamp)
    {
        return null;
    }

    public String getKeyValueString()
    {
        String keyValue = new String();
        keyValue 		= String.valueOf(String.valueOf((new StringBuffer("SIMULATION_VERSION=")).append(SimConfigUtil.stringFromDouble(simulationVersion)).append("\n").append("OUTPUT_CONFIGURATION_FILE=").append("ADAPTERINFO").append(".").append("CFG").append("\n").append("CONFIGURATION_FILE=").append(lDDirFile).append("\n").append("ADAPTER_COUNT=").append(numAdapter).append("\n")));
        return keyValue;
    }

    public void write(String strTimeStamp)
    {
    	
    }

    /**
     * Exceptions from writing are printed and swallowed, so a failed SYSTEM_INFO write does not
     * stop the adapter loop in getAndWrite.
     */
    public void write()
    {
        try
        {
            String secName 		= "SYSTEM_INFO";
            String secDes 		= getKeyValueString();
            SimConfigUtil.writeSection(secName, secDes, outputConfFile);
        } catch(Exception exp)
        {
            exp.printStackTrace();
        }
    }

    public double getSimulationVersion()
    {
        return simulationVersion;
    }

    public String getOutputConfFile()
    {
        return outputConfFile;
    }

    public void setOutputConfFile(String filePath)
    {
        outputConfFile = filePath;
    }

    public String getLDDirFile()
    {
        return lDDirFile;
    }

    public void setLDDirFile(String strlDDirFile)
    {
        lDDirFile = strlDDirFile;
    }
}
