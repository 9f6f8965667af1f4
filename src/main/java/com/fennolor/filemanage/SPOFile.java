/*
 * Holds one SpO2 recording for FileOperation: header fields plus two parallel per-record lists,
 * with the mode constants as values for nMeasureMode.
 */
package com.fennolor.filemanage;

import java.util.ArrayList;
import java.util.List;

public class SPOFile {
	/*血氧模块的信息 */
	public int nIndex;
	public String time;
	
	public static final int SPO2_MODE_ADULT = 0;
	public static final int SPO2_MODE_NEONATE = 1;
	public static final int SPO2_MODE_ANIMAL = 2;

	/*测量模式 成人，新生儿，动物等*/
	public int nMeasureMode;
	/**
	 * Number of records PackSPOFile writes; both lists need at least this many entries.
	 */
	public int nCount;
	public List<Integer> SpO2Data = new ArrayList<Integer>();
	public List<Integer> PRData = new ArrayList<Integer>();
}
