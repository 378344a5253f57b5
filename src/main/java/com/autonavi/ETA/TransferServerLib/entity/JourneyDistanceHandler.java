/*
 * Fills an OwnJourneyDistance from an XML reply through SAX callbacks. startDocument gives it an
 * empty journeys list, and each journey element creates a JourneyLeg. The leg's distance, time and
 * trafficstatus text is parsed into it, and closing the journey appends the leg to the list.
 * Status fields are copied by element name.
 */
package com.autonavi.eta.TransferServerLib.entity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class JourneyDistanceHandler extends DefaultHandler {
	final OwnJourneyDistance journeyDistance;
	private String currentElement = "";
	/**
	 * Becomes "journey" at the first journey element and is never cleared, so after that point leg
	 * fields match by element name alone.
	 */
	private String parentElement = "";
	private JourneyLeg currentJourney = null;

	public JourneyDistanceHandler(OwnJourneyDistance journeyDistance) {
		this.journeyDistance = journeyDistance;
	}

	/** 接收字符数据的通知 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String value = new String(ch, start, length);
		try {
			if (currentElement.equalsIgnoreCase("version")) { //$NON-NLS-1$
				journeyDistance.version = value;
			} else if (currentElement.equalsIgnoreCase("result")) { //$NON-NLS-1$
				journeyDistance.success = value.equalsIgnoreCase("true"); //$NON-NLS-1$
			} else if (currentElement.equalsIgnoreCase("code")) { //$NON-NLS-1$
				journeyDistance.code = value;
			} else if (currentElement.equalsIgnoreCase("message")) { //$NON-NLS-1$
				journeyDistance.message = value;
			} else if (currentElement.equalsIgnoreCase("timestamp")) { //$NON-NLS-1$
				journeyDistance.timestamp = value;
			} else if (currentElement.equalsIgnoreCase("distance") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("journey")) { //$NON-NLS-1$
				try {
					currentJourney.distance = Integer.parseInt(value);
				} catch (Exception e) {
					// A distance that is not an integer is stored as -1: "820" gives 820, while
					// "8.2" gives -1; time below follows the same rule.
					currentJourney.distance = -1;
				}
			} else if (currentElement.equalsIgnoreCase("time") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("journey")) { //$NON-NLS-1$
				try {
					currentJourney.time = Integer.parseInt(value);
				} catch (Exception e) {
					currentJourney.time = -1;
				}
			} else if (currentElement.equalsIgnoreCase("trafficstatus") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("journey")) { //$NON-NLS-1$
				try {
					currentJourney.setTrafficStatus(Integer.parseInt(value));
				} catch (Exception e) {
					// A traffic status that fails to parse falls back to 0, the same as the leg's
					// starting value.
					currentJourney.setTrafficStatus(0);
				}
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
		// Clearing the name stops whitespace after the closing tag from replacing the value just
		// parsed.
		currentElement = ""; //$NON-NLS-1$
		if (localName.equalsIgnoreCase("journey")) { //$NON-NLS-1$
			journeyDistance.journeys.add(currentJourney);
		}
	}

	/** 接收文档的开头的通知。 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The list is created before any element, so it exists, empty, when the reply has no
		// journey.
		journeyDistance.journeys = new ArrayList<JourneyLeg>();
	}

	/** 接收元素开头的通知 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		currentElement = localName;
		if (localName.equalsIgnoreCase("journey")) { //$NON-NLS-1$
			currentJourney = new JourneyLeg();
			parentElement = "journey"; //$NON-NLS-1$
		}
	}
}
