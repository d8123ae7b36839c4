package pages.IDERAIDPages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.IDERAIDKernel.IDERAIDCommonConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.JavaRAID;

/**
 * Operations, properties and menus of the IDE physical drives, carried out by the IDEAdapterSystem
 * of the session; where it refuses, the failure value is returned. The menu has the layout of the
 * SCSI drive menu.
 */
public class IDEPhysicalDriveManager implements CommonConstants, CommonStrings, DisplayStrings, IDERAIDCommonConstants {
	/**
	 * Keys of the table from getPropertyHash. KEY_DEVICE_ID holds an Integer, the others Strings;
	 * KEY_PROGRESS is there only while the drive is rebuilt.
	 */
	public static final Integer KEY_DEVICE_ID = new Integer(1);
	public static final Integer KEY_LOCATION = new Integer(2);
	public static final Integer KEY_MODEL = new Integer(3);
	public static final Integer KEY_FIRMWARE = new Integer(4);
	public static final Integer KEY_SERIAL = new Integer(5);
	public static final Integer KEY_SIZE = new Integer(6);
	public static final Integer KEY_STATE = new Integer(7);
	public static final Integer KEY_ARRAY = new Integer(8);
	public static final Integer KEY_TRANSFER_MODE = new Integer(9);
	public static final Integer KEY_SMART = new Integer(10);
	public static final Integer KEY_READ_CACHE = new Integer(11);
	public static final Integer KEY_WRITE_CACHE = new Integer(12);
	public static final Integer KEY_ERRORS = new Integer(13);
	public static final Integer KEY_PROGRESS = new Integer(14);

	private JavaRAID m_JavaRAID = null;
	private StringBuffer workBuffer = new StringBuffer(250);

	public IDEPhysicalDriveManager(JavaRAID jRaid) {
		m_JavaRAID = jRaid;
	}

	private IDEAdapterSystem getIDEAdapterSystem() {
		return (IDEAdapterSystem) m_JavaRAID.getRootObjectMgr().getRootObject();
	}

	/**
	 * "Controller 0 Primary Slave" for drive 1.
	 */
	public static String getLocationString(int pdId) {
		return IDE_CONTROLLER_STR + " " + (pdId / 4) + " " + IDE_PDRIVE_TEXT[pdId % 4];
	}

	/**
	 * Position in PD_ICON_TEXT: 0 ready, 1 online, 2 failed, 3 rebuild, 4 hot spare.
	 */
	private static int getDisplayState(Hashtable pd) {
		switch (((Integer) pd.get(IDE_KEY_STATUS)).intValue()) {
			case IDE_PD_STATUS_ONLINE:
				return ((Integer) pd.get(IDE_KEY_STATE)).intValue() == IDE_PD_STATE_READY ? 0 : 1;
			case IDE_PD_STATUS_REBUILD:
				return 3;
			case IDE_PD_STATUS_HOTSPARE:
				return 4;
			default:
				return 2;
		}
	}

	/**
	 * "ready" for a healthy drive outside every array, else its status: online, critical,
	 * failed, hotspare, rebuild or offline.
	 */
	public static String getStateString(Hashtable pd) {
		int status = ((Integer) pd.get(IDE_KEY_STATUS)).intValue();
		if (getDisplayState(pd) == 0)
			return IDE_PDSTATE_TEXT[IDE_PD_STATE_READY];
		// the statuses 13, 14 and 15 follow 0 to 2 in IDE_PDSTATUS_TEXT
		return IDE_PDSTATUS_TEXT[status > IDE_PD_STATUS_FAILED ? status - IDE_PD_STATUS_HOTSPARE + 3 : status];
	}

	/**
	 * A row of the tree views, laid out like a SCSI drive row: icon, controller, position,
	 * state, type, model and the menu link, then the rebuild image while the drive is rebuilt.
	 */
	public static Vector getDriveRow(Hashtable pd) {
		int pdId = ((Integer) pd.get(IDE_KEY_ID)).intValue();
		Vector row = new Vector(8);
		row.add("images/" + PD_ICON_TEXT[getDisplayState(pd)] + OEM_NAME_STR[JavaRAID.getOEM_ID()] + ".gif");
		row.add(String.valueOf(pdId / 4));
		row.add(IDE_PDRIVE_TEXT[pdId % 4]);
		row.add(getStateString(pd));
		row.add("Disk");
		row.add(pd.get(IDE_KEY_MODEL));
		row.add("menuType=" + MENU_TYPE_IDE_PHYSICAL_DRIVE + "&menuId=" + pdId);
		if (((Integer) pd.get(IDE_KEY_STATUS)).intValue() == IDE_PD_STATUS_REBUILD)
			row.add(IDERAID_OPERATION_IMAGE_TEXT[IDE_RAID_OP_REBUILD - 1]);
		return row;
	}

	/**
	 * Code 99 only refreshes the properties, which are always read anew, and codes with the 0x40
	 * bit only lead to a parameter page; both return 0 without acting on the drive.
	 * @return int 0 if the operation succeeds else -1
	 */
	public int doOperations(int deviceID, byte opCode, ArrayList param) {
		if (opCode == OP_ID_PROPERTY || (opCode & 0x40) != 0)
			return 0;
		try {
			return getIDEAdapterSystem().deviceOperation(OPTYPE_IDE_PHYSICAL_DRIVE, deviceID, opCode, param);
		} catch (Exception e) {
			return -1;
		}
	}

	public Hashtable getPropertyHash(int deviceID) {
		if (deviceID == -1)
			return null;
		Hashtable pd;
		try {
			pd = getIDEAdapterSystem().getDeviceProperties(OPTYPE_IDE_PHYSICAL_DRIVE, deviceID);
		} catch (Exception e) {
			return null;
		}
		int array = ((Integer) pd.get(IDE_KEY_ARRAY)).intValue();
		Hashtable hash = new Hashtable();
		hash.put(KEY_DEVICE_ID, new Integer(deviceID));
		hash.put(KEY_LOCATION, getLocationString(deviceID));
		hash.put(KEY_MODEL, pd.get(IDE_KEY_MODEL));
		hash.put(KEY_FIRMWARE, pd.get(IDE_KEY_FIRMWARE));
		hash.put(KEY_SERIAL, pd.get(IDE_KEY_SERIAL));
		hash.put(KEY_SIZE, pd.get(IDE_KEY_SIZE) + " MB");
		hash.put(KEY_STATE, getStateString(pd));
		hash.put(KEY_ARRAY, array >= 0 ? "Array " + array : "None");
		hash.put(KEY_TRANSFER_MODE, IDE_PD_TRANSFERMODE_TEXT[((Integer) pd.get(IDE_KEY_TRANSFER_MODE)).intValue()]);
		hash.put(KEY_SMART, IDE_PHYSICAL_SMART_STATUS_TEXT[((Integer) pd.get(IDE_KEY_SMART)).intValue()].trim());
		hash.put(KEY_READ_CACHE, ((Boolean) pd.get(IDE_KEY_READ_CACHE)).booleanValue() ? "Enabled" : "Disabled");
		hash.put(KEY_WRITE_CACHE, ((Boolean) pd.get(IDE_KEY_WRITE_CACHE)).booleanValue() ? "Enabled" : "Disabled");
		hash.put(KEY_ERRORS, String.valueOf(pd.get(IDE_KEY_ERRORS)));
		if (((Integer) pd.get(IDE_KEY_STATUS)).intValue() == IDE_PD_STATUS_REBUILD)
			hash.put(KEY_PROGRESS, pd.get(IDE_KEY_PROGRESS) + " %");
		return hash;
	}

	private String getFailedMessage(int op) {
		switch (op) {
			case IDE_PD_OP_START_REBUILD: return IDE_START_REBUILD_FAILED;
			case IDE_PD_OP_ABORT_REBUILD: return IDE_ABORT_FAILED;
			case IDE_PD_OP_FAIL: return IDE_FAIL_DRIVE_FAILED;
			case IDE_PD_OP_MAKE_ONLINE: return IDE_MAKE_ONLINE_FAILED;
			case IDE_PD_OP_MAKE_HOTSPARE: return IDE_MAKE_HOTSPARE_FAILED;
			default: return IDEPHY_MENU_IMAGE_TEXT[op] + " Failed";
		}
	}

	/**
	 * Element 0 is the header ["PhysicalDrive", location]; then one entry per operation the
	 * drive's state allows: [text, FireOperations link, target frame, (confirm message)]; the
	 * Properties entry comes last. The error log opens in the devices frame; the other operations
	 * go on to defaultPage.
	 */
	public ArrayList getMenuList(int menuId, String defaultPage) {
		if (menuId == -1)
			return null;
		IDEAdapterSystem system;
		try {
			system = getIDEAdapterSystem();
			system.getDeviceProperties(OPTYPE_IDE_PHYSICAL_DRIVE, menuId);
		} catch (Exception e) {
			return null;
		}
		ArrayList retArrList = new ArrayList();
		ArrayList tempVec = new ArrayList();
		tempVec.add("PhysicalDrive");
		tempVec.add(getLocationString(menuId));
		retArrList.add(tempVec);

		for (byte i = 0; i < IDE_PD_op_String.length; i++) {
			try {
				if (!system.isOperationAllowed(OPTYPE_IDE_PHYSICAL_DRIVE, menuId, i))
					continue;
				workBuffer.delete(0, workBuffer.length());
				String str;
				if (i == IDE_PD_OP_GET_ERRORS) {
					// only a way to the error log page: 0x40 makes doOperations leave the drive alone
					String errorPage = JavaRAID.encode(JavaRAID.encode(IDE_PHYSICAL_GET_ERROR_PAGE + "?random=" + JavaRAID.getNextRandom()));
					str = workBuffer.append("successPage=").append(errorPage).append("&errorPage=").append(errorPage)
						.append("&deviceType=").append(OPTYPE_IDE_PHYSICAL_DRIVE).append("&deviceId=").append(menuId)
						.append("&deviceOper=").append(i | 0x40).toString();
				} else {
					String successLink = JavaRAID.encode(JavaRAID.encode(defaultPage + "?random=" + JavaRAID.getNextRandom()));
					String errorLink = JavaRAID.encode(JavaRAID.encode("error.jsp?forward=" + defaultPage + "&msg="
						+ JavaRAID.encode(JavaRAID.encode(getFailedMessage(i)))));
					str = workBuffer.append("successPage=").append(successLink).append("&errorPage=").append(errorLink)
						.append("&deviceType=").append(OPTYPE_IDE_PHYSICAL_DRIVE).append("&deviceId=").append(menuId)
						.append("&deviceOper=").append(i).toString();
				}
				tempVec = new ArrayList();
				tempVec.add(IDEPHY_MENU_IMAGE_TEXT[i]);
				tempVec.add("FireOperations.jsp?random=" + JavaRAID.getNextRandom() + "&" + str);
				tempVec.add(i == IDE_PD_OP_GET_ERRORS ? "Devices_Frame" : "");
				if (i == IDE_PD_OP_FAIL)
					tempVec.add(FAIL_CONFIRM_MESSAGE);
				if (i == IDE_PD_OP_MAKE_ONLINE)
					tempVec.add("Do you really want to Make the Drive Online?");
				retArrList.add(tempVec);
			} catch (Exception e) {
			}
		}

		String propPage = JavaRAID.encode(JavaRAID.encode(IDE_PHYSICAL_PROPERTY_PAGE + "?random=" + JavaRAID.getNextRandom()));
		tempVec = new ArrayList();
		tempVec.add(IDEPD_PROPERTY_IMAGE);
		tempVec.add("FireOperations.jsp?random=" + JavaRAID.getNextRandom() + "&successPage=" + propPage + "&errorPage=" + propPage
			+ "&deviceType=" + OPTYPE_IDE_PHYSICAL_DRIVE + "&deviceId=" + menuId + "&deviceOper=" + OP_ID_PROPERTY);
		tempVec.add("Devices_Frame");
		retArrList.add(tempVec);
		return retArrList;
	}

	/**
	 * The drive's error log, one error a line; null when it cannot be read.
	 */
	public String getErrorsString(int pdId) {
		try {
			return getIDEAdapterSystem().getErrorLog(pdId);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Where the drive is and what it is, e.g. "Controller 0 Primary Master ST340016A".
	 */
	public String getConnectionString(int pdId) {
		try {
			return getLocationString(pdId) + " " + getIDEAdapterSystem().getDeviceProperties(OPTYPE_IDE_PHYSICAL_DRIVE, pdId).get(IDE_KEY_MODEL);
		} catch (Exception e) {
			return null;
		}
	}
}
