/*
 * Result entity for posting a path. XML replies go to a RecordPostPathXmlHandler and JSON replies
 * to a RecordPostPathJsonParser, each bound to this instance.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;

import org.xml.sax.helpers.DefaultHandler;

public class OwnRecordPostPathInfo extends absEntity {

	private DefaultHandler saxHandler = null;
	private HttpCommand parseContext = null;
	private JsonConverter jsonHandler = new RecordPostPathJsonParser(this);

	@Override
	public DefaultHandler getEntityHandler(HttpCommand httpcommand) {
		parseContext = httpcommand;
		// Created on the first call and reused after that.
		if (saxHandler == null)
			saxHandler = new RecordPostPathXmlHandler(this);
		return saxHandler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand httpcommand) {
		return jsonHandler;
	}

	public OwnRecordPostPathInfo() {
	}
}
