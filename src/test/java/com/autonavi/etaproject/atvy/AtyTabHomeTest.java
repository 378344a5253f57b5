package com.autonavi.etaproject.atvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.widget.RListHeader;
import com.autonavi.etaproject.widget.RListView;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AtyTabHomeTest {
	private StandInServer server;
	private Activity home;

	@Before
	public void startAtHome() throws Exception {
		SplashActivityTest.newProcess();
		server = StandIn.start();
		home = SplashActivityTest.startToHome();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLongitude(116.3970);
		here.setLatitude(39.9090);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Each added destination gets the distance the server computes; one past 150 km is not asked. */
	@Test
	public void rowsShowDistanceFromTheServer() throws Exception {
		addDestination("望京", 116.4800, 39.9950);
		addDestination("东方明珠", 121.4998, 31.2397);
		long metres = Math.round(StandInServer.distance(116.3970, 39.9090, 116.4800, 39.9950));
		String near = StringUtils.formatDistanceMeter2Kilo((int) metres) + " 公里";
		List<String> row = waitForRow("望京", near);
		assertTrue(row.toString(), row.contains(near));
		assertTrue(waitForRow("东方明珠", ">150 公里").toString(), waitForRow("东方明珠", ">150 公里").contains(">150 公里"));
		// the city's landmarks came in once, beside the two
		assertEquals(1, vars.readIntFromSharedPreferences("landmarkRequested", home));
		assertTrue(count("天安门") == 1);
	}

	/** Renaming a row through AtyEditDestination changes the list and the database. */
	@Test
	public void renameChangesRowAndDatabase() throws Exception {
		addDestination("望京", 116.4800, 39.9950);
		View edit = rowOf("望京").findViewById(R.id.edit_eta_title);
		edit.performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Intent editIntent = nextStarted("AtyEditDestination");
		Activity editor = SplashActivityTest.start(editIntent);
		EditText name = (EditText) editor.findViewById(R.id.in_edit_eta_title);
		name.setText("办公室");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(editor.isFinishing());
		shadowOf(home).receiveResult(editIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(rowOf("办公室") != null);
		assertTrue(rowOf("望京") == null);
		assertEquals(1, count("办公室"));
		assertEquals(0, count("望京"));
	}

	/** Deleting a row takes it off the list and out of the database. */
	@Test
	public void deleteRemovesRowAndDatabaseRow() throws Exception {
		addDestination("望京", 116.4800, 39.9950);
		rowOf("望京").findViewById(R.id.delete_eta_item).performClick();
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertTrue(rowOf("望京") == null);
		assertEquals(0, count("望京"));
		assertEquals(1, count("家"));
	}

	/**
	 * Pulling the list down past the header and letting go asks every row again for where the phone is now while the
	 * header shows it is refreshing; a short pull starts no refresh.
	 */
	@Test
	public void pullingTheListDownAsksEveryRowAgain() throws Exception {
		addDestination("望京", 116.4800, 39.9950);
		addDestination("国贸", 116.4610, 39.9090);
		waitForRow("望京", km(116.3970, 39.9090, 116.4800, 39.9950));
		waitForRow("国贸", km(116.3970, 39.9090, 116.4610, 39.9090));
		Location there = new Location(LocationManager.NETWORK_PROVIDER);
		there.setLongitude(116.3500);
		there.setLatitude(39.9800);
		there.setTime(System.currentTimeMillis());
		there.setElapsedRealtimeNanos(TimeUnit.MINUTES.toNanos(1));
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(there);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		RListView list = (RListView) home.findViewById(R.id.main_list);
		// Home asks a row again only a minute after its last answer: both were asked over a minute ago
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof PoiAddItem) {
				PoiAddItem row = (PoiAddItem) list.getAdapter().getItem(i);
				row.setUpdatetime(row.getUpdatetime() - 61000);
			}
		}
		TextView hint = (TextView) list.findViewById(R.id.rlist_header_hint_textview);
		pull(list, 600);
		assertEquals(home.getString(R.string.xlistview_header_hint_loading), hint.getText().toString());
		String wangjing = km(116.3500, 39.9800, 116.4800, 39.9950), guomao = km(116.3500, 39.9800, 116.4610, 39.9090);
		assertTrue(waitForRow("望京", wangjing).toString(), waitForRow("望京", wangjing).contains(wangjing));
		assertTrue(waitForRow("国贸", guomao).toString(), waitForRow("国贸", guomao).contains(guomao));
		// the refresh ends 300 ms on, and the next frame drawn has the header back
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		View screen = (View) list.getParent();
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(0, ((RListHeader) list.getHeadView()).getTopMargin());
		pull(list, 60); // 40 px of header, under the 50 that start one
		assertEquals(home.getString(R.string.xlistview_header_hint_normal), hint.getText().toString());
	}

	private static String km(double lon1, double lat1, double lon2, double lat2) {
		return StringUtils.formatDistanceMeter2Kilo((int) Math.round(StandInServer.distance(lon1, lat1, lon2, lat2))) + " 公里";
	}

	/** A finger put on the list, drawn down by the given pixels in ten moves and lifted. */
	private static void pull(View list, int pixels) {
		long start = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + pixels * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, 100, 100 + pixels, 0));
	}

	/** Three taps on the title within a second open the debug window; two do not. */
	@Test
	public void threeTitleTapsOpenTheDebugWindow() {
		View title = home.findViewById(R.id.tv_center);
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		title.performClick();
		title.performClick();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertTrue(shadowOf(home).getNextStartedActivity() == null);
		title.performClick();
		title.performClick();
		title.performClick();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals("com.autonavi.etaproject.atvy.secretWindow",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** As AtyMapSearch stores a found place and hands it back for the "+" button. */
	private void addDestination(String name, double lon, double lat) {
		home.findViewById(R.id.iv_right).performClick();
		Intent search = nextStarted("AtyMapSearch");
		PoiAddItem item = new PoiAddItem(name);
		item.setLongitude(lon);
		item.setLatitude(lat);
		item.setETAStatus(4);
		vars.dbHelper.ExecSql(item.generateInsertSql());
		shadowOf(home).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("poiitem", item));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	private Intent nextStarted(String activity) {
		Intent intent;
		do {
			intent = shadowOf(home).getNextStartedActivityForResult().intent;
		} while (!intent.getComponent().getClassName().endsWith("." + activity));
		return intent;
	}

	private int count(String alias) {
		SQLiteDatabase db = home.openOrCreateDatabase("AUTONAVI_ETA.db", Context.MODE_PRIVATE, null);
		Cursor cursor = db.rawQuery("SELECT * FROM tb_fav_poi WHERE alias=?", new String[] { alias });
		int n = cursor.getCount();
		cursor.close();
		db.close();
		return n;
	}

	private View rowOf(String alias) {
		ViewGroup list = (ViewGroup) home.findViewById(R.id.main_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = new ArrayList<String>();
			SplashActivityTest.collectTexts(list.getChildAt(i), texts);
			for (String text : texts) {
				if (text.startsWith(alias)) {
					return list.getChildAt(i);
				}
			}
		}
		return null;
	}

	/** Waits up to 10 s, as the server's reply comes on another thread, for a row's texts to hold the given one. */
	private List<String> waitForRow(String alias, String expected) throws InterruptedException {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			texts.clear();
			View row = rowOf(alias);
			if (row != null) {
				SplashActivityTest.collectTexts(row, texts);
				if (texts.contains(expected)) {
					break;
				}
			}
			Thread.sleep(100);
		}
		return texts;
	}
}
