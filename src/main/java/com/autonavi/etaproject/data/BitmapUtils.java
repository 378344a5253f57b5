/*
 * Static Bitmap helpers that share no state. drawScoreCircle paints a dark filled disc, a dashed
 * grey track ring and the score as centred text. It then adds a dashed cyan gradient arc whose
 * length is the score's share of a full circle. getBitmapByte encodes a bitmap as PNG bytes.
 * toRoundBitmap crops a bitmap to a square and masks it to a circle, returning a new bitmap each
 * time.
 */
package com.autonavi.etaproject.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.io.ByteArrayOutputStream;

/**
 * 对Bitmap进行处理的工具类
 */
public class BitmapUtils {
    /**
     * 绘制分数的圆形图标
     *
     * @param context 上下文
     * @param width   宽度
     * @param height  高度
     * @param score   分数
     * @return 分数圆形图标
     */
    public static Bitmap
    drawScoreCircle
    (
            Context context,
            int width,
            int height,
            int score) {
        // circleColor fills the background disc, arcUnselectedColor tints the full track ring, and
        // arcSelectedColor is used only for the score text.
        int circleColor = Color.parseColor("#2D3033");
        int arcUnselectedColor = Color.argb(255, 22, 24, 25);
        int arcSelectedColor = Color.parseColor("#2EBFEB");
        // 创建可变的Bitmap
        Bitmap mBitmap =
                Bitmap.createBitmap
                        (width, height,
                                Bitmap.Config.ARGB_4444);
        // 基于mBitmap创建Canvas
        Canvas mCanvas = new Canvas(mBitmap);

        int mStrokeWidth = 12; // 画笔宽度
        int mOutsideWidth = 10; // 外围线的宽度
        // 外圆矩形区域
        RectF outsideField = new RectF();
        // The ring rectangle is inset 10 px on every side, so a 200x200 bitmap gives an arc box
        // from 10 to 190, while the disc drawn below covers the full bounds.
        outsideField.set(mOutsideWidth, mOutsideWidth, width - mOutsideWidth,
                height - mOutsideWidth);

        Paint mPaint = new Paint();
        // 画笔抗锯齿
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);// 画中间
        mPaint.setColor(circleColor);
        //绘制底层圆形
        mCanvas.drawOval(new RectF(0, 0, width, height), mPaint);

        // Saved here so the rotation applied after the text is drawn is undone by the restore at
        // the end; the text itself stays upright.
        mCanvas.save();
        // 绘制未选择弧形线
        float sweep = (score / 100F) * 360;
        if (sweep >= 360) {
            sweep = 359;
        }
        Paint mPaintArc = new Paint();
        mPaintArc.setAntiAlias(true);
        mPaintArc.setStyle(Paint.Style.STROKE);// 画外面空心圆
        mPaintArc.setStrokeWidth(mStrokeWidth); // 设置画笔的宽度

        // Dashes of 6 px on and 6 px off with phase 1; because mPaintArc is reused, both the track
        // ring and the score arc are dashed.
        mPaintArc.setPathEffect(new DashPathEffect(new float[]{6, 6, 6, 6},
                1));
        // 绘制渐变
        Shader circleShader = new SweepGradient(outsideField.centerX(),
                outsideField.centerY(), new
                int[]{arcUnselectedColor, arcUnselectedColor}, null);
        mPaintArc.setShader(circleShader);

        mCanvas.drawArc(outsideField, 0, 360, false, mPaintArc);

        //绘制字体
        Paint paintText = new Paint();
        paintText.setColor(arcSelectedColor);
        paintText.setTextSize(CommonUtils.dip2px(context, 24));
        paintText.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paintText.getFontMetrics();

        // Centres the text box vertically. With height 200, fontMetrics.top -30 and bottom 8, the
        // text box is 38 high, so baseline = 200 - 81 - 8 = 111.
        float baseline =
                height -
                        (height - (fontMetrics.bottom - fontMetrics.top))
                                / 2 - fontMetrics.bottom;
        // With Align.CENTER the x value width / 2 is the text's horizontal centre; the integer
        // division drops half a pixel for odd widths.
        mCanvas.drawText(score + "", width
                / 2, baseline, paintText);
        // Turning the canvas -90 degrees about the ring centre moves angle 0 from three o'clock to
        // twelve o'clock, and the gradient shader turns with it.
        mCanvas.rotate(-90F, outsideField.centerX(), outsideField
                .centerY()); // 逆时针旋转画布90度
        // 绘制渐变
        Shader oCircleShader = new SweepGradient(outsideField.centerX(),
                outsideField.centerY(), new
                int[]{Color.argb(255, 49, 255, 255),
                Color.argb(255, 0, 199, 255)}, null);
        mPaintArc.setShader(oCircleShader);
        // A negative sweep runs counter-clockwise from the top, so a score of 75 draws three
        // quarters of the ring, ending at three o'clock.
        mCanvas.drawArc(outsideField, 0, -sweep, false, mPaintArc);
        mCanvas.restore();
        return mBitmap;
    }

    /**
     * 把Bitmap转换为Byte[]类型
     *
     * @param bitmap 位图
     * @return byte[]类型
     */
    public static byte[] getBitmapByte(Bitmap bitmap) {
        // The result stays null for a null or recycled bitmap and when compress throws.
        byte[] bitmapByte = null;
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmapByte;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress
                    (Bitmap.CompressFormat.PNG, 100, out);
            bitmapByte = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapByte;
    }

    /**
     * 切图为圆形图
     *
     * @param bitmap 待切图
     * @return 已切圆形图
     */
    public static Bitmap
    toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // Chooses the source square. For portrait or square input it is the top width x width
        // area. For landscape input (width - height) / 2 is trimmed from each side, so 300x200
        // gives a clip of 50 and a source of 50..250. roundPx uses integer halving, so an odd side
        // of 101 gives 50.
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            // The halving is integer, so 301x200 gives a clip of 50 and a 201 px wide source
            // scaled into the 200 px destination.
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        // Output is a square with side min(width, height); ARGB_8888 keeps an alpha channel for
        // the transparent corners.
        Bitmap output = Bitmap.createBitmap
                (width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src =
                new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst =
                new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so pixels outside the circle end up transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // A rounded rect with radius equal to half the side is a full circle, and it acts as the
        // mask for the next draw.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the mask already has coverage; this is why the
        // mask has to be drawn before the bitmap.
        paint.setXfermode(new PorterDuffXfermode
                (PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
}
