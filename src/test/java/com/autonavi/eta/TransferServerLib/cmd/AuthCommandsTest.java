package com.autonavi.eta.TransferServerLib.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.eta.TransferServerLib.LocalAnswer;
import com.autonavi.eta.TransferServerLib.abs.TransferServer;
import com.autonavi.eta.TransferServerLib.entity.AOSLoginByMobileVerifyCodeInfo;
import com.autonavi.eta.TransferServerLib.entity.AOSMobileVerifyCodeInfo;
import com.autonavi.eta.TransferServerLib.entity.AOSRequestProfileResultInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Phone sign-in and the profile of the auth server (/ws/auth) against a local answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthCommandsTest {
	private static final String PROFILE = "<profile><id>u1</id><username>13800000000</username>"
			+ "<nickname>Driver</nickname><avatar>http://127.0.0.1/a.png</avatar></profile>";
	private LocalAnswer server;

	@Before
	public void setUp() throws Exception {
		new TransferServer(RuntimeEnvironment.getApplication()) {
		};
		server = new LocalAnswer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void codeRequestAndLoginByCodeOpenASession() throws Exception {
		server.answer("<response><version>1.0</version><result>false</result><code>41</code>"
				+ "<message>limit</message><timestamp>1</timestamp></response>", "UTF-8");
		MobileVerifyCodeQuery request = new MobileVerifyCodeQuery(server.url() + "/ws/auth/request-verifycode/", "k");
		request.setParams("13800000000");
		assertTrue(request.ExecuteCommand());
		AOSMobileVerifyCodeInfo refused = request.getResult();
		assertFalse(refused.success);
		assertEquals("41", refused.code);
		assertEquals("超出每分钟最大请求数", refused.getShowMessage());
		assertEquals("13800000000", server.query.get("relater"));

		server.setCookie("sessionid=abc123; Path=/").answer("<response><version>1.0</version><result>true</result>"
				+ "<code>1</code><message>ok</message><timestamp>1</timestamp><errorcount>0</errorcount>" + PROFILE
				+ "</response>", "UTF-8");
		LoginByMobileVerifyCodeCmd login = new LoginByMobileVerifyCodeCmd(server.url() + "/ws/auth/mobile-verify/", "k");
		login.setParams("13800000000", "4321");
		assertTrue(login.ExecuteCommand());
		AOSLoginByMobileVerifyCodeInfo info = login.getResult();
		assertTrue(info.success);
		assertEquals("ok", info.message);
		assertEquals("访问成功", info.getShowMessage());
		assertEquals("abc123", login.sessionId);
		assertEquals("u1", info.getMobileUserInfo().id);
		assertEquals("Driver", info.getMobileUserInfo().nickname);
		assertEquals("4321", server.query.get("verifycode"));
	}

	@Test
	public void profileIsReadAndUpdatedUnderTheSession() throws Exception {
		server.answer("<response><version>1.0</version><result>true</result><code>1</code>"
				+ "<message>ok</message><timestamp>1</timestamp>" + PROFILE + "</response>", "UTF-8");
		ProfileRequestQuery read = new ProfileRequestQuery(server.url() + "/ws/auth/user-profile/", "k");
		read.setParams("abc123");
		assertTrue(read.ExecuteCommand());
		AOSRequestProfileResultInfo profile = (AOSRequestProfileResultInfo) read.getResult();
		assertTrue(profile.success);
		assertEquals("Driver", profile.getMobileUserInfo().nickname);
		assertEquals("POST", server.method);
		assertEquals("sessionid=abc123", server.header("Cookie"));

		server.answer("<response><version>1.0</version><result>false</result><code>21</code>"
				+ "<message>name</message><timestamp>1</timestamp></response>", "UTF-8");
		ProfileUpdateRequest update = new ProfileUpdateRequest(server.url() + "/ws/auth/update-profile/", "k");
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		update.setParams("abc123", "Nick", png);
		assertTrue(update.ExecuteCommand());
		assertFalse(update.getResult().success);
		assertEquals("21", update.getResult().code);
		assertEquals("Nick", server.query.get("nickname"));

		String contentType = server.header("Content-Type");
		String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
		String body = new String(server.requestBody, "ISO-8859-1");
		assertTrue(body.startsWith("--" + boundary + "\r\n"));
		assertTrue(body.contains("filename=\"avatar.png\""));
		assertTrue(body.contains("\r\n\r\n" + new String(png, "ISO-8859-1") + "\r\n--" + boundary + "--"));
	}
}
