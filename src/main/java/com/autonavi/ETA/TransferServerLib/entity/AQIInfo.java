/*
 * Holds air quality data from an XML reply, read by a handler that receives this object; no JSON
 * parser is provided.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.objs.AQI;

import org.xml.sax.helpers.DefaultHandler;

public class AQIInfo extends absEntity {
	
	private DefaultHandler entityHandler = null;
	private HttpCommand callback = null;
	/**
	 * Null until assigned by code in this package, so getAQIInfo may return null before a parse.
	 */
	AQI aqiInfo = null;

	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		if(entityHandler == null) 
		{
			entityHandler = new AqiHandler(this);
		}
		return entityHandler;
	}
	
	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}
	
	public AQI getAQIInfo()
	{
		return aqiInfo;
	}
}
