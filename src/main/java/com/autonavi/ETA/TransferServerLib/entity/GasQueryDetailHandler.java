/*
 * Turns an XML reply into an OwnGasQueryDetail through SAX callbacks. startDocument gives the
 * detail an empty journeys list, and each journey element gets a new GasJourney linked back to
 * that detail. The journey's distance and time text fills it, and closing the journey appends it
 * to the list. Status fields are copied by element name.
 */
package com.autonavi.eta.TransferServerLib.entity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class GasQueryDetailHandler extends DefaultHandler {
	final OwnGasQueryDetail gasQueryDetail;
	private String currentElement = "";
	/**
	 * Set to "journey" at the first journey element and never cleared, so later distance and time
	 * elements match by name alone.
	 */
	private String parentElement = "";
	private GasJourney currentJourney = null;

	public GasQueryDetailHandler(OwnGasQueryDetail gasQueryDetail) {
		this.gasQueryDetail = gasQueryDetail;
	}

	/** 接收字符数据的通知 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String value = new String(ch, start, length);

		try {
			if (currentElement.equalsIgnoreCase("version")) { //$NON-NLS-1$
				gasQueryDetail.version = value;
			} else if (currentElement.equalsIgnoreCase("result")) { //$NON-NLS-1$
				gasQueryDetail.success = value.equalsIgnoreCase("true"); //$NON-NLS-1$
			} else if (currentElement.equalsIgnoreCase("code")) { //$NON-NLS-1$
				gasQueryDetail.code = value;
			} else if (currentElement.equalsIgnoreCase("message")) { //$NON-NLS-1$
				gasQueryDetail.message = value;
			} else if (currentElement.equalsIgnoreCase("timestamp")) { //$NON-NLS-1$
				gasQueryDetail.timestamp = value;
			} else if (currentElement.equalsIgnoreCase("distance") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("journey")) { //$NON-NLS-1$
				try {
					currentJourney.distance = Integer.parseInt(value);
				} catch (Exception e) {
					// Text that is not an integer marks the distance as -1: "1500" gives 1500,
					// while "1.5km" gives -1; time below follows the same rule.
					currentJourney.distance = -1;
				}
			} else if (currentElement.equalsIgnoreCase("time") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("journey")) { //$NON-NLS-1$
				try {
					currentJourney.time = Integer.parseInt(value);
				} catch (Exception e) {
					currentJourney.time = -1;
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
		// Clearing the name keeps trailing whitespace from replacing the value just stored.
		currentElement = "";
		if (localName.equalsIgnoreCase("journey")) { //$NON-NLS-1$
			gasQueryDetail.journeys.add(currentJourney);
		}
	}

	/** 接收文档的开头的通知。 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Creating the list before any element means it exists, empty, even when the reply has no
		// journey element.
		gasQueryDetail.journeys = new ArrayList<GasJourney>();
	}

	/** 接收元素开头的通知 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		currentElement = localName;
		if (localName.equalsIgnoreCase("journey")) { //$NON-NLS-1$
			// Passing the detail gives the journey a reference back to its owner.
			currentJourney = new GasJourney(gasQueryDetail);
			parentElement = "journey"; //$NON-NLS-1$
		}
	}
}
