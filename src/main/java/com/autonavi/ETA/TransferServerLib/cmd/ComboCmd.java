package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.ComboEntity;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends several commands as one request: funcs is a JSON array of their paths, params a JSON array
 * holding each one's params as a JSON text, in the same order.
 */
public class ComboCmd extends HttpCommand {
	private ComboEntity comboEntity = null;

	public ComboCmd(String url) {
		super(url, "");
		signType = 1;
		comboEntity = new ComboEntity();
		setXmlHandler(comboEntity.getEntityHandler(this));
	}

	@Override
	public ComboEntity getResult() {
		return comboEntity;
	}

	public void setParams(String funcs, String params) {
		this.params = new ArrayList<BasicNameValuePair>();
		this.params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_App));
		this.params.add(new BasicNameValuePair("s_timestamp", System.currentTimeMillis() + ""));
		this.params.add(new BasicNameValuePair("funcs", funcs));
		this.params.add(new BasicNameValuePair("params", params));
	}
}
