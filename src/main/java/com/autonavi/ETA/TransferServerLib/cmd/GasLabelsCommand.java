/*
 * Builds the request for gas-label data. The constructor creates an empty OwnGasLabelsInfo and
 * registers that entity's XML handler on this command. setParams fills the query list, and
 * getResult returns that same entity instance. Call setParams before the request is sent, because
 * each call replaces the whole parameter list.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnGasLabelsInfo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GasLabelsCommand extends HttpCommand {

	private OwnGasLabelsInfo gasLabelsInfo = null;

	public GasLabelsCommand(String appTag) {
		super(appTag, "");
		gasLabelsInfo = new OwnGasLabelsInfo();
		this.setXmlHandler(gasLabelsInfo
				.getEntityHandler(GasLabelsCommand.this));
	}

	/**
	 * The version argument is not read. Unlike the one-argument form, this constructor uses the
	 * given url and sets the output format to "xml".
	 */
	public GasLabelsCommand(String appTag, String version, String url) {
		super(appTag, url);
		outputFormat = "xml";
		gasLabelsInfo = new OwnGasLabelsInfo();
		this.setXmlHandler(gasLabelsInfo
				.getEntityHandler(GasLabelsCommand.this));
	}

	@Override
	public OwnGasLabelsInfo getResult() {
		return gasLabelsInfo;
	}

	/**
	 * Each call builds a fresh list, so the timestamp is taken at call time and calling again
	 * refreshes it.
	 */
	public void setParams(String adcode) {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_App));
		params.add(new BasicNameValuePair("s_timestamp", System
				.currentTimeMillis() + ""));
		params.add(new BasicNameValuePair("s_adcode", adcode));
	}
}
