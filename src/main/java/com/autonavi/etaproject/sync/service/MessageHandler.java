/*
 * Turns worker results posted to the service's UI handler into speech and screen updates. msg.what
 * 1 is a journey result, 3 a forward-traffic report and 4 a nearby-traffic report. Journey results
 * also drive the trip flags: they start front-traffic reporting and end the trip near the
 * destination.
 */
package com.autonavi.etaproject.sync.service;

import android.os.Handler;
import android.os.Message;

import com.autonavi.eta.TransferServerLib.entity.JourneyLeg;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyDistance;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceForwardInfo;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceTrafficStatusNearByInfo;
import com.autonavi.etaproject.data.StringUtils;

//接收消息线程处理
	class MessageHandler implements Handler.Callback {
		final AppLinkService service;

		MessageHandler(AppLinkService service) {
			this.service = service;
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				OwnJourneyDistance jd = (OwnJourneyDistance) msg.obj;
				if (jd.success) {
					// The arrival time is now plus the first leg's time, taken as seconds: a time
					// of 900 at 08:00 gives "08:15".
					String distanceTime = StringUtils.timeformat(Long
							.valueOf(System.currentTimeMillis()
									+ ((JourneyLeg) jd.getJourneys().get(0)).time * 1000),
							"HH:mm");
					// navigationActive lets the ETA and start announcements happen once per trip;
					// later results only refresh setSyncUI.
					if (service.navigationActive) {
						service.speak("预计" + distanceTime + "到达.");
						service.speak("开始播报前方路况");
						service.frontStatusOn= true;
						service.navigationActive = false;
					}

					try {
						int distance = ((JourneyLeg) jd.getJourneys().get(0)).distance;
						String muted_flag = service.muted ? "静音中" : "";
						service.setSyncUI("预计到达", distanceTime, muted_flag);
						// distance < 201 means 200 or less. Clearing both nav flags stops
						// ReportTimerTask from requesting more journeys, and 65541 after 4 s is
						// the code TimerMessageHandler answers with the arrival announcement.
						if (distance < 201) {
							service.homeNavActive = false;
							service.companyNavActive = false;
							service.proxyHandler
									.sendEmptyMessageDelayed(
											65541,
											4 * 1000);
						}
					} catch (Exception e) {

					}

				}
				break;
			case 3:
				RouteStatusServiceForwardInfo forwardContent = (RouteStatusServiceForwardInfo) msg.obj;
				if (forwardContent.success) {
					if (service.frontStatusOn) {
						service.speak(forwardContent.forwardContent);
					}
				}
				break;
			case 4:
				RouteStatusServiceTrafficStatusNearByInfo sti = (RouteStatusServiceTrafficStatusNearByInfo) msg.obj;
				if (sti.hasLocation) {
					service.speak(sti.location);
				}				
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	}
