/*
 * Serializable record for one saved favourite place: city, names, POI id, coordinates, address and
 * type. Every String starts as "" and both coordinates start as 0.0. A fresh instance therefore
 * has no null fields, and toString can print it directly.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

/**
 * @收藏夹标记项
 */
public class MarkItem implements Serializable {

    private static final long serialVersionUID = -2063792938721641711L;

    public String             city             = "";                   // 城市

    public String             name             = "";                   // 名称

    public String             ename            = "";                   // 英文名称

    public String             poiid            = "";                   // POIID

    /**
     * 0.0f is a float literal that widens to exactly 0.0 in this double field, and the same
     * applies to latitude below.
     */
    public double             longitude        = 0.0f;                     // 经度

    public double             latitude         = 0.0f;                     // 纬度

    public String             address          = "";                   // 地址

    public String             type             = "";                   // 类型

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, but the two double coordinates are printed
        // bare. A fresh item shows ..., poiid='', longitude=0.0, latitude=0.0, address='', ...
        return "MarkItem{" +
                "city='" + city + '\'' +
                ", name='" + name + '\'' +
                ", ename='" + ename + '\'' +
                ", poiid='" + poiid + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", address='" + address + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
