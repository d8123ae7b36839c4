/*
 * Shared numeric constants, reached by implementing the interface or by static reference:
 * operation codes, configuration-wizard keys, page ids, dialog flags, menu types, drive states,
 * error codes, patrol-read states, iSCSI limits and firmware-flash values. Several groups reuse
 * the same numbers: the IDE opcodes and IDE menu types equal the general ones, and
 * FAILED_OPERATION, INVALID_DATA and ERROR_GENERIC are all -1. A bare value therefore does not
 * tell which group it came from, and callers must know the context. Most fields are int, but some
 * are byte, short, long, Integer or an int array, which affects comparisons and widening.
 */
package CommonClasses;

/**
 * This is container of Constants used in application. 
 */

public interface CommonConstants 
{
    /* Common Command OpCode Values  */
	public static final int DEFAULT_ADAPTER 							= 0x00;
	public static final int DEFAULT_PORT 								= 3570; //The default port number
	/**
	 * The general operation codes run from 0x01 to 0x0A without gaps.
	 */
	public static final int  OPTYPE_ADAPTER								= 0x01;
	public static final int  OPTYPE_PHYSICAL_DRIVE 						= 0x02;
	public static final int  OPTYPE_LOGICAL_DRIVE 						= 0x03;
	public static final int OPTYPE_CONFIG_WIZARD 						= 0x04;    
	public static final int OPTYPE_OPEN_SERVER							= 0x05;    
	public static final int OPTYPE_ADAPTER_SELECT 						= 0x06;    
	public static final int OPTYPE_ADAPTER_SCAN 						= 0x07; //For Intelligent Discovery
	public static final int OPTYPE_LOG 									= 0x08; //For Display Log
	public static final int OPTYPE_OPTIONS 								= 0x09; //For Options
    public static final int OPTYPE_FRMFLASH     						= 0x0A;                                 

	/**
	 * 0x64 is 100 decimal, well above the rest of this group.
	 */
	public static final int OPTYPE_ENCLOSURE							= 0x64;
	/* IDE Command OpCode Values  */  
	public static final int  OPTYPE_IDE_CONTROLLER						= 0x01;
	public static final int  OPTYPE_IDE_PHYSICAL_DRIVE 					= 0x02;
	public static final int  OPTYPE_IDE_LOGICALDRIVE 					= 0x03;
	public static final int  OPTYPE_IDE_RAID_SYSTEM_REFRESH				= 0x0F;
	public static final int  OPTYPE_IDE_OPTIONS							= 0x10;
	/**
	 * 0x63 is 99, the same number as MENUID_GENERAL.
	 */
	public static final int  OP_ID_PROPERTY								= 0x63;			
	public static final int  FAILED_OPERATION 							= -1;
	public static final int  SUCCESS_OPERATION  						= 0;
	public static final int  INVALID_DATA 								= -1;
              
	//For Configuration Wizard.  Change for New Keys
	public static final Integer KEY_STRIPE_SIZE 						= new Integer(1);
	public static final Integer KEY_READ_POLICY 						= new Integer(2);
	public static final Integer KEY_WRITE_POLICY 						= new Integer(3);
	public static final Integer KEY_CACHE_POLICY						= new Integer(4);
	public static final Integer KEY_DEFAULT_STRIPE_SIZE					= new Integer(5);
	public static final Integer KEY_DEFAULT_READ_POLICY					= new Integer(6);
	public static final Integer KEY_DEFAULT_WRITE_POLICY				= new Integer(7);
	public static final Integer KEY_DEFAULT_CACHE_POLICY				= new Integer(8);
	public static final Integer KEY_RAID_LEVEL							= new Integer(9);
	public static final Integer KEY_SPAN  								= new Integer(10);
	public static final Integer KEY_CLUSTER								= new Integer(11);
	public static final Integer IS_LAST_LD								= new Integer(12);
	public static final Integer MAX_LD_CREATED							= new Integer(13);
  /* Add  new constants for contex dsp here  */
	public static final int NO_PAGE										= 0;
	public static final int SERVER_SELECT								= 1;
	public static final int OPEN_SERVER									= 2;
	public static final int SELECT_ADAPTER								= 3;    
	public static final int CREATE_ADAPTER								= 4;
	public static final int ADAPTER_PROGRESS							= 5;                           
	public static final int SHOW_CONFIG									= 6; 
	public static final int ADAPTER_PROP								= 7;
	public static final int DEVICE_OPERATIONS							= 8;
	public static final int FIRE_OPERATIONS								= 9;
	public static final int PHY_PROPERTY								= 10;
  public static final int LOGICAL_PROPERTY              = 11;
	public static final int ENCLOSURE_MANAGEMENT						= 12;
	public static final int CONFIG_FIRST								= 20;
	public static final int CONFIG_ARRAY_DEFINITION						= 21;
	public static final int CONFIG_LD_DEFINITION						= 22;
	public static final int CONFIG_LD_DISPLAY							= 23;
	public static final int IDE_CONFIG_FIRST							= 24;
	public static final int IDE_CONFIG_ARRAY_DEFINITION					= 25;
	public static final int IDE_CONFIG_LD_DEFINITION					= 26;
	public static final int IDE_CONFIG_LD_DISPLAY						= 27;
	public static final int MENU_PAGE									= 30;
	public static final int DIAG_TYPE									= 0xff;
  /* The following are the Dialog Types, one bit each. */
	public final static byte DIALOG_OK 									= 0x01;
	public final static  byte DIALOG_CANCEL								= 0x02;
	public final static  byte DIALOG_YES								= 0x04;
	public final static byte DIALOG_NO        							= 0x08;
	public final static byte DIALOG_INFO								= 0x10;
	public final static byte DIALOG_ERROR								= 0x20;
	public final static byte DIALOG_WARNING 							= 0x40; 

	/* Following are the types of menus that might be available to the user  */
	public final static int MENUID_GENERAL								= 99;  // for General
	public final static int MENU_TYPE_GENERAL							= 0;
    public final static int MENU_TYPE_ADAPTER							= 1;
    public final static int MENU_TYPE_PHYSICAL_DRIVE					= 2;
    public final static int MENU_TYPE_LOGICAL_DRIVE						= 3;

    /*Following are the types of IDE menus that might be available to the user*/    
	public final static int MENU_TYPE_IDE_CONTROLLER					= 1;
	public final static int MENU_TYPE_IDE_PHYSICAL_DRIVE				= 2;
	public final static int MENU_TYPE_IDE_ARRAY							= 3;

	// IDE Physical Drive Status
	public final static int IDE_PD_STATUS_ONLINE						= 0;
	public final static int IDE_PD_STATUS_CRITICAL						= 1;
	public final static int IDE_PD_STATUS_FAILED						= 2;
	public final static int IDE_PD_STATUS_HOTSPARE						= 13;
	public final static int IDE_PD_STATUS_REBUILD						= 14;
	public final static int IDE_PD_STATUS_OFFLINE						= 15;

	/* Following are the Error Constants For App Layer  */
	public final static int AUTHORIZATION_FAILED                        = -10;
	public final static int ZERO_LEN_PWD                               	= -11;
	public final static int COULD_NOT_OPEN_SERVER                       = -12;

	/**
	 * This has the same value, 0x40, as DIALOG_WARNING.
	 */
	public final static byte FLAG_DUMMY_OPCODE							= 0x40;
	
	/* Following are the Error Constants For MRaid Layer    */
	/*
		Error Constants
		0xC0000000  Error 
		0x80000000  Warning
		0x40000000  information
	*/                                                                                                                                                        
	public final static int RAID_MONITOR_ERROR							= 0xC000008C;
	public final static int RAID_MONITOR_WARNING                        = 0x8000008D;
	public final static int RAID_MONITOR_INFORMATION                    = 0x4000008E;
    
	/* Hotspare Type   */
	public final static int DEDICATED_HS								= 0;
	public final static int GLOBAL_HS									= 1;
	
	public final static int MAX_PHYSICAL_DEVICES_NEW	 				= 256;
	/**
	 * The four ownership states are numbered 0 to 3.
	 */
	public final static int OWNER_THIS 									= 0;
    public final static int OWNER_OTHER									= 1;
	public final static int OWNER_NOBODY 								= 2;
	public final static int OWNER_UNKNOWN 								= 3; 
	
	/**
	 * As a byte this is -1; widening it to int gives -1, not 255, unless it is masked with & 0xFF.
	 */
	public final static byte HEX_FF_IN_BYTE=(byte)0xFF;

	/**
	 * Auto configuration ends at STEP_TWO and custom configuration at STEP_FOUR, matching the step
	 * numbers below.
	 */
	public final static int MAX_STEPS_AUTO_CONFIG						= 2;
	public final static int MAX_STEPS_CUSTOM_CONFIG						= 4;
	
	// Step Constants
	public final static int STEP_ONE									= 1;
	public final static int STEP_TWO									= 2;	
	public final static int STEP_THREE									= 3;
	public final static int STEP_FOUR									= 4;

	//Error Constants
	public final static int ERROR_GENERIC								= -1;
	public final static int ERROR_DIR_NOT_FOUND							= -2;
	public final static int ERROR_HOME_DIR_NOT_FOUND					= -3;
	
	/**
	 * The mask keeps the upper nibble; for example, 0x23 & 0xf0 gives 0x20.
	 */
	public final static int TRANSIENT_LDSTATE_MASK						= 0xf0;
	public final static byte PHYSICAL_DRIVE_SIZE_BUFFER					= 64;

        /**
         * A queue limit of 2000.
         */
        public final static int MAX_SOCKET_QUEUE                = 2000;

		//  Store options
		public final static int CONFIG_STORE_OPTION							= 1;
		public final static int ADAPTER_INFO_STORE_OPTION					= 2;

        /**
         * 16 is one more than the 15 characters of the longest dotted IPv4 text, such as
         * 255.255.255.255.
         */
        public final static int OEM_AUTHENTICATE_SIG_LEN        =  256;
        public final static int IP_ADDRESS_LEN      = 16;
 	
 	public final static int UNRECOGNIZED_OEM	= 1;
  	public final static int SERVER_UNREACHABLE      = 2;

 	/**
 	 * 600000 ms is 10 minutes.
 	 */
 	public final static long LOGIN_AUTHETICATE_KEY_TIMEOUT  = 600000;
	//The time intervel between each FW flashing feasibility check operation in milliseconds
 	public final static long CHECK_INTERVAL         = 2*60*1000;
 	
        // Constants for firmware flash
        //Location of the FW header ( 3 values. 0,32,0xFF80 )
        public final static int[] FW_HEADER_LOCATION  =  {0,32,0xFF80};
        /**
         * 255 is the generic download error code.
         */
        public final static int FW_FILE_DOWNLOAD_ERR_GENERIC    = 255;

	/**
	 * Manual and automatic are 0 and 1; 0xFF (255) means disabled.
	 */
	public final static int PATROL_READ_START_MANUAL                   = 0x00;
	public final static int PATROL_READ_START_AUTOMATIC					= 0x01;
	public final static int PATROL_READ_START_DISABLED					= 0xFF;

// high-level public status
	public final static int PATROL_READ_NOT_STARTED						= 0;
	public final static int PATROL_READ_READY_TO_START					= 1;
	public final static int PATROL_READ_IN_PROGRESS						= 2;
	public final static int PATROL_READ_START_RECD						= 0xAB;
	public final static int PATROL_READ_ABORTED							= 0xFF;


    public final static int PATROL_READ_NO_DELAY                            = 0xFF;
    
    public final static int SETHOURS                                            = 0x00;
    public final static int SETHOURS_NODELAY                    = 0x01;

    public final static int ADAPTER_TYPE_ISCSI  = 0x0004;
        /**
         * DIR_IN and DIR_OUT are separate bits, so OR-ing them gives 0x03.
         */
        public final static int DIR_IN  = 0x01;

        public final static int DIR_OUT         = 0x02;
	/**
	 * Declared long, but 0x00200000 is 2097152 and fits in an int.
	 */
	public final static long TWO_TERA_BYTE												= 0x00200000;

    /**
     * At most 5 status-update failures are allowed.
     */
    public final static int MAX_ISCSI_UPDATE_STATUS_FAILURE_ALLOWED = 5;

    /**
     * Up to 4 initiators, names up to 256 and secret codes up to 100.
     */
    public final static int MAX_ISCSI_INITIATORS                                       = 4;
    public final static int MAX_ISCSI_ENTRY_NAME_LEN                = 256;
    public final static int MAX_ISCSI_SECRET_CODE_LEN               = 100;
   	/**
   	 * 1 and 2 are separate bits, so both flags can be held in one value.
   	 */
   	public final static int IS_VALID							=	1;
    public final static int IS_MASTER                                                  =       2;
    
   	public final static int RANDOM_DELETE_SUPPORT_FLAG = 0x01;

   	/**
   	 * These three options are short values from 0x00 to 0x02.
   	 */
   	public final static short RANDOM_DELETE_DONOT_CONSIDER_GAPS	=   0x00;
   	public final static short RANDOM_DELETE_CONSIDER_GAPS		=   0x01;
   	public final static short RANDOM_DELETE_IGNORE_SPACE_OF_ALL_PREV_DEFINED_ARRAYS = 0x02;

	/**
	 * The table length is 78.
	 */
	public final static short FRU_TABLE_LEN = 78;

	/**
	 * These are 32, 10 and 60 decimal.
	 */
	public final static short MAX_SENSE_LEN			= 0x20; //max sense length 
	public final static short MAX_CDB_LEN			= 0x0A; //max cdb length
	public final static short SRB_LEN				= 0x3C; //max srb_t length
	
}
