/*
 * Result of a reverse-geocode lookup: administrative names and codes for a position, plus three
 * lists of nearby roads, POIs and intersections. The three static nested classes are the element
 * types of those lists. They share a layout of a numeric distance with text direction, name and
 * coordinates. Every list starts empty and every String starts as "", so an instance with nothing
 * added holds empty lists rather than nulls.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @逆地址编码查询返回类
 */
public class RegeocodeObj implements Serializable{

    private static final long serialVersionUID = -3391971541034718370L;
    public String             country          = "";
    public String             province         = "";
    public String             provinceadcode   = "";
    public String             city             = "";
    public String             cityadcode       = "";
    public String             district         = "";
    public String             districtadcode   = "";
    public String             adcode           = "";
    public String             areacode         = "";
    public String             tel              = "";
    public String             desc             = "";
    public String             pos              = "";
    /**
     * The lists are created with the object, so callers can add to them without a null check.
     * ArrayList is Serializable, so the lists are written out along with the outer object.
     */
    public ArrayList<RegeocodeRoadInfo>         road_list        = new ArrayList<RegeocodeRoadInfo>();    // 道路信息
    public ArrayList<RegeocodePoiInfo>          poi_list         = new ArrayList<RegeocodePoiInfo>();     // POI信息
    public ArrayList<RegeocodeCrossInfo>        cross_list       = new ArrayList<RegeocodeCrossInfo>();   // 路口信息
    
    /**
     * The class is static nested, so its instances hold no reference to an enclosing RegeocodeObj
     * and can be serialized on their own. Only distance is numeric; the coordinates, level and
     * width stay as text.
     */
    public static class RegeocodeRoadInfo implements Serializable {
        public String roadid            = "";
        public double distance          = 0;
        public String direction         = "";
        public String name              = "";
        public String level             = "";
        public String longitude         = "";
        public String latitude          = "";
        public String width             = "";
    }
    
    /**
     * POI entry keyed by poiid, with the same distance and direction pair as the road entry.
     * Phone, type code, address, type and weight are all stored as text.
     */
    public static class RegeocodePoiInfo implements Serializable {
        public String poiid             = "";
        public double distance          = 0;
        public String direction         = "";
        public String tel               = "";
        public String name              = "";
        public String typecode          = "";
        public String address           = "";
        public String type              = "";
        public String longitude         = "";
        public String latitude          = "";
        public String weight            = "";
    }
    
    /**
     * Intersection entry keyed by crossid. Like the road entry, it carries level and width as text
     * alongside the shared distance, direction, name and coordinates.
     */
    public static class RegeocodeCrossInfo implements Serializable {
        public double distance          = 0;
        public String crossid           = "";
        public String direction         = "";
        public String name              = "";
        public String weight            = "";
        public String level             = "";
        public String longitude         = "";
        public String latitude          = "";
        public String width             = "";
    }
}
