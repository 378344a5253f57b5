package com.autonavi.etaproject.bi.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.eta.TransferServerLib.core.AsJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BISystemInfoTest {

	@Test
	public void signatureFollowsTheSignedTextAndDeviceCodeStays() {
		BISystemInfo info = new BISystemInfo(RuntimeEnvironment.getApplication());
		info.setSign("key", "android", "1.0", "u1");
		String first = info.signature;
		assertTrue(first.matches("[0-9a-f]{32}"));
		info.setSign("key", "android", "1.0", "u2");
		assertNotEquals(first, info.signature);
		AsJni.SetAuthKey("other");
		info.setSign("key", "android", "1.0", "u1");
		assertNotEquals(first, info.signature);
		AsJni.SetAuthKey(null);
		String deviceCode = AsJni.GetDeviceCode();
		assertTrue(deviceCode.matches("[0-9a-f]{32}"));
		assertEquals(deviceCode, AsJni.GetDeviceCode());
	}
}
