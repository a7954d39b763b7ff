package com.ralmezo.ledshow;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The launcher: three tabs, Programs, Tools and User, switched by the buttons at the bottom. Each
 * tab's fragment is added once and then only shown or hidden.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These index both tabs and TAGS, so all three orders must match.
     */
    private static final int TAB_PROGRAMS = 0;
    private static final int TAB_TOOLS    = 1;
    private static final int TAB_USER     = 2;

    // fragment tags, by tab index
    private static final String[] TAGS = {"programs", "tools", "user"};

    private Button[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must follow the TAB_* order so that tabs[i] and TAGS[i] are the same tab.
        tabs = new Button[]{findViewById(R.id.tab_programs),
                findViewById(R.id.tab_tools), findViewById(R.id.tab_user)};
        for (Button tab : tabs) {
            tab.setOnClickListener(this);
        }

        tabSelect(TAB_PROGRAMS);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                tabSelect(i);
            }
        }
    }

    // shows the fragment of the tab (adding it the first time) and hides the others
    private void tabSelect(int index) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            // Found by tag, so fragments the system restores after a recreation are reused rather
            // than added a second time.
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    // Added only on the first selection. While hidden, the tab keeps its view and
                    // state.
                    ft.add(R.id.main_content, newTab(i), TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            tabs[i].setSelected(i == index);
        }
        // One transaction for the whole switch, so two tabs are never shown at once and never
        // none.
        ft.commit();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case TAB_TOOLS:
                return new ToolsFragment();
            case TAB_USER:
                return new UserFragment();
            // Any other index, TAB_PROGRAMS included, gives the Programs tab.
            default:
                return new ProgramFragment();
        }
    }
}
