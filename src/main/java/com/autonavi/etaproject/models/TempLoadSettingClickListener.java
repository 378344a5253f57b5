/*
 * Opens the AtyTempLoadSetting screen when the settings icon on the unlogged panel is tapped,
 * launched from the helper's activity. No result comes back to the helper.
 */
package com.autonavi.etaproject.models;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.atvy.AtyTempLoadSetting;

class TempLoadSettingClickListener implements View.OnClickListener {
    final LoginHelper loginHelper;

    TempLoadSettingClickListener(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(loginHelper.activity, AtyTempLoadSetting.class);
        loginHelper.activity.startActivity(intent);
    }
}
