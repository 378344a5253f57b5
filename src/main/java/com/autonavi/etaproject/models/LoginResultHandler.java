/*
 * Handles the messages that the token checks post back to LoginHelper's handler. Message code 1
 * becomes a saved login followed by a listener call.
 */
package com.autonavi.etaproject.models;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.autonavi.etaproject.vars;

class LoginResultHandler implements Handler.Callback {
    final LoginHelper loginHelper;

    LoginResultHandler(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:

                // The progress bar is hidden before the outcome is checked, so it closes on
                // success and failure alike.
                vars.showProgressBar(loginHelper.activity, false);

                // An arg1 of 1 means success: the Intent in obj is saved, and the listener gets
                // true only if a non-empty user id was stored. Any other arg1 reports false.
                if (msg.arg1 == 1) {
                    if (loginHelper.activity != null && loginHelper.loginListener != null) {
                        if (msg.obj != null) {
                            // 对返回的数据进行处理
                            loginHelper.saveLoginInfo((Intent) msg.obj);
                            // 设置界面的显示
                            loginHelper.loginListener.loginFinished(vars.login_userId != null && !vars.login_userId.equalsIgnoreCase(""));
                        }
                    }
                } else {
                    if (loginHelper.loginListener != null) {
                        loginHelper.loginListener.loginFinished(false);
                    }
                }
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well, which does nothing
        // on a plain Handler.
        return false;
    }
}
