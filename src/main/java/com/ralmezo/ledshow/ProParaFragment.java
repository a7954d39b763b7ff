/*
 * Shows a program's settings as an eleven-row list and edits each one through a dialog.
 * onCreateView takes the Program held by EditActivity, fills the rows with dataInit and maps a
 * tapped row position to the method that opens the matching dialog. Most dialogs report back
 * through this fragment's onClick, which matches the dialog against the cached dialog fields to
 * choose what to write into the program, then dismisses it and rebuilds every row through
 * itemsUpdate. Weekday ticks are staged in playWeekTicked by the multi-choice callback and copied
 * to the program only on OK, while the time pickers write through their own listeners.
 */
package com.ralmezo.ledshow;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for its own dialogs, so one onClick handles every button press and
 * single-choice tap, and the second overload handles weekday ticks.
 */
public class ProParaFragment extends Fragment
		implements DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener {
	
	/**
	 * Row positions must follow the order in which dataInit adds items, because onItemClick
	 * dispatches on the position alone; positions 0 to 4 are program settings and 5 to 10 play
	 * settings.
	 */
	private static final int ITEM_PRO_NAME = 0;
	private static final int ITEM_PRO_LAYOUT = 1;
	private static final int ITEM_PRO_FRAME_META = 2;
	private static final int ITEM_PRO_FRAME_DISP_STYLE = 3;
	private static final int ITEM_PRO_FRAME_DISP_SPEED = 4;
	
	private static final int ITEM_PLAY_MODE = 5;
	private static final int ITEM_PLAY_DATE_START = 6;
	private static final int ITEM_PLAY_DATE_END = 7;
	private static final int ITEM_PLAY_TIME_START = 8;
	private static final int ITEM_PLAY_TIME_END = 9;
	private static final int ITEM_PLAY_WEEKS = 10;
	
	/**
	 * itemsUpdate clears and refills this same list object, so the adapter keeps working on the
	 * reference it was given.
	 */
	private List<ParaItem> list;
	private ParaAdapter adapter;
	
	/**
	 * Dialogs are compared by identity in onClick; a dialog rebuilt on each open replaces its
	 * field, so the newest instance is the one matched.
	 */
	private AlertDialog proNameDialog;
	private EditText proNameInput;
	
	private AlertDialog proLayoutDialog;
	private AlertDialog proFrameDialog;
	private AlertDialog proFrameDispStyleDialog;
	private AlertDialog proFrameDispSpeedDialog;
	
	private AlertDialog playModeDialog;
	private EditText editPlayDuration;
	private RadioButton rbtnPlaySeq;
	private RadioButton rbtnPlayDur;
		
	private DatePickerDialog startDpDialog;
	private DatePickerDialog endDpDialog;
	private TimePickerDialog startTpDialog;
	private TimePickerDialog endTpDialog;
	private int sHour;
	private int sMinute;
	private int eHour;
	private int eMinute;
	
	private EditText editDateBegin;
	private EditText editDateEnd;
	private AlertDialog playDateDialog;
	
	private AlertDialog playWeekDialog;
	private int playWeekTicked; // the weekday bits ticked in the open week dialog
	private EditActivity activity;
	
	/**
	 * Refers to the object held in activity.program when the view is created, so every edit here
	 * writes into it directly.
	 */
	private Program program;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_para, container, false);
				
		activity = (EditActivity) getActivity();
		program = activity.program;
		
		proNameInput = new EditText(getActivity());
		
		ListView listView = view.findViewById(R.id.para_list);
		list = new ArrayList<ParaItem>();
		// dataInit reads program, so program must be assigned before the rows are built.
		dataInit(list);
		adapter = new ParaAdapter(getActivity(), R.layout.para_list_item, list);
		listView.setAdapter(adapter);
		
		createDialogs();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tapped row only opens its editor; nothing is written to the program until that
				// editor reports back.
				switch (position) {
				/* program parameters */
				case ITEM_PRO_NAME: // program name
					proNameSet();
					break;
				case ITEM_PRO_LAYOUT: // program layout
					proLayoutSel();
					break;
				case ITEM_PRO_FRAME_META: // program frame meta
					proFrameSel();
					break;
				case ITEM_PRO_FRAME_DISP_STYLE: // program frame display style
					proFrameDispStyleSel();
					break;
				case ITEM_PRO_FRAME_DISP_SPEED: // program frame display speed
					proFrameDispSpeedSel();
					break;
				/* play parameters */
				case ITEM_PLAY_MODE: // play mode
					playModeSet();
					break;
				case ITEM_PLAY_DATE_START: // show start date
					setStartDate();
					break;
				case ITEM_PLAY_DATE_END: // show end date
					setEndDate();
					break;
				case ITEM_PLAY_TIME_START: // show start time
					setStartTime();
					break;
				case ITEM_PLAY_TIME_END: // show end time
					setEndTime();
					break;
				case ITEM_PLAY_WEEKS: // show play weeks
					playWeekSet();
					break;
				default: // show start date
					setStartDate();
					break;
				}
			}
		});
		
		return view;
	}
	
	private void createDialogs() {

	}
	
	/* OnItemClick Event Handler */
	/* Show program name editing dialog */
	private void proNameSet() {
		
		// Built once and reused; later opens only reload the current name into the same input.
		if (proNameDialog == null) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.programName);
		
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View view = inflater.inflate(R.layout.dialog_text_input, null);
			
			proNameInput = view.findViewById(R.id.edit);
			proNameInput.setMaxLines(1); //set single line
			// Caps the name at 32 characters, so longer pasted text is cut by the filter.
			proNameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) }); //Max 32 chars
			proNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Consumes only the Enter key so the single-line name cannot take a line
					// break. Other editor actions, which come without a key event, are passed on.
					return (event != null && android.view.KeyEvent.KEYCODE_ENTER == event.getKeyCode()); //ENTER Button disable
				}
			});
			proNameInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// OK is disabled while the text is empty or only spaces, e.g. "  " becomes ""
					// once spaces are removed; a name such as "a b" keeps OK enabled and is saved
					// with its spaces.
					Button btn = proNameDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					String name = s.toString().replace(" ", "");
					if (name.length() == 0) {
						btn.setEnabled(false); //if input name is empty, disable OK button
					} else {
						btn.setEnabled(true);
					}
				}
				@Override
				public void afterTextChanged(Editable s) {
				}	
			});
			
			TextView hint = view.findViewById(R.id.hint);
			hint.setText(R.string.programNameHint);
	
			builder.setView(view);
			builder.setPositiveButton(R.string.ok, this);
			builder.setNegativeButton(R.string.cancel, this);
			proNameDialog = builder.create();
		}
		
		// show() comes before setText so the dialog's buttons exist when the watcher runs on the
		// loaded name; selecting the whole name lets typing replace it.
		proNameDialog.show();
		proNameInput.setText(program.name); //show program name
		proNameInput.setSelection(0, program.name.length()); //select all name
		
	}
	
	/* Show program layout dialog */
	private void proLayoutSel() {
		
		// Created once with the layout current at that moment as the checked row; tapping a row
		// calls onClick with its index, which is stored at once since this dialog has no OK
		// button.
		if (proLayoutDialog == null) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.programLayout);
			builder.setSingleChoiceItems(R.array.programLayoutItems, program.layout, this);
			proLayoutDialog = builder.create();
		}
		
		proLayoutDialog.show();
		
	}
	
	/* Show frame meta dialog */
	private void proFrameSel() {
		
		if (proFrameDialog == null) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.frameMeta);
			builder.setSingleChoiceItems(R.array.frameMetaItems, program.proFrameMeta, this);
			proFrameDialog = builder.create();
		}
		
		proFrameDialog.show();
		
	}
	
	/* Show program frame display style dialog */
	private void proFrameDispStyleSel() {
		
		// Style and speed apply only while a frame is enabled; with proFrameMeta 0 the tap does
		// nothing.
		if (program.proFrameMeta == 0) //if disabled program frame, do not set displaying style
			return;
		
		if (proFrameDispStyleDialog == null) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.frameDispStyle);
			builder.setSingleChoiceItems(R.array.frameDispStyleItems, program.proFrameDispStyle, this);
			proFrameDispStyleDialog = builder.create();
		}
		
		proFrameDispStyleDialog.show();
		
	}
	
	/* Show program frame display speed dialog */
	private void proFrameDispSpeedSel() {
		
		if (program.proFrameMeta == 0) //if disabled program frame, do not set displaying speed
			return;
		
		if (proFrameDispSpeedDialog == null) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.frameDispSpeed);
			// Offers speeds 1 to 16 but stores the zero-based index, e.g. choosing "4" stores 3;
			// dataInit adds 1 back for display.
			String[] itmes = new String[16];
			for (int i = 0; i < 16; i++) {
				itmes[i] = Integer.toString(i+1);
			}
			builder.setSingleChoiceItems(itmes, program.proFrameDispSpeed, this);
			proFrameDispSpeedDialog = builder.create();
		}
		
		proFrameDispSpeedDialog.show();
		
	}
	
	/*Show play mode dialog*/
	private void playModeSet()
	{
		
		// Rebuilt on every open, so the radio buttons and duration field start from the program's
		// current values.
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.dialog_play_mode, null);
		
		editPlayDuration = view.findViewById(R.id.play_duration);
		// Three characters cap the typed duration at 999.
		editPlayDuration.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) }); //Max 3 chars
		editPlayDuration.setText(Integer.toString(program.playDuration));
		editPlayDuration.setSelection(Integer.toString(program.playDuration).length());
		
		rbtnPlaySeq = view.findViewById(R.id.radio_play_sequencial);
		rbtnPlayDur = view.findViewById(R.id.radio_play_duration);
		if (program.playMode == Program.PLAY_MODE_SEQUENCIAL) {
			rbtnPlaySeq.setChecked(true);
			rbtnPlayDur.setChecked(false);
			editPlayDuration.setEnabled(false);
		}
		else {
			rbtnPlaySeq.setChecked(false);
			rbtnPlayDur.setChecked(true);
			editPlayDuration.setEnabled(true);
		}
		
		// The click handlers set both buttons and the field state by hand, keeping exactly one
		// mode checked and the duration field enabled only for duration mode.
		rbtnPlaySeq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rbtnPlaySeq.setChecked(true);
				rbtnPlayDur.setChecked(false);
				editPlayDuration.setEnabled(false);
			}
		});
		rbtnPlayDur.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rbtnPlaySeq.setChecked(false);
				rbtnPlayDur.setChecked(true);
				editPlayDuration.setEnabled(true);
			}
		});
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.playMode);
		builder.setView(view);
		builder.setPositiveButton(R.string.ok, this);
		builder.setNegativeButton(R.string.cancel, this);
		
		playModeDialog = builder.create();
		playModeDialog.show();
		
	}
	
	/*Show play start date dialog*/
	private void setStartDate() {

		// The picker's own date listener does nothing; OK and Cancel are routed to onClick, which
		// reads the picker's date only on OK.
		if (startDpDialog == null) {
			startDpDialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {}
				}, program.playStartYear, program.playStartMonth, program.playStartDay);
			startDpDialog.setTitle(getResources().getString(R.string.playDateStart));
			startDpDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok), this);
			startDpDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), this);
		}
		
		// Resetting to the stored date before each show discards a date left on the picker by an
		// earlier cancel.
		startDpDialog.updateDate(program.playStartYear, program.playStartMonth, program.playStartDay);
		startDpDialog.show();
		
	}
	
	/*Show play end date dialog*/
	private void setEndDate() {		
		
		if (endDpDialog == null) {
			endDpDialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {}
				}, program.playEndYear, program.playEndMonth, program.playEndDay);
				endDpDialog.setTitle(getResources().getString(R.string.playDateEnd));
				endDpDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok), this);
				endDpDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), this);
		}
		
		// As with the start date, the reset means only confirmed end dates persist between opens.
		endDpDialog.updateDate(program.playEndYear, program.playEndMonth, program.playEndDay);
		endDpDialog.show();
		
	}
	
	/*Show play start time dialog*/
	void setStartTime() {		
		
		// Unlike the date pickers, the chosen time is written by onTimeSet, which then refreshes
		// the rows.
		if (startTpDialog == null) {
			sHour = program.playStartHour;
			sMinute = program.playStartMinute;
			startTpDialog = new TimePickerDialog(getActivity(),
				new TimePickerDialog.OnTimeSetListener(){
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						program.playStartHour = hourOfDay;
						program.playStartMinute = minute;
						itemsUpdate();
					}
				}, program.playStartHour, program.playStartMinute, true);
			startTpDialog.setTitle(getResources().getString(R.string.playTimeStart));
		}
		
		startTpDialog.show();
		
	}
	
	/*Show play end time dialog*/
	void setEndTime() {		
		
		if (endTpDialog == null) {
			eHour = program.playEndHour;
			eMinute = program.playEndMinute;
			endTpDialog = new TimePickerDialog(getActivity(),
				new TimePickerDialog.OnTimeSetListener(){
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						program.playEndHour = hourOfDay;
						program.playEndMinute = minute;
						itemsUpdate();
					}
				}, program.playEndHour, program.playEndMinute, true);
			endTpDialog.setTitle(getResources().getString(R.string.playTimeEnd));
		}
		
		endTpDialog.show();
		
	}
	
	/*Show play dates dialog*/
	private void playDateSet()
	{
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.dialog_play_date, null);
		
		editDateEnd = view.findViewById(R.id.play_date_end); 

		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		builder.setPositiveButton(R.string.ok, this);
		builder.setNegativeButton(R.string.cancel, this);
		
		playDateDialog = builder.show();
		
	}
	
	
	/*Show play weeks dialog*/
	private void playWeekSet()
	{
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// Weekday i (0 to 6) is bit i + 1 of playWeek, and bit 0 is not a weekday; e.g. playWeek
		// 0x06 ticks the first two items, and the default 0xFFFF ticks all seven.
		boolean[] checked = new boolean[7];
		for (int i = 0; i < 7; i++) {
			if ((program.playWeek & (0x01 << (i + 1))) == 0)
				checked[i] = false;
			else
				checked[i] = true;
		}
		// Ticks are staged from the current value, so the program changes only when OK copies them
		// back.
		playWeekTicked = program.playWeek;
		builder.setMultiChoiceItems(R.array.weekItem, checked, this);
		
		builder.setTitle(getResources().getString(R.string.playWeek));
		builder.setPositiveButton(R.string.ok, this);
		builder.setNegativeButton(R.string.cancel, this);
		
		// A new dialog on each open, kept in the field so both onClick overloads can recognise it.
		playWeekDialog = builder.show();
		
	}
	
	/*generate all parameters items*/
	private void dataInit(List<ParaItem> list){
		
		// Rebuilds every row from program; the add order fixes the positions that onItemClick
		// relies on.
		list.clear();
		
		/* generate program parameters items */
		/* generate program name item */
		ParaItem para1 = new ParaItem(
				getResources().getString(R.string.programName), //item title 
				program.name); //item value
		list.add(para1);
		
        /* generate program layout item */
        String[] items = getResources().getStringArray(R.array.programLayoutItems); //read item name
		ParaItem para2 = new ParaItem(
				getString(R.string.programLayout), //item name
				items[program.layout]); //item value
		list.add(para2);
		
        /* generate program frame meta item */
        items = getResources().getStringArray(R.array.frameMetaItems); //read item name
		ParaItem para3 = new ParaItem(
				getString(R.string.frameMeta), //item name
				items[program.proFrameMeta]); //item value
		list.add(para3);
        
        /* generate program frame display style item */
        items = getResources().getStringArray(R.array.frameDispStyleItems); //read item name
		ParaItem para4 = new ParaItem(
				getString(R.string.frameDispStyle), //item name
				items[program.proFrameDispStyle]); //item value
		list.add(para4);
        
        /* generate program frame display speed item */
		ParaItem para5 = new ParaItem(
				getString(R.string.frameDispSpeed), //item name
				Integer.toString(program.proFrameDispSpeed + 1)); //item value + 1
		list.add(para5);
		
		/* generate play parameters items */
		/* generate play mode item */
		ParaItem para6;
		// Duration mode shows the label, number and unit joined, e.g. duration 5 gives the
		// duration text, then "5", then the unit text.
		if (program.playMode == Program.PLAY_MODE_SEQUENCIAL)
		 para6 = new ParaItem(
				getResources().getString(R.string.playMode),
				getResources().getString(R.string.playSequencial));
		else
			para6 = new ParaItem(
					getResources().getString(R.string.playMode),
					getResources().getString(R.string.playDuration)
					+ Integer.toString(program.playDuration)
					+ getResources().getString(R.string.playDurationUnit));
		list.add(para6);
		
		/* generate play start date item */
		String sMonth;
		// Months are stored from 0, so 1 is added and stored values below 9 gain a leading zero,
		// e.g. 8 shows as "09" and 9 as "10"; days are padded below 10, so the defaults read
		// "2000/01/01".
		if(program.playStartMonth < 9)
			sMonth = "0" + Integer.toString(program.playStartMonth + 1);
		else
			sMonth = Integer.toString(program.playStartMonth + 1);
		String sDay;
		if(program.playStartDay < 10)
			sDay = "0" + Integer.toString(program.playStartDay);
		else
			sDay = Integer.toString(program.playStartDay);
		ParaItem para7 = new ParaItem(
				getResources().getString(R.string.playDateStart),
				Integer.toString(program.playStartYear) + "/" + sMonth + "/" + sDay);
		list.add(para7);
		
		/* generate play end date item */
		String eMonth;
		if(program.playEndMonth < 9)
			eMonth = "0" + Integer.toString(program.playEndMonth + 1);
		else
			eMonth = Integer.toString(program.playEndMonth + 1);
		String eDay;
		if(program.playEndDay < 10)
			eDay = "0" + Integer.toString(program.playEndDay);
		else
			eDay = Integer.toString(program.playEndDay);
		ParaItem para8 = new ParaItem(
				getResources().getString(R.string.playDateEnd),
				Integer.toString(program.playEndYear) + "/" + eMonth + "/" + eDay);
		list.add(para8);
		
		/* generate play start time item */
		String sHour;
		if(program.playStartHour < 10)
			sHour = "0" + Integer.toString(program.playStartHour);
		else
			sHour = Integer.toString(program.playStartHour);
		String sMinute;
		if(program.playStartMinute < 10)
			sMinute = "0" + Integer.toString(program.playStartMinute);
		else
			sMinute = Integer.toString(program.playStartMinute);
		// Seconds are always shown as "00"; the stored seconds are not read here.
		ParaItem para9 = new ParaItem(
				getResources().getString(R.string.playTimeStart),
				sHour + ":" + sMinute + ":" + "00");
		list.add(para9);
		
		/* generate play end time item */
		String eHour;
		if(program.playEndHour < 10)
			eHour = "0" + Integer.toString(program.playEndHour);
		else
			eHour = Integer.toString(program.playEndHour);
		String eMinute;
		if(program.playEndMinute < 10)
			eMinute = "0" + Integer.toString(program.playEndMinute);
		else
			eMinute = Integer.toString(program.playEndMinute);
		ParaItem para10 = new ParaItem(
				getResources().getString(R.string.playTimeEnd),
				eHour + ":" + eMinute + ":" + "00");
		list.add(para10);
		
		/* generate play week item */
		String[] weekItems = getResources().getStringArray(R.array.weekItem); //read play weeks
		// Joins ticked weekday names with ", ", using j to skip the separator before the first,
		// e.g. bits 1 and 3 give item 0 then item 2; with no day ticked the value is empty.
		String weeks = new String(); //clear weeks string
		int j = 0;
		for (int i = 0; i < 7; i++) { //loop for 7 week days
			if ((program.playWeek & (0x01 << (i + 1))) > 0) { //if select the week day
				if (j == 0)
					weeks += weekItems[i]; //first selected week day
				else
					weeks += ", " + weekItems[i]; //second or more selected week day
				j++;
			}
		}
		ParaItem para11 = new ParaItem(
				getResources().getString(R.string.playWeek),
				weeks);
		list.add(para11);
	
	}
	
	@Override
	/* implements interface OnClickListener */
	public void onClick(DialogInterface dialog, int which) {

		// Whichever branch runs, the tail then dismisses the dialog and rebuilds the rows.
		if (dialog == proNameDialog) { // program name dialog
			if (which == DialogInterface.BUTTON_POSITIVE) { // press OK button
				// Blank names are checked again here; on success the activity title follows the
				// new name, and Cancel stores nothing.
				if (proNameInput.getText().toString().replace(" ", "").length() == 0) {
					Toast.makeText(getActivity(), R.string.programNameIsWrong, Toast.LENGTH_LONG).show();
				} else {
					program.name = proNameInput.getText().toString();
					getActivity().setTitle(program.name);
				}
			}
		} else if (dialog == proLayoutDialog) { // program layout dialog
			// For single-choice dialogs which is the tapped index; a layout change also rebuilds
			// the activity's area toolbar and its preview.
			program.layout = which; //get selected layout value
			activity.areaToolbarRebuild();
			refreshPreview();
		} else if (dialog == proFrameDialog) { //frame meta dialog
			program.proFrameMeta = which;
			refreshPreview();
		} else if (dialog == proFrameDispStyleDialog) { //frame display style dialog
			program.proFrameDispStyle = which;
		} else if (dialog == proFrameDispSpeedDialog) { //frame display speed dialog
			program.proFrameDispSpeed = which;
		} else if (dialog == playModeDialog) { // play mode dialog
			if(which == DialogInterface.BUTTON_POSITIVE){
				// Sequential mode forces playTimes to 1 and leaves playDuration as it was; an
				// emptied duration field is filled with "5" before parsing, so "" saves 5.
				if (rbtnPlaySeq.isChecked()) {
					program.playMode = Program.PLAY_MODE_SEQUENCIAL;
					program.playTimes = 1;
				} else {
					program.playMode = Program.PLAY_MODE_DURATION;
					String dur = editPlayDuration.getText().toString();
					if (dur.isEmpty())
						editPlayDuration.setText("5");
					program.playDuration = Integer.parseInt(editPlayDuration.getText().toString());
				}
			}
		} else if (dialog == playWeekDialog) { // play weeks dialog
			// The ticked weekdays are kept only on OK, so Cancel leaves them as they were. Bit 0
			// is cleared on any button.
			if (which == DialogInterface.BUTTON_POSITIVE)
				program.playWeek = playWeekTicked;
			program.playWeek &= 0xFFFFFFFE; //clear the lowest bit
		} else if (dialog == startDpDialog) { // play start date dialog
			// The picker's date is read only on OK; its month is zero-based, matching the Program
			// fields.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				DatePicker dPicker = startDpDialog.getDatePicker();
				program.playStartYear = dPicker.getYear();
				program.playStartMonth = dPicker.getMonth();
				program.playStartDay = dPicker.getDayOfMonth();
			}			
		} else if (dialog == endDpDialog) { // play end date dialog
			if (which == DialogInterface.BUTTON_POSITIVE) {
				DatePicker dPicker = endDpDialog.getDatePicker();
				program.playEndYear = dPicker.getYear();
				program.playEndMonth = dPicker.getMonth();
				program.playEndDay = dPicker.getDayOfMonth();
			}
		} else if (dialog == startTpDialog) { // play start time dialog
			
		} else if (dialog == endTpDialog) { // play end time dialog
			
		}
		
		// Every handled button or tap ends here, so even Cancel refreshes the list.
		dialog.dismiss();
		itemsUpdate();
	}
	
	/* implements interface OnMultiChoiceClickListener */
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {

		// which is the weekday index, mapped to bit which + 1, e.g. ticking item 2 sets 0x08 in
		// the staged value.
		if (dialog == playWeekDialog) { // play weeks dialog
			if (isChecked) {
				playWeekTicked |= (0x01 << (which + 1)); //add selected week day
			} else{
				playWeekTicked &= ~(0x01 << (which + 1)); //delete unselected week day
			}
		}
	}
	
	/**
	 * Refills the shared list in place and notifies the adapter, so the rows mirror program after
	 * every change.
	 */
	private void itemsUpdate()
	{
		dataInit(list);
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Delegates to the activity, which owns the preview.
	 */
	private void refreshPreview() {
		activity.refreshPreview();
	}
	
}
