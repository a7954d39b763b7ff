/*
 * Exercises MainActivity's Programs tab menu and the Tools tab's screen parameters through the
 * same calls that a tap makes, then checks the database, pList and the started intents. setUp
 * builds a fresh MainActivity for each test and drains the main looper. Each helper that clicks
 * drains it again, so dialogs and fragment changes are in place before the next step. Send, Lock
 * and Unlock go to a LedControllerStub on a local port; waitFor polls for the result while
 * sleeping between checks.
 */
package com.ralmezo.ledshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ledcontroller.LedControllerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Programs tab's jobs and the screen parameters, as a user taps them from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private LedApp app;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = (LedApp) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    // Add stores a program with the next seq and opens it in the editor
    @Test
    public void addStoresProgramAndOpensEditor() {
        tapAction(R.id.action_pro_add);
        Intent first = shadowOf(activity).getNextStartedActivity();
        tapAction(R.id.action_pro_add);
        Intent second = shadowOf(activity).getNextStartedActivity();

        // Two adds give seq 1 and 2. Inserting a copy of the first returns the second id plus one,
        // so every insert gets a fresh id and a repeated seq is accepted.
        assertEquals(2, app.pList.size());
        assertEquals(1, app.pList.get(0).seq);
        assertEquals(2, app.pList.get(1).seq);
        assertEquals(EditActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(app.pList.get(0).id, first.getIntExtra("id", -1));
        assertEquals(app.pList.get(1).id, second.getIntExtra("id", -1));
        int id = app.dbHelper.proInsert(app.db, app.pList.get(0)); // a copy with the same seq
        assertEquals(app.pList.get(1).id + 1, id);

        // The editor built from the second intent loads that row by its id extra.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, second).setup().get();
        assertEquals(app.pList.get(1).id, editor.program.id);
        assertEquals(app.pList.get(1).name, editor.program.name);
    }

    // The tick is kept in the database across a tab switch, and Delete drops only ticked ones
    @Test
    public void deleteDropsTickedPrograms() {
        tapAction(R.id.action_pro_add);
        tapAction(R.id.action_pro_add);
        String kept = app.pList.get(1).name;
        // The row view is built fresh from the adapter, so the tick can only show up later through
        // what the click stores.
        tick(0);

        tapTab(R.id.tab_user);
        tapTab(R.id.tab_programs);
        tapAction(R.id.action_pro_delete);

        List<Program> stored = new ArrayList<>();
        app.dbHelper.proQueryAll(app.db, stored);
        assertEquals(1, stored.size());
        assertEquals(kept, stored.get(0).name);
        // The list's adapter must also have dropped the deleted row.
        assertEquals(1, ((ListView) activity.findViewById(R.id.program_list)).getAdapter().getCount());
    }

    // Admin password, then port and width (100 refused, not a multiple of 8), kept on Back
    @Test
    public void screenParametersBehindPassword() {
        tapTab(R.id.tab_tools);
        // Row 0 of the Tools list asks for the admin password, and the screen parameter editor
        // starts only after OK.
        shadowOf((ListView) activity.findViewById(R.id.setting)).performItemClick(0);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("168");
        ok(dialog);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        ScreenParaEdit edit = Robolectric.buildActivity(ScreenParaEdit.class, intent).setup().get();
        ListView paras = (ListView) edit.findViewById(R.id.screen_para_list);

        shadowOf(paras).performItemClick(0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // the keyboard's Done comes without a key event
        ((EditText) dialog.findViewById(R.id.edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        shadowOf(paras).performItemClick(1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("6000");
        ok(dialog);

        shadowOf(paras).performItemClick(2);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText width = (EditText) dialog.findViewById(R.id.edit);
        // 100 keeps OK disabled and 128 enables it; ok asserts that OK is enabled before it
        // clicks.
        width.setText("100");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        width.setText("128");
        ok(dialog);

        // Back saves the parameters, which are read back by id from the database.
        edit.onBackPressed();
        Screen stored = app.dbHelper.scrnQuery(app.db, DbHelper.DEFAULT_SCREEN_ID);
        assertEquals(6000, stored.port);
        assertEquals(128, stored.width);
    }

    // Send, Lock and Unlock of a ticked program reach the controller
    @Test
    public void sendLockUnlockReachController() throws Exception {
        final LedControllerStub stub = new LedControllerStub(0, null);
        // start returns the port that the stub listens on, and the default screen is pointed at it
        // before any action.
        app.screen.port = stub.start();
        try {
            tapAction(R.id.action_pro_add);
            tick(0);

            tapAction(R.id.action_pro_send);
            // Sending counts as done once the stub holds file P001 and has been switched on; lock
            // and unlock are then checked through lockedProgram.
            waitFor(() -> stub.files.containsKey("P001") && stub.on);
            tapAction(R.id.action_pro_lock);
            waitFor(() -> "P001".equals(stub.lockedProgram));
            tapAction(R.id.action_pro_unlock);
            waitFor(() -> stub.lockedProgram == null);
        } finally {
            stub.stop();
        }
    }

    private void tapAction(int id) {
        // the item as the action bar shows it on this tab
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(id);
        // Going through onMenuItemSelected reaches the activity's item handling the way an action
        // bar tap does.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        idle();
    }

    private void tapTab(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void tick(int position) {
        ListView list = (ListView) activity.findViewById(R.id.program_list);
        list.getAdapter().getView(position, null, list).findViewById(R.id.program_check).performClick();
    }

    private static void ok(AlertDialog dialog) {
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times with 100 ms sleeps, about 30 seconds, and drains the main looper
        // each time so that results posted back from the background get handled. The final check
        // fails the test if the condition never became true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
