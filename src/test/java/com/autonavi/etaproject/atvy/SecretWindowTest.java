package com.autonavi.etaproject.atvy;

import static com.autonavi.etaproject.atvy.SettingsScreensTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.data.OthersDao;
import com.autonavi.etaproject.entitys.SecretEntry;
import com.autonavi.etaproject.vars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SecretWindowTest {

	private StandInServer server;
	private Application app;
	private ActivityController<secretWindow> controller;

	@Before
	public void seedCities() {
		app = RuntimeEnvironment.getApplication();
		// Each test is a new process with its own files: the database helper is opened afresh.
		ReflectionHelpers.setStaticField(OthersDao.class, "mDaoHelper", null);
		// What the splash screen does on first start.
		vars.dbHelper = new OthersDao(app);
		vars.dbHelper.ExecSql(vars.dbHelper.getInitSqlScript(app, "adcodemapping.txt"));
	}

	@After
	public void tearDown() {
		// The window leaves the navigation engine's callbacks when it is destroyed.
		if (controller != null) controller.destroy();
		if (server != null) server.stop();
	}

	@Test
	public void theFirstListedCityOverridesTheAdcodeAndAnUnknownOneChangesNothing() throws Exception {
		controller = Robolectric.buildActivity(secretWindow.class).setup();
		secretWindow window = controller.get();
		waitFor(() -> window.arrayAdapter != null);
		ListAdapter cities = window.adcodeInput.getAdapter();
		assertEquals(9, cities.getCount());
		assertEquals("北京市", cities.getItem(0));

		AutoCompleteTextView input = window.findViewById(R.id.acSelectAdcode);
		input.setText("火星市");
		window.findViewById(R.id.btnSetAdcode).performClick();
		assertEquals("", vars.readStringFromSharedPreferences("SETTINGADCODE", app));

		input.setText("北京市");
		window.findViewById(R.id.btnSetAdcode).performClick();
		assertEquals("110000", vars.readStringFromSharedPreferences("SETTINGADCODE", app));
		assertEquals("北京市", vars.readStringFromSharedPreferences("SETTINGCITY", app));
		assertEquals("110000", GpsHelper.getInstance(app).get_adCode());
	}

	@Test
	public void theQaPresetPointsTheHostsAtItsSettingNotAtTheFixedAddress() {
		controller = Robolectric.buildActivity(secretWindow.class).setup();
		controller.get().findViewById(R.id.rb_qa_out).performClick();
		assertEquals("http://127.0.0.1:18080", vars.URL_ETA);
		assertEquals("http://127.0.0.1:18080", vars.readStringFromSharedPreferences("URL_BI", app));
		assertEquals(2, vars.runState);
	}

	@Test
	public void landmarkCheckRoutesToEachLandmarkOfTheListedCity() throws Exception {
		server = StandIn.start();
		try (FileOutputStream out = new FileOutputStream(new File(vars.getWorkDir(), "landmarkers.txt"))) {
			out.write("<td><a href=1>上海市</a></td><a>310000</a><a>x</a><a>y</a>".getBytes("UTF-8"));
		}
		controller = Robolectric.buildActivity(secretWindow.class).setup();
		secretWindow window = controller.get();
		window.findViewById(R.id.btnCheckLandMarkers).performClick();
		window.findViewById(R.id.btnGetMarkers).performClick();
		waitFor(() -> window.landmarkAdapter.getCount() == 2);
		assertEquals("东方明珠", ((SecretEntry) window.landmarkAdapter.getItem(0)).subtitle);

		window.findViewById(R.id.btnTestTbt).performClick();
		waitFor(() -> ((SecretEntry) window.landmarkAdapter.getItem(1)).state == 3);
		assertEquals(3, ((SecretEntry) window.landmarkAdapter.getItem(0)).state);
		assertEquals(3, ((SecretEntry) window.landmarkAdapter.getItem(1)).state);
	}
}
