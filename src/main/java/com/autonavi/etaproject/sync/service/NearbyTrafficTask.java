/*
 * Runs one nearby-traffic query on its own thread. It takes the current position and heading from
 * GpsHelper and queries the traffic service with a radius argument of 1500. The result is posted
 * to service.uiHandler as what 4, which MessageHandler speaks.
 */
package com.autonavi.etaproject.sync.service;

import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.model.GpsInfo;
import com.autonavi.eta.TransferServerLib.cmd.TrafficNearbyQuery;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceTrafficStatusNearByInfo;
import com.autonavi.etaproject.vars;

//周边路况处理回调线程
	class NearbyTrafficTask implements Runnable {

		final AppLinkService service;

		NearbyTrafficTask(AppLinkService service) {
			this.service = service;
		}

		@Override
		public void run() {
			GpsInfo info  = GpsHelper.getInstance(service).getGPSInfo();
			LatLng point = info.getBothPosition();
			// A longitude of exactly 0 is taken to mean no GPS fix yet.
			if (point.longitude == 0) {
				service.speak("未获取到GPS信息,请稍候再试");
				return;
			}

			try {
				com.autonavi.eta.TransferServerLib.CommanderFactory cf = new com.autonavi.eta.TransferServerLib.CommanderFactory(
						service);
				final TrafficNearbyQuery cmd = cf.getTrafficStatusNearbyCmd(vars.URL_TRAFFIC_SERVICE,"");
				// This is spoken before the request, so the user hears it even when the query then
				// fails.
				service.speak("正在查询周边路况");
				cmd.setParams(point.longitude,point.latitude,1500.0,info.get_direction());
				boolean result = cmd.ExecuteCommand();
				// The result is posted even when it holds no location, and MessageHandler then
				// speaks nothing.
				if (result) {
					RouteStatusServiceTrafficStatusNearByInfo trafficInfo = cmd.getResult();
					Message msg = service.uiHandler.obtainMessage(4);
					msg.obj=trafficInfo;
					service.uiHandler.sendMessage(msg);
				} else {
					vars.showDebugWindowMessage("ETA请求失败");
					service.speak("未找到周边路况信息");
				}
			} catch (Exception e) {
				// Exceptions are only printed, so in that case the user hears nothing after the
				// "querying" message.
				e.printStackTrace();
			}
		}
	}
