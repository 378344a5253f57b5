/*
 * Result entity for shared messages, read only from XML through a SharedMsgXmlHandler bound to
 * this instance.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

public class OwnSharedMsgInfo extends absEntity {
	private DefaultHandler saxHandler = null;
	private HttpCommand parseContext = null;
	/**
	 * Null until something assigns it, so getMessages can return null.
	 */
	ArrayList messages = null;

	public ArrayList getMessages() {
		return messages;
	}

	@Override
	public DefaultHandler getEntityHandler(HttpCommand httpcommand) {
		parseContext = httpcommand;
		if (saxHandler == null)
			saxHandler = new SharedMsgXmlHandler(this);
		return saxHandler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand httpcommand) {
		// No JSON converter is offered for this entity.
		return null;
	}
}
