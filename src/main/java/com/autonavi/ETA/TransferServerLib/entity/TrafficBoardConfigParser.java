/*
 * Builds a RouteStatusServiceTrafficBoardConfigInfo from XML as a SAX handler. Text is gathered in
 * the target's own textBuffer and trimmed at each end tag. It is then appended onto boardVersion
 * for status, or onto timestamp or message, and cleared. A cities start tag puts a new list in
 * boardConfigs, and each city start tag creates a TrafficBoardSupportConfig from its adcode and
 * name attributes. Item tags inside the city become TrafficBoardConfig entries in its boards, and
 * the city is added to the list at its end tag.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.TrafficBoardConfig;
import com.autonavi.eta.TransferServerLib.objs.TrafficBoardSupportConfig;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class TrafficBoardConfigParser extends DefaultHandler {

	public TrafficBoardConfigParser(RouteStatusServiceTrafficBoardConfigInfo boardInfo) {
		super();
		this.boardInfo = boardInfo;
	}

	private String currentTag = "";

	/**
	 * Set at the first city and never cleared, so item tags anywhere after it attach to the latest
	 * city.
	 */
	private String section = "";

	final RouteStatusServiceTrafficBoardConfigInfo boardInfo;

	private TrafficBoardSupportConfig currentCity = null;

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		String text = new String(ch, start, length);
		boardInfo.textBuffer += text;

	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		try {
			boardInfo.textBuffer = boardInfo.textBuffer.trim();
			if (localName.equalsIgnoreCase("status")) {
				boardInfo.boardVersion += boardInfo.textBuffer;
				// Compares the whole appended field, so success needs boardVersion to hold exactly
				// "0"; a status of " 0 " qualifies after trimming only if the field was empty
				// before.
				if (boardInfo.boardVersion.equalsIgnoreCase("0")) {
					boardInfo.success = true;
				}
			} else if (localName.equalsIgnoreCase("timestamp")) {
				boardInfo.timestamp += boardInfo.textBuffer;
			} else if (localName.equalsIgnoreCase("message")) {
				boardInfo.message += boardInfo.textBuffer;
			} else if (localName.equalsIgnoreCase("city")) {
				boardInfo.boardConfigs.add(currentCity);
			}
		}
		catch (Exception e) {
		}
		finally {
			// Runs even when a branch throws, so text never carries over to the next end tag.
			boardInfo.textBuffer = "";
		}

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentTag = localName;
		if (currentTag.equalsIgnoreCase("cities")) {
			boardInfo.boardConfigs = new ArrayList<TrafficBoardSupportConfig>();
		} else if (currentTag.equalsIgnoreCase("city")) {
			section = "city";
			currentCity = new TrafficBoardSupportConfig();
			currentCity.adcode = attributes.getValue("adcode");
			currentCity.name = attributes.getValue("name");
		} else if (section.equalsIgnoreCase("city") && currentTag.equalsIgnoreCase("item")) {
			TrafficBoardConfig config = new TrafficBoardConfig();
			config.id = attributes.getValue("id");
			config.type = attributes.getValue("type");
			config.lon = attributes.getValue("long");
			config.lat = attributes.getValue("lat");
			config.descript = attributes.getValue("descript");
			currentCity.boards.add(config);
			if (config.type.equalsIgnoreCase("2")) {
				// Type "2" marks the city's own board; if several items have it, the last one's id
				// stays.
				currentCity.cityBoardId = config.id;
			}
		}
	}
}
