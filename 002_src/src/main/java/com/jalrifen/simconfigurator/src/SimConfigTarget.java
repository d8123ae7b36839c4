/*
 * Represents one device that sits in a tree: its parent is a SimConfigChannel, whose parent is a
 * SimConfigAdapter, whose parent is a SimConfigSystemInfo. The write, writePollData,
 * removeFromFile, getAdapter and getChannel methods cast along that chain, so they throw
 * ClassCastException if the parent is some other type. The short constructor loads defaults from
 * the first section of TARGET.DAT, while the long constructor copies its arguments.
 * getKeyValueString turns the attributes into text that both write methods store as a section. The
 * class also keeps an ordered child list that is reached by index.
 */
package com.jalrifen.simconfigurator.src;

import java.io.File;
import java.util.LinkedList;
import java.util.Vector;

public class SimConfigTarget implements ISimConfigFileHandler, ISimConfig {
	/**
	 * Read only by toString; for example, nID 3 gives "(3) Target".
	 */
	private String className = "Target";

	Object parent;

	int nID;

	/**
	 * insert and remove(int) throw IndexOutOfBoundsException when the index is out of range, and
	 * getFirst and getLast throw NoSuchElementException when the list is empty.
	 */
	private LinkedList lunList = new LinkedList();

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

	private String senseData = new String();

	/**
	 * Unless setEnclosureNumber is called, this is written as ENCLOSURE_NUM=-1.
	 */
	private int enclosureNumber = -1;

	private int type = 3;

	private String serialNumber;

	/**
	 * Every target built this way reads TARGET.DAT again through fillDefaultValues.
	 */
	public SimConfigTarget(int nID, Object parent) {
		this.nID = nID;
		this.parent = parent;
		fillDefaultValues();
	}

	/**
	 * pollStatus, senseData and enclosureNumber keep their field defaults: 0, an empty string and
	 * -1.
	 */
	public SimConfigTarget(int nID, Object parent, int deviceType,
			String vendorID, String productID, int revisionNo, int SCSIType,
			int SCSIOptIsOver, int mediaError, int otherError,
			long deviceSize, int predFailure, int intervalBetwnPredFailure,
			int SCSITransferRate, int state, String serialNumber) {
		//copy the corresponding properties
		this.nID = nID;
		this.parent = parent;
		this.deviceType = deviceType;
		this.vendorID = vendorID;
		this.productID = productID;
		this.revisionNo = revisionNo;
		this.SCSIType = SCSIType;
		this.mediaError = mediaError;
		this.otherError = otherError;
		this.deviceSize = deviceSize;
		this.predFailure = predFailure;
		this.intervalBetwnPredFailure = intervalBetwnPredFailure;
		this.SCSIOptIsOver = SCSIOptIsOver;
		this.SCSITransferRate = SCSITransferRate;
		this.state = state;
		this.serialNumber = serialNumber;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public String getVendorID() {
		return vendorID;
	}

	public String getProductID() {
		return productID;
	}

	public int getRevisionNo() {
		return revisionNo;
	}

	public int getSCSIType() {
		return SCSIType;
	}

	public int getMediaError() {
		return mediaError;
	}

	public int getOtherError() {
		return otherError;
	}

	public int getPredFailure() {
		return predFailure;
	}

	public int getIntervalBetwnPredFailure() {
		return intervalBetwnPredFailure;
	}

	public long getDeviceSize() {
		return deviceSize;
	}

	public int getSCSITransferRate() {
		return SCSITransferRate;
	}

	public int getPollStatus() {
		return pollStatus;
	}

	public int getState() {
		return state;
	}

	public String getSenseData() {
		return senseData;
	}

	public int getEnclosureNumber() {
		return enclosureNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setRevisionNo(int revisionNo) {
		this.revisionNo = revisionNo;
	}

	public void setSCSIType(int SCSIType) {
		this.SCSIType = SCSIType;
	}

	public void setMediaError(int mediaError) {
		this.mediaError = mediaError;
	}

	public void setOtherError(int otherError) {
		this.otherError = otherError;
	}

	public void setPredFailure(int predFailure) {
		this.predFailure = predFailure;
	}

	public void setIntervalBetwnPredFailure(int intervalBetwnPredFailure) {
		this.intervalBetwnPredFailure = intervalBetwnPredFailure;
	}

	public void setDeviceSize(long deviceSize) {
		this.deviceSize = deviceSize;
	}

	public void setSCSITransferRate(int SCSITransferRate) {
		this.SCSITransferRate = SCSITransferRate;
	}

	public void setPollStatus(int nStatus) {
		pollStatus = nStatus;
	}

	public void setState(int nState) {
		state = nState;
	}

	public void setSenseData(String strData) {
		senseData = strData;
	}

	public void setEnclosureNumber(int encNum) {
		this.enclosureNumber = encNum;
	}

	public void setSerialNumber(String strSerialNum) {
		this.serialNumber = strSerialNum;
	}

	/**
	 * Writes one KEY=value line per attribute in a fixed order, and each line ends in a newline.
	 * The state field goes under the PULL_OUT key. A null string field is written as the text
	 * "null", and pollStatus and senseData are left out.
	 */
	public String getKeyValueString() {
		String keyValue = new String();
		keyValue = keyValue + "TYPE=" + (new Integer(deviceType)).toString()
				+ "\n";
		keyValue = keyValue + "VENDORID=" + vendorID + "\n";
		keyValue = keyValue + "PRODUCTID=" + productID + "\n";
		keyValue = keyValue + "REVISIONNO="
				+ (new Integer(revisionNo)).toString() + "\n";
		keyValue = keyValue + "SCSITYPE=" + (new Integer(SCSIType)).toString()
				+ "\n";
		keyValue = keyValue + "MEDIAERROR="
				+ (new Integer(mediaError)).toString() + "\n";
		keyValue = keyValue + "OTHERERROR="
				+ (new Integer(otherError)).toString() + "\n";
		keyValue = keyValue + "SIZE=" + (new Long(deviceSize)).toString()
				+ "\n";
		keyValue = keyValue + "PREDFAILURE="
				+ (new Integer(predFailure)).toString() + "\n";
		keyValue = keyValue
				+ "INTERVAL_BETWN_PRED_FAILURE="
				+ (new Integer(intervalBetwnPredFailure)).toString() + "\n";
		keyValue = keyValue + "PULL_OUT="
				+ (new Integer(state)).toString() + "\n";
		keyValue = keyValue + "SCSITRANSFERRATE="
				+ (new Integer(SCSITransferRate)).toString() + "\n";
		keyValue = keyValue + "SERIAL_NUM=" + serialNumber + "\n";
		keyValue = keyValue + "ENCLOSURE_NUM="
				+ (new Integer(enclosureNumber)).toString() + "\n";

		return keyValue;
	}

	public String toString() {
		return "(" + nID + ")" + " " + className;
	}

	private void fillDefaultValues() {
		// The file is looked up in the directory given by the SystemRoot property, or in the
		// current directory when that property is not set.
		String fileNameTg = System.getProperty("SystemRoot", ".")
				+ File.separator + "TARGET.DAT";
		SectionDataBase secDatabaseTarget = new SectionDataBase(fileNameTg);
		Vector prdtList = secDatabaseTarget.getSectionNameList();

		//set the first product as the default setting
		this.productID = (String) prdtList.firstElement();

		Section sec = secDatabaseTarget.getSection(productID);
		// On this early return, vendorID and serialNumber stay null, and deviceSize and the int
		// fields stay 0, because the fixed defaults below are never set.
		if (sec == null)
			//no section matched for this productID - just leave
			return;

		this.vendorID = sec.searchKeyValue("VENDOR");
		this.revisionNo = SimConfigUtil.intFromString(sec
				.searchKeyValue("REVISION"));
		this.SCSIType = SimConfigUtil.intFromString(sec
				.searchKeyValue("SCSI_LEVEL"));

		this.serialNumber = "SL9535T";
		this.deviceType = 0;
		this.mediaError = 0;
		this.otherError = 0;
		// This evaluates to a default size of 4028.
		this.deviceSize = 0 + 4028;
		this.predFailure = 0;
		this.intervalBetwnPredFailure = 0;
		this.SCSITransferRate = 0;
		this.state = 0;
		this.pollStatus = 0;
	}

	public void write() {
		SimConfigChannel chn = (SimConfigChannel) getParent();
		SimConfigAdapter adp = (SimConfigAdapter) chn.getParent();
		// The section name encodes the full path, so adapter 1, channel 2, target 5 gives
		// ADAPTER_1_CHANNEL_2_DEVICE_5.
		String secName = "ADAPTER_" + new Integer(adp.getID()).toString()
				+ "_CHANNEL_" + new Integer(chn.getID()).toString()
				+ "_DEVICE_" + new Integer(getID()).toString();
		String secDes = getKeyValueString();
		// Walks the same parent chain again, one level further, to reach the system info and its
		// output config file path.
		String fileName = ((SimConfigSystemInfo) ((SimConfigAdapter) ((SimConfigChannel) getParent())
				.getParent()).getParent()).getOutputConfFile();
		SimConfigUtil.writeSection(secName, secDes, fileName);
	}

	public void read() {

	}

	public int getID() {
		return nID;
	}

	public Object getParent() {
		return parent;
	}

	public int getCount() {
		return lunList.size();
	}

	public Object getFirst() {
		return lunList.getFirst();
	}

	public Object get(int nIndex) {
		return lunList.get(nIndex);
	}

	public Object getLast() {
		return lunList.getLast();
	}

	/**
	 * Returns null and adds nothing; insert is the method that adds children.
	 */
	public Object add() {
		return null;
	}

	public boolean insert(int nIndex, Object o) {
		lunList.add(nIndex, o);
		return true;
	}

	public Object remove(int nIndex) {
		return lunList.remove(nIndex);
	}

	public void remove(Object o) {
		lunList.remove(o);
	}

	/**
	 * Hands the call to the system info object at the top of the parent chain and removes nothing
	 * from this target itself.
	 */
	public void removeFromFile() {
		((SimConfigSystemInfo) ((SimConfigAdapter) ((SimConfigChannel) getParent())
				.getParent()).getParent()).removeFromFile();
	}

	public void writePollData() {
		SimConfigChannel chn = (SimConfigChannel) getParent();
		SimConfigAdapter adp = (SimConfigAdapter) chn.getParent();
		// The file name has no directory, so it resolves against the working directory; adapter 1
		// gives POLLINFO1.DAT.
		String fileName = "POLLINFO" + adp.getID() + ".DAT";
		// The section content is the same as in write, but the section is named by channel and
		// target only, for example CHANNEL_2_PHYSICAL_5.
		String secName = "CHANNEL_" + new Integer(chn.getID()).toString()
				+ "_PHYSICAL_" + new Integer(getID()).toString();
		String secDes = getKeyValueString();
		SimConfigUtil.writeSection(secName, secDes, fileName);
	}

	/**
	 * Returns the adapter's ID, taken from the grandparent in the chain.
	 */
	public int getAdapter() {
		return ((SimConfigAdapter) ((SimConfigChannel) getParent())
				.getParent()).getID();
	}

	public int getChannel() {
		return ((SimConfigChannel) getParent()).getID();
	}
}
