/*
 * Application that, at start-up, reads the channel id from the channelid.txt asset and the
 * platform tag from platform.txt, then passes both, with Channel_Aos, to CommanderFactory. It also
 * holds two process-wide flags: one for ignoring the GPS setting and one for a remind option.
 */
package com.autonavi.etaproject;

import android.app.Application;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.etaproject.data.CommonUtils;

public class baseApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		vars.Channel_App = CommonUtils.readFromAssets(this, "channelid.txt")
				.trim();
		vars.showLog("ChannelId:" + vars.Channel_App);
		CommanderFactory.setChannelApp(vars.Channel_App);
		CommanderFactory.setChannelAos(vars.Channel_Aos);
		String platform = "android";
		// Any exception while reading platform.txt leaves the tag as "android".
		try {
			platform = CommonUtils.readFromAssets(this, "platform.txt").trim();
		} catch (Exception ex) {
			platform = "android";
		}
		CommanderFactory.setAppTag(platform);
	}

	private boolean ignoreGpsSetting = false;
	private boolean alwaysFinishRemind = false;

	public boolean getIgnoreGPSSetting() {
		return ignoreGpsSetting;
	}

	public boolean isAlwaysFinishActivityOpenRemind() {
		return alwaysFinishRemind;
	}

	public void setAlwaysFinishActivityOpenRemind(boolean isRemind) {
		alwaysFinishRemind = isRemind;
	}

	public void setIgnoreGPSSetting(boolean ignore) {
		ignoreGpsSetting = ignore;
	}
}
