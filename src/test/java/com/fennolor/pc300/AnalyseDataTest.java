/*
 * Tests the frame parser and the static ECG state in DataType by loading hex frames into the
 * shared static Receive.originalData buffer and running AnalyseData with a callback that records
 * each call. Each test then checks the recorded calls and DataType's state in order. Because the
 * buffer and DataType state are static, each test resets them first.
 */
package com.fennolor.pc300;

import static org.junit.Assert.assertEquals;

import com.fennolor.Link;
import com.fennolor.SpotCheck.ISpotCheckCallBack;
import com.fennolor.SpotCheck.Receive;
import com.fennolor.base.BaseDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older parser logs through android.util.Log, so it runs under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AnalyseDataTest {

	@Test
	public void parsesOlderLayout() {
		DataType.init();
		// Clearing the buffer stops bytes left by another test from shifting frame boundaries.
		Receive.originalData.clear();
		for (String frame : new String[] { "AA 55 E1 07 01 00 00 01 12 23", "AA 55 40 02 01", "AA 55 53 07 01 62 48 00 19 02",
				"AA 55 50 02 01", "AA 55 30 02 01", "AA 55 32 07 01 01 40 10 48 00", "AA 55 32 07 01 04 00 20 48 80",
				"AA 55 73 05 01 00 05 62", "AA 55 72 05 01 00 01 6D" }) {
			for (byte b : Link.frame(frame)) {
				Receive.originalData.add(b);
			}
		}
		List<String> calls = new ArrayList<String>();
		// calls receives one string per callback invocation, in order, in the form the assertions
		// below compare.
		new AnalyseData(Link.recorder(ISpotCheckCallBack.class, calls)).analyse();
		// analyse must consume every buffered byte, including the last frame.
		assertEquals(0, Receive.originalData.size());
		assertEquals(Arrays.asList("OnGetGluStatus[1, 2, 3, 1, 2]", "OnGetNIBPAction[1]",
				"OnGetSpO2Param[98, 72, 25.0, false, 0]", "OnGetSpO2Param[0, 0, 0.0, false, 0]", "OnGetECGAction[true]"),
				calls.subList(0, 5));
		// Only the tail of these two entries is compared.
		assertEquals(true, calls.get(5).endsWith(", 72, true, 255, 0]"));
		assertEquals(true, calls.get(6).endsWith(", 72, false, 255, 0]"));
		assertEquals(Arrays.asList("OnGetGlu[562.0, 0]", "OnGetTmp[true, true, 365.0, 0, 0]"), calls.subList(7, 9));
		assertEquals(DataType.MEASUR_ING, DataType.ECG_MEAUSESTATE);
		assertEquals(Arrays.asList(2, 3), DataType.getOmitPackage());
		// cleanECGWAVE resets both the measuring state and the omitted-package list.
		DataType.cleanECGWAVE();
		assertEquals(DataType.MEASUR_NONAR, DataType.ECG_MEAUSESTATE);
		assertEquals(0, DataType.getOmitPackage().size());
	}

	@Test
	public void omitPackageRules() {
		DataType.init();
		for (int frame : new int[] { 5, 6, 9, 0, 2 }) {
			BaseDate.ECGData data = new BaseDate.ECGData();
			data.frameNum = frame;
			DataType.ECGDATA_WAVE.add(data);
		}
		// The expected list matches the gaps between consecutive frame numbers in insertion order:
		// 6 to 9 gives 7 and 8, 9 to 0 gives nothing, 0 to 2 gives 1.
		assertEquals(Arrays.asList(7, 8, 1), DataType.getOmitPackage());
	}

	@Test
	public void crestAndGainRules() {
		assertEquals(0, DataType.computeCrest(null));
		assertEquals(9, DataType.computeCrest(Arrays.asList(3, 9, -4)));
		// With 4096 and 200 fixed, the gain halves as the first argument rises from 2100 to 2600.
		assertEquals(4.0f, DataType.computeGain(2100, 4096, 200), 0);
		assertEquals(2.0f, DataType.computeGain(2300, 4096, 200), 0);
		assertEquals(1.0f, DataType.computeGain(2500, 4096, 200), 0);
		assertEquals(0.5f, DataType.computeGain(2600, 4096, 200), 0);
	}
}
