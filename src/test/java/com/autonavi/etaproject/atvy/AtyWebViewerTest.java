package com.autonavi.etaproject.atvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AtyWebViewerTest {

	@Test
	public void termsPageLoadsLinksInPlaceDialsPhoneLinksAndOnlyBackWalksHistory() {
		String terms = "http://127.0.0.1:18080/serviceitem.html";
		Intent intent = new Intent().putExtra("url", terms).putExtra("title", "条款").putExtra("enterType", 99);
		AtyWebViewer viewer = Robolectric.buildActivity(AtyWebViewer.class, intent).setup().get();
		WebView web = viewer.findViewById(R.id.wv_file);
		assertEquals(terms, shadowOf(web).getLastLoadedUrl());
		assertEquals("条款", ((TextView) viewer.findViewById(R.id.webview_title)).getText().toString());

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
		assertEquals(Intent.ACTION_DIAL, shadowOf(viewer).getNextStartedActivity().getAction());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/more.html");
		assertEquals("http://127.0.0.1:18080/more.html", shadowOf(web).getLastLoadedUrl());

		// Both pages have loaded: one step of history.
		shadowOf(web).pushEntryToHistory(terms);
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:18080/more.html");
		viewer.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(0, shadowOf(web).getGoBackInvocations());
		assertTrue(viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(viewer.isFinishing());
	}

	@Test
	public void closingAPageOpenedWithoutAnEntryTypeKeepsTheCallersEntry() {
		vars.stackEnterType.clear();
		vars.stackEnterType.push(vars.ENTERTYPE.GAS_MAP);
		ActivityController<AtyWebViewer> page = Robolectric.buildActivity(AtyWebViewer.class,
				new Intent().putExtra("url", "http://127.0.0.1:18080/serviceitem.html")).setup();
		page.get().finish();
		page.pause();
		assertEquals(1, vars.stackEnterType.size());
	}
}
