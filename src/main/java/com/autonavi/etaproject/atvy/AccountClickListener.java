/*
 * Handles the account row click on the settings screen, choosing what to do from the login state
 * kept in the shared vars.login_userId field.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.vars;

class AccountClickListener implements View.OnClickListener {
    final AtySetting setting;

    AccountClickListener(AtySetting atySetting) {
        this.setting = atySetting;
    }

    @Override
    public void onClick(View view) {
        // Not logged in: open the login screen; otherwise show the logout overlay.
        if (vars.login_userId == null || vars.login_userId.equalsIgnoreCase("")) {
            Intent intent = new Intent();
            intent.setClass(this.setting, AtyMobilLogin.class);
            // Request code 2 marks this launch, so the result that comes back to the settings
            // activity can be told apart from the feedback screen's code 1.
            this.setting.startActivityForResult(intent, 2);
            return;
        }
        // A user is logged in, so the logout cover layout gets visibility value 67108864, the same
        // call ShowViewClickListener makes.
        this.setting.logoutCoverLayout.setVisibility(67108864);
    }
}
