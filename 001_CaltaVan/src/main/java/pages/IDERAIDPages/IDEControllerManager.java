package pages.IDERAIDPages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.IDERAIDKernel.IDERAIDCommonConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

/**
 * Operations, properties and menus of the IDE controllers, carried out by the IDEAdapterSystem of
 * the session; where it refuses, the failure value is returned. The menu has the layout of the
 * SCSI menus.
 */
public class IDEControllerManager implements CommonConstants, CommonStrings, DisplayStrings, IDERAIDCommonConstants {
	/**
	 * Keys of the table from getPropertyHash: KEY_DEVICE_ID holds an Integer, the others Strings.
	 */
	public static final Integer KEY_DEVICE_ID = new Integer(1);
	public static final Integer KEY_PRODUCT = new Integer(2);
	public static final Integer KEY_BIOS = new Integer(3);
	public static final Integer KEY_CHANNELS = new Integer(4);
	public static final Integer KEY_DRIVES = new Integer(5);
	public static final Integer KEY_ARRAYS = new Integer(6);
	public static final Integer KEY_ALARM = new Integer(7);

	private JavaRAID m_JavaRAID = null;

	public IDEControllerManager(JavaRAID jRaid) {
		m_JavaRAID = jRaid;
	}

	private IDEAdapterSystem getIDEAdapterSystem() {
		return (IDEAdapterSystem) m_JavaRAID.getRootObjectMgr().getRootObject();
	}

	/**
	 * Code 99 only refreshes the properties, which are always read anew, and codes with the 0x40
	 * bit only lead to a parameter page; both return 0 without acting on the controller.
	 * @return int 0 if the operation succeeds else -1
	 */
	public int doOperations(int deviceID, byte opCode, ArrayList param) {
		if (opCode == OP_ID_PROPERTY || (opCode & 0x40) != 0)
			return 0;
		if (opCode == IDE_CONTROLLER_OP_FLASH_BIOS)
			return flashBIOS(deviceID, param);
		try {
			return getIDEAdapterSystem().deviceOperation(OPTYPE_IDE_CONTROLLER, deviceID, opCode, param);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Flashes the BIOS from the file uploaded on IDEGetFlashDataPage: param[0] is the name of its
	 * temp file in SVR_HOME, which is deleted afterwards. No file, or an empty one, is refused.
	 */
	private int flashBIOS(int deviceID, ArrayList param) {
		// only a file of SVR_HOME itself, as the upload leaves it there
		if (param.isEmpty() || !new File(param.get(0).toString()).getName().equals(param.get(0)))
			return -1;
		File temp = new File(System.getProperty("SVR_HOME"), param.get(0).toString());
		try {
			byte[] image = Files.readAllBytes(temp.toPath());
			return image.length == 0 ? -1 : getIDEAdapterSystem().flashBIOS(deviceID, image);
		} catch (Exception e) {
			return -1;
		} finally {
			temp.delete();
		}
	}

	public Hashtable getPropertyHash(int deviceID) {
		if (deviceID == -1)
			return null;
		Hashtable controller;
		try {
			controller = getIDEAdapterSystem().getDeviceProperties(OPTYPE_IDE_CONTROLLER, deviceID);
		} catch (Exception e) {
			return null;
		}
		int alarm = ((Integer) controller.get(IDE_KEY_ALARM)).intValue();
		Hashtable hash = new Hashtable();
		hash.put(KEY_DEVICE_ID, new Integer(deviceID));
		hash.put(KEY_PRODUCT, controller.get(IDE_KEY_PRODUCT));
		hash.put(KEY_BIOS, controller.get(IDE_KEY_BIOS));
		hash.put(KEY_CHANNELS, String.valueOf(controller.get(IDE_KEY_CHANNELS)));
		hash.put(KEY_DRIVES, String.valueOf(((ArrayList) controller.get(IDE_KEY_DRIVES)).size()));
		hash.put(KEY_ARRAYS, String.valueOf(((ArrayList) controller.get(IDE_KEY_ARRAYS)).size()));
		hash.put(KEY_ALARM, alarm == IDE_ALARM_ON ? "On" : (alarm == IDE_ALARM_OFF ? "Off" : "None"));
		return hash;
	}

	/**
	 * Element 0 is the header ["Controller", " ID:n"]; then the operations the controller allows
	 * now, [text, FireOperations link, target frame], and the Properties entry last. Flash BIOS
	 * and RAID migration go to their pages, which post the operation.
	 */
	public ArrayList getMenuList(int menuId, String defaultPage) {
		if (menuId == -1)
			return null;
		IDEAdapterSystem system;
		try {
			system = getIDEAdapterSystem();
			system.getDeviceProperties(OPTYPE_IDE_CONTROLLER, menuId);
		} catch (Exception e) {
			return null;
		}
		ArrayList retArrList = new ArrayList();
		ArrayList tempVec = new ArrayList();
		tempVec.add(IDE_CONTROLLER_STR);
		tempVec.add(" ID:" + menuId);
		retArrList.add(tempVec);

		try {
			if (system.isOperationAllowed(OPTYPE_IDE_CONTROLLER, menuId, IDE_CONTROLLER_OP_FLASH_BIOS)) {
				String flashPage = JavaRAID.encode(JavaRAID.encode(IDE_GET_FLASH_DATA_PAGE + "?deviceType=" + OPTYPE_IDE_CONTROLLER
					+ "&deviceId=" + menuId + "&deviceOper=" + IDE_CONTROLLER_OP_FLASH_BIOS + "&random=" + JavaRAID.getNextRandom()));
				tempVec = new ArrayList();
				tempVec.add(IDECONTROLLER_MENU_STRING_TEXT[IDE_CONTROLLER_OP_FLASH_BIOS]);
				tempVec.add("FireOperations.jsp?random=" + JavaRAID.getNextRandom() + "&successPage=" + flashPage + "&errorPage="
					+ flashPage + "&deviceType=" + OPTYPE_IDE_CONTROLLER + "&deviceId=" + menuId + "&deviceOper="
					+ (IDE_CONTROLLER_OP_FLASH_BIOS | 0x40));
				tempVec.add("Devices_Frame");
				retArrList.add(tempVec);
			}
		} catch (Exception e) {
		}

		try {
			if (system.isOperationAllowed(OPTYPE_IDE_CONTROLLER, menuId, IDE_CONTROLLER_OP_RAID_MIGRATION)) {
				String migrationPage = JavaRAID.encode(JavaRAID.encode(IDE_RAID_MIGRATION_PAGE + "?deviceType=" + OPTYPE_IDE_CONTROLLER
					+ "&deviceId=" + menuId + "&random=" + JavaRAID.getNextRandom()));
				tempVec = new ArrayList();
				tempVec.add(IDECONTROLLER_MENU_STRING_TEXT[IDE_CONTROLLER_OP_RAID_MIGRATION]);
				tempVec.add("FireOperations.jsp?random=" + JavaRAID.getNextRandom() + "&successPage=" + migrationPage + "&errorPage="
					+ migrationPage + "&deviceType=" + OPTYPE_IDE_CONTROLLER + "&deviceId=" + menuId + "&deviceOper="
					+ (IDE_CONTROLLER_OP_RAID_MIGRATION | 0x40));
				tempVec.add("Devices_Frame");
				retArrList.add(tempVec);
			}
		} catch (Exception e) {
		}

		String propPage = JavaRAID.encode(JavaRAID.encode(IDE_CONTROLLER_PROPERTY_PAGE + "?random=" + JavaRAID.getNextRandom()));
		tempVec = new ArrayList();
		tempVec.add(CONTROLLER_PROP_IMAGE);
		tempVec.add("FireOperations.jsp?random=" + JavaRAID.getNextRandom() + "&successPage=" + propPage + "&errorPage=" + propPage
			+ "&deviceType=" + OPTYPE_IDE_CONTROLLER + "&deviceId=" + menuId + "&deviceOper=" + OP_ID_PROPERTY);
		tempVec.add("Devices_Frame");
		retArrList.add(tempVec);
		return retArrList;
	}
}
