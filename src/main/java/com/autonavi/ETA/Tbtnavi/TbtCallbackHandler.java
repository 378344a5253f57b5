/*
 * Receives callbacks from the TBT navigation engine and relays them to the NaviListener objects in
 * NaviController.tbtCallbacks. Each broadcast loops over that list while holding
 * NaviController.callbackLock. Guidance callbacks also drive voice output through VoiceHelper and
 * rerouting through the engine. HTTP work goes to a new HttpRequestThread per request. The
 * naviEnded flag, set by arriveWay and endEmulatorNavi, stops later location, reroute, voice,
 * traffic and guidance broadcasts; nothing in this class clears it. updateNaviInfo stores the
 * latest guidance data, which tmcUpdate needs before it notifies anyone.
 */
package com.autonavi.ETA.Tbtnavi;

import android.content.Context;

import com.autonavi.ETA.NaviController;
import com.autonavi.ETA.LogUtils;
import com.autonavi.ETA.VoiceHelper;
import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfo;
import com.autonavi.tbt.IFrameForTBT;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class TbtCallbackHandler implements IFrameForTBT {
	private NaviController naviController = null;
	private VoiceHelper voicePlayer = null;
	private Context context = null;
	public boolean naviEnded = false;
	private int lastRouteIndex = -1;
	/**
	 * Stays -1 until updateNaviInfo first runs, which is what tmcUpdate tests to know guidance
	 * data exists.
	 */
	private double remainDistance = -1;
	private DGNaviInfo naviInfo = null;

	public TbtCallbackHandler(NaviController controller, VoiceHelper helper,
			Context context) {
		naviController = controller;
		voicePlayer = helper;
		this.context = context;
	}

	/**
	 * Same UTF-8 decoding as HttpRequestThread.InputStreamTOString: empty input or an unsupported
	 * encoding yields an empty string.
	 */
	public static String InputStreamTOString(byte[] inputstream) {
		if (inputstream.length != 0) {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					inputstream);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[inputstream.length];
			while (true) {
				int i = inputStream.read(inputstream, 0, inputstream.length);
				if (i == -1)
					break;
				outputStream.write(inputstream, 0, i);
			}
			String str = "";
			try {
				str = new String(outputStream.toByteArray(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			return str;
		} else
			return "";
	}

	@Override
	public void arriveWay(int segmentIndex) {
		// The flag is set before listeners hear naviFinished, so callbacks arriving afterwards are
		// already filtered; segmentIndex is not used.
		naviEnded = true;
		// The listener count is read once under the lock and each listener runs while the lock is
		// held, so a slow listener delays every other broadcast.
		synchronized (naviController.callbackLock) {
			int count = naviController.tbtCallbacks.size();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					((NaviListener) naviController.tbtCallbacks.get(i))
							.naviFinished();
				}
			}
		}
	}

	@Override
	public void carLocationChange(CarLocation cLocation) {
		if (!naviEnded) {
			synchronized (naviController.callbackLock) {
				int count = naviController.tbtCallbacks.size();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						((NaviListener) naviController.tbtCallbacks.get(i))
								.carLocationChange(cLocation);
					}
				}
			}
		}
	}

	@Override
	public void endEmulatorNavi() {
		naviEnded = true;
		LogUtils.showLog("CALLBACK:endEmulatorNavi");
		synchronized (naviController.callbackLock) {
			int count = naviController.tbtCallbacks.size();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					((NaviListener) naviController.tbtCallbacks.get(i))
							.naviFinished();
				}
			}
		}
	}

	@Override
	public int getPlayState() {
		// Always reports 0 to the engine.
		return 0;
	}

	@Override
	public void hideCross() {
		LogUtils.showLog("CALLBACK:hideCross");
	}

	@Override
	public void hideLaneInfo() {
		LogUtils.showLog("CALLBACK:hideLaneInfo");
	}

	@Override
	public void hideTrafficPanel() {
		
	}

	public void lockScreenNaviTips(String road, int distance, int tipLevel) {
		LogUtils.showLog("CALLBACK:lockScreenNaviTips");
	}

	@Override
	public void offRoute() {
		if (!naviEnded) {
			LogUtils.showLog("CALLBACK:offRoute");
			// Announces the reroute only when a voice helper exists, driving or emulation has
			// started and the sound play state is not 0.
			if (voicePlayer != null && (naviController.drivingStarted || naviController.emulatorStarted)) {
				if(naviController.getPlaySoundState()!=0){
					voicePlayer.voice("重新计算路线");
				}
			}
			// Asks the engine to reroute with -1 before listeners hear offRoute.
			naviController.get_tbt().reroute(-1);
			synchronized (naviController.callbackLock) {
				int count = naviController.tbtCallbacks.size();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						((NaviListener) naviController.tbtCallbacks.get(i))
								.offRoute();
					}
				}
			}
		}
	}

	@Override
	public void playNaviSound(int setUpdateAlps, String alps) {
		if (!naviEnded) {
			LogUtils.showLog("CALLBACK:playNaviSound：" + setUpdateAlps + " " + alps);
			int playSoundState = naviController.getPlaySoundState();
			// Same gate as the reroute announcement: with no helper, a sound state of 0 or neither
			// mode started, the engine text is only logged.
			if (voicePlayer != null && playSoundState
					!=0 && (naviController.drivingStarted || naviController.emulatorStarted)) {
				voicePlayer.voice(alps);
			}
		}
	}

	@Override
	public void requestHttp(int requestType, int sessionID, int method,
			String url, String range, byte[] content, int length) {

		// range becomes the thread's tag and length its mode, so an empty body takes the no-body
		// POST path; the thread is started, not waited on, and reports back to the engine itself.
		HttpRequestThread requestThread = new HttpRequestThread(
				this.naviController, requestType, sessionID, method, url,
				range, content, length);
		requestThread.start();
	}

	@Override
	public void rerouteForTMC(int setUpdateAlps) {
		if (!naviEnded) {
			LogUtils.showLog("CALLBACK:rerouteForTMC");
		}

	}

	@Override
	public void routeDestroy() {
		LogUtils.showLog("CALLBACK:routeDestroy");
		// Route data held by the controller is cleared even after navigation has ended.
		naviController.clearRoutingInfo();
	}

	@Override
	public void setRouteRequestState(int state) {
		synchronized (naviController.callbackLock) {
			int count = naviController.tbtCallbacks.size();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					// State 1 hands each listener the controller's route info. States 2 to 11 each
					// map to one failure message; for example, 6 tells each listener that no road
					// lies near the start point. Any other state notifies nobody.
					switch (state) {
					case 1:
						LogUtils.showLog("求路成功.");
						((NaviListener) naviController.tbtCallbacks.get(i))
								.calcRequestRoadSucc(naviController
										.getRouteInfo());
						break;
					case 2:
						((NaviListener) naviController.tbtCallbacks.get(i))
								.calcRequestRoadFault("网络超时");
						break;
					case 3:
						((NaviListener) naviController.tbtCallbacks.get(i))
								.calcRequestRoadFault("网络失败");
						break;
					case 4:
						((NaviListener) naviController.tbtCallbacks.get(i))
								.calcRequestRoadFault("请求参数错误");
						break;
					case 5:
						((NaviListener) naviController.tbtCallbacks.get(i))
								.calcRequestRoadFault("返回数据格式错误");
						break;
					case 6:
						((NaviListener) naviController.tbtCallbacks.get(i))
								.calcRequestRoadFault("起点周围没有道路");
						break;
					case 7:
						((NaviListener) naviController.tbtCallbacks.get(i))
								.calcRequestRoadFault("起点在步行街");
						break;
					case 8:
						((NaviListener) naviController.tbtCallbacks.get(i))
								.calcRequestRoadFault("终点周围没有道路");
						break;
					case 9:
						((NaviListener) naviController.tbtCallbacks.get(i))
								.calcRequestRoadFault("终点在步行街");
						break;
					case 10:
						((NaviListener) naviController.tbtCallbacks.get(i))
								.calcRequestRoadFault("途经点周围没有道路");
						break;
					case 11:
						((NaviListener) naviController.tbtCallbacks.get(i))
								.calcRequestRoadFault("途经点在步行街");
						break;
					}
				}
			}
		}
	}

	@Override
	public void showCross(int current, byte[] crossbuf, byte[] cbFocel,
			int nBufSize, int nXBufSize) {
		LogUtils.showLog("CALLBACK:showCross");
	}

	@Override
	public void showLaneInfo(byte[] BackLaneBuf, byte[] frontLaneBuf) {
		LogUtils.showLog("CALLBACK:showLaneInfo");
	}

	@Override
	public void showTrafficPanel(byte[] trafficPanel) {
		
	}

	@Override
	public void tmcUpdate(int allStatus, int endClass, int endDistance) {
		if (!naviEnded) {
			// Listeners hear updateTrafficStates only after updateNaviInfo has run and while the
			// controller has a current route; the three arguments are only logged.
			if (remainDistance != -1 && naviInfo != null
					&& naviController.getCurRouteObj() != null) {
				LogUtils.showLog("CALLBACK:tmcUpdate:" + allStatus + "," + endClass
						+ "," + endDistance);
				synchronized (naviController.callbackLock) {
					int count = naviController.tbtCallbacks.size();
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							// Unlike the other broadcasts, null list entries are skipped here.
							if (naviController.tbtCallbacks.get(i) != null) {
								((NaviListener) naviController.tbtCallbacks.get(i))
										.updateTrafficStates();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void updateNaviInfo(DGNaviInfo naviinfo) {
		// The latest data and remaining distance are kept before the naviEnded check, so they
		// update even after navigation ends; a null naviinfo throws at the next line.
		this.naviInfo = naviinfo;
		remainDistance = naviinfo.m_RouteRemainDis;
		if (!naviEnded) {
			// The controller gets the data before any listener is told.
			naviController.set_naviInfo(naviinfo);
			synchronized (naviController.callbackLock) {
				int count = naviController.tbtCallbacks.size();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						((NaviListener) naviController.tbtCallbacks.get(i))
								.updateNaviInfo(naviinfo);
					}
				}
			}
		}
	}
}
