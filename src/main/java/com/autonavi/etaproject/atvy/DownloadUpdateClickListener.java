/*
 * Handles the download button. It closes and clears the update dialog if present, and stores the
 * host's latestVersion under the preference key "lastestVersion". It then asks UpdateHelper to
 * download that version from downloadUrl using the application context.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.data.UpdateHelper;
import com.autonavi.etaproject.vars;

// download update button callback
class DownloadUpdateClickListener implements View.OnClickListener {

    final AtyTabMore host;

    DownloadUpdateClickListener(AtyTabMore atyTabMore) {
        host = atyTabMore;
    }

    @Override
    public void onClick(View v) {
        if (host.updateDialog != null) {
            host.updateDialog.dismiss();
            host.updateDialog = null;
        }
        vars.write2SharedPreferences("lastestVersion",
                host.latestVersion, host);

        UpdateHelper.getInstance().downloadUpdateApk(host
                        .getApplicationContext(), host.downloadUrl,
                host.latestVersion, false);
    }
}
