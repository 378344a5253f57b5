package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.vars;

class LogoutClickListener implements View.OnClickListener {
    final AtySetting setting;

    LogoutClickListener(AtySetting atySetting) {
        this.setting = atySetting;
    }

    @Override
    public void onClick(View view) {
        vars.login_type = "";
        vars.login_userId = "";
        vars.login_avatar = "";
        vars.login_nickname = "";
        vars.login_sessionid = "";
        vars.write2SharedPreferences("login_logintype", "", this.setting);
        vars.write2SharedPreferences("login_sessionid", "", this.setting);
        vars.write2SharedPreferences("login_userid", "", this.setting);
        vars.write2SharedPreferences("login_avatar", "", this.setting);
        vars.write2SharedPreferences("login_nickname", "", this.setting);
        // The refresh comes after the fields are blanked, so it reads the logged out state.
        this.setting.refreshLoginState();
        DriveRecordManager.getInstance().clearHistoryList();
    }
}
