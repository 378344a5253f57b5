/*
 * Builds a congestion-index request: the constructor registers the result entity's XML handler,
 * one of two setParams4CongestIndexConfig overloads fills seven query parameters through
 * addParams, and getResult returns the entity that handler fills. The two overloads differ only in
 * whether the type value is fixed or passed in by the caller.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceCongestIndexCur;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class CongestIndexQuery extends HttpCommand {
	private RouteStatusServiceCongestIndexCur congestIndex = null;
	public CongestIndexQuery(String url, String format) {
		super(url, format);
		congestIndex = new RouteStatusServiceCongestIndexCur();
		setXmlHandler(congestIndex.getEntityHandler(this));
	}
	
	/**
	 * Builds a new list on each call, so parameters from an earlier call never carry over. Values
	 * are added as given, with no null or empty check.
	 */
	private void addParams(String type, String adcode, String ids, String usercode, String userId, String userPwd) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channel", EtaUtils.Channel_Aos));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("adcode", adcode));
		params.add(new BasicNameValuePair("ids", ids));
		params.add(new BasicNameValuePair("usercode", usercode));
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("userpwd", userPwd));
		
	}
	
	@Override
	public RouteStatusServiceCongestIndexCur getResult() {
		return congestIndex;
	}
	
	public void setParams4CongestIndexConfig(String adcode, String ids) {
		// Sends type "4" together with fixed user code, id and password literals.
		addParams("4", adcode, ids, "YOUR_USER_CODE", "YOUR_USER_ID", "YOUR_USER_PWD");
	}
	
	public void setParams4CongestIndexConfig(String type, String adcode, String ids) {
		addParams(type, adcode, ids, "YOUR_USER_CODE", "YOUR_USER_ID", "YOUR_USER_PWD");
	}
}
