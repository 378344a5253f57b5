/*
 * Fills an OwnParkingQueryList from a SAX parse of a parking list reply. startElement creates the
 * parkings list at a parkings element, a ParkingItem at item and a ParkingItemInfo at info, and
 * sets sectionName to show which one is open. characters writes element text into the top-level
 * result fields, the item's id or the info's fields, chosen by element name and section.
 * endElement attaches the finished info to its item and appends the item to the list, so a
 * parkings element must open before the first item closes.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.ParkingItem;
import com.autonavi.eta.TransferServerLib.objs.ParkingItemInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 停车楼列表查询结果的 XML 解析器
 */
class OwnParkingQueryListHandler extends DefaultHandler {
    /**
     * Name of the most recently opened element. It is cleared on close, so text after a
     * closing tag is not routed by this name.
     */
    private String elementName = "";
    /**
     * Empty outside items, item inside an item before its info, and info inside an info element.
     * Closing either info or item resets it to empty, so elements that follow info inside the same
     * item are routed as if they were at top level.
     */
    private String sectionName = "";
    final OwnParkingQueryList parkingList;
    private ParkingItem parkingItem = null;
    private ParkingItemInfo parkingItemInfo = null;

    public OwnParkingQueryListHandler(
            final OwnParkingQueryList paramparkingList) {
        parkingList = paramparkingList;
    }

    // 配合 endElement 一起使用与节点不同内容
    @Override
    public void characters(final char[] ch, final int start, final int length)
            throws SAXException {
        super.characters(ch, start, length);

        String temp = new String(ch, start, length);

        // Any exception in this block, such as a malformed number in the info fields below, is
        // swallowed. The field keeps its earlier value and parsing continues with the next event.
        try {
            if (elementName.equalsIgnoreCase("version")) {
                parkingList.version = temp;
            } else if (elementName.equalsIgnoreCase("result")) {
                parkingList.success = temp.equalsIgnoreCase("true");
            } else if (elementName.equalsIgnoreCase("code")) {
                parkingList.code = temp;
            } else if (elementName.equalsIgnoreCase("message")) {
                parkingList.message = temp;
            } else if (elementName.equalsIgnoreCase("timestamp")) {
                parkingList.timestamp = temp;
            } else if (elementName.equalsIgnoreCase("total")
                    && sectionName.equalsIgnoreCase("")) {
                try {
                    // A malformed list total leaves the previous value in place.
                    parkingList.total = Integer.parseInt(temp);
                } catch (Exception e) {
                }
            } else if (elementName.equalsIgnoreCase("id")
                    && sectionName.equalsIgnoreCase("item")) {
                parkingItem.id = temp;
            } else if (sectionName.equalsIgnoreCase("info")) {
                if (elementName.equalsIgnoreCase("poiid")) {
                    parkingItemInfo.poiid = temp;
                } else if (elementName.equalsIgnoreCase("adcode")) {
                    parkingItemInfo.adcode = temp;
                } else if (elementName.equalsIgnoreCase("name")) {
                    parkingItemInfo.name = temp;
                } else if (elementName.equalsIgnoreCase("address")) {
                    parkingItemInfo.address = temp;
                } else if (elementName.equalsIgnoreCase("type")) {
                    parkingItemInfo.type = temp;
                } else if (elementName.equalsIgnoreCase("landmark")) {
                    parkingItemInfo.landmark = temp;
                } else if (elementName.equalsIgnoreCase("telephone")) {
                    parkingItemInfo.telephone = temp;
                } else if (elementName.equalsIgnoreCase("tag")) {
                    parkingItemInfo.tag = temp;
                } else if (elementName.equalsIgnoreCase("latitude")) {
                    try {
                        // += appends this text chunk to the value already held instead of
                        // replacing it, so text reported over several characters calls is joined.
                        parkingItemInfo.latitude += temp;
                    } catch (Exception e) {
                    }
                } else if (elementName.equalsIgnoreCase("longitude")) {
                    try {
                        parkingItemInfo.longitude += temp;
                    } catch (Exception e) {
                    }
                } else if (elementName.equalsIgnoreCase("distance")) {
                    try {
                        parkingItemInfo.distance = Double.parseDouble(temp);
                    } catch (Exception e) {
                    }
                } else if (elementName.equalsIgnoreCase("total")) {
                    // Unlike distance above, a malformed value here has no inner catch. It throws
                    // to the outer catch, which also leaves the field unchanged.
                    parkingItemInfo.total = Integer.parseInt(temp);
                } else if (elementName.equalsIgnoreCase("star_yes")) {
                    parkingItemInfo.star_yes = Integer.parseInt(temp);
                } else if (elementName.equalsIgnoreCase("star_no")) {
                    parkingItemInfo.star_no = Integer.parseInt(temp);
                } else if (elementName.equalsIgnoreCase("price")) {
                    parkingItemInfo.price = Double.parseDouble(temp);
                } else if (elementName.equalsIgnoreCase("is_public")) {
                    parkingItemInfo.is_public = Integer.parseInt(temp);
                } else if (elementName.equalsIgnoreCase("data_source")) {
                    parkingItemInfo.data_source = Integer.parseInt(temp);
                } else if (elementName.equalsIgnoreCase("verified")) {
                    parkingItemInfo.verified = Integer.parseInt(temp);
                } else if (elementName.equalsIgnoreCase("reliablility")) {
                    parkingItemInfo.reliablility = Double.parseDouble(temp);
                } else if (elementName.equalsIgnoreCase("last_update")) {
                    parkingItemInfo.last_update = temp;
                } else if (elementName.equalsIgnoreCase("images")) {
                    parkingItemInfo.images = temp;
                }
            }
        } catch (Exception ex) {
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

        if (localName.equalsIgnoreCase("info")) {
            // The info is attached when it closes, after characters has filled all of its fields.
            parkingItem.parkingItemInfo = parkingItemInfo;
            sectionName = "";
        } else if (localName.equalsIgnoreCase("item")) {
            // The parkings list must already exist from a parkings start tag. Without one, add
            // throws a NullPointerException out of the handler.
            parkingList.parkings.add(parkingItem);
            sectionName = "";
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(final String uri, final String localName,
            final String qName, final Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        elementName = localName;

        if (localName.equalsIgnoreCase("parkings")) {
            // The list is created only here, so a reply with no parkings element leaves parkings
            // as it was before the parse.
            parkingList.parkings = new ArrayList<ParkingItem>();
        } else if (localName.equalsIgnoreCase("item")) {
            parkingItem = new ParkingItem();
            sectionName = "item";
        } else if (localName.equalsIgnoreCase("info")) {
            parkingItemInfo = new ParkingItemInfo();
            sectionName = "info";
        }
    }
}
