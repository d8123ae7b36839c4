package com.jalrifen.simconfigurator.src;

import java.util.LinkedList;

/**
 * The adapter node of the configuration tree. It holds the adapter settings and an ordered list of
 * SimConfigChannel children, and it writes itself and its channels as sections.
 */
public class SimConfigAdapter implements ISimConfig,
		ISimConfigFileHandler {
	private String className = "Adapter";

	Object parent;// reference to the owning SimConfigSystemInfo

	/**
	 * The node ID, used in toString and in the section name.
	 */
	int nID;

	private String adapterType;

	private int adapterSubID;

	private String adapterSignature;

	private int maxlogdrvSup;

	private int adapterID;

	private String firmwareVersion;

	private String BIOSVersion;

	private int rebuildRate;

	private int cacheSize;

	private int isClustered;

	private int autoRbldSupport;

	private int SCSITransferRate;

	private int fastInitialization;

	private int multiLunSupport;

	private int numChannelsPresent;

	private int supportRDLD;

	private LinkedList channelList;

	// -- Constructor ---
	public SimConfigAdapter(int nID, Object parent) {
		channelList = new LinkedList();
		this.nID = nID;
		this.parent = parent;
		// Only some fields get defaults. Type, sub ID, signature, max logical drives, multi-LUN
		// support and channel count stay null or 0.
		fillDefaultValues();
	}

	//--- Constructor ---
		public SimConfigAdapter(
				int 	nID,
			Object	parent,
					     String adapterType,
					     int adapterSubID,
					     String adapterSignature,
					     int maxlogdrvSup,
					     int adapterID,
					     String firmwareVersion,
					     String BIOSVersion,
					     int rebuildRate,
					     int cacheSize,
					     int isClustered,
					     int autoRbldSupport,
					     int SCSITransferRate,
					     int fastInitialization,
					     int multiLunSupport,
					     int numChannelsPresent,
					     int supportRDLD
	        )
		{
		channelList = new LinkedList();
		this.nID = nID;
		this.parent = parent;
		this.adapterType = adapterType;
		this.adapterSubID = adapterSubID;
		this.adapterSignature = adapterSignature;
		this.maxlogdrvSup = maxlogdrvSup;
		this.adapterID = adapterID;
		this.firmwareVersion = firmwareVersion;
		this.BIOSVersion = BIOSVersion;
		this.rebuildRate = rebuildRate;
		this.cacheSize = cacheSize;
		this.isClustered = isClustered;
		this.autoRbldSupport = autoRbldSupport;
		this.SCSITransferRate=SCSITransferRate;
		this.fastInitialization=	 fastInitialization;
		this.multiLunSupport=multiLunSupport;
		this.numChannelsPresent=numChannelsPresent;
		this.supportRDLD =supportRDLD;
	}

	private void fillDefaultValues() {

		adapterID = 7;
		firmwareVersion = "0.10";
		BIOSVersion = "6.70";
		rebuildRate = 34;
		cacheSize = 32;
		isClustered = 0;
		autoRbldSupport = 1;
		SCSITransferRate=2;
		fastInitialization=1;
		supportRDLD =0;
	}

	public void addChannel(SimConfigChannel ch) {
		channelList.add(ch);
		return;
	}

	public String getAdapterType() {
		return (adapterType);
	}

	public int getNumofChan() {
		return (channelList.size());
	}

	public int getAdapterSubID() {
		return (adapterSubID);
	}

	public String getAdapterSignature() {
		return (adapterSignature);
	}

	public int getMaxLDPossible() {
		return (maxlogdrvSup);
	}

	public int getAdapterID() {
		return (adapterID);
	}

	public String getFirmwareVersion() {
		return (firmwareVersion);
	}

	public String getBIOSVersion() {
		return (BIOSVersion);
	}

	public int getRebuildRate() {
		return (rebuildRate);
	}

	public int getCacheSize() {
		return (cacheSize);
	}

	public int getIsClustered() {
		return (isClustered);
	}

	public int getAutoRbldSupport() {
		return (autoRbldSupport);
	}

	public int getSCSITransferRate() {
		return (SCSITransferRate);
	}

	public int getFastInitialization() {
		return (fastInitialization);
	}

	public int getMultiLunSupport() {
		return (multiLunSupport);
	}

	public int getNumChannelsPresent() {
		return (numChannelsPresent);
	}

	public int getRDLDSupport() {
		return (supportRDLD);
	}

	public void setAdapterType(String adapterType) {
		this.adapterType = adapterType;
	}

	public void setAdapterSubID(int subSystemID) {
		adapterSubID = subSystemID;
	}

	public void setAdapterSignature(String adpSignature) {
		adapterSignature = adpSignature;
	}

	public void setMaxLDPossible(int maxlogdrvSup) {
		this.maxlogdrvSup = maxlogdrvSup;
	}

	public void setAdapterID(int adapterID) {
		this.adapterID = adapterID;
	}

	public void setFirmwareVersion(String fwVer) {
		firmwareVersion = fwVer;
	}

	public void setBIOSVersion(String biosVer) {
		BIOSVersion = biosVer;
	}

	public void setRebuildRate(int rate) {
		rebuildRate = rate;
	}

	public void setCacheSize(int size) {
		cacheSize = size;
	}

	public void setIsClustered(int isClustered) {
		this.isClustered = isClustered;
	}

	public void setAutoRbldSupport(int autoRbldSupport) {
		this.autoRbldSupport = autoRbldSupport;
	}

	public void setSCSITransferRate(int scsiTransferRate) {
		this.SCSITransferRate = scsiTransferRate;
	}

	public void setFastInitialization(int fastInit) {
		this.fastInitialization = fastInit;
	}

	public void setMultiLunSupport(int multiLunSupport) {
		this.multiLunSupport = multiLunSupport;
	}

	public void setNumChannelsPresent(int numChannelsPresent) {
		this.numChannelsPresent = numChannelsPresent;
	}

	public void setRDLDSupport(int supportRDLD) {
		this.supportRDLD = supportRDLD;
	}

	/**
	 * This method will return Key Value String
	 */
	public String getKeyValueString() {
		String keyValue = new String();
		// SUB_ID is written in hex without a prefix, so 4129 gives "1021". Every other number is
		// written in decimal. Null strings are written as "null".
		keyValue = "ADAPTERTYPE=" + adapterType + "\n" + "SUB_ID="
				+ Integer.toHexString(adapterSubID) + "\n" + "ADAPTERSIGNATURE="
				+ adapterSignature + "\n" + "MAXLOGDRVSUP="
				+ new Integer(maxlogdrvSup).toString() + "\n" + "ADAPTER_ID="
				+ new Integer(adapterID).toString() + "\n" + "FIRMWARE="
				+ firmwareVersion + "\n" + "BIOS=" + BIOSVersion + "\n"
				+ "REBUILDRATE=" + new Integer(rebuildRate).toString() + "\n"
				+ "CACHE_SIZE=" + new Integer(cacheSize).toString() + "\n"
				+ "CLUSTERED=" + new Integer(isClustered).toString() + "\n"
				+ "AUTOREBUILD=" + new Integer(autoRbldSupport).toString()
				+ "\n" + "SCSI_CAPABILITY=" + new Integer(SCSITransferRate).toString() + "\n"
				+ "FAST_INITIALIZATION=" + new Integer(fastInitialization).toString() + "\n"
				+ "MULTI_LUN_SUPPORT=" + new Integer(multiLunSupport).toString() + "\n"
				+ "CHANNEL_COUNT=" + new Integer(numChannelsPresent).toString() + "\n"
				+ "SUPPORT_RDLD=" + new Integer(supportRDLD).toString() + "\n";
		
		return (keyValue);
	}

	public String toString() {
		return (className + " " + nID);
	}

	public void write() {

		// The section name is ADAPTER_INFO_ plus the node ID, for example ADAPTER_INFO_2. The
		// parent must be a SimConfigSystemInfo, or the cast throws.
		String secName = "ADAPTER_INFO_"
				+ new Integer(getID()).toString();
		String secDes = getKeyValueString();
		String fileName = ((SimConfigSystemInfo) getParent())
		.getOutputConfFile();
		SimConfigUtil.writeSection(secName, secDes, fileName);

		
		// The channels are written after the adapter, in list order.
		int numChan = getNumofChan();
		SimConfigChannel ch;

		for (int i = 0; i < numChan; i++) {

			ch = getChannel(i);
			ch.write();

		}
	}

	public void read() {

	}

	// ISimConfig

	public int getID() {
		return (nID);
	}

	public Object getParent() {
		return (parent);
	}

	public void setID(int nID) {
		this.nID = nID;
	};

	public SimConfigChannel getChannel(int index) {
		return ((SimConfigChannel) channelList.get(index));
	}

	/**
	 * This operation will return the number of child attached to this node
	 * 
	 * @return int
	 */
	public int getCount() {
		return (channelList.size());
	}

	/**
	 * This operation will return the first child of current node
	 * 
	 * @return Object
	 */
	public Object getFirst() {
		return (channelList.getFirst());
	}

	/**
	 * This operation will return the child at index position
	 * 
	 * @param nIndex
	 * @return Object
	 */
	public Object get(int nIndex) {
		return (channelList.get(nIndex));
	}

	/**
	 * This operation will return the last child of current node
	 * 
	 * @return Object
	 */
	public Object getLast() {
		return (channelList.getLast());
	}

	/**
	 * This operation will add one new channel per present channel to current
	 * node. New childs will be added at the end of attached child nodes
	 * 
	 * @return Object - the last channel created
	 */

	public Object add() {

		SimConfigChannel channel = null;
		int index = 0;
		// Creates numChannelsPresent channels with IDs from 0 upward and appends them after any
		// existing ones. Only the last one is returned. A count of 0 or less adds nothing and
		// returns null.
		for(int ch=0;ch<numChannelsPresent;ch++)
		{
			try {
				channel = new SimConfigChannel(ch, this);
				index = compareAndInsert(channel);
			} catch (Exception e) {
				// A failure for one channel is printed, and the loop goes on with the next
				// channel.
				e.printStackTrace();
			}
		}
		
		return (channel);
	}

	/**
	 * This operation will insert the node to the tree at index position.
	 * existing nodes will be groped t the right side of this node
	 * 
	 * @param nIndex
	 *            - position of node in the tree
	 * @param channel
	 *            - new node to be inserted
	 * @return boolean
	 */
	public boolean insert(int nIndex, Object channel) {
		// The index may range from 0 to getCount(). Beyond that, LinkedList throws.
		channelList.add(nIndex, channel);

		return (true);
	}

	/**
	 * This method will delete the specified node from the tree at its position.
	 * It will find the node at given index and deletes the same from the tree
	 * 
	 * @param nIndex
	 * @return Object
	 */
	public Object remove(int nIndex) {
		return (channelList.remove(nIndex));
	}

	/**
	 * This method will delete the specified node from the tree
	 * 
	 * @param channel
	 */

	public void remove(Object channel) {
		// Removes the first channel equal to the argument. An absent channel is ignored.
		channelList.remove(channel);
	}

	public void deleteChannels() {
		// Removes from the front until no channels remain.
		while (getCount() > 0) {
			remove(0);
		}
	}

	public void removeFromFile() {
		((SimConfigSystemInfo) getParent()).removeFromFile();
	}

	private int compareAndInsert(SimConfigChannel newChan) throws Exception {

		// The returned index is the size before adding, which is the appended channel's position.
		int index = channelList.size();
		channelList.add(newChan);

		return index;
	}

	/**
	 * This method returns the index of the given channel in this adapter
	 * 
	 * @param ch
	 * @return int
	 */
	public int getChannelIndex(SimConfigChannel ch) {

		// -1 when the channel is not attached to this adapter.
		return (channelList.indexOf(ch));

	}

}
