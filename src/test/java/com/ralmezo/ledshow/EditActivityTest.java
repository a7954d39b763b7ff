/*
 * Drives EditActivity through its parameter list and dialogs as a user would, then reads back what
 * the editor stored. Each test inserts a program through open, which starts the editor with the
 * new row's id as the id extra. tapRow, choose and ok click the parameter list, the latest
 * dialog's list and its positive button, each followed by idle so that queued work runs. up leaves
 * through the home item; after it, stored reads the program from the database by id, so the checks
 * there test what was persisted and not only edit.program.
 */
package com.ralmezo.ledshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor opened on a stored program as the Programs tab opens it, edited by taps.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Set by open; every helper reads app and edit, so open must run first in each test.
     */
    private LedApp app;
    private EditActivity edit;

    @Test
    public void programSettings() {
        open(program(Program.LAYOUT_TXT));
        Bitmap noFrame = preview();

        // A blank name leaves OK disabled, yet ok still clicks it. The test expects the rejection
        // toast and the old name Shop kept.
        tapRow(0);
        name("  ");
        assertFalse(dialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ok();
        assertEquals(app.getString(R.string.programNameIsWrong), ShadowToast.getTextOfLatestToast());
        assertEquals("Shop", edit.program.name);
        tapRow(0);
        name("Bakery");
        // the keyboard's Done comes without a key event
        ((EditText) dialog().findViewById(R.id.edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        ok();
        assertEquals("Bakery", edit.getTitle().toString());

        tapRow(3); // frame style: no frame yet, so nothing opens
        assertFalse(dialog().isShowing());
        // Choosing frame item 1 turns a frame on, so the preview must differ from the frameless
        // bitmap taken earlier.
        tapRow(2);
        choose(1);
        assertFalse(noFrame.sameAs(preview()));
        tapRow(4);
        choose(7);
        // Speed item 7 is stored as 7 but the row shows 8, so the row displays the index plus one.
        assertEquals("8", row(4));

        // Row 5 picks playing by duration: checking that radio and typing 30 must give playMode
        // PLAY_MODE_DURATION and playDuration 30.
        tapRow(5);
        dialog().findViewById(R.id.radio_play_duration).performClick();
        ((EditText) dialog().findViewById(R.id.play_duration)).setText("30");
        ok();
        tapRow(6);
        ((DatePickerDialog) dialog()).getDatePicker().updateDate(2024, 5, 15);
        ok();
        tapRow(9);
        ((TimePickerDialog) dialog()).updateTime(20, 30);
        ok();
        tapRow(10);
        choose(0); // Monday off
        ok();
        // Ticking Tuesday and then cancelling must leave the week as it was saved after Monday,
        // which the final playWeek check confirms.
        tapRow(10);
        choose(1); // Tuesday off, then Cancel
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        up();
        Program p = stored();
        assertEquals("Bakery", p.name);
        assertEquals(1, p.proFrameMeta);
        assertEquals(7, p.proFrameDispSpeed);
        assertEquals(Program.PLAY_MODE_DURATION, p.playMode);
        assertEquals(30, p.playDuration);
        assertEquals("2024/5/15", p.playStartYear + "/" + p.playStartMonth + "/" + p.playStartDay);
        assertEquals("20:30", p.playEndHour + ":" + p.playEndMinute);
        assertEquals(0xFFFC, p.playWeek);
    }

    @Test
    public void toolbarFollowsLayout() {
        open(program(Program.LAYOUT_TXT));
        assertArrayEquals(new int[]{R.id.area_program, R.id.area_text}, toolbar());
        int[][] orders = {
                {R.id.area_program, R.id.area_clock},
                {R.id.area_program, R.id.area_clock, R.id.area_text},
                {R.id.area_program, R.id.area_text, R.id.area_clock}};
        for (int layout = 1; layout <= 3; layout++) {
            tapRow(1);
            choose(layout);
            assertArrayEquals(orders[layout - 1], toolbar());
        }
        up();
        assertEquals(Program.LAYOUT_TXT_CLOCK, stored().layout);
    }

    @Test
    public void textArea() {
        open(program(Program.LAYOUT_TXT));
        Bitmap before = preview();
        area(R.id.area_text);

        // Row 0 of the text area starts TxtActivity for a result. The test builds that activity
        // from the same intent, confirms the text through the menu, and returnFrom hands the
        // result back to the editor.
        ShadowActivity.IntentForResult started = editText();
        TxtActivity txt = Robolectric.buildActivity(TxtActivity.class, started.intent).setup().get();
        assertEquals("HI", text(txt).getText().toString());
        text(txt).setText("SALE");
        shadowOf(txt).clickMenuItem(R.id.action_txt_ok);
        returnFrom(txt, started);
        assertEquals("SALE", row(0));
        assertFalse(before.sameAs(preview()));

        tapRow(2);
        choose(3); // 16 px
        tapRow(8);
        ((EditText) dialog().findViewById(R.id.edit)).setText("5");
        ok();
        assertEquals(5, edit.program.txtHoldTime);
        // After the hold time was set to 5, choosing display style 6 resets it, so the stored
        // txtHoldTime is 0 while size and style keep their chosen indices 3 and 6.
        tapRow(6);
        choose(6); // continuous move up: no hold time

        up();
        Program p = stored();
        assertEquals("SALE", p.txt);
        assertEquals(3, p.txtSize);
        assertEquals(6, p.txtDispStyle);
        assertEquals(0, p.txtHoldTime);
    }

    @Test
    public void txtBackKeepsText() {
        open(program(Program.LAYOUT_TXT));
        area(R.id.area_text);
        ShadowActivity.IntentForResult started = editText();
        // closed by the system: no result intent
        shadowOf(edit).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("HI", edit.program.txt);
        started = editText();
        TxtActivity txt = Robolectric.buildActivity(TxtActivity.class, started.intent).setup().get();
        text(txt).setText("SALE");
        shadowOf(txt).clickMenuItem(android.R.id.home);
        returnFrom(txt, started);
        assertEquals("HI", edit.program.txt);
    }

    @Test
    public void clockArea() {
        open(program(Program.LAYOUT_CLOCK));
        Bitmap analog = preview();
        area(R.id.area_clock);
        assertEquals(6, list().getCount());
        tapRow(1); // the face
        assertEquals(1, dialog().getListView().getCount());
        choose(0);
        tapRow(2);
        assertEquals(2, dialog().getListView().getCount()); // Black and Red
        choose(0); // a black face
        assertFalse(analog.sameAs(preview()));
        analog = preview();

        tapRow(0);
        choose(Program.CLOCK_DIGITAL);
        assertEquals(9, list().getCount());
        assertFalse(analog.sameAs(preview()));
        tapRow(1);
        choose(0); // add the date
        ok();
        tapRow(5);
        choose(0);
        tapRow(7);
        choose(3);

        up();
        Program p = stored();
        assertEquals(Program.CLOCK_DIGITAL, p.clockType);
        assertEquals(5, p.clockUnit);
        assertEquals(0, p.clockTime);
        assertEquals(3, p.clockSize);
        assertEquals(0, p.clockFace);
        assertEquals(0, p.clockFaceColor);
    }

    @Test
    public void previewFollowsProgram() {
        open(program(Program.LAYOUT_TXT));
        Bitmap centered = preview();
        assertEquals(app.screen.width, centered.getWidth());
        assertEquals(app.screen.height, centered.getHeight());
        boolean lit = false;
        for (int x = 0; x < centered.getWidth(); x++)
            for (int y = 0; y < centered.getHeight(); y++)
                lit |= centered.getPixel(x, y) != Color.BLACK;
        assertTrue(lit);
        float[] m = new float[9];
        ((ImageView) edit.findViewById(R.id.preview)).getImageMatrix().getValues(m);
        assertTrue(m[Matrix.MSCALE_X] > 2);

        area(R.id.area_text);
        tapRow(4);
        choose(Program.TXT_H_ALIGN_LEFT);
        assertFalse(centered.sameAs(preview()));
    }

    @Test
    public void editsKeptOnLeaving() {
        open(program(Program.LAYOUT_TXT));
        tapRow(0);
        name("Bakery");
        ok();
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        assertEquals("Bakery", app.pList.get(0).name);

        EditActivity again = Robolectric.buildActivity(EditActivity.class, edit.getIntent()).setup().get();
        assertEquals("Bakery", again.getTitle().toString());
    }

    /**
     * Name Shop and text HI are the values the assertions expect before any edit; the layout
     * decides which area buttons the toolbar shows.
     */
    private Program program(int layout) {
        Program p = new Program();
        p.name = "Shop";
        p.txt = "HI";
        p.seq = 1;
        p.layout = layout;
        return p;
    }

    private void open(Program p) {
        app = (LedApp) RuntimeEnvironment.getApplication();
        // proInsert returns the new row's id, which is passed as the id extra that the editor
        // loads.
        Intent intent = new Intent(app, EditActivity.class).putExtra("id", app.dbHelper.proInsert(app.db, p));
        edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return (ListView) edit.findViewById(R.id.para_list);
    }

    private void tapRow(int position) {
        // Clicks by position with a null view, then drains the looper so that the dialog opened by
        // the click is showing before dialog() fetches it.
        list().performItemClick(null, position, position);
        idle();
    }

    private String row(int position) {
        // Reads the displayed value of a parameter row from its ParaItem rather than from the
        // drawn view.
        return ((ParaItem) list().getItemAtPosition(position)).value;
    }

    private static AlertDialog dialog() {
        // Returns the most recently shown dialog, so each helper acts on the dialog that the last
        // tap opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(int item) {
        dialog().getListView().performItemClick(null, item, item);
        idle();
    }

    private static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void name(String name) {
        ((EditText) dialog().findViewById(R.id.edit)).setText(name);
    }

    private void area(int id) {
        edit.findViewById(id).performClick();
        idle();
    }

    private int[] toolbar() {
        ViewGroup bar = (ViewGroup) edit.findViewById(R.id.area_toolbar);
        int[] ids = new int[bar.getChildCount()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = bar.getChildAt(i).getId();
        return ids;
    }

    private Bitmap preview() {
        // The tests keep earlier bitmaps and compare them with sameAs, which can only detect a
        // change if edits install a new bitmap.
        return ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.preview)).getDrawable()).getBitmap();
    }

    private ShadowActivity.IntentForResult editText() {
        tapRow(0);
        // Takes the next activity started for a result, so each call uses up one start.
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(TxtActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private static EditText text(TxtActivity txt) {
        return (EditText) txt.findViewById(R.id.txt_input);
    }

    private void returnFrom(TxtActivity txt, ShadowActivity.IntentForResult started) {
        assertTrue(txt.isFinishing());
        // Passes TxtActivity's result code and intent to the editor by hand, as the platform would
        // do when the activity finishes.
        shadowOf(edit).receiveResult(started.intent, shadowOf(txt).getResultCode(), shadowOf(txt).getResultIntent());
        idle();
    }

    private void up() {
        shadowOf(edit).clickMenuItem(android.R.id.home);
        // Home must finish the editor; from then on the edits are expected to be in the database.
        assertTrue(edit.isFinishing());
    }

    private Program stored() {
        return app.dbHelper.proQuery(app.db, edit.program.id);
    }
}
