/*
 * Drives each controller job task end to end against a LedControllerStub on loopback, then checks
 * what the stub recorded, the task's ConStatus and the latest toast. setUp points the
 * application's shared Screen at the stub's port before every test and tearDown stops the stub
 * afterwards, even in tests that switch screen.port to a one-shot server from fakeController.
 * Every task goes through run, which executes it and pumps the main looper until it finishes. The
 * failure tests cover a refused connection, an error code in the reply, a reply with a bad CRC and
 * a connection closed without any reply.
 */
package com.ralmezo.protocol;

import android.os.AsyncTask;
import android.os.Looper;

import com.ralmezo.ledshow.LedApp;
import com.ralmezo.ledshow.Program;
import com.ralmezo.ledshow.R;
import com.ralmezo.ledshow.Screen;
import com.ralmezo.ledshow.ScreenParaEdit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import ledcontroller.LedControllerStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The controller jobs run through the Task classes against the controller
 * stand-in on a free port of 127.0.0.1, and the error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerJobsTest {
    /**
     * Created fresh for each test; tests preload its files and read back the state it keeps from
     * each request.
     */
    private LedControllerStub stub;
    private ScreenParaEdit activity;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        stub = new LedControllerStub(0, null);
        activity = Robolectric.buildActivity(ScreenParaEdit.class).setup().get();
        // The Screen lives on the application object, so the tasks built from activity and screen
        // all see this same instance and any change a test makes to it.
        screen = ((LedApp) activity.getApplication()).screen;
        screen.ip = "127.0.0.1";
        // start returns the port the stub actually bound, which the tasks then connect to.
        screen.port = stub.start();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @SafeVarargs
    private final <P, R> R run(AsyncTask<P, ?, R> task, P... params) throws Exception {
        task.execute(params);
        for (int i = 0; i < 600 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
        return task.get();
    }

    /**
     * Only seq and checked are set; every other field keeps Program's defaults.
     */
    private Program program(int seq, int checked) {
        Program p = new Program();
        p.seq = seq;
        p.checked = checked;
        return p;
    }

    @Test
    public void downloadPrograms() throws Exception {
        // A leftover program file that the download is expected to remove.
        stub.files.put("P009", new byte[]{1});
        Program sent = program(1, 1);
        // Long enough that the built file exceeds 512 bytes, which the assertion below relies on;
        // program 2 is unchecked and must not be sent.
        sent.txt = "A long text that takes several pages of the sign, so more than one block";
        ConStatus st = run(new TaskDownloadPro(activity, screen),
                Arrays.asList(sent, program(2, 0)));

        assertEquals(ConStatus.Status.OK, st.status);
        // Building the same program again must give exactly the bytes the stub stored as P001, the
        // name taken from seq 1.
        ProgramBuilder builder = new ProgramBuilder(sent, screen, activity);
        builder.build();
        byte[] file = builder.array.getBytes();
        assertTrue(file.length > 512);
        assertArrayEquals(file, stub.files.get("P001"));
        assertFalse(stub.files.containsKey("P002"));
        assertFalse(stub.files.containsKey("P009"));
        // Besides the program, the download writes scan data row 0 as S000, sets a parameter
        // status of 1 and switches the screen on.
        assertArrayEquals(ScanData.SCAN_DATA[0], stub.files.get("S000"));
        assertEquals(1, stub.paraStatus);
        assertTrue(stub.on);
        assertEquals(activity.getString(R.string.statusOperationSucc),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadSendsScreenFilesOnlyWhenTheControllersDiffer() throws Exception {
        // The first download stores C000; once it is removed, a second download with an unchanged
        // screen must not send it again.
        run(new TaskDownloadPro(activity, screen), Arrays.asList(program(1, 1)));
        stub.files.remove("C000");
        run(new TaskDownloadPro(activity, screen), Arrays.asList(program(1, 1)));
        assertFalse(stub.files.containsKey("C000"));

        // Changing the colour makes screen and controller differ; the stub then reports colour 3,
        // the same pairing searchScreen checks in the other direction.
        screen.color = 1;
        ConStatus st = run(new TaskDownloadPro(activity, screen), Arrays.asList(program(1, 1)));
        assertEquals(ConStatus.Status.OK, st.status);
        assertTrue(stub.files.containsKey("C000"));
        assertEquals(3, stub.color);
    }

    @Test
    public void lockProgram() throws Exception {
        stub.files.put("P012", new byte[]{1});
        // The stub holds a file P012 before the lock, and the locked name it records must be that
        // file's.
        ConStatus st = run(new TaskLockProgram(activity, screen), program(12, 0));
        assertEquals(ConStatus.Status.LOCK_PRO_SUCC, st.status);
        assertEquals("P012", stub.lockedProgram);
    }

    @Test
    public void unlockPrograms() throws Exception {
        stub.files.put("P003", new byte[]{1});
        // Starts with P003 locked; the unlock job takes no parameters and must clear it.
        stub.lockedProgram = "P003";
        run(new TaskUnlockProgram(activity, screen));
        assertNull(stub.lockedProgram);
    }

    @Test
    public void searchScreen() throws Exception {
        stub.width = 128;
        stub.height = 16;
        stub.color = 3;
        // The task reads the controller's size and colour into the screen passed as its parameter;
        // stub colour 3 comes back as screen colour 1.
        ConStatus st = run(new TaskSearchScreen(activity, screen), screen);
        assertEquals(ConStatus.Status.OK, st.status);
        assertEquals(128, screen.width);
        assertEquals(16, screen.height);
        assertEquals(1, screen.color);
    }

    @Test
    public void setScreenPara() throws Exception {
        // A size and scan row to write to the controller; the scan row picks which SCAN_DATA entry
        // lands in S000.
        screen.width = 96;
        screen.height = 48;
        screen.scan = 1;
        ConStatus st = run(new TaskSetScreenPara(activity, screen));
        assertEquals(ConStatus.Status.OK, st.status);
        assertEquals(96, stub.width);
        assertEquals(48, stub.height);
        assertEquals(1, stub.color);
        assertEquals(1, stub.paraStatus);
        assertArrayEquals(ScanData.SCAN_DATA[1], stub.files.get("S000"));
    }

    @Test
    public void setBrightness() throws Exception {
        ConStatus st = run(new TaskBrtSet(activity, screen), 9);
        assertEquals(ConStatus.Status.SET_BRT_SUCC, st.status);
        assertEquals(9, stub.brightness);
    }

    @Test
    public void adjustClock() throws Exception {
        // Cut to the whole second, so a clock value truncated to seconds at the start of the job
        // still passes the lower bound.
        long before = System.currentTimeMillis() / 1000 * 1000;
        ConStatus st = run(new TaskAdjustClock(activity, screen));
        assertEquals(ConStatus.Status.SET_TIME_SUCC, st.status);
        assertTrue(stub.clockMillis >= before && stub.clockMillis <= System.currentTimeMillis());
    }

    @Test
    public void lockAndUnlockScreen() throws Exception {
        // true locks and false unlocks; the same task class serves both.
        assertEquals(ConStatus.Status.LOCK_SCREEN_SUCC,
                run(new TaskLockScreen(activity, screen), true).status);
        assertTrue(stub.screenLocked);
        run(new TaskLockScreen(activity, screen), false);
        assertFalse(stub.screenLocked);
    }

    @Test
    public void turnScreenOffAndOn() throws Exception {
        // false turns the screen off and true on, each with its own success status.
        assertEquals(ConStatus.Status.TURN_OFF_SUCC,
                run(new TaskTurnOnOff(activity, screen), false).status);
        assertFalse(stub.on);
        assertEquals(ConStatus.Status.TURN_ON_SUCC,
                run(new TaskTurnOnOff(activity, screen), true).status);
        assertTrue(stub.on);
    }

    @Test
    public void nothingListeningIsConnectFailed() throws Exception {
        // Stopping the stub first leaves nothing to accept the connection.
        stub.stop();
        ConStatus st = run(new TaskTurnOnOff(activity, screen), false);
        assertEquals(ConStatus.Status.CONNECT_FAILED, st.status);
        assertEquals(activity.getString(R.string.statusConnectFailed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorCodeFromTheControllerGivesStatusAndText() throws Exception {
        // The stub holds no P007 and the test expects it to answer this lock with code 5; the
        // toast appends the code label and code in parentheses after the status text.
        ConStatus st = run(new TaskLockProgram(activity, screen), program(7, 0));
        assertEquals(ConStatus.Status.LOCK_PRO_FAILED, st.status);
        assertEquals(5, st.errCode);
        assertEquals(activity.getString(R.string.statusLockProFailed) + " ("
                        + activity.getString(R.string.statusErrorCode) + "5)",
                ShadowToast.getTextOfLatestToast());

        // a failed file write has no status text of its own: the code's description is shown
        screen.port = fakeController(4, false);
        // A one-shot server replying with code 4 makes the first file write fail, and the text
        // comes from index 4 of errCodeDiscriptionItems.
        st = run(new TaskSetScreenPara(activity, screen));
        assertEquals(ConStatus.Status.OFS_START_WRITE_FAILED, st.status);
        assertEquals(activity.getResources().getStringArray(R.array.errCodeDiscriptionItems)[4]
                        + " (" + activity.getString(R.string.statusErrorCode) + "4)",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyWithWrongCrcFails() throws Exception {
        // Error code 0 but a CRC off by one: the job still fails, errCode stays 0 and the toast
        // carries no code suffix.
        screen.port = fakeController(0, true);
        ConStatus st = run(new TaskTurnOnOff(activity, screen), true);
        assertEquals(ConStatus.Status.TURN_ON_FAILED, st.status);
        assertEquals(0, st.errCode);
        assertEquals(activity.getString(R.string.statusTurnOnFailed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectionClosedWithoutReplyIsAnError() throws Exception {
        // The server reads the request and closes without replying.
        screen.port = fakeController(-1, false);
        assertEquals(ConStatus.Status.OTHER_ERROR, run(new TaskTurnOnOff(activity, screen), true).status);
    }

    /** A controller that answers every request with the given error code and no data; -1: none. */
    private int fakeController(int error, boolean wrongCrc) throws Exception {
        // Port 0 binds a free loopback port, returned once the thread has started;
        // try-with-resources closes the server after its one accepted connection, so it serves a
        // single request.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try (ServerSocket ss = server; Socket s = ss.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] head = new byte[6];
                // The request is a 6-byte head whose byte 4 gives the payload length, then that
                // payload and two more bytes; reading it all means the reply only follows a
                // complete request.
                in.readFully(head);
                in.readFully(new byte[(head[4] & 0xff) + 2]);
                if (error < 0) return;
                // The reply echoes head bytes 0 to 3, then the error code, two zero bytes, and the
                // CRC of bytes 0 to 6 in bytes 7 and 8, low byte first.
                byte[] reply = {head[0], head[1], head[2], head[3], (byte) error, 0, 0, 0, 0};
                short crc = (short) (ProCrc.CRC16(reply, 0, 7) + (wrongCrc ? 1 : 0));
                reply[7] = (byte) crc;
                reply[8] = (byte) (crc >> 8);
                s.getOutputStream().write(reply);
                // Blocks until the client sends again or closes, keeping the socket open while the
                // reply is read.
                in.read();
            } catch (Exception e) {
                // the test fails on the task's status
            }
        });
        // Daemon, so a thread still blocked in accept or read cannot keep the test JVM alive.
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }
}
