/*
 * Parses an app-update response into an OwnUpdateAppInfo. Top-level version, result, code, message
 * and timestamp elements fill the target directly. Opening latestversion creates a new
 * UpdateAppInfo on the target and enters that section. Inside it, softwareversion, desc and
 * downloadurl text is appended to the new object, and updaterule is parsed as an integer.
 * endElement clears the element name and leaves the section when latestversion closes.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.UpdateAppInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class UpdateAppXmlHandler extends DefaultHandler {

	final OwnUpdateAppInfo updateAppInfo;
	
	private String currentElement = "";
	
	/**
	 * Equals "latestversion" only between that element's start and end tags; the nested fields are
	 * written only while it is set.
	 */
	private String currentSection="";
	
	public UpdateAppXmlHandler(OwnUpdateAppInfo updateAppInfo){
		super();
		this.updateAppInfo=updateAppInfo;
	}
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String theString = new String(ch, start, length);

        try{
	        // The shared names are checked first, so a version, code or message element nested in
	        // latestversion still writes the outer fields, not appInfo.
	        if (currentElement.equalsIgnoreCase("version")) {
	        	this.updateAppInfo.version = theString;
	        	
	        } else if (currentElement.equalsIgnoreCase("result")) {
	        	// success is true only for result text "true" in any letter case.
	        	this.updateAppInfo.success = theString.equalsIgnoreCase("true");
	        	
	        }else if (currentElement.equalsIgnoreCase("code")) {
	        	this.updateAppInfo.code = theString;
	        	
	        }else if (currentElement.equalsIgnoreCase("message")) {
	        	this.updateAppInfo.message = theString;
	        	
	        }else if (currentElement.equalsIgnoreCase("timestamp")) {
	        	this.updateAppInfo.timestamp = theString;
	        	
	        }else{	        	
	        	if (currentSection.equalsIgnoreCase("latestversion")) {
	        			if (currentElement.equalsIgnoreCase("softwareversion")){
		        			// Appended so that a value delivered in chunks is joined instead of
		        			// cut off.
		        			this.updateAppInfo.appInfo.version+=theString;
		        			
			        	}else 
			        		if (currentElement.equalsIgnoreCase("desc")){
			        			this.updateAppInfo.appInfo.desc+=theString;
			        			
				        	}else
				        		if (currentElement.equalsIgnoreCase("updaterule")){
				        			try{
				        			// A non-numeric updaterule, for example "2a", is ignored and
				        			// leaves updateRule unchanged.
				        			this.updateAppInfo.appInfo.updateRule = Integer.parseInt(theString);
				        			}catch(Exception e1){
				        			}
				        			
				        	}else
				        		if (currentElement.equalsIgnoreCase("downloadurl")){
				        			this.updateAppInfo.appInfo.downloadurl+=theString;
				        			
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
        currentElement = "";
        // Leaving the section stops later elements with the same names from being written into
        // appInfo.
        if (localName.equalsIgnoreCase("latestversion")){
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
        currentElement = localName;
        
        if (localName.equalsIgnoreCase("latestversion")){
        	// Each latestversion element replaces appInfo, so only the last one in the document
        	// remains.
        	updateAppInfo.appInfo=new UpdateAppInfo();
        	currentSection="latestversion";
        }
        
	}
	
}
