// Stand-in for the head-unit SDK (com.ford.syncV4): OnButtonEvent, a button going down or up.
package com.ford.syncV4.proxy.rpc;

public class av {
    private final String buttonName;

    public av(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getButtonName() {
        return buttonName;
    }
}
