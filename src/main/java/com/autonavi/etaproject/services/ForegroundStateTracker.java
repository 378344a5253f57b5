/*
 * Acts only when the reported state differs from the service's inBackground flag, then updates
 * that flag. On moving to the background it may speak a notice during navigation, appends a
 * start;end time pair to SEtime and sends the BI logs. On returning it resets vars.SysStartTime,
 * which becomes the start of the next pair.
 */
package com.autonavi.etaproject.services;

import com.autonavi.ETA.VoiceHelper;
import com.autonavi.etaproject.AppManager;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.vars;

//统计前后台切换,添加bi
class ForegroundStateTracker implements ForegroundStateListener {
	final BaseExamineService service;

	ForegroundStateTracker(BaseExamineService service) {
		this.service = service;
	}

	@Override
	public void sendToBackgroud(boolean isInBackground) {
		if (isInBackground) {//切换为后台
			if (isInBackground != service.inBackground) {
				vars.showLog("前台->后台");
				// The voice notice plays only on the navigation screen and only when the
				// castingSwitcher preference is non-zero.
				if (AppManager.getAppManager().currentActivity().getLocalClassName().equalsIgnoreCase("atvy.AtyMapNavi")) { //如果是導航頁面
					if (vars.readIntFromSharedPreferences("castingSwitcher", service.getApplicationContext()) != 0) {
						VoiceHelper.getInstance(service.getApplicationContext()).voice(service.getResources().getString(R.string.app_name) + "将持续未您服务");
					}
				}
				service.inBackground = isInBackground;
				if (BaseExamineService.isExiting == false) {
					try {
						// Each session appends start;end| to the stored string, so a start of 1000
						// and an end of 5000 append 1000;5000|. Exceptions are only logged, since
						// the flag is already updated.
						vars.write2SharedPreferences("SEtime", vars.readStringFromSharedPreferences("SEtime", service) + vars.SysStartTime + ";" + System.currentTimeMillis() + "|", service.getApplicationContext());
						BiRecorder.onSendLog(service.getApplicationContext());
					} catch (Exception e) {
						vars.showLog("BaseExamineService发送BI信息:" + e.getMessage());
					}
				}
			}
		} else {//变为前台
			if (isInBackground != service.inBackground) {
				vars.showLog("后台->前台");
				service.inBackground = isInBackground;
				vars.SysStartTime = System.currentTimeMillis();
			}
		}
	}
}
