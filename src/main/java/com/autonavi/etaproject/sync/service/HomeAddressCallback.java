/*
 * Receives the saved home place from a cursor query and primes AppLinkService for the home
 * arrival-time query. It copies the alias and coordinates into the service's dest* fields. It then
 * either announces that no home is set, or announces the query and sets navigationActive and
 * homeNavActive.
 */
package com.autonavi.etaproject.sync.service;

import android.database.Cursor;

		//返回回到家预计 家地址的回调
	class HomeAddressCallback implements com.autonavi.etaproject.callbacks.CursorCallback {
		final AppLinkService service;

		HomeAddressCallback(AppLinkService service) {
			this.service = service;
		}

		public void getCursor(Cursor cursor, Exception ex) {
			if (cursor == null || cursor.getCount() == 0) {
				service.speak("您还未设置家");
				service.homeNavActive = false;
				return;
			}
			String placeName="";
			// With several rows, only the last row's values are kept.
			while (cursor.moveToNext()) {
				placeName = cursor.getString(cursor.getColumnIndex("alias"));
				service.destName=placeName;
				service.destLongitude=cursor.getDouble(cursor.getColumnIndex("latitude"));
				service.destLatitude=cursor.getDouble(cursor.getColumnIndex("longitude"));
			}
				// A stored coordinate of exactly 0 counts as "not set", the same as an empty
				// cursor.
				if (service.destLongitude == 0) {
					service.speak("您还未设置家");
					service.homeNavActive = false;
				} else {
					service.speak("正在查询回家预计到达时间,");
					service.navigationActive = true;
					service.homeNavActive = true;
				}
		}

	}
