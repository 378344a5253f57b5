/*
 * Result entity for a traffic broadcast: a broadcast id and a pin code, read by a
 * RouteStatusBroadParser bound to this instance. toString shows them with the inherited timestamp.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;

import org.xml.sax.helpers.DefaultHandler;

public class RouteStatusServiceTrafficBroad extends absEntity {
	public String pinCode = "";
	public String broadcastId = "";
	private DefaultHandler saxHandler = null;
	private HttpCommand parseContext = null;

	public RouteStatusServiceTrafficBroad() {
	}

	/**
	 * Disables common parameters on the command, if one is given (a combo reply passes null). The
	 * handler is created once.
	 */
	@Override
	public DefaultHandler getEntityHandler(HttpCommand httpcommand) {
		parseContext = httpcommand;
		if (parseContext != null)
			parseContext.appendCommonParams = false;
		if (saxHandler == null)
			saxHandler = new RouteStatusBroadParser(this);
		return saxHandler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand httpcommand) {
		return null;
	}

	@Override
	public String toString() {
		// With timestamp "t1", broadcastId "42" and pinCode "ab" this yields
		// RouteStatusServiceTrafficBroad{timestamp='t1', pid='42', pincode='ab'}.
		return (new StringBuilder(
				"RouteStatusServiceTrafficBroad{timestamp='")).append(timestamp)
				.append("', pid='").append(broadcastId).append("', pincode='")
				.append(pinCode).append("'}").toString();
	}
}
