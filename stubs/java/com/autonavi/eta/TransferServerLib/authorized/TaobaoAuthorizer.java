/*
 * Stand-in for the Taobao sign-in (the provider's own OAuth SDK and its sign-in page, which are
 * not here). login signs in the account uid at once, answering on the main thread with a token
 * that the server stand-in turns into that user ("taobao-token-<uid>").
 */
package com.autonavi.eta.TransferServerLib.authorized;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.autonavi.eta.TransferServerLib.BundleResultListener;
import com.autonavi.eta.TransferServerLib.abs.RingProgressBase;

public class TaobaoAuthorizer extends RingProgressBase {
	/** The account that signs in. */
	public static String uid = "10001";
	/** Where the provider's sign-in page would show. */
	private WebView webView = null;

	public TaobaoAuthorizer(Activity iact) {
		super(iact);
	}

	public void setWebViewContent(WebView view) {
		webView = view;
	}

	@Override
	public void login(BundleResultListener iUiListener) {
		if (webView != null) {
			webView.loadData("<p>taobao: " + uid + "</p>", "text/html", "utf-8");
		}
		final Bundle bundle = new Bundle();
		bundle.putBoolean("result", true);
		bundle.putString("token", "taobao-token-" + uid);
		bundle.putString("taobao_user_nick", "taobao" + uid);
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
