/*
 * A LinearLayout that shows remaining time, remaining distance and arrival time in a short and a
 * long layout, plus a CircleView of trip progress. Child views are found in onFinishInflate. A
 * drawer host reports its state through onInitFinished and the onDrawer* callbacks, which show or
 * hide layouts and start the circle. setLeftTimeAndDistance is the update path: it formats the
 * texts, starts the circle shade when a reading goes up, and measures progress against the first
 * values received. The circle is given 1 minus progress, that is, the fraction still remaining.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.StringUtils;

public class ETAView extends LinearLayout {
    int drawerPosition;
    private View sharedContent;

    private TextView shortArriveTime;
    private TextView shortLeftTime;
    private TextView shortLeftDistance;

    private View longLayout;

    private View longDetailsBackground;
    private View longDetailsLayout;
    private TextView longArriveTime;
    private TextView longLeftDistance;

    private RelativeLayout leftLayout, left1Layout;

    private TextView longLeftTimeText, minsText, hourText;

    private CircleView circleView;

    /**
     * minScroll and maxScroll stay -1 until onInitFinished supplies them.
     */
    int minScroll = -1;

    int maxScroll = -1;

    int scrollStart;
    int scrollMiddle;
    int scrollEnd;

    /**
     * -1 means no baseline yet; setLeftTimeAndDistance takes the first reading as the baseline
     * unless the setters supplied one.
     */
    int initLeftTime = -1;
    int initLeftDistance = -1;

    private View shortLayout = null;

    private Drawable backgroundDrawable = null;

    private boolean isFromAround = false;

    /**
     * True only while the drawer has settled at position 1; only then do updates reach the circle.
     */
    private boolean circleShown = false;
    private double timeProgress = 0;
    private double distanceProgress = 0;
    private int lastLeftTime = -1;
    private int lastLeftDistance = -1;
    /**
     * The previous settled position, used so the circle is started only when the drawer newly
     * settles at 1.
     */
    private int lastDrawerState = -1;
    /**
     * Only the first time the circle is shown does it request the animated fill.
     */
    private boolean firstTime = true;

    private Context context;

    public ETAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * All ids must exist in the inflated layout. The details background is made VISIBLE but its
     * drawable's alpha is set to 0, so it draws nothing.
     */
    private void findViews() {
        shortLayout = this.findViewById(R.id.etaview_lay_short);

        longLayout = this.findViewById(R.id.etaview_lay_long);

        longDetailsBackground = longLayout.findViewById(R.id.etaview_lay_long_details_upbk);
        longDetailsLayout = longLayout.findViewById(R.id.etaview_lay_long_details);

        circleView = (CircleView) longLayout.findViewById(R.id.etaview_lay_long_circle);

        shortArriveTime = (TextView) shortLayout.findViewById(R.id.etaview_short_tv_arrive_time);
        shortLeftTime = (TextView) shortLayout.findViewById(R.id.etaview_short_tv_left_time);
        shortLeftDistance = (TextView) shortLayout.findViewById(R.id.etaview_short_tv_left_distance);

        longArriveTime = (TextView) longDetailsLayout.findViewById(R.id.etaview_tv_arrive_time);
        longLeftDistance = (TextView) longDetailsLayout.findViewById(R.id.etaview_tv_left_distance);
        leftLayout = (RelativeLayout) longDetailsLayout.findViewById(R.id.etaview_left);
        left1Layout = (RelativeLayout) longDetailsLayout.findViewById(R.id.etaview_left1);
        longLeftTimeText = (TextView) longDetailsLayout.findViewById(R.id.etaview_tv_left_time);
        minsText = (TextView) longDetailsLayout.findViewById(R.id.etaview_mins);
        hourText = (TextView) longDetailsLayout.findViewById(R.id.etaview_hour);

        backgroundDrawable = longDetailsBackground.getBackground();

        longDetailsBackground.setVisibility(View.VISIBLE);
        backgroundDrawable.setAlpha(0);

    }

    public void onDrawerPosChanged(int position, int offset) {
        drawerPosition = position;
    }

    /**
     * Settling always hides the details background. A new settle at position 1 shows the circle at
     * full alpha with the current remaining fractions.
     */
    public void onDrawerSlidStoped(int position, int offset) {
        drawerPosition = position;
        longDetailsBackground.setVisibility(View.GONE);
        if (position == 1) {
            if (lastDrawerState != position) {
                circleView.setVisibility(67108864);
                circleView.setAlpha(1);
                circleShown = true;
                circleView.setInnerAndOuterPersent(1 - timeProgress, 1 - distanceProgress, firstTime);
                firstTime = false;
            }
        } else {
            circleShown = false;
        }
        lastDrawerState = position;
    }

    /**
     * Threshold 2 at position 1 shows the shared content and circle and lifts the details by 26
     * dp; any other position hides them and clears the margin. The cast assumes the details layout
     * sits in a FrameLayout.
     */
    public void onDrawerThresholdChanged(int threshold, int position, int offset) {
        drawerPosition = position;
        if (threshold == 2) {
            if (position == 1) {
                sharedContent.setVisibility(View.VISIBLE);
                circleView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) longDetailsLayout.getLayoutParams();
                params.bottomMargin = CommonUtils.dip2px(context, 26);
                longDetailsLayout.setLayoutParams(params);
            } else {
                circleView.setVisibility(View.GONE);
                sharedContent.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) longDetailsLayout.getLayoutParams();
                params.bottomMargin = 0;
                longDetailsLayout.setLayoutParams(params);
            }
        } else if (threshold == 4) {
            // At threshold 4 the short layout is shown only at position 5.
            if (position == 5) {
                shortLayout.setVisibility(View.VISIBLE);
            } else {
                shortLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public void onInitFinished(int position, int scrollStart, int scrollMiddle, int scrollEnd, int offset, int offset1, int offset2) {
        this.scrollStart = scrollStart;
        this.scrollMiddle = scrollMiddle;
        this.scrollEnd = scrollEnd;
        minScroll = offset;
        maxScroll = offset1;
        drawerPosition = position;

        // The short layout is hidden after init unless setIsFromArround(true) was called first.
        if (!isFromAround)
            shortLayout.setVisibility(View.GONE);
    }

    public void setInitLeftDistance(int distance) {
        initLeftDistance = distance;
    }

    public void setInitLeftTime(int time) {
        initLeftTime = time;
    }

    public void setIsFromArround(boolean isp) {
        isFromAround = isp;
    }

    public void setLeftTimeAndDistance(int time, int distance, long duration) {
        // Readings are dropped entirely while the circle's animation flag is set.
        if (!circleView.animationStarted) {
            if (initLeftTime == -1)
                initLeftTime = time;
            if (initLeftDistance == -1)
                initLeftDistance = distance;

            // The first reading never triggers the shade, since lastLeftDistance is still -1;
            // after that, any rise in time or distance does.
            if (lastLeftDistance != -1) {
                if (time > lastLeftTime || distance > lastLeftDistance) {
                    circleView.startShowShade();
                }
            }
            lastLeftDistance = distance;
            lastLeftTime = time;

            // time is in seconds: now plus time*1000 ms, formatted as HH:mm.
            String arriveTime = StringUtils.timeformat(System.currentTimeMillis() + time * 1000, "HH:mm");

            // Minutes are rounded up: 3661 s gives 61.02, so 62; that is over 60, so the hour
            // layout shows 1 and 2.
            int mins = (int) Math.ceil(time / 60f);
            String leftTime = "" + mins;
            if (mins > 60) {
                leftLayout.setVisibility(View.GONE);
                left1Layout.setVisibility(67108864);
                int hour = mins / 60;
                int min = mins % 60;
                hourText.setText("" + hour);
                minsText.setText("" + min);
            } else {
                left1Layout.setVisibility(View.GONE);
                leftLayout.setVisibility(67108864);
                // time -1 gives ceil(-1/60)=0, which is replaced by "--" in both the long and the
                // short text.
                if (time == -1) {
                    leftTime = "--";
                }
                longLeftTimeText.setText(leftTime);
            }
            String leftDistance = "";
            if (distance == -1) {
                leftDistance = "--";
            } else {
                leftDistance = StringUtils.formatMeter(distance);
            }

            shortArriveTime.setText(arriveTime);
            longArriveTime.setText(arriveTime);
            longLeftDistance.setText(leftDistance);
            shortLeftDistance.setText(leftDistance);
            shortLeftTime.setText(leftTime);

            // Fraction already covered: a baseline of 1200 s and a reading of 900 s gives 0.25, so
            // the circle receives 0.75.
            timeProgress = (float) (initLeftTime - time) / initLeftTime;
            distanceProgress = (float) (initLeftDistance - distance) / initLeftDistance;
            if (circleShown) {
                circleView.setInnerAndOuterPersent(1 - timeProgress, 1 - distanceProgress, false);
            }
        }
    }

    public void setSharedContent(View v) {
        sharedContent = v;
    }
}
