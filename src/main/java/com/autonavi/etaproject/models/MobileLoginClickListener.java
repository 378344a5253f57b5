/*
 * Opens the phone login screen when the avatar or the title underline is tapped, launched from the
 * helper's activity.
 */
package com.autonavi.etaproject.models;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.atvy.AtyMobilLogin;

class MobileLoginClickListener implements View.OnClickListener {
    final LoginHelper loginHelper;

    MobileLoginClickListener(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Skipped once dispose has cleared the activity; the application context is used only to
        // resolve the target class.
        if (loginHelper.activity != null) {
            intent.setClass(loginHelper.activity.getApplicationContext(), AtyMobilLogin.class);
            loginHelper.activity.startActivity(intent);
        }
    }
}
