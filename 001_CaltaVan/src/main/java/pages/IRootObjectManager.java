package pages;

import DalneFen.IRootObject;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The page side of the root object of the selected adapter: HTMLAdapter for a SCSI adapter,
 * IDEAdapterSystemManager for an IDE RAID system.
 */
public interface IRootObjectManager
{
	IRootObject getRootObject();

	/**
	 * @return boolean true if the view changed since the last poll
	 */
	boolean poll();

	/**
	 * @return String "SAME" to reload the current device page, else the page to load
	 */
	String getPageToRefresh();

	Vector buildListAsPhysicalView();

	Vector buildListAsLogicalView();

	/**
	 * @return String the activity log, or null if there is none
	 */
	String getLogData();

	ArrayList getBackPlaneData();

	boolean isBackPlaneSupported();

	boolean setOptions(byte[] dataptr);

	boolean clearBackPlaneLog();
}
