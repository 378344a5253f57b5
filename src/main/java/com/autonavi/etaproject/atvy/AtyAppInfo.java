/*
 * Shows the installed version name and, when an update is known, an upgrade entry on the app info
 * screen. Each onResume rereads the latest version, description and download URL from shared
 * preferences. The entry shows only when a version is stored and no update check is running.
 * startGps asks for confirmation in a dialog when a download URL is stored; otherwise it resets
 * the update state and reports that no update is needed.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.UpdateHelper;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.widget.AlertView;

/**
 * <strong>应用信息展示页面</strong>
 * <em>提供应用版本信息和升级功能</em>
 *
 */
public class AtyAppInfo extends BaseActivity {

	private View backButton = null;
	
	private TextView newVersionText;
	private TextView noUpdateText;
	private RelativeLayout updateLayout;
	/**
	 * Filled from shared preferences on every onResume, so it may change between resumes.
	 */
	private String latestVersion;
	
	/**
	 * At most one dialog is kept here; startGps dismisses any previous one before creating the
	 * next.
	 */
	AlertView updateDialog = null;
	
	private TextView updateDescView;
	private String updateDesc;
	/**
	 * An empty or null value makes startGps take the "already latest" branch.
	 */
	String downloadUrl;
	
	/**
	 * 升级提示框确认回调
	 */
	private View.OnClickListener upgradeListener = new AppInfoLinkClickListener(this);
	private View.OnClickListener cancelListener2 = new AppInfoDismissListener(this);

	/**
	 * Dismissing first keeps repeated calls from stacking dialogs. The new dialog wires
	 * cancelListener2 to the cancel button and upgradeListener to the upgrade button.
	 */
	final void startGps() {
		if(downloadUrl!=null&&downloadUrl.length()>0){
			if(updateDialog!=null){
				updateDialog.dismiss();
				updateDialog = null;
			}
			updateDialog = new AlertView(AtyAppInfo.this, null, "是否下载新版本？", "取消", cancelListener2, "去升级", upgradeListener, null, null, true,0.9f);
			updateDialog.show();
		}else{
			// Reached when no download URL is stored; the message stays for 2000 ms.
			UpdateHelper.getInstance().resetUpdateState(this);
			vars.showMessageInCustomLayout(this, "已是最新版本，无需更新",2000);
		}
	}

	@Override
	protected void initContent() {
		setContentView(R.layout.aty_appinfo);
		
		backButton = findViewById(R.id.appinfo_goback);
		backButton.setOnClickListener(new FinishClickListener(this));

		TextView currentVersionText =  (TextView) findViewById(R.id.appinfo_version);
		String currentVersionStr = CommonUtils.getVersionName(this);
		currentVersionText.setText(getResources().getString(R.string.appinfo_version_prefix)+currentVersionStr);
		
		noUpdateText = (TextView) findViewById(R.id.appinfo_update_no_version);
		updateLayout = (RelativeLayout) findViewById(R.id.appinfo_update_content);
		updateLayout.setOnClickListener(new AppInfoClickListener(this));
		newVersionText = (TextView) findViewById(R.id.appinfo_update_new_version);
		updateDescView = (TextView) findViewById(R.id.appinfo_update_desc);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the conditional acquire in onResume, so the wake lock is never held while the
		// screen is paused.
		releaseWakeLock();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(vars.isKeepScreenOn(getApplicationContext())){
			acquireWakeLock();
		}
		// Reread here rather than in initContent so values saved while the screen was in the
		// background are picked up.
		latestVersion =  vars.readStringFromSharedPreferences("lastestVersion", this);
		updateDesc =  vars.readStringFromSharedPreferences("", this);
		downloadUrl = vars.readStringFromSharedPreferences("newVerDownloadUrl", this);
		// The update entry is hidden while UpdateHelper reports a check in progress, even if a
		// version is already stored.
		if(latestVersion!=null&&latestVersion.length()>0 && !UpdateHelper.getInstance().isInUpdateInfoChecking()){
			noUpdateText.setVisibility(View.GONE);
			updateLayout.setVisibility(View.VISIBLE);
			newVersionText.setText(" 升级新版本 V"+latestVersion);
			updateDescView.setText(updateDesc);
		}else{
			noUpdateText.setVisibility(View.VISIBLE);
			updateLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onGpsDeclined() {

	}
}
