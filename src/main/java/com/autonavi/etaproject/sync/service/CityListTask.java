/*
 * Checks that the phone's current city is covered by the traffic service before voice input
 * begins. It reads the city from GpsHelper and fetches the supported-city list on the calling
 * thread. On a match it stores the list's name in service.pendingSpeech and calls
 * service.startVoiceRecording(). Every other outcome ends in a spoken message instead.
 */
package com.autonavi.etaproject.sync.service;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.FrontTrafficCityListCmd;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceFrontTrafficCityListInfo;
import com.autonavi.eta.TransferServerLib.objs.FrontCityList;
import com.autonavi.etaproject.vars;

//得到城市列表 线程
	class CityListTask implements Runnable {

		final AppLinkService service;

		CityListTask(AppLinkService service) {
			this.service = service;
		}

		@Override
		public void run() {
			String cityName = GpsHelper.getInstance(service).getGPSInfo().get_city();
			// A missing or empty city stops here, before any network call is made.
			if (cityName == null || cityName.equalsIgnoreCase("")) {
				service.speak("未获取当前城市信息,请稍候重试");
				return;
			} else {
				vars.showDebugWindowMessage("当前城市:" + cityName);
			}

			CommanderFactory cf = new com.autonavi.eta.TransferServerLib.CommanderFactory(
					service);

			final FrontTrafficCityListCmd cmd = cf
					.getRouteStatusServiceFrontTrafficCityListCmd(
							vars.URL_TRAFFIC_SERVICE, "");

			try {
				cmd.setParams();
				boolean result = cmd.ExecuteCommand();
				if (result) {
					RouteStatusServiceFrontTrafficCityListInfo info = cmd.getResult();
					if (info.success) {
						vars.showDebugWindowMessage("get CityList succ: size() "+ info.cityList.size());
						boolean isSupport = false;
						for(Object cityItem : info.cityList){
							FrontCityList frontCity = (FrontCityList) cityItem;
							// This is a substring test, so any list name contained in the GPS city
							// name counts as a match, and the first such entry in list order wins.
							if(cityName.contains(frontCity.name)){
								isSupport = true; 
								service.pendingSpeech = frontCity.name;
								vars.showDebugWindowMessage("city name:"+service.pendingSpeech);
								break;
							}
						}
						if(isSupport){
							vars.showDebugWindowMessage("调用车机Listener窗口");
							service.startVoiceRecording();
						}else{
							service.speak("很抱歉,您当前所在的城市不支持指定道路路况查询.");
							return;
						}
					} else {
						service.speak("网络异常,请重试.");
						return;
					}
				} else {
					service.speak("网络异常,请重试.");
				}
			} catch (Exception e) {
				// Any exception thrown above, including one from reading a missing result, ends in
				// the same spoken network error rather than propagating.
				service.speak("网络异常,请重试.");
				vars.showDebugWindowMessage(e.getMessage());
			}
		}
	}
