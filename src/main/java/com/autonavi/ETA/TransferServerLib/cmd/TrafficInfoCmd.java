package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpPostCommand;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceForwardInfo;
import com.autonavi.eta.TransferServerLib.objs.InputPoint;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the latest GPS points as a GBK-encoded XML frontQuery, with the logon token, and exposes the
 * description of the traffic ahead.
 */
public class TrafficInfoCmd extends HttpPostCommand {
	private RouteStatusServiceForwardInfo forwardInfo = null;

	public TrafficInfoCmd(String url) {
		super(url);
		forwardInfo = new RouteStatusServiceForwardInfo();
		charset = "GBK";
		setXmlHandler(forwardInfo.getEntityHandler(this));
	}

	public RouteStatusServiceForwardInfo getResult() {
		return forwardInfo;
	}

	/**
	 * Each point goes out as x (lon), y (lat), time (ms), heading and speed.
	 */
	public void setParams(String token, String platform, ArrayList<InputPoint> points) {
		String pointTags = "";
		for (InputPoint point : points) {
			pointTags += "<point><x>" + point.xy.longitude + "</x><y>" + point.xy.latitude + "</y><time>"
					+ point.collectTime + "</time><heading>" + point.direction + "</heading><speed>"
					+ point.speed + "</speed></point>";
		}
		setBody("<?xml version=\"1.0\" encoding=\"gbk\" ?>" + "<request><frontQuery type=\"24\">" + pointTags
				+ "</frontQuery></request>");
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channel", EtaUtils.Channel_Aos));
		params.add(new BasicNameValuePair("userid", "YOUR_USER_ID"));
		params.add(new BasicNameValuePair("userpwd", "YOUR_USER_PWD"));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("platform", platform));
	}
}
