/*
 * Result entity for stats, parsed only from XML by a StatsXmlHandler that is created once and
 * bound to this instance.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;

import org.xml.sax.helpers.DefaultHandler;

public class OwnStatsInfo extends absEntity {

	private DefaultHandler saxHandler = null;
	private HttpCommand parseContext = null;
    public OwnStatsInfo(){
    	
    }

	@Override
	public DefaultHandler getEntityHandler(HttpCommand httpcommand) {
		parseContext = httpcommand;
		if (saxHandler == null)
			saxHandler = new StatsXmlHandler(this);
		return saxHandler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand httpcommand) {
		// No JSON converter is offered here.
		return null;
	}    
}
