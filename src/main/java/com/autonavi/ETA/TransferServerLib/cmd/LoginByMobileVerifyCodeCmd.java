package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.AOSLoginByMobileVerifyCodeInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Logs in with a phone number and the code that MobileVerifyCodeQuery had sent to it; the session
 * comes back in sessionId.
 */
public class LoginByMobileVerifyCodeCmd extends HttpCommand {
	private AOSLoginByMobileVerifyCodeInfo loginInfo = null;

	public LoginByMobileVerifyCodeCmd(String url, String format) {
		super(url, format);
		loginInfo = new AOSLoginByMobileVerifyCodeInfo();
		setXmlHandler(loginInfo.getEntityHandler(this));
	}

	@Override
	public AOSLoginByMobileVerifyCodeInfo getResult() {
		return loginInfo;
	}

	public void setParams(String relater, String verifyCode) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_Aos));
		params.add(new BasicNameValuePair("s_relater", relater));
		params.add(new BasicNameValuePair("s_verifycode", verifyCode));
		params.add(new BasicNameValuePair("mode", "0"));
	}
}
