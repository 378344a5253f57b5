package com.autonavi.etaproject.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the app's own views measure and draw themselves. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void borderLayoutDrawsItsBorderWithoutABackground() {
		FrameLayout parent = new FrameLayout(context);
		parent.addView(new LinearLayoutWithBorder(context), new FrameLayout.LayoutParams(20, 20));
		parent.measure(MeasureSpec.makeMeasureSpec(20, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20, MeasureSpec.EXACTLY));
		parent.layout(0, 0, 20, 20);
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		parent.draw(new Canvas(bitmap));
		assertEquals(Color.parseColor("#414448"), bitmap.getPixel(10, 18));
	}

	@Test
	public void ringScoreViewTakesTheSizeOfItsBackground() {
		RingScoreView ring = new RingScoreView(context);
		GradientDrawable background = new GradientDrawable();
		background.setSize(40, 20);
		ring.setBackground(background);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		ring.measure(unspecified, unspecified);
		assertEquals(40, ring.getMeasuredWidth());
		assertEquals(20, ring.getMeasuredHeight());
	}
}
