package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpPostCommand;
import com.autonavi.eta.TransferServerLib.abs.absPostEntity;

import org.xml.sax.helpers.DefaultHandler;

/**
 * POST result entity for traffic status by road name. It holds the road name and a flag telling
 * whether one was present, read by a TrafficStatusByRoadNameParser bound to this instance.
 */
public class RouteStatusServiceTrafficStatusByRoadNameInfo extends absPostEntity {
	private DefaultHandler saxHandler = null;
	private HttpPostCommand parseContext = null;
	public String roadName = "";
	public boolean hasRoadName = false;

	public RouteStatusServiceTrafficStatusByRoadNameInfo() {
		
	}

	@Override
	public DefaultHandler getEntityHandler(HttpPostCommand httppostcommand) {
		parseContext = httppostcommand;
		// Created on the first call and reused by every later parse.
		if (saxHandler == null)
			saxHandler = new TrafficStatusByRoadNameParser(this);
		return saxHandler;
	}
    
}
