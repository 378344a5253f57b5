/*
 * Finishes the host AtyTrafficBoard on any click, without checking or clearing any dialog first.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

// finish activity
class FinishActivityClickListener implements View.OnClickListener {
    final AtyTrafficBoard host;

    FinishActivityClickListener(AtyTrafficBoard atyTrafficBoard) {
        host = atyTrafficBoard;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}
