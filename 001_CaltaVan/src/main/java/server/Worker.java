package server;

import CommonClasses.CommonStrings;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.jar.JarEntry;

import javax.net.ssl.SSLSocket;

import server.PageEngine.PageEngineManager;

import unnamed.JavaRAID;
import unnamed.MCCUtility;

/**
 * A pooled worker. WebServer hands it one socket at a time through setSocket; it answers that
 * connection, closes it and puts itself back into WebServer.threads. Requests for the servlet
 * "mnrptc" get a page from the page engine, the root is sent to the index page, and any other
 * path is an entry of the server jar file.
 */
class Worker implements HttpConstants, CommonStrings, Runnable {

	/** Socket to serve, null while idle */
	private Socket s = null;

	private boolean stopped = false;

	Worker() {
	}

	synchronized void setSocket(Socket s) {
		this.s = s;
		notify();
	}

	synchronized void stopRun() {
		stopped = true;
		notify();
	}

	public synchronized void run() {
		while (true) {
			// A socket may already be set before the thread starts, so wait only while none is.
			while (s == null) {
				if (stopped)
					return;
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
			}
			try {
				handleClient();
			} catch (Throwable e) {
				WebServer.log("Error: " + e);
			}
			try {
				s.close();
			} catch (IOException e) {
			}
			s = null;
			if (!WebServer.continueListen)
				return;
			// Back to the pool, unless the pool is already full of idle workers
			synchronized (WebServer.threads) {
				if (WebServer.threads.size() >= WebServer.workers)
					return;
				WebServer.threads.addElement(this);
			}
		}
	}

	private void handleClient() throws IOException {
		s.setSoTimeout(WebServer.timeout);
		InputStream is = new BufferedInputStream(s.getInputStream());
		PrintStream ps = new PrintStream(s.getOutputStream());

		// An external launcher sends the OEM authentication request, raw bytes without a line
		// end: the signature padded to 0x100, then the RAID server address up to 0x110.
		is.mark(OEM_AUTHENTICATE_SIG.length());
		int n = 0;
		while (n < OEM_AUTHENTICATE_SIG.length() && is.read() == OEM_AUTHENTICATE_SIG.charAt(n))
			n++;
		is.reset();
		if (n == OEM_AUTHENTICATE_SIG.length()) {
			byte[] request = new byte[0x110];
			new DataInputStream(is).readFully(request);
			ExtLaunchRequestResponse launch = new ExtLaunchRequestResponse(new String(request, "ISO-8859-1"));
			launch.Create();
			ps.write(launch.response());
			ps.flush();
			return;
		}

		String line = readLine(is);
		if (line == null)
			return;
		// The stop program sends its signature as a single line
		if (line.startsWith(STOP_SERVER)) {
			WebServer.stopListen();
			return;
		}
		if (WebServer.logConnections)
			WebServer.log("From " + s.getInetAddress().getHostAddress() + ": " + line);

		String[] request = line.split(" ");
		if (request.length < 2) {
			sendError(ps, HTTP_BAD_REQUEST, "Bad Request");
			return;
		}
		String method = request[0];
		String target = request[1];

		int length = 0;
		String type = "";
		String header;
		while ((header = readLine(is)) != null && header.length() > 0) {
			String lower = header.toLowerCase();
			if (lower.startsWith("content-length:"))
				length = Integer.parseInt(header.substring(15).trim());
			else if (lower.startsWith("content-type:"))
				type = header.substring(13).trim();
		}

		if (!method.equals("GET") && !method.equals("POST")) {
			sendError(ps, HTTP_BAD_METHOD, "Method Not Allowed");
			return;
		}
		// An absolute URI is a proxy request: served by its path if proxies are allowed
		if (target.startsWith("http://") || target.startsWith("https://")) {
			if (!WebServer.proxy) {
				sendError(ps, HTTP_FORBIDDEN, "Forbidden");
				return;
			}
			int slash = target.indexOf('/', target.indexOf("//") + 2);
			target = (slash == -1) ? "/" : target.substring(slash);
		}

		int q = target.indexOf('?');
		String path = (q == -1) ? target : target.substring(0, q);
		String query = (q == -1) ? "" : target.substring(q + 1);

		if (path.endsWith("/mnrptc")) {
			if (method.equals("POST")) {
				String body = readBody(is, length, type);
				query = (query.length() == 0) ? body : query + "&" + body;
			}
			// Tells the page that it came over the secured listener
			if (s instanceof SSLSocket)
				query += "&" + CONNECTION_TYPE + "=" + SECURED_CONNECTION;
			sendPage(ps, query);
		} else if (path.equals("/")) {
			// The server root leads to the index page
			ps.print("HTTP/1.0 " + HTTP_MOVED_TEMP + " Found\r\n");
			ps.print("Location: mnrptc?axbtmh=index\r\n\r\n");
			ps.flush();
		} else
			sendFile(ps, path.substring(1));
	}

	/**
	 * Reads one line as ISO-8859-1 without its line end; null at the end of the stream
	 */
	private static String readLine(InputStream is) throws IOException {
		StringBuffer sb = new StringBuffer();
		int c;
		while ((c = is.read()) != -1 && c != '\n')
			sb.append((char) c);
		if (c == -1 && sb.length() == 0)
			return null;
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\r')
			sb.setLength(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Returns the posted parameters in query string form. A multipart body is turned into
	 * parameters, and its file is saved to a temp file in SVR_HOME that the page then renames.
	 */
	private String readBody(InputStream is, int length, String type) throws IOException {
		byte[] body = new byte[length];
		new DataInputStream(is).readFully(body);
		String data = new String(body, "ISO-8859-1");
		int b = type.indexOf("boundary=");
		if (!type.startsWith("multipart/form-data") || b == -1)
			return data;

		MultipartParser parser = new MultipartParser(data.toCharArray(), type.substring(b + 9).getBytes());
		parser.parse();
		ArrayList parts = parser.getMultiPartArray();
		StringBuffer params = new StringBuffer();
		for (int i = 0; i < parts.size(); i++) {
			MultipartContents part = (MultipartContents) parts.get(i);
			String name = part.getFilename();
			if (i > 0)
				params.append('&');
			params.append(part.getHeader()).append('=');
			if (name == null || name.length() == 0) {
				params.append(JavaRAID.encode(part.getValue()));
				continue;
			}
			File temp = File.createTempFile("upload", ".tmp", new File(System.getProperty("SVR_HOME")));
			FileOutputStream out = new FileOutputStream(temp);
			out.write(part.getValue().getBytes("ISO-8859-1"));
			out.close();
			params.append(JavaRAID.encode(name));
			params.append("&fileName=").append(JavaRAID.encode(new File(name).getName()));
			params.append("&tempFileName=").append(JavaRAID.encode(temp.getName()));
		}
		return params.toString();
	}

	private void sendPage(PrintStream ps, String query) {
		ps.print("HTTP/1.0 " + HTTP_OK + " OK\r\n");
		ps.print("Content-Type: text/html\r\n\r\n");
		ps.flush();
		String page;
		// While the page is built, KeepConnection keeps the connection alive
		WebServer.addPS(ps);
		try {
			page = PageEngineManager.getOutputPage(query, s.getInetAddress().getHostAddress());
		} finally {
			WebServer.removePS(ps);
		}
		ps.print(page);
		ps.flush();
	}

	private void sendFile(PrintStream ps, String name) throws IOException {
		JarEntry entry = WebServer.jarFile.getJarEntry(name);
		// A stored configuration file (the download links of storeanddownloadconfig) comes from
		// the configuration directory
		String lower = name.toLowerCase();
		if (entry == null && new File(name).getName().equals(name) && (lower.endsWith(".sav") || lower.endsWith(".adp"))
				&& new File(MCCUtility.getConfigFileDir(), name).isFile()) {
			File stored = new File(MCCUtility.getConfigFileDir(), name);
			ps.print("HTTP/1.0 " + HTTP_OK + " OK\r\n");
			ps.print("Content-Type: application/octet-stream\r\n");
			ps.print("Content-Length: " + stored.length() + "\r\n\r\n");
			ps.write(Files.readAllBytes(stored.toPath()));
			ps.flush();
			return;
		}
		if (entry == null || entry.isDirectory()) {
			sendError(ps, HTTP_NOT_FOUND, "Not Found");
			return;
		}
		String type = "application/octet-stream";
		if (name.endsWith(".html") || name.endsWith(".htm"))
			type = "text/html";
		else if (name.endsWith(".gif"))
			type = "image/gif";
		ps.print("HTTP/1.0 " + HTTP_OK + " OK\r\n");
		ps.print("Content-Type: " + type + "\r\n");
		ps.print("Content-Length: " + entry.getSize() + "\r\n");
		ps.print("Last-Modified: " + WebServer.lastModified + "\r\n\r\n");
		InputStream in = WebServer.jarFile.getInputStream(entry);
		byte[] buf = new byte[2048];
		int n;
		while ((n = in.read(buf)) != -1)
			ps.write(buf, 0, n);
		in.close();
		ps.flush();
	}

	private void sendError(PrintStream ps, int code, String text) {
		ps.print("HTTP/1.0 " + code + " " + text + "\r\n");
		ps.print("Content-Type: text/html\r\n\r\n");
		ps.print("<html><body>" + code + " " + text + "</body></html>");
		ps.flush();
	}
}
