/*
 * Builds the shared-message request. The constructor creates an empty OwnSharedMsgInfo and
 * registers its XML handler on this command, and getResult returns that same instance as the
 * result. setParams must run before the request is sent, since it creates the parameter list.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnSharedMsgInfo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SharedMsgCommand extends HttpCommand {

	private OwnSharedMsgInfo sharedMsgInfo = null;

	public SharedMsgCommand(String appTag, String url) {
		super(appTag, url);
		sharedMsgInfo = new OwnSharedMsgInfo();
		this.setXmlHandler(sharedMsgInfo
				.getEntityHandler(SharedMsgCommand.this));
	}

	/**
	 * The version argument is not read; the only difference from the two-argument form is the
	 * "xml" output format.
	 */
	public SharedMsgCommand(String appTag, String version, String url) {
		super(appTag, url);
		outputFormat = "xml";
		sharedMsgInfo = new OwnSharedMsgInfo();
		this.setXmlHandler(sharedMsgInfo
				.getEntityHandler(SharedMsgCommand.this));
	}

	@Override
	public OwnSharedMsgInfo getResult() {
		return sharedMsgInfo;
	}

	/**
	 * Replaces any earlier list. Only the channel is sent, under the unprefixed key "channel"
	 * rather than "s_channel".
	 */
	public void setParams() {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("channel", EtaUtils.Channel_App));
	}
}
