package com.autonavi.etaproject;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/**
 * Starts the stand-in server on a free port and points the app's hosts at it through the "SETTING"
 * preferences that vars.initConfigs reads, so that tests running side by side never share a port.
 */
public final class StandIn {
	private StandIn() {
	}

	public static StandInServer start() throws Exception {
		StandInServer server = StandInServer.start(0);
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor editor = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit();
		for (String key : new String[] { "URL_ETA", "URL_AOS", "URL_BI", "URL_TRAFFIC", "URL_SNS_AOS", "URL_WEIBO", "URL_QQ" }) {
			editor.putString(key, server.url());
		}
		editor.commit();
		vars.initConfigs(context);
		return server;
	}
}
