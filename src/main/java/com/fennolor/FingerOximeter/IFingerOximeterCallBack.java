/*
 * Callbacks that AnalyseData invokes on its thread; pi and battery arrive divided by ten, and
 * bConn is true when the lead-off bit is 0.
 */
package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseDate;

import java.util.List;

public interface IFingerOximeterCallBack {
	public void OnGetSpO2Param(int spo2,int pr,float pi, boolean bConn,int mode,
			float battery);
	public void OnGetSpO2Wave(List<BaseDate.Wave> spo2buflist);
	public void OnGetDeviceVer(int hardwareH,int hardwareL,int softwareH, int softwareL);
	public void OnConnectLose();
}
