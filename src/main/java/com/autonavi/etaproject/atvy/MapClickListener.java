/*
 * Pauses auto-centering after a map tap and schedules message 2, which turns it back on after
 * three seconds.
 */
package com.autonavi.etaproject.atvy;


/**
 * 地图点击监听器
 */
class MapClickListener implements com.autonavi.ETA.MapClickListener {
  final AtyMapFreeDriving activity;

  MapClickListener(AtyMapFreeDriving activity) {
    this.activity = activity;
  }
  @Override
  public void OnMapClickEvent() {
    // Clearing the messages tagged with clickToken first makes every tap restart the three-second
    // wait instead of queuing several re-enables.
    activity.handler.removeCallbacksAndMessages(activity.clickToken);
    activity.autoCenter = false;
    // 3秒后恢复自动居中
    activity.handler.sendMessageDelayed(activity.handler.obtainMessage
        (2, activity.clickToken),
        3000L);
  }
}
