package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnAccountInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Requests the driving score summary of a logged-in user; the reply is JSON.
 */
public class AccountInfoCmd extends HttpCommand {
	private OwnAccountInfo accountInfo = null;

	public AccountInfoCmd(String url, String format) {
		super(url, format);
		outputFormat = "json";
		accountInfo = new OwnAccountInfo();
		setXmlHandler(accountInfo.getEntityHandler(this));
		setJsonHandler(accountInfo.getJsonParseHandler(this));
	}

	@Override
	public OwnAccountInfo getResult() {
		return accountInfo;
	}

	public void setParams4GetAccountInfo(String aid, String sid) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_App));
		params.add(new BasicNameValuePair("s_timestamp", "" + System.currentTimeMillis() / 1000));
		params.add(new BasicNameValuePair("s_aid", "" + aid));
		params.add(new BasicNameValuePair("sid", sid));
	}
}
