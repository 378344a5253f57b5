package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Cancels a pending login. arg1 = 0 marks a user cancel.
 */
final class TaobaoLoginCancelListener implements View.OnClickListener {
    final Handler handler;
    final int what;

    TaobaoLoginCancelListener(Handler handler, int i) {
        this.handler = handler;
        this.what = i;
    }

    @Override
    public void onClick(View view) {
        // The flag is set first, so a running login task suppresses its own result and finish.
        AtySelectLoginType.isCanceled = true;
        Message obtainMessage = this.handler.obtainMessage(this.what);
        obtainMessage.arg1 = 0;
        this.handler.sendMessage(obtainMessage);
    }
}
