package com.autonavi.ETA;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.GraphicLayers.IMapLayer;
import com.autonavi.ETA.GraphicLayers.ClickEvent;

// Remembers the last tapped position and forwards a map tap to the click event
// of every registered layer in turn.
class MapClickDispatcher implements AMap.OnMapClickListener {

    /**
     * Shared controller whose lastClickPoint and graphicLayers this listener reads and writes.
     */
    final RouteMapController controller;

    MapClickDispatcher(RouteMapController controller) {

        this.controller = controller;

    }

    @Override
    public void onMapClick(LatLng clickPosition) {

        // Stored before any handler runs, so a click event that reads lastClickPoint sees this
        // tap.
        controller.lastClickPoint = clickPosition;

        int layerCount = controller.graphicLayers.size();

        for (int i = 0; i < layerCount; i++)

        {

            // Every entry in graphicLayers must be an IMapLayer, or the cast throws.
            IMapLayer tempLayer = (IMapLayer) controller.graphicLayers.get(i);

            ClickEvent clickEvent = tempLayer.getClickEvent();

            // Layers with no click event, e.g. after removeClickEvent, are skipped.
            if (clickEvent != null)

                clickEvent.onClick(clickPosition);

        }

    }

}
