/*
 * Fills an OwnFeedbackInfo with the status fields of an XML reply during SAX parsing. startElement
 * records the open element's local name, characters copies text into version, result, code,
 * message or timestamp, and endElement clears the name.
 */
package com.autonavi.eta.TransferServerLib.entity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class FeedbackInfoHandler extends DefaultHandler {
	final OwnFeedbackInfo feedback;
	private String currentElement = "";
	private String parentElement = "";

	public FeedbackInfoHandler(OwnFeedbackInfo feedback) {
		this.feedback = feedback;
	}

	/** 接收字符数据的通知 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String value = new String(ch, start, length);
		try {
			if (currentElement.equalsIgnoreCase("version")) { //$NON-NLS-1$
				feedback.version = value;
			} else if (currentElement.equalsIgnoreCase("result")) { //$NON-NLS-1$
				// Only the text "true", in any case, gives success: "True" sets true, while
				// "false" or "1" set false.
				feedback.success = value.equalsIgnoreCase("true"); //$NON-NLS-1$
			} else if (currentElement.equalsIgnoreCase("code")) { //$NON-NLS-1$
				feedback.code = value;
			} else if (currentElement.equalsIgnoreCase("message")) { //$NON-NLS-1$
				feedback.message = value;
			} else if (currentElement.equalsIgnoreCase("timestamp")) { //$NON-NLS-1$
				feedback.timestamp = value;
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
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Clearing the name stops whitespace after a closing tag from overwriting the field it
		// belongs to.
		currentElement = "";
	}

	/** 接收文档的开头的通知。 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	/** 接收元素开头的通知 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// Any element name is recorded; names that no branch in characters matches are simply
		// ignored there.
		currentElement = localName;
	}
}
