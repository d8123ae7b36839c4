package server;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * This class is a thread which runs every 2 seconds and removes stored launch
 * key information that has expired
 * 
 */
class keysInfo extends Thread {
	/** Default constructor */
	public keysInfo() {
	}

	/**
	 * This thread sleeps for 2 seconds and then looks at the key info in the
	 * hash table ... entries older than 10 minutes are deleted, and addresses
	 * left without entries are removed
	 * 
	 */
	public void run() {
		try {
			while (true) {
				// The scan runs every 2 seconds and ends once the server stops listening.
				Thread.sleep(2000);
				if (!WebServer.continueListen)
					break;
				synchronized (WebServer.m_keyInfo) {
					Enumeration enumKeys = WebServer.m_keyInfo.keys();
					while (enumKeys.hasMoreElements()) {
						Object obj = enumKeys.nextElement();
						ArrayList arrTemp = (ArrayList) WebServer.m_keyInfo
								.get(obj);
						int nSize = arrTemp.size();
						int nCount = 0;
						while (nCount < nSize) {
							ArrayList arrValues = (ArrayList) arrTemp
									.get(nCount);
							// A missing or unparsable timestamp counts as now, so that entry never
							// expires.
							long timeStamp = System.currentTimeMillis();

							try {
								timeStamp = Long.parseLong((String) arrValues
										.get(2));
							} catch (Exception e) {

							}

							long current = System.currentTimeMillis();
							long diff = current - timeStamp;
							// 100 * 60 * 100 = 600,000 ms, which is 10 minutes.
							if (diff > 100 * 60 * 100) {
								arrTemp.remove(nCount);
								nSize = arrTemp.size();
								// The scan restarts from the first entry after each removal.
								nCount = 0;
							} else {
								nCount++;
							}
						}

						// An address left with no keys is dropped.
						if (arrTemp.size() == 0) {
							WebServer.m_keyInfo.remove(obj);
						}
					}
				}
			}

		} catch (Exception e) {
			return;
		}
	}

}
