/*
 * Reads a congestion-index version response into a RouteStatusServiceCongestIndexVer. The cities
 * element creates a new city list and sets version and updateDate from its ver and md5 attributes.
 * Each city element after it appends one CongestSupportCitysInfo built from its adcode, name, ver
 * and md5 attributes. Status, message and timestamp text is copied in characters, routed by the
 * element name that startElement sets and endElement clears.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.objs.CongestSupportCitysInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class CongestIndexVerXmlHandler extends DefaultHandler {

	final RouteStatusServiceCongestIndexVer congestIndexVer;
	
	private String currentElement = "";
	private String lastText="";
	
	/**
	 * Most recently created city; each city element replaces it after the new object has been
	 * added to the list.
	 */
	private CongestSupportCitysInfo city;
	
	public CongestIndexVerXmlHandler(RouteStatusServiceCongestIndexVer congestIndexVer){
		super();
		this.congestIndexVer=congestIndexVer;
	}
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String theString = new String(ch, start, length);
        
        try{
	        if (currentElement.equalsIgnoreCase("status")) {
	        	this.congestIndexVer.status = theString;
	        	// success is set only when the status equals "0"; a non-zero status leaves it as
	        	// it was.
	        	if(this.congestIndexVer.status.equalsIgnoreCase("0")) this.congestIndexVer.success = true;
	        	
	        } else if (currentElement.equalsIgnoreCase("message")) {
	        	// message is appended rather than assigned, so a message the parser delivers in
	        	// several chunks ends up joined.
	        	this.congestIndexVer.message += theString;
	        	
	        }else if (currentElement.equalsIgnoreCase("timestamp")) {
	        	this.congestIndexVer.timestamp = theString;
	        	
	        }
	        
        }catch(Exception e){
        	// A failure while assigning is logged by its message rather than rethrown, so parsing
        	// continues and the field keeps its earlier value.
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
		// cities must open before any city element, since only this branch creates the list that
		// city entries are added to; a second cities element starts an empty list.
		if(currentElement.equalsIgnoreCase("cities")){
			//cities info
			congestIndexVer.supportCitys=new ArrayList<CongestSupportCitysInfo>();
			congestIndexVer.version =attributes.getValue("ver");
			// updateDate is filled from the md5 attribute of cities, not from a date attribute.
			congestIndexVer.updateDate =attributes.getValue("md5");
			
		}else
			if(currentElement.equalsIgnoreCase("city")){
				//single city info
				city =new CongestSupportCitysInfo();
				
				city.adcode=attributes.getValue("adcode");
				city.name=attributes.getValue("name");
				city.ver=attributes.getValue("ver");
				city.md5=attributes.getValue("md5");
				
				// The city is added before any text arrives; its fields come only from the
				// attributes.
				congestIndexVer.supportCitys.add(city);
			}
		
	}
	
}
