/*
 * Holds marked-place items and a place name read from XML by a handler given this object, and can
 * be serialized.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import java.io.Serializable;
import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

public class OwnJourneyMarkland extends absEntity implements Serializable {
	
	/**
	 * Fixes the stream version so serialized instances stay readable while the class remains
	 * compatible.
	 */
	private static final long serialVersionUID = -2880836870477230333L;
	
	private DefaultHandler entityHandler = null;
	private HttpCommand callback = null;
	
	/**
	 * Initialized empty, so getMarkItems returns a list even before any parse.
	 */
	ArrayList markItems = new ArrayList();
	public String marklandName = "";
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		if(entityHandler == null) {
			entityHandler = new JourneyMarklandHandler(this);
		}	
		return entityHandler;
	}
	
	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}
	
	public ArrayList getMarkItems(){
		return markItems;
	}
}
