package com.autonavi.traffic.ttpsdk;

import android.graphics.Bitmap;

/**
 * 面板渲染器
 */
public interface IRender {
	void Initial(int width, int height, int bgColor);

	void Clear();

	void DrawPolyLine(PNT[] pnts, int count, int width, int color);

	void DrawPolyon(PNT[] pnts, int count, int width, int borderColor, int fillColor);

	void DrawLine(PNT start, PNT end, int width, int color);

	void DashLineEx(PNT start, PNT end, int width, int color);

	int getTextWidth(String text, byte fontSize, boolean vertical);

	void drawText(String text, byte fontSize, PNT pos, int color);

	void drawVerticalText(String text, byte fontSize, PNT pos, int color);

	Bitmap getBitmap();
}
