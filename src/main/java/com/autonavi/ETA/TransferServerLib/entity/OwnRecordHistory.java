/*
 * Result entity for driving history. JSON replies go to an OwnRecordHistoryConverter bound to this
 * instance, and parsePointInfo turns a JSON object into a BothEndsPointInfo.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.objs.BothEndsPointInfo;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class OwnRecordHistory extends absEntity {
	private DefaultHandler saxHandler = null;
	private HttpCommand parseContext = null;
	/**
	 * Raw list; the getter hands out this same list, so callers see and share later changes.
	 */
	ArrayList drivingHistorys = new ArrayList();
	/**
	 * Created with the entity, so one converter serves every parse of this instance.
	 */
	private JsonConverter jsonHandler = new OwnRecordHistoryConverter(this);

	/**
	 * Null input gives a default point. With org.json, a missing name gives "" and a missing lon
	 * or lat gives NaN.
	 */
	final BothEndsPointInfo parsePointInfo(JSONObject jsonobject) {
		BothEndsPointInfo pointinfo = new BothEndsPointInfo();
		if (jsonobject != null) {
			pointinfo.name = jsonobject.optString("name");
			pointinfo.lon = jsonobject.optDouble("lon");
			pointinfo.lat = jsonobject.optDouble("lat");
		}
		return pointinfo;
	}

	public ArrayList getDrivingHistorys() {
		return drivingHistorys;
	}

	@Override
	public DefaultHandler getEntityHandler(HttpCommand httpcommand) {
		parseContext = httpcommand;
		return saxHandler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand httpcommand) {
		return jsonHandler;
	}
}
