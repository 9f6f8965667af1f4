/*
 * Runs as a background thread that drains the shared byte list Receive.originalData, cuts it into
 * packets and turns each packet into calls on an ISpotCheckCallBack for blood pressure, SpO2, ECG,
 * temperature, glucose and device information. run polls the list until stopped. analyse consumes
 * as many packets as the verifier's checkIntactCnt reports, removing each byte it reads from the
 * front. A packet is read as two leading bytes, a token, a length, a type, a token-specific
 * payload and a trailing check byte. Several branches also write shared static state in StatusMsg
 * and BaseDate, such as the ECG measuring state, lead status and module software version.
 */
package com.fennolor.SpotCheck;

import com.fennolor.base.BYTEO;
import com.fennolor.base.BaseDate;
import com.fennolor.base.BaseProtocol;
import com.fennolor.base.BaseThread;
import com.fennolor.base.Ianalyse;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnalyseData extends BaseThread implements Ianalyse {
	/**
	 * Supplies the packet count that analyse loops over; analyse then removes bytes by position
	 * without checking lengths itself.
	 */
	private BaseProtocol verifier;
	/**
	 * Tokens are compared as ints widened from signed bytes, so the constants are cast to byte:
	 * 0xFF becomes -1 and matches a received 0xFF, where the int literal 255 would not.
	 */
	private static final byte  TOKEN_QUERY              = (byte) 0xFF;
	private static final byte  TOKEN_SHUTDOWN           = (byte) 0xD0;
	private static final byte  TOKEN_PB_MEASURE         = (byte) 0x40;
	private static final byte  TOKEN_PB_MEASURE_VALUE   = (byte) 0x42;
	private static final byte  TOKEN_PB_VALUE           = (byte) 0x43;
	private static final byte  TOKEN_SPO2_WAVE          = (byte) 0x52;
	private static final byte  TOKEN_SPO2_PARA          = (byte) 0x53;
	private static final byte  TOKEN_TEMP_START         = (byte) 0x70;
	private static final byte  TOKEN_TEMP_OVER          = (byte) 0x72;
	private static final byte  TOKEN_GLU                = (byte) 0x73;
	private static final byte  TOKEN_ECG_QUERY          = (byte) 0x31;
	private static final byte  TOKEN_ECG_MEASURE        = (byte) 0x30;
	private static final byte  TOKEN_ECG_DATA           = (byte) 0x32;
	private static final byte  TOKEN_ECG_OVER           = (byte) 0x33;
	private static final byte  TOKEN_ECG_GAIN           = (byte) 0x34;
	private static final byte  TOKEN_UA_OVER            = (byte) 0xE5;
	private static final byte  TOKEN_CHOL_OVER          = (byte) 0xE6;
	/**
	 * 回调接口
	 */
	private ISpotCheckCallBack callBack;

	/**
	 * Keeps the callback that receives every decoded result and creates the Verifier used to count
	 * complete packets.
	 */
	public AnalyseData(ISpotCheckCallBack callBack) {
		this.callBack = callBack;
		verifier = new Verifier();
	}

	@Override
	public void run() {
		super.run();
		try {
			// The whole loop sits inside one try, so an exception that escapes ends the loop and
			// the thread. This covers one from checkIntactCnt, which is called outside analyse's
			// own try, and an interrupt during sleep.
			while (!stop) {
				// Polling, waiting and the 50 ms sleep all hold this object's monitor; wait()
				// releases it while paused until notify is called on this same object.
				synchronized (this) {
					if (pause) {
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// If analyse consumes no packet because checkIntactCnt returned 0, the list
					// stays non-empty and the loop re-checks at once without sleeping.
					if (Receive.originalData.size() > 0) {
						analyse();
					} else {
						// 无数据时休眠50ms
						Thread.sleep(50);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Time of the last ECG packet (tokens 0x30 to 0x33); it starts at construction, so the 1.5 s
	 * lead-off timeout counts from then.
	 */
	private long lastECGTime=System.currentTimeMillis();
	/**
	 * Runs for every packet before dispatch: an ECG token refreshes the timestamp, and any other
	 * token, including gain 0x34 and the negative 0xD0 and 0xFF, marks the leads off once more
	 * than 1500 ms have passed. Lead-off is therefore noticed only when some packet arrives, not
	 * by a timer.
	 */
	private void ECGLead(int token){
		if (token >= TOKEN_ECG_MEASURE && token <= TOKEN_ECG_OVER) {
			lastECGTime=System.currentTimeMillis();
		} else {
			if (System.currentTimeMillis() - lastECGTime >1500) {
				StatusMsg.ECG_DEVICE_STATUS = StatusMsg.ECG_LEAD_OFF;
			}
		}
	}
	/**
	 * 解析数据
	 */
	@Override
	public void analyse() throws Exception {
		// cnt is taken before any byte is removed, and each iteration removes exactly one packet,
		// so cnt must match the whole packets at the front of the list.
		int cnt = verifier.checkIntactCnt(Receive.originalData);
		int token = 0x00;
		int len = 0;
		int type = 0;
		int result = 0;
		int value1 = 0;
		int value2 = 0;
		int lowByte = 0;
		int highByte = 0;
		try {
			// 遍历包数
			for (int i = 0; i < cnt; i++) {
				// The two leading bytes are discarded unread. The length byte counts everything
				// after itself (type, payload and check byte), so the payload is len - 2 bytes.
				Receive.originalData.remove(0);
				Receive.originalData.remove(0);
				token = Receive.originalData.remove(0);// 数据标志
				len = Receive.originalData.remove(0);// 数据长度
				type = Receive.originalData.remove(0);// 数据类型
				ECGLead(token);
				switch (token) {

					case TOKEN_QUERY: // 设备ID/VER
						switch (type) {
							case 0x01:// DeviceID
								// The device ID payload is len - 2 bytes, turned into a String
								// with the platform default charset.
								byte[] name=new byte[len-2];
								for(int j=0;j<len-2;j++) {
									name[j]=Receive.originalData.remove(0);
								}
								callBack.OnGetDeviceID(new String(name));
								break;
							case 0x02://Device Version
								// The payload is a software version byte, a hardware version byte,
								// then a byte passed as the fifth argument, with 0 as the sixth.
								value1 = Receive.originalData.remove(0);
								int SA=BYTEO.getH4((byte) value1);//软件版本号高
								int SI=BYTEO.getL4((byte) value1);//软件版本号低
								value2 = Receive.originalData.remove(0);
								int HA=BYTEO.getH4((byte) value2);//硬件版本号高
								int HI=BYTEO.getL4((byte) value2);//硬件版本号低
								value1 = Receive.originalData.remove(0)&0xff;
								callBack.OnGetDeviceVer(HA,HI,SA,SI,value1,0);
								// TOKEN_GLU reads this value to choose its glucose decoding, so
								// this packet must arrive before glucose results for the version-3
								// decoding to apply.
								StatusMsg.mSoftVersion=SA;
								break;
							case 0x03://Date Time
								// This type carries no payload and is answered through
								// SpotSendCMDThread.SendDateAndTime.
								SpotSendCMDThread.SendDateAndTime();
								break;
						}
						break;
					case TOKEN_SHUTDOWN: // 设备请求关机
						callBack.OnGetPowerOff();
						break;
					case TOKEN_PB_MEASURE://NIBP
						// A packet without payload is an action: type 0x04 starts static
						// calibration, other types are passed on. One payload byte is the mode.
						if(len == 2) {
							if(type==0x04){//静态校准
								callBack.NIBP_StartStaticAdjusting();
							} else {
								callBack.OnGetNIBPAction(type);
							}
						} else if(len == 3) {
							callBack.OnGetNIBPMode(Receive.originalData.remove(0) & 0xff);
						}
						break;
					case 0x41: // NIBP模块状态
						{
							// The payload is a status byte, then two version bytes read as two
							// decimal digits each: 0x12 becomes hex text "12", then 12, then 1.2f,
							// then "1.2", giving 1 and 2. The third byte (HV) is passed before the
							// second (SV). A byte with a hex digit above 9 makes Integer.valueOf
							// throw, which ends the batch in analyse's catch.
							int BPMODEStatus = Receive.originalData.remove(0) & 0xff;
							value1 = Receive.originalData.remove(0) & 0xff;
							value2 = Receive.originalData.remove(0) & 0xff;
							String SV = String.valueOf(Integer.valueOf(Integer.toHexString(value1)) / 10f);
							String HV = String.valueOf(Integer.valueOf(Integer.toHexString(value2)) / 10f);
							callBack.OnGetNIBPStatus(BPMODEStatus, Integer.valueOf(HV.substring(0, HV.indexOf('.'))),
									Integer.valueOf(HV.substring(HV.indexOf('.') + 1)),
									Integer.valueOf(SV.substring(0, SV.indexOf('.'))),
									Integer.valueOf(SV.substring(SV.indexOf('.') + 1)));
						}
						break;
					case TOKEN_PB_VALUE: // NIBP
						if (len == 3) {
							// Bit 7 picks NIBP_ERROR_0 or NIBP_ERROR_1 and bits 0-6 index it, so
							// 0x83 reports NIBP_ERROR_1[3].
							value1 = Receive.originalData.remove(0) & 0xFF;//Error的标志和错误代码
							value2=(value1>>>7)&0xFF;
							int err= (value1 & 0x7f);
							if(value2==0)
								callBack.OnGetNIBPResult(true,0,0,0,0,0,
										StatusMsg.NIBP_ERROR_0[err]);
							else
								callBack.OnGetNIBPResult(true,0,0,0,0,0,
										StatusMsg.NIBP_ERROR_1[err]);
						}else if (len == 7) {
								value1 = Receive.originalData.remove(0) & 0xff;//【3-4】bit15为脉率标志，其余位为SYS
								value2 = Receive.originalData.remove(0) & 0xff;
								int bhr=value1>>>7&0x01;
								// SYS is big-endian over 15 bits, with bit 15 as bhr: bytes 0x80
								// 0x78 give bhr 1 and SYS 120.
								int SYS=((value1&0x7f)<<8)+value2;
								int MAP=Receive.originalData.remove(0) & 0xFF;//【5】MAP
								value1 = Receive.originalData.remove(0);//【6】DIA
								int DIA=value1&0xFF;
								value1 = Receive.originalData.remove(0);//【7】PR
								int PR=value1&0xFF;
								// A SYS of 255 or more gives no callback; getGrade grades the
								// SYS/DIA pair.
								if (SYS < 255)
									callBack.OnGetNIBPResult(bhr==1, PR, MAP, SYS, DIA,getGrade(SYS, DIA),StatusMsg.NIBP_ERROR_NO_ERROR);

							}
						break;
					case TOKEN_PB_MEASURE_VALUE: // 血压值
						value1 = Receive.originalData.remove(0) & 0xff;//【3-4】低12位为袖带实时压力，bit12为脉搏异常标志
						value2 = Receive.originalData.remove(0) & 0xff;
						// Bytes 0x10 0x64 give pressure 0x064 = 100 and flag 1; pressures of 255
						// and above are not reported.
						result = ((value1 & 0x0f) << 8);
						result = result + value2;
						value2 = (value1 >>> 4) & 0x01;
						if (result < 255)
							callBack.OnGetNIBPRealTime(value2==1, result);
						break;
					case 0x50: // SpO2动作
						// With no payload only type 0x02 is reported; with one payload byte, that
						// byte is the action.
						if (len == 2 && type == 0x02) {
							callBack.OnGetSpO2Action(0x02);
						} else if (len == 3) {
							callBack.OnGetSpO2Action(Receive.originalData.remove(0) & 0xff);
						}
						break;
					case 0x51: // SpO2版本
						{
							// Sets the shared version-read flag. The third byte is split into low
							// nibble (fifth argument) and high nibble (sixth), so 0x21 gives 1 and
							// 2.
							BaseDate.isReadVer = true;
							value1 = Receive.originalData.remove(0);
							int SA=BYTEO.getH4((byte) value1);//软件版本号高
							int SI=BYTEO.getL4((byte) value1);//软件版本号低
							value2 = Receive.originalData.remove(0);
							int HA=BYTEO.getH4((byte) value2);//硬件版本号高
							int HI=BYTEO.getL4((byte) value2);//硬件版本号低
							value1 = Receive.originalData.remove(0)&0xff;
							value2 = (value1&0xf0)>>>4;
							value1 = value1&0x0f;
							callBack.OnGetDeviceVer(HA,HI,SA,SI,value1,value2);
						}
						break;
					case TOKEN_SPO2_PARA: // SpO2数值
						int nSpO2 = Receive.originalData.remove(0) & 0xff;//【3】SpO2
						value1 = Receive.originalData.remove(0) & 0xff;//【4】PR
						value2 = Receive.originalData.remove(0) & 0xff;
						// PR is little-endian, so bytes 0x48 0x00 give 72; a PR of 600 or more
						// drops the whole parameter packet.
						int nPR = (value2 << 8) + value1;
						int nPI = Receive.originalData.remove(0) & 0xff;//【 6】PI
						value2 = Receive.originalData.remove(0) & 0xff;//【7】状态
						// The pulse bit 1 is passed as true when clear, mode is bits 6-7, and PI
						// is scaled by a tenth, so 25 becomes 2.5.
						int nStatus=(value2&0x02)>>>1;//脉率标志
						int nMode=(value2&0xc0)>>>6;//工作模式
						if(nPR<600)callBack.OnGetSpO2Param(nSpO2, nPR, nPI/10f, nStatus==0, nMode);
						break;
					case 0x54: // SpO2模块状态
						{
							// Same digit-pair version decoding as the NIBP status packet 0x41.
							int status = Receive.originalData.remove(0) & 0xff;
							value1 = Receive.originalData.remove(0) & 0xff;
							value2 = Receive.originalData.remove(0) & 0xff;
							String SV = String.valueOf(Integer.valueOf(Integer.toHexString(value1)) / 10f);
							String HV = String.valueOf(Integer.valueOf(Integer.toHexString(value2)) / 10f);
							callBack.OnGetSpO2Status(status, Integer.valueOf(HV.substring(0, HV.indexOf('.'))),
									Integer.valueOf(HV.substring(HV.indexOf('.') + 1)),
									Integer.valueOf(SV.substring(0, SV.indexOf('.'))),
									Integer.valueOf(SV.substring(SV.indexOf('.') + 1)));
						}
						break;
					case TOKEN_SPO2_WAVE: // SpO2波形
						// Only type 0x01 is decoded: each of the len - 2 bytes is a sample in bits
						// 0-6, and bit 7 (a value above 127) sets flag to 1.
						if (type == 0x01) {
							List<BaseDate.Wave> waveData = new ArrayList<BaseDate.Wave>();
							for (int j = 0; j < len - 2; j++) {
								BaseDate.Wave wData = new BaseDate.Wave();
								value1=Receive.originalData.remove(0)&0xff;
								wData.data = value1&0x7f;
								if (value1 > 127) {
									wData.flag = 1;
								}
								waveData.add(wData);
							}
							callBack.OnGetSpO2Wave(waveData);
						}
						break;
					case TOKEN_ECG_QUERY: // ECG版本
						if (type == 0x01) {
							// len 4 carries only two version bytes. len 5 first carries a status
							// byte whose bit 7 starts or ends ECG upload and whose bit 6 sets the
							// leads on or off.
							if (len == 4) {
								value1 = Receive.originalData.remove(0);
								int SA=BYTEO.getH4((byte) value1);//软件版本号高
								int SI=BYTEO.getL4((byte) value1);//软件版本号低
								value2 = Receive.originalData.remove(0);
								int HA=BYTEO.getH4((byte) value2);//硬件版本号高
								int HI=BYTEO.getL4((byte) value2);//硬件版本号低
								callBack.OnGetECGVer(HA,HI,SA,SI);
							}else if(len==5){
								value1 = Receive.originalData.remove(0)&0xff;
								value2 =(value1&0x80)>>>7;
								if(value2==0)
								{
									StatusMsg.ECG_MEAUSESTATE=StatusMsg.MEASUR_NONAR;
									callBack.OnGetECGAction(false);//结束
								}else if(value2==1)
								{
									// The shared ECG wave buffer is cleared before the start is
									// reported, so a new recording begins empty.
									StatusMsg.cleanECGWAVE();
									StatusMsg.ECG_MEAUSESTATE=StatusMsg.MEASUR_START;
									callBack.OnGetECGAction(true);//开始上传
								}
								value1 = (value1&0x40)>>>6;
								if(value1==0){
									StatusMsg.ECG_DEVICE_STATUS = StatusMsg.ECG_LEAD_OFF;
								}else if(value1==1){
									StatusMsg.ECG_DEVICE_STATUS = StatusMsg.ECG_LEAD_ON;
								}
								value1 = Receive.originalData.remove(0);
								value2 = Receive.originalData.remove(0);
								// Each version byte is padded to two hex characters and each
								// character is parsed as a decimal digit: 0x12 gives 1 and 2, 0x05
								// gives "05", then 0 and 5.
								String a=Integer.toHexString(value1);
								String b=Integer.toHexString(value2);
								a=a.length()==1?"0"+a:a;
								b=b.length()==1?"0"+b:b;
								int HA=Integer.valueOf(a.substring(0, 1));
								int HI=Integer.valueOf(a.substring(1, 2));
								int SA=Integer.valueOf(b.substring(0, 1));
								int SI=Integer.valueOf(b.substring(1, 2));
								callBack.OnGetECGVer(HA,HI,SA,SI);
							}
						} else if (type == 0x02) {
							// Type 0x02 carries only the status byte, with the same bit 7 and bit
							// 6 meanings as the len 5 form.
							value1 = Receive.originalData.remove(0)&0xff;
							value2 =(value1&0x80)>>>7;
							if(value2==0)
							{
								StatusMsg.ECG_MEAUSESTATE=StatusMsg.MEASUR_NONAR;
								callBack.OnGetECGAction(false);//结束
							}else if(value2==1)
							{
								StatusMsg.cleanECGWAVE();
								StatusMsg.ECG_MEAUSESTATE=StatusMsg.MEASUR_START;
								callBack.OnGetECGAction(true);//开始上传
							}
							value1 = (value1&0x40)>>>6;
							if(value1==0){
								StatusMsg.ECG_DEVICE_STATUS = StatusMsg.ECG_LEAD_OFF;
							}else if(value1==1){
								StatusMsg.ECG_DEVICE_STATUS = StatusMsg.ECG_LEAD_ON;
							}
						}
						break;
					case TOKEN_ECG_MEASURE:
						if (type == 0x01) {//开始测量
							StatusMsg.cleanECGWAVE();
							StatusMsg.ECG_MEAUSESTATE=StatusMsg.MEASUR_START;
							// A start carries one payload byte, which is discarded; an end carries
							// none.
							Receive.originalData.remove(0);
							callBack.OnGetECGAction(true);
						} else if(type==0x02){//结束
							StatusMsg.ECG_MEAUSESTATE=StatusMsg.MEASUR_NONAR;
							callBack.OnGetECGAction(false);
						}
						break;
					case TOKEN_ECG_DATA: // ECG数据
						// The frame is added to the shared ECGDATA_WAVE list before its samples
						// are filled, so the list and the callback hold the same object.
						StatusMsg.ECG_MEAUSESTATE=StatusMsg.MEASUR_ING;
						BaseDate.ECGData ecgdata=new BaseDate.ECGData();
						ecgdata.frameNum = Receive.originalData.remove(0) & 0xff;//帧序号
						StatusMsg.ECGDATA_WAVE.add(ecgdata);
						int maxData=0;
						// Besides the type, frame number, HR, HR-flag and check bytes (5 in all),
						// len counts two-byte samples: len 25 gives 10 samples.
						for (int j = 0; j < (len - 5)/2; j++) {
							BaseDate.Wave wdata=new BaseDate.Wave();
							value1 = Receive.originalData.remove(0) & 0xff;
							value2 = Receive.originalData.remove(0) & 0xff;
							// Bit 7 clear means an 8-bit sample in the second byte. Bit 7 set
							// means a 12-bit sample from the low nibble plus the second byte, so
							// 0x83 0x20 gives 0x320 = 800. maxData reflects the last sample, or is
							// 0 if there were none.
							if((value1&0x80)==0) {
								wdata.flag = (value1 >>> 6) & 0x01;
								wdata.data=value2;
								maxData=255;
							}else if((value1&0x80)==0x80){
								wdata.flag = (value1 >>> 6) & 0x01;
								value1=(value1 & 0xf);
								wdata.data=(value1 << 8) + (value2);
								maxData=4095;
							}
							ecgdata.data.add(wdata);
						}
						int nHR = Receive.originalData.remove(0) & 0xff;// HR
						value1 = (Receive.originalData.remove(0) & 0x80)>>>7;// bit7: HR有效标志（0为有效）
						boolean isHR=false;
						if (value1 == 0)
							isHR=true;
						callBack.OnGetECGRealTime(ecgdata, nHR, isHR, maxData, 0);
						break;
					case TOKEN_ECG_OVER: // ECG结果
						StatusMsg.ECG_MEAUSESTATE=StatusMsg.MEASUR_NONAR;
						// The result payload is three bytes; the first and third are reported and
						// the middle one is skipped.
						value1 = Receive.originalData.remove(0) & 0xFF;
						Receive.originalData.remove(0);
						value2 =Receive.originalData.remove(0) & 0xFF;
						callBack.OnGetECGResult(value1, value2);
						break;
					case TOKEN_ECG_GAIN: // 检测增益
						 value1=Receive.originalData.remove(0)&0xff;
						 value2=Receive.originalData.remove(0)&0xff;
						 // The gain is big-endian over 16 bits, so 0x01 0x2C gives 300; the third
						 // byte is passed on unchanged.
						 value1=(value1<<8)+value2;//增益值
						 value2=Receive.originalData.remove(0)&0xff;
						 callBack.onGetECGGain(value1, value2);
						break;
					case 0x71: // 体温模块状态
						{
							// Same digit-pair version decoding as the NIBP status packet 0x41.
							int status = Receive.originalData.remove(0) & 0xff;
							value1 = Receive.originalData.remove(0) & 0xff;
							value2 = Receive.originalData.remove(0) & 0xff;
							String SV = String.valueOf(Integer.valueOf(Integer.toHexString(value1)) / 10f);
							String HV = String.valueOf(Integer.valueOf(Integer.toHexString(value2)) / 10f);
							callBack.OnGetTmpStatus(status, Integer.valueOf(HV.substring(0, HV.indexOf('.'))),
									Integer.valueOf(HV.substring(HV.indexOf('.') + 1)),
									Integer.valueOf(SV.substring(0, SV.indexOf('.'))),
									Integer.valueOf(SV.substring(SV.indexOf('.') + 1)));
						}
						break;
					case TOKEN_TEMP_OVER: // 体温
						 value1=Receive.originalData.remove(0)&0xff;
						 // Bit 7 clear means started, bits 5-6 are the probe status and bit 4 set
						 // means the probe is off; the two reading bytes are read only when bit 4
						 // is clear.
						 boolean start = (value1&0x80)>>>7==0;//启动状态位
						
						 int bProbeStatus=(value1&0x60)>>>5;               // 探头状态
											
						
						 int bProbeoff=(value1>>>4)&0x01;                        //探头脱落标志位 0：探头在位 1：探头脱落
						 
						 value2 =(value1>>>4)&0x01;
						
						 if(value2==0)
						 {
							float temp=0.0f;
							int errorCode=0;
							value1 = Receive.originalData.remove(0)& 0xff;
							value2 =  Receive.originalData.remove(0) & 0xff;
							// A high byte over 200 gives no callback. Otherwise t counts
							// hundredths of a degree above 30: below 200 (32.00) reports error 1,
							// and 1300 (43.00) or more reports error 2, both with temperature 0.
							if(value1 > 200){
								// 超出范围，忽略
							}else { 
							int t = (value1 << 8) + (value2);

							if (t < 200) {
								errorCode = 1;
								callBack.OnGetTmp(start, bProbeoff==0, temp, bProbeStatus, errorCode);
							} else if (t >= 1300) {

								errorCode = 2;
								callBack.OnGetTmp(start, bProbeoff==0, temp, bProbeStatus, errorCode);
							} else {
								// An exact tenth such as t = 660 gives 36.6f, whose float value
								// lies just below 36.6 and would floor to 36.5; adding 1 gives
								// 36.61, which floors to 36.6.
								if (t % 10 == 0) {

									t = t + 1;
								}
								temp = t / 100f + 30;

								DecimalFormat formater = new DecimalFormat();
								// US symbols give a '.' separator that Float.valueOf can parse,
								// grouping size 0 adds no separators, and FLOOR cuts to one
								// decimal instead of rounding.
								formater.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
								formater.setMaximumFractionDigits(1);
								formater.setGroupingSize(0);
								formater.setRoundingMode(RoundingMode.FLOOR);
								errorCode = 0;
								callBack.OnGetTmp(start, bProbeoff==0,
										Float.valueOf(formater.format(temp)),
										bProbeStatus, errorCode);
								
							}
							}
						 }	
						 break;
					case TOKEN_TEMP_START: // 体温
						// Type 0x01 passes its payload byte as the action; type 0x02 has no
						// payload and reports action 2.
						if (type == 0x01) {
							value1 = Receive.originalData.remove(0)& 0xff;
							callBack.OnGetTMPAction(value1);
						} else if(type==0x02){
							callBack.OnGetTMPAction(0x02);
						}
						break;
					case (byte) 0xE0: // 血糖动作
						// Same action layout as the temperature start packet.
						if (type == 0x01) {
							callBack.OnGetGLUAction(Receive.originalData.remove(0) & 0xff);
						} else if (type == 0x02) {
							callBack.OnGetGLUAction(0x02);
						}
						break;
					case (byte) 0xE1: // 血糖模块状态
						{
							// Same digit-pair version decoding as the NIBP status packet 0x41.
							int status = Receive.originalData.remove(0) & 0xff;
							value1 = Receive.originalData.remove(0) & 0xff;
							value2 = Receive.originalData.remove(0) & 0xff;
							String SV = String.valueOf(Integer.valueOf(Integer.toHexString(value1)) / 10f);
							String HV = String.valueOf(Integer.valueOf(Integer.toHexString(value2)) / 10f);
							callBack.OnGetGluStatus(status, Integer.valueOf(HV.substring(0, HV.indexOf('.'))),
									Integer.valueOf(HV.substring(HV.indexOf('.') + 1)),
									Integer.valueOf(SV.substring(0, SV.indexOf('.'))),
									Integer.valueOf(SV.substring(SV.indexOf('.') + 1)));
						}
						break;
					case (byte) 0xE2: // 血糖结果
						// Only len 5, type 0x01 is decoded: status bits 4-5 are the error code and
						// bit 0 is the glucose type. Error code 3 gives no callback.
						if (len == 5 && type == 0x01) {
							value1 = Receive.originalData.remove(0) & 0xFF;//测量状态标志
							result=(value1&0x30)>>>4;//错误代码
							int tmp=value1&0x01;// bit0 血糖类型

							value1 =  Receive.originalData.remove(0) & 0xFF;
							value2 =  Receive.originalData.remove(0) & 0xFF;

							if(result==0)
							{
								float glu=0.0f;
								if (tmp == 0) {
									// Type 0 reads two BCD bytes as tenths: 0x01 0x23 become 1 and
									// 23, and (100 + 23) / 10 gives 12.3, reported only from 1.7
									// to 27.8. Type 1 is a big-endian value reported without a
									// range check.
									value1 = Integer.valueOf(Integer.toHexString(value1));
									value2 = Integer.valueOf(Integer.toHexString(value2));

									glu = ((value1 * 100) + value2) / 10f;
									if (glu >= 1.7 && glu <= 27.8)
										callBack.OnGetGlu(glu, 0, tmp);
								} else if (tmp == 1) {
									glu = (value1 << 8) + value2;
									callBack.OnGetGlu(glu, 0, tmp);
								}
							}
							else if(result==1)
							{
								callBack.OnGetGlu(0,1,tmp);
							}
							else if(result==2)
							{
								callBack.OnGetGlu(0, 2,tmp);
							}
						}
						break;
					case TOKEN_GLU: // 血糖
						if(len==5) {
							value1 = Receive.originalData.remove(0) & 0xFF;//【3-4】测量状态标志
							result=(value1&0x30)>>>4;//错误代码：
							int tmp=value1&0x01;// bit0 血糖类型
							
							value1 =  Receive.originalData.remove(0) & 0xFF;
							value2 =  Receive.originalData.remove(0) & 0xFF;
							
							if(result==0)
							{
								float glu=0.0f;
								// Below software version 3, both glucose types use the BCD
								// decoding with range check; from version 3 the type bit chooses,
								// as in token 0xE2.
								if(StatusMsg.mSoftVersion<3) {
									// 0 为测量结果正常
									value1 = Integer.valueOf(Integer.toHexString(value1));
									value2 = Integer.valueOf(Integer.toHexString(value2));

									glu = ((value1 * 100) + value2) / 10f;
									if (glu >= 1.7 && glu <= 27.8)
										callBack.OnGetGlu(glu, 0, tmp);
								}else{
									if (tmp == 0) {
										value1 = Integer.valueOf(Integer.toHexString(value1));
										value2 = Integer.valueOf(Integer.toHexString(value2));

										glu = ((value1 * 100) + value2) / 10f;
										if (glu >= 1.7 && glu <= 27.8)
											callBack.OnGetGlu(glu, 0, tmp);
									} else if (tmp == 1) {
										//1 为血浆结果
										glu = (value1 << 8) + value2;
										callBack.OnGetGlu(glu, 0, tmp);
									}

								}
							}
							else if(result==1)
							{
								//1 为测试失败
								callBack.OnGetGlu(0,1,tmp);
							}
							else if(result==2)
							{
								callBack.OnGetGlu(0, 2,tmp);
							}
						}
						break;
					// Token 0x00 consumes no payload, only the check byte below.
					case 0x00:
						break;
					default:
						// Unknown tokens skip their len - 2 payload bytes so that the next packet
						// starts at the right byte.
						for (int j = 0; j < len - 2; j++) {
							Receive.originalData.remove(0);
						}
						break;
				}
				// The check byte is removed without being compared; each branch must have consumed
				// exactly its payload for this to land on it.
				Receive.originalData.remove(0);// CHK
			}
		} catch (Exception e) {
			// An exception abandons the rest of this batch. Bytes already removed are gone, and
			// the next call starts from whatever now heads the list.
			e.printStackTrace();
		}
	}

	/**
	 * SYS范围判断
	 * @param sys sys值
	 * @return 分阶
	 */
	public static int SYSRank(int sys) {
		// The bands are checked in order: below 120 gives 0, 120-129 gives 1, 130-139 gives 2,
		// 140-159 gives 3, 160-179 gives 4, and 180 or more gives 5.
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
	 * DIA范围判断
	 * @param dia dia值
	 * @return 分阶
	 */
	public static int DIARank(int dia) {
		// Below 80 gives 0, 80-84 gives 1, 85-89 gives 2, 90-99 gives 3, 100-109 gives 4, and 110
		// or more gives 5.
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
	 * 范围判断，确定等级
	 */
	public static int getGrade(int sys, int dia) {
		// The tests run in order and the first match wins, and a pair matching none, such as
		// 125/95, falls back to 1. For example 145/92 returns 3 from the fourth test, while 150/95
		// fails the first four and returns 4.
		int rank = 1;
		if (sys < 120 && dia < 80) {
			return 1;
		}
		if (sys < 130 && dia < 85) {
			return 2;
		}
		if (sys <= 139 && dia <= 89) {
			return 2;
		}
		if (sys < 149 && sys > 140 && dia < 94 && dia > 90) {
			return 3;
		}
		if (sys <= 159 && sys >= 140 && dia <= 99 && dia >= 90) {
			return 4;
		}
		if (sys <= 179 && sys >= 160 && dia >= 100 && dia <= 109) {
			return 5;
		}
		if (sys >= 180 && dia >= 110) {
			return 6;
		}
		return rank;
	}

}
