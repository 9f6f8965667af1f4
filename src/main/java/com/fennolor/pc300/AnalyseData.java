/*
 * Runs a background thread that drains the shared byte list Receive.originalData one complete
 * device packet at a time and turns each packet into a call on ISpotCheckCallBack. Verifier counts
 * how many whole packets the buffer holds. Each packet is then consumed in a fixed order: two
 * header bytes, token, length, type, a payload whose layout depends on the token, and a trailing
 * check byte. ECG packets also update the static ECG state and frame list in DataType, which other
 * code reads. Blood-pressure results get a grade from a systolic/diastolic rank table.
 */
package com.fennolor.pc300;

import android.util.Log;

import com.fennolor.SpotCheck.ISpotCheckCallBack;
import com.fennolor.SpotCheck.Receive;
import com.fennolor.SpotCheck.SpotSendCMDThread;
import com.fennolor.SpotCheck.Verifier;
import com.fennolor.base.BYTEO;
import com.fennolor.base.BaseDate;
import com.fennolor.base.BaseThread;
import com.fennolor.base.Ianalyse;

import java.util.ArrayList;
import java.util.List;

public class AnalyseData extends BaseThread implements Ianalyse{
	
	/**
	 * Tokens are cast to byte because the token read from the list is a sign-extended byte, so
	 * 0xff arrives as -1 and must match (byte)0xff.
	 */
	private static final byte TOKEN_QUERY = (byte)0xff;//查询类整包回复
	private static final byte TOKEN_SHUTDOWN =(byte) 0xd0;//自动关机
	/**
	 * 无创命令
	 */
	private static final byte TOKEN_PB_MEASURE = (byte)0x40;//无创测量开始/结束
	private static final byte TOKEN_PB_MEASURE_VALUE = (byte)0x42;//无创实时测量数据
	private static final byte TOKEN_PB_VALUE = (byte)0x43;//无创最终测量数据
	/**
	 * Spo2命令
	 */
	private static final byte TOKEN_SPO2_WAVE = (byte)0x52;
	private static final byte TOKEN_SPO2_PARA = (byte)0x53;
	
	/**
	 * 体温通用命令
	 */
	private static final byte TOKEN_TEMP_START = 0x70;
	private static final byte TOKEN_TEMP_OVER = 0x72;
	
	/**
	 * 血糖命令
	 */
	private static final byte TOKEN_GLU = 0x73;
	
	/**
	 * 心电命令
	 */
	private static final byte TOKEN_ECG_QUERY = 0x31;//查询
	private static final byte TOKEN_ECG_MEASURE = 0x30;//开始测量
	private static final byte TOKEN_ECG_DATA = 0x32;//发送心电数据
	private static final byte TOKEN_ECG_OVER = 0x33;//测量结果
	private static final String TAG = "Analyse thread";
	/**
	 * Every decoded value goes out through this callback, called on the analysis thread.
	 */
	private ISpotCheckCallBack callBack = null;
	public AnalyseData(ISpotCheckCallBack callBack){
		 this.callBack = callBack;
	}
	/**
	 * Loops until stop is set, waiting on this object's monitor while pause is set. When the
	 * buffer is empty it sleeps 50 ms while still holding the monitor. Any exception escaping
	 * analyse ends the loop and the thread.
	 */
	public void run() {
		super.run();
		try{
			while(!stop){
				synchronized(this){
					if(pause){
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (Receive.originalData.size()>0) {
						analyse();//分析数据
					}else{
						sleep(50);
					}
				}
			}
		}catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}	
	private long lastECGTime = System.currentTimeMillis();
	/**
	 * Any ECG token (0x30 to 0x33) refreshes the timestamp. Any other token arriving more than
	 * 1500 ms after the last ECG packet marks the lead off. For example, ECG at t=0 and SpO2 at
	 * t=1600 gives ECG_LEAD_OFF. The timeout is only checked when some non-ECG packet arrives.
	 */
	private void ECGLead(int token){
		if (token>=TOKEN_ECG_MEASURE&&token<=TOKEN_ECG_OVER) {
			this.lastECGTime = System.currentTimeMillis();
		}else{
			if(System.currentTimeMillis()-this.lastECGTime>1500){
				DataType.ECG_LEAD_STATUS =DataType.ECG_LEAD_OFF;
			}
		}
	}
	/**
	 * The packet count is fixed once at the start, so bytes arriving during the loop wait for the
	 * next call. Length counts type, payload and check byte, so the payload is len-2 bytes. Each
	 * case must remove exactly that many bytes or every later packet is read misaligned. An
	 * exception stops this round and leaves the remaining bytes for the next call.
	 */
	public void analyse() {
		int cnt = new Verifier().checkIntactCnt(Receive.originalData);//当前缓冲区中包含的完整整包数据包个数
		int token = 0;
		int len = 0;
		int type = 0;
		try {
			for (int i = 0; i < cnt; i++) {
				// The header bytes are dropped here without being compared.
				Receive.originalData.remove(0);//包头 1
				Receive.originalData.remove(0);//包头 2
				token = Receive.originalData.remove(0);//TOKEN
				len = Receive.originalData.remove(0);//LEN
				type = Receive.originalData.remove(0);//TYPE
				// Called before the switch so every packet, whatever its token, feeds the lead-off
				// timeout.
				ECGLead(token);
				switch (token) {
					case TOKEN_SHUTDOWN: {
						callBack.OnGetPowerOff();
						break; 
					}
					// Payload is two skipped bytes, a status byte, then software and hardware
					// version bytes. The callback receives hardware major/minor before software
					// major/minor.
					case (byte)0xe1: {//血糖模块状态及版本
						Receive.originalData.remove(0);
						Receive.originalData.remove(0);
						int status = Receive.originalData.remove(0)&0xff;
						int temp1 = Receive.originalData.remove(0)&0xff;
						int temp2 = Receive.originalData.remove(0)&0xff;
						// The version byte's hex digits are read as decimal and split at the dot:
						// 0x23 gives "23", then 2.3, then major 2 and minor 3. A byte with a hex
						// letter, such as 0x2A, makes Integer.valueOf throw, ending this round.
						String SV = String.valueOf(Integer.valueOf(Integer.toHexString(temp1)) / 10.0f);
						String HV = String.valueOf(Integer.valueOf(Integer.toHexString(temp2)) / 10.0f);
						callBack.OnGetGluStatus(status, Integer.valueOf(HV.substring(0, HV.indexOf('.'))),
								Integer.valueOf(HV.substring(HV.indexOf('.') + 1)),
								Integer.valueOf(SV.substring(0, SV.indexOf('.'))),
								Integer.valueOf(SV.substring(SV.indexOf('.') + 1)));
						break;
					}
					case TOKEN_QUERY: {//查询响应命令
						switch (type) {
							case 0x01: {
									// A type 0x01 reply carries the device ID as len-2 bytes,
									// decoded with the platform default charset.
									byte[] data =new byte[len-2];
									for(int j=0;j<len-2;j++){
										data[j] = Receive.originalData.remove(0);
									}
									callBack.OnGetDeviceID(new String(data));
									break;
							}
							case 0x02: {//设备版本信息
								// The first byte is software and the second hardware, each split
								// into high and low nibbles. The third byte is reported only when
								// it differs from lastVer3, so repeated replies stay silent.
								int temp = Receive.originalData.remove(0);
								int SA = BYTEO.getH4((byte)temp);
								int SI = BYTEO.getL4((byte)temp);
								temp = Receive.originalData.remove(0);
								int HA = BYTEO.getH4((byte)temp);
								int HI = BYTEO.getL4((byte)temp);
								temp = Receive.originalData.remove(0)&0xff;
								if(lastVer3!=temp){
									lastVer3 = temp;
									callBack.OnGetDeviceVer(HA, HI, SA, SI,lastVer3,0);
								}
								break;
							}
							case 0x03:{
								// No payload is consumed; the reply only triggers sending date and
								// time to the device.
								SpotSendCMDThread.SendDateAndTime();
								break;
							}
						}
						break;
					}
					case TOKEN_SPO2_WAVE: {//血氧波形
						// Only a len of 4 (two samples) is decoded. Each byte's low 7 bits are the
						// sample and the top bit the flag: 0x85 gives data 5, flag 1.
						if (len == 0x04) {
							List<BaseDate.Wave> waveData = new ArrayList<BaseDate.Wave>();
							for (int j=0;j<2;j++) {
								BaseDate.Wave wData = new BaseDate.Wave();
								int temp = Receive.originalData.remove(0)&0xff;
								wData.data = temp &0x7F;
								if(temp>0x7F){
									wData.flag = 1;
								}
								waveData.add(wData);
							}
							callBack.OnGetSpO2Wave(waveData);
						}
						break;
					}
					case TOKEN_SPO2_PARA: {//血氧参数
						int nSpO2 = 0,nPR = 0,nPI = 0,nStatus = 0,nMode =0 ;
						// Payload is five bytes: SpO2, two bytes summed into pulse rate, PI, and a
						// status byte. For example, 255 and 20 give a pulse rate of 275.
						int temp = Receive.originalData.remove(0)&0xff;/*SpO2*/
						nSpO2 = temp;
						temp  = Receive.originalData.remove(0)&0xff;
						nPR   = temp;
						temp  = Receive.originalData.remove(0)&0xff;
						nPR  += temp;
						temp  = Receive.originalData.remove(0)&0xff;
						nPI   = temp;
						temp  = Receive.originalData.remove(0)&0xff;
						// Bit 1 is the status, reported as true when clear; bits 7-6 are the mode.
						// For example, 0xC2 gives status 1 (false) and mode 3.
						nStatus = (temp & 0x02)>>>1;
						nMode = (temp &0xC0)>>>6;
						callBack.OnGetSpO2Param(nSpO2, nPR, nPI, nStatus == 0,nMode);
						break;
					}
					// Decoded like the 0xe1 case.
					case 0x54: {//血氧模块状态及版本
						Receive.originalData.remove(0);
						Receive.originalData.remove(0);
						int status = Receive.originalData.remove(0)&0xff;
						int temp1 = Receive.originalData.remove(0)&0xff;
						int temp2 = Receive.originalData.remove(0)&0xff;
						String SV = String.valueOf(Integer.valueOf(Integer.toHexString(temp1)) / 10.0f);
						String HV = String.valueOf(Integer.valueOf(Integer.toHexString(temp2)) / 10.0f);
						callBack.OnGetSpO2Status(status, Integer.valueOf(HV.substring(0, HV.indexOf('.'))),
								Integer.valueOf(HV.substring(HV.indexOf('.') + 1)),
								Integer.valueOf(SV.substring(0, SV.indexOf('.'))),
								Integer.valueOf(SV.substring(SV.indexOf('.') + 1)));
						break;
					}
					case TOKEN_PB_MEASURE_VALUE: {//无创实时测量数据
						int temp1 = Receive.originalData.remove(0)&0xff;
						int temp2 = Receive.originalData.remove(0)&0xff;
						// Pressure is 12 bits, the low nibble of the first byte above the second
						// byte. Bit 4 of the first byte is the flag. For example, 0x11 and 0x2C
						// give 256+44 = 300, flag true.
						int temp = (temp1& 0xf)<<8;
						temp = temp + temp2;
						temp2 = (temp1>>>4)&0x01;
						callBack.OnGetNIBPRealTime(temp2==1,temp);
						break;
					}
					case TOKEN_PB_VALUE: {//无创测量结束数据
						// A len of 7 carries five bytes: flag plus SYS part, SYS part, MAP, DIA,
						// PR. SYS is the sum of the first byte's low 7 bits and the second byte,
						// so 0x81 and 0x78 give flag 1 and SYS 1+120 = 121.
						if (len == 0x07) {
							int temp1 = Receive.originalData.remove(0)&0xff;
							int temp2 = Receive.originalData.remove(0)&0xff;
							int bhr = (temp1>>>7) & 0x01; 
							temp1 = temp1&0x7f;
							int SYS = temp2+temp1;
							int MAP = Receive.originalData.remove(0)&0xff;
							temp1 = Receive.originalData.remove(0)&0xff;
							int DIA = temp1;
							temp1 = Receive.originalData.remove(0)&0xff;
							int PR = temp1;
							callBack.OnGetNIBPResult(bhr==1, PR, MAP, SYS, DIA, getGrade(SYS,DIA), DataType.NIBP_ERROR_NO_ERROR);
						}else if(len==0x03){
							int temp1 = Receive.originalData.remove(0)&0xff;
							int temp2 = (temp1>>>7) & 0xff;
							int err = temp1&0x7f;
							if (temp2 == 0) {
								callBack.OnGetNIBPResult(true, 0, 0, 0, 0, 0, DataType.NIBP_ERROR_0[err]);
							}else{
								callBack.OnGetNIBPResult(true, 0, 0, 0, 0, 0, DataType.NIBP_ERROR_1[err]);
							}
						}
						break;
					}
					// Decoded like the 0xe1 case, with the first data byte as module status.
					case 0x41: {//无创模块状态及版本
						Receive.originalData.remove(0);
						Receive.originalData.remove(0);
						int BPMODEStatus = Receive.originalData.remove(0)&0xff;
						int temp1 = Receive.originalData.remove(0)&0xff;
						int temp2 = Receive.originalData.remove(0)&0xff;
						String SV = String.valueOf(Integer.valueOf(Integer.toHexString(temp1)) / 10.0f);
						String HV = String.valueOf(Integer.valueOf(Integer.toHexString(temp2)) / 10.0f);
						callBack.OnGetNIBPStatus(BPMODEStatus, Integer.valueOf(HV.substring(0, HV.indexOf('.'))),
								Integer.valueOf(HV.substring(HV.indexOf('.') + 1)),
								Integer.valueOf(SV.substring(0, SV.indexOf('.'))),
								Integer.valueOf(SV.substring(SV.indexOf('.') + 1)));
						break;
					}

					case 0x50: {//血氧测量数据
						if (len == 0x02) {
							// A len of 2 means no payload, which is reported as zero values with
							// the flag false.
							callBack.OnGetSpO2Param(0,0,0,false,0);
						}else if (len==0x03) {
							// The single payload byte is discarded; other lengths consume nothing.
							Receive.originalData.remove(0);
						}
						break;
					}
					case TOKEN_PB_MEASURE: {//无创测量开始/结束
						// Type is forwarded as the action code; there is no payload.
						callBack.OnGetNIBPAction(type);
						break;
					}
					case 0x51: {//设备版本信息
						// Same byte layout as query type 0x02, but the third byte is split into
						// nibbles. It is reported only when either nibble changed. For example,
						// 0x12 gives pH 1 and pI 2.
						int temp = Receive.originalData.remove(0);
						int SA = BYTEO.getH4((byte)temp);
						int SI = BYTEO.getL4((byte)temp);
						temp = Receive.originalData.remove(0);
						int HA = BYTEO.getH4((byte)temp);
						int HI = BYTEO.getL4((byte)temp);
						temp = Receive.originalData.remove(0)&0xff;
						int pH = (temp&0xf0)>>>4;
						int pI = temp &0x0f;
						// This break leaves the switch only, so the check byte below is still
						// removed.
						if(pI==lastVer1&&lastVer2==pH) break;
						lastVer1 = pI;
						lastVer2 = pH;
						callBack.OnGetDeviceVer(HA, HI, SA, SI,lastVer1,lastVer2);
						break;
					}
					case TOKEN_GLU: {//血糖数据返回
						int type_new = 0;
						int value = 0;
						int temp = Receive.originalData.remove(0)&0xff;
						// Bits 5-4 of the first byte select the kind. Kinds 1 and 2 report only
						// the code. Kind 3 consumes no more bytes.
						type_new = (temp>>>4)&0x03;
						if (type_new == 0) {//type =0 测量结果
							temp = Receive.originalData.remove(0)&0xff;
							value = Receive.originalData.remove(0)&0xff;
							// Both bytes are read as hex digits: 0x05 and 0x60 give 5*100+60 =
							// 560.
							temp = Integer.valueOf(Integer.toHexString(temp));
							value =Integer.valueOf(Integer.toHexString(value));
							callBack.OnGetGlu(temp*100+value, 0);
						}else if(type_new == 1){
							temp = Receive.originalData.remove(0)&0xff;
							value = Receive.originalData.remove(0)&0xff;
							callBack.OnGetGlu(0, 1);
						}else if(type_new == 2){
							temp = Receive.originalData.remove(0)&0xff;
							value = Receive.originalData.remove(0)&0xff ;
							callBack.OnGetGlu(0,2);
						}	
						break;
					}
					
					case TOKEN_TEMP_START: {//体温返回包
						// One status byte is consumed and no callback is made.
						int status = Receive.originalData.remove(0)&0xff;
						status = (status>>>6)&0x01;
						break;
					}
					case TOKEN_TEMP_OVER: {//单点返回包
						int status = Receive.originalData.remove(0)&0xff;
						// Bit 7 clear means start, bits 6-5 are probe status, and bit 4 clear
						// means probe off. The reading bytes follow only when bit 4 is clear.
						boolean start = ((status>>>7)&0x01)==0;
						int bProbeStatus = (status&0x60)>>>5;
						boolean bProbeoff = ((status>>>4)&0x01)==0;
						int offset = ((status>>>4)&0x01);
						if(offset==0){
							int temp = Receive.originalData.remove(0)&0xff;
							temp <<= 8;
							int temp2 = Receive.originalData.remove(0)&0xff;
							// The reading is a big-endian 16-bit value: 0x01 and 0x6D give 365.
							// Below 200 reports code 1 and 1300 or above reports code 2, both with
							// value 0.
							int t = temp + temp2;
							if (t<200) {//质量太差
								callBack.OnGetTmp(start, bProbeoff, 0, bProbeStatus, 1);
							}else if(t>=1300){
								callBack.OnGetTmp(start, bProbeoff, 0, bProbeStatus, 2);
							}else{//正确的温度
								callBack.OnGetTmp(start, bProbeoff, t, bProbeStatus, 0);
							}
						}
						break;
					}
					// Decoded like the 0xe1 case.
					case 0x71: {//体温模块状态及版本
						Receive.originalData.remove(0);
						Receive.originalData.remove(0);
						int status = Receive.originalData.remove(0)&0xff;
						int temp1 = Receive.originalData.remove(0)&0xff;
						int temp2 = Receive.originalData.remove(0)&0xff;
						String SV = String.valueOf(Integer.valueOf(Integer.toHexString(temp1)) / 10.0f);
						String HV = String.valueOf(Integer.valueOf(Integer.toHexString(temp2)) / 10.0f);
						callBack.OnGetTmpStatus(status, Integer.valueOf(HV.substring(0, HV.indexOf('.'))),
								Integer.valueOf(HV.substring(HV.indexOf('.') + 1)),
								Integer.valueOf(SV.substring(0, SV.indexOf('.'))),
								Integer.valueOf(SV.substring(SV.indexOf('.') + 1)));
						break;
					}
					case TOKEN_ECG_QUERY: {//查询版本信息
						switch(type){
							case 0x01: {
								int temp = Receive.originalData.remove(0);
								int SA = BYTEO.getH4((byte)temp);
								int SI = BYTEO.getL4((byte)temp);
								temp = Receive.originalData.remove(0);
								int HA = BYTEO.getH4((byte)temp);
								int HI = BYTEO.getL4((byte)temp);
								callBack.OnGetECGVer(HA, HI, SA, SI);
								break;
							}
							case 0x02:{
								// Bit 7 set means the device is measuring, which clears buffered
								// frames and starts the state. Bit 6 gives lead on or off.
								int status = Receive.originalData.remove(0)&0xff;
								int status1 = (status & 0x80)>>>7;
								if(status1==0){
									DataType.ECG_MEAUSESTATE = DataType.MEASUR_NONAR;
								}else if(status1==1){
									DataType.cleanECGWAVE();
									DataType.ECG_MEAUSESTATE = DataType.MEASUR_START;
									callBack.OnGetECGAction(true);
								}
								status1 = (status&0x40)>>>6;
								if(status1==0){
									DataType.ECG_LEAD_STATUS = DataType.ECG_LEAD_OFF;
								}else if(status1==1){
									DataType.ECG_LEAD_STATUS = DataType.ECG_LEAD_ON;
								}
								break;
							}
						}
						break;
					}
					case TOKEN_ECG_MEASURE: {//开始测量
						if(type==0x01){
							// Clears frames from any earlier measurement before setting the start
							// state.
							DataType.cleanECGWAVE();
							DataType.ECG_MEAUSESTATE = DataType.MEASUR_START;
							callBack.OnGetECGAction(true);
						}else if(type==0x02){
							DataType.ECG_MEAUSESTATE = DataType.MEASUR_NONAR;
							callBack.OnGetECGAction(false);
						}
						break;
					}
					case TOKEN_ECG_DATA: {//发送心电数据
						DataType.ECG_MEAUSESTATE = DataType.MEASUR_ING;
						BaseDate.ECGData ecgdata = new BaseDate.ECGData();
						// The frame is stored in DataType.ECGDATA_WAVE before its samples are
						// filled; the callback gets the same object.
						int frame = Receive.originalData.remove(0)&0xff;
						ecgdata.frameNum = frame;
						DataType.ECGDATA_WAVE.add(ecgdata);
						// Payload is the frame byte, (len-5)/2 sample pairs, heart rate and a
						// motion byte. For example, len 11 gives 3 pairs, and 1+6+2 = 9 = len-2.
						// The second byte of each pair is the sample and bit 6 of the first is the
						// flag.
						for(int j=0;j<(len-5)/2;j++){
							BaseDate.Wave wdata = new BaseDate.Wave();
							int temp1 = Receive.originalData.remove(0)&0xff;
							int temp2 = Receive.originalData.remove(0)&0xff;
							wdata.data = temp2;
							wdata.flag = (temp1&0x40)>>>6;
							ecgdata.data.add(wdata);
						}
						int nHR = Receive.originalData.remove(0)&0xff;
						int moving = (Receive.originalData.remove(0)&0x80)>>>7;
						callBack.OnGetECGRealTime(ecgdata, nHR, moving==0, 0xff, 0);
						break;
					}
					case TOKEN_ECG_OVER: {//测量结束
						DataType.ECG_MEAUSESTATE = DataType.MEASUR_NONAR;
						int HR = Receive.originalData.remove(0)&0xff;
						// Of the two bytes after heart rate, only the second is kept as the
						// result.
						int Result = Receive.originalData.remove(0);
						Result = Receive.originalData.remove(0)&0xff;
						callBack.OnGetECGResult(HR, Result);
						break;
					}
					default: {//未知命令，跳过数据
						// Unknown tokens skip their len-2 payload bytes so the next packet stays
						// aligned.
						for(int j=0;j<len-2;j++){
							Receive.originalData.remove(0);
						}
						break;
					}
				}
				// Removed for every packet without being checked.
				Receive.originalData.remove(0);//校验位
			}
		}catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * 收缩压分级标准
	 * 	正常	<120	 0
		正常高值	120~129	 1
		临界高血压	130~139	 2
		1级高血压	140~159   3
		2级高血压	160~179   4
		3级高血压	>=180	5
	 * 
	 * 舒张压分级标准
	 * 	正常					<80							0
		高血压前期/正常高值		80~84						1
		临界高血压				85~89						2
		1级高血压				90~99						3
		2级高血压				100~109						4
		3级高血压				>=110						5
		 
	 * 综合分级标准请见下表 
	 * SYS\DIA		0		1				2			3			4          5
	 * 0			1		2				3			4			5          6
	 * 1	    	2		2				3           4           5          6
	 * 2	    	3		3				3           4           5          6
	 * 3	    	4       4              	4           4           5          6
	 * 4	    	5       5              	5           5           5          6
	 * 5	    	7       6          	 	6      		6           6          6
	 * 
	 */
	int lastVer1 = 0;
	/**
	 * lastVer1 and lastVer2 hold the last 0x51 version nibbles, and lastVer3 holds the last
	 * query-type-0x02 version byte. Since they start at 0, a first value of 0 is not reported.
	 */
	int lastVer2 = 0;
	int lastVer3 = 0;
	/**
	 * Every int falls into one branch, so the result is always 0 to 5. For example, 135 gives 2.
	 */
	public static int SYSRank(int sys){
		int rank = 0;
		if (sys<120) {
			rank = 0;
		}else if(sys>=120 && sys <130){
			rank = 1;
		}else if(sys>=130 && sys<140){
			rank = 2;
		}else if(sys>=140 && sys <160){
			rank = 3;
		}else if(sys>=160 && sys<180){
			rank = 4;
		}else if(sys>=180){
			rank = 5;
		}
		return rank;
	}
	/**
	 * Always returns 0 to 5. For example, 92 gives 3.
	 */
	public static int DIARank(int dia){
		int rank = 0;
		if(dia<80){
			rank = 0;
		}else if(dia>=80 && dia<=84){
			rank = 1;
		}else if(dia>=85 && dia<=89){
			rank = 2;
		}else if(dia>=90 && dia<=99){
			rank = 3;
		}else if(dia>=100 && dia<=109){
			rank = 4;
		}else if(dia>=110){
			rank = 5;
		}
		return rank;
	}
	/**
	 * Indexed as [systolic rank][diastolic rank]. The value 7 is only reached with systolic 180 or
	 * above and diastolic below 80.
	 */
	private static int[][] RankTable = {{1, 2, 3, 4, 5, 6} ,
										{2, 2, 3, 4, 5, 6} ,
										{3, 3, 3, 4, 5, 6} ,
										{4, 4, 4, 4, 5, 6} ,
										{5, 5, 5, 5, 5 ,6} ,
										{7, 6, 6, 6, 6 ,6} };
	/**
	 * For example, SYS 135 (rank 2) and DIA 92 (rank 3) give RankTable[2][3] = 4. Both ranks are 0
	 * to 5, so the lookup is always in range.
	 */
	public static int getGrade(int sys,int dia){
		int sysRank = SYSRank(sys);
		int diaRank = DIARank(dia);
		return RankTable[sysRank][diaRank];
	}
}
