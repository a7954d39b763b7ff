/*
 * Checks the first start of LedApp and MainActivity. The database must hold exactly one screen row
 * with the default values. A second onCreate must add no screen and must load the stored program
 * into pList. The tab buttons must switch which of three tagged fragments is visible. assertShown
 * drains the main looper before it checks, because fragment changes committed on a click run
 * later.
 */
package com.ralmezo.ledshow;

import android.app.Activity;
import android.app.Fragment;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app starts with one default screen and its programs, and shows three tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startOpensDataAndShowsThreeTabs() {
        LedApp app = (LedApp) RuntimeEnvironment.getApplication();
        assertEquals(1, DatabaseUtils.queryNumEntries(app.db, DbHelper.TABLE_SCREEN));
        assertEquals(DbHelper.DEFAULT_SCREEN_ID, app.screen.id);
        assertEquals("127.0.0.1", app.screen.ip);
        assertEquals(64, app.screen.width);

        Program pro = new Program();
        pro.name = "Kept";
        pro.seq = 1;
        app.dbHelper.proInsert(app.db, pro);
        // Running onCreate again must reuse the existing screen row rather than insert another
        // one, and it must reload pList from the database, which is how the inserted program
        // appears.
        app.onCreate();
        assertEquals(1, DatabaseUtils.queryNumEntries(app.db, DbHelper.TABLE_SCREEN));
        assertEquals(1, app.pList.size());
        assertEquals("Kept", app.pList.get(0).name);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(main, "programs");
        assertEquals("Programs", ((Button) main.findViewById(R.id.tab_programs)).getText().toString());
        ((Button) main.findViewById(R.id.tab_tools)).performClick();
        assertShown(main, "tools");
        ((Button) main.findViewById(R.id.tab_user)).performClick();
        assertShown(main, "user");
        ((Button) main.findViewById(R.id.tab_programs)).performClick();
        assertShown(main, "programs");
    }

    private static void assertShown(Activity main, String tab) {
        shadowOf(Looper.getMainLooper()).idle();
        for (String tag : new String[]{"programs", "tools", "user"}) {
            Fragment fragment = main.getFragmentManager().findFragmentByTag(tag);
            // The tag is the failure message. A fragment counts as shown only when it exists and
            // is visible, so a fragment that was never added passes for every tab other than its
            // own.
            assertEquals(tag, tag.equals(tab), fragment != null && fragment.isVisible());
        }
    }
}
