package pages.IDERAIDPages;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.IRootObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import pages.IRootObjectManager;

import unnamed.JavaRAID;

/**
 * The page side of an IDE RAID system. The work is done by the IDEAdapterSystem; where it refuses,
 * the failure value is returned. The IDE device views are not built yet.
 */
public class IDEAdapterSystemManager implements IRootObjectManager {
	private IDEAdapterSystem m_IDEAdapterSystem = null;

	public IDEAdapterSystemManager(IDEAdapterSystem sys, JavaRAID jRaid) {
		m_IDEAdapterSystem = sys;
	}

	public IRootObject getRootObject() {
		return m_IDEAdapterSystem;
	}

	public boolean poll() {
		return false;
	}

	public String getPageToRefresh() {
		return "SAME";
	}

	public Vector buildListAsPhysicalView() {
		return null;
	}

	public Vector buildListAsLogicalView() {
		return null;
	}

	public String getLogData() {
		try {
			return m_IDEAdapterSystem.getActivityLog();
		} catch (Exception e) {
			return null;
		}
	}

	public ArrayList getBackPlaneData() {
		try {
			return m_IDEAdapterSystem.getBackPlaneData();
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isBackPlaneSupported() {
		return false;
	}

	public boolean setOptions(byte[] dataptr) {
		try {
			return m_IDEAdapterSystem.setOptions(dataptr);
		} catch (Exception e) {
			return false;
		}
	}

	public boolean clearBackPlaneLog() {
		try {
			return m_IDEAdapterSystem.clearBackPlaneLog();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @return long 0 on success
	 */
	public long setBuzzer(long value) {
		try {
			return m_IDEAdapterSystem.setBuzzer(value);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * @return long 0 on success
	 */
	public long deleteActivityLog() {
		try {
			return m_IDEAdapterSystem.deleteActivityLog();
		} catch (Exception e) {
			return -1;
		}
	}

	public Hashtable getRAIDMigrationOptions(int nControllerID) {
		try {
			return m_IDEAdapterSystem.getRAIDMigrationOptions(nControllerID);
		} catch (Exception e) {
			return null;
		}
	}
}
