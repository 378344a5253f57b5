/*
 * Builds the app-update query. Construction pairs the command with a new OwnUpdateAppInfo whose
 * XML handler is set on this command, and getResult returns that entity. setParams supplies
 * channel, timestamp, version and app tag, and it must be called before sending.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnUpdateAppInfo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateAppInfoCommand extends HttpCommand {

	private OwnUpdateAppInfo appInfo = null;
	
	public UpdateAppInfoCommand(String appTag) {
		super(appTag, "");
		appInfo = new OwnUpdateAppInfo();
		this.setXmlHandler(appInfo.getEntityHandler(UpdateAppInfoCommand.this));
	}
	
	/**
	 * The version argument is ignored here; pass the version to setParams instead.
	 */
	public UpdateAppInfoCommand(String appTag, String version, String url) {
		super(appTag, url);
		outputFormat = "xml";
		appInfo = new OwnUpdateAppInfo();
		this.setXmlHandler(appInfo.getEntityHandler(UpdateAppInfoCommand.this));
	}
	
	@Override
	public OwnUpdateAppInfo getResult() {
		return appInfo;
	}
	
	/**
	 * The appTag given here goes out as "apptag" and need not match the one passed to the
	 * constructor. Each call rebuilds the list, so the timestamp is refreshed.
	 */
	public void setParams(String appTag, String version) {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_App));
		params.add(new BasicNameValuePair("s_timestamp", System.currentTimeMillis()+""));
		params.add(new BasicNameValuePair("s_version", version));	
		params.add(new BasicNameValuePair("apptag", appTag));
	}

}
