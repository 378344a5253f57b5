/*
 * Shows a city's traffic board image and its current congestion index. initContent builds the
 * views and calls startGps, which checks the network and a stored support state, then starts a
 * TrafficFetchThread for the board and sends a congestion-index query through RequestManager.
 * Congestion-index results come back through onRequestFinish and are passed to TrafficBoardHandler
 * as message codes. The isRequesting and isCongestRequested flags keep a request from being
 * started again while one is outstanding. onDestroy drops pending messages and recycles the board
 * bitmap.
 */
package com.autonavi.etaproject.atvy;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.cmd.CongestIndexQuery;
import com.autonavi.eta.TransferServerLib.cmd.TrafficBoardQuery;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceCongestIndexCur;
import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.widget.AlertView;
import com.autonavi.etaproject.widget.ImageViewScaleListener;
import com.autonavi.etaproject.widget.TouchableImageView;

import java.util.Date;

public class AtyTrafficBoard extends BaseActivity implements RequestFinishListener,
		ImageViewScaleListener
{
	private static final String TAG = "AtyTrafficBoard";
	
	/**
	 * Message codes posted to messageHandler; LOADING_ERROR is sent on any failed board or index
	 * request.
	 */
	private static final int SHOW_ALERTDIALOG = 1000;
	private static final int REFRESH_IMG = 1;
	private static final int REFRESH_CONGEST_INDEX = 2;
	private static final int LOADING_ERROR = -1;
	
	private static final String TITLE_CITY_ROADNEWS = "路况";
	private static final String TITLE_REFRESH_TIME  = "上次刷新时间 ";
	private static final String TITLE_LOADING		= "正在获取数据...";
	
	private static final String TRAFFIC_CONGEST_INDEX_HINT = "路况指数 ";
	private static final String NO_TRAFFIC_CONGEST_INDEX   = "未能获取到交通拥堵指数";
	
	private static final String CONGEST_INDEX_SEPERATOR = ", ";
	
	private int screenWidth = 0, screenHeight = 0;
	
	Bitmap congestBitmap = null;
	TouchableImageView boardImageView = null;
	
	private View titleReturnView = null, titleRefreshView = null;
	
	private final String serverAddress = vars.URL_TRAFFIC_SERVICE;
	/**
	 * isRequesting guards against starting a second board fetch while one is running; it is
	 * cleared on failure and when an index result arrives.
	 */
	boolean isRequesting = false, isCongestRequested = false;
	
	CommanderFactory commanderFactory;
	TextView congestIndexText = null;
	
	private View placeholderView = null;
	View titleLayout = null;
	private TextView cityTitleText = null;
	TextView refreshTimeText = null;
	View loadingView = null;
	
	Dialog alertDialog = null;	
	
	private String cityAdCode = "";
	
	/**
	 * Receives every UI update message this activity posts; onDestroy clears its queue.
	 */
	TrafficBoardHandler messageHandler = new TrafficBoardHandler(this, this);

	@Override
	public void onImageViewScaled(int left, int top, int width, int height) {
	}

	View.OnClickListener alertButtonListener = new DismissAndFinishClickListener(this);
	/**
	 * A negative value shows the "no index" text. Otherwise vars.getCongestIndexDescription picks
	 * one of five states, and each state appends the value, a separator and a label, and sets a
	 * matching colour. For example, 2.5 gives the hint followed by "2.5, " and the state's label.
	 * If the state matches none of the five, only the hint is shown and the colour is left
	 * unchanged.
	 */
	void updateCongestIndex(float indexs)
	{
		String indexString = new String();
		
		if (indexs < 0)
		{
			indexString = NO_TRAFFIC_CONGEST_INDEX;
		}
		else
		{
			indexString = TRAFFIC_CONGEST_INDEX_HINT;
			
			vars.TrafficState index = vars.getCongestIndexDescription(indexs);
			if (vars.TrafficState.SMOOTH == index)
			{
				indexString += indexs + CONGEST_INDEX_SEPERATOR + "整体畅通";
				congestIndexText.setTextColor(getResources().getColor(R.color.traffic_smooth));
			}
			else if (vars.TrafficState.SLOW == index)
			{
				indexString += indexs + CONGEST_INDEX_SEPERATOR + "轻度拥堵";
				congestIndexText.setTextColor(getResources().getColor(R.color.traffic_slow));
			}
			else if (vars.TrafficState.CONGESTION == index)
			{
				indexString += indexs + CONGEST_INDEX_SEPERATOR + "中度拥堵";
				congestIndexText.setTextColor(getResources().getColor(R.color.traffic_congestion));
			}
			else if (vars.TrafficState.CONGESTION_SEVERE == index)
			{
				indexString += indexs + CONGEST_INDEX_SEPERATOR + "严重拥堵";
				congestIndexText.setTextColor(getResources().getColor(R.color.traffic_congestion_severe));
			}
			else if (vars.TrafficState.TIE_UP == index)
			{
				indexString += indexs + CONGEST_INDEX_SEPERATOR + "极度拥堵";
				congestIndexText.setTextColor(getResources().getColor(R.color.traffic_tie_up));
			}
		}
		
		congestIndexText.setText(indexString);
	}
	
	void updateRefreshTime(long refreshTimeStamp)
	{
		// A zero or negative stamp means no refresh has been stored, so a dashed placeholder is
		// shown instead of a time.
		if (refreshTimeStamp <= 0)
		{
			refreshTimeText.setText(TITLE_REFRESH_TIME + "--:--");
			return;
		}
		
		Date now = new Date();
		Date someDay = new Date(refreshTimeStamp);
		// Year, month and day of month are compared. When any differs the stamp shows as MM-dd,
		// otherwise as HH:mm.
		if (someDay.getYear() != now.getYear() || someDay.getMonth() != now.getMonth()
				|| someDay.getDate() != now.getDate())
		{
			String refreshText = TITLE_REFRESH_TIME
					+ CommonUtils.getDateExclusiveTime(refreshTimeStamp, "MM-dd");
			refreshTimeText.setText(refreshText);
		}
		else
		{
			String refreshText = TITLE_REFRESH_TIME
					+ CommonUtils.getTimeExclusiveDate(refreshTimeStamp,
							"HH:mm");
			refreshTimeText.setText(refreshText);
		}
	}

	@Override
	public void onRequestFinish(boolean i, HttpCommand iJob) {
		// Null results are ignored. Only congestion-index results are handled here, and a
		// successful one is handed to the handler with the entity as the message object.
		if (iJob == null || messageHandler == null) {
			return;
		}

		absEntity netData = iJob.getResult();
		if (netData == null) {
		} else if (netData instanceof RouteStatusServiceCongestIndexCur) {
			// Clearing the flag here lets the refresh button start a new board fetch once the
			// index answer is in, whether it succeeded or not.
			isRequesting = false;
			loadingView.setVisibility(View.GONE);

			if (((RouteStatusServiceCongestIndexCur) netData).success) {
				messageHandler
						.sendMessage(Message.obtain(messageHandler,
								REFRESH_CONGEST_INDEX, netData));
			} else {
				messageHandler.sendEmptyMessage(LOADING_ERROR);
			}
		}
	}
	
	/**
	 * The city is chosen in this order: the stored cityAdCode, then the GPS city code, then a
	 * fixed default. The reply goes to a TrafficCommandReceiver rather than onRequestFinish.
	 */
	final void requestTrafficBoard(final CommanderFactory cf, 
									final String url)
	{
		TrafficBoardQuery trafficBoardReq = cf.getRouteStatusService_TrafficBroad(url, CommonUtils.geneUUIDFromString(new String("RouteStatusServiceTrafficboardCmd").getBytes()));
		
		String city = cityAdCode;
		if (city.equalsIgnoreCase(""))
		{
			city = GpsHelper.getInstance(this).get_cityAdCode();
		}
		if(city == null || city.length() <= 0)
		{
			city = "310000";
		}
		
		trafficBoardReq.setParams4TrafficBoard(city);
		trafficBoardReq.setResponseHandle(new TrafficCommandReceiver(this));
		
		try
		{
			// A false return or an exception both reset isRequesting and post LOADING_ERROR, so a
			// later refresh is not blocked.
			boolean status = trafficBoardReq.ExecuteCommand();
			if(!status)
			{
				isRequesting = false;
				messageHandler.sendEmptyMessage(LOADING_ERROR);
				return;
			}
		}
		catch (Exception e)
		{
			vars.showLog(e.getMessage());
			isRequesting = false;
			messageHandler.sendEmptyMessage(LOADING_ERROR);
		}
	}
	
	/**
	 * The reply is delivered to onRequestFinish, because this activity is passed as the listener.
	 */
	private void requestCongestIndex(final CommanderFactory cf, 
									final String url)
	{
		CongestIndexQuery cgQuery = cf.getRouteStatusService_CongestIndex_Cur(url, 
				CommonUtils.geneUUIDFromString(new String("RrouteStatusServiceCongestIndexCurCmd").getBytes()));
		
		String city = GpsHelper.getInstance(this).get_cityAdCode();
		if(city == null || city.length() <= 0)
		{
			city = "310000";
		}
		// The first two characters plus "01" form the second parameter; for example, "310000"
		// gives "3101". This needs a city code at least two characters long.
		String cityCode = city.substring(0, 2);
		
		cgQuery.setParams4CongestIndexConfig(city, cityCode + "01");
		
		RequestManager.getInstance().request(cgQuery, this);
	}

	/**
	 * The title is set first from the GPS city name, falling back to the bare label when no name
	 * is known.
	 */
	final void startGps()
	{
		String city = GpsHelper.getInstance(getApplicationContext()).getGPSInfo().get_city();
		
		if (city != null)
		{
			cityTitleText.setText(city + TITLE_CITY_ROADNEWS);
		}
		else
		{
			cityTitleText.setText(TITLE_CITY_ROADNEWS);
		}
		
		if (!CommonUtils.isNetworkConnected(this))
		{
			// The null check keeps the offline alert from being created more than once; its button
			// uses alertButtonListener.
			if (alertDialog == null)
			{
				alertDialog = new AlertView(this, null, "获取路况时出现网络异常！", "知道了", alertButtonListener,
						null, null, null, null, false, 0.9f);
				
				alertDialog.show();
			}
		}
		else
		{
			// "0": city not supported; "" or "-1": support state not known yet
			cityAdCode = vars.readStringFromSharedPreferences("TrafficBoardSupportState", 
					getApplicationContext());
			vars.showLog("当前城市是否支持路况看板查询:" + cityAdCode);
			// Any stored value other than the unknown or unsupported markers is treated as a
			// usable city code, and requestTrafficBoard later reuses it.
			if (cityAdCode.equalsIgnoreCase("0"))
			{
				Message message = messageHandler.obtainMessage(SHOW_ALERTDIALOG);
				message.obj = "当前城市不支持实时路况看板";
				messageHandler.sendMessage(message);
			}
			else if (cityAdCode.equalsIgnoreCase("") 
					|| cityAdCode.equalsIgnoreCase("-1") 
					|| cityAdCode.equalsIgnoreCase("-1"))
			{
				Message message = messageHandler.obtainMessage(SHOW_ALERTDIALOG);
				message.obj = "未获取到当前城市信息,请稍后再试";
				messageHandler.sendMessage(message);
			}
			else
			{
				// Both requests are started together, but each has its own flag, so a refresh tap
				// only repeats whichever one is not already pending.
				if (!isRequesting)
				{
					isRequesting = true;
					loadingView.setVisibility(View.VISIBLE);
					new TrafficFetchThread(this).start();
				}
				if (!isCongestRequested)
				{
					isCongestRequested = true;
					requestCongestIndex(commanderFactory, serverAddress);
				}
			}
		}
	}
	
	@Override
	protected void initContent()
	{
		// Views must be looked up before startGps runs, since it writes to cityTitleText and
		// loadingView.
		setContentView(R.layout.aty_traffic_board);
		
		titleReturnView = findViewById(R.id.trafficboard_title_return_iv);
		titleReturnView.setOnClickListener(new FinishActivityClickListener(this));
		titleRefreshView = findViewById(R.id.trafficboard_title_refresh_iv);
		titleRefreshView.setOnClickListener(new RefreshTrafficClickListener(this));
		
		loadingView = findViewById(R.id.traffic_board_loading);
		
		titleLayout = findViewById(R.id.layout_trafficboard_title);
		cityTitleText = (TextView) findViewById(R.id.trafficboard_title_city);
		refreshTimeText = (TextView) findViewById(R.id.trafficboard_title_refresh_time);
		updateRefreshTime(vars.readLongFromSharedPreferences("congestIndexRefreshedTimestamp", this));
		
		congestIndexText = (TextView) findViewById(R.id.traffic_congest_index);
		
		boardImageView = (TouchableImageView) findViewById(R.id.traffic_board_imageview);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// The image view gets the screen size and scale callbacks; onImageViewScaled does nothing
		// with them.
		boardImageView.setScreenWidthAndHeight(screenWidth, screenHeight);
		boardImageView.setActivity(this);
		boardImageView.setScaledCallback(this);
		
		refreshTimeText.setText(TITLE_REFRESH_TIME);
		
		startGps();
	}
	

	@Override
	protected void onGpsDeclined()
	{
		
	}

	public void onReturnLayoutClick(View v)
	{
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Created before super.onCreate, so it is already set if the base class's creation path
		// reaches initContent and startGps, which use it.
		commanderFactory = new CommanderFactory(getApplicationContext());
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The wake lock is taken only when the keep-screen-on setting is on, and is released in
		// onPause.
		if (vars.isKeepScreenOn(getApplicationContext()))
		{
			acquireWakeLock();
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		releaseWakeLock();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(messageHandler != null)
		{
			// Dropping queued messages stops the handler from touching views after the activity is
			// destroyed.
			messageHandler.removeCallbacksAndMessages(null);
		}
		// The bitmap is recycled once and then nulled, and the image view is cleared so it no
		// longer holds it.
		if (congestBitmap != null && !congestBitmap.isRecycled())
		{
			congestBitmap.recycle();
			congestBitmap = null;
		}
		boardImageView.setImageBitmap(null);
		
		System.gc();
	}
}
