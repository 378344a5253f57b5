/*
 * Handles taps on a JourneyView's drive-score control: it refuses with an alert or toast when the
 * device lacks drive-rating support, the trip is too short or the network is down. Otherwise it
 * asks BaseExamineService to check unuploaded tracks, then opens login or uploads the current
 * track. Alerts live in the view's shared secondAlertView field, which their button listeners
 * dismiss and clear.
 */
package com.autonavi.etaproject.widget;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.atvy.AtyMobilLogin;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.services.BaseExamineService;
import com.autonavi.etaproject.vars;

class DriveScoreClickListener implements View.OnClickListener{
	
	final JourneyView journeyView;
	DriveScoreClickListener(JourneyView layout){
		journeyView=layout;
	}

	@Override
	public void onClick(View arg0) {
		if(CommonUtils.isSupportDriveRating(journeyView.context.getApplicationContext())==false)
		{ 
			if(journeyView.secondAlertView==null)
				journeyView.secondAlertView = new AlertView(journeyView.context, null, "对不起，\n当前机型不支持该功能！","知道了",
						new UnsupportedAlertListener(this), null, null, null, null,true,0.9f);
			journeyView.secondAlertView.show();
			return;
		}
		// Adds 50 before comparing, so trips of 950 or more pass: 949 gives 999 and is refused,
		// 950 gives 1000 and continues.
		if(journeyView.totalDistance+50<1000)
		{
			if(journeyView.secondAlertView==null)
				journeyView.secondAlertView = new AlertView(journeyView.context, null, "您的驾驶距离过短", "知道了",
						new ShortDistanceAlertListener(this), null, null, null, null,true,0.9f);
			journeyView.secondAlertView.show();
			return;
		}
		if(journeyView.context!=null&&!CommonUtils.isNetworkConnected(journeyView.context))
		{
			vars.showMessageInCustomLayout(journeyView.context, "网络异常，请稍后再试", 2000);
			return;
		}
		Intent service=new Intent(journeyView.context.getApplicationContext(),BaseExamineService.class);
		service.setAction("ACTION_CHECK_UNUPLOAD_TRACKS");
		journeyView.context.startService(service);
		// A null or empty user id is treated as logged out.
		if(vars.login_userId == null || vars.login_userId.equalsIgnoreCase(""))
		{
			vars.showLog("跳转到选择登录界面");
			Intent intent=new Intent(journeyView.context,AtyMobilLogin.class);
			journeyView.activity.startActivityForResult(intent, 30000);
		}
		else
		{
			vars.showLog("跳转到驾驶得分界面");
			journeyView.uploadTrack(journeyView.trackId);
		}
	}

}
