/*
 * Holds journey detail records for a gas query, read from XML by a handler built around this
 * object; JSON parsing is not offered.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;



public class OwnGasQueryDetail extends absEntity {
	
	private DefaultHandler entityHandler = null;
	private HttpCommand callback = null;
	
	/**
	 * Null until code in this package assigns it, so getJourneys can return null.
	 */
	ArrayList journeys = null;
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		if(entityHandler == null) {
			entityHandler = new GasQueryDetailHandler(this);
		}	
		return entityHandler;
	}
	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}
	
	public ArrayList getJourneys()
	{
		return journeys;
	}
}
