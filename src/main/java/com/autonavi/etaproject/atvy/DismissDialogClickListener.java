/*
 * Dismisses the free-driving alert view and clears the reference, so a repeated click does
 * nothing.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
  final AtyMapFreeDriving activity;

  DismissDialogClickListener(AtyMapFreeDriving activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(final View v) {
    if (activity.alertView != null) {
      activity.alertView.dismiss();
      activity.alertView=null;
    }
  }
}
