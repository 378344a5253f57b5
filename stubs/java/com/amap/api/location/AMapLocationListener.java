// Stand-in for the outside location SDK: receives the fixes that LocationManagerProxy hands on, as AMapLocation.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
