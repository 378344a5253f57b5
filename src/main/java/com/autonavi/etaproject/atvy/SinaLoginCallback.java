package com.autonavi.etaproject.atvy;

import android.os.Bundle;

import com.autonavi.eta.TransferServerLib.BundleResultListener;

/**
 * Passes a Weibo auth bundle to the token check with what = 1, asking it to finish the activity on
 * success.
 */
class SinaLoginCallback implements BundleResultListener {
    final AtySelectLoginType type;

    SinaLoginCallback(AtySelectLoginType atySelectLoginType) {
        this.type = atySelectLoginType;
    }

    @Override
    public void getResult(Bundle bundle) {
        AtySelectLoginType.checkSinaWeiBoToken(this.type, this.type.loginHandler, 1, bundle, true);
    }
}
