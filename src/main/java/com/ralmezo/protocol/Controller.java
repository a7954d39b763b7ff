/*
 * Drives a display controller over TCP with one short connection per operation. Each public
 * operation opens a socket with connect, fills the shared param field with its payload, sends one
 * request through exec_cmd and closes the socket in a finally block. Results come back as a
 * ConStatus, not as exceptions: address, connect, timeout and other I/O failures map to their own
 * status values, and a nonzero error in the reply maps to that operation's FAILED status along
 * with the error code. The socket, streams, payload and receive buffer are all fields, so two
 * calls running at once on one instance would overwrite each other's connection and payload.
 */
package com.ralmezo.protocol;

import com.ralmezo.ledshow.Program;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Calendar;

public class Controller {

	private static final String TAG = "Controller";
	/**
	 * Connect timeout in milliseconds, passed to Socket.connect; running past it throws
	 * SocketTimeoutException, which the operations report as SOCKET_TIME_OUT.
	 */
	private static final int SOCKET_CONN_TIME_OUT = 4 * 1000;
	/**
	 * Read timeout in milliseconds, applied with setSoTimeout; a read in exec_cmd that waits
	 * longer throws SocketTimeoutException.
	 */
	private static final int SOCKET_READ_TIME_OUT = 4 * 1000;
	/**
	 * 4096 bytes, so a single reply read takes at most this many bytes.
	 */
	private static final int REC_BUF_DEPTH = 1024*4;
	
	/**
	 * The constructor always replaces this default; the value is passed into every ProRequest.
	 */
	private short deviceType = 0x252;
	private String ip;
	private int port;
	
	private Socket client;
	private Object proPara;
	private ProTask proTask;
	/**
	 * Payload for the next exec_cmd call; every operation assigns it just before executing, and
	 * exec_cmd leaves it as it was after use.
	 */
	private byte[] param;
	private OutputStream out;
	private InputStream in;
	/**
	 * Reused by every exec_cmd call; the bytes delivered are copied out, so a parsed response
	 * never shares this array.
	 */
	private byte[] rec_buffer = new byte[REC_BUF_DEPTH];
	
	public Controller(short dType, String ipAddress, int portNum) {
		
		this.deviceType = dType;
		this.ip = ipAddress;
		this.port = portNum;
	}
	
	
	/**
	 * Opens a new socket on each call without closing any earlier one; each operation closes it
	 * again through disconnect in its finally block.
	 */
	public void connect() throws UnknownHostException, IOException{
		
		client = new Socket();
		SocketAddress socAddress = new InetSocketAddress(ip, port);
		client.connect(socAddress, SOCKET_CONN_TIME_OUT);
	    // The read timeout is set once the socket is connected, so it governs the read in
	    // exec_cmd.
	    client.setSoTimeout(SOCKET_READ_TIME_OUT);
		out = client.getOutputStream();
		in = client.getInputStream();
		
	}
	
	/**
	 * The null checks let this run from a finally block even when the first connect on an instance
	 * failed before the streams were assigned.
	 */
	public void disconnect() throws IOException{
		if(out != null)	out.close();
		if(in != null)	in.close();
		if(client != null) client.close();
	}
	
	/**
	 * Needs connect to have run and param to be set. Sends one request, reads one reply and
	 * returns it parsed, or throws RespParseException when the reply carries a nonzero error.
	 */
	public ProResponse exec_cmd(ProCmd proCmd) throws IOException, RespParseException{
		
		// The first two bytes of the command code become the two command bytes of the request.
		byte [] cmd = ProCmd.get_cmd_code(proCmd);
		
		ProRequest request = new ProRequest(deviceType, cmd[0], cmd[1], param);
		byte [] req = request.build();
		
		out.write(req);
		
		// r_len is the count of bytes this read delivered. Only that many bytes are copied for
		// parsing; -1, a connection closed without a reply, is thrown as an EOFException.
		int r_len = in.read(rec_buffer);
		// A read returning 12 gives a 12-byte array below; zero bytes gives an empty array.
		if(r_len < 0) throw new EOFException("The controller closed the connection without a reply.");
		
		byte [] resp_trimed = new byte[r_len];
		System.arraycopy(rec_buffer, 0, resp_trimed, 0, r_len);
		
		ProResponse resp ; 
		// A ping reply is parsed by PingResponse, a ProResponse subtype; every other command uses
		// the base ProResponse.
		if(proCmd==ProCmd.CMD_PING)
			resp = new PingResponse();
		else
			resp = new ProResponse();
		
		resp.parse(resp_trimed);
		// An error of 0 means success; any other value reaches the caller as the error carried by
		// the exception.
		if(resp.error != 0){
			throw new RespParseException("Got error code from the controller.", resp.error);
		}
		
		return resp;
	}
	
	public ConStatus ping(){
		
		// The status starts as success and is replaced by whichever catch block runs.
		ConStatus cStatus = new ConStatus(ConStatus.Status.PING_SUCC, 0);
		
		try {
			this.connect();
			
			// Ping sends an empty payload.
			param = new byte[0];
			
			ProResponse resp = this.exec_cmd(ProCmd.CMD_PING);
			cStatus.response = resp;
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.ADDR_ERROR;
		} catch (ConnectException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.CONNECT_FAILED;
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.SOCKET_TIME_OUT;
		} catch (IOException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OTHER_ERROR;
		} catch (RespParseException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.PING_FAILED;
			cStatus.errCode =e.error;
		}finally{
			try {
				this.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				cStatus.status = ConStatus.Status.OTHER_ERROR;
			}
		}
		
		return cStatus;
		
	}
	
	public ConStatus turnOff(){
		
		ConStatus cStatus = new ConStatus(ConStatus.Status.TURN_OFF_SUCC, 0);
		
		try {
			this.connect();
			
			// One-byte payload: 0 here, while turnOn sends 1.
			param = new byte[1];
			param[0] = 0;
			
			this.exec_cmd(ProCmd.CMD_TURN_OFF);
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.ADDR_ERROR;
		} catch (ConnectException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.CONNECT_FAILED;
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.SOCKET_TIME_OUT;
		} catch (IOException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OTHER_ERROR;
		} catch (RespParseException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.TURN_OFF_FAILED;
			cStatus.errCode = e.error;
		}finally{
			try {
				this.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				cStatus.status = ConStatus.Status.OTHER_ERROR;
			}
		}
		
		
		return cStatus;
		
	}
	
	public ConStatus turnOn(){
		
		ConStatus cStatus = new ConStatus(ConStatus.Status.TURN_ON_SUCC, 0);
		
		
		try {
			this.connect();
			
			param = new byte[1];
			// One-byte payload of 1, paired with CMD_TURN_ON.
			param[0] = 1;
			
			this.exec_cmd(ProCmd.CMD_TURN_ON);
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.ADDR_ERROR;
		} catch (ConnectException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.CONNECT_FAILED;
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.SOCKET_TIME_OUT;
		}  catch (IOException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OTHER_ERROR;
		} catch (RespParseException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.TURN_ON_FAILED;
			cStatus.errCode = e.error;
		}finally{
			try {
				this.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				cStatus.status = ConStatus.Status.OTHER_ERROR;
			}
		}
		
		
		return cStatus;
		
	}
	
	/**
	 * Lock the offline file program in the file system.
	 * 
	 * @param program   The program to be locked.
	 * @param save      Whether to save the setting.
	 * @param timeToLock The time to lock the program; 0 locks it without a time limit.
	 * @return	ConStatus  The status about the locking.
	 */
	public ConStatus lockProgram(Program program, Boolean save, int timeToLock){
		
		ConStatus cStatus = new ConStatus(ConStatus.Status.LOCK_PRO_SUCC, 0);
		
		
		try {
			this.connect();
			
			// Ten-byte payload: save flag, a constant 1, 'P' and three ASCII digits of
			// program.seq, then a four-byte lock time.
			byte[] p = new byte[10];
			int index = 0;
			// save is a Boolean, so null fails on unboxing with a NullPointerException that no
			// catch here handles; the finally block still disconnects.
			if(save)
				p[index++] =1;
			else
				p[index++] =0;
			
			p[index++] =1;
			
			p[index++] = 'P';
			// Digits for seq 0 to 999: seq 123 gives 1, then 23 split into 2 and 3, sending
			// 'P','1','2','3'; seq 7 sends 'P','0','0','7'.
			int progNum1 = program.seq / 100;
			p[index++] = (byte) ('0'+progNum1);
			int progNum2 = program.seq % 100;
			p[index++] = (byte) ('0'+progNum2/10);
			p[index++] = (byte) ('0'+progNum2%10);
			
			// 0 sends FF FF FF FF; any other value sends its low byte and three zero bytes, so 30
			// sends 1E 00 00 00 and 300 sends only 2C.
			if(timeToLock==0) {
				for(int i=0; i<4; i++)	p[index++] = (byte) 0xff;
			} else {
				p[index++] = (byte) timeToLock;
				for (int i=0; i<3; i++) p[index++] = 0;
			}
			
			param = p;
			
			this.exec_cmd(ProCmd.CMD_LOCK_PROGRAM);
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.ADDR_ERROR;
		} catch (ConnectException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.CONNECT_FAILED;
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.SOCKET_TIME_OUT;
		}  catch (IOException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OTHER_ERROR;
		} catch (RespParseException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.LOCK_PRO_FAILED;
			cStatus.errCode = e.error;
		}finally{
			try {
				this.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				cStatus.status = ConStatus.Status.OTHER_ERROR;
			}
		}
				
		return cStatus;
		
	}
	
	/**
	 * Unlock the locked programs.
	 * 
	 * @return ConStatus  The status about the unlocking.
	 */
	public ConStatus unlockProgram(){
		
		ConStatus cStatus = new ConStatus(ConStatus.Status.UNLOCK_PRO_SUCC, 0);
		
		
		try {
			this.connect();
			
			// Same ten-byte layout and command as lockProgram, with the second byte 0, four zero
			// bytes where the program name goes and FF in all four time bytes.
			byte[] p = new byte[10];
			int index = 0;
			
			p[index++] =1;
			p[index++] =0;
			
			for(int i=0; i<4; i++)	p[index++] = 0;
			for(int i=0; i<4; i++)	p[index++] = (byte) 0xff;
			
			param = p;
			
			this.exec_cmd(ProCmd.CMD_LOCK_PROGRAM);
			
			this.disconnect();
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.ADDR_ERROR;
		} catch (ConnectException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.CONNECT_FAILED;
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.SOCKET_TIME_OUT;
		}  catch (IOException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OTHER_ERROR;
		} catch (RespParseException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.UNLOCK_PRO_FAILED;
			cStatus.errCode = e.error;
		}finally{
			try {
				this.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				cStatus.status = ConStatus.Status.OTHER_ERROR;
			}
		}
				
		return cStatus;
		
	}
	
	public ConStatus setTime(){
		
		ConStatus cStatus = new ConStatus(ConStatus.Status.SET_TIME_SUCC, 0);
		
		
		try {
			this.connect();
			
			// Calendar.getInstance uses the default time zone and locale.
			Calendar calendar = Calendar.getInstance();
			byte[] p = new byte[8];
			int index = 0;
			
			// Each field is written as two BCD digits, tens in the high nibble and units in the
			// low one; minute 37 becomes 0x37. The year sends only its last two digits.
			p[index++] = (byte) ((((calendar.get(Calendar.YEAR)) % 100 / 10) << 4 ) | ((calendar.get(Calendar.YEAR)) % 100 % 10));
			// A fixed byte that does not depend on the calendar.
			p[index++] = 0x20;
			// Calendar.MONTH counts from 0, so one is added before encoding.
			p[index++] = (byte) (((calendar.get(Calendar.MONTH) + 1) / 10 << 4) | ((calendar.get(Calendar.MONTH) + 1) % 10));
			p[index++] = (byte) ((calendar.get(Calendar.DAY_OF_MONTH) / 10 << 4) | (calendar.get(Calendar.DAY_OF_MONTH) % 10));
			p[index++] = (byte) ((calendar.get(Calendar.HOUR_OF_DAY) / 10 << 4) | (calendar.get(Calendar.HOUR_OF_DAY) % 10));
			p[index++] = (byte) ((calendar.get(Calendar.MINUTE) / 10 << 4) | (calendar.get(Calendar.MINUTE) % 10));
			p[index++] = (byte) ((calendar.get(Calendar.SECOND) / 10 << 4) | (calendar.get(Calendar.SECOND) % 10));
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting one sends 0 to 6.
			p[index++] = (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1);
			
			param = p;
			
			this.exec_cmd(ProCmd.CMD_SET_TIME);
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.ADDR_ERROR;
		} catch (ConnectException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.CONNECT_FAILED;
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.SOCKET_TIME_OUT;
		}  catch (IOException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OTHER_ERROR;
		} catch (RespParseException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.SET_TIME_FAILED;
			cStatus.errCode = e.error;
		}finally{
			try {
				this.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				cStatus.status = ConStatus.Status.OTHER_ERROR;
			}
		}
				
		return cStatus;
		
	}
	
	public ConStatus setBrt(int val){
		
		ConStatus cStatus = new ConStatus(ConStatus.Status.SET_BRT_SUCC, 0);
		
		try {
			this.connect();
			
			
			// Forty-nine-byte payload: a leading 0, then val repeated 48 times; only the low 8
			// bits of val are sent, so 256 sends 0.
			byte[] p = new byte[49];
			int index = 0;
			
			p[index++] = (byte) 0;
			for(int i=0;i<48; ++i)
				p[index++] = (byte) val;
			
			param = p;
			
			this.exec_cmd(ProCmd.CMD_SET_BRT);
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.ADDR_ERROR;
		} catch (ConnectException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.CONNECT_FAILED;
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.SOCKET_TIME_OUT;
		}  catch (IOException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OTHER_ERROR;
		} catch (RespParseException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.SET_BRT_FAILED;
			cStatus.errCode = e.error;
		}finally{
			try {
				this.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				cStatus.status = ConStatus.Status.OTHER_ERROR;
			}
		}
								
		return cStatus;
	}
	
	public ConStatus lockScreen(boolean isLock){
		
		ConStatus cStatus = new ConStatus(ConStatus.Status.LOCK_SCREEN_SUCC, 0);
		
		
		try {
			this.connect();
			// Two-byte payload: 0x00, then 1 to lock or 0 to unlock.
			byte[] p = new byte[2];
			int index = 0;
			
			p[index++] = (byte) 0x00;
			if(isLock)
				p[index++] = (byte) 0x01;
			else
				p[index++] = (byte) 0x00;
			
			param = p;
			
			this.exec_cmd(ProCmd.CMD_LOCK_SCREEN);
			
			this.disconnect();
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.ADDR_ERROR;
		} catch (ConnectException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.CONNECT_FAILED;
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.SOCKET_TIME_OUT;
		}  catch (IOException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OTHER_ERROR;
		} catch (RespParseException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.LOCK_SCREEN_FAILED;
			cStatus.errCode = e.error;
		}finally{
			try {
				this.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				cStatus.status = ConStatus.Status.OTHER_ERROR;
			}
		}
		
		return cStatus;
		
	}
	
	public ConStatus ofsStartWriteFile(OfsFile of){
		
		ConStatus cStatus = new ConStatus(ConStatus.Status.OFS_START_WRITE_SUCC, 0);
		
		
		try {
			this.connect();
			// Fourteen bytes are the name, type, four length bytes, a constant 1 and four CRC
			// bytes, which leaves four bytes for the name; a longer name overflows with an
			// ArrayIndexOutOfBoundsException that is not caught here.
			byte[] p = new byte[14];
			int index = 0;
			
			byte[] nameBuf = of.getFileName();
			for(byte b: nameBuf)	p[index++] = b;
			
			//type & flag
			switch(of.getfType()){
			// fType 67 sends 1 and 83 sends 2; every other value, including 80, sends 0.
			case 67:
				p[index++] = 1;
				break;
			case 83:
				p[index++] = 2;
				break;
			default:
				p[index++] = 0;
				break;
			}
			
			//file length
			int fileLen =of.getfLen();
			// Little-endian: a length of 0x00012345 is sent as 45 23 01 00.
			p[index++] = (byte)(fileLen & 0xff);
			p[index++] = (byte)(fileLen >> 8 & 0xff);
			p[index++] = (byte)(fileLen >> 16 & 0xff);
			p[index++] = (byte)(fileLen >> 24 & 0xff);
			
			p[index++] = (byte) 0x01;
			
			//file CRC32
			byte[] crc_buf = of.getfCrc();
			// Only the first four bytes of the CRC array are sent.
			for(int i=0; i<4; i++)
				p[index++] = crc_buf[i];
			
			param = p;
			
			// Type 80 selects CMD_OFS_START_WRITE_FILE; any other type uses the T2 command.
			if(of.getfType()==80)
				this.exec_cmd(ProCmd.CMD_OFS_START_WRITE_FILE);
			else
				this.exec_cmd(ProCmd.CMD_OFS_START_WIRTE_FILE_T2);
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.ADDR_ERROR;
		} catch (ConnectException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.CONNECT_FAILED;
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.SOCKET_TIME_OUT;
		}  catch (IOException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OTHER_ERROR;
		} catch (RespParseException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OFS_START_WRITE_FAILED;
			cStatus.errCode = e.error;
		}finally{
			try {
				this.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				cStatus.status = ConStatus.Status.OTHER_ERROR;
			}
		}
		
		
		return cStatus;
		
	}
	
	public ConStatus ofsWriteFileBlock(OfsFile of, int offset, int len, boolean lastBlock){
		
		ConStatus cStatus = new ConStatus(ConStatus.Status.OFS_WRITE_BLOCK_SUCC, 0);
		
		
		try {
			this.connect();
			
			// Nine bytes of header are the four-byte name, the last-block flag and a four-byte
			// offset, followed by len data bytes.
			byte[] p = new byte[9+len];
			int index = 0;
			
			//file name
			for(byte b: of.getFileName())
				p[index++] = b;
			
			if(lastBlock)
				p[index++] = 0x01;
			else 
				p[index++] = 0;
			
			// The offset is sent little-endian, so 4096 goes out as 00 10 00 00.
			p[index++] = (byte)(offset & 0xff);
			p[index++] = (byte)(offset >> 8 & 0xff);
			p[index++] = (byte)(offset >> 16 & 0xff);
			p[index++] = (byte)(offset >> 24 & 0xff);
			
			byte[] buf = of.getfBuf();
			// offset also indexes the file buffer, so offset plus len must not exceed its length;
			// otherwise the copy throws ArrayIndexOutOfBoundsException, which no catch here
			// handles.
			for(int i=0; i<len; i++)	p[index++] = buf[offset+i];
			
			param = p;
			
			// Chooses the block command by file type in the same way as ofsStartWriteFile.
			if(of.getfType()==80)
				this.exec_cmd(ProCmd.CMD_OFS_WRITE_FILE_BLOCK);
			else
				this.exec_cmd(ProCmd.CMD_OFS_WRITE_FILE_BLOCK_T2);
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.ADDR_ERROR;
		} catch (ConnectException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.CONNECT_FAILED;
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.SOCKET_TIME_OUT;
		}  catch (IOException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OTHER_ERROR;
		} catch (RespParseException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OFS_WRITE_BLOCK_FAILED;
			cStatus.errCode = e.error;
		}finally{
			try {
				this.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				cStatus.status = ConStatus.Status.OTHER_ERROR;
			}
		}
				
		return cStatus;
		
	}
	
	public ConStatus ofsDeleteAllFile(){
		
		ConStatus cStatus = new ConStatus(ConStatus.Status.OFS_DEL_ALL_SUCC, 0);
		
		
		try {
			this.connect();
			
			// Two zero bytes form the whole payload of the delete command.
			byte[] p = new byte[2];
			int index = 0;
			p[index++] = 0;
			p[index++] = 0;
			
			param = p;
			
			this.exec_cmd(ProCmd.CMD_OFS_DELETE_FILE);
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.ADDR_ERROR;
		} catch (ConnectException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.CONNECT_FAILED;
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			cStatus.status = ConStatus.Status.SOCKET_TIME_OUT;
		}  catch (IOException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OTHER_ERROR;
		} catch (RespParseException e) {
			e.printStackTrace();
			cStatus.status = ConStatus.Status.OFS_DEL_ALL_FAILED;
			cStatus.errCode = e.error;
		}finally{
			try {
				this.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				cStatus.status = ConStatus.Status.OTHER_ERROR;
			}
		}
				
		return cStatus;
		
	}
	

}
