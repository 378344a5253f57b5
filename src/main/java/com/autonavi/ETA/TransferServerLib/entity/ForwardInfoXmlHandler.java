/*
 * Collects a forwarding response into a RouteStatusServiceForwardInfo. As characters delivers
 * text, description text is appended to forwardContent and status text to status. startElement
 * sets the element name and endElement clears it, so whitespace between elements is ignored.
 */
package com.autonavi.eta.TransferServerLib.entity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ForwardInfoXmlHandler extends DefaultHandler {

	final RouteStatusServiceForwardInfo forwardInfo;
	
	/**
	 * Name of the open element, or empty after a closing tag; only description and status text is
	 * used.
	 */
	private String currentElement = "";
	
	public ForwardInfoXmlHandler(RouteStatusServiceForwardInfo forwardInfo){
		super();
		this.forwardInfo=forwardInfo;
	}
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String theString = new String(ch, start, length);
        
        try{
	        if (currentElement.equalsIgnoreCase("description")) {
	        	// Appending joins the chunks of a long description into one string.
	        	this.forwardInfo.forwardContent += theString;
	        	
	        } else if (currentElement.equalsIgnoreCase("status")) {
	        	this.forwardInfo.status += theString;
	        	// The test runs after each chunk against the whole status built so far, so a
	        	// status split into pieces still matches "0" once it is complete.
	        	if(this.forwardInfo.status.equalsIgnoreCase("0")) this.forwardInfo.success = true;
	        	
	        }
	        
        }catch(Exception e){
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
