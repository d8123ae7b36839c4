/*
 * Defines integer codes for a controller mailbox protocol: command and subcommand codes, poll
 * event numbers, buffer sizes, status bits and return codes, plus static helpers. The helpers pack
 * and unpack little-endian integers in byte arrays, and translate logical-drive and physical-drive
 * settings between a small index form and the byte values exchanged with firmware. Nothing here
 * holds mutable state, so every method can be called in any order from any thread. The KernelToFw
 * and FwToKernel methods come in pairs that map in opposite directions for the same type selector.
 */
package DalneFen;

public class FW
{//class start
    
//----------------------command types------------------------------------------
    
    static final int            SYNC_CMD=0x01;
    static final int            ASYNC_CMD=0x02;
    /**
     * 0xC0 is the same value as S_GET_NUM_ADPS, the first of the S_ codes that run contiguously
     * from 0xC0 to 0xCF.
     */
    static final int            REXEC_CMD_START=0xC0;
    
//mail box commands
    
    /////Control commands Commands
    static final int M_READ=0x01;
    static final int M_WRITE=0x02;
    public static  final int M_MEGASRB=0x03;
	static	final	int	M_EXT_ENQUIRY	=0x04;//extended enquiry command
	static	final	int	M_ENQUIRY		=0x05;
	static	final	int	M_STARTDEV  	=0x06;
	
//Commands sent to the pdrv.
	static final	int	M_PDRV_ONLINE		=0x03;
	static final	int	M_PDRV_FAILED		=0x04;
	static final	int	M_PDRV_RBLD			=0x05;
	static final	int	M_PDRV_HOTSPARE		=0x06;
	
//commands to the ldrv

	static final int M_READ_CONFIG_4				 =0x07;
	
	/**
	 * The 8 variants sit at 0x67 and 0x68, apart from their 4 counterparts at 0x07 and 0x20.
	 */
	static final int M_READ_CONFIG_8                 =0x67;

	static final	int	M_RBLD				=0x08;
	static final	int	M_CHKCON			=0x09;
    static final	int	M_FLUSH				=0x0a;//for flushing the cache..
    static final	int	M_INIT				=0x0b;

	static final	int	M_EXT_ENQUIRY_2		=0x0c;//extended enquiry command
    
    //for progress of rbld and chkcon

	static final	int	M_RBLD_PROG			=0x18;
	static final	int	M_CHKCON_PROG		=0x19;
	static final	int	M_INIT_PROG			=0x1B;

	 static final int	M_WRITE_CONFIG_4		= 0x20;

    static final int	M_WRITE_CONFIG_8		= 0x68;

   /**
    * Written in decimal while most neighbours are hex; 35 and 36 are 0x23 and 0x24.
    */
   static final	int	M_GET_RBLDRATE= 35;
   static final	int	M_SET_RBLDRATE= 36;


   static final	int	RBLDRATE_DATASZ= 4;
   //get/set the 1 byte args for read ahead, write pol and direct io.
   static final int M_UPDATE_LDRV_PROP=38;
   /**
    * Subcode values 1 to 3 placed after M_UPDATE_LDRV_PROP, one per one-byte property named in the
    * comment above.
    */
   static final int UPDATE_WP=1;
   static final int UPDATE_DIO=2;
   static final int UPDATE_RDAHEAD=3;
   
   static final	int M_ABORT_RBLD	=	40;
   static final	int M_ABORT_CHKCON	=	41;

   
   static final int M_ABORT_INIT	=  43;
   
   static final int M_GETPROG_QTAG=49;
   static final int GET_QTAG=1;
   static final int SET_QTAG=2;

   static final int M_GET_SPINUP_PARAMS=50;
   static final int M_PROG_SPINUP_PARAMS=51;

static final int M_SMU_CMDS=0x37;
static final int SMU_GET_VERSION=1;
static final int SMU_SET_RESET_ALARM=3;
static final int SMU_GET_STATUS=2;

public static final int FLASH_WRITE_BLOCK = 44;
public static final int FLASH_PROGRAM  = 45;	
  
public static final int M_GET_PROG_SPEAKER=0x51;
    
   /**
    * Values 0 to 3 listed directly after M_GET_PROG_SPEAKER; as plain ints they can be passed in
    * the same byte slot of a request.
    */
   public static final int ALARM_DISABLE = 0;
   public static final int ALARM_ENABLE =1;   
   public static final int ALARM_QUIET = 2;
   public static final int ALARM_GET = 3;
 
 static final int M_GET_SCSI_SENSE_DATA=0x53;

	static final int M_GET_PROG_DGRPOWERFAIL=0x55;	
	static final int GETDGRPF=1;// get the dgr power fail.
	static final int SETDGRPF=2;// set the dgr power fail.
	
	static final int M_GET_PROG_DGRVSIZE=0x56;
	static final int GETDGRVSIZE=1;//get the drive size.
	static final int SETDGRVSIZE=2;//send drive size.
    
    public static final int M_RECONSTRUCT_LOGDRV=0x60;
    
    //The modes in which reconstruct is to proceed.
    public static final int R_NONE	=0x00;
	public static final int R_ADD		=0x01;
	public static final int R_DELETE	=0x02;
    public static final int R_CHECK	=0x03;
	

    static final int M_RECONSTRUCT_PROG=0x61;
	
	static final int M_ADAPTER_SUBCMDS=0x64;
	
	static final int GET_BATTERY_CHARGE_CYCLES=5;

	static final int M_RESET_ERRCOUNTERS=0x6A;
	
	static final int M_GET_CHAN_PROP=0x71;	
	static final int M_SET_CHAN_TERM=0x72;
	static final int CHAN_PROP_DATASZ=8;

	static final int M_QUIET_CHAN=0x73;

	static final int M_ACTIVATE_CHAN=0x74;
	static final int M_STARTUNIT=0x75;
	static final int SYNC_STARTUNIT=1;
	static final int ASYNC_STARTUNIT=2;
	static final int M_STOPUNIT=0x76;
	static final int M_GET_ERRCOUNTERS=0x77;	

	/**
	 * The cast to byte is applied before widening back to int; 0x7d is below 0x80, so the stored
	 * value stays 125 rather than turning negative.
	 */
	static final	int M_GET_TARGET_ID =(byte)0x7d;

   static final int M_NEW_READ_CONFIG=0x83;
   static final int M_NEW_WRITE_CONFIG=0x84;
   static final int M_NEW_CONFIG=0xA1;

   static final int SUB_NEW_CONFIG_ENQUIRY  =0x0f;
   static final int SUB_NEW_CONFIG_PRODUCT_INFO  =0x0E;
   static final int SUB_NEW_CONFIG_ENQUIRY_GET_SOLICITED_FULL = 0x02;
   /**
    * Written with four hex digits but equal to 4, the same value as BK_INITIALIZE_STATUS's
    * neighbour codes in other groups.
    */
   static final int SUB_NEW_READ_CONFIG =0x0004;  // segmented read config. 
   static final int SUB_NEW_WRITE_CONFIG=0x0D;
   static final int M_MONDEBUG=0xA2;
   static final int MONDEBUG_DATASZ=2048;
       
//------------------

	static final	int MISC_CODE_UTILITY	=	0xE5;	
		    
		    //Sub  codes
	
	static final	int	S_OBDR_READ_INFORMATION			=1;
	static final	int	S_OBDR_WRITE_INFORMATION		=2;
	static final	int	S_OBDR_TEST_UNIT_READY			=3;
	static final	int	S_GET_ADAPTER_TYPE		=	4;

    public static final int M_MANAGE_PATROL_READ = 0x39;

    public static final int GET_OPERATION_MODE = 0x00;
	public static final int SET_OPERATION_MODE = 0x01;
	public static final int GET_EXECDELAY      = 0x02;
	public static final int SET_EXECDELAY      = 0x03;
	public static final int START_PATROL_READ  = 0x04;
	public static final int STOP_PATROL_READ   = 0x05;
	public static final int GET_READ_STATUS    = 0x06;	
	
	/**
	 * The S_ codes in this block run without gaps from 0xC0 through 0xCF; DIAG_RANDOM and DIAG_SEQ
	 * are mode values inside it, not opcodes.
	 */
	static final	int	S_GET_NUM_ADPS		=	0xC0;	
	static final	int	S_RESUMEIO			= 	0xC1;			
	static final	int	S_SUSPENDIO			=	0xC2;		
	static final	int	S_GETSTAT			=	0xC3;		
	static final	int	S_GET_DRV_INQ		=	0xC4;
	static final	int	S_GET_DRV_SZ		=	0xC5;	
	static final	int	S_FORMAT			=	0xC6;
	static final	int	S_MAKEHSP			=	0xC7;
	static final	int	S_DIAG				=	0xC8;
	static final	int	DIAG_RANDOM			=	1;
	static final	int	DIAG_SEQ			=	2;
	static final	int	S_DIAGPROG			=	0xC9;
	static final	int	S_DIAGABORT			=	0xCA;
	static final	int	S_ERASE				=	0xCB;
	static final	int	S_REWIND			=	0xCC;
	static final	int	S_EJECT				=	0xCD;
	static final	int	S_GET_PART_INFO		=	0xCE;
	static final	int	S_GET_PROC_DRV_INQ	=	0xCF;

	public	static	final	int	M_MISC_CODE			=	0xA4;	
    
	//------sub codes for M_NEW_READ_CONFIG command
	static final	int	BK_INITIALIZE_STATUS		= 2;
	static final	int	NOT_INITIALIZE				= 0;
	static final	int	INITIALIZED					= 1;
	static final	int	INIT_IN_PROGRESS			= 2;
    /**
     * The two values below distinguish which side reports support, 1 for driver and 0 for
     * firmware.
     */
    public static final   int IS_SUPPORT_RANDOM_DELETE = 42;
    public static final   int IS_SUPPORT_RANDOM_DELETE_DRIVER = 1;	
    public static final   int IS_SUPPORT_RANDOM_DELETE_FW = 0;	
    public static final int RANDOM_DELETE_LD = 0x1C;
    

	static final	int	GET_LD_STATUS				= 3;
	static final	int	PRED_FAIL_INFO				= 15;

	static	final	int	GET_BACKGROUND_INIT_DRIVES	= 0x13;
	//---------------
	static final	int	GET_IDE_INFO				= 38;

    public static final int GET_FW_CHECK_WORD       = 55;

    //--------
    public static final   int GETRDCAP_COERCED_DRV_SIZES = 87;
	
	
////Subcommands for TARGET_INITIATOR_INFO command
	public static final  int TARGET_INITIATOR_INFO =69;
    public static final  int UPDATE_INIT_NAME_SECRET_CODE_LUN_MASK = 0;
    public static final  int RESET_INITATOR_ENTRY = 2;
    public static final  int RESET_INITIATOR_LIST = 3;	
    public static final int GET_LIST = 4;
	
//sub commands for MANAGE_TGT_IP_ADDRESS command
    public static final  int MANAGE_TGT_IP_ADDRESS=70;
    public static final  int SET_TGT_IP_ADDR=0;	
    public static final  int GET_TGT_IP_ADDR=1;		

////Subcommands for UTILITY_FULL_ACCESS command 	
    public static final  int UTILITY_FULL_ACCESS=72;	
	
    public static final	int	S_GET_STATUS                   = 1;
    public static final int	S_REFRESH_STATUS       = 2;
    public static final	int	S_RESET_STATUS                  = 3;


    public static final  int M_DOMAIN_VALIDATE=0xA5;
    public static final  int M_PHYS_DRIVE_PERF = 0xA6;
		//Response lengths the M_GET_DRV_SIZE sub command

   static final	int	PROC_DRV_INQ_DATASZ				=	0xFF;

//Device class for the M_CR6_SMART_SAFTE_PROPERTIES  command

	static final int	RAIDOS_HARDDISK	=0x00;
	static final int	RAIDOS_TAPE	=0x01;
	static final int	RAIDOS_CDROM	=0x05;
	static final int	RAIDOS_PROC	=0x03;
	static final	int	DRV_DOMAIN_DATASZ	=0x14;

//Type subtype for the M_CR6_SMART_SAFTE_PROPERTIES  command

	static final int	PROC_CR6	=0x01;
	static final int	PROC_SAFTE=0x02;
	static final int	PROC_SMART=0x03;
	static final int	PROC_MEGARAID =0x04;
	
//poling stuff

    static final int	S_POLL			=	0xD0;
	/**
	 * Size in bytes of the data exchanged for S_POLL.
	 */
	static final int POLL_DATASZ =	20;

//Poll events

	static final int	STATE_CHANGED						=  1;
	static final int	ASYNC_CMD_COMPLETED					=  2;
	static final int	NOTIFY_ENCLOSURE_ALERT				=  3;
	static final int	PREDICTIVE_FAILURE					=  4;
	static final int	SCSI_SENSE_ALERT					=  5;
	static final int	BATTERY_ALERT						=  6;
	static final int	RECONSTRUCT_STARTED					=  7;
	static final int	FC_LOOPID_CHANGED					=  8;
	static final int	PDRV_NEW_STATE_CHANGED				=  9;
	static final int    NVRAM_EVENT_LOG_ALERT				= 10;
	static final int	PATROL_READ_ALERT					= 11;
	static final int	CHECKCONSISTENCY_STARTED			= 12;
	static final int	INITIALIZATION_STARTED				= 13; 
    
    static final int FULL_ACCESS_RECONSTRUCT_STARTED	= 14;
    static final int PATROL_READ_STATUS_CHANGE			= 15;


//******************************************************************************
//09 Auth stuff.
	static final int	S_AUTHENTICATE_USER				=	0xD1;
	static final int	AUTHENTICATE_DATASZ				=	0x80;
	static final int	S_AUTHENTICATE_SUB_USING_KEY					=	1;
	
//10  open server
	static final int	S_OPEN_SERVER	=	0xD2;
	public static final int ALL_ACCESS	=0;
	public static final int VIEWONLY_ACCESS	=1;
	
//11 close server
	static final int 	S_CLOSE_SERVER	=	0xD3;

//12  poll reset
	static final	int	S_POLL_RESET	=	0xD4;
	
//13  cr6 smart safte beep test etc
	static final int	S_CR6_SMART_SAFTE_BEEPTEST	=	0xD5;
	static final int	S_CR6_SMART_SAFTE_BEEPSILENCE	=	0xD6;
	static final int	S_CR6_SMART_SAFTE_DIAGNOSTICS	=	0xD7;
	static final int	S_CR6_SMART_SAFTE_PROPERTIES	=	0xD8;
	static final int	S_SMART_SAFTE_READ_ENCL_CONFIG	=	0xD9;
	static final int	S_SMART_SAFTE_READ_ENCL_STATUS	=	0xDA;

	//Command code:
	static final int	GET_GLIST_LENGTH					= 0xE6;

	//Command code:
	static final int	GET_GLIST_DATA					= 0xE7;
	//Outbuffer len:Length known from above	

	public static final int S_GET_EXT_LAUNCH_LOGIN_KEYS		= 0xE8;
	
	static final int SAFTE_ENCL_CONFIG_SZ			=100;
	static final int SAFTE_ENCL_STATUS_SZ			=100;
	static final int CR6_SMART_SAFTE_PROPERTIES_DATASZ=64;

//Enclosure commands for SMART/ SAFTE processors

	static final int	SAFTE_READ_BUFFER			=60;
//14 Segmented read/write configuration
	static final int	S_SEGMENTED_READ_CONFIG		=0xDB;
	static final int	S_SEGMENTED_WRITE_CONFIG	=0xDC;
	static final int	S_GET_PREDICTIVE_FAILURES	=0xDD;
	static final int	GET_PREDICTIVE_FAILURES_DATASZ=16;
	static final int	S_GET_SERVER_VERSION  =0xDE;
	static final int	GET_SERVER_VERSION_DATASZ=4;
	/**
	 * Compared against a version value; 111 is the lowest accepted, and GET_SERVER_VERSION_DATASZ
	 * gives that reply as 4 bytes.
	 */
	static final int	MIN_SERVER_VERSION  =111;
	//15 Read Extented CONFIG NVRAM
	static final int	S_READ_EXT_CONFIG					=0xDF;

//*********************end auth stuff **********************************


//16 DRV state operation
	static final int S_SAFTE_DRV_OPERATION = 0xE0;
	static final int DRV_RM                  =  2;
	static final int DRV_ID                   = 4;
	static final int DRV_OP             =1;
	static final int SAFTE_SLOT_OPERATION = 0x12;

//17 
	static final int S_MAKEHSP_DEDICATED =0xE1;
//********************************************************************************************************************


	static final int S_RAIDSERV_CLIENT_DLL=0xFD;

	static final int S_REMOTE_AUTHENTICATE=0xFE;
	
	//The following opcode is used to query the list of servers.
	static final int QUERY_SERVER_LIST=0xFF;

// log commands
	static final int GET_LOG_DATA					= 		0xFC;
	static final int DEL_LOG_DATA					= 		0xFB;

    public static final int WRITE_LOG_DATA=0xF6;

 	public static final int        M_PASSTHRU_DCMD             = 0xfa;
	static final	int	GET_ADAPTER_NUMBER_EXTENDED					= 0xF7;
	     
    /**
     * A mailbox holds 8 bytes.
     */
    public static final int MAILBOX_SIZE = 8;

	static final int 	MAX_LENGTH_SERVER_NAME		= 256;
	static final int SERVER_SENT_PER_CALL=3;
	
	/**
	 * Each flag uses a separate bit (0x01, 0x02, 0x04, 0x08), so several can be set in one status
	 * byte and tested with a bitwise AND.
	 */
	static final	byte	BATTERY_MISSING				=	0x01;
	static final	byte	BATTERY_VOLTAGE_LOW			=	0x02;
	static final	byte	BATTERY_TEMP_HIGH			=	0x04;
	static final	byte	BATTERY_PACK_MISSING		=	0x08;

	/**
	 * These hex literals exceed Integer.MAX_VALUE, so each is stored as a negative int; for
	 * example 0xffffffff is -1.
	 */
	static final	int	FW_ADP_438				=	0xfffd0002;
	static final	int	FW_ADP_466				=	0xfffb0004;
	static final	int	FW_ADP_T5				=	0xfffa0005;
	static final	int	FW_ADP_467				=	0xfff90006;
	static final	int	FW_ADP_471				=	0xfff5000a;
	static final	int	FW_ADP_493				=	0xfff5000a;
	static final	int	FW_ADP_UNKNOWN			=	0xffffffff;

//--------------------return codes -----------------------------------------
    public static final      int RS_SUCCESS                  =       0;
    /**
     * Values overlap across operations (0x01 is both RS_RECONSTSRC and RS_CHKCON_CORRECTED, 0x02
     * is RS_RECONSTDEST, RS_CHKCON_FAILED and RS_ASC_FAILURE), so a code is read against the
     * command that produced it.
     */
    static final      int RS_RECONSTSRC               =       0x01;
    static final	  int RS_RECONSTDEST              =       0x02;
    static final      int RS_RBLD_FAILED_THIS         =       0x04;
    static final      int RS_RBLD_FAILED_OTHER        =       0x08;
    static final      int RS_CHKCON_CORRECTED         =       0x01;
    static final      int RS_CHKCON_NOTCORRECTED      =       0x03;
    static final      int RS_CHKCON_FAILED            =       0x02;
    static final      int RS_ASC_FAILURE              =       0x02;


    static final int RS_FWFAIL_START = 0x10;  // If the Firmware sends a response code > this, it is bad.
       
    /**
     * These locally defined codes run 0x99 to 0xA0 (153 to 160), well above RS_FWFAIL_START, so
     * they cannot be mistaken for a firmware response below that limit.
     */
    static final int RS_ASYNC_CC = 0x99;   // Return Code to be sent, when Asynchronous CC is going on.
    static final int RS_INVALID_ADP = 0x9a;
    static final int RS_INUSE = 0x9b; 	
    static final int RS_NO_POLL_INFO = 156;   	
    public static final int RS_ALREADYCONNECTED = 157; 
    public static final int RS_MAX_CONN_REACHED = 158; 
    public static final int RS_ZERO_LEN_PWD = 159; 
    public static final int INVALID_KEY = 160; 
    public static final int RS_FAILED = 255;
    static final int RS_SPINUP_SUCCESS				=	1;
    static final int RS_SPINDN_SUCCESS				=	2;

    static final int 	GET_TARGET_TRANSFER_RATE		= 	0x2D;
    static final int	GET_MAX_SPEED					=	0x2F;

    
    public static final int GET_FRU_TABLE = 6; 
    //-------------------------------------------------------------------------
	// Writes the int into the array in little-endian byte order.

static  public void intToByteArray(int inInt,byte []retBytes)
{
	// Writes four bytes starting at index 0, so retBytes must hold at least 4 elements.
	intToByteArray(inInt,retBytes,0);
}

/**
 * Each byte is masked out and shifted down, lowest first; for example 0x12345678 at offset 0
 * becomes 0x78, 0x56, 0x34, 0x12, and offset+3 must be a valid index.
 */
static public void intToByteArray(int in, byte[] retBytes, int offset) {
    retBytes[offset + 0] = (byte) (in & 0x000000FF);
    retBytes[offset + 1] = (byte) ((in & 0x0000FF00) >> 8);
    retBytes[offset + 2] = (byte) ((in & 0x00FF0000) >> 16);
    retBytes[offset + 3] = (byte) ((in & 0xFF000000) >> 24);
}

/**
 * The short is widened with sign extension before masking, but the mask keeps only the wanted
 * byte; for example -2 (0xFFFE) writes 0xFE then 0xFF.
 */
static  public void shortTobyteArray(short in, byte[] retBytes, int offset) {
    retBytes[offset + 0] = (byte) (in & 0x00FF);
    retBytes[offset + 1] = (byte) (((in & 0xFF00) >> 8));
}

static  public int byteArrayToInt(byte[] inBytes) {
	// Reads the first four bytes as a signed little-endian int.
	int a = byteArrayToInt(inBytes, 0);
	return a;
}

/**
 * Maps a signed byte to 0..255 by adding 256 to negatives; for example -1 gives 255 and 127 stays
 * 127.
 */
public static short getUnsignedVal(byte inB){
	short retVal;
	short bVal = (short)inB;
	if (bVal >= 0) retVal= bVal;
	else retVal= (short)(256 + bVal);
	return retVal;
}

/**
 * Each byte is first made unsigned, then the high byte is shifted into place; bytes 0xFE, 0xFF
 * give 254 + 65280 = 65534, which the short cast turns into -2, so values from 0x8000 up come back
 * negative.
 */
static  public short byteArrayToShort(byte[] inBytes, int offset) {
	short a0 =  (short)((inBytes[offset+0]>=0)?inBytes[offset+0]:256 + inBytes[offset+0]);
	short a1 =  (short)((inBytes[offset+1]>=0)?inBytes[offset+1]:256 + inBytes[offset+1]);

	short retVal = (short) (a0 + (a1 << 8));

	return retVal;
}

/**
 * The sum is formed in int, so a top byte of 0x80 or more makes the result negative; bytes FF FF
 * FF FF yield -1, matching intToByteArray's layout.
 */
static  public int byteArrayToInt(byte[] inBytes, int offset) {
	int a0 =  (inBytes[offset+0]>=0)?inBytes[offset+0]:256 + inBytes[offset+0];
	int a1 =  (inBytes[offset+1]>=0)?inBytes[offset+1]:256 + inBytes[offset+1];
	int a2 =  (inBytes[offset+2]>=0)?inBytes[offset+2]:256 + inBytes[offset+2];
	int a3 =  (inBytes[offset+3]>=0)?inBytes[offset+3]:256 + inBytes[offset+3];

	int retVal = (int) (a0 + (a1 << 8) + (a2 << 16) + (a3 << 24));

	return retVal;
}

/**
 * The parts are longs, so shifting the top byte by 24 cannot reach the sign bit; FF FF FF FF
 * yields 4294967295 instead of -1.
 */
static  public long byteArrayToUnsignedInt(byte[] inBytes, int offset) {
	long a0 =  	unsignedByteToInt(inBytes[offset+0]);
	long a1 =  	unsignedByteToInt(inBytes[offset+1]);
	long a2 =  	unsignedByteToInt(inBytes[offset+2]);
	long a3 =  	unsignedByteToInt(inBytes[offset+3]);

	long retVal = (long) (a0 + (a1 << 8) + (a2 << 16) + (a3 << 24));

	return retVal;
}

/**
 * Reads eight little-endian bytes from offset, which needs offset+7 to be a valid index; a top
 * byte of 0x80 or more gives a negative long.
 */
static public long byteArrayToLong(byte[] inBytes, int offset) {
	long a0 =  	unsignedByteToInt(inBytes[offset+0]);
	long a1 =  	unsignedByteToInt(inBytes[offset+1]);
	long a2 =  	unsignedByteToInt(inBytes[offset+2]);
	long a3 =  	unsignedByteToInt(inBytes[offset+3]);
	long a4 =  	unsignedByteToInt(inBytes[offset+4]);
	long a5 =  	unsignedByteToInt(inBytes[offset+5]);
	long a6 =  	unsignedByteToInt(inBytes[offset+6]);
	long a7 =  	unsignedByteToInt(inBytes[offset+7]);

	long retVal = (long) (a0 + (a1 << 8) + (a2 << 16) + (a3 << 24) +  (a4 << 32) + (a5 << 40) + (a6 << 48) + (a7 << 56));

	return retVal;
}

public static int unsignedByteToInt(byte b) {
    // The AND with 0xFF drops the sign extension, giving 0..255.
    return (int) b & 0xFF;
  }
  
	
	/**
	 * type chooses the setting (0 level, 1 write policy, 2 stripe size, 3 read ahead, 4 cached IO,
	 * 5 write protect) and value is its index; for example type 2, value 4 returns 0x40. An
	 * unknown type or value falls through to 0, which is also a valid result for several settings,
	 * so 0 cannot signal an error.
	 */
	static byte LD_KernelToFw(byte type, byte value){
		switch (type)
		{
			case 0:
													// Level
				switch (value)
				{
					case 0: return (byte)0x00;					// RAID0							
					case 1:	return (byte)0x01;					// RAID1
					case 2:return (byte)(0x02+0x01);		// RAID5
					case 3:return (byte)(0x04+0x01);		// RAID00
					case 4:return (byte)(0x10);			// RAID50
				}
				break;

			case 1:
				switch(value)
				{
					case 0:return (byte)0x02;				// Write Through
					case 1:return (byte)0x01;					// Write Back
					case 2:return (byte)0x00;					// Forced Write back
				}
				break;

			case 2:
				switch(value)
				{
					case 0:return (byte)0x04;				// 4 KB
					case 1:return (byte)0x08;				// 8 KB
					case 2:return (byte)0x10;				// 16 KB
					case 3:return (byte)0x20;				// 32 KB
					case 4:return (byte)0x40;				// 64 KB
					case 5:return (byte)0x80;				// 128 KB
					case 6:return (byte)0x00;				// Adaptive
				}
				break;

			case 3:				// Read Ahead
				// Only the low two bits are looked at, so read ahead can share a byte with the
				// cached IO bit (4) and write protect bit (8); a masked value of 3 matches no case
				// and gives 0.
				switch(value & 0x03)
				{
					case 0:return (byte)0x00;				// None
					case 1:return (byte)0x01;				// Read Ahead
					case 2:return (byte)0x02;				// Adaptive
				}
				break;

			case 4:				// Cached IO
				// Tests only bit 2, so for example value 0x0D (read ahead 1, cached, write
				// protect) still returns 0x01.
				switch(4 & value)
				{
					case 0:return (byte)0x00;				// Direct IO
					case 4:return (byte)0x01;				// Cached IO
				}
				break;

			case 5:				// Write Protect
				// Tests only bit 3; every other bit in value is ignored.
				switch(8 & value)
				{
					case 0:return (byte)0x00;				// False
					case 8:return (byte)0x01;				// True
				}
				break;

		}
		return (byte)0x00;
	}

	/**
	 * Reverses LD_KernelToFw for each type; types 4 and 5 return 4 and 8 so the bits go back into
	 * their packed positions, and the results for types 3, 4 and 5 can be ORed into one byte that
	 * LD_KernelToFw decodes again. Values without a case give 0.
	 */
	static byte LD_FwToKernel(byte type, byte value){

		switch (type)
		{
			case 0:
													// Level
				switch (value)
				{
					case 0x00: return (byte)0;					// RAID0
					case 0x01:	return (byte)1;					// RAID1
					// The expression is a constant 3, which is why it can serve as a case label on
					// a byte switch.
					case (byte)(0x02+0x01):return (byte)2;		// RAID5
					case (byte)(0x04+0x01):return (byte)3;		// RAID00
					case 0x10:return (byte)4;			// RAID50
				}
				break;

			case 1:
				switch(value)				// Caching Policy
				{
					case 0x02:return (byte)0;				// Write Through
					case 0x01:return (byte)1;					// Write Back
					case 0x00:return (byte)2;					// Forced Write back
				}
				break;

			case 2:
				// Masking widens the byte to 0..255 so that 0x80 (the byte -128) can match case
				// 0x80; 128 is out of byte range and could not be a case label on the raw byte.
				switch(value & 0xFF)				// Size of Stripe Unit
				{
					case 0x04:return (byte)0;				// 4 KB
					case 0x08:return (byte)1;				// 8 KB
					case 0x10:return (byte)2;				// 16 KB
					case 0x20:return (byte)3;				// 32 KB
					case 0x40:return (byte)4;				// 64 KB
					case 0x80:return (byte)5;				// 128 KB
					case 0x00:return (byte)6;				// Adaptive
				}
				break;

			case 3:				// Read Ahead
				switch(value)
				{
					case 0x00:return (byte)0;				// None
					case 0x01:return (byte)1;				// Read Ahead
					case 0x02:return (byte)2;				// Adaptive
				}
				break;

			case 4:				// Cached IO
				switch(value)
				{
					case 0x00:return (byte)0;				// Direct IO
					case 0x01:return (byte)4;				// Cached IO
				}
				break;

			case 5:				// Write Protect
				switch(value)
				{
					case 0x00:return (byte)0;				// False
					case 0x01:return (byte)8;				// True
				}
				break;

		}
		return (byte)0x00;
	}

	/**
	 * Type 0 returns 0 for every state. Type 1 maps states 1 to 4 onto 3 to 6 and anything else,
	 * including 0, onto 0; any other type also gives 0.
	 */
	static byte PD_KernelToFw(byte /*firmware_type*/ type, byte /*kernel_type*/ kState)
	{
		switch (type)
		{
			case 0:						// 438 cards
				return 0x00;

			case 1:						// 466 Cards
				switch (kState)
				{
					case 0:return (byte)0;
					case 1:return (byte)3;
					case 2:return (byte)4;
					case 3:return (byte)5;
					case 4:return (byte)6;
					default: return (byte)0;
				}
		}
		return (byte)0;
	}

	/**
	 * Inverse of PD_KernelToFw for type 1: firmware states 3 to 6 become 1 to 4, so for example 5
	 * becomes 3, and every other state, including the 0 that PD_KernelToFw returns for unknown
	 * input, becomes 0.
	 */
	static byte PD_FwToKernel(byte /*firmware_type*/ type, byte /*firmware_state*/ fwState)
	{
		switch (type)
		{
			case 0:						// 438 cards
				return (byte)0x00;

			case 1:						// 466 Cards
				switch (fwState)
				{
					case 3:return (byte)1;
					case 4:return (byte)2;
					case 5:return (byte)3;
					case 6:return (byte)4;
					default: return (byte)0;
				}
		}
		return 0;
	}


}//class end
