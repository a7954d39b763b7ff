package com.ralmezo.protocol;

/**
 * The controller's reply: device type (2), group (1), code (1), error code (1), data length (2),
 * data, CRC16 of all the bytes before it (2); fields of two bytes are little-endian.
 */
public class ProResponse {
	private static final int HEAD_LEN = 7;

	public int error;
	protected byte[] data;

	public void parse(byte[] buf) throws RespParseException {
		if (buf.length < HEAD_LEN + 2)
			throw new RespParseException("Reply too short.");
		// Length is in bytes 5 and 6, little-endian. The whole reply must be exactly 7 + len + 2
		// bytes.
		int len = (buf[5] & 0xff) | (buf[6] & 0xff) << 8;
		if (buf.length != HEAD_LEN + len + 2)
			throw new RespParseException("Reply length disagrees.");
		short crc = (short) ((buf[HEAD_LEN + len] & 0xff) | (buf[HEAD_LEN + len + 1] & 0xff) << 8);
		// Checked before error or data is read, so a bad reply leaves both unset.
		if (crc != ProCrc.CRC16(buf, 0, HEAD_LEN + len))
			throw new RespParseException("Reply CRC is wrong.");
		error = buf[4] & 0xff;
		data = new byte[len];
		System.arraycopy(buf, HEAD_LEN, data, 0, len);
	}
}
