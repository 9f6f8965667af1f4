/*
 * Tests the spot-check parsers without threads. parse loads frames ending in a CRC into the static
 * Receive.originalData, runs one analyse pass of AnalyseData or AnalyseDataV1 with a recording
 * callback, and returns the calls in order. It also requires that the pass consumes every byte.
 * Each test pairs raw frames with the exact calls they must produce. Static StatusMsg fields, such
 * as mSoftVersion and the omitted-package list, are set or checked directly.
 */
package com.fennolor.SpotCheck;

import static org.junit.Assert.assertEquals;

import com.fennolor.Link;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The spot-check parsers over Receive.originalData, one batch of frames at a time. */
public class AnalyseDataTest {

	private static List<String> parse(boolean v1, String... frames) throws Exception {
		// Both are static, so state left by a previous batch or test is cleared before each parse.
		Receive.originalData.clear();
		StatusMsg.cleanECGWAVE();
		for (String frame : frames) {
			for (byte b : Link.frame(frame)) {
				Receive.originalData.add(b);
			}
		}
		List<String> calls = new ArrayList<String>();
		ISpotCheckCallBack callBack = Link.recorder(ISpotCheckCallBack.class, calls);
		// v1 selects AnalyseDataV1, the parser for the earlier frame layout tested in
		// earlierLayout.
		if (v1) {
			new AnalyseDataV1(callBack).analyse();
		} else {
			new AnalyseData(callBack).analyse();
		}
		// The pass must leave no bytes behind, whole frames included.
		assertEquals(0, Receive.originalData.size());
		return calls;
	}

	@Test
	public void bloodPressure() throws Exception {
		// In the result frame 78 5D 50 48, the values 120, 93, 80 and 72 are expected back in the
		// order 72, 93, 120, 80, followed by grade 2 and 10.
		assertEquals(Arrays.asList("OnGetNIBPAction[1]", "NIBP_StartStaticAdjusting[]", "OnGetNIBPMode[2]",
				"OnGetNIBPRealTime[true, 100]", "OnGetNIBPResult[false, 72, 93, 120, 80, 2, 10]",
				"OnGetNIBPResult[true, 0, 0, 0, 0, 0, 3]", "OnGetNIBPResult[true, 0, 0, 0, 0, 0, 10]"),
				parse(false, "AA 55 40 02 01", "AA 55 40 02 04", "AA 55 40 03 03 02", "AA 55 42 04 01 10 64",
						"AA 55 43 07 01 00 78 5D 50 48", "AA 55 43 03 01 00", "AA 55 43 03 01 8A"));
	}

	@Test
	public void gradeRules() {
		// The expected grades rise with both pressures: 125/82 and 135/88 both give 2, while
		// 150/95 gives 4.
		assertEquals(1, AnalyseData.getGrade(110, 70));
		assertEquals(2, AnalyseData.getGrade(125, 82));
		assertEquals(2, AnalyseData.getGrade(135, 88));
		assertEquals(4, AnalyseData.getGrade(150, 95));
		assertEquals(5, AnalyseData.getGrade(170, 105));
		assertEquals(6, AnalyseData.getGrade(185, 115));
	}

	@Test
	public void spo2() throws Exception {
		// Here the SpO2 parameter call has five arguments, and the wave bytes 85 10 split exactly
		// as in the finger-oximeter test.
		assertEquals(Arrays.asList("OnGetSpO2Param[98, 72, 2.5, true, 0]",
				"OnGetSpO2Wave[[Wave [data=5, flag=1], Wave [data=16, flag=0]]]", "OnGetSpO2Action[1]",
				"OnGetSpO2Action[2]", "OnGetSpO2Status[1, 1, 3, 2, 1]"),
				parse(false, "AA 55 53 07 01 62 48 00 19 00", "AA 55 52 04 01 85 10", "AA 55 50 03 01 01",
						"AA 55 50 02 02", "AA 55 54 05 01 01 21 13"));
	}

	@Test
	public void ecg() throws Exception {
		// The two 32 frames differ only in 01 versus 03, and package 2 is expected in the omitted
		// list.
		List<String> calls = parse(false, "AA 55 31 04 01 12 34", "AA 55 30 03 01 00",
				"AA 55 32 09 01 01 00 10 80 23 48 00", "AA 55 32 09 01 03 00 10 80 23 48 80",
				"AA 55 34 05 01 01 2C 02", "AA 55 31 03 02 40", "AA 55 33 05 01 48 00 03");
		assertEquals(7, calls.size());
		assertEquals("OnGetECGVer[3, 4, 1, 2]", calls.get(0));
		assertEquals("OnGetECGAction[true]", calls.get(1));
		// Only the tail of the wave calls is pinned down, from 72 on; the wave values before it
		// are left unchecked.
		assertEquals(true, calls.get(2).endsWith(", 72, true, 4095, 0]"));
		assertEquals(true, calls.get(3).endsWith(", 72, false, 4095, 0]"));
		assertEquals(Arrays.asList("onGetECGGain[300, 2]", "OnGetECGAction[false]", "OnGetECGResult[72, 3]"),
				calls.subList(4, 7));
		// After the batch, the parser is expected to leave the static ECG device status at
		// lead-on.
		assertEquals(StatusMsg.ECG_LEAD_ON, StatusMsg.ECG_DEVICE_STATUS);
		assertEquals(Arrays.asList(2), StatusMsg.getOmitPackage());
	}

	@Test
	public void temperature() throws Exception {
		assertEquals(Arrays.asList("OnGetTMPAction[1]", "OnGetTmp[true, true, 37.1, 0, 0]",
				"OnGetTmp[false, true, 0.0, 1, 1]", "OnGetTmp[true, true, 0.0, 0, 2]",
				"OnGetTmpStatus[2, 1, 0, 0, 9]"),
				parse(false, "AA 55 70 03 01 01", "AA 55 72 05 01 00 02 C8", "AA 55 72 05 01 A0 00 64",
						"AA 55 72 05 01 00 05 14", "AA 55 72 03 01 10", "AA 55 71 05 01 02 09 10"));
	}

	@Test
	public void temperatureUnderCommaLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// A German default locale writes decimals with a comma; both parsers must still report
		// 37.1.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(Arrays.asList("OnGetTmp[true, true, 37.1, 0, 0]"), parse(false, "AA 55 72 05 01 00 02 C8"));
			assertEquals(Arrays.asList("OnGetTmp[true, true, 37.1, 0, 0]"), parse(true, "AA 55 72 05 01 00 02 C8"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void glucose() throws Exception {
		// mSoftVersion is static and a device-version frame changes it, so it is reset before the
		// first batch that depends on it.
		StatusMsg.mSoftVersion = 0;
		assertEquals(Arrays.asList("OnGetGLUAction[1]", "OnGetGlu[5.6, 0, 0]", "OnGetGlu[100.0, 0, 1]",
				"OnGetGlu[0.0, 1, 0]", "OnGetGlu[0.0, 2, 0]", "OnGetGluStatus[0, 3, 0, 2, 5]"),
				parse(false, "AA 55 E0 03 01 01", "AA 55 73 05 01 00 00 56", "AA 55 E2 05 01 01 00 64",
						"AA 55 73 05 01 10 00 00", "AA 55 E2 05 01 20 00 00", "AA 55 E1 05 01 00 25 30"));
		// After the version frame, the 73 frame with 01 in its first payload byte is expected to
		// give 100.0 and unit flag 1.
		assertEquals(Arrays.asList("OnGetDeviceVer[0, 0, 3, 0, 0, 0]", "OnGetGlu[100.0, 0, 1]"),
				parse(false, "AA 55 FF 05 02 30 00 00", "AA 55 73 05 01 01 00 64"));
	}

	@Test
	public void earlierLayout() throws Exception {
		// The four status frames differ only in their fourth payload byte, 00 to 03, which becomes
		// the first argument of each status call; 87 5D 5F 48 gives 135/95 with grade 4.
		List<String> calls = parse(true, "AA 55 41 07 01 00 00 00 12 23", "AA 55 54 07 01 00 00 01 12 23",
				"AA 55 71 07 01 00 00 02 12 23", "AA 55 E1 07 01 00 00 03 12 23", "AA 55 43 07 01 00 87 5D 5F 48",
				"AA 55 40 03 03 01", "AA 55 32 07 01 05 00 10 48 00", "AA 55 32 07 01 07 00 10 48 00");
		assertEquals(Arrays.asList("OnGetNIBPStatus[0, 2, 3, 1, 2]", "OnGetSpO2Status[1, 2, 3, 1, 2]",
				"OnGetTmpStatus[2, 2, 3, 1, 2]", "OnGetGluStatus[3, 2, 3, 1, 2]",
				"OnGetNIBPResult[false, 72, 93, 135, 95, 4, 10]", "OnGetNIBPMode[1]"), calls.subList(0, 6));
		// The wave frames numbered 05 and 07 leave package 6 as the one omitted.
		assertEquals(Arrays.asList(6), StatusMsg.getOmitPackage());
	}
}
