/*
 * Click listener that ignores every click; it keeps a helper reference that it never reads.
 */
package com.autonavi.etaproject.models;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final LoginHelper loginHelper;

    NoOpClickListener(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void onClick(View view) {
    }
}
