/*
 * Result holder for a profile update reply, carrying only the fields inherited from absEntity. Its
 * SAX handler is created once on first request and reused, and the JSON hook returns null.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import org.xml.sax.helpers.DefaultHandler;

public class AOSUpdateProfileResultInfo extends absEntity {

	private HttpCommand callback = null;
	private DefaultHandler entityHandler = null;
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		if(entityHandler == null) {
			entityHandler = new UpdateProfileHandler(this);
		}	
		return entityHandler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}
	
}
