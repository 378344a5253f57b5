package com.autonavi.etaproject.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DebugWindowManagerTest {

	@Test
	public void shownWindowListsLinesFromAnyThreadNewestFirst() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final DebugWindowManager manager = DebugWindowManager.getInstance();
		manager.showDebugWindow(activity);
		assertTrue(manager.isShow());

		manager.addDebugData("first");
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				manager.addDebugData("second");
			}
		});
		worker.start();
		worker.join();
		ShadowLooper.idleMainLooper();

		assertEquals(2, manager.listView.getAdapter().getCount());
		assertEquals("second", manager.listView.getAdapter().getItem(0));

		manager.dismissDebugWindow();
		assertFalse(manager.isShow());
	}
}
