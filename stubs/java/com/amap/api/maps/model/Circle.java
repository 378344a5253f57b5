// Stand-in for the outside map SDK (a renderer that can't be had here): a circle of a radius in metres around a point.
package com.amap.api.maps.model;

public final class Circle {
    private final MapOverlays overlays;
    LatLng center;
    double radius;
    final CircleOptions options;

    Circle(CircleOptions options, MapOverlays overlays) {
        this.options = options;
        this.overlays = overlays;
        center = options.center;
        radius = options.radius;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        overlays.changed();
    }

    public void setRadius(double radius) {
        this.radius = radius;
        overlays.changed();
    }
}
