/*
 * Checks every three seconds whether the app is in the foreground. While it is not, the service
 * keeps itself foreground with a notification and schedules GPS to stop after a delay. Control
 * runs through ExamineHandler: message 1 calls checkForegroundState, which reschedules itself.
 * Entering the background posts message 2 to startBackgroundTimer, which posts a delayed 3 or 4
 * that ends in stopGpsTracking. ForegroundStateTracker records each switch on the shared
 * inBackground flag, and an upload intent starts TrackUploadThread.
 */
package com.autonavi.etaproject.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.RouteMapController;
import com.autonavi.ETA.TrackPointItem;
import com.autonavi.eta.TransferServerLib.objs.InputPoint;
import com.autonavi.etaproject.AppManager;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.atvy.splash_activity;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

//基于前后台来决定gps等服务的开启
public class BaseExamineService extends Service {
    /**
     * Static, so it is shared by every instance; onDestroy resets it to false.
     */
    public static boolean isExiting = false;//为true时不发送bi信息
    private final int retryLimit = 5;
    /**
     * Compares each reported state with inBackground, so only real switches are logged.
     */
    private ForegroundStateListener stateListener = new ForegroundStateTracker(this);

    /**
     * ExamineHandler switches on the literals 1 to 6, so these values must stay in step with it.
     */
    private static final int MSG_CHECK_IN_FOREGROUND = 1;//前后台转变中转
    private static final int MSG_START_TIMER_IN_BACKGROUND = 2;
    private static final int MSG_CLOSE_GPS_IN_NAVIGATE = 3;
    private static final int MSG_CLOSE_GPS_OUT_NAVIGATE = 4;
    private static final int MSG_SEND_TRACKID_FOR_UPLOADRECORD = 5;
    private static final int SHOW_MESSAGE = 6;

    public final static String ACTION_CHECK_UNUPLOAD_TRACKS = "ACTION_CHECK_UNUPLOAD_TRACKS";
    public static final String ACTION_CHECK_APP_IN_FOREGROUND = "checkInForeground";

    private Thread uploadThread = null;
    /**
     * Updated by ForegroundStateTracker; onStartCommand resets it to false before the first check.
     */
    boolean inBackground = false;//app后台标志位

    /**
     * Position saved when the in-navigation timer starts; stopGpsTracking measures the distance
     * moved from it.
     */
    private LatLng lastPosition = null;
    /**
     * Stops every three-second background poll from posting a new timer while one is pending; it
     * is cleared whenever the pending GPS messages are removed.
     */
    private boolean timerRunning = false;

    /**
     * Returns null rather than an empty list for a null or empty track. Each element must be a
     * TrackPointItem or the cast throws; three points give three InputPoints in the same order.
     */
    ArrayList toInputPoints(ArrayList track) {
        ArrayList inputPoints = null;

        if (track != null && track.size() != 0) {
            inputPoints = new ArrayList();
            int length = track.size();

            for (int i = 0; i < length; i++) {
                inputPoints.add(new InputPoint(((TrackPointItem)track.get(i)).lon, ((TrackPointItem)track.get(i)).lat, ((TrackPointItem)track.get(i)).time, ((TrackPointItem)track.get(i)).direction, ((TrackPointItem)track.get(i)).speed));
            }
        }

        return inputPoints;
    }

    //弹出通知，后台运行，防止杀死
    private void showForegroundNotification() {
        Notification notification = new Notification();
        notification.icon = R.drawable.notify_icon;
        notification.tickerText = this.getResources().getString(R.string.app_name);

        final Intent intent = new Intent(this, splash_activity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the notification opens splash_activity with the main action and launcher
        // category, as a launch from the home screen would.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        notification.setLatestEventInfo(this,
                getResources().getString(R.string.app_name), "后台运行中", pendingIntent);
        final int NOTI_ID = 0x02;
        // Runs on every background poll; startForeground with the same id updates that one
        // notification instead of adding another.
        startForeground(NOTI_ID, notification);
    }

    //停止定位
    final void stopGpsTracking(boolean needCheckDistance) {
        // Every pending timer message is dropped first so only one stop path runs.
        handler.removeMessages(MSG_START_TIMER_IN_BACKGROUND);
        handler.removeMessages(MSG_CLOSE_GPS_OUT_NAVIGATE);
        handler.removeMessages(MSG_CLOSE_GPS_IN_NAVIGATE);
        handler.removeMessages(MSG_SEND_TRACKID_FOR_UPLOADRECORD);
        timerRunning = false;

        final boolean isInForeground = CommonUtils.isAppInForeground(this);
        // If the app has come back to the foreground, GPS is left running.
        if (isInForeground == true) {
            return;
        }

        // In navigation, GPS stops only if the distance from lastPosition, as measured by
        // RouteMapController.CalculateLineDistance, is below 10000. A null fix or a zero
        // coordinate keeps GPS on, and no new timer is posted.
        if (needCheckDistance) {
            LatLng target = GpsHelper.getInstance(this).getGPSInfo().getBothPosition();
            if (target != null) {
                if (target.latitude != 0 && target.longitude != 0) {
                    float distance = RouteMapController.CalculateLineDistance(lastPosition, target);
                    //两次定位间的距离小于一定距离  停止定位
                    if (distance < 10000) {
                        GpsHelper.getInstance(this).stopGPS();
                    }
                }
            }
        } else {
            GpsHelper.getInstance(this).stopGPS();
        }
    }

    //检测前后台状态
    final void checkForegroundState() {
        // Any queued check is removed first, so repeated calls leave exactly one poll scheduled.
        handler.removeMessages(MSG_CHECK_IN_FOREGROUND);
        //刷新 前后台状态
        final boolean isInForeground = CommonUtils.isAppInForeground(this);
        if (!isInForeground) {
            stateListener.sendToBackgroud(true);
            showForegroundNotification();

            //开始计时
            if (!timerRunning) {
                // timerRunning becomes true only inside startBackgroundTimer, so this keeps each
                // poll from restarting a running timer.
                handler.sendEmptyMessage(MSG_START_TIMER_IN_BACKGROUND);
            }
        } else {
            stateListener.sendToBackgroud(false);

            stopForeground(true);
            timerRunning = false;
            // In the foreground every pending message, GPS stop timers included, is cleared. The
            // next poll is posted after this, so polling continues.
            handler.removeCallbacksAndMessages(null);
        }
        //开始检测前后台状态
        handler.sendEmptyMessageDelayed(MSG_CHECK_IN_FOREGROUND, 3 * 1000);
    }

    //开始计时
    final void startBackgroundTimer() {
        // Older stop timers are cleared so a restart never leaves two pending.
        handler.removeMessages(MSG_START_TIMER_IN_BACKGROUND);
        handler.removeMessages(MSG_CLOSE_GPS_OUT_NAVIGATE);
        handler.removeMessages(MSG_CLOSE_GPS_IN_NAVIGATE);
        handler.removeMessages(MSG_SEND_TRACKID_FOR_UPLOADRECORD);

        final boolean isInForeground = CommonUtils.isAppInForeground(this);
        if (isInForeground != true) {
            //在导航界面
            if (AppManager.getAppManager().isInNavigateActivity() && !AppManager.getAppManager().isInNavigateEnd()) {
                lastPosition = GpsHelper.getInstance(this).getGPSInfo().getBothPosition();
                if (lastPosition != null) {
                    if (lastPosition.latitude != 0 && lastPosition.longitude != 0) {
                        //发送停止定位延时
                        handler.sendEmptyMessageDelayed(MSG_CLOSE_GPS_IN_NAVIGATE, 30 * 60 * 1000);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                //发送停止定位延时
                handler.sendEmptyMessageDelayed(MSG_CLOSE_GPS_OUT_NAVIGATE, 10 * 60 * 1000);
            }

            //开启定时器
            timerRunning = true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isExiting = false;
        inBackground = true;

        // Dropping every queued message here ends the three-second polling loop.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        vars.showLog("BaseExamineService.onStartCommand");

        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Starting from inBackground false means the first background poll is logged as a
                // switch.
                if (action.equals(ACTION_CHECK_APP_IN_FOREGROUND)) {
                    inBackground = false;//嵌入服务,初始化为前台
                    checkForegroundState();
                } else if (action.equals(ACTION_CHECK_UNUPLOAD_TRACKS)) {
                    // A new TrackUploadThread starts only if none exists or the last one has
                    // finished, so repeated intents don't start a second one while one is running.
                    if (uploadThread == null || (uploadThread.isAlive() != true)) {
                        uploadThread = new TrackUploadThread(this, this.getApplicationContext());
                        uploadThread.start();

                        vars.showLog("mUploadPathThread is start");
                    } else {
                        vars.showLog("mUploadPathThread is running");
                    }
                }
            }
        }
        // START_STICKY asks the system to restart the service after it is killed; a restart may
        // deliver a null intent, which is ignored above.
        return START_STICKY;
    }

    /**
     * Field initialisers run during construction on the thread that creates the service, so the
     * handler uses that thread's looper.
     */
    ExamineHandler handler = new ExamineHandler(this, this);

    /*上传服务结果*/
    public static enum UPLOAD_STATE {
        UNKNOWN, SUCCESS, CONTEXTISNULL, LOGOUT, TRACKLOGOBJISNULL, OFFLINE, EMPTYDATA, LOGINTIMEOUT, NETERROR, LESSPOINT, EXCEPTION
    }

}
