package com.autonavi.etaproject.bi.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One navigation's ETA record: built up through BiRecorder.updateEtaRecord, uploaded by
 * NavEtaRecord. Empty strings and zeros mean "not set".
 */
public class BINavEta implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public String startName = "";
    public String endName = "";
    public String startPoint = "";
    public String endPoint = "";
    public String originLat = "";
    public String originLon = "";
    public String destLat = "";
    public String destLon = "";

    public int distance = 0;
    public int duration = 0;
    public int etaTime = 0;
    public int realTime = 0;
    public int routeCount = 0;
    public int naviType = 0;
    public long startTime = 0;
    public long endTime = 0;
    public int vehicleType = 0;
    public int searchType = 0;
    public int pointCount = 0;
    public int startType = 0;
    public int endType = 0;

    /** Time and distance of the calculated route. */
    public int routingTime = 0;
    public int routingDistance = 0;
    public int tbtTime = 0;
    public int tbtDistance = 0;
    /** The server's estimate of the time and distance left, when the route was asked for. */
    public int leftTime = 0;
    public int leftDistance = 0;

    public ArrayList tripLogs = new ArrayList();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
