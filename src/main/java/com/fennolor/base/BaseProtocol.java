package com.fennolor.base;

import com.fennolor.SpotCheck.SpotSendCMDThread;

import java.util.Vector;

/**
 * 协议校验基类
 */
public abstract class BaseProtocol {

	/** 缓冲区前部完整数据包的个数 */
	public abstract int checkIntactCnt(Vector<Byte> buffer);

	/**
	 * True when the byte at crcPos is the CRC-8 of the bytes from start to crcPos-1, as
	 * SpotSendCMDThread.getCRC computes it for commands.
	 */
	public boolean checkCRC(Vector<Byte> buffer, int start, int crcPos) {
		// One slot longer than the copied bytes, so getCRC has room to write. For example, start 0
		// and crcPos 8 give 9 bytes.
		byte[] frame = new byte[crcPos - start + 1];
		for (int i = 0; i < frame.length - 1; i++) {
			frame[i] = buffer.get(start + i);
		}
		SpotSendCMDThread.getCRC(frame, frame.length);
		// The Byte from the Vector is unboxed, so this compares values.
		return frame[frame.length - 1] == buffer.get(crcPos);
	}
}
