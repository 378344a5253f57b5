/*
 * Shows nearby places of one car-service category, both as numbered markers on a map and as a
 * paged list, and lets the user dial a place or request a route to it. onCreate reads the category
 * from the intent, pushes a matching ENTERTYPE onto vars.stackEnterType and builds the map.
 * Results come either from the local database (categories 1 and 2) or from an async nearby search
 * that answers in onPoiSearched. Both sources store pages in PageDataCache. Markers are drawn only
 * after both onMapLoaded and the data have arrived: whichever comes second calls showSearchResult.
 * The bottom panel shows either the selected result or a reverse-geocode answer delivered to
 * onRequestFinish, and the route button hands a PoiAddItem to a background route thread.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.autonavi.ETA.ETAMapView;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.MapLoadedListener;
import com.autonavi.ETA.RouteMapController;
import com.autonavi.ETA.Symbols.PointSymbol;
import com.autonavi.ETA.Tbtnavi.NaviListener;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.cmd.RegeocodeInfoQuery;
import com.autonavi.eta.TransferServerLib.entity.AOSRegeocodeInfo;
import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.adapter.PoiItemHolder;
import com.autonavi.etaproject.adapter.ArroundResultAdapter;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.entitys.DaoInf;
import com.autonavi.etaproject.entitys.ExternalPoiItem;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.models.PageDataCache;
import com.autonavi.etaproject.models.PoiDataUtils;
import com.autonavi.etaproject.title.SearchResultTitleFragment;
import com.autonavi.etaproject.title.TitleFragment;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.vars.ENTERTYPE;
import com.autonavi.etaproject.widget.AlertView;
import com.autonavi.etaproject.widget.SearchResultList;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * One instance is the listener for list clicks, location updates, the map's location source, POI
 * search results, map loading and HTTP completion. Helper objects are built with this instance and
 * call back into its package-private members.
 */
public class AtyMapArround extends BaseActivity implements OnItemClickListener,
		AMapLocationListener, LocationSource, OnPoiSearchListener,
		MapLoadedListener, RequestFinishListener {

	/**
	 * Recenter button; its click in onXmlBtClick moves the camera to the latest fix and keeps the
	 * current zoom.
	 */
	private ImageView changeModeButton;

	private AMap amap;

	private RelativeLayout mapContainer;

	/**
	 * Holds only the highlighted marker of the selected result; it is added to the map controller
	 * after poiLayer.
	 */
	com.autonavi.ETA.GraphicLayers.PointLayer selectedLayer;
	/**
	 * Numbered markers for the current page. Each MarkerItem id is the item's position as a
	 * string, and findPoiIndex and the renderer's symbol keys both depend on that.
	 */
	com.autonavi.ETA.GraphicLayers.PointLayer poiLayer;
	/* 定位相关start */
	private LocationManagerProxy locationManager;
	/**
	 * Set in activate and cleared in deactivate; onLocationChanged draws the own-position marker
	 * only while this is non-null.
	 */
	private LocationSource.OnLocationChangedListener locationChangedListener;
	/* 定位相关end */
	private final int typeGas = 1;// 加油站
	private final int typeWashcar = 3;// 洗车
	private final int typeCarRental = 4;// 租车点
	private final int typeRepairCar = 6;// 汽修
	private final int typeSeven = 7;
	private final int typeEight = 8;

	private TitleFragment titleFragment = null;
	/**
	 * True while the map is showing and false while the list is showing. routeToPoi uses it to
	 * decide what type of tag the clicked view carries.
	 */
	private boolean mapMode = true;
	private ETAMapView mapView;

	SearchResultList resultList = null;
	RouteMapController routeMapController = null;
	private TextView addressView = null;
	private TextView titleView = null;
	private ImageView markerIconView = null;
	private TextView markerIndexView = null;
	private View descriptionView = null;
	View bottomPanel = null;
	ProgressBar progressBar = null;
	private TextView tipsView = null;
	private TextView routeButton;
	private View phoneView;
	/**
	 * Created in onResume and cancelled and cleared in onPause, so at most one TimeoutCheckTask is
	 * scheduled at a time.
	 */
	private Timer timer = null;
	/**
	 * Items of the current page. For categories 1 and 2 the elements are ExternalPoiItem wrappers;
	 * for all others they are PoiItem, and every cast below branches on the same test.
	 */
	private List poiList = null;
	private com.autonavi.ETA.render.SymbolRenderer markerRenderer = null;
	/**
	 * Last point sent for reverse geocoding.
	 */
	private LatLng lastLatLng = null;

	/* 周边传过来的变量 */
	private String arroundName = null;
	/**
	 * Stays -1 when the intent has no category. onPause pops the enter-type stack only when this
	 * is not -1, matching the push in onCreate.
	 */
	int arroundType = -1;
	private int iconResId = -1;
	/**
	 * Chooses between the current-location and chosen-place icons when the bottom panel enters
	 * state 4.
	 */
	boolean currentGpsIcon = false;
	boolean followMode = true;
	/* 周边传过来的变量 */
	private boolean mapLoaded = false;
	private boolean poiDataReady = false;

	AlertView alertView = null;
	/* 路线规划需要的变量 */
	String searchType = "";
	/**
	 * Any messages still pending on this handler are removed in onDestroy.
	 */
	MapArroundHandler mainHandler = new MapArroundHandler(this, this);
	private MyLocationStyle locationStyle = null;
	private OnMarkerClickListener markerClickListener = new ArroundMarkerClickListener(
			this);

	/**
	 * Set by addPoiAndStart just before the route thread is started.
	 */
	PoiAddItem targetPoi = null;
	/**
	 * Stamped when a route request begins, and reset to 0 when there is nothing to route to.
	 */
	long routeRequestTime = 0;
	NaviListener tbtCallback = new RouteCallback(this);
	/**
	 * Latest fix. The recenter button uses it, and falls back to the GpsHelper position while it
	 * is null.
	 */
	private AMapLocation lastLocation = null;
	/**
	 * The own-position marker and accuracy circle are created on the first fix and only moved
	 * after that.
	 */
	private Marker gpsMarker = null;
	private Circle gpsCircle = null;

	public AtyMapArround() {
	}

	/**
	 * Inflates a new marker view each call, using the selected or plain layout, and writes the
	 * 1-based number into its text. For example, number 3 shows "3".
	 */
	private View createMarkerView(int number, boolean isSelected) {

		View markerView = null;
		if (isSelected)
			markerView = getLayoutInflater().inflate(R.layout.marker_selected,
					null);
		else
			markerView = getLayoutInflater().inflate(R.layout.marker_view,
					null);
		TextView textView = (TextView) markerView
				.findViewById(R.id.poi_marker_text);
		textView.setText(String.valueOf(number));
		return markerView;
	}

	/**
	 * Replaces the title container with a new SearchResultTitleFragment built from the current
	 * mapMode and icon. The reference is kept so showSearchResult and showResultListView can flip
	 * its title.
	 */
	private void showTitleFragment(int iconResId) {
		SearchResultTitleFragment r = new SearchResultTitleFragment(mapMode,
				iconResId);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.lay_search_title_content, r);
		transaction.commit();
		titleFragment = r;
	}

	/**
	 * arroundModel is a category code (1, 2, 3, 4 or 6) and mapListModel is 1 for map or 2 for
	 * list. The top of vars.stackEnterType is swapped only when it is the same category's other
	 * mode. Example: category 3 with WASHCAR_MAP on top and mapListModel 2 pops it and pushes
	 * WASHCAR_LIST. If the top already matches, or belongs to a different category, the stack is
	 * left as it is. An unknown mode or category logs and returns.
	 */
	private void changeModel(int arroundModel, int mapListModel) {
		ENTERTYPE topenPage = null;
		boolean flag = false;
		ENTERTYPE curENTERTYPE = (ENTERTYPE) vars.stackEnterType.peek();
		switch (arroundModel) {
		case 1:
			if (curENTERTYPE == ENTERTYPE.GAS_MAP) {//加油地图
				if (mapListModel == 1) {
					flag = false;
				} else if (mapListModel == 2) {
					flag = true;
					topenPage = ENTERTYPE.GAS_LIST;//加油列表
				} else {
					vars.showLog("ViewTree", "changeModel类型错误");
					return;
				}
			} else if (curENTERTYPE == ENTERTYPE.GAS_LIST) {//加油列表
				if (mapListModel == 2) {
					flag = false;
				} else if (mapListModel == 1) {
					flag = true;
					topenPage = ENTERTYPE.GAS_MAP;//加油地图
				} else {
					vars.showLog("ViewTree", "changeModel类型错误");
					return;
				}
			}
			break;
		case 2:
			if (curENTERTYPE == ENTERTYPE.PARK_MAP) {//停车地图
				if (mapListModel == 1) {
					flag = false;
				} else if (mapListModel == 2) {
					flag = true;
					topenPage = ENTERTYPE.PARK_LIST;//停车列表
				} else {
					vars.showLog("ViewTree", "changeModel类型错误");
					return;
				}
			} else if (curENTERTYPE == ENTERTYPE.PARK_LIST) {//停车列表
				if (mapListModel == 2) {
					flag = false;
				} else if (mapListModel == 1) {
					flag = true;
					topenPage = ENTERTYPE.PARK_MAP;//停车地图
				} else {
					vars.showLog("ViewTree", "changeModel类型错误");
					return;
				}
			}
			break;
		case 3:
			if (curENTERTYPE == ENTERTYPE.WASHCAR_MAP) {//洗车地图
				if (mapListModel == 1) {
					flag = false;
				} else if (mapListModel == 2) {
					flag = true;
					topenPage = ENTERTYPE.WASHCAR_LIST;//洗车列表
				} else {
					vars.showLog("ViewTree", "changeModel类型错误");
					return;
				}
			} else if (curENTERTYPE == ENTERTYPE.WASHCAR_LIST) {//洗车列表
				if (mapListModel == 2) {
					flag = false;
				} else if (mapListModel == 1) {
					flag = true;
					topenPage = ENTERTYPE.WASHCAR_MAP;//洗车地图
				} else {
					vars.showLog("ViewTree", "changeModel类型错误");
					return;
				}
			}
			break;
		case 4:
			if (curENTERTYPE == ENTERTYPE.CARRENTAL_MAP) {//租车地图
				if (mapListModel == 1) {
					flag = false;
				} else if (mapListModel == 2) {
					flag = true;
					topenPage = ENTERTYPE.CARRENTAL_LIST;//租车列表
				} else {
					vars.showLog("ViewTree", "changeModel类型错误");
					return;
				}
			} else if (curENTERTYPE == ENTERTYPE.CARRENTAL_LIST) {//租车列表
				if (mapListModel == 2) {
					flag = false;
				} else if (mapListModel == 1) {
					flag = true;
					topenPage = ENTERTYPE.CARRENTAL_MAP;//租车地图
				} else {
					vars.showLog("ViewTree", "changeModel类型错误");
					return;
				}
			}
			break;
		case 6:
			if (curENTERTYPE == ENTERTYPE.REPAIRCAR_MAP) {//修车地图
				if (mapListModel == 1) {
					flag = false;
				} else if (mapListModel == 2) {
					flag = true;
					topenPage = ENTERTYPE.REPAIRCAR_LIST;//修车列表
				} else {
					vars.showLog("ViewTree", "changeModel类型错误");
					return;
				}
			} else if (curENTERTYPE == ENTERTYPE.REPAIRCAR_LIST) {//修车列表
				if (mapListModel == 2) {
					flag = false;
				} else if (mapListModel == 1) {
					flag = true;
					topenPage = ENTERTYPE.REPAIRCAR_MAP;//修车地图
				} else {
					vars.showLog("ViewTree", "changeModel类型错误");
					return;
				}
			}
			break;
		default:
			vars.showLog("请设置汽车生活地图界面的启动Activity--2");
			return;
		}
		// The swap is wrapped in BiRecorder pause/resume under the same class name, so the
		// recorder sees the page change as leaving and re-entering.
		if (flag) {
			if (topenPage != null) {
				BiRecorder.onPause(this, getLocalClassName());
				vars.stackEnterType.pop();
				vars.stackEnterType.push(topenPage);
				BiRecorder.onResume(this, getLocalClassName());
			}
		}
	}

	/**
	 * Draws the own position by hand, as a marker using the location style icon plus a circle
	 * whose radius is the fix accuracy in metres. Nothing is drawn while locationStyle is null,
	 * that is, before initLocationStyle or after onDestroy.
	 */
	private void updateGpsMarker(Location amapLocation) {
		if (this.locationStyle != null) {
			if (this.gpsMarker == null) {
				MarkerOptions markOptions = new MarkerOptions();
				markOptions.title("_GPS_");
				// An anchor of 0.5, 0.5 centres the icon on the fix rather than putting its bottom
				// edge there.
				markOptions.anchor(0.5f, 0.5f);
				markOptions.position(new LatLng(amapLocation.getLatitude(),
						amapLocation.getLongitude()));
				markOptions.draggable(false);
				markOptions.icon(this.locationStyle.getMyLocationIcon());
				markOptions.visible(true);
				this.gpsMarker = this.amap.addMarker(markOptions);
			} else {
				this.gpsMarker.setPosition(new LatLng(amapLocation
						.getLatitude(), amapLocation.getLongitude()));
			}

			if (this.gpsCircle == null) {
				final CircleOptions circleOptions = new CircleOptions();
				circleOptions.visible(true);
				circleOptions.center(new LatLng(amapLocation.getLatitude(),
						amapLocation.getLongitude()));
				circleOptions.radius(amapLocation.getAccuracy());
				circleOptions.fillColor(this.locationStyle
						.getRadiusFillColor());
				circleOptions.strokeColor(this.locationStyle.getStrokeColor());
				circleOptions.strokeWidth(this.locationStyle.getStrokeWidth());
				circleOptions.visible(true);
				this.gpsCircle = this.amap.addCircle(circleOptions);
			} else {
				this.gpsCircle.setCenter(new LatLng(amapLocation.getLatitude(),
						amapLocation.getLongitude()));
				this.gpsCircle.setRadius(amapLocation.getAccuracy());
			}
		}
	}

	/**
	 * Requires both GPS and network, and each check shows its own prompt on failure. In map mode
	 * the clicked view's tag is the PoiItem set by the bottom-panel methods; in list mode it is a
	 * PoiItemHolder from the adapter row.
	 */
	void routeToPoi(View view) {
		if (!this.checkGpsEnabled() || !this.isNetworkAvailable()) {
			return;
		}
		PoiItem poiItem = null;
		if (this.mapMode) {
			poiItem = (PoiItem) view.getTag();
		} else {
			PoiItemHolder holder = (PoiItemHolder) view.getTag();
			poiItem = holder.poiItem;
		}
		// A latitude of exactly 0 is treated as having no position, so nothing happens.
		if (poiItem == null || poiItem.getLatLonPoint() == null
				|| poiItem.getLatLonPoint().getLatitude() == 0) {
			return;
		}
		// The progress dialog can be cancelled, and SearchRetryClickListener receives that cancel.
		vars.showProgressBarCanBeCanceled(this, true,
				new SearchRetryClickListener(this));
		this.routeRequestTime = System.currentTimeMillis();
		this.searchType = "life";
		PoiAddItem poiAddItem = new PoiAddItem(poiItem);
		// The adcode field carries the category icon resource id as text, and typedes carries the
		// category name; both travel with the route target.
		poiAddItem.setAdcode(iconResId + "");
		poiAddItem.setTypedes(this.arroundName);
		this.addPoiAndStart(poiAddItem);
	}

	/**
	 * Shows the loading state, then sends an async reverse-geocode query whose answer arrives in
	 * onRequestFinish. The request id is a UUID built from a fixed prefix plus the point's text,
	 * so repeated queries for the same point get the same id.
	 */
	void requestRegeocode(LatLng latLng) {
		lastLatLng = latLng;
		this.setBottomState(1, -1);
		CommanderFactory factory = new CommanderFactory(getApplicationContext());
		RegeocodeInfoQuery reverseInfo = factory
				.getRegeocodeInfo(
						vars.URL_AOS,
						CommonUtils
								.geneUUIDFromString(("AOSRequestRegeocode" + lastLatLng
										.toString()).getBytes()));
		// Parameters go in longitude, latitude order.
		reverseInfo.setParams(lastLatLng.longitude, lastLatLng.latitude);
		RequestManager.getInstance().request(reverseInfo, this);
	}

	/**
	 * Fills the bottom panel for a search result. index is the 1-based number shown on the marker,
	 * and the route button's tag becomes this PoiItem for routeToPoi.
	 */
	void showBottomPoi(PoiItem poiItem, int index) {
		vars.showLog("botpoi", poiItem.toString());
		if (poiItem != null) {
			this.bottomPanel.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.GONE);
			this.descriptionView.setVisibility(View.VISIBLE);
			this.titleView.setText(poiItem.getTitle());
			this.addressView.setText(poiItem.getSnippet());
			this.routeButton.setTag(poiItem);
			this.markerIconView
					.setImageResource(R.drawable.poi_marker_bottom);
			this.markerIconView.setVisibility(View.VISIBLE);
			this.markerIndexView.setVisibility(View.VISIBLE);
			this.markerIndexView.setText(String.valueOf(index));
			this.tipsView.setVisibility(View.GONE);							
			this.routeButton.setEnabled(true);
			// Same enabled text colour as state 4 of setBottomState; states 1 to 3 use the
			// disabled colour.
			this.routeButton.setTextColor(-13779217);
			String tel = poiItem.getTel();
			// The phone icon carries the number as its tag for dialPhone, and is hidden when there
			// is no number.
			if (!StringUtils.isEmpty(tel)) {
				this.phoneView.setTag(tel);
				this.phoneView.setVisibility(View.VISIBLE);
			} else {
				this.phoneView.setVisibility(View.GONE);
			}
		} else {
			this.bottomPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * A null poi shows the unknown-address state 3. Otherwise the title, address and phone are
	 * filled, and the panel ends in state 4 with no marker number.
	 */
	private void showBottomRegeocode(PoiItem poi, String cityName,
			String provinceName) {
		if (poi == null) {
			this.setBottomState(3, -1);
		} else {
			this.bottomPanel.setVisibility(View.VISIBLE);
			this.titleView.setText(poi.getTitle());
			this.addressView.setText(poi.getSnippet());
			this.routeButton.setTag(poi);
			String tel = poi.getTel();
			if (!StringUtils.isEmpty(tel)) {
				this.phoneView.setTag(tel);
				this.phoneView.setVisibility(View.VISIBLE);
			} else {
				this.phoneView.setVisibility(View.GONE);
			}
			this.setBottomState(4, -1);
		}
	}

	/**
	 * A null item hides progress, shows a short "information incomplete" message and clears
	 * routeRequestTime. Otherwise the target is stored before the thread starts, so the target
	 * exists by the time the thread runs.
	 */
	private void addPoiAndStart(PoiAddItem poiAddItem) {
		if (poiAddItem == null) {
			vars.showProgressBar(this, false);
			vars.showMessageInCustomLayout(appContext, "信息不全", 1500);
			this.routeRequestTime = 0L;
		} else {
			this.targetPoi = poiAddItem;
			ArroundRouteRequestThread thread = new ArroundRouteRequestThread(this);
			thread.start();
		}
	}

	/**
	 * Switches to map mode and draws the current page. zoomType 1 zooms to the selected item at
	 * level 18, 2 fits all of the page's points with padding 10, and any other value leaves the
	 * camera alone. Nothing is drawn until the map has loaded or while the page is empty.
	 */
	private void showSearchResult(int zoomType) {
		this.mapMode = true;
		vars.showProgressBar(getApplicationContext(), false);
		resultList.setVisibility(View.GONE);
		this.changeModel(this.arroundType, 1);// 切换到地图
		if (titleFragment != null
				&& titleFragment instanceof SearchResultTitleFragment) {
			((SearchResultTitleFragment) titleFragment).switchResultTitle(true);
		}

		if (arroundType == typeGas || arroundType == 2) {//加油或者停车
			poiList = PageDataCache.getInstance().getSubListExternal(
					this.arroundType, this.resultList.getCurrentPage());
		} else {			 
			poiList = PageDataCache.getInstance().getSubList(this.arroundType,
					this.resultList.getCurrentPage());
		}
		if (poiList != null && !poiList.isEmpty()) {
			if (this.mapLoaded && this.resultList != null) {
				int selectedPage = this.resultList.getCurSelecteItem();
				// With no selection the first item is used. Example: a selection of 2 shows
				// poiList[2] in the panel labelled "3", and the highlighted marker also shows "3".
				if (selectedPage < 0) {
					selectedPage = 0;
				}
				ArrayList markers = new ArrayList(poiList.size());
				ArrayList latLngs = new ArrayList(poiList.size());
				for (int i = 0; i < poiList.size(); ++i) {
					PoiItem poi = null;
					if (arroundType == typeGas || arroundType == 2) {
						ExternalPoiItem externalPoiItem = (ExternalPoiItem) poiList
								.get(i);
						poi = externalPoiItem.getPoiItem();
					} else {
						poi = (PoiItem) poiList.get(i);
					}

					LatLonPoint point = poi.getLatLonPoint();
					LatLng latLng = new LatLng(point.getLatitude(),
							point.getLongitude());
					latLngs.add(latLng);
					// The id is the item's position as text, which matches the renderer keys "0"
					// to "9" set up in initMap.
					com.autonavi.ETA.overlays.MarkerItem marker = new com.autonavi.ETA.overlays.MarkerItem(
							latLng, false, String.valueOf(i));// id使用的是poi的序列号，而不是poi的标识
					markers.add(marker);
				}
				// Old markers are cleared first so pages never pile up on the map.
				poiLayer.clearAll();
				poiLayer.add(markers);
				markerRenderer.render(poiLayer);
				PoiItem poiItem = null;
				if (arroundType == typeGas || arroundType == 2) {
					ExternalPoiItem externalPoiItem = (ExternalPoiItem) poiList
							.get(selectedPage);
					poiItem = externalPoiItem.getPoiItem();
				} else {
					poiItem = (PoiItem) poiList.get(selectedPage);
				}
				this.showBottomPoi(poiItem, selectedPage + 1);
				this.showSelectedMarker(selectedPage + 1, true);
				// showSelectedMarker has already cleared selectedLayer and set its symbol, so only
				// the selected coordinate is added here.
				markers = new ArrayList();
				markers.add(latLngs.get(selectedPage));
				this.selectedLayer.add(markers, false);
				switch (zoomType) {
				case 1:
					this.routeMapController.zoomToPoint(
							(LatLng) latLngs.get(selectedPage), 18);
					break;
				case 2:
					this.routeMapController.setExtent(
							this.routeMapController.getExtent(latLngs), 10);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Bottom panel states: 1 is loading address, 2 is address lookup failed, 3 is unknown address,
	 * and 4 shows the description. In states 1 to 3 the route button is disabled. index is used
	 * only in state 4 and is shown only when positive. Any other state leaves the panel unchanged.
	 */
	private void setBottomState(int state, int index) {
		switch (state) {
		case 1: {
			this.progressBar.setVisibility(View.VISIBLE);
			this.tipsView.setVisibility(View.VISIBLE);
			this.tipsView.setText("地址获取中...");
			this.descriptionView.setVisibility(View.INVISIBLE);
			this.markerIconView.setVisibility(View.GONE);
			this.markerIndexView.setVisibility(View.GONE);
			this.routeButton.setEnabled(false);
			this.routeButton.setTextColor(-5197648);
			break;
		}
		case 2: {
			this.progressBar.setVisibility(View.GONE);
			this.tipsView.setVisibility(View.VISIBLE);
			this.tipsView.setText("地址获取失败");
			this.descriptionView.setVisibility(View.INVISIBLE);
			this.markerIconView.setVisibility(View.VISIBLE);
			this.markerIconView
					.setImageResource(R.drawable.search_no_result);
			this.markerIndexView.setVisibility(View.GONE);
			this.routeButton.setEnabled(false);
			this.routeButton.setTextColor(-5197648);
			break;
		}
		case 3: {
			this.progressBar.setVisibility(View.GONE);
			this.tipsView.setVisibility(View.VISIBLE);
			this.tipsView.setText("未知地址");
			this.descriptionView.setVisibility(View.INVISIBLE);
			this.markerIconView.setVisibility(View.VISIBLE);
			this.markerIconView.setImageResource(R.drawable.search_no_poi);
			this.markerIndexView.setVisibility(View.GONE);
			this.routeButton.setEnabled(false);
			this.routeButton.setTextColor(-5197648);
			break;
		}
		case 4: {
			this.progressBar.setVisibility(View.GONE);
			this.tipsView.setVisibility(View.GONE);
			this.descriptionView.setVisibility(View.VISIBLE);
			this.markerIconView.setVisibility(View.VISIBLE);
			int resId = currentGpsIcon ? R.drawable.current_gps_bottom
					: R.drawable.choosed_poi_bottom;
			this.markerIconView.setImageResource(resId);
			if (index > 0) {
				this.markerIndexView.setVisibility(View.VISIBLE);
				this.markerIndexView.setText(String.valueOf(index));
			} else {
				this.markerIndexView.setVisibility(View.GONE);
			}

			this.routeButton.setEnabled(true);
			this.routeButton.setTextColor(-13779217);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * An iconId of zero or less falls back to the icon_stop drawable.
	 */
	void setSymbolIcon(int iconId, boolean clearAll) {
		if (clearAll)
			this.selectedLayer.clearAll();
		if (iconId <= 0) {
			this.selectedLayer.setSymbol(new PointSymbol(
					R.drawable.icon_stop));
		} else {
			this.selectedLayer.setSymbol(new PointSymbol(iconId));
		}
	}

	/**
	 * Several numbers may be joined by ';', and only the first is used: "123;456" dials "123".
	 * ACTION_DIAL opens the dialer with the number filled in rather than placing the call. Any
	 * exception, such as no dialer being present, shows a "cannot dial" message.
	 */
	private void dialPhone(String tel) {
		if (!StringUtils.isEmpty(tel)) {
			try {
				Uri uri = Uri.parse("tel:" + tel.split(";")[0]);
				Intent intent = new Intent("android.intent.action.DIAL", uri);
				this.startActivity(intent);
			} catch (Exception e) {
				vars.showDebugMessage(
						this.getApplicationContext(),
						"please check phone num :" + tel);
				vars.showMessageInCustomLayout(this, "无法拨打电话", 1500);
			}
		} else {
			vars.showDebugMessage(this.getApplicationContext(), "no phone");
		}
	}

	/**
	 * Linear search over poiLayer's markers by id. Because ids are positions as text, id "4" gives
	 * 4 when the page has at least five markers; otherwise the result is -1.
	 */
	final int findPoiIndex(String id) {
		ArrayList points = this.poiLayer.getPoints();
		if (points != null) {
			int size = points.size();
			for (int i = 0; i < size; ++i) {
				com.autonavi.ETA.overlays.MarkerItem markerItem = (com.autonavi.ETA.overlays.MarkerItem) points
						.get(i);
				if (markerItem.id.equals(id)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Builds a new selected-style view numbered index and sets it as the selected layer's symbol,
	 * optionally clearing that layer first.
	 */
	final void showSelectedMarker(int index, boolean clearAll) {
		if (clearAll)
			this.selectedLayer.clearAll();
		selectedLayer.setSymbol(new PointSymbol(createMarkerView(index,
				true)));
	}

	/**
	 * Needs routeMapController, so it must run after initMap. Enabling my-location with this
	 * activity as the source makes AMap call activate, which starts location updates. The built-in
	 * location button is hidden in favour of changeModeButton.
	 */
	private void initLocationStyle() {
		this.locationStyle = new MyLocationStyle();
		this.locationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.blue_ball));
		this.locationStyle.strokeColor(Color.parseColor("#2EB0DD"));
		this.locationStyle.radiusFillColor(Color.parseColor("#2500FFFF"));
		this.locationStyle.strokeWidth(2.0f);
		AMap map = this.routeMapController.getAMap();
		this.routeMapController.addMarkerClickListener(this.markerClickListener);
		map.setMyLocationStyle(this.locationStyle);
		map.setLocationSource(this);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.setMyLocationEnabled(true);
	}

	/**
	 * Builds the map objects only once, while amap is null, and centres the camera on the GPS
	 * position without changing the zoom. It registers this activity for the map-loaded callback,
	 * builds two point layers, and maps renderer keys "0" to "9" to plain markers numbered 1 to
	 * 10.
	 */
	private void initMap() {

		GpsHelper.getInstance(this.getApplicationContext()).startGPS();
		if (amap == null) {
			amap = mapView.getMap();
			routeMapController = new RouteMapController(amap, mapView,
					appContext, false);
			routeMapController
					.zoomToPointNotChangeZoom(GpsHelper.getInstance(appContext)
							.getGPSInfo().getBothPosition());
			routeMapController.setOnMapLoadFinished(this);
			this.selectedLayer = new com.autonavi.ETA.GraphicLayers.PointLayer();
			poiLayer = new com.autonavi.ETA.GraphicLayers.PointLayer();
			this.poiLayer.regSymbolClickEvent(new MapArroundLayerListener(this));
			this.markerRenderer = new com.autonavi.ETA.render.SymbolRenderer();
			this.markerRenderer.addSymbol("0", new PointSymbol(
					createMarkerView(1, false)));
			this.markerRenderer.addSymbol("1", new PointSymbol(
					createMarkerView(2, false)));
			this.markerRenderer.addSymbol("2", new PointSymbol(
					createMarkerView(3, false)));
			this.markerRenderer.addSymbol("3", new PointSymbol(
					createMarkerView(4, false)));
			this.markerRenderer.addSymbol("4", new PointSymbol(
					createMarkerView(5, false)));
			this.markerRenderer.addSymbol("5", new PointSymbol(
					createMarkerView(6, false)));
			this.markerRenderer.addSymbol("6", new PointSymbol(
					createMarkerView(7, false)));
			this.markerRenderer.addSymbol("7", new PointSymbol(
					createMarkerView(8, false)));
			this.markerRenderer.addSymbol("8", new PointSymbol(
					createMarkerView(9, false)));
			this.markerRenderer.addSymbol("9", new PointSymbol(
					createMarkerView(10, false)));
			// poiLayer is added before selectedLayer.
			this.routeMapController.addGraphicLayer(poiLayer);
			this.routeMapController.addGraphicLayer(selectedLayer);
			routeMapController.setMapRatateAuto(false);
		}
	}

	/**
	 * Switches to the list: the title goes to list mode, the enter-type stack moves to the
	 * category's LIST page, and the list is redrawn.
	 */
	private void showResultListView() {
		this.mapMode = false;
		if (titleFragment != null
				&& titleFragment instanceof SearchResultTitleFragment) {
			((SearchResultTitleFragment) titleFragment).switchResultTitle(false);
		}

		this.changeModel(this.arroundType, 2);
		this.resultList.setVisibility(View.VISIBLE);
		this.resultList.notifyInvalidate();
	}

	/**
	 * Used by helper classes to read the current page's items.
	 */
	final List getPoiList() {
		return this.poiList;
	}

	/**
	 * Only categories 1 to 17 are searched. Category 5 adds an extra keyword to the id text, so
	 * each category has a stable request id. Results come back in onPoiSearched, and the progress
	 * dialog can be cancelled through CancelSearchClickListener.
	 */
	private void searchNearby() {
		if (this.arroundType <= 0 || this.arroundType >= 18)
			return;
		vars.showProgressBarCanBeCanceled(this, true,
				new CancelSearchClickListener(this));
		String type = "";
		if (this.arroundType == 5) {
			type += "代驾";
		}
		searchRequestId = CommonUtils.geneUUIDFromString(new String((""
				+ "NearbyPoiType" + this.arroundType + type)).getBytes());

		RequestManager.getInstance().searchAroundPoi(searchRequestId,
				this.getApplicationContext(), 0, "", this.arroundType, this,
				10000);
	}

	/**
	 * The alert is created and shown at most once per activity because alertView is never cleared.
	 */
	private void showNoResultAlert() {
		if (this.alertView == null) {
			this.alertView = new AlertView(this, null, "没有找到相关地点", "知道了",
					new MapArroundCloseListener(this), null, null, null, null,
					false, 0.9f);
			this.alertView.show();
		}
	}

	String searchRequestId = "";

	/**
	 * The proxy is created only once while active. It asks the "lbs" provider for updates at most
	 * every 5000 ms or 10 m of movement, delivered to onLocationChanged.
	 */
	@Override//LocationSource
	public void activate(LocationSource.OnLocationChangedListener listener) {
		this.locationChangedListener = listener;
		if (this.locationManager == null) {
			this.locationManager = LocationManagerProxy.getInstance(this);
			this.locationManager.requestLocationUpdates(
					"lbs", 5000, 10, this);
		}
	}

	/**
	 * Stops updates and destroys the proxy, then nulls it so a later activate builds a new one.
	 */
	@Override//LocationSource
	public void deactivate() {
		this.locationChangedListener = null;

		if (this.locationManager != null) {
			this.locationManager.removeUpdates(this);
			this.locationManager.destory();
		}
		this.locationManager = null;
	}

	/**
	 * The map view is built in code with its camera already at the GPS position and fills the
	 * container. The method wires the bottom-panel views and starts the progress, tips, panel and
	 * list hidden. It removes lay_search from its parent and sets the recenter button's top margin
	 * to 5 dp.
	 */
	@Override
	protected void initContent() {
		vars.isMapDestory = false;
		setContentView(R.layout.aty_map_search);
		mapContainer = (RelativeLayout) findViewById(R.id.map_search_mapcontent);
		AMapOptions options = new AMapOptions();
		options.camera(new CameraPosition.Builder().target(
						GpsHelper.getInstance(this).getGPSInfo()
								.getBothPosition()).build());
		mapView = new ETAMapView(this,options);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mapView.setLayoutParams(layoutParams);
		mapContainer.addView(mapView);
		this.changeModeButton = (ImageView) this
				.findViewById(R.id.iv_change_map_mod);
		this.changeModeButton.setImageResource(R.drawable.common_icon_location);
		this.bottomPanel = this.findViewById(R.id.lay_search_bottom);
		this.addressView = (TextView) this.bottomPanel
				.findViewById(R.id.tv_result_address);
		this.titleView = (TextView) this.bottomPanel
				.findViewById(R.id.tv_result_title);
		this.markerIconView = (ImageView) this.bottomPanel
				.findViewById(R.id.iv_result_destination);
		this.markerIndexView = (TextView) this.bottomPanel
				.findViewById(R.id.tv_bottom_marker_id);
		this.routeButton = (TextView) this.bottomPanel
				.findViewById(R.id.search_result_view_route);
		this.routeButton.setOnClickListener(new ArroundButtonClickListener(
				this));
		this.descriptionView = this.bottomPanel
				.findViewById(R.id.layout_search_result_bottom_description);
		this.phoneView = this.bottomPanel.findViewById(R.id.iv_result_phone);
		this.progressBar = (ProgressBar) this
				.findViewById(R.id.search_result_bottom_progressBar);
		this.progressBar.setVisibility(View.GONE);
		this.tipsView = (TextView) this
				.findViewById(R.id.search_result_bottom_tips);
		this.tipsView.setVisibility(View.GONE);
		this.bottomPanel.setVisibility(View.GONE);
		this.resultList = (SearchResultList) this
				.findViewById(R.id.lay_search_result);
		this.resultList.setVisibility(View.GONE);
		this.resultList.setOnItemClick(this);
		View lay_search = this.findViewById(R.id.lay_search);
		((ViewGroup) lay_search.getParent()).removeView(lay_search);
		((RelativeLayout.LayoutParams) this.changeModeButton.getLayoutParams()).topMargin = CommonUtils
				.dip2px(appContext, 5);
	}

	@Override
	protected void onGpsDeclined() {
	}

	/**
	 * Shows a network-error message when there is no connection and returns false.
	 */
	protected boolean isNetworkAvailable() {
		boolean result = true;
		if (!CommonUtils.isNetworkConnected(this.getApplicationContext())) {
			vars.showMessageInCustomLayout(this, "网络异常，请稍后再试", 2000);
			result = false;
		}
		return result;
	}

	/**
	 * Maps the category to its MAP enter type and pushes it; unknown categories push NONE, while a
	 * missing extra pushes nothing. It then creates the map, location style and title. Finally it
	 * loads data: from the database for categories 1 and 2, or through searchNearby for 3, 4 and
	 * 6.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent ittent = this.getIntent();
		this.arroundName = ittent.getStringExtra("arround_name");
		this.arroundType = ittent.getIntExtra("arround_type", -1);
		ENTERTYPE tenterType = ENTERTYPE.NONE;
		if (this.arroundType == -1) {
			vars.showLog("请设置汽车生活地图界面的启动Activity--1");
		} else {
			switch (this.arroundType) {
			case typeGas:
				tenterType = ENTERTYPE.GAS_MAP;
				break;
			case typeWashcar:
				tenterType = ENTERTYPE.WASHCAR_MAP;
				break;
			case typeCarRental:
				tenterType = ENTERTYPE.CARRENTAL_MAP;
				break;
			case typeRepairCar:
				tenterType = ENTERTYPE.REPAIRCAR_MAP;
				break;
			case 2:
				tenterType = ENTERTYPE.PARK_MAP;
				break;
			default:
				vars.showLog("请设置汽车生活地图界面的启动Activity--2");
				break;
			}
			vars.stackEnterType.push(tenterType);
		}

		this.iconResId = ittent.getIntExtra("arround_icon",
				R.drawable.icon_add_journery);
		mapView.onCreate(savedInstanceState);
		this.initMap();
		this.initLocationStyle();
		this.showTitleFragment(this.iconResId);
		if (this.arroundType == typeGas || this.arroundType == 2) {//加油站或者停车
			DaoInf where = new DaoInf("arround", "type_" + this.arroundType);
			// A miss in the "arround" table under "type_<category>" shows the no-result alert
			// instead of loading data.
			boolean logoutQuery = vars.dbHelper.query(where);
			if (logoutQuery) {
				ArrayList list = (ArrayList) PoiDataUtils.getObjectFromDB(where.value);
				list = PoiDataUtils.convertToExternalPoiitem(getApplicationContext(), list,
						this.arroundName, this.arroundType);
				int total = ittent.getIntExtra("total_count", 0);
				// Pages hold 30 items, rounded up: a total of 65 gives 2 + 1 = 3 pages, and a
				// total of 0 gives 0.
				int count = total / 30;
				if (total % 30 > 0) {
					count = count + 1;
				}
				PageDataCache.getInstance().addDataExternal(1,
						this.arroundType, list, count);
				this.poiDataReady = true;
				if (this.mapLoaded) {
					this.showSearchResult(2);
				}
			} else {
				this.showNoResultAlert();
			}
		} else {
			if (this.arroundType == typeCarRental
					|| this.arroundType == typeWashcar
					|| this.arroundType == typeRepairCar) {
				this.searchNearby();
			}
		}
	}

	/**
	 * The map controller and location style are released, and vars.isMapDestory is raised again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.markerRenderer != null && this.poiLayer != null) {
			this.markerRenderer.destroy();
			this.poiLayer = null;
		}
		this.routeMapController.onDestroy();
		this.routeMapController = null;
		this.locationStyle = null;
		vars.isMapDestory = true;
		if (this.mainHandler != null) {
			// A null token removes every pending callback and message for this handler.
			this.mainHandler.removeCallbacksAndMessages((Object) null);
		}
	}

	/**
	 * Selecting a row switches to the map and zooms to that item.
	 */
	@Override
	public void onItemClick(AdapterView adapterView, View view, int i, long l) {
		this.resultList.setCurSelected(i);
		this.mapMode = true;
		this.showSearchResult(1);
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	/**
	 * The fix is always remembered for the recenter button, but it is drawn only while the
	 * location source is active.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {

		this.lastLocation = location;
		if (locationChangedListener != null && location != null) {
			this.updateGpsMarker(location);
		}

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	/**
	 * If the data arrived first, the markers are drawn now and fitted to all points.
	 */
	@Override
	public void onMapLoaded() {
		this.mapLoaded = true;
		if (this.poiDataReady) {
			this.showSearchResult(2);
		}

	}

	/**
	 * The per-second timer is stopped on every pause. Only when finishing is this screen's
	 * enter-type entry popped and the map controller told to clean up. The wake lock is released
	 * in every case.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		if (this.timer != null) {
			this.timer.cancel();
			timer = null;
		}
		if (isFinishing()) {

			if (this.arroundType != -1) {
				vars.stackEnterType.pop();
			}
			this.routeMapController.onPauseFinishingDestroy();
		}
		this.releaseWakeLock();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poi, int rCode) {
	}

	/**
	 * rCode 0 with a non-empty list counts as success. The page is stored with the total page
	 * count, then page 0 is read back as poiList. If the map has already loaded, the markers are
	 * drawn now; otherwise onMapLoaded draws them.
	 */
	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		if (rCode == 0 && poiResult != null
				&& poiResult.getPois() != null) {
			List pois = poiResult.getPois();
			if (pois != null && !pois.isEmpty()) {
				PageDataCache.getInstance().addData(
						this.resultList.getCurrentPage(), this.arroundType,
						pois, poiResult.getPageCount());
				poiList = PageDataCache.getInstance().getSubList(
						this.arroundType, 0);
				this.poiDataReady = true;
				if (this.mapLoaded) {
					this.showSearchResult(2);
				}
			} else {
				vars.showProgressBar(
						this.getApplicationContext(), false);
				this.showNoResultAlert();
			}

		} else {
			vars.showProgressBar(
					this.getApplicationContext(), false);
			this.showNoResultAlert();
		}
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	/**
	 * Only RegeocodeInfoQuery commands returning AOSRegeocodeInfo fill the panel. A failed request or
	 * any other result shows state 2, no POI also shows state 2, and an empty POI name shows state
	 * 3.
	 */
	@Override
	public void onRequestFinish(boolean success, HttpCommand command) {
		if (success && command != null && command.getResult() != null
				&& command.getResult() instanceof AOSRegeocodeInfo) {
			// A successful result of this type from a different command leaves the panel
			// untouched.
			if (command instanceof RegeocodeInfoQuery) {
				AOSRegeocodeInfo result = (AOSRegeocodeInfo) command.getResult();
				if (!result.hasPoi()) {
					this.setBottomState(2, -1);
				} else {
					String poiName = result.getPoiName();
					if (poiName == null || poiName.equalsIgnoreCase("")) {
						this.setBottomState(3, -1);
					} else {
						// The answer becomes a PoiItem so the route button and phone icon can work
						// as they do for search results.
						PoiItem poiItem = new PoiItem(result.getPoiID(),
								result.getParamLatLonPoint(), poiName,
								result.getPoiAddress());
						poiItem.setTel(result.getPoiTel());
						this.showBottomRegeocode(poiItem, result.getCityname(),
								result.getProvince());
					}
				}
			}
		} else {
			this.setBottomState(2, -1);
		}
	}

	/**
	 * Restarts the one-second timeout check after onPause cancelled it, and takes a wake lock when
	 * the keep-screen-on setting is on.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		if (this.timer == null) {
			this.timer = new Timer();
			this.timer.schedule(
					new TimeoutCheckTask(this), 1000L, 1000L);
		}
			if (vars.isKeepScreenOn(this.getApplicationContext())) {
				this.acquireWakeLock();
			}
	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Handles clicks declared in the layouts. For the map tab, having no selection fits all
	 * points, while an existing selection keeps the camera where it is.
	 */
	public void onXmlBtClick(View view) {
		switch (view.getId()) {
		case R.id.iv_goback:
			this.finish();
			break;
		case R.id.iv_change_map_mod:
			CameraPosition camera = this.routeMapController.getAMap()
					.getCameraPosition();
			LatLng latLng = lastLocation != null ? new LatLng(
					lastLocation.getLatitude(), lastLocation.getLongitude())
					: GpsHelper.getInstance(appContext).getGPSInfo()
							.getBothPosition();
			// Recentring keeps the current zoom but resets the bearing to north.
			camera = new CameraPosition.Builder().target(latLng)
					.zoom(camera.zoom).bearing(0).build();
			this.routeMapController.getAMap().animateCamera(
					CameraUpdateFactory.newCameraPosition(camera));
			break;
		case R.id.tv_search_result_map:
			if (!this.mapMode) {
				if (this.resultList != null
						&& this.resultList.getCurSelecteItem() < 0) {

					this.showSearchResult(2);
				} else {

					this.showSearchResult(0);
				}
			}

			break;
		case R.id.tv_search_result_list:
			// The list adapter is created lazily on the first switch to the list.
			if (!this.resultList.hasAdapater()) {
				this.resultList.setAdapter(new ArroundResultAdapter(
						this, this.getLayoutInflater(), this.arroundName,
						this.arroundType), this.arroundType,
						this.arroundName);
			}

			// Brings the list's highlighted row back in line with the item chosen on the map.
			if (this.resultList.getCurSelecteItem() != this.resultList
					.getListSelected()) {
				this.resultList.setCurSelected(this.resultList
						.getCurSelecteItem());
			}

			this.showResultListView();
			break;

		case R.id.search_result_view_route_list:
			this.routeToPoi(view);
			break;
		case R.id.iv_result_phone:
			// The tag is the phone string set by the bottom-panel methods.
			this.dialPhone(view.getTag().toString());
			break;
		}
	}
	
}
