/*
 * Activity that shows an AMap map centred on the device position, turns the current or tapped
 * point into an address for a bottom panel, and runs a keyword nearby-POI search whose results
 * appear as numbered markers or as a paged list. The int field mode (0 map, 1 editing the search
 * bar, 2 result list) picks the title fragment and decides whether a geocode answer replaces the
 * remembered selection. Startup order matters: the map view is built in initContent, then onCreate
 * runs initMap before stopGps, and enabling my-location leads AMap to call activate, which starts
 * location updates. The first fix goes through queryRegeocode to onRequestFinish, which fills the
 * bottom panel through showGeocodeResult and setBottomState. Choosing a place wraps it as a
 * PoiAddItem and looks it up in the database through a callback.
 */
package com.autonavi.etaproject.atvy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CameraPosition.Builder;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.autonavi.ETA.ETAMapView;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.RouteMapController;
import com.autonavi.ETA.MapLoadedListener;
import com.autonavi.ETA.GraphicLayers.PointLayer;
import com.autonavi.ETA.Symbols.PointSymbol;
import com.autonavi.ETA.overlays.MarkerItem;
import com.autonavi.ETA.render.SymbolRenderer;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.cmd.RegeocodeInfoQuery;
import com.autonavi.eta.TransferServerLib.entity.AOSRegeocodeInfo;
import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.adapter.SearchBarAdapter;
import com.autonavi.etaproject.adapter.SearchResultAdapter;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.entitys.SearchItme;
import com.autonavi.etaproject.title.EditTitleFragment;
import com.autonavi.etaproject.title.NewTitleFragment;
import com.autonavi.etaproject.title.SearchResultSingletonFragment;
import com.autonavi.etaproject.title.TitleFragment;
import com.autonavi.etaproject.models.PageDataCache;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.vars.ENTERTYPE;
import com.autonavi.etaproject.widget.AlertView;
import com.autonavi.etaproject.widget.SearchBar;
import com.autonavi.etaproject.widget.SearchBarListener;
import com.autonavi.etaproject.widget.SearchResultList;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图搜索
 * 
 */
public class AtyMapSearch extends BaseActivity implements
		AdapterView.OnItemClickListener, AMapLocationListener, LocationSource,
		MapLoadedListener, RequestFinishListener, SearchBarListener {
	/**
	 * Built in initContent and added to the map container; the activity lifecycle methods forward
	 * onCreate, onResume, onPause, onSaveInstanceState and onLowMemory to it.
	 */
	ETAMapView mapView;
	private RelativeLayout mapContainer;
	/**
	 * Taken from mapView in initMap; the null check there keeps a second initMap call from
	 * rebuilding the layers and controller.
	 */
	private AMap aMap;
	/**
	 * selectedLayer holds the one highlighted point (the GPS point or the chosen result);
	 * resultLayer holds the numbered search results drawn through symbolRenderer.
	 */
	PointLayer selectedLayer;
	PointLayer resultLayer;
	private OnLocationChangedListener locationListener;
	private LocationManagerProxy locationManager;
	public SearchBarAdapter suggestAdapter;
	/**
	 * State codes for setBottomState. Failure uses the literal 2. stateList has no case there, so
	 * passing it leaves the panel unchanged.
	 */
	private final int stateLoading = 1;// 初始状态，正在获取中...
	private final int stateUnknown = 3;// 未知地址
	private final int stateResult = 4;// 获取地址成功
	private final int stateList = 5;// 列表

	int mode = 0;// 0 地图，1搜索编辑，2搜索列表
	private String keyword = "";// 搜索关键字
	public SearchBar searchBar = null;// 搜索框
	private TitleFragment titleFragment = null;
	boolean showingMap = true;// 是显示列表还是显示地图
	public SearchResultList resultList = null;// 显示结果列表
	RouteMapController mapHelper = null;
	List poiList = null;
	TextView addressText = null;
	private TextView titleText = null;
	private ImageView destIcon = null;
	private TextView markerIdText = null;
	private TextView routeButton = null;
	private ProgressBar progressBar = null;
	private TextView tipsText = null;
	private View descriptionLayout = null;
	private View routePhoneButton = null;
	View bottomPanel = null;
	/**
	 * Read only by setBottomState in stateResult: true shows the current-GPS icon, false the
	 * chosen-POI icon.
	 */
	boolean markerTapped = true;// 是否是GPS图标
	boolean firstLocation = true;// 首次定位到GPS上。
	Dialog alertDialog = null;
	/**
	 * selectedPoi and selectedSnippet are written only while mode is 0, and restoreMapState shows
	 * them again when edit mode ends.
	 */
	private PoiItem selectedPoi = null;// 记录选中的目标，不判断地址
	private String selectedSnippet = null;
	boolean isGpsMode = true;// 从GPS过来的，网络访问没有成功，则提示
	/**
	 * restoreMapState reapplies this only when it is 2 or stateUnknown and no selectedPoi is
	 * remembered.
	 */
	private int lastState = stateResult;// 记录上次底部状态
	LatLng lastCenter = null;// 上次地图中心根据需求要求移动地图中心重新选择。
	boolean hasDestination = false;// 已经有目的地，
	String currentAddress = "";
	private SymbolRenderer symbolRenderer = null;
	/**
	 * The last point sent for reverse geocoding; its text form also seeds the request id.
	 */
	private LatLng queryLatLng = null;
	PoiAddItem destinationItem = null;// 设置后的目的地

	/**
	 * Its pending messages are removed in onDestroy. onPause sets it to null when finishing, which
	 * is why onDestroy checks it first.
	 */
	Handler handler4 = new Handler(new SearchMessageCallback(this));
	// 个人位置显示
	private MyLocationStyle locationStyle = null;
	/**
	 * Registered on mapHelper in stopGps, after mapHelper exists.
	 */
	private OnMarkerClickListener markerClickListener = new SearchMarkerClickListener(this);
	Dialog pendingDialog = null;
	private boolean keepEditMode = true;

	/**
	 * The GPS dot and accuracy circle are drawn by hand in updateGpsMarker: created on the first
	 * fix, then only moved and resized.
	 */
	private Marker gpsMarker = null;
	private Circle gpsCircle = null;

	/**
	 * Inflates the selected or the plain marker layout and writes the number into its text view.
	 * Plain views feed symbolRenderer and selected views feed showNumberedSymbol.
	 */
	private View createMarkerView(int number, boolean selected) {
		View v = null;

		if (selected) {
			v = this.getLayoutInflater().inflate(R.layout.marker_selected,
					null);
		} else {
			v = this.getLayoutInflater().inflate(R.layout.marker_view, null);
		}
		TextView txtPoiMarker = (TextView) v
				.findViewById(R.id.poi_marker_text);
		txtPoiMarker.setText(String.valueOf(number));

		return v;
	}

	/**
	 * Picks the title fragment for mode 1, mode 2 or any other value, and swaps it into the title
	 * container only when it differs from the one shown.
	 */
	void showTitleFragment(int mode) {
		TitleFragment fragment = null;
		switch (mode) {
		case 1:
			fragment = EditTitleFragment
					.getInstance();
			break;
		case 2:
			fragment = SearchResultSingletonFragment.getInstance();
			break;
		default:
			String title = null;
			if (destinationItem != null) {
				// The destination alias becomes the title only when its ETA status is 0. Otherwise
				// NewTitleFragment gets null.
				if (destinationItem.getETAStatus() ==0) {
					title = destinationItem.getAlias();
				}
			}
			fragment = new NewTitleFragment(title);
			break;
		}

		// EditTitleFragment and SearchResultSingletonFragment come from getInstance, so this check skips
		// replacing a fragment already shown. Mode 0 always builds a new NewTitleFragment, so it
		// is always replaced.
		if (!fragment.equals(titleFragment)) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction trans = fm.beginTransaction();
			trans.replace(R.id.lay_search_title_content, fragment);
			trans.commit();
			titleFragment = fragment;
		}
	}

	/**
	 * Sets the progress bar, tips text, description, icon, number badge and route button for one
	 * state. markerCount above 0 shows the badge, but only in stateResult; callers pass -1 to hide
	 * it.
	 */
	private void setBottomState(int state, int markerCount) {
		// Chosen before the switch but used only by stateResult.
		int gpsResId = markerTapped ? R.drawable.current_gps_bottom
				: R.drawable.choosed_poi_bottom;
		switch (state) {
		case stateLoading:
			progressBar.setVisibility(View.VISIBLE);
			tipsText.setVisibility(View.VISIBLE);
			tipsText.setText("地址获取中...");
			tipsText.setTextColor(0xFF6F6D6D);

			descriptionLayout.setVisibility(View.INVISIBLE);
			destIcon.setVisibility(View.GONE);
			markerIdText.setVisibility(View.GONE);

			routeButton.setEnabled(false);
			routeButton.setTextColor(0xFFB0B0B0);
			break;
		case 2:// 取值失败
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			tipsText.setText("地址获取失败");
			tipsText.setTextColor(0xFF1C1C1C);

			descriptionLayout.setVisibility(View.INVISIBLE);
			destIcon.setVisibility(View.VISIBLE);
			destIcon.setImageResource(R.drawable.search_no_result);
			markerIdText.setVisibility(View.GONE);

			routeButton.setEnabled(false);
			routeButton.setTextColor(0xFFB0B0B0);
			break;
		case stateUnknown:
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			tipsText.setText("未知地址");
			tipsText.setTextColor(0xFF6F6D6D);

			descriptionLayout.setVisibility(View.INVISIBLE);
			destIcon.setVisibility(View.VISIBLE);
			destIcon.setImageResource(R.drawable.search_no_poi);
			markerIdText.setVisibility(View.GONE);

			routeButton.setEnabled(false);
			routeButton.setTextColor(0xFFB0B0B0);
			break;
		case stateResult:
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.GONE);

			descriptionLayout.setVisibility(View.VISIBLE);
			destIcon.setVisibility(View.VISIBLE);
			destIcon.setImageResource(gpsResId);
			if (markerCount > 0) {
				markerIdText.setVisibility(View.VISIBLE);
				markerIdText.setText(String.valueOf(markerCount));
			} else {
				markerIdText.setVisibility(View.GONE);
			}

			routeButton.setEnabled(true);
			routeButton.setTextColor(0xFF2DBEEF);
			break;
		default:
			// do nothing
			break;
		}
	}

	/**
	 * Does nothing until stopGps has created locationStyle. The circle radius is the fix accuracy
	 * in metres, so an accuracy of 30 draws a 30 m circle.
	 */
	private void updateGpsMarker(Location location) {
		if (locationStyle != null) {
			if (gpsMarker == null) {
				MarkerOptions ops = new MarkerOptions().title("_GPS_")
						.anchor(0.5f, 0.5f)
						.position(new LatLng(location.getLatitude(), location.getLongitude()))
						.draggable(false)
						.icon(locationStyle.getMyLocationIcon()).visible(true);
				gpsMarker = aMap.addMarker(ops);
			} else {
				gpsMarker.setPosition(new LatLng(location.getLatitude(), location
						.getLongitude()));
			}
			if (gpsCircle == null) {
				CircleOptions ops = new CircleOptions().visible(true);
				ops.center(new LatLng(location.getLatitude(), location.getLongitude()));
				ops.radius(location.getAccuracy());
				ops.fillColor(locationStyle.getRadiusFillColor());
				ops.strokeColor(locationStyle.getStrokeColor());
				ops.strokeWidth(locationStyle.getStrokeWidth());
				ops.visible(true);
				gpsCircle = aMap.addCircle(ops);
			} else {
				gpsCircle.setCenter(new LatLng(location.getLatitude(), location
						.getLongitude()));
				gpsCircle.setRadius(location.getAccuracy());
			}
		}
	}

	/**
	 * Forces the keyboard up for the given view, or hides it using that view's window token.
	 */
	private void toggleSoftInput(final View view, final boolean bShow) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (bShow)
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		else
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Puts the panel into the loading state and sends a reverse-geocode request. The answer
	 * arrives in onRequestFinish because this activity is passed as the listener.
	 */
	void queryRegeocode(LatLng p) {
		logEvent("queryPOI");
		queryLatLng = p;
		setBottomState(stateLoading, -1);

		CommanderFactory cf = new CommanderFactory(getApplicationContext()); 
		// The request id is a UUID built from "AOSRequestRegeocode" plus the point's text, so
		// asking twice for the same point gives the same id.
		RegeocodeInfoQuery query =  cf.getRegeocodeInfo(vars.URL_AOS, CommonUtils.geneUUIDFromString(new String("AOSRequestRegeocode" + queryLatLng.toString()).getBytes()));
		// setParams takes longitude first, then latitude.
		query.setParams(queryLatLng.longitude, queryLatLng.latitude);
		RequestManager.getInstance().request(query, this);
	}

	/**
	 * Debug only: writes each PoiItem field on its own line to the log under the tag "poiitem".
	 */
	private void logPoiInfo(final PoiItem item) {
		if (item != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("getAdCode>").append(item.getAdCode()).append("\n");
			sb.append("getCityCode>").append(item.getCityCode()).append("\n");
			sb.append("getDistance>").append(item.getDistance()).append("\n");
			sb.append("getPoiId>").append(item.getPoiId()).append("\n");
			sb.append("getPoint>").append(item.getLatLonPoint()).append("\n");
			sb.append("getSnippet>").append(item.getSnippet()).append("\n");
			sb.append("getTel>").append(item.getTel()).append("\n");
			sb.append("getTypeDes>").append(item.getTypeDes()).append("\n");
			sb.append("getTitle>").append(item.getTitle()).append("\n");

			vars.showLog("poiitem", sb.toString());
		}
	}

	/**
	 * markerIndex is the 1-based number shown on the badge; -1 means the item has no numbered
	 * marker.
	 */
	void showPoiDetail(PoiItem item, int markerIndex) {
		vars.showLog("botpoi", item.toString());
		showPoiBottom(item, markerIndex, null);
		logPoiInfo(item);
	}

	/**
	 * Fills the bottom panel from a PoiItem. A non-null snippet replaces the item's own snippet,
	 * which lets restoreMapState show the address it saved. A null item hides the whole panel.
	 */
	private void showPoiBottom(PoiItem item, int markerIndex, String snippet) {
		if (item != null) {
			progressBar.setVisibility(View.GONE);
			bottomPanel.setVisibility(View.VISIBLE);
			descriptionLayout.setVisibility(View.VISIBLE);
			titleText.setText(item.getTitle());
			addressText.setText(snippet == null ? item.getSnippet() : snippet);
			routeButton.setTag(item);

			destIcon.setVisibility(View.VISIBLE);
			// With -1, the icon depends on isGpsMode; any other value shows the numbered POI icon
			// with markerIndex on the badge.
			if (markerIndex == -1) {
				if (isGpsMode) {
					destIcon.setImageResource(R.drawable.current_gps_bottom);
				} else {
					destIcon.setImageResource(R.drawable.choosed_poi_bottom);
				}
			} else {
				destIcon.setImageResource(R.drawable.poi_marker_bottom);
				markerIdText.setVisibility(View.VISIBLE);
				markerIdText.setText(String.valueOf(markerIndex));
			}

			tipsText.setVisibility(View.GONE);

			routeButton.setEnabled(true);
			routeButton.setTextColor(0xFF2DBEEF);

			// The phone button appears only for a non-empty number. Its tag keeps the full string,
			// and dialPhone later dials only the part before the first ';'.
			String phoneNumber = item.getTel();
			if (!StringUtils.isEmpty(phoneNumber)) {
				routePhoneButton.setTag(phoneNumber);
				routePhoneButton.setVisibility(View.VISIBLE);
			} else {
				routePhoneButton.setVisibility(View.GONE);
			}
		} else {
			bottomPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * A null item means an unknown address. In mode 1 a found item is ignored. Otherwise the panel
	 * shows the item, and in mode 0 it also becomes the remembered selection.
	 */
	private void showGeocodeResult(PoiItem item, String city, String province) {
		if (item == null) {// 未知地址
			setBottomState(stateUnknown, -1);
			if (mode == 0) {
				selectedPoi = null;
				lastState = stateUnknown;
			}
			return;
		} else if (mode == 1) {
			// 地图选取不需要返回结果
			return;
		} else {
			if (mode == 0) {
				// 如果是通讯录或者收藏夹过来的，不会更改他的值，以避免产生误会
				selectedPoi = item;
				lastState = stateResult;
				selectedSnippet = item.getSnippet();
			}
			// Fallback order is city, then province, then empty: a city of "" with province "X"
			// gives "X", and null for both gives "".
			currentAddress = city;
			if (currentAddress == null || currentAddress.length() <= 0) {
				currentAddress = province;
			}
			if (currentAddress == null) {
				currentAddress = "";
			}
		}

		bottomPanel.setVisibility(View.VISIBLE);

		titleText.setText(item.getTitle());
		addressText.setText(item.getSnippet());
		routeButton.setTag(item);

		String phoneNumber = item.getTel();
		if (!StringUtils.isEmpty(phoneNumber)) {
			routePhoneButton.setTag(phoneNumber);
			routePhoneButton.setVisibility(View.VISIBLE);
		} else {
			routePhoneButton.setVisibility(View.GONE);
		}

		// stateResult with -1 hides the number badge while the title and address set above stay
		// visible.
		setBottomState(stateResult, -1);
	}

	/**
	 * 点击设置KEY 为位置记录点为目的地。
	 */
	void addDestination(final Object trend, String key) {
		logEvent("addDestination");
		if (key == null) {
			destinationItem = new PoiAddItem((PoiItem) trend);
		} else {
			destinationItem = new PoiAddItem((PoiItem) trend);
			destinationItem.setAddress(key);
		}
		// The title is trimmed so surrounding spaces do not change the lookup.
		String querystr = PoiAddItem.generateQueryByTitle(destinationItem.getTitle().trim());
		vars.dbHelper.Query(querystr, new PoiAddQueryCallback(this));
	}

	/**
	 * Any open alert is dismissed first, so at most one is shown. Only type 2 builds a new "no
	 * result" alert; any other type just closes the old one.
	 */
	void showNoResultAlert(int alertType) {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		switch (alertType) {
		case 2:
			alertDialog = new AlertView(this, null, "没有搜索到结果", "知道了",
					new SearchDismissClickListener(this), null, null, null, null, false, 1.0f);
			break;
		default:
		}
		if (alertDialog != null) {
			alertDialog.show();
		}
	}

	/**
	 * A resource id of 0 or less falls back to the stop icon. Exceptions are logged and swallowed,
	 * so a failure keeps whatever symbol the layer had.
	 */
	final void showSelectedSymbol(int symbolResId, boolean clear) {
		try {
			if (clear) {
				selectedLayer.clearAll();
			}
			if (symbolResId <= 0) {
				selectedLayer.setSymbol(new PointSymbol(R.drawable.icon_stop));
			} else {
				PointSymbol symbol = new PointSymbol(symbolResId);
				selectedLayer.setSymbol(symbol);
			}
		} catch (Exception e) {
			vars.showLog(e.getMessage());
		}
	}

	void logEvent(String event) {
		vars.showLog("AtyMapSearch", event);
	}

	/**
	 * Unlike showSelectedSymbol, exceptions are not caught here.
	 */
	final void showNumberedSymbol(int number, boolean clear) {
		if (clear) {
			selectedLayer.clearAll();
		}
		PointSymbol symbol = new PointSymbol(createMarkerView(number, true));
		selectedLayer.setSymbol(symbol);
	}

	/**
	 * Splits on ';' and dials only the first number: "123;456" opens the dialer with tel:123.
	 * ACTION_DIAL only fills in the dialer and places no call. Any exception shows a short "cannot
	 * call" message.
	 */
	private void dialPhone(String phoneNumber) {
		logEvent("dialDestion");
		if (StringUtils.isEmpty(phoneNumber)) {
			vars.showDebugMessage(getApplicationContext(), "no phone");
			return;
		}
		try {
			String[] phoneNumbers = phoneNumber.split(";");
			Uri uri = Uri.parse("tel:" + phoneNumbers[0]);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
		} catch (Exception e) {
			vars.showMessageInCustomLayout(this, "无法拨打电话", 1500);
		}
	}

	/**
	 * Linear search of resultLayer's points by id. showQueryPoimap uses each point's 0-based
	 * position as its id, so "3" returns 3. Returns -1 when the id is absent or the layer has no
	 * list.
	 */
	final int indexOfPoint(String name) {
		ArrayList pointList = resultLayer.getPoints();
		if (pointList != null) {
			int count = pointList.size();
			for (int i = 0; i < count; i++) {
				MarkerItem p = (MarkerItem) pointList.get(i);
				if (p.id.equals(name)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Sets up the blue-dot style, takes the AMap from mapHelper and registers this activity as its
	 * location source, so it needs initMap to have run first.
	 */
	private void stopGps() {
		logEvent("setUpMap");
		// 自定义系统定位小蓝点
		locationStyle = new MyLocationStyle();
		locationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.blue_ball));// 设置小蓝点的图标
		locationStyle.strokeColor(Color.parseColor("#2EB0DD"));
		locationStyle.radiusFillColor(Color.parseColor("#2500FFFF"));
		locationStyle.strokeWidth(2.0f);// 设置圆形的边框粗细

		aMap = mapHelper.getAMap();
		mapHelper.addMarkerClickListener(markerClickListener);
		aMap.setMyLocationStyle(locationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		// The built-in locate button is hidden because the iv_change_map_mod button in
		// onXmlBtClick recentres the map instead.
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// Enabling my-location with a LocationSource set makes AMap call activate, which starts
		// location updates.
		aMap.setMyLocationEnabled(true);
	}

	/**
	 * Creates the map controller and both point layers once. It zooms to the stored GPS position
	 * only when one is known.
	 */
	private void initMap() {
		logEvent("initMapAdLayer");
		if (aMap == null) {
			aMap = mapView.getMap();
			mapHelper = new RouteMapController(aMap, mapView, appContext, false);
			logEvent("init MapHelper");
			RouteMapController.setDebug(vars.isDebug);
			LatLng gpsPoint = GpsHelper.getInstance(appContext)
					.getGPSInfo().getBothPosition();
			// A longitude of exactly 0 is treated as no fix yet.
			if (gpsPoint != null && gpsPoint.longitude != 0) {
				mapHelper.zoomToPointNotChangeZoom(gpsPoint);
				logEvent("定位到GPS点");
			}

			mapHelper.setOnMapLoadFinished(this);
			selectedLayer = new PointLayer();
			// -1 picks the default stop icon for the selection layer.
			showSelectedSymbol(-1, false);
			selectedLayer.regSymbolClickEvent(new SearchMapLayerListener(this));

			resultLayer = new PointLayer();
			resultLayer.regSymbolClickEvent(new SearchGraphicLayerListener(this));
			symbolRenderer = new SymbolRenderer();
			// Keys "0" to "9" map to markers labelled 1 to 10. showQueryPoimap uses each result's
			// index as its id, so result i gets label i+1; indexes above 9 have no key here.
			symbolRenderer.addSymbol("0",
					new PointSymbol(createMarkerView(1, false)));
			symbolRenderer.addSymbol("1",
					new PointSymbol(createMarkerView(2, false)));
			symbolRenderer.addSymbol("2",
					new PointSymbol(createMarkerView(3, false)));
			symbolRenderer.addSymbol("3",
					new PointSymbol(createMarkerView(4, false)));
			symbolRenderer.addSymbol("4",
					new PointSymbol(createMarkerView(5, false)));
			symbolRenderer.addSymbol("5",
					new PointSymbol(createMarkerView(6, false)));
			symbolRenderer.addSymbol("6",
					new PointSymbol(createMarkerView(7, false)));
			symbolRenderer.addSymbol("7",
					new PointSymbol(createMarkerView(8, false)));
			symbolRenderer.addSymbol("8",
					new PointSymbol(createMarkerView(9, false)));
			symbolRenderer.addSymbol("9",
					new PointSymbol(createMarkerView(10, false)));

			mapHelper.addGraphicLayer(resultLayer);
			mapHelper.addGraphicLayer(selectedLayer);
			logEvent("添加poi_layer_result_ & poi_layer_selected_");
		}
	}

	/**
	 * 退出列表模式
	 */
	private void exitSearchResultMode() {
		logEvent("exitSearchResultMode");
		if (mode == 2) {
			bottomPanel.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			resultLayer.clearAll();

			showSelectedSymbol(-1, true);
			LatLng location = GpsHelper.getInstance(appContext)
					.getGPSInfo().getBothPosition();
			// With no GPS position, the selection layer stays empty and no address is queried.
			if (location != null) {
				ArrayList llist = new ArrayList();
				llist.add(location);
				selectedLayer.add(llist, true);
				queryRegeocode(location);
				mapHelper.zoomToPoint(location);
			}
			destIcon.setImageResource(R.drawable.current_gps_bottom);
		}
		mode = 0;
	}

	/**
	 * Runs when edit mode ends: redraws lastCenter, then shows the remembered POI with its saved
	 * snippet, or reapplies a failure or unknown state. If neither applies, the panel keeps its
	 * current content.
	 */
	private void restoreMapState() {
		selectedLayer.clearAll();
		bottomPanel.setVisibility(View.VISIBLE);

		if (lastCenter != null) {
			ArrayList llist = new ArrayList();
			llist.add(lastCenter);
			selectedLayer.add(llist, true);
		}
		if (selectedPoi != null) {
			showPoiBottom(selectedPoi, -1, selectedSnippet);
		} else {// 未知地址处理如下
			if (lastState == 2 || lastState == stateUnknown) {
				setBottomState(lastState, -1);
			}
		}
	}

	/**
	 * AMap calls this as a LocationSource. The manager is created only once, so repeated calls
	 * keep the same network updates (at least 5000 ms and 10 m apart) with this activity as
	 * listener.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		logEvent("activate");
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			// 第一个参数是定位provider，第二个参数时间最短是5000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
			locationManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 5000, 10, this);

		}
	}

	/**
	 * Also called from onPause. It releases the manager so the next activate builds a new one;
	 * clearing locationListener stops updateGpsMarker calls.
	 */
	@Override
	public void deactivate() {
		logEvent("deactivate");
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	@Override
	protected void initContent() {
		vars.isMapDestory = false;
		setContentView(R.layout.aty_map_search);
		logEvent("initFormUIThread");

		mapContainer = (RelativeLayout) this
				.findViewById(R.id.map_search_mapcontent);
		AMapOptions options = new AMapOptions();
		LatLng gpsPoint = GpsHelper.getInstance(this)
				.getGPSInfo().getBothPosition();
		vars.showLog("MapInitLocation:" + gpsPoint.toString());
		CameraPosition cp = new CameraPosition.Builder().target(gpsPoint) // 地图定位的中心点
				.build();// 创建CameraPosition

		options.camera(cp);// 初始化AMap地图的CameraPosition属性
		mapView = new ETAMapView(this, options);
		FrameLayout.LayoutParams mapparams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mapView.setLayoutParams(mapparams);

		mapContainer.addView(mapView);

		bottomPanel = this.findViewById(R.id.lay_search_bottom);
		addressText = (TextView) bottomPanel
				.findViewById(R.id.tv_result_address);
		titleText = (TextView) bottomPanel.findViewById(R.id.tv_result_title);
		destIcon = (ImageView) bottomPanel
				.findViewById(R.id.iv_result_destination);
		markerIdText = (TextView) bottomPanel
				.findViewById(R.id.tv_bottom_marker_id);
		routeButton = (TextView) bottomPanel
				.findViewById(R.id.search_result_view_route);
		routeButton.setText("设为目的地");
		routeButton.setOnClickListener(new SearchClickListener(this));

		progressBar = (ProgressBar) findViewById(R.id.search_result_bottom_progressBar);
		progressBar.setVisibility(View.GONE);

		tipsText = (TextView) findViewById(R.id.search_result_bottom_tips);
		tipsText.setVisibility(View.GONE);

		descriptionLayout = findViewById(R.id.layout_search_result_bottom_description);

		routePhoneButton = bottomPanel.findViewById(R.id.iv_result_phone);

		destIcon.setImageResource(R.drawable.current_gps_bottom);

		resultList = (SearchResultList) findViewById(R.id.lay_search_result);
		resultList.setVisibility(View.GONE);
		resultList.setOnItemClick(this);

		searchBar = (SearchBar) this.findViewById(R.id.lay_search);
		searchBar.setSearchBarListener(this);

		// The panel starts in the loading state until the first reverse geocode returns.
		setBottomState(stateLoading, -1);

		// 设置自动完成适配器
		suggestAdapter = new SearchBarAdapter(this);
		
	}

	protected void startSMS() {

	}

	@Override
	public boolean isInEditMode() {
		return mode == 1;
	}

	/**
	 * Checks only network connectivity: when offline it shows a message and returns false,
	 * otherwise true.
	 */
	protected boolean startGps() {
		boolean ret = false;
		if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
			vars.showMessageInCustomLayout(this, "网络异常，请稍后再试", 2000);
		} else {
			ret = true;
		}
		return ret;
	}

	@Override
	public void onClearHistory() {
		logEvent("onClearHistory");
		vars.dbHelper.ExecSql(SearchItme.generateDel(null));
		searchBar.setAdapter(null, false, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logEvent("onCreate");
		destinationItem = (PoiAddItem) this.getIntent()
				.getSerializableExtra("poiitem");
		// A "poiitem" extra marks an existing destination; its alias can become the mode 0 title.
		hasDestination = destinationItem != null;
		mapView.onCreate(savedInstanceState);
		initMap();
		stopGps();
		showTitleFragment(mode);

		// The result stays RESULT_CANCELED unless other code sets another one.
		this.setResult(RESULT_CANCELED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapHelper.onDestroy();
		mapHelper = null;
		locationStyle = null;
		vars.isMapDestory = true;

		if (handler4 != null) {
			handler4.removeCallbacksAndMessages(null);
		}

		vars.showLog("onDestroyed");
		logEvent("onDestroyed");
	}

	/**
	 * With the edit box empty, loads the history ordered by "time" into
	 * SearchHistoryTitlesCallback.
	 */
	@Override
	public void onEditEmpty() {
		logEvent("onEditEmpty");
		String querystr = SearchItme.generateQuery(null, null, "time", false);
		vars.dbHelper.Query(querystr, new SearchHistoryTitlesCallback(this));
	}

	@Override
	public void onEditModeChanged(boolean enter) {
		if (enter) {
			mode = 1;
			bottomPanel.setVisibility(View.GONE);
			if (mapView != null) {
				mapView.setMapCanBeClicked(false);
			}
		} else {
			vars.showProgressBar(this, false);
			mode = 0;
			if (mapView != null) {
				mapView.setMapCanBeClicked(true);
			}
			restoreMapState();
		}
		showTitleFragment(mode);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long arg3) {
		logEvent("onItemClick");
		poiList = PageDataCache.getInstance().getSubList(17,
				resultList.getCurrentPage());
		resultList.setCurSelected(pos);
		showingMap = true;
		showSearchResult(showingMap, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mode == 1) {
			keepEditMode = false;
			onEditModeChanged(false);
			searchBar.cancelSearch();
			vars.showProgressBar(this, false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	private AMapLocation lastLocation;

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		lastLocation = aLocation;
		if (aLocation != null && firstLocation) {
			queryRegeocode(new LatLng(aLocation.getLatitude(), aLocation
					.getLongitude()));
			firstLocation = false;
		}

		if (locationListener != null && aLocation != null) {
			// 显示系统小蓝点
			updateGpsMarker(aLocation);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		logEvent("onLowMemory-1");
		mapView.onLowMemory();
		logEvent("onLowMemory-2");
	}

	@Override
	public void onMapLoaded() {
		vars.showProgressBar(this, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		logEvent("onPause");
		mapView.onPause();
		logEvent("map_view_ onPause");
		deactivate();
		logEvent("onPause location deactivate");

		releaseWakeLock();

		if (isFinishing()) {
			searchBar.setSearchBarListener(null);
			searchBar.destory();
			suggestAdapter = null;
			handler4 = null;
			// The symbolRenderer null check also stops a second teardown, since both fields are
			// cleared inside.
			if (symbolRenderer != null && resultLayer != null) {
				resultLayer.clearAll();
				symbolRenderer.destroy();
				symbolRenderer = null;
				selectedLayer.clearAll();
				selectedLayer.regSymbolClickEvent(null);
				resultLayer.clearAll();
				resultLayer.regSymbolClickEvent(null);

				selectedLayer = null;
				resultLayer = null;
			}
			mapHelper.onPauseFinishingDestroy();
		}

		// 4 is SOFT_INPUT_STATE_VISIBLE with no adjust flags; when it is set, the mode is reset to
		// hidden.
		if (4 == getWindow().getAttributes().softInputMode) {
			// 只要是从搜索框中onpause,则归位。
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onRequestFinish(boolean success, HttpCommand cmd) {
		if (success && cmd != null && cmd.getResult() != null
				&& cmd.getResult() instanceof AOSRegeocodeInfo) {
			if (cmd instanceof RegeocodeInfoQuery) {
				AOSRegeocodeInfo info = (AOSRegeocodeInfo) cmd.getResult();
				if (info.success == false) {
					setBottomState(2, -1);
				} else {
					String name = info.getPoiName();
					if (name == null || name.equalsIgnoreCase("")) {
						setBottomState(stateUnknown, -1);
						if (mode == 0) {
							selectedPoi = null;
							lastState = stateUnknown;
						}
					} else {
						// The POI address becomes the item's snippet, which the panel shows as its
						// address line.
						final PoiItem item = new PoiItem(info.getPoiID(),
								info.getParamLatLonPoint(), name,
								info.getPoiAddress());
						item.setTel(info.getPoiTel());
						this.showGeocodeResult(item, info.getCityname(), info.getProvince());
					}
				}
			}
		} else {
			setBottomState(2, -1);
		}
	}

	@Override
	public void onRequireKeybord(View arg0, boolean arg1) {
		toggleSoftInput(arg0, arg1);
		if (arg1) {
			bottomPanel.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		logEvent("onRestoreInstanceState");
	}

	@Override
	protected void onResume() {
		super.onResume();
		logEvent("onResume");
		mapView.onResume();
		logEvent("map_view_ onResumed");

		if (vars.isKeepScreenOn(getApplicationContext())) {
			acquireWakeLock();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		logEvent("onSaveInstanceState");
		mapView.onSaveInstanceState(outState);
		logEvent("map_view_ onSaveInstanceState");
	}

	@Override
	protected void onStart() {
		super.onStart();
		logEvent("onStart");
	}

	String requestId = "";

	@Override
	public void onStartSearch(String query) {
		logEvent("onStartSearch");
		if (!"".equals(query)) {
			if (checkGpsEnabled()) {// 如果在地图上按下查询按钮，则判断GPS是否启用，
				if (startGps()) {// 网络判断
					if (query.length() >= 1) {

						currentAddress = "";
						keyword = query;
						vars.showProgressBarCanBeCanceled(this, true,
								new CancelPoiSearchClickListener(this));
						requestId = CommonUtils.geneUUIDFromString(new String(
								"NearbyPoiType17" + keyword).getBytes());
						RequestManager.getInstance().searchAroundPoi(requestId,
								this, 0,
								keyword, 17, new PoiSearchResultListener(this), -1);
					} else {
						vars.showMessageInCustomLayout(appContext,
								"请至少输入两位关键字信息", 1500);
					}
				}
			}
		} else {
			vars.showMessageInCustomLayout(appContext, "搜索关键字不能空", 1500);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onTextChanged(String text, String old, int editAction) {
		String querystr = SearchItme.generateQuery(text, null, "time", false);
		vars.dbHelper.Query(querystr, new SearchHistoryFilterCallback(this));
		if (editAction >= 1) {
			Inputtips inputTip = new Inputtips(appContext, new SearchTipsListener(
					this));
			try {
				inputTip.requestInputtips(text, GpsHelper
						.getInstance(appContext)
						.getGPSInfo().get_cityCode());
			} catch (AMapException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Click handler for buttons wired from the layout; it switches on the view id.
	 */
	public void onXmlBtClick(View view) {
		switch (view.getId()) {
		case R.id.iv_search_left:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			finish();
			break;
		case R.id.iv_left:
			// Outside map mode, returns to the search bar in edit mode. In map mode it hides the
			// keyboard and closes the activity.
			if (mode != 0) {
				if (searchBar.getVisibility() != View.VISIBLE) {
					searchBar.setVisibility(View.VISIBLE);

					// Pops the enter type pushed by showSearchResult, between BiRecorder pause and
					// resume records.
					BiRecorder.onPause(this, getLocalClassName());
					vars.stackEnterType.pop();
					BiRecorder.onResume(this, getLocalClassName());
					showingMap = true;
				}

				searchBar.setAdapter(null, false, false);
				exitSearchResultMode();
				searchBar.setEditMode(true);
			} else {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏软件盘
				inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				finish();
			}
			break;
		case R.id.iv_goback:
			exitSearchResultMode();
			if (searchBar.getVisibility() != View.VISIBLE) {
				searchBar.setVisibility(View.VISIBLE);

				BiRecorder.onPause(this, getLocalClassName());
				vars.stackEnterType.pop();
				BiRecorder.onResume(this, getLocalClassName());
				showingMap = true;
			}
			searchBar.setAdapter(null, false, false);
			searchBar.setEditMode(true);
			break;
		case R.id.iv_change_map_mod:
			// Recentres on the last fix, or the stored GPS position if there has been none, keeps
			// the current zoom and turns the map back to a bearing of 0.
			CameraPosition cpos = mapHelper.getAMap().getCameraPosition();
			LatLng latlng = null;
			if (lastLocation != null) {
				latlng = new LatLng(lastLocation.getLatitude(),
						lastLocation.getLongitude());
			} else {
				latlng = GpsHelper.getInstance(appContext)
						.getGPSInfo().getBothPosition();
			}
			CameraPosition backposition = new Builder()
					.target(latlng).zoom(cpos.zoom).bearing(0)
					.build();
			mapHelper.getAMap().animateCamera(
					CameraUpdateFactory.newCameraPosition(backposition));
			break;
		case R.id.tv_search_result_map:
			// Each toggle acts only when it changes the view.
			if (!showingMap) {
				showingMap = true;
				showSearchResult(showingMap, false);
			}
			break;
		case R.id.tv_search_result_list:
			if (showingMap) {
				showingMap = false;
				// Before the list is shown, the list's own selection is synced to the item chosen
				// on the map.
				if (resultList.getCurSelecteItem() != resultList
						.getListSelected()) {
					resultList.setCurSelected(resultList.getCurSelecteItem());
				}
				showSearchResult(showingMap, true);
			}
			break;
		case R.id.search_result_view_route_list:
			vars.showLog("botpoi",
					(mode == 2) + "set to des >" + view.getTag());
			// The row's own place is saved with its own address.
			addDestination(view.getTag(), null);
			break;
		case R.id.iv_result_phone:
			// The tag is the phone string set when the panel was filled.
			String phone = view.getTag().toString();
			dialPhone(phone);
			break;
		}
	}

	/**
	 * Reads the current page of type-17 results from PageDataCache and draws them as markers, each
	 * with its index as id. It then highlights one result and fills the panel with its details. If
	 * the cache has no page, nothing changes.
	 */
	public void showQueryPoimap(boolean isFitScale) {
		logEvent("showQueryPoimap");
		poiList = PageDataCache.getInstance().getSubList(17,
				resultList.getCurrentPage());
		if (poiList != null) {
			int count = poiList.size();
			ArrayList pList = new ArrayList(count);
			ArrayList<LatLng> llist = new ArrayList(count);
			for (int i = 0; i < count; i++) {
				PoiItem poi = (PoiItem) poiList.get(i);
				LatLonPoint poiPoint = poi.getLatLonPoint();
				LatLng latLng = new LatLng(poiPoint.getLatitude(), poiPoint
						.getLongitude());
				llist.add(latLng);
				MarkerItem p = new MarkerItem(latLng, false, i
						+ "");
				pList.add(p);
			}
			resultLayer.clearAll();
			resultLayer.add(pList);
			symbolRenderer.render(resultLayer);

			// The map fits all result points here. When isFitScale is set, a later call zooms to
			// the selected point instead.
			mapHelper.setExtent(mapHelper.getExtent(llist), 15);
			int pos = resultList.getCurSelecteItem();
			// An out-of-range selection, such as -1 or one past the page end, falls back to the
			// first result.
			if (pos < 0 || pos >= poiList.size()) {
				pos = 0;
			}
			PoiItem item = (PoiItem) poiList.get(pos);
			// Display numbers are 1-based: pos 2 shows badge "3" and highlight symbol "3".
			showPoiDetail(item, pos + 1);
			showNumberedSymbol(pos + 1, true);
			ArrayList llist2 = new ArrayList();
			llist2.add(llist.get(pos));
			selectedLayer.add(llist2, false);

			if (isFitScale) {
				mapHelper.zoomToPoint(llist.get(pos), 18);
			} else {
				mapHelper.setExtent(mapHelper.getExtent(llist), 10);
			}
		}
	}

	/**
	 * Acts only while the result title fragment is shown. The top BI entry is replaced with the
	 * map or list type, so switching back and forth does not grow the stack.
	 */
	public void showSearchResult(boolean showMap, boolean useAnim) {
		logEvent("showSearchResult");
		if (titleFragment instanceof SearchResultSingletonFragment) {
			SearchResultSingletonFragment resultTitle = ((SearchResultSingletonFragment) titleFragment);
			resultTitle.switchResultTitle(showMap);

			if (showMap) {
				//BI统计
				if(vars.stackEnterType!=null && vars.stackEnterType.size()>0)
			    {
		            if(vars.stackEnterType.peek()==vars.ENTERTYPE.MAPSEARCH_LIST)
		            {
		                BiRecorder.onPause(AtyMapSearch.this, getLocalClassName());
		                vars.stackEnterType.pop();
		            }
			    }
				vars.stackEnterType.push(vars.ENTERTYPE.MAPSEARCH_MAP);
				BiRecorder.onResume(AtyMapSearch.this, getLocalClassName());
				
				showQueryPoimap(useAnim);
				resultList.setVisibility(View.GONE);
			} else {
				//BI统计
				if(vars.stackEnterType!=null && vars.stackEnterType.size()>0)
				 {
		            if(vars.stackEnterType.peek()==vars.ENTERTYPE.MAPSEARCH_MAP)
		            {
		                BiRecorder.onPause(AtyMapSearch.this, getLocalClassName());
		                vars.stackEnterType.pop();
		            }
		         }
				vars.stackEnterType.push(vars.ENTERTYPE.MAPSEARCH_LIST);
				BiRecorder.onResume(AtyMapSearch.this, getLocalClassName());
				
				// The list adapter is created the first time the list is shown and reused after
				// that.
				if (!resultList.hasAdapater()) {
					resultList.setAdapter(
							new SearchResultAdapter(getApplicationContext(),
									getLayoutInflater(), keyword, 17), 17,
							keyword);
				}

				resultList.setVisibility(View.VISIBLE);
				resultList.notifyInvalidate();
			}
		}
	}
}
