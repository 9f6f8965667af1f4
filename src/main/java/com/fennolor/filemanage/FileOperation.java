/*
 * Converts between raw byte vectors and ECGFile or SPOFile objects. AnalyseSCPFile and
 * AnalyseECGFile decode ECG bytes from two different layouts into an ECGFile. PackECGFile writes
 * an ECGFile as a fixed 19039-byte file named from its time and nIndex. PackSPOFile writes an SPO
 * layout and AnalyseSPOFile reads that same layout back. Time passes between them as a string
 * "date time", where the date splits on '-' and the time on '_', and the pack methods parse it
 * back into bytes. AnalyseSCPFile refills the static ECGFile.sectionInfoList, so that list is
 * shared state holding the table from the last parse.
 */
package com.fennolor.filemanage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class FileOperation {

	/*
	 * 拆散SCP文件
	 * */
	public static ECGFile AnalyseSCPFile(Vector<Byte> srcByte) throws Exception {
		// Inputs under 9000 bytes give null. Section offsets read later are not checked against
		// the size, so an offset past the end makes Vector.get throw.
		if (srcByte == null || srcByte.size() < 9000) {
			return null;
		}
		ECGFile ecgFile = new ECGFile();
		
		int index = 22;
		int temp1,temp2;
		// The list is cleared first so that it holds exactly the six entries read from this input.
		ECGFile.sectionInfoList.clear();
		
		// There are six 10-byte entries from offset 22. Bytes 0-1 hold the ID (only the first byte
		// is kept) and bytes 2-3 the little-endian length. Of bytes 4-7, only 6-7 form
		// sectionIndex, little-endian, and bytes 8-9 are skipped; for example, 0xE8,0x03 at bytes
		// 6-7 gives 1000.
		for (int i = 0; i < 6; i++) {
			ECGFile.sectionInfo info = new ECGFile.sectionInfo();
			
			temp1 = srcByte.get(index++) & 0xff;
			temp2 = srcByte.get(index++) & 0xff;
			info.sectionID = temp1;
			
			temp1 = srcByte.get(index++) & 0xff;
			temp2 = srcByte.get(index++) & 0xff;
			info.sectionLength = temp2 << 8 | temp1;
			
			temp1 = srcByte.get(index++) & 0xff;
			temp2 = srcByte.get(index++) & 0xff;
			temp1 = srcByte.get(index++) & 0xff;
			temp2 = srcByte.get(index++) & 0xff;
			info.sectionIndex = temp2 << 8 | temp1;
			
			temp1 = srcByte.get(index++) & 0xff;
			temp2 = srcByte.get(index++) & 0xff;
			
			ECGFile.sectionInfoList.add(info);
		}
		
		// Offsets are treated as one-based and 16 is added, so sectionIndex 1000 starts reading at
		// byte 1015. Only entries 1, 4 and 5 are used.
		index = ECGFile.sectionInfoList.get(1).sectionIndex - 1 + 16;
		
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		
		temp2 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		
		temp2 = srcByte.get(index++) & 0xff;  
		// The year is little-endian from bytes 3 and 4 of this block; bytes 0-2 are skipped.
		int year = temp2 << 8 | temp1;
		
		temp1 = srcByte.get(index++) & 0xff;
		temp2 = srcByte.get(index++) & 0xff;
		// Month, day, hour, minute and second are zero-padded to two digits (month 3 becomes
		// "03"), so time has the form yyyy-MM-dd hh_mm_ss.
		String MM = temp1 < 10 ? "0" + temp1 : String.valueOf(temp1);
		String dd = temp2 < 10 ? "0" + temp2 : String.valueOf(temp2);
		ecgFile.time = year + "-" + MM + "-" + dd;
		
		temp1 = srcByte.get(index++) & 0xff;
		temp2 = srcByte.get(index++) & 0xff;
		
		// Bytes 7 to 9 of the block are skipped; hour is at byte 10, minute at 11 and second at
		// 12.
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		String hh = temp1 < 10 ? "0" + temp1 : String.valueOf(temp1);
		temp2 = srcByte.get(index++) & 0xff;
		
		
		String mm = temp2 < 10 ? "0" + temp2 : String.valueOf(temp2);

		ecgFile.time = ecgFile.time + " " + hh + "_" + mm;
		
		temp1 = srcByte.get(index++) & 0xff;
		String ss = (temp1 < 10 ? "0" + temp1 : String.valueOf(temp1));
		ecgFile.time = ecgFile.time + "_" + ss;
		
		// Section 4 is read from two bytes further in: a little-endian value, two skipped bytes,
		// then leand, the sample byte count.
		index = ECGFile.sectionInfoList.get(4).sectionIndex - 1 + 16 + 2;
		temp1 = srcByte.get(index++) & 0xff;
		temp2 = srcByte.get(index++) & 0xff;
		int SampleInterval = temp2 << 8 | temp1;
		
		temp1 = srcByte.get(index++) & 0xff;
		temp2 = srcByte.get(index++) & 0xff;
		
		temp1 = srcByte.get(index++) & 0xff;
		temp2 = srcByte.get(index++) & 0xff;
		int leand =  temp2 << 8 | temp1;
		
		// Each sample is two little-endian bytes masked to 12 bits: 0x2B,0x1A gives 0x1A2B & 0xFFF
		// = 0xA2B (2603). An odd leand leaves its last byte unread.
		for (int i = 0; i < leand / 2; i++) {
			temp1 = srcByte.get(index++) & 0xff;
			temp2 = srcByte.get(index++) & 0xff;
			temp1 = (temp2) << 8 | temp1;
			ecgFile.ecgData.add(temp1 & 0xfff);
		}
		
		// Section 5 fields by offset from its start: average HR little-endian at 3-4, gain at 8,
		// analysis at 12, measure mode at 16, nIndex little-endian at 29-30 and smoothing mode at
		// 71. All bytes between them are skipped.
		index = ECGFile.sectionInfoList.get(5).sectionIndex - 1 + 16;

		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;

		temp1 = srcByte.get(index++) & 0xff;
		temp2 = srcByte.get(index++) & 0xff;
		ecgFile.nAverageHR = temp2 << 8 | temp1;

		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;

		temp1 = srcByte.get(index++) & 0xff;
		ecgFile.nGain = temp1;

		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;

		temp1 = srcByte.get(index++) & 0xff;
		ecgFile.nAnalysis = temp1;

		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;

		temp1 = srcByte.get(index++) & 0xff;
		ecgFile.nMeasureMode = temp1;

		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;

		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;

		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp2 = srcByte.get(index++) & 0xff;
		ecgFile.nIndex = temp2 << 8 | temp1;

		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;

		for (int i = 0; i < 17; i++) {
			temp1 = srcByte.get(index++) & 0xff;
			temp2 = srcByte.get(index++) & 0xff;
		}

		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;
		temp1 = srcByte.get(index++) & 0xff;

		temp1 = srcByte.get(index++) & 0xff;
		ecgFile.nSmoothingMode = temp1;

		return ecgFile;
	}
	
	/*
	 * 封包ECG文件
	 * */
	public static void PackECGFile(ECGFile ecgFile,String Addr,String username) throws Exception {
		if(ecgFile == null || Addr == null || Addr.equals("") || username == null || username.equals("")){
			new NullPointerException();
			return;
		}
		int index = 0;
		byte[] tempdata = null;
		
		// A path that names an existing file makes the call return without writing. A missing
		// directory is made with mkdir, which creates only the last path level.
		File saveFile = new File(Addr);
		if(saveFile.isFile()){
			new Exception("Addr is not a directory");
			return;
		}
		if(!saveFile.exists()){
			saveFile.mkdir();
		}
		// '-' and '_' are dropped but the space is kept, so "Y-MM-dd hh_mm_ss" with nIndex 7
		// becomes "YMMdd hhmmss_7.ECG".
		String filename = ecgFile.time.replace("-", "").replace("_", "") + "_" + ecgFile.nIndex + ".ECG";
		saveFile = new File(saveFile.getPath()+"/" + filename);
		// An existing file is never overwritten: the call throws.
		if(saveFile.exists()){
			throw new Exception("File " + saveFile.getPath() + " is exist");
		}
		// The layout is 74 bytes of header, user name and padding, then 15 bytes of time and
		// settings ending at offset 89, 438 zero bytes, 9000 two-byte samples (18000 bytes) and
		// 512 trailing zeros: 19039 bytes in all.
		byte[] data = new byte[19039];

		data[index++] = (byte)0;
		data[index++] = (byte)0;
		data[index++] = (byte)0;
		data[index++] = (byte)0x10;
		data[index++] = (byte)0;
		data[index++] = (byte)0xf;
		data[index++] = (byte)2;
		data[index++] = (byte)0;
		data[index++] = (byte)2;
		data[index++] = (byte)0xf;
		data[index++] = (byte)0x23;
		data[index++] = (byte)0x28;
		data[index++] = (byte)0x25;
		data[index++] = (byte)0x37;
		data[index++] = (byte)2;
		data[index++] = (byte)0;
		data[index++] = (byte)1;
		// getBytes uses the platform default charset, and the result is cut or zero-padded to
		// exactly 20 bytes.
		tempdata = username.getBytes();
		if(tempdata.length < 20){
			for(int i = 0;i < 20;i++){
				if(i < tempdata.length)
					data[index++] = tempdata[i];
				else 
					data[index++] = (byte)0;
			}
		}else{
			for(int i = 0;i < 20;i++)
				data[index++] = tempdata[i];
		}
		data[index++] = (byte)1;
		data[index++] = (byte)0;
		data[index++] = (byte)0;
		data[index++] = (byte)0;
		data[index++] = (byte)0;
		data[index++] = (byte)0;
		data[index++] = (byte)1;
		for(int i = 0;i < 30;i++)
			data[index++] = (byte)0;
		//时间线
		String date = ecgFile.time.split(" ")[0];
		// The year is stored big-endian in two bytes; the other time fields keep only their low
		// byte.
		data[index++] = (byte)(Integer.valueOf(date.split("-")[0]) >>> 8);
		data[index++] = (byte)(Integer.valueOf(date.split("-")[0]) & 0xFF);
		data[index++] = (byte)(Integer.valueOf(date.split("-")[1]) & 0xFF);
		data[index++] = (byte)(Integer.valueOf(date.split("-")[2]) & 0xFF);
		String time = ecgFile.time.split(" ")[1];
		data[index++] = (byte)(Integer.valueOf(time.split("_")[0]) & 0xFF);
		data[index++] = (byte)(Integer.valueOf(time.split("_")[1]) & 0xFF);
		data[index++] = (byte)(Integer.valueOf(time.split("_")[2]) & 0xFF);
		data[index++] = (byte)(ecgFile.nMeasureMode);
		// nIndex is stored big-endian in two bytes.
		data[index++] = (byte)(ecgFile.nIndex >>> 8);
		data[index++] = (byte)(ecgFile.nIndex & 0xFF);
		data[index++] = (byte)(ecgFile.nGain);
		data[index++] = (byte)(ecgFile.nSmoothingMode);
		data[index++] = (byte)0;
		// Only the low byte of the heart rate is kept, so 300 is stored as 44.
		data[index++] = (byte)(ecgFile.nAverageHR);
		data[index++] = (byte)(ecgFile.nAnalysis);
		
		for(int i = 0;i < 200;i++)
			data[index++] = 0;
		for(int i = 0;i < 42;i++)
			data[index++] = 0;
		data[index++] = 0;
		for(int i = 0;i < 60;i++)
			data[index++] = 0;
		for(int i = 0;i < 60;i++)
			data[index++] = 0;
		for(int i = 0;i < 75;i++)
			data[index++] = 0;
		// ecgData needs at least 9000 entries. Each is stored big-endian, and only its low 16 bits
		// survive.
		for(int i = 0;i < 9000; i++){
			data[index++] = (byte)((ecgFile.ecgData.get(i) >>> 8) & 0xff);
			data[index++] = (byte)(ecgFile.ecgData.get(i) & 0xff);
		}
		
		for(int i = 0;i < 512;i++)
			data[index++] = (byte)0;

		FileOutputStream fos = null;
		// A FileNotFoundException from opening the file reaches the caller. The finally block
		// closes the stream even when write throws.
		fos = new FileOutputStream(saveFile);
		if(fos != null){
			try {
				fos.write(data);
			} finally {
				fos.close();
				fos=null;
			}
		}
	}

	/*
	 * 拆散ECG1文件
	 * */
	public static ECGFile AnalyseECGFile(Vector<Byte> srcByte) {
		// The sample loop reads up to index 18524, so inputs from 10000 to 18524 bytes pass this
		// check and then end in ArrayIndexOutOfBoundsException from Vector.get.
		if (srcByte == null || srcByte.size() < 10000) {
			return null;
		}
		ECGFile ecgFile = new ECGFile();
		
		// Fields start at offset 73 with a big-endian year. Month through second are not padded,
		// so month 3 stays "3", unlike in AnalyseSCPFile.
		int index = 73;
		int temp1,temp2,y,m,d,h,mi,s;
		
		temp1 = srcByte.get(index++) & 0xff;
		temp2 = srcByte.get(index++) & 0xff;
		y = (temp1 << 8) + temp2;
		m = srcByte.get(index++) & 0xff;
		d = srcByte.get(index++) & 0xff;
		ecgFile.time = y + "-" + m + "-" + d+ " ";
		
		h = srcByte.get(index++) & 0xff;
		mi = srcByte.get(index++) & 0xff;
		s = srcByte.get(index++) & 0xff;
		ecgFile.time = ecgFile.time + h + "_" + mi + "_" + s;
		
		ecgFile.nMeasureMode = srcByte.get(index++) & 0xff;
		// nIndex comes from a single byte here, so it ranges from 0 to 255.
		ecgFile.nIndex = srcByte.get(index++) & 0xff;
		ecgFile.nGain = srcByte.get(index++) & 0xff;
		ecgFile.nSmoothingMode = srcByte.get(index++) & 0xff;
		srcByte.get(index++);
		ecgFile.nAverageHR = srcByte.get(index++) & 0xff;
		ecgFile.nAnalysis = srcByte.get(index++) & 0xff;
		
		// 438 bytes are skipped in total (200+42+1+195), so the samples begin at offset 525.
		for(int i = 0;i < 200;i ++)
			srcByte.get(index++);
		for(int i = 0;i < 42;i ++)
			srcByte.get(index++);
		
		srcByte.get(index++);
		
		for(int i = 0;i < 195;i ++)
			srcByte.get(index++);
		
		// The low nibble of the first byte becomes the top 4 bits: 0x1A,0x2B gives 0xA2B (2603).
		for(int i = 0;i < 9000; i ++){
			temp1 = srcByte.get(index++) & 0xff;
			temp2 = srcByte.get(index++) & 0xff;
			ecgFile.ecgData.add(((temp1 & 0xf) << 8) + temp2);
		}
		return ecgFile;
	}

	public static void PackSPOFile(SPOFile SPOfile,String Addr,String username) {
		// Same argument and directory rules as PackECGFile; an existing file is kept and the call
		// returns.
		if(SPOfile == null || Addr == null || Addr.equals("") || username == null || username.equals("")){
			new NullPointerException();
			return;
		}
		int index = 0;
		byte[] tempdata = null;
		
		File saveFile = new File(Addr);
		if(saveFile.isFile()){
			new Exception("Addr is not a directory");
			return;
		}
		if(!saveFile.exists()){
			saveFile.mkdir();
		}
		String filename = SPOfile.time.replace("-", "").replace("_", "") + "_" + SPOfile.nIndex + ".SPO";
		saveFile = new File(saveFile.getPath()+"/" + filename);
		if(saveFile.exists()){
			new Exception("File " + saveFile.getPath() + " is exist");
			return;
		}
		// Header fields take 35 bytes and each record takes 3, so up to 5120 records fit.
		byte[] data = new byte[15395];

		data[index++] = (byte)0;
		
		// The user name fills offsets 1-20, cut or zero-padded as in PackECGFile.
		tempdata = username.getBytes();
		if(tempdata.length < 20){
			for(int i = 0;i < 20;i++){
				if(i < tempdata.length)
					data[index++] = tempdata[i];
				else 
					data[index++] = (byte)0;
			}
		}else{
			for(int i = 0;i < 20;i++)
				data[index++] = tempdata[i];
		}
		
		data[index++] = (byte)1;
		data[index++] = (byte)0;
		// nIndex is big-endian at offsets 23-24, the mode at 25, the time at 26-32 in
		// PackECGFile's form, and nCount at 33-34.
		data[index++] = (byte)(SPOfile.nIndex >>> 8);
		data[index++] = (byte)(SPOfile.nIndex & 0xFF);
		data[index++] = (byte)(SPOfile.nMeasureMode);
		
		String date = SPOfile.time.split(" ")[0];
		data[index++] = (byte)(Integer.valueOf(date.split("-")[0]) >>> 8);
		data[index++] = (byte)(Integer.valueOf(date.split("-")[0]) & 0xFF);
		data[index++] = (byte)(Integer.valueOf(date.split("-")[1]) & 0xFF);
		data[index++] = (byte)(Integer.valueOf(date.split("-")[2]) & 0xFF);
		String time = SPOfile.time.split(" ")[1];
		data[index++] = (byte)(Integer.valueOf(time.split("_")[0]) & 0xFF);
		data[index++] = (byte)(Integer.valueOf(time.split("_")[1]) & 0xFF);
		data[index++] = (byte)(Integer.valueOf(time.split("_")[2]) & 0xFF);
		
		// nCount is stored big-endian in two bytes. SpO2Data and PRData need that many entries.
		data[index++] = (byte)(SPOfile.nCount >>> 8);
		data[index++] = (byte)(SPOfile.nCount & 0xFF);
		// Each record is the SpO2 low byte, then PR big-endian; SpO2 97 and PR 300 give 0x61,
		// 0x01, 0x2C.
		for(int i = 0;i < SPOfile.nCount;i++){
			data[index++] = (byte)(SPOfile.SpO2Data.get(i) & 0xFF);
			data[index++] = (byte)((SPOfile.PRData.get(i) >>> 8) & 0xff);
			data[index++] = (byte)(SPOfile.PRData.get(i) & 0xff);
		}

		FileOutputStream fos = null;
		try {
			// Errors from opening, writing and closing are printed here and not thrown to the
			// caller.
			fos = new FileOutputStream(saveFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if(fos != null){
			try {
				// Only the filled 35 + 3×nCount bytes are written, not the whole buffer.
				fos.write(data,0,index);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				fos=null;
			}
		}
	
	}

	public static SPOFile AnalyseSPOFile(Vector<Byte> srcByte) {
		// Only null or empty input gives null. A vector shorter than the stored count needs makes
		// Vector.get throw.
		if (srcByte == null || srcByte.isEmpty()) {
			return null;
		}
		SPOFile spoFile = new SPOFile();
		
		// This reads the layout PackSPOFile writes: mode at 25, time at 26-32, count at 33-34 and
		// records from 35.
		int index = 25;
		int temp1,temp2,y,m,d,h,mi,s;
		
		// This byte is not masked with 0xff, so a value above 0x7F comes out negative.
		spoFile.nMeasureMode = srcByte.get(index++);
		temp1 = srcByte.get(index++) & 0xff;
		temp2 = srcByte.get(index++) & 0xff;
		y = (temp1 << 8) + temp2;
		m = srcByte.get(index++) & 0xff;
		d = srcByte.get(index++) & 0xff;
		spoFile.time = y + "-" + m + "-" + d+ " ";
		
		h = srcByte.get(index++) & 0xff;
		mi = srcByte.get(index++) & 0xff;
		s = srcByte.get(index++) & 0xff;
		spoFile.time = spoFile.time + h + "_" + mi + "_" + s;
		
		temp1 = srcByte.get(index++) & 0xff;
		temp2 = srcByte.get(index++) & 0xff;
		int count = (temp1 << 8) + temp2;
		
		// Each record gives one SpO2 byte and a big-endian two-byte PR, so 0x61,0x01,0x2C yields
		// 97 and 300.
		for(int i = 0;i < count;i ++){
			spoFile.SpO2Data.add(srcByte.get(index++) & 0xff);
			temp1 = srcByte.get(index++) & 0xff;
			temp2 = srcByte.get(index++) & 0xff;
			temp1 = (temp1 << 8) + temp2;
			spoFile.PRData.add(temp1);
		}
		
		return spoFile;
	}


}
