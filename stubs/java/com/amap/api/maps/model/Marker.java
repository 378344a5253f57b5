// Stand-in for the outside map SDK (a renderer that can't be had here): a picture pinned to a point on the map.
package com.amap.api.maps.model;

public final class Marker {
    private final String id;
    private final MapOverlays overlays;
    LatLng position;
    final String title;
    final BitmapDescriptor icon;
    final float anchorU, anchorV;
    final boolean draggable;
    boolean visible;
    float rotateAngle;

    Marker(String id, MarkerOptions options, MapOverlays overlays) {
        this.id = id;
        this.overlays = overlays;
        position = options.position;
        title = options.title;
        icon = options.icon == null ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED) : options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        draggable = options.draggable;
        visible = options.visible;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        overlays.changed();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        overlays.changed();
    }

    public void setRotateAngle(float angle) {
        this.rotateAngle = angle;
        overlays.changed();
    }

    public void remove() {
        overlays.remove(this);
    }
}
