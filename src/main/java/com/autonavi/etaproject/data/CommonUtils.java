package com.autonavi.etaproject.data;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.etaproject.etawidgets.WidgetUtils;
import com.autonavi.etaproject.vars;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共工具类：网络、GPS、版本、时间、文件等静态方法
 */
public class CommonUtils {

	/**
	 * Name-based UUID, so the same bytes always give the same id (used as request keys that are
	 * recomputed to cancel a request).
	 */
	public static String geneUUIDFromString(byte[] bytes) {
		return UUID.nameUUIDFromBytes(bytes).toString();
	}

	public static String geneUUID() {
		return UUID.randomUUID().toString();
	}

	public static boolean isNetworkConnected(Context context) {
		return WidgetUtils.isNetworkConnected(context);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 读取assets下的文件全文
	 */
	public static String readFromAssets(Context context, String name) {
		try {
			return readStream(context.getAssets().open(name));
		} catch (IOException e) {
			vars.showLog(e.getMessage());
			return "";
		}
	}

	public static String readFile(String path) throws IOException {
		return readStream(new FileInputStream(path));
	}

	private static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * 所有匹配正则的子串
	 */
	public static ArrayList getRegexResultList(String text, String regex) {
		ArrayList results = new ArrayList();
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			results.add(matcher.group());
		}
		return results;
	}

	/**
	 * Drive rating needs the sensors SensorListenService listens to.
	 */
	public static boolean isSupportDriveRating(Context context) {
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return sensorManager != null
				&& sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null
				&& sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null
				&& sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
	}

	public static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * vars.GPRS_SATELLITE (1) when the GPS provider is on, vars.GPRS_INTERNET (2) when only the
	 * network provider is, else 0.
	 */
	public static int getNetGPSType(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return vars.GPRS_SATELLITE;
		}
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return vars.GPRS_INTERNET;
		}
		return 0;
	}

	/**
	 * -1 in airplane mode, 0 without a connection, else vars.NET_WIFI, NET_GPRS or NET_OTHER.
	 */
	public static int getNetWorkType(Context context) {
		if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
			return -1;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return vars.NET_WIFI;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return vars.NET_GPRS;
		}
		return vars.NET_OTHER;
	}

	public static String getNetWorkTypeName(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	public static String getNetCompany(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
	}

	public static void openGPS(Context context) {
		startSettings(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	public static void setWIFI(Context context) {
		startSettings(context, Settings.ACTION_WIFI_SETTINGS);
	}

	public static void setAirplaneMode(Context context) {
		startSettings(context, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
	}

	private static void startSettings(Context context, String action) {
		Intent intent = new Intent(action);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 安装下载目录中的apk
	 */
	public static void jumpIntoInstall(Context context, String apkFileName) {
		File apkFile = new File(vars.getDownloadDir(context), apkFileName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showInputMethod(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void showInputMethod(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public static int getVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getCurrentTime(String format) {
		return EtaUtils.getCurrentTime(format);
	}

	public static String convertToTime(long time) {
		return EtaUtils.convertToTime(time);
	}

	/**
	 * 当天日期，如 20141031
	 */
	public static String convertToDate() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	public static String getDateExclusiveTime(long time, String format) {
		return new SimpleDateFormat(format).format(new Date(time));
	}

	public static String getTimeExclusiveDate(long time, String format) {
		return new SimpleDateFormat(format).format(new Date(time));
	}
}
