/*
 * Fills an AOSMobileVerifyCodeInfo from an XML response as a SAX handler. characters gathers the
 * text of the element being read. At each end tag that text is copied into the field whose tag
 * name matches, ignoring case, and is then cleared.
 */
package com.autonavi.eta.TransferServerLib.entity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class AOSMobileVerifyCodeParser extends DefaultHandler {

	public AOSMobileVerifyCodeParser(AOSMobileVerifyCodeInfo verifyCodeInfo) {
		super();
		this.verifyCodeInfo = verifyCodeInfo;
	}

	private String currentTag = "";

	private String text = ""; 

	final AOSMobileVerifyCodeInfo verifyCodeInfo;
	 
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		String temp = new String(ch, start, length);
		// Chunks gather until the next end tag, so one value split by SAX is rejoined. Whitespace
		// since the latest start or end tag is included.
		text=text+temp;
		
	 
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Matching uses localName, which SAX fills only when the parser is namespace-aware; with
		// an empty localName no branch matches.
		currentTag = localName;
		// Set value
		if (currentTag.equalsIgnoreCase("version")) {
			verifyCodeInfo.version = text;
		} else if (currentTag.equalsIgnoreCase("result")) {
			// The text is not trimmed, so "TRUE" gives true but " true" with surrounding spaces
			// gives false.
			verifyCodeInfo.success = text.equalsIgnoreCase("true");
		} else if (currentTag.equalsIgnoreCase("code")) {
			verifyCodeInfo.code = text;
		} else if (currentTag.equalsIgnoreCase("message")) {
			verifyCodeInfo.message = text;
		} else if (currentTag.equalsIgnoreCase("timestamp")) {
			verifyCodeInfo.timestamp = text;
		} else if (currentTag.equalsIgnoreCase("verifycode")) {
			verifyCodeInfo.verifyCode=text;
		} else if (currentTag.equalsIgnoreCase("status")) {
			verifyCodeInfo.state = text;
		}
		// Clearing here means a parent's end tag sees only the text that arrived after its last
		// child closed.
		text = "";
	 
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentTag = localName; 
		text = "";
	}
}
