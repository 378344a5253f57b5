/*
 * Parses a logon response into a RouteStatusServiceLogonInfo using a buffer-then-commit pattern.
 * characters adds each text chunk to the target's buffer through appendTextBuffer. endElement
 * trims the buffer, appends it to the field chosen by the closing element's name, and empties it.
 * status goes to loginToken, which also decides success; pincode goes to loginCode, pid to
 * loginSecret and timestamp to timestamp.
 */
package com.autonavi.eta.TransferServerLib.entity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class LogonInfoXmlHandler extends DefaultHandler {

	final RouteStatusServiceLogonInfo logonInfo;
	
	/**
	 * Set on each opening tag; field routing here depends on the localName passed to endElement
	 * instead.
	 */
	private String currentElement = "";
	
	public LogonInfoXmlHandler(RouteStatusServiceLogonInfo logonInfo){
		super();
		this.logonInfo=logonInfo;
		
	}
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String theString = new String(ch, start, length);
        
	      // text may arrive in several chunks; it is collected and handled in endElement
	      this.logonInfo.appendTextBuffer(theString);

    }
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }
    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        super.endElement(uri, localName, name);
        
        try{
    		// Trimming removes whitespace collected since the last closing tag, because the buffer
    		// is emptied only at element ends.
    		this.logonInfo.textBuffer =logonInfo.textBuffer.trim();
        	
	        if (localName.equalsIgnoreCase("status")) {
	        	this.logonInfo.loginToken += this.logonInfo.textBuffer;
	        	// success is decided on loginToken after the append; for example, an empty
	        	// loginToken plus "0" gives "0" and sets success.
	        	if(this.logonInfo.loginToken.equalsIgnoreCase("0")) this.logonInfo.success = true;
	        
	        } else if (localName.equalsIgnoreCase("timestamp")) {
    			this.logonInfo.timestamp += this.logonInfo.textBuffer;
    	        
    		}else if (localName.equalsIgnoreCase("pincode")) {
    			this.logonInfo.loginCode += this.logonInfo.textBuffer;
    	        
    		}else if (localName.equalsIgnoreCase("pid")) {
    			this.logonInfo.loginSecret += this.logonInfo.textBuffer;
    	        
    		}
	        
        }catch(Exception e){
    	}finally{
    		// Always runs, so a failure in one branch still resets the buffer for the next
    		// element.
    		this.logonInfo.textBuffer ="";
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
        currentElement = localName;
	}
	
}
