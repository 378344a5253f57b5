/*
 * Keeps one shared location helper that runs network location updates through a location proxy and
 * holds the latest fix in locationData. startGPS(count) adds to a counter of wanted fixes.
 * GpsLocationListener fills locationData under lock, notifies gpsChangeListener, and calls stopGPS
 * when the counter reaches zero. disposeGPS stops updates and clears locationData, so later fixes
 * are ignored.
 */
package com.autonavi.etaproject.etawidgets;

import android.content.Context;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.autonavi.ETA.model.GpsInfo;

import java.util.ArrayList;

public class GpsHelper
{
	private static Context mContext = null;

	private static GpsHelper _gpsHelper = null;

	private LocationManagerProxy locationManager = null;

	public GpsInfo locationData = new GpsInfo();

	Object lock = new Object();

	int requestCount = 0;

	private ArrayList<LocationCallback> listeners = new ArrayList<LocationCallback>();

	private AMapLocationListener locationListener = new GpsLocationListener(this);

	LocationCallback gpsChangeListener = null;

	private GpsHelper(Context context)
	{
		mContext = context.getApplicationContext();
	}

	/**
	 * The shared application context is replaced on every call, even when the instance already
	 * exists.
	 */
	public static GpsHelper getInstance(Context context)
	{
		mContext = context.getApplicationContext();
		if (_gpsHelper == null)
		{
			_gpsHelper = new GpsHelper(mContext);
		}
		return _gpsHelper;
	}

	public void disposeGPS()
	{
		stopGPS();
		mContext = null;
		locationData = null;
	}

	public void setGpsChangeListener(LocationCallback gpsChangeListener)
	{
		this.gpsChangeListener = gpsChangeListener;
	}

	public void startGPS()
	{
		if (locationManager == null)
		{
			locationManager = LocationManagerProxy.getInstance(mContext);
			locationManager.setGpsEnable(false);
			// Fixes come from the "lbs" provider with GPS hardware off, at most every 5000 ms or
			// 10 m; while updates run, the null check makes further calls do nothing.
			locationManager.requestLocationUpdates("lbs", 5 * 1000, 10, locationListener);
		}
	}

	/**
	 * Non-positive counts are ignored but still start updates; from 0, two calls with 1 give
	 * requestCount 2, so updates stop after the second fix.
	 */
	public void startGPS(int gpsRequestCount)
	{
		if (gpsRequestCount > 0)
			requestCount += gpsRequestCount;
		startGPS();
	}

	public void stopGPS()
	{
		if (locationManager != null)
		{
			locationManager.removeUpdates(locationListener);
			locationManager.destory();
			// Clearing the field lets a later startGPS build a new proxy and request updates
			// again.
			locationManager = null;
		}
	}

}
