package pages.IDERAIDPages;

import CommonClasses.CommonConstants;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

/**
 * Operations and properties of the IDE logical drives, carried out by the IDEAdapterSystem of the
 * session; where it refuses, the failure value is returned. The menus are not built yet.
 */
public class IDELogicalDriveManager implements CommonConstants {
	private JavaRAID m_JavaRAID = null;

	public IDELogicalDriveManager(JavaRAID jRaid) {
		m_JavaRAID = jRaid;
	}

	private IDEAdapterSystem getIDEAdapterSystem() {
		return (IDEAdapterSystem) m_JavaRAID.getRootObjectMgr().getRootObject();
	}

	/**
	 * @return int 0 if the operation succeeds else -1
	 */
	public int doOperations(int deviceID, byte opCode, ArrayList param) {
		try {
			return getIDEAdapterSystem().deviceOperation(OPTYPE_IDE_LOGICALDRIVE, deviceID, opCode, param);
		} catch (Exception e) {
			return -1;
		}
	}

	public Hashtable getPropertyHash(int deviceID) {
		try {
			return getIDEAdapterSystem().getDeviceProperties(OPTYPE_IDE_LOGICALDRIVE, deviceID);
		} catch (Exception e) {
			return null;
		}
	}

	public ArrayList getMenuList(int menuId, String defaultPage) {
		return null;
	}

	/**
	 * No IDE progress entries are kept yet, so there is nothing to remove.
	 */
	public void removeProgArrayList(Hashtable hash) {
	}
}
