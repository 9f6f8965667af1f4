/*
 * Copies raw bytes from an Ireader into the static originalData vector on a background thread, and
 * every Receive instance shares that vector. Start replaces any running reader thread, Pause and
 * Continue gate its loop, and Continue first empties originalData so bytes stored before the pause
 * are dropped. A read that throws ends the thread after one OnConnectLose call.
 */
package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseThread;
import com.fennolor.base.Ireader;

import java.util.Vector;

/**
 * 接收血氧仪数据: originalData is static and read by AnalyseData.
 */
public class Receive {

	private Ireader is;
	private RecvThread recvThread;
	private IFingerOximeterCallBack callBack;
	public static Vector<Byte> originalData = new Vector<Byte>();

	public Receive(Ireader is, IFingerOximeterCallBack callBack) {
		this.is = is;
		this.callBack = callBack;
	}

	/** 停止旧的接收线程并启动新的 */
	public void Start() {
		Stop();
		recvThread = new RecvThread();
		recvThread.start();
	}

	public void Stop() {
		if (recvThread != null) {
			recvThread.Stop();
			recvThread = null;
		}
	}

	public void Pause() {
		if (recvThread != null) {
			recvThread.Pause();
		}
	}

	public void Continue() {
		originalData.clear();
		if (recvThread != null) {
			recvThread.Continue();
		}
	}

	/** 接收数据线程 */
	private class RecvThread extends BaseThread {
		private byte[] buffer = new byte[64];

		@Override
		public void run() {
			try {
				// The loop holds the thread's own monitor throughout, which wait() needs; a read
				// that returns 0 adds nothing and the loop reads again.
				synchronized (this) {
					while (!stop && is != null) {
						if (pause) {
							wait();
						}
						int len = is.read(buffer);
						for (int i = 0; i < len; i++) {
							originalData.add(buffer[i]);
						}
					}
				}
			} catch (Exception e) {
				// 读失败, 报告一次断开
				callBack.OnConnectLose();
				e.printStackTrace();
			}
		}
	}
}
