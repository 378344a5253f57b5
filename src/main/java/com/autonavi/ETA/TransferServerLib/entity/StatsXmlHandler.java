/*
 * Parses a statistics response into an OwnStatsInfo. version, code, message and timestamp text is
 * copied directly, and success comes from whether result reads "true". The open element's name,
 * set in startElement and cleared in endElement, decides which field characters writes. Text
 * outside those five elements is dropped.
 */
package com.autonavi.eta.TransferServerLib.entity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class StatsXmlHandler extends DefaultHandler {

	final OwnStatsInfo statsInfo;
	
	private String currentElement = "";
	private String lastText="";
	
	public StatsXmlHandler(OwnStatsInfo statsInfo){
		super();
		this.statsInfo=statsInfo;
	}
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String theString = new String(ch, start, length);
        
        try{
	        if (currentElement.equalsIgnoreCase("version")) {
	        	// Each call overwrites the field, so a value the parser splits keeps only its last
	        	// chunk.
	        	this.statsInfo.version = theString;
	        	
	        } else if (currentElement.equalsIgnoreCase("result")) {
	        	// Case-insensitive: "TRUE" sets success, while anything else, "1" included, clears
	        	// it.
	        	this.statsInfo.success = theString.equalsIgnoreCase("true");
	        	
	        }else if (currentElement.equalsIgnoreCase("code")) {
	        	this.statsInfo.code = theString;
	        	
	        }else if (currentElement.equalsIgnoreCase("message")) {
	        	this.statsInfo.message = theString;
	        	
	        }else if (currentElement.equalsIgnoreCase("timestamp")) {
	        	this.statsInfo.timestamp = theString;
	        	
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
        // Without this reset, the whitespace after a closing tag would overwrite that element's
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
        // Remembered for characters(); it is cleared when the element closes.
        currentElement = localName;
    }
	
}
