/*
 * Builds an air-quality request for one area code: the constructor registers the result entity's
 * XML handler, setParams fills the query, and getResult returns that same entity.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.entity.AQIInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class AqiQuery extends HttpCommand {

	private AQIInfo aqiInfo = null;
	
	public AqiQuery(String url, String format) {
		super(url, format);
		aqiInfo = new AQIInfo();
		setXmlHandler(aqiInfo.getEntityHandler(this));
	}
	
	@Override
	public absEntity getResult() {
		return aqiInfo;
	}
	
	/**
	 * Each call builds a new list, so only the latest area code is sent.
	 */
	public void setParams(String adcode) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_Aos));
		params.add(new BasicNameValuePair("s_adcode", adcode));
	}
}
