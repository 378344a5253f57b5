/*
 * Shows a weather screen built from weather data cached in the local database: today's conditions,
 * four forecast days, six living indexes and the air quality index. onCreate reads the cached
 * Weather. initContent then inflates the layout, binds the views through startGps and calls
 * refreshAll. refreshAll fills today's block through stopGps, which also returns today's weekday,
 * then the AQI line, the indexes, the forecast rows (which use that weekday) and the icons. The
 * AQI comes from a shared-preferences value under thirty minutes old, or else from a network query
 * whose result returns through onRequestFinish. Decoded icon bitmaps are kept in fields so
 * onDestroy can recycle them.
 */
package com.autonavi.etaproject.atvy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.cmd.AqiQuery;
import com.autonavi.eta.TransferServerLib.entity.AQIInfo;
import com.autonavi.eta.TransferServerLib.objs.Weather;
import com.autonavi.eta.TransferServerLib.objs.day_forecast;
import com.autonavi.eta.TransferServerLib.objs.day_livingindex;
import com.autonavi.eta.TransferServerLib.objs.item_forecast;
import com.autonavi.eta.TransferServerLib.objs.item_livingindex;
import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.models.PoiDataUtils;
import com.autonavi.etaproject.vars;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

/**
 * 天气页面
 * 
 * 
 */
public class AtyWeather extends BaseActivity implements RequestFinishListener {
	private static final String TAG = "AtyWeather";

	private static final int WEATHER_ICON_TYPE_25 = 1;// icon媒介
	private static final int WEATHER_ICON_TYPE_60 = 2;

	/**
	 * Sunday comes first so that Calendar.DAY_OF_WEEK (1 for Sunday through 7 for Saturday) minus
	 * one indexes straight into this array.
	 */
	private static final String[] WEEK_DAYS = { "星期天", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	/**
	 * These names are matched exactly against living-index item names, and fillIndexes relies on
	 * this order to pick the view for each one.
	 */
	private static final String[] INDEX_NAME = { "穿衣指数", "感冒指数", "运动指数", "洗车指数",
			"污染指数", "紫外线" };

	private TextView todayDate, todayLunar, todayTemp, todayWind;// 今日数据
	private TextView aqiText, clothingIndex, coldIndex, sportIndex,
			carWashIndex, pollutionIndex, uvIndex;// 空气质量及生活指数
	private TextView forecast1Week, forecast1Weather, forecast1Temp,
			forecast1TempUnit, forecast1Wind;// 预报数据
	private TextView forecast2Week, forecast2Weather, forecast2Temp,
			forecast2TempUnit, forecast2Wind;
	private TextView forecast3Week, forecast3Weather, forecast3Temp,
			forecast3TempUnit, forecast3Wind;
	private TextView forecast4Week, forecast4Weather, forecast4Temp,
			forecast4TempUnit, forecast4Wind;
	private ImageView forecast1Icon, forecast2Icon, forecast3Icon, forecast4Icon,
			livingIcon;// 天气图标

	private Weather weather = null;
	private WeatherHandler callback;
	private View backButton = null;// 返回按钮
	private long refreshTimestamp = 0;// 当前更新时间
	private TextView cityTitle;
	private TextView livingText;

	/**
	 * Each icon set by loadForecastIcon is stored in the field that matches its ImageView, so
	 * onDestroy can recycle it.
	 */
	private Bitmap todayIconBitmap = null, forecast1IconBitmap = null,
			forecast2IconBitmap = null, forecast3IconBitmap = null,
			forecast4IconBitmap = null;// 天气图标位图

	private RelativeLayout contentLayout;

	public AtyWeather() {
		callback = new WeatherHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A stored value of -1 means no refresh time was saved, and it is treated as 0.
		refreshTimestamp = vars.readLongFromSharedPreferences(
				"weatherRefreshedTimestamp", AtyWeather.this);
		if (refreshTimestamp == -1L)
			refreshTimestamp = 0;
		loadWeatherFromDb();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The isRecycled guard keeps a bitmap from being recycled twice, and nulling the field
		// drops the reference afterwards.
		if (todayIconBitmap != null && !todayIconBitmap.isRecycled()) {
			todayIconBitmap.recycle();
			todayIconBitmap = null;
		}
		if (forecast1IconBitmap != null && !forecast1IconBitmap.isRecycled()) {
			forecast1IconBitmap.recycle();
			forecast1IconBitmap = null;
		}
		if (forecast2IconBitmap != null && !forecast2IconBitmap.isRecycled()) {
			forecast2IconBitmap.recycle();
			forecast2IconBitmap = null;
		}
		if (forecast3IconBitmap != null && !forecast3IconBitmap.isRecycled()) {
			forecast3IconBitmap.recycle();
			forecast3IconBitmap = null;
		}
		if (forecast4IconBitmap != null && !forecast4IconBitmap.isRecycled()) {
			forecast4IconBitmap.recycle();
			forecast4IconBitmap = null;
		}
		System.gc();// 要求系统进行垃圾回收
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseWakeLock();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The wake lock is taken only when the keep-screen-on setting is enabled, and onPause
		// always releases it.
		if (vars.isKeepScreenOn(getApplicationContext())) {
			acquireWakeLock();
		}
	}

	@Override
	public void onRequestFinish(boolean isSucess, HttpCommand command) {
		// The success flag is not consulted; only a non-null result of type AQIInfo reaches
		// handleAqi.
		if (command == null)
			return;
		absEntity result = command.getResult();
		if (result == null)
			return;
		if (result instanceof AQIInfo) {
			AQIInfo aqiInfo = (AQIInfo) result;
			handleAqi(aqiInfo);
		}
	}

	/**
	 * 获取aqi信息后调用
	 * 
	 * @param aqiInfo
	 */
	private void handleAqi(AQIInfo aqiInfo) {
		if (aqiInfo == null)
			return;
		// A non-numeric AQI throws and is dropped, and the AQI text is shown again without a value.
		try {
			int aqi = Integer.parseInt(aqiInfo.getAQIInfo().getAQI());
			// A positive AQI is cached together with the current time, so refreshAqi finds a fresh
			// cache and shows it without sending another request.
			if (aqi > 0) {
				vars.write2SharedPreferences("AQI", aqi,
						getApplicationContext());
				vars.write2SharedPreferences("AQIRefreshedTimestamp",
						System.currentTimeMillis(), getApplicationContext());
				refreshAqi();
			} else {
				// Zero or a negative value is treated as no reading.
				showAqiUnavailable();
			}
		} catch (Exception e) {
			showAqiUnavailable();
		}
	}

	private void showAqiUnavailable() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.aqi_progressBar);
		progressBar.setVisibility(View.GONE);
		aqiText.setVisibility(View.VISIBLE);
		aqiText.setText("空气质量指数AQI --");
	}

	/**
	 * 加载今日及未来四天的天气图标
	 */

	private void loadIcons() {
		try {
			// Each day's first item is used. If the list has fewer than five days, the exception
			// ends the loop at that day, and the icons for that day and later days stay as they
			// were.
			item_forecast today = (item_forecast) ((day_forecast) weather.forecast.days.get(0)).items.get(0);// 读取今日天气
			// Today's icon uses the full-size drawable; the four forecast rows ask for the small
			// variant.
			loadForecastIcon(livingIcon, today, false, todayIconBitmap);

			today = (item_forecast) ((day_forecast) weather.forecast.days.get(1)).items.get(0);// 读取明日天气
			loadForecastIcon(forecast1Icon, today, true, forecast1IconBitmap);

			today = (item_forecast) ((day_forecast) weather.forecast.days.get(2)).items.get(0);// 读取后天天气
			loadForecastIcon(forecast2Icon, today, true, forecast2IconBitmap);

			today = (item_forecast) ((day_forecast) weather.forecast.days.get(3)).items.get(0);// 读取第四天天气
			loadForecastIcon(forecast3Icon, today, true, forecast3IconBitmap);

			today = (item_forecast) ((day_forecast) weather.forecast.days.get(4)).items.get(0);// 读取第五天天气
			loadForecastIcon(forecast4Icon, today, true, forecast4IconBitmap);
		} catch (Exception e) {
		}
	}

	private void loadForecastIcon(ImageView view, item_forecast forecast,
			boolean needSmall, Bitmap oldBitmap) {
		if (view == null || forecast == null)
			return;
		String imgUrl = null;
		// The first 25-size URL is preferred, and the first 60-size URL is used only when it is
		// missing or empty.
		if (forecast.img25urllist != null && !forecast.img25urllist.isEmpty()) {
			imgUrl = (String) forecast.img25urllist.get(0);
		}
		if (imgUrl == null || imgUrl.length() <= 0) {
			if (forecast.img60urllist != null
					&& !forecast.img60urllist.isEmpty()) {
				imgUrl = (String) forecast.img60urllist.get(0);
			}
		}
		if (imgUrl == null || imgUrl.length() <= 0)
			return;
		// The icon id is the text between the last '/' and the last '.', so a URL ending in
		// "/a01.png" gives "a01".
		int last1 = imgUrl.lastIndexOf('/');
		int last2 = imgUrl.lastIndexOf('.');
		// A dot that only appears before the last slash means the file name has no extension, so
		// no icon is looked up.
		if (last2 < last1)
			return;
		String imgID = imgUrl.substring(imgUrl.lastIndexOf('/') + 1,
				imgUrl.lastIndexOf('.'));
		if (imgID == null || imgID.length() <= 0)
			return;
		int resID = 0;
		if (true == needSmall) {
			// getIdentifier returns 0 when no drawable has that name, and the resID > 0 check then
			// skips decoding.
			resID = getResources().getIdentifier("small_" + imgID, "drawable",
					getPackageName());
		} else {
			resID = getResources().getIdentifier(imgID, "drawable",
					getPackageName());
		}
		if (resID > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inInputShareable = true;
			options.inPurgeable = true;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					resID, options);
			view.setImageBitmap(bitmap);
			// The ImageView passed in decides which bitmap field keeps the new reference.
			if (view == livingIcon)
				todayIconBitmap = bitmap;
			else if (view == forecast1Icon)
				forecast1IconBitmap = bitmap;
			else if (view == forecast2Icon)
				forecast2IconBitmap = bitmap;
			else if (view == forecast3Icon)
				forecast3IconBitmap = bitmap;
			else if (view == forecast4Icon)
				forecast4IconBitmap = bitmap;
		}
	}

	// 今日数据固定取第一项
	private int firstItemIndex() {
		// Today's data is always taken from the first item of day 0.
		return 0;
	}

	/**
	 * 从数据库读取天气数据
	 */
	private void loadWeatherFromDb() {
		weather = PoiDataUtils.getWeatherFromDB();
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see com.autonavi.etaproject.BaseActivity#initContent()
	 */
	@Override
	protected void initContent() {
		setContentView(R.layout.aty_weather);

		// This must follow setContentView, since findViewById only finds views once the layout is
		// inflated; cityTitle is bound here, so it can only be set afterwards.
		startGps();
		// The city name comes from the last GPS info held by GpsHelper.
		cityTitle.setText(GpsHelper.getInstance(getApplicationContext())
				.getGPSInfo().get_city());
		refreshAll();
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see com.autonavi.etaproject.BaseActivity#onGpsDeclined()
	 */
	@Override
	protected void onGpsDeclined() {

	}

	private void startGps() {
		contentLayout = (RelativeLayout) findViewById(R.id.weatherContent);
		backButton = findViewById(R.id.weather_title_goback_iv);
		backButton.setOnClickListener(new AtyWeatherCloseListener(this));
		cityTitle = (TextView) findViewById(R.id.weather_title_city);
		livingIcon = (ImageView) findViewById(R.id.weather_living_icon_01);
		livingText = (TextView) findViewById(R.id.weather_living_tv);
		todayDate = (TextView) findViewById(R.id.weather_today_date);
		todayLunar = (TextView) findViewById(R.id.weather_today_nongli);
		todayTemp = (TextView) findViewById(R.id.weather_temp_today);
		todayWind = (TextView) findViewById(R.id.weather_wind_today);
		aqiText = (TextView) findViewById(R.id.text_aqi);
		clothingIndex = (TextView) findViewById(R.id.index_cyzs_tv);// 衣
		coldIndex = (TextView) findViewById(R.id.index_gmzs_tv);// 感
		sportIndex = (TextView) findViewById(R.id.index_ydzs_tv);// 运
		carWashIndex = (TextView) findViewById(R.id.index_xczs_tv);// 洗
		pollutionIndex = (TextView) findViewById(R.id.index_wrzs_tv);// 污
		uvIndex = (TextView) findViewById(R.id.index_zwx_tv);// 紫
		forecast1Week = (TextView) findViewById(R.id.forecast_01_week);
		forecast1Icon = (ImageView) findViewById(R.id.forecast_01_weather_icon);
		forecast1Weather = (TextView) findViewById(R.id.forecast_01_weather);
		forecast1Temp = (TextView) findViewById(R.id.forecast_01_temp);
		forecast1TempUnit = (TextView) findViewById(R.id.forecast_01_temp_unit);
		forecast1Wind = (TextView) findViewById(R.id.forecast_01_wind);
		forecast2Week = (TextView) findViewById(R.id.forecast_02_week);
		forecast2Icon = (ImageView) findViewById(R.id.forecast_02_weather_icon);
		forecast2Weather = (TextView) findViewById(R.id.forecast_02_weather);
		forecast2Temp = (TextView) findViewById(R.id.forecast_02_temp);
		forecast2TempUnit = (TextView) findViewById(R.id.forecast_02_temp_unit);
		forecast2Wind = (TextView) findViewById(R.id.forecast_02_wind);
		forecast3Week = (TextView) findViewById(R.id.forecast_03_week);
		forecast3Icon = (ImageView) findViewById(R.id.forecast_03_weather_icon);
		forecast3Weather = (TextView) findViewById(R.id.forecast_03_weather);
		forecast3Temp = (TextView) findViewById(R.id.forecast_03_temp);
		forecast3TempUnit = (TextView) findViewById(R.id.forecast_03_temp_unit);
		forecast3Wind = (TextView) findViewById(R.id.forecast_03_wind);
		forecast4Week = (TextView) findViewById(R.id.forecast_04_week);
		forecast4Icon = (ImageView) findViewById(R.id.forecast_04_weather_icon);
		forecast4Weather = (TextView) findViewById(R.id.forecast_04_weather);
		forecast4Temp = (TextView) findViewById(R.id.forecast_04_temp);
		forecast4TempUnit = (TextView) findViewById(R.id.forecast_04_temp_unit);
		forecast4Wind = (TextView) findViewById(R.id.forecast_04_wind);
	}

	private String stopGps() {
		String today = "";
		// With no forecast days, nothing in today's block is touched and an empty weekday is
		// returned.
		if (weather == null || weather.forecast == null
				|| weather.forecast.days == null || weather.forecast.days.isEmpty())
			return today;
		try {
			day_forecast forecast = (day_forecast) weather.forecast.days.get(0);
			if (forecast == null || forecast.items == null
					|| forecast.items.isEmpty())
				return today;
			int index = firstItemIndex();
			item_forecast firstItem = (item_forecast) forecast.items.get(index);
			item_forecast secondItem = null;
			// The second and third items are optional. Only the second is used, as a fallback date
			// for the weekday.
			if (forecast.items.size() >= 2)
				secondItem = (item_forecast) forecast.items.get(index + 1);
			item_forecast thirdItem = null;
			if (forecast.items.size() >= 3)
				thirdItem = (item_forecast) forecast.items.get(index + 2);
			if (firstItem == null)
				return today;
			livingText.setText(firstItem.weather_desc);
			String secondDate = "";
			if (secondItem != null) {
				secondDate = secondItem.date;
			}
			// Today's weekday comes from the first item's date, or else the second item's date.
			// With neither valid and no reference day given, the result is an empty string.
			today = resolveWeekday(firstItem.date, secondDate, null, 0);
			// Any exception from here on is swallowed, leaving the rest of today's block unfilled.
			todayDate.setText(formatDate(firstItem.date));
			todayLunar.setText(firstItem.lunar);
			todayTemp.setText(firstItem.temperature);
			todayWind.setText(firstItem.wind_direction + firstItem.wind_power
					+ "级");
		} catch (Exception e) {
		}
		return today;
	}

	private String formatDate(String date) {
		String ret = new String();
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			calendar.setTime(sdf.parse(date));
			// Calendar.MONTH is zero-based, so one is added. The result reads month, 月, day, 日, a
			// slash and the weekday name, with no leading zeros.
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			ret += month;
			ret += "月";
			ret += day;
			ret += "日";
			ret += "/";
			// When parsing fails, the exception is thrown before anything is appended, so an empty
			// string is returned.
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			ret += WEEK_DAYS[week - 1];
		} catch (ParseException e) {
			vars.showLog(TAG, "Parse Date Error : " + e.toString());
		}
		return ret;
	}

	private String resolveWeekday(String date1, String date2, String today,
			int index) {
		String ret = new String();
		String date = null;
		// A date counts as usable only if it has the yyyy-MM-dd shape: at least 10 characters, the
		// first '-' at index 4 and the last '-' at index 7.
		if (date1 != null && date1.length() >= 10 && date1.indexOf('-') == 4
				&& date1.lastIndexOf('-') == 7) {
			date = date1;
		} else {
			if (date2 != null && date2.length() >= 10 && date2.indexOf('-') == 4
					&& date2.lastIndexOf('-') == 7) {
				date = date2;
			}
		}
		if (date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(sdf.parse(date));
				int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				ret = WEEK_DAYS[dayOfWeek - 1];
			} catch (ParseException e) {
				vars.showLog(TAG, "Parse Date Error : " + e.toString());
			}
		} else {
			// With no usable date, the weekday is counted forward from the given day name by index
			// days.
			ret = shiftWeekday(today, index);
		}
		return ret;
	}

	private String shiftWeekday(String today, int index) {
		String ret = new String();
		if (today == null)
			return ret;
		// An offset that is a multiple of 7 returns the reference day unchanged.
		if (index % 7 == 0)
			return today;
		int currIndex = -1;
		for (int i = 0; i < 7; i++) {
			if (today.equals(WEEK_DAYS[i])) {
				currIndex = i;
				break;
			}
		}
		// Saturday's position 6 is remapped to -1 before adding. For offsets 1 to 6 the modulo
		// gives the same result either way, for example Saturday plus 1 gives (−1+1)%7 = 0, which
		// is Sunday.
		if (6 == currIndex)
			currIndex = -1;
		// Example: 星期五 is at position 5, and an offset of 3 gives (5+3)%7 = 1, which is 星期一. A
		// name that is not found leaves -1, so an offset of 1 gives Sunday.
		return WEEK_DAYS[(currIndex + index % 7) % 7];
	}

	private void fillIndexes() {
		// Each view gets the value whose item name equals the INDEX_NAME entry at the same
		// position.
		clothingIndex.setText(livingIndexValue(INDEX_NAME[0]));
		coldIndex.setText(livingIndexValue(INDEX_NAME[1]));
		sportIndex.setText(livingIndexValue(INDEX_NAME[2]));
		carWashIndex.setText(livingIndexValue(INDEX_NAME[3]));
		pollutionIndex.setText(livingIndexValue(INDEX_NAME[4]));
		uvIndex.setText(livingIndexValue(INDEX_NAME[5]));
	}

	private String livingIndexValue(String name) {
		// "暂无" is returned when there is no living-index data or day 0 is null.
		String value = "暂无";
		if (weather == null || weather.livingindex == null
				|| weather.livingindex.days == null
				|| weather.livingindex.days.isEmpty())
			return value;
		day_livingindex livingindex = (day_livingindex) weather.livingindex.days.get(0);
		if (livingindex == null)
			return value;
		// From here, an empty string is returned for an empty name, an empty item list or a name
		// that matches no item.
		value = new String();
		if (name == null || name.length() <= 0)
			return value;
		if (livingindex.items == null || livingindex.items.isEmpty())
			return value;
		Iterator<item_livingindex> iterator = livingindex.items.iterator();
		item_livingindex item = null;
		while (iterator.hasNext()) {
			item = iterator.next();
			// The first matching item wins, and a match whose value is empty is shown as "暂无".
			if (name.equals(item.name)) {
				value = item.value;
				if (value.length() <= 0)
					value = "暂无";
				return value;
			}
		}
		return value;
	}

	private void fillForecast(String today) {
		if (weather == null || weather.forecast == null
				|| weather.forecast.days == null || weather.forecast.days.isEmpty())
			return;
		try {
			String week;
			// Forecast rows 1 to 4 come from days 1 to 4, and each row is filled only if the list
			// is long enough. An exception stops any later rows from being filled.
			if (weather.forecast.days.size() >= 2) {
				day_forecast forecast = (day_forecast) weather.forecast.days.get(1);
				item_forecast one = (item_forecast) forecast.items.get(0);
				// With no item date, the weekday is today's weekday moved forward by the row's day
				// offset.
				week = resolveWeekday(one.date, null, today, 1);
				forecast1Week.setText(week);
				forecast1Weather.setText(one.weather_desc);
				forecast1Temp.setText(one.temperature);
				// The temperature unit label is hidden when there is no temperature text, so it
				// never shows alone.
				if (one.temperature != null && one.temperature.length() > 0) {
					forecast1TempUnit.setVisibility(View.VISIBLE);
				} else {
					forecast1TempUnit.setVisibility(View.GONE);
				}
				forecast1Wind.setText(one.wind_direction + one.wind_power + "级");
			}
			if (weather.forecast.days.size() >= 3) {
				day_forecast forecast = (day_forecast) weather.forecast.days.get(2);
				item_forecast one = (item_forecast) forecast.items.get(0);
				week = resolveWeekday(one.date, null, today, 2);
				forecast2Week.setText(week);
				forecast2Weather.setText(one.weather_desc);
				forecast2Temp.setText(one.temperature);
				if (one.temperature != null && one.temperature.length() > 0) {
					forecast2TempUnit.setVisibility(View.VISIBLE);
				} else {
					forecast2TempUnit.setVisibility(View.GONE);
				}
				forecast2Wind.setText(one.wind_direction + one.wind_power + "级");
			}
			if (weather.forecast.days.size() >= 4) {
				day_forecast forecast = (day_forecast) weather.forecast.days.get(3);
				item_forecast one = (item_forecast) forecast.items.get(0);
				week = resolveWeekday(one.date, null, today, 3);
				forecast3Week.setText(week);
				forecast3Weather.setText(one.weather_desc);
				forecast3Temp.setText(one.temperature);
				if (one.temperature != null && one.temperature.length() > 0) {
					forecast3TempUnit.setVisibility(View.VISIBLE);
				} else {
					forecast3TempUnit.setVisibility(View.GONE);
				}
				forecast3Wind.setText(one.wind_direction + one.wind_power + "级");
			}
			if (weather.forecast.days.size() >= 5) {
				day_forecast forecast = (day_forecast) weather.forecast.days.get(4);
				item_forecast one = (item_forecast) forecast.items.get(0);
				week = resolveWeekday(one.date, null, today, 4);
				forecast4Week.setText(week);
				forecast4Weather.setText(one.weather_desc);
				forecast4Temp.setText(one.temperature);
				if (one.temperature != null && one.temperature.length() > 0) {
					forecast4TempUnit.setVisibility(View.VISIBLE);
				} else {
					forecast4TempUnit.setVisibility(View.GONE);
				}
				forecast4Wind.setText(one.wind_direction + one.wind_power + "级");
			}
		} catch (Exception e) {
		}
	}

	private void refreshAll() {
		if (weather == null)
			return;
		try {
			// stopGps must run before fillForecast, because its returned weekday is the fallback
			// for forecast rows without dates.
			String today = stopGps();
			refreshAqi();
			fillIndexes();
			fillForecast(today);
			loadIcons();
		} catch (Exception e) {
		}
	}

	public void onReturnLayoutClick(View view) {
		finish();
	}

	/**
	 * 获取aqi
	 */
	private void refreshAqi() {
		int cacheAqi = vars.readIntFromSharedPreferences("AQI",
				getApplicationContext());
		// A cached AQI is used only if it is positive and was written no more than 1,800,000 ms
		// (30 minutes) ago.
		if (cacheAqi > 0 && System.currentTimeMillis() - vars.readLongFromSharedPreferences(
				"AQIRefreshedTimestamp", getApplicationContext()) <= 1800000L) {
			aqiText.setVisibility(View.VISIBLE);
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.aqi_progressBar);
			progressBar.setVisibility(View.GONE);
			String cacheAqiStr = aqiLevel(cacheAqi);
			aqiText.setText("空气质量指数AQI " + cacheAqi + "/" + cacheAqiStr);
			return;
		}
		CommanderFactory factory = new CommanderFactory(
				getApplicationContext());
		// The request id is generated from a fixed byte string, so it is the same on every call.
		AqiQuery cmd = factory.getRequestAQICmd(vars.URL_AOS,
				CommonUtils.geneUUIDFromString("AOSRequestAQICmd".getBytes()));
		String adCode = GpsHelper.getInstance(getApplicationContext())
				.get_cityAdCode();
		// When GpsHelper has no city ad code, a fixed ad code is used instead.
		if (adCode == null || adCode.length() <= 0) {
			adCode = "310000";
		}
		// The progress bar replaces the AQI text until handleAqi or showAqiUnavailable hides it
		// again.
		aqiText.setVisibility(View.GONE);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.aqi_progressBar);
		progressBar.setVisibility(View.VISIBLE);
		cmd.setParams(adCode);
		// The response is delivered to this activity's onRequestFinish.
		RequestManager.getInstance().request(cmd, AtyWeather.this);
	}

	private String aqiLevel(int AQI) {
		// Example: 120 falls in 101 to 150, which gives "轻度污染".
		if (AQI > 0 && AQI <= 50)
			return "优";
		if (51 <= AQI && AQI <= 100)
			return "良";
		if (101 <= AQI && AQI <= 150)
			return "轻度污染";
		if (151 <= AQI && AQI <= 200)
			return "中度污染";
		if (201 <= AQI && AQI <= 300)
			return "重度污染";
		if (AQI > 300)
			return "严重污染";
		// Zero or negative values fall through to "--".
		return "--";
	}
}
