// Stand-in for the outside search SDK: a drive route found (see RouteResult).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class DriveRouteResult extends RouteResult {
    DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos, float metresPerSecond) {
        super(startPos, targetPos, metresPerSecond);
    }
}
