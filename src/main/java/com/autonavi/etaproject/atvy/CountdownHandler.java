package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;

import com.autonavi.etaproject.R;

class CountdownHandler extends Handler {
    final AtyMobilLogin login;

    CountdownHandler(AtyMobilLogin atyMobilLogin) {
        this.login = atyMobilLogin;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            // An arg1 of zero or less ends the countdown: the plain white label returns, GPS
            // restarts, a new captcha may be requested and countdownSeconds goes back to 60.
            if (message.arg1 <= 0) {
                this.login.getCaptchaView.setText(this.login.getCaptchaText);
                this.login.getCaptchaView.setTextColor(this.login.getResources().getColor(R.color.white));
                this.login.startGps();
                this.login.canRequestCaptcha = true;
                this.login.countdownSeconds = 60;
            } else {
                // With 42 seconds left, the gray label reads the button text followed by "(42)".
                this.login.getCaptchaView.setText(this.login.getCaptchaText + "(" + (int) this.login.countdownSeconds + ")");
                this.login.getCaptchaView.setTextColor(this.login.getResources().getColor(R.color.button_text_gray));
            }
        }
        super.handleMessage(message);
    }
}
