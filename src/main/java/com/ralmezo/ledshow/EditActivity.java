package com.ralmezo.ledshow;

import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmezo.protocol.ProgramBuilder;

/**
 * The program editor: the preview on top, the area toolbar (Program, then the layout's Text and/or
 * Clock) and below it the fragment being edited. The fragments change program in place; it is
 * written back to the database on Back or Up.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    public Program program;
    private LedApp app;

    private ImageView preview;
    private LinearLayout areaToolbar;
    private Button btnProgram;
    private Button btnText;
    private Button btnClock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        app = (LedApp) getApplication();
        // the Programs tab passes the program's id
        program = app.dbHelper.proQuery(app.db, getIntent().getIntExtra("id", 0));
        // The id must name a stored program, since its name is read at once.
        setTitle(program.name);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preview = findViewById(R.id.preview);
        areaToolbar = findViewById(R.id.area_toolbar);
        btnProgram = findViewById(R.id.area_program);
        btnText = findViewById(R.id.area_text);
        btnClock = findViewById(R.id.area_clock);
        btnProgram.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnClock.setOnClickListener(this);

        // Toolbar and preview are drawn from the program as loaded. Later edits to its layout or
        // content must call areaToolbarRebuild and refreshPreview again.
        areaToolbarRebuild();
        refreshPreview();
        // The Program area opens first, matching btnProgram's place at the start of the toolbar.
        showFragment(new ProParaFragment());
    }

    @Override
    public void onClick(View v) {
        if (v == btnProgram) {
            showFragment(new ProParaFragment());
        } else if (v == btnText) {
            showFragment(new TextParaFragment());
        } else if (v == btnClock) {
            showFragment(new TimeParaFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // There is no back stack entry, so Back saves and closes the editor rather than stepping
        // back through areas.
        getFragmentManager().beginTransaction().replace(R.id.edit_content, fragment).commit();
    }

    /**
     * Lays the area buttons out for program.layout: Program first, then the areas in the layout's
     * order, left to right.
     */
    public void areaToolbarRebuild() {
        areaToolbar.removeAllViews();
        areaToolbar.addView(btnProgram);
        // A layout not listed leaves only the Program button.
        switch (program.layout) {
            case Program.LAYOUT_TXT:
                areaToolbar.addView(btnText);
                break;
            case Program.LAYOUT_CLOCK:
                areaToolbar.addView(btnClock);
                break;
            case Program.LAYOUT_CLOCK_TXT:
                areaToolbar.addView(btnClock);
                areaToolbar.addView(btnText);
                break;
            case Program.LAYOUT_TXT_CLOCK:
                areaToolbar.addView(btnText);
                areaToolbar.addView(btnClock);
                break;
        }
    }

    public void refreshPreview() {
        // Builds the whole program again on each call; call it after any change the preview should
        // show.
        ProgramBuilder builder = new ProgramBuilder(program, app.screen, this);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), builder.getPreview());
        drawable.setFilterBitmap(false); // scaled up, each LED stays a sharp square
        preview.setImageDrawable(drawable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so the program is saved the same way.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Saves the edits, then refills app.pList in place so the Programs tab shows them on
        // return.
        app.dbHelper.proUpdate(app.db, program);
        app.dbHelper.proQueryAll(app.db, app.pList);
        finish();
    }
}
