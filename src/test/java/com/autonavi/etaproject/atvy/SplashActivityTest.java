package com.autonavi.etaproject.atvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.data.DatabaseHelper;
import com.autonavi.etaproject.data.OthersDao;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		newProcess();
		server = StandIn.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** First run: the agreement is ticked and confirmed, and the main screen opens with its tabs and the two placeholders. */
	@Test
	public void acceptingTheAgreementOpensMainWithHomePlaceholders() throws Exception {
		Activity splash = start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.autonavi.etaproject"));
		assertEquals("atvy.splash_activity", splash.getLocalClassName());
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_autonavi_protocol).getVisibility());
		assertTrue(shadowOf(splash).getNextStartedActivity() == null);
		View confirm = splash.findViewById(R.id.confirm_protocol);
		assertFalse(confirm.isEnabled());

		splash.findViewById(R.id.agree_protocol_checkbox).performClick();
		assertTrue(confirm.isEnabled());
		confirm.performClick();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		TabActivity main = (TabActivity) start(next);
		assertEquals("atvy.AtyTabMain", main.getLocalClassName());
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(3, main.getTabHost().getTabWidget().getTabCount());
		Activity home = main.getCurrentActivity();
		assertEquals("atvy.AtyTabHome", home.getLocalClassName());
		List<String> texts = new ArrayList<String>();
		collectTexts(home.findViewById(R.id.main_list), texts);
		assertTrue(texts.toString(), texts.contains("家 - 点击设置"));
		assertTrue(texts.toString(), texts.contains("公司 - 点击设置"));
		String[] others = { "atvy.AtyTabDriveRecord", "atvy.AtyTabArround" };
		for (int tab = 1; tab <= 2; tab++) {
			main.getTabHost().getTabWidget().getChildTabViewAt(tab).performClick();
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			assertEquals(others[tab - 1], main.getCurrentActivity().getLocalClassName());
		}
	}

	/** GPS off: the prompt shows; turning it down goes on to the main screen once the agreement stands. */
	@Test
	public void declinedGpsPromptGoesOnToMain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		vars.write2SharedPreferences("agreementAccepted", 1, app);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage("com.autonavi.etaproject"));
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertTrue(shadowOf(splash).getNextStartedActivity() == null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		List<String> texts = new ArrayList<String>();
		collectTexts(prompt.getWindow().getDecorView(), texts);
		assertTrue(texts.toString(), texts.contains("打开定位服务\n以获取更精准的位置信息"));
		clickText(prompt.getWindow().getDecorView(), app.getString(R.string.sys_cancel));
		assertFalse(prompt.isShowing());
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		assertEquals("com.autonavi.etaproject.atvy.AtyTabMain",
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Starts an activity by its intent's class name, as Android does. */
	static Activity start(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Tests share one JVM: drops the singletons that a process keeps for its life (the database
	 * helper, the location helper), so each test starts like a newly started app.
	 */
	static void newProcess() throws Exception {
		for (Class<?> type : new Class<?>[] { OthersDao.class, GpsHelper.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == (type == OthersDao.class ? DatabaseHelper.class : type)) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		// made here, on the main thread, before a timer left by an earlier test asks for it
		GpsHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/** From the launcher through a first run's agreement to the Home tab, as a user goes. */
	static Activity startToHome() throws Exception {
		Activity splash = start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.autonavi.etaproject"));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		splash.findViewById(R.id.agree_protocol_checkbox).performClick();
		splash.findViewById(R.id.confirm_protocol).performClick();
		TabActivity main = (TabActivity) start(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		return main.getCurrentActivity();
	}

	static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
