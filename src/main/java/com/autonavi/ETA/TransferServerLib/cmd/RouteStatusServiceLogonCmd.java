package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpPostCommand;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceLogonInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a form that logs on to the traffic service, which answers a token in pincode, or logs the
 * given token off.
 */
public class RouteStatusServiceLogonCmd extends HttpPostCommand {
	public enum LogonState {
		Logon, Logout
	}

	private RouteStatusServiceLogonInfo logonInfo = null;

	public RouteStatusServiceLogonCmd(String url) {
		super(url);
		logonInfo = new RouteStatusServiceLogonInfo();
		setXmlHandler(logonInfo.getEntityHandler(this));
	}

	public RouteStatusServiceLogonInfo getResult() {
		return logonInfo;
	}

	public void setParams(LogonState state, String token) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channel", EtaUtils.Channel_Aos));
		params.add(new BasicNameValuePair("userid", "YOUR_USER_ID"));
		params.add(new BasicNameValuePair("userpwd", "YOUR_USER_PWD"));
		params.add(new BasicNameValuePair("action", state == LogonState.Logon ? "logon" : "logout"));
		params.add(new BasicNameValuePair("token", token));
	}
}
