/*
 * Collects the text of description elements into nearByInfo.location as a SAX handler, with
 * currentTag naming the latest open element until it closes.
 */
package com.autonavi.eta.TransferServerLib.entity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class TrafficStatusNearByParser extends DefaultHandler {

	public TrafficStatusNearByParser(RouteStatusServiceTrafficStatusNearByInfo nearByInfo) {
		super();
		this.nearByInfo = nearByInfo;
	}

	private String currentTag = "";

	final RouteStatusServiceTrafficStatusNearByInfo nearByInfo;

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		String text = new String(ch, start, length);
		try {
			// Appended because SAX can split one node into chunks. currentTag is cleared at
			// end tags, so text after the element is not appended.
			if (currentTag.equalsIgnoreCase("description")) {
				// Each description element adds to the same field, so text from several of them is
				// joined with no separator.
				nearByInfo.location += text;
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
		// Any nested start tag replaces currentTag; after it closes, currentTag stays empty, so
		// later text of the enclosing description is not added.
		currentTag = localName;
	}
}
