/*
 * A ViewPager that records whether the last gesture was a leftward swipe of more than 100 px that
 * left the page unchanged, and reports it through isReadyToEnd. Each ACTION_DOWN resets the flag,
 * and every event still goes to ViewPager, so normal paging keeps working.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExternalViewPager extends ViewPager {
    public ExternalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExternalViewPager(Context context) {
        super(context);
    }

    private boolean readyToEnd = false;
    private float touchDownX = 0;
    private int pageAtTouchDown = -1;
    /**
     * onTouchEvent中左滑判定为准备结束的最小距离阈值
     */
    private static final int MINIMUM_SLIDE_DISTANCE_X = 100;

    public boolean isReadyToEnd() {
        return readyToEnd;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录下感知触摸事件时候横坐标
                touchDownX = motionEvent.getX();
                // 记录下此时的page position
                pageAtTouchDown = getCurrentItem();
                // 初始化控制权
                readyToEnd = false;
                break;
            case MotionEvent.ACTION_UP:// 用户左滑，且左滑超过一定距离然后放手
                // For example, down at x=400 and up at x=250 is a 150 px leftward move; if the
                // current page still equals the page at touch-down, the flag is set.
                if (motionEvent.getX() < touchDownX && (touchDownX - motionEvent.getX() > MINIMUM_SLIDE_DISTANCE_X) && getCurrentItem() == pageAtTouchDown) {
                    readyToEnd = true;
                }
                // Clears the gesture start so the next gesture begins fresh.
                touchDownX = 0;
                pageAtTouchDown = -1;
                break;
        }
        return super.onTouchEvent(motionEvent);
    }
}
