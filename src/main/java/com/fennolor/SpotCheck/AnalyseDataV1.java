/*
 * Decodes device frames buffered in the static Receive.originalData vector. Each frame becomes a
 * call on the ISpotCheckCallBack given to the constructor, or an update of the static StatusMsg
 * ECG fields. The run loop sleeps 50 ms while the vector is empty and otherwise calls analyse,
 * which takes frames off the front of the vector. Each frame is two header bytes, a token, a
 * length, a type, len − 2 payload bytes and one closing byte, and the token selects the parser.
 * Blood-pressure results are graded through SYSRank, DIARank and RankTable.
 */
package com.fennolor.SpotCheck;

import com.fennolor.base.BYTEO;
import com.fennolor.base.BaseDate;
import com.fennolor.base.BaseThread;
import com.fennolor.base.Ianalyse;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnalyseDataV1 extends BaseThread implements Ianalyse {

	private ISpotCheckCallBack callBack;

	/**
	 * Tokens are compared with the signed int that the unboxed Byte widens to, so 0xFF is stored
	 * and matched as −1 and the byte casts keep the two sides equal.
	 */
	private static final byte TOKEN_QUERY 					= (byte) 0xFF;
	private static final byte TOKEN_SHUTDOWN 				= (byte) 0xD0;
	private static final byte TOKEN_PB_MEASURE 				= (byte) 0x40;
	private static final byte TOKEN_PB_MEASURE_VALUE 		= (byte) 0x42;
	private static final byte TOKEN_PB_VALUE 				= (byte) 0x43;
	private static final byte TOKEN_SPO2_WAVE 				= (byte) 0x52;
	private static final byte TOKEN_SPO2_PARA 				= (byte) 0x53;
	private static final byte TOKEN_TEMP_START 				= (byte) 0x70;
	private static final byte TOKEN_TEMP_OVER 				= (byte) 0x72;
	private static final byte TOKEN_GLU 					= (byte) 0x73;
	private static final byte TOKEN_ECG_QUERY 				= (byte) 0x31;
	private static final byte TOKEN_ECG_MEASURE 			= (byte) 0x30;
	private static final byte TOKEN_ECG_DATA 				= (byte) 0x32;
	private static final byte TOKEN_ECG_OVER 				= (byte) 0x33;
	public AnalyseDataV1(ISpotCheckCallBack callBack){
		this.callBack = callBack;
	}

	@Override
	public void run() {
		super.run();
		try {
			while (!stop) {
				synchronized (this) {
					if (pause) {
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (Receive.originalData.size() > 0) {
						analyse();
					} else {
						// The thread sleeps only when the vector is empty, so frames that arrive
						// back to back are decoded with no delay.
						sleep(50);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Starts at construction time, so lead-off can be flagged only after 1.5 s with no ECG frame.
	 */
	private long lastECGTime = System.currentTimeMillis();
	// 超过1.5秒未收到ECG帧则视为ECG设备断开
	private void ECGLead(int token){
		// Tokens 0x30–0x33 form one range and refresh the timestamp. Any other token checks the
		// gap instead, so lead-off is set only when some non-ECG frame arrives.
		if (token >= TOKEN_ECG_MEASURE && token <= TOKEN_ECG_OVER) {
			lastECGTime = System.currentTimeMillis();
		} else {
			if(System.currentTimeMillis() - lastECGTime > 1500){
				StatusMsg.ECG_DEVICE_STATUS = StatusMsg.ECG_LEAD_OFF;
			}
		}
	}
	@Override
	public void analyse() throws Exception { //解析数据
		// cnt, from Verifier, bounds how many frames this call takes off the vector, and any bytes
		// after them stay for a later call.
		int cnt = new Verifier().checkIntactCnt(Receive.originalData);
		int token = 0x00, len = 0, type = 0 ;
		// Any exception, such as a byte with a nibble above 9 in a BCD field, ends this call, and
		// the frames not yet read stay in the vector.
		try {
			for (int i = 0; i < cnt; i++) {
				// 帧头
				Receive.originalData.remove(0);
				Receive.originalData.remove(0);
				// 读token
				token = Receive.originalData.remove(0);
				// 读len
				len = Receive.originalData.remove(0);
				// 读type
				type = Receive.originalData.remove(0);
				// Runs before the switch, so every frame updates the ECG lead tracking.
				ECGLead(token);
				switch (token) {
				case TOKEN_GLU: // 血糖
					// Bits 4–5 of the first payload byte pick a reading (0) or error codes 1 and
					// 2, which still consume two bytes.
					int temp1 = Receive.originalData.remove(0) & 0xff;
					temp1 = (temp1 >>> 4) & 0x03;
					switch (temp1) {
					case 0x00:
						temp1 = Receive.originalData.remove(0) & 0xff;
						int temp2 = Receive.originalData.remove(0) & 0xff;
						// Each byte is BCD: toHexString and then decimal parsing turn 0x12 into
						// 12, so the bytes 0x12, 0x34 give (1200 + 34) / 10 = 123.4.
						temp1 = Integer.valueOf(Integer.toHexString(temp1));
						temp2 = Integer.valueOf(Integer.toHexString(temp2));
						callBack.OnGetGlu((temp1 * 100 + temp2) / 10f, 0);
						break;
					case 0x01:
						temp1 = Receive.originalData.remove(0) & 0xff;
						temp2 = Receive.originalData.remove(0) & 0xff;
						callBack.OnGetGlu(0f, 1);
						break;
					case 0x02:
						temp1 = Receive.originalData.remove(0) & 0xff;
						temp2 = Receive.originalData.remove(0) & 0xff;
						callBack.OnGetGlu(0f, 2);
						break;
					}
					break;
				case TOKEN_TEMP_OVER: // 体温
					temp1 = Receive.originalData.remove(0) & 0xff;
					// In the status byte, bit 7 is the start flag, bits 5–6 the probe status and
					// bit 4 probe-off, and the reading bytes are read only when the probe is on.
					int start = (temp1 & 0x80) >>> 7;
					int bProbeStatus = (temp1 & 0x60) >>> 5;
					int bProbeoff = (temp1 >>> 4) & 0x01;
					if (bProbeoff == 0) {
						temp1 = Receive.originalData.remove(0) & 0xff;
						int temp2 = Receive.originalData.remove(0) & 0xff;
						// A high byte above 0xC8 is dropped with no callback.
						if (temp1 > 0xc8) {
							break;
						}
						// t is in hundredths of a degree above 30: a t below 200 reports error 1,
						// and a t of 1300 or more reports error 2.
						int t = (temp1 << 8) + temp2;
						if (t < 200) {
							callBack.OnGetTmp(start == 0, bProbeoff == 0, 0, bProbeStatus, 1);
							break;
						}
						if (t >= 1300) {
							callBack.OnGetTmp(start == 0, bProbeoff == 0, 0, bProbeStatus, 2);
							break;
						}
						// A whole tenth gets 0.01 added so that FLOOR rounding keeps it even if
						// the float sum lands just below it: 650 becomes 651, 30 + 6.51 = 36.51,
						// reported as 36.5.
						if (t % 10 == 0) {
							t += 1;
						}
						float temp = t / 100f + 30f;
						DecimalFormat formater = new DecimalFormat();
						// US symbols make the decimal separator a dot, which Float.valueOf needs,
						// and grouping size 0 keeps separators out.
						formater.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
						formater.setMaximumFractionDigits(1);
						formater.setGroupingSize(0);
						formater.setRoundingMode(RoundingMode.FLOOR);
						callBack.OnGetTmp(start == 0, bProbeoff == 0, Float.valueOf(formater.format(temp)), bProbeStatus, 0);
					}
					break;
				case TOKEN_TEMP_START:
					temp1 = Receive.originalData.remove(0) & 0xff;
					bProbeStatus = (temp1 >>> 6) & 0x01;
					break;
				case TOKEN_PB_MEASURE:
					// With no payload the type byte is the NIBP action, and a single payload byte
					// is the mode.
					if(len == 2){
						callBack.OnGetNIBPAction(type);
					} else if(len == 3){
						callBack.OnGetNIBPMode(Receive.originalData.remove(0) & 0xff);
					}
					break;
				case TOKEN_PB_MEASURE_VALUE: // 血压测量中实时值
					temp1 = Receive.originalData.remove(0) & 0xff;
					int temp2 = Receive.originalData.remove(0) & 0xff;
					// The low nibble of the first byte and the second byte form a 12-bit pressure,
					// and bit 4 is the flag: 0x11, 0x2C gives the flag set and 300.
					int temp = ((temp1 & 0x0F) << 8);
					temp += temp2;
					temp2 = ((temp1 >>> 4) & 0x01);
					callBack.OnGetNIBPRealTime(temp2 == 1, temp);
					break;
				case 0x41: { // 血压状态信息
					// Status frames (also 0x54, 0x71 and 0xE1) skip two bytes, take a status byte,
					// then two BCD version bytes; the first feeds the SA/SI arguments and the
					// second the HA/HI arguments.
					Receive.originalData.remove(0);
					Receive.originalData.remove(0);
					int BPMODEStatus = Receive.originalData.remove(0) & 0xff;
					temp1 = Receive.originalData.remove(0) & 0xff;
					temp2 = Receive.originalData.remove(0) & 0xff;
					// The BCD byte divided by 10 gives text such as "1.2", split around the dot.
					String SV = String.valueOf(Integer.valueOf(Integer.toHexString(temp1)) / 10f);
					String HV = String.valueOf(Integer.valueOf(Integer.toHexString(temp2)) / 10f);
					// A byte of 0x05 gives 0.5, so major 0 and minor 5.
					callBack.OnGetNIBPStatus(BPMODEStatus, Integer.valueOf(HV.substring(0, HV.indexOf('.'))),
							Integer.valueOf(HV.substring(HV.indexOf('.') + 1)),
							Integer.valueOf(SV.substring(0, SV.indexOf('.'))),
							Integer.valueOf(SV.substring(SV.indexOf('.') + 1)));
					break;
				}
				case TOKEN_PB_VALUE: // 血压测量结果
					// In a len 7 result, bit 7 of the first byte is the pulse-rate flag, its low 7
					// bits and the next byte form a 15-bit systolic value, and then come MAP,
					// diastolic and pulse rate.
					if(len == 7){
						temp1 = Receive.originalData.remove(0) & 0xff;
						temp2 = Receive.originalData.remove(0) & 0xff;
						int bhr = ((temp1 >>> 7) & 0x01) ;
						int SYS = ((temp1 & 0x7F) << 8) + temp2;
						int MAP = Receive.originalData.remove(0) & 0xff;
						int DIA = (Receive.originalData.remove(0)) & 0xff;
						int PR = (Receive.originalData.remove(0)) & 0xff;
						callBack.OnGetNIBPResult(bhr == 1, PR, MAP, SYS, DIA,
								getGrade(SYS, DIA), StatusMsg.NIBP_ERROR_NO_ERROR);
					} else if(len == 3){
						 // In a len 3 error, bit 7 chooses NIBP_ERROR_0 or NIBP_ERROR_1, and the
						 // low 7 bits index that table.
						 temp1 = Receive.originalData.remove(0) & 0xff;
						 temp2 = ((temp1 >>> 7) & 0xff) ;
						 int err = (temp1 & 0x7F);
						if(temp2 == 0){
							callBack.OnGetNIBPResult(true, 0, 0, 0, 0, 0, StatusMsg.NIBP_ERROR_0[err]);
						} else {
							callBack.OnGetNIBPResult(true, 0, 0, 0, 0, 0, StatusMsg.NIBP_ERROR_1[err]);
						}
					}
					break;
				case 0x50:
					// len 2 reports all-zero SpO2 parameters, and len 3 drops its single payload
					// byte.
					if (len == 2) {
						callBack.OnGetSpO2Param(0, 0, 0f, false, 0);
					} else if (len == 3) {
						Receive.originalData.remove(0);
					}
					break;
				case 0x51: { // 血氧版本信息
					BaseDate.isReadVer = true;
					temp1 = Receive.originalData.remove(0);
					int SA = BYTEO.getH4((byte) temp1);
					int SI = BYTEO.getL4((byte) temp1);
					temp2 = Receive.originalData.remove(0);
					int HA = BYTEO.getH4((byte) temp2);
					int HI = BYTEO.getL4((byte) temp2);
					// The third byte is split into its low nibble, passed as temp, and its high
					// nibble, passed as flag.
					temp1 = (Receive.originalData.remove(0)) & 0xff;
					temp2 = (temp1 & 0xf0) >>> 4;
					temp1 &= 0x0f;
					callBack.OnGetDeviceVer(HA, HI, SA, SI, temp1, temp2);
					break;
				}
				case TOKEN_SPO2_WAVE: // 血氧波形
					List<BaseDate.Wave> waveData;
					// Only len 4, which is two samples, is decoded; each sample's low 7 bits are
					// the value and bit 7 sets flag to 1.
					if (len == 4) {
						waveData = new ArrayList<BaseDate.Wave>();
						for (int j = 0; j < len - 2; j++) {
							BaseDate.Wave wData = new BaseDate.Wave();
							temp1 = Receive.originalData.remove(0) & 0xff;
							wData.data = temp1 & 0x7F;
							if (temp1 > 0x7F) {
								wData.flag = 1;
							}
							waveData.add(wData);
						}
						callBack.OnGetSpO2Wave(waveData);
					}
					break;
				case TOKEN_SPO2_PARA: // 血氧参数
					int nSpO2 = Receive.originalData.remove(0) & 0x0FF;
					temp1 = Receive.originalData.remove(0) & 0xff;
					temp2 = Receive.originalData.remove(0) & 0xff;
					// Pulse rate is little-endian, so 0x48, 0x00 gives 72; PI arrives in tenths,
					// so 25 becomes 2.5.
					int nPR = (temp2 << 8) + temp1;
					int nPI = Receive.originalData.remove(0) & 0xff;
					temp2 = Receive.originalData.remove(0) & 0xff;
					// True is passed for isOff when bit 1 is clear, and bits 6–7 give the mode.
					int nStatus = (temp2 & 0x02) >>> 1;
					int nMode = (temp2 & 0xC0) >>> 6;
					callBack.OnGetSpO2Param(nSpO2, nPR, nPI / 10f, nStatus == 0, nMode);
					break;
				case 0x54: { // 血氧状态信息
					Receive.originalData.remove(0);
					Receive.originalData.remove(0);
					int status = Receive.originalData.remove(0) & 0xff;
					temp1 = Receive.originalData.remove(0) & 0xff;
					temp2 = Receive.originalData.remove(0) & 0xff;
					String SV = String.valueOf(Integer.valueOf(Integer.toHexString(temp1)) / 10f);
					String HV = String.valueOf(Integer.valueOf(Integer.toHexString(temp2)) / 10f);
					callBack.OnGetSpO2Status(status, Integer.valueOf(HV.substring(0, HV.indexOf('.'))),
							Integer.valueOf(HV.substring(HV.indexOf('.') + 1)),
							Integer.valueOf(SV.substring(0, SV.indexOf('.'))),
							Integer.valueOf(SV.substring(SV.indexOf('.') + 1)));
					break;
				}
				case 0x71: { // 体温状态信息
					Receive.originalData.remove(0);
					Receive.originalData.remove(0);
					int status = Receive.originalData.remove(0) & 0xff;
					temp1 = Receive.originalData.remove(0) & 0xff;
					temp2 = Receive.originalData.remove(0) & 0xff;
					String SV = String.valueOf(Integer.valueOf(Integer.toHexString(temp1)) / 10f);
					String HV = String.valueOf(Integer.valueOf(Integer.toHexString(temp2)) / 10f);
					callBack.OnGetTmpStatus(status, Integer.valueOf(HV.substring(0, HV.indexOf('.'))),
							Integer.valueOf(HV.substring(HV.indexOf('.') + 1)),
							Integer.valueOf(SV.substring(0, SV.indexOf('.'))),
							Integer.valueOf(SV.substring(SV.indexOf('.') + 1)));
					break;
				}
				case TOKEN_QUERY: // 主板信息
					switch (type) {
					case 0x01: // 设备ID
						// The device ID is the len − 2 payload bytes, decoded with the platform
						// default charset.
						byte[] name = new byte[len - 2];
						for (int j = 0; j < len - 2; j++) {
							name[j] = Receive.originalData.remove(0);
						}
						callBack.OnGetDeviceID(new String(name));
						break;
					case 0x02: // 版本号
						temp1 = Receive.originalData.remove(0);
						int SA = BYTEO.getH4((byte)temp1);
						int SI = BYTEO.getL4((byte) temp1);
						temp2 = Receive.originalData.remove(0);
						int HA = BYTEO.getH4((byte)temp2);
						int HI = BYTEO.getL4((byte) temp2);
						temp1 = (Receive.originalData.remove(0)) & 0xff;
						// Unlike the SpO2 version frame, the third byte is passed whole and flag
						// is fixed at 0.
						callBack.OnGetDeviceVer(HA, HI, SA, SI, temp1, 0);
						break;
					case 0x03: // 配置主板时间
						// Type 3 reads no payload here and is answered through
						// SpotSendCMDThread.SendDateAndTime.
						SpotSendCMDThread.SendDateAndTime();
						break;
					default:
						break;
					}
					break;
				case (byte) 0xe1: { // 血糖状态信息
					Receive.originalData.remove(0);
					Receive.originalData.remove(0);
					int status = Receive.originalData.remove(0) & 0xff;
					temp1 = Receive.originalData.remove(0) & 0xff;
					temp2 = Receive.originalData.remove(0) & 0xff;
					String SV = String.valueOf(Integer.valueOf(Integer.toHexString(temp1)) / 10f);
					String HV = String.valueOf(Integer.valueOf(Integer.toHexString(temp2)) / 10f);
					callBack.OnGetGluStatus(status, Integer.valueOf(HV.substring(0, HV.indexOf('.'))),
							Integer.valueOf(HV.substring(HV.indexOf('.') + 1)),
							Integer.valueOf(SV.substring(0, SV.indexOf('.'))),
							Integer.valueOf(SV.substring(SV.indexOf('.') + 1)));
					break;
				}
				case TOKEN_ECG_QUERY: //ECG版本
					if (type == 0x01) {
						temp1 = Receive.originalData.remove(0);
						int SA = BYTEO.getH4((byte)temp1);
						int SI = BYTEO.getL4((byte)temp1);
						temp2 = Receive.originalData.remove(0);
						int HA = BYTEO.getH4((byte)temp2);
						int HI = BYTEO.getL4((byte)temp2);
						callBack.OnGetECGVer(HA, HI, SA, SI);
					} else if (type == 0x02) {
						temp1 = Receive.originalData.remove(0) & 0xff;
						// Bit 7 set starts an ECG measurement and clears the wave buffer; bit 6
						// reports the leads on or off.
						int bit = (temp1 & 0x80) >>> 7;
						if (bit == 0) {
							StatusMsg.ECG_MEAUSESTATE = StatusMsg.MEASUR_NONAR;
						} else if (bit == 1) {
							StatusMsg.cleanECGWAVE();
							StatusMsg.ECG_MEAUSESTATE = StatusMsg.MEASUR_START;
							callBack.OnGetECGAction(true);
						}
						bit = (temp1 & 0x40) >>> 6;
						if (bit == 0) {
							StatusMsg.ECG_DEVICE_STATUS = StatusMsg.ECG_LEAD_OFF;
						} else if (bit == 1) {
							StatusMsg.ECG_DEVICE_STATUS = StatusMsg.ECG_LEAD_ON;
						}
					}
					break;
				case TOKEN_ECG_MEASURE:
					if (type == 0x01) {
						StatusMsg.cleanECGWAVE();
						StatusMsg.ECG_MEAUSESTATE = StatusMsg.MEASUR_START;
						callBack.OnGetECGAction(true);
					} else if (type == 0x02) {
						StatusMsg.ECG_MEAUSESTATE = StatusMsg.MEASUR_NONAR;
						callBack.OnGetECGAction(false);
					}
					break;
				case TOKEN_ECG_DATA:
					StatusMsg.ECG_MEAUSESTATE = StatusMsg.MEASUR_ING;
					BaseDate.ECGData ecgdata = new BaseDate.ECGData();
					// The ECGData is added to ECGDATA_WAVE before its samples are filled, so that
					// list entry receives them through the same object.
					ecgdata.frameNum = Receive.originalData.remove(0) & 0xff;
					StatusMsg.ECGDATA_WAVE.add(ecgdata);
					int max = 0;
					// len counts the type, frame number, heart rate, flag byte and closing byte,
					// which leaves (len − 5) / 2 two-byte samples.
					int size = (len - 5) / 2;
					for (int j = 0; j < size; j++) {
						BaseDate.Wave wdata = new BaseDate.Wave();
						temp1 = Receive.originalData.remove(0) & 0xff;
						temp2 = Receive.originalData.remove(0) & 0xff;
						// With bit 7 clear the sample is the 8-bit second byte and max is 0xFF.
						// With bit 7 set it is 12 bits from the low nibble and the second byte:
						// 0x83, 0x20 gives 800 and max 0xFFF. Bit 6 is the flag in both cases, and
						// max follows the last sample, staying 0 when there are none.
						if ((temp1 & 0x80) == 0) {
							wdata.flag = (temp1 & 0x40) >>> 6;
							wdata.data = temp2;
							max = 0xff;
						} else if ((temp1 & 0x80) == 0x80) {
							wdata.flag = (temp1 & 0x40) >>> 6;
							temp1 = (temp1 & 0x0F);
							wdata.data = (temp1 << 8) + temp2;
							max = 0xfff;
						}
						ecgdata.data.add(wdata);
					}
					int nHR = Receive.originalData.remove(0) & 0xff;
					// iloff is passed as true when bit 7 of this byte is clear.
					int bit = (Receive.originalData.remove(0) & 0x80) >>> 7;
					callBack.OnGetECGRealTime(ecgdata, nHR, bit == 0, max, 0);
					break;
				case TOKEN_ECG_OVER:
					StatusMsg.ECG_MEAUSESTATE = StatusMsg.MEASUR_NONAR;
					// The payload is heart rate, one skipped byte, then the level.
					temp1 = Receive.originalData.remove(0) & 0xff;
					Receive.originalData.remove(0);
					temp2 = Receive.originalData.remove(0) & 0xff;
					callBack.OnGetECGResult(temp1, temp2);
					break;
				case TOKEN_SHUTDOWN: // 关机
					callBack.OnGetPowerOff();
					break;
				default:
					// Unknown tokens skip their len − 2 payload bytes so that the next frame
					// starts at its header.
					for (int j = 0; j < len - 2; j++) {
						Receive.originalData.remove(0);
					}
					break;
				}
				// Drops the closing byte that ends each frame.
				Receive.originalData.remove(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Indexed as [SYS rank][DIA rank]. The grade is one more than the higher rank, except that SYS
	 * rank 5 with DIA rank 0 gives 7.
	 */
	private static int[][] RankTable = {
			{1, 2, 3, 4, 5, 6},
			{2, 2, 3, 4, 5, 6},
			{3, 3, 3, 4, 5, 6},
			{4, 4, 4, 4, 5, 6},
			{5, 5, 5, 5, 5, 6},
			{7, 6, 6, 6, 6, 6}
	};
	/**
	 * The bands are below 120, 120–129, 130–139, 140–159, 160–179 and 180 up; each int falls in
	 * exactly one band, so the RankTable row index stays within 0–5.
	 */
	public static int SYSRank(int sys) {
		int rank = 0;
		if (sys < 120) {
			rank = 0;
		} else if (sys >= 120 && sys < 130) {
			rank = 1;
		} else if (sys >= 130 && sys < 140) {
			rank = 2;
		} else if (sys >= 140 && sys < 160) {
			rank = 3;
		} else if (sys >= 160 && sys < 180) {
			rank = 4;
		} else if (sys >= 180) {
			rank = 5;
		}
		return rank;
	}
	/**
	 * The bands are below 80, 80–84, 85–89, 90–99, 100–109 and 110 up, which gives a column index
	 * from 0 to 5.
	 */
	public static int DIARank(int dia) {
		int rank = 0;
		if (dia < 80) {
			rank = 0;
		} else if (dia >= 80 && dia <= 84) {
			rank = 1;
		} else if (dia >= 85 && dia <= 89) {
			rank = 2;
		} else if (dia >= 90 && dia <= 99) {
			rank = 3;
		} else if (dia >= 100 && dia <= 109) {
			rank = 4;
		} else if (dia >= 110) {
			rank = 5;
		}
		return rank;
	}
	/**
	 * SYS 135 (rank 2) with DIA 95 (rank 3) gives RankTable[2][3] = 4.
	 */
	public static int getGrade(int sys, int dia) {
		int sysRank = SYSRank(sys);
		int diaRank = DIARank(dia);
		return RankTable[sysRank][diaRank];
	}
}
