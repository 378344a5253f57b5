/*
 * AMap network listener that copies each fix into the helper's shared state under its lock:
 * coordinates, city code, description, province, city, district and adcode. In debug mode,
 * non-empty SETTINGADCODE and SETTINGCITY preferences replace the reported adcode and city. Adcode
 * listeners fire only when the adcode is new or different. Location subscribers then receive
 * clone() results. A disabled provider posts a toast request to the helper's handler.
 */
package com.autonavi.ETA;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class NetLocationListener implements AMapLocationListener {
	final GpsHelper gpsHelper;
	
	NetLocationListener(GpsHelper helper)
	{
		gpsHelper = helper;
	}

	/**
	 * Platform Location callback; nothing is done here, only AMapLocation fixes are used.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			String city = "";
			String Description = "";
			// 获取扩展数据 cityCode 城市编码 desc 地点描述信息
			Bundle localBundle = aMapLocation.getExtras();
			// Without extras both values stay ""; with extras, a missing key yields null.
			if (localBundle != null) {
				city = localBundle.getString("citycode");
				Description = localBundle.getString("desc");
			}

			synchronized (gpsHelper.lock) {
				gpsHelper.gpsInfo.set_geoLng_net(aMapLocation.getLongitude());
				gpsHelper.gpsInfo.set_geoLat_net(aMapLocation.getLatitude());
				gpsHelper.gpsInfo.set_cityCode(city);

				// A null or empty city is stored too, so the slot stays open for a later fix.
				if (gpsHelper.cityCode == null
						|| gpsHelper.cityCode.equalsIgnoreCase("")) {
					gpsHelper.cityCode = city;
				}

				gpsHelper.gpsInfo.set_cityDesc(Description);
				gpsHelper.gpsInfo.set_province(aMapLocation.getProvince());
				gpsHelper.gpsInfo.set_city(aMapLocation.getCity());
				// The local copy may be replaced by the debug setting below, while netAdCode
				// always keeps the reported value.
				String adCode = aMapLocation.getAdCode();
				gpsHelper.netAdCode = aMapLocation.getAdCode();
				gpsHelper.netCity = aMapLocation.getCity();

				if (LogUtils.isDebug) {
					String settingAdCode = LogUtils.readFromSharedPreferences(
							"SETTINGADCODE", GpsHelper._context);
					String settingCity = LogUtils.readFromSharedPreferences(
							"SETTINGCITY", GpsHelper._context);

					if (!settingAdCode.equalsIgnoreCase("")) {
						adCode = settingAdCode;
					}
					if (!settingCity.equalsIgnoreCase("")) {
						gpsHelper.gpsInfo.set_city(settingCity);
					}
				}

				// A null or empty adcode leaves adCode unchanged. Otherwise the comparison ignores
				// case: stored 110105 with new 110105 notifies nothing, while new 110108 is stored
				// and notified, as is any first value.
				if ((adCode != null) && (!adCode.equalsIgnoreCase(""))) {
					if (gpsHelper.adCode.equalsIgnoreCase("")) {
						gpsHelper.adCode = adCode;
						// Adcode listeners run while lock is still held.
						gpsHelper.notifyAdcodeChanged(adCode);
					} else {
						if (!gpsHelper.adCode.equalsIgnoreCase(adCode)) {
							gpsHelper.adCode = adCode;
							gpsHelper.notifyAdcodeChanged(adCode);
						}
					}

					gpsHelper.gpsInfo.set_adCode(adCode);
				}

				gpsHelper.gpsInfo.set_district(aMapLocation.getDistrict());

				// A null entry returns from the whole method, skipping later subscribers and
				// nothing else, since all updates are already done.
				for (LocationUpdateListener curListener : gpsHelper.gpsChangeListeners) {
					if (curListener == null)
						return;
					curListener.LocationUpdateByNet(gpsHelper.gpsInfo.clone());
					curListener.LocationUpdateBoth(gpsHelper.gpsInfo.clone());
				}
			}
		}

	}

	@Override
	public void onProviderDisabled(String provider) {
		// what 1 is the only value ToastHandler acts on, and obj becomes the toast text.
		gpsHelper.handler.sendMessage(Message.obtain(gpsHelper.handler,
				1, "请打开GPS设备"));
	}

	@Override
	public void onProviderEnabled(String name) {
	}

	@Override
	public void onStatusChanged(String name, int status, Bundle extras) {
	}
}
