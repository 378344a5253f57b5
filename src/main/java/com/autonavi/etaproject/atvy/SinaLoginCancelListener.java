package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Cancels a pending login. arg1 = 0 marks a user cancel.
 */
final class SinaLoginCancelListener implements View.OnClickListener {
    final Handler handler;
    final int what;

    SinaLoginCancelListener(Handler handler, int i) {
        this.handler = handler;
        this.what = i;
    }

    @Override
    public void onClick(View view) {
        // The flag is set before the message is sent, so a running login task sees it and sends no
        // result of its own.
        AtySelectLoginType.isCanceled = true;
        Message obtainMessage = this.handler.obtainMessage(this.what);
        obtainMessage.arg1 = 0;
        this.handler.sendMessage(obtainMessage);
    }
}
