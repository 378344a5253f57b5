/*
 * Closes the navigation exit dialog without sending any message and clears the reference, so
 * repeat clicks do nothing.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * 导航结束Dialog消失
 */
class NaviDialogDismissListener implements View.OnClickListener {
  final AtyMapNavi activity;

  NaviDialogDismissListener(AtyMapNavi activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    if (activity.exitAlertView != null) {
      activity.exitAlertView.dismiss();
      activity.exitAlertView = null;
    }
  }
}
