package pages;

import CommonClasses.DisplayStrings;

import DalneFen.Adapter;
import DalneFen.SenseData;

import unnamed.JavaRAID;

/**
 *	Turns the sense data the adapter holds for its drives into messages.
 *	Each entry is fixed format sense data: byte 12 is the additional sense code and
 *	byte 13 its qualifier.
 */
public class SenseDataManager implements DisplayStrings
{
	private JavaRAID m_JavaRAID = null;

	public SenseDataManager(JavaRAID jRaid)
	{
		m_JavaRAID = jRaid;
	}

	/**
	 *	Fills strings with up to count messages, one per sense data entry with a known code,
	 *	each naming the drive it came from.
	 *	@return	boolean	true if strings[0] was filled
	 */
	public boolean GetSenseDataString(String[] strings, byte count)
	{
		int filled = 0;
		try
		{
			Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
			SenseData senseData = adp.getSenseStructure();
			byte[] sense = new byte[adp.adpCapability.getMaxSenseDataLength()];
			int cnt = (int)senseData.getSenseDataCount();
			for (int i = 0; i < cnt && filled < count; i++)
			{
				short pd = senseData.getSenseData(i, sense);
				String text = getSenseText(sense[12] & 0xFF, sense[13] & 0xFF);
				if (text == null)
					continue;
				strings[filled++] = CH_STRING + adp.getChannelFromPhysId(pd) + TGT_STRING
						+ adp.getTargetFromPhysId(pd) + " : " + text;
			}
		}
		catch(Exception e)
		{
		}
		return filled > 0;
	}

	/**
	 *	The message for an additional sense code and qualifier, null for an unknown pair
	 */
	private static String getSenseText(int asc, int ascq)
	{
		switch((asc << 8) | ascq)
		{
			case 0x0000: return SENSE_TEXT_NO_SENSEDATA;
			case 0x0200: return SENSE_TEXT_NO_SEEK_COMPLETE;
			case 0x0401: return SENSE_TEXT_GETTING_READY;
			case 0x0402: return SENSE_TEXT_INIT_REQD;
			case 0x0404: return SENSE_TEXT_FORMAT_GOING_ON;
			case 0x0C01: return SENSE_TEXT_WRITE_ERROR;
			case 0x0C02: return SENSE_TEXT_MEDIUM_WRITE_ERROR;
			case 0x1100: return SENSE_TEXT_UNRECOVERED_READ_ERROR;
			case 0x110B: return SENSE_TEXT_READ_ERROR_REASSIGN;
			case 0x1502: return SENSE_TEXT_POSITION_ERROR;
			case 0x1600: return SENSE_TEXT_DATA_SYNC_ERROR;
			case 0x1700: return SENSE_TEXT_RECOVERED_DATA;
			case 0x1800: return SENSE_TEXT_ECC_ERROR;
			case 0x1802: return SENSE_TEXT_RECOVERED_DATA_REALLOCATED;
			case 0x1805: return SENSE_TEXT_RECOVERED_DATA_REASSIGNED;
			case 0x1900: return SENSE_TEXT_DEFECT_LIST;
			case 0x1903: return SENSE_TEXT_DEFECT_LIST_ERROR;
			case 0x1A00: return SENSE_TEXT_PARAM_ERROR;
			case 0x2000: return SENSE_TEXT_INVALID_OP_CODE;
			case 0x2100: return SENSE_TEXT_LOGICAL_ADDRESS_OUT_OF_RANGE;
			case 0x2400: return SENSE_TEXT_LOGICAL_FIELD_CDB;
			case 0x2500: return SENSE_TEXT_LOGICAL_UNIT_NOT_SUPPORTED;
			case 0x2602: return SENSE_TEXT_INVALID_PARAM;
			case 0x2700: return SENSE_TEXT_WRITE_PROTECT;
			case 0x2900: return SENSE_TEXT_POWER_ON;
			case 0x2901: return SENSE_TEXT_PW_ON;
			case 0x2902: return SENSE_TEXT_SCSI_BUS;
			case 0x2903: return SENSE_TEXT_TARGET_RESET;
			case 0x2A01: return SENSE_TEXT_MODE_PARAMS;
			case 0x2C00: return SENSE_TEXT_COMMAND_SEQ;
			case 0x2F00: return SENSE_TEXT_COMMANDS_CLEARED;
			case 0x3001: return SENSE_TEXT_UNKNOWN_FORMAT;
			case 0x3100: return SENSE_TEXT_MEDIUM_CORRUPT;
			case 0x3101: return SENSE_TEXT_FORMAT_FAILED;
			case 0x3200: return SENSE_TEXT_NO_DEFECT_SPARE;
			case 0x3201: return SENSE_TEXT_DEFECT_LIST_UPDT;
			case 0x3D00: return SENSE_TEXT_INVALID_BITS;
			case 0x4500: return SENSE_TEXT_SELECT_FAIL;
			case 0x4700: return SENSE_TEXT_PARITY_ERROR;
			case 0x4800: return SENSE_TEXT_ERROR_RCVD;
			case 0x4900: return SENSE_TEXT_INVALID_MSG;
			case 0x4E00: return SENSE_TEXT_OVERLAPPED_COMMANDS;
			case 0x5C02: return SENSE_TEXT_RPL_STATUS;
			case 0x5E00: return SENSE_TEXT_POWER_ENABLED;
			case 0x5E01: return SENSE_TEXT_DRIVE_IDLE;
			case 0x5E02: return SENSE_TEXT_DRIVE_STANDBY;
			default: return null;
		}
	}
}
