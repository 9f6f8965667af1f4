/*
 * Runs a spot-check session through up to three worker objects: a Receive reader over the Ireader,
 * an AnalyseData thread that reports through the callback, and a SpotSendCMDThread over the
 * Isender. Start must run before any command method does anything. Each command method first
 * checks sendTh and then hands off to a static method on SpotSendCMDThread. Stop tears all three
 * workers down, after which those methods do nothing.
 */
package com.fennolor.SpotCheck;

import com.fennolor.base.BaseDate;
import com.fennolor.base.Ireader;
import com.fennolor.base.Isender;

public class SpotCheck {
	private Ireader is=null;
	private Receive recvTh=null;
	private AnalyseData analyseTh=null;
	private SpotSendCMDThread sendTh=null;
	private boolean isBLE;
	private Isender sender;
	private ISpotCheckCallBack callBack;
	
	public SpotCheck(Ireader is,Isender sender,ISpotCheckCallBack callBack) {
		this.is = is;
		this.sender = sender;
		this.callBack = callBack;
	}
	
	/**
	 * Each worker is stopped and dropped before its replacement is built, so calling Start twice
	 * still leaves one of each running; the receive worker is built only while isBLE is false.
	 */
	public void Start() {
		if(!isBLE){
		if (recvTh != null) {
			recvTh.Stop();
			recvTh = null;
		}
		
		recvTh = new Receive(is,callBack);
		recvTh.Start();
		}
		if (sendTh != null) {
			sendTh.Stop();
			sendTh = null;
		}
		sendTh = new SpotSendCMDThread(sender);
		sendTh.setName("sendcmd thread");
		sendTh.start();

		if (analyseTh != null) {
			analyseTh.Stop();
			analyseTh = null;
		}
		
		analyseTh = new AnalyseData(callBack);
		analyseTh.setName("analyse thread");
		analyseTh.start();
		
		
	}

	/**
	 * Clearing sendTh also ends the resend loop started by QueryDeviceVer and makes every command
	 * method do nothing until the next Start.
	 */
	public void Stop() {
		if (recvTh != null) {
			recvTh.Stop();
			recvTh = null;
		}
		
		if (analyseTh != null) {
			analyseTh.Stop();
			analyseTh = null;
		}
		
		if (sendTh != null) {
			sendTh.Stop();
			sendTh = null;
		}
	}

	// 暂停
	public void Pause() {
		// Only the receive and analyse workers pause; the send thread keeps its battery polling
		// going.
		if (recvTh != null) {
			recvTh.Pause();
		}
		
		if (analyseTh != null) {
			analyseTh.Pause();
		}
	}

	// 继续
	public void Continue() {
		// The StatusMsg ECG wave is cleared while both workers are still paused, before either
		// resumes.
		StatusMsg.cleanECGWAVE();
		if (recvTh != null) {
			recvTh.Continue();
		}
		
		if (analyseTh != null) {
			analyseTh.Continue();
		}
	
	}
	
	//血压测量动作
  public void SetNIBPAction(boolean bFlag){
	 // sendTh only gates the call; the frame is written through the static sender of the most
	 // recently constructed SpotSendCMDThread.
	 if(sendTh != null){
		 if(bFlag){
		      SpotSendCMDThread.SendStartMeasure();
		 }else{
			  SpotSendCMDThread.SendStopMeasure();
		 }
		 
	 }
  }
  
  //心电动作
  public void SetECGAction(boolean bFlag){
	  if(sendTh != null){
			 if(bFlag){
				 SpotSendCMDThread.SendStartECG();
			 }else{
				 SpotSendCMDThread.SendStopECG();
			 }
		 }
  }
  
  /**
   * 设备版本查询，重复发送直到读到版本
   * */
  public void  QueryDeviceVer(){
	  if(sendTh != null){
			// Resends the ID query every 100 ms until something else sets BaseDate.isReadVer or
			// Stop clears sendTh.
			Thread thr = new Thread(){
				@Override
				public void run() {
					// Resetting the flag first makes the loop send at least once, even when an
					// earlier query already set it.
					BaseDate.isReadVer = false;
					while(!BaseDate.isReadVer && sendTh != null){
						SpotSendCMDThread.SendCMDID();
						try {
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
			};
			thr.start();			
		}
  }
  
  /**
   * 血压状态查询
   * */
  public void  QueryNIBPStatus(){
		if(sendTh != null){
		      SpotSendCMDThread.QueryBPStatus(); 
		}
  }
  
  /**
   * 血氧状态查询
   * */
  public void QuerySpO2Status(){
	  if(sendTh != null){
	      SpotSendCMDThread.QuerySPO2Status(); 
		}
  }
  /**
   * 血糖状态查询
   * */
  public void QueryGluStatus(){
	  if(sendTh != null){
	      SpotSendCMDThread.QueryGULStatus(); 
		}
  }
  /**
   * 体温状态查询
   * */
  
  public void QueryTmpStatus(){
	  if(sendTh != null){
	      SpotSendCMDThread.QueryTEMPStatus(); 
		}
  }
  
  
  public void QueryECGVer(){
	  if(sendTh != null){
		      SpotSendCMDThread.SendCMDECGVer(); 
			}
  }
  
  
  /**
   * 请求重发ECG
   * */
  protected void ReissueECGPack(){
	  if(sendTh != null){
		    SpotSendCMDThread.SendReissueECGPack(); 
		}
  }

  public void SetNIBPMode(int mode){
  	if(sendTh != null){
  	    SpotSendCMDThread.SetNIBPMode(mode);
  	}
  }
}
