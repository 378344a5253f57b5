/*
 * Shows the "more" tab menu of update, settings, feedback, rating and info entries, all handled by
 * one click listener. onResume shows the update entry only when a latest version is stored and no
 * update check is running. It also holds a wake lock while the keep-screen-on setting is on, and
 * onPause releases it. startGps offers to cancel or start an update, or says the app is current. A
 * feedback result of 1 shows a thanks dialog.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.UpdateHelper;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.widget.AlertView;

public class AtyTabMore extends BaseActivity{

	/**
	 * Both the request code and the result code must equal this value for the thanks dialog to
	 * appear.
	 */
	private static final int ACTIVITY_RESULT_REQUEST_FEEDBACK = 1;
	private static final String TAG = "AtyTabMore";

	View updateView;
	private TextView centerText = null;
	View settingView;
	View feedbackView;
	View gradeView;
	View infoView;
	private View.OnClickListener menuClickListener = new MoreClickListener(this);

	AlertView thanksDialog = null;
	AlertView updateDialog = null;

	@Override
	protected void onActivityResult(int arg0, int resultCode, Intent arg2) {
		super.onActivityResult(arg0, resultCode, arg2);
		if (arg0 == ACTIVITY_RESULT_REQUEST_FEEDBACK
				&& resultCode == ACTIVITY_RESULT_REQUEST_FEEDBACK) {
			// The dialog is built only while the field is null, so a second matching result does
			// not open another.
			if (null == thanksDialog) {
				thanksDialog = new AlertView(this, null, "感谢您的建议！",
						"确定", new DismissMoreDialogListener(this), null, null, null,
						null, false, 0.95f);
				thanksDialog.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Released on every pause. onResume takes it again only while keep-screen-on is enabled.
		releaseWakeLock();
	}

	@Override
	protected void initContent() {
		setAllowDestroy(false);
		setContentView(R.layout.aty_tab_more);
		updateView = findViewById(R.id.tab_more_layout_update);
		centerText = (TextView) findViewById(R.id.tv_center);
		settingView = findViewById(R.id.tab_more_layout_setting);
		feedbackView = findViewById(R.id.tab_more_layout_feedback);
		gradeView = findViewById(R.id.tab_more_layout_grade);
		infoView = findViewById(R.id.tab_more_layout_info);
		settingView.setOnClickListener(menuClickListener);
		feedbackView.setOnClickListener(menuClickListener);
		gradeView.setOnClickListener(menuClickListener);
		infoView.setOnClickListener(menuClickListener);
	}

	@Override
	protected void onGpsDeclined() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (vars.isKeepScreenOn(getApplicationContext())) {
			acquireWakeLock();
		}

		String version = vars
				.readStringFromSharedPreferences("lastestVersion",this);
		// An empty stored version, or a check still in progress, hides the entry. The click
		// listener is attached only when it is shown.
		if (version == null || version.length() <= 0
				|| UpdateHelper.getInstance().isInUpdateInfoChecking()) {
			updateView.setVisibility(View.GONE);
		} else {
			updateView.setVisibility(View.VISIBLE);
			updateView.setOnClickListener(menuClickListener);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	String downloadUrl = null;
	String latestVersion = null;

	private View.OnClickListener cancelUpdateListener = new StopDownloadClickListener(this);
	private View.OnClickListener upgradeListener = new DownloadUpdateClickListener(this);
	private View.OnClickListener continueUpdateListener = new DismissUpdateDialogListener(this);

	/**
	 * Reads the stored download URL and version, and dismisses any earlier dialog so only one is
	 * open. If a download is running, it asks whether to cancel; otherwise it offers the upgrade.
	 * An empty or missing URL resets the update state, hides the entry and shows an up-to-date
	 * message for 2000 ms.
	 */
	final void startGps() {
		downloadUrl = vars.readStringFromSharedPreferences("newVerDownloadUrl",this);
		latestVersion = vars.readStringFromSharedPreferences("lastestVersion", this);
		if (null != downloadUrl && downloadUrl.length() > 0) {
			if (null != updateDialog) {
				updateDialog.dismiss();
				updateDialog = null;
			}
			if (UpdateHelper.getInstance().isDownloading()) {
				updateDialog = new com.autonavi.etaproject.widget.AlertView(AtyTabMore.this,
						null, "正在更新，是否取消更新？", "取消", cancelUpdateListener, "继续",
						continueUpdateListener, null, null, true, 0.90f);
				updateDialog.show();
			} else {
				updateDialog = new com.autonavi.etaproject.widget.AlertView(AtyTabMore.this,
						null, "检测到有更新版本，是否升级？", "取消", continueUpdateListener,
						"去升级", upgradeListener, null, null, true, 0.90f);
				updateDialog.show();
			}
		} else {
			UpdateHelper.getInstance().resetUpdateState(this);
			updateView.setVisibility(View.GONE);
			vars.showMessageInCustomLayout(this, "已是最新版本，无需更新",
					2000);
		}
	}

}
