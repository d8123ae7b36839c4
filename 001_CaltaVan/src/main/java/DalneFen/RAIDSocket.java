package DalneFen;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import unnamed.MCCUtility;

/**
 * Client end of the connection to the RAID server. Each remote_exec call is one request and one
 * reply on a plain TCP socket; the framing ints are big-endian (DataOutputStream /
 * DataInputStream), while the payload bytes are passed through untouched (their contents are
 * little-endian, as FW reads them).
 * <pre>
 * Request: int 0x52535631 ("RSV1"), int p1, int p2, int p3, int p4, int maxdata,
 *          int datasz0 (datasz[0], or 0 without datasz), int len (data.length, or 0 without
 *          data), then len bytes: the whole data array, always sent.
 * Reply:   int status, int xfer (the true length of the reply data), int len, then len bytes.
 * </pre>
 * The client copies min(len, data.length) reply bytes into data (when data is given), sets
 * datasz[0] = xfer (when datasz is given) and returns status. The server never caps a reply at
 * maxdata. p1 is the command in its low byte and the adapter in bits 8-15. Calls are serialized,
 * one request at a time per connection; the server serves the connection until it is closed.
 */
public class RAIDSocket
{
	private static final int REQUEST_MAGIC = 0x52535631;

	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;

	public RAIDSocket(String host, int port) throws IOException
	{
		// The host may come from a fixed-width field padded with NULs or spaces.
		socket = MCCUtility.getSocketForHost(host.trim(), port);
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	public synchronized int remote_exec(int p1, int p2, int p3, int p4, int maxdata, int[] datasz, byte[] data)
		throws IOException
	{
		int len = (data == null) ? 0 : data.length;
		out.writeInt(REQUEST_MAGIC);
		out.writeInt(p1);
		out.writeInt(p2);
		out.writeInt(p3);
		out.writeInt(p4);
		out.writeInt(maxdata);
		out.writeInt((datasz == null || datasz.length == 0) ? 0 : datasz[0]);
		out.writeInt(len);
		if (len > 0)
			out.write(data, 0, len);
		out.flush();

		int status = in.readInt();
		int xfer = in.readInt();
		int replyLen = in.readInt();
		if (replyLen < 0)
			throw new IOException("bad reply length " + replyLen);
		byte[] reply = new byte[replyLen];
		in.readFully(reply);
		if (data != null)
			System.arraycopy(reply, 0, data, 0, Math.min(replyLen, data.length));
		if (datasz != null && datasz.length > 0)
			datasz[0] = xfer;
		return status;
	}

	public void close()
	{
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
		}
	}
}
