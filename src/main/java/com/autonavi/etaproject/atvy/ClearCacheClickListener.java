package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.vars;

class ClearCacheClickListener implements View.OnClickListener {
    final AtySetting setting;

    ClearCacheClickListener(AtySetting atySetting) {
        this.setting = atySetting;
    }

    @Override
    public void onClick(View view) {
        vars.showMessageInCustomLayout(this.setting, "缓存已清除！", 1500);
        if (this.setting.clearCacheAlert != null) {
            this.setting.clearCacheAlert.dismiss();
        }
        // Set to null even when already null, so later checks find no open alert.
        this.setting.clearCacheAlert = null;
    }
}
