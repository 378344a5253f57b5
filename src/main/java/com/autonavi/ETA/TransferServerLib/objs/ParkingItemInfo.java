/*
 * Flat serializable record of one parking lot's details: identifiers, address and contact,
 * position, capacity, vote counts, price and several integer flags. Strings default to "" and
 * numbers to zero. Every field is public, so callers read and write the fields directly rather
 * than through accessors. toString lists all twenty-one fields in declaration order.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

/**
 * @停车场基本信息类
 */
public class ParkingItemInfo implements Serializable {
    private static final long serialVersionUID = 2008709398898073776L;
    public String poiid                 = "";           // POI ID
    public String adcode                = "";           // 行政区划代码
    public String name                  = "";           // 停车场名称
    public String address               = "";           // 详细地址
    public String type                  = "";           // 类型
    public String landmark              = "";           // 地标性建筑
    public String telephone             = "";           // 电话
    public String tag                   = "";           // 标签
    /**
     * The coordinates are kept as text here, whereas MarkItem stores them as doubles. Callers must
     * parse them before doing any arithmetic.
     */
    public String latitude              = "";           // 纬度
    public String longitude             = "";           // 经度
    /**
     * 0.0f is a float literal widened to the double 0.0. The same holds for price and reliablility
     * below.
     */
    public double distance              = 0.0f;         // 距离
    public int    total                 = 0;            // 总车位
    /**
     * star_yes and star_no are separate counters, and nothing in this class combines them into a
     * score.
     */
    public int    star_yes              = 0;            // 顶
    public int    star_no               = 0;            // 踩
    public double price                 = 0.0f;         // 价格
    public int    is_public             = 0;            // 官方标识
    public int    data_source           = 0;            // 数据源标识
    public int    verified              = 0;            // 认证标识
    public double reliablility          = 0.0f;         // 可靠度
    public String last_update           = "";           // 最后更新时间 
    public String images                = "";           // 图片

    @Override
    public String toString() {
        // latitude and longitude are Strings yet are printed without quotes, unlike every other
        // String field. The output reads, for example, tag='', latitude=39.9, longitude=116.4,
        // distance=0.0.
        return "ParkingItemInfo{" +
                "poiid='" + poiid + '\'' +
                ", adcode='" + adcode + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", type='" + type + '\'' +
                ", landmark='" + landmark + '\'' +
                ", telephone='" + telephone + '\'' +
                ", tag='" + tag + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", distance=" + distance +
                ", total=" + total +
                ", star_yes=" + star_yes +
                ", star_no=" + star_no +
                ", price=" + price +
                ", is_public=" + is_public +
                ", data_source=" + data_source +
                ", verified=" + verified +
                ", reliablility=" + reliablility +
                ", last_update='" + last_update + '\'' +
                ", images='" + images + '\'' +
                '}';
    }
}
