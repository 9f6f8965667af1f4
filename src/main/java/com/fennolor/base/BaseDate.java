package com.fennolor.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the nested data types Wave and ECGData.
 */
public class BaseDate {

	/** 已读到版本号: set by version replies, read by the QueryDeviceVer loops */
	public static boolean isReadVer = false;
	
	static 
	public class Wave{
		public int data;
		public int flag;
		

        @Override
		public String toString() {
			return "Wave [data=" + data + ", flag=" + flag + "]";
		}
		
	}
	
	static 
	public class ECGData{
		public int frameNum;				//帧号
		/**
		 * Starts as an empty list for each instance, never null.
		 */
		public List<Wave> data = new ArrayList<Wave>();
	}

	
}
