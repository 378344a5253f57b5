/*
 * Toggles the debug window from a button in secretWindow, using DebugWindowManager's singleton
 * state to decide whether to show or dismiss it.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.data.DebugWindowManager;

/**
 * DebugWindow开关监听器。
 * 将按钮点击事件转换为DebugWindowManager的showDebugWindow和dismissDebugWindow操作。
 */
class DebugWindowToggleListener implements View.OnClickListener {
    final secretWindow window;

    DebugWindowToggleListener(secretWindow paramSecretWindow) {

        this.window = paramSecretWindow;
    }

    @Override
    public void onClick(View v) {

        // isShow() is read on each click, so the listener keeps no state of its own; showing
        // passes this window to showDebugWindow.
        if (DebugWindowManager.getInstance().isShow())
            DebugWindowManager.getInstance().dismissDebugWindow();
        else
            DebugWindowManager.getInstance().showDebugWindow(this.window);



    }
}
