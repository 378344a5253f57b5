/*
 * On any map tap during navigation, it stops automatic map rotation and clears the car-rotate
 * flag. It then puts the host into location mode and changes the mode button to the location icon.
 */
package com.autonavi.etaproject.atvy;

import com.autonavi.ETA.MapClickListener;
import com.autonavi.etaproject.R;

/**
 * 地图点击监听
 */
class NaviMapClickListener implements MapClickListener {
	
	/**
	 * 宿主
	 */
	final AtyMapNavi navi;
	
	/**
	 * @param aty 宿主
	 */
	NaviMapClickListener(AtyMapNavi aty) {
		
		navi = aty;
	}

	@Override
	public void OnMapClickEvent() {
		
		navi.navMapController.setMapRatateAuto(false); // 关闭地图自动旋转
		navi.isCarRotate = false;
		navi.isLocationMode = true;
		navi.mapModeButton.setImageResource(R.drawable.common_icon_location);
	}
}
