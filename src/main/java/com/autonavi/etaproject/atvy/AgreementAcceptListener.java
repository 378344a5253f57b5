/*
 * On click of the accept button, marks the agreement as accepted in memory and in shared
 * preferences (stored as 1), then moves the splash activity on to the main screen.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.vars;

/**
 * 同意条款按钮监听器。
 */
class AgreementAcceptListener implements View.OnClickListener {
    final splash_activity activity;

    AgreementAcceptListener(splash_activity paramSplash_activity) {

        this.activity=paramSplash_activity;
    }

    @Override
    public void onClick(View v) {
        // SplashHandler's message 3 only calls goToMain while this flag is true.
        activity.protocolAccepted = true;
        vars.write2SharedPreferences("agreementAccepted", 1, this.activity.getApplicationContext());
        activity.goToMain();
    }
}
