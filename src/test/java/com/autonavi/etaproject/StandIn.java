package com.autonavi.etaproject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.function.BooleanSupplier;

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

	/** Runs the main looper until done holds (at most 5 s), for answers that come back on a worker thread. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
