/*
 * Shows a clock program's settings as a list of name/value rows and edits them through dialogs,
 * writing each choice straight into the Program held by the hosting activity. onCreateView takes
 * the Screen from the application and the Program from the EditActivity, then dataInit builds the
 * rows, whose set depends on whether the clock is digital or analog. A row tap opens a dialog that
 * is built on first use. onClick stores the chosen index in the matching Program field, rebuilds
 * the rows and asks the activity to redraw its preview. Color choices come from a dual or single
 * color list according to screen.color.
 */
package com.ralmezo.ledshow;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the list's row-click listener and the click listener of every settings dialog, so
 * onClick tells the dialogs apart by comparing references.
 */
public class TimeParaFragment extends Fragment implements AdapterView.OnItemClickListener,
		android.content.DialogInterface.OnClickListener {
	private Screen screen;
	private Program program;

	private List<ParaItem> list;
	private ParaAdapter adapter;

	/**
	 * Each dialog is created on first use and reused afterwards, and onClick matches its dialog
	 * argument against these fields to decide which Program field to write.
	 */
	private AlertDialog clockTypeDialog;
	private AlertDialog clockUnitDialog;
	private AlertDialog clockMultilieDialog;
	private AlertDialog clockDateDialog;
	private AlertDialog clockWeekDialog;
	private AlertDialog clockTimeDialog;
	private AlertDialog clockFontDialog;
	private AlertDialog clockSizeDialog;
	private AlertDialog clockColorDialog;
	private AlertDialog clockFaceDialog;
	private AlertDialog clockFaceColorDialog;
	private AlertDialog hourHandColorDialog;
	private AlertDialog minuteHandColorDialog;
	private AlertDialog secondHandColorDialog;

	private EditActivity activity;

	/**
	 * Row positions come in two layouts: position 0 is the clock type in both, positions 1 to 8
	 * are the digital rows and 1 to 5 the analog rows. Values such as 1 are therefore shared and
	 * mean different rows depending on program.clockType.
	 */
	private final static int ITEM_CLOCK_TYPE = 0;
	private final static int ITEM_CLOCK_FACE = 1;

	private final static int ITEM_CLOCK_UNIT = 1;
	private final static int ITEM_CLOCK_LINES = 2;
	private final static int ITEM_CLOCK_DATE = 3;
	private final static int ITEM_CLOCK_WEEK = 4;
	private final static int ITEM_CLOCK_TIME = 5;
	private final static int ITEM_CLOCK_FONT = 6;
	private final static int ITEM_CLOCK_SIZE = 7;
	private final static int ITEM_CLOCK_COLOR = 8;

	private final static int ITEM_CLOCK_FACE_COLOR = 2;
	private final static int ITEM_HOUR_HAND_COLOR = 3;
	private final static int ITEM_MINUTE_HAND_COLOR = 4;
	private final static int ITEM_SECOND_HAND_COLOR = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The Screen comes from the application object, while the Program being edited belongs to
		// the hosting activity; both casts assume those concrete types.
		LedApp app = (LedApp) getActivity().getApplication();

		screen = app.screen;

		activity = (EditActivity) getActivity();

		program = activity.program;

		View view = inflater.inflate(R.layout.fragment_para, container, false);

		ListView listView = view.findViewById(R.id.para_list);

		// Kept as a field because itemsRefresh refills this same list instance, which the adapter
		// holds.
		list = new ArrayList<ParaItem>();

		dataInit(list);

		adapter = new ParaAdapter(getActivity(), R.layout.para_list_item, list);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This branch must match the one in dataInit, since positions map to different settings in
		// the two layouts; for example position 2 opens the multiline choice for a digital clock
		// but the face color for an analog one.
		if (program.clockType == Program.CLOCK_DIGITAL) {

			switch (position) {
			case ITEM_CLOCK_TYPE:
				clockTypeSelect();
				break;
			case ITEM_CLOCK_UNIT:
				clockUnitSelect();
				break;
			case ITEM_CLOCK_LINES:
				clockMultilineSelect();
				break;
			case ITEM_CLOCK_DATE:
				clockDateSelect();
				break;
			case ITEM_CLOCK_WEEK:
				clockWeekSelect();
				break;
			case ITEM_CLOCK_TIME:
				clockTimeSelect();
				break;
			case ITEM_CLOCK_FONT:
				fontSelect();
				break;
			case ITEM_CLOCK_SIZE:
				sizeSelect();
				break;
			case ITEM_CLOCK_COLOR:
				colorSelect();
				break;
			default:
				break;
			}
		} else {
			switch (position) {
			case ITEM_CLOCK_TYPE:
				clockTypeSelect();
				break;
			case ITEM_CLOCK_FACE:
				clockFaceSelect();
				break;
			case ITEM_CLOCK_FACE_COLOR:
				clockFaceColorSelect();
				break;
			case ITEM_HOUR_HAND_COLOR:
				hourHandColorSelect();
				break;
			case ITEM_MINUTE_HAND_COLOR:
				minuteHandColorSelect();
				break;
			case ITEM_SECOND_HAND_COLOR:
				secondHandColorSelect();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the tapped single-choice item and is stored as is. The unit dialog
		// reaches here only through its OK button, whose which value is a button constant, so that
		// value is not stored.
		if (dialog == clockTypeDialog) {
			program.clockType = which;
		} else if (dialog == clockUnitDialog) {
			// units are already stored by the multi-choice listener
		} else if (dialog == clockMultilieDialog) {
			program.clockMultiline = which;
		} else if (dialog == clockDateDialog) {
			program.clockDate = which;
		} else if (dialog == clockWeekDialog) {
			program.clockWeek = which;
		} else if (dialog == clockTimeDialog) {
			program.clockTime = which;
		} else if (dialog == clockFontDialog) {
			program.clockFont = which;
		} else if (dialog == clockSizeDialog) {
			program.clockSize = which;
		} else if (dialog == clockColorDialog) {
			program.clockColor = which;
		} else if (dialog == clockFaceDialog) {
			program.clockFace = which;
		} else if (dialog == clockFaceColorDialog) {
			program.clockFaceColor = which;
		} else if (dialog == hourHandColorDialog) {
			program.hourHandColor = which;
		} else if (dialog == minuteHandColorDialog) {
			program.minuteHandColor = which;
		} else if (dialog == secondHandColorDialog) {
			program.secondHandColor = which;
		}
		// Single-choice dialogs close on the first tap because of this dismiss.
		dialog.dismiss();

		// Rows are rebuilt before the preview so both reflect the new Program value; changing the
		// clock type here also swaps the row layout.
		itemsRefresh();
		refreshPreview();
	}

	private void clockTypeSelect() {
		// The initially checked item is read from program only when the dialog is first built;
		// later calls show the same dialog again.
		if (clockTypeDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.clockType);
			builder.setSingleChoiceItems(R.array.clockTypeItems,
					program.clockType, this);
			clockTypeDialog = builder.create();
		}
		clockTypeDialog.show();
	}

	private void clockUnitSelect() {
		if (clockUnitDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// clockUnit is a three-bit mask in which bit i marks unit i; a value of 5 (binary 101)
			// checks items 0 and 2.
			boolean[] items = new boolean[3];

			for (int i = 0; i < 3; i++) {
				if ((program.clockUnit & (0x1 << i)) == 0x0) {
					items[i] = false;
				} else {
					items[i] = true;
				}
			}

			builder.setTitle(R.string.clockUnit);
			builder.setMultiChoiceItems(R.array.clockUnitItems, items,
					new DialogInterface.OnMultiChoiceClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which, boolean isChecked) {
							// Each toggle updates the mask at once and refreshes the rows, so the
							// change is kept even if OK is not pressed; the preview is refreshed
							// only when OK reaches onClick.
							if (isChecked) {
								program.clockUnit |= (1 << which);
							} else {
								program.clockUnit &= ~(1 << which);
							}
							itemsRefresh();

						}
					});
			builder.setPositiveButton(R.string.ok, this);

			clockUnitDialog = builder.create();
		}
		clockUnitDialog.show();
	}

	private void clockMultilineSelect() {
		if (clockMultilieDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.clockMultiline);
			builder.setSingleChoiceItems(R.array.clockMultilineItems,
					program.clockMultiline, this);
			clockMultilieDialog = builder.create();
		}
		clockMultilieDialog.show();
	}

	private void clockDateSelect() {
		if (clockDateDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.clockDate);
			builder.setSingleChoiceItems(R.array.clockDateItems,
					program.clockDate, this);
			clockDateDialog = builder.create();
		}
		clockDateDialog.show();
	}

	private void clockWeekSelect() {
		if (clockWeekDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.clockWeek);
			builder.setSingleChoiceItems(R.array.clockWeekItems,
					program.clockWeek, this);
			clockWeekDialog = builder.create();
		}
		clockWeekDialog.show();
	}

	private void clockTimeSelect() {
		if (clockTimeDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.clockTime);
			builder.setSingleChoiceItems(R.array.clockTimeItems,
					program.clockTime, this);
			clockTimeDialog = builder.create();
		}
		clockTimeDialog.show();
	}

	private void fontSelect() {
		if (clockFontDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The font and size lists are read from resources as string arrays and passed to the
			// builder as arrays rather than by resource id.
			String[] items = getResources().getStringArray(R.array.fontItems);
			builder.setTitle(R.string.font);
			builder.setSingleChoiceItems(items, program.clockFont, this);
			clockFontDialog = builder.create();
		}

		clockFontDialog.show();
	}

	private void sizeSelect() {
		if (clockSizeDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			String[] items = getResources().getStringArray(R.array.fontSizeItem);
			builder.setTitle(R.string.fontSize);
			builder.setSingleChoiceItems(items, program.clockSize, this);
			clockSizeDialog = builder.create();
		}

		clockSizeDialog.show();
	}

	private void colorSelect() {
		if (clockColorDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			String[] items = getColorItems();
			// checkColor replaces a stored index that lies past the end of the current color list
			// with 1 before it is used as the preselected item.
			int color = checkColor(program.clockColor);

			builder.setTitle(R.string.fontColor);
			builder.setSingleChoiceItems(items, color, this);
			clockColorDialog = builder.create();
		}

		clockColorDialog.show();
	}

	private void clockFaceSelect() {
		if (clockFaceDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.clockFace);
			builder.setSingleChoiceItems(R.array.clockFaceItems,
					program.clockFace, this);
			clockFaceDialog = builder.create();
		}
		clockFaceDialog.show();
	}

	private void clockFaceColorSelect() {
		if (clockFaceColorDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			String[] items = getColorItems();
			int color = checkColor(program.clockFaceColor);

			builder.setTitle(R.string.clockFaceColor);
			builder.setSingleChoiceItems(items, color, this);
			clockFaceColorDialog = builder.create();
		}

		clockFaceColorDialog.show();
	}

	private void hourHandColorSelect() {
		if (hourHandColorDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			String[] items = getColorItems();
			int color = checkColor(program.hourHandColor);

			builder.setTitle(R.string.hourHandColor);
			builder.setSingleChoiceItems(items, color, this);
			hourHandColorDialog = builder.create();
		}

		hourHandColorDialog.show();
	}

	private void minuteHandColorSelect() {
		if (minuteHandColorDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			String[] items = getColorItems();
			int color = checkColor(program.minuteHandColor);

			builder.setTitle(R.string.minuteHandColor);
			builder.setSingleChoiceItems(items, color, this);
			minuteHandColorDialog = builder.create();
		}

		minuteHandColorDialog.show();
	}

	private void secondHandColorSelect() {
		if (secondHandColorDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			String[] items = getColorItems();
			int color = checkColor(program.secondHandColor);

			builder.setTitle(R.string.secondHandColor);
			builder.setSingleChoiceItems(items, color, this);
			secondHandColorDialog = builder.create();
		}

		secondHandColorDialog.show();
	}

	/**
	 * Clears and refills the rows in the same order as the positions handled in onItemClick; each
	 * value is the resource array entry at the index stored in program.
	 */
	private void dataInit(List<ParaItem> list) {
		ParaItem para;
		String[] items;
		list.clear();

		items = getResources().getStringArray(R.array.clockTypeItems);
		para = new ParaItem(getString(R.string.clockType),
				items[program.clockType]);
		list.add(para);

		if (program.clockType == Program.CLOCK_DIGITAL) {
			// Joins the names of the units whose bits are set with ", "; clockUnit 3 gives
			// items[0] + ", " + items[1], and clockUnit 0 gives an empty string.
			String units = "";
			items = getResources().getStringArray(R.array.clockUnitItems);
			boolean bFirst = true;
			for (int i = 0; i < 3; i++) {

				if ((program.clockUnit & (0x1 << i)) > 0) {
					if (bFirst == false) {
						units += ", ";
					}
					units += items[i];
					bFirst = false;
				}
			}
			para = new ParaItem(getString(R.string.clockUnit), units);
			list.add(para);

			items = getResources().getStringArray(R.array.clockMultilineItems);
			para = new ParaItem(getString(R.string.clockMultiline),
					items[program.clockMultiline]);
			list.add(para);

			items = getResources().getStringArray(R.array.clockDateItems);
			para = new ParaItem(getString(R.string.clockDate),
					items[program.clockDate]);
			list.add(para);

			items = getResources().getStringArray(R.array.clockWeekItems);
			para = new ParaItem(getString(R.string.clockWeek),
					items[program.clockWeek]);
			list.add(para);

			items = getResources().getStringArray(R.array.clockTimeItems);
			para = new ParaItem(getString(R.string.clockTime),
					items[program.clockTime]);
			list.add(para);

			items = getResources().getStringArray(R.array.fontItems);
			// A font index past the end of the list is reset to 0 and written back into program,
			// which changes the stored setting, not only the displayed text.
			if (program.clockFont >= items.length) {
				program.clockFont = 0;
			}
			para = new ParaItem(getResources().getString(R.string.font),
					items[program.clockFont]);
			list.add(para);


			items = getResources().getStringArray(R.array.fontSizeItem);
			// Size index 0 is shown on its own, while any other index gets the font unit string
			// appended; index 2 shows items[2] followed by that unit.
			if (program.clockSize == 0) {
				para = new ParaItem(getResources().getString(R.string.fontSize),
						items[0]);
			} else {
				para = new ParaItem(getResources().getString(R.string.fontSize),
						items[program.clockSize]
								+ getResources().getString(R.string.fontUnit));
			}
			list.add(para);

			para = new ParaItem(getResources().getString(R.string.fontColor),
					getColorStr(program.clockColor));
			list.add(para);

		} else {
			items = getResources().getStringArray(R.array.clockFaceItems);
			para = new ParaItem(getResources().getString(R.string.clockFace),
					items[program.clockFace]);
			list.add(para);

			para = new ParaItem(getResources().getString(R.string.clockFaceColor),
					getColorStr(program.clockFaceColor));
			list.add(para);

			items = getResources().getStringArray(R.array.dualColorItems);
			para = new ParaItem(getResources().getString(R.string.hourHandColor),
					getColorStr(program.hourHandColor));
			list.add(para);

			para = new ParaItem(getResources().getString(
					R.string.minuteHandColor),
					getColorStr(program.minuteHandColor));
			list.add(para);

			para = new ParaItem(getResources().getString(
					R.string.secondHandColor),
					getColorStr(program.secondHandColor));
			list.add(para);
		}

	}

	/**
	 * Package visible so other code can refill the rows after changing program;
	 * notifyDataSetChanged then makes the list redraw them.
	 */
	void itemsRefresh() {
		dataInit(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * screen.color equal to 1 selects the dual color names; any other value selects the single
	 * color names.
	 */
	private String[] getColorItems() {
		String[] items;
		if (screen.color == 1) {
			items = getResources().getStringArray(R.array.dualColorItems);
		} else {
			items = getResources().getStringArray(R.array.singleColorItems);
		}
		return items;
	}

	/**
	 * Indices at or past the list length become 1, both for dialog preselection and for row
	 * display; negative indices are returned unchanged.
	 */
	private int checkColor(int color) {
		String[] items = getColorItems();
		if (color >= items.length) {
			color = 1;
		}

		return color;
	}

	private String getColorStr(int color) {
		String[] items = getColorItems();
		color = checkColor(color);
		return items[color];
	}

	/**
	 * Delegates to the hosting EditActivity, which draws the preview.
	 */
	private void refreshPreview() {
		activity.refreshPreview();
	}
}
