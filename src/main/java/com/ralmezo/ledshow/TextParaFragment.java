/*
 * Shows the text settings of the program held by the hosting EditActivity as a list of label and
 * value rows, and edits each setting through a dialog or, for the text itself, a separate
 * activity. onCreateView takes the program and the app-wide screen, builds some dialogs at once,
 * and fills the list with dataInit. A row click opens the matching editor. Every dialog reports
 * back to the single onClick, which writes the chosen index or number into the program, rebuilds
 * all rows and closes the dialog. Text returns through onActivityResult.
 */
package com.ralmezo.ledshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextParaFragment extends Fragment implements DialogInterface.OnClickListener{
    private static final String TAG = "TextParaFragment";

    /**
     * Row positions: dataInit adds rows in this order, so a clicked position selects its editor
     * directly in onItemClick.
     */
    private final static int ITEM_TXT = 0;
    private final static int ITEM_FONT = 1;
    private final static int ITEM_TXT_SIZE = 2;
    private final static int ITEM_TXT_COLOR = 3;
    private final static int ITEM_H_ALIGN = 4;
    private final static int ITEM_V_ALIGN = 5;
    private final static int ITEM_DISP_MODE = 6;
    private final static int ITEM_DISP_SPEED = 7;
    private final static int ITEM_HOLD_TIME = 8;
    private final static int ITEM_TXT_FRAME = 9;
    /**
     * Request code that ties the TxtActivity result back to the text field in onActivityResult.
     */
    private final static int REQ_TXT_INPUT = 100;

    private ParaAdapter adapter;
    private List<ParaItem> list;
    /**
     * Dialogs are kept so that onClick can tell which one fired by comparing references.
     */
    private AlertDialog horSelDialog;
    private AlertDialog verSelDialog;
    private AlertDialog dispStyleDialog;
    private AlertDialog txtSizeDialog;
    private AlertDialog txtFontDialog;
    private AlertDialog txtColorDialog;
    private AlertDialog dispSpeedDialog;
    private AlertDialog holdTimeDialog;
    private AlertDialog txtFrameDialog;
    private EditText txtInput;
    private EditText txtInputHoldTime;

    private EditActivity activity;
    private Program program;
    private Screen screen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The screen's color mode decides which color names are offered and shown.
        LedApp app = (LedApp) getActivity().getApplication();
        screen = app.screen;

        View view = inflater.inflate(R.layout.fragment_para, container, false);
        activity = ((EditActivity)getActivity());
        // The program must be set before createDialogs runs, because the eager dialogs read their
        // preselected index from it.
        program = activity.program;
        txtInput = new EditText(getActivity());
        txtInputHoldTime = new EditText(getActivity());

        createDialogs();

        ListView listView = view.findViewById(R.id.para_list);
        list = new ArrayList<>();
        // All later edits rebuild this same list instance, so the adapter can keep the reference
        // it is given next.
        dataInit(list);

        Bundle bundle = getArguments();
        if (bundle != null) {
            Program p = bundle.getParcelable("program");
        }

        adapter = new ParaAdapter(getActivity(), R.layout.para_list_item, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case ITEM_TXT:
                        // The current text is handed to TxtActivity, and the edited text comes
                        // back under REQ_TXT_INPUT.
                        Intent intent = new Intent(getActivity(), TxtActivity.class);
                        intent.putExtra("txt", program.txt);
                        startActivityForResult(intent, REQ_TXT_INPUT);
                        break;
                    case ITEM_FONT:
                        fontSel();
                        break;
                    case ITEM_TXT_SIZE:
                        txtSizeSel();
                        break;
                    case ITEM_TXT_COLOR:
                        txtColorSel();
                        break;
                    case ITEM_H_ALIGN:
                        horAlignSelect();
                        break;
                    case ITEM_V_ALIGN:
                        verAlignSelect();
                        break;
                    case ITEM_DISP_MODE:
                        dispStyleSelect();
                        break;
                    case ITEM_DISP_SPEED:
                        dispSpeedSelect();
                        break;
                    case ITEM_HOLD_TIME:
                        holdTimeSet();
                        break;
                    case ITEM_TXT_FRAME:
                        txtFrameSel();
                        break;
                    default:
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_TXT_INPUT:
                // The program text is replaced only by the extra "txt_test" of an OK result. The
                // whole list is then rebuilt, because the text row holds a copy of the string taken
                // when the row was made.
                if (resultCode != Activity.RESULT_OK)
                    break;
                program.txt = data.getStringExtra("txt_test");
                dataInit(list);
                adapter.notifyDataSetChanged();
                activity.refreshPreview();
                break;
            default:
                break;
        }
    }

    /**
     * One builder is reused. Each setTitle and setSingleChoiceItems pair overwrites the previous
     * settings before create, so each dialog gets only its own items. The preselected item is the
     * program value at the moment of creation.
     */
    private void createDialogs() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.horAlign);
        dialogBuilder.setSingleChoiceItems(R.array.horAlignItems, program.txtHorAlign, this);
        horSelDialog = dialogBuilder.create();

        dialogBuilder.setTitle(R.string.verAlign);
        dialogBuilder.setSingleChoiceItems(R.array.verAlignItems, program.txtVerAlign, this);
        verSelDialog = dialogBuilder.create();

        dialogBuilder.setTitle(R.string.txtDispStyle);
        dialogBuilder.setSingleChoiceItems(R.array.dispStyleItems, program.txtDispStyle, this);
        dispStyleDialog = dialogBuilder.create();

        // Offers speeds 0 to 63 as text, so the chosen position equals the stored speed value.
        String[] speedItems = new String[64];
        for (int i = 0; i < speedItems.length; ++i){
            speedItems[i] = Integer.toString(i);
        }
        dialogBuilder.setTitle(R.string.txtDispSpeed);
        dialogBuilder.setSingleChoiceItems(speedItems, program.txtDispSpeed, this);
        dispSpeedDialog = dialogBuilder.create();

    }

    /**
     * Like the other selectors below, this dialog is built lazily on first use and then reused.
     * Its initial check mark reflects the program value at that first opening.
     */
    private void fontSel() {
        if (txtFontDialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            String[]items = getResources().getStringArray(R.array.fontItems);
            dialogBuilder.setTitle(R.string.font);
            dialogBuilder.setSingleChoiceItems(items, program.txtFont, this);
            txtFontDialog = dialogBuilder.create();
        }
        txtFontDialog.show();
    }

    private void txtSizeSel() {
        if (txtSizeDialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            String[]items = getResources().getStringArray(R.array.fontSizeItem);
            dialogBuilder.setTitle(R.string.fontSize);
            dialogBuilder.setSingleChoiceItems(items, program.txtSize, this);
            txtSizeDialog = dialogBuilder.create();
        }
        txtSizeDialog.show();
    }

    private void txtColorSel() {
        if (txtColorDialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            String[]items;
            dialogBuilder.setTitle(R.string.fontColor);
            if (screen.color == 1) {
                items = getResources().getStringArray(R.array.dualColorItems);
            } else {
                items = getResources().getStringArray(R.array.singleColorItems);
            }
            int color = program.txtColor;
            // An index past the end of the chosen color array falls back to item 1. dataInit uses
            // the same rule, so the dialog and the row agree.
            if (color >= items.length) {
                color = 1;
            }
            dialogBuilder.setSingleChoiceItems(items, color, this);
            txtColorDialog = dialogBuilder.create();
        }
        txtColorDialog.show();
    }

    private void horAlignSelect() {
        horSelDialog.show();
    }

    private void verAlignSelect() {
        verSelDialog.show();
    }

    private void dispStyleSelect() {
        dispStyleDialog.show();
    }
    private void dispSpeedSelect() {
        dispSpeedDialog.show();
    }

    /**
     * The hold time is entered as a number rather than picked from a list. The same dialog and
     * field are reused after the first call.
     */
    private void holdTimeSet() {
        if (holdTimeDialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

            dialogBuilder.setTitle(R.string.txtHoldTime);
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text_input, null);
            // Replaces the plain EditText made in onCreateView with the field from the inflated
            // layout, which onClick later reads.
            txtInputHoldTime = v.findViewById(R.id.edit);
            txtInputHoldTime.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Input is limited to digits and three characters, so the largest value that can be
            // typed is 999.
            txtInputHoldTime.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

            txtInputHoldTime.setHint(R.string.txtHoldTimeInputHint);
            txtInputHoldTime.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // OK is disabled while the field has no characters other than spaces, so
                    // onClick does not receive an empty string to parse.
                    Button btnPositive = holdTimeDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    String txt = s.toString().replace(" ", "");
                    btnPositive.setEnabled(txt.length() != 0);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            TextView tv = v.findViewById(R.id.hint);
            tv.setText(R.string.txtHoldTimeInputHint);

            dialogBuilder.setView(v);
            dialogBuilder.setPositiveButton(R.string.ok, this);
            dialogBuilder.setNegativeButton(R.string.cancel, this);
            holdTimeDialog = dialogBuilder.create();
        }
        // The text is set only after show. AlertDialog creates its buttons when shown, and setText
        // triggers onTextChanged, which needs the positive button. The cursor is then placed at
        // the end of the current value.
        holdTimeDialog.show();
        txtInputHoldTime.setText(Integer.toString(program.txtHoldTime));
        txtInputHoldTime.setSelection(Integer.toString(program.txtHoldTime).length());
    }

    private void txtFrameSel() {
        if (txtFrameDialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            String[] items = getResources().getStringArray(R.array.frameMetaItems);
            dialogBuilder.setTitle(R.string.frameMeta);
            dialogBuilder.setSingleChoiceItems(items, program.txtAreaFrame, this);
            txtFrameDialog = dialogBuilder.create();
        }
        txtFrameDialog.show();
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == txtSizeDialog) {
            program.txtSize = which;
            refreshPreview();
        } else if (dialog == txtFontDialog) {
            program.txtFont = which;
            refreshPreview();
        } else if (dialog == txtColorDialog) {
            program.txtColor = which;
            refreshPreview();
        } else if (dialog == horSelDialog) {
            program.txtHorAlign = which;
            refreshPreview();
        } else if (dialog == verSelDialog) {
            program.txtVerAlign = which;
            refreshPreview();
        } else if (dialog == dispStyleDialog) {
            program.txtDispStyle = which;
            // Choosing one of these four style indices also resets the hold time to 0, which the
            // rebuilt hold time row then shows.
            if (program.txtDispStyle == 4 || program.txtDispStyle == 6 || program.txtDispStyle == 38 || program.txtDispStyle == 40) { //clear hold time
                program.txtHoldTime = 0;
            }
        } else if (dialog == dispSpeedDialog) {
            program.txtDispSpeed = which;
        } else if (dialog == holdTimeDialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The field holds digits only and OK stays disabled when it is empty, so the
                // parsed value falls between 0 and 999.
                program.txtHoldTime = Integer.parseInt(txtInputHoldTime.getText().toString());
            }
        } else if (dialog == txtFrameDialog) {
            program.txtAreaFrame = which;
        }
        // Runs for every dialog, including a cancelled hold time, so the rows always show the
        // current program values.
        dataInit(list);
        adapter.notifyDataSetChanged();

        // Dismissing here closes a single-choice dialog after one tap, since such lists do not
        // close on selection by themselves.
        dialog.dismiss();
    }

    /**
     * Clears and refills the given list from the program in row order. Resource arrays turn stored
     * indices into display names. Unlike the other indices, an out-of-range font index is repaired
     * in the program itself.
     */
    private void dataInit(List<ParaItem> list) {
        list.clear();
        ParaItem paraItem = new ParaItem(getResources().getString(R.string.text), program.txt);
        list.add(paraItem);

        String[] items = getResources().getStringArray(R.array.fontItems);
        // Example: if fontItems has 3 entries and txtFont is 5, txtFont becomes 0 and the row
        // shows the first font.
        if (program.txtFont >= items.length) {
            program.txtFont = 0;
        }
        paraItem = new ParaItem(getResources().getString(R.string.font), items[program.txtFont]);
        list.add(paraItem);

        items = getResources().getStringArray(R.array.fontSizeItem);

        // Size index 0 is shown as its plain array entry. Any other index gets the font unit
        // string appended.
        if (program.txtSize == 0) {
            paraItem = new ParaItem(getResources().getString(R.string.fontSize), items[0]);
        } else {
            paraItem = new ParaItem(getResources().getString(R.string.fontSize), items[program.txtSize]+getResources().getString(R.string.fontUnit));
        }
        list.add(paraItem);

        if (screen.color == 1) {
            items = getResources().getStringArray(R.array.dualColorItems);
        } else {
            items = getResources().getStringArray(R.array.singleColorItems);
        }
        // The color clamp affects only the displayed name. program.txtColor itself is left
        // unchanged.
        int color = program.txtColor;
        if (color >= items.length) {
            color = 1;
        }
        paraItem = new ParaItem(getResources().getString(R.string.fontColor), items[color]);
        list.add(paraItem);

        items = getResources().getStringArray(R.array.horAlignItems);
        paraItem = new ParaItem(getResources().getString(R.string.horAlign), items[program.txtHorAlign]);
        list.add(paraItem);

        items = getResources().getStringArray(R.array.verAlignItems);
        paraItem = new ParaItem(getResources().getString(R.string.verAlign), items[program.txtVerAlign]);
        list.add(paraItem);

        items = getResources().getStringArray(R.array.dispStyleItems);
        paraItem = new ParaItem(getResources().getString(R.string.txtDispStyle), items[program.txtDispStyle]);
        list.add(paraItem);

        // Speed is shown as the raw number, which matches the speed dialog's labels.
        paraItem = new ParaItem(getResources().getString(R.string.txtDispSpeed), Integer.toString(program.txtDispSpeed));
        list.add(paraItem);

        // Hold time is shown with its unit string appended, for example 5 followed by the unit.
        paraItem = new ParaItem(getResources().getString(R.string.txtHoldTime),
                Integer.toString(program.txtHoldTime)+getResources().getString(R.string.txtHoldTimeUnit));
        list.add(paraItem);
    }

    /**
     * Passes the redraw request to the hosting activity, which owns the preview.
     */
    private void refreshPreview() {
        activity.refreshPreview();
    }
}
