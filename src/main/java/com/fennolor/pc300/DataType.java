/*
 * Holds static constants and shared state for the measurement decoding: state codes, lead status,
 * NIBP error mapping tables, and the list of received ECG frames. AnalyseData writes the ECG state
 * and frames from its thread. The helpers find gaps in frame numbers, clear the frame list, and
 * pick a display gain from a wave peak.
 */
package com.fennolor.pc300;

import com.fennolor.base.BaseDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DataType {
	
	public static final int MEASUR_START 	= 0x2001;	
	public static final int MEASUR_ING 		= 0x2002;
	public static final int MEASUR_STOP 	= 0x2003;
	public static final int MEASUR_OVER 	= 0x2004;
	public static final int MEASUR_TIMEOUT 	= 0X2005;
	public static final int MEASUR_NONAR 	= 0X2006;
	/************************ 心电 ************************/
	public static final int ECG_LEAD_ON 	= 0x01;
	public static final int ECG_LEAD_OFF 	= 0x02;
	public static final int Mode_OVER = 0;
	public static final int Mode_ING = 1;
	public static final int Mode_NULL = 255;
	
	///////////////////////////////////////////////////////////////////////
	/********************************TMP*******************************/
	public static final int TMP_STATUS_STANDBY 		= 0x00;
	public static final int TMP_STATUS_FOLLOWING 	= 0x01;
	public static final int TMP_STATUS_FINISH		= 0x02;
	public static final int TMP_STATUS_OVERTIME 	= 0x03;
	///////////////////////////////////////////////////////////////////////
	/**************************单点测量结果正常和高低报警******************************************/
	public static final int MEASURE_RESULT_NORMAL 	= 0X00;
	public static final int MEASURE_RESULT_LOW    	= 0X01;
	public static final int MEASURE_RESULT_HIGH		= 0X02;
	///////////////////////////////////////////////////////////////////////
	/********************************电池充电状态******************************/
	public static final int BATTERY_NO_CHARGE 			= 0;
	public static final int BATTERY_IN_CHARGING 		= 1;
	public static final int BATTERY_CHARGING_COMPLETED	= 2;
	///////////////////////////////////////////////////////////////////////
	/********************************NIBP ERROR******************************/
	public static final int NIBP_ERROR_NO_ERROR 				= 10;
	public static final int NIBP_ERROR_CUFF_NOT_WRAPPED 		= 1;
	public static final int NIBP_ERROR_OVERPRESSURE_PROTECTION 	= 2;
	public static final int NIBP_ERROR_NO_VALID_PULSE 			= 3;
	public static final int NIBP_ERROR_EXCESSIVE_MOTION 		= 4;
	public static final int NIBP_ERROR_RESULT_FAULT 			= 5;
	public static final int NIBP_ERROR_AIR_LEAKAG 				= 6;
	/**
	 * Looked up by error code when the error byte's top bit is 0. Its five entries cover codes 0
	 * to 4.
	 */
	public static final int[] NIBP_ERROR_0 						= {NIBP_ERROR_NO_VALID_PULSE, NIBP_ERROR_CUFF_NOT_WRAPPED,
			NIBP_ERROR_RESULT_FAULT, NIBP_ERROR_OVERPRESSURE_PROTECTION, NIBP_ERROR_EXCESSIVE_MOTION};
	/**
	 * Looked up when the top bit is 1. Its seven entries cover codes 0 to 6, and code 0 maps to 0.
	 */
	public static final int[] NIBP_ERROR_1 = new int[7];
	static{
		NIBP_ERROR_1[0] = 0;
		NIBP_ERROR_1[1] = NIBP_ERROR_CUFF_NOT_WRAPPED;
		NIBP_ERROR_1[2] = NIBP_ERROR_OVERPRESSURE_PROTECTION;
		NIBP_ERROR_1[3] = NIBP_ERROR_NO_VALID_PULSE;
		NIBP_ERROR_1[4] = NIBP_ERROR_EXCESSIVE_MOTION;
		NIBP_ERROR_1[5] = NIBP_ERROR_RESULT_FAULT;
		NIBP_ERROR_1[6] = NIBP_ERROR_AIR_LEAKAG;
	}
	///////////////////////////////////////////////////////////////////////

	public static int ECG_MEAUSESTATE = MEASUR_NONAR;
	/**
	 * Set from the lead bit of ECG status replies, and set off after 1500 ms without ECG packets.
	 */
	public static int ECG_LEAD_STATUS = ECG_LEAD_OFF;
	/**
	 * 存放:ECGData
	 */
	public static List<BaseDate.ECGData> ECGDATA_WAVE = new ArrayList<BaseDate.ECGData>();
	/**
	 * @return 得到ECG漏包的包号
	 */
	public static Vector<Integer> getOmitPackage(){
		Vector<Integer> omitPackNum = new Vector<Integer>();
		if (ECGDATA_WAVE != null && ECGDATA_WAVE.size()>0) {
			// Compares each frame number with the next and records the numbers strictly between
			// them. For example, frames 3 and 6 give 4 and 5. A next frame of 0 is skipped, and a
			// lower next number adds nothing.
			for (int i = 0; i < (ECGDATA_WAVE.size()-1); i++) {
				//如果前包号跟后包号不连续,把前包号与后包号之间的数记录下来
				int one = ECGDATA_WAVE.get(i).frameNum;
				int two = ECGDATA_WAVE.get(i+1).frameNum;
				if (two == 0) {
					continue;
				}
				if (one != (two-1)) {
					for (int j = (one+1); j < two; j++) {
						omitPackNum.add(j);
					}
				}
			}
			return omitPackNum;
		}else{
			return omitPackNum;
		}
	}
	/**
	 *	清除波形包括数据和波形
	 */
	public static void cleanECGWAVE(){
		// Also resets the state to MEASUR_NONAR. Callers that start a measurement set MEASUR_START
		// afterwards.
		ECG_MEAUSESTATE = MEASUR_NONAR;
		if (null != ECGDATA_WAVE) {
			ECGDATA_WAVE.clear();
		}
	}
	public static void init(){
		cleanECGWAVE();
	}
	public static int computeCrest(List<Integer> data){
		if (data != null && data.size()>0) {
			// Starts at -1, so the result is the list maximum, or -1 when every value is below -1.
			// A null or empty list returns 0.
			int ret = -1;
			for (int i = 0; i < data.size(); i++) {
				if (ret < data.get(i)) {
					ret =  data.get(i);
				}
			}
			return ret;
		}
		return 0;
	}
	/**
	 * @param crest 数据的波峰
	 * @param ecgMax 总幅度
	 * @param baseV 基线
	 * @return the gain loading factor
	 */
	public static float computeGain(int crest,int ecgMax,int baseV){
		// The level is the crest measured from half of ecgMax. For example, ecgMax 4096, crest
		// 2300 and baseV 200 give level 252, which is not below 100 but is below 300, so the gain
		// is 2.0.
		int base = ecgMax / 2;
		int level = crest - base;//ecg basic line in real range
		if (level < (baseV / 2)) {
			return 4.0f;
		} else if(level < baseV * 1.5f){
			return 2.0f;
		}else if(level < baseV * 2.5f){
			return 1.0f;
		}else{
			return 0.5f;
		} 
	}
	
}
