/*
 * Passes GPS-sourced fixes into the controller's TBT engine; network and combined updates are
 * ignored.
 */
package com.autonavi.ETA;

import com.autonavi.ETA.model.GpsInfo;

import java.util.Date;

	class TbtGpsListener implements LocationUpdateListener{
		final RouteMapController owner;
		TbtGpsListener(final RouteMapController controller)
		{
			this.owner=controller;
		}
		@Override
		public void LocationUpdateBoth(GpsInfo gps)
		{}

		@Override
		public void LocationUpdateByGps(GpsInfo gps)
		{
			// Skipped until navigation and its engine exist, and once onDestroy sets the map to
			// null.
			if (this.owner.naviHelper == null || this.owner.naviHelper.get_tbt() == null || this.owner.map == null)
			{
					return;
			}
					
			Date date=new Date(gps.get_time());//取时间 
			
			// Date counts years from 1900 and months from 0, so a January fix sends month 1.
			// Longitude precedes latitude.
			this.owner.naviHelper.get_tbt().setGPSInfo(2, 
					gps.get_geoLng_gps(), gps.get_geoLat_gps(), gps.get_speed(), gps.get_direction(), 
					date.getYear()+1900, date.getMonth()+1, date.getDate(), date.getHours(), date.getMinutes(), date.getSeconds());
		}
		@Override
		public void LocationUpdateByNet(GpsInfo gps)
		{
			
		}
	}
