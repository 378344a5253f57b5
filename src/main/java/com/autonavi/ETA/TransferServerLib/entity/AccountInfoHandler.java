/*
 * Fills an OwnAccountInfo from an XML reply during SAX parsing. startElement records the open
 * element's local name and creates a fresh ScoreInfo on each info element, characters stores text
 * into a status field or a numeric field of that ScoreInfo, and endElement clears the name.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.EtaUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class AccountInfoHandler extends DefaultHandler {
	final OwnAccountInfo account;
	private String currentElement = "";
	/**
	 * Becomes "info" at the first info element and is never cleared, so later distance, score,
	 * timecost, rank and mph elements match by name alone.
	 */
	private String parentElement = "";

	public AccountInfoHandler(OwnAccountInfo account) {
		this.account = account;
	}

	/** 接收字符数据的通知 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String value = new String(ch, start, length);
		try {
			if (currentElement.equalsIgnoreCase("version")) { //$NON-NLS-1$
				account.version = value;
			} else if (currentElement.equalsIgnoreCase("result")) { //$NON-NLS-1$
				// Only "true", in any case, gives success: "TRUE" yields true, while "1" yields
				// false.
				account.success = value.equalsIgnoreCase("true"); //$NON-NLS-1$
			} else if (currentElement.equalsIgnoreCase("code")) { //$NON-NLS-1$
				account.code = value;
			} else if (currentElement.equalsIgnoreCase("message")) { //$NON-NLS-1$
				account.message = value;
			} else if (currentElement.equalsIgnoreCase("timestamp")) { //$NON-NLS-1$
				account.timestamp = value;
			} else if (parentElement.equalsIgnoreCase("info") //$NON-NLS-1$
					&& currentElement.equalsIgnoreCase("distance")) { //$NON-NLS-1$
				try {
					// Text that is not a double is logged and the field keeps its value: "12.5"
					// stores 12.5, while "n/a" changes nothing.
					account.account.distance = Double.parseDouble(value);
				} catch (Exception e) {
					EtaUtils.showLog(e.getMessage());
				}
			} else if (parentElement.equalsIgnoreCase("info") //$NON-NLS-1$
					&& currentElement.equalsIgnoreCase("score")) { //$NON-NLS-1$
				try {
					account.account.score = Double.parseDouble(value);
				} catch (Exception e) {
					EtaUtils.showLog(e.getMessage());
				}
			} else if (parentElement.equalsIgnoreCase("info") //$NON-NLS-1$
					&& currentElement.equalsIgnoreCase("timecost")) { //$NON-NLS-1$
				try {
					account.account.timecost = Double.parseDouble(value);
				} catch (Exception e) {
					EtaUtils.showLog(e.getMessage());
				}
			} else if (parentElement.equalsIgnoreCase("info") //$NON-NLS-1$
					&& currentElement.equalsIgnoreCase("rank")) { //$NON-NLS-1$
				try {
					account.account.rank = Double.parseDouble(value);
				} catch (Exception e) {
					EtaUtils.showLog(e.getMessage());
				}
			} else if (parentElement.equalsIgnoreCase("info") //$NON-NLS-1$
					&& currentElement.equalsIgnoreCase("mph")) { //$NON-NLS-1$
				try {
					account.account.mph = Double.parseDouble(value);
				} catch (Exception e) {
					EtaUtils.showLog(e.getMessage());
				}
			}
		} catch (Exception e) {
			// Anything else thrown while storing is logged and swallowed, so parsing continues.
			EtaUtils.showLog(e.getMessage());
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
		// Clearing the name keeps whitespace after a closing tag from overwriting the field just
		// read.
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
		// Matching uses localName, which SAX fills only when the parser is namespace-aware.
		currentElement = localName;
		if (localName.equalsIgnoreCase("info")) { //$NON-NLS-1$
			parentElement = "info"; //$NON-NLS-1$
			// Each info element replaces the ScoreInfo, so with several info elements only the
			// last one's values remain.
			account.account = new ScoreInfo();
		}
	}
}
