// Stand-in for the outside map SDK (a renderer that can't be had here): the map shown by a MapView. It keeps the camera,
// the markers, lines and circles (through MapOverlays) and the listeners. It calls back map-loaded once the view is laid
// out, camera changes after each camera move, and taps, marker clicks and marker drags from the view's touches, all on
// the UI thread. It draws no tiles and no traffic. A custom renderer is told when the map loads and when its projection
// changes (after each camera move); its onDrawFrame runs on each draw with a GL that draws nothing, as the stand-in has
// no GL surface.
package com.amap.api.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MapOverlays;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class AMap {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    private final MapView view;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final MapOverlays overlays;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private volatile CameraPosition camera;
    private boolean loaded;
    private boolean trafficEnabled;

    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnCameraChangeListener cameraChangeListener;
    private CustomRenderer customRenderer;
    private GL10 noDrawingGl;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Marker myLocationMarker;
    private Circle myLocationCircle;

    private Marker pressed;
    private float downX, downY;
    private boolean dragging;

    AMap(MapView view, AMapOptions options) {
        this.view = view;
        overlays = new MapOverlays(view);
        camera = options != null && options.camera != null && options.camera.target != null ? options.camera
                : new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0);
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        float bearing = Float.isNaN(update.bearing) ? camera.bearing : update.bearing;
        if (update.bounds != null) {
            LatLngBounds bounds = update.bounds;
            target = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            int fitWidth = width() - 2 * update.padding;
            int fitHeight = height() - 2 * update.padding;
            if (fitWidth > 0 && fitHeight > 0) {
                double lngSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-7);
                double latSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-7)
                        / Math.cos(Math.toRadians(target.latitude));
                double pixelsPerDegree = Math.min(fitWidth / lngSpan, fitHeight / latSpan);
                zoom = (float) (Math.log(pixelsPerDegree / Projection.pixelsPerDegree(0)) / Math.log(2));
            }
        }
        final CameraPosition moved = new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)), bearing);
        camera = moved;
        view.postInvalidate();
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (customRenderer != null) {
                    customRenderer.OnMapReferencechanged();
                }
                OnCameraChangeListener listener = cameraChangeListener;
                if (listener != null) {
                    listener.onCameraChange(moved);
                    listener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    /** The stand-in moves at once, without animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void stopAnimation() {
    }

    public Marker addMarker(MarkerOptions options) {
        return overlays.addMarker(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return overlays.addPolyline(options);
    }

    public Circle addCircle(CircleOptions options) {
        return overlays.addCircle(options);
    }

    public void clear() {
        overlays.clear();
        myLocationMarker = null;
        myLocationCircle = null;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setCustomRenderer(CustomRenderer renderer) {
        customRenderer = renderer;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && source != null) {
            source.activate(myLocationListener);
        }
    }

    /** While enabled, the location source is active and its fixes show as a marker in an accuracy circle. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled != myLocationEnabled && locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
        myLocationEnabled = enabled;
    }

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            if (myLocationMarker == null) {
                myLocationCircle = overlays.addCircle(new CircleOptions().center(position).radius(location.getAccuracy())
                        .fillColor(myLocationStyle.getRadiusFillColor()).strokeColor(myLocationStyle.getStrokeColor())
                        .strokeWidth(myLocationStyle.getStrokeWidth()));
                myLocationMarker = overlays.addMarker(new MarkerOptions().position(position).anchor(0.5f, 0.5f)
                        .icon(myLocationStyle.getMyLocationIcon() != null ? myLocationStyle.getMyLocationIcon()
                                : BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            } else {
                myLocationMarker.setPosition(position);
                myLocationCircle.setCenter(position);
                myLocationCircle.setRadius(location.getAccuracy());
            }
        }
    };

    void laidOut() {
        if (!loaded && width() > 0 && height() > 0) {
            loaded = true;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (customRenderer != null) {
                        customRenderer.OnMapLoaded();
                        customRenderer.OnMapReferencechanged();
                    }
                    if (mapLoadedListener != null) {
                        mapLoadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    void draw(Canvas canvas) {
        overlays.draw(canvas, projection);
        if (customRenderer != null) {
            if (noDrawingGl == null) {
                noDrawingGl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object gl, Method method, Object[] args) {
                                return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
                            }
                        });
            }
            customRenderer.onDrawFrame(noDrawingGl);
        }
    }

    /** A tap on a marker clicks it, a tap elsewhere clicks the map there, and a draggable marker follows a drag. */
    boolean touch(MotionEvent event) {
        Point at = new Point((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = overlays.markerAt(at, projection);
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean moved = Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (pressed != null && overlays.isDraggable(pressed) && (dragging || moved)) {
                    if (!dragging && markerDragListener != null) {
                        markerDragListener.onMarkerDragStart(pressed);
                    }
                    dragging = true;
                    pressed.setPosition(projection.fromScreenLocation(at));
                    if (markerDragListener != null) {
                        markerDragListener.onMarkerDrag(pressed);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (markerDragListener != null) {
                        markerDragListener.onMarkerDragEnd(pressed);
                    }
                } else if (Math.hypot(event.getX() - downX, event.getY() - downY) <= ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    if (pressed != null) {
                        if (markerClickListener != null) {
                            markerClickListener.onMarkerClick(pressed);
                        }
                    } else if (mapClickListener != null) {
                        mapClickListener.onMapClick(projection.fromScreenLocation(at));
                    }
                }
                pressed = null;
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /** True when the listener consumed the click. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
