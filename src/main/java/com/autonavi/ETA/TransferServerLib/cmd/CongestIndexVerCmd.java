package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceCongestIndexVer;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Requests the cities that have a congestion index, with their data versions; it sends the same
 * channel and user strings as CongestIndexQuery.
 */
public class CongestIndexVerCmd extends HttpCommand {
	private RouteStatusServiceCongestIndexVer congestIndexVer = null;

	public CongestIndexVerCmd(String url, String format) {
		super(url, format);
		congestIndexVer = new RouteStatusServiceCongestIndexVer();
		setXmlHandler(congestIndexVer.getEntityHandler(this));
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channel", EtaUtils.Channel_Aos));
		params.add(new BasicNameValuePair("usercode", "YOUR_USER_CODE"));
		params.add(new BasicNameValuePair("userid", "YOUR_USER_ID"));
		params.add(new BasicNameValuePair("userpwd", "YOUR_USER_PWD"));
	}

	@Override
	public RouteStatusServiceCongestIndexVer getResult() {
		return congestIndexVer;
	}
}
