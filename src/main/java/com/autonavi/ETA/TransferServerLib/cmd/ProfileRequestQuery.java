/*
 * Fetches the user profile within a session: the constructor switches the command to POST with a
 * session and without written parameters, setParams supplies the session cookie and channel
 * parameter, and getResult returns the entity its XML handler fills.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.entity.AOSRequestProfileResultInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ProfileRequestQuery extends HttpCommand {
	private AOSRequestProfileResultInfo profileResult= null;
	
	public ProfileRequestQuery(String url, String format) {
		super(url, format);
		isPost = true;
		hasSession = true;
		writeParams = false;
		
		profileResult = new AOSRequestProfileResultInfo();		
		setXmlHandler(profileResult.getEntityHandler(this));
	}

	@Override
	public absEntity getResult() {
		return profileResult;
	}
	
	
	public void setParams(String sessionCookie) {
		// A null or empty cookie skips the whole block, leaving both the stored cookie and params
		// as they were.
		if(sessionCookie != null && !sessionCookie.equals("")) {
			this.sessionCookie = sessionCookie;
			
			params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_Aos));
		}
	}
}
