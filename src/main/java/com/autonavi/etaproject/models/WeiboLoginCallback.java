/*
 * Receives the bundle from the Weibo authorizer and hands it, with the helper's activity and
 * handler, to AtySelectLoginType.checkSinaWeiBoToken. That check reports through the handler to
 * LoginResultHandler.
 */
package com.autonavi.etaproject.models;

import android.os.Bundle;

import com.autonavi.eta.TransferServerLib.BundleResultListener;
import com.autonavi.etaproject.atvy.AtySelectLoginType;

class WeiboLoginCallback implements BundleResultListener {
    final WeiboLoginClickListener weiboClickListener;

    WeiboLoginCallback(WeiboLoginClickListener weiboClickListener) {
        this.weiboClickListener = weiboClickListener;
    }

    @Override
    public void getResult(Bundle bundle) {
        AtySelectLoginType.checkSinaWeiBoToken(weiboClickListener.loginHelper.activity, weiboClickListener.loginHelper.handler, 1, bundle, false);
    }
}
