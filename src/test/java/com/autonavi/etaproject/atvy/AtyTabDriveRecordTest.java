package com.autonavi.etaproject.atvy;

import static com.autonavi.etaproject.atvy.LoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.TrackLogHelper;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.DrivingRecordPost;
import com.autonavi.eta.TransferServerLib.objs.BaseDrivingInfo;
import com.autonavi.eta.TransferServerLib.objs.BothEndsPointInfo;
import com.autonavi.eta.TransferServerLib.objs.DrivingEvent;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.services.BaseExamineService;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StandInServer;

/** The Drive record tab after a phone login: rating header, history, pending track upload. */
@RunWith(RobolectricTestRunner.class)
public class AtyTabDriveRecordTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		DriveRecordManager.getInstance().clearHistoryList();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void postDrive(long time, String to, int metres, int seconds, int brakeLevel) throws Exception {
		DrivingRecordPost post = new CommanderFactory(RuntimeEnvironment.getApplication()).getOwnRecordPostDrvingEvent(vars.URL_ETA, "k");
		ArrayList<BothEndsPointInfo> ends = new ArrayList<BothEndsPointInfo>();
		ends.add(new BothEndsPointInfo("家", 116.3, 39.9));
		ends.add(new BothEndsPointInfo(to, 116.4, 39.95));
		ArrayList<DrivingEvent> events = new ArrayList<DrivingEvent>();
		if (brakeLevel >= 0) events.add(new DrivingEvent(DrivingEvent.DRIVING_TYPE.Brake, brakeLevel, time, time + 2, 116.35, 39.92));
		post.setParams4PostPath(vars.login_userId, vars.login_sessionid, "p" + time,
				new BaseDrivingInfo("" + time, "p" + time, "" + metres, "" + seconds, "60"), ends, events);
		assertTrue(post.ExecuteCommand() && post.getResult().success);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutShowsTheLoginOverlayWhoseAvatarOpensPhoneLogin() {
		AtyTabDriveRecord tab = Robolectric.buildActivity(AtyTabDriveRecord.class).setup().get();
		assertEquals(View.VISIBLE, tab.unloginContent.getVisibility());
		tab.unloginContent.findViewById(R.id.login_avatar).performClick();
		assertEquals(AtyMobilLogin.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ratingHeaderAndHistoryNewestFirst() throws Exception {
		LoginTest.logInByPhone(server);
		long now = System.currentTimeMillis() / 1000;
		postDrive(now - 7200, "公司", 5230, 600, 2);
		postDrive(now - 3600, "机场", 10000, 1200, -1);

		AtyTabDriveRecord tab = Robolectric.buildActivity(AtyTabDriveRecord.class).setup().get();
		assertEquals(View.GONE, tab.unloginContent.getVisibility());
		waitFor(() -> tab.recordAdapter.getCount() == 2 && !"--".equals(text(tab.recordListView, R.id.record_average_score)));
		// scores 94 and 100; 15.23 km in 1800 s
		assertEquals("97", text(tab.recordListView, R.id.record_average_score));
		assertEquals("15", text(tab.recordListView, R.id.drive_total_distance));
		assertEquals("0.5", text(tab.recordListView, R.id.drive_total_time));
		assertEquals(vars.login_nickname, text(tab.recordListView, R.id.record_user_name));
		View newest = tab.recordAdapter.getView(0, null, tab.recordListView);
		View older = tab.recordAdapter.getView(1, null, tab.recordListView);
		assertEquals("机场", text(newest, R.id.record_destination));
		assertEquals("100", text(newest, R.id.tv_record_score));
		assertEquals("公司", text(older, R.id.record_destination));
		assertEquals("94", text(older, R.id.tv_record_score));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilAShortOne() throws Exception {
		LoginTest.logInByPhone(server);
		long now = System.currentTimeMillis() / 1000;
		for (int i = 1; i <= 21; i++) {
			postDrive(now - i * 3600, "地点" + i, 1000, 300, -1);
		}
		AtyTabDriveRecord tab = Robolectric.buildActivity(AtyTabDriveRecord.class).setup().get();
		waitFor(() -> tab.recordAdapter.getCount() == 20);
		tab.onScroll(tab.recordListView, 15, 7, 22);
		waitFor(() -> tab.recordAdapter.getCount() == 21);
		assertEquals("地点21", text(tab.recordAdapter.getView(20, null, tab.recordListView), R.id.record_destination));
		assertEquals(View.VISIBLE, tab.recordListView.findViewById(R.id.all_record_loaded).getVisibility());
	}

	@Test
	public void photoOpensProfileSettingAndTheRefreshShowsTheNewNickname() throws Exception {
		LoginTest.logInByPhone(server);
		ActivityController<AtyTabDriveRecord> controller = Robolectric.buildActivity(AtyTabDriveRecord.class).setup();
		AtyTabDriveRecord tab = controller.get();
		tab.recordListView.findViewById(R.id.layout_user_photo).performClick();
		Intent open = shadowOf(tab).getNextStartedActivityForResult().intent;
		AtyPersonSetting person = Robolectric.buildActivity(AtyPersonSetting.class, open).setup().get();

		person.nicknameEdit.setText("");
		person.saveView.performClick();
		assertEquals("请输入名字", LoginTest.toastText());

		person.nicknameEdit.setText("新名字");
		person.findViewById(R.id.layout_user_photo).performClick();
		Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
		shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
		shadowOf(person).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		person.saveView.performClick();
		waitFor(person::isFinishing);
		String user = vars.login_userId;
		assertEquals("新名字", server.profile(user).get("nickname"));

		vars.login_nickname = "";
		controller.pause();
		shadowOf(tab).receiveResult(open, shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
		waitFor(() -> server.profile(user).get("avatar").equals(vars.login_avatar));
		controller.resume();
		assertEquals("新名字", text(tab.recordListView, R.id.record_user_name));
	}

	@Test
	public void pendingTrackIsUploadedAndLeavesTheStore() throws Exception {
		LoginTest.logInByPhone(server);
		TrackLogHelper tracks = TrackLogHelper.getInstance(RuntimeEnvironment.getApplication(), null);
		String path = tracks.startRecord(new LatLng(39.9, 116.3), "家", vars.login_userId);
		for (int second = 0; second < 5; second++) {
			tracks.recordWithFreeDriving(116.3, 39.9 + second * 0.0002, 0, 20, 1700000000000L + second * 1000L);
		}
		tracks.stopRecord();
		assertTrue(tracks.getAllUnUploadPaths().contains(path));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseExamineService.class);
		intent.setAction("ACTION_CHECK_UNUPLOAD_TRACKS");
		Robolectric.buildService(BaseExamineService.class, intent).create().startCommand(0, 1);
		waitFor(() -> server.paths(vars.login_userId).size() == 1);
		assertEquals(5, server.paths(vars.login_userId).get(0).size());
		waitFor(() -> tracks.getAllUnUploadPaths() != null && !tracks.getAllUnUploadPaths().contains(path));
	}
}
