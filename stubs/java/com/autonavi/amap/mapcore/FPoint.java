// Stand-in for the outside map SDK (a renderer that can't be had here): a point of the map's GL drawing in floats.
package com.autonavi.amap.mapcore;

public class FPoint {
    public float x;
    public float y;

    public FPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
