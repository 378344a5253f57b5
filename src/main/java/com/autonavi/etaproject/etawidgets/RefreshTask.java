/*
 * Timer job that decides what WidgetService refreshes. It queries the congestion version when due.
 * It then checks whether the current city supports the congestion index and passes a supported
 * request to the service handler as message 2. Finally it re-reads the stored ETA data when its
 * Uuid key changes and redraws the ETA items.
 */
package com.autonavi.etaproject.etawidgets;

import android.content.Intent;

import com.autonavi.etaproject.data.StringUtils;

import java.util.TimerTask;

class RefreshTask extends TimerTask
{
	final WidgetService service;

	RefreshTask(WidgetService service)
	{
		this.service = service;
	}

	@Override
	public void run()
	{
		long currentTime = System.currentTimeMillis();
		// locationData must be non-null here; disposeGPS sets it to null.
		String city = GpsHelper.getInstance(service.getApplicationContext()).locationData.get_city();
		if (!service.routeQuerying && (currentTime - service.lastCongestTime) > WidgetUtils.CITYSUPPORTED_REFRESH_FREQUENCY && !StringUtils.isEmpty(city))
			service.queryCongestVersion();
		// Refreshes after 1 minute while offline, otherwise after 10 minutes if no update is in
		// flight; with LastUpdateCongest at its initial 0, both limits are exceeded.
		if (((currentTime - WidgetUtils.LastUpdateCongest) > WidgetUtils.ETA_REFRESH_FREQUENCY && service.networkOffline) || (!service.congestUpdating && (currentTime - WidgetUtils.LastUpdateCongest) > WidgetUtils.CONGEST_INDEX_REFRESH_FREQUENCY))
		{
			WidgetUtils.showLog("准备获取拥堵指数");
			if (service.congestIndexVersion != null)
			{
				WidgetUtils.showLog("当前城市:" + city);
				if (!StringUtils.isEmpty(city))
				{
					service.cityCode = service.congestIndexVersion.isSupportThisCity(city);
					// Codes "0", "-1" and "-2" count as unsupported; the timestamp is bumped so
					// the next check waits a full interval.
					if (service.cityCode.equalsIgnoreCase("0") || service.cityCode.equalsIgnoreCase("-1") || service.cityCode.equalsIgnoreCase("-2"))
					{
						
						WidgetUtils.showLog("当前城市不支持拥堵指数查询!");
						WidgetUtils.LastUpdateCongest = currentTime;
						Intent i4 = new Intent(WidgetUtils.UNSUPPORTED_CITY_CONGESTION);
						service.sendBroadcast(i4);
					}
					else
					{
						WidgetUtils.showLog("当前城市支持拥堵指数查询!");
						// Setting this before posting message 2 keeps the 10-minute branch from
						// firing again while it stays true.
						service.congestUpdating = true;
						service.handler.sendEmptyMessage(2);
					}
				}
			}
		}
		String etaKey = "";
		try
		{
			etaKey = WidgetUtils.readString(WidgetUtils.ETA_DATA_KEY + "Uuid", service.getApplicationContext());
			// A first-seen or changed Uuid marks the data as new. If the read throws, initialized
			// keeps its old value while finally still sets lastKey to "".
			if (service.lastKey == null || !service.lastKey.equalsIgnoreCase(etaKey))
			{
				service.initialized = true;
			}
			else
			{
				service.initialized = false;
			}
		}
		catch (Exception ex)
		{
			WidgetUtils.showLog(ex.getMessage());
		}
		finally
		{
			service.lastKey = etaKey;
		}
		if (service.initialized)
		{
			service.emptyNotified = false;
			service.singleNotified = false;
			WidgetService.mLastEtaItems = WidgetUtils.parseETAData(WidgetUtils.readString(WidgetUtils.ETA_DATA_KEY, service.getApplicationContext()));
		}
		service.refreshEtaItems(WidgetService.mLastEtaItems);
	}
}
