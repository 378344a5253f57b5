package com.autonavi.etaproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

	/** Inflates every layout. */
	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (Field field : R.layout.class.getFields()) {
			try {
				assertNotNull(inflater.inflate(field.getInt(null), null));
			} catch (RuntimeException e) {
				throw new AssertionError("layout " + field.getName() + " does not inflate", e);
			}
		}
	}

	/** The widget and the download notification are RemoteViews: only remotable views may stand in them. */
	@Test
	public void remoteViewLayoutsApply() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		View widget = new RemoteViews(activity.getPackageName(), R.layout.eta_appwidgets).apply(activity, parent);
		assertNotNull(widget.findViewById(R.id.layout_item_content_second));
		View notify = new RemoteViews(activity.getPackageName(), R.layout.downloading_notify).apply(activity, parent);
		assertTrue(notify.findViewById(R.id.notify_progress) instanceof ProgressBar);
	}

	/** Styleable.java hard-codes the attr ids that public.xml pins. */
	@Test
	public void styleableIdsMatchDeclaredAttrs() {
		assertArrayEquals(R.styleable.RingScoreView, Styleable.RingScoreView);
		assertArrayEquals(R.styleable.SlidUpDown, Styleable.SlidUpDown);
		assertEquals(R.styleable.RingScoreView_Paint_Color, Styleable.RingScoreView_Paint_Color);
		assertEquals(R.styleable.SlidUpDown_DrawerMarginBottomPosOffset,
				Styleable.SlidUpDown_DrawerMarginBottomPosOffset);
	}
}
