/*
 * Refresh button handler that calls host.startGps() on AtyTrafficBoard and does nothing else.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

// refresh button callback
class RefreshTrafficClickListener implements View.OnClickListener {

    final AtyTrafficBoard host;

    RefreshTrafficClickListener(AtyTrafficBoard atyTrafficBoard) {
        host = atyTrafficBoard;
    }

    @Override
    public void onClick(View v) {
        host.startGps();
    }
}
