package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyMarkland;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Requests the landmarks of one city, given by adcode or by name.
 */
public class JourneyMarklandCmd extends HttpCommand {
	private OwnJourneyMarkland journeyMarkland = null;

	public JourneyMarklandCmd(String url, String format) {
		super(url, format);
		journeyMarkland = new OwnJourneyMarkland();
		setXmlHandler(journeyMarkland.getEntityHandler(this));
	}

	@Override
	public OwnJourneyMarkland getResult() {
		return journeyMarkland;
	}

	public void setParams4GetJourneyMarkLand(String adcode) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_App));
		params.add(new BasicNameValuePair("s_timestamp", System.currentTimeMillis() + ""));
		params.add(new BasicNameValuePair("s_adcode", adcode));
	}
}
