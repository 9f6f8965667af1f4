/*
 * Reads complete packets from the shared Receive.originalData byte buffer on its own thread,
 * decodes each by its type byte, and reports SpO2 parameters, wave samples and version numbers
 * through the callback. run polls the buffer and calls analyse, which removes each packet byte by
 * byte: three header bytes, a length, a type, a type-specific payload and a trailing checksum.
 * Reply packets also set the static enable flags and BaseDate.isReadVer, which QueryDeviceVer's
 * retry loop watches.
 */
package com.fennolor.FingerOximeter;

import com.fennolor.base.BYTEO;
import com.fennolor.base.BaseDate;
import com.fennolor.base.BaseThread;
import com.fennolor.base.Ianalyse;

import java.util.ArrayList;
import java.util.List;

public class AnalyseData extends BaseThread implements Ianalyse {
	private static final byte DATA_HEAD = 0x00;
	private static final byte DATA_PARA_UPDATE = 0x01;
	private static final byte DATA_WAVE_UPDATE = 0x02;
	private static final byte DATA_TYPE_QUERY_VERSION_UP = 0x03;
	private static final byte DATA_TYPE_CONTROL_UP = 0x04; // 参数使能控制应答
	private static final byte DATA_TYPE_WAVE_UP = 0x05; // 确定是否为波形使能

	private IFingerOximeterCallBack callBack;

	public AnalyseData(IFingerOximeterCallBack callBack) {
		this.callBack = callBack;
	}

	public void run() {
		super.run();
		try {
			// stop and pause come from BaseThread; while paused the loop waits on this object
			// until notified.
			while (!stop) { // 落实线程停止标志
				synchronized (this) {
					if (pause) {
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (Receive.originalData.size() > 0) { // 缓存数据大于0，也就是有接收到数据，就进行数据验证和分析
						analyse();
					} else {
						// Idles 50 ms when the buffer is empty so the loop does not spin.
						Thread.sleep(50);
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void analyse() throws Exception {
		// Only packets Verifier counts as complete are consumed; partial trailing bytes stay in
		// the buffer for a later pass.
		int cnt = Verifier.checkIntactCnt(Receive.originalData); // originalData中存在完整数据的数目
		int len = 0;// 总共中字节数
		int type = 0;// 指令标志
		try {
			for (int i = 0; i < cnt; i++) {
				Receive.originalData.remove(0); // 包头
				Receive.originalData.remove(0); // 包头
				Receive.originalData.remove(0); // 包头
				len = Receive.originalData.remove(0) & 0xFF; // 数据内容总共中字节数
				type = Receive.originalData.remove(0) & 0xFF; // check the data
																// type
																// 指令标志
				switch (type) {
				case DATA_HEAD:
					Receive.originalData.remove(0);
					break;
				case DATA_PARA_UPDATE:
					StatusMsg.isEnablePARA = true;
					int spo2 = Receive.originalData.remove(0) & 0xFF; // 读spo2
					int temp1 = Receive.originalData.remove(0) & 0xFF; // 低8位
																		// pr
					int temp2 = Receive.originalData.remove(0) & 0xFF; // 高8位
																		// pr
					temp1 += temp2 << 8;
					// Pulse rate is little-endian: low 0x48 and high 0x01 give 72 + 256 = 328.
					int pr = temp1;

					int pi = Receive.originalData.remove(0) & 0xFF; // pi
					temp2 = Receive.originalData.remove(0) & 0xFF; // 状态：落指标志与模式
					// Bit 1 is the lead-off flag and bits 6-7 the mode; status 0x42 gives Lead 1,
					// so bConn is false, and mode 1.
					int Lead = (temp2 & 0x02) >>> 1;// 落指标志 0x00 落指，0x01 脱落
					int mode = (temp2 & 0xC0) >>> 6;
					temp1 = Receive.originalData.remove(0) & 0xFF; // 内置锂电池电压
					// Only the low 5 bits hold the voltage in tenths: 0x3F gives 31, reported as
					// 3.1.
					int battery = temp1 & 0x1F;
					callBack.OnGetSpO2Param(spo2, pr, ((float) (pi)) / 10, Lead == 0, mode, ((float) battery) / 10);
					break;
				case DATA_WAVE_UPDATE:
					StatusMsg.isEnableWAVE = true;
					List<BaseDate.Wave> datalist = new ArrayList<>();
					// The payload holds len - 2 samples, e.g. len 7 gives 5 samples.
					for (int j = 0; j < (len - 2); j++) {
						BaseDate.Wave wData = new BaseDate.Wave();
						temp1 = Receive.originalData.remove(0) & 0xFF;
						wData.data = temp1 & 0x7F;

						// Bit 7 flags a sample and bits 0-6 carry its value: 0x85 gives data 5,
						// flag 1.
						if (temp1 > 0x7F) {
							wData.flag = 1;
						}
						datalist.add(wData);
					}
					callBack.OnGetSpO2Wave(datalist);
					break;
				case DATA_TYPE_QUERY_VERSION_UP:
					BaseDate.isReadVer = true;
					// The first byte is the software version and the second the hardware version;
					// the callback takes hardware first.
					temp1 = Receive.originalData.remove(0);// 读软件、硬件版本号
					int sa = BYTEO.getH4((byte) temp1);// 软件高
					int si = BYTEO.getL4((byte) temp1);// 软件低
					temp2 = Receive.originalData.remove(0);
					int ha = BYTEO.getH4((byte) temp2);// 硬件高
					int hi = BYTEO.getL4((byte) temp2);// 硬件低
					callBack.OnGetDeviceVer(ha, hi, sa, si);

					StatusMsg.rDeviceName = "";
					for (int j = 0; j < len - 4; j++) {
						StatusMsg.rDeviceName += Receive.originalData.remove(0);
					}
					break;
				case DATA_TYPE_CONTROL_UP:
					Receive.originalData.remove(0);// 控制码
					StatusMsg.isEnablePARA = true;
					break;
				case DATA_TYPE_WAVE_UP:
					Receive.originalData.remove(0);// 控制码
					StatusMsg.isEnableWAVE = true;
					break;
				}
				// 放在switch外面，保证每包处理完都删除和校验位
				Receive.originalData.remove(0); // Check sum	和校验
			}
		} catch (Exception e) {
			// An exception ends this pass; packets not yet reached stay in the buffer for the next
			// run iteration.
			e.printStackTrace();
		}
	}
}
