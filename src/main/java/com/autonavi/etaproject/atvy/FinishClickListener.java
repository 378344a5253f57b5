/*
 * Closes the app info screen when the attached view is clicked.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * 关闭界面
 */
class FinishClickListener implements View.OnClickListener {
  final AtyAppInfo activity;

  FinishClickListener(AtyAppInfo activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
