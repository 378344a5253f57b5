/*
 * Receives location fixes for GpsHelper and copies them into its shared GpsInfo. Only the callback
 * taking the SDK's own location type does any work. Each fix is written under the helper's lock,
 * handed to the change listener, and counted against the helper's request counter.
 */
package com.autonavi.etaproject.etawidgets;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class GpsLocationListener implements AMapLocationListener
{
	final GpsHelper gpsHelper;

	GpsLocationListener(GpsHelper gpsHelper)
	{
		this.gpsHelper = gpsHelper;
	}

	@Override
	public void onLocationChanged(Location location)
	{

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{

	}

	@Override
	public void onProviderEnabled(String provider)
	{

	}

	@Override
	public void onProviderDisabled(String provider)
	{

	}

	@Override
	public void onLocationChanged(AMapLocation location)
	{

		if (location != null)
		{
			String cityCode = "";
			String desc = "";
			// City code and description come from the fix's extras; without extras they stay empty
			// strings.
			Bundle locBundle = location.getExtras();
			if (locBundle != null)
			{
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			synchronized (gpsHelper.lock)
			{
				// locationData is null after disposeGPS, so a late fix is dropped here and also
				// skips the counter decrement below.
				if (gpsHelper.locationData == null)
					return;
				gpsHelper.locationData.set_geoLng_net(location.getLongitude());
				gpsHelper.locationData.set_geoLat_net(location.getLatitude());
				gpsHelper.locationData.set_cityCode(cityCode);
				gpsHelper.locationData.set_cityDesc(desc);
				gpsHelper.locationData.set_province(location.getProvince());
				gpsHelper.locationData.set_city(location.getCity());
				gpsHelper.locationData.set_adCode(location.getAdCode());
				gpsHelper.locationData.set_district(location.getDistrict());
				if (gpsHelper.gpsChangeListener != null)
				{
					gpsHelper.gpsChangeListener.locationChanged(gpsHelper.locationData);
				}
			}
			
			// This runs outside the lock. A counter of 1 becomes 0 and stops updates, while a
			// counter already at 0 becomes -1 and updates go on.
			gpsHelper.requestCount--;
			if(gpsHelper.requestCount == 0)
				gpsHelper.stopGPS();
		}

	}
}
