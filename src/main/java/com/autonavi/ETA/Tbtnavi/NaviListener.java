package com.autonavi.ETA.Tbtnavi;

import android.graphics.Bitmap;

import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfo;

/**
 * 导航的监听器，包括各种消息及回调.
 * 
 */
public interface NaviListener {

	/**
	 * 求路成功.
	 * 
	 * @param routeObj
	 */
	public void calcRequestRoadSucc(RouteObj routeObj);

	/**
	 * 求路失败回调.
	 * 
	 * @param message
	 */
	public void calcRequestRoadFault(String message);

	/**
	 * 导航结束.
	 */
	public void naviFinished();

	/**
	 * 更新路线信息.
	 * 
	 * @param routeObj
	 */
	public void updateRoutingInfo(RouteObj routeObj);

	/**
	 * 更新当前路线的路段实时路况.
	 */
	public void updateTrafficStates();

	/**
	 * 更新导航信息.
	 * 
	 * @param naviinfo
	 */
	public void updateNaviInfo(DGNaviInfo naviinfo);

	/**
	 * 显示路口图片.
	 * 
	 * @param crossBitmap
	 * @param focusBitmap
	 */
	public void showCross(Bitmap crossBitmap, Bitmap focusBitmap);

	/**
	 * 播放导航语音.
	 * 
	 * @param updateType
	 * @param txt
	 */
	public void playNaviSound(int updateType, String txt);

	/**
	 * 车辆位置变化.
	 * 
	 * @param cLocation
	 */
	public void carLocationChange(CarLocation cLocation);

	/**
	 * 路线偏航，重新计算.
	 * 
	 */
	public void offRoute();
}
