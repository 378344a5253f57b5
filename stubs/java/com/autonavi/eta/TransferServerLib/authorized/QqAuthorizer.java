/*
 * Stand-in for the QQ sign-in (the provider's own OAuth SDK, which is not here). login signs in
 * the account uid at once, answering on the main thread with a token that the server stand-in
 * turns into that user ("qq-token-<uid>").
 */
package com.autonavi.eta.TransferServerLib.authorized;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.eta.TransferServerLib.BundleResultListener;
import com.autonavi.eta.TransferServerLib.abs.RingProgressBase;

public class QqAuthorizer extends RingProgressBase {
	/** The account that signs in. */
	public static String uid = "10001";

	public QqAuthorizer(Activity iact) {
		super(iact);
	}

	@Override
	public void login(BundleResultListener iUiListener) {
		final Bundle bundle = new Bundle();
		bundle.putBoolean("result", true);
		bundle.putString("token", "qq-token-" + uid);
		bundle.putString("msg", "signed in as " + uid);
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
}
