package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.objs.UpdateAppInfo;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Result entity for an app-update check, read from XML by an UpdateAppXmlHandler bound to this
 * instance.
 */
public class OwnUpdateAppInfo extends absEntity {
	private DefaultHandler saxHandler = null;
	private HttpCommand parseContext = null;


	/**
	 * Stays null until something assigns it, so getAppInfo can return null.
	 */
	UpdateAppInfo appInfo = null;

	public OwnUpdateAppInfo() {
		appInfo = null;
	}

	public UpdateAppInfo getAppInfo() {
		return appInfo;
	}

	@Override
	public DefaultHandler getEntityHandler(HttpCommand httpcommand) {
		parseContext = httpcommand;
		if (saxHandler == null)
			saxHandler = new UpdateAppXmlHandler(this);
		return saxHandler;
	}
	@Override
	public JsonConverter getJsonParseHandler(HttpCommand httpcommand){
		// There is no JSON path for this entity.
		return null;
	}
}
