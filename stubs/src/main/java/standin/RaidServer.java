/*
 * Stand-in for the RAID server device that the console's kernel (DalneFen) talks to over
 * RAIDSocket, not available here. It listens on loopback only, serves each connection on
 * its own thread and answers the session commands itself (server list, open, version, password,
 * adapter count, close, log, ext-launch keys); adapter commands go to the in-memory Controller
 * named by bits 8-15 of p1, or past the SCSI adapters to an IdeController (an IDE RAID system).
 * The poll goes to the Controller with what this connection has been told so far.
 * One lock covers everything, so requests run one at a time.
 *
 * Wire format, framing ints big-endian:
 *   request  int 0x52535631, p1, p2, p3, p4, maxdata, datasz0, len, then len bytes;
 *   reply    int status, xfer (true length of the reply data), len, then len bytes.
 * Status 0 is success, 0xFF a failure or an unknown command.
 *
 * Start: java -cp stubs/target/classes standin.RaidServer [port] [seed file]
 */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

public class RaidServer {
    static final int MAGIC = 0x52535631;
    static final int OK = 0;
    static final int FAIL = 0xFF;
    static final int ZERO_LENGTH_PASSWORD = 0x9F;
    static final int VERSION = 111;
    static final int LOG_BUFFER = 60 * 1024;

    /** A reply: status and the reply data (never null). */
    static final class Reply {
        final int status;
        final byte[] data;

        Reply(int status, byte[] data) {
            this.status = status;
            this.data = data == null ? new byte[0] : data;
        }
    }

    static Reply ok(byte[] data) {
        return new Reply(OK, data);
    }

    static Reply fail() {
        return new Reply(FAIL, null);
    }

    /** One client connection: its id, whether it opened with full access, what its polls told. */
    private static final class Session {
        int id;
        boolean full;
        Controller.Seen[] seen;
    }

    private final String serverName;
    private final String password;
    private final Controller[] adapters;
    private final IdeController[] ides;
    private final int fullKey;
    private final int viewKey;
    private final List<String> log = new ArrayList<>();
    private final Set<Socket> clients = new HashSet<>();
    private int lastConnection;
    private ServerSocket listener;
    private Thread acceptor;

    public RaidServer(Properties seed) {
        serverName = seed.getProperty("server.name", "localhost (Linux)");
        password = seed.getProperty("password", "");
        long opMillis = Long.parseLong(seed.getProperty("operation.seconds", "30").trim()) * 1000;
        adapters = new Controller[Integer.parseInt(seed.getProperty("adapter.count", "1").trim())];
        for (int i = 0; i < adapters.length; i++)
            adapters[i] = new Controller(seed, "adapter." + i + ".", opMillis);
        ides = new IdeController[Integer.parseInt(seed.getProperty("ide.count", "0").trim())];
        for (int i = 0; i < ides.length; i++)
            ides[i] = new IdeController(seed, "ide." + i + ".", opMillis);
        Random random = new Random();
        fullKey = 1 + random.nextInt(Integer.MAX_VALUE - 1);
        viewKey = 1 + random.nextInt(Integer.MAX_VALUE - 1);
    }

    /** Binds 127.0.0.1 at port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        final ServerSocket socket = listener;
        acceptor = new Thread(() -> acceptLoop(socket), "standin-raidserver");
        acceptor.setDaemon(true);
        acceptor.start();
        return listener.getLocalPort();
    }

    public void stop() {
        List<Socket> open;
        synchronized (this) {
            open = new ArrayList<>(clients);
            clients.clear();
            try {
                if (listener != null)
                    listener.close();
            } catch (IOException e) {
            }
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    private void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                synchronized (this) {
                    clients.add(s);
                }
                Thread t = new Thread(() -> serve(s), "standin-raidserver-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket s) {
        Session session = new Session();
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            while (true) {
                int magic;
                try {
                    magic = in.readInt();
                } catch (EOFException e) {
                    break;
                }
                if (magic != MAGIC)
                    break;
                int p1 = in.readInt();
                int p2 = in.readInt();
                int p3 = in.readInt();
                int p4 = in.readInt();
                in.readInt(); // maxdata: replies are never capped at it
                in.readInt(); // datasz0
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                Reply reply = execute(session, p1, p2, p3, p4, data);
                out.writeInt(reply.status);
                out.writeInt(reply.data.length);
                out.writeInt(reply.data.length);
                out.write(reply.data);
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (this) {
                clients.remove(s);
            }
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    private synchronized Reply execute(Session session, int p1, int p2, int p3, int p4, byte[] data) {
        int cmd = p1 & 0xFF;
        switch (cmd) {
        case 0xFF: // server list, 3 names of 256 bytes per page; a page starting with 0 ends it
            byte[] names = new byte[3 * 256];
            if (p3 == 0) {
                byte[] name = serverName.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(name, 0, names, 0, Math.min(name.length, 255));
            }
            return ok(names);
        case 0xD2: // open: p2 0 full access, 1 view only
            session.id = ++lastConnection;
            session.full = p2 == 0;
            session.seen = new Controller.Seen[adapters.length];
            for (int i = 0; i < adapters.length; i++)
                session.seen[i] = adapters[i].seen();
            addLog("connect", "Client connected with " + (session.full ? "Full Access" : "View Only Access"));
            return ok(Controller.intLE(session.id));
        case 0xDE: // server version
            return ok(Controller.intLE(VERSION));
        case 0xD1: // password at 64..127 (Password.Encrypt inverts every bit), or p2=1 with a key in p3
            if (p2 == 1)
                return new Reply(p3 == (p4 == 0 ? fullKey : viewKey) ? OK : FAIL, null);
            String given = decodePassword(data);
            if (password.isEmpty() || password.equals(given))
                return ok(null);
            return new Reply(given.isEmpty() ? ZERO_LENGTH_PASSWORD : FAIL, null);
        case 0xF7: // [0] SCSI adapters, [1] IDE adapters
            return ok(new byte[] { (byte) adapters.length, (byte) ides.length });
        case 0xD3: // close
            addLog("disconnect", "Client disconnected");
            return ok(null);
        case 0xF6: // log write: int type (severity in the top 2 bits), text, NUL
            if (data.length < 4)
                return fail();
            int end = 4;
            while (end < data.length && data[end] != 0)
                end++;
            String[] types = { "info", "info", "warning", "error" };
            addLog(types[Controller.intAt(data, 0) >>> 30], new String(data, 4, end - 4, StandardCharsets.UTF_8));
            return ok(null);
        case 0xFC: // log read
            return ok(logBytes());
        case 0xFB: // log clear
            log.clear();
            return ok(null);
        case 0xE8: // ext-launch keys: full access @0, view only @4
            byte[] keys = new byte[8];
            System.arraycopy(Controller.intLE(fullKey), 0, keys, 0, 4);
            System.arraycopy(Controller.intLE(viewKey), 0, keys, 4, 4);
            return ok(keys);
        default:
            int adapter = (p1 >> 8) & 0xFF;
            // the IDE RAID systems are numbered after the SCSI adapters
            if (adapter >= adapters.length && adapter - adapters.length < ides.length)
                return ides[adapter - adapters.length].execute(cmd, p2, p3, p4, data);
            if (adapter >= adapters.length)
                return fail();
            if (cmd == 0xD0 && session.seen != null) // poll
                return ok(adapters[adapter].poll(session.seen[adapter]));
            return adapters[adapter].execute(cmd, p2, p3, p4, data);
        }
    }

    private static String decodePassword(byte[] data) {
        int end = 64;
        while (end < Math.min(data.length, 128) && data[end] != 0)
            end++;
        if (end <= 64)
            return "";
        byte[] clear = new byte[end - 64];
        for (int i = 0; i < clear.length; i++)
            clear[i] = (byte) (data[64 + i] ^ 0xFF);
        return new String(clear, StandardCharsets.UTF_8);
    }

    /** Records look like "*time  @type$message&": the client drops the 2 bytes before '@'. */
    private void addLog(String type, String message) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        log.add("*" + time + "  @" + type + "$" + message.replaceAll("[*@$&]", " ") + "&");
    }

    /** The newest records that fit the client's 60 KB buffer. */
    private byte[] logBytes() {
        List<byte[]> records = new ArrayList<>();
        int total = 0;
        for (int i = log.size() - 1; i >= 0; i--) {
            byte[] record = log.get(i).getBytes(StandardCharsets.UTF_8);
            if (total + record.length > LOG_BUFFER)
                break;
            records.add(0, record);
            total += record.length;
        }
        byte[] all = new byte[total];
        int at = 0;
        for (byte[] record : records) {
            System.arraycopy(record, 0, all, at, record.length);
            at += record.length;
        }
        return all;
    }

    /** args: [port] [seed file]; the port defaults to the seed's "port", then 3571. */
    public static void main(String[] args) throws IOException, InterruptedException {
        Properties seed = new Properties();
        String seedFile = args.length > 1 ? args[1] : "raidserver.properties";
        if (args.length > 1 || new java.io.File(seedFile).exists()) {
            try (InputStream in = new FileInputStream(seedFile)) {
                seed.load(in);
            }
        }
        int port = Integer.parseInt(args.length > 0 ? args[0] : seed.getProperty("port", "3571").trim());
        RaidServer server = new RaidServer(seed);
        int bound = server.start(port);
        System.out.println("Stand-in RAID server listening on 127.0.0.1:" + bound);
        server.acceptor.join();
    }
}
