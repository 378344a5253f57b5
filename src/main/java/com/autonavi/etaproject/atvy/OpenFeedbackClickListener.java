package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

class OpenFeedbackClickListener implements View.OnClickListener {
    final AtySetting setting;

    OpenFeedbackClickListener(AtySetting atySetting) {
        this.setting = atySetting;
    }

    /**
     * Opens feedback. Its result returns under request code 1.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.setting, AtyFeedback.class);
        this.setting.startActivityForResult(intent, 1);
    }
}
