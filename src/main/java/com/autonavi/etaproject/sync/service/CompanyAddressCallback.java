/*
 * Receives the saved company place from a cursor query and primes AppLinkService for the company
 * arrival-time query. It copies the alias and coordinates into the service's current* fields. It
 * then either announces that no company is set, or announces the query and sets navigationActive
 * and companyNavActive.
 */
package com.autonavi.etaproject.sync.service;

import android.database.Cursor;

	//返回回到公司预计 公司地址的回调
	class CompanyAddressCallback  implements com.autonavi.etaproject.callbacks.CursorCallback {
		final AppLinkService service;

		CompanyAddressCallback(AppLinkService service) {
			this.service = service;
		}

		public void getCursor(Cursor cursor, Exception ex) {

			if (cursor == null || cursor.getCount() == 0) {
				service.speak("您还未设置\"公司\"");
				service.companyNavActive = false;
				return;
			}

			// With several rows, only the last row's values are kept.
			while (cursor.moveToNext()) {
				service.currentName = cursor.getString(cursor.getColumnIndex("alias"));;
				service.currentLongitude =cursor.getDouble(cursor.getColumnIndex("latitude"));
				service.currentLatitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
			}

				// A stored coordinate of exactly 0 counts as "not set", the same as an empty
				// cursor.
				if (service.currentLongitude == 0) {
					service.speak("您还未设置\"公司\"");
					service.companyNavActive = false;
				} else {
					service.speak("正在查询去\"公司\"预计到达时间,");
					service.navigationActive = true;
					service.companyNavActive = true;
				}
		}

	}
