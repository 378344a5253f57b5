package com.autonavi.etaproject.broadcasts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.autonavi.etaproject.services.autonavi_service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {

	@Test
	public void bootStartsTheService() {
		Application app = RuntimeEnvironment.getApplication();
		new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(autonavi_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
