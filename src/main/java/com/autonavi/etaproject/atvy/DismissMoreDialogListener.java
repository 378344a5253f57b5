/*
 * Dismisses AtyTabMore's thanks dialog when present and sets thanksDialog to null in every case,
 * so a repeated click does nothing further.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

// dismiss thanks dialog
class DismissMoreDialogListener implements View.OnClickListener {

    final AtyTabMore host;

    DismissMoreDialogListener(AtyTabMore atyTabMore) {
        host = atyTabMore;
    }

    @Override
    public void onClick(View v) {
        if (host.thanksDialog != null) {
            host.thanksDialog.dismiss();
        }
        host.thanksDialog = null;
    }
}
