package com.fennolor.SpotCheck;

import com.fennolor.base.BaseDate;

import java.util.List;

/**
 * @declare 点检数据回调接口
 */
public interface ISpotCheckCallBack {
	/** 获取设备ID */
	 void OnGetDeviceID(String deviceID);
	 /** 获取设备版本号 */
	 void OnGetDeviceVer(int HA, int HI, int SA, int SI, int temp, int flag);
	 /** 获取NIBP 设备模式 */
	 void OnGetNIBPMode(int mode);
	 /** 获取ECG 版本号 */
	 void OnGetECGVer(int HA, int HI, int SA, int SI);
	 /**
	  * 获取血氧信息
	  * @param 血氧
	  * @param 脉率
	  * @param 灌注指数
	  * @param 是否探头脱落
	  * @param 血氧滤波级别
	  * */
	 void OnGetSpO2Param(int nSpO2, int nPR, float nPI, boolean isOff, int nMode);
 	 /** 血氧波形 */
	 void OnGetSpO2Wave(List<BaseDate.Wave> waveData);
	 /** 获取血压实时值 */
	 void OnGetNIBPRealTime(boolean flag, int value);
	 /**
	  * 获取血压值
	  * @param 脉率标志
	  * @param 脉率
	  * @param 平均压
	  * @param 收缩压
	  * @param 舒张压
	  * @param 血压等级
	  * @param 错误提示
	  * */
	 void OnGetNIBPResult(boolean bhr, int PR, int MAP, int SYS, int DIA, int level, int err);
	 /** 获取ECG 实时信息 */
	 void OnGetECGRealTime(BaseDate.ECGData ecgData, int hr, boolean iloff, int max, int bRespZoom);
	 /** 获取ECG 结果信息 */
	 void OnGetECGResult(int hr, int level);
	 /** 体温结果 */
	 void OnGetTmp(boolean start, boolean probeOff, float temp, int probeStatus, int error);
	 /** 血糖结果  */
	 void OnGetGlu(float glu, int error);
	 /** 血糖结果, with the blood-type bit (1 为血浆结果) */
	 void OnGetGlu(float glu, int error, int type);
	 /**点检状态信息*/
	 void OnGetNIBPStatus(int BPMODEStatus, int HA, int HI, int SA, int SI);
	 /**
	  * Same layout as OnGetNIBPStatus: status byte, then two digit pairs split from each BCD byte.
	  */
	 void OnGetSpO2Status(int status, int HA, int HI, int SA, int SI);
	 void OnGetGluStatus(int status, int HA, int HI, int SA, int SI);
	 void OnGetTmpStatus(int status, int HA, int HI, int SA, int SI);
	 /** 获取血压开始结束测量 */
	 void OnGetNIBPAction(int action);
	 /** 血压静态校准 */
	 void NIBP_StartStaticAdjusting();
	 /** 血氧动作 */
	 void OnGetSpO2Action(int action);
	 /** ECG 增益 */
	 void onGetECGGain(int gain, int value);
	 /** 体温动作 */
	 void OnGetTMPAction(int action);
	 /** 血糖动作 */
	 void OnGetGLUAction(int action);
	 /** 获取ECG 开始结束测量 */
	 void OnGetECGAction(boolean START_END);
	 /** 接收上位机关机  */
	 void OnGetPowerOff();
	 /** 蓝牙断开 */
	 void OnConnectLose();
}
