package com.autonavi.etaproject.atvy;

import android.os.Bundle;

import com.autonavi.eta.TransferServerLib.BundleResultListener;

/**
 * Passes the Weibo auth bundle on with what = 1 and finish-on-success set.
 */
class SinaAuthorCallback implements BundleResultListener {
    final SinaAuthorClickListener outer;

    SinaAuthorCallback(SinaAuthorClickListener sinaAuthorClickListener) {
        this.outer = sinaAuthorClickListener;
    }

    @Override
    public void getResult(Bundle bundle) {
        AtySelectLoginType.checkSinaWeiBoToken(this.outer.type, this.outer.type.loginHandler, 1, bundle, true);
    }
}
