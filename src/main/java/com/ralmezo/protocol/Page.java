package com.ralmezo.protocol;

/**
 * One page of a text area: its display settings and the bitmap file that holds its pixels.
 */
public class Page {
	public byte pageStyle;
	public byte dispMode;
	public byte clearMode;
	public byte dispSpeed;
	public short dispHoldTime;
	public byte dispRepeatTime;
	public short validLen;
	/**
	 * The pixels are read from this file, not kept in the object.
	 */
	public String bmpFilePath;
}
