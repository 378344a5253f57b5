package com.autonavi.etaproject.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

	@Test
	public void requestKeyIsStableForTheSameBytes() {
		String key = CommonUtils.geneUUIDFromString("116.39,39.9".getBytes());
		assertEquals(key, CommonUtils.geneUUIDFromString("116.39,39.9".getBytes()));
		assertNotEquals(key, CommonUtils.geneUUIDFromString("116.39,39.8".getBytes()));
	}

	@Test
	public void networkAndGpsTypesChooseTheSplashPrompts() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(0, CommonUtils.getNetWorkType(context));

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, CommonUtils.getNetWorkType(context));

		Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		assertEquals(-1, CommonUtils.getNetWorkType(context));

		LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		assertEquals(2, CommonUtils.getNetGPSType(context));
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertEquals(1, CommonUtils.getNetGPSType(context));
	}
}
