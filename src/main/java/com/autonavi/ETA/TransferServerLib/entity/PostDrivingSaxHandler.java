/*
 * Copies the status fields of a driving-post reply straight into an OwnRecordPostDrivingInfo.
 * startElement records the open tag, characters writes text to the matching field, and endElement
 * forgets the tag.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.EtaUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class PostDrivingSaxHandler extends DefaultHandler {

	/**
	 * Entity written in place; fields not matched keep their earlier values.
	 */
	final OwnRecordPostDrivingInfo drivingInfo;
	private String elementName;
	private String text;

	public PostDrivingSaxHandler(OwnRecordPostDrivingInfo ownrecordpostdrivinginfo) {
		super();
		elementName = "";
		text = "";
		drivingInfo = ownrecordpostdrivinginfo;
	}

	@Override
	public void characters(char ac[], int i, int j) throws SAXException {
		// The target field follows the element most recently started and not yet ended, and each call replaces that
		// value with this chunk alone.
		super.characters(ac, i, j);
		String s = new String(ac, i, j);
		try {
			// success is true only for text equal to "true", ignoring case; "1" or "yes" gives
			// false.
			if (elementName.equalsIgnoreCase("version"))
				drivingInfo.version = s;
			else if (elementName.equalsIgnoreCase("result"))
				drivingInfo.success = s.equalsIgnoreCase("true");
			else if (elementName.equalsIgnoreCase("code"))
				drivingInfo.code = s;
			else if (elementName.equalsIgnoreCase("message"))
				drivingInfo.message = s;
			else if (elementName.equalsIgnoreCase("timestamp"))
				drivingInfo.timestamp = s;
			
		} catch (Exception exception) {
			// Errors are logged and not rethrown, so parsing goes on with the next event.
			EtaUtils.showLog(exception.getMessage());
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String s, String s1, String s2) throws SAXException {
		super.endElement(s, s1, s2);
		// Text after a closing tag, such as the newline in "</code>\n<message>", arrives with no
		// tag set and is dropped.
		elementName = "";
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String s, String s1, String s2, Attributes attributes)
			throws SAXException {
		super.startElement(s, s1, s2, attributes);
		// Only the local name is kept; attributes are ignored.
		elementName = s1;
	}
}
