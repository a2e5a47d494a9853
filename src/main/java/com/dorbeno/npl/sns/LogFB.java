/*
 * Does the same logging as LogB under the tag SLG_FB日志. Each static i/d/v/e/w call gets the shared
 * instance, converts the message to text and writes it to logcat at that level. Because FILE_FLAG
 * is true, it also appends the message through writeLog and saveSD to a file on external storage
 * that changes every hour. The time tag and the file write share one SimpleDateFormat, so the
 * methods that use it are synchronized.
 */
package com.dorbeno.npl.sns;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打log的工具类
 * */
public class LogFB {
	/**
	 * Built on the first inst() call and shared by every static logging method afterwards.
	 */
	private static LogFB LOG_UTIL = null;
	private static final boolean FILE_FLAG = true;
	private static final String TAG = "SLG_FB日志";
	
	private static String WILL_TAG = "############";

	public static LogFB inst() {
		if(LOG_UTIL == null) {
			LOG_UTIL = new LogFB();
		}
		return LOG_UTIL;
	}

	public static String getSimleTimeTag() {
		return LogFB.inst().doGetSimleTimeTag();
	}

	/**
	 * Gives the current time between two WILL_TAG runs plus a newline, for marking sections in the
	 * log.
	 */
	public synchronized String doGetSimleTimeTag() {
		String str_time = SDF.format(new Date()); //获取时间
		return WILL_TAG + str_time + WILL_TAG + "\n";
	}

	public static void i(Object info) {
		LogFB.inst().doI(TAG, info);
	}
	public static void i(String tag, Object info){
		LogFB.inst().doI(tag, info);
	}

	public static void d(Object info) {
		LogFB.inst().doD(TAG, info);
	}
	public static void d(String tag, Object info){
		LogFB.inst().doD(tag, info);
	}

	public static void v(Object info) {
		LogFB.inst().doV(TAG, info);
	}
	public static void v(String tag, Object info){
		LogFB.inst().doV(tag, info);
	}

	public static void e(Object info) {
		LogFB.inst().doE(TAG, info);
	}
	public static void e(String tag, Object info){
		LogFB.inst().doE(tag, info);
	}

	public static void w(Object info) {
		LogFB.inst().doW(TAG, info);
	}
	public static void w(String tag, Object info){
		LogFB.inst().doW(tag, info);
	}

	public void doI(String tag, Object info){
		// A null message is logged as "null" instead of calling toString() on it.
		String s_info = "null";
		if(info != null) {
			s_info = info.toString();
		}
		Log.i(tag, s_info);
		writeAndToast(tag, s_info);
	}

	public void doV(String tag, Object info){
		String s_info = "null";
		if(info != null) {
			s_info = info.toString();
		}
		Log.v(tag, s_info);
		writeAndToast(tag, s_info);
	}

	public void doE(String tag, Object info){
		String s_info = "null";
		if(info != null) {
			s_info = info.toString();
		}
		Log.e(tag, s_info);
		writeAndToast(tag, s_info);
	}

	public void doW(String tag, Object info){
		String s_info = "null";
		if(info != null) {
			s_info = info.toString();
		}
		Log.w(tag, s_info);
		writeAndToast(tag, s_info);
	}

	public void doD(String tag, Object info){
		String s_info = "null";
		if(info != null) {
			s_info = info.toString();
		}
		Log.d(tag, s_info);
		writeAndToast(tag, s_info);
	}

	/**
	 * Shared by doGetSimleTimeTag and writeLog, which are synchronized because SimpleDateFormat is
	 * not thread-safe.
	 */
	private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS");

	private void writeAndToast(String tag, String s_info) {
		if(FILE_FLAG) {
			writeLog(tag, s_info);
		}
	}

	public synchronized void writeLog(String mark, String info) {
		String s = "【"+mark+"】"+"\n"+info;
		//获取时间
		String str_time = SDF.format(new Date());

		String will_write = str_time + " " + s;
		// The 13-character prefix is yyyy-MM-dd-HH, giving one file per hour; ending the name with
		// TAG keeps these files apart from LogB's.
		String file_name = str_time.substring(0, 13) + TAG + ".txt";

		try {  
			// false means external storage was not mounted; exceptions are caught below, so
			// callers of the log methods never see them.
			if(!saveSD(file_name, will_write)) {
				Log.v(TAG, "写SD盘失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "写SD盘失败2" + e.toString());
		}
	}

	public static String addSpace(String s, int len) {
		StringBuffer sb=new StringBuffer();
		sb.append(s);
		// Pads s with spaces up to len: "ab" with 5 gives "ab   " after three passes, and a len no
		// longer than s adds nothing.
		for(int i=0 ;i<len-s.length();i++){
			sb.append(" ");
		}
		return new String(sb);
	}

	public static boolean saveSD(String filename, String will_write) throws Exception {  
		boolean flag = true;

		String sd_state = Environment.getExternalStorageState();
		if(sd_state.equals(Environment.MEDIA_MOUNTED)) { //先判断sd卡是否存在
			File SD_path = Environment.getExternalStorageDirectory(); //获取sd卡路径
			File file = new File(SD_path, filename);
			FileOutputStream fos = new FileOutputStream(file, true);
			try {
				// Each entry starts on a new line of the file, which was opened for appending.
				will_write = "\n" + will_write;
				fos.write(will_write.getBytes());
				fos.flush();
			} finally {
				fos.close();
			}
		} else {
			// sd卡未挂载
			flag = false;
		}

		return flag; 
	}  
}
