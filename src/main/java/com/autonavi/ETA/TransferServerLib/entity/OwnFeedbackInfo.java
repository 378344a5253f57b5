/*
 * Result holder for a feedback submission, with no fields of its own beyond absEntity's. Its SAX
 * handler is built on first request and reused, and no JSON parser exists.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import org.xml.sax.helpers.DefaultHandler;



public class OwnFeedbackInfo extends absEntity {
	
	private DefaultHandler entityHandler = null;
	private HttpCommand callback = null;
	
	
	
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		if(entityHandler == null) {
			entityHandler = new FeedbackInfoHandler(this);
		}	
		return entityHandler;
	}
	
	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}
	
	
}
