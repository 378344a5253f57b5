// Stand-in for the outside search SDK: a bus route found (see RouteResult).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class BusRouteResult extends RouteResult {
    BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, float metresPerSecond) {
        super(startPos, targetPos, metresPerSecond);
    }
}
