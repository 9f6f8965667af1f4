/*
 * Owns the receive, command-send and analyse threads and drives them as one device session. Start
 * resets shared status, replaces each thread with a fresh one, then begins an enable-parameter
 * burst; Stop tears them down in receive, analyse, send order. Command helpers act only while a
 * send thread exists, and their short-lived burst threads clear their own field reference when
 * they finish.
 */
package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseDate;
import com.fennolor.base.BaseThread;
import com.fennolor.base.Ireader;
import com.fennolor.base.Isender;

public class FingerOximeter {
	private Ireader is;
	private Receive recvTh;
	private AnalyseData analyseTh;
	private FOSendCMDThread sendTh;
	private Isender sender;
	private IFingerOximeterCallBack callBack;
	private EnablePara enablepara;
	private EnableWave enablewave;

	public FingerOximeter(Ireader is, Isender sender, IFingerOximeterCallBack _callBack) {
		this.is = is;
		callBack = _callBack;
		this.sender = sender;
		// Clears shared status so a session starts from defaults.
		StatusMsg.init();
	}

	public void Start() {
		StatusMsg.init();

		// 停止开启的数据接收线程
		if (recvTh != null) {
			recvTh.Stop();
			recvTh = null;
		}
		recvTh = new Receive(is, callBack);
		recvTh.Start();

		// 停止开启的指令发送线程
		if (sendTh != null) {
			sendTh.Stop();
			sendTh = null;
		}
		sendTh = new FOSendCMDThread(sender);
		sendTh.setName("sendcmd thread");
		sendTh.start();

		// 停开启的解析线程
		if (analyseTh != null) {
			analyseTh.Stop();
			analyseTh = null;
		}
		analyseTh = new AnalyseData(callBack);
		analyseTh.setName("analyse thread");
		// SetParamAction runs after this, once sendTh is set, because it does nothing while sendTh
		// is null.
		analyseTh.start();

		// 使能参数数据
		SetParamAction(true);
	}

	public void Stop() {
		StatusMsg.init();
		// 停止接收线程
		if (recvTh != null) {
			recvTh.Stop();
			recvTh = null;
		}
		// 停止解析线程
		if (analyseTh != null) {
			analyseTh.Stop();
			analyseTh = null;
		}
		// 停止指令发送线程
		if (sendTh != null) {
			sendTh.Stop();
			sendTh = null;
		}
	}

	/**
	 * Only the receive and analyse threads pause; the send thread keeps running.
	 */
	public void Pause() {
		if (recvTh != null) {
			recvTh.Pause();
		}
		if (analyseTh != null) {
			analyseTh.Pause();
		}
	}

	public void Continue() {
		if (recvTh != null) {
			recvTh.Continue();
		}
		if (analyseTh != null) {
			analyseTh.Continue();
		}
	}

	public void QueryDeviceVer() {
		if (sendTh != null) {
			new Thread() {
				public void run() {
					BaseDate.isReadVer = false;
					// Resends the ID query every second until AnalyseData sees a version reply and
					// sets isReadVer, or Stop clears sendTh.
					while (!BaseDate.isReadVer && sendTh != null) {
						FOSendCMDThread.SendCMDID();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}

	/***
	 * 发送使能参数指令，10次
	 */
	private class EnablePara extends BaseThread {
		public void run() {
			super.run();
			int cnt = 0;
			while (!stop) {
				cnt++;
				FOSendCMDThread.SendCMDEnablePARA();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Caps the burst at 10 sends, about one second at 100 ms apart.
				if (cnt >= 10) {
					break;
				}
			}
			// Clears the field only if no newer burst has replaced this one.
			if (enablepara == this) {
				enablepara = null;
			}
		}
	}

	/***
	 * 控制发送使能参数指令 true:发送使能参数 false:取消使能参数
	 */
	protected void SetParamAction(boolean bFlag) {
		// Does nothing before Start or after Stop, when sendTh is null.
		if (sendTh != null) {

			// A running burst is stopped first so the new request replaces it.
			if (enablepara != null) {
				enablepara.Stop();
				enablepara = null;
			}

			if (bFlag) {
				enablepara = new EnablePara();
				enablepara.start();
			} else {
				FOSendCMDThread.SendCMDDisablePARA();
			}
		}
	}

	/***
	 * 发送使能波形指令，10次
	 */
	private class EnableWave extends BaseThread {
		public void run() {
			super.run();
			int cnt = 0;
			while (!stop) {
				FOSendCMDThread.SendCMDEnableWAVE();
				cnt++;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (cnt >= 10) {
					break;
				}
			}
			if (enablewave == this) {
				enablewave = null;
			}
		}
	}

	/***
	 * 控制发送使能波形指令 true:发送使能波形指令 false:取消使能波形指令
	 */
	public void SetWaveAction(boolean bFlag) {
		// Same rules as SetParamAction: ignored without sendTh, and a running burst is replaced.
		if (sendTh != null) {
			if (enablewave != null) {
				enablewave.Stop();
				enablewave = null;
			}
			if (bFlag) {
				enablewave = new EnableWave();
				enablewave.start();
			} else {
				FOSendCMDThread.SendCMDDisableWAVE();
			}
		}
	}
}
