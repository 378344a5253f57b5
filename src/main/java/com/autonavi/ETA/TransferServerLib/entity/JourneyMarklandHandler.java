/*
 * Fills an OwnJourneyMarkland with MarkItem objects from an XML reply through SAX callbacks.
 * Element text is collected in a buffer that both startElement and endElement empty, so each
 * element's value is its whole text even when the parser delivers it in pieces. Each item element
 * creates a MarkItem, its child text fills that item, and closing the item appends it to
 * markItems, which startDocument creates empty.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.MarkItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析标注点列表
 */
class JourneyMarklandHandler extends DefaultHandler {
	final OwnJourneyMarkland journeyMarkland;
	private String currentElement = ""; //$NON-NLS-1$
	private String parentElement = ""; //$NON-NLS-1$
	private MarkItem currentMarkItem = null;
	/**
	 * Text of the element now open; it is emptied at every start and end tag so text does not
	 * carry over between elements.
	 */
	private final StringBuilder currentText = new StringBuilder();

	public JourneyMarklandHandler(OwnJourneyMarkland journeyMarkland) {
		this.journeyMarkland = journeyMarkland;
	}

	/** 接收字符数据的通知 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		currentText.append(ch, start, length);
		// Each call stores the whole text so far again: chunks "Bei" and "jing" first set the name
		// to "Bei", then to "Beijing".
		String value = currentText.toString();
		try {
			if (currentElement.equalsIgnoreCase("version")) { //$NON-NLS-1$
				journeyMarkland.version = value;
			} else if (currentElement.equalsIgnoreCase("result")) { //$NON-NLS-1$
				journeyMarkland.success = value.equalsIgnoreCase("true"); //$NON-NLS-1$
			} else if (currentElement.equalsIgnoreCase("code")) { //$NON-NLS-1$
				journeyMarkland.code = value;
			} else if (currentElement.equalsIgnoreCase("message")) { //$NON-NLS-1$
				journeyMarkland.message = value;
			} else if (currentElement.equalsIgnoreCase("timestamp")) { //$NON-NLS-1$
				journeyMarkland.timestamp = value;
			} else if (currentElement.equalsIgnoreCase("total")) { //$NON-NLS-1$
				// The text of a total element is kept in marklandName as given.
				journeyMarkland.marklandName = value;
			} else if (currentElement.equalsIgnoreCase("city") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("item")) { //$NON-NLS-1$
				currentMarkItem.city = value;
			} else if (currentElement.equalsIgnoreCase("name") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("item")) { //$NON-NLS-1$
				currentMarkItem.name = value;
			} else if (currentElement.equalsIgnoreCase("ename") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("item")) { //$NON-NLS-1$
				currentMarkItem.ename = value;
			} else if (currentElement.equalsIgnoreCase("poiid") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("item")) { //$NON-NLS-1$
				currentMarkItem.poiid = value;
			} else if (currentElement.equalsIgnoreCase("longitude") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("item")) { //$NON-NLS-1$
				try {
					currentMarkItem.longitude = Double.parseDouble(value);
				} catch (Exception e) {
					// Unparseable text gives 0; a value that arrives as "12" and then ".5" first
					// stores 12.0, then 12.5 on the next call.
					currentMarkItem.longitude = 0d;
				}
			} else if (currentElement.equalsIgnoreCase("latitude") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("item")) { //$NON-NLS-1$
				try {
					currentMarkItem.latitude = Double.parseDouble(value);
				} catch (Exception e) {
					currentMarkItem.latitude = 0d;
				}
			} else if (currentElement.equalsIgnoreCase("address") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("item")) { //$NON-NLS-1$
				currentMarkItem.address = value;
			} else if (currentElement.equalsIgnoreCase("type") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("item")) { //$NON-NLS-1$
				currentMarkItem.type = value;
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
		currentElement = ""; //$NON-NLS-1$
		// Together with the reset in startElement, this keeps the text of one element out of the
		// next.
		currentText.setLength(0);

		if (localName.equalsIgnoreCase("item")) { //$NON-NLS-1$
			// The item is appended only at its closing tag, when every child field already holds
			// its full text.
			journeyMarkland.markItems.add(currentMarkItem);
			parentElement = ""; //$NON-NLS-1$
		}
	}

	/** 接收文档的开头的通知。 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new list is made on each parse and stays empty if no item element appears.
		journeyMarkland.markItems = new ArrayList<MarkItem>();
	}

	/** 接收元素开头的通知 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		currentElement = localName;
		// Clearing here drops whitespace that came before this element, so the value starts with
		// the element's own text.
		currentText.setLength(0);
		if (localName.equalsIgnoreCase("item")) { //$NON-NLS-1$
			currentMarkItem = new MarkItem();
			parentElement = "item"; //$NON-NLS-1$
		}
	}
}
