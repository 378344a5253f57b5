/*
 * Fills an OwnJourneyMarkCity with a list of City objects from an XML reply using SAX callbacks.
 * startDocument creates an empty cities list, and each city element starts a new City whose id,
 * name, longitude and latitude are copied as text. Closing the city appends it to the list and
 * clears parentElement. Status fields are copied by element name outside that branch.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.City;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析城市列表
 */
class JourneyMarkCityHandler extends DefaultHandler {
	final OwnJourneyMarkCity journeyMarkCity;
	private String currentElement = ""; //$NON-NLS-1$
	/**
	 * Holds "city" while a city element is open and is empty otherwise, so city fields outside a
	 * city are ignored.
	 */
	private String parentElement = ""; //$NON-NLS-1$
	private City currentCity = null;

	public JourneyMarkCityHandler(OwnJourneyMarkCity journeyMarkCity) {
		this.journeyMarkCity = journeyMarkCity;
	}

	/** 接收字符数据的通知 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String value = new String(ch, start, length);
		try {
			if (currentElement.equalsIgnoreCase("version")) { //$NON-NLS-1$
				journeyMarkCity.version = value;
			} else if (currentElement.equalsIgnoreCase("result")) { //$NON-NLS-1$
				journeyMarkCity.success = value.equalsIgnoreCase("true"); //$NON-NLS-1$
			} else if (currentElement.equalsIgnoreCase("code")) { //$NON-NLS-1$
				journeyMarkCity.code = value;
			} else if (currentElement.equalsIgnoreCase("message")) { //$NON-NLS-1$
				journeyMarkCity.message = value;
			} else if (currentElement.equalsIgnoreCase("timestamp")) { //$NON-NLS-1$
				journeyMarkCity.timestamp = value;
			} else if (currentElement.equalsIgnoreCase("total")) { //$NON-NLS-1$
				// The text of a total element, at any depth, is stored in cityName as given.
				journeyMarkCity.cityName = value;
			} else if (currentElement.equalsIgnoreCase("id") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("city")) { //$NON-NLS-1$
				currentCity.id = value;
			} else if (currentElement.equalsIgnoreCase("name") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("city")) { //$NON-NLS-1$
				currentCity.name = value;
			} else if (currentElement.equalsIgnoreCase("longitude") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("city")) { //$NON-NLS-1$
				// Coordinates stay strings here; no number parsing or range check takes place.
				currentCity.longitude = value;
			} else if (currentElement.equalsIgnoreCase("latitude") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("city")) { //$NON-NLS-1$
				currentCity.latitude = value;
			}
		} catch (Exception e) {

		}
	}

	/** 接收文档的结尾的通知 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/** 接收元素结尾的通知。 */
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		// Clearing the name keeps whitespace after a closing tag from overwriting the field just
		// filled.
		currentElement = ""; //$NON-NLS-1$

		if (localName.equalsIgnoreCase("city")) { //$NON-NLS-1$
			// The City is added once its closing tag is seen, after all of its child text has been
			// stored.
			journeyMarkCity.cities.add(currentCity);
			parentElement = ""; //$NON-NLS-1$
		}
	}

	/** 接收文档的开头的通知。 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh list is made on every parse and stays empty when the reply has no city element.
		journeyMarkCity.cities = new ArrayList<City>();
	}

	/** 接收元素开头的通知 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		currentElement = localName;
		if (localName.equalsIgnoreCase("city")) { //$NON-NLS-1$
			currentCity = new City();
			parentElement = "city"; //$NON-NLS-1$
		}
	}
}
