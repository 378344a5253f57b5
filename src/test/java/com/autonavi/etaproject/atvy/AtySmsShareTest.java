package com.autonavi.etaproject.atvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AtySmsShareTest {

	@Test
	public void storedPhrasesAreListedAndATappedOneOpensTheSmsComposer() {
		vars.write2SharedPreferences("smsSharePhrases", "准时到达|一起比分", RuntimeEnvironment.getApplication());
		AtySmsShare share = Robolectric.buildActivity(AtySmsShare.class).setup().get();
		ListView list = share.findViewById(R.id.sms_phrases_list);
		ListAdapter phrases = list.getAdapter();
		assertEquals(2, phrases.getCount());
		assertNull(phrases.getItem(2));

		list.performItemClick(null, 1, 1);
		Intent composer = shadowOf(share).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", composer.getType());
		assertEquals("一起比分", composer.getStringExtra("sms_body"));
	}
}
