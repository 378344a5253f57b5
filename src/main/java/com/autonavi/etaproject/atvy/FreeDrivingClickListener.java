/*
 * Starts AtyMapFreeDriving from secretWindow on click with an explicit intent that carries no
 * extras.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

/**
 * 自由驾驶按钮监听器。
 * 点击后打开自由驾驶页面。
 */
class FreeDrivingClickListener implements View.OnClickListener {
    final secretWindow window;

    FreeDrivingClickListener(secretWindow paramSecretWindow) {

        this.window = paramSecretWindow;
    }

    @Override
    public void onClick(View v) {

        Intent it = new Intent(this.window, AtyMapFreeDriving.class);

        this.window.startActivity( it);
    }
}
