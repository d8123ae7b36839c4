/*
 * Supplies fixed user-facing text for a RAID management console: labels, menu entries, operation
 * names, status names, confirmation and error messages, and small HTML fragments. Every member is
 * an interface field, which Java makes implicitly public, static and final, and there are no
 * methods. The scalar fields are String literals and so compile-time constants that the compiler
 * copies into each class reading them, so a changed value reaches those classes only when they are
 * recompiled; the array fields are not constants and are read at run time. The arrays turn a small
 * integer into text purely by position, and several come as a menu-label array and an
 * operation-name array that line up index by index. Many strings carry leading or trailing spaces,
 * escape sequences or HTML tags because they are joined with numbers or other strings to build one
 * line.
 */
package CommonClasses;

/**
 * This interface contains all the Strings displayed in the browser.
 */
public interface DisplayStrings {

    public static final String[] PRODUCT_NAME = {"MegaRAID Configuration Console ", "RAID webConsole "};
    /**
     * Versions are kept as text because "2.8-00" has a suffix that no numeric type would hold;
     * compare and display them as strings.
     */
    public static final String[] SERVER_VERSION = {"1.33", "2.8-00"};

    /**
     * These labels carry spaces so they can be joined directly with numbers: STRCHAN + 0 +
     * STRTARGET + 3 gives "Channel 0 Target 3", and STRMASTER + 0 + STRSLAVE + 1 gives "Master 0
     * Slave 1".
     */
    public static final String STRCHAN = "Channel ";
    public static final String STRPORT = "Port ";
    public static final String STRTARGET = " Target ";
    public static final String STRMASTER = "Master ";
    public static final String STRSLAVE = " Slave ";
    public static final String STRADAP = "Adapter ";
    /**
     * Unlike its neighbours this is an image path rather than display text; it is relative, with
     * no leading slash.
     */
    public static final String ADAPIMG = "images/adp.gif";
    public static final String STRENCL = "Enclosure ";
    public static final String STRSTORAGE = "Storage ";
    /**
     * STRENCLPROP is "Properties" plus a trailing space, so equals() tells it apart from
     * STR_PROPERTY and the other "Properties" fields.
     */
    public static final String STRENCLPROP = "Properties ";

    /**
     * BATTERY_TEXT has no entry for a missing battery, so that case has its own constant here.
     */
    public static final String BATTERY_ABSENT = "Battery Absent";
    public static final String TERM_NOT_ACTIVATED = "Termination not Activated";
    public static final String STRING_TAPE = "Tape";
    public static final String STRING_CDROM = "CDROM";

    /**
     * Cache IO strings.
     */
    public static final String WRITE_THRU_TEXT = "Write Thru";
    public static final String WRITE_BACK_TEXT = "Write Back";
    public static final String READ_AHEAD_TEXT = "Read Ahead";
    public static final String READ_NOAHEAD_TEXT = "No Read Ahead";
    public static final String READ_ADAPTIVE_TEXT = "Read Adaptive";
    public static final String IO_CACHED_TEXT = "Cached I/O";
    public static final String IO_DIRECT_TEXT = "Direct I/O";
    public static final String STR_PROPERTY = "Properties";

    /**
     * UPLOAD_STRING holds "Update" while UPLOAD_STR holds "Upload"; the names are close but the
     * values differ.
     */
    public static final String CLEAR_BACKPLANE_LOG_STRING = "ClearLog";
    public static final String ARRAY_STRING = "Array ";
    public static final String UPLOAD_STRING = "Update";

    public static final String GO_OPERATION_STRING = "go";

    /**
     * READ_POLICY_TEXT maps 0 to "No Read Ahead", 1 to "Read Ahead" and 2 to "Adaptive ReadAhead";
     * index 3 throws. Its third entry does not equal READ_ADAPTIVE_TEXT, and CACHE_POLICY_TEXT
     * writes "IO" where IO_CACHED_TEXT and IO_DIRECT_TEXT write "I/O", so text taken from one set
     * never equals text from the other.
     */
    public static final String[] READ_POLICY_TEXT = {"No Read Ahead", "Read Ahead", "Adaptive ReadAhead"};
    /**
     * WRITE_POLICY_TEXT has two entries and WRITE_POLICY_CLUSTER_TEXT only one. Index 1 ("Write
     * Back") is valid in the first but throws in the second, and index 0 gives "Write Thru" in
     * both.
     */
    public static final String[] WRITE_POLICY_TEXT = {"Write Thru", "Write Back"};
    public static final String[] WRITE_POLICY_CLUSTER_TEXT = {"Write Thru"};
    public static final String[] CACHE_POLICY_TEXT = {"Cached IO", "Direct IO"};
    /**
     * Position is not the RAID number: "RAID 5" sits at index 3, "RAID 10" at 5 and "RAID 50" at
     * 6. There are nine entries, and index 8, "Unknown", is the last valid one.
     */
    public static final String[] RAID_LEVEL_TEXT = {"RAID 0", "RAID 1", "RAID 3", "RAID 5", "RAID 1+HS", "RAID 10",
                                                       "RAID 50", "RAID 0-SPAN", "Unknown"};
    /**
     * Index i gives 2^(i+1) K: index 0 is 2K, index 5 is 2^6 = 64K, and index 6, the last of
     * seven, is 128K.
     */
    public static final String[] STRIPE_SIZE_TEXT = {"2K", "4K", "8K", "16K", "32K", "64K", "128K"};
    /**
     * Labels sit only at 1, 2, 4 and 8, the values with a single bit set: OK is 1, CANCEL 2, YES 4
     * and NO 8. Any other index from 0 to 8, such as 3 with two bits set, gives "", and an index
     * above 8 throws.
     */
    public static final String[] DIALOG_TYPE_TEXT =
        {"", "OK", "CANCEL", "", "YES", "", "", "", "NO"};
    /**
     * Same nine-slot layout as DIALOG_TYPE_TEXT: INFORMATION at 1, ERROR at 2, WARNING at 4, and
     * "" elsewhere, including index 8.
     */
    public static final String[] DIALOG_INFO_TEXT =
        {"", "INFORMATION", "ERROR", "", "WARNING", "", "", "", ""};
    /**
     * Index 0 is empty and 1 to 3 carry the text. TARGET_TERMINATION_TEXT puts "Wide" first, so
     * index 1 means "No Termination" here but "Narrow" there; don't reuse an index across the two.
     */
    public static final String[] TERMINATION_TEXT = {"", "No Termination", "Narrow Termination", "Wide Termination"};
    /**
     * Three battery states at 0 to 2; an absent battery is BATTERY_ABSENT, not an entry here.
     */
    public static final String[] BATTERY_TEXT = {"Battery Good", "Battery Low Voltage", "Battery High Temperature"};
    /**
     * From index 1 each entry doubles the one before, so index i gives 5·2^(i-1) MB/s: index 4 is
     * 5·8 = 40 MB/s, and index 7 is 320 MB/s. Index 0 is "Not Supported".
     */
    public static final String[] ADAPTER_SPEED_TEXT = {"Not Supported", "5 MB/s", "10 MB/s", "20 MB/s", "40 MB/s",
                                                          "80 MB/s", "160 MB/s", "320 MB/s"};

    /**
     * SATA speeds are in GB/s: index 0 is 1.5, 1 is 3, 2 is "No Limit" and 3 is "Invalid".
     * ISCSI_ADAPTER_SPEED_TEXT has one entry, so only index 0 is valid.
     */
    public static final String[] SATA_ADAPTER_SPEED_TEXT = {"1.5 GB/s", "3 GB/s", "No Limit", "Invalid"};
    public static final String[] ISCSI_ADAPTER_SPEED_TEXT = {"2 GB/s"};
    /**
     * Ten entries. "Maximum" and "Asynchronous" take 0 and 1, so index i from 2 to 8 gives
     * 5·2^(i-2) MB (index 6 is 5·16 = 80MB), and 9 is "Not Supported". The same speed sits one
     * index later than in ADAPTER_SPEED_TEXT, and the text has no space or "/s".
     */
    public static final String[] TARGET_SPEED_TEXT = {"Maximum", "Asynchronous", "5MB", "10MB", "20MB", "40MB", "80MB",
                                                         "160MB", "320MB", "Not Supported"
                                                    };
    public static final String[] TARGET_TERMINATION_TEXT = {"Wide", "Narrow", "Not Supported"};
    public static final String RESETCONFIG_CONFIRM_MESSAGE = "Do you really want to Clear Configuration?";
    /**
     * ADAPTER_PROPERTY_IMAGE, LD_PROPERTY_IMAGE, PD_PROPERTY_IMAGE, ARRAY_PROPERTY_IMAGE,
     * CONTROLLER_PROP_IMAGE, IDEPD_PROPERTY_IMAGE and STR_PROPERTY all hold "Properties" as
     * separate fields; changing one leaves the others as they are.
     */
    public static final String ADAPTER_PROPERTY_IMAGE = "Properties";

    /**
     * These two equal ADAPTER_MENU_IMAGE_TEXT[25] and [26] but are separate literals, so a change
     * must be made in both places to keep them equal.
     */
    public static final String STR_PATROL_READ_TEXT = "Patrol Read";
    public static final String ISCSI_OPTIONS_TEXT = "iSCSI Options";

    /**
     * Twenty-seven entries aligned with Adapter_op_String: index 4 is "Set Rebuild Rate" and 13 to
     * 15 are the alarm actions in both. The label is empty at 0, 1, 3, 6 to 12 and 16 to 20. A
     * label need not equal its operation name: index 2 reads "Reset Config" here and "Reset
     * Configuration" there.
     */
    public static final String[] ADAPTER_MENU_IMAGE_TEXT =
        {"", "", "Reset Config", "", "Set Rebuild Rate", "Flush Cache", "", "", "", "", "", "", "", "Enable Alarm",
            "Disable Alarm", "Silence Alarm", "", "", "", "", "",  "Initialize Drives", "Check Consistency Drives",
            "Abort Check Consistency Drives", "Abort Initialize Drives", "Patrol Read", "iSCSI Options"
        };

    /**
     * Also twenty-seven entries, with 16 to 20 empty in both arrays so that "Initialize Drives"
     * stays at 21 in each. Inserting or removing an entry in one array shifts every later index
     * and breaks the pairing with the other.
     */
    public static final String[] Adapter_op_String =
        {"Scan Configuration", "Write Configuration", "Reset Configuration", "Get Rebuild Rate",
            "Set Rebuild Rate", "Flush Cache", "Get Degraded Power Fail", "Set Degraded Power Fail", "Quiet Channel",
            "Activate Channel", "Poll", "Save Configuration", "Get Alarm", "Enable Alarm", "Disable Alarm",
            "Silence Alarm", "", "", "", "", "", "Initialize Drives", "Check Consistency Drives",
            "Abort Check Consistency Drives", "Abort Initialize Drives", "Patrol Read", "iSCSI Options"
        };
    public static final String LD_PROPERTY_IMAGE = "Properties";
    /**
     * Three logical drive states, at indices 0 to 2.
     */
    public static final String[] LD_STATE_TEXT = {"Optimal", "Degraded", "Failed"};
    /**
     * Six labels aligned with LD_op_String. Index 2 is empty here while the operation list has
     * "Change Policy" there; the other five match word for word.
     */
    public static final String[] LD_MENU_IMAGE_TEXT =
        {"Initialize", "Check Consistency", "", "Abort Initialize", "Abort Check Consistency", "Delete"};
    public static final String[] LD_op_String =
        {"Initialize", "Check Consistency", "Change Policy", "Abort Initialize", "Abort Check Consistency", "Delete"};
    /**
     * This sits outside LD_op_String and so has no index; its text is "Abort " followed by
     * BI_STRING.
     */
    public static final String LD_op_BI_Abort_String = "Abort Background Initialize";
    public static final String LD_STRING = "LD";
    public static final String LOGICALDRIVE_STRING = "LogicalDrive";
    public static final String LOGICAL_DRIVE = "Logical Drive";
    public static final String ID_STRING = "ID";
    /**
     * Both start with a space so they can follow a number: "512" + MB_STRING gives "512 MB".
     */
    public static final String FAILED_STRING = " Failed";
    public static final String MB_STRING = " MB";
    public static final String CHECKPARITY_STRING = "Check Consistency";
    public static final String INITIALIZE_STRING = "Initialize";
    public static final String RECONSTRUCT_STRING = "Reconstruct";
    public static final String BI_STRING = "Background Initialize";

    /**
     * Nine states at 0 to 8: "Hotspare" is 4 and "CDROM" is 8, which equals STRING_CDROM. Entries
     * 5 and 6 are upper-case short forms.
     */
    public static final String[] PD_STATE_TEXT =
        {"Ready", "Online", "Fail", "Rebuild", "Hotspare", "RECONST", "DIAG", "Format", "CDROM"};
    public static final String FORMAT_CONFIRM_MESSAGE = "Do you really want to Format the Drive?";

    /**
     * Fail Drive Strings.
     */
    public static final String FAIL_CONFIRM_MESSAGE = "Do you really want to Fail the Drive?";

    /**
     * Remove Drive Strings.
     */
    public static final String REMOVE_CONFIRM_MESSAGE = "Do you really want to Remove the Drive?";

    /**
     * Make Online Drive Strings.
     */
    public static final String ONLINE_CONFIRM_MESSAGE = "Do you really want to Make the Drive Online?";

    /**
     * Erase Drive Strings.
     */
    public static final String ERASE_CONFIRM_MESSAGE = "Do you really want to Erase?";

    public static final String INITIALIZE_CONFIRM_MESSAGE = "Do you want to Initialize the Logical Drive?";
    /**
     * The text ends in a colon with no space, so an identifier appended directly follows the colon
     * without a gap.
     */
    public static final String DELETE_LAST_LD_CONFIRM_MESSAGE = "Do you want to Delete Logical Drive:";

    public static final String PD_PROPERTY_IMAGE = "Properties";
    /**
     * Twenty labels. The first sixteen match PD_op_String word for word, and 16 to 19 are empty,
     * so "Diagnose Drive" and "Abort Diagnose" at PD_op_String[16] and [17] have no menu label.
     */
    public static final String[] PD_MENU_IMAGE_TEXT =
        {"Fail Drive", "Make Online", "Make Hotspare", "Rebuild", "Remove", "Format", "Reset Error", "Spin Up",
            "Spin Down", "Eject", "Erase", "Rewind", "Abort Rebuild", "Slot Remove", "Slot Identify", "Defect List",
            "", "", "", ""
        };
    public static final String[] PD_op_String =
        {"Fail Drive", "Make Online", "Make Hotspare", "Rebuild", "Remove", "Format", "Reset Error", "Spin Up",
            "Spin Down", "Eject", "Erase", "Rewind", "Abort Rebuild", "Slot Remove", "Slot Identify", "Defect List",
            "Diagnose Drive", "Abort Diagnose", ""
        };
    /**
     * Short forms of STRCHAN and STRTARGET: CH_STRING + 1 + TGT_STRING + 4 gives "Ch 1 Tgt 4".
     */
    public static final String PHYSICALDRIVE_STRING = "PhysicalDrive";
    public static final String CH_STRING = "Ch ";
    public static final String TGT_STRING = " Tgt ";
    public static final String PHYSICAL_DRIVE = "Physical Drive";

    /**
     * Both alerts point the user elsewhere, to the enclosure view and to the log file, for the
     * details.
     */
    public static final String SENSE_ENCLOSURE_ALERT_TEXT =
        "Enclosure Condition Changed. Go to Enclosure View for details.";
    public static final String SENSE_BATTERY_ALERT_TEXT = "Battery Status Changed. See Log file for details.";

    /**
     * Sense data strings.
     */
    public static final String SENSE_TEXT_WRITE_PROTECT = "Write Protected";
    /**
     * SCSI sense descriptions. Some values differ only slightly: SENSE_TEXT_NO_SEEK_COMPLETE and
     * SENSE_TEXT_NO_SEEK differ only in letter case, so equals() tells them apart and
     * equalsIgnoreCase() does not.
     */
    public static final String SENSE_TEXT_READ_OVERLAP = "Read Overlaps Deferred Write Error";
    public static final String SENSE_TEXT_NO_SENSEDATA = "No Additional Sense Information";
    public static final String SENSE_TEXT_POWER_ENABLED = "Power Management Enabled";
    public static final String SENSE_TEXT_DRIVE_IDLE = "Power Management Enabled, Drive is in IDLE sub-state";
    public static final String SENSE_TEXT_DRIVE_STANDBY = "Power Management Enabled, Drive is in STANDBY sub-state";
    public static final String SENSE_TEXT_NO_SEEK_COMPLETE = "No Seek Complete";
    public static final String SENSE_TEXT_WRITE_ERROR = "Write Error - Recovered with Auto reallocation";
    /**
     * The trailing space is part of the value, as in SENSE_TEXT_DIAG_FAIL_HDA,
     * SENSE_TEXT_MEDIUM_WRITE_ERROR and SENSE_TEXT_POWER_ON, so an exact comparison must include
     * it.
     */
    public static final String SENSE_TEXT_POSITION_ERROR = "Position Error Detected by read Medium ";
    public static final String SENSE_TEXT_DATA_SYNC_ERROR = "Data Syncronization Mark Error";
    public static final String SENSE_TEXT_RECOVERED_DATA = "Recovered Data with No Error Correction Applied";
    public static final String SENSE_TEXT_ECC_ERROR = "ECC Error";
    public static final String SENSE_TEXT_RECOVERED_DATA_REALLOCATED = "Recovered data -data auto reallocated";
    public static final String SENSE_TEXT_RECOVERED_DATA_REASSIGNED =
        "Recovered data - recommended reassignment";
    public static final String SENSE_TEXT_GETTING_READY = "Logical unit is in process of becoming ready";
    public static final String SENSE_TEXT_INIT_REQD =
        "Logical unit is not ready, initializing command required";
    public static final String SENSE_TEXT_FORMAT_GOING_ON = "Logical Unit not ready, format in progress";
    public static final String SENSE_TEXT_DEFECT_LIST = "Defect List in error";
    public static final String SENSE_TEXT_DEFECT_LIST_ERROR = "Defect List Error in Grown List";
    public static final String SENSE_TEXT_FORMAT_FAILED = "FORMAT UNIT Command failed";
    public static final String SENSE_TEXT_DIAG_FAIL = "Diagnostics Failure (Unknown Reason)";
    public static final String SENSE_TEXT_DIAG_FAIL_HDA = "Diagnostics Failure (HDADiag) ";
    public static final String SENSE_TEXT_DIAG_FAIL_PCB = "Diagnostics Failure (PCBDiag)";
    public static final String SENSE_TEXT_EDC_FAIL = "EDC Failure";
    public static final String SENSE_TEXT_DMA_FAIL = "DMA Overrun";
    public static final String SENSE_TEXT_NO_SEEK = "No seek complete";
    public static final String SENSE_TEXT_MEDIUM_WRITE_ERROR = "Write Error - Auto Reallocation Failed ";
    public static final String SENSE_TEXT_UNRECOVERED_READ_ERROR = "Unrecovered Read Error";
    public static final String SENSE_TEXT_READ_ERROR_REASSIGN =
        "Unrecovered Read Error - recommended reassignment";
    public static final String SENSE_TEXT_UNKNOWN_FORMAT = "Cannot Read Medium - unknown Format";
    public static final String SENSE_TEXT_MEDIUM_CORRUPT = "Medium Format Corrupted";
    public static final String SENSE_TEXT_NO_DEFECT_SPARE = "No Defect Spare Location Available";
    public static final String SENSE_TEXT_DEFECT_LIST_UPDT = "Defect List Update Failure";
    public static final String SENSE_TEXT_FORCED_ERROR = "Forced Error";
    public static final String SENSE_TEXT_DIAG_FAIL_RAM = "Diagnostics Failure (RamFail)";
    public static final String SENSE_TEXT_DIAG_FAIL_ICON_DATA = "Diagnostics Failure (InconData)";
    public static final String SENSE_TEXT_FIFO_ERROR = "FIFO overflow or underflow";
    public static final String SENSE_TEXT_DATA_PATH = "Data Path Failure";
    public static final String SENSE_TEXT_PARAM_ERROR = "Parameter List Length Error";
    public static final String SENSE_TEXT_INVALID_OP_CODE = "Invalid Command Operation code";
    public static final String SENSE_TEXT_LOGICAL_ADDRESS_OUT_OF_RANGE = "Logical Block Address out-of-range";
    public static final String SENSE_TEXT_LOGICAL_FIELD_CDB = "Logical Field CDB";
    public static final String SENSE_TEXT_LOGICAL_UNIT_NOT_SUPPORTED = "Logical Unit not supported";
    public static final String SENSE_TEXT_INVALID_PARAM = "Parameter Value Invalid";
    public static final String SENSE_TEXT_COMMAND_SEQ = "Command Sequence Error";
    public static final String SENSE_TEXT_INVALID_BITS = "Invalid bits in IDENTIFY message";
    public static final String SENSE_TEXT_INVALID_MSG = "Invalid Message Error";
    /**
     * This one text names all three events that SENSE_TEXT_PW_ON, SENSE_TEXT_SCSI_BUS and
     * SENSE_TEXT_TARGET_RESET give one at a time.
     */
    public static final String SENSE_TEXT_POWER_ON =
        "Power On, SCSI Bus Reset, or TARGET RESET occurred ";
    public static final String SENSE_TEXT_PW_ON = "Power On occurred";
    public static final String SENSE_TEXT_SCSI_BUS = "SCSI Bus Reset occurred";
    public static final String SENSE_TEXT_TARGET_RESET = "TARGET RESET occurred";
    public static final String SENSE_TEXT_COMMANDS_CLEARED =
        "Commands Cleared by another Initiator";
    public static final String SENSE_TEXT_MODE_PARAMS = "Mode Parameters Changed";
    public static final String SENSE_TEXT_RPL_STATUS =
        "RPL Status Change - spindle not synchronized";
    public static final String SENSE_TEXT_SELECT_FAIL = "Select or Reselect Failure";
    public static final String SENSE_TEXT_PARITY_ERROR = "SCSI Parity Error";
    public static final String SENSE_TEXT_ERROR_RCVD =
        "Initiator Detected Error Message Received";
    public static final String SENSE_TEXT_OVERLAPPED_COMMANDS =
        "Overlapped Commands Attempted";
    /**
     * This value differs from SENSE_TEXT_DATA_SYNC_ERROR, so the two never compare equal.
     */
    public static final String SENSE_TEXT_SYNC_MARK_ERROR = "Data Synchroniztion Mark Error";
    public static final String IDE_RAID_SYS_STR = "IDE Raid System";
    public static final String IDE_CONTROLLER_STR = "Controller";
    public static final String IDE_SPARE_DRIVE_POOL_STRING = "Spare Drive Pool";
    /**
     * The order follows 2·c + p, with c 0 for primary and 1 for secondary, and p 0 for master and
     * 1 for slave: 2·1 + 0 = 2 gives "Secondary Master".
     */
    public static final String[] IDE_PDRIVE_TEXT =
        {"Primary Master", "Primary Slave", "Secondary Master", "Secondary Slave"};
    /**
     * Lower case, unlike the capitalised PD_STATE_TEXT, so the same state read from the two arrays
     * does not compare equal.
     */
    public static final String[] IDE_PDSTATE_TEXT = {"ready", "online", "hotspare"};

    /**
     * Six drive statuses at 0 to 5; index 6 or more throws.
     */
    public static final String[] IDE_PDSTATUS_TEXT =
        {"online", "critical", "failed", "hotspare", "rebuild", "offline"};

    /**
     * Index i gives "Port i" for i from 0 to 7, the same text as STRPORT + i over that range.
     */
    public static final String[] SERIAL_ATA_PDRIVE_TEXT =
        {"Port 0", "Port 1", "Port 2", "Port 3", "Port 4", "Port 5", "Port 6", "Port 7"};

    public static final String ARRAY_PROPERTY_IMAGE = "Properties";
    public static final String CONTROLLER_PROP_IMAGE = "Properties";
    public static final String IDEPD_PROPERTY_IMAGE = "Properties";
    /**
     * Sixteen entries: 0 to 3 are named, 4 to 14 are empty and 15 is "offline". Every index from 0
     * to 15 is valid, and an unnamed code in that range shows as "".
     */
    public static final String[] IDE_RAID_STATUS_TEXT =
        {"online", "critical", "degraded", "sparepool", "", "", "", "", "", "", "", "", "", "", "", "offline"};

    /**
     * Each label starts with a space so it can follow a field name; 0 and 3 are empty, 4 is " OK"
     * and 5 is " Errors".
     */
    public static final String[] IDE_PHYSICAL_SMART_STATUS_TEXT =
        {"", " Not Supported", " Disabled", "", " OK", " Errors"};

    /**
     * Seven array menu labels; no operation-name array is paired with this one.
     */
    public static final String[] IDEARRAY_MENU_IMAGE_TEXT =
        {"Check Consistency", "Rebuild", "Abort Check Consistency", "Abort Rebuild", "Delete", "Initialize",
            "Abort Initialize"
        };

    /**
     * A one-entry list whose only value equals IDE_PD_op_String[0].
     */
    public static final String[] IDEPHY_op_String = {"GetErrors"};

    /**
     * Eleven labels aligned with the eleven entries of IDE_PD_op_String; the label has spaces and
     * the operation name does not, so index 6 pairs "Clear Error Log" with "ClearErrorLog".
     */
    public static final String[] IDEPHY_MENU_IMAGE_TEXT =
        {"Error Log", "Rebuild", "Abort Rebuild", "Fail Drive", "Make Online", "Make Hotspare", "Clear Error Log",
            "Enable Read Cache", "Disable Read Cache", "Enable Write Cache", "Disable Write Cache"
        };

    public static final String[] IDE_PD_op_String =
        {"GetErrors", "StartRebuild", "AbortRebuild", "FailDrive", "MakeOnline", "MakeHotSpare", "ClearErrorLog",
            "EnableReadCache", "DisableReadCache", "EnableWriteCache", "DisableWriteCache"
        };

    /**
     * Paired with IDECONTROLLER_MENU_STRING_TEXT: index 0 is "FlashBIOS" here and "Flash BIOS"
     * there, and index 1 is "RAIDMigration" in both.
     */
    public static final String[] IDE_Controller_op_String =
        {"FlashBIOS", "RAIDMigration"};

    public static final String[] IDECONTROLLER_MENU_STRING_TEXT = {"Flash BIOS", "RAIDMigration"};
    public static final String[] IDERAID_OPERATION_TEXT = {"Rebuild", "Check Consistency", "Initialize"};
    /**
     * Index i gives 0.5·2^i MB: index 0 is 0.5 MB, index 3 is 4 MB and index 4, the last, is 8 MB.
     */
    public static final String[] IDERAID_LOGSIZE_TEXT = {"0.5 MB", "1 MB", "2 MB", "4 MB", "8 MB"};

    /**
     * The intervals 1, 5, 10, 30 and 60 follow no formula, so an index maps to minutes only
     * through this list. The two constants below give the singular and plural forms used in these
     * entries.
     */
    public static final String[] IDERAID_POLLINTERVAL_TEXT = {"1 minute", "5 minutes", "10 minutes", "30 minutes", "60 minutes"};

    public static final String IDERAID_POLLINTERVAL_TEXT_MINUTES = "minutes";
    public static final String IDERAID_POLLINTERVAL_TEXT_MINUTE = "minute";

    public static final String OK_STRING = "OK";
    /**
     * The SCSI and IDE path labels have equal values but are separate fields.
     */
    public static final String SCSI_FW_FILE_PATH_TEXT = "FW file path";
    public static final String SCSI_LOG_FILE_PATH_TEXT = "Log file path";
    public static final String IDE_FW_FILE_PATH_TEXT = "FW file path";
    public static final String IDE_LOG_FILE_PATH_TEXT = "Log file path";
    public static final String PORT_TEXT = "Port No ";
    public static final String RAID_SERVER_NAME_TEXT = "RAID Server Name";
    public static final String START_SERVER_NAME_TEXT = "Start server Automatic";
    public static final String CHANGE_SETTINGS_TEXT = "Change Settings";

    public static final String SCSI_PAGE_TITLE_TEXT = "SCSI RAID";
    public static final String IDE_PAGE_TITLE_TEXT = "IDE RAID";
    public static final String RAID_SERVER_PORT_TEXT = "RAID Server Port";

    /**
     * Messages displayed Whiile starting RaidServer
     */
    public static final String DISPLAY_ERROR_OBJECT_SERVER_PART1 = "Error in Object server.";
    /**
     * PART2 begins in lower case and carries on from PART1, which has no trailing space, so any
     * separator has to come from the code that joins them.
     */
    public static final String DISPLAY_ERROR_OBJECT_SERVER_PART2 = "you have either requested an illegal page or there is an installation error";
    /**
     * These surround a version: DISPLAY_VERSION + SERVER_VERSION[1] + DISPLAY_RELEASE gives
     * "version 2.8-00 release".
     */
    public static final String DISPLAY_VERSION = "version ";
    public static final String DISPLAY_RELEASE = " release";
    public static final String DISPLAY_OPENING_LOG = "opening log file: ";
    public static final String DISPLAY_ERROR_SOCKET_PORT = "Error in listening to socket ..try some other port";
    /**
     * This starts with a space so it can follow a directory name: "root1" +
     * DISPLAY_ERROR_SERVER_ROOT gives "root1 doesn't exist as server root".
     */
    public static final String DISPLAY_ERROR_SERVER_ROOT = " doesn't exist as server root";
    /**
     * Three leading spaces indent the line, and the port number follows the colon and space: "
     * Listening on port: 8080".
     */
    public static final String DISPLAY_LISTENING = "   Listening on port: ";
    public static final String DISPLAY_SECURED_LISTENING = "   Secured Socket Listening on port: ";
    public static final String COULD_NOT_OPEN_TEXT = "Could not open";

    /**
     * Each starts with a space and ends with a colon so field labels can be chained into one line
     * with their values.
     */
    public static final String DISPLAY_STATE = " State:";
    public static final String DISPLAY_TYPE = " Type:";
    public static final String DISPLAY_MODEL = " Model:";
    public static final String DISPLAY_COLON = ":";
    public static final String DISPLAY_NA = "N/A";
    public static final String DISPLAY_UNKNOWN = "Unknown";

    /**
     * Strings displayed in MenuBar.
     */
    public static final String DISPLAY_FILE = "File";
    public static final String DISPLAY_START = "Start";
    public static final String DISPLAY_EXIT = "Exit";
    public static final String DISPLAY_SETTING = "Setting";
    public static final String DISPLAY_CHANGE = "Change...";
    public static final String DISPLAY_HELP = "Help";
    public static final String DISPLAY_ABOUT = "About";
    public static final String DISPLAY_INFORMATION = "Information";
    /**
     * DISPLAY_DOTS is a separate suffix, while DISPLAY_CHANGE already ends with it.
     */
    public static final String DISPLAY_DOTS = "...";
    public static final String DISPLAY_SHUTDOWN = "Shutdown ";
    public static final String SET_BUZZER_ERROR_TEXT = "SetAlarm Operation Failed.";
    /**
     * Error Messages.
     */
    public static final String IDE_MAKE_ONLINE_FAILED = "Make Online Operation Failed.";
    public static final String IDE_START_REBUILD_FAILED = "Start Rebuild Operation Failed.";
    public static final String IDE_ABORT_FAILED = "Abort Rebuild Operation Failed.";
    public static final String IDE_FAIL_DRIVE_FAILED = "Fail Drive Operation Failed.";
    public static final String IDE_MAKE_HOTSPARE_FAILED = "Make Hotspare Operation Failed.";
    /**
     * OPEN_SRVR_MAX_CONNECTIONS_REACHED keeps a trailing space, and OPEN_SRVR_DEFAULT_ERROR is the
     * bare first sentence that the other open errors begin with.
     */
    public static final String OPEN_SRVR_FULL_ACCESS_DENIED = "Full Access denied. Try View Only mode.";
    public static final String OPEN_SRVR_AUTHORIZATION_FAILED = "Cannot Open Server. Incorrect Password entered.";
    public static final String OPEN_SRVR_MAX_CONNECTIONS_REACHED = "Cannot Open Server. Maximum connections reached. ";
    public static final String OPEN_SRVR_DEFAULT_ERROR = "Cannot Open Server.";
    public static final String OPEN_SRVR_ZERO_LEN_PWD =
        "Please enter Password to Login. Make sure Password is set using SetPass.";
    public static final String DELETE_ACTIVITY_LOG_TEXT = "DeleteActivityLog";
    public static final String DELETE_ACTIVITY_LOG_OPN_FAILED_MSG = "Delete Activity Log Operation Failed.";

    /**
     * Confirmation Messages.
     */
    public static final String DELETE_ACTIVITY_LOG_CONFIRM_MSG = "Do you really want to  delete Activity Log ?";
    public static final String CLEAR_ERROR_LOG_CONFIRM_MESSAGE = "Do you really want to Clear Error Log ?";

    /**
     * The text promises a size greater than 0; nothing here ties it to the check, so change both
     * together.
     */
    public static final String LD_CREATION_SIZE_ERROR_MESSAGE = "Logical drive size should be a number greater than 0.";
    /**
     * The cluster forms are CLUSTER_ENABLED + ": " + the plain forms
     * LD_CREATION_SPAN_MAX_SIZE_ERROR_MESSAGE and LD_CREATION_MAX_SIZE_ERROR_MESSAGE, written out
     * as separate literals.
     */
    public static final String LD_CREATION_SPAN_CLUSTER_SIZE_ERROR_MESSAGE =
        "Cluster Enabled: Must take full span size.";
    public static final String LD_CREATION_CLUSTER_SIZE_ERROR_MESSAGE =
        "Cluster Enabled: Must take full array size.";
    /**
     * 2097152 MB is 2 × 1024 × 1024 MB, that is 2 TB in binary units. LD_MAX_SIZE_ADVISE_MESSAGE
     * repeats the same limit, so both texts must change together.
     */
    public static final String LD_MAX_SIZE_ERROR_MESSAGE = "Logical Drive size cannot exceed 2 Tera Byte (2097152 MB)";
    public static final String LD_MAX_SIZE_ADVISE_MESSAGE =
        "Logical Drive size exceeds 2 Tera Byte (i.e. 2097152 MB). Please select size less than or equal to 2 Tera Byte.";
    public static final String LD_CREATION_SPAN_MAX_SIZE_ERROR_MESSAGE = "Must take full span size.";
    public static final String LD_CREATION_MAX_SIZE_ERROR_MESSAGE = "Must take full array size.";
    public static final String CLUSTER_ENABLED = "Cluster Enabled";
    public static final String LAST_LD = "Last Logical Drive";
    /**
     * Like the drive size text, this states a lower bound of greater than 0 that only the check
     * itself enforces.
     */
    public static final String RAID_SERVER_PORT_ERROR_MESSAGE = "RAID Server Port should be a number greater than 0.";
    public static final String LD_INITIALIZE_NEW_DRIVES = "Initialize New Drives";

    /**
     * State Change Messages.
     */
    public static final String STATE_CHANGE_TEXT = "<b><font color= red>State Changed</font></b>";
    public static final String ADAPTER_TEXT = "  Adapter ";
    /**
     * #0000FF is the same colour as the "blue" that the logical drive fragments below use.
     */
    public static final String PD_LOG_STATE_TEXT = "<font color='#0000FF'>State : </font>";
    public static final String PD_ID_TEXT = " PD ID : ";

    public static final String PD_PRODUCT_TEXT = " <font color='#0000FF'>Product ID : </font>";
    public static final String PD_SIZE_TEXT = " <font color='#0000FF'>Size : </font>";
    public static final String PD_REVISION_TEXT = " <font color='#0000FF'>Revision : </font>";
    /**
     * <BR> at both ends breaks the line before the heading and after it, so the drive list that
     * follows starts on a new line.
     */
    public static final String PD_LIST_TEXT = "<BR><b>Component Physical Drive(s) : </b><BR>";

    /**
     * The fragments are joined with values: LD_SIZE_TEXT + "512" + MB_STRING gives "<font
     * color=blue> Size : </font>512 MB".
     */
    public static final String LD_CREATE_TEXT = "Logical Drive Created.  ";
    public static final String LD_LOG_STATE_TEXT = "<font color=blue>State : </font>";
    public static final String LD_SIZE_TEXT = "<font color=blue> Size : </font>";
    public static final String LD_RAID_LEVEL_TEXT = "<font color=blue> RAID Level : </font>";
    public static final String LD_RAID_STRIPE_SIZE_TEXT = "<font color=blue> Stripe Size : </font>";
    public static final String LD_ID_TEXT = " LD ID ";
    public static final String LD_CACHE_POLICY_TEXT = "<font color=blue> Cache policy : </font>";
    public static final String LD_READ_POLICY_TEXT = " <font color=blue> Read policy : </font>";
    public static final String LD_WRITE_POLICY_TEXT = " <font color=blue> Write policy : </font>";
    public static final String LD_SPAN_DEPTH_TEXT = "<font color=blue> Span Depth : </font>";

    public static final String LD_TEXT = "Logical Drive ";
    /**
     * LD_TEXT + 2 + LD_DEL_TEXT gives "Logical Drive 2 deleted."
     */
    public static final String LD_DEL_TEXT = " deleted.";
    public static final String CONFIGURATION_RESET_TEXT = " Configuration Reset";
    public static final String PROPERTIES_FILE_TITLE = "Configuration Information";
    public static final String PARAMETER_PROBLEM_IN_REQUEST_TEXT = "Error:: Parameter problem in::";

    public static final String[] COPYRIGHT = {"Copyright(c) Example Vendor Inc. ", " "};
    public static final String[] RAID_ADAPTER_NAME = {"MegaRAID Controllers system", "RAID Subsystem"};

    /**
     * Suffixes with no leading space: "Hotspare" + HOSTPARE_STRING_GLOBAL gives "Hotspare-GLOBAL".
     * The dedicated form ends in ": " ready for a following identifier.
     */
    public static final String HOSTPARE_STRING_GLOBAL = "-GLOBAL";
    public static final String HOSTPARE_STRING_DEDICATED = "-DED: ";
    public static final String DEDICATED_HS_CANNOT_CREATE_MESSAGE =
        "Cannot create Dedicated Hotspare at this time.";

    public static final String DEDICATED_HS_SELECT_ARRAY = "Select Array";
    public static final String CREATE_HOTSPARE = "Select Hotspare Type";
    public static final String GLOBAL_HOTSPARE_OPTION = "Global Hotspare";
    public static final String DEDICATED_HOTSPARE_OPTION = "Dedicated Hotspare";

    public static final String WINDOW_RESIZE_MESSAGE = "Window Resized. Config view will be reloaded.";
    public static final String ERROR_REMOVE_PD = "Please select physical drives to Remove and then click Go.";
    public static final String ERROR_ADD_PD = "Please select physical drives to Add and then click Go.";
    public static final String PREDICTIVE_FAILURE_DETECTED = "Predictive failure detected";

    /**
     * Four ownership values at 0 to 3; index 3 is "Unknown".
     */
    public static final String[] OWNERSHIP_TEXT = {"Owner", "Other", "Nobody", "Unknown"};
    /**
     * Both are padded with spaces at each end so they can sit between other words without gluing
     * to them.
     */
    public static final String PROCESSOR_TEXT = " Cluster Controller ";
    public static final String CLUSTER_IN_BRACKET = " (Cluster) ";

    /**
     * The leading space lets this follow another message. The 0 to 100 range lives only in the
     * text, so it must change with the check that shows it.
     */
    public static final String SET_RBLD_ERR_MESSAGE = " Rebuild Rate Should be a number from 0 to 100";
    public static final String SET_RBLD_PROMPT = "Set Rebuild Rate ";
    public static final String ENTER_RBLD_PROMPT = "Enter Rebuild Rate ";
    public static final String FTP_SUCCESSFULLY_DOWNLOADED_MESSAGE = "Successfully Downloaded from FTP";
    /**
     * In Java source "\\n" is a backslash followed by n, not a newline, so the value holds those
     * two characters; it becomes a line break only where later processing turns that sequence into
     * one.
     */
    public static final String FW_DOWNLOAD_ERROR_DIR_NOT_FOUND_MESSAGE =
        "Firmware files destination directory does not exist.\\nPlease set it using Advanced -> Advanced Settings.";

    /**
     * MESSAGE1 ends with a space, so MESSAGE1 + MESSAGE2 reads as two sentences without any added
     * separator.
     */
    public static final String FW_ERROR_DIR_NOT_FOUND_MESSAGE1 =
        "Firmware files destination directory does not exist. Cannot Update files to Server. ";

    public static final String FW_ERROR_DIR_NOT_FOUND_MESSAGE2 =
        "Please set it using Advanced -> Advanced Settings.";

    public static final String ERROR_HOME_DIR_NOT_FOUND_MESSAGE = "SVR_HOME variable not found.";
    public static final String FTP_ERROR_GENERIC_MESSAGE = "FTP Download Failed";
    /**
     * FW1 and FW2 are the two sentences of one message, kept apart so they can be shown separately
     * or joined.
     */
    public static final String OPN_IN_PROGRESS_CANNOT_UPDATE_FW1 = "Some operation(s) is in progress.";
    public static final String OPN_IN_PROGRESS_CANNOT_UPDATE_FW2 = "Cannot update Firmware at this time.";
    public static final String FW_FILE_SELECTION_ERR = "Please choose Firmware file to Update.";
    public static final String LOAD_FILE_SELECTION_ERR = "Please choose Configuration file to Load.";
    /**
     * The value is exactly CONFIG_DIR_NOT_FOUND_MESSAGE1, then the two characters backslash and n,
     * then CONFIG_DIR_NOT_FOUND_MESSAGE2. Editing one of those three fields therefore does not
     * update the others.
     */
    public static final String CONFIG_DIR_NOT_FOUND_MESSAGE_COMBINED =
        "Configuration files destination directory does not exist.\\nPlease set it using Advanced -> Advanced Settings.";

    public static final String CONFIG_DIR_NOT_FOUND_MESSAGE1 =
        "Configuration files destination directory does not exist.";

    public static final String CONFIG_DIR_NOT_FOUND_MESSAGE2 =
        "Please set it using Advanced -> Advanced Settings.";

    public static final String SATA_CONTROLLER = "SATA RAID Controller";
    public static final String IDE_CONTROLLER = "IDE RAID Controller";
    public static final String SCSI_CONTROLLER = "SCSI RAID Controller";
    public static final String ISCSI_CONTROLLER = "iSCSI RAID Controller";
    /**
     * "\\r\\n" is four characters (backslash, r, backslash, n) and not a carriage return and line
     * feed.
     */
    public static final String LOAD_FILE_WARNING =
        "This operation will overwrite the current Adapter Configuration from the selected File.\\r\\nProceed ?";
    public static final String PLEASE_WAIT  = "Please wait ....";
    public static final String UPLOAD_FAILED  = "Upload Configuration Failed";
    public static final String ENTER_UPLOAD_FILE = "Enter configuration file name to upload";
    public static final String UPLOAD_STR = "Upload";
    public static final String CONFIG_UPLOAD_STR = "Configuration Upload";
    public static final String LOAD_STR = "Load";
    public static final String DELETE_STR = "Delete";
    public static final String SELECT_LOAD_FILE = "Choose a configuration file to Load / Delete";
    public static final String LOAD_FAILED = "Load Configuration Failed";
    public static final String NO_CONFIG_FILE_EXISTS = "No Configuration files currently available in the server.";
    public static final String NO_ADP_INFO_FILE_EXISTS="No Adapter Information files currently available in the server.";
    /**
     * The .sav and .rom extensions are named only in text here; whatever check produces these
     * messages must accept the same extensions.
     */
    public static final String CONFIG_FILE_NAME_ERR = "Please enter a file name with .sav extension ";
    public static final String FW_FILE_NAME_ERR = "Please enter a file name with .rom extension ";
    public static final String STORE_CONFIG = "Store Current Adapter Configuration";
    public static final String STORE_SIMULTAOR_FILES = "Store Files for Simulator";
    public static final String CONFIG_NOT_EXIST = "No Configuration to Save at this time";
    public static final String STORE_SIMULTAOR_FILES_HELP_TXT=
 "This option will store Adapter information and Configuration that can be used by the Simulator application.";
    public static final String SELECT_OPERATION = "Please select Operation(s) :";
    public static final String SELECT_OPERATION_ERR = "Please select Operation(s) to perform and Click Store.";
    public static final String STORE_CONFIG_DIR = "Configuration/Adapter Information will be stored in directory";
    public static final String STORE_CONFIG_FAILED= "Store Configuration Failed";
    public static final String STORE_STR = "Store";
    public static final String CONFIG_STORE_STR = "Configuration Store";
    public static final String DOWNLOAD_DELETE_STR = "Configuration Download / Delete";
    public static final String LOAD_DELETE_STR = "Configuration Load / Delete";
    public static final String CONFIG_FILE_LIST = "Configuration files in server";
    public static final String ADAPTER_INFO_FILE_LIST= "Adapter Information files in server";
    public static final String DOWNLOAD_CONFIG = "To download, click on the button next to filename/Right click on the button and select Save Target As";
    public static final String DELETE_FILES_HELP_MESG = "To delete, select file and click Delete button";
    public static final String DELETE_FILES_CONFIRM_MESG = "Are you sure to Delete selected file(s) ?";
    public static final String DELETE_FILES_SELECT_ERR_MESG = "Please select file(s) and then Click Delete";
    public static final String DELETE_CONFIG_FILES_FAILED = "Delete Configuration file(s) Failed";
    public static final String DELETE_ADP_INFO_FILES_FAILED = "Delete Adapter Information file(s) Failed";
    public static final String	LOAD_FILE_SELECT_ERR_MESG = "Please select a file and then Click Load";
    public static final String ALLOWS_STR = "Allows you to";
    public static final String STORE_DOWNLOAD_DELETE_STR = "Store/Download/Delete";
    public static final String LOAD_UPLOAD_DELETE_STR = "Load/Upload/Delete";
    public static final String LOAD_CONFIG_FILES = "Load configuration from a file";
    public static final String UPLOAD_CONFIG_FILES = "Upload configuration to server";
    /**
     * The option letters end in a space: OPTION_A + LOAD_CONFIG_FILES gives "a Load configuration
     * from a file".
     */
    public static final String OPTION_A = "a ";
    public static final String OPTION_B = "b ";
    public static final String OPTION_C = "c ";
    public static final String DOWNLOAD_STR = "DOWNLOAD";
    public static final String STORE_CONFIG_ADPINFO_FILES_OPTION = "Store current configuration/adapter information in server ";
    public static final String DOWNLOAD_CONFIG_ADPINFO_FILES_OPTION = "Download stored configuration/adapter information ";
    public static final String DELETE_CONFIG_ADPINFO_FILES_OPTION = "Delete stored configuration/adapter information";
    public static final String DELETE_CONFIG_FILES_OPTION = "Delete stored configuration";
    public static final String UPDATE_FW_RAID_STR ="Allows you to Update new Firmware for RAID Controller";
    public static final String UPDATE_FW_STR = "Update Firmware";
    public static final String DIR_SETTING_HELP_MSG ="Allows you to set RaidServer Name,Log file Directory, Firmware file Directory, Configuration file Directory and Simulation file Directory";
    public static final String ADV_SETTINGS = "Advanced Settings";
    public static final String ADV_OPTIONS  = "ADVANCED OPTIONS";
    public static final String  ABORT_CHEC_CONSIS_FAILED = "Abort Check Consistency Failed";
    public static final String ABORT_INIT_FAILED = "Abort Initialize Failed";
    public static final String SELECT_LD  = "Please select Logical Drives and then Click Submit.";
    public static final String SELECT_ALL_STR = "Select All";
    /**
     * LOG_FILE_DIR_MESG and LOG_FILE_CANCEL_MESG start with one and three escaped "\\n" sequences,
     * so when appended after this text they begin on new lines only where those sequences are
     * turned into line breaks.
     */
    public static final String LOG_FILE_SAVE_CONFIRMATION = "Click OK to to save the event Log before clearing it.";
    public static final String LOG_FILE_DIR_MESG ="\\nLog will be saved in directory ";
    public static final String LOG_FILE_CANCEL_MESG= "\\n\\n\\nClick Cancel to clear Log without saving.";
    public static final String STORE_CONFIG_HELP_TEXT = "The stored configuration can be uploaded using menu option : Adavanced->Load/Upload Config.";
    public static final String CFG_STR = "CFG";
    public static final String BIN_STR = "BIN";
    public static final String CONFIG_SIMULATION_FILE_DIR_SET_TEXT = "Configuration/Simulation File Directory";
    public static final String  FW_FILE_DIR_SET_TEXT = "Firmware File Directory";
    public static final String LOG_FILE_DIR_SET_TEXT="Log File Directory";
    /**
     * FLASH_FW_FAILED and FW_FLASH_FAILED hold the same value under two names, and each changes on
     * its own.
     */
    public static final String  FLASH_FW_SUCCESS_RESTART_SERVER = "Flash Firmware Success. You must restart the server for the new Firmware to take effect.";
    public static final String FLASH_FW_SUCCESS_RESTART_TARGET  = "Flash Firmware Success. You must restart the Target for the new Firmware to take effect.";
    public static final String FLASH_FW_FAILED = "Flash Firmware Failed." ;
    public static final String CHOOSE_FW_FILE = "Choose A Firmware File To Update" ;
    public static final String NO_FW_FILE_IN_SERVER = "No firmware files currently available in the server.";
    public static final String FW_FLASH_FAILED  = "Flash Firmware Failed.";
    public static final String UPDATING_FW= "Update Firmware....";
    public static final String TRF_FW_MESG = "Transfer Firmware to Adapter Memory....";
    public static final String OPN_IN_PROGRESS= "Flashing Firmware, please do not interrupt operation";
    public static final String SELECT_FILE_MESG = "Please select a File";
    public static final String DONE = "Done";
    public static final String ENTER_FILE_NAME = "Enter file name";
    public static final String URL_FW_FILW_PROMPT = "URL of Firmware File";
    public static final String FILE_NAME_PROMPT = "File Name";
    public static final String USER_ID_PROMPT ="User ID";
    public static final String PWD_PROMPT ="Password";
    public static final String DOWNLOAD_FROM_FTP ="Download from a ftp site";
    public static final String ENTER_VALID_FILENAME = "Please enter a valid file name";
    public static final String COULD_NOT_UPLOAD_TO_SERVER ="Could not upload file to server";
    public static final String KBYTES_TRF = "KBytes Transfered";
    public static final String KBYTES_DOWNLOADED = "KBytes Downloaded";
    public static final String FW_UPDATE = "FIRMWARE UPDATE";
    public static final String CURRENT_FW_VER  = "Current Firmware version";
    public static final String UPDATE_FW_VER = "Update with Firmware version";
    /**
     * The first sentence equals WRITE_BACK_MODE_WARNING_BATTERY_ABSENT; this field adds an escaped
     * "\\r\\n" and a question.
     */
    public static final String WARNING_SET_WRITE_POLICY =
        "Improper shutdown or powerfail will result in loss of data with Write Back mode.\\r\\nSet to Write Back ? ";
    public static final String INCORRECT_RAID_LEVEL_LD_SIZE_COMBINATION = "Incorrect RAID level, Logical Drive size combination.";
    /**
     * CC_FAILED_MESG + 40 + PERCENT_COMPLETED_MESG gives "Check Consistency failed after 40
     * percent completion"; the completed message ends in a space for the same kind of join.
     */
    public static final String CC_FAILED_MESG ="Check Consistency failed after ";
    public static final String CC_COMPLETED_MESG ="Check Consistency completed ";
    public static final String PERCENT_COMPLETED_MESG = " percent completion";
    public static final String FW_FILE_OVERWRITE_WARNING_MESG =
        "Existing firmware file in the server with the same name as entered file name will be overwritten.";
    public static final String LIST_OF_FW_FILES = "List of available file(s) found in server are listed below.";
    /**
     * The three operation mode labels, followed by the labels for the patrol read settings and
     * status views.
     */
    public static final String OPMODE_MANUAL_START_TEXT="Manual start";
    public static final String OPMODE_AUTO_START_TEXT="Auto start";
    public static final String OPMODE_DISABLED_START_TEXT = "Disabled";
    public static final String OPMODE_TEXT ="Operation Mode";
    public static final String EXEC_DELAY_TEXT ="Execution delay";
    public static final String HOURS_TEXT="Hours";
    public static final String NO_DELAY_TEXT ="No Delay";
    public static final String NUMBER_ITERATIONS_TEXT ="Number of Iterations Completed";
    public static final String PD_NO_BEING_PROCESSED_TEXT ="Physical Drive Number Being Processed";
    public static final String NO_OF_PD_PROCESSED_TEXT ="Number of Physical Devices Processed in Current Iteration";
    public static final String PATROL_READ_PROG_TEXT ="Patrol Read Progress in Current Iteration";
    public static final String PATROL_READ_APPLY_TEXT ="Apply";
    public static final String PATROL_READ_REFRESH_TEXT="Refresh";
    public static final String PATROL_READ_NOT_STARTED_TEXT="Patrol read not running";
    public static final String PATROL_READ_READY_TO_START_TEXT="Patrol read ready to start";
    public static final String PATROL_READ_IN_PROGRESS_TEXT="Patrol read in progress";
    public static final String PATROL_READ_CMD_RECD_TEXT="Start patrol read command received";
    public static final String PATROL_READ_ABORTED_TEXT="Patrol read aborted";
    public static final String PATROL_READ_SETTINGS_TEXT="Patrol Read Settings";
    public static final String PATROL_READ_STATUS_TEXT="Patrol Read Status";
    public static final String DISPLAY_STOP_TEXT ="Stop";
    public static final String NO_DELAY_RESTART_IMMLY_TEXT ="No Delay : Re-start immediately";
    public static final String SET_UNITS_TEXT = "Set units";
    public static final String OPERATIONS_TEXT = "Operations";
    public static final String START_OPN_PATROL_READ = "Start patrol read";
    public static final String STOP_OPN_PATROL_READ = "Stop patrol read";
    public static final String COULD_NOT_GET_PATROL_READ_INFO = "Could not get Patrol Read parameters information";
    public static final String SET_PATROL_READ_PARAM_FAILED = "Requested Patrol Read Operation Failed";
    public static final String SET_PATROL_READ_PARAM_SUCCESS = "Requested Patrol Read Operation Success";
    public static final String NO_STATUS_IN_DISABLED_MODE = "No status information available in 'disabled' operation mode";
    public static final String COULD_NOT_GET_STATUS_INFO = "Could not get Patrol Read status information";
    /**
     * The 1 to 254 range is stated only in this text, so keep it in step with the check that emits
     * it.
     */
    public static final String SET_UNITS_INVALID_RANGE_MESG = "Execution delay should be a number from 1 to 254";
    public static final String SELECT_OPTION_FOR_EXEC_DELAY_MESG = "Please select option for Execution delay";
    public static final String GLOBAL_HOTSPARE_HELP_MESG = "You must configure new Logical Drives to create Global Hotspare using this wizard. Global Hotspares created here will be displayed in the 'Physical View' shown in Step 4.";
    public static final String WRITE_BACK_MODE_WARNING_BATTERY_ABSENT = "Improper shutdown or powerfail will result in loss of data with Write Back mode.";
    /**
     * The escaped "\\n" splits the success text into two sentences once it is turned into a line
     * break. SET_LUN_MASK_INFO_TEXT repeats PATROL_READ_APPLY_TEXT's value as a separate field.
     */
    public static final String SET_LUN_MASK_INFO_SUCCESS = "Set Lun Masking Information Success.\\nYou must restart the Target for the new settings to take effect.";
    public static final String SET_LUN_MASK_INFO_FAILED = "Set Lun Masking Information Failed.";
    public static final String SET_LUN_MASK_INFO_TEXT = "Apply";
    public static final String LUN_MASK_INFO_HEADER = "Lun Masking Info";
    public static final String INIT_INFO_HEADER = "Initiators Information";
    public static final String SET_INIT_INFO_SUCCESS = "Set Initiators Information Success.\\nYou must restart the Target for the new settings to take effect.";
    public static final String SET_INIT_INFO_FAILED = "Set Initiators Information Failed.";
    public static final String UPDATE_INIT_INFO_TEXT = "Update";
    /**
     * The escaped "\\n" separates the question from the warning sentence that follows it.
     */
    public static final String INCORRECT_INIT_NAME_SEC_CODE_WARNING_MESG = "Are you sure to update the Initiator names/Secret Code ? \\nPlease note, Target may become inaccessible by incorrect settings of Initiator names/Secret Code.";
    public static final String NOT_DEFINED_TEXT = "Not Defined";
    public static final String ISCSI_INFO_HEADER_TEXT = "iSCSI Initiator(s) Information";
    public static final String ENTRY_NAME_TEXT = "Name";
    public static final String SECRET_CODE_TEXT = "Secret Code";
    public static final String LUN_MASK_INFO_TEXT = "Lun Mask Info";
    public static final String UNRESERVED_TEXT = "Unreserved";
    public static final String RESERVED_TEXT = "Reserved";
    public static final String LD_EXISTS_TEXT = "Logical Drive Exists";
    public static final String LD_DOES_NOT_EXIST_TEXT = "Logical Drive Does Not Exist";
    /**
     * The trailing space lets a number follow: INITIATOR_NO_TEXT + 3 gives "Initiator # 3".
     */
    public static final String INITIATOR_NO_TEXT = "Initiator # ";
    public static final String NO_LUN_MASK_INFO_FOUND_TEXT = "No Lun Masking information found.";
    public static final String NO_INIT_INFO_FOUND_TEXT = "No Initiator information found.";
    public static final String MASTER_INITIATOR_NOT_DEFINED = "Master initiator name not defined.";
    public static final String MASTER_INITIATOR_NAME = "Master Initiator Name";
    /**
     * Column and heading labels for the array view; ID_STR repeats ID_STRING's value as a separate
     * field.
     */
    public static final String ARRAYS_STR = "Arrays";
    public static final String ID_STR = "ID";
    public static final String USED_SPACE_STR = "Used Space";
    public static final String FREE_SPACE_STR = "Free Space";
    public static final String FREE_STR = "Free";
    public static final String SIZE_STR = "Size";
    public static final String LD_ID_STR = "Logical Drive IDs";
    public static final String PD_ID_STR = "Physical Drive IDs";
    public static final String NO_ARRAY_FOUND_STR = "No Arrays Found";
    public static final String LD_STR = "Logical Drives";
    public static final String FRU_FIELD_FRU_TABLE_TEXT = "FRU Table";
    public static final String FRU_FIELD_UNICODE_BASE_TEXT = "Unicode Country Base";
    /**
     * "(M/D/Y)" fixes the order in which a date shown under this label reads: month, then day,
     * then year.
     */
    public static final String FRU_FIELD_MANUF_DATE_TEXT = "Manufacturing Date (M/D/Y)";
    public static final String FRU_FIELD_MANUF_NAME_TEXT = "Manufacturer Name (ASCII)";
    public static final String FRU_FIELD_PROD_NAME_TEXT = "Product Name (ASCII)";
    public static final String FRU_FIELD_SL_NO_TEXT = "Serial Number (ASCII)";
    public static final String FRU_FIELD_PART_NO_TEXT = "Part Number (ASCII)";
    public static final String FRU_FIELD_MANUF_FILE_ID_TEXT = "Mfr FRU File ID (ASCII)";
    /**
     * Shown in place of a property table when there is nothing to list.
     */
    public static final String NO_PROPERTIES_FOUND = "No Properties Found";


}
