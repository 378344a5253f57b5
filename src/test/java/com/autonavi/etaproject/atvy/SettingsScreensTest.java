package com.autonavi.etaproject.atvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.eta.TransferServerLib.objs.UpdateAppInfo;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.data.UpdateHelper;
import com.autonavi.etaproject.vars;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private StandInServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	/** Runs the main looper until the condition holds or 20 s have passed. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsShowsFirstCityGasLabelAndStoresTheChosenOne() {
		Application app = RuntimeEnvironment.getApplication();
		vars.write2SharedPreferences("cityGasolineLabels", "90/90号|93/93号|97/97号", app);
		Robolectric.buildActivity(AtyTempLoadSetting.class).setup();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(AtySetting.class.getName(), opened.getComponent().getClassName());

		AtySetting setting = Robolectric.buildActivity(AtySetting.class, opened).setup().get();
		TextView label = setting.findViewById(R.id.setting_the_gasoline_label);
		assertEquals("90号", label.getText().toString());
		assertEquals(90, vars.readIntFromSharedPreferences("gasolineLabel", app));

		setting.findViewById(R.id.setting_layout_gasoline_label).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		ListView candidates = chooser.findViewById(R.id.listview_candidates);
		candidates.getAdapter().getView(2, null, candidates).performClick();
		assertFalse(chooser.isShowing());
		assertEquals("97号", label.getText().toString());
		assertEquals(97, vars.readIntFromSharedPreferences("gasolineLabel", app));
	}

	@Test
	public void settingsWithoutCityLabelsShowsDashesAndOpensNoChooser() {
		AtySetting setting = Robolectric.buildActivity(AtySetting.class).setup().get();
		assertEquals("--", ((TextView) setting.findViewById(R.id.setting_the_gasoline_label)).getText().toString());
		setting.findViewById(R.id.setting_layout_gasoline_label).performClick();
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals("抱歉，尚未取得所在城市的汽油标号！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOnTheForcedUpdateAsksBeforeLeaving() {
		AtyForceUpdate update = Robolectric.buildActivity(AtyForceUpdate.class,
				new Intent().putExtra("ForceUpdate", true)).setup().get();
		update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(update.isFinishing());
		assertEquals("确定退出更新吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_message)).getText().toString());
	}

	@Test
	public void feedbackIsSentAndAnEmptyTextIsRefused() throws Exception {
		server = StandIn.start();
		AtyFeedback feedback = Robolectric.buildActivity(AtyFeedback.class).setup().get();
		EditText text = feedback.findViewById(R.id.feedback_edittext);
		TextView left = feedback.findViewById(R.id.feedback_left_inputnumber);

		text.setText("   ");
		feedback.findViewById(R.id.commit_feedback).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		assertTrue(server.feedbacks().isEmpty());

		text.setText("路线很准");
		assertEquals("296", left.getText().toString());
		feedback.findViewById(R.id.commit_feedback).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("路线很准", server.feedbacks().get(0).get("content"));
		assertEquals(1, shadowOf(feedback).getResultCode());
	}

	@Test
	public void updateCheckOffersTheNewerVersionAndItsDownloadStartsTheInstaller() throws Exception {
		server = StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		UpdateAppInfo[] checked = new UpdateAppInfo[1];
		UpdateHelper.getInstance().checkUpdateInfo(app, vars.URL_ETA, info -> checked[0] = info);
		waitFor(() -> checked[0] != null);
		assertEquals(1, checked[0].updateRule);
		assertEquals("2.0.0", checked[0].version);

		// What Home stores for an offered update is what the More tab's update entry reads.
		vars.write2SharedPreferences("newVerDownloadUrl", checked[0].downloadurl, app);
		vars.write2SharedPreferences("lastestVersion", checked[0].version, app);
		AtyTabMore more = Robolectric.buildActivity(AtyTabMore.class).setup().get();
		more.findViewById(R.id.tab_more_layout_update).performClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("检测到有更新版本，是否升级？",
				((TextView) offer.findViewById(R.id.alert_message)).getText().toString());
		offer.findViewById(R.id.alert_button_02).performClick();

		Intent[] installer = new Intent[1];
		waitFor(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertNotNull(installer[0]);
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		File apk = new File(installer[0].getData().getPath());
		assertEquals("eta.apk", apk.getName());
		assertEquals(65536, apk.length());
		assertEquals(65536, vars.readLongFromSharedPreferences("downloadedSize", app));
	}
}
