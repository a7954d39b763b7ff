/*
 * Shows the current screen's parameters as an eight-row list and lets the user edit each row in a
 * dialog. A row click goes through onItemClick, which maps the row position to one of eight dialog
 * methods. Each dialog is built on first use, kept in a field and reused. Every dialog reports
 * back to the single onClick, which tells them apart by object identity, writes the value into the
 * screen object shared with the application, and rebuilds the list. The menu starts tasks with
 * that screen, and leaving through back or Up writes the screen to the database.
 */
package com.ralmezo.ledshow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.protocol.TaskSearchScreen;
import com.ralmezo.protocol.TaskSetScreenPara;
import com.ralmezo.tools.StringChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces itself, so the list's clicks reach onItemClick and every
 * dialog's buttons and choices reach onClick on this instance.
 */
public class ScreenParaEdit extends AppCompatActivity
        implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener{
    /**
     * Taken from the application in onCreate; screen, dbHelper and db are read from it, so the
     * screen field refers to the same object as app.screen and edits here change it for the whole
     * app.
     */
    LedApp app;
    private Screen screen;
    private SQLiteDatabase db;
    private DbHelper dbHelper;

    private ListView listView;
    private ParaAdapter adapter;
    /**
     * Rows shown by the adapter; dataInit clears and refills this same list object in place rather
     * than replacing it, and notifyDataSetChanged then redraws the rows.
     */
    private List<ParaItem> list;

    /**
     * Row positions, which must match the order in which dataInit adds items, because onItemClick
     * dispatches on the clicked position.
     */
    private static final int ITEM_SET_IP = 0;
    private static final int ITEM_SET_PORT = 1;
    private static final int ITEM_SET_WIDTH = 2;
    private static final int ITEM_SET_HEIGHT = 3;
    private static final int ITEM_SET_COLOR = 4;
    private static final int ITEM_SET_OE = 5;
    private static final int ITEM_SET_DATA = 6;
    private static final int ITEM_SET_SCAN = 7;

    /**
     * Each dialog is created once, on its first use, and reused afterwards; onClick compares the
     * incoming dialog against these fields to decide which screen value to store.
     */
    private AlertDialog ipDialog;
    private AlertDialog portDialog;
    private AlertDialog widthDialog;
    private AlertDialog heightDialog;
    private AlertDialog colorDialog;
    private AlertDialog oeSelDialog;
    private AlertDialog dataSelDialog;
    private AlertDialog scanSelDialog;

    /**
     * Fields read by onClick when OK is pressed. ipSet, widthSet and heightSet point txtInput,
     * txtInputWidth and txtInputHeight at the field inside their inflated dialog layout, while
     * txtInputPort is the port dialog's whole view.
     */
    private EditText txtInput;
    private EditText txtInputPort;
    private EditText txtInputWidth;
    private EditText txtInputHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_para_edit);

        app = (LedApp)getApplication();
        screen = app.screen;
        dbHelper = app.dbHelper;
        db = app.db;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = this.findViewById(R.id.screen_para_list);
        list = new ArrayList<ParaItem>();
        // The list is filled before the adapter is attached, so the first layout already shows the
        // current values.
        dataInit(list);
        adapter = new ParaAdapter(ScreenParaEdit.this, R.layout.para_list_item, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The EditText instances made here for txtInput and txtInputHeight are replaced when their
        // dialogs are first built; the one made for txtInputPort is the one the port dialog shows.
        txtInput = new EditText(this);
        txtInputPort = new EditText(this);
        txtInputHeight = new EditText(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_screen_para_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ret is what the method reports as handled; the search branch and unmatched items also
        // pass the item on to the superclass.
        boolean ret = true;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement

        if (id == R.id.action_screen_para_set) {
            // The task is given this activity and the current screen object, so it sees whatever
            // the dialogs last wrote into screen.
            TaskSetScreenPara taskSetPara = new TaskSetScreenPara(this, screen);
            taskSetPara.execute();
        } else if(id == R.id.action_screen_search) {
            // The task receives screen both through its constructor and as its execute argument.
            TaskSearchScreen taskSearchScreen = new TaskSearchScreen(this, screen);
            taskSearchScreen.execute(screen);
            ret = super.onOptionsItemSelected(item);
        } else if(id == android.R.id.home) {
            // Up is routed through onBackPressed, so the screen is stored in the database the same
            // way as with the back key.
            this.onBackPressed();

        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }


    @Override
    public void onBackPressed() {
        // After the superclass handles back, the edited screen is written through dbHelper; this
        // is where changes made in the dialogs reach the database.
        super.onBackPressed();
        dbHelper.scrnUpdate(db, screen);
        this.finish();
    }

    /**
     * Rebuilds all eight rows from screen in the order fixed by the ITEM_SET_ constants. The four
     * choice values are used as indices into their string arrays, so each must lie within its
     * array; for example, screen.color 1 shows the second entry of screenColorItems.
     */
    private void dataInit(List<ParaItem> list) {
        list.clear();
        ParaItem item0 = new ParaItem(getResources().getString(R.string.ip), screen.ip);
        list.add(item0);
        ParaItem item1 = new ParaItem(getResources().getString(R.string.port), Integer.toString(screen.port));
        list.add(item1);
        ParaItem item2 = new ParaItem(getResources().getString(R.string.screenWidth), Integer.toString(screen.width));
        list.add(item2);
        ParaItem item3 = new ParaItem(getResources().getString(R.string.screenHeight), Integer.toString(screen.height));
        list.add(item3);
        String[] ColorItems = getResources().getStringArray(R.array.screenColorItems);
        ParaItem item4 = new ParaItem(getResources().getString(R.string.screenColor), ColorItems[screen.color]);
        list.add(item4);
        String[] oePolItems = getResources().getStringArray(R.array.oePolItems);
        ParaItem item5 = new ParaItem(getResources().getString(R.string.oePol), oePolItems[screen.oe]);
        list.add(item5);
        String[] dataPolItems = getResources().getStringArray(R.array.dataPolItems);
        ParaItem item6 = new ParaItem(getResources().getString(R.string.dataPol), dataPolItems[screen.data]);
        list.add(item6);
        String[] scanModeItems = getResources().getStringArray(R.array.scanModeItems);
        ParaItem item7 = new ParaItem(getResources().getString(R.string.scanMode), scanModeItems[screen.scan]);
        list.add(item7);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent check limits this to the parameter list; positions outside 0 to 7 match no
        // case and do nothing.
        if (parent.getId() == R.id.screen_para_list) {
            switch (position) {
                case ITEM_SET_IP:
                    ipSet();
                    break;
                case ITEM_SET_PORT:
                    portSet();
                    break;
                case ITEM_SET_WIDTH:
                    widthSet();
                    break;
                case ITEM_SET_HEIGHT:
                    heightSet();
                    break;
                case ITEM_SET_COLOR:
                    colorSelect();
                    break;
                case ITEM_SET_OE:
                    oeSel();
                    break;
                case ITEM_SET_DATA:
                    dataSel();
                    break;
                case ITEM_SET_SCAN:
                    scanSel();
                    break;
            }
        }
    }

    /**
     * Builds the IP dialog once from the shared text-input layout and ties the OK button's enabled
     * state to StringChecker.isIP. On every call it shows the dialog and loads the current
     * address.
     */
    private void ipSet() {
        if (ipDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ip);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_text_input, null);
            // From here on txtInput is the field inside this layout, which is the one onClick
            // reads when OK is pressed.
            txtInput = view.findViewById(R.id.edit);

            TextView txtHint = view.findViewById(R.id.hint);
            txtHint.setText(R.string.ipHint);
            builder.setView(view);
            // Both buttons go to this activity's onClick, which stores the text only for the
            // positive button.
            builder.setPositiveButton(R.string.ok, this);
            builder.setNegativeButton(R.string.cancel, this);
            ipDialog = builder.create();

            txtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean ret;

                    // Digits and the numpad dot return false so the default handling runs; any
                    // other key is consumed. An editor action (Done, Next) has no key event and
                    // also gets the default handling.
                    if (event == null)
                        return false;
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_0:
                        case KeyEvent.KEYCODE_1:
                        case KeyEvent.KEYCODE_2:
                        case KeyEvent.KEYCODE_3:
                        case KeyEvent.KEYCODE_4:
                        case KeyEvent.KEYCODE_5:
                        case KeyEvent.KEYCODE_6:
                        case KeyEvent.KEYCODE_7:
                        case KeyEvent.KEYCODE_8:
                        case KeyEvent.KEYCODE_9:
                        case KeyEvent.KEYCODE_NUMPAD_DOT:
                            ret = false;
                            break;
                        default:
                            ret = true;
                            break;
                    }

                    return ret;
                }
            });

            txtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every edit, so OK can be pressed only while the text passes
                    // StringChecker.isIP; the setText after show also triggers it, so the button
                    // matches the loaded address as soon as the dialog appears.
                    Button btn = ipDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    boolean ret = StringChecker.isIP(s.toString());
                    btn.setEnabled(ret);
                }

            });
        }

        // show comes before setText so that the dialog's buttons exist when the text watcher looks
        // up the positive button.
        ipDialog.show();
        txtInput.setText(screen.ip);
        // The whole value is selected so that typing replaces it.
        txtInput.setSelection(0, screen.ip.length());
    }

    /**
     * The port dialog shows txtInputPort directly as its view, with no hint layout and no text
     * watcher; on OK, onClick parses its text as an integer into screen.port.
     */
    private void portSet() {
        if (portDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.port);
            builder.setView(txtInputPort);
            builder.setPositiveButton(R.string.ok, this);
            builder.setNegativeButton(R.string.cancel, this);
            portDialog = builder.create();
        }

        portDialog.show();
        String port = Integer.toString(screen.port);
        txtInputPort.setText(port);
        // The input type is set on each show, which asks for a numeric keyboard.
        txtInputPort.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtInputPort.setSelection(0, port.length());
    }


    /**
     * Width enables OK only for multiples of 8 from 16 to 4096; the length filter caps the entry
     * at four characters.
     */
    private void widthSet() {
        if (widthDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.screenWidth);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_text_input, null);
            txtInputWidth = view.findViewById(R.id.edit);
            TextView txtHint = view.findViewById(R.id.hint);
            txtHint.setText(R.string.screenWidthHint);
            txtInputWidth.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            builder.setView(view);
            builder.setPositiveButton(R.string.ok, this);
            builder.setNegativeButton(R.string.cancel, this);

            txtInputWidth.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Button btn = widthDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    // Empty text disables OK before any parsing is attempted.
                    if(s.length() == 0) {
                        btn.setEnabled(false);
                    } else {
                        // Example: 100 is in range, but 100 % 8 is 4, so OK stays disabled; 128
                        // passes all three checks and enables it.
                        int val0 = Integer.parseInt(s.toString());
                        if (val0 < 16) {
                            btn.setEnabled(false);
                        } else if (val0 > 4096) {
                            btn.setEnabled(false);
                        } else {
                            int mod = val0 % 8;
                            if (mod != 0) {
                                btn.setEnabled(false);
                            } else {
                                btn.setEnabled(true);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The dialog is created after the watcher is attached; the watcher reads widthDialog
            // only when the text changes, which happens after show, once this assignment has run.
            widthDialog = builder.create();
        }

        widthDialog.show();
        String width = Integer.toString(screen.width);
        txtInputWidth.setText(width);
        txtInputWidth.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtInputWidth.setSelection(0, width.length());
    }

    /**
     * Height follows the same pattern as width but accepts multiples of 8 from 8 to 128; its
     * four-character limit is applied on every show, after the current value is loaded.
     */
    private void heightSet() {
        if (heightDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.screenHeight);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_text_input, null);
            txtInputHeight = view.findViewById(R.id.edit);
            TextView txtHint = view.findViewById(R.id.hint);
            txtHint.setText(R.string.screenHeightHint);
            builder.setView(view);
            builder.setPositiveButton(R.string.ok, this);
            builder.setNegativeButton(R.string.cancel, this);

            txtInputHeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Button btn = heightDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    if(s.length() == 0) {
                        btn.setEnabled(false);
                    } else {
                        // Example: 64 enables OK; 136 is a multiple of 8 but above 128, so OK
                        // stays disabled.
                        int val0 = Integer.parseInt(s.toString());
                        if (val0 < 8) {
                            btn.setEnabled(false);
                        } else if (val0 > 128) {
                            btn.setEnabled(false);
                        } else {
                            int mod = val0 % 8;
                            if (mod != 0) {
                                btn.setEnabled(false);
                            } else {
                                btn.setEnabled(true);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            heightDialog = builder.create();
        }

        heightDialog.show();
        String height = Integer.toString(screen.height);
        txtInputHeight.setText(height);
        txtInputHeight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        txtInputHeight.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtInputHeight.setSelection(0, height.length());
    }

    /**
     * The choice dialogs have no buttons: picking an entry calls onClick with that entry's index
     * as which. The checked entry is taken from screen.color when the dialog is first built, and
     * later calls show the same dialog.
     */
    private void colorSelect() {
        if(colorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.screenColor);

            builder.setSingleChoiceItems(R.array.screenColorItems, screen.color, this);
            colorDialog = builder.create();
        }

        colorDialog.show();
    }

    /**
     * Same pattern as colorSelect, for the oe value and the oePolItems array.
     */
    private void oeSel() {
        if (oeSelDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.oePol);
            builder.setSingleChoiceItems(R.array.oePolItems, screen.oe, this);
            oeSelDialog = builder.create();
        }

        oeSelDialog.show();
    }

    /**
     * Same pattern as colorSelect, for the data value and the dataPolItems array.
     */
    private void dataSel() {
        if (dataSelDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dataPol);
            builder.setSingleChoiceItems(R.array.dataPolItems, screen.data, this);
            dataSelDialog = builder.create();
        }

        dataSelDialog.show();
    }

    /**
     * Same pattern as colorSelect, for the scan value and the scanModeItems array.
     */
    private void scanSel() {
        if (scanSelDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.scanMode);
            builder.setSingleChoiceItems(R.array.scanModeItems, screen.scan, this);
            scanSelDialog = builder.create();
        }

        scanSelDialog.show();
    }

    /**
     * A single handler for all eight dialogs. For the four text dialogs, only the positive button
     * stores a value. For the choice dialogs, which is the picked index; for example, choosing the
     * third scan mode sets screen.scan to 2.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == ipDialog) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                screen.ip = txtInput.getText().toString();
            }
        } else if (dialog == portDialog) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                screen.port = Integer.parseInt(txtInputPort.getText().toString());
            }

        } else if (dialog == widthDialog) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                screen.width = Integer.parseInt(txtInputWidth.getText().toString());
            }
        } else if (dialog == heightDialog) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                screen.height = Integer.parseInt(txtInputHeight.getText().toString());
            }
        } else if (dialog == colorDialog) {
            // Stored without a button check, because a single-choice click passes the item index
            // here.
            screen.color = which;

        } else if (dialog == oeSelDialog) {
            screen.oe = which;
        } else if (dialog == dataSelDialog) {
            screen.data = which;
        } else if (dialog == scanSelDialog) {
            screen.scan = which;
        }
        // Runs for cancel as well, so the rows are rebuilt and the dialog dismissed on every path;
        // a choice therefore closes its dialog as soon as it is picked.
        dataInit(list);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    /**
     * Lets code outside this class redraw the rows after it changes screen.
     */
    public void itemsUpdate() {
        dataInit(list);
        adapter.notifyDataSetChanged();
    }
}
