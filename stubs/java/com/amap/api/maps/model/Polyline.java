// Stand-in for the outside map SDK (a renderer that can't be had here): a line through points on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final String id;
    private final MapOverlays overlays;
    List<LatLng> points;
    final int color;
    final float width;
    boolean visible = true;

    Polyline(String id, PolylineOptions options, MapOverlays overlays) {
        this.id = id;
        this.overlays = overlays;
        points = new ArrayList<LatLng>(options.points);
        color = options.color;
        width = options.width;
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
        overlays.changed();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        overlays.changed();
    }

    public void remove() {
        overlays.remove(this);
    }
}
