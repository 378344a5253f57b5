/*
 * Records a free drive: location updates reach onLocationUpdate, which waits until speed reaches
 * 15 km/h, smooths each fix with smoothLocation, appends it to the track log and the on-map
 * polyline, and posts elapsed time, speed and distance to the handler as a double array.
 * stopTracking ends the record once and hands its id to loadTrack, which reads the saved
 * statistics, drops short trips, redraws the whole route, samples key points and fits the camera
 * to the route. The smoothing state, lastPoint, totalDistance and startTime persist across calls
 * and are never reset after recording starts. onCreate relies on initContent having already
 * created mapView, and initMap must run before either graphic layer is used.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.autonavi.ETA.RouteMapController;
import com.autonavi.ETA.TrackLogInfos;
import com.autonavi.ETA.Symbols.LineSymbol;
import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.entitys.JourneyItem;
import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.widget.AlertView;
import com.autonavi.etaproject.widget.JourneyView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public class AtyMapFreeDriving extends BaseActivity {
    /**
     * Message codes for the handler; onLocationUpdate posts its statistics with what = 1.
     */
    private final int intervalMs = 3000;
    private final int msgWhatData = 1;
    private final int msgWhatSecond = 2;
    private final int msgWhatThird = 3;
    private final int msgWhatFourth = 4;

    com.autonavi.ETA.GraphicLayers.PolylineLayer polylineLayer;

    /**
     * Set once by stopTracking; it keeps the stop sequence from running twice and stops onResume
     * from restarting the timer.
     */
    private boolean stopped = false;
    boolean trafficEnabled = false;

    private com.autonavi.ETA.TrackLogHelper trackLogHelper;
    private String trackId = "";
    /**
     * Last point drawn on the route. It moves only when a new smoothed point is at least 5 m away,
     * so distance and drawing both measure from here.
     */
    LatLng lastPoint = null;
    /**
     * Metres covered since recording started; it grows only through accumulateDistance.
     */
    private double totalDistance = 0d;

    private int point_count = 0;

    int updateCount = 0;
    boolean initialized = false;

    private Timer timer = null;

    private AMap.OnCameraChangeListener cameraListener = new CameraChangeListener(this);

    boolean autoCenter = true;
    AMap amap;
    /**
     * 时间衰减
     */
    private final double timeScale = 5.0;
    /**
     * 位移级别衰减
     */
    private final double dis_scale = 30.0; // 位移的距离权重

    private RelativeLayout mapContent;

    /**
     * 时间带有衰减
     *
     * @param deltaT
     * @return
     */
    private double timeDecay(long deltaT) {
        // deltaT is in milliseconds and is divided by 5.0. Example: 1000 ms gives 200^0.3, about
        // 4.9, which is capped at 1, so the result is 0. Only gaps under 5 ms give a positive
        // factor.
        return 1.0 - Math.min(1.0, Math.pow(deltaT / timeScale, 0.3));
    }

    /**
     * 距离带有衰减
     *
     * @param dis_accuracy
     * @return 与距离负相关
     */
    private double distanceDecay(double dis_accuracy) {
        // Accuracy 0 gives 1, so the raw fix is taken as is. Accuracy 7.5 gives 1 - 0.25^0.6,
        // about 0.56. Accuracy 30 or more gives 0, so the predicted position is kept.
        return 1.0 - Math.min(1.0, Math.pow(dis_accuracy / dis_scale, 0.6));
    }

    /**
     * 计算行进总距离
     *
     * @param lastPoint
     * @param point
     * @return
     */
    private double accumulateDistance(LatLng lastPoint, LatLng point) {
        // Adds the leg to the running total and returns the new total, so every call changes
        // totalDistance.
        return totalDistance += RouteMapController.CalculateLineDistance(lastPoint, point);
    }

    // ============================非持续定位的平滑思想=========================================
    private double smooth_lat;
    /**
     * Filter state kept between calls: the last smoothed position, the velocity in degrees per
     * millisecond on each axis, and the time of the last accepted fix. smooth_flag is false until
     * the first fix seeds them.
     */
    private double smooth_lng;
    private double lng_velocity;
    private double lat_velocity;
    private long t_lastLocationMs;
    private boolean smooth_flag = false;

    /**
     * 平滑
     * 简易卡尔曼滤波
     * @param lat  位置纬度
     * @param lng  位置经度
     * @param accuracy   精度
     * @return
     */
    private LatLng smoothLocation(double lat, double lng, float accuracy) {
        LatLng rst = null;
        long t_location = System.currentTimeMillis();
        // The first fix has no earlier state, so it is returned unchanged and the velocity starts
        // at zero.
        if (!smooth_flag) {// 第一次运行
            smooth_lat = lat;
            smooth_lng = lng;
            t_lastLocationMs = t_location;
            lat_velocity = 0; // 初始速度为0
            lng_velocity = 0;
            rst = new LatLng(smooth_lat, smooth_lng);
            smooth_flag = true;
        } else {
            long deltaT = t_location - t_lastLocationMs;
            if (deltaT <= 0) { // 同一时间内数据只处理一次
                // rst is still null here. The caller treats null as "skip this update" and
                // returns.
                return rst;
            } else {
                double t_scale = timeDecay(deltaT); // 与时间负相关
                // Prediction step: moves the last smoothed point along the stored velocity for the
                // elapsed time, damped by timeDecay.
                double predictLat = smooth_lat + deltaT * lat_velocity * t_scale;
                double predictLng = smooth_lng + deltaT * lng_velocity * t_scale;

                double scale = distanceDecay(accuracy);
                // Correction step: blends the prediction toward the measured fix by the accuracy
                // weight. A weight of 1 takes the fix exactly; a weight of 0 keeps the prediction.
                double lat_kf = predictLat + scale * (lat - predictLat);
                double lng_kf = predictLng + scale * (lng - predictLng);

                // The velocity is derived from how far the smoothed point moved. That value feeds
                // the next call's prediction.
                lng_velocity = (lng_kf - smooth_lng) / deltaT;
                lat_velocity = (lat_kf - smooth_lat) / deltaT;
                smooth_lat = lat_kf;
                smooth_lng = lng_kf;
                t_lastLocationMs = t_location;

                rst = new LatLng(smooth_lat, smooth_lng);
            }
        }
        return rst;
    }

    /**
     * -1 means recording has not started. onLocationUpdate sets it at the first fast-enough fix,
     * and elapsedSeconds and stopRecord measure from it.
     */
    long startTime = -1;

    LatLng currentPoint = null;

    /**
     * 追加一个点到路线图层
     *
     * @param point
     */
    private void appendPoint(LatLng point) {
        // The layer's append takes a list, so the single point is wrapped in one.
        ArrayList<LatLng> pointlist = new ArrayList<LatLng>();
        pointlist.add(point);
        polylineLayer.append(pointlist, 0);
    }

    private void addJourneyView(RelativeLayout tmpLayout) {
        journeyView = new JourneyView(this);
        journeyView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        tmpLayout.addView(journeyView);
    }

    /**
     * 持续定位响应
     */
    final void onLocationUpdate(LatLng tmp_point, double orientation, double tmpSpeed,
                                float accuracy, long tmpTime) {
        // A zero latitude is treated as "no fix" and ignored.
        if (tmp_point == null || tmp_point.latitude == 0) {
            return;
        }

        if (startTime < 0) {
            // Until the speed reaches 15 km/h, every fix is dropped, so slow starts and idle time
            // are neither drawn nor counted. Once startTime is set this check never runs again.
            if (tmpSpeed < 15d * 1000d / 3600d) {
                // 速度容限值 : 15km/h == 4.167m/s
                return;
            } else { // 开始
                com.autonavi.ETA.VoiceHelper.getInstance(getApplicationContext()).voice("记录开始，请保持手机平稳放置");
                startTime = System.currentTimeMillis();
            }
        }

        boolean drawRoute = false;
        LatLng smoothedPoint = smoothLocation(tmp_point.latitude, tmp_point.longitude, accuracy);
        if (smoothedPoint == null) {
            return;
        }

        // The first smoothed point opens the record. recordId stays empty until this call, so
        // nothing is logged before the route has a start point.
        if (lastPoint == null) {
            lastPoint = smoothedPoint;
            drawRoute = true;
            recordId = trackLogHelper.startRecord(lastPoint, "", vars.login_userId);
        } else if (RouteMapController.CalculateLineDistance(lastPoint, smoothedPoint) >= 5.0) {
            drawRoute = true;
        }

        currentPoint = smoothedPoint;

        // Every accepted fix goes to the log, even those under 5 m that are not drawn.
        if (!recordId.equalsIgnoreCase("")) {
            trackLogHelper.recordWithFreeDriving(currentPoint.longitude, currentPoint.latitude,
                    orientation, tmpSpeed, tmpTime);
        }

        if (drawRoute)
            addRoutePoint(smoothedPoint, orientation, accuracy);

        // 第一次也发handler
        double tmp_distance = accumulateDistance(lastPoint, drawRoute ? smoothedPoint : lastPoint);
        // The message carries elapsed seconds, speed in km/h truncated to an integer, and distance
        // in km with one decimal.
        double f[] = new double[3];
        f[0] = elapsedSeconds();
        f[1] = (int)(tmpSpeed * 3.6d);
        // Locale.US forces a dot separator so parseDouble can read the result. Example: 1234 m
        // gives 1.234, formatted as "1.2", parsed back to 1.2.
        DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        f[2] = Double.parseDouble(df.format(tmp_distance / 1000d));
        handler.sendMessage(handler.obtainMessage(1, f));

        // lastPoint moves only after the distance above was measured from its old value.
        if (drawRoute) {
            lastPoint = smoothedPoint;
        }
    }

    /**
     * 移动点
     *
     * @param location        AMap中GEO点
     * @param orientation     方向角度
     * @param accuracy        精度
     */
    private void addRoutePoint(LatLng location, double orientation, float accuracy) {
        if (location == null || location.latitude == 0) {
            return;
        }

        appendPoint(location);
        if (routeMapController != null) {
            // The marker rotation is the map's rotation minus the heading, so the icon points
            // along the direction of travel on a rotated map.
            float degree = (float)(routeMapController.getRotateMapValue() -
                    orientation);
            routeMapController.drawGPSPoint(location, degree, R.drawable.icon_way);// 更新点位置
        }
    }

    void showJourney(JourneyItem journeyItem) {
        journeyView.setLoadActivitySource("");
        journeyView.setLoadActivity(this);
        String endDate = new SimpleDateFormat("HH:mm").format(journeyItem.endDate);
        // costTime is in seconds, so the start time is the end time minus costTime * 1000 ms.
        String startDateString = StringUtils.timeformat(Long.valueOf(journeyItem.endDate.getTime() - journeyItem.costTime * 1000), "HH:mm");

        // 分钟数
        String minuteString = StringUtils.formatLeftime(journeyItem.costTime) + " 分钟";
        // 32 is the space character. The span enlarges only the number before " 分钟" to 34 dip; the
        // unit keeps its normal size.
        int d = minuteString.indexOf(32);
        SpannableString minuteSSpannable = new SpannableString(minuteString);
        minuteSSpannable.setSpan(new AbsoluteSizeSpan(34, true), 0, d,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 里程数
        String distanceString = StringUtils.formatMeter(journeyItem.costDistance) + " 公里";
        int index = distanceString.indexOf(32);
        SpannableString distanceSpannableString = new SpannableString(distanceString);
        distanceSpannableString.setSpan(new AbsoluteSizeSpan(34, true), 0, index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Splits seconds into minutes and seconds. Example: 125 gives 2'5''.
        String fastestTime = journeyItem.maxSpeedTime / 60 + "'" + journeyItem.maxSpeedTime % 60 + "''";
        journeyView.setUI(String.format("%1$s -- %2$s", startDateString, endDate), fastestTime,
                (int)journeyItem.averageSpeed + " KM/H", minuteSSpannable, distanceSpannableString);
        journeyView.setTotalDistance(journeyItem.costDistance);
        journeyView.setKeyAndSpeedSpace(journeyItem.sampleStep, journeyItem.sampleSize);
        // The key points and speed list set here are laid out using sampleStep and sampleSize from
        // the line above.
        journeyView.setList(journeyItem.getPoint(), journeyItem.getKeyIndex(), journeyItem
                .getKeyTime(), journeyItem.getSpeedList(), trackId);
        Bitmap startIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_start_endrouting);
        Bitmap endIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_stop_endrouting);

        Bitmap kmBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.km_bg);
        journeyView.setStartAdEndBmp(startIcon, endIcon);
        journeyView.setKmBmp(kmBitmap);
    }

    private TextView rightButton;
    RelativeLayout titleLayout;

    private void loadTrack(String infoStr) {
        // 20 is passed as the sampling size; the same value is stored in journeyItem.sampleSize
        // below.
        TrackLogInfos infos = trackLogHelper.getTrackLogStatistics(infoStr, routeMapController, 20);
        vars.showLog("已获取TrackLogInfos");
        // Three or fewer points is too little for a route, so the screen closes without saving
        // anything.
        if (infos == null || infos.pointItems.size() <= 3) {
            vars.showLog("TrackLogInfos==null finish()");
            finish();
        } else {
            vars.showLog("获取TrackLog成功");
            // Under 950 m (totalDistance + 50 < 1000) the stored path is deleted, but if the trip
            // is over 200 m the end screen is still built. Example: 600 m is deleted yet shown.
            if (infos.totalDistance + 50 < 1 * 1000) { // 小于1km, 丢弃
                vars.showLog("删除距离小于1000米轨迹");
                com.autonavi.ETA.TrackLogHelper.getInstance(this, null).deletePathData(infoStr);
            }

            // At 200 m or less the path is deleted and the activity closes before any end screen
            // is built.
            if (infos.totalDistance <= 200) { // 小于200米，取消存储，直接退出
                vars.showLog("距离小于200米,直接退出,不展示结束界面");
                com.autonavi.ETA.TrackLogHelper.getInstance(this, null).deletePathData(infoStr);
                finish();
                return;
            } else {
                try {
                    // Saves the summary using the first and last track points as the trip's
                    // endpoints. Any exception shows its message and closes the screen.
                    DriveRecordManager.getInstance().stopDriveRecord(
                            getApplicationContext(), infoStr,
                            (int)infos.totalDistance,
                            infos.pointCount, infos.congestionTime,
                            infos.pointItems.get(0).getPoint(),
                            infos.pointItems.get(infos.pointItems.size() - 1).getPoint());
                } catch (Exception e) {
                    vars.showMessage(this, e.getMessage());
                    finish();
                    return;
                }
            }

            int size = infos.pointItems.size();
            if (size < 3) {
                vars.showLog("infos.pointItems.size() < 3");
                finish();
                return;
            }

            journeyItem = new JourneyItem(infos, infos.finishTime, infos.slowestKmTime,
                    infos.fastestKmTime, infos.pointCount, (int)infos.totalDistance,
                    infos.averageSpeed, size);

            journeyItem.setSpeedList(infos.averageSpeedPerSegment);

            journeyItem.sampleSize = 20;

            vars.showLog("获取journer_成功:" + journeyItem.toString());

            this.trackPoints = new ArrayList<LatLng>();
            for (int i = 0; i < size; i++) {
                this.trackPoints.add(infos.pointItems.get(i).getPoint());
            }
            if (vars.isDebug) {
                vars.showLog("latlng_list_:" + this.trackPoints.toString());
            }
            // 先清空起始点
            if (this.pointLayer != null) {
                this.pointLayer.hideAll();
            }
            vars.showLog("清空起止点");
            if (this.polylineLayer != null) {
                this.polylineLayer.hideAll();
                this.polylineLayer.add(this.trackPoints, false);
            }
            vars.showLog("绘制路线");

            // Key-point sampling interval by trip length: 1 up to 3 km, 3 for over 3 km and under
            // 15 km, 6 for over 15 km.
            int step = 1;
            if ((infos.totalDistance > 3 * 1000) && (infos.totalDistance < 15 * 1000)) {
                step = 3;
            } else if (infos.totalDistance > 15 * 1000) {
                step = 6;
            }
            vars.showLog("判断间隔为:" + step);

            journeyItem.sampleStep = step;

            int keyPointsSize = infos.keyPoints.size();
            vars.showLog("关键点为:" + infos.keyPoints);
            for (int i = 0; i < keyPointsSize; i++) {
                // Keeps every step-th key point. Example: 8 key points with step 3 keep indices 0,
                // 3 and 6, and the line after the loop adds index 7.
                if (i % step == 0) {
                    journeyItem.addKey(infos.keyPointsIndex.get(i),
                            infos.keyPoints.get(i).time);
                }
            }
            // With step 1 the loop already kept the last key point. Otherwise the last one is
            // added so the timeline reaches the end of the trip.
            if (1 != step) {
                journeyItem.addKey(infos.keyPointsIndex.get(keyPointsSize - 1),
                        infos.keyPoints.get(keyPointsSize - 1).time);
            }
            vars.showLog("绘制关键点");

            bounds = routeMapController.getExtent(trackPoints);
            // The listener is attached before setExtent so it sees the camera move caused by
            // fitting the route.
            amap.setOnCameraChangeListener(cameraListener);
            vars.showLog("监听CameraFinish回调");
            // Fits the map to the track bounds with a padding of 60.
            routeMapController.setExtent(bounds, 60);
            vars.showLog("设置Extent");
        }
    }

    LatLngBounds bounds = null;
    ImageView helpImageView = null;

    final void updateTrafficMode() {
        this.routeMapController.setTrafficEnabled(trafficEnabled);
        if (trafficEnabled)
            ((ImageView)findViewById(R.id.iv_change_trafice_mod))
                    .setImageResource(R.drawable.common_icon_traffic_on);
        else {
            ((ImageView)findViewById(R.id.iv_change_trafice_mod))
                    .setImageResource(R.drawable.common_icon_traffic_off);
        }
        // Saves the setting as 1 or 0. onCreate reads it back by comparing with 1.
        vars.write2SharedPreferences("trafficSwitcherInNavigation", trafficEnabled ? 1 : 0,
                getApplicationContext());
    }

    final void stopTracking() {
        // The flag makes repeated calls do nothing, so the record is stopped and loaded only once.
        if (stopped == false) {
            com.autonavi.ETA.VoiceHelper.getInstance(getApplicationContext()).stop();

            stopped = true;
            amap.stopAnimation();

            // The timer is cancelled before the record is closed, so no timer tick runs against a
            // stopped session.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (trackLogHelper == null) {
                vars.showLog("结束时mTrackLog为空,界面退出");
                finish();
            } else {
                // An empty id means nothing usable was recorded, so the screen just closes;
                // otherwise the saved track is loaded for the end view.
                trackId = trackLogHelper.stopRecord(startTime,
                        System.currentTimeMillis());
                vars.showLog("结束:trackId=" + trackId);
                if (trackId.equalsIgnoreCase("")) {
                    vars.showLog("结束时mTrackId为空,界面退出");
                    finish();
                } else {
                    this.loadTrack(trackId);
                }
            }
        }
    }

    private void initMap() {
        // GPS is started on every call; the map objects below are created only once, while amap is
        // still null.
        com.autonavi.ETA.GpsHelper.getInstance(appContext).startGPS();
        if (this.amap == null) {
            this.amap = mapView.getMap();
            this.routeMapController = new RouteMapController(this.amap, mapView, appContext);

            // The point layer is added before the polyline layer; loadTrack hides both through
            // these fields.
            pointLayer = new com.autonavi.ETA.GraphicLayers.PointLayer();
            pointLayer.setLayerName("终止点图层");
            routeMapController.addGraphicLayer(pointLayer);

            polylineLayer = new com.autonavi.ETA.GraphicLayers.PolylineLayer();
            polylineLayer.setLayerName("ROUTE图层");
            polylineLayer.setSymbol(new LineSymbol(Color.parseColor("#2DBEEF"), 15.0F));
            routeMapController.addGraphicLayer(this.polylineLayer);

            this.routeMapController.setOnMapLoadFinished(this.mapLoadedListener);
            this.mapView.setOnMapClick(this.mapClickListener);
        }
    }

    /**
     * 自开始记录起经过的秒数
     */
    final int elapsedSeconds() {
        // Casts the millisecond difference to int, then divides. Example: 10500 ms gives 10.
        // Before recording starts, startTime is -1 and the result is not meaningful.
        return (int)(System.currentTimeMillis() - startTime) / 1000;
    }

    int tickCount = 0;

    private void showExitDialog() {
        // The dialog is built on first use and reused afterwards. Confirming goes through
        // FreeDrivingDismissListener.
        if (alertView == null) {
            alertView = new AlertView(this, null, "确定退出当前行程吗？", "取消",
                    new DismissDialogClickListener(this), "确定", new FreeDrivingDismissListener(this),
                    null, null, true, 1.0f);
        }
        alertView.show();
    }

    private com.autonavi.ETA.MapLoadedListener mapLoadedListener = new MapLoadedListener(this);

    RouteMapController routeMapController = null;
    com.autonavi.ETA.GraphicLayers.PointLayer pointLayer = null;
    private com.autonavi.ETA.MapClickListener mapClickListener = new MapClickListener(this);
    /**
     * Empty until startRecord returns an id; onLocationUpdate checks it before each log write.
     */
    private String recordId = "";
    ImageView trafficButton;
    RelativeLayout endContent;
    TextView drivingTimeText;
    TextView aveSpeedText;
    TextView distanceText;
    TextView drivingTimeUnitText;
    LinearLayout dataContent;
    JourneyView journeyView;
    JourneyItem journeyItem = null;
    ArrayList<LatLng> trackPoints = null;
    RelativeLayout tutorialContent;
    Bitmap helpBitmap;
    AlertView alertView = null;
    DecimalFormat speedFormat = new DecimalFormat("#.#");
    DecimalFormat distanceFormat = new DecimalFormat("#.#");

    Handler handler = null;
    int screenHeight = 0;
    int topLayoutHeight = 0;
    int cameraChangeCount = 0;
    boolean trackShown = false;
    private ETAMapView mapView;
    int pointCounter = 0;
    private ArrayList pendingPoints = null;

    @Override
    protected void initContent() {
        setContentView(R.layout.aty_map_freedriving);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        this.screenHeight = metric.heightPixels;
        // The handler must exist before any location update, because onLocationUpdate posts to it
        // without a null check.
        this.handler = new DrivingMessageHandler(this, this);
        this.mapContent = ((RelativeLayout)findViewById(R.id.freedriving_map_content));

        AMapOptions options = new AMapOptions();
        // The map opens centred on the current GPS position at zoom 18.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(com.autonavi.ETA.GpsHelper.getInstance(this).getGPSInfo().getBothPosition())
                .zoom(18.0F).build();
        options.camera(cameraPosition);
        // The map view is created in code, not inflated, so the camera options can be passed to
        // its constructor.
        this.mapView = new ETAMapView(this, options);
        this.mapView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.mapContent.addView(this.mapView);

        this.rightButton = ((TextView)findViewById(R.id.bt_right));
        this.rightButton.setOnClickListener(this.retryClickListener);
        this.titleLayout = ((RelativeLayout)findViewById(R.id.freedriving_title));

        this.dataContent = ((LinearLayout)findViewById(R.id.freedriving_datacontent));
        this.drivingTimeText = ((TextView)findViewById(R.id.freedriving_drivingtime));
        this.drivingTimeUnitText = ((TextView)findViewById(R.id.freedriving_drivingtime_unit));
        this.aveSpeedText = ((TextView)findViewById(R.id.freedriving_avespeed));
        this.distanceText = ((TextView)findViewById(R.id.freedriving_drivingdistance));

        this.endContent = ((RelativeLayout)findViewById(R.id.freedriving_end_content));
        this.tutorialContent = ((RelativeLayout)findViewById(R.id.tutorial_content));
        this.trafficButton = ((ImageView)findViewById(R.id.iv_change_trafice_mod));
        this.trafficButton.setOnClickListener(new FreeDrivingToggleListener(this));
        // The journey view fills endContent and is later populated by showJourney.
        addJourneyView(this.endContent);
    }

    @Override
    protected void initData() {
    }

    private View.OnClickListener retryClickListener = new FreeDrivingRetryListener(this);

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Results are forwarded so the journey view can handle results of activities it started.
        this.journeyView.onActivityResult(arg0, arg1, arg2);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.stopped = false;
        this.totalDistance = 0.0D;

        // mapView is assigned only in initContent, so that method must already have run when this
        // line executes.
        this.mapView.onCreate(bundle);
        trackLogHelper = com.autonavi.ETA.TrackLogHelper.getInstance(getApplicationContext(), null);

        initMap();

        // Restores the traffic setting saved by updateTrafficMode; a stored value other than 1
        // means off.
        this.trafficEnabled = (vars.readIntFromSharedPreferences("trafficSwitcherInNavigation",
                getApplicationContext()) == 1);
        updateTrafficMode();

        // On the first visit the help image covers the screen, and the flag is written at once so
        // it shows only once.
        int enterFirst = vars.readIntFromSharedPreferences("FIRST_ENTER_NAVI", this);
        if (enterFirst != 1) {
            vars.write2SharedPreferences("FIRST_ENTER_NAVI", 1, this);
            this.helpImageView = new ImageView(this);
            this.helpImageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            this.helpImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.helpBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.recording_help);
            this.helpImageView.setImageBitmap(this.helpBitmap);
            this.tutorialContent.addView(this.helpImageView);
            this.tutorialContent.setVisibility(0);
            this.helpImageView.setOnClickListener(new ClearImageClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DriveRecordManager.getInstance().stopDriveRecord(this);
        this.mapView.onDestroy();
        this.routeMapController.onDestroy();
        this.journeyView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 返回键
                // Back closes the end screen, dismisses the tutorial if it is showing, and
                // otherwise asks before leaving an active trip.
                if (endContent != null && endContent.getVisibility() == View.VISIBLE)
                    finish(); // 结束UI
                else if (tutorialContent.getVisibility() == View.VISIBLE) {
                    tutorialContent.setVisibility(View.GONE);
                } else {
                    this.showExitDialog();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
        journeyView.onPause();
        this.mapView.onPause();
        // Cleanup runs only when the activity is finishing, so pending messages, the timer and the
        // location listener survive an ordinary pause.
        if (isFinishing()) {
            // Pops the navigation stack only when its top entry belongs to this end screen.
            if ((vars.stackEnterType != null) && (vars.stackEnterType.size() > 0)
                    && (vars.stackEnterType.peek() == vars.ENTERTYPE.FREEDRIVING_ENDUI)) {
                vars.stackEnterType.pop();
            }
            handler.removeCallbacksAndMessages(null);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            com.autonavi.ETA.GpsHelper.getInstance(appContext).removeGpsChangeEvents(locationListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGpsRunning(true);
        acquireWakeLock();
        journeyView.onResume();
        this.mapView.onResume();

        // Any old timer is cancelled first, so only one runs after repeated resumes.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (!stopped) {
            timer = new Timer();
            // While recording, a task runs every second, starting 1 s after resume.
            timer.schedule(new SimulatedLocationTask(this), 1000L, 1000L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The listener removed from GpsHelper in onPause when the activity finishes.
     */
    com.autonavi.ETA.LocationUpdateListener locationListener = new DrivingLocationListener(this);
    Object clickToken = new Object();
}
