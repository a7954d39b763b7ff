package com.ralmezo.protocol;

import java.util.zip.CRC32;

/**
 * A file for the controller's file system, named by its type letter and three decimal digits of
 * its number (type 80, number 12: "P012").
 */
public class OfsFile {
	private byte type;
	private int number;
	private byte[] buf;

	public OfsFile(byte type, int number, byte[] buf) {
		this.type = type;
		this.number = number;
		// buf is kept, not copied; length and CRC are of whatever it holds when they are asked
		// for.
		this.buf = buf;
	}

	public byte[] getFileName() {
		// number must be 0 to 999, since each place becomes one digit character: 7 gives "007".
		return new byte[]{type, (byte) ('0' + number / 100), (byte) ('0' + number % 100 / 10),
				(byte) ('0' + number % 10)};
	}

	public byte getfType() {
		return type;
	}

	public int getfLen() {
		return buf.length;
	}

	/**
	 * CRC32 of the file, four bytes little-endian.
	 */
	public byte[] getfCrc() {
		CRC32 crc = new CRC32();
		crc.update(buf);
		ByteArray array = new ByteArray();
		// getValue is unsigned 32 bits; the int cast keeps the same four bytes.
		array.add((int) crc.getValue(), ByteArray.Endian.LITTLE);
		return array.getBytes();
	}

	public byte[] getfBuf() {
		return buf;
	}
}
