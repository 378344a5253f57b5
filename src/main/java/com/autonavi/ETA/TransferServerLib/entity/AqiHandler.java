/*
 * Fills the AQIInfo given at construction from an SAX parse of an XML air-quality reply.
 * startDocument puts a new AQI on info.aqiInfo, and startElement records the element name and, for
 * info and item elements, the section. characters routes each text chunk by that element name and
 * section. endElement clears the name and, when an item closes, adds that item's station name and
 * PM2.5 as one station entry. Header fields such as version and code are taken by element name
 * wherever they appear.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.AQI;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The AQI handler of SAX parsing
 * <p/>
 * 该结构体主要是负责解析返回流
 *
 */
class AqiHandler extends DefaultHandler {

    /**
     * Result
     */
    final AQIInfo info;

    /**
     * Xml current tag
     */
    private String currentTag = "";

    /**
     * Name of the current station
     */
    private String stationName = "";

    /**
     * PM2.5 of the current station
     */
    private String stationPm25 = "";

    /**
     * Xml current section tag
     */
    private String section = "";

    /**
     * Constructor
     *
     * @param info The AQIInfo
     */
    public AqiHandler(AQIInfo info) {
        super();
        // Results are written into this object rather than returned.
        this.info = info;
    }

    /**
     * Get the element value
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        String str = new String(ch, start, length);

        if (str != null) {
            if (currentTag.equalsIgnoreCase("version")) {
                info.version = str;
            } else if (currentTag.equalsIgnoreCase("result")) {
                // Only the text "true", in any case, gives true: "TRUE" gives true, but " true"
                // with a leading space gives false.
                info.success = str.equalsIgnoreCase("true");
            } else if (currentTag.equalsIgnoreCase("code")) {
                info.code = str;
            } else if (currentTag.equalsIgnoreCase("message")) {
                info.message = str;
            } else if (currentTag.equalsIgnoreCase("timestamp")) {
                info.timestamp = str;
                //info 项:city
            }else if (currentTag.equalsIgnoreCase("name")) {
                // A name under info is the city, and a name under item is held as the station name
                // until the item closes; a name elsewhere is dropped.
                if (section.equalsIgnoreCase("info"))
                    info.aqiInfo.setCity(str);
                else if (section.equalsIgnoreCase("item"))
                    stationName = str;
                //item
            }else if (currentTag.equalsIgnoreCase("pm25")) {
                if (section.equalsIgnoreCase("item"))
                    stationPm25 = str;
                //AQI
            }else if (currentTag.equalsIgnoreCase("aqi")) {
                // The aqi value is kept only inside info; an aqi inside an item is ignored.
                if (section.equalsIgnoreCase("info"))
                    info.aqiInfo.setAQI(str);
            }
        }
    }

    /**
     * End the document
     */
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    /**
     * End the element
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        // Clearing the tag here keeps whitespace between a closing tag and the next start tag from
        // overwriting a field.
        currentTag = "";
        if (localName.equalsIgnoreCase("info")) {
            section = "";
        } else if (localName.equalsIgnoreCase("item")) {
            section = "";
            // The entry is added even when the item had no name or pm25 child, then with empty
            // strings; both are reset afterwards so the next item starts empty.
            info.aqiInfo.addStationInfo(stationName, stationPm25);
            stationName = "";
            stationPm25 = "";
        }
    }

    /**
     * Create the AQI object for the result
     *
     * @throws SAXException
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // SAX calls this before any element, so info.aqiInfo exists before characters uses it;
        // each parse replaces it with a new object.
        info.aqiInfo = new AQI();
    }

    /**
     * Parsing xml tag
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        currentTag = localName;
        if (localName.equalsIgnoreCase("info") || localName.equalsIgnoreCase("item")) {
            // section is a single value, not a stack: closing an item sets it to empty, not back
            // to an enclosing info.
            section = localName;
        }
    }
}
