/*
 * Counts complete frames in a receive buffer. Each frame starts with 0xAA 0x55 and has a length
 * byte at offset 3. Bytes that cannot start a frame, or that fail the CRC check, are removed from
 * the buffer.
 */
package com.fennolor.SpotCheck;

import com.fennolor.base.BaseProtocol;

import java.util.Vector;

public class Verifier extends BaseProtocol{

	private static byte HEAD1 = (byte)0xAA;
	private static byte HEAD2 = (byte)0x55;


	@Override
	public int checkIntactCnt(Vector<Byte> buffer) {
		int cnt = 0;
		int j = 0;
		try {
			while (j < buffer.size() - 5) {
				if (buffer.get(j) == HEAD1 && buffer.get(j + 1) == HEAD2) { // 头部校验成功
					int len = buffer.get(j + 3) & 0xff;// 数据包长度

					// The frame ends at j+3+len: a len of 5 at j=0 puts the CRC at index 8. If the
					// buffer is shorter than that, the loop stops and waits for more bytes.
					int CRCposi = j + 2 + 2 + len - 1;

					if (buffer.size() > CRCposi) {
						try {
							if (checkCRC(buffer, j, CRCposi)) {
								j = CRCposi + 1;
								cnt++;
							} else {
								buffer.remove(j);
							}
						} catch (Exception e2) {
							e2.printStackTrace();
							buffer.remove(j);
							continue;
						}
					} else
						break;

				} else
					buffer.remove(j);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cnt;
	}
}
