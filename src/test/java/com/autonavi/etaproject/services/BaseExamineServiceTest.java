package com.autonavi.etaproject.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.TrackLogHelper;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.vars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BaseExamineServiceTest {
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandIn.start();
	}

	@After
	public void stopServer() {
		vars.login_userId = "";
		vars.login_sessionid = "";
		server.stop();
	}

	/** Signs in on the stand-in server as the sign-in screens do, and keeps the session as they keep it. */
	private String signIn() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/ws/auth/weibo-login?token=t1").openConnection();
		String cookie = connection.getHeaderField("Set-Cookie");
		connection.disconnect();
		vars.login_sessionid = cookie.substring("sessionid=".length(), cookie.indexOf(';'));
		vars.login_userId = server.userOfSession(vars.login_sessionid);
		return vars.login_userId;
	}

	@Test
	public void pendingTrackIsUploadedAndLeavesTheStore() throws Exception {
		String user = signIn();
		// A free drive recorded as AtyMapFreeDriving records it, left un-uploaded.
		TrackLogHelper store = TrackLogHelper.getInstance(RuntimeEnvironment.getApplication(), null);
		long time = System.currentTimeMillis();
		String track = store.startRecord(new LatLng(39.99, 116.30), "起点", user);
		for (int i = 0; i < 4; i++) {
			store.recordWithFreeDriving(116.30 + i * 0.001, 39.99 + i * 0.001, 45, 10, time + i * 1000);
		}
		store.stopRecord();
		assertTrue(store.getAllUnUploadPaths().contains(track));

		Robolectric.buildService(BaseExamineService.class, new Intent(BaseExamineService.ACTION_CHECK_UNUPLOAD_TRACKS))
				.create().startCommand(0, 1);
		// The store is read only once the upload thread is done with it: reading it meanwhile races its connection.
		for (int i = 0; i < 100 && server.paths(user).isEmpty(); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(500);
		List<double[]> uploaded = server.paths(user).get(0);
		assertEquals(4, uploaded.size());
		assertEquals(116.303, uploaded.get(3)[0], 1e-6);
		assertFalse(store.getAllUnUploadPaths().contains(track));
	}
}
