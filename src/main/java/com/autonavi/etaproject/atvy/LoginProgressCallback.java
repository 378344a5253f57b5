package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;

import com.autonavi.etaproject.vars;

class LoginProgressCallback implements Handler.Callback {
    final AtySelectLoginType type;

    LoginProgressCallback(AtySelectLoginType atySelectLoginType) {
        this.type = atySelectLoginType;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                AtySelectLoginType.isCanceled = false;
                vars.showProgressBarCanBeCanceled(this.type, false, null);
            // Case 1 falls through to this line, and returning false lets the Handler's own
            // handleMessage run as well.
            default:
                return false;
        }
    }
}
