/*
 * Plain holder for one ECG record: a time string, header values and the sample list, plus a static
 * SCP section table that all records share.
 */
package com.fennolor.filemanage;

import java.util.ArrayList;
import java.util.List;

public class ECGFile {
	/* 心电记录的信息 */
	public String time;
	public int nIndex;
	public int nGain;
	public int nAnalysis;
	public int nMeasureMode;
	public int nAverageHR;
	public int nSmoothingMode;
	public List<Integer> ecgData = new ArrayList<Integer>();

	/* SCP文件的分区表 */
	public static List<sectionInfo> sectionInfoList = new ArrayList<sectionInfo>();

	public static class sectionInfo {
		public int sectionID;
		public int sectionLength;
		public int sectionIndex;
	}
}
