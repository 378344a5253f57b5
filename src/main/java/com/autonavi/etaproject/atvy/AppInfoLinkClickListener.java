package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AppInfoLinkClickListener implements View.OnClickListener {
    final AtyAppInfo info;

    AppInfoLinkClickListener(AtyAppInfo atyAppInfo) {
        this.info = atyAppInfo;
    }

    @Override
    public void onClick(View view) {
        if (this.info.updateDialog != null) {
            this.info.updateDialog.dismiss();
            // Nulling the field means a second click skips the dismiss.
            this.info.updateDialog = null;
        }
        // A null or empty URL opens nothing; the dialog is still closed.
        if (this.info.downloadUrl != null && !this.info.downloadUrl.equalsIgnoreCase("")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.info.downloadUrl));
            this.info.startActivity(intent);
        }
    }
}
