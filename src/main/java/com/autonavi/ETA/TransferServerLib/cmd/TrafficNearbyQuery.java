/*
 * Queries traffic around a point by posting a GBK XML circle query. setParams writes the position,
 * radius and heading into the body and sets the query parameters. getResult records whether a
 * location came back, then returns the entity its XML handler fills. Only the two-argument
 * constructor sets format.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpPostCommand;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceTrafficStatusNearByInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class TrafficNearbyQuery extends HttpPostCommand {
	private RouteStatusServiceTrafficStatusNearByInfo nearbyInfo = null;
	public TrafficNearbyQuery(String url) {
		super(url);
		nearbyInfo = new RouteStatusServiceTrafficStatusNearByInfo();
		charset = "GBK";
		setXmlHandler(nearbyInfo.getEntityHandler(this));
	}
	
	public TrafficNearbyQuery(String url, String format) {
		super(url);
		// Anything other than json, compared without case, becomes xml.
		this.format = format.equalsIgnoreCase("json") ? "json" : "xml";
		charset = "GBK";
		nearbyInfo = new RouteStatusServiceTrafficStatusNearByInfo();
		setXmlHandler(nearbyInfo.getEntityHandler(this));
	}
	
	public RouteStatusServiceTrafficStatusNearByInfo getResult() {
		// Recomputed on every call: true exactly when location is non-empty.
		nearbyInfo.hasLocation = !nearbyInfo.location.equalsIgnoreCase("");
		return nearbyInfo;
	}
	
	public void setParams(double x, double y, double radius, double heading) {
		String level = "2";
		String cityStr = "";
		String levelStr = "";
		// cityStr starts empty, so this branch never runs and no city attribute is written.
		// Because level is fixed at 2, the tag is always <circleQuery level="2" type="24">.
		if (!cityStr.equalsIgnoreCase("")) {
			cityStr = " city=\"" + cityStr + "\"";
		}
		if (!level.equalsIgnoreCase("")) {
			levelStr = " level=\"" + level + "\"";
		}
		String circleQueryTag = "<circleQuery" + cityStr + levelStr + " type=\"24\">";
		// Doubles are written by string concatenation, so 3 becomes 3.0 and a very small value may
		// appear in exponent form, such as 1.0E-4.
		String xTag = "<x>" + x + "</x>";
		String yTag = "<y>" + y + "</y>";
		String radiusTag = "<radius>" + radius + "</radius>";
		String dirTag = "<heading>" + heading + "</heading>";
		setBody("<?xml version=\"1.0\" encoding=\"gbk\" ?>"
				+ "<request>" + circleQueryTag +
				xTag + yTag + radiusTag + dirTag + "</circleQuery></request>");
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channel", EtaUtils.Channel_Aos));
		params.add(new BasicNameValuePair("userid", "YOUR_USER_ID"));
		params.add(new BasicNameValuePair("userpwd", "YOUR_USER_PWD"));
	}
	
}
