// Stand-in for the outside search SDK: what every route query holds, the start and end and the route mode.
package com.amap.api.services.route;

class s {
    private final RouteSearch.FromAndTo fromAndTo;
    private final int mode;

    s(RouteSearch.FromAndTo fromAndTo, int mode) {
        this.fromAndTo = fromAndTo;
        this.mode = mode;
    }

    public RouteSearch.FromAndTo getFromAndTo() {
        return fromAndTo;
    }

    public int getMode() {
        return mode;
    }
}
