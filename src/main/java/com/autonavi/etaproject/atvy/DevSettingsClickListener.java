/*
 * Opens the system developer options screen when the dialog button is clicked, by starting the
 * settings action from the host AtyTabMain.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

// dialog button callback, open dev settings
class DevSettingsClickListener implements View.OnClickListener {

    final AtyTabMain host;

    DevSettingsClickListener(AtyTabMain atyTabMain) {
        host = atyTabMain;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        host.startActivity(intent);
    }
}
