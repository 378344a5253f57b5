/*
 * Runs the turn-by-turn navigation screen, from route planning to the end-of-trip summary. Once
 * the map loads it either asks the engine for a route or reuses the route left in vars.routeObj.
 * It then draws that route with start and stop markers and starts guidance after a short delay.
 * Engine callbacks pass their results to messageHandler as message codes, and a one-second timer
 * runs a refresh task. When navigation ends, endNavi stops the engine, records BI statistics and
 * redraws the travelled track; the camera callbacks that follow turn that track into the journey
 * summary view. routePoints and routeLayer hold the planned route first and the travelled track
 * later.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.ETA.ETAMapView;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.MapLoadedListener;
import com.autonavi.ETA.NaviController;
import com.autonavi.ETA.RouteMapController;
import com.autonavi.ETA.TrackLogHelper;
import com.autonavi.ETA.TrackLogInfos;
import com.autonavi.ETA.LogUtils;
import com.autonavi.ETA.VoiceHelper;
import com.autonavi.ETA.GraphicLayers.PointLayer;
import com.autonavi.ETA.GraphicLayers.PolylineLayer;
import com.autonavi.ETA.Symbols.LineSymbol;
import com.autonavi.ETA.Symbols.PointSymbol;
import com.autonavi.ETA.Tbtnavi.NaviListener;
import com.autonavi.ETA.Tbtnavi.RouteObj;
import com.autonavi.ETA.Tbtnavi.SegmentObj;
import com.autonavi.etaproject.AppManager;
import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.bi.record.NavEtaRecord;
import com.autonavi.etaproject.bi.entity.BIEtaTripLog;
import com.autonavi.etaproject.bi.entity.BINavEta;
import com.autonavi.etaproject.entitys.JourneyItem;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.entitys.TrackLogPerpareInfos;
import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.services.BaseExamineService;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.PoiIconMapper;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.vars.ENTERTYPE;
import com.autonavi.etaproject.vars.ROTATE_MAP_STATE;
import com.autonavi.etaproject.widget.AlertView;
import com.autonavi.etaproject.widget.DrawerListener;
import com.autonavi.etaproject.widget.ETAView;
import com.autonavi.etaproject.widget.JourneyView;
import com.autonavi.etaproject.widget.SlidUpDown;
import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfo;
import com.autonavi.tbt.TmcBarItem;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;

/**
 * 导航主界面
 */
public class AtyMapNavi extends BaseActivity implements AMap.OnCameraChangeListener, NaviListener, MapLoadedListener,
        DrawerListener {
    /**
     * Action given to BaseExamineService each time the end-of-trip camera handling runs, even when
     * that handling fails.
     */
    static final String ACTION_CHECK_UNUPLOAD_TRACKS = "ACTION_CHECK_UNUPLOAD_TRACKS";
    public static final String TAG = "SJK++";

    /**
     * Full-screen tutorial image, decoded only on the first entry, which the FIRST_ENTER_NAVI
     * preference tracks.
     */
    Bitmap helpBitmap;
    private ETAMapView mapView;
    private RelativeLayout naviTitleLayout;
    private AMap aMap;
    /**
     * Set to unloadedPx by onInitFinished, and replaced in onDrawerThresholdChanged only when a
     * route is loaded and the state is 4.
     */
    private int drawerThreshold;
    private FrameLayout mapContainer;
    private FrameLayout placeholderLayout;
    /**
     * The four traffic-bar bitmaps are decoded together the first time drawTrafficBar needs them
     * and recycled in releaseMapResources.
     */
    private Bitmap trafficRedBitmap;
    private Bitmap trafficGreenBitmap;
    private Bitmap trafficYellowBitmap;
    private Bitmap trafficGreyBitmap;
    private JourneyView journeyView;
    /**
     * Blue route polyline. It shows the planned route after onRouteLoaded and the travelled track
     * after endNavi, and it is cleared once the summary view takes over.
     */
    private PolylineLayer routeLayer;
    LatLng lastPosition;
    int routeStartType;
    int routeEndType;
    private ImageView voiceIconView;
    private TextView voiceTextView;
    private View shareLayout;
    /**
     * Cleared on the first updateGpsPoint call.
     */
    boolean initialLocationPending = true;
    /**
     * Message codes handled by messageHandler. This class sends msgRouteError (with text),
     * msgRouteReady, msgExitActivity, msgNaviFinished, msgNaviInfo (with a DGNaviInfo) and
     * msgRightButton.
     */
    private final int msgNone = 1;
    private final int msgRouteError = 6;
    private final int msgRouteReady = 7;
    private final int msgExitActivity = 9;
    private final int msgNaviFinished = 16;
    private final int msgReserved17 = 17;
    private final int msgNaviInfo = 18;
    private final int msgReserved19 = 19;
    private final int msgReserved20 = 20;
    private final int msgReserved21 = 21;
    private final int msgReserved22 = 22;
    private final int msgRightButton = 23;
    ImageView helpImageView = null;
    /**
     * While true, showExitDialog does nothing and onResume does not create the refresh timer;
     * onCreate resets it.
     */
    boolean isExiting = false;
    /**
     * Bounds of the travelled track. endNavi computes it, and the first camera-finish callback
     * applies it again.
     */
    private LatLngBounds routeExtent = null;
    private RelativeLayout coverLayout = null;
    RelativeLayout tutorialLayout = null;
    /**
     * Latest engine guidance data from updateNaviInfo; endNavi reads its remaining time for the
     * final BI trip log.
     */
    DGNaviInfo naviInfo = null;
    /**
     * The map-mode button switches this between NORTH and CAR; each press flips it.
     */
    ROTATE_MAP_STATE rotateMapState = ROTATE_MAP_STATE.NORTH;
    private PoiAddItem poiItem = null;
    /**
     * Time of the last drag inside the map band, recorded by dispatchTouchEvent together with
     * isTouchingMap.
     */
    long lastTouchTime = 0L;
    public boolean isTouchingMap = false;
    private boolean drawerBot = false;
    RouteMapController navMapController = null;
    ImageView mapModeButton = null;
    private RelativeLayout routeEndLayout = null;
    ETAView etaView = null;
    private Timer timer = null;
    private PointLayer pointLayer = null;
    /**
     * Flattened points of the planned route, later replaced by the points of the recorded track in
     * endNavi.
     */
    ArrayList routePoints = null;
    private ArrayList segmentPoints = null;
    private JourneyItem journeyItem = null;
    private boolean needRouteRequest = true;
    private String fromPage = "";
    private ImageView sliderBarView = null;
    private ImageView sliderBarIconView = null;
    boolean isCarRotate = false;
    boolean isLocationMode = false;
    long lastAuxTime = 0L;
    private RelativeLayout trafficBackgroundLayout = null;
    LinearLayout trafficContentLayout = null;
    private ImageView trafficIconView = null;
    /**
     * 1 means voice prompts on and 0 means off. It is read from the castingSwitcher preference,
     * and a negative stored value falls back to 1.
     */
    private int castingMode = 1;
    /**
     * Set when a route is drawn; BI trip logs store whole seconds elapsed since this time.
     */
    long tripStartTime = 0L;
    /**
     * Time of the last BI trip log written by updateNaviInfo, used to throttle it.
     */
    private long lastTransitLogTime = 0L;
    String shareText = "";
    TrackLogPerpareInfos trackLogPrepareInfo = null;
    private TextView centerTextView = null;
    double remainDistance = 0.0;
    RouteObj routeObj = null;
    /**
     * Set to null in onPause when finishing, which is why every engine callback checks it before
     * sending.
     */
    NaviMessageHandler messageHandler = null;
    /**
     * Track id returned by stopNavi; an empty id makes endNavi finish without a summary.
     */
    private String trackId = "";
    boolean isNaviStarted = false;
    private boolean trafficEnabled = false;
    private int mapModeIconRes = R.drawable.common_icon_north;
    AlertView exitAlertView = null;
    SlidUpDown slidUpDown = null;
    private int drawerTopPx = 0;
    /**
     * Last drawer state reported by the slider; startGps shifts the centre point only while it
     * equals 3.
     */
    int drawerState = 3;
    /**
     * Route length used for the last traffic-bar draw. Starting at -1 lets the first call draw,
     * and an equal length on a later call skips the redraw.
     */
    private double tmcLength = -1.0;
    private double lastLogLongitude = 0.0;
    private double lastLogLatitude = 0.0;
    private double cachedBearing = 0.0;
    /**
     * Counts camera-finish callbacks and is never reset. Only the first call applies the extent
     * again; later calls reach the summary branch.
     */
    private int cameraChangeCount = 0;
    /**
     * Makes the summary branch of onCameraChangeFinish run once per endNavi, which resets it to
     * false.
     */
    private boolean routeFinishHandled = false;
    boolean naviStarted = false;

    /**
     * Trims the part of the route already passed whenever both the controller and naviInfo are
     * present. In car-rotate mode the marker is drawn unrotated and the map turns to the heading.
     * In north mode the map stays put and the marker turns by (map rotation - direction); for
     * example, map rotation 0 with heading 90 draws the marker at -90.
     */
    final void updateGpsPoint(double longitude, double latitude, double direction, DGNaviInfo naviInfo) {
        initialLocationPending = false;
        LatLng point = new LatLng(latitude, longitude);
        if (isCarRotate) {
            if (navMapController != null && naviInfo != null) {
                navMapController.cutGpsPassedOfRoutelayer(routeLayer, naviInfo, routeObj);
            }
            if (navMapController != null) {
                navMapController.drawGPSPoint(point, 0.0F, R.drawable.icon_way);
                navMapController.rotateMap(direction, point);
            }
        } else {
            if (navMapController != null && naviInfo != null) {
                navMapController.cutGpsPassedOfRoutelayer(routeLayer, naviInfo, routeObj);
            }
            // Only this branch catches exceptions from drawing, and it logs the message instead of
            // throwing.
            try {
                if (navMapController != null) {
                    navMapController.drawGPSPoint(point, (float) (navMapController.getRotateMapValue() - direction),
                            R.drawable.icon_way);
                }
            } catch (Exception e) {
                LogUtils.showLog(e.getMessage());
            }
        }
    }

    /**
     * Draws the traffic bar as one image per TMC segment, with heights proportional to segment
     * length. Nothing happens for a null layout, null or empty items, or a length equal to the
     * last one drawn.
     */
    void drawTrafficBar(LinearLayout linearLayout, TmcBarItem[] item, double length) {
        if (linearLayout != null && item != null && item.length != 0 && length != tmcLength) {
            // Stored before drawing, so a repeat call with this length returns at the guard even
            // if the total below was too small to draw.
            tmcLength = length;
            int allHeight = (int) getResources().getDimension(R.dimen.mapnavi_tmc_height);
            if (trafficRedBitmap == null) {
                trafficGreenBitmap = decodeRawBitmap(R.drawable.traffic_green);
                trafficRedBitmap = decodeRawBitmap(R.drawable.traffic_red);
                trafficYellowBitmap = decodeRawBitmap(R.drawable.traffic_yellow);
                trafficGreyBitmap = decodeRawBitmap(R.drawable.traffic_grey);
            }
            ArrayList<ImageView> imageViewList = new ArrayList<>();
            double totalHeight = 0;
            try {
                for (int i = 0; i < item.length; i++) {
                    // Example: allHeight 200 px, length 1000, segments of 300 and 700 give 60 and
                    // 140 px. The int cast drops fractions, so the views can add up to slightly
                    // less than allHeight.
                    double tmp = item[i].m_Length / length * allHeight;
                    totalHeight = totalHeight + tmp;
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) tmp));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Status 0..3 picks grey, green, yellow or red; any other status leaves the
                    // image view empty.
                    switch (item[i].m_Status) {
                        case 0:
                            imageView.setImageBitmap(trafficGreyBitmap);
                            break;
                        case 1:
                            imageView.setImageBitmap(trafficGreenBitmap);
                            break;
                        case 2:
                            imageView.setImageBitmap(trafficYellowBitmap);
                            break;
                        case 3:
                            imageView.setImageBitmap(trafficRedBitmap);
                            break;
                        default:
                            break;
                    }
                    imageViewList.add(imageView);
                }
                // The old bar is replaced only when the computed total exceeds 10 px. Views are
                // added in reverse, so the first TMC item ends up last in the layout.
                if (totalHeight > 10) {
                    linearLayout.removeAllViews();
                    for (int k = imageViewList.size() - 1; k > -1; k--) {
                        linearLayout.addView(imageViewList.get(k));
                    }
                    linearLayout.invalidate();
                }
            } catch (Exception e) {
                vars.showLog(e.getMessage());
            }
        }
    }

    /**
     * Decodes a raw resource stream and always closes it in finally; a failed close is only
     * logged, and the decoded bitmap is still returned.
     */
    private Bitmap decodeRawBitmap(int resId) {
        InputStream in = getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                vars.showLog(e.getMessage());
            }
        }
    }

    /**
     * Creates the summary view filling its parent; it stays hidden until onCameraChangeFinish
     * shows routeEndLayout.
     */
    private void addJourneyView(RelativeLayout parent) {
        journeyView = new JourneyView(this);
        journeyView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        parent.addView(journeyView);
    }

    /**
     * Fills the summary view from a finished journey. The start time is endDate minus costTime
     * seconds; for example, an end of 18:30 with costTime 1500 gives 18:05.
     */
    private void showJourneyInfo(JourneyItem journeyItem) {
        journeyView.setLoadActivitySource(fromPage);
        journeyView.setLoadActivity(this);
        String endTime = new SimpleDateFormat("HH:mm").format(journeyItem.endDate);
        String startTime = StringUtils.timeformat(Long.valueOf(journeyItem.endDate.getTime() - journeyItem.costTime * 1000),
                "HH:mm");
        String costTimeTemp = StringUtils.formatLeftime(journeyItem.costTime) + " 分钟";
        // The span covers the text before the first space, which is the number, and shows it at 34
        // dp. The appended unit always supplies a space, so indexOf finds one.
        int costTimeEndNumberPosition = costTimeTemp.indexOf(' ');
        SpannableString costTime = new SpannableString(costTimeTemp);
        costTime.setSpan(new AbsoluteSizeSpan(34, true), 0, costTimeEndNumberPosition,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String costDisTemp = StringUtils.formatMeter(journeyItem.costDistance) + " 公里";
        int costDisEndNumberPosition = costDisTemp.indexOf(' ');
        SpannableString costDis = new SpannableString(costDisTemp);
        costDis.setSpan(new AbsoluteSizeSpan(34, true), 0, costDisEndNumberPosition,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String timeSpan = String.format("%1$s -- %2$s", startTime, endTime);
        // Fastest time in minute'second'' form: 125 s becomes 2'5''.
        String fastest = journeyItem.maxSpeedTime / 60 + "'" + journeyItem.maxSpeedTime % 60 + "''";
        // The cast truncates the average speed, so 47.9 is shown as 47 KM/H.
        String avgSpeed = (int) journeyItem.averageSpeed + " KM/H";
        journeyView.setUI(timeSpan, fastest, avgSpeed, costTime, costDis);
        journeyView.setKeyAndSpeedSpace(journeyItem.sampleStep, journeyItem.sampleSize);
        journeyView.setList(journeyItem.getPoint(), journeyItem.getKeyIndex(),
                journeyItem.getKeyTime(), journeyItem.getSpeedList(), trackId);
        Bitmap startBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_start_endrouting);
        Bitmap endBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_stop_endrouting);
        Bitmap kmBmp = BitmapFactory.decodeResource(getResources(), R.drawable.km_bg);
        journeyView.setStartAdEndBmp(startBmp, endBmp);
        journeyView.setKmBmp(kmBmp);
    }

    /**
     * Centres the map on the car without changing zoom; nothing happens without a navi point. Only
     * the centre moves; map rotation is left as it is.
     */
    final void startGps() {
        LatLng naviPoint = navMapController.getNaviPoint();
        if (naviPoint != null) {
            if (drawerState == 3) {
                // shift the centre so the car stays visible above the drawer
                Point point1 = navMapController.toScreenLocation(naviPoint);
                // Example: car at screen (200, 500), drawer top 900, title height 100 gives (210,
                // 500 + 400 - 30) = (210, 870). Centring on that lower point places the car above
                // the middle of the map.
                naviPoint = navMapController.toMapLocation(new Point(point1.x + 10,
                        point1.y + (slidUpDown.getDrawerTop() - slidUpDown.getTitleHeight()) / 2 - 30));
            }
            navMapController.zoomToPointNotChangeZoom(naviPoint);
        }
    }

    /**
     * Switches to north-up by rotating the map back to 0 and turning off automatic rotation; GPS
     * itself is not stopped here.
     */
    final void stopGps() {
        this.isCarRotate = false;
        navMapController.rotateMap(0.0F);
        navMapController.setMapRatateAuto(false);
    }

    /**
     * Switches to heading-up by rotating the map to the engine's current car direction and letting
     * it rotate automatically from then on.
     */
    final void switchToCarMode() {
        this.isCarRotate = true;
        navMapController.rotateMap(navMapController.getTbtHelper().getCarDirection());
        navMapController.setMapRatateAuto(true);
    }

    /**
     * Applies the traffic flag to the map, swaps the button icon and stores the flag as 1 or 0
     * under trafficSwitcherInNavigation.
     */
    private void updateTrafficMode() {
        navMapController.setTrafficEnabled(trafficEnabled);
        if (trafficEnabled) {
            ((ImageView) findViewById(R.id.iv_change_trafice_mod)).setImageResource(R.drawable.common_icon_traffic_on);
        } else {
            ((ImageView) findViewById(R.id.iv_change_trafice_mod)).setImageResource(R.drawable.common_icon_traffic_off);
        }
        vars.write2SharedPreferences("trafficSwitcherInNavigation", trafficEnabled ? 1 : 0, getApplicationContext());
    }

    /**
     * Shows castingMode on the voice button: 1 gives the on icon and text, and any other value
     * gives the off ones.
     */
    private void updateVoiceIcon() {
        if (castingMode == 1) {
            voiceIconView.setImageResource(R.drawable.icon_voice);
            voiceTextView.setText("播报开启");
        } else {
            voiceIconView.setImageResource(R.drawable.icon_novoice);
            voiceTextView.setText("播报关闭");
        }
    }

    /**
     * Builds the exit confirmation dialog once and reuses it; while isExiting is true nothing is
     * shown.
     */
    private void showExitDialog() {
        if (!isExiting) {
            if (exitAlertView == null) {
                exitAlertView = new AlertView(this
                        , null
                        , "确定退出当前行程吗？"
                        , "取消", new NaviDialogDismissListener(this)
                        , "确定", new NaviDialogConfirmListener(this)
                        , null
                        , null
                        , true
                        , 1.0f);
            }
            exitAlertView.show();
        }
    }

    /**
     * Stops guidance and then either finishes or sets up the end-of-trip summary. The summary
     * needs a non-empty track id, track statistics with points, more than 200 m driven, a
     * successful stopDriveRecord and at least 3 points. Any exception or OutOfMemoryError on the
     * way finishes the activity.
     */
    final void endNavi() {
        // Cleared so that the camera callbacks this method triggers build the summary exactly
        // once.
        routeFinishHandled = false;
        try {
            // Cancelling the timer stops the periodic refresh task before the screen changes.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            naviStarted = false;
            navMapController.setMapRatateAuto(false);
            shareLayout.setVisibility(View.GONE);
            naviTitleLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.VISIBLE);
            slidUpDown.setDrawerVisible(false);
            vars.showLog("endNavi", "停止旋转,去除显示的分享,拉栏控件");
            // Stopping guidance returns the id of the recorded track, or an empty string when
            // there is none, which closes the screen.
            trackId = navMapController.getTbtHelper().stopNavi();
            vars.showLog("endNavi", "trackId=" + trackId);
            VoiceHelper vh = VoiceHelper.getInstance(getApplicationContext());
            // The closing voice prompt plays only when voice prompts are on.
            if (castingMode == 1) {
                vh.stop("导航结束");
            }
            if (trackId.equalsIgnoreCase("")) {
                finish();
            } else {
                TrackLogInfos infos = navMapController.getTbtHelper().getTrackLogStatistics(trackId, 20);
                if (infos != null && infos.pointItems.size() > 0) {
                    vars.showLog("endNavi", "获取TrackLog成功:" + infos.toString());
                    BINavEta nav = new BINavEta();
                    nav.pointCount = infos.pointCount;
                    nav.distance = (int) infos.totalDistance;
                    // The engine's remaining time and distance at the end of the trip.
                    nav.tbtTime = routeStartType;
                    nav.tbtDistance = routeEndType;
                    BiRecorder.updateEtaRecord(nav);
                    // The final trip log is seconds since tripStartTime with the last remaining
                    // route time. The int cast applies to the milliseconds before dividing, which
                    // keeps it exact for trips under about 24 days.
                    BiRecorder.getEta().tripLogs.add(new BIEtaTripLog(
                            (int) (System.currentTimeMillis() - tripStartTime) / 1000, naviInfo.m_RouteRemainTime));
                    BiRecorder.addEtaRecord();
                    vars.showLog("endNavi", "埋点信息设置完成");
                    // Tracks under 950 m are deleted from storage: 940 + 50 < 1000 deletes, 960 +
                    // 50 does not.
                    if (infos.totalDistance + 50 < 1000) {
                        vars.showLog("删除小于1000米的轨迹");
                        TrackLogHelper.getInstance(this, null).deletePathData(trackId);
                    }
                    // Trips of 200 m or less close the screen at once; trips between 200 and 950 m
                    // still show a summary even though their stored track was deleted.
                    if (infos.totalDistance <= 200) {
                        vars.showLog("endNavi", "距离小于200米,直接退出,不展示结束界面");
                        finish();
                    } else {
                        try {
                            Log.i(TAG, "To Stop Listen Service");
                            // Ends the drive record with distance, point count, congestion time
                            // and the first and last track points. If this fails the activity
                            // finishes and no summary is built.
                            DriveRecordManager.getInstance().stopDriveRecord(getApplicationContext(), trackId,
                                    (int) infos.totalDistance, infos.pointCount, infos.congestionTime,
                                    infos.pointItems.get(0).getPoint(),
                                    infos.pointItems.get(infos.pointItems.size() - 1).getPoint());
                            Log.i(TAG, "end Stop Listen Service");
                        } catch (Exception e) {
                            vars.showLog(e.getMessage());
                            finish();
                            return;
                        }
                        int length = infos.pointItems.size();
                        if (length < 3) {
                            vars.showLog("infos.pointItems.size() < 3");
                            finish();
                        } else {
                            journeyItem = new JourneyItem(infos, infos.finishTime, infos.slowestKmTime,
                                    infos.fastestKmTime, infos.pointCount, (int) infos.totalDistance,
                                    infos.averageSpeed, length);
                            journeyItem.setSpeedList(infos.averageSpeedPerSegment);
                            journeyItem.sampleSize = 20;
                            vars.showLog("endNavi", "获取journer_成功:" + journeyItem.toString());
                            // routePoints now holds the travelled track, which
                            // onCameraChangeFinish projects to screen points.
                            routePoints = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                routePoints.add(infos.pointItems.get(i).getPoint());
                            }
                            if (vars.isDebug) {
                                vars.showLog("endNavi", "latlng_list_:" + routePoints.toString());
                            }
                            if (pointLayer != null) {
                                pointLayer.hideAll();
                            }
                            vars.showLog("endNavi", "清空起止点");
                            if (routeLayer != null) {
                                routeLayer.hideAll();
                                routeLayer.add(routePoints, false);
                            }
                            vars.showLog("endNavi", "绘制路线");
                            // Key-point spacing follows distance: 1 up to 3000 m, 3 between 3000
                            // and 15000 m, and 6 above 15000 m. Exactly 15000 m matches neither
                            // branch and stays at 1.
                            int stepSize = 1;
                            if (infos.totalDistance > 3000 && infos.totalDistance < 15000) {
                                stepSize = 3;
                            } else if (infos.totalDistance > 15000) {
                                stepSize = 6;
                            }
                            int size = infos.keyPoints.size();
                            // Caps the number of key points: 50 key points with step 3 give 16 >
                            // 7, so the step becomes 7 and indices 0, 7, ..., 49 are taken.
                            if (size / stepSize > 7) {
                                stepSize = size / 7;
                            }
                            vars.showLog("endNavi", "判断间隔为:" + stepSize);
                            journeyItem.sampleStep = stepSize;
                            vars.showLog("endNavi", "关键点为:" + infos.keyPoints);
                            for (int i = 0; i < size; i++) {
                                if (i % stepSize == 0) {
                                    journeyItem.addKey(infos.keyPointsIndex.get(i),
                                            infos.keyPoints.get(i).time);
                                }
                            }
                            // When the step is not 1, the last key point is appended even if the
                            // loop already took it. With no key points at all, get(size - 1)
                            // throws and the outer catch finishes.
                            if (stepSize != 1) {
                                journeyItem.addKey(infos.keyPointsIndex.get(size - 1),
                                        infos.keyPoints.get(size - 1).time);
                            }
                            vars.showLog("endNavi", "绘制关键点");
                            routeExtent = navMapController.getExtent(routePoints);
                            // The listener has to be in place before setExtent, because the camera
                            // move it starts is what drives the summary in onCameraChangeFinish.
                            aMap.setOnCameraChangeListener(this);
                            vars.showLog("endNavi", "监听CameraFinish回调");
                            navMapController.setExtent(routeExtent, 60);
                            vars.showLog("endNavi", "设置Extent");
                        }
                    }
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            vars.showLog(e.getMessage());
            finish();
        } catch (OutOfMemoryError e) {
            vars.showLog(e.getMessage());
            finish();
        }
    }

    /**
     * Starts GPS and, the first time only, builds the route controller centred on the current
     * position. It sets the voice state, adds the route layer (width 15) and registers this
     * activity for engine and map-load callbacks. It relies on etaView and poiItem from
     * initContent for the final ETA line.
     */
    private void initMap() {
        GpsHelper.getInstance(appContext).startGPS();
        if (aMap == null) {
            aMap = mapView.getMap();
            navMapController = new RouteMapController(aMap, mapView, appContext);
            navMapController.setTrafficEnabled(trafficEnabled);
            LatLng latLng = GpsHelper.getInstance(appContext).getGPSInfo().getBothPosition();
            navMapController.zoomToPointNotChangeZoom(latLng);
            if (navMapController.getTbtHelper() != null) {
                navMapController.getTbtHelper().setPlaySoundState(castingMode);
            }
            routeLayer = new PolylineLayer();
            routeLayer.setLayerName("ROUTE图层");
            routeLayer.setSymbol(new LineSymbol(Color.parseColor("#2DBEEF"), 15.0F));
            navMapController.addGraphicLayer(routeLayer);
            navMapController.addTbtCallback(this);
            navMapController.setOnMapLoadFinished(this);
            mapView.setOnMapClick(new NaviMapClickListener(this));
        }
        etaView.setLeftTimeAndDistance(poiItem.getLeftime(), poiItem.getDistance(), tripStartTime);
    }

    /**
     * Asks the engine for a route from the current GPS position to the selected POI; the answer
     * comes back through calcRequestRoadSucc or calcRequestRoadFault.
     */
    private void requestRoute2() {
        LatLng start = GpsHelper.getInstance(appContext).getGPSInfo().getBothPosition();
        LatLng end = new LatLng(poiItem.getLatitude(), poiItem.getLongitude());
        navMapController.getTbtHelper().requestRoute(start, end);
    }

    /**
     * Recycles whichever traffic bitmaps were decoded, destroys the map controller and clears both
     * navigation flags in AppManager.
     */
    private void releaseMapResources() {
        if (trafficRedBitmap != null && !trafficRedBitmap.isRecycled()) {
            trafficRedBitmap.recycle();
            trafficRedBitmap = null;
        }
        if (trafficGreenBitmap != null && !trafficGreenBitmap.isRecycled()) {
            trafficGreenBitmap.recycle();
            trafficGreenBitmap = null;
        }
        if (trafficYellowBitmap != null && !trafficYellowBitmap.isRecycled()) {
            trafficYellowBitmap.recycle();
            trafficYellowBitmap = null;
        }
        if (trafficGreyBitmap != null && !trafficGreyBitmap.isRecycled()) {
            trafficGreyBitmap.recycle();
            trafficGreyBitmap = null;
        }
        System.gc();
        navMapController.onDestroy();
        AppManager.getAppManager().setInNavigateActivity(false);
        AppManager.getAppManager().setInNavigateEndView(false);
    }

    /**
     * Runs after a route arrives. A null routeObj becomes an error message; otherwise this resets
     * trip timing and BI logs and flattens all segment points into routePoints. It then draws the
     * line and the start and stop markers, fits the view and schedules the start of navigation 2 s
     * later. The route must have at least one point, because get(0) is read.
     */
    private void onRouteLoaded() {
        if (routeObj == null) {
            messageHandler.sendMessage(Message.obtain(messageHandler, msgRouteError, "没有找到路径"));
        } else {
            BiRecorder.getEta().tripLogs.clear();
            tripStartTime = System.currentTimeMillis();
            routeLayer.clearAll();
            ArrayList segments = routeObj.segments;
            routePoints = new ArrayList<>();
            segmentPoints = new ArrayList<>();
            int size = segments.size();
            for (int i = 0; i < size; i++) {
                routePoints.addAll(((SegmentObj) segments.get(i)).points);
            }
            navMapController.setRouteDefaultColor(-13779217);
            routeLayer.add(routePoints, null, false);
            navMapController.setRouteLines(routeLayer.getPolyLinePoints(), null);
            if (pointLayer == null) {
                pointLayer = new PointLayer();
                navMapController.addGraphicLayer(pointLayer);
            }
            pointLayer.clearAll();
            pointLayer.add((LatLng) routePoints.get(0), new PointSymbol(R.drawable.icon_start), false);
            pointLayer.add((LatLng) routePoints.get(routePoints.size() - 1), new PointSymbol(R.drawable.icon_stop),
                    false);
            // Puts the car marker on the route start with the current GPS heading. Passing null
            // naviInfo skips route trimming, since no guidance data exists yet.
            updateGpsPoint(((LatLng) routePoints.get(0)).longitude, ((LatLng) routePoints.get(0)).latitude,
                    GpsHelper.getInstance(appContext).getGPSInfo().get_direction(), null);
            // Fits the whole planned route on screen with 10 px padding.
            navMapController.setExtent(navMapController.getExtent(routePoints), 10);
            messageHandler.sendMessage(Message.obtain(messageHandler, msgRouteReady, null));
            slidUpDown.startInitAnimation();
            messageHandler.postDelayed(new NaviStartRunnable(this), 2000L);
        }
    }

    /**
     * Forwards the engine's error text as msgRouteError; once the handler is null after finishing,
     * the failure is dropped.
     */
    @Override
    public void calcRequestRoadFault(String error) {
        if (messageHandler != null) {
            messageHandler.sendMessage(Message.obtain(messageHandler, msgRouteError, error));
        }
    }

    /**
     * Stores the route, resets the ETA view's initial time and distance to -1, and runs
     * onRouteLoaded through messageHandler rather than on the calling thread.
     */
    @Override
    public void calcRequestRoadSucc(RouteObj routeObj) {
        this.routeObj = routeObj;
        etaView.setInitLeftDistance(-1);
        etaView.setInitLeftTime(-1);
        if (messageHandler != null) {
            messageHandler.post(this::onRouteLoaded);
        }
    }

    @Override
    public void carLocationChange(CarLocation mLatLng) {}

    /**
     * Marks a drag on the map only when its y lies strictly between the title height and the
     * drawer top. Every event is still passed on to the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int y = (int) ev.getY();
            if (y > slidUpDown.getTitleHeight() && y < slidUpDown.getDrawerTop()) {
                isTouchingMap = true;
                lastTouchTime = System.currentTimeMillis();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the views before onCreate's body runs, which uses mapView, etaView and poiItem from
     * here. A type extra of AllreadyGetInfo means the route is already in vars.routeObj, so
     * onMapLoaded uses it instead of requesting one.
     */
    @Override
    protected void initContent() {
        vars.isMapDestory = false;
        setContentView(R.layout.aty_map_navi);
        messageHandler = new NaviMessageHandler(this, this);
        poiItem = (PoiAddItem) getIntent().getSerializableExtra("poiitem");
        String needRoutRequest = getIntent().getStringExtra("type");
        if (needRoutRequest != null && needRoutRequest.equalsIgnoreCase("AllreadyGetInfo")) {
            needRouteRequest = false;
        } else {
            needRouteRequest = true;
        }
        try {
            // A missing "this" extra makes equalsIgnoreCase throw, and the catch turns fromPage
            // into "". Only main and life push an entry, and onPause or the summary later pops or
            // replaces it.
            fromPage = this.getIntent().getStringExtra("this");
            if (fromPage.equalsIgnoreCase("main")) {
                vars.stackEnterType.push(ENTERTYPE.NAVI_ETA);
            } else if (fromPage.equalsIgnoreCase("life")) {
                vars.stackEnterType.push(ENTERTYPE.NAVI_AUTOLIFE);
            }
        } catch (Exception e) {
            fromPage = "";
        }
        coverLayout = (RelativeLayout) findViewById(R.id.mapnavi_cover);
        tutorialLayout = (RelativeLayout) findViewById(R.id.tutorial_content);
        naviTitleLayout = (RelativeLayout) findViewById(R.id.navi_title);
        slidUpDown = (SlidUpDown) findViewById(R.id.lay_slid_updown);
        slidUpDown.setOnSlidListener(this);
        trafficBackgroundLayout = slidUpDown.getTraficeTmcBackgroud();
        trafficContentLayout = slidUpDown.getTraficeTmcContent();
        trafficIconView = slidUpDown.getTraficeTmcIcon();
        AMapOptions amapOptions = new AMapOptions();
        amapOptions.camera(new CameraPosition.Builder()
                .target(GpsHelper.getInstance(this).getGPSInfo().getBothPosition()).build());
        // The map opens centred on the last known GPS position, and onRequestContent later inserts
        // it into the slider's container.
        mapView = new ETAMapView(this, amapOptions);
        etaView = (ETAView) getLayoutInflater().inflate(R.layout.com_slidupdown_bot, null);
        sliderBarView = slidUpDown.getSliderBar();
        sliderBarIconView = slidUpDown.getSliderBarIcon();
        mapModeButton = (ImageView) findViewById(R.id.iv_change_map_mod);
        centerTextView = (TextView) findViewById(R.id.tv_center);
        routeEndLayout = (RelativeLayout) findViewById(R.id.route_end_content);
        addJourneyView(routeEndLayout);
        routeEndLayout.setVisibility(View.GONE);
        shareLayout = findViewById(R.id.etaview_lay_share);
        voiceIconView = (ImageView) shareLayout.findViewById(R.id.etaview_iv_voice);
        voiceTextView = (TextView) shareLayout.findViewById(R.id.etaview_voice_mode);
        castingMode = vars.readIntFromSharedPreferences("castingSwitcher", getApplicationContext());
        if (castingMode < 0) {
            castingMode = 1;
        }
        updateVoiceIcon();
        etaView.setSharedContent(shareLayout);
    }

    @Override
    protected void onGpsDeclined() {}

    /**
     * Toggles voice prompts between 1 and 0, stores the value, refreshes the icon, tells the
     * engine when it exists and shows a 1-second notice.
     */
    public void handleCastingModeChange() {
        castingMode = 1 == castingMode ? 0 : 1;
        vars.write2SharedPreferences("castingSwitcher", castingMode, getApplicationContext());
        updateVoiceIcon();
        if (null != navMapController && null != navMapController.getTbtHelper()) {
            navMapController.getTbtHelper().setPlaySoundState(castingMode);
        }
        if (1 == castingMode) {
            vars.showMessageInCustomLayout(this, "播报开启", 1000);
        } else {
            vars.showMessageInCustomLayout(this, "播报关闭", 1000);
        }
    }

    /**
     * Passes the engine's end-of-route signal on as msgNaviFinished.
     */
    @Override
    public void naviFinished() {
        if (messageHandler != null) {
            messageHandler.sendMessage(messageHandler.obtainMessage(msgNaviFinished));
        }
    }

    @Override
    public void offRoute() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        journeyView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
        vars.showLog("endNavi", "onCameraChange+++++");
    }

    /**
     * Set as the listener only by endNavi. The first call fits the track again with 60 px padding.
     * The next call with routeFinishHandled false projects every track point to the screen, hands
     * them to the journey item and replaces the map view with the summary. It also swaps the
     * enter-type entry for its end-of-navigation one and stops GPS. Missing data sends
     * msgExitActivity instead.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        int mapY = 99999;
        int mapmaxY = -1;
        vars.showLog("endNavi", "CameraChangeFinifhed:" + arg0.toString());
        if (cameraChangeCount++ == 0) {
            navMapController.setExtent(routeExtent, 60);
        } else if (!routeFinishHandled) {
            routeFinishHandled = true;
            try {
                if (routePoints != null && routePoints.size() != 0 && journeyItem != null && navMapController != null
                        && routePoints != null && routePoints.size() != 0) {
                    // Waits a second before projecting, so the points are read after the map has
                    // settled on the new extent.
                    Thread.sleep(1000L);
                    int size = routePoints.size();
                    ArrayList<Point> points = new ArrayList<>();
                    int mapmaxX = -1;
                    int mapX = 99999;
                    for (int i = 0; i < size; i++) {
                        Point temp = navMapController.toScreenLocation((LatLng) routePoints.get(i));
                        points.add(temp);
                        if (temp.x > mapmaxX) {
                            mapmaxX = temp.x;
                        }
                        if (temp.y > mapmaxY) {
                            mapmaxY = temp.y;
                        }
                        if (temp.x < mapX) {
                            mapX = temp.x;
                        }
                        if (temp.y < mapY) {
                            mapY = temp.y;
                        }
                    }
                    // The screen bounding box is only logged; the summary gets the projected
                    // points themselves.
                    vars.showLog("endNavi", "minX:" + mapX + ",maxX:" + mapmaxX + ",minY:" + mapY + ",maxY:" + mapmaxY);
                    journeyItem.addItems(points);
                    journeyView.setTotalDistance(journeyItem.costDistance);
                    vars.showLog("endNavi", "坐标转换完成");
                    routeLayer.clearAll();
                    vars.showLog("endNavi", "清空Map上的路线");
                    mapContainer.removeView(placeholderLayout);
                    vars.showLog("endNavi", "移出占位控件");
                    showJourneyInfo(journeyItem);
                    vars.showLog("endNavi", "绘制线路");
                    routeEndLayout.setVisibility(View.VISIBLE);
                    journeyView.drawLines();
                    journeyView.showViews();
                    vars.showLog("endNavi", "显示绘制界面");
                    // The BI page session is paused and resumed around the change of enter type,
                    // so the summary is recorded as a new page visit.
                    BiRecorder.onPause(this, this.getLocalClassName());
                    if (fromPage.equalsIgnoreCase("main") || fromPage.equalsIgnoreCase("life")) {
                        vars.stackEnterType.pop();
                    }
                    if (fromPage.equalsIgnoreCase("main")) {
                        vars.stackEnterType.push(ENTERTYPE.ENDNAVI_ETA);
                    } else if (fromPage.equalsIgnoreCase("life")) {
                        vars.stackEnterType.push(ENTERTYPE.ENDNAVI_AUTOLIFE);
                    }
                    BiRecorder.onResume(this, this.getLocalClassName());
                    AppManager.getAppManager().setInNavigateEndView(true);
                    setGpsRunning(false);
                    vars.showLog("endNavi", "移除GPS监听");
                } else {
                    vars.showLog("endNavi", "退出EXIT_ACTIVITY");
                    if (messageHandler != null) {
                        messageHandler.sendEmptyMessage(msgExitActivity);
                    }
                }
            } catch (Exception e) {
                finish();
            } catch (OutOfMemoryError e) {
                finish();
            } finally {
                // Runs for success, failure and exceptions alike, asking the service to check for
                // track uploads.
                Intent intent = new Intent(this, BaseExamineService.class);
                intent.setAction(ACTION_CHECK_UNUPLOAD_TRACKS);
                startService(intent);
            }
        }
    }

    /**
     * Requires initContent to have set up mapView, etaView, slidUpDown and poiItem already. It
     * lays out the title for the around mode or picks a POI icon, then starts the map and applies
     * the stored traffic setting. On the first entry it shows the tutorial image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isExiting = false;
        AppManager.getAppManager().setInNavigateActivity(true);
        mapView.onCreate(savedInstanceState);
        drawerBot = getIntent().getBooleanExtra("is_drawer_bot", false);
        trackLogPrepareInfo = (TrackLogPerpareInfos) getIntent().getSerializableExtra("TrackLogPerpareInfos");
        etaView.setIsFromArround(drawerBot);
        slidUpDown.setInitDrawerPos(drawerBot);
        slidUpDown.setHandText(poiItem.getAlias());
        // In around mode the child at index 1 of the slider's parent is replaced by a 58 dp title
        // bar. poiItem.getAdcode() must hold a numeric drawable id here, because it is parsed and
        // used as an image resource.
        if (drawerBot) {
            ViewGroup vv = (ViewGroup) slidUpDown.getParent();
            vv.removeViewAt(1);
            View v = getLayoutInflater().inflate(R.layout.com_title_map_arround, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, CommonUtils.dip2px(appContext, 58.0F));
            lp.gravity = Gravity.TOP;
            vv.addView(v, 1, lp);
            slidUpDown.setHandIcon(Integer.parseInt(poiItem.getAdcode()));
            ((ImageView) v.findViewById(R.id.iv_left_back)).setImageResource(Integer.parseInt(poiItem.getAdcode()));
        } else if ("home".equals(poiItem.getTypecode())) {
            slidUpDown.setHandIcon(R.drawable.common_icon_home_blue);
        } else if ("company".equals(poiItem.getTypecode())) {
            slidUpDown.setHandIcon(R.drawable.common_icon_office_blue);
        } else {
            slidUpDown.setHandIcon(PoiIconMapper.getInstance().getPOITypeIconID(poiItem.getTypecode()));
        }
        initMap();
        trafficEnabled = vars.readIntFromSharedPreferences("trafficSwitcherInNavigation", getApplicationContext()) == 1;
        updateTrafficMode();
        if (vars.readIntFromSharedPreferences("FIRST_ENTER_NAVI", this) != 1) {
            vars.write2SharedPreferences("FIRST_ENTER_NAVI", 1, this);
            helpImageView = new ImageView(this);
            helpImageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            helpImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            helpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recording_help);
            helpImageView.setImageBitmap(helpBitmap);
            tutorialLayout.addView(helpImageView);
            tutorialLayout.setVisibility(View.VISIBLE);
            helpImageView.setOnClickListener(new NaviImageClickListener(this));
        }
    }

    /**
     * Ends the drive record, destroys the summary view and frees the map resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DriveRecordManager.getInstance().stopDriveRecord(this);
        journeyView.onDestroy();
        releaseMapResources();
        vars.isMapDestory = true;
    }

    @Override
    public void onDrawerPosChanged(int top, int drawerLayoutHeight) {
        etaView.onDrawerPosChanged(top, drawerLayoutHeight);
    }

    /**
     * Passes the stop to the ETA view. Only top 5 shows the traffic bar background, and top 1
     * hides the slider bar and its icon.
     */
    @Override
    public void onDrawerSlidStoped(int top, int threshold) {
        etaView.onDrawerSlidStoped(top, threshold);
        if (top == 5) {
            trafficBackgroundLayout.setVisibility(View.VISIBLE);
        } else {
            trafficBackgroundLayout.setVisibility(View.GONE);
        }
        if (top == 1) {
            if (sliderBarIconView != null) {
                sliderBarIconView.setVisibility(View.GONE);
                sliderBarView.setVisibility(View.INVISIBLE);
            }
        } else if (sliderBarIconView != null) {
            sliderBarIconView.setVisibility(View.VISIBLE);
            sliderBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards the change and keeps drawerState, which startGps reads when it centres the map.
     */
    @Override
    public void onDrawerThresholdChanged(int state, int drawerState, int drawerThreshold) {
        etaView.onDrawerThresholdChanged(state, drawerState, drawerThreshold);
        this.drawerState = drawerState;
        if (state == 4 && routePoints != null) {
            this.drawerThreshold = drawerThreshold;
        }
    }

    /**
     * Forwards the drawer sizes; the drawer top is fixed at 48 dp, and the unloaded height becomes
     * the starting threshold.
     */
    @Override
    public void onInitFinished(int bottomExposePx, int bottomPx, int topPx, int topExposePx, int bot2top,
            int bot2MultiTop, int unloadedPx) {
        etaView.onInitFinished(bottomExposePx, bottomPx, topPx, topExposePx, bot2top, bot2MultiTop, unloadedPx);
        drawerTopPx = CommonUtils.dip2px(appContext, 48.0F);
        this.drawerThreshold = unloadedPx;
    }

    /**
     * Back is handled in order: while the summary is visible it finishes, while the tutorial is
     * visible it hides it, and otherwise it asks to exit. It returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (routeEndLayout != null && routeEndLayout.getVisibility() == View.VISIBLE) {
                finish();
            } else if (tutorialLayout.getVisibility() == View.VISIBLE) {
                tutorialLayout.setVisibility(View.GONE);
            } else {
                showExitDialog();
            }
        }
        return false; //不再执行系统级的返回按钮功能
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Starts the route once the map can draw. It either asks the engine or takes the route stored
     * by the previous screen and draws it directly, in which case a null stored route is reported
     * as not found.
     */
    @Override
    public void onMapLoaded() {
        if (needRouteRequest) {
            vars.showLog("Request Routing from NaviMapActivity");
            requestRoute2();
        } else {
            vars.showLog("Request Routing from last Activity");
            routeObj = vars.routeObj;
            onRouteLoaded();
        }
    }

    /**
     * Stops the refresh timer and clears vars.routeObj on every pause. When finishing it also
     * drops pending handler work and the camera listener, pops the enter-type entry and tells the
     * map controller.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
        mapView.onPause();
        journeyView.onPause();
        vars.routeObj = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (isFinishing()) {
            try {
                // After this, engine callbacks see a null handler and their messages are dropped.
                messageHandler.removeCallbacksAndMessages(null);
                messageHandler = null;
                aMap.setOnCameraChangeListener(null);
            } catch (Exception e) {
                vars.showLog(e.getMessage());
            }
            // Only an entry that initContent pushed is popped.
            if (fromPage.equalsIgnoreCase("main") || fromPage.equalsIgnoreCase("life")) {
                vars.stackEnterType.pop();
            }
            navMapController.onPauseFinishingDestroy();
        }
    }

    /**
     * Places the map at index 0 of the container, under the other children, and adds a 45 dp
     * bottom placeholder that is removed once the summary is shown. The ETA view goes into the
     * drawer content.
     */
    @Override
    public void onRequestContent(FrameLayout con, FrameLayout content) {
        this.mapContainer = con;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        con.addView(mapView, 0, lp);
        placeholderLayout = new FrameLayout(appContext);
        placeholderLayout.setBackgroundColor(-13881550);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(-1, CommonUtils.dip2px(appContext, 45.0F));
        lp2.gravity = Gravity.BOTTOM;
        con.addView(placeholderLayout, lp2);
        content.addView(etaView);
    }

    /**
     * Restarts GPS and the wake lock, and schedules the refresh task every second after a 1 s
     * delay, unless a timer already exists or the screen is exiting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setGpsRunning(true);
        acquireWakeLock();
        mapView.onResume();
        journeyView.onResume();
        if (timer == null && !isExiting) {
            timer = new Timer();
            timer.schedule(new NaviRefreshTask(this), 1000L, 1000L);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Dispatches button clicks from the layout. The map-mode button first leaves location mode by
     * recentring and restoring the saved icon; otherwise it flips between north-up and car-up and
     * remembers the icon for later.
     */
    public void onXmlBtClick(View view) {
        switch (view.getId()) {
            case R.id.bt_right:
                messageHandler.sendMessage(messageHandler.obtainMessage(msgRightButton));
                break;
            case R.id.iv_change_map_mod:
                if (isLocationMode) {
                    isLocationMode = false;
                    startGps();
                    mapModeButton.setImageResource(mapModeIconRes);
                    break;
                }
                if (rotateMapState == ROTATE_MAP_STATE.NORTH) {
                    switchToCarMode();
                    mapModeIconRes = R.drawable.common_icon_up;
                    mapModeButton.setImageResource(R.drawable.common_icon_up);
                    rotateMapState = ROTATE_MAP_STATE.CAR;
                    break;
                }
                if (rotateMapState == ROTATE_MAP_STATE.CAR) {
                    stopGps();
                    mapModeIconRes = R.drawable.common_icon_north;
                    mapModeButton.setImageResource(R.drawable.common_icon_north);
                    rotateMapState = ROTATE_MAP_STATE.NORTH;
                    break;
                }
                if (rotateMapState == ROTATE_MAP_STATE.LOCATION) {
                    startGps();
                    mapModeButton.setImageResource(mapModeIconRes);
                }
                break;
            case R.id.iv_change_trafice_mod:
                trafficEnabled = !trafficEnabled;
                updateTrafficMode();
                break;
            case R.id.etaview_lay_share_voice:
                handleCastingModeChange();
                break;
            case R.id.layout_map_around_back:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void playNaviSound(int length, String string) {}

    @Override
    public void showCross(Bitmap b2, Bitmap b1) {}

    /**
     * Stores the latest guidance and remaining distance and forwards them as msgNaviInfo. If no BI
     * record exists, no log is written and the throttle time is not moved, so the next update
     * tries again.
     */
    @Override
    public void updateNaviInfo(DGNaviInfo naviInfo) {
        long tempTime = System.currentTimeMillis();
        // BI trip logs are throttled to one per NavEtaRecord.delayTime ms. Each entry holds seconds
        // since tripStartTime and the remaining route time.
        if (tempTime - lastTransitLogTime > NavEtaRecord.delayTime) {
            BINavEta nav = BiRecorder.getEta();
            if (nav != null) {
                nav.tripLogs.add(new BIEtaTripLog((int) (tempTime - tripStartTime) / 1000, naviInfo.m_RouteRemainTime));
                lastTransitLogTime = tempTime;
            }
        }
        this.naviInfo = naviInfo;
        remainDistance = naviInfo.m_RouteRemainDis;
        if (messageHandler != null) {
            messageHandler.sendMessage(Message.obtain(messageHandler, msgNaviInfo, naviInfo));
        }
    }

    @Override
    public void updateRoutingInfo(RouteObj routeObj) {}

    /**
     * Replaces routeObj with the route currently held by the NaviController singleton.
     */
    @Override
    public void updateTrafficStates() {
        routeObj = NaviController.getInstance(this, VoiceHelper.getInstance(getApplicationContext()), null)
                .getRouteInfo();
    }
}
