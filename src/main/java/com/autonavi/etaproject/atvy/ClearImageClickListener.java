/*
 * Closes the tutorial overlay on the free-driving screen by recycling the help bitmap, detaching
 * it, removing the overlay's views and hiding the container.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * 清除图片
 */
class ClearImageClickListener implements View.OnClickListener {
  final AtyMapFreeDriving activity;

  ClearImageClickListener(AtyMapFreeDriving activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {

    // Because helpBitmap is nulled inside, a second click skips the block, which also keeps it
    // from touching the nulled helpImageView.
    if (activity.helpBitmap != null && !activity.helpBitmap.isRecycled()) {
      activity.helpBitmap.recycle();
      activity.helpBitmap = null;
      activity.helpImageView.setImageBitmap(null);
      activity.tutorialContent.removeAllViews();
      activity.helpImageView = null;
      activity.tutorialContent.setVisibility(View.GONE);
    }
  }
}
