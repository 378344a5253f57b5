package com.autonavi.ETA.GraphicLayers;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.autonavi.ETA.overlays.MarkerBase;

import java.util.ArrayList;

public interface IMapLayer {

    /**
     * In the layers shown, this counts queued items not yet drawn because the map was unset.
     */
    int getCount();

    // Add a list of points

    void add(ArrayList geometry, boolean bCanEdit); // geometry is a list of points (geometric coordinates)

    // Invalidate the whole layer

    void invalidate();

    // Get the layer name

    String getLayerName();

    // Set the layer name

    void setLayerName(String strLayerName);

    // Delete an element

    void remove(String id);

    // Find an element, returns null if not found

    MarkerBase findMarker(String id);

    // Update element geometry and attributes

    void update(String id, ArrayList geometry);

    // Get the geometry type

    GeoType getGeoType();

    AMap getAmap();

    /**
     * Only stores the map; items added earlier are drawn by the next invalidate.
     */
    void setAmap(AMap amap);

    // Register an element event

    void regSymbolClickEvent(ClickEvent clickEvent);

    /**
     * May return null; callers must check before use.
     */
    ClickEvent getClickEvent();

    void removeClickEvent();

    void showAllMarker();

    void clearAll();

    void hideMarker(Marker ptmarker);

    // Geometry type

    public enum GeoType

    {

        POINT,
        POLYLINE,
        POLYGON

    }

}
