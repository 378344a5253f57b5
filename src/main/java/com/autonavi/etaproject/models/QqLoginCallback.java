/*
 * Receives the bundle from the QQ authorizer and passes it, with the helper's activity and
 * handler, to AtySelectLoginType.checkTencentQQToken. The outcome of that check reaches
 * LoginResultHandler through the handler.
 */
package com.autonavi.etaproject.models;

import android.os.Bundle;

import com.autonavi.eta.TransferServerLib.BundleResultListener;
import com.autonavi.etaproject.atvy.AtySelectLoginType;

class QqLoginCallback implements BundleResultListener {
    final QqLoginClickListener qqClickListener;

    QqLoginCallback(QqLoginClickListener qqClickListener) {
        this.qqClickListener = qqClickListener;
    }

    @Override
    public void getResult(Bundle bundle) {
        AtySelectLoginType.checkTencentQQToken(qqClickListener.loginHelper.activity, qqClickListener.loginHelper.handler, 1, bundle, false);
    }
}
