package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.AppPolicy;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Requests the app's settings that the server holds, as name and value pairs.
 */
public class AppPolicyCmd extends HttpCommand {
	private AppPolicy appPolicy = null;

	public AppPolicyCmd(String url, String format) {
		super(url, format);
		appPolicy = new AppPolicy();
		setXmlHandler(appPolicy.getEntityHandler(this));
	}

	@Override
	public AppPolicy getResult() {
		return appPolicy;
	}

	/**
	 * A null or empty name asks for every policy.
	 */
	public void setParams(String name) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_App));
		params.add(new BasicNameValuePair("s_timestamp", System.currentTimeMillis() + ""));
		if (name != null && !name.equalsIgnoreCase("")) {
			params.add(new BasicNameValuePair("name", name));
		}
	}
}
