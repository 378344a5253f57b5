/*
 * Fetches the traffic report for the road ahead on a background thread and posts it to
 * service.uiHandler as what 3. It logs on to the route-status service with up to three attempts.
 * It then sends at least three InputPoints, taken from GpsHelper's cached track or else the
 * current fix repeated, together with the logon code. Last, it logs out with that code.
 * service.queryPending records whether the last forward query succeeded.
 */
package com.autonavi.etaproject.sync.service;

import android.os.Message;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.RouteStatusServiceLogonCmd;
import com.autonavi.eta.TransferServerLib.cmd.TrafficInfoCmd;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceForwardInfo;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceLogonInfo;
import com.autonavi.eta.TransferServerLib.objs.InputPoint;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.model.GpsInfo;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

//前方路况处理线程
	class RouteStatusTask implements Runnable {

		/**
		 * The service is reached through the timer task that created this task.
		 */
		final ReportTimerTask timerTask;

		RouteStatusTask(ReportTimerTask timerTask) {
			this.timerTask = timerTask;
		}

		@Override
		public void run() {
			CommanderFactory cf = new com.autonavi.eta.TransferServerLib.CommanderFactory(
					timerTask.service);
			String token = "";
			// 登入
			try {
				final RouteStatusServiceLogonCmd logonCmd = cf
						.getRouteStatusServiceLogonCmd(vars.URL_TRAFFIC_SERVICE,
								CommonUtils.geneUUIDFromString(("RouteStatusServiceLogonCmd")
										.getBytes()));

				logonCmd.setParams(RouteStatusServiceLogonCmd.LogonState.Logon,"");
				// Up to three attempts. A false return or an unsuccessful reply retries, but an
				// exception ends all attempts at once.
				int count_session = 3;
				while (count_session > 0) {
					boolean result = logonCmd.ExecuteCommand();
					if (result) {
						RouteStatusServiceLogonInfo loginfo = logonCmd.getResult();
						if (loginfo.success) {
							vars.showDebugWindowMessage("Logon succ:"+ loginfo.loginCode);
							token = loginfo.loginCode;
							break;
						} else {
							vars.showDebugWindowMessage("Logon fail");
						}
					} else {
						vars.showDebugWindowMessage("Logon fail");
					}
					count_session--;
				}
			} catch (Exception e) {
				token = "";
				vars.showDebugWindowMessage(e.getMessage());
			}

			// Without a logon code nothing else runs, including the logout.
			if (token == null || token.equalsIgnoreCase("")) {
				return;
			}

			// 获取前方路况
			try {
				final TrafficInfoCmd cmd = cf.getRouteStatusServiceForwardCmd(
						vars.URL_TRAFFIC_SERVICE, CommonUtils.geneUUIDFromString((
										"RouteStatusServiceForwardCmd")
										.getBytes()));
				ArrayList<InputPoint> inputPoints = null;
				try {
					
					// Works on a clone of the shared static list, so points added while this loop
					// parses do not change it.
					ArrayList<String> cachedPoints = (ArrayList<String>) GpsHelper.gpsPoints.clone();
					inputPoints = new ArrayList<InputPoint>();
					
					// With fewer than three cached points, the current fix is sent three times,
					// stamped 2 s, 1 s and 0 s ago, to form a short track. A latitude of 0 adds no
					// points, and the request is then skipped below.
					if (cachedPoints == null || cachedPoints.size() < 3) {
						vars.showDebugWindowMessage("前方路况:获取当前坐标并重复3次");
						GpsInfo gpsInfo = GpsHelper.getInstance(timerTask.service).getGPSInfo();
						if (gpsInfo.getBothPosition().latitude != 0.0) {
							inputPoints.add(new InputPoint(gpsInfo.getBothPosition().longitude, gpsInfo.getBothPosition().latitude, System.currentTimeMillis() - 2 * 1000, (int) gpsInfo.get_direction(), (int) gpsInfo.get_speed()));
							inputPoints.add(new InputPoint(gpsInfo.getBothPosition().longitude, gpsInfo.getBothPosition().latitude, System.currentTimeMillis() - 1 * 1000, (int) gpsInfo.get_direction(), (int) gpsInfo.get_speed()));
							inputPoints.add(new InputPoint(gpsInfo.getBothPosition().longitude, gpsInfo.getBothPosition().latitude, System.currentTimeMillis(), (int) gpsInfo.get_direction(), (int) gpsInfo.get_speed()));
						}
					}else{
						vars.showDebugWindowMessage("获取GPS缓存的"+cachedPoints.size()+"个坐标");
						for(int i = 0 ;i < cachedPoints.size();i ++){
							// cached point format: lon|lat|dir|speed|time
							String pointInfo = cachedPoints.get(i);
							// The bar is escaped because split takes a regular expression.
							String[] pts = pointInfo.split("\\|");
							
							double lat;
							double lng;
							int dir;
							int speed;
							long time;
							
							// A line without exactly five fields, or with any field that fails to
							// parse, is skipped. Direction and speed are parsed as doubles and
							// truncated, so "87.9" becomes 87.
							if(pts.length == 5){
								try{
									lng = Double.parseDouble(pts[0]);
									vars.showDebugWindowMessage("gps_lon:"+lng);
									try{
										lat = Double.parseDouble(pts[1]);
										vars.showDebugWindowMessage("gps_lat:"+lat);
										try{
											dir = (int) Double.parseDouble(pts[2]);
											vars.showDebugWindowMessage("gps_dir:"+dir);
											try{
												speed = (int) Double.parseDouble(pts[3]);
												vars.showDebugWindowMessage("gps_speed:"+speed);
												try{
													time = Long.parseLong(pts[4]);
													vars.showDebugWindowMessage("gps_time:"+time);
												}catch(Exception e){
													continue;
												}
											}catch(Exception e){
												continue;
											}
										}catch(Exception e){
											continue;
										}
									}catch(Exception e){
										continue;
									}
								}catch(Exception e){
									continue;
								}
								
							}else{
								continue;
							}		
							inputPoints.add(new InputPoint(lng, lat, time, dir, speed));
						}
					}
					vars.showDebugWindowMessage("前方路况参与计算的点count:"+inputPoints.size());
					// Three points are the minimum: with two or fewer, no request is sent and
					// queryPending is cleared.
					if (inputPoints == null || inputPoints.size() <= 2) {
						if (timerTask.service.queryPending) {
						}
						timerTask.service.queryPending = false;
					} else {
						cmd.setParams(token, "ANDROID", inputPoints);
						boolean result = cmd.ExecuteCommand();
						if (result) {
							RouteStatusServiceForwardInfo info = cmd.getResult();
							if (info.success) {
								// queryPending turns true only on a successful reply. Each failure
								// path below clears it, while a false return from ExecuteCommand
								// leaves it as it was.
								timerTask.service.queryPending = true;
								vars.showDebugWindowMessage("获取前方路况 succ:"+ info.forwardContent);
								Message msg = timerTask.service.uiHandler.obtainMessage(3);
								msg.obj = info;
								timerTask.service.uiHandler.sendMessage(msg);
							} else {
								if (timerTask.service.queryPending) {
								}
								timerTask.service.queryPending = false;
								vars.showDebugWindowMessage("获取前方路况 fail:" + info.message);
							}
						}
					}
				} catch (Exception e) {
					vars.showDebugWindowMessage(e.getMessage());
					timerTask.service.queryPending = false;
				}
			} catch (Exception e) {
				vars.showDebugWindowMessage(e.getMessage());
				timerTask.service.queryPending = false;
			}
			// Logout runs after the forward step whether or not that step succeeded, and uses the
			// same token.
			try {
				final RouteStatusServiceLogonCmd cmd = cf
						.getRouteStatusServiceLogonCmd(
								vars.URL_TRAFFIC_SERVICE,
								CommonUtils.geneUUIDFromString(("RouteStatusServiceLogonCmd")
												.getBytes()));
				
				cmd.setParams(RouteStatusServiceLogonCmd.LogonState.Logout, token);
				boolean result = cmd.ExecuteCommand();
				if (result) {
					RouteStatusServiceLogonInfo info = cmd.getResult();
					if (info.success) {
						vars.showDebugWindowMessage("logout succ");
					} else {
						vars.showDebugWindowMessage("logout fail");
					}
				}
			} catch (Exception e) {
				vars.showDebugWindowMessage(e.getMessage());
			}
		}
	}
