/*
 * Base for objects tied to an Activity: it draws a circular progress badge into a Bitmap and
 * leaves login and logout to subclasses. createProgressBitmap paints a white background, a gray
 * disc and a dark dashed full ring. It then adds the progress number with the character 分 below
 * it, and a colored dashed arc whose length follows the progress value. The arc starts at the top
 * and runs counterclockwise.
 */
package com.autonavi.eta.TransferServerLib.abs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import com.autonavi.eta.TransferServerLib.BundleResultListener;

public abstract class RingProgressBase {

	/**
	 * 画图处理类
	 * @param activity
	 */
	public RingProgressBase(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Static, so each construction overwrites the single Activity shared by all instances and
	 * subclasses.
	 */
	protected static Activity activity = null;
	public BundleResultListener account = null;
	
	/**
	 *  获取屏幕密度
	 * 
	 * @param _context
	 * @return 
	 *         DisplayMetrics是显示器的相关属性集合，包括屏幕尺寸、密度、像素等。可以通过
	 *         context.getResources().getDisplayMetrics()读取
	 *         DisplayMetrics.density属性。它的值表示屏幕密度和设备独立像素（dp）关系的逻辑密度
	 */
	private static float getDensity(Context _context) {
		return _context.getResources().getDisplayMetrics().density;
	}
	   
	/**
	 * 合成图片
	 * @param _context
	 * @param viewWidth
	 * @param viewHeight
	 * @param progressTextSize
	 * @param progress
	 * @return
	 */
    protected Bitmap createProgressBitmap(Context _context, int viewWidth, int viewHeight, int progressTextSize, int progress) {
	 
    	// 灰色
    	int grayColor = Color.parseColor("#2D3033");
    	int blackColor = Color.argb(255, 22, 24, 25);
    	int blueColor = Color.parseColor("#2EBFEB");

        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(new RectF(0.0f, 0.0f, viewWidth, viewHeight), paint);
        
        RectF ringSpaceRectF = new RectF();
        // The ring bounds are inset 10 px on the left and top and 12 px on the right and bottom; a
        // 100x100 view gives the rectangle (10,10)-(88,88).
        int ringSpace = 10;
        
        /**
         * 定义圆的[面积]
         */
        ringSpaceRectF.set(ringSpace, ringSpace, viewWidth - ringSpace
                - 2, viewHeight - ringSpace - 2);
        
        /**
         * 画一个灰色填充的圆
         */
        paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔为抗锯齿
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(grayColor);
        
        /**
         * 画灰色底圆
         */
        canvas.drawOval(new RectF(2, 2, viewWidth - 4, viewHeight - 4), paint);
        // Saves the canvas state so that the restore at the end undoes the later rotation.
        canvas.save();
        
        /**
         * 画外层的虚线圆环
         */
        float sweepAngle = (float) progress;
        // progress is a percentage: 25 becomes 90 degrees, and 100 or more is capped at 359
        // degrees.
        sweepAngle = sweepAngle / 100 * 360;
        if (sweepAngle >= 360)sweepAngle = 360 - 1;
        
        SweepGradient sweepGradient = null;
        Paint ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8);
        // 虚线效果 四个值分别代表实线，间隔宽度，实线，间隔宽度
        ringPaint.setPathEffect(new DashPathEffect(new float[]{3,3,3,3} , 1));
        // Both gradient stops are the same color, so the background ring is one solid dark color.
        sweepGradient = new SweepGradient(ringSpaceRectF.centerX(), ringSpaceRectF.centerY(), new int[] { blackColor, blackColor, }, null);
        ringPaint.setShader(sweepGradient);
        // The full 360-degree dashed ring is drawn first; the progress arc is later drawn over the
        // same rectangle with the same 8 px dashed paint.
        canvas.drawArc(ringSpaceRectF, 0, 360, false, ringPaint);
        
        /**
         * 内部圆环文字的大小
         */
        int innerProgressTextSize = dip2px(_context, progressTextSize);
        // The dp size is converted to px and capped at a quarter of the view width; for example 30
        // dp at density 2 is 60 px, cut to 25 px for a 100 px wide view.
        if (innerProgressTextSize > viewWidth / 4) {
            innerProgressTextSize = viewWidth / 4;
        }
        
        /**
         * 画进度数字
         */
        Paint numberPaint = new Paint();
        numberPaint.setColor(blueColor);
		numberPaint.setTextSize(innerProgressTextSize);
		numberPaint.setTextAlign(Paint.Align.CENTER);		
		Paint.FontMetrics fm = numberPaint.getFontMetrics();		
		float textHeight = fm.bottom - fm.top;
		// The baseline is the bottom of a box of height textHeight centred in the view, raised by
		// the descent fm.bottom, so the number sits centred vertically.
		float textHeightP = viewHeight - (viewHeight - textHeight) / 2.0f - fm.bottom;
		
		/**
		 * 画进度标题[分]
		 */
        Paint titlePaint = new Paint();
        titlePaint.setColor(blueColor);
		titlePaint.setTextSize(innerProgressTextSize / 2.0f);
		titlePaint.setTextAlign(Paint.Align.CENTER);		
		fm = titlePaint.getFontMetrics();
		float progressTitleTextHeight = fm.bottom - fm.top;
		float progressTitleTextHeightP = viewHeight - (viewHeight - (progressTitleTextHeight)) / 2.0f - fm.bottom;
		
		// The number is raised by a quarter of its height and the title is lowered by three
		// quarters of its own height, so the two stack around the centre.
		canvas.drawText(progress+"", viewWidth / 2, textHeightP - textHeight / 4.0f, numberPaint);
		
		canvas.drawText("分",viewWidth/2 ,(int) (progressTitleTextHeightP + (progressTitleTextHeight * 0.75)) , titlePaint);
		
        /**
         * 让画布逆时针旋转90度
         */
        canvas.rotate(-90, ringSpaceRectF.centerX(), ringSpaceRectF.centerY());
        
        // After the -90 rotation, angle 0 points up, and the negative sweep draws the progress arc
        // counterclockwise from there with a cyan-to-blue sweep gradient.
        sweepGradient = new SweepGradient(ringSpaceRectF.centerX(), ringSpaceRectF.centerY(),new int[]{Color.argb(255, 49,255,255), Color.argb(255, 0,199,255)},null);
        ringPaint.setShader(sweepGradient);
        canvas.drawArc(ringSpaceRectF, 0, -1 * sweepAngle, false, ringPaint);
        
        canvas.restore();// 画完圆环后,恢复画布
        
		return bitmap;
	}
 
    public int dip2px(Context _context, float _dpValue) {
        final float scale = getDensity(_context);
        // Adding 0.5 before truncating rounds to the nearest pixel; for example 11 dp at density
        // 1.5 is 16.5, plus 0.5 gives 17.
        return (int) (_dpValue * scale + 0.5f);
    }
    
    public abstract void login(BundleResultListener account);
    public abstract void logout();

}
