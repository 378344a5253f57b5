package com.autonavi.etaproject.sync.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.data.OthersDao;
import com.autonavi.etaproject.data.SqlStatement;
import com.autonavi.etaproject.sync.LockScreenActivity;
import com.ford.syncV4.proxy.h;
import com.ford.syncV4.proxy.rpc.a;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;
import com.ford.syncV4.proxy.rpc.enums.PRNDL;
import com.iflytek.tts.TtsService.Tts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppLinkServiceTest {
	private StandInServer server;
	private Application app;
	private ServiceController<AppLinkService> service;
	private h proxy;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
		// The app's tables, as its first start makes them (the helper that runs the script is shared).
		OthersDao dao = new OthersDao(app);
		dao.ExecSql(dao.getInitSqlScript(app, "database_sql.txt"));
		// A fresh process: the phone's GPS isn't listening to an earlier test's location service.
		GpsHelper.getInstance(app).stopGPS();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		service = Robolectric.buildService(AppLinkService.class).create().startCommand(0, 1);
		proxy = service.get().getProxy();
		proxy.fireHMIStatus(HMILevel.HMI_FULL).get();
		// The first HMI_FULL has the phone's GPS started (on the main thread).
		shadowOf(Looper.getMainLooper()).idle();
		Tts.spokenTexts.clear();
	}

	@After
	public void tearDown() throws Exception {
		// The car goes away: the app stops the phone's GPS.
		proxy.fireHMIStatus(HMILevel.HMI_NONE).get();
		shadowOf(Looper.getMainLooper()).idle();
		service.destroy();
		server.stop();
	}

	private String awaitSpoken(String prefix) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String text : new ArrayList<String>(Tts.spokenTexts)) {
				if (text.startsWith(prefix)) {
					return text;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("not spoken: " + prefix + " in " + Tts.spokenTexts);
	}

	private void moveTo(double lon, double lat) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(lon);
		fix.setLatitude(lat);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	@Test
	public void homeCommandSpeaksTheServersArrivalTime() throws Exception {
		Set<Integer> commands = new HashSet<Integer>();
		for (a command : proxy.sent(a.class)) {
			commands.add(command.cmdID);
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(4, 5, 6, 7, 8, 9, 16)), commands);

		proxy.fireCommand(4).get();
		awaitSpoken("您还未设置家");

		double homeLon = 116.25, homeLat = 40.05, lon = 116.30, lat = 39.99;
		new OthersDao(app).ExecSql(new SqlStatement("insert into tb_fav_poi (title, alias, latitude, longitude) values (?,?,?,?)",
				new Object[] { "家", "家", homeLat, homeLon }));
		moveTo(lon, lat);
		proxy.fireCommand(4).get();
		awaitSpoken("正在查询回家预计到达时间");
		// Clear roads: the stand-in's journey time is the distance at 40 km/h.
		long seconds = Math.round(StandInServer.distance(lon, lat, homeLon, homeLat) / (40 / 3.6));
		List<String> expected = new ArrayList<String>();
		expected.add("预计" + new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + seconds * 1000)) + "到达.");
		String spoken = awaitSpoken("预计");
		expected.add("预计" + new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + seconds * 1000)) + "到达.");
		assertTrue(spoken + " " + expected, expected.contains(spoken));
	}

	@Test
	public void gearOutOfParkLocksThePhoneAndParkUnlocksIt() throws Exception {
		proxy.fireGear(PRNDL.DRIVE).get();
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();

		proxy.fireGear(PRNDL.PARK).get();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void nearbyTrafficIsSpokenUntilMuted() throws Exception {
		moveTo(116.401, 39.909);
		shadowOf(Looper.getMainLooper()).idle();
		proxy.fireCommand(8).get();
		// 长安街 lies 100 m away in the stand-in's road data, with slow traffic.
		assertTrue(awaitSpoken("长安街").startsWith("长安街缓行"));

		proxy.fireCommand(9).get();
		assertTrue(Tts.spokenTexts.contains("已变更为静音模式"));
		Tts.spokenTexts.clear();
		proxy.fireCommand(8).get();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(500);
		assertTrue(Tts.spokenTexts.toString(), Tts.spokenTexts.isEmpty());
		proxy.fireCommand(16).get();
		awaitSpoken("静音已取消");
	}
}
