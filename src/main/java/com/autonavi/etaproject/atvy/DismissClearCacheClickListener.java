package com.autonavi.etaproject.atvy;

import android.view.View;

class DismissClearCacheClickListener implements View.OnClickListener {
    final AtySetting setting;

    DismissClearCacheClickListener(AtySetting atySetting) {
        this.setting = atySetting;
    }

    /**
     * Dismisses the clear-cache dialog if it is open and drops the reference, so a second click is
     * harmless.
     */
    @Override
    public void onClick(View view) {
        if (this.setting.clearCacheAlert != null) {
            this.setting.clearCacheAlert.dismiss();
        }
        this.setting.clearCacheAlert = null;
    }
}
