/*
 * Stops the update download through UpdateHelper first, then closes AtyTabMore's update dialog and
 * clears updateDialog if one is held. The download stops even with no dialog.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.data.UpdateHelper;

// stop downloading, and dismiss the download dialog
class StopDownloadClickListener implements View.OnClickListener {

    final AtyTabMore host;

    StopDownloadClickListener(AtyTabMore atyTabMore) {
        host = atyTabMore;
    }

    @Override
    public void onClick(View v) {
        UpdateHelper.getInstance().stopDownload();
        if (host.updateDialog != null) {
            host.updateDialog.dismiss();
            host.updateDialog = null;
        }
    }
}
