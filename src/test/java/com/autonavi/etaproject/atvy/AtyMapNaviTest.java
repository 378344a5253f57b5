package com.autonavi.etaproject.atvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.NaviController;
import com.autonavi.ETA.TrackLogHelper;
import com.autonavi.ETA.VoiceHelper;
import com.autonavi.ETA.Tbtnavi.NaviListener;
import com.autonavi.ETA.Tbtnavi.RouteObj;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.bi.record.NavEtaRecord;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.entitys.TrackLogPerpareInfos;
import com.iflytek.tts.TtsService.Tts;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AtyMapNaviTest {

	private static final LatLng START = new LatLng(39.90, 116.30);
	private ActivityController<AtyMapNavi> screen;
	private final Throwable[] thrown = new Throwable[1];

	/**
	 * As Home's row tap does (RouteRequestThread, then MainHandler message 4): the engine's route
	 * in vars.routeObj, and the screen started with the extras MainHandler gives it. The engine
	 * then drives the car emulated at the given speed (km/h; it moves once a second), or at speed
	 * 0 follows the GPS fixes.
	 */
	private AtyMapNavi startNavigation(LatLng end, int speed) throws Exception {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
		Application app = RuntimeEnvironment.getApplication();
		NaviController controller = NaviController.getInstance(app, VoiceHelper.getInstance(app), null);
		final RouteObj[] route = new RouteObj[1];
		NaviListener listener = (NaviListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { NaviListener.class }, (proxy, method, args) -> {
					if (method.getName().equals("calcRequestRoadSucc")) {
						route[0] = (RouteObj) args[0];
					}
					return method.getName().equals("equals") ? proxy == args[0] : null;
				});
		controller.addTbtCallback(listener);
		BiRecorder.resetEtaRecord();
		controller.requestRoute(START, end);
		for (int i = 0; i < 100 && route[0] == null; i++) {
			Thread.sleep(50);
		}
		controller.removeTbtCallback(listener);
		controller.setmEmulatorSpeed(speed);
		// The GPSNAVI setting, as vars.initConfigs reads it: off, the engine emulates the drive;
		// on, it follows the GPS fixes.
		vars.isGPSNavi = speed == 0;
		vars.routeObj = route[0];

		PoiAddItem item = new PoiAddItem("公司");
		item.setLatitude(end.latitude);
		item.setLongitude(end.longitude);
		item.setLeftime(route[0].totalTime);
		item.setDistance(route[0].totalDistance);
		TrackLogPerpareInfos infos = new TrackLogPerpareInfos();
		infos.startLongitude = START.longitude;
		infos.startLatitude = START.latitude;
		infos.endLongitude = end.longitude;
		infos.endLatitude = end.latitude;
		infos.endName = item.getAlias();
		Intent intent = new Intent(app, AtyMapNavi.class);
		intent.putExtra("TrackLogPerpareInfos", infos);
		intent.putExtra("poiitem", item);
		intent.putExtra("this", "main");
		intent.putExtra("type", "AllreadyGetInfo");
		screen = Robolectric.buildActivity(AtyMapNavi.class, intent).setup();
		return screen.get();
	}

	/**
	 * The screen closes, which lets go of the engine's listeners, and GPS stops so the next test's
	 * LocationManager gets the fixes; no thread died on the way.
	 */
	@After
	public void closeScreen() {
		screen.get().finish();
		screen.pause().stop().destroy();
		GpsHelper.getInstance(RuntimeEnvironment.getApplication()).stopGPS();
		assertNull(thrown[0]);
	}

	/**
	 * Runs the main looper in real time until the trip summary shows or the screen closes, or 40 s
	 * have passed, noting each remaining distance and time the ETA view shows. Returns the summary
	 * window, or null when there is none.
	 */
	private static View driveToEnd(AtyMapNavi navi, ArrayList<String> remaining) throws Exception {
		View summary = navi.findViewById(R.id.route_end_content);
		TextView distance = (TextView) navi.etaView.findViewById(R.id.etaview_short_tv_left_distance);
		TextView time = (TextView) navi.etaView.findViewById(R.id.etaview_short_tv_left_time);
		for (int i = 0; i < 400 && summary.getVisibility() != View.VISIBLE && !navi.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String shown = distance.getText() + " km " + time.getText() + " min";
			if (remaining.isEmpty() || !remaining.get(remaining.size() - 1).equals(shown)) {
				remaining.add(shown);
			}
			Thread.sleep(100);
		}
		if (summary.getVisibility() != View.VISIBLE) {
			return null;
		}
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(navi.getWindowManager())).getViews();
		return windows.get(windows.size() - 1);
	}

	private static String text(View summary, int id) {
		return ((TextView) summary.findViewById(id)).getText().toString();
	}

	/**
	 * A 1.5 km route driven to its end, 150 m a second: the remaining distance and time count
	 * down, and at the destination the summary shows the distance and time of the track (recorded
	 * from the first move, so 1350 m), and the track stays stored.
	 */
	@Test
	public void emulatedRouteToItsEndShowsTheSummaryAndKeepsTheTrack() throws Exception {
		TrackLogHelper tracks = TrackLogHelper.getInstance(RuntimeEnvironment.getApplication(), null);
		int stored = tracks.getAllUnUploadPaths().size();
		AtyMapNavi navi = startNavigation(new LatLng(39.9135, 116.30), 540);
		ArrayList<String> remaining = new ArrayList<String>();
		View summary = driveToEnd(navi, remaining);

		assertNotNull(summary);
		assertEquals("1.5 km 3 min", remaining.get(0));
		assertEquals("1.4 km 3 min", remaining.get(1));
		assertEquals("0.0 km 0 min", remaining.get(remaining.size() - 1));
		assertTrue(remaining.toString(), remaining.size() >= 9);
		assertEquals("1.4 公里", text(summary, R.id.tv_distance));
		assertEquals("0 分钟", text(summary, R.id.tv_cost_time));
		assertEquals(stored + 1, tracks.getAllUnUploadPaths().size());
		assertTrue(tracks.getUploadPathData(tracks.getAllUnUploadPaths().get(0)).size() >= 10);
	}

	/** A 600 m trip still gets its summary, but its track, under 950 m, is not kept. */
	@Test
	public void tripUnder950mShowsTheSummaryAndDropsTheTrack() throws Exception {
		TrackLogHelper tracks = TrackLogHelper.getInstance(RuntimeEnvironment.getApplication(), null);
		int stored = tracks.getAllUnUploadPaths().size();
		AtyMapNavi navi = startNavigation(new LatLng(39.9054, 116.30), 270);
		View summary = driveToEnd(navi, new ArrayList<String>());

		assertNotNull(summary);
		assertEquals("0.5 公里", text(summary, R.id.tv_distance));
		assertEquals(stored, tracks.getAllUnUploadPaths().size());
	}

	/**
	 * GPS navigation whose first fix is 200 m off the route: the engine reroutes from there, the
	 * screen loads the 0.6 km route (its trip time restarts) and guiding follows the fixes along
	 * it to the summary.
	 */
	@Test
	public void offRouteFixReroutesAndGuidesToTheEnd() throws Exception {
		AtyMapNavi navi = startNavigation(new LatLng(39.9054, 116.30), 0);
		LocationManager gps = (LocationManager) navi.getSystemService(Context.LOCATION_SERVICE);
		TextView distance = (TextView) navi.etaView.findViewById(R.id.etaview_short_tv_left_distance);
		ArrayList<String> remaining = new ArrayList<String>();
		long offRoute = System.currentTimeMillis();
		for (int i = 0; i <= 6; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(39.90 + 0.0009 * i);
			fix.setLongitude(116.3024 - 0.0004 * i);
			fix.setTime(System.currentTimeMillis() + 1000L * i);
			fix.setElapsedRealtimeNanos(1000000000L * i);
			shadowOf(gps).simulateLocation(fix);
			// The engine answers the reroute from its own thread.
			for (int j = 0; j < 5; j++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			remaining.add(distance.getText().toString());
		}
		View summary = driveToEnd(navi, new ArrayList<String>());

		assertEquals(634, navi.routeObj.totalDistance, 10);
		assertTrue(navi.tripStartTime >= offRoute);
		assertEquals("[0.6, 0.5, 0.4, 0.3, 0.2, 0.1, 0.0]", remaining.toString());
		assertTrue(Tts.spokenTexts.toString(), Tts.spokenTexts.contains("到达目的地"));
		assertNotNull(summary);
		assertEquals("0.5 公里", text(summary, R.id.tv_distance));
	}

	/**
	 * Leaving through the exit dialog once the car has moved 180 m: a trip of 200 m or less ends
	 * without a summary, and its track is not kept. The statistics record still carries the trip
	 * and the engine's remaining time and distance.
	 */
	@Test
	public void exitThroughTheDialogAfter180mClosesWithoutSummary() throws Exception {
		TrackLogHelper tracks = TrackLogHelper.getInstance(RuntimeEnvironment.getApplication(), null);
		int stored = tracks.getAllUnUploadPaths().size();
		AtyMapNavi navi = startNavigation(new LatLng(39.9135, 116.30), 108);
		for (int i = 0; i < 200 && (navi.remainDistance == 0 || navi.routeObj.totalDistance - navi.remainDistance < 180); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// The first Back closes the help shown on the first entry, the second asks.
		navi.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		navi.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_button_02).performClick();

		assertNull(driveToEnd(navi, new ArrayList<String>()));
		assertTrue(navi.isFinishing());
		assertEquals(stored, tracks.getAllUnUploadPaths().size());
		JSONStringer json = new JSONStringer();
		new NavEtaRecord().toJsonString(json);
		JSONArray etas = new JSONObject(json.toString()).getJSONArray("navetalogs");
		JSONObject eta = etas.getJSONObject(etas.length() - 1);
		assertEquals(150, eta.getInt("d_real"), 30);
		assertEquals(navi.routeEndType, eta.getInt("d_tbt"));
		assertEquals(navi.routeStartType, eta.getInt("t_tbt"));
		assertTrue(eta.getInt("t_tbt") > 100);
	}

	/**
	 * The voice button mutes the engine's prompts, the traffic button turns traffic on, and both
	 * are remembered; the map mode button turns from north-up to car heading and back.
	 */
	@Test
	public void voiceTrafficAndMapModeButtons() throws Exception {
		AtyMapNavi navi = startNavigation(new LatLng(39.9135, 116.30), 36);
		for (int i = 0; i < 50 && navi.remainDistance == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		navi.findViewById(R.id.etaview_lay_share_voice).performClick();
		navi.findViewById(R.id.iv_change_trafice_mod).performClick();
		ImageView mapMode = (ImageView) navi.findViewById(R.id.iv_change_map_mod);
		mapMode.performClick();

		assertEquals("播报关闭", ((TextView) navi.findViewById(R.id.etaview_voice_mode)).getText().toString());
		assertTrue(NaviController.getInstance(navi, null, null).isNotCastingMode());
		assertEquals(0, vars.readIntFromSharedPreferences("castingSwitcher", navi));
		assertEquals(1, vars.readIntFromSharedPreferences("trafficSwitcherInNavigation", navi));
		assertEquals(R.drawable.common_icon_up, shadowOf(mapMode.getDrawable()).getCreatedFromResId());
		mapMode.performClick();
		assertEquals(R.drawable.common_icon_north, shadowOf(mapMode.getDrawable()).getCreatedFromResId());
	}
}
