/*
 * Runs a walking route calculation off the calling thread and posts the outcome as a message with
 * what 12, carrying the result in obj and an errorCode in its data bundle; v passes what 12 to
 * onWalkRouteSearched.
 */
package com.amap.api.services.route;

import android.os.Bundle;
import android.os.Message;

import com.amap.api.services.core.AMapException;

class a extends Thread {
    final RouteSearch b;
    final RouteSearch.WalkRouteQuery a;

    a(RouteSearch routeSearch, RouteSearch.WalkRouteQuery walkRouteQuery) {
        super();
        this.b = routeSearch;
        this.a = walkRouteQuery;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 12;
        Bundle bundle = new Bundle();
        WalkRouteResult obj = null;
        try {
            obj = this.b.calculateWalkRoute(this.a);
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
