/*
 * Fills an OwnParkingQueryDetail from a SAX parse of a parking detail reply. startElement records
 * the open element and, at each journey element, creates a new ParkingJourney. characters writes
 * the element's text into the matching detail or journey field. endElement clears the element name
 * and, when a journey closes, appends that journey to the detail's list. Each parse starts with an
 * empty journeys list, because startDocument replaces the list.
 */
package com.autonavi.eta.TransferServerLib.entity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 停车楼详情信息查询结果的 XML 解析器
 */
class OwnParkingQueryDetailHandler extends DefaultHandler {
    /**
     * Name of the most recently opened element. It is cleared on close, so text reported after
     * a closing tag is not routed by this name.
     */
    private String elementName = "";
    /**
     * Set to journey at the first journey start tag and never reset afterwards.
     */
    private String sectionName = "";
    final OwnParkingQueryDetail parkingDetail;
    /**
     * The journey being filled. It is null until the first journey element starts, and a new
     * object replaces it at each later journey.
     */
    private ParkingJourney parkingJourney = null;

    public OwnParkingQueryDetailHandler(
            final OwnParkingQueryDetail paramparkingDetail) {
        parkingDetail = paramparkingDetail;
    }

    // 配合 endElement 一起使用与节点不同内容
    @Override
    public void characters(final char[] ch, final int start, final int length)
            throws SAXException {
        super.characters(ch, start, length);
        String temp = new String(ch, start, length);

        // Top-level fields are matched by element name alone, whatever the section. For result,
        // only the text true in any letter case gives success, so TRUE gives true and 1 gives
        // false.
        if (elementName.equalsIgnoreCase("version")) {
            parkingDetail.version = temp;
        } else if (elementName.equalsIgnoreCase("result")) {
            parkingDetail.success = temp.equalsIgnoreCase("true");
        } else if (elementName.equalsIgnoreCase("code")) {
            parkingDetail.code = temp;
        } else if (elementName.equalsIgnoreCase("message")) {
            parkingDetail.message = temp;
        } else if (elementName.equalsIgnoreCase("timestamp")) {
            parkingDetail.timestamp = temp;
        } else if (elementName.equalsIgnoreCase("distance")
                && sectionName.equalsIgnoreCase("journey")) {
            // Text that is not a whole number, such as 12.5 or blank text, makes parseInt throw,
            // and distance becomes -1 to mark it unreadable.
            try {
                parkingJourney.distance = Integer.parseInt(temp);
            } catch (Exception e) {
                parkingJourney.distance = -1;
            }
        } else if (elementName.equalsIgnoreCase("time")
                && sectionName.equalsIgnoreCase("journey")) {
            try {
                parkingJourney.time = Integer.parseInt(temp);
            } catch (Exception e) {
                parkingJourney.time = -1;
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(final String uri, final String localName,
            final String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        elementName = "";
        if (localName.equalsIgnoreCase("journey")) {
            // The journey added here is the same object characters filled, because a new journey
            // is created only at the next journey start tag.
            parkingDetail.journeys.add(parkingJourney);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Because the list is replaced here, a reused detail object loses the journeys from an
        // earlier parse.
        parkingDetail.journeys = new ArrayList<ParkingJourney>();
    }

    @Override
    public void startElement(final String uri, final String localName,
            final String qName, final Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        elementName = localName;

        if (localName.equalsIgnoreCase("journey")) {
            // Each journey receives the detail it belongs to before characters fills its fields.
            parkingJourney = new ParkingJourney(parkingDetail);
            sectionName = "journey";
        }
    }
}
