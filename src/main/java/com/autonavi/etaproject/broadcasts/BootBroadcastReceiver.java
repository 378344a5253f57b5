/*
 * Starts autonavi_service for every broadcast it receives; onReceive never checks the intent's
 * action.
 */
package com.autonavi.etaproject.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.autonavi.etaproject.services.autonavi_service;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, autonavi_service.class));
    }
}
