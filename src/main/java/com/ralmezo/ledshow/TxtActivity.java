package com.ralmezo.ledshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Edits a program's text, given in the extra "txt". It always finishes with the extra "txt_test",
 * which TextParaFragment reads whatever the result: the typed text on OK, the given text on Back
 * or Up.
 */
public class TxtActivity extends AppCompatActivity {

    private EditText txtInput;
    private String txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An absent extra gives null; setText shows it as empty, and Back returns the null as
        // given.
        txt = getIntent().getStringExtra("txt");
        txtInput = findViewById(R.id.txt_input);
        txtInput.setText(txt);
        // Puts the cursor after the text, ready to append.
        txtInput.setSelection(txtInput.getText().length());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_txt, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_txt_ok) {
            finishWith(RESULT_OK, txtInput.getText().toString());
        } else if (id == android.R.id.home) {
            // Up is handled as Back: cancelled, with the text as given.
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Returns the text as given, so the caller can read "txt_test" whatever the result code.
        finishWith(RESULT_CANCELED, txt);
    }

    /**
     * Every way out passes through here, so "txt_test" is always set.
     */
    private void finishWith(int resultCode, String text) {
        Intent data = new Intent();
        data.putExtra("txt_test", text);
        setResult(resultCode, data);
        finish();
    }
}
