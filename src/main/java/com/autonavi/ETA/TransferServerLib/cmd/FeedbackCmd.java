package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnFeedbackInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the user's feedback text with the client name and version.
 */
public class FeedbackCmd extends HttpCommand {
	private OwnFeedbackInfo feedbackInfo = null;

	public FeedbackCmd(String url, String format) {
		super(url, format);
		feedbackInfo = new OwnFeedbackInfo();
		setXmlHandler(feedbackInfo.getEntityHandler(this));
	}

	@Override
	public OwnFeedbackInfo getResult() {
		return feedbackInfo;
	}

	public void setParams(String client, String version, String title, String content) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_App));
		params.add(new BasicNameValuePair("s_timestamp", System.currentTimeMillis() + ""));
		params.add(new BasicNameValuePair("client", client));
		params.add(new BasicNameValuePair("version", version));
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("content", content));
	}
}
