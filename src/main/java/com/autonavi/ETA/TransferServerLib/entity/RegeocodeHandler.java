/*
 * Fills the AOSRegeocodeInfo given at construction from an SAX parse of a reverse-geocoding XML
 * reply. Text from characters is gathered in one buffer that each element start and end empties,
 * so endElement sees only the text since the last tag and acts on the name of the element that is
 * closing. startDocument puts a new RegeocodeObj on info.regeocodeInfo. Starts of road_list,
 * poi_list and cross_list create their lists, and starts of road, poi and cross create an item
 * that endElement fills from its children and appends to its list when the item closes. listTag
 * and itemTag decide which item a child such as name or distance belongs to.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.RegeocodeObj;
import com.autonavi.eta.TransferServerLib.objs.RegeocodeObj.RegeocodeCrossInfo;
import com.autonavi.eta.TransferServerLib.objs.RegeocodeObj.RegeocodePoiInfo;
import com.autonavi.eta.TransferServerLib.objs.RegeocodeObj.RegeocodeRoadInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * 逆地理编码请求的SAX对象
 * <p/>
 * 该结构体主要是负责解析返回流
 *
 */
class RegeocodeHandler extends DefaultHandler {

    /**
     * Result
     */
    final AOSRegeocodeInfo info;

    /**
     * Name of the element most recently started
     */
    private String currentTag = "";

    /**
     * Current list element (road_list, poi_list or cross_list)
     */
    private String listTag = "";

    /**
     * Current item element (road, poi or cross)
     */
    private String itemTag = "";

    /**
     * The road info
     */
    private RegeocodeRoadInfo roadInfo = null;

    /**
     * The POI info
     */
    private RegeocodePoiInfo poiInfo = null;

    /**
     * The cross info
     */
    private RegeocodeCrossInfo crossInfo = null;

    /**
     * Text collected since the last element start or end
     */
    private String text = "";

    /**
     * Constructor
     *
     * @param info The Result
     */
    public RegeocodeHandler(AOSRegeocodeInfo info) {
        super();
        this.info = info;
    }

    /**
     * Characters
     *
     * @param ch     ch
     * @param start  start
     * @param length length
     * @throws SAXException
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        String tmp = new String(ch, start, length);
        // SAX may split one element's text over several calls, so chunks are joined rather than
        // overwritten: "Bei" then "jing" gives "Beijing".
        text += tmp;
    }

    /**
     * End of the document
     *
     * @throws SAXException
     */
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    /**
     * End of the element
     *
     * @param uri       uri
     * @param localName localName
     * @param qName     name
     * @throws SAXException
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);

        if (localName.equalsIgnoreCase("road_list")||localName.equalsIgnoreCase("poi_list")||localName.equalsIgnoreCase("cross_list")) {
            // Clearing listTag when a list ends lets a later tel count as a top-level field again.
            listTag = "";
        }else if (localName.equalsIgnoreCase("road")) {
            itemTag = "";
            // Appending before the field checks below loses nothing, because each child field
            // closes, and is stored, before its item closes.
            info.regeocodeInfo.road_list.add(roadInfo);
        }else if (localName.equalsIgnoreCase("poi")) {
            itemTag = "";
            info.regeocodeInfo.poi_list.add(poiInfo);
        }else if (localName.equalsIgnoreCase("cross")) {
            itemTag = "";
            info.regeocodeInfo.cross_list.add(crossInfo);
        }

        // These fields are matched on the element that closes, so a parent's end tag leaves them
        // as they are.
        if (localName.equalsIgnoreCase("version")) {
            // The whole text between the tags is stored unchanged, including any surrounding
            // whitespace.
            info.version = this.text;
        } else if (localName.equalsIgnoreCase("result")) {
            info.success = this.text.equalsIgnoreCase("true");
        } else if (localName.equalsIgnoreCase("code")) {
            info.code = this.text;
        } else if (localName.equalsIgnoreCase("message")) {
            info.message = this.text;
        } else if (localName.equalsIgnoreCase("timestamp")) {
            info.timestamp = this.text;
        }else if (localName.equalsIgnoreCase("country")) {
            info.regeocodeInfo.country = this.text;
        }else if (localName.equalsIgnoreCase("province")) {
            info.regeocodeInfo.province = this.text;
        }else if (localName.equalsIgnoreCase("provinceadcode")) {
            info.regeocodeInfo.provinceadcode = this.text;
        }else if (localName.equalsIgnoreCase("city")) {
            info.regeocodeInfo.city = this.text;
        }else if (localName.equalsIgnoreCase("cityadcode")) {
            info.regeocodeInfo.cityadcode = this.text;
        }else if (localName.equalsIgnoreCase("district")) {
            info.regeocodeInfo.district = this.text;
        }else if (localName.equalsIgnoreCase("districtadcode")) {
            info.regeocodeInfo.districtadcode = this.text;
        }else if (localName.equalsIgnoreCase("adcode")) {
            info.regeocodeInfo.adcode = this.text;
        }else if (localName.equalsIgnoreCase("areacode")) {
            info.regeocodeInfo.areacode = this.text;
        }else if (localName.equalsIgnoreCase("tel") && listTag.equals("")) {
            info.regeocodeInfo.tel = this.text;
        }else if (localName.equalsIgnoreCase("desc")) {
            info.regeocodeInfo.desc = this.text;
        }else if (localName.equalsIgnoreCase("pos")) {
            info.regeocodeInfo.pos = this.text;
        }

        // Both tags must match, so a name or distance in a road_list but outside a road element is
        // not stored here.
        if (listTag.equalsIgnoreCase("road_list")&&itemTag.equalsIgnoreCase("road")){
            if (localName.equalsIgnoreCase("distance")){
                try{
                    // Double.parseDouble trims surrounding whitespace, so " 35.2 " gives 35.2;
                    // empty or non-numeric text throws NumberFormatException and the distance
                    // becomes 0.
                    roadInfo.distance = Double.parseDouble(text);
                }catch (NumberFormatException n){
                    roadInfo.distance = 0;
                }
            }else if (localName.equalsIgnoreCase("direction")){
                roadInfo.direction = text;
            }else if (localName.equalsIgnoreCase("name")){
                roadInfo.name = text;
            }else if (localName.equalsIgnoreCase("level")){
                roadInfo.level = text;
            }else if (localName.equalsIgnoreCase("longitude")){
                roadInfo.longitude = text;
            }else if (localName.equalsIgnoreCase("width")){
                roadInfo.width = text;
            }else if (localName.equalsIgnoreCase("roadid")){
                roadInfo.roadid = text;
            }else if (localName.equalsIgnoreCase("latitude")){
                roadInfo.latitude = text;
            }
        }

        // This uses the same matching as for roads, and tel here is the POI's own, separate from
        // the top-level tel above.
        if (listTag.equalsIgnoreCase("poi_list")&&itemTag.equalsIgnoreCase("poi")){
            if (localName.equalsIgnoreCase("distance")){
                try{
                    poiInfo.distance = Double.parseDouble(text);
                }catch (NumberFormatException n){
                    poiInfo.distance = 0;
                }
            }else if (localName.equalsIgnoreCase("direction")){
                poiInfo.direction = text;
            }else if (localName.equalsIgnoreCase("tel")){
                poiInfo.tel = text;
            }else if (localName.equalsIgnoreCase("name")){
                poiInfo.name = text;
            }else if (localName.equalsIgnoreCase("weight")){
                poiInfo.weight = text;
            }else if (localName.equalsIgnoreCase("typecode")){
                poiInfo.typecode = text;
            }else if (localName.equalsIgnoreCase("longitude")){
                poiInfo.longitude = text;
            }else if (localName.equalsIgnoreCase("address")){
                poiInfo.address = text;
            }else if (localName.equalsIgnoreCase("latitude")){
                poiInfo.latitude = text;
            }else if (localName.equalsIgnoreCase("type")){
                poiInfo.type = text;
            }else if (localName.equalsIgnoreCase("poiid")){
                poiInfo.poiid = text;
            }
        }

        // This uses the same matching for crossings, whose items carry crossid where roads carry
        // roadid and POIs carry poiid.
        if (listTag.equalsIgnoreCase("cross_list")&&itemTag.equalsIgnoreCase("cross")){
            if (localName.equalsIgnoreCase("distance")){
                try{
                    crossInfo.distance = Double.parseDouble(text);
                }catch (NumberFormatException n){
                    crossInfo.distance = 0;
                }
            }else if (localName.equalsIgnoreCase("direction")){
                crossInfo.direction = text;
            }else if (localName.equalsIgnoreCase("name")){
                crossInfo.name = text;
            }else if (localName.equalsIgnoreCase("weight")){
                crossInfo.weight = text;
            }else if (localName.equalsIgnoreCase("level")){
                crossInfo.level = text;
            }else if (localName.equalsIgnoreCase("longitude")){
                crossInfo.longitude = text;
            }else if (localName.equalsIgnoreCase("crossid")){
                crossInfo.crossid = text;
            }else if (localName.equalsIgnoreCase("latitude")){
                crossInfo.latitude = text;
            }else if (localName.equalsIgnoreCase("width")){
                crossInfo.width = text;
            }
        }
        // Emptying the buffer after each end means a parent's end tag sees only the text after its
        // last child, never its children's text.
        text = "";
    }

    /**
     * Start the document
     *
     * @throws SAXException
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Each parse starts a new result, and its list fields stay as the new RegeocodeObj sets
        // them unless the reply has the matching list element.
        info.regeocodeInfo = new RegeocodeObj();
    }

    /**
     * Start the element
     *
     * @param uri        uri
     * @param localName  localName
     * @param qName      name
     * @param attributes attributes
     * @throws SAXException
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        currentTag = localName;
        // Any text a parent had before this child starts is dropped, so only leaf text reaches
        // endElement whole.
        text = "";

        if (localName.equalsIgnoreCase("road_list")) {
            listTag = localName;
            // A second road_list in one reply replaces the first list along with its items.
            info.regeocodeInfo.road_list = new ArrayList<RegeocodeRoadInfo>();
        }else if (localName.equalsIgnoreCase("poi_list")) {
            listTag = localName;
            info.regeocodeInfo.poi_list = new ArrayList<RegeocodePoiInfo>();
        }else if (localName.equalsIgnoreCase("cross_list")) {
            listTag = localName;
            info.regeocodeInfo.cross_list = new ArrayList<RegeocodeCrossInfo>();
        }else if (localName.equalsIgnoreCase("road")) {
            itemTag = localName;
            // Each road gets a fresh object, so a road already added to the list is not changed by
            // the next road's fields.
            roadInfo = new RegeocodeRoadInfo();
        }else if (localName.equalsIgnoreCase("poi")) {
            itemTag = localName;
            poiInfo = new RegeocodePoiInfo();
        }else if (localName.equalsIgnoreCase("cross")) {
            itemTag = localName;
            crossInfo = new RegeocodeCrossInfo();
        }
    }
}
