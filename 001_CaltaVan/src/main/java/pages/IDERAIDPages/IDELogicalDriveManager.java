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
 * Operations, properties and menus of the IDE logical drives (the arrays), carried out by the
 * IDEAdapterSystem of the session; where it refuses, the failure value is returned. The menu has
 * the layout of the SCSI logical drive menu.
 */
public class IDELogicalDriveManager implements CommonConstants, CommonStrings, DisplayStrings, IDERAIDCommonConstants {
	/**
	 * Keys of the table from getPropertyHash. KEY_DEVICE_ID holds an Integer, KEY_MEMBERS an
	 * ArrayList of one String per member drive, the others Strings; KEY_PROGRESS is there only
	 * while an operation runs.
	 */
	public static final Integer KEY_DEVICE_ID = new Integer(1);
	public static final Integer KEY_LEVEL = new Integer(2);
	public static final Integer KEY_STATUS = new Integer(3);
	public static final Integer KEY_SIZE = new Integer(4);
	public static final Integer KEY_OPERATION = new Integer(5);
	public static final Integer KEY_PROGRESS = new Integer(6);
	public static final Integer KEY_MEMBERS = new Integer(7);

	private JavaRAID m_JavaRAID = null;
	private StringBuffer workBuffer = new StringBuffer(250);

	public IDELogicalDriveManager(JavaRAID jRaid) {
		m_JavaRAID = jRaid;
	}

	private IDEAdapterSystem getIDEAdapterSystem() {
		return (IDEAdapterSystem) m_JavaRAID.getRootObjectMgr().getRootObject();
	}

	/**
	 * "Array 0 RAID 1 online 40960 MB".
	 */
	public static String getArrayString(Hashtable array) {
		return "Array " + array.get(IDE_KEY_ID) + " " + IDE_RAID_TYPE_TEXT[((Integer) array.get(IDE_KEY_LEVEL)).intValue()] + " "
			+ IDE_RAID_STATUS_TEXT[((Integer) array.get(IDE_KEY_STATUS)).intValue()] + " " + array.get(IDE_KEY_SIZE) + " MB";
	}

	/**
	 * A row of the logical view: icon, text, menu link, then the image of the running operation.
	 */
	public static Vector getArrayRow(Hashtable array) {
		int status = ((Integer) array.get(IDE_KEY_STATUS)).intValue();
		int op = ((Integer) array.get(IDE_KEY_OPERATION)).intValue();
		Vector row = new Vector(4);
		row.add("images/" + (status == IDE_RAID_STATUS_ONLINE ? "ldonline" : (status == IDE_RAID_STATUS_CRITICAL ? "lddegraded" : "ldfailed"))
			+ (((Integer) array.get(IDE_KEY_LEVEL)).intValue() == IDE_RAID_LEVEL_0 ? "0" : "1") + "-intel.gif");
		row.add(getArrayString(array));
		row.add("menuType=" + MENU_TYPE_IDE_ARRAY + "&menuId=" + array.get(IDE_KEY_ID));
		if (op != IDE_RAID_OP_NONE)
			row.add(IDERAID_OPERATION_IMAGE_TEXT[op - 1]);
		return row;
	}

	/**
	 * Code 99 only refreshes the properties, which are always read anew, and codes with the 0x40
	 * bit only lead to a parameter page; both return 0 without acting on the array.
	 * @return int 0 if the operation succeeds else -1
	 */
	public int doOperations(int deviceID, byte opCode, ArrayList param) {
		if (opCode == OP_ID_PROPERTY || (opCode & 0x40) != 0)
			return 0;
		try {
			return getIDEAdapterSystem().deviceOperation(OPTYPE_IDE_LOGICALDRIVE, deviceID, opCode, param);
		} catch (Exception e) {
			return -1;
		}
	}

	public Hashtable getPropertyHash(int deviceID) {
		if (deviceID == -1)
			return null;
		try {
			IDEAdapterSystem system = getIDEAdapterSystem();
			Hashtable array = system.getDeviceProperties(OPTYPE_IDE_LOGICALDRIVE, deviceID);
			int op = ((Integer) array.get(IDE_KEY_OPERATION)).intValue();
			Hashtable hash = new Hashtable();
			hash.put(KEY_DEVICE_ID, new Integer(deviceID));
			hash.put(KEY_LEVEL, IDE_RAID_TYPE_TEXT[((Integer) array.get(IDE_KEY_LEVEL)).intValue()]);
			hash.put(KEY_STATUS, IDE_RAID_STATUS_TEXT[((Integer) array.get(IDE_KEY_STATUS)).intValue()]);
			hash.put(KEY_SIZE, array.get(IDE_KEY_SIZE) + " MB");
			hash.put(KEY_OPERATION, op == IDE_RAID_OP_NONE ? "None" : IDERAID_OPERATION_TEXT[op - 1]);
			if (op != IDE_RAID_OP_NONE)
				hash.put(KEY_PROGRESS, array.get(IDE_KEY_PROGRESS) + " %");
			ArrayList members = new ArrayList();
			ArrayList ids = (ArrayList) array.get(IDE_KEY_MEMBERS);
			for (int i = 0; i < ids.size(); i++) {
				int pdId = ((Integer) ids.get(i)).intValue();
				Hashtable pd = system.getDeviceProperties(OPTYPE_IDE_PHYSICAL_DRIVE, pdId);
				members.add(IDEPhysicalDriveManager.getLocationString(pdId) + " " + pd.get(IDE_KEY_MODEL) + " "
					+ IDEPhysicalDriveManager.getStateString(pd));
			}
			hash.put(KEY_MEMBERS, members);
			return hash;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Link to a parameter page that posts the operation itself, e.g.
	 * "IDEGetInitializeParam.jsp?deviceType=3&deviceId=0&deviceOper=5&random=...".
	 */
	private String getParamPageLink(String page, int arrayId, byte op) {
		return page + "?deviceType=" + OPTYPE_IDE_LOGICALDRIVE + "&deviceId=" + arrayId + "&deviceOper=" + op
			+ "&random=" + JavaRAID.getNextRandom();
	}

	/**
	 * Element 0 is the header ["Array", " ID:n"]; then one entry per operation the array's state
	 * allows: [text, FireOperations link, target frame, (confirm message)]; the Properties entry
	 * comes last. Check consistency and initialize go to their parameter pages first; the other
	 * operations go on to curPage.
	 */
	public ArrayList getMenuList(int menuId, String curPage) {
		if (menuId == -1)
			return null;
		IDEAdapterSystem system;
		try {
			system = getIDEAdapterSystem();
			system.getDeviceProperties(OPTYPE_IDE_LOGICALDRIVE, menuId);
		} catch (Exception e) {
			return null;
		}
		ArrayList arrList = new ArrayList();
		ArrayList tempVec = new ArrayList();
		tempVec.add("Array");
		tempVec.add(" ID:" + menuId);
		arrList.add(tempVec);

		for (byte i = 0; i < IDEArray_op_String.length; i++) {
			try {
				if (!system.isOperationAllowed(OPTYPE_IDE_LOGICALDRIVE, menuId, i))
					continue;
				String successLink;
				String errorLink;
				byte oper = i;
				if (i == IDE_ARRAY_OP_CHECK_CONSISTENCY || i == IDE_ARRAY_OP_INITIALIZE) {
					// 0x40: doOperations leaves the array alone and the parameter page posts the operation
					successLink = JavaRAID.encode(JavaRAID.encode(getParamPageLink(i == IDE_ARRAY_OP_INITIALIZE
						? IDE_GET_INITIALIZE_PARAM_PAGE : IDE_GET_CONSISTENCY_PARAM_PAGE, menuId, i)));
					errorLink = successLink;
					oper = (byte) (i | 0x40);
				} else {
					successLink = JavaRAID.encode(JavaRAID.encode(curPage + "?random=" + JavaRAID.getNextRandom()));
					errorLink = JavaRAID.encode(JavaRAID.encode("error.jsp?forward=" + curPage + "&msg="
						+ JavaRAID.encode(JavaRAID.encode(IDEARRAY_MENU_IMAGE_TEXT[i] + " Failed"))));
				}
				workBuffer.delete(0, workBuffer.length());
				String str = workBuffer.append("successPage=").append(successLink).append("&errorPage=").append(errorLink)
					.append("&deviceType=").append(OPTYPE_IDE_LOGICALDRIVE).append("&deviceId=").append(menuId)
					.append("&deviceOper=").append(oper).toString();
				tempVec = new ArrayList();
				tempVec.add(IDEARRAY_MENU_IMAGE_TEXT[i]);
				tempVec.add("FireOperations.jsp?random=" + JavaRAID.getNextRandom() + "&" + str);
				tempVec.add("");
				if (i == IDE_ARRAY_OP_DELETE)
					tempVec.add("Do you want to Delete Array:" + menuId);
				arrList.add(tempVec);
			} catch (Exception e) {
			}
		}

		String propPage = JavaRAID.encode(JavaRAID.encode(IDE_ARRAY_PROPERTY_PAGE + "?random=" + JavaRAID.getNextRandom()));
		tempVec = new ArrayList();
		tempVec.add(ARRAY_PROPERTY_IMAGE);
		tempVec.add("FireOperations.jsp?random=" + JavaRAID.getNextRandom() + "&successPage=" + propPage + "&errorPage=" + propPage
			+ "&deviceType=" + OPTYPE_IDE_LOGICALDRIVE + "&deviceId=" + menuId + "&deviceOper=" + OP_ID_PROPERTY);
		tempVec.add("Devices_Frame");
		arrList.add(tempVec);
		return arrList;
	}

	/**
	 * The progress is read from the IDE RAID system each time, so no entries are kept to remove.
	 */
	public void removeProgArrayList(Hashtable hash) {
	}
}
