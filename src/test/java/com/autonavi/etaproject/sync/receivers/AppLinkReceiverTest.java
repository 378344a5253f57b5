package com.autonavi.etaproject.sync.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.autonavi.etaproject.sync.service.AppLinkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLinkReceiverTest {

	private static Intent connected(String name) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName(name);
		return new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
	}

	@Test
	public void onlyAHeadUnitNamedSyncStartsTheService() {
		Application app = RuntimeEnvironment.getApplication();
		new AppLinkReceiver().onReceive(app, connected("Headset"));
		assertNull(shadowOf(app).getNextStartedService());
		new AppLinkReceiver().onReceive(app, connected(" SYNC 3 "));
		assertEquals(AppLinkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
