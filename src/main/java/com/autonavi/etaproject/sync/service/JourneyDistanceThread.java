/*
 * Fetches a journey distance on a worker thread and hands it to the service's UI handler. run
 * builds an ETA command through CommanderFactory, sets own and target coordinates on it as
 * strings, and executes it synchronously. On success it posts the OwnJourneyDistance result as
 * message code 1; a false result or any exception is only reported to the debug window.
 */
package com.autonavi.etaproject.sync.service;

import android.os.Message;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.JourneyDistanceCmd;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyDistance;
import com.autonavi.etaproject.vars;

class JourneyDistanceThread extends Thread {
    private String label = "";
    private double targetLongitude = 0;
    private double targetLatitude = 0;
    private double ownLatitude = 0;// 纬度
    private double ownLongitude = 0;// 经度
    final AppLinkService service;

    public JourneyDistanceThread(AppLinkService service, String label, double targetLongitude,
            double targetLatitude, double ownLatitude, double ownLongitude) {
        super();
        this.service = service;
        this.label = label;
        this.targetLongitude = targetLongitude;
        this.targetLatitude = targetLatitude;
        this.ownLatitude = ownLatitude;
        this.ownLongitude = ownLongitude;
    }

    @Override
    public void run() {
        super.run();
        try {
            JourneyDistanceCmd cmd = new CommanderFactory(service).getOwn_Journney_Distance(vars.URL_ETA, "");
            // Coordinates are passed in this order: own latitude, own longitude, target longitude,
            // target latitude. String concatenation turns each double into its decimal text.
            cmd.setParams4GetJourneyDistance("" + ownLatitude, "" + ownLongitude,
                    "" + targetLongitude, "" + targetLatitude);
            if (cmd.ExecuteCommand()) {
                OwnJourneyDistance info = cmd.getResult();

                Message tMsg;
                // Code 1 is how uiHandler tells this result apart from other messages; the Message
                // comes from the handler's pool and carries the result in obj.
                tMsg = service.uiHandler.obtainMessage(1);
                tMsg.obj = info;
                service.uiHandler.sendMessage(tMsg);

            } else {
                vars.showDebugWindowMessage("ETA请求失败");
            }

        } catch (Exception ex) {
            vars.showDebugWindowMessage(ex.getMessage());
        }
    }

}
