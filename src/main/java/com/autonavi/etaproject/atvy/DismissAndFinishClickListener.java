/*
 * Closes AtyTrafficBoard's alert dialog, clears its field and finishes the activity. If no dialog
 * is held, the click does nothing and the activity stays open.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

// dismiss dialog and finish activity
class DismissAndFinishClickListener implements View.OnClickListener {

    final AtyTrafficBoard host;

    DismissAndFinishClickListener(AtyTrafficBoard atyTrafficBoard) {
        host = atyTrafficBoard;
    }

    @Override
    public void onClick(View v) {
        if (host.alertDialog != null) {
            host.alertDialog.dismiss();
            host.alertDialog = null;
            host.finish();
        }
    }
}
