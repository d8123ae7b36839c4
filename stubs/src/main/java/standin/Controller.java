/*
 * Stand-in for one adapter of the RAID server device: an in-memory controller that answers the
 * adapter commands of the console's kernel (DalneFen). It holds the adapter settings, the
 * physical drives by channel and target, one enclosure processor and the configuration records
 * exactly as the console wrote them. Every reply is built from that state; the logical drive
 * state byte is worked out from the member drives on each read. Rebuild, initialize, check
 * consistency, reconstruction and patrol read complete after the seeded operation time, applied
 * lazily on the next command; a finished reconstruction writes its level, stripe and members into
 * the record. Payloads are little-endian.
 *
 * The poll (0xD0) tells each connection once of each change it has not seen yet, whoever made
 * it: a drive whose state changed (event 1), a configuration write (event 9), and after a drive
 * failed, the sense data that a failed drive holds (event 5, read with 0x53).
 *
 * Seed keys, prefix "adapter.<n>.":
 *   kind=scsi|iscsi, product, firmware, bios, memory (MB), channels (at most 6),
 *   rebuildrate (0-100), alarm (1 on, 0 off), battery=good|absent|low|hot,
 *   patrol.mode (0 manual, 1 auto, 255 off), patrol.delay (hours),
 *   disks=ch:tg:MB[:vendor]:product, ... (never target 7, the adapter itself),
 *   enclosure=ch:tg (a SAF-TE processor), enclosure.fans=ok|failed|absent, ...,
 *   enclosure.psus=on|off|failed|absent, ..., enclosure.temps=<degrees C>, ...,
 *   enclosure.slots=<target>, ... (default: the disk targets on the enclosure's channel),
 *   defects=ch:tg:block+block..., ... (the grown defect list of a disk).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

class Controller {
    // configuration signature 0x00282004: 40 logical drives, 32 drives per span, 4 spans
    static final int SIGNATURE = 0x00282004;
    static final int FIRMWARE_CHECK_WORD = 0x57464353;
    static final int MAX_LD = 40;
    static final int MAX_SPAN_DRIVES = 32;
    static final int MAX_SPANS = 4;
    static final int SPAN_SIZE = 8 + 2 * MAX_SPAN_DRIVES;
    static final int LD_SIZE = 8 + MAX_SPANS * SPAN_SIZE;
    static final int PD_BASE = 4 + MAX_LD * LD_SIZE;
    static final int CONFIG_SIZE = PD_BASE + 8 * 256;
    static final int TARGETS = 16;

    // firmware drive states
    static final int READY = 0;
    static final int ONLINE = 3;
    static final int FAILED = 4;
    static final int REBUILD = 5;
    static final int HOTSPARE = 6;

    // logical drive operations, as reported at enquiry byte 353 + n
    static final int OP_INIT = 0x10;
    static final int OP_CHECK = 0x20;
    static final int OP_RECONSTRUCT = 0x40;

    // patrol read states
    static final int PATROL_IDLE = 0;
    static final int PATROL_RUNNING = 2;
    static final int PATROL_ABORTED = 0xFF;

    static final class Drive {
        int id;
        long blocks;
        String vendor;
        String product;
        int state = READY;
        int tag;
        long opStart;
        int[] defects = new int[0];
    }

    /** What one connection has been told by its polls. */
    static final class Seen {
        final int[] states = new int[256];
        int configWrites;
        boolean senseChanged;
    }

    private final boolean iscsi;
    private final String product;
    private final String firmware;
    private final String bios;
    private final int memory;
    private final int channels;
    private final long opMillis;
    private final long startTime = System.currentTimeMillis();

    private int rebuildRate;
    private int alarm;
    private int battery;
    private int degradeOnPowerFail;
    private final byte[] channelState = new byte[8];
    private int patrolMode;
    private int patrolDelay;
    private int patrolState = PATROL_IDLE;
    private long patrolStart;
    private int patrolIterations;
    private final byte[] lunTable = new byte[4 * 365];
    private int firmwareBlocks;

    private final Drive[] drives = new Drive[256];
    private final List<Drive> disks = new ArrayList<>();
    private int enclosureId = -1;
    private byte[] fans = new byte[0];
    private byte[] psus = new byte[0];
    private byte[] temps = new byte[0];
    private byte[] slots = new byte[0];

    private int configWrites;
    private int ldCount;
    private final byte[] records = new byte[MAX_LD * LD_SIZE];
    private final int[] ldOp = new int[MAX_LD];
    private final long[] ldStart = new long[MAX_LD];
    // the 0x60 data of the last reconstruction started: [0] kind, [1] LD, [2] n, [3..] physIds
    private final byte[] reconstruction = new byte[8 + MAX_SPAN_DRIVES];

    Controller(Properties seed, String prefix, long opMillis) {
        this.opMillis = Math.max(1, opMillis);
        iscsi = "iscsi".equalsIgnoreCase(seed.getProperty(prefix + "kind", "scsi").trim());
        product = seed.getProperty(prefix + "product", iscsi ? "Stand-in iSCSI RAID" : "Stand-in SCSI RAID");
        firmware = seed.getProperty(prefix + "firmware", "1.00");
        bios = seed.getProperty(prefix + "bios", "1.00");
        memory = number(seed, prefix + "memory", 64);
        channels = Math.min(6, number(seed, prefix + "channels", 2));
        rebuildRate = number(seed, prefix + "rebuildrate", 30);
        alarm = number(seed, prefix + "alarm", 1);
        battery = codes(Arrays.asList(seed.getProperty(prefix + "battery", "good").trim()),
                Arrays.asList("good", "absent", "low", "hot"), new int[] { 0, 0x01, 0x02, 0x04 })[0];
        patrolMode = number(seed, prefix + "patrol.mode", 1);
        patrolDelay = number(seed, prefix + "patrol.delay", 168);
        for (int c = 0; c < channels; c++) {
            // wide termination, channel active
            channelState[0] |= 1 << c;
            channelState[1] |= 1 << c;
            channelState[2 + c] = 0x10;
        }
        for (String entry : list(seed, prefix + "disks")) {
            String[] f = entry.split(":");
            Drive d = new Drive();
            d.id = Integer.parseInt(f[0].trim()) * TARGETS + Integer.parseInt(f[1].trim());
            d.blocks = Long.parseLong(f[2].trim()) * 2048;
            d.vendor = f.length > 4 ? f[3].trim() : "STANDIN";
            d.product = f[f.length > 4 ? 4 : 3].trim();
            drives[d.id] = d;
            disks.add(d);
        }
        for (String entry : list(seed, prefix + "defects")) {
            String[] f = entry.split(":");
            drives[Integer.parseInt(f[0].trim()) * TARGETS + Integer.parseInt(f[1].trim())].defects =
                    Arrays.stream(f[2].split("\\+")).mapToInt(block -> Integer.parseInt(block.trim())).toArray();
        }
        String enclosure = seed.getProperty(prefix + "enclosure", "").trim();
        if (!enclosure.isEmpty()) {
            String[] f = enclosure.split(":");
            enclosureId = Integer.parseInt(f[0].trim()) * TARGETS + Integer.parseInt(f[1].trim());
            fans = codes(list(seed, prefix + "enclosure.fans"),
                    Arrays.asList("ok", "failed", "absent"), new int[] { 0, 1, 2 });
            psus = codes(list(seed, prefix + "enclosure.psus"),
                    Arrays.asList("on", "off", "failed", "absent"), new int[] { 0, 1, 0x10, 0x20 });
            List<String> t = list(seed, prefix + "enclosure.temps");
            temps = new byte[t.size()];
            for (int i = 0; i < temps.length; i++)
                temps[i] = (byte) (Integer.parseInt(t.get(i)) + 10);
            List<String> s = list(seed, prefix + "enclosure.slots");
            if (s.isEmpty())
                for (Drive d : disks)
                    if (d.id / TARGETS == enclosureId / TARGETS)
                        s.add(String.valueOf(d.id % TARGETS));
            slots = new byte[s.size()];
            for (int i = 0; i < slots.length; i++)
                slots[i] = (byte) Integer.parseInt(s.get(i));
        }
    }

    private static int number(Properties seed, String key, int otherwise) {
        String v = seed.getProperty(key);
        return v == null || v.trim().isEmpty() ? otherwise : Integer.parseInt(v.trim());
    }

    private static List<String> list(Properties seed, String key) {
        List<String> items = new ArrayList<>();
        for (String item : seed.getProperty(key, "").split(","))
            if (!item.trim().isEmpty())
                items.add(item.trim());
        return items;
    }

    /** Maps each word to the value of its name; an unknown word takes the first value. */
    private static byte[] codes(List<String> words, List<String> names, int[] values) {
        byte[] out = new byte[words.size()];
        for (int i = 0; i < out.length; i++)
            out[i] = (byte) values[Math.max(0, names.indexOf(words.get(i)))];
        return out;
    }

    static byte[] intLE(int v) {
        return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
    }

    static int intAt(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    private static void putLong(byte[] b, int at, long v) {
        for (int i = 0; i < 8; i++)
            b[at + i] = (byte) (v >> (8 * i));
    }

    private static void putText(byte[] b, int at, int width, String text) {
        byte[] t = text.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < width; i++)
            b[at + i] = i < t.length ? t[i] : (byte) ' ';
    }

    private int percent(long start, long now) {
        return (int) Math.min(100, (now - start) * 100 / opMillis);
    }

    /** Completes the operations whose time is up. */
    private void advance(long now) {
        for (Drive d : disks)
            if (d.state == REBUILD && now - d.opStart >= opMillis)
                d.state = ONLINE;
        for (int n = 0; n < MAX_LD; n++)
            if (ldOp[n] != 0 && now - ldStart[n] >= opMillis) {
                if (ldOp[n] == OP_RECONSTRUCT)
                    reconstructed(n);
                ldOp[n] = 0;
            }
        if (patrolState == PATROL_RUNNING && now - patrolStart >= opMillis) {
            patrolState = PATROL_IDLE;
            patrolIterations++;
        }
    }

    RaidServer.Reply execute(int cmd, int p2, int p3, int p4, byte[] data) {
        long now = System.currentTimeMillis();
        advance(now);
        // drive commands send p2=0, p3=physId; enclosure commands p2=channel, p3=target
        int id = p2 * TARGETS + p3;
        Drive disk = id >= 0 && id < 256 ? drives[id] : null;
        switch (cmd) {
        case 0xA1: // 0x0E / 0x0F enquiry, 4 read configuration, 13 write configuration
            if (p2 == 0x0E || p2 == 0x0F)
                return RaidServer.ok(enquiry());
            if (p2 == 4)
                return RaidServer.ok(readConfig());
            if (p2 == 13)
                return writeConfig(data, now);
            return RaidServer.fail();
        case 0xE5: // adapter type, 4 = iSCSI
            return p2 == 4 ? RaidServer.ok(intLE(iscsi ? 4 : 0)) : RaidServer.fail();
        case 0xA4:
            switch (p2) {
            case 47: // adapter max speed
                return RaidServer.ok(new byte[] { 6 });
            case 2: // background init supported
                return RaidServer.ok(new byte[MAX_LD]);
            case 19: // CC-is-background-init bitmap
                return RaidServer.ok(new byte[5]);
            case 15: // predictive failure bitmap
                return RaidServer.ok(new byte[32]);
            case 45: // target speed of physId p3: wide, code 6
                return RaidServer.ok(new byte[] { 6 });
            default: // 38 (IDE over SCSI / SATA), 3 (ownership, multi-initiator only)
                return RaidServer.fail();
            }
        case 0xDD: // predictive failure bitmap
            return RaidServer.ok(new byte[32]);
        case 0x55: // degrade on power fail: 1 get, 2 set
            if (p2 == 2 && data.length > 0)
                degradeOnPowerFail = data[0];
            return RaidServer.ok(new byte[] { (byte) degradeOnPowerFail });
        case 35: // rebuild rate get
            return RaidServer.ok(intLE(rebuildRate));
        case 36: // rebuild rate set
            if (data.length < 4)
                return RaidServer.fail();
            rebuildRate = intAt(data, 0);
            return RaidServer.ok(null);
        case 0x71: // channel state: [0]/[1] termination bits, [2+c] active
            return RaidServer.ok(channelState.clone());
        case 0x72:
            System.arraycopy(data, 0, channelState, 0, Math.min(8, data.length));
            return RaidServer.ok(null);
        case 0x73: // quiet channel p2
        case 0x74: // activate channel p2
            if (p2 < 0 || p2 >= channels)
                return RaidServer.fail();
            channelState[2 + p2] = (byte) (cmd == 0x74 ? 0x10 : 0);
            return RaidServer.ok(null);
        case 0x0A: // flush
        case 0xD4: // keep alive
        case 0x6A: // reset error counts
        case 0x75: // spin up
        case 0x76: // spin down
        case 0xC6: // format
        case 0xC8: // diagnostic start
        case 0xCA: // diagnostic abort
        case 0xCB: // erase
        case 0xCC: // rewind
        case 0xCD: // eject
        case 0xD5: // enclosure beep
        case 0xD6: // enclosure silence
        case 0xE0: // enclosure slot operation
            return RaidServer.ok(null);
        case 0xD7: // enclosure diagnostic
            return RaidServer.ok(new byte[4]);
        case 0xC9: // diagnostic progress
            return RaidServer.ok(new byte[] { 100 });
        case 0x53: // sense data
            return RaidServer.ok(senseData());
        case 0xE6: // defect list: G-list format, length in bytes, 4-byte block numbers
        case 0xE7:
            if (disk == null)
                return RaidServer.fail();
            byte[] list = new byte[4 + 4 * disk.defects.length];
            list[2] = (byte) (4 * disk.defects.length);
            list[3] = (byte) (4 * disk.defects.length >> 8);
            for (int i = 0; i < disk.defects.length; i++)
                System.arraycopy(intLE(disk.defects[i]), 0, list, 4 + 4 * i, 4);
            return RaidServer.ok(list);
        case 0xCF: // inquiry
            return inquiry(id);
        case 0xD8:
        case 0xD9:
        case 0xDA:
            return id == enclosureId ? RaidServer.ok(enclosure(cmd, now)) : RaidServer.fail();
        case 6: // p4 3 online, 4 fail
            if (disk == null || (p4 != ONLINE && p4 != FAILED))
                return RaidServer.fail();
            // failing a hot spare takes it back to ready
            disk.state = p4 == FAILED && disk.state == HOTSPARE ? READY : p4;
            disk.tag = 0;
            return RaidServer.ok(null);
        case 8: // rebuild
            if (disk == null)
                return RaidServer.fail();
            disk.state = REBUILD;
            disk.opStart = now;
            return RaidServer.ok(null);
        case 40: // abort rebuild
            if (disk == null)
                return RaidServer.fail();
            if (disk.state == REBUILD)
                disk.state = FAILED;
            return RaidServer.ok(null);
        case 24: // rebuild progress; 100 once done
            if (disk == null)
                return RaidServer.fail();
            return RaidServer.ok(intLE(disk.state == REBUILD ? percent(disk.opStart, now) : 100));
        case 0xE1: // hot spare: p2 physId, p4 tag (0 global, LD+1 dedicated)
            disk = p2 >= 0 && p2 < 256 ? drives[p2] : null;
            if (disk == null)
                return RaidServer.fail();
            disk.state = HOTSPARE;
            disk.tag = p4;
            return RaidServer.ok(null);
        case 0x0B: // initialize LD p2
        case 0x09: // check consistency LD p2
            if (p2 < 0 || p2 >= ldCount)
                return RaidServer.fail();
            ldOp[p2] = cmd == 0x0B ? OP_INIT : OP_CHECK;
            ldStart[p2] = now;
            return RaidServer.ok(null);
        case 0x2B: // abort initialize
        case 0x29: // abort check consistency
            if (p2 < 0 || p2 >= ldCount)
                return RaidServer.fail();
            if (ldOp[p2] == (cmd == 0x2B ? OP_INIT : OP_CHECK))
                ldOp[p2] = 0;
            return RaidServer.ok(null);
        case 0x1B: // initialize progress; 100 once done
        case 0x19: // check consistency progress
            if (p2 < 0 || p2 >= ldCount)
                return RaidServer.fail();
            return RaidServer.ok(intLE(ldOp[p2] == (cmd == 0x1B ? OP_INIT : OP_CHECK) ? percent(ldStart[p2], now) : 100));
        case 0x61: // reconstruction progress, 1 byte; 100 once done
            if (p2 < 0 || p2 >= ldCount)
                return RaidServer.fail();
            return RaidServer.ok(new byte[] { (byte) (ldOp[p2] == OP_RECONSTRUCT ? percent(ldStart[p2], now) : 100) });
        case 0x26: // policy of LD p2: p3 3 read-ahead (+2), 1 write (+5), 2 direct I/O (+6); p4 value
            if (p2 < 0 || p2 >= ldCount || p3 < 1 || p3 > 3)
                return RaidServer.fail();
            records[p2 * LD_SIZE + (p3 == 3 ? 2 : p3 == 1 ? 5 : 6)] = (byte) p4;
            return RaidServer.ok(null);
        case 0xFA:
            return passThrough(data, now);
        default:
            // 0x7D adapter id (its failure keeps multi-initiator off), 0xA2 debug, 0xC3 performance,
            // legacy opcodes, anything unknown
            return RaidServer.fail();
        }
    }

    /** A connection's record of what it has been told, as of now. */
    Seen seen() {
        Seen seen = new Seen();
        for (Drive d : disks)
            seen.states[d.id] = d.state;
        seen.configWrites = configWrites;
        return seen;
    }

    /**
     * 0xD0 for a connection: the first change it has not been told of, 20 bytes, int event @0 and
     * its parameters @4..16; all zero for no event. A configuration write is one event, which
     * covers the drive states it set.
     */
    byte[] poll(Seen seen) {
        advance(System.currentTimeMillis());
        byte[] b = new byte[20];
        boolean configWritten = seen.configWrites != configWrites;
        seen.configWrites = configWrites;
        for (Drive d : disks) {
            if (seen.states[d.id] != d.state) {
                seen.states[d.id] = d.state;
                seen.senseChanged |= d.state == FAILED;
                if (configWritten)
                    continue;
                // drive status: channel, target, -, firmware state
                System.arraycopy(intLE(1), 0, b, 0, 4);
                System.arraycopy(intLE(d.id / TARGETS), 0, b, 4, 4);
                System.arraycopy(intLE(d.id % TARGETS), 0, b, 8, 4);
                System.arraycopy(intLE(d.state), 0, b, 16, 4);
                return b;
            }
        }
        if (configWritten) {
            b[0] = 9; // configuration changed, no rescan
        } else if (seen.senseChanged) {
            seen.senseChanged = false;
            b[0] = 5; // sense data changed
        }
        return b;
    }

    /**
     * 0x53: int count, then per entry the 2-byte physId and 14 bytes of fixed format sense data.
     * A failed disk holds a medium error, unrecovered read error (0x11/0x00).
     */
    private byte[] senseData() {
        List<Drive> failed = new ArrayList<>();
        for (Drive d : disks)
            if (d.state == FAILED)
                failed.add(d);
        byte[] b = new byte[4 + 16 * failed.size()];
        System.arraycopy(intLE(failed.size()), 0, b, 0, 4);
        for (int i = 0; i < failed.size(); i++) {
            int at = 4 + 16 * i;
            b[at] = (byte) failed.get(i).id;
            b[at + 2] = 0x70; // current error, fixed format
            b[at + 4] = 0x03; // sense key: medium error
            b[at + 9] = 6; // additional length
            b[at + 14] = 0x11; // additional sense code and qualifier
        }
        return b;
    }

    private byte[] enquiry() {
        byte[] b = new byte[1024];
        System.arraycopy(intLE(b.length), 0, b, 0, 4);
        System.arraycopy(intLE(SIGNATURE), 0, b, 4, 4);
        putText(b, 8, 16, firmware);
        putText(b, 24, 16, bios);
        putText(b, 40, 80, product);
        b[121] = (byte) channels;
        System.arraycopy(intLE(0xFFFB0004), 0, b, 124, 4);
        b[128] = (byte) memory;
        b[129] = (byte) (memory >> 8);
        // the capability word at 135..138 stays 0 apart from the battery byte
        b[136] = (byte) battery;
        for (int n = 0; n < ldCount; n++)
            b[353 + n] = (byte) ldOp[n];
        return b;
    }

    private byte[] readConfig() {
        byte[] b = new byte[CONFIG_SIZE];
        b[0] = (byte) ldCount;
        System.arraycopy(records, 0, b, 4, ldCount * LD_SIZE);
        for (int n = 0; n < ldCount; n++)
            b[4 + n * LD_SIZE + 4] = (byte) ldState(n);
        for (Drive d : disks) {
            int at = PD_BASE + 8 * d.id;
            b[at] = (byte) (d.state == HOTSPARE ? d.tag : 0);
            b[at + 1] = (byte) d.state;
            System.arraycopy(intLE((int) d.blocks), 0, b, at + 4, 4);
        }
        return b;
    }

    /** 0x02 optimal, 0x01 degraded, 0x00 failed: the worst span decides, RAID 0 fails on one. */
    private int ldState(int n) {
        int base = n * LD_SIZE;
        int spans = Math.min(MAX_SPANS, records[base] & 0xFF);
        int perSpan = Math.min(MAX_SPAN_DRIVES, records[base + 7] & 0xFF);
        int worst = 0;
        for (int s = 0; s < spans; s++) {
            int bad = 0;
            for (int k = 0; k < perSpan; k++) {
                Drive d = drives[memberId(n, s, k)];
                if (d == null || d.state != ONLINE)
                    bad++;
            }
            worst = Math.max(worst, bad);
        }
        if (worst > 1 || (records[base + 1] == 0 && worst > 0))
            return 0x00;
        return worst == 1 ? 0x01 : 0x02;
    }

    /** Keeps the LD records as written; takes each disk's state and hot-spare tag from its entry. */
    private RaidServer.Reply writeConfig(byte[] data, long now) {
        if (data.length < 4 || (data[0] & 0xFF) > MAX_LD)
            return RaidServer.fail();
        ldCount = data[0] & 0xFF;
        configWrites++;
        Arrays.fill(records, (byte) 0);
        System.arraycopy(data, 4, records, 0, Math.min(ldCount * LD_SIZE, data.length - 4));
        for (int n = ldCount; n < MAX_LD; n++)
            ldOp[n] = 0;
        if (data.length >= CONFIG_SIZE) {
            for (Drive d : disks) {
                int at = PD_BASE + 8 * d.id;
                int state = data[at + 1] & 0xFF;
                // a rebuild is started by its own command, never by a write
                if (state == REBUILD || d.state == REBUILD)
                    continue;
                d.state = state == ONLINE || state == FAILED || state == HOTSPARE ? state : READY;
                d.tag = state == HOTSPARE ? data[at] & 0xFF : 0;
            }
        }
        // a drive left online outside every logical drive is ready again
        boolean[] member = new boolean[256];
        for (int n = 0; n < ldCount; n++)
            for (int s = 0; s < Math.min(MAX_SPANS, records[n * LD_SIZE] & 0xFF); s++)
                for (int k = 0; k < Math.min(MAX_SPAN_DRIVES, records[n * LD_SIZE + 7] & 0xFF); k++)
                    member[memberId(n, s, k)] = true;
        for (Drive d : disks)
            if (d.state == ONLINE && !member[d.id])
                d.state = READY;
        return RaidServer.ok(null);
    }

    /** The physId of drive k of span s of LD n: its device entry is [channel, target]. */
    private int memberId(int n, int s, int k) {
        int at = n * LD_SIZE + 8 + s * SPAN_SIZE + 8 + 2 * k;
        return ((records[at] & 0xFF) * TARGETS + (records[at + 1] & 0xFF)) & 0xFF;
    }

    private RaidServer.Reply inquiry(int id) {
        byte[] b = new byte[255];
        if (id == enclosureId) {
            b[0] = 3; // processor
            b[38] = 2; // SAF-TE
            putText(b, 8, 8, "STANDIN");
            putText(b, 16, 16, "SAF-TE BACKPLANE");
            putText(b, 32, 4, "0001");
            return RaidServer.ok(b);
        }
        Drive d = id >= 0 && id < 256 ? drives[id] : null;
        if (d == null)
            return RaidServer.fail();
        b[0] = 0; // disk
        b[2] = 3; // SCSI-3
        putText(b, 8, 8, d.vendor);
        putText(b, 16, 16, d.product);
        putText(b, 32, 4, "0001");
        return RaidServer.ok(b);
    }

    private byte[] enclosure(int cmd, long now) {
        if (cmd == 0xD8) {
            byte[] b = new byte[52 + 2 * slots.length];
            System.arraycopy(intLE((int) ((now - startTime) / 60000)), 0, b, 0, 4);
            System.arraycopy(intLE(1), 0, b, 4, 4);
            putText(b, 20, 16, "SAF-TE BACKPLANE");
            putText(b, 36, 8, "STANDIN");
            putText(b, 44, 4, "0001");
            b[48] = (byte) slots.length;
            return b;
        }
        if (cmd == 0xD9)
            return new byte[] { (byte) fans.length, (byte) psus.length, 0, 0, (byte) temps.length, 0, 0, 0 };
        // fan bytes, power bytes, slot ids, 2 bytes, temperatures (degrees C + 10)
        byte[] b = new byte[fans.length + psus.length + slots.length + 2 + temps.length];
        System.arraycopy(fans, 0, b, 0, fans.length);
        System.arraycopy(psus, 0, b, fans.length, psus.length);
        System.arraycopy(slots, 0, b, fans.length + psus.length, slots.length);
        System.arraycopy(temps, 0, b, fans.length + psus.length + slots.length + 2, temps.length);
        return b;
    }

    /** 0xFA: [0] opcode, [1] 0xAA, [2..7] mbox2..7, data from 8; the reply is the same buffer. */
    private RaidServer.Reply passThrough(byte[] buf, long now) {
        if (buf.length < 8)
            return RaidServer.fail();
        byte[] b = buf.clone();
        int opcode = b[0] & 0xFF;
        int mbox2 = b[2] & 0xFF;
        int mbox3 = b[3] & 0xFF;
        switch (opcode) {
        case 0x51: // alarm: data 3 (or mbox5 3) get, 1 on, 0 off, 2 silence
            if (b.length < 9)
                return RaidServer.fail();
            if (b[8] == 3 || b[5] == 3)
                b[8] = (byte) alarm;
            else if (b[8] == 0 || b[8] == 1)
                alarm = b[8];
            return RaidServer.ok(b);
        case 0x39: // patrol read, sub-command in mbox2
            return patrol(b, mbox2, now);
        case 0x2C: // firmware block number mbox2 | mbox3 << 8; block 0 starts a new image
            firmwareBlocks = (mbox2 | mbox3 << 8) == 0 ? 1 : firmwareBlocks + 1;
            return RaidServer.ok(b);
        case 0x2D: // program firmware from the blocks received
            System.out.println("Stand-in RAID server: firmware programmed from " + firmwareBlocks + " blocks of 4 KB");
            firmwareBlocks = 0;
            return RaidServer.ok(b);
        case 0xA4:
            switch (mbox2) {
            case 0x57: { // drive size of physId mbox4: raw @0, upper bound @8, coerced @16
                Drive d = drives[b[4] & 0xFF];
                if (d == null || b.length < 8 + 24)
                    return RaidServer.fail();
                putLong(b, 8, d.blocks);
                putLong(b, 16, d.blocks);
                putLong(b, 24, d.blocks);
                return RaidServer.ok(b);
            }
            case 55: // firmware check word, which a firmware image carries in its header
                if (b.length >= 12)
                    System.arraycopy(intLE(FIRMWARE_CHECK_WORD), 0, b, 8, 4);
                return RaidServer.ok(b);
            case 69: // iSCSI initiator table: mbox3 4 get, others set
                if (!iscsi)
                    return RaidServer.fail();
                if (mbox3 == 4)
                    System.arraycopy(lunTable, 0, b, 8, Math.min(lunTable.length, b.length - 8));
                else
                    System.arraycopy(b, 8, lunTable, 0, Math.min(lunTable.length, b.length - 8));
                return RaidServer.ok(b);
            case 0x48: // iSCSI full access possible / refresh / reset
                return RaidServer.ok(b);
            default: // 42 / 28 random delete: unsupported, so only the last LD is deleted
                return RaidServer.fail();
            }
        case 0x60: // reconstruction start, or its probe
            return reconstruct(b, now);
        default: // 0x03 DCDB, 0xA5, 0xA6
            return RaidServer.fail();
        }
    }

    /**
     * 0x60 data: [0] 0 level, 1 add, 2 remove, [1] LD, [2] n, [3..] physIds, [35] stripe, [36]
     * level. The probe ([0] 3, or mbox5 3 on iSCSI) gets the running one back and fails when none runs.
     */
    private RaidServer.Reply reconstruct(byte[] b, long now) {
        if (b.length < 8 + reconstruction.length)
            return RaidServer.fail();
        int running = -1;
        for (int n = 0; n < ldCount; n++)
            if (ldOp[n] == OP_RECONSTRUCT)
                running = n;
        if (b[8] == 3 || b[5] == 3) {
            if (running < 0)
                return RaidServer.fail();
            System.arraycopy(reconstruction, 0, b, 8, reconstruction.length);
            return RaidServer.ok(b);
        }
        int ld = b[9] & 0xFF;
        if (running >= 0 || ld >= ldCount || ldOp[ld] != 0 || (b[10] & 0xFF) > MAX_SPAN_DRIVES)
            return RaidServer.fail();
        for (int i = 0; i < (b[10] & 0xFF); i++)
            if (drives[b[11 + i] & 0xFF] == null)
                return RaidServer.fail();
        System.arraycopy(b, 8, reconstruction, 0, reconstruction.length);
        ldOp[ld] = OP_RECONSTRUCT;
        ldStart[ld] = now;
        return RaidServer.ok(b);
    }

    /** Writes the finished reconstruction into the record of LD n: level, stripe and the members of its span. */
    private void reconstructed(int n) {
        int base = n * LD_SIZE;
        List<Integer> members = new ArrayList<>();
        for (int k = 0; k < Math.min(MAX_SPAN_DRIVES, records[base + 7] & 0xFF); k++)
            members.add(memberId(n, 0, k));
        for (int i = 0; i < (reconstruction[2] & 0xFF); i++) {
            Drive d = drives[reconstruction[3 + i] & 0xFF];
            if (reconstruction[0] == 1) {
                members.add(d.id);
                d.state = ONLINE;
            } else if (reconstruction[0] == 2 && members.remove((Integer) d.id))
                d.state = READY;
        }
        records[base + 1] = reconstruction[MAX_SPAN_DRIVES + 4];
        records[base + 3] = reconstruction[MAX_SPAN_DRIVES + 3];
        records[base + 7] = (byte) members.size();
        // the span's block count is per drive, so the size follows from the level and the members
        for (int k = 0; k < MAX_SPAN_DRIVES; k++) {
            records[base + 16 + 2 * k] = 0;
            records[base + 16 + 2 * k + 1] = (byte) (k < members.size() ? members.get(k) : 0);
        }
    }

    private RaidServer.Reply patrol(byte[] b, int sub, long now) {
        switch (sub) {
        case 0: // get mode
        case 2: // get delay
            if (b.length < 9)
                return RaidServer.fail();
            b[8] = (byte) (sub == 0 ? patrolMode : patrolDelay);
            return RaidServer.ok(b);
        case 1: // set mode
        case 3: // set delay
            if (b.length < 9)
                return RaidServer.fail();
            if (sub == 1)
                patrolMode = b[8] & 0xFF;
            else
                patrolDelay = b[8] & 0xFF;
            return RaidServer.ok(b);
        case 4: // start
            patrolState = PATROL_RUNNING;
            patrolStart = now;
            return RaidServer.ok(b);
        case 5: // stop
            if (patrolState == PATROL_RUNNING)
                patrolState = PATROL_ABORTED;
            return RaidServer.ok(b);
        case 6: { // status: iterations, current drive, %, state, drives done
            if (b.length < 16)
                return RaidServer.fail();
            int pct = patrolState == PATROL_RUNNING ? percent(patrolStart, now) : 0;
            int done = disks.size() * pct / 100;
            System.arraycopy(intLE(patrolIterations), 0, b, 8, 4);
            b[12] = (byte) (patrolState == PATROL_RUNNING && done < disks.size() ? disks.get(done).id : 0);
            b[13] = (byte) pct;
            b[14] = (byte) patrolState;
            b[15] = (byte) done;
            return RaidServer.ok(b);
        }
        default:
            return RaidServer.fail();
        }
    }
}
