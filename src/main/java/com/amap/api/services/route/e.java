/*
 * Runs a driving route calculation off the calling thread and posts the outcome as a message with
 * what 11, carrying the result in obj and an errorCode in its data bundle; v passes what 11 to
 * onDriveRouteSearched.
 */
package com.amap.api.services.route;

import android.os.Bundle;
import android.os.Message;

import com.amap.api.services.core.AMapException;

class e extends Thread {
    final RouteSearch b;
    final RouteSearch.DriveRouteQuery a;

    e(RouteSearch routeSearch, RouteSearch.DriveRouteQuery driveRouteQuery) {
        super();
        this.b = routeSearch;
        this.a = driveRouteQuery;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 11;
        Bundle bundle = new Bundle();
        DriveRouteResult obj = null;
        try {
            obj = this.b.calculateDriveRoute(this.a);
            bundle.putInt("errorCode", 0);
        } catch (AMapException exception) {
            bundle.putInt("errorCode", exception.getErrorCode());
            // The finally block still runs after this return, so a failure is reported as a null
            // result together with the exception's error code.
            return;
        } finally {
            message.obj = obj;
            message.setData(bundle);
            this.b.a.sendMessage(message);
        }
    }
}
