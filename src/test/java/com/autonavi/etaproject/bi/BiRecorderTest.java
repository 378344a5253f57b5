package com.autonavi.etaproject.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.atvy.AtyPersonSetting;
import com.autonavi.etaproject.atvy.AtyWeather;
import com.autonavi.etaproject.bi.entity.BIEtaTripLog;
import com.autonavi.etaproject.bi.entity.BINavEta;
import com.autonavi.etaproject.data.OthersDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BiRecorderTest {
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandIn.start();
		// As splash_activity opens it before any page.
		vars.dbHelper = new OthersDao(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void uploadCarriesVisitedPagesAndTheNavigationRecord() throws Exception {
		ActivityController<AtyWeather> weather = Robolectric.buildActivity(AtyWeather.class).setup();
		weather.pause();
		Robolectric.buildActivity(AtyPersonSetting.class).setup().pause();

		// One navigation, written as RouteRequestThread, RouteCallback and AtyMapNavi.endNavi write it.
		BiRecorder.resetEtaRecord();
		BINavEta request = new BINavEta();
		request.originLat = "39.90";
		request.originLon = "116.40";
		request.destLat = "39.98";
		request.destLon = "116.31";
		request.leftTime = 1500;
		request.leftDistance = 14000;
		BiRecorder.updateEtaRecord(request);
		BINavEta route = new BINavEta();
		route.routingTime = 1620;
		route.routingDistance = 14500;
		BiRecorder.updateEtaRecord(route);
		BINavEta end = new BINavEta();
		end.distance = 14320;
		end.pointCount = 300;
		BiRecorder.updateEtaRecord(end);
		BiRecorder.getEta().tripLogs.add(new BIEtaTripLog(1700, 0));
		BiRecorder.addEtaRecord();

		BiRecorder.initSystemInfo(weather.get());
		BiRecorder.onSendLog(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 100 && server.statistics().isEmpty(); i++) {
			Thread.sleep(50);
		}

		JSONObject payload = new JSONObject(server.statistics().get(0));
		Set<String> pages = new HashSet<String>();
		JSONObject navEta = null;
		JSONArray records = payload.getJSONArray("recordlist");
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			if (record.has("navetalogs")) {
				navEta = record.getJSONArray("navetalogs").getJSONObject(0);
			}
			JSONArray views = record.optJSONArray("viewlogs");
			for (int j = 0; views != null && j < views.length(); j++) {
				pages.add(views.getJSONObject(j).getString("viewid"));
			}
		}
		assertTrue(pages.toString(), pages.contains("5") && pages.contains("41"));
		assertEquals("39.90", navEta.getString("olat"));
		assertEquals("116.31", navEta.getString("dlon"));
		assertEquals(1620, navEta.getInt("t_routing"));
		assertEquals(14320, navEta.getInt("d_real"));
		assertEquals(1500, navEta.getInt("t_left"));
		assertEquals(1700, navEta.getJSONArray("t_triplog").getJSONArray(0).getInt(0));
		assertEquals("", BiRecorder.loadBiInfo(RuntimeEnvironment.getApplication()));
	}
}
