package com.autonavi.traffic.ttpsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

/**
 * 渲染器工厂：在Bitmap上用Canvas绘制面板
 */
public class CRenderFactory {

	public static IRender GetInstance() {
		return new CanvasRender();
	}

	static class CanvasRender implements IRender {
		private Bitmap bitmap;
		private Canvas canvas;
		private int bgColor;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public void Initial(int width, int height, int bgColor) {
			this.bgColor = bgColor;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			if (CTPData.m_strFontPath.length() > 0) {
				paint.setTypeface(Typeface.createFromFile(CTPData.m_strFontPath));
			}
			Clear();
		}

		public void Clear() {
			bitmap.eraseColor(bgColor);
		}

		private Path path(PNT[] pnts, int count) {
			Path path = new Path();
			path.moveTo(pnts[0].pointX, pnts[0].pointY);
			for (int i = 1; i < count; i++) {
				path.lineTo(pnts[i].pointX, pnts[i].pointY);
			}
			return path;
		}

		private Paint stroke(int width, int color) {
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(width);
			paint.setColor(color);
			return paint;
		}

		public void DrawPolyLine(PNT[] pnts, int count, int width, int color) {
			canvas.drawPath(path(pnts, count), stroke(width, color));
		}

		public void DrawPolyon(PNT[] pnts, int count, int width, int borderColor, int fillColor) {
			Path path = path(pnts, count);
			path.close();
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
			canvas.drawPath(path, paint);
			canvas.drawPath(path, stroke(width, borderColor));
		}

		public void DrawLine(PNT start, PNT end, int width, int color) {
			canvas.drawLine(start.pointX, start.pointY, end.pointX, end.pointY, stroke(width, color));
		}

		public void DashLineEx(PNT start, PNT end, int width, int color) {
			stroke(width, color).setPathEffect(new DashPathEffect(new float[] { 3 * width, 2 * width }, 0));
			canvas.drawLine(start.pointX, start.pointY, end.pointX, end.pointY, paint);
		}

		private Paint text(byte fontSize, int color) {
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(fontSize);
			paint.setColor(color);
			return paint;
		}

		public int getTextWidth(String text, byte fontSize, boolean vertical) {
			if (vertical) {
				return fontSize;
			}
			return (int) text(fontSize, 0).measureText(text);
		}

		public void drawText(String text, byte fontSize, PNT pos, int color) {
			// pos是文字左上角
			canvas.drawText(text, pos.pointX, pos.pointY + fontSize, text(fontSize, color));
		}

		public void drawVerticalText(String text, byte fontSize, PNT pos, int color) {
			text(fontSize, color);
			for (int i = 0; i < text.length(); i++) {
				canvas.drawText(text.substring(i, i + 1), pos.pointX, pos.pointY + fontSize * (i + 1), paint);
			}
		}

		public Bitmap getBitmap() {
			return bitmap;
		}
	}
}
