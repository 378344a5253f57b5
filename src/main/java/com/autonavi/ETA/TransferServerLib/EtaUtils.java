/*
 * Static helpers for the transfer library: relative server request paths, a working directory,
 * timestamp formatting, a persistent device identifier, MD5 hex hashing, append-only cache writes,
 * debug logging and gzip decompression. State lives in static fields: the working directory and
 * the identifier are cached on the first successful call and then reused. getUuid and the two
 * preference helpers use the same private preferences file named SETTING, so an identifier written
 * under the key UUID is read back after a restart. saveFile2Cache builds its path on GetWorkDir,
 * and showLog(String) takes its prefix from getCurrentTime.
 */
package com.autonavi.eta.TransferServerLib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.ByteArrayBuffer;

public class EtaUtils
{
	public static final String USER_ID = "YOUR_USER_ID";
	public static final String USER_CODE = "YOUR_CLIENT_CODE";
	public static final String USER_PWD = "YOUR_PASSWORD";
	public static final String USER_BATCH = "0";
	public static final String own_stats = "/sstats";
	
	//Server path
	public static final String shared_userinfo_qq = "/ws/auth/qq-login/";
	public static final String shared_userinfo_taobao = "/ws/auth/taobao-login/";
	public static final String shared_userinfo_weibo = "/ws/auth/weibo-login/";
	public static final String shared_userinfo_woplus = "/ws/auth/woplus-login/";
	public static final String shared_userinfo_aliyun = "/ws/auth/aliyun-login/";
	
	@Deprecated
	public static final String shared_userinfo_weixin = "/ws/auth/weixin-login/";
	
	//own server path
	public static final String own_get_sharedmsg = "/wss/journey/sharemsg";
	public static final String own_journey_distance = "/wss/journey/distance";
	public static final String own_journey_markcity = "/wss/journey/markcity";
	public static final String own_journey_markland = "/wss/journey/markland";
	public static final String own_set_feedback = "/wss/feedback/add";
	public static final String own_get_gaslabels = "/wss/gas/query/gaslabel";
	public static final String own_gas_query_list = "/wss/gas/query/list";
	public static final String own_gas_query_detail = "/wss/gas/query/detail";
	public static final String own_parking_query_list = "/wss/parking/query/list";
	public static final String own_parking_query_detail = "/wss/parking/query/detail";
	public static final String own_app_update_info = "/wss/software/latestversion";
	public static final String own_set_aqi = "/ws/valueadded/pm25/info/";
	public static final String valueadded_weather_info = "/ws/valueadded/weather/info/";
	public static final String combo_cmd = "/wss/software/combo";
	public static final String own_account_info = "/wss/account/info/";

	public static final String own_record_postpath = "/wss/record/post_path/";
	public static final String own_record_history = "/wss/record/";

	//for driving event
    public static final String own_record_post_drivingevent = "/wss/record/post/";
    public static final String aos_request_profile = "/ws/auth/user-profile/";
    public static final String aos_update_profile = "/ws/auth/update-profile/";
	
    public static final String aos_request_mobile_verifycode = "/ws/auth/request-verifycode/";
    public static final String aos_request_login_by_mobile_verifycode = "/ws/auth/mobile-verify/";
    public static final String route_status_service_congestindex_config = "/RouteStatusService/CongestIndex/config.do";
	
	public static final String own_set_routestatusservice_handle = "/RouteStatusService/Handle.do";
	
	public static final String route_status_service_trafficboard = "/RouteStatusService/TrafficBoard/Vector.do";
	public static final String route_status_service_congestindex_cur = "/RouteStatusService/CongestIndex/cur.do";

	public static final String own_set_routestatusservice_fronttrafficcitylist = "/RouteStatusService/fronttraffic/citylist.do";

	/**
	 * Unlike the neighbouring paths, these two are not final, so other code can reassign them at
	 * runtime.
	 */
	public static String own_set_routestatusservice_support_cities = "/RouteStatusService/CongestIndex/ver.do";
	public static String own_set_routestatusservice_support_trafficborads = "/RouteStatusService/TrafficBoard/config.do";
	public static final String own_set_forward_trafficstatus = "/RouteStatusService/forward/TrafficStatus.do";
	
	public static final String aos_regeocode = "/ws/mapapi/geo/reversecode/";
	
	public static final String own_set_request_app_policy = "/wss/software/systempolicy/all/";
	
	//DEBUG flag
	public static boolean ISDEBUG = true;
	public static Context appContext = null;
	
	/**
	 * Cache for GetWorkDir; empty means the directory has not been found yet, or its last creation
	 * failed, so the next call retries.
	 */
	private static String operateDir = "";
	/**
	 * Cache for getUuid; empty means no identifier has been resolved in this process yet.
	 */
	private static String _uuid = "";

	public static int runState = 0;

	public static String Channel_App = "EXAMPLECORP";
	public static String Channel_Aos = "example_channel";
	public static String AppTag = "android";
	
	/**
	 * The first call that finds or makes the directory caches the path in operateDir, and later
	 * calls return that cache unchanged. The path ends with a separator, so callers can append
	 * names directly, as saveFile2Cache does.
	 */
	public static String GetWorkDir(Context context)
	{
		String path = "";
		if (!operateDir.equalsIgnoreCase(""))
			return operateDir;
		File vFile = null;
		
		String sdcard_state = Environment.getExternalStorageState();
		// Uses external storage only in the MEDIA_MOUNTED state, which means mounted and writable;
		// otherwise it falls back to the app's private files directory.
		if (sdcard_state.equals(Environment.MEDIA_MOUNTED))
		{
			operateDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "example_eta"
					+ File.separator;
			vFile = new File(operateDir);
		} else
		{
			operateDir = context.getFilesDir().getAbsolutePath()
					+ File.separator + "example_eta" + File.separator;
			vFile = new File(operateDir);
		}
		
		// empty path when the directory cannot be created
		if (!vFile.exists())
		{
			// A failed mkdirs clears the cache, so a later call tries again instead of returning a
			// directory that does not exist.
			if (vFile.mkdirs())
				path = operateDir;
			else
				operateDir = "";
		} else
			path = operateDir;
		
		return path;
	}

	public static String convertToTime()
	{
		long data = System.currentTimeMillis();
		// Gives 14 digits: a 4-digit year, then two digits each for month, day, hour, minute and
		// second, where hh is a 12-hour field.
		final Object formatForNow = DateFormat.format("yyyyMMddhhmmss", data);
		
		return formatForNow.toString();
	}
	
	public static String convertToTime(long time)
	{
		// Builds a new formatter on each call, with the default locale and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy/MM/dd hh:mm:ss");
		return formatter.format(new Date(time));
	}
	
	public static String getCurrentTime(String format_txt)
	{
		long data = System.currentTimeMillis();
		// A null or empty pattern falls back to the same pattern that convertToTime(long) uses.
		if (format_txt == null || format_txt.equalsIgnoreCase(""))
			format_txt = "yyyy/MM/dd hh:mm:ss";
		Object formatForNow = DateFormat.format(format_txt, data);
		
		return formatForNow.toString();
	}
	
	public static String getUuid(Context appContext)
	{
		// Fast path: a non-empty cached value is returned without touching preferences or system
		// services.
		if (!(_uuid != null && !_uuid.equalsIgnoreCase("")))
		{
			String tmp_uuid = EtaUtils.readFromSharedPreferences("UUID",
					appContext);
			// An empty string here means no identifier was saved earlier, because a missing key
			// reads back as an empty string.
			if (!tmp_uuid.equalsIgnoreCase("")){
				_uuid = tmp_uuid;
				return _uuid;
			}

			// Sources are tried in order: the telephony device ID, then a name-based UUID from the
			// Wi-Fi MAC address, then a random UUID.
			TelephonyManager telephonyManager = (TelephonyManager) appContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null)
				_uuid = telephonyManager.getDeviceId();
			// Only identifiers from the fallback sources reach the preferences write below; a
			// telephony device ID is kept in the static field alone and is looked up again after a
			// restart.
			if (_uuid == null || _uuid.equalsIgnoreCase(""))
			{
				WifiManager MyWiFiMgr = (WifiManager) appContext
						.getSystemService(Context.WIFI_SERVICE);
				if (MyWiFiMgr != null)
				{
					WifiInfo wifiInfo = MyWiFiMgr.getConnectionInfo();
					if (wifiInfo != null)
					{
						String mac = wifiInfo.getMacAddress();
						if (mac != null)
						{
							// nameUUIDFromBytes gives a version 3 UUID, so the same MAC string
							// always yields the same identifier.
							UUID mUUID = UUID.nameUUIDFromBytes(mac.getBytes());
							if (mUUID != null)
							{
								_uuid = mUUID.toString();
							}
						}
					}
				}
				if (_uuid == null || _uuid.equalsIgnoreCase(""))
				{
					UUID mUUID = UUID.randomUUID();
					if (mUUID != null)
					{
						_uuid = mUUID.toString();
					} else
					{
						_uuid = "UUID";
					}
				}
				EtaUtils.write2SharedPreferences("UUID", _uuid,
						appContext);
			}
		}
		return _uuid;
	}
	
	/**
	 * Hashes the UTF-8 bytes of data and returns 32 lowercase hex digits; a null data throws
	 * NullPointerException at getBytes.
	 */
	public static String md5(String data)
	{
		byte[] bytes = null;
		try
        {
		    bytes = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
		    // This cannot happen in a compliant implementation.
		    throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
		    // This cannot happen in a compliant implementation.
		    throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		
		// Each digest byte becomes two hex digits, which is why the capacity is length shifted
		// left by one.
		StringBuilder ret = new StringBuilder(bytes.length << 1);
		for (int i = 0; i < bytes.length; i++) {
		    // The mask removes the sign bits of Java's signed byte: for byte 0xAB (-85), -85 >> 4
		    // is -6 and -6 & 0xf is 10, giving 'a'; the low nibble 0xb then gives 'b'.
		    ret.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
		    ret.append(Character.forDigit(bytes[i] & 0xf, 16));
		}
		return ret.toString();
	}

	public static String readFromSharedPreferences(String key, Context c)
	{
		// write2SharedPreferences writes to the same private file SETTING; a missing key yields an
		// empty string, not null.
		SharedPreferences settings = c.getSharedPreferences("SETTING",
				Context.MODE_PRIVATE);
		String value = settings.getString(key, "");
		return value;
	}

	public static void saveFile2Cache(Context mc, String sub_cachedir,
			String filename, String data_utf8)
	{
		// The work directory already ends with a separator, so sub_cachedir is appended directly;
		// if GetWorkDir returns an empty string, cachedir is sub_cachedir alone.
		String cachedir = GetWorkDir(mc) + sub_cachedir;
		File cache_dir = new File(cachedir);
		if (!cache_dir.exists())
			cache_dir.mkdirs();

		FileOutputStream f_out = null;
		try
		{
			File cache_file = new File(cache_dir, filename);
			// Append mode: repeated calls with the same filename add to the file instead of
			// replacing it.
			f_out = new FileOutputStream(cache_file, true);

			f_out.write(data_utf8.getBytes("utf-8"));
			f_out.flush();
		} catch (FileNotFoundException e)
		{
			// I/O errors are printed and swallowed, so the caller gets no sign of failure.
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if (f_out != null)
			{
				try
				{
					f_out.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public static void showLog(String txt)
	{
		// Null or empty text is dropped before any timestamp is built; other text gets a timestamp
		// prefix and a CRLF suffix under the tag ==ETA==.
		if (txt != null && txt.length() > 0) 
		{
			showLog("==ETA==", EtaUtils.getCurrentTime("") + ":" + txt + "\r\n");
		}
	}

	public static void showLog(String tag, String msg)
	{
		if(!ISDEBUG) return;
		Log.d(tag, msg);
		
	}
	
	public static void write2SharedPreferences(String key, String value,
			Context c)
	{
		// commit writes synchronously, and its boolean result is ignored here.
		c.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
	
	public static byte[] unGzipString(InputStream in)
	{
		byte[] data;
		// A null stream and any IOException, including input that is not gzip data, both yield an
		// empty array, so callers cannot tell an empty payload from a failure.
		if(in == null)
			return new byte[0];
		
	    try 
		{
	    	 GZIPInputStream gzinstream = new GZIPInputStream(in);
			
	         ByteArrayBuffer bab = new ByteArrayBuffer(4096);
	         byte[] tmp = new byte[4096];
	         int l;
	         // Copies in 4096-byte chunks into a growable buffer until read returns -1.
	         while((l = gzinstream.read(tmp)) != -1){
	                 bab.append(tmp, 0, l);
	         }
	         data = bab.toByteArray();
	         
			return data;
		} catch (IOException e) 
		{
			EtaUtils.showLog(e.getMessage());
			return new byte[0];
		}
	}
}
