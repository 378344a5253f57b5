/*
 * Fills an OwnRecordPostPathInfo from an XML response with version, result, code, message and
 * timestamp elements, the same fields RecordPostPathJsonParser reads from JSON. startElement
 * records the open element's name, and characters assigns that element's text to the matching
 * field. endElement clears the name, so text outside these elements changes nothing. Errors during
 * assignment are logged and parsing continues.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.EtaUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class RecordPostPathXmlHandler extends DefaultHandler{

	final OwnRecordPostPathInfo recordInfo;
	
	private String currentElement = "";
	private String lastText="";
	
	public RecordPostPathXmlHandler(OwnRecordPostPathInfo recordInfo){
		super();
		this.recordInfo=recordInfo;
	}
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String theString = new String(ch, start, length);
        
        try{
	        if (currentElement.equalsIgnoreCase("version")) {
	        	// Each chunk replaces the field, so a value delivered in two pieces keeps only the
	        	// second piece.
	        	this.recordInfo.version = theString;
	        	
	        } else if (currentElement.equalsIgnoreCase("result")) {
	        	// success is true only for the text "true" in any letter case; "1" or "yes" give
	        	// false.
	        	this.recordInfo.success = theString.equalsIgnoreCase("true");
	        	
	        }else if (currentElement.equalsIgnoreCase("code")) {
	        	this.recordInfo.code = theString;
	        	
	        }else if (currentElement.equalsIgnoreCase("message")) {
	        	this.recordInfo.message = theString;
	        	
	        }else if (currentElement.equalsIgnoreCase("timestamp")) {
	        	this.recordInfo.timestamp = theString;
	        	
	        }
        }catch(Exception e){
        	// Logged rather than rethrown, so one bad value does not stop the remaining fields.
        	EtaUtils.showLog(e.getMessage());
        }

    }
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }
    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        super.endElement(uri, localName, name);
        // Clearing the name keeps the newline after a closing tag from overwriting that element's
        // field.
        currentElement = "";
        
        
    }
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }
    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        currentElement = localName;
    }
	
}
