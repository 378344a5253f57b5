/*
 * Keeps an Activity for subclasses and, when constructed, stores its application context in the
 * shared static EtaUtils.appContext.
 */
package com.autonavi.eta.TransferServerLib.abs;

import android.app.Activity;

import com.autonavi.eta.TransferServerLib.EtaUtils;

public abstract class ActivityHolder {
	
	/**
	 * 持有Activity的抽像类
	 * @param activity android.app.Activity对像
	 */
	public ActivityHolder(Activity activity){
		this.activity=activity;
		// 保存应用的Context
		EtaUtils.appContext=activity.getApplicationContext();
	}
	
	protected Activity activity=null;
	
}
