/*
 * Stand-in for one IDE RAID system of the RAID server device: one controller with a primary and a
 * secondary channel, a master and a slave drive on each, the arrays built on them, an alarm, a
 * backplane with a fan and a temperature sensor, an activity log and a backplane log. The IDE
 * systems come after the SCSI adapters: RaidServer hands it the commands of adapter numbers past
 * the SCSI ones. Rebuild, initialize and check consistency complete after the seeded operation
 * time (a fast initialize after a fifth of it), applied lazily on the next command. Payloads are
 * little-endian.
 *
 * Commands (p1 = cmd | adapter << 8):
 *   0xB0 system info (256 bytes): [0] controllers, [1] channels per controller, [2] alarm
 *        (0 off, 1 sounding, 0xFF none), [3] backplane bits (1 present, 2 fan, 4 temperature),
 *        int@4 drive bitmap, int@8 array bitmap, int@12 options, int@16 log size (KB),
 *        int@20 poll interval (minutes), int@24 fan RPM, int@28 temperature (F),
 *        32..47 BIOS version, 48..111 product
 *   0xB1 drive p2 (128 bytes): [0] state (0 ready, 1 array member, 2 hot spare), [1] status
 *        (0 online, 2 failed, 13 hot spare, 14 rebuild, 15 offline), [2] array (0xFF none),
 *        [3] transfer mode, [4] SMART status, [5] cache bits (1 read, 2 write), [6] rebuild %,
 *        [7] error count, int@8 size (MB), 16..55 model, 56..63 firmware, 64..83 serial
 *   0xB2 array p2 (64 bytes): [0] level (1 RAID 0, 2 RAID 1, 3 RAID 10), [1] status (0 online,
 *        1 critical, 15 offline), [2] operation (0 none, 1 rebuild, 2 check consistency,
 *        3 initialize), [3] progress %, [4] members, int@8 size (MB), members' drive ids at 16..
 *   0xB3 drive operation p2 drive, p3 operation, p4 parameter; 0xB4 array operation likewise
 *   0xB5 error log of drive p2 (text); 0xB6 alarm p2 (0 off, 1 on)
 *   0xB7 / 0xB8 activity log read (text) / delete; 0xB9 / 0xBA backplane log read / clear
 *   0xBB options write: int options (bit 0x01 keeps the activity log, 0x02 sounds the alarm
 *        when a drive fails, the others are only stored), int log size, int poll interval
 *   0xBC RAID levels the arrays of controller p2 can migrate to: per array its id and a bitmap
 *        of levels; 0xBD migrate array p2 to level p3
 *   0xBE BIOS image block p3 for controller p2, the data the block (4 KB, the last may be shorter);
 *        block 0 starts a new image. 0xBF program controller p2's BIOS from the blocks received:
 *        an image carrying the text "BIOS Version " followed by the version (up to 16 characters,
 *        ending at the first blank or unprintable one) gives the new BIOS version; it is logged
 *        either way
 *
 * Seed keys, prefix "ide.<n>.": product, bios, alarm=on|off|absent, fan (RPM, 0 none),
 *   temperature (F, 0 none), drives=channel:position:MB:model, ... (channel 0 primary,
 *   1 secondary; position 0 master, 1 slave), arrays=raid0|raid1|raid10:id+id..., ... with the
 *   drive id channel*2+position.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

class IdeController {
    static final int DRIVES = 4;
    static final int MAX_ARRAYS = 8;

    // drive states and statuses
    static final int READY = 0;
    static final int MEMBER = 1;
    static final int SPARE = 2;
    static final int ONLINE = 0;
    static final int FAILED = 2;
    static final int HOTSPARE = 13;
    static final int REBUILD = 14;
    static final int OFFLINE = 15;

    // array levels, statuses and operations
    static final int RAID0 = 1;
    static final int RAID1 = 2;
    static final int RAID10 = 3;
    static final int CRITICAL = 1;
    static final int OP_REBUILD = 1;
    static final int OP_CHECK = 2;
    static final int OP_INIT = 3;

    static final String[] POSITION = { "Primary Master", "Primary Slave", "Secondary Master", "Secondary Slave" };
    static final String[] LEVEL = { "", "RAID 0", "RAID 1", "RAID 10" };
    static final String[] OPERATION = { "", "Rebuild", "Check consistency", "Initialize" };

    static final class Drive {
        int id;
        int mb;
        String model;
        int state = READY;
        int status = ONLINE;
        int array = -1;
        int cache = 3;
        final List<String> errors = new ArrayList<>();
        long opStart;
    }

    static final class Array {
        int id;
        int level;
        final List<Drive> members = new ArrayList<>();
        int op;
        long opStart;
        long opMillis;
    }

    private final String product;
    private String bios;
    // the BIOS image blocks received (0xBE) and their number
    private final ByteArrayOutputStream flashImage = new ByteArrayOutputStream();
    private int flashBlocks;
    private final long opMillis;
    private int alarm;
    private final int fan;
    private final int temperature;
    // bit 0x01 keeps the activity log, 0x02 sounds the alarm when a drive fails
    private int options = 0x03;
    private int logSize = 1024;
    private int pollInterval = 5;
    private final Drive[] drives = new Drive[DRIVES];
    private final Array[] arrays = new Array[MAX_ARRAYS];
    private final List<String> activityLog = new ArrayList<>();
    private final List<String> backplaneLog = new ArrayList<>();

    IdeController(Properties seed, String prefix, long opMillis) {
        this.opMillis = Math.max(1, opMillis);
        product = seed.getProperty(prefix + "product", "Stand-in IDE RAID");
        bios = seed.getProperty(prefix + "bios", "1.00");
        String a = seed.getProperty(prefix + "alarm", "on").trim();
        alarm = a.equals("absent") ? 0xFF : a.equals("off") ? 0 : 1;
        fan = Integer.parseInt(seed.getProperty(prefix + "fan", "3200").trim());
        temperature = Integer.parseInt(seed.getProperty(prefix + "temperature", "95").trim());
        for (String entry : seed.getProperty(prefix + "drives", "").split(",")) {
            if (entry.trim().isEmpty())
                continue;
            String[] f = entry.split(":");
            Drive d = new Drive();
            d.id = Integer.parseInt(f[0].trim()) * 2 + Integer.parseInt(f[1].trim());
            d.mb = Integer.parseInt(f[2].trim());
            d.model = f.length > 3 ? f[3].trim() : "STANDIN IDE";
            drives[d.id] = d;
        }
        for (String entry : seed.getProperty(prefix + "arrays", "").split(",")) {
            if (entry.trim().isEmpty())
                continue;
            String[] f = entry.split(":");
            Array r = new Array();
            r.level = f[0].trim().equals("raid0") ? RAID0 : f[0].trim().equals("raid10") ? RAID10 : RAID1;
            for (String m : f[1].split("\\+")) {
                Drive d = drives[Integer.parseInt(m.trim())];
                d.state = MEMBER;
                r.members.add(d);
            }
            addArray(r);
        }
        activity("IDE RAID system started");
        addLog(backplaneLog, "Backplane monitoring started");
    }

    private void addArray(Array r) {
        for (int i = 0; i < MAX_ARRAYS; i++)
            if (arrays[i] == null) {
                r.id = i;
                arrays[i] = r;
                for (Drive d : r.members)
                    d.array = i;
                return;
            }
    }

    /** The activity log records only while option bit 0x01 is set. */
    private void activity(String message) {
        if ((options & 1) != 0)
            addLog(activityLog, message);
    }

    private static void addLog(List<String> log, String message) {
        log.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "  " + message);
    }

    private static String name(Drive d) {
        return "Drive " + d.id + " (" + POSITION[d.id] + ")";
    }

    private static boolean redundant(Array r) {
        return r.level != RAID0;
    }

    /** 0 online, 1 critical (a redundant array short of members), 15 offline. */
    private static int status(Array r) {
        int bad = 0;
        for (Drive d : r.members)
            if (d.status != ONLINE)
                bad++;
        if (bad == 0)
            return ONLINE;
        // RAID 1 keeps one mirror, RAID 10 one drive of each pair
        boolean alive = r.level == RAID1 ? bad < r.members.size()
                : r.level == RAID10 && (r.members.get(0).status == ONLINE || r.members.get(1).status == ONLINE)
                        && (r.members.size() < 4 || r.members.get(2).status == ONLINE || r.members.get(3).status == ONLINE);
        return alive ? CRITICAL : OFFLINE;
    }

    private int size(Array r) {
        int smallest = Integer.MAX_VALUE;
        for (Drive d : r.members)
            smallest = Math.min(smallest, d.mb);
        return r.level == RAID0 ? smallest * r.members.size()
                : r.level == RAID1 ? smallest : smallest * r.members.size() / 2;
    }

    private int percent(Array r, long now) {
        return (int) Math.min(100, (now - r.opStart) * 100 / r.opMillis);
    }

    /** Completes the operations whose time is up. */
    private void advance(long now) {
        for (Array r : arrays)
            if (r != null && r.op != 0 && now - r.opStart >= r.opMillis) {
                if (r.op == OP_REBUILD)
                    for (Drive d : r.members)
                        if (d.status == REBUILD) {
                            d.status = ONLINE;
                            activity("Rebuild completed on " + name(d));
                        }
                if (r.op != OP_REBUILD)
                    activity(OPERATION[r.op] + " completed on Array " + r.id);
                r.op = 0;
            }
    }

    RaidServer.Reply execute(int cmd, int p2, int p3, int p4, byte[] data) {
        long now = System.currentTimeMillis();
        advance(now);
        Drive drive = p2 >= 0 && p2 < DRIVES ? drives[p2] : null;
        Array array = p2 >= 0 && p2 < MAX_ARRAYS ? arrays[p2] : null;
        switch (cmd) {
        case 0xB0:
            return RaidServer.ok(info());
        case 0xB1:
            return drive == null ? RaidServer.fail() : RaidServer.ok(drive(drive, now));
        case 0xB2:
            return array == null ? RaidServer.fail() : RaidServer.ok(array(array, now));
        case 0xB3:
            return drive == null || !driveOperation(drive, p3, now) ? RaidServer.fail() : RaidServer.ok(null);
        case 0xB4:
            return array == null || !arrayOperation(array, p3, p4, now) ? RaidServer.fail() : RaidServer.ok(null);
        case 0xB5:
            return drive == null ? RaidServer.fail() : RaidServer.ok(text(drive.errors));
        case 0xB6: // alarm: refused when there is none or it is already in that state
            if (alarm == 0xFF || (p2 != 0 && p2 != 1) || alarm == p2)
                return RaidServer.fail();
            alarm = p2;
            addLog(backplaneLog, "Alarm turned " + (p2 == 0 ? "off" : "on"));
            return RaidServer.ok(null);
        case 0xB7:
            return RaidServer.ok(text(activityLog));
        case 0xB8:
            activityLog.clear();
            return RaidServer.ok(null);
        case 0xB9:
            return RaidServer.ok(text(backplaneLog));
        case 0xBA:
            backplaneLog.clear();
            return RaidServer.ok(null);
        case 0xBB: // options, log size 512 KB - 8 MB, poll interval 1 - 60 minutes
            if (data.length < 12 || Controller.intAt(data, 4) < 512 || Controller.intAt(data, 4) > 8192
                    || Controller.intAt(data, 8) < 1 || Controller.intAt(data, 8) > 60)
                return RaidServer.fail();
            options = Controller.intAt(data, 0);
            logSize = Controller.intAt(data, 4);
            pollInterval = Controller.intAt(data, 8);
            activity("Options changed");
            return RaidServer.ok(null);
        case 0xBC:
            return p2 == 0 ? RaidServer.ok(migrations()) : RaidServer.fail();
        case 0xBD:
            return array == null || (migrationLevels(array) & (1 << p3)) == 0 ? RaidServer.fail() : migrate(array, p3);
        case 0xBE:
            if (p2 != 0)
                return RaidServer.fail();
            if (p3 == 0) {
                flashImage.reset();
                flashBlocks = 0;
            }
            flashImage.write(data, 0, data.length);
            flashBlocks++;
            return RaidServer.ok(null);
        case 0xBF:
            return p2 != 0 || flashImage.size() == 0 ? RaidServer.fail() : flashBios();
        default: // 0xA4 sub 38 (IDE over SCSI / SATA), 0xE5 (iSCSI) and anything unknown
            return RaidServer.fail();
        }
    }

    private byte[] info() {
        byte[] b = new byte[256];
        b[0] = 1;
        b[1] = 2;
        b[2] = (byte) alarm;
        b[3] = (byte) (1 | (fan > 0 ? 2 : 0) | (temperature > 0 ? 4 : 0));
        int driveBits = 0;
        int arrayBits = 0;
        for (int i = 0; i < DRIVES; i++)
            if (drives[i] != null)
                driveBits |= 1 << i;
        for (int i = 0; i < MAX_ARRAYS; i++)
            if (arrays[i] != null)
                arrayBits |= 1 << i;
        int[] values = { driveBits, arrayBits, options, logSize, pollInterval, fan, temperature };
        for (int i = 0; i < values.length; i++)
            System.arraycopy(Controller.intLE(values[i]), 0, b, 4 + 4 * i, 4);
        putText(b, 32, 16, bios);
        putText(b, 48, 64, product);
        return b;
    }

    private byte[] drive(Drive d, long now) {
        byte[] b = new byte[128];
        b[0] = (byte) d.state;
        b[1] = (byte) d.status;
        b[2] = (byte) d.array;
        b[3] = 13; // UDMA 5
        b[4] = 4; // SMART OK
        b[5] = (byte) d.cache;
        b[6] = (byte) (d.status == REBUILD ? percent(arrays[d.array], now) : 0);
        b[7] = (byte) d.errors.size();
        System.arraycopy(Controller.intLE(d.mb), 0, b, 8, 4);
        putText(b, 16, 40, d.model);
        putText(b, 56, 8, "1.00");
        putText(b, 64, 20, "SI" + (100000 + d.id));
        return b;
    }

    private byte[] array(Array r, long now) {
        byte[] b = new byte[64];
        b[0] = (byte) r.level;
        b[1] = (byte) status(r);
        b[2] = (byte) r.op;
        b[3] = (byte) (r.op != 0 ? percent(r, now) : 0);
        b[4] = (byte) r.members.size();
        System.arraycopy(Controller.intLE(size(r)), 0, b, 8, 4);
        for (int i = 0; i < r.members.size(); i++)
            b[16 + i] = (byte) r.members.get(i).id;
        return b;
    }

    private static void putText(byte[] b, int at, int width, String text) {
        byte[] t = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(t, 0, b, at, Math.min(width, t.length));
    }

    private static byte[] text(List<String> lines) {
        return String.join("\n", lines).getBytes(StandardCharsets.UTF_8);
    }

    private void rebuild(Array r, Drive d, long now) {
        d.status = REBUILD;
        r.op = OP_REBUILD;
        r.opStart = now;
        r.opMillis = opMillis;
        activity("Rebuild started on " + name(d));
    }

    /** Ends the array's operation before its time; a drive being rebuilt is failed again. */
    private void stop(Array r, String how) {
        for (Drive d : r.members)
            if (d.status == REBUILD)
                d.status = FAILED;
        activity(OPERATION[r.op] + " " + how + " on Array " + r.id);
        r.op = 0;
    }

    /** The operations of IDE_PD_op_String; each is refused where the drive's state forbids it. */
    private boolean driveOperation(Drive d, int op, long now) {
        Array r = d.array >= 0 ? arrays[d.array] : null;
        switch (op) {
        case 1: // start rebuild: a failed member of a redundant array that runs no operation
            if (r == null || !redundant(r) || r.op != 0 || (d.status != FAILED && d.status != OFFLINE) || status(r) == OFFLINE)
                return false;
            rebuild(r, d, now);
            return true;
        case 2: // abort rebuild
            if (d.status != REBUILD)
                return false;
            stop(r, "aborted");
            return true;
        case 3: // fail an online member; an operation on its array stops and the alarm sounds
            if (r == null || d.status != ONLINE)
                return false;
            if (r.op != 0)
                stop(r, "stopped");
            d.status = FAILED;
            d.errors.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "  Drive set to failed");
            activity(name(d) + " failed");
            if (alarm == 0 && (options & 2) != 0) {
                alarm = 1;
                addLog(backplaneLog, "Alarm on: " + name(d) + " failed");
            }
            return true;
        case 4: // make a failed member online
            if (r == null || r.op != 0 || (d.status != FAILED && d.status != OFFLINE))
                return false;
            d.status = ONLINE;
            activity(name(d) + " made online");
            return true;
        case 5: // hot spare: a ready drive
            if (d.state != READY || d.status != ONLINE)
                return false;
            d.state = SPARE;
            d.status = HOTSPARE;
            activity(name(d) + " made hot spare");
            return true;
        case 6: // clear error log
            if (d.errors.isEmpty())
                return false;
            d.errors.clear();
            return true;
        case 7: // enable / disable read cache, enable / disable write cache
        case 8:
        case 9:
        case 10:
            int bit = op < 9 ? 1 : 2;
            boolean on = op == 7 || op == 9;
            if (((d.cache & bit) != 0) == on)
                return false;
            d.cache = on ? d.cache | bit : d.cache & ~bit;
            return true;
        default:
            return false;
        }
    }

    /** The operations of IDEArray_op_String; p4 is 1 fast / 2 full for initialize. */
    private boolean arrayOperation(Array r, int op, int p4, long now) {
        switch (op) {
        case 0: // check consistency of a whole redundant array
        case 5: // initialize, fast (1) or full (2)
            if (r.op != 0 || status(r) != ONLINE || (op == 0 ? !redundant(r) : p4 != 1 && p4 != 2))
                return false;
            r.op = op == 0 ? OP_CHECK : OP_INIT;
            r.opStart = now;
            r.opMillis = op == 5 && p4 == 1 ? Math.max(1, opMillis / 5) : opMillis;
            activity(OPERATION[r.op] + (op == 5 ? (p4 == 1 ? " (fast)" : " (full)") : "") + " started on Array " + r.id);
            return true;
        case 1: // rebuild the failed members
            if (r.op != 0 || status(r) != CRITICAL)
                return false;
            for (Drive d : r.members)
                if (d.status == FAILED || d.status == OFFLINE)
                    rebuild(r, d, now);
            return true;
        case 2: // abort check consistency, rebuild, initialize
        case 3:
        case 6:
            if (r.op != (op == 2 ? OP_CHECK : op == 3 ? OP_REBUILD : OP_INIT))
                return false;
            stop(r, "aborted");
            return true;
        case 4: // delete: the members become ready drives
            if (r.op != 0)
                return false;
            for (Drive d : r.members) {
                d.state = READY;
                d.array = -1;
            }
            arrays[r.id] = null;
            activity("Array " + r.id + " deleted");
            return true;
        default:
            return false;
        }
    }

    /** RAID 0 and RAID 1 migrate into each other on two drives, RAID 0 and RAID 10 on four. */
    private int migrationLevels(Array r) {
        if (r.op != 0 || status(r) != ONLINE)
            return 0;
        if (r.members.size() == 2)
            return 1 << (r.level == RAID0 ? RAID1 : RAID0);
        if (r.members.size() == 4)
            return r.level == RAID10 ? 1 << RAID0 : r.level == RAID0 ? 1 << RAID10 : 0;
        return 0;
    }

    private byte[] migrations() {
        List<Array> present = new ArrayList<>();
        for (Array r : arrays)
            if (r != null)
                present.add(r);
        byte[] b = new byte[2 * present.size()];
        for (int i = 0; i < present.size(); i++) {
            b[2 * i] = (byte) present.get(i).id;
            b[2 * i + 1] = (byte) migrationLevels(present.get(i));
        }
        return b;
    }

    private RaidServer.Reply flashBios() {
        String image = new String(flashImage.toByteArray(), StandardCharsets.ISO_8859_1);
        int at = image.indexOf("BIOS Version ");
        String version = "";
        if (at >= 0) {
            int start = at + "BIOS Version ".length();
            int end = start;
            while (end < image.length() && end - start < 16 && image.charAt(end) > ' ' && image.charAt(end) < 0x7F)
                end++;
            version = image.substring(start, end);
        }
        activity("BIOS flashed from " + flashBlocks + " blocks (" + flashImage.size() + " bytes)"
                + (version.isEmpty() ? "" : ", version " + version));
        if (!version.isEmpty())
            bios = version;
        flashImage.reset();
        flashBlocks = 0;
        return RaidServer.ok(null);
    }

    private RaidServer.Reply migrate(Array r, int level) {
        activity("Array " + r.id + " migrated from " + LEVEL[r.level] + " to " + LEVEL[level]);
        r.level = level;
        return RaidServer.ok(null);
    }
}
