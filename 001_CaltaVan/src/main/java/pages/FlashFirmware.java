package pages;

import CommonClasses.CommonStrings;

import DalneFen.Adapter;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

import unnamed.JavaRAID;

/**
 * transfers the firmware file in 4k blocks to the adapter and issues the flash command.
 * The work is done on a separate thread so that doFlash returns instantly.
 */

public class FlashFirmware implements Runnable, CommonStrings{

    private Thread m_Thread = null;
    private volatile boolean m_flashOver = false;
    private volatile long m_KbsTransfered = 0;
    private volatile boolean m_transferOver = false;
    private String m_FirmwareFile;
    private FileInputStream m_fileInput;
    private JavaRAID m_JavaRAID;
    private volatile int operationStatus = -1;

    /**
     * flash operation type passed with the flash command
     */
    private int FLASH_FIRMWARE_DOWNLOAD = 0x03;


    /**
     * default constructor
     * @param jRaid the JavaRAID object
     */
    public FlashFirmware(JavaRAID jRaid)
    {
        m_JavaRAID = jRaid;
    }


    /**
     * start the flash operation as a separate thread
     * @return true if could success fully start the thread else false
     */
    public synchronized boolean doFlash(ArrayList param)
    {
        if(m_Thread != null )
            return(false); //multiple flash not allowed, only one at a time

        //use the first non-empty entry of the list as the filename
        String frmFile = null;
        if((param != null) && (param.size() > 0)) {
            int nn = 0;
            for(nn = 0; nn < param.size(); nn++) {
                frmFile = (String)param.get(nn);
                if((frmFile != null) && (frmFile.trim().length() != 0))
                    break;
            }
        } else
            return(false);

        String curServerName = m_JavaRAID.getServerSelect().getCurrentServerName();
        if((frmFile == null) || (frmFile.trim().length() == 0))
            return(false);
        if(!new File(frmFile).getName().equals(frmFile))
            return(false);

        m_FirmwareFile = curServerName + "_" + frmFile;


        m_flashOver = false;
        m_KbsTransfered = 0;
        m_transferOver = false;

        //now get the directory array from the properties of svr_home
        Properties prop =  new Properties();
        String confDir = System.getProperty("SVR_HOME");

        //Now read the firmware download directory from the properties file
        String frmDir = null;
        if(confDir != null)
        {
            //create a property object
            File confFile = new File(confDir,"svr.properties");
            try{
                FileInputStream fRead = new FileInputStream(confFile);
                try{
                    prop.load(fRead);
                }finally{
                    fRead.close();
                }
                frmDir = prop.getProperty("FRMFILE_DIRECTORY");
            }
            catch(Exception e)
            {
                frmDir = confDir;
            }
        }
        if( frmDir == null )
            return(false);



        // Read File
        try{
            FileInputStream file;
            File  finStream;

            finStream = new File(frmDir,m_FirmwareFile);

            file = new FileInputStream(finStream);
            m_fileInput = file;
        }
        catch( Exception e)
        {
            return(false);
        }

        try
        {
            m_Thread = new Thread(this, "flashFirmware");
            m_Thread.start();
            return(true);
        }catch(Exception e)
        {
            //something went wrong -- return

        }
        return(false);
    }

    public void run()
    {
        short retVal = 0;
        int bytesRead = 0;
        int currentBlock = 0;
        byte [] dataPtr = new byte[4096]; 		//4k buffer to be sent to the adapter



        Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();


        try{
            while(((bytesRead = m_fileInput.read(dataPtr)) != -1)){
                if(bytesRead > 0){
                    try{
                        adp.KeepConnectiveAlive();
                    }
                    catch(Exception kex) {

                    }
                    adp.passThruDCMD((byte)44, dataPtr, (byte)(currentBlock & 0x00ff),(byte)(currentBlock >> 8), (byte)0x00, (byte)0x00, (byte)0x00,(byte) 0x00);
                    currentBlock++;
                    m_KbsTransfered = currentBlock*4;
                }else
                    operationStatus = -1;
            }
            m_fileInput.close();
            m_transferOver = true;
            try{
                adp.KeepConnectiveAlive();
            }catch(Exception kex){

            }
            //now issue the flash command
            adp.passThruDCMD((byte)45, null, (byte)FLASH_FIRMWARE_DOWNLOAD, (byte)0x00, (byte)0x00, (byte)0x00,(byte) 0x00,(byte) 0x00);
            try{
                adp.KeepConnectiveAlive();
            }catch(Exception kex){

            }
            operationStatus = 0;

        }catch(Exception e){
            //something went wrong.
            operationStatus = -1;
            try{
                m_fileInput.close();
            }catch(Exception cex){

            }
        }
        m_flashOver = true;
    }


    /**
     * checks if flash from APP side is over
     */
    public synchronized boolean isFlashDone(){
        if(m_Thread == null || m_Thread.isAlive() == false)
            return(true);
        else
            return(false);
    }

    /**
     * tells whether or not all the contents of the firmware have been transfered to the adapter
     */

    public boolean isTransferDone(){
        return(m_transferOver);
    }

    /**
     * tells how many KB have been transfered to the firmware
     */

    public long getTransferProgress(){
        return(m_KbsTransfered);
    }

    /**
     * returns -1 in case flash failed
     */
    public int checkFlashStatus(){
        return(operationStatus);
    }
}
