package com.autonavi.etaproject.atvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.vars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AtySmsShareTest {

	/** From the start, the main screen fetches the phrases once a position fix gives a city; the share screen lists them. */
	@Test
	public void fetchedPhrasesAreListedAndATappedOneOpensTheSmsComposer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		StandInServer server = StandIn.start();
		SplashActivityTest.startToHome();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.91);
		fix.setLongitude(116.40);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		SettingsScreensTest.waitFor(() -> vars.readStringArrayFromSharedPreferences("smsSharePhrases", app) != null);
		server.stop();

		AtySmsShare share = Robolectric.buildActivity(AtySmsShare.class).setup().get();
		ListView list = share.findViewById(R.id.sms_phrases_list);
		ListAdapter phrases = list.getAdapter();
		assertEquals(2, phrases.getCount());
		assertNull(phrases.getItem(2));

		list.performItemClick(null, 1, 1);
		Intent composer = shadowOf(share).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", composer.getType());
		assertEquals("开车也能得高分，来比一比驾驶得分！", composer.getStringExtra("sms_body"));
	}
}
