/*
 * Handles messages for the surrounding-map screen on the main thread, switching on msg.what. A
 * route result starts navigation: it stores the RouteObj in vars, copies its time and distance
 * onto the target POI, builds track-log start and end info, opens AtyMapNavi and closes this
 * screen. Route errors and timeouts hide the progress indicator, reset routeRequestTime and show a
 * short message. The remaining codes zoom the map or change the progress bar's visibility. Nothing
 * is done once the weakly held activity has been collected.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.NaviController;
import com.autonavi.ETA.Tbtnavi.RouteObj;
import com.autonavi.ETA.VoiceHelper;
import com.autonavi.etaproject.entitys.TrackLogPerpareInfos;
import com.autonavi.etaproject.vars;

import java.lang.ref.WeakReference;

class MapArroundHandler extends Handler {
    final AtyMapArround mapArround;
    /**
     * This weak reference is only checked before each message; the actions themselves go through
     * the strongly held mapArround field.
     */
    private WeakReference activityRef = null;

    public MapArroundHandler(AtyMapArround paramActivity, AtyMapArround mapAroundAty) {
        super();
        this.mapArround = paramActivity;
        activityRef = new WeakReference(mapAroundAty);
    }

    public void handleMessage(Message msg) {
        AtyMapArround act = (AtyMapArround) activityRef.get();
        if (null != act) {

            switch (msg.what) {
                case 1:
                    // msg.obj must be a LatLng here; any other type throws ClassCastException.
                    LatLng lng = (LatLng) msg.obj;
                    mapArround.routeMapController.zoomToPoint(lng);
                    break;
                case 3:
                    mapArround.progressBar.setVisibility(View.GONE);
                    break;
                case 4:
                    mapArround.progressBar.setVisibility(67108864);
                    break;
                case 6:
                    vars.showProgressBar(mapArround, false);
                    // The route callback is unregistered before leaving the screen, undoing the
                    // registration made in ArroundRouteRequestThread.
                    NaviController.getInstance(mapArround.appContext, VoiceHelper.getInstance(mapArround.appContext), null).removeTbtCallback(mapArround.tbtCallback);
                    vars.routeObj = (RouteObj) msg.obj;
                    // Time and distance are copied onto targetPoi before it is put into the
                    // intent, so AtyMapNavi receives them with the POI.
                    mapArround.targetPoi.setLeftime(vars.routeObj.totalTime);
                    mapArround.targetPoi.setDistance(vars.routeObj.totalDistance);
                    Intent simIntent = new Intent(mapArround.appContext, AtyMapNavi.class);
                    TrackLogPerpareInfos trackLog = new TrackLogPerpareInfos();
                    // The track-log start is read again from GPS when the result arrives, not
                    // taken from the request.
                    LatLng start = GpsHelper.getInstance(mapArround).getGPSInfo().getBothPosition();
                    trackLog.startLongitude = start.longitude;
                    trackLog.startLatitude = start.latitude;
                    trackLog.endLongitude = mapArround.targetPoi.getLongitude();
                    trackLog.endLatitude = mapArround.targetPoi.getLatitude();
                    trackLog.startName = "";
                    trackLog.endName = mapArround.targetPoi.getAlias();
                    trackLog.trackNote = "0";
                    simIntent.putExtra("TrackLogPerpareInfos", trackLog);
                    simIntent.putExtra("poiitem", mapArround.targetPoi);
                    simIntent.putExtra("this", mapArround.searchType);
                    simIntent.putExtra("type", "AllreadyGetInfo");
                    mapArround.startActivity(simIntent);
                    mapArround.finish();
                    break;
                // Errors and timeouts reset routeRequestTime to 0, as ArroundRouteRequestThread does
                // when it aborts.
                case 7:
                    vars.showProgressBar(mapArround, false);
                    mapArround.routeRequestTime = 0;
                    NaviController.getInstance(mapArround.appContext, VoiceHelper.getInstance(mapArround.appContext), null).removeTbtCallback(mapArround.tbtCallback);
                    // msg.obj must be non-null here; its text becomes the message shown to the
                    // user.
                    String errorMsg = msg.obj.toString();
                    vars.showMessageInCustomLayout(mapArround.appContext, errorMsg, 1500);
                    break;
                case 8:
                    vars.showProgressBar(mapArround, false);
                    mapArround.routeRequestTime = 0;
                    vars.showMessageInCustomLayout(mapArround.appContext, "请求数据超时", 1500);
                    break;
            }
        }
    }
}
