package com.ralmezo.protocol;

/**
 * Commands sent to the controller, each a {group, code} pair. Turn on and off are one command
 * whose payload byte carries the state (1 on, 0 off); unlocking is CMD_LOCK_PROGRAM with a
 * second payload byte of 0.
 */
public enum ProCmd {
	CMD_PING(0xA0, 0x00),
	CMD_TURN_ON(0xA0, 0x01),
	/**
	 * The same code as CMD_TURN_ON; only the payload byte tells the two apart.
	 */
	CMD_TURN_OFF(0xA0, 0x01),
	CMD_SET_BRT(0xA0, 0x02),
	CMD_SET_TIME(0xA0, 0x03),
	CMD_LOCK_SCREEN(0xA0, 0x04),
	CMD_LOCK_PROGRAM(0xA0, 0x05),
	CMD_OFS_DELETE_FILE(0xA1, 0x01),
	CMD_OFS_START_WRITE_FILE(0xA1, 0x02),
	CMD_OFS_WRITE_FILE_BLOCK(0xA1, 0x03),
	CMD_OFS_START_WIRTE_FILE_T2(0xA1, 0x04),
	CMD_OFS_WRITE_FILE_BLOCK_T2(0xA1, 0x05);

	private final byte group;
	private final byte code;

	/**
	 * Taken as int so hex values above 0x7F need no cast, then stored as one byte: 0xA0 becomes
	 * -96.
	 */
	ProCmd(int group, int code) {
		this.group = (byte) group;
		this.code = (byte) code;
	}

	public static byte[] get_cmd_code(ProCmd cmd) {
		return new byte[]{cmd.group, cmd.code};
	}
}
