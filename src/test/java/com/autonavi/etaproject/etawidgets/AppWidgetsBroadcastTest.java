package com.autonavi.etaproject.etawidgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.data.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetsBroadcastTest {
	private static final double HOME_LON = 116.25, HOME_LAT = 40.05, WORK_LON = 116.32, WORK_LAT = 40.03;

	private StandInServer server;
	private Application app;
	private ServiceController<WidgetService> service;
	private long fixTime = System.currentTimeMillis();

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
		// The manifest hands these actions to the provider, a new instance each time; Robolectric
		// doesn't read the manifest's receivers, so the test does it.
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] { WidgetUtils.REFRESH_CONGESTION, WidgetUtils.INVALID_CONGESTION,
				WidgetUtils.UNSUPPORTED_CITY_CONGESTION, WidgetUtils.REFRESH_ETA_FIRST, WidgetUtils.REFRESH_ETA_SECOND,
				WidgetUtils.INVALID_ETA, WidgetUtils.ResetSelfService }) {
			filter.addAction(action);
		}
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				new AppWidgetsBroadcast().onReceive(context, intent);
			}
		}, filter);
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		server.stop();
	}

	private static JSONObject row(String uuid, String alias, double lon, double lat) throws Exception {
		return new JSONObject().put("uuid", uuid).put("title", alias).put("alias", alias).put("latitude", lat)
				.put("longitude", lon).put("updatetime", 0).put("adcode", "110108").put("citycode", "010");
	}

	private void moveTo(double lon, double lat) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLongitude(lon);
		fix.setLatitude(lat);
		// A minute apart, beyond the listener's minimum interval.
		fixTime += 60000;
		fix.setTime(fixTime);
		fix.setElapsedRealtimeNanos(fixTime * 1000000L);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the widget shows the row texts that the stand-in server's answers give. */
	private void awaitRows(View widget, double lon, double lat) throws Exception {
		String home = distance(lon, lat, HOME_LON, HOME_LAT), work = distance(lon, lat, WORK_LON, WORK_LAT);
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (text(widget, R.id.eta_left_distance_text_first).equals(home)
					&& text(widget, R.id.eta_left_distance_text_second).equals(work)) {
				break;
			}
			Thread.sleep(100);
		}
		assertEquals(home, text(widget, R.id.eta_left_distance_text_first));
		assertEquals(work, text(widget, R.id.eta_left_distance_text_second));
		// Clear roads: the server's time is the distance at 40 km/h; the widget shows minutes.
		assertEquals(minutes(lon, lat, HOME_LON, HOME_LAT), text(widget, R.id.eta_left_time_onlyminute_first));
		assertEquals(minutes(lon, lat, WORK_LON, WORK_LAT), text(widget, R.id.eta_left_time_onlyminute_second));
	}

	private static String distance(double lon1, double lat1, double lon2, double lat2) {
		return StringUtils.formatDistanceMeter2Kilo((int) Math.round(StandInServer.distance(lon1, lat1, lon2, lat2))) + "公里";
	}

	private static String minutes(double lon1, double lat1, double lon2, double lat2) {
		return String.valueOf(Math.round(StandInServer.distance(lon1, lat1, lon2, lat2) / (40 / 3.6)) / 60);
	}

	private void saveRows(String key, JSONObject... destinations) {
		JSONArray rows = new JSONArray();
		for (JSONObject destination : destinations) {
			rows.put(destination);
		}
		app.getSharedPreferences("WIDGET", Context.MODE_PRIVATE).edit()
				.putString("WidgetEtaData", rows.toString()).putString("WidgetEtaDataUuid", key).commit();
	}

	/** Adds the widget and runs the service that it starts, as the system would, at the given position. */
	private View addWidget(double lon, double lat) {
		ShadowAppWidgetManager shadowManager = shadowOf(AppWidgetManager.getInstance(app));
		View widget = shadowManager.getViewFor(shadowManager.createWidget(AppWidgetsBroadcast.class, R.layout.eta_appwidgets));
		assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		service = Robolectric.buildService(WidgetService.class).create().startCommand(0, 1);
		moveTo(lon, lat);
		return widget;
	}

	private void await(View widget, int id, String text) throws Exception {
		for (int i = 0; i < 150 && !text(widget, id).equals(text); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals(text, text(widget, id));
	}

	@Test
	public void widgetShowsBothDestinationsAndCongestionAndRefreshes() throws Exception {
		saveRows("rows-1", row("u1", "家", HOME_LON, HOME_LAT), row("u2", "公司", WORK_LON, WORK_LAT));
		View widget = addWidget(116.30, 39.99);
		awaitRows(widget, 116.30, 39.99);
		assertEquals("家", text(widget, R.id.eta_first_title));
		assertEquals("公司", text(widget, R.id.eta_second_title));
		// Beijing's index in the stand-in's city data is 6.8.
		await(widget, R.id.tv_trafficindex, "极度拥堵");

		// Moved on; the refresh button asks again at once instead of after a minute.
		moveTo(116.28, 40.02);
		widget.findViewById(R.id.iv_head_refresh).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, widget.findViewById(R.id.pb_head_refreshing).getVisibility());
		service.startCommand(0, 2);
		awaitRows(widget, 116.28, 40.02);
		assertEquals(View.GONE, widget.findViewById(R.id.pb_head_refreshing).getVisibility());
	}

	@Test
	public void nearAndFarRowsSkipTheServerAndNoRowsAskForADestination() throws Exception {
		// The first two Home rows (as AtyTabHome mirrors them): one round the corner, one in Shanghai.
		saveRows("rows-2", row("u1", "家", 116.301, 39.991), row("u2", "公司", 121.47, 31.23));
		View widget = addWidget(116.30, 39.99);
		await(widget, R.id.eta_left_distance_text_second, ">150公里");
		await(widget, R.id.eta_left_distance_text_first, "<500米");
		assertEquals(View.VISIBLE, widget.findViewById(R.id.layout_eta_nearby_first).getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.layout_eta_faraway_second).getVisibility());
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.layout_eta_left_time_only_minute_first).getVisibility());

		saveRows("rows-3");
		await(widget, R.id.eta_first_title, "请先添加目的地");
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.layout_item_content_second).getVisibility());
	}
}
