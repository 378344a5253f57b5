/*
 * Looks up traffic status by road name and speaks the outcome through the listener's service. run
 * executes the query synchronously on its own thread, using the service's pendingSpeech and
 * lastRoadName as parameters.
 */
package com.autonavi.etaproject.sync.service;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.TrafficByRoadNameQuery;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceTrafficStatusByRoadNameInfo;
import com.autonavi.etaproject.vars;

class RoadStatusTask implements Runnable {
    final RoadQueryListener listener;

    RoadStatusTask(RoadQueryListener l) {
        listener = l;
    }

    @Override
    public void run() {
        ////////////////////////////////////////////////////// 执行查询，获得结果------------->
        try {

            TrafficByRoadNameQuery s_TrafficStatusByRoadNameCmd = new CommanderFactory(listener.service).getTrafficStatusByRoadNameCmd(vars.URL_TRAFFIC_SERVICE, "");

            // Both values are read from the shared service when the task runs, not when it was
            // created, so any change made in between is what gets sent.
            s_TrafficStatusByRoadNameCmd.setParams(listener.service.pendingSpeech, listener.service.lastRoadName);
            // When ExecuteCommand returns false, nothing is spoken or logged.
            if (s_TrafficStatusByRoadNameCmd.ExecuteCommand()) {
                RouteStatusServiceTrafficStatusByRoadNameInfo rstbrni = s_TrafficStatusByRoadNameCmd
                        .getResult();

                if (rstbrni.hasRoadName) {
                    vars.showDebugWindowMessage("get road status succ:" + rstbrni.roadName);
                    // A found result with an empty roadName quotes lastRoadName in the not-found
                    // prompt; otherwise roadName itself is spoken as the status text.
                    if (rstbrni.roadName.equalsIgnoreCase(""))
                        listener.service.speak("未找到\"" + listener.service.lastRoadName + "\"路况信息");
                    else
                        listener.service.speak(rstbrni.roadName);
                } else {
                    vars.showDebugWindowMessage("get road status fail");
                    listener.service.speak("未找到该道路");
                }
            }
        } catch (Exception e) {
            // Any exception logs its message and gives the same spoken reply as a missing road.
            vars.showDebugWindowMessage(e.getMessage());
            listener.service.speak("未找到该道路");
        }

    }
}
