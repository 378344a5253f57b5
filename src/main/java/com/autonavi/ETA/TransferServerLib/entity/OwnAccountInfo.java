/*
 * Holds account score data and supplies both a lazily built SAX handler and a JSON parser, each
 * bound to this object.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import org.xml.sax.helpers.DefaultHandler;



public class OwnAccountInfo extends absEntity {
	
	private DefaultHandler entityHandler = null;
	private HttpCommand callback = null;
	
	
	public ScoreInfo account = null;
	
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		if(entityHandler == null) {
			entityHandler = new AccountInfoHandler(this);
		}	
		return entityHandler;
	}
	
	/**
	 * Created during construction, so every instance has a parser; the callback argument of the
	 * getter is ignored.
	 */
	private JsonConverter jsonParseHandler = new OwnAccountJsonParser(this);
	
	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return jsonParseHandler;
	}

}
