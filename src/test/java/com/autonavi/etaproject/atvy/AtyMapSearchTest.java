package com.autonavi.etaproject.atvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.data.OthersDao;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.vars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StandInServer;

/** Finding a place from Home's "+" and setting it as a destination, at a fix on Tian'anmen Square. */
@RunWith(RobolectricTestRunner.class)
public class AtyMapSearchTest {
	private StandInServer server;
	private ActivityController<AtyMapSearch> controller;
	private AtyMapSearch search;

	@Before
	public void setUp() throws Exception {
		SplashActivityTest.newProcess();
		server = StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		vars.dbHelper = new OthersDao(app);// as AtyTabHome does before it opens the search
		LocationManager locationManager = app.getSystemService(LocationManager.class);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		GpsHelper.getInstance(app).startGPS();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9031);
		fix.setLongitude(116.3976);
		fix.setAccuracy(30);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		open(new Intent());
	}

	/** Opens the search as Home's "+" (no extra) or a placeholder row ("poiitem") does, and waits for the address here. */
	private void open(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(AtyMapSearch.class, intent).setup();
		search = controller.get();
		LocationManager locationManager = search.getSystemService(LocationManager.class);
		shadowOf(locationManager).simulateLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
		final TextView title = (TextView) search.findViewById(R.id.tv_result_title);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.getText().length() > 0;
			}
		});
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		GpsHelper.getInstance(RuntimeEnvironment.getApplication()).stopGPS();
		server.stop();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void searchFor(String keyword) {
		((EditText) search.findViewById(R.id.search_bar_et_search)).setText(keyword);
		search.findViewById(R.id.search_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> texts(View view, int id) {
		List<String> found = new ArrayList<String>();
		if (view.getId() == id && view instanceof TextView) {
			found.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
			}
		}
		return found;
	}

	private static int favourites(String title) {
		Cursor cursor = vars.dbHelper.Query(PoiAddItem.generateQueryByTitle(title));
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void turningThePhoneKeepsTheSearchWithItsTitle() throws Exception {
		controller.recreate();
		search = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(search.findViewById(R.id.tv_center));
	}

	@Test
	public void emptyKeywordNoMatchAndASavedPlaceEachSayWhy() throws Exception {
		searchFor("");
		assertEquals("搜索关键字不能空",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText());

		searchFor("月球基地");
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals(List.of("没有搜索到结果"), texts(alert.getWindow().getDecorView(), R.id.alert_message));

		vars.dbHelper.ExecSql(new PoiAddItem(new PoiItem("B0002", new LatLonPoint(39.9029, 116.4270), "北京站", "北京市东城区毛家湾胡同甲13号")).generateInsertSql());
		searchFor("北京站");
		search.findViewById(R.id.search_result_view_route).performClick();
		assertEquals("该地点已存在",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText());
		assertFalse(search.isFinishing());
		assertNull(shadowOf(search).getResultIntent());
		assertEquals(1, favourites("北京站"));
	}

	@Test
	public void typingOffersTheKeywordsSearchedBeforeAndThePlacesThatBeginWithIt() throws Exception {
		searchFor("火车站");
		search.findViewById(R.id.iv_goback).performClick();
		EditText box = (EditText) search.findViewById(R.id.search_bar_et_search);
		ListView offers = (ListView) search.findViewById(R.id.search_bar_lv_adapter);

		box.setText("火");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("火车站"), texts(offers, R.id.tv_search_bar_list_item));

		box.setText("北京");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("北京站", "北京西站"), texts(offers, R.id.tv_search_bar_list_item));
	}

	/** A touch through the window at x, y in the view, so that a view over it would catch it. */
	private void touch(View view, int x, int y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View decor = search.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(double latitude, double longitude) {
		Point at = search.mapView.getMap().getProjection().toScreenLocation(new LatLng(latitude, longitude));
		long now = SystemClock.uptimeMillis();
		search.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		search.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theFixATapOnTheMapAndATapOnAResultMarkerEachGiveTheirPlace() throws Exception {
		final TextView title = (TextView) search.findViewById(R.id.tv_result_title);
		assertEquals("中国国家博物馆", title.getText().toString());// the place at the fix
		tap(39.9130, 116.4120);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.getText().toString().equals("王府井百货");
			}
		});

		searchFor("火车站");
		tap(39.8949, 116.3220);
		assertEquals("北京西站", title.getText().toString());
		assertEquals("2", ((TextView) search.findViewById(R.id.tv_bottom_marker_id)).getText().toString());
	}

	@Test
	public void aPlaceholderRowGetsThePlaceBackWithoutANewRow() throws Exception {
		controller.pause().stop().destroy();
		PoiAddItem home = new PoiAddItem("家");// as splash_activity makes the placeholder
		home.setPoiid("HOMENOPOIID");
		home.setETAStatus(0);
		open(new Intent().putExtra("poiitem", home));
		assertEquals("设置家", ((TextView) search.findViewById(R.id.tv_center)).getText().toString());

		searchFor("北京站");
		search.findViewById(R.id.search_result_view_route).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		assertEquals("北京站", ((PoiAddItem) shadowOf(search).getResultIntent().getSerializableExtra("poiitem")).getTitle());
		assertEquals(0, favourites("北京站"));
	}

	private Activity home;
	private Intent plus;

	/** Starts the app to Home and opens the search from its "+". */
	private void openFromHomesPlus() throws Exception {
		controller.pause().stop().destroy();
		SplashActivityTest.newProcess();
		home = SplashActivityTest.startToHome();
		LocationManager locationManager = home.getSystemService(LocationManager.class);
		shadowOf(locationManager).simulateLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
		home.findViewById(R.id.iv_right).performClick();
		plus = shadowOf(home).getNextStartedActivityForResult().intent;
		open(plus);
	}

	/** Hands the finished search's place back to Home and waits for its row with distance and arrival time. */
	private void waitForHomeRow(final String title, final String distance, final String arrival) throws Exception {
		assertTrue(search.isFinishing());
		assertEquals(1, favourites(title));
		shadowOf(home).receiveResult(plus, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		final ViewGroup homeRows = (ViewGroup) home.findViewById(R.id.main_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < homeRows.getChildCount(); i++) {
					List<String> texts = new ArrayList<String>();
					SplashActivityTest.collectTexts(homeRows.getChildAt(i), texts);
					if (texts.get(0).equals(title) && texts.contains(distance) && texts.get(2).matches(arrival)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	@Config(qualifiers = "w360dp-h1600dp")
	public void fromHomesPlusTheListRowPickedBecomesARowWithItsArrivalTime() throws Exception {
		openFromHomesPlus();
		searchFor("火车站");
		search.findViewById(R.id.tv_search_result_list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) search.findViewById(R.id.search_result_lv_adapter);
		assertEquals(List.of("北京站", "北京西站"), texts(rows, R.id.tv_result_title));
		assertEquals(List.of("2.5 公里", "6.5 公里"), texts(rows, R.id.tv_result_distance));
		rows.getChildAt(1).findViewById(R.id.search_result_view_route_list).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		PoiAddItem item = (PoiAddItem) shadowOf(search).getResultIntent().getSerializableExtra("poiitem");
		assertEquals("北京市丰台区莲花池东路118号", item.getAddress());// the row's own, not the panel's
		waitForHomeRow("北京西站", "6.5 公里", "(明天 )?\\d?\\d:\\d\\d 到达");
	}

	@Test
	@Config(qualifiers = "w360dp-h1600dp")
	public void afterCancelATapOnTheMapPicksItsPlaceAndATapOnTheBoxStillStartsTyping() throws Exception {
		openFromHomesPlus();
		searchFor("火车站");// now in the history
		search.findViewById(R.id.iv_goback).performClick();
		search.findViewById(R.id.cancel_search_button).performClick();
		EditText box = (EditText) search.findViewById(R.id.search_bar_et_search);
		touch(box, box.getWidth() / 2, box.getHeight() / 2);
		assertTrue(search.isInEditMode());
		assertTrue(box.hasFocus());
		search.findViewById(R.id.cancel_search_button).performClick();

		Point at = new Point(search.mapView.getWidth() / 2, search.mapView.getHeight() / 4);
		touch(search.mapView, at.x, at.y);
		assertEquals(search.mapView.getMap().getProjection().fromScreenLocation(at), search.lastCenter);// the map got it
		final TextView route = (TextView) search.findViewById(R.id.search_result_view_route);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return route.isShown() && route.isEnabled();// the tapped point's place, no longer loading
			}
		});
		assertEquals("中国国家博物馆", ((TextView) search.findViewById(R.id.tv_result_title)).getText().toString());
		touch(route, route.getWidth() / 2, route.getHeight() / 2);
		waitForHomeRow("中国国家博物馆", "<500 米", "<500米");// near places show that in place of the time
	}
}
