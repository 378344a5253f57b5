/*
 * Holds an application policy list read from XML by a handler given this object, and never hands
 * callers a null list.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import java.util.Collections;
import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

public class AppPolicy extends absEntity {
	
	private DefaultHandler entityHandler = null;
	private HttpCommand callback = null;
	List appPolicy = null;

	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		if(entityHandler == null)
		{
			entityHandler = new PolicyHandler(this);
		}
		return entityHandler;
	}
	
	public boolean isEmpty()
	{
		if(appPolicy == null || appPolicy.isEmpty())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public List getAppPolicy()
	{
		// A null or empty list is replaced by Collections.emptyList(), which is immutable. Callers
		// can iterate without a null check but must not add to the result.
		if(appPolicy == null || appPolicy.isEmpty())
		{
			return Collections.emptyList();
		}
		else
		{
			return appPolicy;
		}
	}
	
	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) 
	{
		return null;
	}
}
