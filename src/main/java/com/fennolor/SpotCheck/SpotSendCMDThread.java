/*
 * Builds fixed command frames for a measuring device and writes them through one static Isender
 * shared by every instance. The thread itself only polls the battery once a second, and callers
 * invoke every other command as a static method. Before each write, SendCommand stamps a
 * table-driven check byte into the frame's last position. A few methods first patch payload bytes
 * in place: the clock fields, an NIBP mode, or batches of missing ECG packet numbers taken from
 * StatusMsg.
 */
package com.fennolor.SpotCheck;

import com.fennolor.base.BaseThread;
import com.fennolor.base.Isender;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class SpotSendCMDThread extends BaseThread {

	/**
	 * Every frame here starts with 0xAA 0x55, and its byte 3 equals the array length minus four;
	 * whatever sits in the last position is replaced by getCRC when the frame is sent.
	 */
	byte[] bBatteryCMDFF = new byte[] { (byte) 0xAA, 0x55, (byte) 0xFF, 0x02,
			0x02, 0x00 };
	byte[] bBatteryCMD51 = new byte[] { (byte) 0xAA, 0x55, 0x51, 0x02, 0x01, 0x00 };
	static byte[] bIDCMD = new byte[] { (byte) 0xAA, 0x55, (byte) 0xFF, 0x02,
			0x01, 0x00 };
	static byte[] bStartMeasure = new byte[] { (byte) 0xAA, 0x55, 0x40, 0x02,
			0x01, 0x00 };
	static byte[] bStopMeasure = new byte[] { (byte) 0xAA, 0x55, 0x40, 0x02,
			0x02, 0x00 };
	static byte[] bStartECG = new byte[] { (byte) 0xAA, 0x55, 0x30, 0x02, 0x01,
			(byte) 0xc6 };// 开始心电检查
	
	static byte[] bStopECG = new byte[] { (byte) 0xAA, 0x55, 0x30, 0x02, 0x02,(byte) 0x24 };// 停止心电检查

	static byte[] bVerECG = new byte[] { (byte) 0xAA, 0x55, 0x31, 0x02, 0x01,(byte) 0x6d };// 查询心电版本
	static byte[] bStatusECG = new byte[] { (byte) 0xAA, 0x55, 0x31, 0x02, 0x02,(byte) 0x8f };// 查询心电状态

	static byte[] bDateTime = new byte[] { (byte) 0xAA, 0x55, (byte) 0xFF, 0x08,
			0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };// 下载时间
	static byte[] bCalibration = new byte[] { (byte) 0xAA, 0x55, 0x40, 0x02,
			0x04, 0x00 };

	private static byte[] bQueryBPStatus = new byte[] { (byte) 0xAA, 0x55, 0x41,
			0x02, 0x01, 0x00 };
	private static byte[] bQuerySPO2Status = new byte[] { (byte) 0xAA, 0x55,
			0x54, 0x02, 0x01, 0x00 };
	private static byte[] bQueryGULStatus = new byte[] { (byte) 0xAA, 0x55,
			(byte) 0xE1, 0x02, 0x01, 0x00 };
	private static byte[] bQueryTEMPStatus = new byte[] { (byte) 0xAA, 0x55,
			0x71, 0x02, 0x01, 0x00 };
	/**
	 * Index 5 holds the mode written by SetNIBPMode and index 6 the check byte; the static array
	 * is patched in place, so it keeps the last mode sent.
	 */
	private static byte[] bSetNIBPMode=new byte[]{(byte)0xAA, 0x55, 0x40, 0x03, 0x03, 0x00, 0x00};
	// 包头7字节 + 最多45个包号 + 校验字节
	static byte[] reissueECGData = new byte[] {(byte) 0xAA, 0x55, 0x33, 0x31, 0x02,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
	
	static byte[] crc_table = { 0x00, 0x5E, (byte) 0xBC, (byte) 0xE2, 0x61,
		    0x3F, (byte) 0xDD, (byte) 0x83, (byte) 0xC2, (byte) 0x9C, 0x7E,
		    0x20, (byte) 0xA3, (byte) 0xFD, 0x1F, 0x41, (byte) 0x9D,
		    (byte) 0xC3, 0x21, 0x7F, (byte) 0xFC, (byte) 0xA2, 0x40, 0x1E,
		    0x5F, 0x01, (byte) 0xE3, (byte) 0xBD, 0x3E, 0x60, (byte) 0x82,
		    (byte) 0xDC, 0x23, 0x7D, (byte) 0x9F, (byte) 0xC1, 0x42,
		    0x1C, (byte) 0xFE, (byte) 0xA0, (byte) 0xE1, (byte) 0xBF, 0x5D,
		    0x03, (byte) 0x80, (byte) 0xDE, 0x3C, 0x62, (byte) 0xBE,
		    (byte) 0xE0, 0x02, 0x5C, (byte) 0xDF, (byte) 0x81, 0x63, 0x3D,
		    0x7C, 0x22, (byte) 0xC0, (byte) 0x9E, 0x1D, 0x43, (byte) 0xA1,
		    (byte) 0xFF, 0x46, 0x18, (byte) 0xFA, (byte) 0xA4, 0x27, 0x79,
		    (byte) 0x9B, (byte) 0xC5, (byte) 0x84, (byte) 0xDA, 0x38, 0x66,
		    (byte) 0xE5, (byte) 0xBB, 0x59, 0x07, (byte) 0xDB,
		    (byte) 0x85, 0x67, 0x39, (byte) 0xBA, (byte) 0xE4, 0x06, 0x58,
		    0x19, 0x47, (byte) 0xA5, (byte) 0xFB, 0x78, 0x26, (byte) 0xC4,
		    (byte) 0x9A, 0x65, 0x3B, (byte) 0xD9, (byte) 0x87, 0x04,
		    0x5A, (byte) 0xB8, (byte) 0xE6, (byte) 0xA7, (byte) 0xF9,
		    0x1B, 0x45, (byte) 0xC6, (byte) 0x98, 0x7A, 0x24, (byte) 0xF8,
		    (byte) 0xA6, 0x44, 0x1A, (byte) 0x99, (byte) 0xC7, 0x25,
		    0x7B, 0x3A, 0x64, (byte) 0x86, (byte) 0xD8, 0x5B, 0x05,
		    (byte) 0xE7, (byte) 0xB9, (byte) 0x8C, (byte) 0xD2, 0x30, 0x6E,
		    (byte) 0xED, (byte) 0xB3, 0x51, 0x0F, 0x4E, 0x10,
		    (byte) 0xF2, (byte) 0xAC, 0x2F, 0x71, (byte) 0x93, (byte) 0xCD,
		    0x11, 0x4F, (byte) 0xAD, (byte) 0xF3, 0x70, 0x2E, (byte) 0xCC,
		    (byte) 0x92, (byte) 0xD3, (byte) 0x8D, 0x6F, 0x31, (byte) 0xB2,
		    (byte) 0xEC, 0x0E, 0x50, (byte) 0xAF, (byte) 0xF1, 0x13, 0x4D,
		    (byte) 0xCE, (byte) 0x90, 0x72, 0x2C, 0x6D, 0x33, (byte) 0xD1,
		    (byte) 0x8F, 0x0C, 0x52, (byte) 0xB0, (byte) 0xEE, 0x32,
		    0x6C, (byte) 0x8E, (byte) 0xD0, 0x53, 0x0D, (byte) 0xEF,
		    (byte) 0xB1, (byte) 0xF0, (byte) 0xAE, 0x4C, 0x12, (byte) 0x91,
		    (byte) 0xCF, 0x2D, 0x73, (byte) 0xCA, (byte) 0x94, 0x76, 0x28,
		    (byte) 0xAB, (byte) 0xF5, 0x17, 0x49, 0x08, 0x56, (byte) 0xB4,
		    (byte) 0xEA, 0x69, 0x37, (byte) 0xD5, (byte) 0x8B, 0x57, 0x09,
		    (byte) 0xEB, (byte) 0xB5, 0x36, 0x68, (byte) 0x8A, (byte) 0xD4,
		    (byte) 0x95, (byte) 0xCB, 0x29, 0x77, (byte) 0xF4, (byte) 0xAA,
		    0x48, 0x16, (byte) 0xE9, (byte) 0xB7, 0x55, 0x0B, (byte) 0x88,
		    (byte) 0xD6, 0x34, 0x6A, 0x2B, 0x75, (byte) 0x97, (byte) 0xC9,
		    0x4A, 0x14, (byte) 0xF6, (byte) 0xA8, 0x74, 0x2A, (byte) 0xC8,
		    (byte) 0x96, 0x15, 0x4B, (byte) 0xA9, (byte) 0xF7, (byte) 0xB6,
		    (byte) 0xE8, 0x0A, 0x54, (byte) 0xD7, (byte) 0x89, 0x6B, 0x35 };
	
	/**
	 * Static and shared by every instance; the newest constructor replaces it, and run clears it
	 * when the newest thread exits, which turns all static Send methods into no-ops.
	 */
	private static Isender sender = null;
	/**
	 * Only the thread recorded here clears sender on exit, so an older thread that stops after a
	 * newer one was built leaves the newer sender in place.
	 */
	private static volatile SpotSendCMDThread newest = null;
	public SpotSendCMDThread(Isender sender) {
		this.sender = sender;
		newest = this;
	}

	@Override
	public void run() {
		super.run();
		try {
			// The loop ends when stop is set or sender has been cleared; an exception, including
			// an interrupt during sleep, also ends it, and the finally block still runs.
			while (!stop && sender != null) {
				// Battery polling runs once a second, and only while the ECG measure state is
				// MEASUR_NONAR.
				if(StatusMsg.ECG_MEAUSESTATE == StatusMsg.MEASUR_NONAR){
					SendCommand(bBatteryCMDFF);
					SendCommand(bBatteryCMD51);
				}
			
				sleep(1000L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (newest == this) {
				sender = null;
			}
		}
	}

	/**
	 * Like the other static senders, this prints and swallows any IOException, so callers such as
	 * the version query loop never see a write failure.
	 */
	public static void SendCMDID() {
		try {
			SendCommand(bIDCMD);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected static void SendCMDECGVer() {
		try {
			SendCommand(bVerECG);
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	public static void SendStartMeasure() {
		try {
			SendCommand(bStartMeasure);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void SendStopMeasure() {
		try {
			SendCommand(bStopMeasure);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void SendStartECG() {
		try {
			SendCommand(bStartECG);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void SendStopECG() {
		try {
			SendCommand(bStopECG);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void SendStatusECG() {
		try {
			SendCommand(bStatusECG);// 查询心电状态
		} catch (Exception e) {
		
			e.printStackTrace();
		}
	}

	public static void SendStartCalibration() {
		try {
			SendCommand(bCalibration);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * setDateAndTime must run first, because it fills bytes 5 to 10 from the clock; byte 11 then
	 * gets the check byte.
	 */
	public static void SendDateAndTime() {
		try {
			setDateAndTime();
			SendCommand(bDateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void QueryBPStatus() {
		try {
			SendCommand(bQueryBPStatus);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void QuerySPO2Status() {

		try {
			SendCommand(bQuerySPO2Status);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void QueryGULStatus() {

		try {
			SendCommand(bQueryGULStatus);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void QueryTEMPStatus() {

		try {
			SendCommand(bQueryTEMPStatus);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void SetNIBPMode(int mode){
		// The cast keeps only the low eight bits of mode, so 258 is sent as 2.
		bSetNIBPMode[5]=(byte)mode;
		try {
			SendCommand(bSetNIBPMode);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static void setDateAndTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String dateTime = formatter.format(curDate);
		String s_big[] = dateTime.split(" ");
		// The year goes out as its offset from 2000 and each other field as is, each cast to a
		// single byte.
		bDateTime[5] = (byte) (Integer.valueOf(s_big[0].split("/")[0]) - 2000);// 年
		bDateTime[6] = (byte) (Integer.valueOf(s_big[0].split("/")[1]) + 0);// 月
		bDateTime[7] = (byte) (Integer.valueOf(s_big[0].split("/")[2]) - 0);// 日
		bDateTime[8] = (byte) (Integer.valueOf(s_big[1].split(":")[0]) - 0);// 时
		bDateTime[9] = (byte) (Integer.valueOf(s_big[1].split(":")[1]) - 0);// 分
		bDateTime[10] = (byte) (Integer.valueOf(s_big[1].split(":")[2]) - 0);// 秒

		return;
	}
	/**
	 * Packet numbers go out in groups of up to 45: byte 5 holds the group index, byte 6 the count
	 * in that group, and the numbers fill from index 7. With 50 numbers, the first frame carries
	 * group 0 with 45 entries at indices 7 to 51, and the second carries group 1 with 5 entries at
	 * indices 7 to 11.
	 */
	public static void SendReissueECGPack() {
		Vector<Integer> pack = StatusMsg.getOmitPackage();
		int length = pack.size();
		if (pack == null || length <= 0)
			return;
		int groupNum = 0;
		int sendNumber = 0;
		try {
			// 每组最多45个包号
			for (int i = 0; i < length; i++) {
				// A full group is flushed when entry 46, 91 and so on is reached, before that
				// entry is written, so the index i + 7 - groupNum * 45 stays between 7 and 51.
				if (i > 0 && i % 45 == 0) {
					reissueECGData[6] = (byte) sendNumber;
					SendCommand(reissueECGData);
					groupNum++;
					sendNumber = 0;
				}
				reissueECGData[5] = (byte) groupNum;
				reissueECGData[i + 7 - groupNum * 45] = pack.get(i).byteValue();
				sendNumber++;
			}
			// The last group is sent here, whether partial or full; with exactly 45 or 90 numbers
			// the loop never flushes the final group itself.
			if (sendNumber > 0) {
				reissueECGData[6] = (byte) sendNumber;
				 SendCommand(reissueECGData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Computes the CRC over bytes 0 to length-2 and writes it into index length-1, so the frame must
	 * already have room for its last byte.
	 */
	public static void getCRC(byte[] srcCRC, int length) {
		byte Old_CRC = 0;
		byte New_CRC = 0;
		int i = 0;
		for (i = 0; i < length - 1; i++) {
			// Each step looks up the table with the running value XOR the next byte, masked to
			// 0..255 because Java bytes are signed.
			New_CRC = crc_table[(Old_CRC ^ srcCRC[i]) & 0xff];
			Old_CRC = New_CRC;
		}
		// After the loop i equals length - 1; for a 6-byte frame, bytes 0 to 4 are folded in and
		// byte 5 receives the result.
		srcCRC[i] = Old_CRC;
	}

	private static void SendCommand(byte[] cmd) throws IOException {
		// When no sender is set, the frame is skipped without its check byte being computed.
		if(sender!=null){
			getCRC(cmd, cmd.length);
			sender.send(cmd);
		}
	}



}
