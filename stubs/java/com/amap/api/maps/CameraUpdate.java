// Stand-in for the outside map SDK (a renderer that can't be had here): a change of the camera; unset parts stay as they are.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    LatLng target;
    float zoom = Float.NaN;
    float bearing = Float.NaN;
    LatLngBounds bounds;
    int padding;

    CameraUpdate() {
    }
}
