/*
 * Fills a RouteStatusServiceTrafficBroad as a SAX handler. startElement records the open tag and
 * empties textBuffer. Each characters call appends its chunk and copies the whole buffer into the
 * field for that tag, so the last call leaves the joined value. endElement clears the tag, so text
 * that arrives after an element closes changes no field.
 */
package com.autonavi.eta.TransferServerLib.entity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class RouteStatusBroadParser extends DefaultHandler {

	public RouteStatusBroadParser(RouteStatusServiceTrafficBroad broadInfo) {
		super();
		this.broadInfo = broadInfo;
	}

	private String currentTag = "";

	private String parentTag = "";

	private final StringBuilder textBuffer = new StringBuilder();

	final RouteStatusServiceTrafficBroad broadInfo;

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		textBuffer.append(ch, start, length);
		String text = textBuffer.toString();
		try {
			// Each call sets the field to all text delivered so far while the tag is current.
			if (currentTag.equalsIgnoreCase("status")) {
				broadInfo.code = text;
				// success is only ever set to true here, when the status text so far is exactly
				// "0"; other codes leave it as it was.
				if (broadInfo.code.equalsIgnoreCase("0")) {
					broadInfo.success = true;
				}
			} else if (currentTag.equalsIgnoreCase("pincode")) {
				broadInfo.pinCode = text;
			} else if (currentTag.equalsIgnoreCase("pid")) {
				broadInfo.broadcastId = text;
			}else if (currentTag.equalsIgnoreCase("timestamp")) {
				broadInfo.timestamp = text;
			} 
			
		}
		catch (Exception e) {
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		currentTag = "";
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentTag = localName;
		textBuffer.setLength(0);
	}
}
