/*
 * Dismisses AtyTabMore's update dialog and clears updateDialog; when no dialog is held, both steps
 * are skipped together.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

// dismiss update dialog
class DismissUpdateDialogListener implements View.OnClickListener {

    final AtyTabMore host;

    DismissUpdateDialogListener(AtyTabMore atyTabMore) {
        host = atyTabMore;
    }

    @Override
    public void onClick(View v) {
        if (host.updateDialog != null) {
            host.updateDialog.dismiss();
            host.updateDialog = null;
        }
    }
}
