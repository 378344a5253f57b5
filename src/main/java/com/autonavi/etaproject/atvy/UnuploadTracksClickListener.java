/*
 * Asks BaseExamineService to check for tracks not yet uploaded by starting it from secretWindow
 * with the action ACTION_CHECK_UNUPLOAD_TRACKS.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.services.BaseExamineService;

class UnuploadTracksClickListener implements View.OnClickListener {
    final secretWindow window;

    UnuploadTracksClickListener(secretWindow paramSecretWindow) {


        this.window = paramSecretWindow;
    }

    @Override
    public void onClick(View v) {

        Intent trackService = new Intent(this.window,
                BaseExamineService.class);
        // startService creates the service if needed and then delivers the intent, so this works
        // whether or not the service is already running.
        this.window.startService(trackService.setAction("ACTION_CHECK_UNUPLOAD_TRACKS"));

    }
}
