/*
 * Starts QQ login on each click by building a new ActivityAuthorFactory from the helper's
 * activity, with QqLoginCallback receiving the result. Unlike the Weibo path, nothing is stored on
 * the helper.
 */
package com.autonavi.etaproject.models;

import android.view.View;

import com.autonavi.eta.TransferServerLib.ActivityAuthorFactory;

class QqLoginClickListener implements View.OnClickListener {
    final LoginHelper loginHelper;

    QqLoginClickListener(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void onClick(View view) {
        ActivityAuthorFactory authorFactory = new ActivityAuthorFactory(loginHelper.activity);
        authorFactory.getQQAuthor().login(new QqLoginCallback(this));
    }
}
