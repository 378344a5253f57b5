// Stand-in for the head-unit SDK (com.ford.syncV4): OnButtonPress; for a soft button the custom
// button name is the ID the app gave it.
package com.ford.syncV4.proxy.rpc;

public class aw {
    private final String buttonName;
    private final Integer customButtonName;

    public aw(String buttonName, Integer customButtonName) {
        this.buttonName = buttonName;
        this.customButtonName = customButtonName;
    }

    public String getButtonName() {
        return buttonName;
    }

    public Integer getCustomButtonName() {
        return customButtonName;
    }
}
