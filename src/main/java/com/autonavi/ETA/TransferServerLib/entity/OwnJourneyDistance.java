/*
 * Holds journey distance records read from XML by a handler that receives this object; no JSON
 * parser is provided.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

public class OwnJourneyDistance extends absEntity {
	
	private DefaultHandler entityHandler = null;
	private HttpCommand callback = null;
	
	/**
	 * Starts as an empty list, so getJourneys never returns null unless code in this package
	 * replaces it.
	 */
	ArrayList journeys = new ArrayList();
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		if(entityHandler == null) {
			entityHandler = new JourneyDistanceHandler(this);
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
