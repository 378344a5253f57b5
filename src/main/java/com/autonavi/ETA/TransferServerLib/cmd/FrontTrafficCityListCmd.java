package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpPostCommand;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceFrontTrafficCityListInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a form asking for the cities where traffic ahead can be told.
 */
public class FrontTrafficCityListCmd extends HttpPostCommand {
	private RouteStatusServiceFrontTrafficCityListInfo cityListInfo = null;

	public FrontTrafficCityListCmd(String url) {
		super(url);
		cityListInfo = new RouteStatusServiceFrontTrafficCityListInfo();
		setXmlHandler(cityListInfo.getEntityHandler(this));
	}

	public RouteStatusServiceFrontTrafficCityListInfo getResult() {
		return cityListInfo;
	}

	public void setParams() {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channel", EtaUtils.Channel_Aos));
		params.add(new BasicNameValuePair("userid", "YOUR_USER_ID"));
		params.add(new BasicNameValuePair("userpwd", "YOUR_USER_PWD"));
	}
}
