/*
 * Wraps an AMap map and its view. It keeps a list of graphic layers, sends marker clicks and drag
 * ends to listeners and to the layers, and relays navigation callbacks to a shared NaviController.
 * Route lines are drawn by a custom OpenGL renderer rather than as map overlays: setRouteLines
 * stores lists of LatLng lists, calMapFPoint turns them into direct float buffers, and
 * OverlayRenderer.onDrawFrame draws them as line strips, with both sides locking on this
 * controller. drawGPSPoint moves a single rotated marker for the current position.
 * onPauseFinishingDestroy must run before onDestroy, because onDestroy sets map and mapView to
 * null.
 */
package com.autonavi.ETA;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMap.OnMarkerDragListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.autonavi.ETA.GraphicLayers.ClickEvent;
import com.autonavi.ETA.GraphicLayers.IMapLayer;
import com.autonavi.ETA.GraphicLayers.PointLayer;
import com.autonavi.ETA.GraphicLayers.PolylineLayer;
import com.autonavi.ETA.Symbols.PointSymbol;
import com.autonavi.ETA.Tbtnavi.NaviListener;
import com.autonavi.ETA.Tbtnavi.RouteObj;
import com.autonavi.ETA.Tbtnavi.SegmentObj;
import com.autonavi.ETA.overlays.MarkerItem;
import com.autonavi.ETA.overlays.PolylineItem;
import com.autonavi.amap.mapcore.FPoint;
import com.autonavi.tbt.DGNaviInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class RouteMapController implements OnMapLoadedListener, OnMarkerClickListener, OnMarkerDragListener {
	Context context = null; 
	
	AMap map = null;
	private MapView mapView = null;
	private GpsHelper gpsManager = null;													//管理GPS
	/**
	 * Layers are kept in insertion order. Marker clicks and drag ends are dispatched through them
	 * in this order, and onDestroy empties the list and sets it to null.
	 */
	ArrayList graphicLayers = new ArrayList();											//地图控制范围内的图层
	NaviController naviHelper = null;												//tbt服务管理
	private String uid = "";
	private PointLayer gpsLayer = null;												//GPS图层对象
	private VoiceHelper locationManager = null;										//GPS
	
	/**
	 * 对地图的相关操作
	 */
	private boolean mapLoaded = false;												//地图是否加载完成
	LatLng lastClickPoint = null;													//最后一次点击的位置
	/**
	 * Captured once in the constructor and used by toScreenLocation, toMapLocation and setExtent.
	 * It stays null with the context-only constructor.
	 */
	private Projection projection=null;
	
	//------------------------- 图层 -------------------------
	/**
	 * 调用onMapLoaded括号中的回调函数
	 */
	private MapLoadedListener mapLoadedCallback = null;
	
	//------------------------- POI功能 -------------------------
	
	Query poiQuery = null;																//POI查询对象
	/**
	 * Set by doIdentifyQuery and cleared in onPauseFinishingDestroy.
	 */
	RegeocodeListener geocodeCallback = null;										//查询点到POI的回调函数
	

	//---------- 事件回调 ----------
	private ArrayList markerClickListeners = new ArrayList();						//按标记物点击的回调函数
	/**
	 * Set by findPOIsbyName on every call, even when the callback is null.
	 */
	PoiSearchFinishedListener poiCallback = null;											//按POI名称查询的回调函数
	/**
	 * Mirrors the callbacks registered on naviHelper through this class, so removeAllTbtCallback
	 * can detach exactly these.
	 */
	private ArrayList tbtCallbacks = new ArrayList();										//TBT相关回调函数

	
	//--------------------- construction function ---------------------------
	
	/**
	 * @param amap The amap object defined in activity
	 * @param view mapView defined in layout file
	 */
	public RouteMapController(AMap amap, MapView view, Context con)
	{
		// Listens for GPS by default, which creates the GPS point layer that drawGPSPoint needs.
		this(amap, view, con, true);
	}
	
	/**
	 * Sets only the context, so map, mapView, projection and naviHelper stay null; getTbtHelper
	 * can still create naviHelper on demand.
	 */
	public RouteMapController(Context con){
		context = con;
	}
	
	/**
	 * @param amap The amap object defined in activity
	 * @param view mapView defined in layout file
	 * @param listenGps Do you need to listen the GPS signal
	 */
	public RouteMapController(AMap amap, MapView view, Context con, boolean listenGps)
	{
		context = con;
		this.mapView = view;
		// A null map fails here, before any shared instance is fetched or any listener is
		// registered.
		if (amap == null)
			throw new NullPointerException("amap is null.");
		
		this.map = amap;
		this.projection = map.getProjection();
		//设置所有TbtListener监听的VoiceHelper
		locationManager = VoiceHelper.getInstance(context);
		
		// NaviController is a shared instance and receives this controller;
		// onPauseFinishingDestroy later clears that reference.
		naviHelper = NaviController.getInstance(context, locationManager, this);
			
		//---------- 图层列表 --------------
		graphicLayers = new ArrayList();
		
		if (listenGps)
		{
			//---------- gps ---------- 
			gpsManager = GpsHelper.getInstance(con);
			// The layer is added through addGraphicLayer, so it gets the map and takes part in
			// marker click dispatch.
			gpsLayer = new PointLayer();
			addGraphicLayer(gpsLayer);
			gpsManager.addGpsChangeEvents(locationListener);
		}
		
		
		//--------------------------------
		bindMapListeners(map);	
	}
	
	
	//------------------------- tools ------------------------
	

	
	/**
	 * 计算以两点为对角的矩形面积
	 */
	public static float CalculateLineArea(LatLng startPoint, LatLng endPoint)
	{		
		// Delegates to AMapUtils, taking the two points as opposite corners of a rectangle.
		return AMapUtils.calculateArea(startPoint, endPoint);
	}
	
	public static float  CalculateLineDistance(final LatLng startPoint, final LatLng endPoint)
	{
		return AMapUtils.calculateLineDistance(startPoint, endPoint);
	}
	
	/**
	 * OpenGL client arrays need direct buffers in native byte order. Each float takes 4 bytes, so
	 * 3 points of xyz need 36 bytes. The position is reset to 0 after put so GL reads from the
	 * first value.
	 */
	private FloatBuffer toFloatBuffer(float[] floats)
	{
		ByteBuffer buff = ByteBuffer.allocateDirect((floats.length * 4)); 		
		buff.order(ByteOrder.nativeOrder()); 		
		FloatBuffer ret = buff.asFloatBuffer(); 		
		ret.put(floats); 		
		ret.position(0); 
		return ret;
	}
	
	public static void setDebug(boolean debug)
	{
		LogUtils.isDebug = debug;
	}
	
	//---------- 事件处理 -----------
	/**
	 * 绑定地图相关事件
	 */
	private void bindMapListeners(AMap map)
	{
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setScrollGesturesEnabled(true);
		map.getUiSettings().setTiltGesturesEnabled(true);
		map.setOnMarkerClickListener(this);
		map.setOnMarkerDragListener(this);
		map.setOnMapLoadedListener(this);
		map.setMyLocationEnabled(false);
		map.setTrafficEnabled(false);
		// Route lines are drawn through this renderer rather than as AMap polylines.
		map.setCustomRenderer(renderer);
		
		//----------  地图事件空间监听 ---------
		map.setOnMapClickListener(mapClickListener);
	}
	
	/**
	 * Forwards GPS fixes to the TBT engine. It is registered in the constructor and removed in
	 * onPauseFinishingDestroy.
	 */
	private LocationUpdateListener locationListener = new TbtGpsListener(this);
	
	/**
	 * The constructor binds this listener and onPauseFinishingDestroy unbinds it.
	 */
	private AMap.OnMapClickListener mapClickListener = new MapClickDispatcher(this);
	
	/**
	 * One listener is reused by every findPOIsbyName call.
	 */
	private OnPoiSearchListener poiSearchListener = new PoiSearchListener(this);
	// 点击标记物事件， 调用各个图层的点击事件
	@Override
	public boolean onMarkerClick(Marker arg0) 
	{
		
		LogUtils.showLog("onMarkerClick");
		// Global listeners run first, each on every click. After them, only layers that have a
		// click event and own the marker are called.
		Iterator iterator = this.markerClickListeners.iterator();
		while (iterator.hasNext()) 
		{
			AMap.OnMarkerClickListener listener = (OnMarkerClickListener) iterator.next();
			listener.onMarkerClick(arg0);
		}
		
		for (int i = 0, size = this.graphicLayers.size(); i < size; i++) 
		{
			// 每个图层上增加一个事件对象，保存在该图层， 执行点击事件式直接查找监听类
			IMapLayer layer = (IMapLayer)this.graphicLayers.get(i);						
			ClickEvent event = layer.getClickEvent();
			if (event != null) 
			{
				// findMarker matches by marker id, so a layer sees only clicks on its own markers.
				if (layer.findMarker(arg0.getId()) != null)
				{
					event.onMarkerClick(arg0);
				}
			}
		}
		// Returning false leaves the click unconsumed, so the map keeps its default marker
		// behaviour.
		return false;
	}

	@Override
	public void onMapLoaded()
	{
		LogUtils.showLog("onMapLoaded");
		// Set before the callback so the callback already sees isMapLoaded() as true.
		mapLoaded = true;
		if (mapLoadedCallback != null)
		{
			mapLoadedCallback.onMapLoaded();
		}
	}

	@Override
	public void onMarkerDrag(Marker arg0) 
	{
		
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) 
	{
		// Unlike clicks, every layer with a click event gets each drag end, whether or not it owns
		// the marker.
		int count = this.graphicLayers.size();
		for (int i = 0; i < count; i++)
		{
			IMapLayer layer = (IMapLayer) this.graphicLayers.get(i);
			if (layer.getClickEvent() != null)
			{
				layer.getClickEvent().onMarkerDragEnd(arg0);
			}
		}
	}

	@Override
	public void onMarkerDragStart(Marker arg0)
	{
	}
	
//-------------------- 地图常用操作 ----------------------
	public AMap getAMap()
	{
		return this.map;
	}

	/**
	 * 获得地图视图对象
	 */
	public MapView getMapView()
	{
		return mapView;
	}
	
	
	/**
	 * 获得导航点
	 */
	public LatLng getNaviPoint()
	{
		return naviHelper.getNaviPoint();
	}
	
	/**
	 * 获取地图旋转的角度值
	 * @return as float Value
	 */
	public float getRotateMapValue()
	{
		CameraPosition mapPosition = this.map.getCameraPosition();
		// Bearing is in degrees clockwise from north, so 0 means north up.
		return mapPosition.bearing;
	}

	public ArrayList getTbtCallbacks(){
		return this.tbtCallbacks;
	}
	public NaviController getTbtHelper(){
		// Created lazily, with no VoiceHelper, when the context-only constructor was used.
		if (naviHelper == null)
			naviHelper = NaviController.getInstance(context, null, this);
		return naviHelper;
	}

	public PointLayer get_gpsLayer()
	{
		return gpsLayer;
	}

	public String getuid()
	{	
		return uid;
	}

	public boolean isMapLoaded()
	{
		return this.mapLoaded;
	}

	public void onDestroy()
	{
		
		// The bitmap is recycled only if it is not recycled already.
		if (this.gpsBitmap != null && gpsBitmap.isRecycled() == false)
		{
			gpsBitmap.recycle();
			gpsBitmap = null;
			System.gc();
		}
		
		if (gpsLayer != null)
		{
			gpsLayer.clearAll();
			gpsLayer = null;
		}
		
		// Each layer loses its click event and its graphics before the list itself is set to null.
		// The GPS layer was already cleared above.
		if (graphicLayers != null)
		{
			for (Object obj : graphicLayers)
			{
				IMapLayer layer = (IMapLayer)obj;
				if (layer != null)
				{
					layer.removeClickEvent();
					layer.clearAll();
				}
			}
			graphicLayers.clear();
			graphicLayers = null;
		}
		// After this, map is null, so onPauseFinishingDestroy and any other calls that use the map
		// must come before onDestroy.
		if (map != null)
		{
			map.clear();
			map = null;
		}
		
		if (polyLinePoints != null)
		{
			polyLinePoints.clear();
		}
		
		if (mapView != null)
		{
			// The view is destroyed last, after all overlays are cleared.
			mapView.onDestroy();
			mapView = null;
		}
		LogUtils.showLog("AMap Destroyed");
	}
	
	/**
	 * 当地图的onPause被调用时，必须调用
	 */
	public void onPauseFinishingDestroy()
	{	
		//清除导航对象
		if (naviHelper.drivingStarted || naviHelper.emulatorStarted)
		{
			// Navigation is stopped only if a real or emulated run is active.
			naviHelper.stopNavi();
		}

		//清除功能上用到的几个回调
		this.mapLoadedCallback = null;
		this.geocodeCallback = null;
		// This uses map, so this method must run before onDestroy.
		this.map.setOnMapClickListener(null);
				

		//清除所有导航事件监听器
		removeAllTbtCallback();			
		//----- 定位事件 ------
		removeMarkerClickListener();
		
		//------- gps -------
		if (gpsManager != null) 
		{
			gpsManager.removeGpsChangeEvents(locationListener);
			gpsManager = null;
		}
		if (locationManager != null)
		{
			locationManager.stop();									//停止
			locationManager = null;
		}
		// Runs last, after the callbacks are removed, so the NaviController no longer refers to
		// this controller.
		naviHelper.clearMapHelperReference();					//去除mapHelper引用
	}

	public boolean isNaviPointInMapExtent(int top, int right, int bottom, int left)
	{
		// Starts as true, so an exception while projecting leaves the result true. Only a missing
		// navi point returns false before that.
		boolean isInExtent = true;
		try
		{
			final LatLng naviPoint = getNaviPoint();
			if (naviPoint == null)
			{
				return false;
			}			
			// Any bound of -1 or less falls back to the view edge. For example, with left -1 and
			// right -1 on a 1080-wide view, x must lie in 0..1080.
			Point panelPoint = toScreenLocation(naviPoint);
			
			// 参数为-1时使用地图视图的边界
			if ((panelPoint.x < (left > -1 ? left : 0)) || 
				(panelPoint.y < (top > -1 ? top : 0)) || 
				(panelPoint.x > (right > -1 ? right : mapView.getWidth())) || 
				(panelPoint.y > (bottom > -1 ? bottom : mapView.getHeight()))){
				isInExtent = false;
			}
		}
		catch (Exception ex){
		}
		return isInExtent;
	}
	
	/**
	 * 增加图层
	 */
	public void addGraphicLayer(IMapLayer layer)
	{
		// Duplicate layers are ignored. A new layer gets the map before it is stored and
		// invalidated.
		if (!graphicLayers.contains(layer))
		{
			layer.setAmap(map);
			graphicLayers.add(layer);
			
			if (layer instanceof PolylineLayer 
					&& ((PolylineLayer) layer).isRouteLayer())
			{
				// A route layer hands its points and colors to the renderer, replacing any route
				// lines set before.
				setRouteLines(((PolylineLayer) layer).getPolyLinePoints(), ((PolylineLayer) layer).getPolyLinePointColors());
			}
			layer.invalidate();
		}
	}

	
	/**
	 * 绑定Marker点击事件
	 */
	public void addMarkerClickListener(AMap.OnMarkerClickListener listener) 
	{
		// There is no duplicate check, so a listener added twice is called twice per click.
		markerClickListeners.add(listener);
	}

	/**
	 * 添加一个TBT回调事件
	 */
	public void addTbtCallback(NaviListener tarClass)
	{
		LogUtils.showLog("addTbtCallback");
		// Also kept locally so removeAllTbtCallback can detach it later. If naviHelper is null,
		// the callback is only stored here.
		tbtCallbacks.add(tarClass);
		if (naviHelper != null)
		{
			naviHelper.addTbtCallback(tarClass);
		}
	}

	/**
	 * Shares the controller's lock with onDrawFrame, so a frame never sees half-built buffers.
	 * Each route line becomes an xyz vertex buffer with z set to 0, an RGBA color buffer when
	 * colors are given, a vertex buffer from scalePoints, and a point count. A 3-point line gives
	 * 9 floats per vertex buffer and 12 color floats.
	 */
	public synchronized void calMapFPoint()
	{
		this.lineVertices.clear();
		this.lineColors.clear();
		this.pointVertices.clear();
		this.pointCounts.clear();
		// With no lines, all four lists stay empty and the renderer draws nothing.
		if (this.polyLinePoints == null || polyLinePoints.size() == 0)return;
		int i = 0;
		int pointCount = 0;
		float[] pointBuff = null;
		
		for (Object tmpO : polyLinePoints)
		{
			List lines = (List)tmpO;
			PointF geoPoints[] = new PointF[lines.size()];
			int c=0;
			
			float[] linePointBuff = new float[lines.size() * 3];
			for (Object tmpO_point : lines)
			{
				LatLng point = (LatLng)tmpO_point;
				// Projects each LatLng into the map's planar coordinates. OnMapReferencechanged
				// reruns this method to refresh them.
				geoPoints[c] = this.map.getProjection().toMapLocation(point);
				
				linePointBuff[c*3]= geoPoints[c].x;
				linePointBuff[c*3+1]= geoPoints[c].y;
				linePointBuff[c*3+2]= 0; 
				c ++;
			}
				
			// Colors are matched to lines by index i, so withColors must hold at least as many
			// lists as there are lines.
			if (this.polyLineColors != null && polyLineColors.size() != 0)
			{
				//颜色与点一一对应
				List colors = (List)this.polyLineColors.get(i);
				float lineColorBuff[] = new float[colors.size() * 4];
				int j = 0;
				for (Object tmpO_color : colors)
				{
					// Each Integer is an ARGB color, split into 0..1 floats and stored in GL order
					// RGBA. For example, 0xFF2DBEEF gives about 0.18, 0.75, 0.94 and 1.0.
					int color = (Integer)tmpO_color;
					float alpha = Color.alpha(color) / 255f; // 透明度 
				    float red = Color.red(color) / 255f; 
					float green = Color.green(color) / 255f; 
					float blue = Color.blue(color) / 255f; 
					lineColorBuff[j*4]= red;
					lineColorBuff[j*4+1]= green;
					lineColorBuff[j*4+2]= blue;
					lineColorBuff[j*4+3]= alpha;
					j ++;
				}
				this.lineColors.add(toFloatBuffer(lineColorBuff));
			}
			
			// scalePoints returns one point per input, so its result is empty only for a line with
			// no points. In that case the factor switches between its two values and the
			// conversion runs again.
			PointF[] scalePoints=scalePoints(geoPoints);
			if (scalePoints.length == 0)
			{
				if (scaleFactor == 10000000000f)
				{
					scaleFactor = 100000000f;
				}
				else
				{
					scaleFactor = 10000000000f;
				}
				scalePoints=scalePoints(geoPoints);
			}
			pointCount=scalePoints.length;
			pointBuff = new float[scalePoints.length * 3];
			int k=0;
			for (PointF point:scalePoints)
			{
				pointBuff[k*3]=point.x;
				pointBuff[k*3+1]=point.y;
				pointBuff[k*3+2]=0;
				k++;
			}
			
			// All three lists gain one entry per line, which keeps them index-aligned with
			// polyLinePoints for onDrawFrame.
			this.pointCounts.add(pointCount);		
			this.lineVertices.add(toFloatBuffer(linePointBuff));
			this.pointVertices.add(toFloatBuffer(pointBuff));
			i++;
		}
		
		
	}
	
	private double savedZoom = -1;
	public boolean contains(IMapLayer layer)
	{
		return graphicLayers.contains(layer);
	}
	/**
	 * The route's line becomes the car position followed by the points after the route step
	 * nearest to the car; the route lines of the renderer follow.
	 */
	public void cutGpsPassedOfRoutelayer(PolylineLayer route, DGNaviInfo naviInfo, RouteObj currentRoute)
	{
		// Returns without change for a missing argument, an empty layer, or fewer than two route
		// points.
		if (route == null || naviInfo == null || currentRoute == null || route.getCount() == 0)
			return;
		ArrayList routePoints = new ArrayList();
		// All segments are flattened into one ordered point list.
		for (SegmentObj segment : currentRoute.segments)
		{
			routePoints.addAll(segment.points);
		}
		if (routePoints.size() < 2)
			return;
		// 找到离车最近的一段，以经度按纬度缩放后的平面距离计算
		double scale = Math.cos(Math.toRadians(naviInfo.m_Latitude));
		int nearest = 0;
		double nearestDistance = Double.MAX_VALUE;
		for (int i = 0; i < routePoints.size() - 1; i++)
		{
			LatLng a = (LatLng) routePoints.get(i);
			LatLng b = (LatLng) routePoints.get(i + 1);
			double bx = (b.longitude - a.longitude) * scale, by = b.latitude - a.latitude;
			double px = (naviInfo.m_Longitude - a.longitude) * scale, py = naviInfo.m_Latitude - a.latitude;
			double length = bx * bx + by * by;
			// t is the car's projection onto segment a-b, clamped to 0..1 so the nearest point
			// stays on the segment; a zero-length segment uses a itself. The distance is kept
			// squared, which preserves the ordering without a square root.
			double t = length == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / length));
			double distance = (px - t * bx) * (px - t * bx) + (py - t * by) * (py - t * by);
			// Strict less-than keeps the first segment when distances tie.
			if (distance < nearestDistance)
			{
				nearestDistance = distance;
				nearest = i;
			}
		}
		ArrayList remaining = new ArrayList();
		// With points P0..P4 and nearest segment P1-P2, the line becomes car, P2, P3, P4.
		remaining.add(new LatLng(naviInfo.m_Latitude, naviInfo.m_Longitude));
		remaining.addAll(routePoints.subList(nearest + 1, routePoints.size()));
		// Only the layer's first polyline is replaced.
		route.update(((PolylineItem) route.getPolylines().get(0)).id, remaining);
		// Colors are dropped, so the renderer draws this route in routeColor.
		setRouteLines(route.getPolyLinePoints(), null);
	}
	
	public void doIdentifyQuery(Context context, LatLng latLng, RegeocodeListener callback) 
	{
		// Nothing is sent without a callback. The result comes back asynchronously to a
		// GeocodeSearchListener built with this controller.
		if (callback != null) 
		{
			this.geocodeCallback = callback;
			// Reverse geocodes within a radius of 50 around the point, using AMap coordinates.
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 50, GeocodeSearch.AMAP);
			GeocodeSearch geocodeSearch = new GeocodeSearch(context);
			geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearchListener(this));
			geocodeSearch.getFromLocationAsyn(query);
		}
	}
	// 绘制当前的GPS点
	private int gpsIconResId = -1;
	private Bitmap gpsBitmap = null;
	private float rotateAngle = 0.1f;
	/**
	 * The icon bitmap is decoded again only when the resource id changes. The first call adds a
	 * marker centered on the point to gpsLayer; later calls move that marker and rotate it only
	 * when the angle changed. rotateAngle starts at 0.1 so an angle of 0 is still applied on the
	 * first update. This method needs gpsLayer, which exists only when GPS listening was
	 * requested.
	 */
	public void drawGPSPoint(LatLng latLng, float angle, int iconResId) 
	{
		// 切换贴图
		if (gpsIconResId != iconResId) 
		{
			if (gpsBitmap != null && gpsBitmap.isRecycled() == false) 
			{
				gpsBitmap.recycle();
				gpsBitmap = null;
				System.gc();
			}
			gpsBitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);
			gpsIconResId = iconResId;
		}

		// 执行绘制
		if (gpsLayer.getCount() > 0)
		{
			MarkerItem markerItem = (MarkerItem)gpsLayer.getPoints().get(0);
			Marker point = markerItem.marker;
			try 
			{
				if (angle != rotateAngle)
				{
					point.setRotateAngle(angle);			//更新贴图
					rotateAngle = angle;
				}
				point.setPosition(latLng);
			} 
			catch (Exception e) 
			{
				LogUtils.showLog(e.getMessage());
			}
		} 
		else 
		{
			BitmapDescriptor iconDescriptor = BitmapDescriptorFactory.fromBitmap(gpsBitmap);
			PointSymbol symbol = new PointSymbol(iconDescriptor);
			symbol.setOffsetX(.5f);
			symbol.setOffsetY(.5f);
			gpsLayer.setSymbol(symbol);
			gpsLayer.add(latLng);
		}
	}
	
	/**
	 * A null city becomes empty. The callback is stored even when null, but the search starts only
	 * when a callback is given, and results arrive asynchronously on poiSearchListener. startPage
	 * is passed straight to setPageNum.
	 */
	public void findPOIsbyName(Context context, String name, String city, int pageSize, int startPage,
			PoiSearchFinishedListener callback) 
	{
		if(city == null)
		{
			city = "";
		}
		this.poiCallback = callback;
		if (callback != null)
		{
			poiQuery = new Query(name, "", city);
			poiQuery.setLimitDiscount(false);
			poiQuery.setPageSize(pageSize);
			poiQuery.setPageNum(startPage);
			PoiSearch poiSearch = new PoiSearch(context, poiQuery);
			//注册查询监听
			poiSearch.setOnPoiSearchListener(poiSearchListener);
			//开启异步查询
			poiSearch.searchPOIAsyn();
		}
	}
	
	/**
	 * find poi by name
	 * @param context 主Activity.this
	 * @param name poi关键字
	 * @param callback 显示搜索结果的方法
	 */
	public void findPOIsbyName(Context context, String name, String city, PoiSearchFinishedListener callback) 
	{
		// Defaults to 100 results per page, starting at page 0.
		this.findPOIsbyName(context, name, city, 100, 0, callback);
	}
	
	/**
	 * Returns null for a null or empty list. Points with longitude 0 are skipped, and the bounds
	 * are widened by 0.0001 degrees on each side. For example, one point at (30, 120) gives
	 * (29.9999, 119.9999) to (30.0001, 120.0001).
	 */
	public LatLngBounds getExtent(ArrayList geoPoints)
	{
		LatLngBounds result = null;										//需要返回结果
		
		if (geoPoints == null || geoPoints.size() == 0)
			return result;
		LatLngBounds.Builder builder = LatLngBounds.builder();						//builder对象
		
		//--------- 获取经纬度的最大值与最小值 -----------
		double minY = 9999;
		double minX = 9999;
		double maxY = -1;
		double maxX = -1;
		
		//------------  获得行列极值 ---------------
		for (Object tmpO : geoPoints)
		{
			LatLng pt = (LatLng)tmpO;
			if (pt.longitude != 0)
			{
				if (pt.latitude > maxY) 
					maxY = pt.latitude;
				if (pt.latitude < minY) 
					minY = pt.latitude;
				if (pt.longitude > maxX) 
					maxX = pt.longitude;
				if (pt.longitude < minX) 
					minX = pt.longitude;
				builder = builder.include(pt);
			}
		}
		
		minX -= 0.0001d;			//四周略微外扩
		maxX += 0.0001d;
		minY -= 0.0001d;
		maxY += 0.0001d;
		LatLng pt1 = new LatLng(minY, minX);
		LatLng pt2 = new LatLng(maxY, maxX);
		result = new LatLngBounds(pt1, pt2);
		return result;
	}
	
	/**
	 * 获得最后一次点击的位置
	 */
	public LatLng getLastClickPoint()
	{
		return lastClickPoint;
	}
	
	/**
	 * 获得当前地图的缩放等级
	 */
	public int getMapCurrentLevel()
	{
		// The float zoom is truncated, so 15.7 gives 15.
		return (int)this.map.getCameraPosition().zoom;
	}
	public void rotateMap(double mapAngle, LatLng point)
	{
		// A null point, or one with latitude 0, leaves the camera unchanged.
		if (point == null || point.latitude == 0)
			return;

		CameraPosition curCameraPosition = map.getCameraPosition();
		CameraPosition cameraPosition = new CameraPosition.Builder()
		 						.target(point)															// 定位到锚点
		 						.zoom(curCameraPosition.zoom)  									// 保持当前缩放级别
		 						.bearing((float)mapAngle)					 						// 设置朝向,正北为0
		 						.build();
		// 移动地图视图到指定的经纬度
		map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	}
	
	/**
	 * 旋转地图
	 * @param mapAngle
	 */
	public void rotateMap(float mapAngle)
	{
		// Changes only the bearing, keeping the target and zoom.
		map.animateCamera(CameraUpdateFactory.changeBearing(mapAngle));
	}
	
	
	/**
	 * 将绘图控件的可视区域设为多边形的范围。
	 */
	public void setExtent(LatLngBounds extent, int paddingInt)
	{
		// A box whose two corners are equal is shown as one point at zoom 18 instead of being
		// fitted.
		if((extent.northeast.latitude == extent.southwest.latitude) 
			&&(extent.northeast.longitude == extent.southwest.longitude)){
			this.zoomToPoint(extent.northeast);
		}else{
			this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(extent, paddingInt));
		}
	}
	
	/**
	 * 将绘图控件的可视区域设为多边形的范围。
	 */
	public void setExtent(LatLngBounds extent, int paddingInt ,float angle)
	{
		// Same single-point case as above. Otherwise the bounds are applied, the calling thread
		// waits 500 ms, and then the bearing is set.
		if((extent.northeast.latitude == extent.southwest.latitude) 
				&&(extent.northeast.longitude == extent.southwest.longitude)){
				this.zoomToPoint(extent.northeast);
			}else{
		this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(extent, paddingInt));
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.map.moveCamera(CameraUpdateFactory.changeBearing(angle));
			}
	}
	
	/**
	 * 将绘图控件的可视区域设为多边形的范围，并且留出中间区域
	 */
	public void setExtent(ArrayList latlonArray, int minY, int maxY)
	{
		// minY and maxY are the screen rows that bound the band the points should fill.
		if (minY > maxY)
		{
			LogUtils.showLog("minY必须小于maxY.");
			return;
		}
		
		if (latlonArray == null || latlonArray.size() == 0)
			return;
		
		//处理上下留白的问题
		final LatLngBounds allExt = getExtent(latlonArray);
		// This first fit places the camera so the bounds' corners can be projected to screen rows
		// below.
		setExtent(allExt, 5);
		
		//==== 拿到地图的屏幕范围：上下留白,则刷新点到中心位置 =====
		final int map_height = mapView.getHeight();
		final int map_width = mapView.getWidth(); 
		final LatLng minLatLng = allExt.southwest;
		final LatLng maxLatLng = allExt.northeast;
		
		final Point startPoint = projection.toScreenLocation(minLatLng);
		final Point endPoint = projection.toScreenLocation(maxLatLng);;
		// The southwest corner moves down by the rows below maxY, and the northeast corner moves
		// up by minY. On a 1000-row view with minY 100 and maxY 800, they shift by 200 and 100,
		// and fitting the larger box leaves the points roughly within rows 100 to 800.
		int newSPt_y = startPoint.y + (map_height - maxY);
		int newEPt_y = endPoint.y - minY;
		
		final Point newSPt = new Point(startPoint.x, newSPt_y);
		final Point newEPt = new Point(endPoint.x, newEPt_y);
		final LatLng newSLatLng = projection.fromScreenLocation(newSPt);
		final LatLng newELatLng = projection.fromScreenLocation(newEPt);

		final LatLngBounds newExt = new LatLngBounds(newSLatLng, newELatLng);
		setExtent(newExt, 5);
	}

	public void setMapRatateAutoNotChangePosition(final boolean isRotate)
	{
		// The flag is stored either way. Only true resets the bearing to north, keeping the
		// current target and zoom.
		this.mapRotateAuto = isRotate;
		if (isRotate){
			final CameraPosition curCamera = this.map.getCameraPosition();

			CameraPosition cameraPosition = new CameraPosition.Builder()
											.zoom(curCamera.zoom)  									// 保持当前缩放级别
											.bearing(0)					 								// 设置朝向,正北为0
											.target(curCamera.target)															// 定位到锚点
											.build();
			// 移动地图视图到指定的经纬度
			map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
	}
	
	public void setMapRatateAuto(final boolean isRotate)
	{
			// Works like setMapRatateAutoNotChangePosition, but true also recenters the map on the
			// navigation point.
			this.mapRotateAuto = isRotate;
			if (isRotate){
				final CameraPosition curCamera = this.map.getCameraPosition();
				float lineAngleValue = 0;

				CameraPosition cameraPosition = new CameraPosition.Builder()
												.zoom(curCamera.zoom)  									// 保持当前缩放级别
												.bearing(lineAngleValue)					 								// 设置朝向,正北为0
												.target(naviHelper.getNaviPoint())															// 定位到锚点
												.build();
				// 移动地图视图到指定的经纬度
				map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			}
	}
	
	public void setMapView(MapView view)
	{
		this.mapView = view;
	}
	
	public void setOnMapLoadFinished(MapLoadedListener callback)
	{
		this.mapLoadedCallback = callback;
	}
	private int routeColor = 0xFF2DBEEF;
	
	public void setRouteDefaultColor(final int routeColor)
	{
		this.routeColor = routeColor;
	}
	
	/**
	 * Read directly by OverlayRenderer, which draws one line per entry.
	 */
	List polyLinePoints = new ArrayList(); 
	private List polyLineColors = new ArrayList();
	
	/**
	 * Stores the lists as given. Each entry of innerlines is a list of LatLng, and each color
	 * entry is a list of ARGB Integers, one per point. Buffers are rebuilt at once in calMapFPoint.
	 */
	public synchronized void setRouteLines(final List innerlines, final List withColors)
	{
		this.polyLinePoints = innerlines;
		this.polyLineColors = withColors;
		calMapFPoint();
	}
	
	/**
	 * These four lists are rebuilt together in calMapFPoint and read by index in onDrawFrame.
	 * lineColors stays empty when no colors were set.
	 */
	ArrayList lineVertices = new ArrayList();			//路线点缓冲
	ArrayList lineColors = new ArrayList();
	ArrayList pointVertices = new ArrayList();			//要素点缓冲
	ArrayList pointCounts = new ArrayList();			//每条线的点数
	/**
	 * calMapFPoint switches this between two values.
	 */
	private float scaleFactor = 1e10f;
		
	// 按缩放因子放大后经FPoint转换再还原
	private PointF[] scalePoints(PointF[] geoPoints)  
	{ 
		// Each coordinate is multiplied by scaleFactor into an FPoint and then divided by it
		// again, so the result has the same length as the input.
		int count = geoPoints.length;
		FPoint[] FPoints = new FPoint[count];
		for(int i = 0; i < count; i++) 
		{ 
			FPoints[i] = new FPoint(geoPoints[i].x * scaleFactor, geoPoints[i].y * scaleFactor); 
		} 

		PointF[] scalepoints = new PointF[count]; 
		for(int i=0; i<count;i++)
		{
			scalepoints[i] = new PointF();
			scalepoints[i].x=FPoints[i].x/scaleFactor;
			scalepoints[i].y=FPoints[i].y/scaleFactor;
		}
		return scalepoints; 
	} 
	
	/**
	 * 绘制线
	 * @param gl
	 */
	private void drawRouteLine(GL10 gl, final int pointIndex, FloatBuffer lineBuffer, FloatBuffer lineColorBuff, int lineCount)
	{
		this.drawLines(gl, lineBuffer, lineColorBuff, pointIndex, lineCount);
	}
	/**
	 * 针对线的渲染，即绘制路径
	 * 先使用默认的全白色绘制
	 * @param gl   GL10
	 * @param lineWidth 线宽，不大于0时取10
	 */
	private void drawLines(GL10 gl, FloatBuffer lineBuffer, FloatBuffer lineColorBuff, float lineWidth, int	lineCount) 
	{  
		if(lineWidth <= 0){
			lineWidth = 10;
		}
			gl.glPushMatrix(); 
			// White is set first. It is replaced below by either the default route color or a
			// per-vertex color array.
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.f);     // 设置为全白   
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);  
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glEnable(GL10.GL_BLEND);
			// Standard alpha blending, so translucent colors mix with the map beneath.
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			float alpha = Color.alpha(routeColor) / 255f; // 透明度 
			float red = Color.red(routeColor) / 255f; 
			float green = Color.green(routeColor) / 255f; 
			float blue = Color.blue(routeColor) / 255f; 
			

			gl.glEnable(3);
			gl.glLineWidth(lineWidth);
			
			// Three floats per vertex, tightly packed, matching the xyz buffers from calMapFPoint.
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, lineBuffer);
			
			// Without per-line colors, the whole strip uses routeColor.
			if (lineColorBuff == null)
			{
				gl.glColor4f(red, green, blue, alpha);
			} 
			else 
			{
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glColorPointer(4, GL10.GL_FLOAT,  0, lineColorBuff);
			}
			

			// lineCount vertices are drawn as one connected strip.
			gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, lineCount);
			if (lineColorBuff != null)
			{
			  // Disabled again so a later uncolored line does not read a stale color array.
			  gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			}
			gl.glDisable(3);
			gl.glDisable(GL10.GL_BLEND);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);  
			gl.glPopMatrix();
			gl.glFlush();
	} 
	


    private CustomRenderer renderer=new OverlayRenderer(this);
    private boolean mapRotateAuto = false;
		    
//----------------- 查询功能 -------------------
	/**
	 * Convert the location of the screen into map coordinate
	 * @param point Screen location
	 * @return The Map Location as LatLng
	 */
	public LatLng toMapLocation(Point point)
	{		
		return projection.fromScreenLocation(point);
	}
	/**
	 * Convert map location to screen location
	 * @param point The map location to be converted
	 * @return The screen location
	 */
	public Point toScreenLocation(LatLng point)
	{
		return this.projection.toScreenLocation(point);
	}
	
	
	/**
	 * 地图定位到点（滑动／平移）
	 */
	public void zoomToPoint(LatLng position)
	{
		// 18 is the default zoom here and in the LatLonPoint overload.
		zoomToPoint(position, 18);
	}
	
	/**
	 * 地图定位到点（滑动／平移）
	 */
	public void zoomToPoint(LatLng position, int zoomLevel)
	{
		// Points with zero latitude or longitude are treated as unset and ignored.
		if (position == null || map == null || position.longitude == 0 || position.latitude == 0)
			return;
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, (zoomLevel == 18 ? 18 : zoomLevel)));
	}	
	
	/**
	 * 地图定位到点（滑动／平移）
	 */
	public void zoomToPoint(LatLonPoint position)
	{
		this.zoomToPoint(new LatLng(position.getLatitude(), position.getLongitude()), 18);
	}
	
	/**
	 * 定位不改变缩放等级
	 * @param position
	 */
	public void zoomToPointNotChangeZoom(LatLng position)
	{
		if (position == null || map == null || position.longitude == 0 || position.latitude == 0)
			return;
		map.animateCamera(CameraUpdateFactory.changeLatLng(position));
	}
	
	public void setTrafficEnabled(boolean isTraceEnable)
	{
		map.setTrafficEnabled(isTraceEnable);
	}
	
	/**
	 * 移除所有点击标记物事件的回调
	 */
	public void removeMarkerClickListener()
	{
		this.markerClickListeners.clear();
	}
	
	public void removeMarkerClickListener(AMap.OnMarkerClickListener listener) {
		this.markerClickListeners.remove(listener);
	}
	
	/**
	 * 移除所有TBT的回调
	 */
	public void removeAllTbtCallback()
	{
		LogUtils.showLog("removeAllTbtCallback");
		
		// Each stored callback is detached from naviHelper before the local list is emptied.
		for (Object tmpO : tbtCallbacks)
		{
			NaviListener listener = (NaviListener)tmpO;
			if (naviHelper != null)
			{
				naviHelper.removeTbtCallback(listener);
			}
		}
		tbtCallbacks.clear();
	}

	/**
	 * remove graphicLayer of map
	 */
	public void removeGraphicLayer(IMapLayer graphicLayer)
	{
		// Graphics are cleared but the layer keeps its click event, unlike in onDestroy.
		graphicLayer.clearAll();
		graphicLayers.remove(graphicLayer);
	}

	/**
	 * 移除一个TBT事件回调
	 */
	public void removeTbtCallback(NaviListener tarClass)
	{
		LogUtils.showLog("removeTbtCallback");
		tbtCallbacks.remove(tarClass);
		if (naviHelper != null)
			naviHelper.removeTbtCallback(tarClass);
	}
	
	class OverlayRenderer implements CustomRenderer
	{
		 final RouteMapController owner;
	     
	        private OverlayRenderer(final RouteMapController owner)
	        {
	            this.owner=owner;
	        }
	        
		@Override
		public void OnMapDestory()
		{	
			
		}
		
		@Override
		public void OnMapLoaded()
		{	
			
		}
		
		@Override
		public void OnMapReferencechanged()
		{			
			// Buffers are rebuilt because vertex positions come from the map projection.
			this.owner.calMapFPoint();
		}

		//OpenGL 渲染过程
		@Override
		public void onDrawFrame(final GL10 gl)
		{		
			// Locks the controller so calMapFPoint cannot rebuild the buffers during a frame.
			synchronized (owner)
			{
				// Each stored line is drawn from its lineVertices buffer and point count, and uses
				// its color buffer only when colors were built.
				final int count = owner.polyLinePoints.size();
				int i = 0; 
				Buffer linePoints = null;
				FloatBuffer lineColor = null;
				int pointCount = 0;
				while (i < count)
				{
				
					if (owner.lineVertices != null && owner.lineVertices.size() > 0)
					{
						linePoints = (Buffer)owner.lineVertices.get(i);
					}
					if (owner.lineColors != null && owner.lineColors.size() > 0)
					{	
						lineColor = (FloatBuffer)owner.lineColors.get(i);
					}
					if (owner.pointCounts != null && owner.pointCounts.size() >0)
					{
					
						pointCount = (Integer)owner.pointCounts.get(i);
					}
					// The width argument 0 makes drawLines use 10.
					drawRouteLine(gl, 0, (FloatBuffer)linePoints, lineColor, pointCount);
					i ++;
				}
			}
			
		}

		@Override
		public void OnMapLostFocus() {
			
		}

	}
	
}
