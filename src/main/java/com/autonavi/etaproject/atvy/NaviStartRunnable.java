/*
 * Starts the navigation display. It zooms to the navigation point at level 18, sets naviStarted,
 * draws the traffic bar over the whole route from 0 to totalDistance, and starts the traffic
 * refresh timer.
 */
package com.autonavi.etaproject.atvy;

import com.autonavi.etaproject.vars;

/**
 * 启动导航
 */
class NaviStartRunnable implements Runnable {
	
	/**
	 * 宿主
	 */
	final AtyMapNavi navi;
	
	/**
	 * @param aty 宿主
	 */
	NaviStartRunnable(AtyMapNavi aty) {
		
		navi = aty;
	}
	
	@Override
	public void run() {
		if(navi.navMapController != null){
			
			if(navi.navMapController.getNaviPoint()!=null){
				
				navi.navMapController.zoomToPoint(navi.navMapController.getNaviPoint(), 18); //调为18级
			}
			
			navi.naviStarted = true;
			try {
				
				/**
				 * 绘制初始路况条
				 */
				navi.remainDistance = navi.routeObj.totalDistance;
				navi.drawTrafficBar(navi.trafficContentLayout, navi.navMapController.getTbtHelper().get_tbt()
						.createTmcBar(0, navi.routeObj.totalDistance), navi.remainDistance);
				navi.lastAuxTime = System.currentTimeMillis();
				// Set only if the bar drew without an exception. After a failure, naviStarted is
				// true but the refresh task's traffic updates stay off.
				navi.isNaviStarted = true;
				
			} catch (Exception e) {
				
				vars.showLog(e.getMessage());
			}			
		}
	}
}
