/*
 * POST result entity for the front-traffic city list. It holds the raw text, a list of cities, and
 * a text buffer that a FrontTrafficCityListXmlHandler bound to this instance can fill.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpPostCommand;
import com.autonavi.eta.TransferServerLib.abs.absPostEntity;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

public class RouteStatusServiceFrontTrafficCityListInfo extends absPostEntity {
	private DefaultHandler saxHandler = null;
	private HttpPostCommand parseContext = null;
	public String cityListText = "";
	public ArrayList cityList = new ArrayList();
	/**
	 * Package-private so the handler can append to it across text events.
	 */
	String textBuffer = "";

	void appendTextBuffer(String text) {
		// Grows with each call and is never cleared here, so text from earlier calls stays in the
		// buffer.
		textBuffer += text;
	}

	public RouteStatusServiceFrontTrafficCityListInfo() {
	}

	@Override
	public DefaultHandler getEntityHandler(HttpPostCommand httppostcommand) {
		parseContext = httppostcommand;
		if (saxHandler == null)
			saxHandler = new FrontTrafficCityListXmlHandler(this);
		return saxHandler;
	}
}
