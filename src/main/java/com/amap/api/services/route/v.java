/*
 * Dispatches route search messages by the what codes that c, e and a set: 10 for bus, 11 for drive
 * and 12 for walk. Each result in obj, with the errorCode from the data bundle, goes to the
 * matching callback of the route search's b_3 listener.
 */
package com.amap.api.services.route;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class v extends Handler {
    final RouteSearch a;

    v(RouteSearch routeSearch) {
        super();
        this.a = routeSearch;
    }

    @Override
    public void handleMessage(Message message) {
        // With no listener set every message is dropped, and other what values or a missing data
        // bundle are ignored as well.
        if (this.a.b_3 == null) {
            return;
        }
        Bundle data;
        int i;
        if (message.what == 10) {
            data = message.getData();
            if (data != null) {
                i = data.getInt("errorCode");
                this.a.b_3.onBusRouteSearched((BusRouteResult) message.obj, i);
            }
        } else if (message.what == 11) {
            data = message.getData();
            if (data != null) {
                i = data.getInt("errorCode");
                this.a.b_3.onDriveRouteSearched((DriveRouteResult) message.obj, i);
            }
        } else if (message.what == 12) {
            data = message.getData();
            if (data != null) {
                i = data.getInt("errorCode");
                this.a.b_3.onWalkRouteSearched((WalkRouteResult) message.obj, i);
            }
        }
    }
}
