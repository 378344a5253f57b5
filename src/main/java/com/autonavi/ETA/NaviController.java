/*
 * Wraps a native turn-by-turn navigation engine (TBT) in a process-wide singleton: getInstance
 * builds the engine once, with a TbtCallbackHandler as its listener and a config folder under the
 * work directory, and later calls only replace the voice and map helpers. Callers request a route,
 * read it with getRouteInfo into a RouteObj of segments, links and road statuses, then start GPS
 * or simulated navigation. Each start begins a track-log recording and returns its id, and
 * stopNavi ends both the engine's navigation and the recording. Starting GPS navigation stops a
 * running emulation and its recording, and the reverse also holds. onExitAppDestroy tears
 * everything down and drops the singleton.
 */
package com.autonavi.ETA;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.Tbtnavi.LinkObj;
import com.autonavi.ETA.Tbtnavi.NaviListener;
import com.autonavi.ETA.Tbtnavi.RouteObj;
import com.autonavi.ETA.Tbtnavi.SegRoadStatus;
import com.autonavi.ETA.Tbtnavi.SegmentObj;
import com.autonavi.ETA.Tbtnavi.TbtCallbackHandler;
import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.tbt.DGNaviInfo;
import com.autonavi.tbt.LocationCode;
import com.autonavi.tbt.RoadStatus;
import com.autonavi.tbt.TBT;

import java.io.File;
import java.util.ArrayList;

public class NaviController {

	static {
		// Runs once at class load, before any TBT object is built; if the library cannot be found,
		// an UnsatisfiedLinkError is thrown here.
		System.loadLibrary("tbt");
	}

	private Context context = null;
	private static TBT tbt = null;
	private TbtCallbackHandler tbtListener = null;
	/**
	 * Raw list of NaviListener objects; add, remove and clear in this class all hold callbackLock.
	 */
	public ArrayList tbtCallbacks = new ArrayList();

	private static VoiceHelper voiceHelper = null;
	private static RouteMapController mapHelper = null;

	/**
	 * Id of the current track-log recording; the start methods return it again while their mode is
	 * already running.
	 */
	private static String mTrackLogUuid = "";

	private TrackLogHelper trackLogHelper = null;

	/**
	 * Starts at 1; 0 counts as not-casting mode and stops the voice helper; the setters map any
	 * negative input back to 1.
	 */
	private int playSoundState = 1;

	public boolean drivingStarted = false;

	public boolean emulatorStarted = false;

	private boolean tmcOpened = false;

	/**
	 * Read only when emulation starts, so a new speed takes effect on the next startEmulatorNavi.
	 */
	private int emulatorSpeed = 80;

	public final Object callbackLock = new Object();
	private static NaviController instance = null;

	private RouteObj currentRoute = null;

	/**
	 * Latest guidance info, set from outside through set_naviInfo; the getters fall back to
	 * defaults while it is null.
	 */
	private DGNaviInfo naviInfo = null;
	private boolean sessionActive = false;

	@Deprecated
	private void resetSession() {
	}

	private NaviController(Context cxt, VoiceHelper voiceH, RouteMapController mapH) {
		// Keeps the application context, so the singleton does not hold a shorter-lived context.
		context = cxt.getApplicationContext();
		voiceHelper = voiceH;
		mapHelper = mapH;

		tbt = new TBT();
		tbt.setParam("userid", "TBT_USER_ID");
		tbt.setParam("userpwd", "TBT_USER_PASSWORD");

		tbtListener = new TbtCallbackHandler(this, voiceHelper, context);
		File workdir = new File(EtaUtils.GetWorkDir(cxt) + "config");
		if (!workdir.exists()) {
			workdir.mkdirs();
		}
		// The result is only logged, with 1 counted as success; construction goes on even if init
		// fails.
		int ret = tbt.init(tbtListener, workdir.getPath(),
				"TBT_APP_ID", "0", EtaUtils.getUuid(context));
		EtaUtils.showLog("Tbt初始化结果:" + (ret == 1));
		trackLogHelper = TrackLogHelper.getInstance(cxt, this);
	}

	/**
	 * Non-null helpers replace the shared static ones even when the instance already exists; null
	 * arguments keep the previous helpers.
	 */
	public static NaviController getInstance(Context cxt, VoiceHelper voiceH, RouteMapController mapH) {
		if (instance == null) {
			instance = new NaviController(cxt.getApplicationContext(), voiceH,
					mapH);
		}

		if (voiceH != null) {
			voiceHelper = voiceH;
		}
		if (mapH != null) {
			mapHelper = mapH;
		}

		return instance;
	}

	/**
	 * Returns null before getInstance or after onExitAppDestroy, and never creates the instance.
	 */
	public static NaviController getUnSetTbtHelper() {
		return instance;
	}

	public void addTbtCallback(NaviListener callback) {
		synchronized (callbackLock) {
			tbtCallbacks.add(callback);
		}
	}

	public void clearMapHelperReference() {
		mapHelper = null;
	}

	public void clearRoutingInfo() {
		// Swaps in an empty RouteObj rather than null, so getCurRouteObj always has an object
		// after this call.
		this.currentRoute = new RouteObj();
	}

	public void closeTMC() {
		// The tmcOpened flag makes closeTMC and openTMC no-ops when called twice in a row.
		if (tmcOpened) {
			tmcOpened = false;
			tbt.closeTMC();
		}
	}

	/**
	 * Order matters: TMC is closed, then navigation and recording are stopped, then the engine is
	 * destroyed. The finally block clears tbt even if destroy throws.
	 */
	public synchronized void destroyTBT() {
		EtaUtils.showLog("TBT销毁");
		closeTMC();

		stopNavi();
		if (tbt != null) {
			try {
				tbt.destroy();
			} catch (Exception e) {
				EtaUtils.showLog(e.getMessage());
			} finally {
				tbt = null;
			}
		}
	}

	public float getCarDirection() {
		if (naviInfo != null) {
			return naviInfo.m_CarDirection;
		}

		return 0.0f;
	}

	public RouteObj getCurRouteObj() {
		return currentRoute;
	}

	public LatLng getNaviPoint() {
		if (naviInfo != null) {
			return new LatLng(naviInfo.m_Latitude, naviInfo.m_Longitude);
		}
		return null;
	}

	public int getPlaySoundState() {
		return playSoundState;
	}

	public RouteObj getRouteInfo() {
		// Always takes the first route id and selects it, then rebuilds currentRoute from the
		// engine's data for that route.
		int routeIDs[] = tbt.getAllRouteID();
		if (routeIDs.length == 0)
			return null;
		else {
			EtaUtils.showLog(tbt.getVersion());
			int routeID = routeIDs[0];
			tbt.selectRoute(routeID);

			this.currentRoute = new RouteObj();
			this.currentRoute.version = tbt.getVersion(); // 获得tbt的版本号
			this.currentRoute.guideItems = tbt.getNaviGuideList(); // 获取转向提示信息列表
			this.currentRoute.totalDistance = tbt.getRouteLength(); // 获得路线总长
			this.currentRoute.totalTime = tbt.getRouteTime(); // 获得路线总耗时
			int segNum = tbt.getSegNum(); // 获得路段数
			this.currentRoute.segNum = segNum;

			for (int i = 0; i < segNum; i++) {
				SegmentObj seg = new SegmentObj();
				seg.length = tbt.getSegLength(i);// 获得第i个路段长
				seg.travelTime = tbt.getSegTime(i);// 获得第i个路段耗时
				double[] coors = tbt.getSegCoor(i); // 获得第i个路段坐标信息
				// The engine gives flat longitude and latitude pairs, so the order is swapped
				// here: {116.3, 39.9, 116.4, 39.95} gives points (39.9, 116.3) and (39.95, 116.4).
				for (int j = 0; j < coors.length; j += 2) {
					seg.points.add(new LatLng(coors[j + 1], coors[j]));
				}

				// Adds two ints per segment, the index and then the point count: segment 2 with 10
				// doubles adds 2, then 5.
				this.currentRoute.segPointInfo.add(i); // 路段序号
				this.currentRoute.segPointInfo.add(coors.length / 2); // 这个路段有多少个点

				int linkNum = tbt.getSegLinkNum(i); // 获得第i个路段的道路数
				seg.linkNum = linkNum;
				for (int j = 0; j < linkNum; j++) {
					LinkObj link = new LinkObj();
					link.time = tbt.getLinkTime(i, j); // 获得第i个路段的第j条道路的耗时
					link.length = tbt.getLinkLength(i, j); // 获得第i个路段的第j条道路的长度
					double linkCoor[] = tbt.getLinkCoor(i, j); // 获得第i个路段中连续的第j条道路上的坐标信息

					for (int z = 0; z < linkCoor.length; z += 2) {
						link.shapePoints.add(new LatLng(linkCoor[z + 1], linkCoor[z]));
					}
					link.linkName = tbt.getLinkRoadName(i, j);
					seg.links.add(link);
				}

				int locNum = tbt.getSegLocationCodeNum(i);
				seg.locationCodeNum = locNum;

				for (int j = 0; j < locNum; j++) {
					SegRoadStatus segRoadStatus = new SegRoadStatus();
					LocationCode locCode = tbt.getSegLocationCode(i, j);
					// Road status is looked up by segment index and the location code's m_Code.
					RoadStatus roadStatus = tbt.getRoadStatus(i,
							locCode.m_Code);
					segRoadStatus.locationCode = locCode;
					segRoadStatus.roadStatus = roadStatus;
					seg.roadStatusList.add(segRoadStatus);
				}
				this.currentRoute.segments.add(seg);
			}

			return this.currentRoute;
		}
	}

	public TrackLogInfos getTrackLogStatistics(String id, int eachSecondCount) {
		return trackLogHelper.getTrackLogStatistics(id, mapHelper,
				eachSecondCount);
	}

	public DGNaviInfo get_naviInfo() {
		return naviInfo;
	}

	public TBT get_tbt() {
		return tbt;
	}

	public boolean isNotCastingMode() {
		return playSoundState == 0;
	}

	/**
	 * The engine is stopped before the listener, map helper and callbacks are dropped; System.gc
	 * is only a hint to the runtime.
	 */
	public synchronized void onExitAppDestroy() {

		destroyTBT();

		tbtListener = null;

		tbtListener = null;

		if (mapHelper != null) {
			mapHelper.onDestroy();
		}

		mapHelper = null;
		synchronized (callbackLock) {
			tbtCallbacks.clear();
		}

		trackLogHelper = null;
		instance = null;
		System.gc();
	}

	public void openTMC() {
		if (!tmcOpened) {
			tmcOpened = true;
			tbt.openTMC();
		}
	}

	public void pauseNavi() {
		trackLogHelper.pauseRecord();
		tbt.pauseNavi();
	}

	/**
	 * Behaves the same as setPlaySoundState.
	 */
	public void playSound(int state) {
		if (state < 0) {
			this.playSoundState = 1;
		} else {
			this.playSoundState = state;
			if ((this.playSoundState == 0) && (voiceHelper != null))
				voiceHelper.stop();
		}
	}

	public int playTrafficRadioManual(int index) {
		if (tbt != null) {
			return tbt.playTrafficRadioManual(index);
		}
		return 0;
	}

	public void removeTbtCallback(NaviListener callback) {
		synchronized (callbackLock) {
			tbtCallbacks.remove(callback);
		}
	}

	public void requestRoute(LatLng start, LatLng end) {

		if (tbt != null) {
			// TMC is opened before the request, and points go in longitude first; nothing happens
			// when the engine has been destroyed.
			openTMC();
			double startPoint[] = { start.longitude, start.latitude };
			double endPoint[] = { end.longitude, end.latitude };
			tbt.requestRouteWithStart(0, 0, 1, startPoint, 1,
					endPoint, 0, null);
		}
	}

	public void setPlaySoundState(int state) {
		if (state < 0) {
			this.playSoundState = 1;
		} else {
			this.playSoundState = state;
			if ((this.playSoundState == 0) && (voiceHelper != null))
				voiceHelper.stop();
		}
	}

	public void set_naviInfo(DGNaviInfo naviInfo) {
		this.naviInfo = naviInfo;
	}

	public void set_voiceHelper(VoiceHelper helper) {
		voiceHelper = helper;
	}

	public void setmEmulatorSpeed(int emulatorSpeed) {
		this.emulatorSpeed = emulatorSpeed;
	}

	public String startDriving(LatLng start, String startName, String startAddr) {

		// Starts a recording from the start point only and does not start engine navigation; it
		// does not check emulatorStarted.
		if (drivingStarted) {
			return mTrackLogUuid;
		}

		resetSession();

		drivingStarted = true;
		startRecording: {
			mTrackLogUuid = trackLogHelper.startRecord(start, startName,
					startAddr);
		}
		return mTrackLogUuid;
	}

	public String startEmulatorNavi(LatLng start, LatLng end,
			String routeStrategy, String startName, String endName) {
		// naviEnded is cleared even when the call returns early.
		tbtListener.naviEnded = false;

		if (emulatorStarted) {
			return mTrackLogUuid;
		}

		// GPS driving and its recording are stopped first, so only one recording runs at a time.
		if (drivingStarted) {
			drivingStarted = false;
			tbt.stopNavi();

			trackLogHelper.stopRecord();
		}

		resetSession();

		emulatorStarted = true;

		// Speed must be set before emulation starts so that the run uses it.
		tbt.setEmulatorSpeed(emulatorSpeed);

		tbt.startEmulatorNavi();

		mTrackLogUuid = trackLogHelper.startRecord(start, end, startName,
				endName, routeStrategy);
		return mTrackLogUuid;
	}

	public String startNaviByGPS(LatLng start, LatLng end,
			String routeStrategy, String startName, String endName) {
		tbtListener.naviEnded = false;
		if (drivingStarted) {
			return mTrackLogUuid;
		}

		if (emulatorStarted) {
			emulatorStarted = false;
			tbt.stopEmulatorNavi();

			trackLogHelper.stopRecord();
		}

		resetSession();

		drivingStarted = true;
		tbt.startGPSNavi();

		mTrackLogUuid = trackLogHelper.startRecord(start, end, startName,
				endName, routeStrategy);
		return mTrackLogUuid;
	}

	public synchronized String stopNavi() {
		closeTMC();
		tbtListener.naviEnded = true;
		if (drivingStarted) {
			tbt.stopNavi();
			drivingStarted = false;
		}

		if (emulatorStarted) {
			tbt.stopEmulatorNavi();
			emulatorStarted = false;
		}

		// The recorder is stopped whatever the flags were, and its result is what this method
		// returns.
		return trackLogHelper.stopRecord();
	}

}
