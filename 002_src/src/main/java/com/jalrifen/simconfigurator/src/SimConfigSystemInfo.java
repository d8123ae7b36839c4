/*
 * Keeps a system-level record and its list of adapter objects, saves them to a sectioned key-value
 * configuration file and rebuilds them from one. Loading walks ADAPTER_INFO_i, ADAPTER_i_CHANNEL_j
 * and per-slot device sections, and reads enclosure fans, power supplies and temperature sensors
 * from each enclosure's own file, building adapters, channels, targets, enclosures and enclosure
 * devices in that order. Removing an adapter deletes and renumbers the per-adapter SIMRAID and
 * POLLINFO files beside the output file, deletes enclosure files, shifts adapter IDs down, then
 * truncates and rewrites the output file. The adapter count written to the file is kept in its own
 * field, apart from the list size, and only some list operations update it.
 */
package com.jalrifen.simconfigurator.src;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class SimConfigSystemInfo implements ISimConfig, ISimConfigFileHandler
{
	/**
	 * Display label returned by toString.
	 */
	private String className = "System Information";
	/**
	 * Written as ADAPTER_COUNT; add, compareAndInsert and remove(Object) adjust it, but insert and
	 * remove(int) do not, so it can differ from adapterList.size().
	 */
	private int numAdapter;
	/**
	 * Written as SIMULATION_VERSION through SimConfigUtil.stringFromDouble.
	 */
	private double simulationVersion = 0.6;
	/**
	 * Path of the configuration file; its parent directory is also where the SIMRAID, POLLINFO and
	 * enclosure files are looked up and renamed.
	 */
	private String outputConfFile;
	/**
	 * Written as CONFIGURATION_FILE; PopSysInfoObject replaces it with the value read from the
	 * file.
	 */
	private String lDDirFile;
	
	Object parent;
	
	/**
	 * Returned by getID and handed to each adapter made by add(); PopSysInfoObject resets it to 0.
	 */
	int nID = 0;
	
    /**
     * Status codes are plain instance ints; DEVNOTEXIST is also passed as the fallback to profile
     * lookups, so a result of -10 is treated as a missing key.
     */
    public int SIMERROR = 1;
    public int SIMSUCCESS = 0;
    public int DEVNOTEXIST = -10; 
	
	/**
	 * Raw list of SimConfigAdapter; list position is the index used by getAdapter, by the
	 * ADAPTER_INFO_i section names and by swapFile.
	 */
	private LinkedList adapterList = new LinkedList();
	
	/**
	 * SimConfigSystemInfo constructor 1.</p>
	 *
	 */
	public SimConfigSystemInfo(Object parent){
		// Only the paths and version get defaults here; numAdapter and nID keep 0 until adapters
		// are added or read.
		this.parent = parent;
		fillDefaultValues();
	}
	
	/**
	 * SimConfigSystemInfo constructor 2.</p>
	 *
	 */
	public SimConfigSystemInfo(int nID, Object parent, int numAdapter,double SimulationVersion, String OutputConfFile, String LDDirFile)
	{
		// Takes every value from the caller and skips fillDefaultValues.
		this.nID = nID;
		this.parent = parent;
		this.numAdapter = numAdapter;
		this.outputConfFile = OutputConfFile;
		this.lDDirFile = LDDirFile;
	}
	
	/**
	 * Without a SystemRoot property the path falls back to the working directory, e.g. "." + "/" +
	 * "ADAPTERINFO.CFG" gives "./ADAPTERINFO.CFG" on a system with "/" as separator.
	 */
	private void fillDefaultValues()
	{
		simulationVersion = 0.6;
		outputConfFile = new String (System.getProperty("SystemRoot", ".")+ File.separator + "ADAPTERINFO.CFG");
		lDDirFile = new String("SIMRAID%d.BIN");
	}
	
	/**
	 * SimConfigSystemInfo addAdapter.</p>
	 * Appends the adapter and returns its index
	 */
	public int addAdapter(SimConfigAdapter adp)
	{
		// Starts at 0 so that when compareAndInsert throws, the exception is printed and 0 is
		// returned, the same value as a real first slot.
		int index=0;
		try{
			index = compareAndInsert(adp);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return index;
	}
	
	/**
	 * SimConfigSystemInfo getAdapter.</p>
	 * Returns SimConfigAdapter object at index n
	 */
	public SimConfigAdapter getAdapter(int adpno) {
		// LinkedList.get throws IndexOutOfBoundsException for an index outside 0..size-1.
		return (SimConfigAdapter) adapterList.get(adpno);
	}
	
	/**
	 * SimConfigSystemInfo getNumofAdapter.</p>
	 * Returns total number of adapters
	 */
	public int getNumofAdapter() {
		// for links list : size return the number of elements in the list.
		return adapterList.size();
	}
	
	/**
	 * SimConfigSystemInfo getSimulationVersion.</p>
	 * Returns simulationVersion
	 */
	public double getSimulationVersion() {
		return simulationVersion;	
	}
	
	/**
	 * SimConfigSystemInfo getOutputConfFile.</p>
	 * Returns outputConfFile
	 */
	public String getOutputConfFile() {
		return	outputConfFile;
	}
	
	/**
	 * SimConfigSystemInfo setOutputConfFile.</p>
	 *
	 */
	public void setOutputConfFile(String outputConfFile) {
		this.outputConfFile = outputConfFile;
	}
	
	/**
	 * SimConfigSystemInfo setNumOfAdapter.</p>
	 *
	 */
	public void setNumOfAdapter(int numAdapter) {
		this.numAdapter = numAdapter;
	}
	
	/**
	 * SimConfigSystemInfo getLDDirFile.</p>
	 * Returns lDDirFile
	 */
	public String getLDDirFile(){
		return lDDirFile;
	}
	
	/**
	 * SimConfigSystemInfo setLDDirFile.</p>
	 *
	 */
	public void setLDDirFile(String ldDirFile){
		lDDirFile = ldDirFile;
	}
	
	/**
	 * SimConfigSystemInfo getKeyValueString.</p>
	 * Returns  keyValue
	 */
	public String getKeyValueString(){
		String keyValue = new String();
		// Builds four KEY=value lines, each ending in a newline; the section header is supplied by
		// the caller, and ADAPTER_COUNT comes from numAdapter rather than the list size.
		keyValue = new String("SIMULATION_VERSION="+SimConfigUtil.stringFromDouble(simulationVersion)+"\n"+
		"OUTPUT_CONFIGURATION_FILE="+outputConfFile+"\n"+
		"CONFIGURATION_FILE="+lDDirFile+"\n"+
		"ADAPTER_COUNT="+numAdapter+"\n");
		
		return keyValue;	
	}
	
	public String toString() 
	{
		return className;
	}
	
	/*
	 * Function name : getNextAdapterID.</p>
	 */
	 
	public int getNextAdapterID() {
		// IDs are 1-based: with 3 adapters the next ID is 4, and with 8 adapters the result 9
		// exceeds the limit so -1 is returned.
		int id = this.getNumofAdapter() + 1;		
		
		/* at most 8 adapters are allowed */
		if(id > 8) {
			return -1;
		}		
		
		return id;
	}
	
	/**
	 * SimConfigSystemInfo write..
	 */
	public void write()
	{
		// Writes the SYSTEM_INFO section first, then lets each adapter write itself in list order;
		// an exception stops the loop, so later adapters are not written.
		try {
			String secName = new String ("SYSTEM_INFO");
			String secDes = getKeyValueString();
			SimConfigUtil.writeSection(secName, secDes, outputConfFile);
			int numAdp = getNumofAdapter();
			for(int i=0;i<numAdp;i++){
				SimConfigAdapter adp = getAdapter(i);
				adp.write();
			}
		}
		catch(Exception exp){
			exp.printStackTrace();
		}
	}
	
	public void read(){
	    // PopSysInfoObject fills this object in place and returns this same reference.
	    SimConfigSystemInfo adInfo = PopSysInfoObject(outputConfFile);
	}
	
	public int getID(){
		return nID;
	}
	
	public Object getParent()
	{
		return parent;
	}
	
	/**
	 * Same count as getNumofAdapter: the list size, not numAdapter.
	 */
	public int getCount()
	{
		// for links list : size return the number of elements in the list.
		return adapterList.size();
	}
	
	public Object getFirst()
	{
		// LinkedList.getFirst and getLast throw NoSuchElementException when no adapter has been
		// added.
		return adapterList.getFirst();
	}
	
	public Object get(int nIndex)
	{
		return adapterList.get(nIndex);
	}
	
	public Object getLast()
	{
		return adapterList.getLast();
	}
	
	public Object add()
	{
		// The new adapter receives this object's nID as its first argument, and it is appended at
		// the end of the list.
		SimConfigAdapter adapter = new SimConfigAdapter(nID, this);
		adapterList.add(adapter);
		numAdapter++;
		return adapter;
	}
	
	public boolean insert(int nIndex, Object adapter)
	{
		// Returns true in every case that does not throw; numAdapter is left unchanged.
		adapterList.add(nIndex,adapter);
		return true;
	}
	
	public Object remove(int nIndex)
	{
		// Only takes the adapter out of the list; files, IDs and numAdapter are left as they are.
		return adapterList.remove(nIndex);
	}
	
	public void remove(Object adp)
	{
		// Order matters: file renumbering and enclosure-file deletion run while the adapter is
		// still listed, so the size-based loop bounds count it and its enclosure files are
		// included; IDs shift before the list entry goes, and the output file is rewritten last
		// from the remaining adapters.
		SimConfigAdapter adapter = (SimConfigAdapter) adp;
		int nID = adapter.getID();
		this.rearrangeConfFiles(nID);
		this.removeAllEnclosureFiles(); // remove all conf files corres to enclosures
		this.rearrangeIDs(nID);
		adapter.deleteChannels();
		adapterList.remove(adapter);
		numAdapter--;
		this.removeFromFile();
	}
	
	/**
	 * Each adapter with an ID above the removed one drops by one, e.g. IDs 0,1,2,3 with 1 removed
	 * become 0,1,1,2 until the removed entry leaves the list, giving 0,1,2; removing and re-adding
	 * at index i keeps list order.
	 */
	private void rearrangeIDs(int nID)
	{
		for(int i=0;i<adapterList.size();i++)
		{
			SimConfigAdapter adp = (SimConfigAdapter) adapterList.get(i);
			int id = adp.getID();
			if(id > nID){
				adapterList.remove(i);
				adp.setID(id-1);
				adapterList.add(i,adp);
			}
		}
	}
	
	private void rearrangeConfFiles(int adpno)
	{
		// Derives the directory of outputConfFile; fewer than two tokens means a bare file name,
		// so nothing is touched. For "/a/b/X.CFG" the tokens are a, b, X.CFG (count 3), giving "/"
		// + "a" and one more loop pass adding "/b", so "/a/b".
		StringTokenizer strToken = new StringTokenizer(this.outputConfFile,File.separator);
		int count = strToken.countTokens();
		if (count < 2)
			return;
			
		/* Get the base directory in which all config files reside. */
		String sysDir = (this.outputConfFile.startsWith(File.separator) ? File.separator : "") + strToken.nextToken();
		for(int i=0;i<count-2;i++){
			sysDir += new String(File.separator + strToken.nextToken());
		}
		/* delete the adpno config file */
		String delFileName = new String(sysDir + File.separator + "SIMRAID"+ SimConfigUtil.stringFromInt(adpno) +".BIN");
		File delFile = new File(delFileName);
		if(delFile.exists())
			delFile.delete();
		delFile = null;
		
		/* now delete corresponding POLLINFO file */
		delFileName = new String(sysDir + File.separator + "POLLINFO"+ SimConfigUtil.stringFromInt(adpno) +".DAT");
		delFile = new File(delFileName);
		if(delFile.exists())
			delFile.delete();
		delFile = null;
			
		/* next, rearrange the files for the other adapters. */
		for(int i=adpno;i< adapterList.size() -1 ;i++){
			String oldFileName = new String(sysDir + File.separator + "SIMRAID" + SimConfigUtil.stringFromInt(i+1) +".BIN");
			File oldFile = new File(oldFileName);
			if(oldFile.exists()){
				String newFileName = new String(sysDir + File.separator + "SIMRAID" + SimConfigUtil.stringFromInt(i) +".BIN");
				File newFile = new File(newFileName);
				oldFile.renameTo(newFile);
				newFile = null;
			}
			oldFile = null;
			
			/* now rearrange the pollinfo.dat file for corresponding adapter */
			oldFileName = new String(sysDir + File.separator + "POLLINFO" + SimConfigUtil.stringFromInt(i+1) +".DAT");
			oldFile = new File(oldFileName);
			if(oldFile.exists()){
				String newFileName = new String(sysDir + File.separator + "POLLINFO" + SimConfigUtil.stringFromInt(i) +".DAT");
				File newFile = new File(newFileName);
				oldFile.renameTo(newFile);
				newFile = null;
			}
			oldFile = null;
		}
	}
	
	/**
	 * Deletes the enclosure file of every enclosure under every listed adapter, not only the one
	 * being removed.
	 */
	private void removeAllEnclosureFiles()
	{
		StringTokenizer strToken = new StringTokenizer(this.outputConfFile,File.separator);
		int count = strToken.countTokens();
		if (count < 2)
			return;
			
		/* Get the base directory in which all config files reside. */
		String sysDir = (this.outputConfFile.startsWith(File.separator) ? File.separator : "") + strToken.nextToken();
		for(int i=0;i<count-2;i++){
			sysDir += new String(File.separator + strToken.nextToken());
		}
		
		int numAdapter = this.getNumofAdapter();
		for(int adpno=0;adpno<numAdapter;adpno++){
			SimConfigAdapter adp = this.getAdapter(adpno);
			int adpID = adp.getID();
			int numChan = adp.getNumofChan();
			for(int ch=0;ch<numChan;ch++){
				SimConfigChannel chan = adp.getChannel(ch);
				int numEnc = chan.getNumEnclosures();
				for(int en=0;en<numEnc;en++){
					SimConfigEnclosure enc = chan.getEnclosure(en);
					int encID = enc.getID();
					
					// The name uses the adapter ID and enclosure ID but the channel's list index,
					// e.g. Adapter0Channel1Enclosure3.cfg.
					String delFileName = new String(sysDir + File.separator + "Adapter"+SimConfigUtil.stringFromInt(adpID)+
						"Channel"+SimConfigUtil.stringFromInt(ch)+"Enclosure"+SimConfigUtil.stringFromInt(encID)+ ".cfg");
					File delFile = new File(delFileName);
					if(delFile.exists())
						delFile.delete();
					delFile = null;
				}
			}
		}
	}
	
	/**
	 * Builds the whole file text in memory: SYSTEM_INFO, then ADAPTER_INFO_i per adapter and
	 * ADAPTER_i_CHANNEL_n per channel, with each target's key-value text appended under its
	 * channel and no section header added here.
	 */
	private String getStringToWrite()
	{
		StringBuffer toWrite = new StringBuffer();
		int adpCount = this.getNumofAdapter();
		//	First we write the system information.	
		toWrite.append("["+"SYSTEM_INFO"+"]\n");
		toWrite.append(this.getKeyValueString());
		
		//	Now it's time for Adapter(s)
		for(int i=0;i<adpCount;i++)
		{
			SimConfigAdapter a = this.getAdapter(i);
			// Section numbers are list positions, matching the names PopSysInfoObject reads.
			String adpSection = new String("[ADAPTER_INFO_"+ new Integer(i).toString() +new String("]")+"\n");
			toWrite.append(adpSection);
			toWrite.append(a.getKeyValueString());
			for(int n=0;n<a.getNumofChan();n++)
			{
				SimConfigChannel c = a.getChannel(n);
				String chnSec = new String("[ADAPTER_"+ new Integer(i).toString() + "_CHANNEL_" +
												   new Integer(n).toString() +new String("]")+"\n" );
				toWrite.append(chnSec);
				toWrite.append(c.getKeyValueString());
				for(int m=0;m<c.getNumofPhyDev();m++)
				{
					SimConfigTarget t = c.getTarget(m);
					toWrite.append(t.getKeyValueString());
				}
			}
		}
		return toWrite.toString();
	}
	
	
	/**
	 * Rebuilds adapters from the file; a missing ADAPTER_COUNT gives 0 and so no adapters, and
	 * each adapter is appended through addAdapter, which also increments numAdapter.
	 */
	private SimConfigSystemInfo PopSysInfoObject (String filename)
	{
		
		SimConfigPrivateProfile prvPrf = new SimConfigPrivateProfile();
		int adpCount = prvPrf.SimConfigGetPrivateProfileInt("SYSTEM_INFO","ADAPTER_COUNT",0,filename);
		double simVer = prvPrf.SimConfigGetPrivateProfileDouble("SYSTEM_INFO","SIMULATION_VERSION",0.60,filename);
		String confFile = prvPrf.SimConfigGetPrivateProfileString("SYSTEM_INFO","CONFIGURATION_FILE", "SIMRAID%d.BIN",filename);
		
		
		// Resets the system ID and takes the CONFIGURATION_FILE value, defaulting to
		// "SIMRAID%d.BIN".
		this.nID = 0;
		this.lDDirFile = confFile;
		
		for(int i =0; i<adpCount; i++)
		{
			prvPrf = new SimConfigPrivateProfile();
			// Adapter sections are named by position, e.g. ADAPTER_INFO_0.
			String secName = "ADAPTER_INFO_".concat(String.valueOf(new Integer(i).toString()));
			String adapterType = prvPrf.SimConfigGetPrivateProfileString(secName,"ADAPTERTYPE", "0x493", filename);
			int numChannelsPresent = prvPrf.SimConfigGetPrivateProfileInt(secName,"CHANNEL_COUNT", 2, filename);
			
			// SUB_ID is parsed as hexadecimal: the default string "493" becomes 1171, while an
			// unparsable value prints its stack trace and leaves the decimal 493 set just below.
			String adpSubIDinHex = prvPrf.SimConfigGetPrivateProfileString(secName, "SUB_ID", "493", filename);
			int adapterSubID = 493;
			try {
				adapterSubID   = Integer.parseInt(adpSubIDinHex , 16);
			} catch(NumberFormatException n) {
				n.printStackTrace();
			}
			String adapterSignature = prvPrf.SimConfigGetPrivateProfileString(secName, "ADAPTERSIGNATURE", "0xFFF5000A", filename);
			int maxlogdrvSup = prvPrf.SimConfigGetPrivateProfileInt(secName, "MAXLOGDRVSUP",40,filename);
			
			int adapterID = prvPrf.SimConfigGetPrivateProfileInt(secName, "ADAPTER_ID",0x7,filename);
			
			String firmwareVersion = prvPrf.SimConfigGetPrivateProfileString(secName, "FIRMWARE", "1.0",filename);
			String BIOSVersion = prvPrf.SimConfigGetPrivateProfileString(secName, "BIOS", "1.0",filename);
			int rebuildRate =  prvPrf.SimConfigGetPrivateProfileInt(secName, "REBUILDRATE",50,filename);
			int cacheSize =  prvPrf.SimConfigGetPrivateProfileInt(secName, "CACHE_SIZE",32,filename);
			int  isClustered = prvPrf.SimConfigGetPrivateProfileInt(secName, "CLUSTERED",0,filename);
			
			int  autoRbldSupport = prvPrf.SimConfigGetPrivateProfileInt(secName, "AUTOREBUILD",1,filename);
			int SCSITransferRate = prvPrf.SimConfigGetPrivateProfileInt(secName, "SCSI_CAPABILITY",2,filename);
			int fastInitialization = prvPrf.SimConfigGetPrivateProfileInt(secName, "FAST_INITIALIZATION",1,filename);
			int multiLunSupport = prvPrf.SimConfigGetPrivateProfileInt(secName, "MULTI_LUN_SUPPORT",0,filename);
			int supportRDLD = prvPrf.SimConfigGetPrivateProfileInt(secName, "SUPPORT_RDLD",2,filename);
			
			// The adapter's ID is its position i in the file.
			SimConfigAdapter adp = new SimConfigAdapter(i, this, adapterType, adapterSubID, adapterSignature, maxlogdrvSup, 
										adapterID, firmwareVersion, BIOSVersion, rebuildRate, cacheSize, isClustered,
										autoRbldSupport, SCSITransferRate, fastInitialization, multiLunSupport, numChannelsPresent, supportRDLD);
			
			// CHANNEL_COUNT defaults to 2 when absent.
			for(int j=0;j<numChannelsPresent;j++)
			{
				prvPrf = new SimConfigPrivateProfile();
				secName =  new StringBuffer( "ADAPTER_").append(new Integer(i).toString()).append("_CHANNEL_").append(new Integer(j).toString()).toString();
				int SCSIRate = prvPrf.SimConfigGetPrivateProfileInt(secName, "SCSIRATE", 0,filename);
				String strTermination = prvPrf.SimConfigGetPrivateProfileString(secName, "TERMINATION", "WIDE",filename);
				int termination;
				// Only the exact, case-sensitive text "WIDE" (also the default) maps to 0; any
				// other value maps to 1.
				if(strTermination.compareTo("WIDE") == 0)
					termination = 0;
				else
					termination = 1;
				int State = prvPrf.SimConfigGetPrivateProfileInt(secName, "STATE", 0,filename);
				// Channel ID is simply the channel's position j.
				int channelID = j;
				int numofPhyDev = prvPrf.SimConfigGetPrivateProfileInt(secName, "NUM_DEVICES",0,filename);
				
				SimConfigChannel chn = new SimConfigChannel( j, adp, SCSIRate, State, termination, channelID, numofPhyDev);
				// Probes slots 0..15; each slot is tested both as a target and as an enclosure,
				// and at most one test can pass because isDeviceExists rejects TYPE 3 while
				// isEnclosureExists accepts only TYPE 3.
				for (int m=0;m<16;m++)
				{
					if (isDeviceExists(m,i,j,filename) == SIMSUCCESS)
					{
						prvPrf = new SimConfigPrivateProfile();
						secName = new StringBuffer("ADAPTER_").append(new Integer(i).toString()).append("_CHANNEL_").append(new Integer(j).toString())
									.append("_DEVICE_").append(new Integer(m).toString()).toString();
						// Missing numeric keys arrive as DEVNOTEXIST (-10) and are passed to the
						// target unchanged.
						int DeviceType = prvPrf.SimConfigGetPrivateProfileInt(secName, "TYPE", DEVNOTEXIST,filename);
						String VendorID = prvPrf.SimConfigGetPrivateProfileString(secName, "VENDORID","UNKNOWN",filename);
						String ProductID = prvPrf.SimConfigGetPrivateProfileString(secName, "PRODUCTID", "UNKNOWN",filename);
						int RevisionNo = prvPrf.SimConfigGetPrivateProfileInt(secName, "REVISIONNO", DEVNOTEXIST,filename);
						int SCSIType = prvPrf.SimConfigGetPrivateProfileInt(secName, "SCSITYPE", DEVNOTEXIST,filename);
						int ScsiOptISOVer = prvPrf.SimConfigGetPrivateProfileInt(secName, "SCSIOPTISOVER", DEVNOTEXIST,filename);
						int MediaError = prvPrf.SimConfigGetPrivateProfileInt(secName, "MEDIAERROR", DEVNOTEXIST,filename);
						int OtherError = prvPrf.SimConfigGetPrivateProfileInt(secName, "OTHERERROR", DEVNOTEXIST,filename);
						int DeviceSize = prvPrf.SimConfigGetPrivateProfileInt(secName, "SIZE", DEVNOTEXIST,filename);
						int PRED_FAILURE = prvPrf.SimConfigGetPrivateProfileInt(secName, "PREDFAILURE", DEVNOTEXIST,filename);
						int INTERVAL_BETWN_PRED_FAILURE = prvPrf.SimConfigGetPrivateProfileInt(secName, "INTERVAL_BETWN_PRED_FAILURE", DEVNOTEXIST,filename);
						int state = prvPrf.SimConfigGetPrivateProfileInt(secName, "PULL_OUT", DEVNOTEXIST,filename);
						int scsiTransferRate = prvPrf.SimConfigGetPrivateProfileInt(secName, "SCSITRANSFERRATE", DEVNOTEXIST,filename);
						String serialNumber =  prvPrf.SimConfigGetPrivateProfileString(secName, "SERIAL_NUM", "UNKNOWN", filename);
						
						// The target's ID is its slot number m.
						int nid = m;
						SimConfigTarget tg = new SimConfigTarget(nid, chn, DeviceType, VendorID, ProductID, RevisionNo, SCSIType,
																ScsiOptISOVer, MediaError, OtherError, DeviceSize, 
																PRED_FAILURE, INTERVAL_BETWN_PRED_FAILURE, scsiTransferRate,
																state,serialNumber);
						chn.addTarget(tg);
					}
					
					if (isEnclosureExists(m,i,j,filename) == SIMSUCCESS)
					{
						prvPrf = new SimConfigPrivateProfile();
						secName = new StringBuffer("ADAPTER_").append(new Integer(i).toString()).append("_CHANNEL_").append(new Integer(j).toString())
									.append("_DEVICE_").append(new Integer(m).toString()).toString();
						int devType = prvPrf.SimConfigGetPrivateProfileInt(secName, "TYPE", DEVNOTEXIST,filename);
						String productName =  prvPrf.SimConfigGetPrivateProfileString(secName, "PRODUCT_NAME", "UNKNOWN", filename);
						String	manufacturer = prvPrf.SimConfigGetPrivateProfileString(secName, "MANUFACTURER", "UNKNOWN", filename);
						String	firmwareRev = prvPrf.SimConfigGetPrivateProfileString(secName, "FW_REV", "UNKNOWN", filename);
						int	numSlots = prvPrf.SimConfigGetPrivateProfileInt(secName, "NUM_SLOTS", DEVNOTEXIST, filename);
						int	numDevs = prvPrf.SimConfigGetPrivateProfileInt(secName, "NUM_DEVICES", DEVNOTEXIST, filename);
						int	numFans = prvPrf.SimConfigGetPrivateProfileInt(secName, "NUM_FANS", DEVNOTEXIST, filename);
						int	numPS = prvPrf.SimConfigGetPrivateProfileInt(secName, "NUM_POWER_SUPPLIES", DEVNOTEXIST, filename);
						int	numTS = prvPrf.SimConfigGetPrivateProfileInt(secName, "NUM_TEMP_SENSORS", DEVNOTEXIST, filename);
						
						// Names a separate file holding this enclosure's fan, power-supply and
						// temperature-sensor sections.
						String	encFileName = prvPrf.SimConfigGetPrivateProfileString(secName, "ENC_FILE", "UNKNOWN", filename);
						
						int	encType = prvPrf.SimConfigGetPrivateProfileInt(secName, "ENC_TYPE", DEVNOTEXIST, filename);
						
						String serialNumber =  prvPrf.SimConfigGetPrivateProfileString(secName, "SERIAL_NUM", "UNKNOWN", filename);
						
						String appVersion =  prvPrf.SimConfigGetPrivateProfileString(secName, "APP_VER", "UNKNOWN", filename);
						
						String kernelVersion = prvPrf.SimConfigGetPrivateProfileString(secName, "KERNEL_VER", "UNKNOWN", filename);
						
						int configMode = prvPrf.SimConfigGetPrivateProfileInt(secName, "CONFIG_MODE", DEVNOTEXIST, filename);
						
						String backplanePart = prvPrf.SimConfigGetPrivateProfileString(secName, "BACKPLANE_PART", "UNKNOWN", filename);
						
						String assetName = prvPrf.SimConfigGetPrivateProfileString(secName, "ASSET_NAME", "UNKNOWN", filename);
						
						String assetTag  = prvPrf.SimConfigGetPrivateProfileString(secName, "ASSET_TAG", "UNKNOWN", filename);
						
						String assetServiceTag  = prvPrf.SimConfigGetPrivateProfileString(secName, "ASSET_SERVICE_TAG", "UNKNOWN", filename);
						
						String splitBusPartNum  = prvPrf.SimConfigGetPrivateProfileString(secName, "SPLIT_BUS_PART_NUM", "UNKNOWN", filename);
						
						int buzzer = prvPrf.SimConfigGetPrivateProfileInt(secName, "BUZZER", DEVNOTEXIST, filename);
						
						int nid = m;
						// The enclosure's ID is its slot number m, the same number used in the
						// enclosure file name by removeAllEnclosureFiles.
						SimConfigEnclosure enc = new SimConfigEnclosure(nid, chn, devType, productName, manufacturer, firmwareRev, numSlots, encType, serialNumber, appVersion, kernelVersion, configMode, backplanePart, assetName, assetTag , assetServiceTag, buzzer, splitBusPartNum);
						chn.addEnclosure(enc);
						
						// If the enclosure file is absent, the enclosure is kept without
						// components; missing NUM_FANS, NUM_POWER_SUPPLIES or NUM_TEMP_SENSORS
						// give -10, so those loops run zero times.
						File eFile = new File(encFileName);
						if(eFile.exists())
						{
							/* read fans, power supplies and temperature sensors from the enclosure file */
							for(int n=0;n<numFans;n++)
							{
								if (isEnclosureFanExists(n,m,i,j,encFileName) == SIMSUCCESS)
								{
									// Component sections extend the device section name, e.g.
									// ADAPTER_0_CHANNEL_1_DEVICE_5_FAN_2; the component index n
									// becomes its device number.
									secName = new StringBuffer("ADAPTER_").append(new Integer(i).toString()).append("_CHANNEL_").append(new Integer(j).toString())
										.append("_DEVICE_").append(new Integer(m).toString()).append("_FAN_").append(new Integer(n).toString()).toString();
									addEnclosureDevice(secName, n, enc, encFileName);
								}
							}
							
							for(int n=0;n<numPS;n++)
							{
								if (isEnclosurePSExists(n,m,i,j,encFileName) == SIMSUCCESS)
								{
									secName = new StringBuffer("ADAPTER_").append(new Integer(i).toString()).append("_CHANNEL_").append(new Integer(j).toString())
										.append("_DEVICE_").append(new Integer(m).toString()).append("_POWERSUPPLY_").append(new Integer(n).toString()).toString();
									addEnclosureDevice(secName, n, enc, encFileName);
								}
							}
							
							for(int n=0;n<numTS;n++)
							{
								if (isEnclosureTSExists(n,m,i,j,encFileName) == SIMSUCCESS)
								{
									secName = new StringBuffer("ADAPTER_").append(new Integer(i).toString()).append("_CHANNEL_").append(new Integer(j).toString())
										.append("_DEVICE_").append(new Integer(m).toString()).append("_TEMPSENSOR_").append(new Integer(n).toString()).toString();
									addEnclosureDevice(secName, n, enc, encFileName);
								}
							}
						}
					}
				}
				// A channel is attached only after all 16 slots are processed, and an adapter only
				// after all its channels.
				adp.addChannel(chn);
			}
			addAdapter(adp);
		}
		return this;
	}
	
	/**
	 * Reads one fan, power-supply or temperature-sensor section from the enclosure file,
	 * normalises its numbers and attaches the result to enc.
	 */
	public void addEnclosureDevice(String secName, int encno, SimConfigEnclosure enc, String filename)
	{
		SimConfigPrivateProfile prvPrf = new SimConfigPrivateProfile();
		int type = prvPrf.SimConfigGetPrivateProfileInt(secName, "TYPE", DEVNOTEXIST, filename);
		int status = prvPrf.SimConfigGetPrivateProfileInt(secName, "STATUS", DEVNOTEXIST, filename);
		// A missing STATUS becomes 0.
		if (status == DEVNOTEXIST)
			status = 0;
		int value = prvPrf.SimConfigGetPrivateProfileInt(secName, "VALUE", DEVNOTEXIST, filename);
		// value is set to 0 if DEVNOTEXIST
		if (value == DEVNOTEXIST)
			value = 0;
		else
		{
			// Enclosure type 5 strips an offset of 20 and other types an offset of 10, each only
			// from values above it: type 5 with 27 gives 7, another type with 27 gives 17, type 5
			// with 15 stays 15.
			if(enc.getEnclosureType() == 5) {
				if(value > 20) 
				value = value - 20;
			}
			else {
				if(value > 10) 
				value = value - 10;
			}
		}
		int scale = prvPrf.SimConfigGetPrivateProfileInt(secName, "SCALE", DEVNOTEXIST, filename);
		// scale is set to 0 if DEVNOTEXIST
		if (scale == DEVNOTEXIST)
			scale = 0;
		int speed = prvPrf.SimConfigGetPrivateProfileInt(secName, "SPEED", DEVNOTEXIST, filename);
		// speed is set to 0 if DEVNOTEXIST
		if (speed == DEVNOTEXIST)
			speed = 0;
		String partNum = prvPrf.SimConfigGetPrivateProfileString(secName, "PART_NUM", "UNKNOWN", filename);
		int tempHighWarn = prvPrf.SimConfigGetPrivateProfileInt(secName, "HIGH_WARNING_THRESHOLD", DEVNOTEXIST, filename);
		// A missing value becomes 35; type 5 drops values above 20 by 20 (55 becomes 35) and keeps
		// others, while any other type is set to 35 whatever the file says.
		if (tempHighWarn == DEVNOTEXIST)
			tempHighWarn = 35;
		else
		{
			if(enc.getEnclosureType() == 5) {
				if(tempHighWarn > 20) 
				tempHighWarn = tempHighWarn - 20;
			}
			else
			tempHighWarn = 35;
		}
		// Same scheme as the high threshold, with 10 as the fixed value: missing or non-type-5
		// gives 10, and type 5 with 30 gives 10.
		int tempLowWarn = prvPrf.SimConfigGetPrivateProfileInt(secName, "LOW_WARNING_THRESHOLD", DEVNOTEXIST, filename);
		if (tempLowWarn == DEVNOTEXIST)
			tempLowWarn = 10;
		else
		{
			if(enc.getEnclosureType() == 5) {
				if(tempLowWarn > 20) 
				tempLowWarn = tempLowWarn - 20;
			}
			else
			tempLowWarn = 10;
		}
		SimConfigEnclosureDevices dev = new SimConfigEnclosureDevices(encno, enc, type, status, value, scale, speed, partNum, tempHighWarn, tempLowWarn);
		enc.addDevice(dev);
	}
	
	public void removeFromFile()
	{
		try {
			// Opening without append truncates the file to zero length, so write starts from an
			// empty file; a failure here is ignored and write still runs.
			FileOutputStream fos = new FileOutputStream(outputConfFile);
			fos.close();
			fos = null;
		} catch (Exception e) {
		}
		this.write();
	}
	
	/**
	 * Reports SIMSUCCESS only when TYPE is present, is not 3, and VENDORID is not "UNKNOWN" in any
	 * letter case; a slot lacking VENDORID is therefore not loaded as a target.
	 */
	private int isDeviceExists (int targetID, int adpNo, int chnNo, String filename)
	{
		SimConfigPrivateProfile prvPrf = new SimConfigPrivateProfile();
		String secName = new StringBuffer("ADAPTER_").append(new Integer(adpNo).toString()).append("_CHANNEL_")
					.append(new Integer(chnNo).toString()).append("_DEVICE_").append(new Integer(targetID).toString())
					.toString();
		int DeviceType = prvPrf.SimConfigGetPrivateProfileInt(secName, "TYPE", DEVNOTEXIST,filename);
		if (DeviceType == DEVNOTEXIST)
			return SIMERROR;
		
		if (DeviceType == 3)
			return SIMERROR;
		
		String VendorID = prvPrf.SimConfigGetPrivateProfileString(secName, "VENDORID","UNKNOWN",filename);
		if (VendorID.equalsIgnoreCase("UNKNOWN"))
			return SIMERROR;
		
		return SIMSUCCESS;
	}
	
	/**
	 * Any slot whose TYPE is 3 counts as an enclosure; every other TYPE, including a missing one,
	 * does not.
	 */
	private int isEnclosureExists (int enclosureID, int adpNo, int chnNo, String filename)
	{
		SimConfigPrivateProfile prvPrf = new SimConfigPrivateProfile();
		String secName = new StringBuffer("ADAPTER_").append(new Integer(adpNo).toString()).append("_CHANNEL_")
					.append(new Integer(chnNo).toString()).append("_DEVICE_").append(new Integer(enclosureID).toString())
					.toString();
		int DeviceType = prvPrf.SimConfigGetPrivateProfileInt(secName, "TYPE", DEVNOTEXIST,filename);
		if (DeviceType == 3)
			return SIMSUCCESS;
		else
			return SIMERROR;
		
	}
	
	/**
	 * Tests for a nested ADAPTER_a_CHANNEL_c_DEVICE_e_DEVICE_d section by the presence of its TYPE
	 * key.
	 */
	private int isEnclosureDevicesExists (int devID, int enclosureID, int adpNo, int chnNo, String filename)
	{
		SimConfigPrivateProfile prvPrf = new SimConfigPrivateProfile();
		String secName = new StringBuffer("ADAPTER_").append(new Integer(adpNo).toString()).append("_CHANNEL_")
					.append(new Integer(chnNo).toString()).append("_DEVICE_").append(new Integer(enclosureID).toString())
					.append("_DEVICE_").append(new Integer(devID).toString()).toString();
		int type = prvPrf.SimConfigGetPrivateProfileInt(secName, "TYPE", DEVNOTEXIST,filename);
		if (type == DEVNOTEXIST)
			return SIMERROR;
		
		return SIMSUCCESS;
	}	
	
	
	/**
	 * A fan section exists when its TYPE key is present, with any value.
	 */
	private int isEnclosureFanExists (int devID, int enclosureID, int adpNo, int chnNo, String filename)
	{
		SimConfigPrivateProfile prvPrf = new SimConfigPrivateProfile();
		String secName = new StringBuffer("ADAPTER_").append(new Integer(adpNo).toString()).append("_CHANNEL_")
					.append(new Integer(chnNo).toString()).append("_DEVICE_").append(new Integer(enclosureID).toString())
					.append("_FAN_").append(new Integer(devID).toString()).toString();
		int type = prvPrf.SimConfigGetPrivateProfileInt(secName, "TYPE", DEVNOTEXIST,filename);
		if (type == DEVNOTEXIST)
			return SIMERROR;
		
		return SIMSUCCESS;
	}
	
	/**
	 * A power-supply section exists when its TYPE key is present.
	 */
	private int isEnclosurePSExists (int devID, int enclosureID, int adpNo, int chnNo, String filename)
	{
		SimConfigPrivateProfile prvPrf = new SimConfigPrivateProfile();
		String secName = new StringBuffer("ADAPTER_").append(new Integer(adpNo).toString()).append("_CHANNEL_")
					.append(new Integer(chnNo).toString()).append("_DEVICE_").append(new Integer(enclosureID).toString())
					.append("_POWERSUPPLY_").append(new Integer(devID).toString()).toString();
		int type = prvPrf.SimConfigGetPrivateProfileInt(secName, "TYPE", DEVNOTEXIST,filename);
		
		if (type == DEVNOTEXIST)
			return SIMERROR;
		
		return SIMSUCCESS;
	}
	
	/**
	 * A temperature-sensor section exists when its TYPE key is present.
	 */
	private int isEnclosureTSExists (int devID, int enclosureID, int adpNo, int chnNo, String filename)
	{
		SimConfigPrivateProfile prvPrf = new SimConfigPrivateProfile();
		String secName = new StringBuffer("ADAPTER_").append(new Integer(adpNo).toString()).append("_CHANNEL_")
					.append(new Integer(chnNo).toString()).append("_DEVICE_").append(new Integer(enclosureID).toString())
					.append("_TEMPSENSOR_").append(new Integer(devID).toString()).toString();
		
		int type = prvPrf.SimConfigGetPrivateProfileInt(secName, "TYPE", DEVNOTEXIST,filename);
		if (type == DEVNOTEXIST)
			return SIMERROR;
		
		return SIMSUCCESS;
	}
	
	private int compareAndInsert(SimConfigAdapter newAdp)throws Exception
	{
		// The size before adding is the new element's index: with 3 adapters listed, the new one
		// lands at index 3.
		int index = adapterList.size();
		adapterList.add(newAdp);
		numAdapter++;
		return index;
	}
	
	/**
	 * SimConfigSystemInfo getAdapterIndex.</p>
	 * Returns Index to  SimConfigAdapter object .
	 */
	public int getAdapterIndex(SimConfigAdapter adp) {
		// Uses equals on the list; -1 when the adapter is not listed.
		return adapterList.indexOf(adp);
	}
	
	/**
	 * SimConfigSystemInfo rearrangeAdapters.</p>
	 * Swaps 8LD adapters found after a 40LD adapter into the earlier position, renames the configuration files accordingly
	 */
	public void rearrangeAdapters()
	{
		// index40ld is a cursor to the earliest adapter whose getMaxLDPossible is not 8 and that
		// has not yet been swapped. For [40,8,8]: the 8 at 1 swaps with the 40 at 0 giving
		// [8,40,8], the cursor moves to 1, then the 8 at 2 swaps with it giving [8,8,40].
		int index8ld = 0;
		int index40ld = 0;
		int mappingCount = 0;
		int maxLd = 0;
		int adpCount;
		int listSize = adapterList.size();
		int adp8ldID;
		int adp40ldID;
		int arrayIndex = 0;
		boolean bNeedToWrite = false;
		
		for(adpCount=0; adpCount < listSize; adpCount ++ )
		{
			SimConfigAdapter adp8ld = (SimConfigAdapter)adapterList.get(adpCount);
			maxLd = adp8ld.getMaxLDPossible();
			
			if(maxLd == 8)
			{
				index8ld = adpCount;  /* Save ths Index Value. */
				
				SimConfigAdapter adp40ld = (SimConfigAdapter) adapterList.get(index40ld);
				/* Get the Next Adapter which is of 40LD */
				while( adp40ld.getMaxLDPossible() == 8)
				{
					index40ld ++; /* Go to the Next Adapter. */					
					// Running off the end means no adapter that is not 8 remains after the cursor,
					// so the method returns at once, skipping the write at the end.
					if( index40ld >= listSize)
						return;   /*  So that, all adapters are Sorted */
					
					adp40ld = (SimConfigAdapter) adapterList.get(index40ld);
				}
				/* To Sort, we need to swap */
				adp40ld = (SimConfigAdapter) adapterList.get(index40ld);
				
				// Nothing moves when the 8 adapter already comes before the cursor's adapter.
				if(index8ld > index40ld) /* That means, the 8LD adapter is positioned after the 40LD */
				{
					/* Swap the adapter ID's and the Devices. */
					adp40ldID = adp40ld.getID();
					adp8ldID =  adp8ld.getID();
					// IDs are exchanged along with list positions, so each position keeps the ID
					// it had.
					adp8ld.setID(adp40ldID);
					adapterList.set(index40ld,adp8ld);
					adp40ld.setID(adp8ldID);
					adapterList.set(index8ld,adp40ld);
					// Files are swapped by list index, matching the SIMRAID numbering used
					// elsewhere.
					this.swapFile(index40ld, index8ld);
					
					++index40ld; /* Go to the Next Adapter. */
					bNeedToWrite = true;
				}                                
			}			
		}
		
		// The output file is rewritten only when at least one swap happened.
		if(bNeedToWrite) {
			/*Simconfig.cfg file also need to update */		
			this.write();
		}		
	}
	
	/**
	 * SimConfigSystemInfo SwapFile.</p>
	 * This function swaps two adapter configuration files SIMRAIDn.BIN.
	 */
	public void swapFile(int oldIndex, int newIndex)
	{
		// Derives the directory exactly as rearrangeConfFiles does; a bare file name returns
		// without renaming.
		StringTokenizer	strToken = new StringTokenizer(this.outputConfFile,File.separator);
		int count = strToken.countTokens();
		
		if( count < 2)
			return;
		
		/* add the Base directory where all the SIMRAID Conf files reside. */
		String sysDir = (this.outputConfFile.startsWith(File.separator) ? File.separator : "") + strToken.nextToken();
		for(int i=0;i<count-2;i++){
			sysDir += new String(File.separator + strToken.nextToken());
		}
		
		// construct file names	and back up name	
		String prevFileName = sysDir +  File.separator +  "SIMRAID"+ new Integer(oldIndex).toString() + ".BIN";
		String curFileName =  sysDir + File.separator + "SIMRAID" + new Integer(newIndex).toString() + ".BIN";
		// Temporary name that lets the two files be exchanged without one overwriting the other.
		String backupFile = sysDir + File.separator + "SIMRAID" + new Integer(oldIndex).toString() + "back" + ".bin" ;
		
		// Three renames rotate the files: old to backup, new to old, backup to new; with 0 and 2,
		// SIMRAID0.BIN goes to SIMRAID0back.bin, SIMRAID2.BIN to SIMRAID0.BIN, then the backup to
		// SIMRAID2.BIN. The rename results are not checked.
		File prevFile = new File(prevFileName);
		File curFile = new File(curFileName);
		File backFile = new File(backupFile);
		
           // rename files		
		boolean fileRenamed = prevFile.renameTo(backFile);
		File oldFile = new File(prevFileName);
		fileRenamed =  curFile.renameTo(oldFile);
		File newFile = new File(curFileName);
		fileRenamed =  backFile.renameTo(newFile);
	}
	
}
