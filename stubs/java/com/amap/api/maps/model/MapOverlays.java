// Stand-in for the outside map SDK (a renderer that can't be had here): the stand-in's own keeper of what lies on one
// map (markers, lines, circles). It hands out ids, draws them through the map's projection and finds the marker
// under a touch; AMap hands its calls on to it.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public final class MapOverlays {
    private final View view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private int lastId;

    public MapOverlays(View view) {
        this.view = view;
    }

    public synchronized Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("Marker" + ++lastId, options, this);
        markers.add(marker);
        changed();
        return marker;
    }

    public synchronized Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("Polyline" + ++lastId, options, this);
        polylines.add(polyline);
        changed();
        return polyline;
    }

    public synchronized Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, this);
        circles.add(circle);
        changed();
        return circle;
    }

    public synchronized void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        changed();
    }

    synchronized void remove(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
        circles.remove(overlay);
        changed();
    }

    void changed() {
        view.postInvalidate();
    }

    public synchronized void draw(Canvas canvas, Projection projection) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Circle circle : circles) {
            if (!circle.options.visible || circle.center == null) continue;
            Point center = projection.toScreenLocation(circle.center);
            Point edge = projection.toScreenLocation(new LatLng(circle.center.latitude + circle.radius / 111320, circle.center.longitude));
            float radius = (float) Math.hypot(edge.x - center.x, edge.y - center.y);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.options.fillColor);
            canvas.drawCircle(center.x, center.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(circle.options.strokeColor);
            paint.setStrokeWidth(circle.options.strokeWidth);
            canvas.drawCircle(center.x, center.y, radius, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline polyline : polylines) {
            if (!polyline.visible || polyline.points.isEmpty()) continue;
            Path path = new Path();
            for (LatLng point : polyline.points) {
                Point at = projection.toScreenLocation(point);
                if (path.isEmpty()) path.moveTo(at.x, at.y); else path.lineTo(at.x, at.y);
            }
            paint.setColor(polyline.color);
            paint.setStrokeWidth(polyline.width);
            canvas.drawPath(path, paint);
        }
        for (Marker marker : markers) {
            Bitmap bitmap = marker.icon.getBitmap();
            if (!marker.visible || marker.position == null || bitmap == null || bitmap.isRecycled()) continue;
            Point at = projection.toScreenLocation(marker.position);
            canvas.save();
            canvas.rotate(-marker.rotateAngle, at.x, at.y);
            canvas.drawBitmap(bitmap, at.x - marker.anchorU * bitmap.getWidth(), at.y - marker.anchorV * bitmap.getHeight(), null);
            canvas.restore();
        }
    }

    /** The topmost shown marker whose picture covers the point, or null. */
    public synchronized Marker markerAt(Point point, Projection projection) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Bitmap bitmap = marker.icon.getBitmap();
            if (!marker.visible || marker.position == null || bitmap == null) continue;
            Point at = projection.toScreenLocation(marker.position);
            float left = at.x - marker.anchorU * bitmap.getWidth();
            float top = at.y - marker.anchorV * bitmap.getHeight();
            if (point.x >= left && point.x <= left + bitmap.getWidth() && point.y >= top && point.y <= top + bitmap.getHeight()) {
                return marker;
            }
        }
        return null;
    }

    public boolean isDraggable(Marker marker) {
        return marker.draggable;
    }
}
