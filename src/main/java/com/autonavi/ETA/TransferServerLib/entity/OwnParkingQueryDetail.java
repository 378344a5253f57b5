/*
 * Holds journey detail records for a parking query, read from XML by a handler that receives this
 * object; no JSON parser is supplied.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

public class OwnParkingQueryDetail extends absEntity
{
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
			entityHandler = new OwnParkingQueryDetailHandler(this);
		}	
		return entityHandler;
	}
	
	public ArrayList getJourneys()
	{
		return journeys;
	}
	
	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}
	
}
