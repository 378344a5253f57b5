/*
 * Handles taps on the surrounding-map layers. A tap on the empty map leaves follow mode, restores
 * all POI markers, marks the tapped point in the selected layer and starts a reverse-geocode
 * lookup. A tap on a marker leaves follow mode and hides that marker in favour of a selected
 * marker. If its POI is found, it also selects that POI in the result list and the bottom panel.
 */
package com.autonavi.etaproject.atvy;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.autonavi.ETA.GraphicLayers.ClickEvent;
import com.autonavi.etaproject.entitys.ExternalPoiItem;

import java.util.ArrayList;
import java.util.List;

class MapArroundLayerListener implements ClickEvent {
    final AtyMapArround mapArround;

    MapArroundLayerListener(AtyMapArround mapArround) {
        this.mapArround = mapArround;
    }

    @Override
    public void onClick(LatLng jingweidu) {
        mapArround.followMode = false;
        if (null != mapArround.poiLayer) {
            mapArround.poiLayer.showAllMarker();
        }
        mapArround.setSymbolIcon(-1, false);
        mapArround.selectedLayer.clearAll();
        mapArround.selectedLayer.add(jingweidu, true);
        mapArround.requestRegeocode(jingweidu);
    }

    @Override
    public boolean onMarkerClick(final Marker markers) {
        mapArround.followMode = false;
        int indexs = mapArround.findPoiIndex(markers.getId());
        mapArround.poiLayer.showAllMarker();
        mapArround.poiLayer.hideMarker(markers);
        List poiItems = mapArround.getPoiList();
        if (indexs != -1 && null != poiItems && poiItems.size() > 0) {
            // An index past the end of the list falls back to 0, so index 4 with 3 items selects
            // the first POI.
            if (indexs >= poiItems.size()) {
                indexs = 0;
            }
            mapArround.resultList.setCurSelected(indexs);
            // For surrounding types 1 and 2 the list holds ExternalPoiItem wrappers; for other
            // types it holds plain PoiItem objects.
            PoiItem poi = (mapArround.arroundType == 1) ||
                    (mapArround.arroundType == 2)
                    ? ((ExternalPoiItem) poiItems.get(indexs)).getPoiItem()
                    : (PoiItem) poiItems.get(indexs);
            // showBottomPoi and showSelectedMarker take one-based positions, so list index 0 is
            // passed as 1.
            mapArround.showBottomPoi(poi, indexs + 1);
            mapArround.showSelectedMarker(indexs + 1, true);
        }

        ArrayList<LatLng> al = new ArrayList<LatLng>();
        al.add(markers.getPosition());
        mapArround.selectedLayer.add(al, false);
        return true;
    }

    @Override
    public void onMarkerDragEnd(Marker arg0) {

    }
}
