/*
 * Periodic task that keeps the navigation map in step with the car. It recentres once a touch has
 * been idle for more than 3 seconds, follows the navigation point, and feeds the latest navigation
 * info to updateGpsPoint. It also sends the first locate message once and rebuilds the traffic bar
 * every 5 seconds. Mode and traffic changes go back through the host's messageHandler as codes 1,
 * 20, 21 and 22, but zoom and updateGpsPoint calls run directly on the thread running this task.
 */
package com.autonavi.etaproject.atvy;

import android.graphics.Point;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.autonavi.etaproject.vars;
import com.autonavi.tbt.DGNaviInfo;

import java.util.TimerTask;

/**
 * 刷新显示相关的数据
 */
 class NaviRefreshTask extends TimerTask {
	
	/**
	 * 宿主
	 */
	final AtyMapNavi navi;
	
	/**
	 * @param aty 宿主
	 */
	NaviRefreshTask(AtyMapNavi aty) {
		
		navi = aty;
	}
	
	/**
	 * 执行任务
	 */
	@Override
	public void run() {

		/**
		 * 获取系统时间
		 */
		long ts = System.currentTimeMillis();
		// Without a map controller the task finishes the activity and returns, so every later step
		// can rely on navMapController being set.
		if (navi.navMapController == null) {
			
			vars.showMessage(navi.getApplicationContext(), "Timer中maphelper为空,退出");
			navi.finish();
			return;
		}

		// 触摸地图超过3秒后回到导航点
		if (navi.isTouchingMap && !navi.isExiting) {
			
			// A lastTouchTime of 0 means no touch is pending. For example, a touch at 10000 ms and
			// a run at 13001 ms (a difference of 3001, which is over 3000) clear the touch and
			// restore the saved rotate mode.
			if(navi.lastTouchTime != 0){
				
				if (ts - navi.lastTouchTime > 3000 && navi.naviStarted) {
					
					navi.isTouchingMap = false;
					navi.lastTouchTime = 0;
					if(navi.navMapController.getNaviPoint()!= null){
						navi.navMapController.zoomToPointNotChangeZoom(navi.navMapController.getNaviPoint());
					}

					if(navi.rotateMapState == vars.ROTATE_MAP_STATE.NORTH){
						
						navi.messageHandler.sendEmptyMessage(21);
						
					}else if(navi.rotateMapState == vars.ROTATE_MAP_STATE.CAR){
						
						navi.messageHandler.sendEmptyMessage(20);
					}
				}
			}
		}

		// Refreshed on every run; this is the point that message 1 carries below.
		navi.lastPosition = navi.navMapController.getNaviPoint();

		if (!navi.isExiting) {
			
			if ((navi.lastPosition != null)) {
				
				// A longitude of exactly 0 is treated as having no usable navigation point yet.
				if((navi.navMapController.getNaviPoint() != null)&&(navi.navMapController.getNaviPoint().longitude != 0)){
					
					DGNaviInfo info = navi.navMapController.getTbtHelper().get_naviInfo();
					
					// In car-rotate mode the map is not recentred here; only updateGpsPoint runs.
					if(navi.isCarRotate){
						
						navi.updateGpsPoint(info.m_Longitude, info.m_Latitude, info.m_CarDirection,info);
						
					}else{
						
						if(navi.lastTouchTime == 0){
							
							if (navi.naviStarted) {
								
								LatLng target = navi.navMapController.getNaviPoint();
								if(target != null){
									
									// When drawerState is 3, the centre moves 10 px right and down
									// by half of (drawer top minus title height). For example, a
									// top of 800 and a title of 100 shift it by 350 px.
									if (navi.drawerState == 3) {
										
										Point ptScreen = navi.navMapController.toScreenLocation(target);
										
										target = navi.navMapController.toMapLocation(new Point(ptScreen.x + 10, ptScreen.y + (navi.slidUpDown.getDrawerTop() - navi.slidUpDown.getTitleHeight()) / 2));
										
									} else if (navi.drawerState == 5) {
										
									}
									
									navi.navMapController.zoomToPointNotChangeZoom(target);
								}
							}
						}

						if(info != null){
							
							navi.updateGpsPoint(info.m_Longitude, info.m_Latitude, info.m_CarDirection,info);
						}
					}
				}
			}

			// The flag is cleared only after a position exists and the map has loaded, so message
			// 1 is sent once each time the flag is set.
			if (navi.initialLocationPending) {
				
				if ((navi.lastPosition != null) && navi.navMapController.isMapLoaded() && !navi.isExiting) {
					
					Message msg = new Message();
					
					msg.what = (1);
					vars.showLog("准备定位的XY:" + navi.lastPosition.longitude + ";" + navi.lastPosition.latitude);
					msg.obj = (navi.lastPosition);
					navi.messageHandler.sendMessage(msg);
					navi.initialLocationPending = (false);
				}

			}

			// lastAuxTime limits traffic-bar rebuilds to one per 5000 ms. It is only updated once
			// navigation has started, so until then this check passes on every run.
			if (ts - navi.lastAuxTime > 5000) {
				
				if (navi.isNaviStarted && !navi.isExiting) {
					
					/**
					 * 已行驶的距离
					 */
					int dis = navi.routeObj.totalDistance - navi.naviInfo.m_RouteRemainDis;
					if (dis > 0) {
						
						/**
						 * 生成路况条数据
						 */
						Message m = navi.messageHandler.obtainMessage(22, navi.navMapController.getTbtHelper().get_tbt()
								.createTmcBar(dis, (int) navi.remainDistance));
						navi.messageHandler.sendMessage(m);
					}
					navi.lastAuxTime = ts;
				}
			}
		}
	}
}
