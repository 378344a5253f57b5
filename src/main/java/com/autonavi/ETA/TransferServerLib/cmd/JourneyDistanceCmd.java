package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyDistance;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Requests the driving distance and time between two points.
 */
public class JourneyDistanceCmd extends HttpCommand {
	private OwnJourneyDistance journeyDistance = null;

	public JourneyDistanceCmd(String url, String format) {
		super(url, format);
		journeyDistance = new OwnJourneyDistance();
		setXmlHandler(journeyDistance.getEntityHandler(this));
	}

	@Override
	public OwnJourneyDistance getResult() {
		return journeyDistance;
	}

	public void setParams4GetJourneyDistance(String fromLon, String fromLat, String toLon, String toLat) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_App));
		params.add(new BasicNameValuePair("s_timestamp", System.currentTimeMillis() + ""));
		params.add(new BasicNameValuePair("s_fromlon", fromLon));
		params.add(new BasicNameValuePair("s_fromlat", fromLat));
		params.add(new BasicNameValuePair("s_tolon", toLon));
		params.add(new BasicNameValuePair("s_tolat", toLat));
	}
}
