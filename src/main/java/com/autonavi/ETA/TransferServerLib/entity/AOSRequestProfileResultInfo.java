/*
 * Holds a user profile fetched from the server. The SAX handler created here gets this object, and
 * the user data is exposed through getMobileUserInfo; no JSON parser is provided.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.objs.MobileUserInfo;

import org.xml.sax.helpers.DefaultHandler;

public class AOSRequestProfileResultInfo extends absEntity {

	private HttpCommand callback = null;
	private DefaultHandler entityHandler = null;
	
	/**
	 * Created eagerly, so the getter returns an object even before any parse.
	 */
	MobileUserInfo mobileUserInfo = new MobileUserInfo();
	
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		if(entityHandler == null) {
			entityHandler = new UserProfileHandler(this);
		}	
		return entityHandler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}
	
	
	public MobileUserInfo getMobileUserInfo() {return mobileUserInfo;}
}
