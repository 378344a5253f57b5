/*
 * Reads a shared-messages response into an OwnSharedMsgInfo. startElement clears the text builder,
 * records the name, marks an element open, and on sharemsgs creates a new message list and enters
 * that section. endElement marks the element closed and leaves the section when sharemsgs ends.
 * characters ignores text while no element is open and collects chunks in the builder. It fills
 * the scalar fields, and for each list-item inside sharemsgs it adds one entry that later chunks
 * keep updating.
 */
package com.autonavi.eta.TransferServerLib.entity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SharedMsgXmlHandler extends DefaultHandler {

	final OwnSharedMsgInfo sharedMsgInfo;
	
	private String currentElement = "";
	
	/**
	 * "sharemsgs" between that element's start and end, otherwise empty; total is read only while
	 * it is empty.
	 */
	private String currentSection="";
	/**
	 * True from any closing tag until the next opening tag, which keeps whitespace between
	 * elements out of the builder and the fields.
	 */
	private boolean elementClosed=true;
	/**
	 * Text of the current element so far; every opening tag resets it, so it holds only text since
	 * the latest opening tag.
	 */
	private final StringBuilder text = new StringBuilder();
	public SharedMsgXmlHandler(OwnSharedMsgInfo sharedMsgInfo){
		super();
		this.sharedMsgInfo=sharedMsgInfo;
	}
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String theString = new String(ch, start, length);

        if (elementClosed) {
        	return;
        }
        // Checked before appending, to tell the first chunk of a list item from the ones after it.
        boolean firstChunk = text.length() == 0;
        text.append(theString);

        try{
        	if (currentElement.equalsIgnoreCase("version")) {
	        	this.sharedMsgInfo.version = theString;
	        	
	        	
	        } else if (currentElement.equalsIgnoreCase("result")) {
	        	this.sharedMsgInfo.success = theString.equalsIgnoreCase("true");
	        	
	        }else if (currentElement.equalsIgnoreCase("code")) {
	        	this.sharedMsgInfo.code = theString;
	        	
	        }else if (currentElement.equalsIgnoreCase("message")) {
	        	// message comes from the builder, so it holds the full text even when split;
	        	// version, code and timestamp keep only the latest chunk.
	        	this.sharedMsgInfo.message = text.toString();
	        	
	        }else if (currentElement.equalsIgnoreCase("timestamp")) {
	        	this.sharedMsgInfo.timestamp = theString;
	        	
	        }else if (currentElement.equalsIgnoreCase("total")&&currentSection.equalsIgnoreCase("")) {
	        	try{
	        		// A non-numeric total, for example "12a", is ignored and leaves total
	        		// unchanged.
	        		this.sharedMsgInfo.total = Integer.parseInt(theString);
	        	}catch(Exception e1){
	        	}
	        }else//share msgs list
	        	if (currentSection.equalsIgnoreCase("sharemsgs")) {
	        		if (currentElement.equalsIgnoreCase("list-item") && !elementClosed){
	        			// Example: chunks "Road " then "closed" first add "Road ", then replace
	        			// that last entry with "Road closed", so each list-item yields exactly one
	        			// entry.
	        			if (firstChunk) {
	        				sharedMsgInfo.messages.add(text.toString());
	        			} else {
	        				sharedMsgInfo.messages.set(sharedMsgInfo.messages.size() - 1, text.toString());
	        			}
	        			
		        	}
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
        elementClosed=true;
        // After the section closes, list-item text is no longer added to messages.
        if (localName.equalsIgnoreCase("sharemsgs")){
        	currentSection="";
        }
        
    }
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }
    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        elementClosed=false;
        currentElement = localName;
        // Cleared at the start rather than the end, so each element's text begins from an empty
        // builder.
        text.setLength(0);
        
        if (localName.equalsIgnoreCase("sharemsgs")){
        	// A repeated sharemsgs element starts a new list, dropping messages gathered earlier.
        	sharedMsgInfo.messages=new ArrayList<String>();
        	currentSection="sharemsgs";
        }
        
        
	}
	
}
