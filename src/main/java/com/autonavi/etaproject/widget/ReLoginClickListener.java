/*
 * Handler for the button on the expired-session alert. It closes the alert and wipes the session
 * id, user id, avatar and nickname, both in memory and in shared preferences. It then opens the
 * mobile login activity, marked as a re-login.
 */
package com.autonavi.etaproject.widget;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.atvy.AtyMobilLogin;
import com.autonavi.etaproject.vars;

/**
 * 重新登录按钮监听器
 */
class ReLoginClickListener implements View.OnClickListener {
	/**
	 * 所属 JourneyMessageHandler 的引用
	 */
	final JourneyMessageHandler handler;

	/**
	 * 构造器
	 * 
	 * @param handler JourneyMessageHandler
	 */
	ReLoginClickListener(JourneyMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View view) {
		// 注销
		if (handler.journeyView.alertView != null) {
			handler.journeyView.alertView.dismiss();
			handler.journeyView.alertView=null;
		}
		
		// The static fields are emptied first and then written, so the persisted copies become
		// empty strings as well as the in-memory ones.
		vars.login_sessionid = "";
		vars.login_userId = "";
		vars.login_avatar="";
		vars.login_nickname="";
		vars.write2SharedPreferences("login_sessionid", vars.login_sessionid, handler.journeyView.context);
		vars.write2SharedPreferences("login_userid", vars.login_userId, handler.journeyView.context);
		vars.write2SharedPreferences("login_avatar", vars.login_avatar, handler.journeyView.context);
		vars.write2SharedPreferences("login_nickname", vars.login_nickname, handler.journeyView.context);
		
		Intent intent = new Intent(handler.journeyView.context, AtyMobilLogin.class);
		// These extras tell the login screen this is a re-login and carry the current login type.
		intent.putExtra("start_type", "relogin");
		intent.putExtra("login_type", vars.login_type);
		handler.journeyView.context.startActivity(intent);
	}
}
