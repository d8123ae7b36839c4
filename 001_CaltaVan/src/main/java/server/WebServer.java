/*
 * Runs a small HTTP server whose settings, worker pool and listeners are all static. loadProps
 * reads svr.properties from the SVR_HOME directory into the static fields. runServer then opens
 * the jar under root, starts the Worker pool, the session cleaner, the connection keeper and the
 * keysInfo pruner, and, for a nonzero OEM id, a second thread whose run() listens on an SSL
 * socket. Both accept loops share the threads vector: each accepted socket goes to the first idle
 * Worker, or to a new extra worker when none is idle. Log text goes to the LOG file, the startup
 * PrintStream or a Swing Document, and launch-key lists per address are kept in m_keyInfo.
 */
package server;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import com.sun.net.ssl.internal.ssl.Provider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarFile;

import javax.net.ServerSocketFactory;
import javax.swing.text.Document;

import server.PageEngine.SessionObjectHashTable;

import unnamed.JavaRAID;
import unnamed.MCCUtility;

/**
 * This class is responsible for initializing the web server .. It reads the
 * server properties and creates worker threads and waits for socket calls ..
 * while waiting on a socket.. it blocks the caller.. so it has to be running in
 * a different thread
 * 
 */
public class WebServer implements HttpConstants, CommonStrings, DisplayStrings,
		Runnable {

	/**
	 * Listener thread uses this variable
	 */
	static volatile boolean continueListen = true;

	/** Default port to listen */
	private static final int DEFAULT_PORT = 3570;

	/**
	 * Plain listening port; the PORT property overrides it, and getRegularPortAddress reports it.
	 */
	private static int port_to_listen = DEFAULT_PORT;

	/**
	 * Backlog passed to the ServerSocket constructor in getServer: how many pending connections
	 * may queue before accept takes them.
	 */
	private static int SERVER_BACKLOG = 10000;

	/** Output stream */
	private static PrintStream m_logStream = null;

	/**
	 * Log target set by startServer(Document), used by print only when no PrintStream was given.
	 */
	private static javax.swing.text.Document m_Document = null;

	/**
	 * Keystore file name, resolved under the SVR_HOME directory in getSecuredServer.
	 */
	private static String keystore = "javaraidkeys";

	/**
	 * Password used to load the JKS keystore.
	 */
	private static char[] keystorepass = "<keystore-password>".toCharArray();

	/**
	 * Password handed to KeyManagerFactory.init to recover the private key.
	 */
	private static char[] keypassword = "<key-password>".toCharArray();

	/** name of the jar file opened from the server root */
	private static String jarFileName = "svr.jar";

	/**
	 * Streams registered through addPS and removePS; every access locks the list itself.
	 */
	protected static ArrayList psList = new ArrayList();

	/**
	 * Modification time of the opened jar as a Date string, set in runServer.
	 */
	protected static String lastModified;

	// Jar file opened from the server root.
	protected static JarFile jarFile;

	private static KeepConnection connectionKeeper = new KeepConnection();

	private static keysInfo keysTimer = new keysInfo();

	/** port for secured listening socket */
	private static int SSL_Port = 0;

	/** current system IP */
	private static String SSL_IP;

	/**
	 * Maps an address string to an ArrayList of entries, each itself an ArrayList:
	 * getRSIPAddressAccessMode returns element 0 and matches element 1 as a number, and keysInfo
	 * reads element 2 as a millisecond timestamp.
	 */
	static Hashtable m_keyInfo = new Hashtable();

	/**
	 * Method returns the secured port addresses
	 */
	public static String getSecuredPortAddress() {
		// Null while no SSL port is bound (run resets SSL_Port to 0 on failure) or when the OEM id
		// is 0, the case in which runServer starts no SSL thread.
		if (SSL_Port == 0 || JavaRAID.getOEM_ID() == 0)
			return null;
		return "https://" + SSL_IP + ":" + SSL_Port + "/";
	}

	/**
	 * Method returns the regular server port address
	 */
	public static String getRegularPortAddress() {
		return "http://" + SSL_IP + ":" + port_to_listen + "/";
	}

	protected static void addPS(PrintStream ps) {
		synchronized (psList) {
			psList.add(ps);
		}
	}

	protected static void removePS(PrintStream ps) {
		synchronized (psList) {
			// If ps was never added, indexOf yields -1 and remove(int) throws
			// IndexOutOfBoundsException.
			psList.remove(psList.indexOf(ps));
		}
	}

	/**
	 * Prefers the PrintStream; otherwise appends at the end of the Document with its first root
	 * element's attributes, ignoring insert errors; with neither set the text is dropped.
	 */
	private static void print(String s) {
		if (m_logStream != null) {
			m_logStream.println(s);
		} else if (m_Document != null) {
			try {
				m_Document.insertString(m_Document.getLength(), s + "\n",
						m_Document.getRootElements()[0].getAttributes());
			} catch (Exception re) {
			}
		}

	}

	/**
	 * Locking on log keeps lines from concurrent callers whole, and each line is flushed; before
	 * loadProps sets log, output falls back to print.
	 */
	protected static void log(String s) {
		if (log != null) {
			synchronized (log) {
				log.println(s);
				log.flush();
			}
		} else
			print(s);
	}

	/**
	 * Both accept loops and keysInfo test this volatile flag, but the loops only see it after
	 * their blocking accept returns.
	 */
	protected static void stopListen() {
		continueListen = false;
	}

	static PrintStream log = null;
	protected static Properties props = new Properties();
	static Vector threads = new Vector();

	static File root;
	static int timeout = 0;
	/**
	 * Default pool size; WORKERS overrides it.
	 */
	static int workers = 20;
	static boolean logConnections = false;
	static boolean proxy = true; // allow proxy connections?

	private static boolean SecureMode = false;

	/**
	 * A missing file keeps every default. Numeric values go through Integer.parseInt, so a
	 * non-numeric one throws to runServer, which then returns false. Boolean flags become true
	 * only for the exact text "true".
	 */
	static void loadProps() throws IOException {
		print("");
		print("   " + PRODUCT_NAME[JavaRAID.getOEM_ID()] + "version "
				+ SERVER_VERSION[JavaRAID.getOEM_ID()] + " release");

		String strHomeDir = "SVR_HOME";
		// If the SVR_HOME property is unset, the path starts with "null".
		File f = new File(System.getProperty(strHomeDir) + File.separator
				+ "svr.properties");
		if (f.exists()) {
			InputStream is = new BufferedInputStream(new FileInputStream(f));
			props.load(is);
			is.close();

			String r = props.getProperty("ROOT");
			if (r != null) {
				root = new File(r);
				if (!root.exists()) {
					// Error is not an Exception, so it passes through both handlers in runServer.
					throw new Error(root + " doesn't exist as server root");
				}
			}
			r = props.getProperty("TIMEOUT");
			if (r != null) {
				timeout = Integer.parseInt(r);
			}
			r = props.getProperty("WORKERS");
			if (r != null) {
				workers = Integer.parseInt(r);
			}
			r = props.getProperty("LOG");
			if (r != null) {
				print("opening log file: " + r);
				// FileOutputStream truncates an existing log file.
				log = new PrintStream(new BufferedOutputStream(
						new FileOutputStream(r)));
			}
			r = props.getProperty("LOGCONNECTIONS");
			if (r != null) {
				logConnections = (r.equals("true"));
			}

			r = props.getProperty("SECUREMODE");
			if (r != null) {
				SecureMode = (r.equals("true"));
			}

			r = props.getProperty("PORT");
			if (r != null) {
				port_to_listen = Integer.parseInt(r);
			}

			r = props.getProperty("PROXY");
			if (r != null) {
				proxy = (r.equals("true"));
			}

			r = props.getProperty("JAR_FILE_NAME");
			if (r != null) {
				jarFileName = r;
			}
		}

		print("   Listening on port: " + port_to_listen);
		if (root == null)
			root = new File(System.getProperty(strHomeDir));
		// Without LOG, log takes the startup stream, which is null after startServer(Document), so
		// log() then goes through print.
		if (log == null)
			log = m_logStream;
	}

	static void printProps() {
		print("   root=" + root);
	}

	/**
	 * This is the method that calls start listening the ports.. it creates the
	 * worker threads.. and also sets the pages to be sent to all requests
	 */
	public static boolean runServer() {
		boolean retVal = true;
		try {
			SessionObjectHashTable hashTable = new SessionObjectHashTable();

			Thread hashMaintain = new Thread(hashTable, "HashTableThread");
			hashMaintain.start();

			try {
				loadProps();
				printProps();

				// Open the jar file named by the JAR_FILE_NAME property
				File arch = new File(root, jarFileName);
				// The jar is looked up under root; if it cannot be opened, no socket is bound and
				// runServer returns false.
				jarFile = new JarFile(arch);
			
				lastModified = new Date(arch.lastModified()).toString();

				// A bind failure reaches the catch below, which prints the message and returns
				// false.
				ServerSocket ss = getServer();

				// Each new Worker waits in threads, from which the accept loops take idle workers.
				for (int i = 0; i < workers; ++i) {
					Worker w = new Worker();
					(new Thread(w, "worker #" + i)).start();
					threads.addElement(w);
				}

				connectionKeeper.start();
				keysTimer.start();

				// The SSL listener runs in a separate WebServer instance's run().
				if (JavaRAID.getOEM_ID() != 0) {
					Thread sslListnerThread = new Thread(new WebServer(),
							"sslThread");
					sslListnerThread.start();
				}

				while (continueListen) {
					Socket s;
					try {
						// Failed accepts are skipped and the loop waits again.
						s = ss.accept();
					} catch (Exception e) {
						continue;
					}
					Worker w = null;
					// The SSL loop in run() takes the same lock, so both loops never hand out the
					// same Worker.
					synchronized (threads) {
						// An extra worker serves only this socket and is not added to threads
						// here.
						if (threads.isEmpty()) {
							Worker ws = new Worker();
							ws.setSocket(s);
							(new Thread(ws, "additional worker")).start();
						}

						else {
							// Idle workers are taken from index 0.
							w = (Worker) threads.elementAt(0);
							threads.removeElementAt(0);
							w.setSocket(s);
						}

						// The flag is rechecked only after a connection arrives, so stopListen
						// takes effect on the next accepted socket; then the socket is closed and
						// every worker still idle in threads gets stopRun.
						if (!continueListen) {
							ss.close();
							for (int i = 0; i < threads.size(); i++) {
								w = (Worker) threads.elementAt(i);
								try {
									w.stopRun();
								} catch (Exception e) {
								}
							}
						}
					}
				}
			} catch (Exception e) {
				print(e.getMessage());
				print("Error in listening to socket ..try some other port");
				retVal = false;
			}

			// Reached on normal shutdown and on failure alike, so the session cleaner always
			// stops.
			hashTable.stopCleaningService();
			hashMaintain.interrupt();
		} catch (Exception e) {
			retVal = false;
		}

		return retVal;
	}

	/**
	 * Method that returns the plain server socket on the configured port
	 */
	private static ServerSocket getServer() throws Exception {
		String strHomeDir = "SVR_HOME";

		// Binds all local interfaces on port_to_listen.
		return (new ServerSocket(port_to_listen, SERVER_BACKLOG));

	}

	/**
	 * Method that returns the SSL server socket on a free port, or null if the
	 * SSL classes cannot be set up
	 */
	private static ServerSocket getSecuredServer() throws Exception {
		String strHomeDir = "SVR_HOME";
		KeyStore ks = KeyStore.getInstance("JKS");

		// The stream is closed in finally even when load fails, for instance on a wrong password.
		FileInputStream ksStream = new FileInputStream(System.getProperty(strHomeDir)
				+ File.separator + keystore);
		try {
			ks.load(ksStream, keystorepass);
		} finally {
			ksStream.close();
		}

		Object kmfObj = null;

		Class kmf = null;
		// KeyManagerFactory is looked up first in javax.net.ssl, then in com.sun.net.ssl with the
		// Sun provider registered; if neither exists, null is returned.
		try {
			kmf = Class.forName("javax.net.ssl.KeyManagerFactory");
		} catch (Exception e) {
			try {
				kmf = Class.forName("com.sun.net.ssl.KeyManagerFactory");
				java.security.Security.addProvider(new com.sun.net.ssl.internal.ssl.Provider());
			} catch (Exception e1) {
				return null;
			}
		}
		try {
			Class[] arg = new Class[1];
			arg[0] = Class.forName("java.lang.String");
			Method getInstance = kmf.getMethod("getInstance", arg);

			Object[] objArr = new Object[1];
			objArr[0] = "SunX509";
			// Together with the init call below this does KeyManagerFactory.getInstance("SunX509")
			// and init(ks, keypassword); the char[] class comes from a throwaway array.
			kmfObj = getInstance.invoke(null, objArr);

			arg = new Class[2];
			arg[0] = Class.forName("java.security.KeyStore");
			char[] chAry = new char[2];
			arg[1] = chAry.getClass();
			Method init = kmf.getMethod("init", arg);

			objArr = new Object[2];
			objArr[0] = ks;
			objArr[1] = keypassword;
			init.invoke(kmfObj, objArr);
		} catch (InvocationTargetException e) {
			// An exception thrown inside getInstance or init is only printed and the method goes
			// on; other reflection failures return null.
			System.out.println(e.getTargetException().getMessage());
		} catch (Exception e) {
			System.out.println(e.toString());
			return null;
		}

		Class SSLContextClass = null;
		try {
			SSLContextClass = Class.forName("javax.net.ssl.SSLContext");
		} catch (Exception e) {
			try {
				SSLContextClass = Class.forName("com.sun.net.ssl.SSLContext");
			} catch (Exception e1) {
				return null;
			}
		}

		ServerSocketFactory ssf = null;
		try {
			Class[] arg = new Class[1];
			arg[0] = Class.forName("java.lang.String");
			Method getInstance = SSLContextClass.getMethod("getInstance", arg);

			Object[] objArr = new Object[1];
			// TLS context, initialised with the key managers and null trust managers and
			// SecureRandom, which SSLContext.init replaces by defaults.
			objArr[0] = "TLS";
			Object SSLContextObject = getInstance.invoke(null, objArr);

			Method getKeyManagers = kmf.getMethod("getKeyManagers", null);
			Object objKeyManagers = getKeyManagers.invoke(kmfObj, null);

			arg = new Class[3];

			try {
				// The length-2 arrays only provide the array class types needed to find init by
				// signature.
				Object arr1 = Array.newInstance(Class
						.forName("javax.net.ssl.KeyManager"), 2);
				Object arr2 = Array.newInstance(Class
						.forName("javax.net.ssl.TrustManager"), 2);
				arg[0] = arr1.getClass();
				arg[1] = arr2.getClass();
			} catch (Exception e) {
				Object arr1 = Array.newInstance(Class
						.forName("com.sun.net.ssl.KeyManager"), 2);
				Object arr2 = Array.newInstance(Class
						.forName("com.sun.net.ssl.TrustManager"), 2);
				arg[0] = arr1.getClass();
				arg[1] = arr2.getClass();
			}

			arg[2] = Class.forName("java.security.SecureRandom");
			Method init = SSLContextClass.getMethod("init", arg);

			objArr = new Object[3];
			objArr[0] = objKeyManagers;
			objArr[1] = null;
			objArr[2] = null;
			init.invoke(SSLContextObject, objArr);

			Method getServerSocketFactory = SSLContextClass.getMethod(
					"getServerSocketFactory", null);
			ssf = (ServerSocketFactory) getServerSocketFactory.invoke(
					SSLContextObject, null);
		} catch (Exception e) {
			return null;
		}

		// Port 0 lets the OS pick a free port; the actual one is read back into SSL_Port.
		ServerSocket serversocket = ssf.createServerSocket(0);
		SSL_Port = serversocket.getLocalPort();

		try {
			SSL_IP = InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			// Loopback fallback when the local host address cannot be resolved.
			SSL_IP = "127.0.0.1";
		}

		try {
			// The port is handed to MCCUtility; failures there are ignored.
			MCCUtility.setSSLPort(SSL_Port);
		} catch (Exception e) {
		}

		return serversocket;
	}

	/**
	 * This is the starting point for the server
	 * 
	 * @param outStream
	 *            the output stream to which to show server logging info
	 * @return true if the server ran without a listening error
	 */
	public static boolean startServer(PrintStream outStream) {
		m_logStream = outStream;
		// Blocks the caller until listening stops.
		return runServer();
	}

	public static boolean startServer(javax.swing.text.Document doc) {
		m_Document = doc;
		return runServer();
	}

	/**
	 * Overridden run method ..it starts the secured port listening
	 */
	public void run() {
		ServerSocket sslSocket = null;

		try {
			sslSocket = getSecuredServer();
			// A null socket becomes an exception, so the catch sets SSL_Port to 0 and
			// getSecuredPortAddress returns null.
			if (sslSocket == null)
				throw new Exception("Secured server socket not available");

			System.out.println("   Secured Socket Listening on port: "
					+ SSL_Port);
			while (continueListen) {
				Socket s;
				try {

					s = sslSocket.accept();
				} catch (Exception e) {
					continue;
				}
				Worker w = null;
				synchronized (threads) {
					if (threads.isEmpty()) {
						Worker ws = new Worker();
						ws.setSocket(s);
						(new Thread(ws, "additional worker")).start();
					}

					else {
						w = (Worker) threads.elementAt(0);
						threads.removeElementAt(0);
						w.setSocket(s);
					}

					// Same shutdown as the plain loop: it takes effect after the next accepted
					// connection.
					if (!continueListen) {
						sslSocket.close();

						for (int i = 0; i < threads.size(); i++) {
							w = (Worker) threads.elementAt(i);
							try {
								w.stopRun();
							} catch (Exception e) {
							}
						}
					}
				}

			}
		} catch (Exception e) {
			print(e.getMessage());
			System.out.println("Failed to get secured socket port");
			SSL_Port = 0;
		}
	}

	public static int getSSLPort() {
		return SSL_Port;
	}

	public static int getPort() {
		return port_to_listen;
	}

	/**
	 * Main method.. starts the server directly in the same thread
	 * 
	 * @param args
	 *            command line arguments (unused)
	 */
	public static void main(String[] args) {
		WebServer ws = new WebServer();
		
		// Runs the server in the main thread, logging to standard output.
		startServer(System.out);
	}

	public static void storeExtLaunchKeyInformation(String strRSIPAddress,
			ArrayList arrKeyInfo) {

		// An empty list is not stored, so any list already held for that address stays.
		if (arrKeyInfo.size() == 0)
			return;

		// Replaces any earlier list for the address; keysInfo later drops entries older than
		// 100*60*100 = 600,000 ms and removes addresses left empty.
		m_keyInfo.put(strRSIPAddress, arrKeyInfo);
	}

	public static ArrayList getKeysForRSIP(String strIP) {
		// Null for an unknown address or one already pruned.
		ArrayList arrList = (ArrayList) m_keyInfo.get(strIP);
		return arrList;
	}

	public static ArrayList getRSIPAddressAccessMode(String strKey) {
		int nCount = 0;
		int nTotalRSIP = m_keyInfo.size();
		int nKey = 0;
		try {
			nKey = Integer.parseInt(strKey);
		} catch (Exception e) {

		}

		Enumeration enumKeys = m_keyInfo.keys();
		while (enumKeys.hasMoreElements()) {
			Object obj = enumKeys.nextElement();
			ArrayList arrTemp = (ArrayList) m_keyInfo.get(obj);
			for (nCount = 0; nCount < arrTemp.size(); nCount++) {

				ArrayList arrList = (ArrayList) arrTemp.get(nCount);
				int nValue = 0;
				try {
					// A null element 1 becomes "null", fails to parse and counts as 0.
					nValue = Integer.parseInt((String) arrList.get(1) + "");
				} catch (Exception e) {
					nValue = 0;
				}
				if (nValue == nKey) {
					ArrayList arrReturn = new ArrayList();
					arrReturn.add(obj);
					arrReturn.add((String) arrList.get(0) + "");
					return arrReturn;
				}
			}
		}
		return null;
	}
	
 
}
