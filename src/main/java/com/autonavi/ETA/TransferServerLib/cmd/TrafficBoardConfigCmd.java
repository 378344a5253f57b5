package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceTrafficBoardConfigInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Requests the cities that have a traffic board and the boards of each; it sends the same channel
 * and user strings as TrafficBoardQuery.
 */
public class TrafficBoardConfigCmd extends HttpCommand {
	private RouteStatusServiceTrafficBoardConfigInfo boardConfig = null;

	public TrafficBoardConfigCmd(String url, String format) {
		super(url, format);
		boardConfig = new RouteStatusServiceTrafficBoardConfigInfo();
		setXmlHandler(boardConfig.getEntityHandler(this));
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channel", EtaUtils.Channel_Aos));
		params.add(new BasicNameValuePair("usercode", "YOUR_USER_CODE"));
		params.add(new BasicNameValuePair("userid", "YOUR_USER_ID"));
		params.add(new BasicNameValuePair("userpwd", "YOUR_USER_PWD"));
	}

	@Override
	public RouteStatusServiceTrafficBoardConfigInfo getResult() {
		return boardConfig;
	}
}
