/*
 * Callbacks a layer receives for map taps, marker taps and finished marker drags.
 */
package com.autonavi.ETA.GraphicLayers;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public interface ClickEvent {

    void onClick(LatLng clickPosition);

    boolean onMarkerClick(Marker marker);

    void onMarkerDragEnd(Marker marker);

}
