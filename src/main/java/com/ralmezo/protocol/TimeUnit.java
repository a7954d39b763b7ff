package com.ralmezo.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Calendar;

/**
 * One live field of a digital clock, which the controller fills with the current value: type 0
 * year, 1 month, 2 day, 3 hour, 4 minute, 5 second, 7 weekday. x and y are within the clock area.
 */
public class TimeUnit {
	private int type;
	private String[] fonts;
	private int fontWidth;
	private int baseline;
	private int color;
	private int x;
	private int y;
	private FontMaker fontMaker;

	/**
	 * Every setter must be called before draw or build; fonts is indexed by value.
	 */
	public TimeUnit(Context context, Paint paint) {
		// A copy, since FontMaker turns its paint white for the glyphs; the clock's paint keeps
		// its colour.
		fontMaker = new FontMaker(context, new Paint(paint));
	}

	/**
	 * The value as the controller shows it: 4 digits for the year, 2 for the others, the weekday
	 * as an index from Monday 0.
	 */
	private String getValue() {
		Calendar c = Calendar.getInstance();
		switch (type) {
		case 0:
			// %02d and %04d pad to the controller's field widths: month 3 shows as "03".
			return String.format("%04d", c.get(Calendar.YEAR));
		case 1:
			// Calendar.MONTH counts from 0, hence the +1.
			return String.format("%02d", c.get(Calendar.MONTH) + 1);
		case 2:
			return String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
		case 3:
			return String.format("%02d", c.get(Calendar.HOUR_OF_DAY));
		case 4:
			return String.format("%02d", c.get(Calendar.MINUTE));
		case 5:
			return String.format("%02d", c.get(Calendar.SECOND));
		// Weekday (DAY_OF_WEEK + 5) % 7: Sunday 1 gives 6, Monday 2 gives 0, Saturday 7 gives 5.
		default:
			// DAY_OF_WEEK runs from Sunday 1 to Saturday 7.
			return Integer.toString((c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
		}
	}

	/**
	 * Digits are centred in cells of fontWidth, as FontMaker.makeFontLib lays them out.
	 */
	public void draw(Bitmap bmp, Paint paint) {
		Canvas canvas = new Canvas(bmp);
		String value = getValue();
		// The weekday is drawn as one whole string, so fonts needs seven entries, Monday first.
		if (type == 7) {
			// y is the top of the field; baseline moves it down to where drawText places the
			// baseline.
			canvas.drawText(fonts[Integer.parseInt(value)], x, y + baseline, paint);
			return;
		}
		Rect rect = new Rect();
		for (int i = 0; i < value.length(); i++) {
			// Each digit picks fonts[digit], so digit fonts need ten entries, 0 to 9.
			String digit = fonts[value.charAt(i) - '0'];
			paint.getTextBounds(digit, 0, digit.length(), rect);
			// With fontWidth 8, a glyph 5 wide starts 1 pixel into its cell i.
			canvas.drawText(digit, x + i * fontWidth + (fontWidth - rect.width()) / 2, y + baseline, paint);
		}
	}

	/**
	 * Type, x and y as little-endian shorts, colour (Area.COLOR_*), then the glyphs of fonts,
	 * sharing one cell width.
	 */
	public byte[] build() {
		ByteArray array = new ByteArray();
		array.add((byte) type);
		array.add((short) x, ByteArray.Endian.LITTLE);
		array.add((short) y, ByteArray.Endian.LITTLE);
		// This sends the area colour byte, not the paint colour that draw uses.
		array.add(OnColor.getAreaColor(color));
		// Covers every entry of fonts, indexed from 0 as draw indexes them.
		array.add(fontMaker.makeFontLib(0, fonts.length - 1, fonts));
		return array.getBytes();
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFonts(String[] fonts) {
		this.fonts = fonts;
	}

	public void setFontWidth(int fontWidth) {
		this.fontWidth = fontWidth;
	}

	public void setBaseline(int baseline) {
		this.baseline = baseline;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
