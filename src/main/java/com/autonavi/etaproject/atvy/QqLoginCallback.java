package com.autonavi.etaproject.atvy;

import android.os.Bundle;

import com.autonavi.eta.TransferServerLib.BundleResultListener;

/**
 * Passes a QQ auth bundle to the token check with what = 1, asking it to finish on success.
 */
class QqLoginCallback implements BundleResultListener {
    final AtySelectLoginType type;

    QqLoginCallback(AtySelectLoginType atySelectLoginType) {
        this.type = atySelectLoginType;
    }

    @Override
    public void getResult(Bundle bundle) {
        AtySelectLoginType.checkTencentQQToken(this.type, this.type.loginHandler, 1, bundle, true);
    }
}
