/*
 * Runs on a timer thread and decides which home-screen work is due, mostly by posting message
 * codes to the main handler rather than touching views. Each run checks, in order: the landmark
 * query, a one-minute request timeout, weather and list refresh once a GPS fix exists, the
 * 15-minute traffic-broadcast config check, and the congestion-index status. It reads busy flags
 * and timestamps that the fetch runnables set and clear.
 */
package com.autonavi.etaproject.atvy;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.vars;

import java.util.TimerTask;

//首页的定时检查任务
class HomePeriodicCheckTask extends TimerTask
{
	final AtyTabHome homeActivity;
	
	HomePeriodicCheckTask(AtyTabHome activity)
	{
		super();
		this.homeActivity = activity;
	}
	
	@Override
	public void run()
	{
		if(!homeActivity.isLandmarkRequested())
		{
			String cityCode = GpsHelper.getInstance(homeActivity.getApplicationContext()).get_adCode();
			if(!StringUtils.isEmpty(cityCode))
			{
				vars.showLog("landmark",  "query landmark timer.");
				
    			// Sent on every run until isLandmarkRequested turns true, as long as an area code
    			// is known.
    			homeActivity.mainHandler.sendEmptyMessage(3);
			}
		}
		
		long curMillisTime = System.currentTimeMillis();
		// A zero start time means no request is timed; e.g. a request started 61000 ms ago
		// triggers message 7, while one started 59000 ms ago does not.
		if(0 != homeActivity.requestStartTime
				&& curMillisTime - homeActivity.requestStartTime > 60000L)
		{
			homeActivity.mainHandler.sendEmptyMessage(7);
		}
		
		// 已获取到有效定位时才检查天气和本地列表
		LatLng currentPosition = GpsHelper.getInstance(homeActivity.getApplicationContext()).getGPSInfo().getBothPosition();
		// A position at exactly 0 latitude or 0 longitude is treated as no fix.
		if(null != currentPosition
				&& 0 != currentPosition.latitude
				&& 0 != currentPosition.longitude)
		{
			if(null != homeActivity.weatherHead
					&& !homeActivity.weatherHead.isWeatherGetted())
			{
				// 尚未获取到天气
				homeActivity.mainHandler.sendEmptyMessage(8);
			}
			
			// While hasItems is false this branch runs on every tick; once it is true, the branch
			// runs only after more than 20000 ms since lastUpdateTime.
			if(!homeActivity.hasItems
					|| curMillisTime - homeActivity.lastUpdateTime > 20000L)
			{
				if(null != homeActivity.adapter
						&& homeActivity.adapter.getCount() > 0)
				{
	        		homeActivity.hasItems = true;        		
	        		homeActivity.mainHandler.sendEmptyMessage(2);
				}
				homeActivity.lastUpdateTime = curMillisTime;
			}
		}
		
		// FetchTrafficBoardConfigRunnable clears requestingNet in its finally block but updates
		// the check time only on success, so after a failure this condition holds again on the
		// next tick.
		if(!homeActivity.requestingNet
				&& curMillisTime - vars.mLastTrafficBoardConfigCheckTime > 900000L)
		{
			// 是否支持路况播报
			String cityCode = GpsHelper.getInstance(homeActivity.getApplicationContext()).getGPSInfo().get_city();
			if(!StringUtils.isEmpty(cityCode))
			{		
				homeActivity.requestEtaNow();
			}
		}
		
		// A null status means no congestion answer has been stored yet; once any result is stored,
		// even an unsuccessful one, this task only re-evaluates support and never re-requests.
		if(null == homeActivity.congestionStatus)
		{
			// 尚未获取到拥堵指数版本信息时，定时重新请求
			if(!homeActivity.congestRequesting 
					&& curMillisTime - homeActivity.lastCongestRequestTime > 900000L)
			{
				String cityCode = GpsHelper.getInstance(homeActivity.getApplicationContext()).getGPSInfo().get_city();
				if(!StringUtils.isEmpty(cityCode))
				{
					homeActivity.requestAdcodeData();
				}
			}
		}
		else
		{
			// 根据已获取的拥堵指数结果，更新列表是否支持拥堵指数
			String order = GpsHelper.getInstance(homeActivity.getApplicationContext()).getGPSInfo().get_city();
			if(!StringUtils.isEmpty(order))
			{
				String congestCityId = homeActivity.congestionStatus.isSupportThisCity(order);
				// Same id rule as FetchCongestIndexRunnable: "0", "-1" and "-2" mean unsupported.
				boolean isSupport = !(congestCityId.equalsIgnoreCase("0") || congestCityId.equalsIgnoreCase("-1") || congestCityId.equalsIgnoreCase("-2"));
				if(null != homeActivity.adapter)
				{
					// The adapter is changed and message 1 is sent only when support flips, e.g.
					// from supported to unsupported after the city changes, so a steady state
					// posts nothing.
					if(homeActivity.adapter.isBaseOnCongestIndexSupport() != isSupport)
					{
						homeActivity.adapter.setCongestIndexSupport(isSupport);
						if(null != homeActivity.mainHandler)
						{
							homeActivity.mainHandler.sendEmptyMessage(1);
						}
					}
				}
			}
		}
	}	
}
