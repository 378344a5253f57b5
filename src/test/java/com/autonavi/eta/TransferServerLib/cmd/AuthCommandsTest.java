package com.autonavi.eta.TransferServerLib.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.LocalAnswer;
import com.autonavi.eta.TransferServerLib.authorized.entity.SharedUserInfo;
import com.autonavi.eta.TransferServerLib.authorized.entity.UserInfo_Tencent_QQ;
import com.autonavi.eta.TransferServerLib.authorized.request.LoginRequest;
import com.autonavi.eta.TransferServerLib.entity.AOSLoginByMobileVerifyCodeInfo;
import com.autonavi.eta.TransferServerLib.entity.AOSMobileVerifyCodeInfo;
import com.autonavi.eta.TransferServerLib.entity.AOSRequestProfileResultInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in by phone code or by a social account, and the profile, on the auth server (/ws/auth),
 * against a local answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthCommandsTest {
	private static final String PROFILE = "<profile><id>u1</id><username>13800000000</username>"
			+ "<nickname>Driver</nickname><avatar>http://127.0.0.1/a.png</avatar></profile>";
	private CommanderFactory factory;
	private LocalAnswer server;

	@Before
	public void setUp() throws Exception {
		factory = new CommanderFactory(RuntimeEnvironment.getApplication());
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
		MobileVerifyCodeQuery request = factory.getMobileVerifyCode(server.url(), "k");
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
		LoginByMobileVerifyCodeCmd login = factory.getLoginByMobileVerifyCode(server.url(), "k");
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
		ProfileRequestQuery read = factory.getAOSRequestProfileCmd(server.url(), "k");
		read.setParams("abc123");
		assertTrue(read.ExecuteCommand());
		AOSRequestProfileResultInfo profile = (AOSRequestProfileResultInfo) read.getResult();
		assertTrue(profile.success);
		assertEquals("Driver", profile.getMobileUserInfo().nickname);
		assertEquals("POST", server.method);
		assertEquals("sessionid=abc123", server.header("Cookie"));

		server.answer("<response><version>1.0</version><result>false</result><code>21</code>"
				+ "<message>name</message><timestamp>1</timestamp></response>", "UTF-8");
		ProfileUpdateRequest update = factory.getAOSUpdateProfileCmd(server.url(), "k");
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

	@Test
	public void thirdPartySignInOpensASessionWithTheBoundAccount() throws Exception {
		server.setCookie("sessionid=qq9; Path=/").answer("<response><version>1.0</version><result>true</result>"
				+ "<code>1</code><message>ok</message><timestamp>1</timestamp>" + PROFILE + "<bind><item><id>q1</id>"
				+ "<source>qq</source><nickname>QQ Driver</nickname><token>t1</token></item></bind></response>", "UTF-8");
		LoginRequest login = factory.getAuthorizedUserInfo(server.url(), CommanderFactory.LoginType.QQ, "k");
		login.setParams4TencentQQ("tok", 1, true);

		assertTrue(login.ExecuteCommand());
		SharedUserInfo result = login.getResult();
		assertTrue(result.success);
		assertEquals("qq9", login.sessionId);
		UserInfo_Tencent_QQ user = (UserInfo_Tencent_QQ) result.getUserInfo();
		assertEquals("u1", user.id);
		assertEquals("QQ Driver", user.entries.get(0).accessToken);
		assertEquals("/ws/auth/qq-login/", server.path);
		assertEquals("tok", server.query.get("token"));
	}
}
