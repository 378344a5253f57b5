/*
 * Requests a mobile verification code: the constructor wires the result entity's XML handler to
 * this command, setParams builds the query for one relater value, and getResult returns the entity
 * the handler fills.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.AOSMobileVerifyCodeInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class MobileVerifyCodeQuery extends HttpCommand {

	private AOSMobileVerifyCodeInfo verifyCodeInfo = null;
	
	public MobileVerifyCodeQuery(String url, String format) {
		super(url, format);
		verifyCodeInfo = new AOSMobileVerifyCodeInfo();
		setXmlHandler(verifyCodeInfo.getEntityHandler(this));
	}
	
	@Override
	public AOSMobileVerifyCodeInfo getResult() {
		return verifyCodeInfo;
	}
	
	
	/**
	 * Only relater varies; type, delivery and mode are fixed literals. Each call replaces the
	 * previous parameter list.
	 */
	public void setParams(String relater) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_Aos));
		params.add(new BasicNameValuePair("s_type", "9"));
		params.add(new BasicNameValuePair("s_delivery", "2"));
		params.add(new BasicNameValuePair("s_relater", relater));
		params.add(new BasicNameValuePair("mode", "0"));
		
	}

}
