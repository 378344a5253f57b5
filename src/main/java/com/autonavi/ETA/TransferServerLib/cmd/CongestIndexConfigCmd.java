package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceCongestIndexConfig;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Requests the congestion index set-up of a city (hot roads, business districts, districts); it
 * sends the same channel and user strings as CongestIndexQuery.
 */
public class CongestIndexConfigCmd extends HttpCommand {
	private RouteStatusServiceCongestIndexConfig congestIndexConfig = null;

	public CongestIndexConfigCmd(String url, String format) {
		super(url, format);
		congestIndexConfig = new RouteStatusServiceCongestIndexConfig();
		setXmlHandler(congestIndexConfig.getEntityHandler(this));
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channel", EtaUtils.Channel_Aos));
		params.add(new BasicNameValuePair("usercode", "YOUR_USER_CODE"));
		params.add(new BasicNameValuePair("userid", "YOUR_USER_ID"));
		params.add(new BasicNameValuePair("userpwd", "YOUR_USER_PWD"));
	}

	@Override
	public RouteStatusServiceCongestIndexConfig getResult() {
		return congestIndexConfig;
	}
}
