/*
 * Runs as a started Android service that keeps the two notification-bar ETA rows and the city
 * congestion text up to date. onStartCommand starts GPS, replays cached row bundles and schedules
 * a RefreshTask on a Timer, and the handler (a WidgetHandler) receives request and response
 * messages. refreshEtaItems posts a request message for each stale item, and requestEta either
 * builds a straight-line result locally or sends a JourneyDistanceCmd through RequestManager.
 * onRequestFinish turns network results into handler messages keyed by "widget"+uuid, and
 * updateEtaItem copies them into the shared static list mLastEtaItems. Congestion follows a
 * parallel path through requestCongestIndex, toRequestCongestIndexFromNet, onRequestFinish and
 * sendCongestBroadcast, which caches the Intent in WidgetUtils.
 */
package com.autonavi.etaproject.etawidgets;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.cmd.CongestIndexQuery;
import com.autonavi.eta.TransferServerLib.cmd.CongestIndexVerCmd;
import com.autonavi.eta.TransferServerLib.cmd.JourneyDistanceCmd;
import com.autonavi.eta.TransferServerLib.entity.JourneyLeg;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyDistance;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceCongestIndexCur;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceCongestIndexVer;
import com.autonavi.eta.TransferServerLib.objs.CongestIndexItem;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.data.CommonUtils;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 通知栏部件服务
 *
 */
public class WidgetService extends Service implements
		RequestFinishListener {

	/**
	 * Message what asking the handler to start an ETA request for the EtaItem in msg.obj.
	 */
	private static final int HANDLER_ETADATA_REQUEST = 4; // ETA请求
	/**
	 * Message what carrying an OwnJourneyDistance in obj, the list index in arg1 and the request
	 * key under "key" in its data.
	 */
	private static final int HANDLER_REQUEST_ETA_RESPONSE = 5; // ETA返回
	/**
	 * 缓存的出行地ETA数据
	 */
	static ArrayList<EtaItem> mLastEtaItems = null;
	/**
	 * Written as a side effect of describeCongest on every call.
	 */
	private WidgetUtils.TrafficState trafficState;
	/**
	 * 定时器
	 */
	private Timer timer = null;
	/**
	 * Message what sent by requestCongestIndex when there is no network.
	 */
	private final int codeOne = 1;
	private final int codeTwo = 2;
	/**
	 * Message what for congestion results from onRequestFinish, with the result in obj and the
	 * request key in the data.
	 */
	private final int codeThree = 3;
	/**
	 * 当前城市编码
	 */
	String cityCode = "";

	/**
	 * Cleared on every way a congestion request ends: offline, exception, success or failure.
	 */
	boolean congestUpdating = false; // 是否正在拉取路况
	/**
	 * True only while queryCongestVersion runs its synchronous command; the finally block resets
	 * it even when the command throws.
	 */
	boolean routeQuerying = false; // 是否正在获取城市列表
	/**
	 * Set only after a successful version query and reset to 0 when the service is started again.
	 */
	long lastCongestTime = 0; // 上次获取城市列表的时间
	RouteStatusServiceCongestIndexVer congestIndexVersion = null; // 版本
	String lastKey = null;
	boolean initialized = true;

	/**
	 * Created with this service; every ETA and congestion step reaches the UI through messages
	 * posted here.
	 */
	Handler handler = new WidgetHandler(this);
	/**
	 * These two flags stop the placeholder broadcasts from repeating on every refresh pass.
	 * refreshEtaItems resets them once two or more items exist, so the placeholders are sent again
	 * if the list shrinks.
	 */
	boolean emptyNotified = false;
	boolean singleNotified = false;
	boolean networkOffline = false;

	/**
	 * 拉取路况指数
	 */
	void requestCongestIndex(Context context) {
		// Each path except a successful send stamps LastUpdateCongest here; a successful send
		// leaves stamping and clearing congestUpdating to onRequestFinish.
		try {
			if (WidgetUtils.isNetworkConnected(context)) {
				toRequestCongestIndexFromNet(context);
				networkOffline = false;
			} else {
				WidgetUtils.LastUpdateCongest = System.currentTimeMillis();
				networkOffline = true;
				congestUpdating = false;
				handler.sendEmptyMessage(codeOne);
			}
		} catch (Exception e) {
			WidgetUtils.showLog(e.getMessage());
			WidgetUtils.LastUpdateCongest = System.currentTimeMillis();
			congestUpdating = false;
		}
	}

	/**
	 * 根据路线规划接口请求ETA数据
	 *
	 */
	void requestEta(EtaItem etaItem) {
		WidgetUtils.showLog("准备请求ETA数据");

		LatLng myPos = GpsHelper.getInstance(getApplicationContext())
				.locationData.getBothPosition();
		// A zero latitude or longitude counts as no position fix. Only connecting is cleared and
		// updatetime is not changed, so the next refresh pass retries this row.
		if (myPos.latitude == 0 || myPos.longitude == 0 || myPos == null) {
			WidgetUtils.showLog("不请求数据,因为当前的经纬度为:" + myPos.longitude + ","
					+ myPos.latitude);
			mLastEtaItems.get(etaItem.getLinenumber())
					.setConnecting(false);
			return;
		}

		// 小于500米或大于150km时使用本地直线距离
		LatLng targetPos = new LatLng(etaItem.getLatitude(),
				etaItem.getLongitude());
		// Very near or far targets skip the server. For example, at 320 m the code builds a
		// successful OwnJourneyDistance with JourneyLeg(320, -1) and posts it under the same
		// message shape as a network reply. showDistance later shows 320 as "<500米" and 200000 as
		// ">150公里".
		float dis = AMapUtils.calculateLineDistance(myPos, targetPos);
		if (dis < 500 || dis > 150000) {
			WidgetUtils.showLog("小于500米或大于150km:" + etaItem.getLinenumber());
			if (handler != null) {
				OwnJourneyDistance cmd = new OwnJourneyDistance();
				cmd.success = true;
				JourneyLeg myleg = new JourneyLeg((int) dis, -1);
				cmd.getJourneys().add(myleg);
				Message msg = new Message();
				msg.what = HANDLER_REQUEST_ETA_RESPONSE;
				msg.obj = cmd;
				Bundle databd = new Bundle();
				databd.putString("key", etaItem.getUuid());
				msg.setData(databd);
				msg.arg1 = etaItem.getLinenumber();
				mLastEtaItems.get(etaItem.getLinenumber())
						.setConnecting(false);
				handler.sendMessage(msg);
			}
			return;
		}
		// 请求ETA数据
		try {
			CommanderFactory commanderFactory = new CommanderFactory(
					getApplicationContext());
			WidgetUtils.showLog("连接地址:" + WidgetUtils.URL_ETA);
			// The key "widget"+uuid is what onRequestFinish compares against each cached item to
			// find the row index of the reply.
			JourneyDistanceCmd journeyDistanceCmd = commanderFactory
					.getOwn_Journney_Distance(WidgetUtils.URL_ETA, "widget"
							+ etaItem.getUuid());
			// Coordinates go as strings, longitude before latitude, with the current position
			// first and the destination second.
			journeyDistanceCmd.setParams4GetJourneyDistance(myPos.longitude
					+ "", myPos.latitude + "", etaItem.getLongitude() + "",
					etaItem.getLatitude() + "");
			// Marked before dispatch so that refresh passes during the request skip this row.
			mLastEtaItems.get(etaItem.getLinenumber())
					.setConnecting(true);
			RequestManager.getInstance().request(journeyDistanceCmd, this);
		} catch (Exception e) {
			// Stamping updatetime on failure makes the row wait another 60 s before it is retried.
			WidgetUtils.showLog(e.getMessage());
			mLastEtaItems.get(etaItem.getLinenumber())
					.setConnecting(false);
			mLastEtaItems.get(etaItem.getLinenumber())
					.setUpdatetime(System.currentTimeMillis());
		}
	}

	/**
	 * 分析路况返回信息
	 *
	 * @param obj
	 */
	synchronized void sendCongestBroadcast(Object obj) {
		try {

			// Only the first congestion index is used. A null or empty result goes through
			// describeCongest(-1) and gives "--". An empty string, returned for a state with no
			// label, sends nothing. Each sent Intent is also kept in
			// WidgetUtils.cacheCongestState.
			RouteStatusServiceCongestIndexCur routeStatusServiceCongestIndexCur = (RouteStatusServiceCongestIndexCur) obj;

			String index = "";

			if (routeStatusServiceCongestIndexCur == null
					|| routeStatusServiceCongestIndexCur.isEmpty()) {
				index = describeCongest(-1);
			} else {
				index = describeCongest(((CongestIndexItem) routeStatusServiceCongestIndexCur
						.getCongestIndices().get(0)).getIndex());
			}

			if (index != null && !index.equals("")) {
				Intent sendCongestState;
				sendCongestState = new Intent(
						"com.autonavi.refresh_congestion");
				sendCongestState.putExtra("congestion_index", index);
				WidgetUtils.cacheCongestState = sendCongestState;
				sendBroadcast(sendCongestState);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用缓存的Bundle发广播更新通知栏ETA
	 *
	 * @param action
	 * @param eta
	 */
	private void broadcastEtaFromBundle(String action, Bundle eta) {

		// Replays a cached row when the service starts again. A null bundle fills the row with
		// "--" placeholders and an empty traffic state, so a row is never left with old values.
		if (action.equalsIgnoreCase("com.autonavi.refresh_ETA_first")) {
			Intent etaFirst = new Intent(action);
			if (eta == null) {
				etaFirst.putExtra("first_title", "--");
				etaFirst.putExtra("first_distance", "--");
				etaFirst.putExtra("first_time", "--");
				etaFirst.putExtra("first_arrive_time", "--");
				etaFirst.putExtra("first_traffic_state", "");
			} else {
				etaFirst.putExtra("first_title", eta.getString("first_title"));
				etaFirst.putExtra("first_distance",
						eta.getString("first_distance"));
				etaFirst.putExtra("first_time", eta.getString("first_time"));
				etaFirst.putExtra("first_arrive_time",
						eta.getString("first_arrive_time"));
				etaFirst.putExtra("first_traffic_state",
						eta.getString("first_traffic_state"));
			}
			sendBroadcast(etaFirst);
		} else if (action
				.equalsIgnoreCase("com.autonavi.refresh_ETA_second")) {
			Intent etaSecond = new Intent(action);
			if (eta == null) {
				etaSecond.putExtra("second_title", "--");
				etaSecond.putExtra("second_distance", "--");
				etaSecond.putExtra("second_time", "--");
				etaSecond.putExtra("second_arrive_time", "--");
				etaSecond.putExtra("second_traffic_state", "");
			} else {
				etaSecond.putExtra("second_title",
						eta.getString("second_title"));
				etaSecond.putExtra("second_distance",
						eta.getString("second_distance"));
				etaSecond
						.putExtra("second_time", eta.getString("second_time"));
				etaSecond.putExtra("second_arrive_time",
						eta.getString("second_arrive_time"));
				etaSecond.putExtra("second_traffic_state",
						eta.getString("second_traffic_state"));
			}
			sendBroadcast(etaSecond);
		} else {
			WidgetUtils.showLog("错误的action:" + action);
		}

	}

	/**
	 * 发广播更新通知栏ETA
	 *
	 * @param refreshEtaAction
	 *            广播action
	 * @param etaTitle
	 *            目的地的别名或者poi名
	 * @param etaDistance
	 *            距离
	 * @param etaTime
	 *            ETA分钟
	 * @param etaArriveTime
	 *            预估到达时间
	 * @param etaTrafficState
	 *            路况信息
	 */
	final void broadcastEta(String refreshEtaAction, String etaTitle,
			String etaDistance, String etaTime, String etaArriveTime,
			String etaTrafficState) {
		// The action picks the extra-name prefix, first_ or second_, that the row receivers read.
		// The match ignores case, and an unknown action is only logged.
		if (refreshEtaAction
				.equalsIgnoreCase("com.autonavi.refresh_ETA_first")) {
			Intent etaFirst = new Intent(refreshEtaAction);

			etaFirst.putExtra("first_title", etaTitle);
			etaFirst.putExtra("first_distance", etaDistance);
			etaFirst.putExtra("first_time", etaTime);
			etaFirst.putExtra("first_arrive_time", etaArriveTime);
			etaFirst.putExtra("first_traffic_state", etaTrafficState);
			sendBroadcast(etaFirst);
		} else if (refreshEtaAction
				.equalsIgnoreCase("com.autonavi.refresh_ETA_second")) {
			Intent etaSecond = new Intent(refreshEtaAction);
			etaSecond.putExtra("second_title", etaTitle);
			etaSecond.putExtra("second_distance", etaDistance);
			etaSecond.putExtra("second_time", etaTime);
			etaSecond.putExtra("second_arrive_time", etaArriveTime);
			etaSecond.putExtra("second_traffic_state", etaTrafficState);
			sendBroadcast(etaSecond);
		} else {
			WidgetUtils.showLog("错误的action:" + refreshEtaAction);
		}
	}

	/**
	 * 查询路况城市列表版本
	 */
	final void queryCongestVersion() {
		// Runs the command synchronously on the calling thread, with the current time in
		// milliseconds as its second argument. congestIndexVersion and lastCongestTime change only
		// on success, so a failed query keeps the previous version.
		if (WidgetUtils
				.isNetworkConnected(getApplicationContext())) {
			routeQuerying = true;

			CommanderFactory commanderFactory = new CommanderFactory(this);
			CongestIndexVerCmd rssciv = commanderFactory
					.getRouteStatusServiceCongestIndexVer(
							WidgetUtils.URL_TRAFFIC_SERVICE, System
									.currentTimeMillis() + "");
			try {
				if (rssciv.ExecuteCommand()) {
					RouteStatusServiceCongestIndexVer rssicv = rssciv
							.getResult();
					if (rssicv == null || !rssicv.success) {
						WidgetUtils
								.showLog("RouteStatusServiceCongestIndexVerCmd result=fail");
					} else {
						WidgetUtils.showLog("获取城市列表成功!");
						lastCongestTime = System.currentTimeMillis();
						congestIndexVersion = rssicv;
					}
				} else {
					WidgetUtils
							.showLog("RouteStatusServiceCongestIndexVerCmd exec=unsuccessful");
				}
			} catch (Exception e) {
				WidgetUtils.showLog(e.getMessage());
			} finally {
				routeQuerying = false;
			}
		}
	}

	/**
	 * 检查各条出行地，对超过一分钟未更新的发起ETA请求
	 *
	 * @param etaitems
	 *            对象类ETA参数实体集合，集合类型是arraylist
	 */
	final void refreshEtaItems(ArrayList etaitems) {
		// Picks a path by item count. With 0 items, com.autonavi.invalid_ETA is sent once, and
		// singleNotified is also set so no placeholder follows. With 1 item, the second row gets
		// an "add more" placeholder once. A row is requested only when it is not connecting and
		// older than 60 s: with updatetime 0 it qualifies at once, and when updated 30 s ago it
		// waits. linenumber is set to the list index before posting, so the reply maps back to its
		// row.
		if (etaitems == null) {
			return;
		}
		long currentTimeMillis = System.currentTimeMillis();
		if (etaitems.size() == 0) {
			WidgetUtils.showLog("没有添加过出行地!");
			if (!emptyNotified && !singleNotified) {
				Intent invalidETA = new Intent("com.autonavi.invalid_ETA");
				sendBroadcast(invalidETA);
				emptyNotified = true;
				singleNotified = true;
			}
		} else if (etaitems.size() == 1) {
			EtaItem etaItem = (EtaItem) etaitems.get(0);
			if (!singleNotified) {
				broadcastEta("com.autonavi.refresh_ETA_second",
						"添加更多的目的地", "-- 公里", "--", "--:-- 到达", "");
				singleNotified = true;
			}
			if (!etaItem.isConnecting()
					&& currentTimeMillis - etaItem.getUpdatetime() > 60000) {
				WidgetUtils.showLog("只有1条出行地!");
				etaItem.setLinenumber(0);
				handler.sendMessage(handler.obtainMessage(
						HANDLER_ETADATA_REQUEST, etaItem));
			}
		} else { // 处理网络请求
			// 轮询，显示所有出行地
			emptyNotified = false;
			singleNotified = false;
			for (int i = 0; i < etaitems.size(); i++) {
				if (!((EtaItem) etaitems.get(i)).isConnecting()
						&& currentTimeMillis
								- ((EtaItem) etaitems.get(i)).getUpdatetime() > 60000) {
					WidgetUtils.showLog("有多条出行地,刷新第" + i + "条.");
					((EtaItem) etaitems.get(i)).setLinenumber(i);
					handler.sendMessage(handler.obtainMessage(
							HANDLER_ETADATA_REQUEST, etaitems.get(i)));
				}
			}
		}
	}

	/**
	 * 重置更新时间,让EtaItem重新请求ETA
	 */
	public static void resetEtaUpdateTime() {
		// Setting 0 makes every item stale on the next refresh pass; connecting is not touched, so
		// rows with a request in flight are still skipped.
		if(mLastEtaItems != null && mLastEtaItems.size() > 0){
			for (Object object : mLastEtaItems) {
				if(object != null){
					((EtaItem)object).setUpdatetime(0);
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onDestroy() {
		// Clearing the static caches stops a later start from replaying stale rows. Cancelling the
		// timer and removing all handler messages stops any request from being issued after
		// destroy.
		WidgetUtils.showLog("WidgetService onDestroy()方法中服务停止了!!");
		super.onDestroy();
		WidgetUtils.cacheCongestState = null;
		WidgetUtils.cacheBundleFirst = null;
		WidgetUtils.cacheBundleSecond = null;
		GpsHelper.getInstance(this).stopGPS();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 回调方法
	 */
	@Override
	public void onRequestFinish(boolean flag, HttpCommand cmd) {
		// Results are routed by entity type. For an ETA reply, the key is compared
		// case-insensitively with "widget"+uuid, and the matching item is stamped and released
		// under the service lock before the message is sent. On a failed ETA command the key is
		// not used, so every cached row is stamped and released and all of them wait 60 s.
		if (cmd != null) {
			String key = cmd.getKey();
			absEntity result = cmd.getResult();
			if (result != null) {
				if (result instanceof RouteStatusServiceCongestIndexCur) { // 路况
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = codeThree;
						msg.obj = result;
						Bundle same = new Bundle();
						same.putString("key", key);
						msg.setData(same);
						handler.sendMessage(msg);
					}
					WidgetUtils.LastUpdateCongest = System
							.currentTimeMillis();
					congestUpdating = false;
				} else if (result instanceof OwnJourneyDistance) { // ETA
					if (handler != null) {
						Message msg = new Message();
						msg.what = HANDLER_REQUEST_ETA_RESPONSE;
						msg.obj = result;
						Bundle databd = new Bundle();
						databd.putString("key", key);
						msg.setData(databd);
						synchronized (this) {
							for (int i = 0; i < mLastEtaItems.size(); i++) {
								if (key.equalsIgnoreCase("widget"
										+ mLastEtaItems.get(i)
										.getUuid())) {
									msg.arg1 = i;
									mLastEtaItems.get(i)
											.setUpdatetime(System
													.currentTimeMillis());
									mLastEtaItems.get(i)
											.setConnecting(false);
									break;
								}
							}
							handler.sendMessage(msg);
						}
					}
				}
			} else { // 请求数据失败
				if (cmd instanceof CongestIndexQuery) { // 路况
					WidgetUtils.LastUpdateCongest = System
							.currentTimeMillis();
					congestUpdating = false;
				} else if (cmd instanceof JourneyDistanceCmd) { // ETA
					for (int linenum = 0; linenum < mLastEtaItems.size(); linenum++) {
						if (mLastEtaItems.get(linenum) != null) {
							mLastEtaItems.get(linenum)
									.setUpdatetime(System.currentTimeMillis());
							mLastEtaItems.get(linenum)
									.setConnecting(false);
						}
					}
				}
			}
		} else {
			WidgetUtils.showLog("CMD 为空");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		WidgetUtils.showLog("onStartCommand");
		// A repeated start cancels the running timer and resets lastKey and lastCongestTime before
		// a new timer is made, so only one timer runs.
		if (timer != null) {
			lastKey = null;
			lastCongestTime = 0;
			timer.cancel();
			timer = null;
		}
		GpsHelper.getInstance(this).startGPS();
		// 服务重新开启时，获取上一次缓存数据
		if (mLastEtaItems != null && mLastEtaItems.size() > 0) {
			broadcastEtaFromBundle("com.autonavi.refresh_ETA_first",
					WidgetUtils.cacheBundleFirst);
			broadcastEtaFromBundle("com.autonavi.refresh_ETA_second",
					WidgetUtils.cacheBundleSecond);
		}
		// 计时器不断运行，处理当前事务
		timer = new Timer();
		// The first run comes after 1 s and later runs every 5 s. START_STICKY asks the system to
		// recreate the service after it is killed.
		timer.schedule(new RefreshTask(WidgetService.this), 1 * 1000, 5 * 1000);
		return START_STICKY;
	}

	/**
	 * 将dis转化成距离显示
	 *
	 * @return
	 */
	public String showDistance(int dis) {
		// -1 means no result and gives "--". Values above 150000 m or below 500 m get fixed
		// labels, and others are converted to kilometres by StringUtils.
		if (dis == -1) {
			return "--";
		}
		if (dis != -1 && dis > 150000){
			return ">150公里";
		}
		if (dis != -1 && dis < 500){
			return "<500米";
		}
		return (StringUtils.formatDistanceMeter2Kilo(dis) + "公里");
	}

	/**
	 * A negative index yields "--" and sets INVALID. A non-negative one is classified by
	 * WidgetUtils, and a state outside the five labelled ones returns an empty string.
	 */
	private String describeCongest(float index) {
		String str = new String();
		if (index >= 0) {
			trafficState = WidgetUtils.getCongestIndexDescription(index);
			if (WidgetUtils.TrafficState.SMOOTH == trafficState) {
				str += "整体畅通";
			} else if (WidgetUtils.TrafficState.SLOW == trafficState) {
				str += "轻度拥堵";
			} else if (WidgetUtils.TrafficState.CONGESTION == trafficState) {
				str += "中度拥堵";
			} else if (WidgetUtils.TrafficState.CONGESTION_SEVERE == trafficState) {
				str += "严重拥堵";
			} else if (WidgetUtils.TrafficState.TIE_UP == trafficState) {
				str += "极度拥堵";
			}
		} else {
			str = "--";
			trafficState = WidgetUtils.TrafficState.INVALID;
		}
		return str;
	}

	/**
	 * 根据ETA请求结果更新对应的EtaItem
	 */
	final EtaItem updateEtaItem(Object obj, String key, int linenumber) {
		EtaItem etaitem = null;
		try {
			// Bad input, a missing key, linenumber -1 or an index past the list end, broadcasts
			// com.autonavi.invalid_ETA and returns null. Lookup is by linenumber only; the key is
			// checked for presence but not compared.
			if (obj == null || key == null || StringUtils.isEmpty(key)
					|| linenumber == -1 || mLastEtaItems.size() <= linenumber) {
				sendBroadcast(new Intent("com.autonavi.invalid_ETA"));
				WidgetUtils
						.showLog("obj == null || key == null || StrTool.isEmpty(key) || index == -1  数据无效");
				return null;
			}
			try {
				synchronized (this) {
					etaitem = mLastEtaItems.get(linenumber);
					if (etaitem == null) {
						etaitem = null;
					} else {
						// Stamped and released even when the result failed, so a failing row is
						// retried only after 60 s. A failed or empty result sets leftime and
						// distance to -1, which formatETALeftTime and showDistance display as
						// "--". A failed cast of obj is caught and yields null.
						etaitem.setConnecting(false);
						etaitem.setUpdatetime(System.currentTimeMillis());
						OwnJourneyDistance oddcmd = (OwnJourneyDistance) obj;
						if (oddcmd == null || !oddcmd.success
								|| oddcmd.getJourneys() == null
								|| oddcmd.getJourneys().isEmpty()) {
							etaitem.setLinenumber(linenumber);
							etaitem.setLeftime(-1);
							etaitem.setDistance(-1);
						} else if (oddcmd != null && etaitem != null) {
							int leftime = ((JourneyLeg) oddcmd.getJourneys().get(0)).time;
							int traffic_state = ((JourneyLeg) oddcmd.getJourneys().get(0))
									.getTrafficStatus();
							int dis = ((JourneyLeg) oddcmd.getJourneys().get(0)).distance;
							etaitem.setLinenumber(linenumber);
							etaitem.setLeftime(leftime);
							etaitem.setDistance(dis);
							etaitem.setTraffic_state(traffic_state);
						}
					}
				}
			} catch (Exception e) {
				WidgetUtils.showLog(e.getMessage());
				etaitem = null;
			}
		} catch (Exception e) {
			WidgetUtils.showLog(e.getMessage());
		}
		return etaitem;
	}

	/**
	 * 格式化输出
	 *
	 * @param leftime
	 * @return
	 */
	public String formatETALeftTime(int leftime) {
		// Seconds are cut down to whole minutes. For example, 5000 s gives 83 min, which is hour 1
		// and minute 23, giving "1 H 23". 150 s gives "2", and 30 s gives "0".
		if (leftime == -1) {
			return "--";
		}
		int minute = leftime / 60;
		int hour = minute / 60;
		minute = minute % 60;
		String leftimeStr;
		if (hour > 0) {
			StringBuffer leftTimeBuffer = new StringBuffer();
			leftTimeBuffer.append(hour);
			leftTimeBuffer.append(" H ");
			leftTimeBuffer.append(minute);
			leftimeStr = leftTimeBuffer.toString();
		} else {
			leftimeStr = String.valueOf(minute);
		}
		return leftimeStr;
	}

	/**
	 * 拉取路况
	 *
	 * @param context
	 */
	public synchronized void toRequestCongestIndexFromNet(Context context) {
		try {
			try {
				CommanderFactory commanderFactory = new CommanderFactory(
						context);
				// The request key comes from a fixed string, not from the city.
				String uuidInit = CommonUtils
						.geneUUIDFromString(new String(
								"RrouteStatusServiceCongestIndexCurCmd")
								.getBytes());
				CongestIndexQuery cmd = commanderFactory
						.getRouteStatusService_CongestIndex_Cur(
								WidgetUtils.URL_TRAFFIC_SERVICE,
								uuidInit);

				// An empty city code falls back to the built-in default.
				if (cityCode == null || cityCode.length() == 0) {
					cityCode = "310000";
				}

				// The district code is the first two characters plus "01", so "310000" becomes
				// "3101". A city code shorter than two characters throws, and the catch then
				// clears congestUpdating.
				String districtCode = cityCode.substring(0, 2) + "01";
				cmd.setParams4CongestIndexConfig(cityCode, districtCode);
				RequestManager.getInstance().request(cmd, this);
			} catch (Exception e) {
				congestUpdating = false;
				WidgetUtils.showLog(e.getMessage());
			}
		} finally {
		}
	}
}
