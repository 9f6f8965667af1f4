package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseThread;
import com.fennolor.base.Isender;

import java.io.IOException;
import java.util.Vector;

/**
 * Sends command frames to the finger oximeter, framed and checked as Verifier reads them.
 */
public class FOSendCMDThread extends BaseThread {

	/**
	 * Replies come back with the same type values, which AnalyseData reads as 0x03, 0x04 and 0x05.
	 */
	private static final byte TYPE_QUERY_VERSION = 0x03;
	private static final byte TYPE_PARA = 0x04;
	private static final byte TYPE_WAVE = 0x05;

	/**
	 * Static and shared: the newest constructor sets it and run clears it when the newest thread
	 * exits, which turns the static Send methods into no-ops.
	 */
	private static Isender sender = null;
	/**
	 * Only the newest thread clears sender on exit. Stopping an older thread after a restart
	 * therefore leaves the new sender in place.
	 */
	private static volatile FOSendCMDThread newest = null;

	public FOSendCMDThread(Isender sender) {
		FOSendCMDThread.sender = sender;
		newest = this;
	}

	@Override
	public void run() {
		try {
			// This loop sends nothing. It only keeps the sender set until Stop.
			while (!stop && sender != null) {
				sleep(100);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (newest == this) {
				sender = null;
			}
		}
	}

	/** 查询版本 */
	public static void SendCMDID() {
		SendCommand(TYPE_QUERY_VERSION);
	}

	/** 使能参数 */
	public static void SendCMDEnablePARA() {
		SendCommand(TYPE_PARA, (byte) 1);
	}

	public static void SendCMDDisablePARA() {
		SendCommand(TYPE_PARA, (byte) 0);
	}

	/** 使能波形 */
	public static void SendCMDEnableWAVE() {
		SendCommand(TYPE_WAVE, (byte) 1);
	}

	public static void SendCMDDisableWAVE() {
		SendCommand(TYPE_WAVE, (byte) 0);
	}

	private static void SendCommand(byte type, byte... payload) {
		Vector<Byte> cmd = new Vector<Byte>();
		cmd.add((byte) 0xAA);
		cmd.add((byte) 0x55);
		cmd.add(Verifier.HEAD3);
		// len counts itself, the type and the payload. The enable frame is AA 55 0F 03 04 01 16,
		// where 0x16 is the low byte of the sum 0x116.
		cmd.add((byte) (payload.length + 2));
		cmd.add(type);
		for (byte b : payload) {
			cmd.add(b);
		}
		cmd.add(Verifier.getSum(cmd, 0, cmd.size()));
		byte[] frame = new byte[cmd.size()];
		for (int i = 0; i < frame.length; i++) {
			frame[i] = cmd.get(i);
		}
		try {
			// The field is read once, so a concurrent clear cannot null it between the check and
			// the send.
			Isender s = sender;
			if (s != null) {
				s.send(frame);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
