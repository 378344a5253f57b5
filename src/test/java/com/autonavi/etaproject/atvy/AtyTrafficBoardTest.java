package com.autonavi.etaproject.atvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.TrafficBoardConfigCmd;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.vars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/** The city traffic board: a served panel drawn with its roads and names, or "not supported". */
@RunWith(RobolectricTestRunner.class)
public class AtyTrafficBoardTest {
	private StandInServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		GpsHelper.getInstance(app).stopGPS();
		server.stop();
	}

	/** A made position, then the board support check that Home runs (FetchTrafficBoardConfigRunnable). */
	private void at(double lat, double lon) throws Exception {
		GpsHelper.getInstance(app).startGPS();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		TrafficBoardConfigCmd cmd = new CommanderFactory(app).getRouteStatusServiceTrafficBoradConfig(vars.URL_TRAFFIC_SERVICE, "config");
		assertTrue(cmd.ExecuteCommand());
		vars.write2SharedPreferences("TrafficBoardSupportState",
				cmd.getResult().isSupportThisCity(GpsHelper.getInstance(app).getGPSInfo().get_city()), app);
	}

	@Test
	public void aSupportedCitysBoardShowsItsRoadsNamesAndCongestion() throws Exception {
		at(39.91, 116.40);
		AtyTrafficBoard board = Robolectric.buildActivity(AtyTrafficBoard.class).setup().get();
		TextView index = (TextView) board.findViewById(R.id.traffic_congest_index);
		StandIn.await(() -> board.congestBitmap != null && index.getText().length() > 0);

		assertEquals("北京市路况", ((TextView) board.findViewById(R.id.trafficboard_title_city)).getText().toString());
		assertEquals("路况指数 6.8, 极度拥堵", index.getText().toString());
		assertEquals(app.getResources().getColor(R.color.traffic_tie_up), index.getCurrentTextColor());
		Bitmap panel = board.congestBitmap;
		assertEquals(0xFFFFC000, panel.getPixel(150, 300)); // 长安街, status 2 (slow)
		assertEquals(0xFFE00000, panel.getPixel(660, 300)); // 二环路, status 3 (jammed)
		assertEquals(0xFF2E6B3A, panel.getPixel(500, 400)); // the park's area
		int white = 0;
		for (int x = 430; x < 510; x++)
			for (int y = 240; y < 300; y++)
				if (panel.getPixel(x, y) == 0xFFFFFFFF) white++;
		assertTrue("the name 长安街 is written", white > 20);
	}

	@Test
	public void aCityWithoutABoardIsToldItIsNotSupported() throws Exception {
		at(23.13, 113.26);
		AtyTrafficBoard board = Robolectric.buildActivity(AtyTrafficBoard.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		Dialog alert = ShadowDialog.getLatestDialog();
		assertNotNull(alert);
		assertEquals("当前城市不支持实时路况看板", ((TextView) alert.findViewById(R.id.alert_message)).getText().toString());
		assertEquals(null, board.congestBitmap);
	}
}
