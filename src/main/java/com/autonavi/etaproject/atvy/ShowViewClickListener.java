package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * Shows the logout overlay.
 */
class ShowViewClickListener implements View.OnClickListener {
    final AtySetting setting;

    ShowViewClickListener(AtySetting atySetting) {
        this.setting = atySetting;
    }

    @Override
    public void onClick(View view) {
        this.setting.logoutCoverLayout.setVisibility(67108864);
    }
}
