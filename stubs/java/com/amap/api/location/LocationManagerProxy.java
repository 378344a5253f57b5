// Stand-in for the outside location SDK: hands location requests on to Android's LocationManager and answers each fix
// as an AMapLocation on the main thread. Its "lbs" provider is Android's network provider; with GPS enabled it also
// takes GPS fixes. Each getInstance call gives its own proxy, so destory only ends that proxy's requests.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    private final LocationManager locationManager;
    private final List<Forwarder> forwarders = new ArrayList<Forwarder>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    private static String androidProvider(String provider) {
        return LocationProviderProxy.AMapNetwork.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public Location getLastKnownLocation(String provider) {
        Location fix = locationManager.getLastKnownLocation(androidProvider(provider));
        return fix == null ? null : new AMapLocation(fix);
    }

    public synchronized void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        List<String> providers = new ArrayList<String>();
        providers.add(androidProvider(provider));
        if (gpsEnable && LocationProviderProxy.AMapNetwork.equals(provider)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        for (String androidProvider : providers) {
            Forwarder forwarder = new Forwarder(listener);
            forwarders.add(forwarder);
            locationManager.requestLocationUpdates(androidProvider, minTime, minDistance, forwarder, Looper.getMainLooper());
        }
    }

    public synchronized void removeUpdates(AMapLocationListener listener) {
        for (Forwarder forwarder : new ArrayList<Forwarder>(forwarders)) {
            if (forwarder.listener == listener) {
                locationManager.removeUpdates(forwarder);
                forwarders.remove(forwarder);
            }
        }
    }

    public synchronized void destory() {
        for (Forwarder forwarder : forwarders) {
            locationManager.removeUpdates(forwarder);
        }
        forwarders.clear();
    }

    private static final class Forwarder implements LocationListener {
        final AMapLocationListener listener;

        Forwarder(AMapLocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            listener.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onProviderDisabled(provider);
        }
    }
}
