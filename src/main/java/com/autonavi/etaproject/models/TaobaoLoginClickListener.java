/*
 * Opens the web authorization screen, tagged with startenter set to taobao, for a result under
 * request code 30001. LoginHelper.OnActivityResult matches that code and passes the returned
 * bundle on to the token check.
 */
package com.autonavi.etaproject.models;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.atvy.AtyWebViewAuthor;

class TaobaoLoginClickListener implements View.OnClickListener {
    final LoginHelper loginHelper;

    TaobaoLoginClickListener(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(loginHelper.activity, AtyWebViewAuthor.class);
        intent.putExtra("startenter", "taobao");
        loginHelper.activity.startActivityForResult(intent, 30001);
    }
}
