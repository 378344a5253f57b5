/*
 * Draws two concentric rings, outer and inner, each made of a dim track arc, a coloured progress
 * arc and a small dot at the end of the progress arc. onSizeChanged and updateRects build
 * outerRect and innerRect, and onDraw draws nothing until outerRect exists. The percent setters
 * turn a 0..1 fraction into a sweep angle, and updatePercents stores both fractions and redraws
 * through postInvalidate, which Android allows from a non-UI thread. After startShowShade sets
 * shadeShown, applyBlur adds a blur scaled by blurScale to each paint. setAlpha changes alphaMask,
 * which every paint uses.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.etaproject.vars;

public class CircleView extends View {
    public static int ACTION_SHADE = 1;
    /**
     * Only the top byte is used: createPaint and drawDots replace each colour's alpha byte with
     * it, so setAlpha fades all strokes together.
     */
    private int alphaMask = 0xFF000000;
    private RectF outerRect;
    private RectF innerRect;
    float centerX;
    float centerY;
    /**
     * Inset in pixels on every side from outerRect to innerRect; updateRects cuts it to a third of
     * the outer width when twice the gap is wider than the outer rect.
     */
    private int circleGap = 26;// 两个圆半径之差
    /**
     * Canvas angles run clockwise from three o'clock and a negative sweep runs counterclockwise,
     * so start 45 with sweep -270 covers everything except the 90-degree gap between 45 and 135 at
     * the bottom.
     */
    private float innerStartAngle = 45;
    private float innerSweepAngle = -270;
    private float outerStartAngle = 45;
    private float outerSweepAngle = -270;
    /**
     * Progress angles are a fraction of the negative sweep, so they lie between -270 and 0; 0
     * draws no progress arc.
     */
    private float innerProgressAngle = 0;
    private float outerProgressAngle = 0;

    private int innerStrokeWidth = 3;
    private int outerStrokeWidth = 3;

    private int innerColor = 0xFFF49F3C;
    private int outerColor = 0xFF2EBFEB;
    private int innerTrackColor = 0xFFB6A287;
    private int outerTrackColor = 0xFF84AAB9;

    boolean shadeShown = false;
    /**
     * Multiplier that applyBlur uses on glowRadius and on the spread from shadowRadius to
     * glowSpread.
     */
    float blurScale = 0;
    private int shadowRadius = 3;
    private int glowRadius = 10;
    private int glowSpread = 15;

    public double innerPercent;
    public double outerPercent;
    
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CircleView(Context context) {
        super(context);
        this.context = context;
    }

    private Context context = null;
    public boolean animationStarted = false;

    /**
     * Keeps the RGB of color and takes alpha from alphaMask: 0xFFF49F3C with alphaMask 0x80000000
     * gives 0x80F49F3C. The STROKE style makes drawArc draw only the outline.
     */
    private Paint createPaint(int color, float width) {
        int cc = (0xffffff & color) | alphaMask;

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(cc);
        p.setStrokeWidth(width);
        p.setStyle(Paint.Style.STROKE);

        return p;
    }

    /**
     * Does nothing until shadeShown is set. With blurScale 0.5, type 1 gives 10*0.5=5, type 2
     * gives 3+(15-3)*0.5=9, and any other type gives 5*0.75=3.75. Any exception from building the
     * filter is caught, and the paint then keeps no mask filter.
     */
    private void applyBlur(int type, Paint p) {
        if (!shadeShown)
            return;
        float v;

        if (1 == type) {// glow
            v = glowRadius * blurScale;
        } else if (2 == type) {// dot glow
            v = shadowRadius + (glowSpread - shadowRadius) * blurScale;
        } else {
            v = glowRadius * blurScale * 0.75f;
        }
        try {
            BlurMaskFilter filter = new BlurMaskFilter(v,
                    BlurMaskFilter.Blur.SOLID);
            p.setMaskFilter(filter);
        } catch (Exception e) {

        }
    }

    /**
     * Stores both fractions, converts them to angles through the clamping setters, then redraws.
     */
    void updatePercents(double innerPer, double outerPer) {
        innerPercent = innerPer;
        outerPercent = outerPer;
        setInnerCirclePersent(innerPercent);
        setOuterCirclePersent(outerPercent);
        postInvalidate();
    }

    /**
     * Tracks use the full sweep at three quarters of the progress stroke width, so the progress
     * arc drawn later covers them.
     */
    private void drawTrack(Canvas canvas) {
        {
            // 内路径的底色
            Paint p = createPaint(innerTrackColor,
                    innerStrokeWidth * 0.75f);
            applyBlur(0, p);
            canvas.drawArc(innerRect, innerStartAngle,
                    innerSweepAngle, false, p);
        }
        {
            // 外路径的底色
            Paint p = createPaint(outerTrackColor,
                    outerStrokeWidth * 0.75f);
            applyBlur(0, p);
            canvas.drawArc(outerRect, outerStartAngle,
                    outerSweepAngle, false, p);
        }
    }

    /**
     * Progress arcs share the track's start angle, so they grow from the same end of the ring as
     * the track.
     */
    private void drawProgress(Canvas canvas) {
        {
            // 内路径
            Paint p = createPaint(innerColor, innerStrokeWidth);
            applyBlur(1, p);
            canvas.drawArc(innerRect, innerStartAngle,
                    innerProgressAngle, false, p);
        }
        {
            // 外路径
            Paint p = createPaint(outerColor, outerStrokeWidth);
            applyBlur(1, p);
            canvas.drawArc(outerRect, outerStartAngle,
                    outerProgressAngle, false, p);

        }
    }

    /**
     * Without shade the dots keep a fixed shadowRadius blur; with shade, type 2 makes the blur
     * grow with blurScale. One paint serves both dots, and only its colour changes between them.
     */
    private void drawDots(Canvas canvas) {
        Paint p = createPaint(innerColor, outerStrokeWidth);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        if (shadeShown) {
            applyBlur(2, p);
        } else {
            p.setMaskFilter(new BlurMaskFilter(shadowRadius,
                    BlurMaskFilter.Blur.SOLID));
        }
        {
            // The canvas angle is negated into a counterclockwise math angle, and y is then
            // subtracted because screen y points down. For example, a progress of -135 gives
            // a=(135-45)=90 degrees, so the dot sits straight above (centerX, centerY), at canvas
            // angle 45-135=-90. Half the rect width serves as the radius.
            double a = (-innerProgressAngle - innerStartAngle)
                    * Math.PI / 180;
            float x = (float) (centerX + Math.cos(a) * innerRect.width() / 2);
            float y = (float) (centerY - Math.sin(a) * innerRect.width() / 2);
            p.setColor((innerColor & 0xffffff) | alphaMask);
            canvas.drawCircle(x, y, 5, p);
        }
        {
            double a = (-outerProgressAngle - outerStartAngle)
                    * Math.PI / 180;

            float x = (float) (centerX + Math.cos(a) * outerRect.width() / 2);
            float y = (float) (centerY - Math.sin(a) * outerRect.width() / 2);
            p.setColor((outerColor & 0xffffff) | alphaMask);
            canvas.drawCircle(x, y, 5, p);
        }
        p.setMaskFilter(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // No geometry exists before a non-zero size arrives, so nothing is drawn.
        if (null == outerRect)
            return;

        drawTrack(canvas);
        drawProgress(canvas);
        drawDots(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once the rects exist, the measured size is the outer rect plus padding and the measure
        // specs are ignored; before that the View default applies.
        if (null != outerRect) {
            int w = (int) outerRect.width() + getPaddingLeft()
                    + getPaddingRight();
            int h = (int) outerRect.height() + getPaddingBottom()
                    + getPaddingTop();
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero dimension clears both rects, so onDraw skips drawing and onMeasure falls back to
        // super.
        if (0 == w || 0 == h) {
            outerRect = null;
            innerRect = null;
            return;
        }

        int paddingLeft = Math.max(getPaddingLeft(), 0);
        int paddingRight = Math.max(getPaddingRight(), 0);
        int paddingTop = Math.max(getPaddingTop(), 0);
        int paddingBottom = Math.max(getPaddingBottom(), 0);

        // Centre of the padded content area: w=200 with paddings 10 and 10 gives
        // (10+200-10)>>1=100.
        centerX = (paddingLeft + w - paddingRight) >> 1;
        centerY = (paddingTop + h - paddingBottom) >> 1;

        // Half the smaller content side, so the circle fits both ways: 200x160 with no padding
        // gives r=80.
        int r = Math.min(w - paddingLeft - paddingRight, h - paddingTop
                - paddingBottom) >> 1;

        // 外路径
        outerRect = new RectF(centerX - r, centerY - r, centerX + r, centerY + r);
        updateRects(w, h);
    }

    /**
     * Builds innerRect inset by circleGap, then may enlarge outerRect and rebuild once. The
     * recursive call passes w=-1, which skips the enlarging block, so it goes only one level deep.
     */
    private void updateRects(int w, int h) {
        if (null == outerRect)
            return;
        // For example, a width of 40 with gap 26 gives 52>40, so the gap becomes 13.
        if (circleGap << 1 > outerRect.width()) {
            circleGap = (int) (outerRect.width() / 3);
        }
        // 内路径
        innerRect = new RectF(outerRect.left + circleGap,
                outerRect.top + circleGap,
                outerRect.right - circleGap,
                outerRect.bottom - circleGap);

        // With start 45 and an inner-to-outer width ratio of 0.8: sin45*0.8≈0.566, asin≈34.45
        // degrees, so innerEnd≈10.55.
        float innerEnd = (float) (innerStartAngle - Math
                .asin(Math.sin(innerStartAngle * Math.PI / 180)
                        * innerRect.width() / outerRect.width())
                * 180 / Math.PI);
        if (w > 0) {
            // Continuing that example with an outer width of 160: sin(45-5.27)≈0.639, so
            // shift≈160*0.361/2≈28.9. This is then capped at the spare horizontal room, w minus
            // outer width minus padding, and halved.
            float shift = (float) (outerRect.width()
                    * (1.0 - Math.sin((outerStartAngle - innerEnd / 2) * Math.PI / 180)) / 2);
            shift = Math.min(shift, w - outerRect.width() - getPaddingLeft()
                    - getPaddingRight());
            shift = shift / 2.0f;
            // Widens the outer rect by 2*shift horizontally and moves its bottom down by 2*shift
            // while the top stays, so the rect stays square; innerRect is then rebuilt from it.
            if (shift > 0.01f) {
                outerRect.left -= shift;
                outerRect.bottom = outerRect.bottom + 2 * shift;
                outerRect.right += shift;

                updateRects(-1, -1);
            }
        }
    }

    @Override
    public void setAlpha(float a) {
        // Clamps to 0..1 and builds the alpha byte: 0.5 gives 127, so alphaMask becomes
        // 0x7F000000. super is not called, so the View's own alpha stays as it was.
        a = Math.min(Math.max(0, a), 1.0f);
        alphaMask = ((int) (a * 255)) << 24;
        invalidate();
    }

    public void setCircleGap(int gap) {
        if (gap != this.circleGap) {
            circleGap = gap;
            // Reruns the size logic at the current size so both rects are rebuilt with the new
            // gap; updateRects may still shrink it.
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            invalidate();
        }
    }

    /**
     * needAnim sets animationStarted and starts the animation thread. Without it, the new values
     * are shown at once only while animationStarted is false.
     */
    public void setInnerAndOuterPersent(double innerPer, double outerPer, boolean needAnim) {
        innerPercent = innerPer;
        outerPercent = outerPer;
        vars.showLog("inner percent:" + innerPercent + ";outer percent:" + outerPercent);
        if (needAnim) {
            animationStarted = true;
            startInitAnimation();
        } else {
            if (!animationStarted) {
                updatePercents(innerPer, outerPer);
            }
        }
    }

    public void setInnerCirclePersent(double n) {
        if (n < 0)
            n = 0;
        if (n > 1)
            n = 1;
        // Clamped to [0,1] and rounded: n=0.4 gives round(0.4*-270)=-108 degrees.
        innerProgressAngle = Math.round(n * innerSweepAngle);
    }

    public void setOuterCirclePersent(double n) {
        if (n < 0)
            n = 0;
        if (n > 1)
            n = 1;
        outerProgressAngle = Math.round(n * outerSweepAngle);
    }

    public void startInitAnimation() {

        // Each call starts a new plain Thread running CircleAnimRunnable on this view.
        Thread thread = new Thread(new CircleAnimRunnable(this));
        thread.start();
    }

    public void startShowShade() {
        // Shade starts only once; later calls do nothing because shadeShown stays true.
        if (!shadeShown) {
            shadeShown = true;
            new CircleShadeTask(this).execute(ACTION_SHADE);
        }

    }
}
