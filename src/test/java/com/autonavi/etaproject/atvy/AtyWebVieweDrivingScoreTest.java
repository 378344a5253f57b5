package com.autonavi.etaproject.atvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.autonavi.etaproject.vars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AtyWebVieweDrivingScoreTest {
	@Test
	public void onlyBackClosesTheScorePageAndTheCallersEntryStays() {
		vars.stackEnterType.clear();
		vars.stackEnterType.push(vars.ENTERTYPE.FREEDRIVING_ENDUI);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyWebVieweDrivingScore.class);
		intent.putExtra("url", "http://127.0.0.1:1/record/R1");
		intent.putExtra("enterType", 152);
		intent.putExtra("score", 92);
		ActivityController<AtyWebVieweDrivingScore> controller = Robolectric.buildActivity(AtyWebVieweDrivingScore.class, intent).setup();
		AtyWebVieweDrivingScore page = controller.get();
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		controller.pause();
		assertEquals(vars.ENTERTYPE.FREEDRIVING_ENDUI, vars.stackEnterType.peek());
		vars.stackEnterType.clear();
	}
}
