package com.autonavi.etaproject.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.atvy.AtyTrafficBoard;
import com.autonavi.etaproject.atvy.AtyWeather;
import com.autonavi.etaproject.data.OthersDao;
import com.autonavi.etaproject.vars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** The Home header's weather, air quality and congestion, and the weather screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class WeatherHeadTest {
	private StandInServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
		vars.dbHelper = new OthersDao(app); // as splash_activity does at the start
		GpsHelper.getInstance(app).startGPS();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.91);
		fix.setLongitude(116.40);
		fix.setAccuracy(30);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		GpsHelper.getInstance(app).stopGPS();
		server.stop();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Home's header, as AtyTabHome holds it, after its refresh from the network. */
	private Activity homeWithHeader() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		WeatherHead head = (WeatherHead) LayoutInflater.from(home).inflate(R.layout.com_list_home_head, null);
		home.setContentView(head);

		head.toRequestDataFromNet();
		StandIn.await(() -> text(home, R.id.weather_head_temperature).equals("26℃")
				&& text(home, R.id.weather_head_traffic).equals("6.8")
				&& vars.readIntFromSharedPreferences("AQI", app) == 82);
		return home;
	}

	@Test
	public void headerShowsTheCitysWeatherAndCongestionAndOpensFourForecastDays() throws Exception {
		Activity home = homeWithHeader();
		home.findViewById(R.id.weather_head_traffic).performClick();
		assertEquals(AtyTrafficBoard.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.weather_head_temperature).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(AtyWeather.class.getName(), opened.getComponent().getClassName());

		Activity weather = Robolectric.buildActivity(AtyWeather.class, opened).setup().get();
		assertEquals("北京市", text(weather, R.id.weather_title_city));
		assertEquals("26", text(weather, R.id.weather_temp_today));
		assertEquals("空气质量指数AQI 82/良", text(weather, R.id.text_aqi));
		assertEquals("多云", text(weather, R.id.forecast_01_weather));
		assertEquals("阴", text(weather, R.id.forecast_02_weather));
		assertEquals("小雨", text(weather, R.id.forecast_03_weather));
		assertEquals("晴", text(weather, R.id.forecast_04_weather));
		assertEquals("18", text(weather, R.id.forecast_03_temp));
	}

	@Test
	public void withoutAFreshStoredAqiTheWeatherScreenAsksTheServer() throws Exception {
		homeWithHeader();
		vars.write2SharedPreferences("AQI", -1, app);
		Activity weather = Robolectric.buildActivity(AtyWeather.class).setup().get();
		StandIn.await(() -> text(weather, R.id.text_aqi).equals("空气质量指数AQI 82/良"));

		// An AQI stored an hour ago is asked for again.
		vars.write2SharedPreferences("AQI", 40, app);
		vars.write2SharedPreferences("AQIRefreshedTimestamp", System.currentTimeMillis() - 3600000L, app);
		Activity later = Robolectric.buildActivity(AtyWeather.class).setup().get();
		StandIn.await(() -> text(later, R.id.text_aqi).equals("空气质量指数AQI 82/良"));
	}
}
