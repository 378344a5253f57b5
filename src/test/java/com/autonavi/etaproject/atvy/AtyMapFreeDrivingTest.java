package com.autonavi.etaproject.atvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.authorized.WeiboAuthorizer;
import com.autonavi.eta.TransferServerLib.cmd.LoginByMobileVerifyCodeCmd;
import com.autonavi.eta.TransferServerLib.cmd.MobileVerifyCodeQuery;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.vars;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AtyMapFreeDrivingTest {
	private static final double START_LAT = 31.2300, START_LON = 121.4700;
	private StandInServer server;
	private Context app;
	private SensorManager sensorManager;
	private LocationManager locationManager;

	@Before
	public void setUp() throws Exception {
		SplashActivityTest.newProcess();
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
		sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		for (int type : new int[] {Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ROTATION_VECTOR}) {
			shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
		}
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		CommanderFactory factory = new CommanderFactory(app);
		MobileVerifyCodeQuery ask = factory.getMobileVerifyCode(server.url(), "k");
		ask.setParams("13800002222");
		assertTrue(ask.ExecuteCommand());
		LoginByMobileVerifyCodeCmd login = factory.getLoginByMobileVerifyCode(server.url(), "k");
		login.setParams("13800002222", server.lastVerifyCode("13800002222"));
		assertTrue(login.ExecuteCommand());
		vars.login_sessionid = login.sessionId;
		vars.login_userId = server.userOfSession(login.sessionId);
		vars.login_nickname = "tester";
		vars.isGPSNavi = true;
	}

	@After
	public void tearDown() {
		WXAPIFactory.appInstalled = false;
		vars.login_userId = "";
		vars.login_sessionid = "";
		vars.isGPSNavi = false;
		DriveRecordManager.getInstance().clearUploadRecord();
		server.stop();
	}

	/** Android's part: starts the services the app asked for, as the system would. */
	private void startRequestedServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				Robolectric.buildService(type, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	private void fix(double metresNorth, long time) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(START_LAT + metresNorth / 111195.0);
		location.setLongitude(START_LON);
		location.setSpeed(15f);
		location.setBearing(0f);
		location.setAccuracy(5f);
		location.setTime(time);
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager).simulateLocation(location);
	}

	/** The phone lies flat, its y axis along the car: the forward acceleration in m/s², one sample per 40 ms. */
	private void accelerate(double forward, double seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 25; i++) {
			shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)).setValues(new float[] {0, 0, 0}).build());
			shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)).setValues(new float[] {0, 0, 0}).build());
			shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION)).setValues(new float[] {0, (float) forward, 0}).build());
			Thread.sleep(40);
		}
	}

	private View summary(Context activity) {
		ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
		for (View root : windowManager.getViews()) {
			if (root.findViewById(com.autonavi.etaproject.R.id.tv_distance) != null) {
				return root;
			}
		}
		return null;
	}

	@Test
	public void aPhoneInGermanCountsTheDistanceInItsOwnDigits() throws Exception {
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		ActivityController<AtyMapFreeDriving> controller = Robolectric.buildActivity(AtyMapFreeDriving.class).setup();
		try {
			AtyMapFreeDriving activity = controller.get();
			shadowOf(Looper.getMainLooper()).idle();
			startRequestedServices();
			long time = System.currentTimeMillis();
			for (int second = 0; second <= 80; second++) {
				fix(15.0 * second, time + second * 1000L);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
			assertEquals("1,2", ((TextView) activity.findViewById(com.autonavi.etaproject.R.id.freedriving_drivingdistance)).getText().toString());
		} finally {
			controller.pause().stop().destroy();
			Locale.setDefault(before);
		}
	}

	@Test
	public void aRecordedDriveShowsItsSummaryAndIsScoredWithItsHardBrake() throws Exception {
		ActivityController<AtyMapFreeDriving> controller = Robolectric.buildActivity(AtyMapFreeDriving.class).setup();
		AtyMapFreeDriving activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		startRequestedServices();

		long time = System.currentTimeMillis();
		for (int second = 0; second <= 80; second++) {
			fix(15.0 * second, time + second * 1000L);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			if (second == 10) {
				accelerate(0, 1);
				accelerate(-0.6 * SensorManager.GRAVITY_EARTH, 2);
				accelerate(0, 1);
			}
		}
		assertEquals("1.2", ((TextView) activity.findViewById(com.autonavi.etaproject.R.id.freedriving_drivingdistance)).getText().toString());

		activity.findViewById(com.autonavi.etaproject.R.id.bt_right).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		startRequestedServices();
		View summary = summary(activity);
		assertNotNull(summary);
		assertEquals("1.2 公里", ((TextView) summary.findViewById(com.autonavi.etaproject.R.id.tv_distance)).getText().toString());

		summary.findViewById(com.autonavi.etaproject.R.id.bt_end_my_score).performClick();
		Intent scorePage = null;
		for (int i = 0; i < 100 && scorePage == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			scorePage = shadowOf(activity).getNextStartedActivity();
		}
		List<JSONObject> records = server.records(vars.login_userId);
		assertEquals(1, records.size());
		JSONArray events = records.get(0).getJSONArray("driveevents");
		assertEquals(1, events.length());
		assertEquals("brk", events.getJSONObject(0).getString("type"));
		int score = records.get(0).getInt("score");
		assertTrue(score < 100);
		assertNotNull(scorePage);
		assertEquals(AtyWebVieweDrivingScore.class.getName(), scorePage.getComponent().getClassName());
		assertEquals(score, scorePage.getIntExtra("score", -1));

		AtyWebVieweDrivingScore page = Robolectric.buildActivity(AtyWebVieweDrivingScore.class, scorePage).setup().get();
		page.findViewById(com.autonavi.etaproject.R.id.shared_sina).performClick();
		assertEquals("本次驾驶" + score + "分,小伙伴们也来测测自己的驾驶得分吧", WeiboAuthorizer.sharedText);
		assertEquals(records.get(0).getString("url") + "?nn=tester", WeiboAuthorizer.sharedUrl);
		WXAPIFactory.appInstalled = true;
		page.findViewById(com.autonavi.etaproject.R.id.shared_wechat_friend).performClick();
		SendMessageToWX.Req sent = WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
		assertEquals("本次驾驶" + score + "分,小伙伴们也来测测自己的驾驶得分吧", sent.message.title);
	}
}
