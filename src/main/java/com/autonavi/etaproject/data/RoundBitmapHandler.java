package com.autonavi.etaproject.data;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RoundBitmapHandler extends Handler {
    // Built on whichever thread first loads BitmapLoader; messages are handled on the UI thread.
    RoundBitmapHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Handles only what = 1 from ImageSaveThread. The url is null if the "URL" key is absent.
        if (1 == msg.what) {
            String url = msg.getData().getString("URL", null);
            Bitmap bit = (Bitmap) msg.obj;
            BitmapLoader.onBitmapLoaded(url, bit);
        }
    }
}
