/*
 * A RelativeLayout that, after its normal drawing, passes its canvas to a DrawListener set through
 * setDrawEvent. setWillNotDraw(false) is called in every constructor because a ViewGroup otherwise
 * skips onDraw.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EndJourneyDrawPoint extends RelativeLayout {

    public EndJourneyDrawPoint(Context context) {
        super(context);
        this.setWillNotDraw(false);
    }

    public EndJourneyDrawPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
    }

    public EndJourneyDrawPoint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setWillNotDraw(false);
    }

    private DrawListener drawEvent = null;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a listener only the normal layout drawing happens.
        if (null != drawEvent)
            drawEvent.onDraw(canvas);
    }

    public void setDrawEvent(DrawListener event) {
        drawEvent = event;
    }
}
