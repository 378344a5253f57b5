/*
 * Static toolkit shared by the widget code. It holds broadcast action names and extra keys,
 * refresh intervals, congestion-index classification, connectivity and GPS checks, and JSON
 * parsing of stored ETA entries. It also wraps two preference files: "SETTING" for ints and string
 * arrays, and "WIDGET" for strings and longs. RefreshTask reads the intervals and
 * LastUpdateCongest, WidgetHandler uses the action and extra keys, and stored ETA JSON flows
 * through readString into parseETAData.
 */
package com.autonavi.etaproject.etawidgets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetUtils
{
	/**
	 * 存储Eta数据的Key
	 */
	public static final String ETA_DATA_KEY = "WidgetEtaData";

	/**
	 * 向Widget发送无效的Eta数据
	 */
	public static final String INVALID_ETA = "com.autonavi.invalid_ETA";

	/**
	 * 向Widget发送拥堵指数数据
	 */
	public static final String REFRESH_CONGESTION = "com.autonavi.refresh_congestion";

	/**
	 * 向Widget发送无效的拥堵指数数据
	 */
	public static final String INVALID_CONGESTION = "com.autonavi.invalid_congestion";

	/**
	 * 当前城市不支持拥堵指数查询
	 */
	public static final String UNSUPPORTED_CITY_CONGESTION = "com.autonavi.unsupported_city_congestion";

	/**
	 * Eta跟新频率
	 */
	public static final int ETA_REFRESH_FREQUENCY = 1 * 60 * 1000;

	/**
	 * 支持路况的城市拥堵指数更新间隔
	 */
	public static final int CITYSUPPORTED_REFRESH_FREQUENCY = 15 * 60 * 1000;

	/**
	 * 拥堵指数更新频率
	 */
	public static final long CONGEST_INDEX_REFRESH_FREQUENCY = 10 * 60 * 1000;

	/**
	 * 刷新第一条Eta
	 */
	public static final String REFRESH_ETA_FIRST = "com.autonavi.refresh_ETA_first";

	/**
	 * Action for the second ETA row; its extras use the SECOND_ keys, just as the first row uses
	 * the FIRST_ keys.
	 */
	public static final String REFRESH_ETA_SECOND = "com.autonavi.refresh_ETA_second";

	public static final String FIRST_TITLE = "first_title";

	public static final String FIRST_DISTANCE = "first_distance";

	public static final String FIRST_LEFTTIME = "first_time";

	public static final String FIRST_UPDATETIME = "first_eta_updatetime";

	public static final String SECOND_TITLE = "second_title";

	public static final String SECOND_DISTANCE = "second_distance";

	public static final String SECOND_LEFTTIME = "second_time";

	public static final String FIRST_ARRAIVE_TIME = "first_arrive_time";

	public static final String SECOND_ARRAIVE_TIME = "second_arrive_time";

	public static final String FIRST_TRAFFIC_STATE = "first_traffic_state";

	public static final String SECOND_TRAFFIC_STATE = "second_traffic_state";

	/**
	 * Home-screen labels for the five congestion levels, in the same order as TrafficState from
	 * SMOOTH to TIE_UP.
	 */
	public static final String SHOWN_IN_HOME_TRAFFIC_SMOOTH = "整体畅通";

	public static final String SHOWN_IN_HOME_TRAFFIC_SLOW = "轻度拥堵";

	public static final String SHOWN_IN_HOME_TRAFFIC_CONGESTION = "中度拥堵";

	public static final String SHOWN_IN_HOME_TRAFFIC_CONGESTION_SEVERE = "严重拥堵";

	public static final String SHOWN_IN_HOME_TRAFFIC_TIE_UP = "极度拥堵";

	/**
	 * 服务重启
	 */
	public static final String ResetSelfService = "com.autonavi.reset_widget_service";

	public static final String SECOND_UPDATETIME = "second_eta_updatetime";

	public static Bundle cacheBundleFirst = null;

	public static Bundle cacheBundleSecond = null;

	public static Intent cacheCongestState;

	/**
	 * 当前的拥堵指数
	 */
	public static final String CONGESTION_INDEX = "congestion_index";

	/**
	 * 上次拥堵指数更新时间
	 */
	public static final String TRAFFIC_UPDATETIME = "trafficupdatetime";

	/**
	 * Time in ms of the last congestion-index attempt. RefreshTask compares against it and also
	 * sets it when the city is unsupported; its starting value of 0 makes the first comparison
	 * exceed every interval.
	 */
	public static long LastUpdateCongest = 0;

	public static String URL_TRAFFIC_SERVICE = "http://traffic.example:8888";

	public static String URL_ETA = "http://eta.example";

	/**
	 * Private and never reassigned in this class, so every showLog call writes.
	 */
	private static boolean isDebug = true;

	public static void showLog(String logString)
	{
		if (isDebug)
		{
			// A null message is replaced so that a log line is still written.
			if (logString == null)
				logString = "NULL";
			android.util.Log.d("widget", logString);
		}
	}

	/**
	 * 判断GPS是否开启
	 * 
	 * @param context
	 * @return true 表示开启
	 */
	public static boolean isOpenGps(Context context)
	{
		// Only the GPS provider is checked; network-based location being on does not count.
		LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))
		{

			return true;
		}
		return false;
	}

	/**
	 * 拥堵指数以及指数对应的拥堵状态
	 * 
	 * @param index
	 * @return <ul>
	 *         <li>小于0无效</li>
	 *         <li>[0,3)畅通</li>
	 *         <li>[3,4]轻度</li>
	 *         <li>(4,5.5)中度</li>
	 *         <li>[5.5,6.5]严重</li>
	 *         <li>大于6.5拥堵</li>
	 *         </ul>
	 */
	public static TrafficState getCongestIndexDescription(float index)
	{
		// Worked cases: 2.9 is SMOOTH, 3 and 4 are SLOW, 4.1 and 5.4 are CONGESTION, 5.5 and 6.5
		// are CONGESTION_SEVERE, and 6.6 is TIE_UP. Any negative value, or NaN, fails every test
		// and ends as INVALID, so the SMOOTH default is always overwritten.
		TrafficState state = TrafficState.SMOOTH;
		if (index >= 0 && index < 3)
			state = TrafficState.SMOOTH;
		else if (index >= 3 && index <= 4)
			state = TrafficState.SLOW;
		else if (index > 4 && index < 5.5)
			state = TrafficState.CONGESTION;
		else if (index >= 5.5 && index <= 6.5)
			state = TrafficState.CONGESTION_SEVERE;
		else if (index > 6.5)
		{
			state = TrafficState.TIE_UP;
		}
		else
		{
			state = TrafficState.INVALID;
		}
		return state;
	}

	/**
	 * 检测网络是否开启
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that is still connecting counts as connected; no active network gives false.
		return info != null ? info.isConnectedOrConnecting() : false;
	}

	/**
	 * 解析Json字符串
	 * 
	 * @param jsonEta
	 */
	public static ArrayList<EtaItem> parseETAData(String jsonEta)
	{
		ArrayList<EtaItem> etaItems = null;
		try
		{
			// The list is created before any parsing, so null or "" input returns an empty list
			// rather than null.
			etaItems = new ArrayList<EtaItem>();
			if (jsonEta != null && !jsonEta.equals(""))
			{
				JSONArray arrObj = new JSONArray(jsonEta);
				if (arrObj != null && arrObj.length() > 0)
				{
					for (int i = 0; i < arrObj.length(); i++)
					{
						// Each element needs all eight fields. A missing one throws JSONException,
						// which ends the loop and returns the entries already added, so a bad
						// third element leaves two.
						JSONObject obj = (JSONObject) arrObj.get(i);
						EtaItem item = new EtaItem();
						item.setUuid(obj.getString("uuid"));
						item.setTitle(obj.getString("title"));
						item.setAlias(obj.getString("alias"));
						// Coordinates are read as strings and parsed to double. Only JSONException
						// is caught, so a non-numeric value propagates as NumberFormatException.
						item.setLatitude(Double.parseDouble(obj.getString("latitude")));
						item.setLongitude(Double.parseDouble(obj.getString("longitude")));
						item.setUpdatetime(obj.getLong("updatetime"));
						item.setAdcode(obj.getString("adcode"));
						item.setCitycode(obj.getString("citycode"));
						etaItems.add(item);
					}
				}
			}
			else
			{
				showLog("Want to parse the Json String is empty");
			}
		}
		catch (JSONException e)
		{
			showLog(e.getMessage());
		}
		return etaItems;
	}

	/**
	 * 从SETTING读取整型数据
	 * 
	 * @param key
	 * @param context
	 * @return
	 */
	public static int readIntFromSharedPreferences(String key, Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
		// A missing key reads as -1.
		return sp.getInt(key, -1);
	}

	/**
	 * 将整型数据写入SETTING
	 * 
	 * @param key
	 * @param value
	 * @param context
	 */
	public static void write2SharedPreferences(String key, int value, Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).commit();
	}

	public static void writeString(String key, String value, Context context)
	{
		// Strings and longs live in "WIDGET", apart from the "SETTING" ints, so the same key name
		// in both files does not collide.
		SharedPreferences sp = context.getSharedPreferences("WIDGET", Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	public static String readString(String key, Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("WIDGET", Context.MODE_PRIVATE);
		// A missing key reads as "". RefreshTask uses that value as a Uuid key, and parseETAData
		// treats it as empty input.
		return sp.getString(key, "");
	}

	/**
	 * Joins with "|", so ["a","b","c"] is stored as "a|b|c". A null or empty list leaves the
	 * stored value untouched, and a value that itself contains "|" reads back as extra parts.
	 */
	public static void writeStringArray(String key, List<String> values, Context context)
	{
		if (values != null && values.size() > 0)
		{
			SharedPreferences sp = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
			SharedPreferences.Editor et = sp.edit();
			int lenght = values.size();
			String temp = values.get(0);
			for (int i = 1; i < lenght; i++)
			{
				temp += "|" + values.get(i);
			}
			et.putString(key, temp).commit();
		}
	}

	public static String[] readStringArray(String key, Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
		String temp = sp.getString(key, null);
		if (temp != null)
		{
			// split takes a regex, so the pipe is escaped. Trailing empty parts are dropped, so
			// "a|b|" reads as ["a","b"].
			return temp.split("\\|");
		}
		return null;
	}

	/**
	 * Like the int writer above, but the caller picks the preference file; a failing write is
	 * logged, not thrown.
	 */
	public static void write2SharedPreferences(String tableName, String key, int value, Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
		try
		{
			sp.edit().putInt(key, value).commit();
		}
		catch (Exception e)
		{
			WidgetUtils.showLog(e.getMessage());
		}
	}

	public static void writeLong(String key, long value, Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("WIDGET", Context.MODE_PRIVATE);
		sp.edit().putLong(key, value).commit();
	}

	public static long readLong(String key, Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("WIDGET", Context.MODE_PRIVATE);
		// A missing key reads as -1, like the int reader.
		return sp.getLong(key, -1);
	}

	/**
	 * Turns a remaining-time string into an HH:mm arrival clock time counted from now, in the
	 * default time zone. null and "--" are returned unchanged, and any parse error yields "--".
	 */
	public static String calculateArriveTime(String leftTime)
	{
		String temp = "";
		try
		{
			if (leftTime == null || leftTime.equalsIgnoreCase("--"))
			{
				temp = leftTime;
			}
			else
			{
				long currentTime = (new Date()).getTime();
				if (leftTime != null && leftTime.contains("H"))
				{
					// In hour form, "1H05" splits into "1" and "05", and the leading zero is
					// stripped to "5"; at 14:20 the result is "15:25". "1H" has no minute part, so
					// reading items[1] throws and the result is "--".
					String[] items = leftTime.split("H");
					if (items.length > 0)
					{
						String hour = items[0].trim();
						String minute = items[1].trim();
						double arrTime = 0;
						if (minute.length() > 1 && minute.startsWith("0"))
						{
							minute = minute.substring(1);
							arrTime = currentTime + Integer.parseInt(hour) * 3600 * 1000 + Integer.parseInt(minute == null || minute.equalsIgnoreCase("") ? "0" : minute) * 60 * 1000;
						}
						else
						{
							arrTime = currentTime + Integer.parseInt(hour) * 3600 * 1000 + Integer.parseInt(minute) * 60 * 1000;
						}
						// DateFormat.format accepts a Number and uses its long value, so the
						// double millisecond sum is formatted directly.
						temp = new SimpleDateFormat("HH:mm").format(arrTime);
					}
				}
				else if (leftTime != null && !leftTime.contains("H"))
				{
					// Without "H", the whole string is minutes: "25" at 14:20 gives "14:45". The
					// text is not trimmed, so " 25" fails parseInt and gives "--". Only the clock
					// time is shown, so "90" at 23:00 gives "00:30".
					double arrTime = currentTime + Integer.parseInt(leftTime) * 60 * 1000;
					temp = new SimpleDateFormat("HH:mm").format(arrTime);
				}
				else
				{
					temp = "--";
				}
			}
		}
		catch (Exception ex)
		{

			temp = "--";
		}
		return temp;
	}

	/**
	 * 拥堵状态定义
	 */
	public enum TrafficState
	{
		/**
		 * 无效
		 */
		INVALID,

		/**
		 * 畅通
		 */
		SMOOTH,

		/**
		 * 轻度拥堵
		 */
		SLOW,

		/**
		 * 拥堵
		 */
		CONGESTION,

		/**
		 * 严重拥堵
		 */
		CONGESTION_SEVERE,

		/**
		 * 极度拥堵
		 */
		TIE_UP
	}
}
