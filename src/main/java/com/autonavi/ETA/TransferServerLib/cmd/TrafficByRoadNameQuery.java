/*
 * Queries traffic status along a named road in a city by posting a small GBK XML document.
 * setParams escapes the city and road name into the body and builds the query parameters.
 * getResult records whether a road name came back, then returns the entity its XML handler fills.
 * Both constructors set GBK and turn off keep-alive, but only the two-argument constructor sets
 * format.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpPostCommand;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceTrafficStatusByRoadNameInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class TrafficByRoadNameQuery extends HttpPostCommand {

	private RouteStatusServiceTrafficStatusByRoadNameInfo roadNameInfo = null;
	public TrafficByRoadNameQuery(String url) {
		super(url);
		roadNameInfo = new RouteStatusServiceTrafficStatusByRoadNameInfo();
		charset = "GBK";
		keepAlive = false;
		setXmlHandler(roadNameInfo.getEntityHandler(this));
	}
	
	public TrafficByRoadNameQuery(String url, String format) {
		super(url);
		// Any value other than json, compared without case, becomes xml: "JSON" gives json and
		// "txt" gives xml. A null format throws NullPointerException.
		this.format = format.equalsIgnoreCase("json") ? "json" : "xml";
		charset = "GBK";
		keepAlive = false;
		roadNameInfo = new RouteStatusServiceTrafficStatusByRoadNameInfo();
		setXmlHandler(roadNameInfo.getEntityHandler(this));
	}
	
	public RouteStatusServiceTrafficStatusByRoadNameInfo getResult() {
		// Recomputed on every call: true exactly when roadName is non-empty.
		roadNameInfo.hasRoadName = !roadNameInfo.roadName.equalsIgnoreCase("");
		return roadNameInfo;
	}
	
	public void setParams(String city, String name) {
		// Escaping the double quote keeps the city inside its quoted attribute. A null city is
		// returned as null by escapeXml and concatenates as the text "null".
		String lineQueryTag = "<lineQuery city=\"" + escapeXml(city) + "\" type=\"24\">";
		String xxTag = "<name>" + escapeXml(name) + "</name>";

		setBody("<?xml version=\"1.0\" encoding=\"gbk\" ?>" + "<request>" + lineQueryTag + xxTag + "</lineQuery></request>");
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channel", EtaUtils.Channel_Aos));
		params.add(new BasicNameValuePair("userid", "YOUR_USER_ID"));
		params.add(new BasicNameValuePair("userpwd", "YOUR_USER_PWD"));
	}

	// Escapes markup characters so user text cannot alter the request XML
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// The ampersand must be replaced first, or the entities made by the later replacements
		// would be escaped again, e.g. "<" would become "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
