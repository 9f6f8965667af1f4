/*
 * Collects raw bytes from an Ireader on a background RecvThread and appends them to the static
 * originalData vector, which the frame parser consumes from the front. Start replaces any running
 * thread and Stop ends it. Pause and Continue suspend and resume the thread, and Continue first
 * empties the vector. A read failure reports OnConnectLose.
 */
package com.fennolor.SpotCheck;

import com.fennolor.base.BaseThread;
import com.fennolor.base.Ireader;

import java.util.Vector;

public class Receive {

	private Ireader is;
	private RecvThread recvThread;
	public static boolean BLUETOOTH_STATE = true;
	/** The newest receive thread: only its end sets BLUETOOTH_STATE to false. */
	private static volatile RecvThread newest;
	private ISpotCheckCallBack callBack;
	public static Vector<Byte> originalData = new Vector<Byte>();

	public Receive(Ireader is, ISpotCheckCallBack callBack){
		this.is = is;
		this.callBack = callBack;
	}
	/** 停止旧的接收线程并启动新的 */
	public void Start() {
		if (recvThread != null) {
			recvThread.Stop();
			recvThread = null;
		}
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
		// Bytes buffered before the pause are dropped, so parsing resumes on fresh data.
		cleanData();
		if (recvThread != null) {
			recvThread.Continue();
		}
	}
	/**
	 * @declare 接收数据线程
	 */
	protected class RecvThread extends BaseThread {
		private byte[] buffer = new byte[64];
		@Override
		public void run() {
			super.run();
			setName(getClass().toString());
			newest = this;
			BLUETOOTH_STATE = true;
			try {
				synchronized (this) {
					while (!stop && is != null) {
						if (pause) {
							wait();
						}
						int len = is.read(buffer);
						for(int i = 0; i < len; i++){
							originalData.add(Byte.valueOf(buffer[i]));
						}
					}
				}
			} catch (Exception e) {
				// Any exception from read or wait ends this thread and is reported as a lost
				// connection.
				callBack.OnConnectLose();
				e.printStackTrace();
			} finally {
				if (newest == this) {
					BLUETOOTH_STATE = false;
				}
			}
		}
	}
	/**
	 * @declare  清空数据
	 */
	public void cleanData() {
		if(originalData != null){
			originalData.clear();
		}
	}
}
