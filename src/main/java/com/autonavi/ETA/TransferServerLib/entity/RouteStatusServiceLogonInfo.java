/*
 * POST result entity for a logon reply. It holds name, token, code and secret strings and a text
 * buffer, for a LogonInfoXmlHandler that is created once and bound to this instance.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpPostCommand;
import com.autonavi.eta.TransferServerLib.abs.absPostEntity;

import org.xml.sax.helpers.DefaultHandler;

public class RouteStatusServiceLogonInfo extends absPostEntity {
	private DefaultHandler saxHandler = null;
	private HttpPostCommand parseContext = null;
	public String loginName = "";
	public String loginToken = "";
	public String loginCode = "";
	public String loginSecret = "";
	String textBuffer = "";

	void appendTextBuffer(String text) {
		// Appends only; the buffer keeps growing until something outside this class clears it.
		textBuffer += text;
	}

	public RouteStatusServiceLogonInfo() {

	}

	@Override
	public DefaultHandler getEntityHandler(HttpPostCommand httppostcommand) {
		parseContext = httppostcommand;
		if (saxHandler == null)
			saxHandler = new LogonInfoXmlHandler(this);
		return saxHandler;
	}

}
