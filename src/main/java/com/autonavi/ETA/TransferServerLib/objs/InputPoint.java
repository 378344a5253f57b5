/*
 * Holds one sampled position with its time, heading and speed. Two constructors take raw x and y
 * numbers and build the LatLng themselves, and two take a ready LatLng. Within each pair, the only
 * difference is which speed field is filled. The double overloads set accurateSpeed and leave
 * speed at 0. The int overloads set speed and leave accurateSpeed at 0.0. Passing a literal 5
 * therefore fills speed, while 5.0 fills accurateSpeed.
 */
package com.autonavi.eta.TransferServerLib.objs;

import com.amap.api.maps.model.LatLng;

/**
 * @信息点类
 */
public class InputPoint {
    // 位置
    public LatLng  xy;
    // 时间
    public long    collectTime;
    // 方向
    public int     direction;
    // 速度
    public int     speed;
    // 速度(小数位)
    public double  accurateSpeed;

    public InputPoint(double x, double y, long time, int direction, double accurateSpeed) {
        // LatLng takes latitude first, so y becomes the latitude and x the longitude. For example,
        // InputPoint(116.4, 39.9, ...) stores LatLng(39.9, 116.4).
        this.xy = new LatLng(y, x);
        this.collectTime = time;
        this.direction = direction;
        this.accurateSpeed = accurateSpeed;
    }

    public InputPoint(double x, double y, long time, int direction, int speed) {
        // Same swap as above, with the whole-number speed stored in speed instead of
        // accurateSpeed.
        this.xy = new LatLng(y, x);
        this.collectTime = time;
        this.direction = direction;
        this.speed = speed;
    }
    
    public InputPoint(LatLng pt, long time, int direction, double accurateSpeed) {
        this.xy = pt;
        this.collectTime = time;
        this.direction = direction;
        this.accurateSpeed = accurateSpeed;
    }

    public InputPoint(LatLng pt, long time, int direction, int speed) {
        this.xy = pt;
        this.collectTime = time;
        this.direction = direction;
        this.speed = speed;
    }
}
