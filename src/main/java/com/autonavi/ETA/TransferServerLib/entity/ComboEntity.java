/*
 * Holds the contents of a combined reply, read from XML by a handler that receives this object; no
 * JSON parser is offered.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;



public class ComboEntity extends absEntity {
	
	private DefaultHandler entityHandler = null;
	private HttpCommand callback = null;
	
	/**
	 * Stays null until filled by code in this package, so getComboContents can return null.
	 */
	ArrayList comboContents = null;
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		if(entityHandler == null) {
			entityHandler = new ComboHandler(this);
		}	
		return entityHandler;
	}
	

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}
	
	public ArrayList getComboContents()
	{
		return comboContents;
	}
}
