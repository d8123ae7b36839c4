package server;

import DalneFen.FW;
import DalneFen.RAIDSocket;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.MCCUtility;

/**
 * Handles an external launch authentication request.
 */
class ExtLaunchRequestResponse {
	ExtLaunchRequestResponse(String input) {
		m_Input = input;
	}
	
	/**
	 * Parses the OEM code and the RAID server address from the input string
	 */
	public void Create() {
		// The OEM code is the single character right after this marker. A missing or non-digit
		// character gives 0xFF.
		String strOEMCODE = "*****OEM_AUTHENTICATE_REQUEST*****"; 
		int nMesgLength = strOEMCODE.length();
		try {
			m_OEMCode = Integer.parseInt(m_Input.substring(strOEMCODE.length(), strOEMCODE.length() + 1));
		} catch (Exception e) {
			m_OEMCode = 0xFF;
		}
		// The address is read at fixed offsets 0x100 to 0x10F, so input shorter than 0x110
		// characters throws here.
		m_RaidServAddress = m_Input.substring(0x100, 0x110);
		
	}
	/**
	 * Fetches the access keys from the RAID server and builds the reply
	 *
	 * @return the reply for the client
	 */
	public byte[] response() {
		// 36 bytes, of which only the first 20 are written: status, full-access key, view-only
		// key, HTTP port and SSL port. The rest stay zero.
		byte[] reply = new byte[4 * 9];
		int nFullAccessKey = 0;
		int nViewOnlyAccessKey = 0;
		
		RAIDSocket clientConnection = null;
		int retVal = 0;
		int nStatus = 0;
		try {
			clientConnection = new RAIDSocket(m_RaidServAddress, Integer.parseInt(WebServer.props.getProperty("RAID_SERVER_PORT", "3571")));
		} catch (Exception e) {
			// Status 2 means connecting or fetching the keys failed, and the keys then stay 0.
			nStatus = 2;
		}
		ArrayList arrList;
		if (nStatus == 0) {
			try {
					int[] xfersz = new int[1];
					xfersz[0] = 0;						
					byte[] keys = new byte[8];
					// The 8 returned bytes hold the full-access key at 0 and the view-only key at
					// 4. A nonzero result sets status 2 and leaves both keys 0.
					if ((retVal = clientConnection.remote_exec(232, 0, 0, 0, 8, xfersz, keys)) == 0) {
						nFullAccessKey = FW.byteArrayToInt(keys, 0);
						nViewOnlyAccessKey = FW.byteArrayToInt(keys, 4);
						arrList = new ArrayList();
						// Stored as [access mode, key, time] per key, mode 0 for full access, under the
						// address the launcher asked for; OEMPassThru looks the key up, keysInfo expires it.
						String strTime = String.valueOf(System.currentTimeMillis());
						arrList.add(new ArrayList(Arrays.asList("0", "".concat(String.valueOf(String.valueOf(nFullAccessKey))), strTime)));
						arrList.add(new ArrayList(Arrays.asList("1", "".concat(String.valueOf(String.valueOf(nViewOnlyAccessKey))), strTime)));
						WebServer.storeExtLaunchKeyInformation(m_RaidServAddress.trim(), arrList);
					} else {
						nStatus = 2;
					}
			} catch (Exception e) {
				nStatus = 2;
			}
			clientConnection.close();
		}
		//construct byte array using status, access keys, http port, shttp port
		FW.intToByteArray((int)nStatus, reply, 0);
		FW.intToByteArray((int)nFullAccessKey, reply, 4);
		FW.intToByteArray((int)nViewOnlyAccessKey, reply, 8);
		FW.intToByteArray((int)MCCUtility.getPort(), reply, 12);
		FW.intToByteArray((int)MCCUtility.readSSLPort(), reply, 16);
		return reply;
	}
	
	private String m_Input;
	private String m_RaidServAddress;
	private int m_OEMCode;
 
}
