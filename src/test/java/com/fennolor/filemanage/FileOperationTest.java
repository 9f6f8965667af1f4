/*
 * Checks FileOperation on byte images built in memory and on files in a temporary folder. SCP
 * images are read through their section table, ECG files are written once and read back field by
 * field, and an SPO file written by PackSPOFile must parse back to the same values. Each parser is
 * also given input that is too short, empty or null, and must then return null.
 */
package com.fennolor.filemanage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

public class FileOperationTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Vector<Byte> vector(byte[] data) {
		Vector<Byte> v = new Vector<Byte>();
		for (byte b : data) {
			v.add(b);
		}
		return v;
	}

	/** An SCP image whose sections 1, 4 and 5 start at s1, s4 and s5 (1-based, as the table gives them). */
	private static Vector<Byte> scp(int s1, int s4, int s5, int minute, int hr) {
		byte[] d = new byte[9000];
		// Table entries start at offset 22, ten bytes each, for section IDs 0 to 5: the ID at +0
		// and the start position at +6 and +7, low byte first; only sections 1, 4 and 5 get a
		// start.
		int[] starts = { 0, s1, 0, 0, s4, s5 };
		for (int i = 0; i < 6; i++) {
			d[22 + 10 * i] = (byte) i;
			d[22 + 10 * i + 6] = (byte) starts[i];
			d[22 + 10 * i + 7] = (byte) (starts[i] >> 8);
		}
		// Converts the 1-based start to an index and skips 16 bytes to the field data: a
		// low-byte-first year at b+3, then month and day, then hour, minute and second at b+10 to
		// b+12.
		int b = s1 - 1 + 16;
		d[b + 3] = (byte) 0xEA; d[b + 4] = 0x07; d[b + 5] = 3; d[b + 6] = 7;
		d[b + 10] = 9; d[b + 11] = (byte) minute; d[b + 12] = 2;
		b = s4 - 1 + 16;
		// The samples are expected as 0x234 and 0x10: each is a low byte plus the low four bits of
		// the next byte, so 34 F2 gives 0x234.
		d[b + 6] = 4; d[b + 8] = 0x34; d[b + 9] = (byte) 0xF2; d[b + 10] = 0x10; d[b + 11] = 0x00;
		b = s5 - 1 + 16;
		// Expected reads: the HR at b+3, gain 2 at b+8, analysis 5 at b+12, mode 1 at b+16, index
		// 0x107 from 07 and 01 at b+29 and b+30, and smoothing 3 at b+71.
		d[b + 3] = (byte) hr; d[b + 8] = 2; d[b + 12] = 5; d[b + 16] = 1; d[b + 29] = 7; d[b + 30] = 1; d[b + 71] = 3;
		return vector(d);
	}

	@Test
	public void analyseSCPFileReadsEachFileWithItsOwnSections() throws Exception {
		ECGFile first = FileOperation.AnalyseSCPFile(scp(101, 301, 501, 5, 72));
		assertEquals("2026-03-07 09_05_02", first.time);
		assertEquals(Arrays.asList(0x234, 0x10), first.ecgData);
		assertEquals(72, first.nAverageHR);
		assertEquals(2, first.nGain);
		assertEquals(5, first.nAnalysis);
		assertEquals(1, first.nMeasureMode);
		assertEquals(0x107, first.nIndex);
		assertEquals(3, first.nSmoothingMode);
		// Other section starts for the second image check that the static section table is rebuilt
		// for each file, not reused.
		ECGFile second = FileOperation.AnalyseSCPFile(scp(201, 1001, 2001, 45, 80));
		assertEquals("2026-03-07 09_45_02", second.time);
		assertEquals(80, second.nAverageHR);
		assertEquals(Arrays.asList(0x234, 0x10), second.ecgData);
		// 8999 zero bytes are expected to give null.
		assertNull(FileOperation.AnalyseSCPFile(vector(new byte[8999])));
	}

	@Test
	public void packECGFileWritesHeaderAndSamplesOnce() throws Exception {
		ECGFile ecg = new ECGFile();
		ecg.time = "2026-03-07 09_05_02";
		ecg.nIndex = 7;
		ecg.nGain = 2;
		for (int i = 0; i < 9000; i++) {
			ecg.ecgData.add(i);
		}
		String dir = folder.getRoot().getPath() + "/ecg";
		FileOperation.PackECGFile(ecg, dir, "user");
		// The file name is made from the time digits, then an underscore, the index and the .ECG
		// extension.
		File file = new File(dir, "20260307 090502_7.ECG");
		byte[] data = Files.readAllBytes(file.toPath());
		// 19039 bytes is 527 bytes before the samples, 18000 bytes for 9000 two-byte samples, and
		// 512 bytes after them.
		assertEquals(19039, data.length);
		assertArrayEquals(new byte[] { 0x07, (byte) 0xEA, 3, 7, 9, 5, 2, 0, 0, 7, 2 }, Arrays.copyOfRange(data, 74, 85));
		// The last sample, 8999, is 0x2327, stored high byte first at 527 + 2 × 8999.
		assertEquals(0x23, data[527 + 2 * 9000 - 2]);
		assertEquals(0x27, data[527 + 2 * 9000 - 1]);

		ecg.nGain = 4;
		try {
			FileOperation.PackECGFile(ecg, dir, "user");
			fail();
		} catch (Exception expected) {
		}
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		ecg.nIndex = 8;
		// With an empty user string, no file may be written.
		FileOperation.PackECGFile(ecg, dir, "");
		assertFalse(new File(dir, "20260307 090502_8.ECG").exists());
	}

	@Test
	public void analyseECGFileReadsECG1Image() {
		byte[] d = new byte[18525];
		// The header starts at 73: a two-byte year, month, day, hour, minute, second, mode, index,
		// gain, smoothing, a zero, the HR and the analysis value.
		byte[] header = { 0x07, (byte) 0xEA, 3, 7, 9, 5, 2, 1, 7, 2, 3, 0, 72, 5 };
		System.arraycopy(header, 0, d, 73, header.length);
		// The first sample is F2 34, high byte first with only its low four bits kept, which gives
		// 0x234.
		d[525] = (byte) 0xF2;
		d[526] = 0x34;
		ECGFile ecg = FileOperation.AnalyseECGFile(vector(d));
		// Unlike the SCP time, this time string is not zero-padded.
		assertEquals("2026-3-7 9_5_2", ecg.time);
		assertEquals(Arrays.asList(1, 7, 2, 3, 72, 5),
				Arrays.asList(ecg.nMeasureMode, ecg.nIndex, ecg.nGain, ecg.nSmoothingMode, ecg.nAverageHR, ecg.nAnalysis));
		assertEquals(9000, ecg.ecgData.size());
		assertEquals(0x234, (int) ecg.ecgData.get(0));
		// 9999 bytes is too short for this layout, so null is expected.
		assertNull(FileOperation.AnalyseECGFile(vector(new byte[9999])));
	}

	@Test
	public void packedSPOFileReadsBack() throws Exception {
		SPOFile spo = new SPOFile();
		spo.time = "2026-3-7 9_5_2";
		spo.nIndex = 1;
		spo.nMeasureMode = SPOFile.SPO2_MODE_NEONATE;
		spo.nCount = 300;
		for (int i = 0; i < 300; i++) {
			spo.SpO2Data.add(90 + i % 10);
			spo.PRData.add(60 + i);
		}
		String dir = folder.getRoot().getPath();
		FileOperation.PackSPOFile(spo, dir, "user");
		// The name joins the unpadded time fields, so the time string's single-digit fields give
		// this name.
		File file = new File(dir, "202637 952_1.SPO");
		SPOFile back = FileOperation.AnalyseSPOFile(vector(Files.readAllBytes(file.toPath())));
		assertEquals(spo.time, back.time);
		assertEquals(spo.nMeasureMode, back.nMeasureMode);
		assertEquals(spo.SpO2Data, back.SpO2Data);
		assertEquals(spo.PRData, back.PRData);
		// Both an empty vector and null must give null, not throw.
		assertNull(FileOperation.AnalyseSPOFile(new Vector<Byte>()));
		assertNull(FileOperation.AnalyseSPOFile(null));
	}
}
