// Stand-in for the outside search SDK: a walk route found (see RouteResult).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class WalkRouteResult extends RouteResult {
    WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos, float metresPerSecond) {
        super(startPos, targetPos, metresPerSecond);
    }
}
