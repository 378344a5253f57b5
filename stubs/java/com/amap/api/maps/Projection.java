// Stand-in for the outside map SDK (a renderer that can't be had here): turns map points into view pixels and back,
// linearly around the map's current camera (centre in the middle of the view, 256 * 2^zoom pixels for 360 degrees of
// longitude, latitude stretched by 1/cos of the centre latitude, turned by the bearing).
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double pixelsPerDegree(double zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public PointF toMapLocation(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = pixelsPerDegree(camera.zoom);
        double dx = (point.longitude - camera.target.longitude) * scale;
        double dy = (camera.target.latitude - point.latitude) * scale / Math.cos(Math.toRadians(camera.target.latitude));
        double bearing = Math.toRadians(camera.bearing);
        return new PointF((float) (map.width() / 2.0 + dx * Math.cos(bearing) + dy * Math.sin(bearing)),
                (float) (map.height() / 2.0 - dx * Math.sin(bearing) + dy * Math.cos(bearing)));
    }

    public Point toScreenLocation(LatLng point) {
        PointF at = toMapLocation(point);
        return new Point(Math.round(at.x), Math.round(at.y));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = pixelsPerDegree(camera.zoom);
        double x = point.x - map.width() / 2.0;
        double y = point.y - map.height() / 2.0;
        double bearing = Math.toRadians(camera.bearing);
        double dx = x * Math.cos(bearing) - y * Math.sin(bearing);
        double dy = x * Math.sin(bearing) + y * Math.cos(bearing);
        return new LatLng(camera.target.latitude - dy * Math.cos(Math.toRadians(camera.target.latitude)) / scale,
                camera.target.longitude + dx / scale);
    }
}
