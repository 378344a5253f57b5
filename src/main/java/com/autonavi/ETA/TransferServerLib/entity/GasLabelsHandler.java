/*
 * Builds an OwnGasLabelsInfo from an XML reply through SAX callbacks. A gaslabels element starts a
 * new gases list, and each list-item inside it gets a new GasLabelItem that collects text and
 * idval. Closing the list-item appends that item to the list. Status fields are copied by element
 * name, and total is read only outside gaslabels.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.GasLabelItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class GasLabelsHandler extends DefaultHandler {
	final OwnGasLabelsInfo gasLabels;
	private String currentElement = "";
	/**
	 * Holds "gaslabels" while that element is open and is empty otherwise; it decides whether
	 * total and item fields match.
	 */
	private String parentElement = "";
	/**
	 * Holds "list-item" between a list-item's start and end tags; item fields are stored only
	 * then.
	 */
	private String listItemContext = "";
	private GasLabelItem currentItem = null;

	public GasLabelsHandler(OwnGasLabelsInfo gasLabels) {
		this.gasLabels = gasLabels;
	}

	/** 接收字符数据的通知 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String value = new String(ch, start, length);
		try {
			if (currentElement.equalsIgnoreCase("version")) { //$NON-NLS-1$
				gasLabels.version = value;
			} else if (currentElement.equalsIgnoreCase("result")) { //$NON-NLS-1$
				gasLabels.success = value.equalsIgnoreCase("true"); //$NON-NLS-1$
			} else if (currentElement.equalsIgnoreCase("code")) { //$NON-NLS-1$
				gasLabels.code = value;
			} else if (currentElement.equalsIgnoreCase("message")) { //$NON-NLS-1$
				gasLabels.message = value;
			} else if (currentElement.equalsIgnoreCase("timestamp")) { //$NON-NLS-1$
				gasLabels.timestamp = value;
			} else if (currentElement.equalsIgnoreCase("total") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("")) { //$NON-NLS-1$
				try {
					gasLabels.total = Integer.parseInt(value);
				} catch (Exception e) {
				}
			} else if (parentElement.equalsIgnoreCase("gaslabels") //$NON-NLS-1$
					&& listItemContext.equalsIgnoreCase("list-item")) { //$NON-NLS-1$
				if (currentElement.equalsIgnoreCase("text")) { //$NON-NLS-1$
					currentItem.echotext = value;
				} else if (currentElement.equalsIgnoreCase("idval")) { //$NON-NLS-1$
					try {
						currentItem.idval = Integer.parseInt(value);
					} catch (Exception e) {
						// A non-numeric idval becomes -1, so "7" gives 7 and "x" gives -1.
						currentItem.idval = -1;
					}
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
		currentElement = ""; //$NON-NLS-1$
		if (localName.equalsIgnoreCase("gaslabels")) { //$NON-NLS-1$
			parentElement = ""; //$NON-NLS-1$
		} else if (localName.equalsIgnoreCase("list-item")) { //$NON-NLS-1$
			// The item is appended when its tag closes, after all of its child text has been
			// stored.
			gasLabels.gases.add(currentItem);
			listItemContext = ""; //$NON-NLS-1$
		}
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
		currentElement = localName;
		// The rainbow element needs no setup; its name is only recorded as currentElement above.
		if (localName.equalsIgnoreCase("rainbow")) { //$NON-NLS-1$
			//上下文判断
		} else if (localName.equalsIgnoreCase("gaslabels")) { //$NON-NLS-1$
			// A new list is made each time gaslabels opens, so a second gaslabels element discards
			// the items gathered from the first.
			gasLabels.gases = new ArrayList<GasLabelItem>();
			parentElement = "gaslabels"; //$NON-NLS-1$
		} else if (localName.equalsIgnoreCase("list-item")) { //$NON-NLS-1$
			currentItem = new GasLabelItem();
			listItemContext = "list-item"; //$NON-NLS-1$
		}
	}
}
