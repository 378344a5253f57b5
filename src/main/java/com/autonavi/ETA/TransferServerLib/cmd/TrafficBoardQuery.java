/*
 * Requests a traffic board for an area: the constructor registers the result entity's XML handler,
 * one of two setParams4TrafficBoard overloads fills the query through addParams, and getResult
 * returns the entity. The one-argument overload sends fixed user code, id and password literals,
 * while the four-argument overload passes the caller's values.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceTrafficBroad;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class TrafficBoardQuery extends HttpCommand {
	private RouteStatusServiceTrafficBroad trafficBoard = null;
	public TrafficBoardQuery(String url, String format) {
		super(url, format);
		trafficBoard = new RouteStatusServiceTrafficBroad();
		setXmlHandler(trafficBoard.getEntityHandler(this));
	}
	
	private void addParams(String adcode, String usercode, String userId, String userPwd) {
		// A new list on each call drops any parameters from an earlier call.
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channel", EtaUtils.Channel_Aos));
		params.add(new BasicNameValuePair("adcode", adcode));
		// The same adcode is sent again as panelid, so the two parameters always match.
		params.add(new BasicNameValuePair("panelid", adcode));
		params.add(new BasicNameValuePair("usercode", usercode));
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("userpwd", userPwd));
		
	}
	
	@Override
	public RouteStatusServiceTrafficBroad getResult() {
		return trafficBoard;
	}
	
	public void setParams4TrafficBoard(String adcode) {
		addParams(adcode, "YOUR_USER_CODE", "YOUR_USER_ID", "YOUR_USER_PWD");
	}
	
	public void setParams4TrafficBoard(String adcode, String usercode, String userId, String userPwd) {
		addParams(adcode, usercode, userId, userPwd);
	}
}
