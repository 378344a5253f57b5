/*
 * Keeps a list of PolylineItem entries, each holding the options used to draw a line, its map
 * Polyline once drawn, and optional per-point colours. A line added before setAmap is stored with
 * an empty id and a null polyline. invalidate later draws it and fills in both, so an empty id
 * marks an undrawn line. When routeLayer is set, lines drawn by the two boolean add overloads and
 * by append start hidden until showAll or showAllMarker. The lock object serialises changes to the
 * list, and each add ends with invalidate so queued lines get drawn.
 */
package com.autonavi.ETA.GraphicLayers;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.ETA.Symbols.LineSymbol;
import com.autonavi.ETA.overlays.MarkerBase;
import com.autonavi.ETA.overlays.PolylineItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

// Polyline layer

public class PolylineLayer implements IMapLayer {

    /**
     * Null until setAmap is called. While it is null, added lines are only queued.
     */
    private AMap amap = null;

    // A line layer holds a group of polylines

    private ArrayList polylines = null;

    /**
     * Default style for the add overloads that take no LineSymbol. The overload that takes a
     * LineSymbol uses its argument instead.
     */
    private LineSymbol symbol = null;

    private String layerName = "";// Layer id

    /**
     * Starts as a do-nothing handler rather than null, so getClickEvent returns non-null until
     * removeClickEvent is called.
     */
    private ClickEvent clickEvent = new NoOpClickEvent(this);

    /**
     * When true, lines drawn directly by add(geo, colorpoints, bCanEdit), add(geo, bCanEdit) and
     * append are made invisible as they are created.
     */
    private boolean routeLayer = false;

    /**
     * Guards the polyline list in add, append, clearAll, hideAll, showAll, invalidate, remove and
     * update.
     */
    private Object lock = new Object();

    // Constructor

    public PolylineLayer() {

        if (polylines == null)

            polylines = new ArrayList();

        if (symbol == null)

            symbol = new LineSymbol();

        // A random UUID gives each layer a distinct default name until setLayerName replaces it.
        layerName = UUID.randomUUID().toString();

    }

    // [Polyline layer only] Add a line

    public void add(ArrayList geo, ArrayList colorpoints, LineSymbol linesymbol) {

        // Null or empty geometry returns at once, and no item is created.
        if (geo == null || geo.size() < 1)

            return;

        synchronized (lock) {
            PolylineOptions polyOptions = new PolylineOptions();

            polyOptions.addAll(geo);

            polyOptions.setUseTexture(true);

            // Colour and width come from the passed symbol, not the layer's symbol field. A null
            // linesymbol throws NullPointerException here.
            polyOptions.color(linesymbol.get_lineColor());

            polyOptions.width(linesymbol.get_lineWidth());

            // The map is not created yet

            if (amap == null) {

                // Queued with an empty id and no Polyline, so invalidate can draw it once a map is
                // set.
                polylines.add(new PolylineItem("", polyOptions, null,

                        colorpoints));

            } else {

                // Drawn with the map's default visibility, because this overload does not consult
                // routeLayer.
                Polyline polyLine = amap.addPolyline(polyOptions);

                polylines.add(new PolylineItem(polyLine

                        .getId(), polyOptions, polyLine, colorpoints));

            }

            // invalidate takes the same lock again, which Java monitors allow on the owning
            // thread. It draws only items still queued from before the map was set.
            invalidate();

        }

    }

    // Add polylines to the line layer

    public void add(ArrayList geo, ArrayList colorpoints, boolean bCanEdit) {

        if (geo == null || geo.size() < 1)

            return;

        synchronized (lock) {
            PolylineOptions polyOptions = new PolylineOptions();

            polyOptions.addAll(geo);

            polyOptions.setUseTexture(true);

            polyOptions.color(symbol.get_lineColor());

            polyOptions.width(symbol.get_lineWidth());

            if (amap == null) {// map not created

                polylines.add(new PolylineItem("", polyOptions, null,

                        colorpoints));

            } else {

                Polyline polyLine = amap.addPolyline(polyOptions);

                // Route lines start hidden. showAll or showAllMarker makes them visible.
                polyLine.setVisible(!routeLayer);

                polylines.add(new PolylineItem(polyLine.getId(), polyOptions,

                        polyLine, colorpoints));

            }

        }

        // Runs after the lock is released and draws any items still queued from before the map
        // existed.
        invalidate();

    }

    // Add a polyline to the line layer

    public void add(ArrayList geo, boolean bCanEdit) {

        if (geo == null || geo.size() < 1)

            return;

        synchronized (lock) {
            PolylineOptions polyOptions = new PolylineOptions();

            polyOptions.addAll(geo);

            polyOptions.setUseTexture(true);

            polyOptions.color(symbol.get_lineColor());

            polyOptions.width(symbol.get_lineWidth());

            // The map is not created yet

            if (amap == null) {

                // Uses the three-argument PolylineItem constructor, so no colour-point list is
                // passed for this line.
                polylines.add(new PolylineItem("", polyOptions, null));

            } else {

                Polyline polyLine = amap.addPolyline(polyOptions);

                polyLine.setVisible(!routeLayer);

                polylines.add(new PolylineItem(polyLine.getId(), polyOptions,

                        polyLine));

            }

        }

        invalidate();

    }

    // Append a line segment to the polyline at the given index

    public void append(ArrayList seg, int start_index) {

        // A negative index is ignored.
        if (start_index < 0)

            return;

        synchronized (lock) {
        // If the list is empty, add the first segment directly

        if (polylines.size() == 0) {

            // With no line yet, the segment becomes the first line whatever start_index is. add
            // re-enters the lock on this thread.
            add(seg, false);

            return;

        }

        // Subscript out of bounds, return

        if (start_index > polylines.size() - 1)

            return;

        // Example: with 2 lines, start_index 1 extends the second line, while start_index 2 has
        // already returned above.
        PolylineItem curpolyline = (PolylineItem) polylines

                .get(start_index);

        // Only a line already on the map is extended. For a queued item with a null polyline, seg
        // is dropped.
        if (curpolyline.polyline != null) {

            for (int i = 0; i < seg.size(); i++) {

                // The points go onto the stored options, so the redrawn line covers the old points
                // plus the new ones.
                curpolyline.options.add((LatLng) seg

                        .get(i));

            }

            // The line is rebuilt rather than edited. A new Polyline is drawn from the grown
            // options, the old one is removed, and the item is replaced at the same index, so the
            // item's id changes.
            Polyline polyLine = amap

                    .addPolyline(curpolyline.options);

            polyLine.setVisible(!routeLayer);

            // Remove the old line

            curpolyline.polyline.remove();

            polylines.remove(start_index);

            polylines

                    .add(start_index, new PolylineItem(

                            polyLine.getId(), curpolyline.options, polyLine));

        }

        }

    }

    // Clear the line layer

    public void clearAll() {

        // Each drawn line is removed from the map before the list is emptied. Queued items have no
        // Polyline to remove.
        synchronized (lock) {
            // Remove the polylines

            for (int i = 0; i < polylines.size(); i++) {

                Polyline polyLine = ((PolylineItem) polylines.get(i)).polyline;

                if (polyLine != null)

                    polyLine.remove();

            }

            polylines.clear();

        }

    }

    // Lines hold no markers, always returns null

    public MarkerBase findMarker(String id) {

        MarkerBase resMarker = null;

        return resMarker;

    }

    public AMap getAmap() {

        return amap;

    }

    public ClickEvent getClickEvent() {

        return this.clickEvent;

    }

    public int getCount() {

        return polylines.size();

    }

    // Get the geometry type

    public GeoType getGeoType() {

        return GeoType.POLYLINE;

    }

    // Get the layer name

    public String getLayerName() {

        return layerName;

    }

    public List getPolyLinePointColors() {

        // Returns one entry per line, in list order.
        int plCount = polylines.size();

        List lstRet = new ArrayList();

        for (int i = 0; i < plCount; i++)

            lstRet.add(((PolylineItem) polylines.get(i))

                    .getColorPoints());

        return (lstRet);

    }

    // Get all the point lines

    public List getPolyLinePoints() {

        int plCount = polylines.size();

        List lstRet = new ArrayList();

        // Reads points from each drawn Polyline, so every item must already be drawn. A queued
        // item's null polyline throws.
        for (int i = 0; i < plCount; i++)

            lstRet.add(((PolylineItem) polylines.get(i)).polyline

                    .getPoints());

        return (lstRet);

    }

    /**
     * Returns the internal list itself, so changes made through it do not take the lock.
     */
    public ArrayList getPolylines() {

        return this.polylines;

    }

    public LineSymbol getSymbol() {

        return symbol;

    }

    // Hide all polylines in the line layer

    public void hideAll() {

        synchronized (lock) {
            for (int i = 0; i < polylines.size(); i++) {

                Polyline polyLine = ((PolylineItem) polylines.get(i)).polyline;

                if (polyLine != null)

                    polyLine.setVisible(false);

            }

        }

    }

    public void hideMarker(Marker ptmarker) {

        ptmarker.setVisible(false);

    }

    // Refresh the layer (draw the polylines that are not on the map yet)

    public void invalidate() {

        // Without a map nothing can be drawn, and queued items wait for a later call.
        if (amap != null) {

            synchronized (lock) {
                for (int i = 0; i < polylines.size(); i++) {

                    String strid = ((PolylineItem) polylines

                            .get(i)).id;
                    // Only polylines without an id are not on the map yet

                    if (strid.equalsIgnoreCase("")) {

                        // Draws the stored options and records the new id and Polyline, so a later
                        // call skips this item.
                        Polyline polyLine = amap

                                .addPolyline(((PolylineItem) polylines.get(i)).options);

                        ((PolylineItem) polylines.get(i)).id = polyLine.getId();

                        ((PolylineItem) polylines.get(i)).polyline = polyLine;

                    }

                }

            }

        }

    }

    /**
     * Affects only lines drawn after this call. Existing lines keep their current visibility.
     */
    public void isRouteLayer(boolean isroute) {

        this.routeLayer = isroute;

    }

    public boolean isRouteLayer() {

        return this.routeLayer;

    }

    // Register an element event

    public void regSymbolClickEvent(ClickEvent ce) {

        clickEvent = ce;

    }

    public void remove(String id) {

        synchronized (lock) {

            for (int i = 0; i < polylines.size(); i++) {

                // Ids are compared case-insensitively, and the first match is removed from both
                // the map and the list. A null id throws.
                if (id.equalsIgnoreCase(((PolylineItem) polylines.get(i)).id

                        + "")) {

                    ((PolylineItem) polylines.get(i)).polyline

                            .remove();

                    // Breaking right after the removal avoids stepping over the shifted indices.
                    polylines.remove(i);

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

    public void setSymbol(LineSymbol symbol) {

        this.symbol = symbol;

    }

    // [Polyline layer only] Show all polylines in the line layer

    public void showAll() {

        synchronized (lock) {
            for (int i = 0; i < polylines.size(); i++) {

                Polyline polyLine = ((PolylineItem) polylines.get(i)).polyline;

                if (polyLine != null)

                    polyLine.setVisible(true);

            }

        }

    }

    /**
     * Shows drawn lines as showAll does, but iterates without taking the lock.
     */
    public void showAllMarker() {

        for (Iterator iter = polylines.iterator(); iter.hasNext(); ) {

            PolylineItem element = (PolylineItem) iter.next();

            if (element.polyline != null)

                element.polyline.setVisible(true);

        }

    }

    // Update the points of a polyline

    public void update(String id, ArrayList geo) {

        // Null or empty geometry leaves the line unchanged.
        if (geo == null || geo.size() < 1)

            return;

        synchronized (lock) {

            for (int i = 0; i < polylines.size(); i++) {

                // Replaces the drawn line's points in place. The stored options keep the old
                // points, so a later append rebuilds from those.
                if (id.equalsIgnoreCase(((PolylineItem) polylines.get(i)).id

                        + "")) {

                    ((PolylineItem) polylines.get(i)).polyline

                            .setPoints(geo);

                    break;

                }

            }

        }

    }

}
