/*
 * Hosts a WebView for an account login. The "startenter" intent extra chooses the provider, and
 * for one recognised value an authorizer runs its login inside that WebView. The outcome is
 * reported to an AuthorResultCallback made in the constructor. Other values do nothing, and a
 * missing extra ends the activity.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.autonavi.eta.TransferServerLib.BundleResultListener;
import com.autonavi.eta.TransferServerLib.authorized.TaobaoAuthorizer;
import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;

public class AtyWebViewAuthor extends BaseActivity {

	private WebView webView = null;
	private TaobaoAuthorizer loginHelper;
	private BundleResultListener loginCallback;

	public AtyWebViewAuthor() {
		super();
		// The callback is created at construction, so it already exists when onCreate starts the
		// login.
		loginCallback = new AuthorResultCallback(this);
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see com.autonavi.etaproject.BaseActivity#initContent()
	 */
	@Override
	protected void initContent() {

	}

	/*
	 * (non Javadoc)
	 * 
	 * @see com.autonavi.etaproject.BaseActivity#onGpsDeclined()
	 */
	@Override
	protected void onGpsDeclined() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstancestate) {
		super.onCreate(savedInstancestate);
		setContentView(R.layout.aty_login_webview);
		webView = (WebView) findViewById(R.id.login_webview);
		Intent intent = getIntent();
		try {
			// A missing extra returns null, and the equalsIgnoreCase call then throws, so the
			// catch block logs the error and finishes the activity.
			String startEnter = intent.getStringExtra("startenter");
			if (startEnter.equalsIgnoreCase("taobao")) {
				loginHelper = new TaobaoAuthorizer(this);
				// The WebView is attached before login is called, so the login page is shown in
				// this activity's layout.
				loginHelper.setWebViewContent(webView);
				loginHelper.login(loginCallback);
			} else if (startEnter.equalsIgnoreCase("woplus")) {
				
			}

		} catch (Exception e) {
			vars.showLog(e.getMessage());
			finish();
		}

	}
}
