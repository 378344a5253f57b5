package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.vars;

class CancelProfileUpdateClickListener implements View.OnClickListener {
    final AtyPersonSetting setting;

    CancelProfileUpdateClickListener(AtyPersonSetting atyPersonSetting) {
        this.setting = atyPersonSetting;
    }

    @Override
    public void onClick(View view) {
        vars.showProgressBarCanBeCanceled(this.setting, false, null);
        // The request id is a UUID built from the bytes of "AOSUpdateProfileCmd", so it must equal
        // the id the update request was sent under.
        RequestManager.getInstance().cancelRequest(CommonUtils.geneUUIDFromString("AOSUpdateProfileCmd".getBytes()));
    }
}
