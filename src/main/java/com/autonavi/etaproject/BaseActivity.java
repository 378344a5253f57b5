/*
 * Abstract base for the app's screens that shares GPS control, a full wake lock, the GPS prompt
 * dialog and lifecycle hooks with subclasses. onCreate registers the screen with AppManager and
 * calls initContent, and onDestroy unregisters it. setGpsRunning(false) posts a delayed stop to
 * ActivityHandler. A later setGpsRunning call removes that pending message, and so does onPause.
 * The cancel listener and the back key dismiss and clear gpsDialog, then call onGpsDeclined.
 */
package com.autonavi.etaproject;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.widget.AlertView;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * The only what code that ActivityHandler acts on; it triggers stopGps.
	 */
	private static final int MSG_TO_STOP_GPS_LISTENER = 1;
	public Context appContext = null;
	private boolean fullScreenAllowed = true;
	private boolean destroyAllowed = true;
	private boolean networkConnected = true;
	private baseApplication baseApp = null;
	protected PowerManager.WakeLock wakeLock = null;
	/**
	 * Passed this twice, but handleMessage reaches the activity only through the weak reference;
	 * onDestroy sets the field to null.
	 */
	private ActivityHandler handler = new ActivityHandler(this, this);
	protected Dialog gpsDialog = null;
	protected View.OnClickListener gpsSettingListener = new GpsSettingClickListener(
			this);
	protected View.OnClickListener cancelListener = new CancelGpsClickListener(this);

	private void startGps() {
		GpsHelper gh = GpsHelper.getInstance(getApplicationContext());
		gh.startGPS();
	}

	void stopGps() {
		GpsHelper gh = GpsHelper.getInstance(getApplicationContext());
		gh.stopGPS();
	}

	/**
	 * Every call first drops any pending stop message, so the latest call wins. Passing false does
	 * not stop GPS at once: the stop runs after 10 * 60 * 1000 = 600000 ms, which is ten minutes.
	 */
	public void setGpsRunning(boolean enabled) {
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
		if (true == enabled) {
			startGps();
		} else {
			handler.sendEmptyMessageDelayed(MSG_TO_STOP_GPS_LISTENER,
					10 * 60 * 1000);
		}
	}

	/**
	 * Creates the lock lazily on first use and then reuses it; every call acquires it again.
	 */
	protected void acquireWakeLock() {
		if (null == wakeLock) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					"Rainbow");
		}
		wakeLock.acquire();
	}

	/**
	 * Releases the held lock and forgets it, so the next acquireWakeLock builds a new one.
	 */
	protected void releaseWakeLock() {
		if (null != wakeLock) {
			wakeLock.release();
		}
		wakeLock = null;
	}

	protected abstract void initContent();

	/**
	 * Called when the user turns the GPS dialog down; screens that need no GPS keep this empty one.
	 */
	protected void onGpsDeclined() {
	}

	protected void initData() {
	}

	protected void onRendering() {
	}

	protected void onPageResumed() {
	}

	protected void onPagePaused() {
	}

	/**
	 * Shows the GPS prompt and returns false unless CommonUtils.getNetGPSType reports 1; callers
	 * should go on only when it returns true.
	 */
	protected boolean checkGpsEnabled() {
		int netGPSType = CommonUtils.getNetGPSType(this);
		if (1 != netGPSType) {
			showGpsDialog();
			return false;
		}
		return true;
	}

	public boolean isAllowFullScreen() {
		return fullScreenAllowed;
	}

	/**
	 * Built once and reused until a click listener or the back key clears the field.
	 */
	protected void showGpsDialog() {
		if (null == gpsDialog) {
			gpsDialog = new AlertView(
					BaseActivity.this,
					null,
					"打开定位服务\n以获取更精准的位置信息",
					getResources().getString(R.string.sys_cancel),
					cancelListener,
					getResources().getString(R.string.go_to_setting),
					gpsSettingListener, 0.9f);
		}
		gpsDialog.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		appContext = this;
		baseApp = (baseApplication) getApplication();

		super.onCreate(savedInstanceState);

		networkConnected = CommonUtils
				.isNetworkConnected(getApplicationContext());

		AppManager.getAppManager().addActivity(this);
		initContent();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
		handler = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes a showing GPS dialog and counts as declining it. Otherwise, while
		// destroy is disallowed, the key returns false without reaching super, so the default back
		// handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gpsDialog != null && gpsDialog.isShowing()) {
				if (gpsDialog != null && gpsDialog.isShowing()) {
					gpsDialog.dismiss();
					gpsDialog = null;
				}
				onGpsDeclined();
				return true;
			}
			// 不让app销毁
			if (!destroyAllowed) {
				return false;
			}
		}
		// 否则返回原有
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 关闭进度条
		vars.showProgressBar(BaseActivity.this, false);

		BiRecorder.onPause(this, getLocalClassName());

		vars.cancelShownToast();

		// 取消消息
		handler.removeCallbacksAndMessages(null);

		onPagePaused();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		BiRecorder.onResume(this, getLocalClassName());
		onPageResumed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void setAllowDestroy(boolean allow) {
		destroyAllowed = allow;
	}

	/**
	 * The view argument is ignored; both overloads only set the flag that onKeyDown reads.
	 */
	public void setAllowDestroy(boolean allow, View view) {
		destroyAllowed = allow;
	}

	public void setAllowFullScreen(boolean fullscreenAllow) {
		fullScreenAllowed = fullscreenAllow;
	}
}
