/*
 * Result entity for posting a driving record. Its public fields hold the reply, read either by a
 * PostDrivingSaxHandler bound to this instance or by a JSON converter made at construction.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;

import org.xml.sax.helpers.DefaultHandler;

public class OwnRecordPostDrivingInfo extends absEntity {
	private DefaultHandler saxHandler = null;
	private HttpCommand parseContext = null;
	public String drivingRecord = "";
	public String drivingNote = "";
	public int drivingStatus = 0;
	public int drivingFlag = 0;
	private JsonConverter jsonHandler = new OwnRecordPostDrivingInfoConverter(this);

	@Override
	public DefaultHandler getEntityHandler(HttpCommand httpcommand) {
		parseContext = httpcommand;
		// Created on first request and reused by later parses, so it keeps writing into this same
		// entity.
		if (saxHandler == null)
			saxHandler = new PostDrivingSaxHandler(this);
		return saxHandler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand httpcommand) {
		return jsonHandler;
	}

	public OwnRecordPostDrivingInfo() {
	}
}
