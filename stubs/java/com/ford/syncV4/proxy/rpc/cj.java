// Stand-in for the head-unit SDK (com.ford.syncV4): SoftButton, a button on the head unit's screen;
// pressing it sends onOnButtonPress with softButtonID.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.SoftButtonType;

public class cj {
    public Integer softButtonID;
    public SoftButtonType type;
    public String text;
    public Boolean isHighlighted;

    public void setSoftButtonID(Integer softButtonID) {
        this.softButtonID = softButtonID;
    }

    public void setType(SoftButtonType type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIsHighlighted(Boolean isHighlighted) {
        this.isHighlighted = isHighlighted;
    }
}
