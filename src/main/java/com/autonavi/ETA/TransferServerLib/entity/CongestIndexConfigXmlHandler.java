/*
 * Fills a RouteStatusServiceCongestIndexConfig from a SAX parse of a congestion-index
 * configuration document. startElement records the open element's local name and notes which of
 * four section elements later item elements belong to. characters copies the text of status,
 * message and timestamp into the target while that element is open. endElement clears the element
 * name, so whitespace after a closing tag is not written into the previous field. Each item
 * becomes an "id|name" string in the list its section created; in urbanarea only the id is kept.
 */
package com.autonavi.eta.TransferServerLib.entity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class CongestIndexConfigXmlHandler extends DefaultHandler {

	/**
	 * Target object; the handler assigns its fields directly instead of building a separate
	 * result.
	 */
	final RouteStatusServiceCongestIndexConfig congestIndexConfig;

	/**
	 * Local name of the most recently opened element, or empty once any element closes; characters
	 * routes text by it.
	 */
	private String currentElement = "";

	/**
	 * Last section element opened (hotroads, hotcbds, district or urbanarea); it is not cleared
	 * when the section ends, so it decides where every later item goes.
	 */
	private String currentSection = "";

	public CongestIndexConfigXmlHandler(
			RouteStatusServiceCongestIndexConfig congestIndexConfig) {
		super();
		this.congestIndexConfig = congestIndexConfig;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Each call overwrites its field, so if the parser splits a value into several chunks only
		// the last chunk remains.
		String theString = new String(ch, start, length);

		try {
			if (currentElement.equalsIgnoreCase("status")) {
				this.congestIndexConfig.status = theString;
				// success becomes true only when the status text equals "0", ignoring case;
				// nothing here sets it back to false.
				if(this.congestIndexConfig.status.equalsIgnoreCase("0")) this.congestIndexConfig.success = true;
			} else if (currentElement.equalsIgnoreCase("message")) {
				this.congestIndexConfig.message = theString;

			} else if (currentElement.equalsIgnoreCase("timestamp")) {
				this.congestIndexConfig.timestamp = theString;

			}
		} catch (Exception e) {
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		currentElement = "";
		
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes)	throws SAXException {
		super.startElement(uri, localName, name, attributes);
		currentElement = localName;
		// Each section start replaces its list with a new empty one, so a repeated section drops
		// the items gathered earlier.
		if (currentElement.equalsIgnoreCase("hotroads")) {
			congestIndexConfig.indexItems = new ArrayList<String>();
			currentSection = "hotroads";
		} else if (currentElement.equalsIgnoreCase("hotcbds")) {
			congestIndexConfig.indexLevels = new ArrayList<String>();
			currentSection = "hotcbds";
		} else if (currentElement.equalsIgnoreCase("district")) {
			congestIndexConfig.indexRanges = new ArrayList<String>();
			currentSection = "district";
		} else if (currentElement.equalsIgnoreCase("urbanarea")) {
			currentSection = "urbanarea";
		} else if (currentElement.equalsIgnoreCase("item")) {
			if (currentSection.equalsIgnoreCase("hotroads")) {
				// Example: item id="7" name="Ring" inside hotroads adds "7|Ring"; a missing
				// attribute comes back null and appears as the text "null" in the joined string.
				congestIndexConfig.indexItems.add(attributes
						.getValue("id")
						+ "|" + attributes.getValue("name"));
			} else if (currentSection.equalsIgnoreCase("hotcbds")) {
				congestIndexConfig.indexLevels.add(attributes
						.getValue("id")
						+ "|" + attributes.getValue("name"));
			} else if (currentSection.equalsIgnoreCase("district")) {
				congestIndexConfig.indexRanges.add(attributes
						.getValue("id")
						+ "|" + attributes.getValue("name"));
			} else if (currentSection.equalsIgnoreCase("urbanarea")) {
				// urbanarea holds a single value, so each later item overwrites the id of the one
				// before it.
				congestIndexConfig.indexTime = attributes
						.getValue("id");
			}
		}
	}

}
