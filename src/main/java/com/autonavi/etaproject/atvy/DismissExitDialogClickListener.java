/*
 * Dismisses AtyTabMain's exit dialog if one is shown, then always clears exitDialog, so a click
 * with no dialog just leaves the field null.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

// exit dialog cancel button callback
class DismissExitDialogClickListener implements View.OnClickListener {

    final AtyTabMain host;

    DismissExitDialogClickListener(AtyTabMain atyTabMain) {
        host = atyTabMain;
    }

    @Override
    public void onClick(View v) {
        if (host.exitDialog != null) {
            host.exitDialog.dismiss();
        }
        host.exitDialog = null;
    }
}
