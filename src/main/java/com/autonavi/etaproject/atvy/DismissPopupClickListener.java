/*
 * Dismisses AtyTabMain's alwaysFinishDialog if it exists, then clears the field unconditionally,
 * so a second click finds null and does nothing.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

// confirm button callback, dismiss dialog
class DismissPopupClickListener implements View.OnClickListener {

    final AtyTabMain host;

    DismissPopupClickListener(AtyTabMain atyTabMain) {
        host = atyTabMain;
    }

    @Override
    public void onClick(View v) {
        if (host.alwaysFinishDialog != null) {
            host.alwaysFinishDialog.dismiss();
        }
        host.alwaysFinishDialog = null;
    }
}
