/*
 * Shows download progress for a mandatory app update and resists leaving it. onResume allows
 * UpdateHelper to jump to install, reads the stored total package size, and schedules a refresh
 * message to handler3 five seconds later. The back key toggles an exit-confirmation dialog instead
 * of closing the screen. onDestroy stops the download, cancels its notification, stops
 * BaseExamineService and clears handler3's queue.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.services.BaseExamineService;
import com.autonavi.etaproject.data.UpdateHelper;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.widget.AlertView;

/**
 * 应用强制升级页面
 * 
 */
public class AtyForceUpdate extends BaseActivity {

	/**
	 * Message code that onResume sends to handler3 to request a progress refresh.
	 */
	private static final int MSG_REFRESH_DOWNLOAD_PROGRESS= 1;
	/**
	 * Taken from the "ForceUpdate" intent extra, defaulting to false when it is absent.
	 */
	private boolean forceUpdate = false;
	
	private ForceUpdateProgressHandler handler3 = new ForceUpdateProgressHandler(this,this);
	

	TextView progressText = null;
	
	/**
	 * 本地保存的安装包总大小
	 */
	long downloadedSize = 0l;
	
	/**
	 * Non-null only while the exit dialog is on screen; onKeyDown dismisses it on a second back
	 * press.
	 */
	AlertView exitDialog = null;

	/**
	 * 退出更新提示框确认回调
	 */
	private View.OnClickListener confirmListener = new ForceUpdateExitListener(this);
	
	/**
	 * 退出更新提示框取消回调
	 */
	private View.OnClickListener cancelListener3 = new ForceUpdateCancelListener(this);

	@Override
	protected void initContent() {
		setContentView(R.layout.aty_force_update);
		progressText = (TextView) findViewById(R.id.force_update_progress);
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseWakeLock();
	}

	@Override
	protected void onGpsDeclined() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent startIntent = getIntent();
		if(startIntent!=null){
			forceUpdate = startIntent.getBooleanExtra("ForceUpdate", false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the download, its notification and the service here means leaving this screen
		// always ends the update in progress.
		UpdateHelper.getInstance().stopDownload();
		UpdateHelper.getInstance().cancelDownloadNotification(getApplicationContext());
		stopService(new Intent(getApplicationContext(),BaseExamineService.class));
		if(handler3 != null){
			// A null token drops every queued refresh, so none reaches the destroyed activity.
			handler3.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the exit dialog is open only dismisses it and consumes the key. Otherwise the
		// dialog is shown and the key is consumed too.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(exitDialog!=null){
				exitDialog.dismiss();
				exitDialog = null;
				return true;
			}
			exitDialog = new AlertView(AtyForceUpdate.this, null, "确定退出更新吗？", "取消",cancelListener3, "确定", confirmListener, null, null, true,0.9f);
			exitDialog.setOnDismissListener(new ForceUpdateDismissListener(this));
			exitDialog.show();
			return true;
		}
		// Keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(vars.isKeepScreenOn(getApplicationContext())){
			acquireWakeLock();
		}
		UpdateHelper.getInstance().setCanJumpToInstall(true);
		// The total size is reread from shared preferences on each resume, since another component
		// may have stored it while this screen was in the background.
		downloadedSize =  vars.readLongFromSharedPreferences("downloadApkTotalSize", this);
		// Each resume queues one more refresh, due 5000 ms later.
		handler3.sendEmptyMessageDelayed(MSG_REFRESH_DOWNLOAD_PROGRESS, 5*1000);
	}

}
