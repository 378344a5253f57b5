package com.autonavi.etaproject;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

	/** Registers itself the way BaseActivity does. */
	public static class TrackedActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
		}

		@Override
		protected void onDestroy() {
			AppManager.getAppManager().finishActivity(this);
			super.onDestroy();
		}
	}

	public static class OtherActivity extends TrackedActivity {
	}

	@Test
	public void stackFollowsActivitiesAndExitFinishesAllAndEndsProcess() {
		AppManager manager = AppManager.getAppManager();
		Activity first = Robolectric.buildActivity(TrackedActivity.class).setup().get();
		ActivityController<OtherActivity> second = Robolectric.buildActivity(OtherActivity.class).setup();
		assertSame(second.get(), manager.currentActivity());

		second.destroy();
		assertSame(first, manager.currentActivity());

		Activity third = Robolectric.buildActivity(OtherActivity.class).setup().get();
		manager.AppExit(third.getApplicationContext());
		assertTrue(first.isFinishing());
		assertTrue(third.isFinishing());
		assertNull(manager.currentActivity());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
