// Stand-in for the outside location SDK: turns GPS coordinates into the map's. The stand-in map and search use GPS
// coordinates themselves, so the point stays where it is, in millionths of a degree.
package com.amap.api.location.core;

public class CoordinateConvert {
    public static GeoPoint fromGpsToAMap(double latitude, double longitude) {
        return new GeoPoint((int) Math.round(latitude * 1e6), (int) Math.round(longitude * 1e6));
    }
}
