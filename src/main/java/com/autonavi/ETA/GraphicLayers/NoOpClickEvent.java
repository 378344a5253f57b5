/*
 * Default handler for PolylineLayer that does nothing on map taps and drag ends, and always
 * answers false from onMarkerClick.
 */
package com.autonavi.ETA.GraphicLayers;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

class NoOpClickEvent implements ClickEvent {

    final PolylineLayer polylineLayer;

    NoOpClickEvent(PolylineLayer polylineLayer) {

        this.polylineLayer = polylineLayer;

    }

    @Override

    public void onClick(LatLng clickPosition) {
    }

    @Override

    public boolean onMarkerClick(Marker marker) {

        return false;

    }

    @Override

    public void onMarkerDragEnd(Marker marker) {
    }

}
