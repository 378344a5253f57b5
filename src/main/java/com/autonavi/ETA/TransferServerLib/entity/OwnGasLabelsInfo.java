/*
 * Holds gas label entries read from XML by a handler that receives this object; only the SAX path
 * is supported.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;



public class OwnGasLabelsInfo extends absEntity {
	
	private DefaultHandler entityHandler = null;
	private HttpCommand callback = null;
	
	/**
	 * Raw list that is null until filled by code in this package, so getGases may return null.
	 */
	ArrayList gases = null;
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		if(entityHandler == null) {
			entityHandler = new GasLabelsHandler(this);
		}	
		return entityHandler;
	}
	
	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}
	
	public ArrayList getGases(){
		return gases;
	}
}
