package com.autonavi.ETA;

import com.autonavi.ETA.model.GpsInfo;

//GPS 及 Net 的定位事件监听
public interface LocationUpdateListener {

    //仅Gps定位改变
    public void LocationUpdateByGps(GpsInfo gpsInfo);

    //仅网络定位改变
    public void LocationUpdateByNet(GpsInfo gpsInfo);

    //都改变 都监听
    public void LocationUpdateBoth(GpsInfo gpsInfo);

}
