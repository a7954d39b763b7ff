/*
 * Collects bytes in an array that starts at 64 and doubles when full. Multi-byte adds go through
 * add(byte), so growth covers them too.
 */
package com.ralmezo.protocol;

/**
 * A growing byte buffer; multi-byte values are added in the given byte order.
 */
public class ByteArray {

	public enum Endian {
		LITTLE, BIG
	}

	private byte[] buf = new byte[64];
	private int count = 0;

	public void add(byte b) {
		if (count == buf.length) {
			byte[] bigger = new byte[buf.length * 2];
			System.arraycopy(buf, 0, bigger, 0, count);
			buf = bigger;
		}
		buf[count++] = b;
	}

	public void add(short s, Endian endian) {
		addValue(s, 2, endian);
	}

	public void add(int i, Endian endian) {
		addValue(i, 4, endian);
	}

	public void add(byte[] bytes) {
		add(bytes, 0, bytes.length);
	}

	public void add(byte[] bytes, int offset, int len) {
		for (int i = 0; i < len; i++)
			add(bytes[offset + i]);
	}

	private void addValue(int value, int size, Endian endian) {
		for (int i = 0; i < size; i++) {
			// For 0x1234 as a short, LITTLE uses shifts 0 then 8, giving bytes 0x34, 0x12; BIG
			// uses 8 then 0, giving 0x12, 0x34. The cast keeps the low 8 bits.
			int shift = (endian == Endian.LITTLE) ? i * 8 : (size - 1 - i) * 8;
			add((byte) (value >> shift));
		}
	}

	/**
	 * A copy of the bytes added so far.
	 */
	public byte[] getBytes() {
		byte[] out = new byte[count];
		System.arraycopy(buf, 0, out, 0, count);
		return out;
	}

	public int size() {
		return count;
	}

	public void clear() {
		// Only the count is reset; the array keeps its size, and later adds overwrite the old
		// bytes.
		count = 0;
	}
}
