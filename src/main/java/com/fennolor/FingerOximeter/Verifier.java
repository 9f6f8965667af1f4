package com.fennolor.FingerOximeter;

import java.util.Vector;

/**
 * Frames: AA 55 HEAD3, len, type, len-2 payload bytes, and a sum check (和校验), the low byte of
 * the sum of the frame's bytes before it.
 */
public class Verifier {

	private static final byte HEAD1 = (byte) 0xAA;
	private static final byte HEAD2 = (byte) 0x55;
	/** 设备字节, shared with FOSendCMDThread */
	static final byte HEAD3 = (byte) 0x0F;

	/**
	 * Counts the whole frames at the front of the buffer. Stray bytes and frames whose sum check
	 * fails are dropped; a partial frame stays for a later call.
	 */
	public static int checkIntactCnt(Vector<Byte> buffer) {
		int cnt = 0;
		int j = 0;
		while (j < buffer.size() - 5) {
			if (buffer.get(j) == HEAD1 && buffer.get(j + 1) == HEAD2 && buffer.get(j + 2) == HEAD3) {
				int sumPos = j + 3 + (buffer.get(j + 3) & 0xff);
				if (sumPos >= buffer.size()) {
					break;
				}
				if (buffer.get(sumPos) == getSum(buffer, j, sumPos)) {
					j = sumPos + 1;
					cnt++;
					continue;
				}
			}
			buffer.remove(j);
		}
		return cnt;
	}

	/** 和校验: the low byte of the sum of the bytes from start to end-1 */
	static byte getSum(Vector<Byte> buffer, int start, int end) {
		int sum = 0;
		for (int i = start; i < end; i++) {
			sum += buffer.get(i);
		}
		return (byte) sum;
	}
}
