/*
 * POST result entity for a forward request. forwardContent holds the reply, read by a
 * ForwardInfoXmlHandler that is created once and bound to this instance.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpPostCommand;
import com.autonavi.eta.TransferServerLib.abs.absPostEntity;

import org.xml.sax.helpers.DefaultHandler;

public class RouteStatusServiceForwardInfo extends absPostEntity {
	private DefaultHandler saxHandler = null;
	private HttpPostCommand parseContext = null;
	public String forwardContent = "";

	public RouteStatusServiceForwardInfo() {
	}

	@Override
	public DefaultHandler getEntityHandler(HttpPostCommand httppostcommand) {
		parseContext = httppostcommand;
		if (saxHandler == null)
			saxHandler = new ForwardInfoXmlHandler(this);
		return saxHandler;
	}
}
