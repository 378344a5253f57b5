package com.autonavi.etaproject.atvy;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final AtySetting setting;

    HideViewClickListener(AtySetting atySetting) {
        this.setting = atySetting;
    }

    @Override
    public void onClick(View view) {
        // 8 is View.GONE, which hides the logout overlay.
        this.setting.logoutCoverLayout.setVisibility(8);
    }
}
