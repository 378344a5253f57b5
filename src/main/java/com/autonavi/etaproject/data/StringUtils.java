package com.autonavi.etaproject.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串判断与格式化：时间、距离、速度
 */
public class StringUtils {

	/**
	 * Blank text counts as empty, so the text after the last ';' of a script is skipped.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static String checkStringNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * v with the given number of decimals, such as formatF(7.456, 2) = "7.46".
	 */
	public static String formatF(double v, int decimals) {
		return String.format(Locale.US, "%." + decimals + "f", v);
	}

	/**
	 * Metres as kilometres with one decimal and no unit: 1500 gives "1.5".
	 */
	public static String formatMeter(int meter) {
		return formatF(meter / 1000.0, 1);
	}

	/**
	 * Like formatMeter, but an unknown (negative) distance gives "-".
	 */
	public static String formatDistanceMeter2Kilo(int meter) {
		if (meter < 0) {
			return "-";
		}
		return formatMeter(meter);
	}

	/**
	 * Distance with its unit: "850米" below a kilometre, else "1.5公里".
	 */
	public static String formatMeterUnit(int meter) {
		if (meter < 1000) {
			return meter + "米";
		}
		return formatMeter(meter) + "公里";
	}

	public static String timeformat(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * Seconds as whole minutes ("50"), or hours, 'H' and minutes from an hour on ("1H20"); -1
	 * gives "-".
	 */
	public static String formatETALeftTime(int leftime) {
		if (leftime == -1) {
			return "-";
		}
		int minute = leftime / 60;
		int hour = minute / 60;
		if (hour > 0) {
			return hour + "H" + (minute % 60);
		}
		return String.valueOf(minute);
	}

	/**
	 * Seconds as whole minutes: 125 gives "2".
	 */
	public static String formatLeftime(int leftime) {
		return String.valueOf(leftime / 60);
	}

	/**
	 * Speeds under 1 keep their decimal; withUnit adds "km/h".
	 */
	public static String formatSpeedString(float speed, boolean withUnit) {
		String text = speed < 1 ? String.valueOf(speed) : String.valueOf((int) speed);
		return withUnit ? text + "km/h" : text;
	}

	/**
	 * Seconds as hours and minutes, e.g. 4500 with "小时", "分钟" gives "1小时15分钟"; under an
	 * hour only the minutes.
	 */
	public static String formatTime(int seconds, String hourUnit, String minuteUnit) {
		int minute = seconds / 60;
		int hour = minute / 60;
		if (hour > 0) {
			return hour + hourUnit + (minute % 60) + minuteUnit;
		}
		return minute + minuteUnit;
	}
}
