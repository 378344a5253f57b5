package com.autonavi.etaproject.atvy;

import static com.autonavi.etaproject.atvy.LoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.vars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/** Logging in from the settings screen by phone code, and logging out there. */
@RunWith(RobolectricTestRunner.class)
public class SettingLoginTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void phoneLoginShowsTheNicknameAndLogoutClearsIt() throws Exception {
		AtySetting setting = Robolectric.buildActivity(AtySetting.class).setup().get();
		setting.findViewById(R.id.settting_layout_login).performClick();
		Intent open = shadowOf(setting).getNextStartedActivityForResult().intent;
		AtyMobilLogin login = LoginTest.requestCode(server, open);
		LoginTest.enterCode(login, server.lastVerifyCode("13800138000"));
		waitFor(login::isFinishing);
		shadowOf(setting).receiveResult(open, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

		String nickname = server.profile(vars.login_userId).get("nickname");
		assertEquals(nickname, ((TextView) setting.findViewById(R.id.setting_author_nickname)).getText().toString());
		assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_layout_login_state).getVisibility());

		setting.findViewById(R.id.setting_layout_login_state).performClick();
		setting.findViewById(R.id.setting_layout_logout_commit).performClick();
		assertEquals("", vars.login_userId);
		assertEquals("", vars.readStringFromSharedPreferences("login_userid", setting));
		assertEquals("", vars.readStringFromSharedPreferences("login_sessionid", setting));
		assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_layout_logout_state).getVisibility());
		assertEquals(View.GONE, setting.findViewById(R.id.setting_layout_login_state).getVisibility());
	}
}
