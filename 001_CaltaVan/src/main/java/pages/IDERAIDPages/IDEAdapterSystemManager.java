package pages.IDERAIDPages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.IDERAIDKernel.IDERAIDCommonConstants;
import DalneFen.IRootObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import pages.IRootObjectManager;

import unnamed.JavaRAID;

/**
 * The page side of an IDE RAID system: its physical and logical views, the watch on its state,
 * the logs, the backplane, the options and the progress of the running operations. The work is
 * done by the IDEAdapterSystem; where it refuses, the failure value is returned.
 */
public class IDEAdapterSystemManager implements IRootObjectManager, CommonConstants, CommonStrings, DisplayStrings, IDERAIDCommonConstants {
	private IDEAdapterSystem m_IDEAdapterSystem = null;
	private JavaRAID m_JavaRAID = null;
	// the drive and array states seen by the last poll
	private String m_LastState = null;

	public IDEAdapterSystemManager(IDEAdapterSystem sys, JavaRAID jRaid) {
		m_IDEAdapterSystem = sys;
		m_JavaRAID = jRaid;
	}

	public IRootObject getRootObject() {
		return m_IDEAdapterSystem;
	}

	/**
	 * The state, status and operation of every drive and array, as one string.
	 */
	private String readState() throws Exception {
		StringBuffer state = new StringBuffer();
		for (int c = 0; c < m_IDEAdapterSystem.getControllerCount(); c++) {
			ArrayList drives = m_IDEAdapterSystem.getPhysicalDriveList(c);
			for (int i = 0; i < drives.size(); i++) {
				Hashtable pd = m_IDEAdapterSystem.getDeviceProperties(OPTYPE_IDE_PHYSICAL_DRIVE, ((Integer) drives.get(i)).intValue());
				state.append(pd.get(IDE_KEY_ID)).append(':').append(pd.get(IDE_KEY_STATE)).append(':').append(pd.get(IDE_KEY_STATUS)).append(' ');
			}
		}
		ArrayList arrays = m_IDEAdapterSystem.getArrayList();
		for (int i = 0; i < arrays.size(); i++) {
			Hashtable array = m_IDEAdapterSystem.getDeviceProperties(OPTYPE_IDE_LOGICALDRIVE, ((Integer) arrays.get(i)).intValue());
			state.append('A').append(array.get(IDE_KEY_ID)).append(':').append(array.get(IDE_KEY_LEVEL)).append(':')
				.append(array.get(IDE_KEY_STATUS)).append(':').append(array.get(IDE_KEY_OPERATION)).append(' ');
		}
		return state.toString();
	}

	/**
	 * @return boolean true when a drive or an array changed state, or an operation started or
	 * ended, since the last poll; the first poll only takes note of the state
	 */
	public synchronized boolean poll() {
		try {
			String state = readState();
			boolean changed = m_LastState != null && !m_LastState.equals(state);
			m_LastState = state;
			return changed;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Like the SCSI view: the IDE pages (page 12) reload themselves, any other page gives way to
	 * the configuration view.
	 */
	public String getPageToRefresh() {
		if (m_JavaRAID.getPageEnforcer().getCurrentPage() == ENCLOSURE_MANAGEMENT)
			return "SAME";
		return SHOW_CONFIG_PAGE;
	}

	private Vector row(String image, String text) {
		Vector row = new Vector(3);
		row.add(image);
		row.add(text);
		return row;
	}

	/**
	 * The system, then each controller with its primary and secondary channel and the drives on
	 * them. Rows are laid out like the SCSI view's: icon and text, then the menu link.
	 */
	public synchronized Vector buildListAsPhysicalView() {
		Vector list = new Vector(10, 5);
		list.add(row(IDE_ROOT_IMG, IDE_RAID_SYS_STR + " " + m_IDEAdapterSystem.getID()));
		try {
			int controllers = m_IDEAdapterSystem.getControllerCount();
			for (int c = 0; c < controllers; c++) {
				Vector controller = row(c == controllers - 1 ? IDE_LAST_ADP_IMG : IDE_ADP_IMG, IDE_CONTROLLER_STR + " " + c);
				controller.add("menuType=" + MENU_TYPE_IDE_CONTROLLER + "&menuId=" + c);
				list.add(controller);
				ArrayList drives = m_IDEAdapterSystem.getPhysicalDriveList(c);
				int channels = m_IDEAdapterSystem.getChannelCount();
				for (int ch = 0; ch < channels; ch++) {
					list.add(row(ch == channels - 1 ? "images/channel2last.gif" : "images/channel2.gif",
						(ch == 0 ? "Primary" : "Secondary") + " Channel"));
					for (int i = 0; i < drives.size(); i++) {
						int pdId = ((Integer) drives.get(i)).intValue();
						if (pdId % 4 / 2 == ch)
							list.add(IDEPhysicalDriveManager.getDriveRow(m_IDEAdapterSystem.getDeviceProperties(OPTYPE_IDE_PHYSICAL_DRIVE, pdId)));
					}
				}
			}
		} catch (Exception e) {
			// the rows read so far are shown
		}
		return list;
	}

	/**
	 * The system, then each array with its member drives, then the spare drive pool with the
	 * hot spares.
	 */
	public synchronized Vector buildListAsLogicalView() {
		Vector list = new Vector(10, 5);
		list.add(row(IDE_ROOT_IMG, IDE_RAID_SYS_STR + " " + m_IDEAdapterSystem.getID()));
		try {
			ArrayList arrays = m_IDEAdapterSystem.getArrayList();
			for (int i = 0; i < arrays.size(); i++) {
				Hashtable array = m_IDEAdapterSystem.getDeviceProperties(OPTYPE_IDE_LOGICALDRIVE, ((Integer) arrays.get(i)).intValue());
				list.add(IDELogicalDriveManager.getArrayRow(array));
				ArrayList members = (ArrayList) array.get(IDE_KEY_MEMBERS);
				for (int m = 0; m < members.size(); m++)
					list.add(IDEPhysicalDriveManager.getDriveRow(
						m_IDEAdapterSystem.getDeviceProperties(OPTYPE_IDE_PHYSICAL_DRIVE, ((Integer) members.get(m)).intValue())));
			}
			Vector spares = new Vector();
			for (int c = 0; c < m_IDEAdapterSystem.getControllerCount(); c++) {
				ArrayList drives = m_IDEAdapterSystem.getPhysicalDriveList(c);
				for (int i = 0; i < drives.size(); i++) {
					Hashtable pd = m_IDEAdapterSystem.getDeviceProperties(OPTYPE_IDE_PHYSICAL_DRIVE, ((Integer) drives.get(i)).intValue());
					if (((Integer) pd.get(IDE_KEY_STATE)).intValue() == IDE_PD_STATE_HOTSPARE)
						spares.add(IDEPhysicalDriveManager.getDriveRow(pd));
				}
			}
			if (!spares.isEmpty()) {
				list.add(row("images/" + PD_ICON_TEXT[4] + OEM_NAME_STR[JavaRAID.getOEM_ID()] + ".gif", IDE_SPARE_DRIVE_POOL_STRING));
				list.addAll(spares);
			}
		} catch (Exception e) {
			// the rows read so far are shown
		}
		return list;
	}

	/**
	 * @return String the activity log, or null if it is empty or cannot be read
	 */
	public String getLogData() {
		try {
			String log = m_IDEAdapterSystem.getActivityLog();
			return log.length() == 0 ? null : log;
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

	public String getBackPlaneLog() {
		try {
			return m_IDEAdapterSystem.getBackPlaneLog();
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isBackPlaneSupported() {
		try {
			return m_IDEAdapterSystem.isBackPlaneSupported();
		} catch (Exception e) {
			return false;
		}
	}

	private static String flag(int options, int bit) {
		return (options & bit) != 0 ? "1" : "0";
	}

	/**
	 * The options in the order IDEOptions posts them: "1" or "0" for the option bits 0x01, 0x02,
	 * 0x08, 0x10 and 0x80 at 0, 1, 3, 4 and 7, the log size (KB) at 6 and the poll interval
	 * (minutes) at 8; 2 and 5 hold no option and are "". Null when they cannot be read.
	 */
	public ArrayList getOptionsList() {
		int[] options;
		try {
			options = m_IDEAdapterSystem.getOptions();
		} catch (Exception e) {
			return null;
		}
		ArrayList list = new ArrayList();
		list.add(flag(options[0], 0x01));
		list.add(flag(options[0], 0x02));
		list.add("");
		list.add(flag(options[0], 0x08));
		list.add(flag(options[0], 0x10));
		list.add("");
		list.add(String.valueOf(options[1]));
		list.add(flag(options[0], 0x80));
		list.add(String.valueOf(options[2]));
		return list;
	}

	/**
	 * One entry per running operation: [device text, operation text, Integer percent, image].
	 */
	public ArrayList getProgressList() {
		ArrayList list = new ArrayList();
		try {
			ArrayList arrays = m_IDEAdapterSystem.getArrayList();
			for (int i = 0; i < arrays.size(); i++) {
				Hashtable array = m_IDEAdapterSystem.getDeviceProperties(OPTYPE_IDE_LOGICALDRIVE, ((Integer) arrays.get(i)).intValue());
				int op = ((Integer) array.get(IDE_KEY_OPERATION)).intValue();
				if (op == IDE_RAID_OP_NONE)
					continue;
				String device = "Array " + array.get(IDE_KEY_ID);
				ArrayList members = (ArrayList) array.get(IDE_KEY_MEMBERS);
				for (int m = 0; m < members.size(); m++) {
					Hashtable pd = m_IDEAdapterSystem.getDeviceProperties(OPTYPE_IDE_PHYSICAL_DRIVE, ((Integer) members.get(m)).intValue());
					if (((Integer) pd.get(IDE_KEY_STATUS)).intValue() == IDE_PD_STATUS_REBUILD)
						device += ", " + IDEPhysicalDriveManager.getLocationString(((Integer) pd.get(IDE_KEY_ID)).intValue());
				}
				ArrayList entry = new ArrayList();
				entry.add(device);
				entry.add(IDERAID_OPERATION_TEXT[op - 1]);
				entry.add(array.get(IDE_KEY_PROGRESS));
				entry.add(IDERAID_OPERATION_IMAGE_TEXT[op - 1]);
				list.add(entry);
			}
		} catch (Exception e) {
			// the operations read so far are shown
		}
		return list;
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
