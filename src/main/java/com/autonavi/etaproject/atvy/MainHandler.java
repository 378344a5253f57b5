/*
 * Runs AtyTabHome's UI work on the handler thread. Workers and callbacks post numbered messages
 * here, and each code drives one step: refreshing the list, launching AtyMapNavi with a computed
 * route, reporting route failure or timeout, startup loading, or opening secretWindow after
 * repeated taps. Route messages share the host's pendingItem, requestStartTime and addressBusy
 * fields with RouteRequestThread and RouteCalcCallback.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.NaviController;
import com.autonavi.ETA.RouteMapController;
import com.autonavi.ETA.Tbtnavi.RouteObj;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.data.OthersDao;
import com.autonavi.etaproject.data.UpdateHelper;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.entitys.TrackLogPerpareInfos;
import com.autonavi.etaproject.vars;

import java.lang.ref.WeakReference;

/**
 * 首页消息处理入口
 * <p/>
 */
class MainHandler extends Handler {

    final AtyTabHome host;

    /**
     * Weak reference to the activity, checked at the start of every message so nothing runs once
     * it has been collected.
     */
    private WeakReference hostRef = null;

    public MainHandler(AtyTabHome atyTabHome, AtyTabHome aty) {
        host = atyTabHome;
        hostRef = new WeakReference(aty);
    }

    /**
     * Codes: 1 and 12 list refresh, 2 ETA on scroll, 3 landmark, 4 and 5 route success and failure, 7
     * timeout, 8 weather head, 9 startup work, 10 history, 11 POI file, 13 scroll to end, 15 tap
     * count.
     */
    @Override
    public void handleMessage(Message msg) {
        if (hostRef.get() == null) {
            return;
        }
        switch (msg.what) {
            // 刷新列表; 12: a failed ETA refresh of a recent row shows its kept values again
            case 12:
            case 1:
                host.adapter.notifyDataSetChanged();
                vars.showLog("刷新首页列表......");
                // returningFromAdd is a one-shot flag. It is cleared here, and a scroll-to-end
                // (13) is queued 200 ms later, after this refresh.
                if (host.returningFromAdd) {
                    host.returningFromAdd = false;
                    sendEmptyMessageDelayed(13, 200);
                }
                break;
            case 2:
                vars.showLog("journy", "query eta handle.");
                host.onScrollRequestEta();
                break;
            case 3:
                vars.showLog("landmark", "query landmark in handle.");
                host.requestLandmark();
                break;
            case 4:
                vars.showProgressBar(host, false);
                // 请求路径成功，清除callback，界面跳转，
                NaviController.getInstance(host, host.voiceHelper,
                        null).removeTbtCallback(host.routeCalcCallback);
                // The route is stored globally in vars.routeObj. Its total time and distance
                // overwrite the pending item's values before the item is sent on.
                vars.routeObj = (RouteObj) msg.obj;
                host.pendingItem.setLeftime(vars.routeObj.totalTime);
                host.pendingItem.setDistance(vars.routeObj.totalDistance);
                // 发送路径信息给AtyMapNavi
                Intent intent = new Intent(host, AtyMapNavi.class);
                TrackLogPerpareInfos infos = new TrackLogPerpareInfos();
                LatLng temp = GpsHelper.getInstance(host).getGPSInfo().getBothPosition();
                infos.startLongitude = temp.longitude;
                infos.startLatitude = temp.latitude;
                infos.endLongitude = host.pendingItem.getLongitude();
                infos.endLatitude = host.pendingItem.getLatitude();
                infos.startName = "";
                infos.endName = host.pendingItem.getAlias();
                // trackNote is set only for a destination aliased "公司": "1" when the start is
                // within 2000 of the saved "家" entry, otherwise "0", including when no such entry
                // exists. Other destinations leave it unset here.
                if (host.pendingItem.getAlias().equalsIgnoreCase("公司")) {
                    PoiAddItem poiHome = host.findHolderByAlias("家");
                    if (poiHome == null) {
                        infos.trackNote = "0";
                    } else {
                        double home_lon = poiHome.getLongitude();
                        double home_lat = poiHome.getLatitude();
                        float distance = RouteMapController.CalculateLineDistance(temp, new LatLng(home_lat, home_lon));
                        // Example: a distance of 1500 gives "1", and 2500 gives "0".
                        if (distance <= 2000) {//起点离家比较近
                            infos.trackNote = "1";
                        } else {
                            infos.trackNote = "0";
                        }
                    }

                }
                intent.putExtra("TrackLogPerpareInfos", infos);
                intent.putExtra("poiitem", host.pendingItem);
                intent.putExtra("this", "main");
                intent.putExtra("type", "AllreadyGetInfo");
                host.startActivity(intent);
                // Unlike case 5, requestStartTime is not reset here; RouteCalcCallback already
                // cleared it before posting this message.
                host.addressBusy = false;
                break;
            case 5:
                vars.showProgressBar(host, false);
                // Resetting requestStartTime makes RouteCalcCallback ignore any later result for
                // this request.
                host.requestStartTime = 0;
                host.addressBusy = false;
                // 不管成功失败，都清除callback
                NaviController.getInstance(host, host.voiceHelper,
                        null).removeTbtCallback(host.routeCalcCallback);
                // msg.obj is the error string posted by RouteCalcCallback, shown for 1000 ms.
                vars.showMessageInCustomLayout(host, msg.obj.toString(), 1000);
                break;
            case 7:
                vars.showProgressBar(host, false);
                // Timeout applies the same reset as a failure, so a route result arriving
                // afterwards is ignored by RouteCalcCallback.
                host.requestStartTime = 0;
                host.addressBusy = false;
                vars.showMessageInCustomLayout(host, "请求数据超时", 1500);
                break;
            case 9:
                // The shared database helper is created only when absent, so a repeated startup
                // message reuses it.
                if (vars.dbHelper == null) {
                    vars.dbHelper = new OthersDao(host.getApplicationContext());
                }
                host.weatherHead.loadWeatherAndCongestFromDB();
                //保存一些系统信息
                BiRecorder.initSystemInfo(host);
                host.startTimers();
                //检查版本更新信息
                if (!host.hasNewVersion) {
                    UpdateHelper.getInstance().checkUpdateInfo(host,
                            vars.URL_ETA, host);
                }
                break;
            case 8:
                host.refreshWeatherHead();
                break;
            case 13:
                // Position count + 1 aims past the last adapter row, so the list scrolls to its
                // end.
                host.listView.smoothScrollToPosition(host.adapter.getCount() + 1);
                break;
            case 10:
                host.handleLandmarkResponse(msg.obj);
                break;
            case 11:
                // The string under "key" in the message data is passed, together with msg.obj, to
                // handleDistanceResponse.
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String poiContent = bundle.getString("key");
                    host.handleDistanceResponse(msg.obj, poiContent);
                }
                break;
            case 15:
                // Opens secretWindow when the tap count is a multiple of 3; for example, 3 or 6
                // taps open it and 4 do not.
                if (host.clickCount % 3 == 0) {
                    Intent intentSecret = new Intent(host, secretWindow.class);
                    host.startActivity(intentSecret);
                }
                // Count and timer flag reset whether or not the window opened, so each burst of
                // taps starts from zero.
                host.clickCount = 0;
                host.clickTimerScheduled = false;
                break;
            default:
                break;
        }
    }
}
