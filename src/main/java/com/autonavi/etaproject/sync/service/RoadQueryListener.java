/*
 * Receives a recognized road name and acts on it only when the service's lastResult is SUCCESS. It
 * stores the name in lastRoadName, shows an alert, speaks a prompt and starts a RoadStatusTask
 * thread that reads that name back from the service.
 */
package com.autonavi.etaproject.sync.service;

import com.autonavi.ETA.StringResultListener;
import com.autonavi.etaproject.vars;
import com.ford.syncV4.proxy.rpc.enums.Result;

class RoadQueryListener implements StringResultListener {
    final AppLinkService service;

    RoadQueryListener(AppLinkService s) {
        service = s;
    }

    @Override
    public void getResult(String vr_str2) {
        if (service.lastResult == Result.SUCCESS) {
            service.lastRoadName = vr_str2;
            vars.showDebugWindowMessage("vr_str:" + vr_str2 + "," + System.currentTimeMillis());
            // The empty name is stored before this check, so lastRoadName is blank after the
            // not-found prompt.
            if (vr_str2.equalsIgnoreCase("")) {
                service.speak("未找到该道路");
                return;
            }
            // 显示警告框
            service.showAlert(service.lastRoadName, "", "", "");

            // 语音提示
            service.speak("正在查询路况..");
            // lastRoadName must already be assigned here, because the task reads it from the
            // shared service rather than receiving it.
            new Thread(new RoadStatusTask(this)).start();
        }
    }

}
