/*
 * Static helpers for debug logging, toasts, the SETTING shared preferences, a cached working
 * directory, writing text files under it, and a device identifier. State sits in static fields,
 * each computed on first use: the cached directory path, the current toast and the identifier.
 */
package com.autonavi.ETA;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 用于日志显示及IO
 *
 */
public class LogUtils {
	/**
	 * Cached identifier; empty means not resolved yet.
	 */
	private static String _uuid = "";
	
	/**
	 * Only the latest toast is kept, so showMessage cancels it before showing a new one instead of
	 * letting messages queue.
	 */
	private static Toast _toast = null;
	
	//用来判断是否为调试模式
	public static Boolean isDebug = true;
	
	public static Resources resources = null;
	
	/*工作目录*/
	private static String operateDir = "";
	
	//连续调用显示信息
	public static void showLog(String msg){
		// isDebug gates all log output, and NetLocationListener also uses it to enable its
		// preference overrides.
		if(isDebug && msg != null)
		{
			showLog("==ETA==",msg);
		}
	}
	
	//一般信息显示
	public static void showLog(String tag,String msg){
		if(isDebug && tag != null && msg != null)
		{
			Log.d(tag,msg);
		}
	}
	
	//界面显示信息
	public static void showMessage(Context context, String message) {
		if (_toast != null)
			_toast.cancel();
		_toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		_toast.show();
	}
	
	//写入内部存储
	public static void write2SharedPreferences(String key, String value, Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				"SETTING", Activity.MODE_PRIVATE);
		
		Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes synchronously; its success result is not checked.
		editor.commit();
	}
	
	//获取内部存储
	public static String readFromSharedPreferences(String key, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"SETTING", Activity.MODE_PRIVATE);
		
		// A missing key reads as "", which callers treat as unset.
		return preferences.getString(key, "");

	}
	
	//获取目录，没有创建则自动创建，创建失败返回""
	public static String GetWorkDir(Context context){
		//如果已经创建，直接返回
		if (!operateDir.equalsIgnoreCase("")) return operateDir;

        File dirFile;

        // The resulting path is cached in operateDir once the directory exists or is made.
        String status = Environment.getExternalStorageState();
		// External storage when mounted, otherwise the app's internal files directory; both paths
		// end with a separator.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			operateDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "autonavi_eta" + File.separator;
			dirFile = new File(operateDir);
		} else {
			operateDir = context.getFilesDir().getAbsolutePath() + File.separator + "autonavi_eta" + File.separator;
			dirFile = new File(operateDir);
		}

		// A failed mkdirs resets the cache to "", so the next call tries again instead of
		// returning a bad path.
		if (!dirFile.exists()) {
			if(!dirFile.mkdirs())
			{
				showLog("Make dir fault");
				operateDir = "";
				return "";
			}
		}
        return operateDir;
	}
	
	//保存到缓存目录
	public static void saveFile2Cache(Context context, String dir, String filename, String content){
		saveFile2Cache(context, dir, filename, content, false);
	}
	
	//保存文件
	public static void saveFile2Cache(Context context, String dir,
			String filename, String content, boolean clearLast) {

		// If the directory cannot be made, opening the stream below throws FileNotFoundException,
		// which is only printed, and the content is not written.
		String comeWord = GetWorkDir(context) + File.separator + dir;
		File fberb = new File(comeWord);
		if (!fberb.exists()) {
			fberb.mkdirs();
		}
		try {
			File word_txt = new File(fberb, filename);
			
			// With clearLast the old file is deleted, so the append-mode stream starts a fresh
			// file; otherwise content is added to the end.
			if(clearLast){
				if (word_txt.exists()) {
					word_txt.delete();
				}
			}
			FileOutputStream fos_word_txt = new FileOutputStream(word_txt,true);
			try {
				fos_word_txt.write(content.getBytes("UTF-8"));
			} finally {
				fos_word_txt.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	//这个是获取UUID，如果获取不到就随机生成一个
	public static String getUuid(Context p_context) {
		// Order: in-memory cache, then the stored UUID preference, then the telephony device id,
		// and only if that is empty a random UUID.
		if (_uuid == null || _uuid.equalsIgnoreCase("")) {
			String uuid = LogUtils.readFromSharedPreferences("UUID", p_context);
			
			if (!uuid.equalsIgnoreCase("")) {
				_uuid = uuid;
			} else {
				TelephonyManager tm = (TelephonyManager) p_context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// A device id found here is cached in memory but not written to preferences; only
				// a generated UUID is saved.
				_uuid = tm.getDeviceId();
				if (_uuid == null || _uuid.equalsIgnoreCase("")) {
					_uuid = UUID.randomUUID().toString();
					LogUtils.write2SharedPreferences("UUID", _uuid, p_context);
				}
			}
		}
		return _uuid;
	}

	
	
}
