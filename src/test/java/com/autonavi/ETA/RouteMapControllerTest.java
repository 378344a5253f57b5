package com.autonavi.ETA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.autonavi.ETA.GraphicLayers.ClickEvent;
import com.autonavi.ETA.GraphicLayers.PointLayer;
import com.autonavi.ETA.GraphicLayers.PolylineLayer;
import com.autonavi.ETA.Symbols.LineSymbol;
import com.autonavi.ETA.Symbols.PointSymbol;
import com.autonavi.ETA.Tbtnavi.RouteObj;
import com.autonavi.ETA.Tbtnavi.SegmentObj;
import com.autonavi.ETA.overlays.MarkerItem;
import com.autonavi.ETA.overlays.PolylineItem;
import com.autonavi.etaproject.R;
import com.autonavi.tbt.DGNaviInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteMapControllerTest {

	private final LatLng start = new LatLng(39.90, 116.30);
	private final LatLng turn = new LatLng(39.91, 116.30);
	private final LatLng end = new LatLng(39.91, 116.32);
	private MapView mapView;
	private RouteMapController controller;
	private PolylineLayer routeLayer;
	private PointLayer pointLayer;

	/** Records what a layer's click event receives. */
	static class RecordingClickEvent implements ClickEvent {
		final ArrayList<Marker> markers = new ArrayList<Marker>();
		final ArrayList<LatLng> clicks = new ArrayList<LatLng>();

		public void onClick(LatLng clickPosition) {
			clicks.add(clickPosition);
		}

		public boolean onMarkerClick(Marker marker) {
			markers.add(marker);
			return false;
		}

		public void onMarkerDragEnd(Marker marker) {
		}
	}

	/** As the navigation screen does: a route layer with its line handed to the renderer, and a start and stop point. */
	@Before
	public void drawRoute() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mapView = new MapView(activity);
		activity.setContentView(mapView);
		controller = new RouteMapController(mapView.getMap(), mapView, activity);
		routeLayer = new PolylineLayer();
		routeLayer.setSymbol(new LineSymbol(Color.parseColor("#2DBEEF"), 15.0F));
		controller.addGraphicLayer(routeLayer);
		routeLayer.add(new ArrayList<LatLng>(Arrays.asList(start, turn, end)), null, false);
		controller.setRouteLines(routeLayer.getPolyLinePoints(), null);
		pointLayer = new PointLayer();
		controller.addGraphicLayer(pointLayer);
		pointLayer.add(start, new PointSymbol(R.drawable.icon_start), false);
		pointLayer.add(end, new PointSymbol(R.drawable.icon_stop), false);
		shadowOf(Looper.getMainLooper()).idle();
		controller.setExtent(controller.getExtent(new ArrayList<LatLng>(Arrays.asList(start, end))), 60);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(Point at) {
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
	}

	@Test
	public void routeIsDrawnAndMarkerTapsReachTheLayerThatFindsThem() {
		assertTrue(controller.isMapLoaded());
		// The renderer's buffers hold the one route line after each camera change, rebuilt rather than appended.
		controller.zoomToPointNotChangeZoom(turn);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, controller.lineVertices.size());
		assertEquals(3, controller.pointCounts.get(0));

		Bitmap screen = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
		mapView.draw(new Canvas(screen));
		Point middle = controller.toScreenLocation(new LatLng(39.905, 116.30));
		assertEquals(0xFF2DBEEF, screen.getPixel(middle.x, middle.y));

		RecordingClickEvent onPoints = new RecordingClickEvent();
		RecordingClickEvent onRoute = new RecordingClickEvent();
		pointLayer.regSymbolClickEvent(onPoints);
		routeLayer.regSymbolClickEvent(onRoute);
		tap(controller.toScreenLocation(end));
		assertEquals(1, onPoints.markers.size());
		Marker tapped = onPoints.markers.get(0);
		assertSame(tapped, ((MarkerItem) pointLayer.findMarker(tapped.getId())).marker);
		assertEquals(end, tapped.getPosition());
		assertNull(routeLayer.findMarker(tapped.getId()));
		assertEquals(0, onRoute.markers.size());

		// A tap off the markers goes to every layer.
		tap(middle);
		assertEquals(1, onPoints.clicks.size());
		assertEquals(1, onRoute.clicks.size());
		assertSame(controller.getLastClickPoint(), onRoute.clicks.get(0));
	}

	@Test
	public void drivingCutsThePassedPartOfTheRoute() {
		RouteObj route = new RouteObj();
		SegmentObj first = new SegmentObj();
		first.points.addAll(Arrays.asList(start, turn));
		SegmentObj second = new SegmentObj();
		second.points.addAll(Arrays.asList(turn, end));
		route.segments.addAll(Arrays.asList(first, second));
		DGNaviInfo naviInfo = new DGNaviInfo();
		naviInfo.m_Latitude = 39.9101;
		naviInfo.m_Longitude = 116.31;

		controller.cutGpsPassedOfRoutelayer(routeLayer, naviInfo, route);

		LatLng car = new LatLng(39.9101, 116.31);
		assertEquals(Arrays.asList(car, end), ((PolylineItem) routeLayer.getPolylines().get(0)).polyline.getPoints());
		assertEquals(1, controller.lineVertices.size());
		assertEquals(2, controller.pointCounts.get(0));
	}

	@Test
	public void replacedRouteLinesAreDrawnBeforeTheCameraMoves() {
		controller.setRouteLines(Arrays.asList(Arrays.asList(start, turn, end), Arrays.asList(start, end)), null);
		mapView.draw(new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(2, controller.lineVertices.size());
		assertEquals(2, controller.pointCounts.get(1));
	}
}
