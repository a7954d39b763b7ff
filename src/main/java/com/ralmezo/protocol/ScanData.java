package com.ralmezo.protocol;

import static com.ralmezo.protocol.ByteArray.Endian.LITTLE;

/**
 * The scan files, one for each entry of scanModeItems (0 scanning, 1 decoding), indexed by
 * screen.scan: file type, scan mode, then the CRC16 of the bytes before it.
 */
public class ScanData {
	private static final byte FILE_TYPE = 2;

	/**
	 * Built once when the class loads. screen.scan must be 0 or 1 to index it.
	 */
	public static final byte[][] SCAN_DATA = {scanFile((byte) 0), scanFile((byte) 1)};

	private static byte[] scanFile(byte mode) {
		ByteArray array = new ByteArray();
		array.add(FILE_TYPE);
		array.add(mode);
		// Each file is four bytes: type, mode, then the CRC low byte and high byte.
		array.add(ProCrc.CRC16(array.getBytes(), 0, array.size()), LITTLE);
		return array.getBytes();
	}
}
