package com.ralmezo.protocol;

import android.graphics.Color;

/**
 * Maps a colour index of singleColorItems or dualColorItems (0 black, 1 red, 2 green, 3 yellow)
 * to the colour a preview draws with and to the colour byte of a program file.
 */
public class OnColor {

	/**
	 * The colour a preview draws with.
	 */
	public static int getColorVal(int color) {
		switch (color) {
		case 0:
			return Color.BLACK;
		case 1:
			return Color.RED;
		case 2:
			return Color.GREEN;
		case 3:
			return Color.YELLOW;
		default:
			// Any other index previews as white.
			return Color.WHITE;
		}
	}

	/**
	 * Black is 0; other indexes past yellow are taken as yellow, as TimeArea.setClockColor does.
	 */
	public static byte getAreaColor(int color) {
		switch (color) {
		case 0:
			return 0;
		case 1:
			return Area.COLOR_RED;
		case 2:
			return Area.COLOR_GREEN;
		default:
			return Area.COLOR_YELLOW;
		}
	}
}
