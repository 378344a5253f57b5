package com.autonavi.ETA.GraphicLayers;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.ETA.Symbols.PointSymbol;
import com.autonavi.ETA.overlays.MarkerBase;
import com.autonavi.ETA.overlays.MarkerItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

// POI (point) layer

public class PointLayer implements IMapLayer {

    /**
     * Null until setAmap; points added meanwhile are kept with an empty id and no marker, and
     * invalidate draws them later.
     */
    private AMap amap = null;

    // A point layer holds a group of points

    private ArrayList points = null;

    private ClickEvent clickEvent = null;

    private PointSymbol symbol = null;

    private String layerName = "";// This layer's id

    // Constructor

    public PointLayer() {

        if (points == null)

            points = new ArrayList();

        if (symbol == null) {

            symbol = new PointSymbol();  //图片初始化

        }

        // Random, so every new layer starts with a distinct name.
        layerName = UUID.randomUUID().toString();

    }

    // Add a point: its geographic (geometric) coordinates

    public void add(LatLng geo) {

        // Wrapped in a one-element list to share the batch path; the point is not draggable.
        ArrayList geos = new ArrayList();

        geos.add(geo);

        add(geos, false);

    }

    // [Point layer only] Add a point with a given symbol

    public void add(LatLng geo, PointSymbol _sym, boolean bCanEdit) {

        // Add one geographic (geometric) coordinate

        if (geo != null) {

            MarkerOptions ptoption = new MarkerOptions();

            ptoption.position(geo);

            ptoption.draggable(bCanEdit);

            // _sym must be non-null; only geo is checked.
            BitmapDescriptor bmd = _sym.getBitmapDescriptor();

            ptoption.icon(bmd);

            ptoption.anchor(_sym.getOffsetX(), _sym.getOffsetY());

            // The map is not created yet

            if (amap == null) {

                // The empty id marks this item as not yet on the map; invalidate relies on it.
                points.add(new MarkerItem("", ptoption, null));

            } else {

                Marker ptmarker = amap.addMarker(ptoption);

                points.add(new MarkerItem(ptmarker.getId(), ptoption,

                        ptmarker));

            }

            // Also draws any points queued while the map was null.
            invalidate();

        }

    }

    // Add a point to the point layer, bCanEdit indicates whether it is draggable

    public void add(LatLng geo, boolean bCanEdit) {

        ArrayList geos = new ArrayList();

        geos.add(geo);

        add(geos, bCanEdit);

    }

    // Add already built point items to the layer

    public void add(ArrayList geometry) {

        // Items must already be MarkerItem objects, since other methods cast to it; they are
        // neither drawn nor invalidated here.
        if (geometry == null || geometry.size() < 1)

            return;

        // Add

        points.addAll(geometry);

    }

    // Add points: given a geometry (a group of points)

    public void add(ArrayList geometry, boolean bCanEdit) {

        if (geometry == null || geometry.size() < 1)

            return;

        // Every element must be a LatLng; a bad one throws mid-loop, and the points before it stay
        // added.
        for (Iterator iter = geometry.iterator(); iter.hasNext(); ) {

            LatLng element = (LatLng) iter.next();

            MarkerOptions ptoption = new MarkerOptions();

            ptoption.title("p");

            ptoption.position(element);

            ptoption.draggable(bCanEdit);

            BitmapDescriptor bmd = symbol.getBitmapDescriptor();

            ptoption.icon(bmd);

            ptoption.anchor(symbol.getOffsetX(), symbol.getOffsetY());

            // The map is not created yet

            if (amap == null) {

                points.add(new MarkerItem("", ptoption, null));

            } else {

                Marker ptmarker = amap.addMarker(ptoption);

                points.add(new MarkerItem(ptmarker.getId(), ptoption,

                        ptmarker));

            }

        }

        // One refresh after the whole batch, not one per point.
        invalidate();

    }

    // Clear the point layer

    public void clearAll() {

        // Markers leave the map before the list is cleared, so none is left drawn without an item.
        synchronized (this) {

            // Remove the markers

            for (int i = 0; i < points.size(); i++) {

                Marker maker = ((MarkerItem) points.get(i)).marker;

                if (maker != null)

                    maker.remove();

            }

            points.clear();

        }

    }

    // Find an element, returns null if not found

    public MarkerBase findMarker(String id) {

        for (Iterator iter = points.iterator(); iter.hasNext(); ) {

            MarkerItem resMarker = (MarkerItem) iter.next();

            // Case-insensitive match; a null id never matches and returns null, while an empty id
            // matches the first queued point.
            if (resMarker.id.equalsIgnoreCase(id))

                return resMarker;

        }

        return null;

    }

    public AMap getAmap() {

        return amap;

    }

    public ClickEvent getClickEvent() {

        return this.clickEvent;

    }

    public int getCount() {

        return points.size();

    }

    // Get the geometry type

    public GeoType getGeoType() {

        return GeoType.POINT;

    }

    // Get the layer name

    public String getLayerName() {

        return layerName;

    }

    /**
     * Returns the internal list itself, so changes through it bypass this layer's lock.
     */
    public ArrayList getPoints() {

        return this.points;

    }

    // Get this layer's point symbol

    public PointSymbol getSymbol() {

        return symbol;

    }

    // Hide all points in the point layer

    public void hideAll() {

        synchronized (this) {

            for (int i = 0; i < points.size(); i++) {

                Marker maker = ((MarkerItem) points.get(i)).marker;

                if (maker != null)

                    maker.setVisible(false);

            }

        }

    }

    public void hideMarker(Marker ptmarker) {

        ptmarker.setVisible(false);

    }

    // Refresh the layer (draw the points that are not on the map yet)

    public void invalidate() {

        if (amap != null) {

            for (int i = 0; i < points.size(); i++) {

                String strid = ((MarkerItem) points.get(i)).id;
                // Only points without an id are not on the map yet

                if (strid.equalsIgnoreCase("")) {

                    // The id and marker are written back so later refreshes skip this item.
                    Marker ptmarker = amap.addMarker(((MarkerItem) points

                            .get(i)).options);

                    ((MarkerItem) points.get(i)).id = ptmarker.getId();

                    ((MarkerItem) points.get(i)).marker = ptmarker;

                }

            }

        }

    }

    // Register an element event

    public void regSymbolClickEvent(ClickEvent ce) {

        clickEvent = ce;

    }

    // Delete one point

    public void remove(String id) {

        synchronized (this) {

            for (int i = 0; i < points.size(); i++) {

                // id must be non-null. Only the first match is removed, so the index shift after
                // removal does not matter.
                if (id.equalsIgnoreCase(((MarkerItem) points.get(i)).id +

                        "")) {

                    MarkerItem resMarker = (MarkerItem) points

                            .get(i);

                    if (resMarker != null && resMarker.marker != null)

                        resMarker.marker.remove();

                    points.remove(i);

                    break;

                }

            }

        }

    }

    public void removeClickEvent() {

        this.clickEvent = null;

    }

    public void setAmap(AMap amap) {

        this.amap = amap;

    }

    // Set the layer name

    public void setLayerName(String strLayerName) {

        layerName = strLayerName;

    }

    // Set this layer's point symbol

    public void setSymbol(PointSymbol symbol) {

        this.symbol = symbol;

    }

    // Show all points in the point layer

    public void showAll() {

        synchronized (this) {

            for (int i = 0; i < points.size(); i++) {

                Marker maker = ((MarkerItem) points.get(i)).marker;

                if (maker != null)

                    maker.setVisible(true);

            }

        }

    }

    /**
     * Every item must already have a marker here, unlike showAll, which skips queued ones.
     */
    public void showAllMarker() {

        for (Iterator iter = points.iterator(); iter.hasNext(); ) {

            MarkerItem element = (MarkerItem) iter.next();

            element.marker.setVisible(true);

        }

    }

    // Update the location of an element

    public void update(String id, ArrayList geometry) {

        // Only the first point of geometry is used, and only the first item with a matching id is
        // moved.
        if (geometry == null || geometry.size() < 1)

            return;

        for (int i = 0; i < points.size(); i++) {

            if (id.equalsIgnoreCase(((MarkerItem) points.get(i)).id +

                    "")) {

                ((MarkerItem) points.get(i)).marker

                        .setPosition((LatLng) geometry.get(0));

                break;

            }

        }

    }

}
