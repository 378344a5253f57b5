/*
 * Parses a current congestion-index response into a RouteStatusServiceCongestIndexCur. The
 * constructor gives the target a new CongestIndices container, so indices from any earlier parse
 * are replaced as soon as a handler is built. Each index element then adds one CongestIndexItem
 * built from its id and value attributes. Status, message and timestamp text goes onto the target,
 * and message and timestamp are copied into the container too. startElement sets the element name
 * that characters routes on, and endElement clears it.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.CongestIndexItem;
import com.autonavi.eta.TransferServerLib.objs.CongestIndices;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class CongestIndexCurXmlHandler extends DefaultHandler {

	final RouteStatusServiceCongestIndexCur congestIndexCur;
	
	private String currentElement = "";
		
	public CongestIndexCurXmlHandler(RouteStatusServiceCongestIndexCur congestIndexCur){
		super();
		this.congestIndexCur=congestIndexCur;
		// Created before parsing starts, so the container already exists when the first index
		// element calls addIndex.
		congestIndexCur.indices=new CongestIndices();
	}
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String theString = new String(ch, start, length);
        
        try{
		    if (currentElement.equalsIgnoreCase("status")) {
		    	this.congestIndexCur.status = theString;
		    	// success is set only when the status text equals "0"; any other status leaves it
		    	// unchanged.
		    	if(this.congestIndexCur.status.equalsIgnoreCase("0")) this.congestIndexCur.success = true;
		    } else if (currentElement.equalsIgnoreCase("message")) {
		    	this.congestIndexCur.message = theString;
		    	// Copied into the container as well, so the CongestIndices value carries the same
		    	// message as the target.
		    	this.congestIndexCur.indices.setMessage(this.congestIndexCur.message);
		    
		    } else if (currentElement.equalsIgnoreCase("timestamp")) {
		    	this.congestIndexCur.timestamp = theString;
		    	// The timestamp is mirrored the same way; a split value keeps only its last chunk
		    	// in both places.
		    	this.congestIndexCur.indices.setTimestamp(this.congestIndexCur.timestamp);
		    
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
        currentElement=localName;
        
		// Example: index id="3" value="5.2" adds an item with id "3" and index "5.2", both taken
		// as attribute strings.
		if(currentElement.equalsIgnoreCase("index")){
			//single index info
			CongestIndexItem item=new CongestIndexItem();
			item.setId(attributes.getValue("id"));
			item.setIndex(attributes.getValue("value"));
			this.congestIndexCur.indices.addIndex(item);
		}
	}
	
}
