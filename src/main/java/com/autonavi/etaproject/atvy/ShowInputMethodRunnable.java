package com.autonavi.etaproject.atvy;

import com.autonavi.etaproject.data.CommonUtils;

/**
 * A Runnable so showing the keyboard for titleEdit can be posted or delayed rather than run
 * at once.
 */
class ShowInputMethodRunnable implements Runnable {

    final AtyEditDestination host;

    ShowInputMethodRunnable(AtyEditDestination atyEditDestination) {
        host = atyEditDestination;
    }

    @Override
    public void run() {
        CommonUtils.showInputMethod(host.titleEdit);
    }
}
