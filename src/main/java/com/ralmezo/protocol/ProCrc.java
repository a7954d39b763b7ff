package com.ralmezo.protocol;

/**
 * CRC-16/ARC (polynomial 0x8005 reflected, initial value 0), used for the screen file and for
 * every message to and from the controller.
 */
public class ProCrc {

	public static short CRC16(byte[] buf, int start, int len) {
		int crc = 0;
		for (int i = start; i < start + len; i++) {
			// The mask stops sign extension, so byte 0x80 counts as 128, not -128.
			crc ^= buf[i] & 0xff;
			for (int j = 0; j < 8; j++)
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
		}
		// All 16 bits are kept; mask with 0xffff to get the unsigned value.
		return (short) crc;
	}
}
