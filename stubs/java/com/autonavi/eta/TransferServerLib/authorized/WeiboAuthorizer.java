/*
 * Stand-in for the Weibo sign-in and share (the provider's own OAuth SDK, which is not here).
 * login signs in the account uid at once, answering on the main thread with a token that the
 * server stand-in turns into that user ("weibo-token-<uid>"); sharedMsg keeps what it was asked to
 * share in the shared* fields and reports it shared.
 */
package com.autonavi.eta.TransferServerLib.authorized;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.eta.TransferServerLib.BundleResultListener;
import com.autonavi.eta.TransferServerLib.abs.RingProgressBase;

public class WeiboAuthorizer extends RingProgressBase {
	/** The account that signs in. */
	public static String uid = "10001";
	/** Days a token stays valid. */
	private static final long TOKEN_DAYS = 30;

	public static String sharedText = null;
	public static String sharedTitle = null;
	public static String sharedUrl = null;
	/** The score badge shared with the text. */
	public static Bitmap sharedImage = null;

	public WeiboAuthorizer(Activity iact) {
		super(iact);
	}

	@Override
	public void login(BundleResultListener iUiListener) {
		final Bundle bundle = new Bundle();
		bundle.putBoolean("result", true);
		bundle.putString("uid", uid);
		bundle.putString("token", "weibo-token-" + uid);
		// When the token runs out, in milliseconds since 1970.
		bundle.putLong("expires", System.currentTimeMillis() + TOKEN_DAYS * 24 * 3600 * 1000);
		final BundleResultListener listener = iUiListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.getResult(bundle);
			}
		});
	}

	@Override
	public void logout() {
		// The stand-in keeps no session.
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// login answers directly, so no sign-in screen returns here.
	}

	public boolean sharedMsg(Activity iact, String text, String title, String url, int score) {
		sharedText = text;
		sharedTitle = title;
		sharedUrl = url;
		sharedImage = createProgressBitmap(iact, 128, 128, 24, score);
		return true;
	}
}
