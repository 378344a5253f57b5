/*
 * Login provider that performs no authorization: login ignores the listener it receives and never
 * calls it back, and logout does nothing.
 */
package com.autonavi.eta.TransferServerLib.authorized;

import android.app.Activity;

import com.autonavi.eta.TransferServerLib.BundleResultListener;
import com.autonavi.eta.TransferServerLib.abs.RingProgressBase;

/**
 * 第三方授权: Null:不授权
 * 
 */
public class NullLogin extends RingProgressBase {
	public NullLogin(Activity iact) {
		super(iact);
	}

	@Override
	public void login(BundleResultListener iUiListener) {

	}

	@Override
	public void logout() {

	}
}
