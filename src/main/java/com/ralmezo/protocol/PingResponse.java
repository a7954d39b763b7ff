package com.ralmezo.protocol;

/**
 * The ping reply's data: width (2), height (2), colour code (1: 1 single, 3 dual, 7 full) and
 * screen-parameter status (1: 1 when the controller holds a screen file).
 */
public class PingResponse extends ProResponse {
	public int screenWidth;
	public int screenHeight;
	public int screenColor;
	public int screenParaStatus;

	@Override
	public void parse(byte[] buf) throws RespParseException {
		super.parse(buf);
		// When the reply carries an error code, data is not read and the fields stay 0.
		if (error != 0)
			return;
		if (data.length < 6)
			throw new RespParseException("Ping reply too short.");
		// Little-endian: bytes 40 00 give a width of 64.
		screenWidth = (data[0] & 0xff) | (data[1] & 0xff) << 8;
		screenHeight = (data[2] & 0xff) | (data[3] & 0xff) << 8;
		screenColor = data[4] & 0xff;
		screenParaStatus = data[5] & 0xff;
	}
}
