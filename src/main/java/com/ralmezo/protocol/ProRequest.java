package com.ralmezo.protocol;

import static com.ralmezo.protocol.ByteArray.Endian.LITTLE;

/**
 * One message to the controller: device type (2), group (1), code (1), data length (2), data,
 * then the CRC16 of all the bytes before it (2); fields of two bytes are little-endian.
 */
public class ProRequest {
	private short deviceType;
	private byte group;
	private byte code;
	private byte[] data;

	public ProRequest(short deviceType, byte group, byte code, byte[] data) {
		this.deviceType = deviceType;
		this.group = group;
		this.code = code;
		this.data = data;
	}

	public byte[] build() {
		ByteArray array = new ByteArray();
		array.add(deviceType, LITTLE);
		array.add(group);
		array.add(code);
		// Data must stay under 65536 bytes to fit this two-byte field.
		array.add((short) data.length, LITTLE);
		array.add(data);
		// The CRC covers every byte added so far, device type through data.
		array.add(ProCrc.CRC16(array.getBytes(), 0, array.size()), LITTLE);
		return array.getBytes();
	}
}
