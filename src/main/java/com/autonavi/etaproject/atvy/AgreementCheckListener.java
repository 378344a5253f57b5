/*
 * Ties the splash activity's confirm button to the agreement checkbox: checking enables the button
 * and gives it one color pair, unchecking disables it and restores a muted pair.
 */
package com.autonavi.etaproject.atvy;

import android.graphics.Color;
import android.widget.CompoundButton;

/**
 * 条款选择框的监听
 */
class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final splash_activity activity;

    AgreementCheckListener(splash_activity paramSplash_activity) {

        this.activity = paramSplash_activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Both branches set the enabled state, background and text color together, so the button's
        // look always matches whether it can be clicked.
        if (checked) {
            activity.confirmProtocolView.setEnabled(true);
            activity.confirmProtocolView.setBackgroundColor(Color.argb(255, 48, 204, 255));
            activity.confirmProtocolView.setTextColor(Color.argb(255, 255, 255, 255));
        } else {
            activity.confirmProtocolView.setEnabled(false);
            activity.confirmProtocolView.setBackgroundColor(Color.argb(255, 108, 103, 132));
            activity.confirmProtocolView.setTextColor(Color.argb(255, 156, 153, 171));
        }
    }
}
