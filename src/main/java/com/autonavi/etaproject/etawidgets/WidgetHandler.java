/*
 * Dispatches messages for WidgetService. Message 1 broadcasts invalid congestion, 2 starts the
 * congestion-index request and 3 broadcasts a congestion result. Message 4 requests ETA for one
 * item, and 5 turns an ETA result into a widget refresh broadcast. Items go to the first or second
 * widget row by line number 0 or 1; any other number is only logged.
 */
package com.autonavi.etaproject.etawidgets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class WidgetHandler extends android.os.Handler
{
	final WidgetService service;

	WidgetHandler(WidgetService service)
	{
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg)
	{
		String routeTime = "";
		Bundle data = null;
		String distance = "";
		EtaItem item = null;
		switch (msg.what)
		{
		case 1:
			Intent i4 = new Intent(WidgetUtils.INVALID_CONGESTION);
			service.sendBroadcast(i4);
			break;
		case 2:
			service.requestCongestIndex(service.getApplicationContext());
			break;
		case 3:
			service.sendCongestBroadcast(msg.obj);
			break;
		case 4:
			EtaItem item2 = (EtaItem) msg.obj;
			if (item2 != null)
			{
				if (item2.getLongitude() == 0 || item2.getLatitude() == 0)
				{
					if (item2.getLinenumber() == 0)
					{
						item2.setConnecting(false);
						WidgetService.mLastEtaItems.get(0).setUpdatetime(System.currentTimeMillis());
						WidgetUtils.showLog("该条目的经纬度为0,跳过:0");
						service.broadcastEta(WidgetUtils.REFRESH_ETA_FIRST, item2.getAlias(), "-- 公里", "--", "--:-- 到达", "");
					}
					else if (item2.getLinenumber() == 1)
					{
						item2.setConnecting(false);
						WidgetService.mLastEtaItems.get(1).setUpdatetime(System.currentTimeMillis());
						WidgetUtils.showLog("该条目的经纬度为0,跳过:1");
						service.broadcastEta(WidgetUtils.REFRESH_ETA_SECOND, item2.getAlias(), "-- 公里", "--", "--:-- 到达", "");
					}
					else
					{
						WidgetUtils.showLog("不支持的条目数目:" + item2.getLinenumber());
					}
				}
				else
				{
					// With both coordinates non-zero, the item goes to the service's ETA request.
					service.requestEta(item2);
				}
			}
			break;
		case 5:
			data = msg.getData();
			if (data != null)
			{
				String id = data.getString("key");
				// msg.obj, the bundle's "key" string and arg1 are passed on together; a null
				// result means nothing is broadcast.
				item = service.updateEtaItem(msg.obj, id, msg.arg1);

				if (item != null)
				{
					distance = service.showDistance(item.getDistance());
					// 公里为单位显示在小组件上
					routeTime = service.formatETALeftTime(item.getLeftime());
					// If either formatter returns null, the broadcast is skipped and only a log
					// line is written.
					if (distance != null && routeTime != null)
					{
						int linenumber = item.getLinenumber();
						if (linenumber == 0)
						{
							Intent intent = new Intent(WidgetUtils.REFRESH_ETA_FIRST);
							intent.putExtra(WidgetUtils.FIRST_TITLE, item.getAlias());
							intent.putExtra(WidgetUtils.FIRST_DISTANCE, distance);
							intent.putExtra(WidgetUtils.FIRST_LEFTTIME, routeTime);
							intent.putExtra(WidgetUtils.FIRST_UPDATETIME, System.currentTimeMillis());
							// The traffic state is sent as a string (2 becomes "2"), and the
							// update time is the moment of sending, not of the query.
							intent.putExtra(WidgetUtils.FIRST_TRAFFIC_STATE, item.getTraffic_state() + "");
							service.sendBroadcast(intent);

						}
						else if (linenumber == 1)
						{
							Intent intent = new Intent(WidgetUtils.REFRESH_ETA_SECOND);
							intent.putExtra(WidgetUtils.SECOND_TITLE, item.getAlias());
							intent.putExtra(WidgetUtils.SECOND_DISTANCE, distance);
							intent.putExtra(WidgetUtils.SECOND_LEFTTIME, routeTime);
							intent.putExtra(WidgetUtils.SECOND_UPDATETIME, System.currentTimeMillis());
							intent.putExtra(WidgetUtils.SECOND_TRAFFIC_STATE, item.getTraffic_state() + "");
							service.sendBroadcast(intent);
						}
						else
						{
							WidgetUtils.showLog("行号异常");
						}
					}
					else
					{
						WidgetUtils.showLog("distance and time is null!");
					}
				}
			}
			break;
		}

		// Any what value outside 1 to 5 matches no case and only reaches the base handler.
		super.handleMessage(msg);
	}
}
