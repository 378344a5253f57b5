package com.autonavi.etaproject.atvy;

import android.os.Bundle;

import com.autonavi.eta.TransferServerLib.BundleResultListener;

/**
 * Passes the QQ auth bundle on with what = 1 and finish-on-success set.
 */
class QqAuthorCallback implements BundleResultListener {
    final QqAuthorClickListener outer;

    QqAuthorCallback(QqAuthorClickListener qqAuthorClickListener) {
        this.outer = qqAuthorClickListener;
    }

    @Override
    public void getResult(Bundle bundle) {
        AtySelectLoginType.checkTencentQQToken(this.outer.type, this.outer.type.loginHandler, 1, bundle, true);
    }
}
