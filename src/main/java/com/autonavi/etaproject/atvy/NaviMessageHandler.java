/*
 * Dispatches navigation messages by their what code onto the host navigation activity: location
 * updates, navigation info, traffic-bar redraws, map-mode switches, and the start and end of
 * navigation. A message is handled only while the weak reference still yields the activity;
 * otherwise it is dropped silently. The codes match those that the refresh task sends to the
 * host's messageHandler (1, 20, 21 and 22).
 */
package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.vars;
import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfo;
import com.autonavi.tbt.TmcBarItem;

import java.lang.ref.WeakReference;

/**
 * 导航消息处理
 */
class NaviMessageHandler extends Handler {
	
	/**
	 * 宿主
	 */
	final AtyMapNavi navi;
	
	/**
	 * Takes the host twice: aty is kept in navi for field access, and atyRef only through the weak
	 * reference that handleMessage checks.
	 */
	public NaviMessageHandler(AtyMapNavi aty, AtyMapNavi atyRef) {

		navi = aty;
		activityRef = new WeakReference(atyRef);
	}

	private WeakReference activityRef = null;

	public void handleMessage(Message msg) {

		/**
		 * 如果弱引用指向的对象存在
		 */
		if (this.activityRef.get() != null) {
			
			switch (msg.what) {
			
			case 1: // 激活定位


				// obj must be a LatLng. The map only moves while routePoints is still null, and
				// the point is drawn with direction 0 and no navigation info.
				final LatLng pt = (LatLng) msg.obj;
				// 初次进入地图时
				if (navi.routePoints == null) {
					navi.navMapController.zoomToPoint(pt, 17);
					navi.updateGpsPoint(pt.longitude, pt.latitude, 0, null);
				}
				break;
			case 19:
				navi.startGps();
				break;
			case 16:
				
				// Messages 16 and 23 behave the same; isExiting is set before endNavi so a
				// repeated message does not stop twice, and a failure is only logged.
				if(!navi.isExiting){
					
					navi.isExiting = true;
					try {
						navi.endNavi();

					} catch (Exception e) {
						
						vars.showLog(e.getMessage());
					}
				}
				break;
			case 23:
				
				if(!navi.isExiting){
					
					navi.isExiting = true;
					try {
						navi.endNavi();

					} catch (Exception e) {
						
						vars.showLog(e.getMessage());
					}
				}
				break;
			// Finishes the activity directly, without the isExiting guard or the endNavi call that
			// 16 and 23 use.
			case 9:
				
				navi.finish();
				break;
			case 17: // 更新gps点
				
				/**
				 * 获取点坐标
				 */
				final CarLocation loc = (CarLocation) msg.obj;
				
				/**
				 * @param loc.m_Longitude 坐标x
				 * @param loc.m_Latitude 坐标y
				 * @param loc.m_CarDir 方向
				 */
				navi.updateGpsPoint(loc.m_Longitude, loc.m_Latitude, loc.m_CarDir, null);
				break;

			case 18: // 更新导航信息

				// obj must be a DGNaviInfo. It moves the car marker and also supplies the
				// remaining time and distance below.
				final DGNaviInfo nInfo = (DGNaviInfo) msg.obj;
				
				navi.updateGpsPoint(nInfo.m_Longitude, nInfo.m_Latitude, nInfo.m_CarDirection,nInfo);
				
				/**
				 * 剩余时间和距离
				 */
				navi.routeStartType = nInfo.m_RouteRemainTime;
				navi.routeEndType = nInfo.m_RouteRemainDis;
				
				// routeStartType now holds m_RouteRemainTime and routeEndType holds
				// m_RouteRemainDis; both go with tripStartTime to the ETA view.
				navi.etaView.setLeftTimeAndDistance(navi.routeStartType, navi.routeEndType,navi.tripStartTime);
				
				break;

			// The refresh task sends this when the rotate state is CAR after a touch timeout:
			// switch to car mode and show the up icon.
			case 20:
				
				navi.switchToCarMode();
				navi.mapModeButton.setImageResource(R.drawable.common_icon_up);
				break;

			// Counterpart for the NORTH state: stop GPS and show the north icon.
			case 21:
				
				navi.stopGps();
				navi.mapModeButton.setImageResource(R.drawable.common_icon_north);
				break;
			case 22:
				
				// obj must be the TmcBarItem array built by createTmcBar; remainDistance is read
				// from the host when the message is handled.
				navi.drawTrafficBar(navi.trafficContentLayout, (TmcBarItem[]) msg.obj, navi.remainDistance);
				break;

			case 7: {
				
				// Without prepare info nothing starts, not even the drive record; the break leaves
				// the switch.
				if(navi.trackLogPrepareInfo == null){
					
					vars.showLog("trackLogPerpareInfos为Null");
					break;
				}else{
					
					DriveRecordManager.getInstance().startDriveRecord(navi);
				}
				
				// isGPSNavi chooses real GPS navigation or emulated navigation. Both take the same
				// points and names, and the returned text is kept as shareText.
				if (vars.isGPSNavi) {
					
					navi.shareText = navi.navMapController.getTbtHelper().startNaviByGPS(
							new LatLng(navi.trackLogPrepareInfo.startLatitude, navi.trackLogPrepareInfo.startLongitude),
							new LatLng(navi.trackLogPrepareInfo.endLatitude, navi.trackLogPrepareInfo.endLongitude),
							navi.trackLogPrepareInfo.trackNote, navi.trackLogPrepareInfo.startName, navi.trackLogPrepareInfo.endName);
					
				} else {
					
					navi.shareText = navi.navMapController.getTbtHelper().startEmulatorNavi(
							new LatLng(navi.trackLogPrepareInfo.startLatitude, navi.trackLogPrepareInfo.startLongitude),
							new LatLng(navi.trackLogPrepareInfo.endLatitude, navi.trackLogPrepareInfo.endLongitude),
							navi.trackLogPrepareInfo.trackNote, navi.trackLogPrepareInfo.startName, navi.trackLogPrepareInfo.endName);
				}
				
				
				break;
			}
			case 6: {
				
				vars.showDebugMessage(navi.appContext, msg.obj.toString());
				break;
			}
			}
		}
	}
}
