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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.vars;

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
