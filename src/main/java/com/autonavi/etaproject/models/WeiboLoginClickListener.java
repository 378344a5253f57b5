/*
 * Starts Weibo login on click and keeps the authorizer on the helper so that the activity result
 * can reach it.
 */
package com.autonavi.etaproject.models;

import android.view.View;

import com.autonavi.eta.TransferServerLib.ActivityAuthorFactory;

class WeiboLoginClickListener implements View.OnClickListener {
    final LoginHelper loginHelper;

    WeiboLoginClickListener(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void onClick(View view) {
        ActivityAuthorFactory authorFactory = new ActivityAuthorFactory(loginHelper.activity);
        // Stored on the helper because LoginHelper.OnActivityResult forwards every activity result
        // to this authorizer.
        loginHelper.weiboAuthor = authorFactory.getWeiBoAuthor();
        loginHelper.weiboAuthor.login(new WeiboLoginCallback(this));
    }
}
