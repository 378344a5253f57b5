package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnStatsInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts one statistics payload, a JSON text, as the request body.
 */
public class StatsInfoCmd extends HttpCommand {
	private OwnStatsInfo statsInfo = null;

	public StatsInfoCmd(String url) {
		super(url, "");
		isPost = true;
		contentType = 1;
		writeParams = false;
		statsInfo = new OwnStatsInfo();
		setXmlHandler(statsInfo.getEntityHandler(this));
	}

	@Override
	public OwnStatsInfo getResult() {
		return statsInfo;
	}

	public void setParams(String json) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_App));
		params.add(new BasicNameValuePair("s_timestamp", System.currentTimeMillis() + ""));
		bodyText = json;
	}
}
