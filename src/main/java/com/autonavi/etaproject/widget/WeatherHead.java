/*
 * A header layout showing a weather icon, the temperature and a traffic congestion index, each
 * loaded from local storage or requested over the network. onFinishInflate binds the views and
 * reads the saved refresh times, so loadWeatherAndCongestFromDB and the request methods must run
 * after inflation. The toRequest methods send queries through RequestManager with this view as
 * listener, and onRequestFinish posts each result to WeatherHeadHandler as a message picked by the
 * result's type. Per-kind requesting flags stop duplicate requests. Timestamps saved to shared
 * preferences limit refreshes to one hour for weather, 30 minutes for AQI and 2 minutes for
 * congestion.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.cmd.AqiQuery;
import com.autonavi.eta.TransferServerLib.cmd.CongestIndexQuery;
import com.autonavi.eta.TransferServerLib.cmd.WeatherQuery;
import com.autonavi.eta.TransferServerLib.entity.AQIInfo;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceCongestIndexCur;
import com.autonavi.eta.TransferServerLib.entity.ValueaddedWeatherInfo;
import com.autonavi.eta.TransferServerLib.objs.CongestIndexItem;
import com.autonavi.eta.TransferServerLib.objs.Weather;
import com.autonavi.eta.TransferServerLib.objs.day_forecast;
import com.autonavi.eta.TransferServerLib.objs.day_livingindex;
import com.autonavi.eta.TransferServerLib.objs.item_forecast;
import com.autonavi.eta.TransferServerLib.objs.item_livingindex;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.models.PoiDataUtils;
import com.autonavi.etaproject.vars;

/**
 * 天气头控件
 */
public class WeatherHead extends RelativeLayout implements RequestFinishListener {
	
	Context context = null;
	private TextView temperatureView = null;
	private TextView trafficView = null;
	private ImageView weatherIconView = null;
	private ImageView trafficIconView = null;
	private item_forecast forecast=null;
	private item_livingindex livingIndex=null;
	/**
	 * The latest congestion index; -1 marks no value and is shown as "--".
	 */
	private float congestIndex=0;
	private static final String TAG = "WeatherHead";
	/**
	 * Set while a request of that kind is out and cleared by its response method, so a second call
	 * can't send a duplicate.
	 */
	private boolean weatherRequesting=false;
	private boolean congestRequesting=false;
	private boolean aqiRequesting=false;
	private CommanderFactory commanderFactory=null;
	
	/**
	 * RESET is posted 60 s after a congestion request or an offline refresh, and removed when any
	 * request finishes or an online refresh starts.
	 */
	private static final int MSG_RESET_CONGEST_INDEX=1;
	private static final int MSG_ON_WEATHER_RESPONSE=2;
	private static final int MSG_ON_CONGEST_INDEX_RESPONSE=3;
	private static final int MSG_ON_AQI_RESPONSE=4;
	private WeatherHeadHandler handler=new WeatherHeadHandler(this);
	
	/**
	 * The times of the last refresh in milliseconds, where 0 means never.
	 */
	private long weatherTimestamp=0l;
	private long congestTimestamp=0l;
	private long aqiTimestamp=0l;
	/**
	 * Let the request methods skip data that is still fresh; the congestion check uses the shown
	 * text instead.
	 */
	private boolean weatherLoaded=false;
	private boolean aqiLoaded=false;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		commanderFactory=new CommanderFactory(context);
		loadRefreshTimestamps();
		bindViews();
		initHook();
	}
	
	/**
	 * A stored -1 is read as 0, so that kind counts as never refreshed.
	 */
	private void loadRefreshTimestamps() {
		weatherTimestamp=vars.readLongFromSharedPreferences("weatherRefreshedTimestamp", context);
		if(weatherTimestamp==-1){
			weatherTimestamp=0;
		}
		congestTimestamp=vars.readLongFromSharedPreferences("congestIndexRefreshedTimestamp", context);
		if(congestTimestamp==-1){
			congestTimestamp=0;
		}
		aqiTimestamp=vars.readLongFromSharedPreferences("AQIRefreshedTimestamp", context);
		if(aqiTimestamp==-1){
			aqiTimestamp=0;
		}
	}
	
	private void initHook() {
		
	}
	
	public WeatherHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Takes the first index of a non-empty result, saves it and its time to preferences, and shows
	 * it; a null or empty result shows "--". The in-memory time is updated either way, but
	 * hasTrafficText is false for "--", so the 2-minute throttle doesn't hold back the next
	 * request.
	 */
	final synchronized void onCongestIndexResponse(Object object) {
		congestTimestamp=System.currentTimeMillis();
		RouteStatusServiceCongestIndexCur item=(RouteStatusServiceCongestIndexCur)object;
		if (null!=item && !item.isEmpty()) {
			congestIndex=((CongestIndexItem)item.getCongestIndices().get(0)).getIndex();
			vars.write2SharedPreferences("congestIndex",
					congestIndex, context);
			vars.write2SharedPreferences("congestIndexRefreshedTimestamp",
					congestTimestamp, context);
		}else{
			congestIndex=-1;
		}
		trafficView.setText(congestIndex<0 ? "--" : String.valueOf(congestIndex));
		congestRequesting=false;
	}
	/**
	 * Uses the first item of the first forecast day and of the first living-index day, saves the
	 * weather and its time, and marks it loaded. With no forecast days the icon is hidden and
	 * weatherLoaded drops. A null input or missing items throw inside the try, so the display
	 * stays as it was and only the requesting flag is cleared.
	 */
	final synchronized void onWeatherResponse(Object object) {
		try {
			ValueaddedWeatherInfo item=(ValueaddedWeatherInfo)object;
			Weather weather=item.getWeather();
			vars.showLog("weather", "weather >"+weather+" size="+weather.forecast.days.size());
			
			if (weather.forecast.days.size()>0) {
				weatherIconView.setVisibility(View.VISIBLE);
				setWeatherAdLiving((item_forecast)((day_forecast)weather.forecast.days.get(0)).items.get(0), (item_livingindex)((day_livingindex)weather.livingindex.days.get(0)).items.get(0));
				PoiDataUtils.saveWeather(weather);
				weatherTimestamp=System.currentTimeMillis();
				vars.write2SharedPreferences("weatherRefreshedTimestamp", weatherTimestamp, context);
				weatherLoaded=true;
			}else{
				weatherIconView.setVisibility(View.GONE);
				weatherLoaded=false;
			}
			weatherRequesting=false;
		} catch (Exception e) {
			weatherRequesting=false;
		}
	}
	
	/**
	 * Saves the AQI, parsed from its text as an int, and its time to preferences; nothing on
	 * screen changes. A failed cast or parse leaves aqiLoaded as it was, and aqiRequesting is
	 * cleared in every case.
	 */
	final synchronized void onAqiResponse(Object object){
		if (null != object) {
			AQIInfo aqiInfo;
			try {
				aqiInfo = (AQIInfo)object;
				if(aqiInfo!=null){
					aqiTimestamp=System.currentTimeMillis();
					vars.write2SharedPreferences("AQI", Integer.parseInt(aqiInfo.getAQIInfo().getAQI())
							, context.getApplicationContext());
					vars.write2SharedPreferences("AQIRefreshedTimestamp", aqiTimestamp, context.getApplicationContext());
					aqiLoaded=true;
				}
			} catch (Exception e) {
			}
		}
		aqiRequesting=false;
	}
	
	/**
	 * The weather views start unclickable; setWeatherAdLiving enables them once there is data.
	 */
	private void bindViews() {
		weatherIconView = (ImageView) findViewById(R.id.weather_head_weather);
		temperatureView = (TextView) findViewById(R.id.weather_head_temperature);
		trafficView = (TextView) findViewById(R.id.weather_head_traffic);
		trafficIconView=(ImageView)findViewById(R.id.iv_head_traffic);
		weatherIconView.setOnClickListener(weatherClickListener);
		temperatureView.setOnClickListener(weatherClickListener);
		weatherIconView.setClickable(false);
		temperatureView.setClickable(false);
		trafficIconView.setOnClickListener(trafficClickListener);
		trafficView.setOnClickListener(trafficClickListener);
	}
	
	/*天气点击事件*/
	private View.OnClickListener weatherClickListener = new OpenWeatherClickListener(this);
	
	/*拥堵点击事件*/
	private View.OnClickListener trafficClickListener = new TrafficBoardClickListener(this);
	
	/**
	 * Runs for every query and first cancels any pending congestion reset. A result entity is
	 * posted with the message that matches its type. A null result is posted as an empty message
	 * of the query's kind, whose object is null.
	 */
	@Override
	public void onRequestFinish(boolean result, HttpCommand cmd) {
		if (null!=cmd && null!=handler) {
			handler.removeMessages(MSG_RESET_CONGEST_INDEX);
			absEntity entity=cmd.getResult();
			if (null!=entity) {
				if (entity instanceof ValueaddedWeatherInfo) {
					handler.sendMessage(Message.obtain(handler, MSG_ON_WEATHER_RESPONSE, entity));
				} else if (entity instanceof RouteStatusServiceCongestIndexCur) {
					handler.sendMessage(Message.obtain(handler, MSG_ON_CONGEST_INDEX_RESPONSE, entity));
				} else if (entity instanceof AQIInfo) {
					handler.sendMessage(Message.obtain(handler, MSG_ON_AQI_RESPONSE, entity));
				}
				
			} else if (cmd instanceof WeatherQuery) {
				handler.sendEmptyMessage(MSG_ON_WEATHER_RESPONSE);
			} else if (cmd instanceof CongestIndexQuery) {
				handler.sendEmptyMessage(MSG_ON_CONGEST_INDEX_RESPONSE);
			} else if (cmd instanceof AqiQuery) {
				handler.sendEmptyMessage(MSG_ON_AQI_RESPONSE);
			}
		}
	}
	AlertView alertView=null;
	/**
	 * The icon name is the last path segment without its extension, looked up as a drawable, so
	 * "a/b/c.png" gives "c". The first 25 entry is used unless it is empty, in which case the
	 * first 60 entry is used. A name with no matching drawable hides the icon, and the temperature
	 * is shown followed by ℃.
	 */
	public void setWeatherAdLiving(item_forecast forecast, item_livingindex living) {
		this.forecast=forecast;
		this.livingIndex=living;
		weatherIconView.setClickable(true);
		String imgPath = (String)forecast.img25urllist.get(0);
		if (null==imgPath || imgPath.length()<=0) {
			imgPath = (String)forecast.img60urllist.get(0);
		}
		if (imgPath!=null && imgPath.length()>0) {
        	String resName = imgPath.substring( imgPath.lastIndexOf('/')+1, imgPath.lastIndexOf('.'));
        	if (null!= resName && resName.length()>0) {
        		int resId = getResources().getIdentifier(resName, "drawable", context.getPackageName());
        		if (resId>0) {
            		weatherIconView.setImageResource(resId);
            		weatherIconView.setVisibility(VISIBLE);
				}else {
					weatherIconView.setVisibility(GONE);
				}
			}
		}else{
			weatherIconView.setVisibility(GONE);
		}
		temperatureView.setClickable(true);
		trafficView.setClickable(true);	
		String msg=new String(forecast.temperature+"℃");
		temperatureView.setText(msg);
	}
	
	public enum BG_SPEED_STATE {
		INVALID, FAST, NORMAL, SLOW, CRAWL, STOPPED
	};
	public synchronized void toRequestWeatherFromNet() {
		// Skipped while a weather request is out, or when data loaded within the last hour
		// (3600000 ms). The request is sent only when latitude and longitude are both above 0;
		// otherwise no flag is set, so the next call tries again.
		if (true==weatherRequesting
				|| (weatherLoaded && System.currentTimeMillis()-weatherTimestamp<=3600000L)) {
			return;
		}
		LatLng pos = GpsHelper.getInstance(context).getGPSInfo().getNetPosition();
		double lat=pos.latitude,lon=pos.longitude;
		if (lat>0 && lon>0) {
			WeatherQuery cmd=commanderFactory.getValueadded_Weather_Info(
				vars.URL_AOS,
				CommonUtils.geneUUIDFromString(new String("AOSRequestWeatherCmd").getBytes()));
			cmd.setParams4FullWeather(vars.Channel_Aos, "", ""+lon, ""+lat);
			weatherRequesting=true;
			RequestManager.getInstance().request(cmd, this);
		}
	}
	/**
	 * 向服务器发送拥堵指数请求,这时候真正的值是否被改变,需要参看上面的onCongestIndexResponse的处理
	 */
	public synchronized void toRequestCongestIndexFromNet() {
		// The 2-minute (120000 ms) throttle only applies while a value is shown.
		if (true==congestRequesting
				|| (hasTrafficText() && System.currentTimeMillis()-congestTimestamp<=120000L)) {
			return;
		}
		CongestIndexQuery cmd = commanderFactory
				.getRouteStatusService_CongestIndex_Cur(
						vars.URL_TRAFFIC_SERVICE,
						CommonUtils.geneUUIDFromString(new String(
								"RrouteStatusServiceCongestIndexCurCmd")
								.getBytes()));
		String adcode = GpsHelper.getInstance(context).get_cityAdCode();
		// Falls back to a fixed default adcode. The second parameter is the adcode's first two
		// characters plus "01", so "310000" gives "3101".
		if (null==adcode || adcode.length()<=0) {
			adcode = "310000";
		}
		String prefix = adcode.substring(0, 2);
		cmd.setParams4CongestIndexConfig(adcode, prefix + "01");
		congestRequesting = true;
		RequestManager.getInstance().request(cmd, this);
		// Queues a reset for 60 s later; onRequestFinish removes it if any request finishes first.
		handler.sendEmptyMessageDelayed(MSG_RESET_CONGEST_INDEX, 60000);
	}
	/**
	 * 向服务器发送AQI请求
	 */
	public synchronized void toRequestAQIFromNet() {
		// Throttled for 30 minutes (1800000 ms) after a successful load.
		if (true==aqiRequesting
				|| (aqiLoaded && System.currentTimeMillis()-aqiTimestamp<=1800000L)) {
			return;
		}
		// Builds a new CommanderFactory on the application context instead of using the shared
		// field.
		AqiQuery cmd=new CommanderFactory(context.getApplicationContext())
		.getRequestAQICmd(
				vars.URL_AOS, 
				CommonUtils.geneUUIDFromString("AOSRequestAQICmd".getBytes())
		);
		String adcode=GpsHelper.getInstance(context.getApplicationContext()).get_cityAdCode();
		if (null==adcode||adcode.length()<=0) {
			adcode="310000";
		}
		cmd.setParams(adcode);
		aqiRequesting=true;
		RequestManager.getInstance().request(cmd, this);
	}
	
	/**
	 * 拥堵指数文本是否已显示(不为"--")
	 */
	final boolean hasTrafficText(){
		// Also false before the views are bound.
		if (null==trafficView) {
			return false;
		}
		String trafficText=trafficView.getText().toString();
		if (null==trafficText || trafficText.equals("--")) {
			return false;
		}
		return true;
	}
	
	/**
	 * True once setWeatherAdLiving has stored both items.
	 */
	public boolean hasWeather(){
		return null!=forecast && null!=livingIndex;
	}
	/**
	 * Can be true while hasWeather is false, because loadWeatherAndCongestFromDB sets it for fresh
	 * stored weather even when the forecast or living items are missing.
	 */
	public boolean isWeatherGetted(){
		return weatherLoaded;
	}
	/**
	 * 从本地读取拥堵指数、天气和AQI,<br/>
	 * 天气数据在一小时以内时进行显示
	 */
	public void loadWeatherAndCongestFromDB(){
		// Congestion is shown only if it was saved less than 2 minutes ago; otherwise it becomes
		// -1 and shows as "--".
		long congestTime=vars.readLongFromSharedPreferences("congestIndexRefreshedTimestamp", context);
		if (System.currentTimeMillis()-congestTime<120000L) {
			congestIndex=vars.readFloatFromSharedPreferences("congestIndex", context);
		}else {
			congestIndex=-1;
		}
		trafficView.setText(congestIndex<0 ? "--" : String.valueOf(congestIndex));
		Weather weather=PoiDataUtils.getWeatherFromDB();
		if (null!=weather) {
			long weatherTime=vars.readLongFromSharedPreferences("weatherRefreshedTimestamp", context);
			// Fresh stored weather is marked loaded before its items are checked, so the weather
			// request can be skipped for the rest of the hour.
			if (System.currentTimeMillis()-weatherTime<3600000L) {
				
				weatherLoaded=true;
				item_forecast forecast=null;
				item_livingindex livingIndex=null;
				if (null!=weather.forecast && null!=weather.forecast.days && !weather.forecast.days.isEmpty()) {
					forecast=(item_forecast)((day_forecast)weather.forecast.days.get(0)).items.get(0);
				}
				if (null!=weather.livingindex && null!=weather.livingindex.days && !weather.livingindex.days.isEmpty()) {
					livingIndex=(item_livingindex)((day_livingindex)weather.livingindex.days.get(0)).items.get(0);
				}
				if (forecast!=null && livingIndex!=null) {
					// 解析weather
					setWeatherAdLiving((item_forecast)((day_forecast)weather.forecast.days.get(0)).items.get(0),
							(item_livingindex)((day_livingindex)weather.livingindex.days.get(0)).items.get(0));
				}
			}
		}
		// AQI counts as loaded only when the value and its time are not negative and the time is
		// less than 30 minutes old; otherwise aqiTimestamp resets to 0.
		int aqi=vars.readIntFromSharedPreferences("AQI", context);
		aqiTimestamp=vars.readLongFromSharedPreferences("AQIRefreshedTimestamp",context);
		if (aqi<0 || aqiTimestamp<0 || System.currentTimeMillis()-aqiTimestamp > 1800000L) {
			aqiTimestamp=0;
			aqiLoaded=false;
		} else {
			aqiLoaded=true;
		}
	}
	
	/**
	 * Refreshes weather, AQI and the congestion index. When offline, the congestion reset is
	 * scheduled for 60 s later.
	 */
	public void toRequestDataFromNet() {
		if (CommonUtils.isNetworkConnected(getContext().getApplicationContext())) {
			// Cancels a reset queued by an earlier offline call; the congestion request below
			// queues its own.
			handler.removeMessages(MSG_RESET_CONGEST_INDEX);
			toRequestWeatherFromNet();
			toRequestAQIFromNet();
			toRequestCongestIndexFromNet();
		}else{
			handler.sendEmptyMessageDelayed(MSG_RESET_CONGEST_INDEX, 60000);
		}
	}
}
