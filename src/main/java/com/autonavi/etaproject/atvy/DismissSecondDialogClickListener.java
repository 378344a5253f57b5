package com.autonavi.etaproject.atvy;

import android.view.View;

class DismissSecondDialogClickListener implements View.OnClickListener {
    final AtySetting setting;

    DismissSecondDialogClickListener(AtySetting atySetting) {
        this.setting = atySetting;
    }

    /**
     * Dismisses the feedback dialog if it is open and clears the reference.
     */
    @Override
    public void onClick(View view) {
        if (this.setting.feedbackAlert != null) {
            this.setting.feedbackAlert.dismiss();
        }
        this.setting.feedbackAlert = null;
    }
}
