/*
 * Closes the tutorial overlay on the navigation screen by recycling the help bitmap, detaching it,
 * removing the layout's views and hiding the layout.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * 导航关闭图片
 */
class NaviImageClickListener implements View.OnClickListener {
  final AtyMapNavi activity;

  NaviImageClickListener(AtyMapNavi activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    // helpBitmap is nulled inside, so later clicks skip the block and never touch the nulled
    // helpImageView.
    if (activity.helpBitmap != null && !activity.helpBitmap.isRecycled()) {
      activity.helpBitmap.recycle();
      activity.helpBitmap = null;
      activity.helpImageView.setImageBitmap(null);
      activity.tutorialLayout.removeAllViews();
      activity.helpImageView = null;
      activity.tutorialLayout.setVisibility(View.GONE);
    }
  }
}
