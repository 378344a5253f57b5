package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpPostCommand;
import com.autonavi.eta.TransferServerLib.abs.absPostEntity;

import org.xml.sax.helpers.DefaultHandler;

/**
 * POST result entity for nearby traffic status. It holds a location string and a flag telling
 * whether one was present, read by a TrafficStatusNearByParser created once.
 */
public class RouteStatusServiceTrafficStatusNearByInfo extends absPostEntity {
	private DefaultHandler saxHandler = null;
	private HttpPostCommand parseContext = null;
	public String location = "";
	public boolean hasLocation = false;

	public RouteStatusServiceTrafficStatusNearByInfo() {

	}

	@Override
	public DefaultHandler getEntityHandler(HttpPostCommand httppostcommand) {
		parseContext = httppostcommand;
		if (saxHandler == null)
			saxHandler = new TrafficStatusNearByParser(this);
		// The same handler is returned on every call.
		return saxHandler;
	}

}
