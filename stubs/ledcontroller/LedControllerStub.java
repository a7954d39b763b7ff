/*
 * Serves each connection on its own daemon thread, reading a six-byte head whose bytes 4 and 5
 * give the data length, then the data and the CRC. Each request is answered through handle, which
 * is synchronized, so requests from several connections change the shared panel, lock and file
 * state one at a time. A file upload starts with a start-write, which records a Pending buffer
 * under the file's four-byte name. Blocks are then copied into that buffer at their offsets, and
 * only the block flagged as last checks the length and CRC32 and moves the bytes into files. start
 * must run before stop, which closes the socket and ends the accept loop.
 */
package ledcontroller;

import com.ralmezo.protocol.ProCmd;
import com.ralmezo.protocol.ProCrc;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * Stand-in for the LED sign's controller (a device), for running the app's controller jobs on
 * this machine. It listens on 127.0.0.1 (default port 5005) and answers each request of
 * com.ralmezo.protocol.Controller with one reply: device type (2), group (1), code (1), error
 * code (1), data length (2), data, CRC16 (2), little-endian. It keeps a panel, on/off,
 * brightness, clock, screen lock, the locked program and the files written to it (also into a
 * folder when one is given), and prints one line for each request.
 *
 * Error codes: 0 no error, 1 unknown command, 2 bad message (length or CRC), 3 block of a file
 * that was not started, 4 file check failed (length or CRC32), 5 program not held.
 *
 * Start: java -cp target/classes ledcontroller.LedControllerStub [port] [folder]
 */
public class LedControllerStub {

    static final int ERR_UNKNOWN_CMD = 1;
    static final int ERR_BAD_MESSAGE = 2;
    static final int ERR_NOT_STARTED = 3;
    static final int ERR_FILE_CHECK = 4;
    static final int ERR_NO_PROGRAM = 5;

    public volatile boolean on = true;
    public volatile int brightness = 15;
    public volatile boolean screenLocked;
    public volatile String lockedProgram;
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public volatile int width = 64, height = 32, color = 1, paraStatus;
    public volatile long clockMillis;

    private final int port;
    private final File folder;
    private ServerSocket server;

    /** A file announced by a start-write command, filled by its blocks. */
    private static class Pending {
        byte[] buf;
        int received;
        long crc;
    }

    /** The error code and data of one reply. */
    private static class Reply {
        final int error;
        final byte[] data;

        Reply(int error, byte[] data) {
            this.error = error;
            this.data = data;
        }
    }

    private final Map<String, Pending> pending = new ConcurrentHashMap<>();

    public LedControllerStub(int port, File folder) {
        this.port = port;
        this.folder = folder;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5005;
        File folder = args.length > 1 ? new File(args[1]) : null;
        if (folder != null)
            folder.mkdirs();
        LedControllerStub stub = new LedControllerStub(port, folder);
        System.out.println("LED controller stand-in on 127.0.0.1:" + stub.start()
                + (folder != null ? ", files in " + folder : ""));
        Thread.currentThread().join();
    }

    public int start() throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> serve(s));
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte[] head = new byte[6];
                in.readFully(head);
                int len = u16(head, 4);
                byte[] rest = new byte[len + 2];
                in.readFully(rest);
                byte[] msg = new byte[6 + len + 2];
                System.arraycopy(head, 0, msg, 0, 6);
                System.arraycopy(rest, 0, msg, 6, len + 2);
                out.write(handle(msg, len));
                out.flush();
            }
        } catch (EOFException e) {
            // the app closes the connection after each command
        } catch (IOException e) {
            System.out.println("connection: " + e.getMessage());
        }
    }

    /** Builds the whole reply to one request, echoing device type, group and code. */
    private synchronized byte[] handle(byte[] msg, int len) {
        byte[] data = new byte[len];
        System.arraycopy(msg, 6, data, 0, len);
        Reply result;
        if ((short) u16(msg, 6 + len) != ProCrc.CRC16(msg, 0, 6 + len)) {
            System.out.println("bad message: CRC");
            result = error(ERR_BAD_MESSAGE);
        } else {
            try {
                result = execute(command(msg[2], msg[3]), data);
            } catch (IndexOutOfBoundsException e) {
                System.out.println("bad message: " + len + " data bytes too few");
                result = error(ERR_BAD_MESSAGE);
            }
        }
        byte[] rdata = result.data;
        byte[] reply = new byte[7 + rdata.length + 2];
        System.arraycopy(msg, 0, reply, 0, 4);
        reply[4] = (byte) result.error;
        reply[5] = (byte) rdata.length;
        reply[6] = (byte) (rdata.length >> 8);
        System.arraycopy(rdata, 0, reply, 7, rdata.length);
        short crc = ProCrc.CRC16(reply, 0, 7 + rdata.length);
        reply[7 + rdata.length] = (byte) crc;
        reply[8 + rdata.length] = (byte) (crc >> 8);
        return reply;
    }

    private static ProCmd command(byte group, byte code) {
        for (ProCmd cmd : ProCmd.values()) {
            byte[] gc = ProCmd.get_cmd_code(cmd);
            if (gc[0] == group && gc[1] == code)
                return cmd;
        }
        return null;
    }

    private Reply execute(ProCmd cmd, byte[] d) {
        if (cmd == null) {
            System.out.println("unknown command");
            return error(ERR_UNKNOWN_CMD);
        }
        switch (cmd) {
            case CMD_PING:
                System.out.println("ping: " + width + "x" + height + " colour " + color
                        + " status " + paraStatus);
                return ok(new byte[]{(byte) width, (byte) (width >> 8), (byte) height,
                        (byte) (height >> 8), (byte) color, (byte) paraStatus});
            case CMD_TURN_ON:
            case CMD_TURN_OFF:
                on = d[0] == 1;
                System.out.println(on ? "screen on" : "screen off");
                return ok();
            case CMD_SET_BRT:
                brightness = d[1] & 0xff;
                System.out.println("brightness " + brightness);
                return ok();
            case CMD_SET_TIME:
                return setTime(d);
            case CMD_LOCK_SCREEN:
                screenLocked = d[1] == 1;
                System.out.println(screenLocked ? "screen locked" : "screen unlocked");
                return ok();
            case CMD_LOCK_PROGRAM:
                return lockProgram(d);
            case CMD_OFS_DELETE_FILE:
                return deletePrograms();
            case CMD_OFS_START_WRITE_FILE:
            case CMD_OFS_START_WIRTE_FILE_T2:
                return startWrite(d);
            default: // CMD_OFS_WRITE_FILE_BLOCK, CMD_OFS_WRITE_FILE_BLOCK_T2
                return writeBlock(d);
        }
    }

    /** BCD year, BCD century, month, day, hour, minute, second, then the weekday (Sunday 0). */
    private Reply setTime(byte[] d) {
        int year = bcd(d[1]) * 100 + bcd(d[0]);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, bcd(d[2]) - 1, bcd(d[3]), bcd(d[4]), bcd(d[5]), bcd(d[6]));
        clockMillis = c.getTimeInMillis();
        System.out.println(String.format("time %04d-%02d-%02d %02d:%02d:%02d weekday %d", year,
                bcd(d[2]), bcd(d[3]), bcd(d[4]), bcd(d[5]), bcd(d[6]), d[7]));
        return ok();
    }

    /** save flag, 1 lock or 0 unlock, the program's name (4), the lock time (4). */
    private Reply lockProgram(byte[] d) {
        if (d[1] == 0) {
            lockedProgram = null;
            System.out.println("programs unlocked");
            return ok();
        }
        String name = new String(d, 2, 4);
        if (!files.containsKey(name)) {
            System.out.println("lock " + name + ": no such program");
            return error(ERR_NO_PROGRAM);
        }
        lockedProgram = name;
        System.out.println("lock " + name);
        return ok();
    }

    private Reply deletePrograms() {
        for (String name : files.keySet()) {
            if (name.startsWith("P")) {
                files.remove(name);
                if (folder != null)
                    new File(folder, name).delete();
            }
        }
        lockedProgram = null;
        System.out.println("delete programs");
        return ok();
    }

    /** name (4), type, length (4), 0x01, CRC32 (4). */
    private Reply startWrite(byte[] d) {
        String name = new String(d, 0, 4);
        Pending p = new Pending();
        p.buf = new byte[(int) u32(d, 5)];
        p.crc = u32(d, 10);
        pending.put(name, p);
        System.out.println("start " + name + " " + p.buf.length + " bytes");
        return ok();
    }

    /** name (4), last-block flag, offset (4), the block's bytes. */
    private Reply writeBlock(byte[] d) {
        String name = new String(d, 0, 4);
        Pending p = pending.get(name);
        if (p == null) {
            System.out.println("block of " + name + ": file not started");
            return error(ERR_NOT_STARTED);
        }
        int offset = (int) u32(d, 5);
        int len = d.length - 9;
        if (offset < 0 || offset + len > p.buf.length) {
            pending.remove(name);
            System.out.println("write " + name + ": block past the announced length");
            return error(ERR_FILE_CHECK);
        }
        System.arraycopy(d, 9, p.buf, offset, len);
        p.received += len;
        if (d[4] != 1)
            return ok();

        pending.remove(name);
        CRC32 crc = new CRC32();
        crc.update(p.buf);
        if (p.received != p.buf.length || crc.getValue() != p.crc) {
            System.out.println("write " + name + " " + p.received + " of " + p.buf.length
                    + " bytes, crc " + (crc.getValue() == p.crc ? "ok" : "wrong"));
            return error(ERR_FILE_CHECK);
        }
        files.put(name, p.buf);
        System.out.println("write " + name + " " + p.buf.length + " bytes, crc ok");
        if (name.startsWith("C")) {
            // screen file: width and height at 12 and 14, colour code at 16
            width = u16(p.buf, 12);
            height = u16(p.buf, 14);
            color = p.buf[16] & 0xff;
            paraStatus = 1;
            System.out.println("panel " + width + "x" + height + " colour " + color);
        }
        if (folder != null) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(p.buf);
            } catch (IOException e) {
                System.out.println("could not save " + name + ": " + e.getMessage());
            }
        }
        return ok();
    }

    private static Reply ok() {
        return ok(new byte[0]);
    }

    private static Reply ok(byte[] data) {
        return new Reply(0, data);
    }

    private static Reply error(int code) {
        return new Reply(code, new byte[0]);
    }

    private static int bcd(byte b) {
        return (b >> 4 & 0x0f) * 10 + (b & 0x0f);
    }

    private static int u16(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    private static long u32(byte[] b, int i) {
        return (u16(b, i) | (long) u16(b, i + 2) << 16) & 0xffffffffL;
    }
}
