package com.autonavi.etaproject.atvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.data.OthersDao;
import com.autonavi.etaproject.entitys.DaoInf;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.models.PageDataCache;
import com.autonavi.etaproject.vars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** The Nearby tab: gas and parking tiles from the server, a category's places, and a route to one. */
@RunWith(RobolectricTestRunner.class)
public class AtyTabArroundTest {
	private StandInServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
		vars.dbHelper = new OthersDao(app); // as splash_activity does at the start
	}

	@After
	public void tearDown() {
		GpsHelper.getInstance(app).stopGPS();
		server.stop();
	}

	private void at(double lat, double lon) {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		GpsHelper.getInstance(app).startGPS();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int tile, int id) {
		return ((TextView) activity.findViewById(tile).findViewById(id)).getText().toString();
	}

	@Test
	public void theTilesShowTheNearestGasStationAndCarParkWithTheirPrices() throws Exception {
		at(39.9100, 116.4100);
		AtyTabArround tab = Robolectric.buildActivity(AtyTabArround.class).setup().get();
		StandIn.await(() -> text(tab, R.id.lay_petrol, R.id.arroundview_tv_title).length() > 0
				&& text(tab, R.id.lay_pause, R.id.arroundview_tv_title).length() > 0);

		assertEquals("中石化东单加油站", text(tab, R.id.lay_petrol, R.id.arroundview_tv_title));
		assertEquals("￥7.42/92#", text(tab, R.id.lay_petrol, R.id.arroundview_tv_price));
		assertEquals("814米", text(tab, R.id.lay_petrol, R.id.arroundview_tv_distance));
		assertEquals("王府井停车场", text(tab, R.id.lay_pause, R.id.arroundview_tv_title));
		assertEquals("￥10.00/小时", text(tab, R.id.lay_pause, R.id.arroundview_tv_price));

		// The gas tile opens its list from the cached result, with the gas icon.
		tab.findViewById(R.id.lay_petrol).performClick();
		Intent list = shadowOf(tab).getNextStartedActivity();
		assertEquals(1, list.getIntExtra("arround_type", -1));
		assertEquals(R.drawable.common_icon_gas, list.getIntExtra("arround_icon", -1));
		assertEquals(4, list.getIntExtra("total_count", -1));

		// The map lists the 4 stations from the row that the tile saved on its own thread.
		DaoInf saved = new DaoInf("arround", "type_1");
		StandIn.await(() -> vars.dbHelper.query(saved));
		AtyMapArround map = Robolectric.buildActivity(AtyMapArround.class, list).setup().get();
		TextView title = (TextView) map.findViewById(R.id.tv_result_title);
		StandIn.await(() -> title.getText().length() > 0);
		assertEquals("中石化东单加油站", title.getText().toString());
		assertEquals(4, PageDataCache.getInstance().getDataExternal(1).size());
	}

	@Test
	public void theCarWashTileListsNearbyWashesAndRoutesToOne() throws Exception {
		at(39.9700, 116.3200);
		AtyTabArround tab = Robolectric.buildActivity(AtyTabArround.class).setup().get();
		tab.findViewById(R.id.lay_arround_others_car_washing).performClick();
		Intent list = shadowOf(tab).getNextStartedActivity();
		assertEquals(AtyMapArround.class.getName(), list.getComponent().getClassName());
		assertEquals("洗车", list.getStringExtra("arround_name"));
		assertEquals(R.drawable.common_icon_wash, list.getIntExtra("arround_icon", -1));

		AtyMapArround map = Robolectric.buildActivity(AtyMapArround.class, list).setup().get();
		TextView title = (TextView) map.findViewById(R.id.tv_result_title);
		StandIn.await(() -> title.getText().length() > 0);
		assertEquals("海淀黄庄洗车店", title.getText().toString());
		assertEquals("北京市海淀区知春路7号", ((TextView) map.findViewById(R.id.tv_result_address)).getText().toString());

		map.findViewById(R.id.search_result_view_route).performClick();
		StandIn.await(() -> shadowOf(map).peekNextStartedActivity() != null);
		Intent navi = shadowOf(map).getNextStartedActivity();
		assertEquals(AtyMapNavi.class.getName(), navi.getComponent().getClassName());
		assertEquals("life", navi.getStringExtra("this"));
		assertEquals("AllreadyGetInfo", navi.getStringExtra("type"));
		assertEquals("海淀黄庄洗车店", ((PoiAddItem) navi.getSerializableExtra("poiitem")).getTitle());
		assertTrue(map.isFinishing());
	}
}
