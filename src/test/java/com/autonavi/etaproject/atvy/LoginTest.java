package com.autonavi.etaproject.atvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.vars;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/** Logging in by phone verify code and by a social sign-in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private static final String PHONE = "13800138000";
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (requests run on worker threads). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
	}

	/** Opens the phone login, types the phone number and asks for a code. */
	static AtyMobilLogin requestCode(StandInServer server) throws InterruptedException {
		return requestCode(server, new Intent(RuntimeEnvironment.getApplication(), AtyMobilLogin.class));
	}

	static AtyMobilLogin requestCode(StandInServer server, Intent intent) throws InterruptedException {
		AtyMobilLogin login = Robolectric.buildActivity(AtyMobilLogin.class, intent).setup().get();
		login.phoneEdit.setText(PHONE);
		login.getCaptchaView.performClick();
		waitFor(() -> server.lastVerifyCode(PHONE) != null);
		return login;
	}

	static void enterCode(AtyMobilLogin login, String code) {
		login.captchaEdit.setText(code);
		login.loginView.performClick();
	}

	/** Logs in through the phone login screen with the code the server issued. */
	static void logInByPhone(StandInServer server) throws InterruptedException {
		AtyMobilLogin login = requestCode(server);
		enterCode(login, server.lastVerifyCode(PHONE));
		waitFor(login::isFinishing);
	}

	@Test
	public void phoneLoginRefusesAWrongCodeAndLogsInWithTheIssuedOne() throws Exception {
		AtyMobilLogin login = requestCode(server);
		assertEquals(login.getCaptchaText + "(59)", waitForCountdown(login));

		enterCode(login, "000000".equals(server.lastVerifyCode(PHONE)) ? "111111" : "000000");
		waitFor(() -> "登录失败，请检查手机号码和验证码！".equals(toastText()));
		assertTrue(!login.isFinishing());

		enterCode(login, server.lastVerifyCode(PHONE));
		waitFor(login::isFinishing);
		assertEquals(1, shadowOf(login).getResultCode());
		Intent result = shadowOf(login).getResultIntent();
		Map<String, String> profile = server.profile(result.getStringExtra("login_userid"));
		assertEquals(profile.get("nickname"), result.getStringExtra("login_nickname"));
		assertEquals(result.getStringExtra("login_userid"), server.userOfSession(vars.login_sessionid));
		assertEquals(profile.get("id"), vars.readStringFromSharedPreferences("login_userid", login));
	}

	private static String waitForCountdown(AtyMobilLogin login) throws InterruptedException {
		waitFor(() -> login.getCaptchaView.getText().toString().endsWith(")"));
		return login.getCaptchaView.getText().toString();
	}

	@Test
	public void qqSignInLogsInWithTheServersProfile() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AtySelectLoginType.class)
				.putExtra("start_type", "relogin").putExtra("login_type", "qq");
		Activity select = Robolectric.buildActivity(AtySelectLoginType.class, start).setup().get();
		waitFor(select::isFinishing);
		assertEquals(1, shadowOf(select).getResultCode());
		Intent result = shadowOf(select).getResultIntent();
		String user = result.getStringExtra("login_userid");
		assertEquals("qq", server.profile(user).get("source"));
		assertEquals(server.profile(user).get("nickname"), result.getStringExtra("login_nickname"));
		assertEquals(user, server.userOfSession(result.getStringExtra("login_sessionid")));
		assertEquals(server.url() + "/avatar/" + user + ".png", result.getStringExtra("login_avatar"));
	}

	@Test
	public void taobaoButtonOnTheDriveRecordPanelLogsInThatUser() throws Exception {
		AtyTabDriveRecord tab = Robolectric.buildActivity(AtyTabDriveRecord.class).setup().get();
		tab.unloginContent.findViewById(R.id.login_taobao).performClick();
		Intent open = shadowOf(tab).getNextStartedActivityForResult().intent;
		Activity author = Robolectric.buildActivity(AtyWebViewAuthor.class, open).setup().get();
		waitFor(author::isFinishing);
		shadowOf(tab).receiveResult(open, shadowOf(author).getResultCode(), shadowOf(author).getResultIntent());
		waitFor(() -> tab.unloginContent.getVisibility() == View.GONE);
		assertEquals("taobao", server.profile(vars.login_userId).get("source"));
		String nickname = server.profile(vars.login_userId).get("nickname");
		assertEquals(nickname, ((TextView) tab.recordListView.findViewById(R.id.record_user_name)).getText().toString());
		AtySetting setting = Robolectric.buildActivity(AtySetting.class).setup().get();
		assertEquals(nickname, ((TextView) setting.findViewById(R.id.setting_author_nickname)).getText().toString());
	}
}
