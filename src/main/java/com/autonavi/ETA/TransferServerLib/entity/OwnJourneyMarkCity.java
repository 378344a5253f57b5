/*
 * Holds marked city entries and a city name, filled from an XML reply by a handler built around
 * this object; only SAX parsing is supported.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

public class OwnJourneyMarkCity extends absEntity {
	
	private DefaultHandler entityHandler = null;
	private HttpCommand callback = null;
	
	/**
	 * Null until assigned by code in this package; getCitys returns it as is.
	 */
	ArrayList cities = null; 
	public String cityName = "";
	
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		if(entityHandler == null) {
			entityHandler = new JourneyMarkCityHandler(this);
		}	
		return entityHandler;
	}
	
	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}
	
	public ArrayList getCitys()
	{
		return cities;
	}
}
