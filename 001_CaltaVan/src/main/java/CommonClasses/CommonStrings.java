/*
 * Shared constants for the JSP-based RAID management pages: configuration property keys, page file
 * names, image paths, request parameter names, and lookup tables that turn numeric codes into
 * display text. Nothing here runs. Every field of an interface is implicitly public static final,
 * and String and int values are compile-time constants copied into each class that reads them, so
 * changing one means recompiling those classes. Many arrays are read by position rather than
 * searched: the two-element per-OEM arrays by OEM id, the GENERAL_MENU_* arrays by menu item, and
 * the icon and IDE tables by code. Several values are built from others by concatenation, so
 * editing a base such as PARAM, NAME_EXTENSION or OP_GET_ID changes every string derived from it.
 */
package CommonClasses;

/**
 * This interface contains all the common strings which are used by most of
 * the applications 
 */
public interface CommonStrings {

	/*
	 * OEM names, indexed by the OEM id
	 */
	public static final String [] OEM_NAME_STR = {"", "intel"};
	/*
	 * this is dummy code. sent by client as a identifier
	 */
	public static final String OEM_ID_TEXT = "DUMMY_CODE";
	/**
	 * OEM ids double as array indexes: 0 picks the first entry of OEM_NAME_STR and of each
	 * two-element per-OEM array further down, and 1 picks the second. A new OEM id therefore needs
	 * an entry at its position in every one of those arrays.
	 */
	public static final int OEM_ID_LSI = 0;
	public static final int OEM_ID_INTEL = 1;
	/**
	 * Selects the OEM for the whole build. With its current value 1, ALL_PAGES_BG_COLOR[OEM_ID] is
	 * "#FFFFFF" and ALL_PAGES_TEXT_COLOR[OEM_ID] is "#0000FF". Being a compile-time constant, a
	 * new value reaches other classes only when they are recompiled.
	 */
	public static final int OEM_ID = OEM_ID_INTEL;


	/*
	 * These properties are used for the identifying properties of the
	 * Configuration files.
	 */	
	/*
	 * environment variable/property
	 */
	public static final String CONFIG_DIR = "SVR_HOME";
	/*
	 *  File name which contains the configuration properties.
	 */
	public static final String JAVASERV_CONFIG_FILE_NAME = "svr.properties";
	/*
	 * Name of Javaserv Log File Directory property
	 */
	public static final String JAVASERV_LOGFILE_DIR_NAME = "LOGFILE_DIRECTORY";
	/*
	 * Name of Javaserv Firmware File Directory property
	 */
	public static final String JAVASERV_FRMFILE_DIR_NAME = "FRMFILE_DIRECTORY";
	/*
	 * Name of Javaserv Configuration File Directory property
	 */
	public static final String JAVASERV_CONFIGURATION_DIR_NAME = "CONFIGFILE_DIRECTORY";
	/*
	 * property name to keep link between RAID_SERVER's IP address/Name 
	 */
	public static final String JAVASERV_RAID_SERVER_NAME = "RAID_SERVER_NAME";
	/**
	 * Holds the same text as LOCALHOST, but the two are separate literals.
	 */
	public static final String DEFAULT_RAID_SERVER = "localhost";
	public static final int DEFAULT_RAID_SERVER_PORT = 3571;
	/**
	 * Same key text as RAID_SERVER_PROPERTY_PORT_TEXT; the two are separate literals, so renaming
	 * the key in one place leaves code using the other reading the old key.
	 */
	public static final String RAID_SERVER_PORT = "RAID_SERVER_PORT";


	/**
	 * These paths are relative and all begin with the directory named by BASE_IMAGES_DIR_NAME.
	 * They are spelled out rather than built from it, so moving that directory means editing each
	 * literal.
	 */
	public static final String TREE_ADAPIMG = "images/adp.gif";
	/**
	 * Channel, array, enclosure, storage and property images each come as a plain and a "last"
	 * variant, and both constants of a pair must name files that exist.
	 */
	public static final String CHANIMG = "images/channel2.gif";
	public static final String CHANIMGLAST = "images/channel2last.gif";
	public static final String ARRAYIMGLAST = "images/array2last.gif";
	public static final String ARRAYIMG = "images/array2.gif";
	public static final String ENCLIMG = "images/encl.gif";
	public static final String ENCLIMGLAST = "images/encllast.gif";
	public static final String STORAGEIMG = "images/storage.gif";
	public static final String STORAGEIMGLAST = "images/storagelast.gif";
	public static final String ENCLPROPIMG = "images/prop.gif";
	public static final String ENCLPROPIMGLAST = "images/proplast.gif";
	public static final String DOTNOHDIMG = "images/dotnohd.gif";
	public static final String SLOTEMPTYIMG = "images/nohd.gif";
	public static final String CYAN_BALL_IMAGE = "images/cyan-ball.gif";
	public static final String BLUE_BALL_IMAGE = "images/blue-ball.gif";
	public static final String RED_BALL_IMAGE = "images/red-ball.gif";
	public static final String YELLOW_BALL_IMAGE = "images/yellow-ball.gif";
	public static final String MAGENTA_BALL_IMAGE = "images/magenta-ball.gif";
	/*
	 * This section contols the hidden parameter coming from the page and given
	 * to the page. These paramiters are used to identify which device if given
	 * to next page, what operation to perform and all these device details like
	 * device type, device id and the page which called this so that next page can
	 * come back to the same page or next depending on the state of the element
	 */
	public static final String OP_GET_TYPE = "deviceType";
	/**
	 * The bare names are what a page reads back from the request. The prefixed forms below embed
	 * the same names, so renaming one here changes both the writing and the reading side.
	 */
	public static final String OP_GET_ID = "deviceId";
	public static final String OP_GET_OPID = "deviceOper";
	public static final String OP_GET_ORIGIN = "origin";
	/**
	 * OP_TYPE has no leading ampersand because it opens the query string; the next three each
	 * start with "&". Joining them with values in order gives, for type 3 and id 7, OP_TYPE + 3 +
	 * OP_ID + 7 = "deviceType=3&deviceId=7". The constants add no URL encoding to the values.
	 */
	public static final String OP_TYPE = OP_GET_TYPE + "=";
	public static final String OP_ID = "&" + OP_GET_ID + "=";
	public static final String OP_OPID = "&" + OP_GET_OPID + "=";
	public static final String OP_ORIGIN = "&" + OP_GET_ORIGIN + "=";	
	/*
	 * These two are used for the success page and error page
	 */
	public static final String SUCCESS_PAGE = "successPage";
	public static final String ERROR_PAGE = "errorPage";
	/**
	 * Base of the numbered parameter names PARAM_RAID_LEVEL through PARAM_LD_SIZE below.
	 */
	public static final String PARAM = "param";

	/*
	 *  names of all the pages goes here
	 */
	public static final String ERROR_JSP_PAGE = "error.jsp";
	public static final String ADAPTER_PROPERTY_PAGE = "AdapterProperty.jsp";
	public static final String LOGICAL_PROPERTY_PAGE = "LogicalProperty.jsp";
	public static final String PHYSICAL_PROPERTY_PAGE = "PhysicalProperty.jsp";
	public static final String OPEN_SERVER_PAGE = "OpenServer.jsp";
	public static final String ADAPTER_PROGRESS_PAGE = "AdapterProgress.jsp";
	public static final String SET_REBUILD_PAGE = "setrbld.jsp";
	public static final String ENCL_STORAGEPROP_PAGE = "enclStorage.jsp";
	public static final String SHOW_CONFIG_PAGE = "config.jsp";
	public static final String ENCLOSURE_PAGE = "EnclosureTree.jsp";
	/**
	 * Unlike its neighbours, this is the marker text "SAME" and not a file name, so it cannot be
	 * opened as a page.
	 */
	public static final String SAME_PAGE = "SAME";
	public static final String LOG_PAGE = "LogData.jsp";
	public static final String IDE_RAID_MIGRATION_PAGE = "IDERAIDMigrationPage.jsp";
	public static final String IDE_GET_FLASH_DATA_PAGE = "IDEGetFlashDataPage.jsp";
	public static final String GLIST_PAGE = "GList.jsp";
	public static final String INITIALIZE_OPTION_ALL_DRIVES_PAGE = "initializeld.jsp";
	public static final String ABORT_INITIALIZE_OPTION_ALL_DRIVES_PAGE= "AbortInitializeMultipleld.jsp";
	public static final String CHECK_CONSISTENCY_OPTION_ALL_DRIVES_PAGE = "CheckConsistencyMultipleld.jsp";
	public static final String ABORT_CHECK_CONSISTENCY_OPTION_ALL_DRIVES_PAGE = "AbortCheckConsistencyMultipleld.jsp";
	public static final String PATROL_READ_PARAM_PAGE = "patrolreadparams.jsp";
	public static final String PATROL_READ_STATUS_PAGE = "patrolreadstatus.jsp";
	public static final String PATROL_READ_MAIN_PAGE = "patrolreadmain.jsp";
	public static final String ISCSI_PARAMS_PAGE = "iscsiparams.jsp";
	public static final String ISCSI_INITIATORS_PAGE = "iscsiinitiators.jsp";
	public static final String ISCSI_OPTIONS_MAIN_PAGE = "iscsimain.jsp";
	public static final String CONFIG_FIRST_PAGE = "ConfigFirst.jsp";
	public static final String CONFIG_ARRAY_DEF_PAGE = "ConfArray.jsp";
	public static final String CONFIG_LD_DEF_PAGE = "ConfLDDef.jsp";
	public static final String CONFIG_LD_DEF_ROOT_PAGE = "configLD.jsp";
	public static final String CONFIG_LD_DISPLAY_PAGE = "ConfDisplay.jsp";
	/**
	 * Same file name as SHOW_CONFIG_PAGE, so both constants lead to one page.
	 */
	public static final String CONFIG_PAGE =  "config.jsp";
	public static final String ADV_OPTIONS_PAGE =  "AdvSettings.jsp";	
	public static final String FLASH_FIRMWARE_PAGE =  "FlashFirmware.jsp";	
	public static final String FLASH_FRMMAIN_PAGE =  "FlashMain.jsp";	
	public static final String FW_UPDATE_PAGE =  "fwupdateprogress.jsp";	
	public static final String STORE_DOWNLOAD_CONFIG_PAGE =  "storeanddownloadconfig.jsp";	
	public static final String LOAD_UPLOAD_CONFIG_PAGE =  "loadanduploadconfig.jsp";	
	public static final String SELECT_HOTSPARE_TYPE_PAGE =  "hotsparetypeselect.jsp";
	//various values
	public static final int DEFAULT_STRIPE_SIZE = 5;
	public static final int DEFAULT_READ_POLICY = 0;
	public static final int DEFAULT_WRITE_POLICY = 0;
	public static final int DEFAULT_CACHE_POLICY = 1;
	public static final int DEFAULT_CACHE_POLICY_ISCSI = 0;

	/**
	 * The values are consecutive codes "0" to "4", not the RAID numbers the names carry: RAID_3 is
	 * "2", RAID_5 is "3", and the level with a hot spare is "4". They are Strings, so comparisons
	 * need equals rather than ==.
	 */
	public static final String RAID_0 = "0";
	public static final String RAID_1 = "1";
	public static final String RAID_3 = "2";
	public static final String RAID_5 = "3";
	public static final String RAID_1_PLUS_HS = "4";

	/**
	 * Each array maps a choice index to a stored value. Read choices 0, 1 and 2 give 0, 1 and 2,
	 * while write choice 1 gives 4 and cache choice 1 gives 8. The nonzero write and cache values
	 * each sit on a bit of their own, apart from the read values' low bits. Being final fixes only
	 * the array reference: any class can still overwrite an element, and every reader sees the
	 * change.
	 */
	public static final byte[] READ_POLICY_VALUE = {0, 1, 2};
	public static final byte[] WRITE_POLICY_VALUE = {0, 4};
	public static final byte[] CACHE_POLICY_VALUE = {0, 8};
	public static final int ENABLE_SPAN = 1;
	public static final int DISABLE_SPAN = 0;
	/**
	 * Indexed by DISABLE_SPAN (0) and ENABLE_SPAN (1), so SPAN_VALUE[ENABLE_SPAN] is true.
	 */
	public static final boolean[] SPAN_VALUE = {false, true};

	/*Order of cache policy, read policy and write policy in the config object*/
	public static final int INDEX_RAID_LEVEL = 0;
	/**
	 * The PARAM_* names below are built from these positions, so reordering them also renumbers
	 * the page parameters.
	 */
	public static final int INDEX_STRIPE_SIZE = 1;
	public static final int INDEX_READ_POLICY = 2;
	public static final int INDEX_WRITE_POLICY = 3;
	public static final int INDEX_CACHE_POLICY = 4;
	public static final int INDEX_SPAN = 5;
	public static final int INDEX_LD_SIZE = 6;
	/*
	 *  names of parameters as it should be displayed.
	 */

	public static final String PARAM_RAID_LEVEL = PARAM + (INDEX_RAID_LEVEL+1);
	/**
	 * Each name is PARAM followed by the index plus one. The parentheses add the numbers as ints
	 * before joining, so INDEX_STRIPE_SIZE 1 yields "param2" and not "param11". The numbers run
	 * from "param1" for the RAID level to "param7" for the LD size.
	 */
	public static final String PARAM_STRIPE_SIZE = PARAM + (INDEX_STRIPE_SIZE+1);
	public static final String PARAM_READ_POLICY = PARAM + (INDEX_READ_POLICY+1);
	public static final String PARAM_WRITE_POLICY = PARAM + (INDEX_WRITE_POLICY+1);
	public static final String PARAM_CACHE_POLICY = PARAM + (INDEX_CACHE_POLICY+1);
	public static final String PARAM_SPAN = PARAM + (INDEX_SPAN+1);
	public static final String PARAM_LD_SIZE = PARAM + (INDEX_LD_SIZE+1);
	/**
	 * Built from INDEX_SPAN rather than INDEX_LD_SIZE, so it evaluates to "param6", the same
	 * string as PARAM_SPAN.
	 */
	public static final String PARAM_LD_SIZE_NO_SPAN = PARAM + (INDEX_SPAN+1);
	/*
	 * This section contains the Menu_type grouped into a single name. it is used most
	 * on the left hand side for getting the paramiters of Menu
	 */
	public static final String MENU_TYPE = "menuType=";
	/**
	 * Works like OP_TYPE and OP_ID: MENU_TYPE opens the query and MENU_ID adds "&", so type 2 and
	 * id 5 give "menuType=2&menuId=5".
	 */
	public static final String MENU_ID = "&menuId=";

	/*
	 * The following section contains the full setup of the powersupply images names
	 */
	public static final String POWERSUPPLY_OK_IMG = "images/powerok.gif";
	public static final String POWERSUPPLY_BAD_IMG = "images/powerbad.gif";

	/*
	 * The following section contains the full setup of the fan images names
	 */
	public static final String FAN_OK_IMG = "images/fanok.gif";
	public static final String FAN_BAD_IMG = "images/fanbad.gif";
	/**
	 * Each LD icon table lists base names in the order online, degraded, failed, so one state
	 * index picks the same state in the generic table and in each RAID-level table. The names
	 * carry no extension; NAME_EXTENSION is ".gif".
	 */
	public static final String LD_ICON_TEXT[]={
		"ldonline",
		"lddegraded",
		"ldfailed"
	};
	/**
	 * Like the generic table, this has three entries. A new state must be added at the same
	 * position in all four LD icon tables.
	 */
	public static final String LD_ICON_TEXT_R5[]={
		"ldonline5-intel",
		"lddegraded5-intel",
		"ldfailed5-intel"
	};
	public static final String LD_ICON_TEXT_R1[]={
		"ldonline1-intel",
		"lddegraded1-intel",
		"ldfailed1-intel"
	};
	public static final String LD_ICON_TEXT_R0[]={
		"ldonline0-intel",
		"lddegraded0-intel",
		"ldfailed0-intel"
	};
	public static final String KEY_INFO_FLAG = "INFO_FLAG";
	public static final String KEY_ERROR_FLAG = "ERROR_FLAG";
	public static final String KEY_WARN_FLAG = "WARN_FLAG";
	public static final String KEY_CONNECT_FLAG = "CONNECT_FLAG";
	public static final String KEY_DISCONNECT_FLAG = "DISCONNECT_FLAG";
	/**
	 * Includes its dot, unlike FW_FILE_EXT and CONFIG_FILE_NAME_EXT further down.
	 */
	public static final String LOGFILE_NAME_EXT = ".log"; 
	/**
	 * "checked" is the HTML attribute that preselects a checkbox or radio button.
	 */
	public static final String CHECKED_STRING = "checked";
	/**
	 * The four GENERAL_MENU_* arrays are parallel, with 13 entries each, and index i in all of
	 * them describes one menu item: image base name, help text, target page and frame. For
	 * example, index 8 gives "logdata", "Show Log", LOG_PAGE ("LogData.jsp") and "Devices_Frame".
	 * Adding or removing an item means changing all four at the same position.
	 */
	public static final String GENERAL_MENU_IMAGE_TEXT[] = {
		"adapter",
		"configwizard",
		"scandevices",
		"channelprop",
		"configview",
		"adapterselect",
		"deviceprog",
		"enclosure",
		"logdata",
		"options",
		"backplane",
		"help",
		"closeserver"
	};
	public static final String GENERAL_MENU_HELP_TEXT[]= {
		"Show Adapter Properties",
		"Add/Create Configuration",
		"Scan for Devices",
		"Show Channel Properties",
		"Show Physical, Logical View and Perform Operations",
		"Select Different Adapter ",
		"Show Operation's Progress",
		"Show Enclosure Details",
		"Show Log",
		"Set Directories and Store, Download, Load Configuration, Update Firmware",
		"Show Backplane Information",
		"Open Help",
		"Logout" 
	};
	/**
	 * Entries 1 and 2 both go to "FireOperations.jsp", so only their image and help text tell the
	 * two items apart. Three entries reuse page constants and the rest are literals. Changing
	 * ADAPTER_PROPERTY_PAGE, SHOW_CONFIG_PAGE or LOG_PAGE therefore changes the menu, but renaming
	 * any other page file does not.
	 */
	public static final String GENERAL_MENU_LINK_TEXT[] ={
		ADAPTER_PROPERTY_PAGE,
		"FireOperations.jsp",
		"FireOperations.jsp",
		"ChannelProperty.jsp",
		SHOW_CONFIG_PAGE,
		"SelectAdapter.jsp",
		"PhyProgress.jsp",
		"Enclosure.jsp",
		LOG_PAGE,
		"AdvOptions.jsp",
		"IDEBackPlane.jsp",
		"help.jsp",
		"index.jsp"
	};
	/**
	 * "_top" is the HTML target that loads a link into the whole browser window, replacing any
	 * frameset; the other entries load into the frame "Devices_Frame". The three "_top" rows are
	 * the configuration wizard, the device scan and logout.
	 */
	public static final String GENERAL_MENU_TARGET_TEXT[] = {
		"Devices_Frame",
		"_top",
		"_top",
		"Devices_Frame",
		"Devices_Frame",
		"Devices_Frame",
		"Devices_Frame",
		"Devices_Frame",
		"Devices_Frame",
		"Devices_Frame",
		"Devices_Frame",
		"Devices_Frame",
		"_top"
	};
	public static final String  INDEX_PAGE = "index.jsp";
	/*
	 * This section contains the images for the type of device they are.
	 * This section contains type of devices.
	 */		
	public static final String TYPE_TEXT[] = {
		"disk",
		"cdrom",
		"tape"	
	};
	/**
	 * Nine entries looked up by position: 1, 5, 6 and 7 all give "pdonline", and 8 gives
	 * "pdcdrom". Any index of 9 or more lies outside the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String PD_ICON_TEXT[] = {
		"pdready",
		"pdonline",
		"pdfailed",
		"pdrebuild",
		"pdhotspare",
		"pdonline",
		"pdonline",
		"pdonline",
		"pdcdrom"
	};
	public static final String PROC_ICON_TEXT = "processor";
	public static final String IDE_PHYSICAL_PROPERTY_PAGE = "IDEPhysicalProperty.jsp";
	public static final String IDE_CONTROLLER_PROPERTY_PAGE = "IDEControllerProperty.jsp";
	public static final String IDE_ARRAY_PROPERTY_PAGE = "IDELogicalDriveProperty.jsp";
	public static final String IDE_PHYSICAL_GET_ERROR_PAGE = "IDEGetError.jsp";
	public static final String IDE_LOG_DATA_PAGE = "IDEGetLogData.jsp";
	public static final String IDE_DEVICE_PROG_PAGE = "IDEDeviceProgress.jsp";
	public static final String IDE_GET_CONSISTENCY_PARAM_PAGE ="IDEGetConsistencyParam.jsp";
	public static final String IDE_GET_REBUILD_PARAM_PAGE = "IDEGetRebuildParam.jsp";
	public static final String IDE_GET_INITIALIZE_PARAM_PAGE = "IDEGetInitializeParam.jsp";
	public static final String IDE_OPTIONS_PAGE ="IDEOptions.jsp";
	public static final String IDE_CONFIG_ARRAY_DEF_PAGE = "IDEConfArray.jsp";
	public static final String IDE_CONFIG_WIZARD_PAGE = "IDEconfigFirst.jsp";
	public static final String IDE_CONFIG_LD_DISPLAY_PAGE = "IDEConfDisplay.jsp";
	public static final String IDE_CONFIG_LD_DEF_ROOT_PAGE ="IDEconfigLD.jsp";	
	/**
	 * Position is the type code: 0 to 5 are RAID levels, 6 and 7 are empty strings, and 8 is
	 * "Spare Pool", so the nine entries cover codes 0 through 8.
	 */
	public static final String IDE_RAID_TYPE_TEXT[] ={
		"RAID NONE",
		"RAID 0",
		"RAID 1",
		"RAID 10",
		"RAID 9",
		"RAID 90",
		"",
		"",
		"Spare Pool"
	};
	/**
	 * Fifteen modes in three runs: PIO 0-4 at indices 0-4, DMA 0-2 at 5-7, and UDMA 0-6 at 8-14.
	 * The UDMA number is the index minus 8, so index 13 is "UDMA 5".
	 */
	public static final String IDE_PD_TRANSFERMODE_TEXT[] = {
		"PIO 0",
		"PIO 1",
		"PIO 2",
		"PIO 3",
		"PIO 4",
		"DMA 0",
		"DMA 1",
		"DMA 2",
		"UDMA 0",
		"UDMA 1",
		"UDMA 2",
		"UDMA 3",
		"UDMA 4",
		"UDMA 5",
		"UDMA 6"
	};
	/**
	 * Seven operation names whose positions are their lookup keys, so inserting a name shifts
	 * every later operation.
	 */
	public static final String IDEArray_op_String[] = {
		"CheckConsistency",
		"Rebuild",
		"AbortCheckConsistency",
		"AbortRebuild",
		"Delete",
		"Initialize",
		"AbortInitialize"
	};
	//constants for the idraid
	public static final String IDE_ROOT_IMG = "images/ideroot.gif";
	public static final String IDE_ADP_IMG = "images/adapter.gif";
	public static final String IDE_LAST_ADP_IMG = "images/lastadapter.gif";
	/**
	 * Three images in the order rebuild, consistency check, initialize. This differs from the
	 * order of the same operations in IDEArray_op_String, so the two arrays cannot share an index.
	 */
	public static final String IDERAID_OPERATION_IMAGE_TEXT[] = {
		"images/rebuilding.gif",
		"images/checkingconsis.gif",
		"images/initializing.gif"
	};

	/**
	 * This constant and the FRM and LOG ones below repeat the key texts of
	 * JAVASERV_RAID_SERVER_NAME, JAVASERV_FRMFILE_DIR_NAME and JAVASERV_LOGFILE_DIR_NAME as
	 * separate literals. A key renamed in one place must also be renamed in its twin.
	 */
	public static final String RAID_SERVER_PROPERTY_NAME_TEXT = "RAID_SERVER_NAME";	
	public static final String RAID_SERVER_FRM_PROPERTY_NAME_TEXT = "FRMFILE_DIRECTORY";
	public static final String RAID_SERVER_LOG_PROPERTY_NAME_TEXT = "LOGFILE_DIRECTORY";
	public static final String RAID_SERVER_LOGCONNECTIONS_PROPERTY_NAME_TEXT = "LOGCONNECTIONS";
	public static final String PORT_PROPERTY_NAME_TEXT = "PORT";	
	public static final String START_SERVER_PROPERTY_NAME_TEXT = "STARTSERVERAUTO";
	public static final String PROXY_PROPERTY_NAME_TEXT = "PROXY";
	public static final String LOG_PROPERTY_NAME_TEXT = "LOG";
	public static final String ROOT_PROPERTY_NAME_TEXT = "ROOT";
	public static final String TIMEOUT_PROPERTY_NAME_TEXT = "TIMEOUT";
	public static final String WORKERS_PROPERTY_NAME_TEXT = "WORKERS";
	public static final String SECURE_MODE_TEXT = "SECUREMODE";
	public static final String JAR_FILE_TEXT = "JAR_FILE_NAME";
	public static final String SSL_PORT_PROPERTY_NAME_TEXT = "SSL_PORT";
	public static final int DEFAULT_WORKER_THREADS = 20;

	public static final String STOP_SERVER = "##AMI_STOP_OBJECT_SERVER##";
	public static final String LOCALHOST = "localhost"; 
	public static final String LOCALHOST_LOOPBACK_IP = "127.0.0.1"; 
	public static final String PHYSICAL_CONFIG_PAGE_NAME = "PhysicalConfig.jsp";
	public static final String LOGICAL_CONFIG_PAGE_NAME = "LogicalConfig.jsp";
	public static final String TITLE_PAGE_NAME = "Title.jsp";
	public static final String ADAPTER_SCAN_PAGE_NAME = "adapterScan.jsp";
	public static final String MENU_LEFT_FRAME_PAGE_NAME = "menuleftframe.jsp";
	public static final String NEW_LD_CONFIG_PAGE_NAME="NewLDConfig.jsp";	
	public static final String MENU_PAGE_NAME = "menu.jsp";
	public static final String MAIN_PAGE_NAME = "Main.jsp";
	public static final String STR_NOTHING ="Nothing";
	public static final String REFRESH_STRING = "Refresh";
	public static final String CLEAR_STRING = "Clear";
	public static final String SAVE_STRING = "Save";
	public static final String BASE_IMAGES_DIR_NAME = "images";
	// Default jar file name.
	public static final String DEFAULT_JAR_FILE_NAME = "svr.jar";
	
	/**
	 * Per-OEM arrays like those further down, with one entry for each OEM id, 0 and 1.
	 */
	public static final String[] MENU_IMAGES_DIR_NAME = {"",""};
	public static final String[] ADP_IMAGES_DIR_NAME = {"",""};
	public static final String[] LD_IMAGES_DIR_NAME = {"",""};
	public static final String[] PD_IMAGES_DIR_NAME = {"",""};
	public static final String[] ENCL_IMAGES_DIR_NAME = {"",""};

	public static final String NAME_PREFIX = "en";
	public static final String NAME_EXTENSION = ".gif";
	/**
	 * These names are derived from NAME_EXTENSION and give "lastenlast.gif", "lasten.gif" and so
	 * on, so changing the extension renames every derived image at once. NAME_PREFIX,
	 * NAME_PREFIX_PD, NAME_DOT and NAME_SLOT carry no extension.
	 */
	public static final String NAME_LASTEN_LAST = "lastenlast" + NAME_EXTENSION;
	public static final String NAME_LASTEN = "lasten" + NAME_EXTENSION;
	public static final String NAME_LAST = "last" + NAME_EXTENSION;
	public static final String NAME_PREFIX_PD = "pd";
	public static final String NAME_LAST_CHLAST = "lastchlast" + NAME_EXTENSION;
	public static final String NAME_LASTCH = "lastch" + NAME_EXTENSION;
	public static final String NAME_IMG_CLOSEFILE = "closefile" + NAME_EXTENSION;
	public static final String NAME_IMG_HELP = "helpui" + NAME_EXTENSION;
	public static final String NAME_IMG_START = "start" + NAME_EXTENSION;
	public static final String NAME_DOT = "dot";
	public static final String NAME_SLOT = "slot";
	public static final String RAID_SERVER_PROPERTY_PORT_TEXT = "RAID_SERVER_PORT";
	/**
	 * "java.version" and "user.dir" are standard Java system property keys readable with
	 * System.getProperty; "user.dir" holds the working directory.
	 */
	public static final String SYSTEM_VARIABLE_JAVA_VERSION = "java.version";
	public static final String SYSTEM_VARIABLE_USER_DIR = "user.dir";
	
	/**
	 * "UTF-8" is a standard charset name on the Java platform, accepted for example by
	 * URLEncoder.encode(value, SYSTEM_VARIABLE_ENCODING_FORMAT).
	 */
	public static final String SYSTEM_VARIABLE_ENCODING_FORMAT = "UTF-8";	
	public static final String CLASS_PAGE_NAME = "axbtmh";
	// These Fields are used while loading the class dynamcially.
	public static final String GENERATED_PAGE_PACKAGE = "CaltaVan.";
	/**
	 * GENERATED_PAGE_PACKAGE ends with a dot while these names have none at either end. Joining
	 * two of them, as in "CaltaVan." + MANAGERS_NAME_PACKAGE, gives "CaltaVan.pages", and any
	 * further segment needs its own dot.
	 */
	public static final String MANAGERS_NAME_PACKAGE = "pages";
	public static final String CONFIG_WIZARD_NAME_PACKAGE = "BelveRex"; 
	public static final String LD_MANAGER_NAME = "LogicalDriveManager";
	public static final String PD_MANAGER_NAME = "PhysicalDriveManager";
	public static final String ADP_MANAGER_NAME = "AdapterManager";
	public static final String ENCL_MANAGER_NAME = "EnclosureManager";
	public static final String CONFIG_LD_DEFN_NAME = "ConfigLDDefinition";   

	/**
	 * Each of these arrays has one entry per OEM id, id 0 first and id 1 second. The colours are
	 * HTML hex codes, such as "#D3E7F7" for id 0.
	 */
	public static final String[] ALL_PAGES_BG_COLOR = { "#D3E7F7", "#FFFFFF" };
	public static final String[] OEM_LOGO_IMAGE = { "images/lsi_logo.gif", "images/inteltitlelogo.gif" };
	public static final String[] OEM_TITLE_IMAGE = { "images/lsi_title1.gif", "images/intel_title1.gif" };
	public static final String[] ALL_PAGES_TEXT_COLOR = { "#990033", "#0000FF" };
	/**
	 * Entry 0 is an HTML IMG tag with a fixed width and height, and entry 1 is plain text in
	 * parentheses, so the two entries differ in kind and not just in content.
	 */
	public static final String[] OEM_LINUX_NAME_OR_GIF = { "<IMG SRC='images/linux.gif' width=52 height=16>",
	"(Linux)" };
	public static final String[] OEM_WINDOWS_NAME_OR_GIF = { "<IMG SRC='images/nt.gif' width=52 height=16>",
	"(Windows)" };
	public static final String[] OEM_NOVELL_NAME_OR_GIF = { "<IMG SRC='images/novell.gif' width=10 height=14>",
	"(Novell)" };
	/**
	 * Same text as CHANGE_STRING. Likewise SUBMIT_STRING and DEFAULT_SUBMIT_STRING are both
	 * "Submit", so a string comparison cannot tell which constant produced a value.
	 */
	public static final String CHANGE_POLICY_STRING = "Change";
	public static final String FLASH_STRING = "Update";
	public static final String CHANGE_STRING = "Change";
	public static final String SUBMIT_STRING = "Submit";
	public static final String DEFAULT_SUBMIT_STRING = "Submit";

	public static final String ACCEPT_STRING = "Accept";
	public static final String NEXT_STRING = "Next";
	public static final String BACK_STRING = "Back";
	public static final String CANCEL_STRING = "Cancel";  
	public static final String ADD_STRING = "AddToArray";
	public static final String RECLAIM_STRING = "Undo";
	public static final String GLOBAL_HOTSPARE_STRING = "Hotspare-GLOBAL";
	public static final String DED_HOTSPARE_STRING = "Hotspare-DED";
  	public static final String SET_BUZZER_OFF_TEXT = "SetAlarmOff";
  	public static final String FINAL_FORWARD= "rwtehns";
	/**
	 * Fifteen page names written as literals that match constants above, such as
	 * LOGICAL_CONFIG_PAGE_NAME and CONFIG_PAGE. Changing one of those constants does not update
	 * this list.
	 */
	public static final String[] PageListToChangeNameForOEM = { "LogicalConfig.jsp",
		"OpenServer.jsp",
		"PhysicalConfig.jsp",
		"Title.jsp",
		"adapterScan.jsp",
		"menuleftframe.jsp",
		"ConfArray.jsp",
		"ConfDisplay.jsp",
		"NewLDConfig.jsp",
		"config.jsp",
		"PhysicalProperty.jsp",
		"LogicalProperty.jsp",
		"menu.jsp",
		"ConfLDDef.jsp",
		"Main.jsp"
	};
		
		public static final String CONNECTION_TYPE = "dadfwrgrebvdf";
		public static final String SECURED_CONNECTION = "koioiuh";
		/**
		 * No leading dot, unlike LOGFILE_NAME_EXT, so joining needs one. For example,
		 * CONFIG_FILE_NAME + "." + CONFIG_FILE_NAME_EXT gives "Config.sav".
		 */
		public static final String FW_FILE_EXT = "rom";
		public static final String CONFIG_FILE_NAME_SIMULATOR = "SIMRAID";
		public static final String CONFIG_FILE_NAME = "Config";
		public static final String CONFIG_FILE_NAME_EXT = "sav";
		/**
		 * A fixed marker text; a match needs the exact string, asterisks included.
		 */
		public static final String OEM_AUTHENTICATE_SIG = "*****OEM_AUTHENTICATE_REQUEST*****";
		public static final String FW_FILE_HEADER_NAME = "APP";
	}
