/*
 * Draws a score ring on top of an ImageView: a track ring when no background drawable is present,
 * then a dark nearly full ring, then a cyan gradient arc whose sweep is score / maxValue of a full
 * turn. The XML constructor reads max value, fill mode, paint width, colour and an inset from
 * styled attributes into the RingPaintConfig, whose paints and values onDraw uses. onMeasure sizes
 * the view to a background drawable when one is set and records its presence, which turns off the
 * track. setScore clamps the value and redraws.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.autonavi.etaproject.Styleable;

/**
 * 环形分数视图
 * 
 */
public class RingScoreView extends ImageView {
    
    private final static int   DEFAULT_PAINT_WIDTH  =10; 
    private final static int   DEFAULT_PAINT_COLOR  = 0xffffcc00;
    private final static int   DEFAULT_MAX_VALUE    = 100;
    private final static int   DEFAULT_INSIDE_VALUE = 0;
    private final static boolean DEFAULT_FILL_MODE  = true;
    
    private int     maxValue;            // 最大分值
    private int     score;               // 分数
    
    private RingPaintConfig painter;     // 圆弧画笔配置

    /**
     * Set by onMeasure when a background drawable is present; onDraw then skips the track ring.
     */
    private boolean hasBackground = false; // 是否有背景图片

    public RingScoreView(Context context) {
        super(context);
        initPainter(); 
    }

    public RingScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPainter();
        
        // Attributes are read by index from the RingScoreView styleable array.
        TypedArray array = context.obtainStyledAttributes(attrs,Styleable.RingScoreView);
        maxValue = array.getInteger(0, DEFAULT_MAX_VALUE);
        boolean fillMode = array.getBoolean(1, DEFAULT_FILL_MODE);
        array.getBoolean(5, true);
        int paintWidth = array.getInt(2, DEFAULT_PAINT_WIDTH); 
        // The paint width from the attributes is applied only when fill mode is off.
        painter.setFill(fillMode, false);
        if (!fillMode) {
            painter.setPaintWidth(paintWidth);
        }
        int paintColor = array.getColor(3, DEFAULT_PAINT_COLOR);
        Log.i("","paintColor = " + Integer.toHexString(paintColor));
        painter.setPaintColor(paintColor);
        // The value at index 4 goes into painter.score, which onDraw uses as the inset of the arc
        // bounds.
        painter.score = array.getInt(4, DEFAULT_INSIDE_VALUE);
       
        array.recycle();
        
    }

    /**
     * 初始化画笔
     */
    private void initPainter() {
        // These defaults let a view built with the one-argument constructor draw a ring of 0 out
        // of 100.
        painter = new RingPaintConfig(this);
        maxValue = DEFAULT_MAX_VALUE;
        score = DEFAULT_INSIDE_VALUE;
    }
    
    /**
     * 绘制图形
     */
    @Override
    public void onDraw(Canvas canvas) { 
        
        // 转换范围
        RectF rectF = new RectF();
        // The arc bounds are inset by this value on every side; a 200 x 200 view with an inset of
        // 10 gives a rect from 10 to 190.
        int half = painter.score;
               rectF.set(half,half,getWidth()-half,getHeight()-half);
        
        try {
            super.onDraw(canvas);
        } catch (IllegalArgumentException e) {
            // 图片资源问题导致绘制异常，忽略
        }
        
        // 绘制内圆, 没有背景的时候才绘制内圆
        if (!hasBackground) {
        	// A sweep of -359 draws all but one degree of the circle, counterclockwise from
        	// painter.offset.
        	canvas.drawArc(rectF, painter.offset, -359f,false, painter.trackPaint);
		}
        
        // 处理当前分值
        canvas.save();
        // Rotating by -90 degrees about the centre moves angle 0 from the 3 o'clock point to 12
        // o'clock for the arcs below; restore undoes the rotation.
        canvas.rotate(-90, rectF.centerX(), rectF.centerY());
        // Example: a score of 45 out of 100 gives 162 degrees, and a full score of 100 gives 360,
        // which is cut to 359.
        float fill = (float) score / maxValue * 360f; 
        fill = fill>=360f?359f:fill;
        // Both gradient stops are the same dark colour, so this paints a solid ring beneath the
        // score arc.
        SweepGradient gradient = new SweepGradient(rectF.centerX(), rectF.centerY(),
                new int[] { Color.argb(255, 22, 24, 25),
                            Color.argb(255, 22, 24, 25)}, null);
        painter.dashedPaint.setShader(gradient);
        canvas.drawArc(rectF, painter.offset, -359f, false, painter.dashedPaint);
       //绘制前景
        SweepGradient gradient2 = new SweepGradient(rectF.centerX(), rectF.centerY(),
                new int[] {Color.argb(255, 49, 255, 255),Color.argb(255, 0, 199, 255)}, null);
        painter.dashedPaint.setShader(gradient2);
        
        // The negative sweep draws the score arc counterclockwise from painter.offset.
        canvas.drawArc(rectF, painter.offset, -1*fill, false, painter.dashedPaint);
        canvas.restore();
    }
    

    /**
     * 自适应背景图片大小
     */
    @Override
    protected void onMeasure(int widthSpec,int heightSpec){
        int minW = View.MeasureSpec.getSize(widthSpec);
        int minH = View.MeasureSpec.getSize(heightSpec);
        Drawable bkg = getBackground();
        if(bkg!=null){
            hasBackground = true;
            // With a background, the drawable's minimum size replaces the spec sizes, and
            // resolveSize then fits it to the parent's constraints.
            minW = bkg.getMinimumWidth();
            minH = bkg.getMinimumHeight();
        }
        setMeasuredDimension(resolveSize(minW,widthSpec),resolveSize(minH,heightSpec)); 
    }
 
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) { 
        super.onSizeChanged(w, h, oldw, oldh); 
    }
    

    /**
     * 同步设置分值，限制在0到最大分值之间
     * 
     * @param value
     *            分值
     */
    public synchronized void setScore(int value) {
        // Clamped to 0..maxValue: with a maximum of 100, -5 becomes 0 and 130 becomes 100.
        score = value;
        if (score <0) score =0;
        if (score > maxValue) score = maxValue;
        invalidate();
    }

}
