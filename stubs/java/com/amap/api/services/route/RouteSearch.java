// Stand-in for the outside search SDK: route search. A route runs straight from the start to the end; its time comes
// from a set speed for driving, bus or walking. The ...Asyn calls run the SDK's own worker threads (a, c, e), whose
// answers reach the listener on the thread that made the RouteSearch, through the SDK's handler v.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

public class RouteSearch {
    private static final float DRIVE_METRES_PER_SECOND = 40 / 3.6f;
    private static final float BUS_METRES_PER_SECOND = 20 / 3.6f;
    private static final float WALK_METRES_PER_SECOND = 5 / 3.6f;

    final Handler a;
    OnRouteSearchListener b_3;

    public RouteSearch(Context context) {
        a = new v(this);
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        b_3 = listener;
    }

    private static FromAndTo checked(s query) throws AMapException {
        if (query == null || query.getFromAndTo() == null || query.getFromAndTo().getFrom() == null || query.getFromAndTo().getTo() == null) {
            throw new AMapException("a route needs a start and an end", AMapException.INVALID_PARAMETER);
        }
        return query.getFromAndTo();
    }

    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
        FromAndTo fromAndTo = checked(query);
        return new DriveRouteResult(fromAndTo.getFrom(), fromAndTo.getTo(), DRIVE_METRES_PER_SECOND);
    }

    public BusRouteResult calculateBusRoute(BusRouteQuery query) throws AMapException {
        FromAndTo fromAndTo = checked(query);
        return new BusRouteResult(fromAndTo.getFrom(), fromAndTo.getTo(), BUS_METRES_PER_SECOND);
    }

    public WalkRouteResult calculateWalkRoute(WalkRouteQuery query) throws AMapException {
        FromAndTo fromAndTo = checked(query);
        return new WalkRouteResult(fromAndTo.getFrom(), fromAndTo.getTo(), WALK_METRES_PER_SECOND);
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        new e(this, query).start();
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        new c(this, query).start();
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        new a(this, query).start();
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery extends s {
        public DriveRouteQuery(FromAndTo fromAndTo, int mode) {
            super(fromAndTo, mode);
        }
    }

    public static class BusRouteQuery extends s {
        public BusRouteQuery(FromAndTo fromAndTo, int mode) {
            super(fromAndTo, mode);
        }
    }

    public static class WalkRouteQuery extends s {
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            super(fromAndTo, mode);
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }
}
