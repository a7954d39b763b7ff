/*
 * Stand-in for the support library's AppCompatActivity, which no registry here serves.
 * It is a plain Activity whose support action bar is the framework's own action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // This returns the framework ActionBar, unlike the support library, whose
        // getSupportActionBar returns android.support.v7.app.ActionBar.
        return getActionBar();
    }
}
