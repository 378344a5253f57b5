/*
 * Runs a bus route calculation off the calling thread and posts the outcome as a message with what
 * 10, carrying the result in obj and an errorCode in its data bundle; v passes what 10 to
 * onBusRouteSearched.
 */
package com.amap.api.services.route;

import android.os.Bundle;
import android.os.Message;

import com.amap.api.services.core.AMapException;

class c extends Thread {
    final RouteSearch b;
    final RouteSearch.BusRouteQuery a;

    c(RouteSearch routeSearch, RouteSearch.BusRouteQuery busRouteQuery) {
        super();
        this.b = routeSearch;
        this.a = busRouteQuery;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 10;
        Bundle bundle = new Bundle();
        BusRouteResult obj = null;
        try {
            obj = this.b.calculateBusRoute(this.a);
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
