/*
 * Holds a city's air quality index and per-station PM2.5 readings. Each reading is kept both in a
 * map keyed by station and in an ordered list of name-value pairs.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AQI implements Serializable {
    private static final long serialVersionUID = 2280965433058367015L;

    private String mCityName = "";
    private String mAQI = "";
    /**
     * Maps station to PM2.5. It stays null until the first station is added, so getStationInfo and
     * getStationDetails can return null.
     */
    private HashMap mStationInfo = null;
    private List mStataionDetails = null;

    public AQI() {
        mCityName = "";
        mAQI = "";
    }

    public AQI(String cityName, String aqi) {

        mCityName = cityName;
        mAQI = aqi;
    }

    public void addStationInfo(String station, String pm25) {

        // A null or empty station name is ignored and creates nothing.
        if (station == null || station.length() <= 0)
            return;

        if (mStationInfo == null)
            mStationInfo = new HashMap();

        if (mStataionDetails == null)
            mStataionDetails = new ArrayList();

        // Adding a station twice overwrites its map value but adds a second list entry, so the
        // list can be longer than the map.
        mStationInfo.put(station, pm25);
        mStataionDetails.add(new BasicNameValuePair(station, pm25));
    }

    public String getAQI() {
        return mAQI;
    }

    public String getCityName() {
        return mCityName;
    }

    public List getStationDetails() {
        return mStataionDetails;
    }

    public HashMap getStationInfo() {
        return mStationInfo;
    }

    public boolean hasStationInfo() {
        // Returns false both when no station was ever added and when the map is empty.
        return mStationInfo != null && !mStationInfo.isEmpty();
    }

    public boolean hasStationInfo(String station) {
        return station != null
                && mStationInfo != null && mStationInfo.containsKey(station);
    }

    public void setAQI(String aqi) {
        mAQI = aqi;
    }

    public void setCity(String cityName) {
        mCityName = cityName;
    }
}
