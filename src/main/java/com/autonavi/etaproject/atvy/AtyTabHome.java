/*
 * Drives the home tab's list of saved destinations. It loads the rows from the local database,
 * shows them in a pull-to-refresh list, and fills each row with travel time, distance and traffic
 * from the current position. Network replies reach onRequestFinish and are posted to mainHandler
 * as messages; the landmark and distance handlers match replies back to items by uuid. The items
 * are shared between the adapter, the database and any visible row holders. A 5-second Timer
 * created in startTimers and cancelled in onPause runs periodic checks while the screen is in
 * front, and onActivityResult merges results from the search and rename screens back into the list
 * and the database.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.AdcodeListener;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.LocationUpdateListener;
import com.autonavi.ETA.RouteMapController;
import com.autonavi.ETA.VoiceHelper;
import com.autonavi.ETA.Tbtnavi.NaviListener;
import com.autonavi.ETA.model.GpsInfo;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.cmd.JourneyDistanceCmd;
import com.autonavi.eta.TransferServerLib.cmd.JourneyMarklandCmd;
import com.autonavi.eta.TransferServerLib.entity.JourneyLeg;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyDistance;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyMarkland;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceCongestIndexVer;
import com.autonavi.eta.TransferServerLib.objs.MarkItem;
import com.autonavi.eta.TransferServerLib.objs.UpdateAppInfo;
import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.adapter.EtaItemHolder;
import com.autonavi.etaproject.adapter.HomeItemHolder;
import com.autonavi.etaproject.adapter.ItemDismissListener;
import com.autonavi.etaproject.adapter.PoiAddItemAdapter;
import com.autonavi.etaproject.callbacks.UpdateCheckCallback;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.OthersDao;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.data.UpdateHelper;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.widget.AlertView;
import com.autonavi.etaproject.widget.ItemDragListener;
import com.autonavi.etaproject.widget.LoadMoreRefreshListener;
import com.autonavi.etaproject.widget.RListView;
import com.autonavi.etaproject.widget.SlidView;
import com.autonavi.etaproject.widget.WeatherHead;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONStringer;

public class AtyTabHome extends BaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdcodeListener, LocationUpdateListener, ItemDismissListener,
		UpdateCheckCallback, RequestFinishListener, LoadMoreRefreshListener,
		ItemDragListener {
	/**
	 * Message codes posted to mainHandler. HANDLER_REQUEST_ETA_RESPONSE carries an
	 * OwnJourneyDistance as obj and the item uuid under "key" in its data bundle.
	 * HANDLER_RESET_ETA_TIMEDISTANCE carries the uuid as obj.
	 */
	private static final int ONRESUME_EVENT = 9;
	private static final int HANDLER_REQUEST_LANDMARK_RESPONSE = 10;
	private static final int HANDLER_REQUEST_ETA_RESPONSE = 11;
	private static final int HANDLER_RESET_ETA_TIMEDISTANCE = 12;
	private static final int HANDLER_SCROLL_TO_FOOTER = 13;
	private static final int HANDLER_SHOW_GUIDE_ACTIVITY = 14;
	private static final int HANDLER_SHOW_SECRET_ACTIVITY = 15;
	private final int codeOne = 1, codeTwo = 2, codeThree = 3, codeFour = 1,
			codeFive = 2, codeSix = 3, codeSeven = 4, codeEight = 5,
			codeNine = 6, codeTen = 7, codeEleven = 8;
	WeatherHead weatherHead = null;
	RListView listView;
	RelativeLayout coverLayout;
	PoiAddItemAdapter adapter = null;
	private ImageView leftIcon = null;
	/**
	 * Adapter index of the row being edited or opened, or -1 when a new destination is being
	 * added. onActivityResult reads it for request codes 1 and 3, so it must be set before those
	 * screens are started.
	 */
	int selectedPosition = -1;

	private long clickTime = 0;
	private long lastClickTime = 0;
	long lastUpdateTime = 0;
	/**
	 * Set by requestEtaNow and cleared there only when there is no network.
	 */
	boolean requestingNet = false;

	private Timer refreshTimer = null;
	private TextView titleText = null;

	// 更新
	boolean hasNewVersion = false;
	private boolean forceUpdate = false;
	String downloadUrl = null;
	/**
	 * requestStartTime and addressBusy are set together when a row tap starts a route request.
	 * startEtaRequestWithProgress resets both whenever it cannot start, so the user can tap again.
	 */
	long requestStartTime = 0;
	boolean hasItems = false;
	View titleLayout = null;

	/**
	 * Counts rows whose slide menu onTouchItemChanged snapped shut. The next click in onXmlBtClick
	 * is then swallowed and the count reset.
	 */
	private int swipeCount = 0;
	int clickCount = 0;
	boolean clickTimerScheduled = false;
	boolean addressBusy = false;
	String latestVersion = null;
	AlertView alertView = null;
	/**
	 * The first onScrollRequestEta call covers the whole adapter. Later calls cover only the
	 * visible window.
	 */
	private boolean firstScroll = true;

	/**
	 * Set to null in onDestroy, which is why most senders check it first.
	 */
	MainHandler mainHandler = new MainHandler(this, this);

	private boolean landmarkPending = false;

	boolean adReady = false;
	int pendingCount = 0;

    /**
     * Registered on the adapter in initContent and unregistered in onDestroy.
     */
    private DataSetObserver adapterObserver = new WidgetDataObserver(this);

    /**
     * Item handed to RouteRequestThread by startEtaRequestWithProgress.
     */
    PoiAddItem pendingItem = null;
	NaviListener routeCalcCallback = new RouteCalcCallback(this);

	VoiceHelper voiceHelper = null;
	boolean returningFromAdd = false;

    /**
     * These three listeners back the buttons of the update dialog built in updateChecked.
     */
    private View.OnClickListener openUpdateUrlListener = new OpenUpdateUrlListener(
			this);
    private View.OnClickListener ignoreUpdateListener = new IgnoreUpdateListener(
			this);
    private View.OnClickListener cancelDownloadListener = new CancelDownloadListener(
			this);
	boolean congestRequesting = false;
	long lastCongestRequestTime = 0;
	RouteStatusServiceCongestIndexVer congestionStatus = null;

	/**
	 * In-flight flag for the landmark request. requestLandmark sets it, and handleLandmarkResponse
	 * clears it whatever the outcome.
	 */
	private boolean markLandRequested = false;

	/**
	 * Scans only the child views currently attached to the list, so an item that is scrolled off
	 * screen yields null and callers must store the data on the item instead. A match uses
	 * PoiAddItem.equals, not the uuid.
	 */
	private EtaItemHolder findVisibleHolder(PoiAddItem item) {
		int posCount = listView.getChildCount();
		for (int i = 0; i < posCount; i++) {
			View view = listView.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE) {
				Object tag = view.getTag();
				if (tag instanceof EtaItemHolder) {
					EtaItemHolder viewHold = (EtaItemHolder) tag;
					if (viewHold.getEtaItem().equals(item)) {
						vars.showLog("etaitem", "item  " + item.getAlias()
								+ " is the right viewhold to accept the eta back.");
						return viewHold;
					} else {
						vars.showLog("etaitem", "item  " + viewHold.getEtaItem().getAlias()
								+ " has viewhold in this list");
					}
				}
			}
		}
		return null;
	}

	/**
	 * Bounds are inclusive, and negative or reversed ranges are ignored. For example, 2 and 5 ask
	 * for items 2, 3, 4 and 5. Items with ETA status 0 are skipped. Any exception, such as an
	 * index past the adapter's end, stops the loop at that point.
	 */
	private void requestEtaRange(int lower, int upper) {
		if (lower < 0 || upper < 0 || lower > upper)
			return;

		for (int i = lower; i <= upper; i++) {
			try {
				PoiAddItem item = (PoiAddItem) adapter.getItem(i);
				if (item.getETAStatus() != 0) {
					requestEta(item);
				}
			} catch (Exception e) {
				break;
			}
		}
	}

	/**
	 * A view without a tag opens search as an add (request code 2). A row holder opens it as an
	 * edit (code 1) with the item under "poiitem", and onActivityResult merges the returned item
	 * back.
	 */
	private void onAddClick(View hook) {
		if (hook == null)
			return;
		Object obj = hook.getTag();
		Intent param = new Intent(AtyTabHome.this, AtyMapSearch.class);
		if (obj == null) {
			/* Add a new entry explicitly */
			selectedPosition = -1;
			startActivityForResult(param, 2);
		} else if (obj instanceof EtaItemHolder) {
			/* Add item set/edit entry */
			clickTime = System.currentTimeMillis();
			EtaItemHolder viewHold = (EtaItemHolder) obj;
			selectedPosition = viewHold.getETAItemPosition();
			param.putExtra("poiitem", viewHold.getEtaItem());// key = poiitem
			startActivityForResult(param, 1);
		}
	}

	/**
	 * If the row's bottom lies below the list's centre, a footer margin of half the screen height
	 * is added so the row can be scrolled up. On a 1920-pixel screen that margin is 960. The
	 * rename screen then opens after 100 ms, and onActivityResult for code 3 removes the margin
	 * again.
	 */
	private void scrollToItem(View hook, EtaItemHolder holder) {
		if (holder != null) {
			selectedPosition = holder.getETAItemPosition();
			Display display = getWindowManager().getDefaultDisplay();
			int scrNum = display.getHeight() / 2;
			int viewTopPosition = holder.getViewBottom();
			int rlistviewCenterPositon = listView.getTop()
					+ listView.getHeight() / 2;
			if (viewTopPosition > rlistviewCenterPositon) {
				listView.setFooterMargin(scrNum);
				listView.setSelectionFromTop(selectedPosition,
						holder.getViewHeight());
			}
			listView.postDelayed(new EditDestinationRunnable(this), 100);
		}
	}

	/**
	 * Overwrites the database row stored under the old item's uuid with the new item's fields,
	 * then asks for a fresh ETA for it.
	 */
	private void replaceItem(PoiAddItem oldItem, PoiAddItem newItem) {
		String uuid = oldItem.getUuid();
		String sql = newItem.generateUpdatePoiItem(uuid);
		vars.dbHelper.ExecSql(sql);
		requestEta(newItem);
	}

	@SuppressWarnings("unchecked")
	void handleLandmarkResponse(Object data) {
		if (data != null) {
			try {
				OwnJourneyMarkland marks = (OwnJourneyMarkland) data;
				if (marks != null && marks.success) {
					ArrayList<MarkItem> mks = (ArrayList<MarkItem>) marks
							.getMarkItems();
					if (mks != null && !mks.isEmpty()) {
						for (int i = 0; i < mks.size(); i++) {
							MarkItem mark = mks.get(i);
							GpsInfo gpsinfo = GpsHelper.getInstance(
									getApplicationContext()).getGPSInfo();
							// Stays empty when there is no GPS fix, so the item gets no city name.
							String adname = "";
							if (gpsinfo != null)
								adname = gpsinfo.get_city();
							PoiAddItem item = new PoiAddItem(mark, GpsHelper
									.getInstance(getApplicationContext())
									.get_adCode(), adname);
							item.setTime(0L);
							item.setModtime(0L);
							adapter.addItem(item, false);
							requestEta(item);
							String sql = item.generateInsertSql();
							vars.dbHelper.ExecSql(sql);
							vars.write2SharedPreferences(
									"landmarkRequested", 1,
									getApplicationContext());
							landmarkPending = true;
							mainHandler.sendEmptyMessageDelayed(1, 300);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		markLandRequested = false;
		if (mainHandler != null)
			mainHandler.sendEmptyMessageDelayed(3, 10 * 1000);
	}

	/**
	 * Only the first journey leg is used. The status is re-derived only when it is 4 or 5. For
	 * example, 12000 m gives status 1 with the leg's traffic status, while 300 m gives status 2
	 * and leaves traffic at -1. Replies synthesised by requestEta already carry status 2 or 3, so
	 * they skip this step and keep traffic at -1. A failed or empty reply goes to
	 * handleEtaTimeout. The connect flag is cleared at the end so requestEta may start again.
	 */
	void handleDistanceResponse(Object data, String uuid) {
		if (data != null && !StringUtils.isEmpty(uuid)) {
			PoiAddItem item = findItemByUuid(uuid);
			try {
				OwnJourneyDistance distance = (OwnJourneyDistance) data;
				if (distance != null && distance.success) {
					if (distance.getJourneys() != null
							&& !distance.getJourneys().isEmpty()) {
						if (item != null) {
							item.setLeftime(((JourneyLeg) distance.getJourneys().get(0)).time);
							int dis = ((JourneyLeg) distance.getJourneys().get(0)).distance;
							item.setDistance(dis);
							item.setUpdatetime(System.currentTimeMillis());
							// 距离在500米内或超过150公里时，不再请求拥堵状态
							int trafStatus = -1;
							if (item.getETAStatus() == 5
									|| item.getETAStatus() == 4) {
								if (dis < 500) {
									item.setETAStatus(2);
								} else if (dis > 150 * 1000) {
									item.setETAStatus(3);
								} else {
									item.setETAStatus(1);
									trafStatus = ((JourneyLeg) distance.getJourneys().get(0))
											.getTrafficStatus();
								}
							}
							EtaItemHolder holder = findVisibleHolder(item);
							// A visible row redraws at once. Otherwise only the traffic status is
							// kept on the item for when its row is next bound.
							if (holder != null) {// 可见
								holder.changeETAData(trafStatus);
							} else {// 不可见，仅保存路况状态
								item.setTrafficStatus(trafStatus);
							}
						}
					} else {
						handleEtaTimeout(uuid);
					}
				} else {
					handleEtaTimeout(uuid);
				}
			} catch (Exception e) {
			}
			if (item != null)
				item.setConnectState(false);
		}
	}

	/**
	 * Takes at most maxnum items and returns two strings. Index 0 is "uuid|alias|" repeated for
	 * each item, so two items give "u1|Home|u2|Work|". Index 1 is the JSON array text, with
	 * updatetime always 0. The whole result is null if JSONStringer throws.
	 */
	String[] buildSyncJson(List amongs, int maxnum) {
		int counts = 0;
		String[] d = new String[2];
		d[0] = "";
		JSONStringer js = new JSONStringer();
		try {
			js.array();
			for (counts = 0; counts < maxnum && counts < amongs.size(); counts++) {
				PoiAddItem item = (PoiAddItem) amongs.get(counts);
				js.object();
				js.key("uuid").value(
						StringUtils.checkStringNull(item.getUuid()));
				d[0] = d[0] + item.getUuid() + "|"
						+ StringUtils.checkStringNull(item.getAlias()) + "|";
				js.key("title").value(
						StringUtils.checkStringNull(item.getTitle()));
				js.key("alias").value(
						StringUtils.checkStringNull(item.getAlias()));
				js.key("adcode").value(
						StringUtils.checkStringNull(item.getAdcode()));
				js.key("citycode").value(
						StringUtils.checkStringNull(item.getCitycode()));
				js.key("longitude").value(item.getLongitude());
				js.key("latitude").value(item.getLatitude());
				js.key("updatetime").value(0L);
				js.endObject();
			}
			js.endArray();
			d[1] = js.toString();
		} catch (JSONException e) {
			vars.showLog(e.getMessage());
			d = null;
		}
		return d;
	}

	/**
	 * Returns the item, not the holder, of the first visible HomeItemHolder row whose alias
	 * matches ignoring case. It returns null when none matches.
	 */
	PoiAddItem findHolderByAlias(String alias) {
		PoiAddItem rst = null;
		int posCount = listView.getChildCount();
		for (int i = 0; i < posCount; i++) {
			View view = listView.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE) {
				Object tag = view.getTag();
				if (tag instanceof HomeItemHolder) {
					HomeItemHolder viewhold = (HomeItemHolder) tag;
					if (viewhold.item.getAlias().equalsIgnoreCase(alias)) {
						rst = viewhold.item;
						break;
					}
				}
			}
		}
		return rst;
	}

	/**
	 * A null item or a position of zero shows a message and releases the busy flags. Otherwise the
	 * item is parked in pendingItem, a cancelable progress bar is shown, and RouteRequestThread
	 * starts.
	 */
	private void startEtaRequestWithProgress(PoiAddItem item) {
		if (item == null) {
			vars.showMessageInCustomLayout(AtyTabHome.this, "信息不全", 1500);
			addressBusy = false;
			requestStartTime = 0;
		} else {
			LatLng currentPos = GpsHelper
					  .getInstance(getApplicationContext())
					  .getGPSInfo().getBothPosition();
			if (currentPos != null
					  && currentPos.latitude != 0 && currentPos.longitude != 0.0) {
				pendingItem = item;
				RouteRequestThread rrt = new RouteRequestThread(this);
				vars.showProgressBarCanBeCanceled(AtyTabHome.this, true,
						new SendMessageClickListener(this));
				rrt.start();
			} else {
				vars.showMessageInCustomLayout(AtyTabHome.this, "正在定位，请稍候......", 1000);
				addressBusy = false;
				requestStartTime = 0;
			}
		}
	}

	/**
	 * 按uuid查询adapter中的item，目前总是返回null
	 * @param uuid item的uuid
	 * @return null
	 */
	private PoiAddItem findItemStub(String uuid) {
		int addresses = adapter.getCount();
		for (int i = 0; i < addresses; i++) {
		}
		return null;
	}

	/**
	 * Skips items without coordinates, items whose request is still running, and items updated
	 * less than 60 s ago. Straight-line distance picks the case. Under 500 m or over 150 km, no
	 * network call is made: for 200 m the status becomes 2 and a local reply with distance 200 and
	 * time -1 is posted as HANDLER_REQUEST_ETA_RESPONSE, reusing the normal reply path. Otherwise
	 * the status is 5, the row shows loading, and a distance command keyed by uuid is sent, with
	 * onRequestFinish receiving the reply.
	 */
	private void requestEta(PoiAddItem item) {
		if (item == null || item.getLatitude() == 0 || item.getLongitude() == 0
				|| item.isConnecting()) {
			return;
		}
		if (System.currentTimeMillis() - item.getUpdatetime() < 60 * 1000)
			return;
		GpsInfo current = GpsHelper.getInstance(getApplicationContext())
				.getGPSInfo();
		LatLng currentPos = current == null ? null : current.getBothPosition();
		float distance = currentPos == null ? 0 : RouteMapController.CalculateLineDistance(currentPos,
				new LatLng(item.getLatitude(), item.getLongitude()));
		// 状态：4 定位异常，2 距离过近，3 距离过远，5 请求中
		if (currentPos == null
				|| currentPos.longitude == 0 || currentPos.latitude == 0.0) {
			item.setETAStatus(4);
		} else if (distance < 500 || distance > 150 * 1000) {
			if (mainHandler != null && item != null) {
				item.setETAStatus(distance < 500 ? 2 : 3);
				OwnJourneyDistance obj = new OwnJourneyDistance();
				obj.success = true;
				JourneyLeg mine = new JourneyLeg((int) distance, -1);
				mine.setTrafficStatus(-1);
				obj.getJourneys().add(mine);
				Message msg = new Message();
				msg.what = HANDLER_REQUEST_ETA_RESPONSE;
				msg.obj = obj;
				Bundle params = new Bundle();
				params.putString("key", item.getUuid());
				msg.setData(params);
				mainHandler.sendMessage(msg);
			}
		} else {
			try {
				item.setETAStatus(5);
				EtaItemHolder holder = findVisibleHolder(item);
				if (holder != null)
					holder.changeToLoadingStatus();
				item.setConnectState(true);
				CommanderFactory factory = new CommanderFactory(
						getApplicationContext());
				JourneyDistanceCmd cmd = factory.getOwn_Journney_Distance(
						vars.URL_ETA, item.getUuid());
				cmd.setParams4GetJourneyDistance(currentPos.longitude + "",
						currentPos.latitude + "", item.getLongitude() + "",
						item.getLatitude() + "");
				RequestManager.getInstance().request(cmd, this);

			} catch (Exception e) {
			}
		}
	}

	/**
	 * True ends a pull-to-refresh and stamps its time. False ends a load-more.
	 */
	void stopRefreshing(boolean onRefresh) {
		if (onRefresh) {
			listView.stopRefresh();
			listView.setRefreshTime(CommonUtils.getCurrentTime("MM/dd hh:mm"));
		} else {
			listView.stopLoadMore();
		}
	}

	/**
	 * Linear search through the adapter that returns the first item with an equal uuid. Empty
	 * uuids return null without a search.
	 */
	private PoiAddItem findItemByUuid(String uuid) {
		PoiAddItem rst = null;
		if (!StringUtils.isEmpty(uuid)) {
			int splen = adapter.getCount();
			for (int i = 0; i < splen; i++) {
				PoiAddItem addItem = (PoiAddItem) adapter.getItem(i);
				if (addItem.getUuid().equals(uuid)) {
					rst = addItem;
					break;
				}
			}
		}
		return rst;
	}

	/**
	 * Data that is 120 s old or more is cleared: distance and time become -1, traffic becomes 0,
	 * and status becomes 4 unless it is 0. Newer data, for example 30 s old, is kept and message
	 * 12 is posted with the uuid instead.
	 */
	private void handleEtaTimeout(String uuid) {
		if (!StringUtils.isEmpty(uuid)) {
			PoiAddItem item = findItemByUuid(uuid);
			if (item != null) {
				if (System.currentTimeMillis() - item.getUpdatetime() >= 120000L) {
					item.setDistance(-1);
					item.setLeftime(-1);
					item.setTrafficStatus(0);
					if (item.getETAStatus() != 0) {
						item.setETAStatus(4);
					}
					adapter.notifyDataSetChanged();
				} else {
					if (mainHandler != null)
						mainHandler.sendMessage(Message.obtain(mainHandler,
								HANDLER_RESET_ETA_TIMEDISTANCE, uuid));
				}
			}
		}
	}

	/**
	 * Queries all saved destination rows from the database. PoiQueryCallback receives them, and
	 * any failure is only printed.
	 */
	private void stopGps() {
		try {
			PoiQueryCallback callback = new PoiQueryCallback(this);
			vars.dbHelper.Query(PoiAddItem.generateQuery(), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts message 2 right away when the list has items. The timer and the GPS registration are
	 * created only when no timer exists. onPause cancels both, so each onPause and restart pair
	 * recreates them. The task first runs immediately, then every 5000 ms.
	 */
	final void startTimers() {
		if (adapter != null && adapter.getCount() > 0) {
			mainHandler.sendEmptyMessage(2);
			hasItems = true;
		}
		if (refreshTimer == null) {
			GpsHelper.getInstance(this).addGpsChangeEvents(this);
			if (vars.settings_ == null)
				System.exit(1);
			refreshTimer = new Timer();
			refreshTimer.schedule(new HomePeriodicCheckTask(this),
					0, 5000L);
		}
	}

	/**
	 * The congestion fetch runs on its own thread and only with network. The flag is raised before
	 * the thread starts.
	 */
	final void requestAdcodeData() {
		if (CommonUtils.isNetworkConnected(getApplicationContext())) {
			congestRequesting = true;
			new Thread(new FetchCongestIndexRunnable(this)).start();
		} else {
			return;
		}
	}
	
	final void requestEtaNow() {
		requestingNet = true;
		if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
			requestingNet = false;
		} else {
			new Thread(new FetchTrafficBoardConfigRunnable(this)).start();
		}
	}

	final void refreshWeatherHead() {
		if (weatherHead != null)
			weatherHead.toRequestDataFromNet();
	}

	/**
	 * Reads the persisted flag that handleLandmarkResponse sets to 1.
	 */
	final boolean isLandmarkRequested() {
		return vars.readIntFromSharedPreferences(
				"landmarkRequested", AtyTabHome.this) == 1;
	}

	/**
	 * At most one landmark request is in flight, and none is sent once the flag has been
	 * persisted. It also needs a known adcode and a network connection. The command key is derived
	 * from a fixed string, so every landmark request carries the same key.
	 */
	final void requestLandmark() {
		if (markLandRequested)
			return;
		if (isLandmarkRequested())// 已经请求过
			return;
		String currentAdcode = GpsHelper.getInstance(this).get_adCode();
		CommanderFactory factory = null;
		if (!StringUtils.isEmpty(currentAdcode)
				&& CommonUtils
						.isNetworkConnected(getApplicationContext())) {// 处理地标热点请求
			factory = new CommanderFactory(getApplicationContext());
			JourneyMarklandCmd cmd = factory.getOwn_Journney_MarkLand(
					vars.URL_ETA,
					CommonUtils
							.geneUUIDFromString(new String(
									"OwnRequestJourneyMarklandCmd").getBytes()));
			cmd.setParams4GetJourneyMarkLand(currentAdcode);
			markLandRequested = true;
			RequestManager.getInstance().request(cmd, this);
		} else {
			return;
		}
	}

	/**
	 * With no network, pending message 2 is dropped and stale rows are expired. Otherwise the
	 * window widens one row upward unless it is already at 0. If the last visible position equals
	 * childCount - 1, the window runs to the end of the list, otherwise it ends one row earlier.
	 * For example, first visible 3, last visible 8 and 6 children give the range 2 to 7.
	 */
	final void onScrollRequestEta() {
		if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
			if (mainHandler != null)
				mainHandler.removeMessages(2);
			resetStaleEta();
		} else {
			if (adapter == null || adapter.getCount() <= 0) {
				return;
			}
			int upper = adapter.getCount() - 1;
			int lower = 0;
			if (firstScroll) {
				firstScroll = false;
			} else {
				lower = listView.getFirstVisiblePosition();
				upper = listView.getLastVisiblePosition();
				lower = lower == 0 ? lower : --lower;
				if (upper == listView.getChildCount() - 1) {
					upper = adapter.getCount() - 1;
				} else {
					upper--;
				}
			}
			requestEtaRange(lower, upper);
		}
	}

	/**
	 * Items whose last update is more than 120 s old lose their time, distance and traffic, and
	 * get status 4 unless they are 0. The adapter is notified once after the loop.
	 */
	private void resetStaleEta() {
		if (adapter == null || adapter.getCount() <= 0)
			return;
		int counts = adapter.getCount();
		for (int i = 0; i < counts; i++) {
			PoiAddItem addItem = (PoiAddItem) adapter.getItem(i);
			if (addItem != null
					&& System.currentTimeMillis()
							- addItem.getUpdatetime() > 120000L) {
				addItem.setLeftime(-1);
				addItem.setDistance(-1);
				addItem.setTrafficStatus(0);
				if (addItem.getETAStatus() != 0) {
					addItem.setETAStatus(4);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void LocationUpdateBoth(GpsInfo gpsinfo) {
	}

	@Override
	public void LocationUpdateByGps(GpsInfo gpsinfo) {
	}

	@Override
	public void LocationUpdateByNet(GpsInfo gpsinfo) {
	}

	/**
	 * The database helper is created only if no global one exists yet. The weather view goes into
	 * the list's header, and the inflated foot layout goes first in its footer.
	 */
	@Override
	protected void initContent() {
		setAllowDestroy(false);
		if (vars.dbHelper == null)
			vars.dbHelper = new OthersDao(this);
		setContentView(R.layout.aty_tab_home);
		titleLayout = findViewById(R.id.layout_home_title);
		titleText = (TextView) findViewById(R.id.tv_center);
		titleText.setOnClickListener(new HomeClickCountListener(this));
		coverLayout = (RelativeLayout) findViewById(R.id.main_cover_content);
		coverLayout.setOnClickListener(new ShowSearchInputListener(this));
		listView = (RListView) findViewById(R.id.main_list);
		listView.setOnItemClickListener(this);
		LayoutInflater inflater = getLayoutInflater();
		adapter = new PoiAddItemAdapter(AtyTabHome.this, getLayoutInflater());
		listView.setAdapter(adapter);
		adapter.registerDataSetObserver(adapterObserver);
		listView.setFastScrollEnabled(false);
		listView.setOnScrollListener(this);
		weatherHead = (WeatherHead) inflater.inflate(
				R.layout.com_list_home_head, null);
		listView.getHeadView().addView(weatherHead);
		listView.getFootView().addView(
				inflater.inflate(R.layout.com_list_home_foot, null), 0);

		// 设置下拉刷新的风格
		listView.setPullRefreshEnable(true);
		listView.setRListViewListener(this);
		listView.setDragListener(this);
		listView.setOnItemClickListener(this);
		listView.setFooterDividersEnabled(false);
		listView.setPullLoadEnable(true);
		listView.setHeaderDividersEnabled(false);
		listView.setShowFootState(false);
		listView.setSelector(new ColorDrawable(0));
		listView.setRefreshTime(CommonUtils.getCurrentTime("MM/dd hh:mm"));// 设置刷新时间
		listView.longPressListener = new LongPressVibrateListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void getNewAdcode(String adcode) {
		requestLandmark();
	}

	/**
	 * Returns whether the network is connected and shows a message when it is not. Callers use it
	 * to gate any action that needs the network.
	 */
	protected boolean startGps() {
		boolean isNetAble = true;
		if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
			vars.showMessageInCustomLayout(AtyTabHome.this, "网络异常，请稍后再试", 2000);
			isNetAble = false;
		}
		return isNetAble;
	}

	/**
	 * resultCode -1 is Activity.RESULT_OK. Code 1 is an edit: the returned item keeps the old
	 * type, modtime and alias, and gets status 4 until its new ETA arrives. It replaces the row at
	 * selectedPosition and the database row under the old uuid. Code 2 appends a new item, selects
	 * the last row and posts message 1 after 350 ms. Code 3 is a rename.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == -1) {
				if (data != null && data.hasExtra("poiitem")) {
					PoiAddItem item = (PoiAddItem) data
							.getSerializableExtra("poiitem");
					PoiAddItem oldItem = (PoiAddItem) adapter
							.getItem(selectedPosition);
					item.setTypecode(oldItem.getTypecode());
					item.setTypedes(oldItem.getTypedes());

					// 将原有别名，修改时间附加值保留避免被覆盖
					item.setModtime(oldItem.getModtime());
					item.setAlias(oldItem.getAlias());
					item.setETAStatus(4);
					adapter.replaceItem(item, selectedPosition);
					listView.setAdapter(adapter);
					mainHandler.sendEmptyMessage(1);
					replaceItem(oldItem, item);
				}
			}
		} else if (requestCode == 2) {
			if (resultCode == -1) {
				if (data != null && data.hasExtra("poiitem")) {
					PoiAddItem item = (PoiAddItem) data
							.getSerializableExtra("poiitem");
					adapter.addItem(item, true);
					requestEta(item);
				}
				try {
					listView.setSelection(adapter.getCount() - 1);
				} catch (Exception e) {
				}
				returningFromAdd = true;
				mainHandler.sendEmptyMessageDelayed(1, 350);
			}
		} else if (requestCode == 3) {
			// Removes the footer margin that scrollToItem added, whatever the result code.
			int scrNum = listView.getFooterBottomMargin();
			listView.setFooterMargin(scrNum * -1);
			if (resultCode == -1) {
				PoiAddItem item = (PoiAddItem) adapter
						.getItem(selectedPosition);
				item.setAlias(data.getStringExtra("name"));
				mainHandler.sendEmptyMessage(1);
				vars.dbHelper.ExecSql(item.generateUpdate(null));
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
			if (params.bottomMargin > 0) {
				params.bottomMargin = 0;
				listView.setLayoutParams(params);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Registering for adcode changes means getNewAdcode triggers requestLandmark. stopGps loads
	 * the saved rows from the database.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GpsHelper.getInstance(getApplicationContext()).addAdcodeChangedEvent(
				this);
		voiceHelper = VoiceHelper.getInstance(getApplicationContext());
		stopGps();
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		leftIcon.setOnClickListener(new OpenSecretWindowListener(this));
	}

	/**
	 * The handler's messages are removed and the handler is nulled, so callbacks that check
	 * mainHandler stop posting after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        try {
            adapter.unregisterDataSetObserver(this.adapterObserver);
        } catch (Exception e) {
            vars.showLog(e.getMessage());
        }
		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
		GpsHelper.getInstance(this).removeGpsChangeEvents(this);
		if (congestionStatus != null) {
			congestionStatus = null;
		}
		gpsSettingListener = null;
		onPagePaused();
		try {
			coverLayout = null;
			cancelListener = null;
			adapterObserver = null;
			listView = null;
			weatherHead = null;
			leftIcon = null;
			titleLayout = null;
			routeCalcCallback = null;
			openUpdateUrlListener = null;
			ignoreUpdateListener = null;
			cancelDownloadListener = null;
		} catch (Exception e) {
			vars.showLog(e.getMessage());
		}
	}

	/**
	 * Rewrites the whole table from the adapter's current order, so the saved order follows the
	 * drag.
	 */
	@Override
	public void onDraged(int oldPosition, int newPosition) {
		PoiAddItem.refillDatabasePOITable(adapter.getData());
	}

	/**
	 * Only records the position and time. Row actions run from onXmlBtClick.
	 */
	@Override
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		selectedPosition = position;
		clickTime = System.currentTimeMillis();
	}

	@Override
	public void onItemDismiss(int position) {
	}

	@Override
	public void onLoadMore() {
		stopRefreshing(false);
	}

	/**
	 * Cancelling the timer also drops the GPS registration, and startTimers recreates both. The
	 * screen wake lock taken in onResume is released.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		listView.collapseAllChildrens();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
			GpsHelper.getInstance(this).removeGpsChangeEvents(this);
		}
		if (isFinishing())
			listView.clearPopWindow();
		releaseWakeLock();
	}

	/**
	 * Refreshes the ETAs, then runs HomeRefreshRunnable 300 ms later.
	 */
	@Override
	public void onRefresh() {
		onScrollRequestEta();
		listView.postDelayed(new HomeRefreshRunnable(this), 300);
	}

	/**
	 * Sorts replies by result type. Landmark replies become message 10. Distance replies become
	 * message 11, with the command key, which requestEta sets to the item uuid, under "key". Null
	 * commands and null results are dropped.
	 */
	@Override
	public void onRequestFinish(boolean hasContent, HttpCommand cmd) {
		if (cmd != null) {
			String keyword = cmd.getKey();
			absEntity response = cmd.getResult();
			if (response != null) {
				if (response instanceof OwnJourneyMarkland) {
					if (mainHandler != null)// 请求地标热点
						mainHandler.sendMessage(Message.obtain(mainHandler,
								HANDLER_REQUEST_LANDMARK_RESPONSE, response));
				} else if (response instanceof OwnJourneyDistance) {
					if (mainHandler != null) {// 当前路线
						Message msg = new Message();
						msg.what = HANDLER_REQUEST_ETA_RESPONSE;
						msg.obj = response;
						Bundle param = new Bundle();
						param.putString("key", keyword);
						msg.setData(param);
						mainHandler.sendMessage(msg);
					}
				}
			}
		}
	}

	/**
	 * The wake lock is taken only when the keep-screen-on setting is on. The left icon is shown
	 * only when "SHOWSETTING" is "1".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setGpsRunning(true);
		if (vars.isKeepScreenOn(getApplicationContext()))
			acquireWakeLock();
		mainHandler.sendEmptyMessage(ONRESUME_EVENT);
		String isShowSetting = vars.readStringFromSharedPreferences(
				"SHOWSETTING", this);
		leftIcon.setVisibility(isShowSetting.equalsIgnoreCase("1") ? 2 << 25
				: View.GONE);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Message 2 is sent only when scrolling stops, not on every scroll step.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			mainHandler.sendEmptyMessage(2);
			vars.showLog("etaitem", "scroolState="+scrollState +"  request eta ");
		}
	}

	/**
	 * When touch moves to another row, a row left slid open is snapped back and counted. The
	 * following click then only closes the menu.
	 */
	@Override
	public void onTouchItemChanged(View oldView, View toView) {
		swipeCount = 0;
		if (oldView instanceof ViewGroup) {
			View top = ((ViewGroup) oldView).getChildAt(0);
			if (top instanceof SlidView) {
				if (((SlidView) top).isMoved()) {
					swipeCount++;
					((SlidView) top).snapToScreen(0);
				}
			}
		}
	}

	/**
	 * For a row tap, a click right after a swipe or menu collapse is ignored. Status 0 rows open
	 * the search screen instead of a route. Other rows start a route request only when no request
	 * is busy and GPS is enabled. The cached route in vars.routeObj is cleared before each
	 * attempt.
	 */
	public void onXmlBtClick(final View hook) {
		switch (hook.getId()) {
		case R.id.iv_left_setting:
			startActivity(new Intent(this, AtyTempLoadSetting.class));
			break;
		case R.id.iv_right: {
			listView.collapseAllChildrens();
			vars.showLog("vars.isMapDestory:" + vars.isMapDestory);
		if (startGps()) {			
				Intent param = new Intent(AtyTabHome.this,
						AtyMapSearch.class);
				selectedPosition = -1;
				startActivityForResult(param, 2);
			}
		}
			break;

		case R.id.add_new_destination:
			if (swipeCount > 0) {
				swipeCount = 0;
				return;
			} else if (listView.collapseAllChildrens() > 0) {
				swipeCount = 0;
				return;// 关闭展开的菜单
			} else {
				vars.showLog("vars.isMapDestory:" + vars.isMapDestory);
			if (startGps())
					onAddClick(hook);
			}
			break;

		case R.id.layout_item_content:
			if (swipeCount > 0) {
				swipeCount = 0;
				return;
			} else if (listView.collapseAllChildrens() > 0) {
				swipeCount = 0;
				return;// 关闭展开的菜单
			} else if (!startGps()) {
				break;
			} else {
				vars.routeObj = null;// 释放上一次的路线缓存
				Object obj = hook.getTag();
				if (obj != null && obj instanceof EtaItemHolder) {
					EtaItemHolder holder = (EtaItemHolder) obj;
					if (holder != null && holder.getEtaItem() != null) {
						if (holder.getEtaItem().getETAStatus() == 0) {
							onAddClick(hook);
							break;
						}
						if (!addressBusy && checkGpsEnabled()) {
							addressBusy = true;
							selectedPosition = holder.getETAItemPosition();
							clickTime = System.currentTimeMillis();
							requestStartTime = System.currentTimeMillis();
							startEtaRequestWithProgress(holder.getEtaItem());
						}
						break;
					}
				}
			}
			break;

		case R.id.edit_eta_title:
			listView.collapseAllChildrens();
			scrollToItem(hook, (EtaItemHolder) hook.getTag());
			break;
		}
	}

	/**
	 * A null result or rule 0 resets the update state. Otherwise the version and URL are saved to
	 * preferences. A version the user has ignored shows no dialog. Rule 2 is forced: the negative
	 * button exits through cancelDownloadListener, and the dialog gets false for its last boolean
	 * argument. Rule 1 is optional and gets ignoreUpdateListener.
	 */
	@Override
	public void updateChecked(UpdateAppInfo uv) {
		if (uv == null || uv.updateRule == 0) {
			UpdateHelper.getInstance().resetUpdateState(this);
		} else {
			hasNewVersion = true;
			latestVersion = uv.version;
			downloadUrl = uv.downloadurl;
			vars.write2SharedPreferences(
					"newVerDownloadUrl", downloadUrl, this);
			vars.write2SharedPreferences(
					"lastestVersion", latestVersion, this);
			vars.write2SharedPreferences(
					"", uv.desc, this);
			boolean isIgnored = true == UpdateHelper.getInstance()
					.isIgnoredVersion(this, latestVersion);
			if (!isIgnored) {
				String negative = null, desc = uv.desc;
				View.OnClickListener negativeListener = null;
				String updateWord = "新版本" + uv.version + "上线喽！";
				// 2：强制更新，1：可选更新
				if (uv.updateRule == 2) {
					forceUpdate = true;
					negative = "退出";
					negativeListener = cancelDownloadListener;
				} else if (uv.updateRule == 1) {
					negative = "取消";
					negativeListener = ignoreUpdateListener;
				}
				alertView = new AlertView(AtyTabHome.this, updateWord, desc,
						negative, negativeListener, "去升级",
						openUpdateUrlListener, null, null, forceUpdate == true ? false
								: true, 0.9f);
				alertView.show();
			}
		}
	}
}
