package com.ralmezo.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * The program's frame: pattern meta (0 for none) from assets/frame/<meta>.png, tiled by the
 * controller round the screen with the given style and speed.
 */
public class Frame {
	public int meta;
	private int speed;
	private int style;
	private int color;
	private Bitmap pattern;

	public Frame(Context context, int speed, int style, int meta, int color) {
		this.speed = speed;
		this.style = style;
		this.meta = meta;
		this.color = color;
		// With meta 0 nothing is loaded, pattern stays null and the frame counts as none.
		if (meta != 0) {
			try {
				InputStream is = context.getAssets().open(getBmpDir(meta));
				pattern = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getBmpDir(int meta) {
		// For example, meta 3 gives frame/3.png.
		return "frame/" + meta + ".png";
	}

	/**
	 * The pattern's height, which the frame takes on every side of the screen; 0 without one.
	 */
	public int getHeight() {
		return pattern == null ? 0 : pattern.getHeight();
	}

	/**
	 * No frame is the single byte 0. A frame is 1, style, speed, the pattern's width and height as
	 * little-endian shorts, then its pixels in the screen's colour format.
	 */
	public byte[] build() {
		ByteArray array = new ByteArray();
		if (pattern == null) {
			array.add((byte) 0);
			return array.getBytes();
		}
		array.add((byte) 1);
		// style and speed take one byte each, so only their low eight bits are sent.
		array.add((byte) style);
		array.add((byte) speed);
		// Width 10 goes as 0A 00.
		array.add((short) pattern.getWidth(), ByteArray.Endian.LITTLE);
		array.add((short) pattern.getHeight(), ByteArray.Endian.LITTLE);
		array.add(new BmpTool(color, 0).toBytes(pattern));
		return array.getBytes();
	}
}
