/*
 * Walks the User tab as a user would: the registration and login forms, the logout confirmation,
 * and the settings rows for profile, save, get, upgrade and about, with cloud saves and loads
 * going through the Bmob library. setUp opens MainActivity on the User tab and makes a unique
 * email. Cloud jobs show a progress dialog, and waitForTask polls until it closes. Most checks
 * read the latest alert dialog's message or the latest toast, and rowValue reads a row's value
 * from a freshly built adapter row.
 */
package com.ralmezo.ledshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.bmob.BmobDataPack;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The User tab's jobs, as a user taps them from MainActivity, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    private LedApp app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private String email;

    @Before
    public void setUp() {
        app = (LedApp) RuntimeEnvironment.getApplication();
        // The controller is kept so that tests can pause and resume MainActivity, which refreshes
        // the login label and the rows after a login.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.tab_user).performClick();
        idle();
        // the stand-in keeps its users for the whole run, so each test takes a new name
        email = "ann" + System.nanoTime() + "@mail.example";
    }

    // The form's rules, the agree box, and a taken name refused
    @Test
    public void registerRefusesShortPasswordAndTakenName() {
        main.findViewById(R.id.toLoginTxt).performClick();
        LoginActivity login = started(main, LoginActivity.class);
        login.findViewById(R.id.toRegister).performClick();
        UserRegActivity reg = started(login, UserRegActivity.class);
        // Register starts disabled; register() ticks the agree box before it clicks.
        assertFalse(reg.findViewById(R.id.register).isEnabled());

        // The checks come in this order: email format, then password length (5 characters is
        // refused), then whether both passwords match. Only the fourth attempt reaches the cloud,
        // and it succeeds.
        assertEquals(app.getString(R.string.emailAddrErr), register(reg, "ann@", "secret1", "secret1"));
        assertEquals(app.getString(R.string.pwdIsTooShort), register(reg, email, "12345", "12345"));
        assertEquals(app.getString(R.string.pwdsAreNotEqual), register(reg, email, "secret1", "secret2"));
        assertEquals(app.getString(R.string.usrRegSucc), register(reg, email, "secret1", "secret1"));
        ok();
        assertTrue(reg.isFinishing());

        // A second registration with the same email fails with the cloud's error text appended,
        // and no user is logged in.
        UserRegActivity again = Robolectric.buildActivity(UserRegActivity.class).setup().get();
        assertEquals(app.getString(R.string.userIsAlreadyTaken) + " (Error 202)",
                register(again, email, "other12", "other12"));
        assertNull(app.user);
    }

    // A wrong password is refused with its code; login, then logout through the confirm dialog
    @Test
    public void loginRefusesWrongPasswordAndLogoutConfirms() {
        registerUser();
        main.findViewById(R.id.toLgoinImg).performClick();
        LoginActivity login = started(main, LoginActivity.class);
        // A wrong password keeps LoginActivity open and shows the error code; only the correct one
        // finishes the activity and sets app.user.
        assertTrue(login(login, "wrong12").endsWith("(Error 101)"));
        assertFalse(login.isFinishing());
        assertNull(app.user);

        login(login, "secret1");
        assertTrue(login.isFinishing());
        assertEquals(email, app.user.getEmail());
        // Pausing and resuming lets MainActivity refresh its label, which then reads logout.
        controller.pause().resume();
        assertEquals(app.getString(R.string.logout), loginText());

        main.findViewById(R.id.toLoginTxt).performClick();
        assertEquals(app.getString(R.string.logoutConfirm), message());
        ok();
        assertNull(app.user);
        assertEquals(app.getString(R.string.login), loginText());
    }

    // The profile row asks to log in (as saving does) until a user is logged in, then shows the email
    @Test
    public void profileRowAsksToLogInThenShowsEmail() {
        // Before login, row 0 shows noProfile, and both the profile row and the save row answer
        // with pleaseLoginFirst. For the profile row, OK starts LoginActivity.
        assertEquals(app.getString(R.string.noProfile), rowValue(0));
        tapRow(0);
        assertEquals(app.getString(R.string.pleaseLoginFirst), message());
        ok();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapRow(1);
        assertEquals(app.getString(R.string.pleaseLoginFirst), message());

        logIn();
        assertEquals(email, rowValue(0));
    }

    // Each save stores a copy of the programs and the screen; the oldest of four goes
    @Test
    public void fourSavesKeepTheNewestThreePacks() throws Exception {
        logIn();
        addProgram("P0");
        Bmob.initialize(app, null); // the cloud can't be reached
        // A save run directly as a task after Bmob was initialised with null must fail: the toast
        // ends with the error code, and the save row keeps its initial value.
        new TaskSaveToCloud(app, (UserFragment) main.getFragmentManager().findFragmentByTag("user")).execute();
        waitForTask();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(error:9002)"));
        assertTrue(rowValue(1).startsWith("2000"));
        // Four successful saves each carry a different name and width 128. Only the newest three
        // survive, oldest first P1 to P3, each with the program and screen as they were saved
        // rather than the later change to changed.
        app.screen.width = 128;
        for (int i = 0; i < 4; i++) {
            app.pList.get(0).name = "P" + i;
            tapRow(1);
            waitForTask();
        }
        app.pList.get(0).name = "changed";

        List<BmobDataPack> packs = packs();
        assertEquals(3, packs.size());
        for (int i = 0; i < 3; i++) {
            assertEquals("P" + (i + 1), packs.get(i).getProList().get(0).name);
            assertEquals(128, packs.get(i).getSreenList().get(0).width);
        }
        // A successful save moves the save row's value away from its initial one.
        assertFalse(rowValue(1).startsWith("2000"));
    }

    // Getting back replaces the local programs and screen by the newest pack; with nothing
    // saved they stay
    @Test
    public void getReplacesLocalProgramsAndScreenWithNewestPack() throws Exception {
        logIn();
        addProgram("old");
        // With nothing saved, Get reports cloudIsEmpty and leaves both the local program and the
        // get row as they were.
        getFromCloud();
        assertEquals(app.getString(R.string.cloudIsEmpty), ShadowToast.getTextOfLatestToast());
        assertTrue(rowValue(2).startsWith("2000"));
        assertEquals("old", app.pList.get(0).name);

        // The second save, with name saved and width 128, is the newest pack. Everything changed
        // after it, including the extra program and width 64 written to the database, must be
        // replaced by Get.
        tapRow(1);
        waitForTask();
        app.pList.get(0).name = "saved";
        app.screen.width = 128;
        tapRow(1);
        waitForTask();
        app.pList.get(0).name = "changed";
        app.dbHelper.proUpdate(app.db, app.pList.get(0));
        addProgram("new");
        app.screen.width = 64;
        app.dbHelper.scrnUpdate(app.db, app.screen);

        // Get replaces the database rows as well as pList and app.screen, so the extra program is
        // gone from storage too.
        getFromCloud();
        List<Program> stored = new ArrayList<>();
        app.dbHelper.proQueryAll(app.db, stored);
        assertEquals(1, stored.size());
        assertEquals("saved", stored.get(0).name);
        assertEquals("saved", app.pList.get(0).name);
        assertEquals(128, app.screen.width);
        assertEquals(128, app.dbHelper.scrnQuery(app.db, DbHelper.DEFAULT_SCREEN_ID).width);
        assertFalse(rowValue(2).startsWith("2000"));
    }

    @Test
    public void upgradeSaysTheAppIsUpToDate() {
        tapRow(3);
        assertEquals("This is the latest version", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsOpensTheWebPage() {
        tapRow(4);
        // The about row starts an ACTION_VIEW intent for a web address.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://www.ledvendor.example/m"), intent.getData());
    }

    /**
     * Registers the test's email with the password that logIn later uses, and closes the success
     * dialog.
     */
    private void registerUser() {
        UserRegActivity reg = Robolectric.buildActivity(UserRegActivity.class).setup().get();
        assertEquals(app.getString(R.string.usrRegSucc), register(reg, email, "secret1", "secret1"));
        ok();
    }

    /**
     * Registers first because each test's email is new; the resume refreshes MainActivity's login
     * views.
     */
    private void logIn() {
        registerUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "secret1");
        controller.pause().resume();
    }

    private void addProgram(String name) {
        Program p = new Program();
        p.name = name;
        // seq follows the size of pList, so the new program goes last; reloading pList keeps it in
        // step with the database.
        p.seq = app.pList.size() + 1;
        app.dbHelper.proInsert(app.db, p);
        app.dbHelper.proQueryAll(app.db, app.pList);
    }

    private void getFromCloud() throws Exception {
        tapRow(2);
        assertEquals(app.getString(R.string.getDataConfirm), message());
        ok();
        waitForTask();
    }

    // the user's packs in the cloud, oldest first
    private List<BmobDataPack> packs() {
        List<BmobDataPack> packs = new ArrayList<>();
        BmobQuery<BmobDataPack> query = new BmobQuery<>();
        query.addWhereEqualTo("userName", email);
        // The caller's size checks rely on onSuccess having run before findObjects returns;
        // onError leaves the list empty.
        query.findObjects(app, new FindListener<BmobDataPack>() {
            @Override
            public void onSuccess(List<BmobDataPack> list) {
                packs.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        return packs;
    }

    /**
     * Fills all three fields and ticks the agree box before clicking, then returns the message of
     * the dialog the click leads to.
     */
    private static String register(UserRegActivity reg, String name, String pwd, String confirm) {
        ((EditText) reg.findViewById(R.id.usrRegName)).setText(name);
        ((EditText) reg.findViewById(R.id.usrRegPwd)).setText(pwd);
        ((EditText) reg.findViewById(R.id.usrRegPwdConfirm)).setText(confirm);
        ((CheckBox) reg.findViewById(R.id.agreeWithOnbon)).setChecked(true);
        reg.findViewById(R.id.register).performClick();
        return message();
    }

    private String login(LoginActivity login, String pwd) {
        ((EditText) login.findViewById(R.id.loginName)).setText(email);
        ((EditText) login.findViewById(R.id.loginPwd)).setText(pwd);
        login.findViewById(R.id.login).performClick();
        idle();
        // After a successful login LoginActivity finishes and shows no dialog, so null is
        // returned; otherwise the error dialog's message is returned.
        return login.isFinishing() ? null : message();
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private ListView rows() {
        return (ListView) main.findViewById(R.id.user_setting_list);
    }

    private void tapRow(int position) {
        rows().performItemClick(null, position, position);
        idle();
    }

    /**
     * Builds the row view fresh from the adapter, so the value reflects the adapter's current data
     * without a layout pass.
     */
    private String rowValue(int position) {
        return ((TextView) rows().getAdapter().getView(position, null, rows()).findViewById(R.id.value))
                .getText().toString();
    }

    private String loginText() {
        return ((TextView) main.findViewById(R.id.toLoginTxt)).getText().toString();
    }

    private static String message() {
        // Drains the looper first, so that a dialog posted by the click is the latest one.
        idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // the cloud tasks wait in the background for the cloud's answer; their progress dialog closes in
    // onPostExecute
    private static void waitForTask() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls up to 150 times with 100 ms sleeps, about 15 seconds. Draining the looper on each
        // pass is what lets the task's result close the dialog.
        for (int i = 0; i < 150 && progress.isShowing(); i++) {
            idle();
            Thread.sleep(100);
        }
        assertFalse(progress.isShowing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
