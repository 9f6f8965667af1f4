/*
 * Static flags shared across threads: AnalyseData sets the enable flags on replies, and init
 * clears all three.
 */
package com.fennolor.FingerOximeter;

public class StatusMsg {

	public static String rDeviceName = "";
	protected static boolean isEnablePARA = false;
	public static boolean isEnableWAVE = false;
	/**
	 * Values of the mode that AnalyseData takes from bits 6-7 of the status byte.
	 */
	public static final int SPO2_MODE_ADULT = 0;// 成人
	public static final int SPO2_MODE_NEONATE = 1;// 新生儿
	public static final int SPO2_MODE_ANIMAL = 2;// 动物

	public static void init() {
		rDeviceName = "";
		isEnablePARA = false;
		isEnableWAVE = false;
	}

}
