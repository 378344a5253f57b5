package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.R;

class CloseActivityClickListener implements View.OnClickListener {
    final AtySetting setting;

    CloseActivityClickListener(AtySetting atySetting) {
        this.setting = atySetting;
    }

    @Override
    public void onClick(View view) {
        // The exit animation is set after finish(). 0 gives the activity underneath no enter
        // animation.
        this.setting.finish();
        this.setting.overridePendingTransition(0, R.anim.push_up_out);
    }
}
