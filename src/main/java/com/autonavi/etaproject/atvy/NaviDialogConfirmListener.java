/*
 * Confirms the navigation exit dialog by dismissing it, clearing the reference and sending message
 * 23 to the navigation activity's handler.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

class NaviDialogConfirmListener implements View.OnClickListener {
  final AtyMapNavi activity;

  NaviDialogConfirmListener(AtyMapNavi activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    // The message goes out only while the dialog is still open, so a second click sends nothing.
    if (activity.exitAlertView != null) {
      activity.exitAlertView.dismiss();
      activity.exitAlertView = null;
      activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(
          23));
    }
  }
}
