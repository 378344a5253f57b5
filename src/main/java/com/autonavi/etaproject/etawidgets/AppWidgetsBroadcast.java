/*
 * Renders a home-screen widget that shows a traffic congestion index and up to two destination
 * rows, each with a title, remaining distance, arrival time, travel time and a traffic-colour
 * icon. onEnabled and onUpdate start WidgetService and load the service URLs into static fields of
 * WidgetUtils. Custom broadcasts carry the data in their extras, and onReceive routes each action
 * to setCongestionData, updateEtaViews or resetEtaViews. All three mutate one shared RemoteViews,
 * which is then pushed to every widget id. initWidget must run before any of them because the
 * fields start null, and onDisabled nulls them again so the next call rebuilds them.
 */
package com.autonavi.etaproject.etawidgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.atvy.splash_activity;
import com.autonavi.etaproject.data.IniParser;

import java.io.IOException;
import java.util.HashMap;

public class AppWidgetsBroadcast extends AppWidgetProvider {
	/**
	 * Obtained lazily in initWidget and cleared in onDisabled; every render path uses it to push
	 * the shared views.
	 */
	private AppWidgetManager appWidgetManager = null;
	/**
	 * Single RemoteViews that every rendering method mutates and returns. Each updateAppWidget
	 * call sends the actions accumulated on this object. Null until initWidget runs.
	 */
	private RemoteViews remoteViews = null;
	/**
	 * Ids of all placed instances of this provider. They are read only when remoteViews is
	 * created, and every update targets all of them at once.
	 */
	private int[] widgetIds = null;

	/**
	 * Builds a PendingIntent that broadcasts the given action back to this same class, so a tap
	 * arrives in onReceive. With request code 0 and no flags, calls with the same action resolve
	 * to a matching PendingIntent.
	 */
	private PendingIntent createBroadcastIntent(Context context, String action) {
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);
		PendingIntent p_intent = PendingIntent.getBroadcast(context, 0, intent,
				0);
		return p_intent;
	}

	/**
	 * Returns the first row to its placeholder state: a prompt to add a destination, a dashed
	 * distance and a dashed arrival time. The traffic icon and all travel-time layouts are hidden,
	 * and the whole second row is hidden. Any exception is printed and the shared object is still
	 * returned.
	 */
	private RemoteViews resetEtaViews() {
		try {
			remoteViews.setViewVisibility(R.id.layout_eta_predict_arrive_time_first, View.VISIBLE);

			remoteViews.setTextViewText(R.id.eta_first_title, "请先添加目的地");

			remoteViews.setTextViewText(R.id.eta_left_distance_text_first, "-- 公里");
			remoteViews.setViewVisibility(R.id.eta_predict_arrive_text_first, View.VISIBLE );
			remoteViews.setTextViewText(R.id.eta_predict_arrive_text_first, "--:-- 到达");

			remoteViews.setViewVisibility(R.id.traffic_state_first, View.INVISIBLE);
			// Calls setVisibility by name through reflection, which has the same effect as
			// setViewVisibility. Hiding the second item container removes the second destination
			// entirely until updateEtaViews shows it again.
			remoteViews.setInt(R.id.layout_item_content_second, "setVisibility", View.INVISIBLE);

			remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_first , View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_first , View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.layout_eta_nearby_first, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.layout_eta_faraway_first, View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return remoteViews;
	}

	/**
	 * queueIndex "0" fills the first row from keys prefixed "first_", and "1" fills the second row
	 * from keys prefixed "second_". With no network, both rows get dashed placeholders and only
	 * the indexed row's title comes from the bundle. With a network, the indexed row gets its
	 * distance, arrival time and traffic icon, and one travel-time layout is chosen from the
	 * distance and time strings.
	 */
	private RemoteViews updateEtaViews(Context context, String queueIndex,Bundle bundle) {
		String distance = null, time = null;
		String arrive_time = null;
		String trafficState = null;
		String name = null;
		// Makes the second container visible on every call, undoing the hide done by
		// resetEtaViews.
		remoteViews.setInt(R.id.layout_item_content_second, "setVisibility", View.VISIBLE);
		// Stops the refresh spinner that the reset action turned on, because data has now arrived.
		remoteViews.setViewVisibility(R.id.pb_head_refreshing,	View.GONE);
		remoteViews.setViewVisibility(R.id.iv_head_refresh,	67108864);
		
		// The offline branch rewrites both rows whichever queueIndex arrived. It hides every
		// travel-time layout and shows the unknown-traffic icon.
		if (!WidgetUtils.isNetworkConnected(context)) {
			remoteViews.setViewVisibility(R.id.layout_eta_nearby_first, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_first, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_first, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.layout_eta_faraway_first, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.traffic_state_first,	View.INVISIBLE);

			remoteViews.setViewVisibility(R.id.layout_eta_nearby_second, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_second, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_second, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.layout_eta_faraway_second, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.traffic_state_second,View.INVISIBLE);

			remoteViews.setViewVisibility(R.id.layout_eta_predict_arrive_time_first,View.VISIBLE);
			remoteViews.setViewVisibility(R.id.layout_eta_predict_arrive_time_second,View.VISIBLE);

			// default content
			distance = "-- 公里";
			arrive_time = "--:--";
			remoteViews.setTextViewText(R.id.eta_left_distance_text_first,distance);
			remoteViews.setTextViewText(R.id.eta_left_distance_text_second,distance);

			remoteViews.setViewVisibility(R.id.eta_left_distance_text_first,View.VISIBLE);
			remoteViews.setViewVisibility(R.id.eta_left_distance_text_second,View.VISIBLE);

			remoteViews	.setTextViewText(R.id.eta_predict_arrive_text_first,arrive_time + " 到达");
			remoteViews	.setTextViewText(R.id.eta_predict_arrive_text_second,arrive_time + " 到达");

			remoteViews.setViewVisibility(R.id.eta_predict_arrive_text_first,View.VISIBLE);
			remoteViews.setViewVisibility(R.id.eta_predict_arrive_text_second,View.VISIBLE);

			
			remoteViews.setImageViewResource(R.id.traffic_state_first,R.drawable.icon_traffic_unknow);
			remoteViews.setViewVisibility(R.id.traffic_state_first, View.VISIBLE);

			remoteViews.setImageViewResource(R.id.traffic_state_second,R.drawable.icon_traffic_unknow);
			remoteViews.setViewVisibility(R.id.traffic_state_second, View.VISIBLE);

			
			// A failure here, such as a null bundle, is printed and leaves the placeholders
			// already set in place.
			try {
				if (queueIndex.trim().equals("0")) {
					name = bundle.getString("first_title");
					if (name != null) {
						remoteViews.setViewVisibility(R.id.eta_first_title, View.VISIBLE);
						remoteViews.setTextViewText(R.id.eta_first_title, name);
					}
				}

				else if (queueIndex.trim().equals("1")) {
					name = bundle.getString("second_title");
					if (name != null) {
						remoteViews.setViewVisibility(	R.id.eta_second_title, View.VISIBLE);
						remoteViews.setTextViewText(R.id.eta_second_title,	name);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else {
			if (queueIndex.trim().equals("0")) {
				try {
					name = bundle.getString("first_title");
					if (name != null) {
						remoteViews.setViewVisibility(R.id.eta_first_title, View.VISIBLE);
						remoteViews.setTextViewText(R.id.eta_first_title, name);
					}

					distance = bundle.getString("first_distance");
					if (distance != null) {
						remoteViews.setViewVisibility(R.id.eta_left_distance_text_first, View.VISIBLE);
						remoteViews.setTextViewText(R.id.eta_left_distance_text_first, distance);
					}

					
					
					// 如果接收到时间或当前时间错误，则预计到达显示为接收到的字符串
					arrive_time = WidgetUtils.calculateArriveTime(bundle.getString("first_time"));
					
					// A usable computed clock time is shown with the arrival suffix. When it is
					// null or "--", the raw first_arrive_time string from the bundle is shown
					// instead, unchanged.
					if ((arrive_time != null) && !arrive_time.trim().equals("--")) {
						remoteViews.setViewVisibility(R.id.layout_eta_predict_arrive_time_first, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.eta_predict_arrive_text_first, View.VISIBLE);
						remoteViews.setTextViewText(R.id.eta_predict_arrive_text_first, arrive_time + "到达");
					} else {
						remoteViews.setViewVisibility(R.id.eta_predict_arrive_text_first, View.VISIBLE);
						remoteViews.setTextViewText(R.id.eta_predict_arrive_text_first, bundle.getString("first_arrive_time"));
					}

					// The icon is hidden when the state is blank or the distance is the
					// under-500-m or over-150-km marker. Codes "1", "2" and "3" map to green,
					// yellow and red. Any other code sets the unknown icon without changing
					// visibility. If trafficState or distance is absent, trim throws and the catch
					// below ends this row's update here.
					trafficState = bundle.getString("first_traffic_state");

					if (trafficState.trim().equals("")
							|| distance.trim().equals("<500米")
							|| distance.trim().equals(">150公里")) {
						remoteViews.setViewVisibility(R.id.traffic_state_first, View.INVISIBLE);
					} else if ((trafficState != null)&& trafficState.trim().equals("1")) {
						remoteViews.setImageViewResource(R.id.traffic_state_first, R.drawable.icon_traffic_green);
						remoteViews.setViewVisibility(R.id.traffic_state_first, View.VISIBLE);
					} else if ((trafficState != null) && trafficState.trim().equals("2")) {
						remoteViews.setImageViewResource(R.id.traffic_state_first, R.drawable.icon_traffic_yellow);
						remoteViews.setViewVisibility(R.id.traffic_state_first, View.VISIBLE);
					} else if ((trafficState != null)&& trafficState.trim().equals("3")) {
						remoteViews.setImageViewResource(R.id.traffic_state_first, R.drawable.icon_traffic_red);
						remoteViews.setViewVisibility(R.id.traffic_state_first, View.VISIBLE);
					} else {
						remoteViews.setImageViewResource(R.id.traffic_state_first, R.drawable.icon_traffic_unknow);
					}

					// Picks exactly one travel-time layout, in this order. Nearby is used for
					// under 500 m and faraway for over 150 km, and both also hide the arrival
					// block. Hours form is used when time contains "H". "--" hides all layouts.
					// Anything else shows the time as plain minutes.
					time = bundle.getString("first_time");
					if (distance.trim().equals("<500米")) {
						remoteViews.setViewVisibility(R.id.layout_eta_nearby_first, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_first, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_first, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_faraway_first, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_predict_arrive_time_first, View.INVISIBLE);
					}

					

					else if (distance.trim().equals(">150公里")) {
						remoteViews.setViewVisibility(R.id.layout_eta_faraway_first, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_nearby_first, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_first, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_first, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_predict_arrive_time_first, View.INVISIBLE);
					}

					
					
					else if (!distance.trim().equals(">150公里")	&& time.contains("H")) {
						String[] hour_itme = time.split("H");
						String hour = hour_itme[0];
						String min = hour_itme[1];
						if (min.trim().equalsIgnoreCase("0")) {
							remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_first, View.VISIBLE);
							remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_first, View.INVISIBLE);
							remoteViews.setTextViewText(R.id.eta_left_time_onlyminute_first, hour);
							remoteViews.setTextViewText(R.id.eta_left_time_unit_first, "小时");
						} else {
							remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_first, View.INVISIBLE);
							remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_first, View.VISIBLE);
							remoteViews.setTextViewText(R.id.eta_left_time_hour_first, hour);
							remoteViews.setTextViewText(R.id.eta_left_time_minute_first, min);
						}
						remoteViews.setViewVisibility(R.id.layout_eta_nearby_first, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_faraway_first, View.INVISIBLE);
					} 
					
					
					else if (distance.trim().equals("--") || time.trim().equals("--")) {
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_first,View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_first,View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_nearby_first,View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_faraway_first,View.INVISIBLE);
					} else {
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_first, View.VISIBLE);
						remoteViews.setTextViewText(R.id.eta_left_time_onlyminute_first, time);
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_first, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_nearby_first, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_faraway_first, View.INVISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (queueIndex.trim().equals("1")) {
				try {
					name = bundle.getString("second_title");
					if (name != null) {
						remoteViews.setViewVisibility(R.id.eta_second_title, View.VISIBLE);
						remoteViews.setTextViewText(R.id.eta_second_title, name);
					}

					distance = bundle.getString("second_distance");
					if (distance != null) {
						remoteViews.setViewVisibility(R.id.eta_left_distance_text_second, View.VISIBLE);
						remoteViews.setTextViewText(R.id.eta_left_distance_text_second, distance);
					}

					// 如果接收到时间或当前时间错误，则预计到达显示为接收到的字符串
					arrive_time = WidgetUtils.calculateArriveTime(bundle.getString("second_time"));
					if (arrive_time != null && !arrive_time.trim().equals("--")) {
						remoteViews.setViewVisibility(R.id.layout_eta_predict_arrive_time_second, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.eta_predict_arrive_image, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.eta_predict_arrive_text_second, View.VISIBLE);
						remoteViews.setTextViewText(R.id.eta_predict_arrive_text_second,arrive_time + "到达");
					} else {
						remoteViews.setViewVisibility(R.id.layout_eta_predict_arrive_time_second, View.VISIBLE);
						remoteViews.setTextViewText(R.id.eta_predict_arrive_text_second, bundle.getString("second_arrive_time"));
					}

					
					
					// Unlike the first row, the distance markers are checked before the state, and
					// a blank state is tested only when it is non-null. Codes 1 to 3 map to the
					// same three colours.
					trafficState = bundle.getString("second_traffic_state");
					if ((distance.trim().equals("<500米") || distance.trim().equals(">150公里"))) {
						remoteViews.setViewVisibility(R.id.traffic_state_second, View.INVISIBLE);
					} 
					
					
					else if (trafficState != null && trafficState.trim().equals("")) {
						// The two calls leave the icon invisible; only the second one has any
						// lasting effect.
						remoteViews.setViewVisibility(R.id.traffic_state_second, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.traffic_state_second, View.INVISIBLE);
					} 
					
					else if (trafficState != null	&& trafficState.trim().equals("1")) {
						remoteViews.setImageViewResource(R.id.traffic_state_second, R.drawable.icon_traffic_green);
						remoteViews.setViewVisibility(R.id.traffic_state_second, View.VISIBLE);
					} 
					
					else if (trafficState != null && trafficState.trim().equals("2")) {
						remoteViews.setImageViewResource(R.id.traffic_state_second, R.drawable.icon_traffic_yellow);
						remoteViews.setViewVisibility(R.id.traffic_state_second, View.VISIBLE);
					} 
					
					else if (trafficState != null && trafficState.trim().equals("3")) {
						remoteViews.setImageViewResource(R.id.traffic_state_second, R.drawable.icon_traffic_red);
						remoteViews.setViewVisibility(R.id.traffic_state_second, View.VISIBLE);
					} 
					
					else {
						remoteViews.setImageViewResource(R.id.traffic_state_second, R.drawable.icon_traffic_unknow);
					}

					// Chooses the second row's travel-time layout with the same rules and order as
					// the first row.
					time = bundle.getString("second_time");
					if (distance.trim().equals("<500米")) {
						remoteViews.setViewVisibility(R.id.layout_eta_nearby_second, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_second, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_second, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_faraway_second, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_predict_arrive_time_second, View.INVISIBLE);
					} 
					else if (distance.trim().equals(">150公里")) {
						remoteViews.setViewVisibility(R.id.layout_eta_faraway_second, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_second, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_second, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_nearby_second, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_predict_arrive_time_second, View.INVISIBLE);
					} // hour
					else if (!distance.trim().equals(">150公里")	&& time.contains("H")) {
						// Same split as the first row. For example, "1H40" shows 1 and 40, and
						// "2H0" shows 2 with the hours unit.
						String[] hour_itme = time.split("H");
						String hour = hour_itme[0];
						String min = hour_itme[1];
						if (min.trim().equalsIgnoreCase("0")) {
							remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_second, View.VISIBLE);
							remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_second,	View.INVISIBLE);
							remoteViews.setTextViewText(R.id.eta_left_time_onlyminute_second, hour);
							remoteViews.setTextViewText(R.id.eta_left_time_unit_second, "小时");
						} else {
							remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_second, View.INVISIBLE);
							remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_second, View.VISIBLE);
							remoteViews.setTextViewText(R.id.eta_left_time_hour_second, hour);
							remoteViews.setTextViewText(R.id.eta_left_time_minute_second, min);
						}
						remoteViews.setViewVisibility(R.id.layout_eta_nearby_second, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_faraway_second, View.INVISIBLE);
					} else if (distance.trim().equals("--") || time.trim().equals("--")) {
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_second, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_second, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_nearby_second, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_faraway_second, View.INVISIBLE);
					} else {
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_only_minute_second, View.VISIBLE);
						remoteViews.setTextViewText(R.id.eta_left_time_onlyminute_second, time);
						remoteViews.setViewVisibility(R.id.layout_eta_left_time_hour_minute_second, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_nearby_second, View.INVISIBLE);
						remoteViews.setViewVisibility(R.id.layout_eta_faraway_second, View.INVISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Returns the shared object; onReceive pushes it after this call.
		return remoteViews;
	}

	/**
	 * Runs before every render. The manager is created if missing. When remoteViews is null, the
	 * layout is built, the widget ids are read, and the click handlers are wired: both item
	 * containers open splash_activity as a launcher MAIN intent, and the refresh icon broadcasts
	 * the reset action. The result is pushed once. Later calls change nothing.
	 */
	private void initWidget(Context context) {
		if (appWidgetManager == null) {
			appWidgetManager = AppWidgetManager.getInstance(context);
		}

		if (remoteViews == null) {
			remoteViews = new RemoteViews(context.getPackageName(),	R.layout.eta_appwidgets);
			widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidgetsBroadcast.class));

			Intent intent = new Intent(context, splash_activity.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.layout_item_content_first,	pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.layout_item_content_second,pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.iv_head_refresh, createBroadcastIntent(context, "com.autonavi.reset_widget_service"));
			// This first push attaches the click handlers before any data arrives.
			appWidgetManager.updateAppWidget(widgetIds, remoteViews);
		}
	}

	/**
	 * Fills the ETA and traffic URLs in WidgetUtils. A non-empty value saved in the SETTING
	 * preferences wins; otherwise the value comes from the URLS section of the bundled config.ini.
	 * If a key is missing from that section, map.get yields null.
	 */
	private void loadConfig(Context context) {
		try {
			HashMap<String, String> map = (HashMap<String, String>) IniParser.getItemsBySectionName("URLS",context.getAssets().open("config.ini"));
			SharedPreferences sharedPreferences = context.getSharedPreferences("SETTING",Context.MODE_PRIVATE);
			
			WidgetUtils.URL_ETA = sharedPreferences.getString(	"URL_ETA", "");
			if (WidgetUtils.URL_ETA.equalsIgnoreCase("")) {
				WidgetUtils.URL_ETA = map.get("ETA");
			}

			WidgetUtils.URL_TRAFFIC_SERVICE = sharedPreferences.getString("URL_TRAFFIC", "");
			if (WidgetUtils.URL_TRAFFIC_SERVICE.equalsIgnoreCase("")) {
				WidgetUtils.URL_TRAFFIC_SERVICE = map.get("TRAFFIC");
			}
		} catch (IOException e) {
			WidgetUtils.showLog(e.getMessage());
			WidgetUtils.URL_ETA = "http://eta-service.example";
			WidgetUtils.URL_TRAFFIC_SERVICE = "http://traffic-service.example:8888";
		}

		// Logs the URLs that ended up in effect, whichever source supplied them.
		WidgetUtils.showLog("AppWidget onEnabled===Services Start");
		WidgetUtils.showLog("Config:\n"	+ "  " + "ETA:" + WidgetUtils.URL_ETA + "\n" + "   TRAFFIC:"+ WidgetUtils.URL_TRAFFIC_SERVICE);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		WidgetUtils.showLog("AppWidget onDeleted");
		super.onDeleted(context, appWidgetIds);
	}

	/**
	 * Called when the last instance is removed. It stops the service and clears all three fields,
	 * so a later initWidget rebuilds the views and re-reads the ids.
	 */
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		context.stopService(new Intent(context, WidgetService.class));
		widgetIds = null;
		remoteViews = null;
		appWidgetManager = null;
		WidgetUtils.showLog("AppWidget onDisabled===Services Stop");
	}

	/**
	 * Called for the first instance. It starts the service, builds and pushes the widget layout,
	 * then loads the URLs.
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		context.startService(new Intent(context, WidgetService.class));
		initWidget(context);
		loadConfig(context);
	}

	/**
	 * super dispatches the standard widget actions to onUpdate, onEnabled and the other callbacks
	 * first. initWidget then guarantees the fields exist before any custom action mutates or
	 * pushes the views.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		WidgetUtils.showLog("Broadcase onReceive:" + intent.getAction());
		initWidget(context);

		// The congestion value comes from the "congestion_index" extra; a null or empty value is
		// shown as "--" by setCongestionData.
		if (intent.getAction().equals("com.autonavi.refresh_congestion")) {
			remoteViews = setCongestionData(ConnectionState.Normal,	intent.getExtras().getString("congestion_index"));
			appWidgetManager.updateAppWidget(widgetIds, remoteViews);
		}

		else if (intent.getAction().equals("com.autonavi.invalid_congestion")) {
			remoteViews = setCongestionData(ConnectionState.NoConnected,"--");
			appWidgetManager.updateAppWidget(widgetIds, remoteViews);
		}

		else if (intent.getAction().equals("com.autonavi.unsupported_city_congestion")) {
			remoteViews = setCongestionData(ConnectionState.UnSupportThisCity,null);
			appWidgetManager.updateAppWidget(widgetIds, remoteViews);
		}

		else if (intent.getAction().equals("com.autonavi.refresh_ETA_first")) {
			WidgetUtils.cacheBundleFirst = intent.getExtras();
			updateEtaViews(context, "0",	WidgetUtils.cacheBundleFirst);
			appWidgetManager.updateAppWidget(widgetIds, remoteViews);
		}

		else if (intent.getAction().equals("com.autonavi.refresh_ETA_second")) {
			WidgetUtils.cacheBundleSecond = intent.getExtras();
			updateEtaViews(context, "1",WidgetUtils.cacheBundleSecond);
			appWidgetManager.updateAppWidget(widgetIds, remoteViews);
		}

		else if (intent.getAction().equals("com.autonavi.invalid_ETA")) {
			WidgetUtils.cacheBundleFirst = null;
			WidgetUtils.cacheBundleSecond = null;
			resetEtaViews();
			appWidgetManager.updateAppWidget(widgetIds, remoteViews);
		}

		else if (intent.getAction().equals("com.autonavi.reset_widget_service")) {
			WidgetUtils.LastUpdateCongest = 0L;
			WidgetService.resetEtaUpdateTime();
			context.startService(new Intent(context, WidgetService.class));
			remoteViews.setViewVisibility(R.id.pb_head_refreshing,67108864);
			remoteViews.setViewVisibility(R.id.iv_head_refresh,View.GONE);
			appWidgetManager.updateAppWidget(widgetIds, remoteViews);
			WidgetUtils.showLog("ResetSelfService");
		}
	}

	/**
	 * Repeats init and config loading, then applies the same timer reset and service start as the
	 * refresh action, so each system update triggers a fresh fetch cycle.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		initWidget(context);
		loadConfig(context);
		WidgetUtils.LastUpdateCongest = 0L;
		WidgetService.resetEtaUpdateTime();
		context.startService(new Intent(context, WidgetService.class));
		WidgetUtils.showLog("AppWidget onUpdate");
	}

	/**
	 * Also resets the refresh controls. NoConnected shows "--". UnSupportThisCity hides the index
	 * and shows the unsupported-city message in the alternate text view. Normal shows the index,
	 * or "--" when it is null or empty. Any other state touches only the refresh controls. The
	 * shared object is returned, so the caller's assignment refers to the same views.
	 */
	public RemoteViews setCongestionData(ConnectionState state,	String congestionIndex) {
		remoteViews.setViewVisibility(R.id.pb_head_refreshing,	View.GONE);
		remoteViews.setViewVisibility(R.id.iv_head_refresh,	67108864);
		
		if (state == ConnectionState.NoConnected) {
			remoteViews.setViewVisibility(R.id.tv_trafficindex,	67108864);
			remoteViews.setViewVisibility(R.id.tv_trafficindex_invaild,	View.GONE);
			remoteViews.setTextViewText(R.id.tv_trafficindex, "--");
		}

		else if (state == ConnectionState.UnSupportThisCity) {
			remoteViews.setViewVisibility(R.id.tv_trafficindex,	View.GONE);
			remoteViews.setViewVisibility(R.id.tv_trafficindex_invaild,	67108864);
			remoteViews.setTextViewText(R.id.tv_trafficindex_invaild,"当前城市不支持路况信息");
		}

		else if (state == ConnectionState.Normal) {
			remoteViews.setViewVisibility(R.id.tv_trafficindex,	67108864);
			remoteViews.setViewVisibility(R.id.tv_trafficindex_invaild,	View.GONE);
			remoteViews.setTextViewText(R.id.tv_trafficindex,congestionIndex == null || congestionIndex.equalsIgnoreCase("") ? "--": congestionIndex);
		}
		return remoteViews;
	}

}
