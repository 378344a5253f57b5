/*
 * Builds a RouteStatusServiceFrontTrafficCityListInfo from a city-list response. characters does
 * not assign fields; it adds every chunk to the target's text buffer through appendTextBuffer.
 * endElement trims the buffer, appends it to the field named by the closing element, then empties
 * it. status text is stored in cityListText, which also decides success. startElement creates the
 * list on cities and adds one FrontCityList per city element from its attributes.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.FrontCityList;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class FrontTrafficCityListXmlHandler extends DefaultHandler {

	final RouteStatusServiceFrontTrafficCityListInfo frontTrafficCityListInfo;
	
	/**
	 * Set on each opening tag; used only by startElement, since endElement routes by the closing
	 * tag's own name.
	 */
	private String currentElement = "";
	
	public FrontTrafficCityListXmlHandler(RouteStatusServiceFrontTrafficCityListInfo frontTrafficCityListInfo){
		super();
		this.frontTrafficCityListInfo=frontTrafficCityListInfo;
		
	}
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String theString = new String(ch, start, length);
        
	      // text may arrive in several chunks; it is collected and handled in endElement
	      this.frontTrafficCityListInfo.appendTextBuffer(theString);       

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
    		// The buffer also holds whitespace that arrived since the previous closing tag.
    		// Example: a newline and two spaces before the status tag, then "0", give a buffer of
    		// that whitespace plus "0", which trims to "0".
    		this.frontTrafficCityListInfo.textBuffer =frontTrafficCityListInfo.textBuffer.trim();
        	
	        if (localName.equalsIgnoreCase("status")) {
	        	// Status text goes into cityListText, and success is set when the accumulated
	        	// cityListText equals "0".
	        	this.frontTrafficCityListInfo.cityListText += this.frontTrafficCityListInfo.textBuffer;
	        	if(this.frontTrafficCityListInfo.cityListText.equalsIgnoreCase("0")) this.frontTrafficCityListInfo.success = true;
	        
	        } else if (localName.equalsIgnoreCase("timestamp")) {
    			this.frontTrafficCityListInfo.timestamp += this.frontTrafficCityListInfo.textBuffer;
    	        
    		}else if (localName.equalsIgnoreCase("message")) {
    			this.frontTrafficCityListInfo.message += this.frontTrafficCityListInfo.textBuffer;
    	        
    		}
	        
        }catch(Exception e){
    	}finally{
    		// Runs even when a branch throws, so leftover text never carries into the next
    		// element.
    		this.frontTrafficCityListInfo.textBuffer ="";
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
		// Replaces the list each time cities opens; a city element before any cities element finds
		// no list to add to.
		if(currentElement.equalsIgnoreCase("cities")){
			//cities info
    		frontTrafficCityListInfo.cityList=new ArrayList<FrontCityList>();
			
		}
    	// Each city adds its entry at its opening tag, with fields taken as attribute strings and
    	// null for any attribute that is missing.
    	if(currentElement.equalsIgnoreCase("city")){
			//single city info
			FrontCityList city=new FrontCityList();
			city.adcode=attributes.getValue("adcode");
			city.name=attributes.getValue("name");
			city.ver=attributes.getValue("ver");
			city.md5=attributes.getValue("md5");
			 
			frontTrafficCityListInfo.cityList.add(city);
		}
	}
	
}
