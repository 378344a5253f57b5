// Stand-in for the outside map SDK (a renderer that can't be had here): distance and area between points.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    private static final double EARTH_RADIUS = 6371000;

    /** Great-circle distance in metres (haversine). */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLng = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
        double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /** Area in square metres of the box that has the two points as opposite corners. */
    public static float calculateArea(LatLng corner, LatLng opposite) {
        float height = calculateLineDistance(corner, new LatLng(opposite.latitude, corner.longitude));
        double midLatitude = Math.toRadians((corner.latitude + opposite.latitude) / 2);
        double width = EARTH_RADIUS * Math.cos(midLatitude) * Math.toRadians(Math.abs(opposite.longitude - corner.longitude));
        return (float) (height * width);
    }
}
