package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

public class RouteStatusServiceCongestIndexConfig extends absEntity {
	public String indexTime = "";
	public ArrayList indexRanges;
	public ArrayList indexLevels;
	public ArrayList indexItems;
	private DefaultHandler saxHandler = null;
	private HttpCommand parseContext = null;

	public RouteStatusServiceCongestIndexConfig() {
	}

	/**
	 * Before parsing, a given command is changed to read the response as GBK and to send no common
	 * parameters; a combo reply passes null. The handler is created once.
	 */
	@Override
	public DefaultHandler getEntityHandler(HttpCommand httpcommand) {
		parseContext = httpcommand;
		if (parseContext != null) {
			parseContext.charset = "GBK";
			parseContext.appendCommonParams = false;
		}
		if (saxHandler == null)
			saxHandler = new CongestIndexConfigXmlHandler(this);
		return saxHandler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand httpcommand) {
		return null;
	}
}
