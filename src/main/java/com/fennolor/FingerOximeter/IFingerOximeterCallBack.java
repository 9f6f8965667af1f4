package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseDate;

import java.util.List;

public interface IFingerOximeterCallBack {
	public void OnGetSpO2Param(int spo2,int ar,float pi, boolean bConn,int mode,
			float battery);
	public void OnGetSpO2Wave(List<BaseDate.Wave> spo2buflist);
	public void OnGetDeviceVer(int hardwaveH,int hardwaveL,int softwaveH, int softwaveL);
	public void OnConnectLose();
}
