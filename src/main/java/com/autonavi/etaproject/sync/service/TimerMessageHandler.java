/*
 * Handles the service's timer and control messages on the handler's thread. 65537 and 65538 start
 * a JourneyDistanceThread from the current position toward the home or company place. 65539 and
 * 65540 start and stop GPS, and 65541 announces arrival and updates setSyncUI.
 */
package com.autonavi.etaproject.sync.service;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.GpsHelper;

	//计时器定时器任务处理线程
	class TimerMessageHandler implements Handler.Callback {
		final AppLinkService service;
		TimerMessageHandler(AppLinkService service){
			this.service = service;
		}
		@Override
		public boolean handleMessage(final Message msg) {
			// The position is read for every message, including the GPS start and stop ones.
			LatLng curLoc = GpsHelper.getInstance(service).getGPSInfo().getBothPosition();
			long currentTime = System.currentTimeMillis();
			switch (msg.what) {
			case 65537:
				// Without a fix (latitude 0), no thread starts and the timestamp stays old, so the
				// next ReportTimerTask run asks again.
				if (curLoc != null && curLoc.latitude != 0) {
					JourneyDistanceThread thread = new JourneyDistanceThread(service,
							service.destName,
							service.destLatitude, service.destLongitude,curLoc.longitude,
							curLoc.latitude);
					thread.start();
					service.homeTimestamp = currentTime;
				}
				break;
			case 65538:
				if (curLoc != null && curLoc.latitude != 0) {
					JourneyDistanceThread thread = new JourneyDistanceThread(service,
							service.currentName,
							service.currentLatitude, service.currentLongitude,curLoc.longitude,
							curLoc.latitude);
					thread.start();
					service.companyTimestamp = currentTime;
				}
				break;
			case 65539:
				GpsHelper.getInstance(service).startGPS();
				break;

			case 65541:
				service.speak("到达目的地附近,本次行程结束");
				service.setSyncUI("", "已到达", "");
				break;
			case 65540:
				GpsHelper.getInstance(service).stopGPS();
				break;
			}
			return false;
		}

	}
