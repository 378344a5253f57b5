package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

class OpenAppInfoClickListener implements View.OnClickListener {
    final AtySetting setting;

    OpenAppInfoClickListener(AtySetting atySetting) {
        this.setting = atySetting;
    }

    /**
     * Opens the app info screen. No result is expected.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.setting, AtyAppInfo.class);
        this.setting.startActivity(intent);
    }
}
