/*
 * Applies free-driving UI updates by message code. Code 1 sets the speed and distance text from a
 * double array. Code 2 turns auto-centering back on and is sent by MapClickListener three seconds
 * after a tap. Code 3 finishes the activity, and CameraChangeListener sends it when there is no
 * track. Code 4, sent on each SimulatedLocationTask tick, refreshes the elapsed time rounded to
 * whole minutes.
 */
package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 自由驾驶消息处理类
 */
@SuppressWarnings("unchecked")
class DrivingMessageHandler extends Handler
  {
  final AtyMapFreeDriving activity;

  public DrivingMessageHandler(AtyMapFreeDriving owner, AtyMapFreeDriving target)
    {
    activity = owner;
    // Only this weak target is checked before handling; once it is collected, every message is
    // dropped, even though the activity field is a strong reference.
    activityRef = new WeakReference<AtyMapFreeDriving>(target);
    }

  private WeakReference activityRef = null;

  // 捕捉回调信息
  @Override
  public void handleMessage(Message msg)
    {

    if (activityRef.get() == null)
      {
      return;
      }
    int what = msg.what;
    switch (what)
      {
      // 更新速度
      case 1:
        // Index 1 holds the speed and index 2 the distance; index 0 is not read here.
        double[] speedData = (double[]) msg.obj;
        // 速度
        if (speedData[1] < 1.83)
          {
          activity.aveSpeedText.setText("0");
          }
        else
          {
          activity.aveSpeedText.setText(speedData[1] < 10 ? activity.speedFormat
              .format(speedData[1]) : Math.round(speedData[1]) + "");
          }

        // Distances under 100 use distanceFormat, while larger ones are rounded, so 250.4 shows as
        // 250.
        activity.distanceText.setText(speedData[2] < 100 ? activity.distanceFormat
            .format(speedData[2]) : Math.round(speedData[2]) + "");
        break;
      // 恢复自动居中
      case 2:
        activity.autoCenter = true;
        break;
      // 关闭activity
      case 3:
        activity.finish();
        break;
      // 刷新时间显示
      case 4:
        if(activity.startTime >0){
        int diff = activity.elapsedSeconds();
        if(diff != -1) {
          long diffMinite = diff / 60;
          long diffHour = diffMinite / 60;
          long min = diffMinite % 60;
          // Rounds to the nearest minute. 3690 s gives 61 min, so 1 h 1 min, and the 30 s
          // remainder makes it 1 h 2 min.
          if((diff % 60) >= 30){
            min += 1;
            // Carry case: 3570 s gives 59 min with a 30 s remainder, which becomes 60 and turns
            // into 1 h 0 min.
            if (min == 60) {
              min = 0;
              diffHour += 1;
            }
          }
          // From one hour up, hours go in the main text and minutes in the unit text; below that,
          // the minutes alone go in the main text.
          if (diffHour > 0) {
            activity.drivingTimeText.setText(diffHour + "小时");
            activity.drivingTimeUnitText.setText(min + "分钟");
          } else {
            activity.drivingTimeText.setText(min + "");
            activity.drivingTimeUnitText.setText("分钟");
          }
        }}
        break;

      default:
        break;
      }

    }
  }
